/*
 * Lists files of one category found through the MediaStore: APKs, documents, audio or video,
 * picked by the integer extra "category_file_extra" (0 to 3). onCreate builds the content URI, the
 * single path column and the selection for that category, starts a FileLoadTask on a pool, and
 * registers an observer on the same URI. The task queries on a background thread, keeps files that
 * exist and are not empty, sorts them, and hands the list to deliverResult on the main thread.
 * deliverResult replaces the shared files list and switches between the list and the empty view.
 * FileAdapter shows every file and SearchResultAdapter shows searchResults, both through
 * FileViewHolder; the loading and reloadPending flags let one more load run after the current one
 * ends.
 */
package com.evteria.live.communication.chat.common.ui.activity;

import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.base.activity.BaseActivity;
import com.base.image.fresco.FrescoImageLoader;
import com.base.image.fresco.request.ImageRequestBuilder;
import com.base.image.fresco.request.ResourceUri;
import com.base.keyboard.KeyboardUtils;
import com.base.permission.PermissionUtils;
import com.base.utils.TaskExecutor;
import com.base.utils.string.StringUtils;
import com.base.view.BackTitleBar;
import com.facebook.drawee.view.SimpleDraweeView;
import com.jakewharton.rxbinding.view.RxView;
import com.evteria.live.common.view.IndexableRecyclerView;
import com.evteria.live.common.view.LoadingDialog;
import com.evteria.live.common.view.SearchEditText;
import com.evteria.live.communication.R;
import com.evteria.live.communication.chat.common.helper.FileMessageHelper;
import com.evteria.live.communication.clipboard.FileSizeFormatter;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.concurrent.TimeUnit;

/**
 * 选择特定类型的文件（apk，文档，音乐以及视频）
 */

public class ChooseFileActivity extends BaseActivity {
    /**
     * Receives the file chosen from the list; selectListener holds the instance made at the end of
     * onCreate.
     */
    public interface FileSelectListener {
        void onFileSelected(File file);
    }

    /**
     * Sorted result of the last finished load; deliverResult replaces it as a whole, and
     * FileAdapter and filterFiles both read it.
     */
    ArrayList<File> files = new ArrayList<>();
    /**
     * Files from the latest filterFiles call whose query still matched the search box when
     * filtering ended.
     */
    private ArrayList<File> searchResults = new ArrayList<File>();

    private BackTitleBar titleBar;

    private View searchView = null;
    SearchEditText searchEditText = null;
    IndexableRecyclerView fileList;
    private FileAdapter fileAdapter;
    SearchResultAdapter searchAdapter = null;
    TextView emptyView;
    private LoadingDialog loadingDialog = null;
    private ContentObserver mediaObserver = null;

    /**
     * 0 is APK, 1 document, 2 audio, 3 video; -1 when the extra is absent, which starts no query.
     */
    private int category;
    private String categoryTitle;

    /**
     * contentUri, column and selection are stored on the activity so the follow-up load in
     * deliverResult repeats the same query.
     */
    FileLoadTask loadTask;
    Uri contentUri;
    String column = null;
    String selection = null;
    /**
     * True from ACTION_DOWN until ACTION_UP, as set in dispatchTouchEvent.
     */
    boolean touching = false;

    private SectionIndexer sectionIndexer = new ChooseFileSectionIndexer(this);


    // 文档类别所查询的文件扩展名
    public static HashSet<String> documentExtensions = new DocumentExtensionSet();


