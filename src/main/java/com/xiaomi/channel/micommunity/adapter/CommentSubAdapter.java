/*
 * Fills a RecyclerView with a list of comment models using one of two layouts, picked by
 * wonderMode when a holder is created. In wonder mode each row is a NoteCommentWithImageHolder
 * that binds itself from the model. Otherwise CommentSubViewHolder rows are filled here, and
 * position 0 is treated as the main comment: it gets the thick divider, the blank and the only
 * visible like view. Like state changes either locally on a like click or through
 * updateCommentLikeStatus, which stores commentLikeType and triggers a payload rebind. bindText
 * builds each row's text from a reply prefix, @ spans and smiley spans.
 */
package com.xiaomi.channel.micommunity.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.base.app.GlobalData;
import com.base.log.MyLog;
import com.base.span.AtSpanHelper;
import com.base.span.ClickMovementMethod;
import com.mi.live.data.util.TimeFormatter;
import com.mi.live.data.buddycache.RemarkNameManager;
import com.evteria.live.common.smiley.parser.SmileyParser;
import com.evteria.live.main.R;
import com.xiaomi.channel.community.zone.holder.HolderHelper;
import com.xiaomi.channel.micommunity.detail.holder.NoteCommentWithImageHolder;
import com.xiaomi.channel.micommunity.detail.model.DetailPostCommentsModel;
import com.xiaomi.channel.microbroadcast.detail.assist.DetailJumpListener;
import com.xiaomi.channel.microbroadcast.detail.model.BaseTypeModel;
import com.xiaomi.channel.microbroadcast.moments.AutoFoldTextView;
import com.xiaomi.channel.microbroadcast.view.NoteFlexibleView;
import com.xiaomi.channel.utils.AppCommonUtils;
import com.xiaomi.channel.view.AvatarView;
import com.xiaomi.channel.view.ThumbUpAnimView;

import java.util.ArrayList;
import java.util.List;

/**
 * 微问评论的二级评论
 */
