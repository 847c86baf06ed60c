/*
 * Shows the full chat-thread list in a RecyclerView, with one or two header rows placed before the
 * conversations held by BaseChatThreadAdapter; every adapter position is mapped through
 * getHeaderCount. getItemViewType gives each row a numeric type, onCreateViewHolder turns that
 * type into a layout and a holder, and onBindViewHolder fills the holder according to its class
 * and wires per-row listeners. Long clicks reach showContextMenu, which builds a menu from the
 * thread's flags, shows it at the last touch offset and passes the chosen label to handleMenuItem.
 * PC online-status events add or remove the second header row.
 */
package com.evteria.live.communication.chatthread.common.ui.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.base.app.GlobalData;
import com.base.log.MyLog;
import com.base.view.ListItemPopup;
import com.mi.live.data.buddycache.ContactsStore;
import com.mi.live.data.status.OnlineStatusManager;
import com.evteria.live.communication.R;
import com.evteria.live.communication.chatthread.common.async.ChatThreadSettingPresenter;
import com.evteria.live.communication.chatthread.common.item.BaseChatThreadItem;
import com.evteria.live.communication.chatthread.common.item.ChatThreadItem;
import com.evteria.live.communication.chatthread.common.item.ContactsChatThreadItem;
import com.evteria.live.communication.chatthread.common.item.FriendRecommendChatThreadItem;
import com.evteria.live.communication.chatthread.common.item.MiLiaoChatThreadItem;
import com.evteria.live.communication.chatthread.common.item.MiliaoPayChatThreadItem;
import com.evteria.live.communication.chatthread.common.item.NotificationChatThreadItem;
import com.evteria.live.communication.chatthread.common.item.PinnedChatThreadItem;
import com.evteria.live.communication.chatthread.common.item.SecretaryChatThreadItem;
import com.evteria.live.communication.chatthread.common.item.SystemChatThreadItem;
import com.evteria.live.communication.chatthread.common.ui.holder.GroupNotifyViewHolder;
import com.evteria.live.communication.chatthread.common.ui.holder.InteractNotifyViewHolder;
import com.evteria.live.communication.chatthread.common.ui.holder.MiliaoPayViewHolder;
import com.evteria.live.communication.chatthread.common.ui.holder.NormalChatThreadViewHolder;
import com.evteria.live.communication.chatthread.common.ui.holder.SearchHeaderViewHolder;
import com.evteria.live.communication.notification.viewholder.ChatItemViewHolder;
import com.evteria.live.communication.chatthread.common.ui.holder.EmptyViewHolder2;
import com.evteria.live.communication.notification.viewholder.FriendRecommendViewHolder;
import com.evteria.live.communication.notification.viewholder.NearbyGreetViewHolder;
import com.evteria.live.communication.notification.viewholder.NewFollowersViewHolder;
import com.evteria.live.communication.notification.viewholder.PcLoginTipViewHolder;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class AllTypeChatThreadAdapter extends BaseChatThreadAdapter {
    /**
     * Set each time a type 13 holder is created; AdapterChangeObserver checks it for null before
     * calling refreshSearchHeader, which uses it directly.
     */
    SearchHeaderViewHolder searchHeaderHolder;
    /**
     * Labels are read once from the application resources. handleMenuItem recognises the picked
     * entry by comparing its text with these fields.
     */
    final String
            menuSetTop = GlobalData.getApplication().getResources().getString(R.string.sixin_conversation_item_content_menu_setTop),
            menuCancelSetTop = GlobalData.getApplication().getResources().getString(R.string.sixin_conversation_item_content_menu_cancel_setTop),
            menuDelete = GlobalData.getApplication().getResources().getString(R.string.sixin_conversation_item_content_menu_delete),
            menuCancel = GlobalData.getApplication().getResources().getString(R.string.sixin_conversation_item_content_menu_cancel),
            menuSetNoDisturb = GlobalData.getApplication().getResources().getString(R.string.sixin_conversation_item_content_menu_setNoDisturb),
            menuCancelNoDisturb = GlobalData.getApplication().getResources().getString(R.string.sixin_conversation_item_content_menu_cancelNoDisturb);

    /**
     * Read by showPopup as the popup offset.
     */
    float touchX,touchY;
    /**
     * When true, the PC login tip is added as a second header row at position 1. Change it only
     * through setPcOnline, so the notify calls stay matched with getHeaderCount.
     */
    private boolean pcOnline;
    /**
     * A single instance is kept so that removeOnItemTouchListener on detach removes exactly the
     * listener that attach added.
     */
    private final RecyclerView.OnItemTouchListener touchTracker = new TouchPositionTracker(this);

    public AllTypeChatThreadAdapter() {
        // The check stops a second register call for the same object from reaching EventBus.
        if (!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
        }
        // From here on, every notify call from this adapter also refreshes the search header once
        // that header exists.
        registerDataObserver();
    }

    @Override
    public int getItemCount() {
        // Example: three conversations with pcOnline true give 3 + 2 = 5 rows.
        return super.getItemCount() + getHeaderCount();
    }

    @Override
    public int getHeaderCount() {
        // Row 0 is always the search header; row 1 is the PC tip only while pcOnline is true.
        return pcOnline ? 2 : 1;
    }

    private void registerDataObserver() {
        registerAdapterDataObserver(new AdapterChangeObserver(this));
    }

    // 返回值对应 onCreateViewHolder 中的 viewType
    @Override
    public int getItemViewType(int position) {
        // getItem returns synthetic items for header rows and null past the end of the list, so
        // every position gets a type.
        ChatThreadItem item = getItem(position);
        if (item == null) {
            // Type 10 has no case in onCreateViewHolder, so it falls through to the empty
            // placeholder holder.
            return 10;
        } else if (item instanceof MiLiaoChatThreadItem || item.getTarget2() == 106L) {
            return 20;
        } else if (item instanceof NotificationChatThreadItem) { //显示互动通知的adapter
            return 14;
        } else if (item instanceof SecretaryChatThreadItem || item.getTarget2() == 103L) {
            return 16;
        } else if (item instanceof ContactsChatThreadItem || item.getTarget2() == 104L) {
            return 17;
        } else if (item instanceof SystemChatThreadItem || item.getTarget2() == 105L) {
            return 18;
        } else if (item instanceof MiliaoPayChatThreadItem || item.getTarget2() == 2324L) {
            return 19;
        } else if (item instanceof PinnedChatThreadItem) {
            // PinnedChatThreadItem, the row-1 header, is tested before the BaseChatThreadItem
            // check that catches the row-0 header.
            return 21;
        } else if (item instanceof BaseChatThreadItem) {
            return 13;
        } else if (item instanceof FriendRecommendChatThreadItem || item.getTarget2() == 108L) {
            return 22;
        } else {
            // Ordinary conversations end up here, as NormalChatThreadViewHolder rows with both
            // click and long-click handling.
            return 11;
        }
    }

    @Override
    public ChatThreadItem getItem(int position) {
        // Example with pcOnline true: position 0 gives the search-header item, position 1 gives
        // the PC-tip item, and position 2 gives conversation index 0. A new header object is
        // created on each call.
        if (position < getHeaderCount()) {
            if (position == 0) {
                return new BaseChatThreadItem();
            } else {
                return new PinnedChatThreadItem();
            }
        } else {
            // Past the end of the list, the base getItem returns null instead of throwing.
            return super.getItem(position - getHeaderCount());
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        switch (viewType) {
            case 21:
                // PC login tip row; onBindViewHolder fills it with bindTip.
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.pc_notify_thread_item, parent, false);
                return new PcLoginTipViewHolder(view);
            case 16:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.normal_chat_thread_of_all_type, parent, false);
                return new NewFollowersViewHolder(view);
            case 19:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.normal_chat_thread_of_all_type, parent, false);
                MiliaoPayViewHolder miliaoPayHolder = new MiliaoPayViewHolder(view);
                // Listeners set at creation last for the holder's lifetime and read its current
                // item when they fire, unlike the listeners that onBindViewHolder sets again on
                // each bind.
                miliaoPayHolder.itemView.setOnLongClickListener(new PayLongClickListener(this,view,miliaoPayHolder));
                return miliaoPayHolder;
            case 14:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.normal_chat_thread_of_all_type, parent, false);
                return new InteractNotifyViewHolder(view);
            case 18:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.normal_chat_thread_of_all_type, parent, false);
                ChatItemViewHolder systemHolder = new ChatItemViewHolder(view);
                systemHolder.itemView.setOnLongClickListener(new NotificationLongClickListener(this, systemHolder));
                return systemHolder;
            case 20:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.normal_chat_thread_of_all_type, parent, false);
                return new NearbyGreetViewHolder(view);
            case 11:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.normal_chat_thread_of_all_type, parent, false);
                NormalChatThreadViewHolder holder1 = new NormalChatThreadViewHolder(view);
                holder1.itemView.setOnClickListener(new NormalChatThreadClickListener(this, holder1));
                holder1.itemView.setOnLongClickListener(new ChatThreadLongClickListener(this, holder1));
                return holder1;
            case 17:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.normal_chat_thread_of_all_type, parent, false);
                GroupNotifyViewHolder holder = new GroupNotifyViewHolder(view);
                holder.itemView.setOnLongClickListener(new GroupLongClickListener(this,holder));
                return holder;
            case 13:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.search_in_chat_thread, parent, false);
                // The newest header holder replaces any earlier one, and refreshSearchHeader
                // updates only this one.
                searchHeaderHolder = new SearchHeaderViewHolder(view);
                return searchHeaderHolder;
            case 22:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.normal_chat_thread_of_all_type, parent, false);
                return new FriendRecommendViewHolder(view);
            default: {
                // Catches type 10 and any other value without a case, so no type makes creation
                // fail.
                MyLog.warn("AllTypeChatThreadRecyclerAdapter onCreateViewHolder unknown viewType : " + viewType);
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.new_message_empty,
                        parent, false);
                return new EmptyViewHolder2(view);
            }

        }
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // The tracker is added on every attach and removed on detach. showPopup offsets the menu
        // by touchX and touchY.
        recyclerView.addOnItemTouchListener(touchTracker);
    }

    @Override
    public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        // Removes the same touchTracker instance that was added on attach.
        recyclerView.removeOnItemTouchListener(touchTracker);
        // Pairs with the register call in the constructor, so the adapter stops receiving status
        // events once detached.
        if (EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder == null) {
            MyLog.warn("AllTypeChatThreadRecyclerAdapter onBindViewHolder holder == null");
            return;
        }

        // Dispatch goes by holder class, which onCreateViewHolder chose from the view type. Each
        // branch stores the bound item as the itemView tag. Group, pay and system rows get new
        // click listeners on every bind, and nearby-greet and friend-recommend rows get new
        // long-click listeners.
        if (holder instanceof SearchHeaderViewHolder) {
            // The header's state comes from the first conversation, not from its own position.
            refreshSearchHeader();
        } else if (holder instanceof NormalChatThreadViewHolder) {
            ((NormalChatThreadViewHolder) holder).itemView.setTag(getItem(position));
            ((NormalChatThreadViewHolder) holder).bind(getItem(position));
        } else if (holder instanceof InteractNotifyViewHolder) {
            ((InteractNotifyViewHolder) holder).bindData(fragmentRef, (NotificationChatThreadItem) getItem(position));
            ((InteractNotifyViewHolder) holder).itemView.setTag(getItem(position));
        } else if (holder instanceof NewFollowersViewHolder) {
            ((NewFollowersViewHolder) holder).setChatItem3(getItem(position));
            ((NewFollowersViewHolder) holder).bindData();
            ((NewFollowersViewHolder) holder).itemView.setTag(getItem(position));
        }else if (holder instanceof GroupNotifyViewHolder){
            ((GroupNotifyViewHolder)holder).bindData(getItem(position));
            ((GroupNotifyViewHolder)holder).itemView.setOnClickListener(new GroupNotifyClickListener(this));
            ((GroupNotifyViewHolder)holder).itemView.setTag(getItem(position));
        }else if (holder instanceof MiliaoPayViewHolder){
            ((MiliaoPayViewHolder)holder).bindData(getItem(position));
            ((MiliaoPayViewHolder)holder).itemView.setOnClickListener(new PayClickListener(this,(MiliaoPayViewHolder)holder));
            ((MiliaoPayViewHolder)holder).itemView.setTag(getItem(position));
        }else if (holder instanceof ChatItemViewHolder){
            ((ChatItemViewHolder)holder).setChatItem2(getItem(position));
            ((ChatItemViewHolder)holder).bindData();
            ((ChatItemViewHolder)holder).itemView.setOnClickListener(new EncryptBunnyClickListener(this));
            ((ChatItemViewHolder)holder).itemView.setTag(getItem(position));
        } else if (holder instanceof NearbyGreetViewHolder) {
            // The item is fetched once and used both for binding and as the tag.
            ChatThreadItem nearbyGreetChatItem = getItem(position);
            ((NearbyGreetViewHolder) holder).bind(nearbyGreetChatItem);
            ((NearbyGreetViewHolder) holder).itemView.setTag(nearbyGreetChatItem);
            ((NearbyGreetViewHolder) holder).itemView.setOnLongClickListener(new NearbyGreetLongClickListener(this, (NearbyGreetViewHolder) holder));
        } else if (holder instanceof PcLoginTipViewHolder) {
            ((PcLoginTipViewHolder) holder).bindTip();
        } else if (holder instanceof FriendRecommendViewHolder) {
            ChatThreadItem friendRecommendChatItem = getItem(position);
            ((FriendRecommendViewHolder) holder).bindData(friendRecommendChatItem);
            ((FriendRecommendViewHolder) holder).itemView.setTag(friendRecommendChatItem);
            ((FriendRecommendViewHolder) holder).itemView.setOnLongClickListener(view -> {
                // The lambda always consumes the long click; the menu opens only while the
                // fragment is reachable.
                onFriendRecommendLongClick((FriendRecommendViewHolder) holder, view);
                return true;
            });
        } else {
            // Logs the holder and leaves the row unbound.
            MyLog.warn("AllTypeChatThreadRecyclerAdapter onBindViewHolder unknown holder, " + holder);
        }
    }

    private boolean onFriendRecommendLongClick(FriendRecommendViewHolder holder, View view) {
        // Same guard as NearbyGreetLongClickListener: no menu unless setFragment was called and
        // the fragment still exists.
        if (fragmentRef != null && fragmentRef.get() != null) {
            showContextMenu(holder);
        }

        return true;
    }

    /**
     * Reads the first conversation, at adapter position getHeaderCount(). Requires
     * searchHeaderHolder to be already created.
     */
    final void refreshSearchHeader() {
        // With pcOnline false this is position 1, which is conversation index 0. With an empty
        // list getItem returns null and the header is shown as not selected.
        ChatThreadItem item = getItem(getHeaderCount());
        boolean selected = item != null ? item.isThreadFlagSet() : false;
        searchHeaderHolder.setSelected(selected);
    }

    //长按弹出的菜单
    void showContextMenu(RecyclerView.ViewHolder holder) {
        List<String> menu = new ArrayList<>();
        ChatThreadItem chatThreadItem = null;
        // Only these five holder classes supply an item. Any other holder, or one holding no item,
        // returns below without a menu.
        if (holder instanceof NormalChatThreadViewHolder) {
            chatThreadItem = ((NormalChatThreadViewHolder) holder).getChatThread();
        } else if (holder instanceof ChatItemViewHolder) {
            chatThreadItem = ((ChatItemViewHolder) holder).getChatItem();
        } else if (holder instanceof GroupNotifyViewHolder) {
            chatThreadItem = ((GroupNotifyViewHolder) holder).getChatThreadItem();
        } else if (holder instanceof NearbyGreetViewHolder) {
            chatThreadItem = ((NearbyGreetViewHolder) holder).getItem();
        } else if (holder instanceof FriendRecommendViewHolder) {
            chatThreadItem = ((FriendRecommendViewHolder) holder).getChatItem();
        }

        if (chatThreadItem == null) {
            return;
        }

        // Targets 106, 105 and 104 get only Delete.
        if (chatThreadItem.getTarget2() != 106L
                && chatThreadItem.getTarget2() != 105L
                && chatThreadItem.getTarget2() != 104L) {
            if (chatThreadItem.isThreadFlagSet()) {
                menu.add(menuCancelSetTop);
            } else {
                menu.add(menuSetTop);
            }

            // Special users and target 108 get the pin entry and Delete, but no do-not-disturb
            // entry. Example: an ordinary pinned thread with getNoDisturbType 0 gets cancel-top,
            // set-no-disturb, delete.
            if (!ContactsStore.isSpecialUser(chatThreadItem.getTarget2())) {
                if (chatThreadItem.getTarget2() != 108L) {
                    if (chatThreadItem.getNoDisturbType() > 0) {
                        menu.add(menuCancelNoDisturb);
                    } else {
                        menu.add(menuSetNoDisturb);
                    }
                }
            }
        }

        // Delete is always last, so the menu is never empty.
        menu.add(menuDelete);
        final String[] items = new String[menu.size()];
        for (int i = 0; i < menu.size(); i++) {
            items[i] = menu.get(i);
        }

        // A final copy lets the lambda capture the item. The lambda also captures items, so the
        // clicked position maps back to its label.
        final ChatThreadItem finalChatThreadItem = chatThreadItem;
        showPopup(holder.itemView, items, (parent, view, position, id) -> onMenuItemSelected(finalChatThreadItem, items, parent, view, position, id));
    }

    //菜单的点击事件
    private void onMenuItemSelected(ChatThreadItem holder, String[] items, AdapterView parent, View view, int position, long id) {
        // Only the position is used to pick the label; parent, view and id are ignored.
        handleMenuItem(holder, items, position);
    }

    private void showPopup(View parentView, String[] items, AdapterView.OnItemClickListener listener) {
        ListItemPopup popup = new ListItemPopup(parentView.getContext());
        popup.setItems(items, listener);
        // Offsets the popup by the coordinates last stored in touchX and touchY.
        popup.setOffset(touchX, touchY);
        popup.setParentView(parentView);
        popup.show();
    }

    private void handleMenuItem(ChatThreadItem chatThread, String[] items, int index) {
        // Indices beyond the menu are ignored.
        if (index < items.length) {
            String item = items[index];
            // The boolean argument is true for set-top and false for cancel-top.
            if (item.equals(menuSetTop) || item.equals(menuCancelSetTop)) {
                ChatThreadSettingPresenter.setGroupChatTopAsync(chatThread.getTarget2(), chatThread.getTargetType(), item.equals(menuSetTop), null);

            }
            if (item.equals(menuSetNoDisturb)||item.equals(menuCancelNoDisturb)){
                // The boolean argument is true when do-not-disturb is being turned on.
                ChatThreadSettingPresenter.setGroupChatTop(chatThread.getTarget2(), chatThread.getTargetType(), item.equals(menuSetNoDisturb), null);
            }
            if (item.equals(menuDelete)) {
                // Deletion is handed to the callback's secondary action; this method does not
                // remove the row itself.
                payCallback.onSecondaryAction(chatThread);
            }
        }
    }

    /**
     * POSTING runs this handler on whatever thread posted the event.
     */
    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onEvent(OnlineStatusManager.StatusChangedEvent event) {
        // isOnPc() is evaluated right here on the posting thread, because just() takes a value
        // that is already computed. subscribeOn(io) moves only the emission, and observeOn hands
        // the result to setPcOnline on the main thread.
        Observable.just(OnlineStatusManager.isOnPc()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(s -> setPcOnline(s));
    }

    private void setPcOnline(Boolean online) {
        // Skipping unchanged values keeps the row count from getHeaderCount in step with the
        // single insert or remove notification.
        if (pcOnline != online) {
            pcOnline = online;
            if (pcOnline) {
                // Example: with two conversations, going online moves the count from 3 to 4 and
                // the tip appears at position 1, pushing conversation 0 from position 1 to 2.
                notifyItemInserted(1);
            } else {
                notifyItemRemoved(1);
            }
        }
    }

}
