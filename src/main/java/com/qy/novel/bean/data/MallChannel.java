package com.qy.novel.bean.data;

/**
 * An entry of the book store's head row, read from the asset config/mall_channel.json.
 */
public class MallChannel {

    private String name;

    private String icon;

    public String getName() {
        return name;
    }

    public String getIcon() {
        return icon;
    }
}
