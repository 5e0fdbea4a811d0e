/*
 * Shows the base owner's home screen: a header with name and sales figures, two lists, and a grid
 * of entry views that open other screens. Every onResume fires three independent POSTs (jdinfo,
 * jdlist, hdlist) keyed by the logged-in user's uid. The shared callback in load tells them apart
 * by the captured endpoint name, so the screen refreshes each time it returns to the front. Entry
 * clicks map view ids to target activities. The scan entry hands off to an external scanner, whose
 * result opens CheckResultActivity with the scanned text as "url".
 */
package com.weldarex.e_card.card.jide.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.weldarex.e_card.R;
import com.weldarex.e_card.app.App;
import com.weldarex.e_card.base.BaseActivity;
import com.weldarex.e_card.bean.ActivityListBean;
import com.weldarex.e_card.bean.JideInfo;
import com.weldarex.e_card.bean.JideListBean;
import com.weldarex.e_card.card.adapter.ActivityListAdapter;
import com.weldarex.e_card.card.adapter.JideListAdapter;
import com.weldarex.e_card.card.person.person_main.mine.activity.PayTypeActivity;
import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import org.json.JSONObject;

/**
 * 基地首页：今日/累计数据、我的基地、我的活动和各功能入口
 */
public class JiDeMainActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Request code for the scanner; onActivityResult acts only on this code together with
     * RESULT_OK.
     */
    private static final int REQUEST_SCAN = 2;
    private TextView tv_name, tv_jrxs, tv_ljxs, tv_wdcf;
    private ListView lv_jide, lv_activity;
    /**
     * Each id here gets this activity as click listener and has a matching case in onClick, so
     * adding an entry means adding both; tv_wdcf is both a header text and a click target.
     */
    private static final int[] ENTRIES = {R.id.tv_issue, R.id.tv_check_base, R.id.tv_check_activity,
            R.id.tv_check_ticket, R.id.tv_scan, R.id.tv_ticket_detail, R.id.tv_gonggao, R.id.tv_bank,
            R.id.tv_contact, R.id.tv_person_info, R.id.tv_set, R.id.tv_wdcf};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTransparent(this);
        contentView(R.layout.activity_ji_de_main);
        setTitleName("基地首页");
        // Fields are bound here, before onResume's first load, whose callbacks write into them.
        initialUI();
        initialData();
    }

    @Override
    public void initialUI() {
        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_jrxs = (TextView) findViewById(R.id.tv_jrxs);
        tv_ljxs = (TextView) findViewById(R.id.tv_ljxs);
        tv_wdcf = (TextView) findViewById(R.id.tv_wdcf);
        lv_jide = (ListView) findViewById(R.id.lv_jide);
        lv_activity = (ListView) findViewById(R.id.lv_activity);
    }

    @Override
    public void initialData() {
        for (int id : ENTRIES) {
            findViewById(id).setOnClickListener(this);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Loading here rather than in onCreate refreshes the figures and lists on every return
        // from a sub-screen such as withdrawal; the three requests are independent and may
        // complete in any order.
        load("jdinfo");
        load("jdlist");
        load("hdlist");
    }

    /**
     * name is both the last URL path segment and the selector in onSuccess, and any name other
     * than jdinfo or jdlist falls to the activity-list branch; e.g. load("hdlist") posts to
     * .../UserApi/hdlist and fills lv_activity.
     */
    private void load(final String name) {
        RequestParams params = new RequestParams();
        // Requires a logged-in user, since getPersonUser() is dereferenced directly.
        params.put("uid", App.getInstance().getPersonUser().getUid());
        String url = "http://api.service.example/UserApi/" + name;
        // Each load has its own client: the three run at once, and one AsyncHttpClient shares a
        // single HttpContext across its requests, so one could read another's released connection.
        new AsyncHttpClient().post(context, url, params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                Gson gson = new Gson();
                // The server signals success with result "1"; any other value, including a missing
                // field (optString gives ""), shows the server message and leaves the views
                // untouched.
                if (!"1".equals(response.optString("result"))) {
                    toast(response.optString("message"));
                } else if ("jdinfo".equals(name)) {
                    JideInfo info = gson.fromJson(response.toString(), JideInfo.class);
                    tv_name.setText(info.getName() + "  " + info.getBname());
                    tv_jrxs.setText("今日销售：" + info.getJrxs());
                    tv_ljxs.setText("累计销售：" + info.getLjxs());
                    tv_wdcf.setText("我的财富：" + info.getWdcf());
                } else if ("jdlist".equals(name)) {
                    // Each success installs a fresh adapter rather than updating the old list.
                    lv_jide.setAdapter(new JideListAdapter(context, gson.fromJson(response.toString(), JideListBean.class).getList()));
                } else {
                    lv_activity.setAdapter(new ActivityListAdapter(context, gson.fromJson(response.toString(), ActivityListBean.class).getList()));
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                // Both failure overloads, text body or JSON error body, show the same timeout
                // dialog.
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
    public void onClick(View v) {
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.tv_issue:
                intent.setClass(context, IssueActivity.class);
                break;
            case R.id.tv_check_base:
            case R.id.tv_check_activity:
                intent.setClass(context, CheckListActivity.class);
                // Both check entries share CheckListActivity and differ only by type: "1" from
                // tv_check_base, "2" from tv_check_activity.
                intent.putExtra("type", v.getId() == R.id.tv_check_base ? "1" : "2");
                break;
            case R.id.tv_check_ticket:
                intent.setClass(context, CheckTicketActivity.class);
                break;
            case R.id.tv_scan:
                // 扫码由相机扫码程序完成，它把二维码里的验票地址交回来
                startActivityForResult(new Intent("com.google.zxing.client.android.SCAN"), REQUEST_SCAN);
                // Returns instead of breaking because the scanner was already started for a
                // result; falling through would also start the unconfigured intent below.
                return;
            case R.id.tv_ticket_detail:
                intent.setClass(context, TicketDetialActivity.class);
                break;
            case R.id.tv_gonggao:
                intent.setClass(context, GongGaoActivity.class);
                break;
            case R.id.tv_bank:
                intent.setClass(context, MyBankListActivity.class);
                break;
            case R.id.tv_contact:
                intent.setClass(context, ContactPlatformActivity.class);
                break;
            case R.id.tv_person_info:
                intent.setClass(context, PersonInFoActivity.class);
                break;
            case R.id.tv_set:
                intent.setClass(context, PayTypeActivity.class);
                intent.putExtra("jide", "JiDeMainActivity");
                break;
            case R.id.tv_wdcf:
                intent.setClass(context, WithdrawActivity.class);
                break;
        }
        startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled scan does nothing; otherwise the SCAN_RESULT text is passed on unchanged as
        // "url".
        if (requestCode == REQUEST_SCAN && resultCode == RESULT_OK) {
            Intent intent = new Intent(context, CheckResultActivity.class);
            intent.putExtra("url", data.getStringExtra("SCAN_RESULT"));
            startActivity(intent);
        }
    }
}
