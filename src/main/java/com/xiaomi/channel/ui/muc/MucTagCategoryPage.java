/*
 * Loads group tag categories first from the local database and then from the server when the cache
 * is stale. LoadTagFromDbEvent reads every stored category, rebuilds each category's children
 * list, sorts them by rank and hands them to the callback. Its postExecute then reads the stored
 * update time and starts a LoadTagFromServerTask when that time is more than two hours away. The
 * server task fetches the list and, outside create mode, replaces the database contents and
 * records the fetch time. Both hand their result to the callback only while the activity is not
 * finishing.
 */
package com.xiaomi.channel.ui.muc;

import android.app.Activity;
import android.os.AsyncTask;

import com.xiaomi.channel.R;
import com.base.app.GlobalData;
import com.xiaomi.channel.common.ui.MLProgressDialog;
import com.xiaomi.channel.common.utils.AsyncTaskUtils;
import com.xiaomi.channel.commonutils.network.Network;
import com.xiaomi.channel.data.muccategory.MucTagCategory;
import com.xiaomi.channel.data.muccategory.MucTagCategoryDbAdapter;
import com.xiaomi.channel.data.AsyncEvent;
import com.base.preference.MLPreferenceUtils;
import com.xiaomi.channel.utils.ToastUtils;
import com.xiaomi.channel.webservice.MucManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/**
 * 小组分类信息
 */
public class MucTagCategoryPage {

    /**
     * Sorts categories by ascending rank.
     */
    public static Comparator<MucTagCategory> mTagCategoryComparator = new Comparator<MucTagCategory>() {
        @Override
        public int compare(MucTagCategory lhs, MucTagCategory rhs) {
            return lhs.getRank() - rhs.getRank();
        }
    };

    /**
     * 上次更新时间和当前时间间隔
     */
    private static final long UPDATE_TIME_GAP = 1000 * 60 * 60 * 2; // 2小时

    /**
     * 从数据库中读取数据
     *
     */
    public static class LoadTagFromDbEvent extends AsyncEvent<List<MucTagCategory>> {

        private Activity mAct;
        private ICallBack mCallBack;

        public LoadTagFromDbEvent(Activity act, ICallBack callBack) {
            mAct = act;
            mCallBack = callBack;
        }

        @Override
        public void preExecute() {
            // 不做任何处理
        }

        @Override
        public List<MucTagCategory> doInBackGround() {
            // Stays null when the adapter returns no map; the callback is then skipped but a
            // server refresh can still start.
            List<MucTagCategory> tagCategoryList = null;
            Map<Integer, MucTagCategory> idtofavorMap = MucTagCategoryDbAdapter
                    .getInstance().getAllTagCategorList();
            if(idtofavorMap!=null){
                tagCategoryList = new ArrayList<MucTagCategory>(idtofavorMap.values());
                for (MucTagCategory tagCategory : tagCategoryList) {
                    // Children lists are rebuilt before sorting so callers receive complete
                    // categories.
                    tagCategory.updateTagChildrenList();
                }
                Collections.sort(tagCategoryList,mTagCategoryComparator);
            }

            return tagCategoryList;
        }

        @Override
        public void postExecute(List<MucTagCategory> list) {
            // Cached data reaches the callback first, and fresher server data may follow through
            // the same callback.
            if (list != null && !mAct.isFinishing() && mCallBack != null) {
                mCallBack.onPostExecute(list);
            }
            // 根据上次更新时间来决定是否从服务器更新
            if (!mAct.isFinishing()) {
                long updateTime = MLPreferenceUtils.getSettingLong(GlobalData.app(),
                        "pref_muc_category_update_time", 0);
                long curTime = System.currentTimeMillis();
                // The gap is 7,200,000 ms; a missing timestamp defaults to 0, so the first load
                // always fetches, and the absolute value also refreshes when the clock has moved
                // backward.
                if (Math.abs(curTime - updateTime) > UPDATE_TIME_GAP) {
                    // A refresh started here runs outside create mode, so it shows no dialog and
                    // does write its result to the database.
                    LoadTagFromServerTask task = new LoadTagFromServerTask(mAct, mCallBack, false, false, "black");
                    AsyncTaskUtils.exe(2, task, new Void[0]);
                }
            }
        }
    }

    /**
     * 从服务器读取数据
     *
     */
    public static class LoadTagFromServerTask extends AsyncTask<Void, Void, List<MucTagCategory>> {

        private Activity mAct;
        private ICallBack mCallBack;
        /**
         * Created only in create mode, so it stays null otherwise and onPostExecute skips it.
         */
        MLProgressDialog mDialog;
        private boolean mIsCreate = false;
        private boolean mIsUser = false;
        private String mIconType;

        public LoadTagFromServerTask(Activity act, ICallBack callBack,boolean isCreate,boolean isUser , String iconType) {
            mAct = act;
            mCallBack = callBack;
            mIsCreate = isCreate;
            mIsUser = isUser;
            mIconType = iconType;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Without a network only a toast is shown; the fetch still runs.
            if (!Network.hasNetwork(mAct)) {
                ToastUtils.showToast(mAct, R.string.network_unavailable);
            }
            if (mIsCreate) {
                mDialog = MLProgressDialog.show(mAct, "", mAct.getString(R.string.loading));
                mDialog.setCancelable(true);
            }
        }

        @Override
        protected void onPostExecute(List<MucTagCategory> result) {
            super.onPostExecute(result);
            if (result != null && !mAct.isFinishing() && mCallBack != null) {
                mCallBack.onPostExecute(result);
            }
            // The dialog is dismissed only while the activity is alive.
            if (mDialog != null && !mAct.isFinishing()) {
                mDialog.dismiss();
            }
        }

        @Override
        protected List<MucTagCategory> doInBackground(Void... arg0) {
            List<MucTagCategory> retList = MucManager.getInstance(GlobalData.app()).getMuctagCategoryList(mIsCreate, mIsUser, mIconType);
            // A null or empty result leaves the database and timestamp untouched, so the next
            // database load will try the server again.
            if (retList != null && retList.size() > 0 ) {
                // Create-mode results are handed to the caller but never cached.
                if (!mIsCreate) {
                    MucTagCategoryDbAdapter.getInstance().deleteAllTagCategory();
                    MucTagCategoryDbAdapter.getInstance().bulkinsertMucTagCategory(retList);
                    MLPreferenceUtils.setSettingLong(GlobalData.app(),
                            "pref_muc_category_update_time", System.currentTimeMillis());
                }
                for (MucTagCategory tagCategory : retList) {
                    // Children lists are rebuilt here as well, so server results look the same to
                    // callers as database results.
                    tagCategory.updateTagChildrenList();
                }
            }
            return retList;
        }
    }
}
