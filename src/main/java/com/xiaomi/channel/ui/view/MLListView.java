/*
 * Composite view that inflates ml_list_view into itself and wraps a ListView, a loading area and
 * an empty area. Callers reach the list through getListView or the delegating addHeaderView and
 * setAdapter. The show and hide methods only toggle visibility, and showEmpty also sets the
 * message text, the button text and the button's click listener.
 */
package com.xiaomi.channel.ui.view;

import android.content.Context;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.xiaomi.channel.R;

public class MLListView extends RelativeLayout {
    private View mRootView;
    private ListView mList;
    private View mLoading;
    private View mEmpty;
    private TextView mEmptyMsg;
    private TextView mEmptyBtn;

    public MLListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // With this view as root the layout is attached to it and the root is returned, so the
        // lookups below search this view's own children.
        mRootView = inflate(context, R.layout.ml_list_view, this);
        mList = (ListView) mRootView.findViewById(R.id.list);
        mLoading = mRootView.findViewById(R.id.loading_area);
        mEmpty = mRootView.findViewById(R.id.empty);
        mEmptyMsg = (TextView) mEmpty.findViewById(R.id.empty_msg);
        mEmptyBtn = (TextView) mEmpty.findViewById(R.id.operation_btn);
    }

    public void addHeaderView(View v) {
        mList.addHeaderView(v);
    }

    public void setAdapter(BaseAdapter adapter) {
        mList.setAdapter(adapter);
    }

    public ListView getListView() {
        return mList;
    }

    public void showLoading() {
        mLoading.setVisibility(View.VISIBLE);
    }

    public void hideLoading() {
        mLoading.setVisibility(View.GONE);
    }

    /**
     * Both ids must be string resources; each call replaces the button's previous click listener.
     */
    public void showEmpty(int msgResId, int btnResId, OnClickListener l) {
        mEmpty.setVisibility(View.VISIBLE);
        mEmptyMsg.setText(msgResId);
        mEmptyBtn.setText(btnResId);
        mEmptyBtn.setOnClickListener(l);
    }

    public void hideEmpty() {
        mEmpty.setVisibility(View.GONE);
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        return super.onSaveInstanceState();
    }
}
