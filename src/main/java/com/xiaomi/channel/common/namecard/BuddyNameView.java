/*
 * Shows a buddy's name on one line, followed by a verification icon and, once one is set, a
 * subtitle text, all as children of this LinearLayout. The constructor builds the name and icon
 * views, then applies the styled attributes in order: name, color, size and typeface. Name text
 * goes through the smiley helper except in the layout editor. setVerifyIcon decides whether the
 * icon shows at all. The child views copy the parent's state, so the color state list follows
 * presses and selection on the whole view.
 */
package com.xiaomi.channel.common.namecard;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.xiaomi.channel.common.ColorIds;
import com.xiaomi.channel.common.DimenIds;
import com.xiaomi.channel.common.StyleableIds;
import com.xiaomi.channel.common.smiley.SmileyTextUtils;
import com.base.utils.display.DisplayUtils;
import com.xiaomi.channel.common.utils.VerificationUtils;

public class BuddyNameView extends LinearLayout {

    protected Context context = null;
    protected TextView textView = null;
    protected ImageView imageView = null;

    public TextView getTextView() {
        return textView;
    }

    public void setTextSize(float size) {
        textView.setTextSize(size);
    }

    /**
     * The dp value is turned into pixels for the current screen; the constructor starts it at 180
     * dp.
     */
    public void setMaxWidthDp(int size) {
        textView.setMaxWidth(DisplayUtils.dipToPx(this.getContext(), size));
    }

    /**
     * setDisplayText builds smiley spans from the current text size, so the current text is set
     * again after the size changes; the layout editor skips the smiley helper.
     */
    public void setTextSizeWithUnit(int unit, float size) {
        textView.setTextSize(unit, size);
        CharSequence text = textView.getText();
        if (isInEditMode()) {
            textView.setText(text);
        } else {
            SmileyTextUtils.setSmileyText(textView, text);
        }
    }

    /**
     * A verified value picks the big icon when showNameCard is true and the small one otherwise;
     * any unverified value sets the icon to GONE, so it takes no space.
     */
    public void setVerifyIcon(int verify_info, boolean showNameCard) {
        if (VerificationUtils.isVerified(verify_info)) {
            if (showNameCard) {
                imageView.setImageResource(VerificationUtils.getBigIconResource(verify_info));
            } else {
                imageView.setImageResource(VerificationUtils.getIconResource(verify_info));
            }
            imageView.setVisibility(View.VISIBLE);
        } else {
            imageView.setVisibility(View.GONE);
        }
    }

    public BuddyNameView(Context context, AttributeSet attrs) {
        super(context, attrs);
        textView = new TextView(context);
        LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        textParams.gravity = (Gravity.CENTER_VERTICAL
                | Gravity.LEFT);
        // Lets the color state list react to the parent's pressed or selected state rather than
        // the text view's own.
        textView.setDuplicateParentStateEnabled(true);
        textView.setEllipsize(TextUtils.TruncateAt.END);
        textView.setMaxLines(1);
        // Single line with an end ellipsis, capped at 180 dp wide, so a long name ends in "…" and
        // leaves room for the icon.
        textView.setSingleLine(true);
        textView.setMaxWidth(DisplayUtils.dipToPx(context, 180.0F));
        // getDimension already returns pixels, which is why the size is set with COMPLEX_UNIT_PX
        // below.
        float textSize = context.getResources().getDimension(DimenIds.buddyNameTextSize);
        ColorStateList textColor = context.getResources().getColorStateList(ColorIds.buddyNameTextColor);
        textView.setTextColor(textColor);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);

        imageView = new ImageView(context);
        LinearLayout.LayoutParams imageParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        imageParams.gravity = Gravity.LEFT | Gravity.TOP;
        imageParams.leftMargin = DisplayUtils.dipToPx(context, 3.0F);
        imageParams.topMargin = DisplayUtils.dipToPx(context, 5.0F);
        imageView.setDuplicateParentStateEnabled(true);
        imageView.setVisibility(View.GONE);

