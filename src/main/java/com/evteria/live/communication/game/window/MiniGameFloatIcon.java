/*
 * Provides a floating control icon that sits in its own WindowManager overlay window and offers
 * voice, fold and close buttons. A mode field drives the behaviour: 0 shows the full button bar, 1
 * shows only the unfold button, 2 is dragging and 3 is sliding to an edge. TouchHandler sees every
 * touch first and turns a diagonal move into a drag that follows the finger. On release,
 * MoveAnimator slides the icon to the nearer screen edge and then hands the mode back to 0 or 1.
 * setMode, updateOrientation and the position updates all call updateViewLayout, so they need the
 * icon already added by attachToWindow.
 */
package com.evteria.live.communication.game.window;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.os.Build;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.HapticFeedbackConstants;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.base.activity.BaseActivity;
import com.base.dialog.DialogUtils;
import com.base.global.GlobalContext;
import com.base.log.MyLog;
import com.base.utils.ClickFilter;
import com.base.utils.display.DisplayUtils;
import com.evteria.live.communication.R;
import com.evteria.live.communication.chat.common.event.ChatEvents;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 游戏悬浮控制图标.
 */
public class MiniGameFloatIcon extends RelativeLayout implements View.OnClickListener {
    /**
     * These sizes come from DisplayUtils.dpToPx at class load. With the 6.67dp top and bottom
     * padding, a 38dp icon occupies about 51dp of height.
     */
    public static final int VERTICAL_PADDING = DisplayUtils.dpToPx(6.67f);
    public static final int ICON_SIZE = DisplayUtils.dpToPx(38f);
    public static final int DRAG_THRESHOLD = DisplayUtils.dpToPx(2f);
    private static final int MARGIN = DisplayUtils.dpToPx(14f);
    /**
     * Guards attachToWindow and detachFromWindow, so the view is never added to or removed from
     * the WindowManager twice.
     */
    private boolean attached = false;
    /**
     * Set only after the exit prompt is really added and cleared before it is removed. A repeated
     * close click therefore cannot add a second prompt.
     */
    private boolean exitDialogShowing = false;
    /**
     * When true, close opens the bottom overlay prompt; when false, it opens a confirm dialog on
     * the host activity.
     */
    private boolean confirmOnClose = false;
    // Context
    private Context context;
    // 控件
    private RelativeLayout background;
    private ImageView voiceIcon;
    private ImageView closeIcon;
    private ImageView foldingIcon;
    private ImageView unfoldingIcon;
    // 屏幕内容区边界
    private final int screenWidth;  // 屏幕宽
    private final int screenHeight; // 屏幕高

    /**
     * Starts as the given width and height and is swapped by updateOrientation in landscape.
     * Clamping, snapping and the centre test all read it.
     */
    private final Rect screenBounds; // 屏幕内容区
    final WindowManager windowManager;
    private final GameWindow.FloatHandler dragHandler;

    // 回调
    private final com.evteria.live.communication.game.window.GameFloatIconListener listener;
    // WindowsManager参数
    final WindowManager.LayoutParams iconLayoutParams;
    private final WindowManager.LayoutParams dialogLayoutParams;
    // UI控制器
    private final TouchHandler touchHandler;
    private final MoveAnimator moveAnimator;
    FloatWindowExitDialog exitDialog;
    // UI模式
    boolean alignLeft = false;
    // 是否处在横屏模式
    private boolean landscape;
    // 0: 缺省模式, 1: 收缩模式, 2: 拖选模式, 3: 移动模式
    private int mode = 0;

