/*
 * Runs the app's start-up initialisation: logging, crash handling, statistics, the Fresco image
 * pipeline and the database migration check. commonInit is the entry point and calls these steps
 * in a fixed order. Most steps act only in the core process. The account-dependent setup runs
 * later, when an AccountInfoChangeEvent reaches the singleton, which requires registerAllEventBus
 * to have subscribed it first. Fresco gets a shared disk cache, an OkHttp fetcher that adds a
 * User-Agent header, memory limits taken from Constants, and MLCacheKeyFactory, whose keys for
 * http URLs ignore the host. The static sHasInitStats flag is shared by both statistics
 * initialisers so that a completed full setup is not repeated.
 */
package com.xiaomi.channel.manager;

import android.app.Application;
import android.content.ComponentCallbacks2;
import android.content.Context;
import android.content.res.Configuration;
import android.net.Uri;
import android.support.annotation.Nullable;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import com.baidu.mapapi.SDKInitializer;
import com.base.cockroach.Cockroach;
import com.base.app.GlobalData;
import com.base.log.MyLog;
import com.base.utils.Constants;
import com.base.utils.channel.MLBuildSettings;
import com.base.utils.channel.ReleaseChannelUtils;
import com.facebook.cache.common.CacheKey;
import com.facebook.cache.common.SimpleCacheKey;
import com.facebook.cache.disk.DiskCacheConfig;
import com.facebook.common.internal.Supplier;
import com.facebook.common.logging.FLog;
import com.facebook.common.logging.LoggingDelegate;
import com.facebook.common.memory.MemoryTrimType;
import com.facebook.common.memory.MemoryTrimmable;
import com.facebook.common.memory.MemoryTrimmableRegistry;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.cache.BitmapMemoryCacheKey;
import com.facebook.imagepipeline.cache.DefaultCacheKeyFactory;
import com.facebook.imagepipeline.cache.MemoryCacheParams;
import com.facebook.imagepipeline.common.ImageDecodeOptions;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.imagepipeline.decoder.ProgressiveJpegConfig;
import com.facebook.imagepipeline.image.ImmutableQualityInfo;
import com.facebook.imagepipeline.image.QualityInfo;
import com.facebook.imagepipeline.listener.RequestListener;
import com.facebook.imagepipeline.listener.RequestLoggingListener;
import com.facebook.imagepipeline.request.ImageRequest;
import com.squareup.okhttp.Interceptor;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.xiaomi.channel.account.MLAccount;
import com.xiaomi.channel.cache.BuddyCacheManager;
import com.xiaomi.channel.cache.MucInfoCache;
import com.xiaomi.channel.cache.SubscriptionBuddyCache;
import com.xiaomi.channel.cache.UserBuddyCache;
import com.xiaomi.channel.common.statistic.StatisticUtils;
import com.xiaomi.channel.common.utils.AsyncTaskUtils;
import com.xiaomi.channel.database.ChatMessageDao;
import com.xiaomi.channel.dao.ConversationDaoAdapter;
import com.xiaomi.channel.dao.UserBuddyDao;
import com.xiaomi.channel.dao.WallDao;
import com.xiaomi.channel.eventbus.IEventBus;
import com.xiaomi.channel.eventbus.MLEvent;
import com.xiaomi.channel.milinkclient.MiLinkClientAdapter;
import com.xiaomi.channel.mucinfo.utils.MucMemberSyncManager;
import com.xiaomi.channel.network.CustomOkHttpNetworkFetcher;
import com.xiaomi.channel.network.Utils;
import com.xiaomi.channel.search.BuddySearchIndexDao;
import com.xiaomi.channel.service.PacketProcessService;
import com.xiaomi.channel.setting.activity.AccessibilitySettingActivity;
import com.xiaomi.channel.statistic.MiliaoProfile;
import com.xiaomi.channel.statistic.MiliaoStatistic;
import com.xiaomi.channel.statistic.StatisticsWorker;
import com.xiaomi.channel.ui.conversation.ConversationAggregator;
import com.xiaomi.channel.ui.conversation.ConversationAttentionManager;
import com.xiaomi.channel.ui.conversation.ConversationCache;
import com.xiaomi.channel.utils.AttachmentUtils;
import com.xiaomi.channel.utils.MLHostManager;
import com.xiaomi.channel.utils.TextSizeUtils;
import com.xiaomi.channel.utils.dbmigrationutil.DBMigrationManager;
import com.xiaomi.channel.youle.YouLePresenter;
import com.xiaomi.mistatistic.sdk.MiStatInterface;
import com.xiaomi.mistatistic.sdk.URLStatsRecorder;
import com.xiaomi.mistatistic.sdk.controller.HttpEventFilter;
import com.xiaomi.mistatistic.sdk.data.HttpEvent;
import com.xsj.crasheye.Crasheye;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Eager singleton that also subscribes to EventBus through IEventBus, so an account change can
 * trigger the second, account-dependent stage of initialisation.
 */
