/*
 * A horizontal row showing a single-line name label followed by a verification icon that starts
 * hidden. The constructor builds both children with fixed defaults, then lets the BuddyNameView
 * XML attributes replace the label's text, color, size and typeface. Text set through setName or
 * setText outside the layout editor passes through SmileyParser, which uses the label's current
 * text size, so changing the size re-sets the text afterwards.
 */
package com.xiaomi.channel.common.ui;

import com.xiaomi.channel.ui.MLTextView;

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

import com.xiaomi.channel.common.R;
import com.evteria.live.common.smiley.parser.SmileyParser;
import com.base.utils.display.DisplayUtils;

public class BuddyNameView extends LinearLayout {

    /**
     * Used by setText for SmileyParser calls; it is assigned before the attributes are applied,
     * because setName(a) already reaches setText.
     */
    protected Context mContext = null;
    protected TextView mBuddyName = null;

    /**
     * 认证图标
     */
    protected ImageView mVerifiedImage = null;

    public BuddyNameView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // 用户名字
        mBuddyName = new MLTextView(context);
        // Label defaults: one line ellipsized at the end, at most 180 dp wide, white title-sized
        // text; the attributes read below can override color, size and typeface.
        LayoutParams nameLp = new LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        nameLp.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
        mBuddyName.setDuplicateParentStateEnabled(true);
        mBuddyName.setEllipsize(TextUtils.TruncateAt.END);
        mBuddyName.setMaxLines(1);
        mBuddyName.setSingleLine(true);
        mBuddyName.setMaxWidth(DisplayUtils.dip2px(context, 180));
        float nameTextSize = context.getResources().getDimension(R.dimen.title_text_size);
        ColorStateList nameTextColor = context.getResources().getColorStateList(
                R.color.white);
        mBuddyName.setTextColor(nameTextColor);
        mBuddyName.setText("");
        mBuddyName.setTextSize(TypedValue.COMPLEX_UNIT_PX, nameTextSize);

        // 用户认证图标图片
        mVerifiedImage = new ImageView(context);
        // The icon sits 3 dp right of the name and 5 dp down from the top, and starts GONE.
        LayoutParams nameVfdLp = new LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        nameVfdLp.gravity = Gravity.LEFT | Gravity.TOP;
        nameVfdLp.leftMargin = DisplayUtils.dip2px(context, 3);
        nameVfdLp.topMargin = DisplayUtils.dip2px(context, 5);
        mVerifiedImage.setDuplicateParentStateEnabled(true);
        mVerifiedImage.setVisibility(View.GONE);

        addView(mBuddyName, nameLp);
        addView(mVerifiedImage, nameVfdLp);

        // mContext must be set before setName(a), since setText hands it to SmileyParser; the
        // TypedArray is recycled only after all four readers have used it.
        mContext = context;
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.BuddyNameView);
        setName(a);
        setTextColor(a);
        setTextSize(a);
        setTypeface(a);
        setDuplicateParentStateEnabled(true);
        a.recycle();
    }

    public void setOnNameClickListener(OnClickListener listener) {
        mBuddyName.setOnClickListener(listener);
    }

    /**
     * A missing or an empty text attribute both become an empty name, so the label is set once at
     * construction either way.
     */
    protected void setName(TypedArray a) {
        CharSequence name = a
                .getString(R.styleable.BuddyNameView_text);
        if (name != null) {
            if (!TextUtils.isEmpty(name)) {
                setName(name.toString());
            } else {
                setName("");
            }
        } else {
            setName("");
        }
    }

    /**
     * Typeface values 0 to 3 map to the default, sans-serif, serif and monospace faces, and any
     * other value leaves tf null; style defaults to NORMAL.
     */
    protected void setTypeface(TypedArray a) {
        Typeface tf = null;
        int style = a.getInt(R.styleable.BuddyNameView_textStyle, Typeface.NORMAL);
        int typefaceIndex = a.getInt(R.styleable.BuddyNameView_typeface, 0);
        switch (typefaceIndex) {
        case 0:
            tf = Typeface.DEFAULT;
            break;

        case 1:
            tf = Typeface.SANS_SERIF;
            break;

        case 2:
            tf = Typeface.SERIF;
            break;

        case 3:
            tf = Typeface.MONOSPACE;
            break;
        }
        setTypeface(tf, style);
    }

    /**
     * For plain BOLD, tf is not applied: the label keeps its current typeface and only fake bold
     * is switched on. Other styles, BOLD_ITALIC included, apply tf with that style.
     */
    protected void setTypeface(Typeface tf, int style) {
        if (style == Typeface.BOLD) {
            // bold is rendered with fake bold instead of a bold typeface
            setFakeBoldText();
        } else {
            mBuddyName.setTypeface(tf, style);
        }
    }

    protected void setTextColor(TypedArray a) {
        ColorStateList textColor = a.getColorStateList(R.styleable.BuddyNameView_textColor);
        if (textColor != null) {
            setTextColor(textColor);
        }
    }

    public void setTextColor(ColorStateList textColor) {
        mBuddyName.setTextColor(textColor);
    }

    /**
     * A size of 0 or below, which includes a missing attribute, keeps the title_text_size default.
     */
    protected void setTextSize(TypedArray a) {
        int textSize = a.getDimensionPixelSize(R.styleable.BuddyNameView_textSize, 0);
        if (textSize > 0) {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        }
    }

    public TextView getTextView() {
        return mBuddyName;
    }

    /**
     * 设置用户名字
     */
    public void setName(CharSequence name) {
        setText(name);
    }

    /**
     * width is in dp and is converted to pixels, like the 180 dp default.
     */
    public void setMaxWidth(float width) {
        mBuddyName.setMaxWidth(DisplayUtils.dip2px(getContext(), width));
    }

    /**
     * Outside the layout editor, null becomes an empty string and smiley spans are added using the
     * label's current text size; in the editor the text is set as given.
     */
    public void setText(CharSequence text) {
        if (!isInEditMode()) {
            text = SmileyParser.getInstance().addSmileySpans(mContext, (text != null ? text : ""), mBuddyName.getTextSize(), true, false, true);
        }
        mBuddyName.setText(text);
    }

    /**
     * Returns an empty string rather than null when there is no label or it holds no text.
     */
    public String getName() {
        return mBuddyName == null
                || TextUtils.isEmpty(mBuddyName.getText()) ? ""
                : mBuddyName.getText().toString();
    }

    public void setTextColor(int color) {
        mBuddyName.setTextColor(color);
    }

    /**
     * Once the new size is in place, the current text is passed through SmileyParser.setText
     * again; the float-only overload below only changes the size.
     */
    public void setTextSize(int unit, float size) {
        mBuddyName.setTextSize(unit, size);
        CharSequence t = mBuddyName.getText();
        if (!isInEditMode()) {
            SmileyParser.setText(mBuddyName, t);
        } else {
            mBuddyName.setText(t);
        }
    }

    public void setTextSize(float size) {
        mBuddyName.setTextSize(size);
    }

    public void setVerifiedImageByType(int type) {
        setVerifiedImageByType(type, true);
    }

    /**
     * 隐藏认证图标（不论认证类型）
     */
    public void setVerifiedImageByType(int type, boolean nameIsBold) {
        mVerifiedImage.setVisibility(GONE);
    }

    public void setFakeBoldText() {
        if (!isInEditMode()) {
            mBuddyName.getPaint().setFakeBoldText(true);
        }
    }


}
