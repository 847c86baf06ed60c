/*
 * A row for news items without a cover image. NewsVoCreator returns it for style "0", for unknown
 * styles, and when a cover style lacks a usable first image. It only supplies its layout and
 * inherits everything else.
 */
package com.xiaomi.mirec.list_componets.news_view;

import android.content.Context;

import com.xiaomi.mirec.R;
import com.xiaomi.mirec.view.common_recycler_layout.action_delegate_factory.ActionDelegateFactory;
import com.xiaomi.mirec.view.common_recycler_layout.view_object_factory.ViewObjectFactory;

/**
 * @brief 没有封面图的新闻样式
 */
public class NoCoverNewsViewObject extends NewsViewObject<NewsViewObject.ViewHolder> {
    public NoCoverNewsViewObject(Context context, Object object, ActionDelegateFactory actionDelegateFactory, ViewObjectFactory viewObjectFactory) {
        super(context, object, actionDelegateFactory, viewObjectFactory);
    }

    @Override
    public int getLayoutId() {
        return R.layout.vo_news_no_cover;
    }
}
