/*
 * Shows the empty state of a pager page; BaseViewHolder inflates the fixed layout.
 */
package com.qy.novel.holder;

import android.view.ViewGroup;

import com.qy.novel.R;

/**
 * desc:Pager空界面
 */

public class PagerEmptyViewHolder extends BaseViewHolder{
    public PagerEmptyViewHolder(ViewGroup parent) {
        super(parent, R.layout.qy_item_pager_empty);
    }
}
