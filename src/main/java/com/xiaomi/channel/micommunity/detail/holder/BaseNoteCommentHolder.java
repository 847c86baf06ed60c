/*
 * Renders one comment of a post as a list row: author avatar and name, relative time, floor
 * number, like count, comment text, and a preview of up to two sub-replies. initView must run
 * first to look up the child views. bindView then fills them from mViewModel and registers
 * listeners that read mViewModel at tap time and pass the event, the model and
 * getAdapterPosition() to mJumpListener. The main comment and each sub-reply go through the same
 * text steps: an optional coloured reply prefix, at-spans resolved against remark names, then
 * smiley spans sized to the target view's text size. A like tap updates the model and the row
 * before the listener is told.
 */
package com.xiaomi.channel.micommunity.detail.holder;

import android.app.Activity;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.base.app.GlobalData;
import com.base.log.MyLog;
import com.base.span.ClickMovementMethod;
import com.base.span.AtSpanHelper;
import com.mi.live.data.util.TimeFormatter;
import com.mi.live.data.buddycache.RemarkNameManager;
import com.evteria.live.common.smiley.parser.SmileyParser;
import com.evteria.live.main.R;
import com.xiaomi.channel.community.zone.holder.HolderHelper;
import com.xiaomi.channel.micommunity.detail.model.DetailPostCommentsModel;
import com.xiaomi.channel.microbroadcast.detail.holder.BaseDetailHolder;
import com.xiaomi.channel.microbroadcast.detail.model.DetailCommentModel;
import com.xiaomi.channel.microbroadcast.moments.AutoFoldTextView;
import com.xiaomi.channel.utils.AppCommonUtils;
import com.xiaomi.channel.view.AvatarView;

public class BaseNoteCommentHolder extends BaseDetailHolder<DetailPostCommentsModel> implements View.OnClickListener {

    private static final String TAG = "BaseNoteCommentHolder";

    protected AvatarView avatar;
    protected TextView userName;
    protected TextView time;
    protected TextView floor;
    protected TextView praiseCnt;
    protected ImageView moreBtn;

    protected AutoFoldTextView comment;

    protected LinearLayout replyView;
    protected TextView replyFirst;
    protected TextView replySecond;
    protected TextView tapToMoreReply;


    protected LinearLayout praiseView;
    protected ImageView praiseImage;

    /**
     * When false, bindCommentReply hides the sub-reply block even if the comment has sub-replies;
     * it starts as true.
     */
    protected boolean isShowSubReply = true;

    public BaseNoteCommentHolder(View itemView) {
        super(itemView);
    }

    protected void initView() {
        avatar = (AvatarView) itemView.findViewById(R.id.avatar);
        userName = (TextView) itemView.findViewById(R.id.user_name);
        praiseCnt = (TextView) itemView.findViewById(R.id.praise);
        floor = (TextView) itemView.findViewById(R.id.floor);
        time = (TextView) itemView.findViewById(R.id.time);
        moreBtn = (ImageView) itemView.findViewById(R.id.more);

        comment = (AutoFoldTextView) itemView.findViewById(R.id.comment);

        replyView = (LinearLayout) itemView.findViewById(R.id.comment_reply);
        replyFirst = (TextView) itemView.findViewById(R.id.comment_reply_first);
        replySecond = (TextView) itemView.findViewById(R.id.comment_reply_second);
        tapToMoreReply = (TextView) itemView.findViewById(R.id.tap_to_more);

        praiseView = (LinearLayout) itemView.findViewById(R.id.praise_layout);
        praiseImage = (ImageView) itemView.findViewById(R.id.praise_image);

        // setMovementMethod itself makes a TextView focusable, clickable and long-clickable, so
        // the three calls after it must stay in this order to undo that while the movement method
        // stays installed.
        comment.getTextView().setMovementMethod(ClickMovementMethod.getInstance());
        comment.getTextView().setFocusable(false);
        comment.getTextView().setClickable(false);
        comment.getTextView().setLongClickable(false);
    }

