/*
 * Implements the networking layer's NetworkUtilsCallback hooks: it forwards traffic and access
 * statistics, answers download and tracing questions, and reacts to account changes.
 * overrideRefreshToken does most of the work. It limits refreshes through the static
 * sLastRefreshTime, then tries the stored credentials in the order pass token, password, then
 * system service token, and falls back to a third-party access-token login. On success it stores
 * the new tokens and calls onAccountChanged. Failures lead to a wrong-password prompt or flag,
 * onUserDenied, onLoginFailed, or a kick event on EventBus.
 */
package com.xiaomi.channel.launch;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.accounts.AuthenticatorException;
import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.base.app.GlobalData;
import com.base.log.MyLog;
import com.base.preference.MLPreferenceUtils;
import com.base.utils.string.XMStringUtils;
import com.xiaomi.channel.ChannelApplication;
import com.xiaomi.channel.account.MLAccount;
import com.xiaomi.channel.account.MLAccountHelper;
import com.xiaomi.channel.account.MLAccountManager;
import com.xiaomi.channel.account.MLLoginSession;
import com.xiaomi.channel.account.UserDenyUtil;
import com.xiaomi.channel.account.exception.AccessDeniedException;
import com.xiaomi.channel.account.exception.AuthenticationFailureException;
import com.xiaomi.channel.common.account.exception.InvalidCredentialException;
import com.xiaomi.channel.common.account.exception.InvalidResponseException;
import com.xiaomi.channel.sns.SinaAccount;
import com.xiaomi.channel.account.sns.SnsUtils;
import com.xiaomi.channel.account.sns.TencentAccount;
import com.xiaomi.channel.common.data.MessageType;
import com.xiaomi.channel.data.KickDetailData;
import com.xiaomi.channel.eventbus.MLEvent;
import com.xiaomi.channel.commonutils.network.Network;
import com.xiaomi.channel.network.NetworkUtilsCallback;
import com.xiaomi.channel.setting.activity.ChangePasswordActivity;
import com.xiaomi.channel.setting.utils.DebugLogUtils;
import com.xiaomi.channel.statistic.MiliaoStatistic;
import com.xiaomi.channel.ui.activity.XMMainTabActivity;
import com.xiaomi.channel.utils.AttachmentUtils;
import com.xiaomi.channel.webview.view.MLWebViewV6;

import java.io.IOException;

import org.greenrobot.eventbus.EventBus;

/**
 * 网络请求回调处理类 详见{@link com.xiaomi.channel.network.NetworkUtilsCallback}
 */
public class MLNetworkCallbacks implements NetworkUtilsCallback {

    /**
     * Time of the last refresh that passed the pre-checks, shared by all instances. It is set
     * before the login calls, so a failed attempt also blocks unforced retries for five minutes.
     */
    private static long sLastRefreshTime = 0;

    /**
     * 统计流量
     */
    @Override
    public void recordTraffic(Context ctx, int cmdType, long count){
        // Maps the command type to a numeric traffic category for DebugLogUtils; audio, video and
        // image are checked in that order, then the literal cmdType 1, and every other type falls
        // to 0.
        if(MessageType.isAudio(cmdType)){
            DebugLogUtils.recordTraffic(ctx, 3, count);
        }
        else if(MessageType.isVideo(cmdType)){
            DebugLogUtils.recordTraffic(ctx, 4, count);
        }
        else if(MessageType.isImage(cmdType)){
            DebugLogUtils.recordTraffic(ctx, 2, count);
        }
        else if(1 == cmdType){
            DebugLogUtils.recordTraffic(ctx, 1, count);
        }
        else{
            DebugLogUtils.recordTraffic(ctx, 0, count);
        }
    }

    @Override
    public boolean isNeedTracePerf(String path){
        // Only paths ending in "@status" or "wall/activity" are traced.
        return path.endsWith("@status") || path.endsWith("wall/activity");
    }

    @Override
    public int getRecordType(String path){
        // Paths ending in "wall/activity" get record type 2; everything else, including "@status",
        // gets 1.
        return path.endsWith("wall/activity") ? 2 : 1;
    }

    /**
     * 统计在线流量
     */
    @Override
    public void recordNetworkAccess(int recordType, String name, boolean error, Context ctx){
        MiliaoStatistic.recordNetworkAccess(recordType, name, error, ctx);
    }

    /**
     * 统计在线流量
     */
    @Override
    public void recordNetworkCost(int recordType, String name, long timeCost, long dataCost, Context ctx){
        MiliaoStatistic.recordNetworkCost(recordType, name, timeCost, dataCost, ctx);
    }

    @Override
    public boolean continueDownloading(String url){
        // Downloading continues only while AttachmentUtils still lists the URL as in progress.
        return AttachmentUtils.isResourceDownloading(url);
    }

