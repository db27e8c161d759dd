/*
 * Shows the empty state for related books; BaseViewHolder inflates its fixed layout.
 */
package com.qy.novel.holder;

import android.view.ViewGroup;

import com.qy.novel.R;

/**
 * desc:界面空数据
 */

public class EmptyViewHolder extends BaseViewHolder{
    public EmptyViewHolder(ViewGroup parent) {
        super(parent, R.layout.qy_item_book_relate_empty);
    }
}
