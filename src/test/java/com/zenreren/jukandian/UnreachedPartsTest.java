/*
 * Calls parts of the app directly that the app's own start paths don't exercise, and checks that
 * each works. These are the cache database from DBManager, MineFragmentNew added by hand into the
 * main content frame, the AnimRewardDialogView popup, the background runner of MyApplication, and
 * the Gson form of LoginWXData and DeviceInfo. Each test stands alone and needs only startMain or
 * the application singleton.
 */
package com.zenreren.jukandian;

import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.widget.TextView;

import com.google.gson.Gson;
import com.zenreren.jukandian.activity.MainActivity;
import com.zenreren.jukandian.activity.fragment.view.impl.MineFragmentNew;
import com.zenreren.jukandian.base.BaseRequestEntity;
import com.zenreren.jukandian.base.MyApplication;
import com.zenreren.jukandian.db.DBManager;
import com.zenreren.jukandian.model.DeviceInfo;
import com.zenreren.jukandian.net.request.LoginWXData;
import com.zenreren.jukandian.widget.AnimRewardDialogView;

import org.junit.Test;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/** The parts no start reaches work when called. */
public class UnreachedPartsTest extends AppTestBase {

    @Test
    public void dbManagerOpensCacheDatabaseInWriteAheadMode() {
        SQLiteDatabase db = DBManager.getInstance().getDbManager().getDatabase();
        // The database behind DBManager is the file jdk_art_cache.db, opened with write-ahead
        // logging.
        assertTrue(db.getPath().endsWith("jdk_art_cache.db"));
        assertTrue(db.isWriteAheadLoggingEnabled());
        // A throwaway table with one row checks that the connection can really write and read
        // back.
        db.execSQL("CREATE TABLE art (id INTEGER)");
        db.execSQL("INSERT INTO art VALUES (101)");
        assertEquals(1, DatabaseUtils.queryNumEntries(db, "art"));
    }

    @Test
    public void mineFragmentNewShowsItsMenuAndRewardPopupShowsOnMainScreen() {
        MainActivity main = startMain();
        MineFragmentNew mine = new MineFragmentNew();
        // commitNow adds the fragment synchronously, so its view and lists exist once the short
        // idle has run.
        main.getSupportFragmentManager().beginTransaction().add(R.id.fl_main_content, mine).commitNow();
        idle(100);
        RecyclerView menu = mine.getView().findViewById(R.id.rv_mine_menu_listview);
        // The menu list has 9 entries and the activity list below has 4.
        assertEquals(9, menu.getAdapter().getItemCount());
        TextView first = menu.getChildAt(0).findViewById(R.id.item_mine_menu_menu1);
        assertEquals("邀请好友", first.getText().toString());
        RecyclerView acts = mine.getView().findViewById(R.id.rv_mine_act_listview);
        assertEquals(4, acts.getAdapter().getItemCount());

        AnimRewardDialogView popup = new AnimRewardDialogView();
        popup.setContentView(new TextView(main));
        // The decor view only anchors the popup, which is shown centred with no offset.
        popup.showAtLocation(main.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
        assertTrue(popup.isShowing());
    }

    @Test
    public void runOnOtherThreadRunsTasksOnOneBackgroundThread() throws Exception {
        CompletableFuture<Thread> first = new CompletableFuture<>();
        CompletableFuture<Thread> second = new CompletableFuture<>();
        // Each task records the thread it ran on; comparing the two shows whether the runner
        // reuses one thread.
        MyApplication.getSingleton().runOnOtherThread(() -> first.complete(Thread.currentThread()));
        MyApplication.getSingleton().runOnOtherThread(() -> second.complete(Thread.currentThread()));
        // The 5 s limit makes a task that never runs fail the test instead of hanging it; the
        // first task must not run on the test thread.
        assertNotSame(Thread.currentThread(), first.get(5, TimeUnit.SECONDS));
        // Both tasks ran on the same thread, so calls share one background thread rather than
        // getting one each.
        assertSame(first.get(), second.get(5, TimeUnit.SECONDS));
    }

    @Test
    public void wxLoginDataAndDeviceInfoGiveTheirFields() {
        BaseRequestEntity<LoginWXData> request = new BaseRequestEntity<>();
        request.setPars(new LoginWXData("u1", "code", "plus", "uuid", "up", "ch"));
        // The JSON adds "os":"android" on its own; the six constructor arguments become uniqueid,
        // wxcode, mobileplus, userMobileUUID, upopenid and channel in that order, inside "pars".
        assertTrue(new Gson().toJson(request).contains("\"pars\":{\"os\":\"android\",\"uniqueid\":\"u1\",\"wxcode\":\"code\","
                + "\"mobileplus\":\"plus\",\"userMobileUUID\":\"uuid\",\"upopenid\":\"up\",\"channel\":\"ch\"}"));

        DeviceInfo info = new DeviceInfo();
        info.setMobileIsRoot(1);
        info.setMobileBrand("brand");
        // A Gson round trip keeps the fields that were set.
        DeviceInfo back = new Gson().fromJson(new Gson().toJson(info), DeviceInfo.class);
        assertEquals("brand", back.getMobileBrand());
        // toString begins with the name MobileInfoEntity and prints unset string fields as 'null'.
        assertTrue(back.toString().startsWith("MobileInfoEntity{mobileIsRoot=1, mobileBtMacAddress='null'"));
    }

    @Test
    public void mineFragmentNewRebuiltViewShowsItsListsOnce() {
        MainActivity main = startMain();
        MineFragmentNew mine = new MineFragmentNew();
        main.getSupportFragmentManager().beginTransaction().add(R.id.fl_main_content, mine).commitNow();
        // Detaching and attaching again destroys and rebuilds the fragment's view, so counts of 9
        // and 4 afterwards show the lists are not filled twice.
        main.getSupportFragmentManager().beginTransaction().detach(mine).commitNow();
        main.getSupportFragmentManager().beginTransaction().attach(mine).commitNow();
        assertEquals(9, ((RecyclerView) mine.getView().findViewById(R.id.rv_mine_menu_listview)).getAdapter().getItemCount());
        assertEquals(4, ((RecyclerView) mine.getView().findViewById(R.id.rv_mine_act_listview)).getAdapter().getItemCount());
    }
}
