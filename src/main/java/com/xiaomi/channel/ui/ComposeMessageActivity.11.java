package com.xiaomi.channel.ui;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.SQLException;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;
import com.xiaomi.channel.R;
import com.xiaomi.channel.caches.BuddyCache;
import com.xiaomi.channel.client.MLServiceClient;
import com.xiaomi.channel.common.ui.listview.PullDownRefreshListView;
import com.base.app.GlobalData;
import com.xiaomi.channel.common.data.MessageType;
import com.xiaomi.channel.common.network.AttachmentUtils;
import com.evteria.live.common.smiley.parser.SmileyParser;
import com.xiaomi.channel.common.smiley.types.Animemoji;
import com.xiaomi.channel.common.utils.JIDUtils;
import com.base.log.MyLog;
import com.xiaomi.channel.commonutils.misc.SerializedAsyncTaskProcessor;
import com.xiaomi.channel.data.Attachment;
import com.xiaomi.channel.data.BuddyEntry;
import com.xiaomi.channel.data.BuddyEntryDetail;
import com.xiaomi.channel.data.FriendInfo;
import com.xiaomi.channel.data.GroupInfo;
import com.xiaomi.channel.data.MessageData;
import com.xiaomi.channel.data.MucMessage;
import com.xiaomi.channel.data.SubscribeExtensionData;
import com.xiaomi.channel.pojo.Card;
import com.xiaomi.channel.providers.MessageDatabase;
import com.xiaomi.channel.providers.WifiMessage;
import com.xiaomi.channel.util.AttachmentUtil;
import com.xiaomi.channel.util.DDXCDownloadThread;
import com.xiaomi.channel.util.MLPreferenceUtils;
import com.xiaomi.channel.util.SmsUtils;
import com.xiaomi.channel.util.ToastUtils;
import com.xiaomi.channel.webservice.MLBuddyDownloader;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.net.MalformedURLException;
import java.util.ArrayList;
import org.json.JSONException;

@TargetApi(16)
public class ComposeMessageActivity extends BaseComposeActivity {

    private BuddyEntryDetail mBuddyEntryDetail;
    public MessageListAdapter mMsgListAdapter;
    private int mCurMaxShowCount;

    /**
     * These statics are shared by all instances and outlive any single activity.
     */
    private static long mLastSendMegTime = 0;
    private static boolean isRemind = false;
    private static String lastReceiver = "";

    @Override
    void sendImageFromUri(Uri imageUri, String ttl) {
        String[] imageInfo = AttachmentUtil.getAttachmentInfo(this, 2, imageUri);
        // A missing or empty path is dropped silently, with no toast.
        if (imageInfo == null || TextUtils.isEmpty(imageInfo[0])) {
            return;
        }
        // A MIME type that maps to message type 4 is refused.
        if (AttachmentUtils.getMessageTypeFromMimeType(imageInfo[1]) == 4) {
            Toast.makeText(this, R.string.file_format_not_supported, Toast.LENGTH_SHORT).show();
            return;
        }
        File imageFile = new File(imageInfo[0]);
        // When needCompress is set, the 10 MiB limit (10485760 = 10 * 1024 * 1024 bytes) is
        // skipped.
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

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved only when non-empty, so the path can be read back if the activity is recreated
        // while the camera is open.
        if (!TextUtils.isEmpty(mCapturedImagePath)) {
            outState.putString("captured_image_path", mCapturedImagePath);
        }
    }

    public BuddyEntryDetail getBuddyEntryDetail(){
        return mBuddyEntryDetail;
    }

    public void checkMessageContext(String text, long receiveTime, boolean useCacheData, int inputViewType){
        mContextAnimotionHelper.checkAndPlayAnimotion(text, receiveTime, useCacheData, inputViewType);
    }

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

