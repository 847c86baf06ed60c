package com.evteria.live.communication.notification.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.base.activity.BaseActivity;
import com.base.dialog.DialogUtils;
import com.base.image.fresco.BaseImageView;
import com.base.log.MyLog;
import com.base.view.BackTitleBar;
import com.evteria.live.communication.R;
import com.evteria.live.communication.chatmessage.ChatMessageAndThreadProcessor;
import com.evteria.live.communication.chatthread.common.cache.ChatThreadItemCache;
import com.evteria.live.communication.chatthread.common.item.ChatThreadItem;
import com.evteria.live.communication.notification.manager.FollowNotificationRepository;
import com.evteria.live.communication.notification.presenter.FollowNotifyPresenter;
import com.evteria.live.dao.NewFollowerNotification;
import com.evteria.live.proto.Notification.MiliaoNotification;
import com.jakewharton.rxbinding.view.RxView;
import com.mi.live.data.avatar.AvatarLoader;
import com.mi.live.data.buddycache.RelationApi;
import com.mi.live.data.profile.UserProfile;
import com.mi.live.data.repository.remote.UserInfoRepository;
import com.mi.live.data.util.TimeFormatter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * The new-followers list (the new-friends thread, 103): stored follow notifications newest first,
 * each with a follow / unfollow button; tapping a row opens the follower's profile. On open the
 * follow unread count is reset and new pages are pulled from the server (FollowNotifyPresenter);
 * the title bar's right button clears the whole list.
 */
public class NewFollowersActivity extends BaseActivity implements FollowNotifyPresenter.FollowNotifyView {
    private final List<NewFollowerNotification> followers = new ArrayList<>();
    private FollowerAdapter adapter;
    private FollowNotifyPresenter presenter;

    public static void start(Context context) {
        Intent intent = new Intent(context, NewFollowersActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_discuss);
        BackTitleBar titleBar = (BackTitleBar) findViewById(R.id.title_bar);
        titleBar.getBackBtn().setText(R.string.new_friend);
        titleBar.getBackBtn().setOnClickListener(new FinishOnClickListener(this));
        titleBar.getRightTextBtn().setText(R.string.clear_text);
        titleBar.getRightTextBtn().setOnClickListener(new NewFollowersRefreshClickListener(this));
        RecyclerView list = (RecyclerView) findViewById(R.id.recycler_view);
        list.setLayoutManager(new LinearLayoutManager(this));
        adapter = new FollowerAdapter();
        list.setAdapter(adapter);

        presenter = new FollowNotifyPresenter(this, this);
        addPresent(presenter);
        presenter.loadFollowNotify();
        presenter.loadInitial();
        // seen now: the chat list's new-friends thread no longer counts them
        ChatThreadItem thread = ChatThreadItemCache.getInstance().getItem(103L, 103);
        if (thread != null) {
            ChatMessageAndThreadProcessor.getInstance().postThreadRead(thread);
        }
    }

    @Override
    public void onLoaded(List<NewFollowerNotification> notifications) {
        followers.clear();
        followers.addAll(notifications);
        Collections.sort(followers, new FollowerTimeComparator(this));
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onEmpty() {
        followers.clear();
        adapter.notifyDataSetChanged();
    }

    /**
     * A server page (io thread): stored, then the list is shown again from the store.
     */
    @Override
    public void onPageLoaded(List<MiliaoNotification> notifications) {
        if (notifications == null || notifications.isEmpty()) {
            return;
        }
        FollowNotificationRepository.insertNotifications(notifications);
        presenter.loadFollowNotify();
    }

    /**
     * Asks before deleting every stored follow notification (NewFollowersReadAction).
     */
    void showClearDialog() {
        DialogUtils.showConfirmDialog(this, 0, R.string.clear_notification_confirm, R.string.ok, R.string.cancel,
                (dialog, which) -> {
                    Observable.just(0)
                            .subscribeOn(Schedulers.io())
                            .doOnNext(new NewFollowersReadAction(this))
                            .subscribe(new NewFollowersEmptyAction(this), e -> MyLog.e(TAG, "clear followers failed " + e));
                    onEmpty();
                }, null);
    }

    private class FollowerAdapter extends RecyclerView.Adapter<FollowerViewHolder> {
        @Override
        public FollowerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_focus_contact, parent, false);
            return new FollowerViewHolder(view, NewFollowersActivity.this);
        }