    /**
     * Only ACTION_DOWN and ACTION_UP change touching; every event is still passed to super, so
     * normal dispatch is unchanged.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            touching = true;
        } else if (ev.getAction() == MotionEvent.ACTION_UP) {
            touching = false;
        }

        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_choose_file);

        // When checkWriteStorage returns false, the screen closes before any view is looked up or
        // any query starts, so mediaObserver stays null.
        if (!PermissionUtils.checkWriteStorage(this)) {
                finish();
                return;
        }

        fileList = (IndexableRecyclerView) findViewById(R.id.list_view);
        titleBar = (BackTitleBar) findViewById(R.id.back_title_bar);

        titleBar.getBackBtn().setOnClickListener(this::onBackClick);

        emptyView = (TextView) findViewById(R.id.empty_tv);

        fileList.setLayoutManager(new LinearLayoutManager(this));
        // The section indexer drives the index bar and fast scroller; setSearchMode hides and
        // shows the scroller again.
        fileList.setSectionIndexer(sectionIndexer);
        fileList.setIndexEnabled(true);
        fileList.showScroller();
        fileList.setScrollerEnabled(true);

        fileAdapter = new FileAdapter();
        fileList.setAdapter(fileAdapter);
        fileList.addOnScrollListener(new HideKeyboardScrollListener(this));

        searchView = findViewById(R.id.search_view);

        searchEditText = (SearchEditText) searchView.findViewById(R.id.search_edit_text);
        searchEditText.setHint(getString(R.string.file_category_edittext_hint));

        searchAdapter = new SearchResultAdapter();


        searchEditText.addTextChangedListener(new SearchTextWatcher(this));

        // A Handler created here binds to the main looper, so the observer's change callbacks run
        // on the main thread.
        mediaObserver = new MediaStoreObserver(this, new Handler());

        // The value picks one of the four query setups below; any other value falls to default.
        category = getIntent().getIntExtra("category_file_extra", -1);
        switch (category) {
            //安卓安装包
            case 0: {
                categoryTitle = getResources().getString(R.string.file_category_apk);
                titleBar.setTitle(categoryTitle);
                if (loadTask != null && loadTask.getStatus() != AsyncTask.Status.FINISHED) {
                    loadTask.cancel(true);
                }

                // The Files table of the external volume, reading only the path column, filtered
                // to rows whose path ends in .apk, for example /sdcard/a.apk.
                contentUri = MediaStore.Files.getContentUri("external");
                column = MediaStore.Files.FileColumns.DATA;
                selection = "_data LIKE '%.apk'";

                //监听系统的媒体库是否有变化，按系统的逻辑，比如安装完后文件会被删除
                loadTask = new FileLoadTask(contentUri, selection, column, true);
                // The empty String array becomes the params of doInBackground; loadFiles does not
                // read them.
                TaskExecutor.executeTaskOnPool(4, loadTask, new String[0]);
                // notifyForDescendants is true, so changes to rows under this URI also reach the
                // observer.
                getContentResolver().registerContentObserver(contentUri, true, mediaObserver);
            }
            break;

            //文档
            case 1: {
                categoryTitle = getResources().getString(R.string.file_category_document);
                titleBar.setTitle(categoryTitle);
                if (loadTask != null && loadTask.getStatus() != AsyncTask.Status.FINISHED) {
                    loadTask.cancel(true);
                }

                // Builds one LIKE clause per extension joined by OR; with extensions x and y this
                // gives "(_data LIKE '%.x') OR (_data LIKE '%.y') OR ".
                StringBuilder builder = new StringBuilder();
                for (String ext : documentExtensions) {
                    builder.append("(_data LIKE '%." + ext + "') OR ");
                }

                contentUri = MediaStore.Files.getContentUri("external");
                column = MediaStore.Files.FileColumns.DATA;
                // Cutting after the last ')' drops the trailing " OR ", leaving "(_data LIKE
                // '%.x') OR (_data LIKE '%.y')".
                selection = builder.substring(0, builder.lastIndexOf(")") + 1);

                //监听系统的媒体库是否有变化，按系统的逻辑，比如安装完后文件会被删除
                loadTask = new FileLoadTask(contentUri, selection, column, true);
                TaskExecutor.executeTaskOnPool(4, loadTask, new String[0]);
                getContentResolver().registerContentObserver(contentUri, true, mediaObserver);
            }
            break;

            //音频
            case 2: {
                categoryTitle = getResources().getString(R.string.file_category_music);
                titleBar.setTitle(categoryTitle);
                if (loadTask != null && loadTask.getStatus() != AsyncTask.Status.FINISHED) {
                    loadTask.cancel(true);
                }

                // Audio and video use their own media tables with a null selection, so every row
                // in the table is read.
                contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                selection = null;
                column = MediaStore.Audio.Media.DATA;

                //监听系统的媒体库是否有变化，按系统的逻辑，比如安装完后文件会被删除
                loadTask = new FileLoadTask(contentUri, selection, column, true);
                TaskExecutor.executeTaskOnPool(4, loadTask, new String[0]);
                getContentResolver().registerContentObserver(contentUri, true, mediaObserver);
            }
            break;
            //视频
            case 3:
                categoryTitle = getResources().getString(R.string.file_category_video);
                titleBar.setTitle(categoryTitle);
                if (loadTask != null && loadTask.getStatus() != AsyncTask.Status.FINISHED) {
                    loadTask.cancel(true);
                }

                contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                selection = null;
                column = MediaStore.Video.Media.DATA;

                //监听系统的媒体库是否有变化，按系统的逻辑，比如安装完后文件会被删除
                loadTask = new FileLoadTask(contentUri, selection, column, true);
                TaskExecutor.executeTaskOnPool(4, loadTask, new String[0]);
                getContentResolver().registerContentObserver(contentUri, true, mediaObserver);
                break;
            // An unknown category sets no title, starts no load and registers no observer, so the
            // list stays empty.
            default:
                break;
        }

        selectListener = new FileChosenCallback(this);
    }

    private void onBackClick(View v) {
        onBackPressed();
    }

    /**
     * The adapter is swapped only when the mode actually changes, so repeated calls with the same
     * value only run the empty-view check below.
     */
    protected void setSearchMode(boolean searchMode) {
        if (searchMode && !isSearchMode()) {
            fileList.setAdapter(searchAdapter);
            // avoid indexbar triggered by mistake
            enterSearchMode();
            searchAdapter.notifyDataSetChanged();
        } else if (!searchMode && isSearchMode()) {
            fileList.setAdapter(fileAdapter);
            exitSearchMode();
            fileAdapter.notifyDataSetChanged();
        }
        // The empty view is hidden whenever the full list has items, in either mode.
        if (fileAdapter.getItemCount() > 0 && emptyView.getVisibility() == View.VISIBLE) {
            emptyView.setVisibility(View.GONE);
        }
    }

