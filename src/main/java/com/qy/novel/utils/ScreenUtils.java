/*
 * Reads screen size, density and brightness and converts between dp and px; most methods take
 * their metrics from the AppContext singleton, so the application instance must exist first, while
 * getStatusBarHeight uses the context it is given.
 */
package com.qy.novel.utils;

import android.content.Context;
import android.provider.Settings;

import com.qy.novel.AppContext;

/**
 * 获取屏幕信息的工具类
 */
public class ScreenUtils {
    /* 屏幕相关信息 */

    /**
     * 获得屏幕宽度px
     *
     * @return int
     */
    public static int getScreenWidth() {
        return AppContext.getInstance().getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * 获得屏幕高度px
     *
     * @return int
     */
    public static int getScreenHeight() {
        return AppContext.getInstance().getResources().getDisplayMetrics().heightPixels;
    }

    /* 单位转换 */

    /**
     * dp转px
     *
     * @param dp dp
     * @return float
     */
    public static float dpToPx(float dp) {
        final float scale = AppContext.getInstance().getResources().getDisplayMetrics().density;
        return dp * scale;
    }

    /**
     * dp转px
     *
     * @param dp dp
     * @return int
     */
    public static int dpToPxInt(float dp) {
        // Rounds by adding 0.5 before the int cast: 3 dp at density 1.5 gives 4.5, then 5.0, then
        // 5; the cast truncates toward zero, so negative values round differently.
        return (int) (dpToPx(dp) + 0.5f);
    }

    /**
     * px转dp
     *
     * @param px px
     * @return float
     */
    public static float pxToDp(float px) {
        final float scale = AppContext.getInstance().getResources().getDisplayMetrics().density;
        return px / scale;
    }

    /**
     * px转dp
     *
     * @param px px
     * @return int
     */
    public static int pxToDpInt(float px) {
        return (int) (pxToDp(px) + 0.5f);
    }

    public static int getStatusBarHeight(Context context) {
        int result = 0;
        // Looks up the framework dimen by name; an id of 0 means it was not found, and the height
        // stays 0.
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = context.getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    /**
     * 获取屏幕亮度的百分比
     */
    public static int getBrightnessPercent() {
        int current = getSystemBrightness();
        // Maps the 0–255 setting to a truncated percentage: 128 gives 50.19, so 50.
        return (int) (current / 255f * 100);
    }

    /**
     * 获取系统亮度大小
     */
    public static int getSystemBrightness() {
        // 255 is the fallback when the setting cannot be read, so a failed read reports full
        // brightness.
        int current = 255;
        try {
            current = Settings.System.getInt(AppContext.getInstance().getContentResolver(), Settings.System.SCREEN_BRIGHTNESS);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return current;
    }
}
