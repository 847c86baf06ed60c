/*
 * Lists contacts for selection in a RecyclerView, optionally with an @-all header, an owner/admin
 * block, a tips row and alphabetical section titles. updateDataAsync fills items and, in titled
 * non-flat mode, splits rank 4 and rank 3 members into topItems. getItemCount, getItemViewType and
 * getRealDataPosition share one row layout: header rows, owner/admin rows, a tips row, then items.
 * Row holders report toggles through AdapterItemCheckListener, which edits checkedItems and calls
 * the listeners set here. removeCheckedStatus unchecks by uid and needs setRecyclerView first.
 */
package com.evteria.live.communication.group;

import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.base.log.MyLog;
import com.base.utils.PinyinUtils;
import com.mi.live.data.profile.FriendsContactItem;
import com.evteria.live.communication.R;
import com.evteria.live.communication.chat.common.ui.adapter.CheckableAdapter;
import com.evteria.live.communication.chat.common.ui.adapter.SelectFriendsAdapter;
import com.evteria.live.communication.chat.common.ui.viewholder.ClickableViewHolder;
import com.evteria.live.communication.chat.common.ui.viewholder.FriendsIndexViewHolder;
import com.evteria.live.communication.chat.common.ui.viewholder.FriendsSelectViewHolder;
import com.evteria.live.communication.chat.common.ui.viewholder.GroupManagerViewHolder;
import com.evteria.live.communication.chat.common.ui.viewholder.PlainMessageViewHolder;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;

public class FriendsSelectAdapter extends CheckableAdapter {
    private List<FriendsContactItem> items = new ArrayList<>();
    /**
     * Filled by addCheckedIds and never shrunk; a bound row is flagged disabled when its uid,
     * turned into a string, is in here.
     */
    private HashSet<String> disabledUids = new HashSet<>();
    /**
     * Shared with AdapterItemCheckListener and passed to every holder's bindView; entries are
     * matched by uid, and an item's favorite flag is set while it is in here.
     */
    LinkedList<FriendsContactItem> checkedItems = new LinkedList<FriendsContactItem>();
    private Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Read only by AdapterItemCheckListener, and only when selectable is false.
     */
    int chatType = 1;

    /**
     * findItemByUid adds this offset only when it is 1, and owner/admin rows are allowed to manage
     * only in that case.
     */
    private int headerCount = 0; // 头部占了几个
    private int checkedPosition = -1;
    private RecyclerView recyclerView;
    private boolean flatMode = false;
    boolean selectable = true;
    private boolean withTitle = false;
    /**
     * Number of owner/admin rows; updateData sets it to topItems.size() in titled mode.
     */
    private int titleCount = 0;
    private boolean multiSelectMode;
    private View.OnClickListener allClickListener;

    private List<FriendsContactItem> topItems = new ArrayList<>();

    /**
     * One listener instance for every holder, so all rows write into the same checkedItems.
     */
    FriendsSelectViewHolder.FriendSelectListener itemListener = new AdapterItemCheckListener(this);

    public FriendsSelectAdapter(boolean title, boolean selectable) {
        this.selectable = selectable;
        this.withTitle = title;
    }

    public void setHeaderCount(int headerCount) {
        this.headerCount = headerCount;
    }

