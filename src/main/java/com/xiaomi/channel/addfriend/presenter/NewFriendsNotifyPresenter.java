/*
 * Keeps an in-memory list of new-friend notifications and shows it through a RecyclerView adapter
 * owned by this presenter. Entries arrive three ways: fetchData reads them through
 * NewFriendsNotifyManager, loadData saves a server page through FollowNotificationRepository and
 * then feeds it to receiveNotify one item at a time, and callers can push single items to
 * receiveNotify. Entries are matched by their follower and target ids, and their remark and deal
 * status are rewritten as requests are accepted, expire or get answered from the other side. Each
 * change ends with adapter.notifyDataSetChanged. getItemCount calls the listener without a null
 * check, so setOpenNotifyListener has to be called before the list is shown.
 */
package com.xiaomi.channel.addfriend.presenter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.base.app.GlobalData;
import com.base.callback.DataObtainListener;
import com.base.lifecycle.BasePresenter2;
import com.base.log.MyLog;
import com.mi.live.data.account.UserAccountManager;
import com.mi.live.data.account.UserInfoManager2;
import com.evteria.live.communication.notification.NotificationCloud;
import com.evteria.live.communication.notification.manager.FollowNotificationRepository;
import com.evteria.live.dao.NewFollowerNotification;
import com.evteria.live.main.R;
import com.evteria.live.proto.Notification.MiliaoNotification;
import com.xiaomi.channel.addfriend.manager.NewFriendsNotifyManager;
import com.xiaomi.channel.addfriend.model.AddFriendSuccKey;
import com.xiaomi.channel.addfriend.view.NewFriendsNotifyHolder;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * @module 新的朋友请求数据填充
 */
public class NewFriendsNotifyPresenter extends BasePresenter2 {

    String TAG = "NewFriendsNotifyPresenter";
    /**
     * Backing list for the adapter, which reads positions straight from it, so every change here
     * must be followed by a notify call.
     */
    List<NewFollowerNotification> data = new ArrayList<>();
    OpenNotifyListener listener;
    /**
     * Starts true so the first non-empty count reports emptyNotify(false) once; after that, false
     * is reported again only after the list has been empty.
     */
    boolean isShowEmpty = true;

