package com.evteria.live.common.listener;

/**
 * 接收页面结果的一方，同 {@link FragmentResultListener}
 */
public interface FragmentDataListener extends FragmentResultListener {
}
