/*
 * Shows the scan-to-check screen with a transparent style, a back button and a title; initialUI
 * and initialData are empty, so all content comes from the layout.
 */
package com.weldarex.e_card.card.jide.main;

import android.os.Bundle;

import com.weldarex.e_card.R;
import com.weldarex.e_card.base.BaseActivity;

public class CheckTicketActivity extends BaseActivity
{

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTransparent(this);
        contentView(R.layout.activity_check_ticket);
        setIbLeftImg(R.mipmap.back);
        setTitleName("扫码验票");
        initialUI();
        initialData();
    }

    @Override
    public void initialUI() {


    }

    @Override
    public void initialData() {

    }
    @Override
    protected void clickLeft() {
        finish();
        super.clickLeft();
    }
}
