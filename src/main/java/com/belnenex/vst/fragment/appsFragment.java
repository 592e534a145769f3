/*
 * Shows a list of apps fetched over the network. The first onCreateView inflates the layout, binds
 * an AppAdapter to the list view and starts one asynchronous request. The callback shows the
 * progress bar when the request starts. It passes a non-null result list to the adapter and hides
 * the bar in either case. Later onCreateView calls return the cached view without reloading.
 */
package com.belnenex.vst.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.zalletia.belnenex.tvremote.AppAdapter;
import com.belnenex.znyy.network.ZNYYAPI;
import com.belnenex.znyy.network.ZNYYNetworkAsyncTask;
import com.mmxcanvasplus.R;

import java.util.ArrayList;

public class appsFragment extends Fragment {
    private View rootView;
    ProgressBar loadingProgress;
    AppAdapter adapter;
    private ListView listView;
    private WindowManager.LayoutParams layoutParams;
    private WindowManager windowManager;
    /**
     * Must run after initViews, because both callbacks use loadingProgress and adapter.
     */
    private void loadApps() {
        ZNYYAPI requestAPI = new ZNYYAPI();
        ZNYYNetworkAsyncTask asyncTask = new ZNYYNetworkAsyncTask(getActivity(), 64, requestAPI, new ZNYYNetworkAsyncTask.OnNetworkResult() {

            @Override
            public void onLoadStart() {
                loadingProgress.setVisibility(View.VISIBLE);
            }

            @Override
            public void onResult(Object result) {
                // A null result leaves the adapter's current list as it was; only the progress bar
                // is hidden.
                if (result != null) {
                    ArrayList resultApps = (ArrayList)result;
                    adapter.setApplist(resultApps);
                }
                loadingProgress.setVisibility(View.GONE);
            }

        });
        asyncTask.execute();
    }

    /**
     * Creating the adapter before setting it on the list view means the list is bound, though
     * still empty, before the network result arrives.
     */
    private void initViews(View rootView) {
        loadingProgress = (ProgressBar) rootView.findViewById(R.id.apps_loadingProgress);

        adapter = new AppAdapter(getActivity());
        listView = (ListView) rootView.findViewById(R.id.lv_apps);
        listView.setAdapter(adapter);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        if(rootView == null){
            rootView = inflater.inflate(R.layout.appslist_layout, null);
            initViews(rootView);
            loadApps();
        }

        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
