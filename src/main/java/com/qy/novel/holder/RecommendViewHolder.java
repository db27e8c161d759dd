/*
 * Shows a related book as cover, name and author in a cell whose size derives from a width the
 * caller passes in. It extends RecyclerView.ViewHolder directly, inflating its layout and binding
 * its views in the constructor.
 */
package com.qy.novel.holder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.coder.mario.android.utils.DisplayUtils;
import com.qy.novel.R;
import com.qy.novel.bean.data.BookInfo;

public class RecommendViewHolder extends RecyclerView.ViewHolder
{
    @BindView(R.id.book_cover_layout)
    protected FrameLayout mCoverLayout;

    @BindView(R.id.book_cover_view)
    protected ImageView mCoverView;

    @BindView(R.id.book_name_view)
    protected TextView mNameView;

    @BindView(R.id.book_author_view)
    protected TextView mAuthorView;

    @BindView(R.id.book_edit_check_view)
    protected ImageView mCheckView;

    private Context context;
    /**
     * Parent width in pixels from the constructor; bind derives the cell size from it each time.
     */
    private int  width;


    public RecommendViewHolder(ViewGroup parent, int parentWidth)
    {
        // attachToRoot false gives the item layout params from parent without adding it;
        // RecyclerView adds it later.
        super(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.qy_item_book_relate, parent, false));

        context = parent.getContext();
        width = parentWidth;
        // Runs after super, because binding needs itemView.
        ButterKnife.bind(this, itemView);
    }


    public void bind(BookInfo book)
    {
        // three items per row; height covers a 3:4 cover plus 46dp of text
        ViewGroup.LayoutParams params = itemView.getLayoutParams();
        // With a 1080px width the cell is 360 wide and 480 + 46dp tall, i.e. 618 at density 3.
        params.width = width / 3;
        params.height = width * 4 / 9 + DisplayUtils.dpToPx(context, 46);
        itemView.setLayoutParams(params);

        // book must be non-null; no check guards these calls.
        setAuthor(book.getAuthor());
        loadCover(book.getCover());
        setName(book.getName());
    }


    private void loadCover(String cover)
    {
        if(mCoverView != null)
        {
            RequestOptions options = new RequestOptions()
                    .placeholder(R.drawable.qy_drawable_book_cover_loading)
                    .error(R.drawable.qy_img_book_cover_holder);

            Glide.with(context)
                    .load(cover)
                    .apply(options)
                    .into(mCoverView);
        }
    }


    private void setName(String name)
    {
        if(mNameView != null)
        {
            String base;

            // Null or blank names show "未知"; others are trimmed.
            if(name != null && name.trim().length() > 0)
            {
                base = name.trim();
            }
            else
            {
                base = "未知";
            }

            mNameView.setText(base);
        }
    }


    private void setAuthor(String author)
    {
        if(mAuthorView != null)
        {
            String base;

            if(author != null && author.trim().length() > 0)
            {
                // A non-blank author is trimmed and given the "著" suffix, e.g. " Lu Xun " becomes
                // "Lu Xun 著"; otherwise "未知" shows without a suffix.
                base = String.format("%s 著", author.trim());
            }
            else
            {
                base = "未知";
            }

            mAuthorView.setText(String.format("%s", base));
        }
    }
}
