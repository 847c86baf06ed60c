/*
 * Builds a group avatar by tiling member avatars into one square bitmap, saving it as a JPEG and
 * recording the path and a member-role key on the local group record. createGroupIcon does this
 * synchronously on a worker thread. createGroupIconAsync builds an RxJava chain of IconCreator,
 * IconCacheCheckFunc, IconComposeFunc, BitmapIconSaver and GroupIconSaver, run on the io scheduler
 * and observed on the main thread by GroupIconSubscriber. The subscriptions map, keyed by group
 * id, holds each running chain so that repeat requests are dropped; the subscriber removes the
 * entry when the chain ends. Member avatars are cached on external storage by uid and avatar time,
 * and group icons by group id and creation time.
 */
package com.evteria.live.communication.group.modules.icon;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Environment;
import android.support.annotation.WorkerThread;
import android.text.TextUtils;

import com.base.app.GlobalData;
import com.base.log.MyLog;
import com.mi.live.data.avatar.AvatarLoader;
import com.evteria.live.communication.R;
import com.evteria.live.communication.chatthread.common.cache.ChatThreadItemCache;
import com.evteria.live.communication.chatthread.common.event.ChatThreadEvents;
import com.evteria.live.communication.chatthread.common.item.ChatThreadItem;
import com.evteria.live.communication.group.data.GroupDataManager;
import com.evteria.live.communication.group.data.GroupLocalDataStore;
import com.evteria.live.communication.group.data.model.GroupInfoModel;
import com.evteria.live.communication.group.data.model.GroupMemberModel;
import com.evteria.live.image.BitmapUtils3;
import com.evteria.live.image.BitmapUtils4;
import com.evteria.live.image.FileDownloader;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 群icon的生成类
 */
public class GroupIconCreator {

    /**
     * Holder idiom: the single instance is created when getInstance first touches InstanceHolder,
     * and the JVM's class initialisation makes that happen once.
     */
    private static class InstanceHolder {
        private static final GroupIconCreator INSTANCE = new GroupIconCreator();
    }

    public final static GroupIconCreator getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public final static String GROUP_MEMBER_ICON_DIR = Environment.getExternalStorageDirectory() + "/Xiaomi/MITALK/icon/groupmember/";

    public final static String GROUP_ICON_DIR = Environment.getExternalStorageDirectory() + "/Xiaomi/MITALK/icon/group/";

    /**
     * Written by startCreateIconTask, emptied entry by entry by GroupIconSubscriber on completion
     * or error, and cleared by cancelAll. It is a plain HashMap with no locking.
     */
    HashMap<Long, Subscription> subscriptions = new HashMap<>();

    private GroupIconCreator() {
    }

    public void cancelAll() {
        // Unsubscribes every task that is still live, then clears the map, so the next request for
        // any group starts a new chain.
        List<Subscription> subscriptionList = new ArrayList<>();
        subscriptionList.addAll(subscriptions.values());
        for (Subscription subscription : subscriptionList) {
            if (subscription != null && !subscription.isUnsubscribed()) {
                subscription.unsubscribe();
            }
        }
        subscriptions.clear();
    }

