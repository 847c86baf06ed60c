/*
 * Binds a feed item's picture attachments and its rich text body into a list row. bindFeedInfo
 * calls bindFeedContent, which shows or hides the picture grid and builds the text. Text segments
 * and mentioned users become clickable spans, smileys are added, and the result is highlighted
 * when a search key is set. The fold state of the text is stored on the FeedInfo so a rebind
 * restores it. Folding also posts an event asking the list to scroll back to this row. Subclasses
 * override bindFeedContent, and setIsFollowRefresh lets a caller skip one content rebind.
 */
package com.xiaomi.channel.microbroadcast.moments.holder;

import android.app.Activity;
import android.net.Uri;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import com.base.app.GlobalData;
import com.base.log.MyLog;
import com.base.span.AtSpanHelper;
import com.base.span.UserClickSpan;
import com.base.utils.ClickUtils;
import com.mi.live.data.profile.UserProfile;
import com.mi.live.data.repository.model.FeedLabel;
import com.evteria.live.common.smiley.parser.SmileyParser;
import com.evteria.live.main.R;
import com.xiaomi.channel.community.substation.module.BriefFeedContent;
import com.xiaomi.channel.community.substation.module.FeedInfo;
import com.xiaomi.channel.community.substation.module.MixFeedContent;
import com.xiaomi.channel.microbroadcast.moments.AutoFoldTextView;
import com.xiaomi.channel.microbroadcast.moments.SpannableTouchListener;
import com.xiaomi.channel.microbroadcast.view.FlexibleView;
import com.xiaomi.channel.utils.HighlightUtils;
import com.xiaomi.channel.eventbus.EventClass;
import com.xiaomi.channel.mitalkchannel.MyClickableSpan;
import com.xiaomi.channel.scheme.MiTalkSchemeActivity;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

public class PhotoHolder extends BaseMomentHolder {
    protected FlexibleView mFlexibleView;
    protected AutoFoldTextView mContentTv;
    /**
     * Checked while building the label prefix. When it is true, the topic prefix is not appended.
     */
    protected boolean currentHolderWideVideo = false;
    /**
     * One-shot flag. The next bindFeedInfo clears it and skips rebinding the content.
     */
    protected boolean mIsFollowRefresh = false;

    public PhotoHolder(View itemView) {
        super(itemView);
        mFlexibleView = (FlexibleView) itemView.findViewById(R.id.flexible_view);
        mContentTv = (AutoFoldTextView) itemView.findViewById(R.id.auto_fold_text);
        mContentTv.setFoldClickListener(new AutoFoldTextView.OnFoldBtnClickListener() {
            // Saves the new fold state on the FeedInfo, where bindFeedInfo reads it back via
            // isFold() when the row is rebound.
            @Override
            public void onFoldStateChange(boolean fold) {
                //记录展开折叠状态
                if (mViewModel instanceof FeedInfo) {
                    ((FeedInfo) mViewModel).setFold(fold);
                }
                //折叠时 跳转到这一条
                if (fold) {
                    MyLog.infoWithTag(TAG, " onFoldStateChange fold pos: " + mPosition);
                    // Collapsing long text can leave the row far above the screen, so the list is
                    // asked to scroll back to this position.
                    EventBus.getDefault().post(new EventClass.ScrollToPositionEvent(mPosition));
                }
            }
        });
        label.setVisibility(View.GONE);
    }

    @Override
    protected void bindFeedInfo(FeedInfo feedInfo) {
        super.bindFeedInfo(feedInfo);
        // Returns after the base binding only, which leaves the existing content, fold state and
        // pictures on screen for this one bind.
        if (mIsFollowRefresh) {
            mIsFollowRefresh = false;
            return;
        }
        // 内容
        bindFeedContent(feedInfo.getFeedContent());

        mContentTv.setFold(feedInfo.isFold());
        if (feedInfo.getLabelList() != null && !feedInfo.getLabelList().isEmpty()) {
            // Only the first label in the list is read.
            FeedLabel labelInfo = feedInfo.getLabelList().get(0);
            SpannableStringBuilder ssb = new SpannableStringBuilder();
            if (!currentHolderWideVideo) {
                ssb.append(GlobalData.getApplication().getString(R.string.topic_prefix)).append(" ");
            }
        }

    }

    protected void bindFeedContent(BriefFeedContent feedContent) {
        if (feedContent instanceof MixFeedContent) {
            // getAttachmentList() is used without a null check, so MixFeedContent is expected to
            // supply a list, possibly empty. An empty list hides the picture view.
            if (!feedContent.getAttachmentList().isEmpty()) {
                mFlexibleView.setVisibility(View.VISIBLE);
                mFlexibleView.setPicAttData(feedContent.getAttachmentList(), 3);
            } else {
                mFlexibleView.setVisibility(View.GONE);
            }
            mContentTv.setVisibility(View.VISIBLE);
            bindTextFromData((MixFeedContent) feedContent);
        } else {
            mFlexibleView.setVisibility(View.GONE);
            mContentTv.setVisibility(View.GONE);
        }
    }

