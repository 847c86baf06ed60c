/*
 * Shows either a full buddy list or a search result list, sorted by name pinyin or by group or
 * member role, and counts entries per first letter to drive a letter index bar. setDataSource
 * sorts the given list in place according to mSortMode and rebuilds the per-letter counts.
 * setSearchDataSource sorts its list with a comparator picked from the type of the first display
 * entry, so the display list must be set first. mInSearchMode decides which list getCount, getItem
 * and the subclass views read, and findNearestSection turns a letter slot into the row where that
 * letter's group begins.
 */
package com.xiaomi.channel.ui.adapter;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.base.utils.PinyinUtils;
import com.xiaomi.channel.common.utils.CommonUtils;
import com.xiaomi.channel.data.Buddy;
import com.xiaomi.channel.pojo.MucInfo;
import com.xiaomi.channel.pojo.MucMember;
import com.xiaomi.channel.utils.MucInfoUtils;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 字母排序，支持搜索的Adapter基类
 */
public abstract class PinYinSortSearchBuddyListAdapter extends BaseAdapter {
    /**是否处于搜索模式*/
    protected boolean mInSearchMode = false;

    /**记录每个首字母的联系人个数，最后一项为其他字符*/
    private final int[] mCountFirstLetter = new int[27];
    
    /**都是按字母 排序*/
    public static final int SORT_MODE_LETTER = 0;
    /**Muc按权限排序*/
    public static final int SORT_MODE_MUC_ROLE = 1;
    /**MucMember按角色排序*/
    public static final int SORT_MODE_MUCMEMBER_ROLE = 2;
    /**不排序，先后显示*/
    public static final int SORT_MODE_NONE = -1;
    /**排序模式*/
    protected int mSortMode = SORT_MODE_LETTER;
    
    /**
     * Display list; setDataSource keeps the caller's list object here and sorts it in place, so
     * the caller sees the new order.
     */
    protected List<Buddy> mDataList = new ArrayList<Buddy>();
    /**
     * Search results, read instead of mDataList while mInSearchMode is true; these are never
     * counted in the letter index.
     */
    protected List<Buddy> mSearchDataList = new ArrayList<Buddy>();
    
    /**
     * 设置一种排序模式
     */
    public void setSortMode(int sortMode) {
        // Takes effect only at the next setDataSource call; lists already set keep their order.
        mSortMode = sortMode;
    }
    
    /**
     * 设置是否处于搜索状态
     * @param isInSearchMode
     */
    public void setInSearchMode(boolean isInSearchMode) {
        this.mInSearchMode = isInSearchMode;
    }
    
    /**
     * 是否处于搜索状态
     * @return
     */
    public boolean isInSearchMode() {
        return mInSearchMode;
    }
    
    /**
     * 获取显示内容DataList
     * @return
     */
    public List<Buddy> getDataSource() {
        return mDataList;
    }
    
    /**
     * 获取搜索内容DataList
     * @return
     */
    public List<Buddy> getSearchDataSource() {
        return mSearchDataList;
    }

    /**
     * 设置显示内容DataList
     * @param dataSource
     */
    public void setDataSource(List<Buddy> dataSource) {
        if (dataSource != null) {
            mDataList = dataSource;
            // SORT_MODE_NONE is -1, so every other mode sorts, and a positive value other than the
            // two role modes falls back to pinyin order.
            if (mSortMode > SORT_MODE_NONE) {
                Collections.sort(mDataList, new Comparator<Buddy>() {
    
                    @Override
                    public int compare(Buddy lb, Buddy rb) {
                        int ret = 0;
                        switch (mSortMode) {
                            case SORT_MODE_MUC_ROLE:
                                // Each element is cast, so in this mode every entry must be a
                                // MucInfo.
                                ret = compareMucInFoBuddy((MucInfo) lb, (MucInfo)rb);
                                break;
                            case SORT_MODE_MUCMEMBER_ROLE:
                                // Each element is cast, so in this mode every entry must be a
                                // MucMember.
                                ret = compareMucMemberBuddy((MucMember) lb, (MucMember)rb);
                                break;
                            case SORT_MODE_LETTER:
                            default:
                                ret = compareBuddy(lb, rb);
                                break;
                        }
                        
                        return ret;
                    }
                    
                });
            }
        } else {
            // A null argument empties the current list object, which may be the one the caller
            // passed earlier.
            mDataList.clear();
        }
        // Counts are rebuilt after sorting or clearing so findNearestSection matches the new list.
        resetScrollerIndex();
    }
    
