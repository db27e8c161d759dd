package com.qy.novel.bean.event;

import android.os.Bundle;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Posted when books are added to, deleted from or updated on the shelf; the books are a
 * List<BookInfo> under "set" in the bundle.
 */
public class CollectionEvent {

    @IntDef({ACTION_ADDED, ACTION_DELETED, ACTION_UPDATED})
    @Retention(RetentionPolicy.SOURCE)
    public @interface Action {
    }

    public static final int ACTION_ADDED = 0x120;
    public static final int ACTION_DELETED = 0x121;
    public static final int ACTION_UPDATED = 0x122;

    private Bundle mBundle;
    @Action
    private int mAction;

    public int getAction() {
        return mAction;
    }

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
