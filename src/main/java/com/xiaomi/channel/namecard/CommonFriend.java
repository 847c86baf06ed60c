/*
 * Pages through the mutual friends of the signed-in account and another user, collecting them in
 * an in-memory cache. pullCommonFriends starts a background task that requests one page through
 * loadCommonFriend. On the main thread, parseResult then appends that page, advances the page
 * counter and records the server's total and end flag. The LoadStatus listener hears of the start
 * and of completion, failure or a JSON error. The page counter, end flag and cache persist across
 * pulls, so each non-empty page moves the next request's offset forward.
 */
package com.xiaomi.channel.namecard;

import android.app.Activity;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.base.app.GlobalData;
import com.base.log.MyLog;
import com.xiaomi.channel.account.MLAccount;
import com.xiaomi.channel.common.utils.AsyncTaskUtils;
import com.xiaomi.channel.common.utils.CommonUtils;
import com.xiaomi.channel.common.utils.JIDUtils;
import com.xiaomi.channel.namecard.utils.LoadStatus;
import com.xiaomi.channel.network.HttpV3GetProcessorMilink;
import com.xiaomi.channel.common.network.XMConstants;
import com.xiaomi.network.HttpHelper;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CommonFriend {
    public static final int DEFAULT_LIMIT = 20;

    /**
     * 显示共同好友列表数据缓存.
     */
    public static class CommonFriendCache {
        /** 共同好友数. */
        public int totalMutiFriends = 0;
        /** 共同好友缓存条目. */
        public ArrayList<CommonFriendItem> mCommonFriendCaches = new ArrayList<>();
    }

    /** 共同好友条目. */
    public static class CommonFriendItem {
        /** id. */
        public String userId;
        /** 头像url. */
        public String avatarUrl;
        /** 昵称. */
        public String userName;

        /**
         * nickname is required: when it is missing a JSONException is thrown, which discards the
         * whole page in parseResult. username and icon become empty strings when missing.
         */
        public CommonFriendItem(JSONObject json) throws JSONException {
            userId = json.optString("username");
            userName = json.getString("nickname");
            avatarUrl = json.optString("icon");

        }
    }

    /**
     * Zero-based index of the next page to request. It advances only when a page returns at least
     * one friend.
     */
    private int mCurrentPage = 0;
    private CommonFriendCache mCaches;
    private Activity mActivity;
    private String mOthers;
    private int mLimit = 0;
    private LoadStatus mLoadStatus;
    private boolean mPullEnd = false;
    private boolean mIsRefreshing = false;

    public CommonFriend(Activity ac, String otherId, int limit, LoadStatus status) {
        // The task callbacks call the listener without a null check, so a non-null status is
        // expected here.
        CommonUtils.DebugAssert(status != null);
        mActivity = ac;
        mOthers = otherId;
        mLimit = limit;
        mLoadStatus = status;
        mCaches = new CommonFriendCache();
    }

    /**
     * 判断是否加载完.
     *
     * @return true 已经加载完，false:没有
     */
    public boolean isEnd() {
        return mPullEnd;
    }

    /**
     * 获取共同好友个数.
     *
     * @return 共同好友个数
     */
    public int getTotalFriend() {
        return mCaches.totalMutiFriends;
    }

    /**
     * 获取共同好友缓存数据
     * 
     * @return 缓存数据
     */
    public CommonFriendCache getCaches() {
        return mCaches;
    }

    /**
     * 获取当前页面.
     * 
     * @return 页面
     */
    public int getCurPage() {
        return mCurrentPage;
    }

    public void pullCommonFriends() {
        // A pull is skipped while mIsRefreshing is set, which lasts from the task's onPreExecute
        // until its onPostExecute, so overlapping calls do not fetch the same page twice.
        if (!mIsRefreshing) {
            CommonFriendAsyncTask task = new CommonFriendAsyncTask();
            AsyncTaskUtils.exe(1, task);
        }

    }

    private class CommonFriendAsyncTask extends AsyncTask<Void, Void, JSONObject> {
        @Override
        protected JSONObject doInBackground(Void... params) {
            return loadCommonFriend();
        }

        @Override
        protected void onPostExecute(JSONObject result) {
            mIsRefreshing = false;
            try {
                // A null body from a network or server failure reports loadFailed. A malformed
                // page reports loadException with the parser message.
                if (parseResult(result)) {
                    mLoadStatus.loadCompleted(mPullEnd);
                } else {
                    mLoadStatus.loadFailed(null);
                }
            } catch (JSONException e) {
                mLoadStatus.loadException(e.toString());
            }
        }

        @Override
        protected void onPreExecute() {
            mLoadStatus.loadStart();
            mIsRefreshing = true;
        }
    };

    /**
     * 加载我与主人的共同好友.
     */
    public JSONObject loadCommonFriend() {
        JSONObject ret = null;
        String uuid = MLAccount.getInstance().getUUID();
        List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
        NameValuePair pair0 = new BasicNameValuePair("uuid", uuid);
        NameValuePair pair1 = new BasicNameValuePair("strangerId", JIDUtils.getSmtpLocalPart(mOthers));
        // The offset is page times page size. With mLimit 20, page 2 requests start=40 and
        // count=20.
        NameValuePair pair2 = new BasicNameValuePair("start", String.valueOf(mCurrentPage * mLimit));
        NameValuePair pair3 = new BasicNameValuePair("count", String.valueOf(mLimit));
        nameValuePairs.add(pair0);
        nameValuePairs.add(pair1);
        nameValuePairs.add(pair2);
        nameValuePairs.add(pair3);

        // The account uuid fills the URL template and is also sent as the uuid parameter.
        String url = String.format(XMConstants.GET_COMMON_FRIEND, uuid);
        try {
            String httpResult = HttpHelper.httpRequest(GlobalData.app(), url, nameValuePairs,
                    new HttpV3GetProcessorMilink(null));
            if (!TextUtils.isEmpty(httpResult)) {
                JSONObject jresult = new JSONObject(httpResult);
                // Only a status field equal to ok, ignoring case, yields the R object. Any other
                // status, an empty body or a JSON error returns null.
                if (jresult.getString("S").equalsIgnoreCase("ok")) {
                    ret = jresult.getJSONObject("R");
                }
            }
        } catch (JSONException e) {
            MyLog.v("CommonFriendActivity json exception");
        }
        return ret;
    }

    /**
     * 解析返回json值.
     *
     * @param result json对象
     */
    public boolean parseResult(JSONObject result) throws JSONException {

        boolean ret = true;
        ArrayList<CommonFriendItem> itemList = new ArrayList<CommonFriendItem>();
        if (result != null) {
            mCaches.totalMutiFriends = result.optInt("total");
            mPullEnd = result.optBoolean("end");
            // friends is required. If it is missing, this throws and nothing from the page is
            // cached, although total and end have already been updated above.
            JSONArray items = result.getJSONArray("friends");
            int size = items.length();
            for (int index = 0; index < size; index++) {
                JSONObject jo = items.getJSONObject(index);
                CommonFriendItem item = new CommonFriendItem(jo);
                itemList.add(item);
            }
        } else {
            ret = false;
        }
        // An empty page leaves both the counter and the cache unchanged, so the next pull repeats
        // the same offset.
        if (itemList.size() != 0) {
            mCurrentPage++;
            mCaches.mCommonFriendCaches.addAll(itemList);
        }

        return ret;
    }
}
