/*
 * Shows potential friends in a RecyclerView, one row per item followed by one extra end-line row,
 * and keeps each row's add button in step with EventBus events. setFriends replaces the list,
 * while removeFriend and FriendRemovedEvent drop a row by user id. The other subscribers find a
 * row by comparing its user id with a field of the event, set that item's status to 0, 1 or 2
 * where they do, and rebind it. FriendViewHolder.bind passes the status to setState, which picks
 * the button's text, width and background. onClick forwards taps to the FriendActionListener with
 * the row's user id, and bus registration follows the RecyclerView's window attach state.
 */
package com.evteria.live.communication.addfriends.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.base.app.GlobalData;
import com.base.image.fresco.BaseImageView;
import com.base.utils.ClickUtils;
import com.base.utils.display.ScreenUtils2;
import com.xiaomi.channel.ui.MLTextView;
import com.mi.live.addfriend.MaybeKnowUserInfo;
import com.mi.live.data.avatar.AvatarLoader;
import com.mi.live.data.buddycache.RemarkNameManager;
import com.mi.live.data.model.DaoWrapper;
import com.mi.live.data.model.Record;
import com.evteria.live.common.smiley.parser.SmileyParser;
import com.evteria.live.communication.R;
import com.evteria.live.communication.addfriends.AddFriendsContract;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 潜在好友列表，显示共同好友数量
 */
public class FriendsAdapter extends RecyclerView.Adapter {
    /**
     * Backing list for all rows: positions 0 to size-1 are friend rows and position size is the
     * end line.
     */
    private List<AddFriendsContract.PotentialFriendItem> friends = new ArrayList<>();

    private FriendActionListener listener;

    /**
     * Returns the live list rather than a copy, so a caller that changes it must also call the
     * matching notify method itself.
     */
    public List<AddFriendsContract.PotentialFriendItem> getFriends() {
        return this.friends;
    }

    /**
     * Registers with the default EventBus for status events; it is unregistered when the attached
     * RecyclerView leaves the window or the adapter is detached, and registered again on reattach.
     */
    public FriendsAdapter() {
        // Registering here means events are delivered even before the adapter is attached to any
        // RecyclerView.
        EventBus.getDefault().register(this);
    }

