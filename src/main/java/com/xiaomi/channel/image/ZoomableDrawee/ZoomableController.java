package com.xiaomi.channel.image.ZoomableDrawee;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.view.MotionEvent;

/**
 * A non-view class that keeps track of the view's state.
 *
 * <p>Its purpose is to keep the business logic out of the view class, so that the view remains
 * dumb, and easily replaceable.
 */
public interface ZoomableController {
	/** Listener interface to notify interested parties of the image view's state changes. */
	public interface Listener {
		/**
		 * Called whenever the image view's transform changed.
		 *
		 * @param transform current image view's transform
		 */
		void onTransformChanged(Matrix transform);
		
		/**
		 * Called whenever the single tap is confirmed.
		 */
		boolean onSingleTapConfirmed();
	}
	
	/** Sets the listener. */
	void setListener(Listener listener);
	
	/**
	 * Sets whether the controller is enabled or not.
	 */
	void setEnabled(boolean enabled);
	
	/**
	 * Gets whether the controller is enabled or not.
	 */
	boolean isEnabled();
	
	/**
	 * Sets the bounding box of the image (in its local coordinate system).
	 *
	 * <p>This rect will later be scaled the same way as the image. It will serve as clipping area.
	 */
	void setImageBounds(RectF imageBounds);
	
	/** Sets the bounding box of the view (in its local coordinate system) */
	void setViewBounds(RectF viewBounds);
	
	/** Returns the transform of the image view. */
	Matrix getTransform();
	
	/** Returns the current scale factor */
	float getScaleFactor();
	
	/**
	 * Processes the touch event.
	 *
	 * @return whether the event was handled or not
	 */
	boolean onTouchEvent(MotionEvent event);
}