    /**
     * 同步生成群icon，已有可用icon时直接返回
     */
    @WorkerThread
    public String createGroupIcon(long groupId) {
        // Reads at most 50 members. getBitmapList keeps at most 9 bitmaps, and composeBitmap draws
        // at most four of them.
        int maxMember = 50;
        List<GroupMemberModel> list = GroupDataManager.getMemberList(groupId, maxMember);
        if (list != null && !list.isEmpty()) {
            ArrayList<GroupMemberModel> usedList = new ArrayList<>();
            // A one-element array, as in the async chain, to hold the role key encoded from the
            // members actually used.
            String[] key = new String[1];
            final long timestamp = System.currentTimeMillis();
            // usedList receives each member whose bitmap was kept, in the same order as bitmaps.
            // Its encoded roles become the key stored with the icon.
            List<Bitmap> bitmaps = getBitmapList("createGroupIconSync", list, usedList);
            key[0] = GroupInfoModel.encodeMemberRoles(usedList);
            GroupInfoModel groupModel = GroupLocalDataStore.queryGroupInfoByGroupId(groupId);
            // An existing icon is reused: a value starting with "http" is returned as is, and a
            // local path is returned only if that file exists and is not empty. Otherwise a new
            // icon is generated.
            if (groupModel != null && groupModel.getGroupIcon() != null) {
                String url = groupModel.getGroupIcon();
                if (url.startsWith("http") || url.startsWith("https")) {
                    return url;
                }
                File file = new File(url);
                if (url.length() > 0 && file.exists() && file.length() > 0) {
                    return url;
                }
            }
            // The icon is square, with its side taken in pixels from a dimension resource.
            int width = (int) GlobalData.getApplication().getResources().getDimension(R.dimen.chat_group_avatar_width);
            Bitmap groupIconBitmap = composeBitmap("createGroupIconSync", bitmaps, width
                    , GlobalData.getApplication().getResources().getColor(R.color.color_e4e9ea));
            // Member bitmaps are recycled once composing is done, because the composed bitmap has
            // its own pixel buffer.
            if (bitmaps != null) {
                for (Bitmap bitmap : bitmaps) {
                    bitmap.recycle();
                }
            }
            // The path includes the current time, so each generation writes a new file. Group 42
            // with timestamp 1000 gives GROUP_ICON_DIR plus "group_42_1000".
            String groupIconCachePath = getGroupIconPath(groupId, timestamp);
            MyLog.infoWithTag("createGroupIconSync", "groupIconCachePath=" + groupIconCachePath);
            if (groupIconBitmap != null) {
                BitmapUtils4.saveJpeg(groupIconBitmap, groupIconCachePath);
                groupIconBitmap.recycle();
            }

            // Reads the record again, and creates one holding only the group id if none exists. It
            // then stores the new path and key and posts a GroupEvent for listeners.
            groupModel = GroupLocalDataStore.queryGroupInfoByGroupId(groupId);
            if (groupModel == null) {
                groupModel = new GroupInfoModel();
                groupModel.setGroupId(groupId);
            }
            groupModel.setGroupIcon(groupIconCachePath);
            groupModel.setGroupIconUserIds(key[0]);
            GroupLocalDataStore.insertOrUpdateGroupInfo(Collections.singletonList(groupModel));
            EventBus.getDefault().post(new ChatThreadEvents.GroupEvent(groupModel));
            return groupIconCachePath;
        }
        return null;
    }

    /**
     * 重置生成群icon，更新
     */
    public void createGroupIconAsync(long groupId) {
        // Every public async request starts with a retry count of 0.
        startCreateIconTask(groupId, 0);
    }

    void startCreateIconTask(final long groupId, final int retryCount) {
        String logTag = "GroupIconCreator_" + groupId;
        MyLog.infoWithTag(logTag, "try create group icon Async groupId=" + groupId);
        // Group ids of zero or below are logged and ignored.
        if (groupId <= 0) {
            MyLog.warnWithTag(logTag, " create group icon illegal groupId <= 0");
            return;
        }
        // While a task for this group is still subscribed, the new request is dropped, not queued,
        // so that task's result stands.
        Subscription old = subscriptions.get(groupId);
        if (old != null && !old.isUnsubscribed()) {
            MyLog.infoWithTag(logTag, "cancel oldSubscription groupId=" + groupId);
            return;
        }
        // existList, iconPath and key are fresh per task and shared by the chain's steps to pass
        // values sideways. Tasks for different groups therefore never share them.
        ArrayList<GroupMemberModel> existList = new ArrayList<>();
        final String[] iconPath = new String[1];
        final long timestamp = System.currentTimeMillis();
        final String[] key = new String[1];
        // Steps run in this order on an io thread. GroupIconSubscriber's callbacks arrive on the
        // main thread.
        Subscription subscription = Observable.create(new IconCreator(this, retryCount, groupId, logTag)).map(new IconCacheCheckFunc(this, logTag, existList, key, groupId, iconPath)).map(new IconComposeFunc(this, iconPath, logTag)).map(new BitmapIconSaver(this, iconPath, groupId, timestamp, logTag)).map(new GroupIconSaver(this, logTag, groupId, key)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new GroupIconSubscriber(this, groupId, logTag));
        // Stored after subscribe returns; the subscriber removes this entry again when the chain
        // completes or fails.
        subscriptions.put(groupId, subscription);
    }

