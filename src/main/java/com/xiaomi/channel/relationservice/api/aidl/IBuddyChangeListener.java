package com.xiaomi.channel.relationservice.api.aidl;

import android.os.IInterface;

/**
 * A remote listener for buddy changes, as handed to the buddy service. BuddyDao accepts it on
 * register/remove but reports changes through its IBuddyCacheObserver instead, so no callback
 * method is called on it.
 */
public interface IBuddyChangeListener extends IInterface {
}
