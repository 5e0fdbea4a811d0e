/*
 * Loads one base's record from the server, fills an edit form with it, and posts the edited record
 * back with the same id. onCreate resolves bid, binds views, registers listeners and starts the
 * detail load. The load's success handler fills the views and the fields type, park, state and the
 * four season timestamps, and queues a download of each image. onClick routes each tap to a date
 * picker, a chooser screen or the submit path. Submit validates the form and then calls
 * getIssueJide, which builds the request from the views and those fields. uploadListImg backs the
 * image grid and keeps the add-tile marker "paizhao" as its last item.
 */
package com.weldarex.e_card.card.jide.main;

import android.Manifest;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.weldarex.e_card.R;
import com.weldarex.e_card.app.App;
import com.weldarex.e_card.base.BaseActivity;
import com.weldarex.e_card.bean.JideDetailBean;
import com.weldarex.e_card.bean.PersonUserBean;
import com.weldarex.e_card.card.jide.address.widget.OnWheelChangedListener;
import com.weldarex.e_card.helper.ImageTools;
import com.weldarex.e_card.instance.TaskSuccessInfo;
import com.weldarex.e_card.utils.Util;
import com.weldarex.e_card.view.DateUtil;
import com.weldarex.e_card.wheelview.DateUtils;
import com.weldarex.e_card.wheelview.JudgeDate;
import com.weldarex.e_card.wheelview.ScreenInfo;
import com.weldarex.e_card.wheelview.WheelWeekMain;
import com.weldarex.e_card.widget.CustomDatePicker;
import com.weldarex.pictureselector.SelectModel;
import com.weldarex.pictureselector.intent.PhotoPickerIntent;
import com.weldarex.pictureselector.intent.PhotoPreviewIntent;
import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONObject;

public class EditJiDeActivity extends BaseActivity implements View.OnClickListener, OnWheelChangedListener {
    private LinearLayout rl_state;
    private Button btn_xianshi, btn_buxianshi;
    private CustomDatePicker customDatePicker2;
    private TextView et_activity_title;
    private EditText et_activity_detail;
    private GridView gv_issue_activity;
    /**
     * Items shown in the image grid: chosen image paths followed by the marker "paizhao", which
     * the grid shows as the add tile and getIssueJide drops before encoding.
     */
    private List<String> uploadListImg = new ArrayList<>();
    /**
     * Local file paths where loadImage saves each server image, in the order the images were
     * requested; the detail load hands this list to loadAdpater.
     */
    ArrayList<String> list = new ArrayList<>();
    private BaseActivity.GridAdapter pingjiaAdapter;
    /**
     * Only requests made with this code are logged in onRequestPermissionsResult; other codes go
     * to the base class.
     */
    private static final int REQUEST_PERMISSION = 0;
    private static final int REQUEST_CAMERA_CODE_PINGJIA = 10;
    private static final int REQUEST_PREVIEW_CODE_PINGJIA = 20;
    private TextView tv_address, tv_fenlei, tv_parking_fee;
    private LinearLayout ll_address;
    private TextView tv_start_time, tv_end_time;
    private Button btn_issue;
    private EditText et_price;
    private EditText et_address, et_jhd;
    private EditText et_activity_ticket_detail;
    private LinearLayout rl_type, rl_parking;
    private PersonUserBean mPersonUserBean;
    private AsyncHttpClient mAsyncHttpClient;
    /**
     * Holds the parsed detail response and is later overwritten by the update response, since both
     * use the same bean type.
     */
    private JideDetailBean mJideDetailBean;

    private String bid;

