/*
 * Installs a process-wide default uncaught-exception handler and reports crashes to a server as a
 * form POST with the stack trace, device data and app version. registerExceptionHandler must run
 * first: it sets initialized, and until then handlerException returns at once without reporting.
 * The context it stores is what handlerException uses for the uuid, the preference dump, the
 * version code and the HTTP call. On debug, RC or test builds, an out-of-memory error anywhere in
 * the cause chain also writes a heap dump to external storage. sendMessageAsync runs the same
 * report on a new thread.
 */
package com.xiaomi.channel.webservice;

import android.content.Context;
import android.os.Build;
import android.os.Debug;
import android.os.Environment;
import android.text.TextUtils;

import com.xiaomi.channel.common.CommonApplication;
import com.xiaomi.channel.common.account.XiaoMiJID;
import com.xiaomi.channel.common.network.HttpV2PostProcessorMilink;
import com.xiaomi.channel.common.network.XMConstants;
import com.xiaomi.channel.common.utils.CommonUtils;
import com.base.utils.channel.MLBuildSettings;
import com.base.preference.PreferenceUtils;
import com.base.log.MyLog;
import com.xiaomi.network.HttpHelper;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/*
 * 捕获程序运行时出现的异常
 * 异常信息发送给服务器
 */
public class XMExceptionHandler {

    protected static final String LOG_TAG = "common/ExceptionHandler";

    /**
     * Set on every registration call, even when the existing handler is kept.
     */
    private static boolean initialized = false;

    public final static int UNCAUGHT_EXCEPTION = 0;

    public final static int CAUGHT_EXCEPTION = 1;

    public final static String DUMP_FILE = Environment.getExternalStorageDirectory()
            + "/miliao/logs/dump.hprof";

    /**
     * Assigned only when a new default handler is installed.
     */
    private static Context mContext;

    public static void registerExceptionHandler(final Context context, boolean override) {
        initialized = true;

        Thread.UncaughtExceptionHandler originalHandler = Thread.getDefaultUncaughtExceptionHandler();
        // Installs a new handler when none exists, when the current one is not a
        // DefaultExceptionHandler, or when override is true.
        if (originalHandler == null || !(originalHandler instanceof DefaultExceptionHandler)
                || override) {

            Thread.UncaughtExceptionHandler originalRunnable = new Thread.UncaughtExceptionHandler() {

                @Override
                public void uncaughtException(Thread thread, Throwable ex) {
                    MyLog.e("originalHandler uncaughtException");
                }
            };
            // With override true, null is passed instead of the fallback handler that only logs.
            Thread.UncaughtExceptionHandler uncaughtEx = new DefaultExceptionHandler(
                    override ? null : originalRunnable);
            Thread.setDefaultUncaughtExceptionHandler(uncaughtEx);
            mContext = context;
        }
    }

    public static void handlerException(Thread thread, Throwable ex) {
        handlerException(thread, ex, UNCAUGHT_EXCEPTION, null);
    }

    public static void handlerException(Thread thread, Throwable ex, int type, String threadName) {
        if (!initialized) {
            // 还没有注册
            return;
        }
        if (ex == null) {
            throw new IllegalArgumentException("the throwable is null.");
        }
        // Exceptions with no stack frames are dropped, because the report below reads frame 0.
        if (ex.getStackTrace() == null) {
            return;
        }
        if (ex.getStackTrace().length == 0) {
            return;
        }
        StringWriter result = new StringWriter();
        PrintWriter printWriter = new PrintWriter(result);
        // printStackTrace also writes the cause chain, so causes are included in the logged and
        // reported text.
        ex.printStackTrace(printWriter);
        String callstack = result.toString();
        MyLog.e("fatal exception: " + callstack);
        final String uuid = XiaoMiJID.getInstance(mContext).getUUID();
        PreferenceUtils.dumpDefaultPreference(mContext);
        if (MLBuildSettings.IsDebugBuild || MLBuildSettings.IsRCBuild
                || MLBuildSettings.IsTestBuild) {
            // 非正式版本 dump
            dumpOOM(ex);
        }
        // 通报服务器有crash发生
        String url = String.format(XMConstants.AUTO_LOG_SEND, uuid);
        ArrayList<NameValuePair> parameters = new ArrayList<NameValuePair>();
        // The full trace has already been logged above; only the upload is cut. For example, a
        // 7200-character trace sends its first 5000 characters.
        if (callstack.length() > 5000) {
            // 截取前面5000个字符
            callstack = callstack.substring(0, 5000);
        }
        parameters.add(new BasicNameValuePair("uuid", uuid));
        parameters.add(new BasicNameValuePair("deviceId", ""));
        parameters.add(new BasicNameValuePair("content", callstack));
        parameters.add(new BasicNameValuePair("appid", "1"));
        parameters.add(new BasicNameValuePair("os", "1"));
        parameters.add(new BasicNameValuePair("packageName", "com.xiaomi.channel.android"));
        // Class and method come from the top frame, where the throwable was created.
        parameters.add(new BasicNameValuePair("exception", ex.getStackTrace()[0].getClassName()));
        parameters
                .add(new BasicNameValuePair("exception_method", ex.getStackTrace()[0]
                        .getMethodName()));
        parameters.add(new BasicNameValuePair("osVersion", String.valueOf(Build.VERSION.SDK_INT)));
        parameters.add(new BasicNameValuePair("model", TextUtils.isEmpty(Build.MODEL) ? ""
                : Build.MODEL));

        String channel = CommonApplication.getChannel();
        parameters.add(new BasicNameValuePair("channel", channel));
        // For example, channel "abc" and version code 123 give "a-abc-123-x1".
        parameters.add(new BasicNameValuePair("miVersion", String.format("a-%s-%d-x%d", channel,
                CommonUtils.getCurrentVersionCode(mContext), 1)));
        parameters.add(new BasicNameValuePair("logFile", ""));
        parameters.add(new BasicNameValuePair("meta", ""));

        // Blocks the calling thread until the request finishes; the reply is only logged.
        String ret = HttpHelper.httpRequest(mContext, url, parameters,
                new HttpV2PostProcessorMilink(), true);
        MyLog.v("崩溃报告，返回" + ret);
    }

    /**
     * Writes a dump only for out-of-memory errors. A failed dump is logged and swallowed, so the
     * crash report still goes out.
     */
    public static void dumpOOM(final Throwable ex) {
        // 遇到OOM时生成一个hprof文件，可用adb pull取出，
        // 再用hprof-conv转换后导入dump分析工具
        if (isOOM(ex)) {
            try {
                Debug.dumpHprofData(DUMP_FILE);
            } catch (Exception e) {
                MyLog.e(e);
            }
        }
    }

    /**
     * Recurses through getCause until it finds an OutOfMemoryError or runs out of causes, e.g. a
     * RuntimeException wrapping an OutOfMemoryError gives true.
     */
    public static boolean isOOM(final Throwable ex) {
        if (ex instanceof OutOfMemoryError) {
            return true;
        }
        Throwable cause = ex.getCause();
        if (cause != null) {
            return isOOM(cause);
        } else {
            return false;
        }
    }

    /**
     * Runs the report on a fresh thread so the caller is not held up by the network request.
     */
    public static void sendMessageAsync(final Thread thread, final Throwable ex, final int type,
            final String threadName) {
        new Thread(new Runnable() {

            @Override
            public void run() {
                handlerException(thread, ex, type, threadName);
            }
        }).start();
    }

}
