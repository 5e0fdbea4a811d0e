/*
 * Binds a list of ticket orders to list rows, showing each order's picture, state label, number,
 * name, date span, price and count, and wires two buttons on every row. The left button asks for
 * confirmation, then posts a cancel request for an unpaid order or a delete request for any other
 * order. On a result of "1" it removes that order from the shared list and redraws through
 * setData. The right button copies the row's order fields into an Intent and opens
 * LIJIGouMaiActivity. Both request paths share one lazily created progress dialog, which endFinish
 * closes on every reply.
 */
package com.weldarex.e_card.card.adapter;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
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
import com.weldarex.e_card.bean.DingDanListBean;
import com.weldarex.e_card.card.person.person_main.activity.LIJIGouMaiActivity;
import com.weldarex.e_card.instance.TaskSuccessInfo;
import com.weldarex.e_card.view.DateUtil;
import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Keeps the caller's list by reference, so an order removed here after a successful cancel or
 * delete is also gone from the list the caller passed in.
 */
public class DingDanListAdapter extends BaseAdapter {
    private Context context;
    /**
     * Mutable list read by position in getView and in the click handlers; removals use
     * remove(item) on this same list.
     */
    private List<DingDanListBean.Lists> list;
    private LayoutInflater mInflater;
    /**
     * Created on the first confirmed request and reused by every later cancel or delete; endFinish
     * is the only place that hides it.
     */
    public ProgressDialog mProgressDialog;
    /**
     * Static, so it is shared by all instances of this adapter and holds the timeout dialog shown
     * last.
     */
    public static AlertDialog mAlertDialog;
    /**
     * Overwritten by each parsed reply; only its result and message are read.
     */
    private DingDanListBean mDingDanListBean;
    /**
     * One client sends every cancel and delete request from this adapter.
     */
    public AsyncHttpClient mAsyncHttpClient;
    public DingDanListAdapter(Context context, List<DingDanListBean.Lists> list) {
        super();
        this.context = context;
        mAsyncHttpClient = new AsyncHttpClient();
        this.list = list;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // Counts the current list, so after a removal and notifyDataSetChanged the removed row no
        // longer appears.
        return list.size();
    }

