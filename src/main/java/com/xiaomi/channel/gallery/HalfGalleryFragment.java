/*
 * Shows a keyboard-high horizontal strip of media from one album and returns the user's choice to
 * mDataListener. AlbumManager loads albums into onAlbumsLoaded, which picks the selected row and
 * asks MediaManager for its media; onMediaLoaded filters that list into HalfMediaAdapter. The
 * selection lives in the shared MediaCollections singleton, whose change callback redraws the send
 * and original buttons while the fragment is resumed. Results leave through finish or send as a
 * bundle with EXTRA_SELECT_LIST and EXTRA_ORIGINAL. Clip mode goes through the crop activity
 * instead, and the album button closes the strip with RESULT_CLICK_ALBUM and posts a Toggle event.
 */
package com.xiaomi.channel.gallery;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.base.app.GlobalData;
import com.base.log.MyLog;
import com.base.utils.ClickUtils;
import com.base.utils.bitmap.BitmapUtils2;
import com.base.utils.display.ScreenUtils;
import com.live.module.common.R;
import com.mi.live.data.keyboard.KeyboardHeightPrefs;
import com.evteria.live.common.BaseFragment2;
import com.evteria.live.common.listener.FragmentResultListener;
import com.evteria.live.common.crop.CropImage;
import com.evteria.live.common.crop.CropImageView;
import com.evteria.live.common.CommonModels;
import com.evteria.live.image.FragmentUtils;
import com.xiaomi.channel.camera.LivePhotoFragment;
import com.xiaomi.channel.gallery.adapter.HalfMediaAdapter;
import com.xiaomi.channel.gallery.adapter.MediaAdapter;
import com.xiaomi.channel.gallery.loader.AlbumManager;
import com.xiaomi.channel.gallery.loader.MediaManager;
import com.xiaomi.channel.gallery.model.Album;
import com.xiaomi.channel.gallery.model.MediaItem;
import com.xiaomi.channel.gallery.model.SelectConfig;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 半屏相册选择界面
 */
