/*
 * Builds a three-part title bar from an inflated layout: a left section that shows either styled
 * text or an icon, a middle title next to a buddy name view, and a right section that likewise
 * shows text or an icon. The constructor reads the styled attributes by index and passes the same
 * TypedArray to applyLeftSection and applyRightSection. It then styles the buddy name and title
 * and recycles the array. Integer mode attributes pick text (0) or icon (1), and toVisibility
 * turns integer visibility attributes into View constants. Most setters look up their child by id
 * on each call, so they rely on the ids of the inflated layout.
 */
package com.xiaomi.channel.common.controls;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.xiaomi.channel.common.LayoutIds;
import com.xiaomi.channel.common.ResIds;
import com.xiaomi.channel.common.ResourceIds;
import com.xiaomi.channel.common.StyleableIds;
import com.xiaomi.channel.common.namecard.BuddyNameView;

public class TitleBarCommon extends LinearLayout {
    /**
     * Mode value 0: a section shows its text frame, and toVisibility maps 0 to VISIBLE.
     */
    private static final int MODE_DEFAULT = 0;
    /**
     * Mode value 1: a section shows its icon frame, and toVisibility maps 1 to INVISIBLE.
     */
    private static final int MODE_ALTERNATE = 1;
    protected BuddyNameView buddyName = null;
    protected TextView titleText = null;

    public TitleBarCommon(Context context, AttributeSet attrSet) {
        super(context, attrSet);
        // The layout must be inflated into this view before any findViewById below, because every
        // child lookup in the class searches the inflated tree, these two fields included.
        inflate(context, LayoutIds.title_bar_common, this);
        buddyName = (BuddyNameView) this.findViewById(ResIds.buddy_name_view);
        titleText = (TextView) this.findViewById(ResIds.title_text);
        // Read the custom attributes declared in XML
        TypedArray xas = context.obtainStyledAttributes(attrSet, StyleableIds.TitleBarCommon);

        // Attribute 25 is a drawable resource id; 0 means the attribute is absent, so the layout's
        // own background is kept.
        int background = xas.getResourceId(25, 0);
        if (background != 0) {
            this.setTitleBarBackground(context.getResources().getDrawable(background));
        }
        // Both section helpers read from the open TypedArray, so they must run before the recycle
        // call further down.
        applyLeftSection(xas);
        applyRightSection(xas);
        // A null string means the attribute was not given, and the buddy name is then left as the
        // layout set it.
        String text = xas.getString(4);
        if (text != null) {
            this.setBuddyName(text);
        }
        ColorStateList re = xas.getColorStateList(5);
        if (re != null) {
            this.setBuddyTextColor(re);
        }
        // getDimensionPixelSize already converts to pixels, hence the PX unit below; 0 (the
        // default) or any negative size leaves the text size alone.
        int leftTextSize = xas.getDimensionPixelSize(6, 0);
        if (leftTextSize > 0) {
            this.setBuddyTextSize(TypedValue.COMPLEX_UNIT_PX, leftTextSize);
        }

        String middleText = xas.getString(7);
        if (middleText != null) {
            this.setTitle(middleText);
        }
        ColorStateList middleTextColor = xas.getColorStateList(8);
        if (middleTextColor != null) {
            this.setTitleTextColor(middleTextColor);
        }
        int middleTextSize = xas.getDimensionPixelSize(9, 0);
        if (middleTextSize > 0) {
            this.setTitleTextSize(TypedValue.COMPLEX_UNIT_PX, middleTextSize);
        }
        // The default of 8 is neither MODE_DEFAULT nor MODE_ALTERNATE, so toVisibility turns it
        // into GONE: the middle title stays hidden unless attribute 22 is set to 0 (visible) or 1
        // (invisible).
        int inttile = xas.getInteger(22, 8);
        setTitleVisibility(toVisibility(inttile));
        // No attribute may be read from xas after this point.
        xas.recycle();
        ImageView headIcon = (ImageView) this.findViewById(ResIds.left_icon);
        // By default a tap on the left icon finishes the hosting activity; setIconDrawable and
        // setIconClickListener replace this listener.
        headIcon.setOnClickListener(new TitleBarIconClickListener(this));
    }

    /**
     * Maps 0 to VISIBLE, 1 to INVISIBLE and every other value to GONE; for example 8 gives GONE,
     * which is why 8 serves as the hidden default for attributes 22 and 3.
     */
    private int toVisibility(int value) {
        int ret;
        switch (value) {
            case MODE_ALTERNATE:
                ret = INVISIBLE;
                break;
            case MODE_DEFAULT:
                ret = VISIBLE;
                break;

            default:
                ret = GONE;
        }
        return ret;
    }

