/*
 * Lists the apps of one store category page by page in a PullListView, and refreshes their
 * downloading and installed state every second while resumed. setupList requests the first page;
 * later pages are requested when the list calls onGetMore. currentPage advances only after a
 * non-empty page, and an empty or null result calls setNoMore. The category is set only by
 * newInstance and is not stored in the arguments. The root view is built once, detached in
 * onDestroyView and returned again on recreation.
 */
package com.belnenex.vst.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.zalletia.escreen.util.LogUtil;
import com.belnenex.vst.activity.AppDetailActivity;
import com.belnenex.vst.adapter.AppStoreListAdapter;
import com.belnenex.znyy.manager.AppStoreURLManager;
import com.belnenex.znyy.model.appCategoryRoot;
import com.belnenex.znyy.model.appsOverview;
import com.belnenex.znyy.network.ZNYYAPI;
import com.belnenex.znyy.network.ZNYYNetworkAsyncTask;
import com.belnenex.znyy.network.ZNYYNetworkAsyncTask.OnNetworkResult;
import com.mmxcanvasplus.R;
import com.paging.listview.PullListView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.RejectedExecutionException;

import net.tsz.afinal.http.AjaxParams;

public class appCategoryFragment extends Fragment implements AdapterView.OnItemClickListener, com.paging.listview.OnGetMoreListener {
    private View rootView;
    PullListView listView;
    AppStoreListAdapter adapter;
    /**
     * Null when the fragment was not made by newInstance, in which case onGetMore loads nothing.
     */
    private appCategoryRoot category;
    /**
     * Next page to request, starting at 1.
     */
    int currentPage = 1;
    LinearLayout loadingView, emptyView;
    private final int refreshWhat = 1;
    /**
     * Same one-second self-rescheduling refresh as in the search fragment, started in onResume and
     * stopped in onPause.
     */
    Handler refreshHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case refreshWhat:
                    // A rejected start of the downloading task also skips the installed task for
                    // this tick; rescheduling still happens.
                    try {
                        loadDownloadingApks();
                        getInstalledApk();
                    } catch (RejectedExecutionException localRejectedExecutionException) {
                        LogUtil.logDebug("localRejectedExecutionException");
                    }
                    refreshHandler.sendEmptyMessageDelayed(refreshWhat, 1000);
                    break;
            }
            super.handleMessage(msg);
        }
    };

    public static appCategoryFragment newInstance(appCategoryRoot category) {
        appCategoryFragment fragment = new appCategoryFragment();
        fragment.category = category;
        return fragment;
    }

    private void setupList() {
        listView.setOnGetMoreListener(this);
        adapter = new AppStoreListAdapter(getActivity());
        listView.setAdapter(adapter);
        // Requests page 1 at once, so the list fills without waiting for a load-more gesture.
        onGetMore();
    }

    final void loadDownloadingApks() {
        ZNYYAPI api = new ZNYYAPI();
        new ZNYYNetworkAsyncTask(getActivity(), 66, api, new OnNetworkResult() {

            @Override
            public void onLoadStart() {
            }

            @Override
            public void onResult(Object result) {

                if (result != null) {
                    ArrayList apks = (ArrayList) result;
                    adapter.setDownloadingApks(apks);
                }
            }
        }).execute();
    }

    private void initViews(View parentView) {
        listView = (PullListView) parentView.findViewById(R.id.applist);
        listView.setOnItemClickListener(this);
        emptyView = (LinearLayout) parentView.findViewById(R.id.view_load_data_null);
        loadingView = (LinearLayout) parentView.findViewById(R.id.view_loading);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated once. Later calls return the same view, which is detached from its parent in
        // onDestroyView().
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.appstore_category, null);
            initViews(rootView);
            setupList();

        }
        return rootView;
    }

    // Loads the next page of apps of this category
    @Override
    public void onGetMore() {
        if (category != null) {
            AjaxParams param = AppStoreURLManager.getAppListParams(category.getTerm(), currentPage);
            ZNYYAPI app = new ZNYYAPI(param);
            ZNYYNetworkAsyncTask task = new ZNYYNetworkAsyncTask(getActivity(), 50, app, new OnNetworkResult() {

                @Override
                public void onLoadStart() {
                    // With rows already shown, only the empty view is hidden; the full spinner
                    // appears only while the list is empty.
                    if (adapter.getCount() > 0) {
                        emptyView.setVisibility(View.GONE);
                    } else {
                        loadingView.setVisibility(View.VISIBLE);
                    }
                }

                @Override
                public void onResult(Object result) {
                    // Example: page 1 returns 20 apps, so currentPage becomes 2 and the apps go to
                    // the adapter. If page 2 then comes back empty, setNoMore is called and
                    // currentPage stays 2.
                    if (result != null) {
                        List apps = (List) result;
                        LogUtil.logError("listSize " + apps.size());
                        if (apps.size() > 0) {
                            currentPage++;
                        } else {
                            listView.setNoMore();
                        }
                        adapter.setAppList(apps);
                    } else {
                        // A null result also ends paging, without touching the adapter.
                        listView.setNoMore();
                    }
                    // Runs for every result, so the list and spinner never stay in their loading
                    // state.
                    listView.getMoreComplete();
                    loadingView.setVisibility(View.GONE);
                }
            });
            task.execute();
        }
    }

    public void getInstalledApk() {
        ZNYYAPI app = new ZNYYAPI();
        new ZNYYNetworkAsyncTask(getActivity(), 64, app, new OnNetworkResult() {

            @Override
            public void onLoadStart() {
            }

            @Override
            public void onResult(Object result) {
                if (result != null) {
                    ArrayList apks = (ArrayList) result;
                    adapter.setInstalledApks(apks);
                }
            }
        }).execute();
    }

    // Detaches the cached root view from its parent so it can be reused
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Without this detach, the next onCreateView would return a view still attached to the old
        // container.
        if (rootView != null) {
            ((ViewGroup) rootView.getParent()).removeView(rootView);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The list position is shifted down by one before indexing the adapter, so position 1 maps
        // to item 0.
        appsOverview list = (appsOverview) adapter.getItem(position - 1);
        Intent intent = new Intent(getActivity(), AppDetailActivity.class);
        // Only the app's id is sent, flagged with isAppdetail false.
        intent.putExtra("isAppdetail", false);
        intent.putExtra("data", list.id);
        startActivity(intent);
    }

    // Starts the periodic refresh of downloading and installed apps
    @Override
    public void onResume() {
        super.onResume();
        // The first refresh runs at once; each run then schedules the next.
        refreshHandler.sendEmptyMessage(refreshWhat);
    }

    // Stops the periodic refresh
    @Override
    public void onPause() {
        super.onPause();
        // Removing the pending message ends the loop, since each run schedules the next.
        refreshHandler.removeMessages(refreshWhat);
    }
}
