/*
 * Shows the wallet screen and starts a top-up. Each time the screen resumes, getData posts the
 * user id and fills the avatar, level, name, balance and a list of preset amounts from the reply.
 * The amount to pay lives in tv_need_money. It is set by tapping a list row, by copying the typed
 * amount with the adjust button, or by matching the amount passed in by the caller. The two
 * payment tiles set paymethod. The confirm button calls toPay, which sends the amount and method
 * and, on success, hands the order to WXPayEntryActivity and closes this screen.
 */
package com.weldarex.e_card.card.person.person_main.mine.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.weldarex.e_card.R;
import com.weldarex.e_card.app.App;
import com.weldarex.e_card.base.BaseActivity;
import com.weldarex.e_card.bean.PersonMoney;
import com.weldarex.e_card.bean.ResultBean;
import com.weldarex.e_card.card.adapter.MineMoneyAdapter;
import com.weldarex.e_card.card.person.person_main.activity.YouhuijuanShuomingActivity;
import com.weldarex.e_card.utils.PhoneUtils;
import com.weldarex.e_card.view.MyListView;
import com.weldarex.e_card.widget.CircleImageView;
import com.weldarex.e_card.wxapi.WXPayEntryActivity;
import com.google.gson.Gson;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 我的钱包 -----充值
 *
 */
public class MineMoneyActivity extends BaseActivity implements View.OnClickListener {

	private CircleImageView user_photo;
	private TextView tv_user_name;
	private TextView tv_user_level;
	private TextView tv_today_chongzhi;
	private LinearLayout ll_yue_detail;
	private LinearLayout ll_huiyuan_shuoming;
	private LinearLayout ll_weixin_pay;
	private LinearLayout ll_zfb_pay;
	private Button btn_sure_chongzhi;
	private Button btn_weixin_pay;
	private Button btn_zfb_pay;
	private TextView tv_chongzhiyue;// 充值余额
	private EditText et_chongzhi_yue;// 充值金额
	private TextView tv_need_money;// 需要充值的金额
	/**
	 * Set to "1" by the ll_weixin_pay tile and "2" by the ll_zfb_pay tile in onClick; toPay sends
	 * "1" if no tile was tapped.
	 */
	private String paymethod = "1";
	private ScrollView scrollView;
	private Button btn_chognzhi_sure;
	private MyListView mListView;
	private MineMoneyAdapter mMineMoneyAdapter;

