/*
 * Wraps HttpHelper's asynchronous GET and form POST calls and turns each text reply into a
 * ServiceCallback outcome. Every handler decodes the body with a Gson built on DefaultDateFormat,
 * then applies the same three-way rule: no decoded object, or a failed status with no message,
 * gives the generic connect_server_failed text; a failed status with a message passes that message
 * to error; STATUS_SUCCESS calls done with code 0. Only get checks connectivity first, through
 * isNetworkConnected. The post overloads differ in how files are attached and whether a
 * ProgressListener is passed on.
 */
package com.weldarex.e_card.service;

import android.util.SparseArray;

import com.weldarex.e_card.R;
import com.weldarex.e_card.app.App;
import com.weldarex.e_card.helper.Tools;
import com.weldarex.e_card.http.HttpHelper;
import com.weldarex.e_card.http.HttpStringResult;
import com.weldarex.e_card.http.ProgressMultiPartEntity;
import com.weldarex.e_card.post.BasePostEntity;
import com.weldarex.e_card.res.BaseResult;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.File;
import java.util.HashMap;
import java.util.List;

public class BaseService {

    /**
     * Reports the missing connection to callback.error itself, so a caller that gets false only
     * needs to return; callback must be non-null.
     */
    public static boolean isNetworkConnected(ServiceCallback<?> callback) {
        if (!Tools.isConnection(App.getInstance())) {
            callback.error(App.getInstance().getString(R.string.please_check_network));
            return false;
        } else {
            return true;
        }
    }

    /**
     * The date pattern getGson() reads and writes with.
     */
    public static final String DefaultDateFormat = "yyyy/MM/dd HH:mm:ss";

    /**
     * api协议主头
     */
    public static final String API_HOST = "http://test-server.example:999/index.php/Home/";
    /**
     * Derived from API_HOST, so changing the host moves this too; API_GET_CODE is spelled out in
     * full and does not follow API_HOST.
     */
    public static final String API_URL_PRE = API_HOST + "UserApi/fdx";//接口测试地址

    public static final String API_GET_CODE = "http://test-server.example:999/index.php/Home/UserApi/fdxfdx";//获取验证码的地址

    /**
     * Builds a new Gson on each call, reading and writing Date fields with the given pattern;
     * nothing is cached.
     */
    public static Gson getGson(String dateFormat) {
        return new GsonBuilder().setDateFormat(dateFormat)
                .create();
    }

    /**
     * Every response handler here uses this, so Date fields in replies must match
     * DefaultDateFormat, or decoding throws and the generic error follows.
     */
    public static Gson getGson() {
        return new GsonBuilder()
                .setDateFormat(DefaultDateFormat)
                .create();
    }

