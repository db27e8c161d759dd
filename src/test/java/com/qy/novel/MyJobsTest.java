/*
 * Covers the my tab, the settings screen, the app update flow and the user reports. setUp calls
 * TestBackend.get(), marks external storage as mounted and deletes any man-install.apk left under
 * AppConstants.rootDir, so each update test starts without a downloaded file. The update popup is
 * reached as the application's latest popup window and confirmed by commit(), which drains the
 * main looper first. Reports are checked by skipping the ones that were counted before the action.
 */
package com.qy.novel;

import android.Manifest;
import android.app.Dialog;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.qy.novel.activity.MainActivity;
import com.qy.novel.activity.ReadActivity;
import com.qy.novel.activity.SettingActivity;
import com.qy.novel.activity.SplashActivity;
import com.qy.novel.activity.VipCenterActivity;
import com.qy.novel.activity.WebActivity;
import com.qy.novel.bean.ConfigInfo;
import com.qy.novel.bean.data.BookInfo;
import com.qy.novel.utils.DeviceUtils;
import com.qy.novel.utils.FileUtil;
import com.qy.novel.utils.UpdateUtil;
import com.qy.novel.widget.readview.PageWidget;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;

import backend.Backend;

import static com.qy.novel.TestBackend.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.RuntimeEnvironment.getApplication;
import static org.robolectric.Shadows.shadowOf;

/** The my tab, settings, the app update and the reports, against the stand-in backend. */
@RunWith(RobolectricTestRunner.class)
public class MyJobsTest {
    /**
     * The file the update is downloaded to, deleted before each test.
     */
    private File apk;
    private Backend backend;

    @Before
    public void setUp() throws Exception {
        backend = TestBackend.get();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        apk = new File(AppConstants.rootDir, "man-install.apk");
        apk.delete();
    }

    private static PopupWindow popup() {
        // The most recently shown popup, or null when there is none.
        return shadowOf(getApplication()).getLatestPopupWindow();
    }

    private static void commit() {
        // Drains the main looper before the confirm button is clicked.
        shadowOf(Looper.getMainLooper()).idle();
        popup().getContentView().findViewById(R.id.pop_update_notification_btn_commit).performClick();
    }

