/*
 * Shows the comics channel as a pull-to-refresh list in its own activity. onCreate inflates the
 * layout, and bindView wires the title bar, the RecyclerView and its adapter, and a
 * ComicChannelPresenter, then starts the first load. Each refresh asks the presenter for data. The
 * presenter answers through onGetComicChannelSucceed or onGetComicChannelFail, which stop the
 * refresh animation and then either hand the blocks to the adapter or show the failure state.
 * setLoadingStatus drives the list's empty view using the drawable and hint from getEmptyRes and
 * getEmptyHint, which subclasses may override.
 */
package com.xiaomi.channel.comic.comicchannel;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Pair;

import com.base.activity.BaseActivity;
import com.base.app.GlobalData;
import com.base.log.MyLog;
import com.base.utils.ClickUtils;
import com.base.utils.ContentScope;
import com.base.view.BackTitleBar;
import com.mi.live.data.network.PacketSender;
import com.evteria.live.main.R;
import com.evteria.live.statistics.ProtoRequestSender;
import com.xiaomi.channel.comic.comicchannel.adapter.ComicRecyclerAdapter;
import com.xiaomi.channel.comic.comicchannel.listener.ComicJumpListener;
import com.xiaomi.channel.comic.model.ComicChannelBlock;
import com.xiaomi.channel.comic.model.ComicChannelDataModel;
import com.xiaomi.channel.community.search.activity.GlobalSearchActivity;
import com.xiaomi.channel.community.substation.holder.EmptyViewHolder;
import com.xiaomi.channel.view.EmptyViewWrapper;
import com.xiaomi.channel.view.NormalRefreshLayout;

import java.util.List;

public class ComicActivity extends BaseActivity implements IComicChannelView{
    private static final String TAG = "ComicActivity";
    private BackTitleBar mTitleBar;
    private RecyclerView mComicRv;
    private NormalRefreshLayout mRefreshLayout;
    private ComicRecyclerAdapter mAdapter;
    private ComicChannelPresenter mPresenter;
    protected EmptyViewWrapper mEmptyViewWrapper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.comic_chanel_layout);
        // bindView looks up views in the layout just set, so it must run after setContentView.
        bindView();
    }

    protected void bindView() {
        mTitleBar = (BackTitleBar) findViewById(R.id.title_bar);
        mTitleBar.setTitle(getString(R.string.comics));
        mTitleBar.getBackBtn().setOnClickListener((view) -> onBackPressed());
        mTitleBar.getRightImageBtn().setImageResource(R.drawable.top_icon_search_normal);
        // The right button opens global search limited to comics; taps that ClickUtils reports as
        // fast clicks return early, so a quick double tap opens only one search screen.
        mTitleBar.getRightImageBtn().setOnClickListener(view-> {
            if(ClickUtils.isFastClick()){
                return;
            }
            GlobalSearchActivity.open(this, ContentScope.COMICS, null);
        });

        mComicRv = (RecyclerView) findViewById(R.id.comic_rv);
        mComicRv.setItemAnimator(new DefaultItemAnimator());
        mComicRv.setHasFixedSize(true);
        mComicRv.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new ComicRecyclerAdapter();
        // Both the adapter's reload click and the pull gesture lead to the same refresh.
        mAdapter.setReloadClickListener(() -> refresh());
        mComicRv.setAdapter(mAdapter);
        mRefreshLayout = (NormalRefreshLayout) findViewById(R.id.refresh_layout);
        mRefreshLayout.setOnRefreshListener(() -> refresh());
        mAdapter.setListener(new ComicJumpListener(this));

        // The presenter must exist before refresh, which calls mPresenter.getComicChannel;
        // swapping these two lines would throw a NullPointerException.
        mPresenter = new ComicChannelPresenter(this);
        refresh();
        ProtoRequestSender.send("", "nmiliao_comic_enter");
    }

    /**
     * The network request always starts. When PacketSender is not connected, status 1 is shown at
     * once. When it is connected, status 0 makes setLoadingStatus return without changes, so the
     * list keeps its content until the presenter answers.
     */
    private void  refresh(){
        mPresenter.getComicChannel();
        setLoadingStatus(!PacketSender.getInstance().isConnected()?1:0);
    }

    @Override
    public void onGetComicChannelFail(String e) {
        setLoadingStatus(1);
        mRefreshLayout.setRefreshingComplete();
    }

    @Override
    public void onGetComicChannelSucceed(ComicChannelDataModel comicChannelDataModel) {
        setLoadingStatus(2);
        mRefreshLayout.setRefreshingComplete();
        List<ComicChannelBlock> blocks = comicChannelDataModel.getBlocks();
        mAdapter.setData(blocks);
    }

    /**
     * mRefreshLayout is not null-checked here, so this is only valid after bindView has run.
     */
    public void scrollToTop() {
        if (mComicRv != null) {
            mComicRv.scrollToPosition(0);
        }
        mRefreshLayout.setFreshing();
    }

    /**
     * Status 0 is a no-op. Otherwise, the empty view is found lazily by asking for the holder at
     * adapter position getChildCount() - 1; when the list shows only its empty row, that is
     * position 0. If no EmptyViewHolder is found, the wrapper stays null and is looked up again on
     * the next call, but the adapter still gets the hint and drawable.
     */
    protected void setLoadingStatus(int loadingStatus) {
        if(loadingStatus == 0){
            return;
        }
        MyLog.infoWithTag(TAG, "setLoadingStatus  " + loadingStatus);
        if (mEmptyViewWrapper == null) {
            RecyclerView.ViewHolder viewHolder = mComicRv.findViewHolderForAdapterPosition(mComicRv.getChildCount() - 1);
            if (viewHolder instanceof EmptyViewHolder) {
                mEmptyViewWrapper = ((EmptyViewHolder) viewHolder).getEmptyView();
            }
        }
        if (mEmptyViewWrapper != null) {
            mEmptyViewWrapper.setLoadingStatus(loadingStatus, getEmptyRes(), GlobalData.getApplication().getString(getEmptyHint()));
        }
        // The pair holds the hint string resource first and the drawable resource second.
        Pair<Integer, Integer> pair=new Pair<>(getEmptyHint(),getEmptyRes());
        mAdapter.setEmptyHint(pair);
    }

    protected int getEmptyRes() {
        return R.drawable.default_empty_content;
    }

    protected int getEmptyHint() {
        return R.string.empty_tip_substation;
    }

    /**
     * Also releases the presenter; the null check covers a destroy that comes before bindView.
     */
    @Override
    public void destroy() {
        super.destroy();
        if (mPresenter != null) {
            mPresenter.destroy();
        }
    }

    /**
     * Back closes the activity directly instead of going through the default handling.
     */
    @Override
    public void onBackPressed() {
        finish();
    }

    /**
     * Returns false until the adapter exists and reports content.
     */
    public boolean hasData() {
        return mAdapter != null && mAdapter.hasData();
    }

    /**
     * Starts the screen from any activity, with no extras.
     */
    public static void open(Activity activity){
        Intent intent = new Intent(activity, ComicActivity.class);
        activity.startActivity(intent);
    }
}
