package com.xiaomi.channel.ui;

import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.SystemClock;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.format.DateUtils;
import android.view.View;
import android.view.ViewStub;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.xiaomi.channel.ChannelApplication;
import com.xiaomi.channel.R;
import com.xiaomi.channel.caches.BuddyCache;
import com.xiaomi.channel.caches.SendingMsgCache;
import com.xiaomi.channel.common.account.XiaoMiJID;
import com.base.app.GlobalData;
import com.xiaomi.channel.common.dialog.MLAlertDialog;
import com.xiaomi.channel.common.network.InformUtils;
import com.xiaomi.channel.common.network.UserInfoQuery;
import com.xiaomi.channel.common.utils.AsyncTaskUtils;
import com.xiaomi.channel.common.utils.JIDUtils;
import com.xiaomi.channel.common.utils.MiliaoCustomerService;
import com.base.log.MyLog;
import com.xiaomi.channel.data.BuddyEntry;
import com.xiaomi.channel.data.BuddyEntryDetail;
import com.xiaomi.channel.data.MessageData;
import com.xiaomi.channel.namecard.utils.UserProfileTaskUtils;
import com.xiaomi.channel.providers.WifiMessage;
import com.xiaomi.channel.ui.base.AnimMovie;
import com.xiaomi.channel.ui.base.FloatInputDialog;
import com.xiaomi.channel.ui.basev6.MLPopupMenu;
import com.xiaomi.channel.ui.fragments.ConversationFragment;
import com.xiaomi.channel.util.AttachmentUtil;
import com.xiaomi.channel.util.DeleteMessageTask;
import com.xiaomi.channel.util.MLNotificationUtils;
import com.xiaomi.channel.util.MiliaoStatistic;
import com.xiaomi.channel.util.SendReadReportTask;
import com.xiaomi.channel.util.SinaWeibo;
import java.util.Timer;

@TargetApi(16)
public class ComposeMessageActivity extends BaseComposeActivity {

    private static final String ORDER_BY_SENT_TIME_DESC = "sent_time DESC ";
    /**
     * CAST makes server_seq compare as a number, so "10" sorts above "9" instead of below it.
     */
    private static final String ORDER_BY_SEQ_AND_SENT_TIME_DESC = "CAST(server_seq AS LONG) DESC , sent_time DESC ";

    private final static int MESSAGE_SHOW_TOAST = 7;

    private String compressFile;
    private static long sTransmitMessageId;
    public static final String EXTRA_MESSAGEDATA_LOCATED = "extra_messagedata_located";
    private MessageData mLocatedMsgData;
    public static final String KEY_EXTRA_IS_SECRET_MODE = "extra_is_secret_mode";
    public MessageListAdapter mMsgListAdapter;

    private LinearLayout mDeleteEditPanel;

    private RelativeLayout mBatchEditTitlePanel;

    private MessageItem mLongClickedMsgItem;

    private AnimMovie mAnimMovie;

    // batch delete
    // /////////////////////////////////////////////
    private TextView mMsgBatchDeleteBtn;
    private TextView mBatchDeleteSelectAllBtn;

    /**
     * Static, so the flag is shared by every instance of this activity.
     */
    private static boolean sComposeForeground = false;
    private static long mLastSendMegTime = 0;
    private static boolean isRemind = false;
    private static String lastReceiver = "";
    private int CONTEXT_MENU_ORDER = 0;
    private static final int CONTEXT_MENU_ID_COPY_MESSAGE_BODY = 0;

    private static final int CONTEXT_MENU_ID_DELETE_MESSAGE_BODY = 2;

    private static final int CONTEXT_MENU_ID_SAVE = 8;

    private static final int CONTEXT_MENU_MESSAGE_DETAIL = 9;

    private static final int CONTEXT_MENU_ID_TO_REPORT = 11;

    private static final int CONTEXT_MENU_ID_TRANSMIT = 12;

    private static final int MAX_COUNT_PER_PAGE = 10;
    /**
     * Idle limit of 10,000 ms, i.e. 10 s.
     */
    private static final long MAX_IDLE_TIME = 10000L;
    private static long sTimer;

    private Cursor mCursor = null;

    private long mLatestDateTimeComposingSent = 0;

    private boolean mPossiblyHasDraft = false;

    private static final boolean TRACE = false;

    private SinaWeibo mSinaWeibo;

    private AsyncTask<Void, Void, Boolean> mCheckSinaAsyncTask;

