/*
 * Keeps the XMPP bind state machine in step with MiLink login and server kick events. EventBus
 * delivers kick events and status changes to the two onEvent handlers. On login it schedules a
 * bind on a private handler thread. Each attempt arms a 60 s timeout, and a timeout schedules
 * another attempt after a growing, jittered delay. Reaching binded tears the thread down and
 * resets the retry count, while logout or a kick moves state back to unbind or logs the user off.
 * xmppBindStatus, currentRetrys and bindHandleThread are shared between the event thread and the
 * handler thread.
 */
package com.xiaomi.channel.manager;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Message;
import android.text.TextUtils;

import com.base.app.GlobalData;
import com.base.log.MyLog;
import com.base.preference.MLPreferenceUtils;
import com.google.protobuf.UninitializedMessageException;
import com.xiaomi.channel.account.MLAccount;
import com.xiaomi.channel.biz.ChatMessageBiz;
import com.xiaomi.channel.chat.resend.ResendMessageService;
import com.xiaomi.channel.chat.xmppmessages.action.sync.SyncMucMessageTask;
import com.xiaomi.channel.chat.xmppmessages.xmppprocesor.XmppMessageProcessor;
import com.mi.milink.sdk.base.CustomHandlerThread;
import com.xiaomi.channel.common.utils.AsyncTaskUtils;
import com.base.preference.PreferenceUtils;
import com.xiaomi.channel.data.KickDetailData;
import com.xiaomi.channel.eventbus.IEventBus;
import com.xiaomi.channel.eventbus.MLEvent;
import com.xiaomi.channel.milinkclient.MiLinkClientAdapter;
import com.xiaomi.channel.milinkclient.MiLinkStatusObserver;
import com.xiaomi.channel.network.HttpDNSManager;
import com.xiaomi.channel.proto.XmppPacket;
import com.xiaomi.channel.ui.activity.XMMainTabActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 负责处理所有的连接事件
 */
public class ConnectionManager implements IEventBus {
    /**
     * Message codes for bindHandleThread: BINDING asks for a bind attempt, and TIMEOUT fires when
     * an attempt gets no answer in time.
     */
    public static final int TYPE_BIND_BINDING = 9;
    public static final int TYPE_BIND_TIMEOUT = 12;

    /**
     * Delay in milliseconds between sending a bind and treating it as timed out, here 60 s.
     */
    private static final int BIND_TIMEOUT = 60000;

    /**
     * The kick time and device are also stored under the literal preference names "ext_kick_time"
     * and "ext_kick_device", which equal the values of these constants.
     */
    public static final String EXTRA_KICK_UUID = "ext_kick_uuid";    // 被踢设备的登入UUID
    public static final String EXTRA_KICK_TYPE = "ext_kick_type";
    public static final String EXTRA_KICK_REASON = "ext_kick_reason";        // 被踢的时候的理由multi-login
    public static final String EXTRA_KICK_DEVICE = "ext_kick_device";        // 被踢的设备
    public static final String EXTRA_KICK_TIME = "ext_kick_time";        // 被踢的时间

    public static enum XMPPBindStatus {
        unbind,
        binding,
        binded;
    }

    private static ConnectionManager sInstance;

    static {
        sInstance = new ConnectionManager();
    }

    /**
     * Changed only through setXmppBindStatus, which acts only when the new value differs from the
     * current one.
     */
    private XMPPBindStatus xmppBindStatus;

    /**
     * Counts bind attempts since the last successful bind; it feeds getNextRetryInterval and goes
     * back to 0 on binded.
     */
    private int currentRetrys;

    /**
     * Created lazily by delayToSendBind and destroyed and nulled once binded is reached, so a
     * later bind request builds a fresh thread.
     */
    private CustomHandlerThread bindHandleThread;

    private ConnectionManager() {
        xmppBindStatus = XMPPBindStatus.unbind;
        currentRetrys = 0;
    }

