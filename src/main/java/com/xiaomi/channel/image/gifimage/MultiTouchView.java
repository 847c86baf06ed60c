/*
 * An image view that adds zoom, pan and fit-mode switching, and swaps in sharper drawables loaded
 * in the background. What is drawn is the superclass's base matrix followed by mSuppMatrix, which
 * holds the user's zoom and pan. getContentRect maps the drawable's bounds through that product,
 * so the edge queries, centering and border checks all work in view pixels. setMeta cancels any
 * pending fetch and clears mRawDataRequested. The request methods then start a task that copies
 * the current meta, loads off the UI thread and passes a non-null result to updateThumbnail.
 * destroy stops animation, releases the image, cancels the task and detaches the view.
 */
package com.xiaomi.channel.image.gifimage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.base.app.GlobalData;
import com.base.log.MyLog;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import pl.droidsonroids.gif.GifDrawable;
import com.xiaomi.channel.common.utils.AsyncTaskUtils;
import com.xiaomi.channel.image.BaseMeta;

public class MultiTouchView extends AutoFitImageView {
	/**
	 * Mode codes read by setImageZoomMode, each choosing how the target zoom is computed;
	 * switchMode picks among FIT_INSIDE, FIT_INSIDE_X3 and FIT_HEIGHT.
	 */
	public static final int FIT_INSIDE = 0;
	public static final int FIT_OUTSIDE = 1;
	public static final int FIT_RAW = 2;
	public static final int FIT_INSIDE_X3 = 3;
	public static final int FIT_HEIGHT = 4;
	private int mCurrentMode = FIT_RAW;
	
	/**
	 * Filled from the default display in init.
	 */
	private final DisplayMetrics mMetrics = new DisplayMetrics();
	private static final int MIN_SCALED_WIDTH = 201;
	private static final int MIN_SCALED_HEIGHT = 201;
	
	/**
	 * User zoom and pan, applied after mBaseMatrix; postTranslate, transition and panBy change it,
	 * and setViewMatrix must run before the change shows.
	 */
	protected Matrix mSuppMatrix = new Matrix();
	
	/**
	 * Stops the request methods from running again. It is set when a fetch starts, when a drawable
	 * is supplied, or when the shown drawable already matches the meta width. It is cleared by
	 * setMeta, by a fetch that returns null, and by destroy.
	 */
	protected boolean mRawDataRequested;
	private boolean mStartAnimationWhenLoaded = true;

	/**
	 * Shared output buffer for base times supp; getViewMatrix hands out this same instance.
	 */
	private final Matrix mDisplayMatrix = new Matrix();
	/**
	 * Scratch array overwritten by every getValue call.
	 */
	private final float[] mMatrixValues = new float[9];
	
	/**
	 * The latest fetch task, kept so that a new request, setMeta or destroy can cancel it while it
	 * is still unfinished.
	 */
	private AsyncTask<Void, Void, Drawable> mRequestDataTask;

	/**
	 * Maximum zoom relative to the base scale, recomputed in updateMatrix.
	 */
	float mMaxZoom = 1;
	private final Handler mHandler = new Handler();
	private View.OnClickListener mTapListener;
	private OnFetchRawDataListener mFetchRawDataListener;
	private OnSetImageDrawableListener mOnSetImageDrawableListener;
	
	/**
	 * A GIF whose meta width is below this is zoomed to 2 once its fetched drawable arrives.
	 */
	private static final int GIF_MAX_SCALED_WIDTH = 241;

	public MultiTouchView(Context context) {
		super(context, new GenericDraweeHierarchyBuilder(GlobalData.app().getResources()).build());
		init();
	}

