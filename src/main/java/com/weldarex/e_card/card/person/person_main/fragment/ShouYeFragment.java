/*
 * Hosts the home screen as a bridge web view that loads a portal page keyed by the current user's
 * uid, and turns messages sent from that page's JavaScript into native screens. initView wires
 * everything in one pass: it shows a loading dialog, configures the web view, schedules the page
 * load and registers one bridge handler per message name. Each handler parses a JSON payload with
 * a "key" field and then either starts an activity or, for the coupon message, posts to the server
 * and shows the reply as a toast. The progress dialog is shared by page loading and the coupon
 * request, and endFinish is the common way to dismiss it.
 */
package com.weldarex.e_card.card.person.person_main.fragment;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Point;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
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
import android.widget.Toast;

import com.weldarex.e_card.R;
import com.weldarex.e_card.app.App;
import com.weldarex.e_card.base.BaseFragment;
import com.weldarex.e_card.bean.PersonUserBean;
import com.weldarex.e_card.card.person.person_main.activity.HealthActivity;
import com.weldarex.e_card.card.person.person_main.frist.SearchActivity;
import com.weldarex.e_card.card.person.person_main.mine.activity.CreditsActivity;
import com.weldarex.e_card.webview.MyWebActivity;
import com.weldarex.e_card.webview.ProductDetailsWebViewActivity;
import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.github.lzyzsd.jsbridge.DefaultHandler;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShouYeFragment extends BaseFragment {
    public static final int FRAG_FIRSTUP = 0;
    public static final int FRAG_FIRSTDOWN = 1;
    /**
     * Created in initView or onProgressChanged only while this field is null; it is dismissed but
     * never set back to null, so once assigned those creation guards stay false.
     */
    public ProgressDialog mProgressDialog;
    private BridgeWebView mWebView;
    private LinearLayout ll_web;
    private int mOriginButtonTop, mOriginButtonLoginTop;
    private GestureDetector mGestureDetector;
    private int verticalMinistance = 100;
    private int minVelocity = 10;
    private RelativeLayout rl_search;
    private PersonUserBean mPersonUserBean;
    private boolean isRefresh = false;
    private PullToRefreshScrollView mScrollView;
    ValueCallback<Uri> mUploadMessage;
    /**
     * Built when the fragment object is constructed, so the uid is read once from the app's person
     * user; the same string serves the first load and every reload in onUserVisible.
     */
    private String url = "https://api.sample-portal.example?uid=" + App.getInstance().getPersonUser().getUid();
    private String type = "";
    /**
     * Bound to the looper of the thread that constructs the fragment, normally the main thread, so
     * the posted page load runs where web view calls must run.
     */
    private Handler handler = new Handler();
    /**
     * Set true in initView and cleared after the first page reaches full progress, so the
     * setBlockNetworkImage(false) call happens at most once per fragment.
     */
    private boolean blockLoadingNetworkImage = false;
    private boolean isLoadError = false;

    @Override
    protected void setListener() {

    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.fragment_ji_de);
        // The soft input mode belongs to the host activity's window, so this keeps the keyboard
        // hidden for the whole window, not only for this fragment's views.
        getActivity().getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN
        );
        rl_search = getViewById(R.id.rl_search);
        // Must run after rl_search is looked up, because initData attaches its click listener to
        // that view.
        initData();
        // Created before the bridge handlers are registered; the coupon handler posts its request
        // through this client.
        mAsyncHttpClient = new AsyncHttpClient();
        // Shows the loading dialog before the page load is scheduled; onProgressChanged dismisses
        // it once progress reaches 100.
        if (mProgressDialog == null) {
            mProgressDialog = new ProgressDialog(getActivity());
            mProgressDialog.setMessage("加载中...");
            mProgressDialog.show();
        }
        mWebView = getViewById(R.id.mWebView);
        mWebView.getSettings().setJavaScriptEnabled(true);

        mWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        mWebView.getSettings().setDefaultTextEncodingName("utf-8");

        mWebView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
        mWebView.getSettings().setSupportZoom(true);
        mWebView.getSettings().setBuiltInZoomControls(false);
        mWebView.getSettings().setDisplayZoomControls(false);
        mWebView.getSettings().setLoadsImagesAutomatically(true); //设置自动加载图片
        // Wide viewport together with overview mode lays the page out at its declared width and
        // then scales it down to fit the screen.
        mWebView.getSettings().setUseWideViewPort(true);
        mWebView.getSettings().setLoadWithOverviewMode(true);
        // 页面加载完成后再放开网络图片
        blockLoadingNetworkImage = true;

        // Messages the page sends without a handler name go to the library's default handler;
        // named messages go to the handlers registered below.
        mWebView.setDefaultHandler(new DefaultHandler());
        mWebView.setWebChromeClient(new WebChromeClient() {

            // The two- and three-argument forms ignore the accept type and capture hint and
            // forward to the one-argument form, which only stores the callback in mUploadMessage.
            public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType) {
                openFileChooser(uploadMsg);
            }

            public void openFileChooser(ValueCallback<Uri> uploadMsg) {
                mUploadMessage = uploadMsg;
            }

            public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
                openFileChooser(uploadMsg);
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // Progress 100 marks the end of a load: the dialog is dismissed, a pending
                // pull-to-refresh is completed, and network images are unblocked the first time
                // only.
                if (newProgress == 100) {
                    System.out.println("=======================newProgress==" + newProgress + "==基地 url = "
                            + mWebView.getUrl() + "加载完成  ");

                    endFinish();
                    if (mProgressDialog != null) {
                        mProgressDialog.dismiss();
                    }

                    if (isRefresh) {
                        isRefresh = false;
                        mScrollView.onRefreshComplete();
                    }

                    if (blockLoadingNetworkImage) {
                        mWebView.getSettings().setBlockNetworkImage(false);
                        blockLoadingNetworkImage = false;
                    }

                } else {
                    // Below 100 a dialog is created and shown only while the field is still null;
                    // a dialog that already exists and was dismissed is not shown again here.
                    if (mProgressDialog == null) {
                        mProgressDialog = new ProgressDialog(getActivity());
                        mProgressDialog.setMessage("加载中...");
                        mProgressDialog.show();
                    }
                }
            }

        });

        // The load is posted with a 200 ms delay rather than run inline, so it starts after
        // initView returns and every bridge handler below is already registered.
        Runnable runnable = new Runnable() {
            public void run() {
                mWebView.loadUrl(url);
            }
        };
        handler.postDelayed(runnable, 200);

        // Logged before the delayed load has run, so this prints the view's URL as it was before
        // this load starts.
        System.out.println("===========================首页 url = " + mWebView.getUrl());

        // Opens the base list. The payload must be a JSON object with a "key" field; invalid JSON
        // or a missing field throws JSONException, which is printed and no screen opens. The key
        // is only logged, because the target URL is fixed.
        mWebView.registerHandler("js-Objjd", new BridgeHandler() {

            @Override
            public void handler(String data, CallBackFunction function) {
                String str = "这是html返回给java的数据:" + data;
                System.out.println("===========================基地列表 str = " + str);
                JSONObject jsonObj = null;
                try {
                    jsonObj = new JSONObject(data);
                    String key = (String) jsonObj.get("key");
                    System.out.println("===========================registerHandler 基地列表 key = " + key);
                    String url = "https://api.sample-portal.example/Base/lists";
                    Intent intent = new Intent(getActivity(), MyWebActivity.class);
                    intent.putExtra("url", url);
                    intent.putExtra("search", "搜索基地");
                    startActivity(intent);

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

        });

        // Opens one base's detail page: the key becomes both the last path segment of the detail
        // URL and the "id" extra, so key 42 gives ".../Base/detail/42" with type "1".
        mWebView.registerHandler("js-Objjd_xq", new BridgeHandler() {

            @Override
            public void handler(String data, CallBackFunction function) {
                String str = "这是html返回给java的数据:" + data;
                System.out.println("===========================registerHandler 基地详情js str = " + str);
                JSONObject jsonObj = null;
                try {
                    jsonObj = new JSONObject(data);
                    String key = (String) jsonObj.get("key");
                    System.out.println("===========================registerHandler 基地详情js key = " + key);

                    String url = "https://api.sample-portal.example/Base/detail/" + key;
                    System.out.println("===========================registerHandler 基地详情js url = " + url);
                    Intent intent = new Intent(getActivity(), ProductDetailsWebViewActivity.class);
                    intent.putExtra("id", key);
                    intent.putExtra("url", url);
                    intent.putExtra("type", "1");
                    intent.putExtra("title", "基地详情");
                    intent.putExtra("uid", "基地详情");
                    startActivity(intent);

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

        });

        mWebView.registerHandler("js-Obj_banner", new BridgeHandler() {

            @Override
            public void handler(String data, CallBackFunction function) {
                String str = "这是html返回给java的数据:" + data;
                System.out.println("===========================banner str = " + str);
                JSONObject jsonObj = null;
                try {
                    jsonObj = new JSONObject(data);
                    String key = (String) jsonObj.get("key");
                    System.out.println("===========================registerHandler banner key = " + key);

                    // The key is itself used as a URL with "/uid/" and the uid appended, so a key
                    // ending in "/Activity/show/7" produces a URL ending in
                    // "/Activity/show/7/uid/" followed by the uid.
                    String url = key + "/uid/" + App.getInstance().getPersonUser().getUid();
                    Intent intent = new Intent(getActivity(), ProductDetailsWebViewActivity.class);
                    intent.putExtra("url", url);

                   // The type extra is picked by substring: a key containing "Activity" gets "2",
                   // otherwise one containing "Base" gets "1", and a key with neither sends no
                   // type extra. "Activity" is tested first, so a key with both gets "2".
                   if (key.contains("Activity")) {
                        intent.putExtra("type", "2"); //活动
                    } else if (key.contains("Base")) {
                        intent.putExtra("type", "1"); //基地
                    }

                    startActivity(intent);

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

        });

        // Opens the activity list with a fixed URL and search hint; as in the base list handler,
        // the key is parsed and logged but not used.
        mWebView.registerHandler("js-Objhd", new BridgeHandler() {

            @Override
            public void handler(String data, CallBackFunction function) {
                String str = "这是html返回给java的数据:" + data;
                System.out.println("===========================活动列表页 str = " + str);
                JSONObject jsonObj = null;
                try {
                    jsonObj = new JSONObject(data);
                    String key = (String) jsonObj.get("key");
                    System.out.println("===========================registerHandler 活动列表页 key = " + key);
                    String url = "https://api.sample-portal.example/Activity/lists";
                    Intent intent = new Intent(getActivity(), MyWebActivity.class);
                    intent.putExtra("url", url);
                    intent.putExtra("search", "搜索活动");
                    startActivity(intent);

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

        });

        // Opens the credits screen with request code 0 once the payload parses; the key is not
        // passed to that screen.
        mWebView.registerHandler("js-Obj_qd", new BridgeHandler() {

            @Override
            public void handler(String data, CallBackFunction function) {
                String str = "这是html返回给java的数据:" + data;
                System.out.println("===========================签到 str = " + str);
                JSONObject jsonObj = null;
                try {
                    jsonObj = new JSONObject(data);
                    String key = (String) jsonObj.get("key");
                    System.out.println("===========================registerHandler 签到 key = " + key);

                    Intent intent = new Intent();
                    intent.setClass(getActivity(), CreditsActivity.class);

                    startActivityForResult(intent, 0);

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

        });

        // Same pattern as the credits handler but opens the health screen, also with request code
        // 0, and likewise ignores the key's value.
        mWebView.registerHandler("js-Obj_jk", new BridgeHandler() {

            @Override
            public void handler(String data, CallBackFunction function) {
                String str = "这是html返回给java的数据:" + data;
                System.out.println("===========================健康 str = " + str);
                JSONObject jsonObj = null;
                try {
                    jsonObj = new JSONObject(data);
                    String key = (String) jsonObj.get("key");
                    System.out.println("===========================registerHandler 健康 key = " + key);

                    Intent intent = new Intent();
                    intent.setClass(getActivity(), HealthActivity.class);

                    startActivityForResult(intent, 0);

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

        });

        // Posts a coupon request for the current uid with no body parameters and reports the
        // server's message; the key parsed here is captured by the response callback.
        mWebView.registerHandler("js-Obj_yhq", new BridgeHandler() {

            @Override
            public void handler(String data, CallBackFunction function) {
                JSONObject jsonObj = null;
                try {
                    jsonObj = new JSONObject(data);
                    String key = (String) jsonObj.get("key");
                    System.out.println("===========================registerHandler 抢购活动优惠券 key = " + key);

                    String urls = "http://api.sample-portal.example/UserApi/hdyhq?uid=" + App.getInstance().getPersonUser().getUid();

                    System.out.println("===========================urls = " + urls);

                    mAsyncHttpClient.post(getActivity(), urls, null, new JsonHttpResponseHandler() {
                        @Override
                        public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                            super.onSuccess(statusCode, headers, response);
                            // The shared dialog is dismissed before the detached-fragment check,
                            // so it does not stay up even if the fragment has gone by the time the
                            // reply arrives.
                            endFinish();
                            // The reply can come after the fragment has left its activity;
                            // getActivity is then null, and the Toast and dialog calls below need
                            // a non-null context.
                            if (getActivity() == null) {
                                return;
                            }
                            // The JSON object is turned back into text and mapped onto
                            // PersonUserBean with Gson; empty text shows the generic error dialog
                            // instead of a toast.
                            if (!TextUtils.isEmpty(response.toString())) {
                                mPersonUserBean = new Gson().fromJson(response.toString(), PersonUserBean.class);
                                // Every branch below shows the server's message as a short toast,
                                // whether result is "1" or not and whether the key is empty or
                                // not.
                                if (key.length() > 0) {
                                    Log.e("TAG=========", mPersonUserBean.toString());
                                    if ("1".equals(mPersonUserBean.getResult())) {
                                        Toast.makeText(getActivity(), mPersonUserBean.getMessage(), Toast.LENGTH_SHORT)
                                                .show();
                                    } else {
                                        Toast.makeText(getActivity(), mPersonUserBean.getMessage(), Toast.LENGTH_SHORT)
                                                .show();
                                    }
                                } else {
                                    Toast.makeText(getActivity(), mPersonUserBean.getMessage(), Toast.LENGTH_SHORT)
                                            .show();
                                }

                            } else {
                                BaseFragment.showErrorDialog(getActivity());
                            }
                        }

                        // A failure whose body parsed as a JSON array or a JSON object shows the
                        // generic error dialog; a failure with a raw string body, handled last,
                        // shows the timeout dialog instead.
                        @Override
                        public void onFailure(int statusCode, Header[] headers, Throwable throwable,
                                              JSONArray errorResponse) {
                            super.onFailure(statusCode, headers, throwable, errorResponse);
                            endFinish();
                            if (getActivity() == null) {
                                return;
                            }
                            BaseFragment.showErrorDialog(getActivity());
                        }

                        @Override
                        public void onFailure(int statusCode, Header[] headers, Throwable throwable,
                                              JSONObject errorResponse) {
                            super.onFailure(statusCode, headers, throwable, errorResponse);
                            endFinish();
                            if (getActivity() == null) {
                                return;
                            }
                            BaseFragment.showErrorDialog(getActivity());
                        }

                        @Override
                        public void onFailure(int statusCode, Header[] headers, String responseString,
                                              Throwable throwable) {
                            super.onFailure(statusCode, headers, responseString, throwable);
                            endFinish();
                            if (getActivity() == null) {
                                return;
                            }
                            BaseFragment.showTimeoutDialog(getActivity());
                        }

                    });


                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

        });
    }

    private void initData() {
        // Tapping the search bar opens the search screen preset to base search.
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
     * 一个view是否有指定的布局矩阵内
     */
    private boolean isInScreen(View mView) {
        // getLocalVisibleRect overwrites the rect it receives with the view's visible part in the
        // view's own coordinates, so the screen-sized bounds built here are replaced, and the
        // result is true when any part of the view is visible.
        Point outSize = new Point();
        getActivity().getWindowManager().getDefaultDisplay().getSize(outSize);
        int mWindowWidth = outSize.x;
        int mWindowHeight = outSize.y;
        Rect rect = new Rect(0, 0, mWindowWidth, mWindowHeight);
        return mView.getLocalVisibleRect(rect);
    }

    /**
     * 初始化下拉刷新
     */
    private void init(PullToRefreshScrollView mListView) {

        // 设置下拉刷新文本
        ILoadingLayout startLabels = mListView.getLoadingLayoutProxy(true, false);
        // The proxy for (true, false) changes only the pull-down header and the one for (false,
        // true) only the pull-up footer, so the two label sets stay separate.
        startLabels.setPullLabel("下拉刷新...");
        startLabels.setRefreshingLabel("正在载入...");
        startLabels.setReleaseLabel("放开刷新...");

        // 设置上拉刷新文本
        ILoadingLayout endLabels = mListView.getLoadingLayoutProxy(false, true);
        endLabels.setPullLabel("上拉刷新...");
        endLabels.setRefreshingLabel("正在载入...");
        endLabels.setReleaseLabel("放开刷新...");


    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {

    }

    @Override
    protected void onUserVisible() {
        // Reloads the same URL each time the fragment becomes visible again, so the page is
        // fetched fresh on every return; the null check covers a call that comes before initView
        // has created the view.
        if (mWebView != null) {
            mWebView.loadUrl(url);
        }
        System.out.println("===========================首页onUserVisible = ");
    }

    @Override
    public void onPause() {
        super.onPause();
        // pauseTimers is process-wide and pauses JavaScript timers in every WebView of the app, so
        // onResume must call resumeTimers to undo it.
        mWebView.onPause();
        mWebView.pauseTimers();

    }

    @Override
    public void onResume() {
        super.onResume();
        System.out.println("===========================首页 onResume url = " + mWebView.getUrl());
        // Undoes onPause in reverse order; like onPause, it assumes initView has already set
        // mWebView.
        mWebView.resumeTimers();
        mWebView.onResume();
    }

    /**
     * Only dismisses the dialog; the field keeps the dialog object, so later null checks on
     * mProgressDialog still find it set.
     */
    private void endFinish() {
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
        }
    }

}
