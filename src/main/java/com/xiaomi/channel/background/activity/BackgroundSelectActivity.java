/*
 * Lets the user pick a chat background or a music background from a three-tab grid: local files
 * plus two built-in entries, the same local entries for music, and remote images fetched page by
 * page from a web service. The local list is rebuilt from the background directory, merged with
 * two marker entries and sorted newest first, and it lives in a static list that both the local
 * and the music adapter read. Tapping a cell opens a preview activity with the tab, the index and
 * the whole list. A new image comes from the camera or the gallery and then goes through a crop
 * activity that writes into the background directory; its path is then stored in preferences.
 * Remote pages load in a background task once the remote grid rests at its end, using the last
 * item's order as the cursor.
 */
package com.xiaomi.channel.background.activity;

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
import android.provider.MediaStore;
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

import com.base.app.GlobalData;
import com.base.log.MyLog;
import com.base.preference.MLPreferenceUtils;
import com.facebook.drawee.drawable.ScalingUtils;
import com.xiaomi.channel.R;
import com.xiaomi.channel.account.MLAccount;
import com.base.dialog.MyAlertDialog;
import com.xiaomi.channel.common.controls.ImageViewer.ImageLoader;
import com.xiaomi.channel.common.image.ResourceImage;
import com.xiaomi.channel.common.imagecache.ImageCache;
import com.xiaomi.channel.commonutils.file.SDCardUtils;
import com.xiaomi.channel.common.utils.AsyncTaskUtils;
import com.xiaomi.channel.common.utils.CommonUtils;
import com.base.utils.display.DisplayUtils;
import com.xiaomi.channel.image.FileImage;
import com.xiaomi.channel.common.imagecache.image.HttpImage;
import com.xiaomi.channel.imagefilter.CropImageActivity;
import com.xiaomi.channel.image.fresco.FrescoImageWorker;
import com.xiaomi.channel.image.fresco.MLDraweeView;
import com.xiaomi.channel.network.HttpV3GetProcessorMilink;
import com.xiaomi.channel.commonutils.network.Network;
import com.xiaomi.channel.network.Utils;
import com.xiaomi.channel.common.network.XMConstants;
import com.xiaomi.channel.ui.activity.BaseActivity;
import com.xiaomi.channel.ui.basev6.BottomOperationViewV6;
import com.xiaomi.channel.ui.view.MLTabViewPager;
import com.xiaomi.channel.ui.view.ProgressView;
import com.xiaomi.channel.ui.view.XMTabHost;
import com.xiaomi.channel.ui.view.XMTitleBar2;
import com.xiaomi.channel.utils.AttachmentUtils;
import com.xiaomi.channel.utils.PhotoUtil;
import com.xiaomi.channel.utils.TextSizeUtils;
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

/**
 * One instance serves as the scroll listener for all three grids, but both scroll callbacks only
 * act while the remote tab is shown.
 */
public class BackgroundSelectActivity extends BaseActivity implements AbsListView.OnScrollListener {
    /**
     * The tab indices equal the order in which onCreate adds pages, because onPageSelected stores
     * the page index straight into mCurrentTab; TAB_REMOTE is also sent to the server as the list
     * type.
     */
    public static final int TAB_LOCAL = 0;
    public static final int TAB_MUSIC = 1;
    public static final int TAB_REMOTE = 2;
    /**
     * Set only by the page listener. It decides which preference a crop result writes, which
     * adapter is refreshed, and whether the scroll callbacks page the remote list.
     */
    private int mCurrentTab;
    private MLTabViewPager mViewPager;
    private XMTitleBar2 mTitleBar;
    private LocalBackgroundView mLocalView;
    private LocalBackgroundView mMusicView;
    private RemoteBackgroundView mRemoteView;
    private View mLoadingView;
    private View mNoContentView;
    @Deprecated
    public static final int BACKGROUND_SIZE_WW = 1;
    @Deprecated
    public static final int BACKGROUND_SIZE_WH = 2;

    /**
     * All four request codes are routed in onActivityResult. The preview, take and pick results
     * arrive through this activity because their calls use it as the caller.
     */
    private static final int REQUEST_CODE_PREVIEW = 0;
    private static final int REQUEST_CODE_TAKE_IMAGE = 1;
    private static final int REQUEST_CODE_PICK_IMAGE = 2;
    public static final int REQUEST_CODE_CROP = 3;

    @Deprecated
    public static final String BACKGROUND_WW_PATH = Environment.getExternalStorageDirectory()
            + "/miliao/background/ww";
    @Deprecated
    public static final String BACKGROUND_WH_PATH = Environment.getExternalStorageDirectory()
            + "/miliao/background/wh";
    @Deprecated
    public static final String BACKGROUND_THUMBNAIL_PATH = Environment.getExternalStorageDirectory()
            + "/miliao/background/thumbnail";
    /**
     * Every stored background lives directly in this directory: crop output is written here,
     * refreshLocalBkgList lists it, and names derived from URLs resolve here.
     */
    public static final String BACKGROUND_PATH = Environment.getExternalStorageDirectory()
            + "/miliao/background";

    public static final String ACTION_BUTTON_ADD_TAG = "action_button_add";

    /**
     * mLocalAdapter and mMusicAdapter wrap the same static list. They differ only in their tab,
     * which decides which current path gets the check mark.
     */
    private BackgroundAdapter mLocalAdapter;
    private BackgroundAdapter mMusicAdapter;
    private BackgroundAdapter mRemoteAdapter;
    private ImageCache mCache;

    /**
     * Page size for remote loading. A page shorter than this, or a failed one, turns automatic
     * paging off.
     */
    private static final int PER_PAGE_COUNT = 18;
    /**
     * With a cell width of 293 px the height is (int)(293 * 1.767) = 517 px.
     */
    private static final double IMAGE_HEIGHT_MULTIPLE = 1.767f;
    private static final String CACHE_NAME_BACKGROUND = "cache_name_background";

    private static File sBkgPath;

    // 清除旧的背景目录，创建背景目录
    static {
        deleteDir(new File(BACKGROUND_WW_PATH));
        deleteDir(new File(BACKGROUND_WH_PATH));
        deleteDir(new File(BACKGROUND_THUMBNAIL_PATH));
        sBkgPath = new File(BACKGROUND_PATH);
        sBkgPath.mkdirs();
    }

