/*
 * Shows a small floating video window near the top right of the screen as an overlay and has the
 * call engine render video into it. showFloatVideoWindow creates the view and adds it, unbinds
 * every engine render, posts a bindRender, and registers for EventBus events. removeFloatVideoView
 * reverses these steps: it unbinds the renders, removes the view, drops the view and its params,
 * and unregisters. While registered, some engine callback codes rebind the render, and screen
 * state events stop or restart the video. All call state is read from the shared CallStateManager
 * instance.
 */
package com.xiaomi.channel.ui.voip.view;

import android.graphics.PixelFormat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.WindowManager;

import com.xiaomi.channel.common.CommonApplication;
import com.base.app.GlobalData;
import com.base.utils.display.DisplayUtils;
import com.xiaomi.channel.data.BuddyEntry;
import com.xiaomi.channel.ui.voip.controller.CallStateManager;
import com.xiaomi.channel.ui.voip.engine.MiEngineAdapter;
import com.xiaomi.channel.ui.voip.signal.VtalkEvent;
import com.xiaomi.channel.ui.voip.utils.VoipLog;

import de.greenrobot.event.EventBus;

import java.util.Vector;
import com.xiaomi.channel.voip.view.FloatVideoView;

public class FloatVideoWindow {
    private static final String TAG = "FloatVideoWindow";
    private static final FloatVideoWindow sInstance = new FloatVideoWindow();
    private FloatVideoView mFloatVideoView;
    private WindowManager.LayoutParams mViewLp;
    /**
     * Fetched once from the application context, so adding and removing the overlay does not
     * depend on any activity.
     */
    private WindowManager mWindowManager = (WindowManager) GlobalData.app().getSystemService(GlobalData.app().WINDOW_SERVICE);

    public static FloatVideoWindow getInstance() {
        return sInstance;
    }

    private FloatVideoWindow() {

    }

    public void showFloatVideoWindow() {
        // While a view is showing, a repeat call does nothing, and that includes not registering
        // with EventBus a second time.
        if (mFloatVideoView == null) {
            mFloatVideoView = new FloatVideoView(GlobalData.app());
            // removeFloatVideoView clears mViewLp, so this block runs on every new show and sizes
            // the window from the new view.
            if (mViewLp == null) {
                mViewLp = new WindowManager.LayoutParams();
                mViewLp.type = WindowManager.LayoutParams.TYPE_PHONE;
                mViewLp.format = PixelFormat.RGBA_8888;
                mViewLp.flags = WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
                        | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                        | WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH;
                mViewLp.gravity = Gravity.TOP | Gravity.LEFT;
                mViewLp.width = mFloatVideoView.viewWidth;
                mViewLp.height = mFloatVideoView.viewHeight;
                // Puts the window's right edge 10dp from the screen's right edge; if dip2px(10) is
                // 30, a 1080 px screen and a 300 px wide view give x = 1080 - 30 - 300 = 750.
                mViewLp.x = GlobalData.SCREEN_WIDTH - DisplayUtils.dip2px(10) - mViewLp.width;
                mViewLp.y = DisplayUtils.dip2px(58.33f);
                mViewLp.token = mFloatVideoView.getWindowToken();
            }
            // The view gets the same params object that is passed to addView next.
            mFloatVideoView.setParams(mViewLp);
            mWindowManager.addView(mFloatVideoView, mViewLp);

            // Clears whatever renders the engine had bound, so the bind below starts from none.
            if (CallStateManager.getsInstance().getEnginAdapter() != null) {
                CallStateManager.getsInstance().getEnginAdapter().unBindAllRender();
            }
            bindRender(false);
            // Registration comes last, after the view exists, so events received from here on find
            // a view to rebind into.
            EventBus.getDefault().register(this);
        }
    }

