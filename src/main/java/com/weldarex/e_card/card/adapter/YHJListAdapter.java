/*
 * Shows the user's coupons in item_youhuijuan rows. Each row has an image loaded with Glide from a
 * fixed host plus the coupon's path, the name followed by ￥ and the price, a yyyy-MM-dd start至end
 * range, and the minimum-order note. Views are cached in a ViewHolder on the row's tag. setData
 * swaps the list without notifying, so the new list appears only after the caller triggers a
 * redraw.
 */
package com.weldarex.e_card.card.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.weldarex.e_card.R;
import com.weldarex.e_card.bean.YouHuiJuanBean;
import com.weldarex.e_card.view.DateUtil;

import java.util.List;

/**
 * 我的优惠券
 */
public class YHJListAdapter extends BaseAdapter {

    private Context context;
    private List<YouHuiJuanBean.Lists> list;
    private LayoutInflater mInflater;

    public YHJListAdapter(Context context, List<YouHuiJuanBean.Lists> list) {
        this.context = context;
        this.list = list;
        mInflater = LayoutInflater.from(context);
    }

    public void setData(List<YouHuiJuanBean.Lists> list) {
        // Unlike PingjiatListAdapter.setData, this does not call notifyDataSetChanged, so the view
        // keeps showing old rows until it is notified.
        this.list = list;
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
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder mHolder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_youhuijuan, null);
            mHolder = new ViewHolder();
            mHolder.iv_youhui_money = (ImageView) convertView.findViewById(R.id.iv_youhui_money);
            mHolder.tv_youhui_name = (TextView) convertView.findViewById(R.id.tv_youhui_name);
            mHolder.tv_youhui_date = (TextView) convertView.findViewById(R.id.tv_youhui_date);
            mHolder.tv_youhui_xianzhi = (TextView) convertView.findViewById(R.id.tv_youhui_xianzhi);
            convertView.setTag(mHolder);
        } else {
            mHolder = (ViewHolder) convertView.getTag();
        }
        YouHuiJuanBean.Lists coupon = list.get(position);
        // A null or empty path clears the image view, which also cancels any load started for a
        // previous coupon on a recycled row.
        if (coupon.getCoupon_image() != null && coupon.getCoupon_image().length() > 0) {
            Glide.with(context).load("http://api.cardapp.example/" + coupon.getCoupon_image()).centerCrop().into(mHolder.iv_youhui_money);
        } else {
            Glide.clear(mHolder.iv_youhui_money);
        }
        // Example: a coupon named A with price "5" shows as A ￥5.
        mHolder.tv_youhui_name.setText(coupon.getCoupon_name() + " ￥" + coupon.getCoupon_price());
        // Both stamps go through DateUtil.timeStamp2Date with the same pattern and are joined by
        // 至.
        mHolder.tv_youhui_date.setText(DateUtil.timeStamp2Date(coupon.getCoupon_start(), "yyyy-MM-dd") + "至"
                + DateUtil.timeStamp2Date(coupon.getCoupon_end(), "yyyy-MM-dd"));
        // Example: coupon_max "100" reads 订单满100可用.
        mHolder.tv_youhui_xianzhi.setText("订单满" + coupon.getCoupon_max() + "可用");
        return convertView;
    }

    static class ViewHolder {
        ImageView iv_youhui_money;
        TextView tv_youhui_name;
        TextView tv_youhui_date;
        TextView tv_youhui_xianzhi;
    }
}
