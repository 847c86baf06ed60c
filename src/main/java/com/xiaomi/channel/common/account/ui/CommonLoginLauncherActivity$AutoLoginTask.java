/*
 * Logs in with an account name and password off the main thread and reports one of four integer
 * codes back to the launcher activity. onPreExecute shows a progress dialog, and doInBackground
 * hands off to loginInBackground, which stores a successful account in the shared
 * CommonLoginLauncherActivity.sRegisterContainer. onPostExecute then passes the code to
 * onLoginFinished, which dismisses the dialog and either persists the account or shows an error.
 * The activity passed in must be a CommonLoginLauncherActivity, because the success path casts it
 * to one.
 */
package com.xiaomi.channel.common.account.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.widget.Toast;

import com.xiaomi.channel.common.StringIds;
import com.xiaomi.channel.common.account.MLAccount;
import com.xiaomi.channel.account.MLAccountHelper;
import com.xiaomi.channel.account.MLLoginSession;
import com.xiaomi.channel.account.exception.AccessDeniedException;
import com.xiaomi.channel.account.exception.AuthenticationFailureException;
import com.xiaomi.channel.common.account.exception.InvalidCredentialException;
import com.xiaomi.channel.common.account.exception.InvalidResponseException;
import com.xiaomi.channel.common.dialog.AlertDialogBuilder;
import com.base.log.MyLog;

import java.io.IOException;

public class CommonLoginLauncherActivity$AutoLoginTask extends AsyncTask<Void, Void, Integer>
{
  public static final int RESULT_OK = 0;
  public static final int RESULT_ERROR = 1;
  public static final int RESULT_INVALID_CREDENTIAL = 4;
  public static final int RESULT_ACCESS_DENIED = 2;
  /**
   * Created in onPreExecute and dismissed in onLoginFinished.
   */
  private ProgressDialog progressDialog;
  private Activity activity;
  private final String accountName;
  private final String password;

  public CommonLoginLauncherActivity$AutoLoginTask(Activity paramActivity, String paramString1, String paramString2)
  {
    this.activity = paramActivity;
    this.accountName = paramString1;
    this.password = paramString2;
  }

  /**
   * Runs on the background thread and maps each outcome to a code. A session gives 0, an invalid
   * credential or an authentication failure gives 4, and access denied gives 2 without logging. An
   * invalid response, an I/O error or a null session gives 1.
   */
  protected Integer loginInBackground(Void[] paramArrayOfVoid)
  {
    MLAccountHelper localMLAccountHelper = MLAccountHelper.getInstance();
    try
    {
      MLLoginSession localMLLoginSession = localMLAccountHelper.loginUsingPassword(this.accountName, this.password);
      if (localMLLoginSession != null)
      {
        MLAccount localMLAccount = new MLAccount(this.accountName, this.password, localMLLoginSession.serviceToken, localMLLoginSession.sSecurity, null, null);
        localMLAccount.setTokens(localMLLoginSession);
        // The container is static and is normally created in the launcher's onCreate, so it is
        // only made here if it is still null, giving the account somewhere to go.
        if (CommonLoginLauncherActivity.sRegisterContainer == null)
          CommonLoginLauncherActivity.sRegisterContainer = new CommonLoginLauncherActivity$RegisterContainer();
        // The session's miid string becomes the numeric user ID, so "12345" gives 12345L.
        CommonLoginLauncherActivity.sRegisterContainer.setNewAccount(localMLAccount, Long.parseLong(localMLLoginSession.miid));
        return Integer.valueOf(0);
      }
    }
    catch (InvalidResponseException localInvalidResponseException)
    {
      MyLog.error(localInvalidResponseException);
      return Integer.valueOf(1);
    }
    catch (InvalidCredentialException localInvalidCredentialException)
    {
      MyLog.error(localInvalidCredentialException);
      return Integer.valueOf(4);
    }
    catch (IOException localIOException)
    {
      MyLog.error(localIOException);
      return Integer.valueOf(1);
    }
    catch (AccessDeniedException localAccessDeniedException)
    {
      return Integer.valueOf(2);
    }
    catch (AuthenticationFailureException localAuthenticationFailureException)
    {
      MyLog.error(localAuthenticationFailureException);
      return Integer.valueOf(4);
    }
    return Integer.valueOf(1);
  }

  protected void onLoginFinished(Integer paramInteger)
  {
    try
    {
      // Dismissing a dialog whose window is no longer attached throws IllegalArgumentException, so
      // the exception is caught and logged instead of ending the callback.
      this.progressDialog.dismiss();
    }
    catch (IllegalArgumentException localIllegalArgumentException)
    {
      MyLog.error(localIllegalArgumentException);
    }
    // Nothing is shown or saved if the activity is already closing.
    if (!this.activity.isFinishing())
    {
      if (paramInteger.intValue() == 0)
      {
        // 257 is ACTION_AUTO_LOGIN_DONE, and it is recorded in the container before persist writes
        // the account. The -1 passed next is Activity.RESULT_OK, the same code routeLogin passes
        // for a valid account.
        CommonLoginLauncherActivity.sRegisterContainer.pattern = 257;
        CommonLoginLauncherActivity.sRegisterContainer.persist(this.activity);
        ((CommonLoginLauncherActivity) this.activity).handleLoginResult(-1);
      }
      else if (4 == paramInteger.intValue())
      {
        Toast.makeText(this.activity, StringIds.invalid_credential, Toast.LENGTH_LONG).show();
      }
      else if (2 == paramInteger.intValue())
      {
        AlertDialogBuilder localAlertDialogBuilder = new AlertDialogBuilder(this.activity);
        localAlertDialogBuilder.setMessage(StringIds.access_denied);
        localAlertDialogBuilder.setPositiveButton(StringIds.ok, null);
        localAlertDialogBuilder.show();
      }
      else
      {
        Toast.makeText(this.activity, StringIds.login_failed, Toast.LENGTH_SHORT).show();
      }
    }
  }

  @Override
  protected Integer doInBackground(Void... paramArrayOfVoid)
  {
    return loginInBackground(paramArrayOfVoid);
  }

  @Override
  protected void onPostExecute(Integer paramInteger)
  {
    onLoginFinished(paramInteger);
  }

  @Override
  protected void onPreExecute()
  {
    super.onPreExecute();
    // Runs on the main thread before the background work starts, so progressDialog is already set
    // by the time onLoginFinished dismisses it.
    this.progressDialog = ProgressDialog.show(this.activity, null, this.activity.getString(StringIds.logging_in));
  }
}
