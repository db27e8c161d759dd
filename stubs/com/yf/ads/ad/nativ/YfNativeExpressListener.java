// Stand-in for the YF ad SDK's com.yf.ads.ad.nativ.YfNativeExpressListener (the SDK is served by no
// registry).
package com.yf.ads.ad.nativ;

import java.util.List;

public interface YfNativeExpressListener {
    void onNoAD(YfAdError adError);

    void onADLoaded(List<NativeExpress57ADView> adList);

    void onRenderFail(NativeExpress57ADView adView);

    void onRenderSuccess(NativeExpress57ADView adView);

    void onADClicked(NativeExpress57ADView adView);

    void onADClosed(NativeExpress57ADView adView);
}
