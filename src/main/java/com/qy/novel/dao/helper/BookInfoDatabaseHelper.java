/*
 * Manages one SQLite file through a lazily created singleton. insert and update stamp each book
 * with the current time and turn its fields into column values through toValues, with the lists as
 * JSON. findAll reads rows back in reverse time order and rebuilds the lists through strings.
 * contains only checks whether an id is present. insert, update and delete each run their SQL
 * first, then call post, which turns the books into BookInfo objects and sends one CollectionEvent
 * for the batch.
 */
package com.qy.novel.dao.helper;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Bundle;

import com.google.gson.reflect.TypeToken;
import com.qy.novel.AppContext;
import com.qy.novel.bean.data.BookInfo;
import com.qy.novel.bean.event.CollectionEvent;
import com.qy.novel.dao.bean.BookInfoDatabase;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The shelf database (SQLite, table book_info keyed by book id). Every change posts a
 * CollectionEvent on EventBus with the books concerned under "set": 288 added, 289 deleted,
 * 290 updated.
 */
public class BookInfoDatabaseHelper extends SQLiteOpenHelper {

    private static final String DB_NAME = "book_shelf.db";
    /**
     * SQLiteOpenHelper calls onCreate only when the database file does not exist yet.
     */
    private static final int DB_VERSION = 1;
    private static final String TABLE = "book_info";

    private static BookInfoDatabaseHelper instance;

    private BookInfoDatabaseHelper() {
        super(AppContext.getInstance(), DB_NAME, null, DB_VERSION);
    }

