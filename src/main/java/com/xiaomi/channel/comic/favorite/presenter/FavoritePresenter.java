/*
 * Runs one add-or-remove-favorite request at a time and reports the outcome to an IFavoriteView.
 * addFavorite drops calls while a request is running; when the account uid or comicId is not
 * positive, it reports failure to a non-null view at once. Otherwise it hands a
 * FavoriteAddAsyncTask to AsyncTaskUtils. The task holds the view weakly, and onPostExecute clears
 * the shared mIsRunning flag before passing the result, id, isAdd and from back.
 */
package com.xiaomi.channel.comic.favorite.presenter;

import android.os.AsyncTask;

import com.mi.live.data.account.UserAccountManager;
import com.xiaomi.channel.comic.favorite.view.IFavoriteView;
import com.xiaomi.channel.common.utils.AsyncTaskUtils;

import java.lang.ref.WeakReference;

public class FavoritePresenter {
    protected static final String TAG = "FavoritePresenter";
    protected IFavoriteView mIView;
    protected boolean mIsRunning = false;


    public FavoritePresenter(IFavoriteView iView) {
        mIView = iView;
    }

    public void addFavorite(long uuid, long comicId, int type, boolean isAdd, String from) {
        // A second call while one is running returns with no callback at all.
        if (mIsRunning) {
            return;
        }
        mIsRunning = true;
        if (UserAccountManager.getInstance().getUid() <= 0 || comicId <= 0) {
            // The flag is reset before the early return so later calls are not blocked.
            mIsRunning = false;
            if(mIView != null)
                 mIView.onFavoriteResult(false, comicId, isAdd, from);
            return;
        }
        AsyncTaskUtils.exeNetWorkTask(new FavoriteAddAsyncTask(mIView, uuid, comicId, type, isAdd, from));
    }

    protected class FavoriteAddAsyncTask extends AsyncTask<Void, Void, Boolean> {

        /**
         * Weak so the task does not keep the view alive; if the view is gone by onPostExecute, no
         * callback is made.
         */
        protected WeakReference<IFavoriteView> mWebRf = null;
        private long uuid;
        protected long gameId;
        protected int type;
        protected String errMsg;
        protected String from;
        private boolean isAdd = false;

        public FavoriteAddAsyncTask(IFavoriteView iView, long uuid, long gameId, int type, boolean isAdd, String from) {
            mWebRf = new WeakReference<>(iView);
            this.uuid = uuid;
            this.gameId = gameId;
            this.type = type;
            this.isAdd = isAdd;
            this.from = from;
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            return false;
        }


        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            // Cleared before the view checks so the flag resets even when the view has been
            // collected.
            mIsRunning = false;
            if (mWebRf.get() == null || result == null) {
                return;
            }
            IFavoriteView iView = mWebRf.get();
            if (iView == null) {
                return;
            }
            // gameId carries the comicId that addFavorite was given.
            iView.onFavoriteResult(result, gameId, isAdd, from);

        }
    }
}
