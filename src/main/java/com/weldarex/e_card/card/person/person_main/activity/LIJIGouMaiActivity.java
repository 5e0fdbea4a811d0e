/*
 * Shows an order confirmation screen for a base or activity purchase, where the user adjusts
 * quantity, picks a coupon and payment method, then either submits a new order or opens an
 * existing one. Item details come from intent extras when flag is longer than one character and
 * uid_list is "1" or "2". If that path throws, they come from beans held in the TaskSuccessInfo
 * singleton, chosen by type. The fields price, num, youhuijuan and money carry the running total:
 * each quantity change or coupon result recomputes price * num minus the coupon, and onResume
 * rewrites tv_total from money. Coupon choice goes through YouHuiJuanSelectActivity with request
 * code 0, and its result feeds cid, type and the total that the confirm button posts.
 */
package com.weldarex.e_card.card.person.person_main.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.weldarex.e_card.R;
import com.weldarex.e_card.app.App;
import com.weldarex.e_card.base.BaseActivity;
import com.weldarex.e_card.bean.ActivityBean;
import com.weldarex.e_card.bean.DingDanBean;
import com.weldarex.e_card.bean.SubmitDIngdan;
import com.weldarex.e_card.instance.TaskSuccessInfo;
import com.weldarex.e_card.view.DateUtil;
import com.google.gson.Gson;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * onClick serves the minus, plus, coupon row and confirm views, and onCheckedChanged maps the
 * payment radio group to the pay code.
 */
