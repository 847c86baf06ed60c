package com.xiaomi.channel.common.smiley;

/**
 * Helper of the smiley picker of a compose screen. Written from its only caller,
 * com.xiaomi.channel.ui.muc.MucComposeMessageActivity, which keeps one in a public field
 * (smileyPicker) and calls no member of it (the screen drives its SmileyPicker view directly), so
 * the class holds no members.
 */
public class SmileyHelper {
}
