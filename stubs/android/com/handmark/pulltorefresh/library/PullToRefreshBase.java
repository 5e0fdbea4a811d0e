// Stand-in for the pull-to-refresh library's PullToRefreshBase (com.handmark.pulltorefresh): a vertical
// LinearLayout around one refreshable view. Pulling it down past a threshold while the view is at its
// top shows the refreshing label and calls the OnRefreshListener; the label stays until onRefreshComplete().
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.TextView;

public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    /** Only pulling from the start exists here. */
    public enum Mode {
        /**
         * The library has more modes, such as pulling from the end; only this one exists here.
         */
        PULL_FROM_START
    }

    public interface OnRefreshListener<V extends View> {
        void onRefresh(PullToRefreshBase<V> refreshView);
    }

    protected final T mRefreshableView;
    private final TextView mLabel;
    private final int mSlop;
    private final float mThreshold;
    /**
     * These start empty, unlike the library, which shows its own default pull, release and
     * refreshing texts until they are set.
     */
    private CharSequence mPullLabel = "", mReleaseLabel = "", mRefreshingLabel = "";
    private OnRefreshListener<T> mOnRefreshListener;
    private boolean mRefreshing;
    private float mDownY;

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // A fixed 60dp pull triggers the refresh here, whereas the library compares the pull with
        // its header's height.
        mThreshold = 60 * getResources().getDisplayMetrics().density;
        // The header is text only; the library's header also shows an indicator image.
        mLabel = new TextView(context);
        mLabel.setGravity(Gravity.CENTER);
        mLabel.setPadding(0, mSlop, 0, mSlop);
        mLabel.setVisibility(GONE);
        mRefreshableView = createRefreshableView(context, mLabel);
        if (mLabel.getParent() == null) {
            addView(mLabel);
        }
        addView(mRefreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
    }

    /** Builds the inner view; it may take the header label itself, else the label goes above it. */
    protected abstract T createRefreshableView(Context context, View headerLabel);

    /**
     * The argument is ignored, while the library's setMode changes which ends can be pulled.
     */
    public final void setMode(Mode mode) {
        // PULL_FROM_START is the only mode.
    }

    public final ILoadingLayout getLoadingLayoutProxy(final boolean includeStart, boolean includeEnd) {
        // There is no pull from the end, so end labels are kept nowhere.
        return new ILoadingLayout() {
            @Override
            public void setPullLabel(CharSequence pullLabel) {
                if (includeStart) mPullLabel = pullLabel;
            }

            @Override
            public void setRefreshingLabel(CharSequence refreshingLabel) {
                if (includeStart) mRefreshingLabel = refreshingLabel;
            }

            @Override
            public void setReleaseLabel(CharSequence releaseLabel) {
                if (includeStart) mReleaseLabel = releaseLabel;
            }
        };
    }

    public final void setOnRefreshListener(OnRefreshListener<T> listener) {
        mOnRefreshListener = listener;
    }

    private void setRefreshing() {
        mRefreshing = true;
        showLabel(mRefreshingLabel);
        if (mOnRefreshListener != null) {
            mOnRefreshListener.onRefresh(this);
        }
    }

    public final void onRefreshComplete() {
        mRefreshing = false;
        mLabel.setVisibility(GONE);
    }

    private void showLabel(CharSequence text) {
        mLabel.setText(text);
        mLabel.setVisibility(VISIBLE);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mDownY = ev.getY();
        }
        return ev.getActionMasked() == MotionEvent.ACTION_MOVE && !mRefreshing
                && ev.getY() - mDownY > mSlop && !mRefreshableView.canScrollVertically(-1);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        boolean past = ev.getY() - mDownY > mThreshold;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                if (!mRefreshing) showLabel(past ? mReleaseLabel : mPullLabel);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mRefreshing) break;
                if (past && ev.getActionMasked() == MotionEvent.ACTION_UP) {
                    setRefreshing();
                } else {
                    mLabel.setVisibility(GONE);
                }
                break;
        }
        return true;
    }
}
