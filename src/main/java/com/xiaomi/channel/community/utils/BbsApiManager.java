/*
 * Wraps the forum service's HTTP endpoints so callers get parsed Java objects instead of raw JSON.
 * Each request method builds name/value parameters and calls HttpHelper.httpRequest synchronously
 * with a GET or POST processor. It parses the reply, treats the "code" field as the status, and
 * returns a small result object, or null when the reply is empty. Some successful replies are also
 * stored through the DAO singletons: user info, the first recommendation page, the board list and
 * thread types. Static collections shared across calls hold the favor counters and the tid sets of
 * the last recommendation and board pages, which are used to drop posts repeated between
 * consecutive page requests.
 */
package com.xiaomi.channel.community.utils;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import com.base.app.GlobalData;
import com.base.log.MyLog;
import com.base.utils.channel.MLBuildSettings;
import com.xiaomi.channel.account.MLAccount;
import com.xiaomi.channel.community.activity.BbsThreadDetailActivity;
import com.xiaomi.channel.community.database.BbsBoardDao;
import com.xiaomi.channel.community.database.BbsRecommendDao;
import com.xiaomi.channel.community.database.BbsThreadTypeDao;
import com.xiaomi.channel.community.database.BbsUserInfoDao;
import com.xiaomi.channel.community.datas.BBSBoradInfo;
import com.xiaomi.channel.community.datas.BBSFavorInfo;
import com.xiaomi.channel.community.datas.BbsPostInfo;
import com.xiaomi.channel.community.datas.BbsThreadDetailInfo;
import com.xiaomi.channel.community.datas.BbsUserInfo;
import com.xiaomi.channel.community.datas.ThreadTypeInfo;
import com.xiaomi.channel.network.HttpV4GetProcessorMilink;
import com.xiaomi.channel.network.HttpV4PostProcessorMilink;
import com.xiaomi.channel.commonutils.network.Network;
import com.xiaomi.channel.network.Utils;
import com.xiaomi.network.HttpHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BbsApiManager {
    private static final String TAG = "BbsApiManager";

    /**
     * Value of the reply's "code" field that every method here treats as success; any other value,
     * including the 0 that optInt yields for a missing field, is a failure.
     */
    public static final int CODE_SUCCESS = 200;

    /**
     * Chosen once at class load from MLBuildSettings.IsTestBuild, and every endpoint constant
     * below is built from it, so the build flag moves all requests between the test and production
     * hosts together.
     */
    public static final String V4_HOST = MLBuildSettings.IsTestBuild ? "https://test.board-service.example/mapi"
            : "https://board-service.example/mapi";

    public static final String HAS_BBS_USER_IFNO = "has_bbs_user_info";

    /** 获取论坛个人信息请求地址, 参数miid(MemberID)*/
    private static final String GET_USER_IFNO = V4_HOST + "/bbs/v4/user/info/%s";
    /** 获取推荐文章列表请求地址, 参数 size  page*/
    private static final String GET_REC_TIP_LIST = V4_HOST + "/bbs/v4/forum/toplist";
    /** 获取版块id的帖子列表, 参数size page fid*/
    private static final String GET_THREAD_LIST_BY_BOARD_ID = V4_HOST + "/bbs/v4/board/threadlist";
    /** 获取论坛版块列表, 需针对得到的数据进行解析*/
    private static final String GET_BOARD_LIST = V4_HOST + "/bbs/v4/forum/boardList";
    /** 注册论坛用户, 参数miid nickname */
    private static final String REGISTER = V4_HOST + "/bbs/v4/user/register/%s";

    /** 获取一个帖子的详细信息 参数page tid size */
    private static final String GET_THREAD_DETAIL_INFO = V4_HOST + "/bbs/v4/board/postdetail";

    /** 发回复的url */
    private static final String SEND_REPLY = V4_HOST + "/bbs/v4/thread/sendreply/%s";

    /** 获取跟版块相关的文章类型的url 参数 fid*/
    private static final String GET_BOARD_TYPE_LIST = V4_HOST + "/bbs/v4/board/typelist";

    /** 发布新主题的url */
    private static final String SEND_NEW_THREAD = V4_HOST + "/bbs/v4/thread/sendthread/%s";

    /** 发图片的url*/
    public static final String SEND_IMAGE = V4_HOST + "/bbs/v4/thread/sendimages/%s";

    /**
     * Per-board favor counters held in memory only; public and mutable, filled by addFavor and
     * addFavorCount and sorted in place by getFavor.
     */
    public static List<BBSFavorInfo> mFavorList = new ArrayList<BBSFavorInfo>();

    /**
     * Appends without looking for an existing entry with the same board id, unlike addFavorCount,
     * so mixing the two can leave two counters for one board.
     */
    public static void addFavor(JSONObject json) {
        BBSFavorInfo info = new BBSFavorInfo(json);
        mFavorList.add(info);
    }

    /**
     * Sorts the shared list in place and returns that same instance, so the caller sees any later
     * additions and re-sorts.
     */
    public static List<BBSFavorInfo> getFavor() {
        if (mFavorList.size() > 0) {
            Collections.sort(mFavorList, new sortByCountOrder());
        }
        return mFavorList;
    }

    /**
     * Orders by descending total count and breaks ties by the more recent last timestamp. Example:
     * counts 5 and 3 put the 5 first; with equal counts of 4, timestamps 2000 and 1000 put the
     * 2000 entry first.
     */
    private static class sortByCountOrder implements Comparator<BBSFavorInfo> {

        @Override
        public int compare(BBSFavorInfo object1, BBSFavorInfo object2) {
            int ret = -1;
            // A null on either side compares as equal, so nulls stay wherever the sort happens to
            // leave them.
            if (object1 == null || object2 == null) {
                ret = 0;
            } else {
                int total1 = object1.getTotalCount();
                int total2 = object2.getTotalCount();
                if (total1 > total2) {
                    ret = -1;
                } else if (total1 < total2) {
                    ret = 1;
                } else {
                    long time1 = object1.getLastTimestamp();
                    long time2 = object2.getLastTimestamp();
                    if (time1 > time2) {
                        ret = -1;
                    } else if (time1 < time2) {
                        ret = 1;
                    } else {
                        ret = 0;
                    }
                }
            }

            return ret;
        }
    }

    /**
     * Scans linearly for the board id, increments the first match through insertFavor and stops;
     * when no entry matches, it appends a fresh counter built from the id alone.
     */
    public static void addFavorCount(String boardId) {
        boolean isExist = false;
        for (BBSFavorInfo info : mFavorList) {
            if (info.getBoardId().equals(boardId)) {
                info.insertFavor();
                isExist = true;
                break;
            }
        }
        if (!isExist) {
            BBSFavorInfo info = new BBSFavorInfo(boardId);
            mFavorList.add(info);
        }
    }

    /**
     * Loads the current account's forum profile, with the UUID placed in the path and no query
     * parameters. On a success code with a "result" object, it builds the BbsUserInfo and caches
     * the raw JSON in BbsUserInfoDao under the same UUID. It returns null for an empty reply, any
     * other code, a missing result or a parse error.
     */
    public static BbsUserInfo getMyBbsUserInfo() {
        BbsUserInfo ret = null;
        String url = String.format(GET_USER_IFNO, MLAccount.getInstance().getUUID());

        List<NameValuePair> params = new ArrayList<NameValuePair>();
        try {
            String serverData = HttpHelper.httpRequest(GlobalData.app(), url, params,
                    new HttpV4GetProcessorMilink(new Network.HttpHeaderInfo()));
            // TextUtils.isEmpty covers both a null and an empty reply, so either one skips parsing
            // and leaves ret null.
            if (!TextUtils.isEmpty(serverData)) {
                JSONObject retJson = new JSONObject(serverData);
                if (retJson.optInt("code") == CODE_SUCCESS) {
                    JSONObject resultJson = retJson.optJSONObject("result");
                    if (resultJson != null) {
                        ret = new BbsUserInfo(resultJson);
                        // The cache is written only after the object was built from the same JSON,
                        // so the stored copy always matches what is returned.
                        BbsUserInfoDao.getInstance().insert(MLAccount.getInstance().getUUID(), resultJson);
                    }
                }
            }
        } catch (JSONException e) {
            MyLog.e(e);
        }

        return ret;
    }

    /**
     * Outcome of registerBbsUser; code stays 0 and errorDescription stays empty when no request
     * was made or the reply was empty or malformed.
     */
    public static class RegisterResult {
        public int code;
        public String errorDescription = "";
    }

    /**
     * An empty or null nickname skips the network entirely and returns a result with code 0.
     * Otherwise it posts miid and nickname, with the UUID also in the path. The result object
     * itself is never null.
     */
    public static RegisterResult registerBbsUser(String nickName) {
        RegisterResult ret = new RegisterResult();

        if (!TextUtils.isEmpty(nickName)) {
            String url = String.format(REGISTER, MLAccount.getInstance().getUUID());
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            params.add(new BasicNameValuePair("miid", MLAccount.getInstance().getUUID()));
            params.add(new BasicNameValuePair("nickname", nickName));

            try {
                String serverData = HttpHelper.httpRequest(GlobalData.app(), url, params,
                        new HttpV4PostProcessorMilink());
                if (!TextUtils.isEmpty(serverData)) {
                    JSONObject retJson = new JSONObject(serverData);
                    ret.code = retJson.optInt("code");
                    // optString yields an empty string when "error" is absent, so errorDescription
                    // is never null after a parsed reply.
                    ret.errorDescription = retJson.optString("error");
                }
            } catch (JSONException e) {
                MyLog.e(e);
            }
        }

        return ret;
    }

    /**
     * Result of one board page; retList stays null when the page had no items or parsing stopped
     * before the list was built.
     */
    public static class BbsPostInfoResult {
        public int allowdirectpost;
        public int code;
        public int page;
        /**
         * Filled only with posts that survived de-duplication against the previous board page.
         */
        public List<BbsPostInfo> retList = null;
        public boolean isLastPage = false;
    }

    /**
     * Result of sendNewThread; threadId keeps its null default only when the reply could not be
     * parsed.
     */
    public static class SendThreadResult {
        public int code;
        public String threadId = null;
        public String errorDescription = "";
    }

    /**
     * Result of one recommendation page, shaped like BbsPostInfoResult but without
     * allowdirectpost.
     */
    public static class BbsPostResult {
        public int code;
        public int page;
        public ArrayList<BbsPostInfo> resultList = null;
        public boolean isLastPage = false;
    }

    /**
     * Page number and tid set of the last recommendation page returned. They are compared against
     * the next response so that posts which shifted from one page into the next are not shown
     * twice. They are updated only when a page has at least one item.
     */
    public static int mRecLastPageNum = 0;
    /**
     * Used as a set of tids; keys and values are the same string.
     */
    public static HashMap<String, String> mRecLastPage = new HashMap<String, String>();

    /**
     * Requests one recommendation page. It returns null when the reply is empty; otherwise ret
     * carries the code, and the page, last-page flag and list only when the code succeeds and
     * parsing gets that far.
     */
    public static BbsPostResult getRecPostList(int page, int size) {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("page", String.valueOf(page)));
        params.add(new BasicNameValuePair("size", String.valueOf(size)));

        BbsPostResult ret = null;

        try {
            String serverData = HttpHelper.httpRequest(GlobalData.app(), GET_REC_TIP_LIST, params,
                    new HttpV4GetProcessorMilink(new Network.HttpHeaderInfo(), true));

            if (!TextUtils.isEmpty(serverData)) {
                ret = new BbsPostResult();
                JSONObject retJson = new JSONObject(serverData);
                ret.code = retJson.optInt("code");

                if (ret.code == CODE_SUCCESS) {
                    JSONObject dataObj = retJson.optJSONObject("result");
                    if (dataObj != null) {
                        JSONArray data = dataObj.optJSONArray("forum_data");
                        // page_count and page arrive as strings. A missing key gives an empty
                        // string and a non-numeric value fails too; parseInt then throws
                        // NumberFormatException, which is caught below, and the caller receives
                        // ret with only the code set.
                        int totalPage = Integer.parseInt(dataObj.optString("page_count"));
                        ret.page = Integer.parseInt(dataObj.optString("page"));
                        // Example: page 3 with page_count 3 is the last page; a page_count of 0
                        // never marks the last page, so paging only stops on a positive count.
                        if (totalPage > 0 && ret.page > 0 && ret.page >= totalPage) {
                            ret.isLastPage = true;
                        }

                        if (data != null) {
                            int length = data.length();
                            if (length > 0) {
                                ret.resultList = new ArrayList<BbsPostInfo>();
                                for (int i = 0; i < length; i++) {
                                    JSONObject obj = data.getJSONObject(i);
                                    BbsPostInfo info = new BbsPostInfo(obj);
                                    // Drops repeats only when the server's page differs from the
                                    // last one returned. Example: page 1 returned tids {a, b}, and
                                    // page 2 now contains b and c, so only c is kept. Requesting
                                    // page 1 again keeps every item.
                                    if (mRecLastPageNum != ret.page) {
                                        if (!mRecLastPage.containsKey(info.getTid())) {
                                            ret.resultList.add(info);
                                        }
                                    } else {
                                        ret.resultList.add(info);
                                    }
                                }
                                // Only the first requested page is cached, and the DAO receives
                                // the raw array, including items removed by the de-duplication
                                // above.
                                if (page == 1) {
                                    BbsRecommendDao.getInstance().insert(data, true);
                                }
                                // The remembered set is rebuilt from the kept items only, so the
                                // next page is compared against exactly what this call returned.
                                mRecLastPage.clear();
                                mRecLastPageNum = ret.page;
                                for (BbsPostInfo info : ret.resultList) {
                                    mRecLastPage.put(info.getTid(), info.getTid());
                                }
                            }
                        }
                    }
                }
            }
        } catch (JSONException e) {
            MyLog.e(e);
        } catch (NumberFormatException e) {
            MyLog.e(e);
        }

        return ret;
    }

    /**
     * Same de-duplication state as the recommendation pair, but for board thread lists. It is not
     * keyed by board or type id, so switching boards compares against the previous board's page.
     */
    public static int mBoardLastPageNum = 0;
    public static HashMap<String, String> mBoardLastPage = new HashMap<String, String>();

    /**
     * Loads one page of a board's threads, optionally filtered by typeid. Requesting page 1 also
     * sends refresh=1. Null and failure handling match getRecPostList, including the string-to-int
     * parsing of page and page_count.
     */
    public static BbsPostInfoResult getThreadListByBoardId(String boardId, String typeid, int page, int size) {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("page", String.valueOf(page)));
        params.add(new BasicNameValuePair("size", String.valueOf(size)));
        params.add(new BasicNameValuePair("fid", boardId));

        if (!TextUtils.isEmpty(typeid)) {
            params.add(new BasicNameValuePair("typeid", typeid));
        }

        if (page == 1) {
            params.add(new BasicNameValuePair("refresh", "1"));
        }

        BbsPostInfoResult ret = null;

        try {
            String serverData = HttpHelper.httpRequest(GlobalData.app(), GET_THREAD_LIST_BY_BOARD_ID, params,
                    new HttpV4GetProcessorMilink(new Network.HttpHeaderInfo(), true));
            if (!TextUtils.isEmpty(serverData)) {
                JSONObject serverJson = new JSONObject(serverData);
                ret = new BbsPostInfoResult();
                ret.code = serverJson.optInt("code");

                if (ret.code == CODE_SUCCESS) {
                    JSONObject dataObj = serverJson.optJSONObject("result");
                    if (dataObj != null) {
                        JSONArray data = dataObj.optJSONArray("forum_data");
                        int totalPage = Integer.parseInt(dataObj.optString("page_count"));
                        ret.page = Integer.parseInt(dataObj.optString("page"));

                        // optInt gives 0 when the flag is absent.
                        ret.allowdirectpost = dataObj.optInt("allowdirectpost");

                        if (totalPage > 0 && ret.page > 0 && ret.page >= totalPage) {
                            ret.isLastPage = true;
                        }

                        if (data != null) {
                            int length = data.length();
                            if (length > 0) {
                                ret.retList = new ArrayList<BbsPostInfo>();
                                for (int i = 0; i < length; i++) {
                                    JSONObject obj = data.getJSONObject(i);
                                    BbsPostInfo info = new BbsPostInfo(obj);
                                    if (mBoardLastPageNum != ret.page) {
                                        if (!mBoardLastPage.containsKey(info.getTid())) {
                                            ret.retList.add(info);
                                        }
                                    } else {
                                        ret.retList.add(info);
                                    }
                                }
                                // As in getRecPostList, the state changes only when the page had
                                // items, so an empty page leaves the earlier set in place for the
                                // next comparison.
                                mBoardLastPage.clear();
                                mBoardLastPageNum = ret.page;
                                for (BbsPostInfo info : ret.retList) {
                                    mBoardLastPage.put(info.getTid(), info.getTid());
                                }
                            }
                        }
                    }
                }
            }
        } catch (JSONException e) {
            MyLog.e(e);
        } catch (NumberFormatException e) {
            MyLog.e(e);
        }

        return ret;
    }

    /**
     * Fetches the whole board tree with no parameters. It stores the raw "result" object in
     * BbsBoardDao before parsing and returns analyzeBoardData's sorted list, or null on an empty
     * reply, a failure code or a parse error.
     */
    public static List<BBSBoradInfo> getBoardList() {
        List<BBSBoradInfo> retList = null;

        // need no params
        List<NameValuePair> params = new ArrayList<NameValuePair>();

        try {
            String serverData = HttpHelper.httpRequest(GlobalData.app(), GET_BOARD_LIST, params,
                    new HttpV4GetProcessorMilink(new Network.HttpHeaderInfo(), true));
            if (!TextUtils.isEmpty(serverData)) {
                JSONObject serverJson = new JSONObject(serverData);

                if (serverJson.optInt("code") == CODE_SUCCESS) {
                    JSONObject dataJson = serverJson.optJSONObject("result");
                    BbsBoardDao.getInstance().insert(dataJson, true);
                    retList = analyzeBoardData(dataJson);
                }
            }
        } catch (JSONException e) {
            MyLog.e(e);
        }

        return retList;
    }

    /**
     * Sorts ascending by the numeric displayorder, but an order of 0 sorts before every nonzero
     * one, and so does an unparsable value because it falls back to 0. Example: orders "3", "0",
     * "1" and "x" give "0" and "x" first (as equals), then "1", then "3".
     */
    private static class sortByDisplayOrder implements Comparator<BBSBoradInfo> {

        @Override
        public int compare(BBSBoradInfo object1, BBSBoradInfo object2) {
            int ret = -1;
            if (object1 == null || object2 == null) {
                ret = 0;
            } else {
                int order1 = 0;
                int order2 = 0;

                try {
                    // A failed parse is only logged, leaving the order at 0 so the comparison
                    // still completes.
                    order1 = Integer.valueOf(object1.getDisplayorder());
                } catch (NumberFormatException e) {
                    MyLog.e(e);
                }
                try {
                    order2 = Integer.valueOf(object2.getDisplayorder());
                } catch (NumberFormatException e) {
                    MyLog.e(e);
                }

                if (order1 == 0 && order2 == 0) {
                    ret = 0;
                } else if (order1 == 0) {
                    ret = -1;
                } else if (order2 == 0) {
                    ret = 1;
                } else {
                    if (order1 > order2) {
                        ret = 1;
                    } else if (order1 < order2) {
                        ret = -1;
                    } else {
                        ret = 0;
                    }
                }
            }

            return ret;
        }
    }

    private static void writeFileToSD(String input) {
        String sdStatus = Environment.getExternalStorageState();

        if (!sdStatus.equals(Environment.MEDIA_MOUNTED)) {
            return;
        }

        try {
            String pathName = "/sdcard/";
            String fileName = "file.txt";
            File path = new File(pathName);
            File file = new File(pathName + fileName);

            if (!path.exists()) {
                path.mkdir();
            }

            if (!file.exists()) {
                file.createNewFile();
            }

            FileOutputStream stream = new FileOutputStream(file);
            byte[] buf = input.getBytes();
            stream.write(buf);
            stream.close();
        } catch (Exception e) {
            MyLog.e(e);
        }
    }

    /**
     * Parses in two passes. Entries of "forumList" are indexed by fid. Each "catList" entry then
     * becomes a category whose forums list receives the indexed forums named in its id list, in
     * that list's order, and ids with no matching forum are skipped. Only categories are returned,
     * sorted by display order.
     */
    public static List<BBSBoradInfo> analyzeBoardData(JSONObject dataJson) {
        List<BBSBoradInfo> boardList = null;

        if (dataJson != null) {
            try {
                JSONObject forumListJson = dataJson.optJSONObject("forumList");
                HashMap<String, BBSBoradInfo> forumList = new HashMap<String, BBSBoradInfo>();

                // add forumList
                if (forumListJson != null) {
                    Iterator<String> iterator = forumListJson.keys();
                    if (iterator != null && iterator.hasNext()) {
                        // Forum entries are never added to this list; it is replaced below when
                        // catList has entries. If catList is absent or empty, the result is
                        // therefore an empty list rather than null.
                        boardList = new ArrayList<BBSBoradInfo>();
                        do {
                            String key = iterator.next();
                            // getJSONObject throws when a value is not an object, which ends
                            // parsing; the catch keeps whatever categories were added before that
                            // point.
                            JSONObject forumObj = forumListJson.getJSONObject(key);
                            BBSBoradInfo forumInfo = new BBSBoradInfo(forumObj);
                            // Keyed by fid rather than by the JSON key, so two forums sharing a
                            // fid leave only the later one.
                            forumList.put(forumInfo.getFid(), forumInfo);
                        } while (iterator.hasNext());
                    }
                }

                JSONObject catListJson = dataJson.optJSONObject("catList");
                if (catListJson != null) {
                    Iterator<String> iterator = catListJson.keys();
                    if (iterator != null && iterator.hasNext()) {
                        boardList = new ArrayList<BBSBoradInfo>();
                        do {
                            String key = iterator.next();
                            JSONObject boardObj = catListJson.optJSONObject(key);
                            BBSBoradInfo boardInfo = new BBSBoradInfo(boardObj);

                            if (boardInfo.getForumsIdList() != null && boardInfo.getForumsIdList().size() > 0) {
                                for (String forumsId : boardInfo.getForumsIdList()) {
                                    if (forumList.containsKey(forumsId)) {
                                        BBSBoradInfo forumInfo = forumList.get(forumsId);
                                        boardInfo.getForumsList().add(forumInfo);
                                    }
                                }
                            }

                            boardList.add(boardInfo);
                        } while (iterator.hasNext());
                    }
                }
            } catch (JSONException e) {
                MyLog.e(e);
            }
        }

        // Sorting also runs after a caught parse error, on the partial list.
        if (boardList != null && boardList.size() > 0) {
            Collections.sort(boardList, new sortByDisplayOrder());
        }

        return boardList;
    }

    /**
     * Loads one page of a thread's posts; the tid is required, authorid is sent only when present,
     * and isRefresh adds refresh=1. Unlike the board methods, page and page_count are read with
     * optInt, so missing values become 0 instead of failing. Returns null when the tid is empty or
     * the reply is empty.
     */
    @SuppressWarnings("deprecation")
    public static BbsThreadDetailActivity.BbsThreadDetailInfoResult getDetailInfoOfThread(String tid, String authorid,
            int page, int size, boolean isRefresh) {
        BbsThreadDetailActivity.BbsThreadDetailInfoResult ret = null;

        if (!TextUtils.isEmpty(tid)) {
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            params.add(new BasicNameValuePair("tid", tid));
            params.add(new BasicNameValuePair("page", String.valueOf(page)));
            params.add(new BasicNameValuePair("size", String.valueOf(size)));

            if (!TextUtils.isEmpty(authorid)) {
                params.add(new BasicNameValuePair("authorid", authorid));
            }

            if (isRefresh) {
                params.add(new BasicNameValuePair("refresh", "1"));
            }

            try {
                String serverData = HttpHelper.httpRequest(GlobalData.app(), GET_THREAD_DETAIL_INFO, params,
                        new HttpV4GetProcessorMilink(new Network.HttpHeaderInfo(), true));
                if (!TextUtils.isEmpty(serverData)) {
                    JSONObject retJson = new JSONObject(serverData);
                    ret = new BbsThreadDetailActivity.BbsThreadDetailInfoResult();
                    ret.code = retJson.optInt("code");
                    if (ret.code == CODE_SUCCESS) {
                        JSONObject dataJson = retJson.optJSONObject("result");
                        if (dataJson != null) {
                            ret.page = dataJson.optInt("page");
                            ret.pageCount = dataJson.optInt("page_count");

                            JSONArray msgArray = dataJson.optJSONArray("forum_data");
                            if (msgArray != null) {
                                int length = msgArray.length();
                                if (length > 0) {
                                    ret.threadList = new ArrayList<BbsThreadDetailInfo>();
                                    for (int i = 0; i < length; i++) {
                                        JSONObject threadDetailJson = msgArray.getJSONObject(i);
                                        BbsThreadDetailInfo threadDetailInfo = new BbsThreadDetailInfo(threadDetailJson);
                                        // Posts without message fragments are dropped. Each kept
                                        // post is stamped with the server's page number so the
                                        // caller can tell which page it came from.
                                        if (threadDetailInfo.getMsgFragList() != null
                                                && threadDetailInfo.getMsgFragList().size() > 0) {
                                            threadDetailInfo.setPage(ret.page);
                                            ret.threadList.add(threadDetailInfo);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            } catch (JSONException e) {
                MyLog.e(e);
            }
        }

        return ret;
    }

    /**
     * Posts a reply to a thread, with the UUID in the path. content, tid and tsubject must all be
     * non-empty, or it returns null without a request. pid and fid are sent only when present.
     * Returns null for an empty reply; otherwise the code and error text, with no other fields
     * parsed.
     */
    @SuppressWarnings("deprecation")
    public static BbsThreadDetailActivity.BbsPostCommentInfoResult sendComment(String content, String tid,
            String tsubject, String pid, String fid) {
        BbsThreadDetailActivity.BbsPostCommentInfoResult ret = null;

        if (!TextUtils.isEmpty(content) && !TextUtils.isEmpty(tid) && !TextUtils.isEmpty(tsubject)) {
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            params.add(new BasicNameValuePair("tid", tid));
            params.add(new BasicNameValuePair("message", content));
            if (!TextUtils.isEmpty(pid)) {
                params.add(new BasicNameValuePair("pid", pid));
            }

            if (!TextUtils.isEmpty(fid)) {
                params.add(new BasicNameValuePair("fid", fid));
            }

            String url = String.format(SEND_REPLY, MLAccount.getInstance().getUUID());
            try {
                String serverData = HttpHelper.httpRequest(GlobalData.app(), url, params,
                        new HttpV4PostProcessorMilink());
                if (!TextUtils.isEmpty(serverData)) {
                    ret = new BbsThreadDetailActivity.BbsPostCommentInfoResult();
                    JSONObject retJson = new JSONObject(serverData);
                    ret.code = retJson.optInt("code");
                    ret.errorDescription = retJson.optString("error");
                }
            } catch (JSONException e) {
                MyLog.e(e);
            }
        }

        return ret;
    }

    /**
     * Turns the "forum_data" array into ThreadTypeInfo objects. It returns null when dataJson is
     * null or the array is absent, but an empty list when the array exists with no items, so
     * callers can tell "no types" from "no data". A parse error partway through returns the items
     * read so far.
     */
    public static List<ThreadTypeInfo> analyzeThreadType(JSONObject dataJson) {
        List<ThreadTypeInfo> retList = null;

        if (dataJson != null) {
            try {
                JSONArray data = dataJson.optJSONArray("forum_data");
                if (data != null) {
                    int length = data.length();
                    if (length > 0) {
                        retList = new ArrayList<ThreadTypeInfo>();
                        for (int i = 0; i < length; i++) {
                            JSONObject obj = data.getJSONObject(i);
                            ThreadTypeInfo info = new ThreadTypeInfo(obj);
                            retList.add(info);
                        }
                    } else {
                        retList = new ArrayList<ThreadTypeInfo>();
                    }
                }
            } catch (JSONException e) {
                MyLog.e(e);
            }
        }

        return retList;
    }

    /**
     * Fetches the thread types of one board. It parses first and then caches the raw "result"
     * object in BbsThreadTypeDao under the board id. Because analyzeThreadType handles its own
     * JSON errors, the cache write follows any successful reply. Returns null on an empty reply or
     * a failure code.
     */
    @SuppressWarnings("deprecation")
    public static List<ThreadTypeInfo> getTypeListByBoardId(String boardId) {
        List<ThreadTypeInfo> retList = null;

        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("fid", boardId));

        try {
            String serverData = HttpHelper.httpRequest(GlobalData.app(), GET_BOARD_TYPE_LIST, params,
                    new HttpV4GetProcessorMilink(new Network.HttpHeaderInfo(), true));
            if (!TextUtils.isEmpty(serverData)) {
                JSONObject retJson = new JSONObject(serverData);
                if (retJson.optInt("code") == CODE_SUCCESS) {
                    JSONObject dataJson = retJson.optJSONObject("result");
                    if (dataJson != null) {
                        retList = analyzeThreadType(dataJson);
                        BbsThreadTypeDao.getInstance().insert(boardId, dataJson);
                    }
                }
            }
        } catch (JSONException e) {
            MyLog.e(e);
        } catch (NumberFormatException e) {
            MyLog.e(e);
        }

        return retList;
    }

    /**
     * Fields default to empty strings, so a result from a skipped or failed upload can be read
     * without null checks.
     */
    public static class SendImageResult {
        public int code;
        public String img_url = "";
        public String aid = "";
        public String errorDescription = "";
    }

    /**
     * Posts a new thread with miid, board id, type id, subject and message; none of them is
     * checked here. Returns null only for an empty or unparsable reply. A missing "thread_id"
     * turns threadId into an empty string rather than null.
     */
    public static SendThreadResult sendNewThread(String boardId, String typeId, String subject, String content) {
        SendThreadResult retInfo = null;

        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("miid", MLAccount.getInstance().getUUID()));
        params.add(new BasicNameValuePair("fid", boardId));
        params.add(new BasicNameValuePair("typeid", typeId));
        params.add(new BasicNameValuePair("subject", subject));
        params.add(new BasicNameValuePair("message", content));

        String url = String.format(SEND_NEW_THREAD, MLAccount.getInstance().getUUID());
        try {
            String serverData = HttpHelper.httpRequest(GlobalData.app(), url, params, new HttpV4PostProcessorMilink());
            if (!TextUtils.isEmpty(serverData)) {
                retInfo = new SendThreadResult();
                JSONObject retJson = new JSONObject(serverData);
                retInfo.code = retJson.optInt("code");
                retInfo.errorDescription = retJson.optString("error");
                retInfo.threadId = retJson.optString("thread_id");
            }
        } catch (JSONException e) {
            MyLog.e(e);
        }

        return retInfo;
    }

    /**
     * Uploads an image file as the multipart field "filedata", sending the whole file from offset
     * 0 to its length. The account's service token goes in a cookie. Without a service token no
     * request is made and the result keeps code 0. The result is never null.
     */
    @SuppressWarnings("deprecation")
    public static SendImageResult sendImage(Context context, File file) {
        SendImageResult result = new SendImageResult();

        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("miid", MLAccount.getInstance().getUUID()));

        String url = String.format(SEND_IMAGE, MLAccount.getInstance().getUUID());
        try {
            MLAccount mla = MLAccount.getInstance();
            if (mla != null && !TextUtils.isEmpty(mla.getServiceToken())) {
                String serviceCookieValue = "";
                if (mla != null) {
                    // The token is URL-encoded as UTF-8 before being placed in the cookie value;
                    // an encoding failure would be an IOException and is caught below.
                    serviceCookieValue = "serviceToken=" + URLEncoder.encode(mla.getServiceToken(), "UTF-8");
                }

                String josn = Utils.uploadFileCookie(context, url, file, 0L, file.length(), "filedata",
                        serviceCookieValue, null);

                if (!TextUtils.isEmpty(josn)) {
                    JSONObject retJson = new JSONObject(josn);
                    result.code = retJson.optInt("code");
                    result.errorDescription = retJson.optString("error");

                    // The image URL and attachment id are read only when a "result" object exists,
                    // independent of the code value.
                    JSONObject dataJson = retJson.optJSONObject("result");
                    if (dataJson != null) {
                        result.img_url = dataJson.optString("img_url");
                        result.aid = dataJson.optString("aid");
                    }
                }
            }
        } catch (IOException e) {
            MyLog.e(e);
        } catch (JSONException e) {
            MyLog.e(e);
        }

        return result;
    }

    /**
     * Public static slot for reply draft text; this class declares it but does not read or write
     * it.
     */
    public static String replyDraftString = null;
}
