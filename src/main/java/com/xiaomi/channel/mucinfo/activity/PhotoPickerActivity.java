/*
 * Lets the user browse device images through MediaStore queries and return a list of chosen file
 * paths with a high-quality flag. onCreate builds a two-page pager (camera-folder grid and bucket
 * list) plus a detail grid for one bucket. Each query runs in an AsyncTask, and its result cursor
 * is swapped into the matching adapter on the main thread. Selecting a photo goes through
 * selectPhoto, which keeps the ordered selectedSet and the bottom bar thumbnails at the same
 * positions; setTitleText then refreshes the count, the ok button and the bar's visibility.
 * Tapping a cell opens MultiImagePreviewActivity, whose result either finishes the picker or
 * rebuilds the selection, and cursors are closed whenever replaced and again in onDestroy.
 */
package com.xiaomi.channel.mucinfo.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ResourceCursorAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.base.app.GlobalData;
import com.facebook.drawee.drawable.ScalingUtils;
import com.xiaomi.channel.R;
import com.xiaomi.channel.common.utils.AsyncTaskUtils;
import com.base.utils.display.DisplayUtils;
import com.xiaomi.channel.common.utils.SystemUtils;
import com.xiaomi.channel.image.FileImage;
import com.xiaomi.channel.image.ThumbnailImage;
import com.xiaomi.channel.image.activity.MultiImagePreviewActivity;
import com.xiaomi.channel.ui.ShowPicToSubmitOrCancel;
import com.xiaomi.channel.image.fresco.FrescoImageWorker;
import com.xiaomi.channel.image.fresco.MLDraweeView;
import com.xiaomi.channel.statistic.MiliaoStatistic;
import com.xiaomi.channel.ui.activity.BaseActivity;
import com.xiaomi.channel.ui.basev6.TopButtonV6;
import com.xiaomi.channel.ui.basev6.MLBaseListView;
import com.xiaomi.channel.ui.view.PhotoPickerViewPager;
import com.xiaomi.channel.utils.MLCommonUtils;

import java.io.File;
import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

/**
 * Lets the user pick images from the camera folder or from any gallery bucket, and returns the
 * chosen file paths plus a high-quality flag. Two screens exist: MODE_DEFAULT shows the view
 * pager, and MODE_IMAGE shows the photos of one bucket. selectedSet and the bottom bar children
 * are kept in step by hand.
 */
public class PhotoPickerActivity extends BaseActivity {

    /**
     * Default selection limit when the caller passes no EXTRA_MAX_SELECTED_COUNT.
     */
    public static final int MAX_IMG_CNT = 20;

    /**
     * Request code matched in onActivityResult to recognise the preview screen's answer.
     */
    final int REQUEST_FOR_PREVIEW = 11002;


    public static final String EXTRA_MAX_SELECTED_COUNT = "max_selected_count";

    public static final String EXTRA_IS_FROM_WALL = "extra_is_from_wall";

    public static final String EXTRA_GIF_SIZE_LIMIT = "gif_size_limit";

    /**
     * Key used in both directions: the caller's preselected paths arrive under it, and onClickOk
     * returns the final list under it.
     */
    public static final String EXTRA_SELECTED_PHOTO = "selected_photo";

    /**
     * When true, tapping a cell returns that one photo at once, check marks are hidden and the ok
     * button is invisible.
     */
    public static final String EXTRA_SINGLE_SELECTED = "extra_single_selected";

    /**
     * When set, selectPhoto asks MLCommonUtils whether a GIF is too large and refuses it if so.
     */
    private boolean gifSizeLimit = false;

    private int maxSelectedCount = 0;

    /**
     * Screen states kept in mode. The back handlers step from MODE_IMAGE (2) down to MODE_DEFAULT
     * (1) by subtracting one.
     */
    private static final int MODE_DEFAULT = 1;
    private static final int MODE_IMAGE = 2;

    private TopButtonV6 okView;
    private ListView photoListView;
    private TextView titleView;
    private TextView mPhotoDetailTitle;
    private View cancelView;
    private View backView;
    private PhotoAdapter photoAdapter;
    /**
     * Backs photoListView, the grid for the bucket chosen in the library list.
     */
    private PhotoAdapter mLibDetailAdapter;
    private HorizontalScrollView scrollView;
    private LinearLayout selectedView;
    private View scrollViewContainer;
    private View mPhotoDetailArea;
    private View emptyMsg;
    /**
     * Side length in pixels of each grid cell, computed once in onCreate from the screen width.
     */
    private int imageSize;

    private int mode;

    /**
     * Photos per grid row. PhotoAdapter packs each run of three cursor rows into one list row, and
     * getView's three image ids must match this count.
     */
    private static final int COLUMN_COUNT = 3;
    /**
     * Seeded from the intent, toggled by the check box or its label, and overwritten by the
     * preview screen's result.
     */
    private boolean mIsHighQuality = false;
    private TextView showSizesTView;

