package com.evteria.live.common;

/**
 * 同 {@link BaseFragment3}
 */
public abstract class BaseFragment extends BaseFragment3 {
}
