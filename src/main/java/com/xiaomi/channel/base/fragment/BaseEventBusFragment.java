/*
 * Base fragment that registers itself with the default EventBus in onCreate and unregisters in
 * destroy, so subclasses only need to add @Subscribe methods.
 */
package com.xiaomi.channel.base.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.base.log.MyLog;
import com.evteria.live.common.listener.BusEventListener;
import com.xiaomi.channel.eventbus.EventClass;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 用EventBus想通讯的Fragment可继续该基类
 */
public abstract class BaseEventBusFragment extends MyRxFragment implements BusEventListener {

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        MyLog.infoWithTag(TAG, "onCreate : register eventbus");
        super.onCreate(savedInstanceState);
        // EventBus throws when an object is registered twice, hence the check.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void destroy() {
        MyLog.infoWithTag(TAG, "destroy : unregister eventbus");
        super.destroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void onEvent(EventClass.NullEvent nullEvent) {

    }
}
