/*
 * Keeps a list of hot search words fetched from a suggestion service and cached in a config file.
 * It serves them one at a time as a search-bar hint, or in pages of nine as JSON.
 * checkSuggestionItemsUpdate starts a network refresh when more than an hour has passed since the
 * last stored update, then loads the cache into memory. getNextSuggestionItem and
 * getPopularSearches share mSuggestionItemIndex, so paging also moves the hint position.
 */
package com.xiaomi.mirec.manager;

import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.xiaomi.mirec.R;
import com.xiaomi.mirec.model.ModeBase;
import com.xiaomi.mirec.model.SuggestionItem;
import com.xiaomi.mirec.net.RetrofitServiceFactory;
import com.xiaomi.mirec.settings.CommonPref;
import com.xiaomi.mirec.statis.O2OStatHelper;
import com.xiaomi.mirec.utils.ApplicationStatus;
import com.xiaomi.mirec.utils.ConfigFileUtils;
import com.xiaomi.mirec.utils.FileUtils;
import com.xiaomi.mirec.utils.GsonUtil;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

public class SuggestionManager {

    private final int SUGGESTION_ITEM_COUNT_PER_GROUP = 9;
    /**
     * Fifty-four items per request, which is six groups of nine.
     */
    private final int SUGGESTION_ITEMS_COUNT_PER_REQUEST = 9 * 6;
    private final static String SUGGESTION_ITEMS = "suggestionItems";
    private final static String SUGGESTION_ITEMS_FOLDER = "suggestionItemsFolder";

    private File suggestionFolder = new File(ApplicationStatus.getApplicationContext().getFilesDir(), SUGGESTION_ITEMS_FOLDER);
    private ArrayList<SuggestionItem> mSuggestionItems;
    /**
     * Position in mSuggestionItems shared by the hint rotation and the popular-search paging.
     */
    private int mSuggestionItemIndex = 0;

    private static class Holder {
        private static final SuggestionManager sInstance = new SuggestionManager();
    }

    private SuggestionManager() {
    }

    public static SuggestionManager getInstance() {
        return Holder.sInstance;
    }

    public void init() {
    }

    /**
     * 更新热搜词
     */
    public void updateSuggestionWords() {
        // Requests 54 items and compares the JSON with the cache on the io scheduler. When the
        // data is unchanged the chain stops, so the update time is not refreshed.
        RetrofitServiceFactory.getSuggestionService().getSuggestion(SUGGESTION_ITEMS_COUNT_PER_REQUEST, 0)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .map(ModeBase::getData)
                .map(GsonUtil::toJson)
                .observeOn(Schedulers.io())
                .filter((String s) -> !TextUtils.equals(s, readConfig()))
                .doOnNext((String s) -> FileUtils.deleteFile(suggestionFolder))
                .doOnNext((data) -> {
                    saveConfig(data);
                    // Because the time is stored only when the content changed, unchanged data
                    // leaves the update due on the next check.
                    CommonPref.updateSuggestionUpdateTime(System.currentTimeMillis());
                })
                .doOnNext(data -> loadLocalData(true))
                .subscribe((config) -> {
                }, Throwable::printStackTrace);
    }


    private void saveConfig(String data) {
        ConfigFileUtils.saveConfigFile(SUGGESTION_ITEMS, data);
    }

    private String readConfig() {
        return ConfigFileUtils.readConfigFile(SUGGESTION_ITEMS);
    }

    private Observable<ArrayList<SuggestionItem>> parseSuggestionData() {
        // defer delays reading the file until subscription, so the read runs on the scheduler
        // chosen by subscribeOn.
        return Observable.defer(() -> {
            String config = readConfig();
            ArrayList<SuggestionItem> list = new ArrayList<>();
            if (!TextUtils.isEmpty(config)) {
                list = GsonUtil.fromJson(config,
                        new TypeToken<ArrayList<SuggestionItem>>() {
                        }.getType());
            }
            return Observable.just(list);
        });
    }


