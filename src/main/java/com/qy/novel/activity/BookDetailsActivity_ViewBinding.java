/*
 * Looks up each view that BookDetailsActivity declares for binding inside a given root view, casts
 * it to its expected type and stores it in the activity's field. For six clickable views it also
 * installs DebouncingOnClickListener callbacks that forward to the activity's handler methods. The
 * constructor does all lookups and wiring at once. It keeps references to the clicked views so
 * that unbind can detach their listeners later. unbind clears the activity's view fields and those
 * listeners, and a second call throws IllegalStateException.
 */
package com.qy.novel.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.qy.novel.R;
import com.qy.novel.widget.mario.FloatLayout;

/**
 * Holds the activity plus the six listener-bearing views from construction until unbind.
 */
public class BookDetailsActivity_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and nulled at the start of unbind; null means the bindings have already
   * been released.
   */
  private BookDetailsActivity target;

  /**
   * Kept only so unbind can remove the click listener; the other five ...View fields follow the
   * same pattern.
   */
  private View userVipTagView;

  private View descriptionSwitchView;

  private View titleLayoutBackView;

  private View btnLayoutAddView;

  private View catalogBtnView;

  private View btnLayoutReadView;

  /**
   * Must run on the UI thread. Every lookup is required: a missing id in source makes Utils throw,
   * and the quoted description names the field or method in that error.
   */
  @UiThread
  public BookDetailsActivity_ViewBinding(final BookDetailsActivity target, View source) {
    this.target = target;

    View view;
    target.mFloatLayout = Utils.findRequiredViewAsType(source, R.id.float_layout, "field 'mFloatLayout'", FloatLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    target.mBookVipTag = Utils.findRequiredViewAsType(source, R.id.book_vip_tag, "field 'mBookVipTag'", ImageView.class);
    // Clickable views are fetched once as a plain View so that the same instance gets the listener
    // and, after castView checks it is an ImageView, fills the typed field.
    view = Utils.findRequiredView(source, R.id.user_vip_tag, "field 'mUserVipTag' and method 'onUserVipTagClicked'");
    target.mUserVipTag = Utils.castView(view, R.id.user_vip_tag, "field 'mUserVipTag'", ImageView.class);
    userVipTagView = view;
    // Repeated clicks in quick succession are debounced by the library before doClick runs, so a
    // double tap normally reaches the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onUserVipTagClicked(v);
      }
    });
    target.mNameView = Utils.findRequiredViewAsType(source, R.id.book_name_view, "field 'mNameView'", TextView.class);
    target.mCoverView = Utils.findRequiredViewAsType(source, R.id.book_cover_view, "field 'mCoverView'", ImageView.class);
    target.mAuthorView = Utils.findRequiredViewAsType(source, R.id.book_author_view, "field 'mAuthorView'", TextView.class);
    target.mBlurCoverView = Utils.findRequiredViewAsType(source, R.id.book_blur_cover_view, "field 'mBlurCoverView'", ImageView.class);
    target.mDescriptionView = Utils.findRequiredViewAsType(source, R.id.book_description_view, "field 'mDescriptionView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.book_description_switch, "field 'mDescriptionSwitch' and method 'onBookDescriptionSwitchClicked'");
    target.mDescriptionSwitch = Utils.castView(view, R.id.book_description_switch, "field 'mDescriptionSwitch'", TextView.class);
    descriptionSwitchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBookDescriptionSwitchClicked(v);
      }
    });
    target.mBookWordsView = Utils.findRequiredViewAsType(source, R.id.book_words_view, "field 'mBookWordsView'", TextView.class);
    target.mBookUpdateView = Utils.findRequiredViewAsType(source, R.id.book_update_view, "field 'mBookUpdateView'", TextView.class);
    // Bound as a plain View with no cast, so any view type under this id is accepted.
    target.mTitleLayoutDiv = Utils.findRequiredView(source, R.id.title_layout_div, "field 'mTitleLayoutDiv'");
    view = Utils.findRequiredView(source, R.id.title_layout_back, "field 'mTitleLayoutBack' and method 'onTitleLayoutBackClicked'");
    target.mTitleLayoutBack = Utils.castView(view, R.id.title_layout_back, "field 'mTitleLayoutBack'", ImageView.class);
    titleLayoutBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onTitleLayoutBackClicked(v);
      }
    });
    target.mTitleLayoutTitle = Utils.findRequiredViewAsType(source, R.id.title_layout_title, "field 'mTitleLayoutTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_layout_add, "field 'mBtnLayoutAdd' and method 'onBtnLayoutAddClicked'");
    target.mBtnLayoutAdd = Utils.castView(view, R.id.btn_layout_add, "field 'mBtnLayoutAdd'", TextView.class);
    btnLayoutAddView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBtnLayoutAddClicked(v);
      }
    });
    target.mScrollView = Utils.findRequiredViewAsType(source, R.id.scroll_view, "field 'mScrollView'", NestedScrollView.class);
    target.mTitleLayout = Utils.findRequiredViewAsType(source, R.id.title_layout, "field 'mTitleLayout'", LinearLayout.class);
    target.mCatalogView = Utils.findRequiredViewAsType(source, R.id.book_catalog_view, "field 'mCatalogView'", TextView.class);
    target.mRlAd = Utils.findRequiredViewAsType(source, R.id.rl_ad, "field 'mRlAd'", RelativeLayout.class);
    // The catalog and read buttons have click handlers but no field in the activity, so the error
    // description names only the method.
    view = Utils.findRequiredView(source, R.id.book_catalog_btn, "method 'onCatalogBtnClicked'");
    catalogBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCatalogBtnClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_layout_read, "method 'onBtnLayoutReadClicked'");
    btnLayoutReadView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBtnLayoutReadClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // The field is copied to a local and nulled before anything else, so a repeated unbind call
    // fails the null check instead of clearing twice.
    BookDetailsActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping these references stops the activity from holding its views after unbinding.
    target.mFloatLayout = null;
    target.mRecyclerView = null;
    target.mBookVipTag = null;
    target.mUserVipTag = null;
    target.mNameView = null;
    target.mCoverView = null;
    target.mAuthorView = null;
    target.mBlurCoverView = null;
    target.mDescriptionView = null;
    target.mDescriptionSwitch = null;
    target.mBookWordsView = null;
    target.mBookUpdateView = null;
    target.mTitleLayoutDiv = null;
    target.mTitleLayoutBack = null;
    target.mTitleLayoutTitle = null;
    target.mBtnLayoutAdd = null;
    target.mScrollView = null;
    target.mTitleLayout = null;
    target.mCatalogView = null;
    target.mRlAd = null;

    // Each anonymous listener captures target, so removing the listeners releases the activity
    // from the views. This assumes the constructor completed; the six view fields are non-null
    // only after it ran.
    userVipTagView.setOnClickListener(null);
    userVipTagView = null;
    descriptionSwitchView.setOnClickListener(null);
    descriptionSwitchView = null;
    titleLayoutBackView.setOnClickListener(null);
    titleLayoutBackView = null;
    btnLayoutAddView.setOnClickListener(null);
    btnLayoutAddView = null;
    catalogBtnView.setOnClickListener(null);
    catalogBtnView = null;
    btnLayoutReadView.setOnClickListener(null);
    btnLayoutReadView = null;
  }
}
