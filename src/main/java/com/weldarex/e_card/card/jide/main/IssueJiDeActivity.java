/*
 * An Android form screen that collects a listing's title, feature text, address, meeting place,
 * off-season and peak-season face and settlement prices, date ranges, a category, a parking type
 * and up to five photos. It then posts them as form fields to a fixed HTTP endpoint. Photos live
 * in uploadListImg with a trailing "paizhao" entry that acts as the add-photo tile; the picker and
 * preview screens return new lists that loadAdpater rebuilds the grid from. Date pickers write
 * both the visible text and second-precision timestamp strings into shared fields, which
 * getIssueJide sends. Category and parking choices come back through the TaskSuccessInfo
 * singleton, not through the result Intent.
 */
package com.weldarex.e_card.card.jide.main;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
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
import com.weldarex.e_card.bean.PersonUserBean;
import com.weldarex.e_card.card.jide.address.widget.OnWheelChangedListener;
import com.weldarex.e_card.helper.ImageTools;
import com.weldarex.e_card.instance.TaskSuccessInfo;
import com.weldarex.e_card.utils.Util;
import com.weldarex.e_card.wheelview.DateUtils;
import com.weldarex.e_card.wheelview.JudgeDate;
import com.weldarex.e_card.wheelview.ScreenInfo;
import com.weldarex.e_card.wheelview.WheelWeekMain;
import com.weldarex.pictureselector.SelectModel;
import com.weldarex.pictureselector.intent.PhotoPickerIntent;
import com.weldarex.pictureselector.intent.PhotoPreviewIntent;
import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;

