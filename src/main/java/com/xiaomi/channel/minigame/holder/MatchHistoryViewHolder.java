/*
 * Shows one match-history row: avatar, name, location, a win/lose tally and an age-and-gender
 * badge. bind() stores the item and fills the views. The click listener, set once in the
 * constructor, loads the player's profile on an io thread. Back on the main thread it opens a chat
 * whose type depends on whether the user is followed. Anonymous players get a placeholder badge
 * instead of their age.
 */
package com.xiaomi.channel.minigame.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.base.global.AppContext;
import com.base.image.fresco.BaseImageView;
import com.base.log.MyLog;
import com.base.utils.CommonUtils;
import com.mi.live.data.avatar.AvatarUtils;
import com.mi.live.data.repository.remote.UserInfoRepository;
import com.evteria.live.communication.chat.common.bean.UserNameHelper;
import com.evteria.live.communication.chat.common.ui.activity.ChatMessageActivity;
import com.evteria.live.main.R;
import com.xiaomi.channel.minigame.model.HistoryItem;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class MatchHistoryViewHolder extends RecyclerView.ViewHolder {
    public static final String TAG = MatchHistoryViewHolder.class.getSimpleName();

    BaseImageView mAvatarIv;
    TextView mNameTv;
    TextView mAgeAndSexTv;
    TextView mLocationTv;

    TextView mWinLoseTv;

    /**
     * Latest bound item; the click handler reads it and ignores clicks while it is still null.
     */
    HistoryItem historyItem;

    public MatchHistoryViewHolder(View view) {
        super(view);
        mAvatarIv = (BaseImageView) view.findViewById(R.id.avatar_iv);
        mNameTv = (TextView) view.findViewById(R.id.name_tv);
        mAgeAndSexTv = (TextView) view.findViewById(R.id.age_and_sex_tv);
        mLocationTv = (TextView) view.findViewById(R.id.location_tv);
        mWinLoseTv = (TextView) view.findViewById(R.id.win_lose_tv);

        view.setOnClickListener(v -> {
            // Fast repeated taps are dropped, so one tap starts one profile load and one chat
            // screen.
            if (CommonUtils.isFastDoubleClick()) return;
            if (historyItem == null) return;
            final HistoryItem item = historyItem;
            Observable
                    .fromCallable(() -> {
                        // The lookup runs on Schedulers.io(), and the result comes back on the
                        // main thread because it starts an activity. If the lookup fails, only the
                        // message is logged at debug level and no chat opens.
                        return UserInfoRepository.getUserInfo(item.getUid());
                    })
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(profile -> {
                        ChatMessageActivity.DataHolder params = new ChatMessageActivity.DataHolder();
                        // The item is captured at click time, so a rebind in between does not
                        // change which player the chat opens for.
                        params.uuid = item.getUid();
                        params.toUserName = item.getNickName();
                        // targetType is 1 for every chat opened from this row; only chatType
                        // varies.
                        params.targetType = 1;
                        // Followed users open with chat type 1; a missing or unfollowed
                        // profile uses 4 (mini game).
                        if (profile != null && profile.isFocused()) {
                            params.chatType = 1;
                        } else {
                            params.chatType = 4;
                        }
                        ChatMessageActivity.open(view.getContext(), params);
                    }, e -> MyLog.d(TAG, e.getMessage()));
        });
    }

    public void bind(HistoryItem historyItem) {
        this.historyItem = historyItem;
        String avatarUrl = AvatarUtils.getAvatarUrl(historyItem.getUid(), historyItem.getAvatar());
        AvatarUtils.loadAvatar(mAvatarIv, avatarUrl, true);
        // The display name is built from the nickname alone, with null or 0 for every other part.
        // It is bound with a limit of 5, where the rank and nearby rows use 6.
        UserNameHelper.bindName(mNameTv, historyItem.getUid(), 5, UserNameHelper.buildName(null, historyItem.getNickName(), null, 0L, null, null, null));
        mLocationTv.setText(historyItem.getLocation());
        // Raw win and lose counts fill the percent_success_and_fail string; 3 wins and 1 loss are
        // passed as 3 and 1, and no percentage is computed here.
        String historyStr = String.format(AppContext.get().getResources().getString(R.string.percent_success_and_fail), historyItem.getWin(), historyItem.getLose());
        mWinLoseTv.setText(historyStr);

        // Anonymous uids show the undefine_symbol text instead of the age and skip the gender
        // check. Every branch below sets both the background and the text color, so a recycled row
        // never keeps the previous player's badge style.
        if (CommonUtils.isAnonymous(historyItem.getUid())) {
            mAgeAndSexTv.setBackgroundResource(R.drawable.personal_anonymous_bg);
            mAgeAndSexTv.setTextColor(AppContext.get().getResources().getColor(R.color.color_818192));
            mAgeAndSexTv.setText(AppContext.get().getResources().getString(R.string.undefine_symbol));
        } else {
            // The age is turned into a string before being set; gender then picks only the badge
            // style.
            mAgeAndSexTv.setText("" + historyItem.getAge());
            // Genders other than 1 or 2 use the neutral placeholder background and color.
            if (historyItem.getGender() == 1) {
                mAgeAndSexTv.setBackgroundResource(R.drawable.personal_boy);
                mAgeAndSexTv.setTextColor(AppContext.get().getResources().getColor(R.color.color_6B9DF2));
            } else if (historyItem.getGender() == 2) {
                mAgeAndSexTv.setBackgroundResource(R.drawable.personal_girl);
                mAgeAndSexTv.setTextColor(AppContext.get().getResources().getColor(R.color.color_ff5391));
            } else {
                mAgeAndSexTv.setBackgroundResource(R.drawable.personal_anonymous_bg);
                mAgeAndSexTv.setTextColor(AppContext.get().getResources().getColor(R.color.color_818192));
            }
        }
    }
}
