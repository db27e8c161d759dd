/*
 * Shows one book as a list row with cover, name, author, description and an optional tag. bindBook
 * loads the cover through Glide, with a loading drawable and a failure drawable, and fills the
 * text views. A null book leaves the row as it was.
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

public class MallGroupVItemViewHolder extends BaseViewHolder<BookInfo>
{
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

    public MallGroupVItemViewHolder(ViewGroup parent)
    {
        super(parent, R.layout.qy_item_mall_group_v_data);
    }


    public void bindBook(BookInfo book)
    {
        if(book != null)
        {
            String cover = book.getCover();
            String name = book.getName();
            String author = book.getAuthor();
            String description = book.getDescription();
            String type = book.getType();

            RequestOptions options = new RequestOptions()
                    .placeholder(R.drawable.qy_drawable_book_cover_loading)
                    .error(R.drawable.qy_img_book_cover_holder);

            Glide.with(getContext())
                    .load(cover)
                    .apply(options)
                    .into(mCoverView);

            mNameView.setText(name);
            // Appends the suffix "著" to the author. A null author is formatted as the text "null
            // 著".
            mAuthorView.setText(String.format("%s 著", author));
            mDescriptionView.setText(description);

            // The tag shows only when type has non-blank text, trimmed, so " Fantasy " displays as
            // "Fantasy". A null or whitespace type sets the tag GONE, so it takes no space in the
            // row.
            if(type != null && type.trim().length() > 0)
            {
                mTagView.setVisibility(View.VISIBLE);
                mTagView.setText(type.trim());
            }
            else
            {
                mTagView.setVisibility(View.GONE);
            }
        }
    }
}
