/*
 * Base for the list view holders. The constructor calls initView, so subclasses find their views
 * before any bind. bindModel stores the item and then calls bindView. Because initView runs inside
 * the base constructor, fields that a subclass sets in its own constructor or field initializers
 * are still unset while initView runs.
 */
package com.xiaomi.channel.postdetail.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

/**
 * 基础Holder（适用多种缓存列表）
 * <p>
 * 注:新增Holder需要继承自该类
 *
 */
public abstract class AbsViewHolder<Obj> extends RecyclerView.ViewHolder {

    /**
     * getTAG runs during construction, so an override must not rely on subclass fields.
     */
    protected final String TAG = getTAG();

    protected int mPosition;  //position

    public Obj mItem;  //数据

    public AbsViewHolder(View itemView) {
        super(itemView);
        initView();
    }

    protected String getTAG() {
        return getClass().getSimpleName();
    }

    /**
     * 初始化控件
     *
     */
    protected abstract void initView();

    /**
     * bindView runs without touching mItem, so any earlier item stays in place.
     */
    public void bindNull() {
        bindView();
    }

    public void bindModel(Obj model) {
        this.mItem = model;
        bindView();
    }

    public void bindModel(Obj model, int position) {
        bindModel(model);
    }

    protected abstract void bindView();

    /**
     * Unchecked cast: the caller's target type decides V, and a mismatch fails with
     * ClassCastException at the assignment.
     */
    protected <V extends View> V $(int id) {
        return (V) itemView.findViewById(id);
    }

    protected <V extends View> V $(ViewGroup parent, int id) {
        return (V) parent.findViewById(id);
    }

    public void setListener() {

    }

    public <AVH extends AbsViewHolder> AVH get() {
        return (AVH) this;
    }

}