    public void setCanPlayAnimation(boolean canPlayAnimation) {
    }

    protected void bindTextFromData(MixFeedContent feedContent) {
        boolean hasText;
        List<MixFeedContent.IMixData> dataList = feedContent.getDataList();
        if (dataList != null && !dataList.isEmpty()) {
            SpannableStringBuilder ssb = new SpannableStringBuilder();
            for (MixFeedContent.IMixData data : dataList) {
                if (data instanceof MixFeedContent.TextData) {
                    // Each text segment is turned into clickable text. A click whose parameter is
                    // a String is parsed as a URI and opened through MiTalkSchemeActivity, with
                    // the item's context cast to Activity.
                    SpannableStringBuilder textSpan = AtSpanHelper.createClickableText(
                            ((MixFeedContent.TextData) data).getText(),
                            new MyClickableSpan.OnSpanClickListener() {
                                @Override
                                public void onClick(Object params) {
                                    if (ClickUtils.isFastDoubleClick()) {
                                        return;
                                    }
                                    if (params instanceof String) {
                                        Uri uri = Uri.parse((String) params);
                                        MiTalkSchemeActivity.openActivity((Activity) itemView.getContext(), uri);
                                    }
                                }
                            });
                    if (!TextUtils.isEmpty(textSpan)) {
                        ssb.append(textSpan);
                    }
                } else if (data instanceof MixFeedContent.AtData) {
                    // Mentions whose user or nickname is missing return null and add nothing to
                    // the text.
                    SpannableString at = showAtUser((MixFeedContent.AtData) data);
                    if (at != null) {
                        ssb.append(at);
                    }
                }
            }
            MyLog.infoWithTag(TAG, " pic count : " + (feedContent.getAttachmentList() == null ? " null" : feedContent.getAttachmentList().size()) + " ratio: " + feedContent.getPicRadio());
            // Smiley spans are sized from the text view's current text size, after all segments
            // have been joined.
            CharSequence text = SmileyParser.getInstance().addSmileySpans(itemView.getContext(),
                    ssb,
                    mContentTv.getTextView().getTextSize(),
                    true);

            setContentText(text);
            // The touch listener is built on the cast to Spannable, so the smiley parser's result
            // must be a Spannable.
            mContentTv.getTextView().setOnTouchListener(new SpannableTouchListener((Spannable) text));
            mContentTv.getTextView().setOnClickListener((view) -> {
                if (ClickUtils.isFastDoubleClick()) {
                    return;
                }
                //处理点击
                mJumpListener.onItemClick(mViewModel);
            });
            // Decided from the joined segments before smiley parsing. If every segment was empty
            // or skipped, the text view is hidden.
            hasText = !TextUtils.isEmpty(ssb);
        } else {
            // With no structured data list, the item's plain text is used, still with search
            // highlighting.
            setContentText(feedContent.getText());
            hasText = !TextUtils.isEmpty(feedContent.getText());
        }
        mContentTv.setVisibility(hasText ? View.VISIBLE : View.GONE);
    }

    private void setContentText(String text) {
        // When a search key is set, matches are coloured with the highlight colour. Otherwise the
        // text is set unchanged.
        if (!TextUtils.isEmpty(searchKey)) {
            mContentTv.setText(HighlightUtils.highlightKeyWord(text, searchKey, R.color.highlight));
        } else {
            mContentTv.setText(text);
        }
    }

    private void setContentText(CharSequence text) {
        if (!TextUtils.isEmpty(searchKey)) {
            mContentTv.setText(HighlightUtils.highlightKeyWord(text, searchKey, R.color.highlight));
        } else {
            mContentTv.setText(text);
        }
    }

    private SpannableString showAtUser(MixFeedContent.AtData atData) {
        UserProfile user = atData.getUser();
        if (user == null || TextUtils.isEmpty(user.getNickname())) {
            return null;
        }
        String userName = user.getNickname();

        // The span range includes the leading "@". For nickname "Ann" the text is "@Ann" and both
        // spans cover 0 to 4.
        SpannableString userClickable = new SpannableString("@" + userName);
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(GlobalData.getApplication().getResources().getColor(R.color.skin_primary_color));
        userClickable.setSpan(colorSpan, 0, userName.length() + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        UserClickSpan ucs = new UserClickSpan(user.getUid());
        // The span carries the user's uid, so tapping the mention acts on that user.
        ucs.setJumpType(1);
        userClickable.setSpan(ucs, 0, userName.length() + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return userClickable;
    }

    @Override
    public void tagCanClick(boolean canClick) {
    }

    /**
     * Must be set before the next bindFeedInfo call to take effect, and that bind clears it again.
     */
    public void setIsFollowRefresh(boolean mIsFollowRefresh) {
        this.mIsFollowRefresh = mIsFollowRefresh;
    }

}
