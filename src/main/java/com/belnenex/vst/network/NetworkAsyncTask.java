/*
 * Runs a request on a background thread and reports its start and finish to an OnNetworkResult
 * listener on the UI thread. onPreExecute checks connectivity first. doInBackground dispatches on
 * requestType only when a network was up, and onPostExecute hands whatever it returned, possibly
 * null, to the listener.
 */
package com.belnenex.vst.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;

public class NetworkAsyncTask extends AsyncTask<String, String, Object> {

    private int requestType = -1;
    /**
     * Defaults to true but is overwritten in onPreExecute before doInBackground runs.
     */
    private boolean connected = true;
    private OnNetworkResult listener;
    private ConnectivityManager mConnectivityManager;
    private VSTAPI api;
    private Context context;

    public NetworkAsyncTask(Context context, int requestType, VSTAPI api, OnNetworkResult listener) {
        this.context = context;
        this.requestType = requestType;
        this.api = api;
        this.listener = listener;
    }

    /**
     * Relies on mConnectivityManager having been set in onPreExecute, and called earlier it would
     * throw NullPointerException. Having no active network counts as disconnected.
     */
    private boolean isNetworkConnected() {
        NetworkInfo mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();
        return mNetworkInfo == null ? false : mNetworkInfo.isConnected();
    }

    @Override
    protected Object doInBackground(String... params) {
        Object result = null;
        if (connected) {
            switch (requestType) {
            default:
                break;
            }
        }
        return result;
    }

    @Override
    protected void onPostExecute(Object result) {
        super.onPostExecute(result);
        if (listener != null)
            listener.onFinish(result);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        mConnectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        connected = isNetworkConnected();
        if (listener != null)
            listener.onStart();
    }

    /**
     * 数据请求返回监听
     */
    public static interface OnNetworkResult {
        /**
         * 开始请求
         */
        public void onStart();

        /**
         * 请求完成
         */
        public void onFinish(Object data);
    }

}
