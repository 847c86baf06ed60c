/*
 * Lets a group owner submit a work email to verify a group and, once the group is verified, turn
 * email-domain protection on or off and edit the list of allowed domains. onCreate reads the group
 * id from the intent, and onResume loads the stored group info once. updateView then shows either
 * the email input area or the protection area, depending on the verified flag. Commit, switch and
 * add/remove actions each run a background task that calls MucManager. On success the task writes
 * the change into mMucInfo, saves it with MucInfoBiz and then redraws or shows a dialog. mMucInfo,
 * mDomainsList and mIsSendingEmail are shared between the UI callbacks and these tasks.
 */
package com.xiaomi.channel.mucinfo.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.AssetManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.base.app.GlobalData;
import com.base.log.MyLog;
import com.xiaomi.channel.R;
import com.xiaomi.channel.account.MLAccount;
import com.xiaomi.channel.asynctask.UpdatingTask;
import com.xiaomi.channel.biz.MucInfoBiz;
import com.base.dialog.MyAlertDialog;
import com.xiaomi.channel.common.utils.AsyncTaskUtils;
import com.xiaomi.channel.common.utils.CommonUtils;
import com.xiaomi.channel.common.utils.JIDUtils;
import com.xiaomi.channel.common.utils.KeyBoardUtils;
import com.xiaomi.channel.data.IEvent;
import com.xiaomi.channel.webservice.MucManager;
import com.xiaomi.channel.pojo.MucInfo;
import com.xiaomi.channel.statistic.MiliaoStatistic;
import com.xiaomi.channel.ui.MLProgressDialog;
import com.xiaomi.channel.ui.activity.BaseActivity;
import com.xiaomi.channel.ui.basev6.TopButtonV6;
import com.xiaomi.channel.ui.view.SimpleTitleBar;
import com.xiaomi.channel.utils.AlertDialogUtil;
import com.xiaomi.channel.utils.MucInfoUtils;
import com.xiaomi.channel.utils.ToastUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;

/**
 * The screen is opened with the group id under KEY_GROUP_ID. Without it the activity finishes at
 * once.
 */
public class MucVerifyEmailActivity extends BaseActivity {

    private static final String TAG = "MucVerifyEmailActivity";

    /**
     * Request code for the manual verification screen. When that screen returns RESULT_OK,
     * onActivityResult closes this one too.
     */
    public static final int REQUEST_FOR_MAN_VERIFY = 1001;
    public static final String KEY_GROUP_ID = "group_id";
    /**
     * When true, loadData checks the protection switch after the first load. That fires the switch
     * listener and can start enabling protection.
     */
    public static final String KEY_IS_OPEN = "is_open";

    /**
     * Compared with MucListActivity.REQUEST_CODE_ORG. When they are equal, the last "sent" dialog
     * sets RESULT_OK before finishing.
     */
    public static final String EXTRA_KEY_FROM = "extra_key_from";

    /**
     * Asset file read by readBlackEmailList, one domain per line.
     */
    private final String BLACK_LIST_FILE_NAME = "black_email_domains_list.txt";

    private TopButtonV6 mCommitBtn;
    private TextView mGotoManVerify;
    private EditText mEmailHeadEt;
    private EditText mEmailTailEt;

    private String mGroupId;
    /**
     * Set by checkCanCommit to head + "@" + tail. After a successful send it is stored as the
     * group's verified email.
     */
    private String mEmailAddr;
    private String mMyUUid;

    /**
     * Blocks a second send while one is running. It is set in onPreExecute and cleared in
     * onPostExecute, both on the main thread.
     */
    private boolean mIsSendingEmail = false;

    /**
     * Filled with the server's error text after a failed send. When it is non-empty, it is toasted
     * instead of the generic failure message.
     */
    private String mErrorStr = "";
    /**
     * Makes loadData work only once per instance, even though onResume runs on every return to the
     * screen.
     */
    private boolean mHasLoadData = false;
    private MucInfo mMucInfo;

