/*
 * Payment methods, each with a display name and an id; the ids do not follow ordinal order.
 */
package com.qy.novel.enums;

public enum PayMethod {
    ZFB("支付宝", 2),
    WECHAT("微信", 1),
    BOOK_MONEY("书币", 3);

    public final String name;

    public final int id;

    PayMethod(String name, int id) {
        this.name = name;
        this.id = id;
    }
}
