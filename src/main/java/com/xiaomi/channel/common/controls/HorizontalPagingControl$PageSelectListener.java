/*
 * Callback given the index of the page the pager has just selected.
 */
package com.xiaomi.channel.common.controls;

public interface HorizontalPagingControl$PageSelectListener {
    public void onPageSelected(int page);
}
