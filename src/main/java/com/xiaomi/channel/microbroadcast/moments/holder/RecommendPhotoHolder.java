/*
 * Binds a photo-and-text feed item. Attachments go to a picture grid, and the text is built from
 * text and mention segments with clickable links, smileys and optional search highlighting. The
 * first feed label is shown as a topic that opens that label's broadcast list. bindFeedInfo runs
 * the base binding first, then bindFeedContent, then restores the fold state that the fold
 * listener saved into the FeedInfo. This way a reused holder shows each item folded or expanded as
 * it was left. Collapsing the text posts a scroll event on the EventBus carrying the holder's
 * position.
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
import android.widget.TextView;

import com.base.app.GlobalData;
import com.base.log.MyLog;
import com.base.span.AtSpanHelper;
import com.base.span.UserClickSpan;
import com.facebook.drawee.view.SimpleDraweeView;
import com.mi.live.data.profile.UserProfile;
import com.mi.live.data.repository.model.FeedLabel;
import com.evteria.live.common.smiley.parser.SmileyParser;
import com.evteria.live.main.R;
import com.xiaomi.channel.community.substation.module.BriefFeedContent;
import com.xiaomi.channel.community.substation.module.FeedInfo;
import com.xiaomi.channel.community.substation.module.MixFeedContent;
import com.xiaomi.channel.eventbus.EventClass;
import com.xiaomi.channel.microbroadcast.activity.TagBroadcastListActivity;
import com.xiaomi.channel.microbroadcast.moments.AutoFoldTextView;
import com.xiaomi.channel.microbroadcast.moments.SpannableTouchListener;
import com.xiaomi.channel.microbroadcast.view.FlexibleView;
import com.xiaomi.channel.mitalkchannel.MyClickableSpan;
import com.xiaomi.channel.scheme.MiTalkSchemeActivity;
import com.xiaomi.channel.utils.HighlightUtils;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

public class RecommendPhotoHolder extends BaseMomentHolder {

    protected FlexibleView mFlexibleView;
    protected AutoFoldTextView mContentTv;

    protected TextView mTopicTv;
    protected SimpleDraweeView mTopicView;

    public RecommendPhotoHolder(View itemView) {
        super(itemView);
        mFlexibleView = (FlexibleView) itemView.findViewById(R.id.flexible_view);
        mContentTv = (AutoFoldTextView) itemView.findViewById(R.id.auto_fold_text);
        // The fold state is written back to the model because holders are reused; bindFeedInfo
        // reads it again through isFold.
        mContentTv.setFoldClickListener(new AutoFoldTextView.OnFoldBtnClickListener() {
            @Override
            public void onFoldStateChange(boolean fold) {
                if (mViewModel instanceof FeedInfo) {
                    ((FeedInfo) mViewModel).setFold(fold);
                }
                // Only a collapse posts the scroll event; expanding leaves the list where it is.
                if (fold) {
                    MyLog.infoWithTag(TAG," onFoldStateChange fold pos: "+mPosition);
                    //通知recyclerview滑动到指定位置
                    EventBus.getDefault().post(new EventClass.ScrollToPositionEvent(mPosition));
                }
            }
        });
        // Tapping the text body passes the bound model to the jump listener.
        mContentTv.getTextView().setOnClickListener(view -> {
            mJumpListener.onItemClick(mViewModel);
        });

        mTopicView = (SimpleDraweeView) itemView.findViewById(R.id.topic_iv);
        mTopicTv = (TextView) itemView.findViewById(R.id.topic);
        // Stays hidden until a bind finds at least one label.
        mTopicTv.setVisibility(View.GONE);
    }

    @Override
    protected void bindFeedInfo(FeedInfo feedInfo) {
        super.bindFeedInfo(feedInfo);
        bindFeedContent(feedInfo.getFeedContent());
        mContentTv.setFold(feedInfo.isFold());

        // Only the first label is shown as the topic, even when the feed has several.
        if (feedInfo.getLabelList() != null && !feedInfo.getLabelList().isEmpty()) {
            FeedLabel label = feedInfo.getLabelList().get(0);
            SpannableStringBuilder stringBuilder = new SpannableStringBuilder();
            // With a search key, the label name is shown with the key highlighted in the highlight
            // color. Otherwise the plain name is shown.
            if (!TextUtils.isEmpty(feedInfo.getSearchKey())) {
                String keyWord = feedInfo.getSearchKey();
                SpannableString content = new SpannableString(HighlightUtils.highlightKeyWord(label.getName(), keyWord, R.color.highlight));
                stringBuilder.append(content);
                mTopicTv.setText(stringBuilder);
            } else {
                stringBuilder.append(label.getName());
                mTopicTv.setText(stringBuilder);
            }
            mTopicTv.setVisibility(View.VISIBLE);
            // These listeners capture this bind's label, and each rebind with labels replaces them
            // with listeners for the new one.
            mTopicTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    //打开标区广播列表
                    TagBroadcastListActivity.openActivity((Activity) itemView.getContext(), label.getId(), label.getName());
                }
            });
            if (mTopicView != null) {
                mTopicView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        //打开标区广播列表
                        TagBroadcastListActivity.openActivity((Activity) itemView.getContext(), label.getId(), label.getName());
                    }
                });
            }
            // The image request runs when the cover URL is null or non-empty; an empty string shows
            // the default image.
            if (label.getCoverUrl() == null || !TextUtils.isEmpty(label.getCoverUrl())) {
                //标区封面网络请求
                mTopicView.setImageURI(label.getCoverUrl());
            } else {
                mTopicView.setImageResource(R.drawable.user_account_pictures);
            }
        } else {
            // With no labels, the topic image goes back to the default picture and its click
            // listener is removed. This stops a reused row from opening the previous label.
            mTopicTv.setVisibility(View.GONE);
            mTopicView.setImageResource(R.drawable.user_account_pictures);
            mTopicView.setOnClickListener(null);
        }
    }

    protected void bindFeedContent(BriefFeedContent feedContent) {
        // Only MixFeedContent shows pictures and text here; any other content type hides both
        // views.
        if(feedContent instanceof MixFeedContent){
            //图片
            if (!feedContent.getAttachmentList().isEmpty()) {
                mFlexibleView.setVisibility(View.VISIBLE);
                mFlexibleView.setPicAttData(feedContent.getAttachmentList(), 3);

            } else {
                mFlexibleView.setVisibility(View.GONE);
            }
            // Made visible first; bindTextFromData hides it again when the built text is empty.
            mContentTv.setVisibility(View.VISIBLE);
            bindTextFromData((MixFeedContent) feedContent);
        }else{
            mFlexibleView.setVisibility(View.GONE);
            mContentTv.setVisibility(View.GONE);
        }
    }

    protected void bindTextFromData(MixFeedContent mixFeedContent) {
        boolean visible = false;
        List<MixFeedContent.IMixData> mixDataList = mixFeedContent.getDataList();
        // Segments are joined in list order. Text segments become clickable text, and a link click
        // opens MiTalkSchemeActivity with the clicked string parsed as a Uri. Mention segments
        // become colored "@name" spans. Segments that produce empty text, or mentions with no
        // nickname, are dropped.
        if (mixDataList != null && !mixDataList.isEmpty()) {
            SpannableStringBuilder stringBuilder = new SpannableStringBuilder();
            for (MixFeedContent.IMixData data : mixDataList) {
                if (data instanceof MixFeedContent.TextData) {
                    CharSequence csq = AtSpanHelper.buildClickableText(((MixFeedContent.TextData) data).getText(), new MyClickableSpan.OnSpanClickListener() {
                        @Override
                        public void onClick(Object obj) {
                            if (obj instanceof String) {
                                MiTalkSchemeActivity.openActivity((Activity) itemView.getContext(), Uri.parse((String) obj));
                            }
                        }
                    });
                    if (!TextUtils.isEmpty(csq)) {
                        stringBuilder.append(csq);
                    }
                } else if (data instanceof MixFeedContent.AtData) {
                    SpannableString spannableString = showAtUser((MixFeedContent.AtData) data);
                    if (spannableString != null) {
                        stringBuilder.append(spannableString);
                    }
                }
            }
            MyLog.infoWithTag(TAG, " pic count : " +
                    (mixFeedContent.getAttachmentList() != null ? mixFeedContent.getAttachmentList().size() : " null")
                    + " ratio: " + mixFeedContent.getPicRadio());
            // Smiley spans are sized to the text view's text size. The result is cast to Spannable
            // for the touch listener, so addSmileySpans must return a Spannable here.
            CharSequence text = SmileyParser.getInstance().addSmileySpans(itemView.getContext(), stringBuilder, mContentTv.getTextView().getTextSize(), true);
            setContentText(text);
            mContentTv.getTextView().setOnTouchListener(new SpannableTouchListener((Spannable) text));
            // Visibility is judged from the joined segment text before smiley parsing.
            visible = !TextUtils.isEmpty(stringBuilder);
        } else {
            //走默认逻辑，尽量不要到达这里
            setContentText(mixFeedContent.getText());
            // Path taken when there are no segments: the content's plain text is shown, and the
            // view is hidden if that text is empty.
            visible = !TextUtils.isEmpty(mixFeedContent.getText());
        }
        mContentTv.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * When searchKey is non-empty, the text goes through HighlightUtils.highlightKeyWord with the
     * highlight color and is wrapped in a SpannableString. Otherwise it is set as given.
     */
    private void setContentText(String text) {
        if (!TextUtils.isEmpty(searchKey)) {
            SpannableString content = new SpannableString(HighlightUtils.highlightKeyWord(text, searchKey, R.color.highlight));
            mContentTv.setText(content);
        } else {
            mContentTv.setText(text);
        }
    }

    /**
     * CharSequence overload used for the built span text, with the same search-key rule as the
     * String version.
     */
    private void setContentText(CharSequence text) {
        if (!TextUtils.isEmpty(searchKey)) {
            SpannableString content = new SpannableString(HighlightUtils.highlightKeyWord(text, searchKey, R.color.highlight));
            mContentTv.setText(content);
        } else {
            mContentTv.setText(text);
        }
    }

    private SpannableString showAtUser(MixFeedContent.AtData atUser) {
        UserProfile user = atUser.getUser();
        if (user != null && !TextUtils.isEmpty(user.getNickname())) {
            String atStr = user.getNickname();
            SpannableString spannableString =
                    new SpannableString("@".concat(atStr));
            ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(GlobalData.getApplication().getResources().getColor(R.color.skin_primary_color));
            spannableString.setSpan(foregroundColorSpan, 0, atStr.length() + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            UserClickSpan clickSpan = new UserClickSpan(user.getUid());
            spannableString.setSpan(clickSpan, 0, atStr.length() + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            return spannableString;
        } else {
            return null;
        }
    }
}
