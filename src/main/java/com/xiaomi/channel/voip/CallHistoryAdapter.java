/*
 * Backs the call-history list. Each call message is wrapped in a CallHistoryItem with a checked
 * flag and bound to a row showing the peer's name, avatar, call type, direction and time. A long
 * press enters multi-choose mode. After that, taps toggle checkboxes, checkCount tracks the
 * checked rows, and transitions are reported to the activity through the listener as SELECT_TYPE_*
 * codes. deleteChecked drops the checked rows and asks CallHistoryUtils to delete them. While the
 * adapter is registered on EventBus, newly arriving call messages are pushed onto the top of the
 * list.
 */
package com.xiaomi.channel.voip;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.base.activity.BaseActivity;
import com.base.app.GlobalData;
import com.base.callback.ResultCallback;
import com.base.image.fresco.BaseImageView;
import com.base.view.EmptyView;
import com.mi.live.data.account.UserInfoManager2;
import com.mi.live.data.avatar.AvatarLoader;
import com.mi.live.data.buddycache.BuddyCache;
import com.evteria.live.communication.chat.common.event.Events;
import com.evteria.live.communication.chat.common.message.AbsChatMessageItem;
import com.evteria.live.communication.chat.common.message.NickDisplayUtil;
import com.evteria.live.communication.chat.common.message.VoipAudioChatMessageItem;
import com.evteria.live.communication.chat.common.message.VoipVideoChatMessageItem;
import com.evteria.live.communication.clipboard.ChatTimeFormatter;
import com.evteria.live.main.R;
import com.evteria.live.statistics.ProtoRequestSender;
import com.xiaomi.channel.voip.utils.CallHistoryUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;

public class CallHistoryAdapter extends RecyclerView.Adapter {
    public static final int VIEW_TYPE_INVITE_CONTACT = 1;
    public static final int VIEW_TYPE_CALL_HISTORY = 2;

    /**
     * Status codes passed to the listener: NONE means normal mode, NOT_SELECTED means multi-choose
     * with zero checked rows, and SELECTED means at least one row is checked.
     */
    public static final int SELECT_TYPE_NONE = 1;
    public static final int SELECT_TYPE_NOT_SELECTED = 2;
    public static final int SELECT_TYPE_SELECTED = 3;
    private EmptyView emptyView;
    /**
     * Rows in display order, with index 0 at the top; onEvent switches to the main thread before
     * adding newer calls at index 0.
     */
    private final List<CallHistoryItem> all = new ArrayList<>();
    private ResultCallback<Integer> listener;
    private boolean multiChoose = false;
    /**
     * Number of rows whose checked flag is true; it is reset to 0 whenever multi-choose mode
     * changes and kept up to date by onChecked.
     */
    private int checkCount = 0;
    private RecyclerView recyclerView;
    /**
     * Ties EventBus registration to the RecyclerView's window attachment. It registers on attach,
     * guarded because EventBus rejects a second registration of the same subscriber, and
     * unregisters on detach.
     */
    private final View.OnAttachStateChangeListener busBinder = new View.OnAttachStateChangeListener() {
        @Override
        public void onViewAttachedToWindow(View v) {
            if (!EventBus.getDefault().isRegistered(CallHistoryAdapter.this)) {
                EventBus.getDefault().register(CallHistoryAdapter.this);
            }
        }

        @Override
        public void onViewDetachedFromWindow(View v) {
            EventBus.getDefault().unregister(CallHistoryAdapter.this);
        }
    };
    public CallHistoryAdapter(EmptyView emptyView) {
        // Registering here means call events are received even before the list is attached; the
        // isRegistered check in busBinder stops the later attach from registering a second time.
        EventBus.getDefault().register(this);
        this.emptyView = emptyView;
    }

