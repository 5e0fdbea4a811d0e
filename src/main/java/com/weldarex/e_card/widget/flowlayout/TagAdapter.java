/*
 * Holds a list of items and leaves it to a subclass to make each item's view; a null list counts
 * as empty.
 */
package com.weldarex.e_card.widget.flowlayout;

import android.view.View;

import java.util.List;

/**
 * Makes one tag view per item for a TagFlowLayout.
 */
public abstract class TagAdapter<T> {

    private List<T> mTagDatas;

    public TagAdapter(List<T> datas) {
        mTagDatas = datas;
    }

    public int getCount() {
        return mTagDatas == null ? 0 : mTagDatas.size();
    }

    public T getItem(int position) {
        // There is no bounds or null check here, so callers must keep position below getCount.
        return mTagDatas.get(position);
    }

    public abstract View getView(FlowLayout parent, int position, T t);
}
