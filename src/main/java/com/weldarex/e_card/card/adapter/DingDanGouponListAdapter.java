/*
 * Renders the coupons attached to an order as item_youhuijuan rows. Each row has an image loaded
 * with Glide from a fixed host plus the coupon's image path, the coupon name, a start-to-end date
 * range, and the minimum-order note. Rows are recycled without a holder, so each bind looks up its
 * views again.
 */
package com.weldarex.e_card.card.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.weldarex.e_card.R;
import com.weldarex.e_card.bean.DingDanListBean;
import com.weldarex.e_card.view.DateUtil;

import java.util.List;

/**
 * 订单列表里的优惠券
 */
public class DingDanGouponListAdapter extends BaseAdapter {

    private Context context;
    private List<DingDanListBean.Lists.Coupon> list;
    private LayoutInflater mInflater;

    public DingDanGouponListAdapter(Context context, List<DingDanListBean.Lists.Coupon> list) {
        super();
        this.context = context;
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
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_youhuijuan, null);
        }
        DingDanListBean.Lists.Coupon coupon = list.get(position);
        // A null or empty image path clears the ImageView instead, so a recycled row does not keep
        // the previous coupon's picture or a pending load.
        if (!TextUtils.isEmpty(coupon.getCoupon_image())) {
            Glide.with(context)
                    .load("http://api.cardapp.example/" + coupon.getCoupon_image())
                    .centerCrop()
                    .crossFade()
                    .into((ImageView) convertView.findViewById(R.id.iv_youhui_money));
        } else {
            Glide.clear((ImageView) convertView.findViewById(R.id.iv_youhui_money));
        }
        ((TextView) convertView.findViewById(R.id.tv_youhui_name)).setText(coupon.getCoupon_name());
        // Both stamps are formatted as yyyy-MM-dd so the range reads fully dated on each end.
        String datestart = DateUtil.timeStamp2Date(coupon.getCoupon_start(), "yyyy-MM-dd");
        // The range text is datestart, then 至, then dateend. The row after it shows 订单满 plus
        // coupon_max plus 可用, so "100" gives 订单满100可用.
        String dateend = DateUtil.timeStamp2Date(coupon.getCoupon_end(), "yyyy-MM-dd");
        ((TextView) convertView.findViewById(R.id.tv_youhui_date)).setText(datestart + "至" + dateend);
        ((TextView) convertView.findViewById(R.id.tv_youhui_xianzhi)).setText("订单满" + coupon.getCoupon_max() + "可用");
        return convertView;
    }
}