    /**
     * Mode is judged by which adapter is set, so filterFiles and deliverResult, which also set
     * adapters, change the mode this reports.
     */
    private boolean isSearchMode() {
        return fileList.getAdapter() == searchAdapter;
    }

    protected void enterSearchMode() {
        fileList.hideScroller();
        KeyboardUtils.showKeyboard(this, searchEditText);
    }

    protected void exitSearchMode() {
        fileList.showScroller();
        KeyboardUtils.hideKeyboardDelayed(this);
    }

    /**
     * Sorts in place with a comparator given this activity; it is called from loadFiles on the
     * background thread.
     */
    private void sortFiles(ArrayList<File> files) {
        Collections.sort(files, new ChooseFileComparator(this));
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * The null check covers the early return in onCreate when the permission check fails, where no
     * observer was created.
     */
    @Override
    public void destroy() {
        super.destroy();
        if (mediaObserver != null) {
            getContentResolver().unregisterContentObserver(mediaObserver);
        }
    }

    @Override
    public boolean isNeedEventBus() {
        return false;
    }

    /**
     * The item count reads the files field each time, so after deliverResult swaps the list,
     * notifyDataSetChanged is enough to refresh.
     */
    private class FileAdapter extends RecyclerView.Adapter {
        private String sectionLetters = "★ABCDEFGHIJKLMNOPQRSTUVWXYZ#";

        FileAdapter() {
        }

        @Override
        public
        RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int type) {
            LayoutInflater inflater = LayoutInflater.from(viewGroup.getContext());
            View v = inflater.inflate(R.layout.file_category_item, viewGroup, false);
            RecyclerView.ViewHolder holder = new FileViewHolder(v);
            return holder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int pos) {
            // The cast holds because onCreateViewHolder only ever creates FileViewHolder.
            FileViewHolder viewHolder = (FileViewHolder) holder;
            viewHolder.bind(files.get(pos));
        }

        @Override
        public int getItemCount() {
            if (files != null) {
                return files.size();
            }
            return 0;
        }
    }

