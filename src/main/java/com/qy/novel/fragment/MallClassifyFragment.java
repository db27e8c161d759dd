/*
 * Presents the mall classify grid as an overlay fragment that the caller adds with show and
 * removes with hide, together with a close button and a search shortcut. The classify list comes
 * from the arguments and is handed to the lazily created adapter in loadData. show stores the
 * FragmentManager that hide needs later.
 */
package com.qy.novel.fragment;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.qy.novel.R;
import com.qy.novel.adapter.MallClassifyAdapter;
import com.qy.novel.bean.data.MallClassify;
import com.qy.novel.core.Navigator;

import java.io.Serializable;
import java.util.List;

public class MallClassifyFragment extends BaseFragmentPlus {
    @BindView(R.id.recycler_view)
    protected RecyclerView mRecyclerView;

    /**
     * This is set only by show, and hide returns early while it is null.
     */
    private FragmentManager fragmentManager;

    private MallClassifyAdapter adapter;

    public static MallClassifyFragment newInstance(List<MallClassify> classifies) {
        Bundle args = new Bundle();
        MallClassifyFragment fragment = new MallClassifyFragment();
        args.putSerializable("set", (Serializable) classifies);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_type;
    }

    @Override
    protected void initViews(View view) {
        // The grid has two columns, nested scrolling is turned off, and the grid is kept from
        // taking focus.
        GridLayoutManager manager = new GridLayoutManager(getContext(), 2);
        mRecyclerView.setAdapter(getAdapter());
        mRecyclerView.setNestedScrollingEnabled(false);
        mRecyclerView.setLayoutManager(manager);
        mRecyclerView.setFocusableInTouchMode(false);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setFocusable(false);
    }

    @Override
    protected void loadData() {
        List<MallClassify> set = (List<MallClassify>) getArguments().getSerializable("set");
        // getAdapter returns the same instance that initViews attached, so the list reaches the
        // visible grid whichever of the two runs first.
        getAdapter().setClassifies(set);
    }

    @OnClick(R.id.close_view)
    public void onCloseViewClicked(View view) {
        hide();
    }

    @OnClick(R.id.title_layout_search)
    public void onTitleLayoutSearchClicked(View view){
        Navigator.openSearch(getContext());
    }

    private MallClassifyAdapter getAdapter() {
        if (adapter == null) {
            adapter = new MallClassifyAdapter();
        }
        return adapter;
    }


    public void show(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.setCustomAnimations(R.anim.fragment_translation_from_b, R.anim.fragment_translation_to_t);
        // The fragment is added over the activity's root content view, so it covers the whole
        // content area.
        transaction.add(android.R.id.content, this);
        transaction.commit();
    }

    public void hide() {
        // hide does nothing if show was never called or the fragment is hidden; otherwise it
        // removes the fragment using its own pair of custom animations.
        if (fragmentManager == null || isHidden()) {
            return;
        }
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.setCustomAnimations(R.anim.fragment_translation_from_t, R.anim.fragment_translation_to_b);
        transaction.remove(this);
        transaction.commit();
    }
}
