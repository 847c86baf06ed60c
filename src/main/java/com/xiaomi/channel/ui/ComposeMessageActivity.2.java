package com.xiaomi.channel.ui;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteException;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.Pair;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewStub;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import com.xiaomi.channel.R;
import com.xiaomi.channel.caches.BuddyCache;
import com.base.app.GlobalData;
import com.xiaomi.channel.common.data.MessageType;
import com.xiaomi.channel.common.dialog.MLAlertDialog;
import com.evteria.live.common.smiley.parser.SmileyParser;
import com.xiaomi.channel.common.smiley.types.Animemoji;
import com.xiaomi.channel.common.utils.JIDUtils;
import com.base.log.MyLog;
import com.xiaomi.channel.dao.CardDao;
import com.xiaomi.channel.data.BuddyEntry;
import com.xiaomi.channel.data.BuddyEntryDetail;
import com.xiaomi.channel.data.DraftMessage;
import com.xiaomi.channel.data.SubscribeExtensionData;
import com.xiaomi.channel.pojo.Card;
import com.xiaomi.channel.providers.MessageDatabase;
import com.xiaomi.channel.providers.WifiMessage;
import com.xiaomi.channel.util.MLCommonUtils;
import com.xiaomi.channel.util.SmsUtils;
import com.xiaomi.channel.util.TextViewAlphaUtils;
import com.xiaomi.channel.webservice.AttachmentManager;
import com.xiaomi.channel.webservice.MLBuddyDownloader;

@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
public class ComposeMessageActivity extends BaseComposeActivity {
    /**
     * Only fills the size hint shown to the user; the check itself is done by
     * MLCommonUtils.isGIFSizeExceed, so the two have to stay in step.
     */
    private static final int MAX_LOCAL_GIF_MB = 8;

    private LinearLayout mDeleteEditPanel;
    private boolean isBuddyEntryDetailRefreshed;
    private BuddyEntry mPKBuddyEntry;
    private TextView mMsgBatchDeleteBtn;
    private TextView mBatchDeleteSelectAllBtn;
    public MessageListAdapter mMsgListAdapter;

