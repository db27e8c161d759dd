/*
 * Downloads one URL into a local file with resume support and reports progress, completion and
 * errors to a DownloadListener. run() does the checks first: it needs a network, mounted external
 * storage and a parseable URL, then sends a GET, follows at most one 301/302 by hand, and needs a
 * 2xx reply with a positive length. It then creates or reuses the target file and compares its
 * length with the server length to pick a case: already complete, resume, or restart. To download,
 * it hands a ResumeTask to the DownloadManager executor, which requests a byte range from the
 * current offset and writes it into the file. url, downloadedBytes, contentLength, targetFile and
 * responseCode are shared between run() and ResumeTask, so ResumeTask relies on run() having set
 * them first.
 */
package com.qy.novel.download;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import com.qy.novel.utils.FileHashUtil;
import com.qy.novel.utils.FileUtil;
import com.qy.novel.utils.IoUtils;
import com.qy.novel.utils.LogUtils;
import com.qy.novel.utils.NetworkUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.SocketException;
import java.net.URL;
import java.util.Map;
import java.util.concurrent.ThreadPoolExecutor;

class DownloadTask implements Runnable {

    /**
     * Set by createTargetFile() in run(). ResumeTask writes into it and RecordSaver reads its path
     * after success. It is still null in error reports raised before the file is created.
     */
    File targetFile;
    /**
     * Holds the Content-Type of the most recent response that read it, and RecordSaver stores it
     * with the download record.
     */
    String contentType;
    Context context;

    /**
     * Counts SERVICE_ERROR retries across the whole task, the checks in run() and the ResumeTask
     * body alike. The shown code never resets it.
     */
    private int retryCount;         //重试次数
    /**
     * Starts at 0, so the first reportProgress() call always passes the one-second check.
     */
    private long lastProgressTime;  //上一次更新下载进度的时间戳
    /**
     * File offset where the next received byte is written. run() starts it at the existing file
     * length, so a partial file is continued rather than rewritten.
     */
    private long downloadedBytes = 0;//已下载的字节
    private long contentLength = 0;//下载数据的总长度
    /**
     * volatile because stop() is called from another thread while the ResumeTask loop reads the
     * flag on the executor thread.
     */
    private volatile boolean stopped = false;
    private boolean replaceExisting = false;

    /**
     * Parsed in run() and reused by ResumeTask. It is always the requested URL and not a redirect
     * target, so each resume request goes through the redirect again.
     */
    private URL url = null;
    private String downloadUrl;
    private String savePath;
    private String fileName;
    /**
     * Status of the last response. Every DownloadError built in handleError() carries it.
     */
    private int responseCode;


    private String taskTag;
    private DownloadListener listener;
    /**
     * Added only to the first request in run() and in ResumeTask. A redirected request carries
     * just the Cookie taken from Set-Cookie, not these headers.
     */
    private Map<String, String> headers;

    /**
     * url and tag together identify the task in DownloadManager.removeTask(). An empty targetPath
     * or targetName is replaced later in createTargetFile().
     */
    public DownloadTask(Context context, String url, String targetPath, String targetName, boolean replaceExisting, String tag, DownloadListener listener, Map<String, String> headers) {
        super();
        this.replaceExisting = replaceExisting;
        this.context = context;

        this.downloadUrl = url;
        this.savePath = targetPath;
        this.fileName = targetName;
        this.taskTag = tag;
        this.listener = listener;
        this.headers = headers;
    }

    /**
     * Only sets the flag. ResumeTask sees it after the next buffer has been written, and run()
     * checks it only in the restart branch, so the stop takes effect when the current read
     * returns.
     */
    public void stop() {
        stopped = true;
    }

