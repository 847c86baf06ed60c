/*
 * Shows a news item with a single large cover. All fields, binding and actions come from
 * SingleCoverNewsViewObject; the only difference is the layout resource this class inflates.
 */
package com.xiaomi.mirec.list_componets.news_view;

import android.content.Context;

import com.xiaomi.mirec.R;
import com.xiaomi.mirec.view.common_recycler_layout.action_delegate_factory.ActionDelegateFactory;
import com.xiaomi.mirec.view.common_recycler_layout.view_object_factory.ViewObjectFactory;

public class BigSingleCoverNewsViewObject extends SingleCoverNewsViewObject {

    public BigSingleCoverNewsViewObject(Context context, Object data, ActionDelegateFactory actionDelegateFactory, ViewObjectFactory viewObjectFactory) {
        super(context, data, actionDelegateFactory, viewObjectFactory);
    }

    /**
     * This is the only override, so the views bound here are the ones the parent class looks up in
     * this layout.
     */
    @Override
    public int getLayoutId() {
        return R.layout.vo_news_big_single_cover;
    }
}