        // Order of addView is order on screen: the icon comes after the name.
        addView(textView, textParams);
        addView(imageView, imageParams);
        // Must be set before the attribute steps below, because applyNameAttr reaches
        // setDisplayText, which hands this context to the smiley helper.
        this.context = context;
        // The indices 0 to 4 read by the apply methods are positions in this styleable array.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, StyleableIds.buddyNameView);
        applyNameAttr(typedArray);
        applyColorAttr(typedArray);
        applyTextSizeAttr(typedArray);
        applyTypefaceAttrs(typedArray);
        setDuplicateParentStateEnabled(true);
        // Recycled only after every apply step has read from it; the array must not be used
        // afterwards.
        typedArray.recycle();
    }

    /**
     * Starts at 0; setRelationStatus and setStatus both write it.
     */
    protected int relationStatus = 0;

    /** Keeps the buddy's relation status for this name. */
    public void setRelationStatus(int relationStatus) {
        this.relationStatus = relationStatus;
    }

    /** Shows the buddy's badge (its verification kind) next to the name, as on the name card. */
    /** The buddy's relation status shown with the name (setRelationStatus). */
    public void setStatus(int status) {
        setRelationStatus(status);
    }

    /**
     * Always passes true, so a verified badge shows the big icon.
     */
    public void setBadge(int badge) {
        setVerifyIcon(badge, true);
    }

    /**
     * Same call as setBadge: a verified value shows the big icon, otherwise the icon hides.
     */
    public void setVerified(int verified) {
        setVerifyIcon(verified, true);
    }

    /**
     * Index 0 is the name; when it is absent, setName(null) still runs and shows empty text.
     */
    protected void applyNameAttr(TypedArray typedArray) {
        CharSequence titleAttr = typedArray.getString(0);
        if (titleAttr != null) {
            setName(titleAttr.toString());
        } else {
            setName(null);
        }
    }

    protected void applyColorAttr(TypedArray typedArray) {
        // Index 1 is the color; when absent, the color set in the constructor stays.
        ColorStateList colorAttr = typedArray.getColorStateList(1);
        if (colorAttr != null) {
            setTextColorStateList(colorAttr);
        }
    }

    protected void applyTextSizeAttr(TypedArray typedArray) {
        // Index 2 is a size in pixels with a default of 0; zero or less keeps the constructor's
        // size.
        int titleSizeAttr = typedArray.getDimensionPixelSize(2, 0);
        if (titleSizeAttr > 0) {
            setTextSizeWithUnit(TypedValue.COMPLEX_UNIT_PX, titleSizeAttr);
        }
    }

    protected void applyTypefaceAttrs(TypedArray typedArray) {
        // Index 4 is the style (default NORMAL) and index 3 picks the family, 0 to 3; for example
        // 2 with style BOLD gives bold serif. Any other family code leaves typeface null, and the
        // text view then uses the default family in that style.
        int style = typedArray.getInt(4, Typeface.NORMAL);
        int tf = typedArray.getInt(3, 0);
        Typeface typeface = null;
        switch (tf) {
            case 0:
                typeface = Typeface.DEFAULT;
                break;
            case 1:
                typeface = Typeface.SANS_SERIF;
                break;
            case 2:
                typeface = Typeface.SERIF;
                break;
            case 3:
                typeface = Typeface.MONOSPACE;
                break;
            default:
                break;
        }
        applyTypeface(typeface, style);
    }

    /**
     * Kept as a protected step so a subclass can change how the typeface is applied.
     */
    protected void applyTypeface(Typeface typeface, int style) {
        textView.setTypeface(typeface, style);
    }

    /**
     * Null until setSubtitle first gets a non-empty text.
     */
    protected TextView subtitleView = null;

    /**
     * Shows text on a line under the name (added the first time); an empty text hides it.
     */
    public void setSubtitle(CharSequence subtitle) {
        // An empty text on the first call creates nothing and returns.
        if (subtitleView == null) {
            if (TextUtils.isEmpty(subtitle)) {
                return;
            }
            subtitleView = new TextView(context);
            subtitleView.setSingleLine(true);
            subtitleView.setEllipsize(TextUtils.TruncateAt.END);
            // Added after the name and icon, so it becomes the last child.
            addView(subtitleView);
        }
        subtitleView.setText(subtitle);
        // A later empty text hides the view with GONE instead of removing it.
        subtitleView.setVisibility(TextUtils.isEmpty(subtitle) ? View.GONE : View.VISIBLE);
    }

    public void setName(CharSequence name) {
        setDisplayText(name);
    }

    public void setDisplayText(CharSequence text) {
        if (isInEditMode()) {
            this.textView.setText(text);
        } else {
            // Null becomes an empty string for the smiley helper, and the spans are built at the
            // text view's current size.
            CharSequence name = SmileyTextUtils.getInstance().addSmileySpans(context, text != null ? text : "", textView.getTextSize(), true, false, true);
            textView.setText(name);
        }
    }

    /**
     * Takes a color state list, so pressed and selected states keep their own colors;
     * setTextColorValue sets one fixed color.
     */
    public void setTextColorStateList(ColorStateList color) {
        textView.setTextColor(color);
    }

    public void setTextColorValue(int color) {
        textView.setTextColor(color);
    }
}
