/*
 * Shows the invite screen for one group named by the big_group_id extra and starts invites from
 * it. onCreate loads the group entry and the current user from BuddyCache and, when the group
 * entry exists, binds the views and fills their texts from the group type and the admin flag. Taps
 * go through one shared listener to the recipient picker, the phone contacts and email invite
 * screens or, for admins, member selection through CreateMuc. onActivityResult routes picked
 * recipients and sent phone numbers to a background InviteTask.
 */
package com.xiaomi.channel.ui.muc;

import com.xiaomi.channel.mucinfo.activity.MucInviteEmailFriend;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.loopj.android.image.SmartImageView;
import com.xiaomi.channel.R;
import com.xiaomi.channel.caches.BuddyCache;
import com.xiaomi.channel.common.account.XiaoMiJID;
import com.xiaomi.channel.data.BuddyEntry;
import com.xiaomi.channel.data.GroupInfo;
import com.xiaomi.channel.common.utils.JIDUtils;
import com.base.utils.string.XMStringUtils;
import com.xiaomi.channel.ui.InvitePhoneContactsActivity;
import com.xiaomi.channel.ui.RecipientsSelectActivity;
import com.xiaomi.channel.utils.ToastUtils;
import com.xiaomi.channel.webservice.MLBuddyDownloader;

import java.util.ArrayList;
import java.util.List;

public class MucInviteActivity extends Activity {
    /**
     * Group type values read from GroupInfo.getGroupType in refreshInviteView, where each picks
     * the role label that fills the format strings; type 0 is treated like MUC_TYPE_THREE.
     */
    public static final int MUC_TYPE_ONE = 1;
    public static final int MUC_TYPE_TWO = 2;
    public static final int MUC_TYPE_THREE = 3;
    /**
     * Intent extra with the caller's admin flag; loadGroupInfo reads it and openEmailInvite passes
     * it on to the email invite screen.
     */
    public static final String IS_ME_ADMIN_KEY = "is_me_admin";
    private View backView;
    private TextView titleView;
    private TextView summaryView;
    private TextView hintView;
    private TextView subHintView;
    private TextView inviteButton;
    private TextView membersCountView;
    SmartImageView avatarImage;

    /**
     * groupJid holds the normalized group id once loadGroupInfo has run; it is sent to each invite
     * screen and to InviteTask.
     */
    String groupJid;
    GroupInfo mucGroup;
    private BuddyEntry currentUser;

    /**
     * Request codes that onActivityResult routes on; they must stay distinct from each other and
     * from 200101, which is forwarded to CreateMuc.
     */
    private final int REQUEST_RECIPIENTS = 1001;
    private final int REQUEST_INVITE_PHONE = 1002;
    /**
     * Role labels loaded in loadGroupInfo and put into the format strings by refreshInviteView;
     * they stay empty when loading stops early.
     */
    private String ownerLabel = "";
    private String memberLabel = "";
    private String guestLabel = "";

    private BuddyEntry groupBuddy = null;
    /**
     * Starts from the intent extra; refreshInviteView then sets it from the group's privilege, and
     * the click listener, InviteTask and the email invite read whatever value it holds at that
     * time.
     */
    boolean isAdmin = false;
    /**
     * Created on the first admin invite and kept, so the member-selection result under 200101
     * reaches the same instance.
     */
    private CreateMuc createMucTask = null;
    /**
     * One listener for all clickable views, dispatching on view id; it holds this activity and
     * reads its fields at tap time.
     */
    private View.OnClickListener clickListener = new InviteClickListener(this);