@SuppressWarnings("ALL")
public class InitManager implements IEventBus {

    /**
     * Static list walked by the ComponentCallbacks2 registered in initFresco; each entry is
     * trimmed whenever the system reports a matching trim level.
     */
    static List<MemoryTrimmable> sMemoryTrimmableList = new ArrayList<MemoryTrimmable>();
    public static final String MISTAT_APPID = "YOUR_MISTAT_APP_ID";
    public static final String MISTAT_APPEY = "YOUR_MISTAT_APP_KEY";
    /**
     * Set by whichever statistics initialiser completes the full setup; while it is false,
     * initMiStats repeats MiStatInterface.initialize on every call.
     */
    static boolean sHasInitStats = false;
    /**
     * Created when the class loads, so getInstance never returns null and needs no locking.
     */
    private static InitManager sInstance = new InitManager();
    private final static String TAG = "InitManager";

    public static InitManager getInstance() {
        return sInstance;
    }

    private InitManager() {
    }

    /**
     * Called only from initForCoreProcessHasAccount, so crash reporting starts only in the core
     * process and only once an account with a password exists; the flush policy and channel are
     * set before init.
     */
    private void initCrasheye(Context context) {
        Crasheye.setFlushOnlyOverWiFi(true);
        Crasheye.setChannelID("4030");
        Crasheye.init(context, "YOUR_CRASHEYE_APP_KEY");
    }

    /**
     * Order matters: the statistics instance is set before MiliaoProfile.init, and the crash
     * handler and log levels are set up before the remaining steps so those steps run under them.
     * The app argument is used only by initFresco; every other step uses GlobalData.app().
     */
    public void commonInit(Application app) {
        MyLog.w("InitManager commonInit()");
        StatisticUtils.setInstance(new MiliaoStatistic());
        MiliaoProfile.init(GlobalData.app());
        MLHostManager.initHostManager();
        MLHostManager.addReservedHost();
        // In release builds, Cockroach is installed before the later init steps, so the handler is
        // already in place while they run.
        initCockroach();
        initLogger();
        initForCoreProcess();
        initFresco(app);
        initDB();
        initMiStats();
    }

    private void initCockroach() {
        // Debug, test, logable and RC builds uninstall the handler so exceptions surface normally;
        // every other build installs a handler whose callback only logs the throwable.
        if (MLBuildSettings.IsDebugBuild || MLBuildSettings.IsTestBuild || MLBuildSettings.IsLogableBuild || MLBuildSettings.IsRCBuild) {
            Cockroach.uninstall();
        } else {
            Cockroach.install(new Cockroach.ExceptionHandler() {

                @Override
                public void handlerException(Thread thread, Throwable throwable) {
                    MyLog.e(throwable);
                }
            });

        }
    }

    public void initLogger() {
        // The same four build flags as initCockroach select the full level 63; all other builds
        // use 56. Both values pass the 1..63 range check unchanged.
        if (MLBuildSettings.IsDebugBuild || MLBuildSettings.IsTestBuild || MLBuildSettings.IsLogableBuild || MLBuildSettings.IsRCBuild) {
            setAppAndMilinkLogLevel(63);
        } else {
            setAppAndMilinkLogLevel(56);
        }

    }

    /**
     * Clamps the level to 1..63 before passing it to both loggers; for example 0 or 100 becomes
     * 63, while 56 passes through. Each setter repeats the check, so callers that use one directly
     * get the same range.
     */
    public void setAppAndMilinkLogLevel(int level) {
        if (level > 63 || level < 1) {
            level = 63;
        }
        setAppLogLevel(level);
        setMilinkLogLevel(level);
    }

