/*
 * Builds a SmallRightImageViewObject from a news item, copying its title, its source and its first
 * image URL.
 */
package com.xiaomi.mirec.list_componets.related_news_view;

import android.content.Context;

import com.xiaomi.mirec.model.NormalNewsItem;
import com.xiaomi.mirec.view.common_recycler_layout.action_delegate_factory.ActionDelegateFactory;
import com.xiaomi.mirec.view.common_recycler_layout.view_object.ViewObject;
import com.xiaomi.mirec.view.common_recycler_layout.view_object_factory.ViewObjectFactory;

import java.util.List;

public class SmallRightImageVoCreator {
    public static ViewObject createViewObject(NormalNewsItem item, Context context, ActionDelegateFactory actionDelegateFactory, ViewObjectFactory voFactory){
        SmallRightImageViewObject vo = new SmallRightImageViewObject(context, item, actionDelegateFactory, voFactory);
        vo.setTitle(item.getTitle());
        vo.setSource(item.getSource());
        List<String> images = item.getImages();
        // With an empty image list, albumUrl stays null and the row is bound with a null URL. Only
        // the first of several images is used. A null list from getImages would throw here.
        if(images.size() > 0){
            vo.setAlbumUrl(images.get(0));
        }
        return vo;
    }
}
