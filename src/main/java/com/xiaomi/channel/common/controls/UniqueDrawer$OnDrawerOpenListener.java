package com.xiaomi.channel.common.controls;

public interface UniqueDrawer$OnDrawerOpenListener {
  /**
   * Invoked when the drawer becomes fully open.
   */
  public abstract void onOpen();
}
