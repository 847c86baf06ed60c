package com.xiaomi.channel.common.loader;

/**
 * A query handed to the loaders of this package. Written from its only caller,
 * com.xiaomi.channel.ui.muc.MucComposeMessageActivity, which keeps one in a field (dataQuery) and
 * calls no member of it, so the class holds no members.
 */
public class DataQuery {
}
