/*
 * Holds the current account object for the MiLink SDK and switches it between standard, anonymous
 * and channel identity types. Login, logoff and mode-setup calls change the account's credentials
 * or replace the account object, then post ClientActionEvent requests on the EventBus given at
 * construction for other code to act on. The current type also selects the business encryption
 * byte. The class separately tracks the push RegId, whether that ID has been uploaded, and a
 * passport-init flag that stays set once set.
 */
package com.mi.milink.sdk.account.manager;

import android.text.TextUtils;

import com.mi.milink.sdk.account.AnonymousAccount;
import com.mi.milink.sdk.account.IAccount;
import com.mi.milink.sdk.account.MiAccount;
import com.mi.milink.sdk.base.os.timer.AlarmClockService;
import com.mi.milink.sdk.config.HeartBeatManager;
import com.mi.milink.sdk.debug.MiLinkLog;
import com.mi.milink.sdk.event.MiLinkEvent;

import org.greenrobot.eventbus.EventBus;

public class MiSimpleAccountManager {

    public static final int ACCOUNT_TYPE_ANONYMOUS = 1;        //匿名
    public static final int ACCOUNT_TYPE_CHANNEL = 2;        //客户端自己创建的身份
    public static final int ACCOUNT_TYPE_STANDARD = 0;        //通过app登录的用户

    /**
     * Static, and set true by every constructor call; nothing here resets it, so it stays true
     * once any manager has been built.
     */
    public static boolean hasInit = false;
    int appId;
    private String TAG = MiSimpleAccountManager.class.getSimpleName();
    /**
     * Kept in step with mCurrentAccount by switchAccountTypeMode, which only ever assigns one of
     * the three ACCOUNT_TYPE values.
     */
    private int mCurrentAccountType = ACCOUNT_TYPE_STANDARD;
    private EventBus channelEventBus;
    private IAccount mCurrentAccount;
    private boolean mAllowAnonymousMode = false;    //是否允许匿名模式

    private boolean mIsLogining = false;//是否正在登录

    /**
     * Volatile so that getMiPushRegId, which is not synchronized, sees the latest value written by
     * the synchronized setter.
     */
    private volatile String mMiPush_RegId = null;//小米推的RegId
    private boolean mIsUploadRegIdToServer = false;//当前RegId是否已经上传到服务器
    private boolean mPassportInit = false;//是否通过passport sdk来登录

    public MiSimpleAccountManager(EventBus channelEventBus, int appId) {
        MiLinkLog.v(TAG, "new MiSimpleAccountManager()");
        this.channelEventBus = channelEventBus;
        this.appId = appId;
        // Starts on the shared MiAccount instance; any later switch to standard mode creates a
        // fresh MiAccount instead.
        mCurrentAccount = MiAccount.getInstance();
        hasInit = true;
    }

    /**
     * 是否开启匿名模式
     */
    public void setAnonymousModeSwitch(boolean b) {
        mAllowAnonymousMode = b;
    }

    /**
     * 是否允许使用匿名模式
     */
    public boolean isAllowAnonymousMode() {
        return mAllowAnonymousMode;
    }

    public String getUserId() {
        return mCurrentAccount.getUserId();
    }

    /**
     * 注销当前账户
     */
    public void logoff() {
        mIsLogining = false;
        mCurrentAccount.logoff();
        HeartBeatManager.getInstance().saveConfig();
        // Example: a standard user logging off with anonymous mode allowed moves to a new
        // AnonymousAccount and a login request is posted; an already-anonymous user gets a new
        // AnonymousAccount but no event.
        if (mAllowAnonymousMode) {
            // Captured before the switch, because switchAccountTypeMode overwrites
            // mCurrentAccountType.
            int curAccountType = mCurrentAccountType;
            switchAccountTypeMode(ACCOUNT_TYPE_ANONYMOUS);
            if (curAccountType == ACCOUNT_TYPE_STANDARD) {
                channelEventBus.post(new MiLinkEvent.ClientActionEvent(MiLinkEvent.ClientActionEvent.EventType.ClientRequestLogin));
            }
        }
    }

    /**
     * 用户主动要求退出时调用
     */
    public void userLogoff() {
        // Only stops the alarm service and posts the logoff request; the account object and its
        // credentials are not touched here.
        AlarmClockService.stop();
        channelEventBus.post(new MiLinkEvent.ClientActionEvent(MiLinkEvent.ClientActionEvent.EventType.ClientRequestLogoff));

    }

