/*
 * Callbacks for home and back key presses, each returning a boolean.
 */
package com.xiaomi.channel.ui.fragment;

public interface FragmentKeyEventListener {
    public boolean onHomeKeyPressed();

    public boolean onBackKeyPressed();
}
