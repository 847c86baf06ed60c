/*
 * Screen for picking images from a group album. It uses a ListView with a loading footer, plus a
 * horizontal bottom strip for the chosen images. onCreate builds the views first and then reads
 * the group id and privilege from the Intent, computes cell widths from the screen size and asks
 * for a first page of 21 images. Loading is driven by the list's scroll listener: onScroll records
 * whether the last row is visible, and when scrolling settles, another page is requested from the
 * local source first and the server second. Download callbacks post adapter refreshes through a
 * main-thread Handler.
 */
package com.xiaomi.channel.mucinfo.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.base.app.GlobalData;
import com.base.log.MyLog;
import com.xiaomi.channel.R;
import com.xiaomi.channel.commonutils.file.SDCardUtils;
import com.xiaomi.channel.common.controls.advancedlistviews.PinnedHeaderListView;
import com.base.utils.display.DisplayUtils;
import com.xiaomi.channel.webservice.MucManager;
import com.xiaomi.channel.commonutils.network.Network;
import com.xiaomi.channel.network.Utils;
import com.xiaomi.channel.ui.activity.BaseActivity;
import com.xiaomi.channel.common.titlebar.TextTitleBar;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/*
 * 大群相册
 */
public class MucAlbumSelectorActivity extends BaseActivity {
    // 活动来源，公共相册
    public final static int ACTIVITY_FROM_PUBLIC_ALBUM = 1;
    // 活动来源，群相册
    public final static int ACTIVITY_FROM_MUC_ALBUM = 0;
    // 返回选择图片集的KEY
    public  static final String SELECTED_IMAGE_SEQS = "selected_image_list";
    // 数据来源类型，本地
    private final int TYPE_SOURCE_LOCAL = 0;
    // 数据来源类型，服务器
    private final int TYPE_SOURCE_SERVER = 1;
    // 每行的图片个数
    private final int NUM_CLOUMN_IMAGE = 3;
    // 一屏最大的图片个数 ,
    private final int NUM_ROW_MAX_IMAGE = 7;
    // 一次加载的数据项也就是图片个数
    private final int NUM_GET_IMAGE = NUM_ROW_MAX_IMAGE * NUM_CLOUMN_IMAGE;
    // 最多选择的图片的个数
    private final int NUM_MAX_PUBLIC_ALBUM = 21;

    // 图片间距
    private  final int MARGIN_DIP = DisplayUtils.dip2px(2);
    // scrollView的每个项的间距
    private final int MARGIN_DIP_IMAGE_SCROLLVIEW = DisplayUtils.dip2px(2);
    // 底部图片的宽度
    private final int WIDTH_IMAGEVIEW_SCROLLVIEW = DisplayUtils.dip2px(50);
    // 判断滑动的方向，下
    private final int DIRECTION_SMALLER = 0;
    // 判断滑动的方向，上
    private final int DIRECTION_GREATER = 1;
    // 如果要获取最后一个加载的图片，设置该值
    private final int LAST_START_SEQ = -1;
    // title
    private TextTitleBar mTitleBar = null;
    /**
     * Holds the album rows; the loading footer is attached to it in initView.
     */
    private ListView mListView = null;
    private View mEmptyView = null;
    
    /**
     * Footer row inflated once and kept, so its text and progress bar can be switched by
     * refreshViewOnPostConvert.
     */
    private View mLoadingLayout = null;
    private TextView mLoadingTv = null;
    private ProgressBar mLoadingPb = null;

    private View mScrollViewContainer = null;//显示底部图片的容器
    private HorizontalScrollView mScrollView = null;
    private LinearLayout mSelectedViews = null;
    private LinearLayout mGridViewLayout = null;

    // 图片的宽度
    private int IMG_WIDTH = 0;
    // scrollview的宽度
    private int IMG_WIDTH_SCROLL_VIEW = 0;

    /**
     * Replaced in initData by the "groupId" extra, which is null if the caller did not supply it.
     */
    private String mGroupId = "";
    /**
     * Starts at LAST_START_SEQ (-1) and is passed as the start sequence for every page request.
     */
    private long mLoadStartSeq = LAST_START_SEQ;
    private boolean mIsScrollToEnd = false;// 通过判断它来判断滑动是否到底，从而是否要加载数据
    private boolean mIsHaveDataLocal = true;
    private boolean mIsHaveDataServer = true;
    /**
     * Starts on the local source, matching the local-first order used when loading pages.
     */
    private int mDataSourceOfCacheList = TYPE_SOURCE_LOCAL;
    /**
     * Both sets are created in initView, so they exist before any load or click can reach them.
     */
    private Set<String> mImageSet = null;
    private Set<Long> mSelectedImageSet = null;
    private MucAlbumSelectorAdapter mAdapter = null;
    /**
     * Created in initView on the main thread, so runnables posted to it run on the UI thread.
     */
    private Handler mHandler;
    private boolean mIsLoading = false;
    private String mOldSeqs = "";// 传进来的选择图片seq的字符串
    /**
     * Keeps -1 when the "AlbumPrivilege" extra is absent.
     */
    private int mAlbumPrivilege = -1;// 选择相册的权限
    private boolean mIsBottomShown;
    
