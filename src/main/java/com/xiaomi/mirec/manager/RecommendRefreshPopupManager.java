/*
 * Shows a timed tip popup that offers to refresh the recommendation feed, limited by a daily show
 * count kept in preferences. Bus events drive it on the UI thread: types 16 and 19 dismiss and
 * reset, while 17 (refresh) and 18 (scroll past a screen) run the show check. The check only acts
 * for events whose source matches the channel_rec string. It counts refresh events, shows the
 * popup once two have been seen, records the new count with a timestamp, and schedules a dismissal
 * after 5 seconds. destroy must be called to drop the bus subscriptions.
 */
package com.xiaomi.mirec.manager;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.xiaomi.mirec.R;
import com.xiaomi.mirec.rxbus.event.BaseEvent;
import com.xiaomi.mirec.rxbus.handler.EventHandler;
import com.xiaomi.mirec.settings.CommonPref;
import com.xiaomi.mirec.shape.ShapeTextView;
import com.xiaomi.mirec.statis.O2OStatHelper;
import com.xiaomi.mirec.utils.ApplicationStatus;
import com.xiaomi.mirec.utils.DateTimeUtil;
import com.xiaomi.mirec.utils.PopupWindowUtils;
import com.xiaomi.mirec.utils.ScreenUtils;
import com.xiaomi.mirec.view.span.CenterAlignImageSpan;

import java.text.SimpleDateFormat;

public class RecommendRefreshPopupManager {

    /**
     * Used both to hop to the UI thread and as the context for building the popup view.
     */
    private Activity mContext;
    private View mAnchorView;
    private PopupWindow mChangeContentPopupWindow;

    private EventHandler mEventHandler;
    RecommendRefreshListener mRecommendRefreshListener;

    /**
     * Day string in yyyy-MM-dd form of the last recorded show; null until read from preferences or
     * set by the first check.
     */
    private String mLastShowDate;
    /**
     * Once false it is also persisted as false, and nothing in this class sets it back to true.
     */
    private boolean mIsRecRefreshPopCanShow;
    private int mMaxShowTimesDaily;
    private int mCurShowTimes;

    private Handler mHandler;

    /**
     * Refresh events counted since the last reset; the popup shows while this equals 2.
     */
    private int mRecommendRefreshTimes;

    public RecommendRefreshPopupManager(Activity context, View anchor,
                                        RecommendRefreshListener listener) {
        this.mContext = context;
        this.mAnchorView = anchor;
        this.mRecommendRefreshListener = listener;
        this.mHandler = new Handler(Looper.getMainLooper());

        String curShowTimesAndDate = CommonPref.getRecRefreshPopCurShowTimesAndDate();
        if (!TextUtils.isEmpty(curShowTimesAndDate)) {
            // The stored value has the form "<count>-<millis>", as written by the show check, so
            // index 0 is the count and index 1 is the timestamp.
            String[] split = curShowTimesAndDate.split("-");
            mCurShowTimes = Integer.valueOf(split[0]);
            String dateStr = split[1];
            // Turns the stored timestamp into a day string so it can be compared with today's in
            // the check.
            mLastShowDate = DateTimeUtil.formatTime(dateStr, new SimpleDateFormat("yyyy-MM-dd"));
        }
        mIsRecRefreshPopCanShow = CommonPref.getRecRefreshPopCanShow();
        mMaxShowTimesDaily = CommonPref.getMaxChangePopCount();

        initEventHandler();
    }

    public void destroy() {
        mEventHandler.disposableAllEvent();
        dismissChangeContentPopupWindowAndResetState();
    }

    private void initEventHandler() {
        mEventHandler = new EventHandler();
        mEventHandler.registerEvent(baseEvent -> {
            // The dismissal runs through runOnUiThread because a PopupWindow must only be touched
            // on the UI thread.
            mContext.runOnUiThread(() -> dismissChangeContentPopupWindowAndResetState());
        }, 16);
        mEventHandler.registerEvent(baseEvent -> {
            mContext.runOnUiThread(() -> dismissChangeContentPopupWindowAndResetState());
        }, 19);
        mEventHandler.registerEvent(baseEvent -> {
            mContext.runOnUiThread(() -> doCheckOnReceiveRefreshOrScrollYOverScreenEvent(true,
                    baseEvent.getSource()));
        }, 17);
        mEventHandler.registerEvent(baseEvent -> {
            mContext.runOnUiThread(() -> doCheckOnReceiveRefreshOrScrollYOverScreenEvent(false,
                    baseEvent.getSource()));
        }, 18);
    }

