/*
 * Shows the signed-in user's own profile for editing, loading the detail from the local database
 * on a background task and binding it into UserInfoEditView. Database loads are serialized: a
 * reload requested while one is running only sets mIsDirty, and exactly one more load runs when
 * the current one finishes. The view gets two callbacks, one that reloads from the database and
 * one that fetches from the server using the detail already loaded. A BuddyCache listener,
 * registered in onCreate and removed in onDestroy, triggers a database reload when this account's
 * cached entry changes.
 */
package com.xiaomi.channel.namecardv6;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.xiaomi.channel.R;
import com.xiaomi.channel.caches.BuddyCache;
import com.xiaomi.channel.common.account.XiaoMiJID;
import com.xiaomi.channel.common.imagecache.ImageCacheManager;
import com.xiaomi.channel.common.imagecache.ImageWorker;
import com.xiaomi.channel.common.ui.BaseActivity;
import com.xiaomi.channel.common.utils.AsyncTaskUtils;
import com.xiaomi.channel.common.utils.JIDUtils;
import com.base.log.MyLog;
import com.xiaomi.channel.data.BuddyEntry;
import com.xiaomi.channel.data.BuddyEntryDetail;
import com.xiaomi.channel.namecard.AsyncUserProfileFromNameCard;
import com.xiaomi.channel.asynctask.BasicUpdateAsyncTask;
import com.xiaomi.channel.providers.WifiMessage;
import com.xiaomi.channel.ui.basev6.TopButtonV6;

import java.util.HashSet;

public class UserInfoEditActivity extends BaseActivity {
    /**
     * Latest loaded detail; null until the first load succeeds, and loadFromServer does nothing
     * without it.
     */
    private BuddyEntryDetail mBed;

    private String mAccount;
    private ImageWorker mImageWorker;

    private UserInfoEditView mUserInfoView;

