/*
 * Colors the status bar of an activity: on Lollipop and later through the window's own status bar
 * color, on KitKat by placing a colored view as tall as the status bar at the end of the content
 * view. White is swapped for the app's colorPrimaryDark, and below KitKat nothing changes.
 */
package com.qy.novel.utils;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.qy.novel.R;

public class StatusBarUtils {
    /**
     * 设置状态栏颜色，传入白色时使用默认颜色
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public static View setStatusBarColor(Activity activity, int statusColor) {
        // The returned view is non-null only on the KitKat path; callers on Lollipop or later get
        // null.
        View view = null;
        int defaultcolor = ContextCompat.getColor(activity, R.color.colorPrimaryDark);
        int color = 0;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            color = statusColor == Color.WHITE ? defaultcolor : statusColor;
            Window window = activity.getWindow();
            window.setStatusBarColor(color);
        } else if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT
                && Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.LOLLIPOP) {
            ViewGroup contentView = activity.findViewById(Window.ID_ANDROID_CONTENT);
            color = statusColor == Color.WHITE ? defaultcolor : statusColor;
            view = contentView.getChildAt(contentView.getChildCount() - 1);
            // A last child whose measured height equals the status bar height is taken as the bar
            // added by an earlier call and recolored, so repeated calls do not stack views.
            if (view != null && (view.getMeasuredHeight() == getStatusBarHeight(activity))) {
                view.setBackgroundColor(color);
            } else {
                view = new View(activity);
                ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getStatusBarHeight(activity));
                view.setBackgroundColor(color);
                contentView.addView(view, layoutParams);
            }
        }
        return view;
    }

    public static int getStatusBarHeight(Context context) {
        int result = 0;
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = context.getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }
}
