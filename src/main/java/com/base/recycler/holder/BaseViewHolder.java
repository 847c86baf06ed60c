package com.base.recycler.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.base.scheme.SchemeJumper;

/**
 * 列表项的基类: 构造时调用 initView 找控件, bindModel 存下数据后调用 bindView 显示.
 * Subclass fields with initializers are not yet assigned when initView runs.
 */
public abstract class BaseViewHolder<VM> extends RecyclerView.ViewHolder {

    public final String TAG = getClass().getSimpleName();

    public VM mViewModel;
    public int mPosition;
    /**
     * Opens the pages the item links to.
     */
    public SchemeJumper mJumpListener;

    public BaseViewHolder(View itemView) {
        super(itemView);
        initView();
    }

    protected abstract void initView();

    protected abstract void bindView();

    /**
     * Position and model are stored before bindView, which reads mViewModel.
     */
    public void bindModel(VM model, int position) {
        this.mPosition = position;
        this.mViewModel = model;
        bindView();
    }

    /**
     * Stores the model (position unchanged) and shows it.
     */
    public void bindModel(VM model) {
        bindModel(model, mPosition);
    }

    public VM getViewModel() {
        return mViewModel;
    }

    @SuppressWarnings("unchecked")
    public <E extends View> E getView(int id) {
        return (E) itemView.findViewById(id);
    }
}
