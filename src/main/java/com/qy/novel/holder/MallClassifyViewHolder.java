/*
 * Tile for a mall category image, sized from the screen width and loaded through Glide. Its width
 * is half of the screen width minus 30dp, plus 6dp, and its height keeps the image's 325 by 180
 * ratio.
 */
package com.qy.novel.holder;

import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.coder.mario.android.utils.DisplayUtils;
import com.qy.novel.R;
import com.qy.novel.bean.data.MallClassify;

public class MallClassifyViewHolder extends BaseViewHolder<MallClassify> {

    @BindView(R.id.classify_image_view)
    protected ImageView mImageView;

    public MallClassifyViewHolder(ViewGroup parent) {
        super(parent, R.layout.qy_item_mall_type);
    }

    @Override
    public void bindItem(MallClassify item) {
        /*
         * 图片尺寸比例为 325 x 180
         * 目标宽度 = (屏幕宽度 - 30dp) / 2 + 6dp
         * 目标高度 = (屏幕宽度 - 30dp) / 2 * 180 / 325 + 6dp
         */
        int sWidth = DisplayUtils.getScreenWidth(getContext());
        // Example: with a 1080 px screen and 30dp as 90 px, the result is (1080 - 90) / 2 = 495
        // px.
        int itemWidth = (sWidth - DisplayUtils.dp2px(getContext(), 30)) / 2;

        ViewGroup.LayoutParams params = itemView.getLayoutParams();
        params.width = itemWidth + DisplayUtils.dp2px(getContext(), 6);
        // Continuing with 6dp as 18 px: the width is 513 px and the height is 18 + (int) (495 *
        // 180 / 325) = 18 + 274 = 292 px; the 1f keeps the ratio in float until the cast truncates
        // it.
        params.height = DisplayUtils.dp2px(getContext(), 6)
                + (int) (1f * itemWidth * 180 / 325);

        itemView.setLayoutParams(params);

        // The same drawable serves as both placeholder and error image, so a failed icon looks the
        // same as one still loading.
        RequestOptions options = new RequestOptions()
                .error(R.drawable.qy_drawable_advertisement)
                .placeholder(R.drawable.qy_drawable_advertisement);
        Glide.with(getContext())
                .load(item.getIcon())
                .apply(options)
                .into(mImageView);
    }
}
