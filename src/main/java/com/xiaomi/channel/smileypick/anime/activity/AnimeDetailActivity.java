/*
 * Shows the detail page of one anime sticker pack and drives its buy, download and delete flow
 * from a single progress button. The pack arrives as an AnimeInfo intent extra. Each resume runs
 * AnimeDetailTask, which first paints any cached copy and then paints the network copy. The
 * button's action follows mAnimeStatus: 0 pays, 1 downloads or cancels, 2 deletes. Download
 * callbacks arrive through AnimeDownloadProgress, which persists progress and status and posts
 * DOWNLOAD_* messages to mHandler; mHandler then updates the button on the thread that created the
 * activity.
 */
package com.xiaomi.channel.smileypick.anime.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.base.app.GlobalData;
import com.base.log.MyLog;
import com.facebook.drawee.drawable.ScalingUtils;
import com.xiaomi.channel.ChannelApplication;
import com.xiaomi.channel.R;
import com.xiaomi.channel.account.MLAccount;
import com.xiaomi.channel.common.image.filter.CircleAvatarFilter;
import com.xiaomi.channel.commonutils.file.SDCardUtils;
import com.xiaomi.channel.common.statistic.StatisticUtils;
import com.xiaomi.channel.common.utils.AsyncTaskUtils;
import com.xiaomi.channel.gift.activity.BaseMallActivity;
import com.xiaomi.channel.common.imagecache.image.HttpImage;
import com.xiaomi.channel.image.fresco.FrescoImageWorker;
import com.xiaomi.channel.image.fresco.MLDraweeView;
import com.xiaomi.channel.network.HttpV4GetProcessorMilink;
import com.xiaomi.channel.commonutils.network.Network;
import com.xiaomi.channel.network.Utils;
import com.xiaomi.channel.common.smiley.types.Animemoji;
import com.xiaomi.channel.smileypick.EventDispatcher;
import com.xiaomi.channel.common.ui.basev6.smiley.IAnimePopupWindow;
import com.xiaomi.channel.smileypick.anime.AnimeDao;
import com.xiaomi.channel.smileypick.anime.AnimeGridAdapter;
import com.xiaomi.channel.ui.anime.AnimeInfo;
import com.xiaomi.channel.smileypick.anime.AnimeParser;
import com.xiaomi.channel.smileypick.anime.AnimePopupWindowImpl;
import com.xiaomi.channel.smileypick.anime.AnimeStatusDao;
import com.xiaomi.channel.smileypick.anime.AnimeUtil;
import com.xiaomi.channel.ui.view.ProgressButton;
import com.xiaomi.channel.ui.view.XMTitleBar2;
import com.xiaomi.network.HttpHelper;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;

public class AnimeDetailActivity extends BaseMallActivity implements EventDispatcher.IEventCaller {
    /**
     * Caps how many preview cells refreshAnimeGrid builds, however many pictures the pack reports.
     */
    private static final int MAX_PIC_COUNT = 12;
    private static final int COUNT_PER_ROW = 4;
    /**
     * REFRESH_* codes select which of the loading bar, content or retry view
     * refreshUILoadingStatus shows.
     */
    private static final int REFRESH_SUCCESS = 1;
    private static final int REFRESH_FAILED = 2;
    private static final int REFRESH_ING = 3;
    /**
     * DOWNLOAD_* codes are the msg.what values that the download callbacks send to mHandler.
     */
    private static final int DOWNLOAD_COMPLETE = 10;
    private static final int DOWNLOAD_RESET = 9;
    private static final int DOWNLOAD_ING = 11;

    private AnimeInfo mAnime;
    private int mAnimeId;
    private int mAnimeStatus;
    private AnimeDetailTask mAnimeDetailTask;
    private AnimeDownloadProgress mAnimeDownloadProgress;

    private XMTitleBar2 mTitleBar;
    private TextView mAnimeTitle;
    private TextView mAnimeSize;
    private TextView mAnimeIntro;
    private MLDraweeView mAuthorHead;
    private TextView mAuthorName;
    private TextView mAuthorInstruction;
    private ProgressBar mLoadingBar;
    private ScrollView mScrollView;
    private View mRetryView;
    private TextView mRetryText;
    private Button mRetryBtn;

