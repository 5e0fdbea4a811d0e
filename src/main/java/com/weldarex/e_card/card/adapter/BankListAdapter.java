/*
 * Binds a list of ReviseBankJson.Bank entries to item_bank rows, putting each entry's getBank and
 * getBnum text into two TextViews. The adapter stores the caller's list reference rather than a
 * copy, so changes the caller makes show up once the list is redrawn.
 */
package com.weldarex.e_card.card.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.weldarex.e_card.R;
import com.weldarex.e_card.base.ReviseBankJson;

import java.util.List;

/**
 * 我的银行卡：开户行和卡号
 */
public class BankListAdapter extends BaseAdapter {
    private List<ReviseBankJson.Bank> list;
    private LayoutInflater mInflater;

    public BankListAdapter(Context context, List<ReviseBankJson.Bank> list) {
        this.list = list;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // Uses size() of the stored list; a null list passed to the constructor fails here.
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
        // Reuses a recycled row when one is given; with no holder, it runs findViewById again on
        // every bind.
        if (view == null) {
            view = mInflater.inflate(R.layout.item_bank, null);
        }
        ((TextView) view.findViewById(R.id.tv_bank_name)).setText(list.get(position).getBank());
        ((TextView) view.findViewById(R.id.tv_bank_num)).setText(list.get(position).getBnum());
        return view;
    }
}
