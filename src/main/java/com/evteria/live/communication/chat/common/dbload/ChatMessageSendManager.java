/*
 * Builds each kind of outgoing chat message for one session and hands it to the api-layer
 * ChatMessageSendManager's static send. setSessionInfo or setSession should run first, because
 * every builder reads targetId and chatType, and sendChatMessage stamps msgType, extraInfo and
 * threadId onto the item. Most senders clear the thread's draft, build an item whose id comes from
 * the clock or from ChatMessageDao.getNewId, and pass it through sendChatMessage. That method
 * notifies the listener, applies the snap delay when chatType is 3 and drops the pending reference
 * message. Forwarded and batched items go through prepareAndSend instead, and location messages
 * are sent one second later by DelayedSendTask.
 */
package com.evteria.live.communication.chat.common.dbload;

import android.media.MediaMetadataRetriever;
import android.text.TextUtils;

import com.base.app.GlobalData;
import com.base.lifecycle.BasePresenter2;
import com.base.log.MyLog;
import com.base.utils.ClickUtils;
import com.base.utils.MimeUtils;
import com.base.utils.toast.ToastHelper2;
import com.mi.live.data.account.UserInfoManager2;
import com.evteria.live.common.smiley.animation.AnimeEmoticonManager;
import com.evteria.live.common.smiley.animation.AnimeItem2;
import com.evteria.live.communication.R;
import com.evteria.live.communication.chat.common.message.AbsChatMessageItem;
import com.evteria.live.communication.chat.common.message.AtMessageItem;
import com.evteria.live.communication.chat.common.message.AnimeSmileyMessageItem;
import com.evteria.live.communication.chat.common.message.AudioChatMessageItem;
import com.evteria.live.communication.chat.common.message.ContactCardMessageItem;
import com.evteria.live.communication.chat.common.message.CustomSmileyChatMessageItem;
import com.evteria.live.communication.chat.common.message.FileChatMessageItem;
import com.evteria.live.communication.chat.common.message.GroupCardMessageItem;
import com.evteria.live.communication.chat.common.message.ImageMessageItem;
import com.evteria.live.communication.chat.common.message.PlainChatMessageItem;
import com.evteria.live.communication.chat.common.message.ShareChatMessageItem;
import com.evteria.live.communication.chat.common.message.UserCardChatMessageItem;
import com.evteria.live.communication.chat.common.message.VideoChatMessageItem;
import com.evteria.live.communication.chat.common.ui.selection.ChatMessageUi;
import com.evteria.live.communication.chatmessage.ChatMessageAndThreadProcessor;
import com.evteria.live.communication.chatthread.common.cache.ChatThreadItemCache;
import com.evteria.live.communication.chatthread.common.item.ChatThreadItem;
import com.evteria.live.dao.FavoriteSticker;
import com.xiaomi.channel.dao.ChatMessageDao;
import com.xiaomi.channel.gallery.model.MediaItem;
import com.xiaomi.channel.proto.MiTalkChatMessage.AtUserInfo;
import com.xiaomi.channel.proto.MiTalkChatMessage.RefChatMessage;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

/**
 * 构建各类聊天消息并发送
 */
public class ChatMessageSendManager extends BasePresenter2 {
    /**
     * The session fields below are read whenever a message is built and sent. They keep Java
     * defaults (0 and null) until setSessionInfo, setSession or setMsgTypeAndExtra is called.
     */
    long targetId;
    int chatType;
    int msgType;
    public String toUserName;
    /**
     * In sendChatMessage, extraInfo becomes the item's group name and threadId becomes its group
     * id.
     */
    String extraInfo;
    long threadId;

    /**
     * Receives the send-begin and send-success callbacks and is passed down to the api-layer
     * sender. destroy sets it to null, after which those callbacks are skipped.
     */
    protected com.evteria.live.communication.chat.common.api.ChatMessageSendManager.ChatMessageSendCallback listener = null;

    /**
     * Holds only the most recent one-second location timer, so that destroy can cancel it before
     * it fires.
     */
    private Subscription mTimerSubscription;

