/*
 * Declares two callbacks for implementers: a boolean touch-down handler and a mode switch.
 */
package com.xiaomi.channel.image;

public interface IModeSwitchable {
	public boolean onTouchDown();
	public void switchMode();
}