    private void doCheckOnReceiveRefreshOrScrollYOverScreenEvent(boolean receiveRefresh, String source) {
        // Events from any other source are ignored.
        if (!ApplicationStatus.getApplicationContext().getString(R.string.channel_rec).equals(source)) {
            return;
        }
        if (isChangeContentPopupWindowShowing()) {
            // 换一换已经显示了，不再重复触发
            return;
        }
        if (!mIsRecRefreshPopCanShow) {
            // 已经禁止显示了，不再重复触发
            return;
        }

        // 每日显示上限不大于0，不显示
        if (mMaxShowTimesDaily <= 0) {
            // This only dismisses; the refresh counter and the pending timer are left as they are.
            dismissChangeContentPopupWindow();
            return;
        }

        String curDateStr = DateTimeUtil.formatTime(System.currentTimeMillis(), new SimpleDateFormat("yyyy-MM-dd"));
        // With no stored date, the first check adopts today, so the day-change branch below does
        // not fire.
        if (TextUtils.isEmpty(mLastShowDate)) {
            mLastShowDate = curDateStr;
        }
        // 当天显示次数达到上限
        if (curDateStr.equals(mLastShowDate) && mCurShowTimes >= mMaxShowTimesDaily) {
            mIsRecRefreshPopCanShow = false;
            CommonPref.setRecRefreshPopCanShow(false);
            return;
        }

        // 已不是上次显示的那一天，不再显示
        if (!curDateStr.equals(mLastShowDate)) {
            mIsRecRefreshPopCanShow = false;
            CommonPref.setRecRefreshPopCanShow(false);
            return;
        }

        // Trace: refresh 1 raises the count from 0 to 1, and refresh 2 raises it to 2. The next
        // refresh or scroll event then shows the popup, and a refresh moves the count on to 3, so
        // it cannot show again until a reset.
        if (mRecommendRefreshTimes == 2) {
            mCurShowTimes++;
            // 记录下时间
            CommonPref.setRecRefreshPopCurShowTimesAndDate(mCurShowTimes + "-" + System.currentTimeMillis());
            showChangeContentPopupWindow(mContext, mAnchorView);

            // Clears any earlier pending dismissal so only one 5-second timer is live.
            mHandler.removeCallbacksAndMessages(null);
            mHandler.postDelayed(() -> {
                dismissChangeContentPopupWindowAndResetState();
            }, 5000);
        }

        // The increment comes after the show check, so the popup needs two earlier refreshes
        // before it can appear.
        if (receiveRefresh) {
            mRecommendRefreshTimes++;
        }
    }

