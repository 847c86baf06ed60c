/*
 * Lets the user pick local photos, either from the camera folder or from any album, and returns
 * their file paths to the caller. The first pager page lists camera photos, and the second lists
 * albums. Picking an album swaps the pager for a detail grid of that album's photos. Both grids
 * use PhotoAdapter rows of three thumbnails, and their cursors are loaded off the main thread by
 * refreshPhoto. The selection lives in selectedSet, kept in step with a strip of small thumbnails
 * in selectedView, and it is reported through setResult either by the OK button or after a round
 * trip through MultiImagePreviewActivity. All mode changes, title text, the OK button's state and
 * the size summary are rebuilt from selectedSet and mode after each change.
 */
package com.xiaomi.channel.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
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

import com.xiaomi.channel.R;
import com.base.app.GlobalData;
import com.xiaomi.channel.common.imagecache.ImageCacheManager;
import com.xiaomi.channel.common.imagecache.ImageWorker;
import com.xiaomi.channel.common.imagecache.image.ThumbnailImage;
import com.xiaomi.channel.common.ui.BaseActivity;
import com.xiaomi.channel.common.utils.AsyncTaskUtils;
import com.base.utils.display.DisplayUtils;
import com.xiaomi.channel.common.utils.SystemUtils;
import com.xiaomi.channel.ui.basev6.MLBaseListView;
import com.xiaomi.channel.ui.view.PhotoPickerViewPager;
import com.xiaomi.channel.ui.basev6.TopButtonV6;
import com.xiaomi.channel.utils.MLCommonUtils;
import com.xiaomi.channel.util.MiliaoStatistic;

import java.io.File;
import java.util.ArrayList;

public class PhotoPickerActivity extends BaseActivity {
    public static final String EXTRA_MAX_SELECTED_COUNT = "max_selected_count";
    public static final String EXTRA_IS_FROM_WALL = "extra_is_from_wall";
    public static final String EXTRA_SELECTED_PHOTO = "selected_photo";
    public static final String EXTRA_GIF_SIZE_LIMIT = "gif_size_limit";
    public static final String EXTRA_SINGLE_SELECTED = "extra_single_selected";
    /**
     * Request code used to launch the multi-image preview, matched again in onActivityResult.
     */
    final int REQUEST_FOR_PREVIEW = 11002;
    /**
     * Mode 1 shows the pager of camera photos and albums, and mode 2 shows one album's photo grid;
     * MODE_DEFAULT and MODE_LIST share the value 1, so tests against either one match the same
     * state.
     */
    private static final int MODE_DEFAULT = 1;
    private static final int MODE_LIST = 1;
    private static final int MODE_IMAGE = 2;
    /**
     * Each grid row holds this many thumbnails; getCount, getView and imageSize all divide by it.
     */
    private static final int COLUMN_COUNT = 3;

    private TextView titleView;
    private View scrollViewContainer;
    private View emptyMsg;
    private PhotoPickerViewPager mViewPager;
    private MLBaseListView photoView;
    private MLBaseListView libView;
    private Cursor libCursor;
    private ListView photoListView;
    private HorizontalScrollView scrollView;
    private LibAdapter libAdapter;
    private ImageWorker imageWorker;
    private boolean gifSizeLimit = false;
    private int maxSelectedCount = 0;
    private View backView;
    private TopButtonV6 okView;
    private View cancelView;
    private LinearLayout selectedView;
    private PhotoAdapter photoAdapter;
    private PhotoAdapter mLibDetailAdapter;
    private int imageSize;
    private int mode;
    /**
     * Ordered selected file paths. The child at index i of selectedView shows the path at index i
     * here, and selectPhoto relies on this to remove a thumbnail by its list index.
     */
    private ArrayList<String> selectedSet;
    private View mPhotoDetailArea;
    private TextView mPhotoDetailTitle;
    private TextView mPreviewTv;
    private boolean mIsHighQuality = false;
    private CheckedTextView checkedTextView;
    /**
     * Set once the album list has been queried, so swiping back to the album page does not query
     * again.
     */
    private boolean libLoaded = false;

    /**
     * Tracks whether the bottom strip is on screen, so the show or hide animation runs only when
     * the selection goes from empty to non-empty or back.
     */
    private boolean isBottomShown = false;
    private boolean mIsSingleSelected = false;
    boolean isFromWall = false;

