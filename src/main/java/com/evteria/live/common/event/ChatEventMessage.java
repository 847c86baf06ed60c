package com.evteria.live.common.event;

import android.text.TextUtils;

/**
 * 阅后即焚消息结束的事件（粘性）：消息被撤回或倒计时结束，正在展示它的页面据此关闭。
 * key 是消息的媒体地址（图片、视频封面、语音、表情）或位置消息的内容，seq 是消息序号。
 */
public class ChatEventMessage {
    public static final int TYPE_RECALL = 1;
    public static final int TYPE_COUNT_DOWN_OVER = 2;

    private final String key;
    private final int type;
    private long seq;

    public ChatEventMessage(String key, int type, long seq) {
        this.key = key;
        this.type = type;
        this.seq = seq;
    }

    public boolean isValid() {
        return !TextUtils.isEmpty(key);
    }

    public String getKey() {
        return key;
    }

    public String getUrl() {
        return key;
    }

    public String getAddress() {
        return key;
    }

    public String getAudioPath() {
        return key;
    }

    public String getMessage() {
        return key;
    }

    public long getSeq() {
        return seq;
    }

    public long getMsgSeq() {
        return seq;
    }

    public void setMsgSeq(long seq) {
        this.seq = seq;
    }

    public boolean isRecall() {
        return type == TYPE_RECALL;
    }

    public boolean isRecalled() {
        return isRecall();
    }

    /**
     * 消息已结束（撤回或倒计时结束）
     */
    public boolean isFinished() {
        return type == TYPE_RECALL || type == TYPE_COUNT_DOWN_OVER;
    }
}
