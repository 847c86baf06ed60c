/*
 * Keeps one eager singleton that, once registered on the default EventBus, handles connection,
 * account, buddy-cache and location events on background threads. It responds by starting message
 * syncs, once-per-login fetches and a login-info upload. Two timestamps throttle the connection
 * handler: subscription messages sync at most every five minutes and the rest at most every ten
 * seconds, both only while MiLinkStatusObserver reports login. The need-flags and timestamps are
 * restored together by reset(), and only then do the once-per-login fetches run again.
 * doCheckNewWall runs vote, wall and gift checks on an AsyncTask, with a flag that keeps runs from
 * overlapping.
 */
package com.xiaomi.channel.manager;

import android.os.AsyncTask;
import android.os.Build;
import android.telephony.gsm.GsmCellLocation;
import android.text.TextUtils;
import android.util.Pair;

import com.base.app.GlobalData;
import com.base.log.MyLog;
import com.base.utils.channel.ReleaseChannelUtils;
import com.base.utils.device.DeviceUtils;
import com.mi.milink.sdk.aidl.PacketData;
import com.xiaomi.channel.account.MLAccount;
import com.xiaomi.channel.cache.CommonBuddyCache;
import com.xiaomi.channel.cache.MucInfoCache;
import com.xiaomi.channel.chat.xmppmessages.action.sync.SyncChatMessageTask;
import com.xiaomi.channel.chat.xmppmessages.action.sync.SyncMucMessageTask;
import com.xiaomi.channel.chat.xmppmessages.action.sync.SyncSubscripMessageTask;
import com.xiaomi.channel.common.utils.AsyncTaskUtils;
import com.xiaomi.channel.common.utils.CommonUtils;
import com.xiaomi.channel.eventbus.IEventBus;
import com.xiaomi.channel.eventbus.MLEvent;
import com.xiaomi.channel.ui.gift.GiftNotificationManager;
import com.xiaomi.channel.milinkclient.MiLinkClientAdapter;
import com.xiaomi.channel.milinkclient.MiLinkStatusObserver;
import com.xiaomi.channel.proto.Updatelogininfo;
import com.xiaomi.channel.setting.MsgNotiSettingsSyncManager;
import com.xiaomi.channel.ui.conversation.NotOftenSeeManagement;
import com.xiaomi.channel.ui.fragment.DiscoveryFragment;
import com.xiaomi.channel.vote.data.CollectionNewInfo;
import com.xiaomi.channel.vote.data.MucVoteNewInfo;
import com.xiaomi.channel.vote.manager.VoteManager;
import com.xiaomi.channel.ui.fragments.ContactFragment.WallNewInfo;
import com.xiaomi.channel.xiaoice.XiaoiceUtils;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 连接状态变化后同步消息、个人信息与通知设置，并按间隔避免重复同步。
 */
public class SyncManager implements IEventBus {
    private static final String TAG = "SyncManager";
    /**
     * Both intervals are in milliseconds and are compared with differences of
     * System.currentTimeMillis(): 10,000 for the general sync and 300,000 for subscription
     * messages.
     */
    private static final int SYNC_INTERVAL = 10 * 1000;
    private static final int SYNC_SUBSCRIBE_INTERVAL = 5 * 60 * 1000;
    private static SyncManager sInstance = new SyncManager();
    /**
     * Zero means never synced, so the first event after construction or reset() passes the
     * interval check, because the current time is far above either interval.
     */
    private long mLastSyncTime = 0;
    private long mLastSyncSubscribeTime = 0;
    /**
     * Set before the AsyncTask is queued and cleared at the end of its doInBackground, so calls
     * made while a check is running return without queuing another.
     */
    private boolean mIsCheckingNewWall = false;

    /**
     * Each true flag lets its post-login step run; the first three steps clear their own flag, and
     * only reset() sets them back to true. The upload flag is private and is written only in
     * reset().
     */
    private boolean mNeedSyncMyProfileAfterLogin = true;
    private boolean mNeedSyncNotOftenWatchAfterLogin = true;
    private boolean mNeedSyncNotiSettingsAfterLogin = true;
    private boolean mNeedUploadLoginInfoAfterLogin = true;

