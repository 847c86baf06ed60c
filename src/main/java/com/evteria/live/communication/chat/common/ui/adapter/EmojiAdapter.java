/*
 * Lists animated emoji packs in a RecyclerView and keeps each row's download button in step with
 * download events from the EventBus. Each AnimeInfo carries a status that bind turns into the
 * button's look: 0 or 2 means download, 1 buy, 3 downloading with a percent, and 4 in use.
 * Progress, state and counter events find the row by anime id and record a new status through
 * updateItem, which rebinds the row only while it is on screen. Percentages are kept in
 * downloadProgress, keyed by id, from the progress events until the final state event. The adapter
 * registers itself with the bus when constructed, and its owner must call unregister to stop
 * delivery.
 */
package com.evteria.live.communication.chat.common.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.base.app.GlobalData;
import com.base.image.fresco.FrescoImageLoader;
import com.base.image.fresco.request.UriImageRequest;
import com.base.utils.toast.ToastHelper2;
import com.xiaomi.channel.ui.MLTextView;
import com.xiaomi.channel.ui.anime.ProgressButton;
import com.facebook.drawee.view.SimpleDraweeView;
import com.evteria.live.common.CommonModels;
import com.evteria.live.common.smiley.animation.AnimeDownloadManager;
import com.evteria.live.common.smiley.animation.AnimeInfo;
import com.evteria.live.common.smiley.animation.AnimeUtils;
import com.evteria.live.communication.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 动画表情adapter
 */

