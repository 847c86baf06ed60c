package com.base.p;

import com.base.utils.ClickUtils;

/**
 * The click throttle of {@link ClickUtils}, under the name some callers use.
 */
public class ClickFilter extends ClickUtils {
}
