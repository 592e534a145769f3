package com.zalletia.belnenex.tvremote;

public class AppInfoHelper$Appinfo {
    final AppInfoHelper owner;
    public byte[] icon;
    public String activityName;
    public String packageName;
    public String appName;
    public int appType;

    public AppInfoHelper$Appinfo(AppInfoHelper helper) {
        super();
        this.owner = helper;
        appName = "";
        packageName = "";
        activityName = "";
        appType = 1;
        icon = null;
    }


}
