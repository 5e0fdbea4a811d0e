/*
 * Lets the signed-in user change their password. onCreate builds the titled screen, initialUI
 * binds the three inputs and creates the HTTP client, and initialData wires the confirm button.
 * onClick checks that each field is non-empty and that the trimmed new password is 6 to 20
 * characters long, then getupdatePwd posts the uid and the old, new and confirm values to the
 * uppwd endpoint. The reply's result code picks the toast, and of those codes only "1" closes the
 * screen.
 */
package com.weldarex.e_card.card.person.person_main.mine.activity;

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
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import org.json.JSONArray;
import org.json.JSONObject;

//修改密码
public class UpdatePwdActvity extends BaseActivity implements View.OnClickListener {
    /**
     * Old password, new password and its confirmation; all three are read again, trimmed, at
     * submit time.
     */
    private EditText et_input_pwd_pre, et_input_pwd_new, et_input_pwd_new_sure;
    private Button btn_sure_updatePwd;
    private AsyncHttpClient mAsyncHttpClient;
    /**
     * Holds the last parsed reply; only its result code is read.
     */
    private PersonUserBean mPersonUserBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTransparent(this);
        contentView(R.layout.activity_update_pwd_actvity);
        setIbLeftImg(R.mipmap.back);
        setTitleName("修改密码");
        initialUI();
        initialData();
    }

    @Override
    public void initialUI() {
        et_input_pwd_pre = findViewById(R.id.et_input_pwd_pre);
        et_input_pwd_new = findViewById(R.id.et_input_pwd_new);
        et_input_pwd_new_sure = findViewById(R.id.et_input_pwd_new_sure);
        btn_sure_updatePwd = findViewById(R.id.btn_sure_updatePwd);
        mAsyncHttpClient = new AsyncHttpClient();
    }

    @Override
    public void initialData() {
        btn_sure_updatePwd.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_sure_updatePwd:
                if (et_input_pwd_pre.getText().toString().trim().isEmpty()) {
                    toast("请输入原密码");
                } else if (et_input_pwd_new.getText().toString().trim().isEmpty()) {
                    toast("请输入新密码");
                } else if (et_input_pwd_new_sure.getText().toString().trim().isEmpty()) {
                    toast("请输入确认密码");
                } else if (et_input_pwd_new.getText().toString().trim().length() >= 6 && et_input_pwd_new.getText().toString().trim().length() <= 20) {
                    getupdatePwd();
                } else {
                    toast("密码位6到20位");
                }
                break;
        }
    }

    //修改密码
    private void getupdatePwd() {
        RequestParams params = new RequestParams();
        // The uid is read from the app-wide person user at the moment the request is built.
        params.put("uid", App.getInstance().getPersonUser().getUid());
        // pwd is the old password, pwd1 the new one and pwd2 the confirmation, each trimmed just
        // as in the checks in onClick.
        params.put("pwd", et_input_pwd_pre.getText().toString().trim());
        params.put("pwd1", et_input_pwd_new.getText().toString().trim());
        params.put("pwd2", et_input_pwd_new_sure.getText().toString().trim());
        String apiUrl = "https://api.shop.example/UserApi/uppwd";
        mAsyncHttpClient.post(context, apiUrl, params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                logError("TAG"+response.toString());
                if (!TextUtils.isEmpty(response.toString())) {
                    mPersonUserBean = new Gson().fromJson(response.toString(), PersonUserBean.class);
                    // "1" means success and closes the screen; "2", "3" and "4" map to mismatched
                    // passwords, a wrong old password and a missing user id. Any other code shows
                    // nothing.
                    if ("1".equals(mPersonUserBean.getResult())) {
                        toast("修改成功");
                        finish();
                    } else if ("2".equals(mPersonUserBean.getResult())) {
                        toast("两次密码不一致");
                    } else if ("3".equals(mPersonUserBean.getResult())) {
                        toast("原密码不正确");
                    } else if ("4".equals(mPersonUserBean.getResult())) {
                        toast("用户id未获取到");
                    }
                } else {
                    toast("失败");
                }
            }

            // Both failure overrides only delegate to the library, so a failed request shows no
            // message on this screen.
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONArray errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
            }
        });
    }

    @Override
    protected void clickLeft() {
        // The title bar's back button closes the screen before the base handler runs.
        finish();
        super.clickLeft();
    }
}
