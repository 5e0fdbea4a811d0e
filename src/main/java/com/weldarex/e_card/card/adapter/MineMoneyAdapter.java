/*
 * Shows top-up options as item_mine_money rows, with each money value followed by 元, and paints
 * the selected row blue while the others stay white. The selection lives in selectedPosition,
 * which setSelectedPosition changes without redrawing. The colour therefore changes only when rows
 * are next bound, for example after notifyDataSetChanged.
 */
package com.weldarex.e_card.card.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.weldarex.e_card.R;
import com.weldarex.e_card.bean.PersonMoney;
import android.graphics.Color;

import java.util.List;

/**
 * 充值套餐，选中的一项高亮
 */
public class MineMoneyAdapter extends BaseAdapter {

    private List<PersonMoney.Lists> list;
    private LayoutInflater mInflater;
    /**
     * -1 matches no position, so every row starts white until a selection is set.
     */
    private int selectedPosition = -1;

    public void setSelectedPosition(int position) {
        selectedPosition = position;
    }

    public MineMoneyAdapter(Context context, List<PersonMoney.Lists> list) {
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
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_mine_money, null);
            mHolder = new ViewHolder();
            mHolder.tv_money = (TextView) convertView.findViewById(R.id.tv_money);
            convertView.setTag(mHolder);
        } else {
            mHolder = (ViewHolder) convertView.getTag();
        }
        mHolder.tv_money.setText(list.get(position).getMoney() + "元");
        // Both colours are set on every bind, so a recycled row that was blue turns white again.
        // For example, with selectedPosition 2 only row 2 gets #1b88ee.
        convertView.setBackgroundColor(Color.parseColor(position == selectedPosition ? "#1b88ee" : "#ffffff"));
        return convertView;
    }

    static class ViewHolder {
        TextView tv_money;
    }
}
