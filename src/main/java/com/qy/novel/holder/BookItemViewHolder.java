/*
 * Shows one book as a horizontal row. The constructor inflates the row layout and looks up each
 * child view once, and bind copies a BookInfo's name, author, description, type tag and cover into
 * those views. The text views and cover are null-checked, so the layout may leave any of them out.
 * getRootView returns the inner root view found by its id.
 */
package com.qy.novel.holder;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.qy.novel.R;
import com.qy.novel.bean.data.BookInfo;

/**
 * 书籍item样式
 */
public class BookItemViewHolder  extends RecyclerView.ViewHolder{
    private ImageView coverView;
    private TextView nameView;
    private TextView authorView;
    private TextView descView;
    private TextView tagView;
    private ImageView vipIconView;
    private View rootView;
    public BookItemViewHolder(ViewGroup parent) {
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_book_horizontal_item, parent, false));
        coverView = itemView.findViewById(R.id.img_book_cover);
        nameView = itemView.findViewById(R.id.tv_book_name);
        authorView = itemView.findViewById(R.id.tv_author_name);
        descView = itemView.findViewById(R.id.tv_book_desc);
        rootView =  itemView.findViewById(R.id.layout_book_item_root);
        tagView = itemView.findViewById(R.id.tv_book_tag);
        vipIconView = itemView.findViewById(R.id.img_vip_icon);
    }
    /**
     * bookInfo is dereferenced without checks, so it must be non-null. Because holders are
     * recycled, every tag branch sets both the tag and the VIP icon visibility, so nothing from
     * the previous book carries over.
     */
    public void bind(BookInfo bookInfo){
        if(nameView!=null){
            nameView.setText(bookInfo.getName());
        }
        if(authorView!=null){
            authorView.setText(bookInfo.getAuthor());
        }
        if(descView!=null){
            descView.setText(bookInfo.getDescription());
        }
        if(tagView!=null){
            // The type picks the badge. "VIP" shows the icon and hides the text tag, any other
            // non-empty type is shown as tag text (type "Hot" shows "Hot"), and an empty or null
            // type hides both.
            if(!TextUtils.isEmpty(bookInfo.getType())){
                if("VIP".equals(bookInfo.getType())){
                    tagView.setVisibility(View.GONE);
                    vipIconView.setVisibility(View.VISIBLE);
                }else{
                    vipIconView.setVisibility(View.GONE);
                    tagView.setVisibility(View.VISIBLE);
                    tagView.setText(bookInfo.getType());//普通标签
                }
            }else{
                vipIconView.setVisibility(View.GONE);
                tagView.setVisibility(View.GONE);
            }
        }
        if(coverView!=null){
            // Glide ties the request to coverView, so loading into a recycled holder replaces its
            // earlier cover request.
            Glide.with(coverView.getContext()).load(bookInfo.getCover()).into(coverView);
        }
    }
    public View getRootView() {
        return rootView;
    }
}