public class LIJIGouMaiActivity extends BaseActivity implements
        View.OnClickListener, RadioGroup.OnCheckedChangeListener {
    /**
     * Stored in the singleton as the order id, and sent to the detail screen under the "bid" key
     * after a new order succeeds.
     */
    private String id;
    private String uid;
    /**
     * Replaced by the bean's bid in getDatas for type "1"; posted as "bid" when type is "1".
     */
    private String bid;
    private ImageView iv_dingdan_picture;
    private TextView tv_dingdan_name;
    private TextView tv_dingdan_date;
    private TextView tv_dingdan_address;
    private RelativeLayout rl_jian;
    private TextView tv_dingdan_count;
    private RelativeLayout rl_jia;
    private LinearLayout rl_dingdan_youhui;
    private TextView tv_youhuijuan;
    private RadioGroup rg_select;
    private RadioButton rb_zhifubao;
    private RadioButton rb_weixin;
    private RadioButton rb_yue;
    private TextView tv_total;
    private Button btn_sure;
    /**
     * 订单的详情数据
     */
    private DingDanBean mDingdanBean;
    /**
     * 活动的详情数据
     */
    private ActivityBean mActivityBean;
    /**
     * Server reply to the order POST; a result of "1" means the order was created and carries the
     * new oid.
     */
    private SubmitDIngdan mDingdanShengChengBean;
    /**
     * Quantity; the minus button keeps it at 1 or more, and the extras path replaces it with
     * name_num.
     */
    private int num = 1;
    private String pay = "3"; //1:支付宝  2:微信支付  3:余额支付

    private String aid = ""; //活动Aid
    /**
     * "1" selects base data and the bid parameter, "2" selects activity data and the aid
     * parameter; a coupon result can replace it.
     */
    private String type = "";
    /**
     * Unit price parsed from the extras or the bean; stays 0.0 if parsing fails.
     */
    private double price;
    /**
     * Last total as text, which onResume reformats into tv_total; empty until a total is computed
     * on the extras path, a quantity change or a coupon result.
     */
    private String money = "";
    /**
     * Only its length matters here: more than one character selects the extras path in initialData
     * and the singleton coupon list in onClick.
     */
    private String flag = "";
    /**
     * Chooses between two extras branches that currently fill the screen identically.
     */
    private String uid_list = null;
    private String name_list;
    private String name_start;
    private String name_end;
    private String name_Image;
    private String name_address;
    private String name_num;
    private String name_price;
    private String cid = ""; //优惠券cid
    private double total;
    /**
     * Last coupon amount that parsed; it keeps its previous value when the coupon text is not a
     * number.
     */
    private double youhuijuan;

    /**
     * Existing order id, used only when newOrder is false.
     */
    private String oid;
    /**
     * Defaults to true when the extra is absent, so only callers passing false skip the order
     * request.
     */
    private boolean newOrder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTransparent(this);
        contentView(R.layout.activity_lijigou_mai);
        setTransparent(this);

        id = getIntent().getStringExtra("id");
        uid = getIntent().getStringExtra("uid");
        bid = getIntent().getStringExtra("bid");
        aid = getIntent().getStringExtra("aid");
        type = getIntent().getStringExtra("type");
        oid = getIntent().getStringExtra("oid");
        newOrder = getIntent().getBooleanExtra("newOrder", true);
        //获取当前订单的基地ID
        TaskSuccessInfo.getInstance().setDingdanId(id);
        TaskSuccessInfo.getInstance().setDingdanBid(bid);
        flag = this.getIntent().getStringExtra("flag");
        name_list = this.getIntent().getStringExtra("name_list");
        name_start = this.getIntent().getStringExtra("name_start");
        name_end = this.getIntent().getStringExtra("name_end");
        name_Image = this.getIntent().getStringExtra("name_Image");
        name_address = this.getIntent().getStringExtra("name_address");
        name_num = this.getIntent().getStringExtra("name_num");
        name_price = this.getIntent().getStringExtra("name_price");
        uid_list = getIntent().getStringExtra("uid_list");

        //注册返回的键
        setIbLeftImg(R.mipmap.back);
        setTitleName("订单信息");
        // initialUI must run first, because initialData attaches listeners to and writes into the
        // views it looks up.
        initialUI();
        initialData();
    }

    @Override
    public void initialUI() {
        iv_dingdan_picture = (ImageView) findViewById(R.id.iv_dingdan_picture);
        tv_dingdan_name = (TextView) findViewById(R.id.tv_dingdan_name);
        tv_dingdan_date = (TextView) findViewById(R.id.tv_dingdan_date);
        tv_dingdan_address = (TextView) findViewById(R.id.tv_dingdan_address);
        rl_jian = (RelativeLayout) findViewById(R.id.rl_jian);
        tv_dingdan_count = (TextView) findViewById(R.id.tv_dingdan_count);
        rl_jia = (RelativeLayout) findViewById(R.id.rl_jia);
        rl_dingdan_youhui = (LinearLayout) findViewById(R.id.rl_dingdan_youhui);
        tv_youhuijuan = (TextView) findViewById(R.id.tv_youhuijuan);
        rg_select = (RadioGroup) findViewById(R.id.rg_select);
        rb_zhifubao = (RadioButton) findViewById(R.id.rb_zhifubao);
        rb_weixin = (RadioButton) findViewById(R.id.rb_weixin);
        rb_yue = (RadioButton) findViewById(R.id.rb_yue);
        tv_total = (TextView) findViewById(R.id.tv_total);
        btn_sure = (Button) findViewById(R.id.btn_sure);
    }

    @Override
    public void initialData() {
        rl_jian.setOnClickListener(this);
        rl_jia.setOnClickListener(this);
        rl_dingdan_youhui.setOnClickListener(this);
        rg_select.setOnCheckedChangeListener(this);
        btn_sure.setOnClickListener(this);
        try {
            // A null flag throws here and lands in the catch, which loads from the singleton beans
            // instead; a flag of one character or less fills nothing.
            if (flag.length() > 1) {
                if ("1".equals(uid_list)) {
                    Glide.with(context)
                            .load("http://api.service.example/" + name_Image)
                            .centerCrop()
                            .crossFade()
                            .into(iv_dingdan_picture);
                    String start = DateUtil.timeStamp2Date(name_start, "MM-dd");
                    String end = DateUtil.timeStamp2Date(name_end, "MM-dd");
                    tv_dingdan_date.setText(start + "-" + end);
                    tv_dingdan_address.setText(name_address);
                    tv_dingdan_name.setText(name_list);
                    tv_dingdan_count.setText(name_num);
                    // Example: name_price "12.5" and name_num "2" give 25.00; a non-numeric value
                    // throws and falls back to getDatas.
                    price = Double.parseDouble(name_price);
                    // num is read back from the count view, so it equals name_num.
                    num = Integer.parseInt(tv_dingdan_count.getText().toString());
                    double prices = price * num;
                    String s1 = String.format("%.2f", prices);
                    tv_total.setText(s1);
                    // Keeps the formatted total so onResume shows the same value.
                    money = tv_total.getText().toString();
                } else if ("2".equals(uid_list)) {
                    Glide.with(context)
                            .load("http://api.service.example/" + name_Image)
                            .centerCrop()
                            .crossFade()
                            .into(iv_dingdan_picture);
                    String start = DateUtil.timeStamp2Date(name_start, "MM-dd");
                    String end = DateUtil.timeStamp2Date(name_end, "MM-dd");
                    tv_dingdan_date.setText(start + "-" + end);
                    tv_dingdan_address.setText(name_address);
                    tv_dingdan_name.setText(name_list);
                    tv_dingdan_count.setText(name_num);
                    price = Double.parseDouble(name_price);
                    num = Integer.parseInt(tv_dingdan_count.getText().toString());
                    double prices = price * num;
                    String s1 = String.format("%.2f", prices);
                    tv_total.setText(s1);
                    money = tv_total.getText().toString();
                }
            }
        } catch (Exception e) {
            // Any failure on the extras path, including a null flag or bad number, switches to the
            // singleton-backed data.
            getDatas();
        }


    }

    @Override
    protected void onResume() {
        super.onResume();
        // When returning from the coupon picker, onActivityResult runs before this, so the money
        // it left is what finally appears in tv_total.
        if (money.length() > 0) {
            String s1 = String.format("%.2f", Double.parseDouble(money));
            tv_total.setText(s1);
        }
    }

    /**
     * Fills the screen from the bean the singleton holds for the current type; num is normally
     * still 1 here, so the total is one unit price.
     */
    private void getDatas() {
        if ("1".equals(type)) {
            mDingdanBean = TaskSuccessInfo.getInstance().getmDingDanBean();
            logError("mDingdanBean====" + mDingdanBean.toString());
            //总价格等于 单买什么的单价 * 数量
            bid = mDingdanBean.getList().getBid();
            try {
                Glide.with(context).load("http://api.service.example/" + mDingdanBean.getList().getBase_image()).centerCrop().crossFade().into(iv_dingdan_picture);
                String start = DateUtil.timeStamp2Date(mDingdanBean.getList().getBase_start(), "MM-dd");
                String end = DateUtil.timeStamp2Date(mDingdanBean.getList().getBase_end(), "MM-dd");
                tv_dingdan_date.setText(start + "-" + end);
                tv_dingdan_address.setText(mDingdanBean.getList().getBase_address());
                tv_dingdan_name.setText(mDingdanBean.getList().getBase_name());
                price = Double.parseDouble(mDingdanBean.getList().getPrice());
                double prices = price * num;
                String s1 = String.format("%.2f", prices);
                tv_total.setText(s1);
            } catch (Exception e) {
                // A failure partway leaves the views filled so far and price possibly still 0.0,
                // with no message.
                return;
            }
        } else if ("2".equals(type)) {
            mActivityBean = TaskSuccessInfo.getInstance().getmActivityBean();
            logError("mActivityBean====" + mActivityBean.toString());
            //总价格等于 单买什么的单价 * 数量
            aid = mActivityBean.getList().getAid();
            try {
                Glide.with(context).load("http://api.service.example/" + mActivityBean.getList().getActivity_image()).centerCrop().crossFade().into(iv_dingdan_picture);
                String start = DateUtil.timeStamp2Date(mActivityBean.getList().getActivity_start(), "MM-dd");
                String end = DateUtil.timeStamp2Date(mActivityBean.getList().getActivity_end(), "MM-dd");
                tv_dingdan_date.setText(start + "-" + end);
                tv_dingdan_address.setText(mActivityBean.getList().getActivity_address());
                tv_dingdan_name.setText(mActivityBean.getList().getName());
                price = Double.parseDouble(mActivityBean.getList().getPrice());
                Double prices = price * num;
                String s1 = String.format("%.2f", prices);
                tv_total.setText(s1);
            } catch (Exception e) {
                return;
            }
        }

    }

    /**
     * 请求网络结束
     */
    private void endFinish() {
        // Only dismisses; the dialog stays non-null, so the confirm branch does not create or show
        // a new one on later presses.
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
        }
    }

    @Override
    public void onClick(View v) {
        // One intent is shared by all branches and is also captured by the network callback below.
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.rl_jian: //减
                // The quantity never drops below 1; at 1 the press does nothing.
                if (num > 1) {
                    num--;
                    tv_dingdan_count.setText(num + "");
                    try {
                        // An empty or non-numeric coupon text leaves youhuijuan at its previous
                        // value, 0.0 at first.
                        youhuijuan = Double.parseDouble(tv_youhuijuan.getText().toString().trim());
                    } catch (Exception e) {
                    }
                    // Example: price 12.5, num going from 3 to 2, coupon 5 gives 25.0 - 5.0 =
                    // 20.00.
                    total = price * num - youhuijuan;
                    String s1 = String.format("%.2f", total);
                    tv_total.setText(s1);
                    money = s1;
                }
                break;
            case R.id.rl_jia: //加
                // No upper limit is applied to the quantity.
                num++;
                tv_dingdan_count.setText(num + "");
                try {
                    youhuijuan = Double.parseDouble(tv_youhuijuan.getText().toString().trim());
                } catch (Exception e) {
                }
                total = price * num - youhuijuan;
                String s1 = String.format("%.2f", total);
                tv_total.setText(s1);
                money = s1;

                break;
            case R.id.rl_dingdan_youhui: //优惠卷
                try {
                    // A null flag or a null coupon list throws and skips to the bean-based lookup
                    // below.
                    if (flag.length() > 1) {
                        if (TaskSuccessInfo.getInstance().getGoupon().size() > 0) {
                            logError("Goupon" + TaskSuccessInfo.getInstance().getGoupon().toString());
                            intent.setClass(context, YouHuiJuanSelectActivity.class);
                            intent.putExtra("type", type);
                            // The picker receives the undiscounted total price * num.
                            intent.putExtra("total", String.valueOf(price * num));
                            intent.putExtra("flag", "DingDanList");
                            startActivityForResult(intent, 0);
                        }
                        // This break ends the case whenever flag is longer than one character,
                        // even when the coupon list is empty.
                        break;
                    } else {
                        // After this toast, control still reaches the bean-based lookup below.
                        toast("当前无优惠券");
                    }

                } catch (Exception e) {
                }
                try {
                    // A null mDingdanBean throws here, which moves the lookup to mActivityBean; a
                    // non-null bean with no coupons opens nothing.
                    if (mDingdanBean.getCoupon().size() > 0) {
                        intent.setClass(context, YouHuiJuanSelectActivity.class);
                        intent.putExtra("type", type);
                        intent.putExtra("total", String.valueOf(price * num));
                        startActivityForResult(intent, 0);
                    }
                } catch (Exception e) {
                    try {
                        if (mActivityBean.getCoupon().size() > 0) {
                            intent.setClass(context, YouHuiJuanSelectActivity.class);
                            intent.putExtra("type", type);
                            intent.putExtra("total", String.valueOf(price * num));
                            startActivityForResult(intent, 0);
                        }
                    } catch (Exception e1) {
                        // Reached only when both beans are unavailable.
                        toast("当前无优惠券");
                    }

                }
                break;
            case R.id.btn_sure: //同意
            {
                if(newOrder){
                    // The progress dialog is created and shown only on the first press.
                    if (mProgressDialog == null) {
                        mProgressDialog = new ProgressDialog(context);
                        mProgressDialog.setMessage("加载中...");
                        mProgressDialog.show();
                    }
                    RequestParams params = new RequestParams();
                    // The user id comes from the app's logged-in user, not from the uid extra.
                    params.put("uid", App.getInstance().getPersonUser().getUid());
                    params.put("cid", cid);
                    // type may have been replaced by the coupon picker's result, which changes
                    // whether bid or aid is posted.
                    if ("1".equals(type)) {
                        params.put("bid", bid);//基地id
                    } else if ("2".equals(type)) {
                        params.put("aid", aid); //活动id
                    }
                    params.put("pay", pay);
                    // The posted total is the displayed text, so it already has the coupon amount
                    // taken off.
                    params.put("total", tv_total.getText().toString()); //总价格
                    params.put("num", num); //订单数量

                    String url = "https://api.service.example/UserApi/order";
                    // Callbacks first dismiss the dialog, then either open the order detail or
                    // show an error.
                    mAsyncHttpClient.post(context, url, params, new JsonHttpResponseHandler() {

                        @Override
                        public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                            super.onSuccess(statusCode, headers, response);
                            logError("data===" + response.toString());
                            endFinish();
                            if (!TextUtils.isEmpty(response.toString())) {
                                mDingdanShengChengBean = new Gson().fromJson(response.toString(), SubmitDIngdan.class);
                                if ("1".equals(mDingdanShengChengBean.getResult())) { //服务器数据获取成功
                                    intent.setClass(LIJIGouMaiActivity.this, DingDanDetailActivity.class);
                                    // The "bid" key carries id, while "bids" carries bid.
                                    intent.putExtra("bid", id);
                                    intent.putExtra("uid", uid);
                                    intent.putExtra("bids", bid);
                                    intent.putExtra("oid", mDingdanShengChengBean.getOid());
                                    intent.putExtra("tag", "1");
                                    intent.putExtra("pay", pay);
                                    startActivity(intent);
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
                            // A failure with a plain string body is reported as a timeout, unlike
                            // the two JSON failure cases above.
                            showTimeoutDialog(context);
                        }
                    });
                }else{
                    // Existing-order path: no request is sent, and the oid from the intent goes
                    // straight to the detail screen.
                    intent.setClass(this, DingDanDetailActivity.class);
                    intent.putExtra("bid", bid);
                    intent.putExtra("uid", uid);
                    intent.putExtra("bids", bid);
                    intent.putExtra("oid", oid);
                    intent.putExtra("pay", pay);
                    intent.putExtra("newOrder", newOrder);
                    intent.putExtra("tag", "1");
                    startActivity(intent);
                }

            }
            break;
            default:
                break;
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Reads the group's current selection instead of using checkedId.
        int radioButtonId = group.getCheckedRadioButtonId();
        RadioButton rb = (RadioButton) findViewById(radioButtonId);
        // Matching is by label text, so a label that is not one of these three leaves pay
        // unchanged, "3" by default.
        if ("支付宝支付".equals(rb.getText().toString().trim())) {
            pay = "1";
        } else if ("微信支付".equals(rb.getText().toString().trim())) {
            pay = "2";
        } else if ("余额支付".equals(rb.getText().toString().trim())) {
            //余额支付
            pay = "3";
        }
    }

    @Override
    protected void clickLeft() {
        super.clickLeft();
        // Closes the screen without any result for the caller.
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 0:
                try {
                    // Null data throws on this line, so the whole coupon update is skipped.
                    tv_youhuijuan.setText(data.getStringExtra("coupon_price"));
                    Double pricess = price * num;
                    Double youhuis = Double.parseDouble(tv_youhuijuan.getText().toString().trim());
                    // type is replaced by the picker's value, which affects which id the confirm
                    // button posts.
                    type = data.getStringExtra("type");
                    // money is unformatted here and onResume formats it; for example price 12.5,
                    // num 2 and coupon "5" give money "20.0" and tv_total "20.00".
                    money = "" + (pricess - youhuis);
                    String s1 = String.format("%.2f", pricess - youhuis);
                    tv_total.setText(s1);
                } catch (Exception e) {
                }


                break;
        }
        // no result data (e.g. selection cancelled) is treated like no coupon chosen
        cid = data != null ? data.getStringExtra("cid") : null;
        try {
            // For any request code, a null or empty cid resets money to the undiscounted total and
            // the coupon to "0"; tv_total is not set here, but onResume then shows the reset
            // money.
            if (cid.isEmpty()) {
                money = String.format("%.2f", price * num);
                tv_youhuijuan.setText("0");
            }
        } catch (Exception e) {
            // A null cid throws on isEmpty and gets the same reset here.
            money = String.format("%.2f", price * num);
            tv_youhuijuan.setText("0");
        }
    }
}
