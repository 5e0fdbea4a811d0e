/*
 * Reuses the parent web-page activity to show the common-questions page under a fixed url and
 * title.
 */
package com.weldarex.e_card.card.person.person_main.mine.activity;

import android.os.Bundle;

import com.weldarex.e_card.card.person.person_main.activity.YouhuijuanShuomingActivity;

/**
 * 常见问题说明页
 */
public class FAQActivity extends YouhuijuanShuomingActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Written before super.onCreate so the parent already finds them on the intent.
        getIntent().putExtra("url", "http://api.service.example/Public/content/id/3").putExtra("title", "常见问题");
        super.onCreate(savedInstanceState);
    }
}
