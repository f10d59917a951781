package com.solvoza;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.solvoza.server.DialerServer;
import com.solvoza.tool.LocalData;
import com.solvoza.tool.UserInfo;
import com.solvoza.tool.WebApi;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.nio.file.Paths;
import java.util.function.BooleanSupplier;

/** What the tests share: the dialer-server stand-in, the saved account and the launcher. */
class TestHost {

    /** Starts the stand-in with its data file and points WebApi at it. */
    static DialerServer startServer() throws Exception {
        DialerServer server = new DialerServer(Paths.get("stubs/server/dialer-data.txt"), 0);
        WebApi.server = server.url();
        return server;
    }

    /** Saves an account in the app's preferences as a sign-in would, then starts afresh. */
    static void savedAccount(String userName, String passWord) {
        UserInfo.userName = userName;
        UserInfo.passWord = passWord;
        LocalData.getInstance(RuntimeEnvironment.getApplication()).saveUserAccout(RuntimeEnvironment.getApplication());
        // Cleared again so the app must read the account from preferences, as after a fresh
        // launch; TabActivity.onResume loads it only while these are null.
        UserInfo.userName = null;
        UserInfo.passWord = null;
    }

    /** Starts the launcher, taps the button and starts the screen that it asks for. */
    static <T extends Activity> ActivityController<T> openFromTab(int buttonId, Class<T> screen) {
        TabActivity tab = Robolectric.setupActivity(TabActivity.class);
        tab.findViewById(buttonId).performClick();
        // The intent the tab started is passed on, so the screen is built from what the button
        // really asked for.
        Intent intent = shadowOf(tab).getNextStartedActivity();
        return Robolectric.buildActivity(screen, intent).setup();
    }

    /** Runs the main looper until the condition holds, and once more, while worker threads work. */
    static void await(BooleanSupplier condition) throws InterruptedException {
        // At most 200 rounds of 25 ms, about 5 seconds. Running out doesn't throw, so a condition
        // that never holds shows up in the caller's asserts.
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // One last idle runs anything posted while the condition was turning true.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
