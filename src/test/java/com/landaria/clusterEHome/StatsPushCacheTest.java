package com.landaria.clusterEHome;

import android.Manifest;
import android.content.Context;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.Collections;

import cn.jpush.android.api.JPushInterface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class StatsPushCacheTest {
    private final Context app = RuntimeEnvironment.getApplication();
    private final Page.Calls callback = new Page.Calls();
    private Page page;

    @Before
    public void setUp() {
        page = Page.start();
    }

    @Test
    public void bdmtjAnswersEachCallThatPassesItsChecks() {
        page.call("BDMTJ", "setUserId", "user-1", callback);
        page.call("BDMTJ", "pageStart", "", callback);
        page.call("BDMTJ", "pageStart", "home", callback);
        page.call("BDMTJ", "pageStart", "home", callback);
        page.call("BDMTJ", "pageEnd", "", callback);
        page.call("BDMTJ", "pageEnd", "home", callback);
        page.call("BDMTJ", "pageStart", "detail", callback);
        page.call("BDMTJ", "eventStart", "{\"eventId\":\"buy\",\"eventLabel\":\"shop\",\"eventCount\":1,"
                + "\"eventAttribute\":{\"item\":\"tea\"}}", callback);
        page.call("BDMTJ", "eventStart", "{\"eventId\":\"buy\"}", callback);
        page.call("BDMTJ", "eventEnd", "{\"eventLabel\":\"shop\"}", callback);
        page.call("BDMTJ", "eventEnd", "{\"eventId\":\"buy\",\"eventLabel\":\"shop\"}", callback);
        assertEquals(Arrays.asList("setUserIdSuccess", "pageStartSuccess", "pageEndSuccess", "pageStartSuccess",
                "eventStartSuccess",
                "eventEndSuccess"), callback.values);
    }

    @Test
    public void jiPushSetsOrDeletesTheAlias() {
        JPushInterface.stopPush(app);
        page.call("JiPush", "setAlias", "user-1", callback);
        assertEquals("user-1", JPushInterface.getAlias());
        assertFalse(JPushInterface.isPushStopped(app));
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
        assertEquals(Collections.singletonMap("size", "3.000KB"), callback.values.get(0));
        assertEquals(Collections.singletonMap("result", "success"), callback.values.get(1));
        assertEquals(Collections.singletonMap("size", "0.000B"), callback.values.get(2));
        assertEquals(0, app.getExternalCacheDir().listFiles().length);
    }

    private static void write(File file, int bytes) throws IOException {
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[bytes]);
        }
    }
}
