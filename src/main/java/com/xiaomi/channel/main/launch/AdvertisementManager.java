/*
 * Keeps the launch banners in a local table with their images on external storage, and picks which
 * one to show. startLoadBanner caps the incoming list, downloads each image into a file named
 * after the banner id, saves the rows, then deletes expired rows and their files. Each row uses
 * gender as its start second, level as its end second, extra as the local image path and timestamp
 * as the last-show time in milliseconds. hasAdvertisement returns the first banner whose window
 * contains now, that has not been shown today and that has an image path; needShowAdvertisement
 * hands it to AdvertisementFragment.
 */
package com.xiaomi.channel.main.launch;

import android.content.Context;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.text.format.DateUtils;

import com.base.app.GlobalData;
import com.base.log.MyLog;
import com.base.utils.ClickUtils;
import com.base.utils.storage.StorageUtils2;
import com.evteria.live.dao.UserCardInfo;
import com.evteria.live.image.FileDownloader;

import java.io.File;
import java.util.List;

public class AdvertisementManager {

    /**
     * Maximum number of banners kept: a larger stored table is wiped, and a larger incoming list
     * is truncated to this size.
     */
    private static final int SAVE_IMAGE_LIMIT = 20;
    private static final int LOADING_BANNER_CHANNEL_ID = 30000;
    private static final String TAG = "AdvertisementManager";
    /**
     * With false, an image file that already exists is reused and not downloaded again.
     */
    private static boolean IS_COVER_OLD_IMAGE = false;

    private static void saveBannerInfo(List<UserCardInfo> bannerList) {
        if(bannerList == null){
            return;
        }
        boolean isSaved = true;
        for (UserCardInfo userCardInfo : bannerList) {
            //本地UserCardInfo已intimestrap当做LastShowTime
            UserCardInfo preInfo = LoadingBannerDaoAdapter.getInstance().getBannerById(userCardInfo.getUserId());
            if(preInfo != null){
                userCardInfo.setTimestamp(preInfo.getTimestamp());
            }
            // Any single failed insert makes the logged result false, while the remaining banners
            // are still inserted.
            isSaved &= LoadingBannerDaoAdapter.getInstance().insertBanner(userCardInfo);
        }

        MyLog.verboseWithTag(TAG, " saveBannerInfo  RES " + isSaved + " size " + bannerList.size());
    }

    private static void downloadAdvertiseImage(Context context, final List<UserCardInfo> bannerList) {
        if (bannerList == null || bannerList.isEmpty()) {
            return;
        }
        if (StorageUtils2.isMediaRemoved() || StorageUtils2.isNotMounted()) {
            MyLog.error("SD card 不存在，无法下载广告页图片");
            return;
        }
        // The folder is created before the loop so each download has a directory to write into.
        File sdcardDir = new File(Environment.getExternalStorageDirectory(), "/Xiaomi/MITALK/advertiseimages");
        if (!(sdcardDir.exists() && sdcardDir.isDirectory())) {
            sdcardDir.mkdirs();
        }
        for (UserCardInfo userCardInfo : bannerList) {
            // level is an end time in seconds; for example, level 1000 with now at 1500 skips the
            // banner, so it gets no file and no path.
            if (userCardInfo.getLevel() < (System.currentTimeMillis() / 1000)) {
                MyLog.errorWithTag(TAG, " downloadAdvertiseImage banner is out of data " + userCardInfo.getUserId());
                continue;
            }
            // The file name comes from the banner id, for example id 42 becomes 42.png in the
            // advertise image folder.
            String savePath = getLocalPathFromUrl(String.valueOf(userCardInfo.getUserId()));
            if (!TextUtils.isEmpty(savePath)) {
                File saveFile = new File(savePath);
                boolean isExist = saveFile.exists();
                if (isExist) {
                    // The path is set even when the download is skipped, so saveBannerInfo
                    // persists it and hasAdvertisement can use it.
                    userCardInfo.setExtra(savePath);
                    MyLog.verboseWithTag(TAG, "downloadAdvertiseImage file path EXISTS " + savePath);
                    if (!IS_COVER_OLD_IMAGE) {
                        continue;
                    }
                }
                // 3 表示下载完成
                if (FileDownloader.download(context, null, userCardInfo.getNick(), "",
                        saveFile, null, false, false).status == 3) {
                    userCardInfo.setExtra(savePath);
                    MyLog.verboseWithTag(TAG, "downloadAdvertiseImage Download finished " + savePath);
                }
            }
        }
    }

    private static List<UserCardInfo> getAdvertiseInfoFromServer() {
        return null;
    }


    /**
     * Order matters: images are downloaded before the save so the paths stored in extra are
     * persisted, and expired rows are deleted last.
     */
    public static void startLoadBanner() {
        List<UserCardInfo> userCardInfoList = getAdvertiseInfoFromServer();
        List<UserCardInfo> preUserCardInfoList = LoadingBannerDaoAdapter.getInstance().getBannerList();
        int preBannerSize = (preUserCardInfoList != null) ? preUserCardInfoList.size() : 0;
        // More than 20 stored banners clears both the table and the image folder before the new
        // list is processed.
        if (preBannerSize > SAVE_IMAGE_LIMIT) {
            deleteAll();
        }
        if (userCardInfoList != null && userCardInfoList.size() > SAVE_IMAGE_LIMIT) {
            userCardInfoList = userCardInfoList.subList(0, SAVE_IMAGE_LIMIT);
        }
        downloadAdvertiseImage(GlobalData.app(), userCardInfoList);
        saveBannerInfo(userCardInfoList);
        deleteInvalidBanner();
    }


    private static void deleteInvalidBanner() {
        // Selects every row whose end second is strictly before the current second.
        List<UserCardInfo> bannerList = LoadingBannerDaoAdapter.getInstance().getInValidBannerList((int) (System.currentTimeMillis() / 1000));
        deleteBannerList(bannerList);
    }

