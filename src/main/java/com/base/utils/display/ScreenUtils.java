package com.base.utils.display;

/**
 * The same screen helpers as {@link ScreenUtils2}, under the name some callers use.
 */
public class ScreenUtils extends ScreenUtils2 {
}
