/*
 * Previews background images in a full-screen pager and lets the user apply one (saving its path
 * to a preference) or delete it. Each page is a PreviewFragment that reads its BkgImgObj from the
 * activity's list by index. The fragment shows a cached bitmap, decodes a local file on a
 * background task, shows a built-in resource, or downloads the file and then decodes it. The
 * activity owns an LruCache of decoded bitmaps keyed by path, plus two sets of in-flight URLs and
 * paths that decide whether the operation buttons are enabled. Before finishing, clearSDcardFiles
 * deletes the files of entries not marked as downloaded.
 */
package com.xiaomi.channel.background.activity;

import android.app.ActivityManager;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v13.app.FragmentPagerAdapter;
import android.support.v4.util.LruCache;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.base.app.GlobalData;
import com.base.preference.MLPreferenceUtils;
import com.xiaomi.channel.R;
import com.xiaomi.channel.background.activity.BackgroundSelectActivity.BkgImgObj;
import com.base.dialog.MyAlertDialog;
import com.xiaomi.channel.common.controls.ImageViewer.ImageLoader;
import com.xiaomi.channel.common.imagecache.ImageCacheUtils;
import com.xiaomi.channel.commonutils.file.SDCardUtils;
import com.xiaomi.channel.common.statistic.StatisticUtils;
import com.xiaomi.channel.common.utils.AsyncTaskUtils;
import com.xiaomi.channel.image.BaseMeta;
import com.xiaomi.channel.image.IModeSwitchable;
import com.xiaomi.channel.ui.activity.BaseActivity;
import com.xiaomi.channel.ui.view.ProgressView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class PreviewBackgroundActivity extends BaseActivity implements IModeSwitchable {

    /**
     * Intent extra keys read in onCreate. The tab picks which static list is shown and the index
     * picks the first page. The two paths mark backgrounds currently in use for chat and music,
     * and those can't be deleted.
     */
    public static final String EXTRA_CURRENT_INDEX = "extra_current_index";
    public static final String EXTRA_CURRENT_TAB = "extra_current_tab";
    public static final String EXTRA_BKG_LIST = "extra_bkg_list";
    public static final String EXTRA_CURRENT_BKG_PATH = "extra_current_bkg_path";
    public static final String EXTRA_CURRENT_MUSIC_BKG_PATH = "extra_current_music_bkg_path";

    ViewPager mPager;
    private ImagePagerAdapter mAdapter;
    /**
     * Starting page from the intent only; it is not updated on swipes, so the code uses
     * mPager.getCurrentItem() for the shown page.
     */
    int mCurrentIndex;
    /**
     * Tabs 0 and 1 preview the local list and tab 2 the remote list; tab 1 also routes the chosen
     * path to the music preference key. Any other value leaves mBkgList as the empty list created
     * here.
     */
    int mCurrentTab;
    /**
     * Filled with the screen metrics in onCreate; width times height is the pixel budget handed to
     * ImageLoader.getBitmap when decoding.
     */
    DisplayMetrics mDm = new DisplayMetrics();
    /**
     * After onCreate this refers to the same list object as the static list in
     * BackgroundSelectActivity, so removing or flagging entries here changes that list too.
     */
    List<BkgImgObj> mBkgList = new ArrayList<BkgImgObj>();

    private View mTitleBar;
    private View mOperationBarView;
    private TextView mOperationBtn;
    private ImageView mShowInfoBtn;
    private ImageView mDeleteBtn;
    private View mImageInfoArea;
    /**
     * Holds 0 or 1 only, which lets switchMode flip it with 1 - mMode.
     */
    private int mMode;
    private static final int MODE_FULL_SCREEN = 0;
    private static final int MODE_SHOW_OPERATION_BAR = 1;
    private Animation mLeftInAnimation;
    private Animation mFadeOutAnimation;
    private int mWidth;
    private int mHeight;
    private String mCurrentBkgPath;
    private String mCurrentMusicBkgPath;
    /**
     * URLs with a download task running; an entry is added in onPreExecute and removed only when a
     * non-null bitmap comes back, so a failed download leaves it and the page's buttons stay
     * disabled when revisited.
     */
    HashSet<String> mDownloadingUrls = new HashSet<String>();
    /**
     * Paths being decoded, managed the same way as mDownloadingUrls.
     */
    HashSet<String> mDecodingPaths = new HashSet<String>();
    /**
     * Limit and sizes are in bytes, because sizeOf returns bitmap byte sizes rather than counting
     * entries.
     */
    LruCache<String, Bitmap> mMemoryCache;
    private static final int DEFAULT_MEM_CACHE_SIZE = 1024 * 1024 * 5; // 5MB

    @SuppressWarnings("deprecation")
    private int computeMemCacheSize(Context context) {
        ActivityManager am = ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE));
        int memoryClassBytes = am.getMemoryClass() * 1024 * 1024;
        return memoryClassBytes / 4 > DEFAULT_MEM_CACHE_SIZE ? DEFAULT_MEM_CACHE_SIZE : memoryClassBytes / 4; // 1/4 of the app memory
    }

    /**
     * Stores only when the key is absent, so the first bitmap decoded for a path is kept and a
     * later decode of the same path is dropped.
     */
    public void addBitmapToMemoryCache(String key, Bitmap bitmap) {
        if (getBitmapFromMemCache(key) == null) {
            mMemoryCache.put(key, bitmap);
        }
    }

    public Bitmap getBitmapFromMemCache(String key) {
        return mMemoryCache.get(key);
    }

    protected boolean isDoSetStausBar() {
        return false;
    }

    @SuppressWarnings("deprecation")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // All setup runs only when the SD card is usable; otherwise the activity toasts and
        // finishes with mMemoryCache left null, which is why onDestroy checks it.
        if (!SDCardUtils.isSDCardUnavailable() && !SDCardUtils.isSDCardBusy()) {
            getWindow().setFormat(PixelFormat.RGBA_8888);
            // Android requires requestWindowFeature before setContentView, so this order must
            // stay.
            requestWindowFeature(Window.FEATURE_NO_TITLE);//title bar
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            setContentView(R.layout.preview_background_activity);
            getWindow().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.black)));
            getWindowManager().getDefaultDisplay().getMetrics(mDm);

            //init data and cache
            mMemoryCache = new LruCache<String, Bitmap>(computeMemCacheSize(this)) {
                // Reports each bitmap's byte size so eviction starts once the total bytes pass the
                // limit from computeMemCacheSize.
                @Override
                protected int sizeOf(String key, Bitmap bitmap) {
                    return ImageCacheUtils.getBitmapSize(bitmap);
                }
            };
            mCurrentTab = getIntent().getIntExtra(EXTRA_CURRENT_TAB, 0);
            mCurrentIndex = getIntent().getIntExtra(EXTRA_CURRENT_INDEX, 0);
            mCurrentBkgPath = getIntent().getStringExtra(EXTRA_CURRENT_BKG_PATH);
            mCurrentMusicBkgPath = getIntent().getStringExtra(EXTRA_CURRENT_MUSIC_BKG_PATH);
            // Tabs 0 and 1 both use the local list.
            if (mCurrentTab == 0) {
                mBkgList = BackgroundSelectActivity.sLocalBkgImgList;
            } else if (mCurrentTab == 1) { // local
                mBkgList = BackgroundSelectActivity.sLocalBkgImgList;
            } else if (mCurrentTab == 2) { // remote
                mBkgList = BackgroundSelectActivity.sRemoteBkgImgList;
            }
            mLeftInAnimation = AnimationUtils.loadAnimation(this, R.anim.activity_left_in);
            mFadeOutAnimation = AnimationUtils.loadAnimation(this, R.anim.fade_introduction);
            mLeftInAnimation.setDuration(100);
            mFadeOutAnimation.setDuration(100);

            // about fullscreen mode
            mTitleBar = findViewById(R.id.title_bar);
            mOperationBarView = findViewById(R.id.operation_bar);
            mOperationBtn = (TextView) findViewById(R.id.operation_btn);
            mShowInfoBtn = (ImageView) findViewById(R.id.show_info_btn);
            mDeleteBtn = (ImageView) findViewById(R.id.delete_btn);
            mImageInfoArea = findViewById(R.id.image_info);
            // Starts with the title and operation bars visible and sets mMode to 1.
            setMode(MODE_SHOW_OPERATION_BAR);

            // about image switch
            mPager = (ViewPager)findViewById(R.id.pager);
            // The page count is fixed at the list size here. After any removal from the list the
            // activity finishes, so the count never has to follow the list.
            mAdapter = new ImagePagerAdapter(getFragmentManager(), mBkgList.size());
            mPager.setAdapter(mAdapter);
            // Called before the listener is registered, so onPageSelected does not run for the
            // first page; getItem in the adapter sets the delete button for it instead.
            mPager.setCurrentItem(mCurrentIndex);
            mPager.setOnPageChangeListener(new OnPageChangeListener() {
                @Override
                public void onPageScrollStateChanged(int arg0) {
                }
                
                @Override
                public void onPageScrolled(int arg0, float arg1, int arg2) {
                }
                
                @Override
                public void onPageSelected(int position) {
                    if (position == mPager.getCurrentItem()) {
                        // Delete is disabled for built-in defaults, for the backgrounds currently
                        // applied to chat or music, and for entries whose file is not downloaded.
                        if (BackgroundSelectActivity.isDefaultBackground(mBkgList.get(position).getOriBkgPath())
                                || mBkgList.get(position).getOriBkgPath().equals(mCurrentBkgPath)
                                || mBkgList.get(position).getOriBkgPath().equals(mCurrentMusicBkgPath)
                                || !mBkgList.get(position).isDownLoaded) {
                            mDeleteBtn.setEnabled(false);
                        } else {
                            mDeleteBtn.setEnabled(true);
                        }
                        // The operation and info buttons stay disabled while this page's image is
                        // still downloading or decoding; the fragment's onPostExecute re-enables
                        // them if this page is current when the work ends.
                        if (mDownloadingUrls.contains(mBkgList.get(position).url) || mDecodingPaths.contains(mBkgList.get(position).getOriBkgPath())) {
                            setOperationButtonEnableStatus(false);
                        } else {
                            setOperationButtonEnableStatus(true);
                        }
                        refreshImageInfo();
                        // Hidden on every page change, with its text already refreshed so it shows
                        // the new page when reopened.
                        mImageInfoArea.setVisibility(View.GONE);
                    }
                }
            });
            mOperationBtn.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    BkgImgObj imgObj = mBkgList.get(mPager.getCurrentItem());
                    // Marked as downloaded before clearSDcardFiles runs, so the chosen file is
                    // kept while other unkept preview files are deleted.
                    imgObj.isDownLoaded = true;
                    // The statistic is recorded only for entries with a positive remoteOrder.
                    if (imgObj.remoteOrder > 0) {
                        StatisticUtils.recordAction(PreviewBackgroundActivity.this,
                                2693,
                                String.valueOf(imgObj.remoteOrder), ";");
                    }
                    // Tab 1 saves to the music background key; tabs 0 and 2 save to the normal
                    // background key.
                    if (mCurrentTab == 1) { // local music background
                        MLPreferenceUtils.setSettingString(PreviewBackgroundActivity.this,
                                "pref_key_custom_music_background",
                                imgObj.getOriBkgPath());
                    } else { // normal background
                        MLPreferenceUtils.setSettingString(PreviewBackgroundActivity.this,
                                "pref_key_custom_background",
                                imgObj.getOriBkgPath());
                    }
                    clearSDcardFiles();
                    setResult(RESULT_OK);
                    finish();
                }
            });
            mDeleteBtn.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    MyAlertDialog.Builder builder = new MyAlertDialog.Builder(PreviewBackgroundActivity.this);
                    builder.setMessage(R.string.background_preview_delete_content);
                    builder.setPositiveButton(R.string.ok_button, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            StatisticUtils.recordAction(PreviewBackgroundActivity.this,
                                    2338);
                            // Deletes the file of the page showing when the dialog is confirmed;
                            // the list is changed only if the file delete succeeds.
                            File imgFile = new File(mBkgList.get(mPager.getCurrentItem()).getOriBkgPath());
                            if (imgFile.delete()) {
                                // Local tabs drop the entry from the shared list. The remote tab
                                // keeps the entry listed and only clears its downloaded flag.
                                if (mCurrentTab == 0) {
                                    mBkgList.remove(mPager.getCurrentItem());
                                } else if (mCurrentTab == 1) { // 1==local
                                    mBkgList.remove(mPager.getCurrentItem());
                                } else { // 2==remote
                                    mBkgList.get(mPager.getCurrentItem()).isDownLoaded = false;
                                }
                                // Runs after the flag or removal above, so a remote entry just
                                // marked not-downloaded has no file left to clean.
                                clearSDcardFiles();
                                Toast.makeText(PreviewBackgroundActivity.this,
                                        getString(R.string.background_delete_success), Toast.LENGTH_SHORT).show();
                                setResult(RESULT_OK);
                                finish();
                            } else {
                                Toast.makeText(PreviewBackgroundActivity.this,
                                        getString(R.string.background_delete_error), Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
                    builder.setNegativeButton(R.string.cancel, null);
                    builder.show();
                }
            });
            mShowInfoBtn.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Toggles the info panel and refreshes its text each time the button is
                    // pressed.
                    if (mImageInfoArea.getVisibility() == View.GONE) {
                        mImageInfoArea.setVisibility(View.VISIBLE);
                    } else {
                        mImageInfoArea.setVisibility(View.GONE);
                    }
                    refreshImageInfo();
                }
            });
            findViewById(R.id.back_btn).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Same cleanup as onBackPressed; no result is set here, so the caller gets
                    // RESULT_CANCELED.
                    clearSDcardFiles();
                    finish();
                }
            });
        } else {// SD card unavailable or busy
            Toast.makeText(getApplicationContext(), getString(R.string.SDcard_tip_when_set_bkg), Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    protected void onDestroy() {
        // Null when onCreate took the storage-unavailable branch.
        if (mMemoryCache != null) {
            mMemoryCache.evictAll();
        }
        mDownloadingUrls.clear();
        mDecodingPaths.clear();
        super.onDestroy();
    }

    /**
     * Deletes the file of every entry not flagged isDownLoaded, for example a file that a preview
     * download wrote but the user never applied.
     */
    private void clearSDcardFiles() {
        for (BkgImgObj bo : mBkgList) {
            if (!bo.isDownLoaded) {
                File f = new File(bo.getOriBkgPath());
                if (f.exists()) {
                    f.delete();
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        clearSDcardFiles();
        super.onBackPressed();
    }

    /**
     * Reads the current page's path. For default backgrounds it shows fixed name, dimension and
     * size text; for other files it takes dimensions from BaseMeta and the size from the file
     * length. BaseMeta is still built for defaults, but its values are not shown for them.
     */
    private void refreshImageInfo() {
        File file = new File(mBkgList.get(mPager.getCurrentItem()).getOriBkgPath());
        TextView t = (TextView)findViewById(R.id.image_title);
        if (BackgroundSelectActivity.isDefaultBackground(file.getPath())) {
            t.setText(getString(R.string.file_title) + getString(R.string.default_background_title));
        } else {
            t.setText(getString(R.string.file_title) + file.getName());
        }
        t = (TextView)findViewById(R.id.image_create_time);
        // The creation-time row is always hidden and the dimension row always shown.
        t.setVisibility(View.GONE);
        t = (TextView)findViewById(R.id.image_width_height);
        t.setVisibility(View.VISIBLE);
        BaseMeta bm = new BaseMeta(mBkgList.get(mPager.getCurrentItem()).getOriBkgPath());
        mWidth = bm.getWidth();
        mHeight = bm.getHeight();
        if (BackgroundSelectActivity.isDefaultBackground(file.getPath())) {
            // Defaults show a fixed 1080x1920 instead of the BaseMeta values.
            t.setText(getString(R.string.file_width_height) + String.format("%dx%d", 1080, 1920));
        } else {
            t.setText(getString(R.string.file_width_height) + String.format("%dx%d", mWidth, mHeight));
        }
        t = (TextView)findViewById(R.id.image_size);
        if (BackgroundSelectActivity.isDefaultBackground(file.getPath())) {
            t.setText(getString(R.string.file_size) + "2K");
        } else {
            // Formats the file length in bytes with the platform Formatter; defaults show the
            // fixed "2K" text instead.
            t.setText(getString(R.string.file_size) + Formatter.formatFileSize(this, file.length()));
        }
    }

    /**
     * Covers only the operation and info buttons; the delete button is set separately from the
     * page's entry.
     */
    public void setOperationButtonEnableStatus(boolean enabled) {
        mOperationBtn.setEnabled(enabled);
        mShowInfoBtn.setEnabled(enabled);
    }

    /**
     * 1 - 0 gives 1 (show bars) and 1 - 1 gives 0 (full screen).
     */
    public void switchMode() {
        setMode(1 - mMode);
    }

    private void setMode(int mode) {
        if (mode == MODE_FULL_SCREEN) {// hide
            mOperationBarView.setVisibility(View.INVISIBLE);
            mTitleBar.setVisibility(View.INVISIBLE);
        } else if (mode == MODE_SHOW_OPERATION_BAR) { // show
            mOperationBarView.setVisibility(View.VISIBLE);
            mTitleBar.setVisibility(View.VISIBLE);
        } else {
            // Only modes 0 and 1 are accepted; on any other value mMode keeps its old value.
            throw new IllegalArgumentException("the mode is invalid " + mode);
        }
        mMode = mode;
    }

    /**
     * Paired with onPrepareOptionsMenu: the mode is toggled when the menu opens and toggled back
     * when it closes.
     */
    @Override
    public void onOptionsMenuClosed(Menu menu) {
        switchMode();
        super.onOptionsMenuClosed(menu);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        switchMode();
        return super.onPrepareOptionsMenu(menu);
    }

    /**
     * Creates one PreviewFragment per position, with a count fixed at construction.
     */
    private class ImagePagerAdapter extends FragmentPagerAdapter {
        private final int mSize;

        public ImagePagerAdapter(FragmentManager fm, int size) {
            super(fm);
            mSize = size;
        }

        @Override
        public int getCount() {
            return mSize;
        }

        /**
         * Besides creating the page, this sets the delete button when the page being created is
         * the current one. That covers the first page, for which onPageSelected does not fire.
         */
        @Override
        public Fragment getItem(int position) {
            // check the top position
            if (position == mPager.getCurrentItem()) {
                String bkgPath = mBkgList.get(position).getOriBkgPath();
                if (BackgroundSelectActivity.isDefaultBackground(bkgPath) || bkgPath.equals(mCurrentBkgPath)
                        || bkgPath.equals(mCurrentMusicBkgPath) || !mBkgList.get(position).isDownLoaded) {
                    mDeleteBtn.setEnabled(false);
                } else {
                    mDeleteBtn.setEnabled(true);
                }
            }
            return PreviewFragment.newInstance(position);
        }

        /**
         * recycleWork clears the page's image and drops its ImageView reference before the base
         * adapter detaches the fragment.
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            ((PreviewFragment)object).recycleWork();
            super.destroyItem(container, position, object);
        }
    }

    @Override
    public boolean onTouchDown() {
        return false;
    }

    /**
     * One pager page; it reads and writes the owning activity's fields directly (list, cache,
     * in-flight sets, buttons).
     */
    public static class PreviewFragment extends Fragment {

        private static final String POSITION = "position";

        /**
         * The position travels in the arguments Bundle, which the framework keeps when it
         * recreates the fragment.
         */
        public static PreviewFragment newInstance(int pos) {
            PreviewFragment f = new PreviewFragment();
            Bundle args = new Bundle();
            args.putInt(POSITION, pos);
            f.setArguments(args);
            return f;
        }

        private int mPosition;
        public PreviewBackgroundActivity mAct;
        private BkgImgObj mBkgImgObj;
        private ImageView mIv;
        private ProgressView mPv;

        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // Requires the host to be PreviewBackgroundActivity and its list to still hold this
            // index.
            mPosition = getArguments().getInt(POSITION);
            mAct = (PreviewBackgroundActivity)getActivity();
            mBkgImgObj = mAct.mBkgList.get(mPosition);
        }

        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            View v = inflater.inflate(R.layout.preview_background_gallery_item, container, false);
            mPv = (ProgressView)v.findViewById(R.id.loading_progressbar);
            mPv.setDensity(GlobalData.getScreenDensity());
            // The progress view is handed to the download call in the remote branch.
            mPv.setfMax(100f);
            mIv = (ImageView)v.findViewById(R.id.image_view);

            final String oriPath = mBkgImgObj.getOriBkgPath();
            final String oriUrl = mBkgImgObj.url;
            // Tapping the image toggles between full screen and showing the bars.
            mIv.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    mAct.switchMode();
                }
            });

            // An existing file is shown from the cache or decoded. The talk and music defaults use
            // bundled resources. Anything else is downloaded from the entry's URL to oriPath and
            // then decoded.
            if (new File(oriPath).isFile()) {
                Bitmap bitmap = mAct.getBitmapFromMemCache(oriPath);
                if (bitmap != null) {
                    mIv.setImageBitmap(bitmap);
                    // Only the current page touches the shared buttons; off-screen pages leave
                    // them alone.
                    if (mPosition == mAct.mPager.getCurrentItem()) {
                        mAct.setOperationButtonEnableStatus(true);
                    }
                } else {
                    AsyncTask<Void, Void, Bitmap> task = new AsyncTask<Void, Void, Bitmap>() {

                        @Override
                        protected void onPreExecute() {
                            super.onPreExecute();
                            // Recorded first so that, if the user swipes back before the decode
                            // ends, onPageSelected keeps the buttons disabled.
                            mAct.mDecodingPaths.add(oriPath);
                            if (mPosition == mAct.mPager.getCurrentItem()) {
                                mAct.setOperationButtonEnableStatus(false);
                            }
                        }

                        // The pixel budget is the screen area; for a 1080x1920 screen that is
                        // 2,073,600 pixels.
                        @Override
                        protected Bitmap doInBackground(Void... params) {
                            // decode picture
                            return ImageLoader.getBitmap(oriPath, mAct.mDm.widthPixels * mAct.mDm.heightPixels);
                        }

                        @Override
                        protected void onPostExecute(Bitmap result) {
                            if (result != null) {
                                mAct.addBitmapToMemoryCache(oriPath, result);
                                // mIv is null if recycleWork ran while decoding; the bitmap is
                                // still cached for when the page is rebuilt.
                                if (mIv != null) {
                                    mIv.setImageBitmap(result);
                                }
                                mAct.mDecodingPaths.remove(oriPath);
                                if (mPosition == mAct.mPager.getCurrentItem()) {
                                    mAct.setOperationButtonEnableStatus(true);
                                }
                            }
                        }

                    };
                    AsyncTaskUtils.exe(0, task);
                }
            } else if (!TextUtils.isEmpty(oriPath) && BackgroundSelectActivity.isTalkDefaultBackground(oriPath)) {
                mIv.setImageDrawable(null);
                mIv.setImageResource(BackgroundSelectActivity.sTalkDefaultBgResId);
            } else if (!TextUtils.isEmpty(oriPath) && BackgroundSelectActivity.isMusicDefaultBackground(oriPath)) {
                mIv.setImageDrawable(null);
                mIv.setImageResource(BackgroundSelectActivity.sMusicDefaultBgResId);
            } else {
                // oriPath is the download destination, so it is tracked by URL rather than by path
                // while in flight.
                AsyncTask<Void, Void, Bitmap> task = new AsyncTask<Void, Void, Bitmap>() {

                    @Override
                    protected void onPreExecute() {
                        super.onPreExecute();
                        mAct.mDownloadingUrls.add(oriUrl);
                        if (mPosition == mAct.mPager.getCurrentItem()) {
                            mAct.setOperationButtonEnableStatus(false);
                        }
                    }

                    @Override
                    protected Bitmap doInBackground(Void... params) {
                        // Decodes only after a successful download; a failed download returns null
                        // and leaves the entry in mDownloadingUrls.
                        boolean success = BackgroundSelectActivity.downloadFileFromUrl(mAct, oriUrl, oriPath, mPv);
                        // decode picture
                        return success ? ImageLoader.getBitmap(oriPath, mAct.mDm.widthPixels * mAct.mDm.heightPixels) : null;
                    }

                    @Override
                    protected void onPostExecute(Bitmap result) {
                        if (result != null) {
                            mAct.addBitmapToMemoryCache(oriPath, result);
                            if (mIv != null) {
                                mIv.setImageBitmap(result);
                            }
                            // Removed only on a non-null result, like the decode branch.
                            mAct.mDownloadingUrls.remove(oriUrl);
                            if (mPosition == mAct.mPager.getCurrentItem()) {
                                mAct.setOperationButtonEnableStatus(true);
                            }
                        }
                    }

                };
                AsyncTaskUtils.exe(1, task);
            }
            return v;
        }

        /**
         * Clearing mIv makes any task still running skip setting its bitmap; the bitmap itself is
         * not recycled, because the cache may still hold it.
         */
        public void recycleWork() {
            if (mIv != null) {
                mIv.setImageDrawable(null);
                mIv = null;
            }
        }
    }
}
