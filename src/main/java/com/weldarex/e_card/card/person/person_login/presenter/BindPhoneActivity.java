/*
 * Binds a phone number to an account for the user id passed in the launching intent. It first asks
 * the server for a verification code, then submits phone, code and, except for tag "4", a
 * password. The intent's "tag" extra is read once in onCreate and steers three things: whether the
 * password row is shown, which flag the code request carries, and which types value the submit
 * carries. Both requests go through one AsyncHttpClient created in initialUI, so initialUI must
 * run before either button can be clicked. A successful bind stores the returned user through the
 * App singleton and moves to the person main screen.
 */
package com.weldarex.e_card.card.person.person_login.presenter;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.weldarex.e_card.R;
import com.weldarex.e_card.app.App;
import com.weldarex.e_card.base.BaseActivity;
import com.weldarex.e_card.bean.PersonUser;
import com.weldarex.e_card.bean.PersonUserBean;
import com.weldarex.e_card.card.person.person_main.activity.PersonMainActivity;
import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 绑定手机号界面
 */

public class BindPhoneActivity extends BaseActivity implements View.OnClickListener{


    private EditText et_phone_num,et_code_num,et_pwd;
    private Button btn_code,btn_submit;
    private LinearLayout ll_pwd;
    /**
     * Login kind from the intent; "1" to "4" follow the codes listed in getSubmit's parameter
     * comment. It must be non-null, since initialUI calls tag.equals on it.
     */
    private String tag;
    private PersonUser mPersonUser;
    private PersonUserBean mPersonUserBean;
    InputMethodManager imm;
    /**
     * Sent as uid when submitting the binding; it is never read anywhere else.
     */
    private String userId;
    private AsyncHttpClient mAsyncHttpClient;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTransparent(this);
        contentView(R.layout.activity_bind_phone);
        tag = getIntent().getStringExtra("tag");
        userId = getIntent().getStringExtra("userId");
        setIbLeftImg(R.mipmap.back);
        setTitleName("绑定手机号");
        // initialUI must come before initialData, because initialData attaches listeners to the
        // buttons that initialUI looks up.
        initialUI();
        initialData();
    }


    @Override
    public void initialUI() {
        et_phone_num = (EditText) findViewById(R.id.et_phone_num);
        et_code_num = (EditText) findViewById(R.id.et_code_num);
        et_pwd = (EditText) findViewById(R.id.et_pwd);
        btn_code = (Button) findViewById(R.id.btn_code);
        btn_submit = (Button) findViewById(R.id.btn_submit);
        ll_pwd = (LinearLayout) findViewById(R.id.ll_pwd);
        mAsyncHttpClient = new AsyncHttpClient();
        // With tag "4" no password is asked for, and getSubmit skips its password check and pwd
        // parameter under the same condition, so the two tests must stay in step.
        if (tag.equals("4")){
            ll_pwd.setVisibility(View.GONE);
        }
    }

    @Override
    public void initialData() {
        btn_code.setOnClickListener(this);
        btn_submit.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_code:
                getCode();
                break;
            case R.id.btn_submit:
                getSubmit();
                break;
        }
    }

    @Override
    protected void clickLeft() {
        super.clickLeft();
        finish();
    }

    /**
     * 提交
     */
    private void getSubmit() {
        /**
         * uid: uid[valid]
         * phone: 手机号 
         * yzm: 验证码 
         * pwd: 密码[valid]
         * types: 类型[valid] 
        1为微信 2为qq 3为支付宝 4为新浪
         */
        if (TextUtils.isEmpty(et_phone_num.getText().toString().trim())){
            toast("请输入手机号");
            return;
        }
        if (TextUtils.isEmpty(et_code_num.getText().toString().trim())){
            toast("请输入验证码");
            return;
        }

        // Reached only when phone and code are non-empty after trimming, so whitespace-only input
        // is rejected by the checks above, each with its own toast.
        RequestParams params = new RequestParams();
        params.put("uid",userId);
        params.put("phone",et_phone_num.getText().toString().trim());
        params.put("yzm",et_code_num.getText().toString().trim());
        if (!tag.equals("4")){
            // The password is checked after uid, phone and code are already in params, but an
            // empty one still returns before any request is sent.
            if (TextUtils.isEmpty(et_pwd.getText().toString().trim())){
                toast("请输入密码");
                return;
            }
            params.put("pwd",et_pwd.getText().toString().trim());
        }
        // types repeats tag for "1" to "4"; any other tag leaves types out of the request
        // entirely.
        if ("1".equals(tag)){
            params.put("types","1");
        }else if ("2".equals(tag)){
            params.put("types","2");
        }else if ("3".equals(tag)){
            params.put("types","3");
        }else if ("4".equals(tag)){
            params.put("types","4");
        }
        String url = "https://api.cardservice.example/UserApi/tjphopwd";
        mAsyncHttpClient.post(context, url, params, new JsonHttpResponseHandler(){
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                // A non-empty JSON object is parsed into PersonUser, and result "1" means success;
                // any other result shows the server's message as a toast, and an empty body shows
                // the shared error dialog instead.
                if (!TextUtils.isEmpty(response.toString())){
                    mPersonUser=new Gson().fromJson(response.toString(),PersonUser.class);
                    logError("绑定成功==="+ mPersonUser.toString());
                    if ("1".equals(mPersonUser.getResult())){
                        toast("绑定成功");
                        // Both branches do the same thing: store the login, open
                        // PersonMainActivity and close this screen. An exception from saveLogin is
                        // swallowed, so navigation still happens.
                        if ("4".equals(tag)){
                            try {
                                App.getInstance().saveLogin(mPersonUser);
                            }catch (Exception e){
                            }
                            Intent intent = new Intent();
                            intent.setClass(context, PersonMainActivity.class);
                            startActivity(intent);
                            finish();
                        }else {
                            try {
                                App.getInstance().saveLogin(mPersonUser);
                            }catch (Exception e){
                            }
                            Intent intent = new Intent();
                            intent.setClass(context, PersonMainActivity.class);
                            startActivity(intent);
                            finish();
                        }

                    }else {
                        toast(mPersonUser.getMessage());
                    }
                }else {
                    showErrorDialog(context);
                }

            }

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

    /**
     * 获取验证码
     */
    private void getCode() {
        /**
         * phone: phone[valid]
         */
        if (et_phone_num.getText().toString().trim().isEmpty()){
            toast("请输入手机号");
            return;
        }
        //倒计时60s
        Observable
                .intervalRange(0L, 60L, 0, 1000, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        // intervalRange emits 0 to 59, the first at once and then one per second,
                        // so the label counts from 60 down to 2. On the last tick, aLong is 59 and
                        // 60 - 59 = 1, so the label and the enabled state are restored.
                        btn_code.setEnabled(false);
                        btn_code.setText((60-aLong)+"秒后重新发送");
                        if ((60-aLong)==1){
                            btn_code.setText("获取验证码");
                            btn_code.setEnabled(true);
                        }
                    }
                });
        // The countdown has already started before this request is sent and runs whatever the
        // server answers.
        RequestParams params = new RequestParams();
        params.put("phone",et_phone_num.getText().toString().trim());
        // One flag parameter, named by tag and set to "1", is added; any other tag value sends
        // only the phone.
        if ("1".equals(tag)){
            params.put("wx","1");
        }else if ("2".equals(tag)){
            params.put("qq","1");
        }else if ("3".equals(tag)){
            params.put("zfb","1");
        }else if ("4".equals(tag)){
            params.put("xn","1");
        }
        String url = "https://api.cardservice.example/UserApi/fdx";
        mAsyncHttpClient.post(context, url, params, new JsonHttpResponseHandler(){
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                if (!TextUtils.isEmpty(response.toString())){
                    mPersonUserBean = new Gson().fromJson(response.toString(), PersonUserBean.class);
                    // Only result "1" counts as sent; an empty body shows no message at all.
                    if ("1".equals(mPersonUserBean.getResult())){
                        toast("发送成功");
                    }else {
                        toast("发送失败");
                    }

                }
            }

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
    public void onBackPressed() {
        // finish is called before super.onBackPressed, which also closes the activity.
        finish();
        super.onBackPressed();
    }

}
