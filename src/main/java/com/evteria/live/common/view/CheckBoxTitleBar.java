/*
 * A title bar holding a back text, a center title, a check box, a right image button and a bottom
 * line, inflated from a layout into itself. In profile mode on KitKat and later it grows by the
 * status bar height and pushes its content down by a top margin of the same size. Child views are
 * looked up in onFinishInflate, so the setters and getters rely on that having run.
 */
package com.evteria.live.common.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.live.module.common.R;
import com.evteria.live.image.StatusBarUtils;

// 带有checkbox的标题栏
public class CheckBoxTitleBar extends RelativeLayout {
    private TextView backButton;//返回按钮
    private TextView centerTitle;//中间标题
    private ImageView rightImageButton;//右侧按钮
    private boolean profileMode;
    private CheckBox checkBox;
    private View bottomLine;
    private RelativeLayout rootLayout;

    public CheckBoxTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The layout is added into this view, so its root_view becomes a child of the bar.
        inflate(context, R.layout.checkbox_title_bar, this);
        TypedArray typedArray =
                context.obtainStyledAttributes(attrs, R.styleable.TitleBar);
        // Profile mode stays on unless the XML sets is_profile_mode to false.
        profileMode = typedArray.getBoolean(R.styleable.TitleBar_is_profile_mode, true);
        typedArray.recycle();
        setBackgroundColor(context.getResources().getColor(R.color.color_title_bar));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // The height ignores the measure spec: it is the fixed dimension, plus the status bar
        // height in profile mode on KitKat and later.
        int height = getContext().getResources().getDimensionPixelSize(R.dimen.view_dimen_140);
        if (StatusBarUtils.isSdkAtLeastKitKat() && profileMode) {
            height += StatusBarUtils.getStatusBarHeight();
        }

        setMeasuredDimension(width, height);
    }


    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        rootLayout = (RelativeLayout) findViewById(R.id.root_view);
        backButton = (TextView) findViewById(R.id.back_iv);
        rightImageButton = (ImageView) findViewById(R.id.right_image_btn);

        if (profileMode && StatusBarUtils.isSdkAtLeastKitKat()) {
            LayoutParams lp = (LayoutParams) rootLayout.getLayoutParams();
            // This margin matches the extra height that onMeasure adds.
            lp.topMargin = StatusBarUtils.getStatusBarHeight();
        }
        checkBox = (CheckBox) findViewById(R.id.title_check);
        centerTitle = (TextView) findViewById(R.id.center_title_tv);
        bottomLine = findViewById(R.id.bottom_line);
    }

    public void setProfileMode(boolean mode) {
        if (profileMode != mode) {
            profileMode = mode;
            if (profileMode && StatusBarUtils.isSdkAtLeastKitKat()) {
                LayoutParams lp = (LayoutParams) rootLayout.getLayoutParams();
                lp.topMargin = StatusBarUtils.getStatusBarHeight();
            }
        }
    }

    public void setTitle(int title) {
        // Both setTitle overloads write to the back button's text.
        backButton.setText(title);
    }

    public void setTitle(String title) {
        backButton.setText(title);
    }

    public void setCenterTitle(int id) {
        centerTitle.setText(id);
    }

    public void setCenterTitle(String title) {
        centerTitle.setText(title);
    }

    public TextView getmCenterTitleTv() {
        return centerTitle;
    }

    public void setTitleColor(int color) {
        backButton.setTextColor(color);
    }

    public TextView getBackBtn() {
        return backButton;
    }

    public ImageView getRightImageBtn() {
        // Fetching the button also makes it visible.
        rightImageButton.setVisibility(View.VISIBLE);
        return rightImageButton;
    }

    public View getBottomLine() {
        // Fetching the line also makes it visible.
        bottomLine.setVisibility(View.VISIBLE);
        return bottomLine;
    }

    public CheckBox getCheckBox() {
        return checkBox;
    }
}