    private void showChangeContentPopupWindow(Context context, View anchor) {
        // Skips building a second popup while one is already visible.
        if (mChangeContentPopupWindow == null || !mChangeContentPopupWindow.isShowing()) {
            int[] location = new int[2];
            anchor.getLocationInWindow(location);

            ShapeTextView tipsText = new ShapeTextView(context);
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            tipsText.setLayoutParams(layoutParams);
            int top = ScreenUtils.dp2px(6);
            int start = ScreenUtils.dp2px(16);
            tipsText.setPadding(start, top, start, top);
            tipsText.setTextColor(Color.BLACK);
            tipsText.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimensionPixelSize(R.dimen.font_size_14));
            tipsText.setSolid(ScreenUtils.dp2px(20), context.getResources().getColor(R.color.black_60));
            tipsText.setHighlightColor(context.getResources().getColor(android.R.color.transparent));
            tipsText.setMovementMethod(LinkMovementMethod.getInstance());

            SpannableStringBuilder ssb = new SpannableStringBuilder(context.getResources().
                    getString(R.string.popup_window_change_content_tips) + " ");
            CenterAlignImageSpan span = new CenterAlignImageSpan(context,
                    R.drawable.icon_change);
            // Fixed character offsets in the popup_window_change_content_tips text: the icon
            // replaces char 14, chars 0–8 are white, and char 9 to the end is the yellow clickable
            // part.
            ssb.setSpan(span, 14, 14 + 1, SpannableStringBuilder.SPAN_INCLUSIVE_INCLUSIVE);
            ssb.setSpan(new ForegroundColorSpan(context.getResources().getColor(android.R.color.white)),
                    0, 9, SpannableStringBuilder.SPAN_INCLUSIVE_INCLUSIVE);
            // Tapping the highlighted part closes the popup and resets the counter, asks the
            // listener to refresh, and logs a click.
            ssb.setSpan(new ClickableSpan() {
                @Override
                public void onClick(@NonNull View widget) {
                    dismissChangeContentPopupWindowAndResetState();
                    if (mRecommendRefreshListener != null) {
                        mRecommendRefreshListener.onClickRefresh();
                    }
                    O2OStatHelper.eventTrack(R.string.category_change_content_pop, R.string.action_click,
                            R.string.name_change_content_pop_click, "");
                }

                @Override
                public void updateDrawState(@NonNull TextPaint ds) {
                    super.updateDrawState(ds);
                    // Removes the underline that a ClickableSpan draws by default.
                    ds.setUnderlineText(false);
                }
            }, 9, ssb.length(), SpannableStringBuilder.SPAN_INCLUSIVE_INCLUSIVE);
            ssb.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.rec_change_pop_yellow)),
                    9, ssb.length(), SpannableStringBuilder.SPAN_INCLUSIVE_INCLUSIVE);
            tipsText.setText(ssb);

            // measure(0, 0) measures without limits, giving the natural width used for centering.
            tipsText.measure(0, 0);
            // Centres the popup horizontally; for example, a 1080px screen and a 600px popup give
            // an xOff of 240.
            int xOff = (ScreenUtils.getScreenWidth(context) - tipsText.getMeasuredWidth()) / 2;
            // Vertical offset passed to showPop: the screen height minus 120dp.
            int yOff = ScreenUtils.getScreenHeight(context) - ScreenUtils.dp2px(120);
            mChangeContentPopupWindow = PopupWindowUtils.showPop(anchor, tipsText, xOff, yOff, false);

            O2OStatHelper.eventTrack(R.string.category_change_content_pop, R.string.action_exposure,
                    R.string.name_change_content_pop_exposure, "");
        }
    }

    /**
     * Resets the refresh counter and cancels the timer, so counting starts over after any
     * dismissal.
     */
    public void dismissChangeContentPopupWindowAndResetState() {
        dismissChangeContentPopupWindow();

        mRecommendRefreshTimes = 0;
        mHandler.removeCallbacksAndMessages(null);
    }

    private void dismissChangeContentPopupWindow() {
        if (mChangeContentPopupWindow != null && mChangeContentPopupWindow.isShowing()) {
            mChangeContentPopupWindow.dismiss();
        }
    }

    private boolean isChangeContentPopupWindowShowing() {
        return (mChangeContentPopupWindow != null && mChangeContentPopupWindow.isShowing());
    }

    /**
     * Called when the user taps the refresh link in the popup.
     */
    public interface RecommendRefreshListener {
        void onClickRefresh();
    }

    /**
     * Bus event types; the source passed to BaseEvent is what the show check compares with
     * channel_rec.
     */
    public static class RecommendChangeContentEvent extends BaseEvent {

        public RecommendChangeContentEvent(int type, String source) {
            super(type, source);
        }
    }

    public static class RefreshEvent extends BaseEvent {
        public RefreshEvent(int type, String source) {
            super(type, source);
        }
    }

    public static class ScrollYOverScreenEvent extends BaseEvent {
        public ScrollYOverScreenEvent(int type, String source) {
            super(type, source);
        }
    }

    public static class ChangePageEvent extends BaseEvent {
        public ChangePageEvent(int type, String source) {
            super(type, source);
        }
    }
}