    public void setAppLogLevel(int level) {
        // The try block catches any Throwable from MyLog and logs it as a warning, so a failed
        // level change cannot break commonInit; setMilinkLogLevel has no such guard.
        try {
            if (level > 63 || level < 1) {
                level = 63;
            }
            MyLog.setLogcatTraceLevel(level);
        } catch (Throwable e) {
            MyLog.w(TAG, e);
        }
    }

    public void setMilinkLogLevel(int level) {
        if (level > 63 || level < 1) {
            level = 63;
        }
        MiLinkClientAdapter.getInstance().setLogLevel(level);
    }

    /**
     * Core process only. The StatisticsWorker singleton is created eagerly. The CookieSyncManager
     * instance is created because older Android versions require it before CookieManager is used.
     * Session cookies are then removed, so WebView sessions do not survive a process restart.
     */
    private void initForCoreProcess() {
        if (GlobalData.isCoreProcess()) {
            MyLog.w("InitManager initForCoreProcess()");
            StatisticsWorker.getsInstance(); // 初始化StatisticsWorker
            CookieSyncManager.createInstance(GlobalData.app());
            CookieManager.getInstance().removeSessionCookie();
        }
    }

    /**
     * Second stage of start-up. It runs only in the core process with a stored account and
     * password, and is reached only through AccountInfoChangeEvent. It calls initMiStats again, so
     * statistics setup skipped at first start because no account existed can finish after login.
     */
    private void initForCoreProcessHasAccount() {
        if (GlobalData.isCoreProcess()) {
            if (MLAccount.hasXMAccountAndPassword()) {
                MyLog.w("InitManager initForCoreProcessHasAccount()");
                PacketProcessService.startPacketProcessService(GlobalData.app(), true, null);
                BuddyCacheManager.getInstance().loadCaches();
                initBaiduLocation();
                ConversationCache.getInstance(); // 初始化ConversationCache
                initCrasheye(GlobalData.app());
                AccessibilitySettingActivity.initLocale(GlobalData.app());
                ConversationAttentionManager.getInstance().initSelf(GlobalData.app());
                AttachmentUtils.loadAttachmentLocalData();
                initMiStats();
            }
        }
    }

    /**
     * Catches Error as well as Exception, so a failure thrown as an Error also stays inside this
     * method; only a fixed message is logged, not the throwable.
     */
    private void initBaiduLocation() {
        try {
            SDKInitializer.initialize(GlobalData.app());
        } catch (Exception e) {
            MyLog.e("baidu location sdk init fail");
        } catch (Error e) {
            MyLog.e("error baidu location sdk init fail");
        }
    }

    /**
     * With ThreadMode.BACKGROUND, greenrobot EventBus delivers the event on a background thread,
     * never the main thread, so the heavy account setup in initForCoreProcessHasAccount runs off
     * the UI thread.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEventBackgroundThread(MLEvent.AccountInfoChangeEvent event) {
        if (event != null) {
            MyLog.v("InitManager onEvent AccountInfoChangeEvent");
            initForCoreProcessHasAccount();
        }
    }

    @Override
    public void registerEventBus() {
        // greenrobot EventBus throws if the same object is registered twice, so this must be
        // paired with unregisterEventBus before it is called again.
        EventBus.getDefault().register(this);
    }

    @Override
    public void unregisterEventBus() {
        EventBus.getDefault().unregister(this);
    }

    /**
     * Registers this singleton and each listed singleton with the default EventBus.
     * unregisterAllEventBus mirrors this list in the same order, so a subscriber added here needs
     * a matching line there.
     */
    public static void registerAllEventBus() {
        getInstance().registerEventBus();
        UserBuddyCache.getInstance().registerEventBus();
        UserBuddyDao.getInstance().registerEventBus();
        ChatMessageDao.getInstance().registerEventBus();
        ConversationDaoAdapter.getInstance().registerEventBus();
        MiLinkClientAdapter.getInstance().registerEventBus();
        BuddyCacheManager.getInstance().registerEventBus();
        ConversationAggregator.getInstance().registerEventBus();
        ConnectionManager.getInstance().registerEventBus();
        MucInfoCache.getInstance().registerEventBus();
        SubscriptionBuddyCache.getInstance().registerEventBus();
        BuddySearchIndexDao.getInstance().registerEventBus();
        MucMemberSyncManager.getInstance().registerEventBus();
        SyncManager.getInstance().registerEventBus();
        WallDao.getInstance().registerEventBus();
    }

