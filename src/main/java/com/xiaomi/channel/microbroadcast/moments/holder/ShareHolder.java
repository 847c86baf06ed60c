/*
 * Binds a feed item whose content is a ShareFeedContent into a link card: title, cover or a
 * default link picture, and a click that opens the share URL, while the post-share block is
 * hidden. The description is rebuilt from the shared data list: text parts become clickable spans
 * with their links, mention parts become colored, user-clickable "@nickname" spans, then smileys
 * are parsed and any search key highlighted. With an empty or null list the feed's plain text is
 * shown instead. Other content types get only the parent binding.
 */
package com.xiaomi.channel.microbroadcast.moments.holder;

import android.app.Activity;
import android.net.Uri;
import android.text.Spannable;
import android.text.SpannableString;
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
import com.base.span.UserClickSpan;
import com.facebook.drawee.drawable.ScalingUtils;
import com.mi.live.data.profile.UserProfile;
import com.evteria.live.common.smiley.parser.SmileyParser;
import com.evteria.live.main.R;
import com.xiaomi.channel.community.substation.module.BriefFeedContent;
import com.xiaomi.channel.community.substation.module.FeedInfo;
import com.xiaomi.channel.community.substation.module.MixFeedContent;
import com.xiaomi.channel.community.substation.module.ShareFeedContent;
import com.xiaomi.channel.community.zone.holder.HolderHelper;
import com.xiaomi.channel.microbroadcast.moments.AutoFoldTextView;
import com.xiaomi.channel.microbroadcast.moments.SpannableTouchListener;
import com.xiaomi.channel.mitalkchannel.MyClickableSpan;
import com.xiaomi.channel.scheme.MiTalkSchemeActivity;
import com.xiaomi.channel.utils.HighlightUtils;

import java.util.List;

/**
 * share holder:
 * post + other share
 */
public class ShareHolder extends BaseMomentHolder {
    // 公用字段
    AutoFoldTextView mDescTv;
    // 其他分享
    View mOtherShare;
    TextView mFromTv;
    TextView mShareTitleTv;
    BaseImageView mImageIv;
    // 帖子分享
    View mPostShare;
    TextView mPostTitle;
    BaseImageView mPostImage;
    TextView mPostFrom;
    // 帖子视频标记
    ImageView mVideoIv;

    public ShareHolder(View itemView) {
        super(itemView);
        mDescTv = (AutoFoldTextView) itemView.findViewById(R.id.text);
        mOtherShare = itemView.findViewById(R.id.other_share);
        mFromTv = (TextView) itemView.findViewById(R.id.from_tv);
        mShareTitleTv = (TextView) itemView.findViewById(R.id.desc_tv);
        mImageIv = (BaseImageView) itemView.findViewById(R.id.image);

        mPostShare = itemView.findViewById(R.id.post_share);
        mPostTitle = (TextView) itemView.findViewById(R.id.post_title);
        mPostImage = (BaseImageView) itemView.findViewById(R.id.post_photo);
        mPostFrom = (TextView) itemView.findViewById(R.id.post_from);
        mVideoIv = (ImageView) itemView.findViewById(R.id.video_iv);
    }

    @Override
    protected void bindFeedInfo(FeedInfo feedInfo) {
        // Parent binding runs first; the share views below change only for ShareFeedContent.
        super.bindFeedInfo(feedInfo);

        BriefFeedContent feedContent = feedInfo.getFeedContent();
        if (feedContent instanceof ShareFeedContent) {
            MyLog.infoWithTag(TAG, " bindFeedInfo ShareFeedContent " + ((ShareFeedContent) feedContent).getShareTitle());

            // Only the link card is shown for this content; the post-share block stays hidden.
            mOtherShare.setVisibility(View.VISIBLE);
            mPostShare.setVisibility(View.GONE);

            HolderHelper.bindText(mShareTitleTv, ((ShareFeedContent) feedContent).getShareTitle());
            mFromTv.setVisibility(View.GONE);
            // Without a cover URL the bundled link picture is shown at the same 120 x 120 center
            // crop.
            if (TextUtils.isEmpty(((ShareFeedContent) feedContent).getShareCover())) {
                HolderHelper.bindResImage(mImageIv, R.drawable.share_photo_link, 120, 120, ScalingUtils.ScaleType.CENTER_CROP);
            } else {
                HolderHelper.bindImage(mImageIv, ((ShareFeedContent) feedContent).getShareCover(), 120, 120, ScalingUtils.ScaleType.CENTER_CROP);
            }

            // Set on every bind, so the click always opens the URL of the item bound last.
            mOtherShare.setOnClickListener(v -> jumpScheme(((ShareFeedContent) feedContent).getUrl()));

            // The feed's plain text goes along as the fallback when the data list is null or
            // empty.
            bindContent(((ShareFeedContent) feedContent).getDataList(), feedContent.getText());
        }
    }

