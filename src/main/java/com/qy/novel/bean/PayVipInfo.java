/*
 * One VIP purchase option from the vip_list array in ConfigInfo, bound by Gson. Prices, discount
 * and day count are kept as strings exactly as the JSON sends them. Callers must parse them before
 * doing arithmetic and handle text that isn't numeric.
 */
package com.qy.novel.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class PayVipInfo implements Serializable {

    private int id;
    private String name;
    private String discount;
    @SerializedName("money")
    private String money;
    /**
     * dayMoney is filled from the daily_price key.
     */
    @SerializedName("daily_price")
    private String dayMoney;
    private String day;

    /**
     * preferentialName and preferentialMoney come from their own snake_case keys and stay null
     * when absent.
     */
    @SerializedName("preferential_name")
    private String preferentialName;

    @SerializedName("preferential_money")
    private String preferentialMoney;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getDayMoney() {
        return dayMoney;
    }

    public void setDayMoney(String dayMoney) {
        this.dayMoney = dayMoney;
    }

    public String getDiscount() {
        return discount;
    }

    public void setDiscount(String discount) {
        this.discount = discount;
    }

    public String getDay() {
        return day;
    }

    public void setDay(String day) {
        this.day = day;
    }

    public String getPreferentialName() {
        return preferentialName;
    }

    public void setPreferentialName(String preferentialName) {
        this.preferentialName = preferentialName;
    }

    public String getPreferentialMoney() {
        return preferentialMoney;
    }

    public void setPreferentialMoney(String preferentialMoney) {
        this.preferentialMoney = preferentialMoney;
    }
}
