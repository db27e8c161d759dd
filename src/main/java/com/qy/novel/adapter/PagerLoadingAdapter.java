/*
 * Provides a single placeholder row for a loading state: getItemCount is fixed at one, and
 * creating and binding the row are handed to two public methods a subclass may override.
 */
package com.qy.novel.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.qy.novel.holder.PagerLoadingViewHolder;

/**
 * Shows exactly one PagerLoadingViewHolder row, whatever the item list holds.
 */
public class PagerLoadingAdapter extends BaseListAdapter{
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder,int pos) {
        // The cast holds as long as createPagerLoadingViewHolder returns this holder type.
        PagerLoadingViewHolder viewHolder=(PagerLoadingViewHolder) holder;
        bindPagerLoading(viewHolder,pos);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup,int pos) {
        // pos here is the view type RecyclerView passes; the default holder ignores it.
        return createPagerLoadingViewHolder(viewGroup,pos);
    }

    public PagerLoadingViewHolder createPagerLoadingViewHolder(ViewGroup viewGroup,int pos) {
        return new PagerLoadingViewHolder(viewGroup);
    }

    /**
     * Binds nothing; the row needs no data.
     */
    public void bindPagerLoading(PagerLoadingViewHolder viewHolder, int pos) {

    }

    @Override
    public int getItemCount() {
        return 1;
    }
}
