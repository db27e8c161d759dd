/*
 * Connects MallHeadViewHolder's grid, banner pager and dot layout fields to views of the inflated
 * header, and nulls them again on unbind.
 */
package com.qy.novel.holder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.qy.novel.R;
import com.qy.novel.widget.BannerViewPager;

public class MallHeadViewHolder_ViewBinding implements Unbinder
{
    private MallHeadViewHolder target;

    @UiThread
    public MallHeadViewHolder_ViewBinding(MallHeadViewHolder target, View source)
    {
        this.target = target;

        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view,
                "field 'mRecyclerView'", RecyclerView.class);

        // The view must be a BannerViewPager, not just any ViewPager, or this throws with the
        // field name.
        target.mViewPager = Utils.findRequiredViewAsType(source, R.id.mall_banner_view,
                "field 'mViewPager'", BannerViewPager.class);

        target.mCursorLayout = Utils.findRequiredViewAsType(source, R.id.mall_banner_cursor_layout,
                "field 'mCursorLayout'", LinearLayout.class);
    }


    @Override
    @CallSuper
    public void unbind()
    {
        MallHeadViewHolder _target = target;
        // A second unbind throws, because the first one already cleared target.
        if (_target == null) throw new IllegalStateException("Bindings already cleared.");
        target = null;

        _target.mRecyclerView = null;
        _target.mViewPager = null;
        _target.mCursorLayout = null;
    }
}
