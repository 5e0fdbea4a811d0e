/*
 * Shows the page whose address arrives in the intent's "url" extra, inside a bridge-enabled
 * WebView titled as a user notice. initialUI configures the view with network images blocked, then
 * loads the page 200 ms later through a handler. The progress callback hides the progress bar and
 * lifts the image block once loading reaches 100. Both the hardware back key and the title bar's
 * left button walk back through the WebView history, clearing its cache at each step, and close
 * the screen only when there is no page to return to.
 */
package com.weldarex.e_card.card.person.person_main.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.weldarex.e_card.R;
import com.weldarex.e_card.base.BaseActivity;
import com.weldarex.e_card.bean.PersonUserBean;
import com.weldarex.e_card.card.entity.ShareBean;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.DefaultHandler;

/**
 * 用户须知
 */

public class ContentActivity extends BaseActivity{

    private ProgressBar mProgressBar;
    private BridgeWebView webview;
    private boolean isLoadError = false;
    /**
     * Replaced in onCreate by the intent extra; the delayed load reads it when it runs.
     */
    private String url = "";
    private String param = "";
    private Button btn_reload;
    private ShareBean mShareBean;
    private PersonUserBean mResultBean;
    private LinearLayout ll_netError;
    private long mExitTime;
    private String shareUrl = "";
    private String search = "";
    /**
     * Tracks whether the image block is still on, so the progress callback lifts it at most once
     * per screen.
     */
    private boolean blockLoadingNetworkImage = false;
    private Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTransparent(this);
        contentView(R.layout.activity_content);
        url = getIntent().getStringExtra("url");
        setIbLeftImg(R.mipmap.back);
        setTitleName("用户须知");
        initialUI();
        initialData();
    }

    @Override
    public void initialUI() {
        mProgressBar = (ProgressBar) findViewById(R.id.mProgressBar);
        webview = (BridgeWebView) findViewById(R.id.mWebView);
        webview.getSettings().setJavaScriptEnabled(true);
        webview.getSettings().setDefaultTextEncodingName("utf-8");
        //webview的渲染优先级 提升速度
        webview.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
        //禁止加载图片
        webview.getSettings().setBlockNetworkImage(true);
        // Text is laid out first while images wait; they are allowed again when progress reaches
        // 100.
        blockLoadingNetworkImage = true;
        webview.getSettings().setSupportZoom(true);
        webview.getSettings().setBuiltInZoomControls(true);
        webview.getSettings().setDisplayZoomControls(false);
        //图片自适应屏幕
        webview.getSettings().setLoadsImagesAutomatically(true);
        webview.getSettings().setUseWideViewPort(true);
        webview.getSettings().setLoadWithOverviewMode(true);
        webview.setDefaultHandler(new DefaultHandler());
        webview.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                System.out.println("===========================title = " + title + "," + view.getTitle());

            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                //进度数据改变的时候调用
                if (newProgress == 100) {
                    System.out.println("===========================网页加载完成 = ");
                    mProgressBar.setVisibility(View.GONE);
                    // After the first load reaches 100 the flag is false, so later navigations
                    // leave the image setting alone.
                    if (blockLoadingNetworkImage) {
                        webview.getSettings().setBlockNetworkImage(false);
                        blockLoadingNetworkImage = false;
                    }
                } else {
                    // Any value below 100 shows the bar again, so it reappears for each new
                    // navigation.
                    mProgressBar.setVisibility(View.VISIBLE);
                    mProgressBar.setProgress(newProgress);
                }
            }

        });
        // 延迟200毫秒再加载
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                webview.loadUrl(url);
            }
        };

        // The runnable reads url only when it runs, so the WebView is fully set up before the
        // first load starts.
        handler.postDelayed(runnable, 200);
        System.out.println("===========================url = " + url);
    }

    @Override
    public void initialData() {


    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Back on a page with history goes back, clears the cache and consumes the key. Otherwise
        // the activity finishes and false is returned, as it is for every other key.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (webview.canGoBack()) {
                System.out.println("===========================webview.canGoBack() = " + url);
                    webview.goBack();
                webview.clearCache(true);
                return true;
            } else
                finish();
        }
        return false;
    }

    /**
     * Returns false for a null context or when there is no active network; otherwise it reports
     * whether the active network is available.
     */
    public boolean isNetworkConnected(Context context) {
        if (context != null) {
            ConnectivityManager mConnectivityManager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();
            if (mNetworkInfo != null) {
                return mNetworkInfo.isAvailable();
            }
        }
        return false;
    }

    /**
     * 填写transaction
     */
    private String buildTransaction(final String type) {
        // Appends the current time in milliseconds to type, or returns the time alone when type is
        // null; for example, type "img" at 1000 ms gives "img1000".
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type
                + System.currentTimeMillis();
    }

    private void showNoticeDialog() {
        // 构造对话框
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("提示");
        builder.setMessage("发现新版本，是否更新？");
        builder.setPositiveButton("马上更新", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int arg1) {

            }
        });
        builder.setNegativeButton("下次再说", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int arg1) {

            }
        });
        builder.show();

    }

    @Override
    protected void clickLeft() {
        super.clickLeft();
        // Same back handling as onKeyDown, but for the title bar's left button; super.clickLeft
        // runs first in either case.
        if (webview.canGoBack()) {
                    webview.goBack();
                    webview.clearCache(true);
        } else
            finish();
    }
}
