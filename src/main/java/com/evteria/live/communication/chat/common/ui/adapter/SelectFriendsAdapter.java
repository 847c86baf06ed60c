/*
 * Shows a contact list in a RecyclerView behind an optional header block supplied by a wrapped
 * adapter. Adapter positions first cover the wrapped adapter's rows, unless the header is hidden,
 * then the rows of dataList, so lookups convert positions with toDataPosition. View types choose
 * plain or phone-contact rows, with titled variants where the first letter of the name changes.
 * Check state lives in checkedList, which CheckChangeListener and removeCheckedStatus edit, and in
 * checkedIds for the non-grouped layout. Data replacement is posted to the main looper before the
 * list is notified.
 */
package com.evteria.live.communication.chat.common.ui.adapter;

import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.base.log.MyLog;
import com.base.utils.display.ScreenUtils2;
import com.base.utils.PinyinUtils;
import com.mi.live.data.profile.FriendsContactItem;
import com.evteria.live.communication.R;
import com.evteria.live.communication.chat.common.ui.viewholder.FriendsIndexViewHolder;
import com.evteria.live.communication.chat.common.ui.viewholder.FriendsSelectViewHolder;
import com.evteria.live.communication.chat.common.ui.viewholder.GroupManagerViewHolder;
import com.evteria.live.communication.chat.common.ui.viewholder.PlainMessageViewHolder;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;

/*
 *负责联系人展示的adapter
 * */
public class SelectFriendsAdapter extends CheckableAdapter {

    private static final String TAG = "SelectFriendsAdapter";

    private boolean checkMode;
    private RecyclerView recyclerView;
    /**
     * Contact rows shown after the header. The list is only replaced as a whole, on the main
     * looper, through replaceDataList.
     */
    private List<FriendsContactItem> dataList = new ArrayList<>();
    /**
     * Uids stored as strings. In the non-grouped layout a row is bound as checked when its uid is
     * here. addCheckedIds only adds ids, and nothing in this class removes them.
     */
    private HashSet<String> checkedIds = new HashSet<>();
    ItemCheckChangeListener itemCheckChangeListener;
    /**
     * Contacts currently picked. The field is package-visible so CheckChangeListener can edit it
     * directly; entries are matched by uid there but removed by object in removeCheckedStatus.
     */
    LinkedList<FriendsContactItem> checkedList = new LinkedList<>();
    ItemCheckedListener checkedListener;
    /**
     * Main-looper handler, so posted refreshes and data swaps run on the thread RecyclerView
     * expects.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Defaults to an adapter with zero items, so the header section is empty unless the
     * constructor receives an adapter.
     */
    private RecyclerView.Adapter wrappedAdapter = new EmptyRecyclerAdapter(this);
    /**
     * Read by CheckChangeListener only when selection is not active, where it is compared against
     * a few fixed values.
     */
    int sourceType = 1;
    private int selectedPosition = -1;
    /**
     * When true the wrapped adapter is ignored entirely: counts, view types and position mapping
     * all treat dataList as starting at position zero.
     */
    private boolean headerHidden = false;
    boolean shareMode = false;
    /*
     * 是否处于可选择模式
     * */
    boolean selectable = false;
    boolean checkable = true;
    boolean groupByLetter = false;

    /**
     * One callback shared by every check-capable holder created here, so all rows report into the
     * same listener.
     */
    FriendsSelectViewHolder.FriendSelectListener viewHolderCallback = new CheckChangeListener(this);

    public SelectFriendsAdapter(boolean isShareMode, boolean isSelectable, boolean isGroupByLetter,
                                boolean isCheckable, RecyclerView.Adapter wrappedAdapter) {
        this.shareMode = isShareMode;
        this.selectable = isSelectable;
        this.groupByLetter = isGroupByLetter;
        this.checkable = isCheckable;
        // A null wrappedAdapter keeps the empty default.
        if (wrappedAdapter != null) {
            this.wrappedAdapter = wrappedAdapter;
        }
    }

