/*
 * A plain bean for an available update. BaseFragmentActivity.addUpdateDialog puts versionName into
 * the dialog title and versionInfo into its body.
 */
package com.melvetix.model;

/**
 * A newer app version: its name, release notes and download address.
 */
public class VersionModel {
    private String versionName;
    private String versionInfo;
    private String downloadUrl;

    public String getVersionName() {
        return versionName;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public String getVersionInfo() {
        return versionInfo;
    }

    public void setVersionInfo(String versionInfo) {
        this.versionInfo = versionInfo;
    }

    /**
     * Uri.parse receives this when the user confirms, and a null address throws there.
     */
    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }
}
