/*
 * Answers connectivity questions by asking ConnectivityManager for per-type NetworkInfo:
 * isNetworkConnected accepts either mobile or Wi-Fi, while isWifiConnected looks at Wi-Fi only.
 */
package com.qy.novel.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 网络工具类
 */
public class NetworkUtils {
    /**
     * 网络是否已经连接
     *
     * @param context context
     * @return isNetworkConnected
     */
    public static boolean isNetworkConnected(Context context) {
        if (context != null) {
            ConnectivityManager connectivityManager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            // getNetworkInfo returns null for a network type the device does not have, hence the
            // null check before each state query.
            NetworkInfo mobNetInfo = connectivityManager
                    .getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            NetworkInfo wifiNetInfo = connectivityManager
                    .getNetworkInfo(ConnectivityManager.TYPE_WIFI);

            // Connecting counts as connected here, so a link still being set up yields true, and
            // either transport is enough.
            return (mobNetInfo != null && mobNetInfo.isConnectedOrConnecting())
                    || (wifiNetInfo != null && wifiNetInfo.isConnectedOrConnecting());
        }
        // A null context yields false.
        return false;
    }

    /**
     * wifi是否已经连接
     *
     * @param context context
     * @return isWifiConnected
     */
    public static boolean isWifiConnected(Context context) {
        if (context != null) {
            ConnectivityManager connectivityManager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo wifiNetInfo = connectivityManager
                    .getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            // Mobile data is ignored, so a phone on cellular alone returns false here.
            return wifiNetInfo != null && wifiNetInfo.isConnectedOrConnecting();
        }
        return true;
    }
}
