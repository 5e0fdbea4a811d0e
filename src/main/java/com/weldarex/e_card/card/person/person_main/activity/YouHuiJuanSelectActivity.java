/*
 * Lets the user pick a coupon for a purchase and returns the choice to the calling screen.
 * onCreate reads type, total and flag from the intent and sets up a pull-to-refresh list. The list
 * is filled from coupon data held by the TaskSuccessInfo singleton: the order coupon list when
 * flag is non-empty, otherwise the list for type 1, 2 or 3. A tapped coupon is accepted only when
 * total reaches its coupon_max. Its price and id are then kept in fields, and onBackPressed sends
 * them back with type in the result intent.
 */
package com.weldarex.e_card.card.person.person_main.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.weldarex.e_card.R;
import com.weldarex.e_card.base.BaseActivity;
import com.weldarex.e_card.bean.ActivityBean;
import com.weldarex.e_card.bean.DingDanBean;
import com.weldarex.e_card.bean.DingDanListBean;
import com.weldarex.e_card.bean.GouwucheJiesuanBean;
import com.weldarex.e_card.card.adapter.ActivityYHJListAdapter;
import com.weldarex.e_card.card.adapter.DingDanGouponListAdapter;
import com.weldarex.e_card.card.adapter.JideYHGWListAdapter;
import com.weldarex.e_card.card.adapter.JideYHJListAdapter;
import com.weldarex.e_card.instance.TaskSuccessInfo;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

