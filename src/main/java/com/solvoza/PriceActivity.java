/*
 * Shows six card options and returns the one the user taps through the static describe and
 * cardType fields, with result code 1. In onCreate, a background thread fetches the card list from
 * WebApi for the current user, or for "public" when there is none. It posts the reply as message
 * 200 to mHandler, which saves it through LocalData and redraws the labels. onResume redraws from
 * that saved copy, so earlier text appears before a new reply arrives. payOrder reads whatever
 * text the labels hold at tap time.
 */
package com.solvoza;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solvoza.tool.ContactList;
import com.solvoza.tool.LocalData;
import com.solvoza.tool.UserInfo;
import com.solvoza.tool.Utilis;
import com.solvoza.tool.WebApi;

public class PriceActivity extends Activity{

    /**
     * The six constants are both the argument to payOrder and the value stored in cardType. Each
     * pairs with one row index N0 to N5 and one <cardNN> tag in the card list.
     */
    private static final String CARD_NORMAL_30 = "30";
    private static final String CARD_NORMAL_50 = "50";
    private static final String CARD_NORMAL_100 = "100";
    private static final String CARD_NORMAL_200 = "200";
    private static final String CARD_NORMAL_300 = "300";
    private static final String CARD_NORMAL_500 = "500";
    /**
     * These are static so the caller can read them after this activity finishes with result 1.
     * They keep the last selection across instances and are not cleared here.
     */
    public static String describe = "";
    public static String cardType = "";

