/*
 * Shows a remote list page in a JavaScript-bridged WebView under a search bar that opens
 * SearchActivity with search_type "搜索基地". initView finds the search bar, shows a progress dialog,
 * wires the search click and configures the WebView, then posts a 200 ms delayed load of url. The
 * WebChromeClient dismisses the dialog and unblocks network images once progress reaches 100. The
 * page calls the "js-Objjd_xq" bridge handler with a JSON key, which opens
 * ProductDetailsWebViewActivity for that key's detail page. url is loaded again on every
 * onHiddenChanged and onUserVisible, and onPause/onResume pause and resume the WebView and its
 * timers.
 */
package com.weldarex.e_card.card.person.person_main.fragment;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Point;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.GestureDetector;
import android.view.View;
import android.view.WindowManager;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.weldarex.e_card.R;
import com.weldarex.e_card.base.BaseFragment;
import com.weldarex.e_card.bean.GouwucheJiesuanBean;
import com.weldarex.e_card.bean.PersonUserBean;
import com.weldarex.e_card.card.person.person_main.frist.SearchActivity;
import com.weldarex.e_card.webview.ProductDetailsWebViewActivity;
import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.github.lzyzsd.jsbridge.DefaultHandler;
import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.loopj.android.http.AsyncHttpClient;

import org.json.JSONException;
import org.json.JSONObject;

public class TestFragment extends BaseFragment {


    public static final int FRAG_FIRSTUP = 0;
    public static final int FRAG_FIRSTDOWN = 1;
    private BridgeWebView mWebView;
    private GouwucheJiesuanBean mGouwucheJiesuanBean;
    private PersonUserBean mPersonUserBean;
    private LinearLayout ll_web;
    private RelativeLayout rl_search;
    private PullToRefreshScrollView mScrollView;
    private GestureDetector mGestureDetector;
    /**
     * Receives the upload callback the WebView passes to each openFileChooser overload below; it
     * is only stored there.
     */
    ValueCallback<Uri> mUploadMessage;

