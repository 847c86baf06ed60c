/*
 * Shows one floating video overlay window during a call and keeps the call's video render bound to
 * it. showFloatVideoWindow adds the view through the WindowManager only when the call state is
 * SPEAKING and no view exists yet, then unbinds every render, posts a render bind to the main
 * handler and registers with EventBus. removeFloatVideoView undoes those steps in reverse and
 * unregisters. While registered, the handlers rebind the render on engine value events, pause or
 * resume camera and video on screen state changes (or forward them as remote-control signals), and
 * react to remote-control invite and cancel messages carried in call actions.
 */
package com.xiaomi.channel.voip.view;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.WindowManager;

import com.base.app.GlobalData;
import com.base.log.MyLog;
import com.base.utils.display.ScreenUtils2;
import com.mi.live.data.buddycache.BuddyCache.BuddyCacheEntry;
import com.mi.live.engine.manager.EngineHolders.ValuePair;
import com.xiaomi.channel.voip.controller.CallActionController;
import com.xiaomi.channel.voip.signal.CallState;
import com.xiaomi.channel.voip.signal.CallStateManager;
import com.xiaomi.channel.voip.signal.RemoteControlManager;
import com.xiaomi.channel.voip.signal.VtalkEvent;

import java.util.Vector;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Process-wide singleton, so every show, remove and event call acts on the same overlay state.
 */
public class FloatVideoWindow {
    private static final String TAG = "FloatVideoWindow";
    private static final FloatVideoWindow sInstance = new FloatVideoWindow();
    /**
     * Uses the application context, so the overlay window is not tied to any activity's lifetime.
     */
    private WindowManager mWindowManager = (WindowManager) GlobalData.getApplication().getSystemService(Context.WINDOW_SERVICE);
    /**
     * Non-null exactly while the overlay is added to the window manager; show and remove both use
     * it as the "is shown" flag.
     */
    BaseFloatVideoView mFloatVideoView;
    /**
     * Cleared together with the view on remove, so the next show recomputes size and position from
     * the new view.
     */
    private WindowManager.LayoutParams mViewLp;

    public static FloatVideoWindow getInstance() {
        return sInstance;
    }

    private FloatVideoWindow() {
    }

