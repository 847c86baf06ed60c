/*
 * Manages a user's favorite stickers. Image files are kept in a fixed directory on external
 * storage, local photos are downsampled and compressed before use, and a local sticker list is
 * kept in step with the server through protobuf requests. Each server call sends the last sync
 * timestamp, stored per user in SharedPreferences, and stores the returned timestamp when the call
 * succeeds; return code 11503 instead triggers fetchAppendedStickers. loadSticker shows a sticker
 * straight from disk when its file, type and size are known. Otherwise it fills them in, or starts
 * a download, on an IO thread and then binds the view on the main thread.
 */
package com.evteria.live.common.smiley.sticker;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.media.ThumbnailUtils;
import android.os.Environment;
import android.text.TextUtils;

import com.base.activity.BaseActivity;
import com.base.app.GlobalData;
import com.base.image.fresco.FrescoImageLoader;
import com.base.image.fresco.request.FileUri;
import com.base.image.fresco.request.ImageRequest;
import com.base.image.fresco.request.UriImageRequest;
import com.base.preference.Prefs;
import com.base.log.MyLog;
import com.base.utils.DeviceInfoUtils;
import com.base.utils.DirUtils;
import com.base.utils.ExifUtils;
import com.base.utils.FileUtils2;
import com.base.utils.MimeUtils;
import com.base.utils.toast.ToastHelper2;
import com.facebook.drawee.view.SimpleDraweeView;
import com.ksyun.ks3.f.f_2;
import com.live.module.common.R;
import com.mi.live.data.account.UserInfoManager2;
import com.mi.live.data.assist.Attachment;
import com.evteria.live.common.photopicker.model.PhotoItem;
import com.evteria.live.common.smiley.database.FavoriteSmileyStore;
import com.evteria.live.dao.FavoriteSticker;
import com.evteria.live.image.BitmapUtils3;
import com.evteria.live.image.BitmapUtils4;
import com.evteria.live.image.FileDownloader;
import com.evteria.live.image.MediaFiles;
import com.evteria.live.statistics.ProtoRequestSender;
import com.evteria.live.proto.Emoticon.AddCustomEmoticonReq;
import com.evteria.live.proto.Emoticon.AddCustomEmoticonRsp;
import com.evteria.live.proto.Emoticon.EmoticonInfo;
import com.evteria.live.proto.Emoticon.EmoticonInfoList;
import com.evteria.live.proto.Emoticon.GetCustomEmoticonListReq;
import com.evteria.live.proto.Emoticon.GetCustomEmoticonListRsp;
import com.evteria.live.proto.Emoticon.MoveCustomEmoticonToFrontReq;
import com.evteria.live.proto.Emoticon.MoveCustomEmoticonToFrontRsp;
import com.evteria.live.proto.Emoticon.RemoveCustomEmoticonReq;
import com.evteria.live.proto.Emoticon.RemoveCustomEmoticonRsp;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 操作表情贴纸
 */
public class StickerManager {
    /**
     * Used both as the log tag and as the first argument to FileUtils2.copyFile.
     */
    public static final String TAG = "a";

    /**
     * Computed once when the class loads. FAVORITE_DIR, two levels below it, holds every sticker
     * file, temporary download and prepared photo.
     */
    public static final String BASE_DIR = Environment.getExternalStorageDirectory() + "/ExampleVendor";
    public static final String MITALK_DIR = BASE_DIR + "/MITALK";
    public static final String FAVORITE_DIR = MITALK_DIR + "/favorite_stickers";                // 表情文件夹

    /**
     * The SharedPreferences file holding the per-user sync timestamp that every server call below
     * reads and writes.
     */
    public static String PREFS_NAME = "sticker_expression_config";
    public static String KEY_APPENDED_TIMESTAMP = "key_get_appended_sticker_timestamp";

    /**
     * isLocalFileReady adds every path it finds on disk to this set.
     */
    private static Set<String> existingPaths = new HashSet<>();

    //用来存储已经下载过的sticker url
    private static Set<String> downloadedUrls = Collections.synchronizedSet(new HashSet<String>());

