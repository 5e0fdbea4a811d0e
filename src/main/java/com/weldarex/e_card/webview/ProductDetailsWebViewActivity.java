/*
 * Shows a web page for one base or activity and answers three JavaScript bridge calls from it.
 * Each call carries a JSON object whose "key" is the item id. Buying fetches the item details and
 * opens LIJIGouMaiActivity, while collecting and adding to the cart post a request and toast the
 * server's message. The type extra from the starting intent is sent with these requests and, when
 * the details come back, selects DingDanBean for "1" and ActivityBean for any other value.
 * onCreate reads url and type before initialUI loads the page and initialData registers the
 * handlers.
 */
package com.weldarex.e_card.webview;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.weldarex.e_card.R;
import com.weldarex.e_card.app.App;
import com.weldarex.e_card.base.BaseActivity;
import com.weldarex.e_card.bean.ActivityBean;
import com.weldarex.e_card.bean.DingDanBean;
import com.weldarex.e_card.bean.PersonUserBean;
import com.weldarex.e_card.card.person.person_main.activity.LIJIGouMaiActivity;
import com.weldarex.e_card.instance.TaskSuccessInfo;
import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.github.lzyzsd.jsbridge.DefaultHandler;
import com.google.gson.Gson;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 基地详情 / 活动详情: shows the "url" page; the page's links buy (立即购买), collect (收藏) and add to the cart (加入购物车).
 * type "1" 基地, "2" 活动
 */
public class ProductDetailsWebViewActivity extends BaseActivity {

    private BridgeWebView mWebView;
    private String url = "";
    private String type = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTransparent(this);
        contentView(R.layout.activity_product_details);
        url = getIntent().getStringExtra("url");
        type = getIntent().getStringExtra("type");
        setIbLeftImg(R.mipmap.back);
        // An explicit title extra wins; otherwise type "2" gives the activity title, and any other
        // type, including a missing one, gives the base title.
        setTitleName(getIntent().hasExtra("title") ? getIntent().getStringExtra("title") : "2".equals(type) ? "活动详情" : "基地详情");
        initialUI();
        initialData();
    }

    @Override
    public void initialUI() {
        mWebView = (BridgeWebView) findViewById(R.id.mWebView);
        // JavaScript has to be on for the bridge script in the page to run and pass calls through.
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setDefaultTextEncodingName("utf-8");
        // DefaultHandler takes the bridge messages that name no registered handler.
        mWebView.setDefaultHandler(new DefaultHandler());
        mWebView.loadUrl(url);
    }

    @Override
    public void initialData() {
        // {"key": 基地/活动 id}
        mWebView.registerHandler("js-Obj_buy", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                // None of the three handlers ever calls function, so the page gets no reply; data
                // that is not JSON or has no key ends in the JSONException catch, and nothing else
                // happens.
                try {
                    getDetail((String) new JSONObject(data).get("key"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        mWebView.registerHandler("js-Obj_collect", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                try {
                    RequestParams params = new RequestParams();
                    params.put("uid", App.getInstance().getPersonUser().getUid());
                    params.put("id", (String) new JSONObject(data).get("key"));
                    params.put("type", type);
                    post("http://api.service.example/UserApi/collect", params);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        mWebView.registerHandler("js-Obj_car", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                try {
                    RequestParams params = new RequestParams();
                    params.put("uid", App.getInstance().getPersonUser().getUid());
                    // Collect sends the item id as "id" with the type, while the cart request
                    // sends it as "bid" with a fixed quantity of 1 and no type.
                    params.put("bid", (String) new JSONObject(data).get("key"));
                    params.put("num", "1");
                    post("http://api.service.example/UserApi/addcar", params);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 收藏 / 加入购物车: toast the reply
     */
    private void post(String url, RequestParams params) {
        // Both collect and cart use this path: on success the reply is read through PersonUserBean
        // and its message is toasted whatever its result code. The two JSON failure overloads show
        // the error dialog and the text overload shows the timeout dialog. A successful reply that
        // is a JSON array or plain text reaches no override here, so nothing is shown.
        mAsyncHttpClient.post(context, url, params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                toast(new Gson().fromJson(response.toString(), PersonUserBean.class).getMessage());
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONArray errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                showErrorDialog(context);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                showErrorDialog(context);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                showTimeoutDialog(context);
            }
        });
    }

    /**
     * 立即购买: 详情数据交给 LIJIGouMaiActivity
     */
    private void getDetail(final String id) {
        // The dialog is built once and reused by later buys; every callback below calls loadFinish
        // first, including the paths where the result is refused.
        if (mProgressDialog == null) {
            mProgressDialog = new ProgressDialog(context);
            mProgressDialog.setMessage("加载中...");
        }
        mProgressDialog.show();
        // uid, id and type are captured as finals so that the async callback can put them on the
        // intent.
        final String uid = App.getInstance().getPersonUser().getUid();
        RequestParams params = new RequestParams();
        params.put("uid", uid);
        params.put("id", id);
        params.put("type", type);
        String url = "http://api.service.example/UserApi/pdetail";
        mAsyncHttpClient.post(context, url, params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                loadFinish();
                Intent intent = new Intent(context, LIJIGouMaiActivity.class);
                intent.putExtra("id", id);
                intent.putExtra("uid", uid);
                intent.putExtra("type", type);
                // Type "1" is parsed as DingDanBean and passes bid, and any other type is parsed
                // as ActivityBean and passes aid. A result other than "1" toasts the server
                // message and opens nothing.
                if ("1".equals(type)) {
                    DingDanBean mDingDanBean = new Gson().fromJson(response.toString(), DingDanBean.class);
                    if (!"1".equals(mDingDanBean.getResult())) {
                        toast(mDingDanBean.getMessage());
                        return;
                    }
                    // Besides the ids on the intent, the whole parsed bean is stored in the
                    // TaskSuccessInfo singleton.
                    TaskSuccessInfo.getInstance().setmDingDanBean(mDingDanBean);
                    intent.putExtra("bid", mDingDanBean.getList().getBid());
                } else {
                    ActivityBean mActivityBean = new Gson().fromJson(response.toString(), ActivityBean.class);
                    if (!"1".equals(mActivityBean.getResult())) {
                        toast(mActivityBean.getMessage());
                        return;
                    }
                    TaskSuccessInfo.getInstance().setmActivityBean(mActivityBean);
                    intent.putExtra("aid", mActivityBean.getList().getAid());
                }
                startActivity(intent);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONArray errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                loadFinish();
                showErrorDialog(context);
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
                loadFinish();
                showTimeoutDialog(context);
            }
        });
    }

    @Override
    protected void clickLeft() {
        // The left title button only closes the page; the base class's own handling is not called.
        finish();
    }
}
