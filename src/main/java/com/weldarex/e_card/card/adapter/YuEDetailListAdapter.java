/*
 * ListView adapter for balance-detail rows. Each row shows an entry's description, its time
 * formatted as "yyyy-MM-dd HH:mm" through DateUtil.timeStamp2Date, and its money text. Rows are
 * recycled: a ViewHolder kept in each row's tag stores the three TextViews, so findViewById runs
 * only when a row is first inflated.
 */
package com.weldarex.e_card.card.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.weldarex.e_card.R;
import com.weldarex.e_card.bean.YuEDetailBean;
import com.weldarex.e_card.view.DateUtil;

import java.util.List;

/**
 * 余额明细
 */
public class YuEDetailListAdapter extends BaseAdapter {

    /**
     * The list given to the constructor is stored as is, not copied; getCount, getItem and getView
     * all read from it, so it must be non-null.
     */
    private List<YuEDetailBean.Lists> list;
    private LayoutInflater mInflater;

    public YuEDetailListAdapter(Context context, List<YuEDetailBean.Lists> list) {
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
        // The row position doubles as the item id, so ids are not stable if the list is reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder mHolder;
        // Inflate and look up the views only when there is no recycled row to reuse.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_yue_detail, null);
            mHolder = new ViewHolder();
            mHolder.tv_yue_describe = (TextView) convertView.findViewById(R.id.tv_yue_describe);
            mHolder.tv_yue_time = (TextView) convertView.findViewById(R.id.tv_yue_time);
            mHolder.tv_yue_money = (TextView) convertView.findViewById(R.id.tv_yue_money);
            // Storing the holder in the tag lets the else branch reuse the lookups for recycled
            // rows.
            convertView.setTag(mHolder);
        } else {
            mHolder = (ViewHolder) convertView.getTag();
        }
        // Every row sets all three fields, so a recycled row never keeps text from the entry it
        // showed before.
        mHolder.tv_yue_describe.setText(list.get(position).getDescribe());
        mHolder.tv_yue_time.setText(DateUtil.timeStamp2Date(list.get(position).getTime(), "yyyy-MM-dd HH:mm"));
        mHolder.tv_yue_money.setText(list.get(position).getMoney());
        return convertView;
    }

    /**
     * Static nested class, so a holder keeps no reference to the adapter.
     */
    static class ViewHolder {
        TextView tv_yue_describe;
        TextView tv_yue_time;
        TextView tv_yue_money;
    }
}
