/*
 * User account and VIP status, mapped by Gson from the vip_info section of ConfigInfo. Int fields
 * default to 0 when their key is missing, and String fields default to null. Getters and setters
 * pass values through unchanged, with no validation.
 */
package com.qy.novel.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class UserInfo implements Serializable {


    private String avatar;

    @SerializedName("user_name")
    private String userName;


    @SerializedName("vip_type")
    private int vipType;

    @SerializedName("vip_name")
    private String vipName;

    /**
     * left is filled from left_day; 0 is also what a missing key gives.
     */
    @SerializedName("left_day")
    private int left;

    @SerializedName("device_id")
    private String deviceId;

    /**
     * isVip is an int flag, not a boolean, so compare it with the values the server sends.
     */
    @SerializedName("is_vip")
    private int isVip;

    @SerializedName("uid")
    private int uId;

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    /**
     * The accessor names getuId and setuId follow the field name uId, which is mapped from uid.
     */
    public int getuId() {
        return uId;
    }

    public void setuId(int uId) {
        this.uId = uId;
    }

    public int getVipType() {
        return vipType;
    }

    public void setVipType(int vipType) {
        this.vipType = vipType;
    }

    public String getVipName() {
        return vipName;
    }

    public void setVipName(String vipName) {
        this.vipName = vipName;
    }

    public int getLeft() {
        return left;
    }

    public void setLeft(int left) {
        this.left = left;
    }

    public int getIsVip() {
        return isVip;
    }

    public void setIsVip(int isVip) {
        this.isVip = isVip;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

}
