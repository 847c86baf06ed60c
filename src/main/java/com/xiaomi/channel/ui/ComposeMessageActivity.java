/*
 * Runs the chat screen for one buddy, a group (type 8) or a batch-send entry (type 20). It loads
 * the history from MessageDatabase in a newest-first window that grows as the user pulls down,
 * shows it through MessageListAdapter, and sends text, media, cards, locations and forwarded
 * messages through SmsUtils and MLServiceClient. onCreate resolves the buddy from the intent,
 * builds the query selections and starts the first query on a worker thread; results come back to
 * mHandler, which swaps mCursor and builds or updates the adapter. Static fields shared by all
 * instances hold the pending forward id, the foreground and idle state, and the last send time,
 * which is used to reject a send less than 500 ms after the previous one to the same receiver.
 * onResume and onPause pair up receivers, listeners, the online status timer and the active-chat
 * id, while onDestroy saves or clears the draft and releases cursors, observers and listeners.
 */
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

import android.database.sqlite.SQLiteException;
import android.net.Uri;
import android.os.Build;
import android.text.SpannableStringBuilder;
import android.util.Pair;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.Toast;
import com.xiaomi.channel.common.data.MessageType;
import com.evteria.live.common.smiley.parser.SmileyParser;
import com.xiaomi.channel.common.smiley.types.Animemoji;
import com.xiaomi.channel.dao.CardDao;
import com.xiaomi.channel.data.DraftMessage;
import com.xiaomi.channel.data.SubscribeExtensionData;
import com.xiaomi.channel.pojo.Card;
import com.xiaomi.channel.providers.MessageDatabase;
import com.xiaomi.channel.utils.MLCommonUtils;
import com.xiaomi.channel.util.SmsUtils;
import com.xiaomi.channel.utils.TextViewAlphaUtils;
import com.xiaomi.channel.webservice.AttachmentManager;
import com.xiaomi.channel.webservice.MLBuddyDownloader;
import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import com.xiaomi.channel.namecard.UserProfileFactory;
import com.xiaomi.channel.sns.AuthCompleteListener;
import com.xiaomi.channel.sns.SinaAccount;
import com.xiaomi.channel.sns.SinaAuthorize;
import com.xiaomi.channel.account.sns.Sns;
import com.xiaomi.channel.ui.voip.controller.MakeCallController;
import com.xiaomi.channel.util.Constants;
import java.util.HashMap;
import org.json.JSONException;
import org.json.JSONObject;
import android.content.IntentFilter;
import android.database.ContentObserver;
import android.media.AudioManager;
import android.provider.ContactsContract.Data;
import android.widget.Button;
import com.xiaomi.channel.common.CommonApplication;
import com.xiaomi.channel.commonutils.misc.SerializedAsyncTaskProcessor;
import com.xiaomi.channel.data.PerfTestData;
import com.xiaomi.channel.data.VipMenuInfo;
import com.xiaomi.channel.utils.AttachmentDownloadProvider;
import com.xiaomi.channel.service.ReceiveHandler.XmppMessageProcessor;
import com.xiaomi.channel.voip.utils.VoipNotificationUtils;
import com.base.preference.MLPreferenceUtils;
import com.xiaomi.channel.utils.ToastUtils;
import com.xiaomi.channel.webservice.SubscribeManager;
import java.lang.ref.WeakReference;
import java.util.HashSet;
import java.util.TimerTask;
import android.text.Editable;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import com.xiaomi.channel.audio.AudioTalkMediaPlayer;
import com.xiaomi.channel.client.MLServiceClient;
import com.xiaomi.channel.common.ui.listview.PullDownRefreshListView;
import com.xiaomi.channel.common.utils.AstrologyUtils;
import com.xiaomi.channel.data.MucInfo;
import com.xiaomi.channel.namecard.NewVipProfileActivity;
import com.xiaomi.channel.namecard.UserProfileHeader;
import com.xiaomi.channel.util.UserGuideDialogUtils;
import com.xiaomi.channel.chat.xmppmessages.xmppprocesor.VipXMPPProcessor;
import com.xiaomi.channel.chat.xmppmessages.ComposingMessage;
import android.widget.AbsListView;
import com.xiaomi.channel.chat.ChatIQProcessor;
import com.xiaomi.channel.data.Attachment;
import com.xiaomi.channel.data.VipInfo;
import com.xiaomi.channel.manager.IQTimeOutStateManager;
import com.xiaomi.channel.service.receiver.XMPushBroadcastReceiver;
import java.util.ArrayList;
import java.util.List;
import com.xiaomi.channel.common.network.InformMessageItem;
import com.xiaomi.channel.commonutils.network.Network;
import com.xiaomi.channel.offlinefile.Ks3FileUploader;
import com.xiaomi.channel.offlinefile.SendOfflineFileMessageTask;
import com.xiaomi.channel.tongUi.service.ResendMessageService;
import com.xiaomi.channel.ui.basev6.WallPublisherActivity;
import com.xiaomi.channel.voip.utils.VoipSDKkit;
import com.xiaomi.channel.xmppmessages.MessageDecor;
import java.util.Collections;
import com.xiaomi.channel.common.network.AttachmentUtils;
import com.xiaomi.channel.common.utils.CommonUtils;
import com.base.utils.string.XMStringUtils;
import java.io.IOException;
import java.net.MalformedURLException;
import android.os.Environment;
import com.xiaomi.channel.client.ServiceClientFactory;
import com.xiaomi.channel.common.network.XMConstants;
import com.base.utils.channel.MLBuildSettings;
import com.xiaomi.channel.service.receiver.PushServiceTest;
import com.xiaomi.channel.util.DebugLogUtils;
import com.base.utils.channel.ReleaseChannelUtils;
import com.xiaomi.network.HostManager;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;
import android.text.Annotation;
import android.text.SpannableString;
import android.text.Spanned;
import android.view.LayoutInflater;
import com.xiaomi.channel.ui.WidgetDrawableSpan;
import com.xiaomi.channel.data.RecommendAssistantExtensionData;
import com.xiaomi.channel.ui.muc.MucRequestJoinActivity;
import com.xiaomi.channel.util.AddCustomerService;
import com.xiaomi.channel.util.MucUtils;
import com.xiaomi.channel.webservice.MucManager;
import java.util.Arrays;
import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import android.database.SQLException;
import com.xiaomi.channel.data.FriendInfo;
import com.xiaomi.channel.data.GroupInfo;
import com.xiaomi.channel.data.MucMessage;
import com.xiaomi.channel.util.DDXCDownloadThread;
import com.xiaomi.channel.ui.muc.MucComposeMessageActivity;

/**
 * 与某个好友的对话页面。显示历史纪录等。
 */
@TargetApi(16)
public class ComposeMessageActivity extends BaseComposeActivity {

    /**
     * Sort orders for message queries. The first is newest first by send time; the second casts
     * server_seq so the server sequence sorts as a number, with send time as the tie-breaker. The
     * queries below spell the same strings out as literals.
     */
    private static final String ORDER_BY_SENT_TIME_DESC = "sent_time DESC ";
    private static final String ORDER_BY_SEQ_AND_SENT_TIME_DESC = "CAST(server_seq AS LONG) DESC , sent_time DESC ";

    /**
     * Handler code for a toast whose text arrives in msg.obj. initHandler switches on the literal
     * 7, so the two values must stay equal.
     */
    private final static int MESSAGE_SHOW_TOAST = 7;

    /**
     * Path of a compressed image copy returned by the picture preview. It is passed to rich-text
     * sends, trySendMessage resets it to an empty string after every call, and the batch image
     * path sets it to null first.
     */
    private String compressFile;
    /**
     * 保存需要转发的message Id 等待选择账户完成后，进行转发
     */
    private static long sTransmitMessageId;
    /**
     * Intent extra holding a MessageData to jump to. onCreate and onNewIntent read it into
     * mLocatedMsgData, and the first query then starts its window at that message instead of using
     * the page limit.
     */
    public static final String EXTRA_MESSAGEDATA_LOCATED = "extra_messagedata_located";
    /**
     * Only consulted while mIsFirstQuery is true; once initMessageList has positioned the list,
     * the locate filter no longer applies to later queries.
     */
    private MessageData mLocatedMsgData;
    public static final String KEY_EXTRA_IS_SECRET_MODE = "extra_is_secret_mode";
    /**
     * Created by initMessageList from the first cursor. onNewIntent sets it back to null so the
     * next query builds a fresh adapter for the new buddy instead of updating the old one.
     */
    public MessageListAdapter mMsgListAdapter;

    /**
     * Footer holding the batch delete button. getDeleteEditPanel inflates it from a ViewStub on
     * first use and wires its click handler once.
     */
    private LinearLayout mDeleteEditPanel;

    /**
     * Title bar shown during batch delete, with the select-all toggle and a cancel button.
     * getBatchEditTitlePanel inflates it lazily.
     */
    private RelativeLayout mBatchEditTitlePanel;

    /**
     * Message under the last long press. The forward entry of the popup reads it, because the
     * popup only hands back the list position, not the item.
     */
    private MessageItem mLongClickedMsgItem;

    private AnimMovie mAnimMovie;

    // batch delete
    // /////////////////////////////////////////////
    private TextView mMsgBatchDeleteBtn;
    /**
     * Its label flips between select all and cancel select all in refreshBatchDeleteControlBtns,
     * depending on whether the adapter reports every item selected.
     */
    private TextView mBatchDeleteSelectAllBtn;

    /**
     * Static so other components can ask whether a chat screen is in front. onResume sets it and
     * onPause clears it.
     */
    private static boolean sComposeForeground = false;
    /**
     * Time of the previous send attempt, shared by every send path through checkSendMsgToFast. It
     * is static, so the limit also spans sends made by other instances and by the static helpers.
     */
    private static long mLastSendMegTime = 0;
    /**
     * Set once the too-fast toast has been shown, so a burst of rapid sends shows a single toast.
     * A gap of more than 500 ms clears it again.
     */
    private static boolean isRemind = false;
    /**
     * Receiver of the previous send attempt; checkSendMsgToFast only blocks a send when the new
     * receiver matches the end of this string.
     */
    private static String lastReceiver = "";
    private int CONTEXT_MENU_ORDER = 0;
    /**
     * Popup menu ids. showLongClickDialog adds entries with these values (partly as literals: 8
     * save, 9 detail, 11 report, 12 forward) and mMenuItemClickListener switches on them, so both
     * sides must use the same numbers.
     */
    private static final int CONTEXT_MENU_ID_COPY_MESSAGE_BODY = 0;

    private static final int CONTEXT_MENU_ID_DELETE_MESSAGE_BODY = 2;

    private static final int CONTEXT_MENU_ID_SAVE = 8;

    private static final int CONTEXT_MENU_MESSAGE_DETAIL = 9;

    private static final int CONTEXT_MENU_ID_TO_REPORT = 11;

    private static final int CONTEXT_MENU_ID_TRANSMIT = 12;

    /**
     * Initial size of the query window. Each load of older messages adds 10 more in the handler,
     * and a located first query replaces it with the number of rows found.
     */
    private static final int MAX_COUNT_PER_PAGE = 10;
    /**
     * Ten seconds without touch or key input count as idle in isExceedMaxIdleTime.
     */
    private static final long MAX_IDLE_TIME = 10000L;
    /**
     * elapsedRealtime of the last user input or resume, written by resetTimer and compared in
     * isExceedMaxIdleTime.
     */
    private static long sTimer;

    /**
     * Cursor behind the list, newest row first because every query orders by descending send time
     * or sequence. The handler swaps it and closes the previous one; onDestroy closes the last
     * one.
     */
    private Cursor mCursor = null;

    /**
     * Wall-clock time of the last composing notice sent to the buddy, used by the typing watcher
     * to space notices at least 40 s apart.
     */
    private long mLatestDateTimeComposingSent = 0;

    /**
     * True when the buddy has a real id. onDestroy then writes the draft state even when the input
     * is empty, so an emptied box removes an older stored draft.
     */
    private boolean mPossiblyHasDraft = false;

    private static final boolean TRACE = false;

    /**
     * Created only for the weibo account in onCreate. Every weibo publish path calls it, so those
     * paths run only for that account.
     */
    private SinaWeibo mSinaWeibo;

    /**
     * Background check of the weibo binding started by checkSinaToken; onDestroy cancels it if it
     * has not finished.
     */
    private AsyncTask<Void, Void, Boolean> mCheckSinaAsyncTask;
    /**
     * Only fills the size hint in the toast; the size check itself happens in
     * MLCommonUtils.isGIFSizeExceed.
     */
    private static final int MAX_LOCAL_GIF_MB = 8;

    public static boolean getComposeMessageActivityForeground() {
        return sComposeForeground;
    }

    /**
     * Written by onResume and onPause of this screen; read through
     * getComposeMessageActivityForeground by other code.
     */
    public static void setComposeMessageActivityForeground(boolean composeMessageActivityForeground) {
        ComposeMessageActivity.sComposeForeground = composeMessageActivityForeground;
    }

    /**
     * Whether a group chat screen (MucComposeMessageActivity) is in front; it sets this on resume and
     * clears it on pause.
     */
    private static boolean sChatting = false;

    public static void setChatting(boolean chatting) {
        sChatting = chatting;
    }

    /**
     * Restarts the idle clock and dismisses the notification whose id is the buddy id cast to int.
     * Touch and key dispatch and onResume call it, so notifications for this chat disappear while
     * the user is interacting with it.
     */
    private static void resetTimer(long accountId, Context context) {
        sTimer = SystemClock.elapsedRealtime();
        MLNotificationUtils.dismissNotification((int) accountId, context);
    }

    /**
     * Static check for other components. It is false whenever no chat is active, because onPause
     * zeroes mActiveChattingBuddyId. Otherwise it is true once more than 10 s passed since the
     * last resetTimer. Example: last input at 100 000 ms elapsed, now 110 500 → 10 500 > 10 000,
     * so the chat counts as idle.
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

    /**
     * Holds the number of recipients of a batch-send entry; onCreate fills it from the ids parsed
     * out of the account name.
     */
    public void setSendBatchTotal(int sendGroupSmsTotal) {
        this.sendBatchTotal = sendGroupSmsTotal;
    }

    /**
     * Filled by RefreshBuddyInfo on a background thread and read through getBuddyEntryDetail. It
     * stays null until a download succeeds.
     */
    private BuddyEntryDetail mBuddyEntryDetail;

    /**
     * Makes refreshBuddyDetailInfo start the download at most once per buddy; onCreate and
     * onNewIntent reset it.
     */
    private boolean isBuddyEntryDetailRefreshed = false;

    /**
     * Restores the orientation captured in onCreate; onPause does the same, so a temporary
     * orientation lock never outlives the screen.
     */
    public void setOriginalRequestOrientation() {
        setRequestedOrientation(mOriginalOrientation);
    }

