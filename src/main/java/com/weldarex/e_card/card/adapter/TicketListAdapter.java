/*
 * Shows ticket voucher entries in item_ticket rows with the name, the number and a start-end range
 * formatted as MM-dd. It shares the item_ticket layout with PingjiatListAdapter but never touches
 * the review button, so that button keeps whatever visibility the layout gives it.
 */
package com.weldarex.e_card.card.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.weldarex.e_card.R;
import com.weldarex.e_card.bean.TicketPingZhengBean;
import com.weldarex.e_card.view.DateUtil;

import java.util.List;

/**
 * 门票/活动凭证列表，点击进入二维码
 */
public class TicketListAdapter extends BaseAdapter {

    private List<TicketPingZhengBean.Lists> list;
    private LayoutInflater mInflater;

    public TicketListAdapter(Context context, List<TicketPingZhengBean.Lists> list) {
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
        // Without a holder, each bind repeats the findViewById lookups on the recycled row.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_ticket, null);
        }
        TicketPingZhengBean.Lists ticket = list.get(position);
        ((TextView) convertView.findViewById(R.id.tv_ticket_name)).setText(ticket.getName());
        ((TextView) convertView.findViewById(R.id.tv_dingdan_no)).setText(ticket.getNumber());
        // Both ends use MM-dd and are joined by a hyphen, so a range shows as month-day, hyphen,
        // month-day, with no year.
        String beginTime = DateUtil.timeStamp2Date(ticket.getStart(), "MM-dd");
        String endTime = DateUtil.timeStamp2Date(ticket.getEnd(), "MM-dd");
        ((TextView) convertView.findViewById(R.id.tv_look_date)).setText(beginTime + "-" + endTime);
        return convertView;
    }
}
