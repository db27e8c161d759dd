package com.qy.novel.download;

import java.io.File;

/**
 * Told how a DownloadTask goes. Calls come on the download's own thread.
 */
public interface DownloadListener {

    /**
     * At most once a second while bytes arrive.
     */
    void onProgress(String url, long downloaded, long total);

    /**
     * The transfer finished; path is the file's absolute path.
     */
    void onComplete(String url, String path);

    /**
     * The file on disk already had the full length, so nothing was transferred.
     */
    void onDownloaded(String url, File file);

    void onError(String url, DownloadError error);
}
