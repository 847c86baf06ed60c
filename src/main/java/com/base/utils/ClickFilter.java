package com.base.utils;

/**
 * The click throttle of {@link ClickUtils}, under the name some callers use.
 */
public class ClickFilter extends ClickUtils {
}
