/*
 * ButterKnife binding for RequestWindow. The constructor wires the right and left buttons into the
 * target's fields and to rightClicked and leftClicked, fills the title and message fields, and
 * attaches a listener to the content layout that calls backgroundClickListener. All three
 * listeners are debounced, and the three clicked views are kept so that unbind can detach them.
 */
package com.qy.novel.pop;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.qy.novel.R;

public class RequestWindow_ViewBinding implements Unbinder {
  private RequestWindow target;

  private View rightButtonView;

  private View leftButtonView;

  private View contentLayoutView;

  @UiThread
  public RequestWindow_ViewBinding(final RequestWindow target, View source) {
    this.target = target;

    View view;
    // One lookup serves both the button field and its click method; a missing or wrongly typed
    // view throws here.
    view = Utils.findRequiredView(source, R.id.custom_id_pop_btn_right, "field 'btn_right' and method 'rightClicked'");
    target.btn_right = Utils.castView(view, R.id.custom_id_pop_btn_right, "field 'btn_right'", TextView.class);
    rightButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.rightClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.custom_id_pop_btn_left, "field 'btn_left' and method 'leftClicked'");
    target.btn_left = Utils.castView(view, R.id.custom_id_pop_btn_left, "field 'btn_left'", TextView.class);
    leftButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.leftClicked(p0);
      }
    });
    target.text_title = Utils.findRequiredViewAsType(source, R.id.custom_id_pop_title, "field 'text_title'", TextView.class);
    target.text_message = Utils.findRequiredViewAsType(source, R.id.custom_id_pop_text01, "field 'text_message'", TextView.class);
    // The content layout gets only a listener and no field, so the target holds no reference to
    // it.
    view = Utils.findRequiredView(source, R.id.custom_id_pop_content_layout, "method 'backgroundClickListener'");
    contentLayoutView = view;
    // Giving the content layout a click listener makes it consume taps, so a tap inside the card
    // is handled there and does not fall through to the views behind it.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.backgroundClickListener(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    RequestWindow target = this.target;
    // unbind may run once; a second call throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btn_right = null;
    target.btn_left = null;
    target.text_title = null;
    target.text_message = null;

    // Detaching all three listeners releases the anonymous classes that capture the window.
    rightButtonView.setOnClickListener(null);
    rightButtonView = null;
    leftButtonView.setOnClickListener(null);
    leftButtonView = null;
    contentLayoutView.setOnClickListener(null);
    contentLayoutView = null;
  }
}
