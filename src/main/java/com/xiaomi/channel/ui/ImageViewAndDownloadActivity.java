/*
 * Shows a swipeable full-screen viewer for a list of images and offers save, share, forward,
 * doodle, locate, report and delete actions, with the available set depending on the source extra.
 * The caller passes a serializable ImageViewDataAdapter in the intent. onCreate reads the extras,
 * builds the gallery on top of that adapter, then creates the ImageWorker that
 * FullImageAdapter.getView uses to load each page from a local file, the disk cache or the
 * network. mPosition and mCurrentData track the visible page. Asynchronous download callbacks
 * compare their data with mDataAdapter.getData(mPosition), so only the page still on screen
 * updates the shared view-original button. Pressing back returns the burn-mode TTL, the message id
 * and whether an image was ever drawn.
 */
package com.xiaomi.channel.ui;

import com.xiaomi.channel.image.ComposeFileImage;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.database.ContentObserver;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PixelFormat;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.xiaomi.channel.ChannelApplication;
import com.xiaomi.channel.R;
import com.xiaomi.channel.caches.BuddyCache;
import com.xiaomi.channel.common.CommonApplication;
import com.xiaomi.channel.common.account.XiaoMiJID;
import com.xiaomi.channel.image.IModeSwitchable;
import com.xiaomi.channel.common.controls.ImageViewer.ImageLoader;
import com.xiaomi.channel.common.controls.ImageViewer.ImageNavigatorView;
import com.xiaomi.channel.common.controls.ImageViewer.InputStreamLoader;
import com.xiaomi.channel.image.gifimage.MultiTouchView;
import com.base.app.GlobalData;
import com.xiaomi.channel.common.data.MessageType;
import com.xiaomi.channel.common.dialog.MLAlertDialog;
import pl.droidsonroids.gif.GifDrawable;
import com.xiaomi.channel.common.giflib.GifImageView;
import com.xiaomi.channel.common.imagecache.DiskLruCache;
import com.xiaomi.channel.common.imagecache.ImageCacheManager;
import com.xiaomi.channel.common.imagecache.ImageWorker;
import com.xiaomi.channel.common.image.BaseImage;
import com.xiaomi.channel.common.imagecache.image.HttpImage;
import com.xiaomi.channel.common.network.AttachmentUtils;
import com.xiaomi.channel.common.network.InformUtils;
import com.xiaomi.channel.common.network.Utils;
import com.xiaomi.channel.common.ui.BaseActivity;
import com.xiaomi.channel.common.utils.AsyncTaskUtils;
import com.xiaomi.channel.common.utils.SystemUtils;
import com.xiaomi.channel.common.utils.IOUtils;
import com.xiaomi.channel.commonutils.network.Network;
import com.base.utils.string.XMStringUtils;
import com.xiaomi.channel.utils.ShareIntentProcessor;
import com.xiaomi.channel.data.Attachment;
import com.xiaomi.channel.data.BuddyEntry;
import com.xiaomi.channel.data.MucInfo;
import com.xiaomi.channel.data.MucMessage;
import com.xiaomi.channel.namecard.utils.UserProfileTaskUtils;
import com.xiaomi.channel.utils.AttachmentDownloadProvider;
import com.xiaomi.channel.providers.SmsContentProvider;
import com.xiaomi.channel.ui.basev6.TopButtonV6;
import com.xiaomi.channel.ui.basev6.WallPublisherActivity;
import com.xiaomi.channel.ui.muc.MucImageViewDataAdapter;
import com.xiaomi.channel.ui.muc.MucTaskManager;
import com.xiaomi.channel.util.AttachmentManagerUtils;
import com.xiaomi.channel.util.AttachmentUtil;
import com.xiaomi.channel.utils.DateTimeUtils;
import com.xiaomi.channel.util.MiliaoStatistic;
import com.xiaomi.channel.util.MucUtils;
import com.xiaomi.channel.util.SmsUtils;
import com.xiaomi.channel.utils.ToastUtils;
import com.xiaomi.channel.webservice.AttachmentManager;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import com.xiaomi.channel.ui.muc.MucComposeMessageActivity;

/**
 * Gallery pages are MultiTouchView instances that call back into switchMode and onTouchDown to
 * toggle between full screen and the operation bar; isLoadingOriPic blocks that toggle while a
 * download is running.
 */
public class ImageViewAndDownloadActivity extends BaseActivity implements IModeSwitchable{
    public static final String EXTRA_SHOW_LOCATE_BTN = "ext_show_locate";
    public static final String EXTRA_SHOW_DOODLE = "ext_doodle";
    public static final String EXTRA_IS_FROM_ALBUM = "ext_is_from_album";

    /**
     * SOURCE_DEFAULT and SOURCE_FROM_WALL are both 3. An intent without EXTRA_SOURCE is therefore
     * handled exactly like a wall launch, and both fall into the default branches of the switch
     * statements on mSource.
     */
    public static final int SOURCE_DEFAULT = 3;
    public static final int SOURCE_FROM_MUC = 1;
    /**
     * Read back with getSerializableExtra, so the caller must put a concrete ImageViewDataAdapter
     * subclass whose fields are all serializable, including any MemCacheKeyComputer it holds.
     */
    public static final String EXTRA_KEY_IMAGEVIEW_DATA_ADAPTER = "ext_data_adapter";
    /**
     * onActivityResult puts this key with the value CLOSE_ACTIVITY into the result it sets before
     * it opens a chat for a single picked recipient.
     */
    public static final String IMAGE_VIEW_FLAG = "flag";
    public static final String TXT_MESSAGE = "txt_msg";
    public static final String CLOSE_ACTIVITY = "close";
    public static final String ACTION_DELETE_MESSAGE = "com.xiaomi.channel.ui.iamgeViewAndDownloadActivity.delete";
    public static final String EXTRA_SOURCE = "extra_source";
    /**
     * EXTRA_TTL, EXTRA_BURN_MSG_ID and EXTRA_HAS_SHOWN are read in onCreate and written back by
     * onBackPressed. A TTL above zero is what switches the viewer into the restricted mode.
     */
    public static final String EXTRA_BURN_MSG_ID = "extra_burn_msg_id";
    public static final String EXTRA_TTL = "extra_ttl";
    public static final String EXTRA_INITIAL_SEQ = "extra_initial_seq";
    public static final String EXTRA_HAS_SHOWN = "extra_has_shown";

    /**
     * Taken once, when the class is initialised, from the application's request-code source.
     * REQUEST_REFRESH_WALL is the same value.
     */
    public static final int TOKEN = CommonApplication.getRequestCode();
    /** The request this viewer is opened with from a wall; when it returns the wall is refreshed. */
    public static final int REQUEST_REFRESH_WALL = TOKEN;
    public static final int SOURCE_FROM_COMPOSE = 2;
    public static final int SOURCE_FROM_WALL = 3;
    /**
     * setMode only accepts these two values, and switchMode flips between them with 1 - mMode.
     */
    private static final int MODE_FULL_SCREEN = 0;
    private static final int MODE_SHOW_OPERATION_BAR = 1;
    private Intent intent;
    private ImageViewDataAdapter mDataAdapter;

    private TopButtonV6 mViewOriginPicBtn;

    private View mOperationView;
    private View mTitleBar;
    private int mMode;

    private Toast mToast;

    private ImageWorker mImgWorker;

    private int mSource = 0;
    /**
     * Becomes true the first time any page receives a non-null drawable. It is returned to the
     * caller only when mResultTTL is above zero.
     */
    private boolean mResultHasShown = false;
    private long mResultMsgId;
    /**
     * When above zero, the window gets FLAG_SECURE, setMode never makes the operation bar visible,
     * and onBackPressed returns RESULT_OK instead of RESULT_CANCELED.
     */
    private int mResultTTL;
    private int mTTL;

    /**
     * Sequence of the message the viewer was opened from. The locate button just closes the viewer
     * when the selected message has this same sequence, because the caller is already showing it.
     */
    private long mInitialSeq;
    /**
     * Registered only when there is no TTL but a positive message id. It closes the viewer once
     * that message row disappears from the SMS provider.
     */
    private ContentObserver mSmsContentObserver;
    /**
     * Filled from the default display in onCreate. It serves as the target size for local-file
     * decoding and is handed to every ScablableFileImage.
     */
    private final DisplayMetrics mMetrics = new DisplayMetrics();
    /**
     * Shared by every page through bindView. Any non-null drawable marks the result as shown,
     * whichever page it belongs to.
     */
    private MultiTouchView.OnSetImageDrawableListener mSetImageListener = new MultiTouchView.OnSetImageDrawableListener() {
        @Override
        public void onImageDrawableSet(Drawable drawable) {
            if (drawable != null) {
                mResultHasShown = true;
            }
            hideLoadingPb();
        }
    };

    /**
     * Weak references let onDestroy reach pages the gallery built without keeping them alive.
     * Reference does not override equals, so getView adds a new entry on every call, even for a
     * recycled view.
     */
    private HashSet<WeakReference<MultiTouchView>> mViewSet = new HashSet<WeakReference<MultiTouchView>>();
    private int mCurrentSelectIndex;