    protected void bindView() {
        // Without a bound model nothing is touched, so the row keeps whatever the previous bind
        // left in it.
        if (mViewModel == null) {
            return;
        }
        if (!isPart) {//如果是shouldshow两份的一份 先不展示头像
            new AvatarView.Builder(avatar)
                    .setCertifyIv(GlobalData.getApplication().getResources().getDrawable(R.drawable.comments_portrait_icon_certification))
                    .setAvatar(mViewModel.getFromUuid(), mViewModel.getFromAvatarTs(), mViewModel.isCertifyUser()).build();
        }

        // The display name wins; the nickname is used only when the display name is null or empty.
        String userNameStr = TextUtils.isEmpty(mViewModel.getFromDisplayName()) ? mViewModel.getFromNickname() : mViewModel.getFromDisplayName();

        HolderHelper.bindTextPlace(userName, mViewModel.isCertifyUser(), R.color.color_14B9C7, userNameStr);
        // Time is formatted against the current clock, so the text reflects the moment of binding
        // and is not refreshed until the next bind.
        time.setText(TimeFormatter.formatTime(mViewModel.getCommentTime(), System.currentTimeMillis()));
        // A floor of zero or less hides the label; otherwise the floor, e.g. 3, is the single
        // argument to the note_comment_floor format string.
        if (mViewModel.getFloor() > 0) {
            floor.setVisibility(View.VISIBLE);
            floor.setText(String.format(GlobalData.getApplication().getResources().getString(R.string.note_comment_floor), mViewModel.getFloor()));
        } else {
            floor.setVisibility(View.GONE);
        }

        // Avatar taps go to this holder's onClick, which does nothing in this class.
        avatar.setOnClickListener(this);
        // Listeners are re-registered on every bind; because the anonymous classes read the
        // mViewModel field when tapped, they act on the model bound at that moment.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != mJumpListener) {
                    mJumpListener.onCommentItemClick(mViewModel);
                }
            }
        });

        itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                if (null != mJumpListener) {
                    mJumpListener.onCommentItemLongClick(mViewModel);
                }
                // Returning true consumes the long press whether or not a listener is set, so no
                // click follows it.
                return true;
            }
        });

        praiseView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tourist-mode check runs first and, when it returns true, the tap is dropped
                // without touching the like state.
                if (AppCommonUtils.goLoginFragmentIfInTouristMode((Activity) itemView.getContext(), 0)) { //游客判断
                    return;
                }
                if (null != mJumpListener) {
                    // The like flag and count change before the listener hears of it, e.g. an
                    // unliked comment with 5 likes becomes liked with 6; with no listener the tap
                    // changes nothing.
                    mViewModel.setLiked(!mViewModel.isLiked());
                    mViewModel.setCommentLikeCnt(mViewModel.isLiked() ? mViewModel.getCommentLikeCnt() + 1 : mViewModel.getCommentLikeCnt() - 1);
                    updateCommentLike();
                    mJumpListener.onClickView(BaseDetailHolder.ON_CLICK_COMMENT_LIKE, mViewModel, getAdapterPosition());
                }
            }
        });
        // Sets the count and icon from the model on every bind, not only after a tap.
        updateCommentLike();
        bindComment();
        bindCommentReply();
    }

    private void bindComment() {
        // The prefix is added only when toUuid is positive and differs from the author, so a reply
        // to oneself or a toUuid of 0 or less shows just the content.
        long toUuid = mViewModel.getToUuid();
        SpannableStringBuilder ssb = new SpannableStringBuilder();
        if (toUuid != mViewModel.getFromUuid() && toUuid > 0) {
            MyLog.infoWithTag(TAG, " bindData model to uid: " + toUuid);
            String str = GlobalData.getApplication().getResources().getString(R.string.reply_text);

            String toStr = mViewModel.getToDisplayName();
            if (TextUtils.isEmpty(toStr)) {
                // With no display name for the target, the raw numeric uuid is shown instead.
                str = str + toUuid;
            } else {
                str = str + toStr;
            }
            str = str + ":";
            ssb.append(str);
            // The colour skips the first two characters of the prefix and stops before the colon,
            // e.g. a 10-character prefix gets indices 2 to 8 coloured.
            ssb.setSpan(new ForegroundColorSpan(GlobalData.getApplication().getResources().getColor(R.color.skin_primary_color)), 2, str.length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        ssb.append(mViewModel.getContent());
        CharSequence spanned = AtSpanHelper.addAtSpans(ssb, RemarkNameManager.getInstance().getRemarkNames());
        // If the at-span step yields null, an empty string goes to the smiley parser instead.
        CharSequence content = SmileyParser.getInstance().addSmileySpans(GlobalData.getApplication(), spanned == null ? "" : spanned, comment.getTextView().getTextSize(), true);
        comment.setText(content);
        // An empty result hides the whole comment view rather than leaving a blank gap.
        if (TextUtils.isEmpty(content)) {
            comment.setVisibility(View.GONE);
        } else {
            comment.setVisibility(View.VISIBLE);
        }
    }

    private void bindCommentReply() {
        // The block shows only when the count is positive and isShowSubReply is set; sub1 and sub2
        // are checked independently, so one can show while the other is gone.
        if (mViewModel.getSubCount() > 0 && isShowSubReply) {
            replyView.setVisibility(View.VISIBLE);
            // Tapping the block or the view-more line raises the same ON_CLICK_SHOW_MORE_COMMENT
            // event.
            replyView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (null != mJumpListener) {
                        mJumpListener.onClickView(BaseDetailHolder.ON_CLICK_SHOW_MORE_COMMENT, mViewModel, getAdapterPosition());
                    }
                }
            });
            if (mViewModel.getSub1() != null) {
                DetailCommentModel comment1 = mViewModel.getSub1();
                bindText(replyFirst, comment1);
                replyFirst.setVisibility(View.VISIBLE);
            } else {
                replyFirst.setVisibility(View.GONE);
            }
            if (mViewModel.getSub2() != null) {
                DetailCommentModel comment2 = mViewModel.getSub2();
                bindText(replySecond, comment2);
                replySecond.setVisibility(View.VISIBLE);
            } else {
                replySecond.setVisibility(View.GONE);
            }
            // The full sub-reply count goes into view_more_reply, e.g. 7 for seven replies, even
            // though at most two are previewed.
            tapToMoreReply.setText(String.format(GlobalData.getApplication().getResources().getString(R.string.view_more_reply), mViewModel.getSubCount()));
            tapToMoreReply.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (null != mJumpListener) {
                        mJumpListener.onClickView(BaseDetailHolder.ON_CLICK_SHOW_MORE_COMMENT, mViewModel, getAdapterPosition());
                    }
                }
            });
            tapToMoreReply.setVisibility(View.VISIBLE);
        } else {
            replyView.setVisibility(View.GONE);
        }
    }

    /**
     * Fills the count and icon from the model; runs on bind and right after a like tap, so the row
     * changes at once.
     */
    final void updateCommentLike() {
        // Zero, a negative count and a null model all show "0", so a decrement below zero never
        // displays a negative number.
        if (mViewModel != null && mViewModel.getCommentLikeCnt() > 0) {
            praiseCnt.setText(String.valueOf(mViewModel.getCommentLikeCnt()));
        } else {
            praiseCnt.setText("0");
        }
        // The thumbs drawable is set as the background, highlighted when isLiked is true and
        // normal otherwise.
        if (praiseImage != null) {
            if (mViewModel.isLiked()) {
                praiseImage.setBackground(GlobalData.getApplication().getResources().getDrawable(R.drawable.mitalk_broadcast_icon_card_thumbs_highlight));
            } else {
                praiseImage.setBackground(GlobalData.getApplication().getResources().getDrawable(R.drawable.mitalk_broadcast_icon_card_thumbs_normal));
            }
        }
    }

    /**
     * Builds one sub-reply line as "name prefix content" or "name : content", colouring the author
     * name over indices 0 to its length and, when present, the reply target; the parent comment is
     * read from mViewModel.
     */
    private void bindText(TextView textView, DetailCommentModel commentProto) {
        SpannableStringBuilder ssb = new SpannableStringBuilder();
        long toUuid = commentProto.getToUuid();
        String fromNickName = TextUtils.isEmpty(commentProto.getFromDisplayName()) ? commentProto.getFromNickname() : commentProto.getFromDisplayName();
        ssb.append(fromNickName + " ");
        ssb.setSpan(new ForegroundColorSpan(GlobalData.getApplication().getResources().getColor(R.color.color_60A2F2)), 0, fromNickName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // offset of the reply part: the shown name plus the trailing space
        int toPosition = fromNickName.length() + 1;
        // Besides the checks used in bindComment, the prefix is also skipped when the sub-reply
        // targets the parent comment's author, so such replies show only name and content.
        if (toUuid != commentProto.getFromUuid() && toUuid > 0 && toUuid != mViewModel.getFromUuid()) {
            MyLog.infoWithTag(TAG, " bindData model to uid: " + toUuid);
            String str = GlobalData.getApplication().getResources().getString(R.string.reply_text);

            String toStr = commentProto.getToDisplayName();
            if (TextUtils.isEmpty(toStr)) {
                str = str + toUuid;
            } else {
                str = str + toStr;
            }
            str = str + ":";
            ssb.append(str);
            // Offsets are shifted by toPosition; e.g. the name "Ann" gives toPosition 4, and an
            // 8-character prefix is coloured from index 6 up to but not including 11, leaving the
            // colon at 11 plain.
            ssb.setSpan(new ForegroundColorSpan(GlobalData.getApplication().getResources().getColor(R.color.color_60A2F2)), toPosition + 2, toPosition + str.length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else {
            ssb.append(": ");
        }
        ssb.append(commentProto.getContent());
        CharSequence spanned = AtSpanHelper.addAtSpans(ssb, RemarkNameManager.getInstance().getRemarkNames());
        CharSequence content = SmileyParser.getInstance().addSmileySpans(GlobalData.getApplication(), spanned == null ? "" : spanned, textView.getTextSize(), true);
        // The same order as in initView applies: setMovementMethod first, then the three false
        // calls it would otherwise override.
        textView.setMovementMethod(ClickMovementMethod.getInstance());
        textView.setFocusable(false);
        textView.setClickable(false);
        textView.setLongClickable(false);
        textView.setText(content);
    }

    /**
     * Receives avatar taps registered in bindView; the body is empty here, so any behaviour comes
     * from a subclass override.
     */
    @Override
    public void onClick(View v) {

    }
}