    @Override
    public Object getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position is the id, so ids shift whenever an earlier order is removed.
        return i;
    }
    /**
     * Swaps in the given list and asks the list view to redraw; the reply handlers pass the same
     * list back just to force that redraw after a removal.
     */
    public void setData(List<DingDanListBean.Lists> mlist){
        this.list = mlist;
        notifyDataSetChanged();
    }
    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        final ViewHolder mHolder;
        // A null view means a new row must be inflated and its child views looked up once; a
        // recycled row brings its ViewHolder back through the tag.
        if (view == null) {
            view = mInflater.inflate(R.layout.item_dingdan, null);
            mHolder = new ViewHolder();
            mHolder.iv_picture = (ImageView) view.findViewById(R.id.iv_picture);
            mHolder.tv_dingdan_pay_state = (TextView) view.findViewById(R.id.tv_dingdan_pay_state);
            mHolder.tv_dingdan_no = (TextView) view.findViewById(R.id.tv_dingdan_no);
            mHolder.tv_ticket_name = (TextView) view.findViewById(R.id.tv_ticket_name);
            mHolder.tv_look_date = (TextView) view.findViewById(R.id.tv_look_date);
            mHolder.tv_count = (TextView) view.findViewById(R.id.tv_count);
            mHolder.tv_price = (TextView) view.findViewById(R.id.tv_price);
            mHolder.btn_cancel_pay = (Button) view.findViewById(R.id.btn_cancel_pay);
            mHolder.btn_lijifukuan = (Button) view.findViewById(R.id.btn_lijifukuan);
            view.setTag(mHolder);
        } else {
            mHolder = (ViewHolder) view.getTag();
        }
        // The order's image field is a relative path, so the server's base address is put in front
        // before Glide loads and center-crops it into the row.
        String path = "http://api.ticketshop.example/" + list.get(position).getImage();
        Glide.with(context).load(path).centerCrop().crossFade().into(mHolder.iv_picture);
        // order state: 1 paid/unchecked, 2 unpaid, 3 paid/checked, 4 cancelled, 5 expired
        if ("2".equals(list.get(position).getState())){
            mHolder.tv_dingdan_pay_state.setText("未支付");
            mHolder.btn_cancel_pay.setText("取消订单");
            mHolder.btn_lijifukuan.setText("立即支付");
        }else if ("1".equals(list.get(position).getState())){
            mHolder.tv_dingdan_pay_state.setText("已支付未验票");
            mHolder.btn_lijifukuan.setText("再来一单");
            mHolder.btn_cancel_pay.setText("删除订单");
        }
        // States 3, 4 and 5 give the buttons the same texts as state 1 and differ only in the
        // state label; a state outside 1 to 5 sets none of the three texts, so a reused row keeps
        // the texts it last had.
        if ("3".equals(list.get(position).getState())){
            mHolder.tv_dingdan_pay_state.setText("已支付已验票");
            mHolder.btn_lijifukuan.setText("再来一单");
            mHolder.btn_cancel_pay.setText("删除订单");
        }
        if ("4".equals(list.get(position).getState())){
            mHolder.tv_dingdan_pay_state.setText("已取消 ");
            mHolder.btn_lijifukuan.setText("再来一单");
            mHolder.btn_cancel_pay.setText("删除订单");
        }
        if ("5".equals(list.get(position).getState())){
            mHolder.tv_dingdan_pay_state.setText("已过期");
            mHolder.btn_lijifukuan.setText("再来一单");
            mHolder.btn_cancel_pay.setText("删除订单");
        }
        mHolder.tv_dingdan_no.setText(list.get(position).getNumber());
        mHolder.tv_ticket_name.setText(list.get(position).getName());
        // Start and end timestamps are each formatted as month-day and joined with a dash; a start
        // that formats to "03-01" and an end that formats to "03-05" show as "03-01-03-05".
        String beginTime = DateUtil.timeStamp2Date(list.get(position).getStart(),"MM-dd");
        String endTime = DateUtil.timeStamp2Date(list.get(position).getEnd(),"MM-dd");
        mHolder.tv_look_date.setText(beginTime+"-"+endTime);
        // The price is shown as received, after a yuan sign.
        mHolder.tv_price.setText("￥"+list.get(position).getPrice());
        mHolder.tv_count.setText(list.get(position).getNum());
        // A new listener is set on every bind, so a recycled row's button acts on the position it
        // now shows, not the one it was first inflated for.
        mHolder.btn_cancel_pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only an unpaid order (state "2") can be cancelled; in every other state the same
                // button deletes the order. The row's order is taken now, as position goes stale
                // once another reply removes an earlier row.
                final DingDanListBean.Lists item = list.get(position);
                // The state is read when the button is tapped, so the choice between the cancel
                // and the delete dialog follows the list as it is at that moment.
                if ("2".equals(list.get(position).getState())){
                    AlertDialog.Builder alertbBuilder=new AlertDialog.Builder(context);
                    alertbBuilder.setTitle("温馨提示提示")
                            .setMessage("您确定取消？")
                            .setPositiveButton("确定",new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    // The progress dialog is made only on first use and gets its
                                    // loading message once.
                                    if (mProgressDialog == null){
                                        mProgressDialog = new ProgressDialog(context);
                                        mProgressDialog.setMessage( "加载中...");
                                    }
                                    mProgressDialog.show();

                                    RequestParams params = new RequestParams();
                                    // The cancel request sends the captured order's getId() as
                                    // "oid".
                                    params.put("oid",item.getId());
                                String url = "https://api.ticketshop.example/UserApi/qxorder";
                                mAsyncHttpClient.post(context, url, params, new JsonHttpResponseHandler() {
                                    @Override
                                    public void onSuccess(int statusCode,
                                                          Header[] headers, JSONObject response) {
                                        super.onSuccess(statusCode, headers, response);
                                        // The progress dialog closes before the reply is parsed,
                                        // so it is hidden whatever the result.
                                        endFinish();
                                        if (!TextUtils.isEmpty(response.toString())) {
                                            mDingDanListBean = new Gson().fromJson(response.toString(), DingDanListBean.class);
                                            // A result of "1" is success; any other result shows
                                            // the server's message as a short toast and leaves the
                                            // list untouched.
                                            if ("1".equals(mDingDanListBean.getResult())) {
                                                // These texts go to the holder captured when the row
                                                // was bound; the setData call below redraws every
                                                // row from the list anyway.
                                                mHolder.btn_cancel_pay.setText("删除订单");
                                                mHolder.tv_dingdan_pay_state.setText("已取消");
                                                // Removes the row's order itself, wherever earlier
                                                // removals have moved it.
                                                try {
                                                    list.remove(item);
                                                }catch (Exception e){
                                                }
                                                setData(list);
                                            } else {
                                                    Toast.makeText(context, mDingDanListBean.getMessage(), Toast.LENGTH_SHORT).show();
                                            }
                                        }
                                    }

                                    @Override
                                    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONArray errorResponse) {
                                        super.onFailure(statusCode, headers, throwable, errorResponse);
                                        endFinish();
                                    }

                                    @Override
                                    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                                        super.onFailure(statusCode, headers, throwable, errorResponse);
                                        endFinish();
                                        // Shows the shared timeout prompt in this adapter's
                                        // context.
                                        showTimeoutDialog(context);
                                    }

                                    @Override
                                    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                                        super.onFailure(statusCode, headers, responseString, throwable);
                                        endFinish();
                                        showTimeoutDialog(context);
                                    }
                                });
                                }
                            }).setNegativeButton("取消",new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            // Closes the confirmation without sending any request.
                            dialogInterface.cancel();
                        }
                    })
                            .create();
                    alertbBuilder.show();
                }else {
                    // The delete path follows the same steps as the cancel path, but posts to the
                    // delete endpoint and changes no row texts before removing the order.
                    AlertDialog.Builder alertbBuilder=new AlertDialog.Builder(context);
                    alertbBuilder.setTitle("温馨提示提示")
                            .setMessage("您确定删除？")
                            .setPositiveButton("确定",new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    if (mProgressDialog == null){
                                        mProgressDialog = new ProgressDialog(context);
                                        mProgressDialog.setMessage( "加载中...");
                                    }
                                    mProgressDialog.show();
                                    RequestParams params = new RequestParams();
                                    // Same "oid" value as the cancel request: the captured order's
                                    // getId().
                                    params.put("oid",item.getId());
                                    String url = "https://api.ticketshop.example/UserApi/delorder";
                                    mAsyncHttpClient.post(context, url, params, new JsonHttpResponseHandler() {
                                        @Override
                                        public void onSuccess(int statusCode,
                                                              Header[] headers, JSONObject response) {
                                            super.onSuccess(statusCode, headers, response);
                                            endFinish();
                                            if (!TextUtils.isEmpty(response.toString())) {
                                                mDingDanListBean = new Gson().fromJson(response.toString(), DingDanListBean.class);
                                                if ("1".equals(mDingDanListBean.getResult())) {
                                                    // Removes the row's order itself, wherever earlier
                                                    // removals have moved it.
                                                    list.remove(item);
                                                    setData(list);
                                                } else {
                                                    Toast.makeText(context, mDingDanListBean.getMessage(), Toast.LENGTH_SHORT).show();
                                                }
                                            }
                                        }

                                        @Override
                                        public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONArray errorResponse) {
                                            super.onFailure(statusCode, headers, throwable, errorResponse);
                                            endFinish();
                                        }

                                        @Override
                                        public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                                            super.onFailure(statusCode, headers, throwable, errorResponse);
                                            endFinish();
                                            showTimeoutDialog(context);
                                        }

                                        @Override
                                        public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                                            super.onFailure(statusCode, headers, responseString, throwable);
                                            endFinish();
                                            showTimeoutDialog(context);
                                        }
                                    });
                                }
                            }).setNegativeButton("取消",new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            dialogInterface.cancel();
                        }
                    })
                            .create();
                    alertbBuilder.show();

                }

            }
        });
        mHolder.btn_lijifukuan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                    // Builds the Intent from the order at this position when the button is tapped.
                    Intent intent = new Intent();
                    intent.setClass(context, LIJIGouMaiActivity.class);
                    // The order's coupon goes into the TaskSuccessInfo singleton instead of the
                    // Intent, so the started activity reads it from that shared instance.
                    TaskSuccessInfo.getInstance().setGoupon(list.get(position).getCoupon());
                   // An activity id of "0" marks an order for a base ticket: its base id is sent
                   // as "bid" with type and uid_list "1".
                   if (list.get(position).getActivity_id().equals("0")) {
                       intent.putExtra("bid", list.get(position).getBase_id());
                       intent.putExtra("type", "1");
                       intent.putExtra("uid_list", "1");
                       // newOrder is false only for an unpaid order (state "2"), whose button pays
                       // the existing order; for every other state it is true.
                       intent.putExtra("newOrder", !"2".equals(list.get(position).getState()));
                   }
                   // A base id of "0" marks an activity order, sent as "aid" with type "2"; if
                   // both ids are "0", both blocks run and this one's type and uid_list overwrite
                   // the earlier "1" values.
                   if (list.get(position).getBase_id().equals("0")){
                       intent.putExtra("aid", list.get(position).getActivity_id());
                       intent.putExtra("type", "2");
                       intent.putExtra("uid_list", "2");
                       intent.putExtra("newOrder", !"2".equals(list.get(position).getState()));
                   }
                    // Here "oid" carries getOrder_id(), not the getId() value the cancel and
                    // delete requests send.
                    intent.putExtra("oid", list.get(position).getOrder_id());
                    intent.putExtra("name_list", list.get(position).getName());
                    intent.putExtra("name_start", list.get(position).getStart());
                    intent.putExtra("name_end", list.get(position).getEnd());
                    intent.putExtra("name_Image", list.get(position).getImage());
                    intent.putExtra("name_address", list.get(position).getAddress());
                    intent.putExtra("name_num", list.get(position).getNum());
                    intent.putExtra("name_price", list.get(position).getPrice());
                    intent.putExtra("flag", "DingDanlist");
                    context.startActivity(intent);
            }
        });
        return view;
    }
    private void deleteDingdan(){

    }
    /**
     * Safe to call before any request, because the progress dialog only exists after the first
     * confirmed cancel or delete.
     */
    private void endFinish(){
        if (null != mProgressDialog){
            mProgressDialog.dismiss();
        }
    }
    /**
     * Static, so it needs only a Context; it can also be called outside an adapter instance.
     */
    public static void showTimeoutDialog(Context mContext){
        mAlertDialog = new AlertDialog.Builder(mContext).setTitle(R.string.dialog_prompt)
                .setMessage(R.string.dialog_timeout)
                .setPositiveButton(R.string.dialog_ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // The OK listener is created before show() returns the dialog, so it
                        // reaches the dialog through the static field, which holds the dialog
                        // shown most recently.
                        mAlertDialog.dismiss();
                    }
                })
                .show();
    }
    /**
     * Caches a row's child views in the row's tag, so findViewById runs once per inflated row
     * rather than on every bind.
     */
    static class ViewHolder {
        ImageView iv_picture;
        TextView tv_dingdan_pay_state;
        TextView tv_dingdan_no;
        TextView tv_ticket_name,tv_look_date,tv_price,tv_count;
        Button btn_cancel_pay,btn_lijifukuan;
    }
}
