/*
 * Lists zones and lets the user select at most two. mData holds the rows shown, and mSelectData
 * holds copies of the chosen zones, matched by zone id. A click toggles the zone in mSelectData,
 * updates the holder's check mark, then reports the position and new state to the listener. bind
 * recomputes the check mark from mSelectData each time, so recycled holders show the right state.
 * setSelectData can restore a prior choice, and setData replaces the rows and refreshes.
 */
package com.xiaomi.channel.releasepost.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.base.app.GlobalData;
import com.base.image.fresco.FrescoImageLoader;
import com.base.image.fresco.request.ImageRequest;
import com.base.image.fresco.request.ImageRequestBuilder;
import com.base.utils.toast.ToastHelper2;
import com.facebook.drawee.view.SimpleDraweeView;
import com.evteria.live.main.R;
import com.xiaomi.channel.community.zone.module.ZoneItem;

import java.util.ArrayList;
import java.util.List;

public class ZoneAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Once two zones are selected, a further pick shows a toast and returns before the listener is
     * called.
     */
    private static final int MAX_SELECTED_ITEM = 2;
    /**
     * setData assigns the caller's list here directly, so later changes to that list show up in
     * the adapter.
     */
    List<? extends ZoneItem> mData = new ArrayList<>();
    List<ZoneItem> mSelectData = new ArrayList<>();
    OnItemClickListener mClickListener;
    /**
     * All eight values are 20, and every avatar request in bind uses this array.
     */
    public static final float[] ZONE_AVATAR_CORNER = new float[]{20f,20f,
                                                                 20f,20f,
                                                                 20f,20f,
                                                                 20f,20f};

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_zone_post, parent, false);
        ZoneViewHolder holder = new ZoneViewHolder(convertView);
        // The click handler is attached once per holder at creation. It reads the row from mPos,
        // which bind updates, so it follows the holder through recycling.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int currentPosition = holder.getCurrentPosition();
                ZoneItem zoneItem = mData.get(currentPosition);
                // Example: with zones 5 and 7 selected, clicking zone 9 finds size 2 >= 2, so it
                // toasts, changes nothing and skips the callback. Clicking zone 5 removes it,
                // clears the mark and calls back with choose false.
                if (containerData(zoneItem)) {
                    holder.changeSelectStatus(false);
                    removeData(zoneItem);
                } else {
                    if (mSelectData.size() >= MAX_SELECTED_ITEM) {
                        ToastHelper2.showResIdLegacy(GlobalData.app(), R.string.select_two_zone_tips);
                        return;//超过最大数
                    }
                    holder.changeSelectStatus(true);
                    addSelectData(zoneItem);
                }
                // No null check here, so setOnItemClickListener must be called before any row is
                // clicked.
                mClickListener.onItemClick(holder.itemView, currentPosition, holder.ismChoose());
            }
        });
        return holder;
    }

    /**
     * Walks backward so removing an entry does not skip the next one. Every entry with the same
     * zone id is removed, and a null or empty selection is left as is.
     */
    public void removeData(ZoneItem item) {
        if (mSelectData != null && mSelectData.size() > 0) {
            for (int i = mSelectData.size() - 1; i >= 0; i--) {
                ZoneItem dataModel = mSelectData.get(i);
                if (dataModel.getZoneId() == item.getZoneId()) {
                    mSelectData.remove(dataModel);
                }
            }
        }
    }

    /**
     * Stores a new ZoneItem built from the id, name and avatar rather than the row object itself;
     * a null item is ignored.
     */
    final void addSelectData(ZoneItem item) {
        if (item != null) {
            ZoneItem zoneItem = new ZoneItem(item.getZoneId(), item.getZoneName(), item.getAvatar());
            mSelectData.add(zoneItem);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        if (viewHolder == null) {
            return;
        }
        ZoneViewHolder zoneViewHolder = (ZoneViewHolder) viewHolder;
        zoneViewHolder.bind(mData.get(i), i);
    }


    @Override
    public int getItemCount() {
        return mData.size();
    }

    /**
     * The selection is not cleared, so zones already selected stay marked when their ids appear in
     * the new rows.
     */
    public void setData(List<ZoneItem> data) {
        this.mData = data;
        notifyDataSetChanged();
    }

    /**
     * Returns null for positions at or past the end; a negative position still throws from the
     * list.
     */
    public ZoneItem getItemDataByPosition(int position) {

        if (mData != null && position < mData.size()) {
            return mData.get(position);
        } else {
            return null;
        }

    }

    /**
     * Null is ignored and the current selection kept. The list is kept by reference, so clicks
     * later add to and remove from the caller's list. Nothing is refreshed, so marks change only
     * on the next bind.
     */
    public void setSelectData(List<ZoneItem> data) {
        if (data != null) {
            this.mSelectData = data;
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mClickListener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int pos, boolean choose);
    }

    /**
     * Matches by zone id only and returns false when the selection is null or empty.
     */
    public boolean containerData(ZoneItem zoneItem) {
        if (mSelectData != null && mSelectData.size() > 0) {
            for (ZoneItem dataModel : mSelectData) {
                if (dataModel.getZoneId() == zoneItem.getZoneId()) {
                    return true;
                }
            }
        }
        return false;
    }

    public class ZoneViewHolder extends RecyclerView.ViewHolder {
        public SimpleDraweeView mAvator;
        public TextView mName;
        public ImageView mChooseBtn;
        boolean mChoose = false;
        /**
         * Position from the latest bind; the click handler uses it to find the row in mData.
         */
        int mPos;

        public ZoneViewHolder(View itemView) {
            super(itemView);

            mAvator = (SimpleDraweeView) itemView.findViewById(R.id.zone_avator);
            mName = (TextView) itemView.findViewById(R.id.zone_name);
            mChooseBtn = (ImageView) itemView.findViewById(R.id.zone_choose_btn);
        }


        public void bind(ZoneItem item, int position) {
            mPos = position;
            if (containerData(item)) {
                mChooseBtn.setSelected(true);
                mChoose = true;
            } else {
                mChooseBtn.setSelected(false);
                mChoose = false;
            }

            // An avatar beginning with "http" is loaded as a URL and anything else as a file path.
            // Both requests use the same corner radii, placeholder and failure image.
            if (item.getAvatar().startsWith("http")) {
                ImageRequest avatarRequest = ImageRequestBuilder.fromUrl(item.getAvatar()).setCornerRadii(ZONE_AVATAR_CORNER)
                        .setFailureImage(GlobalData.app().getResources().getDrawable(R.drawable.community_bg_empty_small))
                        .setPlaceholder(GlobalData.app().getResources().getDrawable(R.drawable.community_bg_empty_small)).build();
                FrescoImageLoader.loadWithAdaptResize(mAvator, avatarRequest);
            } else {
                ImageRequest avatarRequest = ImageRequestBuilder.fromFilePath(item.getAvatar()).setCornerRadii(ZONE_AVATAR_CORNER)
                        .setFailureImage(GlobalData.app().getResources().getDrawable(R.drawable.community_bg_empty_small))
                        .setPlaceholder(GlobalData.app().getResources().getDrawable(R.drawable.community_bg_empty_small)).build();
                FrescoImageLoader.loadWithAdaptResize(mAvator, avatarRequest);
            }


            // An empty name clears the text, so a recycled holder does not show the
            // previous zone's name.
            if (!TextUtils.isEmpty(item.getZoneName())) {
                mName.setText(item.getZoneName());
            } else {
                mName.setText("");
            }

        }

        public int getCurrentPosition() {
            return mPos;
        }

        /**
         * Sets the flag and the button's selected state together but leaves mSelectData alone, so
         * the caller must update the selection as well.
         */
        public void changeSelectStatus(boolean isSelectedStatus) {
            mChoose = isSelectedStatus;
            mChooseBtn.setSelected(isSelectedStatus);
        }

        public boolean ismChoose() {
            return mChoose;
        }

        /**
         * Changes only the flag; unlike changeSelectStatus, it does not update mChooseBtn.
         */
        public void setmChoose(boolean mChoose) {
            this.mChoose = mChoose;
        }
    }

}
