package com.xiaomi.channel.ui;

import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.SystemClock;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.Toast;
import com.xiaomi.channel.R;
import com.xiaomi.channel.audio.AudioTalkMediaPlayer;
import com.xiaomi.channel.caches.BuddyCache;
import com.xiaomi.channel.caches.SendingMsgCache;
import com.xiaomi.channel.client.MLServiceClient;
import com.xiaomi.channel.common.ui.listview.PullDownRefreshListView;
import com.xiaomi.channel.common.smiley.types.Animemoji;
import com.xiaomi.channel.common.utils.AstrologyUtils;
import com.xiaomi.channel.common.utils.JIDUtils;
import com.xiaomi.channel.common.utils.MiliaoCustomerService;
import com.xiaomi.channel.dao.CardDao;
import com.xiaomi.channel.data.BuddyEntry;
import com.xiaomi.channel.data.BuddyEntryDetail;
import com.xiaomi.channel.data.DraftMessage;
import com.xiaomi.channel.data.MessageData;
import com.xiaomi.channel.data.MucInfo;
import com.xiaomi.channel.namecard.NewVipProfileActivity;
import com.xiaomi.channel.namecard.UserProfileFactory;
import com.xiaomi.channel.namecard.UserProfileHeader;
import com.xiaomi.channel.pojo.Card;
import com.xiaomi.channel.providers.MessageDatabase;
import com.xiaomi.channel.providers.WifiMessage;
import com.xiaomi.channel.service.ReceiveHandler.XmppMessageProcessor;
import com.xiaomi.channel.ui.base.AnimMovie;
import com.xiaomi.channel.util.MiliaoStatistic;
import com.xiaomi.channel.util.UserGuideDialogUtils;
import com.xiaomi.channel.vip.VipXMPPProcessor;
import com.xiaomi.channel.xmppmessages.ComposingMessage;
import java.util.Timer;

@TargetApi(16)
public class ComposeMessageActivity extends BaseComposeActivity {
    private AsyncTask<Void, Void, Boolean> mCheckSinaAsyncTask;
    private Cursor mCursor = null;
    private BroadcastReceiver mComposingReceiver;
    private AnimMovie mAnimMovie;
    private long mLatestDateTimeComposingSent = 0;
    private boolean mPossiblyHasDraft = false;
    private TextWatcher mInputTextWatcher;
    private BuddyCache.BuddyDataChangeListener mBuddyDataChangeListener;
    private SendingMsgCache.SendingStatusChangeListener mSendingStatusChangeListener;
    private long mLastResumeTime;
    public MessageListAdapter mMsgListAdapter;
    private BuddyEntry mPKBuddyEntry;

    private boolean mIsInBackground;

    private boolean mIsPerformItemLongClick = false;

    private Timer mTimer;

    @Override
    protected void onPause() {
        super.onPause();
        XmppMessageProcessor.removeAutoDownloadListeners(this);

        // Pausing mid-recording ends the recording so it cannot keep running in the background.
        if (mAudioRecord.isRecording()) {
            mAudioRecord.endRecord(false);
            mAudioRecord.setCancelled(isInAudioCancelArea(0, 0));
        }
        setRequestedOrientation(mOriginalOrientation);
        // 0 marks that no chat is in the foreground while this activity is paused.
        mActiveChattingBuddyId = 0;
        mIsInBackground = true;

        // unregister the proximity sensor
        if (AudioTalkMediaPlayer.getInstance(this).isPlaying()) {
            AudioTalkMediaPlayer.getInstance(this).stop();
        }
        AudioTalkMediaPlayer.getInstance(this).unregisterProximitySensor();
        endListeningMode();
        if (mMsgListAdapter != null) {
            mMsgListAdapter.clearPlayList();
        }
        // Unconditional: Android throws IllegalArgumentException if this receiver is not currently
        // registered.
        unregisterReceiver(mNewAudioReceiver);
        if (mTimer != null) {
            mTimer.cancel();
            // Nulled because a cancelled Timer cannot be reused.
            mTimer = null;
        }
        UserGuideDialogUtils.dismissDialog();

        setComposeMessageActivityForeground(false);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Start of the use-time interval recorded in onStop.
        mLastResumeTime = SystemClock.elapsedRealtime();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // The same onStart-to-onStop interval is recorded under a separate key for buddy type 12.
        if (mBuddyType == 12) {
            MiliaoStatistic.getInstance()
                           .recordUseTime("and_20150313", SystemClock.elapsedRealtime()
                                   - mLastResumeTime);
        } else {
            MiliaoStatistic.getInstance()
                           .recordUseTime("and_20150307", SystemClock.elapsedRealtime()
                                   - mLastResumeTime);
        }
    }