    private void checkIfEmpty(){
        if(all.isEmpty()){
            emptyView.setVisibility(View.VISIBLE);
        }else {
            emptyView.setVisibility(View.GONE);
        }
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if(viewType == VIEW_TYPE_CALL_HISTORY){
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_call_history, parent, false);
            return new CallHistoryViewHolder(view);
        }
        return null;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if(holder instanceof CallHistoryViewHolder){
            ((CallHistoryViewHolder) holder).bindData(all.get(position));
        }
    }

    @Override
    public int getItemCount() {
        return all.size();
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        this.recyclerView = recyclerView;
        recyclerView.addOnAttachStateChangeListener(busBinder);
        // Called directly because adding the listener does not report an attachment that has
        // already happened; the guard makes it harmless when the constructor's registration is
        // still active.
        busBinder.onViewAttachedToWindow(recyclerView);
    }

    @Override
    public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        recyclerView.removeOnAttachStateChangeListener(busBinder);
        EventBus.getDefault().unregister(this);
        this.recyclerView = null;
    }

    /**
     * Replaces all rows with unchecked items. data must be non-null because it is iterated
     * directly; the activity filters out null before calling.
     */
    public void setData(List<VoipAudioChatMessageItem> data){
        all.clear();
        for(VoipAudioChatMessageItem item : data){
            all.add(new CallHistoryItem(false, item));
        }
        notifyDataSetChanged();
        checkIfEmpty();
    }

    public void setCheckedListener(ResultCallback<Integer> listener){
        this.listener = listener;
    }

    /**
     * Does nothing when the mode is unchanged, so a long press during multi-choose mode does not
     * clear existing checks. A real change clears every checked flag and checkCount, rebinds all
     * rows so checkboxes show or hide, and reports NOT_SELECTED when entering the mode or NONE
     * when leaving it.
     */
    public void setMultiChoose(boolean multiChoose){
        if(multiChoose == this.multiChoose){
            return;
        }
        this.multiChoose = multiChoose;
        for(CallHistoryItem item:all){
            item.checked = false;
        }
        this.checkCount = 0;
        notifyDataSetChanged();
        if(listener!=null){
            listener.onObtain(multiChoose?SELECT_TYPE_NOT_SELECTED : SELECT_TYPE_NONE);
        }
    }

    public boolean isMultiChoose() {
        return multiChoose;
    }

    public void deleteChecked(){
        List<AbsChatMessageItem> chatMessageItems = new ArrayList<>();
        // Walks backwards so that removing index i does not shift indices still to be visited. For
        // example, with rows 1 and 3 checked out of 5, row 3 is removed first and then row 1, so
        // chatMessageItems holds them in that reverse order.
        for(int i=all.size()-1;i>=0;i--){
            if(all.get(i).checked){
                chatMessageItems.add(all.get(i).messageItem);
                all.remove(i);
            }
        }
        // Delete is only reachable in multi-choose mode, so this call does change the mode. That
        // runs notifyDataSetChanged, which refreshes the list after the removals, and reports NONE
        // so the activity hides delete.
        setMultiChoose(false);
        checkIfEmpty();
        // Persists the deletion after the in-memory list has already been updated.
        CallHistoryUtils.deleteCallHistories(chatMessageItems);
    }

    /**
     * Runs on an EventBus background thread, so name resolution happens off the UI thread; the
     * list itself is only changed inside the main-thread subscriber below.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEvent(Events.BooleanChatItemEventM chatItemEvent) {
        if (chatItemEvent != null
                && chatItemEvent.chatItem instanceof VoipAudioChatMessageItem) {
            // For an outgoing call the peer is the receiver, so its name is filled in from
            // getToUid; otherwise the caller's name is filled in. This matches the choice bindData
            // makes for the title.
            if (chatItemEvent.chatItem.getFromUid() == UserInfoManager2.getInstance().getUid()) {
                chatItemEvent.chatItem.setToUserName(NickDisplayUtil.resolveName(chatItemEvent.chatItem.getToUid(),
                        5, null));
            } else {
                chatItemEvent.chatItem.setFromUserName(NickDisplayUtil.resolveName(chatItemEvent.chatItem.getFromUid(),
                        5, null));
            }
            Observable.just(chatItemEvent.chatItem)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(item->{
                // Keeps newest-first order by only accepting items at the top: an event older than
                // the current first row is dropped rather than placed further down. Example: with
                // the head sent at 2000, an event sent at 1500 is ignored, while one sent at 2500
                // becomes row 0.
                if(!all.isEmpty() && all.get(0).messageItem.getSentTime() > item.getSentTime()){
                    //有序插入！！！
                    return;
                }
                all.add(0, new CallHistoryItem(false, (VoipAudioChatMessageItem) item));
                notifyItemInserted(0);
                // recyclerView is null after the adapter is detached, so the scroll is skipped in
                // that case.
                if(recyclerView!=null){
                    recyclerView.smoothScrollToPosition(0);
                }
                checkIfEmpty();
            });
        }
    }

    @Override
    public int getItemViewType(int position) {
        return VIEW_TYPE_CALL_HISTORY;
    }

    /**
     * Row view whose click and checkbox listeners are replaced on every bindData call, so they act
     * on the item currently bound.
     */
    class  CallHistoryViewHolder extends RecyclerView.ViewHolder{
        TextView title;
        CheckBox checkBox;
        TextView time;
        TextView callInfo;
        BaseImageView avatar;
        public CallHistoryViewHolder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.name_title);
            checkBox = (CheckBox) itemView.findViewById(R.id.checkbox_select);
            time = (TextView) itemView.findViewById(R.id.time_tv);
            callInfo = (TextView) itemView.findViewById(R.id.call_info);
            avatar = itemView.findViewById(R.id.avatar);
            // Enters multi-choose mode and checks this row; the checkbox listener set in bindData
            // then raises checkCount and reports SELECTED. If the mode was already on,
            // setMultiChoose does nothing and only this row becomes checked.
            itemView.setOnLongClickListener((v)->{
                getAdapter().setMultiChoose(true);
                checkBox.setChecked(true);
                return true;
            });
        }

        public void bindData(CallHistoryItem data){
            // Title and avatar show the peer: the receiver when the current user placed the call,
            // otherwise the sender. The avatar timestamp falls back to 0 when the buddy is not in
            // the cache.
            if(data.messageItem.getFromUid() == UserInfoManager2.getInstance().getUid()){
                title.setText(data.messageItem.getToUserName());
                BuddyCache.BuddyCacheEntry buddyCacheEntry = BuddyCache.getInstance().getEntry(data.messageItem.getToUid());
                long timeStamp = buddyCacheEntry != null ? buddyCacheEntry.avatarTimestamp : 0;
                AvatarLoader.load(avatar,data.messageItem.getToUid(),
                        timeStamp, true);
            }else {
                title.setText(data.messageItem.getFromUserName());
                BuddyCache.BuddyCacheEntry buddyCacheEntry = BuddyCache.getInstance().getEntry(data.messageItem.getFromUid());
                long timeStamp = buddyCacheEntry != null ? buddyCacheEntry.avatarTimestamp : 0;
                AvatarLoader.load(avatar,data.messageItem.getFromUid(),
                        timeStamp, true);
            }


            // In multi-choose mode a tap toggles the checkbox, which goes through onChecked.
            // Otherwise it reports a statistic and offers a call to the peer; the cast requires
            // the row's context to be a BaseActivity.
            itemView.setOnClickListener((v)->{
                if(getAdapter().multiChoose){
                    checkBox.setChecked(!checkBox.isChecked());
                }else {
                    ProtoRequestSender.report("", "call_from_call_records");
                    long uid = data.messageItem.getFromUid();
                    long friend = uid == UserInfoManager2.getInstance().getUid() ? data.messageItem.getToUid() : uid;
                    CallHistoryUtils.showCallTypeDialog((BaseActivity) this.itemView.getContext(), friend);
                }
            });
            // Set before setChecked below so that a recycled row's old listener cannot update the
            // previous item. The onChecked call this triggers returns early, because data.checked
            // already equals the new value.
            checkBox.setOnCheckedChangeListener((v, checked)->{onChecked(data, checked);});
            if(multiChoose){
                checkBox.setVisibility(View.VISIBLE);
            }else {
                checkBox.setVisibility(View.GONE);
            }
            checkBox.setChecked(data.checked);
            if(data.messageItem instanceof VoipVideoChatMessageItem){
                callInfo.setText(R.string.call_type_video);
            }else {
                callInfo.setText(R.string.call_type_audio);
            }

            // The direction icon is chosen by sender id, while the title logic above goes by the
            // from uid.
            if(data.messageItem.getSenderId() == UserInfoManager2.getInstance().getUid()){
                callInfo.setCompoundDrawablesWithIntrinsicBounds(R.drawable.call_out_icon,
                        0, 0, 0);
            }else {
                callInfo.setCompoundDrawablesWithIntrinsicBounds(R.drawable.call_in_icon,
                        0, 0, 0);
            }
            time.setText(ChatTimeFormatter.format(GlobalData.getApplication(), data.messageItem.getSentTime()));

        }

        /**
         * Reports transitions only: the listener fires when the count moves from 0 to non-zero
         * (SELECTED) or back to 0 (NOT_SELECTED). For example, checking rows A then B gives 0→1
         * (reported) and 1→2 (silent); unchecking both gives 2→1 (silent) and 1→0 (reported).
         */
        private void onChecked(CallHistoryItem data, boolean checked){
            if(data.checked == checked){
                return;
            }
            data.checked = checked;
            int lastCheckCount = checkCount;
            checkCount = checkCount + (checked?1:-1);
            if(lastCheckCount == 0 && checkCount != 0){
                if(listener!=null){
                    listener.onObtain(SELECT_TYPE_SELECTED);
                }
            }else if(lastCheckCount!=0 && checkCount == 0){
                if(listener!=null){
                    listener.onObtain(SELECT_TYPE_NOT_SELECTED);
                }
            }

        }

        private CallHistoryAdapter getAdapter(){
            return CallHistoryAdapter.this;
        }
    }

    /**
     * Pairs a call message with its check state in multi-choose mode.
     */
    static class CallHistoryItem{
        public boolean checked;
        public VoipAudioChatMessageItem messageItem;

        public CallHistoryItem(boolean checked, VoipAudioChatMessageItem messageItem) {
            this.checked = checked;
            this.messageItem = messageItem;
        }
    }

}