    public static synchronized BookInfoDatabaseHelper getInstance() {
        if (instance == null) {
            instance = new BookInfoDatabaseHelper();
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The column is named update_time because UPDATE is an SQL keyword.
        db.execSQL("CREATE TABLE " + TABLE + " (id TEXT PRIMARY KEY, name TEXT, author TEXT, cover TEXT, description TEXT, type TEXT, vip TEXT, "
                + "update_time TEXT, words TEXT, tags TEXT, catalog_set TEXT, read_chapter INTEGER, time INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * Adds the book, replacing a stored one with the same id, with the current time, so it comes
     * first on the shelf.
     */
    public void insert(BookInfoDatabase book) {
        insert(Collections.singletonList(book));
    }

    public void insert(List<BookInfoDatabase> books) {
        SQLiteDatabase db = getWritableDatabase();
        // A single timestamp is taken for the whole batch. Books added together therefore tie in
        // findAll's time DESC order, and SQLite does not define their order among themselves.
        long now = System.currentTimeMillis();
        db.beginTransaction();
        try {
            for (BookInfoDatabase book : books) {
                // This changes the caller's object, so the books sent in the event carry the new
                // time too.
                book.setTime(now);
                // With CONFLICT_REPLACE, a row with the same id is removed and the new row is
                // written in its place. Adding a book that is already on the shelf refreshes all
                // its columns and moves it to the front.
                db.insertWithOnConflict(TABLE, null, toValues(book), SQLiteDatabase.CONFLICT_REPLACE);
            }
            // If any row throws before this call, endTransaction rolls the whole batch back and
            // post is never reached.
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        // The event is posted only after the transaction has ended. Subscribers that query the
        // database can therefore see the new rows.
        post(CollectionEvent.ACTION_ADDED, books);
    }

    /**
     * Stores the book's fields with the current time, so it moves to the front of the shelf.
     */
    public void update(BookInfoDatabase book) {
        book.setTime(System.currentTimeMillis());
        // When no row has this id, nothing changes, but ACTION_UPDATED is still posted.
        getWritableDatabase().update(TABLE, toValues(book), "id = ?", new String[]{book.getId()});
        post(CollectionEvent.ACTION_UPDATED, Collections.singletonList(book));
    }

    public void delete(BookInfoDatabase book) {
        delete(Collections.singletonList(book));
    }

    public void delete(List<BookInfoDatabase> books) {
        SQLiteDatabase db = getWritableDatabase();
        db.beginTransaction();
        try {
            for (BookInfoDatabase book : books) {
                // An id that is not stored simply deletes nothing. The event still lists that
                // book.
                db.delete(TABLE, "id = ?", new String[]{book.getId()});
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        post(CollectionEvent.ACTION_DELETED, books);
    }

    /**
     * All books on the shelf, newest time first.
     */
    public List<BookInfoDatabase> findAll() {
        List<BookInfoDatabase> books = new ArrayList<>();
        // Null columns means all columns are read.
        Cursor cursor = getReadableDatabase().query(TABLE, null, null, null, null, null, "time DESC");
        try {
            while (cursor.moveToNext()) {
                BookInfoDatabase book = new BookInfoDatabase();
                book.setId(cursor.getString(cursor.getColumnIndexOrThrow("id")));
                book.setName(cursor.getString(cursor.getColumnIndexOrThrow("name")));
                book.setAuthor(cursor.getString(cursor.getColumnIndexOrThrow("author")));
                book.setCover(cursor.getString(cursor.getColumnIndexOrThrow("cover")));
                book.setDescription(cursor.getString(cursor.getColumnIndexOrThrow("description")));
                book.setType(cursor.getString(cursor.getColumnIndexOrThrow("type")));
                book.setVip(cursor.getString(cursor.getColumnIndexOrThrow("vip")));
                book.setUpdate(cursor.getString(cursor.getColumnIndexOrThrow("update_time")));
                book.setWords(cursor.getString(cursor.getColumnIndexOrThrow("words")));
                // The JSON text "null" turns back into a null list.
                book.setTags(strings(cursor.getString(cursor.getColumnIndexOrThrow("tags"))));
                book.setCatalogSet(strings(cursor.getString(cursor.getColumnIndexOrThrow("catalog_set"))));
                book.setReadChapter(cursor.getInt(cursor.getColumnIndexOrThrow("read_chapter")));
                book.setTime(cursor.getLong(cursor.getColumnIndexOrThrow("time")));
                books.add(book);
            }
        } finally {
            // The cursor is closed even when a column lookup throws.
            cursor.close();
        }
        return books;
    }

    /**
     * Whether the book with this id is on the shelf.
     */
    public boolean contains(String id) {
        Cursor cursor = getReadableDatabase().query(TABLE, new String[]{"id"}, "id = ?", new String[]{id}, null, null, null);
        try {
            // This is true when the query matched at least one row.
            return cursor.moveToFirst();
        } finally {
            cursor.close();
        }
    }

    private ContentValues toValues(BookInfoDatabase book) {
        ContentValues values = new ContentValues();
        values.put("id", book.getId());
        values.put("name", book.getName());
        values.put("author", book.getAuthor());
        values.put("cover", book.getCover());
        values.put("description", book.getDescription());
        values.put("type", book.getType());
        values.put("vip", book.getVip());
        values.put("update_time", book.getUpdate());
        values.put("words", book.getWords());
        // Gson writes a null list as the text "null", which strings turns back into null.
        values.put("tags", AppContext.getInstance().getGson().toJson(book.getTags()));
        values.put("catalog_set", AppContext.getInstance().getGson().toJson(book.getCatalogSet()));
        values.put("read_chapter", book.getReadChapter());
        values.put("time", book.getTime());
        return values;
    }

    /**
     * A list column back from its JSON text ("null" for a book that had none).
     */
    private static List<String> strings(String json) {
        // The anonymous TypeToken subclass keeps the List<String> element type for Gson.
        return AppContext.getInstance().getGson().fromJson(json, new TypeToken<List<String>>() {
        }.getType());
    }

    private void post(int action, List<BookInfoDatabase> books) {
        // This must be an ArrayList, a Serializable type, to be stored in the Bundle.
        ArrayList<BookInfo> set = new ArrayList<>();
        for (BookInfoDatabase book : books) {
            set.add(BookInfo.parse(book));
        }
        Bundle bundle = new Bundle();
        bundle.putSerializable("set", set);
        CollectionEvent event = new CollectionEvent();
        event.setAction(action);
        event.setBundle(bundle);
        // Posting happens on the thread that made the change. Each subscriber then receives the
        // event according to its own thread mode.
        EventBus.getDefault().post(event);
    }
}
