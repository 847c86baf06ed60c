/*
 * Shows one of three placeholder views (empty, loading or error) inside a FrameLayout list item,
 * so a RecyclerView can show a mask in place of list content. The state starts unknown (-1), which
 * shows nothing. setState(int) records a new state, and setState() rebuilds the frame's children,
 * but only once onBindViewHolder has captured the root frame. Each placeholder is inflated lazily,
 * once per instance, and reused across binds. Subclasses supply the empty layout and may replace
 * the loading and error layouts.
 */
package com.xiaomi.mirec.list_componets.empty_view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import com.xiaomi.mirec.R;
import com.xiaomi.mirec.view.common_recycler_layout.action_delegate_factory.ActionDelegateFactory;
import com.xiaomi.mirec.view.common_recycler_layout.view_object.ViewObject;
import com.xiaomi.mirec.view.common_recycler_layout.view_object_factory.ViewObjectFactory;

/**
 * 蒙版viewObject，可用来显示列表页，loading占位和加载错误
 */
public abstract class BaseListMaskViewObject extends ViewObject<RecyclerView.ViewHolder> {

    private Context context;
    private int state;
    public static final int STATE_EMPTY = 0;
    public static final int STATE_LOADING = 1;
    public static final int STATE_ERROR = 2;
    public static final int STATE_UNKNOW = -1;

    /**
     * Item size set by setViewObjectSize; while it is null, binding leaves the holder's layout
     * params as inflated.
     */
    private ViewGroup.LayoutParams mLayoutParams;
    private FrameLayout rootView;
    private View loadingView;
    private View emptyView;
    private View errorView;

    public BaseListMaskViewObject(Context context, ActionDelegateFactory actionDelegateFactory, ViewObjectFactory viewObjectFactory) {
        this(context, new Object(), actionDelegateFactory, viewObjectFactory);
    }

    public BaseListMaskViewObject(Context context, Object data, ActionDelegateFactory actionDelegateFactory, ViewObjectFactory viewObjectFactory) {
        super(context, data, actionDelegateFactory, viewObjectFactory);
        this.context = context;
        state = STATE_UNKNOW;
    }

    @Override
    public int getLayoutId() {
        return R.layout.vo_list_mask_layout;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder) {
        // Capturing the frame here is what lets later setState calls redraw the mask; before the
        // first bind they only record the state.
        rootView = (FrameLayout) holder.itemView;
        holder.itemView.setOnClickListener(view -> raiseAction(R.id.vo_action_id_click));
        if (mLayoutParams != null) {
            holder.itemView.setLayoutParams(mLayoutParams);
        }
        // Reapplies the stored state to this holder, since setState(int) skips a state equal to
        // the current one.
        setState();
    }

    public void setState(int state) {
        // Setting the current state again does nothing, so the same placeholder is not removed and
        // re-added.
        if (this.state == state) {
            return;
        }
        this.state = state;
        setState();
    }

    public void setState() {
        if (rootView == null) {
            return;
        }
        // Clearing first keeps at most one placeholder in the frame; for the unknown state the
        // frame stays empty.
        rootView.removeAllViews();
        View stateView = null;
        if (state == STATE_EMPTY) {
            stateView = getEmptyView();
        } else if (state == STATE_LOADING) {
            stateView = getLoadingView();
        } else if (state == STATE_ERROR) {
            stateView = getErrorView();
        }
        if (stateView == null) {
            return;
        }
        // A cached placeholder may still sit in a frame from an earlier bind; Android lets a view
        // have only one parent, so it is detached before addView.
        if (stateView.getParent() != null) {
            ViewParent parent = stateView.getParent();
            if (parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(stateView);
            }
        }
        rootView.addView(stateView);
    }

    public void setViewObjectSize(int width, int height) {
        mLayoutParams = new RecyclerView.LayoutParams(width, height);
    }

    protected View getLoadingView() {
        if (loadingView == null) {
            loadingView = View.inflate(context, getLoadingViewResId(), null);
            // Only the loading view gets explicit params, wrapped to its content and centred in
            // the frame.
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.gravity = Gravity.CENTER;
            loadingView.setLayoutParams(lp);
        }
        return loadingView;
    }

    protected View getEmptyView() {
        if (emptyView == null) {
            emptyView = View.inflate(context, getEmptyViewResId(), null);
        }

        return emptyView;
    }

    protected View getErrorView() {
        if (errorView == null) {
            errorView = View.inflate(context, getLoadErrorViewResId(), null);
            // The error layout's tvRefresh child raises the refresh action, so a replacement error
            // layout needs a view with that id.
            errorView.findViewById(R.id.tvRefresh).setOnClickListener(view -> raiseAction(R.id.vo_action_id_refresh));
        }
        return errorView;
    }

    protected int getLoadingViewResId() {
        return R.layout.vo_list_mask_loading;
    }

    protected abstract int getEmptyViewResId();

    protected int getLoadErrorViewResId() {
        return R.layout.vo_list_mask_error;
    }

}
