/*
 * A Gson type token describing NormalNewsItem, used to deserialize cached JSON.
 */
package com.xiaomi.mirec.db.dbhelper;

import com.google.gson.reflect.TypeToken;
import com.xiaomi.mirec.model.NormalNewsItem;

final class NormalNewsItemTypeToken extends TypeToken<NormalNewsItem> { }
