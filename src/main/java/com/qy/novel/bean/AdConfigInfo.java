/*
 * Gson-mapped, serializable set of three AdInfo entries, read from the JSON keys splash, novel_des
 * and reader_ads; ConfigInfo holds it under ad_control. A key absent from the JSON leaves its
 * field null.
 */
package com.qy.novel.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class AdConfigInfo implements Serializable {
    @SerializedName("splash")
    private AdInfo splash;
    @SerializedName("novel_des")
    private AdInfo novelDes;
    /**
     * The Java name novelRead differs from its JSON key reader_ads, so renaming the field is safe
     * but changing the key string is not.
     */
    @SerializedName("reader_ads")
    private AdInfo novelRead;

    public AdInfo getSplash() {
        return splash;
    }

    public void setSplash(AdInfo splash) {
        this.splash = splash;
    }

    public AdInfo getNovelDes() {
        return novelDes;
    }

    public void setNovelDes(AdInfo novelDes) {
        this.novelDes = novelDes;
    }

    public AdInfo getNovelRead() {
        return novelRead;
    }

    public void setNovelRead(AdInfo novelRead) {
        this.novelRead = novelRead;
    }
}
