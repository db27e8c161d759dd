/*
 * Shows books with MallGroupHItemViewHolder rows, one per entry in the inherited item list.
 * Tapping an item opens its book details through Navigator.
 */
package com.qy.novel.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.qy.novel.activity.BaseActivity;
import com.qy.novel.bean.data.BookInfo;
import com.qy.novel.core.Navigator;
import com.qy.novel.holder.MallGroupHItemViewHolder;

public class MallHBookAdapter extends BaseListAdapter{
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder,int pos) {
        MallGroupHItemViewHolder viewHolder=(MallGroupHItemViewHolder) holder;
        bindMallHBook(viewHolder,pos);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup,int pos) {
        return createMallHBookViewHolder(viewGroup,pos);
    }

    public MallGroupHItemViewHolder createMallHBookViewHolder(ViewGroup viewGroup,int pos) {
        return new MallGroupHItemViewHolder(viewGroup);
    }

    public void bindMallHBook(MallGroupHItemViewHolder holder,int pos){
        // Items are cast to BookInfo, so the list passed in must hold only BookInfo entries.
        BookInfo bookInfo=(BookInfo)getItems().get(pos);
        holder.bindBook(bookInfo);
        // The book goes into the tag so that one listener class can serve every row.
        holder.itemView.setTag(bookInfo);
        holder.itemView.setOnClickListener(new MallHBookClickListener());
    }

    @Override
    public int getItemCount() {
        return getItems().size();
    }

    private class MallHBookClickListener implements View.OnClickListener{
        @Override
        public void onClick(View v) {
            Object o=v.getTag();
            // A missing or non-book tag makes the tap do nothing.
            if(o!=null&&o instanceof BookInfo){
                // The view's context is cast to BaseActivity, so the list must live inside one.
                BookInfo bookInfo=(BookInfo) o;
                //跳转详情
                Navigator.openBookDetails((BaseActivity) v.getContext(),bookInfo);
            }
        }
    }
}
