/*
 * Binds one short-video feed item to a RecyclerView row. The holder from the latest bind is kept
 * in mViewHolder, and the like, comment and divider helpers read it but do nothing while no bind
 * has happened. Taps on the row, the comment, like and menu views, a play click and the end of
 * playback are each passed on through raiseAction with an action id, carrying the bound data where
 * the play callbacks supply it. Like state sits in the inherited liked and likeCount fields:
 * handle() paints it, and toggleModel() writes it back to the item, the database and the support
 * listener. An event subscription made at construction is dropped on recycle and made again on the
 * next bind.
 */
package com.xiaomi.mirec.list_componets.news_view;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.xiaomi.mirec.R;
import com.xiaomi.mirec.db.dbhelper.NormalNewsItemDbHelper;
import com.xiaomi.mirec.list_componets.video_detail.LikeViewObject;
import com.xiaomi.mirec.model.NormalNewsItem;
import com.xiaomi.mirec.rxbus.event.BaseNewsEvent;
import com.xiaomi.mirec.rxbus.handler.EventHandler;
import com.xiaomi.mirec.statis.SupportCollectDotHelper;
import com.xiaomi.mirec.video.CompositeVideoLayout;
import com.xiaomi.mirec.video.VideoPlayerManager;
import com.xiaomi.mirec.video.VideoVoData;
import com.xiaomi.mirec.view.common_recycler_layout.action_delegate_factory.ActionDelegateFactory;
import com.xiaomi.mirec.view.common_recycler_layout.view_object.ViewObject;
import com.xiaomi.mirec.view.common_recycler_layout.view_object_factory.ViewObjectFactory;

/**
 * liked, likeCount, likeIv, likeTv, startAnim and setLiked are not declared here, so they come
 * from LikeViewObject or its ancestors.
 */
public class ShortVideoViewObject extends LikeViewObject<ShortVideoViewObject.ViewHolder> {

    /**
     * Shown by showCommentCount and copied into the item by toggleModel; a value of zero or less
     * shows the comment title text instead of a number.
     */
    public int commentCount;

    /**
     * When the item's isShowCp is true this is joined with its cp value, for example author "Ann"
     * and cp "X" give "Ann.X".
     */
    public String authorName;

    /**
     * Given to the video layout on each bind; its video URL picks the player released on
     * scroll-out and in destroy.
     */
    public VideoVoData videoVoData;

    /**
     * Compared with a fixed tab label in toggleModel to choose the table suffix passed to the
     * database helper.
     */
    public String fromTab;

    /**
     * Null until the first bind, which is why several helpers below return early on null.
     */
    private ViewHolder mViewHolder;

    /**
     * A play click raises the play action and finished playback raises the play-next action, both
     * with the bound data.
     */
    public CompositeVideoLayout.PlayCallback playCallback = new CompositeVideoLayout.PlayCallBackAdapter() {
        @Override
        public void onClickPlay() {
            raiseAction(R.id.vo_action_id_play_video, getData());
        }

        @Override
        public void onComplete() {
            raiseAction(R.id.vo_action_id_play_next, getData());
        }
    };

    private EventHandler eventHandler = new EventHandler();

    /**
     * Lets a bind after recycle subscribe again, while a bind straight after construction does not
     * subscribe twice.
     */
    private boolean favouriteEventRegistered;

    public ShortVideoViewObject(Context context, Object data, ActionDelegateFactory actionDelegateFactory,
                                ViewObjectFactory viewObjectFactory) {
        super(context, data, actionDelegateFactory, viewObjectFactory);

        registerFavouriteEvent();
    }

    private void registerFavouriteEvent() {
        // Clear the favourite flag when an event of type 6 arrives for this item's doc id
        eventHandler.registerEvent(baseEvent -> {
            BaseNewsEvent baseNewsEvent = (BaseNewsEvent) baseEvent;
            // The data is read when the event arrives, so the doc id compared is the one bound at
            // that moment.
            NormalNewsItem newsItem = (NormalNewsItem) getData();
            if (baseNewsEvent.getDocId().equals(newsItem.getDocId())) {
                newsItem.setFavourite(false);
            }
        }, 6);
        favouriteEventRegistered = true;
    }


