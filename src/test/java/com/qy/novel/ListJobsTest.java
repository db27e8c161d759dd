/*
 * Opens the book-list screens that FragmentActivity hosts, namely a classify list and the
 * finished-books and ranking tabs, plus the search screen, and checks what they list. Each screen
 * is started through Navigator from StoreJobsTest.main() and then built from the intent the shadow
 * recorded. The helpers read book names from a BookListAdapter, find a TextView by its exact text,
 * return the current tab page's list and type a keyword into search. Lists fill asynchronously, so
 * checks poll with TestBackend.await.
 */
package com.qy.novel;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.qy.novel.activity.BookDetailsActivity;
import com.qy.novel.activity.FragmentActivity;
import com.qy.novel.activity.MainActivity;
import com.qy.novel.activity.SearchActivity;
import com.qy.novel.adapter.BookListAdapter;
import com.qy.novel.bean.data.BookInfo;
import com.qy.novel.bean.data.MallClassify;
import com.qy.novel.core.Navigator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The book lists FragmentActivity shows for the store's actions, and search. */
@RunWith(RobolectricTestRunner.class)
public class ListJobsTest {

    /**
     * Puts a single key and value in the bundle, lets Navigator start FragmentActivity with the
     * action, and builds the screen from the recorded intent.
     */
    static FragmentActivity open(String action, String key, java.io.Serializable value) throws Exception {
        MainActivity main = StoreJobsTest.main();
        Bundle bundle = new Bundle();
        bundle.putSerializable(key, value);
        Navigator.openFragmentWithBundle(main, action, bundle);
        return Robolectric.buildActivity(FragmentActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
    }

    static RecyclerView classify(String id, boolean position) throws Exception {
        // The classify gets an empty title, and the position flag decides which kind of list is
        // shown.
        MallClassify classify = new MallClassify(id, "");
        classify.setPosition(position);
        return open("action.classify", "classify", classify).findViewById(R.id.recycler_view);
    }

    /**
     * Matches the whole text exactly and, unlike DetailsJobsTest.find, does not skip invisible
     * views.
     */
    static TextView find(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) return (TextView) view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            TextView found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    static List<String> names(RecyclerView list) {
        // Null until the list's adapter is a BookListAdapter, so a wait can test for null before
        // reading the size.
        return !(list.getAdapter() instanceof BookListAdapter) ? null : ((BookListAdapter) list.getAdapter())
                .getItems().stream().map(BookInfo::getName).collect(Collectors.toList());
    }

    static void shows(RecyclerView list, String... names) throws InterruptedException {
        // Passes once the adapter holds exactly these names in this order and the first one is
        // drawn; at least one name is needed.
        TestBackend.await(() -> Arrays.asList(names).equals(names(list)) && StartTest.shows(list, names[0]));
    }

    static int divider(RecyclerView list, int position) {
        // The position must have a bound view holder, or this throws.
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.div_view).getVisibility();
    }

    @Test
    public void positionListPagesByTwentyAndPullStartsAgainFromPageOne() throws Exception {
        RecyclerView list = classify("341", true);
        // The first page holds 20 books.
        TestBackend.await(() -> names(list) != null && names(list).size() == 20);
        TestBackend.await(() -> {
            // Each poll scrolls far down to trigger the next page, until all 23 books and the end
            // footer show.
            list.scrollBy(0, 10000);
            return names(list).size() == 23 && StartTest.shows(list, "已经加载全部");
        });
        // only the last book hides its divider, and the one last before the page came shows it again
        assertEquals(Arrays.asList(View.INVISIBLE, View.VISIBLE), Arrays.asList(divider(list, 22), divider(list, 21)));
        TestBackend.await(() -> {
            // Scrolls back up a little at a time until position 19, the last book of page 1, is
            // bound again.
            list.scrollBy(0, -50);
            return list.findViewHolderForAdapterPosition(19) != null;
        });
        assertEquals(View.VISIBLE, divider(list, 19));

        list.scrollToPosition(0);
        TestBackend.await(() -> !list.canScrollVertically(-1));
        // Pulls to refresh once the list is at the top, which loads page 1 again: 20 books, and a
        // load state of 0.
        StoreJobsTest.pull((View) list.getParent());
        TestBackend.await(() -> names(list).size() == 20 && ((BookListAdapter) list.getAdapter()).getLoadState() == 0);
    }

    @Test
    public void categoryListShowsItsBooksAndNoBooksShowsTheEmptyView() throws Exception {
        // Category 3, taken as a category rather than a position, lists these six books in this
        // order.
        shows(classify("3", false), "晚风知我意", "雨巷里的信", "半城烟火", "与君同听雪", "初夏的便利店", "花开时节等你");
        RecyclerView empty = classify("348", true);
        // Position 348 has no books, so the empty view shows.
        TestBackend.await(() -> StartTest.shows(empty, "暂无内容"));
    }

    static RecyclerView tab(FragmentActivity screen, String title) throws InterruptedException {
        find(screen.findViewById(R.id.tab_layout), title).performClick();
        ViewPager pager = screen.findViewById(R.id.view_pager);
        // Asks the adapter for the fragment of the page that the tab click selected, then waits
        // until its view exists.
        Fragment page = (Fragment) pager.getAdapter().instantiateItem(pager, pager.getCurrentItem());
        TestBackend.await(() -> page.getView() != null);
        return page.getView().findViewById(R.id.recycler_view);
    }

