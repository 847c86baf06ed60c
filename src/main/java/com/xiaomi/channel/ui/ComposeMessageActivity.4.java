package com.xiaomi.channel.ui;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.ContentObserver;
import android.database.Cursor;
import android.media.AudioManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.provider.ContactsContract.Data;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.xiaomi.channel.ChannelApplication;
import com.xiaomi.channel.R;
import com.xiaomi.channel.caches.BuddyCache;
import com.xiaomi.channel.caches.SendingMsgCache;
import com.xiaomi.channel.common.CommonApplication;
import com.xiaomi.channel.common.account.XiaoMiJID;
import com.xiaomi.channel.common.network.UserInfoQuery;
import com.evteria.live.common.smiley.parser.SmileyParser;
import com.xiaomi.channel.common.utils.AsyncTaskUtils;
import com.xiaomi.channel.common.utils.JIDUtils;
import com.xiaomi.channel.common.utils.MiliaoCustomerService;
import com.base.log.MyLog;
import com.xiaomi.channel.commonutils.misc.SerializedAsyncTaskProcessor;
import com.xiaomi.channel.data.BuddyEntry;
import com.xiaomi.channel.data.MessageData;
import com.xiaomi.channel.data.PerfTestData;
import com.xiaomi.channel.data.VipMenuInfo;
import com.xiaomi.channel.providers.AttachmentDownloadProvider;
import com.xiaomi.channel.providers.WifiMessage;
import com.xiaomi.channel.service.ReceiveHandler.XmppMessageProcessor;
import com.xiaomi.channel.ui.fragments.ConversationFragment;
import com.xiaomi.channel.ui.voip.utils.VoipNotificationUtils;
import com.xiaomi.channel.util.MLPreferenceUtils;
import com.xiaomi.channel.util.MiliaoStatistic;
import com.xiaomi.channel.util.SendReadReportTask;
import com.xiaomi.channel.util.SinaWeibo;
import com.xiaomi.channel.util.ToastUtils;
import com.xiaomi.channel.webservice.SubscribeManager;
import java.lang.ref.WeakReference;
import java.util.HashSet;
import java.util.Timer;
import java.util.TimerTask;

@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
public class ComposeMessageActivity extends BaseComposeActivity {

    private UserInfoQuery.OnlineStatus mOnlineStatus;
    private String mRemotePublicIp;
    public MessageListAdapter mMsgListAdapter;
    private String[] mAllOptionMenuItems;
    private Cursor mCursor = null;
    private static long sTransmitMessageId = 0;
    private long mLastUpdateMenuTime;
    private BuddyCache.BuddyDataChangeListener mBuddyDataChangeListener;
    private boolean mPossiblyHasDraft = false;
    private boolean mIsInBackground;
    private boolean isBuddyEntryDetailRefreshed;
    private long TIME_TO_UPDATE;
    private long mLastResumeTime;
    private SendingMsgCache.SendingStatusChangeListener mSendingStatusChangeListener;

    private boolean mIsBuddyDataDirty;

    private SinaWeibo mSinaWeibo;

    private Timer mTimer;

    private View mGroupSendHeaderView;

    private int sendBatchTotal;

    private String[] accountsForBatch;
    /**
     * Holds the activity only through a WeakReference, so a task still waiting in the serialized
     * queue does not keep a closed screen alive. It does nothing once the activity is gone or
     * finishing.
     */
    private static class UpdateSubscribeInfoTask extends
            SerializedAsyncTaskProcessor.SerializedAsyncTask {

        private WeakReference<Activity> mOuterClass;

        public UpdateSubscribeInfoTask(Activity context) {
            mOuterClass = new WeakReference<>(context);
        }

        @Override
        public void process() {
            // The constructor accepts any Activity, but this cast means it must be given a
            // ComposeMessageActivity, or process() throws ClassCastException.
            ComposeMessageActivity context = (ComposeMessageActivity) mOuterClass.get();
            if (context != null && !context.isFinishing()) {
                context.startUpdateSubscribeInfoRequest();
            }
        }

    }

    private MessageData mLocatedMsgData;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        mLastResumeTime = SystemClock.elapsedRealtime();
        super.onCreate(savedInstanceState);
        final Intent intent = getIntent();

