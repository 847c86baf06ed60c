/*
 * Feeds a list of comic channel blocks to a RecyclerView and picks a holder layout from each
 * block's display type. Any type it does not inflate itself is left to the base adapter.
 * getItemCount and getItemViewType define the rows: a single placeholder row when there is no
 * data, otherwise one row per block plus an optional trailing footer. onCreateViewHolder hands the
 * jump listener to each ComicHolder it creates, and onBindViewHolder gives the holder the block at
 * that row's position. Blocks appear only after setData receives a non-empty list.
 */
package com.xiaomi.channel.comic.comicchannel.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.base.list.adapter.BaseHolder;
import com.base.log.MyLog;
import com.evteria.live.main.R;
import com.xiaomi.channel.comic.comicchannel.holder.ComicBannerHolder;
import com.xiaomi.channel.comic.comicchannel.holder.ComicFourHolder;
import com.xiaomi.channel.comic.comicchannel.holder.ComicHolder;
import com.xiaomi.channel.comic.comicchannel.holder.ComicOneHolder;
import com.xiaomi.channel.comic.comicchannel.holder.ComicThreeHolder;
import com.xiaomi.channel.comic.comicchannel.listener.ComicJumpListener;
import com.xiaomi.channel.comic.model.ComicChannelBlock;
import com.xiaomi.channel.community.substation.holder.FooterHolder;
import com.xiaomi.channel.mitalkchannel.adapter.BaseRecyclerAdapter;

import java.util.List;

public class ComicRecyclerAdapter extends BaseRecyclerAdapter {
    /**
     * Display type that selects the single-image ComicOneHolder; it is compared with
     * getDisplayType values alongside the ComicsChannelType codes.
     */
    private static final int COMIC_ONE_TYPE = 4;
    private List<ComicChannelBlock> mBlocks;
    private ComicJumpListener mListener;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        MyLog.infoWithTag(TAG, "onCreateViewHolder  viewType=" + viewType);
        RecyclerView.ViewHolder holder = null;
        View root = null;
        switch (viewType) {
            case ComicsChannelType.TYEP_BANNER:
                root = LayoutInflater.from(parent.getContext()).inflate(R.layout.channel_banner_item, parent, false);
                holder = new ComicBannerHolder(root);
                break;
            case ComicsChannelType.TYPE_DAILY_UPDATE:
                root = LayoutInflater.from(parent.getContext()).inflate(R.layout.comic_three_small_layout, parent, false);
                holder = new ComicThreeHolder(root);
                break;
            case COMIC_ONE_TYPE:
                root = LayoutInflater.from(parent.getContext()).inflate(R.layout.comic_one_pic_layout, parent, false);
                holder = new ComicOneHolder(root);
                break;
            case ComicsChannelType.TYPE_EXCLUSIVE:
                root = LayoutInflater.from(parent.getContext()).inflate(R.layout.comic_one_horizontal_three_small_layout, parent, false);
                holder = new ComicFourHolder(root);
                break;
            default:
                break;
        }
        // Types the switch does not match, such as the placeholder and footer types from
        // getItemViewType or TYPE_RECOMMEND, leave holder null and are created by the base
        // adapter.
        if (holder == null) {
            holder = super.onCreateViewHolder(parent, viewType);
        }
        // Only ComicHolder subclasses receive the listener, so ComicOneHolder gets none. The
        // listener is copied at creation, so a holder keeps whatever mListener held when it was
        // made.
        if (holder instanceof ComicHolder) {
            ((ComicHolder) holder).setListener(mListener);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        if (holder instanceof BaseHolder) {
            ((BaseHolder) holder).bindModel(mBlocks.get(position));
        } else if (holder instanceof FooterHolder) {
            ((FooterHolder) holder).bind(2);
        }
    }

    @Override
    public int getItemCount() {
        if (mBlocks == null || mBlocks.isEmpty()) {
            return 1;//兼容空页面情况
        }
        int count = mBlocks.size();
        if (mNeedFooter) {
            count++;
        }
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        if (mBlocks == null || mBlocks.isEmpty()) {
            return -10;
        }
        // With the footer on, the last row is the footer. For 5 blocks the count is 6, and
        // position 5 returns the footer type instead of reading mBlocks.
        if (mNeedFooter && position == getItemCount() - 1) {
            return -20;
        } else {
            return mBlocks.get(position).getDisplayType();
        }
    }

    public void setData(List<ComicChannelBlock> blocks) {
        MyLog.verboseWithTag(TAG, " setData SIZE : " + (blocks == null ? 0 : blocks.size()));
        // A null or empty list is ignored: the previous blocks stay and no change is notified.
        if (blocks == null || blocks.isEmpty()) {
            return;
        }
        mBlocks = blocks;
        notifyDataSetChanged();
    }

    public boolean hasData() {
        return !(mBlocks == null || mBlocks.isEmpty());
    }

    public void setListener(ComicJumpListener listener) {
        mListener = listener;
    }
}
