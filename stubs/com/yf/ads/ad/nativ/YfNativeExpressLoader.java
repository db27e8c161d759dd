// Stand-in for the YF ad SDK's com.yf.ads.ad.nativ.YfNativeExpressLoader (the SDK is served by no
// registry). There is no ad here: load answers onNoAD on the main thread, so the screen goes on.
package com.yf.ads.ad.nativ;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class YfNativeExpressLoader {

    private final YfNativeExpressListener listener;

    public YfNativeExpressLoader(Context context, String appId, String posId, YfAdSize adSize,
                                 YfNativeExpressListener listener) {
        this.listener = listener;
    }

    public void load(int count) {
        new Handler(Looper.getMainLooper()).post(() -> listener.onNoAD(new YfAdError(-1, "no ad")));
    }
}
