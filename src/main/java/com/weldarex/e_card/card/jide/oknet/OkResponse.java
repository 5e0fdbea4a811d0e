/*
 * Wraps a server reply whose JSON body carries an integer resultCode and a desc message. It can be
 * built from a Volley error, from a raw string, or from a string plus a target class for Gson.
 * Each constructor parses the JSON into mDataJsonObj and copies resultCode and desc into the error
 * fields. A JSONException is only printed, so the code stays -1 and isSuccessed reports false.
 * getEntity hands back the object Gson built and shows desc as a toast when there is none.
 */
package com.weldarex.e_card.card.jide.oknet;

import android.content.Context;
import android.widget.Toast;

import com.android.volley.NetworkResponse;
import com.android.volley.VolleyError;
import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

public class OkResponse<T> {

    /**
     * -1 matches neither OK_ERROR nor OK_SUCCESS, so a reply that could not be read never counts
     * as success.
     */
    private int mErrorCode = -1;
    private String mErrorMsg;
    private JSONObject mDataJsonObj;
    private T entity;
    private Context context;

    /**
     * 构造函数   回调请求异常
     * @param volleyError
     */
    public OkResponse(Context context, VolleyError volleyError) {

        try {
            this.context =context;
            NetworkResponse response = volleyError.networkResponse;
            // Only an HTTP 400 body is parsed. Other statuses, and errors with no network
            // response, leave the code at -1 and the message null.
            if(response != null && response.statusCode == 400){
                String message = new String(response.data);
                mDataJsonObj = new JSONObject(message);
                mErrorCode = mDataJsonObj.getInt("resultCode");
                mErrorMsg = mDataJsonObj.getString("desc");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 直接返回String的
     * @param response
     */
    public OkResponse(Context context, String response) {
        this.context =context;
        try {
            mDataJsonObj = new JSONObject(response);
            mErrorCode = mDataJsonObj.getInt("resultCode");
            mErrorMsg = mDataJsonObj.getString("desc");
            // Codes other than 0 and 1 are shown to the user at once. For example, resultCode 3
            // with desc "x" toasts "x", while 0 is left for the caller to handle.
            if (mErrorCode != OkErrorCode.OK_SUCCESS && mErrorCode!=OkErrorCode.OK_ERROR) {
                Toast.makeText(this.context, mErrorMsg, Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 构造函数   回调请求成功  解析对象
     * @param jsonObject
     */
    public OkResponse(Context context, String jsonObject, Class<T> clazz) {
        this.context = context;
        try {
            mDataJsonObj = new JSONObject(jsonObject);
            mErrorCode = mDataJsonObj.getInt("resultCode");
            mErrorMsg = mDataJsonObj.getString("desc");
            //成功
            if (mErrorCode == OkErrorCode.OK_SUCCESS) {
                Gson gson = new Gson();
                // The whole reply is mapped onto clazz, not a nested field, so T must mirror the
                // top-level JSON including resultCode and desc.
                entity = gson.<T>fromJson(jsonObject, clazz);

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * 收到错误码
     *
     * @return
     */
    public int getErrorCode() {
        return mErrorCode;
    }

    /**
     * 是否请求成功
     *
     * @return
     */
    public boolean isSuccessed() {
        return mErrorCode == OkErrorCode.OK_SUCCESS;
    }

    /**
     * 返回错误信息
     *
     * @return
     */
    public String getErrorMsg() {
        return mErrorMsg;
    }

    /**
     * 获取返回的JSON对象
     *
     * @return
     */
    public JSONObject getDataJsonObj() {
        return mDataJsonObj;
    }

    public T getEntity() {
        T enti = null;
        // A null entity covers both a non-success code and a JSON parse failure. In the
        // parse-failure case the toast text mErrorMsg is also null.
        if(entity != null){
            enti = entity;
        }else{
            Toast.makeText(context, mErrorMsg, Toast.LENGTH_SHORT).show();
        }
        return enti;
    }



}
