package com.qy.novel.bean;

import java.io.Serializable;

/**
 * Envelope of the config, user, chapter, pay and report calls: code 200 means success.
 */
public class BaseResult<T> implements Serializable {

    private int code;

    private String msg;

    private T data;

    /**
     * True when the call succeeded (code 200) and carries data.
     */
    public boolean checkParams() {
        return code == 200 && data != null;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }
}
