/*
 * Lays out the mall screen as a header row with banners and categories, then one row per group in
 * the result's group set, with an optional advertisement row at headPosition. View types are 1 for
 * the header, 0 for the advertisement, 2 for a horizontal group and 3 for a vertical group.
 * getGroupPosition maps an adapter position back to a group index by skipping the header and, past
 * the advertisement, that row as well. All binding reads the single data object rather than the
 * inherited item list.
 */
package com.qy.novel.adapter;

import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.qy.novel.bean.data.BookInfo;
import com.qy.novel.bean.data.MallGroupLocal;
import com.qy.novel.bean.result.MallResultLocal;
import com.qy.novel.holder.AdvertisementViewHolder;
import com.qy.novel.holder.MallGroupHViewHolder;
import com.qy.novel.holder.MallGroupVViewHolder;
import com.qy.novel.holder.MallHeadViewHolder;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.List;

public class MallRecyclerAdapter extends BaseListAdapter<MallResultLocal, RecyclerView.ViewHolder> {

    private MallResultLocal data;
    private FragmentManager fragmentManager;
    /**
     * Adapter position of the advertisement row; 0 or below means there is none, because position
     * 0 is always the header.
     */
    private int headPosition;

    /**
     * Marks the view-type values returned by getItemViewType; it is kept only in source, so it
     * does nothing at run time.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface ItemType {
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        if (1 == viewType) {
            holder = new MallHeadViewHolder(parent, fragmentManager);
        } else if (3 == viewType) {
            holder = new MallGroupVViewHolder(parent);
        } else if (2 == viewType) {
            holder = new MallGroupHViewHolder(parent);
        } else if (viewType == 0) {
            holder = new AdvertisementViewHolder(parent);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Advertisement rows match none of these branches, so nothing is bound to them.
        if (holder != null && holder instanceof MallHeadViewHolder) {
            MallHeadViewHolder headHolder = (MallHeadViewHolder) holder;
            List<BookInfo> banners = data.getBannerSet();
            headHolder.setClassifies(data.getTypeSet());
            headHolder.bind(banners);
        } else if (holder != null && holder instanceof MallGroupVViewHolder) {
            int groupPosition = getGroupPosition(position);
            MallGroupVViewHolder vHolder = (MallGroupVViewHolder) holder;
            MallGroupLocal group = data.getGroupSet().get(groupPosition);
            vHolder.setClassifies(data.getTypeSet());
            vHolder.bind(group);
        } else if (holder != null && holder instanceof MallGroupHViewHolder) {
            int groupPosition = getGroupPosition(position);
            MallGroupHViewHolder hHolder = (MallGroupHViewHolder) holder;
            MallGroupLocal group = data.getGroupSet().get(groupPosition);
            hHolder.setClassifies(data.getTypeSet());
            hHolder.bind(group);
        }
    }

    @Override
    public @ItemType
    int getItemViewType(int position) {
        int type;
        List<MallGroupLocal> groups = data.getGroupSet();
        // The header is tested before headPosition, so a headPosition of 0 never produces an
        // advertisement row.
        if (position == 0) {
            type = 1;
        } else if (headPosition == position) {
            type = 0;
        } else {
            switch (groups.get(getGroupPosition(position)).getFormat()) {
                case MallGroupLocal.FORMAT_HORIZONTAL:
                    type = 2;
                    break;
                case MallGroupLocal.FORMAT_VERTICAL:
                    type = 3;
                    break;
                default:
                    type = 100;
                    break;
            }
        }
        return type;
    }

    private int getGroupPosition(int position) {
        // With headPosition 3, positions 1 and 2 map to groups 0 and 1, position 3 is the
        // advertisement and position 4 maps to group 2; with no advertisement, position p maps to
        // group p - 1.
        return headPosition > 0 && headPosition < position ? position - 2 : position - 1;
    }

    @Override
    public int getItemCount() {
        int count = 0;
        if (data != null) {
            List<MallGroupLocal> groups = data.getGroupSet();
            // Groups plus the header row plus one for an advertisement: 5 groups with headPosition
            // 3 gives 7 rows, and with no data there are no rows.
            count = (groups == null ? 0 : groups.size()) + 1 + (headPosition > 0 ? 1 : 0);
        }
        return count;
    }
}
