/*
 * Debounces clicks per view: the time of the last accepted click is kept in the view's own tag
 * under R.id.view_shake and compared against a 500 ms window.
 */
package com.qy.novel.utils;

import android.view.View;

import com.qy.novel.R;

/**
 * 防重复点击的Util
 */
public class ClickUtils {
    public static boolean isFastDoubleClick(View v) {
        Object object = v.getTag(R.id.view_shake);
        if (object != null) {
            long tag = (long) object;
            // A rejected click leaves the stored time unchanged, so clicks at 0, 300 and 600 ms
            // return false, true, false.
            if (System.currentTimeMillis() - tag < 500) {
                return true;
            } else {
                v.setTag(R.id.view_shake, System.currentTimeMillis());
            }
        } else {
            v.setTag(R.id.view_shake, System.currentTimeMillis());
        }
        return false;
    }
}
