/*
 * One ranking row: rank badge, avatar, nickname and score. It is filled by bind, which formats
 * differently for the reader ranking and for the experience or gold rankings. Ranks 1 to 3 show
 * medal images, and any other rank is shown as a number. For the reader ranking, a duration in
 * seconds becomes an hours-and-minutes string in which digits are larger and bold. For the other
 * rankings, the level and a bold numeric score chosen by type and subType are shown. Tapping the
 * row opens that user's personal page.
 */
package com.xiaomi.channel.main.myinfo.miranking.view;

import android.content.Context;
import android.graphics.Typeface;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.StyleSpan;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.base.utils.display.ScreenUtils2;
import com.facebook.drawee.view.SimpleDraweeView;
import com.mi.live.data.account.UserInfoManager2;
import com.mi.live.data.avatar.AvatarLoader;
import com.evteria.live.main.R;
import com.xiaomi.channel.main.myinfo.miranking.ReaderRankingActivity;
import com.xiaomi.channel.personalpage.module.main.PersonalPageActivity;
import com.xiaomi.newmiliao.proto.RankInfo;

public class MyRankingView extends RelativeLayout {
    private TextView mUserRankingTv;
    private ImageView mUserRankingIv;
    private SimpleDraweeView mUserAvatar;
    private TextView mUserNickName;
    private ImageView mLevelHint;
    private TextView mUserLevel;
    private TextView mUserScore;
    private TextView mUserScoreType;

    public MyRankingView(@NonNull Context context) {
        this(context, null);
    }

