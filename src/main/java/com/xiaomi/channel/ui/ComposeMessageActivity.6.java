package com.xiaomi.channel.ui;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.os.Build;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import com.xiaomi.channel.R;
import com.xiaomi.channel.chat.ChatIQProcessor;
import com.xiaomi.channel.client.MLServiceClient;
import com.xiaomi.channel.common.data.MessageType;
import com.xiaomi.channel.common.dialog.MLAlertDialog;
import com.xiaomi.channel.common.utils.JIDUtils;
import com.xiaomi.channel.common.utils.MiliaoCustomerService;
import com.base.log.MyLog;
import com.xiaomi.channel.dao.CardDao;
import com.xiaomi.channel.data.Attachment;
import com.xiaomi.channel.data.BuddyEntry;
import com.xiaomi.channel.data.MessageData;
import com.xiaomi.channel.data.SubscribeExtensionData;
import com.xiaomi.channel.data.VipInfo;
import com.xiaomi.channel.pojo.Card;
import com.xiaomi.channel.providers.MessageDatabase;
import com.xiaomi.channel.service.ReceiveHandler.IQTimeOutStateManager;
import com.xiaomi.channel.service.receiver.XMPushBroadcastReceiver;
import com.xiaomi.channel.util.MiliaoStatistic;
import com.xiaomi.channel.util.SmsUtils;
import com.xiaomi.channel.vip.VipXMPPProcessor;
import com.xiaomi.channel.webservice.AttachmentManager;
import java.util.ArrayList;
import java.util.List;

@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
public class ComposeMessageActivity extends BaseComposeActivity {

    private static void sendMucCard(Context context, Card cardObject, BuddyEntry buddyEntry) {
        long timestamp = System.currentTimeMillis();
        boolean isGroup = buddyEntry.type == 8;

        // save card data to db.
        long cid = CardDao.getInstance().insert(cardObject);

        // save sms to db.
        final String smsText = context.getString(R.string.send_muc_card_not_support, cardObject.name, JIDUtils.removeMucTail(JIDUtils.getSmtpLocalPart(cardObject.account)));
        boolean readStatus = true;

        MessageData msgData;
        String receiver;
        if (!isGroup) {
            // For one-to-one chats the buddy id goes in the sender slot and the group slot is 0.
            // The group branch below swaps them, which is what MESSAGE_SELECTION and
            // GROUP_MESSAGE_SELECTION filter on.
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

            MLServiceClient.sendMucCardMessage(receiver, String.valueOf(id), smsText, cardObject, isGroup, buddyEntry.isVipAccount(), true);
        }
    }

    private static void sendContactCard(Context context, String contactName, String[] phones, String[] emails, BuddyEntry buddyEntry) {
        Card card = new Card(null, contactName, null, null, null, phones, emails, null, 0, 4);
        sendContactCard(context, card, buddyEntry);
    }