public class IssueJiDeActivity extends BaseActivity  implements View.OnClickListener, OnWheelChangedListener {
    /**
     * The TextViews are tapped rather than typed into, and their text is filled by pickers or
     * other screens; the submit checks read them the same way as the EditTexts.
     */
    private TextView tv_address,tv_start_time,tv_end_time,tv_fenlei,tv_dstart_time,tv_dend_time,tv_wstart_time,tv_wend_time,tv_parking_fee;
    private EditText et_price, et_address, et_jhd, et_dprice,et_wprice,et_djsprice,et_wjsprice,et_activity_detail,et_activity_ticket_detail;
    private TextView et_activity_title;
    /**
     * Holds the chosen image paths followed by the "paizhao" sentinel, which stays last because
     * loadAdpater appends it after the real paths; the grid adapter is built from this same list
     * object.
     */
    private List<String> uploadListImg = new ArrayList<>();
    private LinearLayout ll_address,rl_type,rl_state,rl_parking;
    /**
     * dstarts, dends, wstarts and wends hold the second-precision timestamp strings that
     * getIssueJide sends; the fields ending in Time hold the raw wheel text from the popup picker;
     * type and park hold the ids chosen on the category and parking screens.
     */
    private String start,end,beginTime,wstarts,dstarts,dends,wends,park,wbeginTime,wendTime,type,endTime,dbeginTime,dendTime;
    private WheelWeekMain wheelWeekMainDate;
    private Button btn_issue;
    private GridView gv_issue_activity;
    private GridAdapter pingjiaAdapter;
    /**
     * Used only to pick the logging branch in onRequestPermissionsResult.
     */
    private static final int REQUEST_PERMISSION = 0;  //权限请求码
    /**
     * Request codes 10 and 20 route the picker and preview results in onActivityResult; they must
     * not clash with the literal codes 1, 3 and 4 used there.
     */
    private static final int REQUEST_CAMERA_CODE_PINGJIA = 10;
    private static final int REQUEST_PREVIEW_CODE_PINGJIA = 20;
    /**
     * These six codes tell getTimes and the popup which field a chosen date belongs to; they must
     * stay distinct because each is tested by its own comparison.
     */
    private int beginCode=1;
    private int endCode=2;
    private int dstartCode=3;
    private int dendCode=4;
    private int wstartCode=5;
    private int wendCode=6;
    /**
     * Medium date-time format in the China locale; updateTimeShow keeps only its date part.
     */
    DateFormat format = DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.MEDIUM, Locale.CHINA);
    /**
     * Shared by every date dialog: onDateSet writes the chosen day into it and the next dialog
     * opens on that day, so picking a start date makes the end picker begin there.
     */
    Calendar calendar = Calendar.getInstance(Locale.CHINA);
    /**
     * Filled from the server's JSON reply and read right away for the result code, bid and base.
     */
    private PersonUserBean mPersonUserBean;
    private AsyncHttpClient mAsyncHttpClient;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTransparent(this);
        contentView(R.layout.activity_issue_jide);
        // ADJUST_RESIZE shrinks the window when the keyboard opens, so the lower fields of this
        // long form can still scroll into view.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        setIbLeftImg(R.mipmap.issue_close);
        setTitleName("发布基地");
        // initialUI must run before initialData, because initialData attaches listeners to the
        // views initialUI looks up; the reverse order would hit null views.
        initialUI();
        initProvinceDatas();
        initialData();


    }


    @Override
    public void initialUI() {
        rl_state=(LinearLayout)this.findViewById(R.id.rl_state);
        rl_state.setVisibility(View.GONE);
        et_activity_title=(TextView)this.findViewById(R.id.et_activity_title);
        et_activity_title.setText(App.getInstance().getBname());
        et_activity_detail=(EditText)this.findViewById(R.id.et_activity_detail);
        gv_issue_activity = (GridView) findViewById(R.id.gv_issue_activity);
        tv_fenlei = (TextView)findViewById(R.id.tv_fenlei);
        tv_parking_fee = (TextView)findViewById(R.id.tv_parking_fee);
        // Columns are the screen width in inches, floored, with a minimum of four; for example
        // 1080 px at 480 dpi gives 1080/480 = 2, which is raised to 4.
        int screenWidth = getResources().getDisplayMetrics().widthPixels;//获取屏幕宽度
        int screenDensity = getResources().getDisplayMetrics().densityDpi;//获取屏幕像素密度
        int number = screenWidth / screenDensity;//按屏幕宽度与像素密度计算列数
        if (number < 4) {
            number = 4;//至少4列
        }
        gv_issue_activity.setNumColumns(number);//设置列数量

        // A tap needs write-storage permission; if it is missing the tap only asks for it and the
        // user must tap again after granting.
        gv_issue_activity.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                String[] PERMISSIONS = {READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE};
                int permission = ContextCompat.checkSelfPermission(IssueJiDeActivity.this,
                        WRITE_EXTERNAL_STORAGE);
                if (permission != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(IssueJiDeActivity.this, PERMISSIONS, 1);
                } else {
                    try {
                        String imgs = (String) parent.getItemAtPosition(position);
                        // The "paizhao" sentinel tile opens the multi-select picker; any real
                        // photo opens the preview at its position.
                        if ("paizhao".equals(imgs)) {
                            PhotoPickerIntent intent = new PhotoPickerIntent(IssueJiDeActivity.this);
                            intent.setSelectModel(SelectModel.MULTI);
                            intent.setShowCarema(true); // 是否显示拍照
                            // The picker receives the current list so earlier choices stay
                            // selected, and the total is capped at five; loadAdpater strips the
                            // sentinel from whatever comes back.
                            intent.setMaxTotal(5); // 最多选择照片数量
                            intent.setSelectedPaths((ArrayList) uploadListImg);
                            startActivityForResult(intent, REQUEST_CAMERA_CODE_PINGJIA);
                        } else {
                            PhotoPreviewIntent intent = new PhotoPreviewIntent(IssueJiDeActivity.this);
                            intent.setCurrentItem(position);
                            intent.setPhotoPaths((ArrayList) uploadListImg);
                            startActivityForResult(intent, REQUEST_PREVIEW_CODE_PINGJIA);
                        }

                    }catch (Exception e){e.printStackTrace();}
                }


            }
        });


        // Seeding the list with only the sentinel makes the grid show the add-photo tile before
        // any photo is chosen.
        uploadListImg.add("paizhao");
        pingjiaAdapter = new GridAdapter((ArrayList) uploadListImg);
        gv_issue_activity.setAdapter(pingjiaAdapter);

        tv_address=(TextView)this.findViewById(R.id.tv_address);
        ll_address = (LinearLayout)this.findViewById(R.id.ll_address);
        et_price=(EditText)this.findViewById(R.id.et_price);
        et_address = (EditText)this.findViewById(R.id.et_address);
        et_jhd = (EditText)this.findViewById(R.id.et_jhd);
        et_dprice = (EditText)findViewById(R.id.et_dprice);
        et_wprice = (EditText)findViewById(R.id.et_wprice);
        et_djsprice = (EditText)findViewById(R.id.et_djsprice);
        et_wjsprice = (EditText)findViewById(R.id.et_wjsprice);
        tv_dstart_time = (TextView)findViewById(R.id.tv_dstart_time);
        tv_dend_time = (TextView)findViewById(R.id.tv_dend_time);
        tv_wstart_time = (TextView)findViewById(R.id.tv_wstart_time);
        tv_wend_time = (TextView)findViewById(R.id.tv_wend_time);
        et_activity_ticket_detail=(EditText)this.findViewById(R.id.et_activity_ticket_detail);
        tv_start_time=(TextView)this.findViewById(R.id.tv_start_time);
        tv_end_time=(TextView)this.findViewById(R.id.tv_end_time);
        btn_issue=(Button)this.findViewById(R.id.btn_issue);
        rl_type = (LinearLayout)this.findViewById(R.id.rl_type);
        rl_parking = (LinearLayout)this.findViewById(R.id.rl_parking);
        // One client is made per screen and reused for the submit request.
        mAsyncHttpClient = new AsyncHttpClient();


    }


    @Override
    public void initialData() {

        ll_address.setOnClickListener(this);
        tv_start_time.setOnClickListener(this);
        tv_end_time.setOnClickListener(this);
        tv_dstart_time.setOnClickListener(this);
        tv_dend_time.setOnClickListener(this);
        tv_wstart_time.setOnClickListener(this);
        tv_wend_time.setOnClickListener(this);
        btn_issue.setOnClickListener(this);
        rl_type.setOnClickListener(this);
        rl_parking.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Used only by the category and parking cases, which open another screen for a result.
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.ll_address:
                createDialog(tv_address,et_jhd);
                break;
            case R.id.tv_start_time:
                getTimes(beginCode,tv_start_time);
                break;
            case R.id.tv_end_time:
                getTimes(endCode,tv_end_time);
                break;
            case R.id.tv_dstart_time:
                getTimes(dstartCode,tv_dstart_time);
                break;
            case R.id.tv_dend_time:
                getTimes(dendCode,tv_dend_time);
                break;
            case R.id.tv_wstart_time:
                getTimes(wstartCode,tv_wstart_time);
                break;
            case R.id.tv_wend_time:
                getTimes(wendCode,tv_wend_time);
                break;
            // Each check below shows a toast and breaks out of the switch on the first empty
            // field, so getIssueJide runs only when all fifteen are filled; the order decides
            // which message the user sees first. Prices are checked for presence only, not for
            // being numbers.
            case R.id.btn_issue:

                // The title view is filled from App in initialUI, so this check fails only when
                // App has no name.
                if (!et_activity_title.getText().toString().isEmpty()) {

                } else {
                    toast("请输入标题");
                    break;
                }
                if (!et_activity_detail.getText().toString().isEmpty()) {

                } else {
                    toast("请输入景区特色");
                    break;
                }

                if (!tv_address.getText().toString().isEmpty()) {

                } else {
                    toast("请选择地址");
                    break;
                }

                if (!et_activity_ticket_detail.getText().toString().isEmpty()) {

                } else {
                    toast("请输入门票须知");
                    break;
                }

                if (!et_jhd.getText().toString().isEmpty()) {

                } else {
                    toast("请输入集合地");
                    break;
                }

                if (!et_dprice.getText().toString().isEmpty()) { //淡季票面

                } else {
                    toast("请输入淡季票面价格");
                    break;
                }

                if (!et_wprice.getText().toString().isEmpty()) {

                } else {
                    toast("请输入旺季季票面价格");
                    break;
                }

                if (!et_djsprice.getText().toString().isEmpty()) { //淡季结算

                } else {
                    toast("请输入淡季结算价格");
                    break;
                }

                if (!et_wjsprice.getText().toString().isEmpty()) {

                } else {
                    toast("请输入旺季结算价格");
                    break;
                }

                if (!tv_wstart_time.getText().toString().isEmpty()) {

                } else {
                    toast("请输入旺季开始时间");
                    break;
                }

                if (!tv_dstart_time.getText().toString().isEmpty()) {

                } else {
                    toast("请输入淡季开始时间");
                    break;
                }

                if (!tv_wend_time.getText().toString().isEmpty()) {

                } else {
                    toast("请输入旺季结束时间");
                    break;
                }

                if (!tv_dend_time.getText().toString().isEmpty()) {

                } else {
                    toast("请输入淡季结束时间");
                    break;
                }

                if (!tv_fenlei.getText().toString().isEmpty()) {

                } else {
                    toast("请选择分类");
                    break;
                }

                if (!tv_parking_fee.getText().toString().isEmpty()) {

                } else {
                    toast("请选择停车类型");
                    break;
                }


                // This local yyyy-MM-dd parser shadows the field format; "2024-3-5" from
                // updateTimeShow still parses, since single-digit months and days are accepted.
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
                int timeD = 0;
                int timeW = 0;
                // If parsing or conversion throws, both distances stay 0 and the checks below let
                // the request go ahead.
                try {
                    timeD = Integer.valueOf(Util.twoDateDistance(format.parse(tv_dstart_time.getText().toString()), format.parse(tv_dend_time.getText().toString())));
                    timeW = Integer.valueOf(Util.twoDateDistance(format.parse(tv_wstart_time.getText().toString()), format.parse(tv_wend_time.getText().toString())));
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // A negative distance is taken as an end date before its start date; both seasons
                // use the same message.
                if (timeD < 0) {
                    toast("结束日期要在开始日期之后");
                    break;
                }
                if (timeW < 0) {
                    toast("结束日期要在开始日期之后");
                    break;
                }


                getIssueJide();


                break;

            case R.id.rl_type:
                intent.setClass(IssueJiDeActivity.this, TypeActivity.class);
                startActivityForResult(intent, 3);
                break;
            case R.id.rl_parking:
                intent.setClass(IssueJiDeActivity.this, ParkingActivity.class);
                startActivityForResult(intent, 4);
                break;

        }
    }


    /**
     * 日期选择
     */
    private void getTimes(final int code, final TextView time) {
        // The dialog opens on the shared calendar's current date; the code argument decides which
        // timestamp field the chosen day is stored in.
        final DatePickerDialog dateDialog = new DatePickerDialog(IssueJiDeActivity.this, R.style.ThemeDialog,new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear,int dayOfMonth) {
                // The picker's month is zero-based, which matches Calendar.MONTH, so it is stored
                // unchanged.
                calendar.set(Calendar.YEAR, year);
                calendar.set(Calendar.MONTH, monthOfYear);
                calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);

                // Each code matches at most one branch, and each branch stores the string returned
                // by updateTimeShow into the field for that code.
                if(code==beginCode){
                    start=updateTimeShow(start,time);
                }
                if(code==endCode){
                    end=updateTimeShow(end,time);
                }
                if(code==dstartCode){
                    dstarts  = updateTimeShow(dstarts,time);
                }
                if(code==dendCode){
                    dends=updateTimeShow(dends,time);
                }

                if(code==wstartCode){
                    wstarts= updateTimeShow(wstarts,time);
                }
                if(code==wendCode){
                    wends=updateTimeShow(wends,time);
                }
            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        dateDialog.show();

    }

    /**
     * Builds the date text from the Chinese-locale DateFormat. It keeps the part before the
     * first space and turns 年/月/日 into dashes, so 2024年3月5日 gives "2024-3-5". The
     * issue check parses this text as yyyy-MM-dd. The incoming time argument is ignored; only the
     * return value counts, and callers store it.
     */
    private String updateTimeShow(String time,TextView times) {
        // Only the date part of the formatted text is kept, so the time of day shown in the dialog
        // has no effect.
        String str=format.format(calendar.getTime()).split(" ")[0].replace("年","-").replace("月","-").replace("日","");
        times.setText(str);
        // Midnight is appended so the timestamp is taken for the start of the chosen day.
        str+=" 00:00:00";
        Long dataEnd =dateToUnixTimestamp(str);
        String s=dataEnd+"";
        // Drops the last three characters of the number's text, for example "1709568000000"
        // becomes "1709568000", giving a whole-second value.
        String s1=s.substring(0,s.length()-3);
        time=s1;
        logError("time========="+time);
        return time;
    }


    /**
     * 发布基地
     */
    private void getIssueJide() {

        try {

            final String url = "http://api.server.example/UserApi/upbase";
            // Copies the paths while dropping the "paizhao" sentinel, so only real files are
            // turned into thumbnails.
            List<String> imageFile = new ArrayList<>();
            for (int i = 0; i < uploadListImg.size(); i++) {
                imageFile.add(uploadListImg.get(i));
                if (imageFile.get(i).toString().equals("paizhao")) {
                    imageFile.remove(i);
                }
            }

            List<Bitmap> bitmaps = new ArrayList<>();
            if (imageFile.size() > 0) {
                for (int i = 0; i < imageFile.size(); i++) {
                    // Each photo is reduced with ImageTools.createThumbnail at 200 by 200 and then
                    // base64-encoded, so it travels as a plain form string rather than a file
                    // part.
                    bitmaps.add(ImageTools.createThumbnail(imageFile.get(i), 200, 200));
                }
            }
            ArrayList<String> image = new ArrayList<>();
            if (bitmaps.size() > 0) {
                for (int i = 0; i < bitmaps.size(); i++) {
                    image.add(ImageTools.bitmapToBase64(bitmaps.get(i)));

                }
            }
            final RequestParams params = new RequestParams();
            params.put("uid", App.getInstance().getPersonUser().getUid());
            params.put("bname", et_activity_title.getText().toString());
            // Category and parking are sent only together, when both have been chosen; the submit
            // checks above already require both labels to be set.
            if (type.length()>0 && park.length()>0) {
                params.put("type", type);
                params.put("park", park);
            }
            params.put("scenic", et_activity_detail.getText().toString());
            params.put("notice", et_activity_ticket_detail.getText().toString());
            for (int i = 0; i < image.size(); i++) {
                // Field names run from pic1 upward, so three photos are sent as pic1, pic2 and
                // pic3, and no field is sent for a missing photo.
                params.put("pic" + (i + 1), image.get(i));
                logError("pic" + (i + 1) + "==" + image.get(i));
            }
            params.put("address", tv_address.getText().toString());
            params.put("resort", et_jhd.getText().toString());
            params.put("dprice", et_dprice.getText().toString());
            params.put("wprice", et_wprice.getText().toString());
            params.put("djsprice", et_djsprice.getText().toString());
            params.put("wjsprice", et_wjsprice.getText().toString());
            // These are the second-precision strings stored by the date pickers, not the text
            // shown in the views.
            params.put("dstart", dstarts);
            params.put("dend", dends);
            params.put("wstart", wstarts);
            params.put("wend", wends);

            // The progress dialog is created and shown only when none exists yet. loadFinish
            // dismisses it when the request succeeds or fails.
            if (null == mProgressDialog) {
                mProgressDialog = new ProgressDialog(context);
                mProgressDialog.setMessage("加载中...");
                mProgressDialog.show();
            }

            mAsyncHttpClient.post(context, url, params, new JsonHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                    super.onSuccess(statusCode, headers, response);
                    // The dialog is closed first so it goes away whatever the server answered.
                    loadFinish();
                    if (!TextUtils.isEmpty(response.toString())) {
                        logError("mPersonUserBean=" + response.toString());
                        // The reply is read through Gson into PersonUserBean, and its result
                        // string decides what follows.
                        mPersonUserBean = new Gson().fromJson(response.toString(), PersonUserBean.class);
                        // "1" means success; "2" to "13" map to fixed messages; any other result
                        // shows the server's own message text.
                        if ("1".equals(mPersonUserBean.getResult())) {
                            toast("基地添加成功");
                            logError("mPersonUserBean_bid=" + mPersonUserBean.getBid());
                            // The new bid and base are kept in the App singleton for later
                            // screens, and finish removes this form so Back does not return to it.
                            App.getInstance().setBids(mPersonUserBean.getBid());
                            App.getInstance().setBase(mPersonUserBean.getBase());
                            Intent intent = new Intent(IssueJiDeActivity.this, JiDeMainActivity.class);
                            startActivity(intent);
                            finish();

                        } else if ("2".equals(mPersonUserBean.getResult())) {
                            toast("基地添加失败");

                        } else if ("3".equals(mPersonUserBean.getResult())) {
                            toast("用户id未获取到");

                        } else if ("4".equals(mPersonUserBean.getResult())) {
                            toast("基地标题不允许为空");

                        } else if ("5".equals(mPersonUserBean.getResult())) {
                            toast("基地地址不允许为空");

                        } else if ("6".equals(mPersonUserBean.getResult())) {
                            toast("基地价格不允许为空");

                        } else if ("7".equals(mPersonUserBean.getResult())) {
                            toast("基地图片不允许为空");

                        } else if ("8".equals(mPersonUserBean.getResult())) {
                            toast("景区特色不允许为空");

                        } else if ("9".equals(mPersonUserBean.getResult())) {
                            toast("门票须知不允许为空");

                        } else if ("10".equals(mPersonUserBean.getResult())) {
                            toast("开始时间不允许为空");

                        } else if ("11".equals(mPersonUserBean.getResult())) {
                            toast("结束时间不允许为空");
                        } else if ("12".equals(mPersonUserBean.getResult())) {
                            toast("请选择基地类型");
                        } else if ("13".equals(mPersonUserBean.getResult())) {
                            toast("请选择停车类型");
                        }else {
                            toast(mPersonUserBean.getMessage());

                        }


                    } else {
                        toast("失败");
                    }
                }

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

        } catch (Exception e) {

        }
    }

    /**
     * 弹出拾取器布窗口
     */
    private void showBottoPopupWindow(final int code) {

        // The popup is as wide as the screen and as tall as its content, and it is shown along the
        // bottom edge.
        WindowManager manager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        Display display = manager.getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);
        int width = outMetrics.widthPixels;// 屏幕宽度
        View menuView = LayoutInflater.from(this).inflate(
                R.layout.show_week_popup_window, null);

        // 弹出窗体宽度为屏幕宽度
        final PopupWindow mPopupWindow = new PopupWindow(menuView,
                width, WindowManager.LayoutParams.WRAP_CONTENT);

        /**
         * 滚轮控件管理类
         */
        ScreenInfo screenInfoDate = new ScreenInfo(this);
        wheelWeekMainDate = new WheelWeekMain(menuView, true);
        wheelWeekMainDate.screenheight = screenInfoDate.getHeight();
        // The wheel starts from the current time unless DateUtils.currentMonth gives text that
        // JudgeDate accepts, in which case that date is used.
        String time = DateUtils.currentMonth().toString();
        Calendar calendar = Calendar.getInstance();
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
        // Month is zero-based from Calendar; the wheel also starts on the current hour and minute.
        wheelWeekMainDate.initDateTimePicker(year, month, day, hours, minute);

        // 设置弹出窗体动画效果
        mPopupWindow.setAnimationStyle(R.style.AnimationPreview);
        mPopupWindow.setTouchable(true);
        mPopupWindow.setFocusable(true);
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable());

        mPopupWindow.showAtLocation(tv_center, Gravity.BOTTOM, 0, 0);
        // 设置background颜色变暗
        mPopupWindow.setOnDismissListener(new poponDismissListener());
        // Dims the screen behind the popup to 60 percent; Cancel, Confirm and the dismiss listener
        // each put it back to full.
        backgroundAlpha(0.6f);
        TextView tv_cancle = (TextView) menuView.findViewById(R.id.tv_cancle);
        TextView tv_ensure = (TextView) menuView.findViewById(R.id.tv_ensure);
        tv_cancle.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                mPopupWindow.dismiss();
                backgroundAlpha(1f);
            }
        });
        tv_ensure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Each branch joins the first and third pieces of the wheel time, split on a
                // double space, and shows them; it converts them into a timestamp string with the
                // last three digits dropped, and turns the text dark to mark it as set.
                if (code == beginCode) {
                    beginTime=wheelWeekMainDate.getTime().toString();
                    String [] s1= DateUtils.formateStringH(beginTime,"yyyy-MM-dd HH:mm").split("  ");
                    String  s2=s1[0]+" "+s1[2];
                    tv_start_time.setText(s2);
                    Long dataStart =dateToUnixTimestamp(s2);
                    start=dataStart+"";
                    start=start.substring(0,start.length()-3);
                    logError("time="+start);
                    tv_start_time.setTextColor(Color.parseColor("#393939"));

                } else if (code == endCode) {
                    endTime = wheelWeekMainDate.getTime().toString();
                    String [] s1= DateUtils.formateStringH(endTime,"yyyy-MM-dd HH:mm").split("  ");
                    String  s2=s1[0]+" "+s1[2];
                    tv_end_time.setText(s2);
                    Long dataEnd =dateToUnixTimestamp(s2);
                    end=dataEnd+"";
                    end=end.substring(0,end.length()-3);
                    tv_end_time.setTextColor(Color.parseColor("#393939"));
                } else if (code == dstartCode) {
                    dbeginTime = wheelWeekMainDate.getTime().toString();
                    String [] s1= DateUtils.formateStringH(dbeginTime,"yyyy-MM-dd HH:mm").split("  ");
                    String  s2=s1[0]+" "+s1[2];
                    tv_dstart_time.setText(s2);
                    Long dataEnd =dateToUnixTimestamp(s2);
                    dstarts=dataEnd+"";
                    dstarts=dstarts.substring(0,dstarts.length()-3);
                    tv_dstart_time.setTextColor(Color.parseColor("#393939"));
                } else if (code == dendCode) {
                    dendTime = wheelWeekMainDate.getTime().toString();
                    String [] s1= DateUtils.formateStringH(dendTime,"yyyy-MM-dd HH:mm").split("  ");
                    String  s2=s1[0]+" "+s1[2];
                    tv_dend_time.setText(s2);
                    Long dataEnd =dateToUnixTimestamp(s2);
                    dends=dataEnd+"";
                    dends=dends.substring(0,dends.length()-3);
                    tv_dend_time.setTextColor(Color.parseColor("#393939"));
                } else if (code == wstartCode) {
                    wbeginTime = wheelWeekMainDate.getTime().toString();
                    String [] s1= DateUtils.formateStringH(wbeginTime,"yyyy-MM-dd HH:mm").split("  ");
                    String  s2=s1[0]+" "+s1[2];
                    tv_wstart_time.setText(s2);
                    Long dataEnd =dateToUnixTimestamp(s2);
                    wstarts=dataEnd+"";
                    wstarts=wstarts.substring(0,wstarts.length()-3);
                    tv_wstart_time.setTextColor(Color.parseColor("#393939"));
                } else if (code == wendCode) {
                    wendTime = wheelWeekMainDate.getTime().toString();
                    String [] s1= DateUtils.formateStringH(wendTime,"yyyy-MM-dd HH:mm").split("  ");
                    String  s2=s1[0]+" "+s1[2];
                    tv_wend_time.setText(s2);
                    Long dataEnd =dateToUnixTimestamp(s2);
                    wends=dataEnd+"";
                    wends=wends.substring(0,wends.length()-3);
                    tv_wend_time.setTextColor(Color.parseColor("#393939"));
                }
                // Dismissing here also fires poponDismissListener, which sets the alpha to 1
                // again.
                mPopupWindow.dismiss();
                backgroundAlpha(1f);
            }
        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // resultCode is not checked, so each case reads its source even when the user backed out
        // of the other screen.
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            // Only logs the "parking" extra; the parking choice itself is handled under code 4.
            case 1:
                String str = data.getStringExtra("parking");
                logError(str + "ssss============");
                break;
            case 3:
                try {
                    // The category screen leaves its choice in TaskSuccessInfo: the id goes into
                    // type for the request and the name is shown. If reading it throws, the old
                    // values stay.
                    if (!TaskSuccessInfo.getInstance().getType().isEmpty()) {
                        type = TaskSuccessInfo.getInstance().getTypeId();
                        tv_fenlei.setText(TaskSuccessInfo.getInstance().getType());
                    }
                } catch (Exception e) {

                }
                break;
            // A missing result Intent throws inside the try, and the grid is left as it was.
            case REQUEST_CAMERA_CODE_PINGJIA:
                try {
                    ArrayList<String> list = data.getStringArrayListExtra("select_result");
                    loadAdpater(list);
                } catch (Exception e) {
                }
                break;
            case REQUEST_PREVIEW_CODE_PINGJIA:
                try {
                    ArrayList<String> ListExtra = data.getStringArrayListExtra("preview_result");
                    loadAdpater(ListExtra);
                } catch (Exception e) {
                }
                break;

            case 4:
                try {
                    // park keeps the raw value; only "1" and "2" have labels, so any other value
                    // is stored but leaves the label unchanged.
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
        }
    }

    /**
     * Replaces the list's contents with the returned paths and appends the sentinel last, so the
     * add-photo tile always trails the photos.
     */
    private void loadAdpater(ArrayList<String> paths) {
        if (uploadListImg != null && uploadListImg.size() > 0) {
            uploadListImg.clear();
        }
        // remove(Object) drops only the first "paizhao"; the picker and preview lists are expected
        // to hold at most one.
        if (paths.contains("paizhao")) {
            paths.remove("paizhao");
        }
        paths.add("paizhao");
        uploadListImg.addAll(paths);
        // A fresh adapter is set so the grid redraws from the rebuilt list.
        pingjiaAdapter = new GridAdapter((ArrayList) uploadListImg);
        gv_issue_activity.setAdapter(pingjiaAdapter);
        try {
            // Only logs each path and its JSON form; nothing here changes the list.
            JSONArray obj = new JSONArray(uploadListImg);
            for (int i = 0; i < uploadListImg.size(); i++) {
                logError("TAG" + uploadListImg.get(i).toString());
                logError("TAGJSON" + obj.get(i));
            }
        }catch (Exception e){e.printStackTrace();}
        fitGridViewHeight(3, gv_issue_activity);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Empties the shared path list when the screen is destroyed.
        uploadListImg.clear();
    }

    @Override
    protected void clickLeft() {
        // The screen is finished before the base class handles the left button.
        finish();
        super.clickLeft();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only REQUEST_PERMISSION is logged here, one line per permission; any other code, such as
        // the 1 used by the grid's request, is passed to the superclass.
        switch (requestCode) {
            case REQUEST_PERMISSION:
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

    /**
     * Changes the alpha of the whole activity window; 0.6 dims it behind a popup and 1 restores
     * it.
     */
    public void backgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha;
        getWindow().setAttributes(lp);
    }

    /**
     * Restores full brightness when the popup closes in any way, including a tap outside it.
     */
    class poponDismissListener implements PopupWindow.OnDismissListener {
        @Override
        public void onDismiss() {
            backgroundAlpha(1f);


        }


    }

    @Override
    public void loadFinish() {
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
        }
    }

}
