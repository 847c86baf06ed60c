/*
 * Sends shared content to a list of recipients: forwarded chat messages, images, videos, files,
 * text, contact cards and friend cards. For each recipient it builds its own
 * ChatMessageSendManager and addresses it through setSenderInfo. shareObject sends a ShareObject
 * to the private sender for its type. Images are measured on a background thread and then handed
 * to MediaShareSubscriber. Forwarded messages are deep-copied by Java serialization, so each
 * recipient gets its own copy, matched to that recipient's cached chat thread. The class
 * implements the send callback interface and passes itself to every manager; it logs begin and
 * success and ignores failure.
 */
package com.evteria.live.communication.share;

import android.graphics.BitmapFactory;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;

import com.base.app.GlobalData;
import com.base.log.MyLog;
import com.base.utils.display.FontSizeUtils;
import com.base.utils.display.ScreenUtils2;
import com.base.utils.text.LinkifyHelper;
import com.mi.live.data.profile.FriendsContactItem;
import com.evteria.live.common.smiley.parser.SmileyParser;

import com.evteria.live.communication.chat.common.dbload.ChatMessageSendManager;
import com.evteria.live.communication.chat.common.message.AbsChatMessageItem;
import com.evteria.live.communication.chatthread.common.cache.ChatThreadItemCache;
import com.evteria.live.communication.chatthread.common.item.ChatThreadItem;
import com.xiaomi.channel.gallery.MimeType;
import com.xiaomi.channel.gallery.model.MediaItem;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class MiliaoShareManager implements com.evteria.live.communication.chat.common.api.ChatMessageSendManager.ChatMessageSendCallback {

    /**
     * For each recipient it looks up the cached thread by uid with the fixed argument 1 and makes
     * a fresh copy of item. When a thread is found, it sets the thread's chat type and group on
     * both the copy and the manager. A recipient whose copy comes back null gets nothing.
     */
    public void shareChatMessage(List<FriendsContactItem> friends, AbsChatMessageItem item) {
        for (FriendsContactItem friendItem : friends) {
            ChatMessageSendManager manager = new ChatMessageSendManager(this);
            setSenderInfo(manager, friendItem);
            ChatThreadItem threadItem = ChatThreadItemCache.getInstance().getItem(
                    friendItem.getUid(), 1);
            // A separate copy per recipient means setting chat type, group or ref message never
            // touches the caller's item or another recipient's copy; null means serialization
            // failed.
            AbsChatMessageItem shareItem = (AbsChatMessageItem) MiliaoShareManager.deepCopy(item);
            if (threadItem != null) {
                if (shareItem != null) {
                    shareItem.setChatType(threadItem.getChatType());
                    shareItem.setGroupId(threadItem.getGroupId4());
                    shareItem.setGroupName(threadItem.getGroupName4());
                }
                manager.setMsgTypeAndExtra(threadItem.getChatType(), threadItem.getGroupId4(),
                        threadItem.getGroupName4());
            }
            if (shareItem != null) {
                // Clears the reference message on the copy only, just before forwarding.
                shareItem.setRefMsg(null);
                manager.forwardMessage(shareItem);
            }
        }
    }

    //Support for forwards to multiple conversations
    public void shareChatMessages(List<FriendsContactItem> friends, ArrayList<AbsChatMessageItem> itemList) {
        for (FriendsContactItem friendItem : friends) {
            ChatMessageSendManager manager = new ChatMessageSendManager(this);
            setSenderInfo(manager, friendItem);
            ChatThreadItem threadItem = ChatThreadItemCache.getInstance().getItem(
                    friendItem.getUid(), 1);
            ArrayList<AbsChatMessageItem> shareItemList = new ArrayList<>();
            for (AbsChatMessageItem item : itemList) {
                AbsChatMessageItem shareItem = (AbsChatMessageItem) MiliaoShareManager.deepCopy(item);
                if (shareItem != null) {
                    if (threadItem != null) {
                        shareItem.setChatType(threadItem.getChatType());
                        shareItem.setGroupId(threadItem.getGroupId4());
                        shareItem.setGroupName(threadItem.getGroupName4());
                    }
                    shareItem.setRefMsg(null);
                    shareItemList.add(shareItem);
                }
            }
            if (threadItem != null) {
                manager.setMsgTypeAndExtra(threadItem.getChatType(), threadItem.getGroupId4(),
                        threadItem.getGroupName4());
            }
            manager.sendBatch(shareItemList);
        }
    }

    /**
     * Round-trips src through in-memory object streams, so src and everything it references must
     * be Serializable. Any failure, such as a NotSerializableException or a null src cast by the
     * caller, is logged and the method returns null.
     */
    public static Object deepCopy(Object src) {
        Object result = null;
        try {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            ObjectOutputStream out = new ObjectOutputStream(bos);
            out.writeObject(src);
            ByteArrayInputStream bis = new ByteArrayInputStream(bos.toByteArray());
            ObjectInputStream in = new ObjectInputStream(bis);
            result = in.readObject();
        } catch (Exception e) {
            MyLog.infoWithThrowable(TAG, e);
        }
        return result;
    }

    /**
     * Picks the sender from the share type. An IMAGE share with an image list sends each path;
     * otherwise it sends the single data path.
     */
    public void shareObject(List<FriendsContactItem> friendsContactItemList, ShareObject shareObject) {
        switch (shareObject.getShareType()) {
            case IMAGE:
                if (shareObject.hasImageList()) {
                    shareImages(friendsContactItemList, shareObject.getImageList());
                } else {
                    shareImage(friendsContactItemList, shareObject.getData());
                }
                break;
            case VIDEO:
                shareVideo(friendsContactItemList, shareObject.getData());
                break;
            case TEXT:
                shareText(friendsContactItemList, shareObject.getData());
                break;
            case FILE:
                shareFile(friendsContactItemList, shareObject.getData());
                break;
            case CONTACT:
                // Null phone or email lists become empty arrays, so shareContact always receives
                // non-null arrays.
                String[] phones;
                if (shareObject.getPhoneNumList() != null) {
                    phones = shareObject.getPhoneNumList().toArray(new String[shareObject.getPhoneNumList().size()]);
                } else {
                    phones = new String[0];
                }
                String[] emails;
                if (shareObject.getEmailList() != null) {
                    emails = shareObject.getEmailList().toArray(new String[shareObject.getEmailList().size()]);
                } else {
                    emails = new String[0];
                }
                shareContact(friendsContactItemList, shareObject.getData(), phones, emails);
                break;
            default:
                // Unknown types are only logged; no message is sent.
                MyLog.infoWithTag(TAG, "shareData receive unknown type: " + shareObject.getShareType());
                break;
        }
    }

    /**
     * 发送文本消息，含链接时发送卡片消息
     */
    private void shareText(List<FriendsContactItem> friends, String content) {
        for (FriendsContactItem friendItem : friends) {
            ChatMessageSendManager manager = new ChatMessageSendManager(this);
            setSenderInfo(manager, friendItem);
            float scale = FontSizeUtils.getBubbleScaleMedium(GlobalData.getApplication());
            // Parses the content for smileys at the bubble text size, 16dp times the user's medium
            // bubble scale, to get a spanned text for URL detection. The cast assumes parse
            // returns a SpannableStringBuilder.
            SpannableStringBuilder tempText = (SpannableStringBuilder) SmileyParser.getInstance().parse(
                    GlobalData.getApplication(),
                    content,
                    ScreenUtils2.dpToPx(16.0f) * scale, true);

            String url = LinkifyHelper.findHttpUrl(tempText);
            if (TextUtils.isEmpty(url)) {
                manager.sendTextMessage(content);
            } else {
                // The card carries the original content and the URL that was found; its other
                // fields are null.
                manager.sendCardMessage(content, null, null, url, null);
            }
        }
    }

    /**
     * 支持分享多图
     */
    private void shareImages(List<FriendsContactItem> friends, ArrayList<String> imageList) {
        // Each path goes through shareImage on its own, so an empty or missing path skips only
        // that image.
        for (String path : imageList) {
            shareImage(friends, path);
        }
    }

    private void shareImage(List<FriendsContactItem> friends, String path) {
        if (TextUtils.isEmpty(path)) {
            MyLog.infoWithTag(TAG, "shareImageMsg with null path!");
            return;
        }
        File file = new File(path);
        if (!file.exists()) {
            MyLog.infoWithTag(TAG, "shareImageMsg file not exists!");
            return;
        }
        MediaItem item = new MediaItem();
        item.setPath(path);
        // Every shared image is tagged as JPEG, whatever the file's actual format.
        item.setMime(MimeType.JPEG.toString());
        // The size is measured on the io scheduler. MediaShareSubscriber receives the filled item
        // on the main thread and sends it to every friend. An error is only logged, so no
        // recipient gets that image.
        Observable.fromCallable(() -> fillImageSize(path, item))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MediaShareSubscriber(this, friends), e -> logError(e));
    }

    /**
     * Decodes the file with default options and copies outWidth and outHeight into the item. It
     * returns the same item instance so the stream can emit it.
     */
    private static MediaItem fillImageSize(String path, MediaItem item) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        BitmapFactory.decodeFile(path, options);
        item.setWidth(options.outWidth);
        item.setHeight(options.outHeight);
        return item;
    }

    private static void logError(Throwable e) {
        MyLog.infoWithThrowable(TAG, e);
    }

    /**
     * Unlike images, the video item gets no mime type or size and is sent on the caller's thread.
     * The same MediaItem instance goes to every recipient's manager.
     */
    private void shareVideo(List<FriendsContactItem> friends, String path) {
        if (TextUtils.isEmpty(path)) {
            MyLog.infoWithTag(TAG, "shareVideoMsg with null path!");
            return;
        }
        File file = new File(path);
        if (!file.exists()) {
            MyLog.infoWithTag(TAG, "shareVideoMsg file not exists!");
            return;
        }
        MediaItem item = new MediaItem();
        item.setPath(path);
        for (FriendsContactItem friendItem : friends) {
            ChatMessageSendManager manager = new ChatMessageSendManager(this);
            setSenderInfo(manager, friendItem);
            manager.sendVideoMessage(item);
        }
    }

    /**
     * The file's existence is checked once; each recipient's manager then gets the same path.
     */
    private void shareFile(List<FriendsContactItem> friends, String path) {
        if (TextUtils.isEmpty(path)) {
            MyLog.infoWithTag(TAG, "shareFileMsg with null path!");
            return;
        }
        File file = new File(path);
        if (!file.exists()) {
            MyLog.infoWithTag(TAG, "shareFileMsg file not exists!");
            return;
        }
        for (FriendsContactItem friendItem : friends) {
            ChatMessageSendManager manager = new ChatMessageSendManager(this);
            setSenderInfo(manager, friendItem);
            manager.sendFileMessage(path);
        }
    }

    /**
     * friends are the recipients and friendItem is the profile being shared: its uid, name, icon,
     * corp, age and sex go out as a custom card. A null friendItem sends nothing.
     */
    public void shareFriendInfo(List<FriendsContactItem> friends, FriendsContactItem friendItem) {
        if (friendItem == null) {
            MyLog.infoWithTag(TAG, "shareFriendInfo friendItem is null!");
            return;
        }
        for (FriendsContactItem item : friends) {
            ChatMessageSendManager manager = new ChatMessageSendManager(this);
            setSenderInfo(manager, item);
            manager.sendCustomCard(friendItem.getUid(), friendItem.getName(), friendItem.getIcon(),
                    friendItem.getCorp(), friendItem.getAge(), friendItem.getSex());
        }
    }

    /**
     * Same recipient loop as shareFriendInfo, but each recipient gets a notify message with only
     * the profile's uid, name and icon plus the caller's type.
     */
    public void shareFriendInfoWithType(List<FriendsContactItem> friends, FriendsContactItem friendItem, int type) {
        if (friendItem == null) {
            MyLog.infoWithTag(TAG, "shareFriendInfo friendItem is null!");
            return;
        }
        for (FriendsContactItem item : friends) {
            ChatMessageSendManager manager = new ChatMessageSendManager(this);
            setSenderInfo(manager, item);
            manager.sendNotifyMessage(friendItem.getUid(), friendItem.getName(), friendItem.getIcon(), type);
        }
    }

    /**
     * An empty username stops the share; empty phone or email arrays are still sent.
     */
    private void shareContact(List<FriendsContactItem> friends, String username, String[] phones, String[] emails) {
        if (TextUtils.isEmpty(username)) {
            MyLog.infoWithTag(TAG, "shareContactInfo with empty username!");
            return;
        }
        for (FriendsContactItem friendItem : friends) {
            ChatMessageSendManager manager = new ChatMessageSendManager(this);
            setSenderInfo(manager, friendItem);
            manager.sendContactCard(username, phones, emails);
        }
    }

    /**
     * Every sender here, and MediaShareSubscriber, calls this right after building a manager and
     * before sending. A ShareChatData recipient supplies its own chat type; any other contact gets
     * chat type 1. Example: a plain contact with uid 42 becomes session (42, 1, name).
     */
    void setSenderInfo(ChatMessageSendManager manager, FriendsContactItem friendItem) {
        if (friendItem instanceof ShareChatData) {
            manager.setSession(friendItem.getUid(), ((ShareChatData) friendItem).getChatType(), friendItem.getName());
        } else {
            manager.setSession(friendItem.getUid(), 1, friendItem.getName());
        }
    }

    /**
     * Failures are neither logged nor retried.
     */
    @Override
    public void onChatMessageSendFail(AbsChatMessageItem item) {
    }

    @Override
    public void onChatMessageSendSuccess(AbsChatMessageItem item) {
        MyLog.infoWithTag(TAG, "onChatMessageSendSuccess item:" + item);
    }

    @Override
    public void onChatMessageSendBegin(AbsChatMessageItem item) {
        MyLog.infoWithTag(TAG, "onChatMessageSendBegin item:" + item);
    }

    private static final String TAG = "MiliaoShareManager";
}
