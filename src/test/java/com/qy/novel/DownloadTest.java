/*
 * Tests DownloadManager by running a download into AppConstants.rootDir and blocking on a latch
 * until a completion or error callback arrives. The helper returns the path the listener reports,
 * or null after an error. One test fetches the update apk named in the loaded config and checks
 * its MD5. The other serves a fixed random 40000-byte body from a local HttpServer and checks that
 * an existing 1000-byte part file ends up whole, whether or not the server honours the range.
 */
package com.qy.novel;

import android.os.Environment;

import com.qy.novel.bean.VersionInfo;
import com.qy.novel.download.DownloadError;
import com.qy.novel.download.DownloadListener;
import com.qy.novel.download.DownloadManager;
import com.qy.novel.utils.FileHashUtil;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.Random;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The update download: DownloadManager fetches the backend's apk into the app's folder. */
@RunWith(RobolectricTestRunner.class)
public class DownloadTest {

    /** Downloads the url into the app's folder and gives the path it reports. */
    private static String download(String url, String name, boolean replaceExisting, String md5) throws Exception {
        // Reports external storage as mounted before the download is started.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // The one-element array lets the anonymous listener hand the path back, and the latch
        // releases on the first callback that ends the download.
        String[] done = new String[1];
        CountDownLatch latch = new CountDownLatch(1);
        DownloadManager.getInstance().startDownload(RuntimeEnvironment.getApplication(), url,
                AppConstants.rootDir, name, replaceExisting, md5, "update", new DownloadListener() {
                    @Override
                    public void onProgress(String url, long downloaded, long total) {
                    }

                    @Override
                    public void onComplete(String url, String path) {
                        // Either success callback records the path, so the test passes whichever
                        // one the manager uses.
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
                        // An error releases the latch without a path, so download returns null.
                        latch.countDown();
                    }
                });
        // Fails the test if no callback arrives within 20 seconds.
        assertTrue(latch.await(20, TimeUnit.SECONDS));
        return done[0];
    }

    @Test
    public void updateDownloadWritesTheFile() throws Exception {
        TestBackend.get();
        AppContext.getInstance().fetchConfig();
        TestBackend.await(() -> AppContext.getInstance().getConfigInfo() != null);
        VersionInfo update = AppContext.getInstance().getConfigInfo().getUpdateInfo();
        // replaceExisting is true, and the MD5 from the config is passed along for the manager to
        // check.
        File file = new File(download(update.getDownloadUrl(), "man-install.apk", true, update.getAppMd5()));
        // The file lands directly under rootDir with the requested name.
        assertEquals(new File(AppConstants.rootDir, "man-install.apk"), file);
        assertEquals(update.getAppMd5(), FileHashUtil.computeMd5(file));
    }

    /** A part file resumes through a redirect with its range, and starts over where the range is ignored. */
    @Test
    public void aPartFileResumesThroughARedirectAndStartsOverWhenTheRangeIsIgnored() throws Exception {
        byte[] body = new byte[40000];
        // A fixed seed gives the same body on every run, so the bytes on disk can be compared
        // exactly.
        new Random(7).nextBytes(body);
        // The handlers run on the server's thread while the test thread reads the list, hence a
        // concurrent list.
        List<String> ranges = new CopyOnWriteArrayList<>();
        // Port 0 lets the system choose a free port, and base is built from the port actually
        // bound.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        String base = "http://127.0.0.1:" + server.getAddress().getPort();
        // /moved answers 302 with no body (length -1), pointing at /file.
        server.createContext("/moved", ex -> {
            ex.getResponseHeaders().set("Location", base + "/file");
            ex.sendResponseHeaders(302, -1);
            ex.close();
        });
        // The root context catches every other path, including /file and /whole.
        server.createContext("/", ex -> {
            String range = ex.getRequestHeaders().getFirst("Range");
            // Only /file honours Range: the regex keeps the digits before the dash, so
            // "bytes=1000-40000" gives 1000. /whole always starts from 0.
            int from = range != null && ex.getRequestURI().getPath().equals("/file") ? Integer.parseInt(range.replaceAll("\\D*(\\d+)-.*", "$1")) : 0;
            // Any Range header is logged with its path, whether honoured or not.
            if (range != null) ranges.add(ex.getRequestURI().getPath() + " " + range);
            // A resumed request gets 206 and the rest of the body, e.g. 39000 bytes from offset
            // 1000; otherwise 200 and all 40000 bytes.
            ex.sendResponseHeaders(from > 0 ? 206 : 200, body.length - from);
            try (OutputStream out = ex.getResponseBody()) {
                out.write(body, from, body.length - from);
            }
        });
        server.start();
        try {
            for (String path : new String[]{"/moved", "/whole"}) {
                // Gives partmoved.apk and partwhole.apk, one part file for each case.
                File part = new File(AppConstants.rootDir, "part" + path.substring(1) + ".apk");
                part.getParentFile().mkdirs();
                // The part file already holds the first 1000 bytes of the body.
                Files.write(part.toPath(), Arrays.copyOf(body, 1000));
                // replaceExisting is false, so the manager must keep the part file and ask for the
                // rest, and an empty MD5 is passed.
                assertEquals(part.getPath(), download(base + path, part.getName(), false, ""));
                // The file must equal the whole body in both cases: the redirected request
                // appended the remaining 39000 bytes, and the ignored range sent all 40000 from
                // the start.
                assertArrayEquals(path, body, Files.readAllBytes(part.toPath()));
            }
            // Proves the range survived the redirect and reached /file with the 1000 bytes already
            // on disk.
            assertTrue(ranges.toString(), ranges.contains("/file bytes=1000-40000"));
        } finally {
            server.stop(0);
        }
    }
}
