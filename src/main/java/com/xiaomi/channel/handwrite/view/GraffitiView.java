/*
 * A finger-drawing view that paints an optional background bitmap centred in the view, then every
 * saved stroke in order, then the stroke in progress. Touch events build mCurrentPath, and on lift
 * it is wrapped with the current color and width and appended to mSequenceOfGraffitiElement.
 * goBack moves the last stroke onto mRedoStack and goForward moves it back. Backgrounds requested
 * before the view has a size are parked in mDelayedBackgroundImage or mDelayedLoadBmpPath and
 * loaded by the next onDraw. getBitmap renders the same layers into an off-screen bitmap for
 * export.
 */
package com.xiaomi.channel.handwrite.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import com.base.log.MyLog;
import com.xiaomi.channel.R;
import com.xiaomi.channel.common.imagecache.reader.BitmapReader;
import com.xiaomi.channel.common.utils.CommonUtils;
import com.xiaomi.channel.common.controls.ImageViewer.ImageUtil;
import com.xiaomi.channel.utils.MLCommonUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Stack;

public class GraffitiView extends View {
    /**
     * Opaque fill used only by getBitmap for the export background; onDraw paints no background of
     * its own, so on screen the window background shows behind the strokes.
     */
    public static final int DEFAULT_BG_COLOR = 0xFFF8F8F8;
    public interface GraffitiListener {
        public void onNewContent();
    }
    
    /**
     * Records the color and width in effect when the stroke was saved, so each stroke keeps its
     * own style even though every stroke is drawn with the one shared mPaint.
     */
    private class GraffitiPath {
        int mColor;
        float mBrushWidth;
        Path mPath;
    }
    
    /**
     * goBack only ever creates entries with path set and isImage false; goForward also reads
     * isImage and bmp.
     */
    private class RedoData {
        boolean isImage;
        Bitmap bmp;
        GraffitiPath path;
    }
    
    private GraffitiListener mListener;
    
    /**
     * Held as Object, but the draw loops and goBack act only on GraffitiPath entries. List order
     * is both draw order and undo order, last added being removed first.
     */
    private ArrayList<Object> mSequenceOfGraffitiElement = new ArrayList<Object>();
    /**
     * Emptied when a new stroke starts, when a file bitmap is inserted and on clear(), so redo
     * only follows consecutive undos.
     */
    private Stack<RedoData> mRedoStack = new Stack<RedoData>();
    
    private String mDelayedLoadBmpPath;
    private Object mDelayedBackgroundImage = null;
    private Bitmap mBmp;
    private Rect mDestRect = new Rect();
    /**
     * Set true by both insertBitmap overloads, false by insertBackground and clear().
     */
    private boolean mIsPickedImage = false;
    
    private int mColor;
    private float mBrushWidth;
    
    private Paint mPaint;
    private Path mCurrentPath;

    private float mX, mY;
    /**
     * In view pixels; a move is ignored unless it shifts at least this far on one axis.
     */
    private static final float TOUCH_TOLERANCE = 4;
    
    public GraffitiView(Context context) {
        super(context);
        init();
    }
    
