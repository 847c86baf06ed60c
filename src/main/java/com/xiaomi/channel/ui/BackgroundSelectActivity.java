/*
 * Lets the user pick a chat or music background from images saved under BACKGROUND_PATH, from a
 * paged server list, or from a camera shot or gallery pick that is cropped into a new file there.
 * Three grid pages sit in a tab pager. The local and music pages share the static
 * sLocalBkgImgList, which refreshLocalBkgList rebuilds from the directory listing. The remote page
 * appends pages of sRemoteBkgImgList fetched on a background task. Tapping a cell opens a preview
 * screen with that page's whole list, and a confirmed preview or crop re-reads or writes the
 * chosen path in preferences, rebuilds the local list and sets RESULT_OK. Static helpers also map
 * URLs to file names, decode backgrounds into bitmaps, download a file with progress and delete
 * the background directories.
 */
package com.xiaomi.channel.ui;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.xiaomi.channel.R;
import com.xiaomi.channel.common.controls.PreviewBackgroundActivity;
import com.xiaomi.channel.common.account.XiaoMiJID;
import com.xiaomi.channel.common.controls.ImageViewer.ImageLoader;
import com.base.app.GlobalData;
import com.xiaomi.channel.common.dialog.MLAlertDialog;
import com.xiaomi.channel.common.imagecache.ImageCache;
import com.xiaomi.channel.common.imagecache.ImageWorker;
import com.xiaomi.channel.image.FileImage;
import com.xiaomi.channel.common.imagecache.image.HttpImage;
import com.xiaomi.channel.common.network.AttachmentUtils;
import com.xiaomi.channel.network.HttpV3GetProcessorMilink;
import com.xiaomi.channel.common.network.Utils;
import com.xiaomi.channel.common.network.XMConstants;
import com.xiaomi.channel.common.ui.BaseActivity;
import com.xiaomi.channel.common.utils.CommonUtils;
import com.base.utils.display.DisplayUtils;
import com.xiaomi.channel.commonutils.file.SDCardUtils;
import com.base.log.MyLog;
import com.xiaomi.channel.commonutils.network.Network;
import com.xiaomi.channel.imagefilter.CropImageActivity;
import com.xiaomi.channel.ui.view.XMTabHost;
import com.xiaomi.channel.ui.basev6.BottomOperationViewV6;
import com.xiaomi.channel.ui.view.MLTabViewPager;
import com.base.preference.MLPreferenceUtils;
import com.xiaomi.channel.utils.PhotoUtil;
import com.xiaomi.network.HttpHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BackgroundSelectActivity extends BaseActivity implements AbsListView.OnScrollListener {
    /**
     * Tag handed to the bottom bar's add button in LocalBackgroundView.initActionAdd.
     */
    public static final String ACTION_BUTTON_ADD_TAG = "action_button_add";

    @Deprecated
    public static final int BACKGROUND_SIZE_WW = 1;

    @Deprecated
    public static final int BACKGROUND_SIZE_WH = 2;

    /**
     * Ratio of cell height to cell width used in onCreate; for example a 293 px wide cell gets
     * (int) (293 * 1.767) = 517 px of height.
     */
    private static final double IMAGE_HEIGHT_MULTIPLE = 1.767;

    /**
     * Preference value for the built-in chat background; it is digits only, so isDefaultBackground
     * treats it as a built-in name rather than a file under BACKGROUND_PATH.
     */
    public static final String DEFAULT_BG_PATH = "00";
    /**
     * Preference value for the built-in music background, also digits only and so also treated as
     * a built-in name.
     */
    public static final String DEFAULT_MUSIC_BG_PATH = "01";

    /**
     * Page size for remote list requests, and also the threshold below which a returned page turns
     * auto paging off.
     */
    private static final int PER_PAGE_COUNT = 18;

    /**
     * Request codes checked in onActivityResult. The camera and gallery requests are started on
     * the activity held by LocalBackgroundView, which is this one, so their results arrive here as
     * well.
     */
    private static final int REQUEST_CODE_PREVIEW = 0;

    private static final int REQUEST_CODE_TAKE_IMAGE = 1;

    private static final int REQUEST_CODE_PICK_IMAGE = 2;

    public static final int REQUEST_CODE_CROP = 3;

    @Deprecated
    public static final String BACKGROUND_WW_PATH = Environment.getExternalStorageDirectory() + "/miliao/background/ww";

    @Deprecated
    public static final String BACKGROUND_WH_PATH = Environment.getExternalStorageDirectory() + "/miliao/background/wh";

    @Deprecated
    public static final String BACKGROUND_THUMBNAIL_PATH = Environment.getExternalStorageDirectory() + "/miliao/background/thumbnail";

    /**
     * Folder for every downloaded or cropped background. getOriBkgPath and getBkgFilePathFromURL
     * build paths under it, and refreshLocalBkgList lists its files.
     */
    public static final String BACKGROUND_PATH = Environment.getExternalStorageDirectory() + "/miliao/background";

    /**
     * Cache name passed to ImageCache in onCreate.
     */
    private static final String CACHE_NAME_BACKGROUND = "cache_name_background";

    /**
     * Page indices in the order the pages are added to the view pager; the current one is also
     * sent to the preview screen as extra_current_tab.
     */
    public static final int TAB_LOCAL = 0;
    public static final int TAB_MUSIC = 1;
    public static final int TAB_REMOTE = 2;

    /**
     * Read by both the local and the music adapter and passed whole to the preview. It is static,
     * so onDestroy clears it and refreshLocalBkgList rebuilds it.
     */
    public static List<BkgImgObj> sLocalBkgImgList = new ArrayList<BkgImgObj>();

    /**
     * Grows by one page per remote request and is cleared only in onDestroy; the remoteOrder of
     * its last item is the cursor for the next page.
     */
    public static List<BkgImgObj> sRemoteBkgImgList = new ArrayList<BkgImgObj>();

    /**
     * Drawables used by getBitmap when a chosen path has no file; they are non-final public
     * statics, so other code can reassign them.
     */
    public static int sTalkDefaultBgResId = R.drawable.dialogue_bg_default;
    public static int sMusicDefaultBgResId = R.drawable.channel_music_bg;

    static {
        // Runs once when the class loads, before the later static block creates BACKGROUND_PATH,
        // and removes the deprecated size-specific folders with their contents.
        deleteDir(new File(BACKGROUND_WW_PATH));
        deleteDir(new File(BACKGROUND_WH_PATH));
        deleteDir(new File(BACKGROUND_THUMBNAIL_PATH));

    }

    /**
     * Currently chosen chat and music background paths as read from preferences; a cell whose path
     * equals one of these gets the check indicator.
     */
    private String mCurrentBkgPath;
    private String mCurrentMusicBkgPath;

    private ImageWorker mImageWorker;
    private ImageCache mCache;

    /**
     * Grid cell size in pixels. It is computed once in onCreate and used both for each cell's
     * layout and for decoding file images.
     */
    private int mImgWidth;
    private int mImgHeight;

    private View mLoadingView;
    private View mNoContentView;

    private BackgroundAdapter mLocalAdapter;
    private BackgroundAdapter mMusicAdapter;
    private BackgroundAdapter mRemoteAdapter;

    /**
     * File for BACKGROUND_PATH. It is created in the static block and again in onCreate, in case
     * the folder was removed after class load, for example by removeAllBackgrounds.
     */
    private static File sBkgPath;

    /**
     * Paging flags. onScroll sets mScrollToEnd when the last remote cell is visible.
     * mNeedAutoPaging turns false once a page returns fewer than PER_PAGE_COUNT items. mInQuery is
     * true while a remote request runs; it blocks a second request and shows the loading view.
     */
    private boolean mScrollToEnd = false;
    private boolean mNeedAutoPaging = true;
    private boolean mInQuery = false;

    private MLTabViewPager mViewPager;

    private LocalBackgroundView mLocalView;
    private LocalBackgroundView mMusicView;
    private RemoteBackgroundView mRemoteView;

    /**
     * Index of the selected page, set in onPageSelected. It decides which adapter is redrawn and
     * which preference a crop result is written to.
     */
    private int mCurrentTab;

    private XMTitleBar2 mTitleBar;

    static {
        sBkgPath = new File(BACKGROUND_PATH);
        sBkgPath.mkdirs();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without external storage the screen shows a tip and closes before any field is set.
        // onResume, onPause and onDestroy check mImageWorker and mCache for null, which they are
        // after this early exit.
        if (SDCardUtils.isSDCardUnavailable() || SDCardUtils.isSDCardBusy()) {
            Toast.makeText(getApplicationContext(), getString(R.string.export_chat_record_sd_tip_2), Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        sBkgPath.mkdirs();
        // sCropFile is static. If the process was recreated while the crop screen was open, the
        // field is null, so the path saved in onSaveInstanceState is restored before the crop
        // result arrives.
        if (sCropFile == null && savedInstanceState != null) {
            String cropPath = savedInstanceState.getString("extra_crop_file_path");
            if (cropPath != null) {
                sCropFile = new File(cropPath);
            }
        }

        mImageWorker = new ImageWorker(BackgroundSelectActivity.this);

        mCache = new ImageCache(BackgroundSelectActivity.this, new ImageCache.ImageCacheParams(
                CACHE_NAME_BACKGROUND, 960));
        // Grid cells are decoded through this cache. onDestroy clears its memory part and sets it
        // to null, which the remote task's onPostExecute checks.
        mImageWorker.setImageCache(mCache);
        // The preference holds either a file path under BACKGROUND_PATH or a built-in name such as
        // DEFAULT_BG_PATH; a missing key yields the default.
        mCurrentBkgPath = MLPreferenceUtils.getSettingString(this, "pref_key_custom_background",
                DEFAULT_BG_PATH);
        mCurrentMusicBkgPath = MLPreferenceUtils.getSettingString(this, "pref_key_custom_music_background",
                DEFAULT_MUSIC_BG_PATH);

        setContentView(R.layout.background_selection);

        // Three columns share the screen width after a fixed 66.67 dp gap is removed; for example,
        // at 1080 px wide with the gap converting to 200 px, each cell is (1080 - 200) / 3 = 293
        // px wide.
        int gapWidth = DisplayUtils.dip2px(66.67f);
        mImgWidth = (getWindowManager().getDefaultDisplay().getWidth() - gapWidth) / 3;
        mImgHeight = (int) (mImgWidth * IMAGE_HEIGHT_MULTIPLE);

        mTitleBar = (XMTitleBar2) findViewById(R.id.title_bar);
        mTitleBar.setTitle(R.string.me_change_back);
        mTitleBar.getRightFirstImage().setVisibility(View.GONE);
        mTitleBar.setBottomLineVisibility(View.GONE);

        mLoadingView = findViewById(R.id.loading_display_area);
        mNoContentView = findViewById(R.id.no_content_display);

        mLoadingView.setVisibility(View.GONE);

        mLocalAdapter = new BackgroundAdapter(sLocalBkgImgList, TAB_LOCAL);
        // The music adapter reads the same list as the local one. Only its tab value differs, and
        // that value makes the check indicator compare against the music preference.
        mMusicAdapter = new BackgroundAdapter(sLocalBkgImgList, TAB_MUSIC);
        mRemoteAdapter = new BackgroundAdapter(sRemoteBkgImgList, TAB_REMOTE);

        mViewPager = (MLTabViewPager) findViewById(R.id.view_pager);

        mLocalView = new LocalBackgroundView(this);
        mMusicView = new LocalBackgroundView(this);
        mRemoteView = new RemoteBackgroundView(this);

        mLocalView.getGridView().setAdapter(mLocalAdapter);
        mMusicView.getGridView().setAdapter(mMusicAdapter);
        mRemoteView.getGridView().setAdapter(mRemoteAdapter);

        // All three grids report scrolling to this activity, but onScroll and onScrollStateChanged
        // act only while the remote page is selected.
        mLocalView.getGridView().setOnScrollListener(this);
        mMusicView.getGridView().setOnScrollListener(this);
        mRemoteView.getGridView().setOnScrollListener(this);

        mLocalView.getGridView().setOnItemClickListener(mItemClickListener);
        mMusicView.getGridView().setOnItemClickListener(mItemClickListener);
        mRemoteView.getGridView().setOnItemClickListener(mItemClickListener);

        mViewPager.addPage(getString(R.string.background_select_local_btn), mLocalView);
        mViewPager.addPage(getString(R.string.music), mMusicView);
        mViewPager.addPage(getString(R.string.background_select_remote_btn), mRemoteView);

        mViewPager.registerPageSelListener(mListener);

        // The local page is shown first; refreshLocalBkgList fills the shared list from disk and
        // the notify draws it.
        mViewPager.setCurrentTab(TAB_LOCAL);

        refreshLocalBkgList();
        mLocalAdapter.notifyDataSetChanged();
    }

    /**
     * Handles page switches. The local and music pages only hide the status views and redraw. The
     * remote page starts the first page request when its list is empty and no request is running.
     */
    private MLTabViewPager.OnPageSelectedListener mListener = new MLTabViewPager.OnPageSelectedListener() {
        @Override
        public void onPageSelected(int tab) {
            mCurrentTab = tab;

            if (mCurrentTab == TAB_LOCAL) {
                // Clears any end-of-list flag left over from the remote grid.
                mScrollToEnd = false;
                mNoContentView.setVisibility(View.GONE);
                mLoadingView.setVisibility(View.GONE);

                mLocalAdapter.notifyDataSetChanged();
            } else if (mCurrentTab == TAB_MUSIC) {
                mScrollToEnd = false;
                mNoContentView.setVisibility(View.GONE);
                mLoadingView.setVisibility(View.GONE);

                mMusicAdapter.notifyDataSetChanged();
            } else if (mCurrentTab == TAB_REMOTE) {
                mScrollToEnd = false;

                // The first page is requested from order 0; later pages come from
                // onScrollStateChanged. With no network, the empty view and a toast are shown and
                // nothing is requested.
                if (sRemoteBkgImgList.size() == 0) {
                    if (Network.hasNetwork(BackgroundSelectActivity.this)) {
                        if (!mInQuery) {
                            loadRemoteBackgrounds(0, PER_PAGE_COUNT);
                        }
                    } else {
                        mNoContentView.setVisibility(View.VISIBLE);
                        Toast.makeText(BackgroundSelectActivity.this, R.string.reconnection_notification, Toast.LENGTH_SHORT)
                                .show();
                    }
                } else {
                    mRemoteAdapter.notifyDataSetChanged();
                }
            }
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        // mImageWorker is null when onCreate exited early because storage was missing.
        if (mImageWorker != null) {
            mImageWorker.resume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mImageWorker != null) {
            mImageWorker.pause();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the pending crop output path so that onCreate can restore it if sCropFile was lost
        // along with the process.
        if (sCropFile != null) {
            outState.putString("extra_crop_file_path", sCropFile.getPath());
        }
    }

    @Override
    protected void onDestroy() {
        // Stops queued image loads and drops the cached bitmaps.
        if (mImageWorker != null) {
            mImageWorker.stop();
        }
        if (mCache != null) {
            mCache.clearMemCache();
            mCache = null;
        }

        // Both shared lists are static, so they are cleared here so that the next instance starts
        // from a fresh directory listing and an empty remote list.
        sLocalBkgImgList.clear();
        sRemoteBkgImgList.clear();

        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Any result other than RESULT_OK leaves the selection and the lists unchanged.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }

        // After a confirmed preview, the preferences are re-read because the check indicators
        // compare against mCurrentBkgPath and mCurrentMusicBkgPath. The local list is then rebuilt
        // from the folder and the visible page redrawn.
        if (requestCode == REQUEST_CODE_PREVIEW) {
            setResult(RESULT_OK);
            mCurrentBkgPath = MLPreferenceUtils.getSettingString(this, "pref_key_custom_background",
                    DEFAULT_BG_PATH);
            mCurrentMusicBkgPath = MLPreferenceUtils.getSettingString(this, "pref_key_custom_music_background",
                    DEFAULT_MUSIC_BG_PATH);

            refreshLocalBkgList();
            if (mCurrentTab == TAB_REMOTE) {
                mRemoteAdapter.notifyDataSetChanged();
            } else if (mCurrentTab == TAB_MUSIC) {
                mMusicAdapter.notifyDataSetChanged();
            } else {
                mLocalAdapter.notifyDataSetChanged();
            }
            return;
        }

        if (requestCode == REQUEST_CODE_TAKE_IMAGE) {
            // The camera is asked to write to sCapturedImagePath. If no file appears there, the
            // URI returned in the result intent, if there is one, is used instead.
            if (!TextUtils.isEmpty(sCapturedImagePath)) {
                File outFile = new File(sCapturedImagePath);
                if (outFile.isFile()) {
                    showCropActivity(Uri.fromFile(outFile));
                } else if (data != null && data.getData() != null) {
                    showCropActivity(data.getData());
                }
            }

        } else if (requestCode == REQUEST_CODE_PICK_IMAGE) {

            // The gallery result's URI goes straight to cropping.
            Uri selectedImage = data.getData();
            showCropActivity(selectedImage);

        } else if (requestCode == REQUEST_CODE_CROP) {
            // The cropped file becomes the background of the current page. On the remote page no
            // preference is written, but the list is still rebuilt and RESULT_OK is still set.
            if (mCurrentTab == TAB_LOCAL) {
                MLPreferenceUtils.setSettingString(this, "pref_key_custom_background", sCropFile.getPath());
            } else if (mCurrentTab == TAB_MUSIC) {
                MLPreferenceUtils.setSettingString(this, "pref_key_custom_music_background", sCropFile.getPath());
            }

            setResult(RESULT_OK);
            mCurrentBkgPath = MLPreferenceUtils.getSettingString(this, "pref_key_custom_background",
                    DEFAULT_BG_PATH);
            mCurrentMusicBkgPath = MLPreferenceUtils.getSettingString(this, "pref_key_custom_music_background",
                    DEFAULT_MUSIC_BG_PATH);

            refreshLocalBkgList();
            if (mCurrentTab == TAB_MUSIC) {
                mMusicAdapter.notifyDataSetChanged();
            } else {
                mLocalAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Output file of the current crop request. It is static and saved in the instance state so
     * that it outlives a recreated activity.
     */
    private static File sCropFile;

    /**
     * Starts the crop screen for an image URI and has it write to a new JPEG under
     * BACKGROUND_PATH, named by the current time in milliseconds.
     */
    private void showCropActivity(Uri uri) {
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);

        sCropFile = new File(BACKGROUND_PATH + "/"
                + System.currentTimeMillis() + ".jpg");

        Intent cropIntent = new Intent(this, CropImageActivity.class);
        cropIntent.setDataAndType(uri, "image/*");
        // Aspect and output use the shorter display side as X and the longer as Y, so the crop is
        // portrait in either orientation; a 1080 by 1920 display asks for a 1080 by 1920 output.
        cropIntent.putExtra("aspectX", Math.min(dm.widthPixels, dm.heightPixels));
        cropIntent.putExtra("aspectY", Math.max(dm.widthPixels, dm.heightPixels));
        cropIntent.putExtra("outputX", Math.min(dm.widthPixels, dm.heightPixels));
        cropIntent.putExtra("outputY", Math.max(dm.widthPixels, dm.heightPixels));
        cropIntent.putExtra("output", Uri.fromFile(sCropFile));
        startActivityForResult(cropIntent, REQUEST_CODE_CROP);
    }

    private ItemClickListener mItemClickListener = new ItemClickListener();

    /**
     * Opens the preview at the tapped position, passing the current page's whole list and both
     * current paths. The local and music pages both pass sLocalBkgImgList.
     */
    private class ItemClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            Intent intent = new Intent(BackgroundSelectActivity.this, PreviewBackgroundActivity.class);
            intent.putExtra("extra_current_tab", mCurrentTab);
            intent.putExtra("extra_current_index", position);
            intent.putExtra("extra_current_bkg_path", mCurrentBkgPath);
            intent.putExtra("extra_current_music_bkg_path", mCurrentMusicBkgPath);

            if (mCurrentTab == TAB_LOCAL) {
                // The cast holds because the list was created as an ArrayList, which is
                // Serializable.
                intent.putExtra("extra_bkg_list", (Serializable) sLocalBkgImgList);
            } else if (mCurrentTab == TAB_MUSIC) {
                intent.putExtra("extra_bkg_list", (Serializable) sLocalBkgImgList);
            } else {
                intent.putExtra("extra_bkg_list", (Serializable) sRemoteBkgImgList);
            }

            startActivityForResult(intent, REQUEST_CODE_PREVIEW);
        }
    }

    /**
     * Grid adapter over one of the static lists; mTab picks the drawing branch and decides which
     * current path earns the check indicator.
     */
    private class BackgroundAdapter extends BaseAdapter {
        private List<BkgImgObj> mBkgList;
        private int mTab;

        public BackgroundAdapter(List<BkgImgObj> bkgList, int tab) {
            mBkgList = bkgList;
            mTab = tab;
        }

        @Override
        public int getCount() {
            return mBkgList.size();
        }

        @Override
        public Object getItem(int position) {
            return mBkgList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (position < getCount()) {
                // Cells are recycled, so the steps below reset the size, the indicator and the
                // placeholder before this position is filled in.
                if (convertView == null) {
                    convertView = getLayoutInflater().inflate(R.layout.background_selection_item, null);
                }

                // Every cell is forced to mImgWidth by mImgHeight so that all rows share the
                // computed size.
                AbsListView.LayoutParams param = new AbsListView.LayoutParams(mImgWidth, mImgHeight);
                convertView.setLayoutParams(param);

                ImageView backImage = ((ImageView) convertView.findViewById(R.id.ori_image));
                backImage.setScaleType(ImageView.ScaleType.CENTER_INSIDE);

                TextView indicator = ((TextView) convertView.findViewById(R.id.indicator));
                indicator.setVisibility(View.GONE);

                BkgImgObj bkgObj = mBkgList.get(position);
                // The placeholder stays until the image worker delivers a bitmap;
                // BackgroundFileImage and BackgroundHttpImage then switch the scale type to
                // CENTER_CROP.
                backImage.setImageDrawable(getResources().getDrawable(R.drawable.default_bg_icon_150));

                if (mTab == TAB_LOCAL) {
                    String oriPath = bkgObj.getOriBkgPath();
                    backImage.setTag(oriPath);
                    if (oriPath.equals(mCurrentBkgPath)) {
                        indicator.setBackgroundColor(getResources().getColor(R.color.login_text_color));
                        indicator.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.all_checkbox_radio_2, 0, 0);
                        indicator.setText("");
                        indicator.setVisibility(View.VISIBLE);
                    }

                    // Built-in entries come from resources: "00" is drawn as a plain color and
                    // "01" as the music drawable. Any other path is a file decoded at cell size.
                    if (isTalkDefaultBackground(oriPath)) {
                        backImage.setImageDrawable(null);
                        backImage.setBackgroundColor(getResources().getColor(R.color.background_default_color));
                    } else if (isMusicDefaultBackground(oriPath)){
                        backImage.setImageDrawable(getResources().getDrawable(R.drawable.channel_music_bg));
                    } else {
                        // Clears a background color that a recycled "00" cell may have left
                        // behind.
                        backImage.setBackgroundDrawable(null);
                        BackgroundFileImage fileImage = new BackgroundFileImage(oriPath, mImgWidth, mImgHeight);
                        mImageWorker.loadImage(fileImage, backImage);
                    }
                } else if (mTab == TAB_MUSIC){
                    // Mirrors the local branch but compares against mCurrentMusicBkgPath.
                    String oriPath = bkgObj.getOriBkgPath();
                    backImage.setTag(oriPath);
                    if (oriPath.equals(mCurrentMusicBkgPath)) {
                        indicator.setBackgroundColor(getResources().getColor(R.color.login_text_color));
                        indicator.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.all_checkbox_radio_2, 0, 0);
                        indicator.setText("");
                        indicator.setVisibility(View.VISIBLE);
                    }

                    if (isTalkDefaultBackground(oriPath)) {
                        backImage.setImageDrawable(null);
                        backImage.setBackgroundColor(getResources().getColor(R.color.background_default_color));
                    } else if (isMusicDefaultBackground(oriPath)){
                        backImage.setImageDrawable(getResources().getDrawable(R.drawable.channel_music_bg));
                    } else {
                        backImage.setBackgroundDrawable(null);
                        BackgroundFileImage fileImage = new BackgroundFileImage(oriPath, mImgWidth, mImgHeight);
                        mImageWorker.loadImage(fileImage, backImage);
                    }
                } else if (mTab == TAB_REMOTE) {
                    // A remote item shows "downloaded" only when its flag is set and a local entry
                    // with the same file name is in sLocalBkgImgList. Otherwise the flag is
                    // cleared, so later checks also report it as not downloaded.
                    if (isDownloaded(bkgObj)) {
                        indicator.setBackgroundColor(getResources().getColor(R.color.color_black_tran_30));
                        indicator.setText(R.string.background_downloaded);
                        indicator.setVisibility(View.VISIBLE);
                    } else {
                        bkgObj.isDownLoaded = false;
                    }
                    // The thumbnail is always loaded from its URL, whether or not the full image
                    // is on disk.
                    BackgroundHttpImage hi = new BackgroundHttpImage(bkgObj.thumbnailUrl);
                    mImageWorker.loadImage(hi, backImage);
                }
            }

            return convertView;

        }

        @Override
        public void notifyDataSetChanged() {
            super.notifyDataSetChanged();
            if (mInQuery && mTab == TAB_REMOTE) {
                mLoadingView.setVisibility(View.VISIBLE);
            } else {
                mLoadingView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Linear scan of the local list. Equality compares oriFilename only, so a remote object
     * matches the local entry whose file name equals the name derived from its URL.
     */
    private boolean isDownloaded(BkgImgObj remote) {
        for (BkgImgObj bkg : sLocalBkgImgList) {
            if (remote.isDownLoaded && bkg.equals(remote)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Page for the remote grid; it offers no bottom operations and hides the bottom bar and its
     * split line when shown.
     */
    private class RemoteBackgroundView extends LinearLayout implements XMTabHost.ControlBottomOperationViewsCallBack {
        private GridView mGridView;
        private BottomOperationViewV6 mBottomOperationView;
        private View mBottomSplitLine;
        private Activity mAct;
        private BottomOperationViewV6.OperationViewData mActionAdd;

        public GridView getGridView() {
            return mGridView;
        }

        public RemoteBackgroundView(Activity act) {
            super(act);
            mAct = act;
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            setLayoutParams(params);

            inflate(act, R.layout.background_grid_view, this);

            mGridView = (GridView) findViewById(R.id.background_grid);
        }

        @Override
        public void setViews(BottomOperationViewV6 bottomOperationView, View bottomSplitLineView,
                ViewGroup opeationResultContainer) {
            mBottomOperationView = bottomOperationView;
            mBottomSplitLine = bottomSplitLineView;
        }

        @Override
        public ArrayList<BottomOperationViewV6.OperationViewData> getOperationViewDataList() {
            return null;
        }

        /**
         * Uses the views stored by setViews, so the pager must call setViews first.
         */
        @Override
        public void setCurrentBottomOperationView() {
            mBottomOperationView.setVisibility(View.GONE);
            mBottomSplitLine.setVisibility(View.GONE);
        }

        @Override
        public void onClickBottomOperationView() {
        }
    }

    /**
     * Page for the local and music grids; its bottom bar carries an add button that offers the
     * camera or the gallery.
     */
    private class LocalBackgroundView extends LinearLayout implements XMTabHost.ControlBottomOperationViewsCallBack {
        private GridView mGridView;
        private BottomOperationViewV6 mBottomOperationView;
        private View mBottomSplitLine;
        private Activity mAct;
        private BottomOperationViewV6.OperationViewData mActionAdd;

        public GridView getGridView() {
            return mGridView;
        }

        public LocalBackgroundView(Activity act) {
            super(act);
            mAct = act;
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            setLayoutParams(params);

            inflate(act, R.layout.background_grid_view, this);

            mGridView = (GridView) findViewById(R.id.background_grid);
            // Weight 1 with zero height lets the grid take whatever height is left after the
            // spacer view added below.
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mGridView.getLayoutParams();
            lp.weight = 1;
            lp.height = 0;
            mGridView.setLayoutParams(lp);

            // 设置layout区域，保证最后一行按钮显示完整。
            setOrientation(LinearLayout.VERTICAL);
            View v = new View(mAct);
            LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lp1.height = getResources().getDimensionPixelSize(R.dimen.bottom_opetation_view_height);
            v.setLayoutParams(lp1);
            addView(v);
        }

        private View.OnClickListener mClickListener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Item 0 of the choices array starts the camera and item 1 the gallery; any other
                // index does nothing. Results come back to onActivityResult of mAct.
                MLAlertDialog.Builder builder = new MLAlertDialog.Builder(mAct);
                builder.setItems(
                        R.array.pickture_choices,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                switch (which) {
                                    case 0:
                                        takeCameraPhoto(mAct);
                                        break;
                                    case 1:
                                        pickLocalPhoto(mAct);
                                        break;
                                }
                            }
                        });
                builder.show();
            }
        };

        /**
         * The add action is created once and reused by every getOperationViewDataList call.
         */
        private void initActionAdd() {
            if (mActionAdd == null) {
                mActionAdd = new BottomOperationViewV6.OperationViewData(
                        R.drawable.action_button_add,
                        R.string.background_select_other_btn,
                        0,
                        ACTION_BUTTON_ADD_TAG,
                        mClickListener
                        );
            }
        }

        @Override
        public void setViews(BottomOperationViewV6 bottomOperationView, View bottomSplitLineView,
                ViewGroup opeationResultContainer) {
            mBottomOperationView = bottomOperationView;
            mBottomSplitLine = bottomSplitLineView;
        }

        @Override
        public ArrayList<BottomOperationViewV6.OperationViewData> getOperationViewDataList() {
            // Returns a new list on each call, holding the single add action.
            ArrayList<BottomOperationViewV6.OperationViewData> operationList = new ArrayList<BottomOperationViewV6.OperationViewData>();

            initActionAdd();
            operationList.add(mActionAdd);

            return operationList;
        }

        @Override
        public void setCurrentBottomOperationView() {
            mBottomOperationView.setVisibility(View.VISIBLE);
            mBottomSplitLine.setVisibility(View.VISIBLE);
        }

        @Override
        public void onClickBottomOperationView() {
        }
    }

    /**
     * Rebuilds the shared local list from the plain files directly in BACKGROUND_PATH, using each
     * file's name and modification time, then adds the two built-in entries.
     */
    private void refreshLocalBkgList() {
        sLocalBkgImgList.clear();

        // listFiles returns null when the folder is missing or cannot be read; the list then holds
        // only the built-ins.
        File[] fs = sBkgPath.listFiles();
        if (fs != null) {
            for (File f : fs) {
                if (f != null && !f.isDirectory()) {
                    sLocalBkgImgList.add(new BkgImgObj(f.getName(), "", f.lastModified()));
                }
            }
        }

        // 默认背景显示在最上面
        sLocalBkgImgList.add(new BkgImgObj(DEFAULT_BG_PATH, "", Long.MAX_VALUE));
        // Long.MAX_VALUE and the value one below it exceed any file time, so after sorting "00"
        // comes first and "01" second.
        sLocalBkgImgList.add(new BkgImgObj(DEFAULT_MUSIC_BG_PATH, "", Long.MAX_VALUE - 1));

        Collections.sort(sLocalBkgImgList, new Comparator<BkgImgObj>() {

            @Override
            public int compare(BkgImgObj bo1, BkgImgObj bo2) {
                // Sorts newest first: times 5, 9 and 7 sort to 9, 7, 5. Comparing instead of
                // subtracting keeps the huge built-in values from overflowing.
                return bo1.createTime > bo2.createTime ? -1 : bo1.createTime == bo2.createTime ? 0 : 1;
            }
        });
    }

    /**
     * File image for a grid cell, decoded at the requested cell size.
     */
    static class BackgroundFileImage extends FileImage {

        public BackgroundFileImage(String filePath) {
            this(filePath, 0, 0, null);
        }

        public BackgroundFileImage(String filePath, int reqWidth, int reqHeight) {
            this(filePath, reqWidth, reqHeight, null);
        }

        public BackgroundFileImage(String filePath, int reqWidth, int reqHeight, Bitmap.Config config) {
            super(filePath, reqWidth, reqHeight, config);
        }

        @Override
        public void processImageView(ImageView imageView, Bitmap bm) {
            if (bm != null) {
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            }
        }
    }

    /**
     * Thumbnail image fetched from a URL for a remote grid cell.
     */
    static class BackgroundHttpImage extends HttpImage {

        public BackgroundHttpImage(String url) {
            super(url, null);
        }

        @Override
        public void processImageView(ImageView imageView, Bitmap bm) {
            if (bm != null) {
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            }
        }
    }

    /**
     * One background entry, used for local files, built-ins and remote items alike; it is
     * Serializable so whole lists can travel to the preview screen in an intent.
     */
    public static class BkgImgObj implements Serializable {

        private static final long serialVersionUID = 1L;

        public String oriFilename;        // 原图的文件名
        public String thumbnailFileName; // 缩略图的文件名

        public long createTime;        // 创建日期
        public boolean isDownLoaded; // 是否下载过
        public String url;            // 远程URL
        public String thumbnailUrl;    // 远程缩略图URL
        /**
         * The server's itemOrder; the last loaded item's value is sent as lastorder for the next
         * page. It is 0 for local entries.
         */
        public int remoteOrder;

        /**
         * 本地背景图实体对象。
         */
        public BkgImgObj(final String ori, final String thumbnail, final long time, boolean isDownLoaded, String url, String thumbnailUrl) {
            this.createTime = time;
            this.isDownLoaded = isDownLoaded;
            this.url = url;
            this.thumbnailUrl = thumbnailUrl;
            this.oriFilename = ori;
            this.thumbnailFileName = thumbnail;
            this.remoteOrder = 0;
        }

        /**
         * 本地创建的本地背景图实体对象。
         */
        public BkgImgObj(final String ori, final String thumbnail, final long time) {
            // Local entries count as downloaded and have empty URLs. Java picks this constructor
            // when the third argument is a long, such as File.lastModified() or Long.MAX_VALUE.
            this.createTime = time;
            this.isDownLoaded = true;
            url = "";
            thumbnailUrl = "";
            this.oriFilename = ori;
            this.thumbnailFileName = thumbnail;
            this.remoteOrder = 0;
        }

        /**
         * 远程背景图实体对象。通过读取后台数据，创建此对象。
         */
        public BkgImgObj(final String url, final String thumbnailUrl, final int remoteOrder) {
            // Java picks this constructor when the third argument is an int, as in
            // createBkgImgObjFromJSONArray. Remote items start with time 0 and are not marked
            // downloaded.
            this.createTime = 0l;
            this.url = url;
            this.thumbnailUrl = thumbnailUrl;
            this.isDownLoaded = false;
            this.remoteOrder = remoteOrder;

            if (!TextUtils.isEmpty(url)) {
                if (!isDefaultBackground(url)) {
                    oriFilename = url.substring(0, url.lastIndexOf(".")).replaceAll("[.:/,%?&=]", "+") + url.substring(url.lastIndexOf(".")  );

                    File ori = new File(getOriBkgPath());
                    if (ori.exists()) {
                        this.isDownLoaded = true;
                    }
                } else {
                    // A digits-only URL names a built-in background; it is kept as the file name
                    // and counted as downloaded.
                    oriFilename = url;
                    this.isDownLoaded = true;
                }
            }

            if (!TextUtils.isEmpty(thumbnailUrl)) {
                // Applies the same renaming to the thumbnail URL.
                thumbnailFileName = thumbnailUrl.substring(0, thumbnailUrl.lastIndexOf(".")).replaceAll("[.:/,%?&=]", "+") +
                    thumbnailUrl.substring(thumbnailUrl.lastIndexOf(".")  );
            }
        }

        /**
         * Two entries are equal when their oriFilename values match, whatever their URLs or times;
         * isDownloaded relies on this.
         */
        public boolean equals(Object obj) {
            return obj instanceof BkgImgObj && TextUtils.equals(oriFilename, ((BkgImgObj) obj).oriFilename);
        }

        /**
         * Built-in names are returned unchanged and others become full paths under
         * BACKGROUND_PATH. The result is null when no file name was set, as for a remote item with
         * an empty URL.
         */
        public String getOriBkgPath() {
            if (!TextUtils.isEmpty(oriFilename)) {
                return (!isDefaultBackground(oriFilename) ?
                            (BACKGROUND_PATH + "/" + oriFilename) :
                            oriFilename);
            }
            return null;
        }
    }

    public interface OnBackgroundChangeListener {
        public void onChange();
    }

    /**
     * Downloads url into path. It returns false without trying when storage is unavailable;
     * otherwise it returns the result of Utils.downloadMediaFile.
     */
    public static boolean downloadFileFromUrl(final Context context, String url, final String path, final ProgressView pv) {
        if (SDCardUtils.isSDCardUnavailable() || SDCardUtils.isSDCardBusy()) {
            return false;
        }

        boolean downloadSucess = Utils.downloadMediaFile(context, "", url, new File(path),
                new Utils.OnDownloadProgress() {
                    @Override
                    public void onDownloaded(final long downloaded, final long totalLength) {
                        ((Activity) context).runOnUiThread(new Runnable() {
                            public void run() {
                                // Percent of bytes received: 512 of 2048 gives 25 and keeps the
                                // progress view visible, while reaching 100 hides it.
                                int rate = (int) (downloaded * 100 / totalLength);
                                if (rate < 100) {
                                    pv.setProgress(rate);
                                    pv.setVisibility(View.VISIBLE);
                                } else if (rate >= 100) {
                                    pv.setProgress(rate);
                                    pv.setVisibility(View.GONE);
                                }
                            }
                        });
                    }

                    @Override
                    public void onFailed() {
                        // A failed or cancelled download deletes the partial file at path, so an
                        // incomplete file is not left in the background folder.
                        if (new File(path).delete()) {
                            MyLog.warn("BackgroundSelectActivity's " + path + " deleted successfully");
                        } else {
                            MyLog.e("error: BackgroundSelectActivity's " + path + " deleted in failure");
                        }
                    }

                    @Override
                    public void onCompleted(String localPath) {
                    }

                    @Override
                    public void onCanceled() {
                        if (new File(path).delete()) {
                            MyLog.warn("BackgroundSelectActivity's " + path + " deleted successfully");
                        } else {
                            MyLog.e("error: BackgroundSelectActivity's " + path + " deleted in failure");
                        }
                    }
                }, false, false);

        return downloadSucess;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
            int totalItemCount) {
        // Marks the remote grid as at its end once the last cell is visible; for example, first
        // item 12 plus 6 visible reaches 18 of 18 items.
        if (mCurrentTab == TAB_REMOTE) {
            if (firstVisibleItem + visibleItemCount >= totalItemCount) {
                mScrollToEnd = true;
            } else {
                mScrollToEnd = false;
            }
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (mCurrentTab == TAB_REMOTE) {
            // The next page loads only when scrolling stops at the end, more pages are expected
            // and no request is running.
            if (mScrollToEnd && scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && mNeedAutoPaging && !mInQuery) {
                // An empty list is left to onPageSelected, which requests the first page.
                if (sRemoteBkgImgList.size() == 0) {
                    return;
                }

                // 有网络时加载下一页
                if (Network.hasNetwork(this)) {
                    // The last item's remoteOrder is the cursor for the next page.
                    loadRemoteBackgrounds(sRemoteBkgImgList.get(sRemoteBkgImgList.size() - 1).remoteOrder, PER_PAGE_COUNT);
                } else {
                    Toast.makeText(this, R.string.reconnection_notification, Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    /**
     * Fetches one page of server backgrounds for the user's UUID. It returns the parsed list, an
     * empty list when the reply has code 0 and no items, or null for an empty reply, a non-zero
     * code or malformed JSON.
     */
    private static List<BkgImgObj> getRemoteBackgroundImages(int bgType, int lastOrder, int limit, Context context) {
        List<BkgImgObj> imgList = new ArrayList<BkgImgObj>();
        String uuid = XiaoMiJID.getInstance(context).getUUID();

        ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
        // Query parameters: size type, page size, cursor order and the user's UUID. The UUID is
        // also put into the URL path through %s.
        NameValuePair type = new BasicNameValuePair("type", String.valueOf(bgType));
        nameValuePairs.add(type);

        NameValuePair limitPair = new BasicNameValuePair("limit", String.valueOf(limit));
        nameValuePairs.add(limitPair);

        NameValuePair lastOrderPair = new BasicNameValuePair("lastorder", String.valueOf(lastOrder));
        nameValuePairs.add(lastOrderPair);

        NameValuePair uuidPair = new BasicNameValuePair("uuid", uuid);
        nameValuePairs.add(uuidPair);

        String partUrl = "http://" + XMConstants.XIAOMI_WEBSERVICE_HOST + "/backyard/v3/user/%s/face/bglist";
        String url = String.format(partUrl, uuid);

        try {
            String strResult = HttpHelper.httpRequest(GlobalData.app(), url,
                    nameValuePairs, new HttpV3GetProcessorMilink(null));

            if (!TextUtils.isEmpty(strResult)) {
                JSONObject jobj = new JSONObject(strResult);
                int code = jobj.getInt("code");
                if (code == 0) {
                    JSONObject dataObj = jobj.getJSONObject("data");
                    JSONArray ary = dataObj.getJSONArray("list");
                    if (ary != null && ary.length() > 0) {
                        imgList = createBkgImgObjFromJSONArray(ary, context);
                    }
                } else {
                    imgList = null;
                }
            } else {
                imgList = null;
            }
        } catch (JSONException e) {
            MyLog.e(e);
            imgList = null;
        }

        return imgList;
    }

    /**
     * Builds one remote entry per array element from url, thumbPic and itemOrder. A missing key
     * throws JSONException, which getRemoteBackgroundImages turns into null for the whole page.
     */
    private static List<BkgImgObj> createBkgImgObjFromJSONArray(JSONArray ary, Context context) throws JSONException {
        JSONObject jsonOfGroup;
        List<BkgImgObj> aryValues = new ArrayList<BkgImgObj>();

        for (int i = 0; i < ary.length(); i++) {
            jsonOfGroup = ary.getJSONObject(i);

            String oriUrl = jsonOfGroup.getString("url");
            String thumbnailUrl = jsonOfGroup.getString("thumbPic");
            int remoteOrder = jsonOfGroup.getInt("itemOrder");

            BkgImgObj obj = new BkgImgObj(oriUrl, thumbnailUrl, remoteOrder);

            aryValues.add(obj);
        }
        return aryValues;
    }

    /**
     * Fetches a page on an AsyncTask and appends it to sRemoteBkgImgList on the UI thread.
     */
    private void loadRemoteBackgrounds(final int lastOrder, final int limit) {
        AsyncTask<Void, Void, List<BkgImgObj>> task = new AsyncTask<Void, Void, List<BkgImgObj>>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                // Set before the request so that scroll and page handlers start no second request,
                // and so that the notify shows the loading view.
                mInQuery = true;
                mRemoteAdapter.notifyDataSetChanged();
            }

            @Override
            protected List<BkgImgObj> doInBackground(Void... params) {
                List<BkgImgObj> result = getRemoteBackgroundImages(BACKGROUND_SIZE_WH, lastOrder, limit, BackgroundSelectActivity.this);
                // A full page keeps auto paging on; a short, empty or failed page turns it off.
                if (result != null && result.size() >= PER_PAGE_COUNT) {
                    mNeedAutoPaging = true;
                } else {
                    mNeedAutoPaging = false;
                }
                return result;
            }

            @Override
            protected void onPostExecute(List<BkgImgObj> result) {
                super.onPostExecute(result);
                mInQuery = false;
                // onDestroy has already run and cleared the shared list; nothing is added to it.
                if (mCache == null) {
                    return;
                }
                // A null or empty result leaves the list as it was. The no-content view appears
                // only when the remote page is selected and its list is still empty.
                if (result != null && result.size() > 0) {
                    sRemoteBkgImgList.addAll(result);
                }

                if (sRemoteBkgImgList.size() == 0 && mCurrentTab == TAB_REMOTE) {
                    mNoContentView.setVisibility(View.VISIBLE);
                } else {
                    mNoContentView.setVisibility(View.GONE);
                }

                // Runs after mInQuery is cleared, so this notify hides the loading view.
                mRemoteAdapter.notifyDataSetChanged();
            }
        };

        task.execute();
    }

    /**
     * Maps a URL to its path under BACKGROUND_PATH using the same renaming as the remote BkgImgObj
     * constructor, but without the digits-only check. An empty or null URL gives "".
     */
    public static String getBkgFilePathFromURL(String url) {
        String oriFilename = "";
        if (!TextUtils.isEmpty(url)) {
            oriFilename = url.substring(0, url.lastIndexOf(".")).replaceAll("[.:/,%?&=]", "+") + url.substring(url.lastIndexOf(".")  );
            if (!TextUtils.isEmpty(oriFilename)) {
                oriFilename = BACKGROUND_PATH + "/" + oriFilename;
            }
        }
        return oriFilename;
    }

    @Deprecated
    public static void copyRawToSDCard(int resId, String destFilePath, Context mContext) {
        InputStream is = null;
        FileOutputStream fos = null;

        try {
            if (!new File(destFilePath).exists()) {
                is = mContext.getResources().openRawResource(resId);
                fos = new FileOutputStream(destFilePath);

                byte[] buffer = new byte[8192];
                int count = 0;

                // read returns -1 at end of stream, so the loop stops there.
                while ((count = is.read(buffer)) > 0) {
                    fos.write(buffer, 0, count);
                }
            }
        } catch (Exception e) {
            MyLog.e(e);
            if (fos != null) {
                new File(destFilePath).delete();
            }
        } finally {
            try {
                if (fos != null) {
                    fos.close();
                }

                if (is != null) {
                    is.close();
                }
            } catch (Exception e) {

            }
        }
    }

    /**
     * Decodes a background for display, limited to the screen's pixel count. When no file exists
     * at bkgPath, "00" yields the chat drawable and any other path the music drawable.
     */
    public static Bitmap getBitmap(String bkgPath, Context mContext) {
        Bitmap bm = null;

        DisplayMetrics dm = GlobalData.screenMatrix;

        File bkg = new File(bkgPath);

        if (bkg.exists()) {
            bm = ImageLoader.getBitmap(bkgPath, dm.widthPixels * dm.heightPixels, Bitmap.Config.ARGB_8888);
        } else {
            if (isTalkDefaultBackground(bkgPath)) {
                bm = ImageLoader.getBitmap(sTalkDefaultBgResId, dm.widthPixels * dm.heightPixels, GlobalData.app(),
                        Bitmap.Config.ARGB_8888);
            } else {
                bm = ImageLoader.getBitmap(sMusicDefaultBgResId, dm.widthPixels * dm.heightPixels, GlobalData.app(),
                        Bitmap.Config.ARGB_8888);
            }
        }
        return bm;
    }

    /**
     * Decodes a drawable at screen size; a zero or negative resource id falls back to the chat
     * default.
     */
    public static Bitmap getBitmap(int defaultBgRes, Activity act) {
        DisplayMetrics dm = new DisplayMetrics();
        act.getWindowManager().getDefaultDisplay().getMetrics(dm);
        return ImageLoader.getBitmap(defaultBgRes > 0 ? defaultBgRes : sTalkDefaultBgResId, dm.widthPixels
                * dm.heightPixels, GlobalData.app());
    }

    /**
     * Any digits-only string counts as a built-in name, such as "00" and "01"; a file name with an
     * extension never does.
     */
    public static boolean isDefaultBackground(String bkg) {
        return TextUtils.isDigitsOnly(bkg);
    }

    public static boolean isTalkDefaultBackground(String bkg) {
        return DEFAULT_BG_PATH.equals(bkg);
    }

    public static boolean isMusicDefaultBackground(String bkg) {
        return DEFAULT_MUSIC_BG_PATH.equals(bkg);
    }

    /**
     * Deletes a file or folder tree depth-first. It stops at the first child that cannot be
     * deleted and returns false, leaving the rest in place. It returns true only when dir itself
     * was deleted, and false for null.
     */
    private static boolean deleteDir(File dir) {
        boolean deleted = false;
        if (dir != null) {
            if (dir.isDirectory()) {
                String[] children = dir.list();
                for (int i = 0; i < children.length; i++) {
                    boolean success = deleteDir(new File(dir, children[i]));
                    if (!success) {
                        return deleted;
                    }
                }
            }
            deleted = dir.delete();
        }
        return deleted;
    }

    /**
     * Camera output path; it is static so that onActivityResult can read it when the camera screen
     * returns.
     */
    private static String sCapturedImagePath;

    private static void takeCameraPhoto(Activity act) {
        // The file is named by today's date in yyyyMMdd form plus .jpg, passed through
        // CommonUtils.getUniqueFileName with the folder from AttachmentUtils.makeDirsIfNeeded(2).
        sCapturedImagePath = CommonUtils.getUniqueFileName(
                AttachmentUtils.makeDirsIfNeeded(2),
                DateFormat.format("yyyyMMdd", System.currentTimeMillis()).toString() + ".jpg");

        PhotoUtil.startTakePhotoActivity(act, sCapturedImagePath, REQUEST_CODE_TAKE_IMAGE);
    }

    @TargetApi(11)
    private static void pickLocalPhoto(Activity act) {
        // Gallery picker for images, restricted to local content on API 11 and above. A toast is
        // shown instead when no app handles the intent.
        Intent pickImage = new Intent(Intent.ACTION_PICK);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            pickImage.putExtra(Intent.EXTRA_LOCAL_ONLY, true);
        }
        pickImage.setType("image/*");
        if (!CommonUtils.isIntentAvailable(act, pickImage)) {
            Toast.makeText(act, R.string.unsupported_intent, Toast.LENGTH_SHORT).show();
        } else {
            act.startActivityForResult(Intent.createChooser(pickImage, act.getString(R.string.choose_one)), REQUEST_CODE_PICK_IMAGE);
        }
    }

    /**
     * Deletes BACKGROUND_PATH and everything in it; onCreate creates the empty folder again the
     * next time the screen opens.
     */
    public static void removeAllBackgrounds() {
        deleteDir(new File(BACKGROUND_PATH));
    }
}