    /**
     * Resolves the group entry from the big_group_id extra; a missing id, unknown group or group
     * without extra data shows a toast and finishes, and a missing current-user entry finishes
     * without a toast. finish does not return early, so the caller keeps running after it.
     */
    private void loadGroupInfo() {
        groupJid = getIntent().getStringExtra("big_group_id");

        if (!TextUtils.isEmpty(groupJid)) {
            groupJid = JIDUtils.formatGroupJid(groupJid);
            groupBuddy = BuddyCache.getBuddyEntryFromAccount(JIDUtils.formatGroupJid(groupJid));
        }

        if (groupBuddy == null || TextUtils.isEmpty(groupBuddy.getExtra())) {
            ToastUtils.showToast(this, 2131494799);
            finish();
        } else {
            // current user
            currentUser = BuddyCache.getMyBuddyEntry(this);
            if (currentUser == null) {
                finish();
            } else {
                ownerLabel = getString(2131495213);
                memberLabel = getString(2131494416);
                guestLabel = getString(2131494671);
                isAdmin = getIntent().getBooleanExtra(IS_ME_ADMIN_KEY, false);
            }
        }
    }

    /**
     * Splits picked recipients into account local parts and phone numbers, dropping repeats, and
     * starts one type-1 InviteTask with both comma-joined lists. Example: picks with the account
     * domain for 123 and 456 plus a bare 555 give jidsList "123,456" and phonesList "555".
     */
    private void handleRecipientsResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK && data != null) {
            String[] selected = data.getStringArrayExtra("ext_sel_recips");
            List<String> jids = new ArrayList<String>();
            List<String> phones = new ArrayList<String>();
            if (selected != null) {
                for (String one : selected) {
                    // Entries containing the account domain are reduced to their local part; every
                    // other entry counts as a phone number.
                    if (one.contains("@xiaomi.com")) {
                        String jid = JIDUtils.getLocalPart(one);
                        if (!jids.contains(jid)) {
                            jids.add(jid);
                        }
                    } else {
                        if (!phones.contains(one)) {
                            phones.add(one);
                        }
                    }
                }
            }
            String jidsList = "";
            if (jids.size() > 0) {
                jidsList = XMStringUtils.join(jids, ",");
            }

            String phonesList = "";
            if (phones.size() > 0) {
                phonesList = XMStringUtils.join(phones, ",");
            }

            // Both lists empty, for example after a null selection, starts no task.
            if (!TextUtils.isEmpty(jidsList) || !TextUtils.isEmpty(phonesList)) {
                // The joined ids go in as the task's to argument and the phones as toGid, with an
                // empty reason.
                new InviteTask(this, 1, jidsList, phonesList, "").execute();
            }
        }
    }

    /**
     * Fills title, summary, hints, member count and button text from the group's type and the
     * admin flag; findViews must have run first. Example: a non-admin in a type 2 group gets the
     * hint formatted with ownerLabel and the summary with allMembers and the group name followed
     * by ownerLabel. Types 0 and 3 also hide the avatar; any other type leaves hint, sub-hint and
     * summary as their raw format strings.
     */
    private void refreshInviteView() {
        if (!TextUtils.isEmpty(groupBuddy.getExtra())) {
            mucGroup = groupBuddy.getGroupInfo();
            // Privilege 3 or more counts as admin and replaces the intent extra from here on.
            isAdmin = mucGroup.getPrivilege() >= 3;
            // The invite button gets its listener only here, so a group without extra data leaves
            // it inert.
            inviteButton.setOnClickListener(clickListener);
            String groupName = mucGroup.getGroupName();

            String summary = getString(2131494073);
            String hint = isAdmin ? getString(2131495469) : getString(2131494169);
            String subHint = isAdmin ? getString(2131494433) : getString(2131494828);
            String membersCount = getString(2131494833);
            String inviteText = getString(2131494491);
            String allMembers = getString(2131495560);
            String allEmployees = getString(2131495741);
            membersCount = isAdmin ? String.format(membersCount, allEmployees) : String.format(membersCount, allMembers);

            switch (mucGroup.getGroupType()) {
                case MUC_TYPE_ONE:
                    hint = String.format(hint, memberLabel);
                    subHint = String.format(subHint, memberLabel);
                    if (isAdmin) {
                        titleView.setText(getString(2131494902));
                        summary = String.format(summary, allEmployees, groupName + memberLabel);
                    } else {
                        titleView.setText(getString(2131496266));
                        summary = String.format(summary, allMembers, groupName + memberLabel);
                    }
                    inviteText = String.format(inviteText, memberLabel);
                    List<String> roleList = new ArrayList<String>();
                    roleList.add(groupName);
                    // Types 1 and 2 start a background contact sync, passing the group name as the
                    // single role.
                    new SyncContactsTask(this, roleList).execute();
                    break;

                case MUC_TYPE_TWO:
                    List<String> roleList1 = new ArrayList<String>();
                    roleList1.add(groupName);
                    new SyncContactsTask(this, roleList1).execute();
                    hint = String.format(hint, ownerLabel);
                    subHint = String.format(subHint, ownerLabel);
                    if (isAdmin) {
                        titleView.setText(getString(2131495982));
                        summary = String.format(summary, allEmployees, groupName + ownerLabel);
                    } else {
                        titleView.setText(getString(2131494889));
                        summary = String.format(summary, allMembers, groupName + ownerLabel);
                    }
                    inviteText = String.format(inviteText, ownerLabel);
                    break;

                case 0:
                case MUC_TYPE_THREE:
                    avatarImage.setImageDrawable(null);
                    avatarImage.setVisibility(View.GONE);
                    hint = String.format(hint, guestLabel);
                    subHint = String.format(subHint, guestLabel);
                    if (isAdmin) {
                        titleView.setText(getString(2131494479));
                        summary = String.format(summary, allEmployees, guestLabel);
                    } else {
                        titleView.setText(getString(2131496296));
                        summary = String.format(summary, allMembers, guestLabel);
                    }
                    inviteText = String.format(inviteText, guestLabel);
                    break;

                default:
                    break;
            }
            membersCountView.setText(membersCount);
            hintView.setText(hint);
            subHintView.setText(subHint);
            summaryView.setText(summary);
            if (isAdmin) {
                inviteButton.setText(getString(2131496057));
            } else {
                inviteButton.setText(inviteText);
            }
        }
    }

    /**
     * Joins the numbers the phone contacts screen reports as sent and starts a type-2 InviteTask
     * with them as the to argument; resultCode is not checked, so any returned list with numbers
     * is used.
     */
    private void handlePhoneContactsResult(int requestCode, int resultCode, Intent data) {
        if (data != null) {
            List<String> hasSendPhones = data.getStringArrayListExtra("has_sent_phone_num");
            if (hasSendPhones != null && hasSendPhones.size() > 0) {
                String phonesList = XMStringUtils.join(hasSendPhones, ",");
                new InviteTask(this, 2, phonesList, "", "").execute();
            }
        }
    }

    /**
     * Runs after setContentView; the back button and both hints share clickListener here, while
     * the invite button gets it in refreshInviteView.
     */
    private void findViews() {
        backView = findViewById(R.id.mucexam_actionbar_back);
        backView.setOnClickListener(clickListener);
        summaryView = (TextView) findViewById(R.id.invite_summary);
        titleView = (TextView) findViewById(R.id.mucexam_title);
        hintView = (TextView) findViewById(R.id.invite_hint);
        subHintView = (TextView) findViewById(R.id.invite_hint_second);
        inviteButton = (TextView) findViewById(R.id.invite_entrance);
        membersCountView = (TextView) findViewById(R.id.muc_member_count);
        avatarImage = (SmartImageView) findViewById(R.id.member);
        hintView.setOnClickListener(clickListener);
        subHintView.setOnClickListener(clickListener);
    }

    /**
     * Admin path: reuses one CreateMuc to open member selection for this existing group, allowing
     * max members minus current members. Example: a limit of 500 with 120 members allows 380
     * picks. It needs mucGroup, which refreshInviteView sets before the button can be tapped.
     */
    final void createMuc() {
        if (createMucTask == null) {
            createMucTask = new CreateMuc(this);
        }
        createMucTask.setCallBack((ICallBack) null);
        createMucTask.setIsFinishOnResultOfChoseMember(false);
        createMucTask.setNewCreateGroupId(groupJid);
        createMucTask.gotoSelectMember(mucGroup.getMaxMemberCount() - mucGroup.getMemberCount(), 4);
    }

    /**
     * Opens the recipient picker for two recipient types, each with select mode 1, without
     * counting a group as one entry; the result returns under REQUEST_RECIPIENTS.
     */
    final void openRecipientSelector() {
        Intent it = new Intent(this, RecipientsSelectActivity.class);
        int[] feeds = new int[] { 2, 6 };
        it.putExtra("extra_selected_types", feeds);
        int[] selectModes = new int[] { 1, 1 };
        it.putExtra("extra_selected_modes", selectModes);
        it.putExtra("extra_is_group_as_a_whole_when_counting", false);
        startActivityForResult(it, REQUEST_RECIPIENTS);
    }

    final void openPhoneContactInvite() {
        Intent i = new Intent();
        i.setClass(this, InvitePhoneContactsActivity.class);
        i.putExtra("invite_muc", true);
        i.putExtra("big_group_id", groupJid);
        startActivityForResult(i, REQUEST_INVITE_PHONE);
    }

    /**
     * Started without a result, so nothing comes back here from the email screen.
     */
    final void openEmailInvite() {
        Intent i = new Intent();
        i.setClass(this, MucInviteEmailFriend.class);
        i.putExtra("big_group_id", groupJid);
        i.putExtra(IS_ME_ADMIN_KEY, isAdmin);
        startActivity(i);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The 200101 result is forwarded only when an admin invite has created the CreateMuc task.
        switch (requestCode) {
            case REQUEST_RECIPIENTS:
                handleRecipientsResult(requestCode, resultCode, data);
                break;

            case REQUEST_INVITE_PHONE:
                handlePhoneContactsResult(requestCode, resultCode, data);
                break;

            case 200101:
                if (createMucTask != null) {
                    createMucTask.onActivityResult(requestCode, resultCode, data);
                }
                break;

            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2130903343);

        loadGroupInfo();
        // groupBuddy is non-null only if the lookup succeeded; views are still bound when
        // loadGroupInfo finished for another reason.
        if (groupBuddy != null) {
            findViews();
            refreshInviteView();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    /**
     * Back leaves the screen. The invite button adds members directly for admins and otherwise
     * opens the recipient picker; the first hint opens the phone contacts invite and the second
     * the email invite.
     */
    private static class InviteClickListener implements View.OnClickListener {
        private final MucInviteActivity activity;

        InviteClickListener(MucInviteActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.mucexam_actionbar_back:
                    activity.finish();
                    break;
                case R.id.invite_entrance:
                    // isAdmin is read at tap time, so the value set by refreshInviteView picks the
                    // path.
                    if (activity.isAdmin) {
                        activity.createMuc();
                    } else {
                        activity.openRecipientSelector();
                    }
                    break;
                case R.id.invite_hint:
                    activity.openPhoneContactInvite();
                    break;
                case R.id.invite_hint_second:
                    activity.openEmailInvite();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Sends the invite for this group through MucInviteController's task: type 1 (miliao) or 2
     * (SMS), as the admin or as a member.
     */
    private static class InviteTask extends MucInviteController.InvitingTask {
        /**
         * The group id and admin flag are taken from the activity when the task is built.
         */
        InviteTask(MucInviteActivity activity, int type, String to, String toGid, String reason) {
            super(type, to, toGid, reason, activity, activity.groupJid, activity.isAdmin);
        }
    }

    /**
     * Brings the local contacts up to date in the background, so the people of the group's roles
     * can be picked when inviting.
     */
    private static class SyncContactsTask extends AsyncTask<Void, Void, Boolean> {
        private final Activity activity;
        private final List<String> roleList;

        SyncContactsTask(Activity activity, List<String> roleList) {
            this.activity = activity;
            this.roleList = roleList;
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            return MLBuddyDownloader.syncContacts(activity.getApplicationContext(), null, false);
        }
    }
}