    /**
     * Walks the members in order and returns one bitmap per accepted member, adding that member to
     * existList at the same index. It stops after 9 bitmaps or 50 failed downloads. Only members
     * with status 0 are tried. A cached non-empty avatar file is decoded directly, and an empty
     * file is deleted and downloaded again. An empty URL or a failed download falls back to the
     * default picture, and only the failed download counts as an error. Example: 12 cached members
     * with status 0 give 9 bitmaps and 9 entries in existList.
     */
    final List<Bitmap> getBitmapList(String logTag, List<GroupMemberModel> list, List<GroupMemberModel> existList) {
        ensureIconDirs();
        int maxTryPerCreate = 50;
        int maxMemberCountPerIcon = 9;
        ArrayList<Bitmap> result = new ArrayList<Bitmap>();
        int i;
        int existCount = 0;
        int errorCount = 0;
        // All three bounds are checked before each member, so the list is never read past its end.
        for (i = 0; i < list.size() && existCount < maxMemberCountPerIcon && errorCount < maxTryPerCreate; ++i) {
            GroupMemberModel model = list.get(i);
            if (model != null && model.getStatus() == 0) {
                long memberId = model.getMemberId();
                String imageKey = getGroupMemberIconPath(memberId, model.getAvatarTs());
                File file = new File(imageKey);
                Bitmap memberBitmap;
                try {
                    if (file.exists() && file.length() > 0) {
                        memberBitmap = BitmapUtils3.decodeBitmapFromFile(imageKey, 300, 300);
                    } else {
                        // A zero-length file is deleted first, so the download writes into a fresh
                        // file.
                        if (file.exists()) {
                            file.delete();
                        }
                        String avatarUrl = AvatarLoader.getAvatarUrl(memberId, 2, model.getAvatarTs());
                        MyLog.infoWithTag(logTag, "getBitmapList prepared  download avatarUrl=" + avatarUrl);
                        if (TextUtils.isEmpty(avatarUrl)) {
                            MyLog.warnWithTag(logTag, " getBitmapList avatarUrl is empty");
                            memberBitmap = BitmapFactory.decodeResource(GlobalData.getApplication().getResources(), R.drawable.user_account_pictures);
                        } else if (FileDownloader.download(avatarUrl, file, null)) {
                            memberBitmap = BitmapUtils3.decodeBitmapFromFile(imageKey, 300, 300);
                            MyLog.warnWithTag(logTag, " getBitmapList downloadFile success avatarUrl=" + avatarUrl);
                        } else {
                            MyLog.warnWithTag(logTag, " getBitmapList downloadFile failed : " + avatarUrl);
                            // The member still gets the default picture below, so a failed
                            // download does not leave a gap in the tile order.
                            ++errorCount;
                            memberBitmap = BitmapFactory.decodeResource(GlobalData.getApplication().getResources(), R.drawable.user_account_pictures);
                        }
                    }
                    if (memberBitmap != null) {
                        MyLog.warnWithTag(logTag, " getBitmapList add to list");
                        result.add(memberBitmap);
                        existList.add(model);
                        ++existCount;
                    } else {
                        MyLog.warnWithTag(logTag, " getBitmapList bitmap == null");
                    }
                } catch (Throwable throwable) {
                    // Any throwable, including an out-of-memory error from decoding, is logged and
                    // skips only this member; the loop continues.
                    MyLog.debugWithThrowable(logTag, throwable);
                }
            } else {
                MyLog.warnWithTag(logTag, " getBitmapList memberModel invalid");
            }
        }
        return result;
    }

    /**
     * Points the cached chat-thread item at the new path when one is cached, and posts an
     * IdNameEvent either way.
     */
    void updateGroupIconPath(long groupId, String path) {
        ChatThreadItem chatThreadItem = ChatThreadItemCache.getInstance().getItem(groupId, 2);
        if (chatThreadItem != null) {
            chatThreadItem.setAvatarUrl(path);
            ChatThreadItemCache.getInstance().putItem(chatThreadItem);
        }
        EventBus.getDefault().post(new ChatThreadEvents.IdNameEvent(groupId, path));
    }