    /**
     * 设置搜索内容DataList，需要在setDataSource之后调用
     * @param dataSource
     */
    public void setSearchDataSource(List<Buddy> dataSource) {
        if (dataSource != null) {
            mSearchDataList = dataSource;
            // The comparator is chosen from the first display entry rather than mSortMode, so an
            // empty display list makes results sort by name only, and member role is never used
            // here.
            final boolean isMucList = mDataList.size() > 0 && mDataList.get(0) instanceof MucInfo;
            Collections.sort(mSearchDataList, new Comparator<Buddy>() {

                @Override
                public int compare(Buddy lb, Buddy rb) {
                    int ret = 0;
                    if (!isMucList) {
                        ret = compareBuddy(lb, rb);
                    } else {
                        ret = compareMucInFoBuddy((MucInfo) lb, (MucInfo) rb);
                    }
                    return ret;
                }
            
        });
        } else {
            // The letter counts are left alone, since they describe only the display list.
            mSearchDataList.clear();
        }
    }

    /**
     * 显示/隐藏索引栏
     */
    public abstract void showIndexBar();
    public abstract void hideIndexBar();

    @Override
    public int getCount() {
        // Both counting and item lookup follow mInSearchMode, so the flag must be set before the
        // list view asks for rows.
        return !mInSearchMode ? mDataList.size() : mSearchDataList.size();
    }

    @Override
    public Buddy getItem(int position) {
        CommonUtils.DebugAssert(position < getCount());
        return !mInSearchMode ? mDataList.get(position) : mSearchDataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, matching hasStableIds returning false.
        return 0;
    }

    @Override
    public abstract View getView(int position, View convertView, ViewGroup parent);

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
        // The index bar only fits the full list, so it is hidden for search results and for an
        // empty list.
        if (getCount() == 0 || mInSearchMode) {
            hideIndexBar();
        } else {
            showIndexBar();
        }
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    public int findNearestSection(int position) {
        // Position is a letter slot from 0 to 26 (A to Z, then other), not a row; anything outside
        // that range gives -1.
        if (position >= mCountFirstLetter.length || position < 0) return -1;
        int section;
        int right;
        for (right = position; right < mCountFirstLetter.length && mCountFirstLetter[right] <= 0; right ++) {
        }
        int left;
        // The left scan stops at slot 0 even if it is empty, so a slot with no filled slot to its
        // right still resolves to a start row.
        for (left = position; left > 0 && mCountFirstLetter[left] <= 0; left--) {
        }
        
        // 取最近的非空分组，距离相同时取左边
        if (right != mCountFirstLetter.length && (right - position) < (position - left)) {
            section = right;
        } else {
            section = left;
        }
        
        // The start row is the total of all earlier slots, which relies on the display list being
        // grouped in the same letter order. Example: counts A=2 and D=4, others 0, position 2:
        // right stops at 3 (distance 1), left at 0 (distance 2), so section is 3 and the result is
        // 2.
        int ret = 0;
        for (int i = 0; i < section; i ++) {
            ret += mCountFirstLetter[i];
        }
        return ret;
    }
    
    /**
     * 重新计算scroll底部index信息。当mDataList发生变化后，需要调用，否则会导致index错位
     */
    public void resetScrollerIndex() {
        List<Buddy> buddies = mDataList;
        for (int i = 0; i < mCountFirstLetter.length; i ++) {
            mCountFirstLetter[i] = 0;
        }
        // Null entries and entries with an empty display name are not counted.
        for (int i = 0, len = buddies.size(); i < len; i ++) {
            Buddy be = buddies.get(i);
            CommonUtils.DebugAssert(be != null);
            if (be != null) {
                String name = be.getDisplayName();
                if (!TextUtils.isEmpty(name)) {
                    char c = PinyinUtils.getFirstLetterByName(name);
                    // Any first letter outside A to Z is counted in the last slot, 26.
                    if (c >= 'A' && c <= 'Z') {
                        mCountFirstLetter[c - 'A'] ++;
                    } else {
                        mCountFirstLetter[26] ++;
                    }
                }
            }
        }
    }

