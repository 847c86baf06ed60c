/*
 * Runs a game matchmaking screen: a title bar with back and history buttons, a pulsing
 * three-circle animation with a floating avatar, a start/cancel button with status hints, and two
 * kinds of match-success cards. The constructor inflates the layout, caches every child view and
 * loads the current user's avatar into the centre of the animation. playAnime builds one
 * AnimatorSet whose end callback calls playAnime again, so the pulse loops until resetAmime
 * detaches the listener and cancels it, which also happens on detach. setIds supplies the user ids
 * that checkAvatar cycles through for the floating avatar, one per cycle. Back and cancel clicks
 * go to a GameMatchViewListener registered through setListener, and are dropped while none is set.
 */
package com.xiaomi.channel.game.match.view;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.base.app.GlobalData;
import com.base.image.fresco.BaseImageView;
import com.base.utils.display.DisplayUtils;
import com.base.view.BackTitleBar;
import com.mi.live.data.account.UserAccountManager;
import com.mi.live.data.account.UserInfoManager2;
import com.mi.live.data.avatar.AvatarLoader;
import com.evteria.live.communication.chat.common.bean.UserNameHelper;
import com.evteria.live.communication.chat.common.match.MatchMessageBodies;
import com.evteria.live.communication.game.model.GameListData;
import com.evteria.live.main.R;
import com.evteria.live.statistics.StatManager;
import com.xiaomi.channel.minigame.activity.MatchHisrotyActivity;
import com.xiaomi.channel.mitalkchannel.ChannelHolderHelper;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 游戏匹配view界面
 */
public class GameMatchView extends LinearLayout implements View.OnClickListener {
    private static final String TAG = "GameMatchView";

    /**
     * Each circle fades from this alpha down to CIRCLE_ALPHA_END while it grows, so a pulse starts
     * faint and disappears as it reaches full size.
     */
    private static final float CIRCLE_ALPHA_START = 0.2f;

    private static final float CIRCLE_ALPHA_END = 0f;

    /**
     * Length in ms of one circle's grow-and-fade. It is also the delay before the large circle
     * snaps back to scale 0, and a fifth of it (500 ms) is the float avatar's fade-in and fade-out
     * time.
     */
    private static final int CIRCLE_DURATION = 2500;

    /**
     * Stagger between circles: the middle one starts 500 ms after the large one and the small one
     * 1000 ms after it.
     */
    private static final int CIRCLE_EVERY_DELAY = 500;

    /**
     * 前端标题bar
     */
    private BackTitleBar mTitleBar;

    /**
     * 动画区域
     */
    private RelativeLayout mAnimeArea;
    /**
     * 三个圆
     */
    private View mCircleLarge, mCircleMiddle, mCircleSmall;
    /**
     * The looping set for the current cycle. playAnime replaces it each cycle and resetAmime nulls
     * it.
     */
    private AnimatorSet mAnimatorSet;
    private BaseImageView mAnimeAvatar;
    /**
     * 浮动头像
     */
    private RelativeLayout mFloatView;
    private BaseImageView mFloatAvatar;
    /**
     * 匹配未成功提示
     */
    private TextView mMatchFailedHintTitle, mMatchFailedHintContent;
    /**
     * 开始/取消 按钮
     */
    private TextView mCancelBtn;
    /**
     * 匹配中...
     */
    private TextView mMatchingHint;
    /**
     * 匹配成功提示
     */
    private TextView mMatchingSuccessHint;
    /**
     * 小卡片
     */
    private LinearLayout mMatchSuccessCard;
    private BaseImageView mSCardAvatar;
    private TextView mSCardName;
    private TextView mSCardAge;
    /**
     * 最近玩的游戏
     */
    private LinearLayout mRecentGame;
    /**
     * Five fixed slots for recent-game icons, filled in order by bindGameListData.
     */
    private BaseImageView[] mGameIcons = new BaseImageView[5];
    /**
     * 网络异常提示
     */
    private TextView mNetHint;

    /**
     * 匹配成功2个人的合成大卡
     */
    private RelativeLayout mVsSuccessCard;
    private BaseImageView mVsAvatarLeft;
    private TextView mVsNameLeft;
    private TextView mVsGenderAgeLeft;
    private TextView mVsLocationLeft;
    private BaseImageView mVsAvatarRight;
    private TextView mVsNameRight;
    private TextView mVsGenderAgeRight;
    private TextView mVsLocationRight;

