/*
 * Exposes methods to page JavaScript through @JavascriptInterface: getters for device id, model,
 * OS version, app version and channel, plus actions that log, show a toast, close the activity or
 * open a URL in a new WebActivity. Most activity-based getters return an empty string when no
 * activity was given.
 */
package com.qy.novel.web;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.webkit.JavascriptInterface;

import com.qy.novel.AppContext;
import com.qy.novel.R;
import com.qy.novel.activity.BaseActivity;
import com.qy.novel.activity.WebActivity;
import com.qy.novel.utils.AppInfoUtil;
import com.qy.novel.utils.DeviceUtils;
import com.qy.novel.utils.LogUtils;
import com.qy.novel.utils.ToastUtils;

public class JsBridge {
    private BaseActivity activity;
    private QYWebView webView;


    public JsBridge(BaseActivity activity, QYWebView webView) {
        this.activity = activity;
        this.webView = webView;
    }

    @JavascriptInterface
    public void message(String str) {
        LogUtils.logInfo("message :" + str);
    }

    /**
     * 获取deviceId
     *
     * @return deviceId
     */
    @JavascriptInterface
    public String getDeviceID() {
        LogUtils.logInfo("getDeviceID");
        if (activity != null) {
            return DeviceUtils.getDeviceId(activity);
        }

        return "";
    }

    /**
     * 获取手机型号
     *
     * @return 手机型号
     */
    @JavascriptInterface
    public String getModel() {
        LogUtils.logInfo("getModel");
        return DeviceUtils.getModel();
    }

    /**
     * 获取app版本号
     *
     * @return app版本号
     */
    @JavascriptInterface
    public String getAppVersion() {
        LogUtils.logInfo("getAppVersion");
        if (activity != null) {
            return AppInfoUtil.getVersionName(activity);
        }
        return "";
    }

    /**
     * 获取系统版本号
     *
     * @return 系统版本号
     */
    @JavascriptInterface
    public String getOsVersion() {
        LogUtils.logInfo("getOsVersion");
        return DeviceUtils.getOsVersion();
    }

    /**
     * 获取app渠道
     *
     * @return app渠道
     */
    @JavascriptInterface
    public String getChannel() {
        LogUtils.logInfo("getChannel");
        if (activity != null) {
            return AppInfoUtil.getChannel(activity);
        }
        return "";
    }

    @JavascriptInterface
    public String getAppVersionName() {
        if (activity != null) {
            return AppInfoUtil.getVersionName(activity);
        } else {
            return "";
        }
    }

    @JavascriptInterface
    public String getUniqueDeviceId() {
        if (activity != null) {
            return DeviceUtils.getDeviceId(activity);
        }

        // Unlike getDeviceID, which returns "", this returns null when there is no activity, and
        // JavaScript sees that as null.
        return null;
    }

    //获取渠道
    @JavascriptInterface
    public String getChannelName() {
        // Uses the application context, so it works even when no activity was given.
        return AppInfoUtil.getChannel(AppContext.getInstance());
    }

    @JavascriptInterface
    public void close() {
        LogUtils.logInfo("close");
        if (activity != null) {
            // Finishing the hosting activity lets a page close its own screen.
            activity.finish();
        }
    }

    @JavascriptInterface
    public void toast(final String message) {
        LogUtils.logInfo("toast :" + message);
        // Bridge methods are called on a WebView background thread, so the toast is posted to the
        // main looper, where UI work must run.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                ToastUtils.showToast(message);
            }
        });
    }

    /**
     * Field initializers run in the constructor, so the handler exists before any bridge call even
     * though it is declared below toast.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());

    @JavascriptInterface
    public void openWebPage(String url) {
        LogUtils.logInfo("openWebPage :" + url);
        // The target page reaches WebActivity as the "url" extra, and the new screen slides in
        // from the right with no exit animation.
        Intent intent = new Intent(activity, WebActivity.class);
        intent.putExtra("url", url);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.slide_in_right, 0);
    }

}
