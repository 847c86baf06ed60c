package com.xiaomi.channel.ui;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;
import com.xiaomi.channel.R;
import com.xiaomi.channel.audio.AudioTalkMediaPlayer;
import com.xiaomi.channel.caches.BuddyCache;
import com.xiaomi.channel.common.account.XiaoMiJID;
import com.xiaomi.channel.common.data.MessageType;
import com.xiaomi.channel.common.dialog.MLAlertDialog;
import com.xiaomi.channel.common.network.AttachmentUtils;
import com.xiaomi.channel.common.utils.CommonUtils;
import com.xiaomi.channel.common.utils.JIDUtils;
import com.xiaomi.channel.common.utils.MiliaoCustomerService;
import com.base.log.MyLog;
import com.base.utils.string.XMStringUtils;
import com.xiaomi.channel.data.Attachment;
import com.xiaomi.channel.data.BuddyEntry;
import com.xiaomi.channel.data.SubscribeExtensionData;
import com.xiaomi.channel.namecard.NewVipProfileActivity;
import com.xiaomi.channel.providers.MessageDatabase;
import com.xiaomi.channel.providers.WifiMessage;
import com.xiaomi.channel.ui.basev6.MLPopupMenu;
import com.xiaomi.channel.util.MLPreferenceUtils;
import com.xiaomi.channel.util.SinaWeibo;
import com.xiaomi.channel.webservice.AttachmentManager;
import java.io.IOException;
import java.net.MalformedURLException;
import java.util.ArrayList;
import org.json.JSONException;

/**
 * 与某个好友的对话页面。显示历史纪录等。
 */
@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
public class ComposeMessageActivity extends BaseComposeActivity {



    private MLPopupMenu.OnItemClickListener mMenuItemClickListener;
    private String[] mAllOptionMenuItems;
    private boolean mIsPerformItemLongClick;
    private static boolean isRemind = false;
    private MessageItem mLongClickedMsgItem;
    public MessageListAdapter mMsgListAdapter;

    private SinaWeibo mSinaWeibo;
    private Cursor mCursor = null;
    private static long sTransmitMessageId = 0L;

    public void showOptionMenuDialog() {
        ArrayList<String> optionMenuItemList = new ArrayList<String>();
        // Buddy types 8 and 20 get no name-card item. Type 8 instead gets the group header item in
        // the next block.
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
            // A play_mode of 3 pairs with the speaker toast, so when it is unset (default 3) the
            // menu offers switching to the ear phone. Any other value offers switching back.
            if (MLPreferenceUtils.getSettingInt(this, "play_mode", 3) == 3) {
                optionMenuItemList.add(getString(R.string.turn_to_ear_phone));
            } else {
                optionMenuItemList.add(getString(R.string.turn_to_speaker));
            }
        }
        String[] items = (String[]) optionMenuItemList.toArray(new String[0]);

