/*
 * Lists chapters, one ChapterInfo per row. A tap reports the row's one-based chapter number to the
 * ProgressListener given at construction.
 */
package com.qy.novel.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.qy.novel.bean.ChapterInfo;
import com.qy.novel.callback.ProgressListener;
import com.qy.novel.holder.CatalogItemViewHolder;

public class CatalogAdapter extends BaseListAdapter{
    /**
     * Must be non-null before any row is tapped, because the click handler calls it without a
     * check.
     */
    private ProgressListener listener;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        CatalogItemViewHolder viewHolder=(CatalogItemViewHolder) holder;
        bindCatalogItem(viewHolder,position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return createCatalogViewHolder(viewGroup,i);
    }

    public CatalogAdapter(ProgressListener listener){
        this.listener=listener;
    }
    public CatalogItemViewHolder createCatalogViewHolder(ViewGroup viewGroup, int i) {
        return new CatalogItemViewHolder(viewGroup);
    }

    public void bindCatalogItem(CatalogItemViewHolder viewHolder,int position){
        viewHolder.bindItem((ChapterInfo) getItems().get(position));
        // The tag is position plus one, so the first row reports 1 rather than 0 to the listener.
        viewHolder.itemView.setTag(position+1);
        viewHolder.itemView.setOnClickListener(new CatalogClickListener());
    }

    @Override
    public int getItemCount() {
        return getItems().size();
    }

    private class CatalogClickListener implements View.OnClickListener{

        @Override
        public void onClick(View v) {
            Object o=v.getTag();
            // Only an Integer tag, as set in bindCatalogItem, triggers the callback.
            if(o!=null&&o instanceof Integer){
                Integer pos=(Integer) o;
                listener.onProgress(pos);
            }
        }
    }
}
