/*
 * Collects a six-digit code from the view's own digit and delete keys and shows progress as filled
 * and empty circles. onClick edits the strPassword buffer and redraws it. Once the buffer holds
 * six digits, onClick calls the registered OnPasswordInputFinish and then clears the buffer.
 */
package com.weldarex.e_card.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.weldarex.e_card.R;

/**
 * 支付密码键盘: six digits typed on its own keys; inputFinish fires when the sixth is in, and the
 * entry starts over after it.
 */
public class PasswordView extends LinearLayout implements View.OnClickListener {

    private static final int LENGTH = 6;
    /**
     * Each id here gets this view as its click listener; every id except btn_pwd_del counts as a
     * digit key, and the button's text is appended.
     */
    private static final int[] KEYS = {R.id.btn_pwd_0, R.id.btn_pwd_1, R.id.btn_pwd_2, R.id.btn_pwd_3, R.id.btn_pwd_4,
            R.id.btn_pwd_5, R.id.btn_pwd_6, R.id.btn_pwd_7, R.id.btn_pwd_8, R.id.btn_pwd_9, R.id.btn_pwd_del};

    private String strPassword = "";
    private OnPasswordInputFinish onPasswordInputFinish;
    private TextView tv_pwd;
    private ImageView iv_pwd_cancel;

    public PasswordView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        inflate(context, R.layout.view_password, this);
        tv_pwd = (TextView) findViewById(R.id.tv_pwd);
        iv_pwd_cancel = (ImageView) findViewById(R.id.iv_pwd_cancel);
        for (int id : KEYS) {
            findViewById(id).setOnClickListener(this);
        }
        // Draws six empty circles before any key is pressed.
        showPassword();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_pwd_del) {
            if (strPassword.length() > 0) {
                strPassword = strPassword.substring(0, strPassword.length() - 1);
            }
        } else if (strPassword.length() < LENGTH) {
            strPassword += ((Button) v).getText();
        }
        showPassword();
        // With no listener set, a full buffer is kept, so more digits are ignored until one is
        // deleted.
        if (strPassword.length() == LENGTH && onPasswordInputFinish != null) {
            // The listener runs before the reset, so it can still read the whole code through
            // getStrPassword.
            onPasswordInputFinish.inputFinish();
            strPassword = "";
            showPassword();
        }
    }

    private void showPassword() {
        StringBuilder dots = new StringBuilder();
        for (int i = 0; i < LENGTH; i++) {
            dots.append(i < strPassword.length() ? "●" : "○");
        }
        tv_pwd.setText(dots);
    }

    public void setOnFinishInput(OnPasswordInputFinish onPasswordInputFinish) {
        this.onPasswordInputFinish = onPasswordInputFinish;
    }

    public String getStrPassword() {
        return strPassword;
    }

    public ImageView getCancelImageView() {
        return iv_pwd_cancel;
    }
}