    public void setAllClickListener(View.OnClickListener allClickListener) {
        this.allClickListener = allClickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every checkable holder gets the current selectable flag and the shared itemListener at
        // creation; onBindViewHolder reapplies the flag on each bind.
        switch (viewType) {
            case ViewTypeConst.VIEW_TYPE_COMMON: {
                FriendsSelectViewHolder holder = new FriendsSelectViewHolder(
                        LayoutInflater.from(parent.getContext()).inflate(R.layout.friends_select_list_item, parent, false), this
                );
                holder.setCheckVisible(selectable);
                holder.bindMessage(itemListener);
                return holder;
            }

            case ViewTypeConst.VIEW_TYPE_HEADER_INDEX: {
                FriendsIndexViewHolder holder = new FriendsIndexViewHolder(
                        LayoutInflater.from(parent.getContext()).inflate(R.layout.friends_select_with_title_list_item, parent, false), this
                );
                holder.setCheckVisible(selectable);
                holder.bindMessage(itemListener);
                return holder;
            }

            case ViewTypeConst.VIEW_TYPE_HEADER_SPECIAL: {
                GroupManagerViewHolder holder = new GroupManagerViewHolder(
                        LayoutInflater.from(parent.getContext()).inflate(R.layout.managers_select_with_title_list_item, parent, false), this
                );
                holder.setCheckVisible(selectable);
                holder.bindMessage(itemListener);
                return holder;
            }

            case ViewTypeConst.VIEW_TYPE_HEADER_TIPS:
                return new SelectFriendsAdapter.TipsViewHolder(
                        LayoutInflater.from(parent.getContext()).inflate(R.layout.contacts_adapter_item_header_tips, parent, false)
                );
            case ViewTypeConst.TYPE_AT_ALL: {
                ClickableViewHolder holder = new ClickableViewHolder(
                        LayoutInflater.from(parent.getContext())
                                .inflate(R.layout.managers_select_at_all_item, parent, false)
                );
                // allClickListener is read when this holder is created, so setAllClickListener has
                // to be called before the list is laid out.
                holder.setClickListener(allClickListener);
                return holder;
            }
            case ViewTypeConst.PHONE_CONTACT: {
                FriendsSelectViewHolder holder = new FriendsSelectViewHolder(
                        LayoutInflater.from(parent.getContext()).inflate(R.layout.friends_select_list_item_phone_contact, parent, false), this
                );
                holder.setCheckVisible(selectable);
                holder.bindMessage(itemListener);
                return holder;
            }
            case ViewTypeConst.PHONE_CONTACT_WITH_TITLE: {
                FriendsIndexViewHolder holder = new FriendsIndexViewHolder(
                        LayoutInflater.from(parent.getContext()).inflate(R.layout.friends_select_with_title_phone_contact, parent, false), this
                );
                holder.setCheckVisible(selectable);
                holder.bindMessage(itemListener);
                return holder;
            }
            default:
                return new PlainMessageViewHolder(parent);
        }
    }

    public void setRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    public void setChatType(int chatType) {
        this.chatType = chatType;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder rawHolder, int position) {
        if (rawHolder == null) {
            return;
        }

        // Only FriendsSelectViewHolder rows and their subclasses get data here; other holder types
        // are not bound.
        if (rawHolder instanceof FriendsSelectViewHolder) {
            FriendsSelectViewHolder holder = (FriendsSelectViewHolder) rawHolder;
            if (rawHolder instanceof GroupManagerViewHolder) {
                ((GroupManagerViewHolder) rawHolder).setCanManage(headerCount == 1);
            }

            FriendsContactItem item = null;
            // Owner/admin rows index topItems by layout position minus headerCount, so with
            // headerCount 1, topItems[0] sits at row 1; other rows map through getRealDataPosition
            // into items.
            if (rawHolder instanceof GroupManagerViewHolder) {
                int flatPosition = getFlatDataPosition(holder);

                if (topItems == null || topItems.size() <= 0 || topItems.size() <= flatPosition) {
                    return;
                }
                item = topItems.get(flatPosition);

            } else {
                int dataPosition = getDataPosition(holder);
                // Out-of-range positions return without binding instead of throwing.
                if (items == null || items.size() <= 0 || items.size() <= dataPosition) {
                    return;
                }
                item = items.get(dataPosition);
            }

            holder.setCheckVisible(selectable);
            // Items with an empty name are not bound, so a recycled holder keeps its previous
            // content.
            if (item != null && !TextUtils.isEmpty(item.getName())) {
                holder.bindView(item, position, disabledUids.contains(item.getUid() + ""), checkedItems, false);
            }
        }

    }

    public void setFlatMode(boolean flatMode) {
        this.flatMode = flatMode;
    }

    @Override
    public List<FriendsContactItem> getItemCheckStatus() {
        // Returns a new list, so callers cannot change checkedItems through it.
        List<FriendsContactItem> items = new ArrayList<>();
        items.addAll(checkedItems);
        return items;
    }

