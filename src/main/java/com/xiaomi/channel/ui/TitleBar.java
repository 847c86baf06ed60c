/*
 * Builds a title bar view by inflating its layout into itself, then exposes setters that change
 * the child views looked up in onFinishInflate: a left button with a new-message badge, title text
 * and image, a right button or progress spinner, and an inner background whose alpha can be
 * changed. The badge and left icon are only drawn by mRefreshHandler, so a count reaches the view
 * as a queued MESSAGE_REFRESH message whose arg1 is the count. Icons chosen by setLeftBtnSrc take
 * effect on the next such message, and destroy clears that queue.
 */
package com.xiaomi.channel.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.xiaomi.channel.R;
import com.xiaomi.channel.common.ui.BuddyNameView;

public class TitleBar extends LinearLayout {

	/**
	 * The background drawbale TitleBar use.
	 */
	private Drawable mBkgDrawable;
	/**
	 * Alpha bounds on the 0–255 scale that Drawable.setAlpha uses, which setBackgroundAlpha passes
	 * through; 0x26 is 38 and 0xB2 is 178.
	 */
	public static final int TITLE_BAR_MIN_ALPHA = 0X26;
	public static final int TITLE_BAR_MAX_ALPHA = 0XB2;
	/**
	 * The left button.
	 */
	private ImageView mLeftBtn;

	/**
	 * The messages count that will show on the left button.
	 */
	private TextView mNoitCnt;
	/**
	 * The what value that mRefreshHandler acts on; refresh sends it, and a message with any other
	 * what is ignored.
	 */
	private static int MESSAGE_REFRESH = 0;
	private ImageView mTitleImage;

	/**
	 * The middle part to show the title.
	 */
	private View mTitleContainer;
	private BuddyNameView mTitle;

	private ImageView mRightBtn;
	private ProgressBar mProgress;

