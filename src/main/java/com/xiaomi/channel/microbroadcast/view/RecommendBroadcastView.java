/*
 * Reuses MomentsView and changes only the show mode it reports: mode 6 stays 6, and every other
 * value of mShowMode is reported as 1.
 */
package com.xiaomi.channel.microbroadcast.view;

import android.content.Context;
import android.util.AttributeSet;

import com.xiaomi.channel.microbroadcast.moments.MomentsView;

public class RecommendBroadcastView extends MomentsView {

    public RecommendBroadcastView(Context context) {
        super(context);
    }

    public RecommendBroadcastView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected int getShowMode() {
        if (mShowMode == 6) {
            return 6;
        }
        return 1;
    }
}
