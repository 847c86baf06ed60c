/*
 * Implements a vertical drawer made of a handle child and a content child, both named by required
 * attributes. open, close and toggleImmediately switch state at once. animateOpen and animateClose
 * instead cache the content as a bitmap and let startSlide set a velocity with an opposing
 * acceleration. startSlide then posts MSG_ANIMATE messages; DrawerAnimationHandler passes each to
 * onAnimationFrame, which integrates the motion and moves the handle every 16 ms. The animation
 * ends when the position reaches 0 (finishOpen) or the content height (finishClose); these set
 * isOpen, fire listeners and restore content visibility. While isAnimating is set, toggle and the
 * animated open and close requests are ignored.
 */
package com.xiaomi.channel.common.controls;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Handler;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;

import com.xiaomi.channel.common.StyleableIds;

public class UniqueDrawer extends ViewGroup {
  /**
   * Message code of a frame; removeMessages uses it to drop pending frames.
   */
  private static final int MSG_ANIMATE = 1000;

  /**
   * Gap between frames in milliseconds, about 60 frames per second.
   */
  private static final int FRAME_DELAY_MS = 16;

  /**
   * Sentinel positions for setHandlePosition; they are checked before the numeric case, so they
   * never take the clamped path.
   */
  private static final int POSITION_TOP = -10001;

  private static final int POSITION_BOTTOM = -10002;

  /**
   * Speeds in dp per second; the constructor converts them to pixels per second with the screen
   * density.
   */
  private static final float FLING_VELOCITY_FAST = 300.0f;

  private static final float NEG_FLING_VELOCITY_FAST = -300.0f;

  private static final float FLING_VELOCITY_SLOW = 150.0f;

  private static final float NEG_FLING_VELOCITY_SLOW = -150.0f;

  private View handleView;
  private int handleHeight;
  private int handleId;
  private final Rect handleRect = new Rect();
  private final Rect dirtyRect = new Rect();

  private View contentView;
  private int contentId;

  private UniqueDrawer$OnDrawerOpenListener openListener;

  private UniqueDrawer$OnDrawerCloseListener closeListener;

  private UniqueDrawer$OnPreOpenListener preOpenListener;

  private UniqueDrawer$OnPreCloseListener preCloseListener;

  /**
   * Pixel versions of the speed constants; startSlide also uses the negative ones as
   * accelerations.
   */
  private int fastVelocityPx;
  private int negFastVelocityPx;
  private int slowVelocityPx;
  private int negSlowVelocityPx;

  /**
   * Current speed in pixels per second; a negative value moves the handle up, toward the open
   * position 0.
   */
  private float velocity;

  private float acceleration;

  /**
   * Uptime of the last integrated frame; integrateMotion measures elapsed time from it.
   */
  private long lastFrameTime;

  /**
   * Scheduled uptime of the next frame, advanced in fixed 16 ms steps.
   */
  private long nextFrameTime;
  /**
   * Handle top in pixels during animation, kept as a float so sub-pixel steps add up across
   * frames.
   */
  private float position;
  /**
   * Created during construction, so the Handler binds to the Looper of the thread that builds the
   * view.
   */
  private final Handler animationHandler = new DrawerAnimationHandler(this);

  private boolean isOpen = false;

  private boolean isAnimating = false;

  public UniqueDrawer(Context context) {
    this(context, null);
  }

