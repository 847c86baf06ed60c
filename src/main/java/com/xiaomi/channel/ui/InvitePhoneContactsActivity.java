/*
 * Lets the user pick phone contacts and invite them by SMS, either to the app in general or, when
 * the invite_muc extra is true, to a group. Each onResume reloads the contacts on a background
 * task into a cursor that the nested adapter reads row by row. The adapter's set of checked phone
 * numbers is the shared selection state that the title bar, the invite task, the SMS text and the
 * returned result all read. Confirm runs a task that hashes the normalized selected numbers, posts
 * them, then opens the SMS composer and finishes.
 */
package com.xiaomi.channel.ui;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.xiaomi.channel.R;
import com.xiaomi.channel.caches.BuddyCache;
import com.xiaomi.channel.common.account.XiaoMiJID;
import com.base.app.GlobalData;
import com.xiaomi.channel.common.network.HttpV3PostProcessorMilink;
import com.xiaomi.channel.common.network.XMConstants;
import com.evteria.live.common.smiley.parser.SmileyParser;
import com.xiaomi.channel.common.ui.BaseActivity;
import com.xiaomi.channel.common.ui.MLProgressDialog;
import com.xiaomi.channel.common.utils.AsyncTaskUtils;
import com.xiaomi.channel.common.utils.JIDUtils;
import com.xiaomi.channel.common.utils.PhoneNumUtils;
import com.base.log.MyLog;
import com.base.utils.string.XMStringUtils;
import com.xiaomi.channel.data.BuddyEntry;
import com.xiaomi.channel.data.MucInfo;
import com.xiaomi.channel.account.sns.Sns;
import com.xiaomi.channel.utils.MLCommonUtils;
import com.xiaomi.channel.util.SmsUtils;
import com.xiaomi.channel.common.controls.PhoneContactsListActivity$UniqueListCursor;
import com.xiaomi.channel.webservice.MucManager;
import com.xiaomi.network.HttpHelper;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;
import com.xiaomi.channel.ui.view.XMTitleBar;

public class InvitePhoneContactsActivity extends BaseActivity {

    /**
     * Replaced on each reload in refreshData and closed in onDestroy; while it is null the adapter
     * reports zero rows.
     */
    private Cursor mContactsCursor = null;
    private ListView mListView = null;
    private View mLoadingView = null;
    private View mEmptyView = null;
    private TextView mEmptyTextView = null;
    private XMTitleBar mTitleBarCommon = null;
    /**
     * Read once from the intent in onCreate; it picks the SMS text, hides the search header and
     * decides whether a result is returned.
     */
    private boolean mIsInviteMuc = false;
    /**
     * Filled only in onFinish, just before the activity ends, so it holds the checked numbers at
     * most once.
     */
    private ArrayList<String> mInvitePhoneNumList = new ArrayList<String>();

    /**
     * Stays empty unless group mode supplies an id, and then holds the formatted group account;
     * mGroupName stays empty when no cached entry is found and is then inserted empty into the
     * SMS.
     */
    private String mGroupId = "";
    private String mGroupName = "";

    public static final String KEY_INVITE_MUC = "invite_muc";
    public static final String KEY_HAS_SENT_PHONE_NUM = "has_sent_phone_num";

    /**
     * Each state shows exactly one of the loading view, the list or the empty view.
     */
    private enum ViewStatus {
        E_LOADING, E_LOADED, E_EMPTY
    }

    /**
     * Builds rows straight from mContactsCursor, so row positions follow the cursor order and a
     * fresh cursor needs notifyDataSetChanged.
     */
    private class SnsContactListAdapter extends BaseAdapter {

        /**
         * Keyed by the raw phone number, not by row, so two rows with the same number are checked
         * and unchecked together, and a check survives a reload as long as the number is still
         * listed.
         */
        public HashSet<String> mCheckedHashSet = new HashSet<String>();

        public int getCount() {
            return mContactsCursor == null ? 0 : mContactsCursor.getCount();
        }

