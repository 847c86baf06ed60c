/*
 * Renders a feed detail page as one list built by DetailAdapterProcessor. The list has a front
 * part, the feed itself, with its sub-title row at frontSize - 1, and a behind part of models
 * appended after it. setFeedInfo fills the front part, setBehindData adds or replaces behind
 * models with range notifications, and updateSubTitle refreshes the counts row. Each view type
 * maps to a holder: headers are wired to the shared follow input and output, pictures to the
 * picture output, and every holder gets the jump listener. Private feeds show only the front part,
 * with a privacy tip in its last slot.
 */
package com.xiaomi.channel.microbroadcast.detail.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evteria.live.main.R;
import com.xiaomi.channel.community.substation.module.FeedInfo;
import com.xiaomi.channel.microbroadcast.detail.assist.DetailAdapterProcessor;
import com.xiaomi.channel.microbroadcast.detail.assist.DetailJumpListener;
import com.xiaomi.channel.microbroadcast.detail.holder.BaseDetailHolder;
import com.xiaomi.channel.microbroadcast.detail.holder.BaseHolder;
import com.xiaomi.channel.microbroadcast.detail.holder.DetailBlankHolder;
import com.xiaomi.channel.microbroadcast.detail.holder.DetailCommentHolder;
import com.xiaomi.channel.microbroadcast.detail.holder.DetailEmptyHolder;
import com.xiaomi.channel.microbroadcast.detail.holder.DetailHeaderHolder;
import com.xiaomi.channel.microbroadcast.detail.holder.DetailLikeHolder;
import com.xiaomi.channel.microbroadcast.detail.holder.DetailLocationHolder;
import com.xiaomi.channel.microbroadcast.detail.holder.DetailNothingHolder;
import com.xiaomi.channel.microbroadcast.detail.holder.DetailPictureHolder;
import com.xiaomi.channel.microbroadcast.detail.holder.DetailPicturesHolder;
import com.xiaomi.channel.microbroadcast.detail.holder.DetailPrivacyTipHolder;
import com.xiaomi.channel.microbroadcast.detail.holder.DetailShareHolder;
import com.xiaomi.channel.microbroadcast.detail.holder.DetailSharePostHolder;
import com.xiaomi.channel.microbroadcast.detail.holder.DetailSubTitleHolder;
import com.xiaomi.channel.microbroadcast.detail.holder.DetailSubjectHolder;
import com.xiaomi.channel.microbroadcast.detail.holder.DetailTextHolder;
import com.xiaomi.channel.microbroadcast.detail.holder.DetailVideoHolder;
import com.xiaomi.channel.microbroadcast.detail.io.input.HolderInput;
import com.xiaomi.channel.microbroadcast.detail.io.output.HolderFollowOutput;
import com.xiaomi.channel.microbroadcast.detail.io.output.HolderPictureOutput;
import com.xiaomi.channel.microbroadcast.detail.model.BaseTypeModel;
import com.xiaomi.channel.microbroadcast.detail.model.DetailCommentModel;
import com.xiaomi.channel.microbroadcast.detail.model.DetailLikeModel;
import com.xiaomi.channel.microbroadcast.detail.presenter.FollowPresenter;

import java.util.List;

public class NewBroadcastDetailAdapter extends RecyclerView.Adapter<BaseHolder> {

    /**
     * Handed to each holder once, at creation in onCreateViewHolder.
     */
    private DetailJumpListener mJumpListener;
    /**
     * Shared by all header holders. The presenter is attached through setFollowPresenter, so it
     * can be set before or after holders exist.
     */
    private HolderFollowOutput mFollowOutput;
    /**
     * Every header holder registers here, and notifyFollow pushes the new follow value to each of
     * them.
     */
    private HolderInput<Boolean> mFollowInput;
    private HolderPictureOutput mPictureOutput;
    private DetailAdapterProcessor mAdapterProcessor;

    /**
     * When true, the list is cut to the front part and its last row becomes the privacy tip.
     */
    private boolean isPrivate = false;

