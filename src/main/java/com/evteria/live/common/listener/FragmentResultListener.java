package com.evteria.live.common.listener;

import android.os.Bundle;

/**
 * 页面（fragment / activity）把结果交回打开它的一方
 */
public interface FragmentResultListener {
    void onFragmentResult(int requestCode, int resultCode, Bundle data);
}
