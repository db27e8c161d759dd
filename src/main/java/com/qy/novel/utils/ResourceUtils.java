/*
 * Thin wrappers over ContextCompat that resolve color and drawable resource ids for a given
 * context, hiding the API-level differences in the framework calls.
 */
package com.qy.novel.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;

/**
 * 资源工具类
 */
public class ResourceUtils {

    /**
     * 获取color
     */
    public static int getColor(Context context, int id) {
        return ContextCompat.getColor(context, id);
    }

    /**
     * 获取Drawable
     */
    public static Drawable getDrawable(Context context, int id) {
        return ContextCompat.getDrawable(context, id);
    }
}
