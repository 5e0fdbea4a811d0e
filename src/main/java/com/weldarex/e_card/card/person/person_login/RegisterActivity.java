/*
 * Runs the registration screen. The user enters a phone number, an SMS code and a password, and
 * must tick the agreement box; links lead to the agreement page and to login. onCreate binds views
 * and listeners through initialUI and initialData, and onClick dispatches on the view id. getCode
 * starts a 60-tick countdown on the code button and requests a code. getRegister validates the
 * input, shows a progress dialog, posts the registration and maps the PersonUserBean result string
 * to a dialog or toast. loadFinish is called from the success callback and from each failure
 * callback of both requests.
 */
package com.weldarex.e_card.card.person.person_login;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.weldarex.e_card.R;
import com.weldarex.e_card.base.BaseActivity;
import com.weldarex.e_card.bean.PersonUserBean;
import com.weldarex.e_card.card.person.person_main.activity.ContentActivity;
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

public class RegisterActivity extends BaseActivity implements View.OnClickListener {
    private TextView tv_login_go;
    private EditText mobile;
    private EditText et_code;
    private Button btn_code;
    private EditText et_password;
    private Button btn_register;
    private Button weixin_login;
    private Button qq_login;
    private Button zhifubao_login;
    /**
     * Holds the last parsed reply from either request.
     */
    private PersonUserBean mPersonUserBean;
    private TextView agree_content;
    /**
     * Checked both before getRegister is called and again inside it.
     */
    private CheckBox rb_agree;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTransparent(this);
        contentView(R.layout.activity_register);
        setIbLeftImg(R.mipmap.back);
        initialUI();
        initialData();
    }

    @Override
    public void initialUI() {
        tv_login_go = (TextView) findViewById(R.id.tv_login_go);
        mobile = (EditText) findViewById(R.id.mobile);
        et_code = (EditText) findViewById(R.id.et_code);
        btn_code = (Button) findViewById(R.id.btn_code);
        et_password = (EditText) findViewById(R.id.et_password);
        btn_register = (Button) findViewById(R.id.btn_register);
        weixin_login = (Button) findViewById(R.id.weixin_login);
        qq_login = (Button) findViewById(R.id.qq_login);
        zhifubao_login = (Button) findViewById(R.id.zhifubao_login);
        agree_content = (TextView) findViewById(R.id.agree_content);
        rb_agree = (CheckBox) findViewById(R.id.rb_agree);
    }

    @Override
    public void initialData() {
        tv_login_go.setOnClickListener(this);
        btn_code.setOnClickListener(this);
        btn_register.setOnClickListener(this);
        weixin_login.setOnClickListener(this);
        qq_login.setOnClickListener(this);
        zhifubao_login.setOnClickListener(this);

        // Clicking the checkbox reaches onClick, but no case there handles its id, so the tap only
        // toggles the box.
        rb_agree.setOnClickListener(this);
        agree_content.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // One Intent is built for every click but only the navigation cases use it.
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.tv_login_go:
                intent.setClass(context, LoginPersonActivity.class);
                startActivity(intent);
                // Finishing here removes the registration screen, so back from login does not
                // return to it.
                finish();
                break;
            case R.id.btn_code:
                getCode();
                break;
            case R.id.btn_register:
                if (rb_agree.isChecked()) {
                    getRegister();
                } else {
                    toast("未同意E卡通协议");
                }
                break;
            // The three social login buttons have listeners but their cases do nothing.
            case R.id.weixin_login:

                break;
            case R.id.qq_login:

                break;
            case R.id.zhifubao_login:

                break;
            case R.id.agree_content:
                intent.setClass(context, ContentActivity.class);
                // ContentActivity receives the page to show through the "url" extra.
                intent.putExtra("url","http://docs.sample-host.example:999/Public/userProtocal.html");
                startActivity(intent);
                break;
        }
    }


    private void getRegister() {
        if (!rb_agree.isChecked()) {
            toast("请同意E卡通协议");
        } else {
            // The password and code are tested on raw text, so a field of only spaces passes here.
            // A spaces-only password then trims to length 0 and fails the next check.
            if (mobile.getText().toString().trim().isEmpty() ||et_password.getText().toString().isEmpty()|| et_code.getText().toString().isEmpty()) {
                toast("请填写完整");
            } else if (et_password.getText().toString().trim().length() < 6 || et_password.getText().toString().trim().length() > 20) {
                toast("密码为6到20位");
            }else {
                // mProgressDialog is an inherited field. A new dialog is created and shown only
                // when it is null.
                if (mProgressDialog == null) {
                    mProgressDialog = new ProgressDialog(context);
                    mProgressDialog.setMessage("加载中...");
                    mProgressDialog.show();
                }
                String url = "https://api.sample-host.example/UserApi/userreg";
                RequestParams params = new RequestParams();
                // This request sends the password and code as password and yzm, names that differ
                // from the reset request.
                params.put("phone", mobile.getText().toString().trim());
                params.put("password", et_password.getText().toString().trim());
                params.put("yzm", et_code.getText().toString().trim());
                mAsyncHttpClient.post(context, url, params, new JsonHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                        super.onSuccess(statusCode, headers, response);
                        // Called first so the loading state ends before any dialog or toast
                        // appears.
                        loadFinish();
                        if (!TextUtils.isEmpty(response.toString())) {
                            mPersonUserBean = new Gson().fromJson(response.toString(), PersonUserBean.class);
                            // "1" opens a success dialog, "2" reports the phone already taken, "3"
                            // a phone or code error, and any other value shows the server's
                            // message.
                            if ("1".equals(mPersonUserBean.getResult())) {
                                AlertDialog.Builder builder=new AlertDialog.Builder(context)
                                        .setTitle("提示信息").setMessage("注册成功")
                                        .setPositiveButton("去登录", new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int whichButton) {
                                                // "去登录" goes back to the previous screen rather than
                                                // starting LoginPersonActivity directly.
                                                onBackPressed();
                                            }
                                        }).setNegativeButton("取消",null);
                                builder.show();
                            } else if ("2".equals(mPersonUserBean.getResult())) {
                                toast("您的手机号码已被占用");
                            } else if ("3".equals(mPersonUserBean.getResult())) {
                                toast("手机/验证码错误");
                            } else {
                                toast(mPersonUserBean.getMessage());
                            }
                        } else {
                            toast("网络异常");
                        }
                    }

                    // Failures that carry a JSON array or object body end loading and show a
                    // network error.
                    @Override
                    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONArray errorResponse) {
                        super.onFailure(statusCode, headers, throwable, errorResponse);
                        loadFinish();
                        toast("网络异常");
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                        super.onFailure(statusCode, headers, throwable, errorResponse);
                        loadFinish();
                        toast("网络异常");
                    }

                    // A failure with a plain-text body only ends loading and shows no message.
                    @Override
                    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                        super.onFailure(statusCode, headers, responseString, throwable);

                       loadFinish();
                    }
                });
            }
        }
    }

    private void getCode() {
        if (mobile.getText().toString().trim().isEmpty()) {
            toast("请输入手机号");
        } else {
            // Same countdown as the reset screen: 60 down to 1 on the button, re-enabled at the
            // last tick about 59 seconds after the tap, whatever the request's outcome.
            Observable.intervalRange(0,60,0,1000,TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<Long>() {
                        @Override
                        public void accept(Long aLong) throws Exception {
                            btn_code.setEnabled(false);
                            btn_code.setText(60-aLong+"秒后重新发送");
                            if((60-aLong)==1){
                                btn_code.setText("获取验证码");
                                btn_code.setEnabled(true);
                            }
                        }
                    });
            RequestParams params = new RequestParams();
            params.put("phone", mobile.getText().toString().trim());
            // The reset screen calls the same endpoint without this parameter.
            params.put("zc", "1");
            String url = "http://api.sample-host.example/UserApi/fdx";
            mAsyncHttpClient.post(context, url, params, new JsonHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                    super.onSuccess(statusCode, headers, response);
                    // getCode itself shows no dialog; loadFinish still runs here and in both
                    // failure callbacks.
                    loadFinish();
                    if (!TextUtils.isEmpty(response.toString())) {
                        mPersonUserBean = new Gson().fromJson(response.toString(), PersonUserBean.class);
                        // "1" means the code was sent; any other result shows a generic failure.
                        if ("1".equals(mPersonUserBean.getResult())) {
                            toast("发送成功");
                        } else {
                            toast("发送失败");
                        }

                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONArray errorResponse) {
                    super.onFailure(statusCode, headers, throwable, errorResponse);
                    loadFinish();
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                    super.onFailure(statusCode, headers, responseString, throwable);
                    loadFinish();
                }
            });
        }
    }

    @Override
    protected void clickLeft() {
        // The base click handling runs before this screen finishes.
        super.clickLeft();
        finish();
    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent();
        // Every back navigation reports RESULT_CANCELED, including the one taken after a
        // successful registration.
        setResult(RESULT_CANCELED,intent);
        super.onBackPressed();
    }
}
