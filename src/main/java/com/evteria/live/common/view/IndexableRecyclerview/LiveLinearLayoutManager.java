package com.evteria.live.common.view.IndexableRecyclerview;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

/**
 * 联系人等按字母索引的纵向列表所用的 LayoutManager
 */
public class LiveLinearLayoutManager extends LinearLayoutManager {

    public LiveLinearLayoutManager(Context context) {
        super(context);
    }
}
