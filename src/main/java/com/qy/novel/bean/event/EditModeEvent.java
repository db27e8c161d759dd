/*
 * Describes an edit-mode action as an int code plus an optional Bundle of extras. The codes fall
 * into hex ranges: 0x120 to 0x122 start, stop and select all, 0x130 to 0x132 act on picked items,
 * and 0x140 and 0x141 report selection state.
 */
package com.qy.novel.bean.event;

import android.os.Bundle;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class EditModeEvent {

    @IntDef({ACTION_START_EDIT, ACTION_SELECT_ALL, ACTION_STOP_EDIT, ACTION_EDIT_PICKED, ACTION_DELETE_PICKED, ACTION_UPDATE_PICKED, ACTION_SELECT_STATE_T, ACTION_SELECT_STATE_F})
    @Retention(RetentionPolicy.SOURCE)
    public @interface Action {
    }

    public static final int ACTION_STOP_EDIT = 0x120;
    public static final int ACTION_START_EDIT = 0x121;
    public static final int ACTION_SELECT_ALL = 0x122;
    public static final int ACTION_EDIT_PICKED = 0x130;
    public static final int ACTION_DELETE_PICKED = 0x131;
    public static final int ACTION_UPDATE_PICKED = 0x132;
    public static final int ACTION_SELECT_STATE_T = 0x140;
    public static final int ACTION_SELECT_STATE_F = 0x141;

    /**
     * mBundle stays null until setBundle is called, so readers must check it.
     */
    private Bundle mBundle;
    @Action
    private int mAction;

    public int getAction() {
        return mAction;
    }

    /**
     * Stores any int given; nothing checks it against the Action constants at run time.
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