    /**
     * Checks connectivity, then issues an async GET and decodes the reply into callback.type, the
     * type the callback declares, so done receives that type rather than a plain BaseResult.
     */
    public static void get(String url, HashMap<String, String> params, final ServiceCallback callback, final SparseArray<String> specialConditionCallback) {
        if (!isNetworkConnected(callback)) {
            return;
        }
        HttpHelper.asyncGet(url, params, new HttpHelper.HttpStringHandler() {

            @Override
            public void handleResponse(HttpStringResult res) {
                BaseResult result = null;
                // fromJson returns null for a null or empty body and throws on malformed JSON;
                // both leave result null, which the check below treats as a failed call.
                try {
                    result = BaseService.getGson().fromJson(res.result, callback.type);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // A body with status 0 and no msg gives the generic text; status 0 with msg "busy"
                // passes "busy" to error; status 1 goes to done whatever msg holds.
                if (result == null || (result.status != BaseResult.STATUS_SUCCESS && result.msg == null)) {
                    callback.error(App.getInstance().getString(R.string.connect_server_failed));
                } else if (result.status != BaseResult.STATUS_SUCCESS) {
                    callback.error(result.msg);
                } else {
                    // Code 0 is the only value passed here; the decoded object goes along
                    // unchanged.
                    callback.done(0, result);
                }
            }
        });
    }

    /**
     * postBase must be non-null, since toMap is called on it directly; no special-condition map is
     * passed.
     */
    public static void get(String url, BasePostEntity postBase, final ServiceCallback callback) {
        get(url, postBase.toMap(), callback, null);
    }

    /**
     * Same as the four-argument get with a null special-condition map.
     */
    public static void get(String url, HashMap<String, String> params, final ServiceCallback callback) {
        get(url, params, callback, null);
    }

    /**
     * Sends params and a named file map as a form post with no connectivity check; a null postBase
     * sends a null parameter map. Replies are decoded into plain BaseResult, so done gets only
     * status and msg, whatever type the callback declares.
     */
    public static void post(String url, BasePostEntity postBase, HashMap<String, File> files, final ServiceCallback callback) {
        HttpHelper.asyncFormPost(url, postBase == null ? null : postBase.toMap(), files, new HttpHelper.HttpStringHandler() {

            @Override
            public void handleResponse(HttpStringResult res) {
                BaseResult result = null;
                try {
                    result = BaseService.getGson().fromJson(res.result, BaseResult.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (result == null || (result.status != BaseResult.STATUS_SUCCESS && result.msg == null)) {
                    callback.error(App.getInstance().getString(R.string.connect_server_failed));
                } else if (result.status != BaseResult.STATUS_SUCCESS) {
                    callback.error(result.msg);
                } else {
                    callback.done(0, result);
                }
            }
        });
    }

    /**
     * Hands fileName and listFile to HttpHelper as one named file group; decoding and outcome
     * rules match the other posts.
     */
    public static void post(String url, BasePostEntity postBase, String fileName, List<File> listFile, final ServiceCallback callback) {
        HttpHelper.asyncFormPost(url, postBase == null ? null : postBase.toMap(), fileName, listFile,
                new HttpHelper.HttpStringHandler() {

                    @Override
                    public void handleResponse(HttpStringResult res) {
                        BaseResult result = null;
                        try {
                            result = BaseService.getGson().fromJson(res.result, BaseResult.class);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (result == null || (result.status != BaseResult.STATUS_SUCCESS && result.msg == null)) {
                            callback.error(App.getInstance().getString(R.string.connect_server_failed));
                        } else if (result.status != BaseResult.STATUS_SUCCESS) {
                            callback.error(result.msg);
                        } else {
                            callback.done(0, result);
                        }
                    }
                });
    }

    /**
     * Resolves to the map-based overload with files set to null.
     */
    public static void post(String url, BasePostEntity postBase, final ServiceCallback callback) {
        post(url, postBase, null, callback);
    }

    /**
     * Same as the map-based post but hands progressListener on to HttpHelper.asyncFormPost after
     * the handler.
     */
    public static void post(String url, BasePostEntity postBase, HashMap<String, File> files, final ServiceCallback callback, ProgressMultiPartEntity.ProgressListener progressListener) {
        HttpHelper.asyncFormPost(url, postBase == null ? null : postBase.toMap(), files, new HttpHelper.HttpStringHandler() {

            @Override
            public void handleResponse(HttpStringResult res) {
                BaseResult result = null;
                try {
                    result = BaseService.getGson().fromJson(res.result, BaseResult.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (result == null || (result.status != BaseResult.STATUS_SUCCESS && result.msg == null)) {
                    callback.error(App.getInstance().getString(R.string.connect_server_failed));
                } else if (result.status != BaseResult.STATUS_SUCCESS) {
                    callback.error(result.msg);
                } else {
                    callback.done(0, result);
                }
            }
        }, progressListener);
    }

    /**
     * Grouped-file variant that passes progressListener on after the handler.
     */
    public static void post(String url, BasePostEntity postBase, String fileName, List<File> listFile, final ServiceCallback callback,ProgressMultiPartEntity.ProgressListener progressListener) {
        HttpHelper.asyncFormPost(url, postBase == null ? null : postBase.toMap(), fileName, listFile,
                new HttpHelper.HttpStringHandler() {

                    @Override
                    public void handleResponse(HttpStringResult res) {
                        BaseResult result = null;
                        try {
                            result = BaseService.getGson().fromJson(res.result, BaseResult.class);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (result == null || (result.status != BaseResult.STATUS_SUCCESS && result.msg == null)) {
                            callback.error(App.getInstance().getString(R.string.connect_server_failed));
                        } else if (result.status != BaseResult.STATUS_SUCCESS) {
                            callback.error(result.msg);
                        } else {
                            callback.done(0, result);
                        }
                    }
                },progressListener);
    }

    /**
     * Forwards eight name and file-list pairs to HttpHelper in the same order, pair one first,
     * with no check on any of them.
     */
    public static void post(String url, BasePostEntity postBase, String fileName1, List<File> listFile1, String fileName2, List<File> listFile2, String fileName3, List<File> listFile3, String fileName4, List<File> listFile4, String fileName5, List<File> listFile5, String fileName6, List<File> listFile6, String fileName7, List<File> listFile7,String fileName8, List<File> listFile8, final ServiceCallback callback, ProgressMultiPartEntity.ProgressListener progressListener) {
        HttpHelper.asyncFormPost(url, postBase == null ? null : postBase.toMap(), fileName1, listFile1,fileName2, listFile2,fileName3, listFile3,fileName4, listFile4,fileName5, listFile5,fileName6, listFile6,fileName7, listFile7,fileName8, listFile8,
                new HttpHelper.HttpStringHandler() {

                    @Override
                    public void handleResponse(HttpStringResult res) {
                        BaseResult result = null;
                        try {
                            result = BaseService.getGson().fromJson(res.result, BaseResult.class);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (result == null || (result.status != BaseResult.STATUS_SUCCESS && result.msg == null)) {
                            callback.error(App.getInstance().getString(R.string.connect_server_failed));
                        } else if (result.status != BaseResult.STATUS_SUCCESS) {
                            callback.error(result.msg);
                        } else {
                            callback.done(0, result);
                        }
                    }
                },progressListener);
    }
}
