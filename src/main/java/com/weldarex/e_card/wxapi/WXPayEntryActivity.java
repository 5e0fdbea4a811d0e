/*
 * Shows the order number and amount from the intent, then either starts a WeChat payment or
 * explains why none was started. The same activity also receives WeChat's pay result: handleIntent
 * routes it to onResp, which replaces the text with a success or not-paid message.
 */
package com.weldarex.e_card.wxapi;

import android.os.Bundle;
import android.widget.TextView;

import com.weldarex.e_card.R;
import com.weldarex.e_card.app.App;
import com.weldarex.e_card.base.BaseActivity;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

/**
 * 支付：微信支付交给微信客户端，结果由微信回调到这里；订单是否已付由支付平台通知服务器
 */
public class WXPayEntryActivity extends BaseActivity implements IWXAPIEventHandler {

    private TextView tv_pay_result;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTransparent(this);
        contentView(R.layout.activity_wxpay_entry);
        setIbLeftImg(R.mipmap.back);
        setTitleName("支付");
        initialUI();
        initialData();
    }

    @Override
    public void initialUI() {
        tv_pay_result = (TextView) findViewById(R.id.tv_pay_result);
    }

    @Override
    public void initialData() {
        String info = "订单号：" + getIntent().getStringExtra("orderno") + "\n支付金额 ￥" + getIntent().getStringExtra("totalprice") + "\n";
        // When the intent carries a WeChat response, handleIntent passes it to onResp and the
        // payment-start code below is skipped.
        if (App.mWxApi.handleIntent(getIntent(), this)) { // 微信返回的支付结果
            return;
        }
        // Only paymethod "1" tries WeChat; any other value, including a missing one, reports the
        // order as unpaid.
        if (!"1".equals(getIntent().getStringExtra("paymethod"))) { // 2:支付宝
            tv_pay_result.setText(info + "支付宝不可用，支付未完成，订单未支付");
        } else if (!App.mWxApi.isWXAppInstalled()) {
            tv_pay_result.setText(info + "未安装微信，支付未完成，订单未支付");
        } else {
            PayReq req = new PayReq();
            req.appId = "YOUR_WX_APP_ID";
            req.prepayId = getIntent().getStringExtra("orderno");
            req.packageValue = "Sign=WXPay";
            // sendReq returning true only means the request reached WeChat; the outcome arrives
            // later through onResp.
            tv_pay_result.setText(info + (App.mWxApi.sendReq(req) ? "等待微信支付结果" : "微信支付未能打开，订单未支付"));
        }
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        tv_pay_result.setText(resp.errCode == BaseResp.ErrCode.ERR_OK ? "支付成功" : "支付未完成，订单未支付");
    }

    @Override
    protected void clickLeft() {
        finish();
        super.clickLeft();
    }
}