    @Test
    public void finishedBooksHaveOneTabPerCategoryWithItsFinishedBooks() throws Exception {
        ArrayList<MallClassify> types = new ArrayList<>();
        String[] titles = {"玄幻", "都市", "言情", "历史"};
        // Ids 1 to 4 go with the four titles in order, and each tab must list only that category's
        // finished books.
        for (int i = 0; i < 4; i++) types.add(new MallClassify("" + (i + 1), titles[i]));
        FragmentActivity screen = open("action.finish", "set", types);
        String[][] finished = {{"九霄灵舟", "龙渊少年"}, {"第七次面试", "江城神医"}, {"半城烟火"}, {"汉末烽烟"}};
        for (int i = 0; i < 4; i++) shows(tab(screen, titles[i]), finished[i]);
    }

    @Test
    public void rankingTabsShowTheWeeklyMonthlyAndOverallRankings() throws Exception {
        // The ranking screen is opened with an empty key and a null value.
        FragmentActivity screen = open("action.ranking", "", null);
        for (String[] top : new String[][]{{"周排行", "万界行者"}, {"月排行", "夜行咖啡馆"}, {"总排行", "龙渊少年"}}) {
            RecyclerView list = tab(screen, top[0]);
            // Each tab lists ten books, starting with its expected leader.
            TestBackend.await(() -> names(list) != null && names(list).size() == 10 && names(list).get(0).equals(top[1]));
        }
    }

    /**
     * Types the keyword and taps the search button, then returns the same activity so calls can be
     * chained.
     */
    static SearchActivity find(SearchActivity search, String keyword) {
        ((EditText) search.findViewById(R.id.edit_search)).setText(keyword);
        search.findViewById(R.id.img_search).performClick();
        return search;
    }

    static SearchActivity search(String keyword) throws Exception {
        MainActivity main = StoreJobsTest.main();
        Navigator.openSearch(main);
        return find(Robolectric.buildActivity(SearchActivity.class, shadowOf(main).getNextStartedActivity()).setup().get(), keyword);
    }

    @Test
    public void searchFindsTitlesAndAuthorsAndKeepsItsHistory() throws Exception {
        // A blank keyword starts no search, and the results list stays hidden.
        SearchActivity search = search("  ");
        RecyclerView results = search.findViewById(R.id.rv_search_books);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, results.getVisibility());

        // 九霄灵舟 by its title, 外卖骑手的逆袭 by its author 周小舟
        shows(find(search, "舟").findViewById(R.id.rv_search_books), "九霄灵舟", "外卖骑手的逆袭");
        // The second result opens its details, with the book passed as the "bookInfo" extra.
        results.getChildAt(1).performClick();
        Intent details = StoreJobsTest.next(search, BookDetailsActivity.class);
        assertEquals("外卖骑手的逆袭", ((BookInfo) details.getSerializableExtra("bookInfo")).getName());

        TextView message = find(search, "不存在").findViewById(R.id.tv_search_msg);
        // A search with no hits shows both the message and the empty image.
        TestBackend.await(() -> message.getVisibility() == View.VISIBLE
                && search.findViewById(R.id.img_search_empty).getVisibility() == View.VISIBLE);
        assertEquals("没有找到与“不存在”相关的书籍", message.getText().toString());

        ((EditText) search.findViewById(R.id.edit_search)).setText("");
        RecyclerView history = search.findViewById(R.id.rv_search_history);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, history.getAdapter().getItemCount());
        assertEquals("舟", ((TextView) history.getChildAt(1)).getText().toString());
        history.getChildAt(1).performClick();
        shows(results, "九霄灵舟", "外卖骑手的逆袭");
    }

    @Test
    public void tagOnBookDetailsSearchesBooksWithThatTag() throws Exception {
        SearchActivity search = search("星河");
        RecyclerView results = search.findViewById(R.id.rv_search_books);
        shows(results, "星河剑主");
        // Opening a result's details gives access to its tags.
        results.getChildAt(0).performClick();
        BookDetailsActivity details = Robolectric.buildActivity(BookDetailsActivity.class,
                StoreJobsTest.next(search, BookDetailsActivity.class)).setup().get();
        View tags = details.findViewById(R.id.float_layout);
        TestBackend.await(() -> find(tags, "热血") != null);
        find(tags, "热血").performClick();
        Intent intent = StoreJobsTest.next(details, SearchActivity.class);
        // A tag tap searches with type 2.
        assertEquals(2, intent.getIntExtra(SearchActivity.EXTRA_SEARCH_TYPE, 0));
        SearchActivity tagged = Robolectric.buildActivity(SearchActivity.class, intent).setup().get();
        shows(tagged.findViewById(R.id.rv_search_books), "星河剑主", "龙渊少年");
        // Only the keyword search is kept: a history entry searches titles and authors.
        assertEquals(1, ((RecyclerView) tagged.findViewById(R.id.rv_search_history)).getAdapter().getItemCount());
    }
}
