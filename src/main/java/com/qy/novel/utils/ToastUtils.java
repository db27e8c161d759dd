/*
 * Shows short toasts two ways: a plain system toast built fresh from AppContext on each call, or
 * one shared custom-layout toast whose text and position are updated on every call.
 */
package com.qy.novel.utils;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.qy.novel.AppContext;
import com.qy.novel.R;

public class ToastUtils {

    /**
     * 显示一个短暂的 Toast 提示信息
     *
     * @param message
     */
    public static void showToast(String message) {
        Toast.makeText(AppContext.getInstance(), message, Toast.LENGTH_SHORT).show();
    }

    private static Toast toast;

    public static void showToast(Context context, String message) {
        // Created lazily on first use and then reused, so later calls retarget the same toast
        // instead of building another.
        if (toast == null) {
            // The application's context: the toast is kept for good and must hold no activity.
            toast = new Toast(context.getApplicationContext());
            View view = LayoutInflater.from(context.getApplicationContext()).inflate(R.layout.pop_toast, null);
            toast.setView(view);
        }
        // If the layout lacks tv_msg, the previous text is shown again.
        TextView msg = toast.getView().findViewById(R.id.tv_msg);

        if (msg != null) {
            msg.setText(message);
        }
        //获取屏幕高度
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(outMetrics);
        int height = outMetrics.heightPixels;
        // The y offset is measured from the top and multiplied before dividing: a 1920 px screen
        // gives 5760 / 4 = 1440.
        toast.setGravity(Gravity.TOP, 0, height * 3 / 4);
        toast.setDuration(Toast.LENGTH_SHORT);

        toast.show();
    }

}
