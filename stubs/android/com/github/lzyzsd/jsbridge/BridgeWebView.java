// Stand-in for the JsBridge library's BridgeWebView (com.github.lzyzsd.jsbridge): a WebView that opens
// links in itself and, when a page finishes, gives it window.WebViewJavascriptBridge.callHandler(name,
// data, callback) and fires 'WebViewJavascriptBridgeReady'. A call reaches the handler registered under
// that name (else the default handler) on the main thread, with data as JSON text.
package com.github.lzyzsd.jsbridge;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.util.HashMap;
import java.util.Map;

public class BridgeWebView extends WebView {

    /** Name under which the Bridge object is added with addJavascriptInterface. */
    public static final String JS_INTERFACE = "WebViewJavascriptBridgeNative";

    private static final String BRIDGE_JS = "(function(){if(window.WebViewJavascriptBridge)return;"
            + "window.WebViewJavascriptBridge={callHandler:function(n,d,c){" + JS_INTERFACE
            + ".callHandler(n,typeof d=='string'?d:JSON.stringify(d));}};"
            + "var e=document.createEvent('Events');e.initEvent('WebViewJavascriptBridgeReady');"
            + "e.bridge=window.WebViewJavascriptBridge;document.dispatchEvent(e);})();";

    // The app never answers a page, so replies go nowhere.
    private static final CallBackFunction NO_REPLY = new CallBackFunction() {
        @Override
        public void onCallBack(String data) {
        }
    };

    private final Map<String, BridgeHandler> handlers = new HashMap<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private BridgeHandler defaultHandler;

    public BridgeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getSettings().setJavaScriptEnabled(true);
        addJavascriptInterface(new Bridge(), JS_INTERFACE);
        setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                view.evaluateJavascript(BRIDGE_JS, null);
            }
        });
    }

    public void setDefaultHandler(BridgeHandler handler) {
        defaultHandler = handler;
    }

    public void registerHandler(String handlerName, BridgeHandler handler) {
        handlers.put(handlerName, handler);
    }

    /** The object the page's script calls. */
    public class Bridge {
        @JavascriptInterface
        public void callHandler(final String handlerName, final String data) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    BridgeHandler handler = handlers.get(handlerName);
                    if (handler == null) handler = defaultHandler;
                    if (handler != null) handler.handler(data, NO_REPLY);
                }
            });
        }
    }
}
