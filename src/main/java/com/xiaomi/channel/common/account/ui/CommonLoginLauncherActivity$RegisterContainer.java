/*
 * Holds the fields collected during login or registration, with one shared instance kept in
 * CommonLoginLauncherActivity.sRegisterContainer. The auto-login task fills it through
 * setNewAccount, and persist writes it to preferences, the account manager and the stored user ID.
 * The launcher's onDestroy calls reset.
 */
package com.xiaomi.channel.common.account.ui;

import android.content.Context;

import com.xiaomi.channel.common.CommonApplication;
import com.xiaomi.channel.common.account.MLAccount;
import com.xiaomi.channel.account.MLAccountManager;
import com.xiaomi.channel.common.account.XiaoMiJID;
import com.xiaomi.channel.base.preference.PrefUtils;
import com.base.log.MyLog;

public class CommonLoginLauncherActivity$RegisterContainer
{
  public MLAccount newAccount;
  public String newEmail;
  public String newISO;
  public String newName;
  public String newPassword;
  public String newPhone;
  public String newSecret;
  /**
   * The auto-login task sets this to 257 (ACTION_AUTO_LOGIN_DONE) on success.
   */
  public int pattern;
  public boolean smsSent = false;
  public long userId;
  public boolean mMatchingContact = false;

  /**
   * newPassword and newSecret are not cleared here.
   */
  public void reset()
  {
    this.newISO = null;
    this.newName = null;
    this.newPhone = null;
    this.newEmail = null;
    this.smsSent = false;
    this.mMatchingContact = false;
    this.userId = 0L;
    this.pattern = 0;
    this.newAccount = null;
  }

  /**
   * Every value written comes from the static sRegisterContainer, not from this, so calling it on
   * that shared instance makes the logged toString match what is saved. XiaoMiJID.resetAccount
   * runs last, after the new account and user ID are stored.
   */
  public void persist(Context paramContext)
  {
    MyLog.debug(toString());
    PrefUtils.saveString(paramContext, "country", CommonLoginLauncherActivity.sRegisterContainer.newISO);
    PrefUtils.saveBoolean(paramContext, "pref_match_contacts", CommonLoginLauncherActivity.sRegisterContainer.mMatchingContact);
    MLAccountManager localMLAccountManager = MLAccountManager.getInstance(paramContext);
    // A null newAccount passes through toManagedAccount as null.
    localMLAccountManager.addAccount(toManagedAccount(CommonLoginLauncherActivity.sRegisterContainer.newAccount));
    CommonApplication.saveUserId(paramContext, CommonLoginLauncherActivity.sRegisterContainer.userId);
    XiaoMiJID.resetAccount();
  }

  /**
   * The manager keeps the app's com.xiaomi.channel.account.MLAccount; this copies the old
   * registration account's names, tokens and attributes into one (null stays null).
   */
  private static com.xiaomi.channel.account.MLAccount toManagedAccount(MLAccount paramMLAccount)
  {
    if (paramMLAccount == null)
      return null;
    com.xiaomi.channel.account.MLAccount localAccount = com.xiaomi.channel.account.MLAccount.createNewInstance(paramMLAccount.username, paramMLAccount.password, paramMLAccount.uuid, paramMLAccount.nickname, paramMLAccount.deviceId, paramMLAccount.mPlainTextPwd);
    if (localAccount != null)
    {
      localAccount.setTokens(paramMLAccount.sid, paramMLAccount.passToken, paramMLAccount.serviceToken, paramMLAccount.tokenV3, paramMLAccount.pSecurity, paramMLAccount.sSecurity);
      localAccount.setAttributes(paramMLAccount.reset, paramMLAccount.isNew);
      localAccount.setOldPwd(paramMLAccount.oldPwd);
    }
    return localAccount;
  }

  public void setNewAccount(MLAccount paramMLAccount, long paramLong)
  {
    this.newAccount = paramMLAccount;
    this.userId = paramLong;
  }

  /**
   * Always returns true, because it checks none of the fields.
   */
  public boolean isValid()
  {
    return true;
  }

  @Override
  public String toString()
  {
    // The account is appended through its own toString.
    StringBuffer localStringBuffer = new StringBuffer();
    localStringBuffer.append(" mNewISO: ").append(this.newISO);
    localStringBuffer.append(" mNewName: ").append(this.newName);
    localStringBuffer.append(" mNewPhone: ").append(this.newPhone);
    localStringBuffer.append(" mNewEmail: ").append(this.newEmail);
    // The password is masked, since this text is written to the log.
    localStringBuffer.append(" mNewPassword: ").append(this.newPassword != null ? "******" : null);
    localStringBuffer.append(" mSmsSent: ").append(this.smsSent);
    localStringBuffer.append(" mMatchingContacts: ").append(this.mMatchingContact);
    localStringBuffer.append(" mPattrn: ").append(this.pattern);
    localStringBuffer.append(" mNewAccount: ").append(this.newAccount);
    return localStringBuffer.toString();
  }
}