    @Test
    public void myTabShowsTheUserOpensItsPagesAndSetsThePageTurnTheReaderUses() throws Exception {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        main.findViewById(R.id.tab_my).performClick();
        View root = main.getWindow().getDecorView();
        // Before the config arrives, the tab shows the device's default user name.
        TestBackend.await(() -> StartTest.shows(root, DeviceUtils.getDefaultUserName(main)));
        AppContext.getInstance().fetchConfig();
        TestBackend.await(() -> AppContext.getInstance().getUserInfo() != null);
        // Pausing and resuming makes the tab read the user again, which brings the loaded name and
        // a bitmap avatar.
        controller.pause().resume();
        ImageView avatar = main.findViewById(R.id.img_user_icon);
        TestBackend.await(() -> StartTest.shows(root, "书友10001") && avatar.getDrawable() instanceof BitmapDrawable);

        // Rows and pages are parallel arrays: tapping each row must start the page at the same
        // index.
        int[] rows = {R.id.layout_vip_item, R.id.layout_connect_us_item, R.id.layout_setting_item};
        Class<?>[] pages = {VipCenterActivity.class, WebActivity.class, SettingActivity.class};
        for (int i = 0; i < rows.length; i++) {
            main.findViewById(rows[i]).performClick();
            assertEquals(pages[i].getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        }

        main.findViewById(R.id.layout_change_page_style_item).performClick();
        android.support.v7.app.AlertDialog dialog = (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
        // Picks item 1 of the page style dialog; the reader opened next for book 101 must then use
        // a PageWidget.
        dialog.getListView().performItemClick(dialog.getListView().getChildAt(1), 1, 1);
        BookInfo book = new BookInfo();
        book.setId("101");
        ReadActivity.start(main, book);
        ReadActivity reader = Robolectric.buildActivity(ReadActivity.class, shadowOf(main).getNextStartedActivity()).create().get();
        assertTrue(((ViewGroup) reader.findViewById(R.id.flReadWidget)).getChildAt(0) instanceof PageWidget);
    }

    @Test
    public void settingsShowTheCacheVersionAndDeviceCleanTheCacheAndKnowTheLatestVersion() throws Exception {
        // The installed version code becomes 2, so the check below finds nothing newer.
        shadowOf(getApplication().getPackageManager()).getInternalMutablePackageInfo(getApplication().getPackageName()).versionCode = 2;
        new File(AppConstants.cacheDir).mkdirs();
        // 2048 plus 1024 bytes make 3072, which the screen shows as 3KB.
        Files.write(Paths.get(AppConstants.cacheDir, "a"), new byte[2048]);
        Files.write(new File(getApplication().getCacheDir(), "b").toPath(), new byte[1024]);
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        View root = settings.getWindow().getDecorView();
        assertTrue(StartTest.shows(root, "3KB") && StartTest.shows(root, "1.0.0"));
        assertTrue(StartTest.shows(root, "设备ID : " + DeviceUtils.getDeviceId(settings)));
        settings.findViewById(R.id.layout_clean_cache).performClick();
        TestBackend.await(() -> "缓存已经清理完毕".equals(toast()));
        // Cleaning removes the files in both the app's cache folder and the system cache
        // directory.
        assertFalse(new File(AppConstants.cacheDir, "a").exists() || new File(getApplication().getCacheDir(), "b").exists());
        // The size label must match the size of whatever is left, recomputed with the same
        // helpers.
        assertEquals(FileUtil.formatSize(FileUtil.getDirSize(new File(AppConstants.cacheDir)) + FileUtil.getDirSize(getApplication().getCacheDir())),
                ((TextView) settings.findViewById(R.id.tv_cache_size)).getText().toString());
        settings.findViewById(R.id.layout_check_version).performClick();
        TestBackend.await(() -> "当前已是最新版本".equals(toast()));
        settings.findViewById(R.id.layout_about_us).performClick();
        assertEquals(WebActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void checkVersionDownloadsVerifiesAndInstallsTheNewerApk() throws Exception {
        int reports = backend.reports().size();
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        settings.findViewById(R.id.layout_check_version).performClick();
        // With the installed version unchanged, the check shows the update popup with its version,
        // size and notes.
        TestBackend.await(() -> popup() != null && popup().isShowing());
        View window = popup().getContentView();
        assertTrue(StartTest.shows(window, "v1.1.0") && StartTest.shows(window, "0.6KB") && StartTest.shows(window, "修复已知问题"));
        // The first confirm asks for write access to external storage.
        commit();
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, shadowOf(settings).getLastRequestedPermission().requestedPermissions[0]);
        shadowOf(getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        // Grants both permissions and delivers the result for request code 257, where 0 means
        // granted.
        settings.onRequestPermissionsResult(257, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[]{0});
        // Drops any activity recorded so far, so the later check sees only what the update starts.
        shadowOf(settings).getNextStartedActivity();
        commit();
        // Declining in the confirmation dialog must leave no dialog showing.
        ShadowAlertDialog.getLatestAlertDialog().getButton(android.app.AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowDialog.getShownDialogs().stream().noneMatch(Dialog::isShowing));
        settings.findViewById(R.id.layout_check_version).performClick();
        TestBackend.await(() -> popup().isShowing());
        commit();
        // Accepting downloads the apk and starts an intent carrying the package-archive type.
        ShadowAlertDialog.getLatestAlertDialog().getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
        TestBackend.await(() -> shadowOf(settings).peekNextStartedActivity() != null);
        assertEquals("application/vnd.android.package-archive", shadowOf(settings).getNextStartedActivity().getType());
        // The download is also reported under route "api/appdown".
        TestBackend.await(() -> backend.reports().stream().skip(reports).anyMatch(r -> "api/appdown".equals(r.get("route"))));
    }

    @Test
    public void aForcedUpdateStaysAndAnApkWithAWrongMd5IsRefused() throws Exception {
        shadowOf(getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        // Version code 2 with update_type 1 makes the update forced, and the MD5 is one no file
        // will match.
        AppContext.getInstance().setConfigInfo(AppContext.getInstance().getGson().fromJson("{'app_version':{'version_code':2,"
                + "'update_type':1,'app_md5':'0','download_url':'http://127.0.0.1/u.apk'}}", ConfigInfo.class));
        // Puts an apk in the download path, so the popup offers to install it directly.
        Files.copy(Paths.get("stubs/backend/update.apk"), apk.toPath());
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        UpdateUtil.checkUpdate(settings, settings.findViewById(R.id.layout_check_version)).start();
        View window = popup().getContentView();
        assertTrue(StartTest.shows(window, "版本过低，点击安装"));
        // A forced update hides the close button.
        assertFalse(window.findViewById(R.id.pop_update_notification_btn_close).isShown());
        commit();
        // The MD5 mismatch deletes the file with a toast and starts no install, and the popup
        // stays, now offering to update.
        assertEquals("旧版本安装包已删除", toast());
        assertFalse(apk.exists());
        assertNull(shadowOf(settings).getNextStartedActivity());
        assertTrue(StartTest.shows(window, "版本过低，立刻更新") && popup().isShowing());
    }

    @Test
    public void theSplashReportsTheUser() throws Exception {
        int reports = backend.reports().size();
        // Creating the splash alone must send a report with route "api/useradd".
        Robolectric.buildActivity(SplashActivity.class).create();
        TestBackend.await(() -> backend.reports().stream().skip(reports).anyMatch(r -> "api/useradd".equals(r.get("route"))));
    }
}
