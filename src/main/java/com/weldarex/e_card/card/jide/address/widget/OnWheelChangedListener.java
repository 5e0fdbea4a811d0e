/*
 * Callback that passes the wheel together with its previous and new selected index.
 */
package com.weldarex.e_card.card.jide.address.widget;

/**
 * 地址滚轮的选中项变化
 */
public interface OnWheelChangedListener {
    void onChanged(WheelView wheel, int oldValue, int newValue);
}