    /**
     * Tiles up to four bitmaps into a square of side groupIconWidth; an empty or null list gives
     * null. One bitmap fills the square. Two are drawn as the centre halves of each bitmap, side
     * by side. Three put the first as a left strip and the next two in the right quarters. Four or
     * more fill a 2x2 grid, and any beyond four are ignored. Example: width 120 and two 200x200
     * bitmaps draw source (50,0,150,200) into (0,0,60,120) and into (60,0,120,120).
     */
    final Bitmap composeBitmap(String logTag, List<Bitmap> list, int groupIconWidth, int backgroundColor) {
        MyLog.infoWithTag(logTag, "compose bitmap  bitmaps : " + list + " groupIconWidth=" + groupIconWidth + " backgroundColor=" + backgroundColor);
        if (list == null || list.isEmpty()) {
            return null;
        }
        Bitmap groupIconBitmap = Bitmap.createBitmap(groupIconWidth, groupIconWidth, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(groupIconBitmap);
        canvas.drawARGB(0, 0, 0, 0);
        if (list.size() == 1) {
            Bitmap bitmap1 = list.get(0);
            Rect rect = new Rect(0, 0, bitmap1.getWidth(), bitmap1.getHeight());
            Rect rect2 = new Rect(0, 0, groupIconWidth, groupIconWidth);
            canvas.drawBitmap(bitmap1, rect, rect2, null);
        } else if (list.size() == 2) {
            Bitmap bitmap1 = list.get(0);
            // Cropping a quarter of the width from each side keeps the aspect ratio of a square
            // source inside a half-width, full-height tile.
            canvas.drawBitmap(bitmap1, new Rect(bitmap1.getWidth() / 4, 0, bitmap1.getWidth() - bitmap1.getWidth() / 4, bitmap1.getHeight()), new Rect(0, 0, groupIconWidth / 2, groupIconWidth), null);
            Bitmap bitmap2 = list.get(1);
            canvas.drawBitmap(bitmap2, new Rect(bitmap2.getWidth() / 4, 0, bitmap2.getWidth() - bitmap2.getWidth() / 4, bitmap2.getHeight()), new Rect(groupIconWidth / 2, 0, groupIconWidth, groupIconWidth), null);
        } else if (list.size() == 3) {
            Bitmap bitmap1 = list.get(0);
            canvas.drawBitmap(bitmap1, new Rect(bitmap1.getWidth() / 4, 0, bitmap1.getWidth() - bitmap1.getWidth() / 4, bitmap1.getHeight()), new Rect(0, 0, groupIconWidth / 2, groupIconWidth), null);
            Bitmap bitmap2 = list.get(1);
            canvas.drawBitmap(bitmap2, new Rect(0, 0, bitmap2.getWidth(), bitmap2.getHeight()), new Rect(groupIconWidth / 2, 0, groupIconWidth, groupIconWidth / 2), null);
            Bitmap bitmap3 = list.get(2);
            canvas.drawBitmap(bitmap3, new Rect(0, 0, bitmap3.getWidth(), bitmap3.getHeight()), new Rect(groupIconWidth / 2, groupIconWidth / 2, groupIconWidth, groupIconWidth), null);
        } else if (list.size() >= 4) {
            Bitmap bitmap1 = list.get(0);
            canvas.drawBitmap(bitmap1, new Rect(0, 0, bitmap1.getWidth(), bitmap1.getHeight()), new Rect(0, 0, groupIconWidth / 2, groupIconWidth / 2), null);
            Bitmap bitmap2 = list.get(1);
            canvas.drawBitmap(bitmap2, new Rect(0, 0, bitmap2.getWidth(), bitmap2.getHeight()), new Rect(groupIconWidth / 2, 0, groupIconWidth, groupIconWidth / 2), null);
            Bitmap bitmap3 = list.get(2);
            canvas.drawBitmap(bitmap3, new Rect(0, 0, bitmap3.getWidth(), bitmap3.getHeight()), new Rect(0, groupIconWidth / 2, groupIconWidth / 2, groupIconWidth), null);
            Bitmap bitmap4 = list.get(3);
            canvas.drawBitmap(bitmap4, new Rect(0, 0, bitmap4.getWidth(), bitmap4.getHeight()), new Rect(groupIconWidth / 2, groupIconWidth / 2, groupIconWidth, groupIconWidth), null);
        }

        Paint paint = new Paint();
        paint.setColor(GlobalData.getApplication().getResources().getColor(R.color.white));
        paint.setStyle(Paint.Style.FILL);
        paint.setStrokeWidth((float) 3);
        // White three-pixel dividers: a vertical centre line for two or more tiles, plus a
        // horizontal line across the right half for three, or across the full width for four or
        // more.
        if (list.size() > 1) {
            canvas.drawLine(groupIconWidth / 2, 0, groupIconWidth / 2, groupIconWidth, paint);
        }
        if (list.size() == 3) {
            canvas.drawLine(groupIconWidth / 2, groupIconWidth / 2, groupIconWidth, groupIconWidth / 2, paint);
        } else if (list.size() > 3) {
            canvas.drawLine(0, groupIconWidth / 2, groupIconWidth, groupIconWidth / 2, paint);
        }
        return groupIconBitmap;
    }

    /**
     * Format is GROUP_ICON_DIR + "group_" + id + "_" + timestamp; callers choose the timestamp, so
     * they control whether names repeat.
     */
    public String getGroupIconPath(long groupId, long timestamp) {
        String fileName = "group_" + groupId + "_" + timestamp;
        return GROUP_ICON_DIR + fileName;
    }

    /**
     * Format is GROUP_MEMBER_ICON_DIR + "groupmember_" + uid + "_" + avatarTime, so a new avatar
     * time gives a new cache file and old ones are not reused.
     */
    public String getGroupMemberIconPath(long uid, long avatarTime) {
        String fileName = "groupmember_" + uid + "_" + avatarTime;
        return GROUP_MEMBER_ICON_DIR + fileName;
    }


    /**
     * Creates both cache directories if they are missing; getBitmapList calls it before writing
     * any file.
     */
    public void ensureIconDirs() {
        File dir = new File(GROUP_MEMBER_ICON_DIR);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        dir = new File(GROUP_ICON_DIR);
        if (!dir.exists()) {
            dir.mkdirs();
        }
    }
}