    @Override
    protected void updateInputModeInBuddyEntry() {
        // The input mode is persisted into the buddy's extra JSON only for types 1 and 8. Other
        // types keep it only in memory.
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

    @Override
    public View getLayoutView() {
        mRootView = LayoutInflater.from(this).inflate(R.layout.compose_message_activity, null);
        return mRootView;
    }

    @Override
    protected void updateEntranceItemStatus() {
        // Type 20 disables every entry. For other types, the branches are checked in order and the
        // first match wins, so account checks override type checks.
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
            // The alert needs the master flag plus at least one of the audio or video flags. It
            // also excludes the same accounts and types that updateEntranceItemStatus uses to turn
            // audio and video talk off.
            if ((isAudioTalkNew || isVideoTalkNew) && !isWeibo && !isRobot && !isSub && !isCluster && !isXiaoIceAccount) {
                return true;
            }

        }
        return false;
    }

    /**
     * Throttles sends using static state shared by every instance. It returns true when this send
     * comes less than 500 ms after the previous one and the previous receiver's account ends with
     * this one. The toast shows only once per burst. For example, sends at 1000, 1300 and 1600 to
     * one account return false, true (with toast), then true (no toast).
     */
    private static boolean checkSendMsgToFast(long timeStamp, String buddyEntryAccount){
        boolean isToFast = false;
        if (0 != mLastSendMegTime )
        {
            if (timeStamp - mLastSendMegTime < 500 && lastReceiver.endsWith(buddyEntryAccount)) {
                isToFast = true;
                MyLog.v("testDataCheckToFast");
                if (!isRemind) {
                    ToastUtils.showToast(GlobalData.app(), R.string.muc_compose_send_msg_to_fast);
                }
                isRemind = true;
            } else {
                // A gap of exactly 500 ms neither blocks nor re-arms the toast.
                if (timeStamp - mLastSendMegTime > 500) {
                    isRemind = false;
                }
            }
        }
        // The time is recorded even when the send is judged too fast, so a steady stream of sends
        // under 500 ms apart stays blocked. The very first call never counts as too fast, because
        // mLastSendMegTime starts at 0.
        mLastSendMegTime = timeStamp;
        lastReceiver = buddyEntryAccount;
        return isToFast;
    }