    /**
     * Image files are deleted using each row's extra path before the rows themselves are removed.
     */
    private static void deleteBannerList(List<UserCardInfo> bannerList) {
        if (bannerList == null || bannerList.isEmpty()) {
            return;
        }
        MyLog.verboseWithTag(TAG, " deleteBannerList SIZE " + bannerList.size());
        for (UserCardInfo userCardInfo : bannerList) {
            String imagePath = userCardInfo.getExtra();
            if (!TextUtils.isEmpty(imagePath)) {
                File file = new File(imagePath);
                if (file.exists()) {
                    file.delete();
                }
            }
        }
        LoadingBannerDaoAdapter.getInstance().deleteBannerList(bannerList);
    }

    /**
     * Clears every row, then removes the whole image folder recursively.
     */
    private static void deleteAll() {
        LoadingBannerDaoAdapter.getInstance().deleteAll();
        String imageFolder = Environment.getExternalStorageDirectory().getPath() + "/Xiaomi/MITALK/advertiseimages";
        deleteFile(new File(imageFolder));
    }

    public static void deleteBanner(UserCardInfo userCardInfo) {
        LoadingBannerDaoAdapter.getInstance().deleteBanner(userCardInfo);
        if (!TextUtils.isEmpty(userCardInfo.getExtra())) {
            deleteFile(new File(userCardInfo.getExtra()));
        }
    }

    /**
     * A plain file is deleted; a directory has its children deleted recursively and then itself. A
     * path that is neither is left alone.
     */
    public static void deleteFile(File file) {
        if (file.isFile()) {
            file.delete();
            return;
        }
        if (file.isDirectory()) {
            File[] childFiles = file.listFiles();
            if (childFiles == null || childFiles.length == 0) {
                file.delete();
                return;
            }
            for (File childFile : childFiles) {
                deleteFile(childFile);
            }
            file.delete();
        }
    }

    private static String getLocalPathFromUrl(String url) {
        if (!TextUtils.isEmpty(url)) {
            return Environment.getExternalStorageDirectory().getPath() + "/Xiaomi/MITALK/advertiseimages" +
                    File.separator + url + ".png";
        }
        return null;
    }

    public static UserCardInfo hasAdvertisement() {
        // Returns null unless ClickUtils.isChinese() is true, so no banner is offered otherwise.
        if (!ClickUtils.isChinese()) {
            MyLog.verboseWithTag(TAG, "hasAdvertisement not chinese  ");
            return null;
        }
        List<UserCardInfo> bannerList = LoadingBannerDaoAdapter.getInstance().getBannerList();
        // getBannerList returns null on a database error, and then there is no banner to offer.
        if (bannerList == null) {
            return null;
        }
        MyLog.verboseWithTag(TAG, "hasAdvertisement  bannerList size  " + bannerList.size());
        for (UserCardInfo userCardInfo : bannerList) {
            // Seconds are compared with gender as start and level as end, both inclusive; for
            // example, gender 100, level 200 and now 150 counts as in the window.
            int nowTime = (int) (System.currentTimeMillis() / 1000);
            if (userCardInfo.getGender() <= nowTime && userCardInfo.getLevel() >= nowTime) {
                //一天只显示一次
                boolean shouldShow = false;
                // timestamp holds milliseconds from setBannerLastShowTime; the flag is set when
                // that time falls on today, and such a banner is passed over.
                if (userCardInfo.getTimestamp() != null && DateUtils.isToday(userCardInfo.getTimestamp())) {
                    shouldShow = true;
                }
                String imagePath = userCardInfo.getExtra();
                MyLog.debugWithTag(TAG, "hasAdvertisement  bannerId " + userCardInfo.getUserId() + " hasShowToday " + shouldShow + " path : " + imagePath + " lastShowTime : " + userCardInfo.getTimestamp());
                // List order decides which of several eligible banners wins; a banner with no
                // image path is never returned.
                if (!shouldShow && !TextUtils.isEmpty(userCardInfo.getExtra())) {
                    return userCardInfo;
                }
            } else {
                MyLog.verboseWithTag(TAG, "hasAdvertisement Time invalid  start : " + userCardInfo.getGender() + " end : " + userCardInfo.getLevel() + " currentTime : " + nowTime + " now : " + System.currentTimeMillis() / 1000);
            }
        }
        return null;
    }


    /**
     * 根据时间段和当天是否已经显示过
     */
    public static boolean needShowAdvertisement(FragmentActivity activity) {
        // Returns true only when a banner was found and the fragment was asked to show it, with
        // the banner serialized into the arguments.
        if (activity != null) {
            UserCardInfo userCardInfo = hasAdvertisement();
            if (userCardInfo != null) {
                Bundle bundle = new Bundle();
                bundle.putSerializable(AdvertisementFragment.EXTRA_BANNER, userCardInfo);
                AdvertisementFragment.showAdvertisementFragment(activity, bundle);
                MyLog.verboseWithTag(TAG, "needShowAdvertisement true " + userCardInfo.getUserId());
                return true;
            }
        }
        return false;
    }

    /**
     * 启动页轮播图片最后一次显示的时间
     */
    public static void setBannerLastShowTime(UserCardInfo userCardInfo, long showTime) {
        // The time goes into timestamp, which saveBannerInfo carries across refreshes and
        // hasAdvertisement checks against today.
        MyLog.verboseWithTag(TAG, "setBannerLastShowTime  bannerID " + userCardInfo.getUserId() + " time: " + showTime);
        userCardInfo.setTimestamp(showTime);
        LoadingBannerDaoAdapter.getInstance().updateLoadingBanner(userCardInfo);
    }
}
