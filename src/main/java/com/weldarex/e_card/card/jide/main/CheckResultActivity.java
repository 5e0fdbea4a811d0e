/*
 * Shows the outcome of a scanned check. The launching intent supplies the whole request URL under
 * "url". The screen posts to that URL once and parses the JSON reply into a ResultBean. A result
 * of "1" puts the server message into the result text view, and any other result shows it as a
 * short toast. Every callback first dismisses the shared progress dialog, then shows an error or
 * timeout dialog on failure.
 */
package com.weldarex.e_card.card.jide.main;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;
import android.widget.Toast;

import com.weldarex.e_card.R;
import com.weldarex.e_card.base.BaseActivity;
import com.weldarex.e_card.bean.ResultBean;
import com.google.gson.Gson;
import com.loopj.android.http.JsonHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import org.json.JSONArray;
import org.json.JSONObject;

public class CheckResultActivity extends BaseActivity
{
    TextView tv_check_result;
    private String url;
    ResultBean mResultBean;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        contentView(R.layout.activity_check_result);
        setIbLeftImg(R.mipmap.back);
        setTitleName("扫码结果");
        // The request target comes entirely from the caller's "url" extra; nothing in this screen
        // adds to it.
        url = getIntent().getStringExtra("url");
        // initialUI runs before initialData so tv_check_result is bound before any response
        // handler writes to it.
        initialUI();
        initialData();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void getData() {

        // Params are null, so no form body is sent; everything the server needs must already be in
        // url.
        mAsyncHttpClient.post(context, url, null, new JsonHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                // Dismissing first means the dialog closes on every reply, whether or not the body
                // parses into a usable bean.
                endFinish();
                if (!TextUtils.isEmpty(response.toString())) {
                    mResultBean = new Gson().fromJson(response.toString(), ResultBean.class);
                    System.out.println("验票结果==============" + response.toString());
                        // Only the exact string "1" counts as success; any other value, including
                        // null, leaves the text view unchanged and toasts the message instead.
                        if ("1".equals(mResultBean.getResult())) {

                            tv_check_result.setText(mResultBean.getMessage());

                        } else {
                            Toast.makeText(context, mResultBean.getMessage(), Toast.LENGTH_SHORT).show();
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
    @Override
    public void initialUI() {
        tv_check_result = findTextViewById(R.id.tv_check_result);

    }

    @Override
    public void initialData() {
        // Posts the check once, from onCreate; a return to the foreground does not check again.
        getData();
    }
    /**
     * Dismisses the progress dialog held by BaseActivity without nulling it; each callback calls
     * this before showing any result or dialog.
     */
    private void endFinish()
    {
        if (mProgressDialog != null)
        {
            mProgressDialog.dismiss();
        }
    }
    @Override
    protected void clickLeft() {
        // finish runs before the base handler, so the screen closes whatever super.clickLeft does.
        finish();
        super.clickLeft();
    }
}
