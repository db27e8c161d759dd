// Stand-in for the Tencent GDT ad SDK's com.qq.e.ads.splash.SplashAD (the SDK is served by no registry).
// Made, it fetches at once; there is no ad here, so it answers onNoAD on the main thread and the splash
// goes on.
package com.qq.e.ads.splash;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.qq.e.comm.util.AdError;

public class SplashAD {

    public SplashAD(Activity activity, ViewGroup container, View skipContainer, String appId, String posId,
                    SplashADListener listener, int fetchDelay) {
        new Handler(Looper.getMainLooper()).post(() -> listener.onNoAD(new AdError(5004, "no ad")));
    }
}
