/*
 * Reuses ContentActivity unchanged, except that after its setup the title is replaced by the
 * "title" extra.
 */
package com.weldarex.e_card.card.person.person_main.activity;

import android.os.Bundle;

/**
 * 说明页（"url"、"title"）：网页由 ContentActivity 显示，标题取 "title"
 */
public class YouhuijuanShuomingActivity extends ContentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleName(getIntent().getStringExtra("title"));
    }
}
