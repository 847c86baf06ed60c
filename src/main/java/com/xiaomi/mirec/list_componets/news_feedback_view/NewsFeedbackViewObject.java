/*
 * Binds a feedback row under a news item with like, dislike and two share buttons, reading the
 * like state from the NewsFeedBackModel passed as data. Binding copies the model's liked flag and
 * count, plus the like icon, count text and wrapper, into fields inherited from LikeViewObject,
 * then draws the starting state through the inherited handle. A like tap runs the inherited
 * toggleLike before raising the like action. toggleModel writes the toggled values back to the
 * model and reports support or unSupport for its doc id. The other buttons only raise their
 * actions.
 */
package com.xiaomi.mirec.list_componets.news_feedback_view;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.xiaomi.mirec.R;
import com.xiaomi.mirec.callback.NewsFeedsUISDK;
import com.xiaomi.mirec.list_componets.video_detail.LikeViewObject;
import com.xiaomi.mirec.materialRefresh.Util;
import com.xiaomi.mirec.model.NewsFeedBackModel;
import com.xiaomi.mirec.statis.SupportCollectDotHelper;
import com.xiaomi.mirec.utils.ApplicationStatus;
import com.xiaomi.mirec.utils.QuickClickUtils;
import com.xiaomi.mirec.view.common_recycler_layout.action_delegate_factory.ActionDelegateFactory;
import com.xiaomi.mirec.view.common_recycler_layout.view_object_factory.ViewObjectFactory;

public class NewsFeedbackViewObject extends LikeViewObject<NewsFeedbackViewObject.ViewHolder> {
    public NewsFeedbackViewObject(Context context, Object data,
                         ActionDelegateFactory actionDelegateFactory,
                         ViewObjectFactory viewObjectFactory) {
        super(context, data, actionDelegateFactory, viewObjectFactory);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_news_feedback_layout;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder) {
        NewsFeedBackModel newsFeedBackModel = (NewsFeedBackModel)data;
        // The model is read again on every bind, so a recycled holder shows the model's current
        // like state rather than the values seeded by the creator.
        liked = newsFeedBackModel.isSelfLike();
        likeCount = newsFeedBackModel.getLikeCount();
        likeIv = holder.mIvLikeIcon;
        likeTv = holder.mTvLikeCount;
        likeLayout = holder.mLlLikeWrapper;
        // Draws the initial like state, passing false where the click listener passes true to
        // toggleLike.
        handle(false, getContext().getString(R.string.news_feedback_like));
        holder.mLlLikeWrapper.setOnClickListener(view -> {
            // Each listener acts only when QuickClickUtils.isQuick() returns false, so a tap it
            // reports as quick raises nothing.
            if (!QuickClickUtils.isQuick()) {
                toggleLike(true, getContext().getString(R.string.news_feedback_like));
                raiseAction(R.id.vo_action_id_like_news);
            }
        });
        holder.mLlDislikeWrapper.setOnClickListener(view -> {
            if (!QuickClickUtils.isQuick()) {
                raiseAction(R.id.vo_action_id_dislike_news);
            }
        });
        holder.shareWxWrapper.setOnClickListener(view -> {
            if (!QuickClickUtils.isQuick()) {
                raiseAction(R.id.vo_action_share_to_wx);
            }
        });
        holder.shareMomentsWrapper.setOnClickListener(view -> {
            if (!QuickClickUtils.isQuick()) {
                raiseAction(R.id.vo_action_share_to_moments);
            }
        });
    }

    @Override
    public void toggleModel() {
        NewsFeedBackModel newsFeedBackModel = (NewsFeedBackModel)data;
        // Stores the current liked flag and count in the model, so a later rebind, which reads
        // them back, shows the toggled state.
        newsFeedBackModel.setSelfLike(liked);
        newsFeedBackModel.setLikeCount(likeCount);
        if (liked) {
            // Reports to the support listener under the model's doc id: support when now liked,
            // unSupport otherwise.
            SupportCollectDotHelper.getSupportListener().support(newsFeedBackModel.getDocId());
        } else {
            SupportCollectDotHelper.getSupportListener().unSupport(newsFeedBackModel.getDocId());
        }
    }

    public static class ViewHolder  extends RecyclerView.ViewHolder {
        private TextView mTvLikeCount;
        private LinearLayout mLlLikeWrapper;
        private LinearLayout mLlDislikeWrapper;
        private ImageView mIvLikeIcon;
        private LinearLayout shareWxWrapper;
        private LinearLayout shareMomentsWrapper;

        public ViewHolder(View itemView) {
            super(itemView);
            mTvLikeCount = itemView.findViewById(R.id.tv_like_count);
            mLlLikeWrapper = itemView.findViewById(R.id.ll_like_wrapper);
            mLlDislikeWrapper = itemView.findViewById(R.id.ll_dislike_wrapper);
            mIvLikeIcon = itemView.findViewById(R.id.iv_like_icon);
            shareWxWrapper = itemView.findViewById(R.id.share_wx_wrapper);
            shareMomentsWrapper = itemView.findViewById(R.id.share_moment_wrapper);
            // Each background is cast to GradientDrawable. If a cast or call throws, the catch
            // drops the exception and the wrappers not yet reached keep their layout backgrounds.
            try {
                // Strokes are redrawn only when the SDK's feedback stroke colour is not -1. The
                // stroke itself uses the SDK divider line colour at a width of 1dp converted to
                // pixels.
                if (NewsFeedsUISDK.getInstance().getFeedbackButtonStrokeColor() != -1) {
                    GradientDrawable shareMomentsWrapperBackground = ((GradientDrawable)shareMomentsWrapper
                            .getBackground());
                    shareMomentsWrapperBackground.setStroke(Util.dip2px(ApplicationStatus
                            .getApplicationContext(), 1), NewsFeedsUISDK.getInstance()
                            .getDividerLineColor());

                    GradientDrawable shareWxWrapperBackground = ((GradientDrawable)shareWxWrapper
                            .getBackground());
                    shareWxWrapperBackground.setStroke(Util.dip2px(ApplicationStatus
                            .getApplicationContext(), 1), NewsFeedsUISDK.getInstance()
                            .getDividerLineColor());

                    GradientDrawable llDislikeBackground = ((GradientDrawable)mLlDislikeWrapper.getBackground());
                    llDislikeBackground.setStroke(Util.dip2px(ApplicationStatus
                            .getApplicationContext(), 1), NewsFeedsUISDK.getInstance()
                            .getDividerLineColor());

                    GradientDrawable llLikeBackground = ((GradientDrawable)mLlLikeWrapper.getBackground());
                    llLikeBackground.setStroke(Util.dip2px(ApplicationStatus
                            .getApplicationContext(), 1), NewsFeedsUISDK.getInstance()
                            .getDividerLineColor());
                }
            } catch (Exception e) {
            }
        }
    }
}
