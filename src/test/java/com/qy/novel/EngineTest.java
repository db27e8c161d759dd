/*
 * Checks AppContext.fetchConfig and the engines that EngineProvider hands out, with
 * TestBackend.get() called before each test. Engine calls return observables that are read with
 * blockingFirst, so most checks run synchronously, while the config and the reports arrive
 * asynchronously and are polled with TestBackend.await.
 */
package com.qy.novel;

import com.qy.novel.bean.BaseResult;
import com.qy.novel.bean.ChapterInfo;
import com.qy.novel.bean.data.BookInfo;
import com.qy.novel.bean.response.NovelResponse;
import com.qy.novel.bean.result.MallResult;
import com.qy.novel.core.EngineProvider;
import com.qy.novel.engine.inter.NovelEngine;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The engines that EngineProvider hands out, against the stand-in backend. */
@RunWith(RobolectricTestRunner.class)
public class EngineTest {

    @Before
    public void setUp() throws Exception {
        TestBackend.get();
    }

    @Test
    public void fetchConfigFillsAppContextAndItsCachedCopy() throws Exception {
        AppContext app = AppContext.getInstance();
        // The config fills the user, the tab and the update info, and is also written to the
        // default shared preferences under "config_info" as JSON containing "app_version".
        app.fetchConfig();
        TestBackend.await(() -> app.getConfigInfo() != null);
        assertEquals(0, app.getUserInfo().getIsVip());
        assertNotNull(app.getTabInfo().getH5Url());
        assertTrue(app.getConfigInfo().getUpdateInfo().getVersionCode() > 1);
        assertTrue(android.preference.PreferenceManager.getDefaultSharedPreferences(app)
                .getString("config_info", "").contains("app_version"));
    }

    @Test
    public void bookEngineServesIndexListsRankingAndSearch() {
        NovelEngine engine = EngineProvider.getInstance().getBookEngine();
        NovelResponse<MallResult> index = engine.getIndex().blockingFirst();
        assertFalse(index.getData().getGroups().isEmpty());
        // Position list 341 holds 23 books: page 1 returns 20 and page 2 returns the remaining 3.
        assertEquals(20, engine.getPositionNovelList(341, 20, 1).blockingFirst().getData().size());
        assertEquals(3, engine.getPositionNovelList(341, 20, 2).blockingFirst().getData().size());
        List<BookInfo> week = engine.getRanking("0").blockingFirst().getData();
        List<BookInfo> month = engine.getRanking("1").blockingFirst().getData();
        assertFalse(week.isEmpty());
        // Rankings "0" and "1" must return different lists.
        assertFalse(week.equals(month));
        List<BookInfo> found = engine.search("云中客", 1, 1, 20).blockingFirst().getData();
        assertEquals(1, found.size());
        assertEquals("星河剑主", found.get(0).getName());
        // A keyword that matches nothing gives an empty list, not an error.
        assertTrue(engine.search("没有这本书", 1, 1, 20).blockingFirst().getData().isEmpty());
        assertTrue(engine.getVipIndex().blockingFirst().checkParams());
    }

    @Test
    public void bookInfoAndChaptersComeBackAndVipChaptersStayClosed() {
        List<BookInfo> recommend = EngineProvider.getInstance().getBookEngine().getNovelInfo(101).blockingFirst()
                .getData().getRecommend();
        assertFalse(recommend.isEmpty());
        // A book's recommendations never include the book itself.
        assertFalse(recommend.stream().anyMatch(b -> "101".equals(b.getId())));
        List<ChapterInfo> chapters = EngineProvider.getInstance().getCatalogEngine().getChapterList("101")
                .blockingFirst().getData();
        // Book 101 has five chapters; the first is requested with 0 as the second argument, and
        // the fifth with 1.
        assertEquals(5, chapters.size());
        BaseResult<ChapterInfo> free = EngineProvider.getInstance().getCatalogEngine()
                .getChapterInfo(String.valueOf(chapters.get(0).getChapterID()), 0).blockingFirst();
        assertTrue(free.checkParams());
        assertFalse(free.getData().getContent().isEmpty());
        BaseResult<ChapterInfo> vip = EngineProvider.getInstance().getCatalogEngine()
                .getChapterInfo(String.valueOf(chapters.get(4).getChapterID()), 1).blockingFirst();
        // The VIP chapter fails its result check and comes back with no data.
        assertFalse(vip.checkParams());
        assertNull(vip.getData());
    }

    @Test
    public void signedReportsReachTheBackend() throws Exception {
        // Reports are counted first, so only the two sent by this test are awaited.
        int before = TestBackend.get().reports().size();
        EngineProvider.getInstance().getReportEngine().addUser();
        EngineProvider.getInstance().getReportEngine().onFinish();
        TestBackend.await(() -> {
            try {
                // TestBackend.get() throws a checked exception that the predicate cannot throw, so
                // it is rethrown unchecked.
                return TestBackend.get().reports().size() == before + 2;
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        });
        // The first report after the earlier ones must carry a 32-character "openkey".
        Map<String, String> report = TestBackend.get().reports().get(before);
        assertEquals(32, report.get("openkey").length());
    }
}
