/*
 * Header bar for the picture viewer with a back button, a delete button and an n/total page label.
 * Its height is fixed to the title bar height plus the status bar height, and the title container
 * gets a top margin equal to the status bar. A delete click reports the last position given to
 * updatePicNum.
 */
package com.evteria.live.common.largePicView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.base.activity.BaseActivity;
import com.live.module.common.R;

public class PicDeleteHeaderView extends RelativeLayout implements View.OnClickListener {

    private ImageView backButton;
    private ImageView deleteButton;

    private View titleContainer;
    private TextView picNumText;
    private OnDeleteHeaderListener listener;
    /**
     * Stays -1 until updatePicNum runs, and onClick ignores delete clicks while it is -1.
     */
    private int currentPosition = -1;

    public PicDeleteHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
        setBackgroundColor(getResources().getColor(R.color.color_1d1d1d_trans_60));
    }

    /**
     * Width follows the parent's spec size, but the height spec is replaced by a fixed value.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        final int width = MeasureSpec.getSize(widthMeasureSpec);
        // For example, a 144 px title bar and a 72 px status bar give a measured height of 216 px.
        final int height = getContext().getResources().getDimensionPixelSize(
                com.base.common.R.dimen.title_bar_height_new) + BaseActivity.getStatusBarHeight();
        setMeasuredDimension(width, height);
    }

    private void initViews() {
        // inflate attaches the layout to this view, so the findViewById calls below find its
        // children.
        inflate(getContext(), R.layout.pic_delete_header, this);
        backButton = (ImageView) findViewById(R.id.back_btn);
        backButton.setOnClickListener(this);
        deleteButton = (ImageView) findViewById(R.id.delete_btn);
        deleteButton.setOnClickListener(this);
        picNumText = (TextView) findViewById(R.id.tv_pic_num);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // This runs after the view is inflated from XML, by which time initViews has already added
        // the title container.
        titleContainer = findViewById(R.id.title_container);
        if (titleContainer != null) {
            ViewGroup.MarginLayoutParams lp =
                    (MarginLayoutParams) titleContainer.getLayoutParams();
            lp.topMargin = BaseActivity.getStatusBarHeight();
        }

    }

    public void updatePicNum(int totalNum, int currentPosition) {
        this.currentPosition = currentPosition;
        // The addition happens before string concatenation, so position 0 of 5 shows 1/5.
        picNumText.setText(currentPosition + 1 + "/" + totalNum);
    }

    public void setOnBtnClickListener(OnDeleteHeaderListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.back_btn) {
            if (listener != null) {
                listener.onBackClick();
            }
        } else if (v.getId() == R.id.delete_btn) {
            // Both the listener and a known position are required before a delete is reported.
            if (listener != null && currentPosition != -1) {
                listener.onDeleteClick(currentPosition);
            }
        }
    }

    public interface OnDeleteHeaderListener {
        void onDeleteClick(int position);

        void onBackClick();
    }
}
