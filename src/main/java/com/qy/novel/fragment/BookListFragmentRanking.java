/*
 * Shows a single, unpaged ranking list of books for the type string passed to newInstance. refresh
 * sends one ranking request. Its RankingCallback stops the refresh spinner and then picks which
 * base-class adapter to show: the book list on a non-empty 200 response, the empty view otherwise,
 * or the network error view when a request fails while offline.
 */
package com.qy.novel.fragment;

import android.os.Bundle;

import com.qy.novel.bean.data.BookInfo;
import com.qy.novel.bean.response.NovelResponse;
import com.qy.novel.callback.ObserverAdapter;
import com.qy.novel.core.NovelApi;
import com.qy.novel.utils.NetworkUtils;

import java.util.List;

public class BookListFragmentRanking extends BookListFragmentBase {

    public static BookListFragmentRanking newInstance(String type) {
        Bundle args = new Bundle();
        args.putString("type", type);
        BookListFragmentRanking fragment = new BookListFragmentRanking();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void refresh() {
        String id = getArguments().getString("type");
        RankingCallback callback = new RankingCallback();
        NovelApi.getRanking(id, callback);
    }

    @Override
    protected void loadData() {
        super.loadData();
    }

    private class RankingCallback extends ObserverAdapter {
        @Override
        public void onNext(Object o) {
            handleResponse((NovelResponse<List<BookInfo>>) o);
        }

        public void handleResponse(NovelResponse<List<BookInfo>> response) {
            // Responses that arrive after the fragment is detached are dropped, so no views or
            // adapters are touched then.
            if (!isDetached()) {
                if (mRefreshLayout.isRefreshing()) {
                    mRefreshLayout.setRefreshing(false);
                }
                if (response != null && 200 == response.getRet()) {
                    List<BookInfo> books = response.getData();
                    if (books != null && books.size() > 0) {
                        // Load state 2 is the finished state, and the paged lists request more
                        // only in state 0, so a ranking list is never extended.
                        getListAdapter().setLoadState(2);
                        getListAdapter().setItems(books);
                        useListAdapter();
                    } else {
                        useEmptyAdapter();
                    }
                } else {
                    // A null response or any ret other than 200 is handled like an empty result.
                    useEmptyAdapter();
                }
            }
        }

        @Override
        public void onError(Throwable e) {
            if (!isDetached()) {
                if (mRefreshLayout.isRefreshing()) {
                    mRefreshLayout.setRefreshing(false);
                }
                // Offline errors show the network error adapter; other errors the empty adapter.
                if (!NetworkUtils.isNetworkConnected(getContext())) {
                    useNetworkErrorAdapter();
                } else {
                    useEmptyAdapter();
                }
            }
        }
    }
}