        /**
         * Moves the shared cursor and builds a new contact on each call, reading column 1 as the
         * number and column 2 as the display name; the number becomes the id that the checked set
         * uses.
         */
        public Sns.SnsContact getItem(int position) {
            Sns.SnsContact item = new Sns.SnsContact();
            mContactsCursor.moveToPosition(position);
            String phoneNumber = mContactsCursor.getString(1);
            String snsName = mContactsCursor.getString(2);
            item.setSnsName(snsName);
            item.setSnsId(phoneNumber);
            item.setType(2);
            return item;
        }

        public long getItemId(int position) {
            return -1;
        }

        /**
         * Toggles the number in the checked set, then redraws the rows and the title bar so the
         * count and the confirm button follow the change.
         */
        private void onItemClicked(int position) {
            Sns.SnsContact contact = mAdapter.getItem(position);
            if (!mAdapter.mCheckedHashSet.contains(contact.getSnsId())) {
                mAdapter.mCheckedHashSet.add(contact.getSnsId());
            } else {
                mAdapter.mCheckedHashSet.remove(contact.getSnsId());
            }
            mAdapter.notifyDataSetChanged();
            refreshBatchBtn();
        }

        /**
         * Recycles convert views through the Holder tag, so every branch below must set both the
         * nickname visibility and the check state, or a reused row would keep the previous
         * contact's values.
         */
        public View getView(final int position, View convertView, ViewGroup parent) {
            View v;
            Holder h;
            if (convertView != null) {
                v = convertView;
                h = (Holder) v.getTag();
            } else {
                v = getLayoutInflater().inflate(R.layout.invite_phone_contacts_list_item, null);
                v.setTag(new Holder());
                h = (Holder) v.getTag();
                h.snsContactName = (TextView) v.findViewById(R.id.sns_contact_name);
                h.nickname = (TextView) v.findViewById(R.id.mi_nickname);
                h.checkBox = (CheckBox) v.findViewById(R.id.batch_checkbox);
            }
            Sns.SnsContact contactItem = getItem(position);
            int contactType = contactItem.getType();
            h.snsContactName.setText(contactItem.getSnsName());
            String strMiNickname = contactItem.getMiNickName();
            // Items from getItem always carry type 2, so unless a nickname is present the second
            // line shows the phone number.
            if ((contactType == 0 || 1 == contactType)
                    || !TextUtils.isEmpty(strMiNickname)) {
                h.nickname.setVisibility(View.VISIBLE);
                SmileyParser.setText(h.nickname,
                        getString(R.string.mi_nickname, contactItem.getMiNickName()));
            } else {
                if (2 == contactType) {
                    h.nickname.setVisibility(View.VISIBLE);
                    h.nickname.setText(contactItem.getSnsId());
                } else {
                    h.nickname.setVisibility(View.GONE);
                }
            }

            if (mCheckedHashSet.contains(contactItem.getSnsId())) {
                h.checkBox.setChecked(true);
            } else {
                h.checkBox.setChecked(false);
            }

            // A fresh listener is attached on each bind so that a recycled view toggles the
            // position it now shows.
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onItemClicked(position);
                }
            });
            return v;
        }

        public boolean hasStableIds() {
            return false;
        }

        private class Holder {

            public TextView snsContactName = null;

            public TextView nickname = null;

            public CheckBox checkBox = null;
        }
    }

    /**
     * Created with the activity, which is why the null checks on it elsewhere never fail.
     */
    private final SnsContactListAdapter mAdapter = new SnsContactListAdapter();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sns_invite_phone_activity);
        // In group mode the id is turned into a group account and the group name is looked up from
        // the cached entry's bind value; without an id or a cached entry the name stays empty.
        mIsInviteMuc = getIntent().getBooleanExtra(KEY_INVITE_MUC, false);
        if (mIsInviteMuc) {
            mGroupId = getIntent().getStringExtra("big_group_id");
            if(!TextUtils.isEmpty(mGroupId)){
                mGroupId = JIDUtils.formatMucAccount(mGroupId);
                BuddyEntry be = BuddyCache.getBuddyEntryFromAccount(mGroupId, this);
                if (be != null && !TextUtils.isEmpty(be.getBindValue())) {
                    MucInfo mi = new MucInfo(be.getBindValue());
                    if (mi != null) {
                        mGroupName = mi.getGroupName();
                    }
                }
            }
        }

        mLoadingView = findViewById(R.id.loading);
        mEmptyView = findViewById(R.id.empty);
        mEmptyTextView = (TextView) findViewById(R.id.empty_tips);
        mEmptyTextView.setText(getString(R.string.no_phone_friends));
        mListView = (ListView) findViewById(R.id.sns_contacts_list);
        View header = LayoutInflater.from(this).inflate(R.layout.invite_phone_contacts_list_header, null);
        mListView.addHeaderView(header);
        // The search header is added only outside group mode, on top of the fixed header above.
        if(!mIsInviteMuc){
            setupSearchViewHeader();
        }
        mListView.setDividerHeight(0);
        mListView.setAdapter(mAdapter);

        mTitleBarCommon = (XMTitleBar) findViewById(R.id.titlebar);
        mTitleBarCommon.setLeftText(R.string.cancel);
        mTitleBarCommon.setLeftTextVisibility(View.VISIBLE);
        mTitleBarCommon.setRightText(R.string.confirm);
        mTitleBarCommon.setRightTextVisibility(View.VISIBLE);

        mTitleBarCommon.setRightTextOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendInviteInfoAsync();
            }
        });

        mTitleBarCommon.setLeftTextOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                finish();

            }
        });
        // Runs once here so the confirm button starts disabled and the title starts with the
        // prompt for a selection.
        refreshBatchBtn();
    }

    /**
     * Joins the hashes with commas, for example [a1, b2, c3] gives "a1,b2,c3"; an empty list gives
     * null, which stops the post.
     */
    private String md5ArrayToString(List<String> phoneMd5s) {
        String md5String = null;
        int size = phoneMd5s.size();
        if (size == 1) {
            md5String = phoneMd5s.get(0);
        } else
            if (size > 1) {
                md5String = phoneMd5s.get(0);
                for (int i = 1; i < size; i++) {
                    md5String += "," + phoneMd5s.get(i);
                }
            }
        return md5String;
    }

    /**
     * The dialog is shown and the checked numbers are collected on the main thread before the
     * network work; the SMS step follows whether or not the post succeeded.
     */
    private void sendInviteInfoAsync() {
        new AsyncTask<Void, Void, String>() {

            MLProgressDialog pd = null;

            List<String> checkedPhones = new ArrayList<String>();

            @Override
            protected void onPreExecute() {
                pd = MLProgressDialog.show(InvitePhoneContactsActivity.this, null,
                        getString(R.string.requesting_short_url));
                // Walks the cursor in list order, so checkedPhones keeps the display order and
                // gets one entry for each checked row.
                for (int i = 0; i < mAdapter.getCount(); i++) {
                    String phone = mAdapter.getItem(i).getSnsId();
                    if (mAdapter.mCheckedHashSet.contains(phone)) {
                        checkedPhones.add(phone);
                    }
                }
            }

            @Override
            protected String doInBackground(Void... params) {
                String phoneNumMd5String = null;
                // With nothing checked no hash string is built and no post is made, yet
                // publishProgress below still opens the SMS composer.
                if (mAdapter != null && mAdapter.mCheckedHashSet.size() > 0) {
                    int i = 0;
                    String tempPhoneNum = null;
                    List<String> phoneNumMd5 = new ArrayList<String>();
                    // The bound is the size of checkedPhones, which can differ from the number of
                    // checked ids when a checked number left the cursor or occurs on two rows.
                    int count = checkedPhones.size();
                    for (i = 0; i < count; i++) {
                        tempPhoneNum = PhoneNumUtils.normalizePhoneNumber(InvitePhoneContactsActivity.this,
                                checkedPhones.get(i));
                        // Numbers that normalize to empty are dropped, so the hash list can be
                        // shorter than the selection.
                        if (!TextUtils.isEmpty(tempPhoneNum)) {
                            phoneNumMd5.add(XMStringUtils.getMd5Digest(tempPhoneNum));
                        }
                    }
                    phoneNumMd5String = md5ArrayToString(phoneNumMd5);
                    if (phoneNumMd5String != null && !TextUtils.isEmpty(phoneNumMd5String)) {
                        postMiliBySms(phoneNumMd5String);
                    }

                }
                // Progress, not onPostExecute, hands control back to the main thread to close the
                // dialog and open the composer.
                publishProgress(new Void[0]);
                return phoneNumMd5String;
            }

            // The isShowing check makes the composer open only while the dialog is still up.
            protected void onProgressUpdate(Void... progress) {
                super.onProgressUpdate(progress);
                if (pd != null && pd.isShowing()) {
                    pd.dismiss();
                    launchSmsActivity();
                    onFinish();
                }
            }

        }.execute(new Void[0]);
    }

    /**
     * The recipients are the raw checked numbers joined with semicolons, not the normalized ones
     * that were hashed.
     */
    private void launchSmsActivity() {
        String meId = XiaoMiJID.getInstance().getUUID();
        String recipients = XMStringUtils.join(mAdapter.mCheckedHashSet, ";");
        final String referenceUrl = MLCommonUtils.getInviteReferenceUrl();
        final String inviteMsg;
        // Group mode fills the group template with the group name, the group id without its suffix
        // and the reference link; otherwise the template gets the link, the user's nick and the
        // user's UUID.
        if (mIsInviteMuc) {
            inviteMsg = String.format(getString(R.string.muc_invite_sms), mGroupName, MucManager.removeMucTail(mGroupId),
                    referenceUrl);
        } else {
            inviteMsg = String.format(GlobalData.app().getString(R.string.invite_other_message), referenceUrl,
                    XiaoMiJID.getInstance().getNick(), meId);
        }
        SmsUtils.sendSMSByMessageActivity(this, recipients, inviteMsg);
    }

    /**
     * Enables confirm only with a selection and shows the count, for example three checked numbers
     * give the middle title formatted with 3.
     */
    private void refreshBatchBtn() {
        int size = mAdapter.mCheckedHashSet.size();
        mTitleBarCommon.setRightTextEnabled(size > 0);
        if (size > 0) {
            mTitleBarCommon.setTitle(getString(R.string.conversation_edit_title_middle, size));
        } else {
            mTitleBarCommon.setTitle(getString(R.string.please_select_items));
        }
    }

    /**
     * Only group mode with a selection returns RESULT_OK with the checked numbers; otherwise the
     * activity ends without setting a result.
     */
    private void onFinish() {
        if (mIsInviteMuc && mAdapter.mCheckedHashSet.size() > 0) {
            Intent data = new Intent();
            mInvitePhoneNumList.addAll(mAdapter.mCheckedHashSet);
            data.putStringArrayListExtra(KEY_HAS_SENT_PHONE_NUM, mInvitePhoneNumList);
            setResult(RESULT_OK, data);
        }
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        refreshData();
    }

    /**
     * The cursor is closed after the base teardown; refreshData closes any cursor it replaces.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mContactsCursor != null) {
            mContactsCursor.close();
        }
    }

    private Cursor requeryLocalContacts() {
        return requeryLocalContacts(null);
    }

    /**
     * Reads phone rows that have both a number and a display name, sorted by the localized name,
     * and wraps them in the unique-list cursor.
     */
    private Cursor requeryLocalContacts(String key) {
        Uri PHONE_URI = Uri.withAppendedPath(ContactsContract.Data.CONTENT_URI, "phones");
        String[] PHONE_PROJECTION =
                new String[] {
                        ContactsContract.Data._ID, ContactsContract.CommonDataKinds.Phone.NUMBER,
                        ContactsContract.Data.DISPLAY_NAME,
                };

        // The search key does not narrow the selection; both branches build the same filter.
        StringBuilder buffer = new StringBuilder();
        if (TextUtils.isEmpty(key)) {
            buffer.append(ContactsContract.CommonDataKinds.Phone.NUMBER).append(" NOT NULL ").append(" AND ")
                    .append(ContactsContract.Data.DISPLAY_NAME).append(" NOT NULL ");
        } else {
            buffer.append(ContactsContract.CommonDataKinds.Phone.NUMBER).append(" NOT NULL ").append(" AND ")
                    .append(ContactsContract.Data.DISPLAY_NAME).append(" NOT NULL ");
        }
        Cursor contactCursor = getContentResolver().query(PHONE_URI,
                PHONE_PROJECTION, buffer.toString(),
                null, ContactsContract.Data.DISPLAY_NAME + " COLLATE LOCALIZED");
        return new PhoneContactsListActivity$UniqueListCursor(this, contactCursor, 0);
    }

    /**
     * Shows the loading state first, runs the query off the main thread, and the result decides
     * between the list and the empty view.
     */
    private void refreshData() {
        refreshStatus(ViewStatus.E_LOADING);
        AsyncTask<Void, Void, Cursor> task = new AsyncTask<Void, Void, Cursor>() {

            @Override
            protected Cursor doInBackground(Void... params) {
                Cursor cursor = requeryLocalContacts();
                return cursor;
            }

            @Override
            protected void onPostExecute(Cursor result) {
                // The new cursor is installed and the adapter told before the old one is closed,
                // so the list never reads a closed cursor; a null result leaves the previous
                // cursor in place and shows a toast.
                if (result != null) {
                    Cursor oldCursor = mContactsCursor;
                    mContactsCursor = result;
                    mAdapter.notifyDataSetChanged();
                    if (oldCursor != null && oldCursor != result) {
                        oldCursor.close();
                    }
                } else {
                    String errorMsg = getString(R.string.sns_unknown_error);
                    Toast.makeText(InvitePhoneContactsActivity.this, errorMsg, Toast.LENGTH_SHORT)
                            .show();
                }

                // The view state follows the row count, so a failed reload that keeps an earlier
                // cursor still shows the list.
                if (mAdapter != null && mAdapter.getCount() > 0) {
                    refreshStatus(ViewStatus.E_LOADED);
                } else {
                    refreshStatus(ViewStatus.E_EMPTY);
                }
            }
        };
        AsyncTaskUtils.exe(1, task, new Void[0]);
    }

    private void setupSearchViewHeader() {
        View header = getLayoutInflater().inflate(R.layout.sns_invite_friends_header, null);
        mListView.addHeaderView(header, null, true);
    }

    /**
     * Runs on the worker thread and sends the user's local part and the comma-joined hashes;
     * success depends on the response's description field alone, and a failure logs the code
     * field.
     */
    private boolean postMiliBySms(String phoneMd5) {
        String uuid = JIDUtils.getSmtpLocalPart(XiaoMiJID.tryGetSmtpName(InvitePhoneContactsActivity.this));
        String url = String.format(XMConstants.GET_MIDIAN_BY_SMS, uuid);
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("uuid", uuid));
        params.add(new BasicNameValuePair("bizkey", "YOUR_BIZKEY"));
        params.add(new BasicNameValuePair("phone", phoneMd5));
        try {
            String response = HttpHelper.httpRequest(GlobalData.app(), url, params,
                    new HttpV3PostProcessorMilink(), true);
            if (!TextUtils.isEmpty(response)) {
                JSONObject joResponse = new JSONObject(response);
                // getString throws when the description key is missing, which the catch below
                // turns into false.
                if ("".equalsIgnoreCase(joResponse.getString("description"))) {
                    MyLog.v("Invited success");
                    return true;
                } else
                {
                    int code = joResponse.optInt("code");
                    MyLog.e("code " + code);
                    return false;
                }
            }
        } catch (JSONException e) {
            MyLog.e("RecipientsListActivity.postMiliBySms()", e);
            return false;
        }
        return false;
    }

    /**
     * Called from the main thread only: at the start of refreshData and from onPostExecute.
     */
    private void refreshStatus(ViewStatus status) {

        switch (status) {
            case E_LOADING:
                mLoadingView.setVisibility(View.VISIBLE);
                mListView.setVisibility(View.GONE);
                mEmptyView.setVisibility(View.GONE);
                break;
            case E_LOADED:
                mLoadingView.setVisibility(View.GONE);
                mListView.setVisibility(View.VISIBLE);
                mEmptyView.setVisibility(View.GONE);
                break;
            case E_EMPTY:
                mLoadingView.setVisibility(View.GONE);
                mListView.setVisibility(View.GONE);
                mEmptyView.setVisibility(View.VISIBLE);
                break;
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Back ends the activity without setting a result, even in group mode with numbers
        // checked.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);

    }

}