    /**
     * Showing the input panel also requires that the adapter is not in batch delete mode and that
     * isTalkable() allows input. Hiding is unconditional.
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

    /**
     * Handles clicks on the long-press popup. The clicked index is the menu id, the tag is the
     * list position, and the handler moves mCursor to the matching row before reading columns from
     * it.
     */
    private MLPopupMenu.OnItemClickListener mMenuItemClickListener = new MLPopupMenu.OnItemClickListener() {

        @Override
        public void onItemClick(int index, Object obj) {
            // Clears the flag set by showLongClickDialog, so taps on list items are handled again
            // after a menu choice.
            mIsPerformItemLongClick = false;
            int position = 0;
            try {
                // The popup passes the list position back as the item tag. A tag that is not a
                // number ends the handling without any action.
                position = Integer.valueOf(obj.toString());
            } catch (NumberFormatException e) {
                MyLog.e(e);
                return;
            }
            // With one header view, list position p maps to cursor row count − p, since the cursor
            // is newest first and the list shows the oldest at the top. Example: 10 rows, position
            // 1 → row 9, the oldest; position 10 → row 0, the newest. Position 0 points past the
            // end and is dropped by the next check.
            if (position > mCursor.getCount() || position < 0) {
                return;
            }
            if (!mCursor.moveToPosition(mCursor.getCount() - position)) {
                return;
            }
            switch (index) {
                case CONTEXT_MENU_ID_TRANSMIT: {
                    // Forwarding uses the item cached at long press rather than the cursor row.
                    onClickTransmit(mLongClickedMsgItem);

                    break;
                }
                case CONTEXT_MENU_ID_COPY_MESSAGE_BODY: {
                    String msgBody = mCursor.getString(0);

                    // A body equal to the placeholder marker is stored instead of real text; the
                    // generated welcome text for this buddy is copied in its place, and an empty
                    // result copies nothing.
                    if ("?&*__@@@com.xm.wm@@@__*&?".equals(msgBody)) {
                        msgBody = getMessageBodyForPlaceHolder(mContext, mBuddyEntry);
                    }
                    if (!TextUtils.isEmpty(msgBody)) {
                        copyToClipboard(msgBody);
                    }
                    break;
                }
                case CONTEXT_MENU_ID_DELETE_MESSAGE_BODY: {

                    // Columns 11, 12 and 13 give the extension id, the server sequence and the
                    // remote sms id that DeleteMessageTask needs. An empty sms id falls back to
                    // the local _id, and group chats address the full group account name.
                    final long id = mCursor
                            .getLong(mCursor.getColumnIndexOrThrow("_id"));
                    final long extId = mCursor.getLong(11);
                    final String to = (mBuddyEntry.type == 8) ? JIDUtils
                            .getFullGroupAccountName(mBuddyEntry.accountName)
                            : mBuddyEntry.accountName;
                    final String seq = mCursor.getString(12);
                    String _smsId = mCursor.getString(13);
                    if (TextUtils.isEmpty(_smsId)) {
                        _smsId = String.valueOf(id);
                    }

                    final String smsId = _smsId;

                    // Column 9 holds the message type, which DeleteMessageTask also receives.
                    final int msgType = mCursor.getInt(9);
                    MLAlertDialog.Builder builder = new MLAlertDialog.Builder(mContext);
                    builder.setMessage(R.string.delete_sms_msg_alert);
                    builder.setPositiveButton(R.string.ok_button, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Deletion starts only after the user confirms; the values captured
                            // above are used, so later cursor moves do not affect it.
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
                    // Column 6 holds the server time. When it is Long.MAX_VALUE, the value the
                    // send helpers in this class store in the server-time slot before an answer,
                    // the detail shows the local time from column 4 instead.
                    long serverTime = mCursor.getLong(6);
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
                    // A value of 1 in column 1 is handled like a received message: the sender
                    // shown is the buddy, or in a group the member whose id sits in column 5. Any
                    // other value shows the user's own id.
                    boolean isConversationFromMe = (mCursor.getInt(1) == 1) ? true
                            : false;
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
                    // The dialog body is two lines, sender then time, with date, year and clock
                    // time formatted for the device locale.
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
                    // Column 8 is the message id that keys the adapter's item cache. The cached
                    // item supplies the attachment's local path, file name and MIME type for
                    // saving; the save entry is only offered when a local path exists.
                    final long msgId = mCursor.getLong(8);
                    MessageItem messageItem = mMsgListAdapter.getCachedMessageItem(msgId, mCursor);
                    AttachmentUtil.saveMultimedia(messageItem.getAttachment().localPath,
                            messageItem.getAttachment().filename, messageItem.getAttachment().mimeType);
                    break;
                }
                case CONTEXT_MENU_ID_TO_REPORT: {
                    MiliaoStatistic.recordAction(GlobalData.app(), 11163);
                    String uuid;
                    // Same rule as the detail entry: 1 in column 1 reports the buddy, anything
                    // else the user's own id.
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
                    // position − 1 drops the header row, turning the list position into the index
                    // from which getLastSixMsg walks to older messages.
                    informData.metadata = getLastSixMsg(position - 1, 6);

                    // If the user also accepts the move-to-blacklist option, onInform blocks the
                    // buddy for the current user after the report.
                    InformUtils.doInform(ComposeMessageActivity.this, informData, true, getString(R.string.inform_move_blacklist), new InformUtils.OnInformListener() {
                        @Override
                        public void onInform() {
                            MiliaoStatistic.recordAction(GlobalData.app(), 11162);
                            String myuuid = XiaoMiJID.getInstance(mContext).getUUID();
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

    /**
     * Hiding uses INVISIBLE rather than GONE, so the list keeps its place in the layout.
     */
    public void showMsgListView(boolean display) {
        if (display) {
            mMsgListView.setVisibility(View.VISIBLE);

        } else {
            mMsgListView.setVisibility(View.INVISIBLE);
        }

    }

    /**
     * Decides the right title bar icon. Types 1 and 12, type 114 accounts that are not the
     * recommend account, and groups all show the card icon; the recommend account also gets a
     * click handler opening its settings; every other buddy has no icon.
     */
    public void setVoiceCallImageViewSource() {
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
            // This listener replaces the one set in initResourceRefs, so for the recommend account
            // the icon opens RecommendSettingActivity instead of the profile or talk settings.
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

    /** The group call controller (VoIPGroupViewController) started or ended a call: the call entries follow it. */
    public void refreshVoipBar() {
        refreshVoIPIcons();
    }

    /**
     * Only the titles differ between group and single chats; both entries get the same icon.
     * Refreshing the picker box makes the change visible immediately.
     */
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

        if (mTalkPickerBox != null) {
            mTalkPickerBox.refresh();
        }
    }

    // inflates the batch edit title bar on first use
    private RelativeLayout getBatchEditTitlePanel() {
        // The stub is inflated and its listeners wired only on the first call; later calls return
        // the cached panel.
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
                    // When every item is selected the button clears the selection, otherwise it
                    // selects all; the count, button state and label are then refreshed.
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
                    // Cancel leaves batch mode with an empty selection and restores the normal
                    // title bar and input panel through the refresh.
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

    /**
     * Id of the newest message seen by updateMessageList. A different id means a new message
     * arrived and may trigger a scroll to the bottom.
     */
    private long mLastMsgID = 0;

    /**
     * WHERE clauses built once by buildMsgSelection in onCreate. Each takes two arguments from
     * getSelectArgs: the buddy account and the buddy id.
     */
    private String VIP_MESSAGE_SELECTION;

    private String MESSAGE_SELECTION;

    private String GROUP_MESSAGE_SELECTION;

    /**
     * Same key that contactToToken writes as a literal on the @ mention annotation.
     */
    private final static String ANNOTATION_KEY = "at_content";

    /**
     * Adapter callbacks. A content change re-runs the list query, refreshes the has-more flag and,
     * for the chat in front, marks the thread read.
     */
    private final MessageListAdapter.OnDataSetChangedListener mDataSetChangedListener = new MessageListAdapter.OnDataSetChangedListener() {

        @Override
        public void onContentChanged(MessageListAdapter adapter) {
            // Re-running the list path keeps mCursor and the scroll position in step with newly
            // stored rows; with an adapter present this goes through updateMessageList.
            startMsgListQuery();

            // update flag
            if (mMsgListAdapter.getCursor().getCount() >= mCurMaxShowCount) {
                // A full window suggests older rows exist: 10 rows with a window of 10 shows the
                // load-more header, 7 rows hides it.
                mMsgListAdapter.setHasMore(true);
            } else {
                mMsgListAdapter.setHasMore(false);

            }
            // Only while this chat is in front (onResume sets mActiveChattingBuddyId, onPause
            // zeroes it) are new messages marked read: customer service threads directly in the
            // local database, everyone else through a read report task.
            if (0 != mActiveChattingBuddyId) {
                if (!MiliaoCustomerService.isMiliaoCustomerService(mBuddyEntry.accountName)) {
                    ChannelApplication.execute(new SendReadReportTask(mBuddyEntry), 1);
                } else {
                    ChannelApplication.execute(new Runnable() {

                        @Override
                        public void run() {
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

    /**
     * Keeps the selected count, the delete button and the select-all label current as items are
     * ticked.
     */
    private final MessageListAdapter.OnDeleteMsgItemChangedListener mDeleteMsgChangedListener = new MessageListAdapter.OnDeleteMsgItemChangedListener() {

        @Override
        public void onDeleteMsgItemChanged(MessageListAdapter messageListAdapter) {
            refreshBatchDeleteControlBtns();
        }

    };

    /**
     * lastUpdateMenuTime of the VIP menu last applied. refreshVipMenuData reapplies the local menu
     * only when the cached buddy carries a newer time.
     */
    private long mLastUpdateMenuTime;

    /**
     * Set in onCreate and onStart; onStop reports the time elapsed since then as screen use time.
     */
    private long mLastResumeTime;

    /**
     * Latest result of the two-minute online poll started in onResume. Its last login text fills
     * the title bar subtitle.
     */
    private UserInfoQuery.OnlineStatus mOnlineStatus;

    private BuddyCache.BuddyDataChangeListener mBuddyDataChangeListener;

    /**
     * Set when buddy data changes while the screen is paused. onResume then refreshes the header
     * and the VIP menu.
     */
    private boolean mIsBuddyDataDirty;

    /**
     * True between onPause and onResume. Buddy changes in that time are deferred, and the delayed
     * online poll setup returns early.
     */
    private boolean mIsInBackground;

    /**
     * Redraws the list when the sending status of any message changes; added in onCreate, removed
     * in onDestroy.
     */
    private SendingMsgCache.SendingStatusChangeListener mSendingStatusChangeListener;

    /**
     * Repeating online status query for single chats. onResume replaces it and onPause cancels it.
     */
    private Timer mTimer;

    /**
     * Same value as the handler branch that installs a freshly queried cursor; QueryMsgRunnable
     * sends the literal 8.
     */
    private final static int MESSAGE_CODE_INIT_MSG_CURSOR = 8;

    /**
     * Every option text in fixed order. showOptionMenuDialog shows a subset and matches the
     * clicked text against these positions.
     */
    private String[] mAllOptionMenuItems;

    /**
     * Forty seconds, the same spacing the typing watcher uses as a literal between two composing
     * notices.
     */
    private final long COMPOSING_INTERVAL = 40000;

    /**
     * Listens for composing notices from the buddy. It is registered 600 ms after initResourceRefs
     * for single chats other than the weibo account, and unregistered in onDestroy.
     */
    private BroadcastReceiver mComposingReceiver;

    /**
     * Public IP from the latest online status, or null when the query returned nothing.
     */
    private String mRemotePublicIp;

    /**
     * Header for batch-send entries showing the recipients and the festival message picker button.
     */
    private View mGroupSendHeaderView;

    /**
     * Reason input for joining a group, created on first use by inputReason and reused afterwards.
     */
    private FloatInputDialog mInputJoinReason;

    /**
     * Extra watcher for composing notices and PK mentions, added only outside groups and the weibo
     * account.
     */
    private TextWatcher mInputTextWatcher;
    /**
     * Same value as the handler branch that loads ten more rows; loadMore sends the literal 6.
     */
    private final static int MESSAGE_CODE_UPDATE_CURSOR = 6;

    /**
     * Recipients of a batch-send entry, parsed from its account name. A non-null value also stops
     * loadMore from asking the server for older messages.
     */
    private String[] accountsForBatch = null;

    /**
     * Not read anywhere in this screen.
     */
    private boolean mIsDialogShowing = false;

    /**
     * True until initMessageList has positioned a located message; needLocateMessage combines it
     * with mLocatedMsgData.
     */
    private boolean mIsFirstQuery = true;

    /**
     * Friend picked for a PK mention to the ice account. isIcePKMessage needs it, and sending or
     * typing a non-PK text clears it.
     */
    private BuddyEntry mPKBuddyEntry;

    /**
     * 24 × 60 × 60 × 1000 = 86 400 000 ms, one day. onCreate queues a subscribe info update when
     * the stored VIP menu is older than that.
     */
    private long TIME_TO_UPDATE = 24 * 60 * 60 * 1000;

    private final int MESSAGE_CODE_HIDE_TYPING = 1;

    /**
     * Set while the long-press popup is open. The item click handler returns early while it is
     * set.
     */
    private boolean mIsPerformItemLongClick = false;

    /**
     * Row count of the cursor after the last list build, recorded by initMessageList.
     */
    private int mCurrentCursorCount = -1;

    /**
     * Set before a server pull for older messages. loadMore polls it every 500 ms, and the IQ
     * callback clears it on result or failure.
     */
    private boolean mIsPullOlding = false;

    /**
     * Downloads the full buddy details once in the background and redraws the list so rows can use
     * them.
     */
    public class RefreshBuddyInfo extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... params) {
            // Passing 0 as the last update time, together with the true flag, asks for the details
            // regardless of the cached version; a null result keeps the previous detail.
            Pair<BuddyEntryDetail, Integer> result = MLBuddyDownloader
                    .tryDownloadBuddyDetail(mBuddyEntry,
                            0L, true);
            BuddyEntryDetail newEntry = result.first;
            if (newEntry != null) {
                mBuddyEntryDetail = newEntry;
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            // Runs on the UI thread after the download, so rows redraw with whatever detail was
            // stored.
            mMsgListAdapter.notifyDataSetChanged();
            super.onPostExecute(result);
        }
    }

    /**
     * Lazily builds the batch delete footer and wires the delete button: confirmation dialog,
     * background deletion, then leaving batch mode.
     */
    private LinearLayout getDeleteEditPanel() {
        if (mDeleteEditPanel == null) {
            ViewStub footStub = (ViewStub) mRootView
                    .findViewById(R.id.edit_footer_panel_viewstub);
            if (null != footStub) {
                mDeleteEditPanel = (LinearLayout) footStub.inflate();
            }
            // The panel is then looked up again inside the compose layout, so it is found even
            // when the stub had been inflated earlier and the first lookup returned nothing.
            mDeleteEditPanel = (LinearLayout) mComposeLinearLayout
                    .findViewById(R.id.editBtnPanel);
            mMsgBatchDeleteBtn = (TextView) mDeleteEditPanel
                    .findViewById(R.id.delete_btn);

            // 0x7f is about half of 0xff: the button starts dimmed, and
            // refreshBatchDeleteControlBtns raises it to full alpha once something is selected.
            TextViewAlphaUtils.setDrawableTopAlpha(mMsgBatchDeleteBtn, 0x7f);

            mMsgBatchDeleteBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MLAlertDialog.Builder builder = new MLAlertDialog.Builder(
                            ComposeMessageActivity.this);
                    builder.setMessage(R.string.batch_delete_sms_msg_alert);
                    builder.setPositiveButton(R.string.ok_button,
                            new DialogInterface.OnClickListener() {

                                public void onClick(DialogInterface dialog,
                                        int which) {

                                    // Deletes the selected messages off the UI thread, with a
                                    // toast before and after and the button disabled while it
                                    // runs.
                                    AsyncTask<Void, Void, Boolean> task = new AsyncTask<Void, Void, Boolean>() {
                                        private Toast mToast;

                                        @Override
                                        protected void onPreExecute() {
                                            mToast = Toast
                                                    .makeText(
                                                            ComposeMessageActivity.this,
                                                            R.string.begin_to_batch_delete_sms,
                                                            Toast.LENGTH_SHORT);
                                            mToast.show();
                                            // Disabling the button during the delete keeps a
                                            // second tap from starting another delete of the same
                                            // set.
                                            mMsgBatchDeleteBtn.setEnabled(false);
							                TextViewAlphaUtils.setDrawableTopAlpha(mMsgBatchDeleteBtn, 0x7f);
                                            super.onPreExecute();
                                        }

                                        @SuppressWarnings("deprecation")
                                        @Override
                                        protected Boolean doInBackground(
                                                Void... params) {
                                            // Cached attachments are dropped first, so deleted
                                            // rows cannot leave stale attachment data behind in
                                            // the cache.
                                            AttachmentManager
                                                    .clearAttachmentCache();
                                            String account = mBuddyEntry.accountName;
                                            if (mBuddyType == 8) {
                                                account = JIDUtils
                                                        .getFullGroupAccountName(account);
                                            }
                                            boolean b = false;
                                            // With select all on, the set holds the unticked items
                                            // (see the count in refreshBatchDeleteControlBtns) and
                                            // goes to the thread-wide delete; otherwise only the
                                            // listed ids go to batchDeleteSMS. Groups use the full
                                            // group account name.
                                            if (mMsgListAdapter
                                                    .isAllMsgItemSelected()) {
                                                MessageDatabase.deleteSmsByThread(
                            									account,
                            									mMsgListAdapter.getDeleteMsgIDSet(),
                            									true, ComposeMessageActivity.this);
                                                // The thread-wide delete returns no result, so that
                                                // path always reports success.
                                                b = true;
                                            } else {
                                                b = MessageDatabase
                                                        .batchDeleteSMS(
                                                                ComposeMessageActivity.this,
                                                                account,
                                                                mMsgListAdapter
                                                                        .getDeleteMsgIDSet(),
                                                                true);
                                            }
                                            return b;
                                        }

                                        protected void onPostExecute(
                                                Boolean result) {
                                            // The toast shown at the start is reused for the
                                            // result text, so the two messages replace each other
                                            // instead of stacking.
                                            mToast.setText(result ? R.string.batch_delete_sms_msg_succeeded
                                                    : R.string.batch_delete_sms_msg_failed);
                                            mToast.show();
                                            setBatchDeleteMode(false);
                                            mMsgListAdapter
                                                    .clearDeleteMsgIDSet();
                                            refreshBatchDeleteControlBtns();
                                            super.onPostExecute(result);
                                        };
                                    };
                                    task.execute();
                                }
                            });
                    builder.setNegativeButton(R.string.cancel, null);
                    builder.show();
                }
            });
        }
        return mDeleteEditPanel;
    }

    /**
     * Brings the whole screen in line with the adapter's batch mode: footer, edit title, counts
     * and button states in batch mode; normal title and input panel otherwise. Batch mode with an
     * empty list is treated as normal mode.
     */
    void refreshBatchDeleteControlBtns() {
        if (mMsgListAdapter.isBatchDeleteMode()
                && mMsgListAdapter.getCount() != 0) {
            getDeleteEditPanel().setVisibility(View.VISIBLE);
            mTitleBar.setVisibility(View.GONE);
            getBatchEditTitlePanel().setVisibility(View.VISIBLE);
            if (mMsgListAdapter.getDeleteMsgIDSet() != null) {
                int checkedNum = 0;
                if (mMsgListAdapter.isAllMsgItemSelected()) {
                    // With select all on, the set counts the unticked items. Example: 20 messages,
                    // all selected, then 3 unticked → set size 3 → 17 shown as selected.
                    checkedNum = mMsgListAdapter.getCount()
                            - mMsgListAdapter.getDeleteMsgIDSet().size();
                    setBatchDeleteNum(checkedNum);

                } else
                    setBatchDeleteNum(mMsgListAdapter.getDeleteMsgIDSet()
                            .size());
            }

            mMsgListAdapter.setBatchDeleteMode(true);
            // Input, send and add buttons and the picker box are hidden so nothing can be sent
            // while selecting.
            mInputPanelView.setVisibility(View.GONE);
            if (mTalkPickerBox != null && mTalkPickerBox.isShown()) {
                mInputPanelView.getSendBtn().setSelected(false);
                mInputPanelView.getAddBtn().setSelected(false);
                mTalkPickerBox.setVisibility(View.GONE);
            }
            // The delete button is enabled only with at least one item selected, and drawn at full
            // alpha (0xff) when enabled, half (0x7f) when not.
            mMsgBatchDeleteBtn.setEnabled(!mMsgListAdapter
                    .isNoMsgItemSelected());
		    TextViewAlphaUtils.setDrawableTopAlpha(mMsgBatchDeleteBtn, mMsgBatchDeleteBtn.isEnabled() ? 0xff : 0x7f);
            mBatchDeleteSelectAllBtn
                    .setText(getResources()
                            .getString(
                                    mMsgListAdapter.isAllMsgItemSelected() ? R.string.cancel_select_all
                                            : R.string.select_all));
        } else {
            // Normal mode restores the title bar; the input panel returns only if the buddy can be
            // talked to.
            getDeleteEditPanel().setVisibility(View.GONE);
            mTitleBar.setVisibility(View.VISIBLE);
            getBatchEditTitlePanel().setVisibility(View.GONE);
            mMsgListAdapter.setBatchDeleteMode(false);
            if (isTalkable()) {
                mInputPanelView.setVisibility(View.VISIBLE);
            }
        }
        mMsgListAdapter.notifyDataSetChanged();
    }

    /**
     * Prefills the input with the tmp_msg extra, converting its smiley text into spans first; an
     * empty extra leaves the input alone.
     */
    private void addSixinTmpMsg(Intent intent) {
        String msg = intent.getStringExtra("tmp_msg");
        if (!TextUtils.isEmpty(msg)) {
            CharSequence cs = SmileyParser.getInstance().convertString(
                    msg, 2);
            mInputPanelView.appendText(cs);
        }
    }

    /**
     * Loads a stored draft in the background and puts it into the input on mHandler. Only the
     * first draft row is used.
     */
    private void loadDrafts() {
        Runnable r = new Runnable() {
            @Override
            public void run() {
                DraftMessage msg = doInBackground();
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        DraftMessage m = msg;
                        onPostExecute(m);
                    }
                });
            }


            protected DraftMessage doInBackground() {
                DraftMessage msg = null;
                Cursor c = null;
                // Group drafts are keyed by multi_sender_id, single-chat drafts by sender_id with
                // multi_sender_id 0. The cursor is closed in every case.
                try {
                    // Drafts are the rows with outbound_status 100
                    c = getContentResolver().query(MessageDatabase.CONTENT_URI,
                            new String[]{"body",
                                    "ext",
                                    "type"}, mBuddyType == 8 ?
                                    "(multi_sender_id = ? AND outbound_status=100)" :
                                    "(sender_id = ? AND multi_sender_id = 0 AND outbound_status=100)",
                            new String[]{String.valueOf(mBuddyEntry.mBuddyId)}, null);
                    if (c != null && c.moveToFirst()) {
                        msg = new DraftMessage(mBuddyEntry.accountName);
                        msg.setBody(c.getString(0));
                        msg.setMessageType(c.getInt(2));
                        msg.setExtraFromJson(c.getString(1));
                    }
                } finally {
                    if (c != null) {
                        c.close();
                    }
                }
                return msg;
            }

            protected void onPostExecute(DraftMessage msg) {
                // A finishing screen or a missing draft leaves the input untouched.
                if (isFinishing() || msg == null) {
                    return;
                }
                String body = msg.getBody();
                // Type 53 drafts that name a PK friend rebuild the mention: the plain @name<id>
                // text in the body is replaced with the chip from contactToToken. Any failure
                // while rebuilding is logged and the draft is not shown.
                if (msg.getMessageType() == 53 && msg.getPKFriend() != null) {
                    try {
                        SpannableStringBuilder spanString = new SpannableStringBuilder();
                        spanString.append(body);
                        mPKBuddyEntry = BuddyCache.getBuddyEntryFromAccount(msg.getPKFriend());
                        final SpannableStringBuilder ssb = new SpannableStringBuilder();
                        String name = mPKBuddyEntry.displayName;
                        String uuid = JIDUtils.getSmtpLocalPart(mPKBuddyEntry.accountName);
                        String atcontent = "@" + name + "<" + uuid + ">";
                        int index = body.indexOf(atcontent);
                        int length = atcontent.length();
                        ssb.append(contactToToken(name, atcontent));
                        SpannableStringBuilder spanString1 = spanString.replace(index, index + length, ssb);
                        mInputPanelView.setText(spanString1);
                    } catch (Exception e) {
                        MyLog.e(e);
                    }
                } else {
                    // Other drafts go into the editor with their smiley text turned back into
                    // spans.
                    SmileyParser.setEmojString(mInputPanelView.getTextEditor(), body);
                }
            }
        };
        // The runnable's own query step runs on the background handler; its result is then posted
        // to mHandler for the UI step.
        executeInBackHandler(r);
    }

    /**
     * Handles shared content: an image goes to the preview screen, whose result is sent in
     * onActivityResult, and share_text fills the input. A GIF over the size limit only shows a
     * toast.
     */
    public void shareFileToFriend(Intent intent) {
        Uri fileUri = intent.getData();
        String shareText = intent.getStringExtra("share_text");
        if (fileUri != null) {
            // The hint fills in MAX_LOCAL_GIF_MB, so the text shows 8 MB.
            if (MLCommonUtils.isGIFSizeExceed(mContext, fileUri)) {
                Toast.makeText(mContext,
                        mContext.getString(R.string.exceed_local_gif_picture_size_hint, MAX_LOCAL_GIF_MB),
                        Toast.LENGTH_SHORT).show();
            } else {
                // from_pick tells the result handler to send the returned Uri rather than a camera
                // file.
                Intent showBigPickIntent = new Intent(this, ShowPicToSubmitOrCancel.class);
                showBigPickIntent.putExtra("from_pick", true);
                showBigPickIntent.setData(fileUri);
                startActivityForResult(showBigPickIntent, ShowPicToSubmitOrCancel.TOKEN);
            }
        }
        // Any non-empty share_text replaces the input, independent of whether a file came along.
        if (!TextUtils.isEmpty(shareText) && shareText != null) {
            mInputPanelView.setText(shareText);
        }
    }

    /**
     * Every touch counts as activity for the idle timer and clears this chat's notification.
     */
    public boolean dispatchTouchEvent(MotionEvent ev) {
        resetTimer(mBuddyEntry.mBuddyId, this);
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Key events reset the idle timer the same way; the menu key has no handling of its own and
     * falls through.
     */
    public boolean dispatchKeyEvent(KeyEvent event) {
        resetTimer(mBuddyEntry.mBuddyId, this);
        switch (event.getKeyCode()) {
            case KeyEvent.KEYCODE_MENU:
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                }

                break;
            default:
                break;
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * Starts RefreshBuddyInfo at most once per buddy.
     */
    public void refreshBuddyDetailInfo() {
        if (!isBuddyEntryDetailRefreshed) {
            isBuddyEntryDetailRefreshed = true;
            new RefreshBuddyInfo().execute();
        }
    }

    /**
     * A buddy can be chatted with when it is in the cache and its stored type is not 9, 14, 15 or
     * 5; a null entry or missing buddy gives false.
     */
    private boolean isTalkableBuddy() {
        boolean result = false;
        if (mBuddyEntry != null
                && BuddyCache.buddyExists(mBuddyEntry.mBuddyId)) {

            int buddyType = WifiMessage.Buddy.tryGetBuddyTypeFromId(
                    mBuddyEntry.mBuddyId, this);

            if (buddyType != 9 && buddyType != 14
                    && buddyType != 15 && buddyType != 5) {
                result = true;
            }
        }
        return result;
    }

    /**
     * Reloads the buddy after a change. A buddy that can no longer be chatted with closes the
     * screen; otherwise the entry is refreshed from the cache, the type updated and the title and
     * call icon redrawn.
     */
    private void refreshComposeMessageHeader() {
        if (mBuddyEntry != null
                && !TextUtils.isEmpty(mBuddyEntry.accountName)) {
            if (!isTalkableBuddy()) {
                finish();
            } else {
                // The cached entry replaces the field, so later code sees changed names, types and
                // settings.
                mBuddyEntry = BuddyCache
                        .getBuddyEntryFromAccount(mBuddyEntry.accountName);

                int buddyType = mBuddyEntry.type;
                if (buddyType != mBuddyType) {
                    mBuddyType = buddyType;
                }
                setUpContactInfo();
                setVoiceCallButton();
            }
        }
    }

    /**
     * Sends one stored message to every chosen recipient. Each recipient is resolved and the
     * branch picked by the message type in column 9; groups get the group slots and the full group
     * account name.
     */
    public static void bulkTransmitMsg(long transmitMsgId, String[] recipients) {
        Cursor cur = null;
        Context context = GlobalData.app();
        try {
            cur = context.getContentResolver().query(MessageDatabase.CONTENT_URI,
                    MessageDatabase.SMS_PROJECTION, "_id= ?",
                    new String[]{String.valueOf(transmitMsgId)}, null);
            // Nothing is sent unless exactly one row has that id.
            if (cur.getCount() == 1 && cur.moveToFirst()) {
                String messageBody = cur.getString(0);
                int messageType = cur.getInt(9);

                for (String recipient : recipients) {
                    // Recipients ending in muc are handed to MucComposeMessageActivity, which
                    // forwards to that kind of group itself.
                    if (recipient.endsWith("muc")) {
                        MucComposeMessageActivity.transmitMsg(transmitMsgId, recipient);
                        continue;
                    }
                    BuddyEntry be = BuddyCache.getBuddyEntryFromAccount(recipient, GlobalData.app());
                    // Types 44 and 45 are forwarded through sendSubscribeMessage with the owner
                    // from the extension in column 14 as the destination account.
                    if (messageType == 44 || messageType == 45) {
                        String ext = cur.getString(14);
                        String owner = SubscribeExtensionData.getOwnerFromExtensionString(ext);
                        String dc = JIDUtils.getFullSmtpName(owner);
                        if (be.type == 8) {
                            SmsUtils.sendSubscribeMessage(0L, be.mBuddyId, SubscribeExtensionData.getForwardString(owner, ext, context),
                                    dc, true);
                        } else {
                            SmsUtils.sendSubscribeMessage(be.mBuddyId, 0L, SubscribeExtensionData.getForwardString(owner, ext, context),
                                    dc, true);
                        }
                    } else if (messageType == 1) {
                        // Plain text goes to groups and to buddy types 1, 6 and 7; other recipient
                        // types are skipped.
                        if (be.type == 8) {
                            SmsUtils.sendPlanTextMessage(messageBody, 0L, be.mBuddyId, true, context, be.accountName);
                        } else if (be.type == 1 || be.type == 6 || be.type == 7) {
                            SmsUtils.sendPlanTextMessage(messageBody, be.mBuddyId, 0, true, context, be.accountName);
                        }

                    } else if (messageType == 33) {
                        // Type 33 bodies hold the animemoji name and are resent as a new
                        // animemoji.
                        Animemoji animemoji = new Animemoji(messageBody);
                        sendAnimemoji(context, animemoji, be);
                    } else if (MessageType.isAudio(messageType)
                            || MessageType.isImage(messageType)
                            || MessageType.isVideo(messageType)
                            || MessageType.isOfflineFile(messageType)) {
                        // Audio, image, video and offline file messages are transmitted with the
                        // original message id, so the helper can reuse the stored attachment. A
                        // null body becomes an empty string for single chats.
                        if (be.type == 8) {
                            SmsUtils.transmitRichTextMessage(0, be.mBuddyId, transmitMsgId, messageBody, messageType, JIDUtils
                                    .getFullGroupAccountName(be.accountName), context, be.accountName);
                        } else if (be.type == 1 || be.type == 6 || be.type == 7) {
                            SmsUtils.transmitRichTextMessage(be.mBuddyId, 0, transmitMsgId, messageBody == null ? "" : messageBody,
                                    messageType, be.accountName, context, be.accountName);
                        }
                    } else if (messageType == 34) {
                        // Card messages keep their card id in column 11; the card is loaded from
                        // CardDao and sent again as a new card message.
                        long cardId = cur.getLong(11);
                        Card card = CardDao.getInstance().getCardById(cardId);
                        sendUserCard(context, card, be);
                    } else if (messageType == 46) {
                        long cardId = cur.getLong(11);
                        Card card = CardDao.getInstance().getCardById(cardId);
                        sendSubscribeCard(context, card, be);
                    } else if (messageType == 35) {
                        long cardId = cur.getLong(11);
                        Card card = CardDao.getInstance().getCardById(cardId);
                        sendMucCard(context, card, be);
                    } else if (messageType == 36) {
                        long cardId = cur.getLong(11);
                        Card card = CardDao.getInstance().getCardById(cardId);
                        sendContactCard(context, card, be);
                    }
                }
            }
        } catch (SQLiteException e) {
            MyLog.e(e);
        } finally {
            if (cur != null) {
                cur.close();
            }
        }
    }

    /**
     * Static forward of one stored message to one buddy, used from outside this screen; the branch
     * is picked by the type in column 9. Nothing happens without a buddy or context.
     */
    public static void transmitMessageIfNeed(long transmitMsgId, Context context,
            BuddyEntry be) {
        if (be == null || context == null) {
            return;
        }
        Cursor cur = null;
        try {
            cur = context.getContentResolver().query(MessageDatabase.CONTENT_URI,
                    MessageDatabase.SMS_PROJECTION, "_id= ?",
                    new String[] {String.valueOf(transmitMsgId)}, null);
            if (cur.getCount() == 1) {
                if (cur.moveToFirst()) {
                    int mBuddyType = be.type;
                    String messageBody = cur.getString(0);
                    int messageType = cur.getInt(9);

                    /** subscribe messages */
                    if (messageType == 44 ||
                            messageType == 45) {
						/**
						 * parse extension data
						 */
                        String ext = cur.getString(14);

                        // Some extensions wrap the real data in an extData field; it is unwrapped
                        // first, and an extension that is not JSON is used as it is.
                        try {
                            JSONObject jsonObject = new JSONObject(ext);
                            if (jsonObject.has("extData")) {
                                ext = jsonObject.optString("extData");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        // The owner from the extension becomes the destination account; groups get
                        // the group slot.
                        String owner = SubscribeExtensionData.getOwnerFromExtensionString(ext);
                        String dc = JIDUtils.getFullSmtpName(owner);

                        if (mBuddyType == 8) {
                            SmsUtils.sendSubscribeMessage(0, be.mBuddyId,
                                    SubscribeExtensionData.getForwardString(owner, ext, context),
                                    dc, true);
                        } else {
                            SmsUtils.sendSubscribeMessage(be.mBuddyId, 0,
                                    SubscribeExtensionData.getForwardString(owner, ext, context),
                                    dc, true);
                        }
                    } else if (messageType == 1) {
						/** text messages */
                        SmsUtils.sendPlanTextMessage(messageBody, be.mBuddyId, -1, true,
                                context,
                                be.accountName);
                    } else if (messageType == 33) {
						/** emoji messages */
                        Animemoji anim = new Animemoji(messageBody);
                        // Type 33 bodies hold the animemoji name and are resent as a new animemoji
                        // to this buddy.
                        sendAnimemoji(context, anim, be);
                    } else if (MessageType.isAudio(messageType) || MessageType.isImage(messageType)
                            ||
                            MessageType.isVideo(messageType) || MessageType
                            .isOfflineFile(messageType)) {
						/** rich text messages */
                        if (mBuddyType == 8) {
                            // Rich messages reuse the stored attachment through the original id;
                            // buddy types other than 8, 1, 6 and 7 get nothing.
                            SmsUtils.transmitRichTextMessage(0,
                                    be.mBuddyId, transmitMsgId,
                                    messageBody,
                                    messageType,
                                    JIDUtils.getFullGroupAccountName(be.accountName), context,
                                    be.accountName);
                        } else if (mBuddyType == 1 ||
                                mBuddyType == 6 ||
                                mBuddyType == 7) {
                            SmsUtils.transmitRichTextMessage(be.mBuddyId, 0,
                                    transmitMsgId, messageBody == null ? "" : messageBody,
                                    messageType,
                                    be.accountName, context, be.accountName);
                        }
                    } else if (messageType == 34) {

                        // The card id in column 11 loads the card from CardDao, which is then sent
                        // as a new card message.
                        long cardId = cur.getLong(11);
                        Card card = CardDao.getInstance().getCardById(cardId);
                        ComposeMessageActivity.sendUserCard(context, card, be);
                    } else if (messageType == 46) {

                        long cardId = cur.getLong(11);
                        Card card = CardDao.getInstance().getCardById(cardId);
                        ComposeMessageActivity.sendSubscribeCard(context, card, be);
                    } else if (messageType == 35) {

                        long cardId = cur.getLong(11);
                        Card card = CardDao.getInstance().getCardById(cardId);
                        ComposeMessageActivity.sendMucCard(context, card, be);
                    } else if (messageType == 36) {

                        long cardId = cur.getLong(11);
                        Card card = CardDao.getInstance().getCardById(cardId);
                        ComposeMessageActivity.sendContactCard(context, card, be);
                    } else if (messageType == 37) {
						/** multi forward message */
                        String ext = cur.getString(14);
                        // Type 37 rows store JSON in column 14; its extension field is sent as
                        // plain text with -1 in the group slot. A parse error is logged and
                        // nothing is sent.
                        try {
                            JSONObject jsonObject = new JSONObject(ext);
                            String body = jsonObject.optString("extension");
                            SmsUtils.sendPlanTextMessage(body, be.mBuddyId,
                                    -1, true, context, be.accountName);
                        } catch (Exception e) {
                            MyLog.e(e);
                        }
                    }
                }
            }
        } catch (SQLiteException e) {
            MyLog.e(e);
        } finally {
            if (cur != null) {
                cur.close();
            }
        }
    }

    /**
     * Forward of one stored message into this chat, run on MessageTransmitTask's worker thread.
     * Unlike the static version, text is not sent but put into the input box.
     */
    private void transmitMessageIfNeed(long transmitMsgId) {
        Cursor cur = null;
        try {
            cur = getContentResolver().query(MessageDatabase.CONTENT_URI,
                    MessageDatabase.SMS_PROJECTION, "_id= ?",
                    new String[] {String.valueOf(transmitMsgId)}, null);
            if (cur.getCount() == 1) {
                if (cur.moveToFirst()) {
                    final String messageBody = cur.getString(0);
                    final int messageType = cur.getInt(9);

					/** subscribe messages */
                    if (messageType == 44 ||
                            messageType == 45) {
						/**
						 * parse extension data
						 */
                        String ext = cur.getString(14);
                        // The owner from the extension in column 14 becomes the destination
                        // account; groups use the group slot.
                        String owner = SubscribeExtensionData.getOwnerFromExtensionString(ext);
                        String dc = JIDUtils.getFullSmtpName(owner);

                        if (mBuddyType == 8) {
                            SmsUtils.sendSubscribeMessage(0, mBuddyEntry.mBuddyId,
                                    SubscribeExtensionData.getForwardString(owner, ext,
                                            mContext),
                                    dc, true);
                        } else {
                            SmsUtils.sendSubscribeMessage(mBuddyEntry.mBuddyId, 0,
                                    SubscribeExtensionData.getForwardString(owner, ext,
                                            mContext),
                                    dc, true);
                        }
                    } else if (messageType == 1) {
						/** text messages */
                        this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Text is appended to the input so the user can edit it before
                                // sending. The view change is posted to the UI thread, because
                                // this method runs on a worker.
                                if (messageBody != null) {
                                    CharSequence cs = SmileyParser.getInstance().convertString(
                                            messageBody, 2);
                                    mInputPanelView.appendText(cs);
                                }
                            }
                        });
                    } else if (messageType == 33) {
						/** emoji messages */
                        Animemoji anim = new Animemoji(messageBody);
                        // Type 33 bodies hold the animemoji name and are resent to this chat.
                        sendAnimemoji(mContext, anim, mBuddyEntry);
                    } else if (MessageType.isAudio(messageType) ||
                            MessageType.isImage(messageType) ||
                            MessageType.isVideo(messageType)) {
						/** rich text messages */
                        if (mBuddyType == 8) {
                            // Rich messages reuse the stored attachment through the original id;
                            // offline files have no branch here and are not forwarded by this
                            // path.
                            SmsUtils.transmitRichTextMessage(0,
                                    mBuddyEntry.mBuddyId, transmitMsgId,
                                    messageBody,
                                    messageType,
                                    JIDUtils.getFullGroupAccountName(mBuddyEntry.accountName),
                                    this,
                                    mBuddyEntry.accountName);
                        } else if (mBuddyType == 1 ||
                                mBuddyType == 6 ||
                                mBuddyType == 7) {
                            SmsUtils.transmitRichTextMessage(mBuddyEntry.mBuddyId, 0,
                                    transmitMsgId, messageBody == null ? "" : messageBody,
                                    messageType,
                                    mBuddyEntry.accountName, this, mBuddyEntry.accountName);
                        }
                    } else if (messageType == 34) {

                        // The card id in column 11 loads the card, which is then sent as a new
                        // card message to this chat.
                        long cardId = cur.getLong(11);
                        Card card = CardDao.getInstance().getCardById(cardId);
                        ComposeMessageActivity.sendUserCard(mContext, card, mBuddyEntry);
                    } else if (messageType == 46) {

                        long cardId = cur.getLong(11);
                        Card card = CardDao.getInstance().getCardById(cardId);
                        ComposeMessageActivity.sendSubscribeCard(mContext, card, mBuddyEntry);
                    } else if (messageType == 35) {

                        long cardId = cur.getLong(11);
                        Card card = CardDao.getInstance().getCardById(cardId);
                        ComposeMessageActivity.sendMucCard(mContext, card, mBuddyEntry);
                    } else if (messageType == 36) {

                        long cardId = cur.getLong(11);
                        Card card = CardDao.getInstance().getCardById(cardId);
                        ComposeMessageActivity.sendContactCard(mContext, card, mBuddyEntry);
                    }
                }
            }
        } catch (SQLiteException e) {
            MyLog.e(e);
        } finally {
            if (cur != null) {
                cur.close();
            }
        }
    }

    /**
     * Checks in the background whether the user's account has a bound weibo external id and, if
     * not, offers to bind one.
     */
    private void checkSinaToken() {
        mCheckSinaAsyncTask = new AsyncTask<Void, Void, Boolean>() {
            @Override
            protected Boolean doInBackground(Void... params) {
                BuddyEntryDetail myBED = WifiMessage.Buddy.getMyselfBuddyEntryDetail();
                boolean binded = false;
                if (myBED == null) {
                    return false;
                } else {

                    // The locally stored detail is trusted when it already shows the binding;
                    // otherwise fresh details are downloaded and checked once more. A missing
                    // local detail counts as unbound.
                    binded = myBED.basicEntry.getExternalIdSettings().containsExternalId(
                            "SINA_WEIBO");
                    if (binded == true) {
                        return true;
                    } else {
                        BuddyEntryDetail entry = WifiMessage.Buddy.getBuddyEntryDetailFromAccount(
                                XiaoMiJID.getInstance(ComposeMessageActivity.this).getSmtpID(),
                                ComposeMessageActivity.this);
                        // A failed download keeps the local detail, so the answer then depends on
                        // the older data.
                        BuddyEntryDetail downloaded = MLBuddyDownloader.tryDownloadBuddyDetail(entry.basicEntry, entry.lastUpdate,
                                entry.basicEntry.type != 5).first;
                        if (downloaded != null) {
                            myBED = downloaded;
                        }
                        binded = myBED.basicEntry.getExternalIdSettings().containsExternalId(
                                "SINA_WEIBO");
                        return binded;
                    }
                }
            }

            @Override
            protected void onPostExecute(Boolean result) {
                // Only an unbound result shows the prompt. The positive button just closes; the
                // negative one, labelled set now, starts the binding.
                if (result == false) {
                    MLAlertDialog.Builder builder = new MLAlertDialog.Builder(
                            ComposeMessageActivity.this);
                    builder.setTitle(R.string.weibo_audio);
                    builder.setMessage(R.string.audio_weibo_tips).setPositiveButton(
                            R.string.cancel, null);
                    builder.setNegativeButton(R.string.set_now,
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    bindSinaWeibo(ComposeMessageActivity.this);
                                }
                            });
                    builder.show();
                }
            }
        };
        mCheckSinaAsyncTask.execute();
    }

    /**
     * Runs the weibo authorization and, on completion, binds the returned access token to the
     * user's id in a background task.
     */
    public static void bindSinaWeibo(final Activity context) {
        SinaAuthorize.getInstance().authorize(context, new AuthCompleteListener<SinaAccount, Void>() {

            @Override
            public Void OnAuthCompleteListener(SinaAccount data) {
                String uuid = XiaoMiJID.getInstance().getUUID();
                Sns.BindSnsTask bindSnsTask = Sns.getInstance().new BindSnsTask(context,
                        uuid, "SINA_WEIBO", "", data.getAccessToken(), "", false,
                        null);
                AsyncTaskUtils.exe(2, bindSnsTask);

                return null;
            }

        });

    }

    /**
     * Builds the UI-thread handler for every code posted by this screen: 1 restores the status
     * line, 6 loads ten more rows, 7 shows a toast, 8 installs a newly queried cursor.
     */
    private void initHandler() {
        mHandler = new Handler() {

            @Override
            public void handleMessage(Message msg) {
                // Messages that arrive while the screen is finishing are dropped. A dropped code 8
                // still carries a cursor; that case is handled in its branch only when the screen
                // is not finishing.
                if (isFinishing()) {
                    return;
                }
                initRecordingTagViewsIfNecessary();

                int code = msg.what;
                switch (code) {
                    // Code 1 is queued 4 s after a typing or talking notice and puts the last
                    // login time back into the subtitle.
                    case 1:
                        setBuddyStatusView(false);
                        break;
                    // Loads ten more rows: the window grows by 10 and the query reruns on a
                    // worker. oriCount is the row count before loading; selecting count − oriCount
                    // afterwards keeps the earlier rows in place. Example: 10 rows before, 20
                    // after → selection 10, just above the old rows. Buddy ids of 0 or less skip
                    // the query, though the window still grows.
                    case 6:
                        final int oriCount = msg.arg1;
                        mCurMaxShowCount += 10;
                        if (mBuddyEntry.mBuddyId > 0) {
                            AsyncTaskUtils.exe(1, new AsyncTask<Void, Void, Cursor>() {
                                @Override
                                protected Cursor doInBackground(Void... params) {
                                    // For VIP sequence threads the order clause carries no limit,
                                    // so every matching row returns; otherwise the limit is the
                                    // grown window.
                                    return ComposeMessageActivity.this.getContentResolver().query(
                                            MessageDatabase.CONTENT_URI,
                                            MessageDatabase.SMS_PROJECTION,
                                            getMessageSelection(),
                                            getSelectArgs(),
                                            hasNewVersionVipMsg() ?
                                                    "CAST(server_seq AS LONG) DESC , sent_time DESC " :
                                                    "sent_time DESC  limit " + mCurMaxShowCount);
                                }

                                @Override
                                protected void onPostExecute(Cursor result) {
                                    super.onPostExecute(result);
                                    if (!isFinishing()) {
                                        if (result != null) {
                                            mCursor = result;
                                        }
                                        // hasMore is judged against the new window: 20 rows for a
                                        // window of 20 keeps the load header, 14 drops it. A null
                                        // result keeps the previous cursor.
                                        boolean hasMore = mCursor.getCount() >= mCurMaxShowCount;
                                        mMsgListAdapter.changeCursor(mCursor, hasMore);
                                        mMsgListView.setSelection(mCursor.getCount() - oriCount);
                                    }
                                }
                            });
                        }
                        break;
                    // Code 8 carries a fresh cursor from QueryMsgRunnable. The old cursor is
                    // closed before the swap; a finishing screen closes the new one instead.
                    case 8:
                        Cursor result = (Cursor) msg.obj;
                        if (!isFinishing()) {
                            if (mCursor != null) {
                                mCursor.close();
                            }
                            mCursor = result;
                            initMessageList();
                        } else if (result != null) {
                            result.close();
                        }
                        break;
                    // Code 7 shows the text in msg.obj, used by loadMore when the push channel is
                    // down.
                    case 7:
                        String text = (String) msg.obj;
                        Toast.makeText(mContext, text, Toast.LENGTH_SHORT).show();
                        break;
                    default:
                        MyLog.v("invalid message code " + code);
                        break;
                }
            }
        };
    }

    /**
     * Updates the title bar subtitle. Batch-send entries are skipped. Typing mode only makes the
     * subtitle visible; otherwise the last login text is shown when known, and an empty value
     * leaves the subtitle as it was.
     */
    private void setBuddyStatusView(boolean isTypingMode) {
        if (mBuddyEntry.type == 20) {
            return;
        }
        if (isTypingMode) {
            mTitleBar.setSubTitleVisibility(View.VISIBLE);
        } else {
            String lastLoginTimeStr = null;
            if (mOnlineStatus != null) {
                lastLoginTimeStr = mOnlineStatus.lastLoginTimeString;
            }
            if (!TextUtils.isEmpty(lastLoginTimeStr)) {
                mTitleBar.setSubTitle(lastLoginTimeStr);
                mTitleBar.setSubTitleVisibility(View.VISIBLE);
            }
        }
    }

    private void setVoiceCallButton() {
        setVoiceCallImageViewSource();
    }

    /**
     * For the recommend account the right icon opens RecommendSettingActivity and shows the
     * settings icon; other buddies are left unchanged.
     */
    private void setSettingButton() {
        if (MiliaoCustomerService.isRecommend(mBuddyEntry.accountName)) {
            mTitleBar.setRightFirstImageOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MiliaoStatistic.recordAction(mContext, 4010);
                    startActivity(new Intent(ComposeMessageActivity.this, RecommendSettingActivity.class));
                }
            });
            mTitleBar.setRightFirstImage(R.drawable.all_icon_setting);
        }
    }


    /**
     * Type 1 buddies get an audio call; groups only close the picker box, as the call for groups
     * is not started from here.
     */
    @Override
    protected void onAudioCallClicked() {
        if (1 == mBuddyType) {
            MakeCallController.callToUser(mBuddyEntry, false, this);
        } else if (mBuddyType == 8) {
            hideTalkPickerBox();
        }
    }

    /**
     * Type 1 buddies get a video call; groups only close the picker box.
     */
    @Override
    protected void onStartVideoClicked() {
        if (1 == mBuddyType) {
            MakeCallController.callToUser(mBuddyEntry, true, this);
        } else if (mBuddyType == 8) {
            hideTalkPickerBox();
        }
    }

    /**
     * Opens the contact picker to start a group from this chat, excluding the current buddy, who
     * is added back to the list in onActivityResult.
     */
    private void pickContactsToCreateGroup() {
        Intent intent = new Intent(this, RecipientsSelectActivity.class);
        final String[] except = new String[1];
        except[0] = mBuddyEntry.accountName;
        intent.putExtra("ext_exc_lst", except);
        // The limit leaves two places below the maximum group size, one of which goes to the
        // current buddy appended on result.
        intent.putExtra("ext_max_sel",
                Constants.MAX_BIG_GROUP_MEMBER_NUM - 2);
        intent.putExtra("extra_selected_types",
                new int[] {2});
        intent.putExtra("extra_selected_modes", new int[]{
                1});
        intent.putExtra("extra_batch_mode_right_visilibity", View.GONE);
        startActivityForResult(intent, RecipientsSelectActivity.TOKEN_CREATE_GROUP);
    }

    /**
     * Opens the group manager for this group, passing the account looked up from the buddy id cast
     * to int.
     */
    private void startGroupManagerActivity() {
        MiliaoStatistic.recordAction(this, 1022);
        Intent intent = new Intent(this, GroupManagerActivity.class);
        String gid = WifiMessage.Buddy.tryGetAccount((int) mBuddyEntry.mBuddyId, this);
        intent.putExtra("g_id", gid);
        startActivity(intent);
    }

    /**
     * Opens the buddy's profile; refer a tells the profile where it was opened from.
     */
    private void startUserProfileActivity() {
        HashMap<String, String> extra = new HashMap<String, String>();
        extra.put("account", mBuddyEntry.accountName);
        extra.put("refer", "a");
        UserProfileFactory.startUserProfile(ComposeMessageActivity.this, extra);
    }

    /**
     * Sets the title, adds the pull-down header once, then queues the first message query.
     */
    public void initialize(Bundle savedInstanceState) {
        setUpContactInfo();
        //如果headerview数量为0，说明没有调用过addPuleDownHeaderView
        if (mMsgListView.getHeaderViewsCount() == 0) {
            // Re-entering initialize must not add a second pull-down header, so it is added only
            // when the list has no header yet.
            mMsgListView.addPullDownHeaderView();
        }

        // The query itself runs 50 ms later on a new thread; its cursor reaches the list through
        // handler code 8.
        requery();
    }
    /**
     * True only when an account instance exists and reports its service as available.
     */
    private boolean hasLogin() {
        XiaoMiJID smtpJid = XiaoMiJID.createInstance(this);
        return smtpJid != null && smtpJid.isServiceAvailable();
    }
    /**
     * Queued subscribe info update. The weak reference keeps the queued task from holding the
     * screen, and process() skips the update when the screen is gone or finishing.
     */
    private static class UpdateSubscribeInfoTask extends
            SerializedAsyncTaskProcessor.SerializedAsyncTask {

        private WeakReference<Activity> mOuterClass;

        public UpdateSubscribeInfoTask(Activity context) {
            mOuterClass = new WeakReference<>(context);
        }

        @Override
        public void process() {
            ComposeMessageActivity context = (ComposeMessageActivity) mOuterClass.get();
            if (context != null && !context.isFinishing()) {
                context.startUpdateSubscribeInfoRequest();
            }
        }

    }
    /**
     * Resolves the buddy from the intent and sets up the whole screen: views, selections, first
     * query, observers, listeners, draft, pending forwards, audio recording and statistics. Any
     * failure to find a buddy or account closes the screen early.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Use time starts here and again in onStart; onStop reports the difference.
        mLastResumeTime = SystemClock.elapsedRealtime();
        super.onCreate(savedInstanceState);
        final Intent intent = getIntent();

        // Intents carrying both a MIME type and data come from outside, such as a contacts profile
        // entry; without a login a toast is shown and finish() is called.
        if (null != intent && null != intent.getType() && null != intent.getData()) {
            if (!hasLogin()) {
                ToastUtils.showToast(this, R.string.miliao_does_not_login);
                finish();
            }

            // For the profile item type, DATA1 of the contact row is read as the account and
            // written back into the intent as a full account name, so the account_name path below
            // finds the buddy.
            if (intent.getType().equals("vnd.android.cursor.item/vnd.com.xiaomi.channel.profile")) {
                MyLog.info("!=============NotifierService:" + intent.toString());
                String account = null;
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
                    if (mCursor != null) {
                        mCursor.close();
                    }
                }
            }
        }

        mSearchKey = getIntent().getStringExtra("extra_search_key");
        mLocatedMsgData = (MessageData)getIntent().getSerializableExtra("extra_messagedata_located");
        // Selections are built before anything can query; initialize's requery uses them.
        buildMsgSelection();
        // Fixed order matters: showOptionMenuDialog compares clicked texts against index 0 to 5 of
        // this array.
        mAllOptionMenuItems = new String[] { //
        getString(R.string.compose_message_menu_check_name_card), //
                getString(R.string.compose_message_menu_edit), //
                getString(R.string.compose_message_menu_group_conversation), //
                getString(R.string.turn_to_ear_phone), //
                getString(R.string.turn_to_speaker), //
                getString(R.string.group_header)
        };

        // Without stored credentials the launcher opens instead of the chat.
        if (!XiaoMiJID.hasXMAccountAndPassword(this)) {
            finish();
            startActivity(new Intent(this, ChannelLauncherActivity.class));
            return;
        } else {

          // A camera capture in progress survives recreation through the saved path, so
          // onActivityResult still finds the file.
          if (savedInstanceState !=null && savedInstanceState.containsKey("captured_image_path")){
            mCapturedImagePath=savedInstanceState.getString("captured_image_path");
           }

            setContentView(getLayoutView());
            // A new screen starts with no pending forward; a forward carried in the intent is
            // handled further down.
            sTransmitMessageId = 0;
            mIsBuddyDataDirty = false;
            mIsInBackground = false;
            initHandler();

            String buddyAccount = null;
            long buddyId = 0;
            // 如果是透传过来的， 用账号找好友信息
            if (intent.hasExtra("account_name")) {
                // Only a cached buddy is accepted; otherwise the screen closes, with a toast when
                // it was opened from phone contacts.
                buddyAccount = intent.getStringExtra("account_name");
                BuddyEntry be = BuddyCache.getCachedBuddyEntryFromAccount(buddyAccount);
                if (be == null) {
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
            // If no buddy entry is found, a toast is shown and the screen finishes; none of the
            // setup below runs.
            if (mBuddyEntry == null) {
                MyLog.v("buddy id" + buddyId + "对应的buddy entry为空！");
                Toast.makeText(mContext, R.string.no_friend_tips, Toast.LENGTH_SHORT).show();
                finish();
            } else {
                // Opening the chat clears any call notification for this buddy's id.
                VoipNotificationUtils.removeNotification(this, Integer.valueOf(mBuddyEntry.getMiId()));
                mBuddyType = mBuddyEntry.type;
                isBuddyEntryDetailRefreshed = false;

                // Friends other than the ice account and groups keep their own stored input mode;
                // every other buddy starts in mode 1.
                if (mBuddyType == 1 && !mBuddyEntry.isXiaoIceAccount()) {
                    mInputMode = mBuddyEntry.getFriendInfo().getInputMode();
                } else if (mBuddyType == 8) {
                    mInputMode = mBuddyEntry.getGroupInfo().getInputMode();
                } else {
                    mInputMode = 1;
                }

                initResourceRefs();

                // The VIP menu is set from local data first; the network update runs only when the
                // stored menu is older than TIME_TO_UPDATE. Example: last update 30 hours ago →
                // update queued; 5 hours ago → not.
                if (mBuddyEntry.needUpdateVipMenu()){
                    setVipMenuData(VipMenuInfo.getLocalData(Long.parseLong(JIDUtils.getSmtpLocalPart(mBuddyEntry.accountName)), mBuddyEntry.type == BuddyEntry.TYPE_SUBSCRIBE ? 2 : 0, mBuddyEntry.isXiaoIceAccount()));
                    if (System.currentTimeMillis() - mBuddyEntry.getVipInfo().lastUpdateMenuTime >= TIME_TO_UPDATE){
                        ChannelApplication.execute(new UpdateSubscribeInfoTask(this), 2);
                    }
                    mLastUpdateMenuTime = mBuddyEntry.getVipInfo().lastUpdateMenuTime;
                }

                // The input panel shows only for buddies that isTalkable() allows.
                if (!isTalkable()) {
                    mInputPanelView.setVisibility(View.GONE);
                } else {
                    mInputPanelView.setVisibility(View.VISIBLE);
                }

                // 群发
                if (mBuddyType == 20) {
                    // Batch-send entries show a header listing the recipients from the bind value
                    // with smiley spans, a button to pick a festival message, and no list
                    // dividers; the recipient count comes from the ids in the account name.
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

                // First query and title setup happen here, after the views and the batch header
                // exist.
                initialize(savedInstanceState);

                // create message list view
                setComposeBackground();

                initPullDownRefresh();

                // Redraws the rows whenever its URI changes; onDestroy unregisters it.
                remindContentObserver = new ContentObserver(new Handler()) {
                    public void onChange(boolean selfChange) {

                        if (mMsgListAdapter != null) {
                            mMsgListAdapter.notifyDataSetChanged();
                        }
                    }

                };

                // Watches AttachmentDownloadProvider, including descendant URIs, so download
                // progress reaches the list.
                mContentOb3 = new DateSetChangeObserver(mHandler, ComposeMessageActivity.class.getName());
                mInputPanelView.getTextEditor().requestFocus();
                mOrientation = getResources().getConfiguration().orientation;
                getContentResolver().registerContentObserver(AttachmentDownloadProvider.CONTENT_URI, true,
                        mContentOb3);

                // Only buddies with a real id can have a stored draft.
                mPossiblyHasDraft = mBuddyEntry.mBuddyId > 0;
                if (mPossiblyHasDraft) {
                    loadDrafts();
                }

                // Reacts to cache changes of this buddy only: a deleted buddy closes the screen,
                // other changes refresh the header, VIP menu and rows.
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
                                    // While paused the refresh is deferred by marking the data
                                    // dirty; onResume performs it.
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

                // Any change of sending status redraws the list so progress and failure marks
                // update.
                mSendingStatusChangeListener = new SendingMsgCache.SendingStatusChangeListener() {

                    @Override
                    public void onSendingStatusChanged(int operationCode, String message) {
                        if (mMsgListAdapter != null) {
                            mMsgListAdapter.notifyDataSetChanged();
                        }
                    }
                };
                SendingMsgCache.addListener(mSendingStatusChangeListener);

                // The weibo account gets its publisher and a binding check.
                if (mBuddyEntry.accountName.equalsIgnoreCase("200@xiaomi.com")) {
                    mSinaWeibo = new SinaWeibo(this);
                    checkSinaToken();
                }

                // A message id passed in the intent is forwarded into this chat on a worker
                // thread.
                long transmitMsgId = intent.getLongExtra("transmit_message_id", 0);
                if (transmitMsgId != 0) {
                    MessageTransmitTask task = new MessageTransmitTask();
                    AsyncTaskUtils.exe(1, task, new Long[]{transmitMsgId});
                }
                // A group message id passed in the intent is forwarded into this chat by
                // MucMsgTransmitTask; ids of 0 or less are ignored.
                long mucTransmitMsgId = intent.getLongExtra("transmit_muc_msg_id", 0);
                if (mucTransmitMsgId > 0) {
                    MucMsgTransmitTask task = new MucMsgTransmitTask();
                    AsyncTaskUtils.exe(2, task, new Long[]{mucTransmitMsgId});
                }
                addSixinTmpMsg(intent);

                // For one fixed account the list gets fast scroll and the details of the buddies
                // it lists are downloaded; all other chats have fast scroll off.
                if (mBuddyEntry.accountName.equalsIgnoreCase("999@xiaomi.com")) {
                    mMsgListView.setFastScrollEnabled(true);
                    new AsyncRefreshRecommendFriendBuddiesDetail().execute();
                } else {
                    mMsgListView.setFastScrollEnabled(false);
                }

                // Recording is tied to this handler and buddy; onPause ends a recording in
                // progress.
                mAudioRecord = new ComposeMessageAudioRecord(ComposeMessageActivity.this, mHandler,
                        mBuddyEntry);

                setVolumeControlStream(AudioManager.STREAM_MUSIC);
                // Saved so setOriginalRequestOrientation and onPause can undo temporary
                // orientation changes.
                mOriginalOrientation = getRequestedOrientation();

                // Shared content is only handled for intents that did not come from the contacts
                // profile item.
                if (!"vnd.android.cursor.item/vnd.com.xiaomi.channel.profile"
                        .equals(intent.getType())) {
                    shareFileToFriend(intent);
                }
                // 分享好友名片
                shareMucCardOnCreate();

                // VIP chats record a statistic keyed by the VIP id.
                if (mBuddyEntry.isVipAccount()) {
                    String vipId = JIDUtils.getSmtpLocalPart(mBuddyEntry.accountName);
                    if (!TextUtils.isEmpty(vipId)) {
                        MiliaoStatistic.recordAction(mContext,
                                String.format("vip_compose_%s_%s", vipId,
                                        String.valueOf(4115)));
                    }
                }

                // Type 1 chats reserve the subtitle line, filled later by the online status poll.
                if (mBuddyType == 1) {
                    mTitleBar.setSubTitleVisibility(View.VISIBLE);
                    mTitleBar.setSubTitle("");
                }

                initGestureDetector();

                // Opening the screen is recorded under one key for type 12 buddies and another for
                // everyone else.
                if (mBuddyType == 12) {
                    MiliaoStatistic.getInstance().recordAction("and_20150312");
                } else {
                    MiliaoStatistic.getInstance().recordAction("and_20150306");
                }

            }
        }
    }

    /**
     * Runs from UpdateSubscribeInfoTask and asks SubscribeManager to refresh this buddy's
     * subscribe info by its account and local id.
     */
    private void startUpdateSubscribeInfoRequest(){
        String vipId = JIDUtils.getSmtpLocalPart(mBuddyEntry.accountName);
        SubscribeManager.updateSubscribeInfo(this,mBuddyEntry.accountName, vipId);
    }

    /**
     * Applies the locally stored VIP menu again when the cached buddy carries a newer menu time
     * than the one last applied, posting the update to the global handler.
     */
    private void refreshVipMenuData() {
        if (mBuddyEntry!=null){
            if (mBuddyEntry.needUpdateVipMenu()){
                if (mBuddyEntry.getVipInfo().lastUpdateMenuTime > mLastUpdateMenuTime){
                    CommonApplication.getGlobalHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            setVipMenuData(VipMenuInfo.getLocalData(Long.parseLong(JIDUtils.getSmtpLocalPart(mBuddyEntry.accountName)), mBuddyEntry.type == BuddyEntry.TYPE_SUBSCRIBE ? 2 : 0, mBuddyEntry.isXiaoIceAccount()));
                            mLastUpdateMenuTime = mBuddyEntry.getVipInfo().lastUpdateMenuTime;
                        }
                    });
                }
            }
        }
    }

    /**
     * Makes this chat the active one: resets the idle timer, re-registers receivers, refreshes
     * deferred buddy data and, after a 200 ms delay, marks the thread read and starts the online
     * poll.
     */
    @Override
    public void onResume() {
        super.onResume();
        resetTimer(mBuddyEntry.mBuddyId, this);
        XmppMessageProcessor.addAutoDownloadListeners(this);
        // The delayed block reads settings and starts background work after the screen has been
        // laid out.
        mAboveLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                // 耳机模式还是扬声器模式
                int playMode = MLPreferenceUtils.getSettingInt(mContext, "play_mode", AudioManager.STREAM_MUSIC);
                // play_mode 0 is earpiece mode, shown by the earing indicator; the default 3
                // (speaker) hides it.
                if (playMode == AudioManager.MODE_NORMAL) {
                    mAboveLayout.findViewById(R.id.earing).setVisibility(View.VISIBLE);
                } else {
                    mAboveLayout.findViewById(R.id.earing).setVisibility(View.INVISIBLE);
                }
                // Customer service threads other than the recommend account are marked read
                // locally; every other chat sends a read report.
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

                // Groups, batch-send entries, customer service and type 12 buddies get no online
                // poll; groups only refresh their call icon.
                if (mBuddyType == 8
                        || mBuddyType == 20
                        || MiliaoCustomerService.isMiliaoCustomerService(mBuddyEntry.accountName)
                        || mBuddyType == 12) {
                    if (mBuddyType == 8) {
                        setVoiceCallButton();
                    }
                } else {
                    // The 200 ms delay can end after onPause; checking the flag keeps a timer from
                    // starting in the background.
                    if (mIsInBackground) {
                        return;
                    }
                    if (mTimer != null) {
                        mTimer.cancel();
                    }
                    // Any previous timer is cancelled first, so one poll runs at a time.
                    mTimer = new Timer(false);

                    // 每两分钟查询一次对方在线状态
                    mTimer.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            // Queries the buddy's online status now and every 2 × 60 × 1000 = 120
                            // 000 ms; the result updates the subtitle on the UI thread.
                            UserInfoQuery.getInstance().addNewOnlineQueryTask(mBuddyEntry.accountName, new UserInfoQuery.UserInfoQueryResult() {
                                @Override
                                public void onUserInfoQueryResult(String id, UserInfoQuery.OnlineStatus result) {
                                    mOnlineStatus = result;
                                    // A null result also clears the remote IP.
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
        // While this id is set, isExceedMaxIdleTime can report idle and the data-set listener
        // marks incoming messages read.
        mActiveChattingBuddyId = mBuddyEntry.mBuddyId;
        IntentFilter intentFilter = new IntentFilter("com.xiaomi.channel.NEW_AUDIO");
        // Registered here and unregistered in onPause, so the two calls always pair.
        registerReceiver(mNewAudioReceiver, intentFilter);
        mIsInBackground = false;
        // Buddy changes that arrived while paused are applied now.
        if (mIsBuddyDataDirty) {
            refreshComposeMessageHeader();
            refreshVipMenuData();
        }
        setComposeMessageActivityForeground(true);
        // Opening a chat clears the application's unread counter.
        ChannelApplication.clearUnreadMsgCount();
        MyLog.pe(PerfTestData.getPECode("LogTag_PerfCase_ConversationPage_LoadMessage_Local"));
    }

    /**
     * Sends a group card when the intent names a group account to share; an empty extra does
     * nothing.
     */
    private void shareMucCardOnCreate() {
        final String cardToShareAccount = getIntent().getStringExtra("muc_card_account_to_share");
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
     * Runs the instance transmitMessageIfNeed on a worker thread for the id passed in the intent.
     */
    private class MessageTransmitTask extends AsyncTask<Long, Void, Void> {
        @Override
        protected Void doInBackground(Long... id) {
            long transmitMessageId = id[0];
            transmitMessageIfNeed(transmitMessageId);
            return null;
        }

    }

    /**
     * Leaves the active-chat state: ends recording and playback, restores orientation, unregisters
     * the audio receiver and stops the online poll.
     */
    @Override
    protected void onPause() {
        super.onPause();
        XmppMessageProcessor.removeAutoDownloadListeners(this);

        // An ongoing recording ends; whether it counts as cancelled is decided by
        // isInAudioCancelArea(0, 0).
        if (mAudioRecord.isRecording()) {
            mAudioRecord.endRecord(false);
            mAudioRecord.setCancelled(isInAudioCancelArea(0, 0));
        }
        setRequestedOrientation(mOriginalOrientation);
        // Zero means no active chat, which makes isExceedMaxIdleTime return false and stops read
        // marking.
        mActiveChattingBuddyId = 0;
        mIsInBackground = true;

        // unregister the proximity sensor
        if (AudioTalkMediaPlayer.getInstance(this).isPlaying()) {
            // Playback stops when the screen leaves, and the proximity sensor is always
            // unregistered.
            AudioTalkMediaPlayer.getInstance(this).stop();
        }
        AudioTalkMediaPlayer.getInstance(this).unregisterProximitySensor();
        endListeningMode();
        if (mMsgListAdapter != null) {
            mMsgListAdapter.clearPlayList();
        }
        // Pairs with the registration in onResume.
        unregisterReceiver(mNewAudioReceiver);
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
        UserGuideDialogUtils.dismissDialog();

        setComposeMessageActivityForeground(false);
    }

    /**
     * Use time restarts whenever the screen becomes visible again.
     */
    @Override
    protected void onStart() {
        super.onStart();
        mLastResumeTime = SystemClock.elapsedRealtime();
    }

    /**
     * Reports the time visible since onStart, under one key for type 12 buddies and another for
     * all others.
     */
    @Override
    protected void onStop() {
        super.onStop();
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

    /**
     * Saves or clears the draft, then releases everything registered during the screen's life:
     * cursor, observers, receivers, listeners, image worker and animation helper.
     */
    @Override
    protected void onDestroy() {
        String message = null;
        if (mMsgListView != null) {
            mMsgListView.setAdapter(null);
        }

        if (mInputPanelView != null) {
            // Mention chips are turned back into plain text before reading the input, so the saved
            // draft holds the full @name<id> form.
            Editable e = mInputPanelView.getTextEditor().getEditableText();
            convertSpannableStringToPlainString(e);
            message = e.toString();
        }

        // Draft rule: text present → saved with a toast; empty text with a real buddy id → the
        // stored draft is removed; buddies that can no longer be chatted with are skipped.
        if (isTalkableBuddy() && (!TextUtils.isEmpty(message) || mPossiblyHasDraft)) {
            saveDraftMessage(message);
            if (!TextUtils.isEmpty(message)) {
                Toast.makeText(this, R.string.draft_message_saved, Toast.LENGTH_SHORT).show();
            }
        }

        // A weibo check still running is cancelled without interrupting it.
        if (mCheckSinaAsyncTask != null
                && mCheckSinaAsyncTask.getStatus() != AsyncTask.Status.FINISHED) {
            mCheckSinaAsyncTask.cancel(false);
        }

        // The composing receiver exists only where initResourceRefs registered it.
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
        // Leaving the secretary chat sends its read notice asynchronously.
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

    /**
     * Writes the draft on a background thread: type 53 with the PK extension for ice PK texts,
     * type 1 for other text, and removal of the draft for empty text.
     */
    private void saveDraftMessage(final String message) {
        new AsyncTask<Void, Void, Void>() {

            @Override
            protected Void doInBackground(Void... arg0) {
                if (!TextUtils.isEmpty(message)) {
                    // A PK text keeps its friend's account in the extension, so loadDrafts can
                    // rebuild the mention chip.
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
                    // An empty message removes any stored draft for this buddy.
                    MessageDatabase.removeDraftSms(ComposeMessageActivity.this.mBuddyEntry,
                            getApplicationContext(), true);
                }
                return null;
            }
        }.execute();
    }

    /**
     * Tapping the title closes the screen; every click also reaches the base class handler.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.title:
            finish();
            break;
        default:
            break;
        }
        super.onClick(v);
    }

    /**
     * Animemoji are not sent to batch-send entries.
     */
    @Override
    public void sendSmilyMsg(Animemoji animemoji) {
        boolean isBatchMsg = mBuddyEntry.type == 20 ? true
                : false;
        if (!isBatchMsg) {
            sendAnimemoji(getApplicationContext(), animemoji, mBuddyEntry);
        }
    }
    
    /**
     * Binds list, input and title bar views: item clicks, long-press menu, typing watcher and
     * composing receiver, and the right title icon action.
     */
    @Override
    void initResourceRefs() {
        super.initResourceRefs();

        mAnimMovie = (AnimMovie) mRootView.findViewById(R.id.anim_movie);

        listContentLayout = (FrameLayout) mRootView.findViewById(R.id.list_content);
        mMsgListView = (PullDownRefreshListView) mAboveLayout.findViewById(R.id.history);

        // Taps on list rows: ignored while a long-press popup is open, otherwise forwarded to the
        // row view with the cached item.
        mMsgListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (mBuddyType == 12) {
                    MiliaoStatistic.getInstance().recordAction("and_20150314");
                }
                // The flag stays set while the long-press popup is open, so taps during that time
                // do nothing.
                if (mIsPerformItemLongClick) {
                    return;
                }
                if (view instanceof MessageListItem && mMsgListAdapter != null) {
                    // The adapter caches items by row id. A body equal to the default profile
                    // message also opens the user's own profile.
                    MessageItem messageItem = mMsgListAdapter.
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

        // Long presses always open the popup and consume the event.
        mMsgListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                showLongClickDialog(position);
                return true;
            }
        });
        
        mMsgListView.setDivider(null);

        // The screen itself listens to text changes through the base class; the extra watcher
        // below is added only outside groups and the weibo account.
        mInputPanelView.getTextEditor().addTextChangedListener(this);
        if (mBuddyType != 8
                && !mBuddyEntry.accountName.equalsIgnoreCase("200@xiaomi.com")) {
            mInputTextWatcher = new TextWatcher() {

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // For the ice account, one typed character that leaves a non-PK text clears
                    // the chosen PK friend; if that character is an @ right after pk in any case,
                    // the friend picker opens. Example: typing @ after hi pk opens it.
                    if (mBuddyEntry.isXiaoIceAccount() && count == 1) {
                        Editable e = mInputPanelView.getTextEditor().getEditableText();
                        convertSpannableStringToPlainString(e);
                        String message = e.toString();
                        if (!TextUtils.isEmpty(message) && !isIcePKMessage(message)) {
                            mPKBuddyEntry = null;
                            char c = message.charAt(start);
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
                    // A composing notice goes out only when the buddy wrote in the last 160 s, and
                    // either 40 s passed since the last notice or the box is empty. Example: last
                    // incoming 60 s ago, last notice 50 s ago → sent.
                    if (mMsgListAdapter != null) {
                        long lastIncomingMsgTime = mMsgListAdapter.getLastMsgTimeStamp();
                        long now = System.currentTimeMillis();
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

            // The composing receiver is registered 600 ms later rather than during setup.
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

        // Customer service, type 12 and group chats show no subtitle.
        if (mBuddyEntry.mBuddyId > 0
                && (MiliaoCustomerService.isMiliaoCustomerService(mBuddyEntry.accountName)
                        || mBuddyEntry.type == 12 || mBuddyEntry.type == 8)) {
            mTitleBar.setSubTitleVisibility(View.GONE);
        }

        mTitleBar.setRightFirstImageVisibility(View.VISIBLE);
        mTitleBar.setRightFirstImage(R.drawable.all_icon_compose_card);

        // Default action of the right title icon: VIP profile for type 12 and for non-recommend
        // type 114 buddies, otherwise the talk settings with the current background path and buddy
        // id.
        mTitleBar.setRightFirstImageOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (12 == mBuddyType) {
                    MiliaoStatistic.recordAction(ComposeMessageActivity.this, 5137);
                    NewVipProfileActivity.startVipProfile(ComposeMessageActivity.this, JIDUtils.getSmtpLocalPart(mBuddyEntry.accountName), mBuddyEntry.displayName, mBuddyEntry.photoUrl);
                } else if (mBuddyType == 114
                        && !MiliaoCustomerService.isRecommend(mBuddyEntry.accountName)) {
                    NewVipProfileActivity.startVipProfile(ComposeMessageActivity.this, JIDUtils.getSmtpLocalPart(mBuddyEntry.accountName), mBuddyEntry.displayName, mBuddyEntry.photoUrl);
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
    
    /**
     * A PK text contains an @ (normal or full-width), a chosen PK friend exists, and the friend's
     * <id> part is in the text.
     */
    private boolean isIcePKMessage(String message) {
        return ((message.contains("@") || message.contains("＠")) && mPKBuddyEntry != null
                && message.contains("<" + JIDUtils.getSmtpLocalPart(mPKBuddyEntry.accountName)
                        + ">"));
    }

    /**
     * Stores and sends an animemoji by name. Single chats use the buddy id slot and the account;
     * groups use the group slot and the full group account name.
     */
    private static void sendAnimemoji(Context context, Animemoji animemoji, BuddyEntry buddyEntry) {
        long now = System.currentTimeMillis();
        boolean isGroupMsg = buddyEntry.type == 8;
        String message = animemoji.getName();
        MessageData msgData = null;
        String xmppReceiver = null;
        if (!isGroupMsg) {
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
        // The rate check comes before the insert, so a blocked send stores nothing.
        if (checkSendMsgToFast(now, xmppReceiver)) {
            return;
        }
        long smsId = MessageDatabase.newSms(msgData, context);
        MLServiceClient.sendAnimemoji(xmppReceiver, String.valueOf(smsId), animemoji.getName(),
                isGroupMsg, buddyEntry.isVipAccount(), true);
    }

    /**
     * Builds a card for the chosen account and sends it: subscribe card for type 12 buddies, user
     * card for everyone else. Unknown accounts send nothing.
     */
    private static void sendCard(Context context, String account, BuddyEntry msgToBuddy) {
        BuddyEntry cardBuddy = BuddyCache.getBuddyEntryFromAccount(account);
        // Subscribe cards use bio as description, or the signature when bio is empty.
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
            // User cards add age from the birthday and location from the stored details when they
            // exist.
            Card card = new Card(account, cardBuddy.displayName, cardBuddy.photoUrl,
                    cardBuddy.getFirstOrganization(), cardBuddy.sex, null, null, null, 0,
                    0);
            BuddyEntryDetail bed = WifiMessage.Buddy.getBuddyEntryDetailFromAccount(cardBuddy.accountName);
            if (bed != null) {
                card.age = AstrologyUtils.date2Age(bed.birthday);
                if (!TextUtils.isEmpty(bed.basicEntry.location)) {
                    // Only the part before the first dash is kept. Example: A-B-C → A.
                    String[] strs = bed.basicEntry.location.split("-");
                    if (strs != null && strs.length > 0) {
                        card.location = strs[0];
                    }
                }

            }
            sendUserCard(context, card, msgToBuddy);
        }
    }


    /**
     * Stores the card, builds the fallback text with name and id, then stores and sends the card
     * message unless the rate check blocks it.
     */
    public static void sendUserCard(Context context, Card card, BuddyEntry buddyEntry) {
        long now = System.currentTimeMillis();
        boolean isGroupMsg = buddyEntry.type == 8;
        // The card is stored first to get cardId, which the message row refers to; the rate check
        // then decides whether the row is stored and sent.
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

    /**
     * Same flow as sendUserCard for subscribe cards (type 46), using the subscribe fallback text.
     */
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

    /**
     * Builds a group card from the cached group's bound data. Card type is 1 for private groups, 2
     * or 3 for categories 1 and 2, and 6 otherwise.
     */
    private static void sendMucCard(Context context, String account, BuddyEntry buddyEntry) {
        BuddyEntry cardBuddy = BuddyCache.getBuddyEntryFromAccount(account);
        if (cardBuddy != null) {
            MucInfo cardInfo = new MucInfo(cardBuddy.getBindValue());
            int type = 6;
            if (cardInfo.isPrivate()) {
                type = 1;
            } else if (cardInfo.getGroupCategory() == 1) {
                type = 2;
            } else if (cardInfo.getGroupCategory() == 2) {
                type = 3;
            }

            // The card account is the big group form of the account, and member count, icon,
            // verified org and description come from MucInfo.
            Card card = new Card(JIDUtils.getBigGroupAccountName(account), cardBuddy.displayName,
                    cardInfo.getGroupIcon(), cardInfo.getGroupVerifiedOrg(), null, null, null,
                    cardInfo.getDescription(), cardInfo.getGroupMemberCount(), type);
            sendMucCard(context, card, buddyEntry);
        }
    }

    /**
     * Stores the group card, builds the fallback text with the group id minus its muc suffix, then
     * stores and sends the message unless the rate check blocks it.
     */
    private static void sendMucCard(Context context, Card cardObject, BuddyEntry buddyEntry) {
        long timestamp = System.currentTimeMillis();
        boolean isGroup = buddyEntry.type == 8;

        // save card data to db.
        long cid = CardDao.getInstance().insert(cardObject);

        // save sms to db.
        final String smsText = context.getString(R.string.send_muc_card_not_support, cardObject.name, JIDUtils.removeMucTail(JIDUtils.getSmtpLocalPart(cardObject.account)));
        // Own messages are stored as already read.
        boolean readStatus = true;

        MessageData msgData;
        String receiver;
        if (!isGroup) {
            msgData = new MessageData(smsText, false, readStatus, 1, Long.MAX_VALUE, timestamp, buddyEntry.mBuddyId, null, 0, 35, null, 0, cid,
                    null, null, buddyEntry.accountName);
            receiver = buddyEntry.accountName;
        } else {
            msgData = new MessageData(smsText, false, readStatus, 1, Long.MAX_VALUE, timestamp, 0, null, buddyEntry.mBuddyId, 35, null, 0, cid,
                    null, null, buddyEntry.accountName);
            receiver = JIDUtils.getFullGroupAccountName(buddyEntry.accountName);
        }

        // check message is sending too fast.
        if (!checkSendMsgToFast(timestamp, receiver)) {
            // save msg to database and send to server.
            long id = MessageDatabase.newSms(msgData, context);

            // The stored row id becomes the message id on the wire, tying later status updates to
            // this row.
            MLServiceClient.sendMucCardMessage(receiver, String.valueOf(id), smsText, cardObject, isGroup, buddyEntry.isVipAccount(), true);
        }
    }

    /**
     * Wraps a phone contact (name, phones, emails) into a type 4 card and sends it.
     */
    private static void sendContactCard(Context context, String contactName, String[] phones, String[] emails, BuddyEntry buddyEntry) {
        Card card = new Card(null, contactName, null, null, null, phones, emails, null, 0, 4);
        sendContactCard(context, card, buddyEntry);
    }

    /**
     * Stores a contact card and sends a text that lists name, the first phone and/or first email,
     * followed by a closing note; a statistic is recorded for the combination, different for
     * groups.
     */
    private static void sendContactCard(Context context, Card cardObject, BuddyEntry buddyEntry) {
        long timestamp = System.currentTimeMillis();
        boolean isGroup = buddyEntry.type == 8;

        // save card data to db.
        long cid = CardDao.getInstance().insert(cardObject);

        StringBuilder smsTextBuilder = new StringBuilder();
        smsTextBuilder.append(context.getString(R.string.send_contact_card_not_support_name, cardObject.name));
        String phone = cardObject.getFirstPhone();
        String email = cardObject.getFirstEmail();
        // Only the first phone and first email are written into the fallback text; with neither,
        // only name and note remain.
        if (!TextUtils.isEmpty(phone) && TextUtils.isEmpty(email)) {
            smsTextBuilder.append(context.getString(R.string.send_contact_card_not_support_phone, phone));
            MiliaoStatistic.recordAction(context, isGroup ? 2734 : 2726);
        } else if (TextUtils.isEmpty(phone) && !TextUtils.isEmpty(email)) {
            smsTextBuilder.append(context.getString(R.string.send_contact_card_not_support_email, email));
            MiliaoStatistic.recordAction(context, isGroup ? 2735 : 2727);
        } else if (!TextUtils.isEmpty(phone) && !TextUtils.isEmpty(email)) {
            smsTextBuilder.append(context.getString(R.string.send_contact_card_not_support_phone, phone));
            smsTextBuilder.append(context.getString(R.string.send_contact_card_not_support_email, email));
            MiliaoStatistic.recordAction(context, isGroup ? 2736 : 2728);
        }
        // The trailing note is always added.
        smsTextBuilder.append(context.getString(R.string.send_contact_card_not_support));
        final String smsText = smsTextBuilder.toString();
        boolean readStatus = true;

        long id;
        MessageData msgData;
        String receiver;
        Long.valueOf(buddyEntry.mBuddyId);
        if (!isGroup) {
            msgData = new MessageData(smsText, false, readStatus, 1, Long.MAX_VALUE, timestamp, buddyEntry.mBuddyId, null, 0, 36, null, 0, cid,
                    null, null, buddyEntry.accountName);
            receiver = buddyEntry.accountName;
        } else {
            msgData = new MessageData(smsText, false, readStatus, 1, Long.MAX_VALUE, timestamp, 0, null, buddyEntry.mBuddyId, 36, null, 0, cid,
                    null, null, buddyEntry.accountName);
            receiver = JIDUtils.getFullGroupAccountName(buddyEntry.accountName);
        }

        // save msg to database and send to server.
        if (!checkSendMsgToFast(timestamp, receiver)) {
            id = MessageDatabase.newSms(msgData, context);
            MLServiceClient.sendContactCardMessage(receiver, String.valueOf(id), smsText, cardObject, isGroup, buddyEntry.isVipAccount(), true);
        }
    }

    /**
     * Scrolls to the bottom, then sends the address with the coordinates kept by the base class;
     * groups use the group slot.
     */
    @Override
    void sendLocationMessage(String address, boolean isLoc) {
        moveToLastItem();
        if (mBuddyType == 8) {
            SmsUtils.sendAddressMessage(address, 0, mBuddyEntry.mBuddyId, mLongitude, mLatitude, mBy, true, ComposeMessageActivity.this, mBuddyEntry.accountName);
        } else {
            SmsUtils.sendAddressMessage(address, mBuddyEntry.mBuddyId, 0, mLongitude, mLatitude, mBy, true, ComposeMessageActivity.this, mBuddyEntry.accountName);
        }
    }

    /**
     * start to query msg list
     */
    private void startMsgListQuery() {
        // Rebuilding and updating the list both live in initMessageList.
        initMessageList();
    }

    /**
     * Builds the three WHERE clauses once. All exclude drafts (outbound_status 100) and six
     * message types; they differ in how the buddy is matched.
     */
    private void buildMsgSelection() {
        // Shared tail that leaves out message types 23, 24, 28, 25, 26 and 13 from every list
        // query.
        StringBuilder GroupBanaryCondition = new StringBuilder();
        GroupBanaryCondition.append(" AND ");
        GroupBanaryCondition.append("type").append(" <> ").append(23);
        GroupBanaryCondition.append(" AND ").append("type").append(" <> ").append(24);
        GroupBanaryCondition.append(" AND ").append("type").append(" <> ").append(28);
        GroupBanaryCondition.append(" AND ").append("type").append(" <> ").append(25);

        GroupBanaryCondition.append(" AND ").append("type").append(" <> ").append(26);
        GroupBanaryCondition.append(" AND ").append("type").append(" <> ").append(13);

        // Group clause: rows of this account whose multi_sender_id equals the buddy id.
        StringBuilder builder = new StringBuilder();
        builder.append("(").append("outbound_status").append(" <> ").append(100).append(")").append(" AND ").append("buddy_account")
                .append("=?")
                .append(" AND ").append("(" + "multi_sender_id" + " = ?)").append(GroupBanaryCondition);
        GROUP_MESSAGE_SELECTION = builder.toString();

        // Single-chat clause: rows of this account with sender_id equal to the buddy id and
        // multi_sender_id 0.
        StringBuilder MSBuilder = new StringBuilder();
        MSBuilder.append("(").append("outbound_status").append(" <> ").append(100).append(")").append(" AND ").append("buddy_account")
                .append("=?")
                .append(" AND ").append(
                        "(" + "sender_id" + " = ?" + " AND " + "multi_sender_id" + " = 0)").append(GroupBanaryCondition);
        MESSAGE_SELECTION = MSBuilder.toString();

        // VIP clause adds source_type 2 and keeps rows with a real server sequence (not null, not
        // Long.MAX_VALUE) or with outbound status 1.
        VIP_MESSAGE_SELECTION = MESSAGE_SELECTION + " AND " + "source_type" + "=" + 2
                + " AND ((" + "server_seq" + " NOT NULL AND " + "server_seq" + "<>" + String.valueOf(Long.MAX_VALUE) + ") OR ("
                + "outbound_status" + "=" + String.valueOf(1) + "))";

    }

    /**
     * True only for type 12 buddies whose stored maximum sequence is below Long.MAX_VALUE; those
     * threads are sorted by server sequence.
     */
    private boolean hasNewVersionVipMsg() {
        boolean hasNewVersionVipMsg = false;
        if (mBuddyType == 12) {
            VipInfo vipInfo = mBuddyEntry.getVipInfo();
            if (vipInfo != null) {
                hasNewVersionVipMsg = vipInfo.getMaxSeq() < Long.MAX_VALUE;
            }
        }
        return hasNewVersionVipMsg;
    }

    /**
     * True only on the first query after opening with a located message.
     */
    private boolean needLocateMessage() {
        return mIsFirstQuery && mLocatedMsgData != null;
    }

    /**
     * Chooses the group, VIP or single clause and, on the first located query, limits rows to the
     * located message and later ones.
     */
    private String getMessageSelection() {
        String selection = MESSAGE_SELECTION;
        if (mBuddyType == 8) {
            selection = GROUP_MESSAGE_SELECTION;
        } else if (hasNewVersionVipMsg()) {
            selection = VIP_MESSAGE_SELECTION;
        }
        // append condition if this query must locate some message.
        if (needLocateMessage()) {
            // VIP threads compare the server sequence; other threads compare the send time, and a
            // send time of 0 adds no filter.
            if (hasNewVersionVipMsg()) {
                if (!TextUtils.isEmpty(mLocatedMsgData.seq)) {
                    selection += " AND CAST(" + "server_seq" + " AS INTEGER) >=" + mLocatedMsgData.seq;
                }
            } else if (mLocatedMsgData.sentTime > 0) {
                selection += " AND " + "sent_time" + ">=" + mLocatedMsgData.sentTime;
            }
        }
        return selection;
    }

    /**
     * Starts QueryMsgRunnable after 50 ms on a new thread; its cursor reaches the list through
     * handler code 8.
     */
    private void requery() {
        mHandler.postDelayed(new Runnable() {
            public void run() {
                new Thread(new QueryMsgRunnable()).start();
            }
        }, 50);
    }

    /**
     * Reacts to new rows. On first use it attaches mCursor; afterwards it checks the newest
     * message in the background and scrolls down for a new one when the user is near the bottom or
     * the message is outgoing.
     */
    private void updateMessageList() {
        // An adapter without a cursor gets mCursor directly and the list jumps to the bottom.
        if (mMsgListAdapter.getCursor() == null && mCursor != null) {
            mMsgListAdapter.changeCursor(mCursor, mCursor.getCount() > mCurMaxShowCount);
            moveToLastItem();
        } else {
            // Only the newest row is needed; VIP ordering has no limit, the other order limits to
            // one row.
            Runnable r = new Runnable() {

                public void run() {
                    Cursor cursor = null;
                    if (mBuddyEntry != null && mBuddyEntry.mBuddyId > 0) {
                        // query only the newest message to check whether the list must scroll
                        cursor = ComposeMessageActivity.this.getContentResolver().query(MessageDatabase.CONTENT_URI, MessageDatabase.SMS_PROJECTION, getMessageSelection(),
                                getSelectArgs(), hasNewVersionVipMsg() ? "CAST(server_seq AS LONG)" + " DESC , " + "sent_time" + " DESC "
                                : "sent_time" + " DESC " + " limit 1");
                    }

                    final Cursor c = cursor;
                    mHandler.post(new Runnable() {
                        public void run() {
                            MessageItem msg = null;
                            if (c != null) {
                                if (c != null && c.moveToFirst()) {
                                    // Column 8 is the message id; ids of 0 or less are ignored.
                                    long msgID = c.getLong(8);
                                    if (msgID > 0) {
                                        if (mMsgListAdapter != null) {
                                            msg = mMsgListAdapter.getCachedMessageItem(msgID, c);
                                        }
                                    }
                                }
                                c.close();
                            }

                            boolean moveToLast = false;
                            boolean inbound = false;

                            if (msg != null) {
                                inbound = msg.isInbound;
                                // A changed newest id means a new message arrived since the last
                                // check.
                                if (mLastMsgID != msg.mMsgId) {
                                    moveToLast = true;
                                    mLastMsgID = msg.mMsgId;
                                }
                            }

                            // Scrolls only if the user is within the last rows or the new message
                            // is outgoing. Example: 50 rows, last visible position 48 > 47 →
                            // scroll; last visible 40 with an incoming message → stays.
                            if (moveToLast && (mMsgListView.getLastVisiblePosition() > mMsgListView.getCount() - 3 || !inbound)) {
                                moveToLastItem();
                            }
                        }
                    });

                }
            };
            executeInBackHandler(r);
        }
    }

    /**
     * Builds the adapter on the first cursor, or hands off to updateMessageList afterwards, and
     * records the row count.
     */
    private void initMessageList() {
        boolean moveToLast = true;
        if (mMsgListAdapter != null) {
            updateMessageList();
        } else {
            // hasMore starts true when the first window came back full.
            mMsgListAdapter = new MessageListAdapter(this, mCursor, mBuddyEntry, mCursor != null && mCursor.getCount() >= mCurMaxShowCount);
            mBaseMsgListAdapter = mMsgListAdapter;
            mMsgListAdapter.setSearchKey(mSearchKey);
            mMsgListAdapter.setOnDataSetChangedListener(mDataSetChangedListener);
            mMsgListAdapter.setOnDeleteMsgItemChangedListener(mDeleteMsgChangedListener);
            mMsgListView.setAdapter(mMsgListAdapter);
            mMsgListView.setLongClickable(false);
            mMsgListView.setItemsCanFocus(false);
            mMsgListView.setVisibility(View.VISIBLE);
            // Scrolling pauses image loading during flings, closes the keyboard and pickers on
            // touch scroll, and stops animemoji while moving.
            mMsgListView.setOnScrollListener(new AbsListView.OnScrollListener() {

                public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                    // Reaching either end of the list resumes image loading.
                    if ((firstVisibleItem == 0 || firstVisibleItem + visibleItemCount >= totalItemCount) && mMsgListAdapter != null) {
                        mImageWorker.resume();
                    }
                }

                public void onScrollStateChanged(AbsListView view, int scrollState) {
                    // A touch scroll closes keyboard, smiley picker and picker box and unlocks the
                    // height of the upper view.
                    if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) {
                        hideSoftInput();
                        hideSmileyPicker();
                        if (mTalkPickerBox != null) {
                            mInputPanelView.getSendBtn().setSelected(false);
                            mInputPanelView.getAddBtn().setSelected(false);
                            mTalkPickerBox.setVisibility(View.GONE);
                        }
                        unlockHeightOfAboveView();
                    }
                    // Flinging pauses the image worker; any other state resumes it.
                    if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_FLING) {
                        mIsScrolling = true;
                        mImageWorker.pause();
                    } else {
                        mIsScrolling = false;
                        mImageWorker.resume();
                    }
                    // Animemoji play only when the list is idle.
                    if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                        mNeedStopAnimemoji = false;
                        resumAllAnimemoji();
                    } else {
                        mNeedStopAnimemoji = true;
                        stopAllAnimemoji();
                    }
                }
            });

            // A located message is the oldest row of the first window, so the list selects the
            // first row after the headers instead of the bottom; the locate mode then ends.
            if (needLocateMessage()) {
                mIsFirstQuery = false;
                moveToLast = false;
                mMsgListView.setSelection(mMsgListView.getHeaderViewsCount());
            }
            if (moveToLast) {
                moveToLastItem();
            }
        }

        // The row count is recorded after each list build.
        if (mCursor != null) {
            mCurrentCursorCount = mCursor.getCount();
        }
    }

    /**
     * Both clauses take the account for buddy_account and the buddy id for multi_sender_id
     * (groups) or sender_id (single chats); no buddy gives null.
     */
    String[] getSelectArgs() {
        return mBuddyEntry == null ? null : new String[] { mBuddyEntry.accountName, String.valueOf(mBuddyEntry.mBuddyId) };
    }

    /**
     * Loads older messages, called from the pull-down refresh's background step. It widens the
     * local window, or asks the server for older history once every local row is shown.
     */
    public void loadMore() {
        if (mCursor != null) {
            // Customer service threads and batch-send entries never ask the server; they always
            // widen the local window.
            if (!MiliaoCustomerService.isMiliaoCustomerService(mBuddyEntry.accountName) && mBuddyEntry.type != 20) {
                Cursor localCursor = getContentResolver().query(MessageDatabase.CONTENT_URI, MessageDatabase.SMS_PROJECTION, getMessageSelection(), getSelectArgs(),
                        null);
                if (localCursor != null) {
                    int localMSGCount = localCursor.getCount();
                    localCursor.close();
                    // When the window already holds every local row (30 shown of 30 stored), older
                    // history must come from the server. With 30 shown of 45 stored, the method
                    // falls through and widens the window.
                    if (mCursor.getCount() >= localMSGCount) {
                        // A server pull needs a connected push channel and a non-batch buddy;
                        // otherwise handler code 7 shows a toast saying the connection is off.
                        if (XMPushBroadcastReceiver.isChannelConnected() && accountsForBatch == null) {
                            mIsPullOlding = true;
                            final int oriCount = mCursor.getCount();
                            IQTimeOutStateManager.IqCallBack iqCallBack = new IQTimeOutStateManager.IqCallBack() {
                                long start;

                                @Override
                                public void onSent(List<Object> primaryKeys, String packetID) {
                                    start = System.currentTimeMillis();
                                }

                                @Override
                                public void onResult(List<Object> primaryKeys, String packetID) {
                                    mIsPullOlding = false;
                                    if (mHandler != null) {
                                        Message msg = mHandler.obtainMessage();
                                        msg.what = 6;
                                        msg.arg1 = oriCount;
                                        mHandler.sendMessage(msg);
                                    }
                                }

                                @Override
                                public void onFailed(List<Object> primaryKeys, String packetID) {
                                    mIsPullOlding = false;
                                }
                            };
                            // The IQ callback gives up after 8000 ms. onResult posts handler code
                            // 6 with the count from before the pull, so the stored rows are
                            // queried; onFailed only clears the flag and the window stays.
                            iqCallBack.timeOut = 8000;
                            // VIP accounts pull through the VIP processor, everyone else through
                            // the chat IQ processor.
                            if (mBuddyEntry.isVipAccount()) {
                                VipXMPPProcessor.getInstance(mContext).sendPullOld(mBuddyEntry, iqCallBack);
                            } else {
                                ChatIQProcessor.getInstance(mContext).sendPullOld(mBuddyEntry, iqCallBack);
                            }

                            // wait until the pull request has a result or has failed
                            while (mIsPullOlding) {
                                try {
                                    // The calling refresh thread stays here, polling every 500 ms,
                                    // until a callback clears mIsPullOlding.
                                    Thread.sleep(500);
                                } catch (InterruptedException e) {
                                    MyLog.e(e);
                                }
                            }
                        } else {
                            if (mHandler != null) {
                                Message msg = mHandler.obtainMessage();
                                msg.obj = getString(R.string.notify_connection_off_when_pull_old);
                                msg.what = 7;
                                mHandler.sendMessage(msg);
                            }
                        }
                        return;
                    }
                }
            }
            // More local rows exist: handler code 6 grows the window by ten, keeping the current
            // count for the scroll position.
            Message msg = mHandler.obtainMessage();
            msg.what = 6;
            msg.arg1 = mCursor.getCount();
            mHandler.sendMessage(msg);
        }
    }

    /**
     * Selects the last list row; lists of one row or less stay as they are.
     */
    @Override
    protected void moveToLastItem() {
        if (mMsgListView.getCount() > 1) {
            mMsgListView.setSelection(mMsgListView.getCount() - 1);
        }
    }

    /**
     * Switches the adapter's mode and redraws; callers also call refreshBatchDeleteControlBtns to
     * update the surrounding views.
     */
    public void setBatchDeleteMode(boolean isBatchDelete) {
        mMsgListAdapter.setBatchDeleteMode(isBatchDelete);
        mMsgListAdapter.notifyDataSetChanged();
    }

    /**
     * Offers forward to friends, forward to groups and share to wall for one message, depending on
     * its type and attachment. Picking position 0 or 1 forwards, with 1 choosing groups, and
     * position 2 shares to the wall.
     */
    private void showTransmitChoseDialog(final MessageItem msgItem) {
        if (msgItem == null)
            return;
        String transmitToFriendTxt = getString(R.string.transmit_message_to_friends);
        String transmitToGroupTxt = getString(R.string.transmit_message_to_groups);
        String shareToWallTxt = getString(R.string.share_to_wall);

        int msgType = msgItem.mMessageType;
        boolean isInbound = msgItem.isInbound;
        long outboundStatus = msgItem.getDeliveryStatus();

        List<String> itemStr = new ArrayList<String>();

        // 转发给好友或群组
        if (!MessageType.isBurnMessage(msgType) && msgType != 6 && msgType != 16 && msgType != 27 && msgType != 13 && msgType != 14
                && !MessageType.isRemind(msgType)
                && msgType != 21 && msgType != 22 && msgType != 15
                && (!mMsgListAdapter.isGroupMessage() || !msgItem.isSystemGroupMessage()) && mBuddyEntry.type != 20 && msgType != 43) {

            //有图片文件可分享
            if (MessageType.isImage(msgType) || MessageType.isVideo(msgType)) {
                // Images and videos can be forwarded only with a local file; videos go to friends
                // only.
                Attachment attachment = AttachmentManager.getAttachment(msgItem);
                if (attachment != null && !TextUtils.isEmpty(attachment.localPath)) {
                    itemStr.add(transmitToFriendTxt);
                    if (!MessageType.isVideo(msgType)) {
                        itemStr.add(transmitToGroupTxt);
                    }
                }
            } else {
                // Long subscribe messages (type 44) cannot be forwarded; type 45 can also be
                // shared to the wall.
                if (msgType != 44 || !((SubscribeExtensionData) msgItem.mExtData).isLongSubscribeMessage()) {
                    itemStr.add(transmitToFriendTxt);
                    itemStr.add(transmitToGroupTxt);
                }

                if (msgType == 45) {
                    itemStr.add(shareToWallTxt);
                }
            }
        }

        // 分享到动态广场
        if (!MessageType.isBurnMessage(msgType)) {

            // 消息渠道号消息且非长文
            if (mBuddyEntry.isSubscribed() && msgType == 44) {
                // Subscribed short type 44 messages can be shared to the wall.
                if (!((SubscribeExtensionData) msgItem.mExtData).isLongSubscribeMessage()) {
                    itemStr.add(shareToWallTxt);
                }
            }

            // 文本消息
            if (msgType == 1 || msgType == 7) {
                // Text (types 1 and 7) can be shared unless it is a system message in a group.
                if (mMsgListAdapter.isGroupMessage() && msgItem.isSystemGroupMessage()) {
                    // 系统类型的文本消息
                } else {
                    itemStr.add(shareToWallTxt);
                }
            } else if (MessageType.isImage(msgType)) {
                // 图片消息
                // 收到或己发送到服务器的图片消息
                if (isInbound || outboundStatus != 1) {
                    // Images are shareable when received or when their outbound status is not 1,
                    // and only with a local file.
                    Attachment attachment = AttachmentManager.getAttachment(msgItem.mMsgId, this);
                    if (attachment != null && !TextUtils.isEmpty(attachment.localPath)) {
                        itemStr.add(shareToWallTxt);
                    }
                }
            }
        }

        // The dialog lists only the texts collected above, in that order.
        MLAlertDialog dialog = new MLAlertDialog.Builder(this).setItems(itemStr.toArray(new String[itemStr.size()]), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {
                switch (item) {
                case 0:
                case 1:
                    onClickTransmitMsg(msgItem, item == 1);
                    break;
                case 2:
                    onClickShareToWall(msgItem);
                    break;
                }
            }
        }).create();
        dialog.show();
    }

    /**
     * 转发 文本，图片，语音，视频
     */
    private void onClickTransmit(final MessageItem msgItem) {

        // Opens the recipient picker for forwarding. The message id waits in the static
        // sTransmitMessageId until the picker returns, and the current buddy and the ice buddy are
        // excluded.
        if (null != msgItem) {
            int msgType = msgItem.mMessageType;
            sTransmitMessageId = msgItem.mMsgId;
            Intent intent = new Intent(this, RecipientsSelectActivity.class);
            intent.putExtra("ext_max_sel", Constants.MAX_TRANSMIT_NUM);
            intent.putExtra("extra_subtitle", getString(R.string.lastest_contact));
            intent.putExtra("extra_selected_types",
                    new int[]{13});
            intent.putExtra("extra_selected_modes",
                    new int[]{1});
            intent.putExtra("extra_is_select_to_share_mode", true);
            intent.putExtra("extra_is_multi_select_private_muc", true);
            intent.putExtra("extra_is_show_search_view", false);
            // 不显示小冰
            BuddyEntry buddyX = BuddyCache.getXiaoIceBuddy(mContext);
            // The ice buddy is excluded only when it exists in the cache.
            if (buddyX == null) {
                if (null != mBuddyEntry) {
                    intent.putExtra("ext_exc_lst", new String[]{mBuddyEntry.accountName});
                }
            } else {
                if (null != mBuddyEntry) {
                    intent.putExtra("ext_exc_lst", new String[]{mBuddyEntry.accountName,buddyX.accountName});
                }
            }
            // Types that cannot be forwarded end here before the picker starts: burn messages,
            // reminders, several fixed types, system group messages and anything in a batch-send
            // entry.
            if (MessageType.isBurnMessage(msgType) || msgType == 6
                    || msgType == 16 || msgType == 27 || msgType == 13 || msgType == 14
                    || MessageType.isRemind(msgType) || msgType == 21 || msgType == 22
                    || msgType == 15
                    || (mMsgListAdapter.isGroupMessage() && msgItem.isSystemGroupMessage()) || mBuddyEntry.type == 20
                    || msgType == 43 ) {
                return;
            }

            // Images and videos show friends and groups only with a local file; offline files and
            // short subscribe messages show them always; long subscribe messages show neither.
            if ( MessageType.isImage(msgType) || MessageType.isVideo(msgType)) {
                Attachment att = AttachmentManager.getAttachment(msgItem);
                if (null != att && !TextUtils.isEmpty(att.localPath)) {
                    intent.putExtra("extra_is_show_friend_item", true);
                    intent.putExtra("extra_is_show_private_muc_item", true);
                    intent.putExtra("extra_is_show_muc_item", true);
                }
            } else if (MessageType.isOfflineFile(msgType)) {
                intent.putExtra("extra_is_show_friend_item", true);
                intent.putExtra("extra_is_show_private_muc_item", true);
                intent.putExtra("extra_is_show_muc_item", true);
            } else if (msgType == 44) {
                SubscribeExtensionData data = (SubscribeExtensionData) (msgItem.mExtData);
                if (!data.isLongSubscribeMessage()) {
                    intent.putExtra("extra_is_show_friend_item", true);
                    intent.putExtra("extra_is_show_private_muc_item", true);
                    intent.putExtra("extra_is_show_muc_item", true);
                }
            }else{
                intent.putExtra("extra_is_show_friend_item", true);
                intent.putExtra("extra_is_show_private_muc_item", true);
                intent.putExtra("extra_is_show_muc_item", true);
            }

            // The result returns with TOKEN_PICK_CONTACTS and is sent by bulkTransmitMsg.
            startActivityForResult(intent, RecipientsSelectActivity.TOKEN_PICK_CONTACTS);
            // A statistic code is chosen by type: audio, type 12 images, type 17 images, other
            // images, or anything else.
            int statisticsAction = 1125;
            if (MessageType.isAudio(msgType)) {
                statisticsAction = 1127;
            } else if (MessageType.isImage(msgType)) {
                if (msgType == 12) {
                    statisticsAction = 1128;
                } else if (msgType == 17) {
                    statisticsAction = 1129;
                } else {
                    statisticsAction = 1126;
                }
            }
            MiliaoStatistic.recordAction(this, statisticsAction);
        }
    }

    /**
     * Opens the recent-contacts picker for forwarding, with group items shown and the current and
     * ice buddies excluded; the id waits in sTransmitMessageId.
     */
    public void onClickRecentBuddies(final MessageItem msgItem) {
        int msgType = msgItem.mMessageType;
        sTransmitMessageId = msgItem.mMsgId;
        Intent intent = new Intent(this, RecipientsSelectActivity.class);
        intent.putExtra("extra_selected_types",
                new int[]{13});
        intent.putExtra("extra_is_show_muc_item", true);
        intent.putExtra("extra_selected_modes",
                new int[]{1});
        intent.putExtra("extra_is_select_to_share_mode", true);
        intent.putExtra("extra_is_multi_select_private_muc", true);

        // 不显示小冰
        BuddyEntry buddyX = BuddyCache.getXiaoIceBuddy(mContext);
        if (buddyX == null) {
            if (null != mBuddyEntry) {
                intent.putExtra("ext_exc_lst", new String[]{mBuddyEntry.accountName});
            }
        } else {
            if (null != mBuddyEntry) {
                intent.putExtra("ext_exc_lst", new String[]{mBuddyEntry.accountName,buddyX.accountName});
            }
        }
        startActivityForResult(intent, RecipientsSelectActivity.TOKEN_PICK_CONTACTS);
        int statisticsAction = 1125;
        if (MessageType.isAudio(msgType)) {
            statisticsAction = 1127;
        } else if (MessageType.isImage(msgType)) {
            if (msgType == 12) {
                statisticsAction = 1128;
            } else if (msgType == 17) {
                statisticsAction = 1129;
            } else {
                statisticsAction = 1126;
            }
        }
        MiliaoStatistic.recordAction(this, statisticsAction);
    }


    /**
     * Opens a picker for forwarding to friends (selection type 8 for videos, 2 otherwise,
     * excluding the current and ice buddies) or to groups (type 3).
     */
    public void onClickTransmitMsg(final MessageItem msgItem, boolean isGroup) {
        int msgType = msgItem.mMessageType;
        sTransmitMessageId = msgItem.mMsgId;
        Intent intent = new Intent(this, RecipientsSelectActivity.class);
        if (!isGroup) {
            intent.putExtra("extra_selected_types",
                    new int[]{MessageType.isVideo(msgType) ? 8 : 2});
            intent.putExtra("extra_selected_modes",
                    new int[]{1});
            intent.putExtra("extra_is_select_to_share_mode", true);
            intent.putExtra("extra_is_multi_select_private_muc", true);

            // 不显示小冰
            BuddyEntry buddyX = BuddyCache.getXiaoIceBuddy(mContext);
            if (buddyX == null) {
                if (null != mBuddyEntry) {
                    intent.putExtra("ext_exc_lst", new String[]{mBuddyEntry.accountName});
                }
            } else {
                if (null != mBuddyEntry) {
                    intent.putExtra("ext_exc_lst", new String[]{mBuddyEntry.accountName,buddyX.accountName});
                }
            }
        } else {
            intent.putExtra("extra_selected_types",
                    new int[]{3});
            intent.putExtra("extra_selected_modes",
                    new int[]{1});
            intent.putExtra("extra_is_multi_select_private_muc", true);
        }

        startActivityForResult(intent, RecipientsSelectActivity.TOKEN_PICK_CONTACTS);
        int statisticsAction = 1125;
        if (MessageType.isAudio(msgType)) {
            statisticsAction = 1127;
        } else if (MessageType.isImage(msgType)) {
            if (msgType == 12) {
                statisticsAction = 1128;
            } else if (msgType == 17) {
                statisticsAction = 1129;
            } else {
                statisticsAction = 1126;
            }
        }
        MiliaoStatistic.recordAction(this, statisticsAction);
    }


    /**
     * Opens the wall publisher: forwarded subscribe content (short type 44 from a subscribed
     * account, or type 45) as wall type 5 with the extension, anything else as wall type 3 with
     * text or an image attachment.
     */
    public void onClickShareToWall(MessageItem msgItem) {
        String forwardUrl = null;
        String txt = msgItem.mBody;
        int messageType = msgItem.mMessageType;
        int type = msgItem.mMessageType;
        // For these types the extension holds what is shared.
        if (( mBuddyEntry.isSubscribed() && type == 44 && !((SubscribeExtensionData)msgItem.mExtData).isLongSubscribeMessage() ) || type == 45) {
            forwardUrl = msgItem.mExtension;
            Intent intent = new Intent(this, WallPublisherActivity.class);
            intent.putExtra("title", getString(R.string.wall_menu_forward));
            intent.putExtra("btn_text", getString(R.string.publish));
            intent.putExtra("target_id", "0");
            intent.putExtra("wall_type", 5);
            intent.putExtra("share_msg", forwardUrl);
            startActivity(intent);

        } else {
            // The placeholder marker is replaced by the generated welcome text before sharing.
            if ("?&*__@@@com.xm.wm@@@__*&?".equals(txt)) {
                txt = getMessageBodyForPlaceHolder(this, mBuddyEntry);
            }
            String forwardString = null;
            Attachment att = null;
            if (MessageType.isImage(messageType)) {
                att = AttachmentManager.getAttachment(msgItem);
            } else {
                forwardString = txt;
            }

            Intent i = new Intent(this, WallPublisherActivity.class);
            i.putExtra("title", getString(R.string.wall_publish_new_wall));
            i.putExtra("btn_text", getString(R.string.publish));
            i.putExtra("target_id", "0");
            i.putExtra("share_text", forwardString);
            i.putExtra("wall_type", 3);
            i.putExtra("share_att", att);
            startActivity(i);

        }
    }

    /**
     * Collects up to lastNum messages for a report: the message at position and older ones, oldest
     * first. Text keeps its body, images, audio and video their link; other types are skipped and
     * not counted.
     */
    private String getLastSixMsg(int position, int lastNum) {
        String metaForMessages = null;
        // A position past the last adapter item returns null.
        if (position > mMsgListAdapter.getCount() - 1) {

        } else {
            List<InformMessageItem> messageItems = new ArrayList<InformMessageItem>();
            // Each step to a smaller m moves to an older cursor row. Example: 12 rows, position 9
            // → rows 2, 3, 4 … until six items are found or m reaches 0 (row 11, the oldest).
            for (int m = position; m >= 0 && messageItems.size() < lastNum; m--) {
                if (mCursor.moveToPosition(mMsgListAdapter.getCount() - 1 - m)) {
                    long msgId = mCursor.getLong(8);
                    MessageItem msgItem = mMsgListAdapter.getCachedMessageItem(msgId, mCursor);
                    if (msgItem != null) {
                        // Text is converted with smiley mode 2 before being stored as item type 0.
                        if (msgItem.mMessageType == 1 || msgItem.mMessageType == 7) {
                            String content = SmileyParser.getInstance().convertString(msgItem.getMsgBody(), 2).toString();
                            InformMessageItem item = new InformMessageItem(content, 0);// 0文字
                            messageItems.add(item);

                        } else if (MessageType.isImage(msgItem.mMessageType)) {
                            Attachment att = AttachmentManager.getAttachment(msgItem);
                            if (null != att) {
                                // The link is parsed from the extension when it is not set yet.
                                if (TextUtils.isEmpty(att.link)) {
                                    att.parseExtension();
                                }
                                InformMessageItem item = new InformMessageItem(att.link, 1);// 1图片
                                messageItems.add(item);
                            }

                        } else if (MessageType.isAudio(msgItem.mMessageType)) {
                            Attachment att = AttachmentManager.getAttachment(msgItem);
                            if (null != att) {
                                if (TextUtils.isEmpty(att.link)) {
                                    att.parseExtension();
                                }
                                InformMessageItem item = new InformMessageItem(att.link, 2);// 2声音
                                messageItems.add(item);
                            }
                        } else if (MessageType.isVideo(msgItem.mMessageType)) {
                            Attachment att = AttachmentManager.getAttachment(msgItem);
                            if (null != att) {
                                if (TextUtils.isEmpty(att.link)) {
                                    att.parseExtension();
                                }
                                InformMessageItem item = new InformMessageItem(att.link, 3);// 3视频
                                messageItems.add(item);
                            }
                        }
                    }
                }
            }
            // Collected newest first, then reversed, so the metadata lists the messages oldest
            // first.
            Collections.reverse(messageItems);
            metaForMessages = InformUtils.createMetadata(messageItems);
        }
        return metaForMessages;
    }


    /**
     * Retries an outgoing message whose status is 0 or 1. Type 54 files over a mobile network ask
     * first when the attachment is unknown or at least 1 MiB.
     */
    public void resendMessage(final MessageItem msgItem) {
        if (msgItem.isInbound) {
            return;
        }

        int status = (int) msgItem.getDeliveryStatus();
        // Received messages and other statuses are ignored.
        if (status == 0 || status == 1) {

            boolean isWifi;

            // -1 means no network, with a toast; 1 counts as wifi.
            int netType = VoipSDKkit.getAPNType(GlobalData.app());
            Attachment att = AttachmentManager.getAttachment(msgItem);
            if (netType == -1) {
                Toast.makeText(GlobalData.app(), R.string.no_connection_alert, Toast.LENGTH_SHORT)
                        .show();
                return;
            } else if (netType == 1) {
                isWifi = true;
            } else {
                isWifi = false;
            }
            // 1 048 576 bytes = 1 MiB. Example: a 2 MiB file on mobile data asks; a 500 KiB file
            // goes directly.
            if (msgItem.mMessageType == 54 && !isWifi
                    && (null == att || (att.datasize >= 1048576L))) {
                // 不是wifi并且附件较大或未知，需要提示用户
                if (Network.hasNetwork(GlobalData.app())) {
                    MLAlertDialog.Builder builder = new MLAlertDialog.Builder(
                            ComposeMessageActivity.this);
                    builder.setMessage(R.string.upload_wifi_alert);
                    builder.setPositiveButton(R.string.ok_ul_button,
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int whichButton) {
                                    doResendMessage(msgItem);
                                }
                            });
                    builder.setNegativeButton(R.string.cancel_ul_button, null);
                    builder.show();
                } else {
                    Toast.makeText(GlobalData.app(), R.string.voip_network_no_tip,
                            Toast.LENGTH_SHORT).show();
                }
            } else {
                // wifi网络或者没有大附件，直接发送
                doResendMessage(msgItem);
            }
        }


    }

    /**
     * Resends one message by type: the weibo account republishes to weibo; everyone else resends
     * through the push channel after marking the message as sending.
     */
    private void doResendMessage(final MessageItem msgItem) {
        final String msgBody = msgItem.mBody;
        final long msgId = msgItem.mMsgId;
        final int messageType = msgItem.mMessageType;
        final String ttl = msgItem.mExtension;

        // Weibo results 0 and 1 count as published; anything else also shows a resend failed
        // toast, and checkWeiboStatus records the outcome.
        if (mBuddyEntry.accountName.equalsIgnoreCase("200@xiaomi.com")) {
            AsyncTask<Void, Void, Integer> task = new AsyncTask<Void, Void, Integer>() {

                @Override
                protected Integer doInBackground(Void... arg0) {
                    return republishWeibo(msgId, messageType, msgBody);
                }

                @Override
                protected void onPostExecute(Integer result) {
                    checkWeiboStatus(msgId, messageType, result);
                    if (result != 0 && result != 1) {
                        Toast.makeText(ComposeMessageActivity.this, R.string.resend_failed, Toast.LENGTH_SHORT).show();
                    }
                }
            };
            task.execute();
        } else {
            // Without a connected channel nothing is sent: with network a channel check starts,
            // without network a toast explains it.
            if (!XMPushBroadcastReceiver.isChannelConnected()) {
                if (Network.hasNetwork(this)) {
                    ToastUtils.showToast(this, R.string.opreation_failed_push_connected_faild);
                    ChannelApplication.startChannelCheck(ComposeMessageActivity.this);
                } else {
                    Toast.makeText(this, R.string.no_connection_alert, Toast.LENGTH_SHORT).show();
                }
                return;
            }

            // Marking before sending makes the list show the message as sending from this moment.
            SendingMsgCache.markSendingManually(String.valueOf(msgItem.mMsgId));
            SendingMsgCache.putWithNotification(msgItem.mMsgId, System.currentTimeMillis());
            final String xmppAccount;
            // Groups send to the full group account name.
            if (mBuddyType != 8) {
                xmppAccount = mBuddyEntry.accountName;
            } else {
                xmppAccount = JIDUtils.getFullGroupAccountName(mBuddyEntry.accountName);
            }
            // Type 47 resends as burn text, types 44 and 45 as subscribe messages, 33 as
            // animemoji, 34 to 36 as cards, 54 as offline file, attachments as rich text, 6 as
            // address, 53 as ice PK, anything else as plain text.
            if (messageType == 47) {
                MLServiceClient.sendBurnTextMessage(msgBody, xmppAccount, String.valueOf(msgId), true);
            } else if (messageType == 44 || messageType == 45) {
	            final String ext = msgItem.mExtension;
                SubscribeExtensionData extData = new SubscribeExtensionData(
                        ext);
                final String owner = extData.getOwner();
                String dc = JIDUtils.getFullSmtpName(owner);
                final String verifiedUrl = extData.getVerifiedUrl();
                // Subscribe messages with a verified URL are resent in the background; a failure
                // removes the sending mark so the failed state shows again.
                if (!TextUtils.isEmpty(verifiedUrl)) {
                    final String xmppAccountFinal = xmppAccount;
	                final String extContentFinal = SubscribeExtensionData.getForwardString(
			                owner, ext, mContext);
	                final String dcFinal = dc;
			        final String verifiedUrlFinal = verifiedUrl;
                    AsyncTask<Void, Void, Boolean> verifiedVipTask = new AsyncTask<Void, Void, Boolean>() {

                        @Override
                        protected Boolean doInBackground(Void... params) {
                            return ResendMessageService.reSendVerifiedVipMessage(mContext,
                                    getString(
                                            R.string.subscribe_xmpp_message_body),
                                    xmppAccountFinal, msgId, extContentFinal,
                                    dcFinal, verifiedUrlFinal, true);
                        }

                        @Override
                        protected void onPostExecute(Boolean result) {
                            super.onPostExecute(result);
                            if (!result) {
                                SendingMsgCache.removeWithNotification(String.valueOf(msgId));
                            }
                        }

                    };
                    verifiedVipTask.execute();
                } else {
                    MLServiceClient
                            .sendSubscribeMessage(
                                    mBuddyType == 8 ? MessageDecor.XMPPMessageType.GROUP_CHAT : MessageDecor.XMPPMessageType.CHAT,
                                    xmppAccount,
                                    String.valueOf(msgItem.mMsgId),
                                    this.getString(R.string.subscribe_xmpp_message_body),
                                    SubscribeExtensionData.getForwardString(owner, ext, mContext), dc, true);
                }
            } else if (messageType == 33) {
                MLServiceClient.sendAnimemoji(xmppAccount, String.valueOf(msgId), msgBody, mBuddyType == 8, mBuddyEntry.isVipAccount(), true);
            } else if (messageType == 34) {
                long id = msgItem.mExtMsgId;
                Card card = CardDao.getInstance().getCardById(id);
                MLServiceClient.sendUserCardMessage(xmppAccount, String.valueOf(msgId), msgBody, card, mBuddyType == 8, mBuddyEntry.isVipAccount(), true);
            } else if (messageType == 35) {
                long id = msgItem.mExtMsgId;
                Card card = CardDao.getInstance().getCardById(id);
                MLServiceClient.sendMucCardMessage(xmppAccount, String.valueOf(msgId), msgBody, card, mBuddyType == 8, mBuddyEntry.isVipAccount(), true);
            } else if (messageType == 36) {
                long id = msgItem.mExtMsgId;
                Card card = CardDao.getInstance().getCardById(id);
                MLServiceClient.sendContactCardMessage(xmppAccount, String.valueOf(msgId), msgBody, card, mBuddyType == 8, mBuddyEntry.isVipAccount(), true);
            } else if (messageType == 54) {
                // Offline files resend only when the upload has no progress entry or its progress
                // is below 0; an upload in progress is left alone.
                Attachment att = AttachmentManager.getAttachment(msgItem);
                // 该文件的上传任务不在进度表中或进度小于0(未开始)时才重新发送
                if (att != null && (!Ks3FileUploader.mFileUploaderProgress.containsKey(att.attId) || Ks3FileUploader.mFileUploaderProgress.get(att.attId) < 0)) {
                    SendOfflineFileMessageTask sendTask = new SendOfflineFileMessageTask(att,
                            toBuddy(msgItem.buddyEntry), msgItem.mMsgId);
                    AsyncTaskUtils.exeIOTask(sendTask);
                }
            } else if (AttachmentManager.hasAttachedFile(messageType)) {
                // A failed rich-text resend removes the sending mark so the message shows as
                // failed again.
                AsyncTask<Void, Void, Boolean> task = new AsyncTask<Void, Void, Boolean>() {

                    @Override
                    protected Boolean doInBackground(Void... params) {
                        return ResendMessageService.reSendRichTextMessage(ComposeMessageActivity.this, msgBody, xmppAccount, msgId,
                                ttl, true);
                    }

                    @Override
                    protected void onPostExecute(Boolean result) {
                        super.onPostExecute(result);
                        if (!result) {
                            SendingMsgCache.removeWithNotification(String.valueOf(msgId));
                        }
                    }
                };
                task.execute();

            } else if (messageType == 6) {
                // Address messages need their attachment; without it nothing is sent.
                Attachment att = AttachmentManager.getAttachment(msgItem);
                if (att != null) {
                    MLServiceClient.sendAddressMessage(msgBody, xmppAccount,
                            String.valueOf(msgId), att, mBuddyType == 8, mBuddyEntry.isVipAccount(), true);
                }
            } else if (messageType == 53) {
                // The PK friend's account comes from the pk_friend field of the extension; bad
                // JSON is logged and nothing is sent.
                try {
                    JSONObject object = new JSONObject(msgItem.mExtension);
                    String friendAccount = object.getString("pk_friend");
                    BuddyEntry pkFriendBuddy = BuddyCache.getBuddyEntryFromAccount(friendAccount, this);
                    MLServiceClient.sendIcePKMessage(msgBody, msgBody,
                            friendAccount, pkFriendBuddy.displayName,
                            xmppAccount, String.valueOf(msgId), true);
                } catch (JSONException e) {
                    MyLog.e(e);
                }
            } else {
                // Plain text is the fallback for every other type.
                MLServiceClient.sendTextMessage(msgBody, xmppAccount, String.valueOf(msgId),
                        mBuddyType == 8, mBuddyEntry.isVipAccount(), true);
            }
        }
    }

    /**
     * Shows the option menu with only the entries that fit this buddy, then dispatches by matching
     * the clicked text.
     */
    public void showOptionMenuDialog() {
        ArrayList<String> optionMenuItemList = new ArrayList<String>();
        // The name card entry is for talkable single chats only.
        if (isTalkable() && !(this.mBuddyType == 8 || this.mBuddyType == 20)) {
            optionMenuItemList.add(getString(R.string.compose_message_menu_check_name_card));
        }
        optionMenuItemList.add(getString(R.string.compose_message_menu_edit));
        if (isTalkable() && !MiliaoCustomerService.isMiliaoCustomerService(this.mBuddyEntry.accountName)
                && (this.mBuddyType == 8 || this.mBuddyType == 1 || this.mBuddyType == 6)) {
            if (this.mBuddyType == 8) {
                optionMenuItemList.add(getString(R.string.group_header));
            } else {
                optionMenuItemList.add(getString(R.string.compose_message_menu_group_conversation));
            }
        }
        if (isTalkable() && !CommonUtils.isAudioVoiceCallDisabled()) {
            // play_mode 3, the default here, is speaker mode, so the entry offers the earpiece; 0
            // offers the speaker.
            if (MLPreferenceUtils.getSettingInt(this, "play_mode", 3) == 3) {
                optionMenuItemList.add(getString(R.string.turn_to_ear_phone));
            } else {
                optionMenuItemList.add(getString(R.string.turn_to_speaker));
            }
        }
        String[] items = optionMenuItemList.toArray(new String[0]);

        new MLAlertDialog.Builder(this).setItems(items, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // The shown list varies, so a click is matched by its text against the fixed
                // mAllOptionMenuItems rather than by index.
                if (((MLAlertDialog) dialog).getItemTexts()[which].toString().equalsIgnoreCase(mAllOptionMenuItems[0])) {
                    if (mBuddyEntry.isVipAccount()) {
                        NewVipProfileActivity.startVipProfile(ComposeMessageActivity.this, JIDUtils.getSmtpLocalPart(ComposeMessageActivity.this.mBuddyEntry.accountName), ComposeMessageActivity.this.mBuddyEntry.displayName, ComposeMessageActivity.this.mBuddyEntry.photoUrl);
                    } else if (ComposeMessageActivity.this.mBuddyType != 20) {
                        startUserProfileActivity();
                    }
                } else if (((MLAlertDialog) dialog).getItemTexts()[which].toString().equalsIgnoreCase(mAllOptionMenuItems[1])) {
                    hideSmileyPicker();
                    setBatchDeleteMode(true);
                    refreshBatchDeleteControlBtns();
                } else if (((MLAlertDialog) dialog).getItemTexts()[which].toString().equalsIgnoreCase(mAllOptionMenuItems[2])) {
                    if (ComposeMessageActivity.this.mBuddyType == 8) {
                        startGroupManagerActivity();
                    } else if (ComposeMessageActivity.this.mBuddyType == 1
                            || ComposeMessageActivity.this.mBuddyType == 6) {
                        pickContactsToCreateGroup();
                    }
                } else if (((MLAlertDialog) dialog).getItemTexts()[which].toString().equalsIgnoreCase(mAllOptionMenuItems[3])
                        || ((MLAlertDialog) dialog).getItemTexts()[which].toString().equalsIgnoreCase(mAllOptionMenuItems[4])) {
                    // Toggles between 3 and 0, updates the earing indicator and tells the player
                    // to switch.
                    if (MLPreferenceUtils.getSettingInt(ComposeMessageActivity.this, "play_mode", 3) == 3) {
                        Toast.makeText(ComposeMessageActivity.this, R.string.turned_to_ear_phone, Toast.LENGTH_SHORT).show();
                        MLPreferenceUtils.setSettingInt(ComposeMessageActivity.this, "play_mode", 0);
                        ComposeMessageActivity.this.mRootView.findViewById(R.id.earing).setVisibility(View.VISIBLE);
                        AudioTalkMediaPlayer.getInstance(ComposeMessageActivity.this).switchEarphoneMode(0);
                    } else {
                        Toast.makeText(ComposeMessageActivity.this, R.string.turned_to_speaker, Toast.LENGTH_SHORT).show();
                        MLPreferenceUtils.setSettingInt(ComposeMessageActivity.this, "play_mode", 3);
                        ComposeMessageActivity.this.mRootView.findViewById(R.id.earing).setVisibility(View.INVISIBLE);
                        AudioTalkMediaPlayer.getInstance(ComposeMessageActivity.this).switchEarphoneMode(3);
                    }
                } else if (((MLAlertDialog) dialog).getItemTexts()[which].toString().equalsIgnoreCase(mAllOptionMenuItems[5])) {
                    if (ComposeMessageActivity.this.mBuddyType == 8) {
                        startGroupManagerActivity();
                    }
                }
            }
        }).show();
    }

    /**
     * Back first closes the picker box, then the smiley picker, then batch mode; only when none is
     * open does it leave the screen.
     */
    @Override
    public void onBackPressed() {
        if (mTalkPickerBox != null && mTalkPickerBox.isShown()) {
            hideTalkPickerBox();
        } else if (mSmileyPicker != null && mSmileyPicker.isPickerShowed()) {
            hideSmileyPicker();
            mInputPanelView.getSmilyOrKeyboradBtn().setImageDrawable(
                    getResources().getDrawable(R.drawable.chat_bottom_enter_expression_btn));
        } else {
            if (this.mMsgListAdapter != null && this.mMsgListAdapter.isBatchDeleteMode()) {
                this.mMsgListAdapter.clearDeleteMsgIDSet();
                setBatchDeleteMode(false);
                refreshBatchDeleteControlBtns();
            } else {
                super.onBackPressed();
            }
        }
    }

    @Override
    public void finish() {
        super.finish();
    }

    /** 消息长按 */
    private void showLongClickDialog(int position) {
        // Builds the long-press popup for one row, adding entries by message type, attachment and
        // sender: save, forward, copy, report, delete and detail.
        MyLog.v("testData,响应长按");
        // Positions outside 0 to the row count end here.
        if (position > mCursor.getCount() || position < 0) {
            return;
        }

        // Set before showing the popup and cleared on dismiss or item click, so the release of the
        // long press does not also act as a tap.
        mIsPerformItemLongClick = true;
        MLPopupMenu popupMenu = new MLPopupMenu(this);
        popupMenu.setOnItemClickListener(mMenuItemClickListener);
        popupMenu.setOnDismissListener(new DialogInterface.OnDismissListener() {

            @Override
            public void onDismiss(DialogInterface arg0) {

                mIsPerformItemLongClick = false;
            }
        });
        // Same mapping as in the click handler: with one header, position p is cursor row count −
        // p.
        if (mCursor.moveToPosition(mCursor.getCount() - position)) {
            long msgId = mCursor.getLong(8);
            MessageItem item = this.mMsgListAdapter.getCachedMessageItem(msgId, mCursor);
            mLongClickedMsgItem = item;

            int msgType = item.mMessageType;
            String body = item.mBody;
            boolean isInbound = item.isInbound;
            long deliverStatus = item.getDeliveryStatus();
            boolean canValueTransmit = false;
            // 处理需要转发的情况
            //消息的类型是不能转发的则不显示
            if (!MessageType.isBurnMessage(msgType)
                    && msgType != 6
                    && msgType != 16
                    && msgType != 27
                    && msgType != 13
                    && msgType != 14
                    && !MessageType.isRemind(msgType)
                    && msgType != 21
                    && msgType != 22
                    && msgType != 15
                    && (!mMsgListAdapter.isGroupMessage() || !(item.isSystemGroupMessage()))
                    && (mBuddyEntry.type != 20)
                    && msgType != 43
                    && msgType != 53) {
                // Save is offered for images and videos with a local file; forward needs a local
                // file or, for images, a remote link.
                if (MessageType.isImage(msgType) || MessageType.isVideo(msgType)) {
                    Attachment attachment = AttachmentManager.getAttachment(item);
                    if (attachment != null && !TextUtils.isEmpty(attachment.localPath)) {
                        popupMenu.add(8, R.string.save_multimedia, position);
                    }
                    if (canAttachmentTransmit(attachment, msgType)) {
                        canValueTransmit = true;
                    }
                } else if (msgType == 44 && ((SubscribeExtensionData) item.mExtData).isLongSubscribeMessage()
                        || MessageType.isOfflineFile(msgType)) {
                    // Long subscribe messages cannot be forwarded; offline files can once they
                    // have a resource id.
                    if (MessageType.isOfflineFile(msgType) && !TextUtils.isEmpty(item.getAttachment().resourceId)) {
                        canValueTransmit = true;
                    }
                } else {
                    canValueTransmit = true;
                }
            }
            // 自己订阅的号的短消息可以转发
            if (!MessageType.isBurnMessage(msgType)) {
                // These cases can enable forwarding even where the first check did not.
                if ((mBuddyEntry.isSubscribed() && msgType == 44)
                        && !((SubscribeExtensionData) item.mExtData).isLongSubscribeMessage()) {
                    canValueTransmit = true;
                }
                if (msgType == 1
                        || msgType == 7) {
                    if (!mMsgListAdapter.isGroupMessage() || !item.isSystemGroupMessage()) {
                        canValueTransmit = true;
                    }
                } else if (MessageType.isImage(msgType) && (isInbound || deliverStatus != 1L)) {
                    Attachment attachment = AttachmentManager.getAttachment(item.mMsgId, this);
                    if (canAttachmentTransmit(attachment, msgType)) {
                        canValueTransmit = true;
                    }
                }
            }
            // The forward entry is added once, whichever rule enabled it.
            if (canValueTransmit) {
                popupMenu.add(12, R.string.wall_menu_forward, position);
            }
            // Report needs a sender different from the user. Text always offers copy; images need
            // to be received or sent; audio and video only when received.
            if (!MessageType.isBurnMessage(msgType)) {
                String senderSmtp = "";
                if (item.isInbound) {
                    if (mBuddyEntry.isGroup()) {
                        senderSmtp = JIDUtils.getSmtpLocalPart(BuddyCache.getBuddyEntryFromId(mCursor.getInt(5), mContext).accountName);
                    } else {
                        senderSmtp = JIDUtils.getSmtpLocalPart(mBuddyEntry.accountName);
                    }
                } else {
                    senderSmtp = JIDUtils.getSmtpLocalPart(XiaoMiJID.tryGetSmtpName(mContext));
                }
                if (msgType == 1
                        || msgType == 7) {
                    popupMenu.add(0, R.string.copy_message_body, position);
                    // Comparing the sender's id with the user's id prevents reporting one's own
                    // message.
                    if (!TextUtils.equals(XiaoMiJID.getInstance().getUUID(), senderSmtp)) {
                        popupMenu.add(11, R.string.report, position);
                    }
                } else if (MessageType.isImage(msgType) && (isInbound || deliverStatus != 1L)) {
                    AttachmentManager.getAttachment(item.mMsgId, this);
                    if (!TextUtils.equals(XiaoMiJID.getInstance().getUUID(), senderSmtp)) {
                        popupMenu.add(11, R.string.report, position);
                    }
                } else if ((MessageType.isAudio(msgType) || MessageType.isVideo(msgType)) && isInbound) {
                    if (!TextUtils.equals(XiaoMiJID.getInstance().getUUID(), senderSmtp)) {
                        popupMenu.add(11, R.string.report, position);
                    }
                }
            }

            // Delete is always offered; detail is offered except for burn messages.
            popupMenu.add(2, R.string.delete_message_body, position);
            //do not enter message detail page for burn message
            if (!MessageType.isBurnMessage(msgType)) {
                popupMenu.add(9, R.string.message_detail, position);
            }
            popupMenu.show();
        }
    }
    /**
     * A local file is enough; images may instead have a remote link.
     */
    private boolean canAttachmentTransmit(Attachment attachment, int msgType) {
        return (attachment != null && (!TextUtils.isEmpty(attachment.localPath) ||
                (MessageType.isImage(msgType) && !TextUtils.isEmpty(attachment.realLink))));
    }

    /**
     * Republishes a stored weibo message and returns a status for checkWeiboStatus; 3 is the
     * result when nothing could be published.
     */
    private int republishWeibo(long msgID, int msgType, String body) {
        int result = 3;
        Attachment attachment = MessageDatabase.getAttachment(msgID, this);
        // Without an attachment or MIME type, only type 7 text is republished; any other type
        // returns 3.
        if (attachment == null || attachment.mimeType == null) {
            //only text weibo
            if (msgType == 7) {
                result = this.mSinaWeibo.publishWeibo(msgType, body);
            }
            return result;
        }

        try {
            // An attachment already uploaded is reused: images fetch their remote URL first, and
            // no info returns 3.
            if (!TextUtils.isEmpty(attachment.resourceId)) {
                String remoteUrl = null;
                if (MessageType.isImage(msgType)) {
                    AttachmentUtils.AttachmentRemoteInfo remoteInfo = AttachmentUtils.getRemoteAttachmentInfo(
                            this, attachment.resourceId);
                    if (remoteInfo == null) {
                        return result;
                    }
                    remoteUrl = remoteInfo.remoteUrl;
                }
                result = publishRichTextWeiboText(msgType, body, attachment.resourceId, remoteUrl);
            } else {
                // Otherwise the file is uploaded for the weibo account's id, the new resource id
                // is stored, and for images a thumbnail is saved under the MD5 of that id.
                String receiverId = JIDUtils.getSmtpLocalPart(this.mBuddyEntry.accountName);
                AttachmentUtils.AttachmentRemoteInfo remoteInfo = AttachmentManager.uploadWifiSmsAttachment(
                        this, new String[]{receiverId}, attachment);
                if (remoteInfo != null) {
                    attachment.resourceId = remoteInfo.resId;
                    WifiMessage.Att.updateMessageAttachment(msgID, attachment, ComposeMessageActivity.this);
                    if (MessageType.isImage(msgType)) {
                        AttachmentManager.SaveBitmapThumbnail(ComposeMessageActivity.this,
                                attachment.localPath,
                                AttachmentManager.getThumbnailFilePath(XMStringUtils.getMd5Digest(attachment.resourceId)));
                    }
                    result = publishRichTextWeiboText(msgType, body, attachment.resourceId, remoteInfo.remoteUrl);
                }
            }
        } catch (MalformedURLException e) {
            MyLog.e(e);
        } catch (IOException e) {
            MyLog.e(e);
        } catch (JSONException e) {
            MyLog.e(e);
        }
        return result;
    }

    /**
     * Builds the text shown for the placeholder marker from the local contact name and the
     * account's id. Types 2 and 7 get the you-may-know text, type 1 the friend text, others the
     * I-know text.
     */
    public static String getMessageBodyForPlaceHolder(Context context, BuddyEntry buddy) {
        if (buddy == null) {
            return null;
        }

        String account = buddy.accountName;
        String localContactName = WifiMessage.Buddy.getLocalContactNameFromBuddy(buddy.mBuddyId, context);
        String mi = String.valueOf(CommonUtils.getMiIDFromAccountName(account));
        String phText = "";
        // Buddies without a real id get an empty string; a null buddy returns null.
        if (buddy.mBuddyId > 0) {
            if (2 == buddy.type
                    || 7 == buddy.type) {
                phText = context.getString(R.string.welcome_message_you_may_know, localContactName, mi)
                        + context.getString(R.string.ask_who);
            } else if (1 == buddy.type) {
                phText = context.getString(R.string.welcome_message_friend, localContactName, mi)
                        + context.getString(R.string.say_hello);
            } else {
                phText = context.getString(R.string.welcome_message_i_know, localContactName, mi)
                        + context.getString(R.string.say_hello);
            }
        }
        return phText;
    }

    /**
     * Builds the intent for opening a chat with an account. A background task prepares the
     * background image for a cached buddy, and a pending forward id is attached if one is waiting.
     */
    public static Intent createIntent(Context context, final String account) {
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(final Void... params) {
                // 生成背景缓存
                BuddyEntry be = BuddyCache.getCachedBuddyEntryFromAccount(account);
                if (be != null) {
                    genBkgBmp(be);
                }
                return null;
            }
        }.execute();

        Intent intent = new Intent(context, ComposeMessageActivity.class);
        intent.putExtra("account_name", account);
        // A nonzero sTransmitMessageId means a forward is waiting; the new screen picks it up in
        // onCreate.
        if (sTransmitMessageId != 0) {
            intent.putExtra("transmit_message_id", sTransmitMessageId);
        }
        return intent;
    }

    /**
     * Sends the typed text. Secretary chats also accept debug commands first; ice PK texts take
     * their own path; everything else becomes a type 1 message.
     */
    @Override
    protected void sendMessage() {
        // send text
        String textMes = mInputPanelView.getTextEditor().getText().toString();
        if (TextUtils.isEmpty(textMes)) {
            Toast.makeText(this, getString(R.string.sms_body_cannot_empty), Toast.LENGTH_LONG)
                    .show();
        } else {
            // Debug commands typed to the secretary only show information and are then still sent
            // as text, except show my info and change xmpp host, which return.
            if (MiliaoCustomerService.isSecretary(mBuddyEntry.accountName)) {
                if ("show me ch".equalsIgnoreCase(textMes)) {
                    Toast.makeText(
                            this,
                            String.format("Build Channel: %s ; Real Channel: %s", "4002",
                                    ReleaseChannelUtils.getReleaseChannel()), Toast.LENGTH_LONG).show();
                }
                if ("show me push log".equalsIgnoreCase(textMes)) {
                    ChannelApplication.execute(new Runnable() {
                        @Override
                        public void run() {
                            // Copies push logs numbered 0, 1, 2 … to external storage, stopping at
                            // the first index the provider cannot open; a null stream skips that
                            // index.
                            if (ServiceClientFactory.getInstance().getServiceClient().isMiuiPushServiceEnabled()) {
                                // copy the push logs one index after another until the provider fails to open one
                                for (int i = 0; ; i++) {
                                    InputStream is;
                                    try {
                                        is = getContentResolver().openInputStream(Uri.parse("content://com.xiaomi.xmsf/log/" + i));
                                    } catch (FileNotFoundException e) {
                                        return;
                                    } catch (Exception e2) {
                                        return;
                                    }
                                    if (is == null) {
                                        continue;
                                    }

                                    FileOutputStream out = null;
                                    try {
                                        // An older copy with the same name is deleted first, so
                                        // each run leaves fresh files.
                                        File f = new File(Environment.getExternalStorageDirectory() + "/miliao/push_xmsf_" + i + ".txt");
                                        if (f.exists()) {
                                            f.delete();
                                        }
                                        out = new FileOutputStream(f);
                                        byte[] bytes = new byte[1024];
                                        int readBytes = -1;
                                        while ((readBytes = is.read(bytes)) != -1) {
                                            out.write(bytes, 0, readBytes);
                                        }
                                    } catch (IOException e) {
                                        MyLog.e(e);
                                    } finally {
                                        if (out != null) {
                                            try {
                                                out.close();
                                            } catch (IOException e) {
                                                MyLog.e(e);
                                            }
                                        }
                                        try {
                                            is.close();
                                        } catch (IOException e) {
                                            MyLog.e(e);
                                        }
                                    }
                                }
                            }
                        }
                    }, 1);
                }

                if ("show me the ip".equalsIgnoreCase(textMes)) {
                    Toast.makeText(this, String.format("XMPP: %s", XMPushBroadcastReceiver.getConnectedIP()), Toast.LENGTH_LONG).show();
                }
                
                if ("show my info".equalsIgnoreCase(textMes)) {
                    MLAlertDialog.Builder builder = new MLAlertDialog.Builder(this);
                    String networkInfo = DebugLogUtils.getNetworkInfoString(this);
                    builder.setMessage(networkInfo);
                    builder.setPositiveButton("复制到剪贴板", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            copyToClipboard(networkInfo);
                        }
                    });
                    builder.setNegativeButton("确定", null);
                    builder.show();
                    mInputPanelView.getTextEditor().setText(null);
                    return;
                }

                if (!TextUtils.isEmpty(textMes) && textMes.startsWith("get bucket")) {
                    ChannelApplication.execute(new Runnable() {
                        @Override
                        public void run() {
                            HostManager.getInstance().clear();
                            HostManager.getInstance().getFallbacksByHost(XMConstants.XMPP_SERVER_HOST);
                        }
                    }, 2);
                }
                // Raises the log level to 1 for 30 × 60 × 1000 ms = 30 minutes, then restores the
                // previous level through mHandler.
                if ("*#06# show me the log".equalsIgnoreCase(textMes)) {
                    final int logLevel = MyLog.getLogLevel();
                    MyLog.setLogLevel(1);
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            MyLog.setLogLevel(logLevel);
                        }
                    }, 30 * 60 * 1000);
                }
                // Debug builds only: the host is the text after the first colon, e.g. change xmpp
                // host:h gives h. The box is cleared, the channel restarted and nothing is sent.
                if (MLBuildSettings.IsDebugBuild && !TextUtils.isEmpty(textMes) && textMes.startsWith("change xmpp host:")) {
                    String host = textMes.split(":")[1];
                    updateHost(host);
                    mInputPanelView.getTextEditor().setText(null);
                    Toast.makeText(this, "xmpp host set to " + host, Toast.LENGTH_SHORT).show();
                    MyLog.warn("tryStartChannel "+" from  ComposeMessageActivity");
                    MLServiceClient.tryStartChannel(GlobalData.app());
                    return;
                }
                // Debug builds: a text ending in st starts the push test, one ending in et ends
                // it; the text is still sent.
                if (MLBuildSettings.IsDebugBuild) {
                    if (textMes.endsWith("st")) {
                        PushServiceTest.startTest();
                    } else if (textMes.endsWith("et")) {
                        PushServiceTest.endTest();
                    }
                }
            }
            // Mode 1 is the conversion used before sending; mode 2 is used wherever text is put
            // into the editor.
            String globalMes = SmileyParser.getInstance()
                    .convertString(textMes, 1).toString();

            // remove html tag,format string
            Editable editable = mInputPanelView.getTextEditor().getEditableText();
            convertSpannableStringToPlainString(editable);
            String content = editable.toString();

            // Ice PK texts are sent with the friend's account and name, and the input and chosen
            // friend are cleared.
            if (mBuddyEntry != null && mBuddyEntry.isXiaoIceAccount() && isIcePKMessage(content)) {
                String globalContent = SmileyParser.getInstance()
                        .convertString(content, 1).toString();
                SmsUtils.sendIcePKMessage(globalContent, textMes, mPKBuddyEntry.accountName,
                        mPKBuddyEntry.displayName, mBuddyEntry.mBuddyId, true, this);
                mInputPanelView.getTextEditor().setText("");
                mPKBuddyEntry = null;
                return;
            }
            // Plain sends run through trySendMessage as type 1 without a uri.
            trySendMessage(globalMes, 1, 0, null, null);

        }
    }