    /**
     * 切换账户模式
     *
     * @param accountType 账户模式 ACCOUNT_TYPE_STANDARD ACCOUNT_TYPE_CHANNEL ACCOUNT_TYPE_ANONYMOUS
     */
    private void switchAccountTypeMode(int accountType) {
        MiLinkLog.d(TAG, "switchAccountTypeMode turn to " + accountType);
        // Each case replaces the account object, so credentials held by the old object are not
        // carried over; channel mode reuses the AnonymousAccount class and is told apart only by
        // mCurrentAccountType. An unknown value changes nothing.
        switch (accountType) {
            case ACCOUNT_TYPE_STANDARD:
                mCurrentAccountType = ACCOUNT_TYPE_STANDARD;
                mCurrentAccount = new MiAccount();
                break;
            case ACCOUNT_TYPE_ANONYMOUS:
                mCurrentAccountType = ACCOUNT_TYPE_ANONYMOUS;
                mCurrentAccount = new AnonymousAccount();
                break;
            case ACCOUNT_TYPE_CHANNEL:
                mCurrentAccountType = ACCOUNT_TYPE_CHANNEL;
                mCurrentAccount = new AnonymousAccount();
                break;
            default:
                break;
        }
    }

    /**
     * 仅注销MiLink登录
     */
    public void logoffMiLink() {
        mIsLogining = false;
        mCurrentAccount.logoffMiLink();
    }

    /**
     * 判断是否已经登录业务
     */
    public boolean appHasLogined() {
        // A business login is judged only by a non-empty service token; the B2 token is checked
        // separately in milinkHasLogined.
        return !TextUtils.isEmpty(mCurrentAccount.getServiceToken());
    }

    /**
     * 判断是否已经登录MiLink
     */
    public boolean milinkHasLogined() {
        return !TextUtils.isEmpty(mCurrentAccount.getB2Token());
    }

    /**
     * Synchronized access to the login-in-progress flag; logoff and logoffMiLink also clear it
     * directly.
     */
    public synchronized boolean isLogining() {
        return mIsLogining;
    }

    public synchronized void setIsLogining(boolean mIsLogining) {
        this.mIsLogining = mIsLogining;
    }

    public void setUserId(String mUid) {
        mCurrentAccount.setUserId(mUid);
    }

    public boolean hasUploadRegIdToServer() {
        return this.mIsUploadRegIdToServer;
    }

    public void setHasUploadRegIdToServer(boolean uploadToServer_NeedRestart) {
        this.mIsUploadRegIdToServer = uploadToServer_NeedRestart;
    }

    public synchronized void setMipushRegId(String registrationId) {
        MiLinkLog.v(TAG, "setMiPushRegId:" + registrationId);
        // Empty IDs and repeats of the stored ID are ignored, so the upload flag is reset only
        // when the ID actually changes.
        if (!TextUtils.isEmpty(registrationId) && !registrationId.equals(mMiPush_RegId)) {
            mMiPush_RegId = registrationId;
            mIsUploadRegIdToServer = false;
        }
    }

    public String getMiPushRegId() {
        return mMiPush_RegId;
    }

    /**
     * 设置ServiceToken和Security
     */
    public synchronized void login(String mUid, String mServiceTokenFromApp, String mSSecurityFromApp, byte[] fastLoginExtra, boolean passportInit) {
        // 不在日志中输出令牌内容
        String infoStr = String.format("login start,st=%s,sSecurity=%s,fastLoginExtra.length=%d",
                TextUtils.isEmpty(mServiceTokenFromApp) ? "" : "***",
                TextUtils.isEmpty(mSSecurityFromApp) ? "" : "***",
                fastLoginExtra != null ? fastLoginExtra.length : -1);
        MiLinkLog.w(TAG, infoStr + " passportInit:" + passportInit);
        // The switch happens before the argument checks, so even a rejected call leaves a fresh
        // MiAccount in place of the previous account object.
        switchAccountTypeMode(ACCOUNT_TYPE_STANDARD);
        if (TextUtils.isEmpty(mUid) || TextUtils.isEmpty(mServiceTokenFromApp) || TextUtils.isEmpty(mSSecurityFromApp)) {
            MiLinkLog.v(TAG, "login but argu is wrong,cancel!!!");
            return;
        }

        String currentUserId = mCurrentAccount.getUserId();
        // A different, non-empty stored user only raises ClientNotSameUserLogin; the login then
        // goes on and overwrites that user's credentials.
        if (!TextUtils.isEmpty(currentUserId) && !currentUserId.equals(mUid)) {
            channelEventBus.post(new MiLinkEvent.ClientActionEvent(MiLinkEvent.ClientActionEvent.EventType.ClientNotSameUserLogin));
        }

        String currentSt = mCurrentAccount.getServiceToken();
        String currentSSecurity = mCurrentAccount.getSSecurity();
        String currentB2Token = mCurrentAccount.getB2Token();
        MiLinkLog.d(TAG, "b2Token=" + (TextUtils.isEmpty(currentB2Token) ? "" : "***"));
        // Repeat-login shortcut: the same user, token and security plus a stored B2 token mean
        // MiLink is already logged in, so only the fast-login extra is refreshed and a connection
        // check is requested instead of a new login.
        if (!TextUtils.isEmpty(currentUserId) && currentUserId.equals(mUid) && currentSt.equals(mServiceTokenFromApp)
                && currentSSecurity.equals(mSSecurityFromApp) && !TextUtils.isEmpty(currentB2Token)) { // 登录的参数都没有变化，不让重复登录
            MiLinkLog.d(TAG, "login but mB2Token is not empty");
            mCurrentAccount.setFastLoginExtra(fastLoginExtra);
            mCurrentAccount.dataChange();
            channelEventBus.post(new MiLinkEvent.ClientActionEvent(MiLinkEvent.ClientActionEvent.EventType.ClientRequestCheckConnection));
            return;
        }

        mCurrentAccount.setUserId(mUid);
        mCurrentAccount.setServiceToken(mServiceTokenFromApp);
        mCurrentAccount.setSSecurity(mSSecurityFromApp);
        mCurrentAccount.setFastLoginExtra(fastLoginExtra);
        // Once true it stays true: a later login with passportInit false leaves it true, and only
        // setPassportInit can clear it.
        if (!mPassportInit)
            mPassportInit = passportInit;
        mCurrentAccount.dataChange();
        // Reached only when the credentials changed or no B2 token is held, so the listener is
        // asked to perform a full login.
        channelEventBus.post(new MiLinkEvent.ClientActionEvent(MiLinkEvent.ClientActionEvent.EventType.ClientRequestLogin));
    }

