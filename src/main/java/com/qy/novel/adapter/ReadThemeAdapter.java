/*
 * Lists reading themes. Each row's background is painted from its theme, and the selected marker
 * is shown only on the row at selectedPosition.
 */
package com.qy.novel.adapter;

import android.content.Context;

import com.qy.novel.R;
import com.qy.novel.bean.ReadTheme;
import com.qy.novel.core.ThemeHelper;

import java.util.List;

public class ReadThemeAdapter extends com.yuyh.easyadapter.abslistview.EasyLVAdapter<ReadTheme>{
    private int selectedPosition = 0;
    public ReadThemeAdapter(Context context, List<ReadTheme> data, int selectedPosition) {
        super(context, data, R.layout.item_read_theme);
        this.selectedPosition = selectedPosition;
    }
    @Override
    public void convert(com.yuyh.easyadapter.abslistview.EasyLVHolder holder, int pos, ReadTheme data) {
        // A null entry leaves the row's views as they were from their previous binding.
        if (data == null) return;
        ThemeHelper.applyThemeBackground(data.theme,holder.getView(R.id.ivThemeBg));
        if (selectedPosition == pos) {
            holder.setVisible(R.id.ivSelected, true);
        } else {
            holder.setVisible(R.id.ivSelected, false);
        }
    }
    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        // Rebinds all rows, so the old marker is hidden and the new one is shown.
        notifyDataSetChanged();
    }

}
