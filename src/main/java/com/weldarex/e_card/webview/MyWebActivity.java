/*
 * Hosts a JavaScript-bridge web page for the current user, with a search bar above it. onCreate
 * reads the "url" and "search" extras and tags the URL with the user's uid. initialUI then
 * configures the BridgeWebView, shows a progress dialog and schedules the page load, and
 * initialData wires the search bar. The page can call two bridge handlers, which open
 * ProductDetailsWebViewActivity for a base or activity detail by key. The dialog is dismissed when
 * the page reports full progress, and the back action walks WebView history before finishing.
 */
package com.weldarex.e_card.webview;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.weldarex.e_card.R;
import com.weldarex.e_card.app.App;
import com.weldarex.e_card.base.BaseActivity;
import com.weldarex.e_card.bean.ActivityBean;
import com.weldarex.e_card.bean.DingDanBean;
import com.weldarex.e_card.bean.PersonUserBean;
import com.weldarex.e_card.card.entity.ShareBean;
import com.weldarex.e_card.card.person.person_main.frist.SearchActivity;
import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.github.lzyzsd.jsbridge.DefaultHandler;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.loopj.android.http.RequestParams;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.media.UMImage;

import org.json.JSONException;
import org.json.JSONObject;

public class MyWebActivity extends BaseActivity {

    public static final int FRAG_FIRSTDOWN = 1;
    public static final int FRAG_FIRSTUP = 0;

    private BridgeWebView mWebView;
    private RelativeLayout rl_search;
    private TextView tv_search_type;

    RequestParams params;
    ValueCallback<Uri> mUploadMessage;
    private ImageView img_back;
    private ImageView img_collection;
    private ImageView img_more;
    private LinearLayout ll_head;
    private LinearLayout ll_netError;
    private LinearLayout ll_web;
    public static AlertDialog mAlertDialog;
    private Button btn_reload;
    private ShareAction mShareAction;
    private GestureDetector mGestureDetector;
    private UMImage image;
    private int mOriginButtonLoginTop;
    private int mOriginButtonTop;
    private String param;

    private int verticalMinistance = 100;
    private int minVelocity = 10;
    private boolean isLoadError = false;
    private String url="";
    private String shareUrl="";
    private String webTitle="";
    private String titleS="";
    private String type="";
    private String id="";
    private String tag="";
    private String collect="0";
    /**
     * Set to true in initialUI; the first time progress reaches 100 it clears setBlockNetworkImage
     * and resets itself, so that call happens once per page setup.
     */
    private boolean blockLoadingNetworkImage = false;

    private DingDanBean mDingDanBean;
    private PersonUserBean mPersonUserBean;
    private PersonUserBean mResultBean;
    private ShareBean mShareBean;
    private ActivityBean mActivityBean;
    private Handler handler=new Handler();
    private PullToRefreshScrollView mScrollView;
    /**
     * Checked and cleared on full load and in endFinish; if it is set when loading ends, the
     * pull-to-refresh view is told its refresh completed.
     */
    private boolean isRefresh =false;

