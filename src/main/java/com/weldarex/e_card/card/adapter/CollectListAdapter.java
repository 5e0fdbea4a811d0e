/*
 * Shows CollectBean.Lists entries in item_collect rows with the name, the price prefixed by ￥, and
 * the address. Rows are recycled: the first inflate stores a ViewHolder of the three TextViews as
 * the view's tag, and later binds read that tag back instead of searching the layout again.
 */
package com.weldarex.e_card.card.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.weldarex.e_card.R;
import com.weldarex.e_card.bean.CollectBean;

import java.util.List;

public class CollectListAdapter extends BaseAdapter {

    private List<CollectBean.Lists> list;
    private LayoutInflater mInflater;

    public CollectListAdapter(Context context, List<CollectBean.Lists> list) {
        super();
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
        ViewHolder mHolder;
        // A null convertView means there is no row to recycle, so the layout is inflated and its
        // views cached; otherwise the tag from that earlier inflate is cast to ViewHolder.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_collect, null);
            mHolder = new ViewHolder();
            mHolder.tv_collect_name = (TextView) convertView.findViewById(R.id.tv_collect_name);
            mHolder.tv_collect_price = (TextView) convertView.findViewById(R.id.tv_collect_price);
            mHolder.tv_collect_address = (TextView) convertView.findViewById(R.id.tv_collect_address);
            convertView.setTag(mHolder);
        } else {
            mHolder = (ViewHolder) convertView.getTag();
        }
        mHolder.tv_collect_name.setText(list.get(position).getName());
        // Example: price "25" shows as ￥25, while a null price shows as ￥null.
        mHolder.tv_collect_price.setText("￥" + list.get(position).getPrice());
        mHolder.tv_collect_address.setText(list.get(position).getAddress());
        return convertView;
    }

    static class ViewHolder {
        TextView tv_collect_name;
        TextView tv_collect_price;
        TextView tv_collect_address;
    }
}
