/*
 * Top-level configuration read through Gson, with each section bound to a JSON key by
 * @SerializedName. Renaming a Java field is harmless, but editing a key string stops that section
 * from loading. Each field holds one nested section: version, user, payment, VIP price list, ads
 * and tab. Because the class is Serializable and is passed whole, every non-null nested object
 * must be serializable too, or Java serialization throws.
 */
package com.qy.novel.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class ConfigInfo implements Serializable {
    @SerializedName("app_version")
    private VersionInfo updateInfo;
    @SerializedName("vip_info")
    private UserInfo userInfo;
    @SerializedName("pay_setting")
    private PayInfo paySetting;
    /**
     * If vip_list is absent, this stays null rather than becoming an empty list, so callers must
     * check for null before iterating.
     */
    @SerializedName("vip_list")
    private List<PayVipInfo> vipRules;
    @SerializedName("ad_control")
    private AdConfigInfo adConfigInfo;
    @SerializedName("middle_tab_web")
    private TabInfo tabInfo;

    public VersionInfo getUpdateInfo() {
        return updateInfo;
    }

    public void setUpdateInfo(VersionInfo updateInfo) {
        this.updateInfo = updateInfo;
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }

    public PayInfo getPaySetting() {
        return paySetting;
    }

    public void setPaySetting(PayInfo paySetting) {
        this.paySetting = paySetting;
    }

    public List<PayVipInfo> getVipRules() {
        return vipRules;
    }

    public void setVipRules(List<PayVipInfo> vipRules) {
        this.vipRules = vipRules;
    }

    public AdConfigInfo getAdConfigInfo() {
        return adConfigInfo;
    }

    public void setAdConfigInfo(AdConfigInfo adConfigInfo) {
        this.adConfigInfo = adConfigInfo;
    }

    public TabInfo getTabInfo() {
        return tabInfo;
    }

    public void setTabInfo(TabInfo tabInfo) {
        this.tabInfo = tabInfo;
    }
}