    /**
     * This Handler is built in a field initializer during construction on the main thread, so
     * handleMessage runs there and may touch views.
     */
    Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case 200:
                {
                    String szCardList = (String) msg.obj;
                    // An empty reply skips saving, so a previously saved list and the labels drawn
                    // from it stay as they are.
                    if(!"".equals(szCardList)){
                        LocalData.getInstance(PriceActivity.this).saveCardList(PriceActivity.this, szCardList);
                        // The redraw reads the list back from LocalData rather than using
                        // szCardList, so the screen always matches the saved copy.
                        UpdateCardInfo();
                    }
                }
                break;
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_charge_price);
        MyApplication.getApp().addActivity(this);


        LinearLayout layoutBack = (LinearLayout) findViewById(R.id.layoutRecord);
        // Finishing here never calls setResult, so the caller gets the default canceled result and
        // describe and cardType keep their earlier values.
        layoutBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The six rows map in order: N0 passes "30", N1 "50", N2 "100", N3 "200", N4 "300" and N5
        // "500".
        LinearLayout layoutN0 = (LinearLayout) findViewById(R.id.linearLayoutTypeN0);
        layoutN0.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                payOrder(CARD_NORMAL_30);
            }
        });

        LinearLayout layoutN1 = (LinearLayout) findViewById(R.id.linearLayoutTypeN1);
        layoutN1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                payOrder(CARD_NORMAL_50);
            }
        });

        LinearLayout layoutN2 = (LinearLayout) findViewById(R.id.linearLayoutTypeN2);
        layoutN2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                payOrder(CARD_NORMAL_100);
            }
        });

        LinearLayout layoutN3 = (LinearLayout) findViewById(R.id.linearLayoutTypeN3);
        layoutN3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                payOrder(CARD_NORMAL_200);
            }
        });
        LinearLayout layoutN4 = (LinearLayout) findViewById(R.id.linearLayoutTypeN4);
        layoutN4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                payOrder(CARD_NORMAL_300);
            }
        });
        LinearLayout layoutN5 = (LinearLayout) findViewById(R.id.linearLayoutTypeN5);
        layoutN5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                payOrder(CARD_NORMAL_500);
            }
        });

        // The network call runs off the main thread, and its reply reaches the UI only through
        // mHandler with what set to 200.
        new Thread(){
            @Override
            public void run() {
                WebApi webApi = new WebApi();
                String userName = UserInfo.userName;
                // Without a logged-in user name, the list is requested for "public".
                if (UserInfo.userName == null) {
                    userName = "public";
                }
                String szCardList = webApi.GetCards(userName);
                Message msg = new Message();
                msg.what = 200;
                msg.obj = szCardList;
                mHandler.sendMessage(msg);
            }
        }.start();
        Button btnRight = (Button)findViewById(R.id.btnRight);
        btnRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Places a call to "8001" through TabActivity, passing the contact name that
                // ContactList holds for that number.
                TabActivity.getInstance().preMakeCall(PriceActivity.this,"8001", ContactList.getContactName("8001"));
            }
        });

    }

    @Override
    public void onResume() {
        // Loads the saved account only when either credential is missing from UserInfo.
        if(UserInfo.userName == null || UserInfo.passWord == null){
            LocalData.getInstance(this).loadUserAccount(this);
        }
        // Runs on every resume, so the labels show the saved list right away. If nothing is saved
        // yet, the layout's own text stays.
        UpdateCardInfo();

        super.onResume();
    }
    /**
     * For each tag from <card30> to <card500>, takes the section between the open and close tags,
     * then its <title> and <des> parts. A row is updated only when its title is non-empty; if the
     * title is empty, the description is not applied either. Rows are handled on their own, so a
     * list holding only a card50 section changes row N1 alone.
     */
    private void UpdateCardInfo(){
        String szCardList = LocalData.getInstance(this).getCardList(this);
        if(!"".equals(szCardList)){
            String szCard = Utilis.getSectionValue(szCardList,"<card30>","</card30>");
            String szTitle = Utilis.getSectionValue(szCard,"<title>","</title>");
            String szDes = Utilis.getSectionValue(szCard,"<des>","</des>");
            if(!"".equals(szTitle)) {
                TextView textViewDes = (TextView) findViewById(R.id.textViewDesN0);
                TextView textViewTitle = (TextView) findViewById(R.id.textViewTitleN0);
                textViewTitle.setText(szTitle);
                textViewDes.setText(szDes);
            }

            szCard = Utilis.getSectionValue(szCardList,"<card50>","</card50>");
            szTitle = Utilis.getSectionValue(szCard,"<title>","</title>");
            szDes = Utilis.getSectionValue(szCard,"<des>","</des>");
            if(!"".equals(szTitle)) {
                TextView textViewDes = (TextView) findViewById(R.id.textViewDesN1);
                TextView textViewTitle = (TextView) findViewById(R.id.textViewTitleN1);
                textViewTitle.setText(szTitle);
                textViewDes.setText(szDes);
            }

            szCard = Utilis.getSectionValue(szCardList,"<card100>","</card100>");
            szTitle = Utilis.getSectionValue(szCard,"<title>","</title>");
            szDes = Utilis.getSectionValue(szCard,"<des>","</des>");
            if(!"".equals(szTitle)) {
                TextView textViewDes = (TextView) findViewById(R.id.textViewDesN2);
                TextView textViewTitle = (TextView) findViewById(R.id.textViewTitleN2);
                textViewTitle.setText(szTitle);
                textViewDes.setText(szDes);
            }

            szCard = Utilis.getSectionValue(szCardList,"<card200>","</card200>");
            szTitle = Utilis.getSectionValue(szCard,"<title>","</title>");
            szDes = Utilis.getSectionValue(szCard,"<des>","</des>");
            if(!"".equals(szTitle)) {
                TextView textViewDes = (TextView) findViewById(R.id.textViewDesN3);
                TextView textViewTitle = (TextView) findViewById(R.id.textViewTitleN3);
                textViewTitle.setText(szTitle);
                textViewDes.setText(szDes);
            }

            szCard = Utilis.getSectionValue(szCardList,"<card300>","</card300>");
            szTitle = Utilis.getSectionValue(szCard,"<title>","</title>");
            szDes = Utilis.getSectionValue(szCard,"<des>","</des>");
            if(!"".equals(szTitle)) {
                TextView textViewDes = (TextView) findViewById(R.id.textViewDesN4);
                TextView textViewTitle = (TextView) findViewById(R.id.textViewTitleN4);
                textViewTitle.setText(szTitle);
                textViewDes.setText(szDes);
            }

            szCard = Utilis.getSectionValue(szCardList,"<card500>","</card500>");
            szTitle = Utilis.getSectionValue(szCard,"<title>","</title>");
            szDes = Utilis.getSectionValue(szCard,"<des>","</des>");
            if(!"".equals(szTitle)) {
                TextView textViewDes = (TextView) findViewById(R.id.textViewDesN5);
                TextView textViewTitle = (TextView) findViewById(R.id.textViewTitleN5);
                textViewTitle.setText(szTitle);
                textViewDes.setText(szDes);
            }
        }
    }

    /**
     * Builds describe as title plus "," plus description from the chosen row. For example, title
     * "T" and description "D" give "T,D". The ifs are separate, but the six constants differ, so
     * at most one branch runs. Any other value does nothing and the activity stays open.
     */
    private void payOrder(String szCardType) {

        if(CARD_NORMAL_30.equals(szCardType)){
            TextView textViewDes = (TextView)findViewById(R.id.textViewDesN0);
            TextView textViewTitle = (TextView)findViewById(R.id.textViewTitleN0);
            String szTitle = textViewTitle.getText().toString();
            String szDes = textViewDes.getText().toString();
            describe = szTitle +","+szDes;
            cardType = szCardType;
            // The static fields are set before setResult(1) and finish, so they are ready when the
            // caller handles the result.
            setResult(1);
            finish();
        }
        if(CARD_NORMAL_50.equals(szCardType)) {
            TextView textViewDes = (TextView)findViewById(R.id.textViewDesN1);
            TextView textViewTitle = (TextView)findViewById(R.id.textViewTitleN1);
            String szTitle = textViewTitle.getText().toString();
            String szDes = textViewDes.getText().toString();
            describe = szTitle +","+szDes;
            cardType = szCardType;
            setResult(1);
            finish();
        }
        if(CARD_NORMAL_100.equals(szCardType)){
            TextView textViewDes = (TextView)findViewById(R.id.textViewDesN2);
            TextView textViewTitle = (TextView)findViewById(R.id.textViewTitleN2);
            String szTitle = textViewTitle.getText().toString();
            String szDes = textViewDes.getText().toString();
            describe = szTitle +","+szDes;
            cardType = szCardType;
            setResult(1);
            finish();
        }
        if(CARD_NORMAL_200.equals(szCardType)){
            TextView textViewDes = (TextView)findViewById(R.id.textViewDesN3);
            TextView textViewTitle = (TextView)findViewById(R.id.textViewTitleN3);
            String szTitle = textViewTitle.getText().toString();
            String szDes = textViewDes.getText().toString();
            describe = szTitle +","+szDes;
            cardType = szCardType;
            setResult(1);
            finish();
        }
        if(CARD_NORMAL_300.equals(szCardType)){
            TextView textViewDes = (TextView)findViewById(R.id.textViewDesN4);
            TextView textViewTitle = (TextView)findViewById(R.id.textViewTitleN4);
            String szTitle = textViewTitle.getText().toString();
            String szDes = textViewDes.getText().toString();
            describe = szTitle +","+szDes;
            cardType = szCardType;
            setResult(1);
            finish();
        }
        if(CARD_NORMAL_500.equals(szCardType)){
            TextView textViewDes = (TextView)findViewById(R.id.textViewDesN5);
            TextView textViewTitle = (TextView)findViewById(R.id.textViewTitleN5);
            String szTitle = textViewTitle.getText().toString();
            String szDes = textViewDes.getText().toString();
            describe = szTitle +","+szDes;
            cardType = szCardType;
            setResult(1);
            finish();
        }
    }

    @Override
    public void onDestroy() {
        // Removes this activity from the application's registry, matching addActivity in onCreate.
        MyApplication.getApp().removeActivity(this);
        super.onDestroy();
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only delegates, so keys, including back, keep their default handling.
        return super.onKeyDown(keyCode, event);
    }
}
