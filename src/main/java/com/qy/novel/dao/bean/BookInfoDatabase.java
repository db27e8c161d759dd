/*
 * Holds one shelf book as a mutable bean with one getter and setter per field. parse copies every
 * field, readChapter and time included, from a BookInfo. BookInfoDatabaseHelper writes these
 * fields to table columns and reads them back, stamping time on insert and update.
 */
package com.qy.novel.dao.bean;

import com.qy.novel.bean.data.BookInfo;

import java.util.List;

/**
 * A book on the shelf as the shelf database stores it: the book's fields that BookInfo keeps
 * (tags and catalog set too, which the book details read), and the time that orders the shelf
 * (newest first).
 */
public class BookInfoDatabase {

    /**
     * The book id, which is the table's primary key, so the shelf holds at most one row per id.
     */
    private String id;
    private String name;
    private String author;
    private String cover;
    private String description;
    private String type;
    private String vip;
    /**
     * Stored in the column update_time, not update.
     */
    private String update;
    private String words;
    /**
     * tags and catalogSet are kept in their columns as JSON text. A null list comes back as null.
     */
    private List<String> tags;
    private List<String> catalogSet;
    /**
     * Copied from BookInfo and stored in the read_chapter column.
     */
    private int readChapter;
    /**
     * Milliseconds from System.currentTimeMillis(). The helper overwrites it on every insert and
     * update, and findAll sorts on it descending, so a book parsed with an older time still moves
     * to the front once it is saved.
     */
    private long time;

    /**
     * Builds a row from a BookInfo by copying all thirteen fields through the setters. The time it
     * copies is replaced when the helper stores the row.
     */
    public static BookInfoDatabase parse(BookInfo info) {
        BookInfoDatabase database = new BookInfoDatabase();
        database.setId(info.getId());
        database.setName(info.getName());
        database.setAuthor(info.getAuthor());
        database.setCover(info.getCover());
        database.setDescription(info.getDescription());
        database.setType(info.getType());
        database.setVip(info.getVip());
        database.setUpdate(info.getUpdate());
        database.setWords(info.getWords());
        database.setTags(info.getTags());
        database.setCatalogSet(info.getCatalogSet());
        database.setReadChapter(info.getReadChapter());
        database.setTime(info.getTime());
        return database;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getVip() {
        return vip;
    }

    public void setVip(String vip) {
        this.vip = vip;
    }

    public String getUpdate() {
        return update;
    }

    public void setUpdate(String update) {
        this.update = update;
    }

    public String getWords() {
        return words;
    }

    public void setWords(String words) {
        this.words = words;
    }

    public List<String> getTags() {
        return tags;
    }

    public void setTags(List<String> tags) {
        this.tags = tags;
    }

    public List<String> getCatalogSet() {
        return catalogSet;
    }

    public void setCatalogSet(List<String> catalogSet) {
        this.catalogSet = catalogSet;
    }

    public int getReadChapter() {
        return readChapter;
    }

    public void setReadChapter(int readChapter) {
        this.readChapter = readChapter;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
