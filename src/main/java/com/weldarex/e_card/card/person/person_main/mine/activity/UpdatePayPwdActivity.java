/*
 * Changes the payment password. The old password and the new one typed twice are posted with the
 * current user's uid when the confirm button is pressed. The reply is read into PersonUserBean and
 * its message is always shown. Only a result of "1" closes the page. A failed request calls
 * showTimeoutDialog and leaves the page open.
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
 * 修改支付密码：原密码和两次新密码
 */
public class UpdatePayPwdActivity extends BaseActivity implements View.OnClickListener {
    private EditText et_input_pwd_pre, et_input_pwd_new, et_input_pwd_new_sure;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTransparent(this);
        contentView(R.layout.activity_update_pwd_actvity);
        setIbLeftImg(R.mipmap.back);
        setTitleName("修改支付密码");
        initialUI();
        // initialData only wires the button, and onClick reads the fields that initialUI binds, so
        // this order must hold.
        initialData();
    }

    @Override
    public void initialUI() {
        et_input_pwd_pre = (EditText) findViewById(R.id.et_input_pwd_pre);
        et_input_pwd_new = (EditText) findViewById(R.id.et_input_pwd_new);
        et_input_pwd_new_sure = (EditText) findViewById(R.id.et_input_pwd_new_sure);
    }

    @Override
    public void initialData() {
        findViewById(R.id.btn_sure_updatePwd).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // All three password fields are sent as typed, without trimming, so spaces count. Both new
        // copies go to the server as zfpwd and zfpwd1, and nothing here compares them before
        // sending.
        RequestParams params = new RequestParams();
        params.put("uid", App.getInstance().getPersonUser().getUid());
        params.put("pwd", et_input_pwd_pre.getText().toString());
        params.put("zfpwd", et_input_pwd_new.getText().toString());
        params.put("zfpwd1", et_input_pwd_new_sure.getText().toString());
        String url = "https://api.app-service.example/UserApi/upzfpwd";
        mAsyncHttpClient.post(context, url, params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                PersonUserBean bean = new Gson().fromJson(response.toString(), PersonUserBean.class);
                toast(bean.getMessage());
                // Comparing from the constant side means a missing result gives false instead of
                // throwing.
                if ("1".equals(bean.getResult())) {
                    finish();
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

    @Override
    protected void clickLeft() {
        finish();
        super.clickLeft();
    }
}
