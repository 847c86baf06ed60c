/*
 * Keeps two fixed lists of built-in animated smileys, each tied to a bundled drawable, and can
 * delete their decoded copies from the shared disk image cache. clearAllLocalSmileyDiskCache looks
 * up the named cache and reaches its DiskLruCache. It then hands each list to
 * clearAnimemojiDiskCache, which deletes the file stored under each smiley's cache key.
 */
package com.xiaomi.channel.common.ui.basev6.smiley;

import android.text.TextUtils;

import com.xiaomi.channel.common.R;
import com.base.app.GlobalData;
import com.xiaomi.channel.common.imagecache.DiskLruCache;
import com.xiaomi.channel.common.imagecache.ImageCache;
import com.xiaomi.channel.common.imagecache.ImageCacheManager;
import com.xiaomi.channel.common.imagecache.image.ResGifImage;
import com.xiaomi.channel.common.smiley.types.Animemoji;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class LocalSmiley {
	/**
	 * Static, public and mutable; the static block below fills it with eight entries, in order,
	 * when the class loads. Each entry has an id string, a null second argument and a drawable id.
	 */
	public static List<Animemoji> sRabbitAnimemojis = new ArrayList<Animemoji>();
	static {
		sRabbitAnimemojis.add(new Animemoji("26_01", null, R.drawable.smilies_26_01));
		sRabbitAnimemojis.add(new Animemoji("26_02", null, R.drawable.smilies_26_02));
		sRabbitAnimemojis.add(new Animemoji("26_03", null, R.drawable.smilies_26_03));
		sRabbitAnimemojis.add(new Animemoji("26_04", null, R.drawable.smilies_26_04));
		sRabbitAnimemojis.add(new Animemoji("26_05", null, R.drawable.smilies_26_05));
		sRabbitAnimemojis.add(new Animemoji("26_06", null, R.drawable.smilies_26_06));
		sRabbitAnimemojis.add(new Animemoji("26_07", null, R.drawable.smilies_26_07));
		sRabbitAnimemojis.add(new Animemoji("26_08", null, R.drawable.smilies_26_08));
	}

	/**
	 * Sixteen entries, filled the same way as sRabbitAnimemojis.
	 */
	public static List<Animemoji> sOctopusAnimemojis = new ArrayList<Animemoji>();
	static {
		sOctopusAnimemojis.add(new Animemoji("325_01", null, R.drawable.s_325_01));
		sOctopusAnimemojis.add(new Animemoji("325_02", null, R.drawable.s_325_02));
		sOctopusAnimemojis.add(new Animemoji("325_03", null, R.drawable.s_325_03));
		sOctopusAnimemojis.add(new Animemoji("325_04", null, R.drawable.s_325_04));
		sOctopusAnimemojis.add(new Animemoji("325_05", null, R.drawable.s_325_05));
		sOctopusAnimemojis.add(new Animemoji("325_06", null, R.drawable.s_325_06));
		sOctopusAnimemojis.add(new Animemoji("325_07", null, R.drawable.s_325_07));
		sOctopusAnimemojis.add(new Animemoji("325_08", null, R.drawable.s_325_08));
		sOctopusAnimemojis.add(new Animemoji("325_09", null, R.drawable.s_325_09));
		sOctopusAnimemojis.add(new Animemoji("325_10", null, R.drawable.s_325_10));
		sOctopusAnimemojis.add(new Animemoji("325_11", null, R.drawable.s_325_11));
		sOctopusAnimemojis.add(new Animemoji("325_12", null, R.drawable.s_325_12));
		sOctopusAnimemojis.add(new Animemoji("325_13", null, R.drawable.s_325_13));
		sOctopusAnimemojis.add(new Animemoji("325_14", null, R.drawable.s_325_14));
		sOctopusAnimemojis.add(new Animemoji("325_15", null, R.drawable.s_325_15));
		sOctopusAnimemojis.add(new Animemoji("325_16", null, R.drawable.s_325_16));
	}

	public static void clearAllLocalSmileyDiskCache() {
		// If any link in the chain is missing (no cache, no disk cache or no DiskLruCache), the
		// whole call does nothing.
		ImageCache cache = ImageCacheManager.get(GlobalData.app(), "common_image_cache_2");
		if (null != cache && null != cache.getDiskImageCache()) {
			DiskLruCache lruCache = cache.getDiskImageCache().getDiskLruCache();
			if (null != lruCache) {
				clearAnimemojiDiskCache(lruCache, sRabbitAnimemojis);
                clearAnimemojiDiskCache(lruCache, sOctopusAnimemojis);
			}
		}
	}

	/**
	 * A null list is treated as empty, so the loop runs zero times.
	 */
	private static void clearAnimemojiDiskCache(DiskLruCache lruCache, List<Animemoji> animeList) {
		int len = 0;
		if (null != animeList) {
			len = animeList.size();
		}
		for (int i = 0; i < len; ++i) {
		    Animemoji animemoji = animeList.get(i);
			// The key comes from a ResGifImage built with size 256, the same argument
			// SmileyPage.load passes for resource-backed smileys; no cache is given since only the
			// key is read here.
			ResGifImage gif = new ResGifImage(animemoji, 256, null);
			String key = gif.getDiskCacheKey();
			String path = lruCache.getCacheFilePath(key);
			// Smileys with no cached file path are skipped, and the result of delete is ignored.
			if (!TextUtils.isEmpty(path)) {
				File file = new File(path);
				if (file.isFile() && file.exists()) {
					file.delete();
				}
			}
		}
	}
}