    /**
     * Static, so every instance shares it. Card senders add it to the clock and then increment it:
     * two cards sent in millisecond T get ids T+10 and T+11. It is never reset.
     */
    public static int seqOffset = 10;

    /**
     * The message quoted by the next text or @ message. sendChatMessage clears it after any send,
     * so a quote covers one message only.
     */
    private AbsChatMessageItem mRefMessage;

    /**
     * Static, default 30000. It is set as the snap interval of every message sent while chatType
     * is 3.
     */
    public static long delay = 30000L;

    public ChatMessageSendManager(com.evteria.live.communication.chat.common.api.ChatMessageSendManager.ChatMessageSendCallback listener) {
        this.listener = listener;
    }

    /**
     * 设置阅后即焚的时间
     */
    public void setDelay(long delay) {
        // Because delay is static, the new value also applies to every other instance.
        this.delay = delay;
    }

    public void setSessionInfo(long targetId, int chatType, String toUserName, int msgType, String extra, long threadId) {
        this.targetId = targetId;
        this.chatType = chatType;
        this.toUserName = toUserName;
        this.msgType = msgType;
        this.extraInfo = extra;
        this.threadId = threadId;
    }

    public void setSession(long targetId, int chatType, String toUserName) {
        // Defaults are msgType 1, empty extra info and threadId 0, so the group name is sent empty
        // and the group id as 0.
        setSessionInfo(targetId, chatType, toUserName, 1, "", 0);
    }

    public void setMsgTypeAndExtra(int msgType, long threadId, String extraInfo) {
        this.msgType = msgType;
        this.extraInfo = extraInfo;
        this.threadId = threadId;
    }

    public void changeType(int msgType, String from) {
        // Logs the old type, the new type and the caller tag, so it can be traced who switched the
        // type.
        MyLog.warnWithTag("TALK_TEST", "change type " + this.msgType + " to " + msgType + " from = " + from);
        this.msgType = msgType;
    }

    @Override
    public void destroy() {
        super.destroy();
        // Only the last location timer is tracked. Cancelling it keeps a pending DelayedSendTask
        // from sending after teardown.
        if (mTimerSubscription != null) {
            if (!mTimerSubscription.isUnsubscribed()) {
                mTimerSubscription.unsubscribe();
            }
        }
        // With the listener null, later sends and notifySendSuccess skip their callbacks.
        if (listener != null) {
            listener = null;
        }
    }

    public void setRefMessage(AbsChatMessageItem refMessage) {
        mRefMessage = refMessage;
    }

    /**
     * 更新chatThread消息列表的草稿
     */
    private void updateConversation() {
        // Looks up the thread for the current target and chat type. If its draft is not blank, an
        // empty draft is posted, so sending a message discards the stored draft text.
        ChatThreadItem threadItem = ChatThreadItemCache.getInstance().getItem(targetId, chatType);
        if (threadItem != null && !TextUtils.isEmpty(threadItem.getDraftText().trim())) {
            ChatMessageAndThreadProcessor.getInstance().postUpdateDraft(threadItem, "");
        }
    }

    public void sendPicMessage(MediaItem mediaItem, boolean originPic) {
        MyLog.infoWithTag("ChatMessageSendManager", "isOriginPic    " + originPic);
        updateConversation();
        String localPath = mediaItem.getPath();
        // Nothing is sent when the path is empty or the file is missing. The file size is cast to
        // int, and width and height come from the MediaItem rather than from the file.
        if (!TextUtils.isEmpty(localPath) && new File(localPath).exists()) {
            File file = new File(localPath);
            // Send time reads the clock; the message id is a new one, later than the last given, since
            // the store takes two of one id for one message.
            ImageMessageItem chatMessageItem = new ImageMessageItem
                    .Builder()
                    .setFromUserId(UserInfoManager2.getInstance().getUid())
                    .setMsgTargetType(chatType)
                    .setToUserId(targetId)
                    .setSendTime(System.currentTimeMillis())
                    .setMsgId(ChatMessageDao.getNewId())
                    .withLocalPath(localPath)
                    .withOriginal(originPic)
                    .withMimeType(com.evteria.live.communication.chat.common.api.ChatMessageSendManager.getMimeType(1, localPath))
                    .withWidth(mediaItem.getWidth())
                    .withHeight(mediaItem.getHeight())
                    .withSize((int) file.length())
                    .withMd5(ClickUtils.getFileMd5(localPath))
                    .withFileName(ClickUtils.getFileName(localPath))
                    .build();
            // 首先在主界面显示发送信息,然后才能对其进行处理
            sendChatMessage(chatMessageItem);
        }
    }

