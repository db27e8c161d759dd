/*
 * Builds one BookListFragmentFinish page per classify. Each classify's name is the tab title, and
 * its id and position flag become the fragment's arguments.
 */
package com.qy.novel.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.qy.novel.bean.data.MallClassify;
import com.qy.novel.fragment.BookListFragmentFinish;

import java.util.ArrayList;
import java.util.List;

public class ClassifyPagerAdapter extends FragmentStatePagerAdapter {
    private List<MallClassify> classifies;
    public ClassifyPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        MallClassify classify=getClassifies().get(position);
        return classify.getName();
    }

    @Override
    public Fragment getItem(int position) {
        MallClassify classify=getClassifies().get(position);
        return BookListFragmentFinish.newInstance
                (classify.getId(),classify.isPosition());
    }

    /**
     * Replaces the contents of the adapter's own list, so later changes to the caller's list do
     * not reach the pager, and then asks the pager to refresh.
     */
    public void setClassifies(List<MallClassify> classifies) {
        getClassifies().clear();
        getClassifies().addAll(classifies);
        notifyDataSetChanged();
    }

    /**
     * Created lazily, so the count is 0 before any classifies are set.
     */
    public List<MallClassify> getClassifies() {
        if(classifies==null)
            classifies=new ArrayList<>();
        return classifies;
    }

    @Override
    public int getCount() {
        return getClassifies().size();
    }
}
