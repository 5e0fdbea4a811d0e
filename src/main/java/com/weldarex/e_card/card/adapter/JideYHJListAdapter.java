/*
 * Shows DingDanBean.Coupon entries in rows with an optional image, the coupon name, a validity
 * range and a minimum order amount. Views are looked up once per inflated row and reused through a
 * ViewHolder in the tag. All binding sits inside a try block, so a failing step leaves the fields
 * after it unset for that bind.
 */
package com.weldarex.e_card.card.adapter;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.weldarex.e_card.R;
import com.weldarex.e_card.bean.DingDanBean;
import com.weldarex.e_card.bean.RegisterCheckBean;
import com.weldarex.e_card.view.DateUtil;
import com.loopj.android.http.AsyncHttpClient;

import java.util.List;

public class JideYHJListAdapter extends BaseAdapter {

    private Context context;
    /**
     * Held as the same object the caller passed in; this adapter has no setter for it.
     */
    private List<DingDanBean.Coupon> list;
    public ProgressDialog mProgressDialog;
    public AsyncHttpClient mAsyncHttpClient;
    private RegisterCheckBean mRegisterCheckBean;
    public static AlertDialog mAlertDialog;
    private LayoutInflater mInflater;

    public JideYHJListAdapter(Context context, List<DingDanBean.Coupon> list) {
        super();
        this.context = context;
        // Each adapter instance creates its own AsyncHttpClient.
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
            // Uses the same row layout as JideYHGWListAdapter, with the same four view ids.
            convertView =  mInflater.inflate(R.layout.item_youhuijuan, null);
            mHolder = new ViewHolder();
            mHolder.iv_youhui_money = (ImageView) convertView.findViewById(R.id.iv_youhui_money);
            mHolder.tv_youhui_name = (TextView) convertView.findViewById(R.id.tv_youhui_name);
            mHolder.tv_youhui_date = (TextView) convertView.findViewById(R.id.tv_youhui_date);
            mHolder.tv_youhui_xianzhi = (TextView) convertView.findViewById(R.id.tv_youhui_xianzhi);
            convertView.setTag(mHolder);
        } else {
            mHolder = (ViewHolder) convertView.getTag();
        }
        try{
            // A missing or empty path clears the ImageView through Glide, cancelling any load
            // still pending from the row's previous position.
            if(list.get(position).getCoupon_image() != null && list.get(position).getCoupon_image().length()>0){
                Glide.with(context)
                        .load("http://api.cardapp.example/"+list.get(position).getCoupon_image())
                        .centerCrop()
                        .crossFade()
                        .into(mHolder.iv_youhui_money);
            }else{
                Glide.clear(mHolder.iv_youhui_money);
            }

            mHolder.tv_youhui_name.setText(list.get(position).getCoupon_name());
            // Both dates include the year, unlike the month-day ranges in the list adapters above.
            String datestart = DateUtil.timeStamp2Date(list.get(position).getCoupon_start(), "yyyy-MM-dd");
            String dateend = DateUtil.timeStamp2Date(list.get(position).getCoupon_end(), "yyyy-MM-dd");
            // Start and end are joined by 至, so two dates A and B read A至B.
            mHolder.tv_youhui_date.setText(datestart + "至" + dateend);

            // The amount from getCoupon_max is concatenated into the minimum-order text without
            // number formatting.
            mHolder.tv_youhui_xianzhi.setText("订单满"+list.get(position).getCoupon_max()+"可用");
        }catch (Exception e){
        }
        return convertView;
    }

    /*
     * 定义控件
     */

    static class ViewHolder {
        ImageView iv_youhui_money;
        TextView tv_youhui_name;
        TextView tv_youhui_date;
        TextView tv_youhui_xianzhi;
    }

}