    public void sendAudioMessage(final String fileName, final int duration) {
        // This sender does not clear the draft and does not check that the file exists;
        // File.length() returns 0 for a missing file. The mime type is fixed to audio/x-speex, the
        // body to "text", and the id and send time each read the clock.
        AudioChatMessageItem chatMessageItem = new AudioChatMessageItem
                .Builder()
                .setFromUserId(UserInfoManager2.getInstance().getUid())
                .setMsgTargetType(chatType)
                .setToUserId(targetId)
                .setMimeType("audio/x-speex")
                .setBody("text")
                .setDuration(duration)
                .setLocalPath(fileName)
                .setMsgId(System.currentTimeMillis())
                .setSendTime(System.currentTimeMillis())
                .setFileSize((int) new File(fileName).length())
                .setMd5(ClickUtils.getFileMd5(fileName))
                .setFileName(ClickUtils.getFileName(fileName))
                .build();
        sendChatMessage(chatMessageItem);
    }

    public void sendFileMessage(String filePath) {
        if (!TextUtils.isEmpty(filePath) && new File(filePath).exists()) {
            // 104857600 is 100 × 1024 × 1024 bytes. A larger file only gets a toast showing that
            // limit, and nothing is sent.
            if (new File(filePath).length() > 104857600L) {
                ToastHelper2.showText(String.format(GlobalData.getApplication().getString(R.string.file_message_size_exceed), MimeUtils.formatFileSize(104857600L)));
                return;
            }
            // Built with buildUnsupported rather than build. Id and send time both come from the
            // clock, and the draft is not cleared here.
            final FileChatMessageItem chatMessageItem = new FileChatMessageItem
                    .Builder()
                    .setLocalPath(filePath)
                    .setFileName(ClickUtils.getFileName(filePath))
                    .setMimeType(com.evteria.live.communication.chat.common.api.ChatMessageSendManager.getMimeType(5, filePath))
                    .setFileSize((int) new File(filePath).length())
                    .setFromUserId(UserInfoManager2.getInstance().getUid())
                    .setToUserId(targetId)
                    .setMsgId(System.currentTimeMillis())
                    .setSendTime(System.currentTimeMillis())
                    .setMsgTargetType(chatType)
                    .buildUnsupported();

            sendChatMessage(chatMessageItem);
        }
    }

    public void sendRawMessage(FileChatMessageItem chatMessageItem) {
        // Bypasses sendChatMessage, so no nickname, chat type, group fields or snap interval are
        // applied, and the pending reference message stays set.
        com.evteria.live.communication.chat.common.api.ChatMessageSendManager.markFileMessageSent(chatMessageItem, listener);
    }

    public void sendTextMessage(String body) {
        updateConversation();
        final PlainChatMessageItem chatMessageItem = new PlainChatMessageItem.Builder()
                .setFromUserId(UserInfoManager2.getInstance().getUid())
                .setToUserId(targetId)
                .setMsgId(System.currentTimeMillis())
                .setMsgTargetType(chatType)
                .setBody(body)
                .setSendTime(System.currentTimeMillis())
                .build();
        MyLog.infoWithTag("ChatMessageSendManager", chatMessageItem.getFromUserId() + "   " + chatMessageItem.getToUserId());
        // A pending reference is attached as a RefChatMessage holding the quoted message's sender,
        // sequence, type and body.
        if (mRefMessage != null) {
            chatMessageItem.setRefMsg(new RefChatMessage(mRefMessage.getFromUserId(), mRefMessage.getMsgSeq(),
                    mRefMessage.getMsgType(), mRefMessage.getBody()));
        }
        sendChatMessage(chatMessageItem);
    }

