/*
 * Keeps a chat screen's RecyclerView rows as an ordered list of AbsChatMessageItem, oldest at the
 * top, with a HashSet mirror for duplicate checks and the lowest and highest seq added so far.
 * Pages of history enter through addOlderMessages and single messages through
 * insertOrUpdateMessage, which finds each slot by scanning from the tail with
 * AbsChatMessageItem.isNewerThan. insertOrUpdateMessage only edits the collections and returns a
 * DataOperatorResult, so its caller must issue the matching notify call. getItemViewType turns
 * message type, sender and recall state into a numeric view type, onCreateViewHolder maps that
 * number to a holder and layout, and onBindViewHolder gives each holder its item, the shared
 * listener and the adapter's selection state. A multi-select mode keyed by (seq, msgId) pairs, a
 * one-time new-message divider row and a list of ContactSelector callbacks all work on the same
 * message list.
 */
package com.evteria.live.communication.chat.common.ui.adapter;

import android.annotation.SuppressLint;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.base.app.GlobalData;
import com.base.log.MyLog;
import com.mi.live.data.account.UserInfoManager2;
import com.evteria.live.communication.R;
import com.evteria.live.communication.chatmessage.ChatMessageAndThreadProcessor;
import com.evteria.live.communication.chat.common.message.AbsChatMessageItem;
import com.evteria.live.communication.chat.common.message.AudioChatMessageItem;
import com.evteria.live.communication.chat.common.message.CanBeTranslatedChatMessageItem;
import com.evteria.live.communication.chat.common.message.RedPacketMessageItem;
import com.evteria.live.communication.chat.common.message.UnsupportedChatMessageItem;
import com.evteria.live.communication.chat.common.message.VoipVideoChatMessageItem;
import com.evteria.live.communication.chatthread.common.cache.ChatThreadItemCache;
import com.evteria.live.communication.chatthread.common.item.ChatThreadItem;
import com.evteria.live.communication.chat.common.ui.viewholder.ReceiveTextChatMessageViewHolder;
import com.evteria.live.communication.chat.common.ui.viewholder.SendTextMessageViewHolder;
import com.evteria.live.communication.chat.common.ui.viewholder.ImageChatMessageSendViewHolder;
import com.evteria.live.communication.chat.common.ui.viewholder.ImageChatMessageReceiveViewHolder;
import com.evteria.live.communication.chat.common.ui.viewholder.SendAudioViewHolder;
import com.evteria.live.communication.chat.common.ui.viewholder.ReceiveAudioViewHolder;
import com.evteria.live.communication.chat.common.ui.viewholder.SendVideoMessageViewHolder;
import com.evteria.live.communication.chat.common.ui.viewholder.VideoReceiveViewHolder;
import com.evteria.live.communication.chat.common.ui.viewholder.SendLocationViewHolder;
import com.evteria.live.communication.chat.common.ui.viewholder.ReceiveLocationViewHolder;
import com.evteria.live.communication.chat.common.ui.viewholder.SendSmileyMessageViewHolder;
import com.evteria.live.communication.chat.common.ui.viewholder.ReceiveSmileyMessageViewHolder;
import com.evteria.live.communication.chat.common.ui.viewholder.CardChatMessageSendViewHolder;
import com.evteria.live.communication.chat.common.ui.viewholder.SendCardChatMessageViewHolder;
import com.evteria.live.communication.chat.common.ui.viewholder.SendPhoneContactMessageViewHolder;
import com.evteria.live.communication.chat.common.ui.viewholder.ReceivePhoneContactMessageViewHolder;
import com.evteria.live.communication.chat.common.ui.viewholder.SendUnknownTypeViewHolder;
import com.evteria.live.communication.chat.common.ui.viewholder.UnknownTypeViewHolder;
import com.evteria.live.communication.chat.common.ui.viewholder.GroupSysMessageViewHolder2;
import com.evteria.live.communication.chat.common.ui.viewholder.GroupSysMessageViewHolder;
import com.evteria.live.communication.chat.common.ui.viewholder.SendFileViewHolder;
import com.evteria.live.communication.chat.common.ui.viewholder.FileReceiveViewHolder;
import com.evteria.live.communication.chat.common.ui.viewholder.SendSmileyViewHolder;
import com.evteria.live.communication.chat.common.ui.viewholder.SmileyReceiveViewHolder;
import com.evteria.live.communication.chat.common.ui.viewholder.ReceiveCardChatMessageViewHolder;
import com.evteria.live.communication.chat.common.ui.viewholder.SendGroupCardChatMessageViewHolder;
import com.evteria.live.communication.chat.common.ui.viewholder.RecallEditViewHolder;
import com.evteria.live.communication.chat.common.ui.viewholder.RichCardSendViewHolder;
import com.evteria.live.communication.chat.common.ui.viewholder.SendVoipMessageViewHolder;
import com.evteria.live.communication.chat.common.ui.viewholder.ReceiveVoipMessageViewHolder;
import com.evteria.live.communication.chat.common.ui.viewholder.RichCardReceiveViewHolder;
import com.evteria.live.communication.chat.common.ui.viewholder.SendShareMessageViewHolder;
import com.evteria.live.communication.chat.common.ui.viewholder.ReceiveShareMessageViewHolder;
import com.evteria.live.communication.chat.common.ui.viewholder.QuickGameSendViewHolder;
import com.evteria.live.communication.chat.common.ui.viewholder.QuickGameReceiveViewHolder;
import com.evteria.live.communication.chat.common.ui.viewholder.RedPackageSendViewHolder;
import com.evteria.live.communication.chat.common.ui.viewholder.RedPackageReceiveViewHolder;
import com.evteria.live.communication.chat.common.ui.viewholder.PayNotifyViewHolder;
import com.evteria.live.communication.chat.common.ui.viewholder.GreetMessageViewHolder;
import com.evteria.live.communication.chat.common.ui.viewholder.PlainMessageViewHolder;
import com.evteria.live.communication.chat.common.ui.viewholder.MessageViewHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

/**
 * Lint's UseSparseArrays check is silenced because progressMap is a HashMap keyed by Long.
 */
