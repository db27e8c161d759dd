/*
 * Hands each WebView download to AppInfoUtil.openUrl with only its URL; the user agent,
 * disposition, MIME type and length are dropped.
 */
package com.qy.novel.web;

import android.webkit.DownloadListener;

import com.qy.novel.utils.AppInfoUtil;

public class DownloadHandler implements DownloadListener {

    @Override
    public void onDownloadStart(String url, String userAgent,
                                String contentDisposition, String mimetype, long contentLength) {
        AppInfoUtil.openUrl(url);
    }
}
