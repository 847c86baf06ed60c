/*
 * Builds a fixed-height title bar from the xm_compose_title_bar_2 layout, with a back button,
 * title, subtitle, middle-left image, right image and bottom line. Child views are looked up only
 * in onFinishInflate. The setters and getters, which forward to those children, therefore depend
 * on onFinishInflate having run.
 */
package com.xiaomi.channel.ui.chatdetail;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.base.app.GlobalData;
import com.xiaomi.channel.R;
import com.xiaomi.channel.common.ui.BuddyNameView;
import com.base.utils.display.DisplayUtils;
import com.xiaomi.channel.utils.TextSizeUtils;

public class XMComposeTitleBar2 extends RelativeLayout {

    private Context mContext;

    private BuddyNameView mTitle;
    private TextView mSubTitle;
    private ImageView mBackImageBtn;
    private ImageView mMiddleLeftBtn;
    private ImageView mRightFirstImageBtn;
    private View mBottomLine;


    /**
     * Inflates the layout into this view and sets the background color; the child fields stay null
     * until onFinishInflate.
     */
    public XMComposeTitleBar2(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        inflate(mContext, R.layout.xm_compose_title_bar_2, this);
        setBackgroundColor(mContext.getResources().getColor(R.color.color_title_back));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int titleBarHeight = mContext.getResources().getDimensionPixelSize(R.dimen.title_bar_height);
        // The pixel size is passed as an EXACTLY measure spec with that size.
        super.onMeasure(widthMeasureSpec,
                View.MeasureSpec.makeMeasureSpec(titleBarHeight, View.MeasureSpec.EXACTLY));
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mTitle = (BuddyNameView) findViewById(R.id.title);
        mSubTitle = (TextView) findViewById(R.id.subtitle);
        // Sizes are set only when sCurrentFontSize is 0 or 1. The title then takes the px size
        // from sMainTabTextSize at the index as it stands after initialization, and the subtitle
        // takes 13dp.
        if (TextSizeUtils.sCurrentFontSize == 0 || TextSizeUtils.sCurrentFontSize == 1) {
            TextSizeUtils.initCurrentTextSizeFromSp(GlobalData.app());
            mTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, TextSizeUtils.sMainTabTextSize[TextSizeUtils.sCurrentFontSize]);
            mSubTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, DisplayUtils.dip2px(13.0F));
        }
        mBackImageBtn = (ImageView) findViewById(R.id.back_image);
        // The default back action finishes the hosting Activity; setBackBtnOnClickListener
        // replaces it, and a non-Activity context gets no default.
        if (mContext instanceof Activity) {
            mBackImageBtn.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    ((Activity) mContext).finish();
                }
            });
        }
        mMiddleLeftBtn = (ImageView) findViewById(R.id.middle_left_image);
        // The title starts empty until setTitle is called.
        mTitle.setText("");

        mRightFirstImageBtn = (ImageView) findViewById(R.id.right_first_image);

        mBottomLine = findViewById(R.id.bottom_line);
    }

    /**
     * Both setTitle overloads go through BuddyNameView.setName rather than setting the text
     * directly.
     */
    public void setTitle(int resid) {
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

    /**
     * Returns the TextView inside the BuddyNameView, not the BuddyNameView that
     * setTitleOnClickListener and setTitleVisibility act on.
     */
    public TextView getTitle() {
        return mTitle.getTextView();
    }

    public TextView getSubTitle() {
        return mSubTitle;
    }
    
    public ImageView getRightFirstImage() {
        return mRightFirstImageBtn;
    }

    /**
     * Passed through to BuddyNameView, which interprets type and isBigIcon.
     */
    public void setVerifiedImageByType(int type, boolean isBigIcon) {
        mTitle.setVerifiedImageByType(type, isBigIcon);
    }

    public void setTitleOnClickListener(OnClickListener listner) {
        mTitle.setOnClickListener(listner);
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

    public void setRightFirstImageOnClickListener(OnClickListener listner) {
        mRightFirstImageBtn.setOnClickListener(listner);
    }

    public void setBackBtnOnClickListener(OnClickListener listner) {
        mBackImageBtn.setOnClickListener(listner);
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

    public void setMiddleLeftImageOnClickListener(OnClickListener listner) {
        mMiddleLeftBtn.setOnClickListener(listner);
    }

    public void setBottomLineVisibility(int visibility) {
        mBottomLine.setVisibility(visibility);
    }

}
