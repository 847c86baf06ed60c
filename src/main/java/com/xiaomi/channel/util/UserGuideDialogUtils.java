package com.xiaomi.channel.util;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

/**
 * The first-use guide: a dimmed layer over the screen with one or more hints (a picture, usually an
 * arrow, and a line of text), each placed at a corner, an edge or the centre. A tap anywhere closes it.
 * Screens show it once (they keep their own "first enter" flag) and close it when they pause.
 */
public class UserGuideDialogUtils {

    /** Where a hint sits on the screen. */
    public enum GuideItemPosition {
        GUIDE_ITEM_POS_LEFT_TOP,
        GUIDE_ITEM_POS_CENTER_TOP,
        GUIDE_ITEM_POS_RIGHT_TOP,
        GUIDE_ITEM_POS_LEFT_BOTTOM,
        GUIDE_ITEM_POS_CENTER_BOTTOM,
        GUIDE_ITEM_POS_RIGHT_BOTTOM,
        GUIDE_ITEM_POS_CENTER
    }

    /** One hint: text and picture resources, its place, and its distance (px) from the horizontal and the vertical edge. */
    public static class GuideItem {
        public final int textResId;
        public final int imageResId;
        public final GuideItemPosition position;
        public final int marginX;
        public final int marginY;

        public GuideItem(int textResId, int imageResId, GuideItemPosition position, int marginX, int marginY) {
            this.textResId = textResId;
            this.imageResId = imageResId;
            this.position = position;
            this.marginX = marginX;
            this.marginY = marginY;
        }
    }

    private static final int DIM_COLOR = 0x99000000;

    private static Dialog sDialog;

    /** Shows the hints over the activity; does nothing for an empty list or a closing activity. */
    public static void show(List<GuideItem> items, Activity activity) {
        if (items == null || items.isEmpty() || activity == null || activity.isFinishing()) {
            return;
        }
        dismiss();
        FrameLayout root = new FrameLayout(activity);
        root.setBackgroundColor(DIM_COLOR);
        for (GuideItem item : items) {
            root.addView(buildItemView(activity, item), buildItemParams(item));
        }
        final Dialog dialog = new Dialog(activity, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        dialog.setContentView(root);
        dialog.setCanceledOnTouchOutside(true);
        sDialog = dialog;
        dialog.show();
    }

    /** Same as {@link #show(List, Activity)}. */
    public static void showGuide(List<GuideItem> items, Activity activity) {
        show(items, activity);
    }

    /** Closes the guide if it is shown. */
    public static void dismiss() {
        Dialog dialog = sDialog;
        sDialog = null;
        if (dialog != null && dialog.isShowing()) {
            try {
                dialog.dismiss();
            } catch (IllegalArgumentException e) {
                // The window's activity is already gone.
            }
        }
    }

    /** Same as {@link #dismiss()}. */
    public static void dismissDialog() {
        dismiss();
    }

    /** Same as {@link #dismiss()}. */
    public static void dismissGuideDialog() {
        dismiss();
    }

    private static View buildItemView(Activity activity, GuideItem item) {
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        boolean bottom = item.position == GuideItemPosition.GUIDE_ITEM_POS_LEFT_BOTTOM
                || item.position == GuideItemPosition.GUIDE_ITEM_POS_CENTER_BOTTOM
                || item.position == GuideItemPosition.GUIDE_ITEM_POS_RIGHT_BOTTOM;
        layout.setGravity(horizontalGravity(item.position));
        ImageView image = new ImageView(activity);
        if (item.imageResId != 0) {
            image.setImageResource(item.imageResId);
        }
        TextView text = new TextView(activity);
        text.setTextColor(Color.WHITE);
        if (item.textResId != 0) {
            text.setText(item.textResId);
        }
        // The picture points at the thing the hint is about, so it sits on the edge side.
        if (bottom) {
            layout.addView(text);
            layout.addView(image);
        } else {
            layout.addView(image);
            layout.addView(text);
        }
        return layout;
    }

    private static FrameLayout.LayoutParams buildItemParams(GuideItem item) {
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        switch (item.position) {
            case GUIDE_ITEM_POS_LEFT_TOP:
                params.gravity = Gravity.LEFT | Gravity.TOP;
                params.leftMargin = item.marginX;
                params.topMargin = item.marginY;
                break;
            case GUIDE_ITEM_POS_CENTER_TOP:
                params.gravity = Gravity.CENTER_HORIZONTAL | Gravity.TOP;
                params.leftMargin = item.marginX;
                params.topMargin = item.marginY;
                break;
            case GUIDE_ITEM_POS_RIGHT_TOP:
                params.gravity = Gravity.RIGHT | Gravity.TOP;
                params.rightMargin = item.marginX;
                params.topMargin = item.marginY;
                break;
            case GUIDE_ITEM_POS_LEFT_BOTTOM:
                params.gravity = Gravity.LEFT | Gravity.BOTTOM;
                params.leftMargin = item.marginX;
                params.bottomMargin = item.marginY;
                break;
            case GUIDE_ITEM_POS_CENTER_BOTTOM:
                params.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
                params.leftMargin = item.marginX;
                params.bottomMargin = item.marginY;
                break;
            case GUIDE_ITEM_POS_RIGHT_BOTTOM:
                params.gravity = Gravity.RIGHT | Gravity.BOTTOM;
                params.rightMargin = item.marginX;
                params.bottomMargin = item.marginY;
                break;
            default:
                params.gravity = Gravity.CENTER;
                params.leftMargin = item.marginX;
                params.topMargin = item.marginY;
                break;
        }
        return params;
    }

    private static int horizontalGravity(GuideItemPosition position) {
        switch (position) {
            case GUIDE_ITEM_POS_LEFT_TOP:
            case GUIDE_ITEM_POS_LEFT_BOTTOM:
                return Gravity.LEFT;
            case GUIDE_ITEM_POS_RIGHT_TOP:
            case GUIDE_ITEM_POS_RIGHT_BOTTOM:
                return Gravity.RIGHT;
            default:
                return Gravity.CENTER_HORIZONTAL;
        }
    }
}