        new MLAlertDialog.Builder(this).setItems(items, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // Items are matched by their label, not by `which`, because the list above leaves
                // out items depending on buddy type and settings, so positions shift. The match
                // ignores case.
                if (((MLAlertDialog) dialog).getItemTexts()[which].toString().equalsIgnoreCase(mAllOptionMenuItems[0])) {
                    if (mBuddyEntry.isVipAccount()) {
                        NewVipProfileActivity.startVipProfile(ComposeMessageActivity.this, ComposeMessageActivity.this.mBuddyEntry.accountName, ComposeMessageActivity.this.mBuddyEntry.displayName, ComposeMessageActivity.this.mBuddyEntry.photoUrl);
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
                    if (MLPreferenceUtils.getSettingInt(ComposeMessageActivity.this, "play_mode", 3) == 3) {
                        Toast.makeText(ComposeMessageActivity.this, R.string.turned_to_ear_phone, Toast.LENGTH_SHORT).show();
                        MLPreferenceUtils.setSettingInt(ComposeMessageActivity.this, "play_mode", 0);
                        // The earing indicator is visible only while playback goes to the ear
                        // phone (mode 0).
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

    @Override
    public void onBackPressed() {
        // Back closes the talk picker first, then the smiley picker, then leaves batch delete
        // mode. Only when none of these is open does it leave the page.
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
        MyLog.v("testData,响应长按");
        // Positions from 0 to getCount() pass this check. Row lookup below is reversed.
        if (position > mCursor.getCount() || position < 0) {
            return;
        }

        // Stays true while the popup is open and is cleared only by the dismiss listener.
        mIsPerformItemLongClick = true;
        MLPopupMenu popupMenu = new MLPopupMenu(this);
        popupMenu.setOnItemClickListener(mMenuItemClickListener);
        popupMenu.setOnDismissListener(new DialogInterface.OnDismissListener() {

            @Override
            public void onDismiss(DialogInterface arg0) {

                mIsPerformItemLongClick = false;
            }
        });
        // List position p maps to cursor row count - p. With 10 rows, position 3 reads row 7 and
        // position 10 reads row 0. Position 0 gives row 10, which is past the end, so
        // moveToPosition returns false and no menu is shown.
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
                    if (MessageType.isOfflineFile(msgType) && !TextUtils.isEmpty(item.getAttachment().resourceId)) {
                        canValueTransmit = true;
                    }
                } else {
                    canValueTransmit = true;
                }
            }
            // 自己订阅的号的短消息可以转发
            if (!MessageType.isBurnMessage(msgType)) {
                // The short-circuit on msgType == 44 keeps the SubscribeExtensionData cast from
                // running on other message types.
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
            if (canValueTransmit) {
                popupMenu.add(12, R.string.wall_menu_forward, position);
            }
            // Burn messages never get copy, report or detail entries. Delete, added below, is the
            // one entry every message gets.
            if (!MessageType.isBurnMessage(msgType)) {
                String senderSmtp = "";
                if (item.isInbound) {
                    // The sender's local part decides whether to offer report. In a group an
                    // inbound sender is looked up by the buddy id in cursor column 5. In a
                    // one-to-one chat it is the buddy, and outbound messages use the current user.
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
                    // Report is offered only when the sender differs from the current user's UUID.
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

            popupMenu.add(2, R.string.delete_message_body, position);
            //do not enter message detail page for burn message
            if (!MessageType.isBurnMessage(msgType)) {
                popupMenu.add(9, R.string.message_detail, position);
            }
            popupMenu.show();
        }
    }
    /**
     * A null attachment is never transmittable. Otherwise a local file is enough, and an image may
     * also go by its remote link alone.
     */
    private boolean canAttachmentTransmit(Attachment attachment, int msgType) {
        return (attachment != null && (!TextUtils.isEmpty(attachment.localPath) ||
                (MessageType.isImage(msgType) && !TextUtils.isEmpty(attachment.realLink))));
    }

    private int republishWeibo(long msgID, int msgType, String body) {
        // 3 is returned whenever nothing was published: a non-text message without attachment, a
        // failed remote lookup or upload, or a caught exception.
        int result = 3;
        Attachment attachment = MessageDatabase.getAttachment(msgID, this);
        // Without an attachment or mime type, only type 7 is published, as plain text.
        if (attachment == null || attachment.mimeType == null) {
            //only text weibo
            if (msgType == 7) {
                result = this.mSinaWeibo.publishWeibo(msgType, body);
            }
            return result;
        }

        try {
            if (!TextUtils.isEmpty(attachment.resourceId)) {
                String remoteUrl = null;
                // Only images need a remote URL. Other types publish with a null URL.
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
                // With no resource id the attachment is uploaded to the buddy first. The new id is
                // written back to the message, so a later repost takes the branch above.
                String receiverId = JIDUtils.getSmtpLocalPart(this.mBuddyEntry.accountName);
                AttachmentUtils.AttachmentRemoteInfo remoteInfo = AttachmentManager.uploadWifiSmsAttachment(
                        this, new String[]{receiverId}, attachment);
                if (remoteInfo != null) {
                    attachment.resourceId = remoteInfo.resId;
                    WifiMessage.Att.updateMessageAttachment(msgID, attachment, ComposeMessageActivity.this);
                    if (MessageType.isImage(msgType)) {
                        // The thumbnail is cached under the MD5 of the new resource id, so it must
                        // run after resourceId is assigned.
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

    public static String getMessageBodyForPlaceHolder(Context context, BuddyEntry buddy) {
        // A null buddy gives null. A buddy with id 0 or less gives an empty string, not null.
        if (buddy == null) {
            return null;
        }

        String account = buddy.accountName;
        String localContactName = WifiMessage.Buddy.getLocalContactNameFromBuddy(buddy.mBuddyId, context);
        String mi = String.valueOf(CommonUtils.getMiIDFromAccountName(account));
        String phText = "";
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

    public static Intent createIntent(Context context, final String account) {
        // The background bitmap is built asynchronously. The intent is returned without waiting,
        // so the page may open before the cache exists. Unknown accounts skip it.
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
        // The transmit id is static and shared by every call. It is attached only while it is
        // non-zero, and nothing here resets it.
        if (sTransmitMessageId != 0) {
            intent.putExtra("transmit_message_id", sTransmitMessageId);
        }
        return intent;
    }

}
