/*
 * Fills a table-of-contents list with chapter names. The current chapter gets a red text colour
 * and an activated icon; every other row gets black text and a normal icon.
 */
package com.qy.novel.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.widget.TextView;

import com.qy.novel.R;
import com.qy.novel.bean.ChapterInfo;

import java.util.List;

public class ChapterTocAdapter extends com.yuyh.easyadapter.abslistview.EasyLVAdapter<ChapterInfo> {
    /**
     * A one-based chapter number: the row at pos matches it when pos + 1 equals it.
     */
    private int currentChapter;
    public ChapterTocAdapter(Context context, List<ChapterInfo> data, int curChapter) {
        super(context, data, R.layout.item_book_read_toc_list);
        currentChapter = curChapter;
    }
    public void setCurrentChapter(int currentChapter) {
        this.currentChapter = currentChapter;
        notifyDataSetChanged();
    }
    @Override
    public void convert(com.yuyh.easyadapter.abslistview.EasyLVHolder holder, int pos, ChapterInfo data) {
        final TextView tvItem = holder.getView(R.id.tvTocItem);
        tvItem.setText(data.getChapterName());
        final Drawable drawable;
        // For example, with currentChapter 3 the row at position 2 is highlighted.
        if (currentChapter == pos + 1) {
            tvItem.setTextColor(ContextCompat.getColor(mContext, R.color.light_red));
            drawable = ContextCompat.getDrawable(mContext, R.drawable.ic_toc_item_activated);
        } else {
            tvItem.setTextColor(ContextCompat.getColor(mContext, R.color.light_black));
            drawable = ContextCompat.getDrawable(mContext, R.drawable.ic_toc_item_normal);
        }
        // setCompoundDrawables draws nothing without bounds, so the bounds are first set to the
        // drawable's minimum size.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        tvItem.setCompoundDrawables(drawable, null, null, null);
    }
}
