/*
 * Fetches a list of item models from a remote service, stores it as JSON in an app-private folder,
 * and serves it back with a red-dot flag worked out per item. updateConfig makes the network call
 * on the io scheduler and serializes the result. It rewrites the folder only when that JSON
 * differs from what readConfig returns. getCurrentList reads the same file, so it reflects only
 * what the last successful update stored.
 */
package com.xiaomi.mirec.manager;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.util.Pair;

import com.google.gson.reflect.TypeToken;
import com.xiaomi.mirec.model.ItemModel;
import com.xiaomi.mirec.model.ModeBase;
import com.xiaomi.mirec.net.RetrofitServiceFactory;
import com.xiaomi.mirec.settings.CommonPref;
import com.xiaomi.mirec.utils.ApplicationStatus;
import com.xiaomi.mirec.utils.FileUtils;
import com.xiaomi.mirec.utils.GsonUtil;
import com.xiaomi.mirec.utils.encrypt.CryptoUtil;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ItemManager {

    private static class Holder {
        private static final ItemManager sInstance = new ItemManager();
    }

    private static final String ITEMS_CONFIG_FOLDER = "itemsConfig";
    private static final String ITEM_CONFIG = "config";

    /**
     * Folder under getFilesDir holding the single config file; updateConfig deletes the whole
     * folder before each new save.
     */
    private File itemFolder = new File(ApplicationStatus.getApplicationContext().getFilesDir(), ITEMS_CONFIG_FOLDER);

    private ItemManager() {
    }

    public static ItemManager getInstance() {
        return Holder.sInstance;
    }

    @SuppressLint("CheckResult")
    public void updateConfig() {
        // When the JSON equals the stored text, the filter stops the chain, so neither the delete
        // nor the save runs. The final subscriber ignores the items, and errors are only printed.
        RetrofitServiceFactory.getCommonService().getItems()
                .subscribeOn(Schedulers.io())
                .map(ModeBase::getData)
                .map(itemModels -> new Pair<>(itemModels, GsonUtil.toJson(itemModels)))
                .filter(pair -> !TextUtils.equals(pair.second, readConfig()))
                .doOnNext(pair ->
                        FileUtils.deleteFile(itemFolder)
                )
                .doOnNext(pair ->
                        saveConfig(pair.second)
                )
                .map(pair -> pair.first)
                .flatMap(Observable::fromIterable)
                .subscribe(itemModel -> {
                }, Throwable::printStackTrace);
    }

    public void saveConfig(String config) {
        // Creating the folder is needed because updateConfig deletes it just before calling this.
        FileUtils.createOrExistsDir(itemFolder);
        File file = new File(itemFolder, ITEM_CONFIG);
        FileUtils.writeFileFromString(file, config);
    }

    public String readConfig() {
        File file = new File(itemFolder, ITEM_CONFIG);
        return FileUtils.readFile2String(file);
    }

    public List<ItemModel> getCurrentList(String channelName) {
        String config = readConfig();

        // A missing or empty file gives a fresh empty list without parsing.
        if (TextUtils.isEmpty(config)) {
            return new ArrayList<>();
        }

        List<ItemModel> itemModels = GsonUtil.fromJson(config, new TypeToken<List<ItemModel>>() {
        }.getType());
        for (ItemModel itemModel : itemModels) {
            // The preference key is the MD5 of the item URL and defaults to true. The red dot
            // shows only when that preference is true and getShowRed() is 1, so a stored false
            // with showRed 1 gives false.
            boolean shouldShow = CommonPref.getBoolean(CryptoUtil.MD5Hash(itemModel.getUrl()), true);
            itemModel.setShouldShowRed(shouldShow & itemModel.getShowRed() == 1);
        }

        return itemModels;
    }
}