@SuppressLint("UseSparseArrays")
public class ChatMessageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final String TAG = "ChatMessageAdapter";

    /**
     * Read only in onBindViewHolder: when a row's msgId is a key, the mapped value is passed to
     * the holder's setMessageId, otherwise 0 is passed. It is package-private, so other classes in
     * this package can fill it.
     */
    Map<Long, Long> progressMap = new HashMap<>();
    /**
     * Rows in display order, oldest first, so RecyclerView position i is messages.get(i). Besides
     * messages it can hold the new-message divider row and a leading secret-chat row.
     */
    private ArrayList<AbsChatMessageItem> messages = new ArrayList<>();
    /**
     * Mirror of messages used for contains checks, so membership follows AbsChatMessageItem equals
     * and hashCode. Each add or remove path in this class changes both collections together, which
     * is what lets paging and live inserts drop items already shown.
     */
    private HashSet<AbsChatMessageItem> messageSet = new HashSet<>();
    /**
     * Seq the divider row is anchored to; 0 means no divider has been requested, and
     * addOlderMessages checks for a positive value before placing one.
     */
    private long newMessageSeq = 0;
    /**
     * Set once a divider row has been inserted, so at most one divider is ever added;
     * clearMessages leaves this flag set.
     */
    private boolean hasNewMessageTip = false;
    /**
     * Peer's read position, set by setPeerReadSeq and compared with each row's seq in
     * onBindViewHolder.
     */
    private long lastReadSeq = 0;

    private boolean selectMode = false;
    /**
     * Selection is keyed by (seq, msgId) pairs rather than item instances, so a row replaced in
     * place by insertOrUpdateMessage with an equal item that has the same seq and id keeps its
     * selected state.
     */
    private HashSet<Pair<Long, Long>> selectedIds = new HashSet<>();
    /**
     * Replaced only by setSelectMode; selectItem and deselectItem report selection changes to it
     * when it is not null.
     */
    private SelectCallbacks.SelectActionListener callback;
    /**
     * Handed to each holder when onCreateViewHolder builds it; holders created before a new
     * listener is set keep the old one.
     */
    private MessageViewHolder.MessageActionListener listener = null;
    /**
     * Position of the most recent onBindViewHolder call.
     */
    private int currentPosition;
    private com.evteria.live.communication.chat.common.api.OnlineStatus peerStatus;
    /**
     * Created lazily by addCallback or clearCallbacks; updateCallback returns early while it is
     * still null.
     */
    public List<ContactSelector> callbacks;
    /**
     * This list's own seq range: a chat opened over another one (from a card in it) pulls its
     * older messages from its own earliest.
     */
    public long earliestSeq = Long.MAX_VALUE;
    /**
     * Highest seq added so far, with Long.MAX_VALUE excluded; stays 0 until a message is added.
     */
    public long latestSeq = 0;

    /**
     * Returns early when the mode is unchanged, so the listener is replaced only on a real switch.
     * Entering and leaving both clear the selection and rebind all rows so holders redraw for the
     * new mode.
     */
    public void setSelectMode(boolean isSelectMode, SelectCallbacks.SelectActionListener select) {
        if (selectMode == isSelectMode) {
            return;
        }
        callback = select;
        selectMode = isSelectMode;
        selectedIds.clear();
        notifyDataSetChanged();
    }

    public boolean isSelectMode() {
        return selectMode;
    }

    /**
     * Returns true if the item is selected after the call, including when it already was.
     * Selection is capped at 100 items: at the cap the callback's onSelectOverLimit fires and false is
     * returned. The first selection fires onSelectNotEmpty, and reaching 100 fires onSelectStart.
     */
    public boolean selectItem(AbsChatMessageItem item) {
        // The same (seq, msgId) key is built in deselectItem, isSelected and getSelectedItems; all
        // four must match for selection to stay consistent.
        Pair<Long, Long> id = new Pair<>(item.getMsgSeq(), item.getMsgId());
        if (selectedIds.contains(id)) {
            return true;
        }
        // The count comes from getSelectedItems, which walks messages, so only selected ids that
        // are still present in the list count toward the cap of 100.
        if (getSelectedItems().size() == 100) {
            if (callback != null) {
                callback.onSelectOverLimit();
            }
            return false;
        } else {
            // Captured before the add, so the change from empty to one selected item can be
            // reported after it.
            boolean hadSelectOne = false;

            if (selectedIds.isEmpty()) {
                hadSelectOne = true;
            }
            selectedIds.add(id);
            if (hadSelectOne && callback != null) {
                callback.onSelectNotEmpty();
            }
            // After the 100th item is added onSelectStart fires, and the next selectItem call for
            // a new item takes the cap branch above.
            if (getSelectedItems().size() == 100 && callback != null) {
                callback.onSelectStart();
            }
        }

        return true;
    }

    /**
     * When the last selected id is removed, the callback's onSelectEmpty fires.
     */
    public void deselectItem(AbsChatMessageItem item) {
        // Removing an item that was not selected changes nothing in the set, but onSelectEmpty
        // still fires when the selection is empty afterwards.
        selectedIds.remove(new Pair<>(item.getMsgSeq(), item.getMsgId()));
        if (selectedIds.isEmpty() && callback != null) {
            callback.onSelectEmpty();
        }
    }

    public boolean isSelected(AbsChatMessageItem item) {
        return selectedIds.contains(new Pair<>(item.getMsgSeq(), item.getMsgId()));
    }

    /**
     * Returns the selected items in list order rather than selection order.
     */
    public ArrayList<AbsChatMessageItem> getSelectedItems() {
        ArrayList<AbsChatMessageItem> result = new ArrayList<>();
        for (AbsChatMessageItem item : messages) {
            // The loop stops once it has as many items as there are selected ids; with 3 ids
            // selected near the top of a long chat it ends after the third match instead of
            // walking the rest.
            if (result.size() >= selectedIds.size()) {
                break;
            }
            if (selectedIds.contains(new Pair<>(item.getMsgSeq(), item.getMsgId()))) {
                result.add(item);
            }
        }
        return result;
    }

    public void setMessageListener(MessageViewHolder.MessageActionListener listener) {
        this.listener = listener;
    }

    public ChatMessageAdapter() {
        super();
    }

    /**
     * Restores the sentinels that addOlderMessages and insertOrUpdateMessage narrow: any first seq
     * below Long.MAX_VALUE lowers earliestSeq and any positive one raises latestSeq. The rows
     * themselves are left in place.
     */
    public void resetSeqRange() {
        earliestSeq = Long.MAX_VALUE;
        latestSeq = 0;
    }

    /**
     * Builds the divider row from the message it will sit above: same sender, target type and
     * receiver, a send time one less than that message's, and that same value as msgId. Its seq is
     * newMessageSeq rather than the anchor's seq.
     */
    UnsupportedChatMessageItem createNewMessageTip(AbsChatMessageItem newMessageSeqItem) {
        UnsupportedChatMessageItem item = (UnsupportedChatMessageItem) new UnsupportedChatMessageItem.UnsupportedChatMessageItemBuilder()
                .setFromUserId(newMessageSeqItem.getFromUserId())
                .setMsgTargetType(newMessageSeqItem.getMsgTargetType())
                .setToUserId(newMessageSeqItem.getToUserId())
                .setSendTime(newMessageSeqItem.getSendTime() - 1)
                .setMsgId(newMessageSeqItem.getSendTime() - 1)
                .setBody(GlobalData.getApplication().getResources().getString(R.string.new_mess))
                .build();
        item.setMsgStatus(3);
        // When the anchor's seq equals newMessageSeq, the divider above it shares that seq, so
        // indexOfSeq, findPositionBySeq and getMessageBySeq for that seq return the divider first.
        item.setMsgSeq(newMessageSeq);
        return item;
    }

    /**
     * newMessageSeq is stored even when a divider already exists, so a later addOlderMessages sees
     * the newest value; the scan below then walks the list from the top.
     */
    public void showNewMessageTip(long maxSeq) {
        this.newMessageSeq = maxSeq;
        if (hasNewMessageTip) {
            return;
        }
        boolean canAdd = false;
        // Example: rows with seqs 5, 6, 9 and maxSeq 7: rows 5 and 6 set canAdd, 9 is the first
        // row above 7, so the divider goes in at index 2. With rows 9 and 10 no older row is seen
        // and nothing is inserted; with all rows below maxSeq the loop ends without inserting, and
        // addOlderMessages can still place the divider later.
        for (int i = 0; i < messages.size(); i++) {
            AbsChatMessageItem item = messages.get(i);
            if (item.getMsgSeq() < maxSeq) {
                canAdd = true;
                continue;
            }
            // An exact match puts the divider directly above that message, whether or not older
            // rows exist.
            if (item.getMsgSeq() == maxSeq) {
                UnsupportedChatMessageItem newItem = createNewMessageTip(item);
                messages.add(i, newItem);
                messageSet.add(newItem);
                hasNewMessageTip = true;
                notifyItemInserted(i);
                break;
            }
            // The first row above maxSeq ends the scan either way; with no older row before it the
            // divider would land at index 0, so it is skipped.
            if (item.getMsgSeq() > maxSeq) {
                if (canAdd) {
                    UnsupportedChatMessageItem newItem = createNewMessageTip(item);
                    messages.add(i, newItem);
                    messageSet.add(newItem);
                    hasNewMessageTip = true;
                    notifyItemInserted(i);
                }
                break;
            }
        }
    }

    /**
     * Keeps the peer's last fetched online state for a one-to-one chat.
     */
    public void updateUserStatus(com.evteria.live.communication.chat.common.api.OnlineStatus status) {
        this.peerStatus = status;
    }

    /**
     * Takes effect on the next bind of each row; no notify call is made here, so the caller must
     * refresh rows for the new read state to show.
     */
    public void setPeerReadSeq(long lastReadSeq) {
        this.lastReadSeq = lastReadSeq;
    }

    public long getPeerReadSeq() {
        return this.lastReadSeq;
    }

    /**
     * Adds a page of older messages at the head of the list. Messages already present and deleted
     * or recalled messages are skipped. If the divider is still pending and a message's seq equals
     * newMessageSeq, the divider is put just before that message and counts toward newSize.
     * A message of the page that is newer than the first one shown (e.g. the chat's first page
     * arriving after messages stored meanwhile were inserted one by one) goes to its place by seq.
     */
    public void addOlderMessages(List<AbsChatMessageItem> datas) {
        MyLog.infoWithTag(TAG, "addOlderMessages datas.size=" + datas.size());
        // Size before this page, used at the end to choose between a ranged insert and a full
        // refresh.
        int preSize = messages.size();
        // olderItems keeps the page's order and is inserted as one block; newerItems belong among
        // rows already shown and are placed one at a time.
        List<AbsChatMessageItem> olderItems = new ArrayList<>(datas.size());
        List<AbsChatMessageItem> newerItems = new ArrayList<>();
        // 首条为秘密聊天的item时，旧消息插入到它之后
        int index = 0;
        if (!messages.isEmpty() && messages.get(0).isSecretChat()) {
            index = 1;
        }
        // firstShown is the row just below the secret-chat slot; on an empty list it is null and
        // every page item is treated as older.
        AbsChatMessageItem firstShown = messages.size() > index ? messages.get(index) : null;
        int newSize = 0;
        for (int i = 0; i < datas.size(); i++) {
            AbsChatMessageItem item = datas.get(i);
            // messageSet is updated as items are taken, so an item repeated within the same page
            // is also skipped the second time.
            if (messageSet.contains(item)) {
                MyLog.debug("ChatMessageAdapter addOlderMessages mSet.contains , continue");
            } else if (item.isDeletedOrRecalled()) {
                MyLog.verbose(TAG + " addOlderMessages item.isDeleted() : " + item);
            } else if (firstShown != null && AbsChatMessageItem.isNewerThan(item, firstShown)) {
                newerItems.add(item);
            } else {
                // The divider goes in front of the message whose seq equals newMessageSeq, only
                // once; newSize is bumped for it too, so newSize always equals olderItems.size().
                if (!hasNewMessageTip && newMessageSeq > 0 && newMessageSeq == item.getMsgSeq()) {
                    UnsupportedChatMessageItem newItem = createNewMessageTip(item);
                    olderItems.add(newItem);
                    messageSet.add(newItem);
                    hasNewMessageTip = true;
                    newSize++;
                }
                newSize++;
                olderItems.add(item);
                messageSet.add(item);
                // Long.MAX_VALUE never moves latestSeq and cannot lower earliestSeq either.
                // Example: from the reset state a page with seqs 40 to 49 leaves earliestSeq at 40
                // and latestSeq at 49.
                if (item.getMsgSeq() > latestSeq && item.getMsgSeq() != Long.MAX_VALUE) {
                    latestSeq = item.getMsgSeq();
                }
                if (item.getMsgSeq() < earliestSeq) {
                    earliestSeq = item.getMsgSeq();
                }
            }
        }
        // Inserting at index puts the page above the existing rows but below a leading secret-chat
        // row.
        messages.addAll(index, olderItems);
        // These go through the normal tail-scan insert, which also updates the seq bounds for
        // them.
        for (AbsChatMessageItem item : newerItems) {
            insertOrUpdateMessage(item);
        }
        // A mix of block and scattered inserts has no single range to report, so every row is
        // rebound.
        if (!newerItems.isEmpty()) {
            notifyDataSetChanged();
        } else if (newSize > 0) {
            // With 1 to 7 existing rows a full refresh is used instead of a ranged insert.
            // Example: preSize 5 and 20 new rows calls notifyDataSetChanged, while preSize 0 or 12
            // calls notifyItemRangeInserted(index, 20).
            if (preSize > 7 || preSize == 0) {
                notifyItemRangeInserted(index, olderItems.size());
                return;
            }
            notifyDataSetChanged();
        }
    }

    /**
     * Tells the caller of insertOrUpdateMessage what changed so it can issue the matching
     * RecyclerView notify: 1 inserted at mPosition, 2 replaced at mPosition, 3 removed from
     * mPosition, 4 removed from mPosition because it no longer fits between its neighbours with
     * item set to the removed message, and -1 when nothing changed.
     */
    static public class DataOperatorResult {
        public int mOperatorType = -1;
        public int mPosition = -1;
        public AbsChatMessageItem item;

        public DataOperatorResult(int type, int position) {
            mOperatorType = type;
            mPosition = position;
        }

        @Override
        public String toString() {
            return "DataOperatorResult{" +
                    "mOperatorType=" + mOperatorType +
                    ", position=" + mPosition +
                    ", item=" + item +
                    '}';
        }
    }

    /**
     * Edits messages and messageSet only and makes no notify call, so the caller must act on the
     * returned result. Returns null for a null item and for a new item that is already deleted or
     * recalled.
     */
    public DataOperatorResult insertOrUpdateMessage(AbsChatMessageItem item) {
        if (item == null) {
            MyLog.warn(TAG + "  item == null");
            return null;
        }
        MyLog.info(TAG + "  insertOrUpdateMessage seq " + item.getMsgSeq());
        DataOperatorResult result = new DataOperatorResult(-1, -1);
        if (messageSet.contains(item)) {
            // The search runs from the tail, so rows near the bottom are found first.
            for (int i = messages.size() - 1; i >= 0; i--) {
                AbsChatMessageItem tempItem = messages.get(i);
                if (item.equals(tempItem)) {
                    // A known message that is now deleted or recalled is dropped from both
                    // collections.
                    if (item.isDeletedOrRecalled()) {
                        messages.remove(i);
                        messageSet.remove(tempItem);
                        // 删除记录
                        result.mOperatorType = 3;
                        result.mPosition = i;
                        return result;
                    }

                    // A message in recall status replaces its row in place and is also removed
                    // from the selection; that deselectItem call can fire onSelectEmpty.
                    if (item.isRecallStatus()) {
                        messages.set(i, item);
                        deselectItem(item);
                        messageSet.add(item);
                        // 更新记录
                        result.mOperatorType = 2;
                        result.mPosition = i;
                        return result;
                    }
                    // Ordering check against both neighbours: if the new version is newer than the
                    // next row, or the previous row is newer than it, it is removed and returned
                    // as type 4 instead of being replaced. Example: rows A, B, C where the update
                    // makes B newer than C; B is removed at index 1 and result.item holds it.
                    if (i < (messages.size() - 1)
                            && AbsChatMessageItem.isNewerThan(item, messages.get(i + 1))) {
                        // 顺序出错
                        messages.remove(i);
                        messageSet.remove(item);
                        result.mOperatorType = 4;
                        result.mPosition = i;
                        result.item = item;
                        return result;
                    } else if (i > 0 && AbsChatMessageItem.isNewerThan(messages.get(i - 1), item)) {
                        // 顺序出错
                        messages.remove(i);
                        messageSet.remove(item);
                        result.mOperatorType = 4;
                        result.mPosition = i;
                        result.item = item;
                        return result;
                    }
                    // Neighbour order still holds, so the row is replaced at the same position.
                    messages.set(i, item);
                    messageSet.add(item);
                    // 更新记录
                    result.mOperatorType = 2;
                    result.mPosition = i;
                    return result;
                }
            }
            // Reached when messageSet holds an equal item that no row of messages matches; the
            // result stays at -1, -1.
            return result;
        }
        // 已删除的消息不再插入
        if (item.isDeletedOrRecalled()) {
            return null;
        }
        // Scans from the tail for the last row this item is newer than and inserts right after it.
        // Example: if the item is newer than the row at index 1 but not than those at 2 and 3, the
        // loop stops at i = 1 and the item lands at index 2; on an empty list, or when it is newer
        // than no row, i ends at -1 and it goes to index 0.
        int i = messages.size() - 1;
        while (i >= 0) {
            AbsChatMessageItem tempItem = messages.get(i);
            if (AbsChatMessageItem.isNewerThan(item, tempItem)) {
                break;
            }
            i--;
        }
        // Same bound rule as in addOlderMessages: Long.MAX_VALUE moves neither bound.
        if (item.getMsgSeq() > latestSeq && item.getMsgSeq() != Long.MAX_VALUE) {
            latestSeq = item.getMsgSeq();
        }
        if (item.getMsgSeq() < earliestSeq) {
            earliestSeq = item.getMsgSeq();
        }
        long seq = item.getMsgSeq();
        MyLog.info(TAG + "  insertOrUpdateMessage seq " + seq + " index " + (i + 1));
        messages.add(i + 1, item);
        messageSet.add(item);
        // 插入记录
        result.mOperatorType = 1;
        result.mPosition = i + 1;
        return result;
    }

    /**
     * Linear search by equals from the head; returns -1 when absent.
     */
    public int indexOfItem(AbsChatMessageItem item) {
        for (int i = 0; i < messages.size(); i++) {
            AbsChatMessageItem m = messages.get(i);
            if (item.equals(m)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * First row from the head with this msgId, or -1.
     */
    public int indexOfMsgId(long msgId) {
        for (int i = 0; i < messages.size(); i++) {
            AbsChatMessageItem m = messages.get(i);
            if (m.getMsgId() == msgId) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Same lookup as findPositionBySeq: the first row from the top whose seq matches, or -1.
     */
    public int indexOfSeq(long seq) {
        for (int i = 0; i < messages.size(); i++) {
            AbsChatMessageItem m = messages.get(i);
            if (m.getMsgSeq() == seq) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Returns the live list, not a copy; changes made through it bypass messageSet and trigger no
     * notify.
     */
    public ArrayList<AbsChatMessageItem> getMessages() {
        return messages;
    }

    @Override
    public int getItemViewType(int position) {
        // getItemCount is 0 when the list is empty, so RecyclerView would not normally ask for a
        // view type here.
        if (isEmpty()) {
            return 401;
        }
        AbsChatMessageItem messageItem = getMessageItem(position);
        if (messageItem == null) {
            MyLog.warn(TAG + " getItemViewType messageItem == null");
            return 400;
        }

        if (messageItem.getMsgType() == 99) {
            return 420;
        }

        if (messageItem.getMsgType() == 100) {
            return 448;
        }

        if (messageItem.getMsgType() == 32) {
            return 449;
        }

        if (messageItem.getMsgType() == 50) {
            return 436;
        }

        // isRecallOnly rows take 401 and so get the default plain holder; isRecallStatus rows take
        // 428, the RecallEditViewHolder over chat_recall_msg.
        if (messageItem.isRecallOnly()) {
            return 401;
        }

        if (messageItem.isRecallStatus()) {
            return 428;
        }

        // Rows whose fromUserId equals the uid from UserInfoManager2 map to the send-side values,
        // all others to the receive-side ones.
        if (messageItem.getFromUserId() == UserInfoManager2.getInstance().getUid()) {
            // Send-side values; for example msgType 1 gives 402, which onCreateViewHolder builds
            // as a SendTextMessageViewHolder on chat_message_item_send. Types 24 and 98 have no
            // case on this side and end at 400.
            switch (messageItem.getMsgType()) {
                case -404:
                    return 418;
                case 1:
                    return 402;
                case 2:
                    return 404;
                case 3:
                    return 406;
                case 4:
                    return 408;
                case 5:
                    return 412;
                case 6:
                    return 410;
                case 7:
                    return 414;
                case 8:
                    return 423;
                case 9:
                    return 440;
                case 10:
                    return 425;
                case 11:
                    return 421;
                case 13:
                    return 431;
                case 14:
                    return 443;
                // call records (15 voice, 16 video) use the call record holders
                case 15:
                    return 452;
                case 16:
                    // Only a VoipVideoChatMessageItem can take the 420 branch; any other class
                    // with msgType 16 gets 452.
                    if (messageItem instanceof VoipVideoChatMessageItem) {
                        VoipVideoChatMessageItem voipVideoChatMessageItem = (VoipVideoChatMessageItem) messageItem;
                        // A call type of 7 shows as a system-style row for either side.
                        if(voipVideoChatMessageItem.getCallType()==7){
                            return 420;
                        }
                    }
                    return 452;
                case 21:
                    return 429;
                case 23:
                    return 441;
                case 34:
                    return 450;
                default:
                    // Unmatched types are logged and leave the switch to the final return of 400.
                    MyLog.warnWithTag(TAG, " getItemViewType unknown msgType : " + messageItem.getMsgType());
            }

        } else {
            // Receive-side values are distinct from the send side; this side also handles 24 (446,
            // PayNotifyViewHolder) and 98 (417, UnknownTypeViewHolder), and msgType 9 gives 427
            // here but 440 when sent by the current uid.
            switch (messageItem.getMsgType()) {
                case -404:
                    return 419;
                case 1:
                    return 403;
                case 2:
                    return 405;
                case 3:
                    return 407;
                case 4:
                    return 409;
                case 5:
                    return 413;
                case 6:
                    return 411;
                case 7:
                    return 415;
                case 8:
                    return 424;
                case 9:
                    return 427;
                case 10:
                    return 426;
                case 11:
                    return 422;
                case 13:
                    return 432;
                case 14:
                    return 444;
                case 15:
                    return 453;
                case 16:
                    if (messageItem instanceof VoipVideoChatMessageItem) {
                        VoipVideoChatMessageItem voipVideoChatMessageItem = (VoipVideoChatMessageItem) messageItem;
                        if(voipVideoChatMessageItem.getCallType()==7){
                            return 420;
                        }
                    }
                    return 453;
                case 21:
                    return 430;
                case 23:
                    return 442;
                case 24:
                    return 446;
                case 34:
                    return 451;
                case 98:
                    return 417;
                default:
                    MyLog.warnWithTag(TAG, " getItemViewType 2 unknown msgType : " + messageItem.getMsgType());
            }
        }
        return 400;
    }

    @Override
    public int getItemCount() {
        return messages == null ? 0 : messages.size();
    }

    protected boolean isEmpty() {
        return messages == null || messages.isEmpty();
    }

    /**
     * Bounds-checked lookup that logs and returns null when the position is outside the list;
     * onBindViewHolder gets its item from here.
     */
    protected AbsChatMessageItem getMessageItem(int position) {
        if (position < 0 || position >= messages.size()) {
            MyLog.warnWithTag(TAG, " getMessageItemOfPosition position is wrong, position == " + position
                    + " mDatas.size() == " + messages.size());
            return null;
        }
        return messages.get(position);
    }

    /**
     * Returns null for a negative or too-large index without logging, unlike getMessageItem.
     */
    public AbsChatMessageItem getMessageAt(int index) {
        if (messages == null || index >= messages.size()) {
            return null;
        }
        if (index >= 0) {
            return messages.get(index);
        }
        return null;
    }

    /**
     * Null on an empty list; otherwise the bottom row in display order.
     */
    public AbsChatMessageItem getLastMessage() {
        if (messages.isEmpty()) {
            return null;
        }
        return messages.get(messages.size() - 1);
    }

    /**
     * Collects, in list order, audio rows whose isPlayed is true and translatable rows whose
     * isTranslationDone is true.
     */
    public List<AbsChatMessageItem> getFailedMessages() {
        List<AbsChatMessageItem> datas = new ArrayList<>();
        for (AbsChatMessageItem msg : messages) {
            if (msg instanceof AudioChatMessageItem) {
                // 语音遍历是否是读过
                AudioChatMessageItem audioMsg = (AudioChatMessageItem) msg;
                if (audioMsg.isPlayed()) {
                    datas.add(msg);
                }
            }
            if (msg instanceof CanBeTranslatedChatMessageItem) {
                CanBeTranslatedChatMessageItem voipVideoChatMessageItem = (CanBeTranslatedChatMessageItem) msg;
                if (voipVideoChatMessageItem.isTranslationDone()) {
                    datas.add(msg);
                }
            }
        }
        return datas;
    }

    public int findPositionBySeq(long seq) {
        for (int position = 0; position < messages.size(); position++) {
            AbsChatMessageItem messageItem = messages.get(position);
            if (messageItem.getMsgSeq() == seq) {
                return position;
            }
        }
        return -1;
    }

    /**
     * Returns the first row from the top with this seq, which can be the divider row when it
     * shares the anchor's seq.
     */
    public AbsChatMessageItem getMessageBySeq(long seq) {
        for (int position = 0; position < messages.size(); position++) {
            if (messages.get(position).getMsgSeq() == seq) {
                return messages.get(position);
            }
        }
        return null;
    }

    /**
     * Matches RedPacketMessageItem rows by getPacketId against the given id; rows of other classes
     * are skipped.
     */
    public RedPacketMessageItem findSystemMessageById(long systemMessageId) {
        if (messages == null)
            return null;
        for (AbsChatMessageItem msg : messages) {
            if (msg instanceof RedPacketMessageItem) {
                RedPacketMessageItem rsm = (RedPacketMessageItem) msg;
                if (rsm.getPacketId() == systemMessageId) {
                    return rsm;
                }
            }
        }
        return null;
    }

    /**
     * Creates the list on first use; onCreateViewHolder adds a callback here for each text and
     * audio holder it builds, and duplicates are not filtered.
     */
    public void addCallback(ContactSelector thingsHadChanged) {
        if (null == callbacks) {
            callbacks = new ArrayList<>();
        }
        callbacks.add(thingsHadChanged);
    }

    /**
     * Leaves an empty list rather than null, so updateCallback iterates it from then on.
     */
    public void clearCallbacks() {
        if (null == callbacks) {
            callbacks = new ArrayList<>();
        }
        callbacks.clear();
    }

    /**
     * Forwards to each selector whose getContactId equals conversationId; while the list is null,
     * nothing happens.
     */
    public void updateCallback(long conversationId, String contactId) {
        if (null == callbacks) {
            return;
        }
        for (ContactSelector temp : callbacks) {
            if (conversationId == temp.getContactId()) {
                temp.selectContact(conversationId, contactId);
            }
        }
    }

    /**
     * 根据RecyclerView的LayoutManager，获取可视区域内第一条消息的seq，位置不大于0时返回-1
     */
    public long getFirstVisibleSeq(RecyclerView recyclerView) {
        // Casts to LinearLayoutManager, so a RecyclerView using another layout manager throws
        // ClassCastException here.
        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        int firstItemPosition = layoutManager.findFirstVisibleItemPosition();
        MyLog.infoWithTag(TAG, "firstItemPosition" + firstItemPosition);
        if (firstItemPosition > 0) {
            return messages.get(firstItemPosition).getMsgSeq();
        } else {
            return -1;
        }
    }

    /**
     * Seq of the last message in view, or -1 when nothing is laid out. Assumes a
     * LinearLayoutManager, like getFirstVisibleSeq.
     */
    public long getLastVisibleSeq(RecyclerView recyclerView) {
        // Needs the same LinearLayoutManager cast as getFirstVisibleSeq.
        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        int lastItemPosition = layoutManager.findLastVisibleItemPosition();
        // findLastVisibleItemPosition returns NO_POSITION (-1) when nothing is laid out, which
        // this range check turns into the -1 result.
        if (lastItemPosition >= 0 && lastItemPosition < messages.size()) {
            return messages.get(lastItemPosition).getMsgSeq();
        }
        return -1;
    }

    /**
     * Send time of the oldest row that is a real message, or 0 when there is none; threads paged
     * by time start their next page from here.
     */
    public long getOldestTimestamp() {
        for (AbsChatMessageItem item : messages) {
            // Rows with isSpecialType set are skipped; the first other row from the top is the
            // oldest.
            if (!item.isSpecialType()) {
                return item.getSendTime();
            }
        }
        return 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        MyLog.verbose(TAG + " onCreateViewHolder viewType == " + viewType);
        switch (viewType) {
            // 402 and 421 share the text send holder, and 403 and 422 share the text receive
            // holder.
            case 402:
            case 421:
                View viewSendMsg = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.chat_message_item_send, parent, false);
                SendTextMessageViewHolder holder = new SendTextMessageViewHolder(viewSendMsg);
                holder.setActionListener(listener);
                // The holder's translate callback joins callbacks, where updateCallback reaches it
                // by contact id.
                addCallback(holder.getTranslateCallback());
                return holder;
            case 403:
            case 422:
                View viewRecvMsg = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.chat_message_item_receive, parent, false);
                ReceiveTextChatMessageViewHolder receiveholder = new ReceiveTextChatMessageViewHolder(viewRecvMsg);
                receiveholder.setActionListener(listener);
                addCallback(receiveholder.getTranslateCallback());
                return receiveholder;
            case 404:
                View sendPictureMsgView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.chat_message_item_send, parent, false);
                ImageChatMessageSendViewHolder sendHolder = new ImageChatMessageSendViewHolder(sendPictureMsgView);
                sendHolder.setActionListener(listener);
                return sendHolder;
            case 405:
                View receivePictureMsgView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.chat_message_item_receive, parent, false);
                ImageChatMessageReceiveViewHolder receiveviewholder = new ImageChatMessageReceiveViewHolder(receivePictureMsgView);
                receiveviewholder.setActionListener(listener);
                return receiveviewholder;
            case 406:
                View viewSendAudioMsg = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.chat_message_item_send, parent, false);
                SendAudioViewHolder audioViewHolder = new SendAudioViewHolder(viewSendAudioMsg);
                audioViewHolder.setActionListener(listener);
                // The audio holders register their audio-text callback the same way as the text
                // holders.
                addCallback(audioViewHolder.getAudioTextCallback());
                return audioViewHolder;
            case 407:
                View viewRecvAudioMsg = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.chat_message_item_receive, parent, false);
                ReceiveAudioViewHolder receiveAudioViewHolder = new ReceiveAudioViewHolder(viewRecvAudioMsg);
                receiveAudioViewHolder.setActionListener(listener);
                addCallback(receiveAudioViewHolder.getAudioTextCallback());
                return receiveAudioViewHolder;
            case 412:
                View sendVideoMsgView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.chat_message_item_send, parent, false);
                SendVideoMessageViewHolder sendVideoHolder = new SendVideoMessageViewHolder(sendVideoMsgView);
                sendVideoHolder.setActionListener(listener);
                return sendVideoHolder;
            case 413:
                View receiveVideoMsgView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.chat_message_item_receive, parent, false);
                VideoReceiveViewHolder receiveVideoHolder = new VideoReceiveViewHolder(receiveVideoMsgView);
                receiveVideoHolder.setActionListener(listener);
                return receiveVideoHolder;
            case 414:
                View locationSendView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.chat_message_item_send, parent, false);
                SendLocationViewHolder sendLocationHolder = new SendLocationViewHolder(locationSendView);
                sendLocationHolder.setActionListener(listener);
                return sendLocationHolder;
            case 415:
                View locationReceiveView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.chat_message_item_receive, parent, false);
                ReceiveLocationViewHolder receiveLocationHolder = new ReceiveLocationViewHolder(locationReceiveView);
                receiveLocationHolder.setActionListener(listener);
                return receiveLocationHolder;
            case 408:
                View sendEmojiView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.chat_message_item_send, parent, false);
                SendSmileyMessageViewHolder sendEmojiHolder = new SendSmileyMessageViewHolder(sendEmojiView);
                sendEmojiHolder.setActionListener(listener);
                return sendEmojiHolder;
            case 409:
                View receiveEmojiView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.chat_message_item_receive, parent, false);
                ReceiveSmileyMessageViewHolder receiveEmojiHolder = new ReceiveSmileyMessageViewHolder(receiveEmojiView);
                receiveEmojiHolder.setActionListener(listener);
                return receiveEmojiHolder;
            case 410:
                View cardSendView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.chat_message_item_send, parent, false);
                CardChatMessageSendViewHolder cardSendHolder = new CardChatMessageSendViewHolder(cardSendView);
                cardSendHolder.setActionListener(listener);
                return cardSendHolder;
            case 411:
                View cardReceiveView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.chat_message_item_receive, parent, false);
                SendCardChatMessageViewHolder cardReceiveHolder = new SendCardChatMessageViewHolder(cardReceiveView);
                cardReceiveHolder.setActionListener(listener);
                return cardReceiveHolder;
            case 440:
                View sendPhoneContactView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.chat_message_item_send, parent, false);
                SendPhoneContactMessageViewHolder sendPceHolder = new SendPhoneContactMessageViewHolder(sendPhoneContactView);
                sendPceHolder.setActionListener(listener);
                return sendPceHolder;
            case 427:
                View receivePhoneContactView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.chat_message_item_receive, parent, false);
                ReceivePhoneContactMessageViewHolder recvPceHolder = new ReceivePhoneContactMessageViewHolder(receivePhoneContactView);
                recvPceHolder.setActionListener(listener);
                return recvPceHolder;
            case 416:
                View sendUnknownView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.chat_message_item_send, parent, false);
                SendUnknownTypeViewHolder sendHolder3 = new SendUnknownTypeViewHolder(sendUnknownView);
                sendHolder3.setActionListener(listener);
                return sendHolder3;
            case 417:
                View recvUnknownView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.chat_message_item_receive, parent, false);
                UnknownTypeViewHolder recvHolder3 = new UnknownTypeViewHolder(recvUnknownView);
                recvHolder3.setActionListener(listener);
                return recvHolder3;
            // getItemViewType gives 418 and 419 for msgType -404, so these rows reuse the
            // SendUnknownTypeViewHolder and UnknownTypeViewHolder classes.
            case 418:
                View sendInvalidView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.chat_message_item_send, parent, false);
                SendUnknownTypeViewHolder sendInvalidHolder = new SendUnknownTypeViewHolder(sendInvalidView);
                sendInvalidHolder.setActionListener(listener);
                return sendInvalidHolder;
            case 419:
                View recvInvalidView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.chat_message_item_receive, parent, false);
                UnknownTypeViewHolder recvInvalidHolder = new UnknownTypeViewHolder(recvInvalidView);
                recvInvalidHolder.setActionListener(listener);
                return recvInvalidHolder;

            // 420 and 448 share the group system layout and holder: 420 comes from msgType 99 and
            // from call type 7, 448 from msgType 100.
            case 420:
            case 448:
                View systemMsgView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.chat_message_item_group_sys, parent, false);
                GroupSysMessageViewHolder2 systemMsgViewHolder = new GroupSysMessageViewHolder2(systemMsgView);
                systemMsgViewHolder.setActionListener(listener);
                return systemMsgViewHolder;

            // Reached for msgType 32 from either side.
            case 449:
                View feednotifyView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.chat_message_item_nearby_feed, parent, false);
                GreetMessageViewHolder feednotifyHolder = new GreetMessageViewHolder(feednotifyView);
                feednotifyHolder.setActionListener(listener);
                return feednotifyHolder;

            // Reached for msgType 50 from either side; unlike the other listed cases, this holder
            // gets no setActionListener call.
            case 436:
                View announcementView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.chat_message_item_custom_tips, parent, false);
                return new GroupSysMessageViewHolder(announcementView);

            case 423:
                View groupInviteSendView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.chat_message_item_send, parent, false);
                SendGroupCardChatMessageViewHolder groupInviteSendHolder = new SendGroupCardChatMessageViewHolder(groupInviteSendView);
                groupInviteSendHolder.setActionListener(listener);
                return groupInviteSendHolder;
            case 424:
                View groupInviteReceiveView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.chat_message_item_receive, parent, false);
                ReceiveCardChatMessageViewHolder groupInviteReceiveHolder = new ReceiveCardChatMessageViewHolder(groupInviteReceiveView);
                groupInviteReceiveHolder.setActionListener(listener);
                return groupInviteReceiveHolder;
            case 428:
                View recallView = LayoutInflater.from(parent.getContext()).inflate(R.layout.chat_recall_msg, parent, false);
                RecallEditViewHolder recallEditVH;
                recallEditVH = new RecallEditViewHolder(recallView);
                recallEditVH.setActionListener(listener);
                return recallEditVH;
            case 425:
                View fileSendView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.chat_message_item_send, parent, false);
                SendFileViewHolder fileSendHolder = new SendFileViewHolder(fileSendView);
                fileSendHolder.setActionListener(listener);
                return fileSendHolder;
            case 426:
                View fileReceiveView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.chat_message_item_receive, parent, false);
                FileReceiveViewHolder fileReceiveHolder = new FileReceiveViewHolder(fileReceiveView);
                fileReceiveHolder.setActionListener(listener);
                return fileReceiveHolder;
            case 431:
                View smileySendView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.chat_message_item_send, parent, false);
                SendSmileyViewHolder smileySendHolder = new SendSmileyViewHolder(smileySendView);
                smileySendHolder.setActionListener(listener);
                return smileySendHolder;
            case 432:
                View smileyReceiveView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.chat_message_item_receive, parent, false);
                SmileyReceiveViewHolder smileyReceiveHolder = new SmileyReceiveViewHolder(smileyReceiveView);
                smileyReceiveHolder.setActionListener(listener);
                return smileyReceiveHolder;
            case 452:
                View voipSendView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.chat_message_item_send, parent, false);
                SendVoipMessageViewHolder voipSendHolder = new SendVoipMessageViewHolder(voipSendView);
                voipSendHolder.setActionListener(listener);
                return voipSendHolder;
            case 453:
                View voipReceiveView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.chat_message_item_receive, parent, false);
                ReceiveVoipMessageViewHolder voipReceiveHolder = new ReceiveVoipMessageViewHolder(voipReceiveView);
                voipReceiveHolder.setActionListener(listener);
                return voipReceiveHolder;
            case 429:
                View richmediaSendView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.chat_message_item_send, parent, false);
                RichCardSendViewHolder richCardSendViewHolder = new RichCardSendViewHolder(richmediaSendView);
                richCardSendViewHolder.setActionListener(listener);
                return richCardSendViewHolder;
            case 430:
                View richMediaReceiveView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.chat_message_item_receive, parent, false);
                RichCardReceiveViewHolder richCardReceiveViewHolder = new RichCardReceiveViewHolder(richMediaReceiveView);
                richCardReceiveViewHolder.setActionListener(listener);
                return richCardReceiveViewHolder;

            case 443:
                View share_view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.chat_message_item_send, parent, false);
                SendShareMessageViewHolder gameShareViewHolder = new SendShareMessageViewHolder(share_view);
                gameShareViewHolder.setActionListener(listener);
                return gameShareViewHolder;
            case 444:
                View recv_share_view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.chat_message_item_receive, parent, false);
                ReceiveShareMessageViewHolder gameReceiveShareViewHolder = new ReceiveShareMessageViewHolder(recv_share_view);
                gameReceiveShareViewHolder.setActionListener(listener);
                return gameReceiveShareViewHolder;


            case 441:
                View redpacketSendView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.chat_message_item_send, parent, false);
                RedPackageSendViewHolder redpacketSendViewHolder = new RedPackageSendViewHolder(redpacketSendView);
                redpacketSendViewHolder.setActionListener(listener);
                return redpacketSendViewHolder;
            case 442:
                View redpacketReceiveView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.chat_message_item_receive, parent, false);
                RedPackageReceiveViewHolder redpacketReceiveViewHolder = new RedPackageReceiveViewHolder(redpacketReceiveView);
                redpacketReceiveViewHolder.setActionListener(listener);
                return redpacketReceiveViewHolder;

            case 446:
                View payNotifyView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.chat_message_item_receive, parent, false);
                PayNotifyViewHolder payNotifyViewHolder = new PayNotifyViewHolder(payNotifyView);
                payNotifyViewHolder.setActionListener(listener);
                return payNotifyViewHolder;
            case 450:
                View quickReplyView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.chat_message_item_send, parent, false);
                QuickGameSendViewHolder quickGameSendViewHolder = new QuickGameSendViewHolder(quickReplyView);
                quickGameSendViewHolder.setActionListener(listener);
                return quickGameSendViewHolder;
            case 451:
                View quickGameReceiveView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.chat_message_item_receive, parent, false);
                QuickGameReceiveViewHolder quickGameReceiveViewHolder = new QuickGameReceiveViewHolder(quickGameReceiveView);
                quickGameReceiveViewHolder.setActionListener(listener);
                return quickGameReceiveViewHolder;
            //---------------------------------- 默认 -------------------------------------------------
            default:
                MyLog.warn("ChatMessageAdapter onCreateViewHolder unknown viewType : " + viewType);
                View defaultView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.chat_message_null, parent, false);
                return new PlainMessageViewHolder(defaultView);
        }
    }

    public int getCurrentPosition() {
        return currentPosition;
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        MyLog.warn(TAG + " onBindViewHolder holder : " + holder);

        // Recorded before the null check, so it updates even when nothing is bound.
        currentPosition = position;
        if (holder == null) {
            return;
        }
        if (holder instanceof MessageViewHolder) {
            AbsChatMessageItem messageItem = getMessageItem(position);
            MessageViewHolder messageViewHolder = (MessageViewHolder) holder;
            // The adapter itself is passed, giving the holder access to its public selection
            // methods.
            messageViewHolder.setSelectionMode(this);
            messageViewHolder.setPosition(position);

            final Long msgId;

            // A msgId found in progressMap passes its mapped value to setMessageId; every other
            // row gets 0, which resets a recycled holder's previous value.
            if (progressMap.containsKey(messageItem.getMsgId())) {
                msgId = progressMap.get(messageItem.getMsgId());
                messageViewHolder.setMessageId(msgId);
            } else {
                messageViewHolder.setMessageId(0);
            }

            // 发送状态不是 2/4/6 且 seq 不大于 lastReadSeq 的消息，状态置为 5
            if (messageItem.getMsgSendStatus() != 2
                    && messageItem.getMsgSendStatus() != 4
                    && messageItem.getMsgSendStatus() != 6
                    && messageItem.getMsgSeq() <= lastReadSeq) {
                // This writes status 5 into the item itself, so it stays after the row is recycled
                // and is seen by any other holder of the item. Example: lastReadSeq 120, a row at
                // seq 118 with status 1 becomes 5, one with status 2 keeps 2, and one at seq 121
                // is left alone.
                messageItem.setMsgSendStatus(5);
            }
            messageViewHolder.setMessage(messageItem);
            // A new MessageStatusListener is built on each bind from this adapter, the holder and
            // the item.
            messageViewHolder.setIdListener(new MessageStatusListener(this,messageViewHolder,messageItem));
        } else {
            MyLog.warn(TAG + " onBindViewHolder holder not instanceof BaseChatMessageViewHolder, is " + holder);
        }
        //绑定到最后一条时，更新对应的chatThreadItem数据
        if(messages != null && position == messages.size()-1){
            // Only when the cached thread has no-disturb type 2 and its last seq is behind this
            // row is it updated and posted through ChatMessageAndThreadProcessor; once its last
            // seq has caught up, rebinding the bottom row posts nothing more.
            AbsChatMessageItem messageItem = getMessageItem(position);
            ChatThreadItem item = ChatThreadItemCache.getInstance().getItemByMessage(messageItem);
            if(item != null && item.getNoDisturbType() == 2){
                if(item.getLastMsgSeq() < messageItem.getMsgSeq()){
                    item.onGroupInfoUpdated(messageItem);
                    ChatMessageAndThreadProcessor.getInstance().postThreadSpecial(item);
                }
            }
        }

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List<Object> payloads) {
        // Payloads are ignored and the full bind runs every time.
        onBindViewHolder(holder, position);
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        super.onViewRecycled(holder);
        // Message holders get release() before RecyclerView reuses them for another row.
        if (holder instanceof MessageViewHolder) {
            ((MessageViewHolder) holder).release();
        }
    }

    /**
     * Empties both collections and rebinds; the seq range, divider flag, newMessageSeq, selection
     * and peer read seq are kept, so resetSeqRange is a separate call.
     */
    public void clearMessages() {
        messages.clear();
        messageSet.clear();
        notifyDataSetChanged();
    }

    public long getEarliestSeq() {
        return earliestSeq;
    }

    /**
     * With more than 2 rows, returns the seq of the first row whose isSpecialType is false,
     * falling back to earliestSeq when all of them are special. With 2 or fewer rows it returns
     * earliestSeq, which is Long.MAX_VALUE after a reset with nothing added since.
     */
    public long getFirstUnreadSeq() {
        if (messages.size() > 2) {
            for (AbsChatMessageItem item : messages) {
                if (item.isSpecialType()) {
                    continue;
                }
                return item.getMsgSeq();
            }
        }
        return earliestSeq;
    }

    public long getLatestSeq() {
        return latestSeq;
    }
}
