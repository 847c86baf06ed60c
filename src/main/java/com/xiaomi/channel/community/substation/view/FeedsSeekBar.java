package com.xiaomi.channel.community.substation.view;

import android.content.Context;

import com.xiaomi.channel.video.VideoPlayBaseSeekBar;

/**
 * 信息流里视频的进度条：不带全屏键
 */
public class FeedsSeekBar extends VideoPlayBaseSeekBar {
    public FeedsSeekBar(Context context) {
        super(context);
        showOrHideFullScreenBtn(false);
    }
}
