/*
 * Sets up the base mask for news lists: it fills the list at full width and height, uses the news
 * empty layout, and can show a custom empty tip.
 */
package com.xiaomi.mirec.list_componets.empty_view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.widget.TextView;

import com.xiaomi.mirec.R;
import com.xiaomi.mirec.view.common_recycler_layout.action_delegate_factory.ActionDelegateFactory;
import com.xiaomi.mirec.view.common_recycler_layout.view_object_factory.ViewObjectFactory;

/**
 * 新闻列表的蒙层
 */
public class NewsListMastViewObject extends BaseListMaskViewObject {

    private String mEmptyTipText;

    public NewsListMastViewObject(Context context, ActionDelegateFactory actionDelegateFactory, ViewObjectFactory viewObjectFactory) {
        super(context, actionDelegateFactory, viewObjectFactory);
        setViewObjectSize(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.MATCH_PARENT);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder) {
        super.onBindViewHolder(holder);
        // Null or empty text keeps the layout's default tip. Calling getEmptyView here inflates
        // the empty view even when another state is shown, so the text is already in place when
        // the state switches. Text set after a bind appears at the next bind.
        if (!TextUtils.isEmpty(mEmptyTipText)) {
            TextView tvEmpty = getEmptyView().findViewById(R.id.tvEmpty);
            tvEmpty.setText(mEmptyTipText);
        }
    }

    @Override
    protected int getEmptyViewResId() {
        return R.layout.vo_list_mask_news_list_empty;
    }

    public void setEmptyTipText(String emptyTipText) {
        mEmptyTipText = emptyTipText;
    }
}
