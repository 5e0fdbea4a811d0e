/*
 * Shows the signed-in user's points balance, a six-icon streak of consecutive check-ins and a
 * points history list, and lets the user check in once a day and exchange points. On startup,
 * initialUI binds the views and sets up pull-to-refresh. initialData then sets the check-in
 * button's state from two default SharedPreferences values, the next allowed check-in time and the
 * qinadao flag, and starts loading. onResume also calls initialListData, so a fresh start sends
 * the integral request twice. Each integral response fills the balance, the streak, the exchange
 * permission and the reversed history; a successful getQiandao writes the values that initialData
 * reads on the next visit.
 */
package com.weldarex.e_card.card.person.person_main.mine.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.weldarex.e_card.R;
import com.weldarex.e_card.app.App;
import com.weldarex.e_card.base.BaseActivity;
import com.weldarex.e_card.bean.JiFenBean;
import com.weldarex.e_card.bean.ResultBean;
import com.weldarex.e_card.card.adapter.JifenListAdapter;
import com.weldarex.e_card.view.DateUtil;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 我的-->积分
 */
public class CreditsActivity extends BaseActivity implements View.OnClickListener {
    private TextView tv_jifen_count;
    private Button btn_ljqd;
    private LinearLayout ll_qiandao_pre;
    private RelativeLayout rl_qiandao_1;
    private RelativeLayout rl_qiandao;
    private FrameLayout fm_bs;
    private ImageView iv_close_qiandao;
    private PullToRefreshListView mListView;
    private TextView tv_qiandao_day;
    private ImageView iv_oneDay;
    private ImageView iv_twoDay;
    private ImageView iv_threeDay;
    private ImageView iv_fourDay;
    private ImageView iv_fiveDay;
    private ImageView iv_sixDay;
    private Button btn_qiandao;
    private int p = 1;
    private String tag = "";
    /**
     * True only while a pull-to-refresh started the current load; the refresh listener sets it and
     * endFinish clears it after completing the refresh.
     */
    private boolean isRefresh = false;
    /**
     * Shared by the integral and sign responses: each successful parse replaces it, so it holds
     * whichever response arrived last.
     */
    private JiFenBean mJiFenBean;
    /**
     * Parsed from dlts on each successful integral load. getDays fills that many of the six streak
     * icons, and getQiandao quotes it in its toast.
     */
    private int days;//几天签到
    /**
     * History items in reverse server order; cleared and refilled on each integral response that
     * has a non-empty list, and handed to a new adapter.
     */
    private List<JiFenBean.Lists> list_jifen_check = new ArrayList<>();
    private JifenListAdapter mJifenListAdapter;
    Context context;
    /**
     * Key of a long in default SharedPreferences holding the millisecond time from which the next
     * check-in is allowed; written after a sign response with result 1 or 3.
     */
    final String NEXT_UPDATE_TIME = "NEXT_UPDATE_TIME_QIANDAO";
    /**
     * Filled from jfdh on each successful load; only the value "1" sets the right title label that
     * leads to clickRight.
     */
    private String jfdh = "";//兑换权限
    /**
     * Holds the parsed response of the last exchange request, whose message is shown in a dialog.
     */
    private ResultBean mResultBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTransparent(this);
        contentView(R.layout.activity_credits);
        context = this;
        tag = getIntent().getStringExtra("tag");
        setIbLeftImg(R.mipmap.back);
        setTitleName("我的积分");
        // initialUI must run first, because initialData registers listeners on views that
        // initialUI looks up.
        initialUI();
        initialData();
    }

    @Override
    public void initialUI() {
        tv_jifen_count = (TextView) findViewById(R.id.tv_jifen_count);
        btn_ljqd = (Button) findViewById(R.id.btn_ljqd);
        ll_qiandao_pre = (LinearLayout) findViewById(R.id.ll_qiandao_pre);
        rl_qiandao_1 = (RelativeLayout) findViewById(R.id.rl_qiandao_1);
        rl_qiandao = (RelativeLayout) findViewById(R.id.rl_qiandao);
        fm_bs = (FrameLayout) findViewById(R.id.fm_bs);
        iv_close_qiandao = (ImageView) findViewById(R.id.iv_close_qiandao);
        ll_qiandao_pre.setVisibility(View.VISIBLE);
        rl_qiandao_1.setVisibility(View.GONE);
        mListView = (PullToRefreshListView) findViewById(R.id.mListView);
        tv_qiandao_day = (TextView) findViewById(R.id.tv_qiandao_day);
        iv_oneDay = (ImageView) findViewById(R.id.iv_oneDay);
        iv_twoDay = (ImageView) findViewById(R.id.iv_twoDay);
        iv_threeDay = (ImageView) findViewById(R.id.iv_threeDay);
        iv_fourDay = (ImageView) findViewById(R.id.iv_fourDay);
        iv_fiveDay = (ImageView) findViewById(R.id.iv_fiveDay);
        iv_sixDay = (ImageView) findViewById(R.id.iv_sixDay);
        btn_qiandao = (Button) findViewById(R.id.btn_qiandao);
        initListView();
    }

    /**
     * Moves one day forward and zeroes the minute, second, millisecond and 12-hour HOUR fields.
     * Only the calendar date of the result matters, since initialData compares it through getTimes
     * as yyyy-MM-dd.
     */
    public static Calendar getTomorrow() {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_YEAR, 1);
        calendar.set(Calendar.HOUR, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar;
    }

    /**
     * Reads a long from the app's default SharedPreferences, returning def when the key is absent.
     */
    public static long getLong(Context ctx, String key, long def) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(ctx);
        return prefs.getLong(key, def);
    }

    /**
     * Stores a long in the default SharedPreferences; apply writes to disk asynchronously, but
     * later reads in this process already see the new value.
     */
    public static void put(Context ctx, String key, long value) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(ctx);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putLong(key, value);
        editor.apply();
    }

    private void initListView() {
        // Only pulling down from the top triggers a refresh, which reloads the whole integral
        // response; there is no paging.
        mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        init(mListView);
    }

    private void init(PullToRefreshListView mListView) {
        // The proxy for the start side (true, false) sets the header labels shown while pulling
        // down.
        ILoadingLayout startLabels = mListView.getLoadingLayoutProxy(
                true, false);
        startLabels.setPullLabel("下拉刷新...");// 刚下拉时
        startLabels.setRefreshingLabel("正在载入...");// 正在刷新
        startLabels.setReleaseLabel("放开刷新...");// 下拉达到一定距离时
        // The end-side proxy labels the footer, which this list only uses in a mode that includes
        // pulling from the end.
        ILoadingLayout endLabels = mListView
                .getLoadingLayoutProxy(false, true);
        endLabels.setPullLabel("上拉刷新...");// 刚上拉时
        endLabels.setRefreshingLabel("正在载入...");// 正在刷新
        endLabels.setReleaseLabel("放开刷新...");// 上拉达到一定距离时
        // 点击item事件
        mListView
                .setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view,
                                            int position, long id) {
                    }
                });
        // 刷新监听
        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // Set before the request, so that endFinish knows it must also complete the pull
                // refresh when the response arrives.
                isRefresh = true;
                initialListData();
            }
        });
    }

    private void initialListData() {
        // A dialog is created and shown only when the field is null; endFinish dismisses it
        // without clearing the field.
        if (null == mProgressDialog) {
            mProgressDialog = new ProgressDialog(context);
            mProgressDialog.setMessage("加载中...");
            mProgressDialog.show();
        }
        RequestParams params = new RequestParams();
        // The request identifies the user by uid only.
        params.put("uid", App.getInstance().getPersonUser().getUid());
        String url = "http://api.service.example/UserApi/integral";
        mAsyncHttpClient.post(context, url, params, new JsonHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers,
                                  JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                // Runs first, so the progress dialog and any pull refresh end whatever the parsed
                // result is.
                endFinish();
                if (!TextUtils.isEmpty(response.toString())) {
                    mJiFenBean = new Gson().fromJson(response.toString(),
                            JiFenBean.class);
                    logError("mJiFenBean===" + mJiFenBean.toString());
                    // Only result "1" updates the screen; any other result shows the server
                    // message and leaves the earlier values in place.
                    if ("1".equals(mJiFenBean.getResult())) {
                        tv_jifen_count.setText(mJiFenBean.getYhjf());
                        // dlts must be an integer string, because the same value is parsed here
                        // and also shown as text below.
                        days = Integer.parseInt(mJiFenBean.getDlts());
                        jfdh = mJiFenBean.getJfdh();
                        // Any other jfdh value leaves the right title label as it was.
                        if ("1".equals(jfdh)) {
                            setRightName("兑换");
                        }
                        // Relies on days having just been set from this response.
                        getDays();
                        tv_qiandao_day.setText(mJiFenBean.getDlts());
                        if (mJiFenBean.getList() == null || mJiFenBean.getList().size() == 0 || "".equals(mJiFenBean.getList())) {
                            mListView.setVisibility(View.GONE);
                        } else {
                            mListView.setVisibility(View.VISIBLE);
                            list_jifen_check.clear();
                            // Copies from the last index down, so a server list [a, b, c] is shown
                            // as c, b, a.
                            for (int i = mJiFenBean.getList().size() - 1; i >= 0; i--) {
                                list_jifen_check.add(mJiFenBean.getList().get(i));
                            }
                            if (list_jifen_check.size() > 0) {
                                // A new adapter is built on each load instead of updating the old
                                // one, so the list view always shows the freshly reversed copy.
                                mJifenListAdapter = new JifenListAdapter(context, list_jifen_check);
                                mListView.setAdapter(mJifenListAdapter);
                                mJifenListAdapter.notifyDataSetChanged();
                            }
                        }
                    } else {
                        toast(mJiFenBean.getMessage());
                    }
                } else {
                    showErrorDialog(context);
                }
            }

            // Fills the first days icons with qiandao_jia and the rest with qiandao_un; for
            // example, days = 3 fills icons one to three and leaves four to six unfilled. A value
            // outside 0 to 6 matches no branch and leaves all six icons as they were.
            private void getDays() {
                if (days == 0) {
                    iv_oneDay.setImageResource(R.drawable.qiandao_un);
                    iv_twoDay.setImageResource(R.drawable.qiandao_un);
                    iv_threeDay.setImageResource(R.drawable.qiandao_un);
                    iv_fourDay.setImageResource(R.drawable.qiandao_un);
                    iv_fiveDay.setImageResource(R.drawable.qiandao_un);
                    iv_sixDay.setImageResource(R.drawable.qiandao_un);
                } else if (days == 1) {
                    iv_oneDay.setImageResource(R.drawable.qiandao_jia);
                    iv_twoDay.setImageResource(R.drawable.qiandao_un);
                    iv_threeDay.setImageResource(R.drawable.qiandao_un);
                    iv_fourDay.setImageResource(R.drawable.qiandao_un);
                    iv_fiveDay.setImageResource(R.drawable.qiandao_un);
                    iv_sixDay.setImageResource(R.drawable.qiandao_un);
                } else if (days == 2) {
                    iv_oneDay.setImageResource(R.drawable.qiandao_jia);
                    iv_twoDay.setImageResource(R.drawable.qiandao_jia);
                    iv_threeDay.setImageResource(R.drawable.qiandao_un);
                    iv_fourDay.setImageResource(R.drawable.qiandao_un);
                    iv_fiveDay.setImageResource(R.drawable.qiandao_un);
                    iv_sixDay.setImageResource(R.drawable.qiandao_un);
                } else if (days == 3) {
                    iv_oneDay.setImageResource(R.drawable.qiandao_jia);
                    iv_twoDay.setImageResource(R.drawable.qiandao_jia);
                    iv_threeDay.setImageResource(R.drawable.qiandao_jia);
                    iv_fourDay.setImageResource(R.drawable.qiandao_un);
                    iv_fiveDay.setImageResource(R.drawable.qiandao_un);
                    iv_sixDay.setImageResource(R.drawable.qiandao_un);
                } else if (days == 4) {
                    iv_oneDay.setImageResource(R.drawable.qiandao_jia);
                    iv_twoDay.setImageResource(R.drawable.qiandao_jia);
                    iv_threeDay.setImageResource(R.drawable.qiandao_jia);
                    iv_fourDay.setImageResource(R.drawable.qiandao_jia);
                    iv_fiveDay.setImageResource(R.drawable.qiandao_un);
                    iv_sixDay.setImageResource(R.drawable.qiandao_un);
                } else if (days == 5) {
                    iv_oneDay.setImageResource(R.drawable.qiandao_jia);
                    iv_twoDay.setImageResource(R.drawable.qiandao_jia);
                    iv_threeDay.setImageResource(R.drawable.qiandao_jia);
                    iv_fourDay.setImageResource(R.drawable.qiandao_jia);
                    iv_fiveDay.setImageResource(R.drawable.qiandao_jia);
                    iv_sixDay.setImageResource(R.drawable.qiandao_un);
                } else if (days == 6) {
                    iv_oneDay.setImageResource(R.drawable.qiandao_jia);
                    iv_twoDay.setImageResource(R.drawable.qiandao_jia);
                    iv_threeDay.setImageResource(R.drawable.qiandao_jia);
                    iv_fourDay.setImageResource(R.drawable.qiandao_jia);
                    iv_fiveDay.setImageResource(R.drawable.qiandao_jia);
                    iv_sixDay.setImageResource(R.drawable.qiandao_jia);
                }
            }

            // Failure with a JSON array body: close the dialog and refresh, then show the generic
            // error dialog.
            @Override
            public void onFailure(int statusCode, Header[] headers,
                                  Throwable throwable, JSONArray errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                endFinish();
                showErrorDialog(context);
            }

            // Failure with a JSON object body is handled the same way as the array case.
            @Override
            public void onFailure(int statusCode, Header[] headers,
                                  Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                endFinish();
                showErrorDialog(context);
            }

            // This variant receives the body as a plain string, used when the response is not JSON
            // or there is none; it shows the timeout dialog instead of the error dialog.
            @Override
            public void onFailure(int statusCode, Header[] headers,
                                  String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                endFinish();
                showTimeoutDialog(context);
            }
        });

    }

    @Override
    public void initialData() {
        long now = System.currentTimeMillis();
        // When nothing has been stored yet, the default 0 is used as the next allowed time.
        long time = getLong(context, NEXT_UPDATE_TIME, 0);
        // 按 yyyy-MM-dd 比较今天与下次可签到的日期
        if (getTimes(time).equals("0") || getTimes(now).compareTo(getTimes(time)) >= 0) {
            // yyyy-MM-dd strings sort in date order, so compareTo >= 0 means today is on or after
            // the stored next allowed date, and checking in is offered again.
            btn_ljqd.setText("立即签到");
            btn_ljqd.setEnabled(true);
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
            SharedPreferences.Editor editor = prefs.edit();
            // Clears the signed flag once the next allowed date is reached, so the else branch
            // below can only see a "1" written after the latest check-in.
            editor.putString("qinadao", "0");
            editor.apply();
        } else {
            String qiandao = PreferenceManager.getDefaultSharedPreferences(context).getString("qinadao", "0");
            // Before the next allowed date the button is disabled only if the flag is "1";
            // otherwise it keeps the state set by the layout.
            if ("1".equals(qiandao)) {
                btn_ljqd.setText("已签到");
                btn_ljqd.setBackgroundResource(R.drawable.btn_qiandao_yell);
                btn_ljqd.setEnabled(false);
            }
        }
        // The three listeners are registered here, after the button state is set, and all route to
        // onClick.
        btn_ljqd.setOnClickListener(this);
        iv_close_qiandao.setOnClickListener(this);
        btn_qiandao.setOnClickListener(this);
        initialListData();
    }

    /**
     * Drops the last three digits to turn milliseconds into seconds, so 12345678 is passed as
     * 12345, and formats the result as yyyy-MM-dd. Any exception, such as a number with fewer than
     * four digits making substring fail, is swallowed and the empty initial date is returned.
     */
    private String getTimes(long time) {
        String date = "";
        try {
            date = DateUtil.timeStamp2Date(String.valueOf(time).substring(0, String.valueOf(time).length() - 3), "yyyy-MM-dd");
        } catch (Exception e) {
        }
        logError("date=======" + date);
        return date;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads on every return to the screen, so changes made elsewhere show up here.
        initialListData();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_ljqd://立即签到

                // Opens the check-in panel, which initialUI starts as GONE, and greys the
                // surrounding backgrounds while the panel itself stays white.
                rl_qiandao_1.setVisibility(View.VISIBLE);
                ll_qiandao_pre.setBackgroundColor(Color.parseColor("#6f6e70"));
                fm_bs.setBackgroundColor(Color.parseColor("#6f6e70"));
                rl_qiandao.setBackgroundColor(Color.parseColor("#ffffff"));
                break;
            case R.id.btn_qiandao://签到

                // The check-in button's look changes before the request is sent, whatever the sign
                // response turns out to be.
                btn_qiandao.setBackgroundResource(R.drawable.btn_qiandao_yell);
                getQiandao();
                break;
            case R.id.iv_close_qiandao://关闭

                // INVISIBLE hides the panel but keeps its layout space, unlike the GONE used at
                // start-up; the backgrounds are set back to white.
                rl_qiandao_1.setVisibility(View.INVISIBLE);
                ll_qiandao_pre.setBackgroundColor(Color.parseColor("#ffffff"));
                fm_bs.setBackgroundColor(Color.parseColor("#ffffff"));
                ll_qiandao_pre.setClickable(true);
                break;
        }

    }

    @Override
    protected void clickRight() {
        String message = "";
        // Parses the displayed balance, so the count view must hold numeric text from an integral
        // response. Below 1000 points only a refusal is shown.
        if (Double.parseDouble(tv_jifen_count.getText().toString()) < 1000) {
            message = "当前积分不允许兑换";
        } else if (Double.parseDouble(tv_jifen_count.getText().toString()) >= 1000) {
            // The amount is points / 1000; for example, a displayed 2500 gives 2.5.
            message = "可兑换" + Double.parseDouble(tv_jifen_count.getText().toString()) / 1000 + "元";
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(CreditsActivity.this);
        builder.setIcon(android.R.drawable.ic_dialog_info);
        builder.setTitle("温馨提示");
        builder.setMessage(message);
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Checks the displayed balance again when confirming, so nothing is sent below
                // 1000 points.
                if (Double.parseDouble(tv_jifen_count.getText().toString()) < 1000) return; //当前积分不允许兑换
                RequestParams params = new RequestParams();
                params.put("uid", App.getInstance().getPersonUser().getUid());
                // The amount sent is the displayed balance text itself, so the whole balance is
                // exchanged.
                params.put("num", tv_jifen_count.getText().toString());
                String url = "http://api.service.example/UserApi/yedh";
                mAsyncHttpClient.post(context, url, params, new JsonHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                        super.onSuccess(statusCode, headers, response);
                        if (!TextUtils.isEmpty(response.toString())) {
                            mResultBean = new Gson().fromJson(response.toString(), ResultBean.class);
                            if ("1".equals(mResultBean.getResult())) {
                                // Shows 0 locally right away; the next integral load replaces it
                                // with the server's balance.
                                tv_jifen_count.setText("0");
                                AlertDialog.Builder builder = new AlertDialog.Builder(CreditsActivity.this);
                                builder.setIcon(android.R.drawable.ic_dialog_info);
                                builder.setTitle("温馨提示");
                                builder.setMessage(mResultBean.getMessage());
                                builder.setPositiveButton("确认", null);
                                builder.create().show();
                            } else {
                                AlertDialog.Builder builder = new AlertDialog.Builder(CreditsActivity.this);
                                builder.setIcon(android.R.drawable.ic_dialog_info);
                                builder.setTitle("温馨提示");
                                builder.setMessage(mResultBean.getMessage());
                                builder.setPositiveButton("确认", null);
                                builder.create().show();
                            }
                        } else {
                            showErrorDialog(context);
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONArray errorResponse) {
                        super.onFailure(statusCode, headers, throwable, errorResponse);
                        showErrorDialog(context);
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                        super.onFailure(statusCode, headers, throwable, errorResponse);
                        showErrorDialog(context);
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                        super.onFailure(statusCode, headers, responseString, throwable);
                        showTimeoutDialog(context);
                    }
                });
            }
        });
        builder.setNegativeButton("取消", null);
        builder.create().show();
        // Called after the confirmation dialog is shown, so the base class's handling runs once
        // the dialog is already up.
        super.clickRight();
    }

    /**
     * Sends the daily check-in, then records locally that today is done so that initialData keeps
     * the button disabled until the next date.
     */
    private void getQiandao() {
        if (null == mProgressDialog) {
            mProgressDialog = new ProgressDialog(context);
            mProgressDialog.setMessage("加载中...");
            mProgressDialog.show();
        }
        RequestParams params = new RequestParams();
        params.put("uid", App.getInstance().getPersonUser().getUid());
        String url = "http://api.service.example/UserApi/sign";
        mAsyncHttpClient.post(context, url, params, new JsonHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers,
                                  JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                endFinish();
                if (!TextUtils.isEmpty(response.toString())) {
                    mJiFenBean = new Gson().fromJson(response.toString(),
                            JiFenBean.class);
                    logError("mJiFenBean===" + mJiFenBean.toString());
                    // Result "1" is a new check-in: the button is disabled and the screen is
                    // reloaded.
                    if ("1".equals(mJiFenBean.getResult())) {
                        btn_ljqd.setText("已签到");
                        btn_ljqd.setBackgroundResource(R.drawable.btn_qiandao_yell);
                        btn_ljqd.setEnabled(false);
                        // days still holds the count from the previous integral load, because the
                        // reload is started only after this toast.
                        if (days >= 1) {
                            toast("已经连续签到" + days + "天");
                        }
                        // Reloads the balance, streak icons and history so that they include this
                        // check-in.
                        initialListData();
                        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
                        SharedPreferences.Editor editor = prefs.edit();
                        editor.putString("qinadao", "1");
                        editor.apply();
                        // The stored time is checked only by its date, so any time on the
                        // following day allows the next check-in.
                        Calendar tomorrow = getTomorrow();
                        put(context, NEXT_UPDATE_TIME, tomorrow.getTimeInMillis());
                    } else if ("3".equals(mJiFenBean.getResult())) {
                        toast(mJiFenBean.getMessage());
                        btn_ljqd.setText("已签到");
                        btn_ljqd.setBackgroundResource(R.drawable.btn_qiandao_yell);
                        btn_ljqd.setEnabled(false);
                        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
                        SharedPreferences.Editor editor = prefs.edit();
                        editor.putString("qinadao", "1");
                        editor.apply();
                        Calendar tomorrow = getTomorrow();
                        put(context, NEXT_UPDATE_TIME, tomorrow.getTimeInMillis());
                    } else {
                        toast(mJiFenBean.getMessage());
                    }
                } else {
                    showErrorDialog(context);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers,
                                  Throwable throwable, JSONArray errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                endFinish();
                showErrorDialog(context);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers,
                                  Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                endFinish();
                showErrorDialog(context);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers,
                                  String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                endFinish();
                showTimeoutDialog(context);
            }
        });
    }

    //返回
    @Override
    protected void clickLeft() {
        // finish is called before the base handling of the left title button.
        finish();
        super.clickLeft();
    }

    // 结束刷新和取消加载框
    private void endFinish() {
        // Dismisses the progress dialog if one was ever created; it is safe to call when none is
        // showing.
        if (null != mProgressDialog) {
            mProgressDialog.dismiss();
        }
        // Completes the refresh only when a pull started this load; without onRefreshComplete the
        // list header would stay in its refreshing state.
        if (isRefresh) {
            isRefresh = false;
            mListView.onRefreshComplete();
        }
    }
}
