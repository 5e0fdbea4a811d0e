/*
 * Shows the signed-in user's coupons in a pull-to-refresh list, filtered by one of three status
 * tabs. onCreate finds the views, attaches the tab click listeners and then starts the first load.
 * Tapping a tab or pulling the list down calls initialYHJData again, which posts the user id and
 * the current type code and, on reply, rebuilds the adapter from the parsed bean. endFinish is
 * called first by each reply callback; it closes the loading dialog and, only for loads started by
 * a pull, the refresh indicator. The right title button opens a page that shows the coupon usage
 * notes.
 */
package com.weldarex.e_card.card.person.person_main.mine.activity;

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
import com.weldarex.e_card.bean.YouHuiJuanBean;
import com.weldarex.e_card.card.adapter.YHJListAdapter;
import com.weldarex.e_card.card.person.person_main.activity.YouhuijuanShuomingActivity;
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
 * 我的-我的优惠券
 */
public class YouHuiJuanActivity extends BaseActivity implements View.OnClickListener {
    private PullToRefreshListView mListView;

    Context context;

    private YouHuiJuanBean mYouHuiJuanBean;

    /**
     * Set only by the pull-to-refresh listener, so endFinish calls onRefreshComplete only for
     * loads the user started by pulling, and clears the flag again.
     */
    private boolean isRefresh = false;
    private YHJListAdapter mYHJListAdapter;
    /**
     * Holds the rows of the last successful reply; it is cleared and refilled on each success, so
     * a reload replaces the rows and never appends to them.
     */
    private List<YouHuiJuanBean.Lists> list_youhuijuan = new ArrayList<YouHuiJuanBean.Lists>();

    private int p = 1;
    private String tag = "";

    //1未使用，2已使用，3已过期
    private String type = "1";

