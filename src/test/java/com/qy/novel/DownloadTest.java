package com.qy.novel;

import android.os.Environment;

import com.qy.novel.bean.VersionInfo;
import com.qy.novel.download.DownloadError;
import com.qy.novel.download.DownloadListener2;
import com.qy.novel.download.DownloadManager;
import com.qy.novel.utils.FileHashUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The update download: DownloadManager fetches the backend's apk into the app's folder. */
@RunWith(RobolectricTestRunner.class)
public class DownloadTest {

    @Test
    public void updateDownloadWritesTheFile() throws Exception {
        TestBackend.get();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        AppContext.getInstance().fetchConfig();
        TestBackend.await(() -> AppContext.getInstance().getConfigInfo() != null);
        VersionInfo update = AppContext.getInstance().getConfigInfo().getUpdateInfo();
        String[] done = new String[1];
        CountDownLatch latch = new CountDownLatch(1);
        DownloadManager.getInstance().startDownload(RuntimeEnvironment.getApplication(), update.getDownloadUrl(),
                AppConstants.rootDir, "man-install.apk", true, update.getAppMd5(), "update", new DownloadListener2() {
                    @Override
                    public void onProgress(String url, long downloaded, long total) {
                    }

                    @Override
                    public void onComplete(String url, String path) {
                        done[0] = path;
                        latch.countDown();
                    }

                    @Override
                    public void onDownloaded(String url, File file) {
                        done[0] = file.getPath();
                        latch.countDown();
                    }

                    @Override
                    public void onError(String url, DownloadError error) {
                        latch.countDown();
                    }
                });
        assertTrue(latch.await(20, TimeUnit.SECONDS));
        File file = new File(done[0]);
        assertEquals(new File(AppConstants.rootDir, "man-install.apk"), file);
        assertEquals(update.getAppMd5(), FileHashUtil.computeMd5(file));
    }
}
