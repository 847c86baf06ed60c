/*
 * Shows the settings screen for one contact's chat. It has a name card loaded in the background, a
 * phone row with dial and SMS actions, a switch to pin the conversation and two
 * broadcast-visibility switches, plus actions to export the record, clear the history or start a
 * group chat. onCreate reads the buddy id and type from the intent and binds views and listeners
 * only when the id is positive. It then applies one of two size schemes and starts a task that
 * loads the visibility state into the two switches. mBuddyEntry starts as a placeholder built from
 * the intent and is replaced by the record refreshNameCard loads, which runs again on each
 * buddy-cache event for buddy type 0. Picked contacts come back through onActivityResult, which
 * merges them with this contact and asks MucManager to create a group.
 */
package com.xiaomi.channel.ui.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.base.app.GlobalData;
import com.base.log.MyLog;
import com.xiaomi.channel.util.Constants;
import com.xiaomi.channel.R;
import com.xiaomi.channel.account.MLAccount;
import com.xiaomi.channel.biz.ChatMessageBiz;
import com.xiaomi.channel.biz.ConversationBiz;
import com.xiaomi.channel.biz.UserBuddyBiz;
import com.xiaomi.channel.cache.CommonBuddyCache;
import com.xiaomi.channel.chat.SmsUtils;
import com.base.dialog.MyAlertDialog;
import com.xiaomi.channel.commonutils.file.SDCardUtils;
import com.evteria.live.common.smiley.parser.SmileyParser;
import com.xiaomi.channel.ui.MLTextView;
import com.xiaomi.channel.common.utils.AsyncTaskUtils;
import com.base.utils.display.DisplayUtils;
import com.xiaomi.channel.data.BuddyPair;
import com.xiaomi.channel.image.fresco.MLDraweeView;
import com.xiaomi.channel.launch.JumpActivity;
import com.xiaomi.channel.localcontact.ContactCache;
import com.xiaomi.channel.localcontact.data.ContactPhoneInfo;
import com.xiaomi.channel.service.ExportChatRecordService;
import com.xiaomi.channel.webservice.MucManager;
import com.xiaomi.channel.namecard.UserProfileFactory;
import com.xiaomi.channel.pojo.UserBuddy;
import com.xiaomi.channel.statistic.MiliaoStatistic;
import com.xiaomi.channel.ui.MLProgressDialog;
import com.xiaomi.channel.common.controls.SwitchButton;
import com.xiaomi.channel.ui.view.XMTitleBar2;
import com.xiaomi.channel.util.BroadcastAuthorityUtil;
import com.xiaomi.channel.utils.MLAvatarUtils;
import com.xiaomi.channel.utils.MucInfoUtils;
import com.xiaomi.channel.utils.TextSizeUtils;
import com.xiaomi.channel.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Talk preference Activity.
 */
public class TalkPreferenceActivity extends BaseActivity {

    public static final String EXTRA_BACKGROUND_CURRENT_USED_PATH = "extra_background_current_used_path";
    /**
     * Intent extra keys read in onCreate; when absent the id defaults to -1 and the type to 0.
     */
    public static final String BUDDY_ID = "buddy_id";
    public static final String BUDDY_TYPE = "buddy_type";
    private static final String TAG = "TalkPreferenceActivity";

    private int sTransmitMessageId = 0;
    private Intent mIntent;
    private View mNameCardView;
    private TextView mNameTextView;
    private TextView mWordTextView;

