/*
 * Shows the signed-in personal user's "mine" page: it fills in the name, member level and avatar
 * from the server and routes taps on its entries to other activities. onCreateView inflates the
 * layout, binds the views and registers this fragment as the click listener for all of them.
 * onResume then runs getData, which posts the stored uid and parses the reply into a PersonUser.
 * The reply is also saved in the App singleton, and errors are shown through shared static
 * dialogs. Tapping the scan entry asks for the camera permission first, and
 * onRequestPermissionsResult finishes that step.
 */
package com.weldarex.e_card.card.person.person_main.fragment;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.weldarex.e_card.R;
import com.weldarex.e_card.app.App;
import com.weldarex.e_card.bean.PersonUser;
import com.weldarex.e_card.card.person.person_login.LoginPersonActivity;
import com.weldarex.e_card.card.person.person_main.mine.activity.CollectActivity;
import com.weldarex.e_card.card.person.person_main.mine.activity.ComplaintActivity;
import com.weldarex.e_card.card.person.person_main.mine.activity.CreditsActivity;
import com.weldarex.e_card.card.person.person_main.mine.activity.DingDanNoPayActivity;
import com.weldarex.e_card.card.person.person_main.mine.activity.DingDanSuccessPayActivity;
import com.weldarex.e_card.card.person.person_main.mine.activity.DingDanYellPayActivity;
import com.weldarex.e_card.card.person.person_main.mine.activity.FAQActivity;
import com.weldarex.e_card.card.person.person_main.mine.activity.LookCertifiicateActivity;
import com.weldarex.e_card.card.person.person_main.mine.activity.MemberCenterActivity;
import com.weldarex.e_card.card.person.person_main.mine.activity.MineDingDanActivity;
import com.weldarex.e_card.card.person.person_main.mine.activity.MineMoneyActivity;
import com.weldarex.e_card.card.person.person_main.mine.activity.PersonInFoActivity;
import com.weldarex.e_card.card.person.person_main.mine.activity.PersonMessageActivity;
import com.weldarex.e_card.card.person.person_main.mine.activity.PersonSYSActivity;
import com.weldarex.e_card.card.person.person_main.mine.activity.SetActivity;
import com.weldarex.e_card.card.person.person_main.mine.activity.ShareGiveActivity;
import com.weldarex.e_card.card.person.person_main.mine.activity.WaitingPingjiaActivity;
import com.weldarex.e_card.card.person.person_main.mine.activity.YouHuiJuanActivity;
import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 个人我的Fragment
 */

public class MineFragment extends Fragment implements View.OnClickListener {
    /**
     * 界面的所有控件
     */
    View view;
    /**
     * Holds the most recent parsed profile reply; getData replaces it on every successful
     * response, whatever its result code.
     */
    private PersonUser mPersonUserBean;//个人登录Bean
    /**
     * Static, so showErrorDialog and showTimeoutDialog can be called without an instance; each
     * call overwrites it, and the OK button dismisses whatever dialog it refers to at the time of
     * the tap.
     */
    public static AlertDialog mAlertDialog;
    /**
     * loadFinish dismisses it after each request finishes, but only when it is non-null.
     */
    public ProgressDialog mProgressDialog;
    private ImageView iv_setting,//设置图标
            iv_photo;//个人图像
    private TextView tv_name,//用户名字
            member_level;//会员等级
    private LinearLayout ll_hyzx,//会员中心跳转Activity
            ll_wdqb;//我的钱包跳转Activity
    /**
     * These order-status entries are ImageViews despite the rl_ prefix, so initView must cast them
     * to ImageView and the layout ids must match that type.
     */
    private ImageView
            rl_yfk,//已付款
            rl_ywc,//已完成
            rl_dpj,//待评价
            rl_no_pay;//未付款点击
    private RelativeLayout
            rl_wfk,//未付款跳转Activity
            rl_yhj,//优惠卷跳转Activity
            rl_yhj_text,//优惠劵文字点击跳转Activity
            rl_wdjf,//我的积分跳转Activity
            rl_wdjf_text,//我的积分跳转Activity
            rl_mppz,//名片认证跳转Activity
            rl_mppz_text,//名片认证文字点击跳转Activity
            rl_tsyj,//投诉意见跳转Activity
            rl_tsyj_text,//投诉意见文字点击跳转Activity
            rl_wdsc,//我的收藏
            rl_wdsc_text,//我的收藏文字点击
            rl_cjwt,//常见问题
            rl_cjwt_text,//常见问题文字点击
            rl_sys,//扫一扫
            rl_sys_text,//扫一扫文字点击
            rl_all_dingdan,//全部订单
            rr_yell_pay,//已付款
            rl_complete,//已完成
            rl_fxyl;//分享有礼
    private RelativeLayout rl_waiting_pingjia,//待评价
            rl_znx,//站内信
            rl_znx_text;//站内信文字
    /**
     * Created in initView, so it exists only after onCreateView has run; getData depends on that.
     */
    public AsyncHttpClient mAsyncHttpClient;

