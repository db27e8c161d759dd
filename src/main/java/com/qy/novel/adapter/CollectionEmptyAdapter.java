/*
 * Shows one empty-collection row. The count is fixed at 1, the only holder type is
 * CollectionEmptyViewHolder, and binding calls bindCollectionEmpty, an empty hook that a subclass
 * may override.
 */
package com.qy.novel.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.qy.novel.holder.CollectionEmptyViewHolder;

public class CollectionEmptyAdapter extends BaseListAdapter{
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder,int pos) {
        // The cast holds because onCreateViewHolder builds only this holder type.
        CollectionEmptyViewHolder viewHolder=(CollectionEmptyViewHolder) holder;
        bindCollectionEmpty(viewHolder,pos);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup,int pos) {
        return createCollectionEmptyViewHolder(viewGroup,pos);
    }

    public CollectionEmptyViewHolder createCollectionEmptyViewHolder(ViewGroup viewGroup,int pos) {
        return new CollectionEmptyViewHolder(viewGroup);
    }

    public void bindCollectionEmpty(CollectionEmptyViewHolder viewHolder,int pos){

    }

    @Override
    public int getItemCount() {
        return 1;
    }
}
