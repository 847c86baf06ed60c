/*
 * Lets the user write an invitation email for a group and send it to addresses they type in. The
 * group id comes from the launching intent, and the local group record supplies the admin flag and
 * the group name used in the default body. Addresses are checked in an edit dialog, kept in a list
 * and shown by the inner adapter. Send is enabled only while that list is non-empty. Tapping the
 * body opens a separate input activity whose result replaces the text, and sending runs on a
 * background task that closes the activity on success.
 */
package com.xiaomi.channel.mucinfo.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.base.app.GlobalData;
import com.base.log.MyLog;
import com.base.utils.channel.ReleaseChannelUtils;
import com.base.utils.string.XMStringUtils;
import com.xiaomi.channel.R;
import com.xiaomi.channel.account.MLAccount;
import com.xiaomi.channel.biz.MucInfoBiz;
import com.base.dialog.MyAlertDialog;
import com.xiaomi.channel.common.ui.basev6.BottomButtonV6;
import com.xiaomi.channel.common.utils.AsyncTaskUtils;
import com.xiaomi.channel.data.IEvent;
import com.xiaomi.channel.webservice.MucManager;
import com.xiaomi.channel.pojo.MucInfo;
import com.xiaomi.channel.statistic.MiliaoStatistic;
import com.xiaomi.channel.ui.MLProgressDialog;
import com.xiaomi.channel.ui.activity.BaseActivity;
import com.xiaomi.channel.ui.activity.FloatInputActivity;
import com.xiaomi.channel.ui.view.XMTitleBar;
import com.xiaomi.channel.utils.AlertDialogUtil;
import com.xiaomi.channel.utils.MucInfoUtils;
import com.xiaomi.channel.utils.ToastUtils;

import java.util.ArrayList;

public class MucInviteEmailFriend extends BaseActivity {
    private static final String TAG = "MucInviteEmailFriend";
    /**
     * Fixed once per instance; onActivityResult uses it to recognise the result coming back from
     * the body editor.
     */
    private final int REQUEST_CODE_CONTENT = GlobalData.getRequestCode();