    @Override
    public void onCreate(Bundle paramBundle) {
        super.onCreate(paramBundle);
        setTransparent(this);
        setContentView(R.layout.webview_layout);
        // Requires a "url" extra: getStringExtra returns null when it is absent, and the contains
        // call below would then throw.
        url=getIntent().getStringExtra("url");
        // Picks the separator for the uid parameter by whether the URL contains "name" anywhere,
        // treating such a URL as already having a query string; e.g. with uid 7, "…/list?name=a"
        // becomes "…/list?name=a&uid=7" and "…/list" becomes "…/list?uid=7".
        if (url.contains("name")){
            url=url+"&uid="+ App.getInstance().getPersonUser().getUid();
        }else {
            url=url+"?uid="+ App.getInstance().getPersonUser().getUid();
        }
        // May be null if the extra is missing; it is shown as the search label and forwarded to
        // SearchActivity in initialData.
        search=getIntent().getStringExtra("search");

        if (!TextUtils.isEmpty(id)) {
            int repE = id.indexOf("/");
            id = id.substring(repE + 1, id.length());
        }

        System.out.println("===========================ProductDetailsWebViewActivity type = " + type);
        System.out.println("===========================ProductDetailsWebViewActivity url = " + url);
        System.out.println("===========================ProductDetailsWebViewActivity id = " + id);

        // initialUI must run before initialData, which uses the views it looks up.
        initialUI();
        initialData();
    }
    /**
     * Field initializers run before onCreate, so the value read from the intent replaces this
     * default.
     */
    private String search="";
    @Override
    public void initialUI() {
        rl_search=(RelativeLayout)findViewById(R.id.rl_search);
        tv_search_type=(TextView)findViewById(R.id.tv_search_type);
        // Creates and shows the loading dialog only when none exists yet; endFinish or loadFinish
        // dismisses it.
        if (mProgressDialog ==null){
            mProgressDialog = new ProgressDialog(context);
            mProgressDialog.setMessage("加载中...");
            mProgressDialog.show();
        }
        mWebView= (BridgeWebView) findViewById(R.id.mWebView);
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        mWebView.getSettings().setDefaultTextEncodingName("utf-8");
        mWebView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
        mWebView.getSettings().setSupportZoom(true);
        mWebView.getSettings().setBuiltInZoomControls(false);
        mWebView.getSettings().setDisplayZoomControls(false);
        mWebView.getSettings().setLoadsImagesAutomatically(true);
        // Wide viewport plus overview mode lays the page out at its own width and zooms it out to
        // fit the screen.
        mWebView.getSettings().setUseWideViewPort(true);
        mWebView.getSettings().setLoadWithOverviewMode(true);


        blockLoadingNetworkImage=true;
        // Bridge messages sent without a handler name go to the library's DefaultHandler.
        mWebView.setDefaultHandler(new DefaultHandler());
        mWebView.setWebChromeClient(new WebChromeClient() {
            //The undocumented magic method override
            //Eclipse will swear at you if you try to put @Override here
            public void openFileChooser(ValueCallback<Uri> uploadMsg, String AcceptType,
                                        String capture) {
                openFileChooser(uploadMsg);
            }

            public void openFileChooser(ValueCallback<Uri> uploadMsg, String AcceptType) {
                openFileChooser(uploadMsg);
            }

            // Every file chooser variant ends here and only keeps the callback in mUploadMessage.
            public void openFileChooser(ValueCallback<Uri> uploadMsg) {
                mUploadMessage = uploadMsg;
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // Runs once the page reaches full progress; intermediate values do nothing here.
                if (newProgress == 100) {
                    System.out.println("=======================newProgress=="+newProgress+"==常见问题 url = "+mWebView.getUrl() + "加载完成  ");
                    endFinish();

                    if (isRefresh){
                        isRefresh=false;
                        mScrollView.onRefreshComplete();
                    }
                    if (blockLoadingNetworkImage){
                        mWebView.getSettings().setBlockNetworkImage(false);
                        blockLoadingNetworkImage=false;
                    }

                }
            }
        });

        Runnable runnable=new Runnable() {
            @Override
            public void run() {
                mWebView.loadUrl(url);
            }
        };
        // The load is posted 200 ms later on the thread that created handler, so the bridge
        // handlers below are registered first.
        handler.postDelayed(runnable,200);

        // The page calls this with JSON such as {"key":"42"}; that key becomes a URL ending in
        // /Base/detail/42 and is passed on as id with type "1". Data that is not JSON or lacks
        // "key" throws JSONException, which is only printed, so nothing opens.
        mWebView.registerHandler("js-Objjd_xq", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                String str = "这是html返回给java的数据:" + data;
                System.out.println("===========================registerHandler 基地详情js str = " + str);
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    String key = (String) jsonObject.get("key");
                    System.out.println("===========================registerHandler 基地详情js key = " + key);

                    // This local url shadows the field, so the page URL this activity loaded stays
                    // unchanged.
                    String url="https://api.webapp.example/Base/detail/"+key;
                    System.out.println("===========================registerHandler 基地详情js url = " + url);

                    Intent intent = new Intent(context, ProductDetailsWebViewActivity.class);
                    intent.putExtra("id", key);
                    intent.putExtra("url", url);
                    intent.putExtra("title", "基地详情");
                    intent.putExtra("type", "1");
                    startActivityForResult(intent, 0);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

        });

        // Same flow as the base handler, but for activity detail: the key goes to
        // /Activity/detail/ with type "2".
        mWebView.registerHandler("js-Objhd_xq", new BridgeHandler() {

            @Override
            public void handler(String data, CallBackFunction function) {
                String str = "这是html返回给java的数据:" + data;
                System.out.println("===========================registerHandler 活动详情js str = " + str);
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    String key = (String) jsonObject.get("key");
                    System.out.println("===========================registerHandler 活动详情js key = " + key);

                    String url="https://api.webapp.example/Activity/detail/"+key;
                    System.out.println("===========================registerHandler 活动详情js url = " + url);

                    Intent intent = new Intent(context, ProductDetailsWebViewActivity.class);
                    intent.putExtra("id", key);
                    intent.putExtra("url", url);
                    intent.putExtra("title", "活动详情");
                    intent.putExtra("type", "2");
                    startActivityForResult(intent, 0);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

        });
    }

    @Override
    public void initialData() {
        tv_search_type.setText(search);
        // Tapping the search bar opens SearchActivity with the same search type shown in the
        // label.
        rl_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, SearchActivity.class);
                intent.putExtra("search_type",search);
                startActivity(intent);
            }
        });
    }

    @Override
    public void loadFinish() {
        if (mProgressDialog != null) mProgressDialog.dismiss();
    }

    //左点
    @Override
    protected void clickLeft() {
        super.clickLeft();

        // Steps back through the page history first, so the activity only closes when there is no
        // earlier page.
        if (mWebView.canGoBack()){
            mWebView.goBack();
        }else {
            finish();
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        System.out.println("===========================我要注册商标onResume url = "+mWebView.getUrl());
        // resumeTimers is process-wide and restarts JavaScript timers for every WebView, while
        // onResume resumes this view only.
        mWebView.resumeTimers();
        mWebView.onResume();
    }

    /**
     * Called on full page load to dismiss the loading dialog and clear any pending refresh flag.
     */
    private void endFinish(){
        if (mProgressDialog!=null) mProgressDialog.dismiss();
        if (isRefresh){
            isRefresh=false;
        }
    }

    /**
     * Returns true only when a context is given, an active network exists and it reports
     * available; a null context or no active network yields false.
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
}