        // A contact-profile intent carries a contact data row instead of an account. The DATA1
        // column is read and turned into the "account_name" extra, so the account lookup further
        // down works the same as for a direct launch. This must run before that lookup.
        if (null != intent && null != intent.getType() && null != intent.getData()) {
            if (!hasLogin()) {
                ToastUtils.showToast(this, R.string.miliao_does_not_login);
                finish();
            }

            if (intent.getType().equals("vnd.android.cursor.item/vnd.com.xiaomi.channel.profile")) {
                MyLog.info("!=============NotifierService:" + intent.toString());
                String account = null;
                // This local cursor shadows the field mCursor, so the field is never set or closed
                // here.
                Cursor mCursor = null;
                try {
                    Uri intentData = intent.getData();
                    String[] projections = new String[] {
                        Data.DATA1
                    };
                    mCursor = mContext.getContentResolver().query(intentData, projections, null, null,
                            null);

                    if (mCursor != null && mCursor.moveToFirst()) {
                        account = mCursor.getString(0);
                        MyLog.v("Compose open contact account=" + account);
                        intent.putExtra("account_name", JIDUtils.getFullSmtpName(account));
                        intent.putExtra("from_phone_contacts", true);
                    }

                } catch (Exception e) {
                    MyLog.e(e);
                } finally {
                    // Closed in finally, so the cursor is released even when the query or read
                    // throws.
                    if (mCursor != null) {
                        mCursor.close();
                    }
                }
            }
        }

        mSearchKey = getIntent().getStringExtra("extra_search_key");
        mLocatedMsgData = (MessageData)getIntent().getSerializableExtra("extra_messagedata_located");
        buildMsgSelection();
        mAllOptionMenuItems = new String[] { //
        getString(R.string.compose_message_menu_check_name_card), //
                getString(R.string.compose_message_menu_edit), //
                getString(R.string.compose_message_menu_group_conversation), //
                getString(R.string.turn_to_ear_phone), //
                getString(R.string.turn_to_speaker), //
                getString(R.string.group_header)
        };

