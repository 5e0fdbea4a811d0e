/*
 * Shows the current user's orders in an evaluation centre with two tabs. The "comment" value sent
 * to the olist endpoint selects the tab: "1" for the waiting tab and "2" for the ll_yell_pingjia
 * tab. initialUI binds the views and sets up pull-to-refresh, and initialData wires the tab clicks
 * and starts the first load. Every load goes through getData, whose reply handlers call endFinish
 * to close the dialog and any refresh animation. On success the handler then either fills a new
 * adapter or shows the empty-content layout, and a pull-down or a tab switch re-requests with the
 * current comment value.
 */
package com.weldarex.e_card.card.person.person_main.mine.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.weldarex.e_card.R;
import com.weldarex.e_card.app.App;
import com.weldarex.e_card.base.BaseActivity;
import com.weldarex.e_card.bean.DingDanListBean;
import com.weldarex.e_card.card.adapter.PingjiatListAdapter;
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

//待评价
public class WaitingPingjiaActivity extends BaseActivity implements View.OnClickListener {
    private PullToRefreshListView mListView;
    /**
     * Set only by the pull-to-refresh listener, so that endFinish knows to call onRefreshComplete;
     * the first load and tab clicks leave it false.
     */
    private boolean isRefresh = false;
    private int p = 1;
    private String tag = "";
    /**
     * Server filter sent as "comment"; it starts at "1", so the first load fetches the waiting
     * tab.
     */
    private String comment = "1";
    private LinearLayout ll_waiting_pingjia, ll_yell_pingjia, ll_no_centent;
    private TextView tv_waiting_pingjia, tv_waiting_pingjia_line, tv_yell_pingjia, tv_yell_pingjia_line;
    private PingjiatListAdapter mPingjiatListAdapter;
    private DingDanListBean mDingDanListBean;
    /**
     * The latest list from the server, replaced whole on each load; rows are never appended.
     */
    private List<DingDanListBean.Lists> list_pingjia;
    Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTransparent(this);
        contentView(R.layout.activity_waiting_pingjia);
        context = this;
        setIbLeftImg(R.mipmap.back);
        setTitleName("评价中心");
        initialUI();
        initialData();
    }

    @Override
    public void initialUI() {
        ll_waiting_pingjia = findViewById(R.id.ll_waiting_pingjia);
        ll_yell_pingjia = findViewById(R.id.ll_yell_pingjia);
        tv_waiting_pingjia = findViewById(R.id.tv_waiting_pingjia);
        tv_waiting_pingjia_line = findViewById(R.id.tv_waiting_pingjia_line);
        tv_yell_pingjia = findViewById(R.id.tv_yell_pingjia);
        tv_yell_pingjia_line = findViewById(R.id.tv_yell_pingjia_line);
        ll_no_centent = findViewById(R.id.ll_no_centent);
        mListView = findViewById(R.id.mListView);
        initListView();
    }

    //刷新加载
    private void initListView() {
        // Only pulling from the top is enabled, and a pull reloads the whole list for the current
        // tab.
        mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        init(mListView);
    }

    private void init(PullToRefreshListView mListView) {
        ILoadingLayout startLabels = mListView.getLoadingLayoutProxy(true, false);
        startLabels.setPullLabel("下拉刷新...");// 刚下拉时，显示的提示
        startLabels.setRefreshingLabel("正在载入...");// 刷新时
        startLabels.setReleaseLabel("放开刷新...");// 下拉达到一定距离时，显示的提示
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
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // The flag is set before the request so that endFinish, in whichever callback
                // arrives, stops the refresh header.
                isRefresh = true;
                getData();
            }
        });
    }

    //获取数据
    private void getData() {
        // The dialog is created and shown only while the field is null. endFinish dismisses it but
        // keeps the instance, and nothing in this class resets the field, so here the loading
        // dialog appears only on the first load.
        if (mProgressDialog == null) {
            mProgressDialog = new ProgressDialog(context);
            mProgressDialog.setMessage("加载中...");
            mProgressDialog.show();
        }
        RequestParams params = new RequestParams();
        params.put("uid", App.getInstance().getPersonUser().getUid());
        params.put("comment", comment);
        String apiUrl = "http://api.shop.example/UserApi/olist";
        mAsyncHttpClient.post(context, apiUrl, params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                // endFinish runs before parsing, so the dialog and refresh header close whatever
                // the result code turns out to be.
                endFinish();
                if (!TextUtils.isEmpty(response.toString())) {
                    mDingDanListBean = new Gson().fromJson(response.toString(), DingDanListBean.class);
                    logError("mDingDanListBean====" + mDingDanListBean.toString());
                    // On "1", a null or empty list shows the no-content layout and hides the list.
                    // Otherwise a fresh adapter is built for the new list and set on the view, so
                    // the previous tab's rows are dropped. Any other code toasts the server's
                    // message.
                    if ("1".equals(mDingDanListBean.getResult())) {
                        if (mDingDanListBean.getList() == null || mDingDanListBean.getList().size() == 0 || "".equals(mDingDanListBean.getList())) {
                            ll_no_centent.setVisibility(View.VISIBLE);
                            mListView.setVisibility(View.GONE);
                        } else {
                            mListView.setVisibility(View.VISIBLE);
                            ll_no_centent.setVisibility(View.GONE);
                            list_pingjia = mDingDanListBean.getList();
                            mPingjiatListAdapter = new PingjiatListAdapter(context, list_pingjia);
                            mPingjiatListAdapter.setData(list_pingjia);
                            mListView.setAdapter(mPingjiatListAdapter);
                            mPingjiatListAdapter.notifyDataSetChanged();
                        }
                    } else {
                        toast(mDingDanListBean.getMessage());
                    }
                } else {
                    showErrorDialog(context);
                }
            }

            // JSON-array and JSON-object error bodies both end any loading state and show the
            // generic error dialog.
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

            // The string-body failure ends any loading state and shows the timeout dialog instead
            // of the generic error dialog.
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                endFinish();
                showTimeoutDialog(context);
            }
        });
    }

    /**
     * Called from every success and failure callback. It dismisses the dialog if one exists and,
     * only for pull-triggered loads, clears isRefresh and tells the list that the refresh is done.
     */
    private void endFinish() {
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
        }
        // 刷新结束
        if (isRefresh) {
            isRefresh = false;
            mListView.onRefreshComplete();
        }
    }

    @Override
    public void initialData() {
        ll_waiting_pingjia.setOnClickListener(this);
        ll_yell_pingjia.setOnClickListener(this);
        // The first load uses the default comment value "1".
        getData();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Each tab sets the comment filter and highlights itself with blue text and a blue
            // underline. It greys the other tab's text and turns that tab's underline white, then
            // reloads; clicking the tab that is already active reloads as well.
            case R.id.ll_waiting_pingjia:
                comment = "1";
                tv_waiting_pingjia.setTextColor(Color.parseColor("#1b88ee"));
                tv_waiting_pingjia_line.setBackgroundColor(Color.parseColor("#1b88ee"));
                tv_yell_pingjia.setTextColor(Color.parseColor("#999999"));
                tv_yell_pingjia_line.setBackgroundColor(Color.parseColor("#ffffff"));
                getData();
                break;
            case R.id.ll_yell_pingjia:
                comment = "2";
                tv_waiting_pingjia.setTextColor(Color.parseColor("#999999"));
                tv_waiting_pingjia_line.setBackgroundColor(Color.parseColor("#ffffff"));
                tv_yell_pingjia.setTextColor(Color.parseColor("#1b88ee"));
                tv_yell_pingjia_line.setBackgroundColor(Color.parseColor("#1b88ee"));
                getData();
                break;
        }
    }

    @Override
    protected void clickLeft() {
        // The back button closes the screen before the base handler runs.
        finish();
        super.clickLeft();
    }
}
