/*
 * Shows one order's QR-code page in a bridge-enabled WebView, whose address is built from the
 * current user's uid and the oid extra. onCreate reads the extras, shows a loading dialog,
 * configures the WebView and posts the page load to a Handler 200 ms later. The WebChromeClient's
 * progress callback closes the dialog through endFinish and unblocks network images once. Both the
 * toolbar back button and the system back key use the tag extra: "1" reopens the base detail page,
 * "3" reopens the main screen on its cart tab, and any other value just goes back.
 */
package com.weldarex.e_card.card.person.person_main.mine.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.GestureDetector;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.weldarex.e_card.R;
import com.weldarex.e_card.app.App;
import com.weldarex.e_card.base.BaseActivity;
import com.weldarex.e_card.bean.PersonUserBean;
import com.weldarex.e_card.card.person.person_main.activity.PersonMainActivity;
import com.weldarex.e_card.webview.ProductDetailsWebViewActivity;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.DefaultHandler;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.loopj.android.http.AsyncHttpClient;

/**
 * 订单二维码
 */
public class CertificateDetailActivity extends BaseActivity {
    Context context;
    private LinearLayout ll_web;
    private int verticalMinistance = 100;//设置识别为手势的参数
    private int minVelocity = 10;//设置识别为手势的参数
    private PersonUserBean mPersonUserBean;
    public AsyncHttpClient mAsyncHttpClient;
    public ProgressDialog mProgressDialog;
    private GestureDetector mGestureDetector;//拖动类
    private PullToRefreshScrollView mScrollView;
    private int mOriginButtonTop;//设置按钮的原来的位置上坐标
    private int mOriginButtonLoginTop;//设置登录按钮的原来的位置上坐标
    private boolean isRefresh = false;//是否刷新的标志
    private String type = "";
    /**
     * Looked up in onCreate only after contentView has run, so it stays null until then; the
     * delayed load runnable and the progress callback both use it.
     */
    private BridgeWebView mWebView;
    public static final int FRAG_FIRSTUP = 0;
    public static final int FRAG_FIRSTDOWN = 1;
    /**
     * Built with the no-argument constructor while the activity is being constructed on the main
     * thread, so the delayed page load posted to it runs on that thread.
     */
    private Handler handler = new Handler();
    ValueCallback<Uri> mUploadMessage;
    /**
     * Set to true in onCreate; the first progress callback that reaches 100 unblocks network
     * images and clears it, so that setting changes at most once per activity.
     */
    private boolean blockLoadingNetworkImage = false;
    private boolean isLoadError = false;// 是否加载错误
    /**
     * Built once in onCreate and read later by the delayed load runnable.
     */
    private String url = "";
    private String oid="";
    private String name="";
    private String tag=""; //判断来自哪里的 1就从基地详情界面来的，3 就是从购物车来的

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTransparent(this);
        contentView(R.layout.activity_certificate_detail);
        // Any of these extras is null if the launcher did not supply it; a null tag later makes
        // equals throw inside the try blocks of clickLeft and onBackPressed.
        oid=getIntent().getStringExtra("oid");
        name=getIntent().getStringExtra("name");
        tag=getIntent().getStringExtra("tag");
        // Example: uid 7 and oid 42 give a path ending in /uid/7/oid/42; a null oid is appended as
        // the text null.
        url = "https://api.shop-service.example/Ewm/orderEwm/uid/"+App.getInstance().getPersonUser().getUid()+"/oid/"+oid;
        logError("========="+url);
        setIbLeftImg(R.mipmap.back);
        setTitleName(name);
        initialUI();
        context = this;
        mAsyncHttpClient = new AsyncHttpClient();
        // The dialog is created and shown before the page request starts, and it is closed only by
        // endFinish once the page reports full progress.
        if (mProgressDialog == null) {
            mProgressDialog = new ProgressDialog(context);
            mProgressDialog.setMessage("\u52a0\u8f7d\u4e2d...");
            mProgressDialog.show();
        }
        initialData();
        mWebView = (BridgeWebView) findViewById(R.id.mWebView);
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings()
                .setJavaScriptCanOpenWindowsAutomatically(true);
        mWebView.getSettings().setDefaultTextEncodingName("utf-8");
        mWebView.getSettings().setRenderPriority(
                WebSettings.RenderPriority.HIGH);
        mWebView.getSettings().setSupportZoom(true);//支持变焦 false不支持
        mWebView.getSettings().setBuiltInZoomControls(false);// 隐藏原生的缩放控件
        mWebView.getSettings().setDisplayZoomControls(false);
        mWebView.getSettings().setLoadsImagesAutomatically(true);  //支持自动加载图片
        mWebView.getSettings().setUseWideViewPort(true); //将图片调整到适合webview的大小
        mWebView.getSettings().setLoadWithOverviewMode(true); // 缩放至屏幕的大小
        blockLoadingNetworkImage = true;
        mWebView.setDefaultHandler(new DefaultHandler());
        mWebView.setWebChromeClient(new WebChromeClient() {
            // Each overload passes its callback to the single-argument form, which only stores it
            // in mUploadMessage.
            public void openFileChooser(ValueCallback<Uri> uploadMsg,
                                        String acceptType, String capture) {
                openFileChooser(uploadMsg);
            }

            public void openFileChooser(ValueCallback<Uri> uploadMsg,
                                        String acceptType) {
                openFileChooser(uploadMsg);
            }

            public void openFileChooser(ValueCallback<Uri> uploadMsg) {
                mUploadMessage = uploadMsg;
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // This block runs on every callback that reports 100, not just the first; the flag
                // check below keeps the image setting change to a single time.
                if (newProgress == 100) {//100的含义为加载完成
                    System.out.println("=======================newProgress==" + newProgress + "==\u8ba2\u5355\u4e8c\u7ef4\u7801 url = " + mWebView.getUrl() + "\u52a0\u8f7d\u5b8c\u6210  ");
                    endFinish();
                    if (isRefresh) {
                        isRefresh = false;
                        mScrollView.onRefreshComplete();
                    }
                    if (blockLoadingNetworkImage) {
                        //输入true为 禁止自动加载图片，输入false为 允许自动加载图片。
                        mWebView.getSettings().setBlockNetworkImage(false);
                        blockLoadingNetworkImage = false;
                    }
                }
            }
        });
        //延迟加载页面
        Runnable load = new Runnable() {
            @Override
            public void run() {
                mWebView.loadUrl(url);
            }
        };
        // The page request starts 200 ms later, after onCreate has returned, on the main thread
        // that owns the Handler.
        handler.postDelayed(load, 200L);
    }

    @Override
    protected void onResume() {
        super.onResume();
        getData();
    }

    private void getData() {

    }

    @Override
    public void initialUI() {

    }

    @Override
    public void initialData() {

    }

    private void endFinish() {
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
        }
    }

    /**
     * Toolbar back: redirects by tag and finishes, then always falls through to the base class
     * handling.
     */
    @Override
    protected void clickLeft() {
        try {
            // Tag "1" reopens the base detail web page and passes its url, a title and type "1".
            if (tag.equals("1")) {
                Intent intent = new Intent(this, ProductDetailsWebViewActivity.class);
                intent.putExtra("url", "https://api.shop-service.example/Base/detail");
                intent.putExtra("title", "\u57fa\u5730\u8be6\u60c5");
                intent.putExtra("type", "1");

                // CLEAR_TOP brings an existing instance of the target to the front and removes the
                // activities above it instead of stacking a new copy.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

                startActivity(intent);
                finish();
            }
            // Tag "3" returns to the main activity with TabSelection 2, carrying the cart url for
            // the current uid.
            if (tag.equals("3")) {

                Intent intent = new Intent(this, PersonMainActivity.class);
                intent.putExtra("url", "https://api.shop-service.example/Shop/car/uid/" + App.getInstance().getPersonUser().getUid());
                intent.putExtra("title", "\u8d2d\u7269\u8f66");
                intent.putExtra("type", "3");
                intent.putExtra("TabSelection", 2);

                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

                startActivity(intent);
                finish();
            }
        } catch (Exception e) {
            // Reached when tag is null; onBackPressed then fails the same way inside its own try
            // and sets RESULT_CANCELED before going back.
            onBackPressed();
        }


        // Runs on every path, including after finish() or onBackPressed above.
        super.clickLeft();
    }

    @Override
    public void onBackPressed() {
        // A blank intent is created first so the catch branch has one to pass to setResult.
        Intent intent = new Intent();
        try {
            if (tag.equals("1")) {
                intent = new Intent(this, ProductDetailsWebViewActivity.class);
                intent.putExtra("url", "https://api.shop-service.example/Base/detail");
                intent.putExtra("title", "\u57fa\u5730\u8be6\u60c5");
                intent.putExtra("type", "1");

                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

                startActivity(intent);
                finish();

            }
            if (tag.equals("3")) {

                intent = new Intent(this, PersonMainActivity.class);
                intent.putExtra("url", "https://api.shop-service.example/Shop/car/uid/" + App.getInstance().getPersonUser().getUid());
                intent.putExtra("title", "\u8d2d\u7269\u8f66");
                intent.putExtra("type", "3");
                intent.putExtra("TabSelection", 2);

                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

                startActivity(intent);
                finish();

            }
        } catch (Exception e) {
            setResult(RESULT_CANCELED, intent);
        }
        // Runs on every path, including after a redirect has already called finish().
        super.onBackPressed();
    }

    /**
     * 判断是否有网络连接
     *
     * @param context
     * @return 有网络true，无网络false
     */
    public boolean isNetworkConnected(Context context) {
        // A null context returns false, and so does a device with no active network; otherwise the
        // result is isAvailable on the active network.
        if (context != null) {
            // 获取手机所有连接管理对象（包括对wi-fi,net等连接的管理）
            ConnectivityManager mConnectivityManager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            // 获取网络连接管理的对象
            NetworkInfo mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();
            if (mNetworkInfo != null) {
                // 判断当前网络是否可用
                return mNetworkInfo.isAvailable();
            }
        }
        return false;
    }

    /**
     * Example: type "img" at time 1000 gives "img1000"; a null type gives just "1000".
     */
    private String buildTransaction(final String type) {
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }


}
