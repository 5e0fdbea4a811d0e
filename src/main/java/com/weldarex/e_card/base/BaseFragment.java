/*
 * Base fragment whose onCreateView calls initView, setListener and processLogic in that order and
 * returns the view inflated there. initView must call setContentView, and getViewById only works
 * after that. Each time the fragment is marked visible, onUserVisible runs, which can happen
 * before initView.
 */
package com.weldarex.e_card.base;

import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.loopj.android.http.AsyncHttpClient;

/**
 * Fragment 基类：initView → setListener → processLogic，页面对用户可见时 onUserVisible
 */
public abstract class BaseFragment extends Fragment {
    protected AsyncHttpClient mAsyncHttpClient;
    private View mContentView;
    private ViewGroup mContainer;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Saved so setContentView can inflate against the container's layout params without
        // attaching the view to it.
        mContainer = container;
        initView(savedInstanceState);
        setListener();
        processLogic(savedInstanceState);
        // Null when initView did not call setContentView.
        return mContentView;
    }

    protected void setContentView(int layoutResID) {
        mContentView = LayoutInflater.from(getActivity()).inflate(layoutResID, mContainer, false);
    }

    @SuppressWarnings("unchecked")
    protected <VT extends View> VT getViewById(int id) {
        // The target type comes from the assignment; if it does not match the view,
        // ClassCastException is thrown at the caller's assignment.
        return (VT) mContentView.findViewById(id);
    }

    /**
     * 宿主用 setUserVisibleHint(true) 告诉页面它被显示了
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Only a true hint calls the hook; becoming hidden triggers nothing.
        if (isVisibleToUser) {
            onUserVisible();
        }
    }

    protected abstract void initView(Bundle savedInstanceState);

    protected abstract void setListener();

    protected abstract void processLogic(Bundle savedInstanceState);

    /** 每次对用户可见时调用，可能早于 initView */
    protected void onUserVisible() {
    }

    public static void showErrorDialog(Context context) {
        BaseActivity.showErrorDialog(context);
    }

    public static void showTimeoutDialog(Context context) {
        BaseActivity.showTimeoutDialog(context);
    }
}
