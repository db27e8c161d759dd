// Stand-in for the Tencent GDT ad SDK's com.qq.e.ads.nativ.ADSize (the SDK is served by no registry):
// the size, in dp, asked of a native express ad.
package com.qq.e.ads.nativ;

public class ADSize {

    private final int width;
    private final int height;

    public ADSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
