/*
 * Shows one book as a cover image with its name below, for a grid of four covers per row. initView
 * sizes the cover from the screen width. bindBook then loads the cover through Glide and sets the
 * name.
 */
package com.qy.novel.holder;

import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.coder.mario.android.utils.DisplayUtils;
import com.qy.novel.R;
import com.qy.novel.bean.data.BookInfo;

public class MallGroupHItemViewHolder extends BaseViewHolder<BookInfo>
{
    @BindView(R.id.book_cover_view)
    protected ImageView mCoverView;

    @BindView(R.id.book_name_view)
    protected TextView mNameView;

    public MallGroupHItemViewHolder(ViewGroup parent)
    {
        super(parent, R.layout.qy_item_mall_group_h_data);
    }


    @Override
    protected void initView()
    {
        // four covers per row, sharing the screen width minus 24dp of margins
        int coverWidth = (int) ((DisplayUtils.getScreenWidth(getContext())
                         - DisplayUtils.dpToPx(getContext(), 24)) * 1.f / 4)
                         - DisplayUtils.dpToPx(getContext(), 6);
        // Integer math keeps a 3:4 cover. At 1080px width and density 3, 24dp is 72px and 6dp is
        // 18px, so the width is (1080 - 72) / 4 - 18 = 234 and the height is 234 * 4 / 3 = 312.
        int coverHeight = coverWidth * 4/3;

        // The layout params come from the inflated layout, so they are edited in place and set
        // back so the new size takes effect.
        ViewGroup.LayoutParams params = mCoverView.getLayoutParams();
        params.width = coverWidth;
        params.height = coverHeight;
        mCoverView.setLayoutParams(params);
    }


    /**
     * Glide shows the loading drawable while the cover downloads and the holder drawable if the
     * request fails. A null book returns at once, so the views keep whatever they showed before.
     */
    public void bindBook(BookInfo book)
    {
        if(book != null)
        {
            String cover = book.getCover();
            String name = book.getName();

            RequestOptions options = new RequestOptions()
                    .placeholder(R.drawable.qy_drawable_book_cover_loading)
                    .error(R.drawable.qy_img_book_cover_holder);

            Glide.with(getContext())
                    .load(cover)
                    .apply(options)
                    .into(mCoverView);

            mNameView.setText(name);
        }
    }
}
