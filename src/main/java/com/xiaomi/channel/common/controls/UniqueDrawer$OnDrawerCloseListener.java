package com.xiaomi.channel.common.controls;

/**
 * Callback invoked when the drawer is closed.
 */
public interface UniqueDrawer$OnDrawerCloseListener {
  /**
   * Invoked when the drawer becomes fully closed.
   */
  public abstract void onClose();
}