    /**
     * photoView and libView are the pager's two pages: the camera grid and the bucket list.
     */
    private MLBaseListView photoView;
    private MLBaseListView libView;
    private LibAdapter libAdapter;
    /**
     * Owned by the activity: replaced in refreshLib, read on item clicks for the bucket's name and
     * id, and closed in onDestroy.
     */
    private Cursor libCursor;
    /**
     * Guards the bucket query so that it runs once, the first time the library page is selected.
     */
    private boolean libLoaded = false;
    /**
     * Tracks whether the bottom bar is shown, so checkBottomVisibility animates only when the
     * selection changes between empty and non-empty.
     */
    private boolean isBottomShown = false;
    private boolean mIsSingleSelected = false;
    boolean isFromWall = false;

    /**
     * Index of the bucket-list page in the pager, the second page added in onCreate; it has the
     * same value as MODE_DEFAULT.
     */
    private static final int MODE_LIST = 1;
    private PhotoPickerViewPager mViewPager;
    private TextView mPreviewTv;
    private CheckedTextView checkedTextView;

    private PhotoPickerViewPager.OnPageSelectedListener mListener = new PhotoPickerViewPager.OnPageSelectedListener() {
        @Override
        public void onPageSelected(int position) {
            // The bucket list is loaded lazily: selecting page 1 for the first time starts
            // refreshLib, and later visits reuse libCursor.
            if (position == MODE_LIST && !libLoaded) {
                refreshLib();
                libLoaded = true;
            }
        }
    };