    @Override
    protected void onDestroy() {
        String message = null;
        if (mMsgListView != null) {
            // Detaching the adapter first lets the list release its item views before the
            // remaining teardown.
            mMsgListView.setAdapter(null);
        }

        if (mInputPanelView != null) {
            // Spans are converted to plain text in place before reading, so the saved draft holds
            // plain characters only.
            Editable e = mInputPanelView.getTextEditor().getEditableText();
            convertSpannableStringToPlainString(e);
            message = e.toString();
        }

        // mPossiblyHasDraft lets an emptied editor still reach saveDraftMessage, which removes the
        // stored draft. The toast appears only when text was actually saved.
        if (isTalkableBuddy() && (!TextUtils.isEmpty(message) || mPossiblyHasDraft)) {
            saveDraftMessage(message);
            if (!TextUtils.isEmpty(message)) {
                Toast.makeText(this, R.string.draft_message_saved, Toast.LENGTH_SHORT).show();
            }
        }

        if (mCheckSinaAsyncTask != null
                && mCheckSinaAsyncTask.getStatus() != AsyncTask.Status.FINISHED) {
            // cancel(false) leaves a task that is already running to finish without interruption.
            mCheckSinaAsyncTask.cancel(false);
        }

        // Null until the delayed registration in initResourceRefs has run, so an early destroy
        // skips it.
        if (mComposingReceiver != null) {
            unregisterReceiver(mComposingReceiver);
        }
        if (remindContentObserver != null) {
            getContentResolver().unregisterContentObserver(remindContentObserver);
        }

        if (mContentOb3 != null) {
            getContentResolver().unregisterContentObserver(mContentOb3);
        }

        if (mCursor != null) {
            mCursor.close();
        }
        if (mBuddyDataChangeListener != null) {
            BuddyCache.removeBuddyDataChangeListener(mBuddyDataChangeListener);
        }
        if (mSendingStatusChangeListener != null) {
            SendingMsgCache.removeListener(mSendingStatusChangeListener);
        }
        // Secretary chats send a read acknowledgement when the screen closes.
        if (mBuddyEntry != null
                && MiliaoCustomerService.isSecretary(mBuddyEntry.accountName)) {
            VipXMPPProcessor.getInstance(mContext)
                            .sendReadIQAysnc(mBuddyEntry);
        }
        mDownloadedThumbnails.clear();
        mContextAnimotionHelper.destroy();
        if (mImageWorker != null) {
            mImageWorker.stop();
        }
        super.onDestroy();
    }

