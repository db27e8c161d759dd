/*
 * Inflates a loading layout, tints the spinner of its progress bar and shows it centred over an
 * anchor's window. LoadingBuilder writes into one LoadingOptions object, and build() hands that
 * object to the constructor. The constructor reads the context, the tint colour and the
 * outside-touch flag once, in initView(), before any show call.
 */
package com.qy.novel.pop;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;

import com.qy.novel.R;

/**
 * Centred indeterminate progress popup. It can only be displayed through show(), because every
 * other show method here throws.
 */
public class LoadingPopup extends BasePopupWindow {

    private LoadingOptions options;
    /**
     * This is public so outside code can reach the bar, which initView() assigns during
     * construction.
     */
    public ProgressBar progressBar;

    public LoadingPopup(LoadingOptions options) {
        super(options.context);
        this.options = options;

        // initView() sets outside touch again from options.outsideTouchable, so this false lasts
        // only until that call.
        setOutsideTouchable(false);
        initView();
    }

    private void initView() {
        View view = LayoutInflater.from(options.context).inflate(R.layout.pop_loading, null);
        setContentView(view);
        progressBar = view.findViewById(R.id.custom_id_pop_progress);
        // SRC_IN keeps the drawable's shape and paints it entirely in the tint. An unset tint (-1)
        // falls back to #FFFFFF. Because -1 is also the int value of opaque white, an explicit
        // setTintColor(Color.WHITE) gives the same result as the fallback.
        progressBar.getIndeterminateDrawable().setColorFilter(options.tintColor != -1 ? options.tintColor : Color.parseColor("#FFFFFF"), PorterDuff.Mode.SRC_IN);
        setOutsideTouchable(options.outsideTouchable);
    }

    public void show(View anchor) {
        // The anchor only supplies the window, and CENTER gravity with offsets 0, 0 places the
        // popup in its middle.
        super.showAtLocation(anchor, Gravity.CENTER, 0, 0);
    }

    @Override
    public void showAsDropDown(View anchor) {
        // Every drop-down form throws, so the popup can never be placed relative to the edge of an
        // anchor.
        throw new ClassCastException("Method call error, call method show(), Please ! ");
    }

    @Override
    public void showAsDropDown(View anchor, int offsetX, int offsetY) {
        throw new ClassCastException("Method call error, call method show(), Please ! ");
    }

    @Override
    public void showAsDropDown(View anchor, int offsetX, int offsetY, int gravity) {
        throw new ClassCastException("Method call error, call method show(), Please ! ");
    }

    /**
     * Overridden to throw, so callers must use show(), which goes around it through super.
     */
    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        throw new ClassCastException("Method call error, call method show(), Please ! ");
    }

    /**
     * These are the defaults when the builder leaves a field alone: outside touch on and tint
     * unset (-1).
     */
    private static class LoadingOptions {

        public LoadingOptions(Context context) {
            this.context = context;
        }

        public Context context;
        public boolean outsideTouchable = true;
        public CharSequence title = null;
        public boolean cancelable = true;
        public int tintColor = -1; //-1 is no set tintColor
        public int cornerRadius = -1;
    }

    public static class LoadingBuilder {
        private LoadingOptions options;

        public LoadingBuilder(Context context) {
            options = new LoadingOptions(context);
        }

        /**
         * Each setter writes into the single options object and returns this for chaining. The
         * popup reads these fields only while build() runs its constructor, so setter calls made
         * after build() do not change an existing popup.
         */
        public LoadingBuilder setOutsideTouchable(boolean outsideTouchable) {
            options.outsideTouchable = outsideTouchable;
            return this;
        }

        public LoadingBuilder setCornerRadius(int cornerRadius) {
            options.cornerRadius = cornerRadius;
            return this;
        }

        public LoadingBuilder setTintColor(int color) {
            options.tintColor = color;
            return this;
        }

        public LoadingPopup build() {
            return new LoadingPopup(options);
        }
    }

}
