/*
 * Shows one ordinary floor comment with avatar, nickname, relative time and rich content. initView
 * looks up the child views once, bindView fills them from mViewModel, and bindContent builds the
 * text. Taps on the row go to the jump listener, and taps on the avatar open the author's personal
 * page. bindLastModel is the variant for the final item, which hides the separator line.
 */
package com.xiaomi.channel.micommunity.detail.holder;

import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.base.app.GlobalData;
import com.base.image.fresco.BaseImageView;
import com.base.log.MyLog;
import com.base.span.AtSpanHelper;
import com.base.text.ClickableMovementMethod;
import com.mi.live.data.avatar.AvatarLoader;
import com.mi.live.data.util.TimeFormatter;
import com.mi.live.data.buddycache.RemarkNameManager;
import com.evteria.live.common.smiley.parser.SmileyParser;
import com.evteria.live.main.R;
import com.xiaomi.channel.micommunity.detail.model.DetailPostCommentsModel;
import com.xiaomi.channel.microbroadcast.detail.holder.BaseDetailHolder;
import com.xiaomi.channel.personalpage.module.main.PersonalPageActivity;

/**
 * 社区中普通楼层评论
 */
public class DetailPostCommentsHolder extends BaseDetailHolder<DetailPostCommentsModel> implements View.OnClickListener {

    private BaseImageView mAvatarIv;
    private TextView mNicknameTv;
    private TextView mContentTv;
    private TextView mTimeTv;
    private TextView mLikeNumTv;
    private TextView mFloorTv;
    private View mLine;
    private ImageView mLikeIv;
    private ImageView mMoreIv;


    public DetailPostCommentsHolder(View itemView) {
        super(itemView);
    }

    @Override
    protected void initView() {
        mAvatarIv = itemView.findViewById(R.id.avatar_iv);
        mNicknameTv = itemView.findViewById(R.id.nickname_tv);
        mContentTv = itemView.findViewById(R.id.comment_tv);
        mTimeTv = itemView.findViewById(R.id.time_tv);
        mLikeNumTv = itemView.findViewById(R.id.tv_like_num);
        mFloorTv = itemView.findViewById(R.id.floor_tv);
        mLine = itemView.findViewById(R.id.line);
        mLikeIv = itemView.findViewById(R.id.iv_like);
        mMoreIv = itemView.findViewById(R.id.iv_more);
        mAvatarIv.setOnClickListener(this);
    }

    @Override
    protected void bindView() {
        // Holders are reused, so the line is made visible on each bind. Otherwise a holder once
        // bound as the last item would keep its line hidden.
        mLine.setVisibility(View.VISIBLE);
        AvatarLoader.loadAvatar(mAvatarIv, mViewModel.getFromUuid(), mViewModel.getFromAvatarTs(), true);
        mNicknameTv.setText(mViewModel.getFromNickname());
        // The time is formatted against the current clock, so the same comment can show different
        // text on later binds.
        mTimeTv.setText(TimeFormatter.formatTime(mViewModel.getCommentTime(), System.currentTimeMillis()));

        // setMovementMethod makes a TextView focusable and clickable. The three calls after it
        // turn that off again, so spans in the text stay tappable while plain taps and long
        // presses reach the row's listeners. Moving them before this line would undo that.
        mContentTv.setMovementMethod(ClickableMovementMethod.getInstance());
        mContentTv.setFocusable(false);
        mContentTv.setClickable(false);
        mContentTv.setLongClickable(false);

        bindContent();

        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mJumpListener != null) {
                    mJumpListener.onCommentItemClick(mViewModel);
                }
            }
        });
        // Returning true consumes the long press, so no normal click fires after it.
        itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (mJumpListener != null) {
                    mJumpListener.onCommentItemLongClick(mViewModel);
                }
                return true;
            }
        });
    }


    /**
     * Builds the shown text as an optional reply prefix, then the comment body, then at-mention
     * spans, then smiley spans, in that order.
     */
    private void bindContent() {
        long to_uid = mViewModel.getToUuid();
        SpannableStringBuilder replySsb = new SpannableStringBuilder();
        // The prefix is added only when the comment targets a positive uid other than the author's
        // own. A comment with no target, or a reply to oneself, shows just the body.
        if (to_uid != mViewModel.getFromUuid() && to_uid > 0) {
            MyLog.infoWithTag(TAG, " bindData model to uid: " + to_uid);
            String replyCommentText = GlobalData.getApplication().getResources().getString(R.string.reply_text);
            // If there is no display name, the numeric uid is used as the name.
            replyCommentText = TextUtils.isEmpty(mViewModel.getToDisplayName()) ? replyCommentText + to_uid : replyCommentText + mViewModel.getToDisplayName();
            replyCommentText += ":";
            replySsb.append(replyCommentText);
            // The color span runs from index 2 to just before the trailing colon. For a
            // two-character prefix and the name "Amy", the text is 6 characters long and the span
            // covers indices 2 to 5, which is the name.
            replySsb.setSpan(new ForegroundColorSpan(GlobalData.getApplication().getResources().getColor(R.color.skin_primary_color)), 2, replyCommentText.length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        replySsb.append(mViewModel.getContent());
        CharSequence clickableAt = AtSpanHelper.addAtSpans(replySsb, RemarkNameManager.getInstance().getRemarkNames());
        // A null result from the at-span step is replaced with an empty string, so the smiley
        // parser always gets a non-null value.
        if (clickableAt == null) {
            clickableAt = "";
        }
        CharSequence ctext = SmileyParser.getInstance().addSmileySpans(GlobalData.getApplication(), clickableAt, mContentTv.getTextSize(), true);
        mContentTv.setText(ctext);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.avatar_iv) {
            // The page is opened only for a positive sender uid.
            if (mViewModel != null && mViewModel.getFromUuid() > 0) {
                PersonalPageActivity.openActivity(itemView.getContext(), mViewModel.getFromUuid(), 1);
            }
        }
    }

    /**
     * The line is hidden after binding, because bindView sets it visible on every bind.
     */
    public void bindLastModel(DetailPostCommentsModel model) {
        super.bindModel(model);
        mLine.setVisibility(View.GONE);
    }

}