	public MultiTouchView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public MultiTouchView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}
	
	public MultiTouchView(Context context, GenericDraweeHierarchy hierarchy) {
	    super(context, hierarchy);
	    init();
	}

	public void setOnTapListener(View.OnClickListener listener) {
		mTapListener = listener;
	}

	private void init() {
		WindowManager wm = (WindowManager) getContext().getSystemService(
				Context.WINDOW_SERVICE);
		wm.getDefaultDisplay().getMetrics(mMetrics);
	}
	
	@Override
	public void setMeta(BaseMeta meta, Drawable defaultDrawable) {
		super.setMeta(meta, defaultDrawable);
		if (mRequestDataTask != null && mRequestDataTask.getStatus() != AsyncTask.Status.FINISHED) {
			mRequestDataTask.cancel(true);
		}
		mRawDataRequested = false;
	}

	@Override
	protected boolean updateMatrix() {
		if(!super.updateMatrix()) {
			return false;
		}
		Drawable d = getDrawable();
		if (!mLoaded || d == null)
			return true;

		// The base matrix's scale is the fit scale; zero is replaced by 1 so the division below
		// stays finite.
		float scale = getScale(mBaseMatrix);
		if (scale == 0)
			scale = 1;

		mMaxZoom = 1;

		// The maximum zoom is three times the base (fit) scale
		mMaxZoom = mMaxZoom * 3 / scale;

		// Base first, then supp, so user pan and zoom act in view pixels after the fit transform.
		mDisplayMatrix.set(mBaseMatrix);
		mDisplayMatrix.postConcat(mSuppMatrix);
		setImageMatrix(mDisplayMatrix);
		
		return true;
	}

	public float getMaxScale() {
		return mMaxZoom;
	}
	
	public boolean isVideo() {
	    return mMeta.isVideo();
	}
	
	
	/**
	 * Maps the drawable's intrinsic bounds through the current display matrix. getViewMatrix also
	 * re-applies that matrix to the view. With no drawable, an empty rect is mapped, giving just
	 * the translated origin.
	 */
	private RectF getContentRect() {
	    Matrix m = getViewMatrix();
        Drawable d = getDrawable();
        RectF rect = null;
        if (d != null) {
            rect = new RectF(0, 0, d.getIntrinsicWidth(),
                    d.getIntrinsicHeight());
        }
        else {
            rect = new RectF(0, 0, 0, 0);
        }
        m.mapRect(rect);
        return rect;
	}
	
	/**
	 * The int casts mean a top of -0.6 counts as 0, so the content is not reported as out.
	 */
	public boolean isVerticalOut() {
	    if (!mLoaded) {
	        return false;
	    }
	    
	    // Long images are always checked; others only when zoomed in
	    if (!isLongLengthPic && getScaleFactor() <= 1.0f)
	        return false;
	    
	    RectF rect = getContentRect();
	    
	    if ((int)(rect.top) < 0 || (int)(rect.bottom) > getHeight()){
	    	return true;
	    }else{
	    	return false;
	    }
	}
	
	/**
	 * 图片超出屏幕上方的高度
	 */
	public int getTopExceedOffset() {
	    int exceed = 0;
        if (mLoaded) {
            RectF rect = getContentRect();
            exceed = Math.max((int)(-rect.top), 0);
        }
	    return exceed;
	}
	
	/**
	 * 图片超出屏幕下方的高度
	 */
	public int getBottomExceedOffset() {
	    int exceed = 0;
        if (mLoaded) {
            RectF rect = getContentRect();
            exceed = Math.max((int)(rect.bottom) - getHeight(), 0);
        }
        return exceed;
	}
	
	/**
	 * Float counterpart of the top and bottom versions, with no truncation.
	 */
	public float getLeftExceedOffset() {
	    float exceed = 0.0f;
        if (mLoaded) {
            RectF rect = getContentRect();
            exceed = Math.max(-rect.left, 0.0f);
        }
        return exceed;
	}
	
	public float getRightExceedOffset() {
	    float exceed = 0.0f;
        if (mLoaded) {
            RectF rect = getContentRect();
            exceed = Math.max(rect.right - getWidth(), 0.0f);
        }
        return exceed;
    }

	/**
	 * Wraps the indicated bitmap in a drawable and shows it as the thumbnail.
	 * A null bitmap is ignored.
	 * 
	 * @param bitmap
	 *            Bitmap to set.
	 */
	@Override
	public void setImageBitmap(Bitmap bitmap) {
		if (null != bitmap) {
			Drawable drawable = new BitmapDrawable(getResources(), bitmap);
	        updateThumbnail(drawable);
		}
	}
	
	/**
	 * Goes straight to the superclass, skipping this class's override; destroy relies on that to
	 * pass null.
	 */
	public void setBitmap(Bitmap bmp) {
	    super.setImageBitmap(bmp);
	}

	/**
	 * Centers the content within the view, or aligns it to the view's edges
	 * when it is larger than the view.
	 * 
	 * @param horizontalCentered
	 *            Center view horizontally.
	 * @param verticalCentered
	 *            Center view vertically.
	 */
	public void center(boolean horizontalCentered, boolean verticalCentered) {
	    if (!mLoaded) {
	        return;
	    }

		RectF rect = getContentRect();

		final float height = rect.height();
		final float width = rect.width();

		float deltaX = 0, deltaY = 0;

		if (verticalCentered) {
			final int viewHeight = getHeight();
			if (height < viewHeight) {
				deltaY = (viewHeight - height) / 2 - rect.top;
			} else if (rect.top > 0) {
				deltaY = -rect.top;
			} else if (rect.bottom < viewHeight) {
				deltaY = getHeight() - rect.bottom;
			}
		}

		if (horizontalCentered) {
			final int viewWidth = getWidth();
			if (width < viewWidth) {
				deltaX = (viewWidth - width) / 2 - rect.left;
			} else if (rect.left > 0) {
				deltaX = -rect.left;
			} else if (rect.right < viewWidth) {
				deltaX = viewWidth - rect.right;
			}
		}

		postTranslate(deltaX, deltaY);
		setViewMatrix();
		invalidate();
	}

	/**
	 * Snaps the left edge to 0, or the right edge to the view width, moving only horizontally.
	 * Example: a right edge of 900 in a 1080-pixel-wide view moves by +180.
	 */
	public void adjustLeftRight(boolean isLeft) {
	    if (!mLoaded) {
            return;
        }
	    RectF rect = getContentRect();
	    if (isLeft) {
	        postTranslate(-rect.left, 0);
	    }
	    else {
	        final int viewWidth = getWidth();
	        postTranslate(viewWidth - rect.right, 0);
	    }
	    setViewMatrix();
        invalidate();
	}
	
	/**
	 * Reads through the shared mMatrixValues, so each value must be used before the next call.
	 */
	protected float getValue(Matrix matrix, int whichValue) {
		matrix.getValues(mMatrixValues);
		return mMatrixValues[whichValue];
	}

	/**
	 * Example: a 90-degree rotation at scale 0.5 has MSCALE_X 0 and MSKEW_Y 0.5, and hypot gives
	 * 0.5.
	 */
	public float getScale(Matrix matrix) {
		// The base matrix is rotated by the image's orientation, so the scale is the length of its
		// first column, not its x scale alone.
		return (float) Math.hypot(getValue(matrix, Matrix.MSCALE_X), getValue(matrix, Matrix.MSKEW_Y));
	}


	/**
	 * Long pictures go to FIT_HEIGHT. A view zoomed past 1 returns to FIT_INSIDE, otherwise it
	 * goes to FIT_INSIDE_X3. Each change animates over 300 ms.
	 */
	public void switchMode() {
		if (isLongLengthPic) {
		    setImageZoomMode(FIT_HEIGHT, 300);
		}
		else if (getScaleFactor() > 1){
		    setImageZoomMode(FIT_INSIDE, 300);
		} else {
			setImageZoomMode(FIT_INSIDE_X3, 300);
		}
	}

	/**
	 * Computes a target that zoomTo divides by the current getScaleFactor to get a relative
	 * factor. FIT_RAW gives mMaxZoom / 3, which is 1 over the base scale. FIT_HEIGHT returns to 1
	 * if already zoomed, otherwise uses 1 over the base scale.
	 */
	private void setImageZoomMode(int mode, float duration) {
		mCurrentMode = mode;
		float newScale = 1;
		if (mCurrentMode == FIT_INSIDE) {
			newScale = 1;
		} else if (mCurrentMode == FIT_INSIDE_X3) {
			newScale = 3;
		} else if (mCurrentMode == FIT_OUTSIDE) {
			int viewWidth = getWidth() - getPaddingLeft() - getPaddingRight();
			int viewHeight = getHeight() - getPaddingTop() - getPaddingBottom();

			Drawable d = getDrawable();
			float widthProportion = d.getIntrinsicWidth();
			float heightProportion = d.getIntrinsicHeight();

			float wScale, hScale;

			// Even multiples of 90 (0 or 180 degrees) keep the axes, while 90 or 270 swap width
			// and height; for example 270 / 90 = 3 and 3 % 2 = 1.
			if (mMatrixOrientation / 90 % 2 == 0) {
				wScale = viewWidth / widthProportion;
				hScale = viewHeight / heightProportion;
			} else {
				wScale = viewHeight / widthProportion;
				hScale = viewWidth / heightProportion;
			}

			float imageScale = getScale(mBaseMatrix);

			// Takes the larger fill scale so the image covers the view. Example: a 1080x1920 view
			// with a 1000x500 image gives 1.08 and 3.84; with a base scale of 1.08, that is 3.84 /
			// 1.08 ≈ 3.56.
			newScale = (wScale > hScale ? wScale : hScale) / imageScale;

		} else if (mCurrentMode == FIT_RAW) {
			newScale = mMaxZoom / 3.0f;
		} else if (mCurrentMode == FIT_HEIGHT) {
		    float imageScale = getScale(mBaseMatrix);
            if (getScaleFactor() != 1.0f) { //不是还原归为
                newScale = 1;
            }
            else {
                newScale =  1 / imageScale;
            }
        }

		// A non-positive duration becomes 100 ms, so this path always animates.
		zoomTo(newScale, duration > 0 ? duration : 100);
	}

	/**
	 * Recomputes first so callers see the latest supp changes.
	 */
	protected Matrix getViewMatrix() {
		setViewMatrix();
		return mDisplayMatrix;
	}

	protected void setViewMatrix() {
		mDisplayMatrix.set(mBaseMatrix);
		mDisplayMatrix.postConcat(mSuppMatrix);
		setImageMatrix(mDisplayMatrix);
	}

	/**
	 * Turns an absolute target into a relative factor for the superclass. Example: current 1.5 and
	 * target 3 give a factor of 2.
	 */
	@Override 
	public void zoomTo(float scale, float centerX, float centerY) {
		float oldScale = getScaleFactor();
		float factor = scale / oldScale;
		super.zoomTo(factor, centerX, centerY);
	}
	
	/**
	 * Skips fetching when the shown drawable's intrinsic width already equals the meta width.
	 * Otherwise it cancels any unfinished task and starts a raw fetch; the flag itself is set in
	 * the task's onPreExecute.
	 */
	public void requestRawData() {
	    if (!mRawDataRequested) {
	        if (mLoaded &&
	                getDrawable() != null &&
	                mMeta != null &&
	                getDrawable().getIntrinsicWidth() == mMeta.getWidth()) {
	            mRawDataRequested = true; 
	            return;
	        }
	        else {
	            if (mRequestDataTask != null && mRequestDataTask.getStatus() != AsyncTask.Status.FINISHED) {
	                mRequestDataTask.cancel(true);
	            }
	            mRequestDataTask = new FetchRawDataTask();
	            AsyncTaskUtils.exe(0, mRequestDataTask, new Void[0]);
	        }
        }
	}
	
	/**
	 * Same as requestRawData, but a running middle fetch for the same meta key is left alone
	 * instead of being restarted.
	 */
	public void requestMiddleData() {
	    if (!mRawDataRequested) {
            if (mLoaded &&
                    getDrawable() != null &&
                    mMeta != null &&
                    getDrawable().getIntrinsicWidth() == mMeta.getWidth()) {
                mRawDataRequested = true; 
                return;
            }
            else {
                if (mRequestDataTask != null && mRequestDataTask.getStatus() != AsyncTask.Status.FINISHED) {
                	if(mRequestDataTask instanceof FetchMiddleDataTask){
                		FetchMiddleDataTask fmd = (FetchMiddleDataTask)mRequestDataTask;
                		if(mMeta != null && fmd.mMeta != null 
                				&& fmd.mMeta.getKey().equals(mMeta.getKey())){
                			MyLog.v("MultiTouchView.requestMiddleData: mMeta is same!");
                			return;
                		}
                	}
                    mRequestDataTask.cancel(true);
                }
                mRequestDataTask = new FetchMiddleDataTask();
                AsyncTaskUtils.exe(0, mRequestDataTask, new Void[0]);
            }
        }
	}
	
	/**
	 * Takes a drawable supplied by the caller in place of a fetch; a null drawable leaves the flag
	 * clear, so a later request can still run.
	 */
	public void requestRawData(Drawable drawable) {
	    if (!mRawDataRequested) {
            if (mLoaded &&
                    getDrawable() != null &&
                    mMeta != null &&
                    getDrawable().getIntrinsicWidth() == mMeta.getWidth()) {
                mRawDataRequested = true;
                return;
            }
            else {
                if (drawable != null) {
                    mRawDataRequested = true;
                    updateThumbnail(drawable);
                }
            }
        }
	}
	
	/**
	 * onPreExecute runs on the UI thread and copies the view's meta, so a later setMeta does not
	 * change what this task loads or reports. A null result clears the flag so a later request can
	 * retry.
	 */
	protected class FetchRawDataTask extends AsyncTask<Void, Void, Drawable> {
        BaseMeta mMeta;
        
        @Override
        protected void onPreExecute() {
            super.onPreExecute();  
            mMeta = MultiTouchView.this.mMeta;
            mRawDataRequested = true;
        }

        @Override
        protected Drawable doInBackground(Void... params) {
            Drawable drawable = mMeta != null ? mMeta.getRawImage() : null;
            return drawable;
        }
        
        @Override
        protected void onPostExecute(Drawable result) {
            super.onPostExecute(result);
            if (result != null) {
                setIsGif(true);
                updateThumbnail(result);
                if (mFetchRawDataListener != null) {
                    mFetchRawDataListener.onFetched(mMeta.mPath, result);
                }
                // Example: a GIF 200 wide is below 241, so it is zoomed to 2. A duration of 0
                // sends this through the immediate zoomTo at the view center.
                if (mMeta.isGif() && mMeta.getWidth() < GIF_MAX_SCALED_WIDTH) {
                    zoomTo(2.0f, 0);
                }
            }
            else {
                mRawDataRequested = false;
            }
        }
    }
	
	/**
	 * Differs from FetchRawDataTask only in loading getMiddleImage and reporting the meta key
	 * instead of mPath.
	 */
	protected class FetchMiddleDataTask extends AsyncTask<Void, Void, Drawable> {
        BaseMeta mMeta;
        
        @Override
        protected void onPreExecute() {
            super.onPreExecute();  
            mMeta = MultiTouchView.this.mMeta;
            mRawDataRequested = true;
        }

        @Override
        protected Drawable doInBackground(Void... params) {
            Drawable drawable = mMeta != null ? mMeta.getMiddleImage() : null;
            return drawable;
        }
        
        @Override
        protected void onPostExecute(Drawable result) {
            super.onPostExecute(result);
            if (result != null) {
                setIsGif(true);
                updateThumbnail(result);
                if (mFetchRawDataListener != null) {
                    mFetchRawDataListener.onFetched(mMeta.getKey(), result);
                }
                if (mMeta.isGif() && mMeta.getWidth() < GIF_MAX_SCALED_WIDTH) {
                    zoomTo(2.0f, 0);
                }
            }
            else {
                mRawDataRequested = false;
            }
        }
    }
	

    /**
     * Only AnimationDrawable and GifDrawable are checked; any other drawable, or none, reports
     * false.
     */
    public boolean isDrawableAnimating() {
        Drawable drawable = getDrawable();
        if (drawable != null) {
            if (drawable instanceof AnimationDrawable) {
                return ((AnimationDrawable)drawable).isRunning();
            }
            else if (drawable instanceof GifDrawable) {
                return ((GifDrawable)drawable).isRunning();
            }
        }
        return false;
    } 

    public void startDrawableAnimation() {
        Drawable drawable = getDrawable();
        if (drawable != null) {
            if (drawable instanceof AnimationDrawable) {
                ((AnimationDrawable)drawable).start();
            }
            else if (drawable instanceof GifDrawable) {
                ((GifDrawable)drawable).start();
            }
        }
    }
    
    public void stopDrawableAnimation() {
        Drawable drawable = getDrawable();
        if (drawable != null) {
            if (drawable instanceof AnimationDrawable) {
                ((AnimationDrawable)drawable).stop();
            }
            else if (drawable instanceof GifDrawable) {
                ((GifDrawable)drawable).stop();
            }
        }
    }

    public void setStartAnimationWhenLoaded(boolean startAnimationWhenLoaded) {
        this.mStartAnimationWhenLoaded = startAnimationWhenLoaded;
    }
    
    public void setOnSetImageDrawableListener(OnSetImageDrawableListener l) {
        mOnSetImageDrawableListener = l;
    }
    
    /**
     * mLoaded is set even for a null drawable. The listener hears only about non-null ones, and
     * the superclass gets the start-animation choice.
     */
    @Override
    public void setImageDrawable(Drawable drawable) {
        mLoaded = true;
        if (mOnSetImageDrawableListener != null && drawable != null) {
            mOnSetImageDrawableListener.onImageDrawableSet(drawable);
        }
        super.setImageDrawable(drawable, mStartAnimationWhenLoaded);
    }
    
    public interface OnSetImageDrawableListener {
        void onImageDrawableSet(Drawable drawable);
    }
    
	/**
	 * Interpolates linearly from the current scale to the target, reposting itself on mHandler
	 * until the duration ends. Example: going from 1 to 3 over 300 ms, the step at 150 ms asks for
	 * 2. Elapsed time is clamped, so the last step lands exactly on the target.
	 */
	public void zoomTo(float scale, final float centerX, final float centerY,
			final float durationMs) {

		final float incrementPerMs = (scale - getScaleFactor()) / durationMs;
		final float oldScale = getScaleFactor();
		final long startTime = System.currentTimeMillis();

		mHandler.post(new Runnable() {
			public void run() {
				long now = System.currentTimeMillis();
				float currentMs = Math.min(durationMs, now - startTime);
				float target = oldScale + (incrementPerMs * currentMs);
				zoomTo(target, centerX, centerY);

				if (currentMs < durationMs) {
					mHandler.post(this);
				}
			}
		});
	}

	/**
	 * Zooms about the view's center; a positive duration animates, otherwise the change applies at
	 * once.
	 */
	public void zoomTo(float scale, float durationMs) {
		float cx = getWidth() / 2F;
		float cy = getHeight() / 2F;
		
		if(durationMs > 0.0f)
			zoomTo(scale, cx, cy, durationMs);
		else
			zoomTo(scale, cx, cy);
	}

	/**
	 * Changes only mSuppMatrix; callers must then call setViewMatrix and invalidate.
	 */
	protected void postTranslate(float dx, float dy) {
		mSuppMatrix.postTranslate(dx, dy);
	}

	/**
	 * Sets mSuppMatrix to the target matrix and applies it at once, with no animation.
	 */
	protected void transition(final Matrix from, final Matrix to) {
		mSuppMatrix.set(to);
		setViewMatrix();
		invalidate();
	}

	public void panBy(float dx, float dy) {
		postTranslate(dx, dy);
		setViewMatrix();
		invalidate();
	}
	
	/**
	 * Tests a vertical pan on copies, so mSuppMatrix is left untouched. Returns true if a gap
	 * would open above or below the content. Example: a top of -50 with dy 80 gives 30 > 0, so
	 * true.
	 */
	public boolean checkOutofBorderVertically (float dy) {
	    Matrix displayMatrix = new Matrix();
	    displayMatrix.set(mBaseMatrix);

	    Matrix suppMatrix = new Matrix();
	    suppMatrix.set(mSuppMatrix);
	    suppMatrix.postTranslate(0, dy);
	    
	    displayMatrix.postConcat(suppMatrix);
	    
	    Drawable d = getDrawable();
        RectF rect = null;
        if (d != null) {
            rect = new RectF(0, 0, d.getIntrinsicWidth(),
                    d.getIntrinsicHeight());
        } else {
            rect = new RectF(0, 0, 0, 0);
        }
        
        displayMatrix.mapRect(rect);
        if (rect.top > 0 || getHeight() - rect.bottom > 0) {
           return true;
        }
        else {
            return false;
        }
	}
	
	public boolean needAdjustForBorderBottom() {
	    return getBorderBottomPan() > 0;
	}
	
	public boolean needAdjustForBorderTop() {
	    RectF rect = getContentRect();
	    return rect.top < 0;
	}
	
	/**
	 * Positive when the content extends below the view; negative when there is a gap under it.
	 */
	public float getBorderBottomPan() {
	    RectF rect = getContentRect();
	    float offset = rect.bottom - getHeight();
	    return offset;
	}
	
	/**
	 * Negative when the content extends above the view.
	 */
	public float getBorderTopPan() {
	    RectF rect = getContentRect();
        float offset = rect.top;
        return offset;
	}
	
	public void setFetchRawDataListener(OnFetchRawDataListener mFetchRawDataListener) {
        this.mFetchRawDataListener = mFetchRawDataListener;
    }

    public interface OnFetchRawDataListener {
	    public void onFetched(String path, Drawable drawable);
	}

    @Override
    public boolean onSingleTapConfirmed() {
        if (mTapListener != null) {
            mTapListener.onClick(this);
            return true;
        }
        else {
            return super.onSingleTapConfirmed();
        }
    }
    
    /**
     * Cancelling the task keeps a late result from reaching a destroyed view, since a cancelled
     * AsyncTask skips onPostExecute. Clearing the flag and the task reference resets the request
     * state, and the view is finally removed from its ViewGroup parent.
     */
    public void destroy() {
        Drawable drawable = getDrawable();
        // Animation is stopped before the drawable is released. The setBitmap(null) call
        // below bypasses the override in this class, so it clears the image.
        stopDrawableAnimation();
        if (drawable instanceof GifDrawable) {
            ((GifDrawable)drawable).recycle();
        }
        setBitmap(null);
        if (mRequestDataTask != null && mRequestDataTask.getStatus() != AsyncTask.Status.FINISHED) {
            mRequestDataTask.cancel(true);
        }
        
        mRawDataRequested = false;
        mRequestDataTask = null;
        
        ViewGroup parent = (ViewGroup)getParent();
        if (parent != null) {
            parent.removeView(this);
        }
    }

}
