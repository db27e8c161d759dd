/*
 * Supplies the read view's no-animation mode: isAnimated reports false, and drawTurn paints only
 * the current page with no in-between frames.
 */
package com.qy.novel.widget.readview;

import android.content.Context;
import android.graphics.Canvas;

import com.qy.novel.bean.ChapterInfo;

import java.util.List;

/**
 * Page turns without animation: the new page shows at once.
 */
public class NoAimWidget extends BaseReadView {

    public NoAimWidget(Context context, String bookId, List<ChapterInfo> chapters, PageListener listener) {
        super(context, bookId, chapters, listener);
    }

    @Override
    protected boolean isAnimated() {
        return false;
    }

    @Override
    protected void drawTurn(Canvas canvas) {
        // Touch offsets are ignored here, so a turn is never drawn part-way.
        drawPage(canvas, current, pageIndex);
    }
}