    @Override
    public void onAccountChanged(final Context ctx){
        // Ignored while logged off; otherwise the account is loaded and web view cookies are set
        // again.
        if (!MLPreferenceUtils.getIsLogOff(ctx)) {
            // 小米帐号有变化，需要重新刷新cookie
            MLAccount.getInstance();
            MLWebViewV6.setCookies(true, true);
            MyLog.v("接受到消息，小米帐号有变化");
        }
    }

    @Override
    public void onLoginFailed(Context ctx) {
        // Marking logged off also makes later onAccountChanged calls do nothing.
        MLPreferenceUtils.setIsLogOff(ctx, true);
    }

    /**
     * 刷新token
     *
     * @return 是否成功, 如果时间很近, 之前已经成功刷新, 那也是成功的.
     */
    @Override
    public boolean overrideRefreshToken(Context ctx, boolean force) {
        // Returns true without refreshing in four cases: a password is being set, an unforced call
        // comes within five minutes of the last attempt, there is no network, or there is no
        // account. For example, with the last attempt at t, an unforced call at t+4 min returns
        // true and one at t+6 min goes on.
        if (ChangePasswordActivity.isSettingPassword()) {
            return true;
        }
        if (!force && (System.currentTimeMillis() - sLastRefreshTime) < 5 * 60 * 1000) {
            // 5分钟内重复请求刷新认证
            MyLog.e("error! requesting to refresh token twice within 5 minutes, quit refreshing");
            return true;
        }
        if (!Network.hasNetwork(ctx)) {
            MyLog.e("error! requesting to refresh token while has not network");
            return true;
        }
        if (MLAccount.getInstance() == null) {
            MyLog.e("error! requesting to refresh token while MLAccount is null");
            return true;
        }
        // The timestamp is taken before the network calls so concurrent unforced callers in the
        // next five minutes return early.
        sLastRefreshTime = System.currentTimeMillis();
        MLAccountManager xm = MLAccountManager.getInstance();
        MLAccountHelper accountHelper = MLAccountHelper.getInstance();
        try {
            MLLoginSession ls = null;
            MLAccount mlJid = MLAccount.getInstance();
            if (mlJid == null) {
                MyLog.w("refresh token  error,mljid is null ,do nothing");
            } else if (!TextUtils.isEmpty(mlJid.getPassToken())) {
                // 如果有passToken，用passToken刷新
                ls = accountHelper.loginUsingPassToken(mlJid.getUUID(), mlJid.getPassToken());
                MyLog.w("refresh the sid, token by passToken");
            } else if (!TextUtils.isEmpty(mlJid.getPassword())) {
                ls = accountHelper.loginUsingPassword(mlJid.getUUID(), mlJid.getPassword());
                MyLog.w("refresh the sid, token by password");
            } else if (!TextUtils.isEmpty(mlJid.getServiceToken()) && !TextUtils.isEmpty(mlJid.getSSecurity())) {
                MyLog.w("refresh the sid, token by service token, security");
                ls = this.refreshSystemServiceToken(accountHelper, ctx, mlJid);
            }

            // 如果登录失败，就要通过第三方账号的 access token 再重新登录一下
            if (ls == null && SnsUtils.getFlags(ctx) == 3) {
                TencentAccount mTencentAccount = new TencentAccount(ctx);
                if (mTencentAccount.isAccessTokenExpires()) {
                    Activity activity = ctx instanceof Activity ? (Activity) ctx : XMMainTabActivity.getInstance();
                    if (activity != null) {
                        SnsUtils.reTakeQQAccessToken(activity, null);
                        ls = accountHelper
                                .loginMiliaoViaAccessToken("YOUR_QQ_APP_ID",
                                        mTencentAccount.getAccessToken(),
                                        String.valueOf(mTencentAccount.getIntervalExpires()), false, "QQ");
                    }
                }
            } else if (ls == null && SnsUtils.getFlags(ctx) == 2) {

                SinaAccount mSinaAccount = new SinaAccount(ctx);
                Activity activity = ctx instanceof Activity ? (Activity) ctx : XMMainTabActivity.getInstance();
                if (activity != null) {
                    SnsUtils.reTakeSinaAccessToken(activity, null);
                    ls = accountHelper.loginMiliaoViaAccessToken("YOUR_SINA_APP_KEY",
                            mSinaAccount.getAccessToken(), String.valueOf(mSinaAccount.getExpires()), false, "SINA");
                }
            }

            // On success, stores the tokens, applies the server time offset, resets the cached
            // account and refreshes cookies through onAccountChanged.
            if (ls != null) {
                xm.setTokens(ls);
                ChannelApplication.setServerTimeOffset(ctx, ls.timeOffSet);
                MLAccount.resetAccount();
                onAccountChanged(ctx);
                return true;
            } else if (mlJid != null) {
                MyLog.w(" refresh serviceToken failed , loginSession result is null");
                if (XMMainTabActivity.isTabForground()) {
                    GlobalData.getGlobalUIHandler().post(
                            new Runnable() {
                                @Override
                                public void run() {
                                    XMMainTabActivity.getInstance().showWrongPasswordDialog();
                                }
                            });
                } else {
                    MLPreferenceUtils.setWrongPassword(ctx, true);
                }
            }
        } catch (InvalidResponseException e) {
            MyLog.e(e);
        } catch (InvalidCredentialException e) {
            // 教验失败的
            MyLog.e(e);
            // Error code "405" goes to onUserDenied; any other code gets the same wrong-password
            // handling as a null session. In both cases onLoginFailed then marks the user logged
            // off.
            if ("405".equalsIgnoreCase(e.code)) {
                // 被屏蔽
                onUserDenied(ctx);
            } else {
                MyLog.w(" refresh serviceToken failed , error code:" + e.code);
                if (XMMainTabActivity.isTabForground()) {
                    GlobalData.getGlobalUIHandler().post(
                            new Runnable() {
                                @Override
                                public void run() {
                                    XMMainTabActivity.getInstance().showWrongPasswordDialog();
                                }
                            });
                } else {
                    MLPreferenceUtils.setWrongPassword(ctx, true);
                }
            }
            onLoginFailed(ctx);
        } catch (IOException e) {
            MyLog.e(e);
        } catch (AccessDeniedException e) {
            // A denied account is reported as a kick with type "cancel" and reason "blocked" on
            // EventBus.
            KickDetailData kickData = new KickDetailData();
            kickData.setType("cancel");
            kickData.setReson("blocked");
            MyLog.w("ACTION_KICKED_BY_SERVER REASON:AccessDeniedException :  blocked");
            EventBus.getDefault().post(new MLEvent.KickEvent(kickData));
            MyLog.e(e);
        } catch (AuthenticationFailureException e) {
            // 原因不明的验证错误
            MyLog.e(e);
        }
        // Every path except the success branch, including each caught exception, ends here and
        // returns false.
        return false;
    }

