// Stand-in for the YF ad SDK's com.yf.ads.ad.nativ.YfAdError (the SDK is served by no registry): the
// error that the stand-in loader hands to onNoAD.
package com.yf.ads.ad.nativ;

public class YfAdError {

    private final int errorCode;
    private final String errorMsg;

    public YfAdError(int errorCode, String errorMsg) {
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }
}
