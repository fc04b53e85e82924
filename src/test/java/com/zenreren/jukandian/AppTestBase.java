/*
 * Gives each Robolectric test the running app plus a StubServer on the port named by the
 * http.proxyPort system property, and helpers that drive the main looper while the app's requests
 * answer on other threads. Before each test it keeps one external storage folder for the whole
 * run, starts the server and resets MainFragmentController. After each test it stops the server
 * and settles, so that late callbacks land in the test that caused them. settle and waitUntil both
 * poll against a 15-second wall clock, idling the looper and sleeping so that request threads can
 * move on. startMain chains grantPermissions, the welcome screen, nextStarted and the main screen,
 * and the subclasses build on it.
 */
package com.zenreren.jukandian;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.zenreren.jukandian.activity.MainActivity;
import com.zenreren.jukandian.activity.WelcomeActivity;
import com.zenreren.jukandian.activity.fragment.MainFragmentController;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zenreren.jukandian.server.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app under Robolectric against the stand-in server, which listens where the JVM's
 * http.proxyHost/http.proxyPort setting (pom.xml) sends the app's requests.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    /**
     * Replaced on every restartServer, so code must read this field afresh rather than keep an
     * older reference.
     */
    protected StubServer server;

    /**
     * One external storage folder for the whole run: the app keeps its folders in static
     * constants (util.Constants) and FileProvider caches its roots, while Robolectric would give
     * each test another folder.
     */
    private static Path externalStorage;

    @Before
    public void startServer() throws Exception {
        // JUnit makes a new instance for each test, but this static field survives, so the folder
        // is created once per JVM and reused by every later test.
        if (externalStorage == null) {
            externalStorage = Files.createTempDirectory("jkd-external");
        }
        // Set before every test so that each test sees the same folder that was created once.
        ShadowEnvironment.setExternalStorageDirectory(externalStorage);
        // Reads the same property that routes the app's HTTP traffic, so the app's requests reach
        // this server.
        server = StubServer.start(Integer.getInteger("http.proxyPort"));
        // reset is static, so what it clears outlives a single test instance and would otherwise
        // carry over into the next test.
        MainFragmentController.reset();
    }

    /**
     * Lets the requests still on their way fail now, so that their callbacks (a menu rebuilt from
     * the cache, say) reach this test's screens and not the next test's.
     */
    @After
    public void stopServer() {
        server.stop();
        // Runs after stop, so requests still waiting fail at once instead of being answered by a
        // live server.
        settle();
    }

    /**
     * Runs the main looper until no request is on its way and their callbacks have run. While a
     * list loads, its loading shimmer moves the app's clock on frame by frame in any idle, so an
     * idle(100) may pass seconds; and a late answer changes the screen under the test.
     */
    protected static void settle() {
        // Unlike waitUntil, running out of time here just returns and does not fail the test.
        long end = System.currentTimeMillis() + 15000;
        // Ends only after three passes in a row with no request running, because one busy pass
        // resets the count to 0. For example, the passes busy, quiet, quiet, busy, quiet, quiet,
        // quiet end after seven passes, with about 140 ms of sleep.
        for (int quiet = 0; quiet < 3 && System.currentTimeMillis() < end; ) {
            // Runs the main looper's work that is due, which is where request callbacks are
            // delivered.
            ShadowLooper.idleMainLooper();
            quiet = requestsRunning() ? 0 : quiet + 1;
            try {
                // The sleep gives the request threads time to run between passes.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    private static boolean requestsRunning() {
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            // A thread named xUtils-http counts as busy only while it is RUNNABLE, so pool threads
            // that wait for work in another state don't keep settle looping.
            if ("xUtils-http".equals(thread.getName()) && thread.getState() == Thread.State.RUNNABLE) {
                return true;
            }
        }
        return false;
    }

    /**
     * Stops the server and starts it again on the same port, with a copy of data.json that change
     * has edited (null: the data as it is).
     */
    protected void restartServer(Consumer<JsonObject> change) throws IOException {
        // Stopped first so that the same port is free for the new server.
        server.stop();
        // Resolved against the working directory, so the tests must run from the folder that holds
        // StubServer.DATA_FILE.
        Path file = Paths.get(System.getProperty("user.dir"), StubServer.DATA_FILE);
        if (change != null) {
            // Every call parses the original file afresh, so edits never stack: two restarts with
            // different changes each start from the same data.
            JsonObject data = JsonParser.parseString(new String(Files.readAllBytes(file), StandardCharsets.UTF_8)).getAsJsonObject();
            change.accept(data);
            // The edited copy goes to a temp file that is removed when the JVM exits, and the data
            // file itself is left untouched.
            file = Files.createTempFile("data", ".json");
            file.toFile().deleteOnExit();
            Files.write(file, data.toString().getBytes(StandardCharsets.UTF_8));
        }
        // When change is null, file still points at the original data file.
        server = StubServer.start(Integer.getInteger("http.proxyPort"), file);
    }

    /** Runs the main looper, moving its clock on, until the condition holds (the app's requests answer on other threads). */
    protected static void waitUntil(String what, BooleanSupplier condition) {
        // Running out of time fails the test and names what it was waiting for.
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what);
            }
            // Each pass moves the looper clock on by 50 ms, so timers and animations also advance
            // while waiting, and a long wait can move the app's clock far ahead.
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** Lets the posted and delayed work run for the given time of the app's clock. */
    protected static void idle(long millis) {
        // Runs everything posted or due within the span of the app's clock, but it does not wait
        // for request threads; use waitUntil or settle to get results from requests.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    protected static void grantPermissions() {
        // startMain depends on these permissions being held before the welcome screen starts.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** The intent the activity started last, waiting for it when it comes from a request. */
    protected static Intent nextStarted(Activity activity) {
        // A one-element array, so the lambda can hand back the intent it found.
        final Intent[] found = new Intent[1];
        waitUntil("a started activity from " + activity.getClass().getSimpleName(), () -> {
            // getNextStartedActivity removes the intent it returns, so the result is kept here
            // rather than asked for again.
            found[0] = shadowOf(activity).getNextStartedActivity();
            return found[0] != null;
        });
        return found[0];
    }

    /** The app from its launcher: the welcome screen (permissions granted) opens the main screen. */
    protected MainActivity startMain() {
        grantPermissions();
        // setup runs the activity up to resumed and visible, so the welcome screen has already
        // started its own work before the wait begins.
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        Intent intent = nextStarted(welcome);
        assertNotNull(intent.getComponent());
        // Built from the welcome screen's own intent, so the main screen gets the extras that the
        // app passed.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        // The fragment controller appears only after the categories' requests answer. settle then
        // lets the first list requests finish before the test looks at the screen.
        waitUntil("the bottom menu", () -> main.getFragmentController() != null);
        settle();
        return main;
    }
}
