/*
 * Event object carrying one flag, isRefresh, which defaults to false.
 */
package com.qy.novel.bean.event;

public class HomeIconEvent {
    public boolean isRefresh;
}
