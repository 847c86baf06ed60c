/*
 * Loads one user's profile detail on a background thread and reports the outcome through the three
 * callbacks of a Status listener. launchAsyncUserProfileTask builds the task around the buddy to
 * load and runs it. onPreExecute calls pre(), doInBackground chooses between the own-profile
 * download and the other-buddy download, and onPostExecute calls either error(code) or
 * post(result). The not-found flag and code are written during the background download and read
 * only afterwards, in onPostExecute.
 */
package com.xiaomi.channel.namecard;

import android.os.AsyncTask;
import android.util.Pair;

import com.base.app.GlobalData;
import com.xiaomi.channel.common.utils.AsyncTaskUtils;
import com.xiaomi.channel.manager.BuddyDownloadManager;
import com.xiaomi.channel.namecard.utils.ProfileUtils;
import com.xiaomi.channel.pojo.UserBuddy;

public class AsyncUserProfile extends AsyncTask<UserBuddy, Void, UserBuddy> {

    UserBuddy mBuddyEntry;
    Status<UserBuddy> mLoadStatus = null;
    boolean mErrorFlag = false;
    int mErrorCode = BuddyDownloadManager.E_NETWORK_ERROR;

    public AsyncUserProfile(UserBuddy buddyEntry, Status<UserBuddy> loadStatus) {
        mLoadStatus = loadStatus;
        mBuddyEntry = buddyEntry;
    }

    @Override
    protected UserBuddy doInBackground(UserBuddy... params) {
        UserBuddy result = null;

        // An entry that is null or has no positive uuid is never downloaded, so the task posts a
        // null result rather than an error.
        if (null != mBuddyEntry && mBuddyEntry.getUuid() > 0) {

            if (ProfileUtils.isMeCard(GlobalData.app(), mBuddyEntry)) {
                result = getMyBuddyEntryDetial(mBuddyEntry);
            } else {
                result = getBuddyEntryDetial(mBuddyEntry);
            }
        }
        return result;
    }

    private UserBuddy getMyBuddyEntryDetial(UserBuddy buddyEntry) {

        return BuddyDownloadManager.getInstance().tryDownloadMyProfile(buddyEntry, 0, true);
    }

    private UserBuddy getBuddyEntryDetial(UserBuddy buddyEntry) {
        // The third argument is true for every buddy type other than 0. A null pair gives a null
        // result and leaves the error flag unset.
        Pair<UserBuddy, Integer> ret = BuddyDownloadManager.getInstance().tryDownloadBuddyDetail(buddyEntry, 0, buddyEntry.getType() != 0, null);
        UserBuddy retBuddy = ret == null ? null : ret.first;
        if (ret != null && BuddyDownloadManager.E_BUDDY_NOT_FOUND == ret.second) {
            mErrorFlag = true;
            mErrorCode = BuddyDownloadManager.E_BUDDY_NOT_FOUND;
        }
        return retBuddy;
    }

    @Override
    protected void onPreExecute() {

        super.onPreExecute();

        if (null != mLoadStatus) {
            mLoadStatus.pre();
        }
    }

    @Override
    protected void onPostExecute(UserBuddy result) {

        if (null != mLoadStatus) {

            // Only a not-found reply sets the flag, so any other failed download still reaches
            // post(), possibly with null.
            if (mErrorFlag) {
                mLoadStatus.error(mErrorCode);
            } else {
                mLoadStatus.post(result);
            }
        }
    }

    public static void launchAsyncUserProfileTask(UserBuddy buddyEntry, Status<UserBuddy> loadStatus) {
        AsyncUserProfile asyncBuddyProfile = new AsyncUserProfile(buddyEntry, loadStatus);
        AsyncTaskUtils.exe(1, asyncBuddyProfile);
    }

    public interface Status<T> {
        public void post(T result);

        public void pre();

        public void error(int error);
    }
}
