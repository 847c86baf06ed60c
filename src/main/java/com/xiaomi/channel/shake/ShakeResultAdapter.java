/*
 * Adapter for a vertical list of users found by a shake, where each row shows an avatar, a remark
 * name or nickname, and an add-friend button whose look follows a per-row status. Users arrive
 * through the constructor and updateData, are deduplicated by uuid through uidSet, and are wrapped
 * in ShakeFriendItem with STATUS_UNDEFINED. EventBus events handled on the main thread change the
 * status of the matching row and refresh it. A button tap in the view holder calls
 * RelationApi.shakeFriend and sets the status from the response code. On success it stores and
 * posts a local notification, and for codes 7519 and 7520 it also posts a TimeHolder that this
 * adapter's own handler receives.
 */
package com.xiaomi.channel.shake;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.base.app.GlobalData;
import com.base.log.MyLog;
import com.base.utils.ClickUtils;
import com.base.utils.display.ScreenUtils2;
import com.base.utils.toast.ToastHelper2;
import com.xiaomi.channel.ui.MLTextView;
import com.facebook.drawee.view.SimpleDraweeView;
import com.mi.live.data.avatar.AvatarLoader;
import com.mi.live.data.account.UserAccountManager;
import com.mi.live.data.account.UserInfoManager2;
import com.mi.live.data.buddycache.RelationApi;
import com.mi.live.data.buddycache.RemarkNameManager;
import com.mi.live.data.model.DaoWrapper;
import com.evteria.live.common.smiley.parser.SmileyParser;
import com.evteria.live.communication.notification.manager.FollowNotificationRepository;
import com.evteria.live.dao.NewFollowerNotification;
import com.evteria.live.main.R;
import com.xiaomi.newmiliao.proto.ShakeFriend;
import com.xiaomi.newmiliao.proto.ShakeFriendRsp;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.android.schedulers.AndroidSchedulers;

public class ShakeResultAdapter extends RecyclerView.Adapter<ShakeResultAdapter.ShakeResultViewHolder> {

    public final static String TAG = ShakeResultAdapter.class.getSimpleName();

    /**
     * Display order of rows; every item's friend uuid is also in uidSet, and the two are only ever
     * added to together.
     */
    private ArrayList<ShakeFriendItem> friends = new ArrayList<>();
    /**
     * Lets updateData skip known users and lets the event handlers return early without scanning
     * friends when the uid is not shown.
     */
    private HashSet<Long> uidSet = new HashSet<>();

    public ShakeResultAdapter(List<ShakeFriend> initData) {
        // A null list leaves both collections empty and skips EventBus registration, so that
        // adapter never receives the status events below.
        if (initData == null) {
            return;
        }
        EventBus.getDefault().register(this);
        friends = new ArrayList<>(initData.size());
        uidSet = new HashSet<>(initData.size());

        for (ShakeFriend item : initData) {
            friends.add(new ShakeFriendItem(item, ShakeFriendItem.STATUS_UNDEFINED));
            uidSet.add(item.uuid);
        }
    }