    public void sendAtMessage(String body, HashMap<Long, ChatMessageUi> atUserSet, boolean isAtAll) {
        updateConversation();
        AtMessageItem.Builder builder = new AtMessageItem.Builder();
        // The at type is 2 for @all and 1 otherwise.
        builder.setFromUserId(UserInfoManager2.getInstance().getUid())
                .setToUserId(targetId)
                .setMsgId(System.currentTimeMillis())
                .setMsgTargetType(chatType)
                .setBody(body)
                .withAtType(isAtAll ? 2 : 1)
                .setSendTime(System.currentTimeMillis());

        // The per-user list is built only for targeted @ messages with a non-empty map. Only the
        // map values are read, and a contact with no name is sent with the literal name "null".
        if (!isAtAll && atUserSet != null && atUserSet.size() > 0) {
            List<AtUserInfo> list = new ArrayList<>();
            Set<Map.Entry<Long, ChatMessageUi>> entrySet = atUserSet.entrySet();
            for (Map.Entry<Long, ChatMessageUi> entry : entrySet) {
                ChatMessageUi u = entry.getValue();
                AtUserInfo.Builder atUserInfoB = new AtUserInfo.Builder();
                atUserInfoB.setAtUserId(u.contact.getUid());
                atUserInfoB.setAtUserName(null == u.contact.getName() ? "null" : u.contact.getName());
                list.add(atUserInfoB.build());
            }
            builder.withAtUserInfoList(list);
        }

        AbsChatMessageItem atIMessageItem = builder.build();

        if (mRefMessage != null) {
            atIMessageItem.setRefMsg(new RefChatMessage(mRefMessage.getFromUserId(), mRefMessage.getMsgSeq(),
                    mRefMessage.getMsgType(), mRefMessage.getBody()));
        }

        sendChatMessage(atIMessageItem);
    }

    public void sendAnimeMessage(final AnimeItem2 animeItem) {
        updateConversation();
        // The smiley name serves both as the smiley id and as the key for its default text body.
        AnimeSmileyMessageItem smileyMessage =
                new AnimeSmileyMessageItem.Builder()
                        .setFromUserId(UserInfoManager2.getInstance().getUid())
                        .setToUserId(targetId)
                        .setMsgId(System.currentTimeMillis())
                        .setMsgTargetType(chatType)
                        .setBody(AnimeEmoticonManager.getDefaultDescription(animeItem.getName()))
                        .setSendTime(System.currentTimeMillis())
                        .withSmileyId(animeItem.getName())
                        .build();
        MyLog.infoWithTag("ChatMessageSendManager", smileyMessage.getFromUserId() + "   " + smileyMessage.getToUserId());
        sendChatMessage(smileyMessage);
    }

    public void sendLocalMessage(FavoriteSticker favoriteSticker) {
        updateConversation();
        // The mime type is derived from the sticker's local path and the file name from its
        // thumbnail URL, while the picture itself is referenced by the sticker URL.
        CustomSmileyChatMessageItem customSmileyChatMessageItem = new CustomSmileyChatMessageItem.Builder()
                .setFromUserId(UserInfoManager2.getInstance().getUid())
                .setToUserId(targetId)
                .setMsgId(System.currentTimeMillis())
                .setMsgTargetType(chatType)
                .setBody(AnimeEmoticonManager.getDefaultDescription(favoriteSticker.getDescription()))
                .setSendTime(System.currentTimeMillis())
                .setMimeType(com.evteria.live.communication.chat.common.api.ChatMessageSendManager.getMimeType(1, favoriteSticker.getLocalPath()))
                .setUrl(favoriteSticker.getStickerUrl())
                .setWidth(favoriteSticker.getWidth())
                .setHeight(favoriteSticker.getHeight())
                .setFileName(ClickUtils.getFileName(favoriteSticker.getThumbUrl()))
                .setMd5(favoriteSticker.getMd5())
                .build();
        MyLog.infoWithTag("ChatMessageSendManager", customSmileyChatMessageItem.getFromUserId() + "   " + customSmileyChatMessageItem.getToUserId());
        sendChatMessage(customSmileyChatMessageItem);
    }

