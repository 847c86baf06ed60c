package com.base.app;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.base.common.R;

import java.util.Locale;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class GlobalData {

	/**
	 * @see #init(Application);
	 */
	private static Application application;
	public static final int cpuCount;
	private static Object lock = new Object();
	/**
	 * Sequence numbers start at 100000 and are handed out under lock, so each call gets a distinct
	 * value.
	 */
	private static int sequence = 100000;

	static {
		cpuCount = Runtime.getRuntime().availableProcessors();
	}

	/**
	 * @return
	 * @see #init(Application);
	 */
	public static Application getApplication() {
		return application;
	}

	public static Application app() {
		return application;
	}

	public static Context getAppContext() {
		return application;
	}

	private static volatile Boolean sIsCoreProcess;

	/**
	 * Whether this is the app's main process (the process named like the package), where the long
	 * connection and the caches run; the app's other processes (services) answer false.
	 */
	public static boolean isCoreProcess() {
		if (application == null) {
			return false;
		}
		if (sIsCoreProcess != null) {
			return sIsCoreProcess;
		}
		int pid = android.os.Process.myPid();
		android.app.ActivityManager am = (android.app.ActivityManager) application.getSystemService(Context.ACTIVITY_SERVICE);
		java.util.List<android.app.ActivityManager.RunningAppProcessInfo> processes = am != null ? am.getRunningAppProcesses() : null;
		if (processes != null) {
			for (android.app.ActivityManager.RunningAppProcessInfo info : processes) {
				if (info.pid == pid) {
					// a process keeps its name: asked once
					sIsCoreProcess = application.getPackageName().equals(info.processName);
					return sIsCoreProcess;
				}
			}
		}
		// No process list (e.g. in a test host): only one process, the main one.
		return true;
	}

	public static Context getContext() {
		return application;
	}

	/**
	 * Screen metrics and start time, set by {@link #init(Application)}.
	 */
	public static int SCREEN_WIDTH;
	public static int SCREEN_HEIGHT;
	public static float screenDensity;
	public static DisplayMetrics screenMatrix;
	public static int statusBarHeight;
	/**
	 * Time of the start, -1 once the first screen has logged how long the start took.
	 */
	public static long sMiliaoStartTime = -1;
	public static double sMyLatitude;
	public static double sMyLongitude;
	public static boolean isForUnitTest = false;
	public static boolean sHasProcessOldMucSms = false;
	/**
	 * The same screen metrics under the names of the common layer; minImageSize is the smallest
	 * side that a cropped picture keeps: half the screen's shorter side.
	 */
	public static DisplayMetrics displayMetrics;
	public static int screenWidth;
	public static int minImageSize;

	//----------------------------------Executor----------------------------------
	private static ThreadPoolExecutor[] executors = new ThreadPoolExecutor[5];

	private static Locale locale = Locale.getDefault();

	/**
	 * 应用初始化时,绑定<code>Application</code>引用.
	 *
	 * @param application
	 */
	public static void init(Application application) {
		GlobalData.application = application;
		// new Handler() binds to the calling thread's looper, so init must run on the main thread
		// for mainHandler to mean main.
		if (mainHandler == null) {
			mainHandler = new Handler();
		}
		createExecutors();//创建异步线程池
		screenMatrix = application.getResources().getDisplayMetrics();
		SCREEN_WIDTH = screenMatrix.widthPixels;
		SCREEN_HEIGHT = screenMatrix.heightPixels;
		screenDensity = screenMatrix.density;
		displayMetrics = screenMatrix;
		screenWidth = SCREEN_WIDTH;
		minImageSize = Math.min(SCREEN_WIDTH, SCREEN_HEIGHT) / 2;
		sMiliaoStartTime = System.currentTimeMillis();
	}

	public static double ratioX = 0;
	public static double ratioY = 0;
	public static String city = null;
	/**
	 * Last known position of this device, 0 until one is known.
	 */
	public static double latitude = 0;
	public static double longitude = 0;

	@Deprecated
	public static Handler mainHandler;

	private static boolean debugMode;

	public static void setDebugMode(boolean value) {
		debugMode = value;
	}

	private static void createExecutors() {
		RejectedExecutionHandler rejectHandler = new RejectHandler();
		final int cpuCount = Runtime.getRuntime().availableProcessors();

		// At least 4 core threads; for example 8 CPUs give 8 and 2 CPUs give 4.
		final int coreThreadSize = (cpuCount < 4 ? 4 : cpuCount);

		// 0: image
		executors[0]
				= new ThreadPoolExecutor(
				coreThreadSize,
				coreThreadSize,
				15L,
				TimeUnit.SECONDS,
				new LinkedBlockingQueue<Runnable>(coreThreadSize * 10),
				createThreadFactory("image", Thread.NORM_PRIORITY),
				rejectHandler
		);
		executors[0].allowCoreThreadTimeOut(true);

		// 1: network
		executors[1]
				= new ThreadPoolExecutor(
				coreThreadSize,
				coreThreadSize,
				60L,
				TimeUnit.SECONDS,
				new LinkedBlockingQueue<Runnable>(coreThreadSize * 2),
				createThreadFactory("network", Thread.NORM_PRIORITY),
				rejectHandler
		);
		executors[1].allowCoreThreadTimeOut(true);

		// 2: avatar
		executors[2] = new ThreadPoolExecutor(
				coreThreadSize,
				coreThreadSize,
				30,
				TimeUnit.SECONDS,
				new LinkedBlockingQueue<Runnable>(coreThreadSize * 10),
				createThreadFactory("avatar", Thread.NORM_PRIORITY),
				rejectHandler
		);

		executors[2].allowCoreThreadTimeOut(true);

		// 3: urgent
		executors[3] = new ThreadPoolExecutor(
				(coreThreadSize / 2),
				(coreThreadSize / 2 * 2),
				60L,
				TimeUnit.SECONDS,
				new LinkedBlockingQueue<Runnable>(coreThreadSize / 2),
				createThreadFactory("urgent", Thread.MAX_PRIORITY),
				rejectHandler
		);
		executors[3].allowCoreThreadTimeOut(true);

		// 4: io
		executors[4] = new ThreadPoolExecutor(
				coreThreadSize,
				coreThreadSize * 2,
				120L,
				TimeUnit.SECONDS,
				new LinkedBlockingQueue<Runnable>(coreThreadSize),
				createThreadFactory("io", Thread.NORM_PRIORITY),
				rejectHandler
		);

	}

	/**
	 * Level must be 0 to 4 (image, network, avatar, urgent, io); the result is null until init has
	 * run.
	 */
	public static ThreadPoolExecutor getExecutor(int level) {
		if (level > 4 || level < 0) {
			throw new IllegalArgumentException("level取值范围是[0,4]");
		}
		return executors[level];
	}

	public static Handler getGlobalUIHandler() {
		return mainHandler;
	}

	/**
	 * Request codes for startActivityForResult, each distinct and inside the 16 bits that a
	 * FragmentActivity allows.
	 */
	private static int requestCode = 1000;

	public static int nextRequestCode() {
		synchronized (lock) {
			return requestCode++ & 0xffff;
		}
	}

	public static int getRequestCode() {
		return nextRequestCode();
	}

	public static int getScreenWidth() {
		return application.getResources().getDisplayMetrics().widthPixels;
	}

	public static int getScreenHeight() {
		return application.getResources().getDisplayMetrics().heightPixels;
	}

	public static float getScreenDensity() {
		return application.getResources().getDisplayMetrics().density;
	}

	public static int nextSequence() {
		synchronized (lock) {
			return sequence++;
		}
	}

	public static Locale getLocale() {
		return locale;
	}

	/**
	 * 用于业务线程区分业务
	 *
	 * @param tag      线程池标志
	 * @param priority 线程优先级
	 */
	private static ThreadFactory createThreadFactory(String tag, int priority) {
		return new NamedThreadFactory(tag, priority);
	}

	/**
	 * @return 返回用户选择的城市, 为空时返回默认值
	 */
	public static String getCity() {
		// Falls back to the bundled default city string when city is null or empty.
		if (TextUtils.isEmpty(city)) {
			return GlobalData.getApplication().getResources().getString(R.string.beijing);
		}
		return city;
	}

	private static com.xiaomi.channel.common.async.AyncSerializedTaskHandlerThread sGlobalAsyncHandlerThread;

	/**
	 * The app's one background thread that runs posted tasks one at a time, in order; made at
	 * first use.
	 */
	public static synchronized com.xiaomi.channel.common.async.AyncSerializedTaskHandlerThread getGlobalAsyncHandlerThread() {
		if (sGlobalAsyncHandlerThread == null) {
			sGlobalAsyncHandlerThread = new com.xiaomi.channel.common.async.AyncSerializedTaskHandlerThread("GlobalAsyncHandlerThread");
		}
		return sGlobalAsyncHandlerThread;
	}
}