    /**
     * Registers again only when not already registered, because EventBus rejects a second register
     * of the same subscriber; leaving the window unregisters, so a list that is off screen stops
     * reacting to events.
     */
    private final View.OnAttachStateChangeListener busAttachListener = new View.OnAttachStateChangeListener() {
        @Override
        public void onViewAttachedToWindow(View v) {
            if (!EventBus.getDefault().isRegistered(FriendsAdapter.this)) {
                EventBus.getDefault().register(FriendsAdapter.this);
            }
        }

        @Override
        public void onViewDetachedFromWindow(View v) {
            EventBus.getDefault().unregister(FriendsAdapter.this);
        }
    };

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // Without this listener, bus registration would not follow the list view leaving and
        // re-entering the window.
        recyclerView.addOnAttachStateChangeListener(busAttachListener);
    }

    @Override
    public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        // Removing the listener keeps a later window attach of this RecyclerView from registering
        // the adapter again.
        recyclerView.removeOnAttachStateChangeListener(busAttachListener);
        EventBus.getDefault().unregister(this);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view;
        RecyclerView.ViewHolder viewHolder = null;
        // Types come only from getItemViewType: 1 is a friend row and 2 is the end line.
        switch (viewType) {
            case 1:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.friend_potential_item, parent, false);
                viewHolder = new FriendViewHolder(view);
                break;
            case 2:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.friend_potential_end_line, parent, false);
                viewHolder = new EndLineViewHolder(view);
                break;
            default:
                break;
        }

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The end-line holder has nothing to bind, so position size never reaches friends.get.
        if (holder instanceof FriendViewHolder) {
            ((FriendViewHolder) holder).bind(this.friends.get(position));
        }
    }

    /**
     * Example: with 3 friends, positions 0 to 2 give type 1 and position 3 gives type 2.
     */
    @Override
    public int getItemViewType(int position) {
        // 列表末尾多出的一项是结束线
        return position == this.friends.size() ? 2 : 1;
    }

    @Override
    public int getItemCount() {
        // One more than the list size for the end line, so an empty list still shows a single
        // end-line row.
        return this.friends.size() + 1;
    }

    public void setFriends(List<AddFriendsContract.PotentialFriendItem> friends) {
        if (this.friends == null) {
            this.friends = new ArrayList<>();
        }

        // Copies the items into the existing list instead of keeping the caller's list, so later
        // changes to the argument do not reach the adapter; the argument must be non-null for
        // addAll.
        this.friends.clear();
        this.friends.addAll(friends);
        notifyDataSetChanged();
    }

    public void setListener(FriendActionListener listener) {
        this.listener = listener;
    }

    public void removeFriend(long uid) {
        // Removes only the first row with a matching user id and notifies that single position;
        // the rows below it and the end line shift up by one.
        for (int i = 0; i < this.friends.size(); i++) {
            if (this.friends.get(i).user.getUserId() == uid) {
                this.friends.remove(i);
                notifyItemRemoved(i);
                break;
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(DaoWrapper.IdCountPair pair) {
        // Only a non-null pair whose count is exactly 16 is handled. The matching row gets status
        // 2, which setState shows as the waiting text.
        if(pair == null || pair.count != 16) {
            return;
        }
        for (int i = 0; i < this.friends.size(); i++) {
            if(this.friends.get(i).user.getUserId() == pair.uid){
                this.friends.get(i).status = 2;
                notifyItemChanged(i);
                break;
            }

        }
    }

    /**
     * Matches the row whose user id equals the holder's getTimeMs() value and sets status 1, which
     * setState shows as the already-friend text.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(DaoWrapper.TimeHolder timeHolder) {
        if(timeHolder == null) {
            return;
        }
        for (int i = 0; i < this.friends.size(); i++) {
            if(this.friends.get(i).user.getUserId() == timeHolder.getTimeMs()){
                this.friends.get(i).status = 1;
                notifyItemChanged(i);
                break;
            }

        }
    }

    /**
     * Matches the row whose user id equals getSequence() and sets status 0, which brings back the
     * clickable add button.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(DaoWrapper.SequenceHolder sequenceHolder) {
        if(sequenceHolder == null) {
            return;
        }
        for (int i = 0; i < this.friends.size(); i++) {
            if(this.friends.get(i).user.getUserId() == sequenceHolder.getSequence()){
                this.friends.get(i).status = 0;
                notifyItemChanged(i);
                break;
            }

        }
    }

    /**
     * Delegates to removeFriend; a uid that matches no row leaves the list unchanged.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(AddFriendsContract.FriendRemovedEvent event) {
        removeFriend(event.uid);
    }

    /**
     * Matches the row whose user id equals record.timestamp and only rebinds it, so bind re-reads
     * the name and avatar while the status stays as it was.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(Record record) {
        if(record == null) {
            return;
        }
        for (int i = 0; i < this.friends.size(); i++) {
            if(this.friends.get(i).user.getUserId() == record.timestamp){
                notifyItemChanged(i);
                break;
            }

        }
    }

    /**
     * Caches the user id and state from the last bind so click handling never needs the adapter
     * position.
     */
    public class FriendViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private long userId;
        private int state;
        private View rootView;
        private ImageView deleteView;
        private BaseImageView avatarView;
        private MLTextView nameView;
        private MLTextView commonFriendsView;
        private MLTextView addFriendView;

        /**
         * The delete icon, add button and root view all share this holder as their listener;
         * onClick tells them apart by view id.
         */
        FriendViewHolder(View view) {
            super(view);
            this.rootView = view.findViewById(R.id.root_view);
            this.deleteView = (ImageView) view.findViewById(R.id.delete_iv);
            this.avatarView = (BaseImageView) view.findViewById(R.id.avatar_iv);
            this.nameView = (MLTextView) view.findViewById(R.id.display_name_tv);
            this.commonFriendsView = (MLTextView) view.findViewById(R.id.common_friends_count);
            this.addFriendView = (MLTextView) view.findViewById(R.id.add_friend);
            this.deleteView.setOnClickListener(this);
            this.addFriendView.setOnClickListener(this);
            this.rootView.setOnClickListener(this);
        }

        public void bind(AddFriendsContract.PotentialFriendItem item) {
            MaybeKnowUserInfo userInfo = item.user;

            this.userId = userInfo.getUserId();
            // The name comes from RemarkNameManager, given the user id and nickname, and is drawn
            // with smiley parsing.
            String displayName = RemarkNameManager.getInstance().getRemarkNameOrNick(userInfo.userId, userInfo.nickname);
            SmileyParser.setSmileyText(this.nameView, displayName);

            AvatarLoader.loadAvatar(this.avatarView, userInfo.getUserId(), userInfo.getAvatar(), true);
            this.commonFriendsView.setText(String.format(GlobalData.getApplication().getString(R.string.common_friends_count), userInfo.getSameFriendCount()));

            // Status is applied on every bind because holders are recycled and would otherwise
            // keep the previous row's button look.
            setState(item.status);
        }

        /**
         * State 0 gives a fixed 63.33 dp wide button with the add text and a drawable background.
         * States 1 and 2 wrap their content, with dimmed text on a transparent background, showing
         * the already-friend and waiting texts. Any other value only stores the state and leaves
         * the button as it was.
         */
        private void setState(int state) {
            this.state = state;
            ViewGroup.LayoutParams params =  this.addFriendView.getLayoutParams();
            switch (state) {
                case 0:
                    params.width = ScreenUtils2.dpToPx(63.33f);
                    this.addFriendView.setText(R.string.add);
                    this.addFriendView.setTextColor(GlobalData.getApplication().getResources().getColor(R.color.white));
                    this.addFriendView.setBackground(GlobalData.getApplication().getResources().getDrawable(R.drawable.game_end_play_btn_bg_normal));
                    break;
                case 1:
                    params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                    this.addFriendView.setText(R.string.already_friend);
                    this.addFriendView.setTextColor(GlobalData.getApplication().getResources().getColor(R.color.black_35_transparent));
                    this.addFriendView.setBackgroundColor(GlobalData.getApplication().getResources().getColor(R.color.transparent));
                    break;
                case 2:
                    params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                    this.addFriendView.setText(R.string.add_friend_wait);
                    this.addFriendView.setTextColor(GlobalData.getApplication().getResources().getColor(R.color.black_35_transparent));
                    this.addFriendView.setBackgroundColor(GlobalData.getApplication().getResources().getColor(R.color.transparent));
                    break;
            }

            // Layout params are set back on the view so that the changed width takes effect.
            this.addFriendView.setLayoutParams(params);

        }


        @Override
        public void onClick(View v) {
            // Rapid repeat taps are dropped before anything else is checked.
            if (ClickUtils.isFastClick()) {
                return;
            }

            int id = v.getId();
            // A missing listener or a non-positive user id ends the click; a holder that was never
            // bound still has the default 0.
            if (FriendsAdapter.this.listener == null || this.userId <= 0L) {
                return;
            }

            if (id == R.id.add_friend) {
                // Add is forwarded only in state 0, so taps on the already-friend or waiting label
                // do nothing.
                if (this.state == 0) {
                    FriendsAdapter.this.listener.onAddClick(this.userId);
                }
            } else if (id == R.id.delete_iv) {
                FriendsAdapter.this.listener.onDeleteClick(this.userId);

            } else {
                // The only other view with this listener is the root view, so the remaining case
                // is a tap on the row itself.
                FriendsAdapter.this.listener.onItemClick(this.userId);
            }

        }

    }

    public class EndLineViewHolder extends RecyclerView.ViewHolder {
        public EndLineViewHolder(View view) {
            super(view);
        }
    }

    /**
     * Every callback receives the row's user id, never its adapter position.
     */
    public interface FriendActionListener {
        void onDeleteClick(long userId);

        void onAddClick(long userId);

        void onItemClick(long userId);
    }
}