    /**
     * 使用用户自定义账号登陆
     */
    public void initUserChannelMode() {
        MiLinkLog.v(TAG, "initUseChannelMode");
        // Channel mode turns anonymous fallback off, so a later logoff does not switch to
        // anonymous unless setAnonymousModeSwitch(true) is called.
        mAllowAnonymousMode = false;
        switchAccountTypeMode(ACCOUNT_TYPE_CHANNEL);
        mCurrentAccount.generateServiceTokenAndSSecurity();
        String accUid = mCurrentAccount.getUserId();
        String accB2Token = mCurrentAccount.getB2Token();
        // Generated credentials alone do not skip login: without both a user ID and a B2 token a
        // login is requested, otherwise only the connection is checked.
        if (TextUtils.isEmpty(accUid) || TextUtils.isEmpty(accB2Token)) {
            channelEventBus.post(new MiLinkEvent.ClientActionEvent(MiLinkEvent.ClientActionEvent.EventType.ClientRequestLogin));
        } else {
            channelEventBus.post(new MiLinkEvent.ClientActionEvent(MiLinkEvent.ClientActionEvent.EventType.ClientRequestCheckConnection));

        }
    }

    public void initUseAnonymousMode() {
        MiLinkLog.v(TAG, "initUseAnonymousMode");
        // Turns anonymous fallback on, which logoff relies on to return to anonymous mode.
        mAllowAnonymousMode = true;
        switchAccountTypeMode(ACCOUNT_TYPE_ANONYMOUS);
        mCurrentAccount.generateServiceTokenAndSSecurity();
        String accUid = mCurrentAccount.getUserId();
        String accB2Token = mCurrentAccount.getB2Token();
        if (TextUtils.isEmpty(accUid) || TextUtils.isEmpty(accB2Token)) {
            channelEventBus.post(new MiLinkEvent.ClientActionEvent(MiLinkEvent.ClientActionEvent.EventType.ClientRequestLogin));
        } else {
            channelEventBus.post(new MiLinkEvent.ClientActionEvent(MiLinkEvent.ClientActionEvent.EventType.ClientRequestCheckConnection));
        }

    }

    /**
     * 判断用什么加密方式（业务）
     */
    public byte getBusinessEncByMode() {
        byte businessEnc = 0;
        // Maps the current type to its byte: standard 0x02, anonymous 0x08, channel 0x0A. Only
        // those three types are ever assigned, so the fallback of 0 is not reached.
        switch (mCurrentAccountType) {
            case ACCOUNT_TYPE_STANDARD:
                businessEnc = 0x02;
                break;
            case ACCOUNT_TYPE_ANONYMOUS:
                businessEnc = 0x08;
                break;
            case ACCOUNT_TYPE_CHANNEL:
                businessEnc = 0x0A;
                break;
            default:
                break;
        }
        return businessEnc;
    }

    public void setPassportInit(boolean b) {
        MiLinkLog.w(TAG, "setPassportInit b=" + b);
        mPassportInit = b;
    }

    public boolean getPassportInit() {
        MiLinkLog.w(TAG, "getPassportInit mPassportInit=" + mPassportInit);
        return mPassportInit;
    }

    public boolean isAnonymousModeCurrent() {
        if (mCurrentAccountType == ACCOUNT_TYPE_ANONYMOUS) {
            return true;
        }
        return false;
    }

    public boolean isChannelModCurrent() {
        if (mCurrentAccountType == ACCOUNT_TYPE_CHANNEL) {
            return true;
        }
        return false;
    }

    public int getCurrentAccountType() {
        return mCurrentAccountType;
    }

    /**
     * Returns the live account object; every mode switch replaces it, so a caller that keeps a
     * reference may end up holding an instance that is no longer current.
     */
    public IAccount getCurrentAccount() {
        return mCurrentAccount;
    }

}
