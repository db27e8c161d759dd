/*
 * Supplies three ranking pages, one per fixed title, each a BookListFragmentRanking given its
 * position as a string.
 */
package com.qy.novel.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.qy.novel.fragment.BookListFragmentRanking;

public class RankingPagerAdapter extends FragmentStatePagerAdapter{
    private final String[] titles={"周排行","月排行","总排行"};
    public RankingPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return getTitles()[position];
    }

    @Override
    public Fragment getItem(int position) {
        // The fragment receives "0", "1" or "2", matching the title at the same index.
        return BookListFragmentRanking.newInstance(String.valueOf(position));
    }

    private String[] getTitles() {
        return titles;
    }

    @Override
    public int getCount() {
        // The page count follows the titles array, so adding a title adds a page.
        return getTitles().length;
    }
}
