/*
 * A compound row for the profile edit screen, with a key label on the left and, on the right, a
 * main value line, an optional sub line and a clickable marker. Two custom XML attributes, read
 * when the row is inflated, choose whether the sub line shows and which pair of backgrounds fits
 * the row's place in a group. Callers then fill in text and toggle visibility through the setters.
 */
package com.xiaomi.channel.namecardv6;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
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
    private ViewGroup mRightContainer;

    public UserInfoEditItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.inflate(context, R.layout.user_info_edit_item, this);

        mKeyTv = (TextView) this.findViewById(R.id.edit_item_key);
        mValueMainLineTv = (TextView) this.findViewById(R.id.edit_item_value_main_line);
        mValueSubLineTv = (TextView) this.findViewById(R.id.edit_item_value_sub_line);
        mClickableIv = (ImageView) this.findViewById(R.id.edit_item_clickable_mark);
        mRightContainer = (ViewGroup) this.findViewById(R.id.right_container);

        // Indexes 0 and 1 of the UserInfoEditItem styleable array are read as the edit type and
        // the position type.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.UserInfoEditItem);
        if (a != null) {
            String editType = a.getString(0);
            // Any value other than "complex", including a missing attribute, hides the sub line.
            if ("complex".equals(editType)) {
                mValueSubLineTv.setVisibility(View.VISIBLE);
            } else {
                // simple
                mValueSubLineTv.setVisibility(View.GONE);
            }
            String posType = a.getString(1);
            // A null or unrecognised position keeps the layout's default backgrounds.
            setBgByPosType(posType);
            a.recycle();
        }
    }

    /**
     * These values must match the strings used for the position attribute in layouts, spelling
     * included.
     */
    public final static String SINGAL = "singal";
    public final static String TOP = "top";
    public final static String MIDDLE = "middle";
    public final static String BOTTOM = "bottom";

    /**
     * Each case sets a matching pair of backgrounds: one for the key label and one for the right
     * container.
     */
    public void setBgByPosType(String posType) {
        if (SINGAL.equals(posType)) {
            mKeyTv.setBackgroundDrawable(getResources().getDrawable(R.drawable.namecard_edit_only_left_bg));
            mRightContainer.setBackgroundDrawable(getResources().getDrawable(R.drawable.userinfo_item_bkg_single));
        } else if (TOP.equals(posType)) {
            mKeyTv.setBackgroundDrawable(getResources().getDrawable(R.drawable.namecard_edit_top_left_bg));
            mRightContainer.setBackgroundDrawable(getResources().getDrawable(R.drawable.userinfo_item_bkg_top));
        } else if (MIDDLE.equals(posType)) {
            mKeyTv.setBackgroundDrawable(getResources().getDrawable(R.drawable.namecard_edit_center_left_bg));
            mRightContainer.setBackgroundDrawable(getResources().getDrawable(R.drawable.userinfo_item_bkg_middle));
        } else if (BOTTOM.equals(posType)) {
            mKeyTv.setBackgroundDrawable(getResources().getDrawable(R.drawable.namecard_edit_down_left_bg));
            mRightContainer.setBackgroundDrawable(getResources().getDrawable(R.drawable.userinfo_item_bkg_bottom));
        }
    }

    public void setKey(int reId) {
        mKeyTv.setText(reId);
    }

    public void setKey(String key) {
        mKeyTv.setText(key);
    }

    public void setValueMainLine(String value) {
        mValueMainLineTv.setText(value);
    }

    /**
     * Exposes the main value view so callers can change it beyond its text.
     */
    public TextView getMainLineTv() {
        return mValueMainLineTv;
    }

    public void setValueSubLine(String value) {
        mValueSubLineTv.setText(value);
    }

    /**
     * Takes one of the View visibility constants; this can override the choice made from the XML
     * attribute.
     */
    public void setValueSubLineVisibility(int visibility) {
        mValueSubLineTv.setVisibility(visibility);
    }

    public void setClickableIvVisibility(int visibility) {
        mClickableIv.setVisibility(visibility);
    }
}
