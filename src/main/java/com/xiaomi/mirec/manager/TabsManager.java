/*
 * Supplies the bottom tab bar's entries from a lazily created singleton. Three parallel arrays
 * each hold one entry: the main page title and its normal and selected home icons. getTabEntities
 * builds one TabEntity per index and marks index 0 as supporting refresh.
 */
package com.xiaomi.mirec.manager;

import com.xiaomi.mirec.R;
import com.xiaomi.mirec.utils.ApplicationStatus;
import com.xiaomi.mirec.view.bottomlayout.TabEntity;

import java.util.ArrayList;
import java.util.List;

public class TabsManager {

    public static final String TAB_NAME_HOME = "首页";
    public static final String TAB_NAME_VIDEO = "视频";

    public static final int HOME_INDEX = 0;
    public static final int TASK_INDEX = 2;

    /**
     * The icon arrays are indexed by the same loop over mTitles.length, so all three arrays must
     * stay the same length.
     */
    private String[] mTitles = {
            ApplicationStatus.getApplicationContext().getString(R.string.main_page),
    };
    private int[] mIconUnSelectIds = {
            R.drawable.icon_home_normal,
    };
    private int[] mIconSelectIds = {
            R.drawable.icon_home_selected,
    };

    private TabsManager() {
    }

    public static TabsManager getInstance() {
        return Holder.INSTANCE;
    }

    public List<TabEntity> getTabEntities() {
        ArrayList<TabEntity> tabEntities = new ArrayList<>();
        for (int i = 0; i < mTitles.length; i++) {
            // The title comes from the main_page string directly rather than from mTitles[i], so
            // every entry gets that title.
            TabEntity entity = new TabEntity(ApplicationStatus.getApplicationContext().getString(R.string.main_page), mIconUnSelectIds[i], mIconSelectIds[i]);
            if (i == 0) {
                // 首页
                entity.setSupportRefresh(true);
            }
            tabEntities.add(entity);
        }
        return tabEntities;
    }

    /**
     * The holder class creates the instance on the first getInstance call.
     */
    private static class Holder {
        private static final TabsManager INSTANCE = new TabsManager();
    }
}