    /**
     * Downloads the buddy detail once in the background and redraws the message list with it.
     */
    public class RefreshBuddyInfo extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... params) {
            Pair<BuddyEntryDetail, Integer> result = MLBuddyDownloader
                    .tryDownloadBuddyDetail(mBuddyEntry,
                            0L, true);
            BuddyEntryDetail newEntry = result.first;
            // A failed download leaves the earlier mBuddyEntryDetail in place instead of clearing
            // it.
            if (newEntry != null) {
                mBuddyEntryDetail = newEntry;
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            mMsgListAdapter.notifyDataSetChanged();
            super.onPostExecute(result);
        }
    }

    /**
     * Builds the batch delete panel on first use and returns the same panel afterwards.
     */
    private LinearLayout getDeleteEditPanel() {
        if (mDeleteEditPanel == null) {
            ViewStub footStub = (ViewStub) mRootView
                    .findViewById(R.id.edit_footer_panel_viewstub);
            if (null != footStub) {
                mDeleteEditPanel = (LinearLayout) footStub.inflate();
            }
            // The stub is gone once it has been inflated, so the panel is always looked up by its
            // id. mComposeLinearLayout must contain editBtnPanel, or the calls below will fail.
            mDeleteEditPanel = (LinearLayout) mComposeLinearLayout
                    .findViewById(R.id.editBtnPanel);
            mMsgBatchDeleteBtn = (TextView) mDeleteEditPanel
                    .findViewById(R.id.delete_btn);

            // 0x7f is 127 of 255, so the top drawable draws at about half opacity.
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
                                            // Disabled while the task runs so the same selection
                                            // cannot be deleted twice.
                                            mMsgBatchDeleteBtn.setEnabled(false);
							                TextViewAlphaUtils.setDrawableTopAlpha(mMsgBatchDeleteBtn, 0x7f);
                                            super.onPreExecute();
                                        }

                                        @SuppressWarnings("deprecation")
                                        @Override
                                        protected Boolean doInBackground(
                                                Void... params) {
                                            AttachmentManager
                                                    .clearAttachmentCache();
                                            String account = mBuddyEntry.accountName;
                                            // For buddy type 8 the full group account name is used
                                            // to address the messages.
                                            if (mBuddyType == 8) {
                                                account = JIDUtils
                                                        .getFullGroupAccountName(account);
                                            }
                                            boolean b = false;
                                            // In select-all mode the ID set holds the unchecked
                                            // items, so the whole thread is deleted except those
                                            // IDs. That call's result is not read, so this path
                                            // always reports success.
                                            if (mMsgListAdapter
                                                    .isAllMsgItemSelected()) {
                                                MessageDatabase.deleteSmsByThread(
                            									account,
                            									mMsgListAdapter.getDeleteMsgIDSet(),
                            									true, ComposeMessageActivity.this);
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
                                            // The toast created in onPreExecute is reused, so the
                                            // result replaces the "started" text instead of
                                            // stacking a second toast.
                                            mToast.setText(result ? R.string.batch_delete_sms_msg_succeeded
                                                    : R.string.batch_delete_sms_msg_failed);
                                            mToast.show();
                                            // Leaving batch mode and clearing the set before the
                                            // refresh makes refreshBatchDeleteControlBtns take its
                                            // hide branch and restore the title bar and input
                                            // panel.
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

    void refreshBatchDeleteControlBtns() {
        // The delete controls appear only in batch mode with a non-empty list. Otherwise the
        // normal title bar comes back, and the input panel returns only if isTalkable().
        if (mMsgListAdapter.isBatchDeleteMode()
                && mMsgListAdapter.getCount() != 0) {
            getDeleteEditPanel().setVisibility(View.VISIBLE);
            mTitleBar.setVisibility(View.GONE);
            getBatchEditTitlePanel().setVisibility(View.VISIBLE);
            if (mMsgListAdapter.getDeleteMsgIDSet() != null) {
                int checkedNum = 0;
                // In select-all mode the set lists exclusions. With 20 messages and 3 IDs in the
                // set, 17 are checked.
                if (mMsgListAdapter.isAllMsgItemSelected()) {
                    checkedNum = mMsgListAdapter.getCount()
                            - mMsgListAdapter.getDeleteMsgIDSet().size();
                    setBatchDeleteNum(checkedNum);

                } else
                    setBatchDeleteNum(mMsgListAdapter.getDeleteMsgIDSet()
                            .size());
            }

            mMsgListAdapter.setBatchDeleteMode(true);
            mInputPanelView.setVisibility(View.GONE);
            // The picker box is hidden and the send and add buttons are unselected so no input UI
            // shows under the delete panel.
            if (mTalkPickerBox != null && mTalkPickerBox.isShown()) {
                mInputPanelView.getSendBtn().setSelected(false);
                mInputPanelView.getAddBtn().setSelected(false);
                mTalkPickerBox.setVisibility(View.GONE);
            }
            // Delete is only available while at least one message is checked.
            mMsgBatchDeleteBtn.setEnabled(!mMsgListAdapter
                    .isNoMsgItemSelected());
		    TextViewAlphaUtils.setDrawableTopAlpha(mMsgBatchDeleteBtn, 0x7f);
            // The button toggles, showing "cancel select all" once everything is selected.
            mBatchDeleteSelectAllBtn
                    .setText(getResources()
                            .getString(
                                    mMsgListAdapter.isAllMsgItemSelected() ? R.string.cancel_select_all
                                            : R.string.select_all));
        } else {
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

    private void addSixinTmpMsg(Intent intent) {
        String msg = intent.getStringExtra("tmp_msg");
        // A missing or empty tmp_msg leaves the input untouched. Otherwise the smiley-converted
        // text is appended to what is already typed.
        if (!TextUtils.isEmpty(msg)) {
            CharSequence cs = SmileyParser.getInstance().convertString(
                    msg, 2);
            mInputPanelView.appendText(cs);
        }
    }

    private void loadDrafts() {
        // The query runs on the back handler and the result is posted to mHandler, so
        // onPostExecute runs there and not on the query thread.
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
                try {
                    // Drafts are the rows with outbound_status 100
                    c = getContentResolver().query(MessageDatabase.CONTENT_URI,
                            new String[]{"body",
                                    "ext",
                                    "type"}, mBuddyType == 8 ?
                                    "(multi_sender_id = ? AND outbound_status=100)" :
                                    "(sender_id = ? AND multi_sender_id = 0 AND outbound_status=100)",
                            new String[]{String.valueOf(mBuddyEntry.mBuddyId)}, null);
                    // Only the first matching draft row is used. No row yields null, and nothing
                    // is restored.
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
                // Nothing is restored into an activity that is closing.
                if (isFinishing() || msg == null) {
                    return;
                }
                String body = msg.getBody();
                // For type 53 drafts with a PK friend, the plain "@name<localpart>" text is
                // swapped for a contact token. For example, display name "Ann" and local part
                // "123" gives "@Ann<123>". If that text is not in the body or the friend is not
                // cached, the exception is logged and the editor keeps its current text.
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
                    SmileyParser.setEmojString(mInputPanelView.getTextEditor(), body);
                }
            }
        };
        executeInBackHandler(r);
    }

    public void shareFileToFriend(Intent intent) {
        Uri fileUri = intent.getData();
        String shareText = intent.getStringExtra("share_text");
        if (fileUri != null) {
            // An oversized GIF only shows the hint. Anything else opens ShowPicToSubmitOrCancel
            // for a result under its TOKEN.
            if (MLCommonUtils.isGIFSizeExceed(mContext, fileUri)) {
                Toast.makeText(mContext,
                        mContext.getString(R.string.exceed_local_gif_picture_size_hint, MAX_LOCAL_GIF_MB),
                        Toast.LENGTH_SHORT).show();
            } else {
                Intent showBigPickIntent = new Intent(this, ShowPicToSubmitOrCancel.class);
                showBigPickIntent.putExtra("from_pick", true);
                showBigPickIntent.setData(fileUri);
                startActivityForResult(showBigPickIntent, ShowPicToSubmitOrCancel.TOKEN);
            }
        }
        // The share text is applied whether or not a file came with it, and it replaces the
        // current input.
        if (!TextUtils.isEmpty(shareText) && shareText != null) {
            mInputPanelView.setText(shareText);
        }
    }

    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Every touch resets this buddy's timer before normal dispatch.
        resetTimer(mBuddyEntry.mBuddyId, this);
        return super.dispatchTouchEvent(ev);
    }

    public boolean dispatchKeyEvent(KeyEvent event) {
        // Key events reset the timer as well. The MENU branch does nothing extra and falls through
        // to normal dispatch.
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

    public void refreshBuddyDetailInfo() {
        // The flag is set before the task starts, so repeated calls download at most once per
        // activity instance.
        if (!isBuddyEntryDetailRefreshed) {
            isBuddyEntryDetailRefreshed = true;
            new RefreshBuddyInfo().execute();
        }
    }

    /**
     * A buddy is talkable only if it is in BuddyCache and its type is none of 9, 14, 15 or 5.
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

    private void refreshComposeMessageHeader() {
        if (mBuddyEntry != null
                && !TextUtils.isEmpty(mBuddyEntry.accountName)) {
            // A conversation with a buddy that is not talkable is closed. Otherwise the entry is
            // re-read from the cache and mBuddyType follows its current type before the header is
            // rebuilt.
            if (!isTalkableBuddy()) {
                finish();
            } else {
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
     * Forwards the stored message with the given _id to every recipient. Recipients ending in
     * "muc" are handed to MucComposeMessageActivity, and message types with no branch below are
     * skipped silently.
     */
    public static void bulkTransmitMsg(long transmitMsgId, String[] recipients) {
        Cursor cur = null;
        Context context = GlobalData.app();
        try {
            cur = context.getContentResolver().query(MessageDatabase.CONTENT_URI,
                    MessageDatabase.SMS_PROJECTION, "_id= ?",
                    new String[]{String.valueOf(transmitMsgId)}, null);
            // Proceeds only when exactly one row matches. Columns are read by position in
            // SMS_PROJECTION: 0 body, 9 type, 11 card id, 14 ext.
            if (cur.getCount() == 1 && cur.moveToFirst()) {
                String messageBody = cur.getString(0);
                int messageType = cur.getInt(9);

                for (String recipient : recipients) {
                    if (recipient.endsWith("muc")) {
                        MucComposeMessageActivity.transmitMsg(transmitMsgId, recipient);
                        continue;
                    }
                    BuddyEntry be = BuddyCache.getBuddyEntryFromAccount(recipient, GlobalData.app());
                    if (messageType == 44 || messageType == 45) {
                        String ext = cur.getString(14);
                        String owner = SubscribeExtensionData.getOwnerFromExtensionString(ext);
                        String dc = JIDUtils.getFullSmtpName(owner);
                        // Type 8 recipients go in the second ID slot with 0 in the first. Other
                        // recipients go in the first slot.
                        if (be.type == 8) {
                            SmsUtils.sendSubscribeMessage(0L, be.mBuddyId, SubscribeExtensionData.getForwardString(owner, ext, context),
                                    dc, true);
                        } else {
                            SmsUtils.sendSubscribeMessage(be.mBuddyId, 0L, SubscribeExtensionData.getForwardString(owner, ext, context),
                                    dc, true);
                        }
                    } else if (messageType == 1) {
                        if (be.type == 8) {
                            SmsUtils.sendPlanTextMessage(messageBody, 0L, be.mBuddyId, true, context, be.accountName);
                        } else if (be.type == 1 || be.type == 6 || be.type == 7) {
                            SmsUtils.sendPlanTextMessage(messageBody, be.mBuddyId, 0, true, context, be.accountName);
                        }

                    } else if (messageType == 33) {
                        Animemoji animemoji = new Animemoji(messageBody);
                        sendAnimemoji(context, animemoji, be);
                    } else if (MessageType.isAudio(messageType)
                            || MessageType.isImage(messageType)
                            || MessageType.isVideo(messageType)
                            || MessageType.isOfflineFile(messageType)) {
                        if (be.type == 8) {
                            SmsUtils.transmitRichTextMessage(0, be.mBuddyId, transmitMsgId, messageBody, messageType, JIDUtils
                                    .getFullGroupAccountName(be.accountName), context, be.accountName);
                        } else if (be.type == 1 || be.type == 6 || be.type == 7) {
                            // A null body is sent as "" on this path only. The type 8 path passes
                            // it through unchanged.
                            SmsUtils.transmitRichTextMessage(be.mBuddyId, 0, transmitMsgId, messageBody == null ? "" : messageBody,
                                    messageType, be.accountName, context, be.accountName);
                        }
                    } else if (messageType == 34) {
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

}