    private void updateHost(String host) {
    }

    /**
     * Stores a type 7 weibo message and publishes it, serially on the background processor; the
     * input clears at once.
     */
    private void publishTextWeiBo(final String message) {
        mInputPanelView.getTextEditor().setText(null);// clear input text.
        // add to db
        ChannelApplication.execute(new SerializedAsyncTaskProcessor.SerializedAsyncTask() {
            @Override
            public void process() {
                // Both time slots receive the current time.
                long curTime = System.currentTimeMillis();
                MessageData smsData = new MessageData(message, false, true,
                        1, curTime, curTime,
                        mBuddyEntry.mBuddyId, null, 0, 7, null, 0, 0,
                        null, null, mBuddyEntry.accountName);
                long id = MessageDatabase.newSms(smsData, ComposeMessageActivity.this);

                // publish weibo
                int status = mSinaWeibo.publishWeibo(7, message);
                checkWeiboStatus(id, 7, status);
            }
        }, 1);
    }

    /**
     * Stores an incoming notice that weibo is not bound, so the reason appears in the chat.
     */
    private void weiboBindNeeded() {
        long curTime = System.currentTimeMillis();
        String returnMsg = getString(R.string.weibo_unbinded);
        MessageData smsData = new MessageData(returnMsg, true, true,
                0, curTime, curTime, mBuddyEntry.mBuddyId,
                String.valueOf(curTime), 0, 1, null, 0, 0, null, null,
                mBuddyEntry.accountName);
        MessageDatabase.newSms(smsData, this);
    }

