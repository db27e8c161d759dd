/*
 * Lists books in a RecyclerView, followed by one footer row that shows the loading state.
 * getItemCount adds one to the book count, getItemViewType marks the last position as type 0 for
 * the footer, and onCreateViewHolder builds a load holder for 0 and a book holder for 1. The
 * adapter also keeps loadState and loadedPage for its caller; setLoadState rebinds only the
 * footer. Tapping a book opens its details page, using the book stored in the row's tag.
 */
package com.qy.novel.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.qy.novel.R;
import com.qy.novel.activity.BaseActivity;
import com.qy.novel.bean.data.BookInfo;
import com.qy.novel.core.Navigator;
import com.qy.novel.holder.BookListItemViewHolder;
import com.qy.novel.holder.BookListLoadViewHolder;

import java.util.List;

public class BookListAdapter extends BaseListAdapter<BookInfo,RecyclerView.ViewHolder> {
    /**
     * Passed to the footer holder on each bind; BookListLoadViewHolder decides what each value
     * shows.
     */
    private int loadState=0;
    /**
     * Only stored and returned here; no method in this adapter reads it for binding.
     */
    private int loadedPage=1;
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return 1==i?new BookListItemViewHolder(viewGroup):i==0?new BookListLoadViewHolder(viewGroup):null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if(holder!=null){
            if(holder instanceof BookListItemViewHolder){
                BookListItemViewHolder viewHolder=(BookListItemViewHolder) holder;
                BookInfo bookInfo=getItems().get(position);
                viewHolder.bindItem(bookInfo);
                final View div=viewHolder.itemView.findViewById(R.id.div_view);
                // The book at getItemCount()-2 is the last book, just above the footer, so its
                // divider is hidden. With 4 books the count is 5, and only position 3 hides its
                // divider.
                div.setVisibility(getItemCount()-2==position? View.INVISIBLE:View.VISIBLE);
                viewHolder.itemView.setTag(bookInfo);
                viewHolder.itemView.setOnClickListener(new BookItemClickListener());
            }
            if(holder instanceof BookListLoadViewHolder){
                BookListLoadViewHolder viewHolder=(BookListLoadViewHolder) holder;
                viewHolder.bindItem(loadState);
            }
        }
    }

    // the last position is the load-state footer
    @Override
    public int getItemViewType(int position) {
        return getItemCount()-1==position?0:1;
    }

    public void setLoadState(int loadState) {
        this.loadState = loadState;
        // Rebinds just the footer at the last position, rather than the whole list.
        notifyItemChanged(getItemCount()-1);
    }

    public int getLoadState() {
        return loadState;
    }

    public void setLoadedPage(int loadedPage) {
        this.loadedPage = loadedPage;
    }

    public int getLoadedPage() {
        return loadedPage;
    }

    /**
     * The book that was last hides its divider, so it is bound again once books follow it.
     */
    @Override
    public void addItems(List<BookInfo> items) {
        int last = getItems().size() - 1;
        super.addItems(items);
        if (last >= 0) {
            notifyItemChanged(last);
        }
    }

    @Override
    public int getItemCount() {
        return getItems().size()+1;
    }

    private class BookItemClickListener implements View.OnClickListener{

        @Override
        public void onClick(View v) {
            Object o=v.getTag();
            if(o!=null&&o instanceof BookInfo){
                BookInfo bookInfo=(BookInfo) o;
                //跳转详情
                Navigator.openBookDetails((BaseActivity) v.getContext(),bookInfo);
            }
        }
    }
}
