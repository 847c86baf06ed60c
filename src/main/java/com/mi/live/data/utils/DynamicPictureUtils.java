package com.mi.live.data.utils;

import com.mi.live.data.util.TimeFormatter;

/**
 * 动态里的视频时长等格式化，同 {@link TimeFormatter}
 */
public class DynamicPictureUtils extends TimeFormatter {
}
