// Stand-in for Umeng analytics' com.umeng.analytics.MobclickAgent. Maven Central serves
// com.umeng.umsdk:common 9.8.9, which holds the real class, but its bytecode fails the JVM's verifier
// (VerifyError under Robolectric), and com.umeng.umsdk:analytics is not served. This one sends nothing:
// it keeps the event ids it is given, in order, in memory, where getEvents() reads them.
package com.umeng.analytics;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MobclickAgent {

    private static final List<String> events = Collections.synchronizedList(new ArrayList<>());

    public static void onEvent(Context context, String eventId) {
        events.add(eventId);
    }

    /** The event ids recorded so far, oldest first. */
    public static List<String> getEvents() {
        synchronized (events) {
            return new ArrayList<>(events);
        }
    }
}
