/*
 * Tracks the MiLink connection and login state through one shared observer and copies each change
 * into MiLinkLoginStatusManager and MilinkHolder. Its three state callbacks (service connected,
 * server state update and login state update) do nothing while the app preferences mark the user
 * as kicked off or logged off. When the link is connected, a debounced runnable runs one second
 * later. If the link is still connected and logged in with a positive numeric user id, that
 * runnable sends a signal sync request. On the same background task it uploads device and version
 * login info until one upload has been handed to the client.
 */
package com.xiaomi.channel.milinkclient;

import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.mi.milink.sdk.aidl.PacketData;
import com.mi.milink.sdk.client.MiLinkObserver;
import com.xiaomi.channel.ChannelApplication;
import com.xiaomi.channel.client.MLServiceClient;
import com.xiaomi.channel.client.PushFlag;
import com.xiaomi.channel.client.ServiceClientFactory;
import com.xiaomi.channel.common.account.XiaoMiJID;
import com.base.app.GlobalData;
import com.xiaomi.channel.common.network.MilinkHolder;
import com.xiaomi.channel.common.utils.CommonUtils;
import com.base.log.MyLog;
import com.xiaomi.channel.milinkclient.push.MiLinkLoginStatusManager;
import com.xiaomi.channel.proto.Updatelogininfo;
import com.xiaomi.channel.ui.voip.signal.SignalSenderWorker;
import com.base.preference.MLPreferenceUtils;
import com.base.utils.channel.ReleaseChannelUtils;

public class MLinkStatusObserver extends MiLinkObserver {
    private static final String TAG = MLinkStatusObserver.class.getSimpleName();
    /**
     * Created eagerly, so getInstance never returns null; the private constructor keeps this the
     * only instance.
     */
    private static MLinkStatusObserver sInstance = new MLinkStatusObserver();

    /**
     * Login state as last seen: 2 means logged in and 0 not logged in, the two values
     * checkMiLinkLoginState assigns; it is reset to 0 whenever the connection state is not 2.
     */
    private int mLoginState = 0;
    /**
     * Cleared only after the request reaches sendAsync, so a null JID or an exception before that
     * lets a later sync try the upload again.
     */
    private boolean mNeedUploadLoginInfoAfterLogin = true;

    public static MLinkStatusObserver getInstance() {
        return sInstance;
    }

    private MLinkStatusObserver() {
        super();
    }

    /**
     * Runs one second after sync() and checks the connection again at run time, because the state
     * can change during the delay.
     */
    private Runnable syncRunnable = new Runnable() {
        public void run() {
            MyLog.v(TAG + " syncRunnable");
            // server state 2: connected
            if (MiLinkClientAdapter.getInstance().getMilinkclient().getMiLinkConnectState() == 2) {
                String uuid = MiLinkClientAdapter.getUserIdBySafe();
                if(!TextUtils.isEmpty(uuid) ) {
                    final long uuidLong;
                    try {
                        // A non-numeric id throws NumberFormatException, which is logged and skips
                        // the sync; an id of 0 or below also skips it.
                        uuidLong = Long.parseLong(uuid);
                        if(uuidLong > 0 &&MiLinkClientAdapter.getInstance().getMilinkclient().isMiLinkLogined()) {
                            ChannelApplication.execute(new Runnable() {
                                @Override
                                public void run() {
                                    SignalSenderWorker.getInstance().sendSyncRequest(uuidLong);
                                    uploadLoginInfoAfterPasswordLogin();
                                }
                            }, 2);
                        }
                    } catch (NumberFormatException e) {
                        MyLog.e(e);
                    }
                }

            }
        }
    };


    /**
     * Last connection state from MiLink; 2 means connected, which is what isConnected tests.
     */
    private int mCurrentState = 0;

    public boolean isConnected() {
        return mCurrentState == 2;
    }

    public int getCurrentState() {
        return mCurrentState;
    }

    @Override
    public void onSuicideTime(int servicePid) {
        MyLog.warn("MiLink onSuicideTimeservicePid:" + servicePid);
    }

    @Override
    public void onInternalError(int errCode, String errMsg) {
        MyLog.warn("MiLink onInternalErrorerrCode:" + errCode + "  errMsg:" + errMsg);
    }


    @Override
    public void onServiceConnected(long timePoint) {
        // While kicked off or logged off, mCurrentState and mLoginState keep their previous values
        // because every tracking step is skipped.
        if (!MLPreferenceUtils.getIsKickOff(GlobalData.app(), false) && !MLPreferenceUtils.getIsLogOff(GlobalData.app())) {
            MyLog.warn("MiLink onServiceConnectedtimePoint:" + timePoint);
            // The state is read from the client because this callback carries only a time point.
            mCurrentState = MiLinkClientAdapter.getInstance().getMilinkclient().getMiLinkConnectState();
            if (mCurrentState == 2) {
                // Queries login status directly on connect instead of waiting for
                // onLoginStateUpdate, then starts the channel and schedules a sync.
                checkMiLinkLoginState();
                notifyTryStartChannel();
                MiLinkClientAdapter.getInstance().setSuid();
                sync();
            }else{
                // Any state other than connected forces login state 0 into both managers.
                mLoginState = 0;
                MiLinkLoginStatusManager.getInstance().setConnectedStatus(mLoginState);
                MilinkHolder.getInstance().setLoginState(mLoginState);
            }
        } else {
            MyLog.warn("app has logoff or kick ,so do not care milink connect status");
        }
    }