public class HalfGalleryFragment extends BaseFragment2 implements
        FragmentResultListener,
        MediaCollections.MediaCollectionListener, MediaAdapter.OnMediaClickListener,
        AlbumManager.LoadAlbumCallback,
        MediaManager.LoadMediaCallback {
    /**
     * Loader id handed to AlbumManager.loadAlbum in initData.
     */
    public static final int LOADER_ID = 1;
    /**
     * Custom result code that finish treats specially: the shared selection is kept and the
     * fragment is not popped.
     */
    public static final int RESULT_CLICK_ALBUM = 100;

    public static final String EXTRA_SELECT_LIST = "select_list";
    public static final String EXTRA_ORIGINAL = "mIsOriginal";

    private static final String TAG = "GalleryFragment";

    public static final int ITEM_SPACE = ScreenUtils.dpToPx(2.0f);
    public static final int ALBUM_LIST_HEIGHT = ScreenUtils.dpToPx(393.34f);

    public static final int REQUEST_CODE = GlobalData.nextSequence();
    private static final int REQUEST_CODE_CAMERA = 1;
    /**
     * Passed to PreviewFragment and matched in onFragmentResult when the preview comes back.
     */
    private static final int REQUEST_CODE_PREVIEW = 2;

    RecyclerView mMediaRecycler;
    LinearLayoutManager linearLayoutManager;

    TextView mConfirmTv;
    private TextView mAlbumTv;
    TextView mOriginalTv;
    TextView mEmptyView;

    AlbumManager mAlbumManager;
    MediaManager mMediaManager;

    /**
     * Set by createImageFile to the absolute path of the photo file it names.
     */
    String mCameraPhotoPath;
    /**
     * Path of the latest crop output; startCropActivity deletes the previous file before naming a
     * new one.
     */
    String cropTempFile;

    private Handler mUiHandler = new Handler(Looper.getMainLooper());

    /**
     * Mirrors the selected state of mOriginalTv and goes into every result bundle under
     * EXTRA_ORIGINAL.
     */
    boolean mIsOriginal = false;

    private HalfMediaAdapter mMediaAdapter;

    /**
     * Read only in initView, so setSnapChatMode has to be called before the view is bound to take
     * effect.
     */
    private boolean isSnapChatMode = false;

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container) {
        return LayoutInflater.from(getContext()).inflate(R.layout.half_gallery_fragment, container, false);
    }

    @Override
    public void fetchData() {

    }

    @Override
    protected void bindView() {
        // initView has to run first: the listeners attach to its views, and initData sets the
        // adapter on the recycler and redraws the buttons.
        initView();
        initListener();
        initData();
    }

    @Override
    public int getRequestCode() {
        return 0;
    }

    private void initView() {
        mAlbumTv = (TextView) mRootView.findViewById(R.id.go_gallery);
        mMediaRecycler = (RecyclerView) mRootView.findViewById(R.id.media_recycler_view);
        linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mConfirmTv = (TextView) mRootView.findViewById(R.id.send_btn);
        if (isSnapChatMode) {
            mConfirmTv.setBackground(getResources().getDrawable(R.drawable.input_bar_send_btn_snap_bg));
        }

        mMediaRecycler.setLayoutManager(linearLayoutManager);
        mEmptyView = (TextView) mRootView.findViewById(R.id.empty_view);
        mOriginalTv = (TextView) mRootView.findViewById(R.id.original_tv);

        mOriginalTv.setSelected(mIsOriginal);

        if (!SelectConfig.INSTANCE().isShowOriginal()) {
            mOriginalTv.setVisibility(View.GONE);
        }

        if (SelectConfig.INSTANCE().isSingleMode()) {
            mRootView.findViewById(R.id.bottom_container).setVisibility(View.GONE);
            mConfirmTv.setVisibility(View.GONE);
        }

        // The root takes the stored keyboard height and the recycler 50dp less, leaving room for
        // the bottom bar; for example a 900px keyboard at density 3 gives a 750px recycler.
        ViewGroup.LayoutParams lp = mRootView.getLayoutParams();
        lp.height = KeyboardHeightPrefs.getKeyboardHeight(); // 与键盘同高
        mMediaRecycler.getLayoutParams().height = lp.height - ScreenUtils.dpToPx(50.0f);
    }

    private void initData() {
        mMediaAdapter = new HalfMediaAdapter(this);
        mMediaRecycler.setAdapter(mMediaAdapter);

        mAlbumManager = new AlbumManager(getActivity(), this);
        mMediaManager = new MediaManager(getActivity(), this);

        // The result arrives in onAlbumsLoaded, which goes on to load the chosen album's media.
        mAlbumManager.loadAlbum(LOADER_ID);

        //Clear the select media while fragment create.
        MediaCollections.INSTANCE().clear();
        // Called directly so the buttons match the emptied collection without relying on a
        // registered listener.
        onCollectionChanged();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The collection listener is registered only while resumed and removed again in onPause.
        MediaCollections.INSTANCE().registListener(this);
        // When the recycler was hidden because no albums were found, resuming closes the fragment
        // with RESULT_CANCELED.
        if (mMediaRecycler.getVisibility() == View.GONE) {
            finish(Activity.RESULT_CANCELED);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        MediaCollections.INSTANCE().unregistListener(this);
    }

    private void initListener() {

        mAlbumTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Both loaders stop first; RESULT_CLICK_ALBUM then leaves the selection in
                // MediaCollections and skips popping the fragment before Toggle(true) is posted.
                mAlbumManager.onDestroy();
                mMediaManager.onDestroy();
                finish(RESULT_CLICK_ALBUM);
                EventBus.getDefault().post(new CommonModels.Toggle(true));
            }
        });

        mConfirmTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                send();
            }
        });

        mOriginalTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mOriginalTv.setSelected(!mOriginalTv.isSelected());
                // The flag is read back from the view so the two cannot disagree.
                mIsOriginal = mOriginalTv.isSelected();
            }
        });

    }

    final void selectAlbum(Album album) {
        // Media arrives later in onMediaLoaded; the album is also recorded in MediaCollections.
        mMediaManager.loadMedia(album);
        MediaCollections.INSTANCE().setSelectedAlbum(album);
    }

    @Override
    public void onAlbumsLoaded(final Cursor cursor) {
        // Posting to the main-looper handler lets the views be touched whatever thread the
        // callback arrives on.
        mUiHandler.post(new Runnable() {
            @Override
            public void run() {
                // With the camera enabled any non-empty cursor passes; otherwise at least two rows
                // are needed, so a single row shows the empty view.
                if (cursor == null || cursor.isClosed() || cursor.getCount() <= (SelectConfig.INSTANCE().isEnableCamera() ? 0 : 1)) {
                    mEmptyView.setVisibility(View.VISIBLE);
                    mMediaRecycler.setVisibility(View.GONE);
                    mOriginalTv.setEnabled(true);
                    return;
                }

                mEmptyView.setVisibility(View.GONE);
                mMediaRecycler.setVisibility(View.VISIBLE);

                mOriginalTv.setEnabled(true);

                // Album.valueOf reads the row the cursor now points at, the one AlbumManager
                // reports as selected.
                cursor.moveToPosition(mAlbumManager.getSelection());
                Album album = Album.valueOf(cursor);
                selectAlbum(album);
            }
        });

    }

    @Override
    public void onMediaLoaded(List<MediaItem> mediaItems) {
        // Null or empty input returns without refreshing the adapter, so the previous list stays
        // visible.
        if (mediaItems == null || mediaItems.size() == 0) {
            return;
        }
        List<MediaItem> mediaList = new ArrayList<>();
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        for (MediaItem item : mediaItems) {
            // At most 50 items are shown; the loop stops as soon as 50 have been collected.
            if (mediaList.size() < 50) {
                // Videos with no size and no duration are probed; they are kept only when the
                // extracted duration parses above zero, and any exception drops the item.
                if (item.isVideo() && (item.getHeight() == 0 || item.getWidth() == 0) && item.getDuration() == 0) {
                    try {
                        retriever.setDataSource(GlobalData.getApplication(), Uri.fromFile(new File(item.getPath())));
                        String duration = retriever.extractMetadata(
                                MediaMetadataRetriever.METADATA_KEY_DURATION);
                        if (Long.parseLong(duration) > 0) {
                            mediaList.add(item);
                        }
                    } catch (Exception e) {
                        // ignore
                    }
                } else if (SelectConfig.INSTANCE().getExcludeGif()) {
                    //去掉GIF图片
                    if (item.getPath().endsWith(".gif") || item.getPath().endsWith(".GIF")) {
                    } else {
                        // Only paths ending in ".gif" or ".GIF" are dropped; other case mixes are
                        // kept.
                        mediaList.add(item);
                    }
                } else {
                    mediaList.add(item);
                }
            } else {
                break;
            }
        }
        try {
            // A release failure is only logged, and the filtered list is still shown.
            retriever.release();
        } catch (java.io.IOException e) {
            MyLog.d(TAG, "failed to release retriever " + e);
        }
        mMediaAdapter.refreshMediaList(mediaList);
    }

    @Override
    public void onMediaClick(MediaItem media, int position) {
        // Items whose id is -1 get no click handling.
        if (media.getId() != -1) {
            // Clip mode clears the selection, renames paths BitmapUtils2 flags as having special
            // characters, records the file name and opens the cropper; its result comes back in
            // onActivityResult.
            if (SelectConfig.INSTANCE().isNeedsClip()) {
                String filePath = media.getPath();
                MediaCollections.INSTANCE().clear();
                if (BitmapUtils2.containsSpecialChar(filePath)) {
                    filePath = BitmapUtils2.renameWithTimestamp(filePath);
                }
                ClickUtils.recordFileName(getActivity(), new File(filePath).getName());
                startCropActivity(Uri.fromFile(new File(filePath)));
            } else {
                if (SelectConfig.INSTANCE().isOwnPreviewMode()) {
                    // The clicked item alone is added and returned at once with RESULT_OK.
                    MediaCollections.INSTANCE().addItem(media);
                   finish(Activity.RESULT_OK);
                } else {
                   // The preview gets the whole adapter list starting at the clicked position and
                   // reports back through onFragmentResult with REQUEST_CODE_PREVIEW.
                   PreviewFragment.openFragment(getActivity(), mMediaAdapter.getItemList(),
                            position, mIsOriginal, SelectConfig.INSTANCE().getContainerId(), false)
                           .initDataResult(REQUEST_CODE_PREVIEW, this);
                }

            }
        }
    }

    @Override
    public void onCollectionChanged() {
        mUiHandler.post(new Runnable() {
            @Override
            public void run() {

                int count = MediaCollections.INSTANCE().size();
                long selectedSize = MediaCollections.INSTANCE().getSelectedSize();
                Formatter.formatFileSize(getContext(), selectedSize);
                // Example: with 3 items selected the button shows gallery_finish followed by
                // photo_num filled with "3", in white, and is enabled.
                if (count > 0) {
                    mConfirmTv.setText(GlobalData.getApplication().getString(R.string.gallery_finish) +
                            GlobalData.getApplication().getString(R.string.photo_num, String.valueOf(count)));
                    mConfirmTv.setTextColor(GlobalData.getApplication().getResources().getColor(R.color.white));
                    mConfirmTv.setEnabled(true);
                    mOriginalTv.setEnabled(true);
                    mOriginalTv.setTextColor(GlobalData.getApplication().getResources().getColor(R.color.black_90_transparent));
                    mOriginalTv.setText(GlobalData.getApplication().getString(R.string.original_file));
                } else {
                    resetButton();
                }
            }
        });
    }

    final void resetButton() {
        // Used when the selection empties and after send, which clears without notifying
        // listeners.
        mConfirmTv.setText(R.string.gallery_finish);
        // 不可用时为白色半透
        mConfirmTv.setTextColor(GlobalData.getApplication().getResources().getColor(R.color.white_50_transparent));
        mConfirmTv.setEnabled(false);
        // The original-file toggle and mIsOriginal reset with the button.
        mOriginalTv.setSelected(false);
        mIsOriginal = false;
        mOriginalTv.setEnabled(true);
        mOriginalTv.setTextColor(GlobalData.getApplication().getResources().getColor(R.color.black_90_transparent));
        mOriginalTv.setText(GlobalData.getApplication().getString(R.string.original_file));

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 203 with RESULT_OK is handled: this fragment is popped and the extras
        // go to mDataListener under the same code.
        if (requestCode == 203) {
            if (resultCode == Activity.RESULT_OK) {
                FragmentUtils.popFragment(getActivity());
                if (this.mDataListener != null) {
                    this.mDataListener.onFragmentResult(203, Activity.RESULT_OK, data.getExtras());
                }
            }
        }
    }

    @Override
    public void onFragmentResult(int requestCode, int resultCode, Bundle bundle) {
        if (requestCode == REQUEST_CODE_PREVIEW) {
            // The listener is registered again so selection changes reach the buttons after the
            // preview returns.
            MediaCollections.INSTANCE().registListener(this);
            if (resultCode == Activity.RESULT_OK) {
                send();
            } else {
                if (bundle != null) {
                    // A cancelled preview may carry a changed original flag under
                    // "extra_is_original"; the adapter refresh redraws selection changes made in
                    // the preview.
                    mIsOriginal = bundle.getBoolean("extra_is_original", mIsOriginal);
                    mOriginalTv.setSelected(mIsOriginal);
                }
                mMediaAdapter.notifyDataSetChanged();
            }
        } else if (requestCode == LivePhotoFragment.REQUEST_CODE) {
            if (resultCode == Activity.RESULT_OK) {
                // Only live type 1 with a non-empty path to an existing file is added, as a JPEG
                // item, before finishing with RESULT_OK.
                int liveType = bundle.getInt("live_type", 1);
                String livePhotoPath = bundle.getString("live_path", "");
                MyLog.d(TAG, "onFragmentResult from live photo, path:" + livePhotoPath);
                if (liveType == 1 && !TextUtils.isEmpty(livePhotoPath) && new File(livePhotoPath).exists()) {
                    MediaItem item = new MediaItem();
                    item.setPath(livePhotoPath);
                    item.setMime(MimeType.JPEG.toString());
                    MediaCollections.INSTANCE().addItem(item);
                    finish(Activity.RESULT_OK);
                }
            }
        }
    }

    public void setSnapChatMode(boolean snapChatMode) {
        isSnapChatMode = snapChatMode;
    }

    final void finish(int resultCode) {
        // On success the bundle carries the selected list; the listener below always gets the
        // original flag.
        Bundle resultData = new Bundle();
        if (resultCode == Activity.RESULT_OK) {
            ArrayList<MediaItem> mediaItems = MediaCollections.INSTANCE().getCollections();
            resultData.putParcelableArrayList(EXTRA_SELECT_LIST, mediaItems);
        }
        resultData.putBoolean(EXTRA_ORIGINAL, mIsOriginal);

        // The shared selection is emptied on every result except the album click.
        if (resultCode != RESULT_CLICK_ALBUM) {
            MediaCollections.INSTANCE().clear();
        }

        // Own-preview mode and the album click leave the fragment in place; every other result
        // pops it.
        if (!SelectConfig.INSTANCE().isOwnPreviewMode() && resultCode != RESULT_CLICK_ALBUM) {
            FragmentUtils.popFragment(getActivity());
        }

        if (this.mDataListener != null) {
            // The listener gets this fragment's mRequestCode, not the code passed in.
            this.mDataListener.onFragmentResult(mRequestCode, resultCode, resultData);
        }
    }

    /**
     * Unlike finish, send keeps the fragment open: the selection is handed over, cleared without
     * notifying listeners and the buttons are reset directly, since no change callback will run.
     */
    final void send() {
        Bundle resultData = new Bundle();
        ArrayList<MediaItem> mediaItems = MediaCollections.INSTANCE().getCollections();
        resultData.putParcelableArrayList(EXTRA_SELECT_LIST, mediaItems);
        resultData.putBoolean(EXTRA_ORIGINAL, mIsOriginal);
        MediaCollections.INSTANCE().clearWithoutListener();
        mMediaAdapter.notifyDataSetChanged();
        if (this.mDataListener != null) {
            this.mDataListener.onFragmentResult(mRequestCode, Activity.RESULT_OK, resultData);
        }
        resetButton();
    }

    public void popFragment() {
        FragmentUtils.popFragment(getActivity());
    }

    /**
     * Names a timestamped JPEG under the public DCIM "Chatapp" folder and returns null when that
     * folder can't be created; the file itself is not created here.
     */
    private File createImageFile() {
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageFileName = "JPEG_" + timeStamp + "_";
        File storageDir = new File(
                Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Chatapp"
        );

        if (!(storageDir.exists() || storageDir.mkdirs())) {
            MyLog.d(TAG, "failed to create directory");
            return null;
        }

        File file = new File(storageDir, imageFileName + ".jpg");
        mCameraPhotoPath = file.getAbsolutePath();
        return file;
    }

    private void startCropActivity(Uri uri) {
        MyLog.d(TAG, "startCropActivity uri=" + uri);
        //先看看是否有文件，有的话移除
        if (!TextUtils.isEmpty(cropTempFile)) {
            File file = new File(cropTempFile);
            if (file.exists() && file.isFile()) {
                file.delete();
                cropTempFile = null;
            }
        }
        String tempFilePath = Environment.getExternalStorageDirectory() + "/ExampleVendor/CHATAPP/.temp/";
        File tempFilePathFile = new File(tempFilePath);
        if (!tempFilePathFile.exists()) {
            tempFilePathFile.mkdirs();
        }
        // Each crop writes a new file named with the current time in milliseconds.
        cropTempFile = tempFilePath + "cropTemp" + System.currentTimeMillis() + ".jpg";
        File CropPhotoTempFile = new File(cropTempFile);
        // The crop is a rectangle with a fixed ratio, saved as a JPEG at quality 100 and resized
        // to fit inside the screen's short side by its height.
        CropImage.Builder builder = CropImage.activity(uri)
                .setGuidelines(CropImageView.Guidelines.ON)
                .setFixAspectRatio(true)
                .setCropShape(CropImageView.CropShape.RECTANGLE)
                .setOutputUri(Uri.fromFile(CropPhotoTempFile))
                .setAutoZoomEnabled(true)
                .setOutputCompressFormat(Bitmap.CompressFormat.JPEG)
                .setRequestedSize(ScreenUtils.getScreenShortSide(), ScreenUtils.getScreenHeight(), CropImageView.RequestSizeOptions.RESIZE_INSIDE)
                .setOutputCompressQuality(100)
                .setMultiTouchEnabled(true);
        // Equal sides make the fixed ratio square.
        builder.setAspectRatio(ScreenUtils.getScreenShortSide(), ScreenUtils.getScreenShortSide());
        // Starting from the fragment sends the crop result to this fragment's onActivityResult.
        builder.start(this);
    }

    public static HalfGalleryFragment openFragment(FragmentActivity activity) {
        // Shown in the container named by SelectConfig; the returned fragment is cast to this
        // class.
        HalfGalleryFragment halfGalleryFragment = (HalfGalleryFragment) FragmentUtils.showFragment(activity, SelectConfig.INSTANCE().getContainerId(),
                HalfGalleryFragment.class, null, true, false, null, false);
        return halfGalleryFragment;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes the listener again in case onPause did not already.
        MediaCollections.INSTANCE().unregistListener(this);
    }

    /**
     * 如果是半屏，点击BACK 回退
     */
    @Override
    public boolean onBackPressed() {
        // Back cancels, which clears the selection and pops the fragment unless own-preview mode
        // is on, then posts Toggle(true); returning true consumes the key.
        finish(Activity.RESULT_CANCELED);
        EventBus.getDefault().post(new CommonModels.Toggle(true));
        return true;
    }

    @Override
    public void destroy() {
        super.destroy();
        // The null checks cover destroy arriving before initData created the managers.
        if (mAlbumManager != null) {
            mAlbumManager.onDestroy();
        }

        if (mMediaManager != null) {
            mMediaManager.onDestroy();
        }
    }
}
