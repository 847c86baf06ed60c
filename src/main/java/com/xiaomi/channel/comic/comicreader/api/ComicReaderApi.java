/*
 * Fetches a comic's chapter directory and one chapter's picture data, blocking the calling thread;
 * the presenter calls these on the io scheduler. Each method builds a URL from Constants.cmsUrl()
 * plus the id, runs the Connection, decodes the body with DecodeUtils and parses it as JSON. A
 * non-OK status, empty decoded text or a parse error ends in a null return rather than an
 * exception, so callers must check for null.
 */
package com.xiaomi.channel.comic.comicreader.api;

import android.text.TextUtils;
import android.util.Log;

import com.mi.live.data.account.UserAccountManager;
import com.xiaomi.channel.comic.comicchannel.model.ComicInfoModel;
import com.xiaomi.channel.comic.comicreader.model.ComicDirectoryMode;
import com.xiaomi.channel.comic.comicreader.utils.DecodeUtils;
import com.xiaomi.channel.comic.network.Connection;
import com.xiaomi.channel.comic.network.NetworkSuccessStatus;
import com.xiaomi.channel.comic.network.RequestResult;
import com.xiaomi.channel.comic.utils.Constants;

import org.json.JSONObject;

/**
 * 漫画阅读页面的请求api
 */
public class ComicReaderApi {

    private static final String TAG = "ComicReaderApi";

    /**
     * get the comic's directory info
     *
     * @param comicId
     * @return
     */
    public static ComicDirectoryMode getComicsDirectory(long comicId) {
        String url = Constants.cmsUrl() + "knights/contentapi/comics/s/chapter/list?id=" + String.valueOf(comicId);
        Connection connection = new Connection(url);
        // The uuid parameter is added only for logged-in users; anonymous requests send the id
        // alone.
        if (UserAccountManager.getInstance().isLoggedIn()) {
            connection.addParamter("uuid", String.valueOf(UserAccountManager.getInstance().getUuid()));
        }

        RequestResult result = connection.execute("");
        Log.d(TAG, "" + result.getStatus());
        // Any status other than OK skips parsing and falls through to the null return.
        if (result.getStatus() == NetworkSuccessStatus.OK) {
            final String content = DecodeUtils.decode(result.getContent());
            if (!TextUtils.isEmpty(content)) {
                final String plainText = content;
                Log.d(TAG, plainText);
                // Exceptions from JSON parsing or from the model constructor are caught here, so a
                // malformed body also ends in the null return below.
                try {
                    JSONObject rootObject = new JSONObject(plainText);
                    return new ComicDirectoryMode(rootObject);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }

    public static ComicInfoModel getChapterInfo(long chapterId) {
        String url = Constants.cmsUrl() + "knights/contentapi/comics/chapter/picture?id=" + String.valueOf(chapterId);
        Connection connection = new Connection(url);
        RequestResult result = connection.execute("");
        Log.d(TAG, "" + result.getStatus());
        // Stays null unless the status is OK and the body decodes to non-empty text.
        ComicInfoModel comicInfoModel = null;
        if (result.getStatus() == NetworkSuccessStatus.OK) {
            final String content = DecodeUtils.decode(result.getContent());
            if (!TextUtils.isEmpty(content)) {
                final String plainText = content;
                Log.d(TAG, plainText);
                try {
                    JSONObject rootObject = new JSONObject(plainText);
                    // Only the object under "data" is passed to the model; the rest of the
                    // envelope is dropped.
                    rootObject = rootObject.optJSONObject("data");
                    comicInfoModel = new ComicInfoModel();
                    comicInfoModel.fromJson(rootObject);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return comicInfoModel;
    }
}
