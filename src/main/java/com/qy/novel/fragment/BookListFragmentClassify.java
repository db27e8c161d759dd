package com.qy.novel.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.qy.novel.bean.data.BookInfo;
import com.qy.novel.bean.response.NovelResponse;
import com.qy.novel.adapter.BookListAdapter;
import com.qy.novel.callback.ObserverAdapter;
import com.qy.novel.core.NovelApi;
import com.qy.novel.utils.NetworkUtils;

import java.util.List;

/**
 * Pages books 20 at a time. The id is either a position id parsed as an int or a value passed to
 * getBooksByType.
 */
public class BookListFragmentClassify extends BookListFragmentBase {

    @Override
    protected RecyclerView.OnScrollListener createScrollListener() {
        return getScrollListener();
    }

    /**
     * When isPosition is true, id must parse as an int or loadPage throws NumberFormatException.
     */
    public static BookListFragmentClassify newInstance(String id, boolean isPosition) {
        Bundle args = new Bundle();
        args.putString("id", id);
        args.putBoolean("isPosition", isPosition);
        BookListFragmentClassify fragment = new BookListFragmentClassify();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void refresh() {
        // Refresh always restarts from page 1, which replaces the list.
        loadPage(1);
    }

    @Override
    protected void loadData() {
        super.loadData();
        refresh();
    }

    private void loadPage(int pageToLoad) {

        // load state 1: loading
        getListAdapter().setLoadState(1);
        // Arguments are required; a fragment not built by newInstance throws NullPointerException
        // here.
        Bundle arguments = getArguments();
        String id = arguments.getString("id");
        boolean isPosition = arguments.getBoolean("isPosition", false);

        // The observer remembers the requested page, so page 1 replaces the items and later pages
        // are appended.
        ResponseObserver observer = new ResponseObserver(pageToLoad);

        if (isPosition) {
            NovelApi.getBooksByPosition(Integer.parseInt(id), pageToLoad, 20, observer);
        } else {
            NovelApi.getBooksByType(id, null, pageToLoad, 20, observer);

        }
    }

    /**
     * One instance is reused, so the same listener object is passed on every adapter switch.
     */
    protected ScrollListener getScrollListener() {
        if (scrollListener == null) {
            scrollListener = new ScrollListener();
        }
        return scrollListener;
    }

    private void onPageLoaded(int pageLoaded, NovelResponse<List<BookInfo>> response) {
        // setLoadedPage stores the last loaded page number, and the scroll listener requests that
        // number plus one. For example, after page 3 the next request is page 4.
        getListAdapter().setLoadedPage(pageLoaded);
        if (response != null && 200 == response.getRet()) {
            List<BookInfo> loaded = response.getData();
            // a short page means there is nothing more to load (state 2), a full page stays idle (state 0)
            if (loaded == null || 20 > loaded.size()) {
                getListAdapter().setLoadState(2);
                // An empty first page shows the empty adapter instead of an empty list.
                if (1 == pageLoaded && (loaded == null || loaded.size() <= 0)) {
                    useEmptyAdapter();
                    return;
                }
            } else {
                getListAdapter().setLoadState(0);
            }

            if (1 == pageLoaded) {
                getListAdapter().setItems(loaded);
            } else {
                getListAdapter().addItems(loaded);
            }
            useListAdapter();

            return;
        }
        // On a null or non-200 response paging stops. A failed first page falls back to the empty
        // adapter.
        getListAdapter().setLoadState(2);

        if (1 == pageLoaded) {
            useEmptyAdapter();
        }
    }

    private class ResponseObserver extends ObserverAdapter {

        private int page;

        public ResponseObserver(int page) {
            this.page = page;
        }

        @Override
        public void onNext(Object resultObject) {
            // Unchecked cast: any payload other than a NovelResponse throws ClassCastException.
            onResponse((NovelResponse) resultObject);
        }

        public void onResponse(NovelResponse<List<BookInfo>> response) {
            // Once the fragment is detached the response is dropped without touching views.
            if (!isDetached()) {
                if (mRefreshLayout.isRefreshing()) {
                    mRefreshLayout.setRefreshing(false);
                }
                onPageLoaded(page, response);
            }
        }

        @Override
        public void onError(Throwable tr) {
            if (!isDetached()) {
                if (mRefreshLayout.isRefreshing()) {
                    mRefreshLayout.setRefreshing(false);
                }

                // With no connection the network error adapter is shown; any other error shows
                // the empty adapter.
                if (!NetworkUtils.isNetworkConnected(getContext())) {
                    useNetworkErrorAdapter();
                } else {
                    useEmptyAdapter();
                }
            }
        }
    }

    private ScrollListener scrollListener;

    private class ScrollListener extends RecyclerView.OnScrollListener {

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            RecyclerView.Adapter adapter = recyclerView.getAdapter();
            // Pages only while the list adapter is installed and no pull-to-refresh is running.
            if (!mRefreshLayout.isRefreshing() && adapter != null && adapter == getListAdapter()) {
                BookListAdapter listAdapter = (BookListAdapter) adapter;
                // load the next page once the last item is reached while idle
                if (listAdapter != null && 20 <= listAdapter.getItems().size() && listAdapter.getLoadState() == 0) {
                    LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                    int lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();
                    // Example: with 40 items, page loading starts once position 39 is visible.
                    // Setting state 1 first stops further scroll events from starting it again.
                    if (lastVisibleItemPosition >= listAdapter.getItems().size() - 1) {
                        listAdapter.setLoadState(1);
                        loadPage(listAdapter.getLoadedPage() + 1);
                    }
                }
            }
        }
    }
}
