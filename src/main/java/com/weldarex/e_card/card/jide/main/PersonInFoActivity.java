/*
 * Acts as a hub screen: each row opens its own screen for real name, phone, bank cards, base info
 * or the contract. btn_issue hides the info panel and the three header views and shows the
 * rl_issue overlay with two publishing entries; iv_issue_close reverses this. All screens are
 * started with startActivity, and no result is read back.
 */
package com.weldarex.e_card.card.jide.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.weldarex.e_card.R;
import com.weldarex.e_card.app.App;
import com.weldarex.e_card.base.BaseActivity;
import com.weldarex.e_card.card.person.person_main.activity.YouhuijuanShuomingActivity;

public class PersonInFoActivity extends BaseActivity implements View.OnClickListener {

	private Button btn_issue;
	private RelativeLayout rl_issue;
	private LinearLayout ll_issue_jdie;
	private LinearLayout ll_issue_activity;
	private ImageView iv_issue_close;
	private LinearLayout ll_person_info;
	/**
	 * These header views are looked up here only so the issue overlay can hide them and restore
	 * them later.
	 */
	private ImageView ib_left;
	private TextView tv_center;
	private TextView tv_right;
	private LinearLayout ll_real_name;
	private LinearLayout ll_phone;
	private LinearLayout ll_jide_info;
	private LinearLayout ll_bank_account;
	private LinearLayout ll_contract;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setTransparent(this);
		contentView(R.layout.activity_person_in_fo2);
		setIbLeftImg(R.mipmap.back);
		setTitleName("申请成为基地");
		initialUI();
		initialData();
	}

	@Override
	public void initialUI() {
		ll_real_name = (LinearLayout) findViewById(R.id.ll_real_name);
		ll_phone = (LinearLayout) findViewById(R.id.ll_phone);
		ll_jide_info = (LinearLayout) findViewById(R.id.ll_jide_info);
		ll_bank_account = (LinearLayout) findViewById(R.id.ll_bank_account);
		ll_contract = (LinearLayout) findViewById(R.id.ll_contract);

		btn_issue = (Button) findViewById(R.id.btn_issue);
		rl_issue = (RelativeLayout) findViewById(R.id.rl_issue);
		ll_issue_jdie = (LinearLayout) findViewById(R.id.ll_issue_jdie);
		ll_issue_activity = (LinearLayout) findViewById(R.id.ll_issue_activity);
		iv_issue_close = (ImageView) findViewById(R.id.iv_issue_close);
		ll_person_info = (LinearLayout) findViewById(R.id.ll_person_info);
		ib_left = (ImageView) findViewById(R.id.ib_left);
		tv_center = (TextView) findViewById(R.id.tv_center);
		tv_right = (TextView) findViewById(R.id.tv_right);
	}

	@Override
	public void initialData() {
		ll_phone.setOnClickListener(this);
		ll_real_name.setOnClickListener(this);
		ll_jide_info.setOnClickListener(this);
		ll_bank_account.setOnClickListener(this);
		ll_contract.setOnClickListener(this);

		btn_issue.setOnClickListener(this);
		ll_issue_jdie.setOnClickListener(this);
		ll_issue_activity.setOnClickListener(this);
		iv_issue_close.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		Intent intent = new Intent();
		switch (view.getId()) {
		case R.id.btn_issue:
			// The btn_issue and iv_issue_close cases set the same five views to opposite states,
			// so a change to one case must be mirrored in the other.
			ll_person_info.setVisibility(View.GONE);
			rl_issue.setVisibility(View.VISIBLE);
			ib_left.setVisibility(View.GONE);
			tv_right.setVisibility(View.GONE);
			tv_center.setVisibility(View.GONE);
			break;
		case R.id.iv_issue_close:
			ll_person_info.setVisibility(View.VISIBLE);
			rl_issue.setVisibility(View.GONE);
			ib_left.setVisibility(View.VISIBLE);
			tv_right.setVisibility(View.VISIBLE);
			tv_center.setVisibility(View.VISIBLE);
			break;
		case R.id.ll_issue_jdie:
			intent.setClass(this, IssueJiDeActivity.class);
			startActivity(intent);
			break;
		case R.id.ll_issue_activity:
			intent.setClass(this, IssueActivityActivity.class);
			startActivity(intent);
			break;
		case R.id.ll_real_name:
			intent.setClass(this, JideRealNameActivity.class);
			startActivity(intent);
			break;
		case R.id.ll_phone:
			intent.setClass(this, UpdatePhoneActivity.class);
			startActivity(intent);
			break;
		case R.id.ll_bank_account:
			// The bank list is opened without a "tag" extra, so tapping a card there does nothing.
			intent.setClass(this, MyBankListActivity.class);
			startActivity(intent);
			break;
		case R.id.ll_jide_info:
			// App.getBase() "0" opens the create screen, and "1" opens the edit screen with the
			// "bid" extra from App.getBids(); any other value, including null, does nothing.
			if ("0".equals(App.getInstance().getBase())) {
				intent.setClass(this, IssueJiDeActivity.class);
				startActivity(intent);
			} else if ("1".equals(App.getInstance().getBase())) {
				intent.setClass(this, EditJiDeActivity.class);
				intent.putExtra("bid", App.getInstance().getBids());
				startActivity(intent);
			}
			break;
		case R.id.ll_contract:
			intent.setClass(this, YouhuijuanShuomingActivity.class);
			// Opens the viewer activity with a fixed PDF address under "url" and a title under
			// "title".
			intent.putExtra("url", "http://api.service.example/Upload/hzxy.pdf");
			intent.putExtra("title", "合同");
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	@Override
	protected void clickLeft() {
		this.finish();
		super.clickLeft();
	}

	// back
	@Override
	public void onBackPressed() {
		Intent intent = new Intent();
		// Back returns RESULT_CANCELED with an empty intent.
		setResult(RESULT_CANCELED, intent);
		super.onBackPressed();
	}

}