    /**
     * Reverse of registerAllEventBus; afterwards InitManager no longer receives
     * AccountInfoChangeEvent, so the account-dependent init will not run until registration is
     * repeated.
     */
    public static void unregisterAllEventBus() {
        getInstance().unregisterEventBus();
        UserBuddyCache.getInstance().unregisterEventBus();
        UserBuddyDao.getInstance().unregisterEventBus();
        ChatMessageDao.getInstance().unregisterEventBus();
        ConversationDaoAdapter.getInstance().unregisterEventBus();
        MiLinkClientAdapter.getInstance().unregisterEventBus();
        BuddyCacheManager.getInstance().unregisterEventBus();
        ConversationAggregator.getInstance().unregisterEventBus();
        ConnectionManager.getInstance().unregisterEventBus();
        MucInfoCache.getInstance().unregisterEventBus();
        SubscriptionBuddyCache.getInstance().unregisterEventBus();
        BuddySearchIndexDao.getInstance().unregisterEventBus();
        MucMemberSyncManager.getInstance().unregisterEventBus();
        SyncManager.getInstance().unregisterEventBus();
        WallDao.getInstance().unregisterEventBus();
    }

    /**
     * Builds the Fresco configuration, initialises Fresco with it, then registers trim callbacks
     * on the given context. configureCaches must run before configBuilder.build(), or its memory
     * limits, key factory and JPEG settings would be missing.
     */
    private static void initFresco(Context context) {

        // Disk limits: 104857600 bytes is 100 MiB normally, 10485760 is 10 MiB on low disk space
        // and 5242880 is 5 MiB on very low disk space. The same config object is later used for
        // both the main and the small-image cache.
        DiskCacheConfig diskCacheConfig = DiskCacheConfig.newBuilder(GlobalData.app())
                .setBaseDirectoryPath(new File(Constants.ML_FRESCO_CACHE_DIR))
                .setBaseDirectoryName("v1")
                .setMaxCacheSize(104857600L)
                .setMaxCacheSizeOnLowDiskSpace(10485760L)
                .setMaxCacheSizeOnVeryLowDiskSpace(5242880L)
                .setVersion(1).build();
        // Image downloads go through this OkHttp client, whose network interceptor sets the
        // User-Agent built by Utils.buildUserAgent on every request.
        OkHttpClient okHttpClient = new OkHttpClient();
        okHttpClient.networkInterceptors().add(new UserAgentInterceptor(Utils.buildUserAgent(GlobalData.app())));

        ImagePipelineConfig.Builder configBuilder =
                ImagePipelineConfig.newBuilder(context)
                        .setNetworkFetcher(new CustomOkHttpNetworkFetcher(okHttpClient))
                        .setMainDiskCacheConfig(diskCacheConfig)
                        .setDownsampleEnabled(true)
                        .setSmallImageDiskCacheConfig(diskCacheConfig);
        // Fresco is given a registry whose register and unregister calls do nothing, so the
        // trimmables it offers are not recorded here.
        configBuilder.setMemoryTrimmableRegistry(new MemoryTrimmableRegistry() {
            @Override
            public void registerMemoryTrimmable(MemoryTrimmable trimmable) {
            }

            @Override
            public void unregisterMemoryTrimmable(MemoryTrimmable trimmable) {
            }
        });
        // VERBOSE for debug builds, WARN otherwise. getMinimumLoggingLevel below must return the
        // same value, because isLoggable compares against it and setMinimumLoggingLevel ignores
        // its argument.
        FLog.setMinimumLoggingLevel(MLBuildSettings.IsDebugBuild ? FLog.VERBOSE : FLog.WARN);
        // Routes all Fresco logging into MyLog. Some levels are remapped: i and wtf log as
        // warnings, v with a throwable logs as an error, and log() ignores its priority and logs
        // verbose.
        FLog.setLoggingDelegate(new LoggingDelegate() {
            @Override
            public void setMinimumLoggingLevel(int level) {

            }

            @Override
            public int getMinimumLoggingLevel() {
                return MLBuildSettings.IsDebugBuild ? FLog.VERBOSE : FLog.WARN;
            }

            @Override
            public boolean isLoggable(int level) {
                return level >= this.getMinimumLoggingLevel();
            }

            @Override
            public void v(String tag, String msg) {
                MyLog.v(tag, msg);
            }

            @Override
            public void v(String tag, String msg, Throwable throwable) {
                MyLog.e(tag, msg, throwable);
            }

            @Override
            public void d(String tag, String msg) {
                MyLog.d(tag, msg);

            }

            @Override
            public void d(String tag, String msg, Throwable throwable) {
                MyLog.d(tag, msg, throwable);
            }

            @Override
            public void i(String tag, String msg) {
                MyLog.w(tag, msg);
            }

            @Override
            public void i(String tag, String msg, Throwable throwable) {
                MyLog.w(tag, msg, throwable);
            }

            @Override
            public void w(String tag, String msg) {
                MyLog.w(tag, msg);
            }

            @Override
            public void w(String tag, String msg, Throwable throwable) {
                MyLog.w(tag, msg, throwable);
            }

            @Override
            public void e(String tag, String msg) {
                MyLog.e(tag, msg);
            }

            @Override
            public void e(String tag, String msg, Throwable throwable) {
                MyLog.e(tag, msg, throwable);
            }

            @Override
            public void wtf(String tag, String msg) {
                MyLog.w(tag, msg);
            }

            @Override
            public void wtf(String tag, String msg, Throwable throwable) {
                MyLog.w(tag, msg, throwable);
            }

            @Override
            public void log(int priority, String tag, String msg) {
                MyLog.v(tag, msg);
            }
        });
        configureCaches(configBuilder, context);
        Fresco.initialize(context, configBuilder.build());
        // Maps Android trim levels to Fresco trim types and applies them to every entry in
        // sMemoryTrimmableList. Levels other than the three handled ones, such as
        // TRIM_MEMORY_COMPLETE, fall to default and trim nothing.
        context.registerComponentCallbacks(new ComponentCallbacks2() {

            @Override
            public void onTrimMemory(int level) {

                MyLog.v("InitManager ComponentCallbacks2 onTrimMemory level=" + level);
                switch (level) {
                    // RUNNING_LOW and RUNNING_CRITICAL share one branch, because both mean memory
                    // is short while the app is in the foreground.
                    case ComponentCallbacks2.TRIM_MEMORY_RUNNING_LOW:
                    case ComponentCallbacks2.TRIM_MEMORY_RUNNING_CRITICAL:
                        if (sMemoryTrimmableList.size() > 0) {
                            for (MemoryTrimmable memoryTrimmable : sMemoryTrimmableList) {
                                MyLog.v("InitManager memoryTrimmable.trim(MemoryTrimType.OnSystemLowMemoryWhileAppInForeground) memoryTrimmable=" + memoryTrimmable.toString());
                                memoryTrimmable.trim(MemoryTrimType.OnSystemLowMemoryWhileAppInForeground);
                            }
                        }
                        break;
                    // UI_HIDDEN arrives when the app's UI leaves the screen, so it maps to
                    // OnAppBackgrounded rather than to a low-memory type.
                    case ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN:
                        if (sMemoryTrimmableList.size() > 0) {
                            for (MemoryTrimmable memoryTrimmable : sMemoryTrimmableList) {
                                MyLog.v("InitManager memoryTrimmable.trim(MemoryTrimType.OnAppBackgrounded) memoryTrimmable=" + memoryTrimmable.toString());
                                memoryTrimmable.trim(MemoryTrimType.OnAppBackgrounded);
                            }
                        }
                        break;
                    case ComponentCallbacks2.TRIM_MEMORY_BACKGROUND:
                        if (sMemoryTrimmableList.size() > 0) {
                            for (MemoryTrimmable memoryTrimmable : sMemoryTrimmableList) {
                                MyLog.v("InitManager memoryTrimmable.trim(MemoryTrimType.OnSystemLowMemoryWhileAppInBackground) memoryTrimmable=" + memoryTrimmable.toString());
                                memoryTrimmable.trim(MemoryTrimType.OnSystemLowMemoryWhileAppInBackground);
                            }
                        }
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onConfigurationChanged(Configuration newConfig) {

            }

            // onLowMemory only logs; no trim happens here, so any trimming depends on
            // onTrimMemory.
            @Override
            public void onLowMemory() {
                MyLog.w("InitManager ComponentCallbacks2 onLowMemory");
            }
        });
    }

    /**
     * Sets the memory caches, JPEG progressive decoding, request logging, the cache key factory
     * and prefetching on the builder passed in; it only mutates the builder and does not build it.
     */
    private static void configureCaches(ImagePipelineConfig.Builder configBuilder, Context context) {
        MyLog.v("configureCaches maxHeapSize=" + Constants.MAX_HEAP_SIZE);
        MyLog.v("configureCaches maxHeapSize=" + Constants.MAX_MEMORY_CACHE_SIZE);

        // Integer.MAX_VALUE for the entry counts and the single-entry size leaves only the byte
        // totals from Constants to limit each cache.
        int maxCacheEntries = Integer.MAX_VALUE;

        /*
         * 内存Bitmap 缓存
         */
        final MemoryCacheParams bitmapCacheParams = new MemoryCacheParams(
                Constants.MAX_MEMORY_CACHE_SIZE, // Max total size of elements
                // in the cache
                maxCacheEntries, // Max entries in the cache
                Constants.MAX_MEMORY_CACHE_SIZE, // Max total size of elements in eviction queue
                maxCacheEntries, // Max cache entries in eviction queue
                maxCacheEntries // Max size of a single cache entry
        );

        /*
         * 内存encodedBitmap 缓存
         */
        final MemoryCacheParams enCodebitmapCacheParams = new MemoryCacheParams(
                Constants.MAX_MEMORY_CACHE_SIZE / 4, // Max total size of elements
                // in the cache
                maxCacheEntries, // Max entries in the cache
                Constants.MAX_MEMORY_CACHE_SIZE / 4, // Max total size of elements in eviction queue
                maxCacheEntries, // Max cache entries in eviction queue
                maxCacheEntries // Max size of a single cache entry
        );

        // RequestLoggingListener is the only listener, so every image request's pipeline events
        // are logged through FLog and therefore through the delegate set in initFresco.
        Set<RequestListener> requestListeners = new HashSet<>();
        requestListeners.add(new RequestLoggingListener());
        configBuilder.setBitmapMemoryCacheParamsSupplier(
                new Supplier<MemoryCacheParams>() {
                    @Override
                    public MemoryCacheParams get() {
                        // Returns the same object on every call, so the limits stay fixed for the
                        // life of the process.
                        return bitmapCacheParams;
                    }
                })
                .setEncodedMemoryCacheParamsSupplier(
                        new Supplier<MemoryCacheParams>() {
                            @Override
                            public MemoryCacheParams get() {
                                // The encoded cache gets a quarter of the decoded bitmap budget;
                                // for example, a MAX_MEMORY_CACHE_SIZE of 40 MiB gives it 10 MiB.
                                return enCodebitmapCacheParams;
                            }
                        })
                .setProgressiveJpegConfig(new ProgressiveJpegConfig() {

                    @Override
                    public QualityInfo getQualityInfo(int scanNumber) {
                        // Scans 1 and 2 are reported as intermediate and scan 3 or later as good
                        // enough. The third argument false means no scan is reported as full
                        // quality.
                        boolean isGoodEnough = (scanNumber >= 3);
                        return ImmutableQualityInfo.of(scanNumber, isGoodEnough, false);
                    }

                    @Override
                    public int getNextScanNumberToDecode(int scanNumber) {
                        // Decoding skips every other scan: after scan 1 the next decode is at scan
                        // 3, which is already good enough, then 5, 7 and so on.
                        return scanNumber + 2;
                    }
                })
                .setRequestListeners(requestListeners)
                .setCacheKeyFactory(new MLCacheKeyFactory())
                .setIsPrefetchEnabledSupplier(new Supplier<Boolean>() {
                    @Override
                    public Boolean get() {
                        // Prefetching is always enabled; the supplier never returns false.
                        return true;
                    }
                });
    }

    /**
     * Builds a new options object on each call. For animated images it decodes a preview frame and
     * uses the last frame rather than the first.
     */
    public static ImageDecodeOptions getImageDecodeOptions() {
        ImageDecodeOptions imageDecodeOptions = ImageDecodeOptions.newBuilder()
                .setDecodePreviewFrame(true).setUseLastFrameForPreview(true).build();
        return imageDecodeOptions;
    }

    private static void configureLoggingListeners(ImagePipelineConfig.Builder configBuilder) {}

    /**
     * Core process only. Font mode is set synchronously, and the migration check runs as an IO
     * task so start-up does not wait for it. Migration runs only when an account exists and a
     * migration is pending or in progress; otherwise any pending migration is cancelled.
     */
    public static void initDB() {
        if (GlobalData.isCoreProcess()) {
            TextSizeUtils.initFontMode(GlobalData.app(), null);
            Runnable mRunable = new Runnable() {
                @Override
                public void run() {
                    if (MLAccount.hasXMAccountAndPassword() && DBMigrationManager.needMigrationOrIsMigrationing()) {
                        // MiLink is logged off before the database migration and re-initialised
                        // only after SyncManager is reset, so the connection comes back after the
                        // migration has run and the sync state has been cleared.
                        MiLinkClientAdapter.getInstance().logoff();
                        DBMigrationManager.startMigrationDB();
                        SyncManager.getInstance().reset();
                        MyLog.v("EVENT_TYPE_INIT_LOGIN from initManager");
                        MiLinkClientAdapter.getInstance().initMiLink(false);
                    } else {
                        DBMigrationManager.cancelMigreationDB();
                    }
                }
            };
            AsyncTaskUtils.exeIOTask(mRunable);
        }
    }

    /**
     * Runs the full MiStat setup synchronously and does not check for an account. The flag is set
     * before any other step, so later calls from either initialiser skip everything.
     */
    public static void initMiStatsFromActivity() {
        if (!sHasInitStats) {
            sHasInitStats = true;

            MiStatInterface.initialize(GlobalData.app(), MISTAT_APPID, MISTAT_APPEY, ReleaseChannelUtils.getReleaseChannel());
            // The upload policy and enableLog calls come after initialize, because MiStatInterface
            // must already be initialised when they run.
            MiStatInterface.setUploadPolicy(2, 0L);
            MiStatInterface.enableLog();
            MiStatInterface.enableExceptionCatcher(true);
            URLStatsRecorder.enableAutoRecord();
            // The filter only logs each recorded HTTP event and returns it unchanged, so every
            // event is still recorded.
            URLStatsRecorder.setEventFilter(new HttpEventFilter() {
                @Override
                public HttpEvent onEvent(HttpEvent httpEvent) {
                    MyLog.v("MI_STA onEvent " + httpEvent.getUrl() + " result =" + httpEvent.toJSON());
                    return httpEvent;
                }
            });
            MyLog.v("MI_STAT" + MiStatInterface.getDeviceID(GlobalData.app()) + " is the device.");
        }
    }

    /**
     * initialize runs on the calling thread each time the flag is false. The remaining setup runs
     * on an IO thread and only when an account exists; only that branch sets the flag, so a call
     * made before login leaves the full setup for a later call.
     */
    public static void initMiStats() {
        if (!sHasInitStats) {
            MiStatInterface.initialize(GlobalData.app(), MISTAT_APPID, MISTAT_APPEY, ReleaseChannelUtils.getReleaseChannel());
            Runnable mRunable = new Runnable() {
                @Override
                public void run() {
                    if (MLAccount.hasXMAccountAndPassword()) {
                        sHasInitStats = true;
                        MiStatInterface.setUploadPolicy(2, 0L);
                        MiStatInterface.enableLog();
                        MiStatInterface.enableExceptionCatcher(true);
                        URLStatsRecorder.enableAutoRecord();
                        URLStatsRecorder.setEventFilter(new HttpEventFilter() {
                            @Override
                            public HttpEvent onEvent(HttpEvent httpEvent) {
                                MyLog.v("MI_STA onEvent " + httpEvent.getUrl() + " result =" + httpEvent.toJSON());
                                return httpEvent;
                            }
                        });
                        MyLog.v("MI_STAT" + MiStatInterface.getDeviceID(GlobalData.app()) + " is the device.");
                    }
                }
            };
            AsyncTaskUtils.exeIOTask(mRunable);
        }
    }

    private void initYouLePlugin(Application application) {
        YouLePresenter.getInstance().initYouLePlugin(application);
    }

    /**
     * Cache key factory passed to Fresco in configureCaches. For URIs whose text starts with
     * "http", which includes https, the host is replaced by "host", so the same path served from
     * different hosts maps to one cache entry. Other URIs use the default keys.
     */
    public static class MLCacheKeyFactory extends DefaultCacheKeyFactory {

        private static MLCacheKeyFactory sInstance = null;

        protected MLCacheKeyFactory() {
            super();
        }

        /**
         * Creates one shared instance lazily on the first call, while holding the class lock, and
         * returns it on every later call.
         */
        public synchronized static DefaultCacheKeyFactory getInstance() {
            if (sInstance == null) {
                sInstance = new MLCacheKeyFactory();
            }
            return sInstance;
        }

        @Override
        public CacheKey getEncodedCacheKey(ImageRequest request, @Nullable Object callerContext) {
            CacheKey key;
            if (request.getSourceUri().toString().startsWith("http")) {
                Uri sourceUri = getCacheKeySourceUri(request.getSourceUri());
                String url = sourceUri.toString();
                String tmp = sourceUri.getHost() == null ? url : url.replace(sourceUri.getHost(), "host");
                key = new SimpleCacheKey(tmp);
            } else {
                key = super.getEncodedCacheKey(request, callerContext);
            }
            return key;
        }

        @Override
        public CacheKey getBitmapCacheKey(ImageRequest request, @Nullable Object callerContext) {
            CacheKey key;
            if (request.getSourceUri().toString().startsWith("http")) {
                Uri sourceUri = getCacheKeySourceUri(request.getSourceUri());
                String url = sourceUri.toString();
                String tmp = sourceUri.getHost() == null ? url : url.replace(sourceUri.getHost(), "host");
                // Thumbnail URLs containing "?thumb=150x150" leave the resize options out of the
                // key, so every request for that thumbnail shares one decoded bitmap whatever size
                // it asks for. Other URLs keep their resize options, so different sizes are cached
                // separately.
                boolean isSmall = tmp.contains("?thumb=150x150");
                if (isSmall) {
                    key = new BitmapMemoryCacheKey(
                            tmp,
                            null,
                            request.getRotationOptions(),
                            request.getImageDecodeOptions(),
                            null,
                            null,
                            callerContext);
                } else {
                    key = new BitmapMemoryCacheKey(
                            tmp,
                            request.getResizeOptions(),
                            request.getRotationOptions(),
                            request.getImageDecodeOptions(),
                            null,
                            null,
                            callerContext);
                }
            } else {
                key = super.getBitmapCacheKey(request, callerContext);
            }
            return key;
        }
    }

    /**
     * OkHttp network interceptor that sets the cleaned User-Agent on each outgoing request before
     * it reaches the network.
     */
    static class UserAgentInterceptor implements Interceptor {
        private final String userAgent;

        /**
         * Removes every character other than tab and printable ASCII 0x20-0x7E, which okhttp would
         * reject in a header. Throws if userAgent is null.
         */
        public UserAgentInterceptor(String userAgent) {
            // 过滤控制字符
            this.userAgent = userAgent.replaceAll("[^\\t\\x20-\\x7e]", "");
        }

        @Override
        public Response intercept(Chain chain) throws IOException {
            Response networkResponse = null;
            Request originalRequest = chain.request();
            // falls back to the original request if the header can't be set
            Request requestWithUserAgent = originalRequest;
            try {
                // header() replaces any User-Agent the request already carries rather than adding
                // a second one.
                requestWithUserAgent = originalRequest.newBuilder()
                        .header("User-Agent", userAgent)
                        .build();
            } catch (Exception e) {
            }
            // Any IOException from proceed propagates to Fresco's fetcher unchanged; only
            // header-building failures are swallowed above.
            networkResponse = chain.proceed(requestWithUserAgent);
            return networkResponse;
        }
    }

}
