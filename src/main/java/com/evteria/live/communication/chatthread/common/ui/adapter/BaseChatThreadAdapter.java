/*
 * Holds the conversation list for the chat-thread screen in a List ordered by
 * ChatThreadItem.compareThreads, plus a HashSet of the same items for fast membership tests.
 * updateItem applies one insert, update or delete through applyItemChange and notifies the
 * RecyclerView at the list index shifted by getHeaderCount. scheduleRefresh instead rebuilds the
 * whole list through ThreadListRefresher, either at once or after a short delay. Both paths keep
 * only items that belong to the current user and are not hidden.
 */
package com.evteria.live.communication.chatthread.common.ui.adapter;

import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;

import com.base.log.MyLog;
import com.mi.live.data.account.UserAccountManager;
import com.evteria.live.communication.chatthread.common.item.ChatThreadItem;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public abstract class BaseChatThreadAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Sorted ascending by compareThreads; indices here do not count header rows.
     */
    protected List<ChatThreadItem> items = new ArrayList<>();
    /**
     * Holds the same items as items, so contains relies on ChatThreadItem's equals and hashCode.
     */
    HashSet<ChatThreadItem> itemSet = new HashSet<>();

    /**
     * A weak reference, so the adapter does not keep the fragment alive; readers check get() for
     * null.
     */
    protected WeakReference<Fragment> fragmentRef = null;

    /**
     * Time of the last full rebuild. A value of 0 makes the first scheduleRefresh run at once.
     */
    long lastRefreshTime = 0;
    /**
     * Built with the no-arg constructor, so delayed refreshes run on the Looper of the thread that
     * created the adapter.
     */
    Handler handler = new Handler();
    Runnable refreshRunnable = new ThreadListRefresher(this);

    //列表头部的行数
    public abstract int getHeaderCount();

    public void setFragment(Fragment fragment) {
        fragmentRef = new WeakReference<>(fragment);
    }

    protected PayActionCallback payCallback;

    public void setPayCallback(PayActionCallback payCallback) {
        this.payCallback = payCallback;
    }

    /**
     * Returns null for any index outside the list instead of throwing.
     */
    public ChatThreadItem getItem(int index) {
        if (index >= 0 && index < items.size()) {
            return items.get(index);
        }
        return null;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }


    public void scheduleRefresh() {
        // Example: if the last rebuild was 6000 ms ago, it runs now on the calling thread. If it
        // was 1000 ms ago, the rebuild is posted 200 ms later, and each further call pushes it
        // back again, so a burst of calls produces one rebuild.
        if (System.currentTimeMillis() - lastRefreshTime > 5000) {
            handler.removeCallbacks(refreshRunnable);
            refreshRunnable.run();
        } else {
            handler.removeCallbacks(refreshRunnable);
            handler.postDelayed(refreshRunnable, 200);
        }
    }

    /**
     * Clears both collections together so the set stays a mirror of the list.
     */
    public void clearAll() {
        MyLog.debug("BaseChatThreadRecyclerAdapter thread list cleanAll ");
        items.clear();
        itemSet.clear();
        notifyDataSetChanged();
    }

    //数据插入、更新
    public void updateItem(ChatThreadItem data, boolean isDelete) {
        MyLog.warnWithTag("BaseChatThreadRecyclerAdapter", " insert or update chat thread " + data.getTargetType());

        // Null means the item was null, belonged to another user, was hidden, or was a delete for
        // an item not in the list.
        DataOperatorResult result = applyItemChange(data, isDelete);
        if (result == null) {
            MyLog.warn("BaseChatThreadRecyclerAdapter insert or update chat thread failed ");
            return;
        }
        MyLog.warnWithTag("BaseChatThreadRecyclerAdapter", " insert or update chat thread success current size " + items.size()
                + " insert type" + result.operatorType);

        //动画主要执行了，list 的增加和删除
        if (result.operatorType == DataOperatorResult.OPERATOR_TYPE_INSERT) {
            // Example: list index 0 with one header row is adapter position 1.
            if (result.position >= 0) {
                notifyItemInserted(result.position + getHeaderCount());
            }
        } else if (result.operatorType == DataOperatorResult.OPERATOR_TYPE_UPDATE) {
            if (result.position >= 0) {
                notifyItemChanged(result.position + getHeaderCount());
            }
        } else if (result.operatorType == DataOperatorResult.OPERATOR_TYPE_DELETE) {
            if (result.position >= 0) {
                notifyItemRemoved(result.position + getHeaderCount());
            }
        } else if (result.operatorType == DataOperatorResult.OPERATOR_TYPE_REINSERT) {
            // The old row is removed at its former position. The recursive call then finds the
            // item missing from itemSet and inserts it at its new sorted place, sending a second
            // notification.
            if (result.position >= 0) {
                notifyItemRemoved(result.position + getHeaderCount());
            }
            updateItem(result.item, false);
        }
    }

    //插入或更新
    private DataOperatorResult applyItemChange(ChatThreadItem item, boolean isDelete) {
        if (item == null) {
            return null;
        }
        // Items that belong to any other account are ignored.
        if (!isCurrentUser(item.getBelongUuid())) {
            return null;
        }

        // 判断是否隐藏
        if (item.isHidden()) {
            return null;
        }
        MyLog.warn("BaseChatThreadRecyclerAdapter insert or update chat thread inner ");

        DataOperatorResult data = new DataOperatorResult(-1, -1);
        // The set lookup decides between the update/delete path and the insert path.
        boolean contain = itemSet.contains(item);
        if (contain) {
            for (int i = 0; i < items.size(); i++) {
                ChatThreadItem old = items.get(i);
                if (item.equals(old)) {
                    if (isDelete) {
                        items.remove(i);
                        itemSet.remove(old);
                        data.operatorType = DataOperatorResult.OPERATOR_TYPE_DELETE;
                        data.position = i;
                        return data;
                    }
                    // If the changed item now sorts after its next neighbour, or, below, before
                    // its previous one, it is taken out and returned as REINSERT. Otherwise it
                    // replaces the old entry in place.
                    if (i < items.size() - 1) {
                        if (ChatThreadItem.compareThreads(item, items.get(i + 1)) > 0) {
                            items.remove(i);// 删除旧的
                            itemSet.remove(item);

                            data.operatorType = DataOperatorResult.OPERATOR_TYPE_REINSERT;
                            data.position = i;
                            data.item = item;
                            return data;
                        }
                    }

                    if (i > 0) {
                        if (ChatThreadItem.compareThreads(items.get(i - 1), item) > 0) {
                            items.remove(i); // 删除旧的
                            itemSet.remove(item);

                            data.operatorType = DataOperatorResult.OPERATOR_TYPE_REINSERT;
                            data.position = i;
                            data.item = item;
                            return data;

                        }
                    }
                    // 直接覆盖
                    items.set(i, item);
                    itemSet.add(item);
                    data.operatorType = DataOperatorResult.OPERATOR_TYPE_UPDATE;
                    data.position = i;
                    return data;
                }
            }
            // Reached only if the set held the item but no list entry equals it. Both fields stay
            // -1, so updateItem sends no notification.
            return data;
        } else {
            // Deleting an item that is not shown does nothing.
            if (isDelete) {
                return null;
            }
            //插入
            int index = 0;
            // index counts the leading items that the new item does not sort before. Example: for
            // [a, b, c], an item that sorts after a and b but before c gets index 2. Items of
            // equal rank go after the existing ones.
            for (int i = 0; i < items.size(); i++) {
                ChatThreadItem old = items.get(i);
                if (ChatThreadItem.compareThreads(item, old) < 0) {
                    break;
                }
                index++;
            }
            items.add(index, item);
            itemSet.add(item);

            data.operatorType = DataOperatorResult.OPERATOR_TYPE_INSERT;
            data.position = index;
            return data;
        }
    }

    /**
     * Compares with the uuid of the logged-in account from UserAccountManager.
     */
    boolean isCurrentUser(long uuid) {
        return uuid == UserAccountManager.getInstance().getUuid();
    }

    /**
     * position is a list index without headers; -1 in either field means no change was made.
     */
    public static class DataOperatorResult {
        public static final int OPERATOR_TYPE_INSERT = 1;
        public static final int OPERATOR_TYPE_UPDATE = 2;
        public static final int OPERATOR_TYPE_DELETE = 3;
        public static final int OPERATOR_TYPE_REINSERT = 4; //重新插入

        public int operatorType = -1;
        public int position = -1;
        public ChatThreadItem item;

        public DataOperatorResult(int mOperatorType, int pos) {
            operatorType = mOperatorType;
            position = pos;
        }

        @Override
        public String toString() {
            return "DataOperatorResult{" +
                    "mOperatorType=" + operatorType +
                    ", position=" + position +
                    ", item=" + item +
                    '}';
        }
    }

}
