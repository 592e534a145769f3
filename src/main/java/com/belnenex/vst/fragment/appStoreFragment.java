/*
 * Loads the store's category list once and shows one tab and page per category through
 * AppCategoryPagerAdapter, which reads the categories field directly. The pager adapter is
 * attached only after the categories arrive, so the pager stays empty until then. A null result
 * shows the empty view instead. The search entry responds only once at least one category has
 * loaded.
 */
package com.belnenex.vst.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.zalletia.escreen.util.LogUtil;
import com.zalletia.belnenex.tvremote.AppNStoreActivity;
import com.belnenex.viewpager.TabPageIndicator;
import com.belnenex.znyy.manager.AppStoreURLManager;
import com.belnenex.znyy.model.appCategoryRoot;
import com.belnenex.znyy.network.ZNYYAPI;
import com.belnenex.znyy.network.ZNYYNetworkAsyncTask;
import com.belnenex.znyy.network.ZNYYNetworkAsyncTask.OnNetworkResult;
import com.mmxcanvasplus.R;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.http.AjaxParams;

public class appStoreFragment extends Fragment implements View.OnClickListener {
    private View rootView;

    ViewPager viewPager;
    AppCategoryPagerAdapter pagerAdapter;
    TabPageIndicator indicator;
    LinearLayout loadingView, emptyView;
    /**
     * Shared with AppCategoryPagerAdapter, which reads it on every call; loadCategories appends to
     * it.
     */
    ArrayList<appCategoryRoot> categories = new ArrayList<appCategoryRoot>();

    private void loadCategories() {
        AjaxParams param = AppStoreURLManager.getCategoriesParams();
        ZNYYAPI app = new ZNYYAPI(param);
        ZNYYNetworkAsyncTask task = new ZNYYNetworkAsyncTask(getActivity(), 48, app, new OnNetworkResult() {

            @Override
            public void onLoadStart() {
                emptyView.setVisibility(View.GONE);
            }

            @Override
            public void onResult(Object result) {
                if (result != null) {
                    List<appCategoryRoot> root = (List<appCategoryRoot>) result;
                    // Filled before setAdapter, so the adapter's first count already includes
                    // every category.
                    categories.addAll(root);
                    viewPager.setAdapter(pagerAdapter);
                    // Bound after the adapter is set, so the indicator reads the loaded page
                    // titles.
                    indicator.setViewPager(viewPager);
                } else {
                    emptyView.setVisibility(View.VISIBLE);
                }
                loadingView.setVisibility(View.GONE);
            }
        });
        task.execute();
    }

    private void initViews(View parentView) {
        viewPager = (ViewPager) parentView.findViewById(R.id.appstore_pager);
        indicator = (TabPageIndicator) parentView.findViewById(R.id.appstore_indicator);
        // getActivity() is needed for the fragment manager, so the adapter is created only while
        // the fragment is attached.
        if (isAdded()) {
            // Pages are managed by the activity's support fragment manager, not a child manager of
            // this fragment.
            pagerAdapter = new AppCategoryPagerAdapter(this, getActivity().getSupportFragmentManager());
        }
        loadingView = (LinearLayout) parentView.findViewById(R.id.view_loading);
        emptyView = (LinearLayout) parentView.findViewById(R.id.view_load_data_null);
        parentView.findViewById(R.id.appstore_right_layout).setOnClickListener(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Categories are requested only on the first inflation; later calls return the cached
        // view.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.appstore_layout, null);
            initViews(rootView);
            loadCategories();
        }
        return rootView;
    }

    @Override
    public void onClick(View v) {
        // Clicks are ignored until at least one category has loaded.
        if (categories.size() > 0) {
            switch (v.getId()) {
                case R.id.appstore_right_layout:
                    LogUtil.logError("app search onclick------------");
                    ((AppNStoreActivity) getActivity()).showSearchFragment(true);
                    break;
            }
        }
    }
}