    /**
     * True while a database task is in flight; cleared in onPostExecute unless the activity is
     * finishing.
     */
    private boolean mIsLoadingFromDb = false;
    /**
     * Records that at least one reload was requested during a running load, so a single follow-up
     * load picks it up.
     */
    private boolean mIsDirty = false;
    /**
     * Set only after the server returns a non-null detail; the server refresh callback clears it
     * before fetching.
     */
    private boolean mHasLoadFromServer = false;
    /**
     * Buddy callbacks are moved onto the UI thread before touching the loading flags. A reload
     * happens only if the changed set holds this account, its cached entry has type 1, and the
     * activity is not finishing.
     */
    private BuddyCache.BuddyDataChangeListener mBuddyChangeListener = new BuddyCache.BuddyDataChangeListener() {
        @Override
        public void onBuddyDataChanged(int dataType, final HashSet<String> accountsChanged) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (accountsChanged.contains(mAccount)) {
                        BuddyEntry be = BuddyCache.getBuddyEntryFromAccount(mAccount, UserInfoEditActivity.this);
                        if (be != null &&
                                be.type == 1) {
                            if (!isFinishing()) {
                                refreshFromDb();
                            }
                        }
                    }
                }
            });
        }
    };


    private BasicUpdateAsyncTask.Refresh mRefreshFromDb = new BasicUpdateAsyncTask.Refresh() {

        @Override
        public void refresh() {
            refreshFromDb();
        }
    };

    /**
     * The flag is cleared first because loadFromServer skips the fetch while it is true.
     */
    private BasicUpdateAsyncTask.Refresh mRefreshFromServer = new BasicUpdateAsyncTask.Refresh() {

        @Override
        public void refresh() {
            mHasLoadFromServer = false;
            loadFromServer();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

         // If this is empty, the background lookup is skipped, the result is null and the activity
         // finishes.
         mAccount = XiaoMiJID.getInstance(this).getSmtpID();

        setContentView(R.layout.user_info_edit_act_layout);
        mUserInfoView = (UserInfoEditView) this.findViewById(R.id.user_info_view);

        initTitleBar();

        mImageWorker = new ImageWorker(this);
        mImageWorker.setImageCache(ImageCacheManager.get(this, "common_image_cache_2"));

        // Registered here and removed in onDestroy, so the listener does not outlive this activity.
        BuddyCache.addBuddyDataChangeListener(mBuddyChangeListener);

        // onResume follows onCreate and also calls refreshFromDb. That second call usually finds
        // this load still running, so it only marks the state dirty, and one extra load runs
        // afterwards.
        refreshFromDb();
    }

    private void initTitleBar() {
        ViewGroup titleBar = (ViewGroup) this.findViewById(R.id.title_bar);
        TopButtonV6 leftBtn = (TopButtonV6) titleBar.findViewById(R.id.title_left_btn);
        TopButtonV6 rightBtn = (TopButtonV6) titleBar.findViewById(R.id.title_right_btn);

        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        };
        // Title
        leftBtn.setVisibility(View.GONE);
        // The right button only calls finish(); the left button is hidden.
        rightBtn.setOnClickListener(clickListener);
        leftBtn.setType(0);
        rightBtn.setType(1);
        rightBtn.setText(R.string.ok);
    }

    /**
     * Fetches the profile for mBed's basic entry. pre and error do nothing, so a failed fetch
     * leaves the view as it was and mHasLoadFromServer false.
     */
    private void loadFromServer() {
        if (mBed != null && !mHasLoadFromServer) {
            AsyncUserProfileFromNameCard.launchAsyncUserProfileTask(mBed.basicEntry, new AsyncUserProfileFromNameCard.Status<BuddyEntryDetail>() {

                @Override
                public void pre() {

                }

                @Override
                public void post(BuddyEntryDetail data) {
                    if (data != null) {
                        mHasLoadFromServer = true;
                        setBuddyEntryDetail(data);
                    }
                }

                @Override
                public void error(int errorCode) {

                }

            });
        }
        else {
            MyLog.e("mBed should not be null!");
        }
    }

    /**
     * Coalesces requests. For example, if three calls arrive during one running load, they set
     * mIsDirty three times, but only one extra load is started after the current one.
     */
    private void refreshFromDb() {
        if (mIsLoadingFromDb) {
            mIsDirty = true;
        } else {
            AsyncTask<Void, Void, BuddyEntryDetail> task = new AsyncTask<Void, Void, BuddyEntryDetail>() {
                @Override
                protected void onPreExecute() {
                    super.onPreExecute();

                }

                @Override
                protected BuddyEntryDetail doInBackground(Void... params) {
                    BuddyEntryDetail bed = null;
                    if(!TextUtils.isEmpty(mAccount)) {
                        String account = JIDUtils.getFullSmtpName(mAccount);
                        bed = WifiMessage.Buddy.getBuddyEntryDetailFromAccount(account, UserInfoEditActivity.this);
                    }
                    return bed;
                }

                @Override
                protected void onPostExecute(final BuddyEntryDetail result) {
                    super.onPostExecute(result);
                    // Once the activity is finishing, the result is dropped and the view is not
                    // bound.
                    if (!isFinishing()) {
                        mIsLoadingFromDb = false;
                        if (result != null) {
                            setBuddyEntryDetail(result);
                        } else {
                            // A null result, from an empty account or no matching row, closes the
                            // screen.
                            finish();
                        }
                        if (mIsDirty) {
                            // mIsLoadingFromDb was cleared above, so this call starts a new task
                            // instead of just re-marking dirty.
                            refreshFromDb();
                            mIsDirty = false;
                        }
                    }
                }
            };
            mIsLoadingFromDb = true;
            AsyncTaskUtils.exe(1, task);
        }
    }

    /**
     * A null detail is ignored, so the previous data stays bound. Each bind passes both refresh
     * callbacks again.
     */
    private void setBuddyEntryDetail(BuddyEntryDetail bed) {
        if (bed != null) {
            mBed = bed;
            if (!isFinishing() && mBed != null) {
                mUserInfoView.bind(mBed, mImageWorker, mRefreshFromDb, mRefreshFromServer);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        refreshFromDb();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        BuddyCache.removeBuddyDataChangeListener(mBuddyChangeListener);
        // Stops the image worker that was handed to the view on each bind.
        mImageWorker.stop();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is forwarded to the view unfiltered, whatever its request code.
        mUserInfoView.onActivityResult(requestCode, resultCode, data);
    }
}
