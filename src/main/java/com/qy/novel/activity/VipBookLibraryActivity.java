/*
 * Paged list of books. The first page loads once the RecyclerView is first laid out, each later
 * page loads when scrolling stops at the bottom, and pull-to-refresh clears the list and starts
 * again from page 1. Every load goes through loadBooks, whose observer records the pending request
 * in pageRequest and clears it on success or error. Results are appended to the books list that
 * the inner adapter reads, and only the new range is announced.
 */
package com.qy.novel.activity;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import butterknife.BindView;

import com.qy.novel.R;
import com.qy.novel.bean.BaseResult;
import com.qy.novel.bean.data.BookInfo;
import com.qy.novel.callback.ObserverAdapter;
import com.qy.novel.core.EngineProvider;
import com.qy.novel.core.Navigator;
import com.qy.novel.holder.BookItemViewHolder;
import com.qy.novel.utils.ToastUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class VipBookLibraryActivity extends BaseActivity {
    @BindView(R.id.rv_vip_books)
    RecyclerView rvVipBooks;
    @BindView(R.id.layout_swipe_refresh)
    SwipeRefreshLayout refreshLayout;
    /**
     * Shared by the adapter and the loader; items are only ever appended, except when a refresh
     * clears the list.
     */
    private List<BookInfo> books = new ArrayList<>();
    private BookListAdapter adapter;
    /**
     * The page request on its way, if any: the end of the list asks for no other meanwhile, and a
     * refresh drops it.
     */
    private Disposable pageRequest;

    @Override
    protected void initView() {
        findViewById(R.id.img_back).setOnClickListener(v -> {
            finish();
        });
        findViewById(R.id.img_search).setOnClickListener(v -> {
            Navigator.openSearch(this);
        });
        rvVipBooks.setLayoutManager(new LinearLayoutManager(this));
        adapter = new BookListAdapter();
        rvVipBooks.setAdapter(adapter);
        rvVipBooks.setItemAnimator(new DefaultItemAnimator());
        rvVipBooks.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // The check runs on the idle state rather than in onScrolled, so one fling
                    // triggers at most one check; the pageRequest test blocks a second load while
                    // one is pending.
                    if (isAtBottom(recyclerView) && pageRequest == null) {
                        // Pages hold 10 books: with 10 loaded this requests page 2, with 13 page 3.
                        int targetPage = (books.size() + 9) / 10 + 1;
                        loadBooks(targetPage);
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }

            private boolean isAtBottom(RecyclerView recyclerView) {
                // True when the visible window reaches the end of the content; for example, a
                // range of 2000, extent of 800 and offset of 1200 give 2000 >= 2000.
                return recyclerView != null
                        && (recyclerView.computeVerticalScrollExtent() + recyclerView.computeVerticalScrollOffset()
                        >= recyclerView.computeVerticalScrollRange());
            }
        });
        rvVipBooks.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener is removed first so that later layout passes, such as those after
                // items are inserted, do not load page 1 again.
                rvVipBooks.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                showLoading();
                loadBooks(1);
            }
        });
        refreshLayout.setOnRefreshListener(() -> {
            // Disposing stops the callbacks of the old request, so its page cannot land in the
            // cleared list; the new loadBooks then replaces pageRequest.
            if (pageRequest != null) pageRequest.dispose();
            books.clear();
            // The adapter is told about the clear before reloading, so its count stays in step
            // with the empty list.
            adapter.notifyDataSetChanged();
            loadBooks(1);
        });
    }

    private void loadBooks(int page) {
        // Asks for a batch of 10 books for the given page.
        EngineProvider.getInstance().getBookEngine().getNovelList(9, page, 10)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ObserverAdapter() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // RxJava calls onSubscribe during subscribe, so pageRequest is set before
                        // loadBooks returns and the scroll guard sees it at once.
                        pageRequest = d;
                    }

                    @Override
                    public void onNext(Object o) {
                        handleBooks((BaseResult) o);
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        // Cleared on failure too, so the next stop at the bottom retries the same
                        // page, because books did not grow.
                        pageRequest = null;
                        ToastUtils.showToast(mContext, "网络异常，请检查接口");
                        if (isLoadingShowing()) dismissLoading();
                        if (refreshLayout.isRefreshing()) refreshLayout.setRefreshing(false);
                    }

                    public void handleBooks(BaseResult<List<BookInfo>> result) {
                        pageRequest = null;
                        if (isLoadingShowing()) dismissLoading();
                        if (refreshLayout.isRefreshing()) refreshLayout.setRefreshing(false);
                        // Failed, null or empty data adds nothing and shows the no-more-data
                        // toast; books are never removed here.
                        if (result != null && result.checkParams()
                                && result.getData() != null && result.getData().size() > 0) {
                            int previousCount = books.size();
                            books.addAll(result.getData());
                            // Only the appended range is announced: with 10 loaded and 10
                            // received, items 10 to 19 are inserted.
                            adapter.notifyItemRangeInserted(previousCount, result.getData().size());
                        } else {
                            ToastUtils.showToast(mContext, "没有更多数据");
                        }
                    }
                });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_vip_book_library;
    }

    private class BookListAdapter extends RecyclerView.Adapter<BookItemViewHolder> {
        @Override
        public BookItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(BookItemViewHolder holder, int position) {
            bindHolder(holder, position);
        }

        @Override
        public int getItemCount() {
            return books.size();
        }

        public BookItemViewHolder createHolder(ViewGroup parent, int viewType) {
            return new BookItemViewHolder(parent);
        }

        public void bindHolder(BookItemViewHolder holder, int position) {
            // Each bind reads the current entry and sets a fresh click listener that captures it,
            // so a recycled holder opens the book it now shows.
            BookInfo bookInfo = books.get(position);
            holder.bind(bookInfo);
            holder.getRootView().setOnClickListener(v -> {
                Navigator.openBookDetails(VipBookLibraryActivity.this, bookInfo);
            });
        }
    }
}
