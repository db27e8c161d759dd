/*
 * Binds MallGroupHViewHolder's list and title fields to views of the inflated layout, and routes
 * clicks on the more button to onBtnLayoutMoreClicked. unbind nulls the fields and detaches that
 * click listener.
 */
package com.qy.novel.holder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.qy.novel.R;

public class MallGroupHViewHolder_ViewBinding implements Unbinder
{
    private MallGroupHViewHolder target;

    /**
     * Kept so that unbind can remove the listener installed here.
     */
    private View moreButton;

    @UiThread
    public MallGroupHViewHolder_ViewBinding(final MallGroupHViewHolder target, View source)
    {
        this.target = target;

        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view,
                "field 'mRecyclerView'", RecyclerView.class);

        target.mGroupNameView = Utils.findRequiredViewAsType(source, R.id.group_name_view,
                "field 'mGroupNameView'", TextView.class);

        // Looked up as a plain View, since only its click is needed. The quoted method name
        // appears in the error if the id is missing.
        View view = Utils.findRequiredView(source, R.id.btn_layout_more,
                "method 'onBtnLayoutMoreClicked'");

        moreButton = view;

        // ButterKnife's DebouncingOnClickListener ignores further clicks until the one it
        // delivered has cleared, so a quick double tap triggers one navigation.
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View source)
            {
                target.onBtnLayoutMoreClicked(source);
            }
        });
    }


    @Override
    @CallSuper
    public void unbind()
    {
        MallGroupHViewHolder _target = target;
        // A second unbind throws, because the first one already cleared target.
        if (_target == null) throw new IllegalStateException("Bindings already cleared.");
        target = null;

        _target.mRecyclerView = null;
        _target.mGroupNameView = null;

        // Removing the listener drops the anonymous class's reference to the holder.
        moreButton.setOnClickListener(null);
        moreButton = null;
    }
}
