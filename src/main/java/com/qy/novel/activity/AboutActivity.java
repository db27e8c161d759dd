/*
 * Shows the about page in the app's custom web view. The page is loaded only after the first
 * layout pass, from a fixed path under the configured web base URL. The web view's listener shows
 * a progress indicator when a page starts and hides it when a title arrives; its other callbacks
 * do nothing. The back image just finishes the activity.
 */
package com.qy.novel.activity;

import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewTreeObserver;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import butterknife.BindView;

import com.qy.novel.AppConstants;
import com.qy.novel.R;
import com.qy.novel.web.QYWebView;

public class AboutActivity extends BaseActivity
{
    @BindView(R.id.QYWebView)
    QYWebView webView;

    @Override
    protected void initView()
    {
        findViewById(R.id.img_back).setOnClickListener(v -> {
            finish();
        });
        // Loading waits for the first global layout, when the web view has already been laid out
        // on screen.
        webView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener()
        {
            @Override
            public void onGlobalLayout()
            {
                // The listener removes itself first, so later layout passes do not load the page
                // again or attach another set of callbacks.
                webView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                webView.loadUrl(AppConstants.getWebUrl() + "html/about/aboutus.html");
                webView.setOnQYWebViewCustomListener(new QYWebView.CustomViewListener()
                {
                    @Override
                    public boolean shouldOverrideUrlLoading(WebView view, String url)
                    {
                        // Returns false for every URL, so this listener never takes over a
                        // navigation.
                        return false;
                    }

                    @Override
                    public void onPageStarted(WebView view, String url, Bitmap favicon)
                    {
                        showProgress();
                    }

                    @Override
                    public void onProgressChanged(WebView view, int newProgress)
                    {

                    }

                    @Override
                    public void onReceivedTitle(WebView view, String title)
                    {
                        // The title can arrive after the activity has started to finish; the
                        // isAlive check keeps hideProgress off an activity that is no longer
                        // alive.
                        if (isAlive()) {
                            hideProgress();
                        }
                    }

                    @Override
                    public void onShowCustomView(View view, WebChromeClient.CustomViewCallback callback)
                    {

                    }

                    @Override
                    public void onHideCustomView()
                    {

                    }

                    @Override
                    public void onReceivedTitleAndUrl(WebView view, String title, boolean flag, String url)
                    {

                    }

                    @Override
                    public void onScrollChanged(int l, int t, int oldl, int oldt)
                    {

                    }
                });
            }
        });
    }

    @Override
    protected int getLayoutId()
    {
        return R.layout.activity_about;
    }
}