    private GridView mAnimeGrid;
    private AnimeGridAdapter mAdapter;

    private ProgressButton mProgressButton;
    /**
     * Set when the user taps during a running download, so that late progress and completion
     * callbacks are ignored; startDownloadAnime clears it.
     */
    private boolean mPaused;
    private int mProgress;
    /**
     * Last percent pushed to the button; it throttles updates, sets the starting value on restart,
     * and is reset to 0 on completion or reset.
     */
    private int mLastProgress = 0;
    private String mDownloadPath;
    private IAnimePopupWindow mPopupWindow;

    private Bitmap mLoadingBmp;
    /**
     * Becomes true after the first successful render; from then on a failed load no longer
     * switches to the retry view.
     */
    private boolean uiHasInited;
    /**
     * Built while the activity is constructed, so it handles messages on that thread's looper;
     * onDestroy clears and nulls it.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case DOWNLOAD_RESET:
                    mProgressButton.setProgressText(getString(R.string.animemoji_btn_download));
                    mProgressButton.setProgressTextColor(AnimeUtil
                            .getColor(R.color.anime_progress_btn_text_color));
                    mProgressButton.setShowState(1);
                    break;
                // Completion switches the button to delete and persists status 2 through
                // putAnimeInUse.
                case DOWNLOAD_COMPLETE:
                    mProgressButton.setProgressText(AnimeUtil.getString(R.string.animemoji_btn_delete));
                    mProgressButton.setShowState(1);
                    putAnimeInUse();
                    break;
                case DOWNLOAD_ING:
                    mProgress = msg.arg1;
                    mProgressButton.setProgress(mProgress, false);
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.anime_detail);
        getIntentData();
        initView();
        initListener();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent is called first so that getIntent() returns the new intent.
        setIntent(intent);
        // Only fields are refreshed here; the screen is redrawn by onResume, which Android calls
        // after onNewIntent.
        getIntentData();
    }

    /**
     * Requires an AnimeInfo under the "anime" extra; without it mAnime is null and getId throws a
     * NullPointerException.
     */
    private void getIntentData() {
        mAnime = (AnimeInfo) getIntent().getSerializableExtra("anime");
        mAnimeId = mAnime.getId();
        mAnimeStatus = mAnime.getStatus();
    }

    private void initView() {
        mPopupWindow = new AnimePopupWindowImpl(this);

        mTitleBar = (XMTitleBar2) findViewById(R.id.title_bar);
        mTitleBar.setTitle(R.string.animemoji_detail_title);

        mAnimeTitle = (TextView) findViewById(R.id.anime_title);
        mAnimeSize = (TextView) findViewById(R.id.size);
        mAnimeIntro = (TextView) findViewById(R.id.intro);
        mAuthorHead = (MLDraweeView) findViewById(R.id.head);
        mAuthorName = (TextView) findViewById(R.id.author);
        mAuthorInstruction = (TextView) findViewById(R.id.instruction);
        mLoadingBar = (ProgressBar) findViewById(R.id.pbar);
        mScrollView = (ScrollView) findViewById(R.id.scrollview);

        mRetryView = findViewById(R.id.retry);
        mRetryText = (TextView) mRetryView.findViewById(R.id.text);
        mRetryBtn = (Button) mRetryView.findViewById(R.id.btn);
        mRetryText.setText(R.string.anime_list_retry_text);

        mAnimeGrid = (GridView) findViewById(R.id.panel);
        mAdapter = new AnimeGridAdapter(this);
        mAdapter.setItemSize(getGridItemSize());
        mAdapter.setPopupWindow(mPopupWindow);
        mAnimeGrid.setAdapter(mAdapter);

        mProgressButton = (ProgressButton) findViewById(R.id.progress);

        // Creates a solid square the size of the author head, used as the loading placeholder in
        // setAnimeAuthorHead.
        Bitmap.Config config = Bitmap.Config.ARGB_8888;
        int width = GlobalData.app().getResources()
                .getDimensionPixelSize(R.dimen.anime_author_head_size);
        mLoadingBmp = Bitmap.createBitmap(width, width, config);
        Canvas canvas = new Canvas(mLoadingBmp);
        canvas.drawColor(mContext.getResources().getColor(R.color.friend_list_bg));
        canvas.drawBitmap(mLoadingBmp, width, width, null);
    }

