package com.qy.novel.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import com.qy.novel.enums.PayMethod;

import java.util.EnumMap;
import java.util.Map;

/**
 * A row with one choice per pay method (Alipay, WeChat, book money), of which one is selected.
 * Tapping a choice selects it and tells the listener.
 */
public class PayMethodView extends LinearLayout {

    private final Map<PayMethod, RadioButton> buttons = new EnumMap<>(PayMethod.class);
    private MethodChangeListener methodChangeListener;

    public PayMethodView(Context context) {
        this(context, null);
    }

    public PayMethodView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        for (PayMethod method : PayMethod.values()) {
            RadioButton button = new RadioButton(context);
            button.setText(method.name);
            button.setGravity(Gravity.CENTER_VERTICAL);
            button.setOnClickListener(v -> {
                setSelectedMethod(method);
                if (methodChangeListener != null) {
                    methodChangeListener.onMethodChanged(method);
                }
            });
            addView(button, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
            buttons.put(method, button);
        }
    }

    /**
     * Takes the method's choice off the row.
     */
    public void hideMethod(PayMethod method) {
        buttons.get(method).setVisibility(View.GONE);
    }

    /**
     * Marks the method as the selected one without telling the listener.
     */
    public void setSelectedMethod(PayMethod method) {
        for (Map.Entry<PayMethod, RadioButton> entry : buttons.entrySet()) {
            entry.getValue().setChecked(entry.getKey() == method);
        }
    }

    public void setMethodChangeListener(MethodChangeListener listener) {
        this.methodChangeListener = listener;
    }

    public interface MethodChangeListener {
        void onMethodChanged(PayMethod method);
    }
}