    /**
     * Replaces the selection, flagging each given item as favorite, the same flag
     * AdapterItemCheckListener sets and clears.
     */
    public void setCheckedItems(List<FriendsContactItem> contactList) {
        checkedItems.clear();
        for (FriendsContactItem item : contactList) {
            item.setFavorite(true);
        }
        checkedItems.addAll(contactList);
    }

    @Override
    public boolean isShareMode() {
        return false;
    }

    public int getHeaderTotal() {
        return titleCount + headerCount;
    }

    /**
     * Titled example: headerCount 1, two owner/admin rows and five contacts give 1 + 2 + 1 tips
     * row + 5 = 9 rows. The tips row is counted only when both topItems and items are non-empty.
     */
    @Override
    public int getItemCount() {
        if (flatMode) {
            return items.size();
        } else {
            int total = 0;
            if (withTitle && titleCount > 0) {
                total += titleCount;
                if (items.size() > 0) { // 前面的title和后面的之间要加一条
                    total += 1;
                }
            }
            return items.size() + total + headerCount;
        }
    }

    @Override
    public int getItemViewType(int position) {
        FriendsContactItem item = getItemData(position);
        // Flat mode has no headers, titles or tips; every row is a plain or phone contact row.
        if (flatMode) {
            if (getItemData(position).isPhoneContact()) {
                return ViewTypeConst.PHONE_CONTACT;
            }
            return ViewTypeConst.VIEW_TYPE_COMMON;
        }
        // Phone contacts go through the same position checks as other rows; they only get
        // PHONE_CONTACT_WITH_TITLE and PHONE_CONTACT where the others get VIEW_TYPE_HEADER_INDEX and
        // VIEW_TYPE_COMMON.
        boolean phone = item != null && item.isPhoneContact();
        // In the 9-row example, row 0 is TYPE_AT_ALL, rows 1-2 are owner/admin rows, row 3 is the
        // tips row, and row 4 is the first contact with a title. Rows 5-8 get a title only when
        // their first letter differs from the row above.
        if (withTitle) {
            int titledType = phone ? ViewTypeConst.PHONE_CONTACT_WITH_TITLE : ViewTypeConst.VIEW_TYPE_HEADER_INDEX;
            if (position >= 0 && position < headerCount) {
                return ViewTypeConst.TYPE_AT_ALL;
            } else if (position >= headerCount && position < (titleCount + headerCount)) {
                return ViewTypeConst.VIEW_TYPE_HEADER_SPECIAL;
            } else if (titleCount > 0 && position == (titleCount + headerCount)) {
                return ViewTypeConst.VIEW_TYPE_HEADER_TIPS;
            } else if (titleCount == 0 && position == headerCount) {
                // With no owner/admin rows, the first contact right after the headers always opens
                // a section.
                return titledType;
            } else if (position > (titleCount + headerCount)) {
                if (titleCount != 0 && position == titleCount + headerCount + 1) { //VIEW_TYPE_HEADER_TIPS下第一个联系人
                    return titledType;
                }
                if (isNewLetterSection(position)) {
                    return titledType;
                }
            }
        }
        return phone ? ViewTypeConst.PHONE_CONTACT : ViewTypeConst.VIEW_TYPE_COMMON;
    }

    /**
     * Compares the PinyinUtils first letter of the previous and the current contact. The earlier
     * branches in getItemViewType already handle the first contact, so the previous index is at
     * least 0 when this runs. Returns false when either letter is missing.
     */
    private boolean isNewLetterSection(int position) {
        String lastLetter = null;

        if (getRealDataPosition(position) - 1 < items.size()) {
            lastLetter = String.valueOf(PinyinUtils.getFirstLetterByName(items.get(getRealDataPosition(position) - 1).getName()));
        }

        String letter = null;
        if (getRealDataPosition(position) < items.size()) {
            letter = String.valueOf(PinyinUtils.getFirstLetterByName(items.get(getRealDataPosition(position)).getName()));
        }

        if (!TextUtils.isEmpty(lastLetter) && !TextUtils.isEmpty(letter)) {
            return !TextUtils.equals(letter, lastLetter);
        }
        return false;
    }

