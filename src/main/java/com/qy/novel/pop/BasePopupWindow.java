package com.qy.novel.pop;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * Base of the app's popups: a screen-filling window whose content view is the backdrop, so a tap
 * on the backdrop, off the panels it holds, cancels the popup. A popup that is not cancelable
 * stays on a backdrop tap and takes no back key.
 */
public class BasePopupWindow extends PopupWindow {

    private Context context;
    private boolean cancelable = true;
    private Callback callback;

    public BasePopupWindow(Context context) {
        super(context);
        this.context = context;
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        // A non-null background lets the window take the back key and outside touches.
        setBackgroundDrawable(new ColorDrawable(0x00000000));
        setFocusable(true);
    }

    public Context getContext() {
        return context;
    }

    /**
     * A cancelable popup closes on a backdrop tap and on back; one that is not stays until
     * dismiss() is called.
     */
    public void setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
        // Only a focusable window gets the back key, which closes it.
        setFocusable(cancelable);
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    @Override
    public void setContentView(View contentView) {
        super.setContentView(contentView);
        if (contentView != null) {
            // Touches that no view inside takes reach the backdrop; a tap there, off the panels
            // it holds, cancels.
            contentView.setOnTouchListener((v, event) -> {
                if (event.getAction() == MotionEvent.ACTION_UP && cancelable
                        && !onChild(v, event.getX(), event.getY())) {
                    dismiss();
                    if (callback != null) {
                        callback.onCancel();
                    }
                }
                return true;
            });
        }
    }

    private static boolean onChild(View view, float x, float y) {
        if (!(view instanceof ViewGroup)) {
            return true;
        }
        ViewGroup group = (ViewGroup) view;
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child.getVisibility() == View.VISIBLE && x >= child.getLeft() && x < child.getRight()
                    && y >= child.getTop() && y < child.getBottom()) {
                return true;
            }
        }
        return false;
    }

    public interface Callback {
        /**
         * The user closed the popup by tapping its backdrop.
         */
        void onCancel();
    }
}
