/*
 * Static factory that wraps a gap height in a VideoTopMarginViewObject, using the same argument
 * order as VideoVoCreator.
 */
package com.xiaomi.mirec.list_componets.video_detail;

import android.content.Context;

import com.xiaomi.mirec.view.common_recycler_layout.action_delegate_factory.ActionDelegateFactory;
import com.xiaomi.mirec.view.common_recycler_layout.view_object.ViewObject;
import com.xiaomi.mirec.view.common_recycler_layout.view_object_factory.ViewObjectFactory;

public class VideoTopMarginVoCreator {

    /**
     * The Integer is passed through unchanged as both the row data and its height.
     */
    public static ViewObject createViewObject(Integer data, Context context,
                                              ActionDelegateFactory actionDelegateFactory,
                                              ViewObjectFactory viewObjectFactory) {
        return new VideoTopMarginViewObject (context, data, actionDelegateFactory, viewObjectFactory);
    }
}
