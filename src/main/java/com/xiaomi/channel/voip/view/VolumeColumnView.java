/*
 * Draws an animated volume meter on a TextureView: a white circle outline around six white bars
 * whose heights scroll sideways each frame. updatePosition computes the layout from the surface
 * size, and bar heights live in a six-entry queue fed by a sine wave plus noise. The inner
 * Renderer draws them in a background loop. Surface callbacks drive the lifecycle: availability
 * sets the layout, starts the loop and hands over the SurfaceTexture, while destruction or
 * destroy() clears mIsRunning so the loop ends and releases its Surface.
 */
package com.xiaomi.channel.voip.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.SurfaceTexture;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.TextureView;

import com.base.app.GlobalData;
import com.base.log.MyLog;
import com.base.utils.TaskExecutor;
import com.evteria.live.main.R;

import java.util.LinkedList;

@TargetApi(14)
public class VolumeColumnView
  extends TextureView
{
  private static final int BG_COLOR = GlobalData.app().getResources().getColor(R.color.call_bg);
  private static final int COLUMN_COUNT = 6;
  private static final double SQRT_TWO = Math.sqrt(2.0D);
  private static final double ARC_UNIT = 1.0471975511965976D;
  private static final double ARC_OFFSET = 0.39269908169872414D;
  private static final String TAG = "VolumeColumnView";
  private Renderer mRenderer;
  private Thread mThread;
  private int mWidth;
  private int mHeight;
  /**
   * Written by the UI-side callbacks and read by the render loop on another thread, hence
   * volatile; false makes the loop exit after its current frame.
   */
  private volatile boolean mIsRunning = false;
  private float mRectMargin;
  private float mMaxFactor = 0.8F;
  private float mMaxHeight;
  private Paint mCirclePaint;
  private Paint mColumnPaint;
  private Paint mClearPaint;
  /**
   * Per bar: [0] vertical centre, [1] left x, [2] width, all filled by updatePosition.
   */
  private float mPosition[][] = new float[6][3];
  /**
   * Six heights with the oldest at the head; each frame drops one and appends one, so the size
   * stays six.
   */
  private LinkedList<Float> mHeightQueue;
  /**
   * Phase counter for the sine wave: it steps 0, -1 … -5 and then returns to 0, so the wave
   * repeats every six frames.
   */
  private double mCurrentX = 0.0D;
  
  @android.annotation.TargetApi(14)
  public VolumeColumnView(Context context)
  {
    super(context);
    init();
  }
  
  @android.annotation.TargetApi(14)
  public VolumeColumnView(Context context, AttributeSet attrs)
  {
    super(context, attrs);
    init();
  }
  
  /**
   * mMaxHeight is still 0 when this runs, so the initial queue holds six zero heights until frames
   * replace them.
   */
  @android.annotation.TargetApi(14)
  private void init()
  {
    setOpaque(false);
    
    mCirclePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    mCirclePaint.setColor(Color.WHITE);
    mCirclePaint.setStyle(Paint.Style.STROKE);
    mCirclePaint.setStrokeWidth(1.67F);
    
    mColumnPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    mColumnPaint.setColor(Color.WHITE);
    
    mClearPaint = new Paint();
    mClearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
    
    initHeightQueue();
    
    mRenderer = new Renderer();
    setSurfaceTextureListener(mRenderer);
  }
  
  /**
   * Example with w=h=320: margin = 160·(1−1/√2)+10 ≈ 56.9, usable width ≈ 206.3 and mMaxHeight ≈
   * (320−113.7)·0.8 ≈ 165. Bar i starts at margin + 206.3·(3i+5)/26, so bar 0 is at about 96.5 and
   * bar 5 at about 215.5, each about 7.9 wide. mWidth/2 and mWidth/32 use integer division.
   */
  public void updatePosition(int w, int h)
  {
    mWidth = w;
    mHeight = h;
    
    mRectMargin = (float)((double)(mWidth / 2) * (1.0D - 1.0D / SQRT_TWO) + (double)(mWidth / 32));
    mMaxHeight = ((mHeight - mRectMargin * 2.0F) * mMaxFactor);
    
    for (int i = 0; i < mPosition.length; i++)
    {
      mPosition[i][0] = (mHeight / 2);
      mPosition[i][1] = (mRectMargin + (mWidth - mRectMargin * 2.0F) * (i * 3 + 5) / 26.0F);
      mPosition[i][2] = ((mWidth - mRectMargin * 2.0F) / 26.0F);
    }
  }
  
  public void destroy()
  {
    if (mRenderer != null) {
      mRenderer.halt();
    }
  }
  
  private void initHeightQueue()
  {
    mHeightQueue = new LinkedList<>();
    for (int i = 0; i < mPosition.length; i++) {
      mHeightQueue.offer(Float.valueOf((float)(mMaxHeight * ((Math.sin(1.0471975511965976D * (6 - i) + 0.39269908169872414D) + 1.0D) / 2.0D))));
    }
  }
  
  private void updateHeightQueue()
  {
    mHeightQueue.poll();
    

    double baseHeight = (Math.sin(mCurrentX * 1.0471975511965976D + 0.39269908169872414D) + 1.0D) / 2.0D;
    // New height = max·(base·2/3 + random/6 + 1/6), so it lies between max/6 and max; for example,
    // base 1 and random 0.5 give max·11/12.
    mHeightQueue.offer(Float.valueOf((float)(mMaxHeight * baseHeight * 2.0D / 3.0D + mMaxHeight * Math.random() / 6.0D + mMaxHeight / 6.0F)));
    

    mCurrentX -= 1.0D;
    if (mCurrentX == -6.0D) {
      mCurrentX = 0.0D;
    }
  }
  
  public void setMax(float max)
  {
    mMaxHeight = max;
  }
  
  /**
   * Serves as both the SurfaceTexture listener and the render loop; mLock guards mSurfaceTexture
   * and wakes the waiting loop.
   */
  @android.annotation.TargetApi(14)
  class Renderer
    implements TextureView.SurfaceTextureListener, Runnable
  {
    private Object mLock = new Object();
    private SurfaceTexture mSurfaceTexture;
    
    public Renderer() {}
    
    @Override
    public void run()
    {
      SurfaceTexture surfaceTexture = null;
      synchronized (mLock)
      {
        MyLog.infoWithTag("VolumeColumnView", "mIsRunning is " + VolumeColumnView.this.mIsRunning + "   mSurfaceTexture =  " + this.mSurfaceTexture);
        // Blocks until a SurfaceTexture arrives or halt() clears mIsRunning; doAnimation then
        // re-checks mSurfaceTexture itself and returns early if it is still null.
        while (VolumeColumnView.this.mIsRunning)
        {
          surfaceTexture = mSurfaceTexture;
          if (surfaceTexture != null) {
            break;
          }
          try
          {
            mLock.wait();
          }
          catch (InterruptedException ie)
          {
            throw new RuntimeException(ie);
          }
        }
      }
      MyLog.verbose("VolumeColumnView Got surfaceTexture=" + surfaceTexture);
      

      doAnimation();
      
      MyLog.verbose("VolumeColumnView Renderer thread exiting");
    }
    
    private void doAnimation()
    {
      Surface surface = null;
      synchronized (mLock)
      {
        if (mSurfaceTexture == null)
        {
          MyLog.verbose("VolumeColumnView ST null on entry");
          return;
        }
        
        // The Surface is created under the lock so mSurfaceTexture cannot be cleared between the
        // null check and its use.
        surface = new Surface(mSurfaceTexture);
      }
      while (VolumeColumnView.this.mIsRunning)
      {
        Canvas canvas;
        try
        {
          canvas = surface.lockCanvas(null);
        }
        catch (IllegalArgumentException | Surface.OutOfResourcesException e)
        {
          MyLog.verbose("VolumeColumnView lockCanvas() failed: " + e.getMessage());
          break;
        }
        if (canvas == null)
        {
          MyLog.verbose("VolumeColumnView lockCanvas() failed");
          break;
        }
        try
        {
          if ((canvas.getWidth() != VolumeColumnView.this.mWidth) || (canvas.getHeight() != VolumeColumnView.this.mHeight)) {
            MyLog.verbose("VolumeColumnView WEIRD: width/height mismatch");
          }
          canvas.drawRect(0.0F, 0.0F, VolumeColumnView.this.mWidth, VolumeColumnView.this.mHeight, VolumeColumnView.this.mClearPaint);
          canvas.drawCircle(VolumeColumnView.this.mWidth / 2, VolumeColumnView.this.mHeight / 2, VolumeColumnView.this.mWidth / 2 - VolumeColumnView.this.mWidth / 64, VolumeColumnView.this.mCirclePaint);
          for (int i = 0; i < VolumeColumnView.this.mPosition.length; i++) {
            // Bar i uses queue entry 5−i, so the newest height appears at the leftmost bar and
            // each frame shifts older heights one bar to the right; each bar extends height/2
            // above and below its centre.
            canvas.drawRect(VolumeColumnView.this.mPosition[i][1], VolumeColumnView.this.mPosition[i][0] + VolumeColumnView.this.mHeightQueue.get(6 - i - 1).floatValue() / 2.0F, VolumeColumnView.this.mPosition[i][1] + VolumeColumnView.this.mPosition[i][2], VolumeColumnView.this.mPosition[i][0] - VolumeColumnView.this.mHeightQueue.get(6 - i - 1).floatValue() / 2.0F, VolumeColumnView.this.mColumnPaint);
          }
          VolumeColumnView.this.updateHeightQueue();
        }
        finally
        {
          try
          {
            surface.unlockCanvasAndPost(canvas);
            // Sleeping after each post limits the loop to about five frames a second; an interrupt
            // only logs, and the loop continues.
            Thread.sleep(200L);
          }
          catch (IllegalArgumentException iae)
          {
            // the surface is gone, stop drawing
            MyLog.verbose("VolumeColumnView unlockCanvasAndPost failed: " + iae.getMessage());
            break;
          }
          catch (InterruptedException e)
          {
            e.printStackTrace();
          }
        }
      }
      surface.release();
    }
    
    /**
     * Clears mIsRunning under mLock and notifies, so a run() still waiting for a surface wakes and
     * exits.
     */
    public void halt()
    {
      MyLog.verbose("VolumeColumnView halt()");
      synchronized (mLock)
      {
        VolumeColumnView.this.mIsRunning = false;
        mLock.notify();
      }
    }
    
    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture st, int width, int height)
    {
      MyLog.verbose("VolumeColumnView onSurfaceTextureAvailable(" + width + "x" + height + ")");
      updatePosition(width, height);
      // start() runs before the texture is stored; the submitted loop waits on mLock until the
      // notify below.
      start();
      mWidth = width;
      mHeight = height;
      synchronized (mLock)
      {
        mSurfaceTexture = st;
        mLock.notify();
      }
    }
    
    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture st, int width, int height)
    {
      MyLog.verbose("VolumeColumnView onSurfaceTextureSizeChanged(" + width + "x" + height + ")");
      updatePosition(width, height);
    }
    
    /**
     * Stops the loop and drops the texture; returning true tells the framework it may release the
     * SurfaceTexture itself.
     */
    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture st)
    {
      MyLog.verbose("VolumeColumnView onSurfaceTextureDestroyed");
      halt();
      synchronized (mLock)
      {
        mSurfaceTexture = null;
      }
      return true;
    }
    
    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture st) {}
    
    /**
     * Sets mIsRunning before submitting, so the loop's while condition already holds when the
     * background task begins.
     */
    public synchronized void start()
    {
      VolumeColumnView.this.mIsRunning = true;
      TaskExecutor.submitBackgroundRunnable(this);
    }
  }
}
