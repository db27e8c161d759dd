package com.qy.novel.fragment;

import com.qy.novel.holder.BindableViewHolder;

import java.util.List;

/**
 * Reports the current size of the list it was given. It holds a reference to that list, so later
 * changes show up directly.
 */
final class ListSizeSourceB implements BindableViewHolder.ViewHolderAdapter.ItemCountProvider {
    private final List items;

    private ListSizeSourceB(List items) {
        this.items = items;
    }

    static BindableViewHolder.ViewHolderAdapter.ItemCountProvider create(List items) {
        return new ListSizeSourceB(items);
    }

    @Override
    public int getCount() {
        return items.size();
    }
}
