/*
 * Catalog row that shows a given message in its hint TextView; bindItem passes the CharSequence
 * through unchanged, so any styled spans are kept.
 */
package com.qy.novel.holder;

import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.qy.novel.R;

public class CatalogErrorViewHolder extends BaseViewHolder<CharSequence> {

    @BindView(R.id.hint)
    protected TextView mTextView;

    public CatalogErrorViewHolder(ViewGroup parent) {
        super(parent, R.layout.qy_item_catalog_error);
    }

    @Override
    public void bindItem(CharSequence item) {
        mTextView.setText(item);
    }
}
