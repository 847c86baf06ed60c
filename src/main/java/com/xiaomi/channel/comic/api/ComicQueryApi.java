/*
 * Fetches comic data from a server through request/response commands and turns the replies into
 * model objects. Most public getters call a private helper. The helper builds a protobuf request
 * carrying the current user's uuid and sends it through ProtoRequestSender under a
 * "miliao.comic.*" command. It returns the reply's JSON content string, or "" when there is no
 * reply or its retCode is not 0. The getter treats "" as failure and returns null; otherwise it
 * parses the JSON with Gson and accepts only an embedded error code of 200. Reading progress skips
 * the JSON step and is read and written as protobuf fields, and the batch progress read sends raw
 * bytes through PacketSender instead.
 */
package com.xiaomi.channel.comic.api;

import android.text.TextUtils;

import com.base.log.MyLog;
import com.base.utils.DeviceIdHelper;
import com.base.utils.DeviceInfoUtils;
import com.google.gson.GsonBuilder;
import com.google.gson.Gson;
import com.google.protobuf.InvalidProtocolBufferException;
import com.mi.live.data.account.UserAccountManager;
import com.mi.live.data.network.PacketSender;
import com.mi.milink.sdk.aidl.PacketData;
import com.evteria.live.statistics.ProtoRequestSender;
import com.xiaomi.channel.comic.model.ComicCategoriesResult;
import com.xiaomi.channel.comic.model.ComicCategoryItem;
import com.xiaomi.channel.comic.model.ComicChannelDataModel;
import com.xiaomi.channel.comic.model.ComicChannelResult;
import com.xiaomi.channel.comic.model.ComicChapter;
import com.xiaomi.channel.comic.model.ComicChapterListResult;
import com.xiaomi.channel.comic.model.ComicChapterResult;
import com.xiaomi.channel.comic.model.ComicDailyUpdateItem;
import com.xiaomi.channel.comic.model.ComicDailyUpdateResult;
import com.xiaomi.channel.comic.model.ComicDetailData;
import com.xiaomi.channel.comic.model.ComicDetailResult;
import com.xiaomi.channel.comic.model.ComicFilterResult;
import com.xiaomi.channel.comic.model.ComicFinishListResult;
import com.xiaomi.channel.comic.model.ComicHotlistResult;
import com.xiaomi.channel.comic.model.progress.ComicReadingProgress;
import com.xiaomi.channel.proto.Comic.FeedStat;
import com.xiaomi.channel.proto.Comic.FilterComicReq;
import com.xiaomi.channel.proto.Comic.FilterComicRsp;
import com.xiaomi.channel.proto.Comic.GetBlocksListReq;
import com.xiaomi.channel.proto.Comic.GetBlocksListRsp;
import com.xiaomi.channel.proto.Comic.GetChapterInfoReq;
import com.xiaomi.channel.proto.Comic.GetChapterInfoRsp;
import com.xiaomi.channel.proto.Comic.GetChapterListReq;
import com.xiaomi.channel.proto.Comic.GetChapterListRsp;
import com.xiaomi.channel.proto.Comic.GetComicInfoReq;
import com.xiaomi.channel.proto.Comic.GetComicInfoRsp;
import com.xiaomi.channel.proto.Comic.GetComicTagsReq;
import com.xiaomi.channel.proto.Comic.GetComicTagsRsp;
import com.xiaomi.channel.proto.Comic.GetHomePageReq;
import com.xiaomi.channel.proto.Comic.GetHomePageRsp;
import com.xiaomi.channel.proto.Comic.GetRankTopReq;
import com.xiaomi.channel.proto.Comic.GetRankTopRsp;
import com.xiaomi.channel.proto.Comic.GetReadProgressReq;
import com.xiaomi.channel.proto.Comic.GetReadProgressRsp;
import com.xiaomi.channel.proto.Comic.GetUpdateReq;
import com.xiaomi.channel.proto.Comic.GetUpdateRsp;
import com.xiaomi.channel.proto.Comic.MultiGetReadProgressReq;
import com.xiaomi.channel.proto.Comic.MultiGetReadProgressRsp;
import com.xiaomi.channel.proto.Comic.ReadProgress;
import com.xiaomi.channel.proto.Comic.UpdateReadProgressReq;
import com.xiaomi.channel.proto.Comic.UpdateReadProgressRsp;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class ComicQueryApi {
    /**
     * Log tag built from the class name, used by the channel-data and batch-progress log calls.
     */
    private static final String TAG = ComicQueryApi.class.getSimpleName();
    /**
     * Block id that getFinishedComicList always sends to the getBlockComicList command.
     */
    public static final String BLOCK_ID_FINISH_LIST = "7475";

    /**
     * Returns one page of channel data for blockID. The helper sends blockID in the request's
     * audience field. Returns null when the helper yields "", or when the parsed error code is not
     * 200; only the second case is logged, with the code.
     */
    public static ComicChannelDataModel getComicChannelDataFromServer(int blockID, int page) {
        String jsonContent = getComicChannelDataJsonFromServer(blockID, page);
        if (jsonContent.equals(""))
            return null;

        new GsonBuilder();
        Gson gson = new Gson();
        ComicChannelResult result = gson.fromJson(jsonContent, ComicChannelResult.class);
        if (result.getmErrorCode() == 200) {
            return result.getData();
        } else {
            MyLog.d(TAG, "get comic channel data error, code: " + result.getmErrorCode());
            return null;
        }
    }

    /**
     * Builds detail data in two layers from one getComicInfo reply. The JSON content gives the
     * base ComicDetailData, and the protobuf fields then set the subscription flag, reading
     * progress and the stat counters. Returns null if there is no reply, if its content is "", or
     * if the JSON error code is not 200. No retCode check happens on this path, because
     * getComicDetailDataPbFromServer hands back the reply unchecked.
     */
    public static ComicDetailData getComicDetailDataFromServer(long comicId) {
        GetComicInfoRsp comicInfoRsp = getComicDetailDataPbFromServer(comicId);
        if (comicInfoRsp != null) {
            String content = comicInfoRsp.getContent();
            if (content.equals(""))
                return null;
            Gson gson = new Gson();
            ComicDetailResult result = gson.fromJson(content, ComicDetailResult.class);
            if (result.getErrCode() == 200) {
                ComicDetailData detailData = result.getData();
                // The subscribed state comes from the protobuf favorite flag, not from anything in
                // the JSON.
                detailData.setSubscribed(comicInfoRsp.getFavorite());
                if (comicInfoRsp.getReadProgress() != null) {
                    ComicReadingProgress comicReadingProgress = new ComicReadingProgress();
                    comicReadingProgress.parseFromPb(comicInfoRsp.getReadProgress());
                    detailData.setProgress(comicReadingProgress);
                }
                // Stat counters go into the Ml-prefixed setters, alongside the fields the JSON
                // already filled.
                FeedStat stat = comicInfoRsp.getStat();
                if (stat != null) {
                    detailData.setMlCommentCount(stat.getCommentCount());
                    detailData.setMlFavCount(stat.getFavoriteCount());
                    detailData.setMlIsLike(stat.getLike());
                    detailData.setMlLikeCount(stat.getLikeCnt());
                    detailData.setMlViewCount(stat.getViewCount());
                }
                return detailData;
            }
        }
        return null;
    }

    /**
     * Three outcomes: the blocks list on 200, an empty list on 503, and null on any other code or
     * when the content is "". This lets a caller tell a 503 reply apart from a failure.
     */
    public static List<ComicDailyUpdateItem> getComicDailyUpdateDataFromServer() {
        String jsonContent = getComicDailyUpdateDataJsonFromServer();
        if (jsonContent.equals(""))
            return null;

        Gson gson = new Gson();
        ComicDailyUpdateResult result = gson.fromJson(jsonContent, ComicDailyUpdateResult.class);
        if (result.getErrCode() == 200) {
            return result.getBlocks();
        } else if (result.getErrCode() == 503) {
            return new ArrayList<>();
        } else {
            return null;
        }
    }

    /**
     * Returns the tag/category list from getComicTags on error code 200; returns null on ""
     * content or any other code.
     */
    public static List<ComicCategoryItem> getComicCategoryDateFromServer() {
        String jsonContent = getComicCategoryDateJsonFromServer();
        if (jsonContent.equals(""))
            return null;

        Gson gson = new Gson();
        ComicCategoriesResult result = gson.fromJson(jsonContent, ComicCategoriesResult.class);
        if (result.getErrCode() == 200) {
            return result.getData();
        } else {
            return null;
        }
    }

    // Placeholder: returns 20 copies of one fixed comic, ignoring the category
    public static List<ComicDetailData> getComicDataByCategory(int categoryID) {
        ArrayList<ComicDetailData> items = new ArrayList<>();
        int hotTestID = 90614967;
        for (int i = 0; i < 20; i++) {
            // Each of the 20 iterations makes its own getComicInfo request, so one call costs 20
            // server round trips. Any entry whose fetch fails is null.
            items.add(getComicDetailDataFromServer(hotTestID));
        }
        return items;
    }

    /**
     * Filter parameters are forwarded to the helper. The helper drops non-positive numbers and
     * empty strings from the request. Results follow the daily-update pattern: the list on 200, an
     * empty list on 503, and null otherwise.
     */
    public static List<ComicDetailData> getComicDataByFilters(int page, int pageSize, String end,
                                    String area, String length, String payType, String tag, int sort) {
        String jsonContent = getComicDataJsonByCategoryFilter(page, pageSize, end, area, length,
                                                                payType, tag, sort);
        if (jsonContent.equals(""))
            return null;

        Gson gson = new Gson();
        ComicFilterResult result = gson.fromJson(jsonContent, ComicFilterResult.class);
        if (result != null && result.getErrCode() == 200) {
            return result.getList();
        } else if (result.getErrCode() == 503) {
            return new ArrayList<>();
        } else {
            return null;
        }
    }

    /**
     * Delegates with page 1 and a page size of 9000. The full chapter list therefore arrives in
     * one request unless a comic has more than 9000 chapters.
     */
    public static List<ComicChapter> getComicChapters(long comicId) {
        return getComicChapters(comicId, 1, 9000);
    }

    /**
     * page and pageSize reach the getChapterList request unchanged. Returns the parsed chapter
     * list on error code 200, else null.
     */
    public static List<ComicChapter> getComicChapters(long comicId, int page, int pageSize) {
        String jsonContent = getComicChaptersJsonFromServer(comicId, page, pageSize);
        if (jsonContent.equals(""))
            return null;

        Gson gson = new Gson();
        ComicChapterListResult result = gson.fromJson(jsonContent, ComicChapterListResult.class);
        if (result != null && result.getErrCode() == 200) {
            return result.getData();
        } else {
            return null;
        }
    }

    /**
     * Requests the chapter by chapterId with a fixed page number of 1. Returns the parsed chapter
     * on error code 200, else null.
     */
    public static ComicChapter getComicChapter(long comicId, String chapterId) {
        String jsonContent = getComicChapterJsonFromServer(chapterId, 1);
        if (jsonContent.equals(""))
            return null;

        Gson gson = new Gson();
        ComicChapterResult result = gson.fromJson(jsonContent, ComicChapterResult.class);
        if (result != null && result.getErrCode() == 200) {
            return result.getData();
        } else {
            return null;
        }
    }

    /**
     * Unlike the other getters, this returns the whole parsed result object rather than just its
     * list. The caller gets everything ComicHotlistResult holds for that page.
     */
    public static ComicHotlistResult getPopularComicList(int page) {
        String jsonContent = getPopularComicListJsonFromServer(page);
        if (jsonContent.equals(""))
            return null;

        Gson gson = new Gson();
        ComicHotlistResult result = gson.fromJson(jsonContent, ComicHotlistResult.class);
        if (result != null && result.getErrCode() == 200) {
            return result;
        } else {
            return null;
        }
    }

    /**
     * Always queries the fixed BLOCK_ID_FINISH_LIST block. Returns its comic list on error code
     * 200, else null.
     */
    public static List<ComicDetailData> getFinishedComicList() {
        String jsonContent = getFinishedComicListJsonFromServer(BLOCK_ID_FINISH_LIST);
        if (jsonContent.equals(""))
            return null;

        Gson gson = new Gson();
        ComicFinishListResult result = gson.fromJson(jsonContent, ComicFinishListResult.class);
        if (result != null && result.getErrCode() == 200) {
            return result.getList();
        } else {
            return null;
        }
    }

    /**
     * Packs the position (comic, chapter, page, title) into a ReadProgress and sends it with the
     * user's uuid. The reply is discarded, so the caller gets no sign of whether the server stored
     * it.
     */
    public static void updateReadingProgress(long comicId,
                                      String chapterId,
                                      int pageNo,
                                      String chapterTitle) {
        ReadProgress readProgress = new ReadProgress.Builder()
                .setComicId(comicId)
                .setChapterId(chapterId)
                .setPage(pageNo)
                .setTitle(chapterTitle)
                .build();

        UpdateReadProgressReq req = new UpdateReadProgressReq.Builder()
                .setReadProgress(readProgress)
                .setUuid(UserAccountManager.getInstance().getUuid())
                .build();

        ProtoRequestSender.send(req,
                                        "miliao.comic.updateReadProgress", UpdateReadProgressRsp.ADAPTER);
    }

    /**
     * Reads one comic's saved position straight from protobuf fields, with no JSON step. Returns
     * null on no reply, a non-zero retCode, or a reply without a progress field.
     */
    public static ComicReadingProgress getReadingProgress(long comicId) {
        GetReadProgressReq req = new GetReadProgressReq.Builder()
                .setComicId(comicId)
                .setUuid(UserAccountManager.getInstance().getUuid())
                .build();

        GetReadProgressRsp rsp = ProtoRequestSender.send(req,
                                    "miliao.comic.getReadProgress", GetReadProgressRsp.ADAPTER);
        if (rsp != null && rsp.getRetCode() == 0) {
            ReadProgress progress = rsp.getReadProgress();
            // hasReadProgress separates "no saved progress" from a default-valued message. Both
            // that case and a failed request give null.
            if (rsp.hasReadProgress()) {
                ComicReadingProgress comicReadingProgress = new ComicReadingProgress();
                comicReadingProgress.setComicId(progress.getComicId());
                comicReadingProgress.setChapterId(progress.getChapterId());
                comicReadingProgress.setPageNo(progress.getPage());
                comicReadingProgress.setChapterTitle(progress.getTitle());
                return comicReadingProgress;
            }
        }
        return null;
    }

    /**
     * This is an instance method, unlike the rest, so it needs an object to call it. A null or
     * empty id list returns null without sending anything. A successful reply with no entries
     * returns an empty list. Entries come back in the server's order.
     */
    public List<ComicReadingProgress> getReadingProgressBatch(List<Long> comicIds) {
        if (comicIds == null || comicIds.size() == 0)
            return null;

        ArrayList<ComicReadingProgress> progresses = new ArrayList<>();

        MultiGetReadProgressReq.Builder requestBuilder = new MultiGetReadProgressReq.Builder();
        // The ids are copied one by one into a new list before being handed to the request
        // builder.
        List<Long> allComicId = new ArrayList<>();
        for (int i = 0 ; i < comicIds.size(); i++) {
            allComicId.add(comicIds.get(i));
        }
        requestBuilder.addAllComicIds(allComicId);
        requestBuilder.setUuid(UserAccountManager.getInstance().getUuid());
        MultiGetReadProgressReq request = requestBuilder.build();
        PacketData requestPacket = new PacketData();
        requestPacket.setData(request.toByteArray());
        requestPacket.setCommand("miliao.comic.multiGetReadProgres");
        // Sends the serialized request bytes through PacketSender.sendSync with 7000 as its second
        // argument. A null response skips parsing and ends in null.
        PacketData responsePacket = PacketSender.getInstance().sendSync(requestPacket, 7000);
        if (responsePacket != null) {
            try {
                // The reply bytes are parsed here with parseFrom, not through an ADAPTER as in the
                // ProtoRequestSender calls.
                MultiGetReadProgressRsp response = MultiGetReadProgressRsp.parseFrom(responsePacket.getData());
                if (response != null && response.getRetCode() == 0) {
                    List<ReadProgress> chapterMetaList = response.getReadProgressList();
                    if (chapterMetaList != null && chapterMetaList.size() > 0) {
                        for (ReadProgress progress : chapterMetaList) {
                            ComicReadingProgress comicProgress = new ComicReadingProgress();
                            // Each protobuf entry is converted with
                            // ComicReadingProgress.parseFromPb, the same conversion used for
                            // detail data.
                            comicProgress.parseFromPb(progress);
                            progresses.add(comicProgress);
                        }
                    }
                    // Returned on any retCode 0, even when the loop added nothing.
                    return progresses;
                }
            } catch (InvalidProtocolBufferException e) {
                // A parse failure is logged and falls through to the final null. An IOException
                // only prints its stack trace and also ends in null.
                MyLog.verboseWithTagAndThrowable(TAG, "get comic reading progress batch error ", e);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Sends blockID as the audience field and page as the page field. Returns the JSON content on
     * retCode 0, else "".
     */
    private static String getComicChannelDataJsonFromServer(int blockID, int page) {
        GetHomePageRsp rsp = ProtoRequestSender.send(new GetHomePageReq.Builder()
                .setAudience(blockID)
                .setPage(page)
                .setUuid(UserAccountManager.getInstance().getUuid()).build(),
                "miliao.comic.getHomePage", GetHomePageRsp.ADAPTER);
        if (rsp != null && rsp.getRetCode() == 0) {
            return rsp.getContent();
        }
        return "";
    }

    /**
     * Public and unchecked. It returns the reply as received, which may be null or carry a
     * non-zero retCode, so callers must check both before using it.
     */
    public static GetComicInfoRsp getComicDetailDataPbFromServer(long comicId) {
        GetComicInfoRsp rsp = ProtoRequestSender.send(new GetComicInfoReq.Builder()
                .setComicId(comicId)
                .setUuid(UserAccountManager.getInstance().getUuid()).build(),
                "miliao.comic.getComicInfo", GetComicInfoRsp.ADAPTER);
        return rsp;
    }

    /**
     * Sends only the uuid. Returns the daily-update JSON on retCode 0, else "".
     */
    private static String getComicDailyUpdateDataJsonFromServer() {
        GetUpdateRsp rsp = ProtoRequestSender.send(new GetUpdateReq.Builder()
                        .setUuid(UserAccountManager.getInstance().getUuid()).build(),
                "miliao.comic.getUpdate", GetUpdateRsp.ADAPTER);
        if (rsp != null && rsp.getRetCode() == 0) {
            return rsp.getContent();
        }
        return "";
    }

    /**
     * Sends only the uuid. Returns the tag JSON on retCode 0, else "".
     */
    private static String getComicCategoryDateJsonFromServer() {
        GetComicTagsRsp rsp = ProtoRequestSender.send(new GetComicTagsReq.Builder()
                .setUuid(UserAccountManager.getInstance().getUuid()).build(),
                "miliao.comic.getComicTags", GetComicTagsRsp.ADAPTER);
        if (rsp != null && rsp.getRetCode() == 0) {
            return rsp.getContent();
        }
        return "";
    }

    public static List<?> getMyComicSubscription() {

        return null;
    }

    /**
     * The uuid and a formatted device id are always set. page, pageSize and sort are set only when
     * greater than 0, and each string only when TextUtils.isEmpty is false (not null, not length
     * 0). For example, page 0, pageSize 20, area "" and sort 0 produce a request with just uuid,
     * imei and pageSize 20.
     */
    private static String getComicDataJsonByCategoryFilter(int page, int pageSize, String end,
                                                String area, String length, String payType,
                                                String subTag, int sort) {
        FilterComicReq.Builder builder = new FilterComicReq.Builder();
        builder.setUuid(UserAccountManager.getInstance().getUuid());

        if (page > 0)
            builder.setPage(page);

        // The device id from DeviceIdHelper is normalized by DeviceInfoUtils.formatDeviceId before
        // it fills the imei field.
        String deviceIMEI = DeviceIdHelper.getDeviceId2();
        deviceIMEI = DeviceInfoUtils.formatDeviceId(deviceIMEI);
        builder.setImei(deviceIMEI);

        if (page > 0)
            builder.setPage(page);

        if (pageSize > 0)
            builder.setPageSize(pageSize);

        if (!TextUtils.isEmpty(end))
            builder.setEnd(end);

        if (!TextUtils.isEmpty(area))
            builder.setArea(area);

        if (!TextUtils.isEmpty(length))
            builder.setLength(length);

        if (!TextUtils.isEmpty(payType))
            builder.setPayType(payType);

        if (!TextUtils.isEmpty(subTag))
            builder.setSubTag(subTag);

        if (sort > 0)
            builder.setSort(sort);

        // Returns the filter JSON on retCode 0, else "", which the public filter method turns into
        // null.
        FilterComicRsp rsp = ProtoRequestSender.send(builder.build(),
                "miliao.comic.filterComic", FilterComicRsp.ADAPTER);
        if (rsp != null && rsp.getRetCode() == 0) {
            return rsp.getContent();
        }
        return "";
    }

    /**
     * Returns the chapter-list JSON for the given comic, page and pageSize on retCode 0, else "".
     */
    private static String getComicChaptersJsonFromServer(long comicId, int page, int pageSize) {
        GetChapterListRsp rsp = ProtoRequestSender.send(new GetChapterListReq.Builder()
                .setUuid(UserAccountManager.getInstance().getUuid())
                .setComicId(comicId)
                .setPage(page)
                .setPageSize(pageSize).build(),
                "miliao.comic.getChapterList", GetChapterListRsp.ADAPTER);
        if (rsp != null && rsp.getRetCode() == 0) {
            return rsp.getContent();
        }
        return "";
    }

    /**
     * Returns one chapter's JSON for chapterId and pageNo on retCode 0, else "".
     */
    private static String getComicChapterJsonFromServer(String chapterId, int pageNo) {
        GetChapterInfoRsp rsp = ProtoRequestSender.send(new GetChapterInfoReq.Builder()
                .setUuid(UserAccountManager.getInstance().getUuid())
                .setChapterId(chapterId)
                .setPage(pageNo).build(),
                "miliao.comic.getChapterInfo", GetChapterInfoRsp.ADAPTER);
        if (rsp != null && rsp.getRetCode() == 0) {
            return rsp.getContent();
        }
        return "";
    }

    /**
     * Returns the ranking JSON for the requested page on retCode 0, else "".
     */
    private static String getPopularComicListJsonFromServer(int page) {
        GetRankTopRsp rsp = ProtoRequestSender.send(new GetRankTopReq.Builder()
                .setUuid(UserAccountManager.getInstance().getUuid())
                .setPage(page).build(),
                "miliao.comic.getRankTop", GetRankTopRsp.ADAPTER);
        if (rsp != null && rsp.getRetCode() == 0) {
            return rsp.getContent();
        }
        return "";
    }

    /**
     * Returns the block's comic-list JSON on retCode 0, else "". The block id is sent as a string.
     */
    private static String getFinishedComicListJsonFromServer(String blockId) {
        GetBlocksListRsp rsp = ProtoRequestSender.send(new GetBlocksListReq.Builder()
                .setUuid(UserAccountManager.getInstance().getUuid())
                .setBlockId(blockId).build(),
                "miliao.comic.getBlockComicList", GetBlocksListRsp.ADAPTER);
        if (rsp != null && rsp.getRetCode() == 0) {
            return rsp.getContent();
        }
        return "";
    }
}
