/*
 * Asks the package manager for the launcher instead of naming a class, so it starts whatever the
 * manifest marks as launcher. setup runs the activity through create, start and resume. Then the
 * screen's view tree is walked and each text is printed.
 */
package com.solvoza;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solvoza.server.DialerServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The start, not a test (the default test run leaves it out): Robolectric hosts the app as
 * Android would. It starts the dialer-server stand-in on a local port, points WebApi at it,
 * saves the stand-in's user as a sign-in would, launches the manifest's launcher activity and
 * prints the texts that its screen shows. Run it with: mvn -q test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        DialerServer server = TestHost.startServer();
        // Saved before the launch so that the launcher's onResume loads this account.
        TestHost.savedAccount("demo", "abc123");
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        ResolveInfo launcher = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(launch, 0);
        Activity screen = Robolectric.buildActivity(
                Class.forName(launcher.activityInfo.name).asSubclass(Activity.class), launch).setup().get();
        System.out.println("Started " + launcher.activityInfo.name + " against " + server.url() + ":");
        print(screen.getWindow().getDecorView());
        server.stop();
    }

    /**
     * Depth first. TextView is tested before ViewGroup, so buttons and edit fields, which are
     * TextViews, print their text. Views of neither kind print nothing.
     */
    private static void print(View view) {
        if (view instanceof TextView) {
            System.out.println("  " + ((TextView) view).getText());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