    public RecyclerView.Adapter getWrappedAdapter() {
        return wrappedAdapter;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Negative view types belong to the wrapped adapter, so it has to use negative types for
        // its own rows to be created by it. getItemViewType passes its types through unchanged for
        // header positions.
        if (viewType < 0) {
            return wrappedAdapter.onCreateViewHolder(parent, viewType);
        }
        RecyclerView.ViewHolder viewHolder;
        // Types 2 and 7 get the titled layouts and 0 and 6 the plain ones; 6 and 7 are used for
        // phone contacts. Type 3 builds a manager row and type 4 a tips header, and any other type
        // falls back to a plain message holder. Each check-capable holder shows its checkbox only
        // while selectable and checkable are both set.
        switch (viewType) {
            case 2:
                viewHolder = new FriendsIndexViewHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.friends_select_with_title_list_item, parent, false),
                        this);
                ((FriendsIndexViewHolder) viewHolder).setCheckVisible(selectable && checkable);
                ((FriendsIndexViewHolder) viewHolder).bindMessage(viewHolderCallback);
                break;
            case 6:
                viewHolder = new FriendsSelectViewHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.friends_select_list_item_phone_contact, parent, false),
                        this);
                ((FriendsSelectViewHolder) viewHolder).setCheckVisible(selectable && checkable);

                ((FriendsSelectViewHolder) viewHolder).bindMessage(viewHolderCallback);
                break;
            case 7:
                viewHolder = new FriendsIndexViewHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.friends_select_with_title_phone_contact, parent, false),
                        this);
                ((FriendsIndexViewHolder) viewHolder).setCheckVisible(selectable && checkable);
                ((FriendsIndexViewHolder) viewHolder).bindMessage(viewHolderCallback);
                break;
            case 3:
                viewHolder = new GroupManagerViewHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.managers_select_with_title_list_item, parent, false),
                        this);
                ((GroupManagerViewHolder) viewHolder).setCheckVisible(selectable && checkable);
                ((GroupManagerViewHolder) viewHolder).bindMessage(viewHolderCallback);
                break;
            case 0:
                viewHolder = new FriendsSelectViewHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.friends_select_list_item, parent, false), this);
                ((FriendsSelectViewHolder) viewHolder).setCheckVisible(selectable && checkable);
                ((FriendsSelectViewHolder) viewHolder).bindMessage(viewHolderCallback);
                break;
            case 4:
                viewHolder = new TipsViewHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.contacts_adapter_item_header_tips, parent, false));
                break;
            default:
                viewHolder = new PlainMessageViewHolder(parent);
                break;

        }
        return viewHolder;
    }

    public void setRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    public void setSourceType(int sourceType) {
        this.sourceType = sourceType;
    }

    /**
     * Turning selection on or off sets both flags together, so isSelectionActive follows this
     * value. The refresh is posted so holders that are already bound redraw their checkboxes.
     */
    public void setSelectable(boolean selectable) {
        this.selectable = selectable;
        this.checkable = selectable;
        handler.post(() -> notifyDataChanged());
    }

    private void notifyDataChanged() {
        notifyDataSetChanged();
    }

    // 只有可check且可selectable才是选择模式
    public boolean isSelectionActive() {
        return selectable && checkable;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The wrapped adapter binds header rows. Every other row, or every row while the header is
        // hidden, is a contact row.
        if (headerHidden || position >= wrappedAdapter.getItemCount()) {
            int realDataPosition = toDataPosition(position);
            if (holder == null) {
                return;
            }
            // Only FriendsSelectViewHolder rows are bound from dataList here; other holder types
            // are left as created.
            if (holder instanceof FriendsSelectViewHolder) {
                FriendsContactItem item;
                // The index comes from the position argument, converted to a data index.
                int realPosition = toDataPosition(position);
                // A position outside dataList leaves the holder unbound instead of throwing.
                if (dataList == null || dataList.size() <= 0) {
                    return;
                } else if (dataList.size() <= realPosition) {
                    return;
                } else {
                    item = dataList.get(realPosition);
                }

                ((FriendsSelectViewHolder) holder).setCheckVisible(selectable && checkable);

                // A row with no item or an empty name stays unbound.
                if (item == null || TextUtils.isEmpty(item.getName())) {
                    return;
                }
                // The grouped layout always passes false for the checked flag and true as the last
                // argument. The other layout passes whether the uid is in checkedIds, and false.
                if (groupByLetter) {
                    for (int i = 0; i < checkedList.size(); i++) {
                        if (checkedList.get(i).getUid() == item.getUid()) {
                            break;
                        }
                    }
                    ((FriendsSelectViewHolder) holder).bindView(item, realDataPosition, false, checkedList, true);
                } else {
                    ((FriendsSelectViewHolder) holder).bindView(item, realDataPosition,
                            checkedIds.contains(String.valueOf(item.getUid())), checkedList, false);
                }
            }
        } else {
            wrappedAdapter.onBindViewHolder(holder, position);
        }
    }


    public void setHeaderHidden(boolean headerHidden) {
        this.headerHidden = headerHidden;
    }

    @Override
    public List<FriendsContactItem> getItemCheckStatus() {
        List<FriendsContactItem> items = new ArrayList<>();
        items.addAll(checkedList);
        return items;
    }

    public void setCheckedList(List<FriendsContactItem> checkedList) {
        // Clears the list, then refills it from the caller's list after marking every incoming
        // item favorite. The adapter copies the caller's list rather than keeping it.
        this.checkedList.clear();
        for (FriendsContactItem friendsContactItem : checkedList) {
            friendsContactItem.setFavorite(true);
        }
        this.checkedList.addAll(checkedList);
    }

    @Override
    public int getItemCount() {
        // With two header rows and five contacts this returns 7, or 5 when the header is hidden.
        if (headerHidden) {
            return dataList.size();
        } else {
            // wrapped adapter的item需要计算进来
            return dataList.size() + wrappedAdapter.getItemCount();
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Header positions keep the wrapped adapter's own type, which onCreateViewHolder sends
        // back to it when the type is negative.
        if (!headerHidden && position < wrappedAdapter.getItemCount()) {
            return wrappedAdapter.getItemViewType(position);
        }

        FriendsContactItem item = getDataItem(position);
        // A hidden header or letter grouping uses only the plain row types 0 and 6, never the
        // titled ones.
        if (headerHidden || groupByLetter) {
            if (item != null && item.isPhoneContact()) {
                return 6;
            } else {
                return 0;
            }
        } else {
            // Position 0 is a data row here only when the wrapped adapter has no items, and the
            // first contact then always gets a title.
            if (position == 0) {
                if (item != null && item.isPhoneContact()) {
                    return 7;
                } else {
                    return 2;
                }
            } else if (position > 0 && isLetterBoundary(position)) {
                if (item != null && item.isPhoneContact()) {
                    return 7;
                } else {
                    return 2;
                }
            } else if (item != null && item.isPhoneContact()) {
                return 6;
            } else {
                return 0;
            }
        }
    }

    /**
     * Tells whether a row starts a new first-letter group. It compares the pinyin first letter of
     * the row's name with that of the previous data item.
     */
    private boolean isLetterBoundary(int position) {
        // wrapped adapter不属于需要显示字母的位置
        if (!headerHidden && position < wrappedAdapter.getItemCount()) return false;
        // The first contact right after the header always starts a group, since there is no
        // earlier contact to compare it with.
        if (!headerHidden && position == wrappedAdapter.getItemCount()) return true;

        // 处理一下数据中的边界
        String forwardFirstLetter =
                toDataPosition(position) - 1 < dataList.size() ? String.valueOf(PinyinUtils.getFirstLetterByName(dataList
                        .get(toDataPosition(position) - 1).getName())) : null;
        String firstLetter = toDataPosition(position) < dataList.size() ? String.valueOf(PinyinUtils.getFirstLetterByName(dataList.get
                (toDataPosition(position)).getName())) : null;
        // Both letters must be non-empty and differ. Equal letters or a missing letter mean no
        // title.
        if (!TextUtils.isEmpty(forwardFirstLetter) && !TextUtils.isEmpty(firstLetter) && !firstLetter.equals
                (forwardFirstLetter)) {
            return true;
        }
        return false;
    }

    /*
     * 把adapter上的position转换为数据条目的下标
     * */
    private int toDataPosition(int adapterPosition) {
        // For example, with three header rows adapter position 5 maps to data index 2; with the
        // header hidden the two are equal.
        if (headerHidden) {
            return adapterPosition;
        } else {
            return adapterPosition - wrappedAdapter.getItemCount();
        }
    }

    /*
     * 把viewHolder的position转换为数据条目的下标
     * */
    private int getDataPosition(RecyclerView.ViewHolder viewHolder) {
        // Same mapping as toDataPosition, taken from the holder's current layout position.
        int adapterPosition = viewHolder.getLayoutPosition();
        if (headerHidden) {
            return adapterPosition;
        } else {
            return adapterPosition - wrappedAdapter.getItemCount();
        }
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    public FriendsContactItem getDataItem(int adapterPosition) {
        if (!headerHidden && adapterPosition < wrappedAdapter.getItemCount()) {
            return null;
        } else {
            int realDataPosition = toDataPosition(adapterPosition);
            // An out-of-range position logs a warning and returns null, which getItemViewType
            // treats as a non-phone contact.
            if (realDataPosition < 0 || realDataPosition >= dataList.size()) {
                MyLog.warnWithTag(TAG, "getItemDataByPosition wrong, position=" + adapterPosition + " realDataPosition" +
                        realDataPosition);
                return null;
            } else {
                return dataList.get(realDataPosition);
            }
        }
    }

    public void setCheckChangeListener(ItemCheckChangeListener itemCheckChangeListener) {
        this.itemCheckChangeListener = itemCheckChangeListener;
    }

    public void updateDataList(final List<FriendsContactItem> list) {
        // The replacement runs later on the main looper, so dataList and getItemCount are
        // unchanged when this method returns.
        handler.post(() -> replaceDataList(list));
    }

    private void replaceDataList(List list) {
        dataList.clear();
        dataList.addAll(list);
        notifyDataSetChanged();
    }

    public void setItemRemark(int position, String remark) {
        // Takes a data index, not an adapter position, and passes the remark to setIcon on that
        // item. No refresh is issued, so the row only changes on its next bind.
        if (position < dataList.size()) {
            dataList.get(position).setIcon(remark);
        }
    }

    public void setDataWithChecked(List<FriendsContactItem> list, List<FriendsContactItem> checkedList) {
        // checkedList is replaced at once, while the new data arrives only with the posted update.
        this.checkedList.clear();
        this.checkedList.addAll(checkedList);
        updateDataList(list);
    }

    /**
     * Returns the adapter position and item of the first contact with this uid. For example, data
     * index 3 with two header rows gives position 5. The item is null when no contact matches.
     */
    public Pair<Integer, FriendsContactItem> findDataItemByUid(long uid) {
        FriendsContactItem item = null;
        int idx = -1;
        for (int i = 0; i < dataList.size(); i++) {
            if (dataList.get(i).getUid() == uid) {
                item = dataList.get(i);
                idx = i;
                break;
            }
        }
        if (!headerHidden) {
            idx += wrappedAdapter.getItemCount();
        }

        return new Pair<>(idx, item);
    }

    public void removeCheckedStatus(long uid) {
        boolean isHandle = false;
        // Needs setRecyclerView to have been called with a view that uses a LinearLayoutManager,
        // because the cast and the visible-range queries depend on it.
        LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        Pair<Integer, FriendsContactItem> targetItem = findDataItemByUid(uid);
        int position = targetItem.first;
        int firstItemPosition = linearLayoutManager.findFirstVisibleItemPosition();
        int lastItemPosition = linearLayoutManager.findLastVisibleItemPosition();
        MyLog.infoWithTag(TAG, "removeCheckedStatus uid:" + uid + "  position:" + position + "  firstItemPosition:" +
                firstItemPosition);
        // A visible row is found by its offset from the first visible position, since child
        // indexes count only attached views. For example, position 12 with first visible position
        // 10 is child 2.
        if (position >= firstItemPosition && position <= lastItemPosition) {
            View view = recyclerView.getChildAt(position - firstItemPosition);
            if (view != null && recyclerView.getChildViewHolder(view) != null) {
                RecyclerView.ViewHolder vh = recyclerView.getChildViewHolder(view);
                // A visible select row has its status text hidden and its item dropped from
                // checkedList directly. This path does not clear favorite or notify the listener.
                if (vh instanceof FriendsSelectViewHolder) {
                    ((FriendsSelectViewHolder) vh).hideStatusText();
                    isHandle = true;
                    if (targetItem.second != null) {
                        checkedList.remove(targetItem.second);
                    }
                } else {
                    MyLog.infoWithTag(TAG, "NO  MATCH VIEWHOLDER");
                }
            }
        }

        // In every other case the item is unchecked in data only: favorite is cleared, the item is
        // removed and the listener is told. The row is rebound if its position is in range.
        if (!isHandle && targetItem.second != null) {
            targetItem.second.setFavorite(false);
            checkedList.remove(targetItem.second);
            if (itemCheckChangeListener != null) {
                itemCheckChangeListener.onItemCheckChanged(targetItem.second, false);
            }
            if (position >= 0 && position < getItemCount()) {
                notifyItemChanged(position);
            }
        }

        MyLog.infoWithTag(TAG, "removeCheckedStatus positionSelectedList.size:" + checkedList.size());
    }

    public boolean isHeaderHidden() {
        return headerHidden;
    }

    public static class TipsViewHolder extends RecyclerView.ViewHolder {

        private TextView tipsText;

        public TipsViewHolder(View itemView) {
            super(itemView);
            // Scales the row height for the screen before looking up the tips text view.
            ScreenUtils2.scaleViewHeight(itemView);
            tipsText = itemView.findViewById(R.id.tips);
        }
    }

    public interface ItemCheckChangeListener {
        void onItemCheckChanged(FriendsContactItem item, boolean checked);
    }

    public void setCheckedListener(ItemCheckedListener l) {
        this.checkedListener = l;
    }

    public void addCheckedIds(boolean isAllChecked, List<String> checkedIds) {
        // Stores the all-checked flag and adds each id to checkedIds, merging with ids from
        // earlier calls. A null list only updates the flag.
        this.checkMode = isAllChecked;
        if (checkedIds != null) {
            for (String id : checkedIds) {
                this.checkedIds.add(id);
            }
        }
    }


    @Override
    public boolean isShareMode() {
        return shareMode;
    }

    public interface ItemCheckedListener {

        void onItemChecked(FriendsContactItem item);
    }
}
