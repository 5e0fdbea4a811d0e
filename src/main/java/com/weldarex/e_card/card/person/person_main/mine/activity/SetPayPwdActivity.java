/*
 * Lets the user set a payment password. The two entries are checked locally, posted with the
 * user's uid, and a success reply closes the screen. The title comes from the jide extra passed by
 * the caller. The button listener added in initialData calls getSetPwd, which runs its checks in
 * order and stops at the first failing one with a toast. Server replies are parsed into
 * PersonUserBean, whose result and message decide the outcome, and network failures show the error
 * dialog or the timeout dialog.
 */
package com.weldarex.e_card.card.person.person_main.mine.activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.weldarex.e_card.R;
import com.weldarex.e_card.app.App;
import com.weldarex.e_card.base.BaseActivity;
import com.weldarex.e_card.bean.PersonUserBean;
import com.google.gson.Gson;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 设置支付密码
 */

public class SetPayPwdActivity extends BaseActivity{
    private EditText et_input_pay_pwd, et_input_sure_pay_pwd;
    private Button btn_sure_set_pay_pwd;
    private PersonUserBean mPersonUserBean;
    /**
     * Set from the jide extra and shown as the title; it is null when the caller passes no such
     * extra.
     */
    private String title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTransparent(this);
        contentView(R.layout.activity_set_pay_pwd);
        setIbLeftImg(R.mipmap.back);
        title = getIntent().getStringExtra("jide");
        setTitleName(title);
        initialUI();
        initialData();
    }

    @Override
    public void initialUI() {
        et_input_pay_pwd = (EditText) findViewById(R.id.et_input_pay_pwd);//请输入密码
        et_input_sure_pay_pwd = (EditText) findViewById(R.id.et_input_sure_pay_pwd);//请输入确认密码
        btn_sure_set_pay_pwd = (Button) findViewById(R.id.btn_sure_set_pay_pwd);//确定
    }

    @Override
    public void initialData() {
        btn_sure_set_pay_pwd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getSetPwd();
            }
        });
    }

    private void getSetPwd() {
        // The checks run in order: first field empty, confirmation empty, then first field not
        // exactly six characters. Example: "12345" fails the length check. "123456" with "654321"
        // passes all three, because the two entries are not compared here; the server receives
        // both.
        if (et_input_pay_pwd.getText().toString().length() == 0) {
            toast("请输入密码");
        } else if (et_input_sure_pay_pwd.getText().toString().length() == 0) {
            toast("请输入确认密码");
        } else if (et_input_pay_pwd.getText().length() != 6) {
            toast("密码必须六位");
        } else {
            // A progress dialog is created and shown only when none exists yet.
            if (mProgressDialog == null) {
                mProgressDialog = new ProgressDialog(context);
                mProgressDialog.setMessage("加载中...");
                mProgressDialog.show();
            }
            RequestParams params = new RequestParams();
            params.put("uid", App.getInstance().getPersonUser().getUid());
            // zfpwd carries the first entry and zfpwd1 the confirmation, both as typed.
            params.put("zfpwd", et_input_pay_pwd.getText().toString());
            params.put("zfpwd1", et_input_sure_pay_pwd.getText().toString());
            String url = "https://api.app-service.example/UserApi/addzfpwd";
            mAsyncHttpClient.post(context, url, params, new JsonHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                    super.onSuccess(statusCode, headers, response);
                    loadFinish();
                    if (!TextUtils.isEmpty(response.toString())) {
                        mPersonUserBean = new Gson().fromJson(response.toString(), PersonUserBean.class);
                        // A result of "1" shows the server message and closes the screen. Any
                        // other result shows the message and keeps the typed fields for another
                        // try.
                        if ("1".equals(mPersonUserBean.getResult())) {
                            toast(mPersonUserBean.getMessage());
                            finish();
                        } else {
                            toast(mPersonUserBean.getMessage());
                        }
                    } else {
                        showErrorDialog(context);
                    }
                }

                @Override
                public void onFailure(int statusCode,
                                      Header[] headers, Throwable throwable,
                                      JSONArray errorResponse) {
                    super.onFailure(statusCode, headers, throwable, errorResponse);
                    loadFinish();
                    showErrorDialog(context);
                }

                @Override
                public void onFailure(int statusCode,
                                      Header[] headers, Throwable throwable,
                                      JSONObject errorResponse) {
                    super.onFailure(statusCode, headers, throwable, errorResponse);
                    loadFinish();
                    showErrorDialog(context);
                }

                @Override
                public void onFailure(int statusCode, Header[] headers,
                                      String responseString, Throwable throwable) {
                    // A string or empty reply counts as a timeout and shows the timeout dialog
                    // instead of the error dialog.
                    super.onFailure(statusCode, headers, responseString, throwable);
                    loadFinish();
                    showTimeoutDialog(context);
                }
            });
        }
    }

    @Override
    protected void clickLeft() {
        // Calls the base handler and then finishes, sending nothing.
        super.clickLeft();
        finish();
    }
}
