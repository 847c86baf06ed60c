/*
 * Turns a news item that is an ad into one of three ad view objects, choosing the kind from the
 * item's own type checks. createViewObject only forwards to createAdVo. That method tests single
 * cover, then big single cover, then three covers, and builds the first match. An item that
 * matches none of them yields null, so callers must expect a null view object.
 */
package com.xiaomi.mirec.list_componets.related_news_view;

import android.content.Context;

import com.xiaomi.mirec.list_componets.ad_view.AdViewObject;
import com.xiaomi.mirec.list_componets.ad_view.BigSingleCoverAdViewObject;
import com.xiaomi.mirec.list_componets.ad_view.SingleCoverAdViewObject;
import com.xiaomi.mirec.list_componets.ad_view.ThreeCoverAdViewObject;
import com.xiaomi.mirec.model.NormalNewsItem;
import com.xiaomi.mirec.view.common_recycler_layout.action_delegate_factory.ActionDelegateFactory;
import com.xiaomi.mirec.view.common_recycler_layout.view_object.ViewObject;
import com.xiaomi.mirec.view.common_recycler_layout.view_object_factory.ViewObjectFactory;

public class SmallAdsVoCreator {
    public static ViewObject createViewObject(NormalNewsItem item, Context context, ActionDelegateFactory actionDelegateFactory, ViewObjectFactory voFactory){
        return createAdVo(item, context, actionDelegateFactory, voFactory);
    }

    /**
     * The order of the checks decides the result when an item reports more than one ad type. Each
     * of the three constructors gets the same context, item and factories, plus true as the last
     * argument.
     */
    public static AdViewObject createAdVo(NormalNewsItem item, Context context, ActionDelegateFactory actionDelegateFactory, ViewObjectFactory voFactory){
        AdViewObject vo;
        if(item.isSingleCoverAd()){
            vo = new SingleCoverAdViewObject(context, item, actionDelegateFactory, voFactory, true);
        }else if(item.isBigSingleCoverAd()){
            vo = new BigSingleCoverAdViewObject(context, item,actionDelegateFactory, voFactory, true);
        }else if(item.isThreeCoverAd()){
            vo = new ThreeCoverAdViewObject(context, item, actionDelegateFactory, voFactory, true);
        }else{
            return null;
        }
        return vo;
    }
}
