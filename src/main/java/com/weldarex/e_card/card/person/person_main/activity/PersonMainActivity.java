/*
 * Hosts four tab pages in one container and switches them without recreating them. Each fragment
 * is created and added on its first selection, then only hidden and shown, so its state survives
 * tab changes. current holds the visible index (-1 before the first select) and fragments holds
 * instances by tab index, both aligned with TABS order. The starting tab comes from the launching
 * intent.
 */
package com.weldarex.e_card.card.person.person_main.activity;

import android.app.Fragment;
import android.app.FragmentTransaction;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.weldarex.e_card.R;
import com.weldarex.e_card.base.BaseActivity;
import com.weldarex.e_card.card.person.person_main.fragment.GouwucheFragment;
import com.weldarex.e_card.card.person.person_main.fragment.MineFragment;
import com.weldarex.e_card.card.person.person_main.fragment.ShouYeFragment;
import com.weldarex.e_card.card.person.person_main.fragment.TestFragment;

/**
 * 个人首页：首页、基地、购物车、我的四个页面，"TabSelection" 选页（int 或 String）
 */
public class PersonMainActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Array order fixes each tab's index: 0 ShouYeFragment, 1 TestFragment, 2 GouwucheFragment, 3
     * MineFragment, as built in select.
     */
    private static final int[] TABS = {R.id.tv_tab_shouye, R.id.tv_tab_jide, R.id.tv_tab_gouwuche, R.id.tv_tab_mine};
    private Fragment[] fragments = new Fragment[TABS.length];
    private int current = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTransparent(this);
        setContentView(R.layout.activity_person_main);
        initialUI();
        initialData();
    }

    @Override
    public void initialUI() {
        for (int id : TABS) {
            findViewById(id).setOnClickListener(this);
        }
    }

    @Override
    public void initialData() {
        // A String "TabSelection" overrides the int one; without it, type "3" selects tab 2.
        // Example: TabSelection "3" gives select(3), type "3" alone gives select(2), neither gives
        // 0.
        int tab = getIntent().getIntExtra("TabSelection", 0);
        String selection = getIntent().getStringExtra("TabSelection");
        if (selection != null) {
            tab = Integer.parseInt(selection);
        } else if ("3".equals(getIntent().getStringExtra("type"))) {//购物车
            tab = 2;
        }
        select(tab);
    }

    @Override
    public void onClick(View v) {
        for (int i = 0; i < TABS.length; i++) {
            if (TABS[i] == v.getId()) {
                select(i);
            }
        }
    }

    private void select(int index) {
        // Reselecting the visible tab returns early, so no empty transaction is committed and the
        // visibility hint is not repeated.
        if (index == current) {
            return;
        }
        FragmentTransaction ft = getFragmentManager().beginTransaction();
        if (current >= 0) {
            ft.hide(fragments[current]);
        }
        if (fragments[index] == null) {
            fragments[index] = index == 0 ? new ShouYeFragment() : index == 1 ? new TestFragment()
                    : index == 2 ? new GouwucheFragment() : new MineFragment();
            ft.add(R.id.fl_content, fragments[index]);
        } else {
            ft.show(fragments[index]);
        }
        ft.commit();
        // Recolours every tab, so only the selected one is highlighted.
        for (int i = 0; i < TABS.length; i++) {
            ((TextView) findViewById(TABS[i])).setTextColor(Color.parseColor(i == index ? "#1b88ee" : "#999999"));
        }
        current = index;
        // Called on every switch to this tab, including the first.
        fragments[index].setUserVisibleHint(true);
    }
}