    /**
     * Ordered list of selected file paths. Index i here matches child i of selectedView, because
     * additions append to both and removals take the same position from both.
     */
    private ArrayList<String> selectedSet;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.photo_picker_activity);
        // Starts on the pager screen; only a bucket click moves to MODE_IMAGE.
        mode = MODE_DEFAULT;
        mViewPager = (PhotoPickerViewPager) findViewById(R.id.photo_view_pager);
        // Both pages are built in code and handed to the pager in order, so the camera grid is
        // page 0 and the bucket list is page 1. Pull-down is disabled on both.
        photoView = new MLBaseListView(mContext, null);
        libView = new MLBaseListView(mContext, null);
        photoView.setPullDownEnabled(false);
        libView.setPullDownEnabled(false);
        mViewPager.addPage(getString(R.string.user_info_avatar_wall), photoView);
        mViewPager.addPage(getString(R.string.photo_lib_select_lib), libView);
        mViewPager.registerPageSelListener(mListener);
        photoListView = (ListView) findViewById(R.id.photo_detail_view);
        showSizesTView = (TextView) findViewById(R.id.show_pic_sizes_tv);
        cancelView = findViewById(R.id.title_cancel);
        okView = (TopButtonV6) findViewById(R.id.title_ok);
        titleView = (TextView) findViewById(R.id.title);
        mPhotoDetailArea = findViewById(R.id.photo_detail_area);
        backView = findViewById(R.id.title_back);
        mPhotoDetailTitle = (TextView) findViewById(R.id.photo_detail_title);
        selectedView = (LinearLayout) findViewById(R.id.bottom_bar);
        scrollView = (HorizontalScrollView) findViewById(R.id.scroll_view);
        scrollViewContainer = findViewById(R.id.scroll_view_container);
        emptyMsg = findViewById(R.id.empty_msg);

        // These extras set the selection limit, the caller context and the GIF and
        // single-selection rules before any adapter is bound, since getView and selectPhoto read
        // them.
        maxSelectedCount = getIntent().getIntExtra(EXTRA_MAX_SELECTED_COUNT, MAX_IMG_CNT);
        isFromWall = getIntent().getBooleanExtra(EXTRA_IS_FROM_WALL, false);
        gifSizeLimit = getIntent().getBooleanExtra(EXTRA_GIF_SIZE_LIMIT, false);
        mIsSingleSelected = getIntent().getBooleanExtra(EXTRA_SINGLE_SELECTED, false);

        // Fits three equal cells and four 2dp gaps across the screen. If dip2px(2) gives 6 on a
        // 1080-pixel-wide screen, each side is (1080 - 24) / 3 = 352 pixels.
        imageSize = (GlobalData.getScreenWidth() - DisplayUtils.dip2px(2) * 4) / 3;

        mIsHighQuality = getIntent().getBooleanExtra("result_is_high_quality", false);
        mPreviewTv = (TextView) findViewById(R.id.preview_tv);
        checkedTextView = (CheckedTextView) findViewById(R.id.high_quality_pic_p);

        // The check box and its label do the same thing: flip the flag, sync the check mark and
        // redraw the size line.
        checkedTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mIsHighQuality = !mIsHighQuality;
                checkedTextView.setChecked(mIsHighQuality);
                refreshPicTotalSize();
            }
        });

        mPreviewTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mIsHighQuality = !mIsHighQuality;
                checkedTextView.setChecked(mIsHighQuality);
                refreshPicTotalSize();
            }
        });

        // clearModeImageData runs before changeMode because getPhotoAdapter picks the adapter by
        // mode, so here it still returns the bucket detail adapter, whose cursor is closed and
        // dropped. Going back from MODE_IMAGE gives 1, which is both MODE_DEFAULT and MODE_LIST.
        backView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                clearModeImageData();
                changeMode(mode - 1);
                if (mode == MODE_LIST) {
                    MiliaoStatistic.recordAction(PhotoPickerActivity.this, 4069);
                } else {
                    MiliaoStatistic.recordAction(PhotoPickerActivity.this, 4070);
                }
            }
        });

        // Null when no preselection was passed. It is replaced by an empty list further down,
        // before the title update and before any grid row can be drawn.
        selectedSet = getIntent().getStringArrayListExtra(EXTRA_SELECTED_PHOTO);
        photoAdapter = new PhotoAdapter();
        photoView.setAdapter(photoAdapter);

        // A second PhotoAdapter instance backs the single-bucket grid, so its cursor can be
        // swapped and closed without touching the camera grid.
        mLibDetailAdapter = new PhotoAdapter();
        photoListView.setAdapter(mLibDetailAdapter);

        photoView.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
        // A null bucket id makes refreshPhoto run the camera-folder query and fill photoAdapter.
        refreshPhoto(null);

        cancelView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                PhotoPickerActivity.this.finish();
            }
        });

        // Sends the current selection; onClickOk refuses an empty list with a toast.
        okView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                onClickOk(selectedSet);
            }
        });

        // libCursor is still null here. The adapter receives its cursor later from refreshLib
        // through changeCursor.
        libAdapter = new LibAdapter(this, R.layout.photo_picker_lib_item, libCursor, false);
        libView.setAdapter(libAdapter);
        libView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                MiliaoStatistic.recordAction(PhotoPickerActivity.this, 4068);
                // The cursor row is one less than the list position, so position 1 reads bucket
                // row 0. The cursor stays on that row for the name and id reads below.
                libCursor.moveToPosition(position - 1);
                // Switching mode first makes getPhotoAdapter and the back handlers refer to the
                // detail adapter that refreshPhoto is about to fill.
                changeMode(MODE_IMAGE);
                String photoDetailTitleName = libCursor.getString(libCursor.getColumnIndex(MediaStore.Images.Media.BUCKET_DISPLAY_NAME));
                if (!TextUtils.isEmpty(photoDetailTitleName) && mPhotoDetailTitle != null) {
                    mPhotoDetailTitle.setText(photoDetailTitleName);
                }
                // A non-empty bucket id routes the query result to mLibDetailAdapter.
                refreshPhoto(libCursor.getString(libCursor.getColumnIndex(MediaStore.Images.Media.BUCKET_ID)));
            }
        });

        // Each preselected path gets a bottom bar thumbnail, in list order, so the list-to-child
        // index pairing holds from the start.
        if (selectedSet == null) {
            selectedSet = new ArrayList<String>();
        } else {//add photo to bottom bar

            for (final String path : selectedSet) {
                MLDraweeView photoIv = new MLDraweeView(this);
                LinearLayout.LayoutParams para = new LinearLayout.LayoutParams(
                        DisplayUtils.dip2px(46.67f), DisplayUtils.dip2px(46.67f));
                para.setMargins(DisplayUtils.dip2px(3.33f), 0,
                        DisplayUtils.dip2px(3.33f), 0);
                photoIv.setLayoutParams(para);
                photoIv.setScaleType(ImageView.ScaleType.CENTER_CROP);
                ThumbnailImage image = new ThumbnailImage(path, imageSize, imageSize);
                image.loadingBitmap = ((BitmapDrawable) getResources().getDrawable(
                        R.drawable.all_checkbox_list_radio_2)).getBitmap();
                image.needSetResize = true;
                FrescoImageWorker.loadImage(image, photoIv, ScalingUtils.ScaleType.CENTER_CROP);

                selectedView.addView(photoIv);
                photoIv.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        MiliaoStatistic.recordAction(PhotoPickerActivity.this, 4065);
                        // The tapped thumbnail's child index is looked up at click time because
                        // earlier removals shift it; the path captured in the closure identifies
                        // the list entry.
                        int index = selectedView.indexOfChild(v);
                        selectedSet.remove(path);
                        selectedView.removeViewAt(index);
                        // Redraws the visible grid so the removed photo's check mark and mask are
                        // cleared.
                        getPhotoAdapter().notifyDataSetChanged();
                        setTitleText();
                        refreshPicTotalSize();
                    }
                });
            }
            // Posting defers the scroll until the bar has laid out the new children, so the last
            // thumbnail ends up in view.
            scrollView.post(new Runnable() {

                @Override
                public void run() {
                    scrollView.fullScroll(HorizontalScrollView.FOCUS_RIGHT);
                }
            });
        }

        setTitleText();
        setStatusBarOfProfile(PhotoPickerActivity.this);
        View titleHead = findViewById(R.id.photo_picker_title_head);
        // On MIUI V6 the title head spacer is given the status bar's height, so the title sits
        // below the status bar.
        if (BaseActivity.isMIUIV6) {
            titleHead.setVisibility(View.VISIBLE);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(GlobalData.getScreenWidth(), SystemUtils.getStatusBarHeight());
            titleHead.setLayoutParams(lp);
        }
        // Syncs the check box and size line with the flag passed in, once all views exist.
        checkedTextView.setChecked(mIsHighQuality);
        refreshPicTotalSize();
    }

    /**
     * Shows the count and total byte size of the selection, but only while high quality is on.
     * The size is summed from the file lengths on every call, so it also covers a selection that
     * came in through the intent.
     */
    void refreshPicTotalSize() {
        if (mIsHighQuality) {
            showSizesTView.setVisibility(View.VISIBLE);
            // File.length() returns 0 for a missing file, so a path that no longer exists adds
            // nothing to the total.
            int totalSeltectedSize = 0;
            if (selectedSet != null) {
                for (final String path : selectedSet) {
                    totalSeltectedSize += new File(path).length();
                }
            }
            String sizeStr = ShowPicToSubmitOrCancel.getFormatFileSize(totalSeltectedSize);
            showSizesTView.setText(getString(R.string.photo_picker_show_size, selectedSet.size(), sizeStr));
        } else {
            showSizesTView.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    protected boolean isDoSetStausBar() {
        // Returns false; onCreate instead calls setStatusBarOfProfile itself and sizes the title
        // head.
        return false;
    }

    /**
     * Takes the list as a parameter so that the preview screen's list can be returned in place of
     * selectedSet. The result intent carries the paths and the quality flag and is handed to
     * setResultByEventBus, after which the activity finishes.
     */
    private void onClickOk(ArrayList<String> selectedSet) {
        if (selectedSet.size() <= 0) {
            Toast.makeText(this, R.string.photo_lib_must_select,
                    Toast.LENGTH_SHORT).show();
            return;
        }
        MiliaoStatistic.recordAction(this, 4071);
        Intent intent = new Intent();
        intent.putStringArrayListExtra(EXTRA_SELECTED_PHOTO, selectedSet);
        intent.putExtra("result_is_high_quality", mIsHighQuality);
        setResultByEventBus(Activity.RESULT_OK, intent);
        finish();
    }

    PhotoAdapter getPhotoAdapter() {
        // Both screens share this one accessor. Every clear and redraw affects only the adapter for
        // the current mode.
        return mode == MODE_DEFAULT ? photoAdapter : mLibDetailAdapter;
    }

    /**
     * Central refresh after any selection change: it sets the title count, animates the bottom bar
     * (skipped in single mode), enables ok only for a non-empty selection, and sets the ok label
     * when opened from the wall.
     */
    private void setTitleText() {
        titleView.setText(getString(R.string.photo_lib_title, selectedSet.size()));
        if (!mIsSingleSelected) {
            checkBottomVisibility();
        }
        okView.setEnabled(!(selectedSet.size() == 0));
        // This runs after changeMode makes okView visible, so in single-selection mode the button
        // ends up invisible on either screen.
        okView.setVisibility(mIsSingleSelected ? View.INVISIBLE : View.VISIBLE);
        if (isFromWall) {
            okView.setText(getString(R.string.done));
        }
    }

    /**
     * Switches between showing the pager and the detail list, then refreshes the title. A value
     * other than 1 or 2 only stores the mode.
     */
    private void changeMode(int mode) {
        this.mode = mode;

        switch (this.mode) {
            case MODE_DEFAULT:
                mViewPager.setVisibility(View.VISIBLE);
                photoListView.setVisibility(View.GONE);
                cancelView.setVisibility(View.VISIBLE);
                okView.setVisibility(View.VISIBLE);
                mPhotoDetailArea.setVisibility(View.GONE);
                setTitleText();
                break;
            case MODE_IMAGE:
                mViewPager.setVisibility(View.GONE);
                photoListView.setVisibility(View.VISIBLE);
                cancelView.setVisibility(View.VISIBLE);
                okView.setVisibility(View.VISIBLE);
                setTitleText();
                mPhotoDetailArea.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // On the pager screen, Back behaves as usual. On the bucket detail screen it does the same
        // as the title back button.
        if (mode == MODE_DEFAULT) {
            super.onBackPressed();
        } else {
            clearModeImageData();
            changeMode(mode - 1);
            if (mode == MODE_LIST) {
                MiliaoStatistic.recordAction(PhotoPickerActivity.this, 4069);
            } else {
                MiliaoStatistic.recordAction(PhotoPickerActivity.this, 4070);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Each adapter's cursor and libCursor are closed only if still open, since the refresh and
        // clear paths may already have closed them.
        if (photoAdapter != null) {
            if (photoAdapter.photoCursor != null && !photoAdapter.photoCursor.isClosed()) {
                photoAdapter.photoCursor.close();
            }
        }
        if (mLibDetailAdapter != null) {
            if (mLibDetailAdapter.photoCursor != null && !mLibDetailAdapter.photoCursor.isClosed()) {
                mLibDetailAdapter.photoCursor.close();
            }
        }

        if (libCursor != null && !libCursor.isClosed()) {
            libCursor.close();
        }

        // Removes the listener registered in onCreate so the pager no longer calls into this
        // activity.
        mViewPager.unRegisterPageSelListener(mListener);
    }

    /**
     * Camera-folder query: images in a bucket named "Camera" whose path contains the DCIM
     * directory name, highest _ID first.
     */
    @SuppressLint("NewApi")
    private Cursor loadPhoto() {
        String[] projection = new String[]{MediaStore.Images.Media._ID,
                MediaStore.Images.Media.DATA,
                MediaStore.Images.Media.BUCKET_ID,
                MediaStore.Images.Media.BUCKET_DISPLAY_NAME};
        String selection = MediaStore.Images.Media.BUCKET_DISPLAY_NAME + "=? AND " + MediaStore.Images.Media.DATA + " like ?";
        //TODO 判断是否兼容DIRECTORY_DCIM
        String[] selectionArgs = new String[]{"Camera", "%" + Environment.DIRECTORY_DCIM + "%"};
        String sortOrder = MediaStore.Images.Media._ID + " DESC";
        return getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, selection, selectionArgs, sortOrder);
    }

    /**
     * Same columns and order as the camera query, limited to one bucket by its id.
     */
    private Cursor loadPhoto(String bucket_id) {
        String[] projection = new String[]{MediaStore.Images.Media._ID,
                MediaStore.Images.Media.DATA,
                MediaStore.Images.Media.BUCKET_ID,
                MediaStore.Images.Media.BUCKET_DISPLAY_NAME};
        String selection = MediaStore.Images.Media.BUCKET_ID + "=?";
        String[] selectionArgs = new String[]{bucket_id};
        String sortOrder = MediaStore.Images.Media._ID + " DESC";
        return getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, selection, selectionArgs, sortOrder);
    }

    /**
     * An empty or null bucket_id selects the camera query and photoAdapter; any other value
     * selects that bucket and mLibDetailAdapter. The query runs off the main thread through
     * AsyncTaskUtils.
     */
    private void refreshPhoto(final String bucket_id) {
        AsyncTask<Void, Void, Cursor> task = new AsyncTask<Void, Void, Cursor>() {

            @Override
            protected Cursor doInBackground(Void... params) {
                Cursor cursor = TextUtils.isEmpty(bucket_id) ? loadPhoto() : loadPhoto(bucket_id);
                return cursor;
            }

            @Override
            protected void onPostExecute(Cursor result) {
                super.onPostExecute(result);
                // If the activity was destroyed while the query ran, the fresh cursor is closed
                // here, because no adapter will take ownership of it.
                if (isDestroyed()) {
                    if (result != null) {
                        result.close();
                    }
                    return;
                }
                if (result != null) {
                    PhotoAdapter adapter = TextUtils.isEmpty(bucket_id) ? photoAdapter : mLibDetailAdapter;
                    // The adapter's previous cursor is closed before the swap. The new cursor then
                    // belongs to the adapter until it is replaced, cleared, or closed in
                    // onDestroy.
                    Cursor c = adapter.photoCursor;
                    if (c != null && !c.isClosed()) {
                        c.close();
                    }
                    adapter.photoCursor = result;
                    adapter.notifyDataSetChanged();
                    // emptyMsg is shared by both grids, so it reflects whichever query finished
                    // last.
                    if (result.getCount() == 0) {
                        emptyMsg.setVisibility(View.VISIBLE);
                    } else {
                        emptyMsg.setVisibility(View.GONE);
                    }
                } else {
                    // A null cursor from the resolver is reported with a generic error toast, and
                    // the adapter keeps its old data.
                    String errorMsg = getString(R.string.sns_unknown_error);
                    Toast.makeText(PhotoPickerActivity.this, errorMsg, Toast.LENGTH_SHORT).show();
                }
            }
        };
        AsyncTaskUtils.exe(0, task);
    }

    /**
     * Column 0 is the per-bucket image count that LibAdapter reads with getInt(0). The DATA column
     * of each grouped row supplies the bucket's cover image.
     */
    private Cursor loadLib() {
        String[] projection = new String[]{"count(" + MediaStore.Images.Media._ID + ")",
                MediaStore.Images.Media._ID,
                MediaStore.Images.Media.DATA,
                MediaStore.Images.Media.BUCKET_ID,
                MediaStore.Images.Media.BUCKET_DISPLAY_NAME};
        // closes the WHERE clause early so the query is grouped by bucket
        String selection = "0=0) GROUP BY (" + MediaStore.Images.Media.BUCKET_ID;
        // Buckets are listed by DATE_MODIFIED, descending.
        String sortOrder = MediaStore.Images.Media.DATE_MODIFIED + " DESC";
        return getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, selection, null, sortOrder);
    }

    /**
     * Same flow as refreshPhoto, except that the result replaces libCursor and is fed to
     * libAdapter.
     */
    private void refreshLib() {
        AsyncTask<Void, Void, Cursor> task = new AsyncTask<Void, Void, Cursor>() {

            @Override
            protected Cursor doInBackground(Void... params) {
                Cursor cursor = loadLib();
                return cursor;
            }

            @Override
            protected void onPostExecute(Cursor result) {
                super.onPostExecute(result);
                if (isDestroyed()) {
                    if (result != null) {
                        result.close();
                    }
                    return;
                }

                if (result != null) {
                    // The previous bucket cursor is closed here before changeCursor receives the
                    // new one.
                    if (libCursor != null && !libCursor.isClosed()) {
                        libCursor.close();
                    }

                    libCursor = result;
                    libAdapter.changeCursor(libCursor);
                    libAdapter.notifyDataSetChanged();
                } else {
                    String errorMsg = getString(R.string.sns_unknown_error);
                    Toast.makeText(PhotoPickerActivity.this, errorMsg, Toast.LENGTH_SHORT).show();
                }
            }
        };
        AsyncTaskUtils.exe(0, task);
    }

    /**
     * One row per bucket: a thumbnail from the row's DATA path and a caption with the bucket name
     * and image count.
     */
    private class LibAdapter extends ResourceCursorAdapter {

        public LibAdapter(Context context, int layout, Cursor c, boolean autoRequery) {
            super(context, layout, c, autoRequery);
        }

        @Override
        public void bindView(View view, Context context, Cursor cursor) {
            MLDraweeView photoIv = ((MLDraweeView) view.findViewById(R.id.photo));
            ThumbnailImage image = new ThumbnailImage(cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA)),
                    imageSize, imageSize);
            image.loadingBitmap = ((BitmapDrawable) getResources().getDrawable(
                    R.drawable.photo_lib_loading)).getBitmap();
            image.needSetResize = true;
            FrescoImageWorker.loadImage(image, photoIv, ScalingUtils.ScaleType.CENTER_CROP);

            TextView titleTv = (TextView) view.findViewById(R.id.photo_text);
            // The count follows the name in brackets, e.g. "Camera(42)" for a bucket of 42 images.
            titleTv.setText(cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.BUCKET_DISPLAY_NAME)) + "(" + cursor.getInt(0) + ")");
        }
    }

    /**
     * Grid adapter that packs three cursor rows into each list row. Its cursor is set directly by
     * refreshPhoto and clearModeImageData, and a null cursor shows zero rows.
     */
    private class PhotoAdapter extends BaseAdapter {
        private Cursor photoCursor;

        @Override
        public int getCount() {
            // Rows are the photo count divided by three, rounded up: 9 photos give 3 rows, and 7
            // photos give 2 + 1 = 3 rows.
            return photoCursor == null ? 0 : (photoCursor.getCount() % COLUMN_COUNT == 0 ? photoCursor.getCount() / COLUMN_COUNT : photoCursor.getCount() / COLUMN_COUNT + 1);
        }

        @Override
        public Object getItem(int position) {
            // Rows have no item object or id; clicks are handled on each cell rather than through
            // the list.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Recycled rows are reused as they are. Every cell's visibility, check mark, mask and
            // listeners are set again below, so nothing carries over from the row's previous
            // content.
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.photo_picker_item, null);
            }

            int[] imageIds = new int[]{R.id.image1, R.id.image2, R.id.image3};
            for (int i = 0; i < COLUMN_COUNT; i++) {
                final View imageView = convertView.findViewById(imageIds[i]);
                final MLDraweeView photoIv = (MLDraweeView) imageView.findViewById(R.id.photo);
                final ImageView checkIv = (ImageView) imageView.findViewById(R.id.check);
                final ImageView maskIv = (ImageView) imageView.findViewById(R.id.mask);

                // Cell i of row p shows cursor row 3p + i. moveToPosition fails past the end, so
                // with 7 photos the last row asks for cursor rows 6, 7 and 8, and the cells for 7
                // and 8 are hidden.
                if (photoCursor.moveToPosition(position * COLUMN_COUNT + i)) {
                    imageView.setVisibility(View.VISIBLE);
                    photoIv.setVisibility(View.VISIBLE);
                    photoIv.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                    checkIv.setVisibility(mIsSingleSelected ? View.INVISIBLE : View.VISIBLE);
                    ViewGroup.LayoutParams para = photoIv.getLayoutParams();
                    para.height = imageSize;
                    para.width = imageSize;

                    photoIv.setLayoutParams(para);
                    maskIv.setLayoutParams(para);

                    // The path is captured per cell because the cursor moves on for the next cell
                    // and for later rows.
                    final String path = photoCursor.getString(photoCursor.getColumnIndex(MediaStore.Images.Media.DATA));
                    if (selectedSet.contains(path)) {
                        checkIv.setImageDrawable(getResources().getDrawable(R.drawable.all_checkbox_round_pressed));
                        maskIv.setVisibility(View.VISIBLE);
                    } else {
                        checkIv.setImageDrawable(getResources().getDrawable(R.drawable.all_checkbox_round_normal_night));
                        maskIv.setVisibility(View.GONE);
                    }
                    // selectPhoto may refuse the photo because of the limit or the GIF size, so
                    // the check mark is redrawn from selectedSet afterwards rather than simply
                    // flipped.
                    checkIv.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            selectPhoto(path);
                            if (selectedSet.contains(path)) {
                                checkIv.setImageDrawable(getResources().getDrawable(R.drawable.all_checkbox_round_pressed));
                                maskIv.setVisibility(View.VISIBLE);
                            } else {
                                checkIv.setImageDrawable(getResources().getDrawable(R.drawable.all_checkbox_round_normal_night));
                                maskIv.setVisibility(View.GONE);
                            }
                        }
                    });
                    // The grid decodes at a 150x150 target, while the cell is imageSize pixels
                    // wide.
                    FileImage image = new FileImage(path, 150, 150);
                    image.loadingBitmap = ((BitmapDrawable) getResources().getDrawable(
                            R.drawable.all_checkbox_list_radio_2)).getBitmap();
                    image.needSetResize = true;
                    FrescoImageWorker.loadImage(image, photoIv, ScalingUtils.ScaleType.CENTER_CROP);

                    // Captures the cursor current at bind time; gotoMultiPreviewAct does nothing
                    // if that cursor has been closed since.
                    final Cursor c = photoCursor;
                    imageView.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            if (mIsSingleSelected) {
                                // Single-selection mode returns at once: the photo is added and
                                // onClickOk finishes with it.
                                selectedSet.add(path);
                                refreshPicTotalSize();
                                onClickOk(selectedSet);
                            } else {
                                gotoMultiPreviewAct(path, c);
                            }
                        }
                    });
                } else {
                    imageView.setVisibility(View.GONE);
                }
            }

            return convertView;
        }
    }

    /**
     * Toggles one path. A removal uses the path's list index to remove the matching bar thumbnail.
     * An add first checks the limit and, if enabled, the GIF size, then appends the path and a new
     * thumbnail so both stay in the same order. setTitleText runs after a removal or a successful
     * add; a refused add returns after its toast.
     */
    private void selectPhoto(String path) {
        if (selectedSet.contains(path)) {
            MiliaoStatistic.recordAction(PhotoPickerActivity.this, 4067);
            int index = selectedSet.indexOf(path);
            selectedSet.remove(path);
            refreshPicTotalSize();
            selectedView.removeViewAt(index);
        } else {
            MiliaoStatistic.recordAction(PhotoPickerActivity.this, 4066);
            // With maxSelectedCount 20 and 20 paths already chosen, a 21st is refused with a toast
            // and nothing changes.
            if (selectedSet.size() >= maxSelectedCount) {
                Toast.makeText(this, getString(R.string.photo_lib_can_not_select_any_more, maxSelectedCount),
                        Toast.LENGTH_SHORT).show();
                return;
            }

            if (gifSizeLimit) {
                boolean isExceed = MLCommonUtils.isGIFSizeExceed(this, Uri.fromFile(new File(path)));
                if (isExceed) {
                    Toast.makeText(this, getString(R.string.exceed_local_gif_picture_size_hint, 8), Toast.LENGTH_SHORT).show();
                    return;
                }
            }

            // The first-selection event is recorded only when the list was empty before this add.
            if (selectedSet.size() == 0) {
                MiliaoStatistic.recordAction(PhotoPickerActivity.this, 4064);
            }
            selectedSet.add(path);
            refreshPicTotalSize();
            MLDraweeView photoIv = new MLDraweeView(this);
            LinearLayout.LayoutParams para = new LinearLayout.LayoutParams(
                    DisplayUtils.dip2px(50), DisplayUtils.dip2px(50));
            para.setMargins(DisplayUtils.dip2px(2), 0,
                    DisplayUtils.dip2px(2), 0);
            photoIv.setLayoutParams(para);
            photoIv.setScaleType(ImageView.ScaleType.CENTER_CROP);
            FileImage image = new FileImage(path, 150, 150);
            image.loadingDrawable = getResources().getDrawable(R.drawable.photo_lib_loading);
            image.needSetResize = true;
            FrescoImageWorker.loadImage(image, photoIv, ScalingUtils.ScaleType.CENTER_CROP);

            selectedView.addView(photoIv);
            // Same removal as for the preselected thumbnails in onCreate: look up the child index
            // at click time, drop the path and the child, then redraw the grid and title.
            photoIv.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    MiliaoStatistic.recordAction(PhotoPickerActivity.this, 4065);
                    int index = selectedView.indexOfChild(v);
                    if (selectedSet.contains(path)) {
                        refreshPicTotalSize();
                    }
                    selectedSet.remove(path);
                    selectedView.removeViewAt(index);

                    getPhotoAdapter().notifyDataSetChanged();
                    setTitleText();
                    refreshPicTotalSize();
                }
            });

            // Scrolls after layout so the newly added thumbnail at the right end is visible.
            scrollView.post(new Runnable() {
                @Override
                public void run() {
                    scrollView.fullScroll(HorizontalScrollView.FOCUS_RIGHT);
                }
            });
        }

        setTitleText();
    }

    /**
     * Animates the bottom bar in when the selection becomes non-empty and out when it becomes
     * empty. Calls that do not change that state do nothing.
     */
    private void checkBottomVisibility() {
        if (selectedSet != null && selectedSet.size() > 0) {
            if (!isBottomShown) {
                Animation bottomShowAnim = AnimationUtils.loadAnimation(GlobalData.app(),
                        R.anim.conversation_edit_title_bottom_show);
                bottomShowAnim
                        .setAnimationListener(new Animation.AnimationListener() {

                            @Override
                            public void onAnimationStart(Animation animation) {

                            }

                            @Override
                            public void onAnimationRepeat(Animation animation) {

                            }

                            @Override
                            public void onAnimationEnd(Animation animation) {

                            }
                        });
                // Visibility and isBottomShown are updated right away, not when the animation
                // ends.
                scrollViewContainer.startAnimation(bottomShowAnim);
                scrollViewContainer.setVisibility(View.VISIBLE);
                isBottomShown = true;
            }
        } else {
            if (isBottomShown) {
                Animation bottomShowAnim = AnimationUtils.loadAnimation(GlobalData.app(),
                        R.anim.conversation_edit_title_bottom_hide);
                bottomShowAnim
                        .setAnimationListener(new Animation.AnimationListener() {

                            @Override
                            public void onAnimationStart(Animation animation) {

                            }

                            @Override
                            public void onAnimationRepeat(Animation animation) {

                            }

                            @Override
                            public void onAnimationEnd(Animation animation) {

                            }
                        });
                scrollViewContainer.startAnimation(bottomShowAnim);
                scrollViewContainer.setVisibility(View.GONE);
                isBottomShown = false;
            }
        }
    }

    /**
     * Builds the preview list from every path in the tapped grid's cursor, in cursor order, and
     * records the tapped path's index (0 if it is not found). Selected paths from other buckets
     * are appended so the preview can show them too.
     */
    private void gotoMultiPreviewAct(String path, Cursor photoCursor) {
        if (photoCursor != null && !photoCursor.isClosed()) {
            ArrayList<String> allList = new ArrayList<String>();
            int cnt = photoCursor.getCount();
            int position = 0;
            for (int i = 0; i < cnt; i++) {
                // Moving the cursor here does not disturb the grid, since getView repositions it
                // before each read.
                photoCursor.moveToPosition(i);
                String p = photoCursor.getString(photoCursor.getColumnIndex(MediaStore.Images.Media.DATA));
                allList.add(p);
                if (p.equals(path)) {
                    position = i;
                }
            }

            for (String p : selectedSet) {
                if (!allList.contains(p)) {
                    allList.add(p);
                }
            }
            Intent i = new Intent();
            i.setClass(mContext, MultiImagePreviewActivity.class);
            i.putExtra(EXTRA_MAX_SELECTED_COUNT, maxSelectedCount);
            i.putExtra(EXTRA_IS_FROM_WALL, isFromWall);

            // The full list is posted as a sticky EventBus event, while the selection, position
            // and flags go in the intent.
            EventBus.getDefault().postSticky(new MultiImagePreviewActivity.ImageList(allList));

            i.putStringArrayListExtra("extra_chosed_list", selectedSet);
            i.putExtra("extra_position", position);
            i.putExtra("result_is_high_quality", mIsHighQuality);
            startActivityForResult(i, REQUEST_FOR_PREVIEW);

        }
    }

    /**
     * Only preview results that carry data are handled. RESULT_OK adopts the preview's quality
     * flag and returns the preview's list directly. RESULT_CANCELED keeps the user on this screen
     * with the preview's list as the new selection.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_FOR_PREVIEW && data != null) {
            if (resultCode == Activity.RESULT_OK) {
                ArrayList<String> chosedList = data.getStringArrayListExtra("result_image_list");
                mIsHighQuality = data.getBooleanExtra("result_is_high_quality", false);
                checkedTextView.setChecked(mIsHighQuality);
                refreshPicTotalSize();
                onClickOk(chosedList);
            } else if (resultCode == Activity.RESULT_CANCELED) {
                ArrayList<String> chosedList = data.getStringArrayListExtra("result_image_list");
                mIsHighQuality = data.getBooleanExtra("result_is_high_quality", false);
                checkedTextView.setChecked(mIsHighQuality);
                // The selection and bar are emptied together. Each returned path is then replayed
                // through selectPhoto, which rebuilds both in the same order and applies the limit
                // and GIF checks again.
                selectedSet.clear();
                selectedView.removeAllViews();
                refreshPicTotalSize();
                setTitleText();
                getPhotoAdapter().notifyDataSetChanged();
                for (String p : chosedList) {
                    selectPhoto(p);
                }
            }
        }
    }

    /**
     * Closes and drops the cursor of the adapter for the current mode, leaving that grid empty.
     * Callers run it before changeMode so it acts on the detail adapter, not the camera grid.
     */
    public void clearModeImageData() {
        PhotoAdapter adapter = getPhotoAdapter();
        Cursor c = adapter.photoCursor;
        if (c != null && !c.isClosed()) {
            c.close();
        }
        adapter.photoCursor = null;
        adapter.notifyDataSetChanged();
    }
}
