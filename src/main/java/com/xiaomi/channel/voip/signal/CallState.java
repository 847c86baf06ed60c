/*
 * Lists the states of one-to-one and group voice calls, each paired with a fixed integer code that
 * getState() returns; the codes run from 0 to 22 in declaration order, and UNKNOWN_ERR breaks the
 * sequence.
 */
package com.xiaomi.channel.voip.signal;

/**
 * 呼叫状态
 */
public enum CallState {
    IDLE(0),                                  //空闲

    SEND_INVITE(1),                           //正在发邀请
    SEND_INVITE_TIMEOUT(2),                   //发邀请超时
    INVITING(3),                              //邀请中，等待对方回复
    CALL_TIMEOUT(4),                          //呼叫超时
    INVITING_RING(5),                         //邀请中（被邀请方）
    RINGING(6),                               //振铃
    SPEAKING(7),                              //通话
    INVITING_DENY(8),                         //对方挂断（被邀请方收到取消信息）
    RINGING_CANCEL(9),                        //对方在振铃过程中取消
    END_ON_ERROR(10),                         //发生错误断开（如对方正在通话，网络断开线）
    BUSY(11),                                 //对方忙（正在通话中）
    LEAVING_ACTIVE(12),                       //主动挂断
    LEAVING_POSITIVE(13),                     //收到对方挂断
    OFFLINE(14),                              //对方不在线

    ENGINE_ERR(15),                           //引擎错误
    SEND_GROUP_INVITE(16),                    //发送群组语音邀请
    SEND_GROUP_INVITE_TIMEOUT(17),            //群组语音邀请超时
    GROUP_RING(18),                           //群组语音响铃中
    GROUP_INVITING(19),                       //群组语音邀请中，等待应答
    GROUP_SPEAKING(20),                       //群组语音讲话中
    GROUP_LEAVE_ACTIVE(21),                   //群组语音主动挂断
    GROUP_LEAVE_POSITIVE(22),                 //群组语音收到对方挂断
    /**
     * This code does not follow the others, so getState() equals ordinal() for every constant
     * except this one, whose ordinal is 23.
     */
    UNKNOWN_ERR(99999);                       //其他错误

    CallState(int i) {
        state = i;
    }

    public int getState() {
        return state;
    }

    /**
     * Set once by the constructor and never changed by the code shown, so each constant keeps its
     * code for the life of the process.
     */
    private int state;
}
