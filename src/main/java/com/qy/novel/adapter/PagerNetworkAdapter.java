/*
 * Provides a single placeholder row for a network state: getItemCount is fixed at one, and
 * creating and binding the row are handed to two public methods a subclass may override.
 */
package com.qy.novel.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.qy.novel.holder.PagerNetworkViewHolder;

/**
 * Shows exactly one PagerNetworkViewHolder row, whatever the item list holds.
 */
public class PagerNetworkAdapter extends BaseListAdapter{
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder,int pos) {
        // The cast holds as long as createPagerNetworkViewHolder returns this holder type.
        PagerNetworkViewHolder viewHolder=(PagerNetworkViewHolder) holder;
        bindPagerNetwork(viewHolder,pos);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup,int pos) {
        // pos here is the view type RecyclerView passes; the default holder ignores it.
        return createPagerNetworkViewHolder(viewGroup,pos);
    }

    public PagerNetworkViewHolder createPagerNetworkViewHolder(ViewGroup viewGroup,int pos) {
        return new PagerNetworkViewHolder(viewGroup);
    }

    /**
     * Binds nothing; the row needs no data.
     */
    public void bindPagerNetwork(PagerNetworkViewHolder viewHolder,int pos){
    }

    @Override
    public int getItemCount() {
        return 1;
    }
}
