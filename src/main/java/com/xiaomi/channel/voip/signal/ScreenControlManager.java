package com.xiaomi.channel.voip.signal;

import android.app.Instrumentation;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.base.app.GlobalData;
import com.base.log.MyLog;
import com.xiaomi.channel.voip.controller.MakeCallController;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Remote screen control in a call. The controlling side sends its taps, keys and finger moves to
 * the peer as {"control_action": {...}} pass-through signals; the controlled side replays them on
 * its own screen. Points travel as fractions of the shared picture's width and height.
 */
public class ScreenControlManager {
    private static final String TAG = "ScreenControlManager";

    private static final String KEY_ACTION = "control_action";
    private static final String TYPE = "type";
    private static final String POINTS = "points";
    private static final String TIME = "time";
    private static final String LANDSCAPE = "landscape";

    private static final String TYPE_CLICK_HOME = "click_home";
    private static final String TYPE_CLICK_BACK = "click_back";
    private static final String TYPE_CLICK_MENU = "click_menu";
    private static final String TYPE_LONG_PRESS_MENU = "long_press_menu";
    private static final String TYPE_DOWN = "down";
    private static final String TYPE_MOVE = "move";
    private static final String TYPE_UP = "up";

    private static ScreenControlManager sInstance;

    private boolean mIsActionForbidden;
    private boolean mIsLandscape;
    private HandlerThread mInjectThread;
    private Handler mInjectHandler;
    private long mDownTime;

    public static synchronized ScreenControlManager getsInstance() {
        if (sInstance == null) {
            sInstance = new ScreenControlManager();
        }
        return sInstance;
    }

    /** Replaying the peer's input on this screen needs the system's input injection permission. */
    public boolean isSupportScreenControl() {
        return GlobalData.app().checkCallingOrSelfPermission("android.permission.INJECT_EVENTS")
                == PackageManager.PERMISSION_GRANTED;
    }

    /** Starts replaying on this (controlled) side. */
    public synchronized void init() {
        if (mInjectThread == null) {
            mInjectThread = new HandlerThread(TAG);
            mInjectThread.start();
            mInjectHandler = new Handler(mInjectThread.getLooper());
        }
    }

    /** Stops replaying and drops what is still queued. */
    public synchronized void reset() {
        if (mInjectThread != null) {
            mInjectThread.quit();
            mInjectThread = null;
            mInjectHandler = null;
        }
        mIsActionForbidden = false;
    }

    public void setIsActionForbidden(boolean forbidden) {
        mIsActionForbidden = forbidden;
    }

    public void setIsLandscape(boolean isLandscape) {
        mIsLandscape = isLandscape;
    }

    public void sendClickHome() {
        sendAction(TYPE_CLICK_HOME, null, 0);
    }

    public void sendClickBack() {
        sendAction(TYPE_CLICK_BACK, null, 0);
    }

    public void sendClickMenu() {
        sendAction(TYPE_CLICK_MENU, null, 0);
    }

    public void sendLongPressMenu() {
        sendAction(TYPE_LONG_PRESS_MENU, null, 0);
    }

    public void sendFirstMoveOnScreen(JSONArray points, long time) {
        sendAction(TYPE_DOWN, points, time);
    }

    public void sendMoveOnScreen(JSONArray points, long time) {
        sendAction(TYPE_MOVE, points, time);
    }

    public void sendUpOnScreen(JSONArray points, long time) {
        sendAction(TYPE_UP, points, time);
    }

    private void sendAction(String type, JSONArray points, long time) {
        if (mIsActionForbidden) {
            MyLog.d(TAG, "action forbidden, drop " + type);
            return;
        }
        long peer = CallStateManager.getsInstance().getJoinUser();
        if (peer <= 0) {
            return;
        }
        try {
            JSONObject action = new JSONObject();
            action.put(TYPE, type);
            action.put(TIME, time);
            action.put(LANDSCAPE, mIsLandscape);
            if (points != null) {
                action.put(POINTS, points);
            }
            JSONObject content = new JSONObject();
            content.put(KEY_ACTION, action);
            MakeCallController.singlePassInfo(peer, CallStateManager.getsInstance().isVideo(), content.toString());
        } catch (JSONException e) {
            MyLog.e(TAG, e);
        }
    }

    /** Replays one action received from the controlling peer. */
    public void processControlAction(final JSONObject action) {
        final Handler handler;
        synchronized (this) {
            handler = mInjectHandler;
        }
        if (handler == null || action == null || !isSupportScreenControl()) {
            return;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    inject(action);
                } catch (JSONException | SecurityException e) {
                    MyLog.e(TAG, e);
                }
            }
        });
    }

    private void inject(JSONObject action) throws JSONException {
        Instrumentation instrumentation = new Instrumentation();
        String type = action.optString(TYPE);
        switch (type) {
            case TYPE_CLICK_HOME:
                instrumentation.sendKeyDownUpSync(KeyEvent.KEYCODE_HOME);
                return;
            case TYPE_CLICK_BACK:
                instrumentation.sendKeyDownUpSync(KeyEvent.KEYCODE_BACK);
                return;
            case TYPE_CLICK_MENU:
                instrumentation.sendKeyDownUpSync(KeyEvent.KEYCODE_APP_SWITCH);
                return;
            case TYPE_LONG_PRESS_MENU:
                instrumentation.sendKeyDownUpSync(KeyEvent.KEYCODE_MENU);
                return;
            default:
                break;
        }
        JSONArray points = action.optJSONArray(POINTS);
        if (points == null || points.length() == 0) {
            return;
        }
        // Only the first finger is replayed.
        JSONObject point = points.getJSONObject(0);
        DisplayMetrics dm = GlobalData.app().getResources().getDisplayMetrics();
        long now = SystemClock.uptimeMillis();
        if (TYPE_DOWN.equals(type)) {
            mDownTime = now;
            instrumentation.sendPointerSync(obtain(MotionEvent.ACTION_DOWN, now,
                    point.optDouble("dx") * dm.widthPixels, point.optDouble("dy") * dm.heightPixels));
            instrumentation.sendPointerSync(obtain(MotionEvent.ACTION_MOVE, now,
                    point.optDouble("mx") * dm.widthPixels, point.optDouble("my") * dm.heightPixels));
        } else if (TYPE_MOVE.equals(type)) {
            instrumentation.sendPointerSync(obtain(MotionEvent.ACTION_MOVE, now,
                    point.optDouble("mx") * dm.widthPixels, point.optDouble("my") * dm.heightPixels));
        } else if (TYPE_UP.equals(type)) {
            instrumentation.sendPointerSync(obtain(MotionEvent.ACTION_UP, now,
                    point.optDouble("ux") * dm.widthPixels, point.optDouble("uy") * dm.heightPixels));
        }
    }

    private MotionEvent obtain(int action, long now, double x, double y) {
        return MotionEvent.obtain(mDownTime, now, action, (float) x, (float) y, 0);
    }
}
