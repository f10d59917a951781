/*
 * Lets the user change their password. The Done button checks the input in a fixed order and shows
 * the first problem in a dialog. If every check passes, it shows a non-cancelable progress dialog
 * and starts ThreadModify, which calls WebApi.ModifyPwd. The thread posts the outcome to
 * m_handerInput: what 1 for success, what 2 for failure. On success the handler stores the new
 * password in UserInfo, saves the account through LocalData and finishes.
 */
package com.solvoza;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.solvoza.tool.LocalData;
import com.solvoza.tool.MyEditText;
import com.solvoza.tool.UserInfo;
import com.solvoza.tool.Utilis;
import com.solvoza.tool.WebApi;

import java.util.Timer;
import java.util.TimerTask;

public class PwdActivity extends Activity {

    /**
     * The three fields are bound in onCreate. m_edtPwd1 is read again by the handler on success,
     * to pick up the new password.
     */
    private MyEditText m_edtOld;
    private MyEditText m_edtPwd1;
    private MyEditText m_edtPwd2;
    /**
     * Non-null only while a change request runs; both handler cases cancel it and set it back to
     * null.
     */
    private ProgressDialog m_progressDlg = null;

    /**
     * Built on the main thread during construction, so its cases may show toasts and update the
     * UI.
     */
    private Handler m_handerInput = new Handler(){
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1: {
                    if(m_progressDlg!=null){
                        m_progressDlg.cancel();
                    }
                    m_progressDlg = null;
                    Toast.makeText(PwdActivity.this, (String)msg.obj, Toast.LENGTH_SHORT).show();
                    // Takes the new password from the field, not from the thread's copy. The
                    // non-cancelable progress dialog was up for the whole request.
                    UserInfo.passWord = m_edtPwd1.getText().toString();
                    // UserInfo is updated first, so the saved account holds the new password.
                    LocalData.getInstance(PwdActivity.this).saveUserAccout(PwdActivity.this);
                    finish();
                }
                    break;
                case 2: {
                    if(m_progressDlg!=null){
                        m_progressDlg.cancel();
                    }
                    m_progressDlg = null;
                    // On failure the activity stays open and the fields keep their text, so the
                    // user can try again.
                    Toast.makeText(PwdActivity.this, (String)msg.obj, Toast.LENGTH_SHORT).show();
                }
                    break;

            }
            super.handleMessage(msg);
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.activity_pwd);
        MyApplication.getApp().addActivity(this);

        m_edtOld = (MyEditText)findViewById(R.id.editOld);
        m_edtPwd1 = (MyEditText)findViewById(R.id.editPassword1);
        m_edtPwd2 = (MyEditText)findViewById(R.id.editPassword2);
        LinearLayout layoutBack = (LinearLayout) findViewById(R.id.layoutBtnTitleBack);
        layoutBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        Button btnRight = (Button) findViewById(R.id.btnDone);
        btnRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String strOld = m_edtOld.getText().toString();
                String strPwd1 = m_edtPwd1.getText().toString();
                String strPwd2 = m_edtPwd2.getText().toString();
                // A one-element array that isCorrectPassWord fills with its error message when a
                // check fails.
                String[] strError = new String[1];
                String strMsg = "";
                // The checks run in order and stop at the first failure: old password empty, old
                // password format, old password against UserInfo.passWord, new password format,
                // then confirmation mismatch. The confirmation field gets no format check of its
                // own; it must only equal the new password.
                if(strOld.equals("")){
                    strMsg = "请填写旧密码";
                }
                else if(!Utilis.isCorrectPassWord(strOld,strError)){
                    strMsg = strError[0];
                }
                else if(!strOld.equals(UserInfo.passWord)){
                    strMsg = "旧密码不正确";
                }
                else if(!Utilis.isCorrectPassWord(strPwd1,strError))
                {
                    strMsg = strError[0];
                }
                else if(!strPwd1.equals(strPwd2))
                {
                    strMsg = "两次输入的密码不一致";
                }
                // An empty strMsg means every check passed.
                if(!"".equals(strMsg)){
                    AlertDialog.Builder builder = new AlertDialog.Builder(PwdActivity.this);
                    builder.setMessage(strMsg)
                            .setTitle("温馨提示")
                            .setCancelable(false)
                            .setPositiveButton("确定",
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog,
                                                            int id) {
                                        }
                                    }
                            )
                            .setNegativeButton(null, null);
                    AlertDialog alert = builder.create();
                    alert.show();
                }
                else
                {
                    m_progressDlg = new ProgressDialog(PwdActivity.this);
                    m_progressDlg.setMessage("正在修改密码...");
                    m_progressDlg.setIndeterminate(true);
                    m_progressDlg.setCancelable(false);
                    // Hiding the keyboard sits in a try because getCurrentFocus() can return null
                    // when no view has focus. Any exception is ignored and the request still goes
                    // ahead.
                    try {
                        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
                    } catch (Exception ex) {

                    }
                    m_progressDlg.show();
                    // Only the new password goes to the thread; the user name and old password are
                    // read from UserInfo inside run.
                    new ThreadModify(strPwd1).start();
                }
            }
        });
    }
    private class ThreadModify extends Thread {
        private String m_passWord;

        public ThreadModify(String passWord){
            m_passWord = passWord;
        }
        @Override
        public void run() {
            WebApi webApi = new WebApi();
            // Arguments are the user name, the new password, then the old password.
            String szRetValue = webApi.ModifyPwd(UserInfo.userName, m_passWord, UserInfo.passWord);
            System.out.println(szRetValue);
            String szReturn = "";
            String szMsg = "";
            // A retval of "0" means success, and then errmsg is shown if present. On failure, a
            // reply in which both the whole reply and errmsg are empty gives the network message.
            // Any other failure gives the generic message, so a server errmsg is not shown.
            szReturn = Utilis.getSectionValue(szRetValue, "<retval>", "</retval>");
            szMsg = Utilis.getSectionValue(szRetValue, "<errmsg>", "</errmsg>");
            Message msg = new Message();
            if ("0".equals(szReturn)) {
                msg.what = 1;
                if ("".equals(szMsg)) {
                    szMsg = "修改成功";
                }
                msg.obj = szMsg;
            } else {
                msg.what = 2;
                if ("".equals(szRetValue) && "".equals(szMsg)) {
                    szMsg = "修改失败,请确保您的手机网络连接正常";
                } else {
                    szMsg = "修改失败";
                }
                msg.obj = szMsg;

            }
            // sendMessage moves the result to the main thread, where the handler closes the dialog
            // and shows the text.
            m_handerInput.sendMessage(msg);

        }

    }
    @Override
    public void onResume() {

        super.onResume();
        // 600 ms after resume the Timer's thread hands over to the main thread, which focuses the
        // old-password field and shows the keyboard. Any exception is dropped.
        Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                try {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    m_edtOld.requestFocus();
                    imm.showSoftInput(m_edtOld, 0);
                }catch (Exception e){

                }
                    }
                });
            }
        }, 600);
    }

    @Override
    public void onDestroy() {
        // Removes this activity from the application's registry, matching addActivity in onCreate.
        MyApplication.getApp().removeActivity(this);
        super.onDestroy();
    }
}
