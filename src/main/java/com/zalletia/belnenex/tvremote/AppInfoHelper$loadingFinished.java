package com.zalletia.belnenex.tvremote;

public abstract interface AppInfoHelper$loadingFinished {
    public abstract void onLoadingFinished();
}