    /**
     * The order matters: initView binds the fields and creates the HTTP client, then initData
     * attaches the listeners to those fields, so swapping the two calls would throw a
     * NullPointerException.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_mine, container, false);
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);//始终隐藏软键盘

        initView();//初始化控件
        initData();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Runs on every resume, so returning from any activity this page opens reloads the profile
        // and redraws the name, level and avatar.
        getData();

    }

    //请求个人信息数据
    private void getData() {
        //登录验证
        RequestParams params = new RequestParams();
        // Any exception while reading the uid is taken to mean there is no usable login: the login
        // screen is opened, the host activity is finished, and no request is sent.
        try {
            params.put("uid", App.getInstance().getPersonUser().getUid());
        } catch (Exception E) {
            Intent intent = new Intent(getActivity(), LoginPersonActivity.class);
            startActivity(intent);
            getActivity().finish();
            return;
        }
        // The uid is the only form parameter; the JSON reply is handled by the anonymous
        // JsonHttpResponseHandler below, and every callback path calls loadFinish.
        String url = "http://api.cardservice.example/UserApi/upersonal";
        //异步访问
        mAsyncHttpClient.post(getActivity(), url, params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                // The progress dialog is dismissed before the detach check, so it is closed even
                // if the fragment has already left its activity.
                loadFinish();
                // getActivity() returns null once the fragment is detached; returning here stops
                // toasts, dialogs and Glide from using a missing context.
                if (getActivity() == null) {
                    return;
                }
                if (!TextUtils.isEmpty(response.toString())) {
                    // Gson maps the whole JSON object onto PersonUser. The bean is stored in the
                    // App singleton before the result code is checked, so a reply with a failing
                    // result is stored as well.
                    mPersonUserBean = new Gson().fromJson(response.toString(), PersonUser.class);
                    System.out.println("========================mPersonUserBean============" + response.toString());
                    //保存个人信息在单例中
                    App.getInstance().setUser(mPersonUserBean);
                    // Only result "1" updates the views; any other result shows the server's
                    // message in a toast and leaves the current name, level and avatar as they
                    // are.
                    if ("1".equals(mPersonUserBean.getResult())) {
                        // yhdj "0" to "3" map to the four level labels. Any other value, including
                        // null, matches no branch and leaves the label text unchanged, because the
                        // literal is the receiver of equals.
                        try {
                            //判断会员等级
                            if ("0".equals(mPersonUserBean.getYhdj())) {
                                member_level.setText("普通用户");
                            } else if ("1".equals(mPersonUserBean.getYhdj())) {
                                member_level.setText("金牌");
                            } else if ("2".equals(mPersonUserBean.getYhdj())) {
                                member_level.setText("白金");
                            } else if ("3".equals(mPersonUserBean.getYhdj())) {
                                member_level.setText("钻石");
                            }
                        } catch (Exception e) {

                        }
                        // An empty uname falls back to the stored phone number. If getUname()
                        // throws, for example on a null value, the catch below applies the same
                        // fallback.
                        try {
                            //判断用户名是否为空
                            if (mPersonUserBean.getUname().isEmpty()) {
                                String phone = App.getInstance().getPhone();
                                // The regex masks the middle four digits of the first run of 11
                                // digits, so "12345678901" becomes "123****8901"; a phone string
                                // with no 11-digit run is shown unchanged.
                                tv_name.setText(phone.replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2"));//设置名字
                            } else {
                                tv_name.setText(mPersonUserBean.getUname());
                            }
                        } catch (Exception e) {
                            // Same masking as the try branch. The printouts log the stored user
                            // and the final label text.
                            System.out.println("===========toString==========" + App.getInstance().getPersonUser().toString());
                            String phone = App.getInstance().getPhone();
                            tv_name.setText(phone.replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2"));//设置名字
                            System.out.println("===========toString==========" + tv_name.getText().toString());
                        }
                        // A non-empty image path is loaded. An empty path leaves the current
                        // picture in place, and an exception from getImage() shows the default
                        // photo_my drawable instead.
                        try {
                            //判断image是否为空
                            if (mPersonUserBean.getImage().length() > 0) {
                                // The relative path from the server is joined to the fixed base
                                // address; centerCrop fills the view and crossFade animates the
                                // swap.
                                Glide.with(getActivity()).load("http://api.cardservice.example/" + mPersonUserBean.getImage()).centerCrop().crossFade().into(iv_photo);
                            }
                        } catch (Exception e) {
                            iv_photo.setImageResource(R.drawable.photo_my);
                        }
                    } else {
                        // The toast text comes from the server's message field, so it can be empty
                        // or absent.
                        Toast.makeText(getActivity(), mPersonUserBean.getMessage(), Toast.LENGTH_SHORT).show();
                    }

                } else {
                    // An empty serialised response is treated as a server fault and gets the
                    // generic error dialog.
                    showErrorDialog(getActivity());
                }
            }

            // A failure whose body parsed as a JSON array; it ends like the JSON-object overload
            // below, with the generic error dialog.
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONArray errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                loadFinish();
                if (getActivity() == null) {
                    return;
                }
                showErrorDialog(getActivity());
            }

            // A failure whose body parsed as a JSON object; the status code and body are not
            // inspected.
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                loadFinish();
                if (getActivity() == null) {
                    return;
                }
                showErrorDialog(getActivity());
            }

            // A failure with a raw string body or none at all; this path always shows the timeout
            // dialog, whatever the status code is.
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                loadFinish();
                if (getActivity() == null) {
                    return;
                }
                showTimeoutDialog(getActivity());
            }


        });
    }

    /**
     * Each cast must match the widget type declared for that id in fragment_mine, or a
     * ClassCastException is thrown. An id missing from the layout leaves its field null, and
     * initData then fails when it registers the listener.
     */
    private void initView() {
        mAsyncHttpClient = new AsyncHttpClient();
        iv_setting = (ImageView) view.findViewById(R.id.iv_setting);
        iv_photo = (ImageView) view.findViewById(R.id.iv_photo);
        tv_name = (TextView) view.findViewById(R.id.tv_name);
        member_level = (TextView) view.findViewById(R.id.member_level);
        ll_hyzx = (LinearLayout) view.findViewById(R.id.ll_hyzx);
        ll_wdqb = (LinearLayout) view.findViewById(R.id.ll_wdqb);

        rl_wfk = (RelativeLayout) view.findViewById(R.id.rl_wfk);
        rl_yfk = (ImageView) view.findViewById(R.id.rl_yfk);
        rl_ywc = (ImageView) view.findViewById(R.id.rl_ywc);
        rl_dpj = (ImageView) view.findViewById(R.id.rl_dpj);


        rl_yhj = (RelativeLayout) view.findViewById(R.id.rl_yhj);
        rl_yhj_text = (RelativeLayout) view.findViewById(R.id.rl_yhj_text);
        rl_wdjf = (RelativeLayout) view.findViewById(R.id.rl_wdjf);
        rl_wdjf_text = (RelativeLayout) view.findViewById(R.id.rl_wdjf_text);
        rl_mppz = (RelativeLayout) view.findViewById(R.id.rl_mppz);
        rl_mppz_text = (RelativeLayout) view.findViewById(R.id.rl_mppz_text);
        rl_tsyj = (RelativeLayout) view.findViewById(R.id.rl_tsyj);
        rl_tsyj_text = (RelativeLayout) view.findViewById(R.id.rl_tsyj_text);

        rl_wdsc = (RelativeLayout) view.findViewById(R.id.rl_wdsc);
        rl_wdsc_text = (RelativeLayout) view.findViewById(R.id.rl_wdsc_text);
        rl_cjwt = (RelativeLayout) view.findViewById(R.id.rl_cjwt);
        rl_cjwt_text = (RelativeLayout) view.findViewById(R.id.rl_cjwt_text);
        rl_sys = (RelativeLayout) view.findViewById(R.id.rl_sys);
        rl_sys_text = (RelativeLayout) view.findViewById(R.id.rl_sys_text);

        rl_all_dingdan = (RelativeLayout) view.findViewById(R.id.rl_all_dingdan);
        rl_no_pay = (ImageView) view.findViewById(R.id.rl_no_pay);
        rr_yell_pay = (RelativeLayout) view.findViewById(R.id.rr_yell_pay);
        rl_complete = (RelativeLayout) view.findViewById(R.id.rl_complete);
        rl_waiting_pingjia = (RelativeLayout) view.findViewById(R.id.rl_waiting_pingjia);
        rl_znx = (RelativeLayout) view.findViewById(R.id.rl_znx);
        rl_znx_text = (RelativeLayout) view.findViewById(R.id.rl_znx_text);
        rl_fxyl = (RelativeLayout) view.findViewById(R.id.rl_fxyl);


    }