    @Override
    public void run() {
        // This check and the next report error types other than SERVICE_ERROR, so handleError()
        // reports them at once without a retry.
        if (!NetworkUtils.isNetworkConnected(context)) {
            LogUtils.logError("current net work is not connect!");
            handleError(DownloadError.ErrorType.NETWORK_ERROR);
            return;
        }

        if (!isSdCardMounted()) {
            LogUtils.logError("SDCard unmounted!");
            handleError(DownloadError.ErrorType.SDCARD_UNMOUNTED);
            return;
        }

        // An empty URL ends the task silently: no listener callback and no removeTask().
        if (TextUtils.isEmpty(downloadUrl)) {
            return;
        }
        //判断url是否合法
        try {
            url = new URL(downloadUrl);
        } catch (MalformedURLException e) {
            LogUtils.logException(e);
            LogUtils.logError("" + downloadUrl + "url error!");
            handleError(DownloadError.ErrorType.URL_ERROR);
            return;
        }
        HttpURLConnection conn = null;
        try {
            //建立连接，处理重定向
            conn = (HttpURLConnection) url.openConnection();
            conn.setRequestMethod("GET");
            // Automatic redirects are off so a 301/302 can be handled here, passing the Set-Cookie
            // value on as a Cookie header.
            conn.setInstanceFollowRedirects(false);
            conn.setReadTimeout(DownloadManager.READ_TIMEOUT);
            conn.setConnectTimeout(DownloadManager.CONNECT_TIMEOUT);
            if (null != headers && headers.size() > 0) {
                for (Map.Entry<String, String> item : headers.entrySet()) {
                    conn.addRequestProperty(item.getKey(), item.getValue());
                }
            }


            // getContentType() sends the request implicitly, so all request properties must
            // already be set at this point.
            contentType = conn.getContentType();
            responseCode = conn.getResponseCode();
            LogUtils.logDebug("contentType = " + contentType);
            LogUtils.logDebug("responseCode error  code = " + responseCode + "!");

            // Only one hop is handled by hand. The second connection follows further redirects
            // itself. A missing Location makes new URL throw MalformedURLException, an
            // IOException, which ends in URL_ERROR.
            if (responseCode == HttpURLConnection.HTTP_MOVED_TEMP
                    ||
                    responseCode == HttpURLConnection.HTTP_MOVED_PERM) {
                String cookie = conn.getHeaderField("Set-Cookie");
                String location = conn.getHeaderField("Location");
                URL newUrl = new URL(location);
                conn.disconnect();
                conn = (HttpURLConnection) newUrl.openConnection();
                conn.setRequestMethod("GET");
                conn.setInstanceFollowRedirects(true);
                conn.setReadTimeout(DownloadManager.READ_TIMEOUT);
                conn.setConnectTimeout(DownloadManager.CONNECT_TIMEOUT);
                conn.addRequestProperty("Cookie", cookie);
                contentType = conn.getContentType();
                responseCode = conn.getResponseCode();
                LogUtils.logDebug("contentType = " + contentType);
                LogUtils.logDebug("responseCode error  code = " + responseCode + "!");
            }
        } catch (IOException e) {
            LogUtils.logException(e);
            LogUtils.logError("url.openConnection error!");
            if (null != conn) {
                conn.disconnect();
            }
            handleError(DownloadError.ErrorType.URL_ERROR);
            return;
        }
        // Any non-2xx status counts as a server error, which handleError() retries up to twice.
        if (responseCode < 200 || responseCode >= 300) {
            if (null != conn) {
                conn.disconnect();
            }
            handleError(DownloadError.ErrorType.SERVICE_ERROR);
            return;
        }
        //文件长度
        long len = conn.getContentLength();
        if (len <= 0) {
            if (null != conn) {
                conn.disconnect();
            }
            LogUtils.logError("service's file is error!");
            handleError(DownloadError.ErrorType.SERVICE_ERROR);
            return;
        }

        //创建文件
        targetFile = createTargetFile();
        if (null != targetFile) {
            downloadedBytes = targetFile.length();
            long neededSpace = len - downloadedBytes;
            if (neededSpace == 0) {
                LogUtils.logError("download file is already exist!");
                //文件已经下载成功
                if (null != conn) {
                    conn.disconnect();
                }
                if ((null != listener)) {
                    // This branch unregisters the task and calls onDownloaded only when a listener
                    // is set. It saves no download record.
                    DownloadManager.getInstance().removeTask(downloadUrl, taskTag);
                    listener.onDownloaded(downloadUrl, targetFile);
                }
            } else if (neededSpace > 0) {
                if (hasEnoughSpace(neededSpace)) {
                    // contentLength is set only on the paths that go on to download, because
                    // ResumeTask uses it as the Range end and the progress total.
                    contentLength = len;
                    // The probe connection is closed here, and ResumeTask opens a new one with a
                    // Range header.
                    if (null != conn) {
                        conn.disconnect();
                    }
                    startDownload();
                    return;
                } else {
                    if (null != conn) {
                        conn.disconnect();
                    }
                    LogUtils.logError("SdCard freeSize lack!");
                    handleError(DownloadError.ErrorType.FREESPACE_LACK);
                    return;
                }
            } else {
                //新建downLoad，删除旧文件
                targetFile.delete();
                downloadedBytes = 0;
                contentLength = len;

                if (!targetFile.exists()) {
                    if (null != conn) {
                        conn.disconnect();
                    }
                    if (!stopped) {
                        startDownload();
                        return;
                    } else {
                        LogUtils.logError("user stop load!");
                        handleError(DownloadError.ErrorType.STOP_DOWNLOAD);
                        return;
                    }
                }
            }

        } else {
            if (null != conn) {
                conn.disconnect();
            }
            handleError(DownloadError.ErrorType.CREATEFILE_ERROR);
            return;
        }

    }

