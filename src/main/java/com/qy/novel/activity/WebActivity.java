/*
 * Hosts a web page in a QYWebView with pull-to-refresh, a simulated progress bar and back/close
 * buttons. Intent extras "url", "title" and "type" are read when the view is set up in initView,
 * and read again whenever onNewIntent delivers a new intent. Every load goes through loadPage,
 * which decides for each URL whether page script may reach the JsBridge. WebViewListener receives
 * page events, fills both title bars, drives the progress bar, records the current URL for refresh
 * and shows full-screen video in a dialog. One shared Handler runs the progress ticks (message
 * 100) and stops the refresh spinner (message 101), and onActivityResult passes file-chooser picks
 * back to the web view's pending upload callback.
 */
package com.qy.novel.activity;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.ClipData;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.qy.novel.AppConstants;
import com.qy.novel.R;
import com.qy.novel.utils.LogUtils;
import com.qy.novel.utils.ResourceUtils;
import com.qy.novel.utils.StringUtils;
import com.qy.novel.web.CustomChromeClient;
import com.qy.novel.web.JsBridge;
import com.qy.novel.web.QYWebView;

public class WebActivity extends BaseActivity {
    @BindView(R.id.srl_refresh)
    SwipeRefreshLayout mSwipeRefreshLayout;
    @BindView(R.id.progress_bar)
    ProgressBar mProgressBar;
    @BindView(R.id.qy_web)
    QYWebView mQyWebView;
    @BindView(R.id.tv_web_title)
    TextView mTvTitle;
    @BindView(R.id.tv_web_title1)
    TextView mTvWebTitle;
    @BindView(R.id.rl_top_bar)
    View mRlTopBar;
    @BindView(R.id.rl_tab_h5_title)
    View mRlTopH5Bar;

