/*
 * Channel management screen: it shows a four-column grid split into the user's channels (locked
 * ones) and the remaining channels, supporting drag reordering, an edit mode, and picking a
 * channel. init subscribes once to the channel list from ConfigUpdateManager. It records the
 * change flag and version, splits each channel into the two lists, and copies the result into
 * channelData and the snapshot lists on the main thread. The grid is built in doFinally, so it
 * appears even after an error. saveChannelData compares the lists with the snapshots, onStop
 * persists channelData, and exiting returns the selected channel plus, when changed, the full data
 * and the user's channels.
 */
package com.xiaomi.mirec.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.View;
import android.widget.ImageView;

import com.xiaomi.mirec.ItemTouchHelperCallback;
import com.xiaomi.mirec.R;
import com.xiaomi.mirec.manager.ConfigUpdateManager;
import com.xiaomi.mirec.model.ChannelData;
import com.xiaomi.mirec.model.ChannelModel;
import com.xiaomi.mirec.utils.BarUtils;
import com.xiaomi.mirec.view.ChannelAdapter;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.Observable;
import io.reactivex.ObservableSource;

import java.util.ArrayList;
import java.util.List;

public class ChannelActivity extends BaseActivity implements ChannelAdapter.OnEditModeChangeListener, ChannelAdapter.OnItemClickListener {
    public static final String SELECT_CHANNEL_DATA = "select_channel_data";
    public static final String ALL_CHANNEL_DATA = "all_channel_json_data";
    public static final String MY_CHANNEL_DATA = "my_channel_json_data";

