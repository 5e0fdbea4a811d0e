/*
 * Entry screen for personal login. If App already holds a user, it skips the form, forwards to
 * JiDeMainActivity when App also holds a base or to PersonMainActivity otherwise, and finishes
 * itself. Otherwise it checks that phone and password are filled, posts them to login, and on
 * result "1" stores the user through App.saveLogin before opening PersonMainActivity. The other
 * links open registration, password recovery and base login.
 */
package com.weldarex.e_card.card.person.person_login;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.weldarex.e_card.R;
import com.weldarex.e_card.app.App;
import com.weldarex.e_card.base.BaseActivity;
import com.weldarex.e_card.bean.PersonUser;
import com.weldarex.e_card.card.jide.jide_login.LoginJiDeActivity;
import com.weldarex.e_card.card.jide.main.JiDeMainActivity;
import com.weldarex.e_card.card.person.person_main.activity.PersonMainActivity;
import com.google.gson.Gson;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import org.json.JSONObject;

/**
 * 个人登录；已登录时直接进入首页
 */
public class LoginPersonActivity extends BaseActivity implements View.OnClickListener {
    private EditText mobile, et_password;
    private PersonUser mPersonUser;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before contentView, so a logged-in user never sees the form; the return skips the
        // view setup below, which needs that layout.
        if (App.getInstance().getPersonUser() != null) {
            // Example: user and base both set gives JiDeMainActivity; user alone gives
            // PersonMainActivity.
            startActivity(new Intent(this, App.getInstance().getBase() == null ? PersonMainActivity.class : JiDeMainActivity.class));
            finish();
            return;
        }
        setTransparent(this);
        contentView(R.layout.activity_login_person);
        setTitleName("登录");
        initialUI();
        initialData();
    }

    @Override
    public void initialUI() {
        mobile = (EditText) findViewById(R.id.mobile);
        et_password = (EditText) findViewById(R.id.et_password);
    }

    @Override
    public void initialData() {
        findViewById(R.id.btn_login).setOnClickListener(this);
        findViewById(R.id.tv_register).setOnClickListener(this);
        findViewById(R.id.tv_forget).setOnClickListener(this);
        findViewById(R.id.tv_jide_login).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_login:
                getLogin();
                break;
            case R.id.tv_register:
                startActivity(new Intent(context, RegisterActivity.class));
                break;
            case R.id.tv_forget:
                startActivity(new Intent(context, ForgetActivity.class));
                break;
            case R.id.tv_jide_login:
                startActivity(new Intent(context, LoginJiDeActivity.class));
                break;
        }
    }

    private void getLogin() {
        // Both fields are trimmed before the emptiness check, so whitespace-only input counts as
        // empty and no request is sent.
        if (mobile.getText().toString().trim().isEmpty() || et_password.getText().toString().trim().isEmpty()) {
            toast("请输入手机号和密码");
            return;
        }
        RequestParams params = new RequestParams();
        params.put("phone", mobile.getText().toString().trim());
        // The password is sent trimmed, exactly as it was checked.
        params.put("password", et_password.getText().toString().trim());
        String url = "https://api.service.example/UserApi/login";
        mAsyncHttpClient.post(context, url, params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                mPersonUser = new Gson().fromJson(response.toString(), PersonUser.class);
                if ("1".equals(mPersonUser.getResult())) {
                    // Saved before the home screen opens, since its pages read the uid through
                    // App.getInstance().getPersonUser(); a fresh login always goes to
                    // PersonMainActivity, unlike the relaunch path above.
                    App.getInstance().saveLogin(mPersonUser);
                    startActivity(new Intent(context, PersonMainActivity.class));
                    finish();
                } else {
                    // Any other result shows the server message and keeps the form for another
                    // try.
                    toast(mPersonUser.getMessage());
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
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
}
