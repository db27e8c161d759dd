/*
 * Robolectric test of BookInfoDatabaseHelper: inserts, lookups, updates and deletes, findAll's
 * newest-first order, and the CollectionEvent each change posts on the default EventBus. setUp
 * empties the table before registering this class, so clearing leftovers is not recorded; events
 * then keeps each posted event in order, and tearDown unregisters so later tests receive nothing.
 */
package com.qy.novel;

import com.qy.novel.bean.data.BookInfo;
import com.qy.novel.bean.event.CollectionEvent;
import com.qy.novel.dao.bean.BookInfoDatabase;
import com.qy.novel.dao.helper.BookInfoDatabaseHelper;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The shelf database: what it stores, its order, and the CollectionEvents it posts. */
@RunWith(RobolectricTestRunner.class)
public class ShelfDatabaseTest {
    /**
     * Every CollectionEvent received, in arrival order; index 0 is the list insert.
     */
    private final List<CollectionEvent> events = new ArrayList<>();
    private final BookInfoDatabaseHelper db = BookInfoDatabaseHelper.getInstance();

    @Subscribe
    public void onCollection(CollectionEvent event) {
        events.add(event);
    }

    @Before
    public void setUp() {
        db.delete(db.findAll());
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
    }

    /**
     * Wraps a BookInfo with only id and name into the database type through
     * BookInfoDatabase.parse.
     */
    private static BookInfoDatabase book(String id, String name) {
        BookInfo info = new BookInfo();
        info.setId(id);
        info.setName(name);
        return BookInfoDatabase.parse(info);
    }

    @Test
    public void addFindUpdateAndDeletePostTheirEvents() throws Exception {
        // A list insert and a single insert post one ADDED event each; the list's event carries
        // both books under "set".
        db.insert(Arrays.asList(book("1", "甲"), book("2", "乙")));
        // The sleeps keep the stored times apart, so the newer book is first in findAll.
        Thread.sleep(5);
        db.insert(book("3", "丙"));
        List<BookInfoDatabase> all = db.findAll();
        assertEquals(3, all.size());
        assertEquals("3", all.get(0).getId());
        assertTrue(db.contains("2"));

        // all.get(2) is the oldest entry; updating it moves it to the front with chapter 4.
        BookInfoDatabase first = all.get(2);
        first.setReadChapter(4);
        Thread.sleep(5);
        db.update(first);
        assertEquals(first.getId(), db.findAll().get(0).getId());
        assertEquals(4, db.findAll().get(0).getReadChapter());

        // Deleting that front entry leaves two books and posts DELETED.
        db.delete(db.findAll().get(0));
        assertFalse(db.contains(first.getId()));
        assertEquals(2, db.findAll().size());

        // Four events in all: two ADDED, one UPDATED, one DELETED.
        assertEquals(Arrays.asList(CollectionEvent.ACTION_ADDED, CollectionEvent.ACTION_ADDED,
                CollectionEvent.ACTION_UPDATED, CollectionEvent.ACTION_DELETED),
                Arrays.asList(events.get(0).getAction(), events.get(1).getAction(), events.get(2).getAction(), events.get(3).getAction()));
        assertEquals(2, ((List<?>) events.get(0).getBundle().getSerializable("set")).size());
    }
}
