package com.qy.novel;

/**
 * Where the app keeps its files, and the three API base URLs. The base URLs come from the
 * "novel.backend" setting (a system property), so a run or a test points them at its server.
 */
public class AppConstants {
    public static final String rootDir = AppContext.getInstance().getFilesDir().getAbsolutePath();
    public static final String cacheDir = AppContext.getInstance().getCacheDir().getAbsolutePath();
    public static final String okhttpDir = cacheDir + "/okhttp";
    public static final String webviewDir = cacheDir + "/webview";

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
}
