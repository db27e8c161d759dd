// Stand-in for the Tencent GDT ad SDK's com.qq.e.ads.nativ.NativeExpressADView (the SDK is served by no
// registry). The stand-in NativeExpressAD never has an ad, so no such view is ever made.
package com.qq.e.ads.nativ;

import android.content.Context;
import android.widget.FrameLayout;

public abstract class NativeExpressADView extends FrameLayout {

    protected NativeExpressADView(Context context) {
        super(context);
    }

    public abstract void render();
}
