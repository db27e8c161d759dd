package com.qy.novel.widget.readview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;

import com.qy.novel.bean.ChapterInfo;

import java.util.List;

/**
 * Page turns that slide over: turning on, the page shown slides off to the left and uncovers the
 * next one; turning back, the previous page slides in from the left over it.
 */
public class OverlappedWidget extends BaseReadView {

    private final GradientDrawable shadow = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT,
            new int[]{0x55000000, Color.TRANSPARENT});

    public OverlappedWidget(Context context, String bookId, List<ChapterInfo> chapters, PageListener listener) {
        super(context, bookId, chapters, listener);
    }

    @Override
    protected boolean isAnimated() {
        return true;
    }

    @Override
    protected void drawTurn(Canvas canvas) {
        int width = getWidth();
        float offset = touchX - downX;
        float edge;
        if (turnNext) {
            offset = Math.max(-width, Math.min(0, offset));
            canvas.drawBitmap(targetBitmap, 0, 0, null);
            canvas.drawBitmap(currentBitmap, offset, 0, null);
            edge = width + offset;
        } else {
            offset = Math.max(0, Math.min(width, offset));
            canvas.drawBitmap(currentBitmap, 0, 0, null);
            canvas.drawBitmap(targetBitmap, offset - width, 0, null);
            edge = offset;
        }
        // A shadow falls from the sliding page's right edge onto the page under it.
        shadow.setBounds((int) edge, 0, (int) edge + dp(20), getHeight());
        shadow.draw(canvas);
    }
}
