/*
 * Shows the loading state of a pager page; BaseViewHolder inflates the fixed layout.
 */
package com.qy.novel.holder;

import android.view.ViewGroup;

import com.qy.novel.R;

/**
 * desc:Pager加载界面
 */

public class PagerLoadingViewHolder extends BaseViewHolder{
    public PagerLoadingViewHolder(ViewGroup parent) {
        super(parent, R.layout.qy_item_pager_loading);
    }
}