    /**
     * Marks the sent row with outbound status 3 and stores an incoming reply chosen by type. When
     * the text was too long, a second note is stored 1 ms later, so it sorts after the reply.
     */
    private void markWeiboAsReceived(long localId, int messageType, boolean weiboMsgTooLong) {
        MessageDatabase.changeSmsOutboundStatus(String.valueOf(localId),
                3, this);
        String returnMsg = getWeiboResponseMessage(messageType);
        long curTime = System.currentTimeMillis();
        MessageData smsData = new MessageData(returnMsg, true, true,
                0, curTime, curTime, mBuddyEntry.mBuddyId,
                String.valueOf(curTime), 0, 1, null, 0, 0, null, null,
                mBuddyEntry.accountName);
        MessageDatabase.newSms(smsData, this);

        // insert warning text.
        if (weiboMsgTooLong) {
            // Time + 1 also gives the note a different remote id from the reply.
            returnMsg = getString(R.string.text_too_long);
            MessageData warningData = new MessageData(returnMsg, true, true,
                    0, curTime + 1, curTime + 1,
                    mBuddyEntry.mBuddyId, String.valueOf(curTime + 1), 0, 1,
                    null, 0, 0, null, null, mBuddyEntry.accountName);
            MessageDatabase.newSms(warningData, this);
        }
    }

