/*
 * Binds each bookmark into a list row. The row shows a numbered title coloured light_coffee,
 * followed by the bookmark's description with ideographic spaces, ASCII spaces and newlines
 * stripped out.
 */
package com.qy.novel.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import com.qy.novel.R;
import com.qy.novel.bean.BookMark;

import java.util.List;

public class BookMarkAdapter extends com.yuyh.easyadapter.abslistview.EasyLVAdapter<BookMark>{
    public BookMarkAdapter(Context context, List<BookMark> datas) {
        super(context, datas, R.layout.item_read_mark);
    }
    @Override
    public void convert(com.yuyh.easyadapter.abslistview.EasyLVHolder holder, int pos, BookMark data) {
        TextView tvMark = holder.getView(R.id.tvMarkItem);
        // Numbering starts at 1, so the row at position 0 reads "1. ", then the title, then a
        // colon.
        SpannableString markItem = new SpannableString((pos+1) + ". " + data.title + ": ");
        // The colour span covers the whole numbered prefix, from index 0 to its length.
        markItem.setSpan(new ForegroundColorSpan(ContextCompat.getColor(mContext, R.color.light_coffee)),
                0, markItem.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        tvMark.setText(markItem);
        // A null description leaves just the numbered title in the row.
        if (data.desc != null) {
            tvMark.append(data.desc.replaceAll("\u3000", "").replaceAll(" ", "").replaceAll("\n", ""));
        }
    }
}
