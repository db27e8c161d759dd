// Stand-in for the YF ad SDK's com.yf.ads.ad.nativ.YfAdSize (the SDK is served by no registry): the
// size, in dp, asked of a native express ad.
package com.yf.ads.ad.nativ;

public class YfAdSize {

    private final int width;
    private final int height;

    public YfAdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
