/*
 * Provides a single placeholder row built from EmptyViewHolder. The count is fixed at 1, and
 * bindPlaceholder is an empty hook that subclasses can override to fill the row.
 */
package com.qy.novel.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.qy.novel.holder.EmptyViewHolder;

public class PlaceholderAdapter extends BaseListAdapter{
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder,int pos) {
        // The cast holds because onCreateViewHolder creates only EmptyViewHolder.
        EmptyViewHolder viewHolder=(EmptyViewHolder) holder;
        bindPlaceholder(viewHolder,pos);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup,int pos) {
        return createPlaceholderViewHolder(viewGroup,pos);
    }

    public EmptyViewHolder createPlaceholderViewHolder(ViewGroup viewGroup,int pos) {
        return new EmptyViewHolder(viewGroup);
    }

    public void bindPlaceholder(EmptyViewHolder holder, int pos) {

    }

    @Override
    public int getItemCount() {
        return 1;
    }
}
