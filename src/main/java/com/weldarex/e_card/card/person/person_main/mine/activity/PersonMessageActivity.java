/*
 * Shows the signed-in user's messages in a pull-to-refresh list and opens a message's detail
 * screen on tap. Every onResume and every pull-down posts the user's uid to the server's mail
 * endpoint and parses the response into PersonMessageBean. A result of "1" either shows the
 * empty-state layout or replaces the adapter with one over the returned list. endFinish closes the
 * progress dialog and, only for pull-triggered loads, ends the refresh animation. The click
 * listener resolves taps against the last parsed mPersonMessageBean.
 */
package com.weldarex.e_card.card.person.person_main.mine.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.weldarex.e_card.R;
import com.weldarex.e_card.app.App;
import com.weldarex.e_card.base.BaseActivity;
import com.weldarex.e_card.bean.PersonMessageBean;
import com.weldarex.e_card.card.adapter.MessageListAdapter;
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

/*
* 个人消息
* */
public class PersonMessageActivity extends BaseActivity {

	private PersonMessageBean mPersonMessageBean;
	private PullToRefreshListView mListView;
	private MessageListAdapter mMessageListAdapter;
	private List<PersonMessageBean.Lists> list_PersonMessageBean  ;
	private LinearLayout ll_no_centent;
    /**
     * Set to this in onCreate; used for intents, the adapter and dialogs.
     */
    Context context;
	private int p = 1;

	private String tag = "";
	/**
	 * Set only by the pull listener, so endFinish calls onRefreshComplete only for pull-triggered
	 * loads.
	 */
	private boolean isRefresh = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		contentView(R.layout.activity_person_message);
		context = this;
		setIbLeftImg(R.mipmap.back);
		setTitleName("我的消息");
		initialUI();
		initialData();
	}

	 
	@Override
	protected void onResume() {
		super.onResume();
		// Loading here fetches the list on first display and again on each return, for example
		// from the detail screen.
		initialListData();
	}
	
	@Override
	public void initialUI() {
		ll_no_centent = findLinearLayoutById(R.id.ll_no_centent);
		mListView = (PullToRefreshListView) findViewById(R.id.mListView);
		initListView();
	}

	private void initListView() {
		// Only a pull-down from the top triggers a refresh.
		mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		init(mListView);
	}

	private void init(final PullToRefreshListView mListView) {
		ILoadingLayout startLabels = mListView.getLoadingLayoutProxy(true, false);
		startLabels.setPullLabel("下拉刷新..."); // 刚下拉时，显示的提示
		startLabels.setRefreshingLabel("正在载入..."); // 刷新时
		startLabels.setReleaseLabel("放开刷新..."); // 下来达到一定距离时，显示的提示

		ILoadingLayout endLabels = mListView.getLoadingLayoutProxy(false, true);
		endLabels.setPullLabel("上拉刷新..."); // 刚上拉时，显示的提示
		endLabels.setRefreshingLabel("正在载入..."); // 刷新时
		endLabels.setReleaseLabel("放开刷新..."); // 上拉达到一定距离时，显示的提示
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent( context ,MessageDetailActivity.class);
				// The first list position belongs to the pull-to-refresh header, so position - 1
				// is the index into the bean's list.
				intent.putExtra("title", mPersonMessageBean.getList().get(position - 1).getTitle());
				intent.putExtra("id", mPersonMessageBean.getList().get(position - 1).getId());
				startActivityForResult(intent, 0);

			}
		});
		mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				isRefresh = true;
				initialListData();
			}
		});
	}

	private void initialListData() {
		// The dialog is created and shown only while the field is still null; endFinish dismisses
		// it but does not reset the field.
		if (mProgressDialog == null) {
			mProgressDialog = new ProgressDialog(context);
			mProgressDialog.setMessage("加载中...");
			mProgressDialog.show();
		}
		RequestParams params = new RequestParams(); 
		params.put("uid",App.getInstance().getPersonUser().getUid());
		String url = "http://api.host.example/UserApi/mail";
		mAsyncHttpClient.post(context, url, params, new JsonHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				// Runs first in every callback, so the dialog and refresh state are cleared
				// whatever the outcome.
				endFinish();
				if (!TextUtils.isEmpty(response.toString())) {
					mPersonMessageBean = new Gson().fromJson(response.toString(), PersonMessageBean.class);
					logError("mPersonMessageBean===" + mPersonMessageBean.toString());
					
					if("1".equals(mPersonMessageBean.getResult())){
						// A null or empty list hides the list and shows the empty-state layout
						// instead.
						if (mPersonMessageBean.getList() == null || mPersonMessageBean.getList() .size() == 0 || "".equals(mPersonMessageBean.getList())) {
							mListView.setVisibility(View.GONE);
							ll_no_centent.setVisibility(View.VISIBLE);
						} else {
							mListView.setVisibility(View.VISIBLE);
							ll_no_centent.setVisibility(View.GONE);
							list_PersonMessageBean = mPersonMessageBean.getList();
							// A new adapter is built on each load, so the list always reflects the
							// latest response.
							mMessageListAdapter = new MessageListAdapter(context ,	list_PersonMessageBean );
							mListView.setAdapter(mMessageListAdapter);
							mMessageListAdapter.notifyDataSetChanged();
						}
					}else{
						toast(mPersonMessageBean.getMessage());
						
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
				// A failure with a string body is shown as a timeout; failures with JSON bodies
				// are shown as generic errors.
				endFinish();
				showTimeoutDialog(context);
			}
		});
	}

	@Override
	public void initialData() {

	}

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
	public void onBackPressed() {
		Intent intent = new Intent();
		// The caller always receives RESULT_CANCELED.
		setResult(RESULT_CANCELED, intent);
		super.onBackPressed();
	}
 
	@Override
	protected void clickLeft() {
		super.clickLeft();
		// Routes the toolbar back button through onBackPressed so the same result is set.
		onBackPressed();
	}


}
