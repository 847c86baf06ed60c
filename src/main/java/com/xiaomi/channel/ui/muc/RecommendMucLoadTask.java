package com.xiaomi.channel.ui.muc;

import android.os.AsyncTask;

import com.xiaomi.channel.webservice.MucManager;

/**
 * Loads one page of recommended groups for a sort mode of FindMucActivity, from the given offset.
 * Offset 0 replaces that mode's list, any other offset appends to it.
 */
class RecommendMucLoadTask extends AsyncTask<Void, Void, MucRecommendList> {
    private final FindMucActivity activity;
    private final int start;
    private final int sortMode;
    boolean isLoading = false;

    RecommendMucLoadTask(FindMucActivity activity, int start, int sortMode) {
        this.activity = activity;
        this.start = start;
        this.sortMode = sortMode;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        isLoading = true;
        activity.showFooter();
    }

    @Override
    protected MucRecommendList doInBackground(Void... params) {
        // Mode 4 (newest) is not a server type: it is asked as type 0 (all), as FindMucSearchView
        // does.
        int type = sortMode == 4 ? 0 : sortMode;
        return toMucRecommendList(MucManager.getInstance(activity).searchRecommendGroups(null, start,
                FindMucActivity.PAGE_SIZE, type));
    }

    @Override
    protected void onPostExecute(MucRecommendList result) {
        super.onPostExecute(result);
        isLoading = false;
        if (activity.isFinishing()) {
            return;
        }
        MucRecommendList target = listOfMode();
        if (target != null && result != null && result.getList() != null) {
            if (start == 0) {
                target.clearAll();
            }
            target.addOnePageResult(result.getList());
            if (result.isReachEnd()) {
                target.reachEnd();
            }
        }
        // A page for a mode other than the one now shown stays in its list until that mode is
        // chosen.
        if (!activity.searchMode && sortMode == activity.sortMode) {
            activity.refreshList();
        }
    }

    private MucRecommendList listOfMode() {
        switch (sortMode) {
            case 0:
                return activity.typeZeroList;
            case 1:
                return activity.typeOneList;
            case 2:
                return activity.typeTwoList;
            case 4:
                return activity.typeFourList;
            default:
                return activity.cachedList;
        }
    }

    /** MucManager answers with mucinfo's list type; this copies a page into this package's. */
    static MucRecommendList toMucRecommendList(com.xiaomi.channel.mucinfo.datas.MucRecommendList page) {
        if (page == null) {
            return null;
        }
        MucRecommendList result = new MucRecommendList();
        result.addOnePageResult(MucAdvListActivity.toRecommendGroupBuddyList(page.getList()));
        result.total = page.total;
        if (page.isReachEnd()) {
            result.reachEnd();
        }
        return result;
    }
}
