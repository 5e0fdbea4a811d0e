/*
 * Takes an amount from the launching Intent's "money" extra, shows it on the price label and
 * confirm button, lets the user choose WeChat or Alipay, then posts uid, money and pay method to
 * the epay endpoint. On result "1" it forwards the reply's order details, the chosen method and
 * the original amount to WXPayEntryActivity; any other result toasts the server message. paymethod
 * is the state shared between the selection clicks and toPay. It starts at "1", so a user who
 * never taps a row pays by WeChat.
 */
package com.weldarex.e_card.card.person.person_main.mine.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.weldarex.e_card.R;
import com.weldarex.e_card.app.App;
import com.weldarex.e_card.base.BaseActivity;
import com.weldarex.e_card.bean.ResultBean;
import com.weldarex.e_card.wxapi.WXPayEntryActivity;
import com.google.gson.Gson;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import org.json.JSONObject;

public class LiJiPassActivity extends BaseActivity implements View.OnClickListener {

    private TextView tv_register_price;
    private Button btn_sure_register_price;
    private LinearLayout ll_weixin_pay;
    private LinearLayout ll_zfb_pay;
    private Button btn_weixin_pay;
    private Button btn_zfb_pay;
    private ResultBean mResultBean;
    /**
     * Sent as "pay" and forwarded to the payment screen: "1" is WeChat, "2" is Alipay; only
     * onClick changes it.
     */
    private String paymethod = "1";
    Context context;
    /**
     * The amount string is used unchanged for both labels, the request body and the forwarded
     * Intent.
     */
    private String ChongMoney;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        contentView(R.layout.activity_li_ji_pass);
        context = this;
        // Must be read before initialUI runs, because initialUI writes it into both labels.
        ChongMoney = getIntent().getStringExtra("money");
        setIbLeftImg(R.mipmap.back);
        setLeftText("注册卡支付");
        initialUI();
        initialData();
    }


    @Override
    public void initialUI() {
        tv_register_price = (TextView) findViewById(R.id.tv_register_price);
        tv_register_price.setText("支付金额 ￥" + ChongMoney);

        ll_weixin_pay = (LinearLayout) findViewById(R.id.ll_weixin_pay);
        ll_zfb_pay = (LinearLayout) findViewById(R.id.ll_zfb_pay);
        btn_weixin_pay = (Button) findViewById(R.id.btn_weixin_pay);
        btn_zfb_pay = (Button) findViewById(R.id.btn_zfb_pay);
        btn_sure_register_price = (Button) findViewById(R.id.btn_sure_register_price);
        btn_sure_register_price.setText("确认支付 ￥" + ChongMoney);
    }

    @Override
    public void initialData() {
        // The check buttons get no listener; taps on the surrounding rows drive the selection.
        btn_sure_register_price.setOnClickListener(this);
        ll_weixin_pay.setOnClickListener(this);
        ll_zfb_pay.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_sure_register_price://确认支付
                toPay();
                break;
            case R.id.ll_weixin_pay://选择微信支付
                // Exactly one check button stays visible, so it marks whichever row is the current
                // paymethod.
                paymethod = "1";
                btn_weixin_pay.setVisibility(View.VISIBLE);
                btn_zfb_pay.setVisibility(View.GONE);
                break;
            case R.id.ll_zfb_pay://选择支付宝
                paymethod = "2";
                btn_weixin_pay.setVisibility(View.GONE);
                btn_zfb_pay.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }


    /**
     * Builds the order request from the logged-in user's uid, the passed amount and the current
     * paymethod, then branches on the server's result code.
     */
    private void toPay() {
        // The dialog is created once and kept across later taps; only its message is set here.
        if (mProgressDialog == null) {
            mProgressDialog = new ProgressDialog(context);
            mProgressDialog.setMessage("加载中...");
        }
        RequestParams params = new RequestParams();
        params.put("uid", App.getInstance().getPersonUser().getUid());
        params.put("money", ChongMoney);
        params.put("pay", paymethod);//支付方式 1微信 2支付宝（默认微信）

        System.out.println("===========================我的订单 去支付url = https://api.sample-host.example/UserApi/epay");
        System.out.println("===========================我的订单 去支付params = " + params.toString());

        mAsyncHttpClient.post(context, "https://api.sample-host.example/UserApi/epay", params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                loadFinish();
                System.out.println("===========================我的订单 去支付 response = " + response.toString());
                if (!TextUtils.isEmpty(response.toString())) {
                    mResultBean = new Gson().fromJson(response.toString(), ResultBean.class);
                    // Only result "1" counts as success and leads on to the payment screen.
                    if (mResultBean.getResult().equals("1")) {//如果成功，跳转支付
                        Intent intent = new Intent(context, WXPayEntryActivity.class);
                        intent.putExtra("paymethod", paymethod);
                        // Tells the payment screen which screen launched it.
                        intent.putExtra("tag", "LiJiPassActivity");
                        // Amount and order number come from the server reply, while "money" below
                        // carries the locally passed amount, so the payment screen receives both.
                        intent.putExtra("totalprice", mResultBean.getMoney());  //将支付金额传到支付界面
                        intent.putExtra("orderno", mResultBean.getCode());
                        intent.putExtra("url", mResultBean.getUrl());
                        intent.putExtra("title", mResultBean.getTitle());
                        intent.putExtra("discription", mResultBean.getDiscription());
                        intent.putExtra("money", ChongMoney);
                        startActivity(intent);

                    } else {
                        toast(mResultBean.getMessage());
                    }

                } else {
                    showErrorDialog(context);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                loadFinish();
                showErrorDialog(context);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                System.out.println("===========================throwable ,responseString =  " + responseString + "===statusCode====" + statusCode);
                loadFinish();
                showTimeoutDialog(context);
            }
        });
    }
}
