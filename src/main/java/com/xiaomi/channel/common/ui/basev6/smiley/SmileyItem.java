/*
 * A single grid cell that shows one smiley image with an optional caption, and for animated
 * smileys a long-press preview. setResId inflates its layout once, and reUseInit then resizes it
 * and switches the caption and long-press behaviour. This lets one instance move between plain and
 * animated pages through reset and a cache. During a long press, dispatchTouchEvent follows the
 * finger and tells the IAnimePopupWindow to dismiss the preview on lift or after a move past a
 * fixed distance.
 */
package com.xiaomi.channel.common.ui.basev6.smiley;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.xiaomi.channel.common.R;
import com.base.app.GlobalData;
import com.xiaomi.channel.common.imagecache.ImageWorker;
import com.xiaomi.channel.common.smiley.types.Animemoji;
import com.base.utils.display.DisplayUtils;
import com.xiaomi.channel.common.utils.EventDispatcher;
import com.base.log.MyLog;

/**
 * 表情项
 */
public class SmileyItem extends RelativeLayout {

    /**
     * Raw pixels, compared with the straight-line distance from the ACTION_DOWN point; it is not
     * converted from dp.
     */
    private static final float MAX_MOVE_DISTANCE = 40f;

    /**
     * Cell and image sides in pixels: animated cells are 60dp with a 53.33dp image, and plain
     * cells are 46.67dp with a 26.67dp image.
     */
    static final int SMALL_SMILEY_WIDTH = DisplayUtils.dip2px(46.67f);
    static final int SMALL_SMILEY_IV_WIDTH = DisplayUtils.dip2px(26.67f);
    static final int ANIME_SMILEY_WIDTH = DisplayUtils.dip2px(60.0f);
    static final int ANIME_SMILEY_IV_WIDTH = DisplayUtils.dip2px(53.33f);

	private View mRootView;
	private ImageView mSmileyImage;
    private TextView mDescView;
	private ImageWorker mImageWorker;
	/**
	 * True from the long press until lift, or until the popup fails to show; it decides whether
	 * touch events close the preview.
	 */
	private boolean isLongClicked;
	private Animemoji mAnimemoji;
	private int mPosition;
	private IAnimePopupWindow mPopupWindow;
	private float posX, posY;
	private int mResId;
    private Context mContext;


    public SmileyItem(Context context) {
        this(context, null);
    }

    public SmileyItem(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SmileyItem(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.mContext = context;
    }

    /**
     * setResId must run before reUseInit, because reUseInit uses the description and image views
     * created during inflation.
     */
    public SmileyItem(Context context, int resId, boolean isAnimeSmiley, ImageWorker imageworker) {
        this(context);
        setResId(resId);
        setImageWorker(imageworker);
        reUseInit(isAnimeSmiley);
    }
    public void reUseInit(boolean isAnimeSmiley) {
        setIsAnimeSmiley(isAnimeSmiley);
        updateLayoutParams(isAnimeSmiley);
    }

    public void setDescText(String text){
        if(TextUtils.isEmpty(text) || mDescView == null || mAnimemoji == null ){
            mDescView.setVisibility(View.INVISIBLE);
        }else{
            mDescView.setText(text);
            mDescView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Reapplies square sizes to the root and the image so that a cached item inflated for one page
     * type fits the other. It does nothing until setResId has inflated the layout.
     */
    private void updateLayoutParams(boolean isAnimeSmiley){
        if(mRootView == null || mSmileyImage == null){
            return;
        }
        LayoutParams lp = (LayoutParams) mRootView.getLayoutParams();
        int w = isAnimeSmiley ? ANIME_SMILEY_WIDTH : SMALL_SMILEY_WIDTH;
        if (null != lp) {
            lp.width  = w;
            lp.height = lp.width;
        }else{
            lp = new LayoutParams(w, w);

        }
        lp.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        mRootView.setLayoutParams(lp);
        mRootView.requestLayout();

        LayoutParams ilp = (LayoutParams) mSmileyImage.getLayoutParams();
        w = isAnimeSmiley ? ANIME_SMILEY_IV_WIDTH : SMALL_SMILEY_IV_WIDTH;
        if (null != ilp) {
            ilp.width = w;
            ilp.height = ilp.width;
        }else{
            ilp = new LayoutParams(w, w);
        }
        mSmileyImage.setLayoutParams(ilp);
        mSmileyImage.requestLayout();
    }

	public void setResId(int resId){
		// Inflates only once: while mResId is positive, any later id is ignored, so a reused item
		// keeps its first layout. The caption TextView is added as a sibling of the root and
		// centred along the bottom.
		if(resId > 0 && (mResId <= 0)){
			mRootView = inflate(mContext, resId, null);
			if(mRootView != null){
				addView(mRootView);
				LayoutParams lp = (LayoutParams) mRootView.getLayoutParams();
				lp.addRule(RelativeLayout.CENTER_IN_PARENT);
				mSmileyImage = (ImageView) mRootView.findViewById(R.id.smiley_image);
				mSmileyImage.setScaleType(ImageView.ScaleType.FIT_XY);
                mResId = resId;
                mDescView = new TextView(mContext);
                mDescView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11.3f);
                mDescView.setEllipsize(TextUtils.TruncateAt.END);
                mDescView.setSingleLine(true);
                mDescView.setTextColor(GlobalData.app().getResources().getColor(R.color.black_40_transparent));
                this.addView(mDescView);
                LayoutParams params = (LayoutParams) mDescView.getLayoutParams();
                params.addRule(RelativeLayout.CENTER_HORIZONTAL);
                params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			}
		}
	}

	public void setImageWorker(ImageWorker worker) {
		this.mImageWorker = worker;
	}

	public void setIsAnimeSmiley(boolean flag) {
        if(flag){
            mDescView.setVisibility(View.VISIBLE);
            // Stopping the parent from intercepting keeps the following move and up events coming
            // to this view, where dispatchTouchEvent can close the preview. If no popup was shown,
            // the flag is cleared at once.
            setOnLongClickListener(new OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    isLongClicked = true;
                    getParent().requestDisallowInterceptTouchEvent(isLongClicked);
                    if (!popupWindow()) {
                        isLongClicked = false;
                    }
                    return true;
                }
            });
        }else{
            mDescView.setVisibility(View.INVISIBLE);
        }
	}
	/**
	 *
	 * @param anime 动图表情
	 * @param position 动图表情在所在页的网格位置
	 */
    public void setAnimemoji(Animemoji anime, int position) {
        this.mAnimemoji = anime;
        this.mPosition = position;
    }

