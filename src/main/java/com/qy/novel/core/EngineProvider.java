package com.qy.novel.core;

import com.qy.novel.engine.inter.BookEngine;
import com.qy.novel.engine.inter.CatalogEngine;
import com.qy.novel.engine.inter.PayEngine;
import com.qy.novel.engine.inter.ReaderEngine;
import com.qy.novel.engine.inter.SettingEngine;
import com.qy.novel.engine.remote.PayEngineImpl;
import com.qy.novel.engine.remote.SignApi;

/**
 * The provider is created eagerly. Each engine is built on its first getter call and the same
 * object is returned after that.
 */
public class EngineProvider {
    private static final EngineProvider instance = new EngineProvider();
    private BookEngine bookEngine;
    private CatalogEngine catalogEngine;
    private ReaderEngine readerEngine;
    private PayEngine payEngine;
    private SettingEngine settingEngine;

    private EngineProvider() {
    }

    public static EngineProvider getInstance() {
        return instance;
    }

    public BookEngine getBookEngine() {
        if (bookEngine == null) {
            bookEngine = new com.qy.novel.engine.remote.BookEngineImpl();
        }
        return bookEngine;
    }

    public CatalogEngine getCatalogEngine() {
        if (catalogEngine == null) {
            catalogEngine = new com.qy.novel.engine.remote.CatalogEngineImpl();
        }
        return catalogEngine;
    }

    public ReaderEngine getReaderEngine() {
        if (readerEngine == null) {
            readerEngine = new com.qy.novel.engine.remote.ReaderEngineImpl();
        }
        return readerEngine;
    }

    public PayEngine getPayEngine() {
        if (payEngine == null) {
            payEngine = new PayEngineImpl();
        }
        return payEngine;
    }

    /**
     * Settings are served by SignApi.
     */
    public SettingEngine getSettingEngine() {
        if (settingEngine == null) {
            settingEngine = new SignApi();
        }
        return settingEngine;
    }
}
