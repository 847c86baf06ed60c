package com.xiaomi.channel.common.controls.wheel;

import com.base.view.WheelView;

/**
 * The content of a {@link WheelView}, under the name of the common layer.
 */
public interface WheelAdapter extends WheelView.WheelAdapter {
}
