/*
 * Sizes, positions and fills MsgView badges for unread and comment counts. Each method edits the
 * view's existing layout params in place and sets them back, so the badge must already sit in the
 * expected parent or the cast fails: RelativeLayout for most methods, FrameLayout for
 * showCommentCount. Count badges are 14dp high, and short numbers get a square badge.
 */
package com.xiaomi.mirec.utils;

import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.xiaomi.mirec.view.MsgView;

/**
 * msg 관련 작업 방법
 */

public class MsgUtils {

    /**
     * Counts below 10 get a square badge with no padding, 10 to 99 show the number, and 100 and
     * above are capped as "99+". Negative counts fall into the first branch and show as written.
     */
    public static void show(MsgView tv, int messageNum) {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) tv.getLayoutParams();
        DisplayMetrics dm = tv.getResources().getDisplayMetrics();
        tv.setVisibility(View.VISIBLE);
        params.width = LinearLayout.LayoutParams.WRAP_CONTENT;
        params.height = (int) (14 * dm.density);
        params.leftMargin = 0;
        tv.setPadding((int) (4 * dm.density), 0, (int) (4 * dm.density), 0);
        String text = null;

        if (messageNum < 10) {
            params.width = params.height;
            params.leftMargin = ScreenUtils.dp2px(-12);
            params.topMargin = ScreenUtils.dp2px(2);
            tv.setPadding(0, 0, 0, 0);
            text = "" + messageNum;
        } else if (messageNum < 100) {
            text = "" + messageNum;
            params.leftMargin = ScreenUtils.dp2px(-10);
            params.topMargin = ScreenUtils.dp2px(2);
        } else {
            text = "99+";
            params.leftMargin = ScreenUtils.dp2px(-11);
            params.topMargin = ScreenUtils.dp2px(2);
        }
        tv.setText(text);
        tv.setLayoutParams(params);
    }

    /**
     * Adds the w suffix from 10000 up. The right margin shrinks as the text grows, and counts from
     * 1000 to 9999 keep the margin of 0 set above.
     */
    public static void showCommentCount(MsgView tv, int messageNum) {
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) tv.getLayoutParams();
        DisplayMetrics dm = tv.getResources().getDisplayMetrics();
        tv.setVisibility(View.VISIBLE);
        params.width = LinearLayout.LayoutParams.WRAP_CONTENT;
        params.height = (int) (14 * dm.density);
        params.rightMargin = 0;
        tv.setPadding((int) (4 * dm.density), 0, (int) (4 * dm.density), 0);
        String text = null;

        if (messageNum < 10) {
            params.width = params.height;
            params.rightMargin = ScreenUtils.dp2px(7);
            tv.setPadding(0, 0, 0, 0);
            text = "" + messageNum;
        } else if (messageNum < 100) {
            text = "" + messageNum;
            params.rightMargin = ScreenUtils.dp2px(5);
        } else if (messageNum < 1000) {
            text = "" + messageNum;
            params.rightMargin = ScreenUtils.dp2px(3);
        } else if (messageNum < 10000) {
            text = "" + messageNum;
        } else if (messageNum < 100000) {
            // mod is the count in thousands and remainder is its last digit, which decides whether
            // a decimal is shown. 12345 gives 12 and 2, so "1.2w"; 20000 gives 20 and 0, so "2w"
            // with an extra margin.
            int mod = messageNum / 1000;
            int remainder = mod % 10;
            if (remainder == 0) {
                params.rightMargin = ScreenUtils.dp2px(4);
            }
            text = remainder == 0 ? mod / 10 + "w" : mod / 10f + "w";
        } else {
            // From 100000 up, the count is truncated to whole units of 10000, so 123456 shows
            // "12w".
            text = messageNum / 10000 + "w";
        }

        tv.setText(text);
        tv.setLayoutParams(params);
    }

    /**
     * Turns the badge into a 5dp dot with no text and no stroke, and ignores a null view.
     */
    public static void showDot(MsgView rtv) {
        if (rtv == null) {
            return;
        }
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) rtv.getLayoutParams();
        DisplayMetrics dm = rtv.getResources().getDisplayMetrics();
        rtv.setVisibility(View.VISIBLE);
        rtv.setStrokeWidth(0);
        rtv.setText("");
        params.width = (int) (5 * dm.density);
        params.height = (int) (5 * dm.density);

        rtv.setLayoutParams(params);
    }

    /**
     * Shows any text in a wrap-content badge with 4dp horizontal and 2dp vertical padding. A null
     * view or empty text leaves the badge untouched.
     */
    public static void show(MsgView rtv, String text) {
        if (rtv == null || TextUtils.isEmpty(text)) {
            return;
        }
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) rtv.getLayoutParams();
        DisplayMetrics dm = rtv.getResources().getDisplayMetrics();
        rtv.setVisibility(View.VISIBLE);
        rtv.setText(text);
        params.height = LinearLayout.LayoutParams.WRAP_CONTENT;
        params.width = LinearLayout.LayoutParams.WRAP_CONTENT;
        int dp5 = (int) (4 * dm.density);
        int dp3 = (int) (2 * dm.density);
        rtv.setPadding(dp5, dp3, dp5, dp3);
        rtv.setLayoutParams(params);
    }

    /**
     * size is applied directly in pixels to both width and height.
     */
    public static void setSize(MsgView rtv, int size) {
        if (rtv == null) {
            return;
        }
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) rtv.getLayoutParams();
        params.width = size;
        params.height = size;
        rtv.setLayoutParams(params);
    }
}