    /**
     * Every view registers this fragment as its listener, so onClick can route all taps by view
     * id; a view left out here does nothing when tapped.
     */
    private void initData() {
        iv_setting.setOnClickListener(this);
        iv_photo.setOnClickListener(this);
        ll_hyzx.setOnClickListener(this);
        ll_wdqb.setOnClickListener(this);
        rl_wfk.setOnClickListener(this);
        rl_yfk.setOnClickListener(this);
        rl_ywc.setOnClickListener(this);
        rl_dpj.setOnClickListener(this);
        rl_yhj.setOnClickListener(this);
        rl_yhj_text.setOnClickListener(this);
        rl_wdjf.setOnClickListener(this);
        rl_wdjf_text.setOnClickListener(this);
        rl_mppz.setOnClickListener(this);
        rl_mppz_text.setOnClickListener(this);

        rl_tsyj.setOnClickListener(this);
        rl_tsyj_text.setOnClickListener(this);
        rl_wdsc.setOnClickListener(this);
        rl_wdsc_text.setOnClickListener(this);

        rl_cjwt.setOnClickListener(this);
        rl_cjwt_text.setOnClickListener(this);
        rl_sys.setOnClickListener(this);
        rl_sys_text.setOnClickListener(this);

        rl_all_dingdan.setOnClickListener(this);
        rl_no_pay.setOnClickListener(this);
        rr_yell_pay.setOnClickListener(this);
        rl_complete.setOnClickListener(this);
        rl_waiting_pingjia.setOnClickListener(this);
        tv_name.setOnClickListener(this);
        rl_znx.setOnClickListener(this);
        rl_znx_text.setOnClickListener(this);
        rl_fxyl.setOnClickListener(this);
    }