    /**
     * Created once by initProgressUpdater; its callbacks only refresh the adapter.
     */
    private Utils.OnDownloadProgress mProgressUpdater;

    /**
     * initView must run before initData, because initData's loading path and onResume rely on the
     * adapter, handler and footer that initView creates.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.muc_select_album);
        initView();
        initData();

        // Only warns with a toast when the SD card is unavailable or busy; the screen stays open.
        if (SDCardUtils.isSDCardUnavailable() || SDCardUtils.isSDCardBusy()) {
            Toast.makeText(this, getString(R.string.muc_album_sd_enable), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Redraws all rows on every return to the screen, so images that finished downloading while
     * the activity was paused are shown.
     */
    @Override
    protected void onResume() {
        super.onResume();
        mAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Finds the views, creates the handler, the progress updater, the two sets and the adapter,
     * and sets up the title bar. Cancel simply finishes; confirm goes through onClickCertain.
     */
    private void initView() {
        mTitleBar = (TextTitleBar) findViewById(R.id.titlebar);
        mEmptyView = findViewById(R.id.empty_msg);
        mLoadingLayout = getLayoutInflater().inflate(R.layout.muc_album_selector_loading, null);
        mLoadingTv = (TextView) mLoadingLayout.findViewById(R.id.muc_album_loading);
        mLoadingPb = (ProgressBar) mLoadingLayout.findViewById(R.id.progress_bar);

        mListView = (ListView) findViewById(R.id.muc_album_selecotr_listview);
        mScrollViewContainer = findViewById(R.id.scroll_view_container);
        mScrollView = (HorizontalScrollView) findViewById(R.id.scroll_view);
        mSelectedViews = (LinearLayout) findViewById(R.id.bottom_bar);
        mHandler = new Handler();
        initProgressUpdater();
        
        mImageSet = new HashSet<String>();
        mSelectedImageSet = new HashSet<Long>();

        mAdapter = new MucAlbumSelectorAdapter();
        mListView.setOnScrollListener(mListViewScrollListener);
        // The footer is added before setAdapter, because on older Android versions a footer can
        // only be added before the adapter is set.
        mListView.addFooterView(mLoadingLayout);
        mListView.setAdapter(mAdapter);
        mListView.setVisibility(View.VISIBLE);
        // 标题栏设置
        mTitleBar.setLeftText(R.string.mas_cancel);
        mTitleBar.setLeftOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mTitleBar.setRightText(R.string.mas_certain);
        mTitleBar.setRightBtnOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickCertain();
            }
        });

    }

    /**
     * Reads the caller's extras, sizes the image cells, and then starts the first load with
     * NUM_GET_IMAGE (7 rows × 3 columns = 21).
     */
    private void initData() {
        Intent intent = getIntent();
        mGroupId = intent.getStringExtra("groupId");
        mAlbumPrivilege = intent.getIntExtra("AlbumPrivilege", -1);

        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Splits the width into three cells after four gaps; on a 1080-pixel-wide screen where 2dp
        // is 6px, this gives (1080 − 24) / 3 = 352 pixels per cell.
        IMG_WIDTH = (dm.widthPixels - MARGIN_DIP * 4) / NUM_CLOUMN_IMAGE;
        // Uses the same formula but takes the width from GlobalData instead of the window's
        // display metrics.
        IMG_WIDTH_SCROLL_VIEW = (GlobalData.getScreenWidth() - DisplayUtils.dip2px(2) * 4) / NUM_CLOUMN_IMAGE;

        //初始化时就加载21条数据
        loadPublicAlbumData(NUM_GET_IMAGE);

        // The local source is tried first; the server is only asked when the local source reports
        // no data.
        if (isHaveData(TYPE_SOURCE_LOCAL)) {
            loadData(TYPE_SOURCE_LOCAL, NUM_GET_IMAGE, mLoadStartSeq);
        } else if (!isHaveData(TYPE_SOURCE_LOCAL) && isHaveData(TYPE_SOURCE_SERVER)) {
            loadData(TYPE_SOURCE_SERVER, NUM_GET_IMAGE, mLoadStartSeq);
        }
    }

    /**
     * Guarded by the null check, so repeated calls keep the same listener. Progress and cancel
     * events are ignored; failure and completion only trigger a redraw.
     */
    private void initProgressUpdater() {
        if (mProgressUpdater == null) {
            mProgressUpdater = new Utils.OnDownloadProgress() {
                @Override
                public void onDownloaded(long currentBytes, long totalBytes) {
                    
                }
                @Override
                public void onFailed() {
                    // Posting through mHandler makes the adapter refresh run on the main thread,
                    // whichever thread reports the download result.
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            mAdapter.notifyDataSetChanged();
                            MyLog.v("下载失败，通知界面刷新");
                        }
                    });
                }
                
                @Override
                public void onCompleted(String savePath) {
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            mAdapter.notifyDataSetChanged();
                        }
                    });
                }
                
                @Override
                public void onCanceled() {
                    
                }
            };
        }
    }
    
    /**
     * Loading is split across two callbacks: onScroll only records whether the end is reached, and
     * onScrollStateChanged performs the load once the list is no longer flinging.
     */
    private AbsListView.OnScrollListener mListViewScrollListener = new AbsListView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            // Acts when the list is idle or being dragged, but not during a fling, so at most one
            // page request is made as a fling comes to rest.
            if (AbsListView.OnScrollListener.SCROLL_STATE_FLING != scrollState) {
                if (mIsScrollToEnd) {
                    if (isHaveData(TYPE_SOURCE_LOCAL)) {
                        loadData(TYPE_SOURCE_LOCAL, NUM_GET_IMAGE, mLoadStartSeq);
                    } else if (isHaveData(TYPE_SOURCE_SERVER)) {
                        loadData(TYPE_SOURCE_SERVER, NUM_GET_IMAGE, mLoadStartSeq);
                    }
                }
                // Only a PinnedHeaderListView gets its pinned header re-laid out for the new first
                // visible row.
                if (view instanceof PinnedHeaderListView) {
                    ((PinnedHeaderListView)view).configureHeaderView(view.getFirstVisiblePosition());
                }
            }
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            // The loading footer counts as an item, so the end is reached when it becomes visible.
            // For example, first 10 + visible 5 >= total 15 sets the flag, while total 16 clears
            // it.
            if (firstVisibleItem + visibleItemCount >= totalItemCount) { // 当滑动到底时，才开始加载数据
                mIsScrollToEnd = true;
            } else {
                mIsScrollToEnd = false;
            }
        }
    };

    private boolean isHaveData(int type) {
        return false;
    }

    // 点击完成之后
    private void onClickCertain() {
        Intent data = new Intent();
        finish();
    }

    private void loadData(int type, int count, long seq) {
        if (mIsLoading) {
            return;
        }

    }

    /**
     * Server loads are refused with a toast when there is no network; local loads are not blocked
     * by this check.
     */
    private void startTask(final int type, final long lastSeq, final boolean isFillCacheList) {
        // 无网络时不能从服务器加载
        if (!Network.hasNetwork(this) && type == TYPE_SOURCE_SERVER) {
            Toast.makeText(this, R.string.ma_network_offline, Toast.LENGTH_SHORT).show();
            return;
        }
    }

    private void loadPublicAlbumData(int count) {

    }

    /**
     * When neither source has more data, the footer shows the "all loaded" text with the progress
     * bar hidden; otherwise the footer's text and progress bar are both hidden.
     */
    private void refreshViewOnPostConvert(int isLocalLimit) {
        if (!isHaveData(TYPE_SOURCE_LOCAL) && !isHaveData(TYPE_SOURCE_SERVER)) {
            mLoadingTv.setVisibility(View.VISIBLE);
            mLoadingPb.setVisibility(View.GONE);
            mLoadingTv.setText(getString(R.string.muc_album_all_loaded));
        } else {
            mLoadingTv.setVisibility(View.GONE);
            mLoadingPb.setVisibility(View.GONE);
        }
    }

    /**
     * Fetches a page for this screen's group with orderDirection 0.
     */
    private MucAlbumActivity.MucImageResult getMucImageListFromServer(int count, long seq) {
        return getMucMsgListFromServer(mGroupId, count, seq, 0);
    }

    /**
     * Static so that other screens can fetch a group's images; it forwards to MucManager with 0 as
     * the final argument.
     */
    public static MucAlbumActivity.MucImageResult getMucMsgListFromServer(String groupId, int count, long seq, int orderDirection) {
        return MucManager.getInstance().getMucImageResult(groupId, count, seq, orderDirection, 0);
    }

    /**
     * Same MucManager call as getMucMsgListFromServer, but with orderDirection 0 and 1 as the
     * final argument.
     */
    private MucAlbumActivity.MucImageResult getSelectedMucImageList(int count, long startSeq) {
        return MucManager.getInstance().getMucImageResult(mGroupId, count, startSeq, 0, 1);
    }

    /*
     *选择器的适配器
     *
     */
    public class MucAlbumSelectorAdapter extends BaseAdapter {
        
        @Override
        public int getCount() {
            return 0;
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


            return convertView;
        }
    }

    /**
     * Per-row view holder that keeps the cell layouts of one list row, so they can be reused when
     * the row is recycled.
     */
    private class ListViewItemHolder {
        public List<ItemImageLayout> imageLayoutList = new ArrayList<MucAlbumSelectorActivity.ItemImageLayout>();
    }

    /**
     * Views of a single image cell: the photo, an overlay mask and a check mark.
     */
    private class ItemImageLayout {
        public View imageLayout = null;
        public ImageView photoIv = null;
        public ImageView maskIv = null;
        public ImageView checkIv = null;
    }
    
    //点击底部的图片
    private View.OnClickListener OnClickListenerImageviewInScrollViews = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            final ItemImageLayout imageHolder = (ItemImageLayout) v.getTag(R.id.tag_holder);
        }
    };
    
}
