/*
 * Renders one comment row with the author's avatar, name, relative time and reply text. The
 * comment text is built by bindContent in stages: an optional reply prefix, then @-mention spans,
 * then smileys. Clicks and long-clicks on the row are forwarded to the jump listener, and a tap on
 * the avatar opens the author's personal page.
 */
package com.xiaomi.channel.microbroadcast.detail.holder;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.base.app.GlobalData;
import com.base.log.MyLog;
import com.base.span.AtSpanHelper;
import com.base.span.SpanMovementHelper;
import com.mi.live.data.util.TimeFormatter;
import com.mi.live.data.buddycache.RemarkNameManager;
import com.evteria.live.common.smiley.parser.SmileyParser;
import com.evteria.live.main.R;
import com.xiaomi.channel.community.zone.holder.HolderHelper;
import com.xiaomi.channel.microbroadcast.detail.model.DetailCommentModel;
import com.xiaomi.channel.personalpage.module.main.PersonalPageActivity;
import com.xiaomi.channel.view.AvatarView;

public class DetailCommentHolder extends BaseDetailHolder<DetailCommentModel> implements View.OnClickListener {

    private AvatarView mAvatarIv;
    private TextView mNicknameTv;
    private TextView mContentTv;
    private TextView mTimeTv;
    private View mLine;


    public DetailCommentHolder(View itemView) {
        super(itemView);
    }

    @Override
    protected void initView() {
        mAvatarIv = (AvatarView) itemView.findViewById(R.id.avatar_iv);
        mNicknameTv = (TextView) itemView.findViewById(R.id.nickname_tv);
        mContentTv = (TextView) itemView.findViewById(R.id.comment_tv);
        mTimeTv = (TextView) itemView.findViewById(R.id.time_tv);
        mLine = itemView.findViewById(R.id.line);

        // The avatar tap goes to this holder's onClick; row clicks are attached later in bindView.
        mAvatarIv.setOnClickListener(this);
    }

    /**
     * Hiding must come after super.bindModel, because bindView sets the line visible again. If the
     * model is null, bindView is skipped but the line is still hidden.
     */
    public void bindLastModel(DetailCommentModel model) {
        super.bindModel(model);
        mLine.setVisibility(View.GONE);
    }

    @Override
    protected void bindView() {
        mLine.setVisibility(View.VISIBLE);

        new AvatarView.Builder(mAvatarIv)
                .setCertifyIv(GlobalData.getApplication().getResources().getDrawable(R.drawable.comments_portrait_icon_certification))
                .setAvatar(mViewModel.getFromUuid(), mViewModel.getFromAvatarTs(), mViewModel.isCertifyUser()).build();

        // The display name is used when present; a null or empty one falls back to the nickname.
        String name = TextUtils.isEmpty(mViewModel.getFromDisplayName()) ? mViewModel.getFromNickname() : mViewModel.getFromDisplayName();
        HolderHelper.bindTextPlace(mNicknameTv, mViewModel.isCertifyUser(), R.color.color_black_trans_40, name);

        mTimeTv.setText(TimeFormatter.formatTime(mViewModel.getCommentTime(), System.currentTimeMillis()));

        // setMovementMethod switches focus and click handling on for the TextView, so they are
        // switched off again. This lets taps on the row reach the itemView listeners below.
        mContentTv.setMovementMethod(SpanMovementHelper.getMovementMethod());
        mContentTv.setFocusable(false);
        mContentTv.setClickable(false);
        mContentTv.setLongClickable(false);
        bindContent();

        // The listeners are replaced on each bind and read mViewModel only when clicked, so they
        // always act on the current model.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mJumpListener != null) {
                    mJumpListener.onCommentItemClick(mViewModel);
                }
            }
        });

        itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (mJumpListener != null) {
                    mJumpListener.onCommentItemLongClick(mViewModel);
                }
                // Returning true consumes the long press even when no listener is set, so no click
                // follows it.
                return true;
            }
        });
    }

    private void bindContent() {
        long toUid = mViewModel.getToUuid();

        SpannableStringBuilder ssb = new SpannableStringBuilder();

        // A prefix is added only for a reply to someone other than the author with a positive uid.
        // Without a display name the raw uid is used, e.g. reply text followed by 42, then ":".
        if (toUid != mViewModel.getFromUuid() && toUid > 0) {
            MyLog.infoWithTag(TAG, " bindData model to uid: " + toUid);
            String replyTo = GlobalData.getApplication().getResources().getString(R.string.reply_text);
            String toUser = TextUtils.isEmpty(mViewModel.getToDisplayName()) ? replyTo + toUid : replyTo + mViewModel.getToDisplayName();
            toUser += ":";
            ssb.append(toUser);
            // The color span skips the first two characters and stops before the trailing colon.
            // For a 10-character prefix it covers indices 2 to 8.
            ssb.setSpan(new ForegroundColorSpan(GlobalData.getApplication().getResources().getColor(R.color.skin_primary_color)), 2, toUser.length() - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        ssb.append(mViewModel.getContent());

        CharSequence sequence2 = AtSpanHelper.addAtSpans(ssb, RemarkNameManager.getInstance().getRemarkNames(), 1);

        // A null result from the mention step becomes an empty string before smileys are added at
        // the text view's current text size.
        CharSequence sequence = SmileyParser.getInstance().addSmileys(GlobalData.getApplication(), sequence2 == null ? "" : sequence2, mContentTv.getTextSize(), true);

        mContentTv.setText(sequence);
    }

    @Override
    public void onClick(View view) {

        if (view.getId() == R.id.avatar_iv) {
            // The personal page opens only when a model is bound and its author uid is positive.
            if (mViewModel != null && mViewModel.getFromUuid() > 0) {
                PersonalPageActivity.openActivity(itemView.getContext(), mViewModel.getFromUuid(), 1);
            }
        }
    }
}
