/*
 * Builds a RelatedTitleViewObject from a pair: the first value is the title, and the second says
 * whether to show the divider.
 */
package com.xiaomi.mirec.list_componets.releated_title_view;

import android.content.Context;
import android.support.v4.util.Pair;

import com.xiaomi.mirec.view.common_recycler_layout.action_delegate_factory.ActionDelegateFactory;
import com.xiaomi.mirec.view.common_recycler_layout.view_object_factory.ViewObjectFactory;

public class RelatedTitleVoCreator {
    public static RelatedTitleViewObject createViewObject(Pair<String, Boolean> data, Context context, ActionDelegateFactory actionDelegateFactory, ViewObjectFactory voFactory){
        RelatedTitleViewObject vo = new RelatedTitleViewObject(context, data, actionDelegateFactory, voFactory);
        vo.setTitle(data.first);
        // data.second is unboxed into a boolean, so a pair with a null second value throws here. A
        // null first value only hides the title.
        vo.setShowDiv(data.second);
        return vo;
    }
}
