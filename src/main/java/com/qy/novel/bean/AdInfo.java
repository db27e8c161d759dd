package com.qy.novel.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One ad slot of the config.
 */
public class AdInfo implements Serializable {

    /**
     * Which ad network fills the slot: 2 is YF, any other value GDT.
     */
    private int from;

    @SerializedName("app_id")
    private String appId;

    @SerializedName("p_id")
    private String pId;

    /**
     * For the reader's slot: how many chapter changes lie between two ads.
     */
    @SerializedName("chapter_interval")
    private int chapterInterval;

    public int getFrom() {
        return from;
    }

    public String getAppId() {
        return appId;
    }

    public String getpId() {
        return pId;
    }

    public int getChapterInterval() {
        return chapterInterval;
    }
}
