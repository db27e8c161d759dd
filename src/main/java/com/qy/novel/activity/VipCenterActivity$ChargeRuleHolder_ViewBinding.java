/*
 * Wires one plan row of the VIP list to its ChargeRuleHolder. The constructor finds five required
 * child views by id and stores them on the holder. It then puts a debounced click listener on the
 * row layout that forwards to clickSelected. unbind undoes both steps, and it may run only once
 * per binding.
 */
package com.qy.novel.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.qy.novel.R;

public class VipCenterActivity$ChargeRuleHolder_ViewBinding implements Unbinder {
  private VipCenterActivity.ChargeRuleHolder target;

  /**
   * Kept only so unbind can remove the click listener, because the holder has no field for the row
   * layout.
   */
  private View itemLayoutView;

  @UiThread
  public VipCenterActivity$ChargeRuleHolder_ViewBinding(final VipCenterActivity.ChargeRuleHolder target,
      View source) {
    this.target = target;

    View view;
    target.iv_select = Utils.findRequiredViewAsType(source, R.id.iv_select, "field 'iv_select'", ImageView.class);
    target.tv_real_money = Utils.findRequiredViewAsType(source, R.id.tv_real_money, "field 'tv_real_money'", TextView.class);
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.tv_sale = Utils.findRequiredViewAsType(source, R.id.tv_sale, "field 'tv_sale'", TextView.class);
    target.tv_day_money = Utils.findRequiredViewAsType(source, R.id.tv_day_money, "field 'tv_day_money'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_item, "method 'clickSelected'");
    itemLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickSelected(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    VipCenterActivity.ChargeRuleHolder target = this.target;
    // A second unbind finds target already cleared and throws, so each binding can be released
    // only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv_select = null;
    target.tv_real_money = null;
    target.tv_title = null;
    target.tv_sale = null;
    target.tv_day_money = null;

    // Detaching the listener here stops a later click on a recycled row from reaching a holder
    // whose fields are now null.
    itemLayoutView.setOnClickListener(null);
    itemLayoutView = null;
  }
}
