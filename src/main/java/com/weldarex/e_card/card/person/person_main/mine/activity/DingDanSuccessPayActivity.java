/*
 * Lists the user's records fetched with state "3" from the olist endpoint, reusing the layout of
 * the unpaid list, and reloads them on a pull from the top. onCreate builds the views and makes
 * the first request. The pull listener sets isRefresh before calling getData, so endFinish can
 * stop the refresh indicator whichever callback runs. A reply with result "1" installs a new
 * DingDanListAdapter or reveals the empty-state layout. Back navigation returns RESULT_CANCELED to
 * the caller.
 */
package com.weldarex.e_card.card.person.person_main.mine.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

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
 *已完成的订单
 */
public class DingDanSuccessPayActivity extends BaseActivity {
    Context context;

    private PullToRefreshListView mListView;
    private DingDanListAdapter mDingDanListAdapter;
    /**
     * True only while a pull-started request is outstanding; endFinish resets it and completes the
     * refresh.
     */
    private boolean isRefresh = false;
    private DingDanListBean mDingDanListBean;
    private List<DingDanListBean.Lists> list_dingdan=new ArrayList<>();
    private int p =1;
    private String tag="";
    private String state ="0";
    private ImageView iv_no;
    private LinearLayout ll_no_centent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTransparent(this);
        // This screen shares activity_no_pay_ding_dan with DingDanNoPayActivity, so that layout
        // must contain mListView, ll_no_centent and iv_no.
        contentView(R.layout.activity_no_pay_ding_dan);
        context = this;
        setIbLeftImg(R.mipmap.back);
        setTitleName("已完成");
        initialUI();
        initialData();
        getData();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void getData() {
        // The dialog appears only while the base-class field is null. endFinish dismisses it but
        // never clears the field, so later pull refreshes show only the list's spinner.
        if(mProgressDialog==null){
            mProgressDialog= new ProgressDialog(context);
            mProgressDialog.setMessage("加载中...");
            mProgressDialog.show();
        }
        RequestParams params = new RequestParams();
        params.put("uid", App.getInstance().getPersonUser().getUid());
        // State "3" is what separates this list from the unpaid one, which sends "2".
        params.put("state","3");
        String url = "http://api.shop.example/UserApi/olist";
        mAsyncHttpClient.post(context,url,params,new JsonHttpResponseHandler(){
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                endFinish();
                if (!TextUtils.isEmpty(response.toString())){
                    mDingDanListBean = new Gson().fromJson(response.toString(),DingDanListBean.class);
                    logError("========mDingDanListBean===="+mDingDanListBean.toString());
                    // Only result "1" changes the views. Other results show the server message and
                    // leave the previous rows in place.
                    if ("1".equals(mDingDanListBean.getResult())){
                        // A null or empty list switches to ll_no_centent and hides both the list
                        // and iv_no.
                        if(mDingDanListBean.getList() != null && mDingDanListBean.getList().size() != 0 && !"".equals(mDingDanListBean.getList())){
                            mListView.setVisibility(View.VISIBLE);
                            ll_no_centent.setVisibility(View.GONE);
                            iv_no.setVisibility(View.VISIBLE);
                            list_dingdan = mDingDanListBean.getList();
                            // Replacing the adapter on each success means a refresh shows exactly
                            // the latest list, not the old items followed by the new ones.
                            mDingDanListAdapter = new DingDanListAdapter(context,list_dingdan);
                            mListView.setAdapter(mDingDanListAdapter);
                            mDingDanListAdapter.notifyDataSetChanged();
                        }else{
                            ll_no_centent.setVisibility(View.VISIBLE);
                            mListView.setVisibility(View.GONE);
                            iv_no.setVisibility(View.GONE);
                        }
                    }else {
                        toast(mDingDanListBean.getMessage());
                    }
                }else {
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

            // The overload that receives a plain-text body shows the timeout dialog, while the two
            // JSON overloads show the error dialog.
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                endFinish();
                showTimeoutDialog(context);
            }

        });

    }
    /**
     * Each callback calls this method first, so the dialog and, for pull-started loads, the
     * refresh spinner close on success and on failure alike.
     */
    private void endFinish(){
        if(mProgressDialog!=null){
            mProgressDialog.dismiss();
        }
        if(isRefresh){
            isRefresh =false;
            mListView.onRefreshComplete();
        }
    }

    @Override
    public void initialUI() {
        ll_no_centent = findLinearLayoutById(R.id.ll_no_centent);
        iv_no = (ImageView) findViewById(R.id.iv_no);
        mListView = (PullToRefreshListView) findViewById(R.id.mListView);
        mListView.setDividerPadding(5);
        initListView();
    }

    private void initListView() {
        // Only a pull from the top of the list triggers onRefresh.
        mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        init(mListView);
    }
    private void init(PullToRefreshListView mListView) {
        // The (true, false) proxy sets the top header labels and the (false, true) proxy sets the
        // bottom footer labels.
        ILoadingLayout startLabels = mListView
                .getLoadingLayoutProxy(true, false);
        startLabels.setPullLabel("下拉刷新...");// 刚下拉时，显示的提示
        startLabels.setRefreshingLabel("正在载入...");// 刷新时
        startLabels.setReleaseLabel("放开刷新...");// 下来达到一定距离时，显示的提示

        ILoadingLayout endLabels = mListView.getLoadingLayoutProxy(false,
                true);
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
                // Setting the flag before the request lets endFinish tell a pull refresh apart
                // from the first load.
                isRefresh=true;
                getData();
            }
        });
    }

    @Override
    public void initialData() {
    }

    @Override
    protected void clickLeft() {
        // The toolbar back button finishes the screen directly instead of going through
        // onBackPressed.
        finish();
        super.clickLeft();
    }

    @Override
    public void onBackPressed() {
        // An empty intent with RESULT_CANCELED goes back to whichever screen started this one for
        // a result, and the default back handling then closes it.
        Intent intent = new Intent();
        setResult(RESULT_CANCELED, intent);
        super.onBackPressed();
    }

}
