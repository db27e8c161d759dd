/*
 * A WebView that configures itself in its constructor: it builds its settings and a custom header
 * map, then installs CustomChromeClient, CustomWebViewClient and DownloadHandler. Every
 * loadUrl(String) call carries the MM-UA header, and setOnQYWebViewCustomListener fans one
 * listener out to both clients and to scroll events, which needs init to have run first.
 */
package com.qy.novel.web;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.qy.novel.AppConstants;
import com.qy.novel.utils.AppInfoUtil;
import com.qy.novel.utils.DeviceUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 自定义WebView
 */
public class QYWebView extends WebView {
    public ValueCallback<Uri> uploadMessage;
    public ValueCallback<Uri[]> uploadMessageAboveL;

    private Map<String, String> extraHeaders;
    public CustomWebViewClient viewClient;
    public CustomChromeClient chromeClient;
    private CustomViewListener listener;


    public QYWebView(Context context) {
        this(context, null);
    }

    public QYWebView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.webViewStyle);
    }

    @SuppressLint({"NewApi", "SetJavaScriptEnabled"})
    public QYWebView(Context context, AttributeSet attr, int defStyle) {
        super(context, attr, defStyle);

        // init must run here because it creates the clients that setOnQYWebViewCustomListener
        // dereferences.
        init(context);
    }

    @Override
    public void loadUrl(String url) {
        // Every plain loadUrl call gains the headers built in initSettings.
        super.loadUrl(url, this.extraHeaders);
    }

    @SuppressLint({"NewApi", "SetJavaScriptEnabled"})
    public void initSettings(Context context) {
        // Rebuilt on each call, so calling initSettings again replaces the header map rather than
        // adding to it.
        extraHeaders = new HashMap<String, String>();

        extraHeaders.put("MM-UA", buildUserAgent(context));

        WebSettings settings = this.getSettings();
        // 使用自定义的userAgent
        String newUa = settings.getUserAgentString();

        // Appends to the current user agent as "<UA> HDBrowser/<version name>
        // HDBrowserVersion/<version code>"; calling initSettings again appends a second copy.
        newUa += " HDBrowser/" + AppInfoUtil.getVersionName(context) + " HDBrowserVersion/" + AppInfoUtil.getVersionCode(context);
        settings.setUserAgentString(newUa);

        settings.setJavaScriptEnabled(true);

        settings.setLoadsImagesAutomatically(true);
        settings.setUseWideViewPort(true);
        this.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        this.setHorizontalScrollBarEnabled(false);
        this.setHorizontalScrollbarOverlay(false);

        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        settings.setLoadWithOverviewMode(false);
        settings.setGeolocationEnabled(true);

        settings.setSaveFormData(true);
        settings.setSavePassword(true);
        CookieManager.getInstance().setAcceptCookie(true);

        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(true);
        settings.setDisplayZoomControls(false);
        settings.setSupportMultipleWindows(false);

        settings.setEnableSmoothTransition(true);
        // The database and the app cache share one directory from AppConstants.
        settings.setDatabasePath(AppConstants.webviewDir);
        settings.setAppCachePath(AppConstants.webviewDir);
        settings.setAppCacheEnabled(true);
        settings.setDatabaseEnabled(true);
        settings.setDomStorageEnabled(true);
        // 1024 * 1024 * 10 = 10,485,760 bytes, a 10 MiB limit for the application cache.
        settings.setAppCacheMaxSize(1024 * 1024 * 10);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
    }

    private String buildUserAgent(Context context) {
        // Produces one header value in the form dv(maker/model);pr(HDBrowser/version
        // name);ov(Android/OS version);pi(width/height), with no trailing separator.
        StringBuffer ua = new StringBuffer();
        ua
                .append("dv(" + DeviceUtils.getManufacturer() + "/" + DeviceUtils.getModel() + ");")
                .append("pr(" + "HDBrowser/" + AppInfoUtil.getVersionName(context) + ");")
                .append("ov(" + "Android/" + DeviceUtils.getOsVersion() + ");")
                .append("pi(" + DeviceUtils.getScreenWidth(context) + "/" + DeviceUtils.getScreenHeight(context) + ")");
        return ua.toString();
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (listener != null) {
            // Scroll offsets are forwarded after the base class has updated its own state.
            listener.onScrollChanged(l, t, oldl, oldt);
        }
    }

    public void setOnQYWebViewCustomListener(CustomViewListener listener) {
        this.listener = listener;
        // The same listener is shared by this view and both clients, and passing null detaches it
        // everywhere.
        this.viewClient.setCustomListener(listener);
        this.chromeClient.setCustomListener(listener);
    }

    /**
     * One interface collects callbacks from CustomWebViewClient, CustomChromeClient and scrolling,
     * so a host must implement every method even if it uses only a few.
     */
    public interface CustomViewListener {
        public void onReceivedTitleAndUrl(WebView view, String title, boolean flag, String url);

        public void onReceivedTitle(WebView view, String title);

        public void onProgressChanged(WebView view, int newProgress);

        public void onShowCustomView(View view, WebChromeClient.CustomViewCallback callback);

        public void onHideCustomView();

        /**
         * @return 是否已经处理url
         */
        public boolean shouldOverrideUrlLoading(WebView view, String url);


        /**
         * Called from CustomWebViewClient before the default page-start handling.
         */
        public void onPageStarted(WebView view, String url, Bitmap favicon);

        public void onScrollChanged(int l, int t, int oldl, int oldt);

    }


    public void init(Context context) {
        // Settings come first so that extraHeaders and the user agent exist before the clients are
        // attached.
        initSettings(context);

        this.chromeClient = new CustomChromeClient();
        this.viewClient = new CustomWebViewClient();
        this.setWebChromeClient(chromeClient);
        this.setWebViewClient(viewClient);

        DownloadHandler downloadHandler = new DownloadHandler();
        // Downloads are never handled inside the view; DownloadHandler passes them on.
        setDownloadListener(downloadHandler);
    }


}
