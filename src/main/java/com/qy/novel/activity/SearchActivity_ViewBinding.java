/*
 * Binds eight views of SearchActivity from the root view into its fields, each looked up by ID and
 * checked against its type. A missing view or a view of the wrong type fails, and the quoted field
 * name appears in the message. unbind is meant to follow the constructor exactly once: it reads
 * the stored target and clears it before nulling each field.
 */
package com.qy.novel.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.qy.novel.R;

public class SearchActivity_ViewBinding implements Unbinder {
  private SearchActivity target;

  @UiThread
  public SearchActivity_ViewBinding(SearchActivity target, View source) {
    this.target = target;

    // Each required lookup fails here if the ID is absent from the layout, so the activity never
    // runs with an unbound field.
    target.editSearch = Utils.findRequiredViewAsType(source, R.id.edit_search, "field 'editSearch'", EditText.class);
    target.imgSearch = Utils.findRequiredViewAsType(source, R.id.img_search, "field 'imgSearch'", ImageView.class);
    target.imgDelete = Utils.findRequiredViewAsType(source, R.id.img_delete, "field 'imgDelete'", ImageView.class);
    target.tvCancelOrConfirm = Utils.findRequiredViewAsType(source, R.id.tv_cancel_or_confirm, "field 'tvCancelOrConfirm'", TextView.class);
    target.rvSearchBooks = Utils.findRequiredViewAsType(source, R.id.rv_search_books, "field 'rvSearchBooks'", RecyclerView.class);
    target.rvSearchHistory = Utils.findRequiredViewAsType(source, R.id.rv_search_history, "field 'rvSearchHistory'", RecyclerView.class);
    target.imgSearchEmpty = Utils.findRequiredViewAsType(source, R.id.img_search_empty, "field 'imgSearchEmpty'", ImageView.class);
    target.tvSearchMsg = Utils.findRequiredViewAsType(source, R.id.tv_search_msg, "field 'tvSearchMsg'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchActivity target = this.target;
    // The target is cleared before the fields, so this null check lets only the first unbind
    // through and a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.editSearch = null;
    target.imgSearch = null;
    target.imgDelete = null;
    target.tvCancelOrConfirm = null;
    target.rvSearchBooks = null;
    target.rvSearchHistory = null;
    target.imgSearchEmpty = null;
    target.tvSearchMsg = null;
  }
}
