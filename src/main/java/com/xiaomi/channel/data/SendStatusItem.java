/*
 * Pairs a buddy with its batch-send status in public fields.
 */
package com.xiaomi.channel.data;

public class SendStatusItem {
  public BuddyEntry sendBuddy;
  public BatchSendSmsStatus status;
}
