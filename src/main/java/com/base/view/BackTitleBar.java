/*
 * Title bar with a back button that also carries the title text, a two-line centre title, two
 * image buttons, a text button and a bottom divider. The constructor inflates the layout and reads
 * the base-class attributes. Child references are looked up only in onFinishInflate, and the
 * methods use them without null checks, so the bar must have been inflated from XML. Most getters
 * make their view visible as a side effect, refreshViews recomputes visibility from content, and
 * the style methods set the text colours and the divider together.
 */
package com.base.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.support.annotation.ColorInt;
import android.support.annotation.ColorRes;
import android.support.annotation.DrawableRes;
import android.support.annotation.StringRes;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.base.app.GlobalData;
import com.base.common.R;
import com.base.utils.ClickUtils;

/**
 * 头部一般采用的样式
 * | 返回图标 |   标题文本  |  功能图标  |
 */
public class BackTitleBar extends BaseTitleBar {
    /**
     * Serves as both back button and title: setTitle, getTitleTv and getBackBtn all target this
     * view.
     */
    private TextView backView;
    private ImageView firstImageView;
    private ImageView secondImageView;
    private CenterTextView centerTitleView;
    private ImageView rightImageBtn;
    private ImageView rightImageBtn2;
    private TextView rightTextBtn;
    private View bottomLineView;

