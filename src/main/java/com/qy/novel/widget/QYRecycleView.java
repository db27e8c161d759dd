/*
 * A RecyclerView subclass that adds nothing; the two-argument constructor is the one inflation
 * from XML layouts calls.
 */
package com.qy.novel.widget;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * The app's RecyclerView, used from layouts.
 */
public class QYRecycleView extends RecyclerView {

    public QYRecycleView(Context context) {
        super(context);
    }

    public QYRecycleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
