/*
 * Form for adding a bank card. It needs a non-empty bank name and card number. It then posts both,
 * together with the stored user's uid, to the addbank endpoint. On result "1" it reports RESULT_OK
 * to the caller and closes; otherwise it stays open with the server's message shown.
 */
package com.weldarex.e_card.card.jide.main;

import android.os.Bundle;
import android.text.TextUtils;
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
 * 添加银行卡：开户行和卡号（addbank），成功后返回我的银行卡
 */
public class AddBankActivity extends BaseActivity implements View.OnClickListener {
    private EditText et_bank, et_bnum;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTransparent(this);
        contentView(R.layout.activity_add_bank);
        setIbLeftImg(R.mipmap.back);
        setTitleName("添加银行卡");
        initialUI();
        initialData();
    }

    @Override
    public void initialUI() {
        et_bank = (EditText) findViewById(R.id.et_bank);
        et_bnum = (EditText) findViewById(R.id.et_bnum);
    }

    @Override
    public void initialData() {
        findViewById(R.id.btn_submit).setOnClickListener(this);
    }

    /**
     * Only the submit button is registered with this listener, so no view-id check is needed.
     */
    @Override
    public void onClick(View v) {
        String bank = et_bank.getText().toString().trim();
        String bnum = et_bnum.getText().toString().trim();
        // The bank name is checked first; when both fields are blank, only the bank prompt is
        // shown.
        if (TextUtils.isEmpty(bank)) {
            toast("请输入开户行");
            return;
        }
        if (TextUtils.isEmpty(bnum)) {
            toast("请输入银行卡号");
            return;
        }
        RequestParams params = new RequestParams();
        // Requires a logged-in user in App, because the uid is read from the stored PersonUser.
        params.put("uid", App.getInstance().getPersonUser().getUid());
        params.put("bank", bank);
        params.put("bnum", bnum);
        String url = "https://api.service.example/UserApi/addbank";
        mAsyncHttpClient.post(context, url, params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                PersonUserBean bean = new Gson().fromJson(response.toString(), PersonUserBean.class);
                // The server message is shown whether or not the add succeeded.
                toast(bean.getMessage());
                if ("1".equals(bean.getResult())) {
                    // RESULT_OK tells a caller that started this screen for a result that a card
                    // was added.
                    setResult(RESULT_OK);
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
        finish();
        super.clickLeft();
    }
}
