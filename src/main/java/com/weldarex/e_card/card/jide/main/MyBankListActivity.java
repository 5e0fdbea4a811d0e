/*
 * Shows the signed-in user's bank cards, loaded by a POST keyed on uid. A pull from the top of the
 * list repeats the same request. When the caller passes tag "WithdrawActivity", tapping a card
 * returns it as JSON under "result" with RESULT_OK and closes the screen; other callers get no
 * action on tap. The add button opens AddBankActivity for a result, and any RESULT_OK that comes
 * back triggers a fresh load. Every response path calls endFinish, which clears the shared
 * progress dialog and the isRefresh flag.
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
import android.widget.TextView;

import com.weldarex.e_card.R;
import com.weldarex.e_card.app.App;
import com.weldarex.e_card.base.BaseActivity;
import com.weldarex.e_card.base.ReviseBankJson;
import com.weldarex.e_card.card.adapter.BankListAdapter;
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

public class MyBankListActivity extends BaseActivity implements View.OnClickListener {

	private TextView tv_noodler;
	private Button btn_add;
	Context context;
	/**
	 * Only the pull gesture sets this, so endFinish knows to call onRefreshComplete; loads started
	 * from onCreate or onActivityResult leave it false.
	 */
	private boolean isRefresh = false;
	private PullToRefreshListView mListView;
	private int p = 1;
	private ReviseBankJson mReviseBankJson;
	private List<ReviseBankJson.Bank> list_bank;
	/**
	 * Holds the caller's "tag" extra, which may be null when it is absent; the item listener
	 * checks it with TextUtils.isEmpty before comparing.
	 */
	private String tag = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTransparent(this);
		setContentView(R.layout.activity_my_bank_list);
		context = this;
		setIbLeftImg(R.mipmap.back);
		setTitleName("我的银行卡");
		tag = getIntent().getStringExtra("tag");
		initView();
		initDate();
	}

	private void initView() {
		tv_noodler = (TextView) this.findViewById(R.id.tv_noodler);
		mListView = (PullToRefreshListView) this.findViewById(R.id.mListView);
		btn_add = (Button) this.findViewById(R.id.bank_list_btn_add);
		btn_add.setOnClickListener(this);
		initListView();
	}

	@Override
	public void initialUI() {
	}

	@Override
	public void initialData() {
	}

	private void initListView()

	{
		mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		init(mListView);
	}

	private void init(final PullToRefreshListView mListView)

	{
		// 显示两种刷新样式
		ILoadingLayout startLabels = mListView.getLoadingLayoutProxy(true, false);
		startLabels.setPullLabel("下拉刷新...");
		startLabels.setRefreshingLabel("正在载入...");
		startLabels.setReleaseLabel("放开刷新...");
		ILoadingLayout endLabels = mListView.getLoadingLayoutProxy(false, true);
		endLabels.setPullLabel("上拉刷新...");
		endLabels.setRefreshingLabel("正在载入...");
		endLabels.setReleaseLabel("放开刷新...");
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View view, int position, long id) {

				if (!TextUtils.isEmpty(tag) && tag.equals("WithdrawActivity")) {
					Intent intent = new Intent();
					// The subtraction treats position 0 as the pull-to-refresh header row, so
					// tapping the first card (position 1) serializes list_bank.get(0).
					String result = new Gson().toJson(list_bank.get(position - 1));
					intent.putExtra("result", result);
					setResult(RESULT_OK, intent);
					finish();
				}

			}
		});
		// 事件监听
		mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				isRefresh = true;
				initDate();
			}
		});
	}

	private void initDate() {
		// The dialog is built and shown only while the inherited field is null; endFinish
		// dismisses it but does not clear the field.
		if (mProgressDialog == null) {
			mProgressDialog = new ProgressDialog(context);
			mProgressDialog.setMessage("加载中...");
			mProgressDialog.show();
		}
		RequestParams params = new RequestParams();
		params.put("uid", App.getInstance().getPersonUser().getUid());
		String url = "https://api.cardservice.example/";

		System.out.println("=========================== 我的银行卡 url==========" + url);
		System.out.println("=========================== 我的银行卡 params==========" + params.toString());
		mAsyncHttpClient.post(context, url, params, new JsonHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject responseObj) {
				super.onSuccess(statusCode, headers, responseObj);
				endFinish();
				System.out.println("================================ 我的银行卡 response==========" + responseObj.toString());
				// An empty serialized body goes to the error dialog instead of being parsed.
				if (!TextUtils.isEmpty(responseObj.toString())) {

					mReviseBankJson = new Gson().fromJson(responseObj.toString(), ReviseBankJson.class);

					// A result of "1" means success; any other value only toasts the server's
					// message and leaves the current list as it is.
					if ("1".equals(mReviseBankJson.getResult())) {
						// 正确
						if (mReviseBankJson.getLists() != null && mReviseBankJson.getLists().size() != 0
								&& !"".equals(mReviseBankJson.getLists())) {
							tv_noodler.setVisibility(View.GONE);
							mListView.setVisibility(View.VISIBLE);

							list_bank = mReviseBankJson.getLists();
							// Each successful load builds a new adapter, which replaces the
							// previous rows rather than appending to them.
							mListView.setAdapter(new BankListAdapter(context, list_bank));

						} else {
							tv_noodler.setVisibility(View.VISIBLE);
							mListView.setVisibility(View.GONE);
						}
					} else {
						toast(mReviseBankJson.getMessage());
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
				// A failure with a plain-string body logs the status code and body, then shows the
				// timeout dialog instead of the error dialog.
				super.onFailure(statusCode, headers, responseString, throwable);
				System.out.println("============================= 我的银行卡 statusCode==" + statusCode
						+ "==throwable,responseString==" + responseString);
				endFinish();
				showTimeoutDialog(context);

			}

		});
	}

	/**
	 * Runs first on every success and failure, so the dialog and any pull-refresh spinner stop
	 * whatever the outcome.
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
	protected void onResume() {
		super.onResume();

	}

	@Override
	public void onPointerCaptureChanged(boolean hasCapture) {

	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.bank_list_btn_add:
			intent.setClass(context, AddBankActivity.class);
			startActivityForResult(intent, 0);

			break;

		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Reloads on RESULT_OK without checking requestCode; the add screen is the only one
		// started for a result here, with request code 0.
		if (resultCode == RESULT_OK) {
			initDate();
		}
	}

	@Override
	protected void clickLeft() {
		super.clickLeft();
		// Goes through onBackPressed so that the header back button also sets the cancel result.
		onBackPressed();
	}
	@Override
	public void onBackPressed() {
		// Returns RESULT_CANCELED with an empty intent, so a caller waiting for a card finds no
		// "result" extra.
		Intent intent = new Intent();
		setResult(RESULT_CANCELED, intent);
		super.onBackPressed();
	}
}
