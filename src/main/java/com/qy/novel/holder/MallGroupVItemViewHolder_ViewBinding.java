/*
 * Connects MallGroupVItemViewHolder's five fields (description, author, cover, name and tag) to
 * views of an inflated row, and nulls them again on unbind.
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

public class MallGroupVItemViewHolder_ViewBinding implements Unbinder
{
    private MallGroupVItemViewHolder target;

    @UiThread
    public MallGroupVItemViewHolder_ViewBinding(MallGroupVItemViewHolder target, View source)
    {
        this.target = target;

        // Each findRequiredViewAsType throws if its id is missing from the layout or the view has
        // another type, naming the field in the message. One mismatch stops the binding of every
        // later field.
        target.mDescriptionView = Utils.findRequiredViewAsType(source, R.id.book_description_view,
                "field 'mDescriptionView'", TextView.class);

        target.mAuthorView = Utils.findRequiredViewAsType(source, R.id.book_author_view,
                "field 'mAuthorView'", TextView.class);

        target.mCoverView = Utils.findRequiredViewAsType(source, R.id.book_cover_view,
                "field 'mCoverView'", ImageView.class);

        target.mNameView = Utils.findRequiredViewAsType(source, R.id.book_name_view,
                "field 'mNameView'", TextView.class);

        target.mTagView = Utils.findRequiredViewAsType(source, R.id.book_tag_view,
                "field 'mTagView'", TextView.class);
    }


    @Override
    @CallSuper
    public void unbind()
    {
        MallGroupVItemViewHolder _target = target;
        // A second unbind throws, because the first one already cleared target.
        if (_target == null) throw new IllegalStateException("Bindings already cleared.");
        target = null;

        // Nulling the fields lets the holder stop referencing views of a layout that may be
        // discarded.
        _target.mDescriptionView = null;
        _target.mAuthorView = null;
        _target.mCoverView = null;
        _target.mNameView = null;
        _target.mTagView = null;
    }
}
