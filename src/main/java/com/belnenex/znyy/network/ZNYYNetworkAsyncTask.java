/*
 * Runs one server request off the UI thread and reports the outcome through an optional callback.
 * The caller supplies a numeric task type and a ZNYYAPI object, which is passed to whichever call
 * runs. When the task is executed, onPreExecute checks connectivity on the UI thread and calls
 * onLoadStart. doInBackground then calls request, which maps the task type to one static call.
 * onPostExecute hands whatever came back to onResult, and when the device is offline nothing is
 * requested and the callback gets null.
 */
package com.belnenex.znyy.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;

import com.belnenex.znyy.biz.ZNYYGeTMovieDetailBiz;
import com.belnenex.znyy.biz.ZNYYGeTMovieListBiz;
import com.belnenex.znyy.biz.ZNYYGeTMvtypeListBiz;
import com.belnenex.znyy.biz.ZNYYGetAppByID;
import com.belnenex.znyy.biz.ZNYYGetAppBySearch;
import com.belnenex.znyy.biz.ZNYYGetAppTopList;
import com.belnenex.znyy.biz.ZNYYGetAppTypeGroup;
import com.belnenex.znyy.biz.ZNYYGetChannelPlayBiz;
import com.belnenex.znyy.biz.ZNYYGetChannelsBiz;
import com.belnenex.znyy.biz.ZNYYGetGroupListBiz;
import com.belnenex.znyy.biz.ZNYYGetMvTypeGroupBiz;
import com.belnenex.znyy.biz.ZNYYGetMvtypesBiz;
import com.belnenex.znyy.biz.ZNYYGetTVDownloadingApps;
import com.belnenex.znyy.biz.ZNYYGetTVInstalledApps;
import com.belnenex.znyy.biz.ZNYYGetTopListBiz;
import com.belnenex.znyy.biz.ZNYYGetVideoRecommandBiz;
import com.belnenex.znyy.biz.ZNYYGetVideoSearchBiz;
import com.belnenex.znyy.biz.ZNYYGetVideoSourceBiz;
import com.belnenex.znyy.biz.ZNYYSetDownloadAppBiz;

/*
 * 网络请求异步任务
 */
public class ZNYYNetworkAsyncTask extends AsyncTask<String, String, Object> {

    //请求类型
    private int taskType = -1;
    /**
     * May be null; in that case both callbacks are skipped and the result is dropped.
     */
    private ZNYYNetworkAsyncTask.OnNetworkResult callback;
    private Context context;
    /**
     * Stays null until onPreExecute fills it, so isNetworkConnected only works after that point.
     */
    private ConnectivityManager connectivityManager;
    /**
     * Defaults to true, so request dispatches even if it runs without onPreExecute having checked
     * the network first.
     */
    private boolean connected = true;
    private ZNYYAPI api;

    /**
     * 构造函数
     *
     * @param context 指定该异步任务控件
     */
    public ZNYYNetworkAsyncTask(final Context context, int taskType, ZNYYAPI api, ZNYYNetworkAsyncTask.OnNetworkResult callback) {
        this.context = context;
        this.taskType = taskType;
        this.api = api;
        this.callback = callback;
    }

    /**
     * 判断网络是否可用
     */
    private boolean isNetworkConnected() {
        // getActiveNetworkInfo returns null when there is no active network, and that case is
        // treated as offline.
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        return networkInfo == null ? false : networkInfo.isConnected();
    }

    /**
     * Chooses the call by taskType alone. For example, taskType 7 runs
     * ZNYYGetVideoSearchBiz.getVideoSearch(api) and returns its value. A taskType of 12, 49 or the
     * default -1 matches no case and returns null, just as when offline. Handled codes are 1 to
     * 11, 32 to 33, 48, 50 to 52, and 64 to 66.
     */
    protected Object request(String... params) {
        Object result = null;
        if (connected) {
            switch (taskType) {
                case 1:
                    result = ZNYYGetTopListBiz.getTopList(api);
                    break;
                case 2:
                    result = ZNYYGetGroupListBiz.getGroupList(api);
                    break;
                case 3:
                    result = ZNYYGeTMovieListBiz.getMovieList(api);
                    break;
                case 4:
                    result = ZNYYGeTMovieDetailBiz.getMovieDetail(api);
                    break;
                case 5:
                    result = ZNYYGetVideoSourceBiz.getVideoSource(api);
                    break;
                case 6:
                    result = ZNYYGetVideoRecommandBiz.getVideoRecommand(api);
                    break;
                case 7:
                    result = ZNYYGetVideoSearchBiz.getVideoSearch(api);
                    break;
                case 8:
                    result = ZNYYGetMvtypesBiz.getMvtypes(api);
                    break;
                case 9:
                    result = ZNYYGeTMvtypeListBiz.getMvtypeList(api);
                    break;
                case 10:
                    result = ZNYYGetMvTypeGroupBiz.getMvTypeGroup(api);
                    break;
                case 11:
                    result = ZNYYGetVideoRecommandBiz.getRecommandPageState(api);
                    break;
                case 32:
                    result = ZNYYGetChannelsBiz.getChannels(api);
                    break;
                case 33:
                    result = ZNYYGetChannelPlayBiz.getChannelPlay(api);
                    break;
                case 48:
                    result = ZNYYGetAppTopList.getAppTopList(api);
                    break;
                case 50:
                    result = ZNYYGetAppTypeGroup.getAppTypeGroup(api);
                    break;
                case 51:
                    result = ZNYYGetAppBySearch.getAppBySearch(api);
                    break;
                case 52:
                    result = ZNYYGetAppByID.getAppById(api);
                    break;
                case 64:
                    result = ZNYYGetTVInstalledApps.getTVInstalledApps(api);
                    break;
                case 65:
                    result = ZNYYSetDownloadAppBiz.setDownloadApp(api);
                    break;
                case 66:
                    result = ZNYYGetTVDownloadingApps.getTVDownloadingApps(api);
                    break;
            }
        }

        return result;
    }

    @Override
    protected Object doInBackground(String... params) {
        // Runs on the AsyncTask worker thread, after onPreExecute has already set connected.
        return request(params);
    }

    @Override
    protected void onPostExecute(Object result) {
        super.onPostExecute(result);

        // Runs on the UI thread. A null result can mean the device was offline, the taskType
        // matched no case, or the chosen call returned null.
        if (callback != null) {
            callback.onResult(result);
        }
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();

        // The ConnectivityManager is fetched here, on the UI thread before doInBackground starts,
        // so connected is settled before request reads it.
        connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        connected = isNetworkConnected();

        if (callback != null) {
            // onLoadStart is called only after the connectivity check, even when offline.
            callback.onLoadStart();
        }
    }

    /**
     * 请求开始与请求结果的回调
     */
    public static interface OnNetworkResult {

        /**
         * Called on the UI thread before doInBackground starts, once per execute.
         */
        void onLoadStart();

        /**
         * Called on the UI thread with the request's value or null; it is not called if the task
         * is cancelled.
         */
        void onResult(Object result);
    }
}
