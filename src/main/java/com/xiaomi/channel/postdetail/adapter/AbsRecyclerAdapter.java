/*
 * Base RecyclerView adapter that shows a single placeholder row when the subclass reports no data,
 * and otherwise forwards to the subclass hooks. getItemCount recomputes mIsEmpty on every call,
 * and the create, bind and view-type overrides read that flag, so they depend on RecyclerView
 * asking for the count before it lays out rows.
 */
package com.xiaomi.channel.postdetail.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.xiaomi.channel.postdetail.holder.AbsViewHolder;

/**
 * 封装了recycler的通用adapter，如果表为空则显示其它Ui
 */

public abstract class AbsRecyclerAdapter extends RecyclerView.Adapter<AbsViewHolder> {
    protected final String TAG = getTAG();
    //mark:有的时候分页之后会本来有数据，之前清空显示的空页面恢复显示数据时必须刷新该标识
    private boolean mIsEmpty = false;
    /**
     * Placeholder view type; a subclass's own types must differ from 65535.
     */
    private final static int TYPE_EMPTY = 65535;

    protected String getTAG() {
        return getClass().getSimpleName();
    }

    @Override
    public AbsViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        if (mIsEmpty) {
            if (viewType == TYPE_EMPTY) {
                return onCreateEmptyHolder(parent);
            }
            // In empty mode, any view type other than the placeholder gets a null holder.
            return null;
        } else {
            return onCreateHolder(parent, viewType);
        }
    }

    protected abstract AbsViewHolder onCreateEmptyHolder(ViewGroup parent);

    protected abstract AbsViewHolder onCreateHolder(ViewGroup parent, int viewType);

    @Override
    public void onBindViewHolder(final AbsViewHolder holder, int position) {
        if (mIsEmpty) {
            onBindEmptyHolder(holder, position);
        } else {
            onBindHolder(holder, position);
        }
    }

    protected abstract void onBindEmptyHolder(AbsViewHolder holder, int position);

    protected abstract void onBindHolder(AbsViewHolder holder, int position);

    @Override
    public int getItemViewType(int position) {
        if (mIsEmpty) {
            return TYPE_EMPTY;
        }
        return getItemType(position);
    }

    protected abstract int getItemType(int position);

    /**
     * Overridable; by default the list counts as empty only when getDataCount returns 0.
     */
    protected boolean isEmpty() {
        return getDataCount() == 0;
    }

    protected abstract int getDataCount();

    @Override
    public int getItemCount() {
        // Has a side effect: it refreshes the flag that every other override reads. An empty list
        // therefore reports 1 row, the placeholder.
        mIsEmpty = isEmpty();
        return mIsEmpty ? 1 : getDataCount();
    }
}
