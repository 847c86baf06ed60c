/*
 * Shows a single page of games as a 4-column grid, each cell holding an icon and a name;
 * GameItemPicker builds one page for every group of up to eight games. setDataList copies games
 * into the list that the inner adapter reads by position. The adapter binds each game to a
 * GameItemViewHolder. A tap on the icon goes from the holder to the adapter's onItemClick and then
 * to the ChatInputBar listener passed in through setListener.
 */
package com.evteria.live.communication.chat.common.ui.view.gameitem;

import android.content.Context;
import android.graphics.Rect;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.base.image.fresco.BaseImageView;
import com.base.utils.display.DisplayUtils;
import com.xiaomi.newmiliao.proto.GameInfo;
import com.mi.live.data.image.ImageUtils;
import com.evteria.live.communication.R;
import com.evteria.live.communication.chat.common.ui.view.ChatInputBar;

import java.util.ArrayList;
import java.util.List;

/**
 * 游戏选择的单页 view，每行 4 个
 */
public class GameItemPage extends RecyclerView {

    GameItemAdapter adapter;
    private List<GameInfo> items = new ArrayList<>();
    private ChatInputBar.OnGameItemClickListener listener;

    public GameItemPage(Context context,@Nullable AttributeSet attrs) {
        super(context,attrs);

        setClickable(true);
        setOverScrollMode(OVER_SCROLL_NEVER);
        // Four spans per row; this column count is why TopSpacingDecoration treats positions 0 to
        // 3 as the first row.
        setLayoutManager(new GridLayoutManager(getContext(), 4));

        adapter = new GameItemAdapter();
        setAdapter(adapter);
        // These are raw pixel values, as setPadding expects, not converted from dp.
        int p = 20;
        int topP = 25;
        int bottomP = 15;
        setPadding(p,topP,p,bottomP);
        getViewTreeObserver().addOnPreDrawListener(new GameItemPagePreDrawListener(this));

    }

    /**
     * The listener is kept here and also handed to the adapter, which is the copy that actually
     * forwards clicks.
     */
    public void setListener(ChatInputBar.OnGameItemClickListener listener1) {
        listener = listener1;
        adapter.setListener(listener1);
    }

    public void setDataList(List<GameInfo> dataList1) {
        // A null or empty list leaves the current items as they are instead of clearing them.
        if (null == dataList1 || dataList1.isEmpty()) {
            return;
        }
        // Copies the entries into this page's own list, so later changes to the caller's list do
        // not reach the adapter.
        items.clear();
        items.addAll(dataList1);
    }

    public class GameItemAdapter extends RecyclerView.Adapter implements GameItemViewHolder.OnItemClickListener {

        private ChatInputBar.OnGameItemClickListener listener;

        public void setListener(ChatInputBar.OnGameItemClickListener listener) {
            this.listener = listener;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // getItemViewType always returns 0, so this case is the only one that produces a
            // holder.
            switch (viewType) {
                case 0:
                    return new GameItemViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.game_picker_game_item, parent, false), this);
            }
            return null;
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            if (holder instanceof GameItemViewHolder) {
                GameInfo item = items.get(position);
                // Null entries are skipped, so bind is only ever given a non-null game.
                if (item != null) {
                    ((GameItemViewHolder) holder).bind(item, position, getItemCount());
                }
            }
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        @Override
        public int getItemViewType(int position) {
            return 0;
        }

        /**
         * Receives taps from every holder; they are dropped until setListener has supplied a
         * listener.
         */
        @Override
        public void onItemClick(GameInfo item) {
            if (listener != null) {
                listener.onGameItemClick(item);
            }
        }
    }

    public static class GameItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        protected BaseImageView avatarView;
        protected TextView titleView;
        private OnItemClickListener clickListener;
        private GameInfo item;

        public GameItemViewHolder(View itemView, OnItemClickListener listener) {
            super(itemView);
            avatarView = (BaseImageView) itemView.findViewById(R.id.avatar);
            titleView = (TextView) itemView.findViewById(R.id.txt);
            // Only the icon listens for taps; the title text does not trigger a selection.
            avatarView.setOnClickListener(this);
            clickListener = listener;
        }

        public static int getItemHeight() {
            // Reads a dimension resource and converts it to pixels on each call.
            int itemHeight = DisplayUtils.dimenToPx(R.dimen.view_dimen_282);
            return itemHeight;
        }

        public void bind(GameInfo item, int position, int itemCount) {
            // Stored so that onClick can report the game this holder currently shows.
            this.item = item;
            ImageUtils.loadImage(avatarView, ImageUtils.getImageUrl(160, item.getIconUrl()), false, false, R.drawable.transparent_drawable, DisplayUtils.dimenToPx(R.dimen.view_dimen_40));
            titleView.setText(item.getName());
        }

        @Override
        public void onClick(View v) {
            // A tap before the first bind has no game yet and is ignored.
            if (clickListener != null && item != null) {
                clickListener.onItemClick(item);
            }
        }

        interface OnItemClickListener {
            void onItemClick(GameInfo item);
        }
    }

    /**
     * Adds topOffset above every item from the second grid row onward; with four columns,
     * positions 0 to 3 form the first row and get no offset.
     */
    public class TopSpacingDecoration extends RecyclerView.ItemDecoration {
        private int topOffset;

        public TopSpacingDecoration(int topOffset) {
            this.topOffset = topOffset;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, State state) {
            int pos = parent.getChildLayoutPosition(view);
            if (pos >= 4) {
                outRect.top = topOffset;
            }

        }
    }
}
