/*
 * A search title bar built from a layout: the constructor inflates the children and reads the
 * is_profile_mode attribute, onFinishInflate looks the children up and, in profile mode, pushes
 * the root view down by the status bar height, and onMeasure adds that same height to the bar's
 * fixed height so the shifted content still fits. Both places require BaseActivity.isProfileMode()
 * and mIsProfileMode to be true together. Screens reach the children through the getters to set
 * text and listeners.
 */
package com.xiaomi.channel.community.search;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.base.activity.BaseActivity;
import com.base.app.GlobalData;
import com.evteria.live.main.R;

public class SearchTitleBar extends RelativeLayout {

    private View mBottomLine;
    private EditText mSearchEt;
    private ImageView mDeleteIv;
    private RelativeLayout mSearchIv;
    private TextView mRightTv;
    private TextView mBackIv;

    /**
     * The only constructor takes XML attributes, so the bar is created by a layout inflater; that
     * inflater calls onFinishInflate after this constructor has set mIsProfileMode.
     */
    public SearchTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.search_title_bar, this);
        TypedArray tArr = context.obtainStyledAttributes(attrs, R.styleable.TitleBar);
        // The default is true, so a bar with no is_profile_mode attribute follows the global
        // profile mode.
        mIsProfileMode = tArr.getBoolean(R.styleable.TitleBar_is_profile_mode, true);
        tArr.recycle();
        //修改底色为白色
        setBackgroundColor(getResources().getColor(R.color.white));
    }

    private RelativeLayout mRootView;
    private boolean mIsProfileMode;

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The width comes from the parent, but the height ignores heightMeasureSpec and is fixed.
        // For example, a 50px title_bar_height_new with a 24px status bar measures 74px in profile
        // mode and 50px otherwise.
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = getContext().getResources().getDimensionPixelSize(com.base.common.R.dimen.title_bar_height_new);

        setMeasuredDimension(width, (BaseActivity.isProfileMode() && mIsProfileMode)
                ? height + BaseActivity.getStatusBarHeight() : height);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mRootView = (RelativeLayout) this.findViewById(R.id.root_view);

        if (mIsProfileMode && BaseActivity.isProfileMode()) {
            LayoutParams layoutParams = (LayoutParams) mRootView.getLayoutParams();
            // This top margin matches the extra height added in onMeasure; changing only one of
            // the two would clip or misplace the content.
            layoutParams.topMargin = BaseActivity.getStatusBarHeight();
        }

        mSearchIv = (RelativeLayout) this.findViewById(R.id.search_iv);
        mSearchEt = (EditText) this.findViewById(R.id.search_et);
        mDeleteIv = (ImageView) this.findViewById(R.id.delete_iv);
        mRightTv = (TextView) this.findViewById(R.id.right_tv);
        mBackIv = (TextView) this.findViewById(R.id.back_iv);
        // The bottom line id comes from the common module's resources, not this module's R.
        mBottomLine = findViewById(com.base.common.R.id.bottom_line);
    }

    public EditText getSearchEt() {
        return mSearchEt;
    }

    public ImageView getDeleteIv() {
        return mDeleteIv;
    }

    public TextView getRightTv() {
        return mRightTv;
    }

    public RelativeLayout getmSearchIv() {
        return mSearchIv;
    }

    /**
     * Calling this getter also makes the back button visible; until it is called, the button keeps
     * whatever visibility the layout gives it.
     */
    public TextView getBackIv() {
        mBackIv.setVisibility(View.VISIBLE);
        return mBackIv;
    }

    public void hideBottomLine() {
        mBottomLine.setVisibility(View.GONE);
    }

    public void setBottomLineColor(int color) {
        // The argument is resolved as a drawable resource id through the application's resources.
        mBottomLine.setBackground(GlobalData.getApplication().getResources().getDrawable(color));
    }

    public void showBottomLine() {
        mBottomLine.setVisibility(View.VISIBLE);
    }

}
