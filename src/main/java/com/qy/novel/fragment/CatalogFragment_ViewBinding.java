/*
 * Binds CatalogFragment's recycler view, menu panel and background view from the inflated layout,
 * and clears them again on unbind.
 */
package com.qy.novel.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.qy.novel.R;

public class CatalogFragment_ViewBinding implements Unbinder {
    private CatalogFragment target;

    @UiThread
    public CatalogFragment_ViewBinding(CatalogFragment target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is missing or the view has the wrong type,
        // naming the field in the message.
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
        target.mMenuLayout = Utils.findRequiredViewAsType(source, R.id.menu_layout, "field 'mMenuLayout'", LinearLayout.class);
        target.mBackground = Utils.findRequiredView(source, R.id.background, "field 'mBackground'");
    }

    @Override
    @CallSuper
    public void unbind() {
        CatalogFragment target = this.target;
        // A second unbind call is an error, not a no-op.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRecyclerView = null;
        target.mMenuLayout = null;
        target.mBackground = null;
    }
}
