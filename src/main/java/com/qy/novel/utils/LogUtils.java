/*
 * Routes debug, info and error messages into one private log method, passing the matching
 * android.util.Log level constant, while exceptions go to printStackTrace instead.
 */
package com.qy.novel.utils;

import android.util.Log;

public class LogUtils {
    private static void log(String str, int type) {
    }

    /**
     * 打印debug日志
     */
    public static void logDebug(String str) {
        log(str, Log.DEBUG);
    }

    /**
     * 打印info日志
     */
    public static void logInfo(String str) {
        log(str, Log.INFO);
    }

    /**
     * 打印error日志
     */
    public static void logError(String str) {
        log(str, Log.ERROR);
    }

    /**
     * 打印异常日志
     */
    public static void logException(Exception exception) {
        exception.printStackTrace();
    }
}
