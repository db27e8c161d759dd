/*
 * Routes WebView navigation: URLs whose scheme is in a fixed list of app schemes leave the
 * WebView, alipays through an Intent and the rest through AppInfoUtil.openUrl, and every other URL
 * goes to the optional listener set by QYWebView or loads in place. Page start and finish are
 * passed on to that listener, and load errors are only logged after the default handling.
 */
package com.qy.novel.web;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.webkit.HttpAuthHandler;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.qy.novel.utils.AppInfoUtil;
import com.qy.novel.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

public class CustomWebViewClient extends WebViewClient {

    /**
     * Matched as an exact, case-sensitive scheme string via List.contains; adding a scheme here
     * hands its links to outside apps.
     */
    private static List<String> externalSchemes = new ArrayList<>();

    static {
        externalSchemes.add("weixin");
        externalSchemes.add("alipays");
        externalSchemes.add("intent");
        externalSchemes.add("ctrip");
        externalSchemes.add("mqqapi");
        externalSchemes.add("tuniuapp");
        externalSchemes.add("tmall");
        externalSchemes.add("taobao");
        externalSchemes.add("mqqopensdkapi");
        externalSchemes.add("tencent");
    }

    private QYWebView.CustomViewListener customListener;

    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        try {
            Uri uri = Uri.parse(url);
            String scheme = uri.getScheme();
            // A URL without a scheme gives a null scheme, which is not in the list, so
            // scheme.equals below only runs on a listed, non-null value.
            if (externalSchemes.contains(scheme)) {
                if (scheme.equals("alipays")) {
                    openExternalApp(view.getContext(), url);
                } else {
                    AppInfoUtil.openUrl(url, null);
                }
                // Returning true tells the WebView not to load the URL itself.
                return true;
            }

            if (customListener != null) {
                return customListener.shouldOverrideUrlLoading(view, url);
            }
        } catch (Exception e) {
            // Any exception here cancels the navigation, because returning true keeps the WebView
            // from loading the URL.
            return true;
        }

        // false: the WebView loads it itself, once, and keeps redirects out of the back history.
        return false;
    }

    private void openExternalApp(Context context, String url) {
        try {
            // URI_INTENT_SCHEME parses intent: style URIs as well as plain ones; adding BROWSABLE
            // and clearing the component leaves resolution to activities that accept browser
            // links.
            Intent intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
            intent.addCategory("android.intent.category.BROWSABLE");
            intent.setComponent(null);

            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onLoadResource(WebView view, String url) {
        super.onLoadResource(view, url);
    }

    public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
        WebResourceResponse response = null;
        // The result is null in either branch unless the base class supplies one, and null lets
        // the WebView fetch the resource normally.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            response = super.shouldInterceptRequest(view, url);
        }

        return response;
    }

    public void onReceivedHttpAuthRequest(WebView view, HttpAuthHandler handler, String host, String realm) {
        super.onReceivedHttpAuthRequest(view, handler, host, realm);
    }

    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        if (customListener != null) {
            // The listener's onReceivedTitle is given the URL, not the page title.
            customListener.onReceivedTitle(view, url);
        }
    }

    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        if (customListener != null) {
            // The listener hears of the page start before the default handling runs.
            customListener.onPageStarted(view, url, favicon);
        }

        super.onPageStarted(view, url, favicon);
    }

    public void setCustomListener(QYWebView.CustomViewListener listener) {
        this.customListener = listener;
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
        LogUtils.logInfo("onReceivedError01");
    }


    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        super.onReceivedError(view, request, error);
        LogUtils.logInfo("onReceivedError02");
    }

    @Override
    public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
        super.onReceivedHttpError(view, request, errorResponse);
        LogUtils.logInfo("onReceivedHttpError");
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        super.onReceivedSslError(view, handler, error);
        LogUtils.logInfo("onReceivedSslError");
    }

}
