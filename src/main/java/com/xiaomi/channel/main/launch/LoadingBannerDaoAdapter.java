/*
 * Wraps the generated greenDAO banner DAO behind a lazily created singleton shared by
 * AdvertisementManager and AdvertisementFragment. The DAO comes from the app-wide DaoSession on
 * construction. Write methods catch failures and return false instead of throwing, and the list
 * queries return null when an IllegalStateException is caught, so callers check for null.
 */
package com.xiaomi.channel.main.launch;

import com.base.app.GlobalData;
import com.base.log.MyLog;
import com.mi.live.data.greendao.GreenDaoManager;
import com.evteria.live.dao.LoadingBannerDao;
import com.evteria.live.dao.UserCardInfo;

import java.util.List;

public class LoadingBannerDaoAdapter {
    private static final String TAG = "LoadingBannerDaoAdapter";
    private LoadingBannerDao mBannerDao;

    private LoadingBannerDaoAdapter() {
        mBannerDao = GreenDaoManager.getDaoSession(GlobalData.app()).getLoadingBannerDao();
    }

    private static class SingletonHolder {
        /**
         * The holder class is initialized only on the first getInstance call, and class
         * initialization builds the adapter exactly once.
         */
        private static LoadingBannerDaoAdapter loadingBannerDaoAdapter = new LoadingBannerDaoAdapter();
    }

    public static LoadingBannerDaoAdapter getInstance() {
        return SingletonHolder.loadingBannerDaoAdapter;
    }

    public void deleteAll() {
        mBannerDao.deleteAll();
    }

    /**
     * insertOrReplace overwrites any row with the same key; the result is false for null input or
     * any exception.
     */
    public boolean insertBanner(UserCardInfo userCardInfo) {
        boolean isFinished = false;
        if (userCardInfo != null) {
            try {
                mBannerDao.insertOrReplaceInTx(userCardInfo);
                isFinished = true;
            } catch (Exception e) {
                MyLog.infoWithThrowable(TAG, e);
            }
        }
        return isFinished;
    }

    /**
     * An empty or null list returns false without touching the database.
     */
    public boolean insertBanner(List<UserCardInfo> userCardList) {
        boolean isFinished = false;
        if (userCardList != null && userCardList.size() > 0) {
            try {
                mBannerDao.insertOrReplaceInTx(userCardList);
                isFinished = true;
            } catch (Exception e) {
                MyLog.infoWithThrowable(TAG, e);
            }
        }
        return isFinished;
    }

    /**
     * All rows are deleted in one transaction; any exception is swallowed and reported as false.
     */
    public boolean deleteBannerList(List<UserCardInfo> cardList) {
        if (cardList == null || cardList.isEmpty()) {
            return false;
        }
        try {
            mBannerDao.deleteInTx(cardList);
            return true;
        } catch (Exception e) {
            return false;
        }
    }


    public boolean deleteBanner(UserCardInfo cardInfo) {
        if (cardInfo != null) {
            try {
                mBannerDao.deleteInTx(cardInfo);
                return true;
            } catch (Exception e) {
                return false;
            }
        } else {
            return false;
        }
    }


    /**
     * update targets the row with this entity's key; only IllegalStateException is caught, so
     * other exceptions reach the caller.
     */
    public void updateLoadingBanner(UserCardInfo userCardInfo) {
        if (mBannerDao != null) {
            try {
                mBannerDao.update(userCardInfo);
            } catch (IllegalStateException e) {
                MyLog.logThrowable(e);
            }
        }
    }

    /**
     * Applies the same inclusive start/end window that hasAdvertisement checks in memory, but in
     * the query.
     */
    public List<UserCardInfo> getValidBannerList(int now) {
        if (mBannerDao != null) {
            try {
                // level是结束时间，gender是开始时间
                return mBannerDao.queryBuilder()
                        .where(LoadingBannerDao.Properties.Gender.le(now), LoadingBannerDao.Properties.Level.ge(now))
                        .build()
                        .list();
            } catch (IllegalStateException e) {
                MyLog.logThrowable(e);

            }
        }

        return null;
    }

    /**
     * Only the end second is checked, and strictly below now, so a banner ending exactly at now
     * still counts as valid.
     */
    public List<UserCardInfo> getInValidBannerList(int now) {
        if (mBannerDao != null) {
            try {
                // level是结束时间，gender是开始时间
                return mBannerDao.queryBuilder()
                        .where(LoadingBannerDao.Properties.Level.lt(now))
                        .build()
                        .list();
            } catch (IllegalStateException e) {
                MyLog.logThrowable(e);

            }
        }

        return null;
    }

    /**
     * No ordering is applied, so the row order is whatever the query returns.
     */
    public List<UserCardInfo> getBannerList() {
        if (mBannerDao != null) {
            try {
                return mBannerDao.queryBuilder()
                        .build()
                        .list();
            } catch (IllegalStateException e) {
                MyLog.logThrowable(e);
            }
        }

        return null;
    }



    public UserCardInfo getBannerById(long uuid) {
        // unique() returns null when no row has this id.
        return mBannerDao.queryBuilder().where(LoadingBannerDao.Properties.UserId.eq(uuid)).unique();
    }
}
