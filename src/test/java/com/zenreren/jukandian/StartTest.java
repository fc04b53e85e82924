package com.zenreren.jukandian;

import android.content.Intent;

import com.zenreren.jukandian.activity.MainActivity;
import com.zenreren.jukandian.activity.WelcomeActivity;
import com.zenreren.jukandian.base.MyApplication;
import com.zenreren.jukandian.util.SpUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

/** Jobs 1 and 2: the manifest's application starts MyApplication; the welcome screen gets a tourist id. */
public class StartTest extends AppTestBase {

    @Test
    public void applicationStartsMyApplicationThroughTheHotPatchEntry() {
        assertNotNull(MyApplication.getSingleton());
        assertSame(RuntimeEnvironment.getApplication().getBaseContext(), MyApplication.getSingleton().getBaseContext());
        assertNotNull(MyApplication.getAppContext());
    }

    @Test
    public void welcomeFetchesTouristIdAndOpensMainScreen() {
        grantPermissions();
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        Intent intent = nextStarted(welcome);
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
        String username = SpUtil.getString(MyApplication.getAppContext(), "username", "");
        assertEquals("yk10001", username);
    }
}
