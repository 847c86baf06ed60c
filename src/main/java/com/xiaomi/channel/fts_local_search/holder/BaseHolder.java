/*
 * Generic RecyclerView holder. The constructor calls initView once to find views, and bindModel
 * stores the view model in mViewModel before calling bindView, so subclasses read mViewModel
 * inside bindView.
 */
package com.xiaomi.channel.fts_local_search.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.base.core.ComponentBase;

public abstract class BaseHolder<VM extends ComponentBase> extends RecyclerView.ViewHolder {
    protected final String TAG = getTAG();
    protected VM mViewModel;

    protected String getTAG() {
        return getClass().getSimpleName();
    }

    public BaseHolder(View itemView) {
        super(itemView);
        // initView runs before subclass field initializers. A subclass field with an initializer
        // would overwrite whatever initView assigned to it.
        initView();
    }

    protected abstract void initView();

    protected abstract void bindView();

    public void bindModel(VM viewModel) {
        mViewModel = viewModel;
        bindView();
    }
}
