package com.qy.novel.bean.response;

import java.io.Serializable;

/**
 * Envelope of the book service calls: ret 200 means success.
 */
public class NovelResponse<T> implements Serializable {

    private int ret;

    private T data;

    public int getRet() {
        return ret;
    }

    public T getData() {
        return data;
    }
}
