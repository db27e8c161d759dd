package com.qy.novel.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The newest app version the config offers.
 */
public class VersionInfo implements Serializable {

    @SerializedName("version_code")
    private int versionCode;

    @SerializedName("version_name")
    private String versionName;

    @SerializedName("download_url")
    private String downloadUrl;

    /**
     * The size of the apk, as text to show.
     */
    @SerializedName("app_size")
    private String appSize;

    /**
     * The MD5 of the apk, in lower-case hex.
     */
    @SerializedName("app_md5")
    private String appMd5;

    /**
     * 0 for an update the user may skip; any other value forces it.
     */
    @SerializedName("update_type")
    private int updateType;

    /**
     * The release notes, one line each.
     */
    private String[] messages;

    public int getVersionCode() {
        return versionCode;
    }

    public String getVersionName() {
        return versionName;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public String getAppSize() {
        return appSize;
    }

    public String getAppMd5() {
        return appMd5;
    }

    public int getUpdateType() {
        return updateType;
    }

    public String[] getMessages() {
        return messages;
    }
}
