package com.qy.novel.bean;

import java.util.Map;

/**
 * The outcome of an Alipay payV2 call, read from the map it returns.
 */
public class AuthResult {

    /**
     * "9000" when the payment went through.
     */
    private String resultStatus;

    /**
     * removeBrackets strips the braces Alipay may wrap a value in, as in "{9000}".
     */
    public AuthResult(Map<String, String> rawResult, boolean removeBrackets) {
        if (rawResult == null) {
            return;
        }
        resultStatus = rawResult.get("resultStatus");
        if (removeBrackets && resultStatus != null && resultStatus.startsWith("{") && resultStatus.endsWith("}")) {
            resultStatus = resultStatus.substring(1, resultStatus.length() - 1);
        }
    }

    public String getResultStatus() {
        return resultStatus;
    }
}
