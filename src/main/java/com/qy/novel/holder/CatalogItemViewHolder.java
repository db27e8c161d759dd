/*
 * Catalog row that shows one chapter's name with leading and trailing whitespace removed.
 */
package com.qy.novel.holder;

import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.qy.novel.R;
import com.qy.novel.bean.ChapterInfo;

public class CatalogItemViewHolder extends BaseViewHolder<ChapterInfo> {

    @BindView(R.id.text)
    protected TextView mTextView;

    public CatalogItemViewHolder(ViewGroup parent) {
        super(parent, R.layout.qy_item_catalog);
    }

    @Override
    public void bindItem(ChapterInfo item) {
        // A null chapter or an unbound text view skips the bind, leaving the previous text in
        // place.
        if (item != null && mTextView != null) {
            String name = item.getChapterName().trim();
            mTextView.setText(name);
        }
    }
}