    private void saveDraftMessage(final String message) {
        new AsyncTask<Void, Void, Void>() {

            @Override
            protected Void doInBackground(Void... arg0) {
                // Runs off the main thread and reads mPKBuddyEntry when it executes, not when the
                // task was created. Empty text deletes the draft, a Xiaoice PK message is stored
                // as type 53 with the PK buddy in its extension, and anything else is stored as
                // type 1.
                if (!TextUtils.isEmpty(message)) {
                    if (mBuddyEntry.isXiaoIceAccount() && isIcePKMessage(message)) {
                        MessageDatabase.updateDraftSms(message, 53,
                                DraftMessage.genIcePKExtension(mPKBuddyEntry.accountName),
                                ComposeMessageActivity.this.mBuddyEntry,
                                getApplicationContext());
                    } else {
                        MessageDatabase.updateDraftSms(message, 1,
                                null, ComposeMessageActivity.this.mBuddyEntry, getApplicationContext());
                    }
                } else {
                    MessageDatabase.removeDraftSms(ComposeMessageActivity.this.mBuddyEntry,
                            getApplicationContext(), true);
                }
                return null;
            }
        }.execute();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.title:
            finish();
            break;
        default:
            break;
        }
        // The base handler still runs for the title click after finish().
        super.onClick(v);
    }

    @Override
    public void sendSmilyMsg(Animemoji animemoji) {
        // Buddies of type 20 never send animemoji; the call is silently dropped.
        boolean isBatchMsg = mBuddyEntry.type == 20 ? true
                : false;
        if (!isBatchMsg) {
            sendAnimemoji(getApplicationContext(), animemoji, mBuddyEntry);
        }
    }
    
    @Override
    void initResourceRefs() {
        super.initResourceRefs();

        mAnimMovie = (AnimMovie) mRootView.findViewById(R.id.anim_movie);

        listContentLayout = (FrameLayout) mRootView.findViewById(R.id.list_content);
        mMsgListView = (PullDownRefreshListView) mAboveLayout.findViewById(R.id.history);

        mMsgListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (mBuddyType == 12) {
                    MiliaoStatistic.getInstance().recordAction("and_20150314");
                }
                // A click that arrives while the long-click flag is set is ignored.
                if (mIsPerformItemLongClick) {
                    return;
                }
                if (view instanceof MessageListItem && mMsgListAdapter != null) {
                    // The message is looked up by row id in the adapter's cache; a miss leaves the
                    // click with no effect.
                    MessageItem messageItem = (MessageItem) mMsgListAdapter.
                            getmMessageItemCache().get(id);
                    MessageListItem mgi = (MessageListItem)view;
                    
                    mClickedPosition = position;
                    if (messageItem != null) {
                        
                        mgi.forwardOnItemClick(messageItem);
                        
                        if (UserProfileHeader.isNewMsgEqualsDefaultMsg(ComposeMessageActivity.this,
                                messageItem.getMsgBody())) {
                            UserProfileFactory.startSelfUserProfile(mContext);
                            
                        }
                    }
                }
            }
        });

        mMsgListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                showLongClickDialog(position);
                // Returning true consumes the long press, so no item click follows it.
                return true;
            }
        });
        
        mMsgListView.setDivider(null);

        mInputPanelView.getTextEditor().addTextChangedListener(this);
        // Composing notices and the PK picker are skipped for type 8 buddies and for this one
        // fixed account.
        if (mBuddyType != 8
                && !mBuddyEntry.accountName.equalsIgnoreCase("200@xiaomi.com")) {
            mInputTextWatcher = new TextWatcher() {

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // count == 1 limits the check to single-character inserts; pastes and
                    // deletions never open the picker.
                    if (mBuddyEntry.isXiaoIceAccount() && count == 1) {
                        Editable e = mInputPanelView.getTextEditor().getEditableText();
                        convertSpannableStringToPlainString(e);
                        String message = e.toString();
                        if (!TextUtils.isEmpty(message) && !isIcePKMessage(message)) {
                            // Any edit that no longer forms a PK message drops the chosen PK
                            // buddy, so a later draft save falls back to a plain draft.
                            mPKBuddyEntry = null;
                            char c = message.charAt(start);
                            // start >= 2 keeps both lookbacks in range. The picker opens only when
                            // the single inserted character passes isAtChar and directly follows
                            // "pk" in any letter case.
                            if (isAtChar(c) && start >= 2) {
                                char c1 = message.charAt(start - 2);
                                char c2 = message.charAt(start - 1);
                                if ((c1 == 'p' || c1 == 'P') && (c2 == 'k' || c2 == 'K')) {
                                    pickFriendToPK();
                                }
                            }
                        }
                    }
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    if (mMsgListAdapter != null) {
                        long lastIncomingMsgTime = mMsgListAdapter.getLastMsgTimeStamp();
                        long now = System.currentTimeMillis();
                        // Sends a composing notice only while the chat is live, meaning the last
                        // message was at most 160 s ago. Within that window it fires on the first
                        // keystroke into an empty editor, then at most once every 40 s. For
                        // example, with the last message 100 s ago and a notice sent 30 s ago,
                        // non-empty text sends nothing; at 45 s one is sent.
                        if ((now - lastIncomingMsgTime <= 160000)
                                && (now - mLatestDateTimeComposingSent > 40000 || mInputPanelView.getTextEditor().getText().length() == 0))  {
                            new ComposingMessage(mBuddyEntry.accountName).sendMessage(false);
                            mLatestDateTimeComposingSent = now;
                        }
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {
                }

            };
            mInputPanelView.getTextEditor().addTextChangedListener(mInputTextWatcher);

            // The composing receiver is registered 600 ms later; mComposingReceiver stays null
            // until then.
            mInputPanelView.getTextEditor().postDelayed(new Runnable() {

                @Override
                public void run() {
                    IntentFilter itF = new IntentFilter("com.xiaomi.channel.composing_received");
                    mComposingReceiver = new ComposingReceiver();
                    registerReceiver(mComposingReceiver, itF);
                }
            }, 600);
        }

        mTitleBar.setTitleOnClickListener(this);

        // The subtitle is hidden only for stored buddies with a positive id that are customer
        // service or of type 12 or 8.
        if (mBuddyEntry.mBuddyId > 0
                && (MiliaoCustomerService.isMiliaoCustomerService(mBuddyEntry.accountName)
                        || mBuddyEntry.type == 12 || mBuddyEntry.type == 8)) {
            mTitleBar.setSubTitleVisibility(View.GONE);
        }

        mTitleBar.setRightFirstImageVisibility(View.VISIBLE);
        mTitleBar.setRightFirstImage(R.drawable.all_icon_compose_card);

        mTitleBar.setRightFirstImageOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Type 12 buddies, and type 114 buddies that are not recommend accounts, open the
                // VIP profile. Every other buddy opens talk preferences with the current
                // background path.
                if (12 == mBuddyType) {
                    MiliaoStatistic.recordAction(ComposeMessageActivity.this, 5137);
                    NewVipProfileActivity.startVipProfile(ComposeMessageActivity.this, mBuddyEntry.accountName, mBuddyEntry.displayName, mBuddyEntry.photoUrl);
                } else if (mBuddyType == 114
                        && !MiliaoCustomerService.isRecommend(mBuddyEntry.accountName)) {
                    NewVipProfileActivity.startVipProfile(ComposeMessageActivity.this, mBuddyEntry.accountName, mBuddyEntry.displayName, mBuddyEntry.photoUrl);
                } else {
                    Intent i = new Intent(ComposeMessageActivity.this, TalkPreferenceActivity.class);
                    i.putExtra("extra_background_current_used_path", mCurrentBkgPath);
                    i.putExtra("buddy_id", mBuddyEntry.mBuddyId);
                    startActivity(i);
                }
            }
        });
        setSettingButton();
        mContextAnimotionHelper.setAnimotionContainer(mAnimMovie);
    }
    
    private boolean isIcePKMessage(String message) {
        // Both an ASCII and a full-width at-sign are accepted. The text must also contain the PK
        // buddy's local part wrapped in angle brackets, and this is always false while no PK buddy
        // is chosen.
        return ((message.contains("@") || message.contains("＠")) && mPKBuddyEntry != null
                && message.contains("<" + JIDUtils.getSmtpLocalPart(mPKBuddyEntry.accountName)
                        + ">"));
    }

    private static void sendAnimemoji(Context context, Animemoji animemoji, BuddyEntry buddyEntry) {
        long now = System.currentTimeMillis();
        boolean isGroupMsg = buddyEntry.type == 8;
        String message = animemoji.getName();
        MessageData msgData = null;
        String xmppReceiver = null;
        if (!isGroupMsg) {
            // One-to-one messages carry the buddy id in the first id slot and 0 in the group slot.
            // The group branch below swaps them and addresses the full group account name.
            msgData = new MessageData(message, false, true, 1, Long.MAX_VALUE, now,
                    buddyEntry.mBuddyId, null, 0, 33, null, 0, 0,
                    null, null, buddyEntry.accountName);
            xmppReceiver = buddyEntry.accountName;
        } else {
            msgData = new MessageData(message, false, true, 1, Long.MAX_VALUE, now, 0, null,
                    buddyEntry.mBuddyId, 33, null, 0, 0, null,
                    null, buddyEntry.accountName);
            xmppReceiver = JIDUtils.getFullGroupAccountName(buddyEntry.accountName);
        }
        // A send rejected by checkSendMsgToFast returns before the message row is created, so
        // nothing is stored or sent.
        if (checkSendMsgToFast(now, xmppReceiver)) {
            return;
        }
        long smsId = MessageDatabase.newSms(msgData, context);
        MLServiceClient.sendAnimemoji(xmppReceiver, String.valueOf(smsId), animemoji.getName(),
                isGroupMsg, buddyEntry.isVipAccount(), true);
    }

    private static void sendCard(Context context, String account, BuddyEntry msgToBuddy) {
        BuddyEntry cardBuddy = BuddyCache.getBuddyEntryFromAccount(account);
        // Type 12 buddies become subscribe cards, described by bio or, failing that, signature.
        // Other buddies become user cards with age and location. A buddy missing from the cache
        // sends nothing.
        if (cardBuddy != null && cardBuddy.type == 12) {
            Card card = new Card(account, cardBuddy.displayName, cardBuddy.photoUrl,
                    cardBuddy.getFirstOrganization(), cardBuddy.sex, null, null, null, 0,
                    5);
            BuddyEntryDetail bed = WifiMessage.Buddy.getBuddyEntryDetailFromAccount(cardBuddy.accountName);
            if (bed != null) {
                if (!TextUtils.isEmpty(bed.bio)) {
                    card.description = bed.bio;
                } else if (!TextUtils.isEmpty(bed.basicEntry.signature)) {
                    card.description = bed.basicEntry.signature;
                }
            }
            sendSubscribeCard(context, card, msgToBuddy);
        } else if (cardBuddy != null) {
            Card card = new Card(account, cardBuddy.displayName, cardBuddy.photoUrl,
                    cardBuddy.getFirstOrganization(), cardBuddy.sex, null, null, null, 0,
                    0);
            BuddyEntryDetail bed = WifiMessage.Buddy.getBuddyEntryDetailFromAccount(cardBuddy.accountName);
            if (bed != null) {
                card.age = AstrologyUtils.date2Age(bed.birthday);
                if (!TextUtils.isEmpty(bed.basicEntry.location)) {
                    // Only the part before the first '-' is kept, so "A-B-C" gives "A".
                    String[] strs = bed.basicEntry.location.split("-");
                    if (strs != null && strs.length > 0) {
                        card.location = strs[0];
                    }
                }

            }
            sendUserCard(context, card, msgToBuddy);
        }
    }


    public static void sendUserCard(Context context, Card card, BuddyEntry buddyEntry) {
        long now = System.currentTimeMillis();
        boolean isGroupMsg = buddyEntry.type == 8;
        long cardId = CardDao.getInstance().insert(card);
        String s = context.getString(R.string.send_user_card_not_support, card.name,
                JIDUtils.getSmtpLocalPart(card.account));
        MessageData msgData = null;
        String xmppReceiver = null;
        if (!isGroupMsg) {
            msgData = new MessageData(s, false, true, 1, Long.MAX_VALUE, now, buddyEntry.mBuddyId,
                    null, 0, 34, null, 0, cardId, null, null,
                    buddyEntry.accountName);
            xmppReceiver = buddyEntry.accountName;
        } else {
            msgData = new MessageData(s, false, true, 1, Long.MAX_VALUE, now, 0, null,
                    buddyEntry.mBuddyId, 34, null, 0, cardId,
                    null, null, buddyEntry.accountName);
            xmppReceiver = JIDUtils.getFullGroupAccountName(buddyEntry.accountName);
        }

        if (checkSendMsgToFast(now, xmppReceiver)) {
            return;
        }
        long smsId = MessageDatabase.newSms(msgData, context);
        MLServiceClient.sendUserCardMessage(xmppReceiver, String.valueOf(smsId), s, card,
                isGroupMsg, buddyEntry.isVipAccount(), true);
    }

    private static void sendSubscribeCard(Context context, Card card, BuddyEntry buddyEntry) {
        long now = System.currentTimeMillis();
        boolean isGroupMsg = buddyEntry.type == 8;
        long cardId = CardDao.getInstance().insert(card);
        String s = context.getString(R.string.send_sub_card_not_support, card.name,
                JIDUtils.getSmtpLocalPart(card.account));
        MessageData msgData = null;
        String xmppReceiver = null;
        if (!isGroupMsg) {
            msgData = new MessageData(s, false, true, 1, Long.MAX_VALUE, now, buddyEntry.mBuddyId,
                    null, 0, 46, null, 0, cardId, null, null,
                    buddyEntry.accountName);
            xmppReceiver = buddyEntry.accountName;
        } else {
            msgData = new MessageData(s, false, true, 1, Long.MAX_VALUE, now, 0, null,
                    buddyEntry.mBuddyId, 46, null, 0, cardId,
                    null, null, buddyEntry.accountName);
            xmppReceiver = JIDUtils.getFullGroupAccountName(buddyEntry.accountName);
        }

        if (checkSendMsgToFast(now, xmppReceiver)) {
            return;
        }
        long smsId = MessageDatabase.newSms(msgData, context);
        MLServiceClient.sendSubscribeCardMessage(xmppReceiver, String.valueOf(smsId), s, card,
                isGroupMsg, true);
    }

    private static void sendMucCard(Context context, String account, BuddyEntry buddyEntry) {
        BuddyEntry cardBuddy = BuddyCache.getBuddyEntryFromAccount(account);
        if (cardBuddy != null) {
            MucInfo cardInfo = new MucInfo(cardBuddy.getBindValue());
            // Private groups map to 1 before the category is examined. Category 1 maps to 2,
            // category 2 to 3, and every other case keeps 6.
            int type = 6;
            if (cardInfo.isPrivate()) {
                type = 1;
            } else if (cardInfo.getGroupCategory() == 1) {
                type = 2;
            } else if (cardInfo.getGroupCategory() == 2) {
                type = 3;
            }

            Card card = new Card(JIDUtils.getBigGroupAccountName(account), cardBuddy.displayName,
                    cardInfo.getGroupIcon(), cardInfo.getGroupVerifiedOrg(), null, null, null,
                    cardInfo.getDescription(), cardInfo.getGroupMemberCount(), type);
            sendMucCard(context, card, buddyEntry);
        }
    }
}
