/*
 * Edits an existing activity by reusing IssueActivityActivity's form. After the parent builds the
 * form, it reads the "aid" extra and fetches adetail to fill every field, including the start and
 * end timestamps. It also shows the display/hide toggle when the activity's state allows it.
 * Submitting goes through the parent's validation and upload path. putId replaces the uid with aid
 * and the chosen state, so the same upactivity request edits instead of creating.
 */
package com.weldarex.e_card.card.jide.main;

import android.os.Bundle;
import android.view.View;

import com.weldarex.e_card.R;
import com.weldarex.e_card.bean.ActivityDetailBean;
import com.weldarex.e_card.view.DateUtil;
import com.google.gson.Gson;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import org.json.JSONObject;

/**
 * 编辑活动：按 "aid" 读出活动填入表单，可设显示/不显示，保存同发布
 */
public class EditActivityActivity extends IssueActivityActivity {
    private String aid;
    /**
     * "0" 审核中（不显示切换行）, "1" 显示, "3" 不显示
     */
    private String state;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The parent's onCreate runs initialUI and then this class's initialData, so the toggle
        // buttons exist before listeners are attached.
        super.onCreate(savedInstanceState);
        setTitleName("编辑活动");
        // The parent's submit check also reads this "aid" extra, which is why no new image is
        // required when editing.
        aid = getIntent().getStringExtra("aid");
        getActivityData();
    }

    @Override
    public void initialData() {
        super.initialData();
        // Only the edit screen makes the two state buttons clickable.
        btn_xianshi.setOnClickListener(this);
        btn_buxianshi.setOnClickListener(this);
    }

    private void getActivityData() {
        RequestParams params = new RequestParams();
        params.put("aid", aid);
        mAsyncHttpClient.post(context, "http://api.service.example/UserApi/adetail", params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                ActivityDetailBean bean = new Gson().fromJson(response.toString(), ActivityDetailBean.class);
                // On a non-"1" result the form stays empty and only the message is shown.
                if (!"1".equals(bean.getResult())) {
                    toast(bean.getMessage());
                    return;
                }
                ActivityDetailBean.Alist a = bean.getAlist();
                et_activity_title.setText(a.getActivity_name());
                et_describe.setText(a.getActivity_describe());
                et_activity_detail.setText(a.getActivity_description());
                tv_address.setText(a.getActivity_address());
                et_destination.setText(a.getActivity_destination());
                et_jhd.setText(a.getActivity_resort());
                et_price.setText(a.getActivity_price());
                et_jsprice.setText(a.getActivity_jsprice());
                et_number.setText(a.getActivity_number());
                // The server timestamps are stored directly in start and end, so the parent's
                // date-order check and upload work without picking dates again.
                start = a.getActivity_start();
                end = a.getActivity_end();
                // "yyyy-M-d" uses no leading zeros, matching the text the parent's date picker
                // writes.
                tv_start_time.setText(DateUtil.timeStamp2Date(start, "yyyy-M-d"));
                tv_end_time.setText(DateUtil.timeStamp2Date(end, "yyyy-M-d"));
                showState(a.getActivity_state());
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                showTimeoutDialog(context);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                // Unlike the plain-text failure above, a JSON error body shows the error dialog.
                showErrorDialog(context);
            }
        });
    }

    /**
     * Records the state that putId will send and refreshes the row. "1" or "3" shows the toggle
     * row, and any other value, such as "0", hides it. The active button gets btn_common and the
     * other gets btn_submit; for example, s = "3" shows the row and highlights btn_buxianshi.
     */
    private void showState(String s) {
        state = s;
        rl_state.setVisibility("1".equals(s) || "3".equals(s) ? View.VISIBLE : View.GONE);
        btn_xianshi.setBackgroundResource("1".equals(s) ? R.drawable.btn_common : R.drawable.btn_submit);
        btn_buxianshi.setBackgroundResource("3".equals(s) ? R.drawable.btn_common : R.drawable.btn_submit);
    }

    @Override
    public void onClick(View v) {
        // Catches the two toggle buttons here; every other click goes to the parent's handler.
        if (v.getId() == R.id.btn_xianshi) {
            showState("1");
        } else if (v.getId() == R.id.btn_buxianshi) {
            showState("3");
        } else {
            super.onClick(v);
        }
    }

    @Override
    protected void putId(RequestParams params) {
        params.put("aid", aid);
        params.put("state", state);
    }
}
