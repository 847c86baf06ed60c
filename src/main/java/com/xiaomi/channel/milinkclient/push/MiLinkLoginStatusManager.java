/*
 * Tracks the reported link status as one shared value and turns status reports into notification
 * jobs for the client event dispatcher. handleClientStatus maps a reported status to setStatus,
 * which updates mStatus and queues an open-result or closed job on MiLinkPushService; status 2
 * also starts a message sync from the stored sequence. A separate throttle, fed by
 * tryNotifyMiLinkConnect on each dropped packet, re-initialises the link adapter in the background
 * only after enough failures and elapsed time, and clearNotifyMiLinkData resets it. The
 * constructor reads the push service's dispatcher, so the push service singleton is built when
 * this class is initialised.
 */
package com.xiaomi.channel.milinkclient.push;

import android.content.Context;
import android.os.AsyncTask;
import android.os.RemoteException;
import android.text.TextUtils;

import com.xiaomi.channel.client.MLServiceClient;
import com.xiaomi.channel.client.PushFlag;
import com.xiaomi.channel.client.ServiceClientFactory;
import com.base.app.GlobalData;
import com.xiaomi.channel.common.utils.AsyncTaskUtils;
import com.base.preference.PreferenceUtils;
import com.base.log.MyLog;
import com.xiaomi.channel.milinkclient.MiLinkClientAdapter;
import com.xiaomi.channel.milinkclient.push.job.BindTimeOutJob;
import com.xiaomi.channel.milinkclient.push.job.NotifyChannelClosedJob;
import com.xiaomi.channel.milinkclient.push.job.NotifyChannelOpenJob;
import com.xiaomi.channel.milinkclient.push.job.SyncMessageTask;

public class MiLinkLoginStatusManager {
    /**
     * Notification kinds for setStatus: NO_NOTIFY queues nothing, OPEN_RESULT queues an open job
     * whose result is true only for status 2, and CLOSE queues a closed job; SERVER_KICK has no
     * branch in setStatus, so it queues nothing there.
     */
    public final static int TYPE_CHANNEL_NO_NOTIFY = 0x00;
    public final static int TYPE_CHANNEL_OPEN_RESULT = 0x01;
    public final static int TYPE_CHANNEL_CLOSE = 0x02;
    public final static int TYPE_CHANNEL_SERVER_KICK = 0x03;//服务器踢的
    private static MiLinkLoginStatusManager miLinkLoginStatusManager = new MiLinkLoginStatusManager();
    //通知MiLinkClientAdapter最大重试次数
    private static final int MAX_RETRYT_TIME = 1;
    /**
     * Counts completed re-inits; with a maximum of 1, once one re-init finishes,
     * tryNotifyMiLinkConnect does nothing until clearNotifyMiLinkData sets this back to 0.
     */
    private static volatile int retryTime = 0;
    //通知MiLinkADapter 最大消息尝试次数
    private static final int MAX_MESSAGE_FAIL_TIMES = 2;
    /**
     * Number of tryNotifyMiLinkConnect calls since the last re-init; the background task resets it
     * to 0.
     */
    private static volatile int messageSendFailTime = 0;
    private static volatile long lastNotifyTime = 0;
    /**
     * True from the moment a re-init is queued until its background task ends, so overlapping
     * calls cannot queue a second one.
     */
    private static volatile boolean isNotifying = false;
    /**
     * isConnected treats 2 as connected; kickDeviceByMultiLogin writes 0 directly without queuing
     * any job.
     */
    int mStatus = 0;// not connected
    Context context;
    ClientEventDispatcher mClientEventDispatcher;

    private MiLinkLoginStatusManager() {
        context = GlobalData.app();
        mClientEventDispatcher = MiLinkPushService.getInstance().getClientEventDispatcher();
    }

    public static boolean isConnected() {
        return getInstance().mStatus == 2;
    }

    public static MiLinkLoginStatusManager getInstance() {
        return miLinkLoginStatusManager;
    }

    /**
     * Status reports are ignored unless the service client factory's flag is PushFlag.MILINK.
     */
    public void setConnectedStatus(int connStatus) {
        if (ServiceClientFactory.getInstance().flag.equals(PushFlag.MILINK))
            handleClientStatus(connStatus);
    }

    /**
     * Formats sseq as the kick time and passes the device, or a fixed placeholder label when it is
     * empty. Without login info, the kick goes straight to the connection listener with the
     * current session; otherwise closeChannel sets the login info to unbind with notify type 3 and
     * the same kick details. Nothing is reported when the dispatcher is null, but mStatus is still
     * reset.
     */
    public void kickDeviceByMultiLogin(int chid, long sseq, String device) {
        mStatus = 0;
        if (mClientEventDispatcher == null) {
            MyLog.e("status changed while the client dispatcher is missing");
        } else {
            String showTime = com.xiaomi.channel.chat.smack.PacketReader.formatKickTime(sseq + "");
            MyLog.v("testDataTime" + showTime);
            if (TextUtils.isEmpty(device)) {
                device = "未知";
            }
            ClientInfoManager.ClientLoginInfo info = ClientInfoManager.getInstance().getClientLoginInfo();
            if (info == null) {
                try {
                    MLServiceClient.sConnectionListener.onKickedByServer("cancel", "multi-login", showTime, device, ServiceClient.getSession());
                } catch (RemoteException e) {
                    MyLog.e(e);
                }

            }else {

                MiLinkPushService.getInstance().closeChannel(info.chid, info.userId, 3, "multi-login", "cancel", showTime, device);
            }


        }

    }

