package com.xiaomi.channel.dao;

import android.os.Environment;

import com.mi.live.data.account.UserInfoManager2;
import com.evteria.live.common.smiley.database.FavoriteSmileyStore;
import com.evteria.live.dao.FavoriteSticker;

import java.io.File;

/**
 * The favourite-sticker rows of the signed-in user, kept in the app's favourite sticker table
 * (FavoriteSmileyStore) so that the smiley panel lists what FavoriteStickerManager saves.
 */
public class FavoriteStickerDaoAdapter {

    /** The folder FavoriteStickerManager saves the sticker files into. */
    private static final String FAVORITE_STICKERS_PATH = Environment.getExternalStorageDirectory() + "/miliao/"
            + "favorite_stickers/";

    private static class Holder {
        private static final FavoriteStickerDaoAdapter sInstance = new FavoriteStickerDaoAdapter();
    }

    private FavoriteStickerDaoAdapter() {
    }

    public static FavoriteStickerDaoAdapter getInstance() {
        return Holder.sInstance;
    }

    /**
     * Whether the user already keeps the sticker of this url.
     */
    public boolean querySticker(String url) {
        return FavoriteSmileyStore.getInstance().containsName(url, UserInfoManager2.getInstance().getUid());
    }

    /**
     * Records a sticker saved as fileName in the favourites folder; returns the row id.
     */
    public long insertFavoriteSticker(String url, String fileName) {
        FavoriteSticker sticker = new FavoriteSticker();
        sticker.setUserId(UserInfoManager2.getInstance().getUid());
        sticker.setStickerUrl(url);
        sticker.setLocalPath(new File(FAVORITE_STICKERS_PATH, fileName).getAbsolutePath());
        return FavoriteSmileyStore.getInstance().insert(sticker);
    }
}
