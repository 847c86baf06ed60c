/*
 * Lets the user browse folders below a root path given in the intent, listing each folder's
 * contents off the main thread. onCreate reads the root and picks the title by whether the root is
 * "/". When external storage is mounted it then loads the root. loadDirectory starts a
 * FileListLoadTask, and that task's onPostExecute puts currentFile and fileList into the adapter.
 * Each back press moves up one level and drops the last breadcrumb layout, until currentFile is
 * the root, and then the screen closes. A FileObserver watches the root from creation until
 * destroy().
 */
package com.evteria.live.communication.chat.common.ui.activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.FileObserver;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.base.activity.BaseActivity;
import com.base.utils.MimeUtils;
import com.base.utils.TaskExecutor;
import com.base.view.BackTitleBar;
import com.evteria.live.communication.R;
import com.evteria.live.communication.chat.common.ui.adapter.FileChooserAdapter;
import com.evteria.live.communication.chat.common.ui.view.FileFloderLayout;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedList;

/**
 * 文件选择器
 */
public class FileExplorerActivity extends BaseActivity {

    private BackTitleBar titleBar;
    private TextView pathText;
    LinearLayout contentLayout;
    private RecyclerView recyclerView;
    HorizontalScrollView pathScrollView;
    /**
     * Root from the intent; back navigation compares it as a string with
     * currentFile.getAbsolutePath(), so only an exact path match counts as the root.
     */
    String rootPath;
    /**
     * Folder whose listing is shown; set at start and by each finished load, and moved to its
     * parent at once by onBackPressed, before the parent's listing arrives.
     */
    File currentFile;
    private FileChooserAdapter fileAdapter;
    private ArrayList<File> fileList;
    private FileChooseListener fileChooseListener;
    /**
     * Breadcrumb views inside contentLayout; onBackPressed expects the last entry to belong to the
     * folder being left and removes it on each step up.
     */
    LinkedList<FileFloderLayout> folderLayouts=new LinkedList<>();

    private FileObserver fileObserver = null;
    private FileListLoadTask loadTask = null;
    View.OnClickListener folderClickListener = new FilePathClickListener(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_file_explorer);

        rootPath = getIntent().getStringExtra("root_extra_file_path");
        // A missing or empty root closes the screen before any view is looked up, so nothing else
        // is set up in that case.
        if (TextUtils.isEmpty(rootPath)) {
            finish();
            return;
        }

        titleBar = (BackTitleBar) findViewById(R.id.back_title_bar);
        recyclerView = (RecyclerView) findViewById(R.id.file_choose_recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        pathText = (TextView) findViewById(R.id.file_path);

        if (rootPath.equals("/")) {
            titleBar.setTitle(R.string.file_category_inner_storage);
            pathText.setText(R.string.file_category_inner_storage);
        } else {
            titleBar.setTitle(R.string.file_category_external_storage);
            pathText.setText(R.string.file_category_external_storage);
        }

        contentLayout = (LinearLayout) findViewById(R.id.layout_content);
        pathScrollView = (HorizontalScrollView) findViewById(R.id.file_choose_horizontal);

        pathText.setOnClickListener(new FileExplorerHomeClickListener(this));
        titleBar.getBackBtn().setOnClickListener(new FileExplorerBackClickListener(this));

        // Without mounted storage only a toast is shown: currentFile stays null, so back closes
        // the screen at once, but the observer below is still started.
        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            Toast.makeText(this, getString(R.string.sd_card_not_available), Toast.LENGTH_LONG).show();
        } else {
            // 把所有文件列出来
            currentFile=new File(rootPath);
            loadDirectory(rootPath);
        }

        fileObserver = new FileExplorerFileObserver(this, rootPath);
        fileObserver.startWatching();

        // Assigned after loadDirectory, yet the load's onPostExecute is posted to the main thread
        // and cannot run before onCreate returns, so the adapter still gets this listener.
        fileChooseListener = new FileExplorerItemClickListener(this);

    }


    final void loadDirectory(String path) {
        // An unfinished earlier load is cancelled; AsyncTask then skips its onPostExecute, so a
        // slow listing of a folder already left cannot overwrite the newer one.
        if (loadTask != null && loadTask.getStatus() != AsyncTask.Status.FINISHED) {
            loadTask.cancel(true);
        }
        loadTask = new FileListLoadTask();
        // Runs the task through TaskExecutor with 4 as first argument and the path as the single
        // parameter read by doInBackground.
        TaskExecutor.executeTaskOnPool(4, loadTask, new String[]{path});
    }

    @Override
    public void onBackPressed() {
        if (currentFile!=null) {
            String path = currentFile.getAbsolutePath();

            // Example: root /sdcard, current /sdcard/a/b, so current becomes /sdcard/a, the last
            // breadcrumb is removed and /sdcard/a is reloaded; at /sdcard itself the default back
            // handling runs.
            if (!rootPath.equals(path)) {
                currentFile = currentFile.getParentFile();
                contentLayout.removeView(folderLayouts.getLast());
                folderLayouts.removeLast();
                loadDirectory(currentFile.getAbsolutePath());
            } else {
                super.onBackPressed();
            }
        } else {
            super.onBackPressed();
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
    public void destroy() {
        super.destroy();
        // The null check matters after stopWatching has already cleared the field.
        if (fileObserver != null) {
            fileObserver.stopWatching();
            fileObserver = null;
        }
    }

    @Override
    public boolean isNeedEventBus() {
        return false;
    }

    /**
     * 加载列表
     */
    class FileListLoadTask extends AsyncTask<String, Void, Void> {

        private File loadedFile;
        private ArrayList<File> loadedList;

        @Override
        protected Void doInBackground(String... params) {
            String path = params[0];
            // The folder is kept with this task and becomes currentFile when its listing is shown,
            // so it follows the folder that was last loaded.
            loadedFile=new File(path);
            // Listing and filtering run on the background thread; the results are only stored here
            // and are applied on the main thread in onPostExecute.
            loadedList = MimeUtils.listFiles(path,
                    new FileListFilter(this));
            return null;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);

            // No view is touched once the activity is finishing.
            if (isFinishing()) {
                return;
            }

            currentFile = loadedFile;
            fileList = loadedList;

            // The first result creates and attaches the adapter; later results replace its list
            // and refresh it.
            if (fileAdapter == null) {
                fileAdapter = new FileChooserAdapter(FileExplorerActivity.this, fileList);
                fileAdapter.setOnFileClickListener(fileChooseListener);
                recyclerView.setAdapter(fileAdapter);
            } else {
                fileAdapter.setFiles(fileList);
                fileAdapter.notifyDataSetChanged();
            }
        }
    }

    public interface FileChooseListener {
        void onFileSelected(File file);
    }
}
