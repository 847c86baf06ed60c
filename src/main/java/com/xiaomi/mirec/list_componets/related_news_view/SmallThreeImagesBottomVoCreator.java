/*
 * Builds a SmallThreeImagesBottomViewObject from a news item, copying its title and source and
 * spreading the first three image URLs over the three image slots.
 */
package com.xiaomi.mirec.list_componets.related_news_view;

import android.content.Context;

import com.xiaomi.mirec.model.NormalNewsItem;
import com.xiaomi.mirec.view.common_recycler_layout.action_delegate_factory.ActionDelegateFactory;
import com.xiaomi.mirec.view.common_recycler_layout.view_object.ViewObject;
import com.xiaomi.mirec.view.common_recycler_layout.view_object_factory.ViewObjectFactory;

import java.util.List;

public class SmallThreeImagesBottomVoCreator {
    public static ViewObject createViewObject(NormalNewsItem item, Context context, ActionDelegateFactory actionDelegateFactory, ViewObjectFactory voFactory){
        SmallThreeImagesBottomViewObject vo = new SmallThreeImagesBottomViewObject(context, item, actionDelegateFactory, voFactory);
        vo.setTitle(item.getTitle());
        vo.setSource(item.getSource());

        List<String> images = item.getImages();
        // Each slot is filled only if the list is long enough. For example, two images fill slots
        // one and two and leave the third URL null. Images after the third are ignored, and a null
        // list would throw.
        if(images.size() > 0){
            vo.setAlbum1Url(images.get(0));
        }
        if(images.size() > 1){
            vo.setAlbum2Url(images.get(1));
        }
        if(images.size() > 2){
            vo.setAlbum3Url(images.get(2));
        }
        return vo;
    }
}
