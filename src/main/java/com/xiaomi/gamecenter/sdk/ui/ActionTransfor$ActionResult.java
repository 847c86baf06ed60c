package com.xiaomi.gamecenter.sdk.ui;

/**
 * The result carried by an ActionTransfor$DataAction; it travels in a parcel by its name.
 */
public enum ActionTransfor$ActionResult {
  /** no result yet (a new action) */
  ACTION_NONE
}
