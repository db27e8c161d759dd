/*
 * Shows one banner image for a book and opens that book's details page when the image is tapped.
 * The book is stored as a Serializable argument and read again both in loadData and in the click
 * handler.
 */
package com.qy.novel.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.coder.mario.android.utils.DisplayUtils;
import com.qy.novel.R;
import com.qy.novel.activity.BaseActivity;
import com.qy.novel.bean.data.BookInfo;
import com.qy.novel.core.Navigator;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

public class MallBannerPagerFragment extends BaseFragmentPlus {
    @BindView(R.id.banner_image_view)
    protected ImageView mImageView;

    public static MallBannerPagerFragment newInstance(BookInfo bookInfo) {
        Bundle args = new Bundle();
        args.putSerializable("banner", bookInfo);

        MallBannerPagerFragment fragment = new MallBannerPagerFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_mall_banner_pager;
    }

    @Override
    protected void initViews(View view) {

    }

    @Override
    protected void loadData() {
        BookInfo bookInfo = (BookInfo) getArguments().getSerializable("banner");
        String image = bookInfo != null ? bookInfo.getRecImg() : null;
        // All four corners are rounded by 5 dp, converted to pixels, with no margin.
        RoundedCornersTransformation transformation = new RoundedCornersTransformation(DisplayUtils.dp2px(getContext(), 5.0F), 0, RoundedCornersTransformation.CornerType.ALL);
        // The same holder drawable serves as both placeholder and error image, so a missing book
        // or a null or failing image URL still shows the holder.
        RequestOptions requestOptions = new RequestOptions()
                .error(R.drawable.qy_drawable_banner_holder)
                .placeholder(R.drawable.qy_drawable_banner_holder)
                .transform(transformation);
        Glide.with(getContext()).
                load(image).
                apply(requestOptions).
                into(mImageView);

    }

    @OnClick(R.id.banner_image_view)
    public void onBannerLayoutClicked(View view) {
        BookInfo bookInfo = (BookInfo) getArguments().getSerializable("banner");
        // Taps on a banner without a book are ignored. The context is cast to BaseActivity, so the
        // fragment has to be hosted by one.
        if(bookInfo != null){
            Navigator.openBookDetails((BaseActivity) getContext(), bookInfo);
        }
    }
}
