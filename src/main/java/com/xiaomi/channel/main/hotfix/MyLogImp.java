package com.xiaomi.channel.main.hotfix;

import com.base.log.MyLog;
import com.tencent.tinker.lib.util.TinkerLog;

/**
 * Sends Tinker's log lines to the app's own log.
 */
public class MyLogImp implements TinkerLog.TinkerLogImp {

    private static String format(String msg, Object... obj) {
        return (obj == null || obj.length == 0) ? msg : String.format(msg, obj);
    }

    @Override
    public void v(String tag, String msg, Object... obj) {
        MyLog.v(tag, format(msg, obj));
    }

    @Override
    public void i(String tag, String msg, Object... obj) {
        MyLog.i(tag, format(msg, obj));
    }

    @Override
    public void w(String tag, String msg, Object... obj) {
        MyLog.w(tag, format(msg, obj));
    }

    @Override
    public void d(String tag, String msg, Object... obj) {
        MyLog.d(tag, format(msg, obj));
    }

    @Override
    public void e(String tag, String msg, Object... obj) {
        MyLog.e(tag, format(msg, obj));
    }

    @Override
    public void printErrStackTrace(String tag, Throwable tr, String format, Object... obj) {
        MyLog.e(tag, format(format, obj), tr);
    }
}
