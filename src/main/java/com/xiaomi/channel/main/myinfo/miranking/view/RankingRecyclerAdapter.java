/*
 * Shows a ranking list in a RecyclerView, one row per RankInfo, with a 1-based rank drawn as a
 * place icon for the top three and as a plain number after that. The constructor's type picks, for
 * the whole list, between a row showing a score with its unit and a row showing a duration in
 * hours and minutes. The sub-type then picks which score field the score row reads. Callers hand a
 * list to setData, which replaces the stored rows and rebinds everything. Each bound row opens
 * that user's personal page when clicked.
 */
package com.xiaomi.channel.main.myinfo.miranking.view;

import android.graphics.Typeface;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.base.utils.ClickUtils;
import com.base.utils.display.ScreenUtils2;
import com.facebook.drawee.view.SimpleDraweeView;
import com.mi.live.data.avatar.AvatarLoader;
import com.mi.live.data.account.UserInfoManager2;
import com.evteria.live.communication.chat.common.message.NickDisplayUtil;
import com.evteria.live.main.R;
import com.xiaomi.channel.mitalkchannel.adapter.BaseRecyclerAdapter;
import com.xiaomi.channel.personalpage.module.main.PersonalPageActivity;
import com.xiaomi.newmiliao.proto.RankInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 排行榜列表
 */
public class RankingRecyclerAdapter extends BaseRecyclerAdapter {
    /**
     * View types returned by getItemViewType; every row in one adapter gets the same one, since
     * the choice depends only on mType and not on the position.
     */
    private static final int TYPE_MI_RANKING = 1;
    private static final int TYPE_READER_RANKING = 2;

    /**
     * Owned copy of the rows; a row's index here plus one is the rank it shows.
     */
    private List<RankInfo> mRankingData = new ArrayList<>();

    /**
     * Ranking kind: 1 and 2 select the score row and also its colour and unit label; any other
     * value selects the duration row.
     */
    private int mType;
    /**
     * Read only by the score row: 2 picks the weekly field and 1 the total field, for mType 1 or
     * 2.
     */
    private int mSubType;