    /**
     * Types 8 and 11 get the audio reply, 9 the image reply, every other type the text reply.
     */
    private String getWeiboResponseMessage(int messageType) {
        String returnMsg = null;
        if (8 == messageType || 11 == messageType) {
            returnMsg = getString(R.string.weibo_response_audio);
        } else if (9 == messageType) {
            returnMsg = getString(R.string.weibo_response_image);
        } else {
            returnMsg = getString(R.string.weibo_response_txt);
        }
        return returnMsg;
    }

    /**
     * Stores, uploads and publishes a rich weibo message on the background processor; missing
     * attachment info stops it with a log line, upload errors are logged.
     */
    private void publishRichTextWeibo(final int messageType, final String filePath,
            final int subType, final int audioDuration, final String message) {
        ChannelApplication.execute(new SerializedAsyncTaskProcessor.SerializedAsyncTask() {
            @Override
            public void process() {

                // strInfo[0] is the file path and strInfo[1] the MIME type used for the
                // Attachment.
                String[] strInfo = AttachmentUtil.getAttachmentInfo(messageType, filePath);
                if (strInfo == null) {
                    MyLog.v("failed to get the attachment info: 3" + filePath);
                    return;
                }
                File attFile = new File(strInfo[0]);
                String fileName = attFile.getName();

                long size = attFile.length();
                Attachment att = new Attachment(strInfo[1], fileName, null, strInfo[0], size, 0,
                        audioDuration);

                try {
                    // preprocess file
                    MLCommonUtils.preprocessFile(att, messageType, subType);

                    // add to local db
                    long curTime = System.currentTimeMillis();
                    // The row is stored before the upload, so it shows in the chat while
                    // uploading.
                    MessageData smsData = new MessageData(message, false, true,
                            1, curTime, curTime,
                            mBuddyEntry.mBuddyId, null, 0, messageType, att, 0, 0, null, null,
                            mBuddyEntry.accountName);
                    long id = MessageDatabase.newSms(smsData, mContext);

                    // upload att
                    String[] to = new String[] {
                        JIDUtils.getSmtpLocalPart(mBuddyEntry.accountName)
                    };
                    // Only a successful upload stores the resource id and publishes; a null result
                    // leaves the row as it is.
                    AttachmentUtils.AttachmentRemoteInfo result = AttachmentManager
                            .uploadWifiSmsAttachment(mContext, to, att);
                    if (result != null) {
                        // update db
                        att.resourceId = result.resId;
                        WifiMessage.Att
                                .updateMessageAttachment(id, att, mContext);

                        // publish weibo
                        int status = publishRichTextWeiboText(messageType, message, result.resId,
                                result.remoteUrl);
                        checkWeiboStatus(id, messageType, status);
                    }
                } catch (MalformedURLException e) {
                    MyLog.e(e);
                } catch (IOException e) {
                    MyLog.e(e);
                } catch (JSONException e) {
                    MyLog.e(e);
                }
            }
        }, 2);
    }

