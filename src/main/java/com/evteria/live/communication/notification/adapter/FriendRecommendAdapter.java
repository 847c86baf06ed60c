/*
 * Drives the friend-recommendation list: one row per RecommendItem, one trailing end-of-list row,
 * and an optional EmptyView that reflects loading, permission and empty states. At construction
 * the adapter registers with the default EventBus and with its own RecommendAdapterObserver. Every
 * notify call, whether from setData, a deletion or an event, reaches updateEmptyView through that
 * observer. Row holders cache uid, sourceType and status from bind and use them for the
 * add-friend, profile and delete actions. The event handlers change an item's status by uid and
 * rebind the matching row.
 */
package com.evteria.live.communication.notification.adapter;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.base.app.GlobalData;
import com.base.dialog.MyAlertDialog;
import com.base.image.fresco.BaseImageView;
import com.base.permission.PermissionUtils;
import com.base.utils.display.ScreenUtils2;
import com.base.utils.toast.ToastHelper2;
import com.base.view.EmptyView;
import com.xiaomi.channel.ui.MLTextView;
import com.mi.live.data.model.DaoWrapper;
import com.mi.live.data.model.Record;
import com.mi.live.data.profile.UserProfile;
import com.mi.live.data.avatar.AvatarLoader;
import com.evteria.live.common.smiley.parser.SmileyParser;
import com.evteria.live.communication.R;
import com.evteria.live.communication.addfriends.NewAddFriendsActivity;
import com.evteria.live.communication.chat.common.ui.viewholder.PlainMessageViewHolder;
import com.evteria.live.communication.clipboard.FriendRecommendHelper;
import com.evteria.live.communication.clipboard.FriendRecommendHelper.RecommendItem;
import com.evteria.live.communication.clipboard.FriendRecommendHelper.RecommendUser;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 推荐好友相关
 */
public class FriendRecommendAdapter extends RecyclerView.Adapter {
    /**
     * Delete results delivered on the main scheduler and the MAIN-mode event handlers change this
     * list. Each change is followed by a notify call for the affected position.
     */
    private List<RecommendItem> items = new ArrayList<>();
    private EmptyView emptyView;
    /**
     * This stays false until the first setData call. Until then, the empty view shows the loading
     * state even though items is empty.
     */
    private boolean dataLoaded = false;

    public FriendRecommendAdapter() {
        // This registration is what lets the @Subscribe methods below receive status events.
        EventBus.getDefault().register(this);
        registerDataObserver();
    }

    private void registerDataObserver() {
        registerAdapterDataObserver(new RecommendAdapterObserver(this));
    }

    public void setData(List<RecommendItem> data) {
        // Replaces the list rather than appending to it and marks the data as loaded. The full
        // refresh then reaches updateEmptyView through the observer.
        items.clear();
        items.addAll(data);
        dataLoaded = true;
        notifyDataSetChanged();
    }

    /*package*/ final void updateEmptyView() {
        if (emptyView != null) {
            if (!dataLoaded) {
                emptyView.setCurStatus(3);
                emptyView.setEmptyBtnVisible(false);
                emptyView.setEmptyImageVisible(false);
                emptyView.setEmptyTip(GlobalData.getApplication().getString(R.string.more_loading));
                emptyView.setVisibility(View.VISIBLE);
            } else if (PermissionUtils.checkReadPhoneContacts(emptyView.getContext())) {
                if (items.isEmpty()) {
                    emptyView.setEmptyImageVisible(true);
                    emptyView.setEmptyTip(GlobalData.getApplication().getString(R.string.empty_friend_recommend_tip));
                    emptyView.setEmptyBtn(GlobalData.getApplication().getString(R.string.add_friend));
                    emptyView.setCurStatus(2);
                    emptyView.setVisibility(View.VISIBLE);
                } else {
                    emptyView.setVisibility(View.GONE);
                }
            } else {
                emptyView.setEmptyImageVisible(true);
                emptyView.setCurStatus(1);
                emptyView.setEmptyTip(emptyView.getResources().getString(R.string.contacts_no_permission_tip));
                emptyView.setEmptyBtn(emptyView.getResources().getString(R.string.contacts_no_permission_action));
                emptyView.setVisibility(View.VISIBLE);
            }
        }
    }

    public void setEmptyView(EmptyView v) {
        emptyView = v;
        v.setOnEmptyBtnClickListener(type -> onEmptyButtonClick(v, type));
        // The current state is applied at once, since no notify call may follow.
        updateEmptyView();
    }

