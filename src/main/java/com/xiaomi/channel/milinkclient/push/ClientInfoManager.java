/*
 * Keeps a single active ClientLoginInfo for the push channel and runs its bind state machine
 * through MiLinkPushService jobs. Moving to binding schedules a bind timeout after 60 seconds, and
 * reaching binded cancels the timeout and ping jobs. Falling back to unbind either schedules a
 * rebind with a growing, jittered delay or, after a kick, cancels those jobs instead. Each
 * setStatus call then queues a job that tells the client's ClientEventDispatcher about a close or
 * kick, or updates the retry count after an open result.
 */
package com.xiaomi.channel.milinkclient.push;

import android.content.Context;

import com.xiaomi.channel.common.account.MLAccount;
import com.xiaomi.channel.common.account.XiaoMiJID;
import com.base.app.GlobalData;
import com.base.log.MyLog;
import com.xiaomi.channel.milinkclient.MiLinkClientAdapter;
import com.xiaomi.channel.milinkclient.push.job.BindJob;
import com.xiaomi.channel.milinkclient.push.job.BindTimeOutJob;
import com.xiaomi.channel.milinkclient.push.job.NotifyChannelClosedJob;
import com.xiaomi.channel.milinkclient.push.job.NotifyKickedByServerJob;
import com.xiaomi.channel.ui.ChannelLauncherActivity;
import com.xiaomi.push.service.PushConstants;

import java.util.ArrayList;
import java.util.List;

public class ClientInfoManager {
    private static ClientInfoManager sInstance;
    private static Object lock = new Object();

    private ClientLoginInfo clientLoginInfo;

    /**
     * Synchronized on the class, so the null check and the creation run as one step, and at most
     * one instance is made.
     */
    public synchronized static ClientInfoManager getInstance() {
        if (sInstance == null) {
            synchronized (lock) {
                sInstance = new ClientInfoManager();
            }
        }
        return sInstance;
    }

    private ClientInfoManager() {
    }

    /**
     * Only one client is tracked; adding a client replaces any earlier one.
     */
    public synchronized void addActiveClient(ClientLoginInfo info) {
        this.clientLoginInfo = info;
    }

    public synchronized void deactivateClient() {
        this.clientLoginInfo = null;
    }

    public ClientLoginInfo getClientLoginInfo() {
        return clientLoginInfo;
    }

    public static class ClientLoginInfo {
        public String token;
        public String cloudExtra;
        public String clientExtra;
        public String pkgName;
        public boolean kick;
        public String chid;
        public String userId;
        public String session;
        public String security;
        public Context context;
        public ClientEventDispatcher mClientEventDispatcher;
        public ClientStatus status = ClientStatus.unbind;
        public String authMethod;
        /**
         * Counts consecutive open failures whose errtype is "wait"; a successful bind resets it,
         * and getNextRetryInterval scales the rebind delay by it.
         */
        private int currentRetrys = 0;

        /**
         * These values choose which notification setStatus queues; TYPE_CHANNEL_NO_NOTIFY and any
         * unknown value queue nothing.
         */
        public static final int TYPE_CHANNEL_NO_NOTIFY = 0;
        public static final int TYPE_CHANNEL_OPEN_RESULT = 1;
        public static final int TYPE_CHANNEL_CLOSE = 2;
        public static final int TYPE_CHANNEL_SERVER_KICK = 3;

        private List<ClientStatusListener> statusChangeListeners = new ArrayList<ClientStatusListener>();

        public interface ClientStatusListener {
            public void onChange(ClientStatus old, ClientStatus newStatus, int notifyType);
        }

        /**
         * Runs for the target state even when it equals the current one, so a repeated binding
         * restarts the timeout and a repeated non-kick unbind queues another rebind.
         */
        public void handleClientStatus(ClientStatus newStatus, boolean isKick) {
            // job 12: bind timeout, job 9: ping
            if (newStatus == ClientStatus.binding) {
                MyLog.v("binding ...");
                // Removing the old timeout before queuing the new one keeps at most one bind
                // timeout pending.
                MiLinkPushService.getInstance().removeJob(12);
                MiLinkPushService.getInstance().executeJobDelayed(new BindTimeOutJob(this), 60000L);
            } else {
                if (newStatus == ClientStatus.binded) {
                    MyLog.v("bind success and remove timeout");
                    MiLinkPushService.getInstance().removeJob(12);
                    MiLinkPushService.getInstance().removeJob(9);
                } else if (newStatus == ClientStatus.unbind && !isKick) {
                    MiLinkPushService.getInstance().removeJob(12);
                    MyLog.warn("wait scheduct rebind");
                    // The delay grows with currentRetrys, so repeated "wait" failures space out
                    // the rebinds.
                    MiLinkPushService.getInstance().executeJobDelayed(new BindJob(this), getNextRetryInterval());
                } else if (newStatus == ClientStatus.unbind && isKick) {
                    MyLog.warn("do  not scheduct rebind");
                    MiLinkPushService.getInstance().removeJob(12);
                    MiLinkPushService.getInstance().removeJob(9);
                }
            }
        }

