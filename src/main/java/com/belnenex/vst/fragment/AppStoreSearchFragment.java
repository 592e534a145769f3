/*
 * Searches the app store for the text typed into the search box and lists the matching apps, while
 * keeping each shown app's downloading and installed state up to date. A search passes the query
 * through PinyinUtils.toPinyinInitials, URL-encodes it and runs a network task whose result fills
 * searchAdapter. refreshHandler is started in onResume and stopped in onPause. While it runs, it
 * fetches the downloading and installed lists every second and hands them to the same adapter.
 * Tapping a result opens AppDetailActivity with the whole app object, and cancel clears everything
 * and asks AppNStoreActivity to hide this fragment.
 */
package com.belnenex.vst.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zalletia.escreen.util.LogUtil;
import com.zalletia.belnenex.tvremote.AppNStoreActivity;
import com.zalletia.utils.PinyinUtils;
import com.belnenex.vst.activity.AppDetailActivity;
import com.belnenex.vst.adapter.AppSearchListAdapter;
import com.belnenex.vst.util.UIUtil;
import com.belnenex.znyy.manager.AppStoreURLManager;
import com.belnenex.znyy.model.appDetails;
import com.belnenex.znyy.network.ZNYYAPI;
import com.belnenex.znyy.network.ZNYYNetworkAsyncTask;
import com.belnenex.znyy.network.ZNYYNetworkAsyncTask.OnNetworkResult;
import com.mmxcanvasplus.R;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.RejectedExecutionException;

import net.tsz.afinal.http.AjaxParams;

public class AppStoreSearchFragment extends Fragment implements View.OnClickListener, View.OnTouchListener,
        AdapterView.OnItemClickListener, TextView.OnEditorActionListener {
    private View rootView;
    private EditText searchEdit;
    private FrameLayout contentLayout;
    TextView emptyView;
    LinearLayout loadingView;
    private ListView resultListView;
    AppSearchListAdapter searchAdapter;
    private Button cancelButton;
    /**
     * Message code for the self-rescheduling refresh; onPause removes pending messages with this
     * code to stop the loop.
     */
    private final int refreshWhat = 1;
    /**
     * A no-argument Handler binds to the Looper of the thread that builds the fragment, normally
     * the main thread, so the adapter updates run there.
     */
    Handler refreshHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case refreshWhat:
                    LogUtil.logError("refresh UI");
                    // If starting the downloading task is rejected, the installed task is skipped
                    // for this tick too; the loop still reschedules below.
                    try {
                        loadDownloadingApks();
                        getInstalledApk();
                    } catch (RejectedExecutionException localRejectedExecutionException) {
                        LogUtil.logDebug("localRejectedExecutionException");
                    }
                    // Re-posts itself one second later, so the refresh repeats until
                    // removeMessages clears the pending message.
                    refreshHandler.sendEmptyMessageDelayed(refreshWhat, 1000);
                    break;
            }
            super.handleMessage(msg);
        }
    };

    private void initAdapter() {
        searchAdapter = new AppSearchListAdapter(getActivity());
        resultListView.setAdapter(searchAdapter);
    }

    /**
     * Hides the keyboard and any earlier empty message before searching; an empty query stops
     * here.
     */
    private void performSearch() {
        UIUtil.hideSoftKeyboard(getActivity());
        emptyView.setVisibility(View.GONE);
        String key = searchEdit.getText().toString();
        if (!TextUtils.isEmpty(key)) {
            // The charset is UTF-8, which every Java platform must support, so this exception is
            // not expected and is ignored.
            try {
                searchApps(key);
            } catch (UnsupportedEncodingException e) {
            }
        }
    }

    private void searchApps(String key) throws UnsupportedEncodingException {
        if (!TextUtils.isEmpty(key)) {
            String strPinyin = PinyinUtils.toPinyinInitials(key);
            // Only page 1 is requested, so a search shows a single page of results.
            AjaxParams param = AppStoreURLManager.getAppListParams(URLEncoder.encode(strPinyin, "utf-8"), 1);
            ZNYYAPI app = new ZNYYAPI(param);
            ZNYYNetworkAsyncTask task = new ZNYYNetworkAsyncTask(getActivity(), 51, app, new OnNetworkResult() {
                @Override
                public void onLoadStart() {
                    // Clearing at load start keeps results of a previous query from showing during
                    // a new one.
                    loadingView.setVisibility(View.VISIBLE);
                    searchAdapter.clear();
                }

                @Override
                public void onResult(Object result) {
                    // A null result and an empty list both show the empty message; the spinner is
                    // hidden in every case.
                    if (result != null) {
                        List apps = (List) result;
                        if (apps.size() > 0) {
                            searchAdapter.setAppList(apps);
                        } else {
                            emptyView.setVisibility(View.VISIBLE);
                        }
                    } else {
                        emptyView.setVisibility(View.VISIBLE);
                    }
                    loadingView.setVisibility(View.GONE);
                }
            });
            task.execute();
        }
    }

    /**
     * Fetches the downloading list for the adapter; a null result leaves the adapter's previous
     * list in place.
     */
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
                    searchAdapter.setDownloadingApks(apks);
                }
            }
        }).execute();
    }

    private void initViews(View parentView) {
        searchEdit = (EditText) parentView.findViewById(R.id.app_search_edit);
        searchEdit.setOnEditorActionListener(this);
        emptyView = (TextView) parentView.findViewById(R.id.app_search_empty_view);
        contentLayout = (FrameLayout) parentView.findViewById(R.id.apps_search_content);
        contentLayout.setOnTouchListener(this);
        loadingView = (LinearLayout) parentView.findViewById(R.id.view_loading);
        resultListView = (ListView) parentView.findViewById(R.id.app_search_list);
        resultListView.setOnItemClickListener(this);
        cancelButton = (Button) parentView.findViewById(R.id.app_search_cancel);
        cancelButton.setOnClickListener(this);
    }

    /**
     * The root view is inflated and wired only once. On later calls the cached view is detached
     * from its old parent first, because a view can have only one parent.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.app_search_layout, null);
            initViews(rootView);
            initAdapter();
        } else if (rootView.getParent() != null) {
            ((ViewGroup) rootView.getParent()).removeView(rootView);
        }
        return rootView;
    }

    /**
     * Same pattern as loadDownloadingApks, but for the installed list; a null result changes
     * nothing.
     */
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
                    searchAdapter.setInstalledApks(apks);
                }
            }
        }).execute();
    }

    /**
     * Cancel clears the keyboard, query and results before the activity hides this fragment, so
     * reopening starts empty.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.app_search_cancel:
                UIUtil.hideSoftKeyboard(getActivity());
                searchEdit.setText("");
                searchAdapter.clear();
                ((AppNStoreActivity) getActivity()).showSearchFragment(false);
                break;
        }
    }

    /**
     * Returning false leaves the touch unconsumed, so normal handling of the content area
     * continues.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return false;
    }

    /**
     * Only the IME search action starts a search, but true is returned for every action, so the
     * editor's default handling never runs.
     */
    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            performSearch();
        }
        return true;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        LogUtil.logError("on item click---------");
        // Sends the whole appDetails object under "appDetail" with isAppdetail true, whereas
        // appCategoryFragment sends only an id with it false.
        appDetails app = (appDetails) searchAdapter.getItem(position);
        Intent intent = new Intent(getActivity(), AppDetailActivity.class);
        intent.putExtra("isAppdetail", true);
        intent.putExtra("appDetail", app);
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
        // Each run schedules the next, so removing the pending message ends the loop.
        refreshHandler.removeMessages(refreshWhat);
    }

}
