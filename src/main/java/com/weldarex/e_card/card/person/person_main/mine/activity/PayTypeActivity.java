/*
 * Shows payment-password settings. When opened with the "jide" extra equal to "JiDeMainActivity",
 * it instead becomes a general settings screen with withdrawal-password labels, a logout button
 * and a phone-number row. onCreate reads the extra before initialUI and onClick run, so both can
 * branch on it. Each row opens its own activity, and the set and find rows pass a label text on in
 * the "jide" extra. logout clears the stored user and returns to the login screen.
 */
package com.weldarex.e_card.card.person.person_main.mine.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.weldarex.e_card.R;
import com.weldarex.e_card.app.App;
import com.weldarex.e_card.base.BaseActivity;
import com.weldarex.e_card.card.jide.jide_login.LoginJiDeActivity;
import com.weldarex.e_card.card.jide.main.JiDeMainActivity;
import com.weldarex.e_card.card.jide.main.UpdatePhoneActivity;
import com.weldarex.e_card.helper.SharedPreferencesHelper;
import com.weldarex.e_card.manager.MyActivityManager;
import com.weldarex.e_card.service.SingleSignOnServer;

/**
 * 此处需要区分 支付密码设置 和 用户登出
 *
 */
public class PayTypeActivity extends BaseActivity implements View.OnClickListener
{

	private RelativeLayout rl_set_pay_pwd;// 设置支付密码条目
	private RelativeLayout rl_find_pay_pwd;// 找回支付密码条目
	private RelativeLayout rl_update_pay_pwd;// 修改支付密码条目

	private TextView tv_set_pay_pwd;
	private TextView tv_find_pay_pwd;
	private TextView tv_update_pay_pwd;

	private Button btn_logot;
	private RelativeLayout rl_update_phone;// 修改手机号条目
	
	/**
	 * Null when the extra is absent; every check puts the constant first, so null falls into the
	 * payment-password branch.
	 */
	private String jide = "";// 为JiDeMainActivity时显示提现密码及登出等设置

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setTransparent(this);
		contentView(R.layout.activity_pay_type);
		setIbLeftImg(R.mipmap.back);
		setTitleName("支付设置");
		jide = getIntent().getStringExtra("jide");
		// The later title call wins, so the title shown is chosen by jide.
		if ("JiDeMainActivity".equals(jide))
		{
			setTitleName("设置");
		} else
		{
			setTitleName("支付设置");
		}
		initialUI();
		initialData();
	}

	@Override
	public void initialUI()
	{
		rl_set_pay_pwd = (RelativeLayout) findViewById(R.id.rl_set_pay_pwd);
		rl_find_pay_pwd = (RelativeLayout) findViewById(R.id.rl_find_pay_pwd);
		rl_update_pay_pwd = (RelativeLayout) findViewById(R.id.rl_update_pay_pwd);

		tv_set_pay_pwd = (TextView) findViewById(R.id.tv_set_pay_pwd);
		tv_find_pay_pwd = (TextView) findViewById(R.id.tv_find_pay_pwd);
		tv_update_pay_pwd = (TextView) findViewById(R.id.tv_update_pay_pwd);

		btn_logot = (Button) findViewById(R.id.btn_logot);
		rl_update_phone = (RelativeLayout) findViewById(R.id.rl_update_phone);
		// btn_logot and rl_update_phone are made visible only in this mode; otherwise they keep
		// the layout's visibility, though their listeners are still attached.
		if ("JiDeMainActivity".equals(jide))
		{
			tv_set_pay_pwd.setText("提现密码");
			tv_find_pay_pwd.setText("找回提现密码");
			btn_logot.setVisibility(View.VISIBLE);
			rl_update_phone.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void initialData()
	{
		rl_set_pay_pwd.setOnClickListener(this);
		rl_find_pay_pwd.setOnClickListener(this);
		rl_update_pay_pwd.setOnClickListener(this);
		rl_update_phone.setOnClickListener(this);
		btn_logot.setOnClickListener(this);
	}

	@Override
	public void onClick(View v)
	{
		Intent intent = new Intent();
		switch (v.getId())
		{
			case R.id.btn_logot://退出登录
				logout();
			break;
			case R.id.rl_find_pay_pwd: // 找回支付密码
				intent.setClass(PayTypeActivity.this, FindPayPwdActivity.class);
				// The "jide" extra carries the heading text for the next screen, one for the
				// withdrawal password and one for the payment password.
				if ("JiDeMainActivity".equals(jide))
				{
					intent.putExtra("jide", "找回提现密码");
				} else
				{
					intent.putExtra("jide", "找回支付密码");
				}
				startActivityForResult(intent, 0);
			break;
			case R.id.rl_set_pay_pwd: // 设置支付密码
				intent.setClass(PayTypeActivity.this, SetPayPwdActivity.class);
				if ("JiDeMainActivity".equals(jide))
				{
					intent.putExtra("jide", "设置提现密码");
				} else
				{
					intent.putExtra("jide", "设置支付密码");
				}
				startActivity(intent);
			break;
			case R.id.rl_update_pay_pwd: // 修改支付密码
				intent.setClass(PayTypeActivity.this, UpdatePayPwdActivity.class);
				startActivity(intent);
			break;
			case R.id.rl_update_phone: // 修改手机号
				intent.setClass(PayTypeActivity.this, UpdatePhoneActivity.class);
				startActivity(intent);
			break;
		}
	}

	@Override
	protected void clickLeft()
	{
		finish();
		super.clickLeft();
	}

	@Override
	public void onBackPressed()
	{
		Intent intent = new Intent();
		// Reports RESULT_CANCELED to a caller that started this screen for a result.
		setResult(RESULT_CANCELED, intent);
		super.onBackPressed();
	}

	/**
	 * Clears the in-memory user and base, removes the saved "user" entry and sets "isTS" to true
	 * in both cases. Both branches open LoginJiDeActivity, close every tracked activity except
	 * JiDeMainActivity, finish this one and broadcast "logout". Only when "isLogin" was true does
	 * it also reset that flag and stop SingleSignOnServer.
	 */
	private void logout()
	{
		Intent intent = new Intent();
		App.getInstance().setUser(null);
		App.getInstance().setBase(null);
		SharedPreferencesHelper.remove("user");
		SharedPreferencesHelper.saveBoolean("isTS", true);
		if (SharedPreferencesHelper.getBoolean("isLogin"))
		{
			SharedPreferencesHelper.saveBoolean("isLogin", false);
			intent.setClass(PayTypeActivity.this, LoginJiDeActivity.class);
			startActivity(intent);
			MyActivityManager.getInstance().popAllActivityExceptOne(JiDeMainActivity.class);
			finish();
			stopService(new Intent(PayTypeActivity.this, SingleSignOnServer.class));
			getApplication().sendBroadcast(new Intent("logout"));
		}else
		{
			intent.setClass(PayTypeActivity.this, LoginJiDeActivity.class);
			startActivity(intent);
			MyActivityManager.getInstance().popAllActivityExceptOne(JiDeMainActivity.class);
			finish();
			getApplication().sendBroadcast(new Intent("logout"));
		}
	}
}
