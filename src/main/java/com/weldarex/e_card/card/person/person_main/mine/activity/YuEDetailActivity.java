/*
 * Shows the signed-in user's balance history in a pull-to-refresh list. onCreate sets up the list
 * and then calls getData, which posts the user id and, on a result code of 1, builds a new adapter
 * from the parsed bean. Pulling the list down runs getData again. endFinish is called first by
 * each reply callback and closes the loading dialog and, only for pulls, the refresh indicator.
 */
package com.weldarex.e_card.card.person.person_main.mine.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.weldarex.e_card.R;
import com.weldarex.e_card.app.App;
import com.weldarex.e_card.base.BaseActivity;
import com.weldarex.e_card.bean.YuEDetailBean;
import com.weldarex.e_card.card.adapter.YuEDetailListAdapter;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 我的-余额明细
 */
public class YuEDetailActivity extends BaseActivity implements View.OnClickListener {
    private PullToRefreshListView mListView;
    private YuEDetailListAdapter mYuEDetailListAdapter;

    Context context;

    private YuEDetailBean yuEDetailBean;
    /**
     * Set to the list object held by the last parsed bean each time a load succeeds with rows; it
     * is never cleared here.
     */
    private List<YuEDetailBean.Lists> list_yue_list;

    /**
     * Marks a load started by pulling, so endFinish calls onRefreshComplete only then.
     */
    private boolean isRefresh = false;

    private int p = 1;
    private String tag = "";

    private String state = "1";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTransparent(this);
        contentView(R.layout.activity_yue_detial);
        setIbLeftImg(R.mipmap.back);
        setTitleName("余额明细");
        context = this;
        tag = getIntent().getStringExtra("tag");
        initialUI();
        initialData();

        // The first load runs only after initialUI, because getData and endFinish use mListView.
        getData();
    }

    /**
     * 初始化控件
     */
    @Override
    public void initialUI() {
        mListView = (PullToRefreshListView) findViewById(R.id.mListView);
        initListView();

    }

    private void initListView() {
        // 设置下拉刷新
        mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);

        init(mListView);
    }

    private void init(PullToRefreshListView mListView) {
        ILoadingLayout startLabels = mListView.getLoadingLayoutProxy(true,
                false);
        startLabels.setPullLabel("下拉刷新...");// 刚下拉时，显示的提示
        startLabels.setRefreshingLabel("正在载入...");// 刷新时
        startLabels.setReleaseLabel("放开刷新...");// 下来达到一定距离时，显示的提示

        ILoadingLayout endLabels = mListView.getLoadingLayoutProxy(false, true);
        endLabels.setPullLabel("上拉刷新...");
        endLabels.setRefreshingLabel("正在载入...");
        endLabels.setReleaseLabel("放开刷新...");

        /** 单击每一个item */
        mListView
                .setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView,
                                            View view, int i, long l) {

                    }
                });

        mListView
                .setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
                    @Override
                    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                        isRefresh = true;
                        getData();
                    }
                });
    }

    private void getData() {
        // The dialog is created and shown only while the field is null, and endFinish dismisses it
        // without clearing the field, so later loads show no dialog.
        if (mProgressDialog == null) {
            mProgressDialog = new ProgressDialog(context);
            mProgressDialog.setMessage("加载中...");
            mProgressDialog.show();
        }

        RequestParams params = new RequestParams();
        // Only the uid is sent; no paging or filter value goes with this request.
        params.put("uid", App.getInstance().getPersonUser().getUid());

        String url = "http://api.coupon-app.example/UserApi/yemx";
        mAsyncHttpClient.post(context, url, params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                // Closes the dialog and any pull indicator before the reply is parsed, so they
                // close even on a bad result code.
                endFinish();
                if (!TextUtils.isEmpty(response.toString())) {
                    yuEDetailBean = new Gson().fromJson(response.toString(), YuEDetailBean.class);
                    logError("ticketDetailBean====" + yuEDetailBean.toString());

                    // Result code 1 with rows shows the list, and with no rows hides it; any other
                    // code shows the server message and leaves the list unchanged.
                    if ("1".equals(yuEDetailBean.getResult())) {

                        if (yuEDetailBean.getList() != null && yuEDetailBean.getList().size() != 0 && !"".equals((yuEDetailBean.getList()))) {
                            mListView.setVisibility(View.VISIBLE);
                            list_yue_list = yuEDetailBean.getList();
                            // A new adapter is made on every successful load, so each reply fully
                            // replaces the rows shown.
                            mYuEDetailListAdapter = new YuEDetailListAdapter(context, list_yue_list);
                            mListView.setAdapter(mYuEDetailListAdapter);
                            mYuEDetailListAdapter.notifyDataSetChanged();
                        } else {
                            mListView.setVisibility(View.GONE);
                        }

                    } else {
                        toast(yuEDetailBean.getMessage());
                    }
                } else {
                    // An empty reply string shows the generic error dialog instead of parsing.
                    showErrorDialog(context);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONArray errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                endFinish();
                showErrorDialog(context);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                endFinish();
                // Both JSON failure variants show the generic error dialog; the string variant
                // below shows the timeout dialog.
                showErrorDialog(context);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                endFinish();
                showTimeoutDialog(context);
            }
        });
    }

    /**
     * 初始化数据
     */
    @Override
    public void initialData() {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

        }
    }

    /**
     * 关闭加载框和下拉列表
     */
    private void endFinish() {
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
        }

        // The flag is cleared here so that a later load that was not started by a pull does not
        // call onRefreshComplete.
        if (isRefresh) {
            isRefresh = false;
            mListView.onRefreshComplete();
        }
    }

    @Override
    protected void clickLeft() {
        finish();
        super.clickLeft();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Intent intent = new Intent();
        // Gives the caller RESULT_CANCELED with an empty Intent.
        setResult(RESULT_CANCELED, intent);
        super.onBackPressed();
    }
}