    /**
     * 创建目录
     */
    public static void createDirs() {
        // Each level is created only if it is missing, so repeated calls are cheap; every path
        // getter below calls this first.
        File file = new File(BASE_DIR);
        if (!file.exists()) {
            file.mkdirs();
        }
        file = new File(MITALK_DIR);
        if (!file.exists()) {
            file.mkdirs();
        }
        file = new File(FAVORITE_DIR);
        if (!file.exists()) {
            file.mkdirs();
            // The favorite directory is cleared only right after it is first created, so stickers
            // already saved survive later calls.
            DirUtils.clearDirectory(file);
        }
    }

    /**
     * The file name is the MD5 of the sticker URL, so the same URL always maps to the same file
     * and a saved file is found again.
     */
    public static String encodeFileName(String fileName) {
        return DeviceInfoUtils.md5(fileName);
    }

    /**
     * Creates the directories as a side effect. downloadSticker and loadSticker store the returned
     * path as the sticker's thumbUrl.
     */
    public static String getStickerPath(String stickerUrl) {
        createDirs();
        return FAVORITE_DIR + "/" + encodeFileName(stickerUrl);
    }

    /**
     * The key is per uid, so a user with no stored value starts from timestamp 0 rather than
     * another account's sync point.
     */
    public static String getTimestampKey() {
        return KEY_APPENDED_TIMESTAMP + "_" + UserInfoManager2.getInstance().getUid();
    }

    /**
     * A sibling of the sticker file; loadSticker and bindStickerView show it instead of the main
     * file for GIF stickers when it exists.
     */
    public static String getThumbPath(String stickerPath) {
        return stickerPath + "_thumb";
    }

    /**
     * 根据图片路径抽样、压缩图片，并按EXIF方向旋转。
     */
    public static Bitmap decodeScaledBitmap(String imagePath) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first decode reads only the bounds, so the long side can be measured without
        // allocating pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(imagePath, options);

        // Despite its name, width holds the longer side of the image; an unreadable file gives -1
        // here, which keeps scale at 1.
        int width = options.outHeight >= options.outWidth ? options.outHeight : options.outWidth;
        int scaledHeight = width;
        int scale = 1;
        // Doubles the sample size until the long side fits 658 pixels. For a 3000-pixel side,
        // scale goes 2, 4, 8, giving 1500, 750 and 375.
        while (scaledHeight > 658) {
            scale *= 2;
            scaledHeight = width / scale;
        }

        // If halving overshot below 520, step back one power of two and accept a decode that is
        // too large. In the 3000-pixel example this returns to scale 4 and 750, which the
        // thumbnail step below trims to 658.
        if (width > 520 && scaledHeight < 520) {
            scale /= 2;
            scaledHeight = width / scale;
        }

