/*
 * Title bar with the same structure as the compose variant, built from xm_title_bar_2 with its
 * height forced to title_bar_height. It adds a text button on the right, a second right image and
 * a loading progress bar. Child references are resolved in onFinishInflate, so every setter
 * depends on inflation having finished. When the context is an Activity, the back image finishes
 * that activity unless a caller installs its own listener. Every other element only changes when a
 * caller uses the matching setter.
 */
package com.xiaomi.channel.ui;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.xiaomi.channel.R;
import com.xiaomi.channel.common.ui.BuddyNameView;
import com.xiaomi.channel.ui.basev6.TopButtonV6;

public class XMTitleBar2 extends RelativeLayout {
    /**
     * Kept from the constructor so onMeasure and the default back action can use it.
     */
    private Context mContext;

    private BuddyNameView mTitle;

    // 普通文字标题
    private TextView mSubTitle;

    // 标题栏布局右上方按钮 文字样式
    private TextView mRightTextBtn;

    // 标题栏最右边图标
    private ImageView mRightFirstImageBtn;

    private ImageView mRightSecondImageBtn;

    // 标题栏左边图标 一般为返回按钮
    private ImageView mBackImageBtn;

	private ImageView mMiddleLeftBtn;

    // 标题栏进度条
    private ProgressBar mProgressBar;

    private View mBottomLine;

    /**
     * XML-only constructor; the layout inflates into this RelativeLayout, and the constructor then
     * paints the title background colour.
     */
    public XMTitleBar2(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        inflate(mContext, R.layout.xm_title_bar_2, this);
        // Applied after the XML attributes, so this colour wins over a background declared in the
        // layout.
        this.setBackgroundColor(mContext.getResources().getColor(R.color.color_title_back));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Only the height is forced to exactly title_bar_height; the parent still decides the
        // width.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(
                mContext.getResources().getDimensionPixelSize(R.dimen.title_bar_height), MeasureSpec.EXACTLY));
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mTitle = (BuddyNameView) findViewById(R.id.title);
        mSubTitle = (TextView) findViewById(R.id.subtitle);
        mRightTextBtn = (TextView) findViewById(R.id.right_text);
        mBackImageBtn = (ImageView) findViewById(R.id.back_image);
        // The default back action exists only for Activity contexts; in any other context the back
        // image does nothing until a listener is set.
        if (this.mContext instanceof Activity) {
            mBackImageBtn.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    ((Activity) XMTitleBar2.this.mContext).finish();
                }
            });
        }
        // Blanks the title from the layout until setTitle supplies a name.
        mTitle.setText("");
        mMiddleLeftBtn = (ImageView) findViewById(R.id.middle_left_image);
        mRightFirstImageBtn = (ImageView) findViewById(R.id.right_first_image);

        mRightSecondImageBtn = (ImageView) findViewById(R.id.right_second_image);

        // The progress bar's visibility changes only through setProgressBarVisibility.
        mProgressBar = (ProgressBar) findViewById(R.id.loading);
        
        mBottomLine = this.findViewById(R.id.bottom_line);
    }

    public void setTitle(int resid) {
        // Resolves the resource id to a string because BuddyNameView.setName takes text.
        mTitle.setName(getResources().getString(resid));
    }

    public void setTitle(String title) {
        mTitle.setName(title);
    }

    public void setTitleVisibility(int visibility) {
        mTitle.setVisibility(visibility);
    }

    public void setSubTitle(int resid) {
        mSubTitle.setText(resid);
    }

    public void setSubTitle(String title) {
        mSubTitle.setText(title);
    }

    public TextView getTitle() {
        // Hands out the inner TextView of the BuddyNameView so callers can change its style.
        return mTitle.getTextView();
    }

    public TextView getSubTitle() {
        return mSubTitle;
    }

    public ImageView getRightFirstImage() {
        return mRightFirstImageBtn;
    }

    public void setVerifiedImageByType(int verifiedType, boolean isBigIcon) {
        mTitle.setVerifiedImageByType(verifiedType, isBigIcon);
    }

    public void setTitleOnClickListener(OnClickListener listener) {
        mTitle.setOnClickListener(listener);
    }

    public void setRightText(int resid) {
        mRightTextBtn.setText(resid);
    }

    public void setRightText(String text) {
        mRightTextBtn.setText(text);
    }

    /**
     * The right_text view in the layout must be a TopButtonV6 for this cast to succeed; the null
     * check makes the call a no-op when the layout has no such view.
     */
    public void setRightTextType(int type) {
        if (mRightTextBtn != null) {
            ((TopButtonV6) mRightTextBtn).setType(type);
        }
    }

    /**
     * Same cast and null check as setRightTextType, forwarding the long-mode flag to TopButtonV6.
     */
    public void setRightTextLongMode(boolean isLongMode) {
        if (mRightTextBtn != null) {
            ((TopButtonV6) mRightTextBtn).setLongMode(isLongMode);
        }
    }

    public void setRightTextOnClickListener(OnClickListener listener) {
        mRightTextBtn.setOnClickListener(listener);
    }

    /**
     * A disabled text button does not deliver clicks to the listener set through
     * setRightTextOnClickListener.
     */
    public void setRightTextEnable(boolean enable) {
        mRightTextBtn.setEnabled(enable);
    }

    public void setSubTitleVisibility(int visibility) {
        mSubTitle.setVisibility(visibility);
    }

    public void setRightTextVisibility(int visibility) {
        mRightTextBtn.setVisibility(visibility);
    }

    public void setProgressBarVisibility(int visibility) {
        mProgressBar.setVisibility(visibility);
    }

    public void setMiddleLeftImageVisibility(int visibility) {
        mMiddleLeftBtn.setVisibility(visibility);
    }

    public void setMiddleLeftImage(int resid) {
        mMiddleLeftBtn.setImageResource(resid);
    }

    public void setMiddleLeftImageOnClickListener(OnClickListener listener) {
        mMiddleLeftBtn.setOnClickListener(listener);
    }

    public void setRightFirstImageVisibility(int visibility) {
        mRightFirstImageBtn.setVisibility(visibility);
    }

    public void setRightFirstImage(int resid) {
        mRightFirstImageBtn.setImageResource(resid);
    }

    public void setRightFirstImageOnClickListener(OnClickListener listener) {
        mRightFirstImageBtn.setOnClickListener(listener);
    }

    /**
     * The second right image has its own visibility, image and listener setters, independent of
     * the first.
     */
    public void setRightSecondVisibility(int visibility) {
        mRightSecondImageBtn.setVisibility(visibility);
    }

    public void setRightSecondImage(int resid) {
        mRightSecondImageBtn.setImageResource(resid);
    }

    public void setRightSecondImageOnClickListener(OnClickListener listener) {
        mRightSecondImageBtn.setOnClickListener(listener);
    }

    public void setBackBtnOnClickListener(OnClickListener listener) {
        // Replaces the default listener that finishes the activity.
        mBackImageBtn.setOnClickListener(listener);
    }
    public void setBackBtnResource(int resId) {
    	mBackImageBtn.setImageResource(resId);
    }
    public void setBackBtnVisibility(int visibility) {
        mBackImageBtn.setVisibility(visibility);
    }

    public void setBottomLineVisibility(int visibility) {
        mBottomLine.setVisibility(visibility);
    }
    
}
