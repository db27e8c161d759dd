/*
 * One Robolectric test takes MainActivity's shelf tab through its jobs in order against
 * TestBackend. The first start, with an empty database, stores the backend's four books; a second
 * start shows them from the database. It then searches, opens a book in the reader and its
 * details, enters and leaves edit mode, selects all and deletes, ending on the empty view's button
 * to the store. Each step starts from the state the last one left, and it uses helpers from
 * DetailsJobsTest, StartTest and TestBackend.
 */
package com.qy.novel;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.qy.novel.activity.BookDetailsActivity;
import com.qy.novel.activity.MainActivity;
import com.qy.novel.activity.ReadActivity;
import com.qy.novel.activity.SearchActivity;
import com.qy.novel.adapter.CollectionAdapter;
import com.qy.novel.dao.helper.BookInfoDatabaseHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.List;

import static com.qy.novel.DetailsJobsTest.click;
import static com.qy.novel.TestBackend.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The shelf tab against the stand-in backend's first shelf. */
@RunWith(RobolectricTestRunner.class)
public class ShelfJobsTest {

    @Test
    public void shelfTakesTheFirstShelfReadsEditsDeletesAndEmpties() throws Exception {
        TestBackend.get();
        BookInfoDatabaseHelper db = BookInfoDatabaseHelper.getInstance();
        // An empty database makes the first start take the backend's first shelf.
        db.delete(db.findAll());
        View first = Robolectric.buildActivity(MainActivity.class).setup().get().findViewById(R.id.recycler_view);
        // Four books are shown and the same four are stored.
        TestBackend.await(() -> ((RecyclerView) first).getChildCount() == 4);
        assertEquals(4, db.findAll().size());
        // The next start shows the shelf from the database.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Views are found from the decor view of the second start's window.
        View root = main.getWindow().getDecorView();
        RecyclerView grid = root.findViewById(R.id.recycler_view);
        TestBackend.await(() -> grid.getChildCount() == 4);
        click(root.findViewById(R.id.title_layout_search));
        // The search bar starts SearchActivity.
        assertEquals(SearchActivity.class.getName(), next(main).getComponent().getClassName());

        // A book opens the reader at its saved progress; its details (the reader's introduce
        // button) have the tags the shelf kept; read again, it moves to the front.
        click(root, "星河剑主");
        Intent read = next(main);
        // The book's saved progress is chapter 0.
        assertEquals(0, DetailsJobsTest.chapter(read));
        ActivityController<ReadActivity> reader = Robolectric.buildActivity(ReadActivity.class, read).setup();
        click(reader.get().findViewById(R.id.tvBookReadIntroduce));
        BookDetailsActivity details = Robolectric.buildActivity(BookDetailsActivity.class, next(reader.get())).setup().get();
        assertTrue(StartTest.shows(details.getWindow().getDecorView(), "热血"));
        // Once the reader finishes and the looper runs, the book just read is first in the
        // adapter.
        reader.get().finish();
        DetailsJobsTest.idle(0);
        CollectionAdapter shelf = (CollectionAdapter) grid.getAdapter();
        assertEquals("星河剑主", shelf.getItems().get(0).getName());

        // The "more" popup's edit entry enters edit mode; back leaves it.
        click(root.findViewById(R.id.title_layout_more));
        // The "more" popup is the newest view the window manager holds, so the last one is taken.
        List<View> windows = ((ShadowWindowManagerImpl) Shadow.extract(main.getWindowManager())).getViews();
        click(windows.get(windows.size() - 1).findViewById(R.id.menu_item_01));
        assertTrue(shelf.isEditMode());
        assertEquals(View.VISIBLE, root.findViewById(R.id.main_delete_btn).getVisibility());
        // Back leaves edit mode, and the tab bar is visible again.
        main.onBackPressed();
        DetailsJobsTest.idle(0);
        assertEquals(View.VISIBLE, root.findViewById(R.id.main_tab_bar).getVisibility());

        // A long press picks a book; select all, then delete them all: the empty view comes.
        grid.getChildAt(1).performLongClick();
        DetailsJobsTest.idle(0);
        TextView selectAll = root.findViewById(R.id.title_layout_block_b_btn_l);
        assertEquals(1, shelf.getSelectedItems().size());
        click(selectAll);
        // After select all, the same button's label reads "取消全选".
        assertEquals("取消全选", selectAll.getText().toString());
        click(root.findViewById(R.id.main_delete_btn));
        assertTrue(db.findAll().isEmpty());
        // With the shelf deleted, the empty view and its pager_skip_btn appear; that button
        // switches to the store tab.
        TestBackend.await(() -> root.findViewById(R.id.pager_skip_btn) != null);
        assertEquals(0, shelf.getItemCount());
        click(root.findViewById(R.id.pager_skip_btn));
        assertTrue(main.findViewById(R.id.tab_mall).isSelected());
    }
}
