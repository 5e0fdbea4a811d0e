/*
 * Review list for pending bases or activities. The "type" extra picks both the title and the
 * endpoint: "1" means bases (bcheck), and any other value means activities (acheck). A successful
 * reply is parsed into the matching bean, and its list is handed to the matching adapter. A
 * non-"1" result shows the message, and HTTP failures show the timeout dialog.
 */
package com.weldarex.e_card.card.jide.main;

import android.os.Bundle;
import android.widget.ListView;

import com.weldarex.e_card.R;
import com.weldarex.e_card.app.App;
import com.weldarex.e_card.base.BaseActivity;
import com.weldarex.e_card.bean.ActivityCheckBean;
import com.weldarex.e_card.bean.JiDeCheckBean;
import com.weldarex.e_card.card.adapter.ActivityCheckListAdapter;
import com.weldarex.e_card.card.adapter.JideCheckListAdapter;
import com.google.gson.Gson;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import org.json.JSONObject;

/**
 * 审核：待审核的基地（type "1"）或活动（type "2"），每行可驳回或通过
 */
public class CheckListActivity extends BaseActivity {
    private ListView lv_check;
    private String type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTransparent(this);
        contentView(R.layout.activity_check_list);
        setIbLeftImg(R.mipmap.back);
        // Any type other than "1", including a missing extra, is treated as activity review.
        type = getIntent().getStringExtra("type");
        setTitleName("1".equals(type) ? "基地审核" : "活动审核");
        initialUI();
        initialData();
    }

    @Override
    public void initialUI() {
        lv_check = (ListView) findViewById(R.id.lv_check);
    }

    @Override
    public void initialData() {
        RequestParams params = new RequestParams();
        params.put("uid", App.getInstance().getPersonUser().getUid());
        // For example, type "1" posts to .../UserApi/bcheck, and type "2" or null posts to
        // .../UserApi/acheck.
        String url = "http://api.service.example/UserApi/" + ("1".equals(type) ? "bcheck" : "acheck");
        mAsyncHttpClient.post(context, url, params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                // optString returns "" for a missing result, so a reply with no result also takes
                // the message branch.
                if (!"1".equals(response.optString("result"))) {
                    toast(response.optString("message"));
                } else if ("1".equals(type)) {
                    // A new adapter is set from the parsed list on each successful load; the JSON
                    // is parsed again into the type-specific bean.
                    lv_check.setAdapter(new JideCheckListAdapter(context, new Gson().fromJson(response.toString(), JiDeCheckBean.class).getList()));
                } else {
                    lv_check.setAdapter(new ActivityCheckListAdapter(context, new Gson().fromJson(response.toString(), ActivityCheckBean.class).getList()));
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                showTimeoutDialog(context);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                // JSON error bodies get the same timeout dialog as plain-text failures.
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
