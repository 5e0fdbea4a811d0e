package com.weldarex.e_card.card.person.person_main.mine.activity;

import android.os.Bundle;

import com.weldarex.e_card.card.person.person_main.activity.YouhuijuanShuomingActivity;

/**
 * 会员中心：会员说明页
 */
public class MemberCenterActivity extends YouhuijuanShuomingActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        getIntent().putExtra("url", "http://api.wallet.example/Public/content/id/2").putExtra("title", "会员中心");
        super.onCreate(savedInstanceState);
    }
}
