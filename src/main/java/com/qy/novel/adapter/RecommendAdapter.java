/*
 * Shows recommended books with RecommendViewHolder rows, one per entry in the inherited item list.
 * Tapping a row opens that book's details.
 */
package com.qy.novel.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.coder.mario.android.utils.DisplayUtils;
import com.qy.novel.activity.BaseActivity;
import com.qy.novel.bean.data.BookInfo;
import com.qy.novel.core.Navigator;
import com.qy.novel.holder.RecommendViewHolder;

public class RecommendAdapter extends BaseListAdapter{
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder,int pos) {
        RecommendViewHolder viewHolder=(RecommendViewHolder) holder;
        bindItem(viewHolder,pos);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup,int pos) {
        return createRecommendViewHolder(viewGroup,pos);
    }

    public RecommendViewHolder createRecommendViewHolder(ViewGroup viewGroup,int pos) {
        Context context=viewGroup.getContext();
        // Each holder is given the screen width minus 24 dp: on a 1080 px screen at 3x density,
        // that is 1080 - 72 = 1008 px.
        int maxWidth= DisplayUtils.getScreenWidth(context)-DisplayUtils.dpToPx(
                context,24.0F);
        return new RecommendViewHolder(viewGroup,maxWidth);
    }

    public void bindItem(RecommendViewHolder holder,int pos){
        // Every item must be a BookInfo for this cast to hold.
        BookInfo bookInfo=(BookInfo)getItems().get(pos);
        holder.bind(bookInfo);
        // The tag carries the book, so one listener class handles every row.
        holder.itemView.setTag(bookInfo);
        holder.itemView.setOnClickListener(new RecommendClickListener());
    }

    @Override
    public int getItemCount() {
        return getItems().size();
    }

    private class RecommendClickListener implements View.OnClickListener{
        @Override
        public void onClick(View v) {
            Object o=v.getTag();
            if(o!=null&&o instanceof BookInfo){
                // The view's context is cast to BaseActivity for Navigator, so the list must sit
                // inside one.
                BookInfo bookInfo=(BookInfo) o;
                //跳转详情
                Navigator.openBookDetails((BaseActivity) v.getContext(),bookInfo);
            }
        }
    }
}
