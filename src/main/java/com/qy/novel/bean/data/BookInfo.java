package com.qy.novel.bean.data;

import com.google.gson.annotations.SerializedName;
import com.qy.novel.dao.bean.BookInfoDatabase;

import java.io.Serializable;
import java.util.List;

/**
 * A book as the book service sends it. It travels in Intents and Bundles, and is also what the
 * shelf shows: readChapter and time are kept on this device only.
 */
public class BookInfo implements Serializable {

    private String id;

    private String name;

    private String author;

    private String cover;

    private String description;

    /**
     * The label shown as the book's tag; "VIP" shows the VIP icon instead.
     */
    private String type;

    /**
     * "1" for a VIP book.
     */
    private String vip;

    /**
     * Time of the last update, as text.
     */
    private String update;

    /**
     * Word count, as text.
     */
    private String words;

    private List<String> tags;

    /**
     * Titles of the first catalog entries.
     */
    @SerializedName("catalog_set")
    private List<String> catalogSet;

    /**
     * The banner image.
     */
    @SerializedName("rec_img")
    private String recImg;

    /**
     * The chapter to open the reader at, 1-based; 0 opens the saved progress.
     */
    private int readChapter;

    /**
     * When the book was last put on or read from the shelf, in milliseconds.
     */
    private long time;

    /**
     * The book of a shelf row.
     */
    public static BookInfo parse(BookInfoDatabase database) {
        BookInfo book = new BookInfo();
        book.setId(database.getId());
        book.setName(database.getName());
        book.setAuthor(database.getAuthor());
        book.setCover(database.getCover());
        book.setDescription(database.getDescription());
        book.setType(database.getType());
        book.setVip(database.getVip());
        book.setUpdate(database.getUpdate());
        book.setWords(database.getWords());
        book.setTags(database.getTags());
        book.setCatalogSet(database.getCatalogSet());
        book.setReadChapter(database.getReadChapter());
        book.setTime(database.getTime());
        return book;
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

    public String getRecImg() {
        return recImg;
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
