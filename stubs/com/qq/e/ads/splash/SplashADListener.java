// Stand-in for the Tencent GDT ad SDK's com.qq.e.ads.splash.SplashADListener (the SDK is served by no
// registry).
package com.qq.e.ads.splash;

import com.qq.e.comm.util.AdError;

public interface SplashADListener {
    void onADDismissed();

    void onNoAD(AdError adError);

    void onADPresent();

    void onADClicked();

    void onADTick(long millisUntilFinished);
}
