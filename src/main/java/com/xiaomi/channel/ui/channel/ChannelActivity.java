/*
 * Shows the stored channels of one type, chosen by the "channel_type" extra, in a list topped by a
 * fixed recommendation row, and lets the user create a channel from the bottom bar.
 * Pull-to-refresh and load-more fetch pages through ChannelUtil in the background but never touch
 * the adapter themselves; the visible list is only reloaded from ChannelDao, once in onCreate and
 * then whenever the content observer reports a change under ChannelDao.CONTENT_URI. queryDB,
 * QueryTask and the mInLocalQuery/mPendingNewQuery flags collapse bursts of change notifications
 * into at most one follow-up query. mOffset and mHasMore carry the paging state from one fetch to
 * the next.
 */
package com.xiaomi.channel.ui.channel;

import android.content.DialogInterface;
import android.content.Intent;
import android.database.ContentObserver;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.xiaomi.channel.R;
import com.xiaomi.channel.common.ui.listview.PullDownRefreshListView;
import com.xiaomi.channel.common.dialog.MLAlertDialog;
import com.xiaomi.channel.common.imagecache.ImageCacheManager;
import com.xiaomi.channel.common.imagecache.ImageWorker;
import com.xiaomi.channel.common.ui.BaseActivity;
import com.xiaomi.channel.common.ui.MLProgressDialog;
import com.xiaomi.channel.common.utils.AsyncTaskUtils;
import com.xiaomi.channel.dao.ChannelDao;
import com.xiaomi.channel.pojo.Channel;
import com.xiaomi.channel.ui.XMTitleBar2;
import com.xiaomi.channel.ui.basev6.BottomOperationViewV6;
import com.xiaomi.channel.ui.basev6.MLBaseListView;
import com.xiaomi.channel.util.ChannelUtil;
import com.xiaomi.channel.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class ChannelActivity extends BaseActivity implements AbsListView.OnScrollListener{
    /**
     * A value of 0, or no extra at all, makes onCreate finish at once. Types 1 to 7 each pick a
     * create-button icon, and only 2, 3 and 7 also set a title and a recommendation description.
     */
    public static final String EXTRA_CHANNEL_TYPE = "channel_type";
    
    private XMTitleBar2 mTitleBar;
    private MLBaseListView mListView;
    private ChannelAdapter mAdapter;
    private ImageWorker mImageWorker;
    /**
     * Passed unchanged to the DAO query, to both pulls, to channel creation and to
     * RecommendChannelActivity under the "type" key.
     */
    private int mType;
    private BottomOperationViewV6 mBottomBar;
    private BottomOperationViewV6.OperationViewData mCreateBtn;
    /**
     * Replaced in onCreate by the DAO result and later by each QueryTask result; the adapter is
     * handed the same reference, and load-more checks its size.
     */
    private List<Channel> mChannelList = new ArrayList<Channel>();
    
    /**
     * True from QueryTask.onPreExecute until a task finishes with nothing pending, so queryDB
     * never starts a second query while one is running.
     */
    boolean mInLocalQuery = false;
    /**
     * Records that a change arrived during a running query; however many arrive, exactly one
     * further QueryTask runs after the current one.
     */
    boolean mPendingNewQuery = false;
    /**
     * Cleared when a pull returns -3 and set again on any other result; load-more refuses to start
     * while it is false.
     */
    boolean mHasMore = true;
    /**
     * Next-page cursor, taken from the pull result only when its code is -2; null means the first
     * page, as the pull-down refresh always requests.
     */
    private String mOffset  = null; 
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mType = getIntent().getIntExtra(EXTRA_CHANNEL_TYPE, 0);
        // The return stops all view setup, so mImageWorker stays null, which is why onDestroy
        // checks it.
        if (mType == 0) {
            finish();
            return;
        }
        setContentView(R.layout.channel_activity);
        // The worker is paused and resumed both by the activity lifecycle and by list scrolling.
        mImageWorker = new ImageWorker(getApplicationContext());
        mImageWorker.setImageCache(ImageCacheManager.get(this, "common_image_cache_2"));
        mTitleBar = (XMTitleBar2)findViewById(R.id.title_bar);
        
        mTitleBar.getRightFirstImage().setVisibility(View.GONE);
        mTitleBar.setBottomLineVisibility(View.GONE);
        
        mBottomBar = (BottomOperationViewV6)findViewById(R.id.bottom_operation_view);
        mBottomBar.setVisibility(View.VISIBLE);
        
        // For types 1, 4, 5 and 6 the title is left unchanged and the header description stays
        // empty; for any other type the create button also gets drawable 0.
        int drawable = 0;
        String recommendDes = "";
        
        switch (mType) {
        case 1:
            drawable = R.drawable.action_button_channel_publish_image;
            break ;
        case 2:
            drawable = R.drawable.action_button_channel_publish_music;
            
            mTitleBar.setTitle(R.string.my_favorite_music);
            recommendDes = getString(R.string.recommend_channel_des, getString(R.string.my_favorite_music));
            break;
        case 3:
            drawable = R.drawable.action_button_channel_publish_movie;
            
            mTitleBar.setTitle(R.string.my_favorite_movie);
            recommendDes = getString(R.string.recommend_channel_des, getString(R.string.my_favorite_movie));
            break;
        case 4:
            drawable = R.drawable.action_button_channel_publish_vote;
            break;
        case 5:
            drawable = R.drawable.action_button_common_publish_wall;
            break;
        case 6:
            drawable = R.drawable.action_button_channel_publish_text;
            break;
        case 7:
            drawable = R.drawable.action_button_channel_publish_book;
            
            mTitleBar.setTitle(R.string.my_favorite_book);
            recommendDes = getString(R.string.recommend_channel_des, getString(R.string.my_favorite_book));
            break;
        default:
            break;
        }
        
        // Built once here and reinstalled into the bottom bar on every onResume.
        mCreateBtn = new BottomOperationViewV6.OperationViewData(drawable, R.string.create_channel, 0,"",
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        createChannel();
                    }
                });
     
        // Synchronous first read on the main thread, so cached channels appear before any network
        // or observer activity.
        mChannelList = ChannelDao.getInstance().getChannels(mType);
        mListView = (MLBaseListView)findViewById(R.id.channel_list);
        
        // The header reuses the channel row layout but is filled by hand and sits outside the
        // adapter's data.
        View recommendItem = getLayoutInflater().inflate(R.layout.channel_list_item, null);
        ((TextView)recommendItem.findViewById(R.id.description)).setText(recommendDes);
        ((TextView)recommendItem.findViewById(R.id.name)).setText(R.string.recommend_channel_title);
        ((ImageView)recommendItem.findViewById(R.id.icon)).setImageDrawable(getResources().getDrawable(R.drawable.interest_icon_collect));
        recommendItem.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(ChannelActivity.this, RecommendChannelActivity.class);
                        intent.putExtra("type", mType);
                        startActivity(intent);
                    }
                }
        );
        mListView.addHeaderView(recommendItem);
        
        // true enables the "my channel" / "my favorite channel" section titles in the adapter.
        mAdapter = new ChannelAdapter(this, mChannelList, getLayoutInflater(), mImageWorker, true);
        mListView.setAdapter(mAdapter);
        
        mListView.setRefreshListener(mPullDownRefreshListener);
        mListView.setLoadMoreListener(mLoadMoreListener);
        mListView.setOnScrollListener(this);
        
        // Descendant notifications are on, so a change to any URI below CONTENT_URI triggers
        // queryDB.
        getContentResolver().registerContentObserver(ChannelDao.CONTENT_URI, true, mContentChangedListener);
        
        // Only an empty local cache triggers an automatic network refresh; otherwise cached rows
        // stay until the user pulls.
        if (mChannelList.size() == 0) {
            mListView.doRefresh();
        }
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        // Puts back the single create button each time the activity comes to the front.
        ArrayList<BottomOperationViewV6.OperationViewData> btnList = new ArrayList<BottomOperationViewV6.OperationViewData>();
        btnList.add(mCreateBtn);
        mBottomBar.changeOperationViews(btnList);
        mImageWorker.resume();
    }
    
    @Override
    protected void onPause() {
        super.onPause();
        mImageWorker.pause();
    }
    
    @Override
    protected void onDestroy() {
        // mImageWorker is null when onCreate returned early for type 0.
        super.onDestroy();
        if (mContentChangedListener != null) {
            getContentResolver().unregisterContentObserver(mContentChangedListener);
        }
        if (mImageWorker != null) {
            mImageWorker.stop();
        }
    }
    
    /**
     * The Handler is created as the activity is constructed, so onChange and therefore queryDB run
     * on the main thread, as do QueryTask's onPreExecute and onPostExecute that share the flags.
     */
    ContentObserver mContentChangedListener = new ContentObserver(new Handler()) {
        @Override
        public void onChange(boolean selfChange) {
            super.onChange(selfChange);
            queryDB();
        }
        
    };
    
    /**
     * Either starts a reload or, if one is running, marks it pending for QueryTask.onPostExecute
     * to pick up.
     */
    private void queryDB() {
        if (mInLocalQuery) {
            mPendingNewQuery = true;
        }
        else {
            AsyncTaskUtils.exe(1, new QueryTask(), new Void[0]);
        }
    }

    private PullDownRefreshListView.OnRefreshListener mPullDownRefreshListener = new PullDownRefreshListView.OnRefreshListener() {

        @Override
        public void onPullDownStarted() {
        }

        // Success needs no work here because new rows arrive through the observer; on failure
        // existing rows stay visible, and the failure text is shown only when the list is null or
        // empty.
        @Override
        public void onPostRefresh(boolean result) {
            if (!result) {
                if(mChannelList != null && mChannelList.size() > 0){
                    mListView.hideEmptyView();
                }else{
                    mListView.setEmptyText(getString(R.string.pull_channel_failed));
                    mListView.showEmptyView();
                }
            }
        }

        @Override
        public boolean onBeforeRefresh() {
            
            return true;
        }

        @Override
        public boolean doRefreshInBackground() {
            // Always asks for the first page: null offset, 20 items. Code -1 means failure, -3 no
            // more pages, -2 carries the next offset in second; any other code counts as success
            // and leaves mOffset as it was. Example: (-2, "x") gives mHasMore true, mOffset "x"
            // and returns true.
            Pair<Integer, String> ret = ChannelUtil.pullChannelListByType(ChannelActivity.this, mType, null, 20);
            if (ret.first == -3) {
                mHasMore = false;
            }
            else {
                mHasMore = true;
            }
            if (ret.first == -2) {
                mOffset = ret.second;
            }
            
            return (ret.first != -1);
        }

    };
    
    PullDownRefreshListView.OnRefreshListener mLoadMoreListener = new PullDownRefreshListView.OnRefreshListener() {

        @Override
        public void onPullDownStarted() {
        }

        @Override
        public void onPostRefresh(boolean result) {
        }

        @Override
        public boolean onBeforeRefresh() {
            // Load-more is refused until the first page exists and after a -3 result, so it never
            // runs with a null cursor from an empty list.
            return mChannelList.size() > 0 && mHasMore;
        }

        @Override
        public boolean doRefreshInBackground() {
            // Same result handling as the pull-down refresh, but continues from the stored cursor.
            Pair<Integer, String> ret = ChannelUtil.pullChannelListByType(ChannelActivity.this, mType, mOffset, 20);
            if (ret.first == -3) {
                mHasMore = false;
            }
            else {
                mHasMore = true;
            }
            if (ret.first == -2) {
                mOffset = ret.second;
            }
            
            return (ret.first != -1);
        }

    };

    
    /**
     * Asks for a name in a dialog, checks it on OK and creates the channel in the background with
     * a progress dialog and a result toast.
     */
    private void createChannel() {
            MLAlertDialog.Builder builder = new MLAlertDialog.Builder(this);

            View layoutView = LayoutInflater.from(this).inflate(R.layout.namecard_edit_dialog, null);
            final EditText nameEditText = (EditText) layoutView.findViewById(R.id.edit_content);
            nameEditText.setHint(R.string.create_channel_title);
            
            builder.setTitle(R.string.create_channel);
            builder.setView(layoutView);
            builder.setPositiveButton(R.string.ok_button, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Trimmed, so a name of only spaces counts as empty.
                    final String newName = nameEditText.getText().toString().trim();
                    if (TextUtils.isEmpty(newName)) {
                        Toast.makeText(ChannelActivity.this, R.string.create_channel_name_can_not_empty, Toast.LENGTH_SHORT).show();
                    } 
                    else if (!ChannelUtil.isChannelNameLegal(newName)) {
                        Toast.makeText(ChannelActivity.this, R.string.create_channel_name_too_long, Toast.LENGTH_SHORT).show();
                    }
                    else {
                        AsyncTaskUtils.exe(2, new AsyncTask<Void, Void, Boolean>() {

                            private MLProgressDialog mProgress;
                            // Created empty in onPreExecute and handed to
                            // ChannelUtil.createChannel; a non-empty message is shown in place of
                            // the generic failure toast.
                            private StringBuffer mErrorMsg;
                            
                            @Override
                            protected void onPostExecute(Boolean result) {
                                super.onPostExecute(result);
                                // The progress dialog may already be gone, so it is dismissed only
                                // while showing.
                                if (mProgress.isShowing()) {
                                    mProgress.dismiss();
                                }
                                if (!result) {
                                    if (!TextUtils.isEmpty(mErrorMsg)) {
                                        ToastUtils.showToast(ChannelActivity.this, mErrorMsg.toString());
                                    }
                                    else {
                                        ToastUtils.showToast(ChannelActivity.this, R.string.create_channel_failed);
                                    }
                                }
                                else {
                                    // The list is not reloaded here; only an observer notification
                                    // reloads it.
                                    ToastUtils.showToast(ChannelActivity.this, R.string.create_channel_succeed);
                                }
                            }

                            @Override
                            protected void onPreExecute() {
                                super.onPreExecute();
                                mProgress = MLProgressDialog.show(ChannelActivity.this, null, getString(R.string.creating_channel));
                                mErrorMsg = new StringBuffer("");
                            }
                            
                            @Override
                            protected Boolean doInBackground(Void... params) {
                                return ChannelUtil.createChannel(ChannelActivity.this, mType, 
                                        newName, mErrorMsg);
                            }
                        }, new Void[0]);
                    }
                }
            });
            builder.setNegativeButton(R.string.cancel, null);
            MLAlertDialog dlg = builder.show();
            // Opens the keyboard with the dialog and resizes the window so the input stays above
            // it.
            dlg.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE
                            | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }
    
    /**
     * Reads the channels of mType from ChannelDao off the main thread, then swaps them into the
     * adapter.
     */
    private class QueryTask extends AsyncTask<Void, Void, List<Channel>> {

        @Override
        protected List<Channel> doInBackground(Void... params) {
            return ChannelDao.getInstance().getChannels(mType);
        }
        
        @Override
        protected void onPostExecute(List<Channel> result) {
            super.onPostExecute(result);
            mChannelList = result;
            // mInLocalQuery stays true while the follow-up runs, so new notifications still only
            // set the pending flag. Example: three changes during one query cause one more query,
            // not three.
            if (mPendingNewQuery) {
                mPendingNewQuery = false;
                AsyncTaskUtils.exe(1, new QueryTask(), new Void[0]);
            }
            else {
                mInLocalQuery = false;
            }
            
            // setList only swaps the reference, so notifyDataSetChanged is needed to redraw.
            mAdapter.setList(mChannelList);
            mAdapter.notifyDataSetChanged();
            
            // A null result is treated like an empty list and shows the failure text.
            if(mChannelList != null && mChannelList.size() > 0){
                mListView.hideEmptyView();
            }else{
                mListView.setEmptyText(getString(R.string.pull_channel_failed));
                mListView.showEmptyView();
            }
        }
        
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mInLocalQuery = true;
        }
        
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Image loading is held during touch scrolling and flinging, and resumes once the list is
        // idle.
        if (scrollState!= SCROLL_STATE_IDLE) {
            mImageWorker.pause();
        }
        else {
            mImageWorker.resume();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
            int totalItemCount) {
    }
}
