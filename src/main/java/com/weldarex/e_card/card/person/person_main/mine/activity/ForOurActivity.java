/*
 * Shows a static screen titled 关于我们 whose content comes only from its layout, since initialUI and
 * initialData do nothing; the left button closes the activity.
 */
package com.weldarex.e_card.card.person.person_main.mine.activity;

import android.os.Bundle;

import com.weldarex.e_card.R;
import com.weldarex.e_card.base.BaseActivity;

public class ForOurActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTransparent(this);
        contentView(R.layout.activity_for_our);
        setIbLeftImg(R.mipmap.back);
        setTitleName("关于我们");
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
        super.clickLeft();
        this.finish();
    }
}
