package com.xiaomi.channel.common;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.support.multidex.MultiDexApplication;

import com.base.app.GlobalData;
import com.base.utils.channel.MLBuildSettings;
import com.xiaomi.channel.common.network.XMConstants;
import com.xiaomi.channel.common.utils.VoipUtils;
import com.base.preference.PreferenceUtils;
import com.base.log.MyLog;
import com.xiaomi.channel.commonutils.misc.SerializedAsyncTaskProcessor;

import java.util.concurrent.Executor;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public abstract class CommonApplication extends MultiDexApplication {
    
    public static final String KEY_LOCAL_SERVER_TIME_OFFSET = "local_server_offset";
    public static final int ASYNC_EXECUTOR_LEVEL_URGENT = 0;
    public static final int ASYNC_EXECUTOR_LEVEL_LOCAL_IO = 1;
    public static final int ASYNC_EXECUTOR_LEVEL_NETWORK = 2;
    public static final int ASYNC_EXECUTOR_LEVEL_IMAGEWORKER = 3; 
    /**
     * estimated local server time - local system time
     */
    public static long LOCAL_SERVER_TIME_OFFSET = 0;
    protected static Handler sGlobalHandler;
    private static ThreadPoolExecutor sImageWorkerThreadPool;
    public static final int CPU_COUNT = Runtime.getRuntime().availableProcessors();
    final int QUEUE_SIZE = 10;
    public static boolean sHasShowUserProtocal = false;
    /**
     * Starting value for request codes; each getRequestCode call returns it and then adds one
     * under the lock.
     */
    private static int REQUEST_CODE_FIRST = 11001;
    private static Object lock = new Object();

    /**
     * The release channel of this build.
     */
    public static String getChannel() {
        return MLBuildSettings.ReleaseChannel;
    }
    public static int getAppId() {
        return 0;
    }
    /** The external account type that counts as the user's linked account. */
    public String getExternalIdType() {
        return getSinaBindType();
    }

    public static String getSinaBindType() {
        return "SINA_WEIBO";
    }
    public static String getSinaOpenKey() {
        return XMConstants.SINA_WEIBO_API_KEY;
    }

    public static String getSinaOpenSecret() {
        return null;
    }

    /**
     * The id this install sends as its client id ("cid", and inside the "v" parameter): the
     * device id, or the Android id where the device id can't be read.
     */
    public static String getClientId() {
        return com.base.utils.DeviceIdHelper.getDeviceId2();
    }

    /**
     * The version code of a loaded plug-in package; the program runs as one package with no plug-in,
     * so 0 (callers then send the app's own version code).
     */
    public static int getPluginVersionCode() {
        return 0;
    }

    protected VoipUtils mVoipUtils = null;

    public static Executor getExecutorByLevel(int level) {
        // Every level except IMAGEWORKER shares ThreadPool's executor.
        return level == ASYNC_EXECUTOR_LEVEL_IMAGEWORKER ? imageWorkerThreadPool() : ThreadPool.getThreadPoolExecutor();
    }

    public static void execute(Runnable runnable, int level) {
        if (level == ASYNC_EXECUTOR_LEVEL_IMAGEWORKER) {
            imageWorkerThreadPool().execute(runnable);
        } else {
            ThreadPool.runOnPool(runnable);
        }
    }

    /**
     * Runs the task asynchronously after the given delay.
     *
     * @param level
     *            the level of the thread pool: 0: ASYNC_EXECUTOR_LEVEL_URGENT 1:
     *            ASYNC_EXECUTOR_LEVEL_LOCAL_IO 2: ASYNC_EXECUTOR_LEVEL_NETWORK
     */
    public static void executeDelayed(final Runnable runnable, long delay, final int level) {

        // Only levels 0 to 2 are accepted here; IMAGEWORKER (3) is rejected even though execute
        // supports it.
        if (level < 0 || level > 2) {
            throw new IllegalArgumentException("wrong level");
        }

        getGlobalHandler().postDelayed(new Runnable() {
            public void run() {
                execute(runnable, level);
            }
        }, delay);
    }

    public static void execute(final SerializedAsyncTaskProcessor.SerializedAsyncTask task, int asyncLevel) {
        execute(new Runnable() {
            public void run() {
                task.process();
            }
        }, asyncLevel);
    }

    public void finishMainActivity() {
    }

    /**
     * Starts the app again from its launcher screen, closing the screens it shows now.
     */
    public static void restartMainActivity() {
        Context context = GlobalData.app();
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (intent != null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            context.startActivity(intent);
        }
    }

    /**
     * set the offset of the local system time to the server time
     * 
     * @param offset
     */
    public static void setServerTimeOffset(long offset) {
        // The static field and the stored preference are updated together so later reads agree.
        LOCAL_SERVER_TIME_OFFSET = offset;
        PreferenceUtils.setSettingLong(GlobalData.app(), KEY_LOCAL_SERVER_TIME_OFFSET, offset);
    }

    public static void setServerTimeOffset(Context context, long offset) {
        LOCAL_SERVER_TIME_OFFSET = offset;
        PreferenceUtils.setSettingLong(context, KEY_LOCAL_SERVER_TIME_OFFSET, offset);
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }
    
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
    }
    
    public static int getImageWorkerTaskCount(){
        return 0;
    }

    protected void init() {
        getGlobalHandler();
        ThreadPool.startup();
        imageWorkerThreadPool();
    }

    /**
     * The image worker pool, made on first use (the program's Application does not run init).
     */
    private static synchronized ThreadPoolExecutor imageWorkerThreadPool() {
        if (sImageWorkerThreadPool != null) {
            return sImageWorkerThreadPool;
        }
        // Single-thread fallback with a SynchronousQueue: it accepts a rejected task only while
        // its one thread is idle, otherwise execute throws and the task is logged and dropped.
        final ThreadPoolExecutor backupExe = new ThreadPoolExecutor(1, 1, 60, TimeUnit.SECONDS,
                new SynchronousQueue<Runnable>());
        RejectedExecutionHandler rehHandler = new RejectedExecutionHandler() {
            @Override
            public void rejectedExecution(Runnable r, ThreadPoolExecutor executor) {
                MyLog.e("Thread pool executor: reject work, put into backup pool");
                try {
                    backupExe.execute(r);
                } catch (Exception e) {
                    MyLog.e(e);
                }
            }
        };
        // With 4 CPUs this gives 5 core and 40 maximum threads; SynchronousQueue holds nothing, so
        // task 41 at once goes to the rejection handler.
        sImageWorkerThreadPool = new ThreadPoolExecutor(CPU_COUNT+1, CPU_COUNT*10,
                30, TimeUnit.SECONDS, new SynchronousQueue<Runnable>(), rehHandler);
        return sImageWorkerThreadPool;
    }
    
    /**
     * The main thread's handler of the program (GlobalData), made on first use.
     */
    public static synchronized Handler getGlobalHandler() {
        if (sGlobalHandler == null) {
            sGlobalHandler = GlobalData.getGlobalUIHandler() != null ? GlobalData.getGlobalUIHandler()
                    : new Handler(Looper.getMainLooper());
        }
        return sGlobalHandler;
    }

    public ThreadPoolExecutor getsImageWorkerThreadPool() {
        return imageWorkerThreadPool();
    }

    public VoipUtils getVoipUtils() {
        if (mVoipUtils == null) {
            mVoipUtils = new VoipUtils();
        }
        return mVoipUtils;
    }
    
    public static int getRequestCode() {
        synchronized (lock) {
            return REQUEST_CODE_FIRST++;
        }
    }

    // The ids below are request codes and flags that a screen keeps as its own constant: each is
    // a distinct request code.
    public static int generateRequestCode() {
        return getRequestCode();
    }

    public static int nextRequestCode() {
        return getRequestCode();
    }

    public static int generateId() {
        return getRequestCode();
    }

    public static int getRequestCodeBase() {
        return getRequestCode();
    }

    public static int getDefaultFlags() {
        return getRequestCode();
    }

    public static int getAppValue() {
        return getRequestCode();
    }

    public static int getCommonAppValue() {
        return getRequestCode();
    }

    public static int getAppSettingFlag() {
        return getRequestCode();
    }

    public static int getAppSetting() {
        return getRequestCode();
    }

    public static int getAppFlags() {
        return getRequestCode();
    }

    public static int getAppFlag() {
        return getRequestCode();
    }

    public static int getScreenMode() {
        return getRequestCode();
    }

    /**
     * The version code of the program's package, 0 when it can't be read.
     */
    public static int getVersionCode() {
        try {
            Context context = GlobalData.app();
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (Exception e) {
            MyLog.e(e);
            return 0;
        }
    }

    public static final String KEY_USER_ID = "user_id";

    public static void saveUserId(Context context, long userId) {
        PreferenceUtils.setSettingLong(context, KEY_USER_ID, userId);
    }
}