    public MyRankingView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MyRankingView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The row layout is inflated into this view before init looks up its children.
        inflate(context, R.layout.mi_ranking_item_layout, this);
        init();
    }

    private void init() {
        mUserRankingTv = (TextView) findViewById(R.id.user_ranking_tv);
        mUserRankingIv = (ImageView) findViewById(R.id.user_ranking_iv);
        mUserAvatar = (SimpleDraweeView) findViewById(R.id.user_avatar);
        mUserNickName = (TextView) findViewById(R.id.user_nick_name);
        mLevelHint = (ImageView) findViewById(R.id.level_hint);
        mUserLevel = (TextView) findViewById(R.id.user_level);
        mUserScore = (TextView) findViewById(R.id.user_score);
        mUserScoreType = (TextView) findViewById(R.id.user_score_type);

        setBackgroundColor(getResources().getColor(R.color.white));
    }

    public void bind(RankInfo rankInfo, int ranking, int type, int subType) {
        // The click listener captures this call's rankInfo, so each bind replaces the target user.
        setOnClickListener(v ->
                PersonalPageActivity.openActivity(getContext(), rankInfo.getUuid(), 14));

        mUserNickName.setText(rankInfo.getNickname());
        AvatarLoader.loadAvatar(mUserAvatar, rankInfo.getUuid(), rankInfo.getAvatar(), true);
        if (type == ReaderRankingActivity.READER_RANKING) {//阅读时长榜单
            // Ranks 1, 2 and 3 swap the number text for a medal image. Any other value, including
            // 0 or negative ones, is printed as a number.
            if (ranking == 1) {
                mUserRankingTv.setVisibility(GONE);
                mUserRankingIv.setVisibility(VISIBLE);
                mUserRankingIv.setImageResource(R.drawable.list_first_icon);
            } else if (ranking == 2) {
                mUserRankingTv.setVisibility(GONE);
                mUserRankingIv.setVisibility(VISIBLE);
                mUserRankingIv.setImageResource(R.drawable.list_second_icon);
            } else if (ranking == 3) {
                mUserRankingTv.setVisibility(GONE);
                mUserRankingIv.setVisibility(VISIBLE);
                mUserRankingIv.setImageResource(R.drawable.list_third_icon);
            } else {
                mUserRankingIv.setVisibility(GONE);
                mUserRankingTv.setVisibility(VISIBLE);
                mUserRankingTv.setText(String.valueOf(ranking));
            }
            long duration = rankInfo.getDkDuration(); // total is second
            // As an example, 3725 s gives 1 hour, and 125 s left over rounds to 2 minutes. A
            // remainder of 3570 s or more carries into the hour.
            long hour = Math.round(duration/60.0)/60;
            long minute = Math.round(duration/60.0)%60;

            // Each non-zero part is appended, so 3600 s gives only hours, 120 s gives only
            // minutes, and 3725 s gives both.
            String spannableText = "";

            if (hour > 0) {
                spannableText += String.format(getResources().getString(R.string.number_of_hours), hour) ;
            }

            if (minute > 0) {
                spannableText +=  String.format(getResources().getString(R.string.number_of_minutes), minute) ;
            }

            // A duration under 30 s rounds to 0 minutes and leaves the text empty. Only the
            // signed-in user's own row then shows "0 minutes"; other users' rows get empty text.
            if (TextUtils.isEmpty(spannableText) && rankInfo.getUuid() == UserInfoManager2.getInstance().getUid()) {
                    spannableText +=  String.format(getResources().getString(R.string.number_of_minutes), 0) ;
            }

            // The loop styles one character at a time, with digits at 17 dp bold and everything
            // else (unit words, spaces) at 13 dp normal. In the text for 3725 s, the 1 and the 2
            // come out large.
            SpannableStringBuilder ssb = new SpannableStringBuilder(spannableText);

            for (int i = 0; i < spannableText.length(); i++) {
                char cur = spannableText.charAt(i);

                if (cur>='0'&&cur<='9') {
                    AbsoluteSizeSpan ass = new AbsoluteSizeSpan(ScreenUtils2.dpToPx(17f));
                    ssb.setSpan(ass, i, i + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                    StyleSpan ss = new StyleSpan(Typeface.BOLD);
                    ssb.setSpan(ss, i, i + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                } else {
                    AbsoluteSizeSpan ass = new AbsoluteSizeSpan(ScreenUtils2.dpToPx(13f));
                    ssb.setSpan(ass, i, i + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                    StyleSpan ss = new StyleSpan(Typeface.NORMAL);
                    ssb.setSpan(ss, i, i + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }

            }

            mUserScore.setTextColor(getResources().getColor(R.color.color_ffa602));
            mUserScore.setText(ssb);

            // The level and score type views do not apply to the reader ranking.
            mUserLevel.setVisibility(GONE);
            mUserScoreType.setVisibility(GONE);
            mLevelHint.setVisibility(GONE);
        } else {//经验或金币榜单
            // The level number is set before the rank badge, and the score shown depends on the
            // type and subType pair.
            mUserLevel.setText(String.valueOf(rankInfo.getLevel()));

            if (ranking == 1) {
                mUserRankingTv.setVisibility(GONE);
                mUserRankingIv.setVisibility(VISIBLE);
                mUserRankingIv.setImageResource(R.drawable.list_first_icon);
            } else if (ranking == 2) {
                mUserRankingTv.setVisibility(GONE);
                mUserRankingIv.setVisibility(VISIBLE);
                mUserRankingIv.setImageResource(R.drawable.list_second_icon);
            } else if (ranking == 3) {
                mUserRankingTv.setVisibility(GONE);
                mUserRankingIv.setVisibility(VISIBLE);
                mUserRankingIv.setImageResource(R.drawable.list_third_icon);
            } else {
                mUserRankingIv.setVisibility(GONE);
                mUserRankingTv.setVisibility(VISIBLE);
                mUserRankingTv.setText(String.valueOf(ranking));
            }

            // Type 1 is experience and 2 is gold, as in SubMiRankingView; subType 1 is all-time
            // and 2 is weekly, as in RankingListView. Any other pair leaves the score text from
            // the previous bind.
            if (type == 1 && subType == 2) {
                setScoreText(rankInfo.getWeeklyExp());
            } else if (type == 1 && subType == 1) {
                setScoreText(rankInfo.getTotalExp());
            } else if (type == 2 && subType == 2) {
                setScoreText(rankInfo.getWeeklyConsume());
            } else if (type == 2 && subType == 1) {
                setScoreText(rankInfo.getTotoalWealth());
            }

            // Experience scores use the teal colour and label, and every other type uses orange
            // and the gold label.
            mUserScore.setTextColor(getResources().getColor(type == 1 ? R.color.color_43c7d2 : R.color.color_ffa602));
            mUserScoreType.setText(getResources().getString(type == 1 ? R.string.experience : R.string.gold));
        }

    }

    /**
     * The boxed Long goes through String.valueOf, and the bold span covers the whole number.
     */
    private void setScoreText(Long score) {
        SpannableString ss2 = new SpannableString(String.valueOf(score));
        StyleSpan ss21 = new StyleSpan(Typeface.BOLD);
        ss2.setSpan(ss21, 0, ss2.length(), Spannable.SPAN_COMPOSING);
        mUserScore.setText(ss2);
    }
}
