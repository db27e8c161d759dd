package com.qy.novel.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;

import java.util.UUID;

/**
 * 设备信息工具类
 */
public class DeviceUtils {

    /**
     * The device's ANDROID_ID; where there is none, a random id made once and kept in the app's
     * preferences. Never null or empty. Synchronized, so two first calls at once make one id.
     */
    public static synchronized String getDeviceId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (StringUtils.isEmpty(id)) {
            SharedPreferences prefs = context.getSharedPreferences("device", Context.MODE_PRIVATE);
            id = prefs.getString("device_id", null);
            if (StringUtils.isEmpty(id)) {
                id = UUID.randomUUID().toString().replace("-", "");
                prefs.edit().putString("device_id", id).apply();
            }
        }
        return id;
    }

    /**
     * The name shown when there is no user: "书友" and the last six characters of the device id.
     */
    public static String getDefaultUserName(Context context) {
        String id = getDeviceId(context);
        return "书友" + (id.length() > 6 ? id.substring(id.length() - 6) : id);
    }

    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getModel() {
        return Build.MODEL;
    }

    public static String getManufacturer() {
        return Build.MANUFACTURER;
    }

    /**
     * Whether the WeChat app (com.tencent.mm) is installed.
     */
    public static boolean isWeChatInstalled(Context context) {
        try {
            context.getPackageManager().getPackageInfo("com.tencent.mm", 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * The screen's size and dp conversions as ScreenUtils gives them, for callers that pass a
     * context.
     */
    public static int getScreenWidth(Context context) {
        return ScreenUtils.getScreenWidth();
    }

    public static int getScreenHeight(Context context) {
        return ScreenUtils.getScreenHeight();
    }

    public static int dpToPx(Context context, float dp) {
        return ScreenUtils.dpToPxInt(dp);
    }

    public static int pxToDp(Context context, int px) {
        return ScreenUtils.pxToDpInt(px);
    }
}
