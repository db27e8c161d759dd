/*
 * Shows a single retry row that holds an error message. The text starts with a default and can be
 * replaced later, and tapping the row forwards the click to the retry listener set by the caller.
 */
package com.qy.novel.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.qy.novel.holder.CatalogErrorViewHolder;

public class CatalogErrorAdapter extends BaseListAdapter{
    /**
     * Default message, shown until setErrorText replaces it.
     */
    private CharSequence errorText="加载失败，点击重试";
    private View.OnClickListener retryListener;
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder,int pos) {
        CatalogErrorViewHolder hold=(CatalogErrorViewHolder) holder;
        bindError(hold,pos);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup,int pos) {
        return createErrorViewHolder(viewGroup,pos);
    }

    public CatalogErrorViewHolder createErrorViewHolder(ViewGroup viewGroup,int pos) {
        return new CatalogErrorViewHolder(viewGroup);
    }

    public void bindError(CatalogErrorViewHolder holder,int pos){
        holder.itemView.setOnClickListener(new CatalogErrorClickListener());
        holder.bindItem(errorText);
    }

    private class CatalogErrorClickListener implements View.OnClickListener{
        @Override
        public void onClick(View v) {
            // The listener is read at click time, so setRetryListener must be called before the
            // row can be tapped.
            retryListener.onClick(v);
        }
    }

    public void setRetryListener(View.OnClickListener retryListener) {
        this.retryListener = retryListener;
    }

    public void setErrorText(CharSequence errorText) {
        this.errorText = errorText;
        // Position 0 is the only row, so rebinding it is enough to show the new text.
        notifyItemChanged(0);
    }

    @Override
    public int getItemCount() {
        return 1;
    }
}
