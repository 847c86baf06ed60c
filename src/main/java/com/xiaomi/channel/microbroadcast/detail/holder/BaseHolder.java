/*
 * Base RecyclerView holder. The constructor calls initView once so subclasses can look up their
 * child views. bindModel stores the model and calls bindView only when that model is non-null, and
 * subclasses read mViewModel from there.
 */
package com.xiaomi.channel.microbroadcast.detail.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.xiaomi.channel.microbroadcast.detail.model.BaseViewModel;

public abstract class BaseHolder<VM extends BaseViewModel> extends RecyclerView.ViewHolder {

    /**
     * Computed while the object is being constructed, through the overridable getTAG; the default
     * is the runtime subclass's simple name.
     */
    protected final String TAG = getTAG();

    public VM mViewModel;
    protected boolean isPart = false;

    public BaseHolder(View itemView) {
        super(itemView);
        // Runs before the subclass's field initializers. A subclass field that is assigned in
        // initView must not also have an initializer, or the initializer would overwrite it.
        initView();
    }

    protected abstract void initView();

    protected abstract void bindView();

    protected String getTAG() {
        return this.getClass().getSimpleName();
    }

    public void bindModel(VM model) {
        mViewModel = model;

        if (mViewModel != null) {
            bindView();
        }
    }

    public void setPartChanged(boolean partChanged) {
        this.isPart = partChanged;
    }

    /**
     * The cast is unchecked, so the caller's target type decides the view type; an id of another
     * view type throws ClassCastException at the assignment.
     */
    protected <V extends View> V $(int resId) {
        return (V) itemView.findViewById(resId);
    }

    protected <V extends View> V $(ViewGroup vg, int resId) {
        return (V) vg.findViewById(resId);
    }
}
