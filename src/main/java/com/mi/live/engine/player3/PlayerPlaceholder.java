/*
 * Public class with no fields or methods; it carries no behaviour of its own.
 */
package com.mi.live.engine.player3;

public class PlayerPlaceholder {
}
