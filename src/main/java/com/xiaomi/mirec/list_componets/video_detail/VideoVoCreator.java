/*
 * Static factory that turns a VideoItem into the VideoViewObject that shows it. The typed
 * parameter limits callers to video items, while the view object stores the data as a plain
 * Object.
 */
package com.xiaomi.mirec.list_componets.video_detail;

import android.content.Context;

import com.xiaomi.mirec.model.VideoItem;
import com.xiaomi.mirec.view.common_recycler_layout.action_delegate_factory.ActionDelegateFactory;
import com.xiaomi.mirec.view.common_recycler_layout.view_object.ViewObject;
import com.xiaomi.mirec.view.common_recycler_layout.view_object_factory.ViewObjectFactory;

public class VideoVoCreator {
    public static ViewObject createViewObject(VideoItem data, Context context,
                                              ActionDelegateFactory actionDelegateFactory,
                                              ViewObjectFactory viewObjectFactory) {
        return new VideoViewObject(context, data, actionDelegateFactory, viewObjectFactory);
    }
}
