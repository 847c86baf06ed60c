/*
 * Abstract base fragment that inflates its root view through createView, binds it with ButterKnife
 * and then calls bindView, and delays data loading until the view exists and the fragment is
 * visible. prepareFetchData is called from both onActivityCreated and setUserVisibleHint, so
 * whichever comes last starts fetchData. Cleanup goes through destroy, reached from onPause when
 * the activity is finishing or else from onDestroy, with isDestroyed guarding against a second
 * run.
 */
package com.evteria.live.common;

import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.base.log.MyLog;
import com.evteria.live.common.listener.FragmentCallback;
import com.evteria.live.common.listener.FragmentResultListener;
import com.evteria.live.image.FragmentUtils;

import java.lang.reflect.Field;

public abstract class BaseFragment2 extends Fragment implements FragmentCallback {
    public static final int FAST_DOUBLE_CLICK_INTERVAL = 500;

    /**
     * Computed at construction from getTAG(), which runs before subclass field initializers, so an
     * override must not depend on subclass fields.
     */
    protected final String TAG = getTAG() + "@" + hashCode();
    public boolean isSelected = false;
    protected View mRootView;
    protected int mRequestCode;
    protected FragmentResultListener mDataListener;
    protected boolean isVisibleToUser;
    protected boolean isViewInitiated;
    protected boolean isDataInitiated;
    private long sLastClickTime = 0L;
    /**
     * When true, onCreateView installs a RootTouchListener on the root view.
     */
    protected boolean mNeedTransmissionTouchEvent = true;
    protected boolean isViewBinded = false;//view是否已经初始化

    public static final String PARAM_FORCE_PORTRAIT = "forcePortrait";

    public BaseFragment2() {
    }

    /**
     * 用于结果传递及区分
     */
    public void initDataResult(int requestCode, @Nullable FragmentResultListener listener) {
        // A null listener is only logged, and the earlier request code and listener are kept.
        if (listener == null) {
            MyLog.c(TAG, "initDataResult : FragmentDataListener is null");
            return;
        }
        this.mRequestCode = requestCode;
        this.mDataListener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        MyLog.d(TAG, "onCreateView");
        // Without a container nothing is inflated, mRootView stays null and bindView is not
        // called.
        if (container == null) {
            return null;
        }
        mRootView = createView(inflater, container);
        // Binding comes before bindView so subclasses can use the injected views there.
        ButterKnife.bind(this, mRootView);

        if (mNeedTransmissionTouchEvent) {
            mRootView.setOnTouchListener(new RootTouchListener(this));
        }
        bindView();
        return mRootView;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MyLog.d(TAG, "onCreate");
    }

    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        MyLog.d(TAG, "onViewStateRestored savedInstanceState=" + savedInstanceState);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        MyLog.d(TAG, "onActivityCreated");
        super.onActivityCreated(savedInstanceState);
        isViewInitiated = true;
        prepareFetchData();
    }

    public boolean prepareFetchData() {
        return prepareFetchData(false);
    }

    public boolean prepareFetchData(boolean forceUpdate) {
        // Loads only when visible and the view exists, and then only if not yet loaded or if
        // forced; a visible hint before onActivityCreated returns false, and the later
        // onActivityCreated performs the fetch.
        if (isVisibleToUser && isViewInitiated && !(isDataInitiated && !forceUpdate)) {
            fetchData();
            isDataInitiated = true;
            return true;
        }
        return false;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        MyLog.c(TAG, "onResume");
        super.onResume();
    }

    @Override
    public void onPause() {
        MyLog.c(TAG, "onPause");
        super.onPause();
        // When the activity is finishing, cleanup runs here instead of waiting for onDestroy, and
        // isDestroyed stops onDestroy from repeating it.
        if (getActivity().isFinishing() && !(isDestroyed)) {
            destroy();
            isDestroyed = true;
        }
    }

    @Override
    public void onStop() {
        MyLog.c(TAG, "onStop");
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        MyLog.d(TAG, "onDestroyView");
        super.onDestroyView();
    }


    protected boolean needForceActivityOrientation() {
        return true;
    }

    public void destroy() {
        MyLog.d(TAG, "destroy");
        mDataListener = null;
    }

    public boolean isDestroyed = false;

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (!(isDestroyed)) {
            destroy();
            isDestroyed = true;
        }
    }

    protected String getTAG() {
        return this.getClass().getSimpleName();
    }

    public boolean isFastDoubleClick() {
        long now = System.currentTimeMillis();
        // With the last accepted click at 1000 ms, a click at 1300 gives 300, inside (0, 500), so
        // it returns true and keeps the stamp. At 1600 the gap is 600, so it returns false and the
        // stamp moves; a zero or negative gap also counts as a new click.
        if (now - sLastClickTime > 0 && now - sLastClickTime < FAST_DOUBLE_CLICK_INTERVAL) {
            return true;
        }
        sLastClickTime = now;
        return false;
    }

    /**
     * Clears the child fragment manager through reflection once the fragment is detached.
     */
    @Override
    public void onDetach() {
        MyLog.d(TAG, "onDetach");
        super.onDetach();
        try {
            // Nulls the support Fragment's private child manager field after detach; if the field
            // is not found, detach ends in a RuntimeException.
            Field childFMField = Fragment.class.getDeclaredField("mChildFragmentManager");
            childFMField.setAccessible(true);
            childFMField.set(this, null);
        } catch (NoSuchFieldException e) {
            throw new RuntimeException(e);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    protected void showToastMessage(String message) {
        Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
    }

    @Nullable
    public <V extends View> V $(@IdRes int id) {
        // Returns null until a root is inflated; the cast to V is unchecked, so a wrong type fails
        // at the caller.
        if (mRootView == null) {
            return null;
        }
        return (V) mRootView.findViewById(id);
    }

    protected abstract View createView(LayoutInflater inflater, ViewGroup container);

    protected abstract void bindView();

    protected void fetchData() {
    }

    public void onRootViewClicked(MotionEvent event) {

    }

    public abstract int getRequestCode();

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Visibility may be the last condition to become true, so the load is retried here.
        this.isVisibleToUser = isVisibleToUser;
        prepareFetchData();
    }

    public void onSelfPopped() {
        FragmentUtils.popFragment(getActivity());
    }

    @Override
    public boolean onBackPressed() {
        return false;       //fragment 没有消费，返回false
    }

    /**
     * As with onBackPressed, false means the press was not handled here.
     */
    public boolean onHomePressed() {
        return false;
    }
}
