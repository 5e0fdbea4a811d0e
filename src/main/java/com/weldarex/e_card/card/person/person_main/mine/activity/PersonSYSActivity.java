/*
 * Has no screen of its own. On start it fires an intent with the scan action and handles the text
 * that comes back. Text starting with "http" opens in the web-page activity; any other text is
 * shown as a toast.
 */
package com.weldarex.e_card.card.person.person_main.mine.activity;

import android.content.Intent;
import android.os.Bundle;

import com.weldarex.e_card.base.BaseActivity;
import com.weldarex.e_card.card.person.person_main.activity.YouhuijuanShuomingActivity;

/**
 * 扫一扫：相机扫码，网址打开网页，其他内容提示出来
 */
public class PersonSYSActivity extends BaseActivity {
    private static final int REQUEST_SCAN = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initialUI();
        initialData();
    }

    @Override
    public void initialUI() {
    }

    @Override
    public void initialData() {
        startActivityForResult(new Intent("com.google.zxing.client.android.SCAN"), REQUEST_SCAN);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled scan, or another request code, skips both branches, but finish still runs,
        // so the activity closes either way.
        if (requestCode == REQUEST_SCAN && resultCode == RESULT_OK) {
            String text = data.getStringExtra("SCAN_RESULT");
            if (text.startsWith("http")) {
                Intent intent = new Intent(context, YouhuijuanShuomingActivity.class);
                intent.putExtra("url", text);
                intent.putExtra("title", "扫描结果");
                startActivity(intent);
            } else {
                toast(text);
            }
        }
        finish();
    }
}