    public BuddyNameView getBuddyName() {
        return this.buddyName;
    }

    public void setIconResource(int resId) {
        // In edit mode (layout preview tools) the image is left unchanged.
        if (isInEditMode()) {
            return;
        }
        ImageView iv = (ImageView) this.findViewById(ResIds.left_icon);
        iv.setImageResource(resId);
    }

    /**
     * Delegates to BuddyNameView, so unit is a TypedValue COMPLEX_UNIT constant, as with
     * TextView.setTextSize.
     */
    public void setBuddyTextSize(int unit, float size) {
        buddyName.setTextSizeWithUnit(unit, size);
    }

    public void setActionIcon(int resId, OnClickListener listener) {
        ImageView rightIcon = (ImageView) this.findViewById(ResIds.right_icon);
        rightIcon.setImageResource(resId);
        rightIcon.setOnClickListener(listener);
        // Setting GONE and then VISIBLE leaves the right icon visible whatever its state was
        // before.
        rightIcon.setVisibility(View.GONE);
        rightIcon.setVisibility(View.VISIBLE);
    }

    public void setBuddyTextColor(ColorStateList colors) {
        buddyName.setTextColorStateList(colors);
    }

    public void applyLeftSection(TypedArray xas) {
        // Mode attribute 24 defaults to text mode; attribute 0 holds the icon resource id, which
        // is 0 when absent.
        int leftSectionMode = xas.getInteger(24, MODE_DEFAULT);
        int leftSectionIcon = xas.getResourceId(0, 0);

        RelativeLayout iconFrame = (RelativeLayout) this.findViewById(ResIds.left_icon_frame);
        // Text mode shows this frame and hides the icon frame, and icon mode does the reverse, so
        // exactly one of the two is visible after this method.
        View black = this.findViewById(ResIds.left_text_frame);

        if (leftSectionMode == MODE_ALTERNATE) {
            black.setVisibility(View.GONE);
            iconFrame.setVisibility(View.VISIBLE);
            if (leftSectionIcon > 0) {
                setIconResource(leftSectionIcon);
            } else {
                // With no icon attribute the left section falls back to
                // ResourceIds.default_left_icon, so icon mode never shows an empty image.
                setIconResource(ResourceIds.default_left_icon);
            }
        } else {
            iconFrame.setVisibility(View.GONE);
            black.setVisibility(View.VISIBLE);

            // Text mode reads attributes 10 to 13 (text, color, size, background) and hands them
            // to styleText, which skips each unset one except the text.
            ColorStateList textColor = xas.getColorStateList(11);

            int background = xas.getResourceId(13, 0);

            String text = xas.getString(10);

            int textSize = xas.getDimensionPixelSize(12, 0);

            TextView leftBuddyName = (TextView) this.findViewById(ResIds.left_text);

            styleText(leftBuddyName, textColor, background, text, textSize);
        }
        // Left visibility defaults to MODE_DEFAULT, so unlike the right section it is shown when
        // attribute 2 is absent.
        int visibility = xas.getInteger(2, MODE_DEFAULT);
        setLeftVisibility(toVisibility(visibility));
        // -1 marks an absent width; a given width in pixels replaces the left_section frame's
        // layout width, e.g. 48dp at density 2 becomes 96.
        int relativeWidth = xas.getDimensionPixelSize(14, -1);

        if (relativeWidth != -1) {
            FrameLayout frame = (FrameLayout) this.findViewById(ResIds.left_section);
            ViewGroup.LayoutParams params = frame.getLayoutParams();
            params.width = relativeWidth;
            frame.setLayoutParams(params);
        }

        // Attribute 15 works the same way but sizes the left_text view inside the section.
        int linearWidth = xas.getDimensionPixelSize(15, -1);
        if (linearWidth != -1) {
            TextView textView = (TextView) this.findViewById(ResIds.left_text);
            ViewGroup.LayoutParams params = textView.getLayoutParams();
            params.width = linearWidth;
            textView.setLayoutParams(params);
        }
    }

    public void setTitleBarBackground(Drawable d) {
        View v = this.findViewById(ResIds.title_bar_background);
        // A background drawable that carries its own padding replaces the view's padding, so the
        // four values are saved here and restored after the new background is set.
        int paddingLeft = v.getPaddingLeft();
        int paddingRight = v.getPaddingRight();
        int paddingTop = v.getPaddingTop();
        int paddingBottom = v.getPaddingBottom();

        v.setBackgroundDrawable(d);

        v.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
    }

    public void setBuddyCompoundDrawables(Drawable left, Drawable top, Drawable right,
            Drawable bottom) {
        buddyName.getTextView().setCompoundDrawablesWithIntrinsicBounds(left, top, right, bottom);
    }

