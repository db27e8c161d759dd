package com.qy.novel;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import backend.Backend;
import butterknife.internal.DebouncingOnClickListener;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** One stand-in backend per sandbox on a free loopback port, which the "novel.backend" setting names. */
public final class TestBackend {
    private static Backend backend;

    /**
     * Also turns ButterKnife's click switch back on: a click turns it off until the main looper
     * runs, and a test that ends right after a click would leave it off for the next test.
     */
    public static synchronized Backend get() throws Exception {
        Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
        enabled.setAccessible(true);
        enabled.setBoolean(null, true);
        if (backend == null) {
            backend = Backend.start(0);
        }
        // Set on every call: each Robolectric sandbox has its own backend, and the setting is shared.
        System.setProperty("novel.backend", "http://127.0.0.1:" + backend.port() + "/");
        return backend;
    }

    /** Waits for the activity to start another, and takes that intent. */
    public static Intent next(Activity activity) throws InterruptedException {
        await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }

    /** The latest toast's text; ToastUtils' own toasts carry it in their view. */
    public static String toast() {
        Toast toast = ShadowToast.getLatestToast();
        View msg = toast == null || toast.getView() == null ? null : toast.getView().findViewById(R.id.tv_msg);
        return msg != null ? ((TextView) msg).getText().toString() : String.valueOf(ShadowToast.getTextOfLatestToast());
    }

    /**
     * Runs the main looper, 20 ms of its clock at a time, until the condition holds: for answers
     * that come back on the main thread and for the frames that lay them out.
     */
    public static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 250 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        assertTrue("timed out", condition.getAsBoolean());
    }
}
