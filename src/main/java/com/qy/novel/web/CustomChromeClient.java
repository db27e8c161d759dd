package com.qy.novel.web;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * Hands the page's progress, title and full-screen (video) view to the web view's listener, and
 * opens the file chooser for pages that upload a file. The chosen file comes back to the activity
 * in onActivityResult with request code 10000, which passes it on through QYWebView's
 * uploadMessage or uploadMessageAboveL.
 */
public class CustomChromeClient extends WebChromeClient {

    public static final int FILE_CHOOSER_REQUEST = 10000;

    private QYWebView.CustomViewListener customListener;
    /**
     * The web view this client serves, known from its first progress report; the old file chooser
     * call does not name it.
     */
    private QYWebView webView;

    public void setCustomListener(QYWebView.CustomViewListener listener) {
        this.customListener = listener;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
        if (view instanceof QYWebView) {
            webView = (QYWebView) view;
        }
        if (customListener != null) {
            customListener.onProgressChanged(view, newProgress);
        }
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);
        if (customListener != null) {
            customListener.onReceivedTitle(view, title);
            // The page's title, with the address it now shows, for the screen's title bar.
            customListener.onReceivedTitleAndUrl(view, title, false, view.getUrl());
        }
    }

    @Override
    public void onShowCustomView(View view, CustomViewCallback callback) {
        if (customListener != null) {
            customListener.onShowCustomView(view, callback);
        } else {
            callback.onCustomViewHidden();
        }
    }

    @Override
    public void onHideCustomView() {
        if (customListener != null) {
            customListener.onHideCustomView();
        }
    }

    /**
     * Android 5.0 and later.
     */
    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
                                     FileChooserParams fileChooserParams) {
        if (!(webView instanceof QYWebView)) {
            return false;
        }
        QYWebView qyWebView = (QYWebView) webView;
        // A chooser still open is answered with nothing before the new one replaces it.
        if (qyWebView.uploadMessageAboveL != null) {
            qyWebView.uploadMessageAboveL.onReceiveValue(null);
        }
        qyWebView.uploadMessageAboveL = filePathCallback;
        Intent intent = fileChooserParams != null ? fileChooserParams.createIntent() : null;
        if (intent == null || !startChooser(webView.getContext(), intent)) {
            qyWebView.uploadMessageAboveL = null;
            return false;
        }
        return true;
    }

    /**
     * Before Android 5.0 the web view calls this hidden method instead of onShowFileChooser.
     */
    public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType(acceptType == null || acceptType.length() == 0 ? "*/*" : acceptType);
        if (webView != null && startChooser(webView.getContext(), intent)) {
            webView.uploadMessage = uploadMsg;
        } else {
            uploadMsg.onReceiveValue(null);
        }
    }

    private boolean startChooser(Context context, Intent intent) {
        while (!(context instanceof Activity) && context instanceof ContextWrapper) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        if (!(context instanceof Activity)) {
            return false;
        }
        try {
            ((Activity) context).startActivityForResult(Intent.createChooser(intent, null), FILE_CHOOSER_REQUEST);
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
