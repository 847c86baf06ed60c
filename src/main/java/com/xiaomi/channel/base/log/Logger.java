package com.xiaomi.channel.base.log;

import com.base.log.MyLog;

/**
 * The older versions' logger: the same logger as {@link MyLog}, under the name its callers import.
 */
public class Logger extends MyLog {
}