    public class AsyncRefreshRecommendFriendBuddiesDetail extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... arg0) {
            ArrayList<BuddyEntry> recommendFriendBuddyEntries = new ArrayList<BuddyEntry>();
            Cursor cursor = null;
            try {
                // Each row of type 14 holds an account name in its body. Accounts the cache cannot
                // resolve are skipped.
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
                // After a query error, whatever was collected so far is still downloaded.
                MyLog.v(e.toString());
            } finally {
                if (cursor != null && !cursor.isClosed()) {
                    cursor.close();
                }
            }

            MLBuddyDownloader.bulkDownloadBuddyEntriesDetail(mContext, recommendFriendBuddyEntries, true);
            // Observers of the message URI are told to requery so the downloaded details appear.
            mContext.getContentResolver().notifyChange(MessageDatabase.CONTENT_URI, null);
            return null;
        }
    }

    public class RefreshBuddyInfo extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... arg0) {
            Pair<BuddyEntryDetail, Integer> result = MLBuddyDownloader.tryDownloadBuddyDetail(mBuddyEntry, 0, true);
            BuddyEntryDetail newBuddyEntryDetail = result.first;
            // A failed download keeps the previous detail rather than clearing it.
            if (newBuddyEntryDetail != null) {
                mBuddyEntryDetail = newBuddyEntryDetail;
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            // The adapter is redrawn even when nothing changed.
            mMsgListAdapter.notifyDataSetChanged();
            super.onPostExecute(result);
        }

    }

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
            // When locating a message, the query has no limit. mCurMaxShowCount then grows to the
            // full row count, so later limited queries keep every row loaded.
            if (needLocateMessage() && cursor != null) {
                mCurMaxShowCount = cursor.getCount();
            }

            if (mHandler != null) {
                Message msg = mHandler.obtainMessage();
                // The cursor is handed to the handler with message 8, which takes over the job of
                // reading and closing it.
                msg.obj = cursor;
                msg.what = 8;
                mHandler.sendMessage(msg);
            }
        }
    }

    private static class UpdateSubscribeInfoTask extends SerializedAsyncTaskProcessor.SerializedAsyncTask {
        /**
         * The weak reference keeps a queued task from holding the activity alive. If the activity
         * is gone or finishing, the task does nothing.
         */
        private WeakReference<Activity> mOuterClass;

        public UpdateSubscribeInfoTask(Activity activity) {
            mOuterClass = new WeakReference<Activity>(activity);
        }

        @Override
        public void process() {
            ComposeMessageActivity activity = (ComposeMessageActivity) mOuterClass.get();
            if (activity == null || activity.isFinishing()) {
                return;
            }
            activity.startUpdateSubscribeInfoRequest();
        }
    }

    private class MucMsgTransmitTask extends AsyncTask<Long, Void, Void> {

        @Override
        protected Void doInBackground(Long... params) {
            if (params == null) {
                return null;
            }
            // Only the first id is used.
            long transmitMsgId = params[0];
            MucMessage msg = MessageDatabase.getMucMessageById(String.valueOf(transmitMsgId), mContext);
            if (msg == null) {
                return null;
            }
            final String messageBody = msg.getBody();
            final int messageType = msg.getMessageType();
            final String messageExtension = msg.getExtension();

            if (messageType == 44 || messageType == 45) {
                String str = msg.getExtensionData().toExtensionString();
                String account = SubscribeExtensionData.getOwnerFromExtensionString(str);
                String destinationAccount = JIDUtils.getFullSmtpName(account);
                // For a group the buddy id goes in the second id argument, otherwise in the first.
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
                // Text types are placed in the input box rather than sent, which has to happen on
                // the UI thread. Type 37 takes its text from the extension instead of the body.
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
                boolean isNewIMage = false;

                // a recently sent attachment can be forwarded as is; otherwise check that the server still has it
                if ((sendTime == 0 || sendTime >= time || msg.isUnSentMsg() || (time - sendTime > 604800000L)) == false) {
                    isNewIMage = false;
                } else {
                    try {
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

                // Only group (8) and buddy types 1, 6 and 7 set an id. For any other type nothing
                // is sent.
                if (userId > 0 || mucId > 0) {
                    if (isNewIMage) {
                        SmsUtils.sendRichTextMessage(userId, mucId, messageType, 0, attachment.localPath, true, mContext, mBuddyEntry.accountName);
                    } else {
                        // The copy is stored as a new message row, so the id of the source
                        // attachment is cleared first.
                        attachment.attId = 0;
                        MessageData messageData = new MessageData(messageBody, false, true,
                                1, Long.MAX_VALUE, time,
                                userId, null, mucId, messageType, attachment,
                                0, 0, null, null, mBuddyEntry.accountName);
                        // The new row's id becomes the packet id, which ties the sent message to
                        // its local row.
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

    private class MessageTransmitTask extends AsyncTask<Long, Void, Void> {

        @Override
        protected Void doInBackground(Long... params) {
            // Only the first id is used.
            long transmitMsgId = params[0];

            transmitMessageIfNeed(transmitMsgId);
            return null;
        }
    }

    class ComposingReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {

            // Broadcasts are ignored once the activity is finishing or has no handler to post to.
            if(isFinishing()){
                return;
            }
            if (mHandler == null) {
                return;
            }

            String from = intent.getStringExtra("from");
            from = JIDUtils.getUser(from);
            // Only signals from the open conversation's buddy are shown, compared ignoring case.
            if (from.equalsIgnoreCase(mBuddyEntry.accountName)) {
                String type = intent.getStringExtra("type");
                if ("audio".equals(type)){
                    markTalking();
                    String tmpId = intent.getStringExtra("tmpid");
                    String downUrl = intent.getStringExtra("downurl");
                    // The download starts only when both tmpid and downurl are present.
                    if (!TextUtils.isEmpty(tmpId) && !TextUtils.isEmpty(downUrl))
                    {
                        new DDXCDownloadThread(context.getApplicationContext(), type,
                                tmpId,downUrl).start();
                    }
                }else{
                    markTyping();
                }
                // Each typing or talking signal posts message 1 after 4000 ms. Earlier posts are
                // not removed.
                mHandler.sendEmptyMessageDelayed(1, 4000);
            }
        }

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
