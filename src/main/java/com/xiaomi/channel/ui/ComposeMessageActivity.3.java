package com.xiaomi.channel.ui;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteException;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;
import com.xiaomi.channel.R;
import com.xiaomi.channel.common.account.XiaoMiJID;
import com.xiaomi.channel.common.data.MessageType;
import com.xiaomi.channel.common.dialog.MLAlertDialog;
import com.xiaomi.channel.common.network.UserInfoQuery;
import com.evteria.live.common.smiley.parser.SmileyParser;
import com.xiaomi.channel.common.smiley.types.Animemoji;
import com.xiaomi.channel.common.utils.AsyncTaskUtils;
import com.xiaomi.channel.common.utils.JIDUtils;
import com.xiaomi.channel.common.utils.MiliaoCustomerService;
import com.base.log.MyLog;
import com.xiaomi.channel.dao.CardDao;
import com.xiaomi.channel.data.BuddyEntry;
import com.xiaomi.channel.data.BuddyEntryDetail;
import com.xiaomi.channel.data.SubscribeExtensionData;
import com.xiaomi.channel.namecard.UserProfileFactory;
import com.xiaomi.channel.pojo.Card;
import com.xiaomi.channel.providers.MessageDatabase;
import com.xiaomi.channel.providers.WifiMessage;
import com.xiaomi.channel.sns.AuthCompleteListener;
import com.xiaomi.channel.sns.SinaAccount;
import com.xiaomi.channel.sns.SinaAuthorize;
import com.xiaomi.channel.sns.Sns;
import com.xiaomi.channel.ui.voip.controller.MakeCallController;
import com.xiaomi.channel.util.Constants;
import com.xiaomi.channel.util.MiliaoStatistic;
import com.xiaomi.channel.util.SmsUtils;
import com.xiaomi.channel.webservice.MLBuddyDownloader;
import java.util.HashMap;
import org.json.JSONException;
import org.json.JSONObject;

@TargetApi(16)
public class ComposeMessageActivity extends BaseComposeActivity {

    private AsyncTask<Void, Void, Boolean> mCheckSinaAsyncTask;
    public MessageListAdapter mMsgListAdapter;
    private UserInfoQuery.OnlineStatus mOnlineStatus;
    private Cursor mCursor = null;
    private int mCurMaxShowCount;