    public void sendContactCard(String userName, String[] phones, String[] emails) {
        // An empty name returns before the draft is cleared, so nothing changes.
        if (TextUtils.isEmpty(userName)) {
            MyLog.warn("ChatMessageSendManager sendPhoneContactInfoCard userName is empty");
            return;
        }
        updateConversation();
        // One clock reading serves as both send time and message id.
        long sendTime = System.currentTimeMillis();
        ContactCardMessageItem.Builder builder = new ContactCardMessageItem.Builder()
                .setFromUserId(UserInfoManager2.getInstance().getUid())
                .setMsgTargetType(chatType)
                .setToUserId(targetId)
                .setSendTime(sendTime)
                .setMsgId(sendTime)
                .setBody(userName)
                .withName(userName);

        // Blank phone and email entries are dropped. A null or empty array adds no list, while an
        // array holding only blanks adds an empty list.
        if (phones != null && phones.length > 0) {
            List<String> phoneList = new ArrayList<>();
            for (int i = 0; i < phones.length; i++) {
                if (!TextUtils.isEmpty(phones[i])) {
                    phoneList.add(phones[i]);
                }
            }
            builder.withPhones(phoneList);
        }

        if (emails != null && emails.length > 0) {
            List<String> emailList = new ArrayList<>();
            for (int i = 0; i < emails.length; i++) {
                if (!TextUtils.isEmpty(emails[i])) {
                    emailList.add(emails[i]);
                }
            }
            builder.withEmails(emailList);
        }

        final AbsChatMessageItem chatMessageItem = builder.build();
        sendChatMessage(chatMessageItem);
    }

    public void sendCustomCard(long uid, String userName, String avatar, String corp, int age, String gender) {
        updateConversation();
        // The offset value is used as both send time and message id.
        long sendTime = System.currentTimeMillis() + seqOffset;
        seqOffset++;
        UserCardChatMessageItem userCardChatMessageItem = new UserCardChatMessageItem.Builder()
                .setFromUserId(UserInfoManager2.getInstance().getUid())
                .setMsgTargetType(chatType)
                .setToUserId(targetId)
                .setBody(userName)
                .setSendTime(sendTime)
                .setMsgId(sendTime)
                .setUid(uid)
                .setName(userName)
                .setIcon(avatar)
                .setCorp(corp)
                .setAge(age)
                .setSex(gender)
                .build();
        sendChatMessage(userCardChatMessageItem);
    }

    public void sendNotifyMessage(long gid, String location, String type, int expire) {
        updateConversation();
        long sendTime = System.currentTimeMillis() + seqOffset;
        seqOffset++;
        // Built as a group card: location fills both the body and the group name, type becomes the
        // icon and expire becomes the count.
        GroupCardMessageItem groupCardMessageItem = new GroupCardMessageItem.Builder()
                .setFromUserId(UserInfoManager2.getInstance().getUid())
                .setMsgTargetType(chatType)
                .setToUserId(targetId)
                .setBody(location)
                .setSendTime(sendTime)
                .setMsgId(sendTime)
                .withGroupId(gid)
                .withGroupName(location)
                .withIcon(type)
                .withCount(expire)
                .build();
        sendChatMessage(groupCardMessageItem);
    }

    public void sendDelayedMessage(final String latitude, final String longitude, final String location) {
        updateConversation();
        // The location is sent one second later on the main thread. The arguments go in as
        // location, longitude, latitude, which DelayedSendTask stores as userName, fileId and
        // fileName. Calling this again before the timer fires replaces the held subscription, so
        // destroy can cancel only the newest one.
        mTimerSubscription = Observable.timer(1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DelayedSendTask(this, location, longitude, latitude));
    }