    @Override
    public int getLayoutId() {
        return R.layout.video_item;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder) {
        // Captured so the listeners below raise their actions on this object.
        final ShortVideoViewObject vo = this;
        final NormalNewsItem dataVO = (NormalNewsItem) getData();
        if (!favouriteEventRegistered) {
            registerFavouriteEvent();
        }
        // Stored before showCommentCount and the like setup, since both read mViewHolder.
        mViewHolder = holder;
        holder.compositeVideoLayout.setVideoVoData(videoVoData);
        if (dataVO.isShowCp()) {
            holder.mAuthor.setText(String.format("%s.%s", authorName, dataVO.getCp()));
        } else {
            holder.mAuthor.setText(authorName);
        }

        // The like, comment and menu controls are hidden on every bind and nothing in this method
        // shows them again.
        holder.mIvLike.setVisibility(View.GONE);
        holder.mLikeCount.setVisibility(View.GONE);
        holder.mCommentIv.setVisibility(View.GONE);
        holder.mReplyCount.setVisibility(View.GONE);
        holder.mMenuMore.setVisibility(View.GONE);

        showCommentCount();

        // Like state is loaded from the item and the like views are handed to the base fields
        // before handle() paints them with no animation; with likeCount 0 the support label text
        // is shown in place of a number.
        liked = dataVO.isLiked();
        likeCount = dataVO.getLikeCount();
        likeIv = this.mViewHolder.mIvLike;
        likeTv = this.mViewHolder.mLikeCount;
        handle(false, getContext().getString(R.string.message_title_comment_support));

        holder.detailBar.setOnClickListener(view -> vo.raiseAction(R.id.vo_action_id_click));

        holder.mCommentIv.setOnClickListener(view -> vo.raiseAction(R.id.vo_action_id_comment));
        holder.mReplyCount.setOnClickListener(view -> vo.raiseAction(R.id.vo_action_id_comment));
        holder.mIvLike.setOnClickListener(view -> vo.raiseAction(R.id.vo_action_id_like_video));
        holder.mLikeCount.setOnClickListener(view -> vo.raiseAction(R.id.vo_action_id_like_video));
        holder.mMenuMore.setOnClickListener(view -> vo.raiseAction(R.id.vo_action_id_menu_more));

        holder.compositeVideoLayout.setPlayCallback(playCallback);

        // On scroll-out the player for this video URL is released only when the context is an
        // Activity and no video is full screen, so a full-screen video keeps its player; on
        // scroll-in the divider is refreshed.
        registerLifeCycleNotify((source, type) -> {
            if (type == ViewObject.LifeCycleNotifyType.onScrollOut) {
                if (vo.getContext() instanceof Activity) {
                    if (!VideoPlayerManager.getInstance().isFullScreen()) {
                        VideoPlayerManager.getInstance().releasePlayer(vo.videoVoData.getVideoUrl());
                    }
                }
            }
            if (type == ViewObject.LifeCycleNotifyType.onScrollIn) {
                vo.setDividerLineVisibility();
            }
        });
    }

    @Override
    public void onViewRecycled() {
        super.onViewRecycled();

        // Event subscriptions are disposed on recycle; they are registered again on the next
        // bind.
        eventHandler.disposableAllEvent();
        favouriteEventRegistered = false;
    }

    /**
     * Needs a prior bind, since it calls the stored holder directly.
     */
    public void play() {
        mViewHolder.play();
    }

    /**
     * The last object in its group shows no divider; every other object shows one.
     */
    private void setDividerLineVisibility() {
        if (isLastObjectInGroup()) {
            setDividerLineVisibility(View.GONE);
        } else {
            setDividerLineVisibility(View.VISIBLE);
        }
    }

    /**
     * A count above zero is shown as a number, otherwise supportStr; liked uses the selected
     * feedback color and red icon, unliked a fixed color and the default icon, and the animation
     * runs only when both liked and shouldAnim are true.
     */
    @Override
    public void handle(boolean shouldAnim, String supportStr) {
        int likedColor = getContext().getResources().getColor(R.color.news_feedback_tag_selected);
        likeTv.setText(likeCount > 0 ? String.valueOf(likeCount) : supportStr);
        likeTv.setTextColor(liked ? likedColor : 0xFF333333);

        likeIv.setImageResource(liked ? R.drawable.like_red : R.drawable.ic_like_middle_size);

        if (liked && shouldAnim) {
            startAnim();
        }
    }