    /**
     * The bind is posted to the global handler, so the checks run later against the call state at
     * that moment. Each branch also checks mFloatVideoView again, because the window may have been
     * removed before the post runs.
     */
    private void bindRender(final boolean isForce) {
        CommonApplication.getGlobalHandler().post(new Runnable() {
            @Override
            public void run() {
                // Nothing is bound for a call that is not a video call.
                if (CallStateManager.getsInstance().isVideo()) {
                    Vector<BuddyEntry> mUsers = CallStateManager.getsInstance().getJoinedUsers();
                    // The remote video is shown only when there is at least one joined user, an
                    // engine, and a non-empty pending remote uid; that uid is what gets bound.
                    if (mUsers != null
                            && mUsers.size() >= 1
                            && CallStateManager.getsInstance().getEnginAdapter() != null
                            && !TextUtils.isEmpty(CallStateManager.getsInstance().getEnginAdapter().getPendingRemoteUid())
                            && mFloatVideoView != null) {
                        String uid = CallStateManager.getsInstance().getEnginAdapter().getPendingRemoteUid();
                        VoipLog.d(TAG, "bindRender : " + uid);
                        CallStateManager.getsInstance().getEnginAdapter().showVideoOfUid(mFloatVideoView.getViewContainer(),
                                uid, mFloatVideoView.viewWidth, mFloatVideoView.viewHeight, true, isForce);
                    } else if (CallStateManager.getsInstance().getEnginAdapter() != null
                            && CallStateManager.getsInstance().getEnginAdapter().isLocalCreated()
                            && mFloatVideoView != null) {
                            VoipLog.d(TAG, "bindRender myself");
                            CallStateManager.getsInstance().getEnginAdapter().showVideoOfUid(mFloatVideoView.getViewContainer(),
                                    "", mFloatVideoView.viewWidth, mFloatVideoView.viewHeight, true, isForce);
                    }
                }
            }
        });
    }

    public void removeRender() {
        if (CallStateManager.getsInstance().getEnginAdapter() != null) {
            CallStateManager.getsInstance().getEnginAdapter().unBindAllRender();
        }
    }

    /**
     * The renders are unbound before the view leaves the window manager; mViewLp is also nulled so
     * the next show rebuilds it.
     */
    public boolean removeFloatVideoView() {
        if (mFloatVideoView != null) {
            removeRender();
            mWindowManager.removeView(mFloatVideoView);
            mFloatVideoView = null;
            mViewLp = null;
            EventBus.getDefault().unregister(this);
            return true;
        }
        return false;
    }

    /**
     * EventBus delivers this on the main thread only while the instance is registered, from show
     * until removal.
     */
    public void onEventMainThread(MiEngineAdapter.ConferenceCallBackEvent event) {
        if (event == null) {
            return;
        }
        // Engine callback type codes
        switch (event.type) {
            // For these codes the render is unbound and rebound without forcing.
            case 5:
            case 6:
            case 9:
            case 10:
                VoipLog.d(TAG,"tuning test onEventMainThread active");
                removeRender();
                bindRender(false);
                break;
            // For these two codes the rebind passes isForce as true to showVideoOfUid.
            case 12:
            case 13:
                VoipLog.d(TAG,"TYPE_ON_STREAM_REMOVED_ALL TYPE_ONREMOTE_STREAM_CREATED_FORCE");
                removeRender();
                bindRender(true);
                break;
            default:
                break;
        }
    }

    public void onEventMainThread(VtalkEvent.ScreenStateEvent event) {
        if (event == null) {
            return;
        }
        VoipLog.d(TAG,"onEventMainThread VtalkEvent.ScreenStateEvent screenState : " + event.screenState);
        switch (event.screenState) {
            // Runs only for a speaking video call whose screen is not already marked off. It sets
            // the flag before stopping the video, so repeated state-1 events stop the video only
            // once.
            case 1:
                if (CallStateManager.getsInstance().isSpeaking() && CallStateManager.getsInstance().getEnginAdapter() != null && CallStateManager.getsInstance().isVideo() && !CallStateManager.getsInstance().isScreenOff()) {
                    CallStateManager.getsInstance().setIsScreenOff(true);
                    CallStateManager.getsInstance().getEnginAdapter().stopVideo();
                }
                break;
            // Undoes state 1 only if the flag was set, clearing it and then starting the camera
            // before the video.
            case 2:
                if (CallStateManager.getsInstance().isSpeaking() && CallStateManager.getsInstance().getEnginAdapter() != null && CallStateManager.getsInstance().isVideo() && CallStateManager.getsInstance().isScreenOff()) {
                    CallStateManager.getsInstance().setIsScreenOff(false);
                    CallStateManager.getsInstance().getEnginAdapter().startCamera();
                    CallStateManager.getsInstance().getEnginAdapter().startVideo();
                }
                break;
            default:
                break;
        }
    }
}
