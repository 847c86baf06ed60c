package com.xiaomi.mirec.info_stream.refresh_strategy;

import com.xiaomi.mirec.info_stream.InfoStreamContract;
import com.xiaomi.mirec.view.common_recycler_layout.view_object.ViewObject;

import java.util.List;

/**
 * A refresh replaces the whole list; loading more appends to its end. An empty refresh keeps
 * what is shown.
 */
public class PullToReplaceAndLoadMoreStrategy implements RefreshStrategy {
    @Override
    public void onLoaded(InfoStreamContract.View view, List<ViewObject> viewObjects, boolean loadMore) {
        if (loadMore) {
            view.addList(view.getList().size(), viewObjects);
        } else if (!viewObjects.isEmpty()) {
            view.setList(viewObjects, true);
            view.scrollList(0);
        }
    }
}