    RankingRecyclerAdapter(int type, int subType) {
        mType = type;
        mSubType = subType;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        // The base result is discarded and only the holder built below is returned;
        // getItemViewType yields only the two constants, so one case always matches.
        super.onCreateViewHolder(parent, viewType);
        switch (viewType) {
            case TYPE_MI_RANKING:
                viewHolder = new MiRankingItemHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.mi_ranking_item_layout, parent, false));
                break;
            case TYPE_READER_RANKING:
                viewHolder = new ReaderRankingItemHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.reader_ranking_item_layout, parent, false));
                break;
        }
        return viewHolder;
    }

    @Override
    public int getItemCount() {
        return mRankingData.size();
    }

    @Override
    public int getItemViewType(int position) {
        // type 1 (experience) and type 2 (gold) use the score layout, all others the duration layout
        if (mType == 1 || mType == 2) {
            return TYPE_MI_RANKING;
        } else {
            return TYPE_READER_RANKING;
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, @NonNull List payloads) {
        // Overrides the payload variant and ignores the payloads, so a partial update still
        // rebinds the whole row. position + 1 turns the 0-based adapter position into the shown
        // rank, e.g. position 0 gives rank 1 and the first-place icon.
        if (holder instanceof MiRankingItemHolder) {
            ((MiRankingItemHolder) holder).bind(getItemByPosition(position), position + 1);
        } else if (holder instanceof ReaderRankingItemHolder) {
            ((ReaderRankingItemHolder) holder).bind(getItemByPosition(position), position + 1);
        }
    }

    private RankInfo getItemByPosition(int position) {
        return mRankingData.get(position);
    }

    /**
     * Replaces rather than appends: old rows are cleared and the caller's elements are copied in,
     * so later edits to userList do not reach the adapter. userList must not be null, since addAll
     * throws on null; an empty list leaves zero rows.
     */
    public void setData(List<RankInfo> userList) {
        if (mRankingData == null) {
            mRankingData = new ArrayList<>();
        }
        if (!mRankingData.isEmpty()) {
            mRankingData.clear();
        }
        mRankingData.addAll(userList);
        // Rebinds every row because any change to the list can shift all positions and so all
        // ranks.
        notifyDataSetChanged();
    }

    /**
     * Row for mType 1 or 2: rank, avatar, nickname, level and a score whose field, colour and unit
     * label follow mType and mSubType.
     */
    private class MiRankingItemHolder extends RecyclerView.ViewHolder {
        private ImageView mUserRankingIv;
        private TextView mUserRankingTv;
        private SimpleDraweeView mUserAvatar;
        private TextView mUserNickName;
        private TextView mUserLevel;
        private View mScoreContainer;
        private TextView mUserScore;
        private TextView mUserScoreType;

        MiRankingItemHolder(View itemView) {
            super(itemView);
            init();
        }

        private void init() {
            mUserRankingTv = (TextView) itemView.findViewById(R.id.user_ranking_tv);
            mUserRankingIv = (ImageView) itemView.findViewById(R.id.user_ranking_iv);
            mUserAvatar = (SimpleDraweeView) itemView.findViewById(R.id.user_avatar);
            mUserNickName = (TextView) itemView.findViewById(R.id.user_nick_name);
            mUserLevel = (TextView) itemView.findViewById(R.id.user_level);
            mScoreContainer = itemView.findViewById(R.id.score_container);
            mUserScore = (TextView) itemView.findViewById(R.id.user_score);
            mUserScoreType = (TextView) itemView.findViewById(R.id.user_score_type);
        }

        public void bind(RankInfo rankInfo, int ranking) {
            itemView.setOnClickListener(v ->
                    PersonalPageActivity.openActivity(itemView.getContext(), rankInfo.getUuid(), 14)
            );
            NickDisplayUtil.showName(mUserNickName, rankInfo.getUuid(), 4, new NickDisplayUtil.NickParamsBuilder()
                    .withNick(rankInfo.nickname)
                    .build()
            );
            AvatarLoader.loadAvatar(mUserAvatar, rankInfo.getUuid(), rankInfo.getAvatar(), true);
            mUserLevel.setText(String.valueOf(rankInfo.getLevel()));
            // Both rank views are set on every branch because holders are recycled: a row reused
            // from rank 2 for rank 7 must hide its icon and show the text view again.
            if (ranking == 1) {
                mUserRankingTv.setVisibility(View.GONE);
                mUserRankingIv.setVisibility(View.VISIBLE);
                mUserRankingIv.setImageResource(R.drawable.list_first_icon);
            } else if (ranking == 2) {
                mUserRankingTv.setVisibility(View.GONE);
                mUserRankingIv.setVisibility(View.VISIBLE);
                mUserRankingIv.setImageResource(R.drawable.list_second_icon);
            } else if (ranking == 3) {
                mUserRankingTv.setVisibility(View.GONE);
                mUserRankingIv.setVisibility(View.VISIBLE);
                mUserRankingIv.setImageResource(R.drawable.list_third_icon);
            } else {
                mUserRankingIv.setVisibility(View.GONE);
                mUserRankingTv.setVisibility(View.VISIBLE);
                mUserRankingTv.setText(String.valueOf(ranking));
            }

            // The score container shows when the chosen value is non-zero or the row belongs to
            // the signed-in user, so other users with 0 are hidden while the user always sees
            // their own entry. A type and sub-type pair outside these four leaves the container
            // and score text as the recycled row had them.
            if (mType == 1 && mSubType == 2) {
                mScoreContainer.setVisibility(rankInfo.getWeeklyExp() != 0 || rankInfo.getUuid() == UserInfoManager2.getInstance().getUid() ? View.VISIBLE : View.GONE);
                setScoreText(rankInfo.getWeeklyExp());
            } else if (mType == 1 && mSubType == 1) {
                mScoreContainer.setVisibility(rankInfo.getTotalExp() != 0 || rankInfo.getUuid() == UserInfoManager2.getInstance().getUid() ? View.VISIBLE : View.GONE);
                setScoreText(rankInfo.getTotalExp());
            } else if (mType == 2 && mSubType == 2) {
                mScoreContainer.setVisibility(rankInfo.getWeeklyConsume() != 0 || rankInfo.getUuid() == UserInfoManager2.getInstance().getUid() ? View.VISIBLE : View.GONE);
                setScoreText(rankInfo.getWeeklyConsume());
            } else if (mType == 2 && mSubType == 1) {
                mScoreContainer.setVisibility(rankInfo.getTotoalWealth() != 0 || rankInfo.getUuid() == UserInfoManager2.getInstance().getUid() ? View.VISIBLE : View.GONE);
                setScoreText(rankInfo.getTotoalWealth());
            }
            // Colour and unit label depend on mType alone; any value other than 1 gets the second
            // colour and the gold label.
            mUserScore.setTextColor(ClickUtils.getResources().getColor(mType == 1 ? R.color.color_43c7d2 : R.color.color_ffa602));
            mUserScoreType.setText(ClickUtils.getResources().getString(mType == 1 ? R.string.experience : R.string.gold));
        }

        /**
         * Wraps the decimal form of score in one bold span covering the whole text, e.g. 1250 is
         * shown as a bold "1250"; the unit label lives in its own view.
         */
        private void setScoreText(Long score) {
            SpannableString spannableString = new SpannableString(String.valueOf(score));
            StyleSpan boldSpan = new StyleSpan(Typeface.BOLD);
            spannableString.setSpan(boldSpan, 0, spannableString.length(), Spanned.SPAN_COMPOSING);
            mUserScore.setText(spannableString);
        }
    }

    /**
     * Row for any mType other than 1 and 2: rank, avatar, nickname and a duration text in place of
     * a score, with no level or score container.
     */
    private class ReaderRankingItemHolder extends RecyclerView.ViewHolder {
        private ImageView mUserRankingIv;
        private TextView mUserRankingTv;
        private SimpleDraweeView mUserAvatar;
        private TextView mUserNickName;
        private TextView mUserScore;

        ReaderRankingItemHolder(View itemView) {
            super(itemView);
            init();
        }

        private void init() {
            mUserRankingTv = (TextView) itemView.findViewById(R.id.user_ranking_tv);
            mUserRankingIv = (ImageView) itemView.findViewById(R.id.user_ranking_iv);
            mUserAvatar = (SimpleDraweeView) itemView.findViewById(R.id.user_avatar);
            mUserNickName = (TextView) itemView.findViewById(R.id.user_nick_name);
            mUserScore = (TextView) itemView.findViewById(R.id.user_score);
        }

        public void bind(RankInfo rankInfo, int ranking) {
            itemView.setOnClickListener(v ->
                    PersonalPageActivity.openActivity(itemView.getContext(), rankInfo.getUuid(), 14)
            );
            NickDisplayUtil.showName(mUserNickName, rankInfo.getUuid(), 4, new NickDisplayUtil.NickParamsBuilder()
                    .withNick(rankInfo.nickname)
                    .build()
            );
            AvatarLoader.loadAvatar(mUserAvatar, rankInfo.getUuid(), rankInfo.getAvatar(), true);
            if (ranking == 1) {
                mUserRankingTv.setVisibility(View.GONE);
                mUserRankingIv.setVisibility(View.VISIBLE);
                mUserRankingIv.setImageResource(R.drawable.list_first_icon);
            } else if (ranking == 2) {
                mUserRankingTv.setVisibility(View.GONE);
                mUserRankingIv.setVisibility(View.VISIBLE);
                mUserRankingIv.setImageResource(R.drawable.list_second_icon);
            } else if (ranking == 3) {
                mUserRankingTv.setVisibility(View.GONE);
                mUserRankingIv.setVisibility(View.VISIBLE);
                mUserRankingIv.setImageResource(R.drawable.list_third_icon);
            } else {
                mUserRankingIv.setVisibility(View.GONE);
                mUserRankingTv.setVisibility(View.VISIBLE);
                mUserRankingTv.setText(String.valueOf(ranking));
            }

            // The field is read as seconds: 3600 per hour and 60 per minute, so 7290 gives 2 hours
            // and 2 minutes. Minutes are rounded before splitting, so 3599 seconds yields 1 hour
            // and 0 minutes.
            long diffMinute = rankInfo.getDkDuration();
            long hour = Math.round(diffMinute / 60d) / 60;
            long minute = Math.round(diffMinute / 60d) % 60;
            String scoreString = "";
            // A part that is zero is left out, so 7290 seconds reads as hours followed by minutes,
            // while 3600 seconds reads as the hours part only.
            if (hour > 0) {
                scoreString = scoreString + String.format(ClickUtils.getResources().getString(R.string.number_of_hours), hour);
            }
            if (minute > 0) {
                scoreString = scoreString + String.format(ClickUtils.getResources().getString(R.string.number_of_minutes), minute);
            }
            // Below 30 seconds both parts round to 0 and the text stays empty; only the signed-in
            // user's own row then gets an explicit 0-minute text, other rows show nothing.
            if (TextUtils.isEmpty(scoreString) && rankInfo.getUuid() == UserInfoManager2.getInstance().getUid()) {
                scoreString = scoreString + String.format(ClickUtils.getResources().getString(R.string.number_of_minutes), 0);
            }

            SpannableStringBuilder spannableString = new SpannableStringBuilder(scoreString);
            // Each digit character gets its own 17dp size span and bold span, one character wide,
            // so the numbers stand out while the unit words from the string resources keep the
            // view's own style; e.g. a text holding 2 and 15 gets three styled characters.
            for (int i = 0; i < scoreString.length(); i++) {
                char c = scoreString.charAt(i);
                if (c < '0' || c > '9') {
                    continue;
                }
                AbsoluteSizeSpan spanSize = new AbsoluteSizeSpan(ScreenUtils2.dpToPx(17));
                spannableString.setSpan(spanSize, i, i + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                StyleSpan boldSpan = new StyleSpan(Typeface.BOLD);
                spannableString.setSpan(boldSpan, i, i + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            mUserScore.setText(spannableString);
        }
    }
}
