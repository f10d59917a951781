package com.solvoza;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.solvoza.server.DialerServer;
import com.solvoza.tool.LocalData;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PriceActivityTest {

    private DialerServer server;

    @Before
    public void setUp() throws Exception {
        server = TestHost.startServer();
        TestHost.savedAccount("demo", "abc123");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Reads the raw text that LocalData holds under cardList.
     */
    private static String savedList() {
        return LocalData.getInstance(RuntimeEnvironment.getApplication()).getCardList(RuntimeEnvironment.getApplication());
    }

    @Test
    public void openingFillsTheRowsFromTheServer() throws Exception {
        PriceActivity price = TestHost.openFromTab(R.id.btnPrice, PriceActivity.class).get();
        // Waits until row 5 shows the server's title, since the rows change only after the reply
        // arrives.
        TestHost.await(() -> text(price, R.id.textViewTitleN5).equals("500元卡"));
        assertEquals("50元卡", text(price, R.id.textViewTitleN1));
        assertEquals("通话约3100分钟", text(price, R.id.textViewDesN5));
        // The reply is saved as it came, tags included.
        assertTrue(savedList().contains("<card100><title>100元卡</title>"));
    }

    @Test
    public void emptyReplyKeepsTheSavedListAndUntitledRowsKeepTheirText() throws Exception {
        // Row 0 has a title and an empty description; row 1 has an empty title and a description.
        String saved = "<card30><title>A</title><des></des></card30><card50><title></title><des>X</des></card50>";
        LocalData.getInstance(RuntimeEnvironment.getApplication()).saveCardList(RuntimeEnvironment.getApplication(), saved);
        // With the server stopped, WebApi returns "".
        server.stop();
        PriceActivity price = TestHost.openFromTab(R.id.btnPrice, PriceActivity.class).get();
        // Waits until no thread of an app-defined class is left, since no screen change shows that
        // the work has ended.
        TestHost.await(() -> Thread.getAllStackTraces().keySet().stream()
                .noneMatch(t -> t.getClass().getName().startsWith("com.solvoza.")));
        // The empty reply didn't overwrite the saved list.
        assertEquals(saved, savedList());
        assertEquals("A", text(price, R.id.textViewTitleN0));
        // An empty saved description still replaces the row's text.
        assertEquals("", text(price, R.id.textViewDesN0));
        // A row with an empty title keeps both of its default texts, even though its saved
        // description X is not empty.
        assertEquals("50元充值卡", text(price, R.id.textViewTitleN1));
        assertEquals("充值50元话费", text(price, R.id.textViewDesN1));
    }

    @Test
    public void pickingARowHandsItToTheLauncher() throws Exception {
        PriceActivity price = TestHost.openFromTab(R.id.btnPrice, PriceActivity.class).get();
        TestHost.await(() -> text(price, R.id.textViewTitleN2).equals("100元卡"));
        price.findViewById(R.id.linearLayoutTypeN2).performClick();
        // describe joins the row's title and description with a comma.
        assertEquals("100元卡,通话约550分钟", PriceActivity.describe);
        assertEquals("100", PriceActivity.cardType);
        assertTrue(price.isFinishing());
        // Result code 1 is the one that TabActivity.onActivityResult checks for.
        assertEquals(1, shadowOf(price).getResultCode());

        TabActivity tab = TabActivity.getInstance();
        // The result is handed back to the launcher by hand, as Android would do after the price
        // screen finishes.
        shadowOf(tab).receiveResult(shadowOf(tab).getNextStartedActivityForResult().intent, 1, null);
        assertEquals("100元卡,通话约550分钟", text(tab, R.id.textViewPick));
    }

    @Test
    public void backClosesWithNoResult() {
        PriceActivity price = TestHost.openFromTab(R.id.btnPrice, PriceActivity.class).get();
        price.findViewById(R.id.layoutRecord).performClick();
        assertTrue(price.isFinishing());
        // RESULT_CANCELED is 0, so the launcher's check for 1 ignores it.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(price).getResultCode());
    }

    @Test
    public void rightButtonCallsCustomerService() {
        PriceActivity price = TestHost.openFromTab(R.id.btnPrice, PriceActivity.class).get();
        price.findViewById(R.id.btnRight).performClick();
        Intent call = shadowOf(price).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:8001", call.getDataString());
        // This is the same text that TabActivity.preMakeCall shows for number 8001 and an empty
        // name.
        assertEquals("正在呼叫 8001", ShadowToast.getTextOfLatestToast());
        assertFalse(price.isFinishing());
    }
}
