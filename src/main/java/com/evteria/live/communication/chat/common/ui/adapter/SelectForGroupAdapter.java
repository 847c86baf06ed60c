/*
 * Shows contacts for multi-selection, optionally preceded by headerCount header rows, and gives a
 * contact row the titled layout wherever the first pinyin letter of the names changes. Layout
 * positions map to data indices by subtracting headerCount unless headers are hidden. Check
 * changes from rows go through CheckedChangeListener, which edits selectedList and calls
 * itemCheckListener, while removeCheckedStatus undoes a check from outside. Data arrives through
 * setData, which posts the replacement to the main thread.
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

import com.base.app.GlobalData;
import com.base.log.MyLog;
import com.base.utils.PinyinUtils;
import com.base.utils.display.ScreenUtils2;
import com.facebook.drawee.view.SimpleDraweeView;
import com.mi.live.data.profile.FriendsContactItem;
import com.evteria.live.common.listener.ItemClickListener;
import com.evteria.live.communication.R;
import com.evteria.live.communication.chat.common.ui.viewholder.FriendsIndexViewHolder;
import com.evteria.live.communication.chat.common.ui.viewholder.FriendsSelectViewHolder;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * 使用RecyclerView的可多选的列表
 */
public class SelectForGroupAdapter extends CheckableAdapter {

    /**
     * Titled rows are found by comparing neighbours only, so the list must be ordered by first
     * letter for each letter to get a single title.
     */
    private List<FriendsContactItem> dataList = new ArrayList<>();

    ItemClickListener clickListener;

    /**
     * Selected contacts, shared with CheckedChangeListener, which adds and removes entries by uid;
     * getItemCheckStatus hands out copies.
     */
    LinkedList<FriendsContactItem> selectedList = new LinkedList<>();

    /**
     * Main-looper handler, so setData can be called from any thread while dataList changes only on
     * the UI thread.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());

    private int selectedIndex = -1;
    private boolean hideHeader = false;

    /**
     * Number of leading header rows; HeaderViewHolder.bind sets texts only for header positions 0
     * to 2.
     */
    private int headerCount = 0;

    public static class HeaderViewHolder extends RecyclerView.ViewHolder {
        private final SimpleDraweeView iconView;
        private TextView titleText;
        private View splitLine;
        private int type;

        public HeaderViewHolder(View view) {
            super(view);

            ScreenUtils2.scaleViewHeight(view);

            titleText = (TextView) view.findViewById(R.id.user_name_tv);
            iconView = (SimpleDraweeView) view.findViewById(R.id.icon);
            splitLine = view.findViewById(R.id.split_line);
            iconView.setVisibility(View.GONE);
        }

        /**
         * The header's layout position serves as its type, which getType later hands to the click
         * listener.
         */
        public void bind(int type) {
            this.type = type;
            switch (type) {
                case 0:
                    titleText.setText(GlobalData.getApplication().getResources().getString(R.string.create_group_face_to_face));
                    splitLine.setVisibility(View.VISIBLE);
                    this.setIconRes(R.drawable.create_group_face_to_face_icon);
                    break;
                case 1:
                    titleText.setText(GlobalData.getApplication().getResources().getString(R.string.create_group_directly));
                    splitLine.setVisibility(View.GONE);
                    this.setIconRes(R.drawable.groupchat_create_icon);
                    break;
                case 2:
                    titleText.setText(GlobalData.getApplication().getResources().getString(R.string.create_group_from_group));
                    splitLine.setVisibility(View.GONE);
                    // Position 2 hides the icon; the others show theirs through setIconRes, which
                    // also makes the icon visible again on a recycled view.
                    iconView.setVisibility(View.GONE);
                    break;
            }
        }

        public int getType() {
            return this.type;
        }

        private void setIconRes(int resId) {
            iconView.setVisibility(View.VISIBLE);
            iconView.setImageResource(resId);
        }
    }