    private static void sendContactCard(Context context, Card cardObject, BuddyEntry buddyEntry) {
        long timestamp = System.currentTimeMillis();
        boolean isGroup = buddyEntry.type == 8;

        // save card data to db.
        long cid = CardDao.getInstance().insert(cardObject);

        StringBuilder smsTextBuilder = new StringBuilder();
        smsTextBuilder.append(context.getString(R.string.send_contact_card_not_support_name, cardObject.name));
        String phone = cardObject.getFirstPhone();
        String email = cardObject.getFirstEmail();
        // The text names whichever of the first phone and first email are present. With neither,
        // only the name and the closing line are sent and no action is recorded. Each case records
        // a different statistic for groups and for one-to-one chats.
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

    private int mCurrentCursorCount;
    private MessageData mLocatedMsgData;
    private long mLastMsgID;
    private Cursor mCursor = null;
    private boolean mIsFirstQuery;
    public MessageListAdapter mMsgListAdapter;
    private static boolean isRemind = false;
    private boolean mIsPullOlding;
    private int mCurMaxShowCount;
    private final MessageListAdapter.OnDataSetChangedListener mDataSetChangedListener;
    private final MessageListAdapter.OnDeleteMsgItemChangedListener mDeleteMsgChangedListener;

    @Override
    void sendLocationMessage(String address, boolean isLoc) {
        moveToLastItem();
        if (mBuddyType == 8) {
            // Groups (type 8) pass the buddy id as the second id and 0 as the first. Other chats
            // do the reverse.
            SmsUtils.sendAddressMessage(address, 0, mBuddyEntry.mBuddyId, mLongitude, mLatitude, mBy, true, ComposeMessageActivity.this, mBuddyEntry.accountName);
        } else {
            SmsUtils.sendAddressMessage(address, mBuddyEntry.mBuddyId, 0, mLongitude, mLatitude, mBy, true, ComposeMessageActivity.this, mBuddyEntry.accountName);
        }
    }

    /**
     * start to query msg list
     */
    private void startMsgListQuery() {
        initMessageList();
    }

    private String GROUP_MESSAGE_SELECTION;

    private String MESSAGE_SELECTION;

    private String VIP_MESSAGE_SELECTION;

    private void buildMsgSelection() {
        StringBuilder GroupBanaryCondition = new StringBuilder();
        GroupBanaryCondition.append(" AND ");
        GroupBanaryCondition.append("type").append(" <> ").append(23);
        GroupBanaryCondition.append(" AND ").append("type").append(" <> ").append(24);
        GroupBanaryCondition.append(" AND ").append("type").append(" <> ").append(28);
        GroupBanaryCondition.append(" AND ").append("type").append(" <> ").append(25);

        GroupBanaryCondition.append(" AND ").append("type").append(" <> ").append(26);
        GroupBanaryCondition.append(" AND ").append("type").append(" <> ").append(13);

        StringBuilder builder = new StringBuilder();
        // The two '?' placeholders are filled by getSelectArgs in order: account name first, then
        // buddy id. Group rows match on multi_sender_id, and one-to-one rows match on sender_id
        // with multi_sender_id 0. This matches where the send methods put the buddy id.
        builder.append("(").append("outbound_status").append(" <> ").append(100).append(")").append(" AND ").append("buddy_account")
                .append("=?")
                .append(" AND ").append("(" + "multi_sender_id" + " = ?)").append(GroupBanaryCondition);
        GROUP_MESSAGE_SELECTION = builder.toString();

        StringBuilder MSBuilder = new StringBuilder();
        MSBuilder.append("(").append("outbound_status").append(" <> ").append(100).append(")").append(" AND ").append("buddy_account")
                .append("=?")
                .append(" AND ").append(
                        "(" + "sender_id" + " = ?" + " AND " + "multi_sender_id" + " = 0)").append(GroupBanaryCondition);
        MESSAGE_SELECTION = MSBuilder.toString();

        // VIP rows must have source_type 2 and either a real server_seq or outbound_status 1. A
        // server_seq of Long.MAX_VALUE counts as having no sequence.
        VIP_MESSAGE_SELECTION = MESSAGE_SELECTION + " AND " + "source_type" + "=" + 2
                + " AND ((" + "server_seq" + " NOT NULL AND " + "server_seq" + "<>" + String.valueOf(Long.MAX_VALUE) + ") OR ("
                + "outbound_status" + "=" + String.valueOf(1) + "))";

    }

    private boolean hasNewVersionVipMsg() {
        boolean hasNewVersionVipMsg = false;
        if (mBuddyType == 12) {
            VipInfo vipInfo = mBuddyEntry.getVipInfo();
            if (vipInfo != null) {
                // A max sequence of Long.MAX_VALUE means no sequenced VIP messages.
                hasNewVersionVipMsg = vipInfo.getMaxSeq() < Long.MAX_VALUE;
            }
        }
        return hasNewVersionVipMsg;
    }

    private boolean needLocateMessage() {
        return mIsFirstQuery && mLocatedMsgData != null;
    }

    private String getMessageSelection() {
        String selection = MESSAGE_SELECTION;
        // The group selection takes priority, and the VIP selection applies only to buddy type 12
        // with a known max sequence.
        if (mBuddyType == 8) {
            selection = GROUP_MESSAGE_SELECTION;
        } else if (hasNewVersionVipMsg()) {
            selection = VIP_MESSAGE_SELECTION;
        }
        // append condition if this query must locate some message.
        if (needLocateMessage()) {
            // The lower bound exists only for the first query with a located message. With a VIP
            // sequence, server_seq is compared as an integer. Otherwise sent_time is used, and
            // only when it is positive.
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

    private void requery() {
        // After a 50 ms delay on mHandler, the query runs on a new thread rather than on the
        // handler's thread.
        mHandler.postDelayed(new Runnable() {
            public void run() {
                new Thread(new QueryMsgRunnable()).start();
            }
        }, 50);
    }

    private void updateMessageList() {
        // The first loaded cursor is handed to the adapter directly. Later updates take the
        // background path below.
        if (mMsgListAdapter.getCursor() == null && mCursor != null) {
            mMsgListAdapter.changeCursor(mCursor, mCursor.getCount() > mCurMaxShowCount);
            moveToLastItem();
        } else {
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
                                    // Column 8 of SMS_PROJECTION is read as the message id. Ids of
                                    // 0 or less are ignored.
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
                                if (mLastMsgID != msg.mMsgId) {
                                    moveToLast = true;
                                    mLastMsgID = msg.mMsgId;
                                }
                            }

                            // The list scrolls only for a new last message, and then only if the
                            // user is near the bottom or the message is outgoing. With 20 rows it
                            // scrolls when the last visible position is 18 or more, not at 17.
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

    private void initMessageList() {
        boolean moveToLast = true;
        if (mMsgListAdapter != null) {
            updateMessageList();
        } else {
            // The adapter is created once. Its last argument is true when the cursor holds at
            // least mCurMaxShowCount rows.
            mMsgListAdapter = new MessageListAdapter(this, mCursor, mBuddyEntry, mCursor != null && mCursor.getCount() >= mCurMaxShowCount);
            mBaseMsgListAdapter = mMsgListAdapter;
            mMsgListAdapter.setSearchKey(mSearchKey);
            mMsgListAdapter.setOnDataSetChangedListener(mDataSetChangedListener);
            mMsgListAdapter.setOnDeleteMsgItemChangedListener(mDeleteMsgChangedListener);
            mMsgListView.setAdapter(mMsgListAdapter);
            mMsgListView.setLongClickable(false);
            mMsgListView.setItemsCanFocus(false);
            mMsgListView.setVisibility(View.VISIBLE);
            mMsgListView.setOnScrollListener(new AbsListView.OnScrollListener() {

                public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                    // Image loading resumes whenever the list reaches either end, even mid-fling.
                    if ((firstVisibleItem == 0 || firstVisibleItem + visibleItemCount >= totalItemCount) && mMsgListAdapter != null) {
                        mImageWorker.resume();
                    }
                }

                public void onScrollStateChanged(AbsListView view, int scrollState) {
                    // A touch drag closes the keyboard, the smiley picker and the talk picker.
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
                    // Image loading is paused only while flinging, and animated emoji run only
                    // when the list is idle.
                    if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_FLING) {
                        mIsScrolling = true;
                        mImageWorker.pause();
                    } else {
                        mIsScrolling = false;
                        mImageWorker.resume();
                    }
                    if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                        mNeedStopAnimemoji = false;
                        resumAllAnimemoji();
                    } else {
                        mNeedStopAnimemoji = true;
                        stopAllAnimemoji();
                    }
                }
            });

            // When a located message was requested, the list opens at the first row after the
            // headers. The query already starts at that message. Clearing mIsFirstQuery drops the
            // bound from later selections.
            if (needLocateMessage()) {
                mIsFirstQuery = false;
                moveToLast = false;
                mMsgListView.setSelection(mMsgListView.getHeaderViewsCount());
            }
            if (moveToLast) {
                moveToLastItem();
            }
        }

        if (mCursor != null) {
            mCurrentCursorCount = mCursor.getCount();
        }
    }

    /**
     * Returns null when there is no buddy entry, although both selections hold two placeholders.
     */
    String[] getSelectArgs() {
        return mBuddyEntry == null ? null : new String[] { mBuddyEntry.accountName, String.valueOf(mBuddyEntry.mBuddyId) };
    }

    public void loadMore() {
        if (mCursor != null) {
            // For the customer service account and buddy type 20 there is never a server pull.
            // They always fall through to the local reload below.
            if (!MiliaoCustomerService.isMiliaoCustomerService(mBuddyEntry.accountName) && mBuddyEntry.type != 20) {
                Cursor localCursor = getContentResolver().query(MessageDatabase.CONTENT_URI, MessageDatabase.SMS_PROJECTION, getMessageSelection(), getSelectArgs(),
                        null);
                if (localCursor != null) {
                    int localMSGCount = localCursor.getCount();
                    localCursor.close();
                    // The server is asked for older messages only when the cursor already shows
                    // every matching local row. Otherwise the next message (what 6) reloads from
                    // the local rows.
                    if (mCursor.getCount() >= localMSGCount) {
                        // A server pull needs a connected push channel and no batch account list.
                        // Without them, a what 7 message carries the notice text instead.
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
                                        // arg1 is the row count from before the pull, so the
                                        // handler can tell how many rows the pull added.
                                        msg.arg1 = oriCount;
                                        mHandler.sendMessage(msg);
                                    }
                                }

                                @Override
                                public void onFailed(List<Object> primaryKeys, String packetID) {
                                    mIsPullOlding = false;
                                }
                            };
                            iqCallBack.timeOut = 8000;
                            if (mBuddyEntry.isVipAccount()) {
                                VipXMPPProcessor.getInstance(mContext).sendPullOld(mBuddyEntry, iqCallBack);
                            } else {
                                ChatIQProcessor.getInstance(mContext).sendPullOld(mBuddyEntry, iqCallBack);
                            }

                            // wait until the pull request has a result or has failed
                            while (mIsPullOlding) {
                                try {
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
            Message msg = mHandler.obtainMessage();
            msg.what = 6;
            msg.arg1 = mCursor.getCount();
            mHandler.sendMessage(msg);
        }
    }

    @Override
    protected void moveToLastItem() {
        // With one row or none the selection is left unchanged.
        if (mMsgListView.getCount() > 1) {
            mMsgListView.setSelection(mMsgListView.getCount() - 1);
        }
    }

    public void setBatchDeleteMode(boolean isBatchDelete) {
        // Redraws the rows in the new mode.
        mMsgListAdapter.setBatchDeleteMode(isBatchDelete);
        mMsgListAdapter.notifyDataSetChanged();
    }

    private String[] accountsForBatch;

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
                Attachment attachment = AttachmentManager.getAttachment(msgItem);
                if (attachment != null && !TextUtils.isEmpty(attachment.localPath)) {
                    itemStr.add(transmitToFriendTxt);
                    if (!MessageType.isVideo(msgType)) {
                        itemStr.add(transmitToGroupTxt);
                    }
                }
            } else {
                // Long subscription messages (type 44) are never forwarded.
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
                if (!((SubscribeExtensionData) msgItem.mExtData).isLongSubscribeMessage()) {
                    itemStr.add(shareToWallTxt);
                }
            }

            // 文本消息
            if (msgType == 1 || msgType == 7) {
                // System text messages in a group are not offered for the wall.
                if (mMsgListAdapter.isGroupMessage() && msgItem.isSystemGroupMessage()) {
                    // 系统类型的文本消息
                } else {
                    itemStr.add(shareToWallTxt);
                }
            } else if (MessageType.isImage(msgType)) {
                // 图片消息
                // 收到或己发送到服务器的图片消息
                if (isInbound || outboundStatus != 1) {
                    Attachment attachment = AttachmentManager.getAttachment(msgItem.mMsgId, this);
                    if (attachment != null && !TextUtils.isEmpty(attachment.localPath)) {
                        itemStr.add(shareToWallTxt);
                    }
                }
            }
        }

        MLAlertDialog dialog = new MLAlertDialog.Builder(this).setItems(itemStr.toArray(new String[itemStr.size()]), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {
                // Choices are handled by position, not label: 0 and 1 transmit (1 sends to groups)
                // and 2 shares to the wall.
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

}
