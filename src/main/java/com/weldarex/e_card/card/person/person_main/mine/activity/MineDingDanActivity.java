/*
 * Shows the orders of the user held by App in a pull-to-refresh list, filtered by one of four
 * status tabs. onCreate binds the views, wires the tab clicks, then calls getData once with state
 * "0". Each tab click rewrites state, recolours the tabs and calls getData again, and a pull from
 * the top calls getData with isRefresh set. getData posts the uid and state. Each of its callbacks
 * runs endFinish first, then shows a fresh adapter over the returned list, shows the empty layout,
 * toasts the server message, or shows an error or timeout dialog.
 */
package com.weldarex.e_card.card.person.person_main.mine.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.weldarex.e_card.R;
import com.weldarex.e_card.app.App;
import com.weldarex.e_card.base.BaseActivity;
import com.weldarex.e_card.bean.DingDanListBean;
import com.weldarex.e_card.card.adapter.DingDanListAdapter;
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

/**
 * Implements OnClickListener so onClick handles the four tabs registered in initialData.
 */
public class MineDingDanActivity extends BaseActivity implements View.OnClickListener{
    Context context;

    /**
     * Last parsed response, replaced whenever a non-empty response body is parsed.
     */
    private DingDanListBean mDingDanListBean;
    private DingDanListAdapter mDingDanListAdapter;

    private TextView tv_all_dingdan,tv_weifukuan_dingdan,tv_yifukuan_dingdan,tv_yiwancheng_dingdan;
    private TextView tv_all_dingdan_line,tv_weifukuan_line,tv_yifukuan_line,tv_yiwancheng_line;

    private ImageView iv_no;
    private LinearLayout ll_no_centent;

    private PullToRefreshListView mListView;

    /**
     * Set only by the pull listener, so endFinish knows to collapse the pull header; the first
     * load and tab clicks leave it false.
     */
    private boolean isRefresh = false;
    /**
     * Holds the orders of the last non-empty response. A successful load points it at the parsed
     * bean's list rather than copying into it, and the adapter is built over that same list.
     */
    private List<DingDanListBean.Lists> list_dingdan = new ArrayList<DingDanListBean.Lists>();
    private int p = 1;

    private String tag = "";

    /**
     * Sent unchanged as the state parameter. It keeps its value between requests, so a
     * pull-to-refresh reloads whichever tab was last chosen.
     */
    private String state = "0";//全部
//state 订单状态 0 全部 1 已付款 2 未付款 3 已完成
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTransparent(this);
        // The layout must be set before initialUI looks up views, and initialUI must run before
        // initialData, which attaches listeners to those views; getData then loads the "all" tab.
        contentView(R.layout.activity_mine_ding_dan);
        context = MineDingDanActivity.this;
        setIbLeftImg(R.mipmap.back);
        setTitleName("我的订单");

        initialUI();
        initialData();
        getData();
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    public void initialUI() {
        tv_all_dingdan = (TextView) findViewById(R.id.tv_all_dingdan);//全部订单
        tv_all_dingdan_line = (TextView) findViewById(R.id.tv_all_dingdan_line);//全部订单
        tv_weifukuan_dingdan = (TextView) findViewById(R.id.tv_weifukuan_dingdan);//未付款
        tv_weifukuan_line = (TextView) findViewById(R.id.tv_weifukuan_line);//未付款
        tv_yifukuan_dingdan = (TextView) findViewById(R.id.tv_yifukuan_dingdan);//已付款
        tv_yifukuan_line = (TextView) findViewById(R.id.tv_yifukuan_line);//已付款
        tv_yiwancheng_dingdan = (TextView) findViewById(R.id.tv_yiwancheng_dingdan);//已完成
        tv_yiwancheng_line = (TextView) findViewById(R.id.tv_yiwancheng_line);//已完成

        ll_no_centent = (LinearLayout) findViewById(R.id.ll_no_centent);
        iv_no = (ImageView) findViewById(R.id.iv_no);

        mListView = (PullToRefreshListView) findViewById(R.id.mListView);
        mListView.setDividerPadding(5);
        initListView();
    }