    /**
     * Queries the album list the first time page 1, the album page, is selected, instead of during
     * onCreate.
     */
    private PhotoPickerViewPager.OnPageSelectedListener mListener = new PhotoPickerViewPager.OnPageSelectedListener() {

        @Override
        public void onPageSelected(int position) {
            if (position == 1 && !libLoaded) {
                refreshLib();
                libLoaded = true;
            }

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.photo_picker_activity);

        mode = MODE_DEFAULT;
        mViewPager = (PhotoPickerViewPager) findViewById(R.id.photo_view_pager);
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

        maxSelectedCount = getIntent().getIntExtra(EXTRA_MAX_SELECTED_COUNT, 20);
        isFromWall = getIntent().getBooleanExtra(EXTRA_IS_FROM_WALL, false);
        gifSizeLimit = getIntent().getBooleanExtra(EXTRA_GIF_SIZE_LIMIT, false);
        mIsSingleSelected = getIntent().getBooleanExtra(EXTRA_SINGLE_SELECTED, false);
        // Cell size in pixels: screen width minus four 2dp gaps, split across three columns; e.g.
        // 1080px at 3x density gives (1080 - 4*6) / 3 = 352.
        imageSize = (GlobalData.SCREEN_WIDTH - DisplayUtils.dip2px(2) * 4) / COLUMN_COUNT;


        // The caller can preset the high-quality flag under this key, and it is returned under the
        // same key.
        mIsHighQuality = getIntent().getBooleanExtra("result_is_high_quality", false);

        // One worker with a shared cache loads every thumbnail in both grids, the album list and
        // the selection strip; onDestroy stops it.
        imageWorker = new ImageWorker(getApplicationContext());
        imageWorker.setImageCache(ImageCacheManager.get(this,
                "common_image_cache_2"));
        mPreviewTv = (TextView) findViewById(R.id.preview_tv);
        checkedTextView = (CheckedTextView) findViewById(R.id.high_quality_pic_p);
        // The checkbox and the preview label below each toggle the same flag, so the checkmark and
        // the size line stay in step whichever one is tapped.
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

        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Going back lowers the mode by one, from MODE_IMAGE to MODE_DEFAULT. After
                // changeMode runs, mode already holds the new value, so it is tested directly.
                changeMode(mode - 1);
                if (mode == MODE_LIST) {
                    MiliaoStatistic.recordAction(PhotoPickerActivity.this,
                            4069);
                } else {
                    MiliaoStatistic.recordAction(PhotoPickerActivity.this,
                            4070);
                }
            }
        });
        photoAdapter = new PhotoAdapter();
        photoView.setAdapter(photoAdapter);
        mLibDetailAdapter = new PhotoAdapter();
        photoListView.setAdapter(mLibDetailAdapter);
        // Thumbnail loading pauses during a fling and resumes once scrolling slows or stops, so
        // images are not decoded for rows that only flash past.
        photoView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (scrollState == SCROLL_STATE_FLING)
                    imageWorker.pause();
                else
                    imageWorker.resume();
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                    int totalItemCount) { 
            }
        });
        // A null bucket id makes refreshPhoto load the camera folder into photoAdapter for the
        // first pager page.
        refreshPhoto(null); 

        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        okView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickOk(selectedSet);
            }
        });

        // libCursor is still null here; refreshLib later supplies the album cursor through
        // changeCursor.
        libAdapter = new LibAdapter(this, R.layout.photo_picker_lib_item,
                libCursor, false);
        libView.setAdapter(libAdapter);
        libView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                    long id) {
                MiliaoStatistic.recordAction(PhotoPickerActivity.this,
                        4068);
                // Click positions in this list are one past the cursor rows, so the cursor moves
                // to position - 1 before the album name and bucket id are read.
                libCursor.moveToPosition(position - 1);
                // The mode is switched before the detail grid is filled, so the detail area is
                // visible while the album's photos load asynchronously.
                changeMode(MODE_IMAGE);
                String photoDetailTitleName = libCursor.getString(libCursor
                        .getColumnIndex(MediaStore.Images.Media.BUCKET_DISPLAY_NAME));
                if (!TextUtils.isEmpty(photoDetailTitleName) && mPhotoDetailTitle != null) {
                    mPhotoDetailTitle.setText(photoDetailTitleName);
                }
                refreshPhoto(libCursor.getString(libCursor
                        .getColumnIndex(MediaStore.Images.Media.BUCKET_ID)));
            }
        });

        // Paths preselected by the caller are shown in the bottom strip in the same order as the
        // list, which keeps the index pairing that selectPhoto uses.
        selectedSet = getIntent().getStringArrayListExtra(EXTRA_SELECTED_PHOTO);
        if (selectedSet == null) {
            selectedSet = new ArrayList<String>();
        } else {
            for (final String path : selectedSet) {
                ImageView photoIv = new ImageView(this);
                LinearLayout.LayoutParams para = new LinearLayout.LayoutParams(
                        DisplayUtils.dip2px(46.67f),
                        DisplayUtils.dip2px(46.67f));
                para.setMargins(DisplayUtils.dip2px(3.33f), 0,
                        DisplayUtils.dip2px(3.33f), 0);
                photoIv.setLayoutParams(para);
                photoIv.setScaleType(ImageView.ScaleType.CENTER_CROP);
                ThumbnailImage image = new ThumbnailImage(path, imageSize,
                        imageSize);
                image.loadingImage = ((BitmapDrawable) getResources()
                        .getDrawable(R.drawable.all_checkbox_list_radio_2))
                        .getBitmap();
                imageWorker.loadImage(image, photoIv);
                selectedView.addView(photoIv);
                // Tapping a strip thumbnail deselects that path, then redraws the grid currently
                // on screen so its check mark and mask clear.
                photoIv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        MiliaoStatistic.recordAction(PhotoPickerActivity.this,
                                4065);
                        int index = selectedView.indexOfChild(v);
                        selectedSet.remove(path);
                        selectedView.removeViewAt(index);

                        getPhotoAdapter().notifyDataSetChanged();
                        setTitleText();
                        refreshPicTotalSize();

                    }
                });
            }
            // Posted so the scroll runs after the new thumbnails are laid out, bringing the newest
            // selection into view at the right edge.
            scrollView.post(new Runnable() {
                @Override
                public void run() {
                    scrollView.fullScroll(View.FOCUS_RIGHT);
                }
            });
        }
        setTitleText();
        // On MIUI V6 a spacer as tall as the status bar is shown above the title, since this
        // activity turns off the base class status bar handling in isDoSetStausBar.
        BaseActivity.setStatusBarOfProfile(this); 
        View titleHead = findViewById(R.id.photo_picker_title_head);
        if(BaseActivity.isMIUIV6){
            titleHead.setVisibility(View.VISIBLE);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(GlobalData.SCREEN_WIDTH,SystemUtils.getStatusBarHeight());
            titleHead.setLayoutParams(lp);
        }
        // The checkbox and size line are set from the flag read earlier, because the flag may
        // arrive preset from the caller.
        checkedTextView.setChecked(mIsHighQuality);
        refreshPicTotalSize();
    }
    /**
     * Shows the count and combined file size of the selection; it is visible only while high
     * quality is on.
     */
    private TextView showSizesTView ;
    void refreshPicTotalSize(){
        if(!mIsHighQuality){
            showSizesTView.setVisibility(View.INVISIBLE);
        }else{
            showSizesTView.setVisibility(View.VISIBLE);
            // The total (bytes, as an int) is rebuilt from the files on disk on every refresh, so
            // preselected paths and earlier changes are always counted; no selection gives 0.
            int totalSize = 0;
            if(selectedSet !=null){
                // 要计算一下，当前图片的大小。
                for(final String path : selectedSet){
                    // File.length returns 0 for a path that no longer exists, so such paths add
                    // nothing to the total.
                    totalSize += new File(path).length();
                }
            }
            String sizeStr = ShowPicToSubmitOrCancel.getFormatFileSize(totalSize);
            // The count comes from selectedSet.size, so it matches the number of paths that were
            // summed.
            showSizesTView.setText(getString(R.string.photo_picker_show_size,selectedSet.size(),sizeStr));
        } 
    }
    
    @Override
    protected boolean isDoSetStausBar() {
        return false;
    }

    /**
     * An empty list only shows a toast and keeps the picker open. Otherwise the paths and the
     * high-quality flag go back to the caller with RESULT_OK and the activity finishes.
     */
    private void onClickOk(ArrayList<String> selected) {
        if (selected.size() <= 0) {
            Toast.makeText(PhotoPickerActivity.this, R.string.photo_lib_must_select, Toast.LENGTH_SHORT)
                    .show();
        } else {
            MiliaoStatistic.recordAction(PhotoPickerActivity.this, 4071);
            Intent i = new Intent();
            i.putStringArrayListExtra(EXTRA_SELECTED_PHOTO, selected);
            i.putExtra("result_is_high_quality", mIsHighQuality);
            setResult(Activity.RESULT_OK, i);
            finish();
        }
    }

    PhotoAdapter getPhotoAdapter() {
        // A mode of 1 means the top-level pager, which shows photoAdapter. Any other mode means
        // the album detail list, which shows mLibDetailAdapter. Redraws follow this choice.
        return mode == 1 ? photoAdapter : mLibDetailAdapter;
    }

    /**
     * Rebuilds the header from selectedSet: the title shows the count, OK is enabled only when
     * something is picked, and OK is hidden in single-select mode, where tapping a photo returns
     * at once. Only multi-select uses the bottom strip animation.
     */
    private void setTitleText() {
        titleView.setText(getString(R.string.photo_lib_title,
                selectedSet.size()));

        if(!mIsSingleSelected)
        {
            checkBottomVisibility();
        }

        okView.setEnabled(selectedSet.size() == 0 ? false : true);
        okView.setVisibility(mIsSingleSelected ? View.INVISIBLE : View.VISIBLE); // 单选时 确定按钮不可见
        if(isFromWall){
            okView.setText(getString(R.string.done));
        }
    }

    /**
     * Sets the mode before the switch, so setTitleText and getPhotoAdapter read the new value.
     * Mode 1 shows the pager and hides the album detail area; mode 2 shows the detail list and its
     * title area. Any other value only stores the mode.
     */
    private void changeMode(int mode) {
        this.mode = mode;
        switch (mode) {
            case MODE_DEFAULT:
                mViewPager.setVisibility(View.VISIBLE);
                photoListView.setVisibility(View.GONE);
                cancelView.setVisibility(View.VISIBLE);
                okView.setVisibility(View.VISIBLE);
                mPhotoDetailArea.setVisibility(View.GONE);
                // setTitleText runs after OK is made visible, so in single-select mode it hides OK
                // again.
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
        }
    }

    /**
     * From the top level the activity closes as usual. From an album's photo grid the mode drops
     * back to the pager, and the action logged depends on the resulting mode.
     */
    @Override
    public void onBackPressed() {
        if (mode == MODE_DEFAULT) {
            super.onBackPressed();
        } else {
            changeMode(mode - 1);
            if (mode == MODE_LIST) {
                MiliaoStatistic.recordAction(this, 4069);
            } else {
                MiliaoStatistic.recordAction(this, 4070);
            }
        }
    }

    /**
     * Serves a grid in rows of three from a cursor of image rows. The same class backs the camera
     * page and the album detail list; refreshPhoto sets photoCursor and onDestroy closes it.
     */
    private class PhotoAdapter extends BaseAdapter {
        private Cursor photoCursor;

        @Override
        public int getCount() {
            // Rounds up so a partial last row still shows; e.g. 7 photos give 7 / 3 + 1 = 3 rows,
            // and 6 photos give exactly 2.
            return photoCursor == null ? 0 : (photoCursor.getCount()
                    % COLUMN_COUNT == 0 ? photoCursor.getCount()
                    / COLUMN_COUNT : photoCursor.getCount() / COLUMN_COUNT + 1);
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null)
                convertView = getLayoutInflater().inflate(
                        R.layout.photo_picker_item, null);
            // Each row layout holds three cells; cell i of row r shows cursor row r * 3 + i.
            final int[] imageIds = {R.id.image1, R.id.image2, R.id.image3};
            for (int i = 0; i < COLUMN_COUNT; i++) {
                View imageView = convertView.findViewById(imageIds[i]);
                final ImageView photoIv = (ImageView) imageView
                        .findViewById(R.id.photo);
                final ImageView checkIv = (ImageView) imageView
                        .findViewById(R.id.check);
                final ImageView maskIv = (ImageView) imageView
                        .findViewById(R.id.mask);

                // moveToPosition fails past the last photo, so the trailing cells of the final row
                // are hidden, e.g. cells 7 and 8 when there are 7 photos.
                if (photoCursor.moveToPosition(position * COLUMN_COUNT + i)) {
                    imageView.setVisibility(View.VISIBLE);
                    photoIv.setVisibility(View.VISIBLE);
                    // The placeholder is drawn centered and uncropped, and the completion listener
                    // below switches to CENTER_CROP once the real bitmap arrives.
                    photoIv.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                    checkIv.setVisibility(mIsSingleSelected ? View.INVISIBLE : View.VISIBLE); // 单选时，不显示选择按钮

                    ViewGroup.LayoutParams para = photoIv.getLayoutParams();
                    para.height = imageSize;
                    para.width = imageSize;
                    photoIv.setLayoutParams(para);
                    maskIv.setLayoutParams(para);
                    final String path = photoCursor.getString(photoCursor
                            .getColumnIndex(MediaStore.Images.Media.DATA));
                    // The check icon and dimming mask are worked out again on every bind from
                    // selectedSet, because recycled row views keep their previous state.
                    if (selectedSet.contains(path)) {
                        checkIv.setImageDrawable(getResources().getDrawable(R.drawable.all_checkbox_round_pressed));
                        maskIv.setVisibility(View.VISIBLE);
                    } else {
                        checkIv.setImageDrawable(getResources().getDrawable(R.drawable.all_checkbox_round_normal_night));
                        maskIv.setVisibility(View.GONE);
                    }
                    // Only the check icon toggles selection; tapping the photo itself opens the
                    // preview or, in single-select mode, returns the photo.
                    checkIv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            selectPhoto(path);
                        }
                    });
                    ThumbnailImage image = new ThumbnailImage(path, imageSize,
                            imageSize);
                    image.setCompletedListener(new ThumbnailImage.CompletedListener() {

                        @Override
                        public void onComplete(ImageView imageView,
                                Bitmap bitmap) {
                            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);

                        }
                    });
                    image.loadingImage = ((BitmapDrawable) getResources()
                            .getDrawable(R.drawable.all_checkbox_list_radio_2))
                            .getBitmap();
                    imageWorker.loadImage(image, photoIv);

                    // The click handler captures the cursor in use when the row was bound, so the
                    // preview lists that grid's photos.
                    final Cursor c = photoCursor;
                    imageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // In single-select mode the tapped path is added and returned at once
                            // without preview, so the result holds any preselected paths plus this
                            // one.
                            if(mIsSingleSelected)
                            {
                                // 单选，直接返回
                                selectedSet.add(path);
                                refreshPicTotalSize();
                                onClickOk(selectedSet);
                            }else
                            {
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
     * Camera folder query: rows whose bucket name is "Camera" and whose path contains the DCIM
     * directory name, newest first by _ID. The SQL placeholders keep the arguments out of the SQL
     * text.
     */
    @SuppressLint("NewApi")
    private Cursor loadPhoto() {
        String[] projection = new String[] {MediaStore.Images.Media._ID,
                MediaStore.Images.Media.DATA, 
                MediaStore.Images.Media.BUCKET_ID,
                MediaStore.Images.Media.BUCKET_DISPLAY_NAME};
        String selection = MediaStore.Images.Media.BUCKET_DISPLAY_NAME+"=? AND " + MediaStore.Images.Media.DATA + " like ?";
        String[] selectionArgs = { "Camera", "%" + Environment.DIRECTORY_DCIM + "%" };
        String sortOrder =  MediaStore.Images.Media._ID + " DESC";
        return getContentResolver().query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection,
                selection, selectionArgs, sortOrder);
    }

    /**
     * Same columns and order as the camera query, limited to one album's bucket id; used for the
     * detail grid.
     */
    private Cursor loadPhoto(String bucket_id) {
        String[] projection = new String[] {MediaStore.Images.Media._ID,
                MediaStore.Images.Media.DATA, 
                MediaStore.Images.Media.BUCKET_ID,
                MediaStore.Images.Media.BUCKET_DISPLAY_NAME};
        String selection = MediaStore.Images.Media.BUCKET_ID+"=?";
        String[] selectionArgs = { bucket_id };
        String sortOrder =  MediaStore.Images.Media._ID + " DESC";
        return getContentResolver().query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection,
                selection, selectionArgs, sortOrder);

    }

    /**
     * Queries in the background and swaps the new cursor in on the main thread. An empty id fills
     * photoAdapter from the camera folder, and any other id fills mLibDetailAdapter from that
     * album.
     */
    private void refreshPhoto(final String bucket_id) {
        AsyncTask<Void, Void, Cursor> task = new AsyncTask<Void, Void, Cursor>() {
            @Override
            protected Cursor doInBackground(Void... arg0) {
                return TextUtils.isEmpty(bucket_id) ? loadPhoto() : loadPhoto(bucket_id);
            }

            @Override
            protected void onPostExecute(Cursor result) {
                super.onPostExecute(result);
                // If the activity was destroyed while the query ran, the new cursor is closed and
                // dropped, because no adapter will ever own or close it.
                if (isDestroyed()) {
                    if (result != null) {
                        result.close();
                    }
                    return;
                }
                if (null != result) {
                    // The cursor the adapter held before is closed before being replaced, so a
                    // chain of album taps keeps only one open cursor per adapter.
                    PhotoAdapter adapter = TextUtils.isEmpty(bucket_id) ? photoAdapter : mLibDetailAdapter;
                    Cursor c = adapter.photoCursor;
                    if (c != null && !c.isClosed()) {
                        c.close();
                    }
                    adapter.photoCursor = result;
                    adapter.notifyDataSetChanged();
                    // The shared empty message follows whichever grid loaded last.
                    if (result.getCount() == 0) {
                        emptyMsg.setVisibility(View.VISIBLE);
                    } else {
                        emptyMsg.setVisibility(View.GONE);
                    }
                } else {
                    // A null cursor from the provider leaves the current grid as it is and shows a
                    // generic error toast.
                    String errorMsg = getString(R.string.sns_unknown_error);
                    Toast.makeText(PhotoPickerActivity.this, errorMsg, Toast.LENGTH_SHORT)
                            .show();
                }
            }
        };
        AsyncTaskUtils.exe(
                1, task, new Void[0]);
    }

    /**
     * Album query: one row per bucket, with count(_id) first so bindView can read it as column 0,
     * sorted by modification date, newest first.
     */
    private Cursor loadLib() {
        String[] projection = new String[] { "count(_id)", 
                MediaStore.Images.Media._ID,
                MediaStore.Images.Media.DATA,
                MediaStore.Images.Media.BUCKET_ID, 
                MediaStore.Images.Media.BUCKET_DISPLAY_NAME};
        // The ") GROUP BY (" text closes and reopens the parentheses the query builder places
        // around the selection, turning an always-true condition into a grouping by bucket id.
        String selection = "0=0) GROUP BY (" + MediaStore.Images.Media.BUCKET_ID;
        String sortOrder = MediaStore.Images.Media.DATE_MODIFIED + " DESC";
        return getContentResolver().query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection,
                selection, null, sortOrder);
    }

    /**
     * Binds one album row: a thumbnail taken from the DATA column of the grouped row, and the
     * bucket name with its photo count.
     */
    private class LibAdapter extends ResourceCursorAdapter {
        public LibAdapter(Context context, int layout, Cursor c,
                boolean autoRequery) {
            super(context, layout, c, autoRequery);
        }

        @Override
        public void bindView(View view, Context context, Cursor cursor) {
            ImageView photoIv = (ImageView) view.findViewById(R.id.photo);
            photoIv.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            ThumbnailImage image = new ThumbnailImage(cursor
                    .getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA)),
                    imageSize, imageSize);
            image.loadingImage = ((BitmapDrawable) getResources().getDrawable(
                    R.drawable.photo_lib_loading)).getBitmap();
            image.setCompletedListener(new ThumbnailImage.CompletedListener() {

                @Override
                public void onComplete(ImageView imageView, Bitmap bitmap) {
                    imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);

                }
            });
            imageWorker.loadImage(image, photoIv);
            TextView titleTv = (TextView) view.findViewById(R.id.photo_text);
            // Column 0 is count(_id) from loadLib's projection; e.g. a bucket named Screenshots
            // with 12 images reads "Screenshots(12)".
            titleTv.setText(cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.BUCKET_DISPLAY_NAME))
                    + "(" + cursor.getInt(0) + ")");


        }
    }

    /**
     * Loads the album list in the background and hands it to libAdapter. libCursor keeps a
     * reference so album clicks can read rows from it and so it can be closed later.
     */
    private void refreshLib() {
        AsyncTask<Void, Void, Cursor> task = new AsyncTask<Void, Void, Cursor>() {
            @Override
            protected Cursor doInBackground(Void... arg0) {
                return loadLib();
            }

            @Override
            protected void onPostExecute(Cursor result) {
                super.onPostExecute(result);
                // As in refreshPhoto, a result that arrives after destruction is closed and not
                // installed.
                if (isDestroyed()) {
                    if (result != null) {
                        result.close();
                    }
                    return;
                }
                if (null != result) {
                    // changeCursor also closes the old cursor; the explicit close before it
                    // happens first, and only if that cursor is still open.
                    if (libCursor != null && !libCursor.isClosed()) {
                        libCursor.close();
                    }
                    libCursor = result;
                    libAdapter.changeCursor(libCursor);
                    libAdapter.notifyDataSetChanged();
                } else {
                    String errorMsg = getString(R.string.sns_unknown_error);
                    Toast.makeText(PhotoPickerActivity.this, errorMsg, Toast.LENGTH_SHORT)
                            .show();
                }
            }
        };
        AsyncTaskUtils.exe(
                1, task, new Void[0]);
    }

    /**
     * Closes every cursor the activity still holds, stops the image worker, and removes the page
     * listener so the pager no longer holds this activity.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (photoAdapter != null && photoAdapter.photoCursor != null
                && !photoAdapter.photoCursor.isClosed()) {
            photoAdapter.photoCursor.close();
        }
        if (mLibDetailAdapter != null && mLibDetailAdapter.photoCursor != null
                && !mLibDetailAdapter.photoCursor.isClosed()) {
            mLibDetailAdapter.photoCursor.close();
        }
        if (libCursor != null && !libCursor.isClosed()) {
            libCursor.close();
        }
        imageWorker.stop();
        mViewPager.unRegisterPageSelListener(mListener);
    }

    /**
     * Toggles one path. Removal uses the path's list index to drop the matching strip thumbnail.
     * Adding is refused at maxSelectedCount or when the GIF size check fails, and in both cases a
     * toast is shown and nothing changes. Accepted paths go to the end of the list and the strip.
     */
    private void selectPhoto(final String path) {
        if (selectedSet.contains(path)) {
            MiliaoStatistic.recordAction(this, 4067);
            // The index is read before removal, so it still matches the strip child for this path.
            int index = selectedSet.indexOf(path);
            selectedSet.remove(path);
            refreshPicTotalSize();
            selectedView.removeViewAt(index);
        } else {
            MiliaoStatistic.recordAction(this, 4066);
            // With the default maximum of 20, a 21st pick shows the limit toast and returns before
            // anything is added.
            if (selectedSet.size() >= maxSelectedCount) {
                Toast.makeText(
                        this,
                        getString(R.string.photo_lib_can_not_select_any_more,
                                maxSelectedCount), Toast.LENGTH_SHORT).show();
                return;
            }
            // The GIF size check runs only when the caller asked for it, and only on add, never on
            // removal.
            if(gifSizeLimit)
            {
                if(MLCommonUtils.isGIFSizeExceed(this, Uri.fromFile(new File(path))))
                {
                    Toast.makeText(
                            this,
                            getString(R.string.exceed_local_gif_picture_size_hint,
                                    8), Toast.LENGTH_SHORT).show();
                    return;
                }
            }
            // This action is logged only when the first photo joins an empty selection.
            if(selectedSet.size() == 0)
            {
                MiliaoStatistic.recordAction(this, 4064);
            }
            selectedSet.add(path);
            refreshPicTotalSize();
            ImageView photoIv = new ImageView(this);
            LinearLayout.LayoutParams para = new LinearLayout.LayoutParams(
                    DisplayUtils.dip2px(50), DisplayUtils.dip2px(50));
            para.setMargins(DisplayUtils.dip2px(2), 0, DisplayUtils.dip2px(2), 0);
            photoIv.setLayoutParams(para);
            photoIv.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // The thumbnail is requested at the grid cell size and shown in a 50dp square with
            // CENTER_CROP.
            ThumbnailImage image = new ThumbnailImage(path, imageSize, imageSize);
            imageWorker.loadImage(image, photoIv);
            selectedView.addView(photoIv);
            photoIv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MiliaoStatistic.recordAction(PhotoPickerActivity.this,
                            4065);
                    // The view's current index is looked up at click time, because earlier
                    // removals shift the strip's children.
                    int index = selectedView.indexOfChild(v);
                    selectedSet.remove(path);
                    selectedView.removeViewAt(index);

                    getPhotoAdapter().notifyDataSetChanged();
                    setTitleText();
                    refreshPicTotalSize();
                }
            });
            // Scrolls after layout so the thumbnail just added at the end is visible.
            scrollView.post(new Runnable() {
                @Override
                public void run() {
                    scrollView.fullScroll(View.FOCUS_RIGHT);
                }
            });
        }
        // The grid currently on screen is redrawn after either branch, so its check marks and
        // masks match selectedSet.
        getPhotoAdapter().notifyDataSetChanged();
        setTitleText();
    }

    /**
     * Shows the bottom strip with an animation when the selection becomes non-empty and hides it
     * when it empties, with isBottomShown guarding both. With the selection still non-empty it
     * returns early, so the hide branch runs only for an empty or null list.
     */
    private void checkBottomVisibility() {
        if (selectedSet != null && selectedSet.size() > 0) {
            if (!isBottomShown) {
                Animation bottomShowAnim = AnimationUtils.loadAnimation(
                            GlobalData.app(), R.anim.conversation_edit_title_bottom_show);
                bottomShowAnim.setAnimationListener(new Animation.AnimationListener() {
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
                scrollViewContainer.setVisibility(View.VISIBLE);
                isBottomShown = true;
            }
            
            return;
        }

        if (isBottomShown) {
            Animation bottomShowAnim = AnimationUtils.loadAnimation(
                    GlobalData.app(), R.anim.conversation_edit_title_bottom_hide);
            bottomShowAnim.setAnimationListener(new Animation.AnimationListener() {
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

    /**
     * Builds the preview list from every path in the given cursor, in grid order, with position
     * set to the tapped photo's index. Selected paths from other albums are appended after them,
     * so the preview can show every picked photo. A null cursor opens nothing.
     */
    private void gotoMultiPreviewAct(String path, Cursor photoCursor) {
        if (photoCursor != null) {
            ArrayList<String> allList = new ArrayList<String>();
            int cnt = photoCursor.getCount();
            int position = 0;
            // The whole cursor is walked even after a match, because every path must go into
            // allList; with duplicates the last match sets position.
            for (int i = 0; i < cnt; i++) {
                photoCursor.moveToPosition(i);
                String p = photoCursor.getString(photoCursor.getColumnIndex(MediaStore.Images.Media.DATA));
                allList.add(p);
                if (p.equals(path)) {
                    position = i;
                }
            }
            // Skipping paths already present keeps each photo once; e.g. three camera photos plus
            // one pick from another album give a list of four.
            for (String p : selectedSet) {
                if (!allList.contains(p)) {
                    allList.add(p);
                }
            }
            Intent i = new Intent();
            i.setClass(mContext, MultiImagePreviewActivity.class);
            i.putExtra("max_selected_count", maxSelectedCount);
            i.putExtra("extra_is_from_wall", isFromWall);
            i.putStringArrayListExtra("extra_image_list", allList);
            i.putStringArrayListExtra("extra_chosed_list", selectedSet);
            i.putExtra("extra_position", position);
            i.putExtra("result_is_high_quality", mIsHighQuality);
            // The preview receives the same limit, source flag and high-quality flag, so its rules
            // match this picker's.
            startActivityForResult(i, REQUEST_FOR_PREVIEW);
        }
    }

    /**
     * OK from the preview takes the flag and the list it returns and finishes with them through
     * onClickOk. Cancel takes its flag and list and rebuilds the local selection to match.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_FOR_PREVIEW && data != null) {
            if (resultCode == Activity.RESULT_OK) {
                ArrayList<String> chosedList = data.getStringArrayListExtra("result_image_list");
                mIsHighQuality = data.getBooleanExtra("result_is_high_quality", false);
                checkedTextView.setChecked(mIsHighQuality);
                refreshPicTotalSize();
                // The preview's list is returned directly, not selectedSet, so changes made in the
                // preview take effect.
                onClickOk(chosedList);

            } else if (resultCode == Activity.RESULT_CANCELED) {
                ArrayList<String> chosedList = data.getStringArrayListExtra("result_image_list");
                mIsHighQuality = data.getBooleanExtra("result_is_high_quality", false);
                checkedTextView.setChecked(mIsHighQuality);
                // The selection and strip are cleared together, then each returned path is
                // replayed through selectPhoto, which keeps their order and applies the count and
                // GIF checks again.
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

}