        @Override
        public void onBindViewHolder(FollowerViewHolder holder, int position) {
            holder.bind(followers.get(position));
        }

        @Override
        public int getItemCount() {
            return followers.size();
        }
    }

    /**
     * One follower: avatar, nickname, time and the follow button (shows "followed" when I follow
     * back; tapping it then asks to unfollow).
     */
    static class FollowerViewHolder extends RecyclerView.ViewHolder {
        NewFollowerNotification followerData;
        private final NewFollowersActivity activity;
        private final BaseImageView avatarView;
        private final TextView nameView;
        private final TextView timeView;
        private final TextView followView;

        FollowerViewHolder(View itemView, NewFollowersActivity activity) {
            super(itemView);
            this.activity = activity;
            avatarView = (BaseImageView) itemView.findViewById(R.id.avatar_iv);
            nameView = (TextView) itemView.findViewById(R.id.contact_name_tv);
            timeView = (TextView) itemView.findViewById(R.id.nickname_tv);
            followView = (TextView) itemView.findViewById(R.id.focus_tv);
            RxView.clicks(itemView)
                    .throttleFirst(500, TimeUnit.MILLISECONDS)
                    .subscribe(new FollowerProfileAction(this, activity));
            followView.setOnClickListener(v -> onFollowClick());
        }

        void bind(NewFollowerNotification follower) {
            followerData = follower;
            AvatarLoader.load(avatarView, follower.getFollowerAvatar(), true);
            nameView.setText(follower.getFollowerNickname());
            timeView.setText(TimeFormatter.format(follower.getTimestamp() == null ? 0 : follower.getTimestamp(),
                    System.currentTimeMillis()));
            showFollowState();
        }

        private boolean isFocused() {
            return followerData != null && Boolean.TRUE.equals(followerData.getFocused());
        }

        private void showFollowState() {
            followView.setText(isFocused() ? R.string.followed : R.string.follow);
        }

        private void onFollowClick() {
            if (followerData == null || followerData.getFollowerId() == null) {
                return;
            }
            long followerId = followerData.getFollowerId();
            if (isFocused()) {
                DialogUtils.showConfirmDialog(activity, 0, R.string.cancel_follow, R.string.dialog_unfollow_ok, R.string.cancel,
                        new UnfollowClickListener(this, followerId), new DismissDialogListener(this));
                // The button changes once the relation is reloaded (loadRelation).
                return;
            }
            RelationApi.followUser(followerId)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new FollowResponseSubscriber(this));
            storeFocused(followerData, true);
            showFollowState();
        }

        /**
         * Reloads whether I follow this follower (it may change on the profile screen), stores it
         * and shows it.
         */
        void loadRelation(final NewFollowerNotification follower) {
            if (follower == null || follower.getFollowerId() == null) {
                return;
            }
            Observable.fromCallable(() -> UserInfoRepository.getUserInfo(follower.getFollowerId()))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(profile -> onRelationLoaded(follower, profile),
                            e -> MyLog.d("NewFollowersActivity", e.getMessage()));
        }

        private void onRelationLoaded(NewFollowerNotification follower, UserProfile profile) {
            if (profile == null) {
                return;
            }
            storeFocused(follower, profile.isFocused());
        }

        /**
         * Sets and stores whether I follow this follower on his request and, as one who asked more
         * than once has a row per request, on all his other listed ones; then shows them.
         */
        private void storeFocused(NewFollowerNotification follower, boolean focused) {
            follower.setFocused(focused);
            FollowNotificationRepository.updateNotificationAsync(follower);
            for (NewFollowerNotification other : activity.followers) {
                if (other != follower && follower.getFollowerId().equals(other.getFollowerId())) {
                    other.setFocused(focused);
                    FollowNotificationRepository.updateNotificationAsync(other);
                }
            }
            activity.adapter.notifyDataSetChanged();
        }
    }
}