public class CommentSubAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final String TAG = "CommentSubAdapter";
    /**
     * Row index of the main comment; only this row shows the like view, and it swaps the thin
     * divider for the thick one plus the blank.
     */
    private static final int MAIN_COMMENT_POS = 0;
    /**
     * Before each call the clicked view's tag is set: to the commenter uuid for avatar taps, or to
     * the comment model for content and like taps.
     */
    View.OnClickListener onItemClick;
    View.OnClickListener onLikeClick;
    View.OnLongClickListener onItemLongClick;
    /**
     * Replies addressed to this uid get no reply prefix in bindText.
     */
    private long parentUuid;
    /**
     * -1 means no pending like state; 0 means liked and any other value means not liked. Set by
     * updateCommentLikeStatus, read by the payload bind, and not reset afterwards.
     */
    private int commentLikeType = -1;
    /**
     * setDataList keeps the caller's list object, so clearOnlyComment and the add methods change
     * that same list.
     */
    protected List<BaseTypeModel> dataList = new ArrayList<>();
    /**
     * Read only in onCreateViewHolder, so it must be set before the rows it should affect are
     * created.
     */
    private boolean wonderMode = false;//微问详情用一套adapter 兼容两种样式
    /**
     * Handed to image holders as each one is created.
     */
    protected DetailJumpListener jumpListener;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (wonderMode) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_comment_image, parent, false);
            NoteCommentWithImageHolder holder = new NoteCommentWithImageHolder(view);
            if (jumpListener != null) {
                holder.setJumpListener(jumpListener);
            }
            return holder;
        } else {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_comment_sub, parent, false);
            return new CommentSubViewHolder(view);
        }
    }

    /**
     * Swaps in the new list and parent uid and requests a full redraw.
     */
    public void setDataList(List<BaseTypeModel> dataList, long parentUuid) {
        this.dataList = dataList;
        this.notifyDataSetChanged();
        this.parentUuid = parentUuid;
    }

    /**
     * Acts only when exactly two items exist: it drops index 1 and leaves the main comment alone.
     * For example, [main, reply] becomes [main], while three items are left untouched.
     */
    public void clearOnlyComment() {
        if (dataList != null && dataList.size() == 2) {
            dataList.remove(1);
            this.notifyDataSetChanged();
        }
    }

    public void setCurrentModeWonder(boolean isWonder) {
        wonderMode = isWonder;
    }

    /**
     * Prepending moves a new item to position 0, so that item takes over the main-comment styling
     * and the like view.
     */
    public void addForwardList(List<BaseTypeModel> forwardList) {
        dataList.addAll(0, forwardList);
        notifyDataSetChanged();
    }

    public void addBackwardList(List<BaseTypeModel> backwardList) {
        dataList.addAll(backwardList);
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Image holders bind entirely from the model, so every item must be a
        // DetailPostCommentsModel in wonder mode.
        if (holder instanceof NoteCommentWithImageHolder) {
            MyLog.infoWithTag(TAG, "onBindViewHolder is NoteCommentWithImageHolder");
            ((NoteCommentWithImageHolder) holder).bindModel((DetailPostCommentsModel) dataList.get(position));
            return;
        }
        final CommentSubViewHolder commentSubViewHolder = (CommentSubViewHolder) holder;

        // Divider visibility is set before the type check, so rows that are not comments still get
        // the right divider layout.
        commentSubViewHolder.divider1.setVisibility(position == MAIN_COMMENT_POS ? View.GONE : View.VISIBLE);
        commentSubViewHolder.divider10.setVisibility(position == MAIN_COMMENT_POS ? View.VISIBLE : View.GONE);
        commentSubViewHolder.blank.setVisibility(position == MAIN_COMMENT_POS ? View.VISIBLE : View.GONE);
        BaseTypeModel baseTypeModel = dataList.get(position);
        // Rows that are not comments keep only the divider settings applied above.
        if (!(baseTypeModel instanceof DetailPostCommentsModel)) {
            return;
        }
        final DetailPostCommentsModel commentsModel = (DetailPostCommentsModel) baseTypeModel;
        HolderHelper.bindTextPlace(commentSubViewHolder.titleView, commentsModel.isCertifyUser(), R.color.black_40_transparent, new String[]{commentsModel.getFromDisplayName()});
        bindText(commentSubViewHolder.contentView, commentsModel.getContent(), commentsModel);

        commentSubViewHolder.timeView.setText(TimeFormatter.format(commentsModel.getCommentTime()));
        updateMainComment(commentSubViewHolder, commentsModel, position);
        // The image grid is shown only for a non-empty image list and is hidden otherwise, so a
        // recycled row cannot keep showing the previous comment's images.
        if (commentsModel.getImages() != null && commentsModel.getImages().size() > 0) {
            commentSubViewHolder.imageLayout.setVisibility(View.VISIBLE);
            commentSubViewHolder.flexibleView.setCommentStyle(true);
            commentSubViewHolder.flexibleView.setPicAttData(commentsModel.getImages(), 6);
        } else {
            commentSubViewHolder.imageLayout.setVisibility(View.GONE);
        }
        commentSubViewHolder.simpleDraweeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClick != null) {
                    v.setTag(commentsModel.getFromUuid());
                    onItemClick.onClick(v);
                }
            }
        });
        new AvatarView.Builder(commentSubViewHolder.simpleDraweeView).
                setCertifyIv(GlobalData.getApplication().getResources().getDrawable(com.evteria.live.main.R.drawable.comments_portrait_icon_certification))
                .setAvatar(commentsModel.getFromUuid(), commentsModel.getFromAvatarTs(), commentsModel.isCertifyUser())
                .build();
        commentSubViewHolder.contentLay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClick != null) {
                    v.setTag(commentsModel);
                    onItemClick.onClick(v);
                }
            }
        });
        // Outside tourist mode the tap flips the liked flag and moves the count by one (not liked
        // with 5 becomes liked with 6), then redraws as the main row. In tourist mode the listener
        // is still called, but without the model change or a new tag.
        commentSubViewHolder.animView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onLikeClick != null) {
                    if (!AppCommonUtils.isInTouristMode()) {
                        v.setTag(commentsModel);
                        commentsModel.setLiked(!commentsModel.isLiked());
                        commentsModel.setCommentLikeCnt(commentsModel.isLiked() ? commentsModel.getCommentLikeCnt() + 1 : commentsModel.getCommentLikeCnt() - 1);
                        updateMainComment(commentSubViewHolder, commentsModel, MAIN_COMMENT_POS);
                    }
                    onLikeClick.onClick(v);
                }
            }
        });
        // The long press is consumed only when a listener is set; otherwise it falls through.
        commentSubViewHolder.contentLay.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (onItemLongClick != null) {
                    v.setTag(commentsModel);
                    onItemLongClick.onLongClick(v);
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * Partial rebind: image holders always rebind fully, an empty payload list falls back to the
     * full bind, and any payload only reapplies the stored like state.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List<Object> payloads) {

        MyLog.infoWithTag(TAG, "onBindViewHolder payloads : "+payloads);
        if (holder instanceof NoteCommentWithImageHolder) {
            ((NoteCommentWithImageHolder) holder).bindModel((DetailPostCommentsModel) dataList.get(position));
            return;
        }
        CommentSubViewHolder commentSubViewHolder = (CommentSubViewHolder)holder;
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position);
        } else {
            BaseTypeModel baseTypeModel = dataList.get(position);
            if (!(baseTypeModel instanceof DetailPostCommentsModel)) {
                return;
            }
            DetailPostCommentsModel commentsModel = (DetailPostCommentsModel) baseTypeModel;
            // With commentLikeType 0 the model becomes liked, with 1 it becomes not liked, and
            // with -1 nothing changes.
            if (commentLikeType != -1) {
                commentsModel.setLiked(commentLikeType == 0 ? true : false);
                commentsModel.setCommentLikeCnt(commentsModel.getCommentLikeCnt());
                updateMainComment(commentSubViewHolder, commentsModel, MAIN_COMMENT_POS);
            }
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return dataList == null ? 0 : dataList.size();
    }

    /**
     * Negative positions are ignored. Rows other than the main one hide the like view, and the
     * main row shows the liked flag and count as text, e.g. liked with 12 gives updateState(true,
     * "12").
     */
    final void updateMainComment(CommentSubViewHolder holder, DetailPostCommentsModel data, int position) {
        if (holder == null || data == null || position < MAIN_COMMENT_POS)
            return;
        if (position != MAIN_COMMENT_POS) {
            holder.animView.setVisibility(View.GONE);
        } else {
            holder.animView.setVisibility(View.VISIBLE);
            holder.animView.updateState(data.isCommentLiked(), data.getCommentLikeNum() + "");
        }
    }

    /**
     * A non-negative position stores the like type and redraws just that row through the payload
     * path. A negative position redraws everything and leaves commentLikeType unchanged.
     */
    public void updateCommentLikeStatus(int position, int commentLikeType) {
        if (position >= 0) {
            this.commentLikeType = commentLikeType;
            notifyItemChanged(position, "comment_like_change");

        }else {
            notifyDataSetChanged();
        }
    }

    public void setItemViewClick(View.OnClickListener l) {
        onItemClick = l;
    }

    public void setLikeClick(View.OnClickListener l) {
        onLikeClick = l;
    }

    public void setItemLongViewClick(View.OnLongClickListener l) {
        onItemLongClick = l;
    }

    /**
     * Looks up all child views once so that binding does not search the layout again.
     */
    public class CommentSubViewHolder extends RecyclerView.ViewHolder {
        AvatarView simpleDraweeView;
        TextView titleView;
        AutoFoldTextView contentView;
        TextView timeView;
        ThumbUpAnimView animView;
        View divider10;
        View divider1;
        View blank;
        View contentLay;
        RelativeLayout imageLayout;
        NoteFlexibleView flexibleView;

        public CommentSubViewHolder(View convertView) {
            super(convertView);
            simpleDraweeView = (AvatarView) itemView.findViewById(R.id.avatar_sdv);
            titleView = (TextView) itemView.findViewById(R.id.host_name);
            contentView = (AutoFoldTextView) itemView.findViewById(R.id.post_content);
            timeView = (TextView) itemView.findViewById(R.id.post_time);
            animView = (ThumbUpAnimView) itemView.findViewById(R.id.thumbnail_view);
            divider10 = itemView.findViewById(R.id.divider_10);
            divider1 = itemView.findViewById(R.id.divider_1);
            blank = itemView.findViewById(R.id.blank);
            contentLay = itemView.findViewById(R.id.content_lay);
            imageLayout = (RelativeLayout) itemView.findViewById(R.id.image_layout);
            flexibleView = (NoteFlexibleView) itemView.findViewById(R.id.flexible_view);
        }
    }

    /**
     * Builds the styled comment text and hides the view when the raw content is empty.
     */
    private void bindText(AutoFoldTextView contentView, String content, DetailPostCommentsModel model) {

        long modelToUid = model.getToUuid();
        SpannableStringBuilder builder = new SpannableStringBuilder();


        // A reply prefix is added only when the target uid is positive and differs from both the
        // sender and parentUuid.
        if (modelToUid != model.getFromUuid() && modelToUid > 0 && modelToUid != parentUuid) {
            MyLog.infoWithTag(TAG, " bindData model to uid: " + modelToUid);
            String replyText = GlobalData.getApplication().getResources().getString(R.string.reply_text);
            String modelToUidName;
            // Without a target display name, the numeric uid is shown after the reply label.
            if (TextUtils.isEmpty(model.getToDisplayName())) {
                modelToUidName = replyText + modelToUid;
            } else {
                modelToUidName = replyText + model.getToDisplayName();
            }
            modelToUidName += ":";
            builder.append(modelToUidName);
            // The coloured span begins at index 2, past what it treats as a two-character reply
            // label, and ends before the trailing colon. For example, a two-character label plus
            // "1001:" has length 7, so [2,6) covers "1001".
            builder.setSpan(
                    new ForegroundColorSpan(GlobalData.getApplication().getResources().getColor(R.color.skin_primary_color)),
                    2, modelToUidName.length() - 1,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        builder.append(content);
        // @ mentions are formatted over the prefix plus the content, using remark names; a null
        // result is passed on as an empty string.
        CharSequence atContent = AtSpanHelper.format(builder, RemarkNameManager.getInstance().getRemarkNames());

        CharSequence contentSequence = SmileyParser.getInstance().addSmileySpans(
                GlobalData.getApplication(),
                atContent == null ? "" : atContent, contentView.getTextView().getTextSize(),
                true);
        // setMovementMethod turns on focusable, clickable and long-clickable in TextView, so the
        // three calls that switch them off must come after it. This leaves row taps to contentLay.
        contentView.getTextView().setMovementMethod(ClickMovementMethod.getInstance());
        contentView.getTextView().setFocusable(false);
        contentView.getTextView().setClickable(false);
        contentView.getTextView().setLongClickable(false);
        contentView.setText(contentSequence);
        // Visibility follows the raw content, so a reply with an empty body stays hidden even
        // though it has a prefix.
        if (TextUtils.isEmpty(content)) {
            contentView.setVisibility(View.GONE);
        } else {
            contentView.setVisibility(View.VISIBLE);
        }
    }

    public void setJumpListener(DetailJumpListener jumpListener) {
        this.jumpListener = jumpListener;
    }

}
