package com.xiaomi.mirec.db.dbhelper;

import com.google.b.c.a_2;
import com.xiaomi.mirec.model.NormalNewsItem;

/**
 * Captures the generic NormalNewsItem type for the Gson parse.
 */
final class NormalNewsItemTypeToken extends a_2<NormalNewsItem> { }
