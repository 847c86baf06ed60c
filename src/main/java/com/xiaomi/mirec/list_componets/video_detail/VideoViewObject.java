/*
 * Video detail row that plays a video through CompositeVideoLayout, shows the author and title,
 * and carries a like button built on LikeViewObject. onBindViewHolder caches the holder, copies
 * the like state from the VideoItem, and routes each tap to raiseAction for the host. A like tap
 * also toggles the like locally and writes it back through toggleModel. The host can dim the row
 * with setFade, start playback, show the mask and reach the video layout, all through the cached
 * holder, which is null until the first bind.
 */
package com.xiaomi.mirec.list_componets.video_detail;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.xiaomi.mirec.R;
import com.xiaomi.mirec.model.VideoItem;
import com.xiaomi.mirec.statis.SupportCollectDotHelper;
import com.xiaomi.mirec.utils.QuickClickUtils;
import com.xiaomi.mirec.video.CompositeVideoLayout;
import com.xiaomi.mirec.video.VideoVoData;
import com.xiaomi.mirec.videoplayer.core.PlayParam;
import com.xiaomi.mirec.view.common_recycler_layout.action_delegate_factory.ActionDelegateFactory;
import com.xiaomi.mirec.view.common_recycler_layout.view_object_factory.ViewObjectFactory;

public class VideoViewObject extends LikeViewObject<VideoViewObject.ViewHolder> {
    /**
     * Set on bind and read by the like redraw, fading and playback helpers; every one of them
     * except handle checks it for null first.
     */
    private ViewHolder viewHolder;
    public VideoViewObject(Context context, Object data, ActionDelegateFactory actionDelegateFactory, ViewObjectFactory viewObjectFactory) {
        super(context, data, actionDelegateFactory, viewObjectFactory);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_video_detail_layout;
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder) {
        VideoItem videoItem = (VideoItem) getData();
        // Cached before handle runs below, because handle reads viewHolder.wxIv to set the like
        // icon alpha.
        this.viewHolder = viewHolder;

        // Points the base class at this holder's views and reloads state from the item, so a
        // recycled holder shows this item's likes.
        likeTv = viewHolder.likeTv;
        likeIv = viewHolder.likeIv;
        liked = videoItem.isLiked();
        likeCount = videoItem.getLikeCount();

        viewHolder.compositeVideoLayout.setVideoVoData(createVideoVoData(videoItem));
        viewHolder.authorName.setText(videoItem.getAuthor_name().trim());
        viewHolder.titleTv.setText(videoItem.getTitle().trim());

        // Draws the initial like state without animation; zero likes shows the news_feedback_like
        // string.
        handle(false, getContext().getString(R.string.news_feedback_like));
        viewHolder.authorName.setOnClickListener(v -> {
            // Rapid repeat taps reported by QuickClickUtils.isQuick are dropped before any action
            // is raised.
            if (QuickClickUtils.isQuick()) return;
            raiseAction(R.id.vo_action_open_author_detail);
        });

        viewHolder.wxShareLayout.setOnClickListener(v -> {
            if (QuickClickUtils.isQuick()) return;
            raiseAction(R.id.vo_action_share_to_wx);
        });

        viewHolder.momentShareLayout.setOnClickListener(v -> {
            if (QuickClickUtils.isQuick()) return;
            raiseAction(R.id.vo_action_share_to_moments);
        });

        viewHolder.mask.setOnClickListener(v -> {
            if (QuickClickUtils.isQuick()) return;
            raiseAction(R.id.vo_action_video_detail_mask);
        });

        viewHolder.likeLayout.setOnClickListener(v -> {
            if (QuickClickUtils.isQuick()) return;
            // Local state and the model change first, and only then is the host notified with
            // vo_action_id_like_video.
            toggleLike(true, getContext().getString(R.string.news_feedback_like));
            raiseAction(R.id.vo_action_id_like_video);
        });

        viewHolder.compositeVideoLayout.setPlayCallback(new CompositeVideoLayout.PlayCallBackAdapter() {
            @Override
            public void onClickPlay() {
                raiseAction(R.id.vo_action_composite_click_play, videoItem);
            }
        });
    }

    /**
     * Fade state is read back from wxIv's alpha, which setFade leaves at 0.3 when faded.
     */
    private boolean isFade() {
        return viewHolder != null && viewHolder.wxIv.getAlpha() == 0.3F;
    }

    /**
     * Animates value from 1 to 0 to fade, or from 0 to 1 to restore, over 420 ms. At value 0 the
     * author alpha is (int)76.5 = 76, the title and share text are 76, and wxIv and momentIv are
     * 0.3. At value 1 the author is 204, the text 153 and the icons 0.6. A liked icon runs from
     * 0.5 to 0.8 and its text alpha from 127 to 204.
     */
    public void setFade(boolean fade) {
        // Returns early when wxIv is already at the target alpha (0.3 faded, 0.6 shown), so
        // repeated calls do not replay the animation.
        if (viewHolder != null && viewHolder.wxIv.getAlpha() == (fade ? 0.3F : 0.6F)) return;
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(fade ? 1 : 0, fade ? 0 : 1);
        valueAnimator.setDuration(420);
        valueAnimator.addUpdateListener(animation -> {
            float value = (float) animation.getAnimatedValue();
            // Without a bound holder the animation still runs but changes no views.
            if (viewHolder != null) {
                int authorColor = Color.argb((int) (127.5 * value + 76.5), 0xFF, 0xFF, 0xFF);
                int textColor = Color.argb((int) (76.5 * value + 76.5), 0xFF, 0xFF, 0xFF);
                int likeColor = Color.argb((int) (127 + 77 * value), 221, 60, 60);
                viewHolder.authorName.setTextColor(authorColor);
                viewHolder.titleTv.setTextColor(textColor);
                viewHolder.wxIv.setAlpha(0.3F * (1 + value));
                viewHolder.wxTv.setTextColor(textColor);
                viewHolder.momentIv.setAlpha(0.3F * (1 + value));
                viewHolder.momentTv.setTextColor(textColor);
                viewHolder.likeIv.setAlpha(liked ? 0.3F * value + 0.5F : 0.3F * (1 + value));
                viewHolder.likeTv.setTextColor(liked ? likeColor : textColor);
            }
        });
        valueAnimator.start();
    }