    /**
     * When the callback's includeExpired is false the list is replaced; when it is true the
     * results are appended to what is already shown.
     */
    public void fetchData(boolean includeExpired) {
        NewFriendsNotifyManager.getInstance().getNewFriendsNotify(includeExpired, new DataObtainListener<NewFollowerNotification>() {
            @Override
            public void onObtain(NewFollowerNotification newFollowerNotification, List<NewFollowerNotification> list, boolean includeExpired) {
                // Nothing is cleared or redrawn when the result is empty and the list already is
                // too.
                if ((list == null || list.size() == 0) && data.isEmpty()) {
                    return;
                }
                // The callback's own includeExpired flag shadows the method argument, so the
                // manager's value decides whether to clear.
                if (!includeExpired) {
                    data.clear();
                }
                // A null list with existing data still clears the old entries but adds nothing and
                // skips the redraw.
                if(list == null){
                    return;
                }
                for(NewFollowerNotification item:list){
                    // Friend status is recomputed only for entries with source 2, notify type 1,
                    // version 4 and the current user as follower.
                    if(item.getSource() == 2 && item.getNotifyType() == 1 && item.getFollowerId() == UserInfoManager2.getInstance().getUid() && item.getVersion()==4){
                        FollowNotificationRepository.resolveFriendStatus(item);
                    }
                }

                data.addAll(list);
                for(NewFollowerNotification item:list){
                    MyLog.debugWithTag(TAG,"onObtain id " + item.getId() + " ts " + item.getTimestamp());
                }
                // Expiry is marked before the redraw so expired entries appear with their expired
                // remark.
                checkExpire();
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFailed(String errorMsg) {

            }
        });
    }

    public void receiveNotify(NewFollowerNotification notification) {
        MyLog.debugWithTag(TAG,"receiveNotify id " + notification.getId() + " ts " + notification.getTimestamp());
        if (data == null) {
            data = new ArrayList<>();
            // 列表为空时只保存类型为1的请求信息
            if (notification.getNotifyType() == 1) {
                data.add(notification);
            }
            return;
        }
        // Only the first entry with the same follower and target is updated; without a match the
        // notification is added as a new row.
        boolean isUpdate = false;
        Iterator iter = data.iterator();
        while(iter.hasNext()){
            NewFollowerNotification item = (NewFollowerNotification)iter.next();
            if(item.getFollowerId().equals(notification.getFollowerId())
                    && item.getTargetId().equals(notification.getTargetId()) ){
                // 已有同一对用户的条目，按收到的类型更新
                if(notification.getNotifyType() == 3){
                    item.setRemark(GlobalData.getApplication().getString(R.string.deal_Added));
                    item.setDealStatus(5);
                }else if(notification.getNotifyType() == 2){
                    item.setContent(notification.getContent());
                    item.setExpireTime(notification.getExpireTime());
                } else if(notification.getNotifyType() == 1){
                    // For type 1, the current user as follower means an outgoing request: status 1
                    // with the waiting tip, otherwise status 4 with an empty remark.
                    long uuid = UserAccountManager.getInstance().getUuid();
                    String tip = uuid == notification.getFollowerId() ? GlobalData.getApplication().getString(R.string.add_friend_wait) : "";
                    item.setDealStatus(uuid==notification.getFollowerId()?1:4);
                    item.setRemark(tip);
                    item.setContent(notification.getContent());
                    item.setExpireTime(notification.getExpireTime());
                }
                isUpdate = true;
                break;
            }
        }
        // 类型3时同时更新反向的那条通知
        if(notification.getNotifyType() == 3){
            // Runs whether or not a matching entry was found, so an accepted request also updates
            // the opposite-direction entry already in the list.
            checkReverseOrientNotify(notification);
        }
        if (isUpdate) {
            adapter.notifyDataSetChanged();
        } else {
            // New notifications are placed at index 0 so the newest appear at the top.
            data.add(0, notification);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * 查找发起者与目标互换的那条通知，并更新它的处理状态
     */
    private void checkReverseOrientNotify(NewFollowerNotification notification){
        // Looks for the entry whose follower and target are swapped and updates only the first one
        // found.
        Iterator iter = data.iterator();
        while (iter.hasNext()){
            NewFollowerNotification item = (NewFollowerNotification)iter.next();
            if(item.getFollowerId().equals(notification.getTargetId())
                    && item.getTargetId().equals(notification.getFollowerId()) ){
                long uuid = UserAccountManager.getInstance().getUuid();
                // If that reverse entry was sent by the current user it becomes added (status 2);
                // otherwise it becomes accepted (status 5).
                int remarkResid = item.getFollowerId()==uuid?R.string.deal_Added:R.string.deal_positive;
                int dealType = item.getFollowerId()==uuid?2:5;
                item.setRemark(GlobalData.getApplication().getString(remarkResid));
                item.setDealStatus(dealType);
                adapter.notifyDataSetChanged();
                break;
            }
        }
    }

    @Override
    public void destroy() {
        super.destroy();
    }

    public void loadData() {
        NewFriendsNotifyManager.getInstance().loadDataFromServer(new NotificationCloud.NotificationPageCallback() {
            @Override
            public void onPageReceived(List<MiliaoNotification> miliaoNotifications) {
                // An empty page is ignored only while the list is also empty; otherwise it still
                // goes through the insert and conversion steps.
                if ((miliaoNotifications == null || miliaoNotifications.size() == 0) && data.isEmpty()) {
                    return;
                }
                // 先更新数据库数据
                FollowNotificationRepository.insertNotifications(miliaoNotifications);
                // Conversion and status lookup run off the main thread; the list itself is changed
                // by receiveNotify on the main thread.
                switchThreadReceive(miliaoNotifications);
            }
        });
    }

    public void clearData() {
        if (data != null) {
            data.clear();
            adapter.notifyDataSetChanged();
        }
    }

    public void deleteNotify(NewFollowerNotification notification) {
        // Removes the row by object equality before the manager deletes the stored copy.
        data.remove(notification);
        adapter.notifyDataSetChanged();
        NewFriendsNotifyManager.getInstance().deleteNotify(notification);
    }

    final void switchThreadReceive(List<MiliaoNotification> list) {
        Observable.create(new Observable.OnSubscribe<NewFollowerNotification>() {
            @Override
            public void call(Subscriber<? super NewFollowerNotification> subscriber) {
                for (MiliaoNotification item : list) {
                    // Only server items of type 10 become friend notifications; all others are
                    // skipped.
                    if (item.getType() == 10) {
                        NewFollowerNotification notification = new NewFollowerNotification(item);
                        FollowNotificationRepository.resolveFriendStatus(notification);
                        // Source 2 marks these as server-loaded entries.
                        notification.setSource(2);
                        MyLog.debugWithTag(TAG,"switchThreadReceive id " + notification.getId() + " ts " + notification.getTimestamp());
                        subscriber.onNext(notification);
                    }
                }
                subscriber.onCompleted();
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((NewFollowerNotification o) -> {
                        receiveNotify(o);
                },
                (Throwable e) -> {
                    // Failures are only logged, so items not yet emitted when an error occurs are
                    // not shown.
                    MyLog.infoWithTag(TAG, e.getMessage());
                });
    }

    final void checkExpire() {
        if (data == null) {
            return;
        }
        // Only expirable entries with a positive expire time earlier than now are marked. The
        // adapter is not notified here, so the caller must redraw.
        for (NewFollowerNotification item : data) {
            if (!item.isExpirable()) {
                continue;
            }
            long current = System.currentTimeMillis();
            if (item.getExpireTime() > 0 && current > item.getExpireTime()) {
                findNotificationExpire(item);
            }
        }
    }

    private void findNotificationExpire(NewFollowerNotification notification) {
        notification.setRemark(GlobalData.getApplication().getString(R.string.notification_add_expired));
        // Version above 3 uses status 6 and older entries use 3; for example, version 4 gives 6.
        // The same value is saved through the manager.
        notification.setDealStatus(notification.getVersion()>3?6:3);
        NewFriendsNotifyManager.getInstance().setDealResult(notification,notification.getVersion()>3?6:3);
    }

    /**
     * Every entry matching the key's follower and target is updated, with no early break. Types
     * other than 3 and 5 change nothing but still trigger a redraw.
     */
    public void findNotificationDealed(AddFriendSuccKey friendSuccKey, int type) {
        if (data == null) {
            return;
        }
        for (NewFollowerNotification item : data) {
            if (item.getTargetId().equals(friendSuccKey.getTargetId()) && item.getFollowerId().equals(friendSuccKey.getFollowerId())) {
                if(type==3){
                    item.setRemark(GlobalData.getApplication().getString(R.string.notification_add_expired));
                    item.setDealStatus(type);
                } else if(type==5){
                    item.setRemark(GlobalData.getApplication().getString(R.string.deal_positive));
                    item.setDealStatus(type);
                    // An accepted request also updates its reverse entry, as in receiveNotify for
                    // type 3.
                    checkReverseOrientNotify(item);
                }
                adapter.notifyDataSetChanged();
            }
        }
        // The manager's map is cleared after the scan even when no entry matched.
        NewFriendsNotifyManager.getInstance().clearMap();
    }

    /**
     * Callbacks the hosting screen supplies for clicks, settings, expiry, long presses and
     * empty-state changes.
     */
    public interface OpenNotifyListener {
        void openNotify(NewFollowerNotification notification);

        void onOpenSetting(NewFollowerNotification notification);

        void onExpire(NewFollowerNotification notification);

        void emptyNotify(boolean isEmpty);

        void onLongClick(NewFollowerNotification notification);
    }

    /**
     * Narrower callback given to each view holder; the adapter forwards its calls to the
     * OpenNotifyListener when one is set.
     */
    public interface OpenSettingListener {
        void onOpenSetting(NewFollowerNotification notification);

        void onExpire(NewFollowerNotification notification);
    }

    RecyclerView.Adapter adapter = new RecyclerView.Adapter<NewFriendsNotifyHolder>() {
        @Override
        public void onBindViewHolder(@NonNull NewFriendsNotifyHolder holder, final int position) {
            // Click handlers look up the row with the position bound here, so they act on whatever
            // the list holds at that index when clicked.
            holder.bindNotification(data.get(position));
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.openNotify(data.get(position));
                    }
                }
            });
            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (listener != null) {
                        listener.onLongClick(data.get(position));
                    }
                    // Returning false leaves the long press unconsumed after the listener is told.
                    return false;
                }
            });
        }

