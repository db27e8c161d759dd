/*
 * Hosts a tab strip over a ViewPager with one page per MallClassify passed to newInstance. The
 * list travels in the arguments as a Serializable and is handed to a ClassifyPagerAdapter built on
 * the child fragment manager.
 */
package com.qy.novel.fragment;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.BindView;

import com.qy.novel.R;
import com.qy.novel.adapter.ClassifyPagerAdapter;
import com.qy.novel.bean.data.MallClassify;
import com.qy.novel.widget.qytab.YJTabLayout;

import java.io.Serializable;
import java.util.List;

public class FinishFragment extends BaseFragmentPlus {
    @BindView(R.id.tab_layout)
    protected YJTabLayout mTabLayout;
    @BindView(R.id.view_pager)
    protected ViewPager mViewPager;


    public static FinishFragment newInstance(List<MallClassify> classifies) {
        Bundle args = new Bundle();
        FinishFragment fragment = new FinishFragment();
        args.putSerializable("set", (Serializable) classifies);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_finish;
    }

    @Override
    protected void initViews(View view) {
        mTabLayout.setTabMode(0);
        ClassifyPagerAdapter adapter = new ClassifyPagerAdapter(getChildFragmentManager());
        List<MallClassify> set = (List<MallClassify>) getArguments().getSerializable("set");
        adapter.setClassifies(set);
        mViewPager.setAdapter(adapter);
        mViewPager.setOffscreenPageLimit(3);
        mTabLayout.setupWithViewPager(mViewPager);
        // This call replaces the earlier limit of 3 with the page count. With 5 classifies the
        // limit becomes 5 pages on either side, which covers every page once it has been created.
        mViewPager.setOffscreenPageLimit(set.size());
    }

    /**
     * There is nothing to load here, because initViews takes all content from the arguments.
     */
    @Override
    protected void loadData() {

    }
}
