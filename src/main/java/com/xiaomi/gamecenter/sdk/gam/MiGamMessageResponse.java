package com.xiaomi.gamecenter.sdk.gam;

/**
 * One answer of a game center request as MiResponseHandler hands it to the main thread: the SDK
 * status (0 = success) and the raw JSON text of the result.
 */
public class MiGamMessageResponse {
    private int sdkStatus;
    private String msgResult;

    public int getSdkStatus() {
        return sdkStatus;
    }

    public void setSdkStatus(int sdkStatus) {
        this.sdkStatus = sdkStatus;
    }

    public String getMsgResult() {
        return msgResult;
    }

    public void setMsgResult(String msgResult) {
        this.msgResult = msgResult;
    }
}