    /**
     * loadAttrs replaces the white background set by the base constructor with the bg_color
     * attribute, and sets the profile flag that onFinishInflate reads.
     */
    public BackTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.back_title_bar, this);
        loadAttrs(attrs);
    }

    @Override
    protected void onFinishInflate() {
        // The base call first finds the root view and the divider, and applies the status-bar top
        // margin, before these lookups.
        super.onFinishInflate();
        backView = (TextView) findViewById(R.id.back_iv);
        firstImageView = (ImageView) findViewById(R.id.image1);
        secondImageView = (ImageView) findViewById(R.id.image2);
        rightImageBtn = (ImageView) findViewById(R.id.right_image_btn);
        rightTextBtn = (TextView) findViewById(R.id.right_text_btn);
        bottomLineView = findViewById(R.id.bottom_line);
        centerTitleView = (CenterTextView) findViewById(R.id.center_sub_title_tv);
        rightImageBtn2 = (ImageView) findViewById(R.id.right_image_btn_2);
    }

    /**
     * 设置返回图标
     *
     * @param resId
     */
    public void setBackImg(@DrawableRes int resId) {
        Drawable drawable = ClickUtils.getDrawable(resId);
        // setCompoundDrawables draws nothing unless bounds are set, so the drawable's minimum size
        // is used. The icon goes left of the text.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        backView.setCompoundDrawables(drawable, null, null, null);
    }

    public TextView getTitleTv() {
        return backView;
    }

    public TextView getBackBtn() {
        return backView;
    }

    /**
     * 设置title
     *
     * @param resId
     */
    public void setTitle(@StringRes int resId) {
        backView.setText(resId);
    }

    /**
     * 设置title
     *
     * @param title
     */
    public void setTitle(String title) {
        backView.setText(title);
    }

    /**
     * 设置文字颜色
     *
     * @param resId
     */
    public void setTitleColor(@ColorInt int resId) {
        // Expects a packed ARGB colour value, as the annotation states.
        backView.setTextColor(resId);
    }

    public void showBottomLine() {
        bottomLineView.setVisibility(View.VISIBLE);
    }

    public void hideBottomLine() {
        bottomLineView.setVisibility(View.GONE);
    }

    /**
     * 修改分割线颜色
     *
     * @param color
     */
    public void setBottomLineColor(@ColorRes int color) {
        // The colour resource is loaded as a drawable and used as the divider background.
        bottomLineView.setBackground(GlobalData.getApplication().getResources().getDrawable(color));
    }


    /**
     * 功能按钮
     *
     * @return
     */
    public ImageView getFirstImageView() {
        // Fetching any of these views through its getter also makes it visible, so calling the
        // getter alone shows the button.
        firstImageView.setVisibility(VISIBLE);
        return firstImageView;
    }

    /**
     * 功能按钮
     *
     * @return
     */
    public ImageView getSecondImageView() {
        secondImageView.setVisibility(VISIBLE);
        return secondImageView;
    }

    /**
     * 居中文本（一个文本形式）
     *
     * @param resId
     */
    public void setCenterTitleText(@StringRes int resId) {
        centerTitleView.setVisibility(VISIBLE);
        centerTitleView.getTitleView().setVisibility(VISIBLE);
        centerTitleView.getTitleView().setText(resId);
    }

    /**
     * 居中文本（一个文本形式）
     *
     * @param title
     */
    public void setCenterTitleText(String title) {
        centerTitleView.setVisibility(VISIBLE);
        centerTitleView.getTitleView().setVisibility(VISIBLE);
        centerTitleView.getTitleView().setText(title);
    }

    /**
     * 获取居中标题按钮
     *
     * @return
     */
    public TextView getCenterTitleTv() {
        // Shows both the container and its title line. The subtitle keeps its own visibility.
        centerTitleView.setVisibility(VISIBLE);
        centerTitleView.getTitleView().setVisibility(VISIBLE);
        return centerTitleView.getTitleView();
    }

    /**
     * 获取(双文本)的副标题按钮
     */
    public TextView getCenterSubTitleTv() {
        centerTitleView.setVisibility(VISIBLE);
        centerTitleView.getSubTitleView().setVisibility(VISIBLE);
        return centerTitleView.getSubTitleView();
    }

    /**
     * 获取第一个功能按钮
     *
     * @return
     */
    public ImageView getRightImageBtn() {
        rightImageBtn.setVisibility(VISIBLE);
        return rightImageBtn;
    }

    /**
     * 获取第2功能按钮
     *
     * @return
     */
    public ImageView getRightImageBtn2() {
        rightImageBtn2.setVisibility(VISIBLE);
        return rightImageBtn2;
    }

    /**
     * 获取文本按钮
     *
     * @return
     */
    public TextView getRightTextBtn() {
        rightTextBtn.setVisibility(VISIBLE);
        return rightTextBtn;
    }

    /**
     * 显示返回按钮（图标在返回文本的左侧）
     */
    public void showBackImg() {
        backView.setVisibility(VISIBLE);
    }

    public void setupBackButton() {
        backView.setVisibility(VISIBLE);
    }

    /**
     * 纯文本返回按钮：只留文字, 去掉图标
     */
    public void setupTextBackButton() {
        backView.setVisibility(VISIBLE);
        // Clearing all compound drawables leaves only the text.
        backView.setCompoundDrawables(null, null, null, null);
    }

    public void showRightTextBtn() {
        rightTextBtn.setVisibility(VISIBLE);
    }

    public void showRightImageBtn() {
        rightImageBtn.setVisibility(VISIBLE);
    }

    /**
     * 按内容刷新各个控件的显示: 返回按钮常显, 其余控件有内容才显示
     */
    public void refreshViews() {
        // The back button is always shown, and the other views follow their content. For example,
        // an empty centre title hides the whole centre block, while a right text button that has
        // text stays visible.
        backView.setVisibility(VISIBLE);
        centerTitleView.setVisibility(TextUtils.isEmpty(centerTitleView.getTitleView().getText()) ? GONE : VISIBLE);
        rightTextBtn.setVisibility(TextUtils.isEmpty(rightTextBtn.getText()) ? GONE : VISIBLE);
        rightImageBtn.setVisibility(hasImage(rightImageBtn) ? VISIBLE : GONE);
        rightImageBtn2.setVisibility(hasImage(rightImageBtn2) ? VISIBLE : GONE);
    }

    private static boolean hasImage(ImageView view) {
        // Either a source drawable or a background is enough to keep the image button shown.
        return view.getDrawable() != null || view.getBackground() != null;
    }

    public void initStyle() {
        // Same as applyStyle: both only recompute visibility.
        refreshViews();
    }

    public void applyStyle() {
        refreshViews();
    }

    /**
     * 白底深色文字
     */
    public void applyDefaultStyle() {
        // White background with dark text and a visible divider.
        setBackgroundResource(R.color.color_white);
        useDarkStyle();
    }

    /**
     * 浅色文字, 用于透明或深色背景, 不显示分割线
     */
    public void useLightStyle() {
        // Resolves the colour, applies it to the three text views, and hides the divider.
        setTextColors(getResources().getColor(R.color.color_white));
        hideBottomLine();
    }

    /**
     * 深色文字, 用于浅色背景, 显示分割线
     */
    public void useDarkStyle() {
        setTextColors(getResources().getColor(R.color.color_black));
        showBottomLine();
    }

    /**
     * Applies to the back view, the centre title and the right text button. The subtitle and the
     * image buttons are left as they are.
     */
    private void setTextColors(@ColorInt int color) {
        backView.setTextColor(color);
        centerTitleView.getTitleView().setTextColor(color);
        rightTextBtn.setTextColor(color);
    }
}
