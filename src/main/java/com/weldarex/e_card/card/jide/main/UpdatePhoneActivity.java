/*
 * Changes the user's phone number in two steps through one click handler. The code button posts
 * the new number to fdx to get an SMS code, and the confirm button posts number, uid and that code
 * to upphone. The final flag code, captured by the callback, records which request was sent and so
 * decides whether success only confirms the send or closes the screen.
 */
package com.weldarex.e_card.card.jide.main;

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
 * 修改手机号：新手机号收验证码（fdx）后提交（upphone）
 */
public class UpdatePhoneActivity extends BaseActivity implements View.OnClickListener {
    private EditText et_phone, et_code;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTransparent(this);
        contentView(R.layout.activity_update_phone);
        setIbLeftImg(R.mipmap.back);
        setTitleName("修改手机号");
        initialUI();
        initialData();
    }

    @Override
    public void initialUI() {
        et_phone = (EditText) findViewById(R.id.et_phone);
        et_code = (EditText) findViewById(R.id.et_code);
    }

    @Override
    public void initialData() {
        findViewById(R.id.btn_code).setOnClickListener(this);
        findViewById(R.id.btn_sure).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // true for btn_code, false for btn_sure, the only two views wired to this listener.
        final boolean code = v.getId() == R.id.btn_code;
        RequestParams params = new RequestParams();
        // Both steps read the field at click time, so upphone submits whatever number the field
        // holds when confirm is pressed.
        params.put("phone", et_phone.getText().toString().trim());
        if (code) {
            // zc "1" goes only with the code request; uid and yzm only with the submit.
            params.put("zc", "1");
        } else {
            params.put("uid", App.getInstance().getPersonUser().getUid());
            params.put("yzm", et_code.getText().toString().trim());
        }
        String url = "http://api.service.example/UserApi/" + (code ? "fdx" : "upphone");
        mAsyncHttpClient.post(context, url, params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                PersonUserBean bean = new Gson().fromJson(response.toString(), PersonUserBean.class);
                // On fdx success a fixed toast appears and the screen stays open for the code; on
                // upphone success the server message shows and the screen finishes; any other
                // result only shows the server message.
                if ("1".equals(bean.getResult()) && code) {
                    toast("发送成功");
                } else if ("1".equals(bean.getResult())) {
                    toast(bean.getMessage());
                    finish();
                } else {
                    toast(bean.getMessage());
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                // Both failure overloads show the timeout dialog, whichever step was sent.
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
