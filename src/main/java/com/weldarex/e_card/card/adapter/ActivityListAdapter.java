/*
 * Binds activity entries to rows that show an image, name, capacity and sign-up counts, date
 * range, price and a state label. Each row also has an edit button that opens EditActivityActivity
 * for that entry. Rows are recycled through ViewHolder. All field binding runs inside a try block
 * whose catch is empty, so when an exception occurs the fields after it keep whatever the recycled
 * row last showed.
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
import com.weldarex.e_card.bean.ActivityListBean;
import com.weldarex.e_card.card.jide.main.EditActivityActivity;
import com.weldarex.e_card.view.DateUtil;

import java.util.List;

public class ActivityListAdapter extends BaseAdapter {
    private Context context;
    private List<ActivityListBean.Lists> list;
    private LayoutInflater mInflater;

    /**
     * The list is kept by reference and must not be null, because getCount reads its size.
     */
    public ActivityListAdapter(Context context, List<ActivityListBean.Lists> list) {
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
            // Inflation happens only for new rows; recycled rows reuse the holder stored in their
            // tag.
            convertView = mInflater.inflate(R.layout.item_activity_list, null);
            mHolder = new ViewHolder();

            mHolder.iv_picture = (ImageView) convertView.findViewById(R.id.iv_picture);
            mHolder.tv_ticket_name = (TextView) convertView.findViewById(R.id.tv_ticket_name);
            mHolder.tv_look_date = (TextView) convertView.findViewById(R.id.tv_look_date);
            mHolder.tv_count = (TextView) convertView.findViewById(R.id.tv_count);
            mHolder.tv_state = (TextView) convertView.findViewById(R.id.tv_state);
            mHolder.tv_total_person = (TextView) convertView.findViewById(R.id.tv_total_person);
            mHolder.tv_total_baoming_person = (TextView) convertView.findViewById(R.id.tv_total_baoming_person);
            mHolder.btn_jide_edit = (Button) convertView.findViewById(R.id.btn_jide_edit);
            convertView.setTag(mHolder);
        } else {
            mHolder = (ViewHolder) convertView.getTag();
        }

        try {
            // The image URL is the fixed host followed by the entry's relative image path.
            Glide.with(context)
                    .load("http://api.app.example/" + list.get(position).getActivity_image())
                    .centerCrop()
                    .crossFade()
                    .into(mHolder.iv_picture);

            mHolder.tv_ticket_name.setText(list.get(position).getActivity_name());
            mHolder.tv_total_person.setText(list.get(position).getMax());
            mHolder.tv_total_baoming_person.setText(list.get(position).getNow());
            // Both dates use "MM-dd", so the row shows something like "03-01-04-05" with no year.
            String start = DateUtil.timeStamp2Date(list.get(position).getActivity_start(),
                    "MM-dd");
            String end = DateUtil.timeStamp2Date(list.get(position).getActivity_end(), "MM-dd");
            mHolder.tv_look_date.setText(start + "-" + end);
            mHolder.tv_count.setText("￥" + list.get(position).getActivity_price() + "/人");
            // 状态：0审核中／1发布／2驳回／3下架
            if (list.get(position).getActivity_state().equals("0")) {
                mHolder.tv_state.setText("审核中");
            } else if (list.get(position).getActivity_state().equals("1")) {
                mHolder.tv_state.setText("已发布");
            } else if (list.get(position).getActivity_state().equals("2")) {
                mHolder.tv_state.setText("已驳回");
            } else if (list.get(position).getActivity_state().equals("3")) {
                mHolder.tv_state.setText("已下架");
            }
            mHolder.iv_picture.requestFocus();
        } catch (Exception e) {
        }
        // The edit listener is set outside the try, so it is attached even when binding fails
        // partway.
        mHolder.btn_jide_edit.requestFocus();
        mHolder.btn_jide_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, EditActivityActivity.class);
                // The extra is named "aid", but it carries the entry's activity_id.
                intent.putExtra("aid", list.get(position).getActivity_id());
                context.startActivity(intent);
            }
        });
        return convertView;
    }

    static class ViewHolder {
        TextView tv_ticket_name;
        TextView tv_look_date;
        TextView tv_count;
        ImageView iv_picture;
        Button btn_jide_edit;
        TextView tv_state;
        TextView tv_total_person;
        TextView tv_total_baoming_person;
    }
}
