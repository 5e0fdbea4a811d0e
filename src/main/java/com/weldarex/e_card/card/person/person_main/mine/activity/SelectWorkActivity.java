/*
 * Shows a grid of job types fetched from the server and returns the tapped one to the caller.
 * onCreate reads a tag extra and then calls initialUI, which wires the grid's click listener and
 * reaches initialData through init. onCreate then calls initialData again, and initialData sends
 * the request. A result of "1" with a non-empty list fills the grid through WorkTypeListAdapter,
 * an empty list hides the grid, and any other result shows the server's message. Tapping a cell
 * stores its name and id and exits through onBackPressed, which puts both into the result intent.
 */
package com.weldarex.e_card.card.person.person_main.mine.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.weldarex.e_card.R;
import com.weldarex.e_card.app.App;
import com.weldarex.e_card.base.BaseActivity;
import com.weldarex.e_card.bean.JideType;
import com.weldarex.e_card.card.adapter.WorkTypeListAdapter;
import com.weldarex.e_card.instance.TaskSuccessInfo;
import com.google.gson.Gson;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 选择职业页面
 */

public class SelectWorkActivity extends BaseActivity {

    private GridView gv_work;
    /**
     * Name and id of the last tapped job type. Both stay null until a cell is tapped, and they are
     * what onBackPressed returns.
     */
    private String work;
    private String workId;
    private int p = 1;
    /**
     * Overwritten from the tag extra in onCreate, where getStringExtra gives null if the extra is
     * absent.
     */
    private String tag = "";
    private String type = "";

    /**
     * Last parsed reply. list_work points at its list once a non-empty list arrives.
     */
    private JideType jideType;
    private List<JideType.Lists> list_work;
    private WorkTypeListAdapter workTypeListAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTransparent(this);

        contentView(R.layout.activity_select_work);
        setIbLeftImg(R.mipmap.back);
        setTitleName("职业");

        // The tag must be read before initialUI, because initialUI already starts the request.
        tag = getIntent().getStringExtra("tag");
        initialUI();
        initialData();
    }

    private void initData() {
        gv_work.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                setResult(RESULT_CANCELED, intent);
                TaskSuccessInfo.getInstance().setType(jideType.getList().get(position).getId());
                finish();
            }
        });
    }

    @Override
    public void initialUI() {
        gv_work = (GridView) findViewById(R.id.gv_work);
        initListView();
    }

    private void initListView() {
        init(gv_work);
    }

    private void init(GridView gridView) {
        // The listener is set before any data loads, so it also covers cells filled in later. The
        // position indexes list_work, the same list the adapter was built from, so cell and entry
        // match.
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                work = list_work.get(position).getName();
                workId = list_work.get(position).getId();
                // A tap and a back press share one path for building the result.
                onBackPressed();
            }
        });
        initialData();
    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent();
        intent.putExtra("work", work);
        intent.putExtra("workId", workId);
        // The work and workId extras are sent with RESULT_CANCELED on every exit through here. The
        // code itself therefore does not show whether a cell was tapped, and the extras do.
        // Example: back with no tap sends both extras as null.
        setResult(RESULT_CANCELED, intent);
        super.onBackPressed();
    }

    @Override
    public void initialData() {
        // A progress dialog is created and shown only when none exists yet.
        if (mProgressDialog == null) {
            mProgressDialog = new ProgressDialog(context);
            mProgressDialog.setMessage("加载中...");
            mProgressDialog.show();
        }
        RequestParams params = new RequestParams();
        params.put("uid", App.getInstance().getPersonUser().getUid());
        String url = "http://api.app-service.example/UserApi/usertype";

        mAsyncHttpClient.post(context, url, params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                // Dismisses the progress dialog before the reply is handled. Each failure path
                // does the same.
                endFinish();
                if (!TextUtils.isEmpty(response.toString())) {
                    jideType = new Gson().fromJson(response.toString(), JideType.class);
                    if ("1".equals(jideType.getResult())) {
                        // A missing or empty list hides the grid rather than showing an empty one.
                        if (jideType.getList() == null || jideType.getList().size() == 0 || "".equals(jideType.getList())) {
                            gv_work.setVisibility(View.GONE);
                        } else {
                            gv_work.setVisibility(View.VISIBLE);
                            list_work = jideType.getList();
                            // A new adapter is built for each successful reply, so the grid
                            // reflects the latest list.
                            workTypeListAdapter = new WorkTypeListAdapter(context, list_work);
                            gv_work.setAdapter(workTypeListAdapter);
                            workTypeListAdapter.notifyDataSetChanged();
                        }
                    } else {
                        toast(jideType.getMessage());
                    }
                } else {
                    showErrorDialog(context);
                }
            }

            @Override
            public void onFailure(int statusCode,
                                  Header[] headers, Throwable throwable,
                                  JSONArray errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                endFinish();
                showErrorDialog(context);
            }

            @Override
            public void onFailure(int statusCode,
                                  Header[] headers, Throwable throwable,
                                  JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                endFinish();
                showErrorDialog(context);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers,
                                  String responseString, Throwable throwable) {
                // A string or empty reply counts as a timeout and shows the timeout dialog. The
                // other two failure overloads show the error dialog.
                super.onFailure(statusCode, headers, responseString, throwable);
                endFinish();
                showTimeoutDialog(context);
            }
        });
    }

    private void endFinish() {
        // The null check covers the case where no dialog was ever created.
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
        }
    }

    @Override
    protected void clickLeft() {
        // Finishes without going through onBackPressed, so this path sets no work or workId
        // result.
        super.clickLeft();
        finish();
    }
}
