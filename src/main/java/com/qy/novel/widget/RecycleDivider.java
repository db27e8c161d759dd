/*
 * getItemOffsets reserves a gap after each item, and onDraw paints the drawable into that same
 * gap. Both ask isLast, so the final item gets neither a gap nor a divider. Nothing is reserved or
 * drawn until setDrawable has been given a non-null drawable.
 */
package com.qy.novel.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Draws the given drawable between the items of a list laid out in the given orientation
 * (LinearLayoutManager.VERTICAL or HORIZONTAL): under each item but the last in a vertical list,
 * right of it in a horizontal one, taking the drawable's height or width as the gap.
 */
public class RecycleDivider extends RecyclerView.ItemDecoration {

    private final int orientation;
    private Drawable drawable;
    private final Rect bounds = new Rect();

    public RecycleDivider(Context context, int orientation) {
        this.orientation = orientation;
    }

    public void setDrawable(Drawable drawable) {
        this.drawable = drawable;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // A view without a known adapter position counts as last, so it gets no gap.
        if (drawable == null || isLast(view, parent, state)) {
            outRect.set(0, 0, 0, 0);
        } else if (orientation == LinearLayoutManager.VERTICAL) {
            outRect.set(0, 0, 0, drawable.getIntrinsicHeight());
        } else {
            outRect.set(0, 0, drawable.getIntrinsicWidth(), 0);
        }
    }

    @Override
    public void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        if (drawable == null || parent.getLayoutManager() == null) {
            return;
        }
        for (int i = 0, count = parent.getChildCount(); i < count; i++) {
            View child = parent.getChildAt(i);
            if (isLast(child, parent, state)) {
                continue;
            }
            parent.getDecoratedBoundsWithMargins(child, bounds);
            if (orientation == LinearLayoutManager.VERTICAL) {
                // The divider fills the bottom of the item's decorated bounds, which is the gap
                // getItemOffsets reserved, and the translation keeps it with an item that is
                // animating. For example, a bounds bottom of 300 and an intrinsic height of 2 put
                // the divider from 298 to 300, across the width inside the padding.
                int bottom = bounds.bottom + Math.round(child.getTranslationY());
                drawable.setBounds(parent.getPaddingLeft(), bottom - drawable.getIntrinsicHeight(),
                        parent.getWidth() - parent.getPaddingRight(), bottom);
            } else {
                int right = bounds.right + Math.round(child.getTranslationX());
                drawable.setBounds(right - drawable.getIntrinsicWidth(), parent.getPaddingTop(),
                        right, parent.getHeight() - parent.getPaddingBottom());
            }
            drawable.draw(canvas);
        }
    }

    private boolean isLast(View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // With 5 items, position 4 and above count as last. NO_POSITION covers a view whose
        // adapter position is not known, such as one being removed.
        return position == RecyclerView.NO_POSITION || position >= state.getItemCount() - 1;
    }
}