    /**
     * Rebuilt each time showBottoPopupWindow opens, and read by that popup's confirm button.
     */
    private WheelWeekMain wheelWeekMainDate;
    private String beginTime;
    private String endTime;
    private EditText et_dprice, et_wprice, et_djsprice, et_wjsprice;
    private TextView tv_dstart_time, tv_dend_time, tv_wstart_time, tv_wend_time;
    private String dbeginTime;
    private String dendTime;
    private String wbeginTime;
    private String wendTime;
    /**
     * Category id sent as "type"; set from the detail load or from TypeActivity's result.
     */
    private String type;
    private String park;
    /**
     * Display state sent with the update: "0" when the loaded base had state 0 (the toggle row is
     * then hidden), otherwise "1" or "3" from the loaded value or the last toggle tapped.
     */
    private String state;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTransparent(this);
        contentView(R.layout.activity_issue_jide);
        setIbLeftImg(R.mipmap.back);
        setTitleName("编辑基地");
        // The id of the base being edited (the "bid" extra, else the stored one). Both the detail
        // load and the update send it.
        bid = getIntent().getStringExtra("bid");
        // An empty or missing extra falls back to the id kept in the App singleton.
        if (TextUtils.isEmpty(bid)) bid = App.getInstance().getBids();
        initialUI();
        initProvinceDatas();
        initialData();
        initDatePicker();
    }

    /**
     * Builds the picker for tv_start_time, bounded below by the fixed start string and above by
     * the computed one.
     */
    private void initDatePicker() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
        //TODO 修改为指定的时间
        Calendar calendar = Calendar.getInstance();
        // Calendar is lenient by default, so out-of-range values such as MONTH 12 or HOUR_OF_DAY
        // 31 roll over into later fields; the resulting instant, about four years ahead, becomes
        // the picker's upper bound.
        calendar.set(Calendar.YEAR, calendar.get(Calendar.YEAR) + 4);
        calendar.set(Calendar.MONTH, 12);
        calendar.set(Calendar.HOUR_OF_DAY, 31);
        calendar.set(Calendar.HOUR, 24);
        calendar.set(Calendar.MINUTE, 59);
        calendar.set(Calendar.SECOND, 59);
        calendar.set(Calendar.MILLISECOND, 0);
        final String now = sdf.format(calendar.getTime());
        // The second setText replaces the first, so the full "yyyy-MM-dd HH:mm" string is shown;
        // the detail load's success handler also writes this view, and whichever runs last wins.
        tv_start_time.setText(now.split(" ")[0]);
        tv_start_time.setText(now);
        // The handler writes the chosen "yyyy-MM-dd HH:mm" text straight into tv_start_time and
        // stores no timestamp field.
        customDatePicker2 = new CustomDatePicker(this, new CustomDatePicker.ResultHandler() {
            @Override
            public void handle(String time) { // 回调接口，获得选中的时间
                tv_start_time.setText(time);
            }
        }, "2010-01-01 00:00", now); // 初始化日期格式请用：yyyy-MM-dd HH:mm，否则不能正常运行
        customDatePicker2.showSpecificTime(true); // 显示时和分
        customDatePicker2.setIsLoop(true); // 允许循环滚动
    }


    @Override
    public void initialUI() {
        rl_state = (LinearLayout) findViewById(R.id.rl_state);
        btn_xianshi = findButtonById(R.id.btn_xianshi);
        btn_xianshi.setOnClickListener(this);
        btn_buxianshi = findButtonById(R.id.btn_buxianshi);
        btn_buxianshi.setOnClickListener(this);
        et_activity_title = (TextView) findViewById(R.id.et_activity_title);
        et_activity_title.setText(App.getInstance().getBname());
        et_activity_detail = (EditText) findViewById(R.id.et_activity_detail);
        gv_issue_activity = (GridView) findViewById(R.id.gv_issue_activity);
        tv_fenlei = (TextView) findViewById(R.id.tv_fenlei);
        tv_parking_fee = (TextView) findViewById(R.id.tv_parking_fee);
        // Width in pixels divided by dots per inch gives the screen width in whole inches, one
        // column per inch, with a floor of 4; for example 1080 px at 480 dpi gives 2, which is
        // raised to 4.
        int col = getResources().getDisplayMetrics().widthPixels / getResources().getDisplayMetrics().densityDpi;
        if (col < 4) {
            col = 4;
        }
        gv_issue_activity.setNumColumns(col);
        // A tap first checks write-storage permission; only when it is granted does it open the
        // multi-picker (on the marker tile) or the preview (on an image).
        gv_issue_activity.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String[] PERMISSIONS = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
                int permission = ContextCompat.checkSelfPermission(EditJiDeActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                if (permission != PackageManager.PERMISSION_GRANTED) {
                    // Requests both storage permissions with code 1, which
                    // onRequestPermissionsResult passes to the base class; the user must tap again
                    // after granting.
                    ActivityCompat.requestPermissions(EditJiDeActivity.this, PERMISSIONS, 1);
                } else {
                    try {
                        String imgs = (String) parent.getItemAtPosition(position);
                        // The marker item is the add tile, so tapping it opens the picker rather
                        // than a preview.
                        if ("paizhao".equals(imgs)) {
                            PhotoPickerIntent intent = new PhotoPickerIntent(EditJiDeActivity.this);
                            intent.setSelectModel(SelectModel.MULTI);
                            intent.setShowCarema(true); // 是否显示拍照
                            intent.setMaxTotal(5); // 最多选择照片数量
                            // The cast holds because uploadListImg is created as an ArrayList; the
                            // list still contains the marker when it is passed.
                            intent.setSelectedPaths((ArrayList<String>) uploadListImg); // 已选中的照片地址， 用于回显选中状态
                            startActivityForResult(intent, REQUEST_CAMERA_CODE_PINGJIA);
                        } else {
                            // Previews start at the tapped position, which lines up with
                            // uploadListImg because the marker is always the last item.
                            PhotoPreviewIntent intent = new PhotoPreviewIntent(EditJiDeActivity.this);
                            intent.setCurrentItem(position);
                            ArrayList<String> image = new ArrayList<String>();
                            for (int i = 0; i < uploadListImg.size(); i++) {
                                if (uploadListImg.get(i).contains("http://api.campbase.example/")) {
                                    image.add(uploadListImg.get(i));
                                } else {
                                    image.add("http://api.campbase.example/" + uploadListImg.get(i));
                                }
                            }
                            intent.setPhotoPaths((ArrayList<String>) uploadListImg); // 已选中的照片地址， 用于回显选中状态
                            startActivityForResult(intent, REQUEST_PREVIEW_CODE_PINGJIA);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        // Seeds the grid with only the marker, so the form starts with a single add tile until the
        // detail load or the picker replaces the list.
        uploadListImg.add("paizhao");
        // The adapter is given the same list object, so later changes to uploadListImg take effect
        // when loadAdpater installs a new adapter.
        pingjiaAdapter = new BaseActivity.GridAdapter((ArrayList<String>) uploadListImg);
        gv_issue_activity.setAdapter(pingjiaAdapter);
        tv_address = (TextView) findViewById(R.id.tv_address);
        ll_address = (LinearLayout) findViewById(R.id.ll_address);
        et_price = (EditText) findViewById(R.id.et_price);
        et_address = (EditText) findViewById(R.id.et_address);
        et_jhd = (EditText) findViewById(R.id.et_jhd);
        et_activity_ticket_detail = (EditText) findViewById(R.id.et_activity_ticket_detail);
        tv_start_time = (TextView) findViewById(R.id.tv_start_time);
        tv_end_time = (TextView) findViewById(R.id.tv_end_time);
        btn_issue = (Button) findViewById(R.id.btn_issue);
        rl_type = (LinearLayout) findViewById(R.id.rl_type);
        rl_parking = (LinearLayout) findViewById(R.id.rl_parking);
        mAsyncHttpClient = new AsyncHttpClient();

        et_dprice = (EditText) findViewById(R.id.et_dprice);
        et_wprice = (EditText) findViewById(R.id.et_wprice);
        et_djsprice = (EditText) findViewById(R.id.et_djsprice);
        et_wjsprice = (EditText) findViewById(R.id.et_wjsprice);
        tv_dstart_time = (TextView) findViewById(R.id.tv_dstart_time);
        tv_dend_time = (TextView) findViewById(R.id.tv_dend_time);
        tv_wstart_time = (TextView) findViewById(R.id.tv_wstart_time);
        tv_wend_time = (TextView) findViewById(R.id.tv_wend_time);
    }

    @Override
    public void initialData() {
        ll_address.setOnClickListener(this);
        tv_start_time.setOnClickListener(this);
        tv_end_time.setOnClickListener(this);
        btn_issue.setOnClickListener(this);
        rl_type.setOnClickListener(this);
        rl_parking.setOnClickListener(this);
        tv_dstart_time.setOnClickListener(this);
        tv_dend_time.setOnClickListener(this);
        tv_wstart_time.setOnClickListener(this);
        tv_wend_time.setOnClickListener(this);
        getJideData();
    }

    private void getJideData() {
        //进度条
        if (mProgressDialog == null) {
            // The dialog is created and shown only when the field is null; loadFinish dismisses it
            // but keeps the reference.
            mProgressDialog = new ProgressDialog(context);
            mProgressDialog.setMessage("加载中...");
            mProgressDialog.show();
        }
        RequestParams params = new RequestParams();
        params.put("bid", bid);
        // Posts bid as form data; the JSON reply is parsed with Gson into JideDetailBean.
        String url = "http://api.campbase.example/UserApi/bdetail";
        mAsyncHttpClient.post(context, url, params, new JsonHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                loadFinish();
                // An empty body shows the error dialog; a body whose result is not "1" toasts the
                // server's message and leaves the form unchanged.
                if (!TextUtils.isEmpty(response.toString())) {
                    logError("mJideDetailBean==============" + response.toString());
                    mJideDetailBean = new Gson().fromJson(response.toString(), JideDetailBean.class);
                    logError("mJideDetailBean====" + mJideDetailBean.toString());
                    if ("1".equals(mJideDetailBean.getResult())) {
                        et_activity_detail.setText(mJideDetailBean.getList().getBase_scenic());
                        et_activity_ticket_detail.setText(mJideDetailBean.getList().getBase_notice());

                        // Drops the last character of path (its trailing slash) before joining it
                        // to each image_url from the response.
                        path = path.substring(0, path.length() - 1);
                        // loadImage adds each save path to list before its download finishes, so
                        // the grid built next gets paths in image order even while files are still
                        // being written.
                        for (int i = 0; i < mJideDetailBean.getImage().size(); i++) {
                            loadImage(path + mJideDetailBean.getImage().get(i).getImage_url());
                        }
                        // Replaces the grid contents with the local paths plus the marker.
                        loadAdpater(list);
                        tv_address.setText(mJideDetailBean.getList().getBase_address());
                        // Start and end come back as timestamps and are shown as yyyy-MM-dd; no
                        // start or end timestamp is kept, since the update does not send them.
                        String start = DateUtil.timeStamp2Date(mJideDetailBean.getList().getBase_start(), "yyyy-MM-dd");
                        String end = DateUtil.timeStamp2Date(mJideDetailBean.getList().getBase_end(), "yyyy-MM-dd");
                        tv_start_time.setText(start);
                        tv_end_time.setText(end);
                        et_jhd.setText(mJideDetailBean.getList().getBase_resort());
                        //淡季 , 旺季的价格
                        et_dprice.setText(mJideDetailBean.getList().getBase_dprice());
                        et_wprice.setText(mJideDetailBean.getList().getBase_wprice());
                        et_djsprice.setText(mJideDetailBean.getList().getBase_djsprice());
                        et_wjsprice.setText(mJideDetailBean.getList().getBase_wjsprice());

                        // Shows the season dates and keeps them as the values the update sends
                        // unless the user picks another date.
                        tv_dstart_time.setText(getTime(mJideDetailBean.getList().getBase_dstart()));
                        tv_dend_time.setText(getTime(mJideDetailBean.getList().getBase_dend()));
                        tv_wstart_time.setText(getTime(mJideDetailBean.getList().getBase_wstart()));
                        tv_wend_time.setText(getTime(mJideDetailBean.getList().getBase_wend()));
                        dstarts = mJideDetailBean.getList().getBase_dstart();
                        dends = mJideDetailBean.getList().getBase_dend();
                        wstarts = mJideDetailBean.getList().getBase_wstart();
                        wends = mJideDetailBean.getList().getBase_wend();


                        tv_fenlei.setText(mJideDetailBean.getList().getType_name());
                        // Keeps the category id for the update, while the view shows the category
                        // name.
                        type = mJideDetailBean.getList().getBase_type();

                        // Only "1" counts as free parking; any other value, including null, shows
                        // the paid label.
                        park = mJideDetailBean.getList().getBase_park();
                        if ("1".equals(mJideDetailBean.getList().getBase_park())) {
                            tv_parking_fee.setText("免费停车场");
                        } else {
                            tv_parking_fee.setText("收费停车场");
                        }


                        // State "0" hides the show/hide toggles; "1" and "3" show them with the
                        // matching button styled btn_common; any other value leaves state and the
                        // row as they were.
                        if (mJideDetailBean.getList().getBase_state().equals("0")) {
                            rl_state.setVisibility(View.GONE);
                            state = "0";
                        } else if (mJideDetailBean.getList().getBase_state().equals("1")) {
                            btn_xianshi.setBackgroundResource(R.drawable.btn_common);
                            btn_xianshi.setTextColor(Color.WHITE);
                            btn_buxianshi.setBackgroundResource(R.drawable.btn_submit);
                            btn_buxianshi.setTextColor(Color.WHITE);
                            state = "1";
                            rl_state.setVisibility(View.VISIBLE);
                        } else if (mJideDetailBean.getList().getBase_state().equals("3")) {
                            btn_buxianshi.setBackgroundResource(R.drawable.btn_common);
                            btn_buxianshi.setTextColor(Color.WHITE);
                            btn_xianshi.setBackgroundResource(R.drawable.btn_submit);
                            btn_xianshi.setTextColor(Color.WHITE);
                            state = "3";
                            rl_state.setVisibility(View.VISIBLE);
                        }

                    } else {
                        toast(mJideDetailBean.getMessage());
                    }
                } else {
                    showErrorDialog(context);
                }
            }

            // Both JSON-bodied failures show the generic error dialog, while the string-bodied
            // failure shows the timeout dialog; each dismisses the progress dialog first.
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONArray errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                loadFinish();
                showErrorDialog(context);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                loadFinish();
                showErrorDialog(context);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                loadFinish();
                showTimeoutDialog(context);
            }
        });
    }

    /**
     * Formats a timestamp string as yyyy-MM-dd through DateUtil and logs the result; it feeds the
     * four season date views.
     */
    private String getTime(String time) {
        //需要通过Long型 时间搓（时间戳）转化得到。 格式这里给的示例。
        //输入的时间戳
        String times = DateUtil.timeStamp2Date(time, "yyyy-MM-dd");
        logError("times--==========" + times);
        return times;
    }

    @Override
    public void loadFinish() {
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
        }
    }

    @Override
    public void onClick(View v) {
        // A new formatter per click gives the current time in the format CustomDatePicker expects.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
        Intent intent = new Intent();
        switch (v.getId()) {

            // Hide and show swap the two button backgrounds and set state to "3" or "1"; only the
            // last tap before submit is sent.
            case R.id.btn_buxianshi:
                btn_buxianshi.setBackgroundResource(R.drawable.btn_common);
                btn_buxianshi.setTextColor(Color.WHITE);
                btn_xianshi.setBackgroundResource(R.drawable.btn_submit);
                btn_xianshi.setTextColor(Color.WHITE);
                state = "3";
                break;
            case R.id.btn_xianshi:
                btn_xianshi.setBackgroundResource(R.drawable.btn_common);
                btn_xianshi.setTextColor(Color.WHITE);
                btn_buxianshi.setBackgroundResource(R.drawable.btn_submit);
                btn_buxianshi.setTextColor(Color.WHITE);
                state = "1";
                break;
            // 区域选择
            case R.id.ll_address:
                // The address dialog writes into both tv_address and the meeting-place field
                // et_jhd.
                createDialog(tv_address, et_jhd);
                break;
            // 起始时间DATEPICKER
            case R.id.tv_start_time:
                // Opens the picker at the current time; its result goes only to the view's text.
                customDatePicker2.show(sdf.format(new Date()));
                break;
            case R.id.tv_end_time:
                // Each date view passes its own code, which decides which timestamp field getTimes
                // updates along with that view.
                getTimes(endCode, tv_end_time);
                break;
            case R.id.tv_dstart_time:
                getTimes(dstartCode, tv_dstart_time);
                break;
            case R.id.tv_dend_time:
                getTimes(dendCode, tv_dend_time);
                break;
            case R.id.tv_wstart_time:
                getTimes(wstartCode, tv_wstart_time);
                break;
            case R.id.tv_wend_time:
                getTimes(wendCode, tv_wend_time);
                break;
            // Checks run top to bottom and stop at the first empty field, so the user sees one
            // toast at a time; the dates are compared only once every field has text.
            case R.id.btn_issue:
                //发布基地
                if (et_activity_title.getText().toString().isEmpty()) {
                    toast("请输入标题");
                } else if (et_activity_detail.getText().toString().isEmpty()) {
                    toast("请输入景区特色");
                } else if (tv_address.getText().toString().isEmpty()) {
                    toast("请选择地址");
                } else if (et_activity_ticket_detail.getText().toString().isEmpty()) {
                    toast("请输入门票须知");
                } else if (et_jhd.getText().toString().isEmpty()) {
                    toast("请输入集合地");
                } else if (et_dprice.getText().toString().isEmpty()) {
                    toast("请输入淡季票面价格");
                } else if (et_wprice.getText().toString().isEmpty()) {
                    toast("请输入旺季季票面价格");
                } else if (et_djsprice.getText().toString().isEmpty()) {
                    toast("请输入淡季结算价格");
                } else if (et_wjsprice.getText().toString().isEmpty()) {
                    toast("请输入旺季结算价格");
                } else if (tv_wstart_time.getText().toString().isEmpty()) {
                    toast("请输入旺季开始时间");
                } else if (tv_dstart_time.getText().toString().isEmpty()) {
                    toast("请输入淡季开始时间");
                } else if (tv_wend_time.getText().toString().isEmpty()) {
                    toast("请输入旺季结束时间");
                } else if (tv_dend_time.getText().toString().isEmpty()) {
                    toast("请输入淡季结束时间");
                } else if (tv_fenlei.getText().toString().isEmpty()) {
                    toast("请选择分类");
                } else if (tv_parking_fee.getText().toString().isEmpty()) {
                    toast("请选择停车类型");
                } else {

                    // Parses the displayed season dates; text like "2-5" with single-digit month
                    // or day still parses with this pattern.
                    SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
                    int timeD = 0, timeW = 0;
                    try {
                        // If either parse fails, the exception is caught and timeD and timeW stay
                        // 0, so the checks below pass and the update is still sent.
                        timeD = Integer.valueOf(Util.twoDateDistance(
                                format.parse(tv_dstart_time.getText().toString()),
                                format.parse(tv_dend_time.getText().toString())));
                        timeW = Integer.valueOf(Util.twoDateDistance(
                                format.parse(tv_wstart_time.getText().toString()),
                                format.parse(tv_wend_time.getText().toString())));

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // A negative distance, end before start, blocks the update for either season
                    // with the same toast.
                    if (timeD < 0) {
                        toast("结束日期要在开始日期之后");
                    } else if (timeW < 0) {
                        toast("结束日期要在开始日期之后");
                    } else {
                        getIssueJide();
                    }
                }

                break;
            case R.id.rl_type:
                // TypeActivity and ParkingActivity return with request codes 3 and 4;
                // onActivityResult reads their choice from TaskSuccessInfo, not from the result
                // intent.
                intent.setClass(this, TypeActivity.class);
                startActivityForResult(intent, 3);
                break;
            case R.id.rl_parking:
                intent.setClass(this, ParkingActivity.class);
                startActivityForResult(intent, 4);
                break;
            default:
                break;
        }
    }

    /**
     * Chosen times as second-based timestamps in string form, set when picked (the season ones
     * also by the load).
     */
    private String start;
    private String end;
    private String dstarts;
    private String dends;
    private String wstarts;
    private String wends;

    // code 决定选中的日期写入哪个时间字段
    private void getTimes(final int code, final TextView time) {
        // The dialog opens at the shared calendar's date, so after one pick every picker starts on
        // the date last chosen.
        DatePickerDialog datePickerDialog = new DatePickerDialog(this, R.style.ThemeDialog, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                // The picked date is written into the shared calendar first, because
                // updateTimeShow reads the calendar, not these arguments.
                calendar.set(Calendar.YEAR, year);
                calendar.set(Calendar.MONTH, month);
                calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                // The codes are distinct, so exactly one field is updated per pick; for example
                // dendCode (4) updates dends and its view.
                if (code == beginCode) {
                    start = updateTimeShow(start, time);
                }
                if (code == endCode) {
                    end = updateTimeShow(end, time);
                }
                if (code == dstartCode) {
                    dstarts = updateTimeShow(dstarts, time);
                }
                if (code == dendCode) {
                    dends = updateTimeShow(dends, time);
                }
                if (code == wstartCode) {
                    wstarts = updateTimeShow(wstarts, time);
                }
                if (code == wendCode) {
                    wends = updateTimeShow(wends, time);
                }
            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        datePickerDialog.show();
    }

    /**
     * Values passed to getTimes and showBottoPopupWindow to pick the target field; they only need
     * to differ from one another.
     */
    private int beginCode = 1;
    private int endCode = 2;
    private int dstartCode = 3;
    private int dendCode = 4;
    private int wstartCode = 5;
    private int wendCode = 6;

    /**
     * Uses the Chinese locale, whatever the device's, since updateTimeShow assumes the date part
     * contains no space and uses 年/月/日 or dashes.
     */
    DateFormat format = DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.MEDIUM, Locale.CHINA);
    /**
     * Shared by getTimes and updateTimeShow: the picker writes into it and updateTimeShow formats
     * from it; its time of day is left unchanged.
     */
    Calendar calendar = Calendar.getInstance(Locale.CHINA);

    /**
     * The incoming time value is not read; the method returns a new timestamp string built from
     * calendar.
     */
    private String updateTimeShow(String time, TextView times) {
        // Keeps the date part before the first space and turns the Chinese markers into dashes, so
        // a date part like Y年M月D日 becomes Y-M-D; that text is what the view shows and what submit
        // parses.
        String str = format.format(calendar.getTime()).split(" ")[0].replace("年", "-").replace("月", "-").replace("日", "");
        times.setText(str);
        // Midnight is appended so every picked date maps to the start of that day whatever the
        // calendar's time of day.
        str = str + " 00:00:00";
        Long dataEnd = dateToUnixTimestamp(str);
        time = dataEnd + "";
        // Drops the last three digits of the value, for example 1700000000000 becomes 1700000000,
        // matching the length-3 trimming used for every timestamp sent.
        time = time.substring(0, time.length() - 3);
        logError("time=========" + time);
        return time;
    }

    /**
     * Shared by the detail load and the update.
     */
    ProgressDialog mProgressDialog = null;

    private void getIssueJide() {
        //进度条
        if (mProgressDialog == null) {
            mProgressDialog = new ProgressDialog(context);
            mProgressDialog.setMessage("加载中...");
            mProgressDialog.show();
        }
        try {
            String url = "http://api.campbase.example/UserApi/upbase";
            List<String> imageFile = new ArrayList<>();
            // Copies uploadListImg and removes the marker as it is met; because the marker is
            // always last, removing it never shifts an element still to be copied.
            for (int i = 0; i < uploadListImg.size(); i++) {
                imageFile.add(uploadListImg.get(i));
                if (imageFile.get(i).toString().equals("paizhao")) {
                    imageFile.remove(i);
                }
            }
            // Each image is reduced to a 200 by 200 thumbnail before Base64 encoding, so upload
            // size does not depend on the original file.
            List<Bitmap> bitmaps = new ArrayList<>();
            if (imageFile.size() > 0) {
                for (int i = 0; i < imageFile.size(); i++) {
                    bitmaps.add(ImageTools.createThumbnail(imageFile.get(i), 200, 200));
                }
            }
            // An empty image list sends no pic fields at all.
            ArrayList<String> image = new ArrayList<>();
            if (bitmaps.size() > 0) {
                for (int i = 0; i < bitmaps.size(); i++) {
                    image.add(ImageTools.bitmapToBase64(bitmaps.get(i)));
                }
            }
            // Sends the current form text and the stored ids and timestamps, not values parsed
            // back from the date views.
            RequestParams params = new RequestParams();
            params.put("bid", bid);
            params.put("bname", et_activity_title.getText().toString());
            // type and park must be non-null here, since a null ends getIssueJide in the catch,
            // which shows 失败 without sending.
            if (type.length() > 0 && park.length() > 0) {
                params.put("type", type);
                params.put("park", park);
            }
            params.put("scenic", et_activity_detail.getText().toString());
            params.put("notice", et_activity_ticket_detail.getText().toString());


            // Images are numbered from 1 in grid order; three images send pic1, pic2 and pic3.
            for (int i = 0; i < image.size(); i++) {
                params.put("pic" + (i + 1), image.get(i));
                logError("pic" + (i + 1) + "==" + image.get(i));
            }

            params.put("address", tv_address.getText().toString());
            params.put("resort", et_jhd.getText().toString());
            params.put("dprice", et_dprice.getText().toString());
            params.put("wprice", et_wprice.getText().toString());
            params.put("djsprice", et_djsprice.getText().toString());
            params.put("wjsprice", et_wjsprice.getText().toString());
            // These hold the loaded timestamps unless the user picked a new date, in which case
            // they hold the picked day at midnight.
            params.put("dstart", dstarts);
            params.put("dend", dends);
            params.put("wstart", wstarts);
            params.put("wend", wends);
            // Null when the loaded state was not 0, 1 or 3 and no toggle was tapped.
            params.put("state", state);

            // The reply uses the same bean; result "1" leaves this screen and the other codes map
            // to fixed toasts.
            mAsyncHttpClient.post(context, url, params, new JsonHttpResponseHandler() {

                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                    super.onSuccess(statusCode, headers, response);
                    loadFinish();
//                    result:
//                            1   （ 执行成功）
//                            2   （ 基地添加失败）
//                            3   （ 用户id未获取到）
//                            4   （ 基地标题不允许为空）
//                            5  （ 基地地址不允许为空）
//                            6  （ 基地价格不允许为空）
//                            7   (基地图片不允许为空）
                    if (!TextUtils.isEmpty(response.toString())) {
                        mJideDetailBean = new Gson().fromJson(response.toString(), JideDetailBean.class);

                        if ("1".equals(mJideDetailBean.getResult())) {
                            toast(mJideDetailBean.getMessage());
                            // Opens the base home screen and finishes this one, so back does not
                            // return to the edited form.
                            Intent intent = new Intent(EditJiDeActivity.this, JiDeMainActivity.class);
                            startActivity(intent);
                            EditJiDeActivity.this.finish();
                        } else if ("2".equals(mJideDetailBean.getResult())) {
                            toast("基地添加失败");
                        } else if ("3".equals(mJideDetailBean.getResult())) {
                            toast("用户id未获取到");
                        } else if ("4".equals(mJideDetailBean.getResult())) {
                            toast("基地标题不允许为空");
                        } else if ("5".equals(mJideDetailBean.getResult())) {
                            toast("基地地址不允许为空");
                        } else if ("6".equals(mJideDetailBean.getResult())) {
                            toast("基地价格不允许为空");
                        } else if ("7".equals(mJideDetailBean.getResult())) {
                            toast("基地图片不允许为空");
                        } else if ("8".equals(mJideDetailBean.getResult())) {
                            toast("景区特色不允许为空");
                        } else if ("9".equals(mJideDetailBean.getResult())) {
                            toast("门票须知不允许为空");
                        } else if ("10".equals(mJideDetailBean.getResult())) {
                            toast("开始时间不允许为空");
                        } else if ("11".equals(mJideDetailBean.getResult())) {
                            toast("结束时间不允许为空");
                        } else if ("12".equals(mJideDetailBean.getResult())) {
                            toast("请选择基地类型");
                        } else if ("13".equals(mJideDetailBean.getResult())) {
                            toast("请选择停车类型");
                        }
                    } else {
                        toast("失败");
                    }
                }

                // These failure overrides only pass the call to the base handler.
                @Override
                public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONArray errorResponse) {
                    super.onFailure(statusCode, headers, throwable, errorResponse);
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                    super.onFailure(statusCode, headers, responseString, throwable);
                }

            });
        } catch (Exception e) {
            // Any exception while building the request, such as a null type or park or an image
            // that fails to load, ends here; nothing is sent.
            loadFinish();
            toast("失败");
        }
    }

    /**
     * Shows a full-width wheel picker and, on confirm, writes the chosen date and time into the
     * view and timestamp field selected by code.
     */
    private void showBottoPopupWindow(final int code) {
        WindowManager manager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        Display display = manager.getDefaultDisplay();
        DisplayMetrics dm = new DisplayMetrics();
        display.getMetrics(dm);
        int screenWidth = dm.widthPixels;


        // The layout is inflated without a parent; the popup supplies its width and wrap-content
        // height.
        View menuView = LayoutInflater.from(this).inflate(R.layout.show_week_popup_window, null);
        final PopupWindow mPopupWindow = new PopupWindow(menuView, screenWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
        ScreenInfo screenInfoDate = new ScreenInfo(this);
        // The wheel is told the screen height from ScreenInfo before it is initialised.
        wheelWeekMainDate = new WheelWeekMain(menuView, true);
        wheelWeekMainDate.screenheight = screenInfoDate.getHeight();

        String time = DateUtils.currentMonth().toString();
        Calendar calendar = Calendar.getInstance();

        // Starts from the current time unless DateUtils.currentMonth gives text accepted by
        // JudgeDate, in which case that date is used; a parse error leaves the current time.
        if (JudgeDate.isDate(time, "yyyy-MM-DD")) {
            try {
                calendar.setTime(new Date(time));
            } catch (Exception e) {

                e.printStackTrace();
            }
        }
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DATE);
        int hours = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);


        // Calendar months are zero-based, and that value is passed through unchanged.
        wheelWeekMainDate.initDateTimePicker(year, month, day, hours, minute);
        mPopupWindow.setAnimationStyle(R.style.AnimationPreview);
        mPopupWindow.setTouchable(true);
        mPopupWindow.setFocusable(true);
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        // Shown at the bottom of the window, anchored to tv_center.
        mPopupWindow.showAtLocation(tv_center, Gravity.BOTTOM, 0, 0);
        mPopupWindow.setOnDismissListener(new poponDismissListener());
        // Dims the activity to 60 percent while the popup is open; cancel, confirm and the dismiss
        // listener set it back to 1.
        backgroundAlpha(0.6f);
        TextView tv_cancle = (TextView) menuView.findViewById(R.id.tv_cancle);
        TextView tv_ensure = (TextView) menuView.findViewById(R.id.tv_ensure);
        tv_cancle.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                mPopupWindow.dismiss();
                backgroundAlpha(1f);
            }
        });

        // 设置按钮监听
        tv_ensure.setOnClickListener(new View.OnClickListener() {

            public void onClick(View arg0) {
                // Every branch follows the same steps for its own view and field: format, show,
                // convert to a timestamp, trim three digits and set the text colour.
                if (code == beginCode) {
                    beginTime = wheelWeekMainDate.getTime().toString();
                    // Splitting on two spaces yields at least three parts; the first and third
                    // joined by one space form the text shown and converted.
                    String[] s1 = (DateUtils.formateStringH(beginTime, "yyyy-MM-dd HH:mm")).split("  ");
                    String s2 = s1[0] + " " + s1[2];
                    tv_start_time.setText(s2);
                    Long dataStart = dateToUnixTimestamp(s2);
                    start = dataStart + "";
                    // Trims three digits, as updateTimeShow does, so popup and dialog picks store
                    // the same kind of value.
                    start = start.substring(0, start.length() - 3);
                    logError("time=" + start);
                    tv_start_time.setTextColor(Color.parseColor("#393939"));
                } else if (code == endCode) {
                    endTime = wheelWeekMainDate.getTime().toString();
                    String[] s1 = (DateUtils.formateStringH(endTime, "yyyy-MM-dd HH:mm")).split("  ");
                    String s2 = s1[0] + " " + s1[2];
                    tv_end_time.setText(s2);
                    Long dataEnd = dateToUnixTimestamp(s2);
                    end = dataEnd + "";
                    end = end.substring(0, end.length() - 3);
                    tv_end_time.setTextColor(Color.parseColor("#393939"));
                } else if (code == dstartCode) {
                    dbeginTime = wheelWeekMainDate.getTime().toString();
                    String[] s1 = (DateUtils.formateStringH(dbeginTime, "yyyy-MM-dd HH:mm")).split("  ");
                    String s2 = s1[0] + " " + s1[2];
                    tv_dstart_time.setText(s2);
                    Long dataEnd = dateToUnixTimestamp(s2);
                    dstarts = dataEnd + "";
                    dstarts = dstarts.substring(0, dstarts.length() - 3);
                    tv_dstart_time.setTextColor(Color.parseColor("#393939"));
                } else if (code == dendCode) {
                    dendTime = wheelWeekMainDate.getTime().toString();
                    String[] s1 = (DateUtils.formateStringH(dendTime, "yyyy-MM-dd HH:mm")).split("  ");
                    String s2 = s1[0] + " " + s1[2];
                    tv_dend_time.setText(s2);
                    Long dataEnd = dateToUnixTimestamp(s2);
                    dends = dataEnd + "";
                    dends = dends.substring(0, dends.length() - 3);
                    tv_dend_time.setTextColor(Color.parseColor("#393939"));
                } else if (code == wstartCode) {
                    wbeginTime = wheelWeekMainDate.getTime().toString();
                    String[] s1 = (DateUtils.formateStringH(wbeginTime, "yyyy-MM-dd HH:mm")).split("  ");
                    String s2 = s1[0] + " " + s1[2];
                    tv_wstart_time.setText(s2);
                    Long dataEnd = dateToUnixTimestamp(s2);
                    wstarts = dataEnd + "";
                    wstarts = wstarts.substring(0, wstarts.length() - 3);
                    tv_wstart_time.setTextColor(Color.parseColor("#393939"));
                } else if (code == wendCode) {
                    wendTime = wheelWeekMainDate.getTime().toString();
                    String[] s1 = (DateUtils.formateStringH(wendTime, "yyyy-MM-dd HH:mm")).split("  ");
                    String s2 = s1[0] + " " + s1[2];
                    tv_wend_time.setText(s2);
                    Long dataEnd = dateToUnixTimestamp(s2);
                    wends = dataEnd + "";
                    wends = wends.substring(0, wends.length() - 3);
                    tv_wend_time.setTextColor(Color.parseColor("#393939"));
                }
                mPopupWindow.dismiss();
                backgroundAlpha(1f);
            }

        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Each case reads its own source, and the catch blocks in the chooser and picker cases
        // swallow any error, including a null data intent, leaving the form unchanged.
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1:
                // Only logs the value; no field or view is changed for this code.
                String str = data.getStringExtra("parking");
                logError(str + "ssss============");
                break;
            case 3:
                try {
                    // Reads the id and the name from the shared TaskSuccessInfo instance; an empty
                    // name keeps the previous category.
                    if (!TaskSuccessInfo.getInstance().getType().isEmpty()) {
                        type = TaskSuccessInfo.getInstance().getTypeId();
                        tv_fenlei.setText(TaskSuccessInfo.getInstance().getType());
                    }
                } catch (Exception e) {
                }
                break;
            case 4:
                try {
                    // "1" and "2" set the free or paid label; any other non-empty value is stored
                    // in park without changing the label.
                    if (!TaskSuccessInfo.getInstance().getParkingFee().isEmpty()) {
                        park = TaskSuccessInfo.getInstance().getParkingFee();
                        if (TaskSuccessInfo.getInstance().getParkingFee().equals("1")) {
                            tv_parking_fee.setText("免费停车场");
                        } else if (TaskSuccessInfo.getInstance().getParkingFee().equals("2")) {
                            tv_parking_fee.setText("收费停车场");
                        }
                    }

                } catch (Exception e) {
                }
                break;
            case REQUEST_CAMERA_CODE_PINGJIA:
                try {
                    // The picker returns the full selection, which replaces the grid contents
                    // rather than adding to them.
                    ArrayList<String> list = data.getStringArrayListExtra("select_result");
                    loadAdpater(list);
                } catch (Exception e) {
                }

                break;

            case REQUEST_PREVIEW_CODE_PINGJIA:
                try {
                    // The preview returns the list left after the user's edits, which likewise
                    // replaces the grid.
                    ArrayList<String> ListExtra = data.getStringArrayListExtra("preview_result");
                    loadAdpater(ListExtra);
                } catch (Exception e) {
                }

                break;
        }
    }

    // 加载适配器
    private void loadAdpater(ArrayList<String> paths) {
        // Clears the backing list in place, so the adapter is rebuilt on the same list object.
        if (uploadListImg != null && uploadListImg.size() > 0) {
            uploadListImg.clear();
        }
        // remove(Object) removes only the first marker, and the add below puts it back at the end;
        // this changes the caller's list too.
        if (paths.contains("paizhao")) {
            paths.remove("paizhao");
        }
        // Appending the marker last keeps the add tile at the end, which the preview position and
        // the upload filter both rely on.
        paths.add("paizhao");
        uploadListImg.addAll(paths);
        logError("uploadListImg" + uploadListImg.get(0));
        // A new adapter is set on each call so the grid reflects the replaced contents.
        pingjiaAdapter = new BaseActivity.GridAdapter((ArrayList<String>) uploadListImg);
        gv_issue_activity.setAdapter(pingjiaAdapter);
        try {
            JSONArray obj = new JSONArray(uploadListImg);
            for (int i = 0; i < uploadListImg.size(); i++) {
                logError("TAG" + uploadListImg.get(i).toString());
                logError("TAGJSON" + obj.get(i));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Resizes the grid to fit its rows after the contents change.
        fitGridViewHeight(3, gv_issue_activity);
    }

    /**
     * Restores full window opacity whenever the wheel popup is dismissed, including by tapping
     * outside it.
     */
    class poponDismissListener implements PopupWindow.OnDismissListener {
        @Override
        public void onDismiss() {
            backgroundAlpha(1f);
        }
    }

    @Override
    protected void onDestroy() {
        // Empties the image list when the screen is destroyed.
        super.onDestroy();
        uploadListImg.clear();
    }

    @Override
    protected void clickLeft() {
        // Finishes the screen before the base class handles the back button.
        finish();
        super.clickLeft();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only the code of this class is logged per permission; it does not reopen the picker
        // after a grant.
        switch (requestCode) {
            case REQUEST_PERMISSION:
                // The permissions and grantResults arrays are read pairwise by index.
                for (int i = 0; i < permissions.length; i++) {
                    if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                        System.out.println("Permissions --> Permission Granted: " + permissions[i]);
                    } else if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                        System.out.println("Permissions --> Permission Denied: " + permissions[i]);
                    }
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    public void backgroundAlpha(float bgAlpha) {
        // Changes the alpha of the whole window; 0.6 dims it and 1 restores it.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha;
        getWindow().setAttributes(lp);
    }


    /**
     * Server root used for image URLs; the detail load shortens it before joining image paths.
     */
    String path = "http://api.campbase.example/";

    public void loadImage(final String url) {
        // Keeps the last path segment including its leading slash, which is joined under the APK
        // folder of external storage.
        final String fileName = url.substring(url.lastIndexOf('/'));
        File scCard = Environment.getExternalStorageDirectory();
        final File saveFile = new File(scCard, "/APK/" + fileName);
        Log.e("TAG", "图片保存位置：" + saveFile.getAbsoluteFile());
        // The path is recorded before the request is sent, so list order follows call order
        // whatever order the downloads finish in.
        list.add(saveFile.getAbsolutePath());

        Request request = new Request.Builder().url(url).build();
        // Runs asynchronously on an OkHttp thread, so saving happens off the main thread.
        Call call = new OkHttpClient().newCall(request);
        call.enqueue(new Callback() {

            @Override
            public void onFailure(Call call, IOException e) {
                e.printStackTrace();
                mHandler.post(new Runnable() {
                    public void run() {
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                mHandler.post(new Runnable() {
                    public void run() {
                    }
                });
                InputStream is = null;
                try {
                    ResponseBody body = response.body();
                    // A null body ends the callback without saving anything.
                    if (null == body) {
                        return;
                    }
                    is = body.byteStream();
                    // Decodes the stream into a bitmap and writes it to the path recorded earlier;
                    // any error is logged and the file is left unwritten.
                    final Bitmap bitmap = toBitmap(is);
                    onSaveBitmap(bitmap, saveFile);
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                        }
                    });
                    return;
                } finally {
                    // Closes the stream on every path out of the try, including early returns.
                    if (null != is) {
                        is.close();
                    }
                }
                return;
            }
        });
    }

    /**
     * Created when the activity is constructed, so its posts run on that thread.
     */
    private Handler mHandler = new Handler();
}