    /**
     * Most entries open their screen with startActivityForResult and request code 0. The settings
     * entry uses plain startActivity, and the camera entry may first go through a permission
     * request.
     */
    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.iv_setting: //系统设置
                intent.setClass(getActivity(), SetActivity.class);
                startActivity(intent);
                break;
            case R.id.iv_photo: //跳转到个人详情页
                intent.setClass(getActivity(), PersonInFoActivity.class);
                // The avatar and the name lead to the same details screen.
                startActivityForResult(intent, 0);
                break;

            case R.id.tv_name: //跳转到个人详情页
                intent.setClass(getActivity(), PersonInFoActivity.class);
                startActivityForResult(intent, 0);
                break;

            case R.id.ll_hyzx: //会员中心
                intent.setClass(getActivity(), MemberCenterActivity.class);
                startActivityForResult(intent, 0);
                break;

            case R.id.ll_wdqb: //我的钱包
                intent.setClass(getActivity(), MineMoneyActivity.class);
                startActivityForResult(intent, 0);
                break;
            case R.id.rl_all_dingdan://全部订单
                intent.setClass(getActivity(), MineDingDanActivity.class);
                startActivityForResult(intent, 0);
                break;
            // Pairs of ids (icon and row, or row and text) share one case so both open the same
            // screen; rl_ywc and rl_complete, and rl_dpj and rl_waiting_pingjia, are listed
            // separately but open the same activities.
            case R.id.rl_wfk: //未付款
            case R.id.rl_no_pay:
                intent.setClass(getActivity(), DingDanNoPayActivity.class);
                startActivityForResult(intent, 0);
                break;
            case R.id.rl_yfk://已付款
            case R.id.rr_yell_pay:
                intent.setClass(getActivity(), DingDanYellPayActivity.class);
                startActivityForResult(intent, 0);
                break;
            case R.id.rl_complete://订单完成
                intent.setClass(getActivity(), DingDanSuccessPayActivity.class);
                startActivityForResult(intent, 0);
                break;
            case R.id.rl_waiting_pingjia://跳转待评价
                intent.setClass(getActivity(), WaitingPingjiaActivity.class);
                startActivityForResult(intent, 0);
                break;
            case R.id.rl_ywc://跳转已完成
                intent.setClass(getActivity(), DingDanSuccessPayActivity.class);
                startActivityForResult(intent, 0);
                break;
            case R.id.rl_dpj://跳转待评价
                intent.setClass(getActivity(), WaitingPingjiaActivity.class);
                startActivityForResult(intent, 0);
                break;
            case R.id.rl_yhj://优惠卷
            case R.id.rl_yhj_text:
                intent.setClass(getActivity(), YouHuiJuanActivity.class);
                startActivityForResult(intent, 0);
                break;