    /**
     * Both adapters use this holder; currentFile is the file last bound, so a reused row acts on
     * what it now shows.
     */
    class FileViewHolder extends RecyclerView.ViewHolder {
        private View rootView;
        public SimpleDraweeView icon;
        public TextView nameView;
        public TextView sizeView;
        public View playButton;

         File currentFile;
        final ChooseFileActivity activity = ChooseFileActivity.this;

        public FileViewHolder(View v) {
            super((v));
            rootView = v;
            icon = (SimpleDraweeView) v.findViewById(R.id.icon);
            nameView = (TextView) v.findViewById(R.id.name_tv);
            sizeView = (TextView) v.findViewById(R.id.content_tv);
            playButton = v.findViewById(R.id.play_btn_icon);

            // throttleFirst passes the first click and drops further clicks for 300 ms, so a
            // double tap fires the confirm action once.
            RxView.clicks(rootView)
                    .throttleFirst(300, TimeUnit.MILLISECONDS)
                    .subscribe(new ChooseFileConfirmAction(this, ChooseFileActivity.this));
        }

        public void bind(File file) {
            // A null file leaves the row showing whatever it was last bound to.
            if (file == null) {
                return;
            }

            currentFile = file;

                // APK rows load the package icon directly from the file; documents and audio get a
                // fixed drawable; video rows request an image from the file path at 64 by 64 and
                // show the play badge.
                if (category == 0) {
                icon.setImageBitmap(FileMessageHelper.loadApkIcon(file.getAbsolutePath()));
                playButton.setVisibility(View.GONE);
            } else if (category == 1) {
                ResourceUri resource = new ResourceUri(R.drawable.list_icon_fileram_doc);
                FrescoImageLoader.loadResource(icon, resource);
                playButton.setVisibility(View.GONE);
            } else if (category == 2) {
                ResourceUri resource = new ResourceUri(R.drawable.list_icon_fileram_music);
                FrescoImageLoader.loadResource(icon, resource);
                playButton.setVisibility(View.GONE);
            } else if (category == 3) {
                        FrescoImageLoader.loadRequest(icon, ImageRequestBuilder.fromUrl(file.getAbsolutePath())
                                .setWidth(64)
                                .setHeight(64)
                                .build());
                        playButton.setVisibility(View.VISIBLE);
            }

            nameView.setText(file.getName());
            // The size is read from the file itself at bind time.
            sizeView.setText(FileSizeFormatter.format(file.length()));
        }
    }

    class SearchResultAdapter extends RecyclerView.Adapter {

        private SearchResultAdapter() {
        }

        /**
         * A file matches when the query is a substring of its name or of the key
         * StringUtils.getPinyin gives for the name; contains is case-sensitive, so "ab" matches
         * "lab.pdf" but not "LAB.pdf".
         */
        public void filterFiles(final String query, final EditText searchEditText) {
            ArrayList<File> matchedFriends = new ArrayList<File>();
            for (File file : files) {
                String displayName = file.getName();
                String sortkey = StringUtils.getPinyin(displayName);
                if ((!TextUtils.isEmpty(sortkey) && sortkey.contains(query))
                        || (!TextUtils.isEmpty(displayName) && displayName.contains(query))) {
                    matchedFriends.add(file);
                }
            }
            // If the box text has changed since this query, the result is dropped, so an older
            // query never overwrites results for newer text.
            boolean queryExpired = !TextUtils.equals(query, searchEditText.getText().toString());
            if (queryExpired) {
                return;
            }

            searchResults = matchedFriends;
            // With no match, the list is hidden and the empty text is formatted with the category
            // title.
            if (searchResults.size() == 0) {
                // switch to search adapter and display 'no result' page
                fileList.setAdapter(searchAdapter);

                fileList.setVisibility(View.GONE);
                emptyView.setText(getResources().getString(R.string.discovery_empty_tips, categoryTitle));
                emptyView.setVisibility(View.VISIBLE);
            } else {
                fileList.setVisibility(View.VISIBLE);
                emptyView.setVisibility(View.GONE);
            }
            notifyDataSetChanged();
        }

