/*
 * Shows one order's details fetched from the server and lets the user pay for it by balance,
 * WeChat or Alipay. onCreate reads the order id and routing extras from the Intent, initialUI
 * binds the views, and initialData wires the two buttons and calls getDatas. getDatas fills the
 * views and sets pmethod from the order's payment code or from the incoming pay extra. Pressing
 * pay runs toPay, which posts the user id, order id and pmethod to the order-pay endpoint; balance
 * payments first collect a password in an overlay panel. The server's result code then decides
 * whether the user goes to the certificate detail, the payment screen, the login screen or
 * settings.
 */
package com.weldarex.e_card.card.person.person_main.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.weldarex.e_card.R;
import com.weldarex.e_card.app.App;
import com.weldarex.e_card.base.BaseActivity;
import com.weldarex.e_card.bean.DingdanDetailBean;
import com.weldarex.e_card.bean.ResultBean;
import com.weldarex.e_card.card.person.person_login.LoginPersonActivity;
import com.weldarex.e_card.card.person.person_main.mine.activity.CertificateDetailActivity;
import com.weldarex.e_card.card.person.person_main.mine.activity.SetActivity;
import com.weldarex.e_card.view.DateUtil;
import com.weldarex.e_card.view.OnPasswordInputFinish;
import com.weldarex.e_card.view.PasswordView;
import com.weldarex.e_card.wxapi.WXPayEntryActivity;
import com.google.gson.Gson;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 订单详情
 */

public class DingDanDetailActivity extends BaseActivity implements View.OnClickListener {

    private TextView tv_pay_state;
    private ImageView iv_picture;
    private TextView tv_dingdan_num;
    private TextView tv_dingdan_date;
    private TextView tv_name;
    private TextView tv_time;
    private TextView tv_price;
    private TextView tv_pay_fangshi;
    private TextView tv_pay_count;
    private TextView tv_fee_total;
    private Button btn_cancel_pay; // 取消支付
    private Button btn_pay; // 去支付
    private PasswordView pwdView;
    private RelativeLayout rr_input_pwd;
    private LinearLayout ll_main;

    /**
     * Order id; sent to both the detail and the pay endpoints and forwarded to the certificate
     * screen.
     */
    private String oid;
    private String num;
    private String id;
    private String uid;
    private String bid;
    private String pay;
    /**
     * Caller's routing tag: a value of "3" is passed on to the certificate screen as "3" and
     * anything else as "1", while the payment screen receives it unchanged as TAG.
     */
    private String tag;
    /**
     * These codes differ from the server's order_pay field, where 1 is Alipay and 2 is WeChat;
     * getDatas translates one into the other, and a null value sends toPay down the non-balance
     * branch.
     */
    private String pmethod; // 微信支付 = 1, 支付宝支付 = 2, 余额支付 = 3
    /**
     * Last parsed order-detail response; only the first entry of its goods list is displayed.
     */
    private DingdanDetailBean mDingdanDetailBean;
    /**
     * Defaults to true when the Intent lacks the extra; it is only forwarded to the payment
     * screen.
     */
    private boolean newOrder;
    /**
     * Last parsed pay response, replaced on each pay reply.
     */
    private ResultBean mResultBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTransparent(this);
        contentView(R.layout.activity_ding_dan_detail);

        // Extras must be read before initialData runs, since getDatas posts oid right away and its
        // reply reads pay.
        oid = getIntent().getStringExtra("oid");
        num = getIntent().getStringExtra("num");

        id = getIntent().getStringExtra("id");
        uid = getIntent().getStringExtra("uid");
        bid = getIntent().getStringExtra("bids");
        pay = getIntent().getStringExtra("pay");
        tag = getIntent().getStringExtra("tag");

        newOrder = getIntent().getBooleanExtra("newOrder", true);

        setIbLeftImg(R.mipmap.back);
        setTitleName("订单详情");

