// Stand-in for Alipay's com.alipay.sdk.app.PayTask (the SDK is served by no registry). No payment can
// be made here: payV2 answers, like the real one, with a result map (resultStatus, memo, result), and
// its status is 6001, the user left without paying. Nothing is ever paid.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {

    public PayTask(Activity activity) {
    }

    public Map<String, String> payV2(String orderInfo, boolean showPayLoading) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", "6001");
        result.put("memo", "用户取消");
        result.put("result", "");
        return result;
    }
}