    private void initListView(){
        // Only pulling from the top is enabled, so each refresh reloads the whole list for the
        // current state; nothing here pages through results.
        mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);// 设置下拉刷新模式
        init(mListView);/** 设置刷新标签 */
    }

    /** 设置刷新标签 */
    private void init(PullToRefreshListView mListView) {
        // Labels for the header shown while pulling down from the start of the list.
        ILoadingLayout startLabels = mListView.getLoadingLayoutProxy(true, false);
        startLabels.setPullLabel("下拉刷新...");
        startLabels.setRefreshingLabel("正在载入...");
        startLabels.setReleaseLabel("放开刷新...");

        // These end labels are only seen if the mode is changed to allow pulling from the end.
        ILoadingLayout endLabels = mListView.getLoadingLayoutProxy(false, true);
        endLabels.setPullLabel("上拉刷新...");
        endLabels.setRefreshingLabel("正在载入...");
        endLabels.setReleaseLabel("放开刷新...");

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            }
        });

        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				// Marks this load as a pull so endFinish calls onRefreshComplete; without it the
				// header would stay in its loading state.
				isRefresh = true;
                getData();
			}
		});
    }

    /** 主网数据 */
    private void getData(){
        // A dialog is created and shown only while the field is null; endFinish dismisses it but
        // does not clear the field here.
        if(mProgressDialog==null){
            mProgressDialog = new ProgressDialog(context);
            mProgressDialog.setMessage("加载中...");
            mProgressDialog.show();
        }

        RequestParams params = new RequestParams();
        // The state sent is the code chosen by the last tab click, for example "2" after tapping
        // the unpaid tab.
        params.put("uid", App.getInstance().getPersonUser().getUid());
        params.put("state",state);

        String url = "http://api.orders.example/UserApi/olist";
        System.out.println("========================== state ==========="+state);
        mAsyncHttpClient.post(context, url, params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                // Runs before parsing so the dialog and pull header are cleared on every outcome,
                // including a server-side error result.
                endFinish();
                System.out.println("========================== response ==========="+response.toString());
                if (!TextUtils.isEmpty(response.toString())) {
                    mDingDanListBean = new Gson().fromJson(response.toString(), DingDanListBean.class);
                    // Only a result of "1" counts as success; any other result shows the server's
                    // message as a toast and leaves the list as it was.
                    if ("1".equals(mDingDanListBean.getResult())) {
                        // A null or empty list swaps the list view for the empty layout and also
                        // hides iv_no.
                        if (mDingDanListBean.getList()==null||mDingDanListBean.getList().size()==0||"".equals(mDingDanListBean.getList())) {
                            mListView.setVisibility(View.GONE);
                            ll_no_centent.setVisibility(View.VISIBLE);
                            iv_no.setVisibility(View.GONE);
                        }else{
                            mListView.setVisibility(View.VISIBLE);
                            iv_no.setVisibility(View.VISIBLE);
                            ll_no_centent.setVisibility(View.GONE);
                            // Each success builds a new adapter over the returned list instead of
                            // updating the old one, so the view shows just the latest response for
                            // the current state.
                            list_dingdan = mDingDanListBean.getList();
                            mDingDanListAdapter = new DingDanListAdapter(context, list_dingdan);
                            mListView.setAdapter(mDingDanListAdapter);
                            mDingDanListAdapter.notifyDataSetChanged();
                        }
                    }else {
                        toast(mDingDanListBean.getMessage());
                    }
                }else {
                    showErrorDialog(context);
                }
            }
            // Failures that carry a JSON body, either array or object, show the generic error
            // dialog.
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
            // Failures whose body is a plain string show the timeout dialog instead of the error
            // dialog.
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                endFinish();
                showTimeoutDialog(context);
            }
        });
    }

    /**
     * Called first in every response callback. The dialog is dismissed on each call, while
     * onRefreshComplete is called only for pull-triggered loads, and the flag is reset so a later
     * tab-click load does not touch the header.
     */
    private void endFinish() {
        if (mProgressDialog != null) { mProgressDialog.dismiss(); }
        if (isRefresh) {
            isRefresh = false;
            mListView.onRefreshComplete();
        }
    }

    @Override
    public void initialData() {
        tv_all_dingdan.setOnClickListener(this);
        tv_weifukuan_dingdan.setOnClickListener(this);
        tv_yifukuan_dingdan.setOnClickListener(this);
        tv_yiwancheng_dingdan.setOnClickListener(this);
    }

    @Override
    protected void clickLeft() {
        // The activity is finished before the base class handles the left-button click.
        finish();
        super.clickLeft();
    }

    @Override
    public void onClick(View v) {
        // Each case sets the state code, paints the chosen tab's text and underline blue and the
        // other three grey with white underlines, then reloads. Tab order differs from code order:
        // the unpaid tab sends "2" and the paid tab sends "1".
        switch (v.getId()){
            case R.id.tv_all_dingdan://全部订单
                // This case reloads without clearing list_dingdan, unlike the other three.
                state = "0";//state 订单状态 0 全部 1 已付款 2 未付款 3 已完成
                tv_all_dingdan.setTextColor(Color.parseColor("#1b88ee"));
                tv_all_dingdan_line.setBackgroundColor(Color.parseColor("#1b88ee"));
                tv_weifukuan_dingdan.setTextColor(Color.parseColor("#999999"));
                tv_weifukuan_line.setBackgroundColor(Color.parseColor("#ffffff"));
                tv_yifukuan_dingdan.setTextColor(Color.parseColor("#999999"));
                tv_yifukuan_line.setBackgroundColor(Color.parseColor("#ffffff"));
                tv_yiwancheng_dingdan.setTextColor(Color.parseColor("#999999"));
                tv_yiwancheng_line.setBackgroundColor(Color.parseColor("#ffffff"));
                getData();
                break;
            case R.id.tv_weifukuan_dingdan://未付款
                state = "2";//state 订单状态 0 全部 1 已付款 2 未付款 3 已完成
                tv_all_dingdan.setTextColor(Color.parseColor("#999999"));
                tv_all_dingdan_line.setBackgroundColor(Color.parseColor("#ffffff"));
                tv_weifukuan_dingdan.setTextColor(Color.parseColor("#1b88ee"));
                tv_weifukuan_line.setBackgroundColor(Color.parseColor("#1b88ee"));
                tv_yifukuan_dingdan.setTextColor(Color.parseColor("#999999"));
                tv_yifukuan_line.setBackgroundColor(Color.parseColor("#ffffff"));
                tv_yiwancheng_dingdan.setTextColor(Color.parseColor("#999999"));
                tv_yiwancheng_line.setBackgroundColor(Color.parseColor("#ffffff"));
                // Clears the orders kept from the previous tab before reloading. The list on
                // screen is replaced only if the new response has orders, and an empty result
                // switches to the empty layout.
                list_dingdan.clear();
                getData();
                break;
            case R.id.tv_yifukuan_dingdan://已付款
                state = "1";//state 订单状态 0 全部 1 已付款 2 未付款 3 已完成
                tv_all_dingdan.setTextColor(Color.parseColor("#999999"));
                tv_all_dingdan_line.setBackgroundColor(Color.parseColor("#ffffff"));
                tv_weifukuan_dingdan.setTextColor(Color.parseColor("#999999"));
                tv_weifukuan_line.setBackgroundColor(Color.parseColor("#ffffff"));
                tv_yifukuan_dingdan.setTextColor(Color.parseColor("#1b88ee"));
                tv_yifukuan_line.setBackgroundColor(Color.parseColor("#1b88ee"));
                tv_yiwancheng_dingdan.setTextColor(Color.parseColor("#999999"));
                tv_yiwancheng_line.setBackgroundColor(Color.parseColor("#ffffff"));
                list_dingdan.clear();
                getData();
                break;
            case R.id.tv_yiwancheng_dingdan://已完成
                state = "3";//state 订单状态 0 全部 1 已付款 2 未付款 3 已完成
                tv_all_dingdan.setTextColor(Color.parseColor("#999999"));
                tv_all_dingdan_line.setBackgroundColor(Color.parseColor("#ffffff"));
                tv_weifukuan_dingdan.setTextColor(Color.parseColor("#999999"));
                tv_weifukuan_line.setBackgroundColor(Color.parseColor("#ffffff"));
                tv_yifukuan_dingdan.setTextColor(Color.parseColor("#999999"));
                tv_yifukuan_line.setBackgroundColor(Color.parseColor("#ffffff"));
                tv_yiwancheng_dingdan.setTextColor(Color.parseColor("#1b88ee"));
                tv_yiwancheng_line.setBackgroundColor(Color.parseColor("#1b88ee"));
                list_dingdan.clear();
                getData();
                break;
        }
    }
}
