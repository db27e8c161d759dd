/*
 * Starts the app as the launcher does and follows it to the main screen, checking that
 * TestBackend's data shows on the update window, the shelf tab and the store tab, then saves a PNG
 * of the screen. shows is a recursive text search over visible views, and StoreJobsTest and
 * ShelfJobsTest use it too.
 */
package com.qy.novel;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.qy.novel.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The start: the launcher activity against the stand-in backend, the splash's hand-over, and the
 * main screen's update window and its shelf and store tabs with the backend's books. It leaves a screenshot of the main
 * screen at target/main-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest {

    /**
     * Depth-first: a view that is not VISIBLE hides its whole subtree, so text under an invisible
     * or gone parent is not found. It returns true at the first TextView whose text contains the
     * string, searching children in index order, and false for a group with no match.
     */
    static boolean shows(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return false;
        }
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void splashHandsOverToTheMainScreenWithTheBackendsBooks() throws Exception {
        TestBackend.get();
        // Both permissions are granted before launch, so the splash runs with them.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The launcher class is read from the launch intent rather than named, so the test follows
        // whatever the manifest declares.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Activity splash = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
        TestBackend.await(() -> shadowOf(splash).peekNextStartedActivity() != null);
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());

        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, next).setup();
        // The update window is a popup whose content shows "v1.1.0".
        TestBackend.await(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null
                && shows(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), "v1.1.0"));
        View root = controller.get().getWindow().getDecorView();
        // The shelf tab shows the backend's books; the store tab is then selected and checked the
        // same way.
        TestBackend.await(() -> shows(root, "青岚问道") && shows(root, "晚风知我意"));
        controller.get().findViewById(R.id.tab_mall).performClick();
        TestBackend.await(() -> shows(root, "主编力荐") && shows(root, "大唐驿丞"));

        // The bitmap takes the laid-out root's size; the path is relative to the working
        // directory.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File("target/main-screen.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: " + file.getAbsolutePath());
    }
}