    // background list
    public static List<BkgImgObj> sLocalBkgImgList = new ArrayList<BkgImgObj>();
    public static List<BkgImgObj> sRemoteBkgImgList = new ArrayList<BkgImgObj>();

    /**
     * Current selections read from preferences. Each is either a full file path under
     * BACKGROUND_PATH or one of the two marker strings, and it is compared with each cell's path
     * to place the check mark.
     */
    private String mCurrentBkgPath;
    private String mCurrentMusicBkgPath;

    /**
     * Marker values for the built-in backgrounds. Both are digit-only, so isDefaultBackground
     * accepts them and getOriBkgPath returns them unchanged instead of prefixing the directory.
     */
    public static final String DEFAULT_BG_PATH = "00";
    public static final String DEFAULT_MUSIC_BG_PATH = "01";
    /**
     * Set by onScroll when the last remote cell is visible. It is reset on every page switch, so a
     * flag left over from another grid cannot start a load.
     */
    private boolean mScrollToEnd = false;
    /**
     * Cleared when a page comes back short or fails, which stops further end-of-scroll loads.
     */
    private boolean mNeedAutoPaging = true;

    /**
     * True while a remote request runs. It blocks overlapping loads and, through the adapter's
     * notifyDataSetChanged, keeps the loading view visible.
     */
    private boolean mInQuery = false;

    private int mImgWidth, mImgHeight;

