package com.solvoza;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.solvoza.wxapi.ShareActivity;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ShareActivityTest {

    /**
     * The invite link carries the saved user name demo.
     */
    private static final String LINK = "http://dialer.example/web/yq.php?un=demo";
    private ShareActivity share;

    @Before
    public void setUp() {
        TestHost.savedAccount("demo", "abc123");
        share = TestHost.openFromTab(R.id.btnShare, ShareActivity.class).get();
    }

    @Test
    public void inviteOpensTheSmsComposerWithTheLink() {
        share.findViewById(R.id.layoutInvite).performClick();
        Intent sms = shadowOf(share).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        // smsto: with no number leaves the recipient to the user.
        assertEquals("smsto:", sms.getDataString());
        assertTrue(sms.getStringExtra("sms_body").endsWith(": " + LINK));
    }

    @Test
    public void qqAnswerShowsAsToast() throws Exception {
        share.findViewById(R.id.layoutQQ).performClick();
        // The QQ answer arrives after the click, so the test waits for any toast.
        TestHost.await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void weixinSharesTheWebPageToFriendsAndMoments() {
        // SENT is a static list, so clearing it keeps other tests' requests out of the count.
        WXAPIFactory.SENT.clear();
        share.findViewById(R.id.layoutWeixin1).performClick();
        share.findViewById(R.id.layoutWeixin2).performClick();
        // The first button shares to a chat and the second to moments, in that order.
        int[] scenes = {SendMessageToWX.Req.WXSceneSession, SendMessageToWX.Req.WXSceneTimeline};
        assertEquals(2, WXAPIFactory.SENT.size());
        for (int i = 0; i < 2; i++) {
            SendMessageToWX.Req req = (SendMessageToWX.Req) WXAPIFactory.SENT.get(i);
            assertEquals(scenes[i], req.scene);
            assertEquals(LINK, req.message.mediaObject.webpageUrl);
            assertEquals("分享个好东西打长途只要3分钱", req.message.title);
            // 0x89 is the first byte of the PNG signature, so the thumbnail is PNG-encoded, as
            // Util.bmpToByteArray makes it.
            assertEquals((byte) 0x89, req.message.thumbData[0]);
        }
    }

    @Test
    public void viewResultsOpensThePageWithTheKey() {
        share.findViewById(R.id.btnView).performClick();
        Intent chooser = shadowOf(share).getNextStartedActivity();
        assertEquals("查看邀请结果", chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent page = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        // The key is 32 lowercase hex digits, the form that WebApi.Md5UserName returns.
        assertEquals("http://www.dialer.example/web/cs/message.php?username=demo&key=fe01ce2a7fbac8fafaed7c982a04e229",
                page.getDataString());
    }

    @Test
    public void weixinAnswerShowsItsTextAndCloses() {
        // -1 matches none of the named codes, so it must give the unknown text.
        int[] codes = {BaseResp.ErrCode.ERR_OK, BaseResp.ErrCode.ERR_USER_CANCEL, BaseResp.ErrCode.ERR_AUTH_DENIED, -1};
        int[] texts = {R.string.errcode_success, R.string.errcode_cancel, R.string.errcode_deny, R.string.errcode_unknown};
        for (int i = 0; i < codes.length; i++) {
            Intent answer = new Intent(share, ShareActivity.class).putExtra(WXAPIFactory.EXTRA_ERR_CODE, codes[i]);
            // Each answer starts a new screen, created only, which shows the toast and finishes.
            ShareActivity back = Robolectric.buildActivity(ShareActivity.class, answer).create().get();
            assertEquals(share.getString(texts[i]), ShadowToast.getTextOfLatestToast());
            assertTrue(back.isFinishing());
        }
    }

    @Test
    public void backCloses() {
        share.findViewById(R.id.layoutBtnTitleBack).performClick();
        assertTrue(share.isFinishing());
    }
}
