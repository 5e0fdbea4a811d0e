/*
 * Loads the current user's collection list from the server and shows it in a pull-to-refresh list.
 * initialData posts the uid with type "1", parses the JSON reply into a CollectBean with Gson and,
 * when the result is "1", puts the returned items into a new adapter. A result of "2" reveals the
 * no-content layout, and any other result is shown as a toast. Pulling down from the top sets
 * isRefresh and calls initialData again. endFinish is called on success and on every failure, so
 * it closes the dialog and ends the refresh animation.
 */
package com.weldarex.e_card.card.person.person_main.mine.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.weldarex.e_card.R;
import com.weldarex.e_card.app.App;
import com.weldarex.e_card.base.BaseActivity;
import com.weldarex.e_card.bean.CollectBean;
import com.weldarex.e_card.card.adapter.CollectListAdapter;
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

public class CollectActivity extends BaseActivity {
    Context context;
    private PullToRefreshListView mListView;
    private CollectListAdapter mCollectListAdapter;
    /**
     * Set only by the pull listener and cleared by endFinish, so onRefreshComplete is called only
     * for user-started refreshes.
     */
    private boolean isRefresh = false;
    private int p = 1;
    private LinearLayout ll_no_centent;
    private CollectBean collectBean;
    private List<CollectBean.Lists> list_collect;
    private String tag = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTransparent(this);
        contentView(R.layout.activity_collect);
        context = this;
        // Read from the intent but not consulted by any of the code below.
        tag = getIntent().getStringExtra("tag");
        setIbLeftImg(R.mipmap.back);
        setTitleName("\u6211\u7684\u6536\u85cf");
        initialUI();
        initialData();
    }

    @Override
    public void initialUI() {
        // initialUI must run before initialData, because the response handler uses both views
        // found here.
        ll_no_centent = findLinearLayoutById(R.id.ll_no_centent);
        mListView = (PullToRefreshListView) findViewById(R.id.mListView);
        initListView();
    }

    private void initListView() {
        // In this mode only a pull down from the top of the list starts a refresh.
        mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        init(mListView);
    }

    private void init(PullToRefreshListView mListView) {
        ILoadingLayout startLabels = mListView
                .getLoadingLayoutProxy(true, false);
        startLabels.setPullLabel("\u4e0b\u62c9\u5237\u65b0...");// 刚下拉时，显示的提示
        startLabels.setRefreshingLabel("\u6b63\u5728\u8f7d\u5165...");// 刷新时
        startLabels.setReleaseLabel("\u653e\u5f00\u5237\u65b0...");// 下拉达到一定距离时，显示的提示

        ILoadingLayout endLabels = mListView.getLoadingLayoutProxy(false, true);
        endLabels.setPullLabel("\u4e0a\u62c9\u5237\u65b0...");// 刚上拉时，显示的提示
        endLabels.setRefreshingLabel("\u6b63\u5728\u8f7d\u5165...");// 刷新时
        endLabels.setReleaseLabel("\u653e\u5f00\u5237\u65b0...");// 上拉达到一定距离时，显示的提示

        mListView
                .setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view,
                                            int position, long id) {
                        toast("sss");

                    }
                });
        mListView
                .setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
                    @Override
                    public void onRefresh(
                            PullToRefreshBase<ListView> refreshView) {
                        // Setting the flag before reloading lets endFinish stop the refresh
                        // animation once the reply or failure arrives.
                        isRefresh = true;
                        initialData();
                    }
                });
    }

    @Override
    public void initialData() {
        // The dialog is created and shown only while the inherited field is null, so a
        // pull-to-refresh reuses the dismissed dialog and does not show it again.
        if (mProgressDialog == null) {
            mProgressDialog = new ProgressDialog(context);
            mProgressDialog.setMessage("\u52a0\u8f7d\u4e2d...");
            mProgressDialog.show();
        }
        RequestParams params = new RequestParams();
        params.put("uid", App.getInstance().getPersonUser().getUid());
        params.put("type", "1");
        String url = "http://api.shop-service.example/UserApi/clist";
        mAsyncHttpClient.post(context, url, params, new JsonHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers,
                                  JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                endFinish();
                if (!TextUtils.isEmpty(response.toString())) {
                    collectBean = new Gson().fromJson(response.toString(),
                            CollectBean.class);
                    logError("========collectBean============" + collectBean.toString());
                    // The server signals outcome through result: "1" means data, "2" means nothing
                    // collected, anything else carries an error message.
                    if ("1".equals(collectBean.getResult())) {

                        // A null or empty list hides the list view and leaves the no-content
                        // layout's visibility unchanged.
                        if (collectBean.getList() == null || collectBean.getList().size() == 0 || "".equals(collectBean.getList())) {
                            mListView.setVisibility(View.GONE);
                        } else {
                            mListView.setVisibility(View.VISIBLE);
                            ll_no_centent.setVisibility(View.GONE);
                            list_collect = collectBean.getList();
                            // A fresh adapter is built on every successful load, so a refresh
                            // replaces the whole list rather than appending to it.
                            mCollectListAdapter = new CollectListAdapter(context, list_collect);
                            mListView.setAdapter(mCollectListAdapter);
                            mCollectListAdapter.notifyDataSetChanged();
                        }
                    } else if ("2".equals(collectBean.getResult())) {
                        ll_no_centent.setVisibility(View.VISIBLE);
                    } else {
                        toast(collectBean.getMessage());
                    }
                } else {
                    BaseActivity.showErrorDialog(context);
                }
            }

            // Error replies parsed as a JSON array or a JSON object show the generic error dialog.
            @Override
            public void onFailure(int statusCode, Header[] headers,
                                  Throwable throwable, JSONArray errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                endFinish();
                BaseActivity.showErrorDialog(context);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers,
                                  Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                endFinish();
                BaseActivity.showErrorDialog(context);
            }

            // This overload receives failures whose body is plain text or absent, and it shows the
            // timeout dialog instead.
            @Override
            public void onFailure(int statusCode, Header[] headers,
                                  String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                endFinish();
                BaseActivity.showTimeoutDialog(context);
            }
        });
    }


    /**
     * The null check covers the case where the dialog field was never assigned; the flag check
     * limits onRefreshComplete to refreshes.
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

}
