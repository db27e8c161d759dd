/*
 * Payment settings mapped by Gson from the pay_setting section of ConfigInfo. Two int flags are
 * named for payment channels, plus a default_pay code and a feedback text.
 */
package com.qy.novel.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class PayInfo implements Serializable {

    /**
     * These flags are ints, not booleans; the values are stored exactly as received.
     */
    @SerializedName("is_weixin_pay")
    private int isWeixinPay;

    @SerializedName("is_ali_pay")
    private int isAliPay;

    @SerializedName("default_pay")
    private int defaultPay;

    /**
     * The Java name message differs from the JSON key feedback_message.
     */
    @SerializedName("feedback_message")
    private String message;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public int getIsWeixinPay() {
        return isWeixinPay;
    }

    public void setIsWeixinPay(int isWeixinPay) {
        this.isWeixinPay = isWeixinPay;
    }

    public int getIsAliPay() {
        return isAliPay;
    }

    public void setIsAliPay(int isAliPay) {
        this.isAliPay = isAliPay;
    }

    public int getDefaultPay() {
        return defaultPay;
    }

    public void setDefaultPay(int defaultPay) {
        this.defaultPay = defaultPay;
    }
}