    /**
     * Builds the weibo text and returns the publish status. Example: image with message hi and URL
     * u → hi{u}; audio with message hi and id r → {hi}r; audio without message or other types → r.
     */
    private int publishRichTextWeiboText(int messageType, String message, String resId,
            String remoteUrl) {
        int weiboStatus;
        // Smiley spans in the image caption are converted with mode 1 first.
        if (MessageType.isImage(messageType)) {
            String subMes = "";
            if (!TextUtils.isEmpty(message)) {
                subMes = SmileyParser.getInstance().convertString(message, 1)
                        .toString();
            }
            weiboStatus = mSinaWeibo.publishWeibo(messageType,
                    String.format("%s{%s}", subMes, remoteUrl));
        } else if (MessageType.isAudio(messageType)) {
            if (TextUtils.isEmpty(message)) {
                weiboStatus = mSinaWeibo.publishWeibo(messageType, resId);
            } else {
                weiboStatus = mSinaWeibo.publishWeibo(messageType,
                        String.format("{%s}%s", message, resId));
            }
        } else {
            weiboStatus = mSinaWeibo.publishWeibo(messageType, resId);
        }

        return weiboStatus;
    }

    /**
     * Turns a publish status into chat feedback: 0 and 1 mark the message received (1 adds the
     * too-long note), 2 and 5 store the unbound notice, 4 stores the unavailable notice; other
     * values add nothing.
     */
    private void checkWeiboStatus(long id, int messageType, int weiboStatus) {
        if (1 == weiboStatus
                || 0 == weiboStatus) {
            markWeiboAsReceived(id, messageType,
                    1 == weiboStatus);
        } else if (2 == weiboStatus) {
            weiboBindNeeded();
        } else if (4 == weiboStatus) {
            // tell user that sth is wrong with weibo
            long curTime = System.currentTimeMillis();
            String returnMsg = getString(R.string.weibo_service_unavailable);
            MessageData smsData = new MessageData(returnMsg, true, true,
                    0, curTime, curTime,
                    mBuddyEntry.mBuddyId, String.valueOf(curTime), 0, 1, null,
                    0, 0, null, null, mBuddyEntry.accountName);
            MessageDatabase.newSms(smsData, this);
        } else if (5 == weiboStatus) {
            weiboBindNeeded();
        }
    }

