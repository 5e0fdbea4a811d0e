/*
 * Lists orders in item_ticket rows with the name, the number and a MM-dd start-end range, and
 * shows a review button only on orders whose comment flag is "1". Tapping the button opens a
 * dialog with a text field; submitting posts the uid, the order id and the text to the review
 * endpoint through one AsyncHttpClient owned by the adapter. When result is "1", the order is
 * removed from the list and the rows refresh; any failure opens DingDanListAdapter's timeout
 * dialog. setData swaps the whole list and redraws.
 */
package com.weldarex.e_card.card.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.weldarex.e_card.R;
import com.weldarex.e_card.app.App;
import com.weldarex.e_card.bean.DingDanListBean;
import com.weldarex.e_card.view.DateUtil;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.util.List;

import org.json.JSONObject;

/**
 * 评价中心的订单，待评价的订单可以评价
 */
public class PingjiatListAdapter extends BaseAdapter {

    private Context context;
    private List<DingDanListBean.Lists> list;
    private LayoutInflater mInflater;
    /**
     * One client per adapter, shared by every review request it sends.
     */
    private AsyncHttpClient mAsyncHttpClient = new AsyncHttpClient();

    public PingjiatListAdapter(Context context, List<DingDanListBean.Lists> list) {
        super();
        this.context = context;
        this.list = list;
        mInflater = LayoutInflater.from(context);
    }

    public void setData(List<DingDanListBean.Lists> mlist) {
        // Stores the given reference rather than a copy, so later removals in pingjia act on the
        // caller's list.
        this.list = mlist;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_ticket, null);
        }
        // Captured as final so the click and dialog callbacks submit this bind's order; the
        // listener is replaced on each bind, so a reused row submits its current order.
        final DingDanListBean.Lists item = list.get(position);
        ((TextView) convertView.findViewById(R.id.tv_ticket_name)).setText(item.getName());
        ((TextView) convertView.findViewById(R.id.tv_dingdan_no)).setText(item.getNumber());
        String beginTime = DateUtil.timeStamp2Date(item.getStart(), "MM-dd");
        String endTime = DateUtil.timeStamp2Date(item.getEnd(), "MM-dd");
        ((TextView) convertView.findViewById(R.id.tv_look_date)).setText(beginTime + "-" + endTime);
        Button btn_pingjia = (Button) convertView.findViewById(R.id.btn_pingjia);
        // Visibility is set on every bind so a recycled row from a reviewable order does not keep
        // a visible button; any value other than "1" hides it.
        btn_pingjia.setVisibility("1".equals(item.getComment()) ? View.VISIBLE : View.GONE);
        btn_pingjia.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A fresh EditText per tap becomes the dialog body. Its trimmed text is read only
                // when 提交 is pressed, while 取消 just dismisses the dialog.
                final EditText et_content = new EditText(context);
                new AlertDialog.Builder(context).setTitle("评价").setView(et_content)
                        .setPositiveButton("提交", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                pingjia(item, et_content.getText().toString().trim());
                            }
                        }).setNegativeButton("取消", null).show();
            }
        });
        return convertView;
    }

    private void pingjia(final DingDanListBean.Lists item, String content) {
        RequestParams params = new RequestParams();
        // The uid comes from the person held by App, and the order id from this row's item.
        params.put("uid", App.getInstance().getPersonUser().getUid());
        params.put("oid", item.getOrder_id());
        params.put("content", content);
        mAsyncHttpClient.post(context, "http://api.shop.example/UserApi/pingjia", params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                Toast.makeText(context, response.optString("message"), Toast.LENGTH_SHORT).show();
                // Success means the string "1" in result. The message is toasted either way, and
                // only on success is that item object removed and the list redrawn.
                if ("1".equals(response.optString("result"))) {
                    list.remove(item);
                    notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                // Both failure overloads, the plain-text one and the JSON-error one, show the same
                // dialog.
                DingDanListAdapter.showTimeoutDialog(context);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                DingDanListAdapter.showTimeoutDialog(context);
            }
        });
    }
}
