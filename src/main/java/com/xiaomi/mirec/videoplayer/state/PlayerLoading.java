/*
 * Loading overlay with no behaviour beyond inflating its own layout.
 */
package com.xiaomi.mirec.videoplayer.state;

import com.xiaomi.mirec.videoplayer.R;

/**
 * 播放链接加载时的view
 */
public class PlayerLoading extends PlayerStatusViewBase {
    @Override
    public int getLayoutId() {
        return R.layout.player_loading;
    }
}
