package com.evteria.live.common.listener;

/**
 * 栈顶 fragment 处理返回键；返回 true 表示拦截
 */
public interface FragmentBackPressListener {
    boolean onBackPressed();
}