    /**
     * Types 1 and 2 match the statuses that updateEmptyView gives the permission prompt and the
     * empty list; any other type does nothing. The view's context is cast to Activity, so the
     * EmptyView must sit in an Activity.
     */
    private static void onEmptyButtonClick(EmptyView view, int type) {
        if (type == 1) {
            PermissionUtils.startPermissionManager((Activity) view.getContext());
        } else if (type == 2) {
            NewAddFriendsActivity.start((Activity) view.getContext());
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Positions 0 to items.size() - 1 are recommendation rows, and position items.size() is
        // the end row. An empty list therefore still shows the end row.
        if (position == items.size()) {
            return 1;
        } else {
            return 0;
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        switch (viewType) {
            case 0:
                return new RecommendFriendViewHolder(LayoutInflater
                        .from(parent.getContext())
                        .inflate(R.layout.item_recommend_friend, parent, false)
                );
            case 1:
                return new EndViewHolder(LayoutInflater
                        .from(parent.getContext())
                        .inflate(R.layout.item_friend_potential_end, parent, false)
                );
            default:
                return new PlainMessageViewHolder(null);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // EndViewHolder has no per-item data, so only recommendation rows are bound.
        if (holder instanceof RecommendFriendViewHolder) {
            ((RecommendFriendViewHolder) holder).bind(items.get(position));
        }
    }

    @Override
    public int getItemCount() {
        // The count is one more than the number of items, to make room for the end row.
        return items.size() + 1;
    }

    /**
     * Shows fixed footer text with the loading image always hidden.
     */
    public class EndViewHolder extends RecyclerView.ViewHolder {
        TextView title;
        ImageView loadingView;

        public EndViewHolder(View itemView) {
            super(itemView);
            this.title = (TextView) itemView.findViewById(R.id.text);
            this.loadingView = (ImageView) itemView.findViewById(R.id.loading_img);

            this.title.setText(R.string.browse_to_end);
            loadingView.setVisibility(View.GONE);
        }
    }

    public class RecommendFriendViewHolder extends RecyclerView.ViewHolder {
        private View rootView;
        private BaseImageView avatarView;
        private MLTextView nameView;
        private MLTextView infoView;
        private MLTextView addFriendButton;

        /**
         * These are copied from the bound item in bind. The click and delete handlers read these
         * fields rather than looking the item up again.
         */
        private int status;
        private long uid;
        private int sourceType;

        public RecommendFriendViewHolder(View itemView) {
            super(itemView);
            rootView = itemView.findViewById(R.id.root_view);
            avatarView = (BaseImageView) itemView.findViewById(R.id.avatar_iv);
            nameView = (MLTextView) itemView.findViewById(R.id.display_name_tv);
            infoView = (MLTextView) itemView.findViewById(R.id.info_tv);
            addFriendButton = (MLTextView) itemView.findViewById(R.id.add_friend);
            addFriendButton.setOnClickListener(v -> onAddFriendClick(v));
            rootView.setOnClickListener(v -> onItemClick(v));
            rootView.setOnLongClickListener(v -> onItemLongClick(v));
        }

        private void onAddFriendClick(View v) {
            // Only status 0, which setStatus shows as the add button, starts an add-friend
            // request. Taps on friend or pending rows are ignored.
            if (this.status != 0) {
                return;
            }
            Intent intent = new Intent();
            intent.setAction("com.xiaomi.addfriend");
            // The source code is 16 for sourceType 2 and 5 otherwise. onEventMainThread accepts
            // only these two counts when marking a request as pending.
            if (sourceType == 2) {
                intent.putExtra("key_add_resource", 16);
            } else {
                intent.putExtra("key_add_resource", 5);
            }
            intent.putExtra("key_target_uid", uid);
            v.getContext().startActivity(intent);
        }

        private void onItemClick(View v) {
            Intent intent = new Intent();
            intent.setAction("com.evteria.live.main.personal");
            // Builds a minimal UserProfile holding only the uid and sends it with the same source
            // code as the add button.
            UserProfile userProfile = new UserProfile();
            userProfile.setUid(uid);
            intent.putExtra("key_user_uid", userProfile.getUid());
            intent.putExtra("key_user_info", userProfile);
            if (sourceType == 2) {
                intent.putExtra("key_add_resource", 16);
            } else {
                //手机联系人
                intent.putExtra("key_add_resource", 5);
            }
            v.getContext().startActivity(intent);
        }

        /**
         * Offers delete and cancel in a bottom dialog. Returning true consumes the long press.
         */
        private boolean onItemLongClick(View v) {
            CharSequence[] charSequences = new CharSequence[]{
                    v.getContext().getResources().getString(R.string.chat_message_item_delete),
                    v.getContext().getResources().getString(R.string.cancel),
            };
            new MyAlertDialog.Builder(v.getContext())
                    .setItems(charSequences, (dialog, which) -> onDeleteDialogClick(dialog, which))
                    .showBottom();
            return true;
        }

        private void onDeleteDialogClick(DialogInterface dialog, int which) {
            // Index 0 is the delete entry. Every choice dismisses the dialog.
            if (which == 0) {
                deleteFriend();
            }
            dialog.dismiss();
        }

        private void deleteFriend() {
            // The uid is copied before the async call so the result removes the right row even if
            // this holder is rebound meanwhile. The request on the IO thread uses the same copies.
            final long targetUid = uid;
            final int targetSourceType = sourceType;
            Observable.fromCallable(() -> FriendRecommendHelper.deleteRecommendFriend(targetUid, targetSourceType))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(result -> onDeleteResult(targetUid, result));
        }

        /**
         * On success, removes the first row whose uid matches and notifies that position, which
         * also refreshes the empty view through the observer. If no row matches, nothing changes.
         * On failure, only a toast is shown.
         */
        private void onDeleteResult(long uid, Boolean success) {
            if (success) {
                for (int i = 0; i < items.size(); i++) {
                    if (items.get(i).user.uid == uid) {
                        items.remove(i);
                        notifyItemRemoved(i);
                        break;
                    }
                }
            } else {
                ToastHelper2.showResId(R.string.delete_failes);
            }
        }

        /**
         * uid and sourceType are set before the avatar and info text use them. sourceType 2 shows
         * the common friend count; any other value shows the phone contact name.
         */
        public void bind(RecommendItem item) {
            final RecommendUser user = item.user;
            uid = user.uid;
            sourceType = user.sourceType;
            SmileyParser.parseSmiley(nameView, user.nickname);
            AvatarLoader.load(avatarView, uid, user.avatar, true);
            if (sourceType == 2) {
                infoView.setText(GlobalData.getApplication()
                        .getString(R.string.common_friends_count, user.commonFriendsCount));
            } else {
                infoView.setText(GlobalData.getApplication()
                        .getString(R.string.friend_recommend_phone_contact, user.phoneContactName));
            }
            setStatus(item.status);
        }

        /**
         * Status 0 shows the add button at a fixed 63.33 dp width. Statuses 1 and 2 show
         * already-friend and waiting text at content width on a transparent background. Any other
         * value is still stored but leaves the button's text and colors as the previous bind set
         * them.
         */
        private void setStatus(int status) {
            this.status = status;
            ViewGroup.LayoutParams params = addFriendButton.getLayoutParams();
            switch (status) {
                case 0:
                    params.width = ScreenUtils2.dpToPx(63.33f);
                    addFriendButton.setText(R.string.add);
                    addFriendButton.setTextColor(GlobalData.getApplication().getResources().getColor(R.color.white));
                    addFriendButton.setBackground(GlobalData.getApplication().getResources().getDrawable(R.drawable.game_end_play_btn_bg_normal));
                    break;
                case 1:
                    params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                    addFriendButton.setText(R.string.already_friend);
                    addFriendButton.setTextColor(GlobalData.getApplication().getResources().getColor(R.color.black_35_transparent));
                    addFriendButton.setBackgroundColor(GlobalData.getApplication().getResources().getColor(R.color.transparent));
                    break;
                case 2:
                    params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                    addFriendButton.setText(R.string.add_friend_wait);
                    addFriendButton.setTextColor(GlobalData.getApplication().getResources().getColor(R.color.black_35_transparent));
                    addFriendButton.setBackgroundColor(GlobalData.getApplication().getResources().getColor(R.color.transparent));
                    break;
            }
            // The params object is changed in place, and setting it back requests a layout with
            // the new width.
            addFriendButton.setLayoutParams(params);
        }
    }

    /**
     * Marks the first row whose uid equals pair.uid as pending (status 2), but only for counts 16
     * and 5. These are the source codes the holder sends with its add-friend and profile intents.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(DaoWrapper.IdCountPair pair) {
        if (pair == null) {
            return;
        }
        if (pair.count != 16 && pair.count != 5) {
            return;
        }
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).user.uid == pair.uid) {
                items.get(i).status = 2;
                notifyItemChanged(i);
                break;
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(DaoWrapper.TimeHolder cp) {
        if (cp == null) {
            return;
        }
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).user.uid == cp.getTimeMs()) {
                items.get(i).status = 1;
                notifyItemChanged(i);
                return;
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(DaoWrapper.SequenceHolder cp) {
        if (cp == null) {
            return;
        }
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).user.uid == cp.getSequence()) {
                items.get(i).status = 0;
                notifyItemChanged(i);
                return;
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(Record info) {
        if (info == null) {
            return;
        }
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).user.uid == info.timestamp) {
                notifyItemChanged(i);
                return;
            }
        }
    }
}
