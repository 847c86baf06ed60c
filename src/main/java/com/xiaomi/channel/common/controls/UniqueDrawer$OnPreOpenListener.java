package com.xiaomi.channel.common.controls;

public interface UniqueDrawer$OnPreOpenListener {
  /**
   * Invoked before the drawer starts opening
   */
  public abstract void onPreOpen();
}