    private SyncManager() {
    }

    public static SyncManager getInstance() {
        return sInstance;
    }

    /**
     * Restores the state of a fresh instance, so the next logged-in event repeats the post-login
     * steps and bypasses both throttles.
     */
    public void reset() {
        mNeedSyncMyProfileAfterLogin = true;
        mNeedSyncNotOftenWatchAfterLogin = true;
        mNeedSyncNotiSettingsAfterLogin = true;
        mNeedUploadLoginInfoAfterLogin = true;
        mLastSyncTime = 0;
        mLastSyncSubscribeTime = 0;
    }

    /**
     * 获取自己的信息
     */
    private void syncMyProfileAfterLogin() {
        if (mNeedSyncMyProfileAfterLogin) {
            // The flag is cleared as soon as the async download is started, not when it completes,
            // so this class does not start it again until reset().
            BuddyDownloadManager.getInstance().tryDownloadMyProfileAsync();
            mNeedSyncMyProfileAfterLogin = false;
        }
    }

    /**
     * 获取免打扰助手
     */
    private void syncNotOftenWatchAfterLogin() {
        if (mNeedSyncNotOftenWatchAfterLogin) {
            NotOftenSeeManagement.getInstance().loadFromServer();
            mNeedSyncNotOftenWatchAfterLogin = false;
        }
    }

    /**
     * 同步通知配置
     */
    private void syncNotiSettingsAfterLogin() {
        if (mNeedSyncNotiSettingsAfterLogin) {
            MsgNotiSettingsSyncManager.syncServerSettings();
            //设置获取小冰开关状态
            XiaoiceUtils.getXiaoIceSwitchStatus(GlobalData.app());
            mNeedSyncNotiSettingsAfterLogin = false;
        }
    }

