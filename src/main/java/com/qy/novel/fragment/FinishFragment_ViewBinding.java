/*
 * Looks up FinishFragment's tab layout and view pager in the inflated layout on construction and
 * sets them to null on unbind.
 */
package com.qy.novel.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.qy.novel.R;
import com.qy.novel.widget.qytab.YJTabLayout;

public class FinishFragment_ViewBinding implements Unbinder {
    private FinishFragment target;

    @UiThread
    public FinishFragment_ViewBinding(FinishFragment target, View source) {
        this.target = target;

        // Both views are required: a missing id or a wrong type throws instead of leaving the
        // field null.
        target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'mTabLayout'", YJTabLayout.class);
        target.mViewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'mViewPager'", ViewPager.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        FinishFragment target = this.target;
        // unbind may run only once; because the target is cleared, a second call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTabLayout = null;
        target.mViewPager = null;
    }
}
