package com.xiaomi.channel.common.loader;

/**
 * Loader of the city list behind the location features of the old group chat screen. Written from
 * its only caller, com.xiaomi.channel.ui.muc.MucComposeMessageActivity, which keeps one in a field
 * (cityDataLoader) and calls no member of it, so the class holds no members.
 */
public class CityDataLoader {
}