    public void sendVideoMessage(MediaItem mediaItem) {
        updateConversation();
        String localPath = mediaItem.getPath();
        if (!TextUtils.isEmpty(localPath) && new File(localPath).exists()) {
            MyLog.v("ChatMessageSendManager send video message == null " + localPath);
            File file = new File(localPath);
            // 209715200 is 200 × 1024 × 1024 bytes. Above that, the toast shows the file's own
            // size and nothing is sent.
            if (file.length() > 209715200L) {
                ToastHelper2.showText(String.format(GlobalData.getApplication().getString(R.string.file_message_size_200m), MimeUtils.formatFileSize(file.length())));
                return;
            }
            // The limit of 300000 matches the five-minute text of the toast if the duration is in
            // milliseconds. Longer videos are not sent.
            if (mediaItem.getDuration() > 300000L) {
                ToastHelper2.showText(String.format(GlobalData.getApplication().getString(R.string.file_message_size_exceed_5min)));
                return;
            }
            // As with images, the id comes from ChatMessageDao.getNewId while the send time reads
            // the clock.
            VideoChatMessageItem.Builder builder = new VideoChatMessageItem.Builder()
                    .setFromUserId(UserInfoManager2.getInstance().getUid())
                    .setMsgTargetType(chatType)
                    .setToUserId(targetId)
                    .setSendTime(System.currentTimeMillis())
                    .setMsgId(ChatMessageDao.getNewId())
                    .withLocalPath(localPath)
                    .withMimeType(com.evteria.live.communication.chat.common.api.ChatMessageSendManager.getMimeType(4, localPath))
                    .withSize((int) file.length())
                    .withMd5(ClickUtils.getFileMd5(localPath))
                    .withDuoliaoMode(false)
                    .withFileName(ClickUtils.getFileName(localPath));
            MediaMetadataRetriever media = null;
            try {
                media = new MediaMetadataRetriever();
                media.setDataSource(localPath);
                // Rotation 0 or 180 keeps the stored width and height. Any other value, such as 90
                // or 270, swaps them, so a 1920×1080 stream with rotation 90 is recorded as 1080
                // wide and 1920 high.
                int ver = Integer.parseInt(media.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION));
                int width;
                int height;
                if (ver == 0 || ver == 180) {
                    width = Integer.parseInt(media.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
                    height = Integer.parseInt(media.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
                } else {
                    width = Integer.parseInt(media.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
                    height = Integer.parseInt(media.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
                }
                builder.withWidth(width);
                builder.withHeight(height);
                // Duration metadata is in milliseconds, so 65400 becomes a play time of 65
                // seconds.
                builder.withPlayTime(Integer.parseInt(media.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)) / 1000);
            } catch (Throwable t) {
                MyLog.debugWithThrowable("ChatMessageSendManager", t);
            } finally {
                // The retriever is released on every path. An IOException from release is logged
                // and ignored.
                if (media != null) {
                    try {
                        media.release();
                    } catch (java.io.IOException e) {
                        MyLog.debugWithThrowable("ChatMessageSendManager", e);
                    }
                }
            }
            sendChatMessage(builder.build());
        } else {
            MyLog.warnWithTag("ChatMessageSendManager", " onFragmentResult 2 iii == null");
        }
    }

    public void forwardMessage(AbsChatMessageItem chatMessageItem) {
        // The current time becomes both the send time and the id of the forwarded copy.
        prepareAndSend(chatMessageItem, System.currentTimeMillis());
    }

    private void prepareAndSend(AbsChatMessageItem chatMessageItem, long sendTime) {
        updateConversation();
        // Sender, target and type are overwritten, so an item taken from another chat is resent
        // from the current user into this session.
        chatMessageItem.setFromUserId(UserInfoManager2.getInstance().getUid());
        chatMessageItem.setToUserId(targetId);
        chatMessageItem.setMsgTargetType(chatType);
        // File items keep their existing send time. Every item still gets sendTime as its id and
        // send status 1.
        if (!(chatMessageItem instanceof FileChatMessageItem)) {
            chatMessageItem.setSendTime(sendTime);
        }
        chatMessageItem.setMsgId(sendTime);
        chatMessageItem.setMsgSendStatus(1);

        // An empty thread key only logs a warning and leaves the item's thread field unchanged.
        String key = ChatThreadItemCache.CacheKey.getKeyFromMessage(chatMessageItem);
        if (TextUtils.isEmpty(key)) {
            MyLog.warnWithTag("ChatMessageSendManager", "forwardMessage key is wrong");
        } else {
            chatMessageItem.setChatThreadBelongTo(key);
        }

        // 根据ChatMessage拿到一个ChatThreadItem
        ChatThreadItem chatThreadItem = ChatThreadItemCache.getInstance().getItemByMessage(chatMessageItem);
        // With no cached thread the sequence falls back to 2000000; otherwise the thread's local
        // maximum sequence is reused.
        if (chatThreadItem == null) {
            chatMessageItem.setMsgSeq(2000000L);
        } else {
            chatMessageItem.setMsgSeq(chatThreadItem.getLocalMaxSeq());
        }

        // @ messages are converted to plain messages before sending, so a forwarded mention goes
        // out as a plain message.
        sendChatMessage(chatMessageItem instanceof AtMessageItem
                ? ((AtMessageItem) chatMessageItem).toPlainChatMessageItem() : chatMessageItem);
    }

    public void sendBatch(ArrayList<AbsChatMessageItem> list) {
        // Item i (counting from 0) fires after (10 + i) × 10 ms, that is 100, 110, 120 ms and so
        // on. This keeps list order with 10 ms gaps, and each item runs on the main thread.
        long delayTime = 10;
        for (AbsChatMessageItem chatMessage : list) {
            Observable.timer(delayTime * 10, TimeUnit.MILLISECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(aLong -> sendBatchItem(chatMessage, aLong));
            delayTime++;
        }
    }

    private void sendBatchItem(AbsChatMessageItem chatMessageItem, Long aLong) {
        // The timer value is unused. The id is the clock reading at the moment the timer fires.
        prepareAndSend(chatMessageItem, System.currentTimeMillis());
    }

    public void sendCardMessage(String title, String desc, String icon, String shareUrl, String source) {
        updateConversation();
        long sendTime = System.currentTimeMillis();
        // The share card always hides its source, though the source is still set. Send time and id
        // share one clock reading.
        ShareChatMessageItem shareChatMessageItem = new ShareChatMessageItem.Builder()
                .setFromUserId(UserInfoManager2.getInstance().getUid())
                .setMsgTargetType(chatType)
                .setToUserId(targetId)
                .setSendTime(sendTime)
                .setMsgId(sendTime)
                .setTitle(title)
                .setDesc(desc)
                .setIcon(icon)
                .setShareUrl(shareUrl)
                .setHideSource(true)
                .setSource(source)
                .buildShareItem();
        sendChatMessage(shareChatMessageItem);
    }

    public void sendChatMessage(AbsChatMessageItem chatMessageItem) {
        MyLog.debugWithTag("ChatMessageSendManager", "sendOneChatMessageAsync chatMessageItem=" + chatMessageItem);
        // The nickname is set only when toUserName is non-empty. Otherwise a warning is logged and
        // the item keeps whatever nickname it already had.
        if (!TextUtils.isEmpty(toUserName)) {
            chatMessageItem.setToNickname(toUserName);
        } else {
            MyLog.warn(" mToUserName is null");
        }

        // The begin callback runs before chat type, group fields and snap interval are stamped, so
        // the listener sees the item without them.
        if (listener != null) {
            listener.onChatMessageSendBegin(chatMessageItem);
        }

        chatMessageItem.setChatType(msgType);
        chatMessageItem.setGroupName(extraInfo);
        chatMessageItem.setGroupId(threadId);
        // When chatType is 3, the static delay becomes the snap interval and the chat type set
        // just above is replaced by 5.
        if (chatType == 3) {
            chatMessageItem.setSnapInterval(delay);
            chatMessageItem.setChatType(5);
        }

        // The listener is passed on even when it is null. The pending reference is cleared after
        // every send, including sends that never read it, such as images.
        com.evteria.live.communication.chat.common.api.ChatMessageSendManager.sendChatMessage(chatMessageItem, listener);
        mRefMessage = null;
    }

    public void notifySendSuccess(AbsChatMessageItem item) {
        // Lets the caller report completion; after destroy the report is dropped.
        if (listener != null) {
            listener.onChatMessageSendSuccess(item);
        }
    }

}
