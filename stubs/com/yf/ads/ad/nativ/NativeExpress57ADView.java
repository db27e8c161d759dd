// Stand-in for the YF ad SDK's com.yf.ads.ad.nativ.NativeExpress57ADView (the SDK is served by no
// registry). The stand-in YfNativeExpressLoader never has an ad, so no such view is ever made.
package com.yf.ads.ad.nativ;

import android.content.Context;
import android.widget.FrameLayout;

public abstract class NativeExpress57ADView extends FrameLayout {

    protected NativeExpress57ADView(Context context) {
        super(context);
    }
}
