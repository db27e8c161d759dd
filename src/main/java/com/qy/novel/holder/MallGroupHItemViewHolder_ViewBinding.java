/*
 * Connects MallGroupHItemViewHolder's cover and name fields to views of an inflated item, and
 * nulls them again on unbind.
 */
package com.qy.novel.holder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.qy.novel.R;

public class MallGroupHItemViewHolder_ViewBinding implements Unbinder
{
    private MallGroupHItemViewHolder target;

    @UiThread
    public MallGroupHItemViewHolder_ViewBinding(MallGroupHItemViewHolder target, View source)
    {
        this.target = target;

        // findRequiredViewAsType throws if the id is missing or the view has another type, and the
        // quoted field name goes into that error message.
        target.mCoverView = Utils.findRequiredViewAsType(source, R.id.book_cover_view,
                "field 'mCoverView'", ImageView.class);

        target.mNameView = Utils.findRequiredViewAsType(source, R.id.book_name_view,
                "field 'mNameView'", TextView.class);
    }


    @Override
    @CallSuper
    public void unbind()
    {
        MallGroupHItemViewHolder _target = target;
        // A second unbind throws, because the first one already cleared target.
        if (_target == null) throw new IllegalStateException("Bindings already cleared.");
        target = null;

        _target.mCoverView = null;
        _target.mNameView = null;
    }
}