    /**
     * 更新数据
     */
    public void updateData(List<ShakeFriend> data) {
        // Appends only unseen uuids and keeps earlier rows with their current status. Duplicates
        // inside one call are dropped too, because uidSet is updated as each item is added: with
        // rows {1, 2} and data {2, 3, 3}, one row for 3 is added. data must not be null.
        for (ShakeFriend shakeFriend : data) {
            if (!uidSet.contains(shakeFriend.uuid)) {
                friends.add(new ShakeFriendItem(shakeFriend, ShakeFriendItem.STATUS_UNDEFINED));
                uidSet.add(shakeFriend.uuid);
            }
        }
        // Refreshes the whole list even when no row was added.
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ShakeResultViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.shake_result_item, parent, false);
        return new ShakeResultViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ShakeResultViewHolder holder, int position) {
        if (position < 0 || position >= friends.size()) {
            return;
        }
        holder.setData(friends.get(position));
    }

    @Override
    public int getItemCount() {
        return friends.size();
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(DaoWrapper.TimeHolder timeHolder) {
        // The getTimeMs value is compared with friend uuids. Only the first matching row becomes
        // STATUS_FRIEND, and only that row is redrawn.
        if (timeHolder != null && uidSet.contains(timeHolder.getTimeMs())) {
            // 成为好友
            for (int i = 0; i < friends.size(); i++) {
                if (friends.get(i).friend.uuid.longValue() == timeHolder.getTimeMs()) {
                    friends.get(i).status = ShakeFriendItem.STATUS_FRIEND;
                    notifyItemChanged(i);
                    return;
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(DaoWrapper.SequenceHolder sequenceHolder) {
        // The sequence value is compared with friend uuids. STATUS_FRIEND_DELETED makes the button
        // offer adding again, and a later tap sends a request when relationType is 1.
        if (sequenceHolder != null && uidSet.contains(sequenceHolder.getSequence())) {
            // 好友关系已删除
            for (int i = 0; i < friends.size(); i++) {
                if (friends.get(i).friend.uuid.longValue() == sequenceHolder.getSequence()) {
                    friends.get(i).status = ShakeFriendItem.STATUS_FRIEND_DELETED;
                    notifyItemChanged(i);
                    return;
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(DaoWrapper.IdCountPair idCountPair){
        // Only pairs whose count is 13 are handled, the same value this file passes as
        // key_add_resource and sourceId. The first matching row becomes STATUS_SENT_WAIT, and
        // every row is then redrawn.
        if(idCountPair!=null && idCountPair.count==13 && uidSet.contains(idCountPair.uid)) {
            // 已发送好友请求
            for (ShakeFriendItem item : friends) {
                if (item.friend.uuid.longValue() == idCountPair.uid) {
                    item.status = ShakeFriendItem.STATUS_SENT_WAIT;
                    break;
                }
            }
            notifyDataSetChanged();
        }
    }

    public static class ShakeResultViewHolder extends RecyclerView.ViewHolder {

        SimpleDraweeView avatar;
        MLTextView name;
        TextView addFriendButton;
        View container;
        /**
         * The item this holder currently shows, so an async click response can tell if the holder
         * was rebound to another row before the response came back.
         */
        private ShakeFriendItem boundItem;

        ShakeResultViewHolder(View itemView) {
            super(itemView);
            ScreenUtils2.scaleViewHeight(itemView);
            avatar = (SimpleDraweeView) itemView.findViewById(R.id.avatar);
            name = (MLTextView) itemView.findViewById(R.id.name);
            addFriendButton = (TextView) itemView.findViewById(R.id.add_friend);
            container = itemView.findViewById(R.id.container);
        }

        /**
         * Sets text, color, background and width in every branch, because holders are reused and
         * would otherwise keep another row's look.
         */
        private void updateButtonStatus(ShakeFriendItem item) {
            ViewGroup.LayoutParams layoutParams = addFriendButton.getLayoutParams();
            // Since && binds tighter than ||, "already friend" shows when status is STATUS_FRIEND,
            // or when status is still undefined and relationType is 1. For example, relationType 1
            // with STATUS_FRIEND_DELETED falls through to the add button.
            if (item.friend.relationType.intValue() == 1 && item.status == ShakeFriendItem.STATUS_UNDEFINED || item.status == ShakeFriendItem.STATUS_FRIEND) {
                addFriendButton.setText(R.string.already_friend);
                addFriendButton.setTextColor(GlobalData.getApplication().getResources().getColor(R.color.black_35_transparent));
                addFriendButton.setBackgroundColor(GlobalData.getApplication().getResources().getColor(R.color.color_white_pressed_white50));
                layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            } else if(item.status == ShakeFriendItem.STATUS_SENT_WAIT){
                addFriendButton.setText(R.string.add_friend_wait);
                layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                addFriendButton.setTextColor(GlobalData.getApplication().getResources().getColor(R.color.black_35_transparent));
                addFriendButton.setBackgroundColor(GlobalData.getApplication().getResources().getColor(R.color.color_white_pressed_white50));
            } else {
                addFriendButton.setText(R.string.to_add_friend);
                // The add state gets a fixed 63.33dp width and a drawable background, while the
                // two grey states wrap their text.
                layoutParams.width = ScreenUtils2.dpToPx(63.33f);
                addFriendButton.setTextColor(GlobalData.getApplication().getResources().getColor(R.color.white));
                addFriendButton.setBackground(GlobalData.getApplication().getResources().getDrawable(R.drawable.shake_add_friend_bg));
            }
            // Assigning the params back applies the new width.
            addFriendButton.setLayoutParams(layoutParams);
        }

        /**
         * 绑定数据；按钮按好友关系显示：已是好友、等待验证或添加好友
         */
        public void setData(ShakeFriendItem item) {
            final ShakeFriend friend = item.friend;
            boundItem = item;
            AvatarLoader.loadAvatar(avatar, friend.uuid.longValue(), friend.avatar.longValue(), true);
            // A remark name set for this uid is shown in place of the server nickname.
            String nickName = RemarkNameManager.getInstance().getRemarkNameOrNick(friend.uuid.longValue(), friend.nickname);
            SmileyParser.setSmileyText(name, nickName);

            updateButtonStatus(item);

            // Opens the personal page through an implicit intent action, passing the uid and
            // source value 13.
            container.setOnClickListener(v -> {
                Intent intent = new Intent();
                intent.setAction("com.evteria.live.main.personal");
                intent.putExtra("key_user_uid", friend.uuid);
                intent.putExtra("key_add_resource", 13);
                v.getContext().startActivity(intent);
            });

            addFriendButton.setOnClickListener((v) -> {
                if (ClickUtils.isFastDoubleClick()) {
                    return;
                }
                // A request is sent only when relationType is 2 and the row is neither a friend
                // nor waiting, or when relationType is 1 and the friendship was deleted. Any other
                // tap, such as relationType 1 while undefined, does nothing.
                if (friend.relationType.intValue() == 2 && item.status != ShakeFriendItem.STATUS_FRIEND && item.status != ShakeFriendItem.STATUS_SENT_WAIT
                        || friend.relationType.intValue() == 1 && item.status == ShakeFriendItem.STATUS_FRIEND_DELETED) {
                    // The response is observed on the main thread, so status and view changes run
                    // on the UI thread.
                    RelationApi.shakeFriend(friend.uuid).observeOn(AndroidSchedulers.mainThread()).subscribe(
                            shakeFriendRsp -> {
                                // A null response leaves the status unchanged and only shows a
                                // network error.
                                if (shakeFriendRsp == null) {
                                    ToastHelper2.showResId(R.string.network_connect_error);
                                    return;
                                }
                                // Only codes 0, 7519 and 7520 change the status and record a
                                // notification. 7506, 7518 and unknown codes just show a toast and
                                // keep the button as it was.
                                switch (shakeFriendRsp.code) {
                                    case 0:
                                        item.status = ShakeFriendItem.STATUS_SENT_WAIT;
                                        buildLocalNotification(item, shakeFriendRsp);
                                        break;
                                    case 7506:
                                        ToastHelper2.showResId(R.string.toast_add_failed_black);
                                        break;
                                    case 7518:
                                        ToastHelper2.showResId(R.string.toast_add_failed_be_black_tip);
                                        break;
                                    case 7519:
                                    case 7520:
                                        // 已经是好友
                                        item.status = ShakeFriendItem.STATUS_FRIEND;
                                        buildLocalNotification(item, shakeFriendRsp);
                                        break;
                                    default:
                                        ToastHelper2.showResId(R.string.add_friend_failed);
                                        break;
                                }
                                // Updates only this holder's button, and only while it still shows
                                // this item; the adapter is not notified.
                                if (boundItem == item) {
                                    updateButtonStatus(item);
                                }

                            }
                            , (throwable) -> {
                                // A failed request logs the message and leaves the status
                                // unchanged.
                                MyLog.d(TAG, throwable.getMessage());
                                ToastHelper2.showResId(R.string.network_connect_error);
                            }
                    );

                }
            });
        }

        /**
         * Builds a NewFollowerNotification from the response code, stores it through
         * FollowNotificationRepository and posts it wrapped in a DaoWrapper. Codes other than 0,
         * 7519 and 7520 create nothing.
         */
        private void buildLocalNotification(ShakeFriendItem item, ShakeFriendRsp rsp) {
            NewFollowerNotification notification = new NewFollowerNotification();
            switch (rsp.code) {
                case 0:
                    // For a sent request the current user is the follower and the shaken user the
                    // target, with type 1 and action type 1.
                    notification.setTargeterId(item.friend.uuid);
                    notification.setFollowerId(UserAccountManager.getInstance().getUserId());
                    notification.setSelfId(UserAccountManager.getInstance().getUserId());
                    notification.setRank(2);
                    notification.setTimestamp(System.currentTimeMillis());
                    notification.setMessage(GlobalData.getApplication().getResources().getString(R.string.add_friend_already_send));
                    notification.setFollowerAvatar("" + UserInfoManager2.getInstance().getAnchorLevel());
                    notification.setAvatar(UserInfoManager2.getInstance().getAnchorLevel());
                    notification.setUserId(UserAccountManager.getInstance().getUserId());
                    notification.setNick(UserInfoManager2.getInstance().getAvatarUrl());
                    notification.setType(1);
                    notification.setSourceId(13);
                    notification.setExtraInfo(GlobalData.getApplication().getString(R.string.add_friend_wait));
                    notification.setActionType(1);
                    notification.setExpireTime(rsp.expireTime);
                    // The id is the user id followed by the current milliseconds as decimal text,
                    // with no separator: user 123 at 4567 ms gives "1234567".
                    notification.setNotifyId("" + UserAccountManager.getInstance().getUserId() + System.currentTimeMillis());
                    FollowNotificationRepository.insertAddFriendsNotification(notification);
                    DaoWrapper daoWrapper = new DaoWrapper(notification);
                    EventBus.getDefault().post(daoWrapper);
                    break;
                case 7519:
                case 7520:
                    // Roles are reversed here: the shaken user is the follower and the current
                    // user the target, with type 3 and action type 5.
                    notification.setTargeterId(UserAccountManager.getInstance().getUserId());
                    notification.setFollowerId(item.friend.uuid);
                    notification.setSelfId(UserAccountManager.getInstance().getUserId());
                    notification.setRank(2);
                    notification.setTimestamp(System.currentTimeMillis());
                    notification.setMessage(GlobalData.getApplication().getResources().getString(R.string.add_friend_reason_default));
                    notification.setFollowerAvatar("" + item.friend.avatar);
                    notification.setAvatar(item.friend.avatar);
                    notification.setUserId(item.friend.uuid);
                    notification.setNick(item.friend.nickname);
                    notification.setType(3);
                    notification.setSourceId(13);
                    notification.setExtraInfo(GlobalData.getApplication().getString(R.string.deal_positive));
                    notification.setActionType(5);
                    notification.setExpireTime(rsp.expireTime);
                    notification.setNotifyId("" + item.friend.uuid + System.currentTimeMillis());
                    FollowNotificationRepository.insertAddFriendsNotification(notification);
                    // daoWrapper was declared in case 0, and a switch block shares one scope, so
                    // this case assigns it without declaring it again.
                    daoWrapper = new DaoWrapper(notification);
                    EventBus.getDefault().post(daoWrapper);

                    // 发送插入好友的事件
                    DaoWrapper.TimeHolder timeHolder = new DaoWrapper.TimeHolder(item.friend.uuid);
                    // A registered adapter receives this TimeHolder in onEvent, sets STATUS_FRIEND
                    // again and redraws that row.
                    EventBus.getDefault().post(timeHolder);
                    break;
                default:
                    break;
            }
        }

    }

    /**
     * Pairs the server record with a local status. The status starts undefined and is changed only
     * by the event handlers and click responses, while relationType stays as the server sent it.
     */
    static class ShakeFriendItem {

        /**
         * While undefined, the button depends on the server relationType alone.
         */
        static final int STATUS_UNDEFINED = 0;
        static final int STATUS_FRIEND = 1;    // 是好友关系
        static final int STATUS_SENT_WAIT = 2; // 已发送好友请求
        static final int STATUS_FRIEND_DELETED = 3;   // 好友关系已删除

        ShakeFriend friend;

        int status;

        ShakeFriendItem(ShakeFriend friend, int status) {
            this.friend = friend;
            this.status = status;
        }
    }
}
