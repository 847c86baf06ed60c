/*
 * A labelled row for the profile edit screen, with a key text on the left and a right container
 * holding a main value line, an optional sub line and a clickable marker. Two XML attributes read
 * at inflation decide whether the sub line shows and which grouped background pair the row uses.
 * The setters and getters then let the screen fill in or restyle the row.
 */
package com.xiaomi.channel.namecard.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.xiaomi.channel.R;

public class UserInfoEditItem extends LinearLayout {
    private TextView mKeyTv;
    private TextView mValueMainLineTv;
    private TextView mValueSubLineTv;
    private ImageView mClickableIv;
    /**
     * Position names accepted by setBgByPosType, normally supplied through the layout attribute
     * read in the constructor.
     */
    public static final String SINGAL = "singal";
    public static final String TOP = "top";
    public static final String MIDDLE = "middle";
    public static final String BOTTOM = "bottom";
    private ViewGroup mRightContainer;

    public UserInfoEditItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.user_info_edit_item, this);
        mKeyTv = (TextView) findViewById(R.id.edit_item_key);
        mValueMainLineTv = (TextView) findViewById(R.id.edit_item_value_main_line);
        mValueSubLineTv = (TextView) findViewById(R.id.edit_item_value_sub_line);
        mClickableIv = (ImageView) findViewById(R.id.edit_item_clickable_mark);
        mRightContainer = (ViewGroup) findViewById(R.id.right_container);
        // Index 0 of the styleable holds the row type and index 1 its position. The array is
        // recycled after both are read.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.UserInfoEditItem);
        if (typedArray != null) {
            String type = typedArray.getString(0);
            // Only the type "complex" shows the sub line. A missing attribute gives null and hides
            // it.
            if ("complex".equals(type)) {
                mValueSubLineTv.setVisibility(VISIBLE);
            } else {
                mValueSubLineTv.setVisibility(GONE);
            }

            String pos = typedArray.getString(1);
            setBgByPosType(pos);
            typedArray.recycle();
        }
    }

    /**
     * Sets the key view and the right container together so both halves of a row match. Top,
     * middle and bottom let consecutive rows join into one visual group. A null or unknown
     * position leaves both backgrounds untouched.
     */
    public void setBgByPosType(String pos) {
        if (SINGAL.equals(pos)) {
            mKeyTv.setBackgroundDrawable(getResources().getDrawable(R.drawable.namecard_edit_only_left_bg));
            mRightContainer.setBackgroundDrawable(getResources().getDrawable(R.drawable.userinfo_item_bkg_single));
        } else if (TOP.equals(pos)) {
            mKeyTv.setBackgroundDrawable(getResources().getDrawable(R.drawable.namecard_edit_top_left_bg));
            mRightContainer.setBackgroundDrawable(getResources().getDrawable(R.drawable.userinfo_item_bkg_top));
        } else if (MIDDLE.equals(pos)) {
            mKeyTv.setBackgroundDrawable(getResources().getDrawable(R.drawable.namecard_edit_center_left_bg));
            mRightContainer.setBackgroundDrawable(getResources().getDrawable(R.drawable.userinfo_item_bkg_middle));
        } else if (BOTTOM.equals(pos)) {
            mKeyTv.setBackgroundDrawable(getResources().getDrawable(R.drawable.namecard_edit_down_left_bg));
            mRightContainer.setBackgroundDrawable(getResources().getDrawable(R.drawable.userinfo_item_bkg_bottom));
        }
    }

    /**
     * Takes a string resource id, while the String overload sets literal text.
     */
    public void setKey(int key) {
        mKeyTv.setText(key);
    }

    public void setKey(String key) {
        mKeyTv.setText(key);
    }

    public TextView getKeyTv() {
        return mKeyTv;
    }

    public void setValueMainLine(String value) {
        mValueMainLineTv.setText(value);
    }

    public TextView getMainLineTv() {
        return mValueMainLineTv;
    }

    public TextView getSubLineTv() {
        return mValueSubLineTv;
    }

    public void setValueSubLine(String value) {
        mValueSubLineTv.setText(value);
    }

    /**
     * Overrides the visibility chosen from the type attribute in the constructor.
     */
    public void setValueSubLineVisibility(int visibility) {
        mValueSubLineTv.setVisibility(visibility);
    }

    public void setClickableIvVisibility(int visibility) {
        mClickableIv.setVisibility(visibility);
    }
}
