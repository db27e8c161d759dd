/*
 * Shows a single empty-state row. The count is fixed at 1, every row is a PagerEmptyViewHolder,
 * and binding goes through bindBlank, which does nothing here so that a subclass can override it.
 */
package com.qy.novel.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.qy.novel.holder.PagerEmptyViewHolder;

public class BlankAdapter extends BaseListAdapter{
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder,int pos) {
        // The cast holds because onCreateViewHolder only ever builds this holder type.
        PagerEmptyViewHolder viewHolder=(PagerEmptyViewHolder) holder;
        bindBlank(viewHolder,pos);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup,int pos) {
        return createBlankViewHolder(viewGroup,pos);
    }

    public PagerEmptyViewHolder createBlankViewHolder(ViewGroup viewGroup,int pos) {
        return new PagerEmptyViewHolder(viewGroup);
    }

    public void bindBlank(PagerEmptyViewHolder viewHolder,int pos){

    }

    @Override
    public int getItemCount() {
        return 1;
    }
}
