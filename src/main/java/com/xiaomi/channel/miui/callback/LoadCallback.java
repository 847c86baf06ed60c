package com.xiaomi.channel.miui.callback;

import com.xiaomi.channel.miui.utils.LoadStatus;

/**
 * Told how a background load of the profile screen went (started, completed, failed); the
 * loaders that take a LoadStatus take it too.
 */
public interface LoadCallback extends LoadStatus {
}
