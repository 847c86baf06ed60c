/*
 * Shows the device's albums and their media in a grid, lets the user pick items, and hands the
 * picks back through a static FragmentResultListener set by openActivity. AlbumManager delivers an
 * album cursor to onAlbumsLoaded, which picks an album and passes it to MediaManager;
 * onMediaLoaded filters that list and fills the grid adapter. Picked items live in the shared
 * MediaCollections singleton, and this activity listens to it to update its confirm and preview
 * buttons. A tap on an item either starts cropping, returns the item at once, or opens
 * PreviewFragment, depending on SelectConfig, while camera capture goes through LivePhotoFragment.
 * Selection results are packaged and delivered in finish(int).
 */
package com.xiaomi.channel.gallery;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListPopupWindow;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.base.activity.BaseActivity;
import com.base.app.GlobalData;
import com.base.event.Events;
import com.base.log.MyLog;
import com.base.permission.PermissionUtils;
import com.base.utils.bitmap.BitmapUtils;
import com.base.utils.display.ScreenUtils;
import com.base.utils.ClickUtils;
import com.base.view.BackTitleBar;
import com.live.module.common.R;
import com.zalleria.app.proxy.CallStateManagerProxy;
import com.evteria.live.common.BaseFragment2;
import com.evteria.live.common.listener.FragmentDataListener;
import com.evteria.live.common.listener.FragmentResultListener;
import com.evteria.live.common.crop.CropImage;
import com.evteria.live.common.crop.CropImageView;
import com.evteria.live.image.FragmentUtils;
import com.xiaomi.channel.camera.LivePhotoFragment;
import com.xiaomi.channel.gallery.adapter.AlbumAdapter;
import com.xiaomi.channel.gallery.adapter.MediaAdapter;
import com.xiaomi.channel.gallery.loader.AlbumManager;
import com.xiaomi.channel.gallery.loader.MediaManager;
import com.xiaomi.channel.gallery.model.Album;
import com.xiaomi.channel.gallery.model.MediaItem;
import com.xiaomi.channel.gallery.model.SelectConfig;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Acts as its own callback for album loading, media loading, grid clicks, selection changes and
 * fragment results, so every async result lands back in this instance.
 */
