/*
 * Serializable bookmark record holding chapter, title, text and start/end positions.
 */
package com.qy.novel.bean;

import java.io.Serializable;

public class BookMark implements Serializable {
    public String desc;
    public int startPos;
    public int endPos;
    public int chapter;
    public String title;

    /**
     * desc starts empty rather than null.
     */
    public BookMark() {
        this.desc = "";
    }
}
