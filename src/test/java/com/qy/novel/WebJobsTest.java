/*
 * Tests the app's web pages under Robolectric: WebActivity opened from the main screen's middle
 * tab, WebActivity given an address in its "url" extra, and AboutActivity. Page events are raised
 * by calling the WebViewClient and WebChromeClient that QYWebView registered, read back from its
 * ShadowWebView. The bridge registered as "java_qy" is called directly, as page scripts would call
 * it.
 */
package com.qy.novel;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.webkit.WebChromeClient;

import com.qy.novel.activity.AboutActivity;
import com.qy.novel.activity.MainActivity;
import com.qy.novel.activity.WebActivity;
import com.qy.novel.utils.DeviceUtils;
import com.qy.novel.web.JsBridge;
import com.qy.novel.web.QYWebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The web pages: the middle tab's page in WebActivity, and the about page. */
@RunWith(RobolectricTestRunner.class)
public class WebJobsTest {

    @Test
    public void theTabPageLoadsFollowsItsPageAndServesItsScripts() throws Exception {
        TestBackend.get();
        AppContext.getInstance().fetchConfig();
        // The middle tab needs the tab info from the config, so the main screen is built only once
        // it has arrived.
        TestBackend.await(() -> AppContext.getInstance().getTabInfo() != null);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.tab_middle).performClick();
        WebActivity web = Robolectric.buildActivity(WebActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        QYWebView page = web.findViewById(R.id.qy_web);
        ShadowWebView shadow = shadowOf(page);
        // The page loads the tab's H5 address with the tab title bar shown and pull-to-refresh
        // turned off.
        assertEquals(AppContext.getInstance().getTabInfo().getH5Url(), shadow.getLastLoadedUrl());
        assertEquals(View.VISIBLE, web.findViewById(R.id.rl_tab_h5_title).getVisibility());
        assertFalse(web.findViewById(R.id.srl_refresh).isEnabled());

        View progress = web.findViewById(R.id.progress_bar);
        shadow.getWebViewClient().onPageStarted(page, shadow.getLastLoadedUrl(), null);
        // The progress bar shows from the page's start until its title arrives, and the title then
        // shows in the bar.
        assertEquals(View.VISIBLE, progress.getVisibility());
        shadow.getWebChromeClient().onReceivedTitle(page, "精选专题");
        assertEquals(View.GONE, progress.getVisibility());
        assertTrue(StartTest.shows(web.getWindow().getDecorView(), "精选专题"));

        JsBridge js = (JsBridge) shadow.getJavascriptInterface("java_qy");
        // getDeviceID returns the same id as DeviceUtils.getDeviceId.
        assertEquals(DeviceUtils.getDeviceId(web), js.getDeviceID());
        js.toast("已加入书架");
        // The bridge's toast is posted to the main thread, so the looper runs before the check.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("已加入书架", ShadowToast.getTextOfLatestToast());
        js.openWebPage("http://127.0.0.1/h5/next.html");
        // openWebPage starts another screen with the address in its "url" extra.
        assertEquals("http://127.0.0.1/h5/next.html", shadowOf(web).getNextStartedActivity().getStringExtra("url"));
        shadow.getDownloadListener().onDownloadStart("http://127.0.0.1/f.apk", "", "", "", 1);
        // A download is started through the application, with the file's address as the intent's
        // data.
        assertEquals("http://127.0.0.1/f.apk", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getDataString());

        // A one-slot array lets the lambda store the chosen files.
        Uri[][] chosen = new Uri[1][];
        // The chooser returns true and starts the params' intent for a result under request code
        // 10000.
        assertTrue(shadow.getWebChromeClient().onShowFileChooser(page, uris -> chosen[0] = uris, new WebChromeClient.FileChooserParams() {
            public int getMode() { return MODE_OPEN; }
            public String[] getAcceptTypes() { return new String[]{"image/*"}; }
            public boolean isCaptureEnabled() { return false; }
            public CharSequence getTitle() { return null; }
            public String getFilenameHint() { return null; }
            public Intent createIntent() { return new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"); }
        }));
        ShadowActivity.IntentForResult chooser = shadowOf(web).getNextStartedActivityForResult();
        assertEquals(10000, chooser.requestCode);
        Uri file = Uri.parse("content://media/external/images/1");
        // A RESULT_OK answer holding one Uri reaches the callback as a one-element array.
        shadowOf(web).receiveResult(chooser.intent, Activity.RESULT_OK, new Intent().setData(file));
        assertArrayEquals(new Uri[]{file}, chosen[0]);
        js.close();
        assertTrue(web.isFinishing());
    }

    @Test
    public void onlyTheSitesOwnPagesGetTheBridgeAndANewAddressLoads() throws Exception {
        TestBackend.get();
        // An address under AppConstants.getWebUrl counts as the site's own page, so it gets the
        // bridge.
        String own = AppConstants.getWebUrl() + "html/about/aboutus.html";
        ActivityController<WebActivity> web = Robolectric.buildActivity(WebActivity.class, new Intent().putExtra("url", own)).setup();
        QYWebView page = web.get().findViewById(R.id.qy_web);
        ShadowWebView shadow = shadowOf(page);
        assertNotNull(shadow.getJavascriptInterface("java_qy"));
        // Following a link off the site loads it and takes the bridge away; a new intent with an
        // own address loads it and adds the bridge back.
        shadow.getWebViewClient().shouldOverrideUrlLoading(page, "http://other.example/page.html");
        assertEquals("http://other.example/page.html", shadow.getLastLoadedUrl());
        assertNull(shadow.getJavascriptInterface("java_qy"));
        web.newIntent(new Intent().putExtra("url", own));
        assertEquals(own, shadow.getLastLoadedUrl());
        assertNotNull(shadow.getJavascriptInterface("java_qy"));
    }

    @Test
    public void aboutLoadsItsPageAndShowsTheProgressOnlyWhileItLoads() throws Exception {
        TestBackend.get();
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        QYWebView page = about.findViewById(R.id.QYWebView);
        String url = shadowOf(page).getLastLoadedUrl();
        // The about address is served by the test backend; reading it directly checks the page's
        // title.
        try (InputStream in = new URL(url).openStream()) {
            assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("<title>关于我们</title>"));
        }
        shadowOf(page).getWebViewClient().onPageStarted(page, url, null);
        // The loading indicator shows from the page's start until its title arrives.
        assertTrue(about.isLoadingShowing());
        shadowOf(page).getWebChromeClient().onReceivedTitle(page, "关于我们");
        assertFalse(about.isLoadingShowing());
    }
}
