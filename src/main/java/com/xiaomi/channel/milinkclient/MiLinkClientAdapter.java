/*
 * Process-wide bridge between the app and the MiLink SDK's IPC client. Its constructor installs a
 * state observer, an event listener and a packet listener on MiLinkClientIpc, and registers the
 * chat and VoIP handlers with their packet dispatchers; incoming packet batches then go to
 * MiLinkPacketDispatcher. initMiLink is started from account-change events, service-token
 * callbacks and token-expiry callbacks on IO tasks. It calls MiLinkClientIpc.init only when the
 * account has a positive UUID, a service token and an ssecurity value. The suid is cached in a
 * field and in preferences and fetched from the SDK when missing; a log-off event sends an
 * unavailable presence before logging MiLink off, and many other methods pass straight through to
 * MiLinkClientIpc.
 */
package com.xiaomi.channel.milinkclient;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.base.app.GlobalData;
import com.base.log.MyLog;
import com.base.preference.MLPreferenceUtils;
import com.mi.milink.sdk.aidl.PacketData;
import com.mi.milink.sdk.client.IEventListener;
import com.mi.milink.sdk.client.IPacketListener;
import com.mi.milink.sdk.client.MiLinkClient;
import com.mi.milink.sdk.client.ipc.MiLinkClientIpc;
import com.xiaomi.channel.ChannelApplication;
import com.xiaomi.channel.account.MLAccount;
import com.xiaomi.channel.biz.ChatMessageBiz;
import com.xiaomi.channel.chat.ChatManager;
import com.xiaomi.channel.chat.smack.PacketReader;
import com.xiaomi.smack.packet.Presence;
import com.xiaomi.channel.common.utils.AsyncTaskUtils;
import com.base.preference.PreferenceUtils;
import com.xiaomi.channel.data.KickDetailData;
import com.xiaomi.channel.eventbus.IEventBus;
import com.xiaomi.channel.eventbus.MLEvent;
import com.xiaomi.channel.setting.activity.SettingsActivity;
import com.xiaomi.channel.ui.activity.XMMainTabActivity;
import com.xiaomi.channel.upgrade.datas.XMChannelVersionChecker;
import com.xiaomi.channel.utils.dbmigrationutil.DBMigrationManager;
import com.xiaomi.channel.voip.VoipMnsPacketDispatcher;
import com.xiaomi.channel.voip.signal.SignalHandler;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MiLinkClientAdapter implements IEventBus {

    private static final String SUID_KEY = "suidStoreKey";
    private static final int REFRESH_TOKEN_MAX_TIMES = 3;
    /**
     * Created when the class is initialised, so the listener wiring in the constructor runs once
     * per process.
     */
    private static MiLinkClientAdapter sInstance = new MiLinkClientAdapter();

    private int mTokenFreshTimes = 0;
    /**
     * Set before a token refresh task is queued and cleared at the end of that task, so an expiry
     * callback arriving in between is ignored.
     */
    private boolean mIsFreshingToken = false;
    /**
     * Cached suid; "" means not loaded yet, which makes getSuid fall back to preferences and then
     * to the SDK.
     */
    private String mSuid = "";

    /**
     * Set once MiLink has delivered its first login state or packets; MLinkStatusObserver starts
     * the push channel only while it is still false.
     */
    public boolean milinkInitState = false;

    /**
     * Counter that MLinkStatusObserver resets to 0 on each successful login.
     */
    public int time = 0;

    private MiLinkClientAdapter() {
        // mEventListener and mPacketListener are instance field initialisers, which Java runs
        // before this constructor body, so they are non-null when handed to MiLinkClientIpc here.
        MiLinkClientIpc.setMilinkStateObserver(MiLinkStatusObserver.getInstance());
        MiLinkClientIpc.setEventListener(mEventListener);
        //单聊用
        MiLinkClientIpc.setPacketListener(mPacketListener);
        //聊天包交给ChatManager处理
        MiLinkPacketDispatcher.getInstance().addPacketDataHandler(ChatManager.getInstance());
        //音视频通话
        VoipMnsPacketDispatcher.getInstance().addPacketDataHandler(new SignalHandler());
    }

    /**
     * POSTING mode runs this on the poster's thread, so the MiLink work is moved to an IO task;
     * outside the core process the event is ignored.
     */
    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onEvent(MLEvent.AccountInfoChangeEvent event) {
        if (!GlobalData.isCoreProcess()) {
            return;
        }
        //发现没有迁移db时，没有强制更新时才可以认为是可以milink登录
        boolean isOkToStartMiLink = !DBMigrationManager.needMigrationOrIsMigrationing()
                && !XMChannelVersionChecker.getInstance().isMandatoryUpgrade();
        if (!isOkToStartMiLink) {
            return;
        }
        if (event != null) {
            AsyncTaskUtils.exeIOTask(new AsyncTask<Void, Void, Void>() {
                protected Void doInBackground(Void... params) {
                    // Event type 1 starts MiLink with login, type 2 without; any other type is
                    // ignored.
                    if (event.getEventType() == 1) {
                        MyLog.w("EVENT_TYPE_INIT_LOGIN, initMiLink(true)");
                        initMiLink(true);
                    } else if (event.getEventType() == 2) {
                        MyLog.w("EVENT_TYPE_INIT_NOT_LOGIN, initMiLink(false)");
                        initMiLink(false);
                    }
                    return null;
                }
            }, new Void[0]);
        }
    }

    /**
     * Returns true only when MiLinkClientIpc.init was called. Checks run in order: migration,
     * log-off flag, the "pref_user_isKickOff" setting, then UUID, service token and ssecurity; the
     * first that fails is logged and leaves the result false. For example, a UUID of 0 logs
     * "uuid<=0" and returns false.
     */
    public boolean initMiLink(boolean shouldLoginMiLink) {
        // app是否已经退出等
        boolean b = false;
        // 需要迁移
        if (DBMigrationManager.needMigrationOrIsMigrationing()) {
            MyLog.v("EVENT_TYPE_INIT_LOGIN cancel , app is migrationing db");
        }
        // 注销状态
        else if (MLPreferenceUtils.getIsLogOff(GlobalData.app())) {
            MyLog.v("EVENT_TYPE_INIT_LOGIN cancel , app is log off");
        }
        // 被踢状态不能登录
        else if (PreferenceUtils.getSettingBoolean(GlobalData.app(),
                "pref_user_isKickOff", false)) {
            MyLog.v("EVENT_TYPE_INIT_LOGIN cancel , app is kick off");
        } else {
            MyLog.v("EVENT_TYPE_INIT_LOGIN " + shouldLoginMiLink);
            // 为了防登录未成功，会发包，UUID强制toLong
            long uuid = MLAccount.getInstance().getUUIDAsLong();
            if (uuid > 0) {
                if (!TextUtils.isEmpty(MLAccount.getInstance().getServiceToken())) {
                    if (!TextUtils.isEmpty(MLAccount.getInstance().getSSecurity())) {

                        // Both branches pass the same account values and differ only in the final
                        // flag, which equals shouldLoginMiLink.
                        if (shouldLoginMiLink) {
                            MiLinkClientIpc.init(String.valueOf(uuid),
                                    MLAccount.getInstance().getServiceToken(),
                                    MLAccount.getInstance().getSSecurity(),
                                    ChatMessageBiz.getFastLoginExtra(), true);
                        } else {
                            MiLinkClientIpc.init(String.valueOf(uuid),
                                    MLAccount.getInstance().getServiceToken(),
                                    MLAccount.getInstance().getSSecurity(),
                                    ChatMessageBiz.getFastLoginExtra(), false);
                        }
                        b = true;
                    } else {
                        MyLog.e("initMiLink, but sSecurity is empty");
                    }
                } else {
                    MyLog.e("initMiLink, but serviceToken is empty");
                }
            } else {
                MyLog.e("initMiLink, but uuid<=0");
            }
        }
        return b;
    }

    /*
     * 主动关闭连接，并重连
     */
    public void forceReconnet() {
        MiLinkClientIpc.forceReconnet();
    }

    /*
     * 获取milink的链接状态
     */
    public int getMiLinkConnectState() {
        return MiLinkClientIpc.getMiLinkConnectState();
    }

    /*
     * 获取milink是否已经登录，客户端通过 aidl 返回的结果，可能没有同步到
     */
    public boolean isMiLinkLogined() {
        return MiLinkClientIpc.isMiLinkLogined();
    }


    /*
     *  设置timeout基本值得乘积因子
     */
    public void setTimeoutMultiply(float multiply) {
        MiLinkClientIpc.setTimeoutMultiply(multiply);
    }

    /*
     * 开启手动模式覆盖自动模式，
     */
    public void enableConnectModeManual(boolean manual) {
        MiLinkClientIpc.enableConnectModeManual(manual);

    }


    /*
     * 手动模式下，手动设置连接的ip地址
     */
    public void setIpAndPortInManualMode(String ip, int port) {
        MiLinkClientIpc.setIpAndPortInManualMode(ip, port);
    }

    /*
     * 发sync包
     */
    public PacketData sendSync(PacketData packetdata, int timeOut) {
        return MiLinkClientIpc.sendSync(packetdata, timeOut);
    }


    /*
     * 注销milink登录
     */
    public void logoff() {
        MiLinkClientIpc.logoff();
    }

    /*
     * 发送async包
     */
    public void sendAsync(PacketData packetdata) {
        MiLinkClientIpc.sendAsync(packetdata);
    }


    /*
     * 发送带超时的async包
     */
    public void sendAsync(PacketData packetdata, int timeout) {
        MiLinkClientIpc.sendAsync(packetdata, timeout);
    }

    /*
     * 快速登录
     */
    public void fastLogin(String uuid, String SToken, String mPasToken, byte[] bytes) {
        MiLinkClientIpc.fastLogin(uuid, SToken, mPasToken, bytes);
    }

    public static MiLinkClientAdapter getInstance() {
        return sInstance;
    }

    /**
     * The signed-in account's uuid as text, or "" when there is none.
     */
    public static String getUserIdBySafe() {
        long uuid = MLAccount.getInstance().getUUIDAsLong();
        return uuid > 0 ? String.valueOf(uuid) : "";
    }

    public MiLinkClient getMilinkclient() {
        return MiLinkClientIpc.getClient();
    }

    @Override
    public void registerEventBus() {
        EventBus.getDefault().register(this);
    }

    @Override
    public void unregisterEventBus() {
        EventBus.getDefault().unregister(this);
    }


    /**
     * Drops null or empty batches with a warning; any other batch goes as one list to
     * MiLinkPacketDispatcher, which feeds the handlers registered in the constructor.
     */
    private final IPacketListener mPacketListener = new IPacketListener() {
        @Override
        public void onReceive(ArrayList<PacketData> packetDatas) {
            if (packetDatas == null || packetDatas.size() == 0) {
                MyLog.w("MiLinkClientAdapter收到空数据");
                return;
            }

            MyLog.v("PacketProcessService onReceive packetDatas.size=" + packetDatas.size());
            MiLinkPacketDispatcher.getInstance().processReceivePacket(packetDatas);
        }

    };
    public final IEventListener mEventListener = new IEventListener() {//milink 事件通知,处理账号被顶和被踢
        @Override
        public void onEventGetServiceToken() {
            // Re-initialises MiLink without login, on an IO task rather than the callback's
            // thread.
            AsyncTaskUtils.exeIOTask(new Runnable() {
                @Override
                public void run() {
                    MyLog.w("init milink from get serviceToken");
                    getInstance().initMiLink(false);
                }
            });
        }

        @Override
        public void onEventServiceTokenExpired() {
            // At most REFRESH_TOKEN_MAX_TIMES+1 refreshes are started between successful logins,
            // because of the > check against 3 before the count goes up. MLinkStatusObserver resets
            // the counter on each successful login, and a refresh already running blocks new requests.
            if (time > REFRESH_TOKEN_MAX_TIMES || mIsFreshingToken) {
                MyLog.w("MiLink Get ServiceToken  times > 3,ignore get Request");
                return;
            }
            mIsFreshingToken = true;
            AsyncTaskUtils.exeIOTask(new AsyncTask() {

                @Override
                protected Object doInBackground(Object[] params) {
                    // The refresh call comes first, so initMiLink, which reads the service token
                    // from MLAccount, runs after it.
                    ChannelApplication.getNetworkCallbacks().overrideRefreshToken(GlobalData.app(), true);
                    MyLog.w("init milink from service token expired callback");
                    MiLinkClientAdapter.this.initMiLink(false);
                    mIsFreshingToken = false;
                    return null;
                }
            });
            time++;
        }


        @Override
        public void onEventShouldCheckUpdate() {

        }


        @Override
        public void onEventInvalidPacket() {
            MyLog.w("MiLink  收到不合法的包");
        }

        @Override
        public void onEventKickedByServer(int status, long time, String allInfor) {//被服务器踢了
            KickDetailData mkickDetailData = new KickDetailData();
            mkickDetailData.setType("cancel");
            mkickDetailData.setReson("multi-login");
            mkickDetailData.setTime(PacketReader.formatKickTime(String.valueOf(time)));
            mkickDetailData.setDevice(allInfor);
            MyLog.w("ACTION_KICKED_BY_SERVER REASON:MiLinkClientAdapter: onEventKickedByServer :  multi-login");
            EventBus.getDefault().post(new MLEvent.KickEvent(mkickDetailData));
        }
    };

    /**
     * Looks the suid up in three steps: the cached field, then the SUID_KEY preference, then, if
     * still empty and MiLink reports a login, a fetch through setSuid. That fetch runs on an IO
     * task, so the call that starts it still returns ""; later calls see the value once setSuid
     * has stored it.
     */
    public String getSuid() {
        if (!TextUtils.isEmpty(mSuid)) {
            return mSuid;
        } else {
            mSuid = PreferenceUtils.getSettingString(GlobalData.app(), SUID_KEY, "");
            if (TextUtils.isEmpty(mSuid)) {
                MyLog.w("MiLink get suid failed " + "suid is empty");
                if (MiLinkStatusObserver.getInstance().isLogin()) {//主动去拉suid
                    setSuid();
                }
            } else {
                MyLog.w("MiLink  get suid" + mSuid);
            }
            return mSuid;
        }
    }

    public void setSuid() {
        AsyncTaskUtils.exeIOTask(new AsyncTask<Object, Object, Object>() {
            @Override
            protected Object doInBackground(Object... params) {
                String suid = MiLinkClientIpc.getSuid();
                MyLog.w("MiLink  get suid from milink sdk" + suid);
                // Only a non-empty value that differs from the cached one replaces the field and
                // is written to SUID_KEY, so an empty SDK reply keeps the previous suid.
                if (!TextUtils.isEmpty(suid) && !suid.equals(mSuid)) {
                    mSuid = suid;
                    PreferenceUtils.setSettingString(GlobalData.app(), SUID_KEY, suid);
                }
                return null;
            }
        });
    }

    //把jid中'/'之后的部分替换为"an"加suid
    public String replaceJid(String srcJid) {
        // A null or empty jid is returned unchanged. While the suid is still unknown the result
        // ends in "/an" with nothing after it, so "a@b/x" becomes "a@b/an".
        if (!TextUtils.isEmpty(srcJid)) {
            MyLog.v("testDatasuid" + getSuid());
            // When there is no '/', "/an" plus the suid is appended to the whole jid.
            // For example, "a@b/x" becomes "a@b/an" plus the suid.
            int slash = srcJid.indexOf('/');
            return (slash < 0 ? srcJid + "/" : srcJid.substring(0, slash + 1)) + "an" + getSuid();
        }
        return srcJid;
    }

    /**
     * Runs on an EventBus background thread. The unavailable presence is handed to ChatManager
     * first; the MiLink logoff waits 100 ms on the global UI handler and then runs on an IO task,
     * so it starts at least 100 ms after the presence was handed over.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEventBackgroundThread(SettingsActivity.LogOffEvent event) {
        if (event != null) {
            Presence notAvailablePresence = new Presence(Presence.Type.unavailable);
            ChatManager.getInstance().send(notAvailablePresence);
            GlobalData.getGlobalUIHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    AsyncTaskUtils.exeIOTask(new Runnable() {
                        @Override
                        public void run() {
                            MyLog.w("MiLink logoff...");
                            MiLinkClientIpc.logoff();
                            // Processes are killed only when the event names this class in
                            // killProcessClassName; needRestart is passed to killAllMiLiaoProcess
                            // unchanged.
                            if (MiLinkClientAdapter.class.getName().equals(event.killProcessClassName)) {
                                boolean needRestart = event.needRestart;
                                XMMainTabActivity.killAllMiLiaoProcess(GlobalData.app(), needRestart);
                            }
                        }
                    });

                }
            }, 100);
        }
    }

    public void setLogLevel(int level) {
        MiLinkClientIpc.setMilinkLogLevel(level);
    }
}