    /**
     * Reverses the getItemCount layout by subtracting titleCount and the tips row (only in titled
     * mode with owner/admin rows), then headerCount. Example: row 4 with headerCount 1 and
     * titleCount 2 gives 4 - 2 - 1 - 1 = 0. Header rows come out negative.
     */
    public int getRealDataPosition(int position) {
        if (flatMode) {
            return position;
        } else {
            if (withTitle && titleCount > 0) {
                position -= titleCount;
                if (items.size() > 0) { // 前面的title和后面的之间要加一条
                    position -= 1;
                }
            }
            position -= headerCount;
            return position;
        }
    }

    /**
     * Uses the layout position, so the index matches what was last drawn rather than adapter
     * changes not yet laid out.
     */
    public int getDataPosition(RecyclerView.ViewHolder viewHolder) {
        return getRealDataPosition(viewHolder.getLayoutPosition());
    }

    /**
     * Only subtracts headerCount, which is how owner/admin rows index topItems.
     */
    public int getFlatDataPosition(RecyclerView.ViewHolder viewHolder) {
        int position = viewHolder.getLayoutPosition();
        if (flatMode) {
            return position;
        } else {
            position -= headerCount;
            return position;
        }
    }

    public int getCheckedPosition() {
        return checkedPosition;
    }

    public void setCheckedPosition(int checkedPosition) {
        this.checkedPosition = checkedPosition;
    }

    /**
     * Logs and returns null for header, owner/admin, tips or out-of-range rows.
     */
    public FriendsContactItem getItemData(int position) {
        int realDataPosition = getRealDataPosition(position);
        if (realDataPosition >= 0 && realDataPosition < items.size()) {
            return items.get(realDataPosition);
        } else {
            MyLog.warnWithTag("SelectFriendsAdapter", "getItemDataByPosition wrong, position=" + position + " realDataPosition" + realDataPosition);
            MyLog.warnWithTag("SelectFriendsAdapter", "items:" + items);
            return null;
        }
    }

    SelectFriendsAdapter.ItemCheckChangeListener itemCheckListener;

    public void setCheckChangeListener(SelectFriendsAdapter.ItemCheckChangeListener changeListener) {
        this.itemCheckListener = changeListener;
    }

    /**
     * Posts to the main looper so that items, topItems and notifyDataSetChanged change on the UI
     * thread, whatever thread calls this.
     */
    public void updateDataAsync(List<FriendsContactItem> friendsContactItems) {
        mainHandler.post(() -> updateData(friendsContactItems));
    }

    /**
     * In titled non-flat mode, rank 4 members go to the front of topItems and rank 3 members are
     * appended, so the owner leads the admins; everyone else goes to items in input order. Flat
     * titled mode and untitled mode copy the input into items. Untitled mode leaves topItems and
     * titleCount as they were.
     */
    private void updateData(List friendsContactItems) {
        if (withTitle) {

            items.clear();
            topItems.clear();
            if (flatMode) {
                items.addAll(friendsContactItems);
            } else {
                for (FriendsContactItem item : (List<FriendsContactItem>) friendsContactItems) {
                    if (item.getRank() == 4) { // 群主
                        topItems.add(0, item);
                    } else if (item.getRank() == 3) { // 管理员
                        topItems.add(item);
                    } else {
                        items.add(item);
                    }
                }
            }
            titleCount = topItems.size();

        } else {
            items.clear();
            items.addAll(friendsContactItems);
        }
        notifyDataSetChanged();
    }

