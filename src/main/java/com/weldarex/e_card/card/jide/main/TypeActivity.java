/*
 * Lets the user pick a base category. It posts to btype with no parameters, lists the returned
 * names, and on tap writes the chosen name and id into the TaskSuccessInfo singleton and finishes.
 * The calling screen therefore reads the choice from that singleton, not from an activity result.
 * The list field and the adapter come from the same response, so a position in the view indexes
 * the same entry in list.
 */
package com.weldarex.e_card.card.jide.main;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.weldarex.e_card.R;
import com.weldarex.e_card.base.BaseActivity;
import com.weldarex.e_card.bean.JideType;
import com.weldarex.e_card.instance.TaskSuccessInfo;
import com.google.gson.Gson;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 基地分类：选中后把名称和 id 放进 TaskSuccessInfo，返回发布/编辑基地
 */
public class TypeActivity extends BaseActivity {
    private ListView lv_type;
    /**
     * Set only when btype succeeds; rows exist only after the adapter is set from the same
     * response, so list is non-null whenever a tap arrives.
     */
    private List<JideType.Lists> list;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTransparent(this);
        contentView(R.layout.activity_type);
        setIbLeftImg(R.mipmap.back);
        setTitleName("基地分类");
        initialUI();
        initialData();
    }

    @Override
    public void initialUI() {
        lv_type = (ListView) findViewById(R.id.lv_type);
        lv_type.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                TaskSuccessInfo.getInstance().setType(list.get(position).getName());
                TaskSuccessInfo.getInstance().setTypeId(list.get(position).getId());
                finish();
            }
        });
    }

    @Override
    public void initialData() {
        mAsyncHttpClient.post(context, "http://api.service.example/UserApi/btype", new RequestParams(), new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                JideType jideType = new Gson().fromJson(response.toString(), JideType.class);
                if ("1".equals(jideType.getResult())) {
                    list = jideType.getList();
                    // Names are added in list order, which keeps each row position equal to its
                    // index in list.
                    List<String> names = new ArrayList<>();
                    for (JideType.Lists type : list) {
                        names.add(type.getName());
                    }
                    lv_type.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, names));
                } else {
                    // A result other than "1" shows the server message and leaves the list empty.
                    toast(jideType.getMessage());
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                showTimeoutDialog(context);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                // A JSON error body gets the error dialog, while a text body gets the timeout
                // dialog.
                showErrorDialog(context);
            }
        });
    }

    @Override
    protected void clickLeft() {
        finish();
        super.clickLeft();
    }
}
