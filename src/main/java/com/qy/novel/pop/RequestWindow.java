/*
 * Generic two-button confirmation popup, built with RequestWindowBuilder. The builder collects
 * settings into a RequestWindowParams, and build passes that object to the private constructor,
 * which inflates the layout, binds the views and applies the title, message, colours, callback and
 * outside-touch setting. Each button dismisses the window first and then calls its listener from
 * params, if one is set. Params fields that the builder does not set keep their defaults.
 */
package com.qy.novel.pop;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.qy.novel.R;

/**
 * desc:公共请求窗口
 */

public class RequestWindow extends BasePopupWindow {
    private RequestWindowParams params;

    @BindView(R.id.custom_id_pop_text01)
    public TextView text_message;
    @BindView(R.id.custom_id_pop_title)
    public TextView text_title;
    @BindView(R.id.custom_id_pop_btn_left)
    public TextView btn_left;
    @BindView(R.id.custom_id_pop_btn_right)
    public TextView btn_right;

    @OnClick(R.id.custom_id_pop_btn_left)
    public void leftClicked(View view) {
        // The window is already closed when the left listener runs.
        dismiss();

        if (params.leftListener != null) {
            params.leftListener.onClick(view);
        }
    }

    @OnClick(R.id.custom_id_pop_btn_right)
    public void rightClicked(View view) {
        // Same order as the left button: dismiss first, then the right listener if present.
        dismiss();

        if (params.rightListener != null) {
            params.rightListener.onClick(view);
        }
    }

    // 拦截内容区域的点击
    @OnClick(R.id.custom_id_pop_content_layout)
    public void backgroundClickListener(View view) {

    }

    /**
     * Private, so windows come only from the builder; params must be non-null, since its context
     * is read before anything else.
     */
    private RequestWindow(RequestWindowParams params) {
        super(params.context);
        this.params = params;
        initView();
    }

    private void initView() {
        View contentView = LayoutInflater.from(getContext()).inflate(R.layout.pop_request_layout, null);
        setContentView(contentView);
        // Binding reads from getContentView, so it must follow setContentView.
        ButterKnife.bind(this, getContentView());
        // A callback is applied only when params has one; otherwise BasePopupWindow keeps its own.
        if (params.callback != null) {
            setCallback(params.callback);
        }
        text_message.setTextColor(params.messageColor);
        text_title.setTextColor(params.titleColor);
        text_message.setText(params.message);
        text_title.setText(params.title);
        // params.outsideTouchable defaults to true.
        setOutsideTouchable(params.outsideTouchable);
    }

    /**
     * Each setter writes into the shared params and returns this, so calls chain. build hands over
     * that same params object, so calling build twice gives two windows sharing one params.
     */
    public static class RequestWindowBuilder {
        private RequestWindowParams params;

        public RequestWindowBuilder(Context context) {
            params = new RequestWindowParams(context);
        }

        public RequestWindowBuilder setTitle(CharSequence title) {
            this.params.title = title;
            return this;
        }

        public RequestWindowBuilder setMessage(CharSequence message) {
            this.params.message = message;
            return this;
        }

        public RequestWindow build() {
            return new RequestWindow(this.params);
        }
    }

    /**
     * Defaults are null text and listeners, opaque grey title and message colours, no callback,
     * and outsideTouchable true.
     */
    private static class RequestWindowParams {
        public CharSequence title;
        public CharSequence message;

        public Context context;
        public View.OnClickListener rightListener;
        public View.OnClickListener leftListener;
        public boolean outsideTouchable = true;

        /**
         * Parsed once per params instance; "#FF727272" is an opaque grey in ARGB form.
         */
        public int titleColor = Color.parseColor("#FF727272");
        public int messageColor = Color.parseColor("#FF727272");

        public BasePopupWindow.Callback callback;

        public RequestWindowParams(Context context) {
            this.context = context;
        }
    }
}
