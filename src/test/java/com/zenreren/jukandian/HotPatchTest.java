/*
 * Checks the hot-patch flow against a stub server whose data is changed to offer a patch: the
 * app's start queries the patch, and the load callback stores the patch date. The @BeforeClass
 * step writes a temporary copy of the server data with the update flag switched on and starts the
 * server on it. The test waits for the log of the start's patch query, then drives the listener
 * held by the SophixManager singleton through reflection.
 */
package com.zenreren.jukandian;

import android.content.Context;

import com.taobao.sophix.SophixManager;
import com.taobao.sophix.listener.PatchLoadStatusListener;
import com.zenreren.jukandian.server.StubServer;
import com.zenreren.jukandian.util.SpUtil;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import static org.junit.Assert.assertEquals;

/**
 * The app's start asks for the hot-fix date (APP_HOST_UPDATE) and, for a new date with a
 * patch on offer, queries the patch; the hot patch listener keeps the date of a loaded patch.
 * The server runs before the app starts (Robolectric starts the app for each test, after @BeforeClass).
 */
@RunWith(RobolectricTestRunner.class)
public class HotPatchTest {

    /**
     * Shared by the class: started once before its tests and stopped once after them.
     */
    private static StubServer server;

    @BeforeClass
    public static void startServerOfferingPatch() throws Exception {
        String data = new String(Files.readAllBytes(Paths.get(StubServer.DATA_FILE)), StandardCharsets.UTF_8);
        Path file = Files.createTempFile("data", ".json");
        file.toFile().deleteOnExit();
        // The replace only switches the flag if the data holds that exact text, with one space
        // after the colon; otherwise the copy is unchanged and no patch is offered.
        Files.write(file, data.replace("\"isUpd\": 0", "\"isUpd\": 1").getBytes(StandardCharsets.UTF_8));
        // The port is read from the http.proxyPort system property.
        server = StubServer.start(Integer.getInteger("http.proxyPort"), file);
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Test
    public void startQueriesOfferedPatchAndLoadedPatchKeepsItsDate() throws Exception {
        // This log line means the start's query has been answered, and no patch has loaded yet, so
        // the stored date must still be empty.
        AppTestBase.waitUntil("the patch query's answer (no patch)", () -> ShadowLog.getLogsForTag("SophixStubApplication")
                .stream().anyMatch(l -> l.msg.equals("sophix server not patch.")));
        Context app = RuntimeEnvironment.getApplication();
        assertEquals("", SpUtil.getString(app, "hotfix_patch_date", ""));

        // The listener is a private field of the SophixManager singleton, so reflection reaches
        // the instance the app's start registered; calling onLoad stands in for a finished load,
        // after which the date from the earlier answer must be stored under hotfix_patch_date.
        Field listener = SophixManager.class.getDeclaredField("listener");
        listener.setAccessible(true);
        ((PatchLoadStatusListener) listener.get(SophixManager.getInstance())).onLoad(0, 1, "loaded", 1);
        assertEquals("2024-05-01", SpUtil.getString(app, "hotfix_patch_date", ""));
    }
}