    public NewBroadcastDetailAdapter(Activity activity) {
        mAdapterProcessor = new DetailAdapterProcessor(activity);
        mFollowInput = new HolderInput<>();
        mFollowOutput = new HolderFollowOutput();
        mPictureOutput = new HolderPictureOutput();
        // Picture holders reach the processor through this output.
        mPictureOutput.setDetailAdapterProcessor(mAdapterProcessor);
    }

    public void setJumpListener(DetailJumpListener jumpListener) {
        // Only holders created after this call get the new listener, so it should be set before
        // the first layout.
        mJumpListener = jumpListener;
    }

    public void setFollowPresenter(FollowPresenter followPresenter) {
        mFollowOutput.setFollowOperator(followPresenter);
    }

    public void setFeedInfo(FeedInfo feedInfo) {
        // The processor is updated before the full refresh, so counts and view types read during
        // the refresh are current.
        mAdapterProcessor.process(feedInfo);
        // privacy type 3: private feed, only the front part is shown
        isPrivate = feedInfo.getPrivacyType() == 3;
        notifyDataSetChanged();
    }

    public void updateSubTitle(long replyNum, long likeNum, boolean hasMore) {
        mAdapterProcessor.updateSubTitle(replyNum, likeNum, hasMore);

        // 更新计数
        int subTitlePosition = getSubTitlePosition();
        // The sub-title row is the last front item; for example, a front size of 5 puts it at 4.
        // It is updated alone only when its position is above 0 and inside the list; otherwise the
        // whole list redraws.
        if (subTitlePosition > 0 && subTitlePosition < getItemCount()) {
            notifyItemChanged(subTitlePosition);
        } else {
            notifyDataSetChanged();
        }
    }

    public void setBehindData(List<? extends BaseTypeModel> behindModels, boolean isReinit) {
        // Behind sizes are sampled before and after the update, so that the difference can be sent
        // as ranges that start right after the front part.
        int originSize = mAdapterProcessor.getBehindSize();
        mAdapterProcessor.addBehindModelData(behindModels, isReinit);
        int newSize = mAdapterProcessor.getBehindSize();
        int originFrontSize = mAdapterProcessor.getFrontSize();
        // Ranges are used only when a front part exists and the list now holds more than it. In
        // private mode the count equals the front size, so this always falls through to a full
        // refresh.
        if (originFrontSize > 0 && originFrontSize < getItemCount()) {
            // 非首次刷新
            if (originSize == newSize) {
                // When the size is unchanged, every row from the end of the front part to the end
                // of the list is treated as changed.
                notifyItemRangeChanged(originFrontSize, getItemCount() - originFrontSize);
            } else if (originSize > newSize) {
                // Shrink example: with front 4, old 5 and new 3, positions 4 to 6 are marked
                // changed and 7 and 8 are removed.
                notifyItemRangeChanged(originFrontSize, newSize);
                notifyItemRangeRemoved(originFrontSize + newSize, originSize - newSize);
            } else {
                // Growth example: with front 4, old 3 and new 5, positions 4 to 6 are marked
                // changed and 7 and 8 are inserted.
                notifyItemRangeChanged(originFrontSize, originSize);
                notifyItemRangeInserted(originFrontSize + originSize, newSize - originSize);
            }
        } else {
            // 首次刷新
            notifyDataSetChanged();
        }
    }

    public void notifyFollow(boolean isFollow) {
        // Reaches every header holder registered in onCreateViewHolder.
        mFollowInput.notifyListener(isFollow);
    }

    @Override
    public int getItemViewType(int position) {
        // This overrides the model's type for the last front slot, so the privacy tip takes the
        // place of the sub-title row.
        if (isPrivate && position == mAdapterProcessor.getFrontSize() - 1) {
            // privacy tip
            return 25;
        } else {
            return mAdapterProcessor.getViewModel(position).getViewType();
        }
    }

