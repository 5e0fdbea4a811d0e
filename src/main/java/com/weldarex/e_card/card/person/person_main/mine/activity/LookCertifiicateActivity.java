/*
 * Loads the user's tickets and activities from the mplist endpoint and shows them, newest-first by
 * reversing the server order, in a list that can be pulled down to reload. Tapping an item opens
 * CertificateDetailActivity with that item's id and name. A pull sets isRefresh and reruns
 * initialData. endFinish then dismisses the progress dialog and, only for pulls, ends the refresh
 * spinner.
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
import com.weldarex.e_card.bean.TicketPingZhengBean;
import com.weldarex.e_card.card.adapter.TicketListAdapter;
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

public class LookCertifiicateActivity extends BaseActivity {
	Context context;
	private PullToRefreshListView mListView;
	/**
	 * True only between a pull gesture and the next response, so endFinish calls onRefreshComplete
	 * only for loads a pull started.
	 */
	private boolean isRefresh = false;
	/**
	 * Holds the server list in reverse order; the adapter reads this same list.
	 */
	private List<TicketPingZhengBean.Lists> list_ticket = new ArrayList<TicketPingZhengBean.Lists>();
	private TicketPingZhengBean ticketPingZhengBean;
	private TicketListAdapter mTicketListAdapter;
	private int p = 1;
	private String tag = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTransparent(this);
		contentView(R.layout.activity_look_certifiicate);
		context = this;
		setIbLeftImg(R.mipmap.back);
		setTitleName("门票/活动");
		initialUI();
		initialData();
	}

	@Override
	public void initialUI() {
		mListView = (PullToRefreshListView) findViewById(R.id.mListView);
		initListView();
	}

	private void initListView() {
		// Only the top pull gesture can start a refresh.
		mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		init(mListView);
	}

	private void init(PullToRefreshListView mListView) {
		ILoadingLayout startLabels = mListView.getLoadingLayoutProxy(true, false);
		startLabels.setPullLabel("下拉刷新...");// 刚下拉时，显示的提示
		startLabels.setRefreshingLabel("正在载入...");// 刷新时
		startLabels.setReleaseLabel("放开刷新...");// 拉到一定距离时，显示的提示

		ILoadingLayout endLabels = mListView.getLoadingLayoutProxy(false, true);
		endLabels.setPullLabel("上拉刷新...");// 刚上拉时，显示的提示
		endLabels.setRefreshingLabel("正在载入...");// 刷新时
		endLabels.setReleaseLabel("放开刷新...");// 拉到一定距离时，显示的提示

		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(context, CertificateDetailActivity.class);
				// The code treats position 1 as the first ticket, offsetting the list's header
				// row; tapping position 3 opens list_ticket index 2.
				intent.putExtra("oid", list_ticket.get(position - 1).getId());
				intent.putExtra("name", list_ticket.get(position - 1).getName());

				startActivityForResult(intent, 0);
			}
		});

		mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				isRefresh = true;
				initialData();
			}
		});
	}

	@Override
	public void initialData() {
		// The dialog is created and shown only on the first load. Pull refreshes reuse it without
		// showing it again, so the pull spinner is their only feedback.
		if (mProgressDialog == null) {
			mProgressDialog = new ProgressDialog(context);
			mProgressDialog.setMessage("加载中...");
			mProgressDialog.show();
		}

		RequestParams params = new RequestParams();

		params.put("uid", App.getInstance().getPersonUser().getUid());

		String url = "http://api.sample-host.example/UserApi/mplist";
		mAsyncHttpClient.post(context, url, params, new JsonHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				// Runs before parsing, so the dialog and spinner stop whatever the reply contains.
				endFinish();

				if (!TextUtils.isEmpty(response.toString())) {
					ticketPingZhengBean = new Gson().fromJson(response.toString(), TicketPingZhengBean.class);

					if ("1".equals(ticketPingZhengBean.getResult())) {
						// A missing or empty list hides the whole list view. Old entries stay in
						// list_ticket but are not visible.
						if (ticketPingZhengBean.getList() == null || ticketPingZhengBean.getList().size() == 0
								|| "".equals(ticketPingZhengBean.getList())) {
							mListView.setVisibility(View.GONE);
						} else {
							mListView.setVisibility(View.VISIBLE);
							// Cleared before refilling so a refresh replaces the items instead of
							// appending. The loop copies them backwards, so [A, B, C] becomes [C,
							// B, A].
							list_ticket.clear();
							// 倒序加入列表
							for (int i = ticketPingZhengBean.getList().size() - 1; i >= 0; i--) {
								list_ticket.add(ticketPingZhengBean.getList().get(i));
							}

							if (list_ticket.size() > 0) {
								// Each successful load builds a new adapter over the refilled
								// list.
								mTicketListAdapter = new TicketListAdapter(context, list_ticket);
								mListView.setAdapter(mTicketListAdapter);
								mTicketListAdapter.notifyDataSetChanged();
							}

						}

					} else {
						toast(ticketPingZhengBean.getMessage());
					}

				} else {
					showErrorDialog(context);
				}
			}

			// JSONArray and JSONObject error bodies both end the loading state and show the error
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

			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				// A plain string failure body shows the timeout dialog instead.
				super.onFailure(statusCode, headers, responseString, throwable);
				endFinish();
				showTimeoutDialog(context);
			}
		});
	}

	/**
	 * Shared by every response path, so a failed load also releases the dialog and the pull state.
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
		// Closes the screen before running the base left-button handling.
		finish();
		super.clickLeft();
	}

	@Override
	public void onBackPressed() {
		// Pressing Back reports RESULT_CANCELED to the caller with an empty Intent.
		Intent intent = new Intent();
		// 把返回数据存入Intent
		setResult(RESULT_CANCELED, intent);
		super.onBackPressed();
	}
}