        @NonNull
        @Override
        public NewFriendsNotifyHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Inflated with attachToRoot false because RecyclerView attaches item views itself.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_new_friends_notify, parent, false);
            NewFriendsNotifyHolder holder = new NewFriendsNotifyHolder(view);
            // Each holder gets a forwarder that drops the events while no OpenNotifyListener is
            // set.
            holder.setOpenSettingListener(new OpenSettingListener() {
                @Override
                public void onOpenSetting(NewFollowerNotification notification) {
                    if (listener != null) {
                        listener.onOpenSetting(notification);
                    }
                }

                @Override
                public void onExpire(NewFollowerNotification notification) {
                    if (listener != null) {
                        listener.onExpire(notification);
                    }
                }
            });
            return holder;
        }

        @Override
        public int getItemCount() {
            // emptyNotify(true) is sent on every count while the list is empty, but
            // emptyNotify(false) only on the change to non-empty.
            if (data == null || data.size() == 0) {
                isShowEmpty = true;
                listener.emptyNotify(true);
                return 0;
            } else {
                if(isShowEmpty){
                    isShowEmpty = false;
                    listener.emptyNotify(false);
                }
                return data.size();
            }
        }
    };

    public RecyclerView.Adapter getAdapter() {
        return adapter;
    }

    public void setOpenNotifyListener(OpenNotifyListener onOpenNotifyListener) {
        listener = onOpenNotifyListener;
    }
}
