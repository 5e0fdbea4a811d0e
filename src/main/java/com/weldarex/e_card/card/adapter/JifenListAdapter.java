/*
 * Shows JiFenBean.Lists points records, each row with a full date, the amount prefixed by a plus
 * sign and a description. Child views are looked up once and kept in a ViewHolder on the row's
 * tag, and each bind fills the three text fields from the item at that position.
 */
package com.weldarex.e_card.card.adapter;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.weldarex.e_card.R;
import com.weldarex.e_card.bean.JiFenBean;
import com.weldarex.e_card.bean.RegisterCheckBean;
import com.weldarex.e_card.view.DateUtil;
import com.loopj.android.http.AsyncHttpClient;

import java.util.List;

public class JifenListAdapter extends BaseAdapter {

    private Context context;
    /**
     * Kept as the same object the caller passed in; this adapter has no setter for it.
     */
    private List<JiFenBean.Lists> list;
    public ProgressDialog mProgressDialog;
    public AsyncHttpClient mAsyncHttpClient;
    private RegisterCheckBean mRegisterCheckBean;
    public static AlertDialog mAlertDialog;
    private LayoutInflater mInflater;

    public JifenListAdapter(Context context, List<JiFenBean.Lists> list) {
        super();
        this.context = context;
        mAsyncHttpClient = new AsyncHttpClient();
        this.list = list;
        mInflater = LayoutInflater.from(context);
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
        ViewHolder mHolder;
        if (convertView == null) {
            convertView =  mInflater.inflate(R.layout.item_jifen, null);
            mHolder = new ViewHolder();
            mHolder.tv_jifen_date = (TextView) convertView.findViewById(R.id.tv_jifen_date);
            mHolder.tv_tv_Integral_num = (TextView) convertView.findViewById(R.id.tv_tv_Integral_num);
            mHolder.tv_jifen_type = (TextView) convertView.findViewById(R.id.tv_jifen_type);
            convertView.setTag(mHolder);
        } else {
            mHolder = (ViewHolder) convertView.getTag();
        }

        // Formatted as year-month-day from the record's add-time value.
        String date = DateUtil.timeStamp2Date(list.get(position).getIntegral_addtime(), "yyyy-MM-dd");
        mHolder.tv_jifen_date.setText(date);
        // A plus sign is always prepended, so an amount of -5 would read +-5.
        mHolder.tv_tv_Integral_num.setText("+"+list.get(position).getIntegral_num());
        mHolder.tv_jifen_type.setText(list.get(position).getIntegral_describe());

        return convertView;
    }




    /**
     * Dismisses the dialog only if one has been assigned; it stays null unless code outside this
     * class sets the public field.
     */
    private void endFinish() {
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
        }
    }

    /*
     * 定义控件
     */

    static class ViewHolder {
        TextView tv_jifen_date;
        TextView tv_tv_Integral_num;
        TextView tv_jifen_type;
    }

}
