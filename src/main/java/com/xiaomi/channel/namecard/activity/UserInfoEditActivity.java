/*
 * Shows the signed-in user's own profile in an edit view and keeps it in step with stored and
 * server data. onCreate reads the account id, inflates the layout, wires the title bar, sizes its
 * fonts and starts a database load, and onResume loads again. A load that finds a buddy passes it
 * to setBuddyEntryDetail, which binds it to the view with two callbacks: one rereads the database,
 * the other fetches the profile from the server again. Overlapping database loads are merged
 * through the mIsLoadingFromDb and mIsDirty flags, and loadFromServer needs mUserBuddy to be set
 * by an earlier load.
 */
package com.xiaomi.channel.namecard.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;

import com.base.log.MyLog;
import com.xiaomi.channel.R;
import com.xiaomi.channel.account.MLAccount;
import com.xiaomi.channel.asynctask.BasicUpdateAsyncTask;
import com.xiaomi.channel.biz.UserBuddyBiz;
import com.xiaomi.channel.ui.MLTextView;
import com.xiaomi.channel.common.utils.AsyncTaskUtils;
import com.base.utils.display.DisplayUtils;
import com.xiaomi.channel.common.utils.JIDUtils;
import com.xiaomi.channel.namecard.AsyncUserProfile;
import com.xiaomi.channel.namecard.view.UserInfoEditView;
import com.xiaomi.channel.pojo.UserBuddy;
import com.xiaomi.channel.ui.activity.BaseActivity;
import com.xiaomi.channel.ui.basev6.TopButtonV6;
import com.xiaomi.channel.utils.TextSizeUtils;

public class UserInfoEditActivity extends BaseActivity {

    private UserInfoEditView mUserInfoView;

    /**
     * Last buddy bound to the view; stays null until a load returns a non-null result, and
     * loadFromServer fetches nothing until then.
     */
    private UserBuddy mUserBuddy;
    /**
     * SMTP id of the signed-in account, read once in onCreate; its local part is parsed as a
     * numeric id for the database lookup.
     */
    private String mAccount;

    /**
     * True while a database task runs; a refresh asked for meanwhile only sets mIsDirty instead of
     * starting a second task.
     */
    private boolean mIsLoadingFromDb = false;
    private boolean mIsDirty = false;

    /**
     * Set only after a server fetch returns data, so later loadFromServer calls don't fetch again;
     * a null response leaves it false so a later call can retry.
     */
    private boolean mHasLoadFromServer = false;

    /**
     * Handed to the view on bind so it can ask for the profile to be reread from the database.
     */
    private BasicUpdateAsyncTask.Refresh mRefreshFromDb = new BasicUpdateAsyncTask.Refresh() {
        @Override
        public void refresh() {
            refreshFromDb();
        }
    };

