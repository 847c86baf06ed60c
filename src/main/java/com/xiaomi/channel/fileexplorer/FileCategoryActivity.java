/*
 * Lets the user pick one file of a chosen category and returns its path to the caller: .apk
 * packages, documents, audio or video, as listed by the MediaStore. onCreate reads the category
 * from the intent, builds a content URI and selection, and starts GetCategoryFileTask. That task
 * queries in the background, drops paths that no longer exist, sorts by a pinyin key and stores
 * the result in allFileInfosList for CategoryAdapter and its A–Z index bar. Typing a keyword swaps
 * in SearchCategoryAdapter, which filters that same list into searchApkFileInfos. A
 * ContentObserver re-runs the query on store changes, and the mIsQuerying/mIsDirty pair defers a
 * change that arrives mid-query.
 */
package com.xiaomi.channel.fileexplorer;

import android.content.Context;
import android.content.Intent;
import android.database.ContentObserver;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.base.app.GlobalData;
import com.base.log.MyLog;
import com.base.utils.Constants;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.xiaomi.channel.R;
import com.xiaomi.channel.common.image.ResourceImage;
import com.xiaomi.channel.common.imagecache.ImageCache;
import com.base.utils.PinyinUtils;
import com.evteria.live.common.view.listview.IndexableListView;
import com.xiaomi.channel.common.utils.AsyncTaskUtils;
import com.xiaomi.channel.common.utils.KeyBoardUtils;
import com.xiaomi.channel.common.imagecache.ImageWorker;
import com.xiaomi.channel.image.VideoThumbnailImage;
import com.xiaomi.channel.image.fresco.FrescoImageWorker;
import com.xiaomi.channel.image.fresco.MLDraweeView;
import com.xiaomi.channel.ui.MLProgressDialog;
import com.xiaomi.channel.ui.activity.BaseListActivity;
import com.xiaomi.channel.ui.view.SearchEditText;
import com.xiaomi.channel.ui.view.XMTitleBar2;

import java.io.File;
import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Locale;

public class FileCategoryActivity extends BaseListActivity{
    /**
     * Intent extra holding one of the four category ints below. Any other value, or a missing
     * extra (read as -1), matches no switch case, so no query runs and the list stays empty.
     */
    public static final String CATEGORY_FILE_EXTRA = "category_file_extra";
    public static final int DOCUMENT_CATEGORY = 1;
    public static final int APPLICATION_CATEGORY = 0;
    public static final int AUDIO_CATEGORY = 2;
    public static final int VIDEO_CATEGORY = 3;
    /**
     * Result extra holding the absolute path of the tapped file. It is set only when that file
     * still exists on disk.
     */
    public static final String CATEGORY_RESULT_FILE_PATH = "category_result_file_path";
    /**
     * File extensions, without the dot, that define the document category. onCreate turns each one
     * into a LIKE '%.ext' clause on the DATA column, so a file matches by the end of its path, not
     * by its real MIME type.
     */
    public static HashSet<String> isDocMimeTypesSet = new HashSet<String>() {{
        add("txt");
        add("html");
        add("pdf");
        add("chm");
        add("doc");
        add("dot");
        add("xls");
        add("ppt");
        add("wps");
        add("docx");
        add("pptx");
        add("xlsx");
        add("hlp");
        add("rtf");
        add("log");
        add("ini");
        add("inf");
    }};
    /**
     * Loads APK icons for list rows; the other categories go through FrescoImageWorker instead.
     * onDestroy stops it and sets it to null.
     */
    ImageWorker mImageWorker;
    ImageCache mImageCache;

    /**
     * Query parameters for the current category, set once in onCreate. The content observer and
     * the dirty re-query reuse them to repeat the same query.
     */
    Uri mUri;

    private CategoryAdapter mAdapter;
    private IndexableListView mListView;
    /**
     * Full, sorted result of the latest query. It is replaced wholesale in onPostExecute, never
     * edited in place, and is the data behind both the main adapter and the section indexer.
     */
    private ArrayList<File> allFileInfosList = new ArrayList<File>();
    /**
     * Matches from the most recent accepted search. It is rebuilt only by doSearch, so a re-query
     * alone does not refresh it.
     */
    private ArrayList<File> searchApkFileInfos = new ArrayList<File>();
    private int mCategory;
    private XMTitleBar2 mTitleBar;
    private String mtitleName;
    private View mEmptyView;
    private View mClickableSearchHeader = null;
    private SearchEditText mSearchEditText = null;
    private SearchCategoryAdapter mSearchCategoryAdapter = null;
    private MLProgressDialog mShowProgressDialog = null;
    private ContentObserver contentObserver = null;
    String mColumnName = null;
    String mSelection = null;

