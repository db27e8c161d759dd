/*
 * Connects MallHeadItemViewHolder's icon and name fields to views of an inflated menu item, and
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

public class MallHeadItemViewHolder_ViewBinding implements Unbinder
{
    private MallHeadItemViewHolder target;

    @UiThread
    public MallHeadItemViewHolder_ViewBinding(MallHeadItemViewHolder target, View source)
    {
        this.target = target;

        // findRequiredViewAsType throws if the id is missing or the view is not an ImageView,
        // naming the field.
        target.mIconView = Utils.findRequiredViewAsType(source, R.id.channel_icon_view,
                "field 'mIconView'", ImageView.class);

        target.mNameView = Utils.findRequiredViewAsType(source, R.id.channel_name_view,
                "field 'mNameView'", TextView.class);
    }


    @Override
    @CallSuper
    public void unbind()
    {
        MallHeadItemViewHolder _target = target;
        // A second unbind throws, because the first one already cleared target.
        if (_target == null) throw new IllegalStateException("Bindings already cleared.");
        target = null;

        _target.mIconView = null;
        _target.mNameView = null;
    }
}
