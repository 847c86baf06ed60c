/*
 * Shows a swipeable, zoomable full-screen viewer for chat and wall images, with buttons to save,
 * share, forward, doodle, report, delete and jump to the source message. The launching Intent
 * carries a serializable ImageViewDataAdapter that supplies the images, and the ViewPager asks it
 * for a count and an ImageViewData per page. Each page goes through initView, which binds GIFs
 * (and forced fallbacks) to a Fresco-backed MultiTouchView and every other image to a
 * SubsamplingScaleImageView that tiles a local or disk-cached file. Page selection updates
 * mCurrentData and mPosition, and every action handler and the info panel read these shared
 * fields. onCreate must read the extras, build the gallery and wire the buttons before setMode
 * runs, because setMode reads the views that setupClickEvents looks up.
 */
package com.xiaomi.channel.image.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.database.ContentObserver;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.base.app.GlobalData;
import com.base.log.MyLog;
import com.base.utils.string.XMStringUtils;
import com.davemorrissey.labs.subscaleview.ImageSource;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.facebook.drawee.drawable.ProgressBarDrawable;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.imagepipeline.common.Priority;
import com.facebook.imagepipeline.image.ImageInfo;
import com.xiaomi.channel.R;
import com.xiaomi.channel.account.MLAccount;
import com.xiaomi.channel.biz.MucMemberBiz;
import com.base.dialog.MyAlertDialog;
import com.xiaomi.channel.common.image.BaseImage;
import com.xiaomi.channel.common.controls.ImageViewer.ImageLoader;
import com.xiaomi.channel.common.image.ImageUtils;
import com.xiaomi.channel.common.controls.ImageViewer.InputStreamLoader;
import com.xiaomi.channel.common.utils.AsyncTaskUtils;
import com.base.utils.display.DisplayUtils;
import com.xiaomi.channel.common.utils.IOUtils;
import com.xiaomi.channel.common.utils.SystemUtils;
import com.xiaomi.channel.data.Attachment;
import com.xiaomi.channel.data.ImageViewData;
import com.xiaomi.channel.image.ComposeFileImage;
import com.xiaomi.channel.image.ComposeHttpImage;
import com.xiaomi.channel.common.imagecache.image.HttpImage;
import com.xiaomi.channel.image.IModeSwitchable;
import com.xiaomi.channel.image.fresco.FrescoImageWorker;
import com.xiaomi.channel.image.gifimage.MultiTouchView;
import com.xiaomi.channel.webservice.MucManager;
import com.xiaomi.channel.namecard.utils.UserProfileTaskUtils;
import com.xiaomi.channel.commonutils.network.Network;
import com.xiaomi.channel.network.Utils;
import com.xiaomi.channel.pojo.MucMember;
import com.xiaomi.channel.statistic.MiliaoStatistic;
import com.xiaomi.channel.ui.activity.BaseActivity;
import com.xiaomi.channel.ui.basev6.TopButtonV6;
import com.xiaomi.channel.ui.chatdetail.MucImageViewDataAdapter;
import com.xiaomi.channel.ui.chatdetail.activity.ComposeMessageActivity;
import com.xiaomi.channel.utils.AttachmentUtils;
import com.xiaomi.channel.utils.InformUtils;
import com.xiaomi.channel.utils.ShareIntentProcessor;
import com.xiaomi.channel.utils.ToastUtils;
import com.xiaomi.channel.wall.activity.WallPublisherActivity;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ImageViewAndDownloadActivity extends BaseActivity implements IModeSwitchable {
    /**
     * Request code taken once from GlobalData.getRequestCode() when the class is loaded, so it
     * stays the same for the life of the process.
     */
    public static final int TOKEN = GlobalData.getRequestCode();
    private static final String TAG = ImageViewAndDownloadActivity.class.getSimpleName();

    // 切换查看mode
    private static final int MODE_FULL_SCREEN = 0;
    /**
     * The two modes are 0 and 1 so that switchMode can flip between them as
     * MODE_SHOW_OPERATION_BAR - mMode (1 - 0 = 1, 1 - 1 = 0). setMode throws for any other value.
     */
    private static final int MODE_SHOW_OPERATION_BAR = 1;

    /**
     * Maximum zoom given to the SubsamplingScaleImageView in initView. It does not limit
     * MultiTouchView pages.
     */
    private static final float MAX_SCALE = 10F;

    // 来源
    public static final String EXTRA_SOURCE = "extra_source";
    /**
     * The default has the same value as SOURCE_FROM_WALL. An Intent without EXTRA_SOURCE therefore
     * gets the wall layout: save, share and info areas, and no delete or report in the more menu.
     */
    public static final int SOURCE_DEFAULT = 3;
    public static final int SOURCE_FROM_MUC = 1;// 来自群消息的图片
    public static final int SOURCE_FROM_COMPOSE = 2;// 来自单聊消息的图片
    public static final int SOURCE_FROM_WALL = 3;// 来自wall的图片
    // 阅后即焚的即焚时间
    public static final String EXTRA_TTL = "extra_ttl";
    // 图片描述
    public static final String TXT_MESSAGE = "txt_msg";
    // 初始图片的seq
    public static final String EXTRA_INITIAL_SEQ = "extra_initial_seq";
    // 广播通知
    public static final String ACTION_DELETE_MESSAGE = "com.xiaomi.channel.ui.iamgeViewAndDownloadActivity.delete";
    // 是否展示涂鸦按钮
    public static final String EXTRA_SHOW_DOODLE = "ext_doodle";

    /**
     * Filled from the default display in onCreate. Its pixel width and height size the decode of
     * local files in bindDataForMultiTouchView.
     */
    private final DisplayMetrics mMetrics = new DisplayMetrics();

    private View mTitleBar;
    private View mOperationView;
    /**
     * Drop-down holding the extra actions, toggled by more_iv. While it is open, a request to
     * enter full-screen mode only closes it (see setMode).
     */
    private View mMoreBtnsArea;
    private View mMoreSaveBtn;
    private View mMoreGrafitiBtn;
    private View mMoreBtn;
    private ImageView mMoreIv;
    private View mLocateArea;
    private View mLocateMsgBtn;
    private View mReportBtn;
    private View mDeleteBtn;

    /**
     * Index the adapter chooses as the default selection. It sets the ViewPager's first page and
     * is reset whenever the dataset changes.
     */
    private int mCurrentSelectIndex;
    private int mTTL;
    /**
     * A nonzero value also adds FLAG_SECURE in onCreate and keeps the operation bar hidden in
     * setMode.
     */
    private int mResultTTL; // 退出该界面的时候需要返回的阅后即焚时间
    /**
     * Message seq of the image that opened the viewer. The locate button compares it with the
     * current image's seq to decide whether a new chat screen is needed.
     */
    private long mInitialSeq;
    private int mMode;
    private ViewPager mViewPager;
    private ViewPagerAdapter mViewPagerAdapter;
    ProgressBar mLoadingPb;
    /**
     * Unregistered in onDestroy when it is non-null.
     */
    private ContentObserver mSmsContentObserver;

    /**
     * Image currently on screen. onPageSelected and onDatasetChange set it, and every button
     * handler and refreshImageInfo read it.
     */
    private ImageViewData mCurrentData;
    /**
     * Last page index reported by onPageSelected. The Fresco info callback compares its data with
     * this page's data to act only on the visible page.
     */
    private int mPosition;
    /**
     * Deserialized from the Intent in initImageDataAdapter and released in onDestroy. Page count
     * and page data both come from it.
     */
    private ImageViewDataAdapter mDataAdapter;

    // 是否正在加载原图
    private boolean isLoadingOriPic = false;
    /**
     * Cached launching Intent. It is read again for the description and the adapter.
     */
    private Intent intent;
    private Toast mToast;
    /**
     * Description from the TXT_MESSAGE extra. The info panel shows it only when it is not empty.
     */
    private String mDesc;

    /**
     * Set from EXTRA_SHOW_DOODLE in setupClickEvents, defaulting to true. When false, the doodle
     * buttons are kept hidden for the chat and group sources.
     */
    private boolean mIsShowDoodle = false;
    // 来源:muc消息、wall、和单聊消息
    private int mSource = 0;

    /**
     * Returns false. onCreate styles the status bar itself through setStatusBarOfProfile and, on
     * MIUI V6, a status-bar-high title_head spacer.
     */
    @Override
    protected boolean isDoSetStausBar() {
        return false;
    }

    /**
     * Intent extra under which the caller passes the serializable ImageViewDataAdapter. Without it
     * mDataAdapter stays null.
     */
    public static final String EXTRA_KEY_IMAGEVIEW_DATA_ADAPTER = "ext_data_adapter";

    @Override
    public void onBackPressed() {
        // A positive TTL means burn-after-reading content. The TTL goes back as RESULT_OK through
        // setResultByEventBus, and every other case reports RESULT_CANCELED.
        if (mResultTTL > 0) {
            // 设置返回值
            Intent intent = new Intent();
            intent.putExtra(EXTRA_TTL, mResultTTL);
            setResultByEventBus(Activity.RESULT_OK, intent);
        } else { // 如果不是阅后即焚，则返回canceled
            setResult(Activity.RESULT_CANCELED);
        }
        // finish() is overridden to play the zoom_out exit animation.
        finish();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Walks the view tree depth first. It clears background callbacks and the callback of a
     * MultiTouchView's LayerDrawable, then empties each ViewGroup only after all its children were
     * visited.
     */
    private void unbindDrawables(View view) {
        if (view.getBackground() != null) {
            view.getBackground().setCallback(null);
        }
        if (view instanceof MultiTouchView) {
            MultiTouchView mt = (MultiTouchView) view;
            Drawable d = mt.getDrawable();
            if (d instanceof LayerDrawable) {
                LayerDrawable lDrawable = (LayerDrawable) d;
                if (lDrawable != null) {
                    lDrawable.setCallback(null);
                }

            }
        }
        if (view instanceof ViewGroup) {
            // getChildCount is read on every pass, but children are removed only after the loop,
            // so the indices stay valid during the walk.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                unbindDrawables(((ViewGroup) view).getChildAt(i));
            }
            ((ViewGroup) view).removeAllViews();
        }
    }

    @SuppressLint("InlinedApi")
    @Override
    protected void onDestroy() {

        // Teardown order: stop observing, drop the recycled pages, release the data adapter, then
        // let BaseActivity finish its own teardown.
        if (mSmsContentObserver != null) {
            getContentResolver().unregisterContentObserver(mSmsContentObserver);
        }
        if (mViewPagerAdapter != null) {
            // Empties the recycled page list and forgets the current MultiTouchView, so no page
            // views stay reachable from the adapter.
            mViewPagerAdapter.destoryCache();
            mViewPagerAdapter = null;
        }
        if (mDataAdapter != null) {
            mDataAdapter = null;
        }
        super.onDestroy();
        // Removes the FLAG_FULLSCREEN that onCreate added under the same MIUI V6 condition.
        if (BaseActivity.isMIUIV6) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        System.gc();
    }

    @SuppressLint("InlinedApi")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Enter animation. It pairs with the zoom_out that finish() plays.
        overridePendingTransition(R.anim.zoom_in, 0);
        if (BaseActivity.isMIUIV6) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        // The source decides which buttons setupClickEvents and the more menu show. A missing
        // extra falls back to SOURCE_DEFAULT.
        mSource = getIntent().getIntExtra(EXTRA_SOURCE, SOURCE_DEFAULT);
        // The TTL is read before setContentView, so FLAG_SECURE below is already set when the
        // image first appears.
        mResultTTL = getIntent().getIntExtra(EXTRA_TTL, 0);
        mTTL = mResultTTL;
        // 0 when absent. The locate button then treats only a message with seq 0 as the opening
        // message.
        mInitialSeq = getIntent().getLongExtra(EXTRA_INITIAL_SEQ, 0);

        getWindow().setFormat(PixelFormat.RGBA_8888);
        // Fills mMetrics with the screen size used when decoding local files.
        getWindowManager().getDefaultDisplay().getMetrics(mMetrics);

        if (mResultTTL > 0) {
            // FLAG_SECURE keeps the window's content out of screenshots and non-secure displays
            // while burn-after-reading images are shown.
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        }
        setContentView(R.layout.view_download_image);
        // Runs after setContentView because setupFullImageGallery looks up the ViewPager in the
        // inflated layout.
        initImageDataAdapter();
        mOperationView = findViewById(R.id.operation_bar);
        // Setting a listener makes operation_content clickable, so touches on the bar stop there
        // instead of reaching the views behind it.
        mOperationView.findViewById(R.id.operation_content).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // 消费点击事件，不做处理
            }
        });

        // Must come before setMode, which reads mMoreBtnsArea and mMoreIv, both assigned in
        // setupClickEvents.
        setupClickEvents();
        mTitleBar = findViewById(R.id.title_bar);
        // The viewer opens in full-screen mode, with the operation bar invisible.
        setMode(MODE_FULL_SCREEN);
        BaseActivity.setStatusBarOfProfile(this, false);
        // On MIUI V6 the title_head spacer is sized to the screen width and the status-bar height,
        // so the title bar content sits below the status bar.
        if (BaseActivity.isMIUIV6) {
            View titleHead = findViewById(R.id.title_head);
            titleHead.setVisibility(View.VISIBLE);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(GlobalData.getScreenWidth(),
                    SystemUtils.getStatusBarHeight());
            titleHead.setLayoutParams(lp);
        }
        // Adapters that fill themselves in the background start here. When they call
        // notifyDatasetChanged, onDatasetChange rebuilds the pages. The base class neither needs
        // nor does async loading.
        if (mDataAdapter.needAsyncLoading()) {
            MyLog.v("image view and download load data aync");
            mDataAdapter.loadDataAysnc();
        }
    }

    private void initImageDataAdapter() {
        // Reads the description and the adapter from the Intent, then builds the gallery whether
        // or not an adapter was found.
        intent = getIntent();
        mDesc = intent.getStringExtra(TXT_MESSAGE);
        mDataAdapter = (ImageViewDataAdapter) intent
                .getSerializableExtra(EXTRA_KEY_IMAGEVIEW_DATA_ADAPTER);
        if (mDataAdapter != null) {
            // The listener is attached only after deserialization. Every change the adapter
            // reports goes to onDatasetChange.
            mDataAdapter.setImageDatasetChangeListener(new ImageDatasetChangedListener() {

                @Override
                public void onImageDatasetChanged() {
                    MyLog.v("image view and download datachange");
                    onDatasetChange();
                }

            });
            // The initial index and image come from the adapter, so handlers work even before any
            // onPageSelected call.
            mCurrentSelectIndex = mDataAdapter.getDefaultSelection();
            mCurrentData = mDataAdapter.getData(mCurrentSelectIndex);
        }
        setupFullImageGallery();
    }

    private void onDatasetChange() {
        // Late callbacks from the adapter are ignored once the activity is finishing.
        if (isFinishing()) {
            return;
        }
        // Deleting or losing the last image closes the viewer instead of showing an empty pager.
        if (mDataAdapter.getCount() <= 0) {
            finish();
        } else {
            // After a change the viewer jumps to the adapter's default selection. For example, 5
            // images shrinking to 4 with default 2 shows index 2 again.
            mCurrentSelectIndex = mDataAdapter.getDefaultSelection();
            MyLog.d(TAG, "onDatasetChange mCurrentSelectIndex:" + mCurrentSelectIndex + " size:"
                    + mDataAdapter.getCount());
            mCurrentData = mDataAdapter.getData(mCurrentSelectIndex);
            MyLog.d(TAG, "onDatasetChange mCurrentData:" + mCurrentData);
            // getItemPosition returns POSITION_NONE, so this destroys and re-instantiates every
            // live page with fresh data.
            mViewPagerAdapter.notifyDataSetChanged();
            // Jumps without animation, so no scroll through the intermediate pages is shown.
            mViewPager.setCurrentItem(mCurrentSelectIndex, false);
        }
    }

    private void setupClickEvents() {
        mLocateArea = findViewById(R.id.locate_message_area);
        mLocateMsgBtn = findViewById(R.id.locate_msg_btn);

        // Doodle defaults to on when the caller does not say otherwise.
        mIsShowDoodle = getIntent().getBooleanExtra(EXTRA_SHOW_DOODLE, true);
        mMoreBtnsArea = findViewById(R.id.more_btn_area);
        // The more menu starts closed. more_iv toggles it, and setMode or onTouchDown close it.
        mMoreBtnsArea.setVisibility(View.GONE);
        mMoreBtn = findViewById(R.id.more_area);
        mMoreIv = (ImageView) findViewById(R.id.more_iv);

        mMoreGrafitiBtn = findViewById(R.id.more_graffiti_btn);

        View imgInfoArea = findViewById(R.id.image_info_area);
        // The info panel has three triggers sharing one handler: the menu button, the icon and the
        // whole area.
        findViewById(R.id.more_img_info_btn).setOnClickListener(mClickListener);
        findViewById(R.id.image_info_iv).setOnClickListener(mClickListener);
        imgInfoArea.setOnClickListener(mClickListener);

        mMoreSaveBtn = findViewById(R.id.more_save_btn);
        View saveArea = findViewById(R.id.save_area);
        mMoreSaveBtn.setOnClickListener(mClickListener);
        saveArea.setOnClickListener(mClickListener);
        View saveIv = findViewById(R.id.save_btn);
        saveIv.setOnClickListener(mClickListener);

        View shareIv = findViewById(R.id.share_iv);
        View shareArea = findViewById(R.id.share_area);
        shareIv.setOnClickListener(mClickListener);

        View moreShareBtn = findViewById(R.id.more_share_btn);
        moreShareBtn.setOnClickListener(mClickListener);

        mReportBtn = findViewById(R.id.more_report_btn);
        mReportBtn.setOnClickListener(mClickListener);

        mDeleteBtn = findViewById(R.id.more_delete_btn);
        mDeleteBtn.setOnClickListener(mClickListener);

        View transmitIv = findViewById(R.id.transmit_iv);
        transmitIv.setOnClickListener(mClickListener);

        View graffitiArea = findViewById(R.id.graffiti_area);
        View graffitiIv = findViewById(R.id.graffiti_iv);
        graffitiIv.setOnClickListener(mClickListener);
        mMoreGrafitiBtn.setOnClickListener(mClickListener);

        mMoreIv.setOnClickListener(mClickListener);

        mLocateMsgBtn.setOnClickListener(mClickListener);

        // Group images get locate and more, chat images get save, optional doodle and more, and
        // every other source gets save, share and info. Areas not named for a source keep their
        // layout visibility.
        switch (mSource) {
            case SOURCE_FROM_MUC:
                mLocateArea.setVisibility(View.VISIBLE);
                mMoreBtn.setVisibility(View.VISIBLE);
                break;
            case SOURCE_FROM_COMPOSE:
                saveArea.setVisibility(View.VISIBLE);
                if (mIsShowDoodle) {
                    graffitiArea.setVisibility(View.VISIBLE);
                }
                mMoreBtn.setVisibility(View.VISIBLE);
                break;
            default:
                saveArea.setVisibility(View.VISIBLE);
                shareArea.setVisibility(View.VISIBLE);
                imgInfoArea.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * One listener serves every action button and dispatches on the view id. Each case acts on
     * mCurrentData, the image on screen.
     */
    private OnClickListener mClickListener = new OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.save_btn:
                case R.id.save_area:
                case R.id.more_save_btn: {
                    MiliaoStatistic.recordAction(5089);
                    final Attachment att = mCurrentData.getAttachment();
                    // 开始基础数据判活
                    String localPath = getFileLocalPathOrOrginalUrlOfAttachment(att);
                    if (!TextUtils.isEmpty(localPath)) { // 判活成功
                        // Storing the path on the attachment makes later lookups for the same
                        // image hit the local-file branch first.
                        att.localPath = localPath;
                        AttachmentUtils.saveMultimedia(localPath, mCurrentData
                                        .getAttachment().filename,
                                mCurrentData.getAttachment().mimeType);
                    } else { // 只有url的，下图
                        // Only a URL is known, so the file is downloaded in the background and
                        // handed to saveMultimedia once the task completes on the UI thread.
                        AsyncTaskUtils.exeNetWorkTask(
                                new AsyncTask<Object, Object, Object>() {
                                    // Built when the task object is created. getName() drops any
                                    // directories in att.filename, so the file always lands
                                    // directly in the public Downloads folder.
                                    File file = new File(Environment
                                            .getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS),
                                            new File(att.filename).getName());

                                    @Override
                                    protected Object doInBackground(
                                            Object... params) {
                                        // The file is created ahead of the download. A creation
                                        // failure is only logged, and the download is still
                                        // attempted.
                                        if (!file.exists()) {
                                            try {
                                                file.createNewFile();
                                            } catch (Exception e) {
                                                MyLog.e(e);
                                            }
                                        }
                                        ToastUtils.showToast(GlobalData.app(),
                                                R.string.wait_for_downloading);
                                        Utils.downloadFile(GlobalData.app(),
                                                null, att.url, "",
                                                file, null, false, false);
                                        return null;
                                    }

                                    @Override
                                    protected void onPostExecute(Object o) {
                                        super.onPostExecute(o);
                                        AttachmentUtils.saveMultimedia(file.getPath(), file.getName(), att.mimeType);
                                    }

                                }
                        );
                    }
                }
                break;
                case R.id.share_iv:
                case R.id.more_share_btn: {
                    // Nothing can be shared without an attachment.
                    if (mCurrentData.getAttachment() == null) {
                        break;
                    }
                    MiliaoStatistic.recordAction(5092);
                    Intent intent = new Intent(Intent.ACTION_SEND);
                    intent.setDataAndType(null, "image/*");
                    intent.putExtra("sms_body", "");
                    // This lookup also accepts the level-1 thumbnail, so sharing still works when
                    // only a small cached copy exists. An empty path makes the button do nothing.
                    String localPath = getFilePathOfAttachment(mCurrentData.getAttachment());
                    if (!TextUtils.isEmpty(localPath)) {
                        // GIFs are shared straight from the found file. Other images are first
                        // copied in the background.
                        if (isGIF(mCurrentData.getAttachment().mimeType)) {
                            intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(localPath)));
                            intent.putExtra("is_inside", true);
                            intent.putExtra("sina_share_title", "");
                            intent.putExtra("sina_share_url", "");
                            startActivity(Intent.createChooser(
                                    intent,
                                    getResources().getText(R.string.choosertitle_sharevia)));
                        } else {
                            // The copy goes to one fixed temp.jpg under external storage, so each
                            // share overwrites the previous copy. The chooser opens only after a
                            // successful copy.
                            AsyncTask<Void, Void, Boolean> task = new AsyncTask<Void, Void, Boolean>() {
                                String imagePath = "";

                                @Override
                                protected Boolean doInBackground(Void... params) {
                                    //先从原图里copy出来
                                    File oldFile = new File(localPath);
                                    imagePath = (Environment.getExternalStorageDirectory())
                                            + "/miliao/images/temp.jpg";
                                    boolean isSaved = true;
                                    try {
                                        // An IOException turns the result into false, and
                                        // onPostExecute then opens no chooser.
                                        IOUtils.copyFile(oldFile, new File(imagePath));
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                        isSaved = false;
                                    }
                                    return isSaved;
                                }

                                @Override
                                protected void onPostExecute(Boolean result) {
                                    super.onPostExecute(result);
                                    if (result) {
                                        Uri uri = Uri.fromFile(new File(imagePath));
                                        // Fills in the ACTION_SEND intent built by the outer click
                                        // handler, now pointing at the copied file.
                                        intent.putExtra(Intent.EXTRA_STREAM, uri);
                                        intent.putExtra("is_inside", true);
                                        intent.putExtra("sina_share_title", "");
                                        intent.putExtra("sina_share_url", "");
                                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        startActivity(Intent.createChooser(
                                                intent,
                                                getResources().getText(R.string.choosertitle_sharevia)));
                                    }
                                }
                            };
                            AsyncTaskUtils.exe(0, task);
                        }
                    }
                    break;
                }
                case R.id.graffiti_iv:
                case R.id.more_graffiti_btn: {
                    MiliaoStatistic.recordAction(5090);
                    Intent intent = new Intent();
                    // Doodling needs a file. The caller receives its URI as a RESULT_OK result,
                    // and the viewer closes. With no file found, nothing happens.
                    String localPath = getFilePathOfAttachment(mCurrentData.getAttachment());
                    if (!TextUtils.isEmpty(localPath)) {
                        intent.setData(Uri.fromFile(new File(localPath)));
                        setResultByEventBus(RESULT_OK, intent);
                        finish();
                    }

                    break;
                }
                case R.id.transmit_iv: {
                    MiliaoStatistic.recordAction(5088);
                    // Opens the two-choice forward dialog, which also needs a cached or local
                    // file.
                    showShareChooseDialog();
                    break;
                }
                case R.id.image_info_area:
                case R.id.more_img_info_btn:
                case R.id.image_info_iv: {
                    MiliaoStatistic.recordAction(5093);
                    View infoView = findViewById(R.id.image_info);
                    // Toggles the info panel, then refreshes its text either way so it matches the
                    // current image.
                    if (infoView.getVisibility() == View.GONE) {
                        infoView.setVisibility(View.VISIBLE);
                    } else {
                        infoView.setVisibility(View.GONE);
                    }
                    refreshImageInfo();
                    break;
                }
                case R.id.locate_msg_btn: {
                    MiliaoStatistic.recordAction(5095);
                    // Only group adapters can locate a message. The index comes from the adapter's
                    // own current selection, which onPageSelected keeps in step through
                    // setCurrentPosition.
                    if (mDataAdapter instanceof MucImageViewDataAdapter) {
                        MucImageViewDataAdapter mucAdapter = (MucImageViewDataAdapter) mDataAdapter;
                        int index = mucAdapter.getCurrentSelection();
                        ImageViewData msgData = mucAdapter.getData(index);
                        if (msgData != null) {
                            // A new chat screen opens at the image's seq only when it differs from
                            // the seq that opened the viewer. In both cases the viewer then
                            // finishes.
                            if (msgData.getMsgSeq() != mInitialSeq) {
                                ComposeMessageActivity.startWithSeq(
                                        ImageViewAndDownloadActivity.this,
                                        msgData.getBuddyAccount(), 1, msgData.getMsgSeq());
                            }
                            finish();
                        }
                    }
                    break;
                }
                case R.id.more_report_btn: {
                    reportItem(mCurrentData);
                    break;
                }
                case R.id.more_delete_btn: {
                    MiliaoStatistic.recordAction(5096);
                    deleteItem(mCurrentData);
                    break;
                }
                case R.id.more_iv: {
                    MiliaoStatistic.recordAction(5091);
                    // hasShow true means the menu was open and is being closed, so the icon and
                    // background revert to their normal black-on-white look.
                    boolean hasShow = mMoreBtnsArea.getVisibility() == View.VISIBLE;
                    mMoreBtnsArea.setVisibility(hasShow ? View.GONE : View.VISIBLE);
                    mMoreIv.setImageResource(hasShow ? R.drawable.action_button_more_normal_black
                            : R.drawable.action_button_more_reverse);
                    mMoreIv.setBackgroundResource(hasShow ? R.drawable.white_round_btn
                            : R.drawable.action_button_bg_orange);

                    // Menu buttons are reset on every toggle. Group images get delete and report,
                    // and also doodle unless it is off. Chat images hide save and doodle, which
                    // the bar shows, and get delete only. Every other source hides delete and
                    // report.
                    switch (mSource) {
                        case SOURCE_FROM_MUC:
                            if (!mIsShowDoodle) {
                                mMoreGrafitiBtn.setVisibility(View.GONE);
                            }
                            mDeleteBtn.setVisibility(View.VISIBLE);
                            mReportBtn.setVisibility(View.VISIBLE);
                            break;
                        case SOURCE_FROM_COMPOSE:
                            mMoreSaveBtn.setVisibility(View.GONE);
                            mMoreGrafitiBtn.setVisibility(View.GONE);
                            mDeleteBtn.setVisibility(View.VISIBLE);
                            mReportBtn.setVisibility(View.GONE);
                            break;
                        default:
                            mDeleteBtn.setVisibility(View.GONE);
                            mReportBtn.setVisibility(View.GONE);
                            break;
                    }
                    break;
                }
            }
        }

    };

    /**
     * 未检索到返回“”
     */
    private String getFilePathOfAttachment(Attachment att) {
        // Lookup order: an existing local file, then Fresco's disk cache for the original, the
        // level-2 thumbnail and the level-1 thumbnail, and the first hit wins. If only the level-1
        // thumbnail is cached, its path comes back, so share, forward and info act on that
        // thumbnail. A null attachment gives "".
        String localPath = "";
        if (att != null) {
            if (!TextUtils.isEmpty(att.localPath) && new File(att.localPath).exists()) {
                localPath = att.localPath;
            } else if (!TextUtils.isEmpty(att.url)) {
                HttpImage originImage = new HttpImage(att.url);
                File file = originImage.getCacheFileFromFrescoDiskCache();
                if (file != null) {
                    localPath = file.getAbsolutePath();
                } else {
                    HttpImage level2Image = new HttpImage(ComposeHttpImage.getUrlByThumbLevel(att.url, 2));
                    file = level2Image.getCacheFileFromFrescoDiskCache();
                    if (file != null) {
                        localPath = file.getAbsolutePath();
                    } else {
                        HttpImage level1Image = new HttpImage(ComposeHttpImage.getUrlByThumbLevel(att.url, 1));
                        file = level1Image.getCacheFileFromFrescoDiskCache();
                        if (file != null) {
                            localPath = file.getAbsolutePath();
                        }
                    }
                }
            }
        }
        return localPath;
    }


    /**
     * 对应于保存，只检查localpath、原图和二级缩略图
     */
    private String getFileLocalPathOrOrginalUrlOfAttachment(Attachment att) {
        // Same order as getFilePathOfAttachment but it stops at the level-2 thumbnail. With only a
        // level-1 thumbnail cached it returns "", and the save handler downloads the original URL
        // instead.
        String localPath = "";
        if (att != null) {
            if (!TextUtils.isEmpty(att.localPath) && new File(att.localPath).exists()) {
                localPath = att.localPath;
            } else if (!TextUtils.isEmpty(att.url)) {
                HttpImage originImage = new HttpImage(att.url);
                File file = originImage.getCacheFileFromFrescoDiskCache();
                if (file != null) {
                    localPath = file.getAbsolutePath();
                } else {
                    HttpImage level2Image = new HttpImage(ComposeHttpImage.getUrlByThumbLevel(att.url, 2));
                    file = level2Image.getCacheFileFromFrescoDiskCache();
                    if (file != null) {
                        localPath = file.getAbsolutePath();
                    }
                }
            }
        }
        return localPath;
    }

    private void reportItem(final ImageViewData data) {
        // reportItemOnUi queries the member table, so it runs on an IO task. Its dialogs are
        // posted back to the global UI handler.
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                reportItemOnUi(data);
            }
        };
        AsyncTaskUtils.exeIOTask(runnable);
    }

    public void reportItemOnUi(final ImageViewData data) {
        // Runs on the IO task started by reportItem. Every dialog it shows goes through
        // GlobalData.getGlobalUIHandler().
        final String myId = MLAccount.getInstance().getUUID();
        long sender = data.getSender();
        final String reportId = String.valueOf(sender);
        // The sender id as a string is compared with the user's own UUID. Reporting goes ahead
        // when they differ or when the own UUID is empty.
        if (TextUtils.isEmpty(myId) || !myId.equals(reportId)) {
            final MucMember reportMember = MucMemberBiz.queryMemberOfMuc(data.getBuddyAccount(),
                    data.getSender());
            final MucMember myRole = MucMemberBiz.queryMemberOfMuc(data.getBuddyAccount(),
                    MLAccount.getInstance().getUUIDAsLong());
            // Both the reported sender and the current user must be found as members of this
            // group. Otherwise the report silently does nothing.
            if (reportMember != null && myRole != null) {
                final InformUtils.InformData mInformData = new InformUtils.InformData();
                mInformData.checkType = 10077;
                // Identifies the message as account, underscore, seq. For example, account 123 and
                // seq 45 give "123_45".
                mInformData.sourceId = data.getBuddyAccount() + "_" + data.getMsgSeq();
                mInformData.defendantId = reportId;
                mInformData.defendantName = reportMember.getDisplayName();
                mInformData.content = getInformContent(data);
                mInformData.richType = 1;
                // Roles 4 and 3 get the report dialog with a remove-member option, role 2 gets one
                // with a blacklist option, and any other role gets no dialog.
                if (myRole.getMemberRole() == 4 || myRole.getMemberRole() == 3) {
                    GlobalData.getGlobalUIHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            InformUtils.doInform(ImageViewAndDownloadActivity.this, mInformData, true, getString(R.string.inform_remove_member), new InformUtils.OnInformListener() {
                                @Override
                                public void onInform() {
                                    // Confirming removes the reported sender from the group
                                    // asynchronously.
                                    MucManager.getInstance().asyncDeleteGroupMember(data.getBuddyAccount(),
                                            String.valueOf(reportMember.getUuid()), ImageViewAndDownloadActivity.this);
                                }
                            });
                        }
                    });
                } else if (myRole.getMemberRole() == 2) {
                    GlobalData.getGlobalUIHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            InformUtils.doInform(ImageViewAndDownloadActivity.this, mInformData, true, getString(R.string.inform_move_blacklist), new InformUtils.OnInformListener() {
                                @Override
                                public void onInform() {
                                    MiliaoStatistic.recordAction(GlobalData.app(), 11162);
                                    // Confirming blocks the reported sender for the current user.
                                    UserProfileTaskUtils.exeBlockUserTask(ImageViewAndDownloadActivity.this, reportId, myId);
                                }
                            });
                        }
                    });
                }
            }
        } else {
            // Reached when the sender is the current user.
            ToastUtils.showToast(mContext, R.string.cannot_report_self);
        }
    }

    private String getInformContent(ImageViewData msg) {
        // Builds {"pic":[url]} for the report. For a url "u" the content is {"pic":["u"]}. A null
        // message, or a JSON error, gives null.
        String content = null;
        if (msg != null) {
            JSONObject jsonObject = new JSONObject();
            Attachment att;
            try {
                att = msg.getAttachment();
                if (att != null) {
                    // When the URL is empty, parseExtension runs before the URL is read.
                    if (TextUtils.isEmpty(att.url)) {
                        att.parseExtension();
                    }

                }
                JSONArray jsonArray = new JSONArray();
                // JSONArray.put returns the same array, so this stores a one-element array holding
                // att.url under "pic".
                jsonObject.put("pic", jsonArray.put(att.url));
                content = jsonObject.toString();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return content;
    }

    private void deleteItem(final ImageViewData data) {
        // Asks for confirmation first. Deletion is left to the data adapter, which can report the
        // change through notifyDatasetChanged so that onDatasetChange refreshes or closes the
        // viewer.
        new MyAlertDialog.Builder(this)
                .setMessage(R.string.iamge_view_delete_tip)
                .setPositiveButton(R.string.image_view_delete_positive, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(
                            DialogInterface dialog,
                            int which) {
                        // The base adapter's deleteItem does nothing, so only subclasses that
                        // override it remove anything.
                        mDataAdapter.deleteItem(data, ImageViewAndDownloadActivity.this);
                    }
                }).setNegativeButton(R.string.image_view_delete_negetive, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(
                            DialogInterface dialog,
                            int which) {
                        dialog.dismiss();
                    }
                }).setTitle(R.string.image_view_delete_title).show();

    }

    private void shareChooseDialog() {
        // Three-choice share dialog: friends, groups and wall, in that order, so which is 0, 1 or
        // 2. Nothing is shown when no file is found.
        final String filePath = getFilePathOfAttachment(mCurrentData.getAttachment());
        if (!TextUtils.isEmpty(filePath)) {
            // The found path is written back, so the attachment handed to the wall publisher
            // carries a usable localPath.
            mCurrentData.getAttachment().localPath = filePath;
            String shareFileToWall = this.getString(R.string.share_file_to_wall);
            String shareFileToFriend = this.getString(R.string.share_file_to_friends);
            String shareFileToGroup = this.getString(R.string.share_file_to_groups);
            String[] item = {shareFileToFriend, shareFileToGroup, shareFileToWall};
            MyAlertDialog.Builder builder = new MyAlertDialog.Builder(this);
            builder.setItems(item, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (!TextUtils.isEmpty(filePath)) {
                        // The file is checked again at click time because it may have gone away
                        // while the dialog was open.
                        if (new File(filePath).exists()) {
                            Uri.fromFile(new File(filePath));
                            if (which == 0) {
                                Bundle share_bundle = new Bundle();
                                share_bundle.putString("share_img_file_path", filePath);
                                share_bundle.putInt("share_type", 100101);
                                share_bundle.putInt("share_target", 100200);
                                // Friends and groups differ in share_target and in the boolean
                                // passed to shareToComposeInside.
                                ShareIntentProcessor.shareToComposeInside(share_bundle, ImageViewAndDownloadActivity.this, false);
                            } else if (1 == which) {
                                Bundle share_bundle = new Bundle();
                                share_bundle.putInt("share_type", 100101);
                                share_bundle.putString("share_img_file_path", filePath);
                                share_bundle.putInt("share_target", 100202);
                                ShareIntentProcessor.shareToComposeInside(share_bundle, ImageViewAndDownloadActivity.this, true);
                            } else if (2 == which) {
                                Attachment att = mCurrentData.getAttachment();
                                // The wall option opens the wall publisher with the attachment
                                // itself instead of a path bundle.
                                Intent intent = new Intent(ImageViewAndDownloadActivity.this, WallPublisherActivity.class);
                                intent.putExtra("title", getString(R.string.wall_publish_new_wall));
                                intent.putExtra("btn_text", getString(R.string.publish));
                                intent.putExtra("target_id", "0");
                                intent.putExtra("wall_type", 3);
                                intent.putExtra("share_att", att);
                                startActivity(intent);
                            }
                        }
                    }
                }
            });
            builder.show();
        }
    }

    private void showShareChooseDialog() {
        // Two-choice forward dialog used by transmit_iv: recent chats (which 0) and wall (which
        // 1).
        final String filePath = getFilePathOfAttachment(mCurrentData.getAttachment());
        if (!TextUtils.isEmpty(filePath)) {
            // Writing the path back makes the wall publisher's attachment carry a local file, and
            // later lookups take the local-file branch.
            mCurrentData.getAttachment().localPath = filePath;
            String shareFileToWall = this.getString(R.string.share_file_to_wall);
            String shareFileToFriend = this.getString(R.string.share_file_to_recent);
            String[] item = {shareFileToFriend, shareFileToWall};
            MyAlertDialog.Builder builder = new MyAlertDialog.Builder(this);
            builder.setItems(item, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (!TextUtils.isEmpty(filePath)) {
                        // The file is checked again when the user picks, because the dialog may
                        // stay open while the file changes.
                        if (new File(filePath).exists()) {
                            if (which == 0) {
                                Bundle share_bundle = new Bundle();
                                share_bundle.putString("share_img_file_path", filePath);
                                share_bundle.putInt("share_type", 100101);
                                share_bundle.putInt("share_target", 100203);
                                // Both the bundle and the call carry the recent-chats target.
                                ShareIntentProcessor.shareToComposeInside(share_bundle, ImageViewAndDownloadActivity.this, 100203);
                            } else if (1 == which) {
                                Attachment att = mCurrentData.getAttachment();
                                Intent intent = new Intent(ImageViewAndDownloadActivity.this, WallPublisherActivity.class);
                                intent.putExtra("title", getString(R.string.wall_publish_new_wall));
                                intent.putExtra("btn_text", getString(R.string.publish));
                                intent.putExtra("target_id", "0");
                                intent.putExtra("wall_type", 3);
                                intent.putExtra("share_att", att);
                                startActivity(intent);
                            }
                        }
                    }
                }
            });
            builder.show();
        }

    }

    private void setupFullImageGallery() {
        // Wires the pager adapter and page listener, then moves to the default index computed in
        // initImageDataAdapter.
        mViewPager = (ViewPager) findViewById(R.id.full_image_gallery);
        mViewPagerAdapter = new ViewPagerAdapter();
        mViewPager.setAdapter(mViewPagerAdapter);
        mViewPager.setOnPageChangeListener(new OnPageChangeListener() {
            // Remembers the positions already seen in this activity, so the statistic is recorded
            // once per position.
            Set set = new HashSet();

            @Override
            public void onPageScrolled(int position, float positionOffset,
                                       int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                if (!set.contains(position)) {
                    set.add(position);
                    MiliaoStatistic.getInstance().recordAction("and_20150316");
                }
                // mCurrentData is updated before refreshImageInfo, which reads it.
                // setCurrentPosition keeps the data adapter's own selection in step for the locate
                // button.
                mCurrentData = mDataAdapter.getData(position);
                refreshImageInfo();
                mDataAdapter.setCurrentPosition(position);
                mPosition = position;
                MyLog.d(TAG,
                        "onPageSelected mPosition:" + mPosition + " mCurrentData:" + String.valueOf(mCurrentData));
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        // For index 0 the pager fires no onPageSelected because the item does not change.
        // mCurrentData was already set in initImageDataAdapter and mPosition starts at 0, so both
        // still match.
        mViewPager.setCurrentItem(mCurrentSelectIndex);

    }

    /**
     * Decides the "view original" button of one page. The button is hidden when a local file
     * exists or the original need not be offered. It is shown with the file size and a download
     * action when the original is large, uncached and not a GIF.
     */
    private void refreshViewOriginBtn(ImageViewData data, View currentView) {
        if (data == null) {
            MyLog.w(TAG + " refreshViewOriginBtn attachment == null");
            return;
        }
        if (currentView == null) {
            MyLog.w(TAG + " refreshViewOriginBtn currentView == null");
            return;
        }
        Attachment attachment = data.getAttachment();
        if (attachment == null) {
            MyLog.w(TAG + " refreshViewOriginBtn attachment == null");
            return;
        }

        View tmp = currentView.findViewById(R.id.original_pic);
        final TopButtonV6 viewOriginPicBtn;
        if (tmp != null && tmp instanceof TopButtonV6) {
            viewOriginPicBtn = (TopButtonV6) tmp;
        } else {
            viewOriginPicBtn = null;
        }

        // Without a URL there is nothing to download, so the button keeps whatever visibility it
        // already had.
        if (attachment != null && !TextUtils.isEmpty(attachment.url)) {
            if (!TextUtils.isEmpty(attachment.localPath) && new File(attachment.localPath).exists()) {
                if (viewOriginPicBtn != null) {
                    viewOriginPicBtn.setVisibility(View.GONE);
                }
            } else {
                HttpImage httpImage = new HttpImage(attachment.url);
                File file = httpImage.getCacheFileFromFrescoDiskCache();
                // showOrigin is true when the original is in the disk cache, its size is at most
                // 153600 bytes, or it is a GIF. For example, 100000 bytes gives true, 200000 bytes
                // of image/gif gives true, and 200000 bytes of image/jpeg not yet cached gives
                // false.
                boolean showOrigin = (file != null && file.exists()) ? true
                        : attachment.fileSize <= 153600L || isGIF(attachment.mimeType);
                if (!showOrigin) {
                    if (file != null && file.exists()) {
                        if (viewOriginPicBtn != null) {
                            viewOriginPicBtn.setVisibility(View.GONE);
                        }
                    } else {
                        if (viewOriginPicBtn != null) {
                            viewOriginPicBtn.setVisibility(View.VISIBLE);
                        }
                        if (attachment.fileSize > 0) {
                            if (viewOriginPicBtn != null) {
                                // The label includes the human-readable size, so 500000 bytes
                                // shows the Formatter's KB form of that size.
                                viewOriginPicBtn
                                        .setText(
                                                getString(R.string.view_origin_pic, " "
                                                        + Formatter.formatFileSize(mContext,
                                                        attachment.fileSize)));
                            }
                        } else {
                            if (viewOriginPicBtn != null) {
                                viewOriginPicBtn.setText(getString(R.string.view_origin_pic,
                                        ""));
                            }
                        }
                        if (viewOriginPicBtn != null) {
                            // The listener is set on every refresh, so it always refers to this
                            // page's data and view even after a pager view is reused.
                            viewOriginPicBtn.setOnClickListener(new OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    downloadOriginImage(data, currentView);
                                }

                            });
                        }
                    }
                } else {
                    if (viewOriginPicBtn != null) {
                        viewOriginPicBtn.setVisibility(View.GONE);
                    }
                }
            }
        }
    }

    /**
     * Loads the original URL into the page's MultiTouchView at high priority and shows download
     * progress as a percentage on the button. When image info arrives, the button hides and
     * initView rebinds the page, which now finds the original in the disk cache.
     */
    private void downloadOriginImage(final ImageViewData data, final View currentView) {
        if (data == null) {
            MyLog.w(TAG + " downloadOriginImage attachment == null");
            return;
        }
        if (currentView == null) {
            MyLog.w(TAG + " downloadOriginImage currentView == null");
            return;
        }
        final Attachment att = data.getAttachment();
        if (att == null) {
            MyLog.w(TAG + " downloadOriginImage attachment == null");
            return;
        }


        View tmp = currentView.findViewById(R.id.original_pic);
        final TopButtonV6 viewOriginPicBtn;
        if (tmp != null && tmp instanceof TopButtonV6) {
            viewOriginPicBtn = (TopButtonV6) tmp;
        } else {
            viewOriginPicBtn = null;
        }
        tmp = currentView.findViewById(R.id.view_image_item_view);
        if (tmp != null && tmp instanceof MultiTouchView) {
            final MultiTouchView multiTouchView = (MultiTouchView) tmp;
            HttpImage httpImage = new HttpImage(att.url);
            // The request is sized to the screen.
            httpImage.width = GlobalData.getScreenWidth();
            httpImage.height = GlobalData.getScreenHeight();
            httpImage.setOnPostImageInfoListener(new BaseImage.OnPostProcessImageInfoListener() {
                @Override
                public void processImageInfo(ImageInfo imageInfo) {
                    // The callback can arrive after the user left, and then it does nothing.
                    if (isFinishing()) {
                        return;
                    }
                    if (viewOriginPicBtn != null) {
                        viewOriginPicBtn.setVisibility(View.GONE);
                    }
                    // Non-forced rebinding lets a non-GIF move to the tiled
                    // SubsamplingScaleImageView using the freshly cached original.
                    initView(data, currentView, false, false, false);

                }
            });
            httpImage.progressBarDrawable = new ProgressBarDrawable() {
                @Override
                protected boolean onLevelChange(int level) {
                    MyLog.v("testDataAtt onLevelChange level=" + level);
                    // Drawable levels run from 0 to 10000, so level / 100 is a percentage. For
                    // example, 2500 becomes 25, and 10000 becomes 100 and hides the button.
                    int rate = level / 100;
                    if (rate < 100) {
                        if (viewOriginPicBtn != null && viewOriginPicBtn.getVisibility() == View.GONE) {
                            viewOriginPicBtn.setVisibility(View.VISIBLE);
                        }
                        // Small nonzero progress is shown as 10%, so 500 (5%) displays "10%". A
                        // level of 0 still shows "0%".
                        if (rate < 10 && rate > 0) {
                            rate = 10;
                        }
                        if (viewOriginPicBtn != null) {
                            viewOriginPicBtn.setText(rate + "%");
                            // While the download runs, the button only shows progress, so taps
                            // cannot start another load.
                            viewOriginPicBtn.setOnClickListener(null);
                        }
                    } else {
                        if (viewOriginPicBtn != null) {
                            viewOriginPicBtn.setVisibility(View.GONE);
                        }
                    }
                    return super.onLevelChange(level);
                }

                // Drawing nothing keeps the bar off the image. Only the level callbacks are used.
                @Override
                public void draw(Canvas canvas) {
                    // 不绘制，只用于在按钮上显示进度
                }

            };
            // The level-1 thumbnail serves as the low-resolution image while the original loads.
            httpImage.lowImageUri = Uri.parse(ComposeHttpImage.getUrlByThumbLevel(att.url, 1));
            httpImage.isLowImageLarge = true;
            httpImage.needSetResize = true;
            if (viewOriginPicBtn != null) {
                viewOriginPicBtn.setVisibility(View.VISIBLE);
            }
            multiTouchView.setTag(R.id.fresco_view_tag, null);
            httpImage.requestPriority = Priority.HIGH;//将监听设置好之后，再优先加载原图
            FrescoImageWorker.loadImage(httpImage, multiTouchView, ScalingUtils.ScaleType.FIT_CENTER);
        } else {
            MyLog.w(TAG + " bindDataForMultiTouchView tmp == null");
        }
    }

    private void refreshImageInfo() {
        // Fills the info panel from the file that getFilePathOfAttachment finds, which can be a
        // cached thumbnail. With no file, every info line is hidden.
        if (mCurrentData != null) {
            Attachment att = mCurrentData.getAttachment();
            String filePath = getFilePathOfAttachment(att);
            if (!TextUtils.isEmpty(filePath)) {
                File file = new File(filePath);
                TextView titleView = (TextView) findViewById(R.id.image_title);
                titleView.setText((String) getResources().getText(R.string.file_title)
                        + (TextUtils.isEmpty(att.filename) ? file.getName() : att.filename));
                titleView.setVisibility(View.VISIBLE);

                TextView createTimeView = (TextView) findViewById(R.id.image_create_time);
                // Only group images show the create-time line. Its text is not set here.
                if (mSource != SOURCE_FROM_MUC) {
                    createTimeView.setVisibility(View.GONE);
                } else {
                    createTimeView.setVisibility(View.VISIBLE);
                }

                TextView widthHeightView = (TextView) findViewById(R.id.image_width_height);
                // Dimensions come from the file itself, so a cached thumbnail reports its own
                // size. For example, a 1080 by 1920 file shows "1080x1920".
                final BitmapFactory.Options options = ImageLoader.getBitmapSize(new InputStreamLoader(filePath));
                final int mWidth = options.outWidth;
                final int mHeight = options.outHeight;
                widthHeightView.setVisibility(View.VISIBLE);
                widthHeightView.setText((String) getResources().getText(R.string.file_width_height)
                        + String.format("%dx%d", mWidth, mHeight));

                TextView sizeView = (TextView) findViewById(R.id.image_size);
                // The size is the length of the found file on disk, not att.fileSize.
                sizeView.setText(getString(R.string.file_size) + Formatter.formatFileSize(this, file.length()));
                sizeView.setVisibility(View.VISIBLE);

                // image desc
                if (!TextUtils.isEmpty(mDesc)) {
                    // When mDesc is empty the description view is left as it was.
                    TextView descView = (TextView) findViewById(R.id.image_desc);
                    descView.setText(getString(R.string.image_desc, mDesc));
                    descView.setVisibility(View.VISIBLE);
                }
            } else {
                TextView titleView = (TextView) findViewById(R.id.image_title);
                titleView.setVisibility(View.GONE);

                TextView createTimeView = (TextView) findViewById(R.id.image_create_time);
                createTimeView.setVisibility(View.GONE);

                TextView widthHeightView = (TextView) findViewById(R.id.image_width_height);
                widthHeightView.setVisibility(View.GONE);

                TextView sizeView = (TextView) findViewById(R.id.image_size);
                sizeView.setVisibility(View.GONE);

                TextView descView = (TextView) findViewById(R.id.image_desc);
                descView.setVisibility(View.GONE);
            }
        }
    }

    public static boolean isGIF(String mMimeType) {
        // Prefix match on the MIME type. "image/gif" gives true, "image/png" gives false, and null
        // gives false.
        return mMimeType != null ? mMimeType.startsWith("image/gif") : false;
    }

    private void bindDataForMultiTouchView(ImageViewData data, final View currentView, final boolean retryOnFailure, final boolean showWithOtherUrl) {
        // Binds a page's MultiTouchView through Fresco. A local file is loaded at display size.
        // Without network the level-0 thumbnail URL is loaded. Otherwise the original or level-1
        // URL is loaded, with progress, a low-resolution placeholder and an optional one-time
        // retry.
        if (currentView == null) {
            MyLog.w(TAG + " bindDataForMultiTouchView currentView == null");
            return;
        }
        if (data == null) {
            MyLog.w(TAG + " bindDataForMultiTouchView data == null");
            return;
        }

        View tmp = currentView.findViewById(R.id.view_image_item_view);
        if (tmp != null && tmp instanceof MultiTouchView) {
            MultiTouchView multiTouchView = (MultiTouchView) tmp;
            tmp = currentView.findViewById(R.id.original_pic);
            final TopButtonV6 viewOriginPicBtn;
            if (tmp != null && tmp instanceof TopButtonV6) {
                viewOriginPicBtn = (TopButtonV6) tmp;
            } else {
                viewOriginPicBtn = null;
            }
            final Attachment att = data.getAttachment();

            if (viewOriginPicBtn != null) {
                // The original button starts hidden. refreshViewOriginBtn shows it again only on
                // the network path.
                viewOriginPicBtn.setVisibility(View.GONE);
            }

            if (att != null) {
                // The attachment id tag lets MyOnFailureCallBack check that a reused page view
                // still shows this attachment before retrying.
                multiTouchView.setTag(R.id.image_download_view_item_id, Long.valueOf(att.attId));
                // 153600 bytes is 150 × 1024. Larger files are decoded as large images.
                boolean isLarge = att.fileSize > 153600;//超过150K的为大图
                if (!TextUtils.isEmpty(att.localPath) && new File(att.localPath).exists()) {
                    ComposeFileImage fileImage = new ComposeFileImage(att.localPath, mMetrics.widthPixels, mMetrics.heightPixels, att.url);
                    fileImage.isLarge = isLarge;
                    fileImage.isAutoPlayGif = true;
                    fileImage.progressiveRenderingEnabled = true;
                    multiTouchView.setVisibility(View.VISIBLE);
                    FrescoImageWorker.loadImage(fileImage, multiTouchView, ScalingUtils.ScaleType.FIT_CENTER);
                } else if (!TextUtils.isEmpty(att.url)) {
                    // Without network only the level-0 thumbnail URL is loaded, with no progress
                    // bar, retry or info callback.
                    if (!Network.hasNetwork(GlobalData.app())) { // 没有网络，显示缩略图
                        if (att != null) {
                            String url = ComposeHttpImage.getUrlByThumbLevel(att.url, 0);
                            HttpImage httpImage = new HttpImage(url);
                            multiTouchView.setVisibility(View.VISIBLE);
                            FrescoImageWorker.loadImage(httpImage, multiTouchView, ScalingUtils.ScaleType.FIT_CENTER);
                        }
                    } else { //有网络
                        refreshViewOriginBtn(data, currentView);
                        HttpImage httpImage = new HttpImage(att.url);
                        File file = httpImage.getCacheFileFromFrescoDiskCache();
                        boolean showOrigin = (file != null && file.exists()) ? true
                                : att.fileSize <= 153600L || isGIF(att.mimeType);
                        // The URL is picked from showOrigin and showWithOtherUrl. true/false loads
                        // the original, true/true loads level 1, false/false loads level 1, and
                        // false/true loads the original.
                        String url = ComposeHttpImage.getUrlByThumbLevel(att.url, 1);
                        if (showOrigin) {
                            if (showWithOtherUrl) {
                                url = ComposeHttpImage.getUrlByThumbLevel(att.url, 1);
                            } else {
                                url = att.url;
                            }
                        } else {
                            if (showWithOtherUrl) {
                                url = att.url;
                            } else {
                                url = ComposeHttpImage.getUrlByThumbLevel(att.url, 1);
                            }
                        }
                        httpImage = new HttpImage(url);
                        MyLog.w(TAG + "bindView url=" + url + ",retryOnFailure=" + retryOnFailure
                                + ",showWithOtherUrl=" + showWithOtherUrl);
                        httpImage.isLarge = isLarge;
                        httpImage.width = GlobalData.getScreenWidth();
                        httpImage.height = GlobalData.getScreenHeight();
                        httpImage.isAutoPlayGif = true;
                        // instantiateItem passes true, and the retry from MyOnFailureCallBack
                        // passes false, so one page gets at most one automatic retry.
                        if (retryOnFailure) {
                            httpImage.onFailureCallBack = new MyOnFailureCallBack(data, currentView);
                        }

                        // load image 之前先判断一下图片是否已经下载好了，没有下载好的话，显示进度条
                        File cacheFile = httpImage.getCacheFileFromFrescoDiskCache();
                        // The progress bar is attached only when the chosen URL is not yet in the
                        // disk cache, so cached images appear without a bar.
                        httpImage.progressBarDrawable = cacheFile == null ? new MyProgressDrawable() : null;
                        final boolean showOriginCopy = showOrigin;
                        final TopButtonV6 viewOriginPicBtnCopy = viewOriginPicBtn;
                        httpImage.setOnPostImageInfoListener(new BaseImage.OnPostProcessImageInfoListener() {
                            @Override
                            public void processImageInfo(ImageInfo imageInfo) {
                                // Only thumbnail loads update the panel and button, and only when
                                // this data is still the page at mPosition. The comparison is by
                                // identity, so it relies on the adapter returning the same
                                // instance for a position.
                                if (!showOriginCopy) { // 原图的不显示宽高
                                    ImageViewData ivd = mDataAdapter.getData(mPosition);
                                    if (ivd != null) {
                                        if (data == ivd) {
                                            refreshImageInfo();
                                            if (!showOriginCopy) { // 只有在大图看原图才显示
                                                refreshViewOriginBtn(data, currentView);
                                            } else {
                                                if (viewOriginPicBtnCopy != null) {
                                                    viewOriginPicBtnCopy.setVisibility(View.GONE);
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        });
                        // Failed loads can be retried by tapping, and the level-0 thumbnail is
                        // shown while the chosen URL loads.
                        httpImage.isTapToRetry = true;
                        httpImage.lowImageUri = Uri.parse(ComposeHttpImage.getUrlByThumbLevel(att.url, 0));
                        httpImage.progressiveRenderingEnabled = false;
                        multiTouchView.setVisibility(View.VISIBLE);
                        FrescoImageWorker.loadImage(httpImage, multiTouchView, ScalingUtils.ScaleType.FIT_CENTER);
                    }
                }
            }
        } else {
            MyLog.w(TAG + " bindDataForMultiTouchView tmp == null");
        }
    }

    private void bindDataForSubsamplingScaleImageView(final ImageViewData data, final View currentView) {
        // Binds a non-GIF page to the tiled SubsamplingScaleImageView. It uses the local file
        // first, then the original in the disk cache. Otherwise it loads the original through
        // Fresco into the MultiTouchView and switches to tiling once the file lands in the cache.
        if (currentView == null) {
            MyLog.w(TAG + " bindDataForSubsamplingScaleImageView currentView == null");
            return;
        }
        if (data == null) {
            MyLog.w(TAG + " bindDataForSubsamplingScaleImageView data == null");
            return;
        }

        View tmp = currentView.findViewById(R.id.subsampling_scale_imageview);
        if (tmp != null && tmp instanceof SubsamplingScaleImageView) {
            final SubsamplingScaleImageView subsamplingScaleImageView = (SubsamplingScaleImageView) tmp;
            tmp = currentView.findViewById(R.id.view_image_item_view);
            if (tmp != null && tmp instanceof MultiTouchView) {
                final MultiTouchView multiTouchView = (MultiTouchView) tmp;
                final Attachment att = data.getAttachment();
                if (att == null) {
                    MyLog.w(TAG + " bindDataForSubsamplingScaleImageView att == null");
                    return;
                }
                final String localPath = att.localPath;
                final String url = att.url;
                // Tiling needs a real file, so an existing local file is handed over directly.
                if (!TextUtils.isEmpty(localPath) && new File(localPath).exists()) {
                    subsamplingScaleImageView.setVisibility(View.VISIBLE);
                    subsamplingScaleImageView.setImage(ImageSource.uri(Uri.fromFile(new File(localPath))));
                    subsamplingScaleImageView.setOnImageEventListener(new SubsamplingScaleImageView.DefaultOnImageEventListener() {
                        @Override
                        public void onPreviewLoadError(Exception e) {
                            MyLog.w(TAG + " bindDataForSubsamplingScaleImageView onPreviewLoadError");
                            // Any tiling error rebinds the page with forceBindMultiTouchView true
                            // and no retry, so it falls back to the Fresco view.
                            initView(data, currentView, true, false, false);
                        }


                        @Override
                        public void onImageLoadError(Exception e) {
                            MyLog.w(TAG + " bindDataForSubsamplingScaleImageView onImageLoadError");
                            initView(data, currentView, true, false, false);
                        }

                        @Override
                        public void onTileLoadError(Exception e) {
                            MyLog.w(TAG + " bindDataForSubsamplingScaleImageView onTileLoadError");
                            initView(data, currentView, true, false, false);
                        }

                        @Override
                        public void onImageLoaded() {
                            MyLog.v(TAG + " bindDataForSubsamplingScaleImageView onImageLoaded");
                            // Once tiles are ready the MultiTouchView underneath is hidden, so
                            // only the tiled image remains.
                            multiTouchView.setVisibility(View.GONE);
                        }

                    });
                } else {
                    // result stays true while nothing has been handed to the tiled view, which
                    // means the Fresco download below is still needed.
                    boolean result = true;
                    if (!TextUtils.isEmpty(url)) {
                        HttpImage httpImage = new HttpImage(att.url);
                        File file = httpImage.getCacheFileFromFrescoDiskCache();
                        // A cached original is tiled at once, with the same error fallbacks as the
                        // local-file path.
                        if (file != null && file.exists()) {
                            result = false;
                            subsamplingScaleImageView.setVisibility(View.VISIBLE);
                            subsamplingScaleImageView.setImage(ImageSource.uri(Uri.fromFile(file)));
                            subsamplingScaleImageView.setOnImageEventListener(new SubsamplingScaleImageView.DefaultOnImageEventListener() {
                                @Override
                                public void onPreviewLoadError(Exception e) {
                                    MyLog.w(TAG + " bindDataForSubsamplingScaleImageView onPreviewLoadError 2");
                                    initView(data, currentView, true, false, false);
                                }


                                @Override
                                public void onImageLoadError(Exception e) {
                                    MyLog.w(TAG + " bindDataForSubsamplingScaleImageView onImageLoadError 2");
                                    initView(data, currentView, true, false, false);
                                }

                                @Override
                                public void onTileLoadError(Exception e) {
                                    MyLog.w(TAG + " bindDataForSubsamplingScaleImageView onTileLoadError 2");
                                    initView(data, currentView, true, false, false);
                                }

                                @Override
                                public void onImageLoaded() {
                                    MyLog.v(TAG + " bindDataForSubsamplingScaleImageView onImageLoaded 2");
                                    multiTouchView.setVisibility(View.GONE);
                                }

                            });
                        }
                    }

                    if (result) {
                        // The Fresco load uses the original URL itself, not a thumbnail, so the
                        // disk cache holds the original afterwards.
                        HttpImage httpImage = new HttpImage(url);
                        httpImage.width = GlobalData.getScreenWidth();
                        httpImage.height = GlobalData.getScreenHeight();
                        httpImage.isAutoPlayGif = true;

                        // load image 之前先判断一下图片是否已经下载好了，没有下载好的话，显示进度条
                        File cacheFile = httpImage.getCacheFileFromFrescoDiskCache();
                        // The progress bar is shown only for URLs not yet in the disk cache.
                        httpImage.progressBarDrawable = cacheFile == null ? new MyProgressDrawable() : null;

                        httpImage.setOnPostImageInfoListener(new BaseImage.OnPostProcessImageInfoListener() {
                            @Override
                            public void processImageInfo(ImageInfo imageInfo) {
                                MyLog.v(TAG + " bindDataForSubsamplingScaleImageView processImageInfo ");
                                // When Fresco reports image info, the disk cache is checked for
                                // the original again. If it is there, display moves to the tiled
                                // view. Otherwise the MultiTouchView keeps showing the image.
                                HttpImage httpImage = new HttpImage(att.url);
                                File file = httpImage.getCacheFileFromFrescoDiskCache();
                                if (file != null && file.exists()) {
                                    subsamplingScaleImageView.setVisibility(View.VISIBLE);
                                    subsamplingScaleImageView.setImage(ImageSource.uri(Uri.fromFile(file)));
                                    subsamplingScaleImageView.setOnImageEventListener(new SubsamplingScaleImageView.DefaultOnImageEventListener() {
                                        @Override
                                        public void onPreviewLoadError(Exception e) {
                                            MyLog.w(TAG + " bindDataForSubsamplingScaleImageView onPreviewLoadError 3");
                                            initView(data, currentView, true, false, false);
                                        }


                                        @Override
                                        public void onImageLoadError(Exception e) {
                                            MyLog.w(TAG + " bindDataForSubsamplingScaleImageView onImageLoadError 3");
                                            initView(data, currentView, true, false, false);
                                        }

                                        @Override
                                        public void onTileLoadError(Exception e) {
                                            MyLog.w(TAG + " bindDataForSubsamplingScaleImageView onTileLoadError 3");
                                            initView(data, currentView, true, false, false);
                                        }

                                        @Override
                                        public void onImageLoaded() {
                                            MyLog.w(TAG + " bindDataForSubsamplingScaleImageView onImageLoaded 3");
                                            multiTouchView.setVisibility(View.GONE);
                                        }

                                    });
                                }
                            }
                        });

                        // On failure the error code is ignored. A cached level-0 thumbnail, if
                        // any, is decoded into the MultiTouchView, so the page shows something.
                        httpImage.onFailureCallBack = new FrescoImageWorker.OnFailureCallBack() {
                            @Override
                            public void onFailure(int errorCode) {
                                String thumbUrl = ComposeHttpImage.getUrlByThumbLevel(att.url, 0);
                                HttpImage thumbHttpImage = new HttpImage(thumbUrl);
                                File thumbFile = thumbHttpImage.getCacheFileFromFrescoDiskCache();
                                if (thumbFile != null) {
                                    multiTouchView.setImageBitmap(BitmapFactory.decodeFile(thumbFile.getAbsolutePath()));
                                }
                                multiTouchView.setVisibility(View.VISIBLE);
                            }

                        };
                        httpImage.isTapToRetry = true;
                        httpImage.lowImageUri = Uri.parse(ComposeHttpImage.getUrlByThumbLevel(att.url, 0));
                        httpImage.progressiveRenderingEnabled = false;
                        multiTouchView.setVisibility(View.VISIBLE);
                        // The tiled view stays hidden while the MultiTouchView shows the
                        // placeholder and progress.
                        subsamplingScaleImageView.setVisibility(View.GONE);
                        FrescoImageWorker.loadImage(httpImage, multiTouchView, ScalingUtils.ScaleType.FIT_CENTER);
                    }
                }
            } else {
                MyLog.w(TAG + " bindDataForMultiTouchView tmp == null");
            }
        } else {
            MyLog.w(TAG + " bindDataForSubsamplingScaleImageView tmp == null");
        }
    }


    /**
     * Private, so only this class can register a listener through setImageDatasetChangeListener.
     */
    private interface ImageDatasetChangedListener {
        void onImageDatasetChanged();
    }

    /**
     * Serializable because it travels inside the adapter in the Intent.
     */
    public static abstract class MemCacheKeyComputer implements Serializable {
        private static final long serialVersionUID = 1L;

        /**
         * Returning an empty key makes getThumbnailMemCacheKey fall back to its path-based key.
         */
        public abstract String computeMemCachKey(ImageViewData data);
    }

    /**
     * Base class for image sources, passed whole through the Intent. Subclasses supply the count,
     * the default selection and the data per position, and may override the async loading,
     * selection and delete hooks, which do nothing here.
     */
    public abstract static class ImageViewDataAdapter implements Serializable {

        private static final long serialVersionUID = 3416439506580229870L;
        /**
         * Set by the activity after deserialization, and read by notifyDatasetChanged.
         */
        private ImageDatasetChangedListener mDataChangeListener;
        protected MemCacheKeyComputer mMemCacheKeyComputer;

        /**
         * A null listener is ignored, so an existing listener cannot be cleared this way.
         */
        private void setImageDatasetChangeListener(ImageDatasetChangedListener l) {
            if (l != null) {
                mDataChangeListener = l;
            }
        }

        public void setMemCacheKeyComputer(MemCacheKeyComputer c) {
            mMemCacheKeyComputer = c;
        }

        public abstract int getCount();

        public abstract int getDefaultSelection();

        public abstract ImageViewData getData(int pos);

        /**
         * Does nothing by default. onCreate calls it only when needAsyncLoading returns true.
         */
        public void loadDataAysnc() {
        }

        public boolean needAsyncLoading() {
            return false;
        }

        /**
         * onPageSelected calls this hook with each new position. The group adapter's current
         * selection drives the locate button.
         */
        public void setCurrentPosition(int pos) {
        }

        /**
         * Subclasses call this after their data changes. The call reaches onDatasetChange, which
         * refreshes the pager or closes the viewer when it is empty.
         */
        public void notifyDatasetChanged() {
            if (mDataChangeListener != null) {
                mDataChangeListener.onImageDatasetChanged();
            }
        }

        /**
         * Called after the user confirms in deleteItem's dialog. The base class removes nothing.
         */
        public void deleteItem(ImageViewData data, Activity context) {

        }

        public String getThumnailPath(Attachment att) {
            // The path is first derived from resourceId. If that path is non-empty but not an
            // existing file, the path derived from the MD5 digest of resourceId is returned
            // instead.
            String thumbnailPath = AttachmentUtils.getThumbnailFilePath(att.resourceId);
            if (!TextUtils.isEmpty(thumbnailPath) && !(new File(thumbnailPath)).isFile()) {
                thumbnailPath = AttachmentUtils.getThumbnailFilePath(XMStringUtils.getMd5Digest(att.resourceId));
            }
            return thumbnailPath;
        }

        /**
         * 获取缩略图的内存的key
         */
        public String getThumbnailMemCacheKey(ImageViewData data) {
            // A non-empty key from the MemCacheKeyComputer wins. Otherwise the key is the
            // thumbnail path plus the pic_width and pic_height pixel sizes, so path "t" at 200 by
            // 300 gives "t-200X300". Data without an attachment gives "".
            String key = "";
            if (mMemCacheKeyComputer != null) {
                key = mMemCacheKeyComputer.computeMemCachKey(data);
                if (!TextUtils.isEmpty(key)) {
                    return key;
                }
            }
            Attachment att = data.getAttachment();
            if (att != null) {
                Resources res = GlobalData.app().getResources();
                String thumbnailPath = getThumnailPath(att);
                int picWidth = res.getDimensionPixelSize(R.dimen.pic_width);
                int picHeigth = res.getDimensionPixelSize(R.dimen.pic_height);
                key = thumbnailPath + "-" + picWidth + "X" + picHeigth;
            } else {
                key = "";
            }
            return key;
        }
    }

    /**
     * Pages the images and reuses page views. destroyItem parks a view in mCachedViewList, and
     * instantiateItem takes it back and rebinds it through initView.
     */
    private class ViewPagerAdapter extends PagerAdapter {
        /**
         * MultiTouchView of the most recently instantiated page. Because the pager also
         * instantiates neighbouring pages, it need not be the visible one.
         */
        private MultiTouchView mCurrentView;
        private List<View> mCachedViewList = new ArrayList<View>();

        @Override
        public int getCount() {
            return mDataAdapter.getCount();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View v = null;
            // A parked view is reused first. Only freshly inflated views get the Drawee hierarchy
            // with the failure image.
            if (mCachedViewList.size() > 0) {
                v = mCachedViewList.remove(0);
            }
            MultiTouchView multiTouchView;
            if (v == null) {
                GenericDraweeHierarchy hierarchy = new GenericDraweeHierarchyBuilder(getResources())
                        .setFailureImage(getResources().getDrawable(R.drawable.default_bg_icon_150), ScalingUtils.ScaleType.CENTER_INSIDE)
                        .build();

                v = LayoutInflater.from(ImageViewAndDownloadActivity.this).inflate(R.layout.view_image_item, null);
                multiTouchView = (MultiTouchView) v.findViewById(R.id.view_image_item_view);
                multiTouchView.setHierarchy(hierarchy);
            } else {
                multiTouchView = (MultiTouchView) v.findViewById(R.id.view_image_item_view);
            }
            ImageViewData data = mDataAdapter.getData(position);
            MyLog.d(TAG, "instantiateItem data:" + data + " position:" + position);
            // Tracks the latest instantiated view for onConfigurationChanged's zoom reset.
            mCurrentView = multiTouchView;
            // The first binding of a page allows one retry on failure.
            initView(data, v, false, true, false);
            container.addView(v, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            return v;
        }

        @Override
        public void destroyItem(ViewGroup container, int position,
                                Object object) {
            container.removeView((View) object);
            // The removed page is kept for reuse. Pages leave the list only in instantiateItem or
            // destoryCache.
            mCachedViewList.add((View) object);
        }

        public MultiTouchView getCurrentView() {
            return mCurrentView;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public int getItemPosition(Object object) {
            // Every page counts as changed, so notifyDataSetChanged rebuilds all live pages with
            // current data.
            return POSITION_NONE;
        }

        public void destoryCache() {
            // Clears the parked views and the current view reference. onDestroy calls it before
            // releasing the adapter.
            if (mCachedViewList != null) {
                mCachedViewList.clear();
                mCurrentView = null;
            }
        }
    }

    public static String getResId(Attachment att) {

        // resourceId is the identifier when present, and the URL is the fallback.
        return TextUtils.isEmpty(att.resourceId) ? att.url : att.resourceId;
    }

    /**
     * @param retryOnFailure 设置图片下载失败后重试机制的控制变量
     */
    public void initView(ImageViewData imageViewData,
                         View currentView,
                         boolean forceBindMultiTouchView,
                         boolean retryOnFailure,
                         boolean showWithOtherUrl) {
        // GIFs, judged by the local path or else the URL, and forced rebinds use the Fresco
        // MultiTouchView. Everything else uses the tiled view. In full-screen mode a tap closes
        // the viewer and a long press shows the bar. In bar mode a tap toggles back.
        if (imageViewData == null) {
            MyLog.w(TAG + " initView attachment == null");
            return;
        }
        if (currentView == null) {
            MyLog.w(TAG + " initView currentView == null");
            return;
        }
        Attachment attachment = imageViewData.getAttachment();
        if (attachment == null) {
            MyLog.w(TAG + " initView attachment == null");
            return;
        }

        final MultiTouchView multiTouchView = (MultiTouchView) currentView.findViewById(R.id.view_image_item_view);
        SubsamplingScaleImageView subsamplingScaleImageView = (SubsamplingScaleImageView) currentView.findViewById(R.id.subsampling_scale_imageview);

        // An empty local path falls back to the URL. This choice only feeds the GIF test, and the
        // binders check file existence themselves.
        String targetUrl = attachment.localPath;
        if (TextUtils.isEmpty(targetUrl)) {
            targetUrl = attachment.url;
        }
        if (ImageUtils.isGif(targetUrl) || forceBindMultiTouchView) {

            // The tiled view is hidden so that it cannot cover the MultiTouchView.
            subsamplingScaleImageView.setVisibility(View.GONE);
            multiTouchView.setOnTapListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mMode == MODE_FULL_SCREEN) {
                        finish();
                    } else {
                        switchMode();
                    }
                }

            });
            // The long press is consumed only when it actually switched to the bar mode.
            multiTouchView.setOnLongClickListener(new OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (mMode == MODE_FULL_SCREEN) {
                        switchMode();
                        return true;
                    }
                    return false;
                }

            });
            bindDataForMultiTouchView(imageViewData, currentView, retryOnFailure, showWithOtherUrl);
        } else {
            subsamplingScaleImageView.setVisibility(View.VISIBLE);
            // The MAX_SCALE limit applies to every tiled page.
            subsamplingScaleImageView.setMaxScale(MAX_SCALE);
            subsamplingScaleImageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mMode == MODE_FULL_SCREEN) {
                        finish();
                    } else {
                        switchMode();
                    }
                }
            });
            subsamplingScaleImageView.setOnLongClickListener(new OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (mMode == MODE_FULL_SCREEN) {
                        switchMode();
                        return true;
                    }
                    return false;
                }
            });
            bindDataForSubsamplingScaleImageView(imageViewData, currentView);
        }
    }

    @Override
    public void switchMode() {
        // The toggle is ignored while isLoadingOriPic is true.
        if (!isLoadingOriPic) {
            setMode(MODE_SHOW_OPERATION_BAR - mMode);
        }

    }

    private void setMode(int mode) {
        // Entering full screen with the more menu open only closes the menu and returns early with
        // mMode unchanged. For example, in bar mode with the menu open, the first tap closes the
        // menu and a second tap hides the bar.
        if (mode == MODE_FULL_SCREEN) {
            if (mMoreBtnsArea.getVisibility() == View.VISIBLE) {
                mMoreBtnsArea.setVisibility(View.GONE);
                mMoreIv.setImageResource(R.drawable.action_button_more_normal_black);
                mMoreIv.setBackgroundResource(R.drawable.white_round_btn);
                return;
            }
            mOperationView.setVisibility(View.INVISIBLE);
            mMoreBtnsArea.setVisibility(View.GONE);
        } else if (mode == MODE_SHOW_OPERATION_BAR) {
            // Burn-after-reading images never show the bar, but mMode still becomes 1, so the next
            // tap switches back.
            if (mResultTTL == 0) {
                mOperationView.setVisibility(View.VISIBLE);
            }

        } else {
            throw new IllegalArgumentException("the mode is invalid " + mode);
        }
        // The mode is recorded only after the views were updated. The early return above leaves it
        // unchanged.
        mMode = mode;
    }

    @Override
    public void onOptionsMenuClosed(Menu menu) {
        super.onOptionsMenuClosed(menu);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // On rotation or another configuration change, the last instantiated page's zoom is reset
        // to 1.0.
        MultiTouchView currentChild = mViewPagerAdapter.getCurrentView();
        if (currentChild != null) {
            currentChild.zoomTo(1.0f, 0f);
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes activity results on to ShareIntentProcessor, so share flows started from this
        // screen receive their results.
        ShareIntentProcessor.onActivityResult(mContext, requestCode, resultCode, data);
    }

    /**
     * Progress bar used while an uncached image downloads: green on black, 30dp padding, 3.33dp
     * thick.
     */
    public static class MyProgressDrawable extends ProgressBarDrawable {
        public MyProgressDrawable() {
            setBackgroundColor(GlobalData.app().getResources().getColor(R.color.black));
            setColor(GlobalData.app().getResources().getColor(R.color.color_green));
            setPadding(DisplayUtils.dip2px(30));
            setBarWidth(DisplayUtils.dip2px(3.33f));
            // Starts at level 2 on Drawable's 0 to 10000 scale.
            super.setLevel(2);
        }
    }

    @Override
    public void finish() {
        super.finish();
        // The zoom_out exit animation plays on every close path: back, tap, locate and doodle.
        overridePendingTransition(0, R.anim.zoom_out);
    }

    /**
     * Retries a failed page load once for error codes 100 and 101, and ignores every other code.
     * The page view is held through a SoftReference, so if the collector has cleared it no retry
     * happens.
     */
    class MyOnFailureCallBack implements FrescoImageWorker.OnFailureCallBack {
        ImageViewData imageViewData;
        SoftReference<View> currentView;

        MyOnFailureCallBack(ImageViewData data, View view) {
            imageViewData = data;
            currentView = new SoftReference<View>(view);
        }

        @Override
        public void onFailure(int errorCode) {
            switch (errorCode) {
                case 100:
                case 101:
                    if (currentView.get() != null) {
                        // No retry after the activity starts finishing or when the data has no
                        // attachment.
                        if (!isFinishing() && imageViewData != null && imageViewData.getAttachment() != null) {
                            try {
                                View v = currentView.get();
                                View tmp = v.findViewById(R.id.view_image_item_view);
                                if (tmp != null && tmp instanceof MultiTouchView) {
                                    MultiTouchView multiTouchView = (MultiTouchView) tmp;
                                    // Retries only when the view still carries this attachment's
                                    // id. A view reused for attachment 7 while the failed load was
                                    // for 5 is left alone.
                                    if (multiTouchView.getTag(R.id.image_download_view_item_id) != null) {
                                        // The tag is parsed through its string form. A non-numeric
                                        // tag raises NumberFormatException, which is logged and
                                        // skips the retry.
                                        Long attId = Long.valueOf(String.valueOf(multiTouchView.getTag(R.id.image_download_view_item_id)));
                                        if (attId != null && attId == imageViewData.getAttachment().attId) {
                                            MyLog.w(TAG + " MyOnFailureCallBack onFailure errorCode=" + errorCode);
                                            // Rebinds with retryOnFailure false, so a second
                                            // failure does not schedule another retry.
                                            initView(imageViewData, v, false, false, false);
                                        }
                                    }
                                }
                            } catch (NumberFormatException e) {
                                MyLog.e(e);
                            }
                        }
                    }
                    break;
            }
        }
    }

    @Override
    public boolean onTouchDown() {
        // In bar mode with the more menu open, a touch closes the menu through switchMode and
        // setMode's early return, and the true result consumes the touch. The bar stays visible.
        if (mMoreBtnsArea.getVisibility() == View.VISIBLE && mMode == MODE_SHOW_OPERATION_BAR) {
            switchMode();
            return true;
        }
        return false;
    }

    @Override
    protected boolean useAnimation() {
        // Returns false to BaseActivity. The zoom_in and zoom_out transitions are set by this
        // class itself.
        return false;
    }
}
