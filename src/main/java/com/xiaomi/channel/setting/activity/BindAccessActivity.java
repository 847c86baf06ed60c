/*
 * Shows one phone ("PH") or email ("EM") identifier taken from intent extras and lets the user
 * delete it, resend its bind SMS or email, or change it on a web page. onCreate reads the extras,
 * and initView chooses the title, two buttons and tip text from the bound and secret-account
 * flags. Delete and resend go through updateToServer, an AsyncTask whose background step calls
 * MLUserBindHelper and parses the "S" status; after a successful delete it rewrites the cached
 * me-buddy and returns the deletion as the activity result. Changing the account first runs a
 * pass-token task, then opens a web view and sets mUpdateFromServer so onResume reloads the
 * profile. loadFromServer compares old and new data with isBindedInfoChange, then either redraws
 * the screen or hands over to the add screen.
 */
package com.xiaomi.channel.setting.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.base.log.MyLog;
import com.xiaomi.channel.R;
import com.xiaomi.channel.account.MLAccount;
import com.xiaomi.channel.account.MLUserBindHelper;
import com.xiaomi.channel.biz.UserBuddyBiz;
import com.base.dialog.MyAlertDialog;
import com.xiaomi.channel.common.utils.AsyncTaskUtils;
import com.xiaomi.channel.mucinfo.activity.AddBindAccessActivity;
import com.xiaomi.channel.namecard.AsyncUserProfile;
import com.xiaomi.channel.pojo.UserBuddy;
import com.xiaomi.channel.setting.utils.TryDownloadPassTokenTask;
import com.xiaomi.channel.ui.MLProgressDialog;
import com.xiaomi.channel.ui.activity.BaseActivity;
import com.xiaomi.channel.ui.view.SimpleTitleBar;
import com.xiaomi.channel.utils.MLCommonUtils;
import com.xiaomi.channel.webview.activity.MLWebViewActivity;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class BindAccessActivity extends BaseActivity {
    /**
     * Result-intent key; after a successful delete onPostExecute puts RESULT_DELETED here, next to
     * the deleted id and type.
     */
    public final static String EXTRA_RESULT = "ret";
    public final static String EXTRA_BUDDY_ENTRY = "ext_entry";
    public final static String EXTRA_EXT_BINDED = "ext_binded";
    public final static String EXTRA_EXT_TYPE = "ext_type";
    public final static String EXTRA_EXT_ID = "ext_id";
    public final static String EXTRA_EXT_SECRET_ACCOUNT = "ext_secret_aacout";
    public final static String EXTRA_LAST_BINDED = "ext_last_binded";

    /**
     * RESULT_DELETED is put into EXTRA_RESULT after a successful delete.
     */
    public final static int RESULT_DELETED = 0;
    public final static int RESULT_ADDED = 1;

    /**
     * Operation codes passed to updateToServer. They pick which MLUserBindHelper call
     * doInBackground makes, and which message onPostExecute shows.
     */
    private final static int TYPE_ADD_PHONE = 0;
    private final static int TYPE_ADD_EMAIL = 1;
    private final static int TYPE_DELETE_PHONE = 2;
    private final static int TYPE_DELETE_EMAIL = 3;
    private final static int TYPE_RESEND_PHONE = 4;
    private final static int TYPE_RESEND_EMAIL = 5;

    /**
     * Read from EXTRA_EXT_TYPE. initView calls equalsIgnoreCase on it with no null check, so
     * callers must always supply the extra.
     */
    private String mType;
    /**
     * Shown in bindContent and sent to the server for delete and resend; a reload that finds a
     * change replaces it with the first entry's id.
     */
    private String mId;

    /**
     * Only onCreate assigns this, so it keeps the launch value even after a reload redraws the
     * screen.
     */
    private boolean mBinded;
    /**
     * Starts from the extra; loadFromServer recomputes it from the first entry's flags when the
     * data changed.
     */
    private boolean mIsSecretAccount;

    ImageView bindView;
    SimpleTitleBar titleView;
    TextView bindContent;
    TextView bindedTips;
    TextView btn1;
    TextView btn2;
    private boolean mIsLastBinded;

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
        titleView = (SimpleTitleBar)findViewById(R.id.title_bar);
        btn1 = (TextView) findViewById(R.id.bind_access_btn_1);
        btn2 = (TextView) findViewById(R.id.bind_access_btn_2);
        bindedTips = (TextView) findViewById(R.id.bind_access_tips_id);
        bindContent = (TextView) findViewById(R.id.bind_access_content);

        bindView = (ImageView)findViewById(R.id.bind);
        // The bound or unbound icon is set once here; initView does not touch it on a later
        // redraw.
        int resId = mBinded ? R.drawable.icon_bind : R.drawable.icon_unbind;
        bindView.setImageResource(resId);
        initView();
    }

    /**
     * Runs from onCreate and again after a reload, and each run sets texts and listeners afresh.
     * Bound and secret shows only btn2 (delete_and_unbind), which opens the change flow. Bound and
     * not secret shows a make-secret button plus delete. Unbound shows a resend button plus
     * delete. A type other than PH or EM leaves the title as it was.
     */
    private void initView() {
        bindContent.setText(mId);
        if (mBinded) {
            if (this.mType.equalsIgnoreCase("PH")) {
                titleView.setTitle(R.string.bind_access_binded_phone);
            } else if (this.mType.equalsIgnoreCase("EM")) {
                titleView.setTitle(R.string.bind_access_email_binded);
            }
        } else {
            if (this.mType.equalsIgnoreCase("PH")) {
                titleView.setTitle(R.string.unbinded_phone);
            } else if (this.mType.equalsIgnoreCase("EM")) {
                titleView.setTitle(R.string.unbinded_email);
            }

        }
        // Example: mBinded true and mIsSecretAccount true hides btn1. Its label and listener from
        // an earlier run remain but cannot be reached.
        if (mIsSecretAccount && mBinded) {
            btn1.setVisibility(View.GONE);
            btn2.setVisibility(View.VISIBLE);
            btn2.setText(R.string.delete_and_unbind);
            btn2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // This button's label speaks of deleting, but it runs the confirm-and-change
                    // flow, not updateToServer.
                    showConfirmChangeSecretAccout();
                }
            });
        } else if (!mIsSecretAccount && mBinded) {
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
            // Any type other than PH gets the email wording here and in the unbound branch below.
            if (mType.equalsIgnoreCase("PH")) {
                btn1.setText(R.string.set_ph_secret);
            } else {
                btn1.setText(R.string.set_email_secret);
            }
        } else {

            btn1.setVisibility(View.VISIBLE);
            btn2.setVisibility(View.VISIBLE);
            if (mType.equalsIgnoreCase("PH")){
                btn1.setText(R.string.resend_bind_sms);
                btn1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Resend sends the current mId back through the bind helper, and a
                        // successful resend closes the screen when the user taps OK.
                        updateToServer(mId, TYPE_RESEND_PHONE);
                    }
                });
                btn2.setText(R.string.delete_phone);
            } else{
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

        // The two tip branches test the type in opposite order. An unknown type therefore gets
        // email tips when not secret and phone tips when secret.
        if (!mIsSecretAccount) {
            if (mType.equalsIgnoreCase("PH")) {
                bindedTips.setText(R.string.phone_nonencrypt_tips);
            } else {
                bindedTips.setText(R.string.email_nonencrypt_tips);
            }
        } else {
            if (mType.equalsIgnoreCase("EM")) {
                bindedTips.setText(R.string.bind_email_access_tips);
            } else {
                bindedTips.setText(R.string.bind_phone_access_tips);
            }
        }
    }

    /**
     * Baseline profile for isBindedInfoChange; it stays null until the first onResume after the
     * change flow, and is replaced only when a change is detected.
     */
    private UserBuddy mMeBuddy;

    /**
     * Set by changeAccount right before the web view opens, and cleared in onResume after starting
     * one reload.
     */
    private boolean mUpdateFromServer = false;
    /**
     * True from the profile task's pre() until post() or error(), so it is only set while a load
     * is in flight.
     */
    private boolean mHasLoadFromServer = false;



    /**
     * The message defaults to the unsecret wording; a secret account picks the phone or email
     * variant. OK runs TryDownloadPassTokenTask, and only a true result opens the web page. Cancel
     * does nothing.
     */
    private void showConfirmChangeSecretAccout() {
        MyAlertDialog.Builder builder = new MyAlertDialog.Builder(this);
        // 先判断之前是不是secret account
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
                TryDownloadPassTokenTask tryLoginTask = new TryDownloadPassTokenTask(BindAccessActivity.this, new MLCommonUtils.SetPasswordResult() {
                    @Override
                    public void onSetPwdResult(boolean result) {
                        if(result){
                            changeAccount(mIsSecretAccount, mId);
                        }
                    }
                });
                // Runs the pass-token task on the network executor that AsyncTaskUtils provides.
                AsyncTaskUtils.exeNetWorkTask(tryLoginTask);
            }


        });
        builder.show();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 用户可能在webview里改变了绑定状态，返回后需要从服务器重新加载
        if (mUpdateFromServer) {
            if (mMeBuddy == null) {
                mMeBuddy = UserBuddyBiz.getMeBuddy();
            }
            loadFromServer(mMeBuddy);
            mUpdateFromServer = false;
        }
    }

    /**
     * 必须要有一个entry,
     */
    private void loadFromServer(UserBuddy entry) {
        // This check only logs; it does not return, so the task is launched even with a null
        // entry.
        if (entry == null || mHasLoadFromServer) {
            MyLog.e("mBed should not be null!");
        }
        AsyncUserProfile.launchAsyncUserProfileTask(entry, new AsyncUserProfile.Status<UserBuddy>() {

            @Override
            public void pre() {
                mHasLoadFromServer = true;
            }

            @Override
            public void post(UserBuddy result) {
                if (result != null) {
                    // The UI is touched only when the data changed and the activity is still
                    // alive. isDestroyed exists from API 17 (JELLY_BEAN_MR1), so older devices
                    // skip that test.
                    if (isBindedInfoChange(mMeBuddy, result)) {
                        if (!BindAccessActivity.this.isFinishing()) {
                            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1 || !isDestroyed()) {
                                List<UserBuddy.ExternalIdInfo> externalIdInfos = null;
                                if (mType.equals("PH")) {
                                    UserBuddy.ExternalIdInfos eIDInfos = result
                                            .getExternalIdInfos();
                                    if (eIDInfos != null) {
                                        externalIdInfos = eIDInfos
                                                .get("PH");
                                    }
                                } else if (mType.equals("EM")) {
                                    UserBuddy.ExternalIdInfos eIDInfos = result
                                            .getExternalIdInfos();
                                    if (eIDInfos != null) {
                                        externalIdInfos = eIDInfos
                                                .get("EM");
                                    }
                                }

                                // No entry of this type remains, so the identifier was removed
                                // elsewhere: open the add screen for the same type and close this
                                // one.
                                if (externalIdInfos == null
                                        || externalIdInfos.size() == 0) {
                                    // 被删除了
                                    startAddBindAccessActivity(mType);
                                    finish();

                                } else {
                                    UserBuddy.ExternalIdInfo eIDInfo = externalIdInfos
                                            .get(0);
                                    // Only the first entry counts. Its id becomes mId, the secret
                                    // flag is recomputed with testFlag(2, flags), and initView
                                    // redraws texts and buttons.
                                    mId = eIDInfo.id;
                                    mIsSecretAccount = UserBuddy.ExternalIdInfo.testFlag(
                                            2,
                                            eIDInfo.flags);
                                    // entry变了
                                    BindAccessActivity.this.initView();
                                }
                                mMeBuddy = result;

                            }
                        }
                    }

                }
                // Cleared whether or not the result was null or changed, so the next reload is not
                // blocked.
                mHasLoadFromServer = false;
            }

            @Override
            public void error(int errCode) {
                mHasLoadFromServer = false;

            }
        });
    }

    /**
     * 如果userBuddy有变化，则返回true
     */
    private boolean isBindedInfoChange(UserBuddy oldMeEntry, UserBuddy newMeEntry) {
        boolean res = false;
        if (newMeEntry != null) {
            UserBuddy.ExternalIdInfos eIDInfos = newMeEntry.getExternalIdInfos();
            if (eIDInfos != null) {
                List<UserBuddy.ExternalIdInfo> externalIdInfos = null;
                if (mType.equals("PH")) {
                    externalIdInfos = eIDInfos.get("PH");
                } else if (mType.equals("EM")) {
                    externalIdInfos = eIDInfos.get("EM");
                }

                if (externalIdInfos == null || externalIdInfos.size() == 0) {
                    // 由非空变空
                    if (!TextUtils.isEmpty(mId) && mBinded) {
                        res = true;
                    }
                    // eIDInfos是空，但是本地mType已经是空就不用变了

                } else {
                    UserBuddy.ExternalIdInfo newInfo = externalIdInfos.get(0);
                    if (!newInfo.id.equalsIgnoreCase(mId)) {
                        // meEntry 有修改
                        res = true;
                    } else if (oldMeEntry == null) {
                        // id相等且没有旧数据可比较
                        res = false;
                    } else {
                        // Old profile without id info counts as changed, because the new one does
                        // have an entry.
                        eIDInfos = oldMeEntry.getExternalIdInfos();
                        if (eIDInfos == null) {
                            res = true;
                        } else {
                            if (mType.equals("PH")) {
                                externalIdInfos = eIDInfos.get("PH");
                            } else if (mType.equals("EM")) {
                                externalIdInfos = eIDInfos.get("EM");
                            }
                            if (externalIdInfos == null || externalIdInfos.size() == 0) {
                                // 需要认为已经变了
                                if (!TextUtils.isEmpty(newInfo.id)) {
                                    res = true;
                                }
                            } else {
                                UserBuddy.ExternalIdInfo oldInfo = externalIdInfos.get(0);
                                if (!oldInfo.id.equalsIgnoreCase(newInfo.id)) {
                                    res = true;
                                }
                            }
                        }
                    }
                }
            }

        }
        return res;
    }

    /**
     * Opens another copy of this screen for the given entry, marked bound, with the secret flag
     * taken from bit test 2 of its flags.
     */
    private void startBindAccessActivity(String type, UserBuddy.ExternalIdInfo entry) {
        Intent intent = new Intent(this, BindAccessActivity.class);
        intent.putExtra(BindAccessActivity.EXTRA_EXT_ID, entry.id);
        intent.putExtra(BindAccessActivity.EXTRA_EXT_BINDED, true);
        intent.putExtra(BindAccessActivity.EXTRA_EXT_TYPE, type);
        intent.putExtra(BindAccessActivity.EXTRA_EXT_SECRET_ACCOUNT,
                UserBuddy.ExternalIdInfo.testFlag(2,
                        entry.flags));
        startActivity(intent);

    }

    private void startAddBindAccessActivity(String type) {
        Intent intent = new Intent(this, AddBindAccessActivity.class);
        // Sets the extra only for PH or EM; for other types the add screen starts without
        // type_add_access.
        if ("PH".equals(type)) {
            intent.putExtra("type_add_access", 100);
        } else if ("EM".equals(type)) {
            intent.putExtra("type_add_access", 101);
        }
        startActivity(intent);
        return;
    }

    // 打开账号安全页面修改绑定的手机或邮箱
    private void changeAccount( final boolean bind_len, String order) {
        // Starts with the phone page and only switches for EM, so any other type also gets the
        // phone page. The current account's UUID fills the userId slot.
        String url = String.format("https://account.xiaomi.com/pass/auth/security/home?userId=%s#service=bindPhone", MLAccount.getInstance().getUUID());
        if (mType.equalsIgnoreCase("PH")) {
            url = String.format("https://account.xiaomi.com/pass/auth/security/home?userId=%s#service=bindPhone", MLAccount.getInstance().getUUID());
        } else if (mType.equalsIgnoreCase("EM")) {
            url = String.format("https://account.xiaomi.com/pass/auth/security/home?userId=%s#service=bindEmail", MLAccount.getInstance().getUUID());
        }
        // Set before the web view starts so that coming back triggers one profile reload in
        // onResume.
        mUpdateFromServer = true;
        Intent intent = new Intent(this, MLWebViewActivity.class);
        intent.putExtra("extra_url", url);
        // FLAG_ACTIVITY_NEW_TASK launches the web view in its own task; this activity stays behind
        // it and resumes afterwards.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("extra_no_share_menu", true);
        startActivity(intent);
    }

    /**
     * The confirmation text depends on mBinded and the type. Confirming starts the delete, and
     * cancel closes the dialog with no action.
     */
    private void showConfirmDeleteDialog() {
        MyAlertDialog.Builder builder = new MyAlertDialog.Builder(this);
        // 判断确定
        int confirmRes;
        if (mBinded) {
            if (mType.equalsIgnoreCase("PH")) {
                confirmRes = R.string.confirm_delete_binded_phone;
            } else {
                confirmRes = R.string.confirm_delete_binded_email;
            }
        } else {
            if (mType.equalsIgnoreCase("PH")) {
                confirmRes = R.string.confirm_delete_phone;
            } else {
                confirmRes = R.string.confirm_delete_email;
            }
        }
        builder.setMessage(confirmRes);
        builder.setPositiveButton(
                R.string.ok_button,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // Any type other than PH is sent as an email delete.
                        updateToServer(mId, mType.equalsIgnoreCase("PH")  ? TYPE_DELETE_PHONE : TYPE_DELETE_EMAIL);
                    }
                }).setNegativeButton(R.string.cancel, null);
        builder.show();
    }

    private void updateToServer(final String data, final int type) {
        AsyncTask<Void, Void, Boolean> task = new AsyncTask<Void, Void, Boolean>() {
            // Written in doInBackground and read in onPostExecute; AsyncTask makes background
            // writes visible to onPostExecute.
            protected MLProgressDialog mDialog;
            protected int mErrResId = R.string.err_code_unknown_msg;

            @Override
            protected void onPreExecute() {
                // The progress dialog opens on the UI thread before the background call and is
                // dismissed in onPostExecute.
                mDialog = MLProgressDialog.show(BindAccessActivity.this, null, getString(R.string.updating_to_server));
                super.onPreExecute();
            }

            @Override
            protected Boolean doInBackground(Void... params) {
                String result = null;
                switch (type) {
                    case TYPE_ADD_PHONE:
                        break;
                    case TYPE_ADD_EMAIL:
                        break;
                    case TYPE_DELETE_EMAIL:
                    case TYPE_DELETE_PHONE: {
                        // Both delete codes use the same helper, and the server type comes from
                        // mType, not from the code.
                        result = MLUserBindHelper.deleteExternalID(data, mType, BindAccessActivity.this);
                        break;
                    }
                    case TYPE_RESEND_PHONE: {
                        result = MLUserBindHelper.bindPhoneNum(data, BindAccessActivity.this, false);
                        break;
                    }
                    case TYPE_RESEND_EMAIL: {
                        result = MLUserBindHelper.bindEmail(data, BindAccessActivity.this);
                        break;
                    }
                }

                // A null or empty response means the request itself failed and shows the network
                // error message.
                if (!TextUtils.isEmpty(result)) {
                    try {
                        JSONObject jb = new JSONObject(result);
                        // A response without "S" throws JSONException, which is caught below and
                        // shows the unknown error.
                        String s = jb.getString("S");
                        if (s.equalsIgnoreCase("ok")) {
                            UserBuddy meBuddy = UserBuddyBiz.getMeBuddy();
                            // Resends leave the cache alone. A delete removes the (type, data)
                            // pair from the cached me-buddy and saves it with insertUserBuddy, so
                            // other screens see the change.
                            if (type != TYPE_RESEND_EMAIL && type != TYPE_RESEND_PHONE && meBuddy != null) {
                                UserBuddy.ExternalIdInfos eidInfos = meBuddy.getExternalIdInfos();
                                if (type == TYPE_ADD_PHONE) {
                                    UserBuddy.ExternalIdInfo eIDInfo = new UserBuddy.ExternalIdInfo();
                                    eIDInfo.bindType = "PH";
                                    eIDInfo.binded = false;
                                    eIDInfo.id = data;
                                    eidInfos.addExternalId(eIDInfo);
                                } else if (type == TYPE_ADD_EMAIL) {
                                    UserBuddy.ExternalIdInfo eIDInfo = new UserBuddy.ExternalIdInfo();
                                    eIDInfo.bindType = "EM";
                                    eIDInfo.binded = false;
                                    eIDInfo.id = data;
                                    eidInfos.addExternalId(eIDInfo);
                                } else if (type == TYPE_DELETE_EMAIL) {
                                    eidInfos.deleteExternalId("EM", data);
                                } else if (type == TYPE_DELETE_PHONE) {
                                    eidInfos.deleteExternalId("PH", data);
                                }
                                meBuddy.setExternalIdInfos(eidInfos);
                                UserBuddyBiz.insertUserBuddy(meBuddy);
                            }

                            // Reports success even when the me-buddy was not cached, in which case
                            // the local cache is left unchanged.
                            return true;
                        } else {
                            // A missing "R" gives -1. Code 25001 picks the email or phone message
                            // by operation type, and every other code gives the unknown error.
                            int cd = jb.optInt("R", -1);
                            if (cd == 25001) {
                                if (type == TYPE_RESEND_EMAIL || type == TYPE_ADD_EMAIL) {
                                    mErrResId = R.string.err_code_25001_msg_email;
                                } else {
                                    mErrResId = R.string.err_code_25001_msg_phone;
                                }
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
            protected void onPostExecute(Boolean result) {

                // Dismisses only a dialog still showing, so one the user closed is not dismissed
                // twice.
                if (mDialog.isShowing()) {
                    mDialog.dismiss();
                }
                int resId = 0;

                // On success a delete builds the result intent and picks a message by type and
                // mBinded, and a resend picks its sent message.
                if (result) {
                    switch (type) {
                        case TYPE_ADD_PHONE:
                        case TYPE_ADD_EMAIL:
                            break;
                        case TYPE_DELETE_PHONE:
                        case TYPE_DELETE_EMAIL: {
                            // 设置一下返回值RESULT_DELETED
                            Intent intent = new Intent();
                            // Callers read EXTRA_EXT_ID and EXTRA_EXT_TYPE to drop the entry.
                            intent.putExtra(BindAccessActivity.EXTRA_RESULT, RESULT_DELETED);
                            intent.putExtra(BindAccessActivity.EXTRA_EXT_ID, data);
                            intent.putExtra(EXTRA_EXT_TYPE, mType);
                            // Stored now but delivered only when the activity finishes, which
                            // happens when the user taps OK below.
                            setResult(Activity.RESULT_OK, intent);

                            if (type ==  TYPE_DELETE_EMAIL) {
                                if (mBinded) {
                                    resId = R.string.delete_email_succeeded;
                                } else {
                                    resId = R.string.delete_unbinded_email_succeeded;
                                }
                            } else {
                                if (mBinded) {
                                    resId = R.string.delete_phone_succeeded;
                                } else {
                                    resId = R.string.delete_unbinded_phone_succeeded;
                                }

                            }
                            break;
                        }
                        case TYPE_RESEND_PHONE:
                            resId = R.string.resend_sms_succeeded;
                            break;
                        case TYPE_RESEND_EMAIL:
                            resId = R.string.resend_email_succeeded;
                            break;
                    }
                } else {
                    // Failure shows the message chosen in doInBackground and keeps the screen
                    // open.
                    resId = mErrResId;
                }

                MyAlertDialog.Builder builder = new MyAlertDialog.Builder(BindAccessActivity.this);
                builder.setMessage(resId);
                builder.setPositiveButton(R.string.ok_button,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                // Only a successful operation closes the screen on OK; after a
                                // failure the user stays here and can try again.
                                if (result) {
                                    finish();
                                }
                            }
                        });
                builder.show();

                super.onPostExecute(result);
            }
        };
        // Runs the update task on the network executor from AsyncTaskUtils, the same one used for
        // the pass-token task.
        AsyncTaskUtils.exeNetWorkTask(task);
    }


}
