/*
 * Creates a NewsTagViewObject whose data is the NewsTagModel and whose tag list is the model's
 * list, fetched once here.
 */
package com.xiaomi.mirec.list_componets.news_tags_view;

import android.content.Context;

import com.xiaomi.mirec.model.NewsTagModel;
import com.xiaomi.mirec.view.common_recycler_layout.action_delegate_factory.ActionDelegateFactory;
import com.xiaomi.mirec.view.common_recycler_layout.view_object_factory.ViewObjectFactory;

public class NewsTagVoCreator {
    public static NewsTagViewObject createViewObject(NewsTagModel newsTagModel,
                                                        Context context,
                                                        ActionDelegateFactory actionDelegateFactory,
                                                        ViewObjectFactory viewObjectFactory) {
        NewsTagViewObject newsTagViewObject = new NewsTagViewObject(context, newsTagModel, actionDelegateFactory, viewObjectFactory);
        // setTagList keeps the list reference, so a bind shows whatever that list holds at the
        // time; a null or empty list makes the bind show no tags.
        newsTagViewObject.setTagList(newsTagModel.getTagList());
        return newsTagViewObject;
    }
}