        // Without a stored account and password the launcher is opened instead. The return skips
        // all layout and listener setup below.
        if (!XiaoMiJID.hasXMAccountAndPassword(this)) {
            finish();
            startActivity(new Intent(this, ChannelLauncherActivity.class));
            return;
        } else {

          // Restores the path of a photo being captured when the activity is recreated.
          if (savedInstanceState !=null && savedInstanceState.containsKey("captured_image_path")){
            mCapturedImagePath=savedInstanceState.getString("captured_image_path");
           }

            setContentView(getLayoutView());
            sTransmitMessageId = 0;
            mIsBuddyDataDirty = false;
            mIsInBackground = false;
            initHandler();

            String buddyAccount = null;
            long buddyId = 0;
            // 如果是透传过来的， 用账号找好友信息
            if (intent.hasExtra("account_name")) {
                buddyAccount = intent.getStringExtra("account_name");
                BuddyEntry be = BuddyCache.getCachedBuddyEntryFromAccount(buddyAccount);
                if (be == null) {
                    // An unknown account always closes the page, but the toast appears only when
                    // the launch came from phone contacts.
                    if (intent.getBooleanExtra("from_phone_contacts", false)) {
                        ToastUtils.showToast(mContext, R.string.no_friend_tips);
                    }
                    finish();
                    return;
                } else {
                    buddyId = be.mBuddyId;
                }
            }

            //获取buddyentry信息；
            mBuddyEntry = BuddyCache.getBuddyEntryFromId(buddyId, this);
            if (mBuddyEntry == null) {
                MyLog.v("buddy id" + buddyId + "对应的buddy entry为空！");
                Toast.makeText(mContext, R.string.no_friend_tips, Toast.LENGTH_SHORT).show();
                finish();
            } else {
                VoipNotificationUtils.removeNotification(this, Integer.valueOf(mBuddyEntry.getMiId()));
                mBuddyType = mBuddyEntry.type;
                isBuddyEntryDetailRefreshed = false;

                // Input mode comes from friend info for type 1 (except XiaoIce accounts) and from
                // group info for type 8. Every other type uses mode 1.
                if (mBuddyType == 1 && !mBuddyEntry.isXiaoIceAccount()) {
                    mInputMode = mBuddyEntry.getFriendInfo().getInputMode();
                } else if (mBuddyType == 8) {
                    mInputMode = mBuddyEntry.getGroupInfo().getInputMode();
                } else {
                    mInputMode = 1;
                }

                initResourceRefs();

                // The locally cached VIP menu is shown first. A refresh is queued only when the
                // stored menu is at least TIME_TO_UPDATE old. mLastUpdateMenuTime records which
                // version is on screen, and refreshVipMenuData compares against it.
                if (mBuddyEntry.needUpdateVipMenu()){
                    setVipMenuData(VipMenuInfo.getLocalData(mBuddyEntry.accountName, this,mBuddyEntry.isXiaoIceAccount()));
                    if (System.currentTimeMillis() - mBuddyEntry.getVipInfo().lastUpdateMenuTime >= TIME_TO_UPDATE){
                        ChannelApplication.execute(new UpdateSubscribeInfoTask(this), 2);
                    }
                    mLastUpdateMenuTime = mBuddyEntry.getVipInfo().lastUpdateMenuTime;
                }

                if (!isTalkable()) {
                    mInputPanelView.setVisibility(View.GONE);
                } else {
                    mInputPanelView.setVisibility(View.VISIBLE);
                }

                // 群发
                if (mBuddyType == 20) {
                    mGroupSendHeaderView = getLayoutInflater().inflate(
                            R.layout.group_send_header, null);
                    TextView groupSendMem = (TextView) mGroupSendHeaderView
                            .findViewById(R.id.group_member);
                    SpannableStringBuilder buf = new SpannableStringBuilder();
                    SmileyParser parser = SmileyParser.getInstance();
                    if (!TextUtils.isEmpty(mBuddyEntry.getBindValue())) {

                        buf.append(parser.addSmileySpans(mContext, mBuddyEntry.getBindValue(),
                                groupSendMem.getTextSize()));
                    }
                    groupSendMem.setText(buf);
                    mMsgListView.addHeaderView(mGroupSendHeaderView);
                    mMsgListView.setDivider(null);
                    String groupAccountName = mBuddyEntry.accountName;
                    accountsForBatch = JIDUtils.getMiliaoIdsFromBatchAccount(groupAccountName);
                    if (null != accountsForBatch) {
                        sendBatchTotal = accountsForBatch.length;
                    }

                    Button choseBtn = (Button) mGroupSendHeaderView
                            .findViewById(R.id.group_chose_to_send);
                    choseBtn.setOnClickListener(new View.OnClickListener() {

                        public void onClick(View v) {
                            MiliaoStatistic.recordAction(ComposeMessageActivity.this, 2705);
                            Intent intent = new Intent(mContext, ChoseFestivalActivity.class);
                            startActivityForResult(intent, ChoseFestivalActivity.TOKEN);
                        }
                    });
                }

                initialize(savedInstanceState);

                // create message list view
                setComposeBackground();

                initPullDownRefresh();

                // On any remind change the list is only redrawn; no data is reloaded here.
                remindContentObserver = new ContentObserver(new Handler()) {
                    public void onChange(boolean selfChange) {

                        if (mMsgListAdapter != null) {
                            mMsgListAdapter.notifyDataSetChanged();
                        }
                    }

                };

                mContentOb3 = new DateSetChangeObserver(mHandler, ComposeMessageActivity.class.getName());
                mInputPanelView.getTextEditor().requestFocus();
                mOrientation = getResources().getConfiguration().orientation;
                // With notifyForDescendants set to true, changes to any URI under the attachment
                // download URI also reach mContentOb3.
                getContentResolver().registerContentObserver(AttachmentDownloadProvider.CONTENT_URI, true,
                        mContentOb3);

                // Drafts are looked up only for a positive buddy id.
                mPossiblyHasDraft = mBuddyEntry.mBuddyId > 0;
                if (mPossiblyHasDraft) {
                    loadDrafts();
                }

                // BuddyCache may call back off the UI thread, so all view work is posted to it.
                // Change code 4 closes the page at once. While in the background, the change is
                // only flagged, and onResume applies it.
                mBuddyDataChangeListener = new BuddyCache.BuddyDataChangeListener() {
                    public void onBuddyDataChanged(final int change, final HashSet<String> accounts) {
                        if (accounts.contains(mBuddyEntry.accountName)) {
                            runOnUiThread(new Runnable() {
                                public void run() {
                                    if (change == 4) {
                                        // 好友被删除后直接关闭这个页面
                                        finish();
                                        return;
                                    }
                                    if (!mIsInBackground) {
                                        refreshComposeMessageHeader();
                                        refreshVipMenuData();
                                        // 用这种响应比较快，没必要等到数据库刷新完
                                        if (mMsgListAdapter != null) {
                                            mMsgListAdapter.notifyDataSetChanged();
                                        }
                                    } else {
                                        mIsBuddyDataDirty = true;
                                    }
                                }
                            });

                        }
                    }
                };
                BuddyCache.addBuddyDataChangeListener(mBuddyDataChangeListener);

                mSendingStatusChangeListener = new SendingMsgCache.SendingStatusChangeListener() {

                    @Override
                    public void onSendingStatusChanged(int operationCode, String message) {
                        if (mMsgListAdapter != null) {
                            mMsgListAdapter.notifyDataSetChanged();
                        }
                    }
                };
                SendingMsgCache.addListener(mSendingStatusChangeListener);

                if (mBuddyEntry.accountName.equalsIgnoreCase("200@xiaomi.com")) {
                    mSinaWeibo = new SinaWeibo(this);
                    checkSinaToken();
                }

                // An id of 0 means nothing to forward. For MUC messages only positive ids are
                // forwarded.
                long transmitMsgId = intent.getLongExtra("transmit_message_id", 0);
                if (transmitMsgId != 0) {
                    MessageTransmitTask task = new MessageTransmitTask();
                    AsyncTaskUtils.exe(1, task, new Long[]{transmitMsgId});
                }
                long mucTransmitMsgId = intent.getLongExtra("transmit_muc_msg_id", 0);
                if (mucTransmitMsgId > 0) {
                    MucMsgTransmitTask task = new MucMsgTransmitTask();
                    AsyncTaskUtils.exe(2, task, new Long[]{mucTransmitMsgId});
                }
                addSixinTmpMsg(intent);

                if (mBuddyEntry.accountName.equalsIgnoreCase("999@xiaomi.com")) {
                    mMsgListView.setFastScrollEnabled(true);
                    new AsyncRefreshRecommendFriendBuddiesDetail().execute();
                } else {
                    mMsgListView.setFastScrollEnabled(false);
                }

                mAudioRecord = new ComposeMessageAudioRecord(ComposeMessageActivity.this, mHandler,
                        mBuddyEntry);

                setVolumeControlStream(AudioManager.STREAM_MUSIC);
                mOriginalOrientation = getRequestedOrientation();

                // A profile intent's data is a contact row, not shared content, so it is not
                // treated as a file share.
                if (!"vnd.android.cursor.item/vnd.com.xiaomi.channel.profile"
                        .equals(intent.getType())) {
                    shareFileToFriend(intent);
                }
                // 分享好友名片
                shareMucCardOnCreate();

                if (mBuddyEntry.isVipAccount()) {
                    String vipId = JIDUtils.getSmtpLocalPart(mBuddyEntry.accountName);
                    if (!TextUtils.isEmpty(vipId)) {
                        MiliaoStatistic.recordAction(mContext,
                                String.format("vip_compose_%s_%s", vipId,
                                        String.valueOf(4115)));
                    }
                }

                if (mBuddyType == 1) {
                    mTitleBar.setSubTitleVisibility(View.VISIBLE);
                    mTitleBar.setSubTitle("");
                }

                initGestureDetector();

                if (mBuddyType == 12) {
                    MiliaoStatistic.getInstance().recordAction("and_20150312");
                } else {
                    MiliaoStatistic.getInstance().recordAction("and_20150306");
                }

            }
        }
    }

    private void startUpdateSubscribeInfoRequest(){
        String vipId = JIDUtils.getSmtpLocalPart(mBuddyEntry.accountName);
        SubscribeManager.updateSubscribeInfo(this,mBuddyEntry.accountName, vipId);
    }

    /**
     * Reloads the menu only when the stored timestamp is newer than the one last shown, so
     * repeated buddy-change callbacks do not reload an unchanged menu.
     */
    private void refreshVipMenuData() {
        if (mBuddyEntry!=null){
            if (mBuddyEntry.needUpdateVipMenu()){
                if (mBuddyEntry.getVipInfo().lastUpdateMenuTime > mLastUpdateMenuTime){
                    CommonApplication.getGlobalHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            setVipMenuData(VipMenuInfo.getLocalData(mBuddyEntry.accountName, ComposeMessageActivity.this, mBuddyEntry.isXiaoIceAccount()));
                            mLastUpdateMenuTime = mBuddyEntry.getVipInfo().lastUpdateMenuTime;
                        }
                    });
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        resetTimer(mBuddyEntry.mBuddyId, this);
        XmppMessageProcessor.addAutoDownloadListeners(this);
        // This work runs 200 ms after resume, on the view's message queue.
        mAboveLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                // 耳机模式还是扬声器模式
                int playMode = (int)MLPreferenceUtils.getSettingInt(mContext, "play_mode", AudioManager.STREAM_MUSIC);
                if (playMode == AudioManager.MODE_NORMAL) {
                    mAboveLayout.findViewById(R.id.earing).setVisibility(View.VISIBLE);
                } else {
                    mAboveLayout.findViewById(R.id.earing).setVisibility(View.INVISIBLE);
                }
                // Customer-service threads that are not the recommend account are marked read
                // locally and removed from the unread list. All other threads send a read report
                // instead.
                if (MiliaoCustomerService.isMiliaoCustomerService(mBuddyEntry.accountName)
                        && !MiliaoCustomerService.isRecommend(mBuddyEntry.accountName)) {
                    ChannelApplication.execute(new Runnable() {

                        public void run() {
                            WifiMessage.Threads.markThreadAsRead(mBuddyEntry.accountName,
                                    mBuddyEntry.type == 8, mContext);
                            WifiMessage.Threads.updateThreadUnreadCount(mBuddyEntry.accountName, mContext);
                            // 在未读列表中删掉它
                            ConversationFragment.onThreadRead(mBuddyEntry.accountName);
                        }
                    }, 1);
                } else {
                    ChannelApplication.execute(new SendReadReportTask(mBuddyEntry),
                            1);
                }

                // Group (8), batch (20), customer-service and type 12 conversations never poll
                // online status. Of these, only groups get the voice call button.
                if (mBuddyType == 8
                        || mBuddyType == 20
                        || MiliaoCustomerService.isMiliaoCustomerService(mBuddyEntry.accountName)
                        || mBuddyType == 12) {
                    if (mBuddyType == 8) {
                        setVoiceCallButton();
                    }
                } else {
                    // Any earlier polling timer is cancelled first, so repeated resumes do not
                    // stack timers.
                    if (mTimer != null) {
                        mTimer.cancel();
                    }
                    mTimer = new Timer(false);

                    // 每两分钟查询一次对方在线状态
                    mTimer.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            UserInfoQuery.getInstance().addNewOnlineQueryTask(mBuddyEntry.accountName, new UserInfoQuery.UserInfoQueryResult() {
                                @Override
                                public void onUserInfoQueryResult(String id, UserInfoQuery.OnlineStatus result) {
                                    // The result arrives off the UI thread. The fields are set
                                    // there, and only the view update is posted to the UI thread.
                                    // mRemotePublicIp is null when no status came back.
                                    mOnlineStatus = result;
                                    mRemotePublicIp = (mOnlineStatus != null) ? mOnlineStatus.publicIP : null;
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            setBuddyStatusView(false);
                                        }
                                    });
                                }
                            });
                        }
                    }, 0, 2 * 60 * 1000);
                }
            }
        }, 200);
        mActiveChattingBuddyId = mBuddyEntry.mBuddyId;
        IntentFilter intentFilter = new IntentFilter("com.xiaomi.channel.NEW_AUDIO");
        registerReceiver(mNewAudioReceiver, intentFilter);
        mIsInBackground = false;
        // Applies buddy changes that arrived while the page was in the background.
        if (mIsBuddyDataDirty) {
            refreshComposeMessageHeader();
            refreshVipMenuData();
        }
        setComposeMessageActivityForeground(true);
        ChannelApplication.clearUnreadMsgCount();
        MyLog.pe(PerfTestData.getPECode("LogTag_PerfCase_ConversationPage_LoadMessage_Local"));
    }

    private void shareMucCardOnCreate() {
        final String cardToShareAccount = getIntent().getStringExtra("muc_card_account_to_share");
        // A card is sent only when the intent names a non-empty account to share.
        if (!TextUtils.isEmpty(cardToShareAccount)) {
            sendMucCard(this, cardToShareAccount, mBuddyEntry);
        }
    }


    /**
     * Called when activity go to background/home screen or hung up. Such as来电.
     */
    @Override
    protected void onUserLeaveHint() {
        super.onUserLeaveHint();

    }


    /**
     * Forwards one message; only the first id passed in is used.
     */
    private class MessageTransmitTask extends AsyncTask<Long, Void, Void> {
        @Override
        protected Void doInBackground(Long... id) {
            long transmitMessageId = id[0];
            transmitMessageIfNeed(transmitMessageId);
            return null;
        }

    }
}
