/*
 * Builds a vertical compound view with an icon image above a name label, inflated from
 * doudou_view_v6 and configured once in the constructor from DouDouView XML attributes. The
 * constructor sets the icon, its background, the margins, the label text and whether the label
 * shows. Where attributes are missing it falls back to a default background and a default
 * horizontal spacing. Afterwards drawableStateChanged dims the icon while the view is disabled,
 * gated by two flags callers can change, and the setters adjust the label and clear backgrounds.
 */
package com.xiaomi.channel.ui.basev6;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.xiaomi.channel.R;

public class DoudouViewV6 extends LinearLayout {
   
    /**
     * 是否在状态变化时调整图标透明度
     */
    public boolean isChangeColorPressed = true;
    
    private ImageView mDoudouIconIv;
    private TextView mDoudouNameTv;
    
    /**
     * Second gate for dimming, changed through enableAlphaInDisableStatus; a disabled view gets
     * 0.5 alpha only when both this and isChangeColorPressed are true.
     */
    private boolean mEnableAlphaInDisableStatus = true;
   
    public DoudouViewV6(Context context, AttributeSet attrs) {
        super(context, attrs);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        setLayoutParams(params);

        inflate(context, R.layout.doudou_view_v6, this);
        setGravity(Gravity.CENTER_HORIZONTAL);
        setOrientation(VERTICAL);

        mDoudouIconIv = (ImageView) findViewById(R.id.doudou_icon_iv);
        mDoudouNameTv = (TextView) findViewById(R.id.doudou_name_tv);
        
        //获取预定义的属性
        TypedArray styleAttrs = context.obtainStyledAttributes(attrs, R.styleable.DouDouView);
        // A resource ID of 0 means the attribute was not given, so the > 0 checks below leave the
        // inflated defaults untouched.
        int iconIvResId = styleAttrs.getResourceId(5, 0);
        int iconIvBgResId = styleAttrs.getResourceId(1, 0);
        
        if (iconIvResId > 0) {
            mDoudouIconIv.setImageDrawable(getContext().getResources().getDrawable(iconIvResId));
        }
        
        if (iconIvBgResId > 0) {//xml属性中指定了背景，那么就设置该背景
            mDoudouIconIv.setBackgroundDrawable(getContext().getResources().getDrawable(iconIvBgResId));
        } else {//xml属性中没有指定背景，那么看看有没有设置默认属性的开关
            // Defaults to true, so when the attribute is absent the icon gets action_button_bg;
            // only an explicit false clears the background.
            boolean enableDefaultBackground = styleAttrs.getBoolean(0, true);
            if (enableDefaultBackground) {//如果是true或没设定，则设置默认的背景
                mDoudouIconIv.setBackgroundDrawable(getContext().getResources().getDrawable(
                        R.drawable.action_button_bg));
            } else {//false则清空背景
                mDoudouIconIv.setBackgroundDrawable(null);
            }
        }
        
        int iconTopMargin = styleAttrs.getDimensionPixelSize(6, 0);
        int iconBottomMargin = styleAttrs.getDimensionPixelSize(2, 0);
        int iconLeftMargin = styleAttrs.getDimensionPixelSize(3, 0);
        int iconRightMargin = styleAttrs.getDimensionPixelSize(4, 0);
        
        //左右边距未指定时使用默认间距
        int iconSpacing = getContext().getResources().getDimensionPixelSize(R.dimen.doudou_iv_padding_left_right);
        LinearLayout.LayoutParams imgParams = new LinearLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // A left or right value of 0 or less falls back to the shared spacing, so explicit zero
        // cannot remove horizontal spacing; e.g. left unset and right 8px give left = iconSpacing,
        // right = 8, while top and bottom stay 0 when unset.
        imgParams.setMargins(iconLeftMargin > 0 ? iconLeftMargin : iconSpacing,
                iconTopMargin,
                iconRightMargin > 0 ? iconRightMargin : iconSpacing,
                iconBottomMargin);
        mDoudouIconIv.setLayoutParams(imgParams);
        
        boolean nameVisible = styleAttrs.getBoolean(12, true);
        int nameTvResId = styleAttrs.getResourceId(10, 0);
        
        int nameTopMargin = styleAttrs.getDimensionPixelSize(11, 0);
        int nameBottomMargin = styleAttrs.getDimensionPixelSize(7, 0);
        int nameLeftMargin = styleAttrs.getDimensionPixelSize(8, 0);
        int nameRightMargin = styleAttrs.getDimensionPixelSize(9, 0);
        
        if (nameTvResId > 0) {
            mDoudouNameTv.setText(nameTvResId);
        }
        
        LinearLayout.LayoutParams tvParams = new LinearLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        tvParams.setMargins(nameLeftMargin, nameTopMargin, nameRightMargin, nameBottomMargin);
        mDoudouNameTv.setLayoutParams(tvParams);
        
        if (nameVisible) {
            mDoudouNameTv.setVisibility(View.VISIBLE);
        } else {
            mDoudouNameTv.setVisibility(View.GONE);
        }
        
        // Must come after every read above, since the TypedArray cannot be used once recycled.
        styleAttrs.recycle();
    }

    public ImageView getDoudouImageView() {
        return this.mDoudouIconIv;
    }

    public TextView getDoudouNameTv() {
        return this.mDoudouNameTv;
    }
    
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        if (isChangeColorPressed) {
            // Example: setEnabled(false) with both flags true sets 0.5; enabling again triggers
            // another state change and restores 1.0. If isChangeColorPressed is false, the icon
            // alpha is left as it was.
            if (!isEnabled() && mEnableAlphaInDisableStatus) {
                mDoudouIconIv.setAlpha(0.5f);
            } else {
                mDoudouIconIv.setAlpha(1.0f);
            }
        }
    }
    
    /**
     * 清空原控件的默认背景
     */
    public void clearDefaultBackground() {
        // Both are cleared because the constructor may have put the default background on the icon
        // rather than on this layout.
        setBackgroundDrawable(null);
        mDoudouIconIv.setBackgroundDrawable(null);//兼容默认背景在于iconImgViw上的情况
    }

    /**
     * 设置字体属性
     */
    public void setNameTextSize(float size) {
        if (mDoudouNameTv == null) {
            return;
        }
        // The size is taken in pixels, not sp; zero or negative values are ignored and the current
        // size stays.
        if (size > 0) {
            mDoudouNameTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
        }
    }
    
    public void setNameTvVisibility(int visibility) {
        if (mDoudouNameTv == null) {
            return;
        }
        
        mDoudouNameTv.setVisibility(visibility);
    }
    
    /**
     * 设置不带控制的文字颜色
     * @param colorResId
     */
    public void setNameTvTextColor(int colorResId) {
        if (mDoudouNameTv == null) {
            return;
        }
        
        // Expects a color resource ID, not a color value, and resolves it here; the color then
        // stays the same in every state, unlike the ColorStateList overload.
        mDoudouNameTv.setTextColor(getResources().getColor(colorResId));
    }
    
    /**
     * 设置带状态选择的文字颜色
     * @param color
     */
    public void setNameTvTextColor(ColorStateList color) {
        if (mDoudouNameTv == null) {
            return;
        }
        
        mDoudouNameTv.setTextColor(color);
    }
    
    /**
     * 在不可用的状态下，是否设置透明度变化
     * @param enable
     */
    public void enableAlphaInDisableStatus(boolean enable) {
        // Only read in drawableStateChanged, so the icon alpha changes on the next state change,
        // not here.
        mEnableAlphaInDisableStatus = enable;
    }
}
