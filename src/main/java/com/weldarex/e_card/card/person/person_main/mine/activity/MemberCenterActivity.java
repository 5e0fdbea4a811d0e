/*
 * Shows the member-centre web page through the parent web-page activity and registers a bridge
 * handler named "js-Obj_zck" on its BridgeWebView. When the page calls that handler with JSON, the
 * "key" value is passed on as the "money" extra to LiJiPassActivity.
 */
package com.weldarex.e_card.card.person.person_main.mine.activity;

import android.content.Intent;
import android.os.Bundle;

import com.weldarex.e_card.R;
import com.weldarex.e_card.card.person.person_main.activity.YouhuijuanShuomingActivity;
import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.CallBackFunction;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 会员中心：会员说明页，页上的注册卡（{"key": 费用}）打开注册卡支付
 */
public class MemberCenterActivity extends YouhuijuanShuomingActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        getIntent().putExtra("url", "http://api.wallet.example/Public/content/id/2").putExtra("title", "会员中心");
        super.onCreate(savedInstanceState);
        ((BridgeWebView) findViewById(R.id.mWebView)).registerHandler("js-Obj_zck", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                // Data that is not JSON, or has no "key", ends in the catch below, so nothing
                // opens.
                try {
                    startActivity(new Intent(MemberCenterActivity.this, LiJiPassActivity.class).putExtra("money", (String) new JSONObject(data).get("key")));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