    private ViewGroup mAddDomainsAreaArea;// 验证邮箱，保护群成员（添加，显示属于验证范围的邮箱域名）区域
    private ViewGroup mInputVerifyEmailArea; // 输入邮箱地址区域
    private boolean mIsOpen = false;
    private CheckBox mIsOpenVerifyTb; // 开启邮件域名保护开关
    private ListView mVerifyEmailDomainsLv; // 验证邮箱域名列表listview
    private DomainsAdapter mDomainsAdapter; // 验证邮箱域名adapter
    /**
     * Rows shown by DomainsAdapter. updateVerifiedView rebuilds it from the stored JSON, and
     * AddOrRemoveDomainTask edits it in place after the server accepts a change.
     */
    private ArrayList<String> mDomainsList;
    private View mFooterView; // 新增验证邮箱域名listview 的footer
    /**
     * Read from the "chosen_org_name" extra. updateView shows it in preference to the stored
     * verified organisation.
     */
    private String mChoosenOrgNameFromIntent;

    /**
     * Defaults to 0 when the extra is absent.
     */
    private int mFrom;

    /**
     * Trimmed, lower-case domains from the asset. checkCanCommit uses them to reject an email
     * tail.
     */
    private HashSet<String> mBlackList = new HashSet<String>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.create_muc_verify_email);
        initData();
        // Finishing inside onCreate skips onStart and onResume, so loadData never runs against
        // views that initView did not bind.
        if (TextUtils.isEmpty(mGroupId)) {
            finish();
        } else {
            initView();
        }

    }

    private void initData() {
        Bundle b = getIntent().getExtras();
        if (b != null) {
            mGroupId = b.getString(KEY_GROUP_ID);
            // The id is normalised here. loadData strips the tail again before querying local
            // storage.
            mGroupId = JIDUtils.formatMucAccount(mGroupId);
            // The UUID is read only when extras exist. With an empty UUID the send task skips the
            // server call and returns false.
            mMyUUid = MLAccount.getInstance().getUUID();
            mIsOpen = b.getBoolean(KEY_IS_OPEN);
            mFrom = b.getInt(EXTRA_KEY_FROM, 0);
            mChoosenOrgNameFromIntent = b.getString("chosen_org_name");
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // readBlackEmailList is called on every start, but it fills the set only once.
        readBlackEmailList();
    }

    /**
     * Fills the set only while it is empty, so the asset is read once per instance even though
     * onStart runs on every return to the screen. Each line becomes one domain entry, trimmed and in
     * lower case. On an IOException the lines read so far stay in the set and are not re-read.
     */
    private void readBlackEmailList() {
        if (mBlackList.size() == 0) {
            AssetManager assetManager = getResources().getAssets();
            BufferedReader bufReader = null;
            try {
                InputStreamReader inputReader = new InputStreamReader(assetManager.open(BLACK_LIST_FILE_NAME));
                bufReader = new BufferedReader(inputReader);
                String line = null;
                while ((line = bufReader.readLine()) != null) {
                    mBlackList.add(line.trim().toLowerCase());
                }
            } catch (IOException e) {
                MyLog.e(e);
            } finally {
                CommonUtils.closeQuietly(bufReader);
            }
        }
    }

    private void onClickCommit() {
        MiliaoStatistic.recordAction(GlobalData.app(), 2541);
        // Both a blacklisted tail and a badly formed address lead to the same blacklist toast.
        if (checkCanCommit()) {
            // While a send is running, further commit clicks do nothing.
            if (!mIsSendingEmail) {
                List<String> list = new ArrayList<String>(1);
                // The raw tail text is wrapped as a one-element JSON array. For example, tail
                // "a.com" gives the string ["a.com"], which becomes the group's verifying domains.
                list.add(mEmailTailEt.getEditableText().toString());
                JSONArray array = new JSONArray(list);
                String domains = array.toString();
                SendActiveEmailTask task = new SendActiveEmailTask(mEmailAddr, domains);
                AsyncTaskUtils.exe(1, task, new Void[0]);
            }
        } else {
            ToastUtils.showToast(this, R.string.muc_verify_email_in_black);
        }
    }

    /**
     * Opens the manual verification screen, passing the group id under "big_group_id". Its result
     * is handled in onActivityResult.
     */
    private void gotoManVerify() {

        MiliaoStatistic.recordAction(GlobalData.app(), 2542);
        Intent intent = new Intent();
        intent.setClass(this, MucManVerifyActivity.class);
        intent.putExtra("big_group_id", mGroupId);
        this.startActivityForResult(intent, REQUEST_FOR_MAN_VERIFY);
    }

    /**
     * Shared by the title-bar buttons. Back hides the keyboard before finishing, and the right
     * text button commits.
     */
    private View.OnClickListener mClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.back_btn:
                    hideSoftInput();
                    finish();
                    MiliaoStatistic.recordAction(GlobalData.app(), 2538);
                    break;
                case R.id.titlebar_right_text:
                    onClickCommit();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Runs only when a group id was given. It binds every view that updateView and loadData later
     * use.
     */
    private void initView() {
        TextView tv = (TextView) findViewById(R.id.create_muc_verify_email_at_tv);
        tv.setText("@");
        mEmailHeadEt = (EditText) findViewById(R.id.create_muc_verify_email_head_et);
        mEmailTailEt = (EditText) findViewById(R.id.create_muc_verify_email_tail);
        SimpleTitleBar title = (SimpleTitleBar) findViewById(R.id.title_bar);
        mCommitBtn = (TopButtonV6) title.getRightView();
        mCommitBtn.setOnClickListener(mClickListener);
        mCommitBtn.setType(1);

        mGotoManVerify = (TextView) findViewById(R.id.create_muc_verify_email_reason_tv);
        String cs = mGotoManVerify.getText().toString();
        // The whole label text becomes one clickable span that opens manual verification.
        CharSequence spanStr = CommonUtils.addClickableSpan(cs, cs, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gotoManVerify();
            }
        }, false, R.color.color_clickable_link);

        mGotoManVerify.setText(spanStr);
        // LinkMovementMethod is needed for clicks on the span to reach its listener.
        mGotoManVerify.setMovementMethod(LinkMovementMethod.getInstance());

        mInputVerifyEmailArea = (ViewGroup) findViewById(R.id.create_muc_verify_email_input_area);

        mAddDomainsAreaArea = (ViewGroup) findViewById(R.id.muc_verify_protect_domains_area);
        mIsOpenVerifyTb = (CheckBox) mAddDomainsAreaArea.findViewById(R.id.muc_verify_protect_tb);
        mVerifyEmailDomainsLv = (ListView) mAddDomainsAreaArea.findViewById(R.id.muc_verify_protect_domains_lv);

        // setChecked calls made later by updateView and loadData also go through this listener.
        mIsOpenVerifyTb.setOnCheckedChangeListener(mCheckedChangeListener);
    }

    // 设置是否开启域名保护开关事件监听器
    private CompoundButton.OnCheckedChangeListener mCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // The listener acts only when the new state differs from the stored validate flag.
            // updateView's own setChecked calls match that flag and do nothing. Turning protection
            // off asks for confirmation first, while turning it on starts ValidateTask directly.
            if (isChecked != MucInfoUtils.isMucValidate(mMucInfo)) {
                if (MucInfoUtils.isMucValidate(mMucInfo)) {
                    showCloseVerifyProtectDialog(isChecked);
                } else { // open verify protect
                    ValidateTask task = new ValidateTask(MucVerifyEmailActivity.this, isChecked);
                    AsyncTaskUtils.exe(1, task, new Void[0]);
                }
            }
        }
    };

    /**
     * positiveEvent starts ValidateTask to turn protection off. negativeEvent only calls
     * updateView, which rechecks the switch because the stored flag is unchanged.
     */
    private void showCloseVerifyProtectDialog(final boolean isChecked) {
        IEvent<Void> positiveEvent = new IEvent<Void>() {

            @Override
            public Object run(Void... params) {
                ValidateTask task = new ValidateTask(MucVerifyEmailActivity.this, isChecked);
                AsyncTaskUtils.exe(1, task, new Void[0]);
                return null;
            }
        };

        IEvent<Void> negativeEvent = new IEvent<Void>() {

            @Override
            public Object run(Void... params) {
                updateView();
                return null;
            }
        };

        AlertDialogUtil.showAlertDialog(this, "", getString(R.string.muc_verify_protect_close_tips),
                getString(R.string.ppl_ok), getString(R.string.ppl_cancel), negativeEvent, positiveEvent);
    }

    private boolean checkCanCommit() {
        boolean bret = false;
        String domain = mEmailTailEt.getEditableText().toString();
        if (!mBlackList.contains(domain.trim().toLowerCase())) {
            mEmailAddr = mEmailHeadEt.getEditableText().toString() + "@" + domain;
            bret = mEmailAddr.matches("\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*");
        }
        return bret;
    }

    /**
     * Runs after the email has already been sent. The first dialog shows a confirmation hint, and
     * its confirm button opens a second "sent" dialog. That second dialog hides the keyboard, may
     * set RESULT_OK, and finishes. Cancel only closes the first dialog.
     */
    private void showSentDialog() {
        new MyAlertDialog.Builder(this).setPositiveButton(getString(R.string.voip_feedback_confirm),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        new MyAlertDialog.Builder(MucVerifyEmailActivity.this).setPositiveButton(
                                getString(R.string.verify_email_dialog_known), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        KeyBoardUtils.hideSoftInput(MucVerifyEmailActivity.this);
                                        if (MucListActivity.REQUEST_CODE_ORG == mFrom) {
                                            setResult(RESULT_OK);
                                        }
                                        finish();
                                    }
                                }).setMessage(getString(R.string.verify_email_tip_msg))
                                .setTitle(getString(R.string.verify_email_has_sent)).show();
                    }
                }).setNegativeButton(getString(R.string.cancel), null)
                .setMessage(getString(R.string.muc_confirm_company_mail_hint)).show();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Loading happens here so that it follows onStart. mHasLoadData keeps it to a single run.
        loadData();
    }

    private void loadData() {
        if (!mHasLoadData) {
            // The group is looked up by its id without the tail. If no record is found, the screen
            // closes.
            mMucInfo = MucInfoBiz.queryMucInfo(MucInfoUtils.removeMucOrGroupTail(mGroupId));
            if (mMucInfo == null) {
                MyLog.e(TAG + " loadData null == mGroupBuddy");
                finish();
            } else {
                updateView();
                if (mIsOpen) {
                    // Only the true case is applied. If the group is not yet validated, this fires
                    // the switch listener, which starts ValidateTask to enable protection.
                    mIsOpenVerifyTb.setChecked(mIsOpen);
                }
                mHasLoadData = true;
            }
        }
    }

    /**
     * Sends the verification email for mEmail and the one-domain JSON array. On success it records
     * both on the group and saves it locally.
     */
    private class SendActiveEmailTask extends AsyncTask<Void, Void, Boolean> {
        private MLProgressDialog mDialog;
        private String mEmail;
        private String mDomains;

        SendActiveEmailTask(String email, String domains) {
            mEmail = email;
            mDomains = domains;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mIsSendingEmail = true;
            mDialog = MLProgressDialog.show(MucVerifyEmailActivity.this, null, getString(R.string.sending));
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            boolean bret = false;
            // An empty UUID or email skips the server call, so the task returns false.
            if (!TextUtils.isEmpty(mMyUUid) && !TextUtils.isEmpty(mEmail)
                    && !TextUtils.isEmpty(mEmail)) {
                bret = MucManager.getInstance().sendGroupActiveEmail(mEmail, mGroupId, mMyUUid, mDomains);
                if (bret) {
                    // mEmailAddr holds the same address as mEmail, because checkCanCommit set it
                    // just before the task was created.
                    MucInfoUtils.setMucVerifiedEmail(mMucInfo, mEmailAddr);
                    MucInfoUtils.setMucVerifyingEmailDomains(mMucInfo, mDomains);
                    MucInfoBiz.insertOrUpdateMucInfo(mMucInfo);
                } else {
                    if (!bret) {
                        mErrorStr = MucManager.getInstance().getErrorStr();
                    }
                }
            }
            return bret;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            // The progress dialog is dismissed only while it still shows and the activity is not
            // finishing.
            if (mDialog != null && mDialog.isShowing() && !MucVerifyEmailActivity.this.isFinishing()) {
                mDialog.dismiss();
            }
            // The flag is cleared before any dialog or toast, so the user can commit again after a
            // failure.
            mIsSendingEmail = false;
            if (result) {
                showSentDialog();
            } else {
                if (!TextUtils.isEmpty(mErrorStr)) {
                    ToastUtils.showToast(MucVerifyEmailActivity.this, mErrorStr);
                } else {
                    ToastUtils.showToast(MucVerifyEmailActivity.this, R.string.create_muc_verify_email_failed);
                }
            }
        }

    }

    /**
     * 关闭开启邮箱域名保护服务
     */
    private class ValidateTask extends UpdatingTask {
        /**
         * True asks the server to turn protection on, false asks it to turn protection off.
         */
        private boolean mIsEnable;

        protected ValidateTask(Activity context, boolean isEnable) {
            super(context);
            this.mIsEnable = isEnable;
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            // The local group type changes only after the server accepts the change.
            boolean bret = MucManager.getInstance().validateGroup(mMyUUid, mGroupId, mIsEnable);
            if (bret) {
                // "validate" is found whatever its stored case. Enabling appends the token: for
                // example "" becomes "validate,". Disabling removes every occurrence of "validate"
                // together with its trailing comma.
                String groupType = MucInfoUtils.getMucType(mMucInfo);
                if (mIsEnable) {
                    groupType += "validate,";
                } else {
                    groupType = groupType.replaceAll("(?i)validate,?", "");
                }
                MucInfoUtils.setMucType(mMucInfo, groupType);
                MucInfoBiz.insertOrUpdateMucInfo(mMucInfo);
            }
            return bret;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            // On success the view is redrawn from the new type. On failure the view is redrawn from
            // the unchanged type, so the switch flips back, and a toast is shown.
            updateView();
            if (!result) {
                ToastUtils.showToast(MucVerifyEmailActivity.this, R.string.error_tips);
            }
        }
    }

    /**
     * 点击“添加更多" 后的dialog 事件
     */
    private void onClickAddMore() {
        // Every "@" is stripped, so "@corp.com" becomes "corp.com". Empty input does nothing.
        // Input made only of "@" becomes empty, so the task builds no list and returns false.
        IEvent<String> positiveEvent = new IEvent<String>() {
            @Override
            public Object run(String... params) {
                if (params != null && !TextUtils.isEmpty(params[0])) {
                    String domain = params[0].replaceAll("[@]+", "");
                    AddOrRemoveDomainTask task = new AddOrRemoveDomainTask(MucVerifyEmailActivity.this, domain);
                    AsyncTaskUtils.exe(1, task, new Void[0]);
                }
                return null;
            }
        };
        // The edit dialog uses the email-address input type and starts empty.
        AlertDialogUtil.ShowEditDialog(this, getString(R.string.muc_verify_add_new_domain), "", "", positiveEvent,
                getString(R.string.commit), InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
    }

    /**
     * One task class handles both edits. The int constructor removes the row at that position, and
     * the String constructor appends a domain. The defaults of -1 and "" leave the other mode
     * inactive.
     */
    private class AddOrRemoveDomainTask extends UpdatingTask {
        private int mPosition = -1;
        private String mNewDomain = "";

        protected AddOrRemoveDomainTask(Activity context, int position) {
            super(context);
            this.mPosition = position;
        }

        protected AddOrRemoveDomainTask(Activity context, String newDomain) {
            super(context);
            mNewDomain = newDomain;
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            boolean bret = false;
            List<String> list = null;

            // The edit is made on a copy, so mDomainsList stays unchanged until the server accepts
            // it. For example, [a.com, b.com] with position 1 sends ["a.com"].
            if (mPosition >= 0 && mPosition < mDomainsList.size()) {
                // remove domain from list which show in the position
                list = new ArrayList<String>(mDomainsList);
                list.remove(mPosition);
            } else if (!TextUtils.isEmpty(mNewDomain)) {
                // add new domain at the end of the list
                list = new ArrayList<String>(mDomainsList);
                list.add(mNewDomain);
            }

            if (list != null) {
                JSONArray array = new JSONArray(list);
                ArrayList<NameValuePair> nameValues = new ArrayList<NameValuePair>();
                String groupVerifyingEmailDomains = array.toString();
                // The whole new list is sent as one JSON-array string under the field
                // groupVerifyingEmailDomains.
                nameValues.add(new BasicNameValuePair("groupVerifyingEmailDomains",
                        array.toString()));
                String myId = MLAccount.getInstance().getUUID();
                double longitude = MucInfoUtils.getGroupLongtiude(mMucInfo);
                double latitude = MucInfoUtils.getMucLatitude(mMucInfo);
                // This is true when longitude equals latitude or either one is -1. For example,
                // longitude -1 and latitude 30 give true.
                boolean shouldUpdateTransAccountTime = (longitude == latitude || longitude == -1 || latitude == -1);
                bret = MucManager.getInstance().editGroupInfo(mGroupId, myId, nameValues,
                        shouldUpdateTransAccountTime, MucVerifyEmailActivity.this);
                if (bret) {
                    // The local record takes exactly the JSON that the server accepted.
                    MucInfoUtils.setMucVerifyingEmailDomains(mMucInfo, groupVerifyingEmailDomains);
                    MucInfoBiz.insertOrUpdateMucInfo(mMucInfo);
                }
            }
            return bret;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            if (result) {
                // The same branch test is repeated against the live list, so it gets the same edit
                // that was sent.
                if (mPosition >= 0 && mPosition < mDomainsList.size()) {
                    mDomainsList.remove(mPosition);
                } else if (!TextUtils.isEmpty(mNewDomain)) {
                    mDomainsList.add(mNewDomain);
                }
                // After the refresh, the list on screen and the saved group record hold the same
                // domains.
                mDomainsAdapter.notifyDataSetChanged();

            }

        }
    }

    /**
     * 更新认证邮箱状态：允许邮箱域名的展示和修改，包括添加，展示，删除操作，仅在认证邮箱存在的情况下才能调用
     */
    private void updateVerifiedView() {
        // The header, footer and adapter are set up only on the first call. Repeated calls would
        // otherwise stack duplicate header and footer rows.
        if (mDomainsAdapter == null) {
            mDomainsAdapter = new DomainsAdapter();
            View headView = LayoutInflater.from(this).inflate(R.layout.muc_verify_protect_header, null);
            mVerifyEmailDomainsLv.addHeaderView(headView);
            mVerifyEmailDomainsLv.setBackgroundDrawable(null);
            mFooterView = LayoutInflater.from(this).inflate(R.layout.muc_chose_org_bottom, null);
            TextView footerTv = (TextView) mFooterView.findViewById(R.id.muc_chose_org_bottom_tv);
            footerTv.setText(getString(R.string.muc_verify_protect_add_domains));
            mFooterView.setBackgroundDrawable(getResources().getDrawable(R.drawable.namecard_item_bkg_bottom));
            mFooterView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The footer row is the "add domain" entry and opens the add dialog.
                    onClickAddMore();
                }
            });
            mVerifyEmailDomainsLv.addFooterView(mFooterView);
            mVerifyEmailDomainsLv.setAdapter(mDomainsAdapter);
        }

        // The adapter reads this same field, so the list is reused and emptied rather than
        // replaced. When protection is off, it stays empty.
        if (mDomainsList == null) {
            mDomainsList = new ArrayList<String>();
        } else {
            mDomainsList.clear();
        }

        // 表示该群是否开启了邮箱认证域名保护
        if (MucInfoUtils.isMucValidate(mMucInfo)) {
            String domainsJson = MucInfoUtils.getMucVerifyingEmailDomains(mMucInfo);
            if (!TextUtils.isEmpty(domainsJson)) {
                try {
                    // The stored value is a JSON array of strings. For example, ["a.com","b.com"]
                    // gives two rows. If the JSON is malformed, entries parsed before the error
                    // are kept and the error is logged.
                    JSONArray array = new JSONArray(domainsJson);
                    if (array != null) {
                        int len = array.length();
                        for (int i = 0; i < len; i++) {
                            mDomainsList.add(array.getString(i));
                        }
                    }
                } catch (JSONException e) {
                    MyLog.e(e);
                }

            }
            mDomainsAdapter.notifyDataSetChanged();
        }
    }

    /**
     * With no group info, nothing is shown. An unverified group shows only the input area. A
     * verified group shows the switch and the domain area, with the domain list visible only while
     * protection is on.
     */
    private void updateView(){

        if (mMucInfo != null) {
            // 是否已经成功提交过邮箱认证申请
            boolean isVerified = MucInfoUtils.isMucVerified(mMucInfo);
            if (!isVerified) {// 属于未提交邮箱认证请求界面，显示输入邮箱验证框初始界面
                mInputVerifyEmailArea.setVisibility(View.VISIBLE);
                mAddDomainsAreaArea.setVisibility(View.GONE);
                mIsOpenVerifyTb.setVisibility(View.GONE);
            } else if (isVerified) {// 邮箱认证申请已通过
                mIsOpenVerifyTb.setVisibility(View.VISIBLE);
                mAddDomainsAreaArea.setVisibility(View.VISIBLE);
                if (MucInfoUtils.isMucValidate(mMucInfo)) {
                    mIsOpenVerifyTb.setChecked(true);
                    mVerifyEmailDomainsLv.setVisibility(View.VISIBLE);
                } else {
                    mIsOpenVerifyTb.setChecked(false);
                    mVerifyEmailDomainsLv.setVisibility(View.GONE);
                }
                mInputVerifyEmailArea.setVisibility(View.GONE);
                // The domain list is rebuilt on every redraw of a verified group, so it always
                // follows the stored record.
                updateVerifiedView();
            }

            // 优先显示通过Intent传入的机构名
            TextView companyTV = (TextView) findViewById(R.id.company_textview);
            // If both the intent name and the stored organisation are empty, the text keeps its
            // layout default.
            if (!TextUtils.isEmpty(mChoosenOrgNameFromIntent)) {
                companyTV.setText(mChoosenOrgNameFromIntent);
            } else {
                String org = MucInfoUtils.getMucVerifiedOrg(mMucInfo);
                if (!TextUtils.isEmpty(org)) {
                    companyTV.setText(org);
                }
            }
        }
    }

    /**
     * Reads mDomainsList directly. getItem returns null and getItemId returns 0, so nothing uses
     * them.
     */
    private class DomainsAdapter extends BaseAdapter {

        LayoutInflater mInflater = LayoutInflater.from(MucVerifyEmailActivity.this);

        class Holder {
            TextView textView;
            ImageView imageView;
        }

        @Override
        public int getCount() {
            return mDomainsList != null ? mDomainsList.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            Holder holder = null;

            // A new row is inflated only when there is no view to reuse. Its Holder is stored in
            // the tag, and recycled rows read it back.
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.muc_verify_protect_list_item, null);
                holder = new Holder();
                holder.textView = (TextView) convertView.findViewById(R.id.muc_verify_protect_list_item_tv);
                holder.imageView = (ImageView) convertView.findViewById(R.id.muc_verify_protect_list_item_iv);
                convertView.setTag(holder);
            }

            if (holder == null) {
                holder = (Holder) convertView.getTag();
            }
            final int pos = position;
            // Positions here count only data rows; the ListView handles the header and footer
            // separately.
            if (pos >= 0 && pos < mDomainsList.size()) {
                // The shown text passes through checkMucVerifyDomain. The raw stored value is what
                // add and remove send to the server.
                String domain = MucManager.getInstance().checkMucVerifyDomain(mDomainsList.get(pos));
                holder.textView.setText(domain);
                if (pos == 0) {// 第一个邮箱域名显示为自动填充的群认证时的邮箱域名，不能删除
                    holder.imageView.setVisibility(View.GONE);

                } else {
                    holder.imageView.setVisibility(View.VISIBLE);
                    // The listener is reattached on every bind, so a recycled row deletes its
                    // current position and not an old one.
                    holder.imageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            showDialogToDeleteDomain(pos);
                        }
                    });
                }
            }
            return convertView;
        }

        /**
         * Only positiveEvent is given. On that event the row at this position is removed through
         * AddOrRemoveDomainTask.
         */
        private void showDialogToDeleteDomain(final int position) {
            IEvent<Void> positiveEvent = new IEvent<Void>() {

                @Override
                public Object run(Void... params) {
                    AddOrRemoveDomainTask task = new AddOrRemoveDomainTask(MucVerifyEmailActivity.this, position);
                    AsyncTaskUtils.exe(1, task, new Void[0]);
                    return null;
                }
            };

            AlertDialogUtil.showAlertDialog(MucVerifyEmailActivity.this, null, MucVerifyEmailActivity.this
                    .getString(R.string.muc_verify_confirm_delete_domain), MucVerifyEmailActivity.this
                    .getString(R.string.ok), MucVerifyEmailActivity.this.getString(R.string.cancel), null, positiveEvent);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A successful manual verification closes this screen as well, after hiding the keyboard.
        if ((REQUEST_FOR_MAN_VERIFY == requestCode) && (Activity.RESULT_OK == resultCode)) {
            KeyBoardUtils.hideSoftInput(this);
            finish();
        }

    }

    private void hideSoftInput() {
        // The keyboard is hidden only when some view has focus, because its window token is
        // needed.
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        View focus = getCurrentFocus();
        if (focus != null) {
            inputMethodManager.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }

    @Override
    protected void onDestroy() {
        // No cleanup beyond the base class. Running tasks are not cancelled here.
        super.onDestroy();
    }


}
