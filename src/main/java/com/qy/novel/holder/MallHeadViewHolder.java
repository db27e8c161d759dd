/*
 * Builds the mall page header: a banner ViewPager of books with a row of dot indicators, and a
 * four-column grid of channels. initView sizes the banner and attaches a listener that keeps the
 * selected dot in step with the page. bind creates a fresh BannerPagerAdapter on each call, jumps
 * to page 100 and rebuilds the dots, mapping any page to a dot by position modulo the dot count.
 * setClassifies forwards to the grid adapter, which is created lazily and reused.
 */
package com.qy.novel.holder;

import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.coder.mario.android.utils.DisplayUtils;
import com.qy.novel.R;
import com.qy.novel.adapter.BannerPagerAdapter;
import com.qy.novel.adapter.MallHeadAdapter;
import com.qy.novel.bean.data.BookInfo;
import com.qy.novel.bean.data.MallClassify;
import com.qy.novel.widget.BannerViewPager;

import java.util.List;

public class MallHeadViewHolder extends BaseViewHolder<List<BookInfo>>
{
    @BindView(R.id.mall_banner_view)
    protected BannerViewPager mViewPager;

    @BindView(R.id.mall_banner_cursor_layout)
    protected LinearLayout mCursorLayout;

    @BindView(R.id.recycler_view)
    protected RecyclerView mRecyclerView;

    private MallHeadAdapter adapter;
    /**
     * Given at construction and handed to each BannerPagerAdapter that bind creates.
     */
    private FragmentManager fragmentManager;


    public MallHeadViewHolder(ViewGroup parent, FragmentManager fragmentManager)
    {
        super(parent, R.layout.qy_item_mall_head);
        this.fragmentManager = fragmentManager;
    }


    @Override
    protected void initView()
    {
        // At 1080px this gives a height of (int) 430.77 = 430.
        int width = DisplayUtils.getScreenWidth(getContext());
        // banner height is a fixed fraction of the screen width
        int height = (int) (width * 0.39886364f);

        ViewGroup.LayoutParams params = mViewPager.getLayoutParams();
        // Width is the screen minus 12dp, e.g. 1080 - 36 = 1044 at density 3, while the height
        // above still derives from the full screen width.
        params.width = width - DisplayUtils.dpToPx(getContext(), 12);
        params.height = height;
        mViewPager.setLayoutParams(params);

        // Attached once here and kept across bind calls, because bind replaces only the adapter,
        // not the pager.
        mViewPager.addOnPageChangeListener(new CursorPageListener());

        GridLayoutManager layoutManager = new GridLayoutManager(
                getContext(), 4);
        mRecyclerView.setAdapter(getAdapter());
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setFocusableInTouchMode(false);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setFocusable(false);
    }


    private MallHeadAdapter getAdapter()
    {
        if(adapter == null)
        {
            // Created with the context on first use, so setClassifies and initView share one
            // instance.
            adapter = new MallHeadAdapter(getContext());
        }

        return adapter;
    }


    public void bind(List<BookInfo> books)
    {
        // A new adapter on each bind replaces the old one entirely, rather than updating it.
        BannerPagerAdapter adapter = new BannerPagerAdapter(fragmentManager);
        adapter.setBooks(books);

        mViewPager.setAdapter(adapter);
        // Jumps to page 100 without animation. The dot for it is found by the same 100 % count
        // rule used in updateCursor.
        mViewPager.setCurrentItem(100, false);

        updateCursor(books);
    }


    private void updateCursor(List<BookInfo> books)
    {
        // Removing old dots first keeps their count equal to the current books.
        mCursorLayout.removeAllViews();

        int width = DisplayUtils.dpToPx(getContext(), 14);
        int padding = DisplayUtils.dpToPx(getContext(), 4);
        // At least one dot is drawn: a null or empty list yields count 1, so the modulo below
        // never divides by zero.
        int count = Math.max(1, books == null ? 1 : books.size());

        for(int i=0 ; i<count ; i++)
        {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, width);
            ImageView cursorView = new ImageView(getContext());
            cursorView.setImageResource(R.drawable.qy_drawable_banner_index);
            cursorView.setLayoutParams(params);
            cursorView.setPadding(padding, padding, padding, padding);

            mCursorLayout.addView(cursorView);
        }

        // Page 100 maps to dot 100 % count; with 3 books that is dot 1.
        View currentView = mCursorLayout.getChildAt(100%count);

        if(currentView != null)
        {
            currentView.setSelected(true);
        }

        // Auto scroll starts only when at least one book exists.
        if(books != null && books.size() > 0)
        {
            mViewPager.startAutoScroll();
        }
    }


    public void  setClassifies(List<MallClassify> classifies)
    {
        getAdapter().setClassifies(classifies);
    }


    /**
     * Selects one dot and clears the others whenever the pager settles on a page.
     */
    private class CursorPageListener implements ViewPager.OnPageChangeListener
    {
        @Override
        public void onPageScrolled(int position, float offset, int offsetPixels)
        {

        }

        @Override
        public void onPageSelected(int position)
        {
            // Counts the dots actually on screen. With none yet, the loop never runs, so position
            // % count is never evaluated with zero.
            int count = mCursorLayout.getChildCount();

            for(int i=0 ; i<count ; i++)
            {
                View cursorView = mCursorLayout.getChildAt(i);

                if(cursorView != null)
                {
                    // For example, page 104 with 3 dots selects dot 104 % 3 = 2.
                    cursorView.setSelected(i == position%count);
                }
            }
        }

        @Override
        public void onPageScrollStateChanged(int state)
        {

        }
    }
}
