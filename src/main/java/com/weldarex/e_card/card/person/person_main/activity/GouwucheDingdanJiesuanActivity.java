/*
 * Builds an order-confirmation screen for the first item held in the TaskSuccessInfo singleton. It
 * shows the item list, a quantity stepper, a coupon amount and a payment choice, and keeps a
 * payable total equal to unit price times quantity minus the coupon. Field initialisation already
 * reads the quantity, so that singleton's list must be non-empty before the activity is created.
 * onCreate finds the views, then wires the listeners, then fills the list and the first total. The
 * plus and minus buttons and the coupon result recompute the total from the shared fields num and
 * youhuijuan. Confirming posts the order with the displayed total and, on result "1", opens the
 * order detail screen.
 */
package com.weldarex.e_card.card.person.person_main.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.weldarex.e_card.R;
import com.weldarex.e_card.app.App;
import com.weldarex.e_card.base.BaseActivity;
import com.weldarex.e_card.bean.GouwucheJiesuanBean;
import com.weldarex.e_card.bean.SubmitDIngdan;
import com.weldarex.e_card.card.adapter.GouwucheJiesuanListAdapter;
import com.weldarex.e_card.instance.TaskSuccessInfo;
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

/**
 * 生成订单
 */
public class GouwucheDingdanJiesuanActivity extends BaseActivity implements View.OnClickListener, RadioGroup.OnCheckedChangeListener {

    private Button btn_sure;
    private PullToRefreshListView mListView;
    private LinearLayout rl_dingdan_youhui;
    private RelativeLayout rl_jian;
    private RelativeLayout rl_jia;
    private TextView tv_dingdan_count;
    private TextView tv_youhuijuan;
    private TextView tv_money;

    private RadioGroup rg_select;
    private RadioButton rb_zhifubao;
    private RadioButton rb_weixin;
    private RadioButton rb_yue;
    /**
     * Set by pull-to-refresh so endFinish knows it must stop the refresh animation; endFinish
     * resets it.
     */
    private boolean isRefresh = false;
    private int p = 1;
    private GouwucheJiesuanBean mGouwucheJiesuanBean;

