/*
 * Hosts a my-apps tab, an app store tab and a search view as support fragments sharing one
 * container. Two buttons switch tabs, and the back button or key closes search before closing the
 * activity. onCreate inflates the layout, wires the buttons and creates the three fragments, then
 * calls onClick with the my-apps button so that tab is selected and shown first. Tabs switch by
 * hiding one fragment and showing or adding the other, while search is added on top and removed
 * rather than hidden. The activity is registered with ActivityCollector from onCreate to
 * onDestroy, and pause and resume remove and show the floating view.
 */
package com.zalletia.belnenex.tvremote;

import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import com.zalletia.belnenex.ActivityCollector;
import com.belnenex.vst.activity.FloatViewSmall;
import com.belnenex.vst.fragment.AppStoreSearchFragment;
import com.belnenex.vst.fragment.appStoreFragment;
import com.belnenex.vst.fragment.appsFragment;
import com.belnenex.vst.util.UIUtil;
import com.mmxcanvasplus.R;

import unnamed.ActivityStats;

public class AppNStoreActivity extends FragmentActivity implements View.OnClickListener {
    private ImageButton backButton;
    private Button appsStoreButton;
    private Button myAppsButton;
    private FragmentManager fragmentManager;
    private Fragment appsFragment;
    private Fragment appStoreFragment;
    private Fragment searchFragment;
    private IntentFilter intentFilter;
    private RelativeLayout rootLayout;
    /**
     * left true selects the my-apps button and false the store button, so exactly one of the two
     * is selected after each call.
     */
    private void selectTab(final boolean left){
        if(left){
            myAppsButton.setSelected(true);
            appsStoreButton.setSelected(false);
        }else{
            myAppsButton.setSelected(false);
            appsStoreButton.setSelected(true);
        }
    }

    private void initViews() {
        backButton = (ImageButton) this.findViewById(R.id.app_n_store_back);
        backButton.setOnClickListener(this);
        appsStoreButton = (Button) this.findViewById(R.id.btn_apps_store);
        myAppsButton = (Button) this.findViewById(R.id.apps_store_myapp);
        appsStoreButton.setOnClickListener(this);
        myAppsButton.setOnClickListener(this);
    }

    /**
     * The first call adds appsFragment; later calls hide the store fragment and show it again, so
     * each fragment keeps its state between tab switches.
     */
    private void showAppsFragment() {
        if (appsFragment.isAdded()) {
            fragmentManager.beginTransaction().hide(appStoreFragment).show(appsFragment).commit();
        } else {
            fragmentManager.beginTransaction().add(R.id.apps_store_container, appsFragment).commit();
        }
    }

    /**
     * On its first call the store fragment is added and appsFragment hidden in one transaction;
     * onCreate shows the apps tab first, so appsFragment has been added by then.
     */
    private void showStoreFragment() {
        if (appStoreFragment.isAdded()) {
            fragmentManager.beginTransaction().hide(appsFragment).show(appStoreFragment).commit();
        } else {
            fragmentManager.beginTransaction().hide(appsFragment).add(R.id.apps_store_container, appStoreFragment).commit();
        }
    }

    /**
     * Search counts as one level of back: if it is added it is removed and the activity stays,
     * otherwise the activity finishes.
     */
    private void handleBack() {
        if(searchFragment.isAdded()){
            showSearchFragment(false);
        }else{
            finish();
        }
    }

    /**
     * The isAdded guards keep the search fragment from being added twice or removed when absent;
     * it goes into the same container as the tabs.
     */
    public void showSearchFragment(boolean show){
        if(show){
            if(!searchFragment.isAdded()) {
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                transaction.add(R.id.apps_store_container, searchFragment);
                transaction.commit();
            }
        }else{
            if(searchFragment.isAdded()) {
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                transaction.remove(searchFragment);
                transaction.commit();
            }
        }
    }

    void initFragments() {
        fragmentManager = getSupportFragmentManager();
        appsFragment = new appsFragment();
        searchFragment = new AppStoreSearchFragment();
        appStoreFragment = new appStoreFragment();
    }

    @Override
    public void onClick(View v) {
        // Every click hides the soft keyboard first, so a keyboard opened for search does not stay
        // over the newly shown view.
        UIUtil.hideSoftKeyboard(this);
        switch (v.getId()) {
            case R.id.app_n_store_back:
                handleBack();
                break;
            case R.id.apps_store_myapp:
                selectTab(true);
                showAppsFragment();
                // Switching tabs also closes search, so the chosen tab is not left underneath it.
                showSearchFragment(false);
                break;
            case R.id.btn_apps_store:
                selectTab(false);
                showStoreFragment();
                showSearchFragment(false);
                UIUtil.createImageLoader(this, R.drawable.shafa_posters_default);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_app_n_store);

        initViews();

        initFragments();
        // initFragments must run before this, since the click handler uses fragmentManager and the
        // fragments.
        onClick(myAppsButton);

        ActivityCollector.addActivity(this);
    }

    @Override
    protected void onDestroy() {

        ActivityCollector.removeActivity(this);

        super.onDestroy();
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        boolean result = true;
        // A back key-up is consumed and returns true, so the superclass never handles it; every
        // other key goes to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getAction() == KeyEvent.ACTION_UP){
            handleBack();
        }else {
            result = super.onKeyUp(keyCode, event);
        }
        return result;
    }

    @Override
    protected void onPause() {
        ActivityStats.onPause(this);
        FloatViewSmall.getInstance().removeIconView();
        super.onPause();
    }

    @Override
    protected void onResume() {
        ActivityStats.onResume(this);
        FloatViewSmall.getInstance().show(this);
        super.onResume();
    }
}
