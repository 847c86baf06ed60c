package com.xiaomi.channel.mucinfo.datas;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One group advert of the find-group page (FindMucSearchView) and of MucAdvListActivity, which
 * gets it through the intent extra "key_muc_adv" and lists its recommended groups.
 */
public class MucAdv implements Serializable {
    private static final long serialVersionUID = 1L;

    /** Numeric id; MucAdvListActivity queries the history of a topic by it. */
    public int id;
    /** Advert key; MucAdvListActivity queries the current groups of the advert by it. */
    public String key;
    public String title;
    /** Picture url of the advert. */
    public String pic;
    public int picWidth;
    public int picHeight;
    /** Layout template of the advert block; FindMucSearchView has layouts for 1, 3 and 4. */
    public int templateNum;

    /**
     * The groups of this advert. Not serialized: the list screen fetches them again by id or key.
     */
    private transient List<RecommendMucAdapter.RecommendGroupBuddy> mRecommendGroupBuddyList =
            new ArrayList<RecommendMucAdapter.RecommendGroupBuddy>();

    public List<RecommendMucAdapter.RecommendGroupBuddy> getRecommendGroupBuddyList() {
        if (mRecommendGroupBuddyList == null) {
            mRecommendGroupBuddyList = new ArrayList<RecommendMucAdapter.RecommendGroupBuddy>();
        }
        return mRecommendGroupBuddyList;
    }
}
