/*
 * Loads a target user's public MucInfo entries page by page for a profile screen and merges every
 * page into one cached OpenMucInfo. pullDatas starts a PublicMucTask unless the previous one is
 * still running. The task takes the signed-in user's own entries from local storage, or fetches a
 * server page for any other user. onPostExecute then merges the result and reports to the
 * LoadStatus listener. mPage and the cache persist across tasks, and comparing the cached count
 * with the cached list size decides whether loading has ended.
 */
package com.xiaomi.channel.namecard;

import android.content.Context;
import android.os.AsyncTask;

import com.xiaomi.channel.account.MLAccount;
import com.xiaomi.channel.biz.MucInfoBiz;
import com.xiaomi.channel.common.utils.AsyncTaskUtils;
import com.xiaomi.channel.webservice.MucManager;
import com.xiaomi.channel.namecard.utils.LoadStatus;
import com.xiaomi.channel.pojo.MucInfo;
import com.xiaomi.channel.utils.MucInfoUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/** 用户详细页加载该用户公开的群和墙. */
public class PublicMucAndWall {

    public static final String CATEGORY = "3";
    /** 默认每页条目数. */
    private static final String LIMIT = "20";
    /** 当前页码. */
    private int mPage = 1;
    /** 条目信息. */
    private OpenMucInfo mPublicMucDatas = new OpenMucInfo();
    /** 群和墙. */
    public boolean isPullMuc = true;
    /**
     * The most recent task, kept so that pullDatas can refuse to start another while its isRunning
     * flag is true.
     */
    private PublicMucTask mPublicMucTask;
    /**
     * 列表详细数据.
     */
    public static class OpenMucInfo {
        /** 公开个数. */
        public int mCnt;
        /** 公开群/墙条目. */
        public List<ExtraMucInfo> mMucInfos = new ArrayList<>();
    }

    public static class ExtraMucInfo {
        /** 公开群/墙简述. */
        public String description;
        /** 公开群/墙的tags. */
        public String tags;
        /** 公开群墙. */
        public MucInfo mucInfo;

        /**
         * Builds a new MucInfo filled from the server JSON string; description and tags stay null.
         */
        public ExtraMucInfo(String json) {
            mucInfo = new MucInfo();
            mucInfo.updateByServerJSON(json);
        }

        public ExtraMucInfo(MucInfo info) {
            mucInfo = info;
        }
    }

    private Context mContext;
    private String mCategory;
    private String mTargetId;

    public PublicMucAndWall(Context context, String targetId, String category) {
        mContext = context;
        mCategory = category;
        mTargetId = targetId;
    }

    public OpenMucInfo getCaches() {
        return mPublicMucDatas;
    }

    public void pullDatas(LoadStatus loadStatus) {
        // isRunning is set in onPreExecute and cleared in onPostExecute, so a second pull during
        // that window is dropped together with its listener.
        if (mPublicMucTask == null ||
                !mPublicMucTask.isRunning) {
            mPublicMucTask = new PublicMucTask();
            mPublicMucTask.mLoadStatus = loadStatus;
            AsyncTaskUtils.exe(1, mPublicMucTask);
        }
    }

    private class PublicMucTask extends AsyncTask<Void, Void, OpenMucInfo> {
        public LoadStatus mLoadStatus;
        public boolean isRunning = false;
        @Override
        protected OpenMucInfo doInBackground(Void... params) {
            String meId = MLAccount.getInstance().getUUID();
            // When isPullMuc is false the task returns null, which onPostExecute reports as a
            // failure. For the signed-in user's own id, the list comes from local storage and
            // ignores mPage. Otherwise the server is asked for page mPage, holding up to LIMIT
            // entries of mCategory.
            return isPullMuc ? mTargetId.equals(meId) ? getMyOpenMucInfo() : MucManager.getInstance()
                    .getPublicMucList(mTargetId, mCategory, LIMIT, String.valueOf(mPage)) :
                    null;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            isRunning = true;
            if (mLoadStatus != null) {
                mLoadStatus.loadStart();
            }
        }

        @Override
        protected void onPostExecute(OpenMucInfo result) {
            super.onPostExecute(result);
            isRunning = false;
            if (result == null) {
                if (mLoadStatus != null) {
                    mLoadStatus.loadFailed(MucManager.getInstance().getErrorStr());
                }
                return;
            }
            // 加载最后条目
            if (result.mMucInfos.size() == 0 && mPublicMucDatas.mCnt == mPublicMucDatas.mMucInfos.size()) {
                if (mLoadStatus != null) {
                    mLoadStatus.loadCompleted(true);
                }
                // 加载的条目有效
            } else if (result.mMucInfos.size() != 0) {
                // 添加条目成功
                mPublicMucDatas.mCnt = result.mCnt;
                if (mTargetId.equals(MLAccount.getInstance().getUUID())) {
                    // 本地数据每次都是全量,替换而不是追加
                    mPublicMucDatas.mMucInfos.clear();
                }
                mPublicMucDatas.mMucInfos.addAll(result.mMucInfos);
                // The page advances only after a non-empty result, so a failed or empty request
                // retries the same page.
                ++mPage;
                if (mLoadStatus != null) {
                    // Example: with mCnt 45 and 40 cached entries, the listener hears that more
                    // remain; at 45 entries it hears the end.
                    if (mPublicMucDatas.mCnt == mPublicMucDatas.mMucInfos.size()) {
                        mLoadStatus.loadCompleted(true);
                    } else {
                        mLoadStatus.loadCompleted(false);
                    }
                }
                // 加载服务器失败
            } else {
                if (mLoadStatus != null) {
                    mLoadStatus.loadFailed(MucManager.getInstance().getErrorStr());
                }
            }
        }
    }

    private OpenMucInfo getMyOpenMucInfo() {
        OpenMucInfo openMucInfo = new OpenMucInfo();
        List<MucInfo> mucBuddyList = MucInfoBiz.queryAllMucInfo();
        Set<String> gidSet = new HashSet<String>();
        // A null or empty local query returns an empty result with mCnt 0. onPostExecute treats
        // that as the end when the cache is also empty.
        if (null != mucBuddyList && mucBuddyList.size() > 0) {
            for (MucInfo mi : mucBuddyList) {
                // gidSet drops repeated uuids so each entry is listed once, and only entries whose
                // category is 3 are kept.
                if (!gidSet.contains(mi.getUuid() + "") && mi != null) {
                    if (MucInfoUtils.getMucCategory(mi) == 3) {
                        ExtraMucInfo extraMucInfo = new ExtraMucInfo(mi);
                        extraMucInfo.description = MucInfoUtils.getMucDescription(mi);
                        openMucInfo.mMucInfos.add(extraMucInfo);
                        gidSet.add(mi.getUuid() + "");
                    }

                }
            }
            // mCnt equals the number of kept entries, and onPostExecute replaces the cache for the
            // own id, so a single local load always reports the end.
            openMucInfo.mCnt = openMucInfo.mMucInfos.size();
        }
        return openMucInfo;
    }

    public String getTargetId() {
        return mTargetId;
    }

}
