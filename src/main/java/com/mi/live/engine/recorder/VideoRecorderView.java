/*
 * View subclass whose protected constructor hands a null Context and a null Point to
 * VideoStreamsView.
 */
package com.mi.live.engine.recorder;

import android.content.Context;
import android.graphics.Point;

import com.xiaomi.rendermanager.videoRender.VideoStreamsView;

public class VideoRecorderView extends VideoStreamsView {

    protected VideoRecorderView() {
        super((Context) null, (Point) null);
    }
}
