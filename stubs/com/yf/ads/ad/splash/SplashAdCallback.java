// Stand-in for the YF ad SDK's com.yf.ads.ad.splash.SplashAdCallback (the SDK is served by no registry).
package com.yf.ads.ad.splash;

public interface SplashAdCallback {
    void onAdTick(long millisUntilFinished);

    void onAdFailed(int error);

    void onAdDismissed();

    void onAdShown();

    void onAdFinished();
}
