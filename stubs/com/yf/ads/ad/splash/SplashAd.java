// Stand-in for the YF ad SDK's com.yf.ads.ad.splash.SplashAd (the SDK is served by no registry). Made,
// it fetches at once; there is no ad here, so it answers onAdFailed on the main thread and the splash
// goes on.
package com.yf.ads.ad.splash;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

public class SplashAd {

    public SplashAd(Activity activity, FrameLayout container, View skipView, String appId, String posId,
                    SplashAdCallback callback, int fetchDelay) {
        new Handler(Looper.getMainLooper()).post(() -> callback.onAdFailed(-1));
    }
}
