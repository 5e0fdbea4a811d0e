/*
 * Submits a withdrawal. The user first picks a card in MyBankListActivity, which returns it as
 * JSON in the "result" extra, then enters amount and withdrawal password. These are posted with
 * uid, bank name and card number to txmoney. The chosen card lives in the bank field between pick
 * and submit; submit is refused locally until a card is picked, and the screen closes only when
 * the server answers result "1".
 */
package com.weldarex.e_card.card.jide.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.weldarex.e_card.R;
import com.weldarex.e_card.app.App;
import com.weldarex.e_card.base.BaseActivity;
import com.weldarex.e_card.base.ReviseBankJson;
import com.weldarex.e_card.bean.PersonUserBean;
import com.google.gson.Gson;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import org.json.JSONObject;

/**
 * 提现：从我的银行卡选卡，输入金额和提现密码（txmoney）
 */
public class WithdrawActivity extends BaseActivity implements View.OnClickListener {
    private TextView tv_bank;
    private EditText et_money, et_pwd;
    /**
     * null until a card comes back; parsed from the returned JSON in onActivityResult.
     */
    private ReviseBankJson.Bank bank;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTransparent(this);
        contentView(R.layout.activity_withdraw);
        setIbLeftImg(R.mipmap.back);
        setTitleName("提现");
        initialUI();
        initialData();
    }

    @Override
    public void initialUI() {
        tv_bank = (TextView) findViewById(R.id.tv_bank);
        et_money = (EditText) findViewById(R.id.et_money);
        et_pwd = (EditText) findViewById(R.id.et_pwd);
    }

    @Override
    public void initialData() {
        tv_bank.setOnClickListener(this);
        findViewById(R.id.btn_sure).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_bank) {
            Intent intent = new Intent(context, MyBankListActivity.class);
            // The tag extra names this screen to the card list, which is opened for a result with
            // request code 0.
            intent.putExtra("tag", "WithdrawActivity");
            startActivityForResult(intent, 0);
            return;
        }
        // Only the card is checked locally; amount and password are sent as trimmed text, even
        // when empty.
        if (bank == null) {
            toast("请选择银行卡");
            return;
        }
        RequestParams params = new RequestParams();
        params.put("uid", App.getInstance().getPersonUser().getUid());
        params.put("bank", bank.getBank());
        params.put("bnum", bank.getBnum());
        params.put("money", et_money.getText().toString().trim());
        params.put("zfpwd", et_pwd.getText().toString().trim());
        String url = "https://api.service.example/UserApi/txmoney";
        mAsyncHttpClient.post(context, url, params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                PersonUserBean bean = new Gson().fromJson(response.toString(), PersonUserBean.class);
                // The server message shows for both outcomes; the screen finishes only on "1", so
                // the user can correct the input and retry.
                toast(bean.getMessage());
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
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any OK result replaces the card, and a cancel keeps the previous pick; the label shows
        // bank name, two spaces, then card number.
        if (resultCode == RESULT_OK) {
            bank = new Gson().fromJson(data.getStringExtra("result"), ReviseBankJson.Bank.class);
            tv_bank.setText(bank.getBank() + "  " + bank.getBnum());
        }
    }

    @Override
    protected void clickLeft() {
        finish();
        super.clickLeft();
    }
}
