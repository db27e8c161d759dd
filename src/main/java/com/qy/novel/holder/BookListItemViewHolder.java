/*
 * Binds one book into a list row: the cover through Glide, the name, the author with a 著 suffix,
 * the description, and a type tag hidden when blank. Its view fields carry @BindView ids and are
 * filled by BookListItemViewHolder_ViewBinding, which requires each view to exist.
 */
package com.qy.novel.holder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.qy.novel.R;
import com.qy.novel.bean.data.BookInfo;

public class BookListItemViewHolder extends BaseViewHolder<BookInfo> {

    @BindView(R.id.book_description_view)
    protected TextView mDescriptionView;

    @BindView(R.id.book_author_view)
    protected TextView mAuthorView;

    @BindView(R.id.book_cover_view)
    protected ImageView mCoverView;

    @BindView(R.id.book_name_view)
    protected TextView mNameView;

    @BindView(R.id.book_tag_view)
    protected TextView mTagView;

    public BookListItemViewHolder(ViewGroup parent) {
        super(parent, R.layout.qy_item_book_list);
    }

    @Override
    public void bindItem(BookInfo item) {
        // A null item leaves the row untouched, so the row may still show the previous book.
        if (item != null) {
            // 封面
            String cover = item.getCover();
            RequestOptions options = new RequestOptions()
                    .placeholder(R.drawable.qy_drawable_book_cover_loading)
                    .error(R.drawable.qy_img_book_cover_holder);
            Glide.with(getContext())
                    .load(cover)
                    .apply(options)
                    .into(mCoverView);

            // 书名
            String name = item.getName();
            mNameView.setText(name);

            // 作者
            String author = item.getAuthor();
            // Example: author "Ann" shows as "Ann 著".
            mAuthorView.setText(String.format("%s 著", author));

            // 描述
            String description = item.getDescription();
            mDescriptionView.setText(description);

            // 标签
            String type = item.getType();
            // Whitespace-only types count as blank and hide the tag; a shown tag is trimmed, so "
            // Fantasy " displays as "Fantasy".
            if (type != null && type.trim().length() > 0) {
                mTagView.setVisibility(View.VISIBLE);
                mTagView.setText(type.trim());
            } else {
                mTagView.setVisibility(View.GONE);
            }
        }
    }
}