    public static boolean getComposeMessageActivityForeground() {
        return sComposeForeground;
    }

    public static void setComposeMessageActivityForeground(boolean composeMessageActivityForeground) {
        ComposeMessageActivity.sComposeForeground = composeMessageActivityForeground;
    }

    /**
     * Restarts the idle clock and clears this account's notification. The account id is narrowed
     * to int for the notification id.
     */
    private static void resetTimer(long accountId, Context context) {
        sTimer = SystemClock.elapsedRealtime();
        MLNotificationUtils.dismissNotification((int) accountId, context);
    }

    /**
     * Only counts while a chat buddy is active (id > 0). It is true once more than MAX_IDLE_TIME
     * (10 s) has passed since resetTimer. elapsedRealtime is monotonic, so wall-clock changes do
     * not affect it.
     */
    public static boolean isExceedMaxIdleTime() {
        if (mActiveChattingBuddyId > 0) {
            return (SystemClock.elapsedRealtime() - sTimer) > MAX_IDLE_TIME;
        } else {
            return false;
        }
    }

    // 群发信息使用
    private int sendBatchTotal = 0;

    public int getSendBatchTotal() {
        return sendBatchTotal;
    }

    public void setSendBatchTotal(int sendGroupSmsTotal) {
        this.sendBatchTotal = sendGroupSmsTotal;
    }

    private BuddyEntryDetail mBuddyEntryDetail;

    private boolean isBuddyEntryDetailRefreshed = false;

    public void setOriginalRequestOrientation() {
        setRequestedOrientation(mOriginalOrientation);
    }

    /**
     * Showing needs both no batch delete mode and a talkable chat. Hiding is unconditional.
     */
    public void showActionPanel(boolean display) {
        if (display) {
            if (mMsgListAdapter == null || !mMsgListAdapter.isBatchDeleteMode()) {
                if (isTalkable()) {
                    mInputPanelView.setVisibility(View.VISIBLE);
                }
            }

        } else {
            mInputPanelView.setVisibility(View.GONE);
        }
    }

