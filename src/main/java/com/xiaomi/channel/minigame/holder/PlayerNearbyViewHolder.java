/*
 * Shows one nearby-player row with avatar, name, distance, an age-and-gender badge, follow buttons
 * and up to three game icons. bind() stores the item and sets the views from it. The listeners are
 * set once in the constructor and read that stored item when clicked. Follow and unfollow each
 * send a RelationApi request on an io thread and show a toast on the main thread when the response
 * code is 0. Tapping the row opens the user's personal page.
 */
package com.xiaomi.channel.minigame.holder;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.base.global.AppContext;
import com.base.image.fresco.BaseImageView;
import com.base.image.fresco.FrescoImageLoader;
import com.base.image.fresco.options.ImageOptions;
import com.base.image.fresco.options.ImageOptionsBuilder;
import com.base.log.MyLog;
import com.base.utils.display.DisplayUtils;
import com.xiaomi.channel.utils.ToastUtils;
import com.mi.live.data.account.UserAccountManager;
import com.mi.live.data.avatar.AvatarUtils;
import com.mi.live.data.buddycache.RelationApi;
import com.mi.live.data.profile.UserProfile;
import com.evteria.live.main.R;
import com.evteria.live.proto.Relation.FollowResponse;
import com.evteria.live.proto.Relation.UnFollowResponse;
import com.xiaomi.channel.minigame.model.PlayerNearbyItem;
import com.xiaomi.channel.mitalkchannel.ChannelHolderHelper;

