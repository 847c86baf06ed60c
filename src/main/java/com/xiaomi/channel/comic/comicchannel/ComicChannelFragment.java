/*
 * Shows the same comics channel list as a fragment placed into a host activity's container.
 * createView inflates the layout, and bindView looks up its views under mRootView, wires the
 * adapter, the pull-to-refresh, and a ComicChannelPresenter, then starts the first load. The
 * presenter reports back through onGetComicChannelSucceed and onGetComicChannelFail, which stop
 * the refresh animation and either fill the adapter or show the failure state. Unlike the activity
 * version, the title bar has no search button, and back closes the host activity.
 */
package com.xiaomi.channel.comic.comicchannel;

import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.base.activity.BaseActivity;
import com.base.app.GlobalData;
import com.base.log.MyLog;
import com.base.view.BackTitleBar;
import com.mi.live.data.network.PacketSender;
import com.evteria.live.image.FragmentUtils;
import com.evteria.live.main.R;
import com.evteria.live.statistics.ProtoRequestSender;
import com.xiaomi.channel.base.fragment.BaseFragment;
import com.xiaomi.channel.comic.comicchannel.adapter.ComicRecyclerAdapter;
import com.xiaomi.channel.comic.comicchannel.listener.ComicJumpListener;
import com.xiaomi.channel.comic.model.ComicChannelBlock;
import com.xiaomi.channel.comic.model.ComicChannelDataModel;
import com.xiaomi.channel.community.substation.holder.EmptyViewHolder;
import com.xiaomi.channel.view.EmptyViewWrapper;
import com.xiaomi.channel.view.NormalRefreshLayout;

import java.util.List;

public class ComicChannelFragment extends BaseFragment implements IComicChannelView{
    private static final String TAG = "ComicChannelFragment";
    private BackTitleBar mTitleBar;
    private RecyclerView mComicRv;
    private NormalRefreshLayout mRefreshLayout;
    private ComicRecyclerAdapter mAdapter;
    private ComicChannelPresenter mPresenter;
    protected EmptyViewWrapper mEmptyViewWrapper;

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.comic_chanel_layout, container, false);

    }

    @Override
    protected void bindView() {
        // Views are looked up in mRootView, so this depends on the view returned by createView.
        mTitleBar = (BackTitleBar) mRootView.findViewById(R.id.title_bar);
        mTitleBar.setTitle(getString(R.string.comics));
        mTitleBar.getBackBtn().setOnClickListener((view) -> onBackPressed());

        mComicRv = (RecyclerView) mRootView.findViewById(R.id.comic_rv);
        mComicRv.setItemAnimator(new DefaultItemAnimator());
        mComicRv.setHasFixedSize(true);
        mComicRv.setLayoutManager(new LinearLayoutManager(getContext()));
        mAdapter = new ComicRecyclerAdapter();
        // Reload taps and pull-to-refresh share one refresh path.
        mAdapter.setReloadClickListener(() -> refresh());
        mComicRv.setAdapter(mAdapter);
        mRefreshLayout = (NormalRefreshLayout) mRootView.findViewById(R.id.refresh_layout);
        mRefreshLayout.setOnRefreshListener(() -> refresh());
        mAdapter.setListener(new ComicJumpListener(getContext()));

        // Must come before refresh, which uses mPresenter immediately.
        mPresenter = new ComicChannelPresenter(this);
        refresh();
        ProtoRequestSender.send("", "nmiliao_comic_enter");
    }

    /**
     * When PacketSender is disconnected, status 1 is shown at once; when it is connected, status 0
     * leaves the view unchanged until the presenter calls back.
     */
    private void  refresh(){
        mPresenter.getComicChannel();
        setLoadingStatus(!PacketSender.getInstance().isConnected()?1:0);
    }

    @Override
    public void onGetComicChannelFail(String e) {
        // The error message is ignored, and any failure shows status 1.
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
     * Refresh layout is used without a null check, so this must only be called after bindView.
     */
    public void scrollToTop() {
        if (mComicRv != null) {
            mComicRv.scrollToPosition(0);
        }
        mRefreshLayout.setFreshing();
    }

    /**
     * 0 returns early. The empty view is cached from the holder at adapter position
     * getChildCount() - 1 once it is an EmptyViewHolder; until then, each call retries, and the
     * adapter always receives the hint and drawable pair.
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
        Pair<Integer, Integer> pair=new Pair<>(getEmptyHint(),getEmptyRes());
        mAdapter.setEmptyHint(pair);
    }

    protected int getEmptyRes() {
        return R.drawable.default_empty_content;
    }

    protected int getEmptyHint() {
        return R.string.empty_tip_substation;
    }

    @Override
    public void destroy() {
        // The null check covers a destroy that comes before bindView created the presenter.
        super.destroy();
        if (mPresenter != null) {
            mPresenter.destroy();
        }
    }

    @Override
    public boolean onBackPressed() {
        // Finishing the host activity and returning true marks the back press as handled.
        getActivity().finish();
        return true;
    }

    public static void openFragment(BaseActivity activity) {
        // Shows this fragment in the host activity's main_act_container through FragmentUtils.
        FragmentUtils.showFragment(activity, R.id.main_act_container, ComicChannelFragment.class,
                null, true, false, null, true);
    }

    @Override
    public int getRequestCode() {
        return 0;
    }


    public boolean hasData() {
        return mAdapter != null && mAdapter.hasData();
    }
}
