package com.evteria.live.common.fragment;

/**
 * 能处理返回键的 fragment；返回 true 表示已处理
 */
public interface BackPressHandler {
    boolean onBackPressed();
}
