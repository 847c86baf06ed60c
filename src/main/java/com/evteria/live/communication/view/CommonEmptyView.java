/*
 * Empty-state panel on a white background, showing a tip text and an optional reload button. A tap
 * on the button goes through ReloadClickListener to the ButtonCallback; a tap anywhere else on the
 * view goes to the ClickCallback. Both callbacks are read when the tap happens, so they can be set
 * or replaced at any time, and a tap with no callback set does nothing.
 */
package com.evteria.live.communication.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evteria.live.communication.R;

public class CommonEmptyView extends RelativeLayout {

    private TextView mTvEmptyTips;
    private TextView mTvReload;

    private CommonEmptyView.ClickCallback mClickCallback;
    /**
     * Package-private so that ReloadClickListener can read it when the button is clicked.
     */
    CommonEmptyView.ButtonCallback mBtnCallback;

    public CommonEmptyView(Context context) {
        this(context, null);
    }

    public CommonEmptyView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommonEmptyView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The other two constructors chain to this one, so the child views exist before any setter
        // can run.
        initView(context);
    }

    public void setTipText(int tipText) {
        mTvEmptyTips.setText(tipText);
    }

    public void setTipText(String tipText) {
        mTvEmptyTips.setText(tipText);
    }

    public void setTipImg(int imgResource) {

    }

    public void setTipImg(Drawable imgDrawable) {

    }

    public void setBtnVisible(boolean visible) {
        // GONE, not INVISIBLE, so the hidden button takes no layout space.
        mTvReload.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setClickCallBack(CommonEmptyView.ClickCallback callBack) {
        mClickCallback = callBack;
    }

    public void setBtnCallBack(CommonEmptyView.ButtonCallback callBack) {
        mBtnCallback = callBack;
    }

    private void initView(Context context) {
        inflate(context, R.layout.view_common_empty, this);
        this.setBackgroundColor(getContext().getResources().getColor(R.color.white));
        mTvEmptyTips = findView(R.id.tv_empty_tips);
        mTvReload = findView(R.id.reload);

        mTvReload.setOnClickListener(new ReloadClickListener(this));
        // A tap anywhere else on the view goes to the ClickCallback, e.g. to retry a failed load.
        setOnClickListener(v -> {
            if (mClickCallback != null) {
                mClickCallback.Action();
            }
        });
    }

    /**
     * Unchecked cast to whatever type the caller assigns to; a mismatched view type fails with
     * ClassCastException at that assignment.
     */
    private <T extends View> T findView(int id) {
        return (T) findViewById(id);
    }

    public interface ButtonCallback{
        void onClick();
    }

    public interface ClickCallback{
        void Action();
    }
}
