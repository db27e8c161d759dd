package com.qy.novel;

import android.content.Context;

/**
 * Where the app keeps its files, the three API base URLs and the web pages' base. The base URLs
 * come from the "novel.backend" setting (a system property), so a run or a test points them at
 * its server.
 */
public class AppConstants {
    public static String rootDir;
    /**
     * The app's own cache folder, apart from the Context cache folder: settings show and clean
     * both.
     */
    public static String cacheDir;
    public static String okhttpDir;
    public static String webviewDir;

    /**
     * Called by AppContext.onCreate, so the folders are those of the running application.
     */
    static void setDirs(Context app) {
        rootDir = app.getFilesDir().getAbsolutePath();
        cacheDir = rootDir + "/cache";
        okhttpDir = cacheDir + "/okhttp";
        webviewDir = cacheDir + "/webview";
    }

    private static String backend() {
        return System.getProperty("novel.backend", "http://127.0.0.1:8090/");
    }

    public static String getBookApiUrl() {
        return backend() + "book/";
    }

    public static String getAdApiUrl() {
        return backend() + "ad/";
    }

    public static String getTjApiUrl() {
        return backend() + "tj/";
    }

    /**
     * The site of the about, contact and VIP privilege pages (html/about/...).
     */
    public static String getWebUrl() {
        return backend();
    }
}
