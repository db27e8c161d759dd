/*
 * Immutable payment result event: a prepay id and an error code, fixed at construction.
 */
package com.qy.novel.bean.event;

public class WXPayResultEvent {
    public final String prepayId;
    public final int errorCode;

    public WXPayResultEvent(String prepayId, int errorCode) {
        this.prepayId = prepayId;
        this.errorCode = errorCode;
    }
}
