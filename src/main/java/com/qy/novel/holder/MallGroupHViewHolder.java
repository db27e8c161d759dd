/*
 * Renders a titled section whose books are laid out four per row in a nested RecyclerView, with a
 * "more" button that opens a screen chosen by the section's group code. bind stores the group and
 * hands its books to one lazily created adapter. setClassifies only stores a list, and that list
 * is used solely when the masterpieces group's button is pressed. The click handler reads the
 * group saved by bind, so bind must have received a non-null group before the button can be
 * pressed.
 */
package com.qy.novel.holder;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.qy.novel.R;
import com.qy.novel.adapter.MallHBookAdapter;
import com.qy.novel.bean.data.BookInfo;
import com.qy.novel.bean.data.MallClassify;
import com.qy.novel.bean.data.MallGroupLocal;
import com.qy.novel.core.Navigator;

import java.io.Serializable;
import java.util.List;

public class MallGroupHViewHolder extends BaseViewHolder<MallGroupLocal>
{
    @BindView(R.id.recycler_view)
    protected RecyclerView mRecyclerView;

    @BindView(R.id.group_name_view)
    protected TextView mGroupNameView;

    /**
     * Held only for the masterpieces button; null until setClassifies is called.
     */
    private List<MallClassify> classifies;
    private MallGroupLocal group;
    private MallHBookAdapter adapter;


    public MallGroupHViewHolder(ViewGroup parent)
    {
        super(parent, R.layout.qy_item_mall_group_h);
    }


    @Override
    protected void initView()
    {
        GridLayoutManager layoutManager = new GridLayoutManager(
                getContext(), 4);
        // getAdapter creates the adapter on first use, so later bind calls update this same
        // instance that the RecyclerView already shows.
        mRecyclerView.setAdapter(getAdapter());
        mRecyclerView.setLayoutManager(layoutManager);
        // With focus disabled, the nested list cannot take focus. setHasFixedSize tells
        // RecyclerView that item changes do not change its own size.
        mRecyclerView.setFocusableInTouchMode(false);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setFocusable(false);
    }


    @OnClick(R.id.btn_layout_more)
    public void onBtnLayoutMoreClicked(View source)
    {
        // Needs a prior bind with a non-null group; until then this.group is null.
        int group = this.group.getGroup();

        // Any group code other than these three makes the click do nothing.
        if(MallGroupLocal.GROUP_RANKING == group)
        {
            Navigator.openFragment(getContext(), "action.ranking");
        }
        else if(MallGroupLocal.GROUP_VIP_HOT == group)
        {
            Context context = source.getContext();
            Bundle extras = new Bundle();
            // VIP hot opens the classify screen with a MallClassify built from id "9" and name
            // "VIP".
            MallClassify classify = new MallClassify(
                    String.valueOf(9), "VIP");

            extras.putSerializable("classify", classify);
            Navigator.openFragmentWithBundle(context, "action.classify", extras);
        }
        else if(MallGroupLocal.GROUP_MASTERPIECES == group)
        {
            Context context = source.getContext();
            Bundle extras = new Bundle();

            // Passes whatever setClassifies last stored, possibly null. The cast needs the list's
            // runtime class to be Serializable, otherwise it throws ClassCastException.
            extras.putSerializable("set",
                    (Serializable) classifies);
            Navigator.openFragmentWithBundle(context, "action.finish", extras);
        }
    }


    public void setClassifies(List<MallClassify> classifies)
    {
        this.classifies = classifies;
    }


    private MallHBookAdapter getAdapter()
    {
        if(adapter == null)
        {
            adapter = new MallHBookAdapter();
        }

        return adapter;
    }


    /**
     * A null group changes nothing, leaving the previous books and title on screen.
     */
    public void bind(MallGroupLocal group)
    {
        if(group != null)
        {
            this.group = group;

            List<BookInfo> books = group.getData();
            getAdapter().setItems(books);
            mGroupNameView.setText(group.getTitle());
        }
    }
}
