/*
 * Runs the bookshelf tab. loadData fills a CollectionAdapter grid from the local book table, or on
 * first run fetches recommended books and stores them; it shows an empty-state list whenever
 * nothing is on the shelf. After that, EventBus keeps the shelf current: a CollectionEvent adds,
 * removes or re-times books, and an EditModeEvent switches between the normal title bar and an
 * edit bar with select-all and done buttons. The grid adapter is created lazily and kept for the
 * fragment's life, so every path reads and changes the same item list. isReady lets the host ask
 * whether edit mode had to be left first.
 */
package com.qy.novel.fragment;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.coder.mario.android.utils.DisplayUtils;
import com.qy.novel.AppContext;
import com.qy.novel.R;
import com.qy.novel.adapter.CollectionAdapter;
import com.qy.novel.adapter.CollectionEmptyAdapter;
import com.qy.novel.bean.data.BookInfo;
import com.qy.novel.bean.event.CollectionEvent;
import com.qy.novel.bean.event.EditModeEvent;
import com.qy.novel.bean.response.NovelResponse;
import com.qy.novel.callback.ObserverAdapter;
import com.qy.novel.core.NovelApi;
import com.qy.novel.core.Navigator;
import com.qy.novel.dao.bean.BookInfoDatabase;
import com.qy.novel.dao.helper.BookInfoDatabaseHelper;
import com.qy.novel.pop.IndexMorePop;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ShelfFragment extends BaseFragmentPlus implements Readiness {

    /**
     * Title bar shown outside edit mode; the slide animations swap it with the bar below.
     */
    @BindView(R.id.title_layout_block_t)
    protected LinearLayout mTitleLayoutBlockT;

    /**
     * Edit-mode bar holding the select-all and done buttons.
     */
    @BindView(R.id.title_layout_block_b)
    protected LinearLayout mTitleLayoutBlockB;

    /**
     * Its text follows the select-state events, switching between select all and deselect all.
     */
    @BindView(R.id.title_layout_block_b_btn_l)
    protected TextView mBlockBBtnL;

    @BindView(R.id.title_layout_block_b_btn_r)
    protected TextView mBlockBBtnR;

    @BindView(R.id.recycler_view)
    protected RecyclerView mRecyclerView;

    /**
     * Holds the shelf books and stays the one source of items even while the empty-state adapter
     * is on screen.
     */
    private CollectionAdapter gridAdapter;
    /**
     * Adapter for the empty-state list shown when the shelf has no books.
     */
    private CollectionEmptyAdapter listAdapter;
    private TimeComparator timeComparator;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with the unregister in onDestroy. Registration spans the whole fragment life,
        // which is longer than the life of the views the handlers touch.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    protected void initViews(View root) {

        // Item changes never change the RecyclerView's own size, so it can skip relaying out
        // itself on adapter updates.
        mRecyclerView.setHasFixedSize(true);
    }

    @Override
    protected void loadData() {

        // The flag stays false until a recommended-books fetch has been stored. So the first load
        // goes to the server, and later loads read the local table.
        if (!AppContext.getBoolean("loadCollection", false)) {
            NovelApi.getRecommendBooks(new CollectionSubscriber());
        } else {
            List<BookInfoDatabase> collection = BookInfoDatabaseHelper.getInstance().findAll();
            if (collection != null && collection.size() > 0) {
                List<BookInfo> set = new ArrayList<>();
                for (BookInfoDatabase collectionDatabase : collection) {
                    // Null rows are skipped, so set can end up empty even when the table had rows;
                    // that case goes to the empty list below.
                    if (collectionDatabase != null) {
                        set.add(BookInfo.parse(collectionDatabase));
                    }
                }

                // The items are handed over together with the newest-first comparator.
                getGridAdapter().setItems(set, getTimeComparator());

                if (set.size() <= 0) {
                    showListView();
                } else {
                    showGridList();
                }
            } else {
                showListView();
            }
        }
    }

    @OnClick(R.id.title_layout_search)
    public void onTitleLayoutSearchClicked(View view) {
        Navigator.openSearch(getContext());
    }

    @OnClick(R.id.title_layout_more)
    public void onTitleLayoutMoreClicked(View view) {
        IndexMorePop morePop = new IndexMorePop(getContext());
        // Drops the pop-up 8 dp below the tapped more button, converted to pixels for the current
        // screen.
        morePop.showAsDropDown(view, 0, DisplayUtils.dp2px(getContext(), 8.0F));
    }

    @OnClick(R.id.title_layout_block_b_btn_l)
    public void onBlockBBtnLClicked(View view) {
        // Select-all goes through the bus instead of calling the adapter directly. This fragment's
        // own handler then toggles the selection, and any other subscriber sees the same event.
        EditModeEvent event = new EditModeEvent();
        event.setAction(EditModeEvent.ACTION_SELECT_ALL);
        EventBus.getDefault().post(event);
    }

    @OnClick(R.id.title_layout_block_b_btn_r)
    public void onBlockBBtnRClicked(View view) {
        EditModeEvent event = new EditModeEvent();
        // Same route as above; onReceiveEditModeEvent handles it by sliding the normal title bar
        // back.
        event.setAction(EditModeEvent.ACTION_STOP_EDIT);
        EventBus.getDefault().post(event);
    }

    // 289: enter edit mode, 288: leave edit mode, 290: toggle select all,
    // 305: delete selected, 321/320: selection state changed
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveEditModeEvent(EditModeEvent event) {
        // Runs on the main thread, so view changes here are allowed. A null event is ignored, and
        // an unknown action matches no branch.
        if (event == null) {
            return;
        }

        // Starts the bar swap; switchToBlockB also puts the adapter into edit mode.
        if (EditModeEvent.ACTION_START_EDIT == event.getAction()) {
            switchToBlockB();
        } else if (EditModeEvent.ACTION_STOP_EDIT == event.getAction()) {
            switchToBlockT();
        } else if (EditModeEvent.ACTION_SELECT_ALL == event.getAction()) {
            getGridAdapter().toggleSelectAll();
        } else if (EditModeEvent.ACTION_DELETE_PICKED == event.getAction()) {
            getGridAdapter().deleteSelected();
        } else if (EditModeEvent.ACTION_SELECT_STATE_F == event.getAction()) {
            mBlockBBtnL.setText("全选");
        } else if (EditModeEvent.ACTION_SELECT_STATE_T == event.getAction()) {
            mBlockBBtnL.setText("取消全选");
        }
    }

    // 288: books added, 289: books deleted, 290: books updated
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveCollectionEvent(CollectionEvent event) {
        // Also runs on the main thread. Each action carries its books as a serializable list under
        // the bundle key "set".
        if (event == null) {
            return;
        }

        if (CollectionEvent.ACTION_ADDED == event.getAction()) {
            List<BookInfo> addSet = (List<BookInfo>) event.getBundle().getSerializable("set");
            if (addSet != null && addSet.size() > 0) {
                // Adds only books whose id is not already on the shelf, comparing ids against the
                // current items; null entries are dropped. Example: with shelf ids {a, b} and
                // incoming {b, c}, only c is added.
                List<BookInfo> realAddSet = new ArrayList<>();
                List<BookInfo> sourceSet = getGridAdapter().getItems();
                for (BookInfo addCollection : addSet) {
                    boolean isExist = false;
                    if (addCollection != null) {
                        for (BookInfo collection : sourceSet) {
                            if (collection != null && collection.getId().equals(addCollection.getId())) {
                                isExist = true;
                                break;
                            }
                        }
                    }

                    if (addCollection != null && !isExist) {
                        realAddSet.add(addCollection);
                    }
                }

                if (realAddSet.size() > 0) {
                    getGridAdapter().addItems(realAddSet, getTimeComparator());
                    // Switches from the empty-state list to the grid when the first books arrive;
                    // showGridList does nothing if the grid is already up.
                    if (getGridAdapter().getItems().size() > 0) {
                        showGridList();
                    } else {
                        showListView();
                    }
                }
            }

        } else if (CollectionEvent.ACTION_DELETED == event.getAction()) {
            List<BookInfo> deleteSet = (List<BookInfo>) event.getBundle().getSerializable("set");
            if (deleteSet != null && deleteSet.size() > 0) {
                List<BookInfo> sourceSet = getGridAdapter().getItems();
                // Each incoming id removes at most the first matching shelf item, because the
                // inner loop stops at that match. Ids not on the shelf are ignored.
                for (BookInfo deleteCollection : deleteSet) {
                    if (deleteCollection != null) {
                        for (BookInfo collection : sourceSet) {
                            if (collection != null && collection.getId().equals(deleteCollection.getId())) {
                                getGridAdapter().removeItem(collection);
                                break;
                            }
                        }
                    }
                }

                // Removing the last book falls back to the empty-state list, which also leaves
                // edit mode.
                if (getGridAdapter().getItems().size() > 0) {
                    showGridList();
                } else {
                    showListView();
                }
            }
        } else if (CollectionEvent.ACTION_UPDATED == event.getAction()) {
            List<BookInfo> updateSet = (List<BookInfo>) event.getBundle().getSerializable("set");
            if (updateSet != null && updateSet.size() > 0) {
                List<BookInfo> sourceSet = getGridAdapter().getItems();
                for (BookInfo updateCollection : updateSet) {
                    if (updateCollection != null) {
                        for (BookInfo collection : sourceSet) {
                            // Only the time is copied from the incoming entry; the shelf book's
                            // other fields stay as they are.
                            if (collection != null && collection.getId().equals(updateCollection.getId())) {
                                collection.setTime(updateCollection.getTime());
                                break;
                            }
                        }
                    }
                }

                // Sorting once, after all the times are updated, keeps the order newest first. A
                // full refresh follows because any position may have changed.
                Collections.sort(getGridAdapter().getItems(), getTimeComparator());
                getGridAdapter().notifyDataSetChanged();
            }
        }
    }

    /**
     * Receives the recommended-books response of the first load and writes it into the local book
     * table.
     */
    private class CollectionSubscriber extends ObserverAdapter {

        @Override
        public void onNext(Object value) {
            saveCollection((NovelResponse) value);
        }

        public void saveCollection(NovelResponse<List<BookInfo>> response) {
            // Drops the result if the fragment was detached while the request ran.
            if (isDetached()) {
                return;
            }

            if (response == null) {
                return;
            }

            // Only a ret of 200 counts as success. Any other code, a null list or an empty list
            // returns without touching the view or the flag, so the next load fetches again.
            if (200 != response.getRet()) {
                return;
            }

            List<BookInfo> data = response.getData();
            if (data == null) {
                return;
            }

            if (data.size() <= 0) {
                return;
            }

            List<BookInfoDatabase> collectionDatabases = new ArrayList<>();
            for (BookInfo d : data) {
                if (d == null) {
                    continue;
                }

                collectionDatabases.add(BookInfoDatabase.parse(d));
            }

            // This list is empty only when every entry was null. The shelf then shows the empty
            // list and the flag stays false.
            if (collectionDatabases.size() <= 0) {
                showListView();
            } else {
                // Setting the flag before inserting makes later loads read the table instead of
                // fetching again.
                AppContext.saveBoolean("loadCollection", true);
                BookInfoDatabaseHelper.getInstance().insert(collectionDatabases);
            }
        }

        @Override
        public void onError(Throwable e) {
            if (isDetached()) {
                return;
            }

            // A failed request shows the empty-state list; the flag stays false, so the next load
            // fetches again.
            showListView();
        }
    }

    /**
     * Made on first use and reused for every sort and add.
     */
    private TimeComparator getTimeComparator() {
        if (timeComparator == null) {
            timeComparator = new TimeComparator();
        }

        return timeComparator;
    }

    /**
     * Raw Comparator, so every compared object must be a BookInfo or the cast throws.
     */
    private class TimeComparator implements Comparator {

        @Override
        public int compare(Object o1, Object o2) {
            return compareTime((BookInfo) o1, (BookInfo) o2);
        }

        /**
         * Orders by time, descending. Example: times 200 and 100 give -1, so the book with 200
         * sorts first. A null on either side counts as equal.
         */
        public int compareTime(BookInfo book1, BookInfo book2) {
            if (book1 == null || book2 == null) {
                return 0;
            }

            long time1 = book1.getTime();
            long time2 = book2.getTime();
            if (time1 == time2) {
                return 0;
            } else if (time1 > time2) {
                return -1;
            } else if (time1 < time2) {
                return 1;
            }

            return 0;
        }
    }

    /**
     * Puts the adapter into edit mode. It then slides the normal bar up by 52 dp and, once that
     * ends, slides the edit bar down from 52 dp above into place.
     */
    private void switchToBlockB() {
        getGridAdapter().enterEditMode();
        int height = DisplayUtils.dp2px(getContext(), 52.0F);

        ObjectAnimator hideAnimator = new ObjectAnimator();
        hideAnimator.setProperty(View.TRANSLATION_Y);
        hideAnimator.setFloatValues(0, 0 - height);
        hideAnimator.setTarget(mTitleLayoutBlockT);

        ObjectAnimator showAnimator = new ObjectAnimator();
        showAnimator.setProperty(View.TRANSLATION_Y);
        showAnimator.setFloatValues(0 - height, 0);
        showAnimator.setTarget(mTitleLayoutBlockB);

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.play(hideAnimator).before(showAnimator);
        // The duration applies to each child animation, and play().before() runs them one after
        // the other, so the swap takes about 640 ms.
        animatorSet.setDuration(320L);
        animatorSet.start();
    }

    private void switchToBlockT() {
        // Mirror of switchToBlockB: the adapter leaves edit mode first, then the edit bar slides
        // out and the normal bar slides back.
        getGridAdapter().exitEditMode();
        int height = DisplayUtils.dp2px(getContext(), 52.0F);

        ObjectAnimator hideAnimator = new ObjectAnimator();
        hideAnimator.setProperty(View.TRANSLATION_Y);
        hideAnimator.setFloatValues(0, 0 - height);
        hideAnimator.setTarget(mTitleLayoutBlockB);

        ObjectAnimator showAnimator = new ObjectAnimator();
        showAnimator.setProperty(View.TRANSLATION_Y);
        showAnimator.setFloatValues(0 - height, 0);
        showAnimator.setTarget(mTitleLayoutBlockT);

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.play(hideAnimator).before(showAnimator);
        animatorSet.setDuration(320L);
        animatorSet.start();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fg_shelf;
    }

    @Override
    public boolean isReady() {
        // In edit mode, this call only leaves edit mode and reports false, and asking again then
        // gives true. Outside edit mode it reports true at once.
        boolean isExitEditMode = false;
        if (getGridAdapter().isEditMode()) {
            getGridAdapter().exitEditMode();
            isExitEditMode = true;
        }

        return !isExitEditMode;
    }

    /**
     * Created on first use, so events and loads that come before the grid is shown still have a
     * list to work on.
     */
    protected CollectionAdapter getGridAdapter() {
        if (gridAdapter == null) {
            gridAdapter = new CollectionAdapter();
        }
        return gridAdapter;
    }

    private CollectionEmptyAdapter getListAdapter() {
        if (listAdapter == null) {
            listAdapter = new CollectionEmptyAdapter();
        }

        return listAdapter;
    }

    /**
     * The layout manager and adapter are replaced only when the grid adapter is not already
     * attached, so repeated calls keep the current layout and scroll position. The grid has three
     * columns; nested scrolling is on for the grid and off for the empty list.
     */
    protected void showGridList() {
        RecyclerView.Adapter adapter = mRecyclerView.getAdapter();
        if (adapter == null || !(adapter instanceof CollectionAdapter)) {
            GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 3);
            mRecyclerView.setNestedScrollingEnabled(true);
            mRecyclerView.setLayoutManager(gridLayoutManager);
            mRecyclerView.setAdapter(getGridAdapter());
        }
    }

    private void showListView() {
        // Edit mode is left first, so the hidden grid is not still in edit mode when books return.
        getGridAdapter().exitEditMode();
        RecyclerView.Adapter adapter = mRecyclerView.getAdapter();
        if (adapter == null || !(adapter instanceof CollectionEmptyAdapter)) {
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
            mRecyclerView.setNestedScrollingEnabled(false);
            mRecyclerView.setLayoutManager(linearLayoutManager);
            mRecyclerView.setAdapter(getListAdapter());
        }
    }
}