    @Override
    public boolean isShareMode() {
        return false;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // View types follow getItemViewType: 0 header, 1 plain contact row, 2 contact row with a
        // letter title; any other type yields null.
        switch (viewType) {
            case 0: {
                View headerView = LayoutInflater.from(GlobalData.getApplication())
                        .inflate(R.layout.friends_select_header, parent, false);
                HeaderViewHolder headerViewHolder = new HeaderViewHolder(headerView);
                // One click listener per created holder; it reads the holder's type at click time,
                // so it stays correct after rebinding.
                headerViewHolder.itemView.setOnClickListener(new SelectItemClickListener(this, headerViewHolder));
                return headerViewHolder;
            }

            case 1: {
                View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.friends_select_list_item, parent, false);
                FriendsSelectViewHolder friendsSelectViewHolder = new FriendsSelectViewHolder(itemView, this);
                friendsSelectViewHolder.setCheckVisible(true);
                friendsSelectViewHolder.updateCheckState(false, true);
                // Every contact row shares the adapter's single CheckedChangeListener.
                friendsSelectViewHolder.bindMessage(itemListener);
                return friendsSelectViewHolder;
            }

            case 2: {
                View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.friends_select_with_title_list_item, parent, false);
                FriendsIndexViewHolder viewHolder = new FriendsIndexViewHolder(itemView, this);
                viewHolder.setCheckVisible(true);
                viewHolder.updateCheckState(false, true);
                viewHolder.bindMessage(itemListener);
                return viewHolder;
            }

        }

        return null;
    }


    private RecyclerView recyclerView;

    public void setRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder == null) {
            return;
        }

        if (holder instanceof HeaderViewHolder) {
            ((HeaderViewHolder) holder).bind(position);
        } else if (holder instanceof FriendsSelectViewHolder) {
            // The data index comes from the holder's layout position, not the position argument;
            // rows whose index is out of range or whose contact has no name are left unbound.
            int dataIndex = getDataIndex(holder);

            if (dataList == null
                    || dataList.size() <= 0
                    || dataList.size() <= dataIndex) {
                return;
            }

            FriendsContactItem item = dataList.get(dataIndex);
            if (item == null || TextUtils.isEmpty(item.getName())) {
                return;
            }
            ((FriendsSelectViewHolder) holder).bindView(item, position, false, selectedList, false);
        }
    }

    @Override
    public List<FriendsContactItem> getItemCheckStatus() {
        List<FriendsContactItem> items = new ArrayList<>();
        items.addAll(selectedList);
        return items;
    }

    public void setHeaderCount(int count) {
        this.headerCount = count;
    }

    public int getHeaderCount() {
        return this.headerCount;
    }

    @Override
    public int getItemCount() {
        // Example: headerCount 3 and 20 contacts gives 23 rows, or 20 when headers are hidden.
        return (this.hideHeader ? 0 : headerCount)  + dataList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // With headers hidden every row is a plain contact row, so no titled rows appear.
        if (this.hideHeader) {
            return 1;
        } else {
            if (position < headerCount) {
                return 0;
            } else {
                // Example: with headerCount 3, positions 0 to 2 are headers, position 3 is data
                // index 0 and always titled, and position 5 is titled only if contacts 1 and 2
                // start with different letters. With headerCount 0, position 0 skips this check
                // and gets no title.
                if (position > 0) {
                    if (hasTitle2(position)) {
                        return 2;
                    } else {
                        return 1;
                    }
                } else {
                    return 1;
                }
            }
        }
    }

    private boolean hasTitle2(int position) {
        if (toDataIndex(position) == 0) {
            return true;
        } else {
            String left = null;
            String right = null;
            // Guards the lookups below; an out-of-range neighbour gives no title.
            if (toDataIndex(position - 1) >= dataList.size()) {
                return false;
            }

            left = String.valueOf(PinyinUtils.getFirstLetterByName(dataList.get(toDataIndex(position - 1)).getName()));

            if (toDataIndex(position) < dataList.size()) {
                right = String.valueOf(PinyinUtils.getFirstLetterByName(dataList.get(toDataIndex(position)).getName()));
            }

            MyLog.infoWithTag("SelectForGroupAdapter", "hasTitle() " + left + " : " + right);

            // An empty letter on either side, or a current index past the end, gives no title;
            // otherwise a title shows where the letter changes, e.g. "A" followed by "B".
            if (!TextUtils.isEmpty(left) && !TextUtils.isEmpty(right)) {
                return !right.equals(left);
            } else {
                return false;
            }
        }
    }

    /**
     * Removes the header offset: with 3 headers, layout position 5 is data index 2; a negative
     * result means a header row.
     */
    public int toDataIndex(int layoutPosition) {
        if (this.hideHeader) {
            return layoutPosition;
        } else {
            return layoutPosition - headerCount;
        }
    }

    public int getDataIndex(RecyclerView.ViewHolder holder) {
        int layoutPosition = holder.getLayoutPosition();
        if (hideHeader) {
            return layoutPosition;
        } else {
            return layoutPosition - headerCount;
        }
    }

    public FriendsContactItem getItem(int position) {
        int dataIndex = toDataIndex(position);

        // Header positions and positions past the end return null.
        return dataIndex >= 0 && dataIndex < dataList.size() ? dataList.get(dataIndex) : null;
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
    }

    OnItemCheckedListener itemCheckListener;

    public void setItemCheckListener(OnItemCheckedListener itemCheckListener) {
        this.itemCheckListener = itemCheckListener;
    }

    public void setData(List<FriendsContactItem> data) {
        // The data is copied into dataList only when the posted runnable runs, so getItemCount
        // right after setData still reflects the old list.
        mainHandler.post(() -> updateData(data));
    }

    private void updateData(List<FriendsContactItem> data) {
        if (dataList == null) {
            dataList = new ArrayList<>();
        }
        dataList.clear();
        dataList.addAll(data);

        notifyDataSetChanged();
    }

    FriendsSelectViewHolder.FriendSelectListener itemListener = new CheckedChangeListener(this);

    /**
     * When no uid matches, the item is null and the position comes out as one before the first
     * contact row: the last header row, or -1 when headers are hidden.
     */
    public Pair<Integer, FriendsContactItem> findItemByUid(long uid) {
        FriendsContactItem contactItem = null;
        int position = -1;
        for (int i = 0; i < dataList.size(); i++) {
            if (dataList.get(i).getUid() == uid) {
                contactItem = dataList.get(i);
                position = i;
                break;
            }
        }

        // Adds the header offset back to turn the data index into a layout position, e.g. data
        // index 4 with 3 headers is position 7.
        position = (this.hideHeader ? 0 : headerCount) + position;

        return new Pair<>(position, contactItem);
    }

    public void removeCheckedStatus(long uid) {
        // Needs setRecyclerView with a LinearLayoutManager beforehand, since the cast and the
        // lookups below depend on it.
        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        Pair<Integer, FriendsContactItem> pair = findItemByUid(uid);
        int position = pair.first;
        int firstItemPosition = layoutManager.findFirstVisibleItemPosition();
        int lastItemPosition = layoutManager.findLastVisibleItemPosition();
        boolean updated = false;

        MyLog.infoWithTag("SelectForGroupAdapter", "removeCheckedStatus uid : " + uid + "  position : " + position + "  firstItemPosition : " + firstItemPosition);
        // The on-screen row is located as child (position minus first visible position), e.g.
        // position 7 with first visible 5 is child 2.
        if (position >= firstItemPosition && position <= lastItemPosition) {
            View childView = recyclerView.getChildAt(position - firstItemPosition);

            if (childView != null && recyclerView.getChildViewHolder(childView) != null) {
                RecyclerView.ViewHolder holder = recyclerView.getChildViewHolder(childView);

                if (holder instanceof FriendsSelectViewHolder) {
                    ((FriendsSelectViewHolder) holder).hideStatusText();
                    updated = true;

                    if (pair.second != null) {
                        selectedList.remove(pair.second);
                    }

                } else {
                    MyLog.infoWithTag("SelectForGroupAdapter", "NO MATCH VIEW HOLDER");
                }
            }
        }

        // Off-screen rows, or rows not held by a FriendsSelectViewHolder, are cleared through the
        // data: favorite flag reset, listener told, and the row rebound when in range.
        if (!updated && pair.second != null) {

            pair.second.setFavorite(false);
            selectedList.remove(pair.second);
            if (itemCheckListener != null) {
                itemCheckListener.onItemChecked(pair.second, false);
            }

            if (position >= 0 && position < getItemCount()) {
                notifyItemChanged(position);
            }
        }

        MyLog.infoWithTag("SelectForGroupAdapter", "removeCheckedStatus positionSelectedList.size : " + selectedList.size());
    }

    public void setClickListener(ItemClickListener listener) {
        this.clickListener = listener;
    }

    public void setHideHeader(boolean hide) {
        this.hideHeader = hide;
    }

    public boolean isHideHeader() {
        return this.hideHeader;
    }

    public interface OnItemCheckedListener {
        void onItemChecked(FriendsContactItem item, boolean isChecked);
    }
}
