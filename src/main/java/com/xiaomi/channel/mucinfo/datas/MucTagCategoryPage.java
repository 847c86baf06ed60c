/*
 * Loads the group tag categories from the server on a background thread. It then sorts each
 * category's children and the categories themselves by rank, and hands the list to the caller's
 * callback on the main thread. A progress dialog appears only in create mode. Outside create mode,
 * a successful load stores the current time in preferences.
 */
package com.xiaomi.channel.mucinfo.datas;

import android.app.Activity;
import android.os.AsyncTask;

import com.base.app.GlobalData;
import com.base.preference.MLPreferenceUtils;
import com.xiaomi.channel.R;
import com.xiaomi.channel.webservice.MucManager;
import com.xiaomi.channel.ui.MLProgressDialog;
import com.xiaomi.channel.utils.ICallBack;
import com.xiaomi.channel.utils.ToastUtils;
import com.xiaomi.network.Network;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class MucTagCategoryPage {

    /**
     * Two hours in milliseconds: 2 × 60 × 60 × 1000 = 7,200,000.
     */
    private static final long UPDATE_TIME_GAP = 2 * 60 * 60 * 1000; 

    /**
     * Sorts ascending by rank; for example, ranks 3, 1, 2 come out as 1, 2, 3.
     */
    public static Comparator<MucTagCategory> mTagCategoryComparator = new Comparator<MucTagCategory>() {
        @Override
        public int compare(MucTagCategory lhs, MucTagCategory rhs) {
            return lhs.getRank() - rhs.getRank();
        }
    };

    public static class LoadTagFromServerTask extends
            AsyncTask<Void, Void, List<MucTagCategory>> {

        private Activity mAct;
        MLProgressDialog mDialog;
        private ICallBack mCallBack;
        private boolean mIsCreate = false;
        private boolean mIsUser = false;
        private String mIconType;

        public LoadTagFromServerTask(Activity act, ICallBack callBack, boolean isCreate, boolean isUser
                , String iconType) {
            mAct = act;
            mCallBack = callBack;
            mIsCreate = isCreate;
            mIsUser = isUser;
            mIconType = iconType;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // With no network this only shows a toast; the request still runs.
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
            // A null result is not passed on, and nothing is delivered once the activity is
            // finishing.
            if (result != null && !mAct.isFinishing() && mCallBack != null) {
                mCallBack.onPostExecute(result);
            }
            if (mDialog != null && !mAct.isFinishing()) {
                mDialog.dismiss();
            }
        }

        @Override
        protected List<MucTagCategory> doInBackground(Void... params) {
            List<MucTagCategory> retList = MucManager.getInstance().getMuctagCategoryList(mIsCreate, mIsUser, mIconType);
            // A null or empty result skips the timestamp and the sorting and is returned as is.
            // onPostExecute then drops null but still passes an empty list to the callback.
            if(retList == null || retList.size() <= 0){
                return retList;
            }
                if (!mIsCreate) {
                    MLPreferenceUtils.setSettingLong(GlobalData.app(),
                            "pref_muc_category_update_time", System.currentTimeMillis());
                }
                for (MucTagCategory cat : retList) {
                    // Builds each category's sorted child list, which needs that category's
                    // children map to be non-null.
                    cat.updateTagChildrenList();
                }
                Collections.sort(retList, mTagCategoryComparator);

            return retList;
        }

    }
}
