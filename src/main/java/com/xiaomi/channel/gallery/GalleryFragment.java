/*
 * Runs a media picker screen that loads albums and their media into a grid, lets the user pick
 * items into the shared MediaCollections selection, and returns the result to the fragment that
 * opened it. AlbumManager reports an album cursor to onAlbumsLoaded, which fills the album popup
 * and chooses an album. selectAlbum then asks MediaManager for that album's media, which arrives
 * in onMediaLoaded and is filtered before it reaches the grid. Clicks lead to the camera, the
 * cropper, or the preview screen, and their results come back through onActivityResult or
 * onFragmentResult. All exits end in finish, which bundles the selection and hands it to
 * mDataListener.
 */
package com.xiaomi.channel.gallery;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListPopupWindow;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.base.activity.BaseActivity;
import com.base.app.GlobalData;
import com.base.log.MyLog;
import com.base.permission.PermissionUtils;
import com.base.utils.ClickUtils;
import com.base.utils.bitmap.BitmapUtils2;
import com.base.utils.display.ScreenUtils2;
import com.base.view.BackTitleBar;
import com.live.module.common.R;
import com.zalleria.app.proxy.CallStateManagerProxy;
import com.evteria.live.common.BaseFragment;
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

public class GalleryFragment extends BaseFragment implements
        FragmentResultListener,
        MediaCollections.MediaCollectionListener,
        MediaAdapter.OnMediaClickListener,
        AlbumManager.LoadAlbumCallback,
        MediaManager.LoadMediaCallback {
    private static final String TAG = "GalleryFragment";
    private static final int REQUEST_CODE_CAMERA = 1;
    private static final int REQUEST_CODE_PREVIEW = 2;

    public static final String EXTRA_SELECT_LIST = "select_list";
    public static final String EXTRA_ORIGINAL = "mIsOriginal";

    public static final int LOADER_ID = 0;

    /**
     * Gap in pixels between grid cells, passed to GridItemDecoration together with the column
     * count.
     */
    public static final int ITEM_SPACE = ScreenUtils2.dpToPx(2.0F);

    /**
     * Fixed height in pixels of the album popup list.
     */
    public static final int ALBUM_LIST_HEIGHT = ScreenUtils2.dpToPx(393.34F);
    public static final int REQUEST_CODE = GlobalData.nextSequence();
    private BackTitleBar mTitleBar;
    TextView mPreviewTv;
    TextView mConfirmTv;
    TextView mAlbumTv;
    TextView mOriginalTv;

    RecyclerView mMediaRecycler;
    TextView mEmptyView;
    ListPopupWindow mAlbumListWindow;
    View mMuskView;

    /**
     * Bound to the main looper, so anything posted to it touches views on the UI thread, whichever
     * thread the loader or collection callbacks arrive on.
     */
    private Handler mUiHandler = new Handler(Looper.getMainLooper());
    private MediaAdapter mMediaAdapter;
    AlbumAdapter mAlbumAdapter;
    AlbumManager mAlbumManager;
    private MediaManager mMediaManager;

    /**
     * Absolute path of the photo file created by createImageFile.
     */
    String mCameraPhotoPath;
    /**
     * Path of the current crop output file, kept so the next crop can delete it first.
     */
    String cropTempFile;
    /**
     * The user's "original" choice, mirrored by mOriginalTv's selected state and returned under
     * EXTRA_ORIGINAL.
     */
    boolean mIsOriginal = false;

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container) {
        return LayoutInflater.from(getContext()).inflate(R.layout.gallery_fragment_layout, container, false);
    }

    @Override
    protected void bindView() {
        // Views must be looked up before listeners attach to them, and both must exist before
        // initData starts loading, because the load callbacks write into these views.
        initView();
        initListener();
        initData();
    }

    private void initView() {
        mTitleBar = (BackTitleBar) mRootView.findViewById(R.id.title_bar);
        mTitleBar.getBackBtn().setText(R.string.cancel);
        mTitleBar.getBackBtn().setCompoundDrawables(null, null, null, null);
        mTitleBar.showRightTextBtn();
        mConfirmTv = mTitleBar.getRightTextBtn();
        mAlbumTv = mTitleBar.getCenterTitleTv();

        mAlbumTv.setCompoundDrawablePadding(ScreenUtils2.dpToPx(2.0F));
        mAlbumTv.setCompoundDrawablesWithIntrinsicBounds(null, null,
                ContextCompat.getDrawable(GlobalData.getApplication(), R.drawable.album_indicator_drawable), null);
        mMediaRecycler = (RecyclerView) mRootView.findViewById(R.id.media_recycler_view);
        // The column count comes from the shared SelectConfig, and the same value goes to the
        // decoration so spacing matches the columns.
        mMediaRecycler.setLayoutManager(new GridLayoutManager(getContext(), SelectConfig.INSTANCE().getColumnNum()));
        mMediaRecycler.addItemDecoration(
                new GridItemDecoration(SelectConfig.INSTANCE().getColumnNum(), ITEM_SPACE, false));
        mPreviewTv = (TextView) mRootView.findViewById(R.id.preview_tv);
        mEmptyView = (TextView) mRootView.findViewById(R.id.empty_view);

        mAlbumListWindow = new ListPopupWindow(getContext());
        mAlbumListWindow.setModal(true);
        mAlbumListWindow.setAnchorView(mTitleBar); // 设置它以显示在哪个控件的上方或下方
        // The popup spans the screen's short side, so it keeps the same width in either
        // orientation.
        mAlbumListWindow.setContentWidth(ScreenUtils2.getScreenShortSide());
        mAlbumListWindow.setHeight(ALBUM_LIST_HEIGHT);
        mAlbumListWindow.setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(getContext(), R.color.transparent)));

        mMuskView = mRootView.findViewById(R.id.musk_view);
        mOriginalTv = (TextView) mRootView.findViewById(R.id.original_tv);
        mOriginalTv.setSelected(mIsOriginal);
        // In single mode the bottom bar and the confirm button are hidden, because a pick never
        // collects more than one item there.
        if (!SelectConfig.INSTANCE().isShowOriginal()) {
            mOriginalTv.setVisibility(View.GONE);
        }
        if (SelectConfig.INSTANCE().isSingleMode()) {
            mRootView.findViewById(R.id.bottom_container).setVisibility(View.GONE);
            mConfirmTv.setVisibility(View.GONE);
        }
    }

    private void initData() {
        // The album adapter starts with no cursor; onAlbumsLoaded swaps one in once AlbumManager
        // has loaded.
        mAlbumAdapter = new AlbumAdapter(getContext(), null, false);
        mAlbumListWindow.setAdapter(mAlbumAdapter);
        mMediaAdapter = new MediaAdapter(this);
        mMediaRecycler.setAdapter(mMediaAdapter);
        mAlbumManager = new AlbumManager(getActivity(), this);
        mMediaManager = new MediaManager(getActivity(), this);
        // Loading starts only after both adapters exist, because the callbacks write into them.
        mAlbumManager.loadAlbum(0);
        // Unless the config asks to keep an earlier selection, the shared collection is emptied.
        // The listener is registered afterwards, and onCollectionChanged is called once by hand so
        // the buttons match the collection right away.
        if (!SelectConfig.INSTANCE().isNeedKeep()) {
            MediaCollections.INSTANCE().clear();
        }
        MediaCollections.INSTANCE().registListener(this);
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
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // The index is stored in AlbumManager so that a later reload can reselect the same
                // album in onAlbumsLoaded.
                mAlbumManager.setSelection(position);
                mAlbumListWindow.setSelection(position);
                mAlbumListWindow.dismiss();
                // Each popup row is a cursor row; Album.valueOf reads the album at the cursor's
                // current position.
                Cursor cursor = (Cursor) mAlbumAdapter.getItem(position);
                if (cursor != null) {
                    selectAlbum(Album.valueOf(cursor));
                }
            }
        });
        mAlbumListWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Dismissing the popup by any route resets the title arrow and hides the dimming
                // view that the title click showed.
                mAlbumTv.setSelected(false);
                mMuskView.setVisibility(View.GONE);
            }
        });
        mAlbumTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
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
            public void onClick(View v) {
                // Preview opens on the current selection starting at index 0, and its result comes
                // back to onFragmentResult as REQUEST_CODE_PREVIEW.
                PreviewFragment.openFragment(getActivity(), MediaCollections.INSTANCE().getCollections(), 0, mIsOriginal,
                        SelectConfig.INSTANCE().getContainerId()).initDataResult(REQUEST_CODE_PREVIEW, GalleryFragment.this);
            }
        });
        mOriginalTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The selected state is flipped first and then copied into mIsOriginal, so the
                // field and the view cannot drift apart.
                mOriginalTv.setSelected(!mOriginalTv.isSelected());
                mIsOriginal = mOriginalTv.isSelected();
            }
        });
    }

    /**
     * Starts the media load for the album, shows its name in the title, and records it as the
     * selected album in the shared collection.
     */
    final void selectAlbum(Album album) {
        mMediaManager.loadMedia(album);
        mAlbumTv.setText(album.getName());
        MediaCollections.INSTANCE().setSelectedAlbum(album);
    }

    private void openCamera() {
        // Nothing happens when the call-state check refuses the camera.
        if (!CallStateManagerProxy.getInstance().canOpenCamera()) {
            return;
        }
        PermissionUtils.checkPermissionByType((BaseActivity) getActivity(), PermissionUtils.PermissionType.CAMERA, new PermissionUtils.IPermissionCallback() {
            @Override
            public void okProcess() {
                // The number passed to LivePhotoFragment matches the live_type value read back in
                // onFragmentResult: 1 when only images are allowed, 2 when only video is allowed.
                // Video mode also asks for the audio permission before it opens. With neither
                // restriction, the two-argument overload is used.
                if (SelectConfig.INSTANCE().onlyImage()) {
                    LivePhotoFragment.openFragment((BaseActivity) getActivity(),
                            SelectConfig.INSTANCE().getContainerId(), 1)
                            .initDataResult(LivePhotoFragment.REQUEST_CODE, GalleryFragment.this);
                } else if (SelectConfig.INSTANCE().onlyVideo()) {
                    PermissionUtils.checkPermissionByType((BaseActivity) getActivity(), PermissionUtils.PermissionType.RECORD_AUDIO, new PermissionUtils.IPermissionCallback() {
                        @Override
                        public void okProcess() {
                            LivePhotoFragment.openFragment((BaseActivity) getActivity(),
                                    SelectConfig.INSTANCE().getContainerId(), 2)
                                    .initDataResult(LivePhotoFragment.REQUEST_CODE, GalleryFragment.this);
                        }
                    });
                } else {
                    LivePhotoFragment.openFragment((BaseActivity) getActivity(),
                            SelectConfig.INSTANCE().getContainerId())
                            .initDataResult(LivePhotoFragment.REQUEST_CODE, GalleryFragment.this);
                }
            }
        });
    }

    @Override
    public void onAlbumsLoaded(final Cursor cursor) {
        mUiHandler.post(new Runnable() {
            @Override
            public void run() {
                // The minimum row count depends on the camera setting. With the camera enabled,
                // one row is enough. With it disabled, a cursor with exactly one row still counts
                // as empty and shows the empty view, because more than one row is needed.
                if (cursor != null && !cursor.isClosed() && cursor.getCount() > (SelectConfig.INSTANCE().isEnableCamera() ? 0 : 1)) {
                    mEmptyView.setVisibility(View.GONE);
                    mMediaRecycler.setVisibility(View.VISIBLE);
                    mAlbumTv.setVisibility(View.VISIBLE);
                    mOriginalTv.setEnabled(true);
                    mAlbumAdapter.swapCursor(cursor);
                    // The saved selection index is reapplied to the fresh cursor so a reload keeps
                    // the album the user picked; if that index is past the new cursor's count, the
                    // first album is selected instead.
                    if (!cursor.moveToPosition(mAlbumManager.getSelection())) {
                        mAlbumManager.setSelection(0);
                        cursor.moveToPosition(0);
                    }
                    // Choosing an album here triggers the media load for it, so the grid fills
                    // without a click.
                    selectAlbum(Album.valueOf(cursor));
                } else {
                    mEmptyView.setVisibility(View.VISIBLE);
                    mMediaRecycler.setVisibility(View.GONE);
                    mAlbumTv.setVisibility(View.GONE);
                    mOriginalTv.setEnabled(true);
                }
            }
        });
    }

    @Override
    public void onMediaLoaded(List<MediaItem> mediaList) {
        // The loaded list is filtered in place through its iterator before it reaches the adapter.
        // Any item whose path is in the exclude collection is removed.
        if (SelectConfig.INSTANCE().getExcludePath() != null) {
            for (Iterator<MediaItem> iter = mediaList.iterator(); iter.hasNext(); ) {
                MediaItem mediaItem = iter.next();
                String ph = mediaItem.getPath();
                if (SelectConfig.INSTANCE().getExcludePath().contains(ph)) {
                    iter.remove();
                }
            }
        }

        if (SelectConfig.INSTANCE().getExcludeGif()) {
            // Only the exact suffixes ".gif" and ".GIF" are matched. For example, "a.GIF" is
            // dropped but "a.Gif" is kept.
            for (Iterator<MediaItem> iter = mediaList.iterator(); iter.hasNext(); ) {
                MediaItem mediaItem = iter.next();
                String ph = mediaItem.getPath();
                if (ph.endsWith(".gif") || ph.endsWith(".GIF")) {
                    iter.remove();
                }
            }
        }
        mMediaAdapter.refreshMediaList(mediaList);
    }

    @Override
    public void onMediaClick(MediaItem item, int position) {
        if (item.getId() == -1) {// 相机
            // The camera opens only while the shared collection still allows taking a photo.
            if (MediaCollections.INSTANCE().allowTakePhoto()) {
                openCamera();
            }
        } else if (SelectConfig.INSTANCE().isNeedsClip()) {
            String imagePath = item.getPath();
            // Crop mode works on a single image, so any earlier selection is dropped before the
            // image is handed to the cropper.
            MediaCollections.INSTANCE().clear();
            // A path with special characters is first renamed with a timestamp, and the new path
            // is what the cropper receives.
            if (BitmapUtils2.containsSpecialChar(imagePath)) {
                imagePath = BitmapUtils2.renameWithTimestamp(imagePath);
            }
            ClickUtils.onFileSelected(getActivity(), new File(imagePath).getName());
            Uri photoUri = Uri.fromFile(new File(imagePath));
            startCropActivity(photoUri);
        } else if (SelectConfig.INSTANCE().isOwnPreviewMode()) {
            // In own-preview mode a tap selects the item and ends the picker at once.
            MediaCollections.INSTANCE().addItem(item);
            finish(Activity.RESULT_OK);
        } else {
            // Preview receives the whole grid list through the shared collection and a null
            // selection list, and opens at the tapped position.
            MediaCollections.INSTANCE().setPreViewItems(mMediaAdapter.getItemList());
            PreviewFragment.openFragment(getActivity(), null,
                    position, mIsOriginal, SelectConfig.INSTANCE().getContainerId()).initDataResult(REQUEST_CODE_PREVIEW, this);
        }
    }

    @Override
    public void onCollectionChanged() {
        mUiHandler.post(new Runnable() {
            @Override
            public void run() {
                int collectionSize = MediaCollections.INSTANCE().size();
                if (collectionSize > 0) {
                    // With a non-zero count the confirm label becomes the finish text followed by
                    // the count, e.g. 3 items gives the finish string plus photo_num formatted
                    // with "3". Confirm and preview are enabled only while the count is above
                    // zero.
                    mConfirmTv.setText(
                            GlobalData.getApplication().getString(R.string.gallery_finish) +
                                    GlobalData.getApplication().getString(R.string.photo_num, String.valueOf(collectionSize)));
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
    public void fetchData() {
    }

    @Override
    public int getRequestCode() {
        return 0;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A camera result with this request code and an OK result does nothing here.
        if (requestCode == REQUEST_CODE_CAMERA && resultCode == Activity.RESULT_OK) {
            // camera results are delivered through onFragmentResult
        } else if (requestCode == 203) {
            if (resultCode == Activity.RESULT_OK) {
                FragmentUtils.popFragment(getActivity());
                if (mDataListener != null) {
                    mDataListener.onFragmentResult(203, Activity.RESULT_OK, data.getExtras());
                }
            }
        }
    }

    @Override
    public void onFragmentResult(int requestCode, int resultCode, Bundle bundle) {
        // An OK result from preview means the user confirmed there, so the picker finishes with
        // the current selection. Any other result keeps the picker open.
        if (requestCode == REQUEST_CODE_PREVIEW) {
            if (resultCode == Activity.RESULT_OK) {
                finish(Activity.RESULT_OK);
            } else {
                if (bundle != null) {
                    // Preview may send back its own original flag, and the current value is the
                    // fallback when the key is absent. The grid is redrawn so it reflects the
                    // shared collection again.
                    mIsOriginal = bundle.getBoolean("extra_is_original", mIsOriginal);
                    mOriginalTv.setSelected(mIsOriginal);
                }
                mMediaAdapter.notifyDataSetChanged();

            }
        } else if (requestCode == LivePhotoFragment.REQUEST_CODE &&
                resultCode == Activity.RESULT_OK) {
            // The defaults are type 1 and an empty path. Type 1 adds a JPEG item and type 2 adds
            // an MP4 item, each only if the path is non-empty and the file exists. Any other case
            // leaves the picker open with nothing added.
            int type = bundle.getInt("live_type", 1);
            String path = bundle.getString("live_path", "");
            MyLog.d(TAG, "onFragmentResult from live photo, path:" + path);
            if (type == 1 && !TextUtils.isEmpty(path)
                    && new File(path).exists()) {
                MediaItem item = new MediaItem();
                item.setPath(path);
                item.setMime(MimeType.JPEG.toString());
                MediaCollections.INSTANCE().addItem(item);
                finish(Activity.RESULT_OK);
            } else if (type == 2 && !TextUtils.isEmpty(path)
                    && new File(path).exists()) {
                MediaItem item = new MediaItem();
                item.setPath(path);
                item.setMime(MimeType.MP4.toString());
                MediaCollections.INSTANCE().addItem(item);
                finish(Activity.RESULT_OK);
            }
        }
    }

    public boolean isOverrideStatusBar() {
        return true;
    }

    @Override
    public void destroy() {
        super.destroy();
        // Both loaders are shut down here, and the collection listener is removed so
        // MediaCollections no longer calls back into this fragment.
        mAlbumManager.onDestroy();
        mMediaManager.onDestroy();
        MediaCollections.INSTANCE().unregistListener(this);
    }

    @Override
    public boolean onBackPressed() {
        // Back is treated as a cancel, and returning true tells the caller the press was handled.
        finish(Activity.RESULT_CANCELED);
        return true;
    }

    /**
     * Builds the result and ends the picker. Only RESULT_OK carries a bundle holding the selection
     * list and the original flag. Those are put into the bundle before the shared collection is
     * cleared; a cancel leaves the collection untouched and sends a null bundle. In own-preview
     * mode the fragment is not popped here. The listener is always called with mRequestCode when
     * one is set.
     */
    final void finish(int resultCode) {
        Bundle bundle = null;
        if (resultCode == Activity.RESULT_OK) {
            bundle = new Bundle();
            bundle.putParcelableArrayList(EXTRA_SELECT_LIST, MediaCollections.INSTANCE().getCollections());
            bundle.putBoolean(EXTRA_ORIGINAL, mIsOriginal);
            MediaCollections.INSTANCE().clear();
        }
        MediaCollections.INSTANCE().unregistListener(this);
        if (!SelectConfig.INSTANCE().isOwnPreviewMode()) {
            FragmentUtils.popFragment(getActivity());
        }
        if (mDataListener != null) {
            mDataListener.onFragmentResult(mRequestCode, resultCode, bundle);
        }
    }

    public static
    @Nullable
    GalleryFragment openFragment(
            @NonNull FragmentActivity fragmentActivity) {
        // Four slide-right animation ids, alternating in and out, are passed with the fragment
        // transaction.
        int[] anims = new int[]{R.anim.slide_right_in,
                R.anim.slide_right_out,
                R.anim.slide_right_in,
                R.anim.slide_right_out};
        // The fragment is shown in the container id taken from SelectConfig, the same container
        // the preview and camera fragments use.
        return (GalleryFragment) FragmentUtils.showFragment(fragmentActivity,
                SelectConfig.INSTANCE().getContainerId(),
                GalleryFragment.class,
                null,
                true, true,
                anims, false);
    }

    private File createImageFile() {
        // The file name is "JPEG_", a timestamp in the form yyyyMMdd_HHmmss, "_" and ".jpg",
        // inside a subfolder of the public DCIM directory.
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageFileName = "JPEG_" + timeStamp + "_";
        File mediaStorageDir = new File(Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_DCIM), "Chatapp");
        if (!mediaStorageDir.exists()) {
            // Returns null when the directory is missing and cannot be created. Otherwise the
            // chosen path is stored in mCameraPhotoPath before the file is returned.
            if (!mediaStorageDir.mkdirs()) {
                MyLog.d(TAG, "failed to create directory");
                return null;
            }
        }
        File image = new File(mediaStorageDir, imageFileName + ".jpg");
        mCameraPhotoPath = image.getAbsolutePath();
        return image;
    }

    private void startCropActivity(Uri uri) {
        MyLog.d(TAG, "startCropActivity uri=" + uri);
        // The previous crop output is deleted first, so at most one temp file from this fragment
        // is left from earlier crops. The field is cleared only when a file was actually deleted.
        if (!TextUtils.isEmpty(cropTempFile)) {
            File f = new File(cropTempFile);
            if (f.exists() && f.isFile()) {
                f.delete();
                cropTempFile = null;
            }
        }
        String cropTempPath = Environment.getExternalStorageDirectory() + "/" + "ExampleCorp" + "/" + "CHATAPP" + "/" + ".temp" + "/";
        File file0 = new File(cropTempPath);
        if (!file0.exists()) {
            file0.mkdirs();
        }
        // A millisecond timestamp makes each crop output name distinct within the temp directory.
        cropTempFile = cropTempPath + "cropTemp" + System.currentTimeMillis() + ".jpg";
        File file = new File(cropTempFile);
        Uri uri2 = Uri.fromFile(file);
        // The crop is locked to a fixed aspect ratio. The output is saved as JPEG at quality 100
        // and resized to fit inside the screen's short side by its height.
        CropImage.Builder builder = CropImage.activity(uri)
                .setGuidelines(CropImageView.Guidelines.ON)
                .setFixAspectRatio(true)
                .setCropShape(CropImageView.CropShape.RECTANGLE)
                .setOutputUri(uri2)
                .setAutoZoomEnabled(true)
                .setOutputCompressFormat(Bitmap.CompressFormat.JPEG)
                .setRequestedSize(ScreenUtils2.getScreenShortSide(), ScreenUtils2.getScreenHeight(), CropImageView.RequestSizeOptions.RESIZE_INSIDE)
                .setOutputCompressQuality(100)
                .setMultiTouchEnabled(true);
        // Both sides of the aspect ratio equal the screen's short side, so the crop box is square.
        // For example, a short side of 1080 gives a ratio of 1080:1080.
        builder.setAspectRatio(ScreenUtils2.getScreenShortSide(), ScreenUtils2.getScreenShortSide());
        builder.start(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The listener is removed here as well as in destroy and finish, so it is gone whichever
        // teardown path runs.
        MediaCollections.INSTANCE().unregistListener(this);
    }
}