public class GalleryActivity extends BaseActivity implements FragmentDataListener, MediaCollections.MediaCollectionListener,
        MediaAdapter.OnMediaClickListener,
        AlbumManager.LoadAlbumCallback,
        MediaManager.LoadMediaCallback {

    private static final String TAG = "GalleryFragment";
    private static final int REQUEST_CODE_CAMERA = 1;
    /**
     * Passed to PreviewFragment.initDataResult and matched in onFragmentResult to tell preview
     * results apart from camera results.
     */
    private static final int REQUEST_CODE_PREVIEW = 2;

    /**
     * Used both as the intent extra read in onCreate and as the key for the original flag in the
     * result bundle built by finish(int).
     */
    public final static String EXTRA_ORIGINAL = "mIsOriginal";
    public final static String EXTRA_SELECT_LIST = "select_list";
    /**
     * Pixel gap between grid cells, given to GridItemDecoration together with the column count.
     */
    public static final int ITEM_SPACE = ScreenUtils.dpToPx(2.0f);
    public static final int ALBUM_LIST_HEIGHT = ScreenUtils.dpToPx(393.34f);
    /**
     * Passed to AlbumManager.loadAlbum.
     */
    public static final int LOADER_ID = 0;

    public static final int REQUEST_CODE = GlobalData.nextSequence();
    /**
     * Copied from the static sRequestCode in onCreate, so the instance keeps the code it was
     * opened with even if openActivity is called again later.
     */
    protected int mRequestCode;
    /**
     * Static, so it is shared by every instance; it is set by openActivity and set to null in
     * onDestroy.
     */
    private static FragmentResultListener mDataListener;
    private static int sRequestCode;

    private BackTitleBar mTitleBar;
    View mMuskView;
    TextView mAlbumTv;
    RecyclerView mMediaRecycler;
    TextView mPreviewTv;
    TextView mConfirmTv;
    TextView mEmptyView;
    TextView mOriginalTv;

    AlbumManager mAlbumManager;
    MediaManager mMediaManager;
    AlbumAdapter mAlbumAdapter;
    private MediaAdapter mMediaAdapter;
    ListPopupWindow mAlbumListWindow;

    PreviewFragment previewFragment;

    String mCameraPhotoPath;

    /**
     * Bound to the main looper, so runnables posted here touch views on the UI thread whatever
     * thread the loader callbacks arrive on.
     */
    private Handler mUiHandler = new Handler(Looper.getMainLooper());
    /**
     * Whether the user asked for original-quality files; it is kept in sync with mOriginalTv's
     * selected state and returned in the result bundle.
     */
    boolean mIsOriginal = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without write-storage permission the activity finishes before setContentView, so no
        // views or managers exist; the null checks on the managers in onDestroy cover this path.
        if (!PermissionUtils.checkWriteStorage(this)) {
            finish();
            return;
        }
        setContentView(R.layout.activity_gallery_wall);

        mRequestCode = sRequestCode;
        if (getIntent() != null) {
            mIsOriginal = getIntent().getBooleanExtra(EXTRA_ORIGINAL, false);
        }
        // Order matters: initListener needs the title bar and popup built by initView, and
        // initData calls onCollectionChanged, which touches mConfirmTv and mPreviewTv.
        initView();
        initListener();
        initData();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    private void initView() {
        mTitleBar = (BackTitleBar) findViewById(R.id.title_bar);
        mTitleBar.getBackBtn().setText(R.string.cancel);
        mTitleBar.getBackBtn().setCompoundDrawables(null, null, null, null);
        mTitleBar.showRightTextBtn();
        mConfirmTv = mTitleBar.getRightTextBtn();
        mAlbumTv = mTitleBar.getCenterTitleTv();
        mAlbumTv.setCompoundDrawablePadding(ScreenUtils.dpToPx(2.0f));
        mAlbumTv.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(GlobalData.getApplication(), R.drawable.album_indicator_drawable), null);

        mMediaRecycler = (RecyclerView) findViewById(R.id.media_recycler_view);
        // The column count from SelectConfig is used for both the layout manager and the
        // decoration, so spacing matches the grid.
        mMediaRecycler.setLayoutManager(new GridLayoutManager(this, SelectConfig.INSTANCE().getColumnNum()));
        mMediaRecycler.addItemDecoration(new GridItemDecoration(SelectConfig.INSTANCE().getColumnNum(), ITEM_SPACE, false));

        mPreviewTv = (TextView) findViewById(R.id.preview_tv);

        mEmptyView = (TextView) findViewById(R.id.empty_view);

        // Modal popup anchored under the title bar; its adapter is attached later in initData.
        mAlbumListWindow = new ListPopupWindow(this);
        mAlbumListWindow.setModal(true);
        mAlbumListWindow.setAnchorView(mTitleBar);
        mAlbumListWindow.setContentWidth(ScreenUtils.getScreenShortSide());
        mAlbumListWindow.setHeight(ALBUM_LIST_HEIGHT);
        mAlbumListWindow.setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(this, R.color.transparent)));

        mMuskView = findViewById(R.id.musk_view);
        mOriginalTv = (TextView) findViewById(R.id.original_tv);
        mOriginalTv.setSelected(mIsOriginal);

        if (!SelectConfig.INSTANCE().isShowOriginal()) {
            mOriginalTv.setVisibility(View.GONE);
        }
        // In single mode there is no confirm button or bottom bar, so a pick can only end through
        // the onMediaClick paths.
        if (SelectConfig.INSTANCE().isSingleMode()) {
            findViewById(R.id.bottom_container).setVisibility(View.GONE);
            mConfirmTv.setVisibility(View.GONE);
        }
    }

    private void initData() {
        // The adapter starts with no cursor; onAlbumsLoaded supplies one through swapCursor.
        mAlbumAdapter = new AlbumAdapter(this, null, false);
        mAlbumListWindow.setAdapter(mAlbumAdapter);

        mMediaAdapter = new MediaAdapter(this);
        mMediaRecycler.setAdapter(mMediaAdapter);
        mAlbumManager = new AlbumManager(this, this);
        mMediaManager = new MediaManager(this, this);

        // Loading is asynchronous; the album cursor comes back through onAlbumsLoaded.
        mAlbumManager.loadAlbum(LOADER_ID);

        // Earlier selections survive into this session only when SelectConfig asks to keep them.
        if (!SelectConfig.INSTANCE().isNeedKeep()) {
            MediaCollections.INSTANCE().clear();
        }
        MediaCollections.INSTANCE().registListener(this);
        // Called once directly so the buttons show the state of any kept selection before the
        // first change event.
        onCollectionChanged();
    }

    private void initListener() {
        mTitleBar.getBackBtn().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish(Activity.RESULT_CANCELED);
            }
        });
        mAlbumListWindow.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // The chosen position is stored in AlbumManager, so a later onAlbumsLoaded
                // restores the same album instead of the first one.
                mAlbumManager.setSelection(position);
                mAlbumListWindow.setSelection(position);
                mAlbumListWindow.dismiss();
                // The adapter item is the album cursor moved to that row, which Album.valueOf
                // reads.
                Cursor cursor = (Cursor) mAlbumAdapter.getItem(position);
                if (cursor != null) {
                    selectAlbum(Album.valueOf(cursor));
                }
            }
        });

        mAlbumListWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                mAlbumTv.setSelected(false);
                mMuskView.setVisibility(View.GONE);
            }
        });

        mAlbumTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opening the popup also shows the dim view and marks the title selected; the
                // dismiss listener undoes both, whether the popup closed by a pick or by an
                // outside tap.
                mAlbumListWindow.show();
                mMuskView.setVisibility(View.VISIBLE);
                mAlbumTv.setSelected(true);
            }
        });
        mConfirmTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish(Activity.RESULT_OK);
            }
        });
        mPreviewTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Previews only the current selection, starting at its first item.
                previewFragment = PreviewFragment.openFragment(GalleryActivity.this, MediaCollections.INSTANCE().getCollections(), 0, mIsOriginal, R.id.preview_container);
                previewFragment.initDataResult(REQUEST_CODE_PREVIEW, GalleryActivity.this);
            }
        });
        mOriginalTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Toggles the flag; the value is read when a preview opens and when finish(int)
                // builds the result.
                mOriginalTv.setSelected(!mOriginalTv.isSelected());
                mIsOriginal = mOriginalTv.isSelected();
            }
        });
    }

    /**
     * Loads the album's media asynchronously into onMediaLoaded, updates the title and records the
     * album in MediaCollections.
     */
    final void selectAlbum(Album album) {
        mMediaManager.loadMedia(album);
        mAlbumTv.setText(album.getName());
        MediaCollections.INSTANCE().setSelectedAlbum(album);
    }

    private void openCamera() {
        // Does nothing if CallStateManagerProxy reports the camera cannot be opened.
        if (!CallStateManagerProxy.getInstance().canOpenCamera()) {
            return;
        }

        // Camera permission is always checked; video-only capture also needs record-audio
        // permission, which is asked for inside the first callback.
        PermissionUtils.checkPermissionByType(this, PermissionUtils.PermissionType.CAMERA, new PermissionUtils.IPermissionCallback() {
            @Override
            public void okProcess() {
                if (SelectConfig.INSTANCE().onlyImage()) {
                    // The extra argument is 1 for image-only and 2 for video-only, and the
                    // three-argument call is used otherwise; each result returns to
                    // onFragmentResult under LivePhotoFragment.REQUEST_CODE.
                    LivePhotoFragment.openFragment(GalleryActivity.this, SelectConfig.INSTANCE().getContainerId(), 1).initDataResult(LivePhotoFragment.REQUEST_CODE, GalleryActivity.this);
                } else if (SelectConfig.INSTANCE().onlyVideo()) {
                    PermissionUtils.checkPermissionByType(GalleryActivity.this, PermissionUtils.PermissionType.RECORD_AUDIO, new PermissionUtils.IPermissionCallback() {
                        @Override
                        public void okProcess() {
                            LivePhotoFragment.openFragment(GalleryActivity.this, SelectConfig.INSTANCE().getContainerId(), 2).initDataResult(LivePhotoFragment.REQUEST_CODE, GalleryActivity.this);
                        }
                    });
                } else {
                    LivePhotoFragment.openFragment(GalleryActivity.this, SelectConfig.INSTANCE().getContainerId()).initDataResult(LivePhotoFragment.REQUEST_CODE, GalleryActivity.this);
                }
            }
        });
    }

    @Override
    public void onAlbumsLoaded(final Cursor cursor) {
        mUiHandler.post(new Runnable() {
            @Override
            public void run() {
                // The empty threshold depends on the camera setting: with the camera enabled only
                // a count of 0 shows the empty view, without it a count of 0 or 1 does, so a
                // one-row cursor shows the grid in the first case and the empty view in the
                // second.
                if (cursor == null || cursor.isClosed() || cursor.getCount() <= (SelectConfig.INSTANCE().isEnableCamera() ? 0 : 1)) {
                    mEmptyView.setVisibility(View.VISIBLE);
                    mMediaRecycler.setVisibility(View.GONE);
                    mAlbumTv.setVisibility(View.GONE);
                    // The original toggle is enabled on both branches.
                    mOriginalTv.setEnabled(true);
                    return;
                }

                mEmptyView.setVisibility(View.GONE);
                mMediaRecycler.setVisibility(View.VISIBLE);
                mAlbumTv.setVisibility(View.VISIBLE);
                mOriginalTv.setEnabled(true);

                mAlbumAdapter.swapCursor(cursor);

                // select default album.
                if (!cursor.moveToPosition(mAlbumManager.getSelection())) {
                    mAlbumManager.setSelection(0);
                    cursor.moveToPosition(0);
                }
                selectAlbum(Album.valueOf(cursor));

            }
        });
    }

    @Override
    public void onMediaLoaded(List<MediaItem> medialist) {

        // Runs on whatever thread MediaManager calls back on, and changes the passed list in place
        // before it reaches the adapter.
        if (SelectConfig.INSTANCE().getExcludePath() != null) {
            Iterator<MediaItem> iterator = medialist.iterator();
            while (iterator.hasNext()) {
                MediaItem item = iterator.next();
                if (SelectConfig.INSTANCE().getExcludePath().contains(item.getPath())) {
                    iterator.remove();
                }
            }
        }

        if (SelectConfig.INSTANCE().getExcludeGif()) {

            Iterator<MediaItem> iterator = medialist.iterator();
            while (iterator.hasNext()) {
                MediaItem item = iterator.next();
                // Only the exact suffixes .gif and .GIF are dropped, so a path ending in .Gif
                // stays.
                if (item.getPath().endsWith(".gif") || item.getPath().endsWith(".GIF")) {
                    iterator.remove();
                }
            }
        }

        mMediaAdapter.refreshMediaList(medialist);
    }

    @Override
    public void onMediaClick(MediaItem item, int position) {

        // An item with id -1 is the camera cell; it opens the camera only if MediaCollections
        // allows another photo.
        if (item.getId() == -1) {
            if (MediaCollections.INSTANCE().allowTakePhoto()) {
                openCamera();
            }
        } else {
            // Clip mode drops any existing selection and sends the tapped file to the crop screen,
            // whose result is handled in onActivityResult.
            if (SelectConfig.INSTANCE().isNeedsClip()) {
                String path = item.getPath();
                MediaCollections.INSTANCE().clear();
                // Paths that BitmapUtils reports as holding special characters are first renamed
                // with a timestamp, and the new path is the one that is cropped.
                if (BitmapUtils.containsSpecialChar(path)) {
                    path = BitmapUtils.renameWithTimestamp(path);
                }
                ClickUtils.onFileClick(this, new File(path).getName());
                startCropActivity(Uri.fromFile(new File(path)));
            } else if (SelectConfig.INSTANCE().isOwnPreviewMode()) {
                MediaCollections.INSTANCE().addItem(item);
                finish(Activity.RESULT_OK);

            } else {

                // The preview gets the whole grid list through MediaCollections rather than as an
                // argument, and opens at the tapped position.
                MediaCollections.INSTANCE().setPreViewItems(mMediaAdapter.getItemList());
                previewFragment = PreviewFragment.openFragment(this, null, position, mIsOriginal, R.id.preview_container);
                previewFragment.initDataResult(REQUEST_CODE_PREVIEW, this);
            }
        }
    }

    @Override
    public void onCollectionChanged() {
        mUiHandler.post(new Runnable() {
            @Override
            public void run() {
                int size = MediaCollections.INSTANCE().size();
                if (size > 0) {
                    // Example: with 3 items picked, the label is the finish text followed by the
                    // photo_num string formatted with "3", and both buttons become enabled.
                    mConfirmTv.setText(GlobalData.getApplication().getString(R.string.gallery_finish) + GlobalData.getApplication().getString(R.string.photo_num, String.valueOf(size)));
                    mConfirmTv.setEnabled(true);
                    mConfirmTv.setSelected(true);
                    mPreviewTv.setTextColor(GlobalData.getApplication().getResources().getColor(R.color.color_black_trans_90));
                    mPreviewTv.setEnabled(true);
                } else {
                    mConfirmTv.setText(R.string.gallery_finish);
                    mConfirmTv.setEnabled(false);
                    mConfirmTv.setSelected(false);
                    mPreviewTv.setTextColor(GlobalData.getApplication().getResources().getColor(R.color.color_black_trans_30));
                    mPreviewTv.setEnabled(false);
                }

            }
        });

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_CODE_CAMERA) {
            if (resultCode == RESULT_OK) {
                return;
            }
        } else if (requestCode == 203) {
            // result of the crop screen started in startCropActivity
            if (resultCode != Activity.RESULT_OK) {
                return;
            }
            // The activity finishes first, then the listener gets the crop extras under the same
            // request code with RESULT_OK; a cancelled crop returns early and leaves the gallery
            // open.
            finish();
            if (mDataListener != null) {
                mDataListener.onFragmentResult(203, Activity.RESULT_OK, data.getExtras());
            }
        }
    }

    private void finishActivity() {
    }

    @Override
    public void onFragmentResult(int requestCode, int resultCode, Bundle bundle) {
        if (requestCode == REQUEST_CODE_PREVIEW) {
            if (resultCode == RESULT_OK) {
                finish(Activity.RESULT_OK);
            } else {
                if (bundle != null) {
                    // A cancelled preview may send back a changed original flag; the grid is
                    // redrawn so selection changes made in the preview show.
                    mIsOriginal = bundle.getBoolean("extra_is_original", mIsOriginal);
                    mOriginalTv.setSelected(mIsOriginal);
                }
                mMediaAdapter.notifyDataSetChanged();
            }
        } else if (requestCode == LivePhotoFragment.REQUEST_CODE) {
            if (resultCode == RESULT_OK) {
                // Missing keys fall back to type 1 and an empty path, and an empty path never
                // passes the checks below.
                int livePhotoType = bundle.getInt("live_type", 1);
                String livePhotoPath = bundle.getString("live_path", "");

                MyLog.d(TAG, "onFragmentResult from live photo, path:" + livePhotoPath);
                // The item is added only if the file exists; type 1 becomes a JPEG item and type 2
                // an MP4 item, and the selection is then returned at once.
                if (livePhotoType == 1 &&
                        !TextUtils.isEmpty(livePhotoPath) &&
                        new File(livePhotoPath).exists()) {
                    MediaItem item = new MediaItem();
                    item.setPath(livePhotoPath);
                    item.setMime(MimeType.JPEG.toString());
                    MediaCollections.INSTANCE().addItem(item);
                    finish(Activity.RESULT_OK);
                } else if (livePhotoType == 2 &&
                        !TextUtils.isEmpty(livePhotoPath) &&
                        new File(livePhotoPath).exists()) {
                    MediaItem item = new MediaItem();
                    item.setPath(livePhotoPath);
                    item.setMime(MimeType.MP4.toString());
                    MediaCollections.INSTANCE().addItem(item);
                    finish(Activity.RESULT_OK);
                }
            }
        }
    }

    @Override
    public void destroy() {
        super.destroy();
        // Also drops the selection listener, so late MediaCollections changes no longer post UI
        // updates here.
        previewFragment = null;
        MediaCollections.INSTANCE().unregistListener(this);
    }

    @Override
    public void onBackPressed() {
        BaseFragment2 fragment = FragmentUtils.getTopFragment(this);
        if (fragment != null) {
            // A top fragment that returns true has handled back itself; otherwise it is popped,
            // and the gallery closes only when no fragment is on top.
            if (!fragment.onBackPressed()) {
                FragmentUtils.popFragment(this);
            }
        } else {
            finish(Activity.RESULT_CANCELED);
        }
    }

    /**
     * On RESULT_OK the selection and the original flag go into the bundle before MediaCollections
     * is cleared; on any other code the bundle stays null. The listener is then called with the
     * request code this instance was opened with.
     */
    final void finish(int resultCode) {
        Bundle bundle = null;
        if (resultCode == RESULT_OK) {
            bundle = new Bundle();
            bundle.putParcelableArrayList(EXTRA_SELECT_LIST, MediaCollections.INSTANCE().getCollections());
            bundle.putBoolean(EXTRA_ORIGINAL, mIsOriginal);
            MediaCollections.INSTANCE().clear();
            MediaCollections.INSTANCE().unregistListener(this);
            // In own-preview mode the activity stays open after a successful result.
            if (!SelectConfig.INSTANCE().isOwnPreviewMode()) {
                finish();
            }
        } else {
            MediaCollections.INSTANCE().unregistListener(this);
            finish();
        }
        if (mDataListener != null) {
            mDataListener.onFragmentResult(mRequestCode, resultCode, bundle);
        }
    }

    /**
     * Must be called to open the gallery, so that the listener and request code are in place
     * before onCreate copies them; each call replaces the statics, so only the latest listener
     * gets results.
     */
    public static void openActivity(Context context, int requestCode, FragmentResultListener dataListener, boolean isOriginal) {
        mDataListener = dataListener;
        sRequestCode = requestCode;
        Intent intent = new Intent(context, GalleryActivity.class);
        intent.putExtra(EXTRA_ORIGINAL, isOriginal);
        context.startActivity(intent);
    }

    private File createImageFile() {
        // Create an image file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageFileName = "JPEG_" + timeStamp + "_";
        File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Mitalk");
        if (!file.exists()) {
            if (!file.mkdirs()) {
                MyLog.d(TAG, "failed to create directory");
                return null;
            }
        }

        File image = new File(file, imageFileName + ".jpg");
        mCameraPhotoPath = image.getAbsolutePath();
        return image;
    }

    String cropTempFile;

    /**
     * Launches a square crop of the image, writing the output to a new temporary JPEG file.
     */
    private void startCropActivity(Uri imageuri) {
        MyLog.d(TAG, "startCropActivity uri=" + imageuri);

        // The previous temp file is deleted only if it exists as a regular file; the field then
        // holds the new path.
        if (!TextUtils.isEmpty(cropTempFile)) {
            File cropTempFileF = new File(cropTempFile);
            if (cropTempFileF.exists() && cropTempFileF.isFile()) {
                cropTempFileF.delete();
                cropTempFile = null;
            }
        }

        String parentPath = Environment.getExternalStorageDirectory() + "/Examplesoft/MITALK/.temp/";
        File parent = new File(parentPath);
        if (!parent.exists()) {
            parent.mkdirs();
        }
        // The current time in milliseconds makes each temp file name unique.
        cropTempFile = parentPath + "cropTemp" + System.currentTimeMillis() + ".jpg";
        File cropTempFileF = new File(cropTempFile);
        CropImage.Builder builder = CropImage.activity(imageuri)
                .setGuidelines(CropImageView.Guidelines.ON)
                .setFixAspectRatio(true)
                .setCropShape(CropImageView.CropShape.RECTANGLE)
                .setOutputUri(Uri.fromFile(cropTempFileF))
                .setAutoZoomEnabled(true)
                .setOutputCompressFormat(Bitmap.CompressFormat.JPEG)
                .setRequestedSize(ScreenUtils.getScreenShortSide(), ScreenUtils.getScreenHeight(), CropImageView.RequestSizeOptions.RESIZE_INSIDE)
                .setOutputCompressQuality(100)
                .setMultiTouchEnabled(true);


        // Both sides use the screen's short side, giving a 1:1 ratio to match
        // setFixAspectRatio(true).
        builder.setAspectRatio(ScreenUtils.getScreenShortSide(), ScreenUtils.getScreenShortSide());

        // The crop result comes back through onActivityResult.
        builder.start(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The managers are null when onCreate finished early for lack of permission.
        if (mAlbumManager != null) {
            mAlbumManager.onDestroy();
        }
        if (mMediaManager != null) {
            mMediaManager.onDestroy();
        }
        // Clearing the static listener stops a destroyed instance from delivering results to it.
        mDataListener = null;
        MediaCollections.INSTANCE().unregistListener(this);
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * With POSTING the handler runs on the thread that posted the ExitEvent and finishes without
     * reporting a result to the listener.
     */
    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onEvent(Events.ExitEvent event) {
        finish();
    }

    @Override
    public boolean isOverrideStatusBar() {
        return true;
    }
}