    /**
     * 直接构造函数
     */
    public GameMatchView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // inflate attaches the layout to this view, so the findViewById calls below search the
        // inflated children.
        inflate(context, R.layout.view_game_match_layout, this);
        mTitleBar = (BackTitleBar) findViewById(R.id.title_bar);
        mTitleBar.setTitle(R.string.game_menu_item);
        mTitleBar.setBackImg(R.drawable.topbar_icon_all_back_white_bg);
        mTitleBar.setTitleColor(getResources().getColor(R.color.white));
        mTitleBar.setBackgroundColor(getResources().getColor(com.evteria.live.communication.R.color.color_14b9c7));
        // The listener is read at click time, not captured here, because setListener normally runs
        // after construction.
        mTitleBar.getBackBtn().setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != mListener) {
                    mListener.onClickBackBtn();
                }
            }
        });
        mTitleBar.getRightTextBtn().setText(R.string.h5game_match_history);
        mTitleBar.getRightTextBtn().setTextColor(getResources().getColor(R.color.white));
        mTitleBar.getRightTextBtn().setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The history button opens its activity and reports a stat event directly, without
                // going through the listener.
                MatchHisrotyActivity.open(getContext());
                StatManager.getInstance().reportEvent("EVENT_MINIGAME_RECORD", 1, "", "");
            }
        });
        mTitleBar.refreshViews();

        mAnimeArea = (RelativeLayout) findViewById(R.id.anime_area);
        mCircleLarge = findViewById(R.id.circle_large);
        mCircleMiddle = findViewById(R.id.circle_middle);
        mCircleSmall = findViewById(R.id.circle_small);
        mAnimeAvatar = (BaseImageView) findViewById(R.id.anime_avatar);

        mFloatView = (RelativeLayout) findViewById(R.id.float_view);
        mFloatAvatar = (BaseImageView) findViewById(R.id.float_avatar);

        mMatchFailedHintTitle = (TextView) findViewById(R.id.h5game_match_failed_hint_title);
        mMatchFailedHintContent = (TextView) findViewById(R.id.h5game_match_failed_hint_content);

        mCancelBtn = (TextView) findViewById(R.id.cancel_btn);
        mCancelBtn.setOnClickListener(this);

        mMatchingHint = (TextView) findViewById(R.id.matching_hint);
        mMatchingSuccessHint = (TextView) findViewById(R.id.match_successed_card_hint);

        mMatchSuccessCard = (LinearLayout) findViewById(R.id.match_successed_card);
        mSCardAvatar = (BaseImageView) findViewById(R.id.s_card_avatar);
        mSCardName = (TextView) findViewById(R.id.s_card_name);
        mSCardAge = (TextView) findViewById(R.id.s_card_age);

        mRecentGame = (LinearLayout) findViewById(R.id.recent_game);
        mGameIcons[0] = (BaseImageView) findViewById(R.id.game_icon_1);
        mGameIcons[1] = (BaseImageView) findViewById(R.id.game_icon_2);
        mGameIcons[2] = (BaseImageView) findViewById(R.id.game_icon_3);
        mGameIcons[3] = (BaseImageView) findViewById(R.id.game_icon_4);
        mGameIcons[4] = (BaseImageView) findViewById(R.id.game_icon_5);

        mNetHint = (TextView) findViewById(R.id.net_hint);

        mVsSuccessCard = (RelativeLayout) findViewById(R.id.vs_success_card);
        mVsAvatarLeft = (BaseImageView) findViewById(R.id.vs_avatar_left);
        mVsNameLeft = (TextView) findViewById(R.id.vs_name_left);
        mVsGenderAgeLeft = (TextView) findViewById(R.id.vs_gender_age_left);
        mVsLocationLeft = (TextView) findViewById(R.id.vs_location_left);
        mVsAvatarRight = (BaseImageView) findViewById(R.id.vs_avatar_right);
        mVsNameRight = (TextView) findViewById(R.id.vs_name_right);
        mVsGenderAgeRight = (TextView) findViewById(R.id.vs_gender_age_right);
        mVsLocationRight = (TextView) findViewById(R.id.vs_location_right);

        // Shows the logged-in user's avatar at the centre of the pulse, looked up by the current
        // uid and avatar.
        AvatarLoader.loadAvatarWithCorner(mAnimeAvatar, UserAccountManager.getInstance().getUid(), UserInfoManager2.getInstance().getAvatar(),
                1, true);
        AvatarLoader.loadAvatarWithCorner(mAnimeAvatar, UserAccountManager.getInstance().getUid(), UserInfoManager2.getInstance().getAvatar(),
                1, true);
    }

    public void setTitle(int id) {
        mTitleBar.setTitle(id);
    }

    /**
     * 重置动画
     */
    public void resetAmime() {
        // Listeners are removed before cancel because AnimatorSet.cancel also dispatches
        // onAnimationEnd, which would call playAnime and restart the loop.
        if (mAnimatorSet != null) {
            mAnimatorSet.removeAllListeners();
            if (mAnimatorSet.isStarted()) {
                mAnimatorSet.cancel();
            }
            mAnimatorSet = null;
        }
        // Scale 0 hides all circles until the next cycle's animators grow them again.
        mCircleLarge.setScaleX(0);
        mCircleLarge.setScaleY(0);
        mCircleMiddle.setScaleX(0);
        mCircleMiddle.setScaleY(0);
        mCircleSmall.setScaleX(0);
        mCircleSmall.setScaleY(0);
    }

    /**
     * 可能出现的角度
     */
    private int mRandomAndle[] = {0, 30, 60, 120, 150, 180, 210, 240, 300, 330};

    /**
     * 设置随机的xy坐标
     */
    final void setRandomPoint() {
        // Chooses an angle by scaling Math.random to 0..9999 and taking it modulo the table length
        // of 10. The table skips 90 and 270 degrees, so the avatar never lands directly below or
        // above the centre.
        int angle = mRandomAndle[(int) ((Math.random() * 10000)) % mRandomAndle.length];
        // Fixed radius in pixels taken from a dimension resource.
        int r = DisplayUtils.getDimensionPixelSize(R.dimen.view_dimen_400);
        // Polar-to-offset conversion around the area's centre, with y growing downward. Example:
        // width 1000, height 800, r 400, angle 60 gives x = 500 + 200 = 700 and y = 400 + 346.4,
        // truncated to 746. Before layout, getWidth and getHeight are 0, so the offset is taken
        // from the origin.
        int x = (int) (mAnimeArea.getWidth() / 2 + r * Math.cos(angle * Math.PI / 180));
        int y = (int) (mAnimeArea.getHeight() / 2 + r * Math.sin(angle * Math.PI / 180));
        mFloatView.setTranslationX(x);
        mFloatView.setTranslationY(y);
    }

    /**
     * Ids for the floating avatar. setIds replaces them only with a non-empty list, so a null or
     * empty list keeps the previous ids.
     */
    private List<Long> mIds = new ArrayList<Long>();

    /**
     * 下一个浮动头像所用id的序号
     */
    int mIdK = 0;

    /**
     * 准备浮动头像
     */
    private void checkAvatar() {
        // Alpha starts at 0 so the avatar stays unseen until the show animator fades it in at 4000
        // ms.
        mFloatView.setAlpha(0f);
        if (mIds.isEmpty()) {
            // With no ids the animators still run on the float view, but it stays invisible. When
            // ids exist, visibility is left to showHideFloatAvatarAnime.
            mFloatView.setVisibility(View.INVISIBLE);
        } else {
            // Round robin over the ids: mIdK advances once per cycle. With 3 ids, the cycles show
            // ids at index 0, 1, 2, 0, and so on.
            AvatarLoader.loadAvatarWithCorner(mFloatAvatar, mIds.get((mIdK++) % mIds.size()), 0, 1, true);
        }
    }

    /**
     * 执行动画
     */
    public void playAnime() {
        // Cancels any running cycle first so two loops never drive the same views at once.
        resetAmime();
        checkAvatar();
        // Every animator in this list is played together, so their order comes only from their
        // start delays.
        List<Animator> al = new ArrayList<Animator>();


        // Each circle scales from 0 through 0.4 and 0.8 to 1.2 while its alpha drops from 0.2 to
        // 0, over 2500 ms.
        AnimatorSet as_circleLargeShow = new AnimatorSet();
        as_circleLargeShow
                .play(ObjectAnimator.ofFloat(mCircleLarge, "scaleX", 0, 0.4f, 0.8f, 1.2f))
                .with(ObjectAnimator.ofFloat(mCircleLarge, "scaleY", 0, 0.4f, 0.8f, 1.2f))
                .with(ObjectAnimator.ofFloat(mCircleLarge, "alpha", CIRCLE_ALPHA_START, CIRCLE_ALPHA_END));
        as_circleLargeShow.setDuration(CIRCLE_DURATION);
        al.add(as_circleLargeShow);

        AnimatorSet as_circleMiddleShow = new AnimatorSet();
        as_circleMiddleShow
                .play(ObjectAnimator.ofFloat(mCircleMiddle, "scaleX", 0, 0.4f, 0.8f, 1.2f))
                .with(ObjectAnimator.ofFloat(mCircleMiddle, "scaleY", 0, 0.4f, 0.8f, 1.2f))
                .with(ObjectAnimator.ofFloat(mCircleMiddle, "alpha", CIRCLE_ALPHA_START, CIRCLE_ALPHA_END));
        // The middle circle runs from 500 ms to 3000 ms.
        as_circleMiddleShow.setStartDelay(CIRCLE_EVERY_DELAY);
        as_circleMiddleShow.setDuration(CIRCLE_DURATION);
        al.add(as_circleMiddleShow);

        AnimatorSet as_circleSmallShow = new AnimatorSet();
        as_circleSmallShow
                .play(ObjectAnimator.ofFloat(mCircleSmall, "scaleX", 0, 0.4f, 0.8f, 1.2f))
                .with(ObjectAnimator.ofFloat(mCircleSmall, "scaleY", 0, 0.4f, 0.8f, 1.2f))
                .with(ObjectAnimator.ofFloat(mCircleSmall, "alpha", CIRCLE_ALPHA_START, CIRCLE_ALPHA_END));
        // The small circle runs from 1000 ms to 3500 ms, which is the last circle activity of the
        // cycle.
        as_circleSmallShow.setStartDelay(CIRCLE_EVERY_DELAY * 2);
        as_circleSmallShow.setDuration(CIRCLE_DURATION);
        al.add(as_circleSmallShow);

        // The three hide sets last 1 ms and start at 2500, 3000 and 3500 ms, the exact end time of
        // each pulse. They reset each circle's scale to 0 so it does not sit transparent at 1.2
        // until the next cycle.
        AnimatorSet as_circleLargeHide = new AnimatorSet();
        as_circleLargeHide
                .play(ObjectAnimator.ofFloat(mCircleLarge, "scaleX", 0))
                .with(ObjectAnimator.ofFloat(mCircleLarge, "scaleY", 0));
        as_circleLargeHide.setStartDelay(CIRCLE_DURATION);
        as_circleLargeHide.setDuration(1);
        al.add(as_circleLargeHide);

        AnimatorSet as_circleMiddleHide = new AnimatorSet();
        as_circleMiddleHide
                .play(ObjectAnimator.ofFloat(mCircleMiddle, "scaleX", 0))
                .with(ObjectAnimator.ofFloat(mCircleMiddle, "scaleY", 0));
        as_circleMiddleHide.setStartDelay(CIRCLE_DURATION + CIRCLE_EVERY_DELAY);
        as_circleMiddleHide.setDuration(1);
        al.add(as_circleMiddleHide);

        AnimatorSet as_circleSmallHide = new AnimatorSet();
        as_circleSmallHide
                .play(ObjectAnimator.ofFloat(mCircleSmall, "scaleX", 0))
                .with(ObjectAnimator.ofFloat(mCircleSmall, "scaleY", 0));
        as_circleSmallHide.setStartDelay(CIRCLE_DURATION + CIRCLE_EVERY_DELAY * 2);
        as_circleSmallHide.setDuration(1);
        al.add(as_circleSmallHide);


        AnimatorSet as_floatAvatarShow = new AnimatorSet();
        as_floatAvatarShow
                .play(ObjectAnimator.ofFloat(mFloatView, "scaleX", 0f, 1f))
                .with(ObjectAnimator.ofFloat(mFloatView, "scaleY", 0f, 1f))
                .with(ObjectAnimator.ofFloat(mFloatView, "alpha", 0f, 1f));
        // 2500 / 5 = 500 ms, so the avatar is fully shown at 4500 ms.
        as_floatAvatarShow.setDuration(CIRCLE_DURATION / 5);
        as_floatAvatarShow.setStartDelay(4000);
        al.add(as_floatAvatarShow);

        AnimatorSet as_floatAvatarHide = new AnimatorSet();
        as_floatAvatarHide
                .play(ObjectAnimator.ofFloat(mFloatView, "scaleX", 1f, 0f))
                .with(ObjectAnimator.ofFloat(mFloatView, "scaleY", 1f, 0f))
                .with(ObjectAnimator.ofFloat(mFloatView, "alpha", 1f, 0f));
        as_floatAvatarHide.setDuration(CIRCLE_DURATION / 5);
        // Starts at 4500 ms as the show ends, and ends at 5000 ms, which is also when the whole
        // set ends.
        as_floatAvatarHide.setStartDelay(4000 + CIRCLE_DURATION / 5);
        al.add(as_floatAvatarHide);

        mAnimatorSet = new AnimatorSet();
        mAnimatorSet.playTogether(al);
        // One cycle lasts 5000 ms: the float fades in over 500 ms from 4000 ms, then fades out
        // over 500 ms.
        // The circles have finished by 3500 ms.
        mAnimatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
                // The position is recomputed at the start of every cycle, so each appearance of
                // the float avatar lands at a new random spot.
                setRandomPoint();
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // Starts a fresh cycle, which also runs checkAvatar so the next id is loaded. This
                // runs only while the listener is attached, which resetAmime prevents during a
                // cancel.
                playAnime();
            }

            @Override
            public void onAnimationCancel(Animator animator) {
            }

            @Override
            public void onAnimationRepeat(Animator animator) {
            }
        });
        mAnimatorSet.start();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops the self-restarting loop when the view leaves the window, so animations stop
        // driving a detached view.
        resetAmime();
    }

    /**
     * 传入浮动头像所用的用户id
     */
    public void setIds(List<Long> ids) {
        // A null or empty argument is ignored. Otherwise the elements are copied into the view's
        // own list, so later changes to the caller's list do not affect it.
        if (ids != null && !ids.isEmpty()) {
            mIds.clear();
            mIds.addAll(ids);
        }
    }

    /**
     * 展示或隐藏悬浮头像动画
     */
    public void showHideFloatAvatarAnime(boolean show) {
        // Shows the float view only when ids exist, matching checkAvatar, which keeps it invisible
        // when there are none.
        if (show && !mIds.isEmpty()) {
            mFloatView.setVisibility(View.VISIBLE);
        } else {
            mFloatView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * 展示提示 "开始匹配"
     */
    public void showStartMatchGame() {
        // Idle state: the same button is relabelled as start and the matching hint is hidden.
        mCancelBtn.setVisibility(View.VISIBLE);
        mCancelBtn.setText(getResources().getString(R.string.h5game_match_start));
        mMatchingHint.setVisibility(View.INVISIBLE);
    }

    /**
     * 展示或隐藏 匹配中...
     * 取消按钮
     */
    public void showHideMatchingHint(boolean flag) {
        // Matching state relabels the same button as cancel. onClick forwards to onClickCancelBtn
        // whatever the label says.
        if (flag) {
            mCancelBtn.setVisibility(View.VISIBLE);
            mCancelBtn.setText(getResources().getString(R.string.cancel));
            mMatchingHint.setVisibility(View.VISIBLE);
        } else {
            mCancelBtn.setVisibility(View.INVISIBLE);
            mMatchingHint.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * 展示或隐藏网络提示
     */
    public void showHideNetHint(boolean show) {
        mNetHint.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * 展示或隐藏自己头像
     */
    public void showHideMainAvatar(boolean show) {
        findViewById(R.id.main_avatar_parent).setVisibility(
                show ? View.VISIBLE : View.INVISIBLE
        );
    }

    /**
     * 展示或隐藏 titleBar
     */
    public void hideTitleBar(boolean b) {
        // true uses GONE, so the bar also gives up its space in the layout; false shows it again.
        if (b) {
            mTitleBar.setVisibility(View.GONE);
        } else {
            mTitleBar.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Returns whole years of age, or 0 when the birthday is null, unparsable or in the future.
     * Slashes are turned into dashes first, so "yyyy/MM/dd" and "yyyy-MM-dd" both parse. An
     * unparsable string makes parse return null, and Calendar.setTime(null) throws; the catch
     * turns that into 0.
     */
    private int getAgeFromBirthday(String birthday) {
        int age = 0;
        if (birthday == null) {
            return age;
        }
        birthday = birthday.replace("/", "-");
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        Date date = format.parse(birthday, new ParsePosition(0));
        try {
            Calendar cal = Calendar.getInstance();
            cal.setTime(new Date(System.currentTimeMillis()));
            Calendar birth = Calendar.getInstance();
            birth.setTime(date);
            if (birth.after(cal)) {
                return 0;
            } else {
                // Example: born on day 167 of year Y and today is day 61 of year Y+24; the year
                // difference is 24, and since 61 < 167 the birthday hasn't come yet, giving 23.
                age = cal.get(Calendar.YEAR) - birth.get(Calendar.YEAR);
                if (cal.get(Calendar.DAY_OF_YEAR) < birth.get(Calendar.DAY_OF_YEAR)) {
                    age--;
                }
            }

        } catch (Exception e) {
            return 0;
        }
        return age;

    }

    /**
     * 展示匹配成功并且是2个人的合图
     */
    public void showHideMatchGameSuccessHint(MatchMessageBodies.VsMatchInfo info, boolean showOrHide) {
        // The card is shown even when info is null, but its fields are filled only when info is
        // present.
        if (showOrHide) {
            mVsSuccessCard.setVisibility(VISIBLE);
            if (info != null) {
                //设置左边人的头像
                AvatarLoader.loadAvatar(mVsAvatarLeft, UserInfoManager2.getInstance().getUid(),
                        UserInfoManager2.getInstance().getAvatar(), true);
                //设置左边人的用户名
                ChannelHolderHelper.bindTextWithMaxLength(mVsNameLeft,
                        4, true, UserInfoManager2.getInstance().getNickname());
                //设置左边人的性别
                bindGener(mVsGenderAgeLeft, UserInfoManager2.getInstance().getGender(),
                        getAgeFromBirthday(UserInfoManager2.getInstance().getUser().getBirthday()));
                // Both location labels come from fixed string resources, not from user data.
                mVsLocationLeft.setText(R.string.beijing_l);
                mVsLocationLeft.setVisibility(View.VISIBLE);
                //设置右边人的头像
                if (!TextUtils.isEmpty(info.avatarUrl)) {
                    AvatarLoader.loadAvatarByUrl(mVsAvatarRight, info.avatarUrl, true);
                } else {
                    AvatarLoader.loadAvatar(mVsAvatarRight,
                            info.uid, 0, true);
                }
                UserNameHelper.bindName(mVsNameRight,
                        info.uid, 5,
                        UserNameHelper.buildName(null, info.nickname, null, 0,
                                null, null, null));
                //设置右边人的性别
                int age = getAgeFromBirthday(info.birthday);
                bindGener(mVsGenderAgeRight, info.gender, age);
                mVsLocationRight.setText(R.string.beijing_r);
                mVsLocationRight.setVisibility(View.VISIBLE);

                //处理UI和动画
                mMatchingHint.setVisibility(View.INVISIBLE);
                mCancelBtn.setVisibility(View.INVISIBLE);
                mMatchingSuccessHint.setVisibility(View.VISIBLE);

            }
        } else {
            mVsSuccessCard.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * 展示匹配成功并且是和1个人的合图
     */
    public void showHideMatchPeopleSuccessHint(MatchMessageBodies.MatchPeopleInfo info, boolean showOrHide) {
        // Same show-even-if-null rule as the two-person card: fields are filled only when info is
        // present.
        if (showOrHide) {
            mMatchSuccessCard.setVisibility(VISIBLE);
            if (info != null) {
                if (!TextUtils.isEmpty(info.avatarUrl)) {
                    // As with the two-person card, the URL is used when present, with uid-based
                    // loading as the fallback.
                    AvatarLoader.loadAvatarByUrl(mSCardAvatar, info.avatarUrl, true);
                } else {
                    AvatarLoader.loadAvatar(mSCardAvatar, info.uid, 0L, true);
                }
                mSCardName.setText(info.nickname);
                int age = getAgeFromBirthday(info.birthday);
                bindGener(mSCardAge, info.gender, age);
                // Clears the age text that bindGener just wrote and keeps its gender styling. The
                // number is filled in later by bindGameListData.
                mSCardAge.setText("");
            }
        } else {
            mMatchSuccessCard.setVisibility(INVISIBLE);
        }
    }


    /**
     * Gender 0 shows a neutral style and a symbol with no age. Gender 1 and 2 each get their own
     * background and colour plus the age. Any other value leaves the view as it was.
     */
    private void bindGener(TextView textView, int gender, int age) {
        if (gender == 0) {
            textView.setBackgroundResource(R.drawable.personal_anonymous_bg);
            textView.setTextColor(GlobalData.app().getResources()
                    .getColor(R.color.color_818192));
            textView.setText(GlobalData.app().getString(R.string.undefine_symbol));
        } else if (gender == 1) {
            textView.setBackgroundResource(R.drawable.personal_boy);
            textView.setTextColor(GlobalData.app().getResources()
                    .getColor(R.color.color_6B9DF2));
            textView.setText(String.valueOf(age));
        } else if (gender == 2) {
            textView.setBackgroundResource(R.drawable.personal_girl);
            textView.setTextColor(GlobalData.app().getResources()
                    .getColor(R.color.color_ff5391));
            textView.setText(String.valueOf(age));
        }
    }

    /**
     * 匹配未成功提示
     */
    public void showHideMatchMissHint(boolean show) {
        if (show) {
            mMatchFailedHintTitle.setVisibility(View.VISIBLE);
            mMatchFailedHintContent.setVisibility(View.VISIBLE);
        } else {
            mMatchFailedHintTitle.setVisibility(View.INVISIBLE);
            mMatchFailedHintContent.setVisibility(View.INVISIBLE);
        }
    }
    /**
     * 设置匹配未成功提示的内容和标题
     */
    public void setMatchMissHint(String content, String title){
        mMatchFailedHintContent.setText(content);
        mMatchFailedHintTitle.setText(title);
    }

    @Override
    public void onClick(View v) {
        // Only the start/cancel button registers this view as its click listener, so this check
        // selects that button.
        if (v.getId() == R.id.cancel_btn) {
            if (null != mListener) {
                mListener.onClickCancelBtn();
            }
        }
    }

    /**
     * 返回和取消按钮的点击监听
     */
    public interface GameMatchViewListener {
        void onClickBackBtn();

        void onClickCancelBtn();
    }

    /**
     * Null until setListener is called, and clicks are ignored while it is null.
     */
    GameMatchViewListener mListener;

    public void setListener(GameMatchViewListener listener) {
        mListener = listener;
    }

    /**
     * A null data object leaves everything unchanged.
     */
    public void bindGameListData(GameListData data) {
        if (data != null) {
            // Supplies the age that showHideMatchPeopleSuccessHint cleared on the single-person
            // card.
            mSCardAge.setText(String.valueOf(data.getAge()));
            List<GameListData.GameIcon> gameIcons = data.getGameIconList();
            // Hides all five slots first, so icons from an earlier bind do not linger when the new
            // list is shorter.
            for (int i = 0; i < 5; i++) {
                mGameIcons[i].setVisibility(INVISIBLE);
            }

            // Shows at most five icons. Example: a list of 3 makes slots 0–2 visible and leaves
            // slots 3 and 4 hidden.
            for (int i = 0; i < 5 && i < gameIcons.size(); i++) {
                mGameIcons[i].setVisibility(VISIBLE);
                AvatarLoader.loadImage(mGameIcons[i],
                        gameIcons.get(i).getIconUrl(),
                        false,
                        false,
                        R.drawable.transparent_drawable,
                        16);
            }
        }
    }
}
