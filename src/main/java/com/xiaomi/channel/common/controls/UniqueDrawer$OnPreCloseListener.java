package com.xiaomi.channel.common.controls;

public interface UniqueDrawer$OnPreCloseListener {
  /**
   * Invoked before the drawer starts closing
   */
  public abstract void onPreClose();
}
