/*
 * Shows one message. The title comes from the launching intent, while the time and body are
 * fetched from the server. The request carries the intent's "id" and the current user's uid. On
 * result "1" the reply's time stamp is formatted as yyyy-MM-dd HH:mm and shown with the content.
 * Any other result shows the reply's message as a toast, and a failed request calls
 * showTimeoutDialog.
 */
package com.weldarex.e_card.card.person.person_main.mine.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.weldarex.e_card.R;
import com.weldarex.e_card.app.App;
import com.weldarex.e_card.base.BaseActivity;
import com.weldarex.e_card.view.DateUtil;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import org.json.JSONObject;

/**
 * 消息详情（"title"、"id"）
 */
public class MessageDetailActivity extends BaseActivity {
    private TextView tv_message_time, tv_message_content;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTransparent(this);
        contentView(R.layout.activity_message_detail);
        setIbLeftImg(R.mipmap.back);
        setTitleName(getIntent().getStringExtra("title"));
        // initialUI must run before initialData, because the reply callback writes into the two
        // TextViews that initialUI binds.
        initialUI();
        initialData();
    }

    @Override
    public void initialUI() {
        tv_message_time = (TextView) findViewById(R.id.tv_message_time);
        tv_message_content = (TextView) findViewById(R.id.tv_message_content);
    }

    @Override
    public void initialData() {
        RequestParams params = new RequestParams();
        params.put("uid", App.getInstance().getPersonUser().getUid());
        params.put("id", getIntent().getStringExtra("id"));
        String url = "http://api.host.example/UserApi/maildetail";
        mAsyncHttpClient.post(context, url, params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                // optString gives an empty string for a missing key, so a reply without "result"
                // takes the else branch instead of throwing.
                if ("1".equals(response.optString("result"))) {
                    tv_message_time.setText(DateUtil.timeStamp2Date(response.optString("time"), "yyyy-MM-dd HH:mm"));
                    tv_message_content.setText(response.optString("content"));
                } else {
                    toast(response.optString("message"));
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                // Both failure overloads behave alike, so a failed request shows the same dialog
                // whether or not the error body was JSON.
                super.onFailure(statusCode, headers, responseString, throwable);
                showTimeoutDialog(context);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                showTimeoutDialog(context);
            }
        });
    }

    @Override
    protected void clickLeft() {
        finish();
        super.clickLeft();
    }
}
