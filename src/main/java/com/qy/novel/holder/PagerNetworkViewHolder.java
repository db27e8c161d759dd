/*
 * Shows the network-error state of a pager page; BaseViewHolder inflates the fixed layout.
 */
package com.qy.novel.holder;

import android.view.ViewGroup;

import com.qy.novel.R;

/**
 * desc:Pager网络错误界面
 */

public class PagerNetworkViewHolder extends BaseViewHolder{
    public PagerNetworkViewHolder(ViewGroup parent) {
        super(parent, R.layout.qy_item_pager_network);
    }
}
