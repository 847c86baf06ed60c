package com.xiaomi.channel.ui;

import android.annotation.TargetApi;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.widget.Toast;

import com.xiaomi.channel.ChannelApplication;
import com.xiaomi.channel.R;
import com.xiaomi.channel.caches.BuddyCache;
import com.xiaomi.channel.caches.SendingMsgCache;
import com.xiaomi.channel.client.MLServiceClient;
import com.base.app.GlobalData;
import com.xiaomi.channel.common.data.MessageType;
import com.xiaomi.channel.common.dialog.MLAlertDialog;
import com.xiaomi.channel.common.network.InformMessageItem;
import com.xiaomi.channel.common.network.InformUtils;
import com.evteria.live.common.smiley.parser.SmileyParser;
import com.xiaomi.channel.common.utils.AsyncTaskUtils;
import com.xiaomi.channel.common.utils.JIDUtils;
import com.base.log.MyLog;
import com.xiaomi.channel.commonutils.network.Network;
import com.xiaomi.channel.dao.CardDao;
import com.xiaomi.channel.data.Attachment;
import com.xiaomi.channel.data.BuddyEntry;
import com.xiaomi.channel.data.SubscribeExtensionData;
import com.xiaomi.channel.offlinefile.Ks3FileUploader;
import com.xiaomi.channel.offlinefile.SendOfflineFileMessageTask;
import com.xiaomi.channel.pojo.Card;
import com.xiaomi.channel.service.receiver.XMPushBroadcastReceiver;
import com.xiaomi.channel.tongUi.service.ResendMessageService;
import com.xiaomi.channel.ui.basev6.WallPublisherActivity;
import com.xiaomi.channel.ui.voip.utils.VoipSDKkit;
import com.xiaomi.channel.util.Constants;
import com.xiaomi.channel.util.MiliaoStatistic;
import com.xiaomi.channel.util.ToastUtils;
import com.xiaomi.channel.webservice.AttachmentManager;
import com.xiaomi.channel.xmppmessages.MessageDecor;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import org.json.JSONException;
import org.json.JSONObject;

@TargetApi(16)
public class ComposeMessageActivity extends BaseComposeActivity {

    /**
     * getLastSixMsg reads this cursor directly, so it must be set and in step with the adapter
     * count before that call.
     */
    private Cursor mCursor = null;
    public MessageListAdapter mMsgListAdapter;
    private static long sTransmitMessageId;