	public TitleBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Adds the layout's views as children of this bar; the fields are looked up later in
		// onFinishInflate, so they stay null until then.
		inflate(context, R.layout.title_bar_for_tab_layout, this);
	}

	public static final int DEFAULT_LEFT_BTN_SRC_NEW = R.drawable.notifications_yes;
	public static final int DEFAULT_LEFT_BTN_SRC = R.drawable.title_bar_left_btn;
	/**
	 * Current left-button icons without and with new messages; setLeftBtnSrc replaces them, and
	 * handleMessage reads them only when a message arrives.
	 */
	private int leftBtnSrc = DEFAULT_LEFT_BTN_SRC;
	private int leftBtnSrcNew = DEFAULT_LEFT_BTN_SRC_NEW;
    /**
     * Created without a Looper, so it is bound to the thread that constructs the view, normally
     * the UI thread, and the views are changed there.
     */
    private final Handler mRefreshHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == MESSAGE_REFRESH) {
                // arg1 is the new-message count: above zero shows the badge and the new icon,
                // while zero or below hides the badge and restores the normal icon.
                if (msg.arg1 > 0) {
                    mLeftBtn.setImageResource(leftBtnSrcNew);
                    mNoitCnt.setVisibility(View.VISIBLE);
                    // Counts 1 to 99 are shown as digits; for example 150 falls to the else branch
                    // and shows an ellipsis.
                    if (msg.arg1 <= 99) {
                        mNoitCnt.setText(String.valueOf(msg.arg1));
                    } else {
                        mNoitCnt.setText("…");
                    }
                } else {
                    mNoitCnt.setVisibility(View.GONE);
                    mLeftBtn.setImageResource(leftBtnSrc);
                }
            }
        }
    };

    /**
     * Always returns null.
     * 
     * @param curAct
     * @return null
     */
    public static TitleBar getGlobalTitleBar(Activity curAct) {

        return null;
    }

    @Override
    protected void onFinishInflate() {

        // get all child views
        mLeftBtn = (ImageView) findViewById(R.id.titlebar_left_btn);
        // findViewById returns null for an id the layout lacks; setTitle, setRightBtn,
        // setLeftBtnSrc and setBackVisible check their view for null, while the other setters
        // dereference the field directly and need the view to exist.
        mNoitCnt = (TextView) findViewById(R.id.titlebar_left_count);
        mTitleImage = (ImageView) findViewById(R.id.title_img);

        mTitleContainer = findViewById(R.id.titlebar_title_container);
        mTitle = (BuddyNameView) findViewById(R.id.titlebar_title);

        mRightBtn = (ImageView) findViewById(R.id.titlebar_right_btn);
        mProgress = (ProgressBar) findViewById(R.id.titlebar_prog);

        super.onFinishInflate();
    }

    public void setTitle(CharSequence title) {
        if (mTitle != null) {
            mTitle.setText(title);
        }
    }

    public void setTitleFontColor(int color) {
        mTitle.setTextColor(color);
    }

    public View getTitleView() {
        return mTitle;
    }

    public View getTitleContainer() {
        return mTitleContainer;
    }

    /**
     * Shows the button in place of the spinner, the reverse of showProgress; only mRightBtn is
     * checked for null, not mProgress.
     */
    public void setRightBtn(Drawable drawable, OnClickListener listener) {
    	if (mRightBtn != null) {
    		mRightBtn.setImageDrawable(drawable);
    		mRightBtn.setOnClickListener(listener);
	        mProgress.setVisibility(View.GONE);
	        mRightBtn.setVisibility(View.VISIBLE);
    	}
    }

    /**
     * Modify the resource of left button.
     * @param normalSrc:When there is no new message,the button use it.
     * @param newSrc:When there are some new messages,the button use it.
     */
    public void setLeftBtnSrc(int normalSrc, int newSrc) {
    	// Only stores the icons and shows the button; the image itself changes on the next
    	// MESSAGE_REFRESH, and refresh then applies the normal one.
    	if (mLeftBtn != null) {
	    	leftBtnSrc = normalSrc;
	    	leftBtnSrcNew = newSrc;
	    	mLeftBtn.setVisibility(View.VISIBLE);
    	}
    }

    /** Sets the click listener of the left button (null removes it). */
    public void setLeftButtonListener(OnClickListener listener) {
        mLeftBtn.setOnClickListener(listener);
    }

    /** Shows or hides the left (back) button. */
    public void setBackVisible(boolean visible) {
        if (mLeftBtn != null) {
            mLeftBtn.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    /** Redraws the left button with no new-message count (a MESSAGE_REFRESH with count 0). */
    public void refresh() {
        // The message is queued, so the icon changes on a later pass of the looper, not before
        // this method returns.
        Message msg = mRefreshHandler.obtainMessage(MESSAGE_REFRESH);
        msg.arg1 = 0;
        mRefreshHandler.sendMessage(msg);
    }

    public void showProgress() {
        mRightBtn.setVisibility(View.GONE);
        mProgress.setVisibility(View.VISIBLE);
    }

    public void setInnerBackground(Drawable drawable) {
        View bkgContainer = findViewById(R.id.background_linear_layout);
        // Padding is saved first because setting a background drawable can replace the view's
        // padding with the drawable's own, such as a nine-patch's; restoring it keeps the content
        // in place.
        int leftPadding = bkgContainer.getPaddingLeft();
        int rightPadding = bkgContainer.getPaddingRight();
        int topPadding = bkgContainer.getPaddingTop();
        int bottomPadding = bkgContainer.getPaddingBottom();
        bkgContainer.setBackgroundDrawable(drawable);
        // Kept so setBackgroundAlpha can change this drawable later.
        mBkgDrawable = drawable;
        bkgContainer.setPadding(leftPadding, topPadding, rightPadding, bottomPadding);
    }

    public void setBackgroundAlpha(int alpha) {
        // Does nothing until setInnerBackground has stored a drawable; alpha is on the 0–255 scale
        // of TITLE_BAR_MIN_ALPHA and TITLE_BAR_MAX_ALPHA.
        if (mBkgDrawable != null) {
            mBkgDrawable.setAlpha(alpha);
        }
    }

    /**
     * Hiding uses GONE, so the bar gives up its space in the parent layout.
     */
    public void setTitleBarVisibility(boolean visible) {
        if (visible) {
            setVisibility(VISIBLE);
        } else {
            setVisibility(GONE);
        }
    }

    public ImageView getRightButton() {
        return mRightBtn;
    }
    
    /**
     * INVISIBLE, unlike GONE, keeps the right container's space, so the layout around it does not
     * change.
     */
    public void setRightViewInvisible() {
        findViewById(R.id.titlebar_right_container).setVisibility(View.INVISIBLE);
    }
    
    public void setRightViewVisible() {
        findViewById(R.id.titlebar_right_container).setVisibility(View.VISIBLE);
    }

	public void setTitleImage(int resId) {
		mTitleImage.setImageDrawable(getResources().getDrawable(resId));
	}

	public void setTitleImageVisibility(int visibility) {
		mTitleImage.setVisibility(visibility);
	}
	
	public void setTitleOnClickListener(OnClickListener l){
        mTitle.setOnClickListener(l);
	}
	
	public void setTitleContainerOnClickListener(OnClickListener l){
        mTitleContainer.setOnClickListener(l);
	}

    /** Drops the pending refresh messages when the screen that owns the bar goes away. */
    public void destroy() {
        // A null token makes the Handler remove every pending callback and message, so no queued
        // refresh touches the views afterwards.
        mRefreshHandler.removeCallbacksAndMessages(null);
    }

}
