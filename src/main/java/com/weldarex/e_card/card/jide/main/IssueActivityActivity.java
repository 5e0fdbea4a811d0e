/*
 * Form for publishing an activity. It collects text fields, an address, start and end dates and up
 * to five images. Date picks store midnight timestamps in seconds in start and end. Images come
 * from a multi-select photo picker, and uploadListImg always ends with a "paizhao" marker for the
 * add cell. The issue button checks fields in a fixed order, the image count and the date order.
 * upActivity then posts everything, with thumbnails as base64, and opens JiDeMainActivity on
 * success. The protected fields and putId let EditActivityActivity reuse the form for edits.
 */
package com.weldarex.e_card.card.jide.main;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.weldarex.e_card.R;
import com.weldarex.e_card.app.App;
import com.weldarex.e_card.base.BaseActivity;
import com.weldarex.e_card.bean.ResultBean;
import com.weldarex.e_card.helper.ImageTools;
import com.weldarex.pictureselector.SelectModel;
import com.weldarex.pictureselector.intent.PhotoPickerIntent;
import com.google.gson.Gson;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONObject;

import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;

/**
 * 发布活动（EditActivityActivity 用同一表单修改活动）
 */
public class IssueActivityActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Protected so the edit subclass can fill the form from loaded data.
     */
    protected EditText et_activity_title, et_describe, et_activity_detail, et_destination, et_jhd, et_price, et_jsprice, et_number;
    protected TextView tv_address, tv_start_time, tv_end_time;
    /**
     * Hidden here; only the edit subclass shows the display/hide row.
     */
    protected LinearLayout rl_state;
    protected Button btn_xianshi, btn_buxianshi;
    private GridView gv_issue_activity;
    /**
     * Selected image paths followed by one trailing "paizhao" marker, so a size of 1 means no
     * image is chosen.
     */
    private ArrayList<String> uploadListImg = new ArrayList<>();
    /**
     * Seconds since the epoch as decimal strings; null until a date is picked or loaded.
     */
    protected String start, end;
    /**
     * Shared by both date pickers and updated on each pick, so the next picker opens on the last
     * chosen date.
     */
    private Calendar calendar = Calendar.getInstance();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTransparent(this);
        contentView(R.layout.activity_issue_activity);
        setIbLeftImg(R.mipmap.back);
        setTitleName("发布活动");
        initialUI();
        initProvinceDatas();
        initialData();
    }

    @Override
    public void initialUI() {
        rl_state = (LinearLayout) findViewById(R.id.rl_state);
        rl_state.setVisibility(View.GONE);
        btn_xianshi = findButtonById(R.id.btn_xianshi);
        btn_buxianshi = findButtonById(R.id.btn_buxianshi);
        et_activity_title = (EditText) findViewById(R.id.et_activity_title);
        et_describe = (EditText) findViewById(R.id.et_describe);
        et_activity_detail = (EditText) findViewById(R.id.et_activity_detail);
        et_destination = (EditText) findViewById(R.id.et_destination);
        et_jhd = (EditText) findViewById(R.id.et_jhd);
        et_price = (EditText) findViewById(R.id.et_price);
        et_jsprice = (EditText) findViewById(R.id.et_jsprice);
        et_number = (EditText) findViewById(R.id.et_number);
        tv_address = (TextView) findViewById(R.id.tv_address);
        tv_start_time = (TextView) findViewById(R.id.tv_start_time);
        tv_end_time = (TextView) findViewById(R.id.tv_end_time);
        gv_issue_activity = (GridView) findViewById(R.id.gv_issue_activity);
        gv_issue_activity.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // 任一格子都打开多选图片（带上已选的），最多5张
                if (ContextCompat.checkSelfPermission(context, WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(IssueActivityActivity.this, new String[]{READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE}, 1);
                } else {
                    PhotoPickerIntent intent = new PhotoPickerIntent(context);
                    intent.setSelectModel(SelectModel.MULTI);
                    intent.setMaxTotal(5);
                    // The list passed here still contains the "paizhao" marker; loadAdpater strips
                    // it from whatever comes back.
                    intent.setSelectedPaths(uploadListImg);
                    // Request code 10 is matched in onActivityResult.
                    startActivityForResult(intent, 10);
                }
            }
        });
        // An empty selection leaves the grid with only the add cell.
        loadAdpater(new ArrayList<String>());
    }

    @Override
    public void initialData() {
        findViewById(R.id.ll_address).setOnClickListener(this);
        tv_start_time.setOnClickListener(this);
        tv_end_time.setOnClickListener(this);
        findViewById(R.id.btn_issue).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_address:
                createDialog(tv_address, et_jhd);
                break;
            case R.id.tv_start_time:
            case R.id.tv_end_time:
                getTimes((TextView) v);
                break;
            case R.id.btn_issue:
                // fields and hints are parallel arrays. The first empty field in this order shows
                // its own prompt and stops the submit; text made only of spaces counts as filled.
                TextView[] fields = {et_activity_title, et_describe, et_activity_detail, tv_address, et_destination, et_jhd,
                        et_price, et_jsprice, et_number, tv_start_time, tv_end_time};
                String[] hints = {"请输入活动名称", "请输入活动简介", "请输入活动详情", "请选择地址", "请输入目的地", "请输入集合地",
                        "请输入价格", "请输入结算价格", "请输入人数", "请选择开始时间", "请选择结束时间"};
                for (int i = 0; i < fields.length; i++) {
                    if (fields[i].getText().toString().isEmpty()) {
                        toast(hints[i]);
                        return;
                    }
                }
                // 修改时不选新图片则保留原图
                if (uploadListImg.size() == 1 && getIntent().getStringExtra("aid") == null) {
                    toast("请选择活动图片");
                } else if (Long.parseLong(end) < Long.parseLong(start)) {
                    toast("结束日期要在开始日期之后");
                } else {
                    upActivity();
                }
                break;
        }
    }

    private void getTimes(final TextView tv) {
        new DatePickerDialog(this, R.style.ThemeDialog, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                // Remembers the pick so the next dialog starts on it.
                calendar.set(year, month, dayOfMonth);
                // DatePicker months are 0-based, so month 0 is written as 1. Day and month get no
                // leading zeros.
                String date = year + "-" + (month + 1) + "-" + dayOfMonth;
                tv.setText(date);
                // 本地零点，秒
                String time = String.valueOf(dateToUnixTimestamp(date + " 00:00") / 1000);
                // Identity comparison decides which field the pick belongs to; any other view is
                // taken as the end date.
                if (tv == tv_start_time) {
                    start = time;
                } else {
                    end = time;
                }
            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show();
    }

    /**
     * 发布：uid；修改时 EditActivityActivity 换成 aid 和 state
     */
    protected void putId(RequestParams params) {
        params.put("uid", App.getInstance().getPersonUser().getUid());
    }

    private void upActivity() {
        RequestParams params = new RequestParams();
        // Called first, so the subclass can swap uid for aid and state without changing the rest
        // of the request.
        putId(params);
        params.put("name", et_activity_title.getText().toString());
        params.put("describe", et_describe.getText().toString());
        params.put("description", et_activity_detail.getText().toString());
        params.put("address", tv_address.getText().toString());
        params.put("destination", et_destination.getText().toString());
        params.put("resort", et_jhd.getText().toString());
        params.put("price", et_price.getText().toString());
        params.put("jsprice", et_jsprice.getText().toString());
        params.put("number", et_number.getText().toString());
        params.put("start", start);
        params.put("end", end);
        // n advances only when a thumbnail is made, so keys stay contiguous. For example, three
        // paths where the second yields null give pic1 and pic2. The marker path goes through the
        // same check.
        int n = 0;
        for (String path : uploadListImg) {
            // Each image is sent as a 200×200 thumbnail encoded as base64 text rather than as a
            // file upload.
            Bitmap bitmap = ImageTools.createThumbnail(path, 200, 200);
            if (bitmap != null) {
                params.put("pic" + (++n), ImageTools.bitmapToBase64(bitmap));
            }
        }
        // Every callback calls loadFinish first so the dialog closes on any outcome.
        mProgressDialog = new ProgressDialog(context);
        mProgressDialog.setMessage("加载中...");
        mProgressDialog.show();
        mAsyncHttpClient.post(context, "http://api.service.example/UserApi/upactivity", params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                loadFinish();
                ResultBean bean = new Gson().fromJson(response.toString(), ResultBean.class);
                toast(bean.getMessage());
                if ("1".equals(bean.getResult())) {
                    // On success the main screen is opened and this form closes; on failure the
                    // form stays open with its input.
                    startActivity(new Intent(context, JiDeMainActivity.class));
                    finish();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                loadFinish();
                showTimeoutDialog(context);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                loadFinish();
                showErrorDialog(context);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // data is null when the picker is cancelled, and the grid is then left unchanged.
        if (requestCode == 10 && data != null) {
            loadAdpater(data.getStringArrayListExtra("select_result"));
        }
    }

    // 网格：所选图片，最后一格 "paizhao" 添加图片
    private void loadAdpater(ArrayList<String> paths) {
        // Removes a marker that came back from the picker, then appends exactly one at the end.
        // For example, [a, paizhao] becomes [a, paizhao], not [a, paizhao, paizhao].
        paths.remove("paizhao");
        uploadListImg.clear();
        uploadListImg.addAll(paths);
        uploadListImg.add("paizhao");
        gv_issue_activity.setAdapter(new GridAdapter(uploadListImg));
        fitGridViewHeight(4, gv_issue_activity);
    }

    @Override
    protected void clickLeft() {
        finish();
        super.clickLeft();
    }
}
