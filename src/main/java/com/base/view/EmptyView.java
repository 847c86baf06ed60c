package com.base.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.base.utils.display.ScreenUtils2;

/**
 * 空页面: 一张图, 一行提示, 一个按钮. 按钮被点时把当前状态 (由页面设置, 如 0 没有内容, 1 没有网络)
 * 交给 {@link OnEmptyBtnClickListener}, 页面据此决定重试还是跳转.
 */
public class EmptyView extends LinearLayout {

    public interface OnEmptyBtnClickListener {
        void onBtnClick(int status);
    }

    private ImageView emptyImage;
    private TextView emptyTip;
    private TextView emptySubTip;
    private TextView emptyBtn;
    private int curStatus;
    private OnEmptyBtnClickListener listener;

    public EmptyView(Context context) {
        this(context, null);
    }

    public EmptyView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EmptyView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        int margin = ScreenUtils2.dpToPx(12);

        emptyImage = new ImageView(context);
        addView(emptyImage, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        emptyTip = new TextView(context);
        emptyTip.setGravity(Gravity.CENTER);
        emptyTip.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        emptyTip.setTextColor(0x66000000);
        LayoutParams tipParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        tipParams.topMargin = margin;
        addView(emptyTip, tipParams);

        emptySubTip = new TextView(context);
        emptySubTip.setGravity(Gravity.CENTER);
        emptySubTip.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        emptySubTip.setTextColor(0x4d000000);
        emptySubTip.setVisibility(GONE);
        addView(emptySubTip, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        emptyBtn = new TextView(context);
        emptyBtn.setGravity(Gravity.CENTER);
        emptyBtn.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        emptyBtn.setPadding(margin * 2, margin / 2, margin * 2, margin / 2);
        emptyBtn.setVisibility(GONE);
        LayoutParams btnParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        btnParams.topMargin = margin;
        addView(emptyBtn, btnParams);
        emptyBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onBtnClick(curStatus);
                }
            }
        });
    }

    public void setCurStatus(int status) {
        curStatus = status;
    }

    public void setEmptyImage(int resId) {
        emptyImage.setImageResource(resId);
    }

    public void setEmptyImageVisible(boolean visible) {
        emptyImage.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setEmptyTip(CharSequence tip) {
        emptyTip.setText(tip);
    }

    /**
     * Second, smaller line under the tip; hidden until set visible.
     */
    public void setEmptySubTip(CharSequence tip) {
        emptySubTip.setText(tip);
    }

    public void setEmptySubTipVisible(boolean visible) {
        emptySubTip.setVisibility(visible ? VISIBLE : GONE);
    }

    /**
     * Sets the button text and shows the button.
     */
    public void setEmptyBtn(CharSequence text) {
        emptyBtn.setText(text);
        emptyBtn.setVisibility(VISIBLE);
    }

    public void setEmptyBtnVisible(boolean visible) {
        emptyBtn.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setOnEmptyBtnClickListener(OnEmptyBtnClickListener listener) {
        this.listener = listener;
    }
}
