// Stand-in for the pull-to-refresh library's PullToRefreshScrollView (com.handmark.pulltorefresh): a
// ScrollView under the pull header.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

public class PullToRefreshScrollView extends PullToRefreshBase<ScrollView> {

    public PullToRefreshScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected ScrollView createRefreshableView(Context context, View headerLabel) {
        return new ScrollView(context);
    }
}
