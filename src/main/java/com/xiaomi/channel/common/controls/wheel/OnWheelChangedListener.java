package com.xiaomi.channel.common.controls.wheel;

import com.base.view.WheelView;

/**
 * Told when a {@link WheelView} turns to another item, under the name of the common layer.
 */
public interface OnWheelChangedListener extends WheelView.OnWheelChangedListener {
}