    private MLDraweeView mPhotoImageView;
    private View mPhoneView;
    private TextView mPhoneTextView;
    private ImageView mPhoneCallImageView;
    private ImageView mPhoneSmsImageView;
    private View mChangeBkGroundView;
    private View mExportChatRecordView;
    private View mDelConversationHistoryButton;
    private View mGroupConversationView;
    /**
     * Contact id from the intent: -1 when the extra is missing, and any value at or below zero
     * leaves every view field below null because onCreate then binds nothing.
     */
    private long mBuddyId = 0;
    /**
     * Starts as a placeholder holding only the intent's id and buddy type. refreshNameCard swaps
     * in the stored record, and click handlers and tasks read this field when they run, so they
     * see whichever object is current then.
     */
    private UserBuddy mBuddyEntry;
    private SwitchButton mSetTopSwitchButton;
    /**
     * True only while the loaded pin state is being pushed into mSetTopSwitchButton, letting its
     * listener tell that change apart from a user toggle.
     */
    private boolean mSetTopSyncing;
    private SwitchButton mSeeMeSwitchButton;
    private SwitchButton mSeeHeSwitchButton;
    /**
     * Group-creation progress dialog, shown from onPreCreate and dismissed from onCreateFinish,
     * both through the global UI handler.
     */
    private MLProgressDialog mDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.talk_preference_activity);
        final XMTitleBar2 titlebar = (XMTitleBar2) findViewById(R.id.title_bar);
        titlebar.setTitle(R.string.talk_preference);

        mIntent = getIntent();
        mBuddyId = mIntent.getLongExtra(BUDDY_ID, -1);
        int buddyType = mIntent.getIntExtra(BUDDY_TYPE, 0);
        // Gives the later tasks an id and buddy type to work with before refreshNameCard has
        // delivered the full record.
        if (null == mBuddyEntry) {
            mBuddyEntry = new UserBuddy();
            mBuddyEntry.setUuid(mBuddyId);
            mBuddyEntry.setBuddyType(buddyType);
        }

        // A missing or non-positive id skips all binding and listeners here. The font step and
        // block-state task after this block still run, and setFontSize copes with the unbound
        // views through its null checks.
        if (mBuddyId > 0) {
            mGroupConversationView = findViewById(R.id.group_conversation);
            mChangeBkGroundView = findViewById(R.id.change_talk_bkground);
            mExportChatRecordView = findViewById(R.id.export_chat_record);
            mNameCardView = findViewById(R.id.talk_preference_namecard);
            mNameTextView = (TextView) mNameCardView.findViewById(R.id.talk_preference_name);
            mWordTextView = (TextView) mNameCardView.findViewById(R.id.talk_preference_word);

            mPhotoImageView = (MLDraweeView) findViewById(R.id.talk_preference_buddy_image);

            mPhoneView = findViewById(R.id.talk_preference_phone_layout);
            mPhoneTextView = (TextView) mPhoneView.findViewById(R.id.talk_preference_phone_number);
            mPhoneCallImageView = (ImageView) mPhoneView.findViewById(R.id.talk_preference_phone_call);
            mPhoneSmsImageView = (ImageView) mPhoneView.findViewById(R.id.talk_preference_phone_sms);
            mSetTopSwitchButton = (SwitchButton) findViewById(R.id.conversation_settop_toggle);

            mSeeMeSwitchButton = (SwitchButton) findViewById(R.id.forbid_see_me_toggle);
            mSeeHeSwitchButton = (SwitchButton) findViewById(R.id.forbid_see_he_toggle);

            mDelConversationHistoryButton = findViewById(R.id.del_conversation_history);

            // The card load starts before registering for cache events; any change event that
            // arrives later triggers another load through onEvent.
            refreshNameCard();
            EventBus.getDefault().register(this);

            // Ids matched by this UserBuddy check get no pin or visibility switches: their three
            // panes are hidden in the else branch and no listeners are attached to them.
            if(!UserBuddy.isXiaoIceUUID(mBuddyId)) {
                // The pin query runs off the main thread with the entry's buddy type and id, which
                // are still the intent's values at this point.
                AsyncTask<Void, Void, Boolean> task = new AsyncTask<Void, Void, Boolean>() {
                    @Override
                    protected Boolean doInBackground(Void... params) {
                        return ConversationBiz.isConversationSetTop(TalkPreferenceActivity.this.mBuddyEntry.getBuddyType(), TalkPreferenceActivity.this.mBuddyEntry.getUuid());
                    }

                    @Override
                    protected void onPostExecute(Boolean result) {
                        // Setting the checked state from the stored value is marked so the
                        // listener set below ignores it and does not re-pin.
                        TalkPreferenceActivity.this.mSetTopSyncing = true;
                        TalkPreferenceActivity.this.mSetTopSwitchButton.setChecked(result);
                        TalkPreferenceActivity.this.mSetTopSyncing = false;
                    }
                };
                AsyncTaskUtils.exe(0, task);

                mSetTopSwitchButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, final boolean isChecked) {
                        // Skips the programmatic setChecked from the loader above. That
                        // onPostExecute always runs after this listener is attached, because it is
                        // posted to the main thread, which is busy with onCreate until onCreate
                        // returns.
                        if (TalkPreferenceActivity.this.mSetTopSyncing) {
                            return;
                        }
                        AsyncTask<Void, Void, Void> task = new AsyncTask<Void, Void, Void>() {
                            @Override
                            protected Void doInBackground(Void... params) {
                                // Each user toggle starts its own write task, passing the new
                                // state and the current time in milliseconds as the change
                                // timestamp.
                                if (isChecked) {
                                    ConversationBiz.changeConversationSetTopStatus(TalkPreferenceActivity.this.mBuddyEntry.getBuddyType(), TalkPreferenceActivity.this.mBuddyEntry.getUuid(), true, System.currentTimeMillis());
                                } else {
                                    ConversationBiz.changeConversationSetTopStatus(TalkPreferenceActivity.this.mBuddyEntry.getBuddyType(), TalkPreferenceActivity.this.mBuddyEntry.getUuid(), false, System.currentTimeMillis());
                                }
                                return null;
                            }
                        };
                        AsyncTaskUtils.exe(0, task);
                    }
                });

                mSeeMeSwitchButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, final boolean isChecked) {
                        // Only a clickable switch starts a request; state changes made while it is
                        // not clickable send nothing. The task gets the account's own id parsed
                        // with Long.parseLong, which throws on a non-numeric id, plus the contact
                        // id, this switch, mode 0 and the new state.
                        if (TalkPreferenceActivity.this.mSeeMeSwitchButton.isClickable()) {
                            BroadcastAuthorityUtil.AddBlackTask task = new BroadcastAuthorityUtil.AddBlackTask(TalkPreferenceActivity.this, Long.parseLong(MLAccount.getInstance().getUUID()), TalkPreferenceActivity.this.mBuddyEntry.getUuid(), TalkPreferenceActivity.this.mSeeMeSwitchButton, 0, isChecked);
                            AsyncTaskUtils.exe(1, task);
                        }
                    }
                });

                mSeeHeSwitchButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, final boolean isChecked) {
                        if (TalkPreferenceActivity.this.mSeeHeSwitchButton.isClickable()) {
                            // Same as the switch above, but passes 1 instead of 0 and this switch
                            // as the view the task receives.
                            BroadcastAuthorityUtil.AddBlackTask task = new BroadcastAuthorityUtil.AddBlackTask(TalkPreferenceActivity.this, Long.parseLong(MLAccount.getInstance().getUUID()), TalkPreferenceActivity.this.mBuddyEntry.getUuid(), TalkPreferenceActivity.this.mSeeHeSwitchButton, 1, isChecked);
                            AsyncTaskUtils.exe(1, task);
                        }
                    }
                });
            } else {
                // Hidden panes keep their switches, which stay without listeners; the GetBlackTask
                // at the end of onCreate still receives them.
                findViewById(R.id.conversation_settop_pane).setVisibility(View.GONE);
                findViewById(R.id.forbid_see_me_pane).setVisibility(View.GONE);
                findViewById(R.id.forbid_see_he_pane).setVisibility(View.GONE);
            }

            mGroupConversationView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reads getType rather than the getBuddyType used elsewhere. Only values 1 and
                    // 5 open the contact picker; any other value makes the click do nothing.
                    int mBuddyType = TalkPreferenceActivity.this.mBuddyEntry.getType();
                    if (mBuddyType == 1 || mBuddyType == 5) {
                        pickContactsToCreateGroup();
                    }
                }
            });

            mExportChatRecordView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MiliaoStatistic.recordAction(TalkPreferenceActivity.this, 5156);
                    // Storage checks run in order. An unavailable or busy card shows one tip. Then
                    // free space at or below 100 * 1024 * 1024 = 104,857,600 bytes shows the other
                    // tip, so exactly 100 MiB free is still refused.
                    if (SDCardUtils.isSDCardUnavailable() || SDCardUtils.isSDCardBusy()) {
                        Toast.makeText(TalkPreferenceActivity.this, R.string.export_chat_record_sd_tip_2, Toast.LENGTH_SHORT).show();
                    } else if (SDCardUtils.getSDCardAvailableBytes() <= 100L * 1024 * 1024) {
                        Toast.makeText(TalkPreferenceActivity.this, R.string.export_chat_record_sd_tip_1, Toast.LENGTH_SHORT).show();
                    } else {
                        MyAlertDialog.Builder builder = new MyAlertDialog.Builder(TalkPreferenceActivity.this);
                        builder.setTitle(R.string.export_chat_record_title);
                        // The confirmation text embeds the export file path, computed from the
                        // entry's id and the constant 1.
                        builder.setMessage(getString(R.string.export_chat_record_content, ExportChatRecordService.getChatRecordFilePath(TalkPreferenceActivity.this.mBuddyEntry.getUuid(), 1)));
                        builder.setPositiveButton(R.string.ok_button, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The export itself runs in ExportChatRecordService. Its intent
                                // carries mBuddyId from the launching intent rather than the
                                // loaded entry, a buddy type fixed at 0, and the start action.
                                Intent service = new Intent(TalkPreferenceActivity.this, ExportChatRecordService.class);
                                service.putExtra("extra_buddy_id", TalkPreferenceActivity.this.mBuddyId);
                                service.putExtra("extra_buddy_type", 0);
                                service.setAction("action_start_service");
                                startService(service);
                            }
                        });
                        builder.setNegativeButton(R.string.cancel, null);
                        builder.show();
                    }
                }
            });

            mDelConversationHistoryButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clearing asks for confirmation first; the cancel button passes a null
                    // listener, so it only closes the dialog.
                    MyAlertDialog.Builder builder = new MyAlertDialog.Builder(TalkPreferenceActivity.this);
                    builder.setMessage(R.string.batch_delete_all_sms_msg_alert);
                    builder.setPositiveButton(R.string.ok_button, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            AsyncTask<Void, Void, Void> task = new AsyncTask<Void, Void, Void>() {
                                MLProgressDialog progressDialog;
                                @Override
                                protected void onPreExecute() {
                                    // The progress dialog cannot be cancelled, so the screen stays
                                    // blocked until onPostExecute dismisses it.
                                    progressDialog = new MLProgressDialog(TalkPreferenceActivity.this);
                                    progressDialog.setCancelable(false);
                                    progressDialog.setMessage(getString(R.string.deleting));
                                    progressDialog.show();
                                }

                                @Override
                                protected Void doInBackground(Void... params) {
                                    // The highest sequence number is read before any local rows
                                    // are removed, so it is taken from the messages about to be
                                    // cleared. The delete request then goes out, followed by
                                    // removal of local messages for this id and type and finally
                                    // the conversation entry.
                                    String maxSeq = ChatMessageBiz.getMaxSeqByUUidAndType(TalkPreferenceActivity.this.mBuddyEntry.getUuid(), TalkPreferenceActivity.this.mBuddyEntry.getBuddyType()) + "";
                                    if (TextUtils.isEmpty(maxSeq)) {
                                        maxSeq = String.valueOf(Long.MAX_VALUE);
                                    }
                                    SmsUtils.sendDeleteThreadMessage(TalkPreferenceActivity.this.mBuddyEntry.getUuid(), TalkPreferenceActivity.this.mBuddyEntry.getBuddyType(), maxSeq, true);
                                    ChatMessageBiz.deleteMsgByTargetAndType(TalkPreferenceActivity.this.mBuddyEntry.getUuid(), TalkPreferenceActivity.this.mBuddyEntry.getBuddyType());
                                    ConversationBiz.deleteConversation(TalkPreferenceActivity.this.mBuddyEntry.getBuddyType(),TalkPreferenceActivity.this.mBuddyEntry.getUuid());
                                    return null;
                                }

                                @Override
                                protected void onPostExecute(Void param) {
                                    // doInBackground returns no status, so this path always shows
                                    // the success toast and closes the screen once the three
                                    // deletes return.
                                    progressDialog.dismiss();
                                    Toast.makeText(TalkPreferenceActivity.this, R.string.delete_sms_msg_succeeded, Toast.LENGTH_SHORT).show();
                                    TalkPreferenceActivity.this.finish();
                                }
                            };
                            AsyncTaskUtils.exe(0, task);

                        }
                    });
                    builder.setNegativeButton(R.string.cancel, null);
                    builder.show();
                }
            });

            mNameCardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Uses the entry's id at click time, which after refreshNameCard comes from
                    // the loaded record.
                    UserProfileFactory.startUserProfile(TalkPreferenceActivity.this, String.valueOf(mBuddyEntry.getUuid()), "");
                }
            });

        }
        // Runs on every launch, including a non-positive id where none of the views above were
        // bound.
        setFontSize();
        // mBuddyEntry is still the placeholder here, because refreshNameCard's result cannot reach
        // the main thread before onCreate returns, so the contact id passed is the intent's value.
        // For a non-positive id both switches passed are null.
        BroadcastAuthorityUtil.GetBlackTask task = new BroadcastAuthorityUtil.GetBlackTask(this, Long.parseLong(MLAccount.getInstance().getUUID()), mBuddyEntry.getUuid(), mSeeMeSwitchButton, mSeeHeSwitchButton);
        AsyncTaskUtils.exe(1, task);
    }

    /**
     * Chooses between two size schemes from the stored text-size setting. Settings 0 and 1 get the
     * large one: 24 for labels and the name, 14 for the signature, rows 66.67 tall. Every other
     * value gets the small one: 13.33 for labels and the name, 11.33 for the signature, rows 50
     * tall. All values go through DisplayUtils.dip2px and are applied as pixels. Row heights
     * change by editing each view's existing LayoutParams in place, which the first layout after
     * onCreate picks up.
     */
    private void setFontSize() {
        TextSizeUtils.initCurrentTextSizeFromSp(GlobalData.app());
        // The static sCurrentFontSize is read right after initCurrentTextSizeFromSp, so the branch
        // follows the setting as reloaded on this call.
        if (TextSizeUtils.sCurrentFontSize == 0 || TextSizeUtils.sCurrentFontSize == 1) {
            if (null != mNameTextView) {
                mNameTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, DisplayUtils.dip2px(24));
            }
            if (null != mWordTextView) {
                mWordTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, DisplayUtils.dip2px(14));
            }

            if (null != mPhoneView) {
                ViewGroup.LayoutParams layoutParams = mPhoneView.getLayoutParams();
                layoutParams.height = DisplayUtils.dip2px(66.67f);
            }
            // Views looked up by id rather than held in fields are cast to MLTextView, and that
            // cast throws if the layout gives them another type.
            View view = findViewById(R.id.phone_hint);
            if (view != null) {
                MLTextView textView = (MLTextView) view;
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, DisplayUtils.dip2px(24));
            }

            view = findViewById(R.id.conversation_settop_pane);
            if (view != null) {
                ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
                layoutParams.height = DisplayUtils.dip2px(66.67f);
            }
            view = findViewById(R.id.conversation_settop);
            if (view != null) {
                MLTextView textView = (MLTextView) view;
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, DisplayUtils.dip2px(24));
            }

            if (null != mChangeBkGroundView) {
                ViewGroup.LayoutParams layoutParams = mChangeBkGroundView.getLayoutParams();
                layoutParams.height = DisplayUtils.dip2px(66.67f);
            }
            view = findViewById(R.id.change_talk_bkground_hint);
            if (view != null) {
                MLTextView textView = (MLTextView) view;
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, DisplayUtils.dip2px(24));
            }

            if (null != mGroupConversationView) {
                ViewGroup.LayoutParams layoutParams = mGroupConversationView.getLayoutParams();
                layoutParams.height = DisplayUtils.dip2px(66.67f);
            }
            view = findViewById(R.id.group_conversation_hint);
            if (view != null) {
                MLTextView textView = (MLTextView) view;
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, DisplayUtils.dip2px(24));
            }

            if (null != mExportChatRecordView) {
                ViewGroup.LayoutParams layoutParams = mExportChatRecordView.getLayoutParams();
                layoutParams.height = DisplayUtils.dip2px(66.67f);
            }
            view = findViewById(R.id.export_chat_record_hint);
            if (view != null) {
                MLTextView textView = (MLTextView) view;
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, DisplayUtils.dip2px(24));
            }

            if (null != mDelConversationHistoryButton) {
                ViewGroup.LayoutParams layoutParams = mDelConversationHistoryButton.getLayoutParams();
                layoutParams.height = DisplayUtils.dip2px(66.67f);
            }
            view = findViewById(R.id.del_conversation_history_hint);
            if (view != null) {
                MLTextView textView = (MLTextView) view;
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, DisplayUtils.dip2px(24));
            }

            view = findViewById(R.id.forbid_see_me_pane);
            if (view != null) {
                ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
                layoutParams.height = DisplayUtils.dip2px(66.67f);
            }
            view = findViewById(R.id.forbid_see_me_hint);
            if (view != null) {
                MLTextView textView = (MLTextView) view;
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, DisplayUtils.dip2px(24));
            }

            view = findViewById(R.id.forbid_see_he_pane);
            if (view != null) {
                ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
                layoutParams.height = DisplayUtils.dip2px(66.67f);
            }
            view = findViewById(R.id.forbid_see_he_hint);
            if (view != null) {
                MLTextView textView = (MLTextView) view;
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, DisplayUtils.dip2px(24));
            }
        } else {
            if (null != mNameTextView) {
                mNameTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, DisplayUtils.dip2px(13.33f));
            }
            if (null != mWordTextView) {
                mWordTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, DisplayUtils.dip2px(11.33f));
            }

            // This branch sizes the same rows and labels as the large branch in the same order, so
            // a row added to one branch needs a matching entry in the other.
            if (null != mPhoneView) {
                ViewGroup.LayoutParams layoutParams = mPhoneView.getLayoutParams();
                layoutParams.height = DisplayUtils.dip2px(50);
            }
            View view = findViewById(R.id.phone_hint);
            if (view != null) {
                MLTextView textView = (MLTextView) view;
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, DisplayUtils.dip2px(13.33f));
            }

            view = findViewById(R.id.conversation_settop_pane);
            if (view != null) {
                ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
                layoutParams.height = DisplayUtils.dip2px(50);
            }
            view = findViewById(R.id.conversation_settop);
            if (view != null) {
                MLTextView textView = (MLTextView) view;
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, DisplayUtils.dip2px(13.33f));
            }

            if (null != mChangeBkGroundView) {
                ViewGroup.LayoutParams layoutParams = mChangeBkGroundView.getLayoutParams();
                layoutParams.height = DisplayUtils.dip2px(50);
            }
            view = findViewById(R.id.change_talk_bkground_hint);
            if (view != null) {
                MLTextView textView = (MLTextView) view;
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, DisplayUtils.dip2px(13.33f));
            }

            if (null != mGroupConversationView) {
                ViewGroup.LayoutParams layoutParams = mGroupConversationView.getLayoutParams();
                layoutParams.height = DisplayUtils.dip2px(50);
            }
            view = findViewById(R.id.group_conversation_hint);
            if (view != null) {
                MLTextView textView = (MLTextView) view;
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, DisplayUtils.dip2px(13.33f));
            }

            if (null != mExportChatRecordView) {
                ViewGroup.LayoutParams layoutParams = mExportChatRecordView.getLayoutParams();
                layoutParams.height = DisplayUtils.dip2px(50);
            }
            view = findViewById(R.id.export_chat_record_hint);
            if (view != null) {
                MLTextView textView = (MLTextView) view;
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, DisplayUtils.dip2px(13.33f));
            }

            if (null != mDelConversationHistoryButton) {
                ViewGroup.LayoutParams layoutParams = mDelConversationHistoryButton.getLayoutParams();
                layoutParams.height = DisplayUtils.dip2px(50);
            }
            view = findViewById(R.id.del_conversation_history_hint);
            if (view != null) {
                MLTextView textView = (MLTextView) view;
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, DisplayUtils.dip2px(13.33f));
            }

            view = findViewById(R.id.forbid_see_me_pane);
            if (view != null) {
                ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
                layoutParams.height = DisplayUtils.dip2px(50);
            }
            view = findViewById(R.id.forbid_see_me_hint);
            if (view != null) {
                MLTextView textView = (MLTextView) view;
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, DisplayUtils.dip2px(13.33f));
            }

            view = findViewById(R.id.forbid_see_he_pane);
            if (view != null) {
                ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
                layoutParams.height = DisplayUtils.dip2px(50);
            }
            view = findViewById(R.id.forbid_see_he_hint);
            if (view != null) {
                MLTextView textView = (MLTextView) view;
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, DisplayUtils.dip2px(13.33f));
            }
        }
    }

    /**
     * Loads the contact record on the IO executor and fills the name card from it; a null result
     * closes the screen. It also replaces mBuddyEntry, so later clicks and tasks use the loaded
     * record. It relies on the views bound in onCreate's positive-id branch, which holds for both
     * callers: onCreate calls it inside that branch, and onEvent is registered only there.
     */
    private void refreshNameCard() {
        AsyncTaskUtils.exeIOTask(new AsyncTask<Object, Object, UserBuddy>() {
            @Override
            protected UserBuddy doInBackground(Object... params) {
                UserBuddy userBuddy = UserBuddyBiz.getUserBuddyByUUID(mBuddyId);
                return userBuddy;
            }
            @Override
            protected void onPostExecute(final UserBuddy userBuddy) {
                super.onPostExecute(userBuddy);
                if(userBuddy == null) {
                    finish();
                } else {
                    mBuddyEntry = userBuddy;
                    String contactName;
                    contactName = userBuddy.getDisplayName();
                    SmileyParser.setText(mNameTextView, contactName);
                    if (!TextUtils.isEmpty(userBuddy.getSignature())) {
                        // A run of newlines becomes one space, so 'a', two newlines, 'b' shows as
                        // 'a b'.
                        String signature = userBuddy.getSignature().replaceAll("\n+", " ");
                        SmileyParser.setText(mWordTextView, signature);
                    } else {
                        mWordTextView.setVisibility(View.GONE);
                    }
                    MLAvatarUtils.setAvatarView(mBuddyEntry, mPhotoImageView);
                    // The phone number comes from the local contact cache, matched by the
                    // contact's phone-number MD5. No match or an empty phone hides the whole phone
                    // row.
                    ContactPhoneInfo contactPhoneInfo = ContactCache.getFromMD5Phone(mBuddyEntry.getPhoneNumberMD5());
                    String phoneNumberStr;
                    if (null != contactPhoneInfo) {
                        phoneNumberStr = contactPhoneInfo.getPhone();
                    } else {
                        phoneNumberStr = "";
                    }

                    if (!TextUtils.isEmpty(phoneNumberStr)) {
                        mPhoneTextView.setText(phoneNumberStr);
                        // Held as final for the two listeners, which build tel: and smsto: URIs
                        // from it and start ACTION_DIAL and ACTION_SENDTO with them.
                        final String s = phoneNumberStr;
                        mPhoneCallImageView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + s));
                                startActivity(intent);
                            }
                        });
                        mPhoneSmsImageView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + s));
                                startActivity(intent);
                            }
                        });
                    } else {
                        mPhoneView.setVisibility(View.GONE);
                    }
                }
            }
        });

    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        // Only the group-creation request code is handled; any other result is ignored here.
        if (requestCode == RecipientsSelectActivity.TOKEN_CREATE_GROUP) {
            handleRequestCodeTokenCreateGroup(resultCode, data);
        }
    }
    private void handleRequestCodeTokenCreateGroup(int resultCode, Intent data) {
        // Cancel, missing data and an empty selection only log. Otherwise the picked ids become
        // strings, this contact's id is appended if absent, and a one-id list closes the screen
        // instead of creating a group. Example: picking A and B gives [A, B, this contact], three
        // ids for createPrivateGroup; picking only this contact gives one id and finish().
        if(resultCode == RESULT_OK) {
            MyLog.v(TAG + " handleRequestCodeTokenPickContacts RESULT_OK");
            if(data == null) {
                MyLog.v(TAG + " handleRequestCodeTokenPickContacts data == null");
            } else {
                Parcelable[] parcelables = data.getParcelableArrayExtra("ext_sel_recips");
                BuddyPair[] buddyPairs = BuddyPair.parseBuddyPairArray(parcelables);
                if(buddyPairs == null || buddyPairs.length <= 0) {
                    MyLog.v(TAG + " handleRequestCodeTokenPickContacts buddyPairs.length == 0");
                } else {
                    List<String> buddyIdList = new ArrayList<>();
                    for(BuddyPair buddyPair : buddyPairs) {
                        buddyIdList.add(String.valueOf(buddyPair.getUuid()));
                    }

                    //对方放这儿去
                    if(!buddyIdList.contains(String.valueOf(mBuddyEntry.getUuid()))) {
                        buddyIdList.add(String.valueOf(mBuddyEntry.getUuid()));
                    }
                    if (buddyIdList.size() == 1) {
                        finish();
                    } else {
                        MucManager.OnCreateMucFinishListener onCreateMucFinishListener = new MucManager.OnCreateMucFinishListener() {
                            @Override
                            public void onPreCreate() {
                                // The callbacks post to the global UI handler before touching
                                // dialogs or toasts. The finishing check keeps a progress dialog
                                // from opening over an activity that is closing.
                                GlobalData.getGlobalUIHandler().post(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (isFinishing()) {
                                            return;
                                        }
                                        mDialog = MLProgressDialog.show(TalkPreferenceActivity.this, null, getString(R.string.group_creating));
                                    }
                                });
                            }

                            @Override
                            public void onCreateCanceled() {

                            }

                            @Override
                            public void onCreateFinish(boolean createResult, final String mucInfoString) {
                                GlobalData.getGlobalUIHandler().post(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Dismisses only a dialog that exists and still shows;
                                        // when onPreCreate skipped the dialog because the activity
                                        // was finishing, nothing happens here.
                                        if (mDialog != null && mDialog.isShowing()) {
                                            mDialog.dismiss();
                                        }
                                    }
                                });
                                // Four outcomes. Success with info opens the new group's chat.
                                // Success without info and failure without info both show the
                                // network-failure toast. Failure with info shows that string
                                // itself as the toast text.
                                if(createResult) {
                                    if(!TextUtils.isEmpty(mucInfoString)) {
                                        // The info string has its group tail removed and is parsed
                                        // as the long group id, and Long.valueOf throws if the
                                        // rest is not numeric. Unlike the dialog and toasts, this
                                        // call is not posted to the UI handler.
                                        JumpActivity.jumpComposeMessageFragment(TalkPreferenceActivity.this, Long.valueOf(MucInfoUtils.removeMucOrGroupTail(mucInfoString)), 1);
                                    } else {
                                        //显示创建失败
                                        GlobalData.getGlobalUIHandler().post(new Runnable() {
                                            @Override
                                            public void run() {
                                                ToastUtils.showToast(TalkPreferenceActivity.this, R.string.muc_create_failed_by_networking);
                                            }
                                        });
                                    }
                                } else {
                                    if(!TextUtils.isEmpty(mucInfoString)) {
                                        //显示创建失败
                                        GlobalData.getGlobalUIHandler().post(new Runnable() {
                                            @Override
                                            public void run() {
                                                ToastUtils.showToast(TalkPreferenceActivity.this, mucInfoString);
                                            }
                                        });
                                    } else {
                                        GlobalData.getGlobalUIHandler().post(new Runnable() {
                                            @Override
                                            public void run() {
                                                ToastUtils.showToast(TalkPreferenceActivity.this, R.string.muc_create_failed_by_networking);
                                            }
                                        });
                                    }
                                }
                            }
                        };

                        // MyLog.ps returns a token that MyLog.pe takes back, wrapping the create
                        // call.
                        int i = MyLog.ps(TAG + "开始创建群聊");
                        // The merged id list goes to MucManager with a null third argument;
                        // progress and the result come back through the listener built above.
                        MucManager.getInstance().createPrivateGroup(this, buddyIdList, null, onCreateMucFinishListener);
                        MyLog.pe(i);
                    }
                }
            }
        } else {
            MyLog.v(TAG + " handleRequestCodeTokenPickContacts resultCode : " + resultCode);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private void pickContactsToCreateGroup() {
        // Opens the recipient picker, whose result returns to onActivityResult under
        // TOKEN_CREATE_GROUP. Selection is capped two below Constants.MAX_BIG_GROUP_MEMBER_NUM,
        // and the other extras pass 2, 1 and View.GONE as given.
        Intent intent = new Intent(this, RecipientsSelectActivity.class);
        intent.putExtra("ext_max_sel", Constants.MAX_BIG_GROUP_MEMBER_NUM - 2);
        intent.putExtra("extra_selected_types", 2);
        intent.putExtra("extra_selected_mode", 1);
        intent.putExtra("extra_batch_mode_right_visilibity", View.GONE);
        startActivityForResult(intent, RecipientsSelectActivity.TOKEN_CREATE_GROUP);
    }

    /**
     * POSTING mode runs this on whichever thread posted the event; refreshNameCard only starts an
     * async task, whose onPostExecute updates the views on the main thread.
     */
    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onEvent(CommonBuddyCache.BuddyCacheChangeEvent buddyCacheChangeEvent) {
        // Only cache changes for buddy type 0 reload the card; a null event is ignored.
        if (buddyCacheChangeEvent != null && buddyCacheChangeEvent.getBuddyType() == 0) {
            refreshNameCard();
        }
    }

}
