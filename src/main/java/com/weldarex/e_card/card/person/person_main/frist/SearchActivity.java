/*
 * Search screen whose history is kept in the DataSearchEntity table through LitePal and shown
 * newest-first as tags in a TagFlowLayout. Tapping a tag copies it into the edit box and opens the
 * keyboard. Submitting, by IME send/Enter or btn_sure, trims the text, rejects it when empty,
 * URL-encodes it, picks the Base or Activity list path from the search_type extra, saves the term
 * if it is new, queues a history refresh, then opens MyWebActivity and finishes. The clear link
 * asks for confirmation and deletes all history rows. The handler's message 1 is the single way
 * the tag list is rebuilt after a change.
 */
package com.weldarex.e_card.card.person.person_main.frist;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.weldarex.e_card.R;
import com.weldarex.e_card.base.BaseActivity;
import com.weldarex.e_card.bean.DataSearchEntity;
import com.weldarex.e_card.webview.MyWebActivity;
import com.weldarex.e_card.widget.flowlayout.FlowLayout;
import com.weldarex.e_card.widget.flowlayout.TagAdapter;
import com.weldarex.e_card.widget.flowlayout.TagFlowLayout;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.litepal.crud.DataSupport;

/**
 * 搜索 基地信息 活动
 */
public class SearchActivity extends BaseActivity implements View.OnClickListener {
    private ImageView iv_back;
    /**
     * The last submitted term, trimmed; also passed unencoded as the "name" extra.
     */
    private String name;
    private EditText et_search;
    private TagFlowLayout mFlowLayout;
    /**
     * History in display order, newest first. The tag adapters and the tag-click listener index
     * this same list, and the handler clears and refills it in place.
     */
    private List<String> strings;
    private LayoutInflater mInflater;
    private TextView tv_clear_lishijilu;
    private TextView tv;
    private Button btn_sure;
    /**
     * Taken from the search_type extra. The launching intent must carry it: null is accepted by
     * setHint but makes the tag.equals checks on submit throw.
     */
    private String tag = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTransparent(this);
        setContentView(R.layout.activity_search);
        // Read before initialUI, which uses it as the edit box hint.
        tag = getIntent().getStringExtra("search_type");
        initialUI();
        initialData();
    }

    @Override
    public void initialUI() {
        mInflater = LayoutInflater.from(SearchActivity.this);
        mFlowLayout = (TagFlowLayout) findViewById(R.id.id_flowlayout);
        et_search = (EditText) findViewById(R.id.et_search);
        et_search.setHint(tag);
        // Typed text is drawn in fixed grey #999999.
        et_search.setTextColor(Color.parseColor("#999999"));
        btn_sure = (Button) findViewById(R.id.btn_sure);
        tv_clear_lishijilu = (TextView) findViewById(R.id.tv_clear_lishijilu);
        iv_back = (ImageView) findViewById(R.id.iv_back);
    }

    /**
     * 事件 监听器
     */
    @Override
    public void initialData() {
        // Rows are copied back to front, so rows returned as [a, b, c] show as tags c, b, a.
        List<DataSearchEntity> data = DataSupport.findAll(DataSearchEntity.class);
        strings = new ArrayList<>();
        for (int i = 0; i < data.size(); i++) {
            strings.add(data.get(data.size() - i - 1).getSearchInfo());
        }
        mFlowLayout.setAdapter(new TagAdapter<String>(strings) {
            @Override
            public View getView(FlowLayout parent, int position, String s) {
                // Each tag gets a freshly inflated view that is not attached to the parent
                // (false); tv only keeps the most recent one.
                tv = (TextView) mInflater.inflate(R.layout.tv, mFlowLayout, false);
                tv.setText(s);
                return tv;
            }
        });
        tv_clear_lishijilu.setOnClickListener(this);
        iv_back.setOnClickListener(this);
        btn_sure.setOnClickListener(this);
        mFlowLayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                // position is valid for strings because the adapter was built on this same list.
                et_search.setText(strings.get(position));
                //将光标移至文字末尾
                et_search.setSelection(et_search.length());
                // Opens the keyboard so the chosen term can be edited before submitting.
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.showSoftInput(et_search, 0);
                return true;
            }
        });
        et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {


                // IME actions arrive with a null event, hence the guard. Enter counts only on
                // key-down; other actions and Enter key-up return false, leaving default handling
                // in place.
                if (actionId == EditorInfo.IME_ACTION_SEND

                        || (event != null

                        && event.getKeyCode() == KeyEvent.KEYCODE_ENTER

                        && event.getAction() == KeyEvent.ACTION_DOWN)) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(et_search.getWindowToken(), 0);
                    // Trimmed before the empty check, so input made only of spaces counts as
                    // empty.
                    name = et_search.getText().toString().trim();

                    if (TextUtils.isEmpty(name)) {
                        toast("搜索内容不能为空");
                    } else {
                        String strUTF8 = null;
                        try {
                            // Round-trips through UTF-8 bytes and then percent-encodes as UTF-8:
                            // "tea 1" becomes "tea+1", and non-ASCII characters become %XX byte
                            // groups. UTF-8 is always supported in Java, so the catch is not
                            // expected to run.
                            strUTF8 = URLEncoder.encode(new String(name.getBytes("UTF-8")), "UTF-8");
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                        Intent intent = new Intent();

                        // Only the exact string "搜索基地" selects the Base list path; any other value
                        // selects the Activity list path.
                        if (tag.equals("搜索基地")) {
                            intent.putExtra("url", "https://api.appserver.example/Base/lists?name=" + strUTF8);
                        } else {
                            intent.putExtra("url", "https://api.appserver.example/Activity/lists?name=" + strUTF8);
                        }
                        intent.putExtra("name", name);
                        intent.putExtra("tag", "search");
                        intent.putExtra("search", tag);
                        // Duplicate check is an exact, case-sensitive match of the trimmed text
                        // against every stored row. A repeated term is not saved again and keeps
                        // its old place in the history order.
                        List<DataSearchEntity> dataSure = DataSupport.findAll(DataSearchEntity.class);
                        boolean flag = true;
                        for (int i = 0; i < dataSure.size(); i++) {
                            if (et_search.getText().toString().trim().equals(dataSure.get(i).getSearchInfo())) {
                                flag = false;
                                break;
                            }
                        }
                        if (flag) {
                            DataSearchEntity searchInfo = new DataSearchEntity();
                            searchInfo.setSearchInfo(et_search.getText().toString().trim());
                            searchInfo.save();
                        }

                        // Queued rather than run inline, so the rebuild happens on the main looper
                        // after this listener returns.
                        handler.sendEmptyMessageDelayed(1, 0);
                        // Must follow the duplicate check and save, since both read the edit box
                        // text.
                        et_search.setText("");
                        intent.setClass(SearchActivity.this, MyWebActivity.class);
                        startActivity(intent);

                        // Removes the search screen, so going back from the results returns to the
                        // screen that opened it.
                        finish();
                    }
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * Created on the main thread during construction, so messages are handled there. Only what ==
     * 1 is handled: it reloads history from the database and installs a new adapter, since the
     * list was changed in place.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    strings.clear();
                    final List<DataSearchEntity> datas = DataSupport.findAll(DataSearchEntity.class);
                    for (int i = 0; i < datas.size(); i++) {
                        strings.add(datas.get(datas.size() - i - 1).getSearchInfo());
                    }

                    mFlowLayout.setAdapter(new TagAdapter<String>(strings) {
                        @Override
                        public View getView(FlowLayout parent, int position, String s) {
                            tv = (TextView) mInflater.inflate(R.layout.tv, mFlowLayout, false);
                            tv.setText(s);
                            return tv;
                        }
                    });
                    break;
            }
            super.handleMessage(msg);
        }
    };

    @Override
    public void onClick(View v) {
        // Created on every click but used only by the btn_sure branch.
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.btn_sure:
                // Same submit sequence as the editor-action listener in initialData; a change to
                // one needs the same change in the other.
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(et_search.getWindowToken(), 0);
                name = et_search.getText().toString().trim();

                if (TextUtils.isEmpty(name)) {
                    toast("搜索内容不能为空");
                } else {
                    String strUTF8 = null;
                    try {
                        strUTF8 = URLEncoder.encode(new String(name.getBytes("UTF-8")), "UTF-8");
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                    if (tag.equals("搜索基地")) {
                        intent.putExtra("url", "https://api.appserver.example/Base/lists?name=" + strUTF8);
                    } else {
                        intent.putExtra("url", "https://api.appserver.example/Activity/lists?name=" + strUTF8);
                    }
                    intent.putExtra("name", name);
                    intent.putExtra("tag", "search");
                    intent.putExtra("search", tag);
                    List<DataSearchEntity> dataSure = DataSupport.findAll(DataSearchEntity.class);
                    boolean flag = true;
                    for (int i = 0; i < dataSure.size(); i++) {
                        if (et_search.getText().toString().trim().equals(dataSure.get(i).getSearchInfo())) {
                            flag = false;
                            break;
                        }
                    }
                    if (flag) {
                        DataSearchEntity searchInfo = new DataSearchEntity();
                        searchInfo.setSearchInfo(et_search.getText().toString().trim());
                        searchInfo.save();
                    }

                    handler.sendEmptyMessageDelayed(1, 0);
                    et_search.setText("");
                    intent.setClass(SearchActivity.this, MyWebActivity.class);
                    startActivity(intent);

                    finish();
                }
                break;
            case R.id.tv_clear_lishijilu:
                List<DataSearchEntity> data = DataSupport.findAll(DataSearchEntity.class);
                // With no rows only a toast is shown and no dialog opens.
                if (data.size() == 0) {
                    Toast.makeText(SearchActivity.this, "无历史记录", Toast.LENGTH_SHORT).show();
                } else {
                    AlertDialog.Builder alertbBuilder = new AlertDialog.Builder(SearchActivity.this);
                    alertbBuilder.setTitle("温馨提示提示").setMessage("确认清除全部历史记录？")
                            .setPositiveButton("确定", new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Deletes every history row, then message 1 rebuilds the tags
                                    // from the now-empty table.
                                    DataSupport.deleteAll(DataSearchEntity.class);
                                    handler.sendEmptyMessageDelayed(1, 0);
                                }
                            })
                            .setNegativeButton("取消", new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.cancel();
                                }
                            }).create();
                    // Builder.show() builds and displays its own dialog.
                    alertbBuilder.show();
                }
                break;
        }
    }
}
