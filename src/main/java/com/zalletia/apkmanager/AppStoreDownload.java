/*
 * Carries one download's progress as JSON gives it. Unlike the other models its fields are
 * private, so Jackson fills them through the setters.
 */
package com.zalletia.apkmanager;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/** A download in progress on the TV: how far it is. */
@JsonIgnoreProperties(ignoreUnknown = true)
public class AppStoreDownload {
    private String package_name;
    private long bytesDownloadedSoFar;
    /**
     * Stays 0 if the JSON lacks it, so a percentage built from the two byte counts needs a check
     * for zero.
     */
    private long totalSizeBytes;

    public String getPackage_name() { return package_name; }
    public void setPackage_name(String package_name) { this.package_name = package_name; }
    public long getBytesDownloadedSoFar() { return bytesDownloadedSoFar; }
    public void setBytesDownloadedSoFar(long bytes) { this.bytesDownloadedSoFar = bytes; }
    public long getTotalSizeBytes() { return totalSizeBytes; }
    public void setTotalSizeBytes(long bytes) { this.totalSizeBytes = bytes; }
}
