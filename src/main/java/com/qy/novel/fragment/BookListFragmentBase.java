/*
 * Base for book-list screens that swap one RecyclerView between four adapters: the book list, a
 * loading page, a network-error page and an empty page. Subclasses implement refresh and call the
 * use methods as results arrive, and a pull-to-refresh gesture also calls refresh. Each use method
 * swaps only when a different adapter type is installed, and each adapter is created lazily and
 * then reused.
 */
package com.qy.novel.fragment;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.qy.novel.R;
import com.qy.novel.adapter.BlankAdapter;
import com.qy.novel.adapter.BookListAdapter;
import com.qy.novel.adapter.PagerNetworkAdapter;
import com.qy.novel.adapter.PagerLoadingAdapter;

public abstract class BookListFragmentBase extends BaseFragmentPlus {

    @BindView(R.id.recycler_view)
    protected RecyclerView mRecyclerView;
    @BindView(R.id.refresh_layout)
    protected SwipeRefreshLayout mRefreshLayout;

    /**
     * Created on the first getListAdapter call and kept across adapter swaps, so its items survive
     * while the loading or error page is shown.
     */
    private BookListAdapter listAdapter;

    private BlankAdapter emptyAdapter;

    private PagerLoadingAdapter loadingAdapter;

    private PagerNetworkAdapter networkErrorAdapter;

    /**
     * Nested scrolling value applied on every getListAdapter call; nothing in this class changes
     * it from true.
     */
    private boolean nestedScrollEnabled = true;

    @Override
    protected void initViews(View view) {
        // Vertical, non-reversed list. setHasFixedSize tells RecyclerView that adapter changes do
        // not resize the view itself.
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setHasFixedSize(true);

        mRefreshLayout.setOnRefreshListener(new RefreshListener());

    }

    @Override
    protected void loadData() {
        // Starts on the loading adapter, then asks the subclass to load data.
        useLoadingAdapter();
        refresh();
    }

    /**
     * Resets nested scrolling on every call, so even reading the adapter from a subclass changes
     * the view's scroll state.
     */
    protected BookListAdapter getListAdapter() {
        if (listAdapter == null) {
            listAdapter = new BookListAdapter();
        }
        mRecyclerView.setNestedScrollingEnabled(nestedScrollEnabled);
        return listAdapter;
    }

    /**
     * This getter and the other placeholder getters turn nested scrolling off as a side effect.
     */
    private PagerLoadingAdapter getLoadingAdapter() {
        if (loadingAdapter == null) {
            loadingAdapter = new PagerLoadingAdapter();
        }
        mRecyclerView.setNestedScrollingEnabled(false);
        return loadingAdapter;
    }

    private PagerNetworkAdapter getNetworkErrorAdapter() {
        if (networkErrorAdapter == null) {
            networkErrorAdapter = new PagerNetworkAdapter();
        }
        mRecyclerView.setNestedScrollingEnabled(false);
        return networkErrorAdapter;
    }

    private BlankAdapter getEmptyAdapter() {
        if (emptyAdapter == null) {
            emptyAdapter = new BlankAdapter();
        }
        mRecyclerView.setNestedScrollingEnabled(false);
        return emptyAdapter;
    }

    /**
     * Subclasses may return a listener. It is passed to addOnScrollListener when the list adapter
     * is installed and to removeOnScrollListener for the other adapters. Null skips both calls.
     */
    protected RecyclerView.OnScrollListener createScrollListener() {
        return null;
    }

    private class RefreshListener implements SwipeRefreshLayout.OnRefreshListener {

        @Override
        public void onRefresh() {
            refresh();
        }
    }



    /**
     * Called from loadData and on each pull-to-refresh gesture.
     */
    protected abstract void refresh();

    protected void useListAdapter() {
        RecyclerView.Adapter adapter = mRecyclerView.getAdapter();
        // instanceof is already false for null, so this swaps in the list adapter unless a
        // BookListAdapter is installed; the scroll listener is added only on that swap.
        if (adapter == null || !(adapter instanceof BookListAdapter)) {
            mRecyclerView.setNestedScrollingEnabled(true);
            mRecyclerView.setAdapter(getListAdapter());
            // createScrollListener is called again on each swap, so removal in the other use
            // methods only works if it returns the same instance every time.
            RecyclerView.OnScrollListener scrollListener = createScrollListener();
            if (scrollListener != null) {
                mRecyclerView.addOnScrollListener(scrollListener);
            }
        }
    }

    protected void useLoadingAdapter() {
        RecyclerView.Adapter adapter = mRecyclerView.getAdapter();
        // Swapping to the loading page removes the scroll listener, so it stops receiving scroll
        // events while the placeholder shows.
        if (adapter == null || !(adapter instanceof PagerLoadingAdapter)) {
            mRecyclerView.setAdapter(getLoadingAdapter());
            mRecyclerView.setNestedScrollingEnabled(false);
            RecyclerView.OnScrollListener scrollListener = createScrollListener();
            if (scrollListener != null) {
                mRecyclerView.removeOnScrollListener(scrollListener);
            }
        }
    }

    protected void useNetworkErrorAdapter() {
        RecyclerView.Adapter adapter = mRecyclerView.getAdapter();
        if (adapter == null || !(adapter instanceof PagerNetworkAdapter)) {
            // getNetworkErrorAdapter turns nested scrolling off, so it must be turned back on after
            // setAdapter. The empty adapter follows the same order.
            mRecyclerView.setAdapter(getNetworkErrorAdapter());
            mRecyclerView.setNestedScrollingEnabled(true);
            RecyclerView.OnScrollListener scrollListener = createScrollListener();
            if (scrollListener != null) {
                mRecyclerView.removeOnScrollListener(scrollListener);
            }
        }
    }

    protected void useEmptyAdapter() {
        RecyclerView.Adapter adapter = mRecyclerView.getAdapter();
        if (adapter == null || !(adapter instanceof BlankAdapter)) {
            mRecyclerView.setAdapter(getEmptyAdapter());
            mRecyclerView.setNestedScrollingEnabled(true);
            RecyclerView.OnScrollListener scrollListener = createScrollListener();
            if (scrollListener != null) {
                mRecyclerView.removeOnScrollListener(scrollListener);
            }
        }
    }

    @Override
    protected int getLayoutId() {
        // The layout must contain recycler_view and refresh_layout, which ButterKnife binds before
        // initViews uses them.
        return R.layout.fragment_book_list;
    }
}
