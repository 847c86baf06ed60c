/*
 * Adds the note body to the base note binding. After the shared fields are bound, a MixFeedContent
 * supplies picture attachments for the flexible grid and a list of text and @-mention pieces,
 * which are joined into one spannable string. Text pieces go through AtSpanHelper, with link
 * clicks opening the scheme activity, and mentions become coloured clickable spans. The joined
 * text then goes through smiley parsing and search highlighting before it is set on the content
 * view. Any other content type hides both the pictures and the text.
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

import com.base.app.GlobalData;
import com.base.log.MyLog;
import com.base.span.AtSpanHelper;
import com.base.span.UserClickSpan;
import com.mi.live.data.profile.UserProfile;
import com.evteria.live.common.smiley.parser.SmileyParser;
import com.evteria.live.main.R;
import com.xiaomi.channel.community.substation.module.BriefFeedContent;
import com.xiaomi.channel.community.substation.module.FeedInfo;
import com.xiaomi.channel.community.substation.module.MixFeedContent;
import com.xiaomi.channel.microbroadcast.moments.SpannableTouchListener;
import com.xiaomi.channel.microbroadcast.view.NoteFlexibleView;
import com.xiaomi.channel.mitalkchannel.MyClickableSpan;
import com.xiaomi.channel.scheme.MiTalkSchemeActivity;
import com.xiaomi.channel.utils.HighlightUtils;

import java.util.List;

public class NotePhotoHolder extends BaseNoteHolder {
    private static final String TAG = "NotePhotoHolder";

    protected NoteFlexibleView flexibleView;

    public NotePhotoHolder(View itemView) {
        super(itemView);
    }

    @Override
    protected void initView() {
        super.initView();

        // Found after the base views so bindFeedContent can show or hide it.
        flexibleView = (NoteFlexibleView) itemView.findViewById(R.id.flexible_view);
    }

    @Override
    protected void bindView() {
        super.bindView();
    }

    @Override
    protected void bindFeedInfo(FeedInfo model) {
        super.bindFeedInfo(model);

        bindFeedContent(model.getFeedContent());
    }

    protected void bindFeedContent(BriefFeedContent feedContent) {
        // Example: a note with pictures gets a one-line preview beside the grid, while a text-only
        // note gets up to four lines.
        if (feedContent instanceof MixFeedContent) {
            MixFeedContent photoContent = (MixFeedContent) feedContent;
            if (!photoContent.getAttachmentList().isEmpty()) {/////有图片、、、显示图文混排
                content.setMaxLines(MAX_CONTENT_LINE);
                flexibleView.setVisibility(View.VISIBLE);
                flexibleView.setPicAttData(photoContent.getAttachmentList(), 3);

            } else {////纯文字，可以展示多行
                content.setMaxLines(MAX_ONLY_CONTENT_LINE);
                flexibleView.setVisibility(View.GONE);
            }
            // Shown here, but bindContent hides it again if the final text is empty.
            content.setVisibility(View.VISIBLE);
            bindContent((MixFeedContent) feedContent);
        } else {
            flexibleView.setVisibility(View.GONE);
            content.setVisibility(View.GONE);
        }
    }

    protected void bindContent(MixFeedContent mixFeedContent) {
        List<MixFeedContent.IMixData> mixDataList = mixFeedContent.getDataList();
        if (mixDataList != null && !mixDataList.isEmpty()) {
            SpannableStringBuilder textBuilder = new SpannableStringBuilder();
            for (MixFeedContent.IMixData iMixData : mixDataList) {
                if (iMixData instanceof MixFeedContent.TextData) {
                    // A span click that delivers a String is parsed as a Uri and opened through
                    // the scheme activity; other span payloads are ignored.
                    SpannableStringBuilder spannableStringBuilder = AtSpanHelper.parse(((MixFeedContent.TextData) iMixData).getText(), new MyClickableSpan.OnSpanClickListener() {
                        @Override
                        public void onClick(Object span) {
                            if (span instanceof String) {
                                MiTalkSchemeActivity.openActivity((Activity)itemView.getContext(), Uri.parse((String) span));
                            }

                        }
                    });

                    if (!TextUtils.isEmpty(spannableStringBuilder)) {
                        textBuilder.append(spannableStringBuilder);
                    }
                } else if (iMixData instanceof MixFeedContent.AtData) {
                    // A mention with no user or an empty nickname returns null and is left out of
                    // the text.
                    SpannableString blueStr = showAtUser((MixFeedContent.AtData) iMixData);
                    if (blueStr != null) {
                        textBuilder.append(blueStr);
                    }
                }
            }

            MyLog.infoWithTag(TAG, " pic count : " + (mixFeedContent.getAttachmentList() != null ? mixFeedContent.getAttachmentList().size() : " null") + " ratio: " + mixFeedContent.getPicRadio());

            // Emoticons are parsed after the pieces are joined, so they take the content view's
            // text size. The touch listener gets the same spannable so taps reach the link and
            // mention spans.
            CharSequence str = SmileyParser.getInstance().parseSmiley(itemView.getContext(), textBuilder, content.getTextSize(), true);
            setContent(str);
            content.setOnTouchListener(new SpannableTouchListener((Spannable) str));
            if (TextUtils.isEmpty(textBuilder)) {
            } else {
            }
        } else {
            // Without a data list, the raw text is used, with no mention or link spans.
            setContent(mixFeedContent.getText());
            if (TextUtils.isEmpty(mixFeedContent.getText())) {
            } else {
            }
        }
        // This runs on every path, so the content view is shown only when there is text to display.
        this.content.setVisibility(TextUtils.isEmpty(this.content.getText()) ? View.GONE : View.VISIBLE);
    }

    /**
     * Highlighting runs last, on text that has already been through smiley parsing.
     */
    private void setContent(CharSequence content) {
        if (!TextUtils.isEmpty(searchKey)) {
            SpannableString string = new SpannableString(HighlightUtils.highlightKeyWord(content, searchKey, R.color.highlight));
            this.content.setText(string);
        } else {
            this.content.setText(content);
        }
    }

    private SpannableString showAtUser(MixFeedContent.AtData data) {
        UserProfile atUser = data.getUser();
        if (atUser != null && !TextUtils.isEmpty(atUser.getNickname())) {
            String nickname = atUser.getNickname();
            SpannableString blueStr = new SpannableString("@" + nickname);
            //设置颜色
            blueStr.setSpan(new ForegroundColorSpan(GlobalData.getApplication().getResources().getColor(R.color.skin_primary_color)), 0, nickname.length() + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            blueStr.setSpan(new UserClickSpan(atUser.getUid()), 0, nickname.length() + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            return blueStr;
        }
        return null;
    }
}
