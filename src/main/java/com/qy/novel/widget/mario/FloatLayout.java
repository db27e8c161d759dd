/*
 * setAdapter fills the layout with one wrap-content child per non-null view. onMeasure walks the
 * visible children to count the lines they need and find the widest line, and onLayout repeats the
 * same walk to place them, so the two wrap tests must stay in step. Gone children take no space
 * and add no spacing. The gap is 8dp, worked out once from the screen density.
 */
package com.qy.novel.widget.mario;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * Lays the views its adapter gives out left to right, going on to a new line when the next one
 * does not fit in the width, with a small gap between views and between lines.
 */
public class FloatLayout extends ViewGroup {

    private final int spacing;

    public FloatLayout(Context context) {
        this(context, null);
    }

    public FloatLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 8dp in pixels, rounded: a density of 2.75 gives 22.
        spacing = Math.round(8 * context.getResources().getDisplayMetrics().density);
    }

    /**
     * Replaces the views shown with the adapter's, one per position.
     */
    public void setAdapter(Adapter adapter) {
        removeAllViews();
        if (adapter != null) {
            for (int i = 0, count = adapter.getCount(); i < count; i++) {
                View view = adapter.getView(i);
                if (view != null) {
                    addView(view, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
                }
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        // With no width limit every child stays on one line; otherwise the limit is the width
        // inside the padding.
        int maxWidth = widthMode == MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE
                : MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        int lineWidth = 0;
        int lineHeight = 0;
        int usedWidth = 0;
        int height = 0;
        for (int i = 0, count = getChildCount(); i < count; i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            int childWidth = child.getMeasuredWidth();
            int childHeight = child.getMeasuredHeight();
            // A child wraps only when the line already holds something, so a child wider than the
            // limit still gets a line of its own. For example, with a limit of 300, a line at 250
            // and spacing 22, a child of 40 gives 250 + 22 + 40 = 312, which is over 300, so it
            // starts a new line.
            if (lineWidth > 0 && lineWidth + spacing + childWidth > maxWidth) {
                height += lineHeight + spacing;
                lineWidth = 0;
                lineHeight = 0;
            }
            lineWidth += (lineWidth > 0 ? spacing : 0) + childWidth;
            lineHeight = Math.max(lineHeight, childHeight);
            usedWidth = Math.max(usedWidth, lineWidth);
        }
        // Adds the last line's height; each earlier line was added, with one spacing, when the
        // wrap happened.
        height += lineHeight;
        int width = widthMode == MeasureSpec.EXACTLY ? MeasureSpec.getSize(widthMeasureSpec)
                : usedWidth + getPaddingLeft() + getPaddingRight();
        if (widthMode == MeasureSpec.AT_MOST) {
            width = Math.min(width, MeasureSpec.getSize(widthMeasureSpec));
        }
        setMeasuredDimension(width,
                resolveSize(height + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int maxRight = r - l - getPaddingRight();
        int x = getPaddingLeft();
        int y = getPaddingTop();
        int lineHeight = 0;
        for (int i = 0, count = getChildCount(); i < count; i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            int childWidth = child.getMeasuredWidth();
            int childHeight = child.getMeasuredHeight();
            // x already carries the spacing added after the previous child, so this is the measure
            // pass's lineWidth + spacing + childWidth test, checked against the right edge inside
            // the padding.
            if (x > getPaddingLeft() && x + childWidth > maxRight) {
                x = getPaddingLeft();
                y += lineHeight + spacing;
                lineHeight = 0;
            }
            child.layout(x, y, x + childWidth, y + childHeight);
            x += childWidth + spacing;
            lineHeight = Math.max(lineHeight, childHeight);
        }
    }

    /**
     * Gives the views to show.
     */
    public interface Adapter {
        View getView(int position);

        int getCount();
    }
}
