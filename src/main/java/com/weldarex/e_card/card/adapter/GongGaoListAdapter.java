/*
 * Shows announcements as list rows: each row has the announcement text, its add time formatted
 * down to the second, and a state label picked from the codes "0" to "4". Rows are reused through
 * a ViewHolder kept in the view's tag, and setData swaps in a new list and redraws.
 */
package com.weldarex.e_card.card.adapter;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.weldarex.e_card.R;
import com.weldarex.e_card.card.entity.GongGaoBean;
import com.weldarex.e_card.view.DateUtil;
import com.loopj.android.http.AsyncHttpClient;

import java.util.List;

public class GongGaoListAdapter extends BaseAdapter {
    private Context context;
    private List<GongGaoBean.Lists> list;
    private LayoutInflater mInflater;
    public ProgressDialog mProgressDialog;
    public static AlertDialog mAlertDialog;
    private GongGaoBean mGongGaoBean;
    public AsyncHttpClient mAsyncHttpClient;
    public GongGaoListAdapter(Context context, List<GongGaoBean.Lists> list) {
        super();
        this.context = context;
        mAsyncHttpClient = new AsyncHttpClient();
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
        // The position is the id, so ids are not stable when the list set through setData changes
        // order or length.
        return i;
    }
    /**
     * Replaces the list reference and asks the list view to redraw every row.
     */
    public void setData(List<GongGaoBean.Lists> mlist){
        this.list = mlist;
        notifyDataSetChanged();
    }
    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        final ViewHolder mHolder;
        // Only a new row is inflated and looked up; a recycled one gets its ViewHolder back from
        // the tag.
        if (view == null) {
            view = mInflater.inflate(R.layout.item_gonggao, null);
            mHolder = new ViewHolder();
            mHolder.tv_gongao_content = (TextView) view.findViewById(R.id.tv_gongao_content);
            mHolder.tv_gongao_time = (TextView) view.findViewById(R.id.tv_gongao_time);
            mHolder.tv_gongao_state = (TextView) view.findViewById(R.id.tv_gongao_state);
            view.setTag(mHolder);
        } else {
            mHolder = (ViewHolder) view.getTag();
        }
        mHolder.tv_gongao_content.setText(list.get(position).getNotice_content());
        // The add timestamp is formatted with the full year-to-second pattern before it is shown.
        String data = DateUtil.timeStamp2Date(list.get(position).getNotice_addtime(),"yyyy-MM-dd HH:mm:ss");
        mHolder.tv_gongao_time.setText(data);
        // Each code from "0" to "4" maps to one label; any other code leaves the label a reused
        // row showed before.
        if ("0".equals(list.get(position).getNotice_state())){
            mHolder.tv_gongao_state.setText("审核中");
        }else if ("1".equals(list.get(position).getNotice_state())){
            mHolder.tv_gongao_state.setText("已发布");
        }else if ("2".equals(list.get(position).getNotice_state())){
            mHolder.tv_gongao_state.setText("已驳回");
        }else if ("3".equals(list.get(position).getNotice_state())){
            mHolder.tv_gongao_state.setText("未开始 ");
        }else if ("4".equals(list.get(position).getNotice_state())){
            mHolder.tv_gongao_state.setText("已下架");
        }
        return view;
    }

    /**
     * Holds the three text views of a row so that binding does no lookups.
     */
    static class ViewHolder {
        TextView tv_gongao_content;
        TextView tv_gongao_time;
        TextView tv_gongao_state;
    }
}
