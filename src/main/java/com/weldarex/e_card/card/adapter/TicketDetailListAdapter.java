/*
 * Lists checked tickets in item_ticket_detail rows showing the order number, the name, the count
 * as x plus num, and the time formatted as yyyy-MM-dd HH:mm by DateUtil.timeStamp2Date. Rows use a
 * ViewHolder cached in the view's tag, so the four TextViews are found once per inflate.
 */
package com.weldarex.e_card.card.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.weldarex.e_card.R;
import com.weldarex.e_card.bean.TicketDetailBean;
import com.weldarex.e_card.view.DateUtil;

import java.util.List;

/**
 * 门票明细：订单号、名称、张数、验票时间
 */
public class TicketDetailListAdapter extends BaseAdapter {
    private List<TicketDetailBean.Mpmx> list;
    private LayoutInflater mInflater;

    public TicketDetailListAdapter(Context context, List<TicketDetailBean.Mpmx> list) {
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
    public View getView(int position, View view, ViewGroup parent) {
        ViewHolder mHolder;
        // With no recycled row, the layout is inflated and its four views cached; a recycled row
        // supplies them from its tag.
        if (view == null) {
            view = mInflater.inflate(R.layout.item_ticket_detail, null);
            mHolder = new ViewHolder();
            mHolder.tv_ticket_number = (TextView) view.findViewById(R.id.tv_ticket_number);
            mHolder.tv_ticket_name = (TextView) view.findViewById(R.id.tv_ticket_name);
            mHolder.tv_count = (TextView) view.findViewById(R.id.tv_count);
            mHolder.tv_ticket_time = (TextView) view.findViewById(R.id.tv_ticket_time);
            view.setTag(mHolder);
        } else {
            mHolder = (ViewHolder) view.getTag();
        }
        // Fetched once and used for all four fields.
        TicketDetailBean.Mpmx item = list.get(position);
        mHolder.tv_ticket_number.setText(item.getNumber());
        mHolder.tv_ticket_name.setText(item.getName());
        // Example: num "3" displays as x3.
        mHolder.tv_count.setText("x" + item.getNum());
        // Shows the full date and minute, unlike the MM-dd range in TicketListAdapter.
        mHolder.tv_ticket_time.setText(DateUtil.timeStamp2Date(item.getTime(), "yyyy-MM-dd HH:mm"));
        return view;
    }

    static class ViewHolder {
        TextView tv_ticket_number;
        TextView tv_ticket_name;
        TextView tv_count;
        TextView tv_ticket_time;
    }
}
