/*
 * Lists JideListBean.Lists entries, each row showing an image, a name, a month-day date range, a
 * per-person price and a state label, with an edit button that opens EditJiDeActivity. Child views
 * are looked up once and kept in a ViewHolder on the row's tag. Filling the row runs inside a try
 * block, so an exception stops binding at the failing step, while the edit button is still wired
 * because its setup sits after that block.
 */
package com.weldarex.e_card.card.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.weldarex.e_card.R;
import com.weldarex.e_card.bean.JideListBean;
import com.weldarex.e_card.card.jide.main.EditJiDeActivity;
import com.weldarex.e_card.view.DateUtil;

import java.util.List;

public class JideListAdapter extends BaseAdapter {

    private Context context;
    /**
     * Stored as passed and never replaced, since this adapter has no setter for it.
     */
    private List<JideListBean.Lists> list;
    private LayoutInflater mInflater;

    public JideListAdapter(Context context, List<JideListBean.Lists> list) {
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder mHolder;

        if (convertView == null) {
            // Inflated with a null parent, so the XML root's layout params are not resolved
            // against the ListView.
            convertView = mInflater.inflate(R.layout.item_jide_list,null);
            mHolder = new ViewHolder();

            mHolder.iv_picture = (ImageView) convertView.findViewById(R.id.iv_picture);
            mHolder.tv_look_date = (TextView) convertView.findViewById(R.id.tv_look_date);
            mHolder.tv_ticket_name = (TextView) convertView.findViewById(R.id.tv_ticket_name);
            mHolder.tv_count = (TextView) convertView.findViewById(R.id.tv_count);
            mHolder.tv_state = (TextView) convertView.findViewById(R.id.tv_state);
            mHolder.btn_jide_edit = (Button) convertView.findViewById(R.id.btn_jide_edit);

            // The tag carries the holder so the else branch can reuse a recycled row's child
            // views.
            convertView.setTag(mHolder);
        } else {
            mHolder = (ViewHolder) convertView.getTag();
        }
        try {
            // The image path is appended to a fixed server base address.
            Glide.with(context)
                    .load("http://api.cardapp.example/"+list.get(position).getBase_image())
                    .centerCrop()
                    .crossFade()
                    .into(mHolder.iv_picture);

            mHolder.tv_ticket_name.setText(list.get(position).getBase_name());

            // Month-day only, so a range that crosses a year shows no year.
            String datestart = DateUtil.timeStamp2Date(list.get(position).getBase_start(), "MM-dd");
            String dateend = DateUtil.timeStamp2Date(list.get(position).getBase_end(), "MM-dd");
            mHolder.tv_look_date.setText(datestart+"-"+dateend);
            mHolder.tv_count.setText("￥"+list.get(position).getBase_price()+"/人");


            // State codes 0 to 3 map to four fixed labels; any other code sets no text, so a
            // recycled row keeps the label it showed before.
            if(list.get(position).getBase_state().equals("0")){
                mHolder.tv_state.setText("审核中");
            }else if(list.get(position).getBase_state().equals("1")){
                mHolder.tv_state.setText("已发布");
            }else if(list.get(position).getBase_state().equals("2")){
                mHolder.tv_state.setText("已驳回");
            }else if(list.get(position).getBase_state().equals("3")){
                mHolder.tv_state.setText("已下架");
            }
            mHolder.iv_picture.requestFocus();


        } catch (Exception e) {
        }
        mHolder.btn_jide_edit.requestFocus();
        // The listener captures this row's position and reads the list only when tapped.
        mHolder.btn_jide_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, EditJiDeActivity.class);
                // The extra is named bid but holds the item's base_id value.
                intent.putExtra("bid",list.get(position).getBase_id());
                context.startActivity(intent);
            }
        });

        return convertView;
    }
    /*
     * 定义控件
     */
    static class ViewHolder {
        ImageView iv_picture;
        TextView tv_ticket_name;
        TextView tv_count;//人均消费
        TextView tv_state;
        TextView tv_look_date;

        Button btn_jide_edit;
    }
}
