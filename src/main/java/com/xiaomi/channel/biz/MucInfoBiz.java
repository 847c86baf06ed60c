/*
 * Runs queries and updates on the group-info table through the MucInfoDao singleton, returning
 * either full MucInfo rows or the lighter MucInfoForCache form. Lookups by group id pass the id
 * through removeMucOrGroupTail, match the mucid column and take the first row found. When
 * getInstance returns null, reads fall back to an empty list or null, and writes return 0 or -1.
 */
package com.xiaomi.channel.biz;

import android.content.ContentValues;
import android.text.TextUtils;

import com.xiaomi.channel.dao.MucInfoDao;
import com.xiaomi.channel.data.MucInfoForCache;
import com.xiaomi.channel.pojo.MucInfo;
import com.xiaomi.channel.utils.MucInfoUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 和群相关表的Biz
 */
public class MucInfoBiz {

    public static List<MucInfo> queryAllMucInfo() {
        MucInfoDao dao = MucInfoDao.getInstance();
        if (dao != null) {
            // Null for every query argument selects all rows with no filter or ordering.
            return dao.query(null, null, null, null, null, null);
        } else {
            return new ArrayList<>();
        }
    }

    public static List<MucInfoForCache> queryAllMucInfoForCache() {
        MucInfoDao dao = MucInfoDao.getInstance();
        if (dao != null) {
            return dao.queryMucInfoForCache(null, null, null, null, null, null);
        } else {
            return new ArrayList<>();
        }
    }

    public static MucInfo queryMucInfo(String groupId) {
        // Returns null when the DAO is missing or no row has this mucid; if several rows match,
        // only the first is used.
        MucInfo mucInfo = null;
        groupId = MucInfoUtils.removeMucOrGroupTail(groupId);
        MucInfoDao dao = MucInfoDao.getInstance();
        if (dao != null) {
            String selectStr = "mucid = ?";
            List<MucInfo> mucInfos = dao.query(selectStr, new String[] {groupId}, null, null, null, null);
            if (mucInfos != null && mucInfos.size() > 0) {
                mucInfo = mucInfos.get(0);
            }
        }
        return mucInfo;
    }

    public static MucInfoForCache queryMucInfoForCache(String groupId) {
        MucInfoForCache info = null;
        groupId = MucInfoUtils.removeMucOrGroupTail(groupId);
        MucInfoDao dao = MucInfoDao.getInstance();
        if (dao != null) {
            String selectStr = "mucid = ?";
            List<MucInfoForCache> infos = dao.queryMucInfoForCache(selectStr, new String[] {groupId}, null, null, null, null);
            if (infos != null && infos.size() > 0) {
                info = infos.get(0);
            }
        }
        return info;
    }


    public static long updateMucInfoByCache(MucInfoForCache mucInfoForCache) {
        // Loads the full MucInfo for the cache object's uuid, merges the cache fields into it with
        // updateByMucInfoForCache and writes it back. It returns 0 for a null argument or when no
        // row exists, because this path never inserts.
        long rowId = 0;
        if (mucInfoForCache != null) {
            MucInfoDao dao = MucInfoDao.getInstance();
            if (dao != null) {
                MucInfo mucInfo = queryMucInfo(String.valueOf(mucInfoForCache.getUuid()));
                if (mucInfo != null) {
                    mucInfo.updateByMucInfoForCache(mucInfoForCache);
                    rowId = dao.update(mucInfo, false);
                }
            }
        }
        return rowId;
    }

    public static long insertOrUpdateMucInfo(MucInfo mucInfo) {
        // Delegates to dao.insert and returns its result, or 0 when the DAO is missing.
        MucInfoDao dao = MucInfoDao.getInstance();
        if (dao != null) {
            return dao.insert(mucInfo);
        }
        return 0;
    }

    public static long updateMucMemberUpdateTime(long mucId, long mucMemberUpdateTime) {
        MucInfoDao dao = MucInfoDao.getInstance();
        // Returns -1 when the DAO is missing; otherwise returns the DAO update result for rows
        // with this mucid, changing only memberupdatewater.
        long rowId = -1L;
        if (dao != null) {
            ContentValues cv = new ContentValues();
            cv.put("memberupdatewater", mucMemberUpdateTime);
            String selectStr = "mucid = ?";
            rowId = dao.update(cv, selectStr,  new String[] {String.valueOf(mucId)});
        }
        return rowId;
    }

    public static int deleteMuc(String groupId) {
        int deleteNum = 0;
        // An empty or null groupId deletes nothing and returns 0; the id is matched as given,
        // without removeMucOrGroupTail.
        if (!TextUtils.isEmpty(groupId)) {
            String selectStr = "mucid = ?";
            deleteNum = MucInfoDao.getInstance().delete(selectStr, new String[]{groupId});
        }
        return deleteNum;
    }

    public static void updateInputMode(long groupId, int inputMode) {
        // Changes only the inputmode column of rows whose mucid equals groupId; the update result
        // is not returned.
        ContentValues cv = new ContentValues();
        cv.put("inputmode", inputMode);
        String selectionA = "mucid=?";

        MucInfoDao.getInstance().update(cv, selectionA, new String[]{String.valueOf(groupId)});
    }

}