    /** Sets the drawables shown around the title text (any may be null). */
    public void setTitleDrawables(Drawable left, Drawable top, Drawable right, Drawable bottom) {
        titleText.setCompoundDrawablesWithIntrinsicBounds(left, top, right, bottom);
    }

    public void setIconDrawable(Drawable drawable, OnClickListener listener) {
        ImageView iv = (ImageView) this.findViewById(ResIds.left_icon);
        iv.setImageDrawable(drawable);
        iv.setOnClickListener(listener);

        iv.setVisibility(View.GONE);
        iv.setVisibility(View.VISIBLE);
    }

    public void setIconClickListener(OnClickListener listener) {
        ImageView iv = (ImageView) this.findViewById(ResIds.left_icon);
        iv.setOnClickListener(listener);

    }

    public void setTextBackgroundResource(TextView tv, int resid) {

        // Same save-and-restore of padding as setTitleBarBackground, for a background given by
        // resource id.
        int paddingTop = tv.getPaddingTop();
        int paddingBottom = tv.getPaddingBottom();
        int paddingLeft = tv.getPaddingLeft();
        int paddingRight = tv.getPaddingRight();

        tv.setBackgroundResource(resid);

        tv.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
    }

    /**
     * text is always set, so null clears it; a textSize of 0, a null color or a background of 0
     * leaves that property as it is. textSize is taken in pixels.
     */
    public void styleText(TextView tv, ColorStateList textColor, int background, String text,
            int textSize) {

        tv.setText(text);
        if (textSize != 0) {
            tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        }
        if (textColor != null) {
            tv.setTextColor(textColor);
        }
        if (background != 0) {
            tv.setBackgroundResource(background);
        }

    }

    public void setSubtitle(String text) {
        // This right_text view also backs setSubtitleResource, setSubtitleEnabled and
        // setSubtitleClickListener.
        TextView view = (TextView) this.findViewById(ResIds.right_text);
        view.setText(text);
    }

    public void setLeftEnabled(boolean enabled) {
        FrameLayout viewGroup = (FrameLayout) this.findViewById(ResIds.right_section);
        viewGroup.setEnabled(enabled);
    }

    public void setLeftVisibility(int visibility) {
        // Expects a View visibility constant, such as toVisibility returns.
        FrameLayout viewGroup = (FrameLayout) this.findViewById(ResIds.left_section);
        viewGroup.setVisibility(visibility);
    }

    public void setTitleTextSize(int unit, float size) {
        this.titleText.setTextSize(unit, size);
    }

    public void setTitleTextColor(ColorStateList colors) {
        this.titleText.setTextColor(colors);
    }