    /**
     * Re-sends the stored message whose _id is transmitMsgId to buddy be, picking the send call by
     * message type. It returns without doing anything when be or context is null.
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
            // Zero matching rows or more than one leave the message unsent.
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

                        // The extension may wrap the real data under "extData". If the text is not
                        // JSON, it is used as it stands.
                        try {
                            JSONObject jsonObject = new JSONObject(ext);
                            if (jsonObject.has("extData")) {
                                ext = jsonObject.optString("extData");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        String owner = SubscribeExtensionData.getOwnerFromExtensionString(ext);
                        String dc = JIDUtils.getFullSmtpName(owner);

                        // For buddy type 8 the id goes in the second argument with 0 in the first;
                        // every other type uses the reverse order.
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
                        sendAnimemoji(context, anim, be);
                    } else if (MessageType.isAudio(messageType) || MessageType.isImage(messageType)
                            ||
                            MessageType.isVideo(messageType) || MessageType
                            .isOfflineFile(messageType)) {
						/** rich text messages */
                        if (mBuddyType == 8) {
                            // Type 8 gets the group form of the account name. Types 1, 6 and 7 get
                            // the raw name and a null body becomes "". Any other buddy type
                            // forwards nothing here.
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

                        // For the card types 34, 46, 35 and 36, column 11 holds the card id, which
                        // is resolved through CardDao before sending.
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
                        // optString yields "" when "extension" is absent, and that empty text is
                        // still sent. Any exception is logged and nothing is sent.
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
            // Only SQLiteException is caught here; the cursor is closed in finally either way.
            MyLog.e(e);
        } finally {
            if (cur != null) {
                cur.close();
            }
        }
    }

    /**
     * Same dispatch as the static version, but aimed at this screen's buddy. Plain text is put
     * into the input box instead of being sent, and the "extData" unwrapping and type 37 are not
     * handled.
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
                        // The extension is used exactly as stored, with no "extData" unwrapping.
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
                        sendAnimemoji(mContext, anim, mBuddyEntry);
                    } else if (MessageType.isAudio(messageType) ||
                            MessageType.isImage(messageType) ||
                            MessageType.isVideo(messageType)) {
						/** rich text messages */
                        if (mBuddyType == 8) {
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
     * Checks in the background whether Sina Weibo is bound. If not, it shows a dialog offering to
     * bind.
     */
    private void checkSinaToken() {
        mCheckSinaAsyncTask = new AsyncTask<Void, Void, Boolean>() {
            @Override
            protected Boolean doInBackground(Void... params) {
                BuddyEntryDetail myBED = WifiMessage.Buddy.getMyselfBuddyEntryDetail();
                boolean binded = false;
                if (myBED == null) {
                    // With no own detail available, the result counts as unbound and the dialog
                    // appears.
                    return false;
                } else {

                    // The cached detail is checked first; only when it shows no binding is the
                    // detail downloaded and checked again.
                    binded = myBED.basicEntry.getExternalIdSettings().containsExternalId(
                            "SINA_WEIBO");
                    if (binded == true) {
                        return true;
                    } else {
                        BuddyEntryDetail entry = WifiMessage.Buddy.getBuddyEntryDetailFromAccount(
                                XiaoMiJID.getInstance(ComposeMessageActivity.this).getSmtpID(),
                                ComposeMessageActivity.this);
                        MLBuddyDownloader.tryDownloadBuddyDetail(entry.basicEntry, entry.lastUpdate,
                                entry.basicEntry.type != 5);
                        binded = myBED.basicEntry.getExternalIdSettings().containsExternalId(
                                "SINA_WEIBO");
                        return binded;
                    }
                }
            }

            @Override
            protected void onPostExecute(Boolean result) {
                // The dialog shows only when the binding is missing. The positive button is
                // labelled cancel and does nothing. The negative "set now" button starts the
                // binding.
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
     * Binding happens after Sina authorization succeeds, using the access token from the returned
     * account.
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

    private void initHandler() {
        mHandler = new Handler() {

            @Override
            public void handleMessage(Message msg) {
                // Messages that arrive while the activity is finishing are dropped.
                if (isFinishing()) {
                    return;
                }
                // Runs before every message code, including unknown ones.
                initRecordingTagViewsIfNecessary();

                int code = msg.what;
                switch (code) {
                    case 1:
                        setBuddyStatusView(false);
                        break;
                    case 6:
                        final int oriCount = msg.arg1;
                        // Each pull-down widens the window by 10 rows, for example from 20 to 30.
                        mCurMaxShowCount += 10;
                        if (mBuddyEntry.mBuddyId > 0) {
                            AsyncTaskUtils.exe(1, new AsyncTask<Void, Void, Cursor>() {
                                @Override
                                protected Cursor doInBackground(Void... params) {
                                    // The row limit is appended to the sort-order string. The
                                    // server_seq ordering has no limit, so every matching row is
                                    // returned in that case.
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
                                            // A null result keeps the current cursor in place.
                                            mCursor = result;
                                        }
                                        // A full page means older rows may still exist. With a
                                        // limit of 30, 30 rows gives true and 25 gives false.
                                        boolean hasMore = mCursor.getCount() >= mCurMaxShowCount;
                                        mMsgListAdapter.changeCursor(mCursor, hasMore);
                                        // The selection equals the number of rows this load added.
                                        // For example, 20 rows shown before and 30 now selects
                                        // position 10.
                                        mMsgListView.setSelection(mCursor.getCount() - oriCount);
                                    }
                                }
                            });
                        }
                        break;
                    case 8:
                        // The cursor in msg.obj now belongs to this handler. It replaces and
                        // closes the previous one, or is closed itself when the activity is
                        // finishing.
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
                    case 7:
                        String text = (String) msg.obj;
                        // msg.obj must be a String for code 7.
                        Toast.makeText(mContext, text, Toast.LENGTH_SHORT).show();
                        break;
                    default:
                        MyLog.v("invalid message code " + code);
                        break;
                }
            }
        };
    }

    private void setBuddyStatusView(boolean isTypingMode) {
        // Buddy type 20 never gets a subtitle.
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
            // Without a last-login string, the subtitle is left exactly as it was.
            if (!TextUtils.isEmpty(lastLoginTimeStr)) {
                mTitleBar.setSubTitle(lastLoginTimeStr);
                mTitleBar.setSubTitleVisibility(View.VISIBLE);
            }
        }
    }

    private void setVoiceCallButton() {
        setVoiceCallImageViewSource();
    }

    private void setSettingButton() {
        // The settings icon is only added for recommended accounts.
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


    @Override
    protected void onAudioCallClicked() {
        // Type 1 starts an audio call; type 8 only closes the picker. Other types do nothing.
        if (1 == mBuddyType) {
            MakeCallController.callToUser(mBuddyEntry, false, this);
        } else if (mBuddyType == 8) {
            hideTalkPickerBox();
        }
    }

    @Override
    protected void onStartVideoClicked() {
        // Same branching as the audio call, but with video enabled.
        if (1 == mBuddyType) {
            MakeCallController.callToUser(mBuddyEntry, true, this);
        } else if (mBuddyType == 8) {
            hideTalkPickerBox();
        }
    }

    private void pickContactsToCreateGroup() {
        Intent intent = new Intent(this, RecipientsSelectActivity.class);
        final String[] except = new String[1];
        // The current buddy is excluded from the picker, and selection is capped at two below the
        // big-group member limit.
        except[0] = mBuddyEntry.accountName;
        intent.putExtra("ext_exc_lst", except);
        intent.putExtra("ext_max_sel",
                Constants.MAX_BIG_GROUP_MEMBER_NUM - 2);
        intent.putExtra("extra_selected_types",
                new int[] {2});
        intent.putExtra("extra_selected_modes", new int[]{
                1});
        intent.putExtra("extra_batch_mode_right_visilibity", View.GONE);
        startActivityForResult(intent, RecipientsSelectActivity.TOKEN_CREATE_GROUP);
    }

    private void startGroupManagerActivity() {
        MiliaoStatistic.recordAction(this, 1022);
        Intent intent = new Intent(this, GroupManagerActivity.class);
        // The buddy id is narrowed to int before the account lookup.
        String gid = WifiMessage.Buddy.tryGetAccount((int) mBuddyEntry.mBuddyId, this);
        intent.putExtra("g_id", gid);
        startActivity(intent);
    }

    private void startUserProfileActivity() {
        HashMap<String, String> extra = new HashMap<String, String>();
        extra.put("account", mBuddyEntry.accountName);
        extra.put("refer", "a");
        UserProfileFactory.startUserProfile(ComposeMessageActivity.this, extra);
    }

    public void initialize(Bundle savedInstanceState) {
        setUpContactInfo();
        //如果headerview数量为0，说明没有调用过addPuleDownHeaderView
        if (mMsgListView.getHeaderViewsCount() == 0) {
            mMsgListView.addPullDownHeaderView();
        }

        // Runs after contact setup and the header check, so the list and header exist before data
        // loads.
        requery();
    }
    private boolean hasLogin() {
        // Login needs both an account instance and an available service.
        XiaoMiJID smtpJid = XiaoMiJID.createInstance(this);
        return smtpJid != null && smtpJid.isServiceAvailable();
    }
}
