/*
 * Renders the items of a cart checkout as read-only rows. Each row shows a picture that Glide
 * loads from the server's base address plus the item's image path, along with the item's name, a
 * start-to-end date span and its address. It has no click handling and no setData, so it shows the
 * list given to the constructor, read by position in getCount and getView.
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
import com.weldarex.e_card.bean.GouwucheJiesuanBean;
import com.weldarex.e_card.view.DateUtil;

import java.util.List;

public class GouwucheJiesuanListAdapter extends BaseAdapter {
    private Context context;
    /**
     * Only ever read by position; the adapter never changes it.
     */
    private List<GouwucheJiesuanBean.Lists> list;
    private LayoutInflater mInflater;


    public GouwucheJiesuanListAdapter(Context context, List<GouwucheJiesuanBean.Lists> list) {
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
    public Object getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position is the id.
        return i;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        final ViewHolder mHolder;
        // Only a new row is inflated and looked up; a recycled one gets its ViewHolder back from
        // the tag.
        if (view == null) {
            view = mInflater.inflate(R.layout.item_gouwuche_jiesuan, null);
            mHolder = new ViewHolder();
            mHolder.iv_dingdan_picture = (ImageView) view.findViewById(R.id.iv_dingdan_picture);
            mHolder.tv_dingdan_name = (TextView) view.findViewById(R.id.tv_dingdan_name);
            mHolder.tv_dingdan_date = (TextView) view.findViewById(R.id.tv_dingdan_date);
            mHolder.tv_dingdan_address = (TextView) view.findViewById(R.id.tv_dingdan_address);
            view.setTag(mHolder);
        } else {
            mHolder = (ViewHolder) view.getTag();
        }
        // The image field is relative, so the base address is put in front before Glide loads and
        // center-crops it.
        String path = "http://api.ticketshop.example/" + list.get(position).getImage();
        Glide.with(context).load(path).centerCrop().crossFade().into(mHolder.iv_dingdan_picture);
        mHolder.tv_dingdan_name.setText(list.get(position).getName());
        // Start and end are each shown as month-day; "03-01" and "03-05" become "03-01-03-05".
        String beginTime = DateUtil.timeStamp2Date(list.get(position).getStart(),"MM-dd");
        String endTime = DateUtil.timeStamp2Date(list.get(position).getEnd(),"MM-dd");
        mHolder.tv_dingdan_date.setText(beginTime+"-"+endTime);
        mHolder.tv_dingdan_address.setText(list.get(position).getAddress());
        return view;
    }
    /**
     * Holds the picture and the three text views of a row, looked up once when the row is
     * inflated.
     */
    static class ViewHolder {
        ImageView iv_dingdan_picture;
        TextView tv_dingdan_name;
        TextView tv_dingdan_date;
        TextView tv_dingdan_address;
    }
}
