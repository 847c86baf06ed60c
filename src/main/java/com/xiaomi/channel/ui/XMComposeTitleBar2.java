/*
 * Custom title bar that inflates xm_compose_title_bar_2 into itself and forces its height to
 * title_bar_height. It exposes setters and getters for the title, subtitle, back image,
 * middle-left image, one right image and the bottom line. The child view fields are looked up in
 * onFinishInflate, so they stay null, and the setters cannot be used, until inflation of this bar
 * finishes. When the context is an Activity, the back image finishes that activity by default;
 * setBackBtnOnClickListener replaces that behaviour.
 */
package com.xiaomi.channel.ui;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.xiaomi.channel.R;
import com.xiaomi.channel.common.ui.BuddyNameView;

public class XMComposeTitleBar2 extends RelativeLayout {

    private Context mContext;

    /**
     * Title view that the setTitle overloads fill through setName, not setText.
     */
    private BuddyNameView mTitle;

    // 普通文字标题
    private TextView mSubTitle;

    private ImageView mRightFirstImageBtn;

    private ImageView mBackImageBtn;
    private ImageView mMiddleLeftBtn;
    private View mBottomLine;

    /**
     * The only constructor takes an AttributeSet, so the bar is built from an XML layout.
     */
    public XMComposeTitleBar2(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        inflate(mContext, R.layout.xm_compose_title_bar_2, this);
        // Set after super() has applied the XML attributes, so it overrides any background given
        // in the layout.
        this.setBackgroundColor(mContext.getResources().getColor(R.color.color_title_back));
   }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The width spec passes through unchanged, while the height is forced to exactly
        // title_bar_height, so any height set in the layout is ignored.
        super.onMeasure(widthMeasureSpec, View.MeasureSpec.makeMeasureSpec(
                mContext.getResources().getDimensionPixelSize(R.dimen.title_bar_height), View.MeasureSpec.EXACTLY));
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mTitle = (BuddyNameView) findViewById(R.id.title);
        mSubTitle = (TextView) findViewById(R.id.subtitle);
        mBackImageBtn = (ImageView) findViewById(R.id.back_image);
        // If the context is not an Activity, the back image gets no default listener.
        if (this.mContext instanceof Activity) {
            mBackImageBtn.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    ((Activity) XMComposeTitleBar2.this.mContext).finish();
                }
            });
        }
        mMiddleLeftBtn = (ImageView) findViewById(R.id.middle_left_image);
        // Clears whatever text the layout gave the title, so the bar stays blank until setTitle is
        // called.
        mTitle.setText("");
        mRightFirstImageBtn = (ImageView) findViewById(R.id.right_first_image);

        mBottomLine = findViewById(R.id.bottom_line);
    }

    public void setTitle(int resid) {
        // The resource id is first resolved to a string, because setName takes text rather than an
        // id.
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
        // Returns the TextView inside BuddyNameView, not the BuddyNameView itself, so callers can
        // style only the text.
        return mTitle.getTextView();
    }

    public TextView getSubTitle() {
        return mSubTitle;
    }

    public ImageView getRightFirstImage() {
        return mRightFirstImageBtn;
    }

    public void setVerifiedImageByType(int verifiedType, boolean isBigIcon) {
        // Forwarded to BuddyNameView, which draws the badge next to the name.
        mTitle.setVerifiedImageByType(verifiedType, isBigIcon);
    }

    public void setTitleOnClickListener(OnClickListener listener) {
        mTitle.setOnClickListener(listener);
    }


    public void setSubTitleVisibility(int visibility) {
        mSubTitle.setVisibility(visibility);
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

    public void setMiddleLeftImageVisibility(int visibility) {
        mMiddleLeftBtn.setVisibility(visibility);
    }

    public void setMiddleLeftImage(int resid) {
        mMiddleLeftBtn.setImageResource(resid);
    }

    public void setMiddleLeftImageOnClickListener(OnClickListener listener) {
        mMiddleLeftBtn.setOnClickListener(listener);
    }

    /**
     * Controls the separator view under the bar.
     */
    public void setBottomLineVisibility(int visibility) {
        mBottomLine.setVisibility(visibility);
    }
}