    /**
     * Groups use the group slot; batch-send entries get no video.
     */
    @Override
    protected void sendVideoMessage(Uri uri, int duration) {
        if (mBuddyType == 8) {
            SmsUtils.sendVideoMessage(0l, mBuddyEntry.mBuddyId, uri, true, duration,
                    mBuddyEntry.accountName);
        } else if (mBuddyType != 20) {
            SmsUtils.sendVideoMessage(mBuddyEntry.mBuddyId, 0l, uri, true, duration,
                    mBuddyEntry.accountName);
        }
    }

    /**
     * Routes a send: text of type 1 to weibo, groups or single chats; otherwise a uri is sent as
     * rich text. Batch-send entries get nothing from either branch.
     */
    private void trySendMessage(String message, int messageType, int subType, Uri uri,
            String ttl) {

        if ((!TextUtils.isEmpty(message)) && (1 == messageType)) {
            if (mBuddyEntry.accountName.equalsIgnoreCase("200@xiaomi.com")) {
                publishTextWeiBo(message);
            } else if (mBuddyType == 8) {
                trySendOneMessage(message, 0l, mBuddyEntry.mBuddyId, mBuddyEntry.accountName);
            } else if (mBuddyType != 20) {
                trySendOneMessage(message, mBuddyEntry.mBuddyId, 0l, mBuddyEntry.accountName);
            }
        } else if (null != uri) {
            if (mBuddyType == 8) {
                SmsUtils.sendRichTextMessage(0l, mBuddyEntry.mBuddyId, messageType, subType, uri,
                        true, this, needCompress, compressFile, ttl, mBuddyEntry.accountName);
            } else if (mBuddyType != 20) {
                SmsUtils.sendRichTextMessage(mBuddyEntry.mBuddyId, 0l, messageType, subType, uri,
                        true, this, needCompress, compressFile, ttl, mBuddyEntry.accountName);
            }
        }
        // compressFile belongs to a single send and is reset after each call.
        compressFile = "";
    }

    /**
     * Sends text on a worker after the rate check and clears the input. A blocked send keeps the
     * text in the box.
     */
    private void trySendOneMessage(final String message, long buddyId, long gBuddyId,
            final String accountName) {
        if (!checkSendMsgToFast(System.currentTimeMillis(), accountName)) {
            Runnable r = new Runnable() {
                @Override
                public void run() {
                    SmsUtils.sendPlanTextMessage(message, buddyId, gBuddyId, true,
                            mContext, accountName);
                }

            };
            ChannelApplication.execute(r, 1);
            // The input clears right away, before the worker sends.
            mInputPanelView.getTextEditor().setText("");

        }
    }

    private void setUpContactInfo() {
        setFromView();

    }

    /**
     * Sets the title: the buddy's remark if set, otherwise its display name; groups add their
     * member count, batch-send entries show a fixed title without subtitle or icon.
     */
    private void setFromView() {
        BuddyEntry buddyEntry = BuddyCache.getBuddyEntryFromId(mBuddyEntry.mBuddyId, this);
        String title = "";
        // A buddy no longer in the cache gives an empty title.
        if (buddyEntry == null) {
            title = "";
        } else if (buddyEntry.comments == null || TextUtils.isEmpty(buddyEntry.comments.trim())) {
            title = buddyEntry.displayName;
        } else {
            title = buddyEntry.comments;
        }
        boolean groupChat = false;
        if (mBuddyType == 8 && mBuddyEntry != null) {
            groupChat = true;
            // member count: one per comma-separated bound value, plus the user
            int number = 0;
            if (!TextUtils.isEmpty(mBuddyEntry.getBindValue())) {
                number++;
                for (int i = 0; i < mBuddyEntry.getBindValue().length(); i++) {
                    if (',' == mBuddyEntry.getBindValue().charAt(i)) {
                        number++;
                    }
                }
            }
            // Example: bind value a,b,c → 3 commas-separated entries, shown as (4); an empty bind
            // value shows (1).
            String person = String.format("(%d)", number + 1);
            title = String.format("%s%s", title, person);
            mTitleBar.setTitle(title);
        }
        if (!groupChat) {
            // Batch-send entries hide the subtitle and right icon.
            if (mBuddyType == 20) {
                mTitleBar.setTitle(R.string.group_send);
                mTitleBar.setSubTitleVisibility(View.GONE);
                mTitleBar.setRightFirstImageVisibility(View.GONE);
            } else {
                mTitleBar.setTitle(title);
                mTitleBar.setVerifiedImageByType(mBuddyEntry.verifiedType, false);
            }
        }
    }

    /**
     * Shows the selected count in the edit title, or a prompt to select items at zero.
     */
    private void setBatchDeleteNum(int count) {
        TextView numTextView = (TextView) mRootView
                .findViewById(R.id.compose_edit_title_middle_tv);
        if (count == 0) {
            numTextView.setText(R.string.please_select_items);
        } else {
            numTextView.setText(getString(R.string.conversation_edit_title_middle,
                    String.valueOf(count)));
        }
    }
    
    /**
     * Handles a new intent: miid, msgto and puttxt links act inside this chat; any other intent
     * switches the screen to the buddy it names and reloads the list.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        // 通过url（miid、msgto、puttxt）可以进入该界面
        if (Intent.ACTION_VIEW.equals(intent.getAction())  && "miid".equals(intent.getScheme())) {
            String dataString = intent.getDataString();
            // Skips the scheme and the colon: the data string miid:123 gives 123.
            String mId = dataString.substring("miid".length() + 1);
            if (Network.hasNetwork(this)) {
				if (MiliaoCustomerService.isReservableCustomerService(mId)) {
					new AddCustomerService(this, mId).execute();
				}
			} else {
				Toast.makeText(this, R.string.reconnection_notification, Toast.LENGTH_SHORT).show();
			}
            
        } else if (Intent.ACTION_VIEW.equals(intent.getAction())  && "msgto".equals(intent.getScheme())){
            // The txt parameter is sent as text after the user confirms.
            final String txt = intent.getData().getQueryParameter("txt");
            MLAlertDialog.Builder builder = new MLAlertDialog.Builder(this);
            builder.setMessage(txt);
            builder.setPositiveButton(R.string.ok_button, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    SmsUtils.sendPlanTextMessage(txt, mBuddyEntry.mBuddyId, -1, true, ComposeMessageActivity.this, mBuddyEntry.accountName);
                }
            });
            builder.setNegativeButton(R.string.cancel, null);
            builder.show();
        }else if (Intent.ACTION_VIEW.equals(intent.getAction())  && "puttxt".equals(intent.getScheme())){
            // The txt parameter is placed in the input.
            String txt = intent.getData().getQueryParameter("txt");
            publicToTextEditor(txt);
        }else {
			super.onNewIntent(intent);
			// The buddy is looked up again (from account_name, or id 0 without it), search and
			// locate extras are reread, and the adapter is dropped so the next query builds a new
			// one.
			long wifiThreadId = 0;
			if (intent.hasExtra("account_name")) {
				String account = intent.getStringExtra("account_name");
				BuddyEntry be = BuddyCache.getBuddyEntryFromAccount(account, this);
				if (be == null) {
					if (intent.getBooleanExtra("from_phone_contacts", false)) {
						ToastUtils.showToast(mContext, R.string.no_friend_tips);
					}
					finish();
					return;
				}
				wifiThreadId = be.mBuddyId;
			}
			mSearchKey = intent.getStringExtra("extra_search_key");
			mLocatedMsgData = (MessageData) intent.getSerializableExtra(
					"extra_messagedata_located");
			mBuddyEntry = BuddyCache.getBuddyEntryFromId(wifiThreadId, this);
			if (mBuddyEntry == null) {
				MyLog.v("buddy id" + wifiThreadId + "对应的buddy entry为空！");
				finish();
				return;
			}
			mBuddyType = mBuddyEntry.type;
			this.isBuddyEntryDetailRefreshed = false;
			if (mBuddyType == 1) {
				mInputMode = mBuddyEntry.getFriendInfo().getInputMode();
			} else if (mBuddyType == 8) {
				mInputMode = mBuddyEntry.getGroupInfo().getInputMode();
			} else {
				mInputMode = 1;
			}
			mMsgListAdapter = null;
			mIsFirstQuery = true;
			requery();

		}
    }

    
	/**
	 * Dispatches picker, camera, forward and join results by request code. Only RESULT_OK results
	 * are acted on, apart from refreshing after a cancelled join.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		SinaAuthorize.getInstance().onActivityResult(requestCode, resultCode, data);
		// The clicked position is taken once and reset, so a later result cannot reuse it.
		final int position = mClickedPosition;
		mClickedPosition = -1;
		// A cancelled or failed result drops the pending forward id, so a later createIntent does
		// not carry it.
		if (resultCode != Activity.RESULT_OK) {
			sTransmitMessageId = 0;
			// The join screen uses the class hash code as request code (see verifyEmail); even a
			// cancelled join refreshes the list.
			if (requestCode == MucRequestJoinActivity.class.hashCode()) {
                runOnUiThread(new Runnable() {
					@Override
					public void run() {
						mMsgListAdapter.notifyDataSetChanged();
					}

				});
			}
		} else {
			// fromPick means the image Uri is in the result; otherwise the camera file at
			// mCapturedImagePath is sent when it exists, else the returned Uri. A positive ttl is
			// passed as a string, 0 means none.
			if (requestCode == ShowPicToSubmitOrCancel.TOKEN) {
				if (resultCode == Activity.RESULT_OK) {
					boolean fromPick = data.getBooleanExtra("from_pick", false);
					Uri selectedImage = data.getData();
					needCompress = data.getBooleanExtra("pic_high_quality", false);
					compressFile = data.getStringExtra("compress_path");
					int ttl = data.getIntExtra("result_extra_ttl", 0);
					if (fromPick) {
						if (selectedImage != null) {
							moveToLastItem();
							sendImageFromUri(selectedImage,
									ttl > 0 ? String.valueOf(ttl) : null);
						}
					} else if (!TextUtils.isEmpty(mCapturedImagePath)) {
						moveToLastItem();
						File outFile = new File(mCapturedImagePath);
						if (outFile.isFile()) {
							Uri file = Uri.fromFile(outFile);
							sendImageFromUri(file, ttl > 0 ? String
									.valueOf(ttl) : null);
						} else if (selectedImage != null) {
							sendImageFromUri(selectedImage,
									ttl > 0 ? String.valueOf(ttl) : null);
						}
					}
				}
			} else if (requestCode == 5) {
				// Camera result: the weibo account first opens the compose image screen; others
				// send the file as type 17, subtype 2, with group or single slots.
				if (!TextUtils.isEmpty(mCapturedImagePath)) {
					moveToLastItem();
					File outFile = new File(mCapturedImagePath);
					if (outFile.isFile()) {
						if (mBuddyEntry.accountName
								.equalsIgnoreCase("200@xiaomi.com")) {
							startComposeImageActivityForWeiboImage(Uri.fromFile(outFile));
						} else if (mBuddyType == 8) {
							SmsUtils
									.sendRichTextMessage(
											0,
											mBuddyEntry.mBuddyId,
											17,
											2,
											mCapturedImagePath,
											true,
											this,
											mBuddyEntry.accountName);
						} else {
							SmsUtils
									.sendRichTextMessage(
											mBuddyEntry.mBuddyId,
											0,
											17,
											2,
											mCapturedImagePath,
											true,
											this,
											mBuddyEntry.accountName);
						}
					}
				}
			} else if (requestCode == RecipientsSelectActivity.TOKEN_CREATE_GROUP) {
				// The current buddy is added to the chosen members before the group is created.
				List<String> recipients = new ArrayList<String>();
				recipients.addAll(Arrays.asList(data.getStringArrayExtra("ext_sel_recips")));
				recipients.add(mBuddyEntry.accountName);
				MucUtils.createMuc(recipients,this);

			} else if (requestCode == RecipientsSelectActivity.TOKEN_PICK_CONTACTS) {
				// An empty selection drops the pending id; otherwise bulkTransmitMsg runs on a
				// worker and the id clears afterwards, since it is read from the static field
				// there.
				final String[] recipients = data.getStringArrayExtra("ext_sel_recips");
				if (recipients.length == 0) {
					sTransmitMessageId = 0;
				} else {
					AsyncTask<Void, Void, Void> task = new AsyncTask<Void, Void, Void>() {
						@Override
						protected Void doInBackground(Void... params) {
							bulkTransmitMsg(sTransmitMessageId, recipients);
							return null;
						}

						@Override
						protected void onPostExecute(Void result) {
							sTransmitMessageId = 0;
							ToastUtils.showToast(mContext, R.string.transmit_msg_success);
						}
					};
					AsyncTaskUtils.exe(1, task);
				}
			} else if (requestCode == 3) {
				// Path result: the weibo account opens the compose screen; groups and single chats
				// send type 12 directly; batch entries go through trySendMessage with no
				// compressed copy.
				String path = data.getStringExtra("ext_path");
				if (mBuddyEntry.accountName.equalsIgnoreCase("200@xiaomi.com")) {
					startComposeImageActivityForWeiboImage(Uri.fromFile(new File(path)));
				} else if (mBuddyType == 8) {
					moveToLastItem();
					SmsUtils.sendRichTextMessage(0,
							mBuddyEntry.mBuddyId,
							12,
							0, path, true, this,
							mBuddyEntry.accountName);
				} else if (mBuddyType == 20) {
					moveToLastItem();
					compressFile = null;
					trySendMessage(null, 12,
							0, Uri.fromFile(new File(path)),
							null);
				} else {
					SmsUtils.sendRichTextMessage(mBuddyEntry.mBuddyId, 0,
							12,
							0, path, true, this,
							mBuddyEntry.accountName);
					moveToLastItemDelayed(50);
				}

			} else if (requestCode == ComposeImageActivity.Token) {

				// Only the weibo account opens this screen (asserted); the result is published as
				// type 9, subtype 2.
				moveToLastItem();
				String message = data.getStringExtra("text_message");
				String filePath = data.getStringExtra("image_path");
				CommonUtils.DebugAssert(mBuddyEntry.accountName.equalsIgnoreCase("200@xiaomi.com"));

				publishRichTextWeibo(9,
						filePath, 2, 0, message);
			} else if (requestCode == RecipientsSelectActivity.TOKEN_SEND_CONTACT) {
				String[] recipients = data.getStringArrayExtra("ext_sel_recips");
                int from = data.getIntExtra("ext_from", 0);
				// ext_from 11 marks a group picked in the picker and sends a group card; other
				// picks go through sendCard. Only the first recipient is used.
				if (data.getIntExtra("ext_from", 0) == 11) {
					sendMucCard(mContext, recipients[0], mBuddyEntry);
				} else {
					sendCard(mContext, recipients[0], mBuddyEntry);
				}
            } else if (requestCode == RecipientsSelectActivity.TOKEN_SEND_GROUP) {
				String[] recipients = data.getStringArrayExtra("ext_sel_recips");
				sendMucCard(mContext, recipients[0], mBuddyEntry);
            } else if (requestCode == ContactsSelectActivity.TOKEN_SEND_CONTACT) {
                // A phone contact picked in ContactsSelectActivity becomes a contact card.
                String displayName = data.getStringExtra("ext_result_display_name");
                String[] phones = data.getStringArrayExtra("ext_result_phones");
                String[] emails = data.getStringArrayExtra("ext_result_emails");
                sendContactCard(mContext, displayName, phones, emails, mBuddyEntry);
            } else if (requestCode == MucRequestJoinActivity.class.hashCode()) {
				// A join needs email and group id; the reason and code may be empty.
				if (data != null) {
					final String reason = data.getStringExtra("reason");
					final String email = data.getStringExtra("email");
					final String groupId = data.getStringExtra("groupId");
					final String code = data.getStringExtra("code");
					if (!TextUtils.isEmpty(email) && !TextUtils.isEmpty(groupId)) {
						joinMuc(reason, email, groupId,code);
					}
				}
			} else if (requestCode == REQUEST_CODE_VIEW_VIDEO) {
				// Results without data or without a clicked position are ignored.
				if (data == null || position == -1) {
					return;
				}
				final int operation = data.getIntExtra("operation", -1);
				String account = data.getStringExtra("data");
				if (operation != -1) {
					// Header rows are not messages, so position minus headers is the index from
					// the oldest row, and count − 1 − index the newest-first cursor row. Example:
					// 2 headers, 10 rows, position 5 → index 3 → row 6.
					int index = position - mMsgListView.getHeaderViewsCount();
					if(index > mCursor.getCount() || index < 0) {
						return;
					}
					if (mCursor.moveToPosition(mCursor.getCount() - 1 - index)) {
						// Operation 0x2 deletes the viewed message like the long-press delete; any
						// other operation forwards it.
						if (operation == 0x2) {
							// 删除该记录
							long msgLocId = mCursor.getLong(mCursor
									.getColumnIndexOrThrow("_id"));
							long sId = mCursor
									.getLong(11);

							String account1 = mBuddyEntry.type == 8 ? JIDUtils
									.getFullGroupAccountName(mBuddyEntry.accountName)
									: mBuddyEntry.accountName;
									String seq = mCursor.getString(12);
									String smsId = mCursor.getString(13);
									if (TextUtils.isEmpty(smsId)) {
										smsId = String.valueOf(msgLocId);
									}

									int msgType = mCursor.getInt(9);
									DeleteMessageTask task = new DeleteMessageTask(this,
											account1, seq, msgLocId,smsId,
											mBuddyEntry.mBuddyId, mBuddyEntry.type, sId, msgType);
									AsyncTaskUtils.exe(1, task);
						} else {
							// The screen finishes, then a chat with the chosen account opens with
							// the message id: groups as transmit_common_msg_id, others as
							// transmit_message_id.
							finish();
							BuddyEntry be = BuddyCache.getBuddyEntryFromAccount(account, this);
							long id = mCursor.getLong(mCursor
									.getColumnIndexOrThrow("_id"));
							Intent intent;
							if (be.isMuc()) {
								Intent i = MucComposeMessageActivity
										.createIntent(this, be.accountName);
								i.putExtra("transmit_common_msg_id", id);
								intent = i;
							} else {
								Intent i = ComposeMessageActivity.createIntent(this,
										be.accountName);
								i.putExtra("transmit_message_id", id);
								intent = i;
							}
							startActivity(intent);
						}
					}
				}

			}else if (requestCode == RecipientsSelectActivity.TOKEN_ICE_PK_FRIEND) {
				// Replaces the @ just before the cursor with a chip for the picked friend,
				// followed by a space.
				int lastSel = mInputPanelView.getTextEditor().getSelectionStart();
				if (lastSel>=1) {
					String oldText = mInputPanelView.getTextEditor().getEditableText().toString();
					// Only a normal or full-width @ right before the cursor is replaced.
					String pre = oldText.substring(lastSel-1, lastSel);
					if ("@".equals(pre) || "＠".equals(pre)) {
						mInputPanelView.getTextEditor().setText(
								mInputPanelView.getTextEditor().getEditableText()
										.replace(lastSel-1, lastSel, ""));
						mInputPanelView.getTextEditor().setSelection(lastSel-1);
						String[] recipients = data.getStringArrayExtra("ext_sel_recips");
						if (recipients != null && recipients.length > 0) {
							// append上去
							mPKBuddyEntry = BuddyCache.getBuddyEntryFromAccount(recipients[0]);
							SpannableStringBuilder ssb = new SpannableStringBuilder();
							String name = mPKBuddyEntry.displayName;
							String uuid = JIDUtils.getSmtpLocalPart(mPKBuddyEntry.accountName);
							String atcontent = "@" + name + "<" + uuid + ">";
							ssb.append(contactToToken(name, atcontent));
							Editable edit = mInputPanelView.getTextEditor().getEditableText();
							int pos;
							int lastSelect = mInputPanelView.getTextEditor().getSelectionStart();
							pos = lastSelect + ssb.length();
							// Example: text pk@ with the cursor at 3 → the @ is removed, the
							// cursor is at the end (2), so chip and space are appended and the
							// cursor moves to 2 + chip length + 1.
							if (lastSelect < 0 || lastSelect >= edit.length()) {
								edit.append(ssb).append(" ");
								pos += 1;
							} else {
								edit.insert(lastSelect, ssb);
								edit.insert(pos, " ");
								pos += 1;
							}
							mInputPanelView.setText(edit);
							// The cursor is clamped to the text length.
							if (pos > mInputPanelView.getTextEditor().getText().toString()
									.length()) {
								pos = mInputPanelView.getTextEditor().getText().toString()
										.length();
							}
							mInputPanelView.getTextEditor().setSelection(pos);
						}
					}
				}
			}
		}
	}

    
    private CharSequence contactToToken(String name, String atcontent) {
        SpannableString s = new SpannableString("@" + name);
        int len = s.length();
        if (len == 0) {
            return s;
        }
        // The annotation keeps the full mention, so converting the editor back to plain text
        // restores @name<id>.
        s.setSpan(new Annotation("at_content", atcontent), 0, len, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        LayoutInflater lif = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        @SuppressWarnings("ConstantConditions")
        TextView tv = (TextView) lif.inflate(R.layout.input_at_view, null, false);
        // The chip's view is narrowed by four ems from the layout's maximum.
        tv.setMaxEms(tv.getMaxEms() - 4);
        SmileyParser parser = SmileyParser.getInstance();
        CharSequence smileyCs = parser.addSmileySpans(this, s.toString(), tv.getTextSize(), true, true);
        tv.setText(smileyCs);
        // The widget span draws the inflated view over the same range as the annotation.
        s.setSpan(new WidgetDrawableSpan(this, tv), 0, len, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return s;
    }
    
    
    /**
     * Opens a single-friend picker for the PK mention, excluding this chat's buddy; the result
     * fills the chip in onActivityResult.
     */
    protected final void pickFriendToPK() {
        Intent intent = new Intent(this, RecipientsSelectActivity.class);
        intent.putExtra("ext_exc_lst", new String[] {mBuddyEntry.accountName });
        intent.putExtra("extra_selected_types", new int[] { 8 });
        intent.putExtra("extra_selected_modes", new int[] { 0, });
        intent.putExtra("ext_sel_recips_title", getString(R.string.recipient_title_select_friend));
        startActivityForResult(intent, RecipientsSelectActivity.TOKEN_ICE_PK_FRIEND);
    }
    