    private WebViewListener webViewListener;
    private JsBridge jsBridge;
    /**
     * Starts at the book API address, is replaced by the "url" extra and then by each URL reported
     * in onReceivedTitleAndUrl, so a refresh reloads the page last reported rather than the first
     * one opened.
     */
    private String url = AppConstants.getBookApiUrl();
    private String pageTitle;

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent must come before loadIntentExtras, or getIntent would still return the intent
        // that first started the activity and the new extras would be ignored.
        setIntent(intent);
        loadIntentExtras();
    }

    @Override
    protected void initView() {
        // The bridge is built once and reused; loadPage only attaches or detaches it under the
        // name "java_qy".
        jsBridge = new JsBridge(mActivity, mQyWebView);
        mSwipeRefreshLayout.setColorSchemeColors(ResourceUtils.getColor(mContext, R.color.colorPrimary));
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadPage(url);
                // The spinner is stopped by a fixed 500 ms timer rather than by the page finishing
                // its load.
                handler.sendEmptyMessageDelayed(101, 500);
            }
        });
        loadIntentExtras();
    }

    /**
     * Loads a page; the JS bridge is open to the site's own pages alone, from that page on.
     */
    private void loadPage(String pageUrl) {
        if (pageUrl != null && pageUrl.startsWith(AppConstants.getWebUrl())) {
            mQyWebView.addJavascriptInterface(jsBridge, "java_qy");
        } else {
            // Detaching happens before loadUrl because interface changes on a WebView take effect
            // from the next page load.
            mQyWebView.removeJavascriptInterface("java_qy");
        }
        mQyWebView.loadUrl(pageUrl);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_web;
    }

    private void loadIntentExtras() {
        // The listener is created once and reused across later intents, but it is registered again
        // on every call.
        if (webViewListener == null) {
            webViewListener = new WebViewListener();
        }
        mQyWebView.setOnQYWebViewCustomListener(webViewListener);
        // Without a "url" extra the previous url is kept, so a new intent lacking one simply
        // reloads the current page.
        if (getIntent().hasExtra("url")) {
            url = getIntent().getStringExtra("url");
        }
        if (getIntent().hasExtra("title")) {
            pageTitle = getIntent().getStringExtra("title");
            // An empty title leaves the current title in place; onReceivedTitleAndUrl fills the
            // bar later either way.
            if (!StringUtils.isEmpty(pageTitle)) {
                mTvTitle.setText(pageTitle);
            }
        }
        if (getIntent().hasExtra("type")) {
            // Type 1 hides the top bar and turns off pull-to-refresh, type 2 schedules
            // onDelayedTask after 5000 ms, type 3 turns off refresh and swaps in the H5 title bar;
            // 0 or any other value changes nothing.
            int type = getIntent().getIntExtra("type", 0);
            if (type == 1) {
                mRlTopBar.setVisibility(View.GONE);
                mSwipeRefreshLayout.setEnabled(false);
            } else if (type == 2) {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        onDelayedTask();
                    }
                }, 5000);
            } else if (type == 3) {
                mSwipeRefreshLayout.setEnabled(false);
                mRlTopH5Bar.setVisibility(View.VISIBLE);
                mRlTopBar.setVisibility(View.GONE);
            }
        }
        // The load comes after the listener is registered, so the first page's events already
        // reach it.
        loadPage(url);
    }

    /**
     * Runs 5 s after a page opened with type 2. No starter sends type 2, so nothing is done here.
     */
    protected void onDelayedTask() {
    }

    /**
     * Created with the activity on the main thread, so its messages run where the views may be
     * changed; message 100 is the next progress tick and 101 ends the refresh animation.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 100:
                    updateProgress();
                    break;
                case 101:
                    mSwipeRefreshLayout.setRefreshing(false);
                    break;
            }
        }
    };

    public class WebViewListener implements QYWebView.CustomViewListener {

        @Override
        public void onPageStarted(WebView webView, String url, Bitmap bitmap) {
            // Every new page restarts the bar at 0 and starts the tick chain, which updateProgress
            // keeps alive through message 100.
            mProgressBar.setVisibility(View.VISIBLE);
            mProgressBar.setProgress(0);
            updateProgress();
        }

        @Override
        public void onReceivedTitle(WebView webView, String title) {
            // The bar is hidden as soon as a title arrives, even if the page is still loading.
            mProgressBar.setVisibility(View.GONE);
        }

        @Override
        public void onProgressChanged(WebView webView, int newProgress) {
            setLoadProgress(newProgress);
        }


        @Override
        public void onScrollChanged(int l, int t, int oldl, int oldt) {

        }

        @Override
        public void onReceivedTitleAndUrl(WebView webView, String title, boolean flag, String pageUrl) {
            mTvTitle.setText(title);
            mTvWebTitle.setText(title);
            // Storing the reported URL is what lets a swipe refresh reload the page the user
            // navigated to.
            url = pageUrl;
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            LogUtils.logInfo("shouldOverrideUrlLoading :" + url);
            if (!StringUtils.isEmpty(url)) {
                loadPage(url);
            }
            // Every navigation is reloaded by this activity through loadPage, so the bridge
            // decision runs for each new URL; returning true keeps the web view from loading it a
            // second time, and an empty URL is dropped.
            return true;
        }

        /**
         * Holds the full-screen dialog between onShowCustomView and onHideCustomView; null until
         * the first show.
         */
        private Dialog customViewDialog;

        @Override
        public void onShowCustomView(View view, final WebChromeClient.CustomViewCallback callback) {
            LogUtils.logInfo("onShowCustomView");
            //横屏
            mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            // The full-screen element is placed in its own black full-screen dialog while the
            // screen is locked to landscape.
            customViewDialog = new Dialog(mActivity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
            view.setBackgroundColor(ResourceUtils.getColor(mContext, android.R.color.black));
            customViewDialog.setContentView(view);
            customViewDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                    // Dismissing the dialog in any way, the back key included, tells the web view
                    // that its custom view is gone.
                    callback.onCustomViewHidden();
                }
            });
            customViewDialog.show();
        }

        @Override
        public void onHideCustomView() {
            LogUtils.logInfo("onHideCustomView");
            if (mActivity != null) {
                //竖屏
                mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
            // The check makes a hide call without an earlier show, or after the dialog was already
            // dismissed, do nothing.
            if (customViewDialog != null && customViewDialog.isShowing()) {
                customViewDialog.dismiss();
            }
        }

    }

    @OnClick({R.id.iv_back, R.id.iv_back1})
    public void back(View view) {
        // Same rule as onBackPressed: step back through the page history first and close the
        // screen only when no history is left.
        if (canGoBackInWebView()) {
            goBackInWebView();
        } else {
            finish();
        }
    }

    @OnClick({R.id.iv_close, R.id.iv_close1})
    public void finish(View view) {
        finish();
    }

    @Override
    public void onBackPressed() {
        if (canGoBackInWebView()) {
            goBackInWebView();
        } else {
            finish();
        }
    }

    private void updateProgress() {
        // One step per tick, every 10 ms while at 80 or below and every 50 ms above it, stopping
        // at 98. From 0 that is 81 quick ticks (about 0.8 s) to reach 81, then 17 slow ticks
        // (about 0.85 s) to reach 98.
        int maxProgress = 98;
        int currProgress = mProgressBar.getProgress();
        if (currProgress < maxProgress) {
            if (currProgress > 80) {
                mProgressBar.setProgress(++currProgress);
                handler.sendEmptyMessageDelayed(100, 50);
            } else {
                mProgressBar.setProgress(++currProgress);
                handler.sendEmptyMessageDelayed(100, 10);
            }
        }
    }


    public void setLoadProgress(int progress) {
        int minProgress = 98;
        // Real progress of 98 or below is ignored so the simulated ticks keep the bar moving; 99
        // cancels pending ticks and shows 99, and 100 hides the bar.
        if (mProgressBar != null && progress > minProgress) {
            if (progress == 100) {
                mProgressBar.setVisibility(View.GONE);
            } else {
                handler.removeMessages(100);
                mProgressBar.setVisibility(View.VISIBLE);
                mProgressBar.setProgress(progress);
            }

        }
    }

    /**
     * webview是否可以返回
     */
    public boolean canGoBackInWebView() {
        return mQyWebView.canGoBack();
    }

    /**
     * webview返回
     */
    public void goBackInWebView() {
        mQyWebView.goBack();
    }

    @Override
    public void onResume() {
        super.onResume();

        // The web view is resumed and paused together with the activity.
        mQyWebView.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        mQyWebView.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Any page still loading is stopped once the screen is no longer visible.
        mQyWebView.stopLoading();
    }

    @Override
    public void onDestroy() {
        // The web view is destroyed before the activity's own teardown runs.
        if (mQyWebView != null) {
            mQyWebView.destroy();
        }
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Runs only for the file-chooser request while one of the two upload callbacks is pending;
        // the multi-file callback takes precedence over the single-URI one.
        if (requestCode == CustomChromeClient.FILE_CHOOSER_REQUEST &&
                (mQyWebView.uploadMessage != null || mQyWebView.uploadMessageAboveL != null)) {

            // A cancelled pick or a missing intent yields null, which still completes the pending
            // callback.
            Uri result = intent == null || resultCode != RESULT_OK ? null : intent.getData();
            if (mQyWebView.uploadMessageAboveL != null) {
                handleFileChooserResult(requestCode, resultCode, intent);
            } else if (mQyWebView.uploadMessage != null) {
                mQyWebView.uploadMessage.onReceiveValue(result);
                // Clearing the callback lets the next chooser request install a new one.
                mQyWebView.uploadMessage = null;
            }
        }
    }

    @TargetApi(21)
    private void handleFileChooserResult(int requestCode, int resultCode, Intent intent) {
        if (requestCode == CustomChromeClient.FILE_CHOOSER_REQUEST && mQyWebView.uploadMessageAboveL != null) {
            Uri[] results = null;

            // Cancel or no returned intent hands null to the callback, so the page's file input is
            // completed with no file.
            if (resultCode != RESULT_OK || intent == null) {
                results = null;
            } else {
                String dataString = intent.getDataString();
                ClipData clipData = intent.getClipData();
                // A multi-pick comes back as clip data, one URI per item.
                if (clipData != null) {
                    results = new Uri[clipData.getItemCount()];
                    for (int i = 0; i < clipData.getItemCount(); i++) {
                        ClipData.Item item = clipData.getItemAt(i);
                        results[i] = item.getUri();
                    }
                }

                // A data URI, when present, replaces the clip list, so the callback then receives
                // only that single URI; for example a result carrying a data URI and two clip
                // items reports one file.
                if (dataString != null) {
                    results = new Uri[]{Uri.parse(dataString)};
                }
            }

            mQyWebView.uploadMessageAboveL.onReceiveValue(results);
            // Cleared so a later chooser result does not reach an already answered callback.
            mQyWebView.uploadMessageAboveL = null;
        }
    }
}