            case R.id.rl_wdjf://我的积分
            case R.id.rl_wdjf_text://我的积分
                intent.setClass(getActivity(), CreditsActivity.class);
                startActivityForResult(intent, 0);
                break;

            case R.id.rl_mppz://跳转名片查看
            case R.id.rl_mppz_text://跳转名片查看
                intent.setClass(getActivity(), LookCertifiicateActivity.class);
                startActivityForResult(intent, 0);
                break;
            case R.id.rl_tsyj://跳转投诉意见
            case R.id.rl_tsyj_text://跳转投诉意见
                intent.setClass(getActivity(), ComplaintActivity.class);
                startActivityForResult(intent, 0);
                break;

            case R.id.rl_wdsc://跳转我的收藏
            case R.id.rl_wdsc_text://跳转我的收藏
                intent.setClass(getActivity(), CollectActivity.class);
                startActivityForResult(intent, 0);
                break;
            case R.id.rl_cjwt://跳转常见问题
            case R.id.rl_cjwt_text://跳转常见问题
                intent.setClass(getActivity(), FAQActivity.class);
                startActivityForResult(intent, 0);
                break;
            // On API 23 and above the camera permission is checked at runtime. If it is missing, a
            // request with code 1 is made and the scanner is opened later from
            // onRequestPermissionsResult; below 23 the permission is granted at install time, so
            // the scanner opens at once.
            case R.id.rl_sys://扫一扫
                //Android6.0需要动态获取权限
                if (Build.VERSION.SDK_INT >= 23) {
                    //检查该权限是否已经获取
                    int i = ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA);
                    //如果权限没有被授权，进行授权申请
                    if (i != PackageManager.PERMISSION_GRANTED) {
                        // 如果没有授予该权限，就去提示用户请求
                        requestPermissions(new String[]{Manifest.permission.CAMERA}, 1);
                    } else {
                        //有权限，直接跳转
                        intent.setClass(getActivity(), PersonSYSActivity.class);
                        startActivityForResult(intent, 0);
                    }
                } else {
                    intent.setClass(getActivity(), PersonSYSActivity.class);
                    startActivityForResult(intent, 0);
                }

                break;
            case R.id.rl_sys_text://扫一扫
                intent.setClass(getActivity(), PersonSYSActivity.class);
                startActivityForResult(intent, 0);
                break;
            case R.id.rl_znx://站内信
            case R.id.rl_znx_text:
                intent.setClass(getActivity(), PersonMessageActivity.class);
                startActivityForResult(intent, 0);
                break;

            case R.id.rl_fxyl://分享有礼跳转
                intent.setClass(getActivity(), ShareGiveActivity.class);
                startActivityForResult(intent, 0);
                break;
        }
    }

    /**
     * 显示错误对话框
     *
     * @param mContext
     */
    public static void showErrorDialog(Context mContext) {
        // Takes any Context, so other classes can call it; the dialog is stored in the static
        // field first so its OK listener can dismiss it.
        mAlertDialog = new AlertDialog.Builder(mContext).setTitle(R.string.dialog_prompt).setMessage("未知服务器问题").setPositiveButton(R.string.dialog_ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialoginterface, int i) {
                // This dismisses the dialog held in the static field at click time, which is the
                // most recently shown one.
                mAlertDialog.dismiss();
            }
        }).show();
    }

    //销毁进度对话框
    public void loadFinish() {
        // Safe to call when no progress dialog was ever created.
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
        }
    }

    /**
     * 显示超时对话框
     *
     * @param mContext
     */
    public static void showTimeoutDialog(Context mContext) {
        // Same structure as showErrorDialog, but the message comes from the dialog_timeout string
        // resource.
        mAlertDialog = new AlertDialog.Builder(mContext).setTitle(R.string.dialog_prompt).setMessage(R.string.dialog_timeout).setPositiveButton(R.string.dialog_ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialoginterface, int i) {
                mAlertDialog.dismiss();
            }
        }).show();
    }


    /**
     * Called with the result of the request made in onClick; request code 1 is the camera request
     * from the scan entry.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            // An empty grantResults array, which the platform delivers when the request is
            // interrupted, counts as a denial and shows the toast.
            case 1:
                //如果用户同意授权，跳转扫一扫
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Intent intent = new Intent();
                    intent.setClass(getActivity(), PersonSYSActivity.class);
                    startActivityForResult(intent, 0);
                } else {
                    // The scanner is not opened on denial; tapping the scan entry again repeats
                    // the check and the request.
                    Toast.makeText(getActivity(), "相机权限禁用了。请务必开启相机权", Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }


}
