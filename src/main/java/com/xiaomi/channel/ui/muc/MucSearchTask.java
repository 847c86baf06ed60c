package com.xiaomi.channel.ui.muc;

import android.os.AsyncTask;
import android.view.View;

import com.xiaomi.channel.webservice.MucManager;

/**
 * Searches recommended groups by the text of FindMucActivity's search box. A new search starts
 * from 0 and replaces the results; a load-more search appends the next page.
 */
class MucSearchTask extends AsyncTask<Void, Void, MucRecommendList> {
    private final FindMucActivity activity;
    private final boolean isLoadMore;
    boolean isSearching = false;
    private String keyword;
    private int start;

    MucSearchTask(FindMucActivity activity) {
        this(activity, false);
    }

    MucSearchTask(FindMucActivity activity, boolean isLoadMore) {
        this.activity = activity;
        this.isLoadMore = isLoadMore;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        isSearching = true;
        activity.searchMode = true;
        keyword = activity.searchEdit.getEditableText().toString();
        start = isLoadMore ? activity.searchResultList.getList().size() : 0;
        if (isLoadMore) {
            activity.showFooter();
        } else {
            activity.progressBar.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected MucRecommendList doInBackground(Void... params) {
        if (activity.isFinishing()) {
            return null;
        }
        return RecommendMucLoadTask.toMucRecommendList(MucManager.getInstance(activity).searchRecommendGroups(keyword,
                start, FindMucActivity.PAGE_SIZE, 0));
    }

    @Override
    protected void onPostExecute(MucRecommendList result) {
        super.onPostExecute(result);
        isSearching = false;
        if (activity.isFinishing()) {
            return;
        }
        // INVISIBLE tells startSearch that no search is running.
        activity.progressBar.setVisibility(View.INVISIBLE);
        activity.hideFooter();
        if (!isLoadMore) {
            activity.searchResultList.clearAll();
        }
        if (result != null && result.getList() != null) {
            activity.searchResultList.addOnePageResult(result.getList());
            if (result.isReachEnd()) {
                activity.searchResultList.reachEnd();
            }
        }
        if (activity.searchMode) {
            activity.refreshList();
        }
    }
}
