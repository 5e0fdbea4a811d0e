/*
 * Lists the user's ticket records for a chosen period, sent to the server as a state code with the
 * uid. Each of the three buttons sets the state to "1", "2" or "3" and reloads at once, and a pull
 * from the top repeats the request with the current state. Each successful response replaces the
 * list adapter. The progress dialog and the isRefresh flag are shared with endFinish, which every
 * response path calls.
 */
package com.weldarex.e_card.card.jide.main;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.weldarex.e_card.R;
import com.weldarex.e_card.app.App;
import com.weldarex.e_card.base.BaseActivity;
import com.weldarex.e_card.bean.TicketDetailBean;
import com.weldarex.e_card.card.adapter.TicketDetailListAdapter;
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

public class TicketDetialActivity extends BaseActivity implements View.OnClickListener {

	Context context;
	private TicketDetailBean ticketDetailBean;
	private Button btn_one_day;
	private Button btn_one_week;
	private Button btn_one_month;
	private PullToRefreshListView mListView;
	private TicketDetailListAdapter mTicketDetailListAdapter;
	private boolean isRefresh = false;
	private int p = 1;
	private String tag = "";
	private List<TicketDetailBean.Mpmx> list_ticket_list;
	/**
	 * Defaults to "1", so the first load from onCreate matches what btn_one_day requests.
	 */
	private String state = "1";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTransparent(this);
		contentView(R.layout.activity_ticket_detial);
		setIbLeftImg(R.mipmap.back);
		setTitleName("门票明细");
		context = this;
		tag = getIntent().getStringExtra("tag");
		initialUI();
		initialData();
		// Runs after initialUI, so mListView and its refresh listener exist before any response
		// arrives.
		getData();
	}

	@Override
	public void initialUI() {
		btn_one_day = (Button) findViewById(R.id.btn_one_day);
		btn_one_week = (Button) findViewById(R.id.btn_one_week);
		btn_one_month = (Button) findViewById(R.id.btn_one_month);
		mListView = (PullToRefreshListView) this.findViewById(R.id.mListView);
		initListView();
	}

	private void initListView() {
		mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		init(mListView);
	}

	// 事件监听\刷新处理
	private void init(final PullToRefreshListView mListView) {
		// 显示两种刷新样式
		ILoadingLayout startLabels = mListView.getLoadingLayoutProxy(true, false);
		startLabels.setPullLabel("下拉刷新...");
		startLabels.setRefreshingLabel("正在载入...");
		startLabels.setReleaseLabel("放开刷新...");
		ILoadingLayout endLabels = mListView.getLoadingLayoutProxy(false, true);
		endLabels.setPullLabel("上拉刷新...");
		endLabels.setRefreshingLabel("正在载入...");
		endLabels.setReleaseLabel("放开刷新...");
		// Tapping a ticket row does nothing.
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View view, int position, long id) {
			}
		});
		mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				isRefresh = true;
				getData();
			}
		});
	}

	// 请求数据
	private void getData() {
		// The dialog is created and shown only while the inherited field is null; endFinish
		// dismisses it without clearing the field.
		if (mProgressDialog == null) {
			mProgressDialog = new ProgressDialog(context);
			mProgressDialog.setMessage("加载中...");
			mProgressDialog.show();
		}
		RequestParams params = new RequestParams();
		params.put("uid", App.getInstance().getPersonUser().getUid());
		params.put("state", state);
		String url = "https://api.cardservice.example/UserApi/mpmx";
		mAsyncHttpClient.post(context, url, params, new JsonHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject responseObj) {
				super.onSuccess(statusCode, headers, responseObj);
				endFinish();
				// An empty serialized body skips parsing and shows the error dialog.
				if (!TextUtils.isEmpty(responseObj.toString())) {
					ticketDetailBean = new Gson().fromJson(responseObj.toString(), TicketDetailBean.class);
					logError("ticketDetailBean====" + responseObj.toString());
					// A result of "1" is success; "4" hides the list and toasts the message; any
					// other value only toasts, leaving the current rows visible.
					if ("1".equals(ticketDetailBean.getResult())) {
						// 正确
						if (ticketDetailBean.getMpmx() != null && ticketDetailBean.getMpmx().size() != 0
								&& !"".equals(ticketDetailBean.getMpmx())) {
							mListView.setVisibility(View.VISIBLE);
							list_ticket_list = ticketDetailBean.getMpmx();
							// Each response gets a new adapter rather than an update to the old
							// one, so old rows never mix with new ones.
							mTicketDetailListAdapter = new TicketDetailListAdapter(context, list_ticket_list);
							mListView.setAdapter(mTicketDetailListAdapter);
							mTicketDetailListAdapter.notifyDataSetChanged();
						} else {
							mListView.setVisibility(View.GONE);
						}
					} else if ("4".equals(ticketDetailBean.getResult())) {
						mListView.setVisibility(View.GONE);
						toast(ticketDetailBean.getMessage());
					} else {
						toast(ticketDetailBean.getMessage());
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
				// A failure with a plain-string body shows the timeout dialog, while the JSON
				// failure overloads show the error dialog.
				endFinish();
				showTimeoutDialog(context);
			}

		});
	}


	@Override
	public void initialData() {
		btn_one_day.setOnClickListener(this);
		btn_one_week.setOnClickListener(this);
		btn_one_month.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		// Nothing cancels an earlier request, so after quick taps the adapter shows whichever
		// response arrives last.
		switch (view.getId()) {
		case R.id.btn_one_day:
			state = "1";
			getData();
			break;
		case R.id.btn_one_week:
			state = "2";
			getData();
			break;
		case R.id.btn_one_month:
			state = "3";
			getData();
			break;

		default:
			break;
		}
	}

	/**
	 * Called first on every response path, so the dialog and the refresh spinner stop even when
	 * parsing then reports an error.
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
		this.finish();
		super.clickLeft();
	}

	@Override
	public void onBackPressed() {
		Intent intent = new Intent();
		// Back returns RESULT_CANCELED with an empty intent, just as the header button's finish
		// leaves the result cancelled by default.
		setResult(RESULT_CANCELED, intent);
		super.onBackPressed();
	}
}
