/*
 * Collects a free-text problem or suggestion and a phone number and posts them with the current
 * user's uid to the complaint endpoint. The submit button is the only click source, and its
 * listener is registered in initialData after initialUI has found the views. The JSON reply is
 * parsed into a PersonUserBean to read its result and message: on "1" the message is toasted and
 * the screen closes through onBackPressed, otherwise only the message is shown. The three failure
 * overloads show an error or a timeout dialog.
 */
package com.weldarex.e_card.card.person.person_main.mine.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.weldarex.e_card.R;
import com.weldarex.e_card.app.App;
import com.weldarex.e_card.base.BaseActivity;
import com.weldarex.e_card.bean.PersonUserBean;
import com.google.gson.Gson;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 我的-投诉建议
 */
public class ComplaintActivity extends BaseActivity implements View.OnClickListener {
    private PersonUserBean mPersonUserBean;
    private Button btn_submit;
    private EditText et_input_complaint;
    private TextView tv_email;
    private EditText et_phone;
    Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTransparent(this);
        contentView(R.layout.activity_complaint);
        context = this;
        setIbLeftImg(R.mipmap.back);
        setTitleName("\u95ee\u9898/\u5efa\u8bae");
        initialUI();
        initialData();
    }

    @Override
    public void initialUI() {
        et_input_complaint = (EditText) findViewById(R.id.et_input_complaint);
        tv_email = (TextView) findViewById(R.id.tv_email);
        et_phone = (EditText) findViewById(R.id.et_phone);
        btn_submit = (Button) findViewById(R.id.btn_submit);
    }

    @Override
    public void initialData() {
        // Needs initialUI to have run first, otherwise btn_submit would still be null here.
        btn_submit.setOnClickListener(this);
    }

    @Override
    protected void clickLeft() {
        finish();
        super.clickLeft();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_submit://提交
                getSubmit();
                break;
            default:
                break;
        }
    }


    /**
     * Field text is sent exactly as typed, so empty input is posted as empty strings; no progress
     * dialog is shown before the request.
     */
    private void getSubmit() {
        RequestParams params = new RequestParams();
        params.put("uid", App.getInstance().getPersonUser().getUid());
        params.put("phone", et_phone.getText().toString());
        params.put("proposal", et_input_complaint.getText().toString());
        String url = "http://api.shop-service.example/UserApi/complaint";

        mAsyncHttpClient.post(context, url, params, new JsonHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers,
                                  JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                endFinish();
                if (!TextUtils.isEmpty(response.toString())) {
                    // Only getResult and getMessage are read from the parsed bean.
                    mPersonUserBean = new Gson().fromJson(response.toString(),
                            PersonUserBean.class);
                    if ("1".equals(mPersonUserBean.getResult())) {
                        toast(mPersonUserBean.getMessage());
                        // Success leaves through onBackPressed, so the caller receives
                        // RESULT_CANCELED even after a successful submission.
                        onBackPressed();
                    } else {
                        toast(mPersonUserBean.getMessage());
                    }
                } else {
                    BaseActivity.showErrorDialog(context);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers,
                                  Throwable throwable, JSONArray errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                endFinish();
                BaseActivity.showErrorDialog(context);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers,
                                  Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                endFinish();
                BaseActivity.showErrorDialog(context);
            }

            // Failures with a plain-text or missing body show the timeout dialog, not the generic
            // error dialog.
            @Override
            public void onFailure(int statusCode, Header[] headers,
                                  String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                endFinish();
                BaseActivity.showTimeoutDialog(context);
            }
        });
    }

    /**
     * Dismisses the inherited dialog only when the field has been assigned; this screen never
     * creates one itself.
     */
    private void endFinish() {
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
        }
    }


    @Override
    public void onBackPressed() {
        // Reports RESULT_CANCELED with an empty intent on every exit that goes through this
        // method.
        Intent intent = new Intent();
        setResult(RESULT_CANCELED, intent);
        super.onBackPressed();
    }


}
