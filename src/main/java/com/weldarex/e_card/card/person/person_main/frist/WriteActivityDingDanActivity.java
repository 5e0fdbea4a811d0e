/*
 * Order-entry form that binds its views, runs a quantity stepper, and listens to a payment-method
 * radio group. rl_jian and rl_jia step num, which never drops below 1, and each change is written
 * to tv_num. The radio group listener looks up the newly checked button and reads its label. The
 * title bar's left button closes the screen.
 */
package com.weldarex.e_card.card.person.person_main.frist;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.weldarex.e_card.R;
import com.weldarex.e_card.base.BaseActivity;

/**
 * 填写订单
 */
public class WriteActivityDingDanActivity extends BaseActivity implements View.OnClickListener, RadioGroup.OnCheckedChangeListener {
    private ImageView iv_picture;
    private TextView tv_name;
    private TextView tv_date;
    private TextView tv_price;
    private RelativeLayout rl_jian, rl_jia;
    private TextView tv_num;
    /**
     * Starts at 1; tv_num is written only after a stepper click.
     */
    private int num = 1;
    private TextView tv_youhuijuan;
    private RadioGroup rg_select;
    private RadioButton rb_zhifubao;
    private RadioButton rb_weixin;
    private RadioButton rb_yue;
    private Button btn_sure;
    private TextView tv_money;
    private String moneyTotal;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTransparent(this);
        contentView(R.layout.activity_write_ding_dan);
        setIbLeftImg(R.mipmap.back);
        setTitleName("订单信息");

        initialUI();
        initialData();
    }


    @Override
    public void initialUI() {
        iv_picture = (ImageView) findViewById(R.id.iv_picture);
        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_date = (TextView) findViewById(R.id.tv_date);
        tv_price = (TextView) findViewById(R.id.tv_price);
        rl_jian = (RelativeLayout) findViewById(R.id.rl_jian);
        tv_num = (TextView) findViewById(R.id.tv_num);
        rl_jia = (RelativeLayout) findViewById(R.id.rl_jia);
        tv_youhuijuan = (TextView) findViewById(R.id.tv_youhuijuan);
        rg_select = (RadioGroup) findViewById(R.id.rg_select);
        rb_zhifubao = (RadioButton) findViewById(R.id.rb_zhifubao);
        // Checked before the listener is attached in initialData, so this default does not call
        // onCheckedChanged.
        rb_zhifubao.setChecked(true);
        rb_weixin = (RadioButton) findViewById(R.id.rb_weixin);
        rb_yue = (RadioButton) findViewById(R.id.rb_yue);
        tv_money = (TextView) findViewById(R.id.tv_money);
        btn_sure = (Button) findViewById(R.id.btn_sure);
    }

    @Override
    public void initialData() {
        rl_jian.setOnClickListener(this);
        rl_jia.setOnClickListener(this);
        rg_select.setOnCheckedChangeListener(this);
    }

    /**
     * 重写 IBLeft
     */
    @Override
    protected void clickLeft() {
        // Closes the screen before running the base left-button handling.
        finish();
        super.clickLeft();

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_jian:
                // Lower bound is 1: from 2 a click gives 1, and at 1 further clicks change
                // nothing. Incrementing has no upper bound.
                if (num > 1) {
                    num--;
                    tv_num.setText(num + "");

                }
                break;
            case R.id.rl_jia:
                num++;
                tv_num.setText(num + "");
                break;
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Reads the group's current selection and looks up that button by id to get its trimmed
        // label.
        int radioButtonId = group.getCheckedRadioButtonId();
        RadioButton rb = (RadioButton) findViewById(radioButtonId);
        String trim = rb.getText().toString().trim();
    }
}