	/**
	 * 弹出输入申请理由的输入框，提交后发送加入群的请求
	 */
	private void inputReason(final RecommendAssistantExtensionData.RecommendCardItem item) {
		// Shows the reason input for joining a group; posting sends the trimmed reason with the
		// item's id and code.
		BuddyEntryDetail bed = WifiMessage.Buddy.getMyselfBuddyEntryDetail();
		String myAvatarUrl = bed != null ? bed.basicEntry.photoUrl : "";
		if (mInputJoinReason == null) {
			mInputJoinReason = new FloatInputDialog(ComposeMessageActivity.this, true, myAvatarUrl,
					getString(R.string.namecard_confirm_before_back),
					new FloatInputDialog.OnFloatActionListener() {
						@Override
						public void onPost(CharSequence text, int syncFlag) {
							String reason = String.valueOf(text);
							reason = reason.trim();
							joinMuc(reason, "", item.getUUID(),item.getCode());
						}

						@Override
						public void onDialogHide(CharSequence text) {
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									mMsgListAdapter.notifyDataSetChanged();
								}

							});
						}

					}, mImageWorker);

		}
		// The input is limited to 30 characters and uses the item description as hint.
		mInputJoinReason.setCharLimit(30);
		mInputJoinReason.setAvatarIsGone();
		mInputJoinReason.setHint(item.getDescription());
		mInputJoinReason.show("", getString(R.string.apply_reason));
	}

	/**
	 * Parses the allowed email domains and opens the join screen with them; a bad list is logged,
	 * and no domain means nothing opens.
	 */
	private void verifyEmail(final RecommendAssistantExtensionData.RecommendCardItem item) {
		final String domainsJson = item.getGroupVerifyingEmailDomains();
		ArrayList<String> domainList = new ArrayList<String>();
		if (!TextUtils.isEmpty(domainsJson)) {
			try {
				JSONArray array = new JSONArray(domainsJson);
				int len = array.length();
				for (int i = 0; i < len; i++) {
					domainList.add(array.getString(i));
				}
			} catch (JSONException e) {
				MyLog.e(e);
			}
		}
		if (domainList.size() > 0) {
			Intent intent = new Intent();
			intent.setClass(ComposeMessageActivity.this, MucRequestJoinActivity.class);
			intent.putStringArrayListExtra("domains", domainList);
			intent.putExtra("description", item.getDescription());
			intent.putExtra("groupId", item.getUUID());
			// The class hash code doubles as request code, matched in onActivityResult.
			startActivityForResult(intent, MucRequestJoinActivity.class.hashCode());
		}

	}

	/**
	 * 发送加入群的请求
	 */
	private void joinMuc(String reason, String email, final String groupId, final String code) {
		// Sends a join request with reason, nickname and, when set, email and code; the result
		// shows as a toast.
		List<NameValuePair> nameValues = new ArrayList<NameValuePair>();
		nameValues.add(new BasicNameValuePair("reason", reason));
		if (!TextUtils.isEmpty(email)) {
			nameValues.add(new BasicNameValuePair("email", email));
		}
		if(!TextUtils.isEmpty(code)){
			nameValues.add(new BasicNameValuePair("code", code));
		}
		nameValues.add(new BasicNameValuePair("nick", XiaoMiJID.getInstance().getUsername()));
		AsyncTask<Void, Void, Integer> task = new AsyncTask<Void, Void, Integer>() {
			@Override
			protected Integer doInBackground(Void... params) {
				int result = MucManager.getInstance(ComposeMessageActivity.this).requestToJoinGroup(
						groupId, XiaoMiJID.getInstance().getUUID(), nameValues);
				return result;
			}

			@Override
			protected void onPostExecute(Integer result) {
				super.onPostExecute(result);
				// 0 means success; any other result shows the manager's error string.
				if (result == 0) {
					Toast.makeText(ComposeMessageActivity.this, R.string.muc_add_member_success_only, Toast.LENGTH_SHORT).show();
				} else {
					String errString = MucManager.getInstance(ComposeMessageActivity.this)
							.getErrorStr();
					Toast.makeText(ComposeMessageActivity.this, errString, Toast.LENGTH_SHORT).show();
				}
				String groupType = MucManager.getInstance(ComposeMessageActivity.this).getGroupTypeStr();
				// Every outcome except a successful join of a public group without review redraws
				// the list.
				if (result == 0 && (!TextUtils.isEmpty(groupType) && groupType.contains("public") && !groupType.contains("needCheck"))) {
				} else {
					mMsgListAdapter.notifyDataSetChanged();
				}
			}
		};
		AsyncTaskUtils.exe(2, task);
	}

	/**
	 * Join type 0 verifies email, 1 asks for a reason, 2 joins at once; other values do nothing.
	 */
	public void requestJoinMuc(final RecommendAssistantExtensionData.RecommendCardItem item) {
		final int type = item.joinType();
		switch (type) {
		case 0:
			verifyEmail(item);
			break;
		case 1:
			inputReason(item);
			break;
		case 2:
			joinMuc("", "", item.getUUID(), item.getCode());
			break;
		}

	}

    /**
     * Sends a picked image: unsupported formats and files over 10 485 760 bytes (10 MiB) without
     * compression are refused; the weibo account goes through the compose screen.
     */
    @Override
    void sendImageFromUri(Uri imageUri, String ttl) {
        String[] imageInfo = AttachmentUtil.getAttachmentInfo(this, 2, imageUri);
        if (imageInfo == null || TextUtils.isEmpty(imageInfo[0])) {
            return;
        }
        // Type 4 from the MIME type is refused with an unsupported format toast.
        if (AttachmentUtils.getMessageTypeFromMimeType(imageInfo[1]) == 4) {
            Toast.makeText(this, R.string.file_format_not_supported, Toast.LENGTH_SHORT).show();
            return;
        }
        File imageFile = new File(imageInfo[0]);
        // A compressed copy skips the size limit. Example: a 12 MiB file is refused unless
        // compression was chosen.
        if (needCompress || imageFile.length() <= 10485760L) {
            if (mBuddyEntry.accountName.equalsIgnoreCase("200@xiaomi.com")) {
                startComposeImageActivityForWeiboImage(Uri.fromFile(imageFile));
            } else {
                trySendMessage(null, 2, 1, imageUri, ttl);
            }
        } else {
            Toast.makeText(this, R.string.file_size_exceed_threshold, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Saves the camera file path so a recreated screen can still send the capture.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (!TextUtils.isEmpty(mCapturedImagePath)) {
            outState.putString("captured_image_path", mCapturedImagePath);
        }
    }

    /**
     * Null until RefreshBuddyInfo has downloaded the details.
     */
    public BuddyEntryDetail getBuddyEntryDetail(){
        return mBuddyEntryDetail;
    }

    /**
     * Passes incoming text and its time to the animation helper, which decides whether to play an
     * animation.
     */
    public void checkMessageContext(String text, long receiveTime, boolean useCacheData, int inputViewType){
        mContextAnimotionHelper.checkAndPlayAnimotion(text, receiveTime, useCacheData, inputViewType);
    }

    /**
     * Sets the pull-down header texts and style; pulling runs loadMore in the refresh's background
     * step.
     */
    private void initPullDownRefresh() {
        mMsgListView.setPullDownText(getString(R.string.pull_down_to_get_history),
                getString(R.string.release_to_get_history));
        mMsgListView.setPullDownTextColor(getResources().getColor(R.color.color_black_tran_40));
        mMsgListView.setPullDownTextSize(0, getResources().getDimensionPixelSize(R.dimen.pull_down_text_size));
        mMsgListView.setPullDownLine2Text("");

        mMsgListView.setRefreshListener(new PullDownRefreshListView.OnRefreshListener() {

            @Override
            public void onPullDownStarted() {
                return;
            }

            @Override
            public boolean onBeforeRefresh() {
                return true;
            }

            // Always returns true, whatever loadMore did.
            @Override
            public boolean doRefreshInBackground() {
                loadMore();
                return true;
            }

            @Override
            public void onPostRefresh(boolean refreshState) {
            }
        });
        mMsgListView.setDividerHeight(0);
        mMsgListView.setShowRefreshProgress(true);
    }

    /**
     * Stores the current input mode in the friend or group JSON extra and writes the buddy back;
     * other types are left alone.
     */
    @Override
    protected void updateInputModeInBuddyEntry() {
        if (mBuddyType == 1) {
            FriendInfo friendInfo = mBuddyEntry.getFriendInfo();
            friendInfo.setInputMode(mInputMode);
            mBuddyEntry.setExtra(friendInfo.toJSON());
            WifiMessage.Buddy.updateBuddy(mContext, mBuddyEntry);
        } else if (mBuddyType == 8) {
            GroupInfo groupInfo = mBuddyEntry.getGroupInfo();
            groupInfo.setInputMode(mInputMode);
            mBuddyEntry.setExtra(groupInfo.toJSON());
            WifiMessage.Buddy.updateBuddy(mContext, mBuddyEntry);
        }
    }

    /**
     * Inflates the root layout once per call and keeps it in mRootView for later lookups.
     */
    @Override
    public View getLayoutView() {
        mRootView = LayoutInflater.from(this).inflate(R.layout.compose_message_activity, null);
        return mRootView;
    }

    /**
     * Batch-send entries disable every entry. Otherwise pictures are on and @ off, and the buddy
     * decides the rest: weibo keeps only pictures; the 114 account and type 12 add video and
     * location; the ice account and groups add namecard and @; ordinary chats enable everything.
     */
    @Override
    protected void updateEntranceItemStatus() {
        if (mBuddyEntry.type != 20) {
            mPictureEntranceItem.isEnable = true;
            mAtEntranceItem.isEnable = false;

            if (mBuddyEntry.accountName.equalsIgnoreCase("200@xiaomi.com")) { //weibo
                mVideoEntranceItem.isEnable = false;
                mAudioTalkEntranceItem.isEnable = false;
                mVideoTalkEntranceItem.isEnable = false;
                mNamecardEntranceItem.isEnable = false;
                mLocationEntranceItem.isEnable = false;

            } else if (mBuddyEntry.accountName.equalsIgnoreCase(JIDUtils.getFullSmtpName("114"))) { // XIAOMI ROBOT
                mVideoEntranceItem.isEnable = true;
                mAudioTalkEntranceItem.isEnable = false;
                mVideoTalkEntranceItem.isEnable = false;
                mNamecardEntranceItem.isEnable = false;
                mLocationEntranceItem.isEnable = true;

            } else if (mBuddyEntry.type == 12) {
                mVideoEntranceItem.isEnable = true;
                mAudioTalkEntranceItem.isEnable = false;
                mVideoTalkEntranceItem.isEnable = false;
                mNamecardEntranceItem.isEnable = false;
                mLocationEntranceItem.isEnable = true;
            } else if (mBuddyEntry.isXiaoIceAccount()) {
                mVideoEntranceItem.isEnable = true;
                mAudioTalkEntranceItem.isEnable = false;
                mVideoTalkEntranceItem.isEnable = false;
                mNamecardEntranceItem.isEnable = true;
                mLocationEntranceItem.isEnable = true;
                mAtEntranceItem.isEnable = true;
            } else if (mBuddyEntry.type == 8) {
                mVideoEntranceItem.isEnable = true;
                mAudioTalkEntranceItem.isEnable = false;
                mVideoTalkEntranceItem.isEnable = false;
                mNamecardEntranceItem.isEnable = true;
                mLocationEntranceItem.isEnable = true;
                mAtEntranceItem.isEnable = true;
            } else {
                mVideoEntranceItem.isEnable = true;
                mAudioTalkEntranceItem.isEnable = true;
                mVideoTalkEntranceItem.isEnable = true;
                mNamecardEntranceItem.isEnable = true;
                mLocationEntranceItem.isEnable = true;
                mAtEntranceItem.isEnable = true;
            }
        } else {
            mPictureEntranceItem.isEnable = false;
            mVideoEntranceItem.isEnable = false;
            mAudioTalkEntranceItem.isEnable = false;
            mVideoTalkEntranceItem.isEnable = false;
            mNamecardEntranceItem.isEnable = false;
            mLocationEntranceItem.isEnable = false;
            mAtEntranceItem.isEnable = false;
        }

    }

    /**
     * Shows the new-feature mark when the mark is still enabled, the audio or video talk mark is
     * new, and the buddy is not weibo, the 114 account, type 12, a group or the ice account.
     */
    @Override
    protected boolean isSendButtonNewAlert() {
        boolean isSendNewAddBtnAlert = MLPreferenceUtils.getSettingBoolean(mContext, "show_new_send_add_button_notify_key", true);
        if (isSendNewAddBtnAlert) {
            boolean isAudioTalkNew = MLPreferenceUtils.getSettingBoolean(mContext, "show_new_audio_talk_notify_key", true);
            boolean isVideoTalkNew = MLPreferenceUtils.getSettingBoolean(mContext, "show_new_video_talk_notify_key", true);
            boolean isWeibo = mBuddyEntry.accountName.equalsIgnoreCase("200@xiaomi.com");//weibo
            boolean isRobot = mBuddyEntry.accountName.equalsIgnoreCase(JIDUtils.getFullSmtpName("114"));//robot
            boolean isSub = mBuddyEntry.type == 12;
            boolean isCluster = mBuddyEntry.type == 8;
            boolean isXiaoIceAccount = mBuddyEntry.isXiaoIceAccount();
            if ((isAudioTalkNew || isVideoTalkNew) && !isWeibo && !isRobot && !isSub && !isCluster && !isXiaoIceAccount) {
                return true;
            }

        }
        return false;
    }

    /**
     * Rejects a send less than 500 ms after the previous one to the same receiver and toasts once
     * per burst. Example: A at 1000, A at 1300 → blocked with toast; A at 1700 → blocked silently;
     * A at 2300 → allowed. Every call records its time, so repeated taps keep blocking.
     */
    private static boolean checkSendMsgToFast(long timeStamp, String buddyEntryAccount){
        boolean isToFast = false;
        if (0 != mLastSendMegTime )
        {
            // endsWith checks the tail of the previous receiver; a different receiver is never
            // blocked.
            if (timeStamp - mLastSendMegTime < 500 && lastReceiver.endsWith(buddyEntryAccount)) {
                isToFast = true;
                MyLog.v("testDataCheckToFast");
                if (!isRemind) {
                    ToastUtils.showToast(GlobalData.app(), R.string.muc_compose_send_msg_to_fast);
                }
                isRemind = true;
            } else {
                // Exactly 500 ms allows the send but keeps the toast suppressed.
                if (timeStamp - mLastSendMegTime > 500) {
                    isRemind = false;
                }
            }
        }
        // The first ever call only records, because the stored time is still 0.
        mLastSendMegTime = timeStamp;
        lastReceiver = buddyEntryAccount;
        return isToFast;
    }

    /**
     * Treats each type 14 message body as an account, downloads details of the cached buddies in
     * bulk, then notifies the message URI so observers requery.
     */
    public class AsyncRefreshRecommendFriendBuddiesDetail extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... arg0) {
            ArrayList<BuddyEntry> recommendFriendBuddyEntries = new ArrayList<BuddyEntry>();
            Cursor cursor = null;
            try {
                // SQL errors are logged and leave an empty list; the cursor is closed in every
                // case.
                cursor = mContext.getContentResolver().query(MessageDatabase.CONTENT_URI, new String[]{"body"}
                        , "type = ?", new String[]{String.valueOf(14)}, null);
                if (cursor != null && cursor.moveToFirst()) {
                    do {
                        String item = cursor.getString(0);
                        BuddyEntry be = BuddyCache.getBuddyEntryFromAccount(item, mContext);
                        if (be != null) {
                            recommendFriendBuddyEntries.add(be);
                        }
                    } while (cursor.moveToNext());
                }
            } catch (SQLException e) {
                MyLog.v(e.toString());
            } finally {
                if (cursor != null && !cursor.isClosed()) {
                    cursor.close();
                }
            }

            MLBuddyDownloader.bulkDownloadBuddyEntriesDetail(mContext, recommendFriendBuddyEntries, true);
            mContext.getContentResolver().notifyChange(MessageDatabase.CONTENT_URI, null);
            return null;
        }
    }

    /**
     * First and full queries: window limit unless locating, ordering by sequence for VIP threads.
     * Example: VIP, window 10 → CAST(server_seq AS LONG) DESC , sent_time DESC  limit 10.
     */
    private class QueryMsgRunnable implements Runnable {

        @Override
        public void run() {
            Cursor cursor = getContentResolver().query(
                    MessageDatabase.CONTENT_URI,
                    MessageDatabase.SMS_PROJECTION,
                    getMessageSelection(),
                    getSelectArgs(),
                    (hasNewVersionVipMsg() ? "CAST(server_seq AS LONG) DESC , " : "")
                            + "sent_time DESC "
                            + (needLocateMessage() ? "" : (" limit " + mCurMaxShowCount)));
            // When locating, no limit applies and the window becomes the number of rows returned,
            // so later loads add to it. Example: 37 rows → window 37, next load 47.
            if (needLocateMessage() && cursor != null) {
                mCurMaxShowCount = cursor.getCount();
            }

            if (mHandler != null) {
                Message msg = mHandler.obtainMessage();
                msg.obj = cursor;
                msg.what = 8;
                mHandler.sendMessage(msg);
            }
        }
    }

    /**
     * Forwards one group message into this chat: subscribe forwards, text into the input,
     * animemoji, media with or without upload, or cards.
     */
    private class MucMsgTransmitTask extends AsyncTask<Long, Void, Void> {

        @Override
        protected Void doInBackground(Long... params) {
            if (params == null) {
                return null;
            }
            long transmitMsgId = params[0];
            MucMessage msg = MessageDatabase.getMucMessageById(String.valueOf(transmitMsgId), mContext);
            if (msg == null) {
                return null;
            }
            final String messageBody = msg.getBody();
            final int messageType = msg.getMessageType();
            final String messageExtension = msg.getExtension();

            // The owner from the extension becomes the destination account; groups use the group
            // slot.
            if (messageType == 44 || messageType == 45) {
                String str = msg.getExtensionData().toExtensionString();
                String account = SubscribeExtensionData.getOwnerFromExtensionString(str);
                String destinationAccount = JIDUtils.getFullSmtpName(account);
                if (mBuddyType == 8) {
                    SmsUtils.sendSubscribeMessage(
                            0,
                            mBuddyEntry.mBuddyId,
                            SubscribeExtensionData.getForwardString(account, str, mContext),
                            destinationAccount,
                            true
                    );
                } else {
                    SmsUtils.sendSubscribeMessage(
                            mBuddyEntry.mBuddyId,
                            0, SubscribeExtensionData.getForwardString(account, str, mContext),
                            destinationAccount,
                            true
                    );
                }
            } else if (messageType == 1
                    || messageType == 37) {
                // Types 1 and 37 go into the input; 37 uses its extension rather than the body,
                // yet a null body skips both.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (messageBody != null) {
                            CharSequence msg = SmileyParser.getInstance().convertString(
                                    (messageType == 37) ? messageExtension : messageBody,
                                    2);
                            mInputPanelView.appendText(msg);
                        }
                    }
                });
            } else if (messageType == 33) {
                sendAnimemoji(mContext, new Animemoji(messageBody), mBuddyEntry);
            } else if (MessageType.isImage(messageType) || MessageType.isAudio(messageType) || MessageType.isVideo(messageType)) {
                Attachment attachment = msg.getAttachment();
                long time = System.currentTimeMillis();
                long sendTime = msg.getSendTime();
                // Recent media is forwarded as it is: sent, with a send time between 0 and now,
                // and less than 604 800 000 ms (7 days) old. Otherwise the attachment is uploaded
                // again when the server has no info or it has no resource id. Example: 3 days old
                // → reused; 8 days → checked.
                boolean isNewIMage = false;

                // a recently sent attachment can be forwarded as is; otherwise check that the server still has it
                if ((sendTime == 0 || sendTime >= time || msg.isUnSentMsg() || (time - sendTime > 604800000L)) == false) {
                    isNewIMage = false;
                } else {
                    try {
                        // A lookup error is logged and leaves reuse on.
                        if (AttachmentUtils.getRemoteAttachmentInfo(mContext, attachment.resourceId) == null
                                || TextUtils.isEmpty(attachment.resourceId)) {
                            isNewIMage = true;
                        }
                    } catch (MalformedURLException e) {
                        MyLog.e(e);
                    } catch (IOException e) {
                        MyLog.e(e);
                    } catch (JSONException e) {
                        MyLog.e(e);
                    }
                }

                long userId = 0;
                long mucId = 0;
                String toAccount = "";
                if (mBuddyType == 8) {
                    mucId = mBuddyEntry.mBuddyId;
                    toAccount = JIDUtils.getFullGroupAccountName(mBuddyEntry.accountName);
                } else if (mBuddyType == 1
                        || mBuddyType == 6
                        || mBuddyType == 7) {
                    userId = mBuddyEntry.mBuddyId;
                    toAccount = mBuddyEntry.accountName;
                }

                // Only groups and buddy types 1, 6 and 7 get a send; other types are skipped.
                if (userId > 0 || mucId > 0) {
                    if (isNewIMage) {
                        SmsUtils.sendRichTextMessage(userId, mucId, messageType, 0, attachment.localPath, true, mContext, mBuddyEntry.accountName);
                    } else {
                        // attId 0 stores the attachment with the new row, and the stored row id
                        // becomes the message id.
                        attachment.attId = 0;
                        MessageData messageData = new MessageData(messageBody, false, true,
                                1, Long.MAX_VALUE, time,
                                userId, null, mucId, messageType, attachment,
                                0, 0, null, null, mBuddyEntry.accountName);
                        long id = MessageDatabase.newSms(messageData, mContext);

                        MLServiceClient.sendMessageWithAttachment(messageBody, toAccount, String.valueOf(id), attachment, messageType,
                                JIDUtils.isGroupAccount(toAccount), false, true, null);
                    }
                }

            } else if (messageType == 34) {
                Card card = msg.getCard();
                sendUserCard(mContext, card, mBuddyEntry);
            } else if (messageType == 46) {
                Card card = msg.getCard();
                sendSubscribeCard(mContext, card, mBuddyEntry);
            } else if (messageType == 35) {
                Card card = msg.getCard();
                sendMucCard(mContext, card, mBuddyEntry);
            } else if (messageType == 36) {
                Card card = msg.getCard();
                sendContactCard(mContext, card, mBuddyEntry);
            }
            return null;
        }
    }

    /**
     * Receives composing notices and shows typing or talking in the subtitle for this chat's
     * buddy.
     */
    class ComposingReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {

            if(isFinishing()){
                return;
            }
            if (mHandler == null) {
                return;
            }

            String from = intent.getStringExtra("from");
            from = JIDUtils.getUser(from);
            // Notices from anyone else are ignored.
            if (from.equalsIgnoreCase(mBuddyEntry.accountName)) {
                String type = intent.getStringExtra("type");
                if ("audio".equals(type)){
                    markTalking();
                    String tmpId = intent.getStringExtra("tmpid");
                    String downUrl = intent.getStringExtra("downurl");
                    // Audio notices with both a temporary id and a download URL also start
                    // DDXCDownloadThread with them.
                    if (!TextUtils.isEmpty(tmpId) && !TextUtils.isEmpty(downUrl))
                    {
                        new DDXCDownloadThread(context.getApplicationContext(), type,
                                tmpId,downUrl).start();
                    }
                }else{
                    markTyping();
                }
                // Each notice queues handler code 1 after 4 s, which restores the last login text;
                // several notices queue several such messages.
                mHandler.sendEmptyMessageDelayed(1, 4000);
            }
        }

        /**
         * Both helpers only set the subtitle text and make it visible.
         */
        private void markTalking(){
            mTitleBar.setSubTitle(R.string.is_talking);
            mTitleBar.setSubTitleVisibility(View.VISIBLE);
        }

        private void markTyping()
        {
            mTitleBar.setSubTitle(R.string.is_typing);
            mTitleBar.setSubTitleVisibility(View.VISIBLE);
        }
    }
}
