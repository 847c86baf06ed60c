/*
 * Caches feed items per channel and tab in the news item table and reads them back as models. Each
 * write appends a tab suffix to both channel and docid, so one doc cached for two tabs gets two
 * distinct keys, and convert2Model strips the suffix again on read. Saves trim the table to
 * ORIGIN_MAX_SIZE through deleteOverFlowEntity, and that limit is halved in place when an update
 * hits a full disk. Single-item updates only replace rows that already exist, and they swallow
 * their errors.
 */
package com.xiaomi.mirec.db.dbhelper;

import android.database.sqlite.SQLiteFullException;

import com.xiaomi.mirec.db.AppDatabase;
import com.xiaomi.mirec.db.dao.NewsItemDao;
import com.xiaomi.mirec.db.entity.NewsItemDbEntity;
import com.xiaomi.mirec.model.NormalNewsItem;
import com.xiaomi.mirec.utils.GsonUtil;

import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class NormalNewsItemDbHelper {

    public static final String CHANNEL_SUFFIX_MAIN_TAB = "_mainTab";

    public static final String CHANNEL_SUFFIX_VIDEO_TAB = "_videoTab";

    /**
     * This is not final. addOrUpdateWithHandleException halves it on a full disk, and the smaller
     * value then applies to every later save in the process.
     */
    public static int ORIGIN_MAX_SIZE = 500; // 要保存的最大数目

    public static final int MIN_MAX_SIZE = 20; // 要保存的最小数目

    public static String getChannelSuffixByTab(String tabName) {
        if ("首页".equals(tabName)) return CHANNEL_SUFFIX_MAIN_TAB;
        if ("视频".equals(tabName)) return CHANNEL_SUFFIX_VIDEO_TAB;
        // Any other tab name gives an empty suffix, so its rows use the raw channel and docid.
        return "";
    }

    public static void saveNormalNewsItemList(List<NormalNewsItem> newsItemList, String channelSuffix) {
        List<NewsItemDbEntity> newsItemDbEntityList = new ArrayList<>();
        for (NormalNewsItem newsItem : newsItemList) {
            newsItemDbEntityList.add(convert2DbModel(newsItem, channelSuffix));
        }

        AppDatabase.getInstance().newsItemDao().insertAll(newsItemDbEntityList);

        // Trimming runs after the insert, so the table can exceed the limit until this call
        // finishes.
        deleteOverFlowEntity(ORIGIN_MAX_SIZE); // 删除多余的数目
    }


    public static List<NormalNewsItem> getAllItemsByChannel(String channel, String channelSuffix) {

        List<NewsItemDbEntity> newsDbList = AppDatabase.getInstance().newsItemDao().loadNewsItemByChannel(channel + channelSuffix);
        List<NormalNewsItem> newsList = new ArrayList<>();
        for (NewsItemDbEntity newsItemDbEntity : newsDbList) {
            newsList.add(convert2Model(newsItemDbEntity, channelSuffix));
        }
        return newsList;
    }

    public static NormalNewsItem getRandomly() {
        Random random = new Random();
        // The literal equals "rec" + CHANNEL_SUFFIX_MAIN_TAB. A new Random picks an index in [0,
        // size), for example 0 to 9 for ten rows.
        List<NewsItemDbEntity> mainTabDb = AppDatabase.getInstance().newsItemDao().loadNewsItemByChannel("rec_mainTab");//首页默认
        // Returns null if the rec main-tab cache is empty.
        if (mainTabDb == null || mainTabDb.isEmpty()) {
            return null;
        }
        return convert2Model(mainTabDb.get(random.nextInt(mainTabDb.size())), CHANNEL_SUFFIX_MAIN_TAB);
    }

    public static NormalNewsItem getVideoRandomly() {
        Random random = new Random();
        // Mirrors getRandomly for "rec" + CHANNEL_SUFFIX_VIDEO_TAB.
        List<NewsItemDbEntity> videoTabDb = AppDatabase.getInstance().newsItemDao().loadNewsItemByChannel("rec_videoTab");//视频默认
        if (videoTabDb == null || videoTabDb.isEmpty()) {
            return null;
        }
        return convert2Model(videoTabDb.get(random.nextInt(videoTabDb.size())), CHANNEL_SUFFIX_VIDEO_TAB);
    }

    public static void deleteAllByChannel(String channel, String channelSuffix) {

        AppDatabase.getInstance().newsItemDao().deleteNewsItemByChannel(channel + channelSuffix);

    }

    public static void deleteItemByDocid(String docId, String channelSuffix) {

        // Rows are keyed by the suffixed docid, so the bare docId alone would not match.
        NewsItemDbEntity newsItemDbEntity = AppDatabase.getInstance().newsItemDao().getNewsItemByDocid(docId + channelSuffix);
        if (newsItemDbEntity != null) {
            AppDatabase.getInstance().newsItemDao().deleteNewsItem(newsItemDbEntity);
        }
    }

    public static List<NewsItemDbEntity> getAncientEntity(int size) {
        return AppDatabase.getInstance().newsItemDao().getAncientEntity(size);
    }

    public static void deleteOverFlowEntity(int maxSize) {
        int sum = AppDatabase.getInstance().newsItemDao().size();
        if (sum > maxSize) {
            // Only the surplus is removed: with 530 rows and a limit of 500, getAncientEntity(30)
            // is requested and those rows are deleted.
            deleteAncientEntity(sum - maxSize);
        }
    }

    public static void deleteAncientEntity(int size) {
        List<NewsItemDbEntity> newsItemDbEntities = getAncientEntity(size);
        if (newsItemDbEntities == null || newsItemDbEntities.size() == 0) {
            return;
        }
        AppDatabase.getInstance().newsItemDao().deleteList(newsItemDbEntities);
    }

    /**
     * Takes the stored key, which already includes the tab suffix, as updateNewsItem passes it.
     */
    public static NewsItemDbEntity getNewsItemByDocid(String docid) {
        return AppDatabase.getInstance().newsItemDao().getNewsItemByDocid(docid);
    }

    public static void updateNewsItem(NormalNewsItem item, String channelSuffix) {

        NewsItemDbEntity findEntity = getNewsItemByDocid(item.getDocId() + channelSuffix);
        NewsItemDbEntity newEntity = convert2DbModel(item, channelSuffix);
        if (findEntity == null) {
            return;
        }
        // Copying the found row's id points addOrUpdate at that existing row. An item with no
        // cached row is not written at all.
        newEntity.setId(findEntity.getId());

        addOrUpdateWithHandleException(newEntity);

    }

    private static void addOrUpdateWithHandleException(NewsItemDbEntity newEntity) {

        NewsItemDao newsItemDao = AppDatabase.getInstance().newsItemDao();
        try {
            newsItemDao.addOrUpdate(newEntity);
        } catch (SQLiteFullException e) {
            e.printStackTrace();
            // On a full disk the limit is halved, 500 to 250 to 125 to 62 to 31, and halving stops
            // when the result would drop below 20. A second failure of the retry is logged.
            if (ORIGIN_MAX_SIZE / 2 >= MIN_MAX_SIZE) {
                // 删除多余的数目
                ORIGIN_MAX_SIZE = ORIGIN_MAX_SIZE / 2;
                deleteOverFlowEntity(ORIGIN_MAX_SIZE);
                try {
                    newsItemDao.addOrUpdate(newEntity);
                } catch (Throwable retryError) {
                    retryError.printStackTrace();
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }

    }

    public static void updateNewsItemInIOThread(NormalNewsItem item, String channelSuffix) {
        // Runs the update on the RxJava io scheduler and returns at once, giving the caller no
        // completion signal.
        Schedulers.io().scheduleDirect(() -> {
            updateNewsItem(item, channelSuffix);
        });
    }

    public static NewsItemDbEntity convert2DbModel(NormalNewsItem item, String channelSuffix) {
        NewsItemDbEntity newsItemDbEntity = new NewsItemDbEntity();
        newsItemDbEntity.setChannel(item.getChannel() + channelSuffix);
        newsItemDbEntity.setDocid(item.getDocId() + channelSuffix);
        newsItemDbEntity.setTime(item.getTime());
        // The JSON keeps the item's own channel, but convert2Model overwrites channel and time
        // from the columns.
        newsItemDbEntity.setExtraJson(GsonUtil.toJson(item));
        return newsItemDbEntity;
    }

    public static NormalNewsItem convert2Model(NewsItemDbEntity entity, String channelSuffix) {
        // The TypeToken subclass supplies the NormalNewsItem type for Gson.
        NormalNewsItem newsItem = GsonUtil.fromJson(entity.getExtraJson(), new NormalNewsItemTypeToken().getType());
        if (newsItem != null) {
            // 将channel还原为原始channel
            String originChannel = entity.getChannel();
            // Strips the suffix to restore the original channel. With an empty suffix, the channel
            // is kept whole.
            newsItem.setChannel(originChannel.substring(0, originChannel.lastIndexOf(channelSuffix)));
            // Time comes from the column, which convert2DbModel filled from item.getTime().
            newsItem.setTime(entity.getTime());
        }
        return newsItem;
    }

}