    private View mInputEmailBodyView;
    private TextView mEmailBodyTv;
    private ListView mEmailAddrsLv;
    private XMTitleBar mTitleBar;
    private ArrayList<String> mEmailAddrList;
    private LayoutInflater mInflater;
    private EmailAddrAdapter mEmailAddrAdapter;
    private View mEmailAddrFooter;
    private String mGroupId;
    private String mGroupName;
    /**
     * Stays false when no group record is found, so sending then goes through the non-admin share
     * call.
     */
    private boolean mIsMeAdmin = false;

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.muc_invite_email_friend);
        // initData must run first because initView hands the adapter to the list view, formats the
        // body with mGroupName and calls updateTitle.
        initData();
        initView();
    }

    private void initData() {
        mGroupId = getIntent().getStringExtra("big_group_id");
        // Without a group id there is nothing to invite to, so the activity is closed.
        if (TextUtils.isEmpty(mGroupId)) {
            MyLog.e(TAG + " mGroupId is null");
            finish();
        } else {
            // The lookup uses the id with its tail removed, while the unmodified mGroupId is what
            // is later sent to the server.
            MucInfo mucInfo = MucInfoBiz.queryMucInfo(MucInfoUtils.removeMucOrGroupTail(mGroupId));
            if (mucInfo == null) {
                MyLog.e(TAG + " initData mucInfo is null");
            } else {
                // A role value of 3 or higher counts as admin, which chooses the invite call
                // rather than the share call when sending.
                mIsMeAdmin = MucInfoUtils.getMyRole(mucInfo) >= 3;
                mGroupName = MucInfoUtils.getMucName(mucInfo);
            }
            mEmailAddrList = new ArrayList<String>();
            mEmailAddrAdapter = new EmailAddrAdapter();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (REQUEST_CODE_CONTENT == requestCode) {
            // A blank result keeps the previous body instead of clearing
            // it.
            if (Activity.RESULT_OK == resultCode) {
                // The key read here must match the one the input activity writes its text under.
                String content = data.getStringExtra("result_text");
                if (!TextUtils.isEmpty(content)) {
                    mEmailBodyTv.setText(content);
                }
            }
        }
    }

    private void initView() {
        mInputEmailBodyView = findViewById(R.id.muc_invite_email_friend_body_area);
        mEmailBodyTv = (TextView) findViewById(R.id.muc_invite_email_friend_body_value);
        mEmailAddrsLv = (ListView) findViewById(R.id.muc_invite_email_friend_lv);
        mTitleBar = (XMTitleBar) findViewById(R.id.title_bar);
        mTitleBar.setLeftText(R.string.cancel);
        mTitleBar.setRightText(R.string.send);
        mTitleBar.setLeftTextVisibility(View.VISIBLE);
        mTitleBar.setRightTextVisibility(View.VISIBLE);
        mTitleBar.setTitle(R.string.muc_invite_friend_title);

        mInflater = LayoutInflater.from(this);
        // The footer holds the add-address button, so it scrolls with the end of the list. It is
        // added before setAdapter because older ListView versions reject footers added after an
        // adapter is set.
        mEmailAddrFooter = mInflater.inflate(R.layout.mun_invite_email_footer, null);
        BottomButtonV6 tv = (BottomButtonV6) mEmailAddrFooter.findViewById(R.id.muc_chose_org_bottom_tv);
        tv.setOnClickListener(mClickListener);
        mEmailAddrsLv.addFooterView(mEmailAddrFooter);
        mEmailAddrsLv.setAdapter(mEmailAddrAdapter);

        mInputEmailBodyView.setOnClickListener(mClickListener);
        mTitleBar.setRightTextOnClickListener(mClickListener);
        mTitleBar.setLeftTextOnClickListener(mClickListener);
        // mGroupName is still null here if the group record lookup failed.
        String body = String.format(getString(R.string.muc_invite_email_body_tips), mGroupName);
        mEmailBodyTv.setText(body);
        // No addresses exist yet, so this starts with Send disabled.
        updateTitle();
    }

    /**
     * One listener serves the title bar buttons, the body area and the footer button, routing by
     * view id.
     */
    private View.OnClickListener mClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.right_text:
                    onClickSend();
                    break;
                case R.id.left_text:
                    finish();
                    break;
                case R.id.muc_invite_email_friend_body_area:
                    onClickEmailContent();
                    break;
                case R.id.muc_chose_org_bottom_tv:
                    onClickAddEmailAddr();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * The editor is prefilled with the current body and capped at 300 characters. A minimum length
     * of 0 lets it return empty text, which onActivityResult then ignores.
     */
    private void onClickEmailContent() {
        Intent inputIntent = new Intent(mContext, FloatInputActivity.class);
        inputIntent.putExtra("extra_char_limit", 300);
        inputIntent.putExtra("extra_btn_text", getString(R.string.ok_button));
        inputIntent.putExtra("extra_hint_text", getString(R.string.muc_invite_email_friend_body_value));
        if (mEmailBodyTv != null) {
            inputIntent.putExtra("extra_text", mEmailBodyTv.getText().toString());
        }
        inputIntent.putExtra("extra_title", getString(R.string.muc_invite_email_friend_body_key));

        inputIntent.putExtra("extra_quit_confirm_dialog_content_string_id", R.string.namecard_confirm_before_back);
        inputIntent.putExtra("extra_min_len_enable_ok_button", 0);
        inputIntent.putExtra("extra_is_at_btn_visible", false);
        inputIntent.putExtra("extra_is_sina_btn_visible", false);
        inputIntent.putExtra("extra_is_show_left_avatar", false);
        startActivityForResult(inputIntent, REQUEST_CODE_CONTENT);
    }
    /**
     * An empty body gives a toast. An empty address list does nothing, which matches Send being
     * disabled in that state.
     */
    private void onClickSend() {
        if (TextUtils.isEmpty(mEmailBodyTv.getText().toString())) {
            ToastUtils.showToast(this, R.string.please_input_email_content);
        } else if (mEmailAddrList.size() > 0) {
            // Only this build branch asks for confirmation before sending. Cancelling sends
            // nothing.
            if (ReleaseChannelUtils.isMIUIPkg()) {
                new MyAlertDialog.Builder(this)
                        .setTitle(R.string.send_sms_title)
                        .setMessage(R.string.email_invite_warning)
                        .setCancelable(false)
                        .setPositiveButton(R.string.location_notify_ok, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                SendInviteEmailTask task = new SendInviteEmailTask();
                                AsyncTaskUtils.exe(1, task, new Void[0]);
                            }
                        })
                        .setNegativeButton(R.string.location_notify_cancel, null).show();
            } else {
                SendInviteEmailTask task = new SendInviteEmailTask();
                AsyncTaskUtils.exe(1, task, new Void[0]);
            }
        }
    }

    /**
     * The positive callback validates and appends one address per dialog confirmation. Duplicates
     * are not checked, so the same address can be added twice.
     */
    private void onClickAddEmailAddr() {
        IEvent<String> positiveEvent = new IEvent<String>() {
            @Override
            public Object run(String... params) {
                if (params != null) {
                    String text = params[0];
                    if (!TextUtils.isEmpty(text) && text.matches("\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*")) {
                        mEmailAddrList.add(text);
                        mEmailAddrAdapter.notifyDataSetChanged();
                        updateTitle();
                    } else {
                        if (TextUtils.isEmpty(text)) {
                            ToastUtils.showToast(MucInviteEmailFriend.this, R.string.email_address_can_not_emptey);
                        } else {
                            ToastUtils.showToast(MucInviteEmailFriend.this, R.string.illegal_email_address);
                        }
                    }
                }
                return null;
            }
        };
        AlertDialogUtil.ShowEditDialog(this,
                getString(R.string.muc_invite_email_input_email),
                "",
                "",
                positiveEvent,
                getString(R.string.ppl_ok),
                128);
        // The dialog is shown before this call, and the keyboard is toggled afterwards.
        showInput();
    }

    private void showInput() {
        // The toggle is posted to run 200 ms later, after this call stack returns. It toggles, so
        // a keyboard that is already visible would be hidden instead.
        GlobalData.getGlobalUIHandler().postDelayed(new Runnable() {

            @Override
            public void run() {
                ((InputMethodManager)GlobalData.app().getSystemService("input_method")).toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
            }

        }, 200);

    }

    private void updateTitle() {
        // The null checks cover early calls during setup. Send stays enabled only while at least
        // one address is listed.
        if (mEmailAddrAdapter != null && mTitleBar != null) {
            mTitleBar.setRightTextEnabled(mEmailAddrAdapter.getCount() > 0);
        }
    }
    /**
     * Reads mEmailAddrList directly, so every change to the list must be followed by
     * notifyDataSetChanged.
     */
    private class EmailAddrAdapter extends BaseAdapter {
        class Holder {
            View layout;
            TextView tv;
            ImageView iv;
        }
        @Override
        public int getCount() {
            return mEmailAddrList.size();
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
            // New rows are inflated and get a Holder tag. Recycled rows reuse the tagged Holder,
            // so lookups happen once per row view.
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.muc_invite_email_friend_list_item, null);
                holder = new Holder();
                holder.layout = convertView;
                holder.tv = (TextView) convertView.findViewById(R.id.muc_invite_email_friend_tv);
                holder.iv = (ImageView) convertView.findViewById(R.id.muc_invite_email_friend_iv);
                convertView.setTag(holder);
            }
            if (null == holder) {
                holder = (Holder) convertView.getTag();
            }
            if (position >= 0 && position < mEmailAddrList.size()) {
                holder.tv.setText(mEmailAddrList.get(position));
                // Each bind installs a fresh listener that captures this row's position. The
                // rebind after a removal therefore refreshes the positions of the remaining rows.
                holder.layout.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        IEvent<Void> positiveEvent = new IEvent<Void>() {
                            @Override
                            public Object run(Void... params) {
                                mEmailAddrList.remove(position);
                                mEmailAddrAdapter.notifyDataSetChanged();
                                updateTitle();
                                return null;
                            }
                        };
                        AlertDialogUtil.showAlertDialog(MucInviteEmailFriend.this,
                                "",
                                getString(R.string.confirm_to_delete),
                                getString(R.string.ppl_ok),
                                getString(R.string.ppl_cancel),
                                null,
                                positiveEvent);

                    }
                });
            }

            return convertView;
        }
    }

    /**
     * The body is read on the UI thread in onPreExecute because doInBackground must not touch
     * views. The description buffer is passed to the share call, and onPostExecute shows its text
     * on failure.
     */
    private class SendInviteEmailTask extends AsyncTask<Void, Void, Boolean> {
        private MLProgressDialog mDialog;
        private StringBuffer description;
        private String mEmailBodyTvStr;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mDialog = MLProgressDialog.show(MucInviteEmailFriend.this,
                    null, MucInviteEmailFriend.this.getString(R.string.sending));
            description = new StringBuffer("");
            mEmailBodyTvStr = mEmailBodyTv.getText().toString();
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            boolean bret = false;
            String uuid = MLAccount.getInstance().getUUID();
            int size = mEmailAddrList.size();
            if (size > 0) {
                String toEmail = XMStringUtils.join(mEmailAddrList, ",");
                if (mIsMeAdmin) {
                    MiliaoStatistic.recordAction(2630);
                    // Admins use the invite call. Others take the branch below and share the group
                    // with the same recipients and body.
                    bret = MucManager.getInstance().sendInviteEmailOrSms(uuid, mGroupId, toEmail, mEmailBodyTvStr, "");
                } else {
                    MiliaoStatistic.recordAction(2637);
                    bret =  MucManager.getInstance().shareGroup(uuid, mGroupId, toEmail, "", 3, mEmailBodyTvStr, description);
                }
            }
            return bret;
        }
        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            // The dialog is dismissed only if it is still showing and the activity is not already
            // finishing.
            if (null != mDialog && mDialog.isShowing() && !isFinishing()) {
                mDialog.dismiss();
            }
            if (result) {
                ToastUtils.showToast(MucInviteEmailFriend.this, R.string.send_success);
                finish();
            } else {
                // On failure, any text the share call left in description is preferred over the
                // generic failure message. The admin path never fills it, so it always shows the
                // generic one.
                if (TextUtils.isEmpty(description)) {
                    ToastUtils.showToast(MucInviteEmailFriend.this, R.string.send_failed);
                } else {
                    ToastUtils.showToast(MucInviteEmailFriend.this, description.toString());
                }
            }
        }
    }
}
