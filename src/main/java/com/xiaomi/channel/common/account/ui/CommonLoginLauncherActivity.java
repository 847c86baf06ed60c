/*
 * Abstract entry activity that decides which login or registration screen to show, leaving the
 * screens themselves to subclasses through four abstract methods. onCreate replaces the static
 * sRegisterContainer and reads the login_type extra. If no JID is stored, it shows a no-network
 * prompt, starts an AutoLoginTask from credential extras, or routes by login type and by whether a
 * system account exists. If a JID is stored, it goes through routeLogin, which first checks
 * whether the account is valid. Results from started activities and from the auto-login task both
 * end in handleLoginResult.
 */
package com.xiaomi.channel.common.account.ui;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.xiaomi.channel.common.CommonApplication;
import com.xiaomi.channel.common.LayoutIds;
import com.xiaomi.channel.common.StringIds;
import com.xiaomi.channel.common.account.XiaoMiJID;
import com.xiaomi.channel.common.dialog.AlertDialogBuilder;
import com.base.log.MyLog;
import com.xiaomi.channel.commonutils.network.Network;

public abstract class CommonLoginLauncherActivity extends Activity
{
  public static final String APP_NAME_KEY = "app_name";
  public static final int LOGIN_TYPE_DEFAULT = 0;
  public static final int LOGIN_TYPE_EXISTING = 1;
  public static final String LOGIN_TYPE_KEY = "login_type";
  public static final int LOGIN_TYPE_OTHER = 2;
  public static final String LOGO_RES_ID_KEY = "logo_res_id";
  public static final String PRIVACY_URL_KEY = "privacy_url";
  public static final int ACTION_ACCOUNT_PICK = 262;
  public static final int ACTION_AUTO_LOGIN_DONE = 257;
  public static final int ACTION_LOGIN_PAGE = 258;
  public static final int ACTION_REGISTER_PAGE = 261;
  public static final int ACTION_SETUP_DONE = 263;
  public static final int REQUEST_CODE_ANY = 255;
  public static final int RESULT_CANCELED = 3;
  public static final int RESULT_LOGIN_OK = 1;
  public static final int RESULT_REGISTER = 2;
  /**
   * Static and shared by every launcher instance and by the auto-login task; onCreate replaces it
   * and onDestroy resets it.
   */
  public static CommonLoginLauncherActivity$RegisterContainer sRegisterContainer;
  /**
   * Read once, when the class is loaded.
   */
  public static final int sAppFlags = CommonApplication.getAppFlags();
  /**
   * Set by findXiaomiAccount and kept for subclasses.
   */
  protected Account account;
  private int loginType = 0;

  private void startAutoLogin(String miid, String password)
  {
    new CommonLoginLauncherActivity$AutoLoginTask(this, miid, password).execute(new Void[0]);
  }

  private boolean hasCredentialExtras(Intent intent)
  {
    String miid = intent.getStringExtra("login_miid");
    String password = intent.getStringExtra("login_password");
    if ((!TextUtils.isEmpty(miid)) && (!TextUtils.isEmpty(password)))
      return true;
    return false;
  }

  /**
   * Takes the first account of the queried type. If there is none, the field keeps whatever it
   * held before, which is null on a new instance.
   */
  private Account findXiaomiAccount()
  {
    Account[] accounts = AccountManager.get(this).getAccountsByType("com.xiaomi");
    if (accounts.length > 0)
      this.account = accounts[0];
    return this.account;
  }

  /**
   * The order of checks matters. A valid account ends the flow with -1 (Activity.RESULT_OK) before
   * any screen is shown, and login type 2 takes priority over a found system account. A found
   * account sends any other type to the register step, so type 1 with an account present goes to
   * showRegisterStep(1), not showLoginStep(1).
   */
  private synchronized void routeLogin()
  {
    if (XiaoMiJID.isAccountValid(this))
      handleLoginResult(-1);
    else if (this.loginType == 2)
      showLoginStep(2);
    else if (findXiaomiAccount() != null)
      showRegisterStep(this.loginType);
    else if (this.loginType == 1)
      showLoginStep(1);
    else
      showLoginUi();
  }

  protected abstract void handleLoginResult(int resultCode);

  protected abstract void showLoginStep(int loginType);

  protected abstract void showLoginUi();

  protected abstract void showRegisterStep(int loginType);

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data)
  {
    super.onActivityResult(requestCode, resultCode, data);
    // Every result code is passed on, whatever the request code.
    handleLoginResult(resultCode);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    setContentView(LayoutIds.common_login_launcher);
    Intent intent = getIntent();
    // A new container is made for each launch, so state from an earlier launch does not carry
    // over.
    sRegisterContainer = new CommonLoginLauncherActivity$RegisterContainer();
    this.loginType = intent.getIntExtra("login_type", 0);
    MyLog.info("start the CommonLoginLauncherActivity.");
    // Without a stored JID, routeLogin's validity check is skipped, and the same routing follows
    // the network and credential checks.
    if (!XiaoMiJID.hasJid(this))
    {
      if (!Network.hasNetwork(this))
      {
        AlertDialogBuilder builder = new AlertDialogBuilder(this);
        builder.setTitle(StringIds.no_network_title);
        builder.setMessage(getResources().getString(StringIds.no_network_message));
        // Either confirming or dismissing the prompt closes the activity, so the launcher never
        // goes on without a network.
        builder.setPositiveButton(getResources().getString(StringIds.no_network_confirm), new NoNetworkConfirmListener(this));
        builder.setOnDismissListener(new NoNetworkDismissListener(this));
        builder.show();
      }
      else if (hasCredentialExtras(intent))
        startAutoLogin(intent.getStringExtra("login_miid"), intent.getStringExtra("login_password"));
      else if (this.loginType == 2)
        showLoginStep(2);
      else if (findXiaomiAccount() != null)
        showRegisterStep(this.loginType);
      else if (this.loginType == 1)
        showLoginStep(1);
      else
        showLoginUi();
    }
    else
    {
      routeLogin();
    }
  }

  @Override
  protected void onDestroy()
  {
    if (sRegisterContainer != null)
    {
      sRegisterContainer.reset();
    }
    super.onDestroy();
  }

  /**
   * Confirming the no-network prompt closes the launcher, since without a network there is no
   * login to route.
   */
  static class NoNetworkConfirmListener implements DialogInterface.OnClickListener
  {
    private final Activity activity;

    NoNetworkConfirmListener(Activity activity)
    {
      this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
      activity.finish();
    }
  }

  /**
   * The no-network prompt is the only thing this screen shows before it routes the login, so once
   * the prompt goes away the launcher closes.
   */
  static class NoNetworkDismissListener implements DialogInterface.OnDismissListener
  {
    private final Activity activity;

    NoNetworkDismissListener(Activity activity)
    {
      this.activity = activity;
    }

    @Override
    public void onDismiss(DialogInterface dialog)
    {
      activity.finish();
    }
  }
}
