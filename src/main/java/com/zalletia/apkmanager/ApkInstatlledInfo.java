package com.zalletia.apkmanager;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/** An app installed on the TV, as the TV lists it. */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ApkInstatlledInfo {
    public String package_name, app_name, icon_url;
    public int apkinfo_flag;

    public String getPackage_name() { return package_name; }
    public String getApp_name() { return app_name; }
    public String getIcon_url() { return icon_url; }
    public int getApkinfo_flag() { return apkinfo_flag; }
}
