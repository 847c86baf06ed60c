/*
 * Backs a RecyclerView of possibly-known users that ends in one extra footer row, and acts as the
 * view that PotentialFriendsPresenter reports into. Rows come either from appendItems or, when
 * isFullList is set, from paged loads that start each time the footer is bound. EventBus events
 * delivered on the main thread change a row's button status by matching user id, while presenter
 * callbacks remove rows or show a failure toast. A row tap opens a profile, the add button starts
 * an add-friend request, and a long press offers deletion through the presenter.
 */
package com.evteria.live.communication.addfriends.adapter;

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
import com.base.utils.toast.ToastHelper2;
import com.base.utils.display.ScreenUtils2;
import com.xiaomi.channel.ui.MLTextView;
import com.mi.live.addfriend.MaybeKnowUserInfo;
import com.mi.live.data.buddycache.RemarkNameManager;
import com.mi.live.data.model.Record;
import com.mi.live.data.model.DaoWrapper.IdCountPair;
import com.mi.live.data.model.DaoWrapper.SequenceHolder;
import com.mi.live.data.model.DaoWrapper.TimeHolder;
import com.mi.live.data.profile.UserProfile;
import com.evteria.live.communication.R;
import com.evteria.live.communication.addfriends.AddFriendsContract;
import com.evteria.live.communication.addfriends.AddFriendsContract.AddFriendsView;
import com.evteria.live.communication.addfriends.AddFriendsContract.PotentialFriendItem;
import com.evteria.live.communication.addfriends.presenter.PotentialFriendsPresenter;
import com.evteria.live.communication.chat.common.ui.viewholder.PlainMessageViewHolder;
import com.evteria.live.common.smiley.parser.SmileyParser;
import com.evteria.live.statistics.ProtoRequestSender;
import com.mi.live.data.avatar.AvatarLoader;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PotentialFriendsAdapter extends RecyclerView.Adapter implements AddFriendsView {
    /**
     * Positions 0 to size-1 hold rows and position size holds the footer, which is why
     * getItemCount adds one.
     */
    private List<PotentialFriendItem> items = new ArrayList<>();
    /**
     * When false, no page is ever requested and the footer always shows the end text.
     */
    private boolean isFullList;
    private PotentialFriendsPresenter presenter;
    /**
     * Starts true so that the first footer bind in a full list sends a load request.
     */
    private boolean hasMore = true;
    /**
     * Starts at -1 so that the pre-increment in onBindViewHolder asks for page 0 first.
     */
    private int pageIndex = -1;

    public PotentialFriendsAdapter(boolean isFullList) {
        this.isFullList = isFullList;
        // Registered at construction so that the subscriber methods below receive events for as
        // long as the adapter exists.
        EventBus.getDefault().register(this);
        presenter = new PotentialFriendsPresenter(this);
    }

    public void appendItems(List<PotentialFriendItem> items) {
        this.items.addAll(items);
        // The range starts at the first new row and reaches the footer: with 3 rows and 2
        // appended, size becomes 5 and positions 3 to 5 are refreshed.
        notifyItemRangeChanged(this.items.size() - items.size(), items.size() + 1);
    }

    public void release() {
        presenter.destroy();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Type 0 is a user row and type 1 the footer; getItemViewType returns no other value.
        switch (viewType) {
            case 0:
                View view = LayoutInflater.from(parent.getContext()).inflate(
                        R.layout.item_friend_potential_full_list_style, parent, false);
                return new FriendViewHolder(view);
            case 1:
                view = LayoutInflater.from(parent.getContext()).inflate(
                        R.layout.item_friend_potential_end, parent, false);
                return new EndViewHolder(view);
            default:
                return new PlainMessageViewHolder(null);
        }
    }

    @Override
    public int getItemViewType(int position) {
        if (position == items.size()) {
            return 1;
        }
        return 0;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof FriendViewHolder) {
            FriendViewHolder friendViewHolder = (FriendViewHolder) holder;
            friendViewHolder.bind(items.get(position));
        } else if (holder instanceof EndViewHolder) {
            EndViewHolder endViewHolder = (EndViewHolder) holder;
            endViewHolder.showLoading();

            // Each footer bind in a full list with more data requests the next page;
            // onDataLoaded's refresh range includes the footer position, so a rebind there can
            // request the following page.
            if (isFullList && hasMore) {
                presenter.loadPotentialFriends(++pageIndex);
            }
        }
    }

    @Override
    public int getItemCount() {
        return items.size() + 1;
    }

    @Override
    public void onDataLoaded(List<MaybeKnowUserInfo> data, boolean hasMore) {
        // The presenter's flag decides whether the footer keeps loading or shows the end text.
        this.hasMore = hasMore;

        for (int i = 0; i < data.size(); i++) {
            // New rows start with status 0, the add button.
            PotentialFriendItem friend = new PotentialFriendItem(data.get(i), 0);
            items.add(friend);
        }

        // With 5 rows and 3 loaded, size becomes 8 and positions 5 to 8, including the footer, are
        // refreshed.
        notifyItemRangeChanged(items.size() - data.size(), data.size() + 1);
    }

    @Override
    public void onLoadEnd() {
        // Stops further paging and rebinds the footer so that it switches to the end text.
        hasMore = false;
        notifyItemChanged(items.size());
    }

    @Override
    public void onFriendRemoved(long uid) {
        // Only the first row with a matching uid is removed, and FriendRemovedEvent is posted even
        // when no row matched.
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).user.getUserId() == uid){
                items.remove(i);
                notifyItemRemoved(i);
                break;
            }
        }

        EventBus.getDefault().post(new AddFriendsContract.FriendRemovedEvent(uid));
    }

    @Override
    public void onDeleteFailed() {
        ToastHelper2.showResId(R.string.delete_failes);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(IdCountPair idCountPair) {
        if (idCountPair == null) {
            return;
        }

        // Only events with count 16 are handled, the same value onAddClick sends as
        // key_add_resource; the matched row switches to status 2, the waiting label.
        if (idCountPair.count != 16) {
            return;
        }

        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).user.getUserId() == idCountPair.uid) {
                items.get(i).status = 2;
                notifyItemChanged(i);
                break;
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(TimeHolder timeHolder) {
        if (timeHolder == null) {
            return;
        }

        // The row whose user id equals getTimeMs() switches to status 1, the already-friend label.
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).user.getUserId() == timeHolder.getTimeMs()) {
                items.get(i).status = 1;
                notifyItemChanged(i);
                return;
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(SequenceHolder sequenceHolder) {
        if (sequenceHolder == null) {
            return;
        }

        // The row whose user id equals getSequence() goes back to status 0, so its add button is
        // shown and works again.
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).user.getUserId() == sequenceHolder.getSequence()) {
                items.get(i).status = 0;
                notifyItemChanged(i);
                return;
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(Record timeHolder) {
        if (timeHolder == null) {
            return;
        }

        // The row whose user id equals timestamp is rebound without a status change, which reloads
        // its name, avatar and count.
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).user.getUserId() == timeHolder.timestamp) {
                notifyItemChanged(i);
                return;
            }
        }
    }

    public class FriendViewHolder extends RecyclerView.ViewHolder {
        private View rootView;
        private BaseImageView avatarView;
        private MLTextView displayNameView;
        private MLTextView commonFriendsView;
        private MLTextView addButton;

        /**
         * Copied from the bound item in bind; the click handlers read these fields rather than the
         * list.
         */
        private long uid;
        private int state;

        FriendViewHolder(View itemView) {
            super(itemView);

            rootView = itemView.findViewById(R.id.root_view);
            avatarView = (BaseImageView) itemView.findViewById(R.id.avatar_iv);
            displayNameView = (MLTextView) itemView.findViewById(R.id.display_name_tv);
            commonFriendsView = (MLTextView) itemView.findViewById(R.id.common_friends_count);
            addButton = (MLTextView) itemView.findViewById(R.id.add_friend);

            addButton.setOnClickListener(this::onAddClick);
            rootView.setOnClickListener(this::onItemClick);
            rootView.setOnLongClickListener(this::onItemLongClick);
        }

        private void onAddClick(View v) {
            // Only status 0 can start a request; the waiting and already-friend states ignore
            // taps.
            if (state != 0) {
                return;
            }

            ProtoRequestSender.report("", "add_friend_may_know");
            Intent i = new Intent();
            i.setAction("com.xiaomi.addfriend");
            i.putExtra("key_add_resource", 16);
            i.putExtra("key_target_uid", uid);
            v.getContext().startActivity(i);
        }

        private void onItemClick(View v) {
            Intent intent = new Intent();
            intent.setAction("com.evteria.live.main.personal");
            // The profile screen receives a UserProfile that carries only the uid, and the same
            // uid is also passed as a separate extra.
            UserProfile entry = new UserProfile();
            entry.setUid(uid);
            intent.putExtra("key_user_uid", entry.getUid());
            intent.putExtra("key_user_info", entry);
            intent.putExtra("key_add_resource", 16);
            v.getContext().startActivity(intent);
        }

        private boolean onItemLongClick(View v) {
            // Index 0 is delete and index 1 is cancel; onDeleteConfirmed acts only on index 0.
            final CharSequence[] items = new CharSequence[]{v.getContext().getResources().getString(R.string.chat_message_item_delete),
                    v.getContext().getResources().getString(R.string.cancel)};
            new MyAlertDialog.Builder(v.getContext())
                    .setItems(items, this::onDeleteConfirmed)
                    .showBottom();
            return true;
        }

        private void onDeleteConfirmed(DialogInterface dialog, int which) {
            if (which == 0) {
                presenter.deletePotentialFriend(uid);
            }
            dialog.dismiss();
        }

        public void bind(PotentialFriendItem item) {
            MaybeKnowUserInfo user = item.user;
            // uid is set before anything else so that the click handlers target the user now bound
            // to this row.
            uid = user.userId;
            // A remark name is shown when one exists, otherwise the nickname, with smileys
            // rendered into the view.
            String userName = RemarkNameManager.getInstance()
                    .getRemarkNameOrNick(user.getUserId(), user.getNickname());
            SmileyParser.setSmileyText(displayNameView, userName);
            AvatarLoader.loadAvatar(avatarView, user.getUserId(), user.getAvatar(), true);
            commonFriendsView.setText(String.format(GlobalData.getApplication().getString(R.string.common_friends_count), user.getSameFriendCount()));
            setButtonState(item.status);
        }

        private void setButtonState(int state) {
            this.state = state;

            // Status 0 uses a fixed 63.33dp width, the other statuses wrap their text, and
            // re-setting the layout params applies the width; any other status changes only the
            // state field.
            ViewGroup.LayoutParams layoutParams = addButton.getLayoutParams();
            switch (state) {
                case 0:
                    layoutParams.width = ScreenUtils2.dpToPx(63.33f);
                    addButton.setText(R.string.add);
                    addButton.setTextColor(GlobalData.getApplication().getResources().getColor(R.color.white));
                    addButton.setBackground(GlobalData.getApplication().getResources().getDrawable(R.drawable.game_end_play_btn_bg_normal));
                    break;
                case 1:
                    layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                    addButton.setText(R.string.already_friend);
                    addButton.setTextColor(GlobalData.getApplication().getResources().getColor(R.color.black_35_transparent));
                    addButton.setBackgroundColor(GlobalData.getApplication().getResources().getColor(R.color.transparent));
                    break;
                case 2:
                    layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                    addButton.setText(R.string.add_friend_wait);
                    addButton.setTextColor(GlobalData.getApplication().getResources().getColor(R.color.black_35_transparent));
                    addButton.setBackgroundColor(GlobalData.getApplication().getResources().getColor(R.color.transparent));
                    break;
            }
            addButton.setLayoutParams(layoutParams);
        }
    }

    public class EndViewHolder extends RecyclerView.ViewHolder {
        TextView loadingText;
        ImageView loadingImg;

        public EndViewHolder(View itemView) {
            super(itemView);

            loadingText = (TextView) itemView.findViewById(R.id.text);
            loadingImg = (ImageView) itemView.findViewById(R.id.loading_img);
        }

        /**
         * The spinner and loading text appear only in a full list with more to load; otherwise the
         * footer shows the end text with no spinner.
         */
        public void showLoading() {
            if (isFullList && hasMore) {
                loadingText.setText(R.string.more_loading);
                loadingImg.setVisibility(View.VISIBLE);
            } else {
                loadingText.setText(R.string.browse_to_end);
                loadingImg.setVisibility(View.GONE);
            }
        }
    }

}
