package com.mi.milink.sdk.session;

/**
 * SessionManager状态回调接口
 */
public interface ISessionManagerListener {
    /** 错误回调 */
    boolean onError(int errorCode, String errorMsg, Object obj);

    /** 网络连接状态改变 */
    boolean onMiLinkLoginStateChanged(int state);

    /** 连接通道状态改变 */
    boolean onSessionStateChanged(int sessionType, int state);

    /** 开启连接通道结果通知 */
    boolean onOpenSessionResult(long sessionId, int state);
}
