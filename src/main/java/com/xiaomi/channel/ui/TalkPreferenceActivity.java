/*
 * Shows the chat settings screen for one buddy, whose id arrives as a long extra under BUDDY_ID: a
 * name card, phone shortcuts, a set-top switch, two visibility switches, and actions that create a
 * group, export the chat record or delete the history. onCreate reads the id, lets refreshNameCard
 * load the BuddyEntry from BuddyCache (finishing when it is missing), and then wires every view to
 * handlers that read the shared mBuddyEntry field. A BuddyCache listener re-runs refreshNameCard
 * on the UI thread whenever buddy data changes, so mBuddyEntry can be replaced while the screen is
 * open. Database and network work goes through AsyncTaskUtils.exe, and onActivityResult handles
 * what the contact pickers return. onDestroy unregisters the listener and stops the image worker.
 */
package com.xiaomi.channel.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.xiaomi.channel.R;
import com.xiaomi.channel.caches.BuddyCache;
import com.xiaomi.channel.client.MLServiceClient;
import com.xiaomi.channel.common.account.XiaoMiJID;
import com.base.app.GlobalData;
import com.xiaomi.channel.common.dialog.MLAlertDialog;
import com.xiaomi.channel.common.imagecache.ImageCacheManager;
import com.xiaomi.channel.common.imagecache.ImageWorker;
import com.evteria.live.common.smiley.parser.SmileyParser;
import com.xiaomi.channel.common.ui.BaseActivity;
import com.xiaomi.channel.common.ui.MLProgressDialog;
import com.xiaomi.channel.common.utils.AsyncTaskUtils;
import com.xiaomi.channel.common.utils.JIDUtils;
import com.xiaomi.channel.commonutils.file.SDCardUtils;
import com.xiaomi.channel.data.BuddyEntry;
import com.xiaomi.channel.namecard.UserProfileFactory;
import com.xiaomi.channel.providers.ConversationListDataProvider;
import com.xiaomi.channel.providers.WifiMessage;
import com.xiaomi.channel.tongUi.service.ExportChatRecordService;
import com.xiaomi.channel.common.controls.SwitchButton;
import com.xiaomi.channel.util.BroadcastAuthorityUtil;
import com.xiaomi.channel.util.Constants;
import com.xiaomi.channel.util.MLAvatarUtils;
import com.xiaomi.channel.util.MiliaoStatistic;
import com.xiaomi.channel.util.MucUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import com.xiaomi.channel.ui.muc.MucComposeMessageActivity;

/**
 * Settings screen for a single conversation; nothing beyond the title bar is set up unless the
 * intent carries a positive BUDDY_ID.
 */
public class TalkPreferenceActivity extends BaseActivity {
    /**
     * Intent extra key holding the buddy id as a long; a missing extra reads as -1, which onCreate
     * treats the same as any id that is not positive.
     */
    public static final String BUDDY_ID = "buddy_id";
    public static final String EXTRA_BACKGROUND_CURRENT_USED_PATH = "extra_background_current_used_path";

    /**
     * Message id that onActivityResult forwards when picked contacts are returned; every branch
     * that consumes it sets it back to 0.
     */
    private int sTransmitMessageId = 0;
    private long mBuddyId = 0;
    private Intent mIntent;
    private View mNameCardView;
    private TextView mNameTextView;
    private TextView mWordTextView;
    private View mPhoneView;
    private TextView mPhoneTextView;
    private ImageView mPhoneCallImageView;
    private ImageView mPhoneSmsImageView;

    private View mDelConversationHistoryButton;
    private View mGroupConversationView;
    private View mChangeBkGroundView;
    private View mExportChatRecordView;
    private ImageView mPhotoImageView;

    private SwitchButton mSetTopSwitchButton;
    /**
     * True only while onPostExecute applies the stored set-top state, so the switch listener can
     * tell that programmatic change apart from a user toggle.
     */
    private boolean mSetTopSyncing;
    private SwitchButton mSeeMeSwitchButton;
    private SwitchButton mSeeHeSwitchButton;

