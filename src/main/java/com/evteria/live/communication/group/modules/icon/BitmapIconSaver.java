/*
 * Rx map step in the async icon chain that turns a composed bitmap into a file path. If an earlier
 * step already put a path in iconPath[0], that path is returned. Otherwise the bitmap is written
 * as a JPEG to a path built from the group id and the task's timestamp, then recycled.
 */
package com.evteria.live.communication.group.modules.icon;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.base.log.MyLog;
import com.evteria.live.image.BitmapUtils4;

import rx.functions.Func1;

 class BitmapIconSaver implements Func1 {

    final GroupIconCreator creator;
    /**
     * The same one-element array is given to the earlier map steps in startCreateIconTask, which
     * lets a value pass between steps.
     */
    final String[] iconPath;
    final long groupId;
    final long timestamp;
    final String logTag;
    BitmapIconSaver(GroupIconCreator creator, String iconPath[], long groupId, long timestamp, String logTag) {
        super();
        this.creator = creator;
        this.iconPath = iconPath;
        this.groupId = groupId;
        this.timestamp = timestamp;
        this.logTag = logTag;
    }

    /**
     * A null bitmap yields null, which GroupIconSaver then treats as an empty path and stops.
     */
    public String call(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        String groupIconCachePath;
        if (!TextUtils.isEmpty(iconPath[0])) {
            groupIconCachePath = iconPath[0];
        } else {
            groupIconCachePath = creator.getGroupIconPath(groupId, timestamp);
            MyLog.infoWithTag(logTag, "groupIconCachePath=" + groupIconCachePath);
            if (bitmap != null) {
                BitmapUtils4.saveJpeg(bitmap, groupIconCachePath);
                bitmap.recycle();
            }
        }

        return groupIconCachePath;
    }

    /**
     * Raw Func1 entry point; it casts the input and delegates, so the upstream step must emit a
     * Bitmap.
     */
    @Override
    public Object call(Object obj) {
        return call((Bitmap) obj);
    }

}
