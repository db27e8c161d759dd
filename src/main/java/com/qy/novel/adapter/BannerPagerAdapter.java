/*
 * Supplies banner pages for a pager whose page count is Integer.MAX_VALUE. Each page position is
 * mapped onto the book list by remainder, so the pages repeat through the books in order.
 */
package com.qy.novel.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.qy.novel.bean.data.BookInfo;
import com.qy.novel.fragment.MallBannerPagerFragment;

import java.util.ArrayList;
import java.util.List;

public class BannerPagerAdapter extends FragmentStatePagerAdapter{
    private List<BookInfo> books;
    public BannerPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    public void setBooks(List<BookInfo> books) {
        this.books = books;
    }

    private List<BookInfo> getBooks() {
        if(books==null)
            books=new ArrayList<>();
        return books;
    }

    @Override
    public Fragment getItem(int position) {
        int realCount=getBooks().size();
        // With no books, every page gets a fragment built from null instead of failing on a modulo
        // by zero.
        if(realCount<=0)
            return MallBannerPagerFragment.newInstance(null);
        // Wraps the pager position into the list: with 3 books, position 7 becomes 7 % 3 = 1,
        // which is the second book.
        position=position%realCount;
        return MallBannerPagerFragment.newInstance(getBooks().get(position));
    }

    // effectively endless so the banner can loop
    @Override
    public int getCount() {
        return Integer.MAX_VALUE;
    }
}