    private TextView tv_right, tv_weishiyong, tv_yishiyong, tv_yiguoqi;
    private TextView tv_weishiyong_line, tv_yishiyong_line, tv_yiguoqi_line;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTransparent(this);
        contentView(R.layout.activity_you_hui_juan);
        setIbLeftImg(R.mipmap.back);
        context = this;
        tag = getIntent().getStringExtra("tag");
        setTitleName("我的优惠券");
        setRightName("优惠券说明");
        // Order matters: initialUI finds the tab views and the list that initialData and
        // initialYHJData then use, so calling either of those first would dereference null fields.
        initialUI();
        initialData();
        initialYHJData();
    }

    /**
     * 初始化控件
     */
    @Override
    public void initialUI() {
        tv_right = (TextView) findViewById(R.id.tv_right);
        // The right title label gets the same color that onClick uses for the selected tab.
        tv_right.setTextColor(Color.parseColor("#1b88ee"));

        tv_weishiyong = (TextView) findViewById(R.id.tv_weishiyong);
        tv_yishiyong = (TextView) findViewById(R.id.tv_yishiyong);
        tv_yiguoqi = (TextView) findViewById(R.id.tv_yiguoqi);

        tv_weishiyong_line = (TextView) findViewById(R.id.tv_weishiyong_line);
        tv_yishiyong_line = (TextView) findViewById(R.id.tv_yishiyong_line);
        tv_yiguoqi_line = (TextView) findViewById(R.id.tv_yiguoqi_line);

        mListView = (PullToRefreshListView) findViewById(R.id.mListView);

        initListView();
    }

    private void initListView() {
        // 设置下拉刷新
        mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);

        // Sets the loading labels and listeners on the list that initialListView has just put into
        // start-only pull mode.
        init(mListView);
    }

    private void init(PullToRefreshListView mListView) {
        ILoadingLayout startLabels = mListView.getLoadingLayoutProxy(true,
                false);
        startLabels.setPullLabel("下拉刷新...");// 刚下拉时，显示的提示
        startLabels.setRefreshingLabel("正在载入...");// 刷新时
        startLabels.setReleaseLabel("放开刷新...");// 下来达到一定距离时，显示的提示

        // Under PULL_FROM_START only the start-side layout is shown, so these end labels take
        // effect only if the mode is changed to allow pulling from the end.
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
                        // Set before the request so that the reply callback's endFinish knows to
                        // close the pull indicator.
                        isRefresh = true;
                        initialYHJData();
                    }
                });
    }

    /**
     * 优惠劵数据
     */
    private void initialYHJData() {
        // The dialog is built and shown only while the field is null; endFinish dismisses it but
        // leaves the field set, so only the first load of this screen shows it.
        if (mProgressDialog == null) {
            mProgressDialog = new ProgressDialog(context);
            mProgressDialog.setMessage("加载中...");
            mProgressDialog.show();
        }

        RequestParams params = new RequestParams();
        // The server filters by uid plus the current type code, so after tapping the used tab the
        // body carries type=2 for the same uid.
        params.put("uid", App.getInstance().getPersonUser().getUid());
        params.put("type", type);

        String url = "http://api.coupon-app.example/UserApi/ylist";
        mAsyncHttpClient.post(context, url, params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                // Runs before any parsing, so the dialog and the refresh indicator close even when
                // the reply leads to a toast or an error dialog.
                endFinish();
                list_youhuijuan.clear();
                if (!TextUtils.isEmpty(response.toString())) {
                    // Gson maps the whole JSON reply onto the bean; the list rows come from its
                    // ylist field.
                    mYouHuiJuanBean = new Gson().fromJson(response.toString(), YouHuiJuanBean.class);
                    logError("mYouHuiJuanBean" + mYouHuiJuanBean.toString());

                    // Result code 1 shows the list, or hides it when ylist is empty; code 2 hides
                    // it; any other code leaves the list as it was and shows the server message.
                    if ("1".equals(mYouHuiJuanBean.getResult())) {

                        if (mYouHuiJuanBean.getYlist() != null && mYouHuiJuanBean.getYlist().size() != 0 && !"".equals(mYouHuiJuanBean.getYlist())) {
                            mListView.setVisibility(View.VISIBLE);
                            list_youhuijuan.addAll(mYouHuiJuanBean.getYlist());
                            // A new adapter is made and set on every successful load, so no
                            // adapter state carries over between tabs or refreshes.
                            mYHJListAdapter = new YHJListAdapter(context, list_youhuijuan);
                            mYHJListAdapter.setData(list_youhuijuan);
                            mListView.setAdapter(mYHJListAdapter);
                            mYHJListAdapter.notifyDataSetChanged();
                        } else {
                            mListView.setVisibility(View.GONE);
                        }

                    } else if ("2".equals(mYouHuiJuanBean.getResult())) {
                        // Result code 2 only hides the list, with no message, the same as an empty
                        // result code 1.
                        mListView.setVisibility(View.GONE);
                    } else {
                        toast(mYouHuiJuanBean.getMessage());
                    }
                } else {
                    // Reached when the reply object prints as an empty string; the user sees the
                    // generic error dialog.
                    showErrorDialog(context);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONArray errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                // Failures carrying a JSON array or a JSON object both end in the generic error
                // dialog, while the plain-string failure below shows the timeout dialog instead.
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
     * 初始化数据
     */
    @Override
    public void initialData() {
        tv_weishiyong.setOnClickListener(this);
        tv_yishiyong.setOnClickListener(this);
        tv_yiguoqi.setOnClickListener(this);
    }

    /**
     * 关闭加载框和下拉列表
     */
    private void endFinish() {
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
        }

        // Only pull-started loads reset the flag and finish the pull animation; tab and first
        // loads skip this step.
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

        String url = "http://api.coupon-app.example/Public/content/id/1";

        System.out.println("===========================registerHandler 活动详情js url = " + url);

        // The usage page gets its url and title through extras and is started with request code 0.
        Intent intent = new Intent(context, YouhuijuanShuomingActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", "优惠券使用说明");
        startActivityForResult(intent, 0);
        super.clickRight();
    }

    @Override
    public void onClick(View view) {
        // Each tab case stores its type code, marks its own label and underline with the selected
        // color, greys out the other two labels, sets their underlines to white, and then reloads;
        // for example, tapping the expired tab sends type=3.
        switch (view.getId()) {
            case R.id.tv_weishiyong:
                //1未使用，2已使用，3已过期
                type = "1";
                tv_weishiyong.setTextColor(Color.parseColor("#1b88ee"));
                tv_weishiyong_line.setBackgroundColor(Color.parseColor("#1b88ee"));

                tv_yishiyong.setTextColor(Color.parseColor("#999999"));
                tv_yishiyong_line.setBackgroundColor(Color.parseColor("#ffffff"));

                tv_yiguoqi.setTextColor(Color.parseColor("#999999"));
                tv_yiguoqi_line.setBackgroundColor(Color.parseColor("#ffffff"));
                initialYHJData();
                break;
            case R.id.tv_yishiyong:
                type = "2";
                tv_yishiyong.setTextColor(Color.parseColor("#1b88ee"));
                tv_yishiyong_line.setBackgroundColor(Color.parseColor("#1b88ee"));

                tv_weishiyong.setTextColor(Color.parseColor("#999999"));
                tv_weishiyong_line.setBackgroundColor(Color.parseColor("#ffffff"));

                tv_yiguoqi.setTextColor(Color.parseColor("#999999"));
                tv_yiguoqi_line.setBackgroundColor(Color.parseColor("#ffffff"));
                initialYHJData();
                break;
            case R.id.tv_yiguoqi:
                type = "3";
                tv_yiguoqi.setTextColor(Color.parseColor("#1b88ee"));
                tv_yiguoqi_line.setBackgroundColor(Color.parseColor("#1b88ee"));

                tv_weishiyong.setTextColor(Color.parseColor("#999999"));
                tv_weishiyong_line.setBackgroundColor(Color.parseColor("#ffffff"));

                tv_yishiyong.setTextColor(Color.parseColor("#999999"));
                tv_yishiyong_line.setBackgroundColor(Color.parseColor("#ffffff"));
                initialYHJData();
                break;
        }
    }
}