    public void applyRightSection(TypedArray xas) {

        // Mirrors applyLeftSection with attributes 23 (mode), 1 (icon), 16 to 19 (text, color,
        // size, background), 3 (visibility), 20 and 21 (widths).
        int rightSectionMode = xas.getInteger(23, MODE_DEFAULT);
        int rightSectionDrawable = xas.getResourceId(1, 0);

        View rightTextView = this.findViewById(ResIds.right_text_frame);
        RelativeLayout rightIconFrame = (RelativeLayout) this
                .findViewById(ResIds.right_icon_frame);
        if (rightSectionMode == MODE_ALTERNATE) {
            rightTextView.setVisibility(View.GONE);
            rightIconFrame.setVisibility(View.VISIBLE);
            // There is no fallback icon here: without attribute 1 the icon keeps whatever image
            // the layout gives it.
            if (rightSectionDrawable > 0) {
                setRightIconResource(rightSectionDrawable);
            }
        } else {

            rightIconFrame.setVisibility(View.GONE);
            rightTextView.setVisibility(View.VISIBLE);

            ColorStateList textColor = xas.getColorStateList(17);

            int background = xas.getResourceId(19, 0);

            String text = xas.getString(16);

            int textSize = xas.getDimensionPixelSize(18, 0);

            TextView rightText = (TextView) this.findViewById(ResIds.right_text);
            styleText(rightText, textColor, background, text, textSize);
        }
        // Default 8 maps to GONE, so the right section is hidden unless attribute 3 is 0 or 1;
        // setRightButton can show it at run time.
        int visibility = xas.getInteger(3, 8);
        setRightVisibility(toVisibility(visibility));

        int relativeWidth = xas.getDimensionPixelSize(20, -1);
        if (relativeWidth != -1) {
            FrameLayout frame = (FrameLayout) this.findViewById(ResIds.right_section);
            // This cast requires right_section's parent to be a RelativeLayout; any other parent
            // type throws ClassCastException.
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) frame
                    .getLayoutParams();
            params.width = relativeWidth;
            frame.setLayoutParams(params);
        }
        int linearWidth = xas.getDimensionPixelSize(21, -1);
        if (linearWidth != -1) {
            TextView textView = (TextView) this.findViewById(ResIds.right_text);
            ViewGroup.LayoutParams params = textView.getLayoutParams();
            params.width = linearWidth;
            textView.setLayoutParams(params);
        }
    }

    public void setRightIconDrawable(Drawable drawable, OnClickListener listener) {
        ImageView iv = (ImageView) this.findViewById(ResIds.right_icon);
        iv.setImageDrawable(drawable);
        iv.setOnClickListener(listener);
        iv.setVisibility(View.GONE);
        iv.setVisibility(View.VISIBLE);
    }

    public void setTitleClickListener(OnClickListener listener) {
        TextView view = (TextView) this.findViewById(ResIds.left_text);
        view.setOnClickListener(listener);
    }

    public void setBuddyName(String text) {
        buddyName.setName(text);
    }

    public void setSubtitleEnabled(boolean enabled) {
        TextView view = (TextView) this.findViewById(ResIds.right_text);
        view.setEnabled(enabled);
    }

    public void setSubtitleResource(int resid) {
        TextView view = (TextView) this.findViewById(ResIds.right_text);
        view.setText(resid);
    }

    public void setRightIconClickListener(OnClickListener listener) {
        ImageView iv = (ImageView) this.findViewById(ResIds.right_icon);
        iv.setOnClickListener(listener);
    }

    public void setTitle(String text) {
        titleText.setText(text);
    }

    public void setRightIconEnabled(boolean enabled) {
        ImageView iv = (ImageView) this.findViewById(ResIds.right_icon);
        iv.setEnabled(enabled);

    }

    public void setBuddyDrawablePadding(int padding) {
        buddyName.getTextView().setCompoundDrawablePadding(padding);
    }

    public void setLeftClickListener(OnClickListener listener) {
        FrameLayout viewGroup = (FrameLayout) this.findViewById(ResIds.left_section);
        viewGroup.setOnClickListener(listener);
    }

    /** One listener for both sections (left and right); it tells them apart by the view's id. */
    public void setClickListener(OnClickListener listener) {
        setLeftClickListener(listener);
        setRightSectionClickListener(listener);
    }

    /** Shows the right section with the icon resId, tapping it calls listener. */
    public void setRightButton(int resId, OnClickListener listener) {
        setRightIconResource(resId);
        setRightIconClickListener(listener);
        // Both the icon and its section are made visible, because the section can be GONE after
        // inflation (see the default of attribute 3).
        this.findViewById(ResIds.right_icon).setVisibility(View.VISIBLE);
        setRightVisibility(View.VISIBLE);
    }

    public void setRightIconResource(int resId) {
        // Only the image changes; visibility and the click listener stay as they were.
        ImageView rightIcon = (ImageView) this.findViewById(ResIds.right_icon);
        rightIcon.setImageResource(resId);
    }

    public void setRightSectionClickListener(OnClickListener listener) {
        FrameLayout viewGroup = (FrameLayout) this.findViewById(ResIds.right_section);
        viewGroup.setOnClickListener(listener);
    }

    public void setRightVisibility(int visibility) {
        FrameLayout viewGroup = (FrameLayout) this.findViewById(ResIds.right_section);
        viewGroup.setVisibility(visibility);
    }

    public void setSubtitleClickListener(OnClickListener listener) {
        TextView view = (TextView) this.findViewById(ResIds.right_text);
        view.setOnClickListener(listener);
    }

    public void setBuddyNameResource(int resid) {
        // The string is resolved through the view's context before it reaches setName.
        buddyName.setName(this.getContext().getString(resid));

    }

    public void setBuddyTextColorResource(int resid) {
        ColorStateList colors = this.getContext().getResources().getColorStateList(resid);
        buddyName.setTextColorStateList(colors);
    }

    public void setTitleVisibility(int visibility) {
        this.titleText.setVisibility(visibility);
    }

    /** Default action of the left (back) icon: closes the activity that shows the title bar. */
    static class TitleBarIconClickListener implements OnClickListener {
        private final TitleBarCommon titleBar;

        TitleBarIconClickListener(TitleBarCommon titleBar) {
            this.titleBar = titleBar;
        }

        @Override
        public void onClick(android.view.View v) {
            // Only an Activity context is finished; with any other context the tap does nothing.
            if (titleBar.getContext() instanceof android.app.Activity) {
                ((android.app.Activity) titleBar.getContext()).finish();
            }
        }
    }
}
