/*
 * Builds the final group icon from member bitmaps unless an earlier step already chose an existing
 * icon. A non-empty iconPaths[0] short-circuits to null; otherwise composeBitmap is given the
 * chat_group_avatar_width dimension in pixels and the color_e4e9ea color, and the input bitmaps
 * are recycled afterwards.
 */
package com.evteria.live.communication.group.modules.icon;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.base.app.GlobalData;
import com.evteria.live.communication.R;

import java.util.List;

import rx.functions.Func1;

/**
 * Compose group icon bitmap from member bitmaps
 */
class IconComposeFunc implements Func1<List<Bitmap>, Bitmap> {

    final GroupIconCreator builder;
    final String[] iconPaths;
    final String groupKey;

    IconComposeFunc(GroupIconCreator builder, String[] iconPaths, String groupKey) {
        this.builder = builder;
        this.iconPaths = iconPaths;
        this.groupKey = groupKey;
    }

    @Override
    public Bitmap call(List<Bitmap> bitmaps) {
        return composeIcon(bitmaps);
    }

    public Bitmap composeIcon(List<Bitmap> bitmaps) {
        if (!TextUtils.isEmpty(iconPaths[0])) {
            return null;
        }

        // getDimension returns float pixels and the cast truncates, e.g. 40.5 becomes 40.
        Bitmap groupIcon = builder.composeBitmap(groupKey, bitmaps, (int) GlobalData.getApplication().getResources().getDimension(R.dimen
                .chat_group_avatar_width), GlobalData.getApplication().getResources().getColor(R.color.color_e4e9ea));

        // Recycling happens only after composeBitmap returns, since it reads the inputs; a null
        // list is tolerated.
        if (bitmaps != null) {
            for (Bitmap b : bitmaps) {
                b.recycle();
            }
        }

        return groupIcon;
    }
}