    public MiniGameFloatIcon(@NonNull Context context,
                             @NonNull WindowManager windowManager,
                             @NonNull GameWindow.FloatHandler dragHandler,
                             @NonNull GameFloatIconListener listener,
                             int screenWidth,
                             int screenHeight,
                             boolean confirmOnClose) {
        super(context);
        this.context = context;
        inflate(context, R.layout.game_float_control_icon, this);
        this.background = (RelativeLayout) findViewById(R.id.background);
        this.voiceIcon = (ImageView) findViewById(R.id.voice_iv);
        this.closeIcon = (ImageView) findViewById(R.id.close_iv);
        this.foldingIcon = (ImageView) findViewById(R.id.folding_iv);
        this.unfoldingIcon = (ImageView) findViewById(R.id.unfolding_iv);

        closeIcon.setOnClickListener(this);
        foldingIcon.setOnClickListener(this);
        unfoldingIcon.setOnClickListener(this);

        this.screenWidth = screenWidth;
        this.screenHeight = screenHeight;
        this.screenBounds = new Rect(0, 0, this.screenWidth, this.screenHeight);

        setPadding(0, VERTICAL_PADDING, 0, VERTICAL_PADDING);
        // handle windowManager
        this.windowManager = windowManager;
        this.dragHandler = dragHandler;
        this.listener = listener;
        this.iconLayoutParams = new WindowManager.LayoutParams();
        this.dialogLayoutParams = new WindowManager.LayoutParams();
        this.touchHandler = new TouchHandler();
        this.moveAnimator = new MoveAnimator();

        initLayoutParams();

        voiceIcon.setSoundEffectsEnabled(false);
        voiceIcon.setOnClickListener(this);
        this.confirmOnClose = confirmOnClose;
    }

    /**
     * Switches only between the full bar (0) and folded (1). During drag or move mode (2 or 3),
     * fold and unfold clicks leave the mode unchanged.
     */
    private void toggleMode() {
        switch (this.mode) {
            case 0:
                setMode(1);
                break;
            case 1:
                setMode(0);
                break;
            default:
                break;
        }
    }

    /**
     * The false branch casts context to BaseActivity, so without confirmation the icon must be
     * built with an activity context. The dialog's OK button leads to onExitConfirmed, which
     * dismisses the icon.
     */
    private void onCloseClicked() {
        if (confirmOnClose) {
            showExitDialog();
        } else {
            DialogUtils.showConfirmDialog((BaseActivity) context,
                    0,
                    R.string.game_audio_link_close_tip,
                    R.string.ok,
                    R.string.cancel,
                    this::onExitConfirmed,
                    null);
        }
    }

    private void onExitConfirmed(DialogInterface dialogInterface, int event) {
        dismiss();
    }

    /**
     * Inflates a fresh prompt view each time it is shown. Its exit and cancel buttons get listener
     * objects that hold this icon.
     */
    private void showExitDialog() {
        if (exitDialogShowing) {
            return;
        }
        exitDialog = new FloatWindowExitDialog(context);

        TextView textView = (TextView) exitDialog.findViewById(R.id.exit);

        textView.setOnClickListener(new com.evteria.live.communication.game.window.ExitClickListener(this));

        textView = (TextView) exitDialog.findViewById(R.id.cancel);
        textView.setOnClickListener(new CancelClickListener(this));
        // The prompt is added only once; a repeated close click returns early while one is
        // showing.
        if (windowManager != null) {
            windowManager.addView(exitDialog, dialogLayoutParams);
            exitDialogShowing = true;
        }
    }

    /**
     * Clears the flag before removing the view. If removeViewImmediate throws because the prompt
     * is no longer attached, the exception is logged and the flag still ends up false.
     */
    final synchronized void hideExitDialog() {
        if (windowManager != null && exitDialog != null && exitDialogShowing) {
            exitDialogShowing = false;
            try {
                windowManager.removeViewImmediate(exitDialog);
            } catch (IllegalArgumentException e) {
                MyLog.d("remove view on error time");
            }
        }
    }

    public void cancelMoveAnimation() {
        moveAnimator.cancel();
    }

    /**
     * Adds the icon with iconLayoutParams. It then reads the display rotation, and 90 or 270
     * degrees is treated as landscape before the position is recomputed.
     */
    public void attachToWindow() {
        if (attached) {
            return;
        }
        attached = true;
        windowManager.addView(this, iconLayoutParams);
        int rotation = windowManager.getDefaultDisplay().getOrientation();
        setVoiceIcon(GameWindow.lianMaiOpen, GameWindow.micOpen);
        // 先设置setVoiceIcon, 再调用updateOrientation方法
        updateOrientation(rotation == Surface.ROTATION_90
                || rotation == Surface.ROTATION_270);
    }

    /**
     * Removes the icon first and then any exit prompt, so neither stays on screen after dismissal.
     */
    public void detachFromWindow() {
        if (!attached) {
            return;
        }
        attached = false;
        windowManager.removeViewImmediate(this);
        hideExitDialog();
    }

