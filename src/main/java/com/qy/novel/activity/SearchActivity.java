/*
 * Runs a book search screen where the text box decides what is shown: either the saved history
 * list or the paged results list. search() stores the keyword and type in fields, clears the
 * results and calls loadPage(1). loadPage asks the book engine on an io thread and handles the
 * reply on the main thread, dropping it when the keyword has since changed. The scroll listener
 * and the adapter's load state link the pages: 1 while a request runs, 0 when another page may
 * follow, 2 when the results are done. saveHistory, showHistory and HistoryAdapter all work on the
 * one in-memory history list.
 */
package com.qy.novel.activity;

import android.preference.PreferenceManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.google.gson.reflect.TypeToken;
import com.qy.novel.AppContext;
import com.qy.novel.R;
import com.qy.novel.adapter.BookListAdapter;
import com.qy.novel.bean.BaseResult;
import com.qy.novel.bean.data.BookInfo;
import com.qy.novel.callback.ObserverAdapter;
import com.qy.novel.core.EngineProvider;
import com.qy.novel.utils.NetworkUtils;
import com.qy.novel.utils.StringUtils;
import com.qy.novel.utils.ToastUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * Searches books by keyword, 20 a page, and loads the next page when the list is scrolled to its
 * end. A tap on a result opens its details. Past keywords (tag searches aside), newest first, are
 * kept in the preferences under "search_history" and shown while the box is empty; a tap searches
 * again.
 * Started with EXTRA_SEARCH_KEYWORD it searches that keyword at once, with EXTRA_SEARCH_TYPE
 * (2 searches by tag); keywords typed or picked here are searched with type 1.
 */
public class SearchActivity extends BaseActivity {
    public static final String EXTRA_SEARCH_KEYWORD = "search_keyword";
    public static final String EXTRA_SEARCH_TYPE = "search_type";

    /**
     * Preference key of the history, stored as a JSON array of strings.
     */
    private static final String KEY_HISTORY = "search_history";
    private static final int TYPE_KEYWORD = 1;
    /**
     * Sent with each request; a reply shorter than this marks the last page.
     */
    private static final int PAGE_SIZE = 20;
    /**
     * At most this many keywords are kept; older ones fall off the end.
     */
    private static final int MAX_HISTORY = 10;

    @BindView(R.id.edit_search)
    EditText editSearch;
    @BindView(R.id.img_search)
    ImageView imgSearch;
    @BindView(R.id.img_delete)
    ImageView imgDelete;
    @BindView(R.id.tv_cancel_or_confirm)
    TextView tvCancelOrConfirm;
    @BindView(R.id.rv_search_books)
    RecyclerView rvSearchBooks;
    @BindView(R.id.rv_search_history)
    RecyclerView rvSearchHistory;
    @BindView(R.id.img_search_empty)
    ImageView imgSearchEmpty;
    @BindView(R.id.tv_search_msg)
    TextView tvSearchMsg;