    public static int sTalkDefaultBgResId = R.drawable.dialogue_bg_default;
    public static int sMusicDefaultBgResId = R.drawable.channel_music_bg;
    /**
     * Static, and also saved in the instance state bundle, so the crop result handler can still
     * find the output file after the activity is recreated.
     */
    private static File sCropFile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without usable external storage the activity shows a toast and finishes before any view
        // is set up, so none of the later steps run.
        if (SDCardUtils.isSDCardUnavailable() || SDCardUtils.isSDCardBusy()) {
            Toast.makeText(getApplicationContext(), getString(R.string.export_chat_record_sd_tip_2),
                    Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        sBkgPath.mkdirs();
        // Only restores the path when the static field was lost, for example after the process was
        // restarted, and a saved bundle is present.
        if (sCropFile == null && savedInstanceState != null) {
            String cropPath = savedInstanceState.getString("extra_crop_file_path");
            if (cropPath != null) {
                sCropFile = new File(cropPath);
            }
        }
        mCurrentBkgPath = MLPreferenceUtils.getSettingString(this, "pref_key_custom_background",
                DEFAULT_BG_PATH);
        mCurrentMusicBkgPath = MLPreferenceUtils.getSettingString(this,
                "pref_key_custom_music_background", DEFAULT_MUSIC_BG_PATH);
        setContentView(R.layout.background_selection);

        // Three columns share the width left after a margin. On a 1080 px wide screen, if dip2px
        // gives 200, each cell is (1080 - 200) / 3 = 293 px wide.
        mImgWidth = (getWindowManager().getDefaultDisplay().getWidth() - DisplayUtils.dip2px(66.67f)) / 3;
        mImgHeight = (int)(mImgWidth * IMAGE_HEIGHT_MULTIPLE);

        mTitleBar = (XMTitleBar2)findViewById(R.id.title_bar);
        mTitleBar.setTitle(R.string.me_change_back);
        mTitleBar.getRightFirstImage().setVisibility(View.GONE);
        mTitleBar.setBottomLineVisibility(View.GONE);
        mLoadingView = findViewById(R.id.loading_display_area);
        mNoContentView = findViewById(R.id.no_content_display);
        mLoadingView.setVisibility(View.GONE);
        // The local and music adapters get the same sLocalBkgImgList, so a single
        // refreshLocalBkgList serves both tabs.
        mLocalAdapter = new BackgroundAdapter(sLocalBkgImgList, TAB_LOCAL);
        mMusicAdapter = new BackgroundAdapter(sLocalBkgImgList, TAB_MUSIC);
        mRemoteAdapter = new BackgroundAdapter(sRemoteBkgImgList, TAB_REMOTE);
        mViewPager = (MLTabViewPager)findViewById(R.id.view_pager);
        mLocalView = new LocalBackgroundView(this);
        mMusicView = new LocalBackgroundView(this);
        mRemoteView = new RemoteBackgroundView(this);
        mLocalView.getGridView().setAdapter(mLocalAdapter);
        mMusicView.getGridView().setAdapter(mMusicAdapter);
        mRemoteView.getGridView().setAdapter(mRemoteAdapter);
        // All grids share one scroll listener, which checks mCurrentTab itself.
        mLocalView.getGridView().setOnScrollListener(this);
        mMusicView.getGridView().setOnScrollListener(this);
        mRemoteView.getGridView().setOnScrollListener(this);
        mLocalView.getGridView().setOnItemClickListener(mItemClickListener);
        mMusicView.getGridView().setOnItemClickListener(mItemClickListener);
        mRemoteView.getGridView().setOnItemClickListener(mItemClickListener);
        // The pages must be added in the order local, music, remote to match the TAB_ constants
        // used by onPageSelected.
        mViewPager.addPage(getString(R.string.background_select_local_btn), mLocalView);
        mViewPager.addPage(getString(R.string.music), mMusicView);
        mViewPager.addPage(getString(R.string.background_select_remote_btn), mRemoteView);
        mViewPager.registerPageSelListener(mListener);
        mViewPager.setCurrentTab(0);

        setFontSize();
        // The shared list is filled before the first notify, so the local grid shows the files on
        // first layout.
        refreshLocalBkgList();
        mLocalAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Keeps the crop output path across recreation, so a crop result delivered to a new
        // instance can still be saved to preferences.
        if (sCropFile != null) {
            outState.putString("extra_crop_file_path", sCropFile.getPath());
        }
    }

    @Override
    protected void onDestroy() {
        // The static lists are cleared here, which is why a remote load that finishes afterwards
        // checks isDestroyed before touching them.
        if (mCache != null) {
            mCache.clearMemCache();
            mCache = null;
        }
        sLocalBkgImgList.clear();
        sRemoteBkgImgList.clear();
        super.onDestroy();
    }

    private void setFontSize() {
        // Reloads the shared font size value first. When the pager exists, its setFontSize runs in
        // either branch.
        TextSizeUtils.initCurrentTextSizeFromSp(GlobalData.app());
        if (TextSizeUtils.sCurrentFontSize != 0
                && TextSizeUtils.sCurrentFontSize != 1) {
            if (mViewPager != null) {
                mViewPager.setFontSize();
            }
        } else if (mViewPager != null) {
            mViewPager.setFontSize();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK is handled; cancelled or failed results leave the screen as it is.
        if (resultCode == RESULT_OK) {
            // The preview may have saved a new choice, so both paths are read again and the local
            // list is rebuilt. The check marks and any new files in the directory then show after
            // the notify.
            if (requestCode == REQUEST_CODE_PREVIEW) {
                setResult(RESULT_OK);
                mCurrentBkgPath = MLPreferenceUtils.getSettingString(this,
                        "pref_key_custom_background", DEFAULT_BG_PATH);
                mCurrentMusicBkgPath = MLPreferenceUtils.getSettingString(this,
                        "pref_key_custom_music_background", DEFAULT_MUSIC_BG_PATH);
                refreshLocalBkgList();

                if (mCurrentTab == TAB_REMOTE) {
                    mRemoteAdapter.notifyDataSetChanged();
                } else if (mCurrentTab == TAB_MUSIC) {
                    mMusicAdapter.notifyDataSetChanged();
                } else {
                    mLocalAdapter.notifyDataSetChanged();
                }
            } else if (requestCode == REQUEST_CODE_TAKE_IMAGE) {
                // The photo is taken into a path chosen beforehand. When that file is present it
                // is cropped; otherwise the URI the camera sends back, if there is one, is used.
                if (!TextUtils.isEmpty(sCapturedImagePath)) {
                    File outFile = new File(sCapturedImagePath);
                    if (outFile.isFile()) {
                        showCropActivity(Uri.fromFile(outFile));
                    } else if (data != null && data.getData() != null) {
                        showCropActivity(data.getData());
                    }
                }
            } else if (requestCode == REQUEST_CODE_PICK_IMAGE) {
                // The gallery URI goes straight to the crop step.
                Uri selectedImage = data.getData();
                showCropActivity(selectedImage);
            } else if (requestCode == REQUEST_CODE_CROP) {
                if (mCurrentTab == TAB_LOCAL) {
                    MLPreferenceUtils.setSettingString(this, "pref_key_custom_background",
                            sCropFile.getPath());
                } else if (mCurrentTab == TAB_MUSIC) {
                    MLPreferenceUtils.setSettingString(this, "pref_key_custom_music_background",
                            sCropFile.getPath());
                }
                setResult(RESULT_OK);
                // The paths are read back and the list rebuilt so the new file appears first, with
                // its check mark.
                mCurrentBkgPath = MLPreferenceUtils.getSettingString(this,
                        "pref_key_custom_background", DEFAULT_BG_PATH);
                mCurrentMusicBkgPath = MLPreferenceUtils.getSettingString(this,
                        "pref_key_custom_music_background", DEFAULT_MUSIC_BG_PATH);
                refreshLocalBkgList();
                if (mCurrentTab == TAB_MUSIC) {
                    mMusicAdapter.notifyDataSetChanged();
                } else {
                    mLocalAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    /**
     * Each crop gets a new time-stamped file in the background directory. The output size is the
     * screen's short side by its long side, so a rotated display still yields a portrait crop:
     * 1920x1080 in landscape gives aspectX 1080 and aspectY 1920.
     */
    private void showCropActivity(Uri uri) {
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        sCropFile = new File(BACKGROUND_PATH + "/" + System.currentTimeMillis() + ".jpg");
        Intent cropIntent = new Intent(this, CropImageActivity.class);
        cropIntent.setDataAndType(uri, "image/*");
        cropIntent.putExtra("aspectX", Math.min(dm.widthPixels, dm.heightPixels));
        cropIntent.putExtra("aspectY", Math.max(dm.widthPixels, dm.heightPixels));
        cropIntent.putExtra("outputX", Math.min(dm.widthPixels, dm.heightPixels));
        cropIntent.putExtra("outputY", Math.max(dm.widthPixels, dm.heightPixels));
        cropIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(sCropFile));
        startActivityForResult(cropIntent, REQUEST_CODE_CROP);
    }

    /**
     * Rebuilds the shared local list from scratch. Each plain file becomes an entry with its name
     * and modification time, and directories are skipped. When listFiles returns null, for example
     * if the directory is missing, the list holds only the two markers.
     */
    private void refreshLocalBkgList() {
        sLocalBkgImgList.clear();
        File[] files = sBkgPath.listFiles();

        if (files != null) {
            for (File f : files) {
                if (f == null || f.isDirectory()) {
                    continue;
                }
                sLocalBkgImgList.add(new BkgImgObj(f.getName(), "", f.lastModified()));
            }
        }
        // Long.MAX_VALUE and Long.MAX_VALUE - 1 as times put the talk marker first and the music
        // marker second after sorting, ahead of any real file.
        sLocalBkgImgList.add(new BkgImgObj(DEFAULT_BG_PATH, "", Long.MAX_VALUE));
        sLocalBkgImgList.add(new BkgImgObj(DEFAULT_MUSIC_BG_PATH, "", Long.MAX_VALUE - 1));
        // Sorts by createTime in descending order. For times 5, 9 and 7 the order becomes 9, 7, 5,
        // so the newest file follows the two markers.
        Collections.sort(sLocalBkgImgList, new Comparator<BkgImgObj>() {

            @Override
            public int compare(BkgImgObj bo1, BkgImgObj bo2) {
                return (bo1.createTime > bo2.createTime) ? -1
                        : ((bo1.createTime == bo2.createTime) ? 0 : 1);
            }
        });
    }

    /**
     * True only when the remote entry's own flag is set and some local entry has the same
     * oriFilename (see BkgImgObj.equals). The flag is set at construction when the derived file
     * already exists.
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
     * Fetches one page of remote backgrounds. It sends type, limit, lastorder and uuid as
     * parameters and inserts the uuid into the URL path. It returns null for an empty response, a
     * non-zero code or any JSON error. When the response's list is empty it returns the initial
     * empty list.
     */
    private static List<BkgImgObj> getRemoteBackgroundImages(int type, int lastOrder, int limit,
            Context context) {
        List<BkgImgObj> list = new ArrayList<BkgImgObj>();
        String uuid = MLAccount.getInstance().getUUID();
        ArrayList<NameValuePair> values = new ArrayList<NameValuePair>();
        NameValuePair typePair = new BasicNameValuePair("type", String.valueOf(type));
        values.add(typePair);
        NameValuePair limitPair = new BasicNameValuePair("limit", String.valueOf(limit));
        values.add(limitPair);
        NameValuePair lastOrderPair = new BasicNameValuePair("lastorder", String.valueOf(lastOrder));
        values.add(lastOrderPair);
        NameValuePair uuidPair = new BasicNameValuePair("uuid", uuid);
        values.add(uuidPair);

        String partUrl = "http://" + XMConstants.XIAOMI_WEBSERVICE_HOST
                + "/backyard/v3/user/%s/face/bglist";

        // The %s in the path is replaced by the account uuid, the same value sent as a parameter.
        String url = String.format(partUrl, uuid);
        try {
            String result = HttpHelper.httpRequest(GlobalData.app(), url, values,
                    new HttpV3GetProcessorMilink(null));
            if (TextUtils.isEmpty(result)) {
                list = null;
            } else {
                JSONObject resObj = new JSONObject(result);

                // Only a code of 0 counts as success; any other value yields null, which the
                // caller treats as the end of paging.
                if (resObj.getInt("code") != 0) {
                    list = null;
                } else {
                    // A missing data or list key throws JSONException, which the catch below turns
                    // into null.
                    JSONArray jsonAry = resObj.getJSONObject("data").getJSONArray("list");

                    if (jsonAry != null && jsonAry.length() > 0) {
                        list = createBkgImgObjFromJSONArray(jsonAry, context);
                    }
                }
            }
        } catch (JSONException e) {
            MyLog.e(e);
            list = null;
        }
        return list;
    }

    /**
     * Each element must have url, thumbPic and itemOrder. One missing key throws, and
     * getRemoteBackgroundImages then discards the whole page as null.
     */
    private static List<BkgImgObj> createBkgImgObjFromJSONArray(JSONArray array, Context context)
            throws JSONException {
        ArrayList<BkgImgObj> aryValues = new ArrayList<BkgImgObj>();

        for (int i = 0; i < array.length(); i++) {
            JSONObject obj = array.getJSONObject(i);
            String oriUrl = obj.getString("url");
            String thumbnailUrl = obj.getString("thumbPic");
            int remoteOrder = obj.getInt("itemOrder");
            BkgImgObj item = new BkgImgObj(oriUrl, thumbnailUrl, remoteOrder);
            aryValues.add(item);
        }
        return aryValues;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Loads the next page only when all of these hold: the remote tab is shown, the last cell
        // is visible, scrolling has stopped, the last page was full, no request is running, and at
        // least one item exists. The first page comes from onPageSelected instead.
        if (mCurrentTab == TAB_REMOTE && mScrollToEnd && scrollState == SCROLL_STATE_IDLE
                && mNeedAutoPaging && !mInQuery && sRemoteBkgImgList.size() != 0) {
            if (Network.hasNetwork(this)) {
                // The last item's order is the cursor: if the last loaded item has itemOrder 36,
                // the next request sends lastorder 36 with limit 18.
                loadRemoteBackgrounds(sRemoteBkgImgList.get(sRemoteBkgImgList.size() - 1).remoteOrder,
                        PER_PAGE_COUNT);
            } else {
                Toast.makeText(this, R.string.reconnection_notification, Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (mCurrentTab == TAB_REMOTE) {
            // For example, 12 items above the view plus 6 visible with 18 in total gives 18 >= 18,
            // so the end has been reached.
            if (firstVisibleItem + visibleItemCount >= totalItemCount) {
                mScrollToEnd = true;
            } else {
                mScrollToEnd = false;
            }
        }
    }

    /**
     * Runs the request through AsyncTaskUtils. Only doInBackground does network work; the list and
     * the views change in onPreExecute and onPostExecute.
     */
    private void loadRemoteBackgrounds(final int lastOrder, final int limit) {
        AsyncTaskUtils.exeNetWorkTask(new AsyncTask<Void, Void, List<BkgImgObj>>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                // Set before the notify so the overridden notifyDataSetChanged shows the loading
                // view.
                mInQuery = true;
                mRemoteAdapter.notifyDataSetChanged();
            }

            @Override
            protected List<BkgImgObj> doInBackground(Void... params) {
                List<BkgImgObj> result = getRemoteBackgroundImages(TAB_REMOTE, lastOrder, limit,
                        BackgroundSelectActivity.this);
                // A page of 10 items (fewer than 18) or null turns off automatic paging; a full
                // page of 18 keeps it on.
                if (result == null || result.size() < PER_PAGE_COUNT) {
                    mNeedAutoPaging = false;
                } else {
                    mNeedAutoPaging = true;
                }

                return result;
            }

            @Override
            protected void onPostExecute(List<BkgImgObj> result) {
                super.onPostExecute(result);
                mInQuery = false;
                // onDestroy has already run and cleared the shared list; nothing is added to it.
                if (isDestroyed()) {
                    return;
                }

                if (result != null && result.size() > 0) {
                    // New items are appended, so the last element always carries the largest
                    // cursor seen so far.
                    sRemoteBkgImgList.addAll(result);
                }

                // The empty view is shown only if the remote tab is still shown and nothing was
                // loaded at all.
                if (sRemoteBkgImgList.size() == 0 && mCurrentTab == TAB_REMOTE) {
                    mNoContentView.setVisibility(View.VISIBLE);
                } else {
                    mNoContentView.setVisibility(View.GONE);
                }
                // mInQuery is now false, so this notify hides the loading view.
                mRemoteAdapter.notifyDataSetChanged();
            }
        }, new Void[] {});
    }

    /**
     * File-backed image whose processImageView sets center crop on the target view. The shorter
     * constructors pass 0 for width and height and null for the bitmap config.
     */
    static class BackgroundFileImage extends FileImage {
        public BackgroundFileImage(String filepath) {
            this(filepath, 0, 0, null);
        }

        public BackgroundFileImage(String filepath, int width, int height) {
            this(filepath, width, height, null);
        }

        public BackgroundFileImage(String filepath, int width, int height, Bitmap.Config bitmapConfig) {
            super(filepath, width, height, bitmapConfig);
        }

        @Override
        public void processImageView(ImageView imageView, Bitmap bm) {
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        }
    }

    /**
     * One background entry, either a local file, a built-in marker or a remote item. It is
     * Serializable so a whole list can travel to the preview activity in an intent extra.
     */
    public static class BkgImgObj implements Serializable {
        private static final long serialVersionUID = 1L;
        public String oriFilename;
        public String thumbnailFileName;
        public boolean isDownLoaded;
        /**
         * Sort key: file modification time for local files, near Long.MAX_VALUE for the markers,
         * and 0 for remote items.
         */
        public long createTime;
        // 后端的一些参数
        public String url;
        public String thumbnailUrl;
        /**
         * Server-side item order of a remote entry. The last entry's value is the paging cursor;
         * local entries use 0.
         */
        public int remoteOrder;

        public BkgImgObj(String oriFilename, String thumbnailFileName, long createTime,
                boolean isDownLoaded, String url, String thumbnailUrl) {
            this.createTime = createTime;
            this.isDownLoaded = isDownLoaded;
            this.url = url;
            this.thumbnailUrl = thumbnailUrl;
            this.oriFilename = oriFilename;
            this.thumbnailFileName = thumbnailFileName;
            remoteOrder = 0;
        }

        /**
         * Local entry constructor; these entries always count as downloaded and have no URLs.
         */
        public BkgImgObj(String oriFilename, String thumbnailFileName, long createTime) {
            this.createTime = createTime;
            isDownLoaded = true;
            url = "";
            thumbnailUrl = "";
            this.oriFilename = oriFilename;
            this.thumbnailFileName = thumbnailFileName;
            remoteOrder = 0;
        }

        /**
         * Remote entry constructor. It derives the local file name from the URL so that a download
         * and later lookups use the same name.
         */
        public BkgImgObj(String url, String thumbnailUrl, int remoteOrder) {
            createTime = 0;
            this.url = url;
            this.thumbnailUrl = thumbnailUrl;
            isDownLoaded = false;
            this.remoteOrder = remoteOrder;

            if (!TextUtils.isEmpty(url)) {
                if (!isDefaultBackground(url)) {
                    // Everything before the last dot has each of . : / , % ? & = replaced by +,
                    // and the extension is kept. For example img/p.1/x.jpg becomes img+p+1+x.jpg.
                    oriFilename = url.substring(0, url.lastIndexOf("."))
                            .replaceAll("[.:/,%?&=]", "+")
                            + url.substring(url.lastIndexOf("."));
                    // Marked as downloaded when a file with the derived name already exists in the
                    // background directory.
                    if (new File(getOriBkgPath()).exists()) {
                        isDownLoaded = true;
                    }
                } else {
                    // A digit-only URL names a built-in background; it is kept as is and always
                    // counts as downloaded.
                    oriFilename = url;
                    isDownLoaded = true;
                }
            }
            if (!TextUtils.isEmpty(thumbnailUrl)) {
                // The thumbnail name is derived with the same replacement rule as the original.
                thumbnailFileName = thumbnailUrl.substring(0, thumbnailUrl.lastIndexOf("."))
                        .replaceAll("[.:/,%?&=]", "+")
                        + thumbnailUrl.substring(thumbnailUrl.lastIndexOf("."));
            }
        }

        @Override
        public boolean equals(Object o) {
            // Two objects are equal when their stored file names match, so a remote item matches a
            // local file when its derived name equals the name of that file. A null oriFilename
            // or an object that is not a BkgImgObj does not throw; the latter is never equal.
            return o instanceof BkgImgObj && TextUtils.equals(oriFilename, ((BkgImgObj) o).oriFilename);
        }

        /**
         * Returns null when there is no file name and the marker itself for a digit-only name.
         * Otherwise it returns the full path: "00" gives "00", while x.jpg gives BACKGROUND_PATH +
         * "/x.jpg", which is the same form that crop results store in preferences.
         */
        public String getOriBkgPath() {
            String result = null;
            if (!TextUtils.isEmpty(oriFilename)) {
                if (!isDefaultBackground(oriFilename)) {
                    result = BACKGROUND_PATH + "/" + oriFilename;
                } else {
                    result = oriFilename;
                }
            }
            return result;
        }
    };

    /**
     * Remote thumbnail image whose processImageView does nothing, so the target view keeps its
     * current settings.
     */
    static class BackgroundHttpImage extends HttpImage {
        public BackgroundHttpImage(String url) {
            super(url, null);
        }

        @Override
        public void processImageView(ImageView imageView, Bitmap bm) {
        }
    }

    /**
     * Holds the live static list, not a copy, so changes to that list show up on the next
     * notifyDataSetChanged. The tab decides how each cell is drawn and marked.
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
            // A position past the end returns the recycled view unchanged and inflates nothing.
            if (position < getCount()) {
                View itemView = convertView;
                if (itemView == null) {
                    itemView = BackgroundSelectActivity.this.getLayoutInflater().inflate(
                            R.layout.background_selection_item, null);
                }
                // Every cell is forced to the computed cell size, while the image loads below
                // decode at half that width and height.
                AbsListView.LayoutParams params = new AbsListView.LayoutParams(mImgWidth, mImgHeight);
                itemView.setLayoutParams(params);
                MLDraweeView backImage = (MLDraweeView)itemView.findViewById(R.id.ori_image);
                TextView indicator = (TextView)itemView.findViewById(R.id.indicator);
                // Hidden first because a recycled cell may still show the indicator from another
                // position.
                indicator.setVisibility(View.GONE);
                BkgImgObj bkgObj = mBkgList.get(position);

                if (mTab == TAB_LOCAL) {
                    String oriPath = bkgObj.getOriBkgPath();
                    backImage.setTag(oriPath);

                    // The stored preference is built with the same directory-plus-name rule as
                    // getOriBkgPath, so equal strings mean this cell is the current chat
                    // background.
                    if (oriPath.equals(mCurrentBkgPath)) {
                        indicator.setBackgroundColor(getResources().getColor(R.color.login_text_color));
                        indicator.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.all_checkbox_radio_2,
                                0, 0);
                        indicator.setText("");
                        indicator.setVisibility(View.VISIBLE);
                    }
                    if (isTalkDefaultBackground(oriPath)) {
                        // Clears any image left in a recycled cell before showing the plain
                        // default colour.
                        backImage.setImageDrawable(null);
                        backImage.setBackgroundColor(getResources().getColor(
                                R.color.background_default_color));
                    } else if (isMusicDefaultBackground(oriPath)) {
                        backImage.setImageDrawable(getResources().getDrawable(R.drawable.channel_music_bg));
                    } else {
                        BackgroundFileImage fileImage = new BackgroundFileImage(oriPath, mImgWidth,
                                mImgHeight);
                        fileImage.loadingDrawable = getResources().getDrawable(R.drawable.default_bg_icon_150);
                        fileImage.width = mImgWidth / 2;
                        fileImage.height = mImgHeight / 2;
                        FrescoImageWorker.loadImage(fileImage, backImage, ScalingUtils.ScaleType.FIT_XY);
                    }
                } else if (mTab == TAB_MUSIC) {
                    // Same drawing as the local tab, except the check mark follows the music
                    // preference and the music marker loads through Fresco at half size.
                    String oriPath = bkgObj.getOriBkgPath();
                    backImage.setTag(oriPath);

                    if (oriPath.equals(mCurrentMusicBkgPath)) {
                        indicator.setBackgroundColor(getResources().getColor(R.color.login_text_color));
                        indicator.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.all_checkbox_radio_2,
                                0, 0);
                        indicator.setText("");
                        indicator.setVisibility(View.VISIBLE);
                    }
                    if (isTalkDefaultBackground(oriPath)) {
                        backImage.setImageDrawable(null);
                        backImage.setBackgroundColor(getResources().getColor(
                                R.color.background_default_color));
                    } else if (isMusicDefaultBackground(oriPath)) {
                        ResourceImage ri = new ResourceImage(R.drawable.channel_music_bg);
                        ri.width = mImgWidth / 2;
                        ri.height = mImgHeight / 2;
                        FrescoImageWorker.loadImage(ri, backImage, ScalingUtils.ScaleType.FIT_XY);
                    } else {
                        BackgroundFileImage f = new BackgroundFileImage(oriPath, mImgWidth, mImgHeight);
                        f.width = mImgWidth / 2;
                        f.height = mImgHeight / 2;
                        f.loadingDrawable = getResources().getDrawable(R.drawable.default_bg_icon_150);
                        FrescoImageWorker.loadImage(f, backImage, ScalingUtils.ScaleType.FIT_XY);
                    }
                } else if (mTab == TAB_REMOTE) {
                    // Cells whose file is already stored get a dimmed "downloaded" label.
                    // Otherwise the entry's flag is cleared, so the object shared with the preview
                    // list also reads as not downloaded.
                    if (isDownloaded(bkgObj)) {
                        indicator.setBackgroundColor(getResources()
                                .getColor(R.color.color_black_tran_30));
                        indicator.setText(R.string.background_downloaded);
                        indicator.setVisibility(View.VISIBLE);
                    } else {
                        bkgObj.isDownLoaded = false;
                    }
                    // Remote cells always show the server thumbnail, never the stored file.
                    BackgroundHttpImage hi = new BackgroundHttpImage(bkgObj.thumbnailUrl);
                    hi.loadingDrawable = getResources().getDrawable(R.drawable.default_bg_icon_150);
                    hi.width = mImgWidth / 2;
                    hi.height = mImgHeight / 2;
                    FrescoImageWorker.loadImage(hi, backImage, ScalingUtils.ScaleType.FIT_XY);
                }
                return itemView;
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
     * Maps a remote URL to the path where its download is stored, using the same name rule as
     * BkgImgObj. A null or empty URL returns "". Unlike the constructor, it does not treat
     * digit-only URLs specially.
     */
    public static String getBkgFilePathFromURL(String url) {
        String oriFilename = "";
        if (!TextUtils.isEmpty(url)) {
            oriFilename = url.substring(0, url.lastIndexOf("."))
                    .replaceAll("[.:/,%?&=]", "+")
                    + url.substring(url.lastIndexOf("."));
            if (!TextUtils.isEmpty(oriFilename)) {
                oriFilename = BACKGROUND_PATH + "/" + oriFilename;
            }
        }
        return oriFilename;
    }

    @Deprecated
    public static void copyRawToSDCard(int rawId, String path, Context context) {
        InputStream is = null;
        FileOutputStream fos = null;

        try {
            if (!(new File(path)).exists()) {
                is = context.getResources().openRawResource(rawId);
                fos = new FileOutputStream(path);

                byte[] buffer = new byte[8192];
                int count = 0;

                while ((count = is.read(buffer)) > 0) {
                    fos.write(buffer, 0, count);
                }
            }
        } catch (Exception e) {
            MyLog.e(e);
            if (fos != null) {
                new File(path).delete();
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
     * Decodes a background with a pixel budget equal to the screen area, 1080 * 1920 = 2,073,600
     * pixels on such a screen. An existing file is decoded directly; otherwise "00" gives the chat
     * default resource and any other path gives the music default resource.
     */
    public static Bitmap getBitmap(String path, Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        if (new File(path).exists()) {
            return ImageLoader.getBitmap(path, dm.widthPixels * dm.heightPixels,
                    Bitmap.Config.ARGB_8888);
        }

        if (isTalkDefaultBackground(path)) {
            return ImageLoader.getBitmap(sTalkDefaultBgResId, dm.widthPixels * dm.heightPixels,
                    GlobalData.app(), Bitmap.Config.ARGB_8888);
        } else {
            return ImageLoader.getBitmap(sMusicDefaultBgResId, dm.widthPixels * dm.heightPixels,
                    GlobalData.app(), Bitmap.Config.ARGB_8888);
        }
    }

    /**
     * A resource id of zero or less falls back to the chat default resource.
     */
    public static Bitmap getBitmap(int resId, Activity context) {
        DisplayMetrics dm = new DisplayMetrics();
        context.getWindowManager().getDefaultDisplay().getMetrics(dm);
        return ImageLoader.getBitmap(resId > 0 ? resId : sTalkDefaultBgResId, dm.widthPixels
                * dm.heightPixels, GlobalData.app());
    }

    public static boolean isDefaultBackground(String path) {
        // Any digit-only string, including both marker values, counts as a built-in background
        // rather than a file.
        return TextUtils.isDigitsOnly(path);
    }

    public static boolean isTalkDefaultBackground(String path) {
        return DEFAULT_BG_PATH.equals(path);
    }

    public static boolean isMusicDefaultBackground(String path) {
        return DEFAULT_MUSIC_BG_PATH.equals(path);
    }

    /**
     * Downloads a URL into path and returns the result of Utils.downloadMediaFile, or false at
     * once when storage is unusable. Progress callbacks run through runOnUiThread, so context must
     * be an Activity.
     */
    public static boolean downloadFileFromUrl(final Context context, String url, final String path,
            final ProgressView pv) {
        boolean ret = false;

        if (SDCardUtils.isSDCardUnavailable() || SDCardUtils.isSDCardBusy()) {
            return ret;
        }
        ret = Utils.downloadMediaFile(context, "", url, new File(path),
                new Utils.OnDownloadProgress() {

                    @Override
                    public void onDownloaded(final long downloaded, final long totalLength) {
                        ((Activity)context).runOnUiThread(new Runnable() {

                            @Override
                            public void run() {
                                // A percentage: 512 of 2048 bytes gives 512 * 100 / 2048 = 25,
                                // which shows the bar; 100 or more hides it.
                                int rate = (int)(downloaded * 100 / totalLength);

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
                    public void onCompleted(String localPath) {

                    }

                    @Override
                    public void onCanceled() {

                        // On a cancelled or failed download, the file at path is deleted so no
                        // partial file stays in the directory where the lists would pick it up;
                        // success or failure of the delete is logged.
                        if (new File(path).delete()) {
                            MyLog.w("BackgroundSelectActivity's " + path + " deleted successfully");
                        } else {
                            MyLog.e("error: BackgroundSelectActivity's " + path
                                    + " deleted in failure");
                        }
                    }

                    @Override
                    public void onFailed() {
                        if (new File(path).delete()) {
                            MyLog.w("BackgroundSelectActivity's " + path + " deleted successfully");
                        } else {
                            MyLog.e("error: BackgroundSelectActivity's " + path
                                    + " deleted in failure");
                        }
                    }
                }, false, false);

        return ret;
    }

    /**
     * Deletes depth first: children are removed before their directory. It stops and returns false
     * at the first child that cannot be deleted. A plain file is deleted directly, and null
     * returns false.
     */
    private static boolean deleteDir(File dir) {
        if (dir != null) {
            if (dir.isDirectory()) {
                String[] children = dir.list();

                for (int i = 0; i < children.length; i++) {
                    boolean success = deleteDir(new File(dir, children[i]));
                    if (!success) {
                        return false;
                    }
                }
            }
            return dir.delete();
        }

        return false;
    }

    /**
     * Grid page with one bottom action, "add", that lets the user take or pick a photo to crop.
     * Used for both the local and the music tab.
     */
    private class LocalBackgroundView extends LinearLayout implements
            XMTabHost.ControlBottomOperationViewsCallBack {

        private Activity mAct;
        private GridView mGridView;
        private BottomOperationViewV6 mBottomOperationView;
        private BottomOperationViewV6.OperationViewData mActionAdd;
        private View mBottomSplitLine;

        public GridView getGridView() {
            return mGridView;
        }

        public LocalBackgroundView(Activity act) {
            super(act);
            mAct = act;
            LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT,
                    LayoutParams.MATCH_PARENT);
            this.setLayoutParams(params);

            inflate(act, R.layout.background_grid_view, this);
            mGridView = (GridView)findViewById(R.id.background_grid);
            LinearLayout.LayoutParams lp = (LayoutParams)mGridView.getLayoutParams();
            // A weight of 1 with a height of 0 lets the grid take the space left in the vertical
            // layout.
            lp.weight = 1;
            lp.height = 0;
            mGridView.setLayoutParams(lp);
            setOrientation(VERTICAL);
        }

        private void initActionAdd() {
            // Created once and reused on every call to getOperationViewDataList.
            if (mActionAdd == null) {
                mActionAdd = new BottomOperationViewV6.OperationViewData(R.drawable.action_button_add,
                        R.string.background_select_other_btn, 0, ACTION_BUTTON_ADD_TAG, mClickListener);
            }
        }

        private OnClickListener mClickListener = new OnClickListener() {

            @Override
            public void onClick(View v) {
                MyAlertDialog.Builder builder = new MyAlertDialog.Builder(mAct);
                builder.setItems(R.array.pickture_choices, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Index 0 of the choices starts the camera and index 1 the gallery; any
                        // other index does nothing.
                        switch (which) {
                            case 0: {
                                takeCameraPhoto(mAct);
                                break;
                            }
                            case 1: {
                                pickLocalPhoto(mAct);
                                break;
                            }
                        }
                    }
                });
                TextSizeUtils.initCurrentTextSizeFromSp(GlobalData.app());
                // Font size settings other than 0 and 1 get the smaller 13.33 dp item text; 0 and
                // 1 get 16.67 dp.
                if (TextSizeUtils.sCurrentFontSize != 0
                        && TextSizeUtils.sCurrentFontSize != 1) {
                    builder.setItemTextSizesInPx(new float[] {
                            DisplayUtils.dip2px(13.33f),
                            DisplayUtils.dip2px(13.33f)});
                } else {
                    builder.setItemTextSizesInPx(new float[] {
                            DisplayUtils.dip2px(16.67f),
                            DisplayUtils.dip2px(16.67f)});
                }
                builder.show();
            }
        };

        @Override
        public void setViews(BottomOperationViewV6 bottomOperationView, View bottomSplitLineView,
                ViewGroup opeationResultContainer) {
            // Keeps the bottom bar views that the tab host passes in;
            // setCurrentBottomOperationView relies on this having been called first.
            mBottomOperationView = bottomOperationView;
            mBottomSplitLine = bottomSplitLineView;
        }

        @Override
        public ArrayList<BottomOperationViewV6.OperationViewData> getOperationViewDataList() {
            ArrayList<BottomOperationViewV6.OperationViewData> operationList =
                    new ArrayList<BottomOperationViewV6.OperationViewData>();
            initActionAdd();
            operationList.add(mActionAdd);
            return operationList;
        }

        @Override
        public void setCurrentBottomOperationView() {
            // Local pages show the bottom bar with the add action; the remote page hides it.
            mBottomOperationView.setVisibility(View.VISIBLE);
            mBottomSplitLine.setVisibility(View.VISIBLE);
        }

        @Override
        public void onClickBottomOperationView() {

        }
    }

    /**
     * Grid-only page for remote backgrounds with no bottom actions, so it hides the bottom bar
     * when shown.
     */
    private class RemoteBackgroundView extends LinearLayout implements
            XMTabHost.ControlBottomOperationViewsCallBack {

        private Activity mAct;
        private GridView mGridView;
        private BottomOperationViewV6 mBottomOperationView;
        private BottomOperationViewV6.OperationViewData mActionAdd;
        private View mBottomSplitLine;

        public GridView getGridView() {
            return mGridView;
        }

        public RemoteBackgroundView(Activity act) {
            super(act);
            mAct = act;
            LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT,
                    LayoutParams.MATCH_PARENT);
            this.setLayoutParams(params);

            inflate(act, R.layout.background_grid_view, this);
            mGridView = (GridView)findViewById(R.id.background_grid);
        }

        @Override
        public void setViews(BottomOperationViewV6 bottomOperationView, View bottomSplitLineView,
                ViewGroup opeationResultContainer) {
            mBottomOperationView = bottomOperationView;
            mBottomSplitLine = bottomSplitLineView;
        }

        @Override
        public ArrayList<BottomOperationViewV6.OperationViewData> getOperationViewDataList() {
            // Returns null rather than an empty list to report that this page has no operations.
            ArrayList<BottomOperationViewV6.OperationViewData> operationList = null;
            return operationList;
        }

        @Override
        public void setCurrentBottomOperationView() {
            mBottomOperationView.setVisibility(View.GONE);
            mBottomSplitLine.setVisibility(View.GONE);
        }

        @Override
        public void onClickBottomOperationView() {

        }
    }

    private AdapterView.OnItemClickListener mItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Sends the tab, the clicked index, both current paths and the whole list to the
            // preview. Local and music both send the shared local list, so the index lines up with
            // the clicked cell. An OK result comes back as REQUEST_CODE_PREVIEW.
            Intent intent = new Intent(BackgroundSelectActivity.this, PreviewBackgroundActivity.class);
            intent.putExtra("extra_current_tab", mCurrentTab);
            intent.putExtra("extra_current_index", position);
            intent.putExtra("extra_current_bkg_path", mCurrentBkgPath);
            intent.putExtra("extra_current_music_bkg_path", mCurrentMusicBkgPath);

            if (mCurrentTab == TAB_LOCAL) {
                intent.putExtra("extra_bkg_list",
                        (Serializable)sLocalBkgImgList);
            } else if (mCurrentTab == TAB_MUSIC) {
                intent.putExtra("extra_bkg_list",
                        (Serializable)sLocalBkgImgList);
            } else {
                intent.putExtra("extra_bkg_list",
                        (Serializable)sRemoteBkgImgList);
            }

            startActivityForResult(intent, REQUEST_CODE_PREVIEW);
        }
    };

    /**
     * Static path the camera is asked to write into; onActivityResult checks it first and uses the
     * returned URI only when this file is absent.
     */
    private static String sCapturedImagePath;

    private static void takeCameraPhoto(Activity act) {
        // The name comes from today's date formatted as yyyyMMdd plus .jpg, passed through
        // CommonUtils.getUniqueFileName in the directory that AttachmentUtils.makeDirsIfNeeded(2)
        // returns.
        sCapturedImagePath = CommonUtils.getUniqueFileName(AttachmentUtils.makeDirsIfNeeded(2),
                DateFormat.format("yyyyMMdd", System.currentTimeMillis()).toString() + ".jpg");
        PhotoUtil.startTakePhotoActivity(act, sCapturedImagePath, REQUEST_CODE_TAKE_IMAGE);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private static void pickLocalPhoto(Activity act) {
        Intent pickImage = new Intent(Intent.ACTION_PICK);
        // EXTRA_LOCAL_ONLY is added only on API 11 and later; the request code is the same on
        // every version.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            pickImage.putExtra(Intent.EXTRA_LOCAL_ONLY, true);
        }
        pickImage.setType("image/*");

        // Shows a toast instead of the chooser when no installed app handles an image pick.
        if (!CommonUtils.isIntentAvailable(act, pickImage)) {
            Toast.makeText(act, R.string.unsupported_intent, Toast.LENGTH_SHORT).show();
        } else {
            act.startActivityForResult(Intent.createChooser(pickImage,
                    act.getString(R.string.choose_one)), REQUEST_CODE_PICK_IMAGE);
        }
    }

    public static void removeAllBackgrounds() {
        // Removes the background directory itself as well as its files; the next onCreate
        // recreates it with mkdirs.
        deleteDir(new File(BACKGROUND_PATH));
    }

    public interface OnBackgroundChangeListener {
        public void onChange();
    };

    private MLTabViewPager.OnPageSelectedListener mListener = new MLTabViewPager.OnPageSelectedListener() {

        @Override
        public void onPageSelected(int index) {
            // The page index is used directly as the tab constant. Each branch resets mScrollToEnd
            // so a flag from the previous grid cannot trigger paging.
            mCurrentTab = index;
            if (mCurrentTab == TAB_LOCAL) {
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
                // The first visit to the remote tab loads the page with cursor 0. When offline,
                // the empty view and a toast appear instead; later visits only refresh the
                // existing list.
                if (sRemoteBkgImgList.size() == 0) {
                    if (Network.hasNetwork(BackgroundSelectActivity.this)) {
                        // Checked so that returning to the tab while a load is still running does
                        // not start a second request.
                        if (!mInQuery) {
                            loadRemoteBackgrounds(0, PER_PAGE_COUNT);
                        }
                    } else {
                        mNoContentView.setVisibility(View.VISIBLE);
                        Toast.makeText(BackgroundSelectActivity.this, R.string.reconnection_notification,
                                Toast.LENGTH_SHORT).show();
                    }
                } else {
                    mRemoteAdapter.notifyDataSetChanged();
                }
            }
        }
    };
}