    @Override
    public void onServerStateUpdate(int oldState, int newState) {
        if (!MLPreferenceUtils.getIsKickOff(GlobalData.app(), false) && !MLPreferenceUtils.getIsLogOff(GlobalData.app())) {
            MyLog.warn("MiLink onServerStateUpdateoldState:" + oldState + ",newState:" + newState);
            // Unlike the connect and login callbacks, this one never schedules a sync.
            mCurrentState = newState;
            if (mCurrentState != 2) {
                mLoginState = 0;
                MiLinkLoginStatusManager.getInstance().setConnectedStatus(mLoginState);
                MilinkHolder.getInstance().setLoginState(mLoginState);
            }
            MiLinkClientAdapter.getInstance().setSuid();
        } else {
            MyLog.warn("app has logoff or kick ,so do not care milink connect status");
        }
    }

    @Override
    public void onLoginStateUpdate(int loginState) {
        if (!MLPreferenceUtils.getIsKickOff(GlobalData.app(), false) && !MLPreferenceUtils.getIsLogOff(GlobalData.app())) {
            MiLinkClientAdapter.getInstance().setSuid();
            mLoginState = loginState;

            MiLinkLoginStatusManager.getInstance().setConnectedStatus(loginState);
            MilinkHolder.getInstance().setLoginState(loginState);

            MyLog.warn("MiLink loginState" + loginState);
            switch (loginState) {
                // login state 2: logged in
                case 2:
                    // A successful login resets the adapter's time counter and drops the notify
                    // data held by MiLinkLoginStatusManager.
                    MiLinkClientAdapter.getInstance().time = 0;
                    notifyTryStartChannel();
                    MiLinkLoginStatusManager.getInstance().clearNotifyMiLinkData();
                    break;
                default:
                    break;
            }
            // Set for every login state, so a later notifyTryStartChannel will not start the
            // channel again.
            MiLinkClientAdapter.getInstance().milinkInitState = true;
            // A login update while disconnected changes the state but posts no sync.
            if (mCurrentState == 2) {
                sync();
            }
        } else {
            MyLog.warn("app has logoff or kick ,so do not care milink connect status");
        }
    }

    /**
     * Removing before posting debounces bursts: a connect followed by a login within one second
     * gives a single run, one second after the last call.
     */
    private void sync() {
        ChannelApplication.getGlobalHandler().removeCallbacks(syncRunnable);
        ChannelApplication.getGlobalHandler().postDelayed(syncRunnable, 1000);
    }

    public void notifyTryStartChannel() {
        // Starts the channel only if the push flag is not MILINK and init is not yet marked; the
        // flag is then set to true on every path.
        if (!ServiceClientFactory.getInstance().flag.equals(PushFlag.MILINK) && !MiLinkClientAdapter.getInstance().milinkInitState) {
            MiLinkClientAdapter.getInstance().milinkInitState = true;
            MLServiceClient.tryStartChannel(GlobalData.app());
        }
        MiLinkClientAdapter.getInstance().milinkInitState = true;
    }

    public void checkMiLinkLoginState() {
        boolean isLogin = MiLinkClientAdapter.getInstance().getMilinkclient().isMiLinkLogined();
        MyLog.warn("check login statue while milink connected and result is " + isLogin);
        if (isLogin) {
            mLoginState = 2;
            MiLinkLoginStatusManager.getInstance().clearNotifyMiLinkData();
        } else {
            mLoginState = 0;
        }
        MiLinkLoginStatusManager.getInstance().setConnectedStatus(mLoginState);
        MilinkHolder.getInstance().setLoginState(mLoginState);
    }

    //升级提交登陆信息
    private void uploadLoginInfoAfterPasswordLogin() {
        // Stays true until one request has been passed to sendAsync, so at most one upload is sent
        // per instance.
        if (mNeedUploadLoginInfoAfterLogin) {
            XiaoMiJID instance = XiaoMiJID.getInstance();
            try {
                // A null JID skips the upload and leaves the flag set.
                if (instance != null) {
                    Updatelogininfo.UpdateLoginInfoRequest.Builder builder = Updatelogininfo.UpdateLoginInfoRequest.newBuilder();
                    long uuid = XiaoMiJID.getInstance().getUUIDAsLong();
                    builder.setUuid(uuid);
                    // 提交IMEI
                    TelephonyManager tm = (TelephonyManager) GlobalData.app().getSystemService(GlobalData.app().TELEPHONY_SERVICE);
                    builder.setIMEI(tm.getDeviceId());
                    builder.setTerminalType("手机");
                    builder.setDeviceid(tm.getDeviceId());
                    String channelId = ReleaseChannelUtils.getReleaseChannel();
                    // Joins the release channel, the current version code and a fixed 1; for
                    // channel "miliao" and version code 500 this gives "a-miliao-500-x1".
                    builder.setVersion(String.format("a-%s-%d-x%d", channelId, CommonUtils.getCurrentVersionCode(GlobalData.app()), 1));
                    builder.setOs("android_" + android.os.Build.VERSION.SDK_INT);
                    builder.setChannelid(channelId);
                    // A null or empty model is sent as an empty string.
                    builder.setModel(TextUtils.isEmpty(android.os.Build.MODEL) ? "" : android.os.Build.MODEL);
                    builder.setImsi(tm.getSubscriberId());

                    PacketData packetData = new PacketData();
                    packetData.setCommand("miliao.user.updatelogininfo");
                    packetData.setData(builder.build().toByteArray());
                    MiLinkClientAdapter.getInstance().getMilinkclient().sendAsync(packetData);
                    // Cleared once sendAsync returns without throwing, whatever the server later
                    // does with the request.
                    mNeedUploadLoginInfoAfterLogin = false;
                }
            } catch (Exception e) {
                MyLog.e(e);
            }
        }
    }
}
