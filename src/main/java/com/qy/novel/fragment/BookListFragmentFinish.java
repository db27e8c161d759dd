package com.qy.novel.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.qy.novel.adapter.BookListAdapter;
import com.qy.novel.bean.data.BookInfo;
import com.qy.novel.bean.response.NovelResponse;
import com.qy.novel.callback.ObserverAdapter;
import com.qy.novel.core.NovelApi;
import com.qy.novel.utils.NetworkUtils;

import java.util.List;

/**
 * Lists books 20 per page, either by position id or by type id, depending on the "isPosition"
 * argument.
 */
public class BookListFragmentFinish extends BookListFragmentBase {
    private ScrollListener scrollListener;

    /**
     * With isPosition true, "id" is parsed as an integer and must be numeric; otherwise it is
     * passed to getBooksByType as is.
     */
    public static BookListFragmentFinish newInstance(String id, boolean isPosition) {
        Bundle args = new Bundle();
        args.putString("id", id);
        args.putBoolean("isPosition", isPosition);
        BookListFragmentFinish fragment = new BookListFragmentFinish();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void refresh() {
        loadPage(1);
    }

    @Override
    protected void loadData() {
        super.loadData();
    }

    /**
     * Pages start at 1; page 1 replaces the list and later pages append to it.
     */
    private void loadPage(int page) {
        Bundle args = getArguments();
        String id = args.getString("id");
        boolean isPosition = args.getBoolean("isPosition", false);

        // Each request gets its own callback that carries its page number, so the response is
        // handled for the page it asked for.
        PageCallback callback = new PageCallback(page);
        if (isPosition) {
            NovelApi.getBooksByPosition(Integer.parseInt(id), page, 20, callback);
        } else {
            NovelApi.getBooksByType(id, String.valueOf(2), page, 20, callback);
        }
    }


    /**
     * Created once, so every call returns the same listener instance.
     */
    protected ScrollListener getScrollListener() {
        if (scrollListener == null) {
            scrollListener = new ScrollListener();
        }
        return scrollListener;
    }

    @Override
    protected RecyclerView.OnScrollListener createScrollListener() {
        return getScrollListener();
    }

    private void handleResult(int page, NovelResponse<List<BookInfo>> response) {
        // The loaded page holds the last page handled; the scroll listener requests loadedPage + 1
        // next.
        getListAdapter().setLoadedPage(page);

        if (response != null && 200 == response.getRet()) {
            List<BookInfo> books = response.getData();
            // Only a full page of 20 sets state 0, which the scroll listener requires before
            // loading more; a short or missing page sets 2 and stops paging.
            if (books != null && 20 <= books.size()) {
                getListAdapter().setLoadState(0);
            } else {
                getListAdapter().setLoadState(2);
                // An empty first page switches to the empty adapter and leaves the list items
                // untouched.
                if (1 == page && (books == null || books.size() <= 0)) {
                    useEmptyAdapter();
                    return;
                }
            }

            if (1 == page) {
                getListAdapter().setItems(books);
            } else {
                getListAdapter().addItems(books);
            }
            useListAdapter();
        } else {
            // A failed later page keeps the loaded items and stops paging; only page 1 switches
            // adapters.
            getListAdapter().setLoadState(2);
            if (1 == page) {
                useEmptyAdapter();
            }
        }
    }

    private class PageCallback extends ObserverAdapter {
        private int page;

        public PageCallback(int page) {
            this.page = page;
        }

        @Override
        public void onNext(Object o) {
            handleResponse((NovelResponse<List<BookInfo>>) o);
        }

        public void handleResponse(NovelResponse<List<BookInfo>> response) {
            if (!isDetached()) {
                if (mRefreshLayout.isRefreshing()) {
                    mRefreshLayout.setRefreshing(false);
                }
                handleResult(page, response);
            }
        }

        @Override
        public void onError(Throwable e) {
            if (!isDetached()) {
                if (mRefreshLayout.isRefreshing()) {
                    mRefreshLayout.setRefreshing(false);
                }
                // Offline errors show the network error adapter and other errors the empty adapter,
                // whatever the page.
                if (!NetworkUtils.isNetworkConnected(getContext())) {
                    useNetworkErrorAdapter();
                } else {
                    useEmptyAdapter();
                }
            }
        }
    }

    // Requests the next page once the last item of a full list becomes visible.
    private class ScrollListener extends RecyclerView.OnScrollListener {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            RecyclerView.Adapter adapter = recyclerView.getAdapter();
            // Paging runs only when no refresh is active and the list adapter is attached, so the
            // empty or network error adapter never triggers a request.
            if (!mRefreshLayout.isRefreshing() && adapter != null && adapter == getListAdapter()) {
                BookListAdapter listAdapter = (BookListAdapter) adapter;
                if (listAdapter != null && 20 <= listAdapter.getItems().size() &&
                        listAdapter.getLoadState() == 0 &&
                        ((LinearLayoutManager) recyclerView.getLayoutManager()).findLastVisibleItemPosition() >= listAdapter.getItems().size() - 1) {
                    // State 1 is set before the request, so further scroll events fail the state
                    // check and cannot request the same page twice.
                    listAdapter.setLoadState(1);
                    loadPage(listAdapter.getLoadedPage() + 1);
                }
            }
        }
    }
}