    private final int HIDE_AVATAR = 3321;
    private final int SHOW_SENDER_INFO = 3322;

    /**
     * The item every action button works on. It is replaced in onItemSelected and in
     * onDatasetChange, and it can be null if the adapter returns null for that index.
     */
    private ImageViewData mCurrentData;

    private ImageNavigatorView mFullImageGallery;
    private FullImageAdapter mFullImageAdapter;
    private View mMoreBtnsArea;
    private View mImgInfoArea;
    private View mSaveArea;
    private View mLocateArea;
    private View mLocateMsgBtn;
    private View mMoreBtn;
    private View mMoreSaveBtn;
    private View mDeleteBtn;
    private View mReportBtn;
    private ImageView mMoreIv;
    private View mMoreShareBtn;
    private View mMoreGrafitiBtn;
    ProgressBar mLoadingPb;

    /**
     * Index of the selected gallery item. Download callbacks look it up to check whether their
     * data is still the one on screen, and mAttObserver uses it to find the attachment to watch.
     */
    private int mPosition;

    /**
     * Optional text from TXT_MESSAGE. The info panel shows it only when it is non-empty.
     */
    private String mDesc;
    /**
     * Set by setLoadingUI when a download reports progress and cleared by setDownloadingEndUI.
     * While it is true, switchMode ignores taps.
     */
    private boolean isLoadingOriPic = false;
    private Animation mFadeOutAnim = null;

    private boolean mIsShowDoodle = false;
    private boolean mIsFromAlbum = false;
    @Override
    protected boolean isDoSetStausBar() {
        return false;
    }

    /**
     * In burn mode the caller gets the TTL, the message id and whether any image was displayed,
     * and can act on the burned message. Otherwise the result is only RESULT_CANCELED.
     */
    public void onBackPressed() {
        if (mResultTTL > 0) {
            Intent intent = new Intent();
            intent.putExtra(EXTRA_TTL, mResultTTL);
            intent.putExtra(EXTRA_BURN_MSG_ID, mResultMsgId);
            intent.putExtra(EXTRA_HAS_SHOWN, mResultHasShown);
            setResult(RESULT_OK, intent);
        } else {
            setResult(RESULT_CANCELED);
        }
        finish();
    }
    
    protected void onPause() {
        super.onPause();
    }
    
    protected void onResume() {
        super.onResume();
    }
    
