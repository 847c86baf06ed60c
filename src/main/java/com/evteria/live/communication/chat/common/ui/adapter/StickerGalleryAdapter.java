/*
 * Shows a grid of favourite stickers with an add button in adapter position 0, so sticker i of
 * items sits at position i + 1. Selection mode shows checkboxes and disables the add button.
 * Checked stickers go into selectedItems keyed by their type; StickerItemCallback fills it and
 * tells headerListener when it becomes empty or changes. enterSelectionMode and exitSelectionMode
 * update only the visible holders directly. Attach and bind re-apply the check state for the
 * others. The RecyclerView must use a GridLayoutManager.
 */
package com.evteria.live.communication.chat.common.ui.adapter;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.base.utils.display.ScreenUtils2;
import com.evteria.live.communication.R;
import com.evteria.live.communication.chat.common.ui.viewholder.AddExpressionViewHolder;
import com.evteria.live.communication.chat.common.ui.viewholder.StickerViewHolder;
import com.evteria.live.dao.FavoriteSticker;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 大表情收藏列表适配器
 */

public class StickerGalleryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Package-visible so that StickerItemCallback can read the stickers and update the selection.
     */
    List<FavoriteSticker> items = new ArrayList<>();
    /**
     * Keyed by the sticker's type. Two stickers that share a type would share one entry.
     */
    HashMap<Integer, FavoriteSticker> selectedItems = new HashMap<>();
    private boolean selectionMode = false;
    private RecyclerView recyclerView;
    /**
     * Each cell is a quarter of the screen's short side.
     */
    private int itemSize = ScreenUtils2.getScreenShortSide() / 4;
    SelectionModeListener headerListener;
    StickerListener stickerListener;

    public StickerGalleryAdapter(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    /**
     * With clear false the stickers are appended; with clear true the list and the selection are
     * reset first, and headerListener is told the selection is empty.
     */
    public void setItems(List<FavoriteSticker> stickers, boolean clear) {
        if (clear) {
            items.clear();
            selectedItems.clear();
            if (headerListener != null) {
                headerListener.onSelectionCleared();
            }
        }
        items.addAll(stickers);
        notifyDataSetChanged();
    }

    public void addItem(FavoriteSticker favoriteSticker) {
        items.add(favoriteSticker);
        // After the add, the new sticker's data index is size - 1, so its adapter position is
        // size. For example, with 3 stickers, the new one is index 2 and position 3.
        notifyItemInserted(items.size());
    }

    public void removeSelected(HashMap<Integer, FavoriteSticker> hashMap) {
        // The loop runs backwards, so a removal never shifts an index still to be visited. Each
        // removal is reported at i + 1 because of the add button.
        for (int i = items.size() - 1; i >= 0; i--) {
            // Matching is by sticker type against the map's keys, the same keys selectedItems
            // uses.
            if (hashMap.containsKey(items.get(i).getType())) {
                items.remove(i);
                notifyItemRemoved(i + 1);
            }
        }
        selectedItems.clear();
        if (headerListener != null) {
            headerListener.onSelectionCleared();
        }
    }

    public int getDataCount() {
        return items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        if (viewType == 0) {
            final View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_sticker_gallery, parent, false);
            // Each sticker holder gets a StickerItemCallback and the add holder gets a
            // StickerAddCallback, both bound to this adapter.
            holder = new StickerViewHolder(view, itemSize, new StickerItemCallback(this));
        } else if (viewType == 1) {
            final View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_sticker_gallery_add, parent, false);
            holder = new AddExpressionViewHolder(view, itemSize, new StickerAddCallback(this));
        }
        return holder;
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        // The checkbox state is applied again on attach, because the selection-mode switches only
        // touch visible holders, and a holder can be attached again without being rebound.
        if (holder instanceof StickerViewHolder) {
            final int position = holder.getAdapterPosition();
            // holder 已不在适配器中时位置为 -1
            StickerViewHolder stickerViewHolder = null;
            if (position != -1) {
                if (selectionMode) {
                    stickerViewHolder = (StickerViewHolder) holder;
                    stickerViewHolder.setCheckVisibility(View.VISIBLE);
                    // Adapter position minus one gives the data index, because of the add button
                    // in position 0.
                    if (selectedItems.containsKey(items.get(position - 1).getType())) {
                        // 每次重新绑定checkbox和状态
                        stickerViewHolder.setChecked(true);
                    } else {
                        stickerViewHolder.setChecked(false);
                    }
                } else {
                    stickerViewHolder = (StickerViewHolder) holder;
                    stickerViewHolder.setCheckVisibility(View.GONE);

                }
            }
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof StickerViewHolder) {
            // Position 0 is the add button, so sticker positions shift down by one to index items.
            final int realPos = position - 1;
            StickerViewHolder stickerViewHolder = (StickerViewHolder) holder;
            stickerViewHolder.bindSticker(items.get(realPos));
            if (selectionMode) {
                stickerViewHolder.setCheckVisibility(View.VISIBLE);
                if (selectedItems.containsKey(items.get(realPos).getType())) {
                    // 每次重新绑定checkbox和状态
                    stickerViewHolder.setChecked(true);
                } else {
                    stickerViewHolder.setChecked(false);
                }
            } else {
                stickerViewHolder.setCheckVisibility(View.GONE);
            }
        } else if (holder instanceof AddExpressionViewHolder) {
            ((AddExpressionViewHolder) holder).setAddEnabled(!selectionMode);
        }

    }

    @Override
    public int getItemCount() {
        // The extra row is the add button, so an empty list still shows one cell.
        return items.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // Only position 0 uses view type 1, the add button; every other position uses type 0, a
        // sticker.
        if (position == 0) {
            return 1;
        }
        return 0;
    }

    public void setSelectionModeListener(SelectionModeListener listener) {
        this.headerListener = listener;
    }

    public void setStickerListener(StickerListener stickerListener) {
        this.stickerListener = stickerListener;
    }

    /**
     * 选择模式的接口
     */
    public interface SelectionModeListener {
        void onSelectionCleared();

        void onSelectionChanged();
    }

    /**
     * 大表情点击接口
     */
    public interface StickerListener {
        void onStickerClicked(FavoriteSticker sticker);

        void onAddClicked();
    }

    /**
     * 点击回调接口
     */
    public interface StickerItemListener {
        void onPositionLongClicked(int position);

        void onPositionClicked(int position);

        void onPositionChecked(int position, boolean checked);
    }

    public void enterSelectionMode() {
        // Entering twice has no effect. The add button is rebound, and every visible sticker shows
        // an unchecked box without a full rebind.
        if (selectionMode == false) {
            selectionMode = true;
            //更新添加按钮
            notifyItemChanged(0);
            // The cast requires the RecyclerView to use a GridLayoutManager.
            final int firstVisible = ((GridLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition();
            final int lastVisible = ((GridLayoutManager) recyclerView.getLayoutManager()).findLastVisibleItemPosition();
            for (int i = firstVisible; i <= lastVisible; i++) {
                RecyclerView.ViewHolder holder = recyclerView.findViewHolderForAdapterPosition(i);
                if (holder instanceof StickerViewHolder) {
                    StickerViewHolder stickerViewHolder = (StickerViewHolder) holder;
                    stickerViewHolder.setCheckVisibility(View.VISIBLE);
                    stickerViewHolder.setChecked(false);
                }
            }
        }
    }

    public void exitSelectionMode() {
        // Leaving clears the selection before the flag is reset, hides the visible checkboxes, and
        // then reports the cleared selection.
        if (selectionMode == true) {
            selectedItems.clear();
            selectionMode = false;
            //更新添加按钮
            notifyItemChanged(0);
            final int firstVisible = ((GridLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition();
            final int lastVisible = ((GridLayoutManager) recyclerView.getLayoutManager()).findLastVisibleItemPosition();
            for (int i = firstVisible; i <= lastVisible; i++) {
                RecyclerView.ViewHolder holder = recyclerView.findViewHolderForAdapterPosition(i);
                if (holder instanceof StickerViewHolder) {
                    ((StickerViewHolder) holder).setCheckVisibility(View.GONE);
                }
            }
            if (headerListener != null) {
                headerListener.onSelectionCleared();
            }
        }
    }

    /**
     * Returns the adapter's own map rather than a copy, so a caller that changes it changes the
     * adapter's selection.
     */
    public HashMap<Integer, FavoriteSticker> getSelectedItems() {
        return selectedItems;
    }
}
