/*
 * Builds a NewsFeedbackViewObject around a NewsFeedBackModel, which becomes its data.
 */
package com.xiaomi.mirec.list_componets.news_feedback_view;

import android.content.Context;

import com.xiaomi.mirec.model.NewsFeedBackModel;
import com.xiaomi.mirec.view.common_recycler_layout.action_delegate_factory.ActionDelegateFactory;
import com.xiaomi.mirec.view.common_recycler_layout.view_object_factory.ViewObjectFactory;

public class NewsFeedbackVoCreator {
    public static NewsFeedbackViewObject createViewObject(NewsFeedBackModel newsFeedBackModel,
                                                          Context context,
                                                          ActionDelegateFactory actionDelegateFactory,
                                                          ViewObjectFactory viewObjectFactory) {
        NewsFeedbackViewObject feedbackViewObject = new NewsFeedbackViewObject(context, newsFeedBackModel, actionDelegateFactory, viewObjectFactory);
        // Seeds the inherited like count and liked flag from the model so they hold values before
        // the first bind; onBindViewHolder reads the same two values from the model again.
        feedbackViewObject.setLikeCount(newsFeedBackModel.getLikeCount());
        feedbackViewObject.setLiked(newsFeedBackModel.isSelfLike());
        return feedbackViewObject;
    }
}