  public UniqueDrawer(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public UniqueDrawer(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    TypedArray a = context.obtainStyledAttributes(attrs, StyleableIds.UniqueDrawer, defStyle, 0);
    // Attribute 1 is the handle child id and attribute 0 the content child id; if either is
    // missing the constructor throws at once.
    handleId = a.getResourceId(1, 0);
    if (handleId == 0) {
      throw new IllegalArgumentException(
          "The handle attribute is required and must refer "
              + "to a valid child.");
    }
    contentId = a.getResourceId(0, 0);
    if (contentId == 0) {
      throw new IllegalArgumentException(
          "The content attribute is required and must refer "
              + "to a valid child.");
    }
    a.recycle();

    final float density = getResources().getDisplayMetrics().density;
    // Adding 0.5 before the int cast rounds positive values: at density 2, 300 dp/s gives (int)
    // 600.5 = 600. The cast truncates toward zero, so the negative ones come out as e.g. (int)
    // -599.5 = -599.
    fastVelocityPx = (int) (density * FLING_VELOCITY_FAST + 0.5f);
    negFastVelocityPx = (int) (density * NEG_FLING_VELOCITY_FAST + 0.5f);
    slowVelocityPx = (int) (density * FLING_VELOCITY_SLOW + 0.5f);
    negSlowVelocityPx = (int) (density * NEG_FLING_VELOCITY_SLOW + 0.5f);

    // Children are not drawn from their caches by default; the content's cache is used only while
    // dispatchDraw sees an animation.
    setAlwaysDrawnWithCacheEnabled(false);
  }

  /**
   * Moves the handle by offsetting it in place, without a new layout pass.
   */
  private void setHandlePosition(int position) {
    View handle = this.handleView;
    if (position == POSITION_TOP) {
      // Offsetting by -top puts the handle's top at 0; the next branch puts it at the content
      // height.
      handle.offsetTopAndBottom(-handle.getTop());
      invalidate();
    } else if (position == POSITION_BOTTOM) {
      handle.offsetTopAndBottom(getContentHeight() - handle.getTop());
      invalidate();
    } else {
      final int top = handle.getTop();
      int deltaY = position - top;
      // Positions below 0 move the handle top to 0; positions above getHeight() - handleHeight
      // move it to handleHeight.
      if (position < 0) {
        deltaY = -top;
      } else if (position > getHeight() - handleHeight) {
        deltaY = handleHeight - top;
      }
      handle.offsetTopAndBottom(deltaY);

      final Rect frame = this.handleRect;
      final Rect region = this.dirtyRect;

      handle.getHitRect(frame);
      region.set(frame);
      // The dirty region joins the handle's new rectangle, its old one (shifted back by deltaY)
      // and a full-width band of the content's height below the old bottom, so only the swept area
      // is redrawn.
      region.union(frame.left, frame.top - deltaY, frame.right, frame.bottom - deltaY);
      region.union(0, frame.bottom - deltaY, getWidth(), frame.bottom - deltaY
          + this.contentView.getHeight());

      invalidate(region);
    }
  }

  private void startFling(int action, float fVelocity) {
    position = action;
    velocity = fVelocity;
    
    if (velocity > 0) {
      acceleration = negFastVelocityPx;
    }else {
      acceleration = -(negFastVelocityPx);
    }
    

    lastFrameTime = SystemClock.uptimeMillis();
    nextFrameTime = lastFrameTime + FRAME_DELAY_MS;
    isAnimating = true;
    animationHandler.removeMessages(MSG_ANIMATE);
    animationHandler.sendMessageAtTime(animationHandler.obtainMessage(MSG_ANIMATE), nextFrameTime);
    resetHandlePress();
  }

  /**
   * action is the start position (the handle's current top). Opening uses negative velocity and
   * closing positive, each with an acceleration of the opposite sign. The fast pair applies when
   * the handle is shorter than the content, the slow pair otherwise. Example, opening at density
   * 2: velocity -600 px/s, acceleration 599 px/s².
   */
  private void startSlide(int action, boolean isOpen) {
    if (isOpen) {
      if (handleHeight < contentView.getHeight()) {
        velocity = -fastVelocityPx;
        acceleration = - negFastVelocityPx;

      } else {
        velocity = -slowVelocityPx;
        acceleration = - negSlowVelocityPx;

      }
    } else {
      if (handleHeight < contentView.getHeight()) {
        velocity = fastVelocityPx;
        acceleration = negFastVelocityPx;

      } else {
        velocity = slowVelocityPx;
        acceleration = negSlowVelocityPx;

      }
    }
    position = action;
    lastFrameTime = SystemClock.uptimeMillis();
    nextFrameTime = lastFrameTime + FRAME_DELAY_MS;
    isAnimating = true;
    // Removing pending frames first keeps a single chain of MSG_ANIMATE messages alive.
    animationHandler.removeMessages(MSG_ANIMATE);
    animationHandler.sendMessageAtTime(animationHandler.obtainMessage(MSG_ANIMATE), nextFrameTime);
    resetHandlePress();
  }

  private void startClose(int action) {
    // While animating, a second request is ignored and the pre-close listener is not called.
    if (!isAnimating) {
      if (preCloseListener != null) {
        preCloseListener.onPreClose();
      }
      startSlide(action, false);
    }
  }

  private void startOpen(int action) {
    if (!isAnimating) {
      if (preOpenListener != null) {
        preOpenListener.onPreOpen();
      }

      startSlide(action, true);
    }
  }

  private void prepareContent() {
    if (isAnimating) {
      return;
    }

    // Something changed in the content, we need to honor the layout request
    // before creating the cached bitmap
    final View content = this.contentView;
    if (content.isLayoutRequested()) {
        final int handleHeight = this.handleHeight;
        // The content is placed directly below the handle, at top handleHeight, as onLayout places
        // it.
        content.layout(0, handleHeight, content.getMeasuredWidth(), handleHeight +
                content.getMeasuredHeight());
    }
    // Runs pre-draw listeners so the tree is ready before the cache is drawn.
    content.getViewTreeObserver().dispatchOnPreDraw();
    content.buildDrawingCache();
    // Hidden once cached; dispatchDraw paints the bitmap while animating, and finishOpen makes the
    // content visible again.
    content.setVisibility(View.GONE);
  }

  private void resetHandlePress() {
     handleView.setPressed(false);
  }

  /**
   * Called by DrawerAnimationHandler for each frame; it returns early once no animation runs, so a
   * late message after the end has no effect.
   */
  final void onAnimationFrame() {
    if (!isAnimating) {
      return;
    }
    integrateMotion();
    // Reaching the content height ends closed and reaching 0 ends open; any position in between
    // moves the handle and schedules the next frame.
    if (position >= getContentHeight()) {
      isAnimating = false;
      finishClose();
    } else if (position <= 0) {
      isAnimating = false;
      finishOpen();
    } else {
      setHandlePosition((int) position);
      // Stepping from the previous scheduled time keeps a steady 16 ms grid; a late frame is
      // delivered at once, and integrateMotion still moves by the real elapsed time.
      nextFrameTime = nextFrameTime + FRAME_DELAY_MS;
      animationHandler.sendMessageAtTime(animationHandler.obtainMessage(MSG_ANIMATE),
          nextFrameTime);
    }
  }

  /**
   * Constant-acceleration step: x += v·t + a·t²/2, then v += a·t, with t in seconds. Example: v =
   * 600, a = -599, t = 0.016 gives a move of about 9.52 px and a new velocity of about 590.4 px/s.
   */
  private void integrateMotion() {
    long time = SystemClock.uptimeMillis();
    float time_diff = (time - lastFrameTime) / 1000.0f;
    lastFrameTime = time;
    float delta_x = velocity * time_diff + 0.5f * acceleration * time_diff * time_diff;
    position = position + delta_x;
    velocity = velocity + acceleration * time_diff;
  }

  private void finishClose() {
    setHandlePosition(POSITION_BOTTOM);
    contentView.setVisibility(View.GONE);
    // Frees the bitmap that prepareContent built.
    contentView.destroyDrawingCache();
    // The listener fires only on a real state change, so closing an already closed drawer is
    // silent.
    if (isOpen) {
      isOpen = false;
      if (closeListener != null) {
        closeListener.onClose();
      }
    }
  }

  private void finishOpen() {
    setHandlePosition(POSITION_TOP);
    contentView.setVisibility(View.VISIBLE);
    
    // Same rule for opening: an already open drawer fires no listener.
    if (!isOpen) {
      isOpen = true;
      if (openListener != null) {
        openListener.onOpen();
      }
    }
  }

  public int getHandleHeight() {
    return handleHeight;
  }

  public void setOnDrawerCloseListener(UniqueDrawer$OnDrawerCloseListener closeListener) {
    this.closeListener = closeListener;
  }

  public void setOnDrawerOpenListener(UniqueDrawer$OnDrawerOpenListener openListener) {
    this.openListener = openListener;
  }

  public void setOnPreCloseListener(UniqueDrawer$OnPreCloseListener preCloseListener) {
    this.preCloseListener = preCloseListener;
  }

  public void setOnPreOpenListener(UniqueDrawer$OnPreOpenListener preOpenListener) {
    this.preOpenListener = preOpenListener;
  }

  /**
   * Reads the laid-out height, so it is 0 before the first layout.
   */
  public int getContentHeight() {
    return contentView.getHeight();
  }

  public void toggle() {
    if (!isAnimating) {
      if (!isOpen) {
        animateOpen();
      } else {
        animateClose();
      }
    }
  }

  /**
   * Switches state without animation; requestLayout makes onLayout place the handle for the new
   * state. Unlike open(), it sends no accessibility event.
   */
  public void toggleImmediately() {
    if (!isOpen) {
      finishOpen();
    } else {
      finishClose();
    }
    invalidate();
    requestLayout();
  }

  @Override
  protected void dispatchDraw(Canvas canvas) {
    final long drawingTime = getDrawingTime();
    final View view = this.handleView;
    // The handle is drawn first, on every pass.
    drawChild(canvas, view, drawingTime);
    if (isAnimating) {
      final Bitmap cache = contentView.getDrawingCache();
      if (cache != null) {
        // The bitmap's top sits at the handle's bottom, so the content follows the handle as it
        // moves.
        canvas.drawBitmap(cache, 0, view.getBottom(), null);
      } else {
        // Without a cache, the content child is drawn live, shifted down by the handle's top.
        canvas.save();
        canvas.translate(0, view.getTop());
        drawChild(canvas, contentView, drawingTime);
        canvas.restore();
      }
    } else if (isOpen) {
      drawChild(canvas, contentView, drawingTime);
    }
  }

  /**
   * Open the drawer immediately without animation.
   */
  public void open() {
    finishOpen();
    invalidate();
    requestLayout();
    sendAccessibilityEvent(AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED);
  }

  /**
   * Close the drawer immediately without animation.
   */
  public void close() {
    finishClose();
    invalidate();
    requestLayout();
  }

  /**
   * Animate the drawer to close.
   */
  public void animateClose() {
    if (!isAnimating) {
      // prepareContent must run before startClose: startSlide sets isAnimating, after which
      // prepareContent returns at once.
      prepareContent();
      startClose(handleView.getTop());
    }
  }

  /**
   * Animate the drawer to open.
   */
  public void animateOpen() {
    if (!isAnimating) {
      prepareContent();
      startOpen(handleView.getTop());
      sendAccessibilityEvent(AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED);
    }
  }

  @Override
  protected void onFinishInflate() {
    handleView = findViewById(handleId);
    if (handleView == null) {
      throw new IllegalArgumentException(
          "The handle attribute is must refer to an"
              + " existing child.");
    }

    contentView = findViewById(contentId);
    if (contentView == null) {
      throw new IllegalArgumentException(
          "The content attribute is must refer to an" + " existing child.");
    }
    // The content starts hidden, matching the initial closed state (isOpen false).
    contentView.setVisibility(View.GONE);
  }

  @Override
  protected void onLayout(boolean changed, int l, int t, int r, int b) {
    final int width = r - l;
    final int height = b - t;
    final View handle = handleView;
    int handleWidth = handle.getMeasuredWidth();
    int handleHeight = handle.getMeasuredHeight();
    final View content = contentView;
    content.layout(0, handleHeight, content.getMeasuredWidth(), handleHeight
        + content.getMeasuredHeight());
    // The handle is centered horizontally, and its top depends on state. Example: height 500,
    // handle 50, content 450 gives top 0 when open and 450 when closed.
    int childLeft = (width - handleWidth) / 2;
    int childTop;
    if (isOpen) {
      childTop = height - handleHeight - content.getHeight();
    } else {
      childTop = height - handleHeight;
    }
    handle.layout(childLeft, childTop, childLeft + handleWidth, childTop + handleHeight);
    // Kept in the field for setHandlePosition, startSlide and prepareContent.
    this.handleHeight = handle.getHeight();
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    // Width is the spec size in any mode; height is the sum of both children's measured heights,
    // not limited by the height spec.
    final int width = MeasureSpec.getSize(widthMeasureSpec);
    measureChild(handleView, widthMeasureSpec, heightMeasureSpec);
    measureChild(contentView, widthMeasureSpec, heightMeasureSpec);
    int height = handleView.getMeasuredHeight() + contentView.getMeasuredHeight();
    setMeasuredDimension(width, height);
  }

  /** Drives the slide animation: each MSG_ANIMATE message advances the drawer by one frame. */
  static class DrawerAnimationHandler extends Handler {
    private final UniqueDrawer drawer;

    DrawerAnimationHandler(UniqueDrawer drawer) {
      this.drawer = drawer;
    }

    @Override
    public void handleMessage(android.os.Message msg) {
      // Any other message code is ignored.
      if (msg.what == MSG_ANIMATE) {
        drawer.onAnimationFrame();
      }
    }
  }
}