    /**
     * Searches items first, then topItems. An items hit is shifted past topItems and the tips row,
     * and headerCount is added only when it is 1. Example: items index 2, two top items and
     * headerCount 1 give 2 + 2 + 1 + 1 = 6. With no match the returned item is null.
     */
    public Pair<Integer, FriendsContactItem> findItemByUid(long uid) {
        Pair<Integer, FriendsContactItem> result;
        int position = -1;
        FriendsContactItem item = null;
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).getUid() == uid) {
                position = i;
                item = items.get(i);
                break;
            }
        }

        if (position == -1) {
            for (int i = 0; i < topItems.size(); i++) {
                if (topItems.get(i).getUid() == uid) {
                    position = i;
                    item = topItems.get(i);
                    break;
                }
            }
        } else {
            if (topItems != null && !topItems.isEmpty()) {
                position = position + topItems.size() + 1;
            }
        }

        if (headerCount == 1) {
            position += headerCount;
        }

        result = new Pair<>(position, item);
        return result;
    }

    /**
     * Unchecks the contact with this uid; setRecyclerView must have been called with a list that
     * uses a LinearLayoutManager. If the row is on screen with a FriendsSelectViewHolder, only its
     * status text is hidden and the item leaves checkedItems. Otherwise the favorite flag is
     * cleared, the item leaves checkedItems, itemCheckListener hears false, and the row is rebound
     * when in range.
     */
    public void removeCheckedStatus(long uid) {
        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        Pair<Integer, FriendsContactItem> result = findItemByUid(uid);
        int position = result.first;
        boolean viewHolderGot = false;
        int firstItemPosition = layoutManager.findFirstVisibleItemPosition();
        int lastItemPosition = layoutManager.findLastVisibleItemPosition();
        MyLog.infoWithTag("SelectFriendsAdapter", "removeCheckedStatus uid:" + uid + "  position:" + position + "  firstItemPosition:" + firstItemPosition);
        if (position >= firstItemPosition && position <= lastItemPosition) {
            // Child views are counted from the first visible row, so adapter row 6 with row 4
            // first visible is child 2.
            View view = recyclerView.getChildAt(position - firstItemPosition);
            if (view != null && recyclerView.getChildViewHolder(view) != null) {
                RecyclerView.ViewHolder vh = recyclerView.getChildViewHolder(view);
                if (vh instanceof FriendsSelectViewHolder) {
                    ((FriendsSelectViewHolder) vh).hideStatusText();
                    viewHolderGot = true;
                    if (result.second != null) {
                        checkedItems.remove(result.second);
                    }
                } else {
                    MyLog.infoWithTag("SelectFriendsAdapter", "NO  MATCH VIEWHOLDER");
                }
            }
        }

        if (!viewHolderGot && result.second != null) {
            result.second.setFavorite(false);
            checkedItems.remove(result.second);
            if (itemCheckListener != null) {
                itemCheckListener.onItemCheckChanged(result.second, false);
            }
            if (position >= 0 && position < getItemCount()) {
                notifyItemChanged(position);
            }
        }
        MyLog.infoWithTag("SelectFriendsAdapter", "removeCheckedStatus positionSelectedList.size:" + checkedItems.size());
    }

    SelectFriendsAdapter.ItemCheckedListener itemCheckCallback;

    public void setCheckedListener(SelectFriendsAdapter.ItemCheckedListener itemCheckedListener) {
        this.itemCheckCallback = itemCheckedListener;
    }

    /**
     * A null list adds nothing; uids added earlier stay disabled for the life of the adapter.
     */
    public void addCheckedIds(boolean multiSelectMode, List<String> checkedIds) {
        this.multiSelectMode = multiSelectMode;
        if (checkedIds != null) {
            for (String uid : checkedIds) {
                disabledUids.add(uid);
            }
        }
    }


    static class ViewTypeConst {

        final static int VIEW_TYPE_COMMON = 0;                  // 正常item
        final static int VIEW_TYPE_HEADER_INDEX = 2;            // 带头部索引的item(A、B、C)
        final static int VIEW_TYPE_HEADER_SPECIAL = 3;          // 群主、管理员的特殊头部
        final static int VIEW_TYPE_HEADER_TIPS = 4;             // 头部的灰色文字
        // 如果加了一个类型，建议相应的加在这里，方便跟踪
        final static int TYPE_AT_ALL = 5;             // @所有人
        final static int PHONE_CONTACT = 6;
        final static int PHONE_CONTACT_WITH_TITLE = 7;
    }

    public boolean isFlatMode() {
        return flatMode;
    }
}