    /**
     * 转发 文本，图片，语音，视频
     */
    private void onClickTransmit(final MessageItem msgItem) {

        // A null item does nothing, not even a statistic.
        if (null != msgItem) {
            int msgType = msgItem.mMessageType;
            // The id is stored in a static field before any type filtering, so it is overwritten
            // even when the picker is never opened.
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
            // The exclusion list is set only when there is a current buddy. It then holds that
            // buddy, plus Xiao Ice when that buddy exists.
            if (buddyX == null) {
                if (null != mBuddyEntry) {
                    intent.putExtra("ext_exc_lst", new String[]{mBuddyEntry.accountName});
                }
            } else {
                if (null != mBuddyEntry) {
                    intent.putExtra("ext_exc_lst", new String[]{mBuddyEntry.accountName,buddyX.accountName});
                }
            }
            // These types, system group messages in a group chat, and buddy type 20 return here.
            // The intent already built is dropped, and no statistic is recorded.
            if (MessageType.isBurnMessage(msgType) || msgType == 6
                    || msgType == 16 || msgType == 27 || msgType == 13 || msgType == 14
                    || MessageType.isRemind(msgType) || msgType == 21 || msgType == 22
                    || msgType == 15
                    || (mMsgListAdapter.isGroupMessage() && msgItem.isSystemGroupMessage()) || mBuddyEntry.type == 20
                    || msgType == 43 ) {
                return;
            }

            // Images and videos enable the friend and group targets only when a local copy exists.
            // Otherwise the picker opens without those targets shown.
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
                // Long subscribe messages open the picker without the target flags.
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

            startActivityForResult(intent, RecipientsSelectActivity.TOKEN_PICK_CONTACTS);
            // Statistic codes: audio is 1127. Image type 12 is 1128, type 17 is 1129, and other
            // images are 1126. Everything else is 1125.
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
     * This is the same picker as onClickTransmit, but with no type filtering, no subtitle or
     * limit, and only the group item flag shown. It expects a non-null item.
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


    public void onClickTransmitMsg(final MessageItem msgItem, boolean isGroup) {
        int msgType = msgItem.mMessageType;
        sTransmitMessageId = msgItem.mMsgId;
        Intent intent = new Intent(this, RecipientsSelectActivity.class);
        // One-to-one transmits select type 8 for video and 2 otherwise. Group transmits select
        // type 3 and set no exclusion list or share mode.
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


    public void onClickShareToWall(MessageItem msgItem) {
        String forwardUrl = null;
        String txt = msgItem.mBody;
        int messageType = msgItem.mMessageType;
        int type = msgItem.mMessageType;
        // Subscribed type-44 messages that are not long, and all type-45 messages, forward their
        // extension as a wall type 5 share. Everything else is shared as a new wall post of type
        // 3.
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
            // A body equal to this marker is replaced with the placeholder text for the current
            // buddy before sharing.
            if ("?&*__@@@com.xm.wm@@@__*&?".equals(txt)) {
                txt = getMessageBodyForPlaceHolder(this, mBuddyEntry);
            }
            String forwardString = null;
            Attachment att = null;
            // Images share the attachment with null text. Other types share the text with a null
            // attachment.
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

    private String getLastSixMsg(int position, int lastNum) {
        String metaForMessages = null;
        // A position past the last row builds nothing and returns null rather than empty metadata.
        if (position > mMsgListAdapter.getCount() - 1) {

        } else {
            List<InformMessageItem> messageItems = new ArrayList<InformMessageItem>();
            // Only rows that produce an item count toward lastNum. Skipped types and missing
            // attachments let the walk go further, but it never passes m = 0.
            for (int m = position; m >= 0 && messageItems.size() < lastNum; m--) {
                // Position counts back from the newest row, so row = count - 1 - m. With 10 rows,
                // position 2 and lastNum 6, the loop reads rows 7, 8 and 9 and stops at m = 0,
                // giving three items.
                if (mCursor.moveToPosition(mMsgListAdapter.getCount() - 1 - m)) {
                    // Column 8 of the cursor is read as the message id used to find the cached
                    // item.
                    long msgId = mCursor.getLong(8);
                    MessageItem msgItem = mMsgListAdapter.getCachedMessageItem(msgId, mCursor);
                    if (msgItem != null) {
                        if (msgItem.mMessageType == 1 || msgItem.mMessageType == 7) {
                            String content = SmileyParser.getInstance().convertString(msgItem.getMsgBody(), 2).toString();
                            // Text and type-7 bodies are run through the smiley parser, so the
                            // metadata holds converted text rather than the raw body.
                            InformMessageItem item = new InformMessageItem(content, 0);// 0文字
                            messageItems.add(item);

                        } else if (MessageType.isImage(msgItem.mMessageType)) {
                            Attachment att = AttachmentManager.getAttachment(msgItem);
                            if (null != att) {
                                // The link may still be empty after parseExtension, so the item
                                // can carry an empty link.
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
            // Items are gathered in ascending row order and reversed here before the metadata is
            // built, so the list order passed to createMetadata is the reverse of the row order.
            Collections.reverse(messageItems);
            metaForMessages = InformUtils.createMetadata(messageItems);
        }
        return metaForMessages;
    }


    public void resendMessage(final MessageItem msgItem) {
        // Inbound messages are never resent.
        if (msgItem.isInbound) {
            return;
        }

        // Only delivery statuses 0 and 1 are resent. Any other status returns without action.
        int status = (int) msgItem.getDeliveryStatus();
        if (status == 0 || status == 1) {

            boolean isWifi;

            int netType = VoipSDKkit.getAPNType(GlobalData.app());
            Attachment att = AttachmentManager.getAttachment(msgItem);
            // An APN type of -1 stops the resend with a no-connection toast. Only type 1 counts as
            // Wi-Fi.
            if (netType == -1) {
                Toast.makeText(GlobalData.app(), R.string.no_connection_alert, Toast.LENGTH_SHORT)
                        .show();
                return;
            } else if (netType == 1) {
                isWifi = true;
            } else {
                isWifi = false;
            }
            // 1048576 bytes is 1 MiB (1024 * 1024). A type-54 resend off Wi-Fi asks for
            // confirmation when the attachment is missing or at least that size.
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
                    // Cancel has no listener, so dismissing leaves the message unsent.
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

    private void doResendMessage(final MessageItem msgItem) {
        final String msgBody = msgItem.mBody;
        final long msgId = msgItem.mMsgId;
        final int messageType = msgItem.mMessageType;
        final String ttl = msgItem.mExtension;

        // This one account is republished through republishWeibo off the main thread, instead of
        // being sent over the channel.
        if (mBuddyEntry.accountName.equalsIgnoreCase("200@xiaomi.com")) {
            AsyncTask<Void, Void, Integer> task = new AsyncTask<Void, Void, Integer>() {

                @Override
                protected Integer doInBackground(Void... arg0) {
                    return republishWeibo(msgId, messageType, msgBody);
                }

                @Override
                protected void onPostExecute(Integer result) {
                    checkWeiboStatus(msgId, messageType, result);
                    // Results 0 and 1 are not treated as failures. Any other result shows the
                    // resend-failed toast after checkWeiboStatus has run.
                    if (result != 0 && result != 1) {
                        Toast.makeText(ComposeMessageActivity.this, R.string.resend_failed, Toast.LENGTH_SHORT).show();
                    }
                }
            };
            task.execute();
        } else {
            // The non-special path needs the push channel. Without it, nothing is marked as
            // sending. With a network, a channel check is started; without one, only a toast is
            // shown.
            if (!XMPushBroadcastReceiver.isChannelConnected()) {
                if (Network.hasNetwork(this)) {
                    ToastUtils.showToast(this, R.string.opreation_failed_push_connected_faild);
                    ChannelApplication.startChannelCheck(ComposeMessageActivity.this);
                } else {
                    Toast.makeText(this, R.string.no_connection_alert, Toast.LENGTH_SHORT).show();
                }
                return;
            }

            // The message is marked as sending before any branch dispatches it. Only the async
            // branches undo the mark, and only when they report failure.
            SendingMsgCache.markSendingManually(String.valueOf(msgItem.mMsgId));
            SendingMsgCache.putWithNotification(msgItem.mMsgId, System.currentTimeMillis());
            final String xmppAccount;
            // Buddy type 8 is sent to the full group account name. Every other type uses the plain
            // account name.
            if (mBuddyType != 8) {
                xmppAccount = mBuddyEntry.accountName;
            } else {
                xmppAccount = JIDUtils.getFullGroupAccountName(mBuddyEntry.accountName);
            }
            // Branch order matters: the explicit type checks above hasAttachedFile win over it, so
            // type 54 never takes the rich-text resend path.
            if (messageType == 47) {
                MLServiceClient.sendBurnTextMessage(msgBody, xmppAccount, String.valueOf(msgId), true);
            } else if (messageType == 44 || messageType == 45) {
	            final String ext = msgItem.mExtension;
                SubscribeExtensionData extData = new SubscribeExtensionData(
                        ext);
                final String owner = extData.getOwner();
                String dc = JIDUtils.getFullSmtpName(owner);
                final String verifiedUrl = extData.getVerifiedUrl();
                // A non-empty verified URL sends through the VIP resend service off the main
                // thread. Otherwise the subscribe message goes out directly, as a group chat when
                // the buddy type is 8.
                if (!TextUtils.isEmpty(verifiedUrl)) {
                    final String xmppAccountFinal = xmppAccount;
	                // The forward string and other values are computed here on the main thread, so
	                // the background task only reads final copies.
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
                Attachment att = AttachmentManager.getAttachment(msgItem);
                // 该文件的上传任务不在进度表中或进度小于0(未开始)时才重新发送
                if (att != null && (!Ks3FileUploader.mFileUploaderProgress.containsKey(att.attId) || Ks3FileUploader.mFileUploaderProgress.get(att.attId) < 0)) {
                    SendOfflineFileMessageTask sendTask = new SendOfflineFileMessageTask(att,
                            msgItem.buddyEntry, msgItem.mMsgId);
                    AsyncTaskUtils.exeIOTask(sendTask);
                }
            } else if (AttachmentManager.hasAttachedFile(messageType)) {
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
                Attachment att = AttachmentManager.getAttachment(msgItem);
                // An address message with no attachment is silently not resent.
                if (att != null) {
                    MLServiceClient.sendAddressMessage(msgBody, xmppAccount,
                            String.valueOf(msgId), att, mBuddyType == 8, mBuddyEntry.isVipAccount(), true);
                }
            } else if (messageType == 53) {
                try {
                    // The PK friend account comes from the extension JSON. A parse error or a
                    // missing key is logged, and nothing is sent.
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
                MLServiceClient.sendTextMessage(msgBody, xmppAccount, String.valueOf(msgId),
                        mBuddyType == 8, mBuddyEntry.isVipAccount(), true);
            }
        }
    }



}
