/*
 * Opens the price, password and share screens, and shows the picked card when the price screen
 * returns one. Its onResume loads the saved account into UserInfo so the opened screens find it. A
 * static handle to the current instance lets other screens reach preMakeCall.
 */
package com.solvoza;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import com.solvoza.tool.LocalData;
import com.solvoza.tool.UserInfo;
import com.solvoza.wxapi.ShareActivity;

/**
 * The launcher screen: one button for each of the app's screens. It also places calls for them.
 */
public class TabActivity extends Activity {

    /**
     * Request code given when the price screen starts, and matched again in onActivityResult.
     */
    private static final int REQUEST_PRICE = 1;
    private static TabActivity m_instance = null;

    public static TabActivity getInstance() {
        return m_instance;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView; Android throws if a window feature is requested after
        // the content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_tab);
        MyApplication.getApp().addActivity(this);
        m_instance = this;

        findViewById(R.id.btnPrice).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Started for a result so that onActivityResult receives the picked card.
                startActivityForResult(new Intent(TabActivity.this, PriceActivity.class), REQUEST_PRICE);
            }
        });
        findViewById(R.id.btnPwd).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(TabActivity.this, PwdActivity.class));
            }
        });
        findViewById(R.id.btnShare).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(TabActivity.this, ShareActivity.class));
            }
        });
    }

    @Override
    public void onResume() {
        // The saved account, as a sign-in left it, is loaded for the screens that need it.
        if (UserInfo.userName == null || UserInfo.passWord == null) {
            // Loads only while a field is still null, so the saved account does not overwrite an
            // account already in memory.
            LocalData.getInstance(this).loadUserAccount(this);
        }
        super.onResume();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // PriceActivity closes with result code 1 when a card was picked.
        if (requestCode == REQUEST_PRICE && resultCode == 1) {
            ((TextView) findViewById(R.id.textViewPick)).setText(PriceActivity.describe);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /** Calls the number through the phone, from the given screen, and tells the user whom. */
    public void preMakeCall(Activity activity, String number, String name) {
        // ACTION_CALL dials at once instead of opening the dialer, and Android needs the
        // CALL_PHONE permission for it.
        activity.startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + number)));
        // An empty name falls back to the number: number 8001 with name "" shows 正在呼叫 8001.
        Toast.makeText(activity, "正在呼叫 " + ("".equals(name) ? number : name), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onDestroy() {
        MyApplication.getApp().removeActivity(this);
        // Cleared only when this is the current instance, so destroying an older screen doesn't
        // clear a newer one's handle.
        if (m_instance == this) {
            m_instance = null;
        }
        super.onDestroy();
    }
}