    /**
     * Splits the screen width minus 32dp into four columns using integer division, so any
     * remainder is dropped before Math.round; for example, 1080 px minus 96 px gives 984 / 4 =
     * 246.
     */
    private int getGridItemSize() {
        WindowManager wm = this.getWindowManager();
        int width = wm.getDefaultDisplay().getWidth() - AnimeUtil.dpToPx(32.0F);
        return Math.round(width / COUNT_PER_ROW);
    }

    /**
     * Derives the button label from mAnimeStatus; for status 1 it also checks the persisted
     * download status, so a screen reopened during a download shows its progress.
     */
    private void setProgressButtonByStatus() {
        mProgressButton.setProgressTextColor(AnimeUtil
                .getColor(R.color.anime_progress_btn_text_color));
        if (mAnimeStatus == 2) {
            mProgressButton.setProgressText(AnimeUtil.getString(R.string.animemoji_btn_delete));
            mProgressButton.setShowState(1);
        } else if (mAnimeStatus == 1) {
            int animeId = mAnime.getId();
            String key = AnimeUtil.getDownloadKey(animeId);
            int status = AnimeUtil.getDownloadStatus(animeId);
            if (status == 1) {
                int progress = AnimeUtil.getProgress(animeId);
                mProgressButton.setProgressText(R.string.anime_cancel_title);
                mProgressButton.setProgressTextColor(AnimeUtil
                        .getColor(R.color.anime_progress_btn_text_color));
                mProgressButton.setProgress(progress, false);
                mAnime.setDownloadPath(AnimeUtil.getAnimeDownloadDir(animeId));
                // Reattaches this screen's listener to the download already running under the same
                // key, so progress keeps reaching the new button.
                ChannelApplication.getDownloadManager().setNewOnProgress(key, mAnimeDownloadProgress);
            } else if (status == 0) {
                mProgressButton.setProgressText(AnimeUtil.getString(R.string.animemoji_btn_download));
                mProgressButton.setProgressTextColor(AnimeUtil
                        .getColor(R.color.anime_progress_btn_text_color));
                mProgressButton.setShowState(1);
            }
        } else if (mAnimeStatus == 0) {
            double price = mAnime.getPrice();
            if (price == 0) {
                mProgressButton.setProgressText(AnimeUtil.getString(R.string.animemoji_btn_free));
            } else {
                // The price is stored in hundredths, so 600 displays as 6.0 followed by the coin
                // label.
                mProgressButton.setProgressText(1.0 * price / 100
                        + AnimeUtil.getString(R.string.animemoji_btn_coin));
            }
            mProgressButton.setShowState(1);
        }
    }

