/*
 * Lets the user reset the payment password with a phone code, using two buttons that share one
 * click handler. Every click posts the trimmed phone field. The code button sends only that. The
 * submit button also adds the uid, the code and the new password twice, and goes to a second
 * endpoint. Each JSON reply is read into PersonUserBean and its message is shown as a toast. Only
 * a submit whose result is "1" closes the page. A failed request on either button calls
 * showTimeoutDialog.
 */
package com.weldarex.e_card.card.person.person_main.mine.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.weldarex.e_card.R;
import com.weldarex.e_card.app.App;
import com.weldarex.e_card.base.BaseActivity;
import com.weldarex.e_card.bean.PersonUserBean;
import com.google.gson.Gson;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import org.json.JSONObject;

/**
 * 找回支付密码（标题为 "jide"）：手机验证码和两次新密码
 */
public class FindPayPwdActivity extends BaseActivity implements View.OnClickListener {
    private EditText mobile, et_code, et_password, et_password_sure;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTransparent(this);
        setContentView(R.layout.activity_forget);
        setIbLeftImg(R.mipmap.back);
        setTitleName(getIntent().getStringExtra("jide"));
        initialUI();
        initialData();
    }

    @Override
    public void initialUI() {
        mobile = (EditText) findViewById(R.id.mobile);
        et_code = (EditText) findViewById(R.id.et_code);
        et_password = (EditText) findViewById(R.id.et_password);
        et_password_sure = (EditText) findViewById(R.id.et_password_sure);
    }

    @Override
    public void initialData() {
        findViewById(R.id.btn_code).setOnClickListener(this);
        findViewById(R.id.btn_sure).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        RequestParams params = new RequestParams();
        params.put("phone", mobile.getText().toString().trim());
        String url = "http://api.app-service.example/UserApi/fdx";
        // Only the submit button switches the endpoint and adds the extra fields, so the code
        // button's request carries the phone number alone.
        if (v.getId() == R.id.btn_sure) {
            params.put("uid", App.getInstance().getPersonUser().getUid());
            params.put("yzm", et_code.getText().toString().trim());
            // The phone is trimmed, but both password fields go out exactly as typed, so leading
            // or trailing spaces stay part of the password.
            params.put("zfpwd", et_password.getText().toString());
            params.put("zfpwd1", et_password_sure.getText().toString());
            url = "https://api.app-service.example/UserApi/findzfpwd";
        }
        // Captured as final for the callback. It keeps a code request that also returns result "1"
        // from closing the page.
        final boolean sure = v.getId() == R.id.btn_sure;
        mAsyncHttpClient.post(context, url, params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                PersonUserBean bean = new Gson().fromJson(response.toString(), PersonUserBean.class);
                toast(bean.getMessage());
                if (sure && "1".equals(bean.getResult())) {
                    finish();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                // Both failure overloads react the same way, so the dialog appears whether or not
                // the error body parsed as JSON.
                super.onFailure(statusCode, headers, responseString, throwable);
                showTimeoutDialog(context);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                showTimeoutDialog(context);
            }
        });
    }

    @Override
    protected void clickLeft() {
        finish();
        super.clickLeft();
    }
}