    /**
     * Before a status is handled, a missing login info triggers a channel start. Status 0 and
     * status 2 both queue an open-result job, false for 0 and true for 2. Status 1 only updates
     * mStatus. Any other value changes nothing.
     */
    public void handleClientStatus(int status) {
        //恢复状态
        if (ClientInfoManager.getInstance().getClientLoginInfo() == null) {
            MLServiceClient.tryStartChannelForMiLink(GlobalData.app());
        }
        if (status == 1) {
            MyLog.v("milink is login ...");
            setStatus(status, MiLinkLoginStatusManager.TYPE_CHANNEL_NO_NOTIFY);


        } else if (status == 2) {
            setStatus(status, MiLinkLoginStatusManager.TYPE_CHANNEL_OPEN_RESULT);
            MyLog.v("milink is Logined");
            // Syncing resumes from the stored "pref_max_seq", or from 0 when it has never been
            // stored.
            long sequence = PreferenceUtils.getSettingLong(GlobalData.app(), "pref_max_seq", 0);
            AsyncTaskUtils.exeNetWorkTask(new SyncMessageTask(sequence));

        } else if (status == 0) {
            MyLog.warn("milink is not Login");
            setStatus(status, TYPE_CHANNEL_OPEN_RESULT);


        }

    }


    /**
     * mStatus is only written when it differs, but a job is queued on every call, so two reports
     * of status 2 queue two open jobs with result true.
     */
    public void setStatus(int status, int notifyType) {
        if (mStatus != status) {
            MyLog.warn("milink  statue update from " + mStatus + "-->" + status);
            mStatus = status;
        }
        if (mClientEventDispatcher == null) {
            MyLog.e("status changed while the client dispatcher is missing");
        } else {
            if (notifyType == TYPE_CHANNEL_CLOSE) {
                MiLinkPushService.getInstance().executeJob(new NotifyChannelClosedJob(mClientEventDispatcher, 18));
            } else if (notifyType == TYPE_CHANNEL_OPEN_RESULT) {
                boolean result = (status == 2);
                MiLinkPushService.getInstance().executeJob(new NotifyChannelOpenJob(mClientEventDispatcher, result, 0, null));
            }
        }
    }


    public static void notifyMiLinkPushService() {
        if (ServiceClientFactory.getInstance().flag.equals(PushFlag.MILINK)) {
            ClientInfoManager.ClientLoginInfo loginInfo = ClientInfoManager.getInstance().getClientLoginInfo();
            if (loginInfo != null && !ClientInfoManager.ClientStatus.binded.equals(loginInfo.status)) {
                MiLinkPushService.getInstance().executeJobDelayed(
                        new BindTimeOutJob(loginInfo), 30 * 1000);
            }
        }
    }

    /**
     * 通知milinkClient 进行初始化
     */
    public synchronized void tryNotifyMiLinkConnect() {
        // Example with lastNotifyTime 0: the first call raises the count to 1 and the check fails;
        // the second raises it to 2, and since far more than 20 s have passed since 0, a re-init
        // is queued. When it finishes, retryTime becomes 1 and later calls return at once.
        if (retryTime < MAX_RETRYT_TIME) {
            messageSendFailTime++;
            // 距上次通知超过20秒且连续发送失败至少两次时才通知
            if (checkIsShouldNotifyMiLink()) {
                // The flag is set before the task is queued because the task's writes happen on
                // another thread without this method's lock.
                isNotifying = true;
                AsyncTaskUtils.exeIOTask(new AsyncTask<Object, Object, Object>() {
                    @Override
                    protected Object doInBackground(Object... params) {
                        MyLog.warn("notify milink check network");
                        MiLinkClientAdapter.getInstance().initMiLink(false);
                        // The timestamp and counters are updated only after initMiLink
                        // returns, so the 20-second window starts when the re-init finishes.
                        lastNotifyTime = System.currentTimeMillis();
                        messageSendFailTime = 0;
                        retryTime++;
                        isNotifying = false;
                        return null;
                    }
                });

            }
        }

    }


    public boolean checkIsShouldNotifyMiLink() {
        // All three must hold: more than 20000 ms since the last finished re-init, at least 2
        // counted failures, and no re-init in progress.
        return System.currentTimeMillis() - lastNotifyTime > 20 * 1000 && messageSendFailTime >= 2 && !isNotifying;
    }

    /**
     * isNotifying is left alone, so a re-init that is still running keeps blocking new ones and,
     * when it ends, raises retryTime from 0 back to 1.
     */
    public void clearNotifyMiLinkData() {
        retryTime = 0;
        messageSendFailTime = 0;
        lastNotifyTime = 0;
    }


}
