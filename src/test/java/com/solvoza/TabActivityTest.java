/*
 * Checks that each launcher button starts its own screen.
 */
package com.solvoza;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import com.solvoza.wxapi.ShareActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TabActivityTest {

    @Test
    public void eachButtonOpensItsScreen() {
        // Created, started and resumed, since the buttons are wired in onCreate.
        TabActivity tab = Robolectric.setupActivity(TabActivity.class);
        int[] buttons = {R.id.btnPrice, R.id.btnPwd, R.id.btnShare};
        Class<?>[] screens = {PriceActivity.class, PwdActivity.class, ShareActivity.class};
        for (int i = 0; i < buttons.length; i++) {
            // Each click queues one started intent and getNextStartedActivity takes it off the
            // queue, so each loop sees its own button's intent.
            tab.findViewById(buttons[i]).performClick();
            assertEquals(screens[i].getName(),
                    shadowOf(tab).getNextStartedActivity().getComponent().getClassName());
        }
    }
}
