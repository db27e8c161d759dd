package com.qy.novel.download;

import android.content.Context;

import com.qy.novel.AppConstants;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Runs DownloadTasks on its executor and keeps the running ones by url until they end or are
 * cancelled.
 */
public class DownloadManager {

    public static final int READ_TIMEOUT = 20 * 1000;
    public static final int CONNECT_TIMEOUT = 20 * 1000;
    public static final int BUFFER_SIZE = 8 * 1024;

    private static DownloadManager instance;

    private final ThreadPoolExecutor executor =
            new ThreadPoolExecutor(3, 3, 60, TimeUnit.SECONDS, new LinkedBlockingQueue<>());
    private final Map<String, DownloadTask> tasks = new ConcurrentHashMap<>();

    public static synchronized DownloadManager getInstance() {
        if (instance == null) {
            instance = new DownloadManager();
        }
        return instance;
    }

    /**
     * The folder a task saves into when it is given none (the task adds the package name).
     */
    public static String getDefaultDir() {
        return AppConstants.rootDir + "/download/";
    }

    /**
     * Remembers where a finished download was saved and what it holds, in the "download_record"
     * preferences under its url.
     */
    public static void saveRecord(Context context, String url, String path, String contentType) {
        context.getSharedPreferences("download_record", Context.MODE_PRIVATE).edit()
                .putString(url, path + "|" + contentType)
                .apply();
    }

    public ThreadPoolExecutor getExecutor() {
        return executor;
    }

    /**
     * Downloads url into dir/fileName (a fresh file when replaceExisting, else resuming the file
     * there). tag names the task (the update flow passes the file's MD5); title, the download's
     * display name, is not shown anywhere.
     */
    public void startDownload(Context context, String url, String dir, String fileName, boolean replaceExisting,
                              String tag, String title, DownloadListener listener) {
        DownloadTask task = new DownloadTask(context, url, dir, fileName, replaceExisting, tag, listener, null);
        tasks.put(url, task);
        executor.execute(task);
    }

    /**
     * Stops the running download of the url, if any; it ends with STOP_DOWNLOAD.
     */
    public void cancelDownload(String url) {
        DownloadTask task = tasks.remove(url);
        if (task != null) {
            task.stop();
        }
    }

    /**
     * Called by a task that has ended.
     */
    void removeTask(String url, String tag) {
        tasks.remove(url);
    }
}
