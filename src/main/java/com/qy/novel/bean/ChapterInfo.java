package com.qy.novel.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A chapter: in a chapter list without its content, from the chapter call with it.
 */
public class ChapterInfo implements Serializable {

    @SerializedName("chapter_id")
    private int chapterID;

    @SerializedName("chapter_name")
    private String chapterName;

    /**
     * 1 for a chapter only VIP users may read.
     */
    @SerializedName("is_vip")
    private int isVip;

    private String content;

    public int getChapterID() {
        return chapterID;
    }

    public String getChapterName() {
        return chapterName;
    }

    public int getIsVip() {
        return isVip;
    }

    public String getContent() {
        return content;
    }
}
