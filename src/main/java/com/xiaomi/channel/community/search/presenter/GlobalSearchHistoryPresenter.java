/*
 * Keeps an in-memory, most-recent-first list of search keywords for one ContentScope and stores it
 * in preferences as newline-joined text. After each change it pushes a list of GlobalSearchModel
 * rows to the view. getHistoryData loads from preferences, and saveHistoryData writes back only
 * when the text differs, so in-memory edits such as clearAllHistory persist only once
 * saveHistoryData runs. The row list shows at most MAX_SHOW_NUM keywords until showMoreHistory
 * expands it.
 */
package com.xiaomi.channel.community.search.presenter;

import android.text.TextUtils;

import com.base.app.GlobalData;
import com.base.log.MyLog;
import com.base.preference.Prefs;
import com.base.lifecycle.BasePresenter2;
import com.base.utils.ContentScope;
import com.xiaomi.channel.community.search.contract.GlobalSearchHistoryContract;
import com.xiaomi.channel.community.search.model.GlobalSearchModel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

public class GlobalSearchHistoryPresenter extends BasePresenter2 implements GlobalSearchHistoryContract.presenter {
    // 最多显示的历史条目数
    private static final int MAX_SHOW_NUM = 2;
    // 最多保存的历史条目数
    private static final int MAX_HISTORY_NUM = 10;
    /**
     * Set by showMoreHistory and never reset here, so once the list is expanded it stays expanded.
     */
    private boolean mHasShowAll = false;
    private ContentScope mHistoryType;
    private LinkedList<String> mSearchHistoryData;
    private GlobalSearchHistoryContract.view mView;
    /**
     * MESSAGE gets its own key; MAIN and every other scope share the broadcast key, so they read
     * and write the same history.
     */
    private String mSavePreferenceKey;

    public GlobalSearchHistoryPresenter(GlobalSearchHistoryContract.view view, ContentScope historyType) {
        mSearchHistoryData = new LinkedList<>();
        mView = view;
        mHistoryType = historyType;
        // A null historyType throws NullPointerException in this switch.
        switch (mHistoryType) {
            case MAIN:
                mSavePreferenceKey = "pre_key_search_history_broadcast";
                break;
            case MESSAGE:
                mSavePreferenceKey = "pre_key_search_history_message";
                break;
            default:
                mSavePreferenceKey = "pre_key_search_history_broadcast";
        }
    }

    @Override
    public void clearAllHistory() {
        mSearchHistoryData.clear();
        mView.updateHistoryView(convertHistoryData());
    }

    @Override
    public void addHistoryKeyword(String history) {
        if (!TextUtils.isEmpty(history)) {
            // Newlines separate entries in the saved text, so each newline is replaced with a
            // space to keep the keyword a single entry; e.g. "a", newline, "b" is stored as "a b".
            if (history.contains("\n")) {
                history = history.replaceAll("\n", " ");
            }
            // 先移除旧的条目
            mSearchHistoryData.remove(history);
            // 然后添加最新的条目
            mSearchHistoryData.addFirst(history);
            // 最大保存 MAX_HISTORY_NUM 条历史
            if (mSearchHistoryData.size() > MAX_HISTORY_NUM) {
                // Drops only the single oldest entry, which is enough when the list held at most
                // MAX_HISTORY_NUM entries before this add.
                mSearchHistoryData.removeLast();
            }
            mView.updateHistoryView(convertHistoryData());
        }
    }

    @Override
    public void saveHistoryData() {
        String oldHistoryData = Prefs.getString2(GlobalData.getApplication(), mSavePreferenceKey, "");
        StringBuilder sb = new StringBuilder();
        for (String newHistoryData : mSearchHistoryData) {
            sb.append(newHistoryData).append("\n");
        }
        // Strips the trailing newline; an empty list leaves the builder empty, so an empty string
        // is saved.
        if (sb.length() > 1) {
            sb.deleteCharAt(sb.length() - 1);
        }
        // Skips the preference write when nothing changed; e.g. the keywords "b" and "a" (most
        // recent first) are saved as "b", newline, "a".
        if (!oldHistoryData.equals(sb.toString())) {
            Prefs.removeKey(GlobalData.getApplication(), mSavePreferenceKey);
            Prefs.putString2(GlobalData.getApplication(), mSavePreferenceKey, sb.toString());
            MyLog.debugWithTag(TAG, "history = " + sb.toString());
        }
    }

    @Override
    public void getHistoryData() {
        String history = Prefs.getString2(GlobalData.getApplication(), mSavePreferenceKey, "");
        if (!TextUtils.isEmpty(history)) {
            // split drops trailing empty strings; the entries are appended after whatever is
            // already in memory, and the list is not cleared or capped.
            String[] historyData = history.split("\n");
            mSearchHistoryData.addAll(Arrays.asList(historyData));
        }
        mView.updateHistoryView(convertHistoryData());
    }

    @Override
    public void deleteHistoryItem(String content) {
        // Removes only the first equal entry; the preference is unchanged until saveHistoryData
        // runs.
        mSearchHistoryData.remove(content);
        mView.updateHistoryView(convertHistoryData());
    }

    @Override
    public void showMoreHistory() {
        mHasShowAll = true;
        mView.updateHistoryView(convertHistoryData());
    }

    /**
     * 把最近搜索的数据转换成ArrayList里面包含的Type
     */
    private List<GlobalSearchModel> convertHistoryData() {
        List<GlobalSearchModel> models = new ArrayList<>();
        // No history gives an empty list, with no title or footer row.
        if (mSearchHistoryData.size() <= 0) {
            return models;
        }
        // 只有主界面需要有标题
        if (mHistoryType == ContentScope.MAIN) {
            models.add(new GlobalSearchModel(4));
        }
        // Example: five entries in MAIN scope give rows 4, 1, 1, 2 before expanding, and 4, five
        // rows of 1, then 3 after showMoreHistory; two or fewer entries always show in full, with
        // the 3 footer.
        if (mHasShowAll || mSearchHistoryData.size() <= MAX_SHOW_NUM) {
            // 展示所有的历史
            for (String obj : mSearchHistoryData) {
                models.add(new GlobalSearchModel(1, obj));
            }
            models.add(new GlobalSearchModel(3));
        } else {

            // Takes the first MAX_SHOW_NUM keywords, which are the most recent, and ends with a
            // type 2 row instead of type 3.
            int dataCount = MAX_SHOW_NUM;
            for (String obj : mSearchHistoryData) {
                if (dataCount <= 0) {
                    break;
                }
                models.add(new GlobalSearchModel(1, obj));
                --dataCount;
            }
            models.add(new GlobalSearchModel(2));
        }
        return models;
    }
}