    private RecyclerView recyclerView;
    /**
     * Stays null until setupRecyclerView runs, which is why onBackPressed checks it.
     */
    ChannelAdapter adapter;
    private ImageView closePageIv;
    /**-----选中的频道-----*/
    private ChannelModel selectChannel;
    /**-----我的频道-----*/
    private ArrayList<ChannelModel> myChannelData = new ArrayList<>();
    /**-----有更多频道-----*/
    private List<ChannelModel> moreChannelData = new ArrayList<>();
    /**-----用于保存-----*/
    private List<ChannelModel> lastMyChannelData = new ArrayList<>();
    /**-----用于保存-----*/
    private List<ChannelModel> lastMoreChannelData = new ArrayList<>();
    /**-----所有频道数据-----*/
    private ChannelData channelData = new ChannelData();
    private boolean isChanged = false;//频道是否改变

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_channel);
        closePageIv = findViewById(R.id.iv_close_channel_page);
        closePageIv.setOnClickListener(v -> {
            saveAndExit();
        });
        recyclerView = findViewById(R.id.rv_channel_list);
    }

    @Override
    protected void onPostInflation() {
        super.onPostInflation();
        /* 设置 statusBar 白底黑字*/
        BarUtils.addMarginTopEqualStatusBarHeight(findViewById(R.id.channel_layout));
        BarUtils.setStatusBarColor(this, Color.WHITE, 0);
        BarUtils.setStatusBarDarkMode(this, true);
        // When no channel was passed in, a blank model is used so that splitChannels can still
        // call getName on the selection.
        selectChannel = getIntent().getParcelableExtra("current_channel_item");
        if(selectChannel == null){
            selectChannel = new ChannelModel();
        }
        init();
    }

    private Disposable channelDisposable;

    @SuppressLint("CheckResult")
    private void init() {
        //订阅更新数据流
        channelDisposable = ConfigUpdateManager.getInstance()
                .getCustomChannelList()
                .doOnNext(updateFlagAndChannelData ->{
                    //isChanged标志更新
                    isChanged = updateFlagAndChannelData.first;
                })
                .map(updateFlagAndChannelData -> updateFlagAndChannelData.second)//提取ChannelData
                .doOnNext(channelData -> {
                    // Only the version is copied here. The channel list inside channelData is
                    // filled later by updateChannelData.
                    this.channelData.setVersion(channelData.getVersion());//version更新
                })
                .map(ChannelData::getChannel)//提取channnel
                .flatMap((Function<List<ChannelModel>, ObservableSource<ChannelModel>>) channels -> Observable.fromIterable(channels))//iterable化
                .doOnNext(channel -> {
                    // Runs before observeOn, so the two lists are filled on the thread that emits
                    // the update.
                    splitChannels(channel);
                })//拆分我的频道和更多频道
                .toList()
                .toObservable()
                .observeOn(AndroidSchedulers.mainThread())//主线程
                .doOnNext((Consumer<List<ChannelModel>>) channels -> updateChannelData())//更新频道数据，用于最后保存
                .doOnNext((Consumer<List<ChannelModel>>) channels -> updateLastData())//lastData用于最后更新
                .doFinally(this::setupRecyclerView)//更新UI，设置RecyclerView
                .subscribe((Consumer<List<ChannelModel>>) channels -> {}, (Consumer<Throwable>) throwable -> {
                    // On failure both lists are emptied and isChanged is reset. doFinally still
                    // builds the grid, which then shows no channels.
                    throwable.printStackTrace();
                    isChanged = false;
                    myChannelData.clear();
                    moreChannelData.clear();
                });
    }

    //拆分频道数据
    private void splitChannels(ChannelModel channel) {
        // Only locked channels belong to the user's list. A name match swaps the fresh instance in
        // as the selected channel.
        if(channel.isLock()){
            if (channel.getName().equals(selectChannel.getName())) {//设置选择的频道
                selectChannel = channel;
            }
            myChannelData.add(channel);
        } else {
            moreChannelData.add(channel);
        }
    }

    private void setupRecyclerView() {
        // 创建一个网格布局管理器，4 列
        GridLayoutManager layoutManager = new GridLayoutManager(this, 4);
        recyclerView.setLayoutManager(layoutManager);
        // 关联必要的接口用于拖曳
        ItemTouchHelperCallback callback = new ItemTouchHelperCallback();
        // The touch helper is created before the adapter because the adapter is given it to start
        // drags.
        ItemTouchHelper helper = new ItemTouchHelper(callback);
        helper.attachToRecyclerView(recyclerView);
        // 设置不同item占有的单元格个数
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // itemType为1或3时占一个单元格
                int itemViewType = adapter.getItemViewType(position);
                if (itemViewType == 1
                        || itemViewType == 3) {
                    return 1;
                }
                // 其余占一行
                return 4;
            }
        });
        // 设置适配器
        adapter = new ChannelAdapter(this, helper, myChannelData, moreChannelData);
        // 设置监听
        adapter.setOnItemClickListener(this);
        // Leaving edit mode through the adapter triggers onEditModeChanged, which saves the
        // changes.
        adapter.setOnEditModeChangeListener(this);
        recyclerView.setAdapter(adapter);
    }


    @Override
    public void onChannelSelected(View view, RecyclerView.ViewHolder holder, int position) {
        // The position is clamped into the user's list. For example, position 5 with three
        // channels selects index 2.
        if (position < 0) {
            position = 0;
        } else if (position >= myChannelData.size()) {
            position = myChannelData.size() - 1;
        }
        selectChannel = myChannelData.get(position);
        saveAndExit();
    }

    @Override
    public void onEditModeChanged(boolean isEdit) {
        // Saving happens only when edit mode is left, not when it is entered.
        if (!isEdit) {
            saveChannelData();
        }
    }


    @Override
    public void onBackPressed() {
        // Back first leaves edit mode when it is active, and only exits on the next press.
        if (adapter != null && adapter.isEditMode()) {
            adapter.startEditMode(false);
        } else {
            saveAndExit();
        }
    }

    private void saveAndExit() {
        saveChannelData();
        setResult(RESULT_OK, getResultIntent());
        finish();
    }

    private void saveChannelData() {
        // Compares the lists with the snapshots taken after loading or the last save, so both a
        // reorder and a move between sections count as a change.
        if (!lastMyChannelData.equals(myChannelData)
                || !lastMoreChannelData.equals(moreChannelData)) {
            isChanged = true;
            updateChannelData();//保存频道数据
            // If the combined list is empty, the snapshots are not refreshed.
            if (channelData.getChannel().size() == 0) {
                return;
            }
            updateLastData();
        }
    }

    private Disposable saveDisposable;

    @Override
    protected void onStop() {
        super.onStop();
        // Persists on every stop, and the returned disposable is kept so onDestroy can dispose it.
        saveDisposable = ConfigUpdateManager.getInstance().persistChannelData(channelData);
    }

    private void updateChannelData() {
        // The user's channels are written first and the remaining ones after, all in one list.
        channelData.getChannel().clear();
        channelData.getChannel().addAll(myChannelData);
        channelData.getChannel().addAll(moreChannelData);
    }

    private void updateLastData() {
        lastMyChannelData.clear();
        lastMyChannelData.addAll(myChannelData);
        lastMoreChannelData.clear();
        lastMoreChannelData.addAll(moreChannelData);
    }

    private Intent getResultIntent() {
        Intent result = new Intent();
        // The selection is always returned. The full data and the user's channels are added only
        // when something changed.
        result.putExtra(SELECT_CHANNEL_DATA, selectChannel);
        if(isChanged){
            result.putExtra(ALL_CHANNEL_DATA, channelData);
            result.putParcelableArrayListExtra(MY_CHANNEL_DATA, myChannelData);
        }
        return result;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(saveDisposable != null && !saveDisposable.isDisposed()){
            saveDisposable.dispose();
        }
        if(channelDisposable != null && !channelDisposable.isDisposed()){
            channelDisposable.dispose();
        }
    }

    @Override
    String getActivityName() {
        return "频道选择页";
    }
}