    // 转发内容：从原数据中取出来的
    private void bindContent(List<MixFeedContent.IMixData> content, String defaultText) {
        boolean contentTvVisible;
        // A null or empty list skips span building and shows the fallback text.
        if (content != null && !content.isEmpty()) {
            SpannableStringBuilder builder = new SpannableStringBuilder();
            SpannableString string;
            // 遍历，设置真实文案，处理@
            for (MixFeedContent.IMixData data : content) {
                if (data instanceof MixFeedContent.TextData) {
                    // Text parts go through AtSpanHelper; a clicked span whose value is a String
                    // is opened as a Uri by the scheme activity, with the item context cast to
                    // Activity.
                    SpannableStringBuilder sb = AtSpanHelper.buildClickable(((MixFeedContent.TextData) data).getText(), new MyClickableSpan.OnSpanClickListener() {
                        @Override
                        public void onClick(Object url) {
                            if (url instanceof String) {
                                MiTalkSchemeActivity.openActivity((Activity) itemView.getContext(), Uri.parse((String) url));
                            }
                        }
                    });
                    // Text parts that produce nothing are skipped.
                    if (!TextUtils.isEmpty(sb)) {
                        builder.append(sb);
                    }
                } else if (data instanceof MixFeedContent.AtData) {
                    // Mention parts give null when the user or nickname is missing, and are then
                    // left out.
                    string = showAtUser((MixFeedContent.AtData) data);
                    if (string != null) {
                        builder.append(string);
                    }
                }
            }

            // Smileys are sized to the description's current text size.
            CharSequence parse = SmileyParser.getInstance().parse(itemView.getContext(),
                    builder, mDescTv.getTextView().getTextSize(), true);
            setContentText(parse);

            // The touch listener is bound to the parsed text, so taps on its spans are handled.
            SpannableTouchListener spanMoveListener = new SpannableTouchListener((Spannable)parse);
            mDescTv.getTextView().setOnTouchListener(spanMoveListener);
            // Visibility follows the built text, so an item whose parts all produced nothing hides
            // the description.
            contentTvVisible = !TextUtils.isEmpty(builder);

        } else {
            // 获取默认值
            setContentText(defaultText);
            contentTvVisible = !TextUtils.isEmpty(defaultText);
        }
        mDescTv.setVisibility(contentTvVisible ? View.VISIBLE : View.GONE);
    }

    private SpannableString showAtUser(MixFeedContent.AtData user) {
        UserProfile userProfile = user.getUser();
        if (userProfile != null && !TextUtils.isEmpty(userProfile.getNickname())) {
            String nickName = userProfile.getNickname();
            SpannableString str = new SpannableString("@" + nickName);
            ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(GlobalData.getApplication()
                    .getResources().getColor(R.color.skin_primary_color));
            // Both spans cover the "@" plus the nickname; e.g. nickname "Ann" gives "@Ann" and
            // spans 0 to 4.
            str.setSpan(foregroundColorSpan, 0, nickName.length() + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            str.setSpan(new UserClickSpan(userProfile.getUid()), 0, nickName.length() + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            return str;
        }
        return null;
    }

    private void setContentText(CharSequence text) {
        // With a search key set, matches in the text are highlighted; otherwise it is shown as is.
        if (!TextUtils.isEmpty(searchKey)) {
            mDescTv.setText(HighlightUtils.highlightKeyWord(text, searchKey, R.color.highlight));
        } else {
            mDescTv.setText(text);
        }
    }

}