    public static ConnectionManager getInstance() {
        return sInstance;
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
     * Dispatches on the kick type and reason: "wait" alone, "cancel" with "multi-login" or
     * "blocked", and "auth" with "token-expired"; any other pair is ignored.
     */
    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onEvent(MLEvent.KickEvent kickEvent) {
        if (kickEvent == null) {
            return;
        }

        KickDetailData kickDetailData = kickEvent.getKickDetailData();
        if (kickDetailData == null) {
            return;
        }

        MyLog.w("ACTION_KICKED_BY_SERVER REASON:" + kickDetailData.getReson());
        // A "wait" kick keeps the session and schedules a rebind after the backoff delay.
        if (kickDetailData.getType().equals("wait")) {
            processWaitKick();
        } else if (kickDetailData.getType().equals("cancel") && kickDetailData.getReson().equals("multi-login")) {
            processMultiLoginKick(kickDetailData);
        } else if (kickDetailData.getType().equals("cancel") && kickDetailData.getReson().equals("blocked")) {
            processBlockKick();
        } else if (kickDetailData.getType().equals("auth") && kickDetailData.getReson().equals("token-expired")) {
            processTokenExpiredKick();
        }
    }

    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onEvent(MLEvent.MilinkStatusChangeEvent milinkStatusChangeEvent) {
        if (milinkStatusChangeEvent == null) {
            return;
        }

        // In the login branch, both stored flags set means the user logged in again after a kick,
        // so both are cleared; the password flag alone is simply cleared.
        if (MiLinkStatusObserver.getInstance().isLogin()) {
            if (PreferenceUtils.getSettingBoolean(GlobalData.app(), "pref_user_isKickOff", false) &&
                    PreferenceUtils.getSettingBoolean(GlobalData.app(), "pref_user_isPasswordVerifyed", false)) {
                // moved login case, just clean shared preference
                PreferenceUtils.setSettingBoolean(GlobalData.app(), "pref_user_isKickOff", false);
                PreferenceUtils.setSettingBoolean(GlobalData.app(), "pref_user_isPasswordVerifyed", false);
            } else if (PreferenceUtils.getSettingBoolean(GlobalData.app(), "pref_user_isPasswordVerifyed", false)) {
                // changed the password when log on
                PreferenceUtils.setSettingBoolean(GlobalData.app(), "pref_user_isPasswordVerifyed", false);
            }

            // Binding waits 4 s after login rather than starting at once.
            if (MiLinkStatusObserver.getInstance().isLogin() && !xmppBindStatus.equals(ConnectionManager.XMPPBindStatus.binded)) {
                // 已经登录但是还没Bind，就先bind xmpp
                delayToSendBind(4 * 1000);
            }

            // 登录后启动重发消息的service
            Intent service = new Intent(GlobalData.app(), ResendMessageService.class);
            GlobalData.app().startService(service);
        } else {
            // On logout, marking the state unbind lets the next login schedule a bind again; the
            // max-seq flags and DNS cache are reset along with it.
            setXmppBindStatus(XMPPBindStatus.unbind);
            SyncMucMessageTask.resetUpdateMucMaxSeqFlag();
            XmppMessageProcessor.resetUpdateMaxSeqFlag();

            // 清空DNS缓存
            HttpDNSManager.cleanAllDomainInfo();
        }
    }

    /**
     * Drops the login state and logs off MiLink, remembering the kick time and device so the main
     * tab can show them.
     */
    private void processMultiLoginKick(final KickDetailData kickDetailData) {
        MiLinkStatusObserver.getInstance().onLoginStateUpdate(0);

        MyLog.v("kicked by server, type=" + kickDetailData.getType() + " reason=" + kickDetailData.getReson());
        // The log-off flag makes this run at most once: a repeated multi-login kick returns here
        // after only updating the login state.
        if (MLPreferenceUtils.getIsLogOff(GlobalData.app())) {
            MyLog.v("drop packet because logoff");
            return;
        }
        MLPreferenceUtils.setIsLogOff(GlobalData.app(), true);

        PreferenceUtils.setSettingBoolean(GlobalData.app(), "pref_user_isKickOff", true);
        if (!TextUtils.isEmpty(kickDetailData.getTime())) {
            PreferenceUtils.setSettingString(GlobalData.app(), "ext_kick_time", kickDetailData.getTime());
        }

        if (!TextUtils.isEmpty(kickDetailData.getDevice())) {
            PreferenceUtils.setSettingString(GlobalData.app(), "ext_kick_device", kickDetailData.getDevice());
        }

        //打log，异步注销milink，跳回首页
        MyLog.w("ACTION_KICKED_BY_SERVER REASON:MultiLogin");
        MyLog.v("cancel for kick off");
        // logoff runs on an IO task so the event thread is not blocked.
        AsyncTaskUtils.exeIOTask(new AsyncTask<Object, Object, Object>() {
            @Override
            protected Object doInBackground(Object... params) {
                MiLinkClientAdapter.getInstance().logoff();
                MyLog.v("milink logoff");
                return null;
            }
        });

        // Activity navigation must happen on the UI thread; if the main tab activity does not
        // exist, nothing is shown now.
        GlobalData.getGlobalUIHandler().post(new Runnable() {
            @Override
            public void run() {
                //直接跳转回到到首页
                if (XMMainTabActivity.getInstance() != null) {
                    Intent intent2 = new Intent(XMMainTabActivity.getInstance(), XMMainTabActivity.class);
                    intent2.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent2.putExtra("com.xiaomi.channel.extra.KickOffDevice", kickDetailData.getDevice());
                    intent2.putExtra("com.xiaomi.channel.extra.KickOffTime", kickDetailData.getTime());
                    intent2.setAction("com.xiaomi.channel.action.KickOff");
                    XMMainTabActivity.getInstance().startActivity(intent2);
                }
            }
        });
    }

    /**
     * If the tab is in the foreground the dialog is shown now; otherwise a stored flag records it
     * for later.
     */
    private void processBlockKick() {
        MiLinkStatusObserver.getInstance().onLoginStateUpdate(0);

        // 如果tab里面已经显示界面了，那么就弹出dialog
        if (XMMainTabActivity.isTabForground()) {
            XMMainTabActivity.getInstance().showWrongPasswordDialog();
        } else {
            MLPreferenceUtils.setWrongPassword(GlobalData.app(), true);
        }
    }

    /**
     * Does not touch the login state, unlike the other kick types.
     */
    private void processWaitKick() {
        setXmppBindStatus(XMPPBindStatus.unbind);
        delayToSendBind(getNextRetryInterval());
    }

    private void processTokenExpiredKick() {
        MiLinkStatusObserver.getInstance().onLoginStateUpdate(0);
    }

    /**
     * Queues a BINDING message on bindHandleThread after delayMillis. The handler sends a bind
     * unless already binded and arms a TIMEOUT. A timeout sets unbind and calls back here with the
     * next backoff, forming a loop that stops only when binded destroys the thread.
     */
    private void delayToSendBind(long delayMillis) {
        if (bindHandleThread == null) {
            bindHandleThread = new CustomHandlerThread("bind handel") {
                @Override
                protected void processMessage(Message msg) {
                    // A BINDING message that arrives once the state is binded is dropped without
                    // sending.
                    if (msg.what == TYPE_BIND_BINDING) {
                        if (!xmppBindStatus.equals(XMPPBindStatus.binded)) {
                            sendBind();

                            // 设置超时
                            Message toListener = obtainMessage();
                            toListener.what = TYPE_BIND_TIMEOUT;
                            sendMessageDelayed(toListener, BIND_TIMEOUT);

                            currentRetrys++;
                            // Dropping other queued BINDING messages means overlapping schedules,
                            // such as login plus a "wait" kick, yield one attempt rather than
                            // several.
                            removeMessage(TYPE_BIND_BINDING);
                        }
                    } else if (msg.what == TYPE_BIND_TIMEOUT) {
                        setXmppBindStatus(XMPPBindStatus.unbind);
                        delayToSendBind(getNextRetryInterval());
                        removeMessage(TYPE_BIND_TIMEOUT);
                    }
                }
            };
        }

        Message toListener = bindHandleThread.obtainMessage();
        toListener.what = TYPE_BIND_BINDING;
        bindHandleThread.sendMessageDelayed(toListener, delayMillis);
    }

    /**
     * Only a real change has effects: binding cancels the pending timeout, binded cancels both
     * message kinds, stops the thread and zeroes the retry count, and unbind only logs.
     */
    public void setXmppBindStatus(XMPPBindStatus status) {
        if (!xmppBindStatus.equals(status)) {
            xmppBindStatus = status;
            if (status.equals(XMPPBindStatus.binding)) {
                MyLog.v("binding ...");
                if (bindHandleThread != null) {
                    bindHandleThread.removeMessage(TYPE_BIND_TIMEOUT);
                }
            } else if (status.equals(XMPPBindStatus.binded)) {
                MyLog.v("bind success and remove timeout");
                if (bindHandleThread != null) {
                    bindHandleThread.removeMessage(TYPE_BIND_BINDING);
                    bindHandleThread.removeMessage(TYPE_BIND_TIMEOUT);
                    bindHandleThread.destroy();
                    bindHandleThread = null;
                }
                currentRetrys = 0;
            } else if (status.equals(XMPPBindStatus.unbind)) {
                MyLog.v("unbind ...");
            }
        }
    }

    // 得到现在重连的时间
    private long getNextRetryInterval() {
        // 首次重试约15s，后续每次线性递增15s
        long delay = 15 * (currentRetrys + 1);

        // 附加-10s到10s的随机抖动
        delay += (long) (Math.random() * 20 - 10);

        // The base is 15 s times (currentRetrys + 1), plus a jitter cast to long that lands in
        // -9..9. For example, currentRetrys 0 gives 6..24 s and currentRetrys 2 gives 36..54 s,
        // returned in milliseconds.
        return delay * 1000;
    }

    /**
     * Builds the protobuf Bind payload and sends it with MiLink fastLogin.
     */
    private void sendBind() {
        try {
            // Both the service token and the security value must be non-empty. Otherwise no bind
            // is sent and the state stays as it was, though the caller has still armed a timeout
            // that will retry.
            if (!TextUtils.isEmpty(MLAccount.getInstance().getServiceToken()) && !TextUtils.isEmpty(MLAccount.getInstance().getSSecurity())) {
                setXmppBindStatus(XMPPBindStatus.binding);
                String clientStr = ChatMessageBiz.joinAttributes(ChatMessageBiz.generateDeviceCapibility(GlobalData.app()));
                String cloudStr = ChatMessageBiz.joinAttributes(ChatMessageBiz.getCloudAttr(GlobalData.app()));

                XmppPacket.Bind milinkBind = XmppPacket.Bind.newBuilder()
                        .setToken(MLAccount.getInstance().getServiceToken())
                        .setClientAttrs(clientStr)
                        .setCloudAttrs(cloudStr)
                        .setSec(MLAccount.getInstance().getSSecurity())
                        .build();

                // The serialized Bind is carried as the extra payload of fastLogin next to the
                // same token and security values.
                MiLinkClientAdapter.getInstance().fastLogin(MLAccount.getInstance().getUUID(),
                        MLAccount.getInstance().getServiceToken(), MLAccount.getInstance().getSSecurity(), milinkBind.toByteArray());
            } else {
                MyLog.w("rebind, but serviceToken  or Securoity is empty");
            }
        } catch (UninitializedMessageException e) {
            MyLog.w("sendBind() UninitializedMessageException " + e.getMessage());
        }
    }
}