	private PersonMoney mPersonMoney;
	private ResultBean mResultBean;
	/**
	 * Filled from the "money" intent extra in onCreate, so it is null when the caller passes none.
	 * getData compares it with each list row's coupon value to preselect a row.
	 */
	private String ChongMoney = "";// 从上一界面传来的金额


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTransparent(this);
		contentView(R.layout.activity_mine_money);
		setIbLeftImg(R.mipmap.back);
		setTitleName("我的钱包");
		ChongMoney = getIntent().getStringExtra("money");
		initialUI();
		initialData();
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		// Runs on first show and on every return to this screen, so the balance and list are
		// reloaded after the detail or payment screens.
		getData();
	}

	private void getData()
	{
		RequestParams params = new RequestParams();
		params.put("uid", App.getInstance().getPersonUser().getUid());
		String url = "http://api.wallet.example/UserApi/balance";
		mAsyncHttpClient.post(context, url, params, new JsonHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response)
			{
				super.onSuccess(statusCode, headers, response);
				loadFinish();
				if (!TextUtils.isEmpty(response.toString()))
				{
					// Gson maps the whole reply into PersonMoney; only a result of "1" fills the
					// screen, and any other result toasts the server's message.
					mPersonMoney = new Gson().fromJson(response.toString(),
							PersonMoney.class);
					logError("mPersonMoney==========="+mPersonMoney.toString());
					if ("1".equals(mPersonMoney.getResult()))
					{
						try
						{
							// Each display block has its own try, so a missing image, level or
							// name skips only that block. The image path is relative and is
							// appended to the server base.
							if (mPersonMoney.getImage().length() > 0)
							{
								Glide.with(context).load("http://api.wallet.example/" + mPersonMoney.getImage())
										.centerCrop().crossFade().into(user_photo);
							}

						} catch (Exception e)
						{
						}

						try
						{
							// A yhdj of "0" to "3" picks one of four level labels; any other value
							// leaves the label's previous text.
							if ("0".equals(mPersonMoney.getYhdj()))
							{
								tv_user_level.setText("普通用户");
							} else if ("1".equals(mPersonMoney.getYhdj()))
							{
								tv_user_level.setText("金牌");
							} else if ("2".equals(mPersonMoney.getYhdj()))
							{
								tv_user_level.setText("白金");
							} else if ("3".equals(mPersonMoney.getYhdj()))
							{
								tv_user_level.setText("钻石");
							}
						} catch (Exception e)
						{
						}

						try
						{
							// An empty name falls back to a name built from the stored phone
							// number by PhoneUtils. If getName throws, for example on a null name,
							// the catch uses the same fallback.
							if (mPersonMoney.getName().isEmpty())
							{
								String phone = App.getInstance().getPhone();
								tv_user_name.setText(PhoneUtils.getPhoneName(phone));
							} else
							{
								tv_user_name.setText(mPersonMoney.getName());

							}
						} catch (Exception e)
						{
							System.out.println("===========toString=========="
									+ App.getInstance().getPersonUser().toString());
							String phone = App.getInstance().getPhone();
							tv_user_name.setText(PhoneUtils.getPhoneName(phone));
						}

						tv_chongzhiyue.setText(mPersonMoney.getZhye());
						tv_today_chongzhi.setText(mPersonMoney.getJrcz());
						// The list field and the adapter are replaced on every successful reply,
						// so a row selected earlier by tapping does not carry over.
						list_money = mPersonMoney.getList();
						mMineMoneyAdapter = new MineMoneyAdapter(context, list_money);
						mListView.setAdapter(mMineMoneyAdapter);
						mMineMoneyAdapter.notifyDataSetChanged();
						// Selects the row whose coupon equals ChongMoney and shows that amount as
						// both the balance text and the amount to pay. With several matches, the
						// last one wins. A null ChongMoney throws in equals, and the empty catch
						// leaves no row selected.
						try {
							for (int i = 0; i < list_money.size(); i++) {
								if (ChongMoney.equals(list_money.get(i).getCoupon())) {
									mMineMoneyAdapter.setSelectedPosition(i);
									mMineMoneyAdapter.notifyDataSetChanged();
									tv_chongzhiyue.setText(ChongMoney);
									tv_need_money.setText(ChongMoney);
								}
							}
						}catch (Exception e){

						}
					} else
					{
						Toast.makeText(context, mPersonMoney.getMessage(), Toast.LENGTH_SHORT).show();
					}
				} else
				{
					showErrorDialog(context);
				}
			}

			// Failures that come with a JSON body, or with none, end the load and show the generic
			// error dialog.
			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable,
					JSONArray errorResponse)
			{
				super.onFailure(statusCode, headers, throwable, errorResponse);
				loadFinish();
				showErrorDialog(context);
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable,
					JSONObject errorResponse)
			{
				super.onFailure(statusCode, headers, throwable, errorResponse);
				loadFinish();
				showErrorDialog(context);
			}

			// Receives the raw reply text instead of JSON; this handler shows the timeout dialog
			// rather than the error dialog.
			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString,
					Throwable throwable)
			{
				super.onFailure(statusCode, headers, responseString, throwable);
				loadFinish();
				showTimeoutDialog(context);
			}

		});
	}

	/**
	 * Holds the preset amount rows from the last successful getData; each reply replaces the list
	 * rather than appending to it.
	 */
	private List<PersonMoney.Lists> list_money = new ArrayList<PersonMoney.Lists>();

	@Override
	public void initialUI() {
		user_photo = (CircleImageView) findViewById(R.id.user_photo);
		tv_user_name = (TextView) findViewById(R.id.tv_user_name);
		tv_user_level = (TextView) findViewById(R.id.tv_user_level);
		tv_chongzhiyue = (TextView) findViewById(R.id.tv_chongzhiyue);
		tv_today_chongzhi = (TextView) findViewById(R.id.tv_today_chongzhi);

		ll_yue_detail = (LinearLayout) findViewById(R.id.ll_yue_detail);
		et_chongzhi_yue = (EditText) this.findViewById(R.id.et_chongzhi_yue);

		ll_huiyuan_shuoming = (LinearLayout) findViewById(R.id.ll_huiyuan_shuoming);

		tv_need_money = (TextView) this.findViewById(R.id.tv_need_money);

		ll_weixin_pay = (LinearLayout) findViewById(R.id.ll_weixin_pay);

		ll_zfb_pay = (LinearLayout) findViewById(R.id.ll_zfb_pay);

		btn_weixin_pay = (Button) this.findViewById(R.id.btn_weixin_pay);
		btn_zfb_pay = (Button) this.findViewById(R.id.btn_zfb_pay);
		btn_sure_chongzhi = (Button) findViewById(R.id.btn_sure_chongzhi);
		btn_chognzhi_sure = (Button) findViewById(R.id.btn_chognzhi_sure);
		mListView = (MyListView) findViewById(R.id.mListView);
		scrollView = (ScrollView) findViewById(R.id.scrollView);

	}

	@Override
	public void initialData() {
		ll_yue_detail.setOnClickListener(this);
		ll_huiyuan_shuoming.setOnClickListener(this);
		ll_weixin_pay.setOnClickListener(this);
		ll_zfb_pay.setOnClickListener(this);
		btn_sure_chongzhi.setOnClickListener(this);
		btn_chognzhi_sure.setOnClickListener(this);
		mListView.requestFocus();
		// Tapping a row marks it selected and copies that row's money value, not its coupon, into
		// tv_need_money. Rows appear only after getData succeeds, because the adapter is created
		// there.
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				mMineMoneyAdapter.setSelectedPosition(position);
				mMineMoneyAdapter.notifyDataSetChanged();
				tv_need_money.setText(mPersonMoney.getList().get(position).getMoney());
			}
		});
	}

	/**
	 * Posts uid, the displayed text of tv_need_money as the amount, and paymethod. The amount is
	 * whatever the last row tap, adjust button or ChongMoney match put there.
	 */
	private void toPay() {
		if (mProgressDialog == null)
		{
			mProgressDialog = new ProgressDialog(context);
			mProgressDialog.setMessage("加载中...");
		}
		RequestParams params = new RequestParams();
		params.put("uid", App.getInstance().getPersonUser().getUid());
		params.put("money", tv_need_money.getText().toString());
		params.put("method", paymethod);

		System.out.println("===========================我的订单 去支付url = "
				+ "https://api.wallet.example/UserApi/czmoney");
		System.out.println("===========================我的订单 去支付params = "
				+ params.toString());

		mAsyncHttpClient.post(context, "https://api.wallet.example/UserApi/czmoney", params,
				new JsonHttpResponseHandler() {

					@Override
					public void onSuccess(int statusCode, Header[] headers, JSONObject response)
					{
						super.onSuccess(statusCode, headers, response);
						loadFinish();
						System.out.println("===========================我的订单 去支付 response = "
								+ response.toString());
						if (!TextUtils.isEmpty(response.toString())) {
							mResultBean = new Gson().fromJson(response.toString(),
									ResultBean.class);
							// On result "1", hands the server's order fields and the chosen
							// paymethod to WXPayEntryActivity, tagged with this class name. The
							// order fields are money as totalprice, code as orderno, url, title,
							// discription, oid and name. This screen then finishes, so Back does
							// not return here.
							if (mResultBean.getResult().equals("1")) {
								Intent intent = new Intent(context,
										WXPayEntryActivity.class);
								intent.putExtra("paymethod", paymethod);
								intent.putExtra("tag", "MineMoneyActivity");
								intent.putExtra("totalprice", mResultBean.getMoney());
								intent.putExtra("orderno", mResultBean.getCode());
								intent.putExtra("url",mResultBean.getUrl());
								intent.putExtra("title",mResultBean.getTitle());
								intent.putExtra("discription",mResultBean.getDiscription());
								intent.putExtra("oid",mResultBean.getOid());
								intent.putExtra("name",mResultBean.getName());
								startActivity(intent);
								finish();
							} else {
								// Any other result shows the server's message and keeps the screen
								// open for another try.
								toast(mResultBean.getMessage());
							}
						} else {
							showErrorDialog(context);
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							Throwable throwable, JSONObject errorResponse)
					{
						super.onFailure(statusCode, headers, throwable,
								errorResponse);
						loadFinish();
						showErrorDialog(context);
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							String responseString, Throwable throwable)
					{
						super.onFailure(statusCode, headers, responseString, throwable);
						System.out.println("===========================throwable ,responseString ="
								+ "  "
								+ responseString
								+ "===statusCode===="
								+ statusCode);
						loadFinish();
						showTimeoutDialog(context);
					}
				});
	}

	@Override
	public void onClick(View v)
	{
		Intent intent = new Intent();
		switch (v.getId())
		{
			// Copies the typed amount into tv_need_money, overriding a row selection; the list
			// highlight stays on the previously selected row.
			case R.id.btn_chognzhi_sure://金额微调
				String money = et_chongzhi_yue.getText().toString();
				tv_need_money.setText(money);
				break;
			case R.id.ll_yue_detail: // 我的钱包明细
				intent.setClass(context, YuEDetailActivity.class);
				startActivityForResult(intent, 0);
				break;
			case R.id.ll_huiyuan_shuoming: // 会员说明
				String url = "http://api.wallet.example/Public/content/id/2";
				System.out.println("===========================registerHandler  url = "
						+ url);
				Intent intent1 = new Intent(context,
						YouhuijuanShuomingActivity.class);
				intent1.putExtra("url", url);
				intent1.putExtra("title", "会员说明");
				startActivityForResult(intent1, 0);
				break;
			case R.id.ll_weixin_pay: // 微信支付
				// The visible button marks the chosen method; after either tile is tapped, exactly
				// one of the two buttons is visible.
				paymethod = "1";
				btn_weixin_pay.setVisibility(View.VISIBLE);
				btn_zfb_pay.setVisibility(View.GONE);
				break;
			case R.id.ll_zfb_pay: // 支付宝支付
				paymethod = "2";
				btn_weixin_pay.setVisibility(View.GONE);
				btn_zfb_pay.setVisibility(View.VISIBLE);
				break;
			case R.id.btn_sure_chongzhi: // 确认充值
				toPay();
				break;
		}
	}

	@Override
	protected void clickLeft()
	{
		finish();
		super.clickLeft();
	}
}