    private int verticalMinistance = 100;
    private int minVelocity = 10;
    private int mOriginButtonTop;
    private int mOriginButtonLoginTop;
    /**
     * When true at the moment a load reaches 100%, it is cleared and
     * mScrollView.onRefreshComplete() is called.
     */
    private boolean isRefresh = false;
    /**
     * The list page; loaded 200 ms after initView and again on every visibility change.
     */
    private String url = "https://api.appserver.example/Base/lists";
    private String type = "";
    /**
     * Built during field initialisation on the thread creating the fragment; used only to delay
     * the first load.
     */
    private Handler handler = new Handler();
    public static AlertDialog mAlertDialog;
    public ProgressDialog mProgressDialog;
    /**
     * Set to true in initView; the first time a load reaches 100% it triggers
     * setBlockNetworkImage(false) and is cleared, so that call is made at most once per initView.
     */
    private boolean blockLoadingNetworkImage = false;
    private boolean isLoadError = false;

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.fragment_test);
        // Keeps the soft keyboard hidden whenever this window gains focus.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        mAsyncHttpClient = new AsyncHttpClient();
        rl_search = getViewById(R.id.rl_search);
        // On a new fragment instance the field is null, so the dialog is shown before the first
        // load; if initView runs again on the same instance, the existing dialog is not shown
        // again.
        if (mProgressDialog == null) {
            mProgressDialog = new ProgressDialog(getActivity());
            mProgressDialog.setMessage("加载中...");
            mProgressDialog.show();
        }
        // Must come after rl_search is found above, because initData attaches its click listener
        // to that view.
        initData();
        mWebView = getViewById(R.id.mWebView);
        // JavaScript must be on for the bridge handlers registered below to receive calls from the
        // page.
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        mWebView.getSettings().setDefaultTextEncodingName("utf-8");
        mWebView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
        mWebView.getSettings().setSupportZoom(true);
        mWebView.getSettings().setBuiltInZoomControls(false);
        mWebView.getSettings().setDisplayZoomControls(false);
        mWebView.getSettings().setLoadsImagesAutomatically(true);
        // Wide viewport plus overview mode lays the page out at its viewport width and then zooms
        // out so it fits the screen width.
        mWebView.getSettings().setUseWideViewPort(true);
        mWebView.getSettings().setLoadWithOverviewMode(true);
        blockLoadingNetworkImage = true;
        // Handles bridge messages the page sends without naming a registered handler.
        mWebView.setDefaultHandler(new DefaultHandler());
        mWebView.setWebChromeClient(new WebChromeClient() {
            // None of the three openFileChooser forms carries @Override; the two longer forms
            // ignore acceptType and capture and delegate here.
            public void openFileChooser(ValueCallback<Uri> uploadMsg) {
                mUploadMessage = uploadMsg;
            }

            public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType) {
                openFileChooser(uploadMsg);
            }

            public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
                openFileChooser(uploadMsg);
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // Each later reload from onHiddenChanged or onUserVisible also reaches 100 and
                // runs this block; endFinish only dismisses, so repeating it is harmless.
                if (newProgress == 100) {
                    // 网页加载完成
                    System.out.println("=======================newProgress==" + newProgress + "==购物车 url = " + mWebView.getUrl() + "加载完成  ");
                    endFinish();
                    if (isRefresh) {
                        isRefresh = false;
                        mScrollView.onRefreshComplete();
                    }

                    if (blockLoadingNetworkImage) {
                        mWebView.getSettings().setBlockNetworkImage(false);
                        blockLoadingNetworkImage = false;
                    }
                }
            }
        });

        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                mWebView.loadUrl(url);
            }
        };
        // getUrl() on the next line runs before this delayed load starts, so the first log does
        // not show url.
        handler.postDelayed(runnable, 200);
        System.out.println("===========================首页 url = " + mWebView.getUrl());

        // Expects data such as {"key":"12"}, which opens the detail activity with id "12", a
        // detail URL ending in "/12", type "1" and the given title. Invalid JSON or a missing key
        // throws JSONException, which is caught and only printed, so nothing opens; a non-string
        // value makes the cast throw ClassCastException, which this catch does not cover.
        mWebView.registerHandler("js-Objjd_xq", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                String str = "这是html返回给java的数据:" + data;
                System.out.println("===========================registerHandler 基地详情js str = " + str);
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    String key = (String) jsonObject.get("key");
                    System.out.println("===========================registerHandler 基地详情js key = " + key);
                    // The key is appended as-is, with no URL encoding.
                    String url_jiesuan = "https://api.appserver.example/Base/detail/" + key;
                    System.out.println("===========================registerHandler 基地详情js url = " + url_jiesuan);
                    Intent intent = new Intent(getActivity(), ProductDetailsWebViewActivity.class);
                    intent.putExtra("id", key);
                    intent.putExtra("url", url_jiesuan);
                    intent.putExtra("type", "1");
                    intent.putExtra("title", "基地详情");
                    startActivity(intent);
                } catch (JSONException e) {
                    e.printStackTrace();
                }


            }

        });

    }

    private void endFinish() {
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
        }

    }

    private void initData() {
        rl_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), SearchActivity.class);
                intent.putExtra("search_type", "搜索基地");
                startActivity(intent);
            }
        });


    }

    /**
     * getLocalVisibleRect overwrites the screen-sized rect with the part of the view that is
     * visible in its own coordinates, and returns true only when some part of the view is visible.
     */
    private boolean isInScreen(View view) {
        Point p = new Point();
        getActivity().getWindowManager().getDefaultDisplay().getSize(p);
        int width = p.x;
        int height = p.y;
        Rect rect = new Rect(0, 0, width, height);
        return view.getLocalVisibleRect(rect);

    }


    /**
     * getLoadingLayoutProxy(true, false) addresses only the pull-down header and (false, true)
     * only the pull-up footer, so each group of labels applies to one end.
     */
    private void init(PullToRefreshScrollView mListView) {
        ILoadingLayout startLabels = mListView.getLoadingLayoutProxy(true, false);
        startLabels.setPullLabel("下拉刷新...");// 刚下拉时，显示的提示
        startLabels.setRefreshingLabel("正在载入...");// 刷新时
        startLabels.setReleaseLabel("放开刷新...");// 下拉达到一定距离时，显示的提示

        ILoadingLayout endLabels = mListView.getLoadingLayoutProxy(false, true);
        endLabels.setPullLabel("上拉刷新...");// 刚上拉时，显示的提示
        endLabels.setRefreshingLabel("正在载入...");// 刷新时
        endLabels.setReleaseLabel("放开刷新...");// 上拉达到一定距离时，显示的提示
    }

    @Override
    protected void setListener() {
        Log.e("TAG=====", "Listener==");

    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {
        Log.e("TAG=====", "savedInstanceState==");

    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // Reloads whether hidden is true or false, and only when initView has already created the
        // WebView.
        if (mWebView != null) {
            mWebView.loadUrl(url);
        }
        Log.e("TAG=====", "hidden==");
        super.onHiddenChanged(hidden);
    }

    @Override
    protected void onUserVisible() {
        // Same reload as onHiddenChanged, run when BaseFragment reports the fragment visible to
        // the user.
        if (mWebView != null) {
            mWebView.loadUrl(url);
        }
        System.out.println("===========================首页onUserVisible = ");
    }

    @Override
    public void onPause() {
        super.onPause();
        // Not null-checked, so initView must have run before the fragment pauses or resumes.
        // pauseTimers pauses JavaScript timers for every WebView in the process, not only this
        // one.
        mWebView.onPause();
        mWebView.pauseTimers();
    }

    @Override
    public void onResume() {
        super.onResume();
        System.out.println("===========================首页 onResume url = " + mWebView.getUrl());
        // Mirrors onPause in reverse order, restarting the shared timers before resuming this
        // WebView.
        mWebView.resumeTimers();
        mWebView.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
    }


}