import java.text.DecimalFormat;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class PlayerNearbyViewHolder extends RecyclerView.ViewHolder {
    /**
     * Number of game icon slots in the row. The imageView array and the three game view ids looked
     * up in the constructor must match it.
     */
    static final int GAME_MAX_NUM = 3;
    public static final String TAG = PlayerNearbyViewHolder.class.getSimpleName();

    BaseImageView mAvatarIv;
    TextView mNameTv, mAgeAndSexTv;
    TextView mLocationTv;
    TextView mFollow1Tv, mFollow2Tv;
    /**
     * Text colors taken from the layout before any bind. Rows with an unknown gender use them to
     * go back to the original color after the view was styled blue or pink for an earlier player.
     */
    ColorStateList mAgeAndSexDefaultColors;
    BaseImageView imageView[] = new BaseImageView[GAME_MAX_NUM];

    PlayerNearbyItem pnItem;

    public PlayerNearbyViewHolder(View view) {
        super(view);
        mAvatarIv = (BaseImageView) view.findViewById(R.id.avatar_iv);
        mNameTv = (TextView) view.findViewById(R.id.name_tv);
        mAgeAndSexTv = (TextView) view.findViewById(R.id.age_and_sex_tv);
        mAgeAndSexDefaultColors = mAgeAndSexTv.getTextColors();
        mLocationTv = (TextView) view.findViewById(R.id.location_tv);

        imageView[0] = (BaseImageView) view.findViewById(R.id.game1_iv);
        imageView[1] = (BaseImageView) view.findViewById(R.id.game2_iv);
        imageView[2] = (BaseImageView) view.findViewById(R.id.game3_iv);

        mFollow1Tv = (TextView) view.findViewById(R.id.follow1_tv);
        mFollow2Tv = (TextView) view.findViewById(R.id.follow2_tv);

        mFollow1Tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only a success toast is shown; errors are logged, and the
                // row's buttons are not updated after the call.
                RelationApi.followUser(pnItem.getUid())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Action1<FollowResponse>() {
                            @Override
                            public void call(FollowResponse followResponse) {
                                // A null response or a nonzero code shows nothing.
                                if (followResponse != null && followResponse.getCode() == 0) {
                                    ToastUtils.show(R.string.toast_follow_success, 3000L);
                                }
                            }
                        }, e -> MyLog.logError(TAG, "setOnClickListener error from observable", e));
            }
        });

        mFollow2Tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unfollow passes my own uid as well, while follow passes only the target uid.
                RelationApi.unfollowUser(UserAccountManager.getInstance().getUid(), pnItem.getUid())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Action1<UnFollowResponse>() {
                            @Override
                            public void call(final UnFollowResponse unfollowResponse) {
                                if (unfollowResponse != null &&
                                        unfollowResponse.getCode() == 0) {
                                    ToastUtils.show(R.string.toast_unfollow_success, 3000L);
                                }
                            }
                        }, e -> MyLog.logError(TAG, "setOnClickListener error from observable", e));
            }
        });
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setAction("com.evteria.live.main.personal");
                intent.putExtra("key_user_uid", pnItem.getUid());
                intent.putExtra("key_user_info",
                        new UserProfile(pnItem.getUid(), pnItem.getAvatar(), pnItem.getNickName()));
                // Passes 6 as key_add_resource for the personal page; the friend-rank list passes
                // 2.
                intent.putExtra("key_add_resource", 6);
                view.getContext().startActivity(intent);
            }
        });
    }

    public void bind(PlayerNearbyItem pnItem) {
        this.pnItem = pnItem;
        String avatarUrl = AvatarUtils.getAvatarUrl(pnItem.getUid(), pnItem.getAvatar());
        AvatarUtils.loadAvatar(mAvatarIv, avatarUrl, true);
        ChannelHolderHelper.bindTextWithMaxLength(mNameTv, 6, true, pnItem.getNickName());
        // getDistanceThousandFormatIfNeeded formats the distance, which then fills the recent_play
        // string.
        String locationStr = String.format(AppContext.get().getResources().getString(R.string.recent_play), getDistanceThousandFormatIfNeeded(pnItem.getDistance()));
        mLocationTv.setText(locationStr);
        // Age and gender styling change for genders 1 and 2; other values clear the background and
        // restore the default text color.
        mAgeAndSexTv.setText("" + pnItem.getAge());
        if (pnItem.getGender() == 1) {
            mAgeAndSexTv.setBackgroundResource(R.drawable.personal_boy);
            mAgeAndSexTv.setTextColor(AppContext.get().getResources().getColor(R.color.color_6B9DF2));

        } else if (pnItem.getGender() == 2) {
            mAgeAndSexTv.setBackgroundResource(R.drawable.personal_girl);
            mAgeAndSexTv.setTextColor(AppContext.get().getResources().getColor(R.color.color_ff5391));
        } else {
            // Resource id 0 removes any background left from a previously bound player.
            mAgeAndSexTv.setBackgroundResource(0);
            mAgeAndSexTv.setTextColor(mAgeAndSexDefaultColors);
        }

        // isFollow 0 shows only the follow button. Values 1 and 2 show only the second button,
        // with the already_followed or follow_both text, and tapping it sends unfollow. Any other
        // value changes neither button, so a recycled row keeps whatever its last item set.
        if (pnItem.getIsFollow() == 0) {
            mFollow1Tv.setVisibility(View.VISIBLE);
            mFollow2Tv.setVisibility(View.GONE);
            mFollow1Tv.setText(R.string.follow);

        } else if (pnItem.getIsFollow() == 1) {
            mFollow1Tv.setVisibility(View.GONE);
            mFollow2Tv.setVisibility(View.VISIBLE);
            mFollow2Tv.setText(R.string.already_followed);

        } else if (pnItem.getIsFollow() == 2) {
            mFollow1Tv.setVisibility(View.GONE);
            mFollow2Tv.setVisibility(View.VISIBLE);
            mFollow2Tv.setText(R.string.follow_both);
        }

        // All slots are hidden first so a recycled row shows no icons from the previous player.
        // The next loop then shows only as many slots as the item has games.
        for (int i = 0; i < GAME_MAX_NUM; i++) {
            imageView[i].setVisibility(View.GONE);
        }

        // Stops at three slots or at the list size, whichever is smaller: five games show three
        // icons, one game shows one, an empty list shows none.
        for (int i = 0; (i < GAME_MAX_NUM && i < pnItem.getGameInfoList().size()); i++) {
            PlayerNearbyItem.GameInfo gi = pnItem.getGameInfoList().get(i);
            imageView[i].setVisibility(View.VISIBLE);
            // Each icon gets corners rounded by 3.33dp converted to pixels.
            ImageOptions options = ImageOptionsBuilder.of(gi.getGameIcon()).roundCorner(DisplayUtils.dp(3.33f)).build();
            FrescoImageLoader.display(imageView[i], options);
        }
    }

    /**
     * Distances of 1000 and up become kilometres with one decimal in the default locale's format,
     * 0 to 999 stay in metres, and negative values give Unknown. For example, 1234 gives 1.2km,
     * 999 gives 999m and -1 gives Unknown.
     */
    private String getDistanceThousandFormatIfNeeded(int dis) {
        if (dis >= 1000) {
            return new DecimalFormat("0.0").format(dis / 1000.0) + "km";
        } else if (dis >= 0 && dis < 1000) {
            return dis + "m";
        } else {
            return "Unknown";
        }
    }
}