    public GraffitiView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }
    
    public GraffitiView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }
    
    public boolean isPickedImage() {
        return mIsPickedImage;
    }
    
    public void setGraffitiListener(GraffitiListener listener) {
        mListener = listener;
    }
    
    public void setColor(int color) {
        mColor = color;
        mPaint.setColor(mColor);
    }
    
    public void setBrushWidth(float brushWidth) {
        mBrushWidth = brushWidth;
        mPaint.setStrokeWidth(mBrushWidth);
    }
    
    /**
     * Recycles mBmp, so a bitmap handed to insertBitmap(Bitmap) must not be used by the caller
     * afterwards.
     */
    public void clear() {
        mSequenceOfGraffitiElement.clear();
        mRedoStack.clear();
        if(mBmp != null){
            mBmp.recycle();
            mBmp = null;
        }
        mIsPickedImage = false;
        invalidate();
    }
    
    /**
     * Default black 12-pixel stroke; round joins and caps let the quadratic segments meet smoothly
     * and make stroke ends round.
     */
    private void init() {
        mColor = getResources().getColor(android.R.color.black);
        mBrushWidth = 12;
        
        mPaint = new Paint();
        mPaint.setColor(mColor);
        mPaint.setAntiAlias(true);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(mBrushWidth);
        mPaint.setStrokeJoin(Paint.Join.ROUND);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        mPaint.setDither(true);
    }
    
    /**
     * An Integer is read as a resource id and a String as a file path; any other type returns
     * null. On OutOfMemoryError only a path is retried, decoded bounded by the view size, or by
     * 1080x1920 before layout. Returns null if every attempt fails.
     */
    private Bitmap decodeBitmap(Object res) {
        Bitmap bitmap = null;
        try {
            if(res instanceof Integer){
                bitmap = BitmapFactory.decodeResource(this.getResources(), (Integer)res);
            }
            else if(res instanceof String){
                bitmap = BitmapReader.decodeBmpFromFile((String)res, null);
            }
        } catch (OutOfMemoryError oe) {
            MyLog.e(oe);
            Toast.makeText(getContext(), R.string.graffiti_compress_image_out_of_memory, Toast.LENGTH_SHORT).show();

            try {
                if ((res instanceof String)) {
                    if(getWidth() > 0 && getHeight() > 0){
                        bitmap = CommonUtils.decodeFile2((String)res, getWidth(), getHeight());
                    }else{
                        bitmap = CommonUtils.decodeFile2((String)res, 1080, 1920);
                    }
                }
            } catch (IOException ie) {
                MyLog.e(ie);
                Toast.makeText(getContext(), R.string.insert_image_out_of_memory, Toast.LENGTH_SHORT).show();
            } catch (OutOfMemoryError e) {
                Toast.makeText(getContext(), R.string.insert_image_out_of_memory, Toast.LENGTH_SHORT).show();
            }
        }
        
        return bitmap;
    }
    
    /**
     * A landscape image is first turned 90 degrees to portrait, e.g. 1600x1200 becomes 1200x1600.
     * It is then stretched without keeping its aspect to expectWidth by expectHeight: for
     * 1080x1920 that gives scales 0.9 and 1.2.
     */
    public Bitmap getScaledBitmap(Object res, float expectWidth, float expectHeight) {
        Bitmap bitmap = decodeBitmap(res);
        if(bitmap == null) return null;
        
        if(bitmap.getWidth() > bitmap.getHeight()){
            Matrix mt = new Matrix();
            mt.setRotate(90);
            try{
                Bitmap tempBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
                            bitmap.getHeight(), mt, false);
                bitmap.recycle();
                bitmap = tempBitmap;
            }catch (OutOfMemoryError oe) {
                // If the rotation runs out of memory, the file is re-decoded bounded by the
                // expected size and returned as is, neither rotated nor stretched; a resource id
                // yields null here.
                bitmap.recycle();
                bitmap = null;
                
                if ((res instanceof String)) {
                    try {
                        if(expectWidth > 0 && expectHeight > 0){
                            bitmap = CommonUtils.decodeFile2((String)res, (int)expectWidth, (int)expectHeight);
                        }else{
                            bitmap = CommonUtils.decodeFile2((String)res, 1080, 1920);
                        }
                    } catch (IOException ie) {
                        MyLog.e(ie);
                    } catch (OutOfMemoryError e) {
                        Toast.makeText(getContext(), R.string.insert_image_out_of_memory, Toast.LENGTH_SHORT).show();
                    }
                }
                
                return bitmap;
            }
        }
        
        // A non-positive expected width or height skips stretching and returns the rotated or
        // original decode.
        if(!(expectWidth <= 0 || expectHeight <= 0)){
            Matrix matrix = new Matrix();
            int bw = bitmap.getWidth();
            int bh = bitmap.getHeight();
            float scaleWidth = expectWidth / bw;
            float scaleHeight = expectHeight / bh;
            matrix.postScale(scaleWidth, scaleHeight);
            Bitmap tmpBmp = Bitmap.createBitmap(bitmap, 0, 0, bw, bh, matrix, false);
            // createBitmap can hand back its source when the matrix changes nothing, and recycling
            // in that case would destroy the result.
            if (tmpBmp != bitmap) {
                bitmap.recycle();
            }
            bitmap = tmpBmp;
        }
        
        return bitmap;
    }
    
    /**
     * Needs the laid-out size because the image is stretched to fill the view; before layout the
     * request is parked and retried from onDraw. The parked value is cleared before decoding, so a
     * failed load is not retried on every frame.
     */
    private void insertBackground(Object res) {
        mIsPickedImage = false;
        if(this.getWidth() > 0 && this.getHeight() > 0){
            mDelayedBackgroundImage = null;
            //scale
            try {
                Bitmap tempBitmap = getScaledBitmap(res, this.getWidth(), this.getHeight());
                if(tempBitmap != null) {
                    // The old background is recycled only after a replacement decoded, so a failed
                    // load keeps the previous image.
                    if(mBmp != null){
                        mBmp.recycle();
                        mBmp = null;
                    }
                    
                    mBmp = tempBitmap;
                    
                    if (mListener != null) {
                        mListener.onNewContent();
                    }
                    
                    invalidate();
                }
            } catch (OutOfMemoryError e) {
                MyLog.e(e);
                Toast.makeText(getContext(), R.string.insert_image_out_of_memory, Toast.LENGTH_SHORT).show();
            }
        }else{
            mDelayedBackgroundImage = res;
        }
    }
    
    /**
     * The view takes ownership of bm: a later insert or clear() recycles it.
     */
    public void insertBitmap(Bitmap bm) {
        mIsPickedImage = true;
        if(mBmp != null){
            mBmp.recycle();
            mBmp = null;
        }
        mBmp = bm;
        if (mListener != null) {
            mListener.onNewContent();
        }
        
        invalidate();
        
    }
    
    /**
     * Fits the file into the view while keeping its aspect ratio. Before layout the path is parked
     * and loaded by onDraw, and after a successful load the redo history is dropped.
     */
    public void insertBitmap(String filePath) {
        mIsPickedImage = true;
        if(this.getWidth() > 0 && this.getHeight() > 0){
            mDelayedLoadBmpPath = null;
            
            try {
            	Bitmap bmp = CommonUtils.decodeFile2(filePath, this.getWidth(), this.getHeight());
            	if(bmp == null)
            		return;
                int width = bmp.getWidth();
                int height = bmp.getHeight();
                int viewWidth = this.getWidth();
                int viewHeight = this.getHeight();
                if(mBmp != null){
                    mBmp.recycle();
                    mBmp = null;
                }
                
                // An image smaller than the view on both axes is kept at its own size and centred
                // by onDraw, never enlarged.
                if (width < viewWidth && height < viewHeight){
                	mBmp = bmp;
                } else {
                	int scaleWidth;
                	int scaleHeight;
                	// Compares width/height with viewWidth/viewHeight by cross-multiplying in
                	// integers. For a 2000x1000 image in a 1000x1600 view, 3,200,000 >= 1,000,000,
                	// so the width limits: 1000x500.
                	if(width * viewHeight >= height * viewWidth){
                		scaleWidth = viewWidth;
                		scaleHeight = height * viewWidth / width;
                	}else{
                		//height是限制因素
                		scaleHeight = viewHeight;
                		scaleWidth = width * viewHeight / height;
                	}
                	mBmp = MLCommonUtils.compressBitmap(bmp, scaleWidth, scaleHeight, Bitmap.Config.RGB_565);
                	
                }
                
                if (mListener != null) {
                    mListener.onNewContent();
                }
                mRedoStack.clear();
                invalidate();
            } catch (IOException e) {
                MyLog.e(e);
            } catch (OutOfMemoryError e) {
                MyLog.e(e);
                Toast.makeText(getContext(), R.string.insert_image_out_of_memory, Toast.LENGTH_SHORT).show();
            }
        }else{
            mDelayedLoadBmpPath = filePath;
        }
    }
    
    /**
     * Must be called after layout, since a zero width or height makes Bitmap.createBitmap throw.
     * RGB_565 has no alpha channel, which is why the whole area is first filled with
     * DEFAULT_BG_COLOR.
     */
    public Bitmap getBitmap() {
        Rect rcBox = new Rect(Integer.MAX_VALUE, Integer.MAX_VALUE, 0, 0);
        rcBox.set(0, 0, this.getWidth(), this.getHeight());
        Bitmap currentBitmap = Bitmap.createBitmap(
                rcBox.width() > 0 ? rcBox.width() : this.getWidth(), 
                rcBox.height() > 0 ? rcBox.height() : this.getHeight(),
                Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(currentBitmap);
        Paint pt = new Paint();
        pt.setColor(DEFAULT_BG_COLOR);
        canvas.drawRect(0, 0, rcBox.width(), rcBox.height(), pt);
        
        if(mBmp != null) {
            int width = mBmp.getWidth();
            int height = mBmp.getHeight();
            int viewWidth = rcBox.width();
            int viewHeight = rcBox.height();
            
            // Same centring as onDraw, so the export matches the screen with the bitmap at its own
            // size.
            Rect rcDest = new Rect(
                    (viewWidth - width) / 2, 
                    (viewHeight - height) / 2, 
                    (viewWidth + width) / 2,
                    (viewHeight + height) / 2);
            
            canvas.drawBitmap(mBmp, null, rcDest, new Paint());
        }
        
        for (Object ele : mSequenceOfGraffitiElement) {
            if (ele instanceof GraffitiPath) {
                GraffitiPath stroke = (GraffitiPath) ele;
                // Copying the stored path keeps the offset from altering the stroke shown on
                // screen.
                Path tempPath = new Path(stroke.mPath);
                tempPath.offset(-rcBox.left, -rcBox.top);
                // Leaves the shared mPaint set to the last stroke's style; onDraw resets it before
                // drawing the stroke in progress.
                mPaint.setColor(stroke.mColor);
                mPaint.setStrokeWidth(stroke.mBrushWidth);
                canvas.drawPath(tempPath, mPaint);
            }
        }
        
        return currentBitmap;
    }

    public boolean canForward(){
        return !mRedoStack.isEmpty();
    }
    
    /**
     * Image entries restore the background; path entries are re-added to the sequence.
     */
    public void goForward(){
    	if(!mRedoStack.isEmpty()){
    		RedoData data = mRedoStack.pop();
    		if(data.isImage){
    			mBmp = data.bmp;
    		} else if (data.path != null) {
    			mSequenceOfGraffitiElement.add(data.path);
    		}
    		
    	    invalidate();
    	}
    }
    
    /**
     * Removes the newest element, and only a stroke is pushed for redo. The background bitmap is
     * untouched by undo.
     */
    public void goBack() {
        if (mSequenceOfGraffitiElement.size() > 0) {
            Object removed = mSequenceOfGraffitiElement.remove(mSequenceOfGraffitiElement.size() - 1);
            if (removed instanceof GraffitiPath) {
                RedoData data = new RedoData();
                data.path = (GraffitiPath) removed;
                mRedoStack.push(data);
            }
            invalidate();
        }
    }
    
    public boolean hasOriBmp()
    {
    	return mBmp != null;
    }
    
    /**
     * Counts saved strokes only; a background alone reports no content, which hasOriBmp reports
     * instead.
     */
    public boolean hasContent(){
    	return mSequenceOfGraffitiElement.size() > 0;
    }
    
    /**
     * A path with no segments is discarded, but the listener is still notified. Clearing
     * mCurrentPath stops onDraw from drawing it a second time in the current color.
     */
    private void saveCurrentPath() {
        if (mCurrentPath != null && !mCurrentPath.isEmpty()) {
            GraffitiPath stroke = new GraffitiPath();
            stroke.mColor = mColor;
            stroke.mBrushWidth = mBrushWidth;
            stroke.mPath = mCurrentPath;
            mSequenceOfGraffitiElement.add(stroke);
        }
        
        if (mListener != null) {
            mListener.onNewContent();
        }
        
        mCurrentPath = null;
    }
    
    private void createNewPath() {
        mCurrentPath = new Path();
        
        //一旦有新涂鸦产生，谈不上重做了。
        mRedoStack.clear();
    }
    
    /**
     * Only delegates: a background already loaded keeps its size and is not refitted when the view
     * is resized.
     */
    @Override
    protected void onSizeChanged(final int w, final int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
    }

    
    @Override
    protected void onDraw(Canvas canvas) {
        // Parked loads run here, the first point where the view's size is known, before anything
        // is drawn.
        if (mDelayedBackgroundImage != null){
            insertBackground(mDelayedBackgroundImage);
        }
    	if (mDelayedLoadBmpPath != null){
            insertBitmap(mDelayedLoadBmpPath);
        }
    	
        if(mBmp != null)
        {
            int width = mBmp.getWidth();
            int height = mBmp.getHeight();
            int viewWidth = this.getWidth();
            int viewHeight = this.getHeight();
            
            // Centres the bitmap at its own size: 800x600 in a 1080x1920 view gives the rect (140,
            // 660, 940, 1260).
            mDestRect.set((viewWidth - width) / 2, 
                          (viewHeight - height) / 2, 
                          (viewWidth + width) / 2, 
                          (viewHeight + height) / 2);
            
            canvas.drawBitmap(mBmp, null, mDestRect, null);
        }

        for(Object ele : mSequenceOfGraffitiElement)
        {
            if(ele instanceof GraffitiPath){
                GraffitiPath stroke = (GraffitiPath)ele;
                mPaint.setColor(stroke.mColor);
                mPaint.setStrokeWidth(stroke.mBrushWidth);
                canvas.drawPath(stroke.mPath, mPaint);
            }
        }
        
		if (mCurrentPath != null) {
		    // The unsaved stroke uses the current color and width, so changing either mid-stroke
		    // restyles it at once.
		    mPaint.setColor(mColor);
		    mPaint.setStrokeWidth(mBrushWidth);
            canvas.drawPath(mCurrentPath, mPaint);
		}
    }
    
    private void touchStart(float x, float y) {
        createNewPath();
        // Reset per gesture; the tap test in onTouchEvent reads it.
        mHasMoved = false;
        mCurrentPath.moveTo(x, y);
        mX = x;
        mY = y;
    }
    
    private void touchMove(float x, float y) {
        float dx = Math.abs(x - mX);
        float dy = Math.abs(y - mY);
        if (dx >= TOUCH_TOLERANCE || dy >= TOUCH_TOLERANCE) {
            // Uses the last accepted point as the control point and the midpoint to the new point
            // as the end, smoothing the line: from (10,10) to (20,10) it adds quadTo(10,10,15,10).
            mCurrentPath.quadTo(mX, mY, (x + mX)/2, (y + mY)/2);
            mHasMoved = true;
            mX = x;
            mY = y;
        }
    }
    
    private void touchUp() {
		// Extends the curve from the last midpoint to the last accepted point, which the quadratic
		// segments stop short of.
		mCurrentPath.lineTo(mX, mY);
        saveCurrentPath();
    }
    /**
     * Down position, compared on lift to tell a tap from a drag.
     */
    private float xDown;
    
    private float yDown;
    private boolean mHasMoved;
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        
        // The action is not masked, so pointer and cancel actions match no case and change
        // nothing.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            	xDown = x;
            	yDown = y;
                touchStart(x, y);
                invalidate();
                break;
            case MotionEvent.ACTION_MOVE:
                touchMove(x, y);
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            	// A tap within 2 px of the down point with no accepted move is not saved; that
            	// path stays in mCurrentPath and is drawn until the next touch starts a new one.
            	if(Math.abs(x-xDown) > 2 || Math.abs(y-yDown) > 2 || mHasMoved){
	                touchUp();
	                invalidate();
            	}
                break;
        }
        
        // Returning true keeps this view receiving the rest of each gesture's move and up events.
        return true;
    }
}