    /**
     * Same release rule as on scroll-out but without the Activity check, and skipped when no video
     * data was set.
     */
    @Override
    public void destroy() {
        if (!VideoPlayerManager.getInstance().isFullScreen()) {
            if (videoVoData != null) {
                VideoPlayerManager.getInstance().releasePlayer(videoVoData.getVideoUrl());
            }
        }
    }

    public void setDividerLineVisibility(int visibility) {
        if (mViewHolder == null) {
            return;
        }

        // The holder is written only when the visibility actually changes.
        if (getDividerLineVisibility() != visibility) {
            mViewHolder.setDividerLineVisibility(visibility);
        }
    }

    public int getDividerLineVisibility() {
        if (mViewHolder == null) {
            // An unbound object reports GONE.
            return View.GONE;
        }

        return mViewHolder.getDividerLineVisibility();
    }

    /**
     * Finds the row's views once; the outer object reads these private fields directly.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        private final TextView mAuthor;
        private final TextView mReplyCount;
        private final ImageView mIvLike;
        private final TextView mLikeCount;
        private final ImageView mCommentIv;
        private final ImageView mMenuMore;
        private final View mViewDividerLine;
        private final CompositeVideoLayout compositeVideoLayout;
        private View detailBar;

        public ViewHolder(View itemView) {
            super(itemView);
            compositeVideoLayout = itemView.findViewById(R.id.video_layout);
            mAuthor = itemView.findViewById(R.id.tv_video_author);
            mReplyCount = itemView.findViewById(R.id.tv_comment_count);
            mCommentIv = itemView.findViewById(R.id.iv_comment_icon);
            mMenuMore = itemView.findViewById(R.id.iv_video_menu_more);
            detailBar = itemView.findViewById(R.id.video_detail_bar);
            mViewDividerLine = itemView.findViewById(R.id.viewDividerLine);
            mLikeCount = itemView.findViewById(R.id.tv_like_count);
            mIvLike = itemView.findViewById(R.id.iv_like_icon);
        }

        public void play() {
            compositeVideoLayout.playVideo(false);
        }

        public void setDividerLineVisibility(int visibility) {
            mViewDividerLine.setVisibility(visibility);
        }

        public int getDividerLineVisibility() {
            return mViewDividerLine.getVisibility();
        }
    }

    /**
     * Copies the current like and comment state into the item, saves it on the IO thread under the
     * main-tab suffix when fromTab equals the fixed label and the video-tab suffix otherwise, then
     * reports support or unsupport for the doc id according to liked.
     */
    @Override
    public void toggleModel() {
        NormalNewsItem item = (NormalNewsItem) data;
        item.setLiked(liked);
        item.setCommentCount(commentCount);
        item.setLikeCount(likeCount);
        NormalNewsItemDbHelper.updateNewsItemInIOThread(item,
                fromTab.equals("首页") ?
                        "_mainTab" : "_videoTab");
        if (liked) {
            SupportCollectDotHelper.getSupportListener().support(((NormalNewsItem) data).getDocId());
        } else {
            SupportCollectDotHelper.getSupportListener().unSupport(((NormalNewsItem) data).getDocId());
        }
    }

    /**
     * Does nothing before a bind; enables or disables the like icon and count together.
     */
    public void setLikeEnable(boolean enable) {
        if (mViewHolder == null) {
            return;
        }
        mViewHolder.mIvLike.setEnabled(enable);
        mViewHolder.mLikeCount.setEnabled(enable);
    }

    /**
     * Updates the field, redraws the label when bound, then persists through toggleModel.
     */
    public void refreshCommentCount(int commentCount) {
        this.commentCount = commentCount;
        showCommentCount();
        toggleModel();
    }

    /**
     * Only repaints the like views; unlike refreshCommentCount it does not call toggleModel, and
     * handle() needs the like views set by a bind.
     */
    public void refreshLikeCount(int likeCount, boolean liked) {
        setLikeCount(likeCount);
        setLiked(liked);
        handle(false, getContext().getString(R.string.message_title_comment_support));
    }

    /**
     * For example 12 shows "12", while 0 shows the comment title string.
     */
    private void showCommentCount() {
        if (mViewHolder == null) {
            return;
        }

        mViewHolder.mReplyCount.setText(commentCount > 0 ?
                String.valueOf(commentCount) : getContext().getText(R.string.comment_title));
    }
}
