/*
 * Binds four settings views of SettingActivity by ID, each with a type check. One of them is the
 * check-version row, bound as a RelativeLayout, which the activity later hands to the update
 * checker. unbind reads and then clears the stored target before nulling the fields, so only the
 * first call succeeds.
 */
package com.qy.novel.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.qy.novel.R;

public class SettingActivity_ViewBinding implements Unbinder {
    private SettingActivity target;

    @UiThread
    public SettingActivity_ViewBinding(SettingActivity target, View source) {
        this.target = target;

        target.tvCacheSize = Utils.findRequiredViewAsType(source, R.id.tv_cache_size, "field 'tvCacheSize'", TextView.class);
        target.tvVersion = Utils.findRequiredViewAsType(source, R.id.tv_version, "field 'tvVersion'", TextView.class);
        target.versionLayout = Utils.findRequiredViewAsType(source, R.id.layout_check_version, "field 'versionLayout'", RelativeLayout.class);
        target.tvDeviceId = Utils.findRequiredViewAsType(source, R.id.tv_device_id, "field 'tvDeviceId'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SettingActivity target = this.target;
        // A second unbind finds the target already cleared and throws IllegalStateException
        // instead of touching the released activity.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvCacheSize = null;
        target.tvVersion = null;
        target.versionLayout = null;
        target.tvDeviceId = null;
    }
}