    /**
     * 报告错误，服务端错误最多重试两次
     */
    private void handleError(DownloadError.ErrorType error) {
        // A retry sleeps two seconds on the current thread and then runs all of run() again, from
        // the network check on, even when the failure came from ResumeTask. Traced: retryCount 0
        // becomes 1, 1 becomes 2, and at 2 it reports the failure. If the sleep is interrupted,
        // neither a retry nor a failure callback follows.
        if (DownloadError.ErrorType.SERVICE_ERROR == error) {
            if (retryCount >= 2) {
                DownloadError downloadError = new DownloadError(error);
                downloadError.setUrl(downloadUrl);
                downloadError.setFile(targetFile);
                downloadError.setResponseCode(responseCode);
                notifyFailure(downloadError);
                return;
            }
            retryCount++;
            try {
                Thread.sleep(2000);
                run();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        } else {
            DownloadError downloadError = new DownloadError(error);
            downloadError.setUrl(downloadUrl);
            downloadError.setFile(targetFile);
            downloadError.setResponseCode(responseCode);
            notifyFailure(downloadError);
        }
    }

    /**
     * 报告失败信息
     */
    private void notifyFailure(DownloadError error) {
        // Marking the task stopped and removing it by url and tag happen before the listener is
        // told, so a new task for the same key can be added from inside onError.
        stopped = true;
        DownloadManager.getInstance().removeTask(downloadUrl, taskTag);
        if (listener != null) {
            listener.onError(downloadUrl, error);
        }
    }

    /**
     * 报告进度，最多每秒一次
     */
    private void reportProgress(long downloaded, long total) {
        // For example, with the last report at 5000 ms, a call at 5800 is skipped and one at 6001
        // fires. The final bytes may therefore never get a progress report before onComplete.
        if (null != listener) {
            long now = System.currentTimeMillis();
            if ((now - lastProgressTime) > 1000) {
                listener.onProgress(downloadUrl, downloaded, total);
                lastProgressTime = now;
            }
        }
    }

    /**
     * 报告下载成功
     */
    private void notifySuccess(String url, File path) {
        // The record is saved on a separate RecordSaver thread, and onComplete is called without
        // waiting for it.
        stopped = true;
        DownloadManager.getInstance().removeTask(downloadUrl, taskTag);
        RecordSaver recordSaver = new RecordSaver();
        recordSaver.url = url;
        recordSaver.task = this;
        recordSaver.start();
        if (null != listener) {
            listener.onComplete(url, path.getAbsolutePath());
        }
    }

    /**
     * A hash of the URL gives the same default name each time for the same URL, so a later task
     * finds the partial file and resumes it.
     */
    private String urlToFileName(String url) {
        return FileHashUtil.hash(url);
    }

    /**
     * 判断剩余空间是否足够
     */
    private boolean hasEnoughSpace(long neededSpace) {
        // The comparison is strict, so free space exactly equal to the need counts as too little.
        long freeSize = FileUtil.getAvailableSize();
        if (freeSize > neededSpace) {
            return true;
        } else {
            return false;
        }

    }

    /**
     * 判断SDCard是否挂载
     */
    private boolean isSdCardMounted() {
        String sdcard = Environment.getExternalStorageState();
        // Only MEDIA_MOUNTED passes, so read-only or removed storage reports SDCARD_UNMOUNTED.
        return sdcard.equals(Environment.MEDIA_MOUNTED);

    }

    /**
     * 创建目标文件
     */
    private File createTargetFile() {
        // The defaults are written back to the fields, so retries through run() reuse the same
        // path and name.
        if (TextUtils.isEmpty(savePath)) {
            savePath = DownloadManager.getDefaultDir() + context.getPackageName() + "/";
        }

        if (TextUtils.isEmpty(fileName)) {
            fileName = urlToFileName(downloadUrl);
        }

        File file = null;
        try {
            File dir = new File(savePath);
            if (!dir.exists()) {
                dir.mkdirs();
            }
            file = new File(savePath, fileName);

            // A missing file is created empty. An existing file is kept as it is unless
            // replaceExisting is set, and its length becomes the resume offset.
            if (!file.exists()) {
                if (!file.createNewFile()) {
                    file = null;
                }
            } else if (replaceExisting) {
                //修改文件
                String bName = file.getAbsolutePath();
                // The old file is renamed to its path plus the current millisecond count and
                // deleted. A new empty file of length 0 is then created, so run() downloads from
                // the start.
                String nName = bName + System.currentTimeMillis();
                File newFile = new File(nName);
                file.renameTo(newFile);
                newFile.delete();
                file.createNewFile();

            }
        } catch (IOException e) {
            LogUtils.logException(e);
            LogUtils.logError("create file failure");
        }
        return file;
    }

    private void startDownload() {
        // If the executor is null or shut down, nothing is submitted and no callback is made.
        ThreadPoolExecutor executor = DownloadManager.getInstance().getExecutor();
        if ((null != executor) && !executor.isShutdown()) {
            executor.submit(new ResumeTask());
        }
    }


    /**
     * Runs on the DownloadManager executor and does the ranged transfer, using the url, offsets
     * and file that run() prepared.
     */
    private class ResumeTask implements Runnable {

        @Override
        public void run() {
            HttpURLConnection conn = null;
            try {
                conn = (HttpURLConnection) url.openConnection();
                conn.setReadTimeout(DownloadManager.READ_TIMEOUT);
                conn.setConnectTimeout(DownloadManager.CONNECT_TIMEOUT);
                if (null != headers && headers.size() > 0) {
                    for (Map.Entry<String, String> item : headers.entrySet()) {
                        conn.addRequestProperty(item.getKey(), item.getValue());
                    }
                }

                //设置为GET请求
                conn.setRequestMethod("GET");
                conn.setInstanceFollowRedirects(false);
                //设置从网络端读取数据的范围
                conn.setRequestProperty("Range", "bytes=" + downloadedBytes + "-" + contentLength);
                responseCode = conn.getResponseCode();

                // Same single-hop redirect handling as in run(), keeping the range.
                if (responseCode == HttpURLConnection.HTTP_MOVED_TEMP
                        ||
                        responseCode == HttpURLConnection.HTTP_MOVED_PERM) {
                    String cookie = conn.getHeaderField("Set-Cookie");
                    String location = conn.getHeaderField("Location");
                    URL newUrl = new URL(location);
                    conn.disconnect();
                    conn = (HttpURLConnection) newUrl.openConnection();
                    conn.setRequestMethod("GET");
                    conn.setInstanceFollowRedirects(true);
                    conn.setReadTimeout(DownloadManager.READ_TIMEOUT);
                    conn.setConnectTimeout(DownloadManager.CONNECT_TIMEOUT);
                    conn.addRequestProperty("Cookie", cookie);
                    conn.setRequestProperty("Range", "bytes=" + downloadedBytes + "-" + contentLength);
                    contentType = conn.getContentType();
                    responseCode = conn.getResponseCode();
                    LogUtils.logDebug("contentType = " + contentType);
                    LogUtils.logDebug("responseCode error  code = " + responseCode + "!");
                }
            } catch (IOException e) {
                // Failing to connect here gives UNDEFINED_ERROR, which handleError() does not
                // retry.
                LogUtils.logException(e);
                LogUtils.logDebug("url.openConnection() error!");
                if (null != conn) {
                    conn.disconnect();
                }
                handleError(DownloadError.ErrorType.UNDEFINED_ERROR);
                return;
            }

            // Both 200 and 206 pass; a 200 carries the whole body, so it is written from the start.
            if (responseCode < 200 || responseCode >= 300) {
                LogUtils.logError("responseCode error  code = " + responseCode + "!");
                conn.disconnect();
                handleError(DownloadError.ErrorType.SERVICE_ERROR);
                return;
            }
            if (responseCode == HttpURLConnection.HTTP_OK) {
                downloadedBytes = 0;
            }

            InputStream is = null;
            RandomAccessFile raf = null;
            try {
                // "rwd" mode writes each update of the file content to storage synchronously, so
                // the file length on disk follows downloadedBytes closely for a later resume.
                raf = new RandomAccessFile(targetFile, "rwd");
            } catch (FileNotFoundException e) {
                LogUtils.logException(e);
                LogUtils.logDebug("file not found error!");
                handleError(DownloadError.ErrorType.CREATEFILE_ERROR);
                return;
            }
            try {
                //定位文件
                raf.seek(downloadedBytes);
                is = conn.getInputStream();
                byte[] buffer = new byte[DownloadManager.BUFFER_SIZE];
                int length = -1;
                // 调用回调接口来更新状态
                reportProgress(downloadedBytes, contentLength);
                while ((length = is.read(buffer)) != -1) {
                    raf.write(buffer, 0, length);
                    downloadedBytes += length;
                    reportProgress(downloadedBytes, contentLength);

                    // The stop flag is checked after each buffer is written, and stopping reports
                    // STOP_DOWNLOAD through onError.
                    if (stopped) {
                        raf.close();
                        is.close();
                        handleError(DownloadError.ErrorType.STOP_DOWNLOAD);
                        return;
                    }
                }
                LogUtils.logDebug("文件下载成功！");
                IoUtils.closeQuietly(raf);
                IoUtils.closeQuietly(is);
                // Reaching end of stream counts as completion.
                notifySuccess(downloadUrl, targetFile);

            } catch (SocketException socketException) {
                //用户停止下载
                IoUtils.closeQuietly(raf);
                IoUtils.closeQuietly(is);
                handleError(DownloadError.ErrorType.STOP_DOWNLOAD);
            } catch (IOException e) {
                LogUtils.logException(e);
                LogUtils.logDebug("raf.seek(startIndex) is error!");
                IoUtils.closeQuietly(raf);
                IoUtils.closeQuietly(is);
                // Other I/O failures are retried as server errors while a network exists, and are
                // reported as NETWORK_ERROR otherwise.
                if (NetworkUtils.isNetworkConnected(context)) {
                    handleError(DownloadError.ErrorType.SERVICE_ERROR);
                } else {
                    handleError(DownloadError.ErrorType.NETWORK_ERROR);
                }

            }

        }
    }

    /**
     * Background thread that saves the finished download's URL, absolute file path and content
     * type through DownloadManager.saveRecord(). It reads the task's fields after notifySuccess()
     * has set them.
     */
    static class RecordSaver extends Thread {
        String url;
        DownloadTask task;

        RecordSaver() {
        }

        @Override
        public void run() {
            DownloadManager.saveRecord(this.task.context, this.url,
                    this.task.targetFile.getAbsolutePath(), this.task.contentType);
        }
    }



}
