/*
 * Cover editing contract: the presenter loads frames from a video path, and the view receives each
 * one as PictureItemData.
 */
package com.xiaomi.channel.releasepost.contact;

import com.xiaomi.channel.releasepost.model.PictureItemData;

public class EditorCoverContact {

    public interface Iview {
        void onFirstFrameData(PictureItemData path);

        void onFrameDataSync(PictureItemData path);
    }

    public interface Ipresenter {
        void loadFirstFrameData(String path, long duration);

        void loadFrameDatas(String path, int frameCount);
    }

}
