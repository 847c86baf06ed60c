package com.xiaomi.channel.base.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.base.log.MyLog;
import com.xiaomi.channel.utils.FragmentNaviUtils;

/**
 * Base of the app's fragments: a subclass builds its view in createView and looks up its views
 * in bindView; destroy runs when the fragment is destroyed.
 */
public abstract class BaseFragment extends Fragment {

    protected final String TAG = getClass().getSimpleName();

    protected View mRootView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        MyLog.d(TAG, "onCreateView");
        mRootView = createView(inflater, container);
        // The root view takes every touch that its children leave, so none reaches the views below
        // the fragment.
        mRootView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                onRootViewClicked(event);
                return true;
            }
        });
        bindView();
        return mRootView;
    }

    protected abstract View createView(LayoutInflater inflater, ViewGroup container);

    protected abstract void bindView();

    public abstract int getRequestCode();

    /**
     * Gets every touch event on the root view; implementations filter by action.
     */
    public void onRootViewClicked(MotionEvent event) {
    }

    public void onSelfPopped() {
        FragmentNaviUtils.popFragment(getActivity());
    }

    /**
     * @return true when the fragment consumed the back press
     */
    public boolean onBackPressed() {
        return false;
    }

    public void destroy() {
        MyLog.d(TAG, "destroy");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        destroy();
    }
}
