/*
 * A fixed-height title bar inflated from its own layout, with a back button, a title with an
 * optional verified badge, a subtitle, a right text button, up to three image buttons, a progress
 * bar and a bottom line. The child views are looked up in onFinishInflate, which runs when this
 * bar is itself inflated from XML. The setters rely on those fields and mostly just forward text,
 * images, visibility or listeners to one child. By default the back button finishes the hosting
 * Activity.
 */
package com.xiaomi.channel.ui.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.base.app.GlobalData;
import com.xiaomi.channel.R;
import com.xiaomi.channel.common.ui.BuddyNameView;
import com.xiaomi.channel.ui.basev6.TopButtonV6;
import com.xiaomi.channel.utils.TextSizeUtils;

public class XMTitleBar2 extends RelativeLayout {
    private ImageView mBackImageBtn;
    private View mBottomLine;
    private BuddyNameView mTitle;
    private TextView mSubTitle;

    private TextView mRightTextBtn;

    private ImageView mMiddleLeftBtn;
    private ImageView mRightFirstImageBtn;
    private ImageView mRightSecondImageBtn;

    private ProgressBar mProgressBar;

    private Context mContext;

    public XMTitleBar2(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        inflate(mContext, R.layout.xm_title_bar_2, this);
        setBackgroundColor(mContext.getResources().getColor(R.color.color_title_back));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The height is fixed to the title bar dimension as an exact spec, so any height from the
        // parent is ignored.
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
        // The default back action is only installed when the context is an Activity;
        // setBackBtnOnClickListener replaces it.
        if (mContext instanceof Activity) {
            mBackImageBtn.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((Activity) mContext).finish();
                }
            });
        }
        // Clears any text the layout gave the title until setTitle is called.
        mTitle.setText("");
        mMiddleLeftBtn = (ImageView) findViewById(R.id.middle_left_image);
        mRightFirstImageBtn = (ImageView) findViewById(R.id.right_first_image);
        mRightSecondImageBtn = (ImageView) findViewById(R.id.right_second_image);

        mProgressBar = (ProgressBar) findViewById(R.id.loading);

        mBottomLine = findViewById(R.id.bottom_line);
    }

    /**
     * Reloads TextSizeUtils' current font size through the application context on every call. It
     * then sets the title size in pixels from sMainTabTextSize at that index, so the title follows
     * the font setting at the time of the call.
     */
    public void setTitle(int resid) {
        mTitle.setName(getResources().getString(resid));
        TextSizeUtils.initCurrentTextSizeFromSp(GlobalData.app());
        mTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, TextSizeUtils.sMainTabTextSize[TextSizeUtils.sCurrentFontSize]);
    }

    public void setTitle(String title) {
        mTitle.setName(title);
        TextSizeUtils.initCurrentTextSizeFromSp(GlobalData.app());
        mTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, TextSizeUtils.sMainTabTextSize[TextSizeUtils.sCurrentFontSize]);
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
        // Returns the text view inside the name view rather than the name view itself.
        return mTitle.getTextView();
    }

    public TextView getSubTitle() {
        return mSubTitle;
    }

    public ImageView getRightFirstImage() {
        return mRightFirstImageBtn;
    }

    /**
     * Shows the verified badge of the given type next to the title.
     * 
     * @param verifiedType badge type
     * @param isBigIcon whether to use the big icon
     */
    public void setVerifiedImageByType(int verifiedType, boolean isBigIcon) {
        mTitle.setVerifiedImageByType(verifiedType, isBigIcon);
    }
    
    public void setTitleOnClickListener(OnClickListener listener){
    	mTitle.setOnClickListener(listener);
    }

    public void setRightText(int resid) {
        mRightTextBtn.setText(resid);
    }

    public void setRightText(String text) {
        mRightTextBtn.setText(text);
    }
    
    /**
     * The right text view must be a TopButtonV6 in the layout for this cast to succeed; the null
     * check only skips the call before inflation has finished.
     */
    public void setRightTextType(int type) {
        if (mRightTextBtn != null) {
            ((TopButtonV6) mRightTextBtn).setType(type);
        }
    }

    /**
     * Same cast requirement as setRightTextType; long mode is handled entirely by TopButtonV6.
     */
    public void setRightTextLongMode(boolean isLongMode) {
        if (mRightTextBtn != null) {
            ((TopButtonV6) mRightTextBtn).setLongMode(isLongMode);
        }
    }

    public void setRightTextOnClickListener(OnClickListener listener) {
        mRightTextBtn.setOnClickListener(listener);
    }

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
        // Replaces the default finish-on-click behaviour set in onFinishInflate.
        mBackImageBtn.setOnClickListener(listener);
    }

    public void setBackBtnResource(int resId) {
        mBackImageBtn.setImageResource(resId);
    }

    public void setBackBtnVisibility(int visibility){
    	mBackImageBtn.setVisibility(visibility);
    }
    
    public void setBottomLineVisibility(int visibility) {
        mBottomLine.setVisibility(visibility);
    }
}