    /**
     * 刷新客户端信息
     */
    @Override
    public void updateClientInfo(Context ctx){
        // Uploads the account identifier through the common MLAccountHelper built for this
        // context.
        new com.xiaomi.channel.common.account.MLAccountHelper(ctx).uploadXiaoMiJid();
    }

    /**
     * 用户被拒绝登录时的处理
     */
    @Override
    public void onUserDenied(final Context ctx) {
        // With a main tab instance, the denied dialog is posted to the UI thread if the tab is in
        // the foreground; otherwise the tab activity is restarted, unless this is the web view
        // process. Without an instance, the denial page opens for the account UUID, falling back
        // to the logging-in UUID when that is empty.
        if (XMMainTabActivity.getInstance() != null) {
            if (XMMainTabActivity.isTabForground()) {
                GlobalData.getGlobalUIHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        UserDenyUtil.showUserDeniedDialog(XMMainTabActivity.getInstance());
                    }
                });
            } else if (!UserDenyUtil.isWebViewProcess(ctx)) {
                XMMainTabActivity.getInstance().startMainTabActivityForUserDenied();
            }
        } else {
            if (MLAccount.getInstance() != null) {
                String uuid = XMStringUtils.getStringNotNull(MLAccount.getInstance().getUUID());
                if (TextUtils.isEmpty(uuid)) {
                    uuid = MLAccount.getLoginingUUid();
                }
                UserDenyUtil.startWebViewActivity(ctx, uuid);
            }
        }
    }

    /**
     * Looks only at the first system account of this type, and only when its name equals the
     * stored UUID. The old token pair, joined as serviceToken,security, is invalidated so the
     * system hands out a new session. An AuthenticatorException becomes InvalidCredentialException
     * for the caller's handler; an AuthenticationFailureException is logged and null is returned.
     */
    private MLLoginSession refreshSystemServiceToken(MLAccountHelper accountHelper, Context ctx, MLAccount jid) throws InvalidCredentialException {
        MyLog.v("service token, security expired, try the system account.");
        AccountManager am = AccountManager.get(ctx);
        Account[] accounts = am.getAccountsByType("com.xiaomi");
        if (accounts.length > 0) {
            Account account = accounts[0];
            MyLog.v("try login the system account again");

            if (TextUtils.equals(account.name, jid.getUUID())) {
                am.invalidateAuthToken("com.xiaomi", jid.getServiceToken() + "," + jid.getSSecurity());

                try {
                    return accountHelper.getLoginSessionFromSystem();
                } catch (AuthenticatorException e) {
                    throw new InvalidCredentialException(e.getMessage());
                } catch (AuthenticationFailureException e) {
                    MyLog.e(e);
                }
            }
        }
        return null;
    }
}
