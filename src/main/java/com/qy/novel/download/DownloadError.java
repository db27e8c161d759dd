package com.qy.novel.download;

import java.io.File;

/**
 * Why a download failed, for which url and file, with the server's last response code.
 */
public class DownloadError {

    public enum ErrorType {
        NETWORK_ERROR,
        SDCARD_UNMOUNTED,
        URL_ERROR,
        SERVICE_ERROR,
        FREESPACE_LACK,
        STOP_DOWNLOAD,
        CREATEFILE_ERROR,
        UNDEFINED_ERROR
    }

    private final ErrorType type;
    private String url;
    private File file;
    private int responseCode;

    public DownloadError(ErrorType type) {
        this.type = type;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setFile(File file) {
        this.file = file;
    }

    public void setResponseCode(int responseCode) {
        this.responseCode = responseCode;
    }
}