    private BookListAdapter bookAdapter;
    private HistoryAdapter historyAdapter;
    /**
     * Newest first; read once in initView and changed in place by saveHistory, so HistoryAdapter
     * always shows this same list.
     */
    private List<String> history;
    /**
     * The keyword of the latest search; replies whose captured keyword differs from it are
     * dropped.
     */
    private String keyword;
    private int searchType;
    /**
     * The last page that arrived; an error leaves it unchanged, so the next scroll to the end asks
     * for the same page again.
     */
    private int page;
    /**
     * Set when a request starts and cleared when a reply for the current keyword arrives; further
     * page loads wait for it.
     */
    private boolean loading;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_search;
    }

    @Override
    protected void initView() {
        bookAdapter = new BookListAdapter();
        rvSearchBooks.setLayoutManager(new LinearLayoutManager(this));
        rvSearchBooks.setAdapter(bookAdapter);
        rvSearchBooks.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Load state 0 means the last page was full, so there may be more.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && !recyclerView.canScrollVertically(1)
                        && !loading && bookAdapter.getLoadState() == 0) {
                    // Example: after page 1 brought 20 books the state is 0, so reaching the end
                    // asks for page 2.
                    loadPage(page + 1);
                }
            }
        });

        // Must be set before updateInputState runs below, since showHistory and HistoryAdapter
        // both read it.
        history = loadHistory();
        historyAdapter = new HistoryAdapter();
        rvSearchHistory.setLayoutManager(new LinearLayoutManager(this));
        rvSearchHistory.setAdapter(historyAdapter);

        editSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs on every edit, including the setText calls from the delete icon, a history
                // tap and the start keyword.
                updateInputState();
            }
        });
        editSearch.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                // Returning true consumes the search key so the editor does not act on it further.
                search(editSearch.getText().toString(), TYPE_KEYWORD);
                return true;
            }
            return false;
        });
        imgSearch.setOnClickListener(v -> search(editSearch.getText().toString(), TYPE_KEYWORD));
        // Clearing the text fires the watcher, which brings the history back.
        imgDelete.setOnClickListener(v -> editSearch.setText(""));
        // "取消" closes the screen while the box is empty; with text it becomes "搜索".
        tvCancelOrConfirm.setOnClickListener(v -> {
            if (StringUtils.isEmpty(editSearch.getText().toString().trim())) {
                finish();
            } else {
                search(editSearch.getText().toString(), TYPE_KEYWORD);
            }
        });
        // Sets the state for the empty box before any start keyword is applied.
        updateInputState();

        String startKeyword = getIntent().getStringExtra(EXTRA_SEARCH_KEYWORD);
        if (!StringUtils.isEmpty(startKeyword)) {
            // setText fires the watcher first; the box is then non-empty, so the history stays
            // hidden.
            editSearch.setText(startKeyword);
            editSearch.setSelection(startKeyword.length());
            // Types other than TYPE_KEYWORD are searched but not saved to the history.
            search(startKeyword, getIntent().getIntExtra(EXTRA_SEARCH_TYPE, TYPE_KEYWORD));
        }
    }

    private void updateInputState() {
        // Whitespace alone counts as empty, matching search(), which trims before searching.
        boolean empty = editSearch.getText().toString().trim().isEmpty();
        imgDelete.setVisibility(empty ? View.GONE : View.VISIBLE);
        tvCancelOrConfirm.setText(empty ? "取消" : "搜索");
        if (empty) {
            // Non-empty text leaves the current view as it is; results appear only once a search
            // runs.
            showHistory();
        }
    }

    private void showHistory() {
        gone(rvSearchBooks, imgSearchEmpty, tvSearchMsg);
        // With no saved keywords the area stays blank rather than showing an empty list.
        if (history.isEmpty()) {
            gone(rvSearchHistory);
        } else {
            visible(rvSearchHistory);
        }
    }

    private void showEmpty(String message) {
        gone(rvSearchBooks, rvSearchHistory);
        visible(imgSearchEmpty, tvSearchMsg);
        tvSearchMsg.setText(message);
    }

    /**
     * An empty keyword searches nothing.
     */
    private void search(String text, int type) {
        String word = text.trim();
        if (word.isEmpty()) {
            return;
        }
        // Set before the request so loadPage captures it and replies of earlier searches no longer
        // match.
        keyword = word;
        searchType = type;
        if (type == TYPE_KEYWORD) {
            saveHistory(word);
        }
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // Hides the soft keyboard so it does not cover the results.
        imm.hideSoftInputFromWindow(editSearch.getWindowToken(), 0);
        gone(rvSearchHistory, imgSearchEmpty, tvSearchMsg);
        visible(rvSearchBooks);
        // Empties the old results at once, so they are not shown while page 1 loads.
        bookAdapter.setItems(new ArrayList<>());
        loadPage(1);
    }

    private void loadPage(final int pageToLoad) {
        // Captured so the callbacks can tell whether a later search has replaced this one.
        final String word = keyword;
        loading = true;
        // The scroll listener loads only at state 0, so state 1 blocks a second request.
        bookAdapter.setLoadState(1);
        // Fields and views are touched only in the callbacks, which run on the main thread.
        EngineProvider.getInstance().getBookEngine().search(word, searchType, pageToLoad, PAGE_SIZE)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ObserverAdapter<BaseResult<List<BookInfo>>>() {
                    @Override
                    public void onNext(BaseResult<List<BookInfo>> result) {
                        // A later search replaced this one.
                        if (!word.equals(keyword)) {
                            return;
                        }
                        loading = false;
                        page = pageToLoad;
                        // A failed envelope or missing data is treated as no books.
                        List<BookInfo> books = result != null && result.checkParams() ? result.getData() : null;
                        if (books == null || books.isEmpty()) {
                            // State 2 means no more pages, so scrolling stops loading.
                            bookAdapter.setLoadState(2);
                            // Only an empty first page replaces the list with the message; an
                            // empty later page keeps the books already shown.
                            if (pageToLoad == 1) {
                                showEmpty("没有找到与“" + word + "”相关的书籍");
                            }
                            return;
                        }
                        // Page 1 replaces the list, later pages append to it.
                        if (pageToLoad == 1) {
                            bookAdapter.setItems(books);
                        } else {
                            bookAdapter.addItems(books);
                        }
                        // Example: 20 books give state 0 and allow page 2; 7 books give state 2
                        // and end the paging.
                        bookAdapter.setLoadState(books.size() < PAGE_SIZE ? 2 : 0);
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        if (!word.equals(keyword)) {
                            return;
                        }
                        loading = false;
                        // State 0 lets the next scroll to the end retry the same page.
                        bookAdapter.setLoadState(0);
                        // The text tells a lost connection apart from a failed call.
                        String message = NetworkUtils.isNetworkConnected(mContext) ? "搜索失败，请稍后再试" : "网络异常，请检查网络设置";
                        // A failed first page fills the screen; a later one only toasts, keeping
                        // the books shown.
                        if (pageToLoad == 1) {
                            showEmpty(message);
                        } else {
                            ToastUtils.showToast(mContext, message);
                        }
                    }
                });
    }

    private List<String> loadHistory() {
        String json = PreferenceManager.getDefaultSharedPreferences(this).getString(KEY_HISTORY, null);
        // No saved history yet gives an empty list that saveHistory can add to.
        if (json == null) {
            return new ArrayList<>();
        }
        // The TypeToken makes Gson build a list of strings rather than an untyped list.
        return AppContext.getInstance().getGson().fromJson(json, new TypeToken<ArrayList<String>>() {
        }.getType());
    }

    /**
     * Moves the keyword to the top, keeping the newest MAX_HISTORY keywords.
     */
    private void saveHistory(String word) {
        // Removing first keeps each keyword once: a repeat moves to the top instead of being added
        // twice.
        history.remove(word);
        history.add(0, word);
        // Example: with 10 keywords a new one makes 11, and the oldest, at the end, is dropped.
        while (history.size() > MAX_HISTORY) {
            history.remove(history.size() - 1);
        }
        // Writes the whole list as JSON under the same key loadHistory reads.
        AppContext.saveString(KEY_HISTORY, AppContext.getInstance().getGson().toJson(history));
        historyAdapter.notifyDataSetChanged();
    }

    private class HistoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // simple_list_item_1's root is a TextView, which onBindViewHolder casts to; the empty
            // subclass is needed because ViewHolder is abstract.
            return new RecyclerView.ViewHolder(layoutInflater.inflate(android.R.layout.simple_list_item_1, parent, false)) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            String word = history.get(position);
            ((TextView) holder.itemView).setText(word);
            // A tap fills the box, hiding the history through the watcher, then searches the
            // keyword again and moves it to the top.
            holder.itemView.setOnClickListener(v -> {
                editSearch.setText(word);
                editSearch.setSelection(word.length());
                search(word, TYPE_KEYWORD);
            });
        }

        @Override
        public int getItemCount() {
            return history.size();
        }
    }
}