    /**
     * A repeated value returns early without touching the views. Mode 1 hides every button except
     * unfold and drops the background. Any other value, including 2 or 3, shows the voice, fold
     * and close buttons over the button background.
     */
    public void setMode(int mode) {
        if (this.mode == mode) {
            return;
        }
        this.mode = mode;
        if (this.mode == 1) {
            voiceIcon.setVisibility(GONE);
            foldingIcon.setVisibility(GONE);
            closeIcon.setVisibility(GONE);
            unfoldingIcon.setVisibility(VISIBLE);

            background.setBackground(null);
        } else {
            unfoldingIcon.setVisibility(GONE);
            voiceIcon.setVisibility(VISIBLE);
            foldingIcon.setVisibility(VISIBLE);
            closeIcon.setVisibility(VISIBLE);

            background.setBackground(GlobalContext.getApplication()
                    .getResources()
                    .getDrawable(R.drawable.mitalk_game_conversation_button_more));
        }
        windowManager.updateViewLayout(this, iconLayoutParams);
    }

    /**
     * Builds window parameters for the icon and the exit prompt. From API 26 (O) both use
     * TYPE_APPLICATION_OVERLAY, and earlier releases use TYPE_SYSTEM_ALERT. FLAG_NOT_FOCUSABLE
     * leaves key input with the app underneath, and FLAG_KEEP_SCREEN_ON holds the display awake
     * while the icon is shown.
     */
    private void initLayoutParams() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            iconLayoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else {
            iconLayoutParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
        }
        iconLayoutParams.format = PixelFormat.RGBA_8888;
        iconLayoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
                | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                | WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH;
        // LEFT|TOP gravity makes x and y absolute offsets from the top-left corner, which the
        // clamping in updateViewPosition relies on.
        iconLayoutParams.gravity = Gravity.LEFT | Gravity.TOP;
        iconLayoutParams.x = 0;
        // Addition binds tighter than the shift, so this is (top + height) / 2. For example,
        // bounds 0..1920 high give y = 960.
        iconLayoutParams.y = screenBounds.top + screenBounds.height() >> 1;
        iconLayoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        iconLayoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        iconLayoutParams.token = getWindowToken();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            dialogLayoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else {
            dialogLayoutParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
        }
        dialogLayoutParams.format = PixelFormat.RGBA_8888;
        dialogLayoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
                | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                | WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH;
        // The prompt spans the full width at the bottom of the screen.
        dialogLayoutParams.gravity = Gravity.BOTTOM;
        dialogLayoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        dialogLayoutParams.height = 350;
        dialogLayoutParams.token = getWindowToken();
    }


    /**
     * Every event reaches the touch handler before normal dispatch, so a drag that starts on a
     * child button is still tracked. Calling super afterwards lets the button still receive its
     * click.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        touchHandler.onTouchEvent(event);
        return super.dispatchTouchEvent(event);
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        updateOrientation(newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE);
    }

    /**
     * Rebuilds the bounds for the new orientation, sets a default vertical position and moves the
     * icon to the edge named by alignLeft.
     */
    public void updateOrientation(boolean landscape) {
        MyLog.d("GameFloatIcon", "onOrientation isLandscape=" + landscape);
        this.landscape = landscape;
        if (this.landscape) {
            // Swaps the given width and height, so the landscape bounds are as wide as the given
            // height.
            screenBounds.set(0, 0, screenHeight, screenWidth); // 设置UI边界(横屏)
            // Shifts by three, placing the icon an eighth of the way down. For example, a
            // landscape height of 1080 gives y = 135.
            iconLayoutParams.y = screenBounds.top + screenBounds.height() >> 3; // 纵向位置调正
        } else {
            screenBounds.set(0, 0, screenWidth, screenHeight); // 设置UI边界(竖屏)
            iconLayoutParams.y = screenBounds.top + screenBounds.height() >> 1; // 纵向位置调正
        }
        // Right alignment places the icon's right edge on the bound, e.g. right 1920 minus width
        // 100 gives x = 1820.
        iconLayoutParams.x = (alignLeft) ? 0 : screenBounds.right - getWidth(); // 调正横向位置
        windowManager.updateViewLayout(this, iconLayoutParams);
    }

    /**
     * Assigns mode 2 directly rather than through setMode, so the visible buttons and the layout
     * stay as they were. It also removes pending messages with code 1001 from the drag handler.
     */
    public void enterDragMode() {
        MyLog.d("GameFloatIcon", "onEnterDragMode");
        mode = 2;
        performHapticFeedback(HapticFeedbackConstants.LONG_PRESS);
        dragHandler.removeMessages(1001);
    }

    /**
     * Event bus registration follows the view's window attachment. The close event is therefore
     * only received while the icon is on screen.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Subscribe
    public void onEvent(ChatEvents.CloseGameWindowEvent event) {
        dismiss();
    }

    /**
     * Ignored unless a drag is in progress. The chosen side is stored before the animation starts
     * because calcMoveParam reads alignLeft to pick the target x.
     */
    public void enterMoveMode(boolean alignLeft) {
        if (mode != 2) {
            return;
        }
        MyLog.d("GameFloatIcon", "onEnterMoveMode isAlignLeft=" + alignLeft);
        mode = 3;
        this.alignLeft = alignLeft;
        moveAnimator.start();
    }

    /**
     * Returns to the mode the views show (default or folded) only from move mode; calls in other
     * modes do nothing.
     */
    public void exitMoveMode() {
        if (mode != 3) {
            return;
        }
        MyLog.d("GameFloatIcon", "onExitMoveMode");
        mode = unfoldingIcon.getVisibility() == VISIBLE ? 1 : 0;
    }

    /**
     * An open microphone selects the ash image whatever lianMaiOpen is. Only with the microphone
     * closed does lianMaiOpen choose between the open and closed images.
     */
    public void setVoiceIcon(boolean lianMaiOpen, boolean micOpen) {
        if (micOpen) {
            voiceIcon.setImageResource(R.drawable.mitalk_game_conversation_bg_more_lianmai_closed_ash);
        } else {
            if (lianMaiOpen) {
                voiceIcon.setImageResource(R.drawable.mitalk_game_conversation_bg_more_lianmai_open);
            } else {
                voiceIcon.setImageResource(R.drawable.mitalk_game_conversation_bg_more_lianmai_closed);
            }
        }
    }

    /**
     * 做判断过滤快速重复点击
     */
    @Override
    public void onClick(View v) {
        final int id = v.getId();
        // Clicks that ClickFilter.isFastClick reports within its 600 ms window are dropped, before
        // the button id is even checked.
        if (ClickFilter.isFastClick(600l)) {
            return;
        }
        if (id == R.id.close_iv) {
            onCloseClicked();
        } else if (id == R.id.voice_iv) {
            if (listener != null) {
                listener.onVoiceClick();
            }
        } else if (id == R.id.folding_iv) {
            toggleMode();
        } else if (id == R.id.unfolding_iv) {
            toggleMode();
        }
    }

    /**
     * Reached from the confirm dialog's OK button and from CloseGameWindowEvent. It removes the
     * windows first and then tells the listener.
     */
    final void dismiss() {
        detachFromWindow();
        if (listener != null) {
            listener.onDismiss();
        }
    }

    /**
     * Keeps the touch-down point both inside the view (getX/getY) and on screen (getRawX/getRawY).
     * The local point is needed to move the window without it jumping under the finger.
     */
    protected class TouchHandler {

        private float touchDownX; // 触摸按下时的X
        private float touchDownY; // 触摸按下时的Y
        private float touchDownRawX; // 触摸按下时的RawX
        private float touchDownRawY; // 触摸按下时的RawY
        private float lastRawX; // 上一次通知的绝对x坐标
        private float lastRawY; // 上一次通知的绝对y坐标

        public boolean onTouchEvent(MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN: // 触摸按下
                    MyLog.a("GameFloatIcon", "onTouchEvent ACTION_DOWN");
                    touchDownX = event.getX();
                    touchDownY = event.getY();
                    touchDownRawX = event.getRawX();
                    touchDownRawY = event.getRawY();
                    lastRawX = event.getRawX();
                    lastRawY = event.getRawY();
                    break;
                case MotionEvent.ACTION_MOVE: // 触摸移动时
                    MyLog.a("GameFloatIcon", "onTouchEvent ACTION_MOVE");
                    // In drag mode the window origin becomes the raw finger position minus the
                    // local touch-down offset. For example, touching at (10, 20) inside the view
                    // with the finger at raw (300, 500) places the window at (290, 480).
                    if (mode == 2) {
                        lastRawX = event.getRawX();
                        lastRawY = event.getRawY();
                        updateViewPosition((int) (lastRawX - touchDownX),
                                (int) (lastRawY - touchDownY));
                    } else if (mode == 0 || mode == 1) {
                        lastRawX = event.getRawX();
                        lastRawY = event.getRawY();
                        // Both axes must move more than DRAG_THRESHOLD, so a purely horizontal or
                        // purely vertical slide never starts a drag.
                        if (Math.abs(touchDownRawX - lastRawX) > DRAG_THRESHOLD
                                && Math.abs(touchDownRawY - lastRawY) > DRAG_THRESHOLD) {
                            enterDragMode();
                        }
                    }
                    break;
                case MotionEvent.ACTION_UP: // 触摸结束时
                    MyLog.a("GameFloatIcon", "onTouchEvent ACTION_UP");
                    if (mode == 2) {
                        // Snaps to the nearer side by the last raw x. For example, with bounds
                        // 1080 wide (centre 540), a release at 400 aligns left. The true return
                        // value is ignored by dispatchTouchEvent.
                        enterMoveMode(lastRawX < screenBounds.centerX());
                    }
                    break;
                default:
                    break;
            }
            return true;
        }

        /**
         * Clamps the requested origin so the whole icon stays inside screenBounds. For example,
         * right 1080, width 100 and posX 1050 give x = 980.
         */
        private void updateViewPosition(int posX, int posY) {
            int x, y;
            if (posX < screenBounds.left) {
                x = screenBounds.left;
            } else if (posX > screenBounds.right - getWidth()) {
                x = screenBounds.right - getWidth();
            } else {
                x = posX;
            }
            if (posY < screenBounds.top) {
                y = screenBounds.top;
            } else if (posY > screenBounds.bottom - getHeight()) {
                y = screenBounds.bottom - getHeight();
            } else {
                y = posY;
            }
            MyLog.c("GameFloatIcon", "updateViewPosition x=" + x + ", y=" + y);
            iconLayoutParams.x = x;
            iconLayoutParams.y = y;
            windowManager.updateViewLayout(MiniGameFloatIcon.this, iconLayoutParams);
        }
    }

    /**
     * Uses a 300 ms animator from 0 to 1 whose fraction is mapped linearly from fromX to toX. It
     * only animates x, so the vertical position left by the drag is kept.
     */
    protected class MoveAnimator {

        private ValueAnimator animator;
        int fromX;
        int toX;

        /**
         * Starts from the current window x and ends at the left bound, or at the right bound minus
         * the icon width.
         */
        private void calcMoveParam() {
            this.fromX = iconLayoutParams.x;
            this.toX = alignLeft
                    ? screenBounds.left
                    : screenBounds.right - getWidth();
            MyLog.d("GameFloatIcon", "calcMoveParam fromX=" + fromX + ", toX=" + toX);
        }

        private void ensureAnimator() {
            if (animator == null) {
                animator = ValueAnimator.ofFloat(0f, 1f);
                animator.setDuration(300);
                animator.addUpdateListener(new MoveAnimatorUpdateListener(this));
                animator.addListener(new MoveAnimatorListener(this));
            }
        }

        /**
         * Targets are computed only when the animator is idle. A call during a running slide keeps
         * the original target and does not restart.
         */
        public void start() {
            ensureAnimator();
            if (!animator.isRunning()) {
                calcMoveParam();
                animator.start();
            }
        }

        /**
         * Places the icon at the given fraction (0 to 1) of the way from fromX to toX.
         */
        void moveTo(float fraction) {
            // For example, fromX 200, toX 980 and fraction 0.5 give x = 590.
            iconLayoutParams.x = (int) (fromX + (toX - fromX) * fraction);
            windowManager.updateViewLayout(MiniGameFloatIcon.this, iconLayoutParams);
        }

        /**
         * Calls exitMoveMode, which returns the mode to 1 or 0 depending on which buttons are
         * showing.
         */
        void onMoveEnd() {
            exitMoveMode();
        }

        /**
         * The animator is created lazily, so cancelling before any slide has started does nothing.
         */
        public void cancel() {
            if (animator != null && animator.isStarted()) {
                animator.cancel();
            }
        }
    }
}