public class YouHuiJuanSelectActivity extends BaseActivity implements View.OnClickListener{
	private DingDanListBean.Lists.Coupon mCoupon;
	private DingDanGouponListAdapter mDingDanGouponListAdapter;
	private PullToRefreshListView mListView;
	private JideYHJListAdapter mJideYHJListAdapter;
	private ActivityYHJListAdapter mActivityYHJListAdapter;
	private DingDanBean mDingdanBean;
	private ActivityBean mActivityBean;
	private GouwucheJiesuanBean mGouwucheJiesuanBean;
	/**
	 * Set by the pull listener and cleared by endFinish, which then stops the list's refresh
	 * indicator.
	 */
	private boolean isRefresh = false;
	private List<DingDanListBean.Lists.Coupon> list_dingdan = new ArrayList<DingDanListBean.Lists.Coupon>();
	private List<DingDanBean.Coupon> list_jide;
	private List<ActivityBean.Coupon> list_activity;
	private List<GouwucheJiesuanBean.Coupon> list_gouwu;
	private int p = 1;
	private String tag = "";
	private String type = "";
	/**
	 * Stays empty, and cid stays null, until a coupon is accepted; onBackPressed returns whatever
	 * these hold.
	 */
	private String coupon_price = "";
	private JideYHGWListAdapter mGWAdpter;
	private Double total;
	private String cid;
	private String flag;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTransparent(this);
		contentView(R.layout.activity_you_hui_juan_select);
		setIbLeftImg(R.mipmap.back);
		type = getIntent().getStringExtra("type");
		// The amount being paid, parsed from a string extra; each coupon's minimum spend is
		// compared against it on click.
		total = Double.valueOf(getIntent().getStringExtra("total"));
		tag = getIntent().getStringExtra("tag");
		flag = getIntent().getStringExtra("flag");
		// type: 1 订单, 2 活动, 3 购物车
		setTitleName("我的优惠券");
		initialUI();
		initialData();
		initialYHJData();
	}
	@Override
	protected void clickLeft() {
		// Routes the back button through onBackPressed so the result intent is set before the
		// screen closes.
		onBackPressed();
		super.clickLeft();
	}

	@Override
	protected void clickRight() {
		super.clickRight();
	}

	@Override
	public void initialUI() {
		mListView = (PullToRefreshListView) findViewById(R.id.mListView);
			initListView();
	}

	private void initListView() {
		// Only pull-down from the top is enabled, so a pull always reloads and never pages.
		mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
	  init(mListView);
	}

	private void init(PullToRefreshListView mListView) {
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int position,
					long id) {
				// A non-empty flag means initialYHJData filled list_dingdan, so the click is read
				// from that list and the type branches are skipped.
				if (!TextUtils.isEmpty(flag)) {
					// position-1 maps the clicked row to its list index, because the first adapter
					// position is taken by the pull-to-refresh header.
					DingDanListBean.Lists.Coupon coupon = list_dingdan.get(position-1);
					// Worked example: total 80 with coupon_max "100" shows the toast and keeps the
					// screen open; total 120 stores the price and id and returns them at once.
					if (total < Double.valueOf(coupon.getCoupon_max())) {
						toast("优惠券不能使用");
					} else {
						coupon_price = coupon.getCoupon_price();
						cid = coupon.getCoupon_id();
						onBackPressed();
					}
					return;
				}
				if (type.equals("3")){
					// The parsed value is not used. A non-numeric price throws here.
					Double.valueOf(list_gouwu.get(position-1).getCoupon_price());
				}else if(type.equals("1")){
					Double.valueOf(list_jide.get(position-1).getCoupon_price());
				}else if(type.equals("2")){
					Double.valueOf(list_activity.get(position-1).getCoupon_price());
				}
				// The minimum spend is read from list_jide first. If that throws, for example
				// because list_jide is null for type 2 or 3, the catch reads it from the list of
				// the current type instead.
				try {
					Log.e("TAG=", "TAG========"+list_jide.toString());
					Log.e("TAG=", "TAG========"+list_jide.get(position-1).getCoupon_max());
					// For type 1 the parse succeeds, and a total below the minimum only shows a
					// toast.
					Double coupon_max = Double.valueOf(list_jide.get(position-1).getCoupon_max());
					if (total < coupon_max){
						toast("优惠券不能使用");
					}else{
						if ("1".equals(type)) {
							coupon_price = list_jide.get(position-1).getCoupon_price();
							cid = list_jide.get(position-1).getCoupon_id();
						} else if ("2".equals(type)) {
							coupon_price = list_activity.get(position-1).getCoupon_price();
							cid = list_activity.get(position-1).getCoupon_id();
						} else if ("3".equals(type)) {
							coupon_price = list_gouwu.get(position-1).getCoupon_price();
							cid = list_gouwu.get(position-1).getCoupon_id();
						}
						onBackPressed();
					}
				}catch (Exception e){
					// A type other than 3 falls to list_activity here, so type 2 reads its own
					// list.
					Double coupon_max = Double.valueOf("3".equals(type) ? list_gouwu.get(position-1).getCoupon_max() : list_activity.get(position-1).getCoupon_max());
					if (total < coupon_max){
						toast("优惠券不能使用");
					}else{
						if ("1".equals(type)) {
							coupon_price = list_jide.get(position-1).getCoupon_price();
							cid = list_jide.get(position-1).getCoupon_id();
						} else if ("2".equals(type)) {
							coupon_price = list_activity.get(position-1).getCoupon_price();
							cid = list_activity.get(position-1).getCoupon_id();
						} else if ("3".equals(type)) {
							coupon_price = list_gouwu.get(position-1).getCoupon_price();
							cid = list_gouwu.get(position-1).getCoupon_id();
						}
						onBackPressed();
					}
				}
			}
		});
		mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				// Because initialYHJData calls endFinish first, the refresh indicator is stopped
				// right away, and the lists are rebuilt from TaskSuccessInfo's current data.
				isRefresh = true;
				initialYHJData();
			}
		});
	}

	@Override
	public void initialData() {

	}

	private void initialYHJData() {
		// On the first call from onCreate isRefresh is false, so only the progress dialog, if any,
		// is dismissed.
		endFinish();
		try {
			// A null flag throws here, and the catch then loads coupons by type. An empty flag
			// loads nothing.
			if(flag.length()> 0){
				logError("TaskSuccessInfo"+TaskSuccessInfo.getInstance().getGoupon().toString());
				// The same list instance is cleared and refilled, so the click handler always
				// reads what the adapter is showing.
				list_dingdan.clear();
				list_dingdan.addAll(TaskSuccessInfo.getInstance().getGoupon());
				logError("list_dingdan"+list_dingdan.toString());
				// A new adapter is built on each load, and setAdapter replaces the previous one.
				mDingDanGouponListAdapter = new DingDanGouponListAdapter(context,list_dingdan);
				mListView.setAdapter(mDingDanGouponListAdapter);
				mDingDanGouponListAdapter.notifyDataSetChanged();
			}
		}catch(Exception e){
			// The nested catch swallows any failure, such as a missing bean or an unknown type,
			// leaving the list empty rather than closing the screen.
			try {
				if ("1".equals(type)) {
					mDingdanBean = TaskSuccessInfo.getInstance().getmDingDanBean();
					list_jide = mDingdanBean.getCoupon();
					mJideYHJListAdapter = new JideYHJListAdapter(context, list_jide);
					mListView.setAdapter(mJideYHJListAdapter);
					mJideYHJListAdapter.notifyDataSetChanged();
				} else if ("2".equals(type)) {
					mActivityBean = TaskSuccessInfo.getInstance().getmActivityBean();
					list_activity = mActivityBean.getCoupon();
					mActivityYHJListAdapter = new ActivityYHJListAdapter(context, list_activity);
					mListView.setAdapter(mActivityYHJListAdapter);
					mActivityYHJListAdapter.notifyDataSetChanged();
				} else if ("3".equals(type)) {
					mGouwucheJiesuanBean = TaskSuccessInfo.getInstance().getmGouwucheJiesuan();
					list_gouwu = mGouwucheJiesuanBean.getCoupon();
					mGWAdpter = new JideYHGWListAdapter(context, list_gouwu);
					mListView.setAdapter(mGWAdpter);
					mGWAdpter.notifyDataSetChanged();
				}
			}catch (Exception d){}

		}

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
	public void onClick(View v) {
		// No view ids are handled, so clicks routed here do nothing.
		switch (v.getId()) {
			default:
				break;
		}
	}
	/**
	 * Reached both from the back button and after a coupon is accepted, so the caller gets type,
	 * coupon_price and cid either way.
	 */
	@Override
	public void onBackPressed() {
		Intent intent = new Intent();
		intent.putExtra("type",type);
		intent.putExtra("coupon_price",coupon_price);
		intent.putExtra("cid",cid);
		// The result code is always 0. If nothing was accepted, coupon_price is empty and cid
		// null.
		setResult(RESULT_CANCELED,intent);
		super.onBackPressed();
	}
}
