/*
 * Shows a mixed list of picture and video items in a RecyclerView and opens a full-screen viewer
 * when one is tapped. addData fills the shared list and records the post flag, which each holder
 * receives when it is created. getItemViewType picks the holder layout, and onBindViewHolder binds
 * only when the holder class and the data class agree. Picture taps build a picture-only list and
 * start index for ReleasePicLoader before starting LargePicViewActivity. Video taps pass the path
 * and size in a Bundle to MessageVideoFragment.
 */
package com.xiaomi.channel.microbroadcast.adapter;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.base.activity.BaseActivity;
import com.evteria.live.common.largePicView.LargePicViewActivity;
import com.evteria.live.common.video.MessageVideoFragment;
import com.evteria.live.main.R;
import com.xiaomi.channel.microbroadcast.listener.OnItemClickListener;
import com.xiaomi.channel.microbroadcast.viewholder.PicPreViewHolder;
import com.xiaomi.channel.microbroadcast.viewholder.VideoPreViewHolder;
import com.xiaomi.channel.releasepost.image.ReleasePicLoader;
import com.xiaomi.channel.releasepost.model.BaseMultiItemData;
import com.xiaomi.channel.releasepost.model.PictureItemData;
import com.xiaomi.channel.releasepost.model.VideoItemData;

import java.util.ArrayList;
import java.util.List;

public class MultiPreviewAdapter extends RecyclerView.Adapter {
    /**
     * View types returned by getItemViewType and switched on in onCreateViewHolder.
     */
    public static final int TYPE_ITEM_PIC = 0;
    public static final int TYPE_ITEM_VIDEO = 1;
    private List<BaseMultiItemData> mDataList;
    private ReleasePicLoader mReleasePicLoader;
    private boolean mIsPost;
    /**
     * Handed to every video holder on each bind, so a new value reaches rows as they are rebound.
     */
    private int mVideoType;
    public void setmVideoType(int mVideoType) {
        this.mVideoType = mVideoType;
    }
    public MultiPreviewAdapter() {
        mDataList = new ArrayList<>();
    }
    /**
     * With isEdit true the list is replaced, otherwise the items are appended; ispost replaces the
     * stored flag either way.
     */
    public void addData(List<? extends BaseMultiItemData> list, boolean isEdit, boolean ispost) {
        if (isEdit) {
            mDataList.clear();
        }
        // Holders read this flag only when they are created, so holders created earlier keep the
        // value they were built with.
        this.mIsPost = ispost;
        mDataList.addAll(list);
        notifyDataSetChanged();
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        switch (viewType) {
            case TYPE_ITEM_PIC:
                View picView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_pic_preview_layout, parent, false);
                viewHolder = new PicPreViewHolder(picView, new OnItemClickListener() {
                    @Override
                    public void onItemClick(int pos, View v) {
                        loadBigPicture(pos, v);
                    }
                }, mIsPost);
                break;
            // Any view type other than the picture type gets the video layout.
            default:
                View videoView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_video_preview_layout, parent, false);
                viewHolder = new VideoPreViewHolder(videoView, new OnItemClickListener() {
                    @Override
                    public void onItemClick(int pos, View v) {
                        loadBigVideo(pos, v);
                    }
                }, mIsPost);
                break;
        }
        return viewHolder;
    }
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        BaseMultiItemData data = mDataList.get(position);
        // If the holder and the data do not match, the row is left unbound.
        if (holder instanceof PicPreViewHolder && data instanceof PictureItemData) {
            PicPreViewHolder picViewHolder = (PicPreViewHolder) holder;
            // The total count, videos included, is passed rather than the number of pictures.
            picViewHolder.loadPicture((PictureItemData) data, getItemCount());
        } else if (holder instanceof VideoPreViewHolder && data instanceof VideoItemData) {
            VideoPreViewHolder videoPreViewHolder = (VideoPreViewHolder) holder;
            videoPreViewHolder.setmVideoType(mVideoType);
            videoPreViewHolder.bindData((VideoItemData) data);
        }
    }
    @Override
    public int getItemViewType(int position) {
        int type = TYPE_ITEM_PIC;
        // Data type 2 means picture and every other value means video. The bind step checks the
        // Java class instead, so the two must agree.
        if (mDataList.get(position).getType() == 2) {
            type = TYPE_ITEM_PIC;
        } else {
            type = TYPE_ITEM_VIDEO;
        }
        return type;
    }
    @Override
    public int getItemCount() {
        return mDataList.size();
    }
    final void loadBigPicture(int pos, View view) {
        // Created on the first picture tap and reused by later taps.
        if (mReleasePicLoader == null) {
            mReleasePicLoader = new ReleasePicLoader();
        }
        // This list holds only the pictures, in adapter order, and pos is mapped to the index of
        // the matching picture in it as the start index.
        List<PictureItemData> list = new ArrayList();
        // Example: items [video, pic, pic] with pos 2 give the list [pic, pic] and picPos 1,
        // because one picture sits before index 2.
        int picPos = 0;
        for (int i = 0; i < mDataList.size(); i++) {
            BaseMultiItemData data = mDataList.get(i);
            if (data instanceof  PictureItemData) {
                if (i < pos) {
                    picPos++;
                }
                list.add((PictureItemData) data);
            }
        }
        mReleasePicLoader.setData(list, picPos);
        // The view's context must be a BaseActivity, since it is cast for the launch.
        LargePicViewActivity.start((BaseActivity) view.getContext(), view, mReleasePicLoader.getFirstAttachment(), mReleasePicLoader, true, true, true);
    }
    final void loadBigVideo(int pos, View view) {
        BaseMultiItemData data = mDataList.get(pos);
        // Taps on non-video items are ignored.
        if (data != null && data instanceof VideoItemData) {
            Bundle bundle = new Bundle();
            bundle.putString("local_url", data.getmPath());
            bundle.putInt("key_video_width", data.getWidth());
            bundle.putInt("key_video_height", data.getHeight());
            // The fragment is placed into the R.id.root_view container of the hosting
            // BaseActivity.
            MessageVideoFragment.launch((BaseActivity) view.getContext(), R.id.root_view, null, bundle);
        }
    }
}
