package com.xiaomi.mirec.info_stream.refresh_strategy;

import com.xiaomi.mirec.info_stream.InfoStreamContract;
import com.xiaomi.mirec.view.common_recycler_layout.view_object.ViewObject;

import java.util.List;

/**
 * How the rows of a finished load go into the info stream list.
 */
public interface RefreshStrategy {
    /**
     * @param loadMore true for rows loaded past the end of the list, false for a refresh
     */
    void onLoaded(InfoStreamContract.View view, List<ViewObject> viewObjects, boolean loadMore);
}
