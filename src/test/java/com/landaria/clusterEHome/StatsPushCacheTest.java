/*
 * Robolectric tests that drive three modules through Page by module and method name, and check
 * both what each call answers into one shared Calls list and what reaches the SDKs. The BDMTJ test
 * shadows StatService with Stats, which records each page and event report as a string, so both
 * the answers and the reports can be compared in order. The JiPush test reads the alias back from
 * the JPushInterface stub. The cache test writes 3 KB into the internal and external cache
 * folders, then asks for the size, clears, and asks again.
 */
package com.landaria.clusterEHome;

import android.Manifest;
import android.content.Context;

import com.baidu.mobstat.StatService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowSystemClock;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import cn.jpush.android.api.JPushInterface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class StatsPushCacheTest {
    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * JUnit builds a new test instance for each test, so every test starts with an empty values
     * list, which then collects each answer in call order.
     */
    private final Page.Calls callback = new Page.Calls();
    private Page page;

    @Before
    public void setUp() {
        page = Page.start();
    }

    @Test
    @Config(shadows = Stats.class)
    public void bdmtjAnswersEachCallThatPassesItsChecks() {
        // reported is static and outlives a single test, so it is emptied first to keep earlier
        // records out of the comparison.
        Stats.reported.clear();
        page.call("BDMTJ", "setUserId", "user-1", callback);
        // An empty page name gets no answer and reports nothing.
        page.call("BDMTJ", "pageStart", "", callback);
        page.call("BDMTJ", "pageStart", "home", callback);
        // Starting the page that is already open gets no second answer or report.
        page.call("BDMTJ", "pageStart", "home", callback);
        // Starting another page first reports the end of home, which is why "end home" comes
        // before "start detail".
        page.call("BDMTJ", "pageStart", "detail", callback);
        // An empty name for pageEnd is refused like the empty pageStart.
        page.call("BDMTJ", "pageEnd", "", callback);
        page.call("BDMTJ", "pageEnd", "detail", callback);
        page.call("BDMTJ", "pageStart", "detail", callback);
        page.call("BDMTJ", "eventStart", "{\"eventId\":\"buy\",\"eventLabel\":\"shop\",\"eventCount\":1,"
                + "\"eventAttribute\":{\"item\":\"tea\"}}", callback);
        page.call("BDMTJ", "eventStart", "{\"eventId\":\"open\",\"eventLabel\":\"shop\"}", callback);
        // This third start, for buy again and without a label, gets no answer; eventStart itself
        // adds nothing to reported.
        page.call("BDMTJ", "eventStart", "{\"eventId\":\"buy\"}", callback);
        // Moving Robolectric's clock by exactly 1500 ms is what makes the reported duration 1500,
        // as end time minus start time.
        ShadowSystemClock.advanceBy(Duration.ofMillis(1500));
        // Without an eventId the end is refused; the open event is never ended, so nothing is
        // reported for it.
        page.call("BDMTJ", "eventEnd", "{\"eventLabel\":\"shop\"}", callback);
        page.call("BDMTJ", "eventEnd", "{\"eventId\":\"buy\",\"eventLabel\":\"shop\"}", callback);
        assertEquals(Arrays.asList("setUserIdSuccess", "pageStartSuccess", "pageStartSuccess", "pageEndSuccess",
                "pageStartSuccess", "eventStartSuccess", "eventStartSuccess", "eventEndSuccess"), callback.values);
        assertEquals(Arrays.asList("start home", "end home", "start detail", "end detail", "start detail",
                "end event buy", "duration buy 1500"), Stats.reported);
    }

    /** What the stats job reports to mtj-sdk's StatService. */
    @Implements(StatService.class)
    public static class Stats {
        /**
         * Static because the shadow methods are static; each test that reads it has to clear it
         * first.
         */
        static final List<String> reported = new ArrayList<>();

        @Implementation
        protected static void onPageStart(Context context, String page) {
            reported.add("start " + page);
        }

        @Implementation
        protected static void onPageEnd(Context context, String page) {
            reported.add("end " + page);
        }

        @Implementation
        protected static void onEventEnd(Context context, String id, String label, Map<String, String> attributes) {
            reported.add("end event " + id);
        }

        @Implementation
        protected static void onEventDuration(Context context, String id, String label, long millis,
                                              Map<String, String> attributes) {
            reported.add("duration " + id + " " + millis);
        }
    }

    @Test
    public void jiPushSetsOrDeletesTheAlias() {
        // Stopping push first lets the next assertion show that setting an alias also resumes
        // push.
        JPushInterface.stopPush(app);
        page.call("JiPush", "setAlias", "user-1", callback);
        assertEquals("user-1", JPushInterface.getAlias());
        assertFalse(JPushInterface.isPushStopped(app));
        // An empty alias deletes it, so getAlias gives null, yet the call still answers
        // JPushSetSuccess.
        page.call("JiPush", "setAlias", "", callback);
        assertNull(JPushInterface.getAlias());
        assertEquals(Arrays.asList("JPushSetSuccess", "JPushSetSuccess"), callback.values);
    }

    @Test
    public void cacheSizeCountsBothCacheFoldersAndClearCacheEmptiesThem() throws IOException {
        Page.grant(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        write(new File(app.getCacheDir(), "a.bin"), 2048);
        File nested = new File(app.getExternalCacheDir(), "videos");
        nested.mkdirs();
        write(new File(nested, "b.mp4"), 1024);

        page.call("GeneralMethods", "getCacheSize", callback);
        page.call("GeneralMethods", "clearCache", callback);
        page.call("GeneralMethods", "getCacheSize", callback);
        // 2048 + 1024 bytes from both folders make 3072 bytes, which reads as 3.000KB in units of
        // 1024 with three decimals.
        assertEquals(Collections.singletonMap("size", "3.000KB"), callback.values.get(0));
        assertEquals(Collections.singletonMap("result", "success"), callback.values.get(1));
        assertEquals(Collections.singletonMap("size", "0.000B"), callback.values.get(2));
        // Zero entries means the nested videos folder was removed as well, not only the file
        // inside it.
        assertEquals(0, app.getExternalCacheDir().listFiles().length);
    }

    /**
     * Fills the file with the given number of zero bytes, so only its length matters.
     */
    private static void write(File file, int bytes) throws IOException {
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[bytes]);
        }
    }
}
