/*
 * Creates an account on a background thread. It requests phone-binding info for the user name and
 * plain password. On an "OK" reply it logs in with the MD5 of the returned password and builds an
 * MLAccount, then refreshes its token with the encrypted password and logs in again with that
 * password's MD5, storing the new tokens. doInBackground returns null, so subclasses read the
 * outcome from the protected account and errorMessage fields.
 */
package com.xiaomi.channel.common.account;

import com.xiaomi.channel.account.MLLoginSession;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.xiaomi.channel.account.exception.AccessDeniedException;
import com.xiaomi.channel.common.account.exception.InvalidCredentialException;
import com.xiaomi.channel.common.account.exception.InvalidResponseException;
import com.base.utils.string.XMStringUtils;
import com.base.log.MyLog;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class MLAccountCreationTask<Params, Progress, Result> extends
    AsyncTask<Params, Progress, Result> {
  private final Context context;
  private final String userName;
  private final String plainPassword;
  protected String encryptedPassword;
  protected long timestamp;
  protected MLAccount account;
  protected String errorMessage;

  public MLAccountCreationTask(Context context, String encryptedUserName,
      String plainPassword, String encryptedPassword) {
    this.context = context;
    this.userName = encryptedUserName;
    this.plainPassword = plainPassword;
    this.encryptedPassword = encryptedPassword;
  }

  @Override
  protected Result doInBackground(Params... params) {
    MLAccountHelper accountHelper = new MLAccountHelper(context);
    String usr = userName;
    String registerInfo = accountHelper.requestPhoneBindInfo(usr, plainPassword);
    // An empty or null reply skips all parsing, so account and errorMessage are left as they were.
    if (!TextUtils.isEmpty(registerInfo)) {
      try {
        // "S" holds the status, "R" the result object or the error text.
        JSONObject jo = new JSONObject(registerInfo);
        String stat = jo.getString("S");
        if ("OK".equalsIgnoreCase(stat)) {
          JSONObject rjo = jo.getJSONObject("R");
          String userId = rjo.getString("userid");
          // loginWithHash is given an MD5 digest, so the returned password is hashed first, and
          // the same hash is stored in the account.
          String passwordHash = XMStringUtils.getMd5Digest(rjo.getString("password"));

          MLLoginSession session = accountHelper.loginWithHash(userId, passwordHash);
          if (session != null) {

            account = new MLAccount(userId, passwordHash, userId, usr, null, null);
            account.setTokens(session);

            // The refresh must succeed before the second login, which uses the encrypted
            // password's digest; if it returns false, or that login gives no session, account is
            // set back to null.
            boolean ok = new MLAccountHelper().refreshAccountToken(account, encryptedPassword);
            if (!ok) {
              account = null;
            } else {
              session = accountHelper.loginWithHash(userId,
                  XMStringUtils.getMd5Digest(encryptedPassword));
              if (session == null) {
                account = null;
              } else {
                account.setTokens(session);
              }
            }
          } else {
            MyLog.logMessage("failed to get the sid and token for new account.");
          }
        } else if ("Err".equalsIgnoreCase(stat)) {
          // On "Err", "R" is read as plain text for the caller; any other status sets neither
          // field.
          this.errorMessage = jo.getString("R");
        }
      } catch (JSONException e) {
        MyLog.logException(e);
      } catch (IOException e) {
        MyLog.logException(e);
      }
    }
    return null;
  }
}
