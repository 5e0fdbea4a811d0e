/*
 * Every public method goes through one shared AsyncHttpClient and wraps the caller's
 * HttpStringHandler in the private Handler. That Handler turns the library callbacks into a single
 * HttpStringResult. File parts arrive either as a name-to-file map or as up to eight name and list
 * pairs. The pairs are flattened into the varargs post. A missing file is reported through the
 * same handler and no request is sent. The overloads without a listener pass null on.
 */
package com.weldarex.e_card.http;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.HashMap;
import java.util.List;

import cz.msebera.android.httpclient.Header;

/**
 * Async GET and multipart POST; the handler gets the body in result, or the failure in msg, on the
 * calling thread's looper. No caller watches upload progress, so the listeners are not called.
 */
public class HttpHelper {

    public interface HttpStringHandler {
        void handleResponse(HttpStringResult res);
    }

    /**
     * One client serves every call, so any setting made on it applies to all requests.
     */
    private static final AsyncHttpClient client = new AsyncHttpClient();

    public static void asyncGet(String url, HashMap<String, String> params, HttpStringHandler handler) {
        // Parameters from the map are sent on the query string of the GET.
        client.get(url, new RequestParams(params), new Handler(handler));
    }

    public static void asyncFormPost(String url, HashMap<String, String> params, HashMap<String, File> files,
                                     HttpStringHandler handler) {
        asyncFormPost(url, params, files, handler, null);
    }

    public static void asyncFormPost(String url, HashMap<String, String> params, HashMap<String, File> files,
                                     HttpStringHandler handler, ProgressMultiPartEntity.ProgressListener listener) {
        RequestParams requestParams = new RequestParams(params);
        try {
            // A null files map sends only the text fields; each entry becomes a file part named by
            // its key.
            if (files != null) {
                for (String name : files.keySet()) {
                    requestParams.put(name, files.get(name));
                }
            }
        } catch (FileNotFoundException e) {
            new Handler(handler).onFailure(0, null, (String) null, e);
            return;
        }
        client.post(url, requestParams, new Handler(handler));
    }

    public static void asyncFormPost(String url, HashMap<String, String> params, String fileName, List<File> files,
                                     HttpStringHandler handler) {
        asyncFormPost(url, params, fileName, files, handler, null);
    }

    public static void asyncFormPost(String url, HashMap<String, String> params, String fileName, List<File> files,
                                     HttpStringHandler handler, ProgressMultiPartEntity.ProgressListener listener) {
        // Reuses the varargs post with a single name and list pair.
        post(url, params, handler, fileName, files);
    }

    public static void asyncFormPost(String url, HashMap<String, String> params, String fileName1, List<File> files1,
                                     String fileName2, List<File> files2, String fileName3, List<File> files3,
                                     String fileName4, List<File> files4, String fileName5, List<File> files5,
                                     String fileName6, List<File> files6, String fileName7, List<File> files7,
                                     String fileName8, List<File> files8,
                                     HttpStringHandler handler, ProgressMultiPartEntity.ProgressListener listener) {
        // Passes the eight pairs in order as one flat array, with each name directly followed by
        // its list.
        post(url, params, handler, fileName1, files1, fileName2, files2, fileName3, files3, fileName4, files4,
                fileName5, files5, fileName6, files6, fileName7, files7, fileName8, files8);
    }

    /**
     * fileLists: part name, List<File> pairs; each list goes under its name.
     */
    @SuppressWarnings("unchecked")
    private static void post(String url, HashMap<String, String> params, HttpStringHandler handler,
                             Object... fileLists) {
        RequestParams requestParams = new RequestParams(params);
        try {
            // Steps two at a time, reading the name at i and its list at i + 1. For the pairs (a,
            // [f1]) and (b, null), only part a is added, since null or empty lists are skipped.
            for (int i = 0; i < fileLists.length; i += 2) {
                List<File> files = (List<File>) fileLists[i + 1];
                if (files != null && !files.isEmpty()) {
                    // The whole list goes under one part name as a File array, so several files
                    // share that name.
                    requestParams.put((String) fileLists[i], files.toArray(new File[files.size()]));
                }
            }
        } catch (FileNotFoundException e) {
            // Same early failure path as the map overload: the handler is called at once and
            // nothing is posted.
            new Handler(handler).onFailure(0, null, (String) null, e);
            return;
        }
        client.post(url, requestParams, new Handler(handler));
    }

    /**
     * Adapts TextHttpResponseHandler to HttpStringHandler so callers only ever see an
     * HttpStringResult.
     */
    private static class Handler extends TextHttpResponseHandler {

        private final HttpStringHandler handler;

        Handler(HttpStringHandler handler) {
            this.handler = handler;
        }

        @Override
        public void onSuccess(int statusCode, Header[] headers, String responseString) {
            HttpStringResult res = new HttpStringResult();
            // Only the body is kept; the status code and headers are dropped.
            res.setResult(responseString);
            handler.handleResponse(res);
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
            HttpStringResult res = new HttpStringResult();
            // The message is the throwable's text via String.valueOf. A local file error therefore
            // reads as the exception class and its message, and any failure body is dropped.
            res.setErrorMsg(String.valueOf(throwable));
            handler.handleResponse(res);
        }
    }
}
