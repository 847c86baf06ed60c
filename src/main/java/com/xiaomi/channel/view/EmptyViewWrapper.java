package com.xiaomi.channel.view;

import android.content.Context;
import android.util.AttributeSet;

import com.evteria.live.main.R;

/**
 * The empty page of a list or detail page: the {@link EmptyView} states (loading, failed with a
 * reload button, loaded) with the picture of the empty state given by the page, and a button that
 * the page may give its own text and action.
 */
public class EmptyViewWrapper extends EmptyView {

    public EmptyViewWrapper(Context context) {
        super(context);
    }

    public EmptyViewWrapper(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EmptyViewWrapper(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * @param status   see LOADING LOADING_FAIL LOADING_COMPLETE
     * @param emptyRes picture shown when loading is complete; 0 keeps the current one
     * @param tip      text shown; when complete, an empty tip hides the view
     */
    @Override
    public void setLoadingStatus(int status, int emptyRes, String tip) {
        if (status == LOADING_COMPLETE && emptyRes > 0) {
            setEmptyDrawable(emptyRes);
        }
        super.setLoadingStatus(status, 0, tip);
    }

    public void setEmptyImage(int resId) {
        setEmptyDrawable(resId);
    }

    /**
     * Shows the button with the given text.
     */
    public void setEmptyBtn(String text) {
        mReload.setText(text);
        mReload.setVisibility(VISIBLE);
    }

    public void setEmptyBtnVisible(boolean visible) {
        mReload.setVisibility(visible ? VISIBLE : GONE);
    }

    /**
     * The button runs the given action instead of reloading.
     */
    public void setOnEmptyBtnClickListener(OnClickListener l) {
        mReload.setOnClickListener(l);
    }

    /**
     * Shows the failed state with the no-network tip; the button still reloads.
     */
    public void setStatusOffline() {
        setLoadingStatus(LOADING_FAIL, 0, getResources().getString(R.string.empty_hint_no_network));
    }
}
