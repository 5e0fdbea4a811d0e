/*
 * Shows JideType entries in item_work_type cells with only each entry's name; the id stays in the
 * list and is reached through getItem. Cells are recycled with a one-field ViewHolder kept in the
 * view's tag.
 */
package com.weldarex.e_card.card.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.weldarex.e_card.R;
import com.weldarex.e_card.bean.JideType;

import java.util.List;

/**
 * 职业格子
 */
public class WorkTypeListAdapter extends BaseAdapter {

    private List<JideType.Lists> list;
    private LayoutInflater mInflater;

    public WorkTypeListAdapter(Context context, List<JideType.Lists> list) {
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
        // The id returned is the position, not the entry's server id; callers that need the server
        // id read it from getItem.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder mHolder;
        // Inflates and caches on first use; a recycled cell returns its holder from the tag, so
        // only the text is rebound.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_work_type, null);
            mHolder = new ViewHolder();
            mHolder.tv_work_name = (TextView) convertView.findViewById(R.id.tv_work_name);
            convertView.setTag(mHolder);
        } else {
            mHolder = (ViewHolder) convertView.getTag();
        }
        mHolder.tv_work_name.setText(list.get(position).getName());
        return convertView;
    }

    static class ViewHolder {
        TextView tv_work_name;
    }
}
