/*
 * A RecyclerView adapter for the community post detail screen that takes every item and the item
 * count from a MiCommunityAdapterProcessor. Each model's view type chooses the layout and holder
 * that onCreateViewHolder builds. The data setters hand lists to the processor and then notify the
 * view. Like and favorite changes use the counts row's position, saved while binding, to send a
 * partial rebind with a payload, and fall back to a full refresh when that position is unknown.
 * Every header holder is registered with one shared follow input, so notifyFollow reaches each of
 * them. Every picture holder shares one picture output that is tied to the feed id and to the
 * processor.
 */
package com.xiaomi.channel.micommunity.detail;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.base.log.MyLog;
import com.evteria.live.main.R;
import com.xiaomi.channel.community.substation.module.FeedInfo;
import com.xiaomi.channel.micommunity.detail.holder.BaseNoteCommentHolder;
import com.xiaomi.channel.micommunity.detail.holder.DetailAddFavLikeNumHolder;
import com.xiaomi.channel.micommunity.detail.holder.DetailCategoryHolder;
import com.xiaomi.channel.micommunity.detail.holder.DetailCommentsHeaderHolder;
import com.xiaomi.channel.micommunity.detail.holder.DetailFeaturedCommentsHolder;
import com.xiaomi.channel.micommunity.detail.holder.DetailPostCommentsHolder;
import com.xiaomi.channel.micommunity.detail.holder.DetailTitleHolder;
import com.xiaomi.channel.micommunity.detail.holder.NoteCommentOnlyTextHolder;
import com.xiaomi.channel.micommunity.detail.holder.NoteCommentWithImageHolder;
import com.xiaomi.channel.micommunity.detail.model.DetailPostCommentsModel;
import com.xiaomi.channel.microbroadcast.detail.assist.DetailJumpListener;
import com.xiaomi.channel.microbroadcast.detail.holder.BaseDetailHolder;
import com.xiaomi.channel.microbroadcast.detail.holder.BaseHolder;
import com.xiaomi.channel.microbroadcast.detail.holder.DetailBlankHolder;
import com.xiaomi.channel.microbroadcast.detail.holder.DetailEmptyHolder;
import com.xiaomi.channel.microbroadcast.detail.holder.DetailHeaderHolder;
import com.xiaomi.channel.microbroadcast.detail.holder.DetailLikeHolder;
import com.xiaomi.channel.microbroadcast.detail.holder.DetailPictureHolder;
import com.xiaomi.channel.microbroadcast.detail.holder.DetailShareHolder;
import com.xiaomi.channel.microbroadcast.detail.holder.DetailSubTitleHolder;
import com.xiaomi.channel.microbroadcast.detail.holder.DetailTextHolder;
import com.xiaomi.channel.microbroadcast.detail.io.input.HolderInput;
import com.xiaomi.channel.microbroadcast.detail.io.output.HolderFollowOutput;
import com.xiaomi.channel.microbroadcast.detail.io.output.HolderPictureOutput;
import com.xiaomi.channel.microbroadcast.detail.model.BaseTypeModel;
import com.xiaomi.channel.microbroadcast.detail.presenter.FollowPresenter;

import java.util.List;

public class MiCommunityPostDetailAdapter extends RecyclerView.Adapter<BaseHolder> {
    private static final String TAG = "MiCommunityPostDetailAdapter";
    /**
     * Owns all list data. This adapter keeps only binding state of its own.
     */
    private MiCommunityAdapterProcessor mAdapterProcessor;
    private DetailJumpListener mJumpListener;
    /**
     * Header holders register here when they are created, so a follow change reaches each header
     * holder built so far.
     */
    private HolderInput<Boolean> mFollowInput;
    private HolderFollowOutput mFollowOutput;
    private HolderPictureOutput mPictureOutput;
    /**
     * Stays -1 until the counts row has been bound. Until then, like and favorite updates fall
     * back to a full refresh.
     */
    private int favAndLikePos = -1;
    /**
     * Defaults to true and is handed to the comments header and empty holders on each full bind.
     */
    private boolean isShowAllReply = true;

    public MiCommunityPostDetailAdapter(Activity activity, String feedId) {
        // The processor is passed on to the picture output so that picture holders work against
        // the same data this adapter shows.
        mAdapterProcessor = new MiCommunityAdapterProcessor(activity);
        mFollowInput = new HolderInput<>();
        mFollowOutput = new HolderFollowOutput();
        mPictureOutput = new HolderPictureOutput();
        mPictureOutput.setPost(true);
        mPictureOutput.setFeedId(feedId);
        mPictureOutput.setDetailAdapterProcessor(mAdapterProcessor);
    }

