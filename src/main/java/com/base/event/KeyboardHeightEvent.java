package com.base.event;

/**
 * Posted when the keyboard height changes.
 */
public class KeyboardHeightEvent {
}