    /**
     * 上传登录信息
     */
    private void uploadLoginInfoAfterPasswordLogin() {

        MyLog.v("SyncManager uploadLoginInfoAfterPasswordLogin mNeedUploadLoginInfoAfterLogin == " + mNeedUploadLoginInfoAfterLogin);
        // Because this flag changes only in reset(), the upload is sent on every call while it is
        // true, e.g. on each LocationChangeEvent while logged in.
        if (mNeedUploadLoginInfoAfterLogin) {

            if (MLAccount.getInstance() != null) {
                // Any exception while reading device data or building the request is printed, and
                // the upload is skipped for this call.
                try {
                    Updatelogininfo.UpdateLoginInfoRequest.Builder builder = Updatelogininfo.UpdateLoginInfoRequest.newBuilder();
                    long uuid = MLAccount.getInstance().getUUIDAsLong();
                    builder.setUuid(uuid);
                    builder.setMac(CommonUtils.getCurrentWifiMacAddress(GlobalData.app()));
                    builder.setIMEI(DeviceUtils.getDeviceId());
                    builder.setTerminalType("手机");
                    // Only a present GSM cell location adds a station id.
                    Object cellLocation = DeviceUtils.getCellLocation();
                    GsmCellLocation gsmCellLocation = cellLocation instanceof GsmCellLocation ? (GsmCellLocation) cellLocation : null;
                    if (gsmCellLocation != null) {
                        builder.setStationId(String.valueOf(gsmCellLocation.getCid()));
                    }
                    builder.setDeviceid(DeviceUtils.getDeviceId());
                    String version = ReleaseChannelUtils.getReleaseChannel();
                    // E.g. channel "ch" and version code 42 give "a-ch-42-x1"; the trailing number
                    // is the literal 1.
                    builder.setVersion(String.format("a-%s-%d-x%d", version, CommonUtils.getCurrentVersionCode(GlobalData.app()), 1));
                    builder.setChannelid(version);
                    builder.setOs("android_" + Build.VERSION.SDK_INT);
                    builder.setModel(TextUtils.isEmpty(Build.MODEL) ? "" : Build.MODEL);
                    if (TextUtils.isEmpty(DeviceUtils.getSubscriberId())) {
                        builder.setImsi("");
                    } else {
                        builder.setImsi(DeviceUtils.getSubscriberId());
                    }
                    // Coordinates are read from the static GlobalData fields at call time, so an
                    // upload triggered by a LocationChangeEvent carries the values current then.
                    builder.setLatitude(String.valueOf(GlobalData.sMyLatitude));
                    builder.setLongitude(String.valueOf(GlobalData.sMyLongitude));

                    PacketData data = new PacketData();
                    data.setCommand("miliao.user.updatelogininfo");
                    data.setData(builder.build().toByteArray());
                    MiLinkClientAdapter.getInstance().sendAsync(data);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                MyLog.v("SyncManager uploadLoginInfoAfterPasswordLogin MLAccount.getInstance() == null");
            }
        }
    }

    // 在后台线程处理
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEventBackgroundThread(MLEvent.MilinkStatusChangeEvent event) {
        if (event != null) {
            MyLog.v(TAG + " onEvent MilinkStatusChangeEvent");

            // 按间隔同步订阅号消息
            if (System.currentTimeMillis() - mLastSyncSubscribeTime > SYNC_SUBSCRIBE_INTERVAL) {
                if (MiLinkStatusObserver.getInstance().isLogin()) {
                    mLastSyncSubscribeTime = System.currentTimeMillis();
                    SyncSubscripMessageTask.syncAllSubscripMessage();
                }
            }

            // E.g. a logged-in event at 0 s runs the full sync, another at 6 s only logs the
            // warning, and one at 11 s runs the sync again.
            if (System.currentTimeMillis() - mLastSyncTime > SYNC_INTERVAL) {
                if (MiLinkStatusObserver.getInstance().isLogin()) {
                    MyLog.v(TAG + " onEvent MilinkStatusChangeEvent MiLinkStatusObserver.getInstance().isLogin()");
                    mLastSyncTime = System.currentTimeMillis();
                    MsgNotiSettingsSyncManager.updateSettingsToServer(null);
                    MucInfoCache.getInstance().setAllNeedUpdateMember(true);
                    WaterLevelManager.updateWaterLevel(GlobalData.app());
                    //同步自己信息
                    syncMyProfileAfterLogin();
                    // 登录成功后获取 不经常看的id
                    syncNotOftenWatchAfterLogin();
                    //同步通知设置
                    syncNotiSettingsAfterLogin();
                    //登录完成后，上传所需要的信息
                    uploadLoginInfoAfterPasswordLogin();
                    // Chat and group message syncs run on every event that passes the throttle.
                    // The post-login steps before them are limited by their flags.
                    SyncChatMessageTask.syncAllChatMessage();
                    SyncMucMessageTask.syncAllMucMessage();
                    // 广场新内容的检查，放到后台做
                    doCheckNewWall();
                } else {
                    MyLog.v(TAG + " onEvent MilinkStatusChangeEvent MiLinkStatusObserver.getInstance() NOT isLogin()");
                }
            } else {
                MyLog.w("SyncManager" + "sync interval is too short, ignore this MilinkStatusChangeEvent");
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEventBackgroundThread(MLEvent.AccountInfoChangeEvent event) {
        // Runs the same post-login steps without the 10 s throttle; the flags still limit each of
        // the first three to once until reset().
        if (event != null) {
            MyLog.v(TAG + " onEvent AccountInfoChangeEvent");
            //同步账号信息成功后
            if (MiLinkStatusObserver.getInstance().isLogin()) {
                //同步自己信息
                syncMyProfileAfterLogin();
                // 登录成功后获取 不经常看的id
                syncNotOftenWatchAfterLogin();

                //同步通知设置
                syncNotiSettingsAfterLogin();

                //登录完成后，上传所需要的信息
                uploadLoginInfoAfterPasswordLogin();
            }
        }


    }

    // 订阅号或群的缓存变化时同步对应消息
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEventBackgroundThread(CommonBuddyCache.BuddyCacheChangeEvent event) {
        if (event != null) {
            MyLog.v("SyncManager onEvent BuddyCacheChangeEvent eventType=" + event.getBuddyType());
            // Type 2 leads to subscription syncs and type 1 to group syncs; events of other buddy
            // types are ignored.
            if (event.getBuddyType() == 2 || event.getBuddyType() == 1) {
                ArrayList<Pair<Integer, ArrayList<Long>>> changedList = event.getChangedList();
                if (changedList != null && !changedList.isEmpty()) {
                    ArrayList<Long> idList = new ArrayList<>();
                    // Entries with first == 1 add their ids. The first entry with first == 0
                    // starts a full sync and ends the loop, so later entries are skipped. E.g.
                    // [(1,[7,8]), (0,…), (1,[9])] runs a full sync and then a by-id sync of 7 and
                    // 8, while 9 is never read.
                    for (Pair<Integer, ArrayList<Long>> pair : changedList) {
                        if (pair.first == 1) {// 收集需按id同步的uuid
                            idList.addAll(pair.second);
                            continue;
                        } else if (pair.first == 0) {// 全部同步
                            if (event.getBuddyType() == 2) {
                                SyncSubscripMessageTask.syncAllSubscripMessage();
                            } else if (event.getBuddyType() == 1) {
                                SyncMucMessageTask.syncAllMucMessage();
                            }
                            break;
                        }
                        // 其他操作忽略
                    }

                    // 按id同步
                    if (!idList.isEmpty()) {
                        if (event.getBuddyType() == 2) {
                            SyncSubscripMessageTask.syncSubscriptionByIds(idList);
                        } else if (event.getBuddyType() == 1) {
                            SyncMucMessageTask.syncMucMessageByIds(idList);
                        }
                    }
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEventBackgroundThread(MLEvent.LocationChangeEvent event) {
        //登录完成后，上传所需要的信息
        if (event != null && MiLinkStatusObserver.getInstance().isLogin()) {
            uploadLoginInfoAfterPasswordLogin();
        }
    }

    @Override
    public void registerEventBus() {
        // The @Subscribe handlers above receive nothing until this is called; registering the same
        // instance twice makes EventBus throw.
        EventBus.getDefault().register(this);
    }

    @Override
    public void unregisterEventBus() {
        EventBus.getDefault().unregister(this);
    }

    /**
     * 在后台检查投票、广场和礼物是否有新内容
     */
    public void doCheckNewWall() {
        if (!mIsCheckingNewWall) {
            mIsCheckingNewWall = true;
            AsyncTask<Void, Void, Void> task = new AsyncTask<Void, Void, Void>() {

                @Override
                protected Void doInBackground(Void... params) {
                    MucVoteNewInfo mucVoteNewInfo = new MucVoteNewInfo();
                    CollectionNewInfo musicNewInfo = new CollectionNewInfo();
                    // The vote result is examined only when checkNewVoteAndMusic returns true.
                    boolean bRet = VoteManager.checkNewVoteAndMusic(musicNewInfo, mucVoteNewInfo);
                    if (bRet) {
                        // A vote notice needs hasNew, a positive maxTs newer than the stored vote
                        // water level, and at least one icon; e.g. maxTs 500 against a stored 400
                        // with two icons passes, while maxTs 400 is dropped.
                        if (mucVoteNewInfo != null && mucVoteNewInfo.hasNew && mucVoteNewInfo.maxTs > 0
                                && mucVoteNewInfo.maxTs > WaterLevelManager.getLastMucVoteTs(GlobalData.app())
                                && mucVoteNewInfo.iconList != null && mucVoteNewInfo.iconList.size() > 0) {
                            DiscoveryFragment.onNewMucVoteInfo(mucVoteNewInfo);
                        }
                    }
                    // The wall check runs whatever the vote result was, and applies the same
                    // filter against the stored wall water level.
                    WallNewInfo walNewInfo = WallManager.checkHasNewWall();
                    if (walNewInfo != null && walNewInfo.hasNew && walNewInfo.maxTs > 0
                            && walNewInfo.maxTs > WaterLevelManager.getLastWallTs(GlobalData.app())
                            && walNewInfo.iconList != null && walNewInfo.iconList.size() > 0) {
                        DiscoveryFragment.onNewWallInfo(walNewInfo);

                    }
                    GiftNotificationManager.getInstance().checkGiftNoti(GlobalData.app());
                    // Cleared here, on the task's worker thread, which lets the next
                    // doCheckNewWall call queue a new check.
                    mIsCheckingNewWall = false;
                    return null;
                }

            };
            AsyncTaskUtils.exe(1, task);
        }
    }

}