	public void setPopupWindow(IAnimePopupWindow window) {
		this.mPopupWindow = window;
	}

	/**
	 * Sets the image view's background, which is separate from the bitmap cleared in reset.
	 */
	public void setImageDrawable(Drawable drawable) {
		mSmileyImage.setBackgroundDrawable(drawable);
	}

	public ImageView getImageView(){
		return mSmileyImage;
	}

	/**
	 * Prepares the item for the cache. It clears the drawable, smiley, position, both listeners
	 * and any load the worker holds for the image view, so a reused item carries nothing from its
	 * last page.
	 */
	public void reset() {
		setImageDrawable(null);
		this.mAnimemoji = null;
		this.mPosition = 0;
		setOnClickListener(null);
		setOnLongClickListener(null);
		if (mImageWorker != null) {
			mImageWorker.cancel(mSmileyImage);
		}
		mSmileyImage.setImageBitmap(null);
	}
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			isLongClicked = false;
			posX = ev.getX();
			posY = ev.getY();
			break;
		case MotionEvent.ACTION_UP:
			if (isLongClicked) {
				dismissWindow();
				isLongClicked = false;
				getParent().requestDisallowInterceptTouchEvent(isLongClicked);
			}
			break;
		case MotionEvent.ACTION_MOVE:
			float curX = ev.getX();
			float curY = ev.getY();
			// A move of 30 px right and 30 px down gives about 42.4, which is past the 40 limit,
			// so the preview closes. The flag stays set, so the parent is only released on lift.
			if (isLongClicked && isOverMoved(curX, curY)) {
				dismissWindow();
			}
			break;
		}
		boolean flag = false;
		// An IllegalArgumentException from the framework's handling is logged and the event is
		// reported as unhandled instead of thrown; the same guard wraps onInterceptTouchEvent and
		// onTouchEvent.
		try {
			flag = super.dispatchTouchEvent(ev);
		} catch (IllegalArgumentException ex) {
			MyLog.e(ex);
		}
		return flag;
	}
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
        boolean flag = false;
        try {
            flag = super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException ex) {
            MyLog.e(ex);
        }
        return flag;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean flag = false;
        try {
            flag = super.onTouchEvent(event);
        } catch (IllegalArgumentException ex) {
            MyLog.e(ex);
        }
        return flag;
    }

	private boolean isOverMoved(float X, float Y) {
		double result = Math.pow(X - posX, 2) + Math.pow(Y - posY, 2);
		return Math.sqrt(result) > MAX_MOVE_DISTANCE;
	}

	/**
	 * Logs a preview event, then shows the popup anchored on the image view with the grid
	 * position. Returns false when no popup or smiley is set, or when the popup reports that it
	 * did not show.
	 */
	private boolean popupWindow() {
		boolean result = false;
		if (mPopupWindow != null && mAnimemoji != null) {
			EventDispatcher.dispatch(1, "tag_anime_preview", mAnimemoji.getName());
			result =  mPopupWindow.showPopupWindow(mAnimemoji, mSmileyImage, mPosition);
		}
		return result;
	}

	private void dismissWindow() {
		if (mPopupWindow != null) {
			mPopupWindow.dismissPopupWindow(mAnimemoji);
		}
	}
}