    @Override
    public BaseHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        BaseDetailHolder holder;
        // Each case inflates a layout and wraps it in its holder, and any type without a case
        // falls to DetailNothingHolder.
        switch (viewType) {
            case 1:
                View headerItemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.broadcast_detail_header_item, parent, false);
                holder = new DetailHeaderHolder(headerItemView);
                // Registered so that later notifyFollow calls update this header's follow state.
                mFollowInput.registerListener(((DetailHeaderHolder) holder));
                ((DetailHeaderHolder) holder).setFollowOutput(mFollowOutput);
                break;
            case 2:
                View textItemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.broadcast_detail_text_item, parent, false);
                holder = new DetailTextHolder(textItemView);
                break;
            case 4:
                View videoItemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.broadcast_detail_item_video, parent, false);
                holder = new DetailVideoHolder(videoItemView);
                break;
            case 5:
                View pictureItemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.broadcast_detail_item_picture, parent, false);
                holder = new DetailPictureHolder(pictureItemView);
                ((DetailPictureHolder) holder).setPictureOutput(mPictureOutput);
                break;
            case 6:
                View subjectItemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.broadcast_detail_item_subject, parent, false);
                holder = new DetailSubjectHolder(subjectItemView);
                break;
            case 7:
                View subTitleItemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.broadcast_detail_item_sub_bar, parent, false);
                holder = new DetailSubTitleHolder(subTitleItemView);
                break;
            case 8:
                View commentItemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.broadcast_detail_item_comment, parent, false);
                holder = new DetailCommentHolder(commentItemView);
                break;
            case 9:
                View likeItemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.broadcast_detail_item_like, parent, false);
                holder = new DetailLikeHolder(likeItemView);
                break;
            case 10:
                View emptyItemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.broadcast_detail_comment_empty, parent, false);
                holder = new DetailEmptyHolder(emptyItemView);
                break;
            case 3:
                View appItemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.broadcast_share_item_layout, parent, false);
                holder = new DetailShareHolder(appItemView);
                break;
            case 21:
                View sharePostItemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.share_post_content, parent, false);
                holder = new DetailSharePostHolder(sharePostItemView);
                break;
            case 11:
                View blankItemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.broadcast_detail_blank, parent, false);
                holder = new DetailBlankHolder(blankItemView);
                break;
            case 26:
                View LocationItemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.broadcast_item_location, parent, false);
                holder = new DetailLocationHolder(LocationItemView);
                break;
            case 24:
                View picturesItemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.broadcast_detail_pictures, parent, false);
                holder = new DetailPicturesHolder(picturesItemView);
                break;
            case 25:
                View privacyItemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.broadcast_item_privacy, parent, false);
                holder = new DetailPrivacyTipHolder(privacyItemView);
                break;
            default:
                View defaultItemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.broadcast_detail_nothing, parent, false);
                holder = new DetailNothingHolder(defaultItemView);
                break;
        }
        // This passes the listener held at this moment; reassigning mJumpListener later does not
        // reach this holder.
        holder.setJumpListener(mJumpListener);
        return holder;
    }

    @Override
    public void onBindViewHolder(BaseHolder holder, int position) {
        // If the final row is a comment or like holder, it gets bindLastModel instead of
        // bindModel. The casts need the model at that position to be a DetailCommentModel or a
        // DetailLikeModel.
        if (position == getItemCount() - 1) {
            if (holder instanceof DetailCommentHolder || holder instanceof DetailLikeHolder) {
                if (holder instanceof DetailCommentHolder) {
                    ((DetailCommentHolder) holder).bindLastModel(((DetailCommentModel) mAdapterProcessor.getViewModel(position)));
                } else if (holder instanceof DetailLikeHolder) {
                    ((DetailLikeHolder) holder).bindLastModel(((DetailLikeModel) mAdapterProcessor.getViewModel(position)));
                }
                // Returning here keeps bindModel from also running on the last row.
                return;
            }
        }
        holder.bindModel(mAdapterProcessor.getViewModel(position));
    }

    @Override
    public int getItemCount() {
        // Private feeds hide the behind part by reporting only the front size.
        if (isPrivate) {
            return mAdapterProcessor.getFrontSize();
        } else {
            return mAdapterProcessor.size();
        }
    }

    public int getSubTitlePosition() {
        // When the feed is private, this is the same index as the privacy tip slot.
        return mAdapterProcessor.getFrontSize() - 1;
    }
}
