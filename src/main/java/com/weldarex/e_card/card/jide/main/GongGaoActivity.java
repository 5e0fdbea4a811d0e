/*
 * Lists announcements for the current user, with pull-down reload and a right-hand button that
 * opens the publish page. initialData posts the uid to the list endpoint. On result "1" it
 * rebuilds list_gonggao in reverse server order behind a new adapter, and a missing or empty list
 * hides the view. The load runs from onCreate, from pull-to-refresh with isRefresh set, and from
 * onActivityResult whenever the publish page returns. endFinish closes both the progress dialog
 * and any running refresh.
 */
package com.weldarex.e_card.card.jide.main;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.weldarex.e_card.R;
import com.weldarex.e_card.app.App;
import com.weldarex.e_card.base.BaseActivity;
import com.weldarex.e_card.card.adapter.GongGaoListAdapter;
import com.weldarex.e_card.card.entity.GongGaoBean;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class GongGaoActivity extends BaseActivity {

    Context context;
    private PullToRefreshListView mListView;
    /**
     * True only between a pull and its reply; endFinish resets it and calls onRefreshComplete,
     * without which the pull header would stay in its loading state.
     */
    private boolean isRefresh = false;
    private GongGaoListAdapter mGongGaoListAdapter;
    private GongGaoBean mGongGaoBean;
    /**
     * Backing list passed to each new adapter; it is replaced only by a successful non-empty load.
     */
    private List<GongGaoBean.Lists> list_gonggao = new ArrayList<>();
    private int page = 1;
    private String tag = "";
    private TextView tv_right;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        contentView(R.layout.activity_gong_gao);
        context = this;
        setIbLeftImg(R.mipmap.back);
        setTitleName("公告管理");
        setRightName("发布公告");

        initialUI();
        initialData();
    }

    @Override
    public void initialUI() {
        tv_right = (TextView) findViewById(R.id.tv_right);
        tv_right.setTextColor(Color.parseColor("#1b88ee"));
        mListView = (PullToRefreshListView) findViewById(R.id.mListView);
        initListView();
    }

    private void initListView() {
        // Only the top pull is enabled, so onRefresh fires only when the user drags down from the
        // list start.
        mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        init(mListView);
    }

    private void init(PullToRefreshListView mListView) {
        // The flags select the header (true, false) here and the footer (false, true) below, so
        // each end gets its own labels.
        ILoadingLayout startLabels = mListView.getLoadingLayoutProxy(true, false);
        startLabels.setPullLabel("下拉刷新...");// 刚下拉时，显示的提示
        startLabels.setRefreshingLabel("正在载入...");// 刷新时
        startLabels.setReleaseLabel("放开刷新...");// 下拉达到一定距离时，显示的提示

        // 设置上拉刷新文本
        ILoadingLayout endLabels = mListView.getLoadingLayoutProxy(false, true);
        endLabels.setPullLabel("上拉刷新...");// 刚上拉时，显示的提示
        endLabels.setRefreshingLabel("正在载入...");// 刷新时
        endLabels.setReleaseLabel("放开刷新...");// 上拉达到一定距离时，显示的提示
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            }
        });
        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(
                    PullToRefreshBase<ListView> listViewPullToRefreshBase) {
                // Must be set before initialData so the reply's endFinish knows a refresh is
                // running and ends it.
                isRefresh = true;
                initialData();
            }
        });

    }

    @Override
    public void initialData() {
        // A dialog is created only while the field is null, and endFinish dismisses without
        // nulling it, so later loads from a pull or a return from publishing show no dialog.
        if (null == mProgressDialog) {
            mProgressDialog = new ProgressDialog(context);
            mProgressDialog.setMessage("加载中...");
            mProgressDialog.show();
        }
        RequestParams params = new RequestParams();
        params.put("uid", App.getInstance().getPersonUser().getUid());
        String url = "http://api.service.example/UserApi/fblist";
        mAsyncHttpClient.post(context, url, params, new JsonHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                endFinish();
                if (!TextUtils.isEmpty(response.toString())) {
                    mGongGaoBean = new Gson().fromJson(response.toString(), GongGaoBean.class);
                    logError("============mGongGaoBean===========" + response.toString());
                    if ("1".equals(mGongGaoBean.getResult())) {
                        if (mGongGaoBean.getList() == null || mGongGaoBean.getList().size() == 0 || "".equals(mGongGaoBean.getList())) {
                            // The previous entries stay in list_gonggao and the adapter; only
                            // visibility changes.
                            mListView.setVisibility(View.GONE);
                        } else {
                            mListView.setVisibility(View.VISIBLE);
                            // Clearing first makes a reload replace rather than append; a server
                            // list [a, b, c] is stored as [c, b, a].
                            list_gonggao.clear();
                            // newest entries first
                            for (int i = mGongGaoBean.getList().size() - 1; i >= 0; i--) {
                                list_gonggao.add(mGongGaoBean.getList().get(i));
                            }
                            // A new adapter is built on each load and set on the list, which
                            // resets the scroll position.
                            mGongGaoListAdapter = new GongGaoListAdapter(context, list_gonggao);
                            mListView.setAdapter(mGongGaoListAdapter);
                            mGongGaoListAdapter.notifyDataSetChanged();
                        }
                    } else {
                        // A non-"1" result toasts the server message and leaves the current list
                        // as it was.
                        toast(mGongGaoBean.getMessage());
                    }
                } else {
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
     * Called first in every callback, so both the dialog and a pending pull refresh end on any
     * outcome.
     */
    private void endFinish() {
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
        }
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
    protected void clickRight() {
        Intent intent = new Intent(context, IssuseGongGaoActivity.class);
        // Request code 0 is not checked on return; any result from the publish page triggers a
        // reload.
        startActivityForResult(intent, 0x0);
        super.clickRight();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads on every return regardless of requestCode or resultCode, including a cancelled
        // publish.
        initialData();
    }
}