public class EmojiAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * The adapter's own list: the constructor and setItems copy entries into it, so later changes
     * to the caller's list are not seen.
     */
    List<AnimeInfo> items = new ArrayList<>();
    Context context;
    /**
     * Used by updateItem to find the on-screen holder for a position.
     */
    private RecyclerView recyclerView;
    /**
     * Holds the most recent footer holder and is replaced each time a footer view is inflated.
     */
    private FooterViewHolder footerHolder;
    /**
     * Holds the latest download percent for each anime id. Progress events write it, the id's
     * state event removes it, and bind reads it for status 3.
     */
    private Map<Integer, Integer> downloadProgress = new HashMap<>();
    /**
     * Passed to the footer holder, whose constructor uses it as the first state; 4 is the blank
     * footer.
     */
    private int spanCount = 4;

    public EmojiAdapter(Context context, List<AnimeInfo> items, RecyclerView rv) {
        this.items.addAll(items);
        this.context = context;
        recyclerView = rv;
        // Subscribes the main-thread event handlers below; the subscription lasts until
        // unregister.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * Static, so all adapter instances share it.
     */
    private static long lastClickTime;

    /**
     * Returns true when this call comes within 600 ms of the previous one, then stores now as the
     * previous time. The first call compares against 0, so it gives false. Example: taps at t,
     * t+500 and t+1200 give false, true, false.
     */
    public static boolean isDoubleClick() {
        long currentTime = System.currentTimeMillis();
        boolean isDoubleClick = (currentTime - lastClickTime <= 600);
        lastClickTime = currentTime;
        return isDoubleClick;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        // View type 0 is an emoji row and 1 is the footer; any other type returns null.
        switch (viewType) {
            case 0:
                View view1 = LayoutInflater.from(GlobalData.getApplication()).inflate(R.layout.anim_emoji_list_item, parent, false);
                // The long-click listener reaches the holder as its progress listener and is
                // stored as clickListener. The animation listener goes to the row's root click
                // listener.
                holder = new EmojiViewHolder(view1, new SmileyLongClickListener(EmojiAdapter.this), new AnimationClickListener(EmojiAdapter.this));
                break;
            case 1:
                View view = LayoutInflater.from(GlobalData.getApplication()).inflate(R.layout.load_more_footer, parent, false);
                footerHolder = new FooterViewHolder(view, spanCount);
                holder = footerHolder;
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Only emoji rows get data; footer holders are left unbound.
        if (holder instanceof EmojiViewHolder) {
            EmojiViewHolder itemHolder = (EmojiViewHolder) holder;
            final AnimeInfo info = items.get(position);
            UriImageRequest uriImageRequest = new UriImageRequest(info.getIcon());
            FrescoImageLoader.loadImage(itemHolder.image,uriImageRequest);
            itemHolder.title.setText(info.getName());
            itemHolder.desc.setText(info.getDesc());
            // Sets the button last, from the pack's status and any recorded percent.
            itemHolder.bind(items.get(position), downloadProgress);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Only the index one past the last pack maps to the footer type.
        if (position == items.size()) {
            return 1;
        } else {
            return 0;
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * The owner calls this when the list goes away; until then the bus keeps delivering events to
     * this adapter.
     */
    public void unregister() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * A refresh replaces the packs, and otherwise the new ones are appended. In both cases the
     * whole list is rebound.
     */
    public void setItems(List<AnimeInfo> items, boolean isRefresh) {
        if (isRefresh) {
            this.items.clear();
        }
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(AnimeDownloadManager.AnimeProgressEvent event) {
        if (event != null) {
            int id = event.getId();
            int progress = event.getPercent();
            downloadProgress.put(id, progress);
            int position = findPosition(id);
            if (position != -1) {
                updateItem(3,position);
            }
        }
    }

    /**
     * A linear scan that returns the first index whose pack id matches, or -1 when none does.
     */
    private int findPosition(int id) {
        for (int position = 0; position < items.size(); position++) {
            if (items.get(position).getId() == id) {
                return position;
            }
        }
        return -1;
    }

    /**
     * The model's status is set first, so a row bound later, after it scrolls in, shows the same
     * state.
     */
    void updateItem(int state, int index){
        items.get(index).setStatus(state);
        EmojiViewHolder holder = (EmojiViewHolder) recyclerView.findViewHolderForAdapterPosition(index);
        // the holder is null while the item is off screen; it is bound again when shown
        if (holder != null) {
            holder.bind(items.get(index),downloadProgress);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(AnimeDownloadManager.AnimeStateEvent event) {
        if (event != null && event.getInfo() != null) {
            int id = event.getInfo().getId();
            int state = event.getState();
            int position = findPosition(id);
            downloadProgress.remove(id);
            if (position != -1) {
                AnimeInfo info = items.get(position);
                switch (state) {
                    case 0:
                        updateItem(4,position);
                        ToastHelper2.showResIdLegacy(GlobalData.getApplication(), R.string.anime_download_success);
                        break;
                    case 1:
                        updateItem(2,position);
                        ToastHelper2.showResIdDelayed(R.string.anime_download_cancel_already,1500L);
                        break;
                    case 2:
                        updateItem(2,position);
                        ToastHelper2.showResIdLegacy(GlobalData.getApplication(), R.string.anime_download_failed);
                        break;
                }
            }
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(CommonModels.Counter counter){
        if (counter != null) {
            int position = findPosition(counter.getValue());
            if (position != -1) {
                updateItem(2,position);
            }
        }
    }

    /**
     * A callback taking an adapter position; the holder stores one as clickListener.
     */
    interface OnProgressClickListener {
        void onProgressClick(int position);
    }

    /**
     * A position callback handed to the row's root click listener.
     */
    interface OnItemClickListener2 {
        void onItemClick(int position);
    }

    /**
     * Holds the views of one emoji row. The constructor wires the click listeners once per holder,
     * and bind changes only the progress button.
     */
    public static class EmojiViewHolder extends RecyclerView.ViewHolder {
        public SimpleDraweeView image;
        public TextView title;
        public TextView desc;
        public ProgressButton progress;
        public ImageView newIcon;
        public MLTextView tag;
        public MLTextView oldPrice;
        public RelativeLayout root;
        public OnProgressClickListener clickListener;

        public EmojiViewHolder(View itemView, OnProgressClickListener listener1, OnItemClickListener2 listener2) {
            super(itemView);
            clickListener = listener1;
            root = (RelativeLayout) itemView.findViewById(R.id.root);
            newIcon = (ImageView) itemView.findViewById(R.id.newIcon);
            image = (SimpleDraweeView) itemView.findViewById(R.id.image);
            title = (TextView) itemView.findViewById(R.id.title);
            desc = (TextView) itemView.findViewById(R.id.desc);

            progress = (ProgressButton) itemView.findViewById(R.id.progress);
            progress.setOnClickListener(new ItemClickListener(this));

            oldPrice = (MLTextView) itemView.findViewById(R.id.old_price);

            tag = (MLTextView) itemView.findViewById(R.id.tag);

            root.setOnClickListener(new ItemActionClickListener(this, listener2));
        }

        /**
         * Statuses 0 and 2 share the download look. Status 3 updates the percent only when one is
         * recorded and otherwise keeps what the button already showed. Status 4 does not reset
         * progress. Any other status leaves the button as an earlier bind set it, which is what a
         * recycled holder then shows.
         */
        public void bind(AnimeInfo item, Map<Integer, Integer> downloadProgress) {
            switch (item.getStatus()) {
                case 0:
                case 2:
                    progress.setProgressText(R.string.anime_download);
                    progress.setProgressTextColor(AnimeUtils.getColorRes(R.color.anime_progress_btn_text_color));
                    progress.setShowState(1);
                    progress.updateProgress(0,false);
                    break;
                case 1:
                    progress.setProgressText(R.string.anime_need_to_buy);
                    progress.setProgressTextColor(AnimeUtils.getColorRes(R.color.anime_progress_btn_text_color));
                    progress.setShowState(1);
                    progress.updateProgress(0,false);
                    break;
                case 4:
                    progress.setProgressText(R.string.anime_in_use);
                    progress.setProgressTextColor(AnimeUtils.getColorRes(R.color.anime_text_color_40));
                    progress.setShowState(3);
                    break;
                case 3:
                    progress.setProgressTextColor(AnimeUtils.getColorRes(R.color.anime_progress_btn_text_color));
                    if (downloadProgress.containsKey(item.getId())) {
                        progress.setProgress(downloadProgress.get(item.getId()));
                    }
                    progress.setProgressText(R.string.anime_cancel_download);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * A footer that shows load-more status; setState switches the spinner, arrow and text among
     * five states.
     */
    public static class FooterViewHolder extends RecyclerView.ViewHolder {
        private View upArrow;
        private TextView text;
        private View loadingImg;
        private Animation loadingAnim;
        /**
         * Starts at 0, so the first setState with any state from 1 to 5 always takes effect.
         */
        private int currentState;

        public FooterViewHolder(View itemView, int spanCount) {
            super(itemView);
            upArrow = itemView.findViewById(R.id.up_arrow);
            text = (TextView) itemView.findViewById(R.id.text);
            loadingImg = itemView.findViewById(R.id.loading_img);
            loadingAnim = AnimationUtils.loadAnimation(itemView.getContext(), R.anim.ml_loading_animation);
            setState(spanCount);
        }

        public void setState(int state) {
            // Repeating the current state returns early, so the spinner animation is not
            // restarted.
            if (currentState == state) {
                return;
            }

            switch (state) {
                // The states are 1 spinning loader, 2 pull-up arrow, 3 already loaded, 4 blank and
                // 5 nothing more to load.
                case 1:
                    loadingImg.setVisibility(View.VISIBLE);
                    loadingImg.startAnimation(loadingAnim);
                    upArrow.setVisibility(View.GONE);
                    text.setText(itemView.getContext().getResources().getString(R.string.more_loading));
                    break;
                case 2:
                    loadingImg.setVisibility(View.GONE);
                    // Clearing the animation stops the spin once the loader is hidden.
                    loadingImg.clearAnimation();
                    upArrow.setVisibility(View.VISIBLE);
                    text.setText(itemView.getContext().getResources().getString(R.string.up_pull_load_more));
                    break;
                case 3:
                    loadingImg.setVisibility(View.GONE);
                    loadingImg.clearAnimation();
                    upArrow.setVisibility(View.GONE);
                    text.setText(itemView.getContext().getResources().getString(R.string.already_loaded));
                    break;
                case 4:
                    loadingImg.setVisibility(View.GONE);
                    loadingImg.clearAnimation();
                    upArrow.setVisibility(View.GONE);
                    text.setText(null);
                    break;
                case 5:
                    loadingImg.setVisibility(View.GONE);
                    loadingImg.clearAnimation();
                    upArrow.setVisibility(View.GONE);
                    text.setText(itemView.getContext().getResources().getString(R.string.no_more_to_load));
                    break;
                default:
                    break;
            }

            // Recorded even for an unknown state, although such a state changes no views.
            currentState = state;
        }
    }
}