    private void initListener() {
        mProgressButton.setButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isFastClick filters rapid repeat taps, so one tap cannot start two actions.
                if (!AnimeUtil.isFastClick()) {
                    if (mAnimeStatus == 2) { // to delete
                        AnimeUtil.showConfirmDialog(AnimeDetailActivity.this,
                                R.string.animemoji_delete_confirm, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        doDeleteAnimeConfirmAction();
                                    }
                                });
                    } else if (mAnimeStatus == 1) { // to download
                        doStartDownloadAction();
                    } else if (mAnimeStatus == 0) { // to pay
                        doBuyAnimeConfirmAction();
                    }
                }
            }
        });

        mRetryBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadAnimeDetailAndRefreshUI();
            }
        });
        // Must exist before the first onResume load, because setProgressButtonByStatus and
        // startDownloadAnime hand it to the download manager.
        if (mAnimeDownloadProgress == null) {
            mAnimeDownloadProgress = new AnimeDownloadProgress();
        }
    }

    /**
     * Marks the pack as status 1 (downloadable), then clears its persisted download status and
     * progress so a later download starts from zero.
     */
    private void doDeleteAnimeConfirmAction() {
        putAnimeOutofUse();
        mProgressButton.setProgressText(AnimeUtil.getString(R.string.animemoji_btn_download));
        mProgressButton.setShowState(1);
        AnimeUtil.putDownloadStatus(mAnime.getId(), 0);
        AnimeUtil.putProgress(mAnime.getId(), 0);
        EventDispatcher.dispatch(1, "tag_anime_remove",
                mAnime.getName());
    }

    /**
     * Consumable packs are bought with count 2, others with 1; free packs get a custom loading
     * text for the pay flow.
     */
    private void doBuyAnimeConfirmAction() {
        int count = 1;
        if (mAnime.isConsumable()) {
            count = 2;
        }
        String customLoadingDesc = "";
        if (mAnime.getPrice() == 0) {
            customLoadingDesc = mContext.getResources().getString(R.string.animemoji_pay_free);
        }
        startPay(mAnime.getProductCode(), count, mAnime.getName(), customLoadingDesc);
    }

    /**
     * Clears mPaused and persists download status 1 before the download starts, so a tap during
     * the download takes the cancel branch of doStartDownloadAction.
     */
    private void startDownloadAnime(final int animeId, String key) {
        mPaused = false;
        mProgressButton.setProgressTextColor(AnimeUtil
                .getColor(R.color.anime_progress_btn_text_color));
        mProgressButton.setShowState(2);
        mDownloadPath = AnimeUtil.getAnimeDownloadDir(animeId);
        mAnime.setDownloadPath(mDownloadPath);
        AnimeUtil.putDownloadStatus(animeId, 1);
        mProgressButton.setProgress(mLastProgress, false);
        mProgressButton.setProgressText(R.string.anime_cancel_title);
        ChannelApplication.getDownloadManager().download(key, mAnime.getUrl(), mDownloadPath,
                mAnimeDownloadProgress, true, true, true);
    }

    /**
     * Removes any partly written files, then resetDownload persists status 0, broadcasts and posts
     * DOWNLOAD_RESET to relabel the button.
     */
    private void stopDownloadAnime(final int animeId) {
        mProgressButton.setShowState(1);

        AnimeUtil.putDownloadStatus(animeId, 0);
        AnimeUtil.removeAnimeDownloadFile(mAnime.getDownloadPath());
        mAnimeDownloadProgress.resetDownload();
    }

    /**
     * Status 0 starts a fresh download. Status 1 pauses callbacks and removes the running download
     * before asking: the first listener discards it and the second starts it again from the key.
     */
    private void doStartDownloadAction() {
        final int animeId = mAnime.getId();
        final String key = AnimeUtil.getDownloadKey(animeId);
        int status = AnimeUtil.getDownloadStatus(animeId);
        if (status == 0) {
            startDownloadAnime(animeId, key);
        } else if (status == 1) {
            mPaused = true;
            ChannelApplication.getDownloadManager().removeDownload(key);
            AnimeUtil.showConfirmDialog(this, R.string.anime_cancel_title,
                    R.string.anime_cancel_download_tips, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            stopDownloadAnime(animeId);
                        }
                    }, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            startDownloadAnime(animeId, key);
                        }
                    });
        }
    }

    /**
     * Status is kept by AnimeStatusDao apart from the pack info, so it is copied onto the cached
     * object here.
     */
    private AnimeInfo getAnimeDetailFromCache() {
        AnimeInfo anime = AnimeDao.getInstance().getAnimeInfoById(mAnimeId);
        if (anime != null) {
            int status = AnimeStatusDao.getInstance().getAnimeStatusById(anime.getId());
            anime.setStatus(status);
        }
        return anime;
    }

    /**
     * Shows the loading state and cancels any unfinished earlier task, so only the most recent
     * load reports back; it runs on every resume and on retry.
     */
    public void loadAnimeDetailAndRefreshUI() {
        refreshUILoadingStatus(REFRESH_ING);
        if (mAnimeDetailTask != null && mAnimeDetailTask.getStatus() != AsyncTask.Status.FINISHED) {
            mAnimeDetailTask.cancel(true);
            mAnimeDetailTask = null;
        }

        mAnimeDetailTask = new AnimeDetailTask(this);
        AsyncTaskUtils.exe(1, mAnimeDetailTask, new Void[0]);
    }

    /**
     * Runs on the task's background thread. A parsed result is saved to AnimeDao and gets its
     * status from AnimeStatusDao; a parse failure returns null.
     */
    private AnimeInfo getAnimeDetailFromNet(int id) {
        List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(3);
        String url = String.format(AnimeUtil.GET_ANIME_DETAIL, MLAccount.getInstance().getUUID(), id);
        String result = HttpHelper.httpRequest(GlobalData.app(), url, nameValuePairs,
                new HttpV4GetProcessorMilink(new Network.HttpHeaderInfo(), true));
        AnimeInfo anime = AnimeParser.parseAnimeDetailFromJson(result);
        if (anime != null) {
            AnimeDao.getInstance().updateAnimeDetailById(anime);
            int status = AnimeStatusDao.getInstance().getAnimeStatusById(anime.getId());
            anime.setStatus(status);
        } else {
            anime = null;
        }
        return anime;
    }

    private void refreshUILoadingStatus(int status) {
        if (status == REFRESH_ING) {
            mLoadingBar.setVisibility(View.VISIBLE);
            mScrollView.setVisibility(View.GONE);
            mRetryView.setVisibility(View.GONE);
        } else if (status == REFRESH_SUCCESS) {
            mLoadingBar.setVisibility(View.GONE);
            mScrollView.setVisibility(View.VISIBLE);
            mRetryView.setVisibility(View.GONE);
        } else if (status == REFRESH_FAILED) {
            mLoadingBar.setVisibility(View.GONE);
            mScrollView.setVisibility(View.GONE);
            mRetryView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * A null argument keeps the current mAnime, so a failed network load redraws whatever was last
     * shown instead of clearing it.
     */
    private void refreshUIByCache(AnimeInfo anime) {
        if (anime != null) {
            mAnime = anime;
            mAnimeStatus = mAnime.getStatus();
        }
        if (mAnime != null) {
            refreshUILoadingStatus(REFRESH_SUCCESS);
            setProgressButtonByStatus();
            mAnimeTitle.setText(mAnime.getName());
            // Bytes to megabytes, for example 3145728 becomes 3.0 in the size label.
            double mbSize = mAnime.getSize() * 1.0 / 1024 / 1024;
            String key = getResources().getString(R.string.anime_detail_title_key);
            mAnimeSize.setText(String.format(key, mbSize));
            mAnimeIntro.setText(mAnime.getIntro());
            setAnimeAuthorHead();
            String authorKey = getResources().getString(R.string.anime_author_key);
            mAuthorName.setText(String.format(authorKey, mAnime.getAuthor()));
            mAuthorInstruction.setText(mAnime.getInstruction());

            refreshAnimeGrid();
            uiHasInited = true;
        } else {
            // The retry view appears only if nothing has ever been rendered on this screen.
            if (!uiHasInited) {
                refreshUILoadingStatus(REFRESH_FAILED);
            }
        }
    }

    /**
     * Builds one entry per picture up to twelve: pack 7, picture 3 gives name "07_03" and URLs
     * baseUrl + "png/03.png" and baseUrl + "gif/03.gif".
     */
    private void refreshAnimeGrid() {
        List<Animemoji> datalist = new ArrayList<Animemoji>();
        for (int i = 1; i <= Math.min(mAnime.getPicCount(), MAX_PIC_COUNT); i++) {
            String name = String.format("%02d_%02d", mAnime.getId(), i);
            String pngUrl = String.format("%s%s/%02d.png", mAnime.getBaseUrl(), "png",
                    i);
            String gifUrl = String.format("%s%s/%02d.gif", mAnime.getBaseUrl(), "gif",
                    i);
            Animemoji anime = new Animemoji(name, pngUrl, gifUrl);
            datalist.add(anime);
        }
        mAdapter.addDataList(datalist);
        int count = datalist.size();
        // Rows round up, so 10 pictures need 3 rows and the grid height is 3 item sizes.
        int rows = (int) Math.ceil(count * 1.0 / COUNT_PER_ROW);
        ViewGroup.LayoutParams param = mAnimeGrid.getLayoutParams();
        param.height = getGridItemSize() * rows;
    }

    /**
     * Loading is skipped when the URL is empty or the SD card is busy, leaving the head view
     * unchanged.
     */
    private void setAnimeAuthorHead() {
        String url = mAnime.getHeadUrl();
        if (!TextUtils.isEmpty(url) && !SDCardUtils.isSDCardBusy()) {
            HttpImage image = new HttpImage(url);
            image.loadingBitmap = mLoadingBmp;
            image.filter = new CircleAvatarFilter();
            FrescoImageWorker.loadImage(image, mAuthorHead, ScalingUtils.ScaleType.CENTER_CROP);
        }
    }

    /**
     * Holds the activity weakly so the task does not keep a finished screen alive, and checks
     * isActivityQuit before each use.
     */
    private class AnimeDetailTask extends AsyncTask<Void, Void, AnimeInfo> {
        private WeakReference<AnimeDetailActivity> mOuterClass;

        private AnimeDetailTask(AnimeDetailActivity outerClass) {
            mOuterClass = new WeakReference<AnimeDetailActivity>(outerClass);
        }

        private boolean isActivityQuit() {
            AnimeDetailActivity outerClass = mOuterClass.get();
            return outerClass == null || outerClass.isFinishing();
        }

        @Override
        protected AnimeInfo doInBackground(Void... v) {
            AnimeInfo anime = null;
            if (!isActivityQuit()) {
                final AnimeDetailActivity activity = mOuterClass.get();
                anime = activity.getAnimeDetailFromCache();
                // Cached data with a positive size is shown at once through the UI handler while
                // the network request is still pending.
                if (anime != null && anime.getSize() > 0) {
                    final AnimeInfo temp = anime;
                    GlobalData.getGlobalUIHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            activity.refreshUIByCache(temp);
                        }
                    });
                }
                anime = activity.getAnimeDetailFromNet(activity.mAnimeId);
            }
            return anime;
        }

        @Override
        protected void onPostExecute(AnimeInfo anime) {
            try {
                if (!isActivityQuit()) {
                    AnimeDetailActivity activity = mOuterClass.get();
                    activity.refreshUIByCache(anime);
                }
            } catch (Exception e) {
                MyLog.e(e);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registration lasts from onResume to onPause, so callEvent runs only while this screen is
        // in front.
        EventDispatcher.addEventCaller(this);
        loadAnimeDetailAndRefreshUI();
    }

    @Override
    protected void onPause() {
        super.onPause();
        EventDispatcher.removeEventCaller(this);
    }

    @Override
    protected void onDestroy() {
        if (mPopupWindow != null) {
            mPopupWindow.destroyPopupWindow();
        }
        if (mLoadingBmp != null && (!mLoadingBmp.isRecycled())) {
            mLoadingBmp.recycle();
            mLoadingBmp = null;
        }
        // With mHandler null, download callbacks that arrive later see no handler and send no
        // messages.
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
        super.onDestroy();
    }

    private class AnimeDownloadProgress implements Utils.OnDownloadProgress {

        @Override
        public void onDownloaded(long downloaded, long totalLength) {
            if (!mPaused) {
                // Percent is computed in long arithmetic before the cast: 5 MB of 20 MB gives 25.
                // A totalLength of 0 or less gives 0.
                int progress = totalLength > 0 ? (int) (100 * downloaded / totalLength) : 0;
                AnimeUtil.putProgress(mAnimeId, progress);
                if (!isFinishing() && progress - mLastProgress > 3) {
                    mLastProgress = progress;
                    // The field is copied to a local because onDestroy may null it between the
                    // check and the use.
                    Handler handler = mHandler;
                    if (handler != null) {
                        Message msg = handler.obtainMessage();
                        msg.what = DOWNLOAD_ING;
                        msg.arg1 = progress;
                        handler.sendMessage(msg);
                    }
                    sendUpdateStatusBroadcast(1);
                }
            }
        }

        @Override
        public void onCompleted(String localPath) {
            if (!mPaused) {
                mLastProgress = 0;
                int subid = AnimeUtil.removeDownloadedAnimePackage(mAnime.getId(),
                        mAnime.getDownloadPath());
                if (subid > 0) {
                    AnimeUtil.updateAnimeStatus(mAnime.getId(), 2, subid);
                }

                int what = 0;
                if (subid > 0) {
                    what = DOWNLOAD_COMPLETE;
                    AnimeUtil.putDownloadStatus(mAnimeId, 2);
                } else {
                    what = DOWNLOAD_RESET;
                    AnimeUtil.putDownloadStatus(mAnimeId, 0);
                }

                sendUpdateStatusBroadcast(2);
                // track download complete
                EventDispatcher.dispatch(1, "tag_anime_downloaded", mAnime.getName());
                Handler handler = mHandler;
                if (!isFinishing() && handler != null) {
                    Message msg = handler.obtainMessage();
                    msg.what = what;
                    handler.sendMessage(msg);
                }
            }

        }

        @Override
        public void onCanceled() {
            resetDownload();
        }

        @Override
        public void onFailed() {
            resetDownload();
        }

        /**
         * Shared by cancel, failure and stopDownloadAnime: it persists status 0, broadcasts and
         * asks the handler to relabel the button.
         */
        public void resetDownload() {
            mLastProgress = 0;
            AnimeUtil.putDownloadStatus(mAnimeId, 0);
            sendUpdateStatusBroadcast(1);

            Handler handler = mHandler;
            if (!isFinishing() && handler != null) {
                Message msg = handler.obtainMessage();
                msg.what = DOWNLOAD_RESET;
                handler.sendMessage(msg);
            }

        }

    }

    /**
     * Announces the new status in a broadcast with the action "com.xiaomi.channel.anime", so other
     * screens can update.
     */
    private void sendUpdateStatusBroadcast(int status) {
        Intent intent = new Intent("com.xiaomi.channel.anime");
        intent.putExtra("status", status);
        sendBroadcast(intent);
    }

    private void putAnimeInUse() {
        updateAnimeStatus(2);
    }

    private void putAnimeOutofUse() {
        updateAnimeStatus(1);
    }

    /**
     * Memory and the broadcast change at once, while the database write runs on an IO task off the
     * main thread.
     */
    private void updateAnimeStatus(final int status) {
        mAnimeStatus = status;
        mAnime.setStatus(mAnimeStatus);
        sendUpdateStatusBroadcast(status);
        AsyncTaskUtils.exeIOTask(new Runnable() {
            @Override
            public void run() {
                AnimeUtil.updateAnimeStatus(mAnime.getId(), status);
            }
        });
    }

    @Override
    public void onPayFinish(int errorCode) {
        super.onPayFinish(errorCode);
        if (errorCode == 0 || errorCode == -18005) {
            mAnimeStatus = 1;
            mAnime.setStatus(mAnimeStatus);

            // The download is started through the global UI handler because it changes the
            // progress button.
            GlobalData.getGlobalUIHandler().post(new Runnable() {
                @Override
                public void run() {
                    doStartDownloadAction();
                }
            });

            AsyncTaskUtils.exeIOTask(new Runnable() {
                @Override
                public void run() {
                    AnimeStatusDao.getInstance().updateAnimeStatusById(mAnimeId,
                            1);
                }
            });
        }
    }

    @Override
    public void callEvent(String tag, Object object) {
        String uuid = MLAccount.getInstance().getUUID();
        String msg = String.format("%s,%s,D", uuid, object);
        if ("tag_anime_preview".equals(tag)) {
            StatisticUtils.recordAction(this, 20150159, msg,
                    ";");
        } else if ("tag_anime_downloaded".equals(tag)) {
            StatisticUtils.recordAction(this, 20150161, msg,
                    ";");
        } else if ("tag_anime_pack_removed".equals(tag)) {
            StatisticUtils.recordAction(this, 20150162, msg,
                    ";");
        }
    }

    @Override
    public int getEventKey() {
        return 1;
    }
}