        Bitmap smallBitmap = null, rotatedBitmap = null;
        try {
            options.inJustDecodeBounds = false;
            options.inSampleSize = scale;
            // A null result, for example from an unreadable file, skips every later step and
            // returns null.
            smallBitmap = BitmapFactory.decodeFile(imagePath, options);
            if (smallBitmap != null) {
                if (scaledHeight > 658) {
                    if (smallBitmap.getWidth() > smallBitmap.getHeight()) {
                        // The long side is set to 658 and the short side is scaled by the same
                        // ratio, so a 750x375 decode becomes 658x329 and keeps its aspect.
                        smallBitmap = ThumbnailUtils.extractThumbnail(smallBitmap, 658, (smallBitmap.getHeight() * 658) / smallBitmap.getWidth());
                    } else {
                        smallBitmap = ThumbnailUtils.extractThumbnail(smallBitmap, (smallBitmap.getWidth() * 658) / smallBitmap.getHeight(), 658);
                    }
                }

                int quality = 100;
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                smallBitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
                byte[] bytes = baos.toByteArray();
                // Lowers quality by 10 from 100 while the JPEG is over 2 MB (2,097,152 bytes). The
                // loop breaks when quality would reach 0, so the last attempt is at quality 10.
                while (bytes.length > 1024 * 1024 * 2) {
                    quality -= 10;
                    if (quality == 0) {
                        break;
                    }
                    baos.reset();
                    smallBitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
                    bytes = baos.toByteArray();
                }

                int rotateAngle = 0;
                try {
                    // Orientation is read from the original file because the decoded bitmap
                    // carries no EXIF data. A read failure is logged and leaves the angle at 0, so
                    // the image comes back unrotated.
                    int orientation = new ExifInterface(imagePath).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
                    rotateAngle = (int) ExifUtils.getRotationDegrees(orientation);
                } catch (Exception e) {
                    MyLog.e(e.getMessage());
                }

                if (rotateAngle != 0) {
                    Matrix matrix = new Matrix();
                    matrix.postRotate(rotateAngle);
                    // The sampled bitmap is recycled only after the rotated copy exists, so its
                    // pixels are not freed while they are still the only result.
                    rotatedBitmap = Bitmap.createBitmap(smallBitmap, 0, 0, smallBitmap.getWidth(), smallBitmap.getHeight(), matrix, true);
                    if (rotatedBitmap != null && smallBitmap != null) {
                        smallBitmap.recycle();
                    }
                    smallBitmap = rotatedBitmap;
                }
            }
        } catch (OutOfMemoryError e) {
            // The error is logged and rethrown; prepareLocalImage's Throwable catch is what
            // absorbs it.
            MyLog.logThrowable(e);
            throw e;
        }
        return smallBitmap;
    }

    /**
     * 将本地图片抽样后保存到表情目录
     */
    public static PhotoItem prepareLocalImage(String photoPath) {
        PhotoItem item = null;
        createDirs();
        // The target keeps the source's file name inside FAVORITE_DIR, so a photo named like an
        // earlier one replaces that file.
        String tempFilePath = FAVORITE_DIR + "/" + new File(photoPath).getName();
        try {
            Bitmap scaledBitmap = null;
            String ext = MimeUtils.getImageType(photoPath);
            // GIFs are copied unchanged, and a bitmap decoded from them is used only for its size.
            // Other formats are downsampled and re-saved as JPEG at the same target path.
            if (!TextUtils.isEmpty(ext) && ext.equals("gif")) {
                scaledBitmap = BitmapUtils3.decodeGifBitmap(photoPath, 1);
                // 直接拷贝到指定目录
                FileUtils2.copyFile(TAG, photoPath, tempFilePath);
            } else {
                // 抽样图片
                scaledBitmap = decodeScaledBitmap(photoPath);
                BitmapUtils4.saveJpeg(scaledBitmap, tempFilePath);
            }
            // A null bitmap yields no item, even if the GIF copy was already written.
            if (scaledBitmap == null) {
                return null;
            }
            item = new PhotoItem();
            item.setSize(scaledBitmap.getWidth(), scaledBitmap.getHeight());
            // The path is set only if the file was actually written, so callers must check the
            // path even when the size is filled.
            if (new File(tempFilePath).exists()) {
                item.setPath(tempFilePath);
            }
            // Only the bitmap's dimensions are needed, so it is recycled at once.
            scaledBitmap.recycle();
        } catch (Exception e) {
            // Exceptions are logged and errors such as OutOfMemoryError are swallowed. Either way
            // the caller gets null, or the item as far as it was built before the failure.
            MyLog.infoWithThrowable(TAG, e);
        } catch (Throwable e) {
            // 错误（如内存不足）不向外抛出，返回已准备好的结果
        }
        return item;
    }

    private static FavoriteSticker convertToSticker(EmoticonInfo pb) {
        // Only the URL, server id and current uid are filled. The file path, size and MIME type
        // stay empty until loadSticker or a download sets them.
        FavoriteSticker stickerData = new FavoriteSticker();
        stickerData.setStickerUrl(pb.getDetail());
        // The server's id is kept in type, where an added sticker keeps it and where selection,
        // reordering and deletion look for it.
        stickerData.setType(pb.getEmoticonId());
        stickerData.setUserId(Long.valueOf(UserInfoManager2.getInstance().getUid()));
        return stickerData;
    }

    private static boolean saveServerStickers(GetCustomEmoticonListRsp rsp) {
        EmoticonInfoList emoticonInfoList = rsp.getEmoticonList();
        // An empty server list returns true without touching the store, so the caller still saves
        // the new timestamp and the local stickers stay as they were.
        if (emoticonInfoList.getEmoticonInfosList().size() == 0) {
            return true;
        }

        List<FavoriteSticker> result = new ArrayList<>();
        for (int i = 0; i < emoticonInfoList.getEmoticonInfosList().size(); i++) {
            result.add(convertToSticker(emoticonInfoList.getEmoticonInfosList().get(i)));
        }
        // Otherwise the converted list goes to replaceAll for the current uid, and its result
        // decides whether the timestamp is saved.
        return FavoriteSmileyStore.getInstance().replaceAll(result, UserInfoManager2.getInstance().getUid());
    }

    public static boolean fetchAppendedStickers() {
        SharedPreferences preferences = GlobalData.getApplication().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        // The timestamp is 0 when this user has none stored yet.
        long lastAppendTimestamp = preferences.getLong(getTimestampKey(), 0);

        // sendRequest returns the response directly, so this call waits for it. A null response
        // counts as failure, and the version is always sent as 0.
        GetCustomEmoticonListRsp rsp = ProtoRequestSender.sendRequest(new GetCustomEmoticonListReq.Builder()
                .setUuid(UserInfoManager2.getInstance().getUid())
                .setTimestamp(lastAppendTimestamp)
                .setVersion(0)
                .build(), "miliao.emoticon.getCustomEmoticons", GetCustomEmoticonListRsp.ADAPTER);

        if (rsp == null) {
            MyLog.infoWithTag(TAG, "getAppenedStickers rsp is null");
            return false;
        }
        MyLog.infoWithTag(TAG, "getAppenedStickers rsp:" + rsp);

        if (rsp.getRetCode() == 0) {
            boolean result = saveServerStickers(rsp);
            if (result) {
                // The timestamp advances only when the store update succeeded, so a failed save
                // retries from the old timestamp on the next call.
                Prefs.putLong2(preferences, getTimestampKey(), rsp.getTimestamp());
            }
            return result;
        } else {
            return false;
        }
    }

    /**
     * Returns the new server id on success or -1 otherwise. Code 11503 refetches the whole list
     * and code 11508 shows the smiley_count_max_tip toast, and both still return -1.
     */
    public static int appendSticker(Attachment attachment) {
        SharedPreferences preferences = GlobalData.getApplication().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        long lastAppendTimestamp = preferences.getLong(getTimestampKey(), 0);
        AddCustomEmoticonRsp rsp = ProtoRequestSender.sendRequest(new AddCustomEmoticonReq.Builder()
                .setUuid(UserInfoManager2.getInstance().getUid())
                .setUrl(attachment.url)
                .setTimestamp(lastAppendTimestamp)
                .build(), "miliao.emoticon.addCustomEmoticon", AddCustomEmoticonRsp.ADAPTER);

        if (rsp == null) {
            MyLog.infoWithTag(TAG, "append Stickers get null rsp");
            return -1;
        }

        MyLog.infoWithTag(TAG, "append Stickers rsp:" + rsp);
        int result = rsp.getRetCode();
        int id = rsp.getEmoticonid();
        if (result == 0) {
            // Success stores the server's new timestamp so that the next request sends it.
            Prefs.putLong2(preferences, getTimestampKey(), rsp.getTimestamp());
            return id;
        } else if (result == 11503) {
            fetchAppendedStickers();
        } else if (result == 11508) {
            ToastHelper2.showResId(R.string.smiley_count_max_tip);
        }
        return -1;
    }

    /**
     * The ids are the server ids kept in each sticker's type field. Only the sync timestamp
     * changes locally here; the store is left as it is.
     */
    public static boolean removeStickers(List<Integer> idList) {
        SharedPreferences preferences = GlobalData.getApplication().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        long lastAppendTimestamp = preferences.getLong(getTimestampKey(), 0);
        RemoveCustomEmoticonRsp rsp = ProtoRequestSender.sendRequest(new RemoveCustomEmoticonReq.Builder()
                .setUuid(UserInfoManager2.getInstance().getUid())
                .addAllEmoticonId(idList)
                .setTimestamp(lastAppendTimestamp)
                .build(), "miliao.emoticon.removeCustomEmoticon", RemoveCustomEmoticonRsp.ADAPTER);

        if (rsp == null) {
            MyLog.infoWithTag(TAG, "remove Stickers get null rsp");
            return false;
        }

        MyLog.infoWithTag(TAG, "remove Stickers rsp:" + rsp);
        int result = rsp.getRetCode();
        // Any code other than 0 returns false; 11503 also refetches the list before returning.
        if (result == 0) {
            Prefs.putLong2(preferences, getTimestampKey(), rsp.getTimestamp());
            return true;
        } else if (result == 11503) {
            fetchAppendedStickers();
        }
        return false;
    }

    /**
     * Follows the same flow as removeStickers, with a different request, and leaves the local
     * store unchanged.
     */
    public static boolean moveStickersToFront(List<Integer> idList) {
        SharedPreferences preferences = GlobalData.getApplication().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        long lastAppendTimestamp = preferences.getLong(getTimestampKey(), 0);
        MoveCustomEmoticonToFrontRsp rsp = ProtoRequestSender.sendRequest(new MoveCustomEmoticonToFrontReq.Builder()
                .setUuid(UserInfoManager2.getInstance().getUid())
                .addAllEmoticonId(idList)
                .setTimestamp(lastAppendTimestamp)
                .build(), "miliao.emoticon.moveCustomEmoticonToFront", MoveCustomEmoticonToFrontRsp.ADAPTER);

        if (rsp == null) {
            MyLog.infoWithTag(TAG, "move Stickers to top get null rsp");
            return false;
        }

        MyLog.infoWithTag(TAG, "move Stickers to top rsp:" + rsp);
        int result = rsp.getRetCode();
        // Only a zero return code saves the new timestamp; 11503 refetches the list and still
        // returns false.
        if (result == 0) {
            Prefs.putLong2(preferences, getTimestampKey(), rsp.getTimestamp());
            return true;
        } else if (result == 11503) {
            fetchAppendedStickers();
        }
        return false;
    }

    /**
     * 下载sticker
     */
    public static FavoriteSticker downloadSticker(FavoriteSticker sticker) {
        // Without a URL there is nothing to fetch, so null is returned and the sticker is left
        // untouched.
        if (TextUtils.isEmpty(sticker.getStickerUrl())) {
            MyLog.e(TAG, "ready to download sticker but url is empty");
            return null;
        }
        createDirs();
        // An existing thumbUrl is kept as the target; otherwise the URL-hash path is used.
        if (TextUtils.isEmpty(sticker.getThumbUrl())) {
            sticker.setThumbUrl(StickerManager.getStickerPath(sticker.getStickerUrl()));
        }
        // The data goes to a side file that is moved into place on completion, so isLocalFileReady
        // never takes a partial download as a saved sticker.
        File downloadFile = new File(sticker.getThumbUrl() + "_download_temp");
        // The sticker is returned right after this call. Its size, MIME type and local path are
        // set later by StickerDownloadCallback on this same object.
        FileDownloader.download(sticker.getStickerUrl(), downloadFile, new StickerDownloadCallback(sticker, downloadFile));
        return sticker;
    }

    /**
     * A sticker is ready only when its file exists and its MIME type and both dimensions are set.
     * Any missing piece sends loadSticker down its background path.
     */
    public static boolean isStickerReady(FavoriteSticker sticker) {
        return isLocalFileReady(sticker.getThumbUrl()) && !TextUtils.isEmpty(sticker.getMd5())
                && sticker.getWidth() != null && sticker.getHeight() != null;
    }

    public static boolean isLocalFileReady(String path) {
        // A null or empty path is never ready. A path that exists is recorded in existingPaths
        // before returning true.
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        if (new File(path).exists()) {
            existingPaths.add(path);
            return true;
        }
        return false;
    }

    /**
     * Callback that receives the sticker whose view was clicked, from both the direct and the
     * background binding path.
     */
    public interface StickerClickListener {
        void onStickerClick(FavoriteSticker sticker);
    }

    /**
     * 设置表情贴纸
     */
    public static void loadSticker(BaseActivity compatActivity, SimpleDraweeView holder, FavoriteSticker sticker,
                                   int targetWidth, int targetHeight, StickerClickListener listener) {
        // A null sticker, or one without a URL, is logged and the view is left as it was.
        if (sticker == null || TextUtils.isEmpty(sticker.getStickerUrl())) {
            MyLog.e(TAG, "ready to load sticker but data is useless");
            return;
        }
        if (isStickerReady(sticker)) {
            // 如果已经下载好了
            String tag = sticker.getThumbUrl();
            // For GIF stickers the sibling _thumb file is shown when it exists; otherwise the main
            // file is shown.
            if (!TextUtils.isEmpty(sticker.getMd5()) && sticker.getMd5().startsWith("image/gif")
                    && new File(getThumbPath(tag)).exists()) {
                tag = getThumbPath(tag);
            }
            FileUri request = new FileUri(tag);
            // 设置范围图片宽高
            if (targetWidth != 0 && targetHeight != 0) {
                // A zero target width or height means no size limit. Otherwise the display size is
                // fitted with computeScaledSize.
                int[] wh = computeScaledSize(sticker.getWidth(), sticker.getHeight(), targetWidth, targetHeight);
                request.setWidth(wh[0]);
                request.setHeight(wh[1]);
            }
            FrescoImageLoader.display(holder, request);
            // The tag stays the main file path even when the _thumb file is displayed.
            holder.setTag(sticker.getThumbUrl());
            if (listener != null) {
                holder.setOnClickListener(v -> listener.onStickerClick(sticker));
            }
        } else {
            // create(Observable.OnSubscribe<T> f),即当Observable被订阅时，会执行f参数所在类的call方法
            Observable.create((Observable.OnSubscribe<FavoriteSticker>) subscriber -> {
                // 读取缓存或者下载，数据源是一个已声明好的对象
                // 当新的观察者订阅时，OnSubscribe函数的call()就会被调用，事件就会在回调开始时传递。
                sticker.setThumbUrl(getStickerPath(sticker.getStickerUrl()));
                // This replaces any earlier thumbUrl with the URL-hash path before the file is
                // checked.
                File thumbFile = new File(sticker.getThumbUrl());
                if (thumbFile.exists()) {
                    // Only fields that are missing are filled, so values already saved with the
                    // sticker are kept.
                    if (sticker.getWidth() == null || sticker.getHeight() == null) {
                        BitmapFactory.Options options = new BitmapFactory.Options();
                        options.inJustDecodeBounds = true;
                        BitmapFactory.decodeFile(sticker.getThumbUrl(), options);
                        // 把图像的宽高填上
                        sticker.setWidth(options.outWidth);
                        sticker.setHeight(options.outHeight);
                    }
                    // 设置Md5
                    if (TextUtils.isEmpty(sticker.getMd5())) {
                        // The MIME type is read from the file itself, matching what
                        // StickerDownloadCallback stores.
                        sticker.setMd5(MediaFiles.getMimeType(13, sticker.getThumbUrl()));
                    }
                    // 设置LocalPath
                    if (TextUtils.isEmpty(sticker.getLocalPath())) {
                        try {
                            sticker.setLocalPath(f_2.b(thumbFile));
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    // 下载
                    downloadSticker(sticker);
                }
                // The sticker is emitted even when a download has just started. If its file is
                // still missing, bindStickerView finds it unready and shows the remote URL
                // instead.
                subscriber.onNext(sticker);
                subscriber.onCompleted();
            })
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .compose(compatActivity.bindUntilEvent())
                    .subscribe(item -> bindStickerView(holder, sticker, listener, targetWidth, targetHeight, item),
                            throwable -> logBindError(throwable));
        }
    }

    /**
     * Errors from the background step are only logged, so the view keeps whatever it showed
     * before.
     */
    private static void logBindError(Throwable throwable) {
        MyLog.verboseWithTagAndThrowable(TAG, "bindFavoriteStick error from observable", throwable);
    }

    /**
     * loadSticker passes the same sticker as both fromDB and item, so the tag and size come from
     * the object just updated in the background.
     */
    private static void bindStickerView(SimpleDraweeView holder, FavoriteSticker fromDB, StickerClickListener listener, int targetWidth, int targetHeight, FavoriteSticker item) {
        ImageRequest request;
        if (isStickerReady(item)) {
            String tag = item.getThumbUrl();
            if (!TextUtils.isEmpty(item.getMd5()) && item.getMd5().startsWith("image/gif")
                    && new File(getThumbPath(tag)).exists()) {
                tag = getThumbPath(tag);
            }
            request = new FileUri(tag);
            // The tag and click handler are set only for a ready sticker. A sticker that is still
            // downloading is shown from its URL without a click handler.
            holder.setTag(fromDB.getThumbUrl());
            if (listener != null) {
                holder.setOnClickListener(new StickerClickHandler(listener, item));
            }
        } else {
            request = new UriImageRequest(item.getStickerUrl());
        }
        // 设置范围图片宽高
        if (targetWidth != 0 && targetHeight != 0 && fromDB.getWidth() != null && fromDB.getHeight() != null) {
            int[] wh = computeScaledSize(fromDB.getWidth(), fromDB.getHeight(), targetWidth, targetHeight);
            request.setWidth(wh[0]);
            request.setHeight(wh[1]);
        }
        FrescoImageLoader.display(holder, request);
    }

    /**
     * @param realWidth    真实宽
     * @param realHeight   真实高
     * @param thresWidth   门限宽
     * @param thresHeight  门限高
     */
    public static int[] computeScaledSize(int realWidth, int realHeight, int thresWidth, int thresHeight) {
        // Fits the width first, then the height, keeping the ratio with integer division. 800x600
        // into 400x200 gives 400x300 and then 266x200, and an image within both limits is returned
        // unchanged rather than enlarged.
        int[] size = {realWidth, realHeight};
        if (size[0] > thresWidth) {
            size[0] = thresWidth;
            size[1] = realHeight * thresWidth / realWidth;
        }
        if (size[1] > thresHeight) {
            size[0] = size[0] * thresHeight / size[1];
            size[1] = thresHeight;
        }
        return size;
    }

    public static void markDownloaded(FavoriteSticker item) {
        // Makes isDownloaded true for this sticker's URL until the set is refreshed or the URL is
        // removed.
        downloadedUrls.add(item.getStickerUrl());
    }

    public static void refreshDownloadedUrls() {
        // The set is cleared first, so a null list from the store leaves it empty rather than
        // stale.
        downloadedUrls.clear();
        List<FavoriteSticker> all = FavoriteSmileyStore.getInstance().getAll();
        if (all != null) {
            for (FavoriteSticker sticker : all) {
                downloadedUrls.add(sticker.getStickerUrl());
            }
        }
    }

    public static void removeDownloadedUrls(Collection<FavoriteSticker> stickers) {
        // A null collection does nothing, and URLs not in the set are skipped.
        if (stickers != null) {
            for (FavoriteSticker sticker : stickers) {
                if (downloadedUrls.contains(sticker.getStickerUrl())) {
                    downloadedUrls.remove(sticker.getStickerUrl());
                }
            }
        }
    }

    public static boolean isDownloaded(String url) {
        // True only for URLs added by markDownloaded or refreshDownloadedUrls and not removed
        // since.
        return downloadedUrls != null && downloadedUrls.contains(url);
    }
}
