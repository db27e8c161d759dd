package com.qy.novel.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The web page behind the main screen's middle tab.
 */
public class TabInfo implements Serializable {

    @SerializedName("h5_url")
    private String h5Url;

    public String getH5Url() {
        return h5Url;
    }
}
