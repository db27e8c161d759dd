/*
 * setupWithViewPager builds one TextView tab per adapter page inside a single horizontal
 * LinearLayout and registers a page listener. Page selection recolours the tabs and scrolls the
 * chosen one to the middle. Page scrolling records the position and offset, so dispatchDraw can
 * slide the indicator between two tabs. A tap on a tab only moves the pager, whose listener then
 * does the selecting. setTabMode reapplies layout params to tabs that already exist, so it works
 * before or after setup, and a second setup detaches from the old pager first.
 */
package com.qy.novel.widget.qytab;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * One tab per page of a ViewPager, titled with the adapter's page titles, with a line under the
 * selected one. Tapping a tab shows its page; turning the pager selects its tab. In mode 0 the
 * tabs keep their own widths and scroll; in mode 1 they share the width equally.
 */
public class YJTabLayout extends HorizontalScrollView {

    private static final int COLOR_SELECTED = 0xFFF05B47;
    private static final int COLOR_NORMAL = 0xFF666666;

    private final LinearLayout tabStrip;
    private final Paint indicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int indicatorHeight;
    private final int tabPadding;

    private int tabMode = 0;
    private ViewPager viewPager;
    /**
     * The page the indicator starts from, and the fraction (0 to 1) of the way toward the next
     * page, as onPageScrolled reports them.
     */
    private int scrollPosition = 0;
    private float scrollOffset = 0;

    private final ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            scrollPosition = position;
            scrollOffset = positionOffset;
            // Redraws so the indicator follows the swipe while it happens.
            invalidate();
        }

        @Override
        public void onPageSelected(int position) {
            selectTab(position);
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    };

    public YJTabLayout(Context context) {
        this(context, null);
    }

    public YJTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        indicatorHeight = Math.round(2 * density);
        tabPadding = Math.round(16 * density);
        indicatorPaint.setColor(COLOR_SELECTED);
        setHorizontalScrollBarEnabled(false);
        setWillNotDraw(false);
        tabStrip = new LinearLayout(context);
        tabStrip.setOrientation(LinearLayout.HORIZONTAL);
        addView(tabStrip, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * 0: tabs as wide as their titles, scrolling when they don't fit; 1: tabs sharing the width.
     */
    public void setTabMode(int mode) {
        tabMode = mode;
        // Mode 1 stretches the strip to the viewport's width, so the weighted tabs have width to
        // share; mode 0 lets the strip be as wide as its tabs.
        setFillViewport(mode == 1);
        for (int i = 0; i < tabStrip.getChildCount(); i++) {
            tabStrip.getChildAt(i).setLayoutParams(tabLayoutParams());
        }
    }

    /**
     * Makes one tab per page of the pager's adapter and keeps tabs and pages in step.
     */
    public void setupWithViewPager(ViewPager pager) {
        if (viewPager != null) {
            viewPager.removeOnPageChangeListener(pageChangeListener);
        }
        viewPager = pager;
        tabStrip.removeAllViews();
        // A null pager leaves the layout empty and listening to nothing.
        if (pager == null) {
            return;
        }
        pager.addOnPageChangeListener(pageChangeListener);
        PagerAdapter adapter = pager.getAdapter();
        int count = adapter != null ? adapter.getCount() : 0;
        for (int i = 0; i < count; i++) {
            final int position = i;
            TextView tab = new TextView(getContext());
            tab.setText(adapter.getPageTitle(i));
            tab.setGravity(Gravity.CENTER);
            tab.setSingleLine(true);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            tab.setPadding(tabPadding, 0, tabPadding, 0);
            // Only moves the pager; the tab is selected when the listener's onPageSelected fires.
            tab.setOnClickListener(v -> viewPager.setCurrentItem(position));
            tabStrip.addView(tab, tabLayoutParams());
        }
        // Puts the indicator under the pager's current page, since no scroll event has come yet.
        scrollPosition = pager.getCurrentItem();
        scrollOffset = 0;
        selectTab(pager.getCurrentItem());
    }

    private LinearLayout.LayoutParams tabLayoutParams() {
        // In mode 1, zero width with weight 1 gives each tab an equal share; any other mode makes
        // the tab as wide as its title.
        return tabMode == 1
                ? new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1)
                : new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
    }

    private void selectTab(int position) {
        for (int i = 0; i < tabStrip.getChildCount(); i++) {
            View tab = tabStrip.getChildAt(i);
            tab.setSelected(i == position);
            ((TextView) tab).setTextColor(i == position ? COLOR_SELECTED : COLOR_NORMAL);
        }
        // A position with no tab gives null, so then every tab is only shown unselected, with
        // nothing scrolled.
        final View tab = tabStrip.getChildAt(position);
        if (tab != null) {
            // Brings the tab to the middle once it has been laid out.
            post(() -> smoothScrollTo(tab.getLeft() + tab.getWidth() / 2 - getWidth() / 2, 0));
        }
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        View tab = tabStrip.getChildAt(scrollPosition);
        if (tab == null) {
            return;
        }
        float left = tab.getLeft();
        float right = tab.getRight();
        View next = tabStrip.getChildAt(scrollPosition + 1);
        // Between pages, each edge moves in a straight line toward the next tab's edge: a left of
        // 0, a next left of 200 and an offset of 0.25 give 50.
        if (next != null && scrollOffset > 0) {
            left += (next.getLeft() - left) * scrollOffset;
            right += (next.getRight() - right) * scrollOffset;
        }
        canvas.drawRect(left, getHeight() - indicatorHeight, right, getHeight(), indicatorPaint);
    }
}