    @Override
    public void toggleModel() {
        // Writes the toggled state into the VideoItem so a later rebind shows it. It then reports
        // support or unSupport for the doc id through SupportCollectDotHelper.
        VideoItem videoItem = (VideoItem) getData();
        videoItem.setLikeCount(likeCount);
        videoItem.setLiked(liked);
        if (liked) {
            SupportCollectDotHelper.getSupportListener().support(videoItem.getDocId());
        } else {
            SupportCollectDotHelper.getSupportListener().unSupport(videoItem.getDocId());
        }
    }

    /**
     * 短视频的样式有所不同
     */
    @Override
    public void handle(boolean showAnimation, String likeZeroDefaultText) {
        // Chooses the faded or the normal color pair from isFade, so a like toggled while the row
        // is dimmed keeps the dimmed look. Unlike the base handle, it changes no likeLayout
        // background.
        int selectedColor = isFade() ? 0x7FDD3C3C : 0xCCDD3C3C;
        int unSelectedColor = isFade() ? 0x4CFFFFFF : 0x99FFFFFF;
        likeTv.setText(likeCount > 0 ? String.valueOf(likeCount) : likeZeroDefaultText);
        likeTv.setTextColor(liked ? selectedColor : unSelectedColor);
        likeIv.setImageResource(liked ? R.drawable.ic_small_liked_red :  R.drawable.ic_small_like_white);
        // A liked icon sits 0.2 above wxIv: 0.5 when faded and 0.8 when shown, matching the end
        // points that setFade animates to. This line needs a bound holder.
        likeIv.setAlpha(liked ? viewHolder.wxIv.getAlpha() + 0.2F : viewHolder.wxIv.getAlpha());
        if (liked && showAnimation) {
            startAnim();
        }
    }

    /**
     * Copies the fields the player needs. The first entry of getImages becomes the cover, so the
     * item must have at least one image.
     */
    private VideoVoData createVideoVoData(VideoItem videoItem) {
        VideoVoData data = new VideoVoData();
        data.setCoverUrl(videoItem.getImages().get(0));
        data.setDocId(videoItem.getDocId());
        data.setVideoUrl(videoItem.getVideoUrl());
        data.setTitle(videoItem.getTitle());
        data.setDuration(videoItem.getDuration());
        data.setShowTitleInSmallView(false);
        data.setCollected(videoItem.isFavourite());
        data.setCp(videoItem.getCp());
        return data;
    }

    /**
     * Both playVideo overloads do nothing before the first bind.
     */
    public void playVideo(PlayParam param) {
        if (viewHolder != null) viewHolder.compositeVideoLayout.playVideo(param);
    }

    public void playVideo(boolean fullscreen) {
        if (viewHolder != null) {
            viewHolder.compositeVideoLayout.playVideo(fullscreen);
        }
    }

    public void showMask(boolean show) {
        if (viewHolder != null) {
            viewHolder.mask.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Both getters return null before the first bind.
     */
    public CompositeVideoLayout getVideoLayout() {
        return viewHolder != null ? viewHolder.compositeVideoLayout : null;
    }

    public View getItemView() {
        return viewHolder != null ? viewHolder.itemView : null;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        private TextView authorName;
        private TextView titleTv;
        private LinearLayout wxShareLayout;
        private LinearLayout momentShareLayout;
        private LinearLayout likeLayout;
        private TextView likeTv;
        private ImageView likeIv;
        private CompositeVideoLayout compositeVideoLayout;
        private View mask;
        private ImageView wxIv;
        private TextView wxTv;
        private ImageView momentIv;
        private TextView momentTv;

        public ViewHolder(View itemView) {
            super(itemView);
            authorName = itemView.findViewById(R.id.tv_video_detail_author_name);
            titleTv = itemView.findViewById(R.id.tv_video_detail_title);
            wxShareLayout = itemView.findViewById(R.id.ll_video_detail_share_wx);
            // The share and like containers start hidden, and nothing in this row makes them
            // visible again, so their click listeners fire only if other code shows them.
            wxShareLayout.setVisibility(View.GONE);
            momentShareLayout = itemView.findViewById(R.id.ll_video_detail_share_moments);
            momentShareLayout.setVisibility(View.GONE);
            likeLayout = itemView.findViewById(R.id.ll_video_detail_like);
            likeLayout.setVisibility(View.GONE);
            likeTv = itemView.findViewById(R.id.tv_video_detail_like);
            likeIv = itemView.findViewById(R.id.iv_video_detail_like);
            mask = itemView.findViewById(R.id.v_video_detail_mask);
            wxIv = itemView.findViewById(R.id.iv_video_detail_share_wx);
            wxTv = itemView.findViewById(R.id.tv_video_detail_share_wx);
            momentIv = itemView.findViewById(R.id.iv_video_detail_share_moments);
            momentTv = itemView.findViewById(R.id.tv_video_detail_share_moments);
            compositeVideoLayout = itemView.findViewById(R.id.video_detail_composite_video_layout);
        }
    }
}
