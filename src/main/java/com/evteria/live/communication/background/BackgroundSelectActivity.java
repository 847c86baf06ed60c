/*
 * Shows chat backgrounds in a three-column grid and opens PreviewBackgroundActivity for a tapped
 * item or for a single file. Local image files from LOCAL_DIR come first and appear at once. Items
 * returned by BackgroundPresenter are appended after them when they arrive. localItems and
 * serverItems are static so the preview screen can copy the same lists, and onDestroy clears both.
 * When a preview returns RESULT_OK, the local list is re-read from disk and the combined list is
 * rebuilt, so the grid follows the directory contents and the current selection.
 */
package com.evteria.live.communication.background;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.base.activity.BaseActivity;
import com.base.log.MyLog;
import com.base.utils.display.ScreenUtils2;
import com.base.utils.storage.StorageUtils2;
import com.base.utils.toast.ToastHelper2;
import com.base.view.BackTitleBar;
import com.mi.live.data.account.UserAccountManager;
import com.evteria.live.communication.R;
import com.evteria.live.communication.background.adapter.BackgroundSelectAdapter;
import com.evteria.live.communication.background.download.BackgroundDownloader;
import com.evteria.live.communication.background.download.BackgroundPresenter;
import com.evteria.live.communication.background.setting.ChatBackgroundManager;
import com.evteria.live.communication.chat.common.event.Events;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class BackgroundSelectActivity extends BaseActivity implements BackgroundPresenter.BackgroundView2 {

    /**
     * Built from the external storage root when the class loads; onCreate finishes the activity
     * before touching it if storage is removed or not mounted.
     */
    public static final String BACKGROUND_DIR = Environment.getExternalStorageDirectory() + "/miliao/background";
    public static final String LOCAL_DIR = BACKGROUND_DIR + "/local";
    public static File localDirFile = new File(LOCAL_DIR);
    /**
     * Shared with PreviewBackgroundActivity, which copies this list without its last entry, then
     * appends serverItems, to build its pager.
     */
    public static List<BackgroundImageItem2> localItems = new ArrayList<BackgroundImageItem2>();
    public static List<BackgroundImageItem2> serverItems = new ArrayList<BackgroundImageItem2>();

    private BackTitleBar mTitleBar;
    private RecyclerView mRecycler;
    BackgroundSelectAdapter mAdapter;
    private SpaceItemDecoration mSpaceItemDecoration;
    BackgroundPresenter mPresenter;
    BackgroundDownloader mImageFetcher;

    private int mFromType;
    private String mThreadId;

    private BackgroundSelectAdapter.OnItemClickListener2 mOnItemClickListener = new BackgroundSelectCallback(this);

    /**
     * Request code 0 marks a list preview; extra_use 0 makes the preview page through the shared
     * lists. When item.flag is 1 the preview shifts the index by the local count, so position must
     * then be relative to the server list.
     */
    void openPreview(BackgroundImageItem2 item, int position) {
        Intent intent = new Intent(this, PreviewBackgroundActivity.class);
        intent.putExtra("extra_current_type", item.flag);

        intent.putExtra("extra_current_index", position);
        intent.putExtra("extra_from", mFromType);
        intent.putExtra("extra_use", 0);
        intent.putExtra("extra_thread_id", mThreadId);

        startActivityForResult(intent, 0);
    }

    /**
     * Request code 1 and extra_use 1 make the preview show only the file at bkg, with type and
     * index fixed at 0.
     */
    void openPreviewForFile(String bkg) {
        Intent intent = new Intent(this, PreviewBackgroundActivity.class);
        intent.putExtra("extra_current_type", 0);
        intent.putExtra("extra_current_index", 0);
        intent.putExtra("extra_from", mFromType);
        intent.putExtra("extra_use", 1);
        intent.putExtra("extra_thread_id", mThreadId);
        intent.putExtra("extra_bkg", bkg);

        startActivityForResult(intent, 1);
    }

    List<BackgroundImageItem2> mAllBackgrounds = new ArrayList<BackgroundImageItem2>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (StorageUtils2.isMediaRemoved() || StorageUtils2.isNotMounted()) {
            ToastHelper2.showTextLegacy(this, getString(R.string.SDcard_tip_when_set_bkg));
            finish();
            return;
        }

        // Initialised before getCurrentBackground is read at the end of onCreate.
        ChatBackgroundManager.getInstance().init();

        // Creates the directory so the later listFiles call has a folder to read; on an existing
        // directory this changes nothing.
        localDirFile.mkdirs();
        setContentView(R.layout.activity_background_setting);

        mFromType = getIntent().getIntExtra("extra_from", 0);
        mThreadId = getIntent().getStringExtra("extra_thread");

        mTitleBar = (BackTitleBar) findViewById(R.id.title_bar);
        mTitleBar.setTitle(R.string.chat_back_change);
        mTitleBar.setOnClickListener(new BackSelectClickListener(this));

        mRecycler = (RecyclerView) findViewById(R.id.background_recycler);
        // Three spans per row; BackgroundSpanSizeLookup decides how many spans each position
        // takes.
        GridLayoutManager linearLayoutManager = new GridLayoutManager(this, 3);
        linearLayoutManager.setSpanSizeLookup(new BackgroundSpanSizeLookup(this, linearLayoutManager));
        mRecycler.setLayoutManager(linearLayoutManager);
        mAdapter = new BackgroundSelectAdapter(mFromType, mThreadId);
        mAdapter.setItemClickListener(mOnItemClickListener);
        mRecycler.setAdapter(mAdapter);

        mSpaceItemDecoration = new SpaceItemDecoration(ScreenUtils2.dpToPx(6f));
        mRecycler.addItemDecoration(mSpaceItemDecoration);

        // 先把头两个虚拟背景drawable显示出来
        loadLocalBackgrounds();
        // The decoration and the adapter both need the local count, including the two placeholder
        // entries, to tell the local section from the server section.
        mSpaceItemDecoration.setItemCount(localItems.size());
        mAdapter.setData(localItems);
        mAdapter.setSplitPosition(localItems.size());

        // The list is static and can outlive a previous instance, so it is emptied before a new
        // request fills it.
        serverItems.clear();
        // 请求服务器背景图列表
        mPresenter = new BackgroundPresenter(this);
        mPresenter.loadBackgrounds(UserAccountManager.getInstance().getUuid());
        // 异步下载
        mImageFetcher = new BackgroundDownloader();

        // localItems always holds at least the two placeholders, so get(0) is the leading
        // placeholder and cannot be out of range.
        if (ChatBackgroundManager.getInstance().getCurrentBackground() == null) {
            // 没有设置过背景，那么就默认第一张背景设置
            ChatBackgroundManager.getInstance().setCurrentBackground(localItems.get(0));
        }
    }

    /**
     * Rebuilds localItems from the directory: skips null entries and subdirectories, sorts the
     * files with ItemTimeComparator, then wraps them in one placeholder at each end. For example,
     * 3 files give 5 items.
     */
    private void loadLocalBackgrounds() {
        localItems.clear();
        // listFiles returns null if the directory is missing or cannot be read, which leaves only
        // the two placeholders.
        File[] files = localDirFile.listFiles();
        if (files != null) {
            for (File file : files) {
                if (file != null) {
                    if (!file.isDirectory()) {
                        localItems.add(new BackgroundImageItem2(file.getPath(), file.lastModified()));
                    }
                }
            }
        }
        Collections.sort(localItems, new ItemTimeComparator(this));

        localItems.add(0, new BackgroundImageItem2(true, false));
        localItems.add(new BackgroundImageItem2(false, true));
    }

    /**
     * 在线获取（如果有）背景图成功
     *
     * @param items 获取到的背景图列表，参见{@link BackgroundImageItem2}
     */
    @Override
    public void showBackgrounds(List<BackgroundImageItem2> items) {
        // An empty server result shows the empty view but keeps the local items already on screen.
        MyLog.infoWithTag("BackgroundSelectActivity", " onGetBackgroundImageSuccess imageItemList = " + items.size());
        if (items.size() == 0) {
            mAdapter.showEmptyView();
            return;
        }
        // 显示服务器上的背景图片
        serverItems.addAll(items);
        // 把本地和网络的拼起来
        mAllBackgrounds.clear();
        mAllBackgrounds.addAll(localItems);
        mAllBackgrounds.addAll(serverItems);
        // The split position is not reset here because the local count has not changed since
        // onCreate set it.
        mAdapter.setData(mAllBackgrounds);
    }

    @Override
    public void showError(int code, String msg) {
        // Guards mAdapter because the error can be reported to this view before or after the
        // adapter exists.
        MyLog.infoWithTag("BackgroundSelectActivity", " onGetBackgroundImageFail errorInfo:" + msg + " mAdapter:" + mAdapter);
        if (mAdapter != null) {
            mAdapter.showEmptyView();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a confirmed change (RESULT_OK) triggers a reload, and it is passed on to this
        // activity's own caller.
        if(resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            // Only list previews refresh the thread's background through the event; file previews
            // (request code 1) just reload the lists below.
            if (requestCode == 0) {
                mAdapter.notifyDataSetChanged();
                if (!TextUtils.isEmpty(mThreadId)) {
                    EventBus.getDefault().post(new Events.ThreadBackgroundEvent(mThreadId));
                }
            }
            // Re-reads the directory and resets the decoration, the split position and the data,
            // in that order, so all three use the same local count.
            loadLocalBackgrounds();
            mSpaceItemDecoration.setItemCount(localItems.size());
            mAllBackgrounds.clear();
            mAllBackgrounds.addAll(localItems);
            mAllBackgrounds.addAll(serverItems);
            mAdapter.setSplitPosition(localItems.size());
            mAdapter.setData(mAllBackgrounds);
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
        // Empties the shared static lists so the next instance starts from disk and a fresh server
        // request.
        localItems.clear();
        serverItems.clear();
        super.onDestroy();
    }

    /**
     * Adds bottom spacing to every grid cell and a 13.33dp outer margin to the first and third
     * columns. It counts columns separately inside the local section and inside the server
     * section.
     */
    public class SpaceItemDecoration extends RecyclerView.ItemDecoration {

        private int itemCount;
        private int spacing;

        public SpaceItemDecoration(int spacing) {
            this.spacing = spacing;
        }

        public void setItemCount(int itemCount) {
            this.itemCount = itemCount;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view,
                                   RecyclerView parent, RecyclerView.State state) {

            // With itemCount 5: position 0 gives -1 and gets no offsets. Positions 1 to 5 map to
            // columns 0 to 4. Positions 6 and 7 get no offsets. Position 8 maps back to column 0
            // of the server section.
            int pos = -1;
            if (parent.getChildLayoutPosition(view) >= itemCount + 3) {
                pos = parent.getChildLayoutPosition(view) - itemCount - 3;
            } else if (parent.getChildLayoutPosition(view) <= itemCount) {
                pos = parent.getChildLayoutPosition(view) - 1;
            }
            if (pos == -1) {
                return;
            }
            outRect.bottom = spacing;

            // Column index within the three-wide row; the middle column (1) gets only the bottom
            // spacing.
            int divide = pos % 3;
            if (divide == 0) {  // 第0列
                outRect.left = ScreenUtils2.dpToPx(13.33f);
            } else if (divide == 2) {
                outRect.right = ScreenUtils2.dpToPx(13.33f);
            }
        }
    }

}