    private List<GouwucheJiesuanBean.Lists> list_gouwuche_jiesuan;
    /**
     * Evaluated during construction, before onCreate, from the first entry's shop_num; an empty
     * list or a non-integer string throws here and the activity never starts.
     */
    private int num = Integer.parseInt(TaskSuccessInfo.getInstance().getmGouwucheJiesuanBean().get(0).getShop_num());
    private String tag = "";
    /**
     * Taken from the launching intent and passed on as the "bid" extra to the detail screen after
     * a successful order.
     */
    private String id;
    private String bid;
    private String uid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTransparent(this);
        contentView(R.layout.activity_gouwuche_dingdan_detail);
        setIbLeftImg(R.mipmap.back);
        setTitleName("订单信息");
        id = getIntent().getStringExtra("id");
        tag = getIntent().getStringExtra("tag");
        // initialUI must run before initData because the listeners and the adapter use the views
        // it looks up; it also shows the starting num in the counter.
        initialUI();
        initData();
    }

    private void initData() {
        logError("data================" + TaskSuccessInfo.getInstance().getmGouwucheJiesuanBean());
        rl_jian.setOnClickListener(this);
        rl_jia.setOnClickListener(this);
        rl_dingdan_youhui.setOnClickListener(this);
        rg_select.setOnCheckedChangeListener(this);
        btn_sure.setOnClickListener(this);
        initialData();
    }

    @Override
    public void initialUI() {
        mListView = (PullToRefreshListView) findViewById(R.id.mListView);
        rl_dingdan_youhui = (LinearLayout) findViewById(R.id.rl_dingdan_youhui);
        rl_jian = (RelativeLayout) findViewById(R.id.rl_jian);
        tv_dingdan_count = (TextView) findViewById(R.id.tv_dingdan_count);
        tv_dingdan_count.setText(num + "");
        rl_jia = (RelativeLayout) findViewById(R.id.rl_jia);
        tv_youhuijuan = (TextView) findViewById(R.id.tv_youhuijuan);
        rg_select = (RadioGroup) findViewById(R.id.rg_select);
        rb_zhifubao = (RadioButton) findViewById(R.id.rb_zhifubao);
        rb_weixin = (RadioButton) findViewById(R.id.rb_weixin);
        rb_yue = (RadioButton) findViewById(R.id.rb_yue);
        tv_money = (TextView) findViewById(R.id.tv_money);
        btn_sure = (Button) findViewById(R.id.btn_sure);
        initListView();
    }

    private void initListView() {
        mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        init(mListView);
    }

    private void init(PullToRefreshListView mListView) {
        // The (true, false) proxy addresses only the header loading layout and (false, true) only
        // the footer; with PULL_FROM_START only the header labels are ever shown.
        ILoadingLayout startLabels = mListView.getLoadingLayoutProxy(true, false);
        startLabels.setPullLabel("下拉刷新...");// 刚下拉时
        startLabels.setRefreshingLabel("正在载入...");// 下拉刷新时
        startLabels.setReleaseLabel("放开刷新...");// 下来达到一定距离时显示

        ILoadingLayout endLabels = mListView.getLoadingLayoutProxy(false, true);
        endLabels.setPullLabel("上拉刷新...");
        endLabels.setRefreshingLabel("正在载入...");
        endLabels.setReleaseLabel("放开刷新...");
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            }
        });
        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // Refresh only rebuilds from the in-memory singleton data, with no network call,
                // so endFinish can complete the refresh immediately.
                isRefresh = true;
                initialData();
                endFinish();
            }
        });
    }

    @Override
    public void initialData() {
        // youhuijuan starts at 0, so before any coupon, price 12.5 with num 3 shows 37.5, printed
        // with Double's default text rather than two decimals.
        double money = (Double.parseDouble(TaskSuccessInfo.getInstance().getmGouwucheJiesuanBean().get(0).getPrice()) * num) - youhuijuan;
        tv_money.setText(money + "");
        // The list rows and the coupon source come from two different getters of the same
        // singleton.
        list_gouwuche_jiesuan = TaskSuccessInfo.getInstance().getmGouwucheJiesuanBean();
        mGouwucheJiesuanBean = TaskSuccessInfo.getInstance().getmGouwucheJiesuan();
        mGouwucheJiesuanListAdapter = new GouwucheJiesuanListAdapter(context, list_gouwuche_jiesuan);
        mListView.setAdapter(mGouwucheJiesuanListAdapter);
        mGouwucheJiesuanListAdapter.notifyDataSetChanged();

        if (mGouwucheJiesuanListAdapter == null)
            return;
        // 按所有条目的高度撑开列表
        int totalHeight = 0;
        for (int i = 0; i < mGouwucheJiesuanListAdapter.getCount(); i++) {
            // Each row is inflated afresh with no recycled view and measured with unspecified
            // specs (0), so its natural height is summed; setting the list height to that sum lets
            // the whole list show inside an outer scroll without scrolling itself.
            View listItem = mGouwucheJiesuanListAdapter.getView(i, null, mListView);

            listItem.measure(0, 0);

            totalHeight += listItem.getMeasuredHeight();
        }

        ViewGroup.LayoutParams params = mListView.getLayoutParams();
        params.height = totalHeight;
        mListView.setLayoutParams(params);
    }

    /**
     * Dismisses the base class's progress dialog if present and, only after a pull refresh, tells
     * the list the refresh is finished; called from the refresh listener and from every network
     * callback.
     */
    private void endFinish() {
        if (mProgressDialog != null)
            mProgressDialog.dismiss();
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

    private GouwucheJiesuanListAdapter mGouwucheJiesuanListAdapter;


    @Override
    public void onClick(View v) {
        // Created up front so both the coupon branch and the network callback can use it; the
        // anonymous handler captures it as effectively final.
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.rl_jia:
                num++;
                tv_dingdan_count.setText(num + "");
                try {
                    // The coupon amount is read back from its text view; if that text is not
                    // numeric the parse fails silently and the previous youhuijuan stays.
                    youhuijuan = Double.parseDouble(tv_youhuijuan.getText().toString().trim());
                } catch (Exception e) {
                }
                price = Double.parseDouble(TaskSuccessInfo.getInstance().getmGouwucheJiesuanBean().get(0).getPrice());
                // Example: price 12.5, num now 3, coupon 5 gives 37.5 - 5 = 32.5, shown as 32.50
                // by the two-decimal format.
                total = price * num - youhuijuan;
                String s1 = String.format("%.2f", total);
                tv_money.setText(s1);
                break;
            case R.id.rl_jian:
                // The quantity never drops below 1; a click at 1 changes nothing.
                if (num > 1) {
                    num--;
                    tv_dingdan_count.setText(num + "");
                    try {
                        youhuijuan = Double.parseDouble(tv_youhuijuan.getText().toString().trim());
                    } catch (Exception e) {
                    }
                    price = Double.parseDouble(TaskSuccessInfo.getInstance().getmGouwucheJiesuanBean().get(0).getPrice());
                    total = price * num - youhuijuan;
                    String s = String.format("%.2f", total);
                    tv_money.setText(s);
                }
                break;
            case R.id.rl_dingdan_youhui:
                try {
                    // A null bean or null coupon list throws and lands in the catch, so both paths
                    // show the same no-coupon toast.
                    if (mGouwucheJiesuanBean.getCoupon().size() > 0) {
                        intent.setClass(context, YouHuiJuanSelectActivity.class);
                        // Type code 3 and the current total text go to the selector; request code
                        // 0 routes its result to the case 0 branch of onActivityResult.
                        intent.putExtra("type", "3");
                        intent.putExtra("total", tv_money.getText().toString());
                        startActivityForResult(intent, 0);
                    } else {
                        toast("没有可以使用的优惠券");
                    }
                } catch (Exception e) {
                    toast("没有可以使用的优惠券");
                }
                break;
            case R.id.btn_sure:
                RequestParams params = new RequestParams();
                params.put("uid", App.getInstance().getPersonUser().getUid());
                // cid stays an empty string unless a coupon result has set it.
                params.put("cid", cid);
                params.put("bid", TaskSuccessInfo.getInstance().getmGouwucheJiesuanBean().get(0).getBid());
                params.put("aid", aid);
                params.put("pay", pay);
                // The total sent is whatever the money view shows, so it matches the last
                // recomputation the user saw.
                params.put("total", tv_money.getText());
                params.put("num", num + "");
                final String url = "https://api.shopapp.example/UserApi/order";
                mAsyncHttpClient.post(context, url, params, new JsonHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                        super.onSuccess(statusCode, headers, response);
                        logError("data===" + response.toString());
                        endFinish();
                        // An empty response text shows the error dialog instead of being parsed.
                        if (!(TextUtils.isEmpty(response.toString()))) {
                            SubmitDIngdan mDingdanShengChengBean = new Gson().fromJson(response.toString(), SubmitDIngdan.class);

                            // Only the result string "1" counts as success; any other value shows
                            // the server's message as a toast.
                            if ("1".equals(mDingdanShengChengBean.getResult())) {
                                intent.setClass(GouwucheDingdanJiesuanActivity.this, DingDanDetailActivity.class);
                                intent.putExtra("bid", id);
                                intent.putExtra("uid", uid);
                                intent.putExtra("bids", bid);
                                intent.putExtra("tag", "3");
                                intent.putExtra("oid", mDingdanShengChengBean.getOid());
                                // Request code 1 has no case in onActivityResult, so whatever the
                                // detail screen returns is ignored here.
                                startActivityForResult(intent, 1);
                            } else {
                                toast(mDingdanShengChengBean.getMessage());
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
                        endFinish();
                        showTimeoutDialog(context);
                    }
                });
                break;
        }
    }

    private double price;
    private double total;
    /**
     * The coupon amount currently subtracted from the total; shared by both stepper branches and
     * onActivityResult.
     */
    private double youhuijuan;
    /**
     * Payment code sent with the order; it stays 3 until the user checks a different button.
     */
    private String pay = "3";

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // The checked button's label text picks the code: the three known labels map to 1, 2 and
        // 3, and any other label leaves pay unchanged.
        int radioButtonId = group.getCheckedRadioButtonId();
        RadioButton rb = (RadioButton) findViewById(radioButtonId);
        if ("支付宝支付".equals(rb.getText().toString().trim())) {
            pay = "1";
        } else if ("微信支付".equals(rb.getText().toString().trim())) {
            pay = "2";
        } else if ("余额支付".equals(rb.getText().toString().trim())) {
            pay = "3";
        }
    }

    /**
     * Coupon id returned by the selector and sent as cid when the order is placed.
     */
    private String cid = "";
    private String aid = "";
    private String type = "";
    private String money = "";

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 0:
                try {
                    // If the selector returns no data or a non-numeric coupon price, the exception
                    // lands in the catch below, which clears the coupon.
                    cid = data.getStringExtra("cid");
                    tv_youhuijuan.setText(data.getStringExtra("coupon_price"));
                    // Recomputes from the bean's own list price rather than the stored price
                    // field; e.g. 12.5 × 3 - 5 = 32.50.
                    Double pricess = Double.parseDouble(mGouwucheJiesuanBean.getList().get(0).getPrice()) * num;
                    Double youhuis = Double.parseDouble(tv_youhuijuan.getText().toString().trim());
                    youhuijuan = youhuis;
                    money = (pricess - youhuis) + "";
                    String s1 = String.format("%.2f", pricess - youhuis);
                    tv_money.setText(s1);
                } catch (Exception e) {
                    // 未选优惠券（返回）：去掉之前的优惠
                    youhuijuan = 0;
                    // The coupon text is reset along with the total because later stepper clicks
                    // reparse this text and must also see 0.
                    tv_youhuijuan.setText("0");
                    tv_money.setText(String.format("%.2f", Double.parseDouble(mGouwucheJiesuanBean.getList().get(0).getPrice()) * num));
                }
                break;

        }

    }
}
