/*
 * Holds an advertisement row; BaseViewHolder inflates its fixed layout and runs the init hooks.
 */
package com.qy.novel.holder;

import android.view.ViewGroup;

import com.qy.novel.R;

/**
 * desc: 广告条目
 */

public class AdvertisementViewHolder extends BaseViewHolder{

    public AdvertisementViewHolder(ViewGroup parent) {
        super(parent, R.layout.qy_item_mall_advertisement);
    }
}
