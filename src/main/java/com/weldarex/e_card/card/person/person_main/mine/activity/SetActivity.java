/*
 * Settings menu. Each row opens another screen, one row clears the cache after a confirm dialog,
 * and a button logs the user out. initialUI must run before initialData, because initialData
 * registers this activity as the click listener on the views initialUI looked up. onClick then
 * routes each click by view id. onStart refreshes the shown cache size every time the screen
 * becomes visible, including after returning from another screen. Logout clears the in-memory and
 * stored user data, opens the login screen, and asks MyActivityManager to pop activities other
 * than PersonMainActivity.
 */
package com.weldarex.e_card.card.person.person_main.mine.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.weldarex.e_card.R;
import com.weldarex.e_card.app.App;
import com.weldarex.e_card.base.BaseActivity;
import com.weldarex.e_card.card.person.person_login.LoginPersonActivity;
import com.weldarex.e_card.card.person.person_main.activity.PersonMainActivity;
import com.weldarex.e_card.helper.SharedPreferencesHelper;
import com.weldarex.e_card.manager.DataCleanManager;
import com.weldarex.e_card.manager.MyActivityManager;
import com.weldarex.e_card.service.SingleSignOnServer;

/**
 * 设置
 */

public class SetActivity extends BaseActivity implements View.OnClickListener {
    private RelativeLayout edit_person;
    private RelativeLayout rl_count_bind, rl_rl_pay_type;
    private RelativeLayout rl_update_pwd;
    private RelativeLayout rl_for_our;
    private RelativeLayout rl_clear_cache;
    private Button btn_logot;
    private TextView tv_clear_cache;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTransparent(this);

        contentView(R.layout.activity_set);
        setIbLeftImg(R.mipmap.back);

        setTitleName("设置");
        initialUI();
        initialData();
    }

    @Override
    public void initialUI() {
        edit_person = (RelativeLayout) findViewById(R.id.edit_person);
        rl_count_bind = (RelativeLayout) findViewById(R.id.rl_count_bind);//银行绑定
        rl_rl_pay_type = (RelativeLayout) findViewById(R.id.rl_rl_pay_type);//支付和余额布局
        rl_update_pwd = (RelativeLayout) findViewById(R.id.rl_update_pwd);
        rl_for_our = (RelativeLayout) findViewById(R.id.rl_for_our);
        rl_clear_cache = (RelativeLayout) findViewById(R.id.rl_clear_cache);
        tv_clear_cache = (TextView) findViewById(R.id.tv_clear_cache);
        btn_logot = (Button) findViewById(R.id.btn_logot);
    }

    @Override
    public void initialData() {
        edit_person.setOnClickListener(this);
        rl_count_bind.setOnClickListener(this);//银行绑定
        rl_rl_pay_type.setOnClickListener(this);//支付和余额布局
        rl_update_pwd.setOnClickListener(this);
        rl_for_our.setOnClickListener(this);
        rl_clear_cache.setOnClickListener(this);
        btn_logot.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // One intent is built per click, and it gets a target only in the branches that start a
        // screen.
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.edit_person:
                intent.setClass(SetActivity.this, PersonInFoActivity.class);
                startActivity(intent);
                break;
            case R.id.rl_count_bind:
                intent.setClass(SetActivity.this, CountBindActivity.class);
                startActivity(intent);
                break;
            case R.id.rl_rl_pay_type:
                intent.setClass(SetActivity.this, PayTypeActivity.class);
                intent.putExtra("jide", "SetActivity");
                // Of these rows, only the payment row is started for a result, with request code 0
                // and the extra jide=SetActivity.
                startActivityForResult(intent,0);
                break;
            case R.id.rl_update_pwd:
                intent.setClass(SetActivity.this, UpdatePwdActvity.class);
                startActivity(intent);
                break;
            case R.id.rl_for_our:
                intent.setClass(SetActivity.this, ForOurActivity.class);
                startActivity(intent);
                break;
            case R.id.rl_clear_cache:
                // Passes the size label, along with the confirm message, to the dialog helper.
                showClearCacheDialog(tv_clear_cache, "确定清除缓存?");
                break;
            case R.id.btn_logot:
                logout();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // 显示当前缓存大小
        try {
            // Any exception from the size lookups is printed, and the label keeps its previous
            // text.
            DataCleanManager.getImageCacheImageSize(this);
            System.out
                    .println("===========================缓存TotalCacheSize大小 ====== "
                            + DataCleanManager.getTotalCacheSize(this)
                    );
            tv_clear_cache.setText(DataCleanManager.getTotalCacheSize(this));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void logout() {
        Intent intent = new Intent();
        // App user and base are set to null, and the stored user entry is removed, before any
        // navigation.
        App.getInstance().setUser(null);
        App.getInstance().setBase(null);
        SharedPreferencesHelper.remove("user");
        // isTS is set to true on every logout, whichever branch follows.
        SharedPreferencesHelper.saveBoolean("isTS",true);
        // Both branches open the login screen, pop activities except PersonMainActivity, finish
        // and send the logout broadcast. Only when isLogin is true is that flag reset to false and
        // SingleSignOnServer stopped.
        if (SharedPreferencesHelper.getBoolean("isLogin")) {
            SharedPreferencesHelper.saveBoolean("isLogin", false);
            intent.setClass(SetActivity.this, LoginPersonActivity.class);
            startActivity(intent);
            MyActivityManager.getInstance().popAllActivityExceptOne(PersonMainActivity.class);
            finish();
            stopService(new Intent(this, SingleSignOnServer.class));
            // The broadcast goes out through the application context with the bare action string
            // logout, so receivers must register for exactly that action.
            getApplication().sendBroadcast(new Intent("logout"));
        } else {
            intent.setClass(SetActivity.this, LoginPersonActivity.class);
            startActivity(intent);
            MyActivityManager.getInstance().popAllActivityExceptOne(PersonMainActivity.class);
            finish();
            getApplication().sendBroadcast(new Intent("logout"));
        }
    }
    @Override
    protected void clickLeft() {
        // Finishes before calling the base handler.
        finish();
        super.clickLeft();
    }
}
