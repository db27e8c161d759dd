/*
 * Shows a centred popup whose number counts down once a second from 5 and closes the popup when it
 * reaches zero. CountdownBuilder fills a CountdownOptions, and build() passes it to the
 * constructor, which inflates the layout. show() then starts a chain of delayed messages with what
 * 1 on a Handler bound to the looper of the thread that built the popup.
 */
package com.qy.novel.pop;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.qy.novel.R;

public class CountdownPopup extends BasePopupWindow {

    /**
     * show() replaces this with 5 before anything is displayed, so the visible count always starts
     * at 5.
     */
    private int remaining = 7;
    private TextView countdownText;
    private CountdownOptions options;
    // Ticks once per second until the countdown reaches zero, then closes the popup
    private Handler handler = new Handler(Looper.myLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // Trace from show(): 5 is displayed, then ticks at 1 s, 2 s, 3 s, 4 s and 5 s display
            // 4, 3, 2, 1 and 0, and the fifth tick dismisses instead of rescheduling.
            remaining--;
            countdownText.setText(remaining + "");
            if (remaining <= 0) {
                dismiss();
            } else if (isShowing()) {
                // A tick is rescheduled only while the popup is showing, so a popup dismissed some
                // other way stops the chain at its next tick.
                handler.sendEmptyMessageDelayed(1, 1000);
            }
        }
    };


    public CountdownPopup(CountdownOptions options) {
        super(options.context);
        this.options = options;
        // initView() sets outside touch again from the options (default true), so this false holds
        // only until then.
        setOutsideTouchable(false);
        setCancelable(false);
        initView();
    }

    private void initView() {
        View view = LayoutInflater.from(options.context).inflate(R.layout.pop_countdown_layout, null);
        setContentView(view);
        countdownText = view.findViewById(R.id.tv_countdown_num);
        setOutsideTouchable(options.outsideTouchable);
    }

    public void show(View anchor) {
        remaining = 5;
        countdownText.setText(remaining + "");
        // Pending ticks are cleared first so that calling show() again does not run two chains,
        // which would count down twice as fast.
        handler.removeMessages(1);
        handler.sendEmptyMessageDelayed(1, 1000);
        super.showAtLocation(anchor, Gravity.CENTER, 0, 0);
    }

    private static class CountdownOptions {

        public CountdownOptions(Context context) {
            this.context = context;
        }

        public Context context;
        public boolean outsideTouchable = true;
        public CharSequence title = null;
        public boolean cancelable = true;
        public int tintColor = -1; //-1 is not set tintColor
        public int cornerRadius = -1;
    }

    public static class CountdownBuilder {
        private CountdownOptions options;

        public CountdownBuilder(Context context) {
            options = new CountdownOptions(context);
        }

        public CountdownBuilder setOutsideTouchable(boolean outsideTouchable) {
            options.outsideTouchable = outsideTouchable;
            return this;
        }

        public CountdownPopup build() {
            return new CountdownPopup(options);
        }
    }

}
