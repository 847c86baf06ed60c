/*
 * Lifecycle states of a voice or video call, each tied to a fixed integer code returned by
 * getState; real states use 0 to 21, and an unknown error uses 99999.
 */
package com.xiaomi.channel.ui.voip.controller;

public enum CallState {
  IDLE(0),

  // 以下状态不涉及通话和业务
  SEND_INVITE(1),
  SEND_INVITE_TIMEOUT(2),

  // 以下皆为主叫状态
  INVITING(3),
  CALL_TIMEOUT(4),

  // 以下皆为被叫状态
  INVITING_RING(5),

  // accepted
  RINGING(6),
  SPEAKING(7),
  INVITING_DENY(8),

  // end
  END_ON_ERROR(9),
  BUSY(10),
  LEAVING_ACTIVE(11),
  LEAVING_POSITIVE(12),
  OFFLINE(13),

  ENGINE_ERR(14),

  SEND_GROUP_INVITE(15),
  SEND_GROUP_INVITE_TIMEOUT(16),
  GROUP_RING(17),
  GROUP_INVITING(18),
  GROUP_SPEAKING(19),

  GROUP_LEAVE_ACTIVE(20),
  GROUP_LEAVE_POSITIVE(21),

  UNKNOWN_ERR(99999);

  private int state;

  private CallState(int state) {
    this.state = state;
  }

  public int getState() {
    return state;
  }
}