        @Override
        public
        RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int type) {
            LayoutInflater inflater = LayoutInflater.from(viewGroup.getContext());
            View v = inflater.inflate(R.layout.file_category_item, viewGroup, false);
            RecyclerView.ViewHolder holder = new FileViewHolder(v);
            return holder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int pos) {
            FileViewHolder viewHolder = (FileViewHolder) holder;
            // Positions index searchResults, which filterFiles replaces as a whole before
            // notifying.
            viewHolder.bind(searchResults.get(pos));
        }

        @Override
        public int getItemCount() {
            if (searchResults != null) {
                return searchResults.size();
            }
            return 0;
        }
    }

    /**
     * Set at the end of onCreate.
     */
    FileSelectListener selectListener;

    /**
     * Holds its own copy of the query values, so later changes to the activity's fields do not
     * affect a task that is already running.
     */
    class FileLoadTask extends AsyncTask {
        Uri uri;
        String selection;
        String column;
        boolean showProgress;

        public FileLoadTask(Uri uri, String selection, String column, boolean showProgress) {
            this.uri = uri;
            this.selection = selection;
            this.column = column;
            this.showProgress = showProgress;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // loading stays true from here until deliverResult completes.
            loading = true;
            //如果外边要求展示loading
            if (showProgress) {
                // The dialog cannot be dismissed with back, so it stays up until deliverResult
                // closes it.
                loadingDialog = LoadingDialog.showLoading(ChooseFileActivity.this, "", ChooseFileActivity.this.getString(R.string.wall_loading));
                loadingDialog.setCancelable(false);
            }
        }

        @Override
        protected Object doInBackground(Object[] params) {
            return loadFiles((String[]) params);
        }

        @Override
        protected void onPostExecute(Object obj) {
            // onPostExecute runs on the main thread, so deliverResult can touch views.
            deliverResult((ArrayList<File>) obj);
        }


        /**
         * Runs on the background thread: reads one path column with no sort order, skips paths
         * that are missing, are not regular files or have zero length, then sorts what is left.
         */
        protected ArrayList<File> loadFiles(String... paths) {
            String[] columns = {column};
            Cursor cursor = getContentResolver().query(uri, columns, selection, null, null);

            ArrayList<File> files = new ArrayList<File>();

            if (cursor != null && cursor.moveToFirst()) {
                if (files.size() == 0) {
                    do {
                        String fileName = cursor.getString(cursor
                                .getColumnIndex(column));
                        File file = new File(fileName);
                        if (file.exists() && file.isFile() && file.length() > 0) {
                            files.add(file);
                        }
                    } while (cursor.moveToNext());
                }
            }

            // Sorting here keeps the comparator's work off the main thread.
            sortFiles(files);

            if (cursor != null) {
                cursor.close();
            }

            return files;
        }

        protected void deliverResult(ArrayList<File> files) {
            super.onPostExecute(files);
            // When the activity is finishing, the result is dropped; the dialog is not dismissed
            // and loading stays true.
            if (isFinishing()) {
                return;
            }
            if (loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }

            ChooseFileActivity.this.files = files;

            // For an empty result, the full-list adapter is restored and the message is the empty
            // tip followed by the category title.
            if (ChooseFileActivity.this.files.size() == 0) {
                // display 'no result' page
                fileList.setAdapter(fileAdapter);
                emptyView.setText(getResources().getString(R.string.file_category_empty_tip) + categoryTitle);
                fileList.setVisibility(View.GONE);
                emptyView.setVisibility(View.VISIBLE);
            } else {
                fileList.setVisibility(View.VISIBLE);
                emptyView.setVisibility(View.GONE);
            }

            // Notified in both branches so the adapter's count matches the new list.
            fileAdapter.notifyDataSetChanged();

            loading = false;

            // check if another load received before on going one ends
            if (reloadPending) {
                loadTask = new FileLoadTask(contentUri, ChooseFileActivity.this.selection, ChooseFileActivity.this.column, false);
                TaskExecutor.executeTaskOnPool(4, loadTask, new String[0]);
                reloadPending = false;
            }
        }
    }

    /**
     * loading marks a running load; reloadPending asks deliverResult to run one more load once it
     * ends.
     */
    boolean loading = false;
    boolean reloadPending = false;

}
