/*
 * Lets the current user send a message and phone number to the platform. getSubmit posts the uid,
 * phone and text as typed, empty strings included, and parses the reply into a PersonUserBean. A
 * result of "1" toasts the server message and leaves through onBackPressed. Any other result
 * toasts the message and keeps the form open. Failures dismiss the progress dialog and show an
 * error dialog, or a timeout dialog for the raw-string failure overload.
 */
package com.weldarex.e_card.card.jide.main;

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

public class ContactPlatformActivity extends BaseActivity implements View.OnClickListener {
    private PersonUserBean mPersonUserBean;
    private EditText et_input_complaint;
    private EditText et_phone;
    private Button btn_submit;
    private TextView tv_email;
    /**
     * Set to this in onCreate; getSubmit and its response handlers use it for the request and for
     * dialogs.
     */
    Context context;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTransparent(this);
        contentView(R.layout.activity_complaint);
        context = this;
        setIbLeftImg(R.mipmap.back);
        setTitleName("联系平台");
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
        // Only the submit button is wired here; the email view is bound but gets no listener or
        // text.
        btn_submit.setOnClickListener(this);
    }

    @Override
    protected void clickLeft() {
        finish();
        super.clickLeft();
    }
    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        switch (v.getId()) {

            // Each tap posts a new request; nothing stops a second submit while one is pending.
            case R.id.btn_submit:
                getSubmit();

                break;

            default:
                break;
        }

    }

    private void getSubmit() {
        RequestParams params = new RequestParams();
        // Requires App to hold a person user, since getUid is called on its return directly.
        params.put("uid", App.getInstance().getPersonUser().getUid());
        params.put("phone", et_phone.getText().toString());
        params.put("proposal", et_input_complaint.getText().toString());
        String url = "http://api.service.example/UserApi/lxpt";
        mAsyncHttpClient.post(context, url, params, new JsonHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                endFinish();
                if (!TextUtils.isEmpty(response.toString())) {
                    // Only the result and message fields of the parsed bean are read.
                    mPersonUserBean = new Gson().fromJson(response.toString(), PersonUserBean.class);
                    if ("1".equals(mPersonUserBean.getResult())) {
                        ContactPlatformActivity.this.toast(mPersonUserBean.getMessage());
                        // Leaving through onBackPressed rather than finish makes the caller
                        // receive the RESULT_CANCELED set there.
                        onBackPressed();
                    } else {
                        ContactPlatformActivity.this.toast(mPersonUserBean.getMessage());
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
    }
    /**
     * RESULT_CANCELED is set both after a successful submit and on a plain back press.
     */
    @Override
    public void onBackPressed() {
        Intent intent = new Intent();
        setResult(RESULT_CANCELED, intent);
        super.onBackPressed();
    }
    /**
     * Dismisses the shared progress dialog if one exists; called first in every callback.
     */
    private void endFinish() {
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
        }
    }


}
