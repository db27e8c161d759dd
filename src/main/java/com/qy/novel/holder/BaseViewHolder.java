/*
 * Base row holder for RecyclerView lists. The constructor inflates the given layout into the
 * parent without attaching it, binds ButterKnife fields to that view, stores the parent's Context,
 * and then calls initView and initData in that order. Subclasses override those hooks and
 * bindItem; a holder that overrides nothing just shows its fixed layout.
 */
package com.qy.novel.holder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import butterknife.ButterKnife;

public abstract class BaseViewHolder<T> extends RecyclerView.ViewHolder {

    private Context context;

    public BaseViewHolder(ViewGroup parent, int resId) {
        // attachToRoot is false because RecyclerView attaches the row itself and rejects a view
        // that already has a parent.
        super(LayoutInflater.from(parent.getContext()).inflate(resId, parent, false));
        ButterKnife.bind(this, itemView);
        setContext(parent.getContext());
        // The hooks run inside the super constructor, so a subclass's own field initializers have
        // not run yet when they are called.
        initView();
        initData();
    }

    /**
     * 回调初始化视图
     */
    protected void initView() {

    }
    /**
     * 回调初始化数据
     */
    protected void initData() {

    }
    /**
     * 绑定条目数据; holders that show an item override it, fixed-layout holders keep this one.
     */
    public void bindItem(T item) {

    }
    private void setContext(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }
}
