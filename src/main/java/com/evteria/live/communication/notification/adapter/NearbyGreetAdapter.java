/*
 * Shows nearby greetings in a RecyclerView: each row has an avatar, a nickname, the first
 * greeting, a time and an agree button whose state depends on whether the item is read or past its
 * getTimestamp. Tapping agree opens an add-friend screen, tapping the row opens either a profile
 * or a friend application by implicit intent, and a long press asks to delete. Deletion calls
 * NearbyGreetManager.removeGreet on the io scheduler and then drops the row on the main thread by
 * looking the item up again in items. The adapter's own list is filled by setItems and shrunk by
 * removeItem.
 */
package com.evteria.live.communication.notification.adapter;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.base.dialog.MyAlertDialog;
import com.base.utils.ClickUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.mi.live.data.avatar.AvatarLoader;
import com.mi.live.data.util.TimeFormatter;
import com.mi.live.data.account.UserInfoManager2;
import com.evteria.live.common.smiley.parser.SmileyParser;
import com.evteria.live.communication.R;
import com.evteria.live.communication.chat.common.message.NickDisplayUtil;
import com.evteria.live.communication.notification.NearbyGreetManager;
import com.evteria.live.communication.notification.model.NotifyInfo;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class NearbyGreetAdapter extends RecyclerView.Adapter {
    /**
     * Owned by the adapter; setItems copies into it, so later changes to the caller's list don't
     * reach the rows.
     */
    private List<NotifyInfo> items = new ArrayList<>();

    /**
     * Replaces every row and redraws the whole list; a null argument makes addAll throw a
     * NullPointerException.
     */
    public void setItems(List<NotifyInfo> items) {
        this.items.clear();
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_nearby_greet, parent, false);
        return new GreetViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof GreetViewHolder) {
            ((GreetViewHolder) holder).bind(items.get(position));
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    private class GreetViewHolder extends RecyclerView.ViewHolder {
        SimpleDraweeView avatarView;
        TextView nameView;
        TextView greetView;
        TextView timeView;
        TextView agreeView;

        public GreetViewHolder(View itemView) {
            super(itemView);
            avatarView = (SimpleDraweeView) itemView.findViewById(R.id.avatar);
            nameView = (TextView) itemView.findViewById(R.id.tv_name);
            greetView = (TextView) itemView.findViewById(R.id.tv_greet);
            timeView = (TextView) itemView.findViewById(R.id.tv_time);
            agreeView = (TextView) itemView.findViewById(R.id.tv_agree);
        }

        public void bind(NotifyInfo info) {
            // The getExpireTime value is used here with AvatarLoader and NickDisplayUtil, and both
            // click handlers send it as key_user_uid.
            AvatarLoader.load(avatarView, info.getExpireTime(), info.getUpdateTime(), true);
            NickDisplayUtil.showName(nameView, info.getExpireTime(), 5, new NickDisplayUtil.NickParamsBuilder().withNick(info.getTitle()).build());
            // Only the first greeting text is shown; with an empty list the view is cleared.
            if (!info.getImageUrls().isEmpty()) {
                SmileyParser.showSmiley(greetView, info.getImageUrls().get(0));
            } else {
                greetView.setText("");
            }
            // The time label is formatted from getMsgId against the current clock, and the same
            // getMsgId is sent as key_notify_ts.
            timeView.setText(TimeFormatter.formatTime(info.getMsgId(), System.currentTimeMillis()));
            // Read is tested first, so a read item shows deal_positive even when its getTimestamp
            // has passed; for example an unread item with getTimestamp 1000 bound at time 2000
            // shows the expired label, while one with 3000 shows agree.
            if (info.isRead()) {
                agreeView.setText(R.string.deal_positive);
                agreeView.setTextColor(itemView.getResources().getColor(R.color.black_35_transparent));
                // Holders are reused, so each branch sets text, color, background and enabled
                // state in full to undo the previous bind.
                agreeView.setBackground(null);
                agreeView.setEnabled(false);
            } else if (info.getTimestamp() < System.currentTimeMillis()) {
                agreeView.setText(R.string.notification_add_expired);
                agreeView.setTextColor(itemView.getResources().getColor(R.color.black_35_transparent));
                agreeView.setBackground(null);
                agreeView.setEnabled(false);
            } else {
                agreeView.setText(R.string.agree);
                agreeView.setTextColor(itemView.getResources().getColor(R.color.white));
                agreeView.setBackground(itemView.getResources().getDrawable(R.drawable.selector_empty_btn_bg));
                agreeView.setEnabled(true);
                // The click listener is set only here; a listener left from an earlier bind stays
                // on a disabled view, which does not deliver clicks.
                agreeView.setOnClickListener(v -> startAddFriendSetting(info, v));
            }
            // Both row listeners are set on every bind with the current info, so a reused holder
            // never acts on an old item.
            this.itemView.setOnClickListener(v -> startFriendApplication(info, v));
            this.itemView.setOnLongClickListener(v -> onItemLongClick(info, v));
        }

        private void startAddFriendSetting(NotifyInfo info, View view) {
            // Taps that ClickUtils.isFastClick reports as too quick are dropped, so one tap starts
            // only one screen.
            if (ClickUtils.isFastClick()) {
                return;
            }
            Intent intent = new Intent();
            intent.setAction("com.xiaomi.channel.AddFriendSetting");
            intent.putExtra("key_user_uid", info.getExpireTime());
            intent.putExtra("key_user_name", info.getTitle());
            intent.putExtra("key_user_avatar", info.getUpdateTime());
            intent.putExtra("key_expire_ts", info.getTimestamp());
            intent.putExtra("key_add_resource", 10);
            intent.putExtra("key_notify_ts", info.getMsgId());
            intent.putExtra("key_feed_id", info.getUrl());
            // 假昵称
            intent.putExtra("key_my_fake_name", info.getSchema());
            // 年龄和性别
            intent.putExtra("key_age", info.getCount());
            intent.putExtra("key_gender", info.isVisible());
            intent.putExtra("key_feed_content", info.getExtra());
            // The intent has only an action; if no activity handles it, startActivity throws
            // ActivityNotFoundException.
            view.getContext().startActivity(intent);
        }

        private void startFriendApplication(NotifyInfo info, View view) {
            if (ClickUtils.isFastClick()) {
                return;
            }
            Intent intent = new Intent();
            // A read item opens the personal page with just the uid; an unread one opens the
            // friend application with the full greeting details.
            if (info.isRead()) {
                intent.setAction("com.evteria.live.main.personal");
                intent.putExtra("key_user_uid", info.getExpireTime());
                intent.putExtra("key_add_resource", 10);
            } else {
                intent.setAction("com.xiaomi.channel.FriendApplication");
                intent.putExtra("key_target_id_", UserInfoManager2.getInstance().getUid());
                intent.putExtra("key_follower_id_", info.getExpireTime());
                intent.putExtra("key_from_avatar", info.getUpdateTime());
                intent.putExtra("key_from_nick", info.getTitle());
                intent.putExtra("key_add_resource", 10);
                // In this branch isRead is false, so the value is 4 while getTimestamp is still
                // ahead of now and 6 once it has passed; for example getTimestamp 5000 at time
                // 4000 gives 4.
                intent.putExtra("key_status_code", info.isRead() ? 5 : (info.getTimestamp() > System.currentTimeMillis() ? 4 : 6));
                intent.putExtra("key_feed_id", info.getUrl());
                // 假昵称
                intent.putExtra("key_my_fake_name", info.getSchema());
                // 年龄和性别
                intent.putExtra("key_age", info.getCount());
                intent.putExtra("key_gender", info.isVisible());
                intent.putExtra("key_feed_content", info.getExtra());
                // The whole greeting list is sent here, while the row shows only its first entry.
                intent.putExtra("key_greets", info.getImageUrls());
                // 通知时间戳
                intent.putExtra("key_notify_ts", info.getMsgId());
                // 过期时间戳
                intent.putExtra("key_expire_ts", info.getTimestamp());
            }
            view.getContext().startActivity(intent);
        }

        private boolean onItemLongClick(NotifyInfo info, View view) {
            showDeleteDialog(info);
            // Returning true consumes the long press, so the row's click handler does not also
            // fire.
            return true;
        }

        private void showDeleteDialog(NotifyInfo info) {
            // Confirm deletes the item, cancel only dismisses, and a touch outside the dialog
            // closes it.
            new MyAlertDialog.Builder(itemView.getContext())
                    .setTitleRes(R.string.delete_nearby_greet_confirm)
                    .setPositiveButtonRes(R.string.confirm, (dialog, which) -> deleteItem(info, dialog, which))
                    .setNegativeButtonRes(R.string.cancel, (dialog, which) -> dismissDialog(dialog, which))
                    .setCanceledOnTouchOutside(true)
                    .showBottom();
        }

        private void deleteItem(NotifyInfo info, DialogInterface dialog, int which) {
            // The dialog closes at once; removeGreet runs on the io scheduler and removeItem on
            // the main thread, where items is changed.
            dialog.dismiss();
            Observable.create(subscriber -> deleteNotification(info, subscriber))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(value -> removeItem(value));
        }

        private void deleteNotification(NotifyInfo info, Subscriber subscriber) {
            NearbyGreetManager.getInstance().removeGreet(info.getExpireTime(), info.getUrl());
            // The NotifyInfo itself is emitted so removeItem can find its row by equals.
            subscriber.onNext(info);
        }

        /**
         * The position is looked up from the removed item when the removal finishes, so it does
         * not depend on which row this holder is bound to.
         */
        private void removeItem(Object value) {
            // If the item is no longer in items, for example after setItems replaced the list,
            // indexOf gives -1 and nothing changes.
            int index = items.indexOf(value);
            if (index >= 0) {
                items.remove(index);
                notifyItemRemoved(index);
            }
        }

        private void dismissDialog(DialogInterface dialog, int which) {
            dialog.dismiss();
        }
    }
}