        // initialUI must come before initialData, which sets visibility and listeners on the views
        // bound here and then starts the detail request.
        initialUI();
        initialData();


    }

    /**
     * Posts oid to the order-detail endpoint and, on result "1", fills the views from the reply;
     * any other result toasts the server message, and failed requests show an error or timeout
     * dialog.
     */
    private void getDatas() {
        // The loading dialog is created and shown only when none exists yet; endFinish dismisses
        // it but keeps the reference.
        if (mProgressDialog == null) {
            mProgressDialog = new ProgressDialog(context);
            mProgressDialog.setMessage("加载中...");
            mProgressDialog.show();
        }
        RequestParams params = new RequestParams();
        params.put("oid", oid);

        String url = "http://api.orders.example/UserApi/odetail"; // 订单详情 传入oid
        mAsyncHttpClient.post(context, url, params,
                new JsonHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers,
                                          JSONObject response) {
                        super.onSuccess(statusCode, headers, response);
                        // The loader is dismissed before any branch, so it never stays up after a
                        // reply.
                        endFinish();
                        if (!TextUtils.isEmpty(response.toString())) {
                            mDingdanDetailBean = new Gson().fromJson(response.toString(), DingdanDetailBean.class);
                            logError("订单信息详情===" + mDingdanDetailBean.toString());

                            // Result "1" means the order was found; otherwise the server message
                            // is toasted and the views keep their layout defaults.
                            if ("1".equals(mDingdanDetailBean.getResult())) {

                                if (mDingdanDetailBean.getOlist() != null && !"".equals(mDingdanDetailBean.getOlist())) {

                                    // The image path from the server is relative and is appended
                                    // to the API host; name, dates and price all come from element
                                    // 0 of the goods list.
                                    Glide.with(context).load("http://api.orders.example/" + mDingdanDetailBean.getOlist().getList().get(0).getImage()).centerCrop().crossFade().into(iv_picture);
                                    // The state label is set to unpaid for every loaded order,
                                    // whatever the reply contains.
                                    tv_pay_state.setText("未支付");
                                    tv_name.setText(mDingdanDetailBean.getOlist().getList().get(0).getName());
                                    // Start and end timestamps are formatted as month-day and
                                    // joined with a dash, so dates formatting as 03-01 and 03-15
                                    // show as 03-01-03-15.
                                    String start = DateUtil.timeStamp2Date(mDingdanDetailBean.getOlist().getList().get(0).getStart(), "MM-dd");
                                    String end = DateUtil.timeStamp2Date(mDingdanDetailBean.getOlist().getList().get(0).getEnd(), "MM-dd");
                                    tv_time.setText(start + "-" + end);
                                    tv_price.setText(mDingdanDetailBean.getOlist().getList().get(0).getPrice());


                                    tv_dingdan_num.setText(mDingdanDetailBean.getOlist().getOlists().getOrder_number());
                                    String time = DateUtil.timeStamp2Date(mDingdanDetailBean.getOlist().getOlists().getOrder_addtime(), "yyyy-MM-dd");
                                    tv_dingdan_date.setText(time);
                                    // Translates the server's order_pay code into pmethod: server
                                    // 1 (Alipay) becomes 2, server 2 (WeChat) becomes 1, and 3
                                    // (balance) stays 3; an unknown code leaves pmethod unchanged.
                                    if ("1".equals(mDingdanDetailBean.getOlist().getOlists().getOrder_pay())) {
                                        tv_pay_fangshi.setText("支付宝支付");
                                        pmethod = "2";

                                    } else if ("2".equals(mDingdanDetailBean.getOlist().getOlists().getOrder_pay())) {
                                        tv_pay_fangshi.setText("微信支付");
                                        pmethod = "1";

                                    } else if ("3".equals(mDingdanDetailBean.getOlist().getOlists().getOrder_pay())) {
                                        tv_pay_fangshi.setText("余额支付");
                                        pmethod = "3";

                                    }
                                    // A pay extra from the Intent, using the same server-side
                                    // coding, overrides the method just taken from the reply; for
                                    // example, order_pay "3" with pay "2" ends with WeChat shown
                                    // and pmethod "1".
                                    if ("1".equals(pay)) {
                                        tv_pay_fangshi.setText("支付宝支付");
                                        pmethod = "2";

                                    } else if ("2".equals(pay)) {
                                        tv_pay_fangshi.setText("微信支付");
                                        pmethod = "1";

                                    } else if ("3".equals(pay)) {
                                        tv_pay_fangshi.setText("余额支付");
                                        pmethod = "3";

                                    }
                                    // Count and total are shown as the server's strings without
                                    // any formatting.
                                    tv_pay_count.setText(mDingdanDetailBean.getOlist().getOlists().getOrder_num());
                                    tv_fee_total.setText(mDingdanDetailBean.getOlist().getOlists().getOrder_total());


                                }

                            } else {
                                toast(mDingdanDetailBean.getMessage());
                            }

                        } else {
                            showErrorDialog(context);
                        }

                    }

                    // The JSONArray and JSONObject failure overloads handle error replies the
                    // library parsed as JSON; the String overload below handles unparsable bodies
                    // and network errors, hence the timeout dialog there.
                    @Override
                    public void onFailure(int statusCode, Header[] headers,
                                          Throwable throwable, JSONArray errorResponse) {
                        super.onFailure(statusCode, headers, throwable,
                                errorResponse);
                        endFinish();
                        showErrorDialog(context);
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers,
                                          Throwable throwable, JSONObject errorResponse) {
                        super.onFailure(statusCode, headers, throwable,
                                errorResponse);
                        endFinish();
                        showErrorDialog(context);
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers,
                                          String responseString, Throwable throwable) {
                        super.onFailure(statusCode, headers, responseString,
                                throwable);
                        endFinish();
                        showTimeoutDialog(context); // 请求超时或者网络请求失败

                    }

                });
    }

    /**
     * Does nothing until a dialog has been created.
     */
    private void endFinish() {
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
        }
    }

    @Override
    public void initialUI() {
        tv_pay_state = (TextView) findViewById(R.id.tv_pay_state);
        tv_dingdan_num = (TextView) findViewById(R.id.tv_dingdan_num);
        tv_dingdan_date = (TextView) findViewById(R.id.tv_dingdan_date);
        iv_picture = (ImageView) findViewById(R.id.iv_picture);
        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_time = (TextView) findViewById(R.id.tv_time);
        tv_price = (TextView) findViewById(R.id.tv_price);
        tv_pay_fangshi = (TextView) findViewById(R.id.tv_pay_fangshi);
        tv_pay_count = (TextView) findViewById(R.id.tv_pay_count);
        tv_fee_total = (TextView) findViewById(R.id.tv_fee_total);
        btn_cancel_pay = (Button) findViewById(R.id.btn_cancel_pay);
        btn_pay = (Button) findViewById(R.id.btn_pay);
        // 支付密码
        pwdView = (PasswordView) findViewById(R.id.pwd_view);

        rr_input_pwd = (RelativeLayout) findViewById(R.id.rr_input_pwd);
        ll_main = (LinearLayout) findViewById(R.id.ll_main);
    }

    @Override
    public void initialData() {

        // Starts with the order view visible and the password panel hidden; toPay swaps them for
        // balance payments.
        ll_main.setVisibility(View.VISIBLE);
        rr_input_pwd.setVisibility(View.GONE);

        btn_cancel_pay.setOnClickListener(this);
        btn_pay.setOnClickListener(this);

        // The detail request fires on every creation, so a recreated activity reloads the order.
        getDatas();
    }

    @Override
    protected void clickLeft() {
        // Finishes before delegating to the base class's left-button handling.
        finish();
        super.clickLeft();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_cancel_pay://取消支付
                // Cancel only leaves the screen; no cancel request is sent to the server.
                onBackPressed();
                break;
            case R.id.btn_pay://去支付
                toPay();
                break;
        }
    }

    /**
     * Builds the pay request from the logged-in user id, oid and pmethod, then either collects a
     * balance password first or posts straight away for WeChat and Alipay.
     */
    private void toPay() {
        // The dialog is created here if needed but not shown; the response handlers call the base
        // class's loadFinish.
        if (mProgressDialog == null) {
            mProgressDialog = new ProgressDialog(context);
            mProgressDialog.setMessage("加载中...");
        }

        // 跳去支付
        RequestParams params = new RequestParams();
        // The uid comes from the person user held by App, not from the uid Intent extra.
        params.put("uid", App.getInstance().getPersonUser().getUid());
        params.put("oid", oid);
        params.put("pmethod", pmethod); // 微信支付 = 1, 支付宝支付 = 2, 余额支付 = 3
        // 余额支付方式
        if ("3".equals(pmethod)) {

            rr_input_pwd.setVisibility(View.VISIBLE);
            ll_main.setVisibility(View.GONE);
            pwdView.setOnFinishInput(new OnPasswordInputFinish() {

                @Override
                public void inputFinish() {
                    String pwd = pwdView.getStrPassword();
                    // The password is added to the same params object as zfpwd, so uid, oid and
                    // pmethod are sent with it.
                    params.put("zfpwd", pwd);

                    // The panel is closed before the length check, so an empty password just
                    // returns the user to the order view without a request.
                    rr_input_pwd.setVisibility(View.GONE);
                    ll_main.setVisibility(View.VISIBLE);

                    if (pwd.length() > 0) {
                        String url = "https://api.orders.example/userApi/orderpay";
                        System.out.println("===========================我的订单 去支付url = " + url);
                        mAsyncHttpClient.post(context, url, params, new JsonHttpResponseHandler() {

                            @Override
                            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                                super.onSuccess(statusCode, headers, response);
                                loadFinish();
                                System.out.println("===========================我的订单 去支付 response = " + response.toString());

                                if (!TextUtils.isEmpty(response.toString())) {
                                    mResultBean = new Gson().fromJson(response.toString(), ResultBean.class);
                                    // Result "2" means the balance payment went through; the
                                    // certificate detail opens with oid and the returned title as
                                    // name.
                                    if ("2".equals(mResultBean.getResult())) {
                                        Intent intent = new Intent(DingDanDetailActivity.this,
                                                CertificateDetailActivity.class); // 跳转到证书详情
                                        intent.putExtra("oid", oid);
                                        intent.putExtra("name", mResultBean.getTitle());
                                        // Only a caller tag of "3" is passed through; any other
                                        // tag, including null, becomes "1".
                                        if ("3".equals(tag)) {
                                            intent.putExtra("tag", "3");
                                        } else {
                                            intent.putExtra("tag", "1");
                                        }
                                        startActivity(intent);
                                    }

                                    // The server message is toasted for every parsed reply,
                                    // success or not, before the re-login and settings checks.
                                    toast(mResultBean.getMessage());

                                    // Result "4" sends the user to log in again and "8" to
                                    // settings; these screens open on top without finishing this
                                    // one.
                                    if ("4".equals(mResultBean.getResult())) { // 重新登录
                                        Intent intent = new Intent(context, LoginPersonActivity.class);
                                        startActivity(intent);
                                    }
                                    if ("8".equals(mResultBean.getResult())) { // 跳转到设置
                                        Intent intent = new Intent(context, SetActivity.class);
                                        startActivity(intent);
                                    }


                                } else {
                                    showErrorDialog(context); // 未知服务器问题
                                }

                            }

                            @Override
                            public void onFailure(int statusCode,
                                                  Header[] headers, Throwable throwable,
                                                  JSONObject errorResponse) {
                                super.onFailure(statusCode, headers, throwable,
                                        errorResponse);
                                loadFinish();
                                showErrorDialog(context); // 未知服务器问题
                            }

                            @Override
                            public void onFailure(int statusCode,
                                                  Header[] headers, String responseString,
                                                  Throwable throwable) {
                                super.onFailure(statusCode, headers,
                                        responseString, throwable);
                                System.out.println("===========================throwable ,responseString =  "
                                        + responseString + "===statusCode====" + statusCode);
                                loadFinish();
                                showTimeoutDialog(context); // 请求超时或者网络请求失败
                            }

                        });

                    }

                }
            });

            // The cancel icon on the password panel only swaps the panels back; nothing is posted.
            pwdView.getCancelImageView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    rr_input_pwd.setVisibility(View.GONE);
                    ll_main.setVisibility(View.VISIBLE);
                }
            });
        } else if (!"3".equals(pmethod)) {// 微信支付和支付宝支付
            String url = "https://api.orders.example/userApi/orderpay";


            System.out.println("===========================我的订单 去支付url = " + url);
            System.out.println("===========================我的订单 去支付params = " + params.toString());

            // WeChat and Alipay post immediately with no password; on result "1" the reply's
            // price, order code, url, title, description, oid and name are forwarded to
            // WXPayEntryActivity.
            mAsyncHttpClient.post(context, url, params, new JsonHttpResponseHandler() {

                @Override
                public void onSuccess(int statusCode, Header[] headers,
                                      JSONObject response) {
                    super.onSuccess(statusCode, headers, response);
                    loadFinish();

                    System.out.println("===========================我的订单 去支付 response = "
                            + response.toString());


                    if (!TextUtils.isEmpty(response.toString())) {

                        mResultBean = new Gson().fromJson(response.toString(), ResultBean.class);


                        // Any result other than "1" only toasts the server message and keeps this
                        // screen open.
                        if (mResultBean.getResult().equals("1")) {
                            Intent intent = new Intent(context, WXPayEntryActivity.class);
                            intent.putExtra("paymethod", pmethod);
                            // The tag extra names this screen as the caller, while the caller's
                            // own tag goes in the separate TAG extra; the two keys differ only in
                            // case.
                            intent.putExtra("tag", "DingDanDetailActivity");
                            intent.putExtra("totalprice", mResultBean.getPrice());
                            intent.putExtra("orderno", mResultBean.getCode());
                            intent.putExtra("url", mResultBean.getUrl());


                            intent.putExtra("title", mResultBean.getTitle());
                            intent.putExtra("discription", mResultBean.getDiscription());
                            intent.putExtra("oid", mResultBean.getOid());
                            intent.putExtra("name", mResultBean.getName());

                            intent.putExtra("TAG", tag);
                            intent.putExtra("newOrder", newOrder);


                            startActivity(intent);
                            // Finishing here means returning from the payment screen does not come
                            // back to this order detail.
                            finish();
                        } else {
                            toast(mResultBean.getMessage());
                        }

                    } else {
                        showErrorDialog(context); // 未知服务器问题
                    }


                }

                @Override
                public void onFailure(int statusCode,
                                      Header[] headers, Throwable throwable,
                                      JSONObject errorResponse) {
                    super.onFailure(statusCode, headers, throwable,
                            errorResponse);
                    loadFinish();

                    showErrorDialog(context); // 未知服务器问题
                }

                @Override
                public void onFailure(int statusCode,
                                      Header[] headers, String responseString,
                                      Throwable throwable) {
                    super.onFailure(statusCode, headers,
                            responseString, throwable);
                    System.out.println("===========================throwable ,responseString =  "
                            + responseString + "===statusCode====" + statusCode);
                    loadFinish();
                    showTimeoutDialog(context); // 请求超时或者网络请求失败
                }

            });
        }

    }
}
