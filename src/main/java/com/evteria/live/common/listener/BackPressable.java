package com.evteria.live.common.listener;

/**
 * 能处理返回键的页面；返回 true 表示已处理
 */
public interface BackPressable {
    boolean onBackPressed();
}