        /**
         * Passes isKick as false, so an unbind here always schedules a rebind; a kick sent through
         * this overload reports null time and device.
         */
        public void setStatus(ClientStatus newStatus, int notifyType,int reason, String errmsg, String errtype) {
            handleClientStatus(newStatus,false);
            if (status != newStatus) {
                // Positional format arguments let chid, the seventh argument, appear first in the
                // message.
                MyLog.warn(String.format("update the client %7$s status. %1$s->%2$s %3$s %4$s %5$s %6$s"
                        , status, newStatus, getDesc(notifyType), PushConstants.getErrorDesc(reason), errmsg, errtype, chid));
                status = newStatus;
            }

            if (mClientEventDispatcher == null) {
                MyLog.e("status changed while the client dispatcher is missing");
            } else {
                if (notifyType == TYPE_CHANNEL_CLOSE) {
                    MiLinkPushService.getInstance().executeJob(new NotifyChannelClosedJob(mClientEventDispatcher,reason));
                } else if (notifyType == TYPE_CHANNEL_SERVER_KICK) {
                    MiLinkPushService.getInstance().executeJob(new NotifyKickedByServerJob(mClientEventDispatcher, errtype, errmsg, null, null));
                } else if (notifyType == TYPE_CHANNEL_OPEN_RESULT) {
                    // A failure with errtype "wait" adds one retry, a success resets the count,
                    // and any other failure leaves it unchanged.
                    boolean success = newStatus == ClientStatus.binded;
                    if (!success && "wait".equals(errtype)) {
                        currentRetrys++;
                    } else if (success) {
                        currentRetrys = 0;
                    }
                }
            }

        }

        public void setStatus(ClientStatus newStatus, int notifyType,int reason, String errmsg, String errtype, String time, String device) {
            // Passes isKick as true, so an unbind here cancels the timeout and ping jobs instead
            // of scheduling a rebind.
            handleClientStatus(newStatus, true);
            if (status != newStatus) {
                MyLog.warn(String.format("update the client %7$s status. %1$s->%2$s %3$s %4$s %5$s %6$s"
                        , status, newStatus, getDesc(notifyType), PushConstants.getErrorDesc(reason), errmsg, errtype, chid));
                status = newStatus;
            }

            if (mClientEventDispatcher == null) {
                MyLog.e("status changed while the client dispatcher is missing");
            } else {
                if (notifyType == TYPE_CHANNEL_CLOSE) {
                    MiLinkPushService.getInstance().executeJob(new NotifyChannelClosedJob(mClientEventDispatcher,reason));
                } else if (notifyType == TYPE_CHANNEL_SERVER_KICK) {
                    MiLinkPushService.getInstance().executeJob(new NotifyKickedByServerJob(mClientEventDispatcher, errtype, errmsg, time, device));
                } else if (notifyType == TYPE_CHANNEL_OPEN_RESULT) {
                    boolean success = newStatus == ClientStatus.binded;
                    if (!success && "wait".equals(errtype)) {
                        currentRetrys++;
                    } else if (success) {
                        currentRetrys = 0;
                    }
                }
            }

        }

        public String getDesc(int type) {
            String ret = "unknown";
            switch (type) {
                case TYPE_CHANNEL_CLOSE:
                    ret = "CLOSE";
                    break;
                case TYPE_CHANNEL_OPEN_RESULT:
                    ret = "OPEN";
                    break;
                case TYPE_CHANNEL_SERVER_KICK:
                    ret = "KICK";
                    break;
            }
            return ret;
        }

        /**
         * Example: with currentRetrys 0, the random offset truncates to a whole value from -10 to
         * 9, giving 5 to 24 seconds; with 2 retries it gives 35 to 54 seconds, and the result is
         * then turned into milliseconds.
         */
        public long getNextRetryInterval() {
            // 15 seconds per retry, jittered by up to 10 seconds either way
            long ret = (long) (Math.random() * 20.0 - 10.0) + (currentRetrys + 1) * 15;

            ret *= 1000;
            return ret;

        }

        /**
         * Uses the stored account's UUID, else the new account pending in the launcher activity,
         * else an empty string; then appends a fixed domain and the resource "an", rewrites the
         * result through replaceJid, and caches it in userId.
         */
        public String getUserId() {
            String accountId = "";
            if (XiaoMiJID.hasXMAccountAndPassword(GlobalData.app())) {
                XiaoMiJID jid = XiaoMiJID.getInstance();
                accountId = jid.getUUID();
            } else if (ChannelLauncherActivity.sInputContainer.mNewAccount != null) {
                com.xiaomi.channel.account.MLAccount mAccount = ChannelLauncherActivity.sInputContainer.mNewAccount;
                accountId = mAccount.getUUID();
            }
            StringBuilder sb = new StringBuilder();
            sb.append(accountId).append("@").append("chat.example").append("/").append("an");
            String str = sb.toString();
            str = MiLinkClientAdapter.getInstance().replaceJid(str);
            MyLog.v("testDateaa" + str);

            this.userId =  str;
            return str;
        }

    }

    /**
     * Bind states of the client, checked in handleClientStatus to decide which jobs to schedule or
     * cancel.
     */
    public static enum ClientStatus {
        unbind,
        binding,
        binded
    }

}
