/*
 * Collects a real name and an ID number and posts them, with the logged-in user's uid, to a
 * verification endpoint when the title bar's right action is tapped. onCreate builds the title bar
 * and looks up both input fields, and clickRight relies on those fields when it builds the
 * request. The JSON reply is parsed into a PersonUser. A result of "1" hands result code 1 with a
 * RenZheng extra back to the caller and closes the screen, while any other result only shows the
 * server's message. Network failures show an error dialog or a timeout dialog.
 */
package com.weldarex.e_card.card.person.person_main.mine.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;

import com.weldarex.e_card.R;
import com.weldarex.e_card.app.App;
import com.weldarex.e_card.base.BaseActivity;
import com.weldarex.e_card.bean.PersonUser;
import com.google.gson.Gson;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 实名认证
 */

public class RealNameActivity extends BaseActivity {
    /**
     * Holds this activity as its own context. It is set in onCreate and used for the progress
     * dialog, the HTTP post and the error dialogs.
     */
    Context context;
    private EditText et_realname, et_ID;
    private PersonUser mPerson;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        contentView(R.layout.activity_real_name);
        setTransparent(this);
        setIbLeftImg(R.mipmap.back);
        context = RealNameActivity.this;
        setTitleName("实名认证");
        setRightName("确认");
        initialUI();
        initialData();
    }

    @Override
    public void initialUI() {
        et_realname = (EditText) findViewById(R.id.et_realname);
        et_ID = (EditText) findViewById(R.id.et_ID);
    }

    @Override
    public void initialData() {
    }

    @Override
    protected void clickLeft() {
        finish();
        super.clickLeft();
    }

    @Override
    protected void clickRight() {
        super.clickRight();
        // A progress dialog is created and shown only when none exists yet. Each callback below
        // calls loadFinish before handling the reply.
        if (mProgressDialog == null) {
            mProgressDialog = new ProgressDialog(context);
            mProgressDialog.setMessage("加载中...");
            mProgressDialog.show();
        }
        RequestParams params = new RequestParams();
        params.put("uid", App.getInstance().getPersonUser().getUid());
        // Name and number are sent exactly as typed, with no local checks. An empty field still
        // sends a request, and the server's message is what the user sees.
        params.put("realname", et_realname.getText().toString());
        params.put("num", et_ID.getText().toString());
        String url = "https://api.app-service.example/UserApi/smrz";
        mAsyncHttpClient.post(context, url, params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                loadFinish();
                if (!TextUtils.isEmpty(response.toString())) {

                    // The reply is parsed into PersonUser only to read its result and message
                    // fields.
                    mPerson = new Gson().fromJson(response.toString(), PersonUser.class);

                    // Success is the literal string "1". Putting the constant first makes equals
                    // return false, instead of throwing, when getResult() is null.
                    if ("1".equals(mPerson.getResult())) {
                        toast(mPerson.getMessage());
                        Intent intent = new Intent();
                        intent.putExtra("RenZheng", 1);
                        // Result code 1 with RenZheng=1 lets the caller tell a completed
                        // verification apart from a back press, which goes through the default
                        // handling and sets no result here.
                        setResult(1, intent);
                        finish();
                    } else {
                            toast(mPerson.getMessage());
                    }
                } else {
                    showErrorDialog(context);
                }
            }

            @Override
            public void onFailure(int statusCode,
                                  Header[] headers, Throwable throwable,
                                  JSONArray errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                loadFinish();
                showErrorDialog(context);
            }

            @Override
            public void onFailure(int statusCode,
                                  Header[] headers, Throwable throwable,
                                  JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                loadFinish();
                showErrorDialog(context);
            }

            // This overload handles replies that arrive as a plain string or not at all. Of the
            // four callbacks, it is the only one that shows the timeout dialog rather than the
            // error dialog.
            @Override
            public void onFailure(int statusCode, Header[] headers,
                                  String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                loadFinish();
                showTimeoutDialog(context);
            }
        });

    }

    /**
     * Adds no behavior, so back leaves without setting a result.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
