/*
 * Lists message entries in item_message rows with each title and a time formatted by
 * DateUtil.timeStamp2Date as yyyy-MM-dd HH:mm. It uses the ViewHolder pattern: views are looked up
 * once when a row is inflated and kept in the row's tag for later binds.
 */
package com.weldarex.e_card.card.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.weldarex.e_card.R;
import com.weldarex.e_card.bean.PersonMessageBean;
import com.weldarex.e_card.view.DateUtil;

import java.util.List;

/**
 * 我的消息
 */
public class MessageListAdapter extends BaseAdapter {

    private List<PersonMessageBean.Lists> list;
    private LayoutInflater mInflater;

    public MessageListAdapter(Context context, List<PersonMessageBean.Lists> list) {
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
        // Inflates and caches only when no recycled row is offered. A recycled row must have come
        // from this adapter, since its tag is cast to this ViewHolder.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_message, null);
            mHolder = new ViewHolder();
            mHolder.tv_message_title = (TextView) convertView.findViewById(R.id.tv_message_title);
            mHolder.tv_message_time = (TextView) convertView.findViewById(R.id.tv_message_time);
            convertView.setTag(mHolder);
        } else {
            mHolder = (ViewHolder) convertView.getTag();
        }
        mHolder.tv_message_title.setText(list.get(position).getTitle());
        // time is passed as the raw string, so its conversion rests entirely on DateUtil.
        mHolder.tv_message_time.setText(DateUtil.timeStamp2Date(list.get(position).getTime(), "yyyy-MM-dd HH:mm"));
        return convertView;
    }

    static class ViewHolder {
        TextView tv_message_title;
        TextView tv_message_time;
    }
}
