/*
 * Shows one channel of the mall header menu as an icon and a name.
 */
package com.qy.novel.holder;

import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.qy.novel.R;
import com.qy.novel.bean.data.MallChannel;

public class MallHeadItemViewHolder extends BaseViewHolder<MallChannel>
{
    @BindView(R.id.channel_icon_view)
    protected ImageView mIconView;

    @BindView(R.id.channel_name_view)
    protected TextView mNameView;


    public MallHeadItemViewHolder(ViewGroup parent)
    {
        super(parent, R.layout.qy_item_mall_head_menu);
    }


    /**
     * A null channel leaves the previous name and icon in place.
     */
    public void bind(MallChannel channel)
    {
        if(channel != null)
        {
            setName(channel.getName());
            setIcon(channel.getIcon());
        }
    }


    private void setName(String name)
    {
        // The null check skips the text when the view is not bound.
        if(mNameView != null)
        {
            mNameView.setText(name);
        }
    }


    private void setIcon(String icon)
    {
        if(mIconView != null)
        {
            // Loads the icon with no placeholder or error drawable, so a failed request leaves
            // whatever the view held.
            Glide.with(getContext())
                    .load(icon)
                    .into(mIconView);
        }
    }
}
