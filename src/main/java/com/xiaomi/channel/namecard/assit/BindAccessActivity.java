/*
 * Shows one external contact entry, a phone number or an email address passed in the intent, and
 * offers actions that depend on whether it is bound and whether it is the security account.
 * onCreate reads the extras and sets the title, the tips text and the two buttons. Each button
 * leads to a confirmation dialog, to a pass-token download that opens a web page, or straight to
 * updateToServer. updateToServer runs the delete or resend request off the main thread and, when a
 * request other than a resend succeeds, writes the changed external-id list back to the buddy row.
 * It then reports the outcome in a dialog, sets an activity result for deletes, and finishes only
 * after a success.
 */
package com.xiaomi.channel.namecard.assit;

import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.xiaomi.channel.R;
import com.xiaomi.channel.account.MLUserBindHelper;
import com.xiaomi.channel.common.account.XiaoMiJID;
import com.xiaomi.channel.common.dialog.MLAlertDialog;
import com.xiaomi.channel.common.ui.BaseActivity;
import com.xiaomi.channel.common.ui.MLProgressDialog;
import com.xiaomi.channel.common.utils.AsyncTaskUtils;
import com.base.log.MyLog;
import com.xiaomi.channel.data.BuddyEntry;
import com.xiaomi.channel.namecard.utils.TryDownloadPassTokenTask;
import com.xiaomi.channel.providers.WifiMessage;
import com.xiaomi.channel.ui.base.SimpleTitleBar;
import com.xiaomi.channel.ui.basev6.MLWebViewActivity;
import com.xiaomi.channel.utils.MLCommonUtils;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class BindAccessActivity extends BaseActivity {
  
  /**
   * Intent extra keys read in onCreate. EXTRA_EXT_TYPE is compared against "PH" and "EM", and the
   * result intent reuses the ext_type, ext_id and ret keys by their literal values.
   */
  public static final String EXTRA_EXT_TYPE = "ext_type";
  public static final String EXTRA_EXT_ID = "ext_id";
  public static final String EXTRA_EXT_BINDED = "ext_binded";
  public static final String EXTRA_LAST_BINDED = "ext_last_binded";
  public static final String EXTRA_RESULT = "ret";
  public static final String EXTRA_BUDDY_ENTRY = "ext_entry";
  public static final String EXTRA_EXT_SECRET_ACCOUNT = "ext_secret_aacout";
  
  /**
   * Values placed under the "ret" key of the result intent; onPostExecute sets RESULT_DELETED
   * after a successful delete.
   */
  public static final int RESULT_DELETED = 0;
  public static final int RESULT_ADDED = 1;
  
  /**
   * Request kinds passed to updateToServer; they select both the background request and the
   * success message.
   */
  private static final int TYPE_ADD_PHONE = 0;
  private static final int TYPE_ADD_EMAIL = 1;
  private static final int TYPE_DELETE_PHONE = 2;
  private static final int TYPE_DELETE_EMAIL = 3;
  
  /**
   * Resend kinds only repeat the verification request, so a success leaves the local database
   * untouched.
   */
  private static final int TYPE_RESEND_PHONE = 4;
  private static final int TYPE_RESEND_EMAIL = 5;
  
  /**
   * Compared case-insensitively with "PH". Several branches treat any other value as email, while
   * the title and the security-account tips test "EM" explicitly.
   */
  private String mType;
  private String mId;
  private boolean mBinded;
  private boolean mIsLastBinded;
  private boolean mIsSecretAccount;
  /**
   * Null when the extra is absent, in which case updateToServer skips the local database update.
   */
  private BuddyEntry mBuddyEntry;
  
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.bind_access);
    Intent intent = getIntent();
    mType = intent.getStringExtra(EXTRA_EXT_TYPE);
    mId = intent.getStringExtra(EXTRA_EXT_ID);
    mBinded = intent.getBooleanExtra(EXTRA_EXT_BINDED, false);
    mIsLastBinded = intent.getBooleanExtra(EXTRA_LAST_BINDED, false);
    mIsSecretAccount = intent.getBooleanExtra(EXTRA_EXT_SECRET_ACCOUNT, false);
    mBuddyEntry = intent.getParcelableExtra(EXTRA_BUDDY_ENTRY);
    
    SimpleTitleBar titleView = (SimpleTitleBar)findViewById(R.id.title_bar);
    TextView btn1 = (TextView)findViewById(R.id.bind_access_btn_1);
    TextView btn2 = (TextView)findViewById(R.id.bind_access_btn_2);
    TextView btn3 = (TextView)findViewById(R.id.bind_access_tips_id);
    TextView btn4 = (TextView)findViewById(R.id.bind_access_content);
    ImageView btn5 = (ImageView)findViewById(R.id.bind);
    // The icon and the title follow mBinded; if mType is neither "PH" nor "EM", the title is left
    // unset.
    btn5.setImageResource(mBinded ? R.drawable.icon_bind : R.drawable.icon_unbind);
    btn4.setText(mId);
    if (mBinded) {
      if (mType.equalsIgnoreCase("PH")) {
        titleView.setTitle(R.string.bind_access_binded_phone);
      } else if (mType.equalsIgnoreCase("EM")) {
        titleView.setTitle(R.string.bind_access_email_binded);
      }
      
    } else {
      if (mType.equalsIgnoreCase("PH")) {
        titleView.setTitle(R.string.unbinded_phone);
      } else if (mType.equalsIgnoreCase("EM")) {
        titleView.setTitle(R.string.unbinded_email);
      }
    }
    //判断是否是密保账号设置界面
    if (mIsSecretAccount && mBinded) { //已经是密保账号
      //隐藏绑定按钮
      btn1.setVisibility(View.GONE);
      //显示删除按钮
      btn2.setVisibility(View.VISIBLE);
      btn2.setText(R.string.delete_and_unbind);
      btn2.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          showConfirmChangeSecretAccout();
        }
      });
    } else if (!mIsSecretAccount && mBinded) { //不是密保帐号
      // Bound but not the security account: btn1 offers making it the security account through the
      // same pass-token flow, and btn2 deletes it after confirmation.
      btn1.setVisibility(View.VISIBLE);
      btn2.setVisibility(View.VISIBLE);
      btn2.setText(R.string.delete_binded);
      btn2.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          showConfirmDeleteDialog();
        }
      });
      btn1.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          showConfirmChangeSecretAccout();
        }
      });
      if (mType.equalsIgnoreCase("PH")) {
        btn1.setText(R.string.set_ph_secret);
      } else {
        btn1.setText(R.string.set_email_secret);
      }
    } else {  //未绑定
      // Unbound entry: btn1 resends the verification SMS or email through updateToServer with no
      // confirmation, and btn2 asks before deleting.
      btn1.setVisibility(View.VISIBLE);
      btn2.setVisibility(View.VISIBLE);
      if (mType.equalsIgnoreCase("PH")) {
        btn1.setText(R.string.resend_bind_sms);
        btn1.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
           updateToServer(mId, TYPE_RESEND_PHONE);
          }
        });
        btn2.setText(R.string.delete_phone);
      } else {
        btn1.setText(R.string.resend_bind_email);
        btn1.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
           updateToServer(mId, TYPE_RESEND_EMAIL);
          }
        });
        btn2.setText(R.string.delete_email);
      }
      btn2.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          showConfirmDeleteDialog();
        }
      });
    }
    // Non-security accounts get a non-encrypted tip by type, and security accounts get the access
    // tip, with "EM" tested first here.
    if (!mIsSecretAccount) {
      if (mType.equalsIgnoreCase("PH")) {
        btn3.setText(R.string.phone_nonencrypt_tips);
      } else {
        btn3.setText(R.string.email_nonencrypt_tips);
      }
    } else {
      if (mType.equalsIgnoreCase("EM")) {
        btn3.setText(R.string.bind_email_access_tips);
      } else {
        btn3.setText(R.string.bind_phone_access_tips);
      }
    }
  }


  /**
   * On OK this runs TryDownloadPassTokenTask through AsyncTaskUtils.exe and opens the account web
   * page only when its callback reports success; Cancel or a failed download does nothing further.
   */
  private void showConfirmChangeSecretAccout() {
    MLAlertDialog.Builder builder = new MLAlertDialog.Builder(BindAccessActivity.this);
    // The non-security message is the default, and a security account gets a phone- or
    // email-specific message instead.
    int resId = R.string.change_secret_account_unsecret_tips;
    if (mIsSecretAccount) {
      if (mType.equalsIgnoreCase("PH")) {
        resId = R.string.change_secret_accout_phone_tips;
      } else {
        resId = R.string.change_secret_accout_email_tips;
      }
    }
    builder.setMessage(resId);
    builder.setNegativeButton(R.string.cancel, null);
    builder.setPositiveButton(R.string.ok_button, new DialogInterface.OnClickListener() {
      @Override
      public void onClick(DialogInterface dialog, int which) {
        TryDownloadPassTokenTask downloadPassTokenTask = new TryDownloadPassTokenTask(
            BindAccessActivity.this, new MLCommonUtils.SetPasswordResult() {
          @Override
          public void onSetPwdResult(boolean succeeded) {
            if (succeeded) {
              changeAccount(mIsSecretAccount, mId);
            }
          }
        });
        AsyncTaskUtils.exe(2, downloadPassTokenTask);
      }
    });
    builder.show();
  }

  private void changeAccount(boolean isSecretAccount, String address) {
    // Builds the account security page address from the current user's UUID and opens it in
    // MLWebViewActivity in a new task, with the share menu disabled.
    String url = String.format("https://account.xiaomi.com/pass/auth/security/home?userId=%s#service=bindPhone", XiaoMiJID.getInstance().getUUID());
    Intent intent = new Intent(BindAccessActivity.this, MLWebViewActivity.class);
    intent.putExtra("extra_url", url);
    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    intent.putExtra("extra_no_share_menu", true);
    startActivity(intent);
  }
  
  /**
   * Returns true if any setting stored under mType passes ExternalIdSetting.testFlag with flag
   * value 2. Both mBuddyEntry and the list for mType must be non-null.
   */
  private boolean isSecretOfBindType() {
    boolean isSecret = false;
    BuddyEntry.ExternalIdSettings externalIdSettings = mBuddyEntry.getExternalIdSettings();
    ArrayList<BuddyEntry.ExternalIdSetting> bindValues = null;
    bindValues = externalIdSettings.get(mType);
    for (BuddyEntry.ExternalIdSetting externalIdSetting : bindValues) {
      if (BuddyEntry.ExternalIdSetting.testFlag(2, externalIdSetting.flags)) {
        isSecret = true;
        break;
      }
    }
    return isSecret;
  }
  
  private void showConfirmDeleteDialog() {
    MLAlertDialog.Builder builder = new MLAlertDialog.Builder(BindAccessActivity.this);
    int resId = 0;
    // The message differs between bound and unbound entries and between phone and email; only OK
    // sends the delete, with its kind chosen from mType.
    if (mBinded) {
      resId = mType.equalsIgnoreCase("PH") ? R.string.confirm_delete_binded_phone : R.string.confirm_delete_binded_email;
    } else {
      resId = mType.equalsIgnoreCase("PH") ? R.string.confirm_delete_phone : R.string.confirm_delete_email;
    }
    builder.setMessage(resId);
    builder.setPositiveButton(R.string.ok_button, new DialogInterface.OnClickListener() {
      @Override
      public void onClick(DialogInterface dialog, int which) {
        updateToServer(mId, mType.equalsIgnoreCase("PH") ? TYPE_DELETE_PHONE : TYPE_DELETE_EMAIL);
      }
    });
    builder.setNegativeButton(R.string.cancel, null);
    builder.show();
  }
  
  private void updateToServer(String data, int type) {
    // The arguments are copied into finals so the anonymous AsyncTask can read them on its worker
    // thread.
    final int _type = type;
    final String _data = data;
    new AsyncTask<Void, Void, Boolean>() {
      protected MLProgressDialog mDialog;
      // Written on the background thread and read in onPostExecute; it stays at the unknown-error
      // message unless a branch below replaces it.
      protected int mErrResId = R.string.err_code_unknown_msg;
      @Override
      protected void onPreExecute() {
        mDialog = MLProgressDialog.show(BindAccessActivity.this, null, getString(R.string.updating_to_server));
        super.onPreExecute();
      }

      @Override
      protected Boolean doInBackground(Void... params) {
        String ret = null;
        switch (_type) {
          case TYPE_ADD_PHONE:
            break;
          case TYPE_ADD_EMAIL:
            break;
          case TYPE_DELETE_PHONE:
          case TYPE_DELETE_EMAIL:
            ret = MLUserBindHelper.deleteExternalID(_data, mType, BindAccessActivity.this);
            break;
          case TYPE_RESEND_PHONE:
            ret = MLUserBindHelper.bindPhoneNum(_data, BindAccessActivity.this, false);
            break;
          case TYPE_RESEND_EMAIL:
            ret = MLUserBindHelper.bindEmail(_data, BindAccessActivity.this);
            break;
        }
        // A null or empty response is treated as a network failure.
        if (!TextUtils.isEmpty(ret)) {
          try {
            JSONObject obj  = new JSONObject(ret);
            // The response must carry an "S" field; a missing field throws JSONException and leads
            // to the unknown-error message.
            if (obj.getString("S").equalsIgnoreCase("ok")) {
              // The local copy changes only for add and delete kinds, and resends skip straight to
              // returning true.
              if (_type != TYPE_RESEND_EMAIL && _type != TYPE_RESEND_PHONE) {
                //更新本地数据库
                if (mBuddyEntry != null) {
                  BuddyEntry.ExternalIdSettings extSettings = mBuddyEntry.getExternalIdSettings();
                  if (_type == TYPE_ADD_PHONE) {
                    BuddyEntry.ExternalIdSetting setting = new BuddyEntry.ExternalIdSetting();
                    setting.bind_type = "PH";
                    setting.binded = false;
                    setting.contact_value = _data;
                    extSettings.addExternalId(setting);
                  } else if (_type == TYPE_ADD_EMAIL) {
                    BuddyEntry.ExternalIdSetting setting = new BuddyEntry.ExternalIdSetting();
                    setting.bind_type = "EM";
                    setting.binded = false;
                    setting.contact_value = _data;
                    extSettings.addExternalId(setting);
                  } else if (_type == TYPE_DELETE_EMAIL) {
                    extSettings.deleteExternalId("EM", _data);
                  } else if (_type == TYPE_DELETE_PHONE) {
                    extSettings.deleteExternalId("PH", _data);
                  }
                  // The whole external-id list is serialized back into the bind_values column of
                  // the buddy row, keyed by the entry's account name.
                  String extSettingStr = BuddyEntry.getJsonStringFromExternalIdSettings(extSettings);
                  ContentValues cv = new ContentValues();
                  cv.put("bind_values", extSettingStr);
                  WifiMessage.Buddy.updateBuddy(getApplicationContext(), cv, mBuddyEntry.accountName);
                }
              }
              return true;
            } else {
              // On failure the "R" code picks the message. 25001 maps to an email text for the
              // email kinds and a phone text otherwise; a missing code becomes -1 and falls to the
              // unknown message.
              int code = obj.optInt("R", -1);
              if (code == 25001) {
                mErrResId = _type == TYPE_RESEND_EMAIL || _type == TYPE_ADD_EMAIL ? 
                    R.string.err_code_25001_msg_email
                    : R.string.err_code_25001_msg_phone;
              } else {
                mErrResId = R.string.err_code_unknown_msg;
                
              }
            }
          } catch (JSONException e) {
            MyLog.e("cannot parse JSON", e);
            mErrResId = R.string.err_code_unknown_msg;
          }
        } else {
          mErrResId = R.string.err_code_network_msg;
        }
        return false;
      }

      @Override
      protected void onPostExecute(final Boolean result) {
        if (mDialog.isShowing()) {
          mDialog.dismiss();
        }
        int strId = 0;
        if (result) {
          switch (_type) {
            // DELETE_EMAIL falls through so both delete kinds build the same result intent. The
            // message then depends on the kind and on mBinded; for example, deleting a bound email
            // shows delete_email_succeeded.
            case TYPE_DELETE_EMAIL:
              
            case TYPE_DELETE_PHONE:
              Intent i = new Intent();
              i.putExtra("ret", RESULT_DELETED);
              i.putExtra("ext_id", _data);
              i.putExtra("ext_type", mType);
              setResult(RESULT_OK, i);
              if (_type == TYPE_DELETE_EMAIL) {
                if (mBinded) {
                  strId = R.string.delete_email_succeeded;
                } else {
                  strId = R.string.delete_unbinded_email_succeeded;
                }
              } else {
                if (mBinded) {
                  strId = R.string.delete_phone_succeeded;
                } else {
                  strId = R.string.delete_unbinded_phone_succeeded;
                }
              }
              break;
            case TYPE_RESEND_EMAIL:
              strId = R.string.resend_email_succeeded;
              break;
            case TYPE_RESEND_PHONE:
              strId = R.string.resend_sms_succeeded;
              break;  
          }
        } else {
          // Any failure shows the message chosen in doInBackground: network, 25001-specific or
          // unknown.
          strId = mErrResId;
        }
        MLAlertDialog.Builder builder = new MLAlertDialog.Builder(BindAccessActivity.this);
        builder.setMessage(strId);
        builder.setPositiveButton(R.string.ok_button, new DialogInterface.OnClickListener() {
          @Override
          public void onClick(DialogInterface dialog, int which) {
            // Only a successful result closes the activity when OK is pressed; after a failure the
            // screen stays open.
            if (result) {
              BindAccessActivity.this.finish();
            }
          }
        });
        builder.show();
        super.onPostExecute(result);
      }
    }.execute();
  }
}
