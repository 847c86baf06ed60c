/*
 * Lays out animated smiley items in a grid of square cells, four per row. The cell side is
 * computed once from the screen's short side, and each holder is sized when it is created. Binding
 * sets the item data, enables long click, and gives the popup window plus a column hint for cells
 * at either edge of a row.
 */
package com.evteria.live.communication.chat.common.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.base.utils.display.ScreenUtils2;
import com.evteria.live.common.smiley.animation.AnimeItem2;
import com.evteria.live.common.smiley.popup.SmileyPopupWindow;
import com.evteria.live.common.smiley.view.smileyitem.AnimeItem;

import java.util.ArrayList;
import java.util.List;

public class SmileyAnimeAdapter extends RecyclerView.Adapter {

    Context context;
    List<AnimeItem2> items = new ArrayList<>();
    private SmileyPopupWindow smileyClickListener;
    int itemWidth;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Casts every holder to AnimeViewHolder, which createItemHolder always returns.
        bindItemHolder((AnimeViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemHolder(parent, viewType);
    }

    public SmileyAnimeAdapter(Context context) {
        this.context = context;
        itemWidth = computeItemWidth();
    }

    private int computeItemWidth() {
        // The width is the short side minus 32 dp, split four ways with integer division. For
        // example, 1080 px with 32 dp at 3x density (96 px) gives (1080 - 96) / 4 = 246.
        int itemWidth = (ScreenUtils2.getScreenShortSide() - ScreenUtils2.dpToPx(32.0F)) / 4;
        return Math.round(itemWidth);
    }

    public void setItems(List<AnimeItem2> news, boolean isFullRefresh) {
        // A full refresh replaces the items; otherwise the new ones are appended. Either way the
        // whole list is notified.
        if (isFullRefresh) {
            items.clear();
        }
        items.addAll(news);
        notifyDataSetChanged();
    }

    public AnimeViewHolder createItemHolder(ViewGroup parent, int viewType) {
        AnimeItem realItem = new AnimeItem(parent.getContext());
        applyItemLayout(realItem);
        return new AnimeViewHolder(realItem);
    }


    static class AnimeViewHolder extends RecyclerView.ViewHolder {

        AnimeItem animeItem;

        public AnimeViewHolder(View itemView) {
            super(itemView);
            this.animeItem = (AnimeItem) itemView;
        }

        private void bindAnimeInfo(AnimeItem2 info) {
            this.animeItem.setData(info);
            this.animeItem.enableLongClick();
        }

        private void bindPopup(SmileyPopupWindow popupWindow) {
            this.animeItem.setPopupWindow(popupWindow);
            int pos = getLayoutPosition();
            int position = 0;
            // The column hint comes from the layout position within a row of four. Position 4
            // gives -1 (first column), 7 gives 1 (last column) and 5 gives 0.
            if (pos % 4 == 0) {
                position = -1;
            } else if ((pos + 1) % 4 == 0) {
                position = 1;
            }
            animeItem.setPosition(position);
        }

    }

    public void bindItemHolder(AnimeViewHolder holder, int position) {
        holder.bindAnimeInfo(items.get(position));
        holder.bindPopup(smileyClickListener);
    }


    public void applyItemLayout(View view) {
        // A zero or negative width leaves the item view's own layout params untouched.
        if (itemWidth > 0) {
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(itemWidth, itemWidth);
            view.setLayoutParams(lp);
        }
    }


    @Override
    public int getItemCount() {
        return items.size();
    }

    public void setSmileyClickListener(SmileyPopupWindow smileyPopupWindow) {
        this.smileyClickListener = smileyPopupWindow;
    }

}
