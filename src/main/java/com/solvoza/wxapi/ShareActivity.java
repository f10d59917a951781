/*
 * Screen for inviting others to the dialer and seeing invite results, and also the handler for
 * WeChat callbacks. Each option builds an invitation carrying the current user name: an SMS draft,
 * a QQ share through the Tencent SDK, or a WeChat webpage message to a chat or to the timeline.
 * WeChat replies arrive through handleIntent in onCreate and are dispatched to onReq or onResp;
 * onResp shows the result and closes the screen. A contact-picker result with request code 101
 * turns the contacts marked in ContactActivity.m_shareSelect into the recipients of an SMS draft.
 */
package com.solvoza.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.solvoza.ContactActivity;
import com.solvoza.MyApplication;
import com.solvoza.R;
import com.solvoza.tool.LocalData;
import com.solvoza.tool.UserInfo;
import com.solvoza.tool.Util;
import com.solvoza.tool.Utilis;
import com.solvoza.tool.WebApi;
import com.tencent.connect.share.QQShare;
import com.tencent.mm.sdk.constants.ConstantsAPI;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.ShowMessageFromWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.util.Iterator;
import java.util.Map;

public class ShareActivity extends Activity implements IWXAPIEventHandler {
	/**
	 * Used both to create the WeChat API object and to register the app with it.
	 */
	public static final String APP_ID = "YOUR_WECHAT_APP_ID";
	private IWXAPI wxapi; // IWXAPI是与微信进行通信的openApi接口

	/**
	 * Created on the first QQ tap and reused for later shares.
	 */
	private Tencent mTencent = null;

