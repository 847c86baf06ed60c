/*
 * Lets the user browse directories below a root path passed in the launching intent, and returns
 * the absolute path of a chosen non-empty file as the activity result. Each navigation step (list
 * tap, breadcrumb tap, back press, tap on the path label, file-system event) sets currentFile and
 * calls updateListInfo. That method cancels any unfinished listing and starts a new
 * UpdateListInfoTask, which reads the directory in the background and passes the filtered, sorted
 * list to FileChooseAdapter on the UI thread. The breadcrumb row mirrors folderItemList: one entry
 * per folder level below the root, and each entry's content description holds its index.
 */
package com.xiaomi.channel.fileexplorer;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.FileObserver;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.xiaomi.channel.R;
import com.xiaomi.channel.common.utils.AsyncTaskUtils;
import com.xiaomi.channel.ui.activity.BaseActivity;
import com.xiaomi.channel.ui.basev6.MLBaseListView;
import com.xiaomi.channel.ui.view.XMTitleBar2;
import com.xiaomi.channel.utils.ToastUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedList;

public class FileChooseActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    /**
     * Intent extra holding the root directory path; a missing or empty value closes the activity
     * before any view or observer is set up.
     */
    public static final String ROOT_EXTRA_FILE_PATH = "root_extra_file_path";    
    private XMTitleBar2 mTitleBar;
    private MLBaseListView mlistView;
    private FileChooseAdapter mAdapter;
    private TextView pathInfo;
    private String rootFilePath;
    /**
     * Folder whose contents are shown or being loaded; written on the UI thread and also by the
     * background task.
     */
    private File currentFile;
    /**
     * Breadcrumb views in path order, one per folder level below the root; the view at index i
     * carries i as its content description.
     */
    private LinkedList<FileFloderLayout> folderItemList = new LinkedList<FileFloderLayout>();
    private FileObserver fileObserver = null;
    private ArrayList<File> allFileInfos;
    /**
     * Task for the latest listing request; any earlier unfinished task is cancelled when a new one
     * starts.
     */
    private UpdateListInfoTask updateListInfoTask = null;
    private LinearLayout layoutcontent;
    private HorizontalScrollView horizontalScrollView;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.file_choose_activity);
        rootFilePath = getIntent().getStringExtra(ROOT_EXTRA_FILE_PATH);
        if(TextUtils.isEmpty(rootFilePath)) {
            finish();
            return;
        }
        mTitleBar = (XMTitleBar2) findViewById(R.id.file_title_bar);
        mlistView = (MLBaseListView) findViewById(R.id.file_choose_list_view);
        pathInfo = (TextView) findViewById(R.id.file_path);
        // A root of exactly "/" gets a different title and label text than any other root.
        if(rootFilePath.equals("/")) {
            mTitleBar.setTitle(R.string.file_explorer_item_itemName4);
            pathInfo.setText(R.string.file_explorer_item_itemName4);
        } else {
            mTitleBar.setTitle(R.string.file_explorer_item_itemName5);
            pathInfo.setText(R.string.file_explorer_item_itemName5);
        }
        layoutcontent = (LinearLayout) findViewById(R.id.layout_content);
        horizontalScrollView = (HorizontalScrollView) findViewById(R.id.file_choose_horizontal);
        mlistView.setOnItemClickListener(this);
        mlistView.setPullDownEnabled(false);
        // Tapping the path label jumps back to the root and clears every breadcrumb.
        pathInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {                
                currentFile = new File(rootFilePath);
                updateListInfo(rootFilePath);
                layoutcontent.removeAllViews();
                // Removing the list's own elements from itself empties it.
                folderItemList.removeAll(folderItemList);
            }
        });
        // Listing only starts when external storage is mounted; otherwise a toast is shown and the
        // list stays empty, though the observer below is still started.
        if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            currentFile = new File(rootFilePath);
            updateListInfo(rootFilePath);
        } else {
            Toast.makeText(this, getString(R.string.export_chat_record_sd_tip_2), Toast.LENGTH_LONG).show();
        }
        fileObserver = new FileObserver(rootFilePath) {
            @Override
            public void onEvent(int event, String path) {
                // Masking with ALL_EVENTS drops flag bits outside the event set, so the switch
                // matches on the event type alone.
                switch(event & FileObserver.ALL_EVENTS) {
                case FileObserver.CREATE:
                case FileObserver.DELETE:
                case FileObserver.MODIFY:
                case FileObserver.MOVE_SELF:
                case FileObserver.MOVED_TO:
                    // Reads currentFile once, so the null check and the relist use the same value.
                    File shownFile = currentFile;
                    if (shownFile != null) {
                        updateListInfo(shownFile.getAbsolutePath());
                    }
                    break;
                }

            }
        };
        fileObserver.startWatching();
    }
    
    /**
     * Cancelling first matters because a cancelled AsyncTask does not run onPostExecute, so only
     * the newest request updates the adapter.
     */
    private void updateListInfo(String mfilepath) {
        if (updateListInfoTask != null && updateListInfoTask.getStatus() != AsyncTask.Status.FINISHED) {
            updateListInfoTask.cancel(true);
        }
        updateListInfoTask = new UpdateListInfoTask();
        AsyncTaskUtils.exe(0, updateListInfoTask, new String[]{mfilepath});
    }
    
    private class UpdateListInfoTask extends AsyncTask<String, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(String... params) {
            final String mfilepath = params[0];
            currentFile = new File(mfilepath);
            allFileInfos = FileChooseUtils.GetPathFiles(mfilepath, new FileChooseFilter());
            return null;
        }
        
        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // Skips touching views once the activity is finishing.
            if (!isFinishing()) {
                // The first result creates and attaches the adapter; later results rebind the same
                // adapter.
                if (mAdapter == null) {
                    mAdapter = new FileChooseAdapter(FileChooseActivity.this, allFileInfos);
                    mlistView.setAdapter(mAdapter);
                } else {
                    mAdapter.bindData(allFileInfos);
                    mAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    /**
     * Rebuilds the path from the root plus the names of crumbs 0 through the tapped index, then
     * drops the crumbs after it. Example: root /sdcard with crumbs [DCIM, Camera, Old]; tapping
     * index 1 builds /sdcard/DCIM/Camera and removes Old, leaving two crumbs.
     */
    private View.OnClickListener floderOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v instanceof TextView) {
                TextView view = (TextView)v;
                CharSequence charSequence = v.getContentDescription();
                int itemIndex = Integer.parseInt(charSequence.toString());
                StringBuffer stringBuffer = new StringBuffer();
                stringBuffer.append(rootFilePath);
                for(int i = 0; i <= itemIndex; i++) {
                    // Guards against an index past the end of the list.
                    if(i < folderItemList.size()) {
                        stringBuffer.append("/" + folderItemList.get(i).getTextViewText());
                    }
                }
                // Removes crumbs from the end until the size is itemIndex + 1.
                for(int i = folderItemList.size(); i > itemIndex + 1; i--) {
                    layoutcontent.removeView(folderItemList.getLast());
                    folderItemList.removeLast();
                }
                File mFile = new File(stringBuffer.toString());
                currentFile = mFile;
                // Posting delays the scroll until after the layout change, so the last crumb is
                // brought into view.
                horizontalScrollView.post(new Runnable() {
                    @Override
                    public void run() {
                        horizontalScrollView.fullScroll(View.FOCUS_RIGHT);
                    }
                });
                updateListInfo(currentFile.getAbsolutePath());
            }
        }
    };
    
    /**
     * A directory pushes a new crumb and descends into it. A file with zero length is rejected
     * with a toast. Any other file finishes the activity with RESULT_OK.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        final File mFile = (File)parent.getAdapter().getItem(position);
        if(mFile.isDirectory()) {
            currentFile = mFile;
            FileFloderLayout folderItem = new FileFloderLayout(mContext);
            folderItem.setTextViewOnClickListener(floderOnClickListener);
            folderItem.setTextViewText(currentFile.getName());
            folderItemList.add(folderItem);
            // Set after the add, so size - 1 is the new crumb's index; floderOnClickListener
            // parses it back.
            folderItem.setTextviewContentDescription("" + (folderItemList.size() - 1));
            layoutcontent.addView(folderItem);
            horizontalScrollView.post(new Runnable() {
                @Override
                public void run() {
                    horizontalScrollView.fullScroll(View.FOCUS_RIGHT);
                }
            });
            updateListInfo(currentFile.getAbsolutePath());
        } else {
            // File.length() is also 0 when the file does not exist, so such entries get the same
            // toast.
            if(mFile.length() == 0) { 
                ToastUtils.showToast(this, R.string.file_explorer_item_invalid);
            } else {
                Intent data = new Intent();
                // If the file no longer exists, RESULT_OK is still returned, but without the path
                // extra.
                if(mFile.exists()) {
                    data.putExtra("category_result_file_path", mFile.getAbsolutePath());
                }
                setResult(RESULT_OK ,data);
                finish();
            }
        }
    }
    
    /**
     * Climbs one level and drops the last crumb until the absolute current path equals
     * rootFilePath by string comparison; at the root, the default back handling runs.
     */
    @Override
    public void onBackPressed() {
        if(currentFile != null) {            
            String currentPath = currentFile.getAbsolutePath();
            if(!rootFilePath.equals(currentPath)) {
                currentFile = currentFile.getParentFile();
                layoutcontent.removeView(folderItemList.getLast());
                folderItemList.removeLast();
                updateListInfo(currentFile.getAbsolutePath());
                return;
            } 
        } 
        super.onBackPressed();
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
     * Stops the file observer and lets the adapter release its image worker and memory cache.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (fileObserver != null) {
            fileObserver.stopWatching();
            fileObserver = null;
        }
        if(mAdapter != null) {
            mAdapter.onDestroy();
        }
    }
}
