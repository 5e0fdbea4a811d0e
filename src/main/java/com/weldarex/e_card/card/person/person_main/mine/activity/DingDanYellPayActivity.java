/*
 * Lists the user's paid orders (olist with state "1") in a pull-to-refresh list, switching to an
 * empty placeholder when none come back. The first load shows a progress dialog. Later pulls reuse
 * initialData with isRefresh set. endFinish, called from every response path, dismisses the dialog
 * and ends the pull animation, so neither stays up after success or failure.
 */
package com.weldarex.e_card.card.person.person_main.mine.activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.weldarex.e_card.R;
import com.weldarex.e_card.app.App;
import com.weldarex.e_card.base.BaseActivity;
import com.weldarex.e_card.bean.DingDanListBean;
import com.weldarex.e_card.card.adapter.DingDanListAdapter;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 已付款的订单
 */
public class DingDanYellPayActivity extends BaseActivity {

    private PullToRefreshListView mListView;
    private LinearLayout ll_no_centent;
    private ImageView iv_no;
    /**
     * True only while a pull-triggered load is in flight; endFinish clears it.
     */
    private boolean isRefresh = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTransparent(this);
        contentView(R.layout.activity_no_pay_ding_dan);
        setIbLeftImg(R.mipmap.back);
        setTitleName("已付款");
        initialUI();
        initialData();
    }

    @Override
    public void initialUI() {
        mListView = (PullToRefreshListView) findViewById(R.id.mListView);
        ll_no_centent = (LinearLayout) findViewById(R.id.ll_no_centent);
        iv_no = (ImageView) findViewById(R.id.iv_no);
        // Pull works only from the top, so the list is reloaded whole.
        mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // Set before initialData so endFinish knows to call onRefreshComplete when this
                // load answers.
                isRefresh = true;
                initialData();
            }
        });
    }

    @Override
    public void initialData() {
        // The dialog is shown only while mProgressDialog is still null; endFinish dismisses it but
        // never clears it, so pull refreshes rely on the pull indicator alone.
        if (mProgressDialog == null) {
            mProgressDialog = new ProgressDialog(context);
            mProgressDialog.setMessage("加载中...");
            mProgressDialog.show();
        }
        RequestParams params = new RequestParams();
        params.put("uid", App.getInstance().getPersonUser().getUid());
        // state "1" selects the paid orders.
        params.put("state", "1");
        mAsyncHttpClient.post(context, "http://api.shop.example/UserApi/olist", params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                // Runs first in every callback, before parsing, so the dialog and pull state end
                // whatever the response holds.
                endFinish();
                DingDanListBean mDingDanListBean = new Gson().fromJson(response.toString(), DingDanListBean.class);
                if ("1".equals(mDingDanListBean.getResult())) {
                    // A null or zero-size list counts as empty, which hides the list and picture
                    // and shows the placeholder; with three orders the list shows and the
                    // placeholder is hidden.
                    boolean empty = mDingDanListBean.getList() == null || mDingDanListBean.getList().size() == 0;
                    mListView.setVisibility(empty ? View.GONE : View.VISIBLE);
                    iv_no.setVisibility(empty ? View.GONE : View.VISIBLE);
                    ll_no_centent.setVisibility(empty ? View.VISIBLE : View.GONE);
                    if (!empty) {
                        // The adapter is replaced only when there are orders; an empty answer
                        // leaves the old adapter behind the hidden list.
                        mListView.setAdapter(new DingDanListAdapter(context, mDingDanListBean.getList()));
                    }
                } else {
                    // A result other than "1" only toasts; visibility stays as it was.
                    toast(mDingDanListBean.getMessage());
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONArray errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                endFinish();
                // JSON error bodies show the error dialog; a text body shows the timeout dialog.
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

    private void endFinish() {
        // Guards the case where no dialog was ever created; dismissing one already dismissed does
        // nothing.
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
