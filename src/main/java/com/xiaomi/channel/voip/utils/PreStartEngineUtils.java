/*
 * Starts the call engine ahead of time and joins the engine room once the call state holds a room
 * id. preStartVoipRes starts the engine through the CallStateManager singleton and, for a video
 * call the local user has not yet joined, opens the camera preview.
 */
package com.xiaomi.channel.voip.utils;

import com.base.app.GlobalData;
import com.base.log.MyLog;
import com.xiaomi.channel.voip.engineadapter.IEngineTalker;
import com.xiaomi.channel.voip.signal.CallStateManager;

public class PreStartEngineUtils {
    public static final String TAG = "PreStartEngineUtils";

    /**
     * 预启动引擎
     */
    public static void preStartVoipRes() {
        // Uses engine type 2 as the default.
        preStartVoipRes(2);
    }

    public static void preStartVoipRes(int engineType) {
        CallStateManager.getsInstance().startEngine(engineType);
        CallStateManager mng = CallStateManager.getsInstance();
        IEngineTalker mEngineTalker = mng.getGalileoTalker();
        // 视频通话，开启预览
        if (mng.isVideo() && mEngineTalker != null && !mEngineTalker.hasMeJoined()) {
            // A camera failure is logged and swallowed so the pre-start still completes.
            try {
                // 开始视频预览
                mEngineTalker.startCamera();
            } catch (Exception e) {
                MyLog.logThrowable(e);
            }
        }
    }

    /*
     * roomId有效时进房间，否则延迟200ms后重试
     */
    public static void joinRoomIfRoomIdIsLigel(IEngineTalker engineAdapter) {
        // A room id of zero or less counts as unassigned, so the method reposts itself on the main
        // handler every 200 ms with the same adapter, with no retry limit, until the id is
        // positive; a null adapter is only logged and not retried.
        if (CallStateManager.getsInstance().getRoomId() > 0) {
            if (engineAdapter != null) {
                engineAdapter.joinRoom(true);
            } else {
                MyLog.warnWithTag(TAG, "cannot join room, the engine adpater is null!");
            }
        } else {
            GlobalData.mainHandler.postDelayed(() -> {
                MyLog.infoWithTag(TAG, "joinRoomIfRoomIdIsLigel 1");
                joinRoomIfRoomIdIsLigel(engineAdapter);
            }, 200);
        }
    }
}