    @Override
    public BaseHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // A view type with no case below, such as 11 or 21, leaves holder null, and null is
        // returned.
        BaseDetailHolder holder = null;
        View view = null;
        switch (viewType) {
            case 1:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.broadcast_detail_header_item, parent, false);
                holder = new DetailHeaderHolder(view);
                // Registration happens once per created header holder, so one follow notification
                // reaches every header holder created so far.
                mFollowInput.registerListener((DetailHeaderHolder) holder);
                ((DetailHeaderHolder) holder).setFollowOutput(mFollowOutput);
                break;
            case 2:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.broadcast_detail_text_item, parent, false);
                holder = new DetailTextHolder(view);
                break;
            case 3:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.broadcast_share_item_layout, parent, false);
                holder = new DetailShareHolder(view);
                break;
            case 4:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.blank, parent, false);
                holder = new DetailBlankHolder(view);
                break;
            case 5:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.broadcast_detail_item_picture, parent, false);
                holder = new DetailPictureHolder(view);
                ((DetailPictureHolder) holder).setPictureOutput(mPictureOutput);
                break;
            case 7:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.broadcast_detail_item_sub_bar, parent, false);
                holder = new DetailSubTitleHolder(view);
                break;
            case 9:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.broadcast_detail_item_like, parent, false);
                holder = new DetailLikeHolder(view);
                break;
            case 10:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.broadcast_detail_comment_empty, parent, false);
                holder = new DetailEmptyHolder(view);
                break;
            case 8:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.mi_community_comment_item, parent, false);
                holder = new DetailPostCommentsHolder(view);
                break;
            case 12:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.mi_community_post_title_item, parent, false);
                holder = new DetailTitleHolder(view);
                break;
            // Types 6 and 23 both use the category layout and holder.
            case 6:
            case 23:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.community_from_category, parent, false);
                holder = new DetailCategoryHolder(view);
                break;
            case 13:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.mi_community_like_fav_num_item, parent, false);
                holder = new DetailAddFavLikeNumHolder(view);
                break;
            case 14:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.mi_community_featured_comments_item, parent, false);
                holder = new DetailFeaturedCommentsHolder(view);
                break;
            case 15:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.mi_community_comments_title, parent, false);
                holder = new DetailCommentsHeaderHolder(view);
                break;
            case 16:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_comment_only_text, parent, false);
                holder = new NoteCommentOnlyTextHolder(view);
                break;
            case 17:
                // Types 4, 17 and 18 all use DetailBlankHolder; only the inflated layout differs.
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.divider_dimen_1_with_margin_40, parent, false);
                holder = new DetailBlankHolder(view);
                break;
            case 18:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.divider_dimen_28, parent, false);
                holder = new DetailBlankHolder(view);
                break;
            case 19:
                // Types 14, 19 and 20 all use DetailFeaturedCommentsHolder with different layouts,
                // so the holder serves the featured block's body, header and tail.
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.mi_community_featured_comments_header, parent, false);
                holder = new DetailFeaturedCommentsHolder(view);
                break;
            case 20:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.mi_community_featured_comments_tail, parent, false);
                holder = new DetailFeaturedCommentsHolder(view);
                break;
            case 22:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_comment_image, parent, false);
                holder = new NoteCommentWithImageHolder(view);
                break;
        }
        if (holder != null) {
            // The listener is copied in at creation time. setJumpListener must therefore be called
            // before holders are created, because holders made earlier keep the value they
            // received.
            holder.setJumpListener(mJumpListener);
        }
        return holder;
    }

    @Override
    public int getItemViewType(int position) {
        // The processor must return a model for every position below getItemCount.
        return mAdapterProcessor.getViewModel(position).getViewType();
    }

    @Override
    public void onBindViewHolder(BaseHolder holder, int position) {
        MyLog.infoWithTag(TAG, "onBindViewHolder");
        // When the last row is a comment holder, it is bound with bindLastModel and the method
        // returns early. That skips the generic bindModel call and the setPartChanged reset. The
        // model at that position must be a DetailPostCommentsModel for the cast to succeed.
        if (position == getItemCount() - 1) {
            if (holder instanceof NoteCommentOnlyTextHolder || holder instanceof NoteCommentWithImageHolder) {
                if (holder instanceof NoteCommentOnlyTextHolder) {
                    ((NoteCommentOnlyTextHolder) holder).bindLastModel((DetailPostCommentsModel)mAdapterProcessor.getViewModel(position));
                } else if (holder instanceof NoteCommentWithImageHolder) {
                    ((NoteCommentWithImageHolder) holder).bindLastModel((DetailPostCommentsModel)mAdapterProcessor.getViewModel(position));
                }
                return;
            }
        }
        if (holder instanceof DetailAddFavLikeNumHolder) {
            // Saved on every full bind so that later like and favorite updates can target this row
            // alone.
            favAndLikePos = position;
        } else if (holder instanceof DetailCommentsHeaderHolder) {
            ((DetailCommentsHeaderHolder) holder).setShowAllReply(isShowAllReply);
        } else if (holder instanceof DetailEmptyHolder) {
            ((DetailEmptyHolder) holder).setShowAllReply(isShowAllReply);
        } else if (holder instanceof BaseNoteCommentHolder) {
            // Clears the flag that a payload bind may have set, so this bind counts as a full one.
            holder.setPartChanged(false);
        }
        holder.bindModel(mAdapterProcessor.getViewModel(position));
    }

    @Override
    public void onBindViewHolder(BaseHolder holder, int position, List<Object> payloads) {
        MyLog.infoWithTag(TAG, "onBindViewHolder payloads : " + payloads);
        // With no payload, the work goes to the full bind above.
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position);
        } else {
            // A payload bind rebinds the counts row completely. Comment holders only get their
            // part-changed flag set and are not rebound here, and any other holder ignores the
            // payload.
            if (holder instanceof DetailAddFavLikeNumHolder) {
                favAndLikePos = position;
                holder.bindModel(mAdapterProcessor.getViewModel(position));
            } else if (holder instanceof BaseNoteCommentHolder) {
                holder.setPartChanged(true);
            }
        }
    }

    @Override
    public int getItemCount() {
        return mAdapterProcessor.size();
    }

    public int getItemPosition() {
        // Returns the same value as getItemCount.
        return mAdapterProcessor.size();
    }

    public void setReverse() {
    }

    public void setJumpListener(DetailJumpListener jumpListener) {
        mJumpListener = jumpListener;
    }

    public void setFollowPresenter(FollowPresenter presenter) {
        mFollowOutput.setFollowOperator(presenter);
    }

    public void setFeedInfo(FeedInfo feedInfo) {
        // process appends to the front section, and the whole list is redrawn.
        mAdapterProcessor.process(feedInfo);
        notifyDataSetChanged();
    }

    public void setBehindData(List<? extends BaseTypeModel> dataList, boolean isPre) {
        mAdapterProcessor.addBehindModelData(dataList, isPre);
        // Refreshes the whole list, since the item count may have changed.
        notifyDataSetChanged();
    }

    public void setPreBehindData(List<? extends BaseTypeModel> dataList) {
        // Inserts directly after the comments header, so newer-page comments appear above those
        // already loaded.
        mAdapterProcessor.addPreBehindModelData(dataList, true);
        notifyDataSetChanged();
    }

    public void setNextBehindData(List<? extends BaseTypeModel> dataList) {
        // Passes true, so the page is added after the comments already loaded instead of replacing
        // them.
        mAdapterProcessor.addBehindModelData(dataList, true);
        notifyDataSetChanged();
    }

    public void refreshStatusIfNeed(String commentId, int likeStatus) {
        // refreshLikeStatus returns -1 when no comment changed, so only a real change triggers a
        // redraw. The whole list is refreshed, not just the one position.
        if (mAdapterProcessor.refreshLikeStatus(commentId, likeStatus) > 0) {
            notifyDataSetChanged();
        }
    }

    public void setWonderData(List<? extends BaseTypeModel> dataList, boolean isPre) {
        // A null or empty list returns before the processor is touched, leaving the current
        // featured section as it is.
        if (dataList == null || dataList.isEmpty()) {
            return;
        }
        mAdapterProcessor.setWonderData(dataList, isPre);
        // Notifies from the first position after the front section. With 6 front items and 3
        // featured comments, positions 6 to 8 are notified.
        notifyItemRangeChanged(mAdapterProcessor.getFrontSize(), dataList.size());
    }

    public void notifyFollow(boolean follow) {
        // Pushes the follow state to each header holder that registered in onCreateViewHolder.
        mFollowInput.notifyListener(follow);
    }

    public void updateLikeStatus(int status) {
        MyLog.infoWithTag(TAG, "updateLikeStatus favAndLikePos : " + favAndLikePos);
        mAdapterProcessor.updateLikeStatus(status);
        // A saved position of 0 or -1 takes the full-refresh branch. The "item_change" payload
        // sends the payload bind, which rebinds the counts row.
        if (favAndLikePos > 0) {
            notifyItemChanged(favAndLikePos, "item_change");
        } else {
            notifyDataSetChanged();
        }
    }

    public boolean getLikeStatus() {
        return mAdapterProcessor.getLikeStatus();
    }

    public void updateCollectionStatus(int status) {
        MyLog.infoWithTag(TAG, "updateCollectionStatus favAndLikePos : " + favAndLikePos);
        mAdapterProcessor.updateCollectionStatus(status);
        // Follows the same rule as updateLikeStatus: a partial rebind of the saved counts row, or
        // a full refresh when no row above position 0 is known.
        if (favAndLikePos > 0) {
            notifyItemChanged(favAndLikePos, "item_change");
        } else {
            notifyDataSetChanged();
        }
    }

    public void updateSubComment(boolean isShowSub) {
        // Only stores the flag. It reaches the comments header and empty holders at their next
        // full bind, because no notify is sent here.
        isShowAllReply = isShowSub;
    }

    public void updateCommentLikeStatus(int position, int likeStatus) {
        // The processor changes its own held comment model, not the model at the given position. A
        // negative position takes the full-refresh branch. The "comment_like_change" payload only
        // sets the part-changed flag on a comment holder.
        mAdapterProcessor.updateCommentLikeStatus(likeStatus);
        if (position >= 0) {
            notifyItemChanged(position, "comment_like_change");
        } else {
            notifyDataSetChanged();
        }
    }

    public int getSubTitlePosition() {
        // Returns the number of front-section models. refreshLikeStatus counts positions from this
        // offset as well.
        return mAdapterProcessor.getFrontSize();
    }
}
