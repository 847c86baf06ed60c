/*
 * Turns touch gestures on the remote video area into screen-control messages. Each touch event
 * updates a PointsTrack. On finger lift, and on moves let through by a throttle, the tracked
 * points are packed into a JSON array of per-pointer objects and sent through the
 * ScreenControlManager singleton with the milliseconds elapsed. Coordinates are divided by the
 * view's width or height. mStartTime and mIsFirstMove carry state between calls: a down event
 * resets both, the first sent move carries two points per pointer, later moves carry one, and an
 * up event rearms the first-move state.
 */
package com.xiaomi.channel.voip.view;

import android.content.Context;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

import com.base.log.MyLog;
import com.xiaomi.channel.voip.signal.ScreenControlManager;
import com.xiaomi.channel.voip.utils.PointsTrack;

import java.text.DecimalFormat;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RemoteVideoView extends RelativeLayout {
    private static final String TAG = "RemoteVideoView";
    /**
     * Uptime of the down event or of the last sent move. Both the move throttle and the elapsed
     * times sent to ScreenControlManager are measured from it.
     */
    private long mStartTime = 0;
    /**
     * True after a down or up event until the next move is sent; it selects the payload that
     * includes dx/dy.
     */
    private boolean mIsFirstMove = true;
    PointsTrack mTracks = new PointsTrack();
    /**
     * Minimum gap in milliseconds between sent moves; moves that arrive sooner are ignored
     * entirely, tracks included.
     */
    private static long MOVE_DURATION = 500;
    /**
     * Two fixed fractional digits and no forced integer digit, so 0.5 formats as .50 and 1.0 as
     * 1.00.
     */
    DecimalFormat df = new DecimalFormat(".00");

    public RemoteVideoView(Context context) {
        super(context);
    }

    public RemoteVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RemoteVideoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    private String format(double d) {
        return df.format(d);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The masked action drops the pointer index, so a secondary finger going down or up still
        // matches the POINTER_DOWN and POINTER_UP cases.
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN: {
                if (PointsTrack.IS_DEBUG) {
                    MyLog.infoWithTag("TouchTrace", describeEvent(event));
                }
                mStartTime = SystemClock.uptimeMillis();
                mIsFirstMove = true;
                mTracks.invalidAll();
                mTracks.saveCurrentFromEvent(event);

            }
            break;
            case MotionEvent.ACTION_UP: {
                if (PointsTrack.IS_DEBUG) {
                    MyLog.infoWithTag("TouchTrace", describeEvent(event));
                }
                mTracks.saveCurrentFromEvent(event);
                JSONArray jsonA = new JSONArray();
                int i = 0;
                // For each attention id, the track's last point is sent as mx/my and its cur point
                // as ux/uy, each divided by the view width or height.
                for (int index : mTracks.getAttentionId()) {
                    JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.put("id", index);
                        PointsTrack.Track track = mTracks.getTrackById(index);
                        jsonObject.put("mx", format(track.last.x / getWidth()));
                        jsonObject.put("my", format(track.last.y / getHeight()));
                        jsonObject.put("ux", format(track.cur.x / getWidth()));
                        jsonObject.put("uy", format(track.cur.y / getHeight()));
                    } catch (JSONException e) {
                        // A pointer whose object cannot be built is skipped rather than sent
                        // partly filled.
                        continue;
                    }
                    try {
                        jsonA.put(i++, jsonObject);
                    } catch (JSONException e) {
                    }

                }
                // The elapsed time counts from the down event or the last sent move, whichever
                // came later.
                ScreenControlManager.getsInstance().sendUpOnScreen(jsonA, SystemClock.uptimeMillis() - mStartTime);
                // Rearms the first-move payload for the next gesture.
                mIsFirstMove = true;
            }
            break;
            case MotionEvent.ACTION_POINTER_DOWN: {
                if (PointsTrack.IS_DEBUG) {
                    MyLog.infoWithTag("TouchTrace", describeEvent(event));
                }
                mTracks.saveCurrentFromEvent(event);
            }
            break;
            case MotionEvent.ACTION_POINTER_UP: {
                if (PointsTrack.IS_DEBUG) {
                    MyLog.infoWithTag("TouchTrace", describeEvent(event));
                }
                mTracks.saveCurrentFromEvent(event);
            }
            break;
            case MotionEvent.ACTION_MOVE: {
                long currentTime = SystemClock.uptimeMillis();
                // Throttle example: with mStartTime at 1000, a move at 1400 is ignored, while one
                // at 1600 is sent with about 600 ms elapsed and moves mStartTime to 1600.
                if (currentTime - mStartTime > MOVE_DURATION) {
                    if (PointsTrack.IS_DEBUG) {
                        MyLog.infoWithTag("TouchTrace", describeEvent(event));
                    }
                    mTracks.invalidAll();
                    int i = 0;
                    JSONArray jsonA = new JSONArray();
                    int count = event.getPointerCount();
                    for (int j = 0; j < count; j++) {
                        // Unlike the other cases, every pointer index in the event is saved, since
                        // a move event reports all active pointers together.
                        mTracks.saveCurrentFromEvent(event, j);
                    }

                    // The first sent move pairs each track's last point (dx/dy) with its cur point
                    // (mx/my), so the receiver gets the starting position as well.
                    if (mIsFirstMove) {
                        for (int index : mTracks.getAttentionId()) {
                            JSONObject jsonObject = new JSONObject();
                            try {
                                jsonObject.put("id", index);
                                PointsTrack.Track track = mTracks.getTrackById(index);
                                jsonObject.put("dx", format(track.last.x / getWidth()));
                                jsonObject.put("dy", format(track.last.y / getHeight()));
                                jsonObject.put("mx", format(track.cur.x / getWidth()));
                                jsonObject.put("my", format(track.cur.y / getHeight()));
                            } catch (JSONException e) {
                                continue;
                            }
                            try {
                                jsonA.put(i++, jsonObject);
                            } catch (JSONException e) {
                            }
                        }
                        ScreenControlManager.getsInstance().sendFirstMoveOnScreen(jsonA, SystemClock.uptimeMillis() - mStartTime);
                    } else {
                        // Later moves send only the cur point of each attention id.
                        for (int index : mTracks.getAttentionId()) {
                            JSONObject jsonObject = new JSONObject();
                            try {
                                jsonObject.put("id", index);
                                PointsTrack.Track track = mTracks.getTrackById(index);
                                jsonObject.put("mx", format(track.cur.x / getWidth()));
                                jsonObject.put("my", format(track.cur.y / getHeight()));
                            } catch (JSONException e) {
                                continue;
                            }
                            try {
                                jsonA.put(i++, jsonObject);
                            } catch (JSONException e) {
                            }
                        }
                        ScreenControlManager.getsInstance().sendMoveOnScreen(jsonA, SystemClock.uptimeMillis() - mStartTime);
                    }
                    mIsFirstMove = false;
                    // Updated only after a send, so ignored moves do not push the next send
                    // further away.
                    mStartTime = currentTime;
                }
            }
            break;
        }
        // Returning true for every event, ACTION_DOWN included, is what makes Android deliver the
        // rest of the gesture to this view.
        return true;
    }

    /**
     * Builds the multi-line debug text logged under TouchTrace. It shows the raw action code and
     * pointer count, then each pointer's index, id, view-relative coordinates, pressure and size.
     * It ends with the down time, event time, their difference and the action index.
     */
    protected static String describeEvent(MotionEvent event) {
        StringBuilder msg = new StringBuilder(500);
        msg.append("Action: ").append(event.getAction()).append("\n");
        final int pointerCount = event.getPointerCount();
        msg.append("触点个数: ").append(pointerCount).append("\n");
        for (int i = 0; i < pointerCount; i++) {
            msg.append("-------------------------").append("\n");
            int id = event.getPointerId(i);

            msg.append("触点序号: ").append(i).append("\n");
            msg.append("触点ID : ").append(id).append("\n");
            msg.append("相对坐标: ").append(event.getX(i)).append("  *  ").append(event.getY(i)).append("\n");
            msg.append("压力       : ").append(event.getPressure(i)).append("\n");
            msg.append("范围大小: ").append(event.getSize(i)).append("\n");
            msg.append("-------------------------").append("\n");
        }


        msg.append("按下时间: ").append(event.getDownTime()).append("ms   ");
        msg.append("结束时间: ").append(event.getEventTime()).append("ms   ");
        msg.append("运行时间: ").append(event.getEventTime() - event.getDownTime()).append("ms\n");
        msg.append("默认序号: ").append(event.getActionIndex()).append("\n");
        msg.append("********************").append("\n");
        msg.append("\n");
        return msg.toString();
    }
}
