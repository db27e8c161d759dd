/*
 * Hands out one engine of each kind (book, catalog, reader, pay and report) from a single shared
 * holder. Each getter creates a remote implementation on its first call and returns that same
 * object afterwards. Callers such as NovelApi reach the network only through these getters, so
 * changing the class created here changes it for the whole app.
 */
package com.qy.novel.core;

import com.qy.novel.engine.inter.AccountEngine;
import com.qy.novel.engine.inter.ChapterEngine;
import com.qy.novel.engine.inter.EngineListener;
import com.qy.novel.engine.inter.NovelEngine;
import com.qy.novel.engine.inter.PayEngine;
import com.qy.novel.engine.remote.PayApi;
import com.qy.novel.engine.remote.SignApi;

public class EngineProvider {
    /**
     * Created eagerly, and the private constructor keeps it the only instance.
     */
    private static final EngineProvider instance = new EngineProvider();
    private NovelEngine bookEngine;
    private ChapterEngine catalogEngine;
    private AccountEngine readerEngine;
    private PayEngine payEngine;
    private EngineListener reportEngine;

    private EngineProvider() {
    }

    public static EngineProvider getInstance() {
        return instance;
    }

    public NovelEngine getBookEngine() {
        // Created on the first call only, and the same BookApi object is reused for every later
        // request.
        if (bookEngine == null) {
            bookEngine = new com.qy.novel.engine.remote.BookApi();
        }
        return bookEngine;
    }

    public ChapterEngine getCatalogEngine() {
        if (catalogEngine == null) {
            catalogEngine = new com.qy.novel.engine.remote.ChapterApi();
        }
        return catalogEngine;
    }

    public AccountEngine getReaderEngine() {
        if (readerEngine == null) {
            // The AccountEngine returned here is a ConfigApi, so account calls made through
            // getReaderEngine go to that class.
            readerEngine = new com.qy.novel.engine.remote.ConfigApi();
        }
        return readerEngine;
    }

    public PayEngine getPayEngine() {
        if (payEngine == null) {
            // PayApi is imported, unlike the classes created by the getters above, which use fully
            // qualified names.
            payEngine = new PayApi();
        }
        return payEngine;
    }

    /**
     * Reports are sent by SignApi.
     */
    public EngineListener getReportEngine() {
        if (reportEngine == null) {
            reportEngine = new SignApi();
        }
        return reportEngine;
    }
}
