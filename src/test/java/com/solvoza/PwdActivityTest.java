package com.solvoza;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ProgressDialog;
import android.widget.EditText;

import com.solvoza.server.DialerServer;
import com.solvoza.tool.LocalData;
import com.solvoza.tool.UserInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PwdActivityTest {

    private DialerServer server;

    @Before
    public void setUp() throws Exception {
        // No account is saved here; each test saves its own, since the old password it holds
        // decides the outcome.
        server = TestHost.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Fills the old, new and repeat fields, then taps done.
     */
    private static void submit(PwdActivity pwd, String old, String new1, String new2) {
        ((EditText) pwd.findViewById(R.id.editOld)).setText(old);
        ((EditText) pwd.findViewById(R.id.editPassword1)).setText(new1);
        ((EditText) pwd.findViewById(R.id.editPassword2)).setText(new2);
        pwd.findViewById(R.id.btnDone).performClick();
    }

    @Test
    public void changeIsSavedAndClosesTheScreen() throws Exception {
        TestHost.savedAccount("demo", "abc123");
        PwdActivity pwd = TestHost.openFromTab(R.id.btnPwd, PwdActivity.class).get();
        submit(pwd, "abc123", "xyz789", "xyz789");
        // A progress dialog shows while the request is out.
        assertTrue(ShadowDialog.getLatestDialog() instanceof ProgressDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        TestHost.await(pwd::isFinishing);
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("xyz789", server.password("demo"));
        // Clearing memory and then reloading shows that the new password reached the preferences,
        // not just UserInfo.
        UserInfo.passWord = null;
        LocalData.getInstance(pwd).loadUserAccount(pwd);
        assertEquals("xyz789", UserInfo.passWord);
    }

    @Test
    public void refusalAndNoNetworkKeepTheScreen() throws Exception {
        // The saved password passes the local check, but the server still holds abc123, so the
        // server refuses.
        TestHost.savedAccount("demo", "abc999");
        PwdActivity pwd = TestHost.openFromTab(R.id.btnPwd, PwdActivity.class).get();
        submit(pwd, "abc999", "xyz789", "xyz789");
        TestHost.await(() -> "修改失败".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("修改失败", ShadowToast.getTextOfLatestToast());

        // A stopped server makes WebApi return "", which gives the network message instead.
        server.stop();
        submit(pwd, "abc999", "xyz789", "xyz789");
        TestHost.await(() -> ShadowToast.getTextOfLatestToast().contains("网络"));
        assertEquals("修改失败,请确保您的手机网络连接正常", ShadowToast.getTextOfLatestToast());
        assertFalse(pwd.isFinishing());
        // On failure the saved account stays as it was.
        assertEquals("abc999", UserInfo.passWord);
        assertEquals("abc123", server.password("demo"));
    }

    @Test
    public void localChecksRunInOrderAndSendNothing() {
        TestHost.savedAccount("demo", "abc123");
        PwdActivity pwd = TestHost.openFromTab(R.id.btnPwd, PwdActivity.class).get();
        // Each row is old, new, repeat and the expected alert. Each row passes the checks before
        // its own, so the order shows: empty old, old password rule, old against the saved one,
        // new password rule, repeat match.
        String[][] cases = {
                {"", "x", "y", "请填写旧密码"},
                {"abc", "x", "y", "密码长度应为6到16位"},
                {"zzz999", "x", "y", "旧密码不正确"},
                {"abc123", "abc12!", "y", "密码只能包含字母和数字"},
                {"abc123", "xyz789", "xyz780", "两次输入的密码不一致"},
        };
        for (String[] c : cases) {
            submit(pwd, c[0], c[1], c[2]);
            assertEquals(c[3], shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        }
        // None of the cases reached the server.
        assertEquals("abc123", server.password("demo"));
        assertFalse(pwd.isFinishing());
    }
}