    /**
     * Handed to the view on bind; it clears the loaded flag first, otherwise loadFromServer would
     * skip the fetch after the first success.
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

        mAccount = MLAccount.getInstance().getSmtpID();

        setContentView(R.layout.user_info_edit_act_layout);

        mUserInfoView = (UserInfoEditView) findViewById(R.id.user_info_view);

        initTitleBar();

        // Runs after mUserInfoView is looked up, so the view's own setFontSize is reached as well.
        setFontSize();

        refreshFromDb();
    }

    private void setFontSize(){
        // Font settings other than 0 and 1 get 12 dip buttons and a 14.67 dip title, while 0 and 1
        // get 16.67 dip for all three; sizes are turned into pixels first and set with
        // COMPLEX_UNIT_PX, so the platform does not scale them again.
        if (TextSizeUtils.sCurrentFontSize != 0
                && TextSizeUtils.sCurrentFontSize != 1) {
            View titleBar = findViewById(R.id.title_bar);
            if (null != titleBar) {
                View v = titleBar.findViewById(R.id.title_left_btn);
                if (null != v && v instanceof TopButtonV6) {
                    ((TopButtonV6) v).setTextSize(TypedValue.COMPLEX_UNIT_PX, DisplayUtils.dip2px(12.00f));
                }
                v = titleBar.findViewById(R.id.title_right_btn);
                if (null != v && v instanceof TopButtonV6) {
                    ((TopButtonV6) v).setTextSize(TypedValue.COMPLEX_UNIT_PX, DisplayUtils.dip2px(12.00f));
                }
            }

            View titleTextView = findViewById(R.id.title_tv);
            if(null != titleTextView && titleTextView instanceof MLTextView){
                ((MLTextView) titleTextView).setTextSize(TypedValue.COMPLEX_UNIT_PX, DisplayUtils.dip2px(14.67f));
            }

            if (null != mUserInfoView) {
                mUserInfoView.setFontSize();
            }
        } else {
            View titleBar = findViewById(R.id.title_bar);
            if (null != titleBar) {
                View v = titleBar.findViewById(R.id.title_left_btn);
                if (null != v && v instanceof TopButtonV6) {
                    ((TopButtonV6) v).setTextSize(TypedValue.COMPLEX_UNIT_PX, DisplayUtils.dip2px(16.67f));
                }
                v = titleBar.findViewById(R.id.title_right_btn);
                if (null != v && v instanceof TopButtonV6) {
                    ((TopButtonV6) v).setTextSize(TypedValue.COMPLEX_UNIT_PX, DisplayUtils.dip2px(16.67f));
                }
            }

            View titleTextView = findViewById(R.id.title_tv);
            if(null != titleTextView && titleTextView instanceof MLTextView){
                ((MLTextView) titleTextView).setTextSize(TypedValue.COMPLEX_UNIT_PX, DisplayUtils.dip2px(16.67f));
            }

            if (null != mUserInfoView) {
                mUserInfoView.setFontSize();
            }
        }
    }

    private void initTitleBar() {

        ViewGroup titleBar = (ViewGroup) findViewById(R.id.title_bar);

        TopButtonV6 tbLeft = (TopButtonV6) titleBar.findViewById(R.id.title_left_btn);
        TopButtonV6 tbRight = (TopButtonV6) titleBar.findViewById(R.id.title_right_btn);

        View.OnClickListener backListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        };

        tbLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        tbRight.setOnClickListener(backListener);
        tbRight.setText(R.string.ok);

    }

    private void loadFromServer() {
        // Needs a buddy from an earlier database load; without one, or after a successful fetch,
        // only an error line is logged.
        if (mUserBuddy != null && !mHasLoadFromServer) {
            AsyncUserProfile.launchAsyncUserProfileTask(mUserBuddy, new AsyncUserProfile.Status<UserBuddy>() {
                @Override
                public void pre() {

                }

                @Override
                public void post(UserBuddy data) {
                    // Only non-null data marks the fetch as done and rebinds the view; errors and
                    // null results leave the current display as it is.
                    if (data != null) {
                        mHasLoadFromServer = true;
                        setBuddyEntryDetail(data);
                    }
                }

                @Override
                public void error(int errorCode) {

                }
            });
        } else {
            MyLog.e("mBed should not be null!");
        }
    }

    /**
     * 调用refreshFromDb可以触发从db中取出buddy entry并刷新界面
     */
    private void refreshFromDb() {
        // Example: onCreate starts a load and onResume calls refreshFromDb before it ends; that
        // second call only sets mIsDirty, and when the first load finishes exactly one more load
        // starts, however many requests came in meanwhile.
        if (mIsLoadingFromDb) {
            mIsDirty = true;
        } else {
            AsyncTask<Void, Void, UserBuddy> asyncTask = new AsyncTask<Void, Void, UserBuddy>() {

                @Override
                protected void onPreExecute() {
                    super.onPreExecute();

                }

                @Override
                protected UserBuddy doInBackground(Void... params) {
                    UserBuddy bed = null;

                    // With an empty account the task returns null and the activity closes; the
                    // local part must parse as a long, otherwise Long.parseLong throws.
                    if (!TextUtils.isEmpty(mAccount)) {
                        String account = JIDUtils.getAccountLocalPart(mAccount);
                        bed = UserBuddyBiz.getUserBuddyByUUID(Long.parseLong(account));
                    }

                    return bed;
                }

                @Override
                protected void onPostExecute(UserBuddy result) {
                    super.onPostExecute(result);

                    // Once the activity is finishing, the result is ignored and no follow-up load
                    // starts.
                    if (!isFinishing()) {
                        mIsLoadingFromDb = false;
                        if (result != null) {
                            setBuddyEntryDetail(result);
                        } else {
                            // when never loaded, nothing shown. close it;
                            finish();
                        }

                        // refreshFromDb runs after mIsLoadingFromDb was cleared, so it starts a
                        // real task; the dirty flag is cleared right after, so that task's
                        // completion sees false unless yet another request arrives.
                        if (mIsDirty) {
                            refreshFromDb();
                            mIsDirty = false;
                        }
                    }
                }
            };

            mIsLoadingFromDb = true;
            AsyncTaskUtils.exe(0, asyncTask, new Void[] {});
        }
    }

    private void setBuddyEntryDetail(UserBuddy bed) {
        if (bed != null) {
            mUserBuddy = bed;

            if (!isFinishing() && mUserBuddy != null) {
                // Binding hands over both refresh callbacks, letting the view trigger a database
                // or server reload later.
                mUserInfoView.bind(mUserBuddy, mRefreshFromDb, mRefreshFromServer);

            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Rereads on every return to the screen; just after onCreate this overlaps the first load
        // and is merged by the dirty flag.
        refreshFromDb();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results go on to the edit view, which is looked up in onCreate, so this relies on
        // onCreate having run.
        mUserInfoView.onActivityResult(requestCode, resultCode, data);
    }
}
