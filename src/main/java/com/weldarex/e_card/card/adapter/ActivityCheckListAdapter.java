/*
 * Binds activity entries awaiting review to rows that show an image, name, date range and price,
 * and gives each row reject and pass buttons that POST the entry's aid to the server. Both buttons
 * share one ProgressDialog, which is shown before each request and dismissed by endFinish in every
 * callback. Each reply is decoded into RegisterCheckBean, and its result code chooses a toast. A
 * successful reject removes the entry from the list and refreshes the rows through setData.
 * JSON-object and string failures also open the timeout dialog, while JSON-array failures only
 * dismiss the progress dialog.
 */
package com.weldarex.e_card.card.adapter;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.weldarex.e_card.R;
import com.weldarex.e_card.bean.ActivityCheckBean;
import com.weldarex.e_card.bean.RegisterCheckBean;
import com.weldarex.e_card.view.DateUtil;
import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ActivityCheckListAdapter extends BaseAdapter {
    private Context context;
    private List<ActivityCheckBean.Lists> list;
    private LayoutInflater mInflater;
    /**
     * Shared by every row and both buttons; it stays null until the first click and is then
     * reused.
     */
    public ProgressDialog mProgressDialog;
    /**
     * One client sends the requests for every row.
     */
    public AsyncHttpClient mAsyncHttpClient;
    /**
     * Holds only the most recently decoded reply; each success callback overwrites it.
     */
    private RegisterCheckBean mRegisterCheckBean;
    /**
     * Static, so it holds the dialog last shown by any instance; the OK listener dismisses
     * whatever is stored here at the moment it is clicked.
     */
    public static AlertDialog mAlertDialog;

    /**
     * The list is kept by reference, so removals made in the reject callback also change the
     * caller's list.
     */
    public ActivityCheckListAdapter(Context context, List<ActivityCheckBean.Lists> list) {
        this.context = context;
        mAsyncHttpClient = new AsyncHttpClient();
        this.list = list;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // The list must not be null, or this throws.
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so ids shift whenever an earlier row is removed.
        return position;
    }

    /**
     * Replaces the backing list and asks the view to redraw every row from it.
     */
    public void setData(List<ActivityCheckBean.Lists> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder mHolder;
        // A recycled view already carries its holder in the tag, so findViewById runs only when a
        // row is first inflated.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_jide_check, null);
            mHolder = new ViewHolder();

            mHolder.tv_ticket_name = (TextView) convertView.findViewById(R.id.tv_ticket_name);
            mHolder.tv_look_date = (TextView) convertView.findViewById(R.id.tv_look_date);
            mHolder.tv_count = (TextView) convertView.findViewById(R.id.tv_count);
            mHolder.btn_check_refuse = (Button) convertView.findViewById(R.id.btn_check_refuse);
            mHolder.btn_check_pass = (Button) convertView.findViewById(R.id.btn_check_pass);
            mHolder.iv_picture = (ImageView) convertView.findViewById(R.id.iv_picture);
            convertView.setTag(mHolder);
        } else {
            mHolder = (ViewHolder) convertView.getTag();
        }
        // The URL is the fixed host plus the bean's relative image path; the image is cropped to
        // fill the view and cross-faded in.
        Glide.with(context)
                .load("http://api.app.example/" + list.get(position).getActivity_image())
                .centerCrop()
                .crossFade()
                .into(mHolder.iv_picture);
        mHolder.tv_ticket_name.setText(list.get(position).getActivity_name());
        // Both ends use "MM-dd", so a range from the first of March to the fifth of April reads
        // "03-01-04-05", and the year is dropped.
        String start = DateUtil.timeStamp2Date(list.get(position).getActivity_start(), "MM-dd");
        String end = DateUtil.timeStamp2Date(list.get(position).getActivity_end(), "MM-dd");
        mHolder.tv_look_date.setText(start + "-" + end);
        // A price of 30 is shown as "￥30/人".
        mHolder.tv_count.setText("￥" + list.get(position).getActivity_price() + "/人");

        // Listeners are set again on every bind, so a recycled row's buttons act on the entry it
        // now shows.
        mHolder.btn_check_refuse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The row's item is taken now, as position goes stale once another reply removes
                // an earlier row.
                final ActivityCheckBean.Lists item = list.get(position);
                // The dialog is created lazily on the first click and reused after that.
                if (mProgressDialog == null) {
                    mProgressDialog = new ProgressDialog(context);
                    mProgressDialog.setMessage("加载中...");
                }
                mProgressDialog.show();
                RequestParams params = new RequestParams();
                params.put("aid", item.getAid());
                String url = "http://api.app.example/UserApi/areject";
                mAsyncHttpClient.post(context, url, params, new JsonHttpResponseHandler() {

                    @Override
                    public void onSuccess(int statusCode, Header[] headers,
                                          JSONObject response) {
                        super.onSuccess(statusCode, headers, response);
                        endFinish();
                        if (!TextUtils.isEmpty(response.toString())) {
                            // Keys missing from the reply stay null; "1".equals(null) is false, so
                            // a reply with no result falls through to the final branch.
                            mRegisterCheckBean = new Gson().fromJson(response.toString(), RegisterCheckBean.class);
                            // The result codes choose the toasts: "1" rejected, "2" reject failed,
                            // "3" no user found for this base; any other value shows the server's
                            // message.
                            if ("1".equals(mRegisterCheckBean.getResult())) {
                                Toast.makeText(context, "已驳回", Toast.LENGTH_SHORT).show();
                                // Removes by object rather than by index, so the clicked entry
                                // goes even if other rows were removed first.
                                list.remove(item);
                                // The same list is passed back, so the only effect here is the
                                // redraw.
                                setData(list);
                            } else if ("2".equals(mRegisterCheckBean.getResult())) {
                                Toast.makeText(context, "驳回失败", Toast.LENGTH_SHORT).show();
                            } else if ("3".equals(mRegisterCheckBean.getResult())) {
                                Toast.makeText(context, "未查询到此基地用户", Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(context, mRegisterCheckBean.getMessage(), Toast.LENGTH_SHORT).show();
                            }
                        }
                    }

                    // A JSON-array failure only hides the spinner; no timeout dialog is shown.
                    @Override
                    public void onFailure(int statusCode, Header[] headers,
                                          Throwable throwable, JSONArray errorResponse) {

                        super.onFailure(statusCode, headers, throwable, errorResponse);
                        endFinish();

                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers,
                                          Throwable throwable, JSONObject errorResponse) {
                        super.onFailure(statusCode, headers, throwable, errorResponse);
                        // The spinner is dismissed first so that it does not stay over the alert.
                        endFinish();
                        showTimeoutDialog(context);
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers,
                                          String responseString, Throwable throwable) {
                        super.onFailure(statusCode, headers, responseString, throwable);
                        endFinish();
                        showTimeoutDialog(context);

                    }
                });
            }
        });


        // 通过
        mHolder.btn_check_pass.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mProgressDialog == null) {
                    mProgressDialog = new ProgressDialog(context);
                    mProgressDialog.setMessage("加载中...");
                }
                mProgressDialog.show();
                RequestParams params = new RequestParams();
                // The aid is read when the button is clicked, from the list as it is at that
                // moment.
                params.put("aid", list.get(position).getAid());
                String url = "http://api.app.example/UserApi/adopt";
                mAsyncHttpClient.post(context, url, params, new JsonHttpResponseHandler() {

                    @Override
                    public void onSuccess(int statusCode, Header[] headers,
                                          JSONObject response) {
                        super.onSuccess(statusCode, headers, response);
                        endFinish();
                        if (!TextUtils.isEmpty(response.toString())) {
                            mRegisterCheckBean = new Gson().fromJson(response.toString(), RegisterCheckBean.class);
                            // Unlike reject, a pass leaves the list unchanged, so the row stays
                            // visible after a "1" reply.
                            if ("1".equals(mRegisterCheckBean.getResult())) {
                                Toast.makeText(context, "已通过", Toast.LENGTH_SHORT).show();
                            } else if ("2".equals(mRegisterCheckBean.getResult())) {
                                Toast.makeText(context, "失败", Toast.LENGTH_SHORT).show();
                            } else if ("3".equals(mRegisterCheckBean.getResult())) {
                                Toast.makeText(context, "未查询到此基地用户", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers,
                                          Throwable throwable, JSONArray errorResponse) {

                        super.onFailure(statusCode, headers, throwable, errorResponse);
                        endFinish();

                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers,
                                          Throwable throwable, JSONObject errorResponse) {
                        super.onFailure(statusCode, headers, throwable, errorResponse);
                        endFinish();
                        showTimeoutDialog(context);
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers,
                                          String responseString, Throwable throwable) {
                        super.onFailure(statusCode, headers, responseString, throwable);
                        endFinish();
                        showTimeoutDialog(context);

                    }
                });
            }
        });

        return convertView;
    }

    /**
     * Does nothing if no click has created the dialog yet.
     */
    private void endFinish() {
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
        }
    }

    /**
     * Builds and shows a new dialog on each call, using string resources for the title, message
     * and button. The context must be able to show windows, such as an Activity.
     */
    public static void showTimeoutDialog(Context mContext) {
        mAlertDialog = new AlertDialog.Builder(mContext).setTitle(R.string.dialog_prompt).setMessage(R.string.dialog_timeout)
                .setPositiveButton(R.string.dialog_ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialoginterface, int i) {
                        mAlertDialog.dismiss();
                    }
                }).show();

    }


    /**
     * Caches a row's child views in the view's tag so that recycled rows skip the lookups.
     */
    static class ViewHolder {
        TextView tv_ticket_name;
        TextView tv_look_date;
        TextView tv_count;
        Button btn_check_refuse;
        Button btn_check_pass;
        ImageView iv_picture;
    }
}
