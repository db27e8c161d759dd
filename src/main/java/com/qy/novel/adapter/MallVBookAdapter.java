/*
 * Shows books with MallGroupVItemViewHolder rows, one per entry in the inherited item list, and
 * hides the divider under the last row. Tapping a row opens that book's details.
 */
package com.qy.novel.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.qy.novel.R;
import com.qy.novel.activity.BaseActivity;
import com.qy.novel.bean.data.BookInfo;
import com.qy.novel.core.Navigator;
import com.qy.novel.holder.MallGroupVItemViewHolder;

public class MallVBookAdapter extends BaseListAdapter{
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder,int pos) {
        MallGroupVItemViewHolder viewHolder=(MallGroupVItemViewHolder) holder;
        bindMallVBook(viewHolder,pos);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup,int pos) {
        return createMallVBookViewHolder(viewGroup,pos);
    }

    public MallGroupVItemViewHolder createMallVBookViewHolder(ViewGroup viewGroup,int pos) {
        return new MallGroupVItemViewHolder(viewGroup);
    }

    public void bindMallVBook(MallGroupVItemViewHolder holder,int pos){
        // Every item must be a BookInfo for this cast to hold.
        BookInfo bookInfo=(BookInfo)getItems().get(pos);
        holder.bindBook(bookInfo);
        final View div=holder.itemView.findViewById(R.id.div_view);
        // The last item is at getItemCount()-1 because this adapter has no footer; with 5 books,
        // only position 4 hides its divider.
        div.setVisibility(getItemCount()-1==pos?View.INVISIBLE:View.VISIBLE);
        // Tagging the row with its book lets one listener class serve every row.
        holder.itemView.setTag(bookInfo);
        holder.itemView.setOnClickListener(new MallVBookClickListener());
    }

    @Override
    public int getItemCount() {
        return getItems().size();
    }

    private class MallVBookClickListener implements View.OnClickListener{
        @Override
        public void onClick(View v) {
            Object o=v.getTag();
            // The Navigator call below casts the view's context to BaseActivity.
            if(o!=null&&o instanceof BookInfo){
                BookInfo bookInfo=(BookInfo) o;
                //跳转详情
                Navigator.openBookDetails((BaseActivity) v.getContext(),bookInfo);
            }
        }
    }
}
