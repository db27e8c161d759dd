/*
 * Sets up the ranking tab as a tab strip linked to a pager whose pages come from
 * RankingPagerAdapter; loadData does nothing.
 */
package com.qy.novel.fragment;

import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.BindView;

import com.qy.novel.R;
import com.qy.novel.adapter.RankingPagerAdapter;
import com.qy.novel.widget.qytab.YJTabLayout;

public class RankingFragment extends BaseFragmentPlus {

    @BindView(R.id.tab_layout)
    protected YJTabLayout mTabLayout;

    @BindView(R.id.view_pager)
    protected ViewPager mViewPager;


    @Override
    protected void loadData() {
    }

    @Override
    protected void initViews(View root) {
        mTabLayout.setTabMode(1);
        // The pager's fragments live inside this fragment, so they use its child manager.
        RankingPagerAdapter adapter = new RankingPagerAdapter(getChildFragmentManager());
        mViewPager.setAdapter(adapter);
        // Keeps up to three pages on each side of the current one alive instead of recreating them
        // on swipe.
        mViewPager.setOffscreenPageLimit(3);
        mTabLayout.setupWithViewPager(mViewPager);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_ranking;
    }
}
