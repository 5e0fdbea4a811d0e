/*
 * Menu sheet with a base entry, an activity entry and a close icon. initialData reads the base
 * flag from App and stores it in bases, labelling the base entry as publish for "0" or edit for
 * "1". If reading App's flag throws, it uses the person user's flag instead. The base entry opens
 * the publish or edit page by bases. The activity entry opens the activity publisher only when
 * App's flag is not "0" and bases is "1", and otherwise shows a prompt toast.
 */
package com.weldarex.e_card.card.jide.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.weldarex.e_card.R;
import com.weldarex.e_card.app.App;
import com.weldarex.e_card.base.BaseActivity;

public class IssueActivity extends BaseActivity implements View.OnClickListener {
    private LinearLayout ll_issue_jdie;
    private LinearLayout ll_issue_activity;
    private ImageView iv_issue_close;
    private TextView tv_issue_jide;
    private String base;
    /**
     * Defaults to "0" and stays so when the flag is neither "0" nor "1", e.g. null, so the base
     * entry then opens the publish page.
     */
    private String bases="0";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTransparent(this);
        setContentView(R.layout.activity_issue);
        initialUI();
        initialData();
    }

    @Override
    public void initialUI() {
        ll_issue_jdie = (LinearLayout) findViewById(R.id.ll_issue_jdie);
        ll_issue_activity = (LinearLayout) findViewById(R.id.ll_issue_activity);
        iv_issue_close = (ImageView) findViewById(R.id.iv_issue_close);
        tv_issue_jide = (TextView) findViewById(R.id.tv_issue_jide);
    }

    @Override
    public void initialData() {

        try {
            if("0".equals(App.getInstance().getBase())){
                tv_issue_jide.setText("发布基地");
                bases="0";
            }else if ("1".equals(App.getInstance().getBase())){
                tv_issue_jide.setText("编辑基地");
                bases="1";
            }
        }catch (Exception e){
            if("0".equals(App.getInstance().getPersonUser().getBase())){
                tv_issue_jide.setText("发布基地");
                bases="0";
            }else if ("1".equals( App.getInstance().getPersonUser().getBase())){
                tv_issue_jide.setText("编辑基地");
                bases="1";
            }
        }
        ll_issue_jdie.setOnClickListener(this);
        ll_issue_activity.setOnClickListener(this);
        iv_issue_close.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        switch (v.getId()) {

            case R.id.iv_issue_close:
                finish();
                break;
            case R.id.ll_issue_activity:

                try {
                    // This branch rereads App's flag rather than bases; if App's flag is something
                    // else and bases is not "1", the tap does nothing.
                    if ("0".equals(App.getInstance().getBase())) {
                        toast("去发布基地吧");
                    } else if ("1".equals(bases)) {
                        intent.setClass(this, IssueActivityActivity.class);
                        startActivity(intent);
                    }
                } catch (Exception e) {
                    toast("去发布基地吧");
                }
                break;

            case R.id.ll_issue_jdie:
                if("0".equals(bases)){
                    intent.setClass(this, IssueJiDeActivity.class);
                    startActivity(intent);
                }else if("1".equals(bases)){
                    intent.setClass(this, EditJiDeActivity.class);
                    // getBids must return non-null here, since isEmpty is called on it directly;
                    // an empty value opens the edit page without a "bid" extra.
                    if (!App.getInstance().getBids().isEmpty()){
                        intent.putExtra("bid", App.getInstance().getBids());
                    }
                    startActivity(intent);
                }

                break;

            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent();
        // Back always returns RESULT_CANCELED to the caller.
        setResult(RESULT_CANCELED, intent);
        super.onBackPressed();
    }
}
