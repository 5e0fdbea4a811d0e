/*
 * Shows the bind status of three account rows (weixin, qq, zhifubao) for the signed-in user and
 * lets the user start binding one. Each time the activity resumes, getData posts the user's uid to
 * the userbind endpoint, parses the JSON reply into mPersonUser and rewrites the status labels
 * from its result code. onClick reads that same mPersonUser. A tap before the first successful
 * reply does nothing. A tap opens BindPhoneActivity only when the result is "4"; any other result
 * shows a toast instead.
 */
package com.weldarex.e_card.card.person.person_main.mine.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.weldarex.e_card.R;
import com.weldarex.e_card.app.App;
import com.weldarex.e_card.base.BaseActivity;
import com.weldarex.e_card.bean.PersonUser;
import com.weldarex.e_card.card.person.person_login.presenter.BindPhoneActivity;
import com.google.gson.Gson;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 账号绑定
 */
public class CountBindActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Tappable rows, one per account type; initialData registers this activity as the click
     * listener of each.
     */
    private RelativeLayout rl_weixin_bind, rl_qq_bind, rl_zhifubao_bind;
    /**
     * Status labels that getData overwrites with the bound or unbound text, depending on the
     * result code.
     */
    private TextView tv_no_bind_wx, tv_no_bind_qq, tv_no_bind_zfb;
    Context context;
    /**
     * Last parsed reply of the userbind call. It is null until the first successful reply, and
     * onClick reads both its result code and its uid.
     */
    private PersonUser mPersonUser;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTransparent(this);
        contentView(R.layout.activity_count_bind);
        context = this;
        setIbLeftImg(R.mipmap.back);
        setTitleName("账号绑定");
        initialUI();
        initialData();
    }

    @Override
    protected void onResume() {
        // Fetching here rather than in onCreate re-reads the status every time the screen comes
        // back to the front, including on return from the BindPhoneActivity that onClick starts.
        getData();
        super.onResume();
    }


    private void getData() {
        RequestParams params = new RequestParams();
        params.put("uid", App.getInstance().getPersonUser().getUid());
        String url = "http://api.shop.example/UserApi/userbind";
        // Each callback calls endFinish first, so any progress dialog held by the base class is
        // dismissed whatever the outcome.
        mAsyncHttpClient.post(context, url, params, new JsonHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers,
                                  JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                endFinish();

                if (!TextUtils.isEmpty(response.toString())) {
                    mPersonUser = new Gson().fromJson(response.toString(), PersonUser.class);
                    // Result "1" marks the weixin label bound, "2" the zhifubao label and "3" the
                    // qq label, and "4" resets all three to unbound. Only the matching label
                    // changes, so the other two keep whatever text they had before. Any other code
                    // shows the server message as a toast.
                    if ("1".equals(mPersonUser.getResult())) {
                        tv_no_bind_wx.setText("已绑定");
                    } else if ("2".equals(mPersonUser.getResult())) {
                        tv_no_bind_zfb.setText("已绑定");
                    } else if ("3".equals(mPersonUser.getResult())) {
                        tv_no_bind_qq.setText("已绑定");
                    } else if ("4".equals(mPersonUser.getResult())) {
                        tv_no_bind_zfb.setText("未绑定");
                        tv_no_bind_wx.setText("未绑定");
                        tv_no_bind_qq.setText("未绑定");
                    } else {
                        toast(mPersonUser.getMessage());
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

            // Unlike the two JSON failure overloads, the overload handed a plain-text body shows
            // the timeout dialog rather than the error dialog.
            @Override
            public void onFailure(int statusCode, Header[] headers,
                                  String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString,
                        throwable);
                endFinish();
                showTimeoutDialog(context);
            }
        });
    }

    /**
     * This class never creates the progress dialog, so the null check covers the case where none
     * was shown.
     */
    private void endFinish() {
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
        }
    }

    @Override
    public void initialUI() {
        rl_weixin_bind = (RelativeLayout) findViewById(R.id.rl_weixin_bind);
        rl_qq_bind = (RelativeLayout) findViewById(R.id.rl_qq_bind);
        rl_zhifubao_bind = (RelativeLayout) findViewById(R.id.rl_zhifubao_bind);
        tv_no_bind_wx = (TextView) findViewById(R.id.tv_no_bind_wx);
        tv_no_bind_qq = (TextView) findViewById(R.id.tv_no_bind_qq);
        tv_no_bind_zfb = (TextView) findViewById(R.id.tv_no_bind_zfb);
    }

    @Override
    public void initialData() {
        rl_weixin_bind.setOnClickListener(this);
        rl_qq_bind.setOnClickListener(this);
        rl_zhifubao_bind.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (mPersonUser == null) return; //绑定状态尚未获取到
        Intent intent = new Intent();
        // Each branch passes BindPhoneActivity a tag for the account type, together with the uid.
        // The tag numbers differ from the result codes: the qq row sends tag "2" although result
        // "2" marks the zhifubao label, and the zhifubao row sends tag "3" although result "3"
        // marks the qq label.
        switch (v.getId()) {
            case R.id.rl_qq_bind:
                if("4".equals(mPersonUser.getResult())) { //结果为4表示尚未绑定任何账号
                    intent.setClass(context, BindPhoneActivity.class);
                    intent.putExtra("tag", "2");//判断qq的是tyep=2
                    intent.putExtra("userId", mPersonUser.getUid());
                    // Request code 1. The status shown after returning comes from the fetch in
                    // onResume.
                    startActivityForResult(intent, 1);
                }else{
                    // Any result other than "4" blocks a further binding with this toast,
                    // including codes outside 1 to 4.
                    toast("不能绑定多个");
                }
                break;
            case R.id.rl_weixin_bind:
                if("4".equals(mPersonUser.getResult())) {
                    intent.setClass(context, BindPhoneActivity.class);
                    intent.putExtra("tag", "1");//判断微信的是tyep=1
                    intent.putExtra("userId", mPersonUser.getUid());
                    startActivityForResult(intent, 1);
                }else{
                    toast("不能绑定多个");
                }
                break;
            case R.id.rl_zhifubao_bind:
                if("4".equals(mPersonUser.getResult())) {
                    intent.setClass(context, BindPhoneActivity.class);
                    intent.putExtra("tag", "3");//判断支付宝的是tyep=3
                    intent.putExtra("userId", mPersonUser.getUid());
                    startActivityForResult(intent, 1);
                }else{
                    toast("不能绑定多个");
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void clickLeft() {
        finish();
        super.clickLeft();
    }
}