    /**
     * Does nothing while a view is already shown, so repeated calls cannot add a second overlay.
     */
    public void showFloatVideoWindow(int layoutType) {
        MyLog.infoWithTag(TAG, "showFloatVideoWindow");
        if (CallStateManager.getsInstance().getCallState() != CallState.SPEAKING) {
            MyLog.infoWithTag(TAG, "CALLSTATE IS NOT SPEAKING");
            return;
        }
        if (null == mFloatVideoView) {
            MyLog.infoWithTag(TAG, "null == mFloatVideoView");
            // Only layout type 6 creates a view; any other value leaves mFloatVideoView null and
            // nothing is shown.
            if (layoutType == 6) {
                mFloatVideoView = new FloatVideoView(GlobalData.getApplication());
            }
            if (null == mFloatVideoView) {
                MyLog.infoWithTag(TAG, "no float view for layoutType " + layoutType);
                return;
            }
            if (mViewLp == null) {
                mViewLp = new WindowManager.LayoutParams();
                // On API 26 and later, app overlays must use TYPE_APPLICATION_OVERLAY; older
                // versions use TYPE_PHONE.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    mViewLp.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
                } else {
                    mViewLp.type = WindowManager.LayoutParams.TYPE_PHONE;
                }

                mViewLp.format = PixelFormat.RGBA_8888;
                //已点击过，此popwindow存在得话，点击别得界面不要拦截
                mViewLp.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                        | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
                        | WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH;
                // NO_LIMITS lets the window sit partly off screen, and WATCH_OUTSIDE_TOUCH
                // delivers ACTION_OUTSIDE when the user touches elsewhere.
                mViewLp.gravity = Gravity.LEFT | Gravity.TOP;
                mViewLp.width = mFloatVideoView.viewWidth;
                mViewLp.height = mFloatVideoView.viewHeight;
                // Right-aligns the window with a 10dp margin measured on the screen's short side.
                // For example, a short side of 1080px at density 3 with a width of 300 gives x =
                // 1080 - 30 - 300 = 750.
                mViewLp.x = ScreenUtils2.getScreenShortSide() - ScreenUtils2.dpToPx(10.0f) - mViewLp.width;
                mViewLp.y = ScreenUtils2.dpToPx(58.33f);
                mViewLp.token = mFloatVideoView.getWindowToken();
            }
            mFloatVideoView.setParams(mViewLp);
            mWindowManager.addView(mFloatVideoView, mViewLp);
            // Unbinding every render first moves the stream off wherever it was drawn before it is
            // bound to the floating view.
            if (null != CallStateManager.getsInstance().getGalileoTalker())
                CallStateManager.getsInstance().getGalileoTalker().unBindAllRender();
            bindRender(false);
            //注册事件总线
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this);
            }
        }
    }

    /**
     * Posting to the main handler means the bind runs after the caller returns, and every
     * condition is re-read at run time. It picks the pending remote uid when a custom video call
     * has joined users and a uid is pending; otherwise it shows the local stream if one was
     * created; otherwise it binds nothing. isForce is passed straight to showVideoOfUid.
     */
    private void bindRender(final boolean isForce) {
        MyLog.infoWithTag(TAG, "bindRender isForce " + isForce + ",isVideo is " + CallStateManager.getsInstance().isVideo());
        GlobalData.mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (CallStateManager.getsInstance().isVideo()) {
                    //如果有connected的用户
                    boolean isConn = (CallStateManager.getsInstance().isCustomVideo() ? CallStateManager.getsInstance().getJoinUser() : 0) > 0;
                    if (isConn && CallStateManager.getsInstance().getGalileoTalker() != null && !TextUtils.isEmpty(CallStateManager.getsInstance().getGalileoTalker().getPendingRemoteUid())) {
                        // The view may have been removed between the post and this run, so it is
                        // re-checked here.
                        if (mFloatVideoView != null) {
                            String uuid = CallStateManager.getsInstance().getGalileoTalker().getPendingRemoteUid();
                            MyLog.infoWithTag(TAG, "bindRender : " + uuid);
                            CallStateManager.getsInstance().getGalileoTalker().showVideoOfUid(mFloatVideoView.getViewContainer(), uuid, mFloatVideoView.viewWidth, mFloatVideoView.viewHeight, true, isForce,
                                    "FloatVideoWindow bindRender true");
                        }
                    } else if (CallStateManager.getsInstance().getGalileoTalker() != null && CallStateManager.getsInstance().getGalileoTalker().isLocalCreated()) {
                        if (mFloatVideoView != null) {
                            MyLog.infoWithTag(TAG, "bindRender myself");
                            // An empty uid is what this branch passes for the user's own video, as
                            // the log line states.
                            CallStateManager.getsInstance().getGalileoTalker().showVideoOfUid(mFloatVideoView.getViewContainer(), "", mFloatVideoView.viewWidth, mFloatVideoView.viewHeight, true, isForce,
                                    "FloatVideoWindow bindRender false");
                        }

                    }
                }
            }
        });
    }

    /**
     * Unbinds every render on the talker, not only the one in the floating view.
     */
    public void removeRender() {
        if (null != CallStateManager.getsInstance().getGalileoTalker())
            CallStateManager.getsInstance().getGalileoTalker().unBindAllRender();
    }

    /**
     * @return 是否真的去移除
     */

    public boolean removeFloatVideoView() {
        if (null != mFloatVideoView) {
            MyLog.infoWithTag(TAG, "removeFloatVideoView");
            removeRender();
            mFloatVideoView.onDestroy();
            mWindowManager.removeView(mFloatVideoView);
            mFloatVideoView = null;
            mViewLp = null;
            //注销事件总线
            if (EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().unregister(this);
            }
            return true;
        }
        return false;
    }

    /**
     * Values 5, 7, 10 and 11 rebind without force; 13 and 14 rebind with force; any other value is
     * ignored. Every rebind first unbinds all renders, so the floating view never keeps a stale
     * stream.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ValuePair valuePair) {
        if (valuePair != null) {
            switch (valuePair.number) {
                case 5:
                case 7:
                case 10:
                case 11:
                    MyLog.infoWithTag(TAG, "tuning test onEventMainThread active");
                    removeRender();
                    bindRender(false);
                    break;
                case 13:
                case 14:
                    MyLog.infoWithTag(TAG, "TYPE_ON_STREAM_REMOVED_ALL TYPE_ONREMOTE_STREAM_CREATED_FORCE");
                    removeRender();
                    bindRender(true);
                    break;
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(VtalkEvent.ScreenStateEvent event) {
        if (event != null) {
            MyLog.infoWithTag(TAG, "onEventMainThread VtalkEvent.ScreenStateEvent" + " screenState : " + event.screenState);
            Vector<BuddyCacheEntry> joinedUsers = CallStateManager.getsInstance().getJoinedUsers();
            BuddyCacheEntry joinUserEntry = null;
            if (joinedUsers != null && joinedUsers.size() >= 1) {
                joinUserEntry = joinedUsers.get(0);
            }
            switch (event.screenState) {
                case 1:
                    if (RemoteControlManager.getInstance().isInControlleeMode() && null != joinUserEntry) {
                        RemoteControlManager.getInstance().sendRemoteSignal(joinUserEntry, "screen_lock");
                    } else {
                        if (CallStateManager.getsInstance().isSpeaking() && null != CallStateManager.getsInstance().getGalileoTalker() && CallStateManager.getsInstance().isVideo()) {
                            // The isScreenOff flag makes this step idempotent, so repeated
                            // screen-off events do not stop the media twice.
                            if (!CallStateManager.getsInstance().isScreenOff()) {
                                CallStateManager.getsInstance().setIsScreenOff(true);
                                CallStateManager.getsInstance().getGalileoTalker().muteVideo();
                                CallStateManager.getsInstance().getGalileoTalker().stopVideo();
                                CallStateManager.getsInstance().getGalileoTalker().stopCamera();
                            }
                        }
                    }
                    break;
                case 2:
                    if (RemoteControlManager.getInstance().isInControlleeMode() && null != joinUserEntry) {
                        RemoteControlManager.getInstance().sendRemoteSignal(joinUserEntry, "screen_on");
                    } else {
                        if (CallStateManager.getsInstance().isSpeaking() && null != CallStateManager.getsInstance().getGalileoTalker() && CallStateManager.getsInstance().isVideo()) {
                            if (CallStateManager.getsInstance().isScreenOff()) {
                                CallStateManager.getsInstance().setIsScreenOff(false);
                                // Restarts in the reverse order of shutdown: camera, then video,
                                // then unmute.
                                CallStateManager.getsInstance().getGalileoTalker().startCamera();
                                CallStateManager.getsInstance().getGalileoTalker().startVideo();
                                CallStateManager.getsInstance().getGalileoTalker().unMuteVideo();
                            }
                        }
                    }
                    break;
                default:
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(CallActionController.CallActionEvent event) {
        if (event != null) {
            MyLog.verboseWithTag(TAG, "onEventMainThread CallActionEvent action=" + event.action);
            switch (event.action) {
                case 126:
                    if (!TextUtils.isEmpty(event.passInfo)) {
                        try {
                            JSONObject jsonObject = new JSONObject(event.passInfo);
                            if (jsonObject.has("remote_control")) {
                                String remote_control = jsonObject.getString("remote_control");
                                if (remote_control != null) {
                                    switch (remote_control) {
                                        case "invite":
                                            //对方发起远程协助邀请
                                            if (RemoteControlManager.getInstance().isIdle()) {
                                                MyLog.warnWithTag(TAG, "rec invite");
                                                RemoteControlManager.getInstance().setControlState(2);
                                            }
                                            break;
                                        case "cancel":
                                            //主动异常终止
                                            MyLog.warnWithTag(TAG, "rec cancel");
                                            // Cancel resets the state to 0 only if an invite was
                                            // pending, and then always restores the display: it
                                            // rebinds video for a video call, or swaps to the
                                            // speaking window for an audio call still in progress.
                                            if (RemoteControlManager.getInstance().isInBeingInvitedMode()) {
                                                RemoteControlManager.getInstance().setControlState(0);
                                            }
                                            //需要恢复视频画面
                                            if (CallStateManager.getsInstance().isVideo()) {
                                                bindRender(false);
                                            } else {
                                                if (CallStateManager.getsInstance().isSpeaking()) {
                                                    //隐藏float 显示float喇叭
                                                    FloatVideoWindow.getInstance().removeFloatVideoView();
                                                    FloatSpeakingWindow.getInstance().showFloatSpeakingWindow();
                                                }
                                            }
                                            break;
                                    }
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else {
                        // Only a non-video action clears the remote video flag; a video action
                        // leaves it unchanged.
                        if (!event.isVideo ) {
                            CallStateManager.getsInstance().setIsRemoteVideo(false);
                        }
                    }
                    break;
            }
        }
    }
}