    private ImageWorker mImageWorker;
    private BuddyEntry mBuddyEntry;
    /**
     * Kept in a field so onDestroy can unregister the same instance that onCreate registered; it
     * stays null when the buddy lookup fails, because onCreate returns before creating it.
     */
    private BuddyCache.BuddyDataChangeListener mBuddyDataChangeListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.talk_preference_activity);
        XMTitleBar2 titleBar = (XMTitleBar2) findViewById(R.id.title_bar);
        titleBar.setTitle(R.string.talk_preference);
        mIntent = getIntent();
        mBuddyId = mIntent.getLongExtra(BUDDY_ID, -1);
        // Only a positive id gets views, listeners and tasks; otherwise the activity shows just
        // its titled layout.
        if (mBuddyId > 0) {
            mGroupConversationView = findViewById(R.id.group_conversation);
            mChangeBkGroundView = findViewById(R.id.change_talk_bkground);
            mExportChatRecordView = findViewById(R.id.export_chat_record);
            mNameCardView = findViewById(R.id.talk_preference_namecard);
            mNameTextView = (TextView) mNameCardView.findViewById(R.id.talk_preference_name);
            mWordTextView = (TextView) mNameCardView.findViewById(R.id.talk_preference_word);
            mPhotoImageView = (ImageView) findViewById(R.id.talk_preference_buddy_image);

            mPhoneView = findViewById(R.id.talk_preference_phone_layout);
            mPhoneTextView = (TextView) mPhoneView.findViewById(R.id.talk_preference_phone_number);
            mPhoneCallImageView = (ImageView) mPhoneView.findViewById(R.id.talk_preference_phone_call);
            mPhoneSmsImageView = (ImageView) mPhoneView.findViewById(R.id.talk_preference_phone_sms);

            mSetTopSwitchButton = (SwitchButton) findViewById(R.id.conversation_settop_toggle);
            mSeeMeSwitchButton = (SwitchButton) findViewById(R.id.forbid_see_me_toggle);
            mSeeHeSwitchButton = (SwitchButton) findViewById(R.id.forbid_see_he_toggle);

            mDelConversationHistoryButton = findViewById(R.id.del_conversation_history);

            mImageWorker = new ImageWorker(GlobalData.app());

            refreshNameCard();
            if (mBuddyEntry == null) {
                // the buddy is gone and the activity is already finishing
                return;
            }
            // The cache callback may arrive off the UI thread, so the refresh is posted with
            // runOnUiThread before it touches any views.
            mBuddyDataChangeListener = new BuddyCache.BuddyDataChangeListener() {
                @Override
                public void onBuddyDataChanged(int change, HashSet<String> accounts) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            refreshNameCard();
                        }
                    });
                }
            };
            BuddyCache.addBuddyDataChangeListener(mBuddyDataChangeListener);
            // Accounts for which isXiaoIceAccount() returns true skip all three switches, and
            // their panes are hidden in the else branch below.
            if (!mBuddyEntry.isXiaoIceAccount()) {
                boolean isFound = false;
                // Scans the in-memory conversation list for this buddy's account; the loop does
                // not break, so if several entries match, the last one sets the switch.
                for (ConversationListItemData data: ConversationListDataProvider.getInstance().getConversationDataList().values()) {
                    if (data.getBuddyAccount().equals(mBuddyEntry.accountName)) {
                        if (data.isSetTop()) {
                            mSetTopSwitchButton.setChecked(true);
                        } else {
                            mSetTopSwitchButton.setChecked(false);
                        }
                        isFound = true;
                    }
                }
                // When no in-memory conversation matches, the set-top flag is read from the
                // message store in the background instead of being left unchecked.
                if (!isFound) {
                    AsyncTask<Void, Void, Boolean> task = new AsyncTask<Void, Void, Boolean>() {
                        @Override
                        protected Boolean doInBackground(Void... params) {
                            return WifiMessage.Threads.isSetTop(mBuddyEntry.mBuddyId, TalkPreferenceActivity.this);
                        }
                        @Override
                        protected void onPostExecute(Boolean setTop) {
                            mSetTopSyncing = true;
                            mSetTopSwitchButton.setChecked(setTop);
                            mSetTopSyncing = false;
                        }
                    };
                    // The check-change listener is attached only after this task is queued, but
                    // onPostExecute runs later on the UI thread. Its setChecked is marked so the
                    // listener ignores it and does not write the set-top value back.
                    AsyncTaskUtils.exe(1, task);
                }

                mSetTopSwitchButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        if (mSetTopSyncing) {
                            return;
                        }
                        // Copied into a final local so the anonymous task can read it after the
                        // callback returns.
                        final boolean Checked = isChecked;
                        AsyncTask<Void, Void, Void> task = new AsyncTask<Void, Void, Void>() {
                            @Override
                            protected Void doInBackground(Void... params) {
                                // Setting top stores the current time with the flag, while
                                // clearing it stores 0.
                                if (Checked) {
                                    WifiMessage.Threads.updateThreadSetTop(mBuddyEntry.accountName, TalkPreferenceActivity.this, true, System.currentTimeMillis());
                                } else {
                                    WifiMessage.Threads.updateThreadSetTop(mBuddyEntry.accountName, TalkPreferenceActivity.this, false, 0);
                                }
                                return null;
                            }
                        };
                        AsyncTaskUtils.exe(1, task);
                    }
                });

                mSeeMeSwitchButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        final boolean checked = isChecked;
                        // The visibility change is only sent while the button reports itself
                        // clickable; check changes made while it is not clickable queue no task.
                        if (mSeeMeSwitchButton.isClickable()) {
                            // Both ids are parsed from strings with Long.parseLong, which throws
                            // NumberFormatException if either is not a plain decimal number; the 0
                            // argument distinguishes this switch from the other one, which passes
                            // 1.
                            BroadcastAuthorityUtil.AddBlackTask task = new BroadcastAuthorityUtil.AddBlackTask(TalkPreferenceActivity.this, Long.parseLong(XiaoMiJID.getInstance().getUUID()),
                                    Long.parseLong(mBuddyEntry.getMiId()), mSeeMeSwitchButton, 0, checked);
                            AsyncTaskUtils.exe(2, task);
                        }
                    }
                });

                mSeeHeSwitchButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        final boolean checked = isChecked;
                        if (mSeeHeSwitchButton.isClickable()) {
                            // Same task as the switch above, with 1 instead of 0 as the fourth
                            // argument.
                            BroadcastAuthorityUtil.AddBlackTask task = new BroadcastAuthorityUtil.AddBlackTask(TalkPreferenceActivity.this, Long.parseLong(XiaoMiJID.getInstance().getUUID()),
                                    Long.parseLong(mBuddyEntry.getMiId()), mSeeHeSwitchButton, 1, checked);
                            AsyncTaskUtils.exe(2, task);
                        }
                    }
                });
            } else {
                findViewById(R.id.conversation_settop_pane).setVisibility(View.GONE);
                findViewById(R.id.forbid_see_me_pane).setVisibility(View.GONE);
                findViewById(R.id.forbid_see_he_pane).setVisibility(View.GONE);
            }

            mGroupConversationView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Types 1 and 6 open the contact picker to start a new group, type 8 opens
                    // GroupManagerActivity, and any other type ignores the click.
                    switch (mBuddyEntry.type) {
                    case 1:
                    case 6:
                        pickContactsToCreateGroup();
                        break;
                    case 8:
                        startGroupManagerActivity();
                        break;
                    }
                }
            });

            mExportChatRecordView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    // Only the statistic code differs by type; the export flow below is the same
                    // for every buddy.
                    if (mBuddyEntry.type == 8) {
                        MiliaoStatistic.recordAction(TalkPreferenceActivity.this, 5157);
                    } else {
                        MiliaoStatistic.recordAction(TalkPreferenceActivity.this, 5156);
                    }
                    // The export is only offered when the SD card is available and not busy, and
                    // when it has more than 100 * 1024 * 1024 = 104857600 bytes free; exactly
                    // 104857600 free bytes still shows the low-space tip.
                    if (!SDCardUtils.isSDCardUnavailable() && !SDCardUtils.isSDCardBusy()) {
                        if (SDCardUtils.getSDCardAvailableBytes() <= 100 * 1024 * 1024) {
                            Toast.makeText(TalkPreferenceActivity.this, R.string.export_chat_record_sd_tip_1, Toast.LENGTH_SHORT).show();
                        } else {
                            MLAlertDialog.Builder builder = new MLAlertDialog.Builder(TalkPreferenceActivity.this);
                            builder.setTitle(R.string.export_chat_record_title);
                            // The confirmation text includes the file path that
                            // ExportChatRecordService reports for this buddy.
                            builder.setMessage(getString(R.string.export_chat_record_content, ExportChatRecordService.getChatRecordFilePath(mBuddyEntry)));
                            builder.setPositiveButton(R.string.ok_button,new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // 执行导出
                                    Intent intent = new Intent(TalkPreferenceActivity.this, ExportChatRecordService.class);
                                    // Only the buddy id is passed, so the service has to resolve
                                    // the buddy itself from that id.
                                    intent.putExtra("extra_buddy_id", mBuddyId);
                                    intent.setAction("action_start_service");
                                    startService(intent);
                                }
                            });
                            builder.setNegativeButton(R.string.cancel, null);
                            builder.show();
                        }
                    } else {
                        Toast.makeText(TalkPreferenceActivity.this, R.string.export_chat_record_sd_tip_2, Toast.LENGTH_SHORT).show();
                    }
                }
            });

            mDelConversationHistoryButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MLAlertDialog.Builder builder = new MLAlertDialog.Builder(TalkPreferenceActivity.this);
                    builder.setMessage(R.string.batch_delete_all_sms_msg_alert);
                    builder.setPositiveButton(R.string.ok_button, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                            AsyncTask<Void, Void, Void> task = new AsyncTask<Void, Void, Void>() {
                                // Created in onPreExecute on the UI thread and dismissed in
                                // onPostExecute; it is not cancelable, so the user waits until the
                                // delete finishes.
                                MLProgressDialog progressDialog;
                                @Override
                                protected void onPreExecute() {
                                    progressDialog = new MLProgressDialog(TalkPreferenceActivity.this);
                                    progressDialog.setCancelable(false);
                                    progressDialog.setMessage(getString(R.string.deleting));
                                    progressDialog.show();
                                }
                                @Override
                                protected Void doInBackground(Void... params) {
                                    // The highest sequence number of the thread is read from the
                                    // message store before deleteThread is called for the same
                                    // account.
                                    String maxSeq = WifiMessage.Threads.getMaxSeqByThread(mBuddyEntry.accountName);
                                    String thread = mBuddyEntry.accountName;
                                    // Type 8 buddies are sent to the service under their full
                                    // group account name, while the local delete below keeps the
                                    // plain accountName.
                                    if (mBuddyEntry.type == 8) {
                                        thread = JIDUtils.getFullGroupAccountName(thread);
                                    }
                                    // An empty result becomes Long.MAX_VALUE, so the delete
                                    // request covers every sequence number rather than being sent
                                    // with an empty bound.
                                    if (TextUtils.isEmpty(maxSeq)) {
                                        maxSeq = String.valueOf(Long.MAX_VALUE);
                                    }
                                    MLServiceClient.sendDeleteThreadMessage(thread, maxSeq, true);
                                    WifiMessage.Threads.deleteThread(mBuddyEntry.accountName, TalkPreferenceActivity.this);
                                    return null;
                                }
                                @Override
                                protected void onPostExecute(Void param) {
                                    progressDialog.dismiss();
                                    Toast.makeText(TalkPreferenceActivity.this,R.string.delete_sms_msg_succeeded, Toast.LENGTH_SHORT).show();
                                    // After a successful delete the settings screen closes, and
                                    // the user returns to whatever started it.
                                    finish();
                                }
                            };
                            AsyncTaskUtils.exe(1, task);
                        }
                    });

                    builder.setNegativeButton(R.string.cancel, null);

                    builder.show();
                }
            });

            // Held in a final local because the call and SMS click handlers capture it; an empty
            // or null number hides the whole phone row instead.
            final String phoneNumber = mBuddyEntry.getLocalPhoneNumber();
            if (!TextUtils.isEmpty(phoneNumber)) {
                // 设置电话号码，电话和短信按钮
                mPhoneTextView.setText(phoneNumber);

                mPhoneCallImageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // ACTION_DIAL opens the dialer with the number filled in and does not
                        // place the call.
                        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phoneNumber));
                        startActivity(intent);
                    }
                });
                mPhoneSmsImageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The smsto: URI with ACTION_SENDTO opens a message composer addressed to
                        // this number.
                        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + phoneNumber));
                        startActivity(intent);
                    }
                });
            } else {
                mPhoneView.setVisibility(View.GONE);
            }

            mNameCardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Type 8 buddies open the group manager, and all other types open the user
                    // profile for the account.
                    if (mBuddyEntry.type == 8) {
                        startGroupManagerActivity();
                    } else {
                        UserProfileFactory.startUserProfile(TalkPreferenceActivity.this, mBuddyEntry.accountName, "");
                    }
                }
            });
        }
        // Loads the current state of both visibility switches in the background; this also runs
        // for entries whose switch panes were hidden above.
        if (mBuddyEntry != null) {
            BroadcastAuthorityUtil.GetBlackTask task = new BroadcastAuthorityUtil.GetBlackTask(TalkPreferenceActivity.this,
                    Long.parseLong(XiaoMiJID.getInstance().getUUID()), Long.parseLong(mBuddyEntry.getMiId()), mSeeMeSwitchButton, mSeeHeSwitchButton);
            AsyncTaskUtils.exe(2, task);
        }
    }

    /**
     * Re-reads the entry from BuddyCache on every call, so the views always reflect the latest
     * cached data; a missing entry finishes the activity and leaves mBuddyEntry null.
     */
    private void refreshNameCard() {
        mBuddyEntry = BuddyCache.getBuddyEntryFromId(mBuddyId, this);
        if (mBuddyEntry == null) {
            finish();
        } else {
            String contactName = mBuddyEntry.getLocalDisplayName();
            SmileyParser.setText(mNameTextView, contactName);
            // Line breaks are collapsed before display; for example "hi\n\nthere" is shown as "hi
            // there". An empty signature hides the text view.
            if (!TextUtils.isEmpty(mBuddyEntry.signature)) {
                // Collapse line breaks into spaces
                String signature = mBuddyEntry.signature.replaceAll("\n+", " ");
                SmileyParser.setText(mWordTextView, signature);
            } else {
                mWordTextView.setVisibility(View.GONE);
            }
            // The image cache is looked up again on every refresh before the round avatar is
            // loaded through mImageWorker.
            mImageWorker.setImageCache(ImageCacheManager.get(this, "common_image_cache_2"));
            // Type 8 entries have no group-creation row; the click handler sends type 8 to the
            // group manager instead.
            if (8 == mBuddyEntry.type) {
                mGroupConversationView.setVisibility(View.GONE);
            }
            MLAvatarUtils.setRoundAvatarView(mBuddyEntry, mPhotoImageView, mImageWorker);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The picker result holds only the chosen accounts, so this buddy's account is appended to
        // them before the group is created.
        if (requestCode == RecipientsSelectActivity.TOKEN_CREATE_GROUP) {
            List<String> recipients = new ArrayList<String>();
            if (data != null) {
                String[] accounts = data
                        .getStringArrayExtra("ext_sel_recips");
                if (accounts != null) {
                    List<String> accountList = Arrays.asList(accounts);
                    recipients.addAll(accountList);
                    recipients.add(mBuddyEntry.accountName);
                    // Because this buddy is always appended, a size above 1 means at least one
                    // account was picked; an empty selection gives size 1 and creates nothing.
                    if (recipients.size() > 1) {
                        MucUtils.createMuc(recipients, TalkPreferenceActivity.this);
                    }
                }
            }
        } else if (requestCode == RecipientsSelectActivity.TOKEN_PICK_CONTACTS) {
            if (data != null) {
                final String[] recipients = data
                        .getStringArrayExtra("ext_sel_recips");
                // No picked contacts just clears the pending message id without leaving the
                // screen.
                if (recipients.length == 0) {
                    sTransmitMessageId = 0;
                } else if (recipients.length == 1) {
                    // The activity finishes first and then opens the chat; only the
                    // MucComposeMessageActivity path receives the message id, and only that branch
                    // resets it here.
                    finish();
                    BuddyEntry be = BuddyCache.getBuddyEntryFromAccount(recipients[0], this);
                    if (be.isMuc()) {
                        Intent intent = MucComposeMessageActivity.createIntent(this, be.accountName);
                        intent.putExtra("transmit_common_msg_id", sTransmitMessageId);
                        startActivity(intent);
                        sTransmitMessageId = 0;
                    } else {
                        startActivity(ComposeMessageActivity.createIntent(this, be.accountName));
                    }
                } else {
                    // With several recipients the message is sent to all of them in the
                    // background, then the screen closes and the main tab activity opens.
                    AsyncTask<Void, Void, Void> task = new AsyncTask<Void, Void, Void>() {
                        @Override
                        protected Void doInBackground(Void... params) {
                            ComposeMessageActivity.bulkTransmitMsg(sTransmitMessageId, recipients);
                            return null;
                        }

                        @Override
                        protected void onPostExecute(Void result) {
                            sTransmitMessageId = 0;
                            finish();

                            Intent intent = new Intent(TalkPreferenceActivity.this, XMMainTabActivity.class);
                            startActivity(intent);
                        }
                    };

                    AsyncTaskUtils.exe(1, task);
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Both checks are needed because onCreate can exit before the listener is created, or skip
        // setup entirely when the id is not positive.
        if (mBuddyDataChangeListener != null) {
            BuddyCache.removeBuddyDataChangeListener(mBuddyDataChangeListener);
        }
        if (mImageWorker != null) {
            mImageWorker.stop();
        }
    }

    private void pickContactsToCreateGroup() {
        Intent intent = new Intent(this, RecipientsSelectActivity.class);
        // This buddy is excluded from the picker because onActivityResult adds the account itself.
        intent.putExtra("ext_exc_lst",
                new String[] { mBuddyEntry.accountName });
        // The selection limit is two below MAX_BIG_GROUP_MEMBER_NUM, which leaves room for the
        // buddy that onActivityResult appends.
        intent.putExtra("ext_max_sel", Constants.MAX_BIG_GROUP_MEMBER_NUM - 2);
        intent.putExtra("extra_selected_types",
                new int[] { 2 });
        intent.putExtra("extra_selected_modes",
                new int[] { 1 });
        intent.putExtra("extra_batch_mode_right_visilibity",
                View.GONE);
        startActivityForResult(intent, RecipientsSelectActivity.TOKEN_CREATE_GROUP);
    }

    private void startGroupManagerActivity() {
        Intent intent = new Intent(this, GroupManagerActivity.class);
        // The buddy id is narrowed to int for the account lookup, and the account that comes back
        // is passed to GroupManagerActivity as "g_id".
        String account = WifiMessage.Buddy.tryGetAccount((int) mBuddyEntry.mBuddyId, this);
        intent.putExtra("g_id", account);
        startActivity(intent);
    }
}
