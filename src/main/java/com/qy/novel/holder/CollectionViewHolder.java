/*
 * Grid cell for a book in the collection. On each bind it sets its width to a third of the
 * container width, derives its height from that width, then fills the author, cover and name.
 * Blank names and authors show 未知 in place of text.
 */
package com.qy.novel.holder;

import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.coder.mario.android.utils.DisplayUtils;
import com.qy.novel.R;
import com.qy.novel.bean.data.BookInfo;

public class CollectionViewHolder extends BaseViewHolder<BookInfo> {
    @BindView(R.id.book_edit_check_view)
    protected ImageView mCheckView;

    @BindView(R.id.book_cover_layout)
    protected FrameLayout mCoverLayout;

    @BindView(R.id.book_author_view)
    protected TextView mAuthorView;

    @BindView(R.id.book_cover_view)
    protected ImageView mCoverView;

    @BindView(R.id.book_name_view)
    protected TextView mNameView;

    /**
     * Container width in pixels, given at construction; each cell takes one third of it.
     */
    private int containerWidth;

    public CollectionViewHolder(ViewGroup parent, int width) {
        super(parent, R.layout.qy_item_book_type_01);
        containerWidth = width;
    }

    @Override
    public void bindItem(BookInfo book) {
        /* ---------------------------------------- 设置横向尺寸 ---------------------------------------- */
        ViewGroup.LayoutParams params = itemView.getLayoutParams();
        // Integer division: a 1080 px container gives 360 px cells, and a 1000 px container gives
        // 333 px.
        params.width = containerWidth / 3;

        /* 垂直方向的像素计算
         * 1. 封面上边距 7.05dp
         * 2. 封面下边距 7.05dp
         * 3. 封面高度 = 4/3 *（itemWidth - 2 * 7.05dp）
         * 4. 文字区域 46dp
         */
        int topPadding = DisplayUtils.dp2px(getContext(), 7.05f);
        // Example: with a 360 px width, and dp2px giving 21 px for the padding and 138 px for the
        // text area, the height is 42 + (318 * 4) / 3 + 138 = 42 + 424 + 138 = 604 px.
        params.height = topPadding * 2
                + (((params.width - 2 * topPadding) * 4) / 3)
                + DisplayUtils.dp2px(getContext(), 46);

        // Setting the params again makes the view request a new layout at the new size.
        itemView.setLayoutParams(params);

        /* ---------------------------------------- 绑定内容 ---------------------------------------- */
        bindAuthor(book.getAuthor());
        loadCover(book.getCover());
        bindName(book.getName());
    }

    /**
     * 加载封面
     */
    private void loadCover(String cover) {
        if (mCoverView != null) {
            RequestOptions options = new RequestOptions()
                    .placeholder(R.drawable.qy_drawable_book_cover_loading)
                    .error(R.drawable.qy_img_book_cover_holder);
            Glide.with(getContext())
                    .load(cover)
                    .apply(options)
                    .into(mCoverView);
        }
    }

    /**
     * 绑定书名
     */
    private void bindName(String name) {
        if (mNameView != null) {
            String text = "未知";
            // Null, empty or whitespace-only names fall back to 未知; any other name is trimmed.
            if (name != null && name.trim().length() > 0) {
                text = name.trim();
            }

            mNameView.setText(text);
        }
    }

    /**
     * 绑定作者
     */
    private void bindAuthor(String author) {
        if (mAuthorView != null) {
            String text = "未知";
            if (author != null && author.trim().length() > 0) {
                // Only a real author gets the 著 suffix, so the fallback shows as plain 未知.
                text = String.format("%s 著", author.trim());
            }

            mAuthorView.setText(String.format("%s", text));
        }
    }
}