	/**
	 * Also checked in the QQ cancel callback: no cancel toast is shown for image shares.
	 */
	private int shareType = QQShare.SHARE_TO_QQ_TYPE_DEFAULT;
	private int mExtarFlag = 0x00;
	/**
	 * Reused by showToast so quick messages replace each other instead of stacking.
	 */
	Toast mToast = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_share);

		MyApplication.getApp().addActivity(this);

		LinearLayout layoutInviate = (LinearLayout) findViewById(R.id.layoutInvite);
		LinearLayout layoutQQ = (LinearLayout) findViewById(R.id.layoutQQ);
		LinearLayout layoutWeixin1 = (LinearLayout) findViewById(R.id.layoutWeixin1);
		LinearLayout layoutWeixin2 = (LinearLayout) findViewById(R.id.layoutWeixin2);
		Button btnView = (Button) findViewById(R.id.btnView);

		wxapi = WXAPIFactory.createWXAPI(this, APP_ID, true);
		wxapi.registerApp(APP_ID);
		// Routes an intent that WeChat used to launch this activity to onReq or onResp.
		wxapi.handleIntent(getIntent(), this);

		// 邀请通讯录
		layoutInviate.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// An "smsto:" URI with no number opens a blank SMS draft holding the invite text.
				Uri smsToUri = Uri.parse("smsto:");
				Intent mIntent = new Intent(android.content.Intent.ACTION_SENDTO,smsToUri);
				String szText = "推荐一个3分钱打遍全国的电话软件,我用了省了好多话费,不扣手机卡任何费用,无月租,无漫游,免费显本机号: http://dialer.example/web/yq.php?un="+UserInfo.userName;
				mIntent.putExtra("sms_body", szText);
				startActivity(mIntent);	
				
			}
		});		
		
		// qq好友分享
		layoutQQ.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mTencent==null){
					mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", ShareActivity.this);
				}
				// The target URL carries the user name, so the invite can be tied to the inviting
				// account.
				final Bundle params = new Bundle();
				params.putString(QQShare.SHARE_TO_QQ_TITLE, "分享个好东西,打长途只要3分钱");
				params.putString(QQShare.SHARE_TO_QQ_TARGET_URL, "http://dialer.example/web/yq.php?un=" + UserInfo.userName);
				params.putString(QQShare.SHARE_TO_QQ_SUMMARY, "我用着挺好，注册后就可以领取高达60分钟话费");
				params.putString(QQShare.SHARE_TO_QQ_IMAGE_URL, "http://www.dialer.example/pic/logo.png");
				params.putString(QQShare.SHARE_TO_QQ_APP_NAME, "快拨网络电话");
				params.putInt(QQShare.SHARE_TO_QQ_KEY_TYPE, shareType);
				params.putInt(QQShare.SHARE_TO_QQ_EXT_INT, mExtarFlag);
				doShareToQQ(params);
			}
		});		
		
		// 微信好友分享
		layoutWeixin1.setOnClickListener(new View.OnClickListener() {
            @Override  
            public void onClick(View v) {  
                WXWebpageObject webpage = new WXWebpageObject();
                webpage.webpageUrl = "http://dialer.example/web/yq.php?un=" + UserInfo.userName;
                WXMediaMessage msg = new WXMediaMessage(webpage);  
                msg.title = "分享个好东西打长途只要3分钱";  
                msg.description = "我用着挺好，注册后马上可以领取高达60分钟话费";  
                // The app icon is turned into bytes for the thumbnail; passing true lets the
                // helper recycle the bitmap.
                Bitmap thumb = BitmapFactory.decodeResource(getResources(), R.drawable.ic_app);  
                msg.thumbData = Util.bmpToByteArray(thumb, true);  
  
                SendMessageToWX.Req req = new SendMessageToWX.Req();  
                req.transaction = buildTransaction("webpage");  
                req.message = msg;  
                // WXSceneSession sends to a single chat; the listener below differs only by
                // sending to the timeline.
                req.scene = SendMessageToWX.Req.WXSceneSession;  
                wxapi.sendReq(req);  
            }  
        });		
		// 微信朋友圈分享
		layoutWeixin2.setOnClickListener(new View.OnClickListener() {
            @Override  
            public void onClick(View v) {  
                WXWebpageObject webpage = new WXWebpageObject();
                webpage.webpageUrl = "http://dialer.example/web/yq.php?un=" + UserInfo.userName;
                WXMediaMessage msg = new WXMediaMessage(webpage);  
                msg.title = "分享个好东西打长途只要3分钱";  
                msg.description = "我用着挺好，注册后马上可以领取高达60分钟话费";  
                Bitmap thumb = BitmapFactory.decodeResource(getResources(), R.drawable.ic_app);  
                msg.thumbData = Util.bmpToByteArray(thumb, true);  
  
                SendMessageToWX.Req req = new SendMessageToWX.Req();  
                req.transaction = buildTransaction("webpage");  
                req.message = msg;  
                req.scene = SendMessageToWX.Req.WXSceneTimeline;  
                wxapi.sendReq(req);  
            }  
        });		
		
		
		btnView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				WebApi api = new WebApi();
				// The results page gets the user name and a key from WebApi.Md5UserName of that
				// same name.
				String szUrl = "http://www.dialer.example/web/cs/message.php?username="+UserInfo.userName+"&key="+api.Md5UserName(UserInfo.userName);
				Utilis.openWebPage(ShareActivity.this, "查看邀请结果", szUrl);
			}
		});
		
		LinearLayout btnBack = (LinearLayout) findViewById(R.id.layoutBtnTitleBack);
		btnBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		
	}

	@Override
	public void onResume(){
		// Reloads the saved account before the screen resumes if the user name or password is
		// missing, so the share URLs do not carry a null name.
		if (UserInfo.userName==null || UserInfo.passWord==null){
			LocalData.getInstance(this).loadUserAccount(this);
		}
		super.onResume();
	}	
	private void doShareToQQ(final Bundle params) {
		final Activity activity1 = this;
		// The QQ share call and its callbacks are run on the UI thread.
		activity1.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				mTencent.shareToQQ(activity1, params, new IUiListener() {
					@Override
					public void onCancel() {
						if (shareType != QQShare.SHARE_TO_QQ_TYPE_IMAGE) {
							showToast("取消分享");
						}
					}

					@Override
					public void onComplete(Object response) {
						showToast("分享成功");
					}

					@Override
					public void onError(UiError e) {
						showToast("分享失败");
					}
				});
			}
		});
	}

	private void showToast(String text) {
		// Makes a new toast when none exists or the activity is finishing; otherwise updates the
		// text of the existing one.
		if (mToast != null && !super.isFinishing()) {
			mToast.setText(text);
			mToast.show();
		} else {
			mToast = Toast.makeText(this, text, Toast.LENGTH_SHORT);
			mToast.show();
		}
	}

	private String buildTransaction(final String type) {
		// Tags each WeChat request with a unique id: "webpage" at 12345 ms becomes "webpage12345",
		// and a null type yields just the time.
		return (type == null) ? String.valueOf(System.currentTimeMillis())
				: type + System.currentTimeMillis();
	}

	/**
	 * onReq方法其实就是收到微信向第三方应用请求数据后的一个回调
	 */
	@Override
	public void onReq(BaseReq req) {
		Toast.makeText(this, "onReq", Toast.LENGTH_LONG).show();
		// Only the two WeChat commands are dispatched; others are ignored.
		switch (req.getType()) {
		case ConstantsAPI.COMMAND_GETMESSAGE_FROM_WX:
			goToGetMsg();
			break;
		case ConstantsAPI.COMMAND_SHOWMESSAGE_FROM_WX:
			goToShowMsg((ShowMessageFromWX.Req) req);
			break;
		default:
			break;
		}
	}

	/**
	 * onResp方法其实就是收到微信向第三方应用返回参数的一个回调
	 */
	@Override
	public void onResp(BaseResp resp) {
		int result = 0;
		// Maps the WeChat result code to a message resource; any code other than success, cancel
		// or denial shows the unknown-error text.
		switch (resp.errCode) {
		case BaseResp.ErrCode.ERR_OK:
			result = R.string.errcode_success;
			break;
		case BaseResp.ErrCode.ERR_USER_CANCEL:
			result = R.string.errcode_cancel;
			break;
		case BaseResp.ErrCode.ERR_AUTH_DENIED:
			result = R.string.errcode_deny;
			break;
		default:
			result = R.string.errcode_unknown;
			break;
		}
		Toast.makeText(this, result, Toast.LENGTH_LONG).show();
		// The activity closes after every WeChat reply, whatever the outcome.
		finish();
	}

	private void goToGetMsg() {
	}

	private void goToShowMsg(ShowMessageFromWX.Req showReq) {
	}
	
	@Override  
    protected void onActivityResult(int requestCode, int resultCode, Intent data)   
    {   
        // Only request 101 with result code 1 is handled here; every other result goes straight to
        // the superclass.
        if (requestCode==101 && resultCode==1){
        	String szText="";
        	Map<String, String> m = ContactActivity.m_shareSelect;
        	
        	 Iterator<Map.Entry<String, String>> iter = m.entrySet().iterator();  
             while (iter.hasNext()) {  
              Map.Entry<String, String> entry = iter.next();  
              Object key = entry.getKey();  
              Object val = entry.getValue();  
              // Keeps only entries whose value is the string "true", joining their keys with ";":
              // keys A and B both true give "A;B", and the draft is addressed to "smsto:A;B".
              if ("true".equals(val)){
            	  if (!"".equals(szText))
            		  szText+=";";
            	  szText+=key;
              }
             }
             Uri smsToUri = Uri.parse("smsto:"+szText);
            Intent mIntent = new Intent(android.content.Intent.ACTION_SENDTO,smsToUri);
            String szText2 = "推荐一个3分钱打遍全国的电话软件,我用了省了好多话费,不扣手机卡任何费用,无月租,无漫游,免费显本机号: http://dialer.example/web/yq.php?un="+UserInfo.userName;
            mIntent.putExtra("sms_body", szText2);
            startActivity(mIntent);	           
        }
        super.onActivityResult(requestCode, resultCode, data);   
    }   	
}
