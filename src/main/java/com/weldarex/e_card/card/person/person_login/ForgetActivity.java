/*
 * Runs the forgotten-password screen. The user requests an SMS code for a phone number, then
 * submits the phone, the code and the new password typed twice. initialUI binds the views, and
 * initialData routes both buttons to onClick, which dispatches to getCode or getSure. Both
 * requests go through the inherited mAsyncHttpClient, and each JSON reply is parsed into
 * PersonUserBean, whose result string decides the message shown. A successful reset leaves through
 * onBackPressed, which hands RESULT_CANCELED back to the calling screen.
 */
package com.weldarex.e_card.card.person.person_login;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;

import com.weldarex.e_card.R;
import com.weldarex.e_card.base.BaseActivity;
import com.weldarex.e_card.bean.PersonUserBean;
import com.google.gson.Gson;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;

public class ForgetActivity extends BaseActivity implements View.OnClickListener {
    private EditText mobile;
    private EditText et_code;
    private Button btn_code;
    private EditText et_password;
    private EditText et_password_sure;
    private Button btn_sure;
    /**
     * Overwritten by each reply from either request. Only the latest reply is kept.
     */
    private PersonUserBean mPersonUserBean;

    InputMethodManager imm;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTransparent(this);
        setContentView(R.layout.activity_forget);
        // Must be set before initialUI, which uses imm while binding the password fields.
        imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        setIbLeftImg(R.mipmap.back);
        initialUI();
        initialData();

    }

    @Override
    public void initialUI() {
        mobile = (EditText) findViewById(R.id.mobile);
        et_code = (EditText) findViewById(R.id.et_code);
        btn_code = (Button) findViewById(R.id.btn_code);
        et_password = (EditText) findViewById(R.id.et_password);
        imm.hideSoftInputFromWindow(et_password.getWindowToken(),0); //强制隐藏键盘
        et_password_sure = (EditText) findViewById(R.id.et_password_sure);
        imm.hideSoftInputFromWindow(et_password_sure.getWindowToken(),0); //强制隐藏键盘
        btn_sure = (Button) findViewById(R.id.btn_sure);
    }

    @Override
    public void initialData() {

        // Both buttons share this activity as listener, and onClick tells them apart by view id.
        btn_code.setOnClickListener(this);
        btn_sure.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_code:
               getCode();
                break;
            case R.id.btn_sure:
                 getSure();
                break;

        }
    }

    /**
     * Checks the fields in a fixed order and shows only the first problem found. For example, with
     * the phone filled and the code empty, only "请输入验证码" appears and nothing is sent.
     */
    private void getSure() {
        if(mobile.getText().toString().trim().isEmpty()){
            toast("请输入手机号");
        }else if(et_code.getText().toString().trim().isEmpty()){
            toast("请输入验证码");
        }else if(et_password.getText().toString().trim().isEmpty()){
            toast("请输入新密码");
        }else if(et_password_sure.getText().toString().trim().isEmpty()){
            toast("请输入确认密码");
        }else if(et_password.getText().toString().trim().length()<6||et_password.getText().toString().length()>20){
            toast("密码为6到20位");
        }else {
            // Both password fields are sent, as pwd and newpwd. The client does not compare them,
            // and a mismatch comes back from the server as result 5.
            RequestParams params = new RequestParams();
            params.put("phone",mobile.getText().toString().trim());
            params.put("code",et_code.getText().toString().trim());
            params.put("pwd",et_password.getText().toString().trim());
            params.put("newpwd",et_password_sure.getText().toString().trim());
            String url = "https://api.sample-host.example/UserApi/forgpwd";
            mAsyncHttpClient.post(context, url, params, new JsonHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                    super.onSuccess(statusCode, headers, response);

                    if(!TextUtils.isEmpty(response.toString())){
                        mPersonUserBean = new Gson().fromJson(response.toString(),PersonUserBean.class);
                        // The result is compared as a string. "1" means the reset is done and the
                        // screen closes, "2" to "6" map to fixed messages, and any other value
                        // shows the server's own message.
                        if("1".equals(mPersonUserBean.getResult())){
                             onBackPressed();
                        }else if("2".equals(mPersonUserBean.getResult())){
                            toast("失败");
                        }else if("3".equals(mPersonUserBean.getResult())){
                            toast("输入的手机号不一致");
                        }else if("4".equals(mPersonUserBean.getResult())){
                            toast("验证码不一致");
                        }else if("5".equals(mPersonUserBean.getResult())){
                            toast("两次输入的密码不一致");
                        }else if("6".equals(mPersonUserBean.getResult())){
                            toast("此用户未找到请核对信息");
                        }else {
                            toast(mPersonUserBean.getMessage());
                        }

                    }else {
                        toast("失败");
                    }

                }

                // Network failures only defer to the base handler, so the user sees no message for
                // them.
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
    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent();
        // RESULT_CANCELED is set on every back navigation, including the one after a successful
        // reset.
        setResult(RESULT_CANCELED,intent);
        super.onBackPressed();
    }

    private void getCode() {
        if(mobile.getText().toString().trim().isEmpty()){
            toast("请输入手机号");
        }else {

            // Emits 0 to 59, one per second and starting immediately, on the main thread. The
            // label reads 60 - aLong, so it counts from 60 down; on the last tick (aLong 59, label
            // value 1) the button is reset and re-enabled about 59 seconds after the tap.
            Observable.intervalRange(0,60,0,1000, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<Long>() {
                        @Override
                        public void accept(Long aLong) throws Exception {

                            // Disabled on every tick, so the button cannot start a second
                            // countdown or request while one is running.
                            btn_code.setEnabled(false);
                            btn_code.setText(60-aLong+"秒后重新发送");
                            if((60-aLong)==1){
                                btn_code.setText("获取验证码");
                                btn_code.setEnabled(true);
                            }
                        }
                    });
            // The countdown starts before this request and runs whatever the request's outcome.
            RequestParams params = new RequestParams();
            params.put("phone",mobile.getText().toString().trim());
            String url = "http://api.sample-host.example/UserApi/fdx";
            mAsyncHttpClient.post(context, url, params, new JsonHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                    super.onSuccess(statusCode, headers, response);

                    if(!TextUtils.isEmpty(response.toString())){
                        mPersonUserBean = new Gson().fromJson(response.toString(),PersonUserBean.class);
                        // "1" means the SMS was sent; any other result shows a generic failure.
                        if("1".equals(mPersonUserBean.getResult())){
                            toast("发送成功");
                        }else {
                            toast("发送失败");
                        }

                    }
                }

                // As in getSure, failures only call the base handler and show nothing.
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
    }
    @Override
    protected void clickLeft() {
        // Finishes this screen before the base class handles the left-button click.
        finish();
        super.clickLeft();
    }
}
