/*
 * Login screen for base accounts. It posts the trimmed phone and password to the jdlogin endpoint.
 * When the reply's result is "1", it saves the parsed user in App, stores bid, bname and base
 * taken from the same JSON, opens JiDeMainActivity and closes itself. Any other result shows the
 * server's message. An HTTP failure shows the timeout dialog. A register link opens
 * JideRegisterActivity.
 */
package com.weldarex.e_card.card.jide.jide_login;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.weldarex.e_card.R;
import com.weldarex.e_card.app.App;
import com.weldarex.e_card.base.BaseActivity;
import com.weldarex.e_card.bean.PersonUser;
import com.weldarex.e_card.card.jide.main.JiDeMainActivity;
import com.google.gson.Gson;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import org.json.JSONObject;

/**
 * 基地登录：成功后保存用户和基地信息，进入基地首页
 */
public class LoginJiDeActivity extends BaseActivity implements View.OnClickListener {
    private EditText et_phone, et_password;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTransparent(this);
        contentView(R.layout.activity_login_ji_de);
        setIbLeftImg(R.mipmap.back);
        setTitleName("基地登录");
        initialUI();
        initialData();
    }

    @Override
    public void initialUI() {
        et_phone = (EditText) findViewById(R.id.et_phone);
        et_password = (EditText) findViewById(R.id.et_password);
    }

    @Override
    public void initialData() {
        findViewById(R.id.btn_login).setOnClickListener(this);
        findViewById(R.id.tv_register).setOnClickListener(this);
    }

    /**
     * Dispatches on view id; only the login button and the register text are wired in initialData.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_login:
                login();
                break;
            case R.id.tv_register:
                startActivity(new Intent(context, JideRegisterActivity.class));
                break;
        }
    }

    /**
     * Nothing is validated locally, so blank fields are sent as empty strings and any error comes
     * from the server's message.
     */
    private void login() {
        RequestParams params = new RequestParams();
        params.put("phone", et_phone.getText().toString().trim());
        params.put("password", et_password.getText().toString().trim());
        String url = "https://api.service.example/UserApi/jdlogin";
        mAsyncHttpClient.post(context, url, params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                // The same response is parsed twice: Gson builds the PersonUser, and the base
                // fields are read straight from the JSON with optString, which returns "" when a
                // key is missing.
                PersonUser user = new Gson().fromJson(response.toString(), PersonUser.class);
                if ("1".equals(user.getResult())) {
                    App.getInstance().saveLogin(user);
                    App.getInstance().setBids(response.optString("bid"));
                    App.getInstance().setBname(response.optString("bname"));
                    App.getInstance().setBase(response.optString("base"));
                    startActivity(new Intent(context, JiDeMainActivity.class));
                    // Finishing removes the login screen, so Back from the main screen does not
                    // return here.
                    finish();
                } else {
                    toast(user.getMessage());
                }
            }

            // This overload runs when the error body is not JSON; the next one runs when it is.
            // Both show the same timeout dialog.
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

    @Override
    protected void clickLeft() {
        // Closes the screen before the base class handles the title-bar back action.
        finish();
        super.clickLeft();
    }
}