    public String getNextSuggestionItem(boolean isClicked) {
        // Before the first successful load, the default hint text is returned.
        if (mSuggestionItems == null) {
            return ApplicationStatus.getApplicationContext().getResources().getString(R.string.default_home_search_bar_hint);
        }
        // The index moves forward only on a click and wraps by the list size; with 54 items, index
        // 53 plus a click becomes 0. The list is never empty here, because only non-empty lists
        // are ever assigned.
        mSuggestionItemIndex += isClicked ? 1 : 0;
        mSuggestionItemIndex %= mSuggestionItems.size();
        String nextText = mSuggestionItems.get(mSuggestionItemIndex).getText();
        return TextUtils.isEmpty(nextText) ? ApplicationStatus.getApplicationContext().getResources().getString(R.string.default_home_search_bar_hint) : nextText;
    }

    private void loadLocalData(boolean isUpdated) {
        // An already loaded list is kept unless the caller says the cache was just updated.
        if (!isUpdated && mSuggestionItems != null && mSuggestionItems.size() != 0) {
            return;
        }
        parseSuggestionData()
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .filter((ArrayList<SuggestionItem> list) -> list.size() != 0)
                .doOnNext(suggestionItems -> {
                    mSuggestionItems = suggestionItems;
                })
                .subscribe((ArrayList<SuggestionItem> suggestionItems) -> {
                }, Throwable::printStackTrace);
    }

    public String getPopularSearches(int page) {
        if (mSuggestionItems == null) {
            return null;
        }

        boolean isRefresh = (page == 1);

        ArrayList<SuggestionItem> saveList;
        int currentPage = getCurrentPage(isRefresh);
        if (isRefresh) {
            // On a refresh, the shared index jumps to the first item of the chosen page.
            mSuggestionItemIndex = SUGGESTION_ITEM_COUNT_PER_GROUP * (currentPage - 1);
        }

        saveList = new ArrayList<>();
        for (int i = 0; i < mSuggestionItems.size(); i++) {
            if ((i >= SUGGESTION_ITEM_COUNT_PER_GROUP * (currentPage - 1))
                    && (i < SUGGESTION_ITEM_COUNT_PER_GROUP * currentPage)) {
                saveList.add(mSuggestionItems.get(i));
            }
        }

        HashMap<String, ArrayList<SuggestionItem>> map = new HashMap<>();
        map.put("data", saveList);

        return GsonUtil.toJson(map);
    }

    private int getCurrentPage(boolean isRefresh) {
        // totalPage is the item count divided by nine, rounded up; 54 items give 6 pages.
        int spare = mSuggestionItems.size() % SUGGESTION_ITEM_COUNT_PER_GROUP;
        int totalPage = mSuggestionItems.size()/SUGGESTION_ITEM_COUNT_PER_GROUP + (spare == 0 ? 0 : 1);

        // Example with 6 pages: from index 0, a refresh gives 1 + (0+1)%6 = 2. From index 45, a
        // refresh gives 1 + 6%6 = 1, and a non-refresh gives 0, which is mapped to page 6.
        int page = (isRefresh ? 1 : 0) + (mSuggestionItemIndex/SUGGESTION_ITEM_COUNT_PER_GROUP + 1) % totalPage;
        return  page == 0 ? totalPage : page;
    }

    public void checkSuggestionItemsUpdate() {
        long lastUpdateTime = CommonPref.getLastSuggestionUpdateTime();
        // The update is due when more than one hour has passed since the last stored update time.
        boolean isUpdateDue = (System.currentTimeMillis() - lastUpdateTime > (60 * 60 * 1000));
        if (isUpdateDue) {
            SuggestionManager.getInstance().updateSuggestionWords();
        }
        // When an update is due, this rereads the file even if a list is already loaded;
        // updateSuggestionWords also reloads after it saves.
        SuggestionManager.getInstance().loadLocalData(isUpdateDue);
    }

    public void dotHotWordShow(String hotWord) {
        // Exposure is not logged while the default hint is showing.
        if (!ApplicationStatus.getApplicationContext().getString(R.string.default_home_search_bar_hint).equals(hotWord)) {
            O2OStatHelper.eventTrack("热搜词曝光", "曝光", "热搜词曝光", null);
        }
    }

    public void dotHotWordClick(boolean isDefault) {
        // The extra JSON marks whether the clicked word was the default hint (1) or a hot word
        // (0).
        O2OStatHelper.eventTrack("热搜词曝光", "点击", "热搜词曝光",
                "{\"default_word\": \"" + (isDefault ? 1:0) + "\"}");
    }
}
