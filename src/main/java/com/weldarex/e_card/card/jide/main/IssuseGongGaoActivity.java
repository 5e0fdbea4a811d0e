/*
 * Screen for posting an announcement. The issue button posts the stored user's uid and the trimmed
 * content to upnotice. The server's message is shown in every successful reply, and the screen
 * closes only when the result is "1". HTTP failures of either kind show the timeout dialog.
 */
package com.weldarex.e_card.card.jide.main;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.weldarex.e_card.R;
import com.weldarex.e_card.app.App;
import com.weldarex.e_card.base.BaseActivity;
import com.weldarex.e_card.bean.PersonUserBean;
import com.google.gson.Gson;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import org.json.JSONObject;

/**
 * 发布公告：提交后公告为审核中
 */
public class IssuseGongGaoActivity extends BaseActivity implements View.OnClickListener {
    private EditText et_content;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTransparent(this);
        contentView(R.layout.activity_issuse_gong_gao);
        setIbLeftImg(R.mipmap.back);
        setTitleName("发布公告");
        initialUI();
        initialData();
    }

    @Override
    public void initialUI() {
        et_content = (EditText) findViewById(R.id.et_content);
    }

    @Override
    public void initialData() {
        findViewById(R.id.btn_issue).setOnClickListener(this);
    }

    /**
     * Only the issue button uses this listener. There is no local check, so empty content is sent
     * and the server decides.
     */
    @Override
    public void onClick(View v) {
        RequestParams params = new RequestParams();
        // Needs a logged-in user in App, because the uid comes from the stored PersonUser.
        params.put("uid", App.getInstance().getPersonUser().getUid());
        params.put("content", et_content.getText().toString().trim());
        String url = "http://api.service.example/UserApi/upnotice";
        mAsyncHttpClient.post(context, url, params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                PersonUserBean bean = new Gson().fromJson(response.toString(), PersonUserBean.class);
                toast(bean.getMessage());
                // On any other result the screen stays open, so the text can be edited and sent
                // again.
                if ("1".equals(bean.getResult())) {
                    finish();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                showTimeoutDialog(context);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                showTimeoutDialog(context);
            }
        });
    }

    @Override
    protected void clickLeft() {
        // Closes the screen before the base class handles the title-bar back action.
        finish();
        super.clickLeft();
    }
}
