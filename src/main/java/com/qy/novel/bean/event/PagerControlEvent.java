/*
 * Event asking a pager to act, carrying one of three int action codes and an optional Bundle of
 * extras.
 */
package com.qy.novel.bean.event;

import android.os.Bundle;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class PagerControlEvent {

    @IntDef({ACTION_CATALOG_BG_CLICKED, ACTION_SKIP_TO_MALL, ACTION_OPEN_CLASSIFY_PAGER})
    @Retention(RetentionPolicy.SOURCE)
    public @interface Action {
    }

    /**
     * The codes run 0x118, 0x119 and 0x120 in sequence.
     */
    public static final int ACTION_CATALOG_BG_CLICKED = 0x118;
    public static final int ACTION_SKIP_TO_MALL = 0x119;
    public static final int ACTION_OPEN_CLASSIFY_PAGER = 0x120;

    /**
     * mBundle stays null until setBundle is called.
     */
    private Bundle mBundle;
    @PagerControlEvent.Action
    private int mAction;

    public int getAction() {
        return mAction;
    }

    /**
     * Any int is stored unchecked; the Action annotation is a compile-time hint only.
     */
    public void setAction(int action) {
        mAction = action;
    }

    public Bundle getBundle() {
        return mBundle;
    }

    public void setBundle(Bundle bundle) {
        mBundle = bundle;
    }

}