    /**
     * Walks the view tree depth first. It clears background callbacks, clears the callback of a
     * MultiTouchView's LayerDrawable and finally removes every child of each ViewGroup, so
     * drawables no longer call back into views being torn down.
     */
    private void unbindDrawables(View view) {
        if (view.getBackground() != null) {
            view.getBackground().setCallback(null);
        }
        if(view instanceof MultiTouchView){
            Drawable d = ((MultiTouchView)view).getDrawable();
            if(d instanceof LayerDrawable){
                LayerDrawable lDrawable = (LayerDrawable)d;
                if(lDrawable != null){
                    lDrawable.setCallback(null);
                }
            }
        }
        if (view instanceof ViewGroup) {
            // Children are visited before removeAllViews runs. Removing them first would set the
            // child count to zero and skip their drawables.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                unbindDrawables(((ViewGroup) view).getChildAt(i));
            }
            ((ViewGroup) view).removeAllViews();
        }
    }    
    
    /**
     * The SMS observer exists only in the id-without-TTL case, so it is null-checked. mAttObserver
     * is always registered in initImageDataAdapter, so it is always unregistered.
     */
    protected void onDestroy() {

        if( mSmsContentObserver != null ) {
            getContentResolver().unregisterContentObserver(mSmsContentObserver);
        }

        getContentResolver().unregisterContentObserver(mAttObserver);
        
        // Entries whose page was already collected are skipped. The set is then cleared so no
        // reference survives the activity.
        for(WeakReference<MultiTouchView> mv : mViewSet) {
            if(mv.get() != null){
                unbindDrawables(mv.get());
            }
        }
        mViewSet.clear();

        // The worker is stopped before its layer drawables are recycled, so no pending load
        // delivers into a recycled drawable.
        mImgWorker.stop();
        mImgWorker.recycleLayerDrawable();
        super.onDestroy();
        if (isMIUIV6) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The order matters. Extras are read first, the layout is inflated before
        // initImageDataAdapter looks up the gallery, and setupClickEvents must run before setMode,
        // which reads mMoreBtnsArea and mMoreIv.
        super.onCreate(savedInstanceState);
        if(isMIUIV6) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        //判断跳转来源
        mSource = getIntent().getIntExtra(EXTRA_SOURCE, SOURCE_DEFAULT);

        mResultTTL = getIntent().getIntExtra(EXTRA_TTL, 0);
        mTTL = mResultTTL;

        mResultMsgId = getIntent().getLongExtra(EXTRA_BURN_MSG_ID, 0);

        mInitialSeq = getIntent().getLongExtra(EXTRA_INITIAL_SEQ, 0);

        getWindow().setFormat(PixelFormat.RGBA_8888);
        getWindowManager().getDefaultDisplay().getMetrics(mMetrics);

        // With a TTL the window is made secure, and no message observer is needed. With only a
        // message id, the viewer watches the SMS provider so it can close when that message is
        // deleted.
        if (mResultTTL > 0) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        } else if (mResultMsgId > 0){
            // A ContentObserver built with a null handler gets onChange on a binder thread. The
            // query runs on an AsyncTask, and the toast and finish are posted to the global
            // handler, which shows Toast and calls finish outside the binder thread.
            mSmsContentObserver = new ContentObserver(null) {
                @Override
                public void onChange(boolean selfChange) {
                    AsyncTaskUtils.exe(0, new AsyncTask<Void, Void, Void>() {
                        @Override
                        protected Void doInBackground(Void... voids) {
                            Cursor c = null;
                            try {
                                c = getContentResolver().query(
                                        SmsContentProvider.SMS_CONTENT_URI,
                                        new String[]{"_id"},
                                        "_id=?",
                                        new String[]{String.valueOf(mResultMsgId)}, null);
                                // A cursor with zero rows means no row has _id equal to
                                // mResultMsgId any more. A null cursor is treated as no change.
                                if (c != null && c.getCount() == 0) {
                                    ChannelApplication.getGlobalHandler().post(new Runnable() {
                                        @Override
                                        public void run() {
                                            Toast.makeText(ImageViewAndDownloadActivity.this, R.string.burn_mode_been_destroyed, Toast.LENGTH_SHORT).show();
                                            finish();
                                        }
                                    });
                                }
                            } finally {
                                if (c != null) {
                                    c.close();
                                }
                            }
                            return null;
                        }
                    }, new Void[0]);

                }
            };
            getContentResolver().registerContentObserver(SmsContentProvider.SMS_CONTENT_URI, true, mSmsContentObserver);
        }
        setContentView(R.layout.view_download_image);
        initImageDataAdapter();

        // The worker is created after initImageDataAdapter, so gallery pages must not be bound
        // before onCreate finishes. Fade-in is off, and it shares a named image cache with other
        // screens, which is how getFilePathOfAttachment can find images they downloaded.
        mImgWorker = new ImageWorker(this);

        mImgWorker.setImageFadeIn(false);

        mImgWorker.setImageCache(ImageCacheManager.get(this.getBaseContext(), "common_image_cache_2"));

        mOperationView = findViewById(R.id.operation_bar);
        // A no-op listener makes the operation content clickable, so taps on the bar are consumed
        // there and do not reach the gallery underneath, whose item click would finish the
        // activity.
        View mOperationContent = mOperationView.findViewById(R.id.operation_content);
        mOperationContent.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) { }
        });
        setupClickEvents();

        mViewOriginPicBtn = (TopButtonV6) findViewById(R.id.original_pic);
        // Hidden at start; refreshViewOriginBtn decides per page whether the original-image button
        // appears.
        mViewOriginPicBtn.setVisibility(View.GONE);

        mTitleBar = findViewById(R.id.title_bar);

        // The viewer always starts in full-screen mode. Because mMoreBtnsArea was just set to
        // GONE, setMode takes its normal path, hides the operation bar and stores the mode.
        setMode(MODE_FULL_SCREEN);

        BaseActivity.setStatusBarOfProfile(this, false);
        if(isMIUIV6) {
            // The title head is sized to the full screen width and the status bar height, so that
            // content starts below the status bar while the window is full screen.
            View titleHead = findViewById(R.id.title_head);
            titleHead.setVisibility(View.VISIBLE);
            LinearLayout.LayoutParams LayoutParams = new LinearLayout.LayoutParams(
                    GlobalData.SCREEN_WIDTH,
                    SystemUtils.getStatusBarHeight());
            titleHead.setLayoutParams(LayoutParams);
        }
    }

    /**
     * Builds the gallery from the deserialized adapter and subscribes to its change notifications.
     * It also registers mAttObserver, so progress rows in the download provider can rebind the
     * visible page.
     */
    private void initImageDataAdapter() {
        intent = getIntent();

        mDesc = intent.getStringExtra(TXT_MESSAGE);

        mDataAdapter = (ImageViewDataAdapter) intent.getSerializableExtra(EXTRA_KEY_IMAGEVIEW_DATA_ADAPTER);

        mDataAdapter.setImageDatasetChangeListener(new ImageDatasetChangedListener() {
            @Override
            public void onImageDatasetChanged() {
                onDatasetChange();
            }
        });

        // The adapter picks the starting page. The same index is used for mCurrentData and for the
        // first gallery selection in setupFullImageGallery.
        mCurrentSelectIndex = mDataAdapter.getDefaultSelection();
        mCurrentData = mDataAdapter.getData(mCurrentSelectIndex);
        setupFullImageGallery();

        // The listener is already set at this point, so adapters that load asynchronously can call
        // notifyDatasetChanged and onDatasetChange will reselect the default page.
        if (mDataAdapter.needAsyncLoading()) {
            mDataAdapter.loadDataAysnc();
        }

        getContentResolver().registerContentObserver(AttachmentDownloadProvider.CONTENT_URI, true, mAttObserver);
    }

    /**
     * Runs whenever the adapter reports a change, for example after deleteItem. Zero items closes
     * the viewer; otherwise the default selection is re-read and the gallery rebinds every page.
     */
    private void onDatasetChange() {
        if (!isFinishing()) {
            //dataset已经为空，应当退出当前ImageViewAndDownLoadActivity
            if(mDataAdapter.getCount() <= 0){
                finish();
            }else {
                mCurrentSelectIndex = mDataAdapter.getDefaultSelection();
                mCurrentData = mDataAdapter.getData(mCurrentSelectIndex);

                // setSelection runs before notifyDataSetChanged so the rebinding pass is laid out
                // around the new index.
                mFullImageGallery.setSelection(mCurrentSelectIndex);
                mFullImageAdapter.notifyDataSetChanged();

            }
        }
    }

    private interface ImageDatasetChangedListener {
        void onImageDatasetChanged();
    }

    /**
     * Looks up every action button, sends all of their clicks to mClickListener, then shows the
     * buttons that match mSource. The doodle and album flags must be read here, because the more
     * menu logic relies on them later.
     */
    private void setupClickEvents() {
        mLocateArea = findViewById(R.id.locate_message_area);
        mLocateMsgBtn = findViewById(R.id.locate_msg_btn);
        mIsShowDoodle = getIntent().getBooleanExtra(EXTRA_SHOW_DOODLE, true);
        mIsFromAlbum = getIntent().getBooleanExtra(EXTRA_IS_FROM_ALBUM, false);
        mMoreBtnsArea = findViewById(R.id.more_btn_area);
        mMoreBtnsArea.setVisibility(View.GONE);
        mMoreBtn = findViewById(R.id.more_area);
        mMoreIv = (ImageView) findViewById(R.id.more_iv);
        mMoreGrafitiBtn = findViewById(R.id.more_graffiti_btn);
        View mBtnArea = findViewById(R.id.image_info_area);
        //更多里面的详情按钮
        View mInfoBtn = findViewById(R.id.more_img_info_btn);
        View mImgInfoBtn = findViewById(R.id.image_info_iv);

        //的area点击事件
        mInfoBtn.setOnClickListener(mClickListener);
        mImgInfoBtn.setOnClickListener(mClickListener);
        mBtnArea.setOnClickListener(mClickListener);
        //save
        mMoreSaveBtn = findViewById(R.id.more_save_btn);
        View mSaveBtn = findViewById(R.id.save_area);
        mMoreSaveBtn.setOnClickListener(mClickListener);
        mSaveBtn.setOnClickListener(mClickListener);

        //实际点击区
        View mSaveBtn2 = findViewById(R.id.save_btn);
        mSaveBtn2.setOnClickListener(mClickListener);
        //mShareBtn
        View mShareBtn = findViewById(R.id.share_iv);
        View mShareBtnArea = findViewById(R.id.share_area);
        mShareBtn.setOnClickListener(mClickListener);
        mMoreShareBtn = findViewById(R.id.more_share_btn);
        mMoreShareBtn.setOnClickListener(mClickListener);
        //举报
        mReportBtn = findViewById(R.id.more_report_btn);
        mReportBtn.setOnClickListener(mClickListener);
        mDeleteBtn = findViewById(R.id.more_delete_btn);
        mDeleteBtn.setOnClickListener(mClickListener);

        View mTransmitView = findViewById(R.id.transmit_iv);
        mTransmitView.setOnClickListener(mClickListener);
        View mEditBtn = findViewById(R.id.graffiti_iv);
        View mEditBtnArea = findViewById(R.id.graffiti_area);
        mEditBtn.setOnClickListener(mClickListener);
        mMoreGrafitiBtn.setOnClickListener(mClickListener);
        mMoreIv.setOnClickListener(mClickListener);
        mLocateMsgBtn.setOnClickListener(mClickListener);
        
        // Source 3 (the wall, or a missing extra) has no case of its own and lands in default,
        // which shows save, share and info. Compose shows save, optional doodle and the more
        // button. A group chat shows the locate area and the more button.
        switch (mSource) {
        default:
            mSaveBtn.setVisibility(View.VISIBLE);
            mShareBtnArea.setVisibility(View.VISIBLE);
            mBtnArea.setVisibility(View.VISIBLE);
            break;
        case SOURCE_FROM_COMPOSE:
            mSaveBtn.setVisibility(View.VISIBLE);
            if(mIsShowDoodle)
                mEditBtnArea.setVisibility(View.VISIBLE);
            mMoreBtn.setVisibility(View.VISIBLE);
            break;
        case SOURCE_FROM_MUC:
            mLocateArea.setVisibility(View.VISIBLE);
            mMoreBtn.setVisibility(View.VISIBLE);
            break;
        }
    }

    /**
     * One listener dispatches on the clicked view id. Several ids lead to the same action because
     * the same action appears both on the bar and inside the more menu.
     */
    private View.OnClickListener mClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
            case R.id.locate_msg_btn:
                MiliaoStatistic.recordAction(5095);
                // Only a group-chat adapter can map the current selection back to a message. For
                // any other adapter the button does nothing.
                if (mDataAdapter instanceof MucImageViewDataAdapter) {

                    MucImageViewDataAdapter mucImageViewDataAdapter = (MucImageViewDataAdapter) mDataAdapter;
                    MucMessage msg = mucImageViewDataAdapter.getMucMessage(mucImageViewDataAdapter.getCurrentSelection());
                    if (msg != null) {
                        // If the selected message differs from the one the viewer was opened at,
                        // the group chat is opened at that message's sequence. The viewer closes
                        // in both cases.
                        if (msg.getMsgSeq() != mInitialSeq) {
                            MucUtils.jumpFromNotification(msg.getGroupId(), ImageViewAndDownloadActivity.this, false, msg.getMsgSeq(), "");
                        }
                        finish();
                    }
                }
                break;
            case R.id.transmit_iv:
                MiliaoStatistic.recordAction(5088);
                showShareChooseDialog();
                break;
            case R.id.share_iv:
            case R.id.more_share_btn:
                // The file is resolved through getFilePathOfAttachment. An empty path means the
                // image is not on disk yet, and the share is silently skipped.
                if(mCurrentData.getAttachment() != null) {
                    MiliaoStatistic.recordAction(5092);

                    final Intent intent = new Intent(Intent.ACTION_SEND);
                    intent.setDataAndType(null, "image/*");
                    intent.putExtra("sms_body", "");
                    final String localPath = getFilePathOfAttachment(mCurrentData.getAttachment());
                    if (!TextUtils.isEmpty(localPath)) {
                        // A GIF is shared from its own path, so the animation is kept. The chooser
                        // opens right away, and break leaves the switch without starting the copy
                        // task.
                        if (isGIF(mCurrentData.getAttachment().mimeType)) {
                            Uri sharedUri = Uri.fromFile(new File(localPath));
                            intent.putExtra(Intent.EXTRA_STREAM, sharedUri);
                            intent.putExtra("is_inside", true);
                            intent.putExtra("sina_share_title", "");
                            intent.putExtra("sina_share_url", "");
                            startActivity(Intent.createChooser(intent, getResources().getText(R.string.choosertitle_sharevia)));
                            break;
                        }
                        // Other images are first copied off the UI thread to a single fixed
                        // temp.jpg under external storage, and the chooser opens only if that copy
                        // succeeds. Each share overwrites the same file.
                        AsyncTask<Void, Void, Boolean> task = new AsyncTask<Void, Void, Boolean>() {
                            String imagePath = "";

                            @Override
                            protected Boolean doInBackground(Void... params) {
                                File oldFile = new File(localPath);
                                boolean isSaved = false;
                                imagePath = Environment.getExternalStorageDirectory() + "/miliao/images/temp.jpg";
                                try {
                                    IOUtils.copyFile(oldFile, new File(imagePath));
                                    isSaved = true;
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                                return isSaved;
                            }
                            @Override
                            protected void onPostExecute(Boolean isSaved) {
                                super.onPostExecute(isSaved);
                                if (isSaved) {
                                    Uri sharedUri = Uri.fromFile(new File(imagePath));
                                    intent.putExtra(Intent.EXTRA_STREAM, sharedUri);
                                    intent.putExtra("is_inside", true);
                                    intent.putExtra("sina_share_title", "");
                                    intent.putExtra("sina_share_url", "");
                                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    startActivity(Intent.createChooser(intent, getResources().getText(R.string.choosertitle_sharevia)));
                                }
                            }
                        };
                        AsyncTaskUtils.exe(1, task, new Void[0]);
                    }
                }
                break;
            case R.id.graffiti_iv:
            case R.id.more_graffiti_btn:
                MiliaoStatistic.recordAction(5090);
                // Returns the image's file URI to the caller with RESULT_OK and closes the viewer,
                // so the caller can open its own editor. Nothing happens when the file is not on
                // disk.
                Intent data = new Intent();
                final String localPath2 = getFilePathOfAttachment(mCurrentData.getAttachment());
                if(!TextUtils.isEmpty(localPath2)){
                    data.setData(Uri.fromFile(new File(localPath2)));
                    setResult(RESULT_OK, data);
                    finish();
                }
                break;
            case R.id.save_area:
            case R.id.save_btn:
            case R.id.more_save_btn:
                MiliaoStatistic.recordAction(5089);
                // The resolved path is stored back into the attachment before saving, so later
                // lookups find the file through localPath first.
                final Attachment att1 = mCurrentData.getAttachment();
                String localPath3 = getFilePathOfAttachment(att1);
                if(!TextUtils.isEmpty(localPath3)){
                    att1.localPath = localPath3;
                    AttachmentUtil.saveMultimedia(localPath3, mCurrentData.getAttachment().filename, mCurrentData.getAttachment().mimeType);
                }
                break;
            case R.id.image_info_area:
            case R.id.image_info_iv:
            case R.id.more_img_info_btn:
                MiliaoStatistic.recordAction(5093);
                // Toggles the info panel, then refreshes its contents from the current file, so
                // opening it again shows the data of the page that is now selected.
                View v1 = findViewById(R.id.image_info);
                if(v1.getVisibility() == View.GONE){
                    v1.setVisibility(View.VISIBLE);
                }else{
                    v1.setVisibility(View.GONE);
                }
                refreshImageInfo();
                break;
            case R.id.more_iv:
                MiliaoStatistic.recordAction(5091);
                // Toggles the more menu and swaps the icon and background to match. Delete, report
                // and graffiti visibility are then set per source each time the menu is toggled.
                boolean hasShow = mMoreBtnsArea.getVisibility() == View.VISIBLE;
                mMoreBtnsArea.setVisibility(hasShow ? View.GONE : View.VISIBLE);
                mMoreIv.setImageResource(hasShow?R.drawable.action_button_more_normal_black:R.drawable.action_button_more_reverse);
                mMoreIv.setBackgroundResource(hasShow?R.drawable.white_round_btn:R.drawable.action_button_bg_orange);
                switch (mSource) {
                case SOURCE_FROM_MUC:
                    // In a group chat the graffiti entry is hidden only when doodling is off;
                    // delete and report are both offered.
                    if(!mIsShowDoodle)
                        mMoreGrafitiBtn.setVisibility(View.GONE);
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
            case R.id.more_report_btn:
                reportItem(mCurrentData);
                break;
            case R.id.more_delete_btn:
                MiliaoStatistic.recordAction(5096);
                deleteItem(mCurrentData);
                break;
            default:
                break;
            }
        }
    };

    /**
     * Resolution order: an existing localPath, then the disk-cache path for realLink, then a
     * ComposeHttpImage path for the current message. A null attachment, or one with neither path
     * nor link, yields an empty string. Callers treat empty as 'not downloaded'.
     */
    private String getFilePathOfAttachment(Attachment att) {
        String localPath = "";
        if(att != null){
            // Only this first branch checks that the file exists; the two cache lookups return
            // whatever path the cache reports.
            if(!TextUtils.isEmpty(att.localPath) && new File(att.localPath).exists()){
                localPath = att.localPath;
            }else if(!TextUtils.isEmpty(att.realLink)){
                HttpImage hi = new HttpImage(att.realLink);
                localPath = hi.getLocalFilePath(mImgWorker.getImageCache());
                if(TextUtils.isEmpty(localPath)){
                    // Uses mCurrentData's message id rather than an id taken from att. The
                    // fallback is therefore correct only when att belongs to the current page,
                    // which holds for every caller shown.
                    ComposeHttpImage chi = new ComposeHttpImage(att, mCurrentData.getMsgId(), 1);
                    localPath = chi.getLocalFilePath(mImgWorker.getImageCache());
                }
            }
        }
        return localPath;
    }

    private void reportItem(final ImageViewData data){
        // Reporting your own message only shows a toast. For anyone else, the group's buddy entry
        // must be cached, otherwise nothing happens.
        final String myId = XiaoMiJID.getInstance(mContext).getUUID();
        final MucMessage mucMsg = data.getMucMsg();
        final String reportId = mucMsg.getFromId();
        if(myId.equals(reportId)){
            ToastUtils.showToast(mContext, R.string.cannot_report_self);
        }else{
            final String reportName = mucMsg.getSenderNick();
            final BuddyEntry be= BuddyCache.getBuddyEntryFromAccount(mucMsg.getGroupId(), mContext);
            if(be != null){
                final MucInfo mucInfo= be.getMucInfo();
                InformUtils.InformData informData = new InformUtils.InformData();
                informData.checkType = 10077;
                // The source id is the numeric group id and the message sequence joined by an
                // underscore. A group number 123 and sequence 45 give 123_45.
                informData.sourceId = MucUtils.getMucNumId(mucMsg.getGroupId()) + "_" + mucMsg.getMsgSeq();
                informData.defendantId = reportId;
                informData.defendantName = reportName;
                informData.content = getInformContent(mucMsg);
                informData.richType = 1;
                // The role decides the follow-up offered after reporting: roles 4 and 3 can remove
                // the sender from the group, role 2 can block the sender. Any other role sees no
                // report dialog.
                if(mucInfo.getMyRole() == 4 || mucInfo.getMyRole() == 3){
                    InformUtils.doInform(this, informData, true, getString(R.string.inform_remove_member), new InformUtils.OnInformListener() {
                        @Override
                        public void onInform() {
                            MucTaskManager mMucTaskManager = new MucTaskManager(be, mucInfo, ImageViewAndDownloadActivity.this, null, mImgWorker);
                            mMucTaskManager.removeMember(reportId, reportName);
                        }
                    });
                }else if(mucInfo.getMyRole() == 2){
                    InformUtils.doInform(this, informData, true, getString(R.string.inform_move_blacklist), new InformUtils.OnInformListener() {
                        @Override
                        public void onInform() {
                                MiliaoStatistic.recordAction(GlobalData.app(), 11162);
                                UserProfileTaskUtils.exeBlockUserTask(ImageViewAndDownloadActivity.this, reportId, myId);
                        }
                    });
                }
            }
        }
    }

    /**
     * Builds the report content as JSON. An image message gives an object whose pic array holds
     * the attachment link. Other types give an empty object, and a null message or a JSON error
     * gives null.
     */
    private String getInformContent(MucMessage msg) {
        String s = null;
        if(msg != null){
            JSONObject jsonObject = new JSONObject();
            try {
                int type = msg.getMessageType();
                Attachment att = AttachmentManager.getAttachment(msg);
                // When the link is empty, parseExtension is called on the attachment before the
                // link is read.
                if(att != null && TextUtils.isEmpty(att.link)){
                    att.parseExtension();
                }
                JSONArray jsonArray = new JSONArray();
                if(MessageType.isImage(type)){
                    jsonObject.put("pic", jsonArray.put(att.link));
                }
                s = jsonObject.toString();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return s;
    }

    /**
     * Asks for confirmation, then leaves the deletion to the adapter. The base adapter's
     * deleteItem does nothing, so a subclass must delete the item and call notifyDatasetChanged
     * for the viewer to move on or close.
     */
    private void deleteItem(final ImageViewData data) {
        new MLAlertDialog.Builder(this)
                .setMessage(R.string.iamge_view_delete_tip)
                .setPositiveButton(R.string.image_view_delete_positive, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        mDataAdapter.deleteItem(data, ImageViewAndDownloadActivity.this);
                    }
                })
                .setNegativeButton(R.string.image_view_delete_negetive, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                })
                .setTitle(R.string.image_view_delete_title)
                .show();

    }
    /**
     * Offers friend, group and wall choices for the current file. The file path is stored into the
     * attachment first, so WallPublisherActivity receives an attachment whose localPath is set.
     */
    private void shareChooseDialog() {
        final String filePath = getFilePathOfAttachment(mCurrentData.getAttachment());
        if(!TextUtils.isEmpty(filePath)){
            mCurrentData.getAttachment().localPath = filePath;
            final String shareFileToWall         = getString(R.string.share_file_to_wall);
            final String shareFileToFriend       = getString(R.string.share_file_to_friends);
            final String shareFileToGroup        = getString(R.string.share_file_to_groups);
            final String   []item = {shareFileToFriend,shareFileToGroup,shareFileToWall};

            MLAlertDialog.Builder bulider = new MLAlertDialog.Builder(this);
            bulider.setItems(item, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // The file is checked again at click time because it could be removed while
                    // the dialog is open.
                    if(!TextUtils.isEmpty(filePath) && new File(filePath).exists()){
                        Uri sharedUri = Uri.fromFile(new File(filePath));
                        // Index 0 shares to a friend and index 1 to a group, with different target
                        // codes and flag arguments. Index 2 opens the wall publisher with the
                        // attachment itself.
                        if(which == 0){
                            Bundle b = new Bundle();
                            b.putString("share_img_file_path", filePath);
                            b.putInt("share_type", 100101);
                            b.putInt("share_target", 100200);
                            ShareIntentProcessor.shareToComposeInside(b, ImageViewAndDownloadActivity.this, false);
                        }else if( 1 == which){
                            Bundle b = new Bundle();
                            b.putInt("share_type", 100101);
                            b.putString("share_img_file_path", filePath);
                            b.putInt("share_target", 100202);
                            ShareIntentProcessor.shareToComposeInside(b, ImageViewAndDownloadActivity.this, true);
                        }else if( 2 == which){
                            Attachment att = mCurrentData.getAttachment();
                            Intent intent = new Intent(
                                    ImageViewAndDownloadActivity.this,
                                    WallPublisherActivity.class);
                            intent.putExtra("title",
                                    getString(R.string.wall_publish_new_wall));
                            intent.putExtra("btn_text",
                                    getString(R.string.publish));
                            intent.putExtra("target_id", "0");
                            intent.putExtra("wall_type", 3);
                            intent.putExtra("share_att", att);
                            startActivity(intent);
                        }
                    }

                }
            }).show();
        }

    }
    /**
     * The forward button's dialog has two entries: recent chats, which passes 100203 both in the
     * bundle and as the call's argument, and the wall publisher. Nothing is shown until the image
     * is on disk.
     */
    private void showShareChooseDialog() {
        final String filePath = getFilePathOfAttachment(mCurrentData.getAttachment());
        if(!TextUtils.isEmpty(filePath)){
            mCurrentData.getAttachment().localPath = filePath;
            final String shareFileToWall         = getString(R.string.share_file_to_wall);
            final String shareFileToFriend       = getString(R.string.share_file_to_recent);
            final String []item = {shareFileToFriend,shareFileToWall};

            MLAlertDialog.Builder bulider = new MLAlertDialog.Builder(this);
            bulider.setItems(item, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if(!TextUtils.isEmpty(filePath) && new File(filePath).exists()){
                        if(which == 0){
                            Bundle b = new Bundle();
                            b.putString("share_img_file_path", filePath);
                            b.putInt("share_type", 100101);
                            b.putInt("share_target", 100203);
                            ShareIntentProcessor.shareToComposeInside(b, ImageViewAndDownloadActivity.this, 100203);
                        }else if( 1 == which){
                            Attachment att = mCurrentData.getAttachment();
                            Intent intent = new Intent(
                                    ImageViewAndDownloadActivity.this,
                                    WallPublisherActivity.class);
                            intent.putExtra("title",
                                    getString(R.string.wall_publish_new_wall));
                            intent.putExtra("btn_text",
                                    getString(R.string.publish));
                            intent.putExtra("target_id", "0");
                            intent.putExtra("wall_type", 3);
                            intent.putExtra("share_att", att);
                            startActivity(intent);
                        }
                    }

                }
            }).show();
        }

    }

    /**
     * Gallery taps close the viewer in full-screen mode and otherwise hide the bar. A long press
     * shows the bar only from full screen. Each selection updates the current data, the info
     * panel, the adapter's position and the original-image button.
     */
    private void setupFullImageGallery() {
        mFullImageAdapter = new FullImageAdapter(this);
        mFullImageGallery = (ImageNavigatorView) findViewById(R.id.full_image_gallery);
        mFullImageGallery.setAdapter(mFullImageAdapter);
        mFullImageGallery.setHostActivity(this);
        mFullImageGallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (mMode == MODE_FULL_SCREEN) {
                    finish();
                } else {
                    switchMode();
                }
            }
        });

        // Returning true only when the mode actually changed means a long press in bar mode is not
        // consumed.
        mFullImageGallery.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                boolean doSwitchMode = false;
                if (mMode == MODE_FULL_SCREEN) {
                    switchMode();
                    doSwitchMode = true;
                }
                return doSwitchMode;
            }
        });
        mFullImageGallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            // Remembers positions already visited, so the statistic is recorded once per position
            // while this listener exists, however often the user swipes back.
            Set set = new HashSet();

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (!set.contains(position)) {
                    set.add(position);
                    MiliaoStatistic.getInstance().recordAction("and_20150316");
                }
                mCurrentData = mDataAdapter.getData(position);
                refreshImageInfo();
                mDataAdapter.setCurrentPosition(position);
                mPosition = position;
                // The current child may not exist yet right after a selection, in which case the
                // button keeps its state until a load callback refreshes it.
                MultiTouchView mv = (MultiTouchView) mFullImageGallery.getCurrentMultiTouchViewChild();
                if(mv != null && mCurrentData != null && mCurrentData.getAttachment() != null){
                    refreshViewOriginBtn(mCurrentData, position, mv);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        mFullImageGallery.setSelection(mCurrentSelectIndex);
    }

    /**
     * Hides the original-image button for GIFs, missing attachments, attachments without realLink,
     * and images whose original is already in the cache or at localPath. Otherwise it shows either
     * a size label that starts the download, or the running percentage with clicks disabled.
     */
    private void refreshViewOriginBtn(final ImageViewData data, final int position, final MultiTouchView gv) {
        final Attachment att = data.getAttachment();
        if(att != null){
            if(!isGIF(att.mimeType)){
                boolean isOriginFileExist = false;
                if (!TextUtils.isEmpty(att.realLink)) {
                    HttpImage hi = new HttpImage(att.realLink);
                    String originPath = hi.getLocalFilePath(mImgWorker.getImageCache());
                    if(!TextUtils.isEmpty(originPath) && new File(originPath).exists()){
                        isOriginFileExist = true;
                    }else{
                        isOriginFileExist = false;
                    }
                }
                if((isOriginFileExist) || (!TextUtils.isEmpty(att.localPath) && new File(att.localPath).exists()) || TextUtils.isEmpty(att.realLink)){
                    mViewOriginPicBtn.setVisibility(View.GONE);
                }else{//显示查看原图按钮
                    mViewOriginPicBtn.setVisibility(View.VISIBLE);
                    if(!AttachmentManager.isResourceDownloading(att.resourceId)){
                        if(att.datasize > 0){
                            // The size is formatted by Formatter and passed with a leading space
                            // into the label. A size of zero or less omits it.
                            mViewOriginPicBtn.setText(getString(R.string.view_origin_pic, " " + Formatter.formatFileSize(mContext, att.datasize)));
                        }else{
                            mViewOriginPicBtn.setText(getString(R.string.view_origin_pic, ""));
                        }
                        
                        mViewOriginPicBtn.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // 下载原始图
                                downloadOriginImage(att, data, position, gv);
                            }
                        });
                    }else{
                        long progress = AttachmentManager.getResourceDownloadingProgress(att.resourceId);
                        int rate = 0;
                        if(att.datasize > 0){
                            // The multiplication uses long arithmetic so large files cannot
                            // overflow. With 512000 bytes downloaded out of 1024000 the label
                            // reads 50%.
                            rate = (int)(progress*100L/att.datasize);
                        }
                        mViewOriginPicBtn.setText(rate + "%");
                        mViewOriginPicBtn.setOnClickListener(null);
                    }
                }
            }else{
                mViewOriginPicBtn.setVisibility(View.GONE);
            }
        }else{
            mViewOriginPicBtn.setVisibility(View.GONE);
        }
    }
    
    void hideLoadingPb() {
    }
    
    void showLoadingPb() {
    }
    
    /**
     * Resolves a GIF file in this order: the cache path for realLink, then an existing localPath,
     * then AttachmentManager's GIF path. If none exists, it starts downloadGif; otherwise it plays
     * the file.
     */
    private void bindGif(final Attachment att, int position, MultiTouchView gv) {
        if(att != null && isGIF(att.mimeType)){
            HttpImage image = new HttpImage(att.realLink);
            String path = "";
            path = image.getLocalFilePath(mImgWorker.getImageCache());
            if(TextUtils.isEmpty(path) || !(new File(path).exists())){
                if(TextUtils.isEmpty(att.localPath) || !(new File(att.localPath).exists())){
                    path = AttachmentManager.getGifFilePath(att.resourceId, att.mimeType);
                }else{
                    path = att.localPath;
                }
            }
            if(TextUtils.isEmpty(path) || !(new File(path).exists())){
                setLoadingUI();
                downloadGif(att, mDataAdapter.getData(position), position, gv);
            }else{
                // Records the found path only when localPath was empty, so sharing and saving can
                // find the file later without a cache lookup.
                if(TextUtils.isEmpty(att.localPath)) {
                    att.localPath = path;
                }
                GifDrawable drawable = null;
                try {
                    drawable = new GifDrawable(path);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // If GifDrawable cannot open the file, it is decoded as a static image at screen
                // size through the worker, so the page still shows a picture.
                if(drawable != null) {
                    gv.setImageDrawable(drawable);
                    gv.startDrawableAnimation();
                }else {
                    ComposeFileImage fileImage = new ComposeFileImage(path, GlobalData.SCREEN_WIDTH, GlobalData.SCREEN_HEIGHT, "");
                    mImgWorker.loadImage(fileImage, gv);
                }
            }
        }
    }
    
    /**
     * Starts loading the full original into the given page, using the same final argument 2 that
     * initDownloadCallBack uses when the original is to be shown. The current bitmap stays visible
     * as a placeholder until the new one arrives.
     */
    private void downloadOriginImage(final Attachment mNeedDownloadAtt, final ImageViewData data, final int position, final MultiTouchView gv) {
        final Attachment att = data.getAttachment();
        String originPath = "";
        if (!TextUtils.isEmpty(att.realLink)) {
            HttpImage hi = new HttpImage(att.realLink);
            originPath = hi.getLocalFilePath(mImgWorker.getImageCache());
        }
        if (TextUtils.isEmpty(originPath) && !TextUtils.isEmpty(att.localPath)) {
            originPath = att.localPath;
        }
        ScablableFileImage fileImage = new ScablableFileImage(att, data.getMsgId(), mMetrics, 2);
        fileImage.setLoadImageListener(new BaseImage.LoadImageSuccessListener(){
            @Override
            public void successLoadImage(int width, int height) {
                // Callbacks can arrive after the user has swiped away. Comparing by identity with
                // the data at mPosition makes sure the info panel and the button are only changed
                // for the page still on screen.
                ImageViewData ivd = mDataAdapter.getData(mPosition);
                if ( ivd != null && data == ivd ) {
                    refreshImageInfo();
                    setDownloadingEndUI(data);
                    mViewOriginPicBtn.setVisibility(View.GONE);
                }
            }
        });
        fileImage.setAdditionDownloadProgress(new Utils.OnDownloadDiskCacheProgress() {
            @Override
            public void onFailed() {
                // Without a network, the loading state ends and a reconnect toast appears; one
                // Toast instance is reused so repeated failures do not stack. With a network, the
                // visible page's button shows the failure text instead.
                if(!Network.hasNetwork(GlobalData.app())) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            setDownloadingEndUI(data);
                            if (mToast == null) {
                                mToast = Toast.makeText(GlobalData.app(), R.string.reconnection_notification, Toast.LENGTH_SHORT);
                            }
                            mToast.show();
                        }
                    });
                }else {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ImageViewData ivd = mDataAdapter.getData(mPosition);
                            if (ivd != null && data == ivd) {
                                mViewOriginPicBtn.setVisibility(View.VISIBLE);
                                mViewOriginPicBtn.setText(R.string.pic_download_failed);
                            }
                        }
                    });
                }
            }

            @Override
            public void onDownloaded(final long downloaded, final long totalLength) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ImageViewData ivd = mDataAdapter.getData(mPosition);
                        if ( ivd != null && data == ivd ) {
                            // Progress without a known total is ignored. Each valid update marks
                            // loading, which blocks mode switches until success or failure calls
                            // setDownloadingEndUI.
                            if (downloaded > 0 && totalLength > 0) {
                                hideLoadingPb();
                                setLoadingUI();

                                // For example, 300 bytes of 1200 gives 25%, shown with clicks
                                // disabled. At 100% the button is hidden.
                                final int rate = (int) (downloaded*100L/totalLength);
                                if (rate < 100) {
                                    mViewOriginPicBtn.setText(rate + "%");
                                    mViewOriginPicBtn.setOnClickListener(null);
                                } else {
                                    mViewOriginPicBtn.setVisibility(View.GONE);
                                }
                            }
                        }
                    }
                });
            }

            @Override
            public void onCompleted(DiskLruCache.Snapshot snapShot) {
            }
            
        });
        
        final Drawable oldDrawable = gv.getDrawable();
        // instanceof already rejects null, so the null check only makes the condition explicit.
        // Non-bitmap drawables, such as a GIF, leave the placeholder unset.
        if (null != oldDrawable && oldDrawable instanceof BitmapDrawable) {
            fileImage.loadingBitmap = ((BitmapDrawable) oldDrawable).getBitmap();
        }
        mImgWorker.loadImage(fileImage, gv);
    }

    /**
     * Downloads the GIF through AttachmentManager with a message type derived from its MIME type.
     * On completion it rebinds the page, so bindGif finds the file and plays it.
     */
    private void downloadGif(final Attachment mNeedDownloadAtt, final ImageViewData data, final int position, final MultiTouchView gv) {
        setLoadingUI();
        
        Utils.OnDownloadProgress callback = new Utils.OnDownloadProgress() {
            @Override
            public void onDownloaded(final long downloaded, final long totalLength) {
                // Progress goes through the shared onDownloaded handler, which switches to the UI
                // thread itself.
                ImageViewAndDownloadActivity.this.onDownloaded(downloaded, totalLength, data);
            }

            @Override 
            public void onCompleted(String localPath) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if(data != null){
                            setDownloadingEndUI(data);
                        }
                        // Views are recycled. getView stores the position as the tag, so the
                        // rebind happens only if this view still shows the same position.
                        // Otherwise the GIF will be found on disk the next time that page is
                        // bound.
                        if(gv.getTag() != null){
                            int pos = Integer.parseInt(String.valueOf(gv.getTag()));
                            if(pos == position){
                                refreshImageInfo();
                                bindGif(mNeedDownloadAtt, position, gv);
                            }
                         }
                    }
                });
            }

            @Override
            public void onCanceled() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        setDownloadingEndUI(data);
                    }
                });
            }

            @Override
            public void onFailed() {
                if(!Network.hasNetwork(GlobalData.app())) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            setDownloadingEndUI(data);
                            if (mToast == null) {
                                mToast = Toast.makeText(GlobalData.app(), R.string.reconnection_notification, Toast.LENGTH_SHORT);
                            }
                            mToast.show();
                        }
                    });
                }else {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ImageViewData ivd = mDataAdapter.getData(mPosition);
                            if (ivd != null && data == ivd) {
                                mViewOriginPicBtn.setVisibility(View.VISIBLE);
                                mViewOriginPicBtn.setText(R.string.pic_download_failed);
                            }
                        }
                    });
                }
            }
        };
        AttachmentManager.downloadResource(getBaseContext(), mNeedDownloadAtt, 0,
                AttachmentUtils.getMessageTypeFromMimeType(mNeedDownloadAtt.mimeType),
                callback);
    }

    /**
     * Drops the year when the time falls in the current year, comparing the deprecated
     * Date.getYear values in the default time zone.
     */
    public static String getTitleTimeStr(long time){
        Date now = new Date();
        Date date = new Date(time);
        return date.getYear() == now.getYear()
                ?DateTimeUtils.formatTimeWithOutYear(time)
                :DateTimeUtils.formatTimeStr(time);
    }

    /**
     * Formats as year-month-day hour:minute using the default locale and time zone. A new
     * formatter is built on every call.
     */
    public static String getCompleteTitleTimeStr(long time){
        Date date = new Date(time);
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        return format.format(date);
    }

    
    /**
     * Fills the info panel from the file of the current data. When there is no file on disk yet,
     * every row is hidden. Image dimensions come from ImageLoader.getBitmapSize on the file.
     */
    private void refreshImageInfo(){
        if(mCurrentData != null){
            final Attachment att = mCurrentData.getAttachment();
            
            final String filePath = getFilePathOfAttachment(att);
            if(!TextUtils.isEmpty(filePath)){
                final File file = new File(filePath);
                TextView t = (TextView) findViewById(R.id.image_title);

                t.setText(getResources().getText(R.string.file_title)
                        + (TextUtils.isEmpty(att.filename) ? file.getName() : att.filename));
                t.setVisibility(View.VISIBLE);
                t = (TextView) findViewById(R.id.image_create_time);
                // The create-time row is shown only for group-chat sources; for every other source
                // it is hidden.
                if(mSource != SOURCE_FROM_MUC){
                    t.setVisibility(View.GONE);
                }else{
                    t.setVisibility(View.VISIBLE);
                }
                t = (TextView) findViewById(R.id.image_width_height);
                BitmapFactory.Options options = ImageLoader.getBitmapSize(new InputStreamLoader(filePath));
                int mWidth = options.outWidth;
                int mHeight = options.outHeight;
                t.setVisibility(View.VISIBLE);
                t.setText(getResources().getText(R.string.file_width_height)
                        + String.format("%dx%d", mWidth, mHeight));
                t = (TextView) findViewById(R.id.image_size);
                t.setText(getString(R.string.file_size)
                        + Formatter.formatFileSize(this, file.length()));
                t.setVisibility(View.VISIBLE);
                // With an empty description, the description row is left as it was, so it only
                // becomes visible on a page after a description has been set.
                if (!TextUtils.isEmpty(mDesc)) {
                    t = (TextView) findViewById(R.id.image_desc);
                    t.setText(getString(R.string.image_desc, mDesc));
                    t.setVisibility(View.VISIBLE);
                }
            }else{
                TextView t = (TextView) findViewById(R.id.image_title);
                t.setVisibility(View.GONE);
                t = (TextView) findViewById(R.id.image_create_time);
                t.setVisibility(View.GONE);
                t = (TextView) findViewById(R.id.image_width_height);
                t.setVisibility(View.GONE);
                t = (TextView) findViewById(R.id.image_size);
                t.setVisibility(View.GONE);
                t = (TextView) findViewById(R.id.image_desc);
                t.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Returns false for a null type. It is a prefix test, so a type with parameters after
     * image/gif also counts as a GIF.
     */
    public static boolean isGIF(String mMimeType) {
        return mMimeType != null ? mMimeType.startsWith("image/gif") : false;
    }

    /**
     * Every page fills the gallery cell and reports drawables to mSetImageListener. For a GIF, the
     * thumbnail from memory is shown at once while bindGif finds or downloads the animation. Pages
     * without an attachment stay empty.
     */
    private void bindView(MultiTouchView touchView, ImageViewData data, int position) {
        Attachment att = data.getAttachment();
        touchView.setLayoutParams(new Gallery.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        touchView.setOnSetImageDrawableListener(mSetImageListener);
        showLoadingPb();

        if (att != null) {
            if (isGIF(att.mimeType)) {
                Bitmap thumbnail = mImgWorker.getImageCache().getBitmapFromMemCache(
                        mDataAdapter.getThumbnailMemCacheKey(data));
                touchView.setImageBitmap(thumbnail);
                bindGif(att, position, touchView);
            } else {
                bindImageView(data, att, touchView, position);
            }
        }
    }

    /**
     * A local file is decoded at screen size with the memory thumbnail as placeholder. Otherwise,
     * with a link, loading goes through initDownloadCallBack. When the thumbnail is missing from
     * memory, the splash image from the disk cache is read on the UI thread and used instead.
     */
    private void bindImageView(ImageViewData data, Attachment att, MultiTouchView touchView, int position) {
        Bitmap thumbnail = mImgWorker.getImageCache().getBitmapFromMemCache(mDataAdapter.getThumbnailMemCacheKey(data));
        if (!TextUtils.isEmpty(att.localPath) && new File(att.localPath).exists()) {
            ComposeFileImage fileImage = new ComposeFileImage(
                    att.localPath, mMetrics.widthPixels, mMetrics.heightPixels, att.realLink);
            fileImage.loadingBitmap = thumbnail;
            mImgWorker.loadImage(fileImage, touchView);
        } else if (!TextUtils.isEmpty(att.realLink)) {
            if (thumbnail == null) {
                // 加载闪屏图
                ComposeHttpImage chi = new ComposeHttpImage(att, data.getMsgId(), true);
                thumbnail = chi.getBmpFromDiskCacheInUi(mImgWorker.getImageCache());
            }
            showLoadingPb();
            ScablableFileImage fileImage = initDownloadCallBack(data, position, touchView);
            String localPath = fileImage.getLocalFilePath(mImgWorker.getImageCache());
            if(TextUtils.isEmpty(localPath) && !TextUtils.isEmpty(att.localPath)){
                localPath = att.localPath;
            }
            
            fileImage.loadingBitmap = thumbnail;
            mImgWorker.loadImage(fileImage, touchView);
        }
    }

    /**
     * Key used to look up download progress: resourceId when set, otherwise realLink.
     */
    public static String getResId(Attachment att) {
        return TextUtils.isEmpty(att.resourceId) ? att.realLink : att.resourceId;
    }

    /**
     * Chooses which ScablableFileImage to load and wires its success, progress and failure
     * callbacks to the current page. On success, refreshViewOriginBtn runs so a preview can offer
     * its original.
     */
    private ScablableFileImage initDownloadCallBack(final ImageViewData data, final int position, final MultiTouchView mv) {
        final Attachment att = data.getAttachment();
        String originPath = "";
        if (!TextUtils.isEmpty(att.realLink)) {
            HttpImage hi = new HttpImage(att.realLink);
            originPath = hi.getLocalFilePath(mImgWorker.getImageCache());
        }
        if (TextUtils.isEmpty(originPath) && !TextUtils.isEmpty(att.localPath)) {
            originPath = att.localPath;
        }
        // The original is loaded directly when it is already on disk, or when the reported size is
        // at most 153600 bytes (150 KiB). A 100000-byte image therefore loads with 2, while a
        // 2000000-byte image with nothing cached loads with 1 and the button offers the original.
        boolean showOrigin = (!TextUtils.isEmpty(originPath) && new File(originPath).exists())
                || att.datasize <= 153600L;
        ScablableFileImage fileImage;
        // 查看原图
        if (showOrigin) {
            fileImage = new ScablableFileImage(att, data.getMsgId(), mMetrics, 2);
        } else {
            // 大于一定阈值，则暂时只展示大图
            fileImage = new ScablableFileImage(att, data.getMsgId(), mMetrics, 1);
        }
        fileImage.setLoadImageListener(new BaseImage.LoadImageSuccessListener() {
            @Override
            public void successLoadImage(int width, int height) {
                ImageViewData ivd = mDataAdapter.getData(mPosition);
                if (ivd != null && data == ivd) {
                    refreshImageInfo();
                    setDownloadingEndUI(data);
                    refreshViewOriginBtn(data, position, mv);
                }
            }
        });
        fileImage.setAdditionDownloadProgress(new Utils.OnDownloadDiskCacheProgress() {
            @Override
            public void onFailed() {
                if(!Network.hasNetwork(GlobalData.app())) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            setDownloadingEndUI(data);
                            if (mToast == null) {
                                mToast = Toast.makeText(GlobalData.app(), R.string.reconnection_notification, Toast.LENGTH_SHORT);
                            }
                            mToast.show();
                        }
                    });
                }else {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ImageViewData ivd = mDataAdapter.getData(mPosition);
                            if (ivd != null && data == ivd) {
                                mViewOriginPicBtn.setVisibility(View.VISIBLE);
                                mViewOriginPicBtn.setText(R.string.pic_download_failed);
                            }
                        }
                    });
                }
            }

            @Override
            public void onDownloaded(final long downloaded, final long totalLength) {
                ImageViewAndDownloadActivity.this.onDownloaded(downloaded, totalLength, data);
            }

            @Override
            public void onCompleted(DiskLruCache.Snapshot snapShot) {
            }

        });
        return fileImage;
    }

    /**
     * Progress handler shared by the GIF and image downloads. Calls come from download threads, so
     * all view work is posted to the UI thread and done only if the data is still at mPosition.
     */
    private void onDownloaded(final long downloaded, final long totalLength, final ImageViewData data) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ImageViewData ivd = mDataAdapter.getData(mPosition);
                if ( ivd != null && data == ivd ) {
                    if (downloaded > 0 && totalLength > 0) {
                        hideLoadingPb();
                        setLoadingUI();

                        final int rate = (int) (downloaded*100L/totalLength);
                        if (rate < 100) {
                            // The button is made visible here because a preview download can
                            // report progress while refreshViewOriginBtn had hidden it.
                            if(mViewOriginPicBtn.getVisibility() != View.VISIBLE)
                                mViewOriginPicBtn.setVisibility(View.VISIBLE);
                            mViewOriginPicBtn.setText(rate + "%");
                            mViewOriginPicBtn.setOnClickListener(null);
                        } else {
                            mViewOriginPicBtn.setText("");
                            mViewOriginPicBtn.setVisibility(View.GONE);
                        }
                    }
                }
            }
        });
    }
    
    private void setDownloadingEndUI(final ImageViewData data) {
        // Clearing the flag lets switchMode toggle the operation bar again. It is called from both
        // success and failure paths.
        isLoadingOriPic = false;
        mDataAdapter.getData(mPosition);
    }
    private void setLoadingUI() {
        isLoadingOriPic = true;
    }
    
    @Override
    public void switchMode() {
        // Taps are ignored while a download is running, so the bar cannot be toggled during
        // loading.
        if(!isLoadingOriPic){
            setMode(1 - mMode);
        }
    }

    /**
     * Leaving bar mode while the more menu is open only closes the menu and returns early, so
     * mMode stays in bar mode and the next tap hides the bar. In burn mode, bar mode is recorded
     * but the bar itself stays hidden. Any value other than 0 or 1 throws.
     */
    private void setMode(int mode) {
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
            if (mResultTTL == 0) {
                mOperationView.setVisibility(View.VISIBLE);
            }
        } else {
            throw new IllegalArgumentException("the mode is invalid " + mode);
        }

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
        // After rotation the current page is reset to scale 1, since its zoom was based on the old
        // orientation. The child can be null while the gallery is swiping.
        super.onConfigurationChanged(newConfig);

        MultiTouchView currentChild = (MultiTouchView) mFullImageGallery.getCurrentMultiTouchViewChild();

        //swipe mode may detached
        if (currentChild != null) {
            currentChild.zoomTo(1.0f, 0.0f);
        }
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        ShareIntentProcessor.onActivityResult(mContext, requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            final Intent intent = new Intent();
            intent.putExtra(ImageViewAndDownloadActivity.IMAGE_VIEW_FLAG,
                    ImageViewAndDownloadActivity.CLOSE_ACTIVITY);
            if (requestCode == RecipientsSelectActivity.TOKEN_PICK_CONTACTS) {
                String[] accounts = data.getStringArrayExtra("ext_sel_recips");
                String filePath = mCurrentData.getAttachment().localPath;
                // The file path is taken from localPath, which the share dialogs set earlier. With
                // no recipients or no path, nothing is sent.
                if(accounts == null || accounts.length <=0 || TextUtils.isEmpty(filePath)){
                    return;
                }
                Uri fileUri = Uri.fromFile(new File(filePath));
                if (accounts.length == 1) { // 只有一个接收者时，跳到对应的聊天窗口发送
                    BuddyEntry be=BuddyCache.getBuddyEntryFromAccount(accounts[0], this);
                    if(be.isMuc()){
                        final Intent muc_intent = new Intent(this, MucComposeMessageActivity.class);
                        muc_intent.putExtra("account_name", accounts[0]);
                        muc_intent.setData(fileUri);
                        setResult(Activity.RESULT_OK, intent);
                        startActivity(muc_intent);
                    }else{
                        final Intent chat_intent = new Intent(this, ComposeMessageActivity.class);
                        chat_intent.putExtra("account_name", accounts[0]);
                        chat_intent.setData(fileUri);
                        setResult(Activity.RESULT_OK, intent);
                        startActivity(chat_intent);
                    }
                    finish();
                } else {
                    SmsUtils.bulkSendRichTextMessageAsync(fileUri, accounts, this, null);
                }
            }
        }

    }

    @Override
    public void finish() {
        super.finish();
    }

    /**
     * Runs on the global handler whenever the download provider changes. When the watched resource
     * of the visible page has reached its full size and the gallery is not flinging, the page is
     * rebound after 500 ms, so the finished file replaces the preview.
     */
    private ContentObserver mAttObserver = new ContentObserver(ChannelApplication.getGlobalHandler()) {
        @Override
        public void onChange(boolean b) {
            super.onChange(b);
            final ImageViewData data = mDataAdapter.getData(mPosition);
            if(data != null){
                Attachment att = data.getAttachment();
                if (att != null && AttachmentManagerUtils.isResourceDownloading(getResId(att))) {
                    final long downloaded = AttachmentManagerUtils.getResourceDownloadingProgress(getResId(att));
                    if(downloaded > 0 && att.datasize > 0){
                        // Only an exact match with the attachment's size counts as complete.
                        // Attachments with an unknown size (zero or less) are never rebound from
                        // here.
                        if(downloaded == att.datasize){
                            if(!mFullImageGallery.isFling()){
                                ChannelApplication.getGlobalHandler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        // The delayed task checks again that the activity is alive
                                        // and that the same data is still selected, since the user
                                        // may have swiped or left during the delay.
                                        if (!isFinishing() && mDataAdapter != null && mFullImageGallery != null){
                                            ImageViewData ivd = mDataAdapter.getData(mPosition);
                                            MultiTouchView mv = (MultiTouchView) mFullImageGallery.getCurrentMultiTouchViewChild();
                                            if(data == ivd && mv != null && ivd != null){
                                                bindView(mv, data, mPosition);
                                            }
                                        }
                                    }
                                }, 500);
                            }
                        }
                    }
                }
            }
        }
    };

    /**
     * Bridges the data adapter to the gallery. Item ids are positions and getItem returns null, so
     * pages are identified only by position and the tag set in getView.
     */
    private class FullImageAdapter extends BaseAdapter {
        private final Context mContext;

        public FullImageAdapter(Context context) {
            mContext = context;
        }

        @Override
        public int getCount() {
            return mDataAdapter.getCount();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            
            // Recycled views are reused, so any state left on a view must be cleared before it is
            // rebound to a new position.
            final View view = (convertView == null) ? new MultiTouchView(mContext) : convertView;
            final ImageViewData data = mDataAdapter.getData(position);
            
            final MultiTouchView touchView = (MultiTouchView) view;
            
            //如果在退出的时候（从其他图片覆盖到正在播放的图片上）需要停止播放
            Drawable drawable = touchView.getDrawable();
            // A GIF still playing on a recycled view is stopped and recycled before the view is
            // reused, so it does not keep animating under another image.
            if(null != drawable && drawable instanceof GifDrawable) {
                GifDrawable gifDrawable = (GifDrawable)drawable;
                if(gifDrawable.isPlaying()) {
                    gifDrawable.stop();
                    gifDrawable.recycle();
                }
            }
            
            // The tag lets downloadGif detect reuse. Pending worker loads are cancelled and the
            // drawable cleared, so a late result for the old position cannot appear on this page.
            touchView.setTag(position);
            touchView.stopDrawableAnimation();
            mImgWorker.cancel(touchView);
            touchView.setImageDrawable(null);
            mViewSet.add(new WeakReference<MultiTouchView>(touchView));
            
            if(data != null){
                bindView(touchView, data, position);
            }
            return touchView;
        }
    }

    @Override
    public boolean onTouchDown() {
        if (mMoreBtnsArea.getVisibility() == View.VISIBLE && mMode == MODE_SHOW_OPERATION_BAR) {
            switchMode();
            return true;
        }
        return false;
    }

    /**
     * Lets a caller supply its own thumbnail memory-cache key. It is Serializable because it
     * travels inside the adapter in the intent.
     */
    public abstract static class MemCacheKeyComputer implements Serializable {
        private static final long serialVersionUID = 1L;

        public abstract String computeMemCachKey(ImageViewData data);
    }

    /**
     * Contract between the caller and the viewer: getCount, getData and getDefaultSelection drive
     * the gallery. Asynchronous loading, position tracking and deletion are optional hooks. The
     * change listener is set only by the receiving activity after deserialization.
     */
    public abstract static class ImageViewDataAdapter implements Serializable {
        private static final long serialVersionUID = 3416439506580229870L;
        private ImageDatasetChangedListener mDataChangeListener;
        protected MemCacheKeyComputer mMemCacheKeyComputer;

        public abstract int getDefaultSelection();

        public abstract int getCount();

        public abstract ImageViewData getData(int pos);

        public void loadDataAysnc() {
        }

        public boolean needAsyncLoading() {
            return false;
        }

        public void setCurrentPosition(int pos){}

        public void setMemCacheKeyComputer(MemCacheKeyComputer computer) {
            mMemCacheKeyComputer = computer;
        }

        private void setImageDatasetChangeListener(ImageDatasetChangedListener listener) {
            mDataChangeListener = listener;
        }

        public void notifyDatasetChanged() {
            if(mDataChangeListener != null) {
                mDataChangeListener.onImageDatasetChanged();
            }
        }
        /**
         * Looks up the thumbnail by resourceId. If that path is non-empty but not a file, it
         * retries with the MD5 digest of the resourceId. An empty first result is returned as is.
         */
        public String getThumnailPath(Attachment att) {
            String thumbnailPath = AttachmentManager.getThumbnailFilePath(att.resourceId);
            if (!TextUtils.isEmpty(thumbnailPath) && !new File(thumbnailPath).isFile()) {
                thumbnailPath = AttachmentManager.getThumbnailFilePath(XMStringUtils.getMd5Digest(att.resourceId));
            }
            return thumbnailPath;
        }

        /**
         * A non-empty key from the computer wins. Otherwise the key joins the thumbnail path with
         * the configured picture size, so a path P with dimensions 240 and 320 gives P-240X320.
         * Data without an attachment gets an empty key.
         */
        public String getThumbnailMemCacheKey(ImageViewData data) {
            String s = "";
            if (mMemCacheKeyComputer != null) {
                s = mMemCacheKeyComputer.computeMemCachKey(data);
                if (!TextUtils.isEmpty(s)) {
                    return s;
                }
            }
            final Attachment att = data.getAttachment();
            if (att != null) {
                Resources res = GlobalData.app().getResources();
                String thumbnailPath = getThumnailPath(att);
                int picWidth = res.getDimensionPixelSize(R.dimen.pic_width);
                int picHeigth = res.getDimensionPixelSize(R.dimen.pic_height);
                s = thumbnailPath + "-" + picWidth + "X" + picHeigth;
            } else {
                s = "";
            }
            return s;
        }
        
        /**
         * Default does nothing, so the delete confirmation has no effect unless a subclass
         * overrides this and notifies the dataset change.
         */
        public void deleteItem(ImageViewData data, Activity context){
            
        }
        
    }
    
}
