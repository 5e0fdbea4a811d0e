/*
 * Shows the cart as a web page for the logged-in user and bridges its checkout button back to
 * native code. The page calls the "js-Obj_jiesuan" handler with JSON holding a key, and jiesuan
 * posts that key with the uid to carjs. A non-empty result list is stored in TaskSuccessInfo, and
 * the order screen opens with the first item's bid. The page reloads whenever onUserVisible runs,
 * so cart changes made elsewhere show on return.
 */
package com.weldarex.e_card.card.person.person_main.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.weldarex.e_card.R;
import com.weldarex.e_card.app.App;
import com.weldarex.e_card.base.BaseFragment;
import com.weldarex.e_card.bean.GouwucheJiesuanBean;
import com.weldarex.e_card.card.person.person_main.activity.GouwucheDingdanJiesuanActivity;
import com.weldarex.e_card.instance.TaskSuccessInfo;
import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 购物车：显示购物车页面，结算时取购物车数据进入订单信息
 */
public class GouwucheFragment extends BaseFragment {

    private BridgeWebView mWebView;

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.fragment_gouwuche);
        // The client is assigned here, before the page loads, because bridge calls reach jiesuan,
        // which posts through it.
        mAsyncHttpClient = new AsyncHttpClient();
        mWebView = getViewById(R.id.mWebView);
        // JavaScript must be on for the page to run and to call the bridge.
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.loadUrl(getUrl());
        // 结算
        mWebView.registerHandler("js-Obj_jiesuan", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                try {
                    // data must be a JSON object with a "key" entry; malformed JSON is only
                    // logged, and nothing is posted.
                    jiesuan((String) new JSONObject(data).get("key"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private String getUrl() {
        // The uid sits in the path, and the URL is rebuilt on each call, so it follows the current
        // user.
        return "https://api.shop-service.example/Shop/car/uid/" + App.getInstance().getPersonUser().getUid();
    }

    private void jiesuan(String id) {
        RequestParams params = new RequestParams();
        params.put("uid", App.getInstance().getPersonUser().getUid());
        params.put("id", id);
        mAsyncHttpClient.post(getActivity(), "http://api.shop-service.example/UserApi/carjs", params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                GouwucheJiesuanBean bean = new Gson().fromJson(response.toString(), GouwucheJiesuanBean.class);
                // Checkout proceeds only on result "1" with at least one item; a null or empty
                // list falls to the toast with the server message.
                if ("1".equals(bean.getResult()) && bean.getList() != null && bean.getList().size() > 0) {
                    // The whole bean and its list are both stored for the order screen, and the
                    // first item's bid goes along as the "id" extra.
                    TaskSuccessInfo.getInstance().setmGouwucheJiesuan(bean);
                    TaskSuccessInfo.getInstance().setmGouwucheJiesuanBean(bean.getList());
                    Intent intent = new Intent(getActivity(), GouwucheDingdanJiesuanActivity.class);
                    intent.putExtra("id", bean.getList().get(0).getBid());
                    startActivity(intent);
                } else {
                    Toast.makeText(getActivity(), bean.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONArray errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                // JSON error bodies, array or object, get the error dialog; a text body gets the
                // timeout dialog.
                BaseFragment.showErrorDialog(getActivity());
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                BaseFragment.showErrorDialog(getActivity());
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                BaseFragment.showTimeoutDialog(getActivity());
            }
        });
    }

    @Override
    protected void setListener() {
    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {
    }

    @Override
    protected void onUserVisible() {
        // mWebView is null until initView runs; the reload re-reads the uid through getUrl.
        if (mWebView != null) {
            mWebView.loadUrl(getUrl());
        }
    }
}