    private GetCategoryFileTask getCategoryFileTask;
    /**
     * True between ACTION_DOWN and ACTION_UP. The scroll listener reads it so that only
     * finger-driven scrolling hides the keyboard, while scrolls caused by data changes leave it
     * open.
     */
    private boolean mTouch = false;
    private Bitmap apkLoadingBitmap;

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Records the touch state before passing the event on, so the flag is already current when
        // the list reacts to the same gesture.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            mTouch = true;
        }
        else if (ev.getAction() == MotionEvent.ACTION_UP) {
            mTouch = false;
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Feeds the main list's index bar. Section indexes refer to characters of mSections, and
     * positions are list positions that include header rows.
     */
    private SectionIndexer mSectionIndexer = new SectionIndexer() {
        // 28 sections: index 0 is the star, indexes 1 to 26 are A to Z, and index 27 is '#'.
        private String mSections = "★ABCDEFGHIJKLMNOPQRSTUVWXYZ#";
        @Override
        public Object[] getSections() {
            String[] sections = new String[mSections.length()];
            for (int i = 0; i < mSections.length(); i++) {
                sections[i] = String.valueOf(mSections.charAt(i));
            }
            return sections;
        }
        @Override
        public int getPositionForSection(int section) {
            // Scans the list for the first file whose first letter matches the section, stepping
            // down one section at a time until a match is found. For example, tapping 'C' (section
            // 3) with no C files but some B files lands on the first B file. Reaching section 0
            // yields position 0, the top of the list.
            int position = 0;
            if (allFileInfosList != null) {
                while (section >= 0) {
                    if (section == 0) {
                        position = section;
                        break;
                    } else {
                        // Linear scan over all files for each section tried. The first hit is the
                        // earliest in sorted order, which is the start of that letter's group.
                        for (int i = 0; i < allFileInfosList.size(); i++) {
                            File mFile = allFileInfosList.get(i);
                            String preName = mFile.getName();
                            char firstChar = PinyinUtils.getFirstLetterByName(preName);
                            if (String.valueOf(mSections.charAt(section))
                                    .equalsIgnoreCase(String.valueOf(firstChar))) {
                                // Adds the header count because the index must be a ListView
                                // position, not an index into allFileInfosList.
                                position = i
                                        + mListView.getHeaderViewsCount();
                                return position;
                            }
                        }
                    }
                    section--;
                }
            }
            return position;
        }

        @Override
        public int getSectionForPosition(int position) {
            int index = 0; // default to start of the alphabet
            // Positions below the header count are header rows, which have no file behind them.
            if (position >= mListView.getHeaderViewsCount()) {
                if (allFileInfosList != null) {
                    try {
                        // Subtracts the header count to reach the file index. A position past the
                        // end of the list throws here and falls back to section 0.
                        File mFile = allFileInfosList.get(position - mListView.getHeaderViewsCount());
                        String preName = mFile.getName();
                        char firstChar = PinyinUtils.getFirstLetterByName(preName);
                        // The file's first letter is looked up in mSections. A letter not found
                        // there gives indexOf's -1.
                        return mSections.indexOf(firstChar);
                    } catch (Exception e) {
                        MyLog.e(e);
                        return index;
                    }
                }
                return index;
            }
            // header rows map to their own position
            return position;
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Setup order matters: the adapter and listeners go on first, then the category switch
        // starts the query that fills the adapter, and the image cache is attached last.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.file_category_activity);
        // Pull-down is off and the highlighted index bar is driven by mSectionIndexer.
        mListView = (IndexableListView) getListView();
        mListView.setPullDownEnabled(false);
        mTitleBar = (XMTitleBar2) findViewById(R.id.file_cate_titlebar);
        mListView.setSectionIndexer(mSectionIndexer);
        mListView.enableHighlightIndexBar(true);
        mAdapter = new CategoryAdapter();
        mListView.setAdapter(mAdapter);
        AbsListView.OnScrollListener onScrollListener =  new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {
                // Hides the soft keyboard only while a finger is down, so scrolling by hand
                // dismisses the search keyboard but adapter refreshes do not.
                if (mTouch) {
                    //隐藏输入法
                    InputMethodManager im = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    View view2 = getCurrentFocus();
                    if (view2 != null) {
                        im.hideSoftInputFromWindow(view2.getWindowToken(), 0);
                    }
                }
            }
        };
        mListView.setOnScrollListener(onScrollListener);
        mClickableSearchHeader = findViewById(R.id.search_view);
        mSearchEditText = (SearchEditText) mClickableSearchHeader.findViewById(R.id.search_edit_text);
        mSearchEditText.setHint(getString(R.string.file_category_edittext_hint));
        mSearchCategoryAdapter = new SearchCategoryAdapter();
        mSearchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // An empty keyword restores the full list and drops the no-results footer. A
                // non-empty keyword switches to search mode and filters synchronously on every
                // change.
                String keyword = TextUtils.isEmpty(s) ? "" : s.toString();
                if (TextUtils.isEmpty(keyword)) {
                    switchAdapter(false);
                    if (mEmptyView != null && mListView.getFooterViewsCount() > 0) {
                        mListView.removeFooterView(mEmptyView);
                    }
                } else {
                    switchAdapter(true);
                    mSearchCategoryAdapter.doSearch(keyword, mSearchEditText);
                    // Keeps focus in the search box after the adapter swap, so typing can
                    // continue.
                    mSearchEditText.requestFocus();
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Watches the category URI, including descendants. If no query is running, it cancels any
        // unfinished task and starts a silent one (isFirstIn false, so no progress dialog).
        // Otherwise it sets mIsDirty so that onPostExecute runs exactly one catch-up query.
        // getCategoryFileTask is non-null here because every case creates the task before
        // registering the observer.
        contentObserver = new ContentObserver(new Handler()) {
            @Override
            public void onChange(boolean selfChange) {
                super.onChange(selfChange);
                if (!mIsQuerying) {
                    if (getCategoryFileTask.getStatus() != AsyncTask.Status.FINISHED) {
                        getCategoryFileTask.cancel(true);
                    }
                    getCategoryFileTask = new GetCategoryFileTask(mUri, mSelection, mColumnName, false);
                    AsyncTaskUtils.exe(0, getCategoryFileTask);
                } else {
                    mIsDirty = true;
                }
            }
        };
        // -1 marks a missing extra and falls through to default.
        mCategory = getIntent().getIntExtra(CATEGORY_FILE_EXTRA, -1);
        switch (mCategory) {
            case APPLICATION_CATEGORY:
                mtitleName = getResources().getString(R.string.file_explorer_item_itemName0);
                mTitleBar.setTitle(mtitleName);
                // The task is still null on a fresh onCreate, so this guard only matters if a task
                // already exists.
                if (getCategoryFileTask != null) {
                    if (getCategoryFileTask.getStatus() != AsyncTask.Status.FINISHED) {
                        getCategoryFileTask.cancel(true);
                    }
                }
                // APK files have no dedicated MediaStore table, so the general Files table is
                // filtered by the path suffix.
                mUri = MediaStore.Files.getContentUri("external");
                mColumnName = MediaStore.Files.FileColumns.DATA;
                // Matches any path that ends in .apk.
                mSelection = mColumnName + " LIKE '%.apk'";
                getCategoryFileTask = new GetCategoryFileTask(mUri, mSelection, mColumnName, true);
                AsyncTaskUtils.exe(0, getCategoryFileTask);
                getContentResolver().registerContentObserver(mUri, true, contentObserver);
                break;
            case DOCUMENT_CATEGORY:
                mtitleName = getResources().getString(R.string.file_explorer_item_itemName1);
                mTitleBar.setTitle(mtitleName);
                if (getCategoryFileTask != null) {
                    if (getCategoryFileTask.getStatus() != AsyncTask.Status.FINISHED) {
                        getCategoryFileTask.cancel(true);
                    }
                }
                // Builds one OR-joined clause per extension, such as (_data LIKE '%.txt') OR
                // (_data LIKE '%.pdf') OR . The trailing " OR " is trimmed below. The set's order
                // does not matter for an OR.
                StringBuilder stringBuilder = new StringBuilder();
                Iterator<String> iter = isDocMimeTypesSet.iterator();
                while (iter.hasNext()) {
                    String ext = iter.next();
                    stringBuilder.append("("+MediaStore.Files.FileColumns.DATA+" LIKE '%."+ext+"')"+" OR ");
                }
                mUri = MediaStore.Files.getContentUri("external");
                mColumnName = MediaStore.Files.FileColumns.DATA;
                // Cuts right after the last closing parenthesis, which drops the final " OR ". For
                // "(a) OR (b) OR " this keeps "(a) OR (b)". It relies on the set being non-empty.
                mSelection = stringBuilder.substring(0,stringBuilder.lastIndexOf(")")+1);   //删掉最后一个 OR
                getCategoryFileTask = new GetCategoryFileTask(mUri, mSelection, mColumnName, true);
                AsyncTaskUtils.exe(0, getCategoryFileTask);
                getContentResolver().registerContentObserver(mUri, true, contentObserver);
                break;
            case AUDIO_CATEGORY:
                mtitleName = getResources().getString(R.string.file_explorer_item_itemName2);
                mTitleBar.setTitle(mtitleName);
                if (getCategoryFileTask != null) {
                    if (getCategoryFileTask.getStatus() != AsyncTask.Status.FINISHED) {
                        getCategoryFileTask.cancel(true);
                    }
                }
                // Audio and video have their own MediaStore tables, so no selection is needed.
                // Every row is read and only the DATA path is kept.
                mUri = android.provider.MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                mSelection = null;
                mColumnName = MediaStore.Files.FileColumns.DATA;
                getCategoryFileTask = new GetCategoryFileTask(mUri, mSelection, mColumnName, true);
                AsyncTaskUtils.exe(0, getCategoryFileTask);
                getContentResolver().registerContentObserver(mUri, true,  contentObserver);
                break;
            case VIDEO_CATEGORY:
                mtitleName = getResources().getString(R.string.file_explorer_item_itemName3);
                mTitleBar.setTitle(mtitleName);
                if (getCategoryFileTask != null) {
                    if (getCategoryFileTask.getStatus() != AsyncTask.Status.FINISHED) {
                        getCategoryFileTask.cancel(true);
                    }
                }
                mUri = android.provider.MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                mSelection = null;
                mColumnName = MediaStore.Files.FileColumns.DATA;
                getCategoryFileTask = new GetCategoryFileTask(mUri, mSelection, mColumnName, true);
                AsyncTaskUtils.exe(0, getCategoryFileTask);
                getContentResolver().registerContentObserver(mUri, true,  contentObserver);
                break;
            default:
                break;
        }
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // getItemAtPosition applies the header offset. The empty-state footer returns no
                // File, so taps on it are ignored.
                Object object = parent.getItemAtPosition(position);
                if(object instanceof File){
                    File file = (File)object;
                    Intent intent = new Intent();
                    // A file deleted since the query still gives RESULT_OK, but without the path
                    // extra, so the caller must check for its presence.
                    if(file.exists()){
                        intent.putExtra(CATEGORY_RESULT_FILE_PATH, file.getAbsolutePath());
                    }
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }
        });

        //-----设置ImageWorker-----------------
        mImageWorker = new ImageWorker();
        // Two sizes, 3 MiB and 300 MiB, are passed as cache parameters for the shared disk cache
        // name. The cache lives in the app's common image directory.
        ImageCache.ImageCacheParams cacheParams = new ImageCache.ImageCacheParams("common_image_disk_cache",
                3 * 1024 * 1024, 300 * 1024 * 1024);
        mImageCache = new ImageCache(GlobalData.app(), cacheParams, Constants.ML_IMAGE_CACHE_DIR);
        mImageWorker.setImageCache(mImageCache);
    }

    /**
     * Swaps adapters only when the mode actually changes, so repeated keystrokes in search mode do
     * not reset the list. The index bar and keyboard are toggled along with the swap.
     */
    protected void switchAdapter(boolean search) {
        //1. switch the adapter
        if (search && !isSearching()) {
            mListView.setAdapter(mSearchCategoryAdapter);
            showSearchEditText();
            mSearchCategoryAdapter.notifyDataSetChanged();
        } else if (!search && isSearching()) {
            mListView.setAdapter(mAdapter);
            hideSearchEditText();
            mAdapter.notifyDataSetChanged();
        }
        // A leftover no-results footer is removed whenever the full list has entries, in either
        // mode.
        if (mAdapter.getCount() > 0 && mEmptyView != null && mListView.getFooterViewsCount() > 0) {
            mListView.removeFooterView(mEmptyView);
        }
    }

    /**
     * is search adapter set
     *
     * @return
     */
    private boolean isSearching() {
        // ListView wraps its adapter in a HeaderViewListAdapter once headers or footers exist, so
        // the wrapper is unwrapped before comparing identity with the search adapter.
        android.widget.ListAdapter adapter = mListView.getAdapter();
        HeaderViewListAdapter headerAdapter = null;
        if (adapter instanceof HeaderViewListAdapter) {
            headerAdapter = (HeaderViewListAdapter) adapter;
        }
        return headerAdapter == null
                ? adapter == mSearchCategoryAdapter
                : headerAdapter.getWrappedAdapter() == mSearchCategoryAdapter;
    }

    /**
     * show search box
     */
    protected void showSearchEditText() {
        // Search results have no sections, so the index bar is hidden while searching.
        mListView.hideIndexBar();
        KeyBoardUtils.showKeyBoard(this, mSearchEditText);
    }

    /**
     * hide search box
     */
    protected void hideSearchEditText() {
        mListView.showIndexBar();
        KeyBoardUtils.hideSoftInput(this);
    }

    /**
     * Sorts in place by the key from PinyinUtils.getFirstHanziPinyinByName. Null files sort first,
     * and a null key counts as an empty string. Keys that contain '#' go after every key without
     * one. Other keys are ordered with a Chinese-locale Collator. Equal keys compare as 0, so
     * files sharing a key keep their relative order.
     */
    private void sortFileListByName(ArrayList<File>fileList){
        Collections.sort(fileList, new Comparator<File>() {

            @Override
            public int compare(File be1, File be2) {
                if (be1 == null && be2 == null) {
                    return 0;
                } else if (be1 == null) {
                    return -1;
                } else if (be2 == null) {
                    return 1;
                } else {
                    String LocalName1 = be1.getName();
                    String LocalName2 = be2.getName();

                    String pinyin1 = PinyinUtils.getFirstHanziPinyinByName(LocalName1);
                    String pinyin2 = PinyinUtils.getFirstHanziPinyinByName(LocalName2);

                    if (pinyin1 == null) {
                        pinyin1 = "";
                    }

                    if (pinyin2 == null) {
                        pinyin2 = "";
                    }

                    if (pinyin1 != null && pinyin2 != null && pinyin1.equals(pinyin2)) {
                        return 0;
                    } else {
                        // Pushes '#' keys, which line up with the last index section, to the end
                        // regardless of collation.
                        if (pinyin1.contains("#") && !pinyin2.contains("#")) {
                            return 1;
                        } else if (pinyin2.contains("#") && !pinyin1.contains("#")) {
                            return -1;
                        } else {
                            return Collator.getInstance(Locale.CHINA).compare(pinyin1, pinyin2);
                        }
                    }
                }
            }
        });
    }

    /**
     * 搜索文档
     */
    private class SearchCategoryAdapter extends BaseAdapter implements SectionIndexer {

        public SearchCategoryAdapter() {
        }

        /**
         * Runs on the UI thread over allFileInfosList. A file matches if its pinyin key or its
         * name contains the keyword; String.contains is case-sensitive. The result is built in a
         * local list and published only if the keyword still equals the box text, so a stale
         * search cannot overwrite a newer one.
         */
        public void doSearch(final String keyword, final EditText editText) {
            ArrayList<File> mSearchApkFileInfos = new ArrayList<File>();
            for (File file : allFileInfosList) {   //查找allFileInfosList
                String filename = file.getName();
                String pinyin = PinyinUtils.getFirstHanziPinyinByName(filename);
                if ((!TextUtils.isEmpty(pinyin) && pinyin.contains(keyword))
                        || (!TextUtils.isEmpty(filename) && filename.contains(keyword))) {
                    mSearchApkFileInfos.add(file);
                }
            }
            //updateList
            if (TextUtils.equals(keyword, editText.getText().toString())) {
                searchApkFileInfos = mSearchApkFileInfos;
                // With no matches, a footer naming the category is inflated and added once,
                // guarded by the footer count. The adapter is then set again so the list is
                // rewrapped with the footer.
                if(searchApkFileInfos.size() == 0){
                    if (mListView.getFooterViewsCount() == 0) {
                        mEmptyView = LayoutInflater.from(FileCategoryActivity.this).inflate(R.layout.file_category_empty_layout, null);
                        TextView tv=(TextView)mEmptyView.findViewById(R.id.file_empty_tv);
                        tv.setText(getResources().getString(R.string.discovery_empty_tips,mtitleName));
                        mListView.addFooterView(mEmptyView);
                        mListView.setFooterDividersEnabled(false);
                        mListView.setAdapter(mSearchCategoryAdapter);
                    }
                }else{
                    // Any matches remove the no-results footer left from an earlier empty search.
                    if (mEmptyView != null && mListView.getFooterViewsCount() > 0) {
                        mListView.removeFooterView(mEmptyView);
                    }
                }
                notifyDataSetChanged();
            }
        }

        @Override
        public int getCount() {
            // Reads the shared field, so an accepted search changes the count directly before
            // notifyDataSetChanged.
            return searchApkFileInfos.size();
        }

        @Override
        public Object getItem(int position) {
            return searchApkFileInfos.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            if (convertView == null) {
                convertView = LayoutInflater.from(FileCategoryActivity.this).inflate(R.layout.file_category_item, parent, false);
                holder = new ViewHolder();
                holder.imageView = (SimpleDraweeView) convertView.findViewById(R.id.icon);
                holder.nameTv = (TextView) convertView.findViewById(R.id.name_tv);
                holder.contentTv = (TextView) convertView.findViewById(R.id.content_tv);
                holder.playBtnView = (MLDraweeView) convertView.findViewById(R.id.play_btn_icon);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            resetViewHolder(holder);
            File mFile = searchApkFileInfos.get(position);
            if (mFile != null) {
                if (mCategory == APPLICATION_CATEGORY) {
                    // APK icons load through mImageWorker with a placeholder bitmap decoded from a
                    // resource on each bind.
                    Bitmap apkLoadingBitmap = ((BitmapDrawable)GlobalData.app().getResources().getDrawable(R.drawable.list_icon_fileram_app_loading)).getBitmap();
                    ApkIconImage apkIconImage = new ApkIconImage(mFile.getAbsolutePath());
                    apkIconImage.loadingBitmap = apkLoadingBitmap;
                    mImageWorker.loadImage(apkIconImage, holder.imageView);
                } else if (mCategory == DOCUMENT_CATEGORY) {
                    ResourceImage resourceImage = new ResourceImage(R.drawable.list_icon_fileram_doc);
                    FrescoImageWorker.loadImage(resourceImage, holder.imageView, ScalingUtils.ScaleType.CENTER_CROP);
                } else if (mCategory == AUDIO_CATEGORY) {
                    ResourceImage resourceImage = new ResourceImage(R.drawable.list_icon_fileram_music);
                    FrescoImageWorker.loadImage(resourceImage, holder.imageView, ScalingUtils.ScaleType.CENTER_CROP);
                } else if (mCategory == VIDEO_CATEGORY) {
                    // Video rows get a thumbnail with a loading drawable and are the only rows
                    // that show the play button. resetViewHolder hides it again on reuse.
                    VideoThumbnailImage fileImage = new VideoThumbnailImage(null, mFile.getAbsolutePath(), "");
                    fileImage.loadingDrawable = getResources().getDrawable(R.drawable.list_icon_fileram_video_loading);
                    FrescoImageWorker.loadImage(fileImage, holder.imageView, ScalingUtils.ScaleType.CENTER_CROP);
                    holder.playBtnView.setVisibility(View.VISIBLE);
                }
                holder.nameTv.setText(mFile.getName());
                // Shows the file size, which File.length() reads from disk at bind time.
                holder.contentTv.setText(FileChooseUtils.fileSizeFormatUtil(mFile.length()));
            }
            return convertView;
        }

        @Override
        public Object[] getSections() {
            return null;
        }

        @Override
        public int getPositionForSection(int sectionIndex) {
            return 0;
        }

        @Override
        public int getSectionForPosition(int position) {
            return 0;
        }
    }

    /**
     * mIsQuerying is true from onPreExecute until the end of onPostExecute. mIsDirty records a
     * content change that arrived in that window, and both are touched only on the UI thread.
     */
    boolean mIsQuerying = false;
    boolean mIsDirty = false;
    /**
     * Loads one category's files. isFirstIn shows a blocking progress dialog for the initial load,
     * while observer-driven reloads run silently.
     */
    private class GetCategoryFileTask extends AsyncTask<String, Void, ArrayList<File>> {
        Uri uri;
        String selection;
        boolean isFirstIn;
        String columnName;
        public GetCategoryFileTask(Uri u, String s, String cn , boolean isFirstIn) {
            uri = u;
            selection = s;
            columnName = cn;
            this.isFirstIn = isFirstIn;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Set before the background work starts, so a content change from now on is deferred
            // instead of starting a parallel query.
            mIsQuerying = true;
            if (isFirstIn) {
                // The dialog cannot be cancelled, so the user waits until onPostExecute dismisses
                // it.
                mShowProgressDialog = MLProgressDialog.show(FileCategoryActivity.this, "", getString(R.string.wall_loading));
                mShowProgressDialog.setCancelable(false);
            }
        }

        @Override
        protected ArrayList<File> doInBackground(String... params) {
            // Only the path column is requested, and each row becomes a File.
            String[] projection = new String[]{columnName};
            android.database.Cursor cursor = getContentResolver().query(uri, projection, selection, null, null);
            ArrayList<File> tempInfoList = new ArrayList<File>();
            if (cursor != null && cursor.moveToFirst()) {
                if (tempInfoList != null && tempInfoList.size() == 0) {
                    do {
                        // A row whose path no longer exists on disk is skipped, so the list shows
                        // only real files.
                        File file = new File(cursor.getString(cursor.getColumnIndex(columnName)));
                        if (file.exists()) {
                            tempInfoList.add(file);
                        }
                    } while (cursor.moveToNext());
                }
            }
            // The cursor is closed whether or not it had rows; a null cursor gives an empty list.
            if (cursor != null) {
                cursor.close();
            }
            // Sorting happens here, off the UI thread, so onPostExecute only publishes the result.
            sortFileListByName(tempInfoList);
            return tempInfoList;
        }

        @Override
        protected void onPostExecute(ArrayList<File> result) {
            super.onPostExecute(result);
            // Skips all UI work once the activity is closing.
            if(isFinishing()){
                return;
            }

            if (mShowProgressDialog != null && mShowProgressDialog.isShowing()) {
                mShowProgressDialog.dismiss();
            }

            // Replaces the list reference instead of copying into it. The main adapter and section
            // indexer read the field, so they see the new data at once.
            allFileInfosList = result;
            if (allFileInfosList.size() == 0) {
                // The empty-state footer is added at most once, guarded by the footer count, and
                // it names the category. The adapter is set again so the footer becomes part of
                // the wrapped list.
                if (mListView.getFooterViewsCount() == 0) {
                    mEmptyView = LayoutInflater.from(FileCategoryActivity.this).inflate(R.layout.file_category_empty_layout, null);
                    TextView tv=(TextView)mEmptyView.findViewById(R.id.file_empty_tv);
                    tv.setText(getResources().getString(R.string.file_category_empty_tip)+mtitleName);
                    mListView.addFooterView(mEmptyView);
                    mListView.setFooterDividersEnabled(false);
                    mListView.setAdapter(mAdapter);
                }
            } else if (mEmptyView != null) {
                mListView.removeFooterView(mEmptyView);
            }
            mAdapter.notifyDataSetChanged();
            // Clears the flag before the dirty check, so the catch-up task's own onPreExecute sets
            // it again cleanly.
            mIsQuerying = false;
            // One catch-up query covers any number of changes seen during the last one, because
            // mIsDirty is a flag, not a count.
            if (mIsDirty) {
                getCategoryFileTask = new GetCategoryFileTask(mUri, mSelection, mColumnName, false);
                AsyncTaskUtils.exe(0, getCategoryFileTask);
                mIsDirty = false;
            }
        }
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
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters the observer so store changes no longer start tasks for a destroyed
        // activity.
        if (contentObserver != null) {
            getContentResolver().unregisterContentObserver(contentObserver);
        }
        // Stops pending APK icon loads and frees the in-memory image cache held for this screen.
        mImageWorker.stop();
        mImageCache.clearMemCache();
        mImageWorker = null;
    }

    /**
     * Child views of one row, cached in the row's tag so recycled rows skip findViewById.
     */
    class ViewHolder {
        public SimpleDraweeView imageView;
        public TextView nameTv;
        public TextView contentTv;
        public MLDraweeView playBtnView;
    }


    /**
     * Adapter for the full list in allFileInfosList. Its positions match the section indexer's,
     * after the header offset.
     */
    private class CategoryAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return allFileInfosList.size();
        }

        @Override
        public Object getItem(int position) {
            return allFileInfosList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            if (convertView == null) {
                convertView = LayoutInflater.from(FileCategoryActivity.this).inflate(R.layout.file_category_item, parent, false);
                holder = new ViewHolder();
                holder.imageView = (SimpleDraweeView) convertView.findViewById(R.id.icon);
                holder.nameTv = (TextView) convertView.findViewById(R.id.name_tv);
                holder.contentTv = (TextView) convertView.findViewById(R.id.content_tv);
                holder.playBtnView = (MLDraweeView) convertView.findViewById(R.id.play_btn_icon);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            resetViewHolder(holder);

            //根据position更新view
            File mFile = allFileInfosList.get(position);
            if (mFile != null) {
                // The icon source depends on the category: APK files get their own icon, documents
                // and audio get fixed resource icons, and videos get a thumbnail plus the play
                // button.
                if (mCategory == APPLICATION_CATEGORY) {
                    Bitmap apkLoadingBitmap = ((BitmapDrawable)GlobalData.app().getResources().getDrawable(R.drawable.list_icon_fileram_app_loading)).getBitmap();
                    ApkIconImage apkIconImage = new ApkIconImage(mFile.getAbsolutePath());
                    apkIconImage.loadingBitmap = apkLoadingBitmap;
                    mImageWorker.loadImage(apkIconImage, holder.imageView);
                } else if (mCategory == DOCUMENT_CATEGORY) {
                    ResourceImage resourceImage = new ResourceImage(R.drawable.list_icon_fileram_doc);
                    FrescoImageWorker.loadImage(resourceImage, holder.imageView, ScalingUtils.ScaleType.CENTER_CROP);
                } else if (mCategory == AUDIO_CATEGORY) {
                    ResourceImage resourceImage = new ResourceImage(R.drawable.list_icon_fileram_music);
                    FrescoImageWorker.loadImage(resourceImage, holder.imageView, ScalingUtils.ScaleType.CENTER_CROP);
                } else if (mCategory == VIDEO_CATEGORY) {
                    VideoThumbnailImage fileImage = new VideoThumbnailImage(null, mFile.getAbsolutePath(), "");
                    fileImage.loadingDrawable = getResources().getDrawable(R.drawable.list_icon_fileram_video_loading);
                    FrescoImageWorker.loadImage(fileImage, holder.imageView, ScalingUtils.ScaleType.CENTER_CROP);
                    holder.playBtnView.setVisibility(View.VISIBLE);
                }
                holder.nameTv.setText(mFile.getName());
                holder.contentTv.setText(FileChooseUtils.fileSizeFormatUtil(mFile.length()));
            }
            return convertView;
        }
    }

    /**
     * Returns a row to a blank state, with no image, no play button and empty text. Rows are
     * recycled across files of different types, so this must run before each bind.
     */
    void resetViewHolder(ViewHolder holder) {
        holder.imageView.setImageDrawable(null);
        holder.playBtnView.setVisibility(View.GONE);
        holder.nameTv.setText("");
        holder.contentTv.setText("");
    }
}
