/*
 * Holds the wall's first-entry preference key and its character limits for posts and replies.
 */
package com.xiaomi.channel.wall;

public abstract class WallConstants {
	public static final String PREF_KEY_FIRST_ENTER_WALL = "wall_first_enter";

	public static final int WALL_CHAR_LIMIT = 10000;
	public static final int WALL_REPLY_CHAR_LIMIT = 140;
}