    /**
     * 三级level排序
     * 1、Promission
     * 2、非私有群在前
     * 3、字母+数字+#排序
     * @param lb
     * @param rb
     * @return
     */
    public int compareMucInFoBuddy(MucInfo lb, MucInfo rb) {
        int ret = 1;
        // Role 3 or higher in a group that is not private marks a privileged entry; privileged
        // entries come before all others.
        boolean lPromission = !MucInfoUtils.isPrivate(lb) && (MucInfoUtils.getMyRole(lb) >= 3);
        boolean rPromission = !MucInfoUtils.isPrivate(rb) && (MucInfoUtils.getMyRole(rb) >= 3);
        if (lPromission && rPromission) {
            // Both privileged: the higher role comes first, and equal roles fall through to name
            // order.
            if (MucInfoUtils.getMyRole(lb) > MucInfoUtils.getMyRole(rb)) {
                ret = -1;
            } else if (MucInfoUtils.getMyRole(lb) >= MucInfoUtils.getMyRole(rb)) {
                ret = compareBuddy(lb, rb);
            } else {
                ret = 1;
            }
        } else if (lPromission) {
            ret = -1;
        } else if (rPromission) {
            ret = 1;
        } else {
            // Neither privileged: name order decides, and only on a tie (same uuid or both null)
            // does a non-private group go before a private one.
            ret = compareBuddy(lb, rb);
            if (ret == 0) {
                if (!MucInfoUtils.isPrivate(lb) && MucInfoUtils.isPrivate(rb)) {
                    ret = -1;
                } else if (MucInfoUtils.isPrivate(lb) && !MucInfoUtils.isPrivate(rb)) {
                    ret = 1;
                }
            }
        }
        return ret;
    }

    /**
     * 比较两个MucMember
     * 1、角色
     * 2、字母
     * @param lb
     * @param rb
     * @return
     */
    public int compareMucMemberBuddy(MucMember lb, MucMember rb) {
        int ret = 0;
        // If either member is null the role check is skipped and compareBuddy puts the null first.
        if (lb != null && rb != null) {
            if (lb.getMemberRole() > rb.getMemberRole()) {
                ret = -1;
            } else if (lb.getMemberRole() < rb.getMemberRole()) {
                ret = 1;
            }
        }
        return ret != 0 ? ret : compareBuddy(lb, rb); 
    }

    /**
     * 比较两个Buddy，按名字拼音排序，含#的排在后面，拼音相同时按uuid排序
     * @param lb
     * @param rb
     * @return
     */
    public int compareBuddy(Buddy lb, Buddy rb) {
        int ret = 0;
        // Null entries sort before non-null ones, and two entries with the same uuid compare
        // equal.
        if ((lb == null && rb != null)) {
            ret = -1;
        } else if ((lb != null && rb == null)) {
            ret = 1;
        } else if (lb == null && rb == null) {
            ret = 0;
        } else if (lb.getUuid() == rb.getUuid()) {
            ret = 0;
        } else {
            String LocalName1 = lb.getDisplayName();
            String LocalName2 = rb.getDisplayName();
            
            String pinyin1, pinyin2;
            pinyin1 = PinyinUtils.getFirstHanziPinyinByName(LocalName1);
            pinyin2 = PinyinUtils.getFirstHanziPinyinByName(LocalName2);
            // A missing pinyin is treated as an empty string.
            pinyin1 = pinyin1 == null ? "" : pinyin1;
            pinyin2 = pinyin2 == null ? "" : pinyin2;
    
            // Equal pinyin is broken by uuid, smaller first: uuids 5 and 9 give -1, so 5 comes
            // first; this branch never returns 0 because equal uuids returned earlier.
            if ((pinyin1 != null && pinyin2 != null) && pinyin1.equals(pinyin2)) {
                if (lb.getUuid() > rb.getUuid()) {
                    ret = 1;
                } else {
                    ret = -1;
                }
            } else if (pinyin1.contains("#") && !pinyin2.contains("#")) {
                ret = 1;
            } else if (!pinyin1.contains("#") && pinyin2.contains("#")) {
                ret = -1;
            } else {
                // Otherwise the Collator for the default locale orders the two strings.
                Collator bqCollator = Collator.getInstance();
                ret = bqCollator.compare(pinyin1, pinyin2);
            }
        }
        return ret;
    }

}