    private MLPopupMenu.OnItemClickListener mMenuItemClickListener = new MLPopupMenu.OnItemClickListener() {

        @Override
        public void onItemClick(int index, Object obj) {
            // Cleared before any early return, so a failed parse or a bad position still ends the
            // long-click state.
            mIsPerformItemLongClick = false;
            int position = 0;
            try {
                // The menu tag must be the position as a decimal string. Any other value is logged
                // and the click is dropped.
                position = Integer.valueOf(obj.toString());
            } catch (NumberFormatException e) {
                MyLog.e(e);
                return;
            }
            if (position > mCursor.getCount() || position < 0) {
                return;
            }
            // The list position counts from the opposite end of the cursor, so row = count -
            // position. With 20 rows, position 1 is row 19 and position 20 is row 0. Position 0
            // maps to row 20, which is past the end, so the move fails and the click is ignored.
            if (!mCursor.moveToPosition(mCursor.getCount() - position)) {
                return;
            }
            switch (index) {
                case CONTEXT_MENU_ID_TRANSMIT: {
                    onClickTransmit(mLongClickedMsgItem);

                    break;
                }
                case CONTEXT_MENU_ID_COPY_MESSAGE_BODY: {
                    String msgBody = mCursor.getString(0);

                    // A body equal to this marker is replaced by getMessageBodyForPlaceHolder
                    // before copying. An empty result copies nothing.
                    if ("?&*__@@@com.xm.wm@@@__*&?".equals(msgBody)) {
                        msgBody = getMessageBodyForPlaceHolder(mContext, mBuddyEntry);
                    }
                    if (!TextUtils.isEmpty(msgBody)) {
                        copyToClipboard(msgBody);
                    }
                    break;
                }
                case CONTEXT_MENU_ID_DELETE_MESSAGE_BODY: {

                    // These values are read into finals now because the dialog callback runs
                    // later, when the shared cursor may point at another row.
                    final long id = mCursor
                            .getLong(mCursor.getColumnIndexOrThrow("_id"));
                    final long extId = mCursor.getLong(11);
                    // Type 8 entries are addressed by their full group account name; all others
                    // use the plain account name.
                    final String to = (mBuddyEntry.type == 8) ? JIDUtils
                            .getFullGroupAccountName(mBuddyEntry.accountName)
                            : mBuddyEntry.accountName;
                    final String seq = mCursor.getString(12);
                    String _smsId = mCursor.getString(13);
                    // When column 13 is empty, the row's _id, as text, stands in for the sms id.
                    if (TextUtils.isEmpty(_smsId)) {
                        _smsId = String.valueOf(id);
                    }

                    final String smsId = _smsId;

                    final int msgType = mCursor.getInt(9);
                    MLAlertDialog.Builder builder = new MLAlertDialog.Builder(mContext);
                    builder.setMessage(R.string.delete_sms_msg_alert);
                    builder.setPositiveButton(R.string.ok_button, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            DeleteMessageTask delTask = new DeleteMessageTask(ComposeMessageActivity.this,
                                    to, seq, id, smsId, mBuddyEntry.mBuddyId, mBuddyEntry.type, extId,
                                    msgType);
                            AsyncTaskUtils.exe(1, delTask, new Void[0]);
                        }
                    });
                    builder.setNegativeButton(R.string.cancel, null);
                    builder.show();
                    break;
                }
                case CONTEXT_MENU_MESSAGE_DETAIL: {
                    final long date;
                    long serverTime = mCursor.getLong(6);
                    // Long.MAX_VALUE in column 6 means no server time, so the time shown falls
                    // back to column 4.
                    if (serverTime == Long.MAX_VALUE) {
                        date = mCursor.getLong(4);
                    } else {
                        date = mCursor.getLong(6);
                    }
                    MLAlertDialog.Builder orderResultDlgBuilder = new MLAlertDialog.Builder(
                            ComposeMessageActivity.this);
                    orderResultDlgBuilder.setTitle(R.string.message_detail);
                    StringBuilder infoString = new StringBuilder();
                    String sender = "";
                    boolean isConversationFromMe = (mCursor.getInt(1) == 1) ? true
                            : false;
                    // When column 1 equals 1, the sender shown is the buddy, or for a group the
                    // member whose id is in column 5. Otherwise it is the local account.
                    if (isConversationFromMe) {
                        if (mBuddyEntry.isGroup()) {
                            int userId = mCursor.getInt(5);
                            BuddyEntry buddyEntry = BuddyCache.getBuddyEntryFromId(userId, mContext);
                            sender = JIDUtils.getSmtpLocalPart(buddyEntry.accountName);
                        } else {
                            sender = JIDUtils.getSmtpLocalPart(mBuddyEntry.accountName);
                        }
                    } else {
                        sender = JIDUtils.getSmtpLocalPart(XiaoMiJID.tryGetSmtpName(mContext));
                    }
                    infoString
                            .append(getString(R.string.sender_template, sender))
                            .append("\n")
                            .append(getString(
                                    R.string.time_template,
                                    DateUtils.formatDateTime(mContext, date,
                                            DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_YEAR
                                                    | DateUtils.FORMAT_SHOW_DATE)));
                    orderResultDlgBuilder.setMessage(infoString);
                    orderResultDlgBuilder.setPositiveButton(R.string.ok_button, null);
                    orderResultDlgBuilder.show();
                    break;
                }
                case CONTEXT_MENU_ID_SAVE: {
                    final long msgId = mCursor.getLong(8);
                    MessageItem messageItem = mMsgListAdapter.getCachedMessageItem(msgId, mCursor);
                    AttachmentUtil.saveMultimedia(messageItem.getAttachment().localPath,
                            messageItem.getAttachment().filename, messageItem.getAttachment().mimeType);
                    break;
                }
                case CONTEXT_MENU_ID_TO_REPORT: {
                    MiliaoStatistic.recordAction(GlobalData.app(), 11163);
                    String uuid;
                    // Same column 1 rule as the detail dialog: 1 reports the buddy's id, anything
                    // else the local account's.
                    if (mCursor.getInt(1) == 1) {
                        uuid = JIDUtils.getSmtpLocalPart(mBuddyEntry.accountName);
                    } else {
                        uuid = JIDUtils.getSmtpLocalPart(XiaoMiJID.tryGetSmtpName(mContext));
                    }
                    InformUtils.InformData informData = new InformUtils.InformData();
                    informData.checkType = 31;
                    informData.sourceId = uuid;
                    informData.defendantId = uuid;
                    informData.defendantName = mBuddyEntry.displayName;
                    informData.metadata = getLastSixMsg(position, 6);

                    InformUtils.doInform(ComposeMessageActivity.this, informData, true, getString(R.string.inform_move_blacklist), new InformUtils.OnInformListener() {
                        @Override
                        public void onInform() {
                            MiliaoStatistic.recordAction(GlobalData.app(), 11162);
                            String myuuid = XiaoMiJID.getInstance(mContext).getUUID();
                            // Blocking always targets the buddy's account, whichever id was
                            // reported above.
                            UserProfileTaskUtils.exeBlockUserTask(ComposeMessageActivity.this, JIDUtils.getSmtpLocalPart(mBuddyEntry.accountName), myuuid);
                        }
                    });
                    break;
                }
                default: {
                    break;
                }
            }

        }
    };

    public void showMsgListView(boolean display) {
        if (display) {
            mMsgListView.setVisibility(View.VISIBLE);

        } else {
            // INVISIBLE keeps the list's layout space, unlike GONE.
            mMsgListView.setVisibility(View.INVISIBLE);
        }

    }

    public void setVoiceCallImageViewSource() {
        // Types 1, 12 and 8, and type 114 unless it is the recommend account, get the card icon. A
        // type 114 recommend account falls through to the next-but-one branch.
        if (1 == mBuddyType || 12 == mBuddyType ||
                (114 == mBuddyType && !MiliaoCustomerService.isRecommend(mBuddyEntry.accountName))) {
            mTitleBar.setRightFirstImageVisibility(View.VISIBLE);
            mTitleBar.setRightFirstImage(R.drawable.all_icon_compose_card);
        } else if (mBuddyType == 8) {
            mTitleBar.setRightFirstImageVisibility(View.VISIBLE);
            mTitleBar.setRightFirstImage(R.drawable.all_icon_compose_card);
        } else if (MiliaoCustomerService.isRecommend(mBuddyEntry.accountName)) {
            // the recommend account opens its settings from the title bar
            mTitleBar.setRightFirstImageVisibility(View.VISIBLE);
            mTitleBar.setRightFirstImageOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MiliaoStatistic.recordAction(mContext, 4010);
                    startActivity(new Intent(ComposeMessageActivity.this, RecommendSettingActivity.class));
                }
            });
            mTitleBar.setRightFirstImage(R.drawable.all_icon_compose_card);
        } else {
            mTitleBar.setRightFirstImageVisibility(View.GONE);
        }
    }

    private void refreshVoIPIcons() {
        if (this.mAudioTalkEntranceItem != null) {
            if (this.mBuddyType == 8) {
                this.mAudioTalkEntranceItem.iconResId = R.drawable.chat_bottom_add_voip_audio_btn_bg;
                this.mAudioTalkEntranceItem.title = mContext.getString(R.string.group_voip_audio_entry);
            } else {
                this.mAudioTalkEntranceItem.iconResId = R.drawable.chat_bottom_add_voip_audio_btn_bg;
                this.mAudioTalkEntranceItem.title = mContext.getString(R.string.chat_bottom_add_voip_btn);
            }
        }

        if (this.mVideoTalkEntranceItem != null) {
            if (this.mBuddyType == 8) {
                this.mVideoTalkEntranceItem.iconResId = R.drawable.chat_bottom_add_voip_audio_btn_bg;
                this.mVideoTalkEntranceItem.title = mContext.getString(R.string.group_voip_audio_entry);
            } else {
                this.mVideoTalkEntranceItem.iconResId = R.drawable.chat_bottom_add_voip_audio_btn_bg;
                this.mVideoTalkEntranceItem.title = mContext.getString(R.string.chat_bottom_add_voip_btn);
            }
        }

        // Refreshed last so the picker shows the titles and icons set above.
        if (mTalkPickerBox != null) {
            mTalkPickerBox.refresh();
        }
    }

    // inflates the batch edit title bar on first use
    private RelativeLayout getBatchEditTitlePanel() {
        // The stub is inflated once and the panel is cached. The click listeners below are
        // attached only on that first call.
        if (mBatchEditTitlePanel == null) {
            ViewStub stub = (ViewStub) mRootView.findViewById(R.id.compose_edit_title_viewstub);
            if (stub != null) {
                mBatchEditTitlePanel = (RelativeLayout) stub.inflate();
            }
            View cancelBtn = mBatchEditTitlePanel.findViewById(R.id.compose_edit_title_cancel_btn);
            mBatchDeleteSelectAllBtn = (TextView) mBatchEditTitlePanel.findViewById(R.id.compose_edit_title_select_all);
            mBatchDeleteSelectAllBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Toggles: with everything selected, clears the selection. Otherwise selects
                    // all. Either way the buttons are then refreshed to match.
                    if (mMsgListAdapter.isAllMsgItemSelected()) {
                        mMsgListAdapter.clearDeleteMsgIDSet();
                    } else {
                        mMsgListAdapter.selectAll();
                    }
                    refreshBatchDeleteControlBtns();
                }
            });
            cancelBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The selection is cleared before leaving batch mode, so no stale ids carry
                    // into the next batch edit.
                    mMsgListAdapter.clearDeleteMsgIDSet();
                    setBatchDeleteMode(false);
                    refreshBatchDeleteControlBtns();
                }
            });
        }
        return mBatchEditTitlePanel;
    }

    /**
     * 最大可以显示的消息数
     */
    private int mCurMaxShowCount = MAX_COUNT_PER_PAGE;

    private long mLastMsgID = 0;

    private String VIP_MESSAGE_SELECTION;

    private String MESSAGE_SELECTION;

    private String GROUP_MESSAGE_SELECTION;

    private final static String ANNOTATION_KEY = "at_content";

    private final MessageListAdapter.OnDataSetChangedListener mDataSetChangedListener = new MessageListAdapter.OnDataSetChangedListener() {

        @Override
        public void onContentChanged(MessageListAdapter adapter) {
            startMsgListQuery();

            // update flag
            if (mMsgListAdapter.getCursor().getCount() >= mCurMaxShowCount) {
                mMsgListAdapter.setHasMore(true);
            } else {
                mMsgListAdapter.setHasMore(false);

            }
            // Read state is handled only while a chat buddy is active. Customer service threads
            // are marked read locally instead of sending a read report.
            if (0 != mActiveChattingBuddyId) {
                if (!MiliaoCustomerService.isMiliaoCustomerService(mBuddyEntry.accountName)) {
                    ChannelApplication.execute(new SendReadReportTask(mBuddyEntry), 1);
                } else {
                    ChannelApplication.execute(new Runnable() {

                        @Override
                        public void run() {
                            // Marks the thread read, recomputes its unread count, then tells the
                            // conversation list. This runs off the UI thread.
                            WifiMessage.Threads.markThreadAsRead(mBuddyEntry.accountName,
                                    mBuddyEntry.type == 8, mContext);
                            WifiMessage.Threads.updateThreadUnreadCount(mBuddyEntry.accountName, mContext);

                            ConversationFragment.onThreadRead(mBuddyEntry.accountName);
                        }
                    }, 1);
                }
            }
        }

        @Override
        public void onDataSetChanged(MessageListAdapter adapter) {
        }
    };

    private final MessageListAdapter.OnDeleteMsgItemChangedListener mDeleteMsgChangedListener = new MessageListAdapter.OnDeleteMsgItemChangedListener() {

        @Override
        public void onDeleteMsgItemChanged(MessageListAdapter messageListAdapter) {
            refreshBatchDeleteControlBtns();
        }

    };

    private long mLastUpdateMenuTime;

    private long mLastResumeTime;

    private UserInfoQuery.OnlineStatus mOnlineStatus;

    private BuddyCache.BuddyDataChangeListener mBuddyDataChangeListener;

    private boolean mIsBuddyDataDirty;

    private boolean mIsInBackground;

    private SendingMsgCache.SendingStatusChangeListener mSendingStatusChangeListener;

    private Timer mTimer;

    private final static int MESSAGE_CODE_INIT_MSG_CURSOR = 8;

    private String[] mAllOptionMenuItems;

    /**
     * 40,000 ms, i.e. 40 s.
     */
    private final long COMPOSING_INTERVAL = 40000;

    private BroadcastReceiver mComposingReceiver;

    private String mRemotePublicIp;

    private View mGroupSendHeaderView;

    private FloatInputDialog mInputJoinReason;

    private TextWatcher mInputTextWatcher;
    private final static int MESSAGE_CODE_UPDATE_CURSOR = 6;

    private String[] accountsForBatch = null;

    private boolean mIsDialogShowing = false;

    private boolean mIsFirstQuery = true;

    private BuddyEntry mPKBuddyEntry;

    /**
     * 24 * 60 * 60 * 1000 = 86,400,000 ms, one day.
     */
    private long TIME_TO_UPDATE = 24 * 60 * 60 * 1000;

    private final int MESSAGE_CODE_HIDE_TYPING = 1;

    private boolean mIsPerformItemLongClick = false;

    /**
     * -1 means no cursor count has been recorded yet.
     */
    private int mCurrentCursorCount = -1;

    private boolean mIsPullOlding = false;
}
