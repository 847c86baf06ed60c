/*
 * Hosts the home screen's channel tabs: a ViewPager fed by HomeTabPagerAdapter, with a title row
 * shown in a ScaleIndicator. bindView first shows three built-in channels, then asks
 * ChannelListPresenter for the server's list. onGetChannelListSucceed swaps in that list and runs
 * updateChannelView again. That call rebuilds the adapter and titles only when the adapter reports
 * that the list differs. mChannelList and mCurrentTab are shared by the page-change listener, the
 * stay-time reports and getCurrentChannelId. The fragment registers on EventBus in bindView,
 * unregisters in onDestroyView, and takes an event that locks pager swiping.
 */
package com.xiaomi.channel.mitalkchannel;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.base.activity.BaseActivity;
import com.base.log.MyLog;
import com.evteria.live.common.listener.FragmentDataListener;
import com.evteria.live.statistics.StatisticsManager;
import com.evteria.live.statistics.StatisticsUtils;
import com.evteria.live.main.R;
import com.xiaomi.channel.base.fragment.BaseFragment;
import com.xiaomi.channel.comic.comicchannel.ComicChannelFragment;
import com.xiaomi.channel.eventbus.EventClass;
import com.xiaomi.channel.gallery.GalleryFragment;
import com.xiaomi.channel.main.view.MainSearchHeaderView;
import com.xiaomi.channel.main.view.OuterViewPager;
import com.xiaomi.channel.microbroadcast.PostBarActivity;
import com.xiaomi.channel.microbroadcast.fragment.BaseBroadcastFragment;
import com.xiaomi.channel.mitalkchannel.model.ChannelInfo;
import com.xiaomi.channel.mitalkchannel.model.ChannelListRsp;
import com.xiaomi.channel.mitalkchannel.presenter.ChannelListPresenter;
import com.xiaomi.channel.mitalkchannel.presenter.IChannelListView;
import com.xiaomi.channel.utils.AppCommonUtils;
import com.xiaomi.channel.view.CommonNavigator;
import com.xiaomi.channel.view.EmptyView;
import com.xiaomi.channel.view.ErrorView;
import com.xiaomi.channel.view.NoScrollViewPager;
import com.xiaomi.channel.view.ScaleIndicator;
import com.xiaomi.channel.view.SimplePagerTitleView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 首页频道主入口
 */
public class HomePageFragment extends BaseFragment implements View.OnClickListener, FragmentDataListener, IChannelListView {
    private static final String TAG = "HomePageFragment";

    public static final String EXTRA_CHANNEL = "channelInfo";
    private static final int CLASSIFY_BTN_PERIOD = 10 * 1000;
    private static final int REFRESH_PERIOD = 60 * 1000;
    /**
     * These positions follow the order in which updateChannelList adds the built-in channels:
     * follow at 0, recommend at 1.
     */
    public static final int INDEX_FOCUS = 0;
    public static final int INDEX_RECOMMEND = 1;
    private static final int INDEX_SUBSCRIBE = 2;

    /**
     * Sent as the label type in onPageSelected. Position 0 reports CHANNEL_FOCUS and every other
     * position reports CHANNEL_RECOMMEND.
     */
    private static final long CHANNEL_FOCUS = 1023L;
    private static final long CHANNEL_RECOMMEND = 10000023L;

    ViewPager mViewPager;
    HomeTabPagerAdapter mHomeTabPagerAdapter;
    private MainSearchHeaderView mHeadView;

    /**
     * setDefaultIdFromOut sets this to 0 once it finds the channel. While it stays positive, it
     * overrides the server's default channel in onGetChannelListSucceed.
     */
    private int mDefaultIdFromOut = 1; //从外部进来时候默认选中的频道id

    private boolean mHasLoadChannel = false;
    /**
     * Stays 0 until the first updateChannelView finishes, so only that first call forces the
     * recommend tab.
     */
    private long mLastLoadChannelListTime = 0;

    private Handler mUiHandler = new Handler();
    View functionBtn;
    CommonNavigator commonNavigator;
    ScaleIndicator tabIndicator;

    private ErrorView mErrorView;
    private EmptyView mLoadingView;
    List<ChannelInfo> mChannelList;
    private ChannelListPresenter mChanelListPresenter;

    /**
     * Updated in onPageSelected only after the stay-time report, so the report still names the tab
     * being left.
     */
    int mCurrentTab = 0;
    private int mDefaultPos;

    /**
     * Start of the current tab's stay in milliseconds; 0 means no stay-time report is sent on the
     * next page change.
     */
    long mReportStartTime = 0L;
    /**
     * Makes bindIndicator add its forwarding listener only once per pager. onDestroyView resets it
     * so a new view gets its own listener.
     */
    private boolean bindIndicatorAlready = false;

    @Override
    public int getRequestCode() {
        return 0;
    }

    @Override
    public void onFragmentResult(int requestCode, int resultCode, Bundle bundle) {
        // Only a successful gallery pick is handled; any other request or result code is ignored.
        // A null bundle or a missing "select_list" only logs, otherwise the picked items open
        // PostBarActivity.
        if (requestCode == GalleryFragment.REQUEST_CODE && resultCode == BaseActivity.RESULT_OK) {
            if (bundle == null) {
                MyLog.d(TAG, "onFragmentResult resultCode = " + requestCode + "  bundle is null");
                return;
            }
            ArrayList mediaItems = bundle.getParcelableArrayList("select_list");
            if (mediaItems == null) {
                MyLog.d(TAG, "onFragmentResult receive null mediaItems");
                return;
            }
            PostBarActivity.openActivity((BaseActivity) getActivity(), mediaItems, true, 1);
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_follow, container, false);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Once the fragment is hidden after creation, every child page is told it is hidden too.
        // Each child comes from adapter.getItem, which returns the cached fragment for that
        // channel or creates and caches a new one.
        if (fragmentOnCreated && mHomeTabPagerAdapter != null && isVisibleToUser == false) {
            for (int index = 0; index < mHomeTabPagerAdapter.getCount(); index++) {
                Fragment fragment = mHomeTabPagerAdapter.getItem(index);
                fragment.setUserVisibleHint(false);
            }
        }
    }

    @Override
    protected void bindView() {

        mViewPager = (ViewPager) mRootView.findViewById(R.id.view_pager2);
        if (mViewPager instanceof OuterViewPager) {
            ((OuterViewPager) mViewPager).setChildTag(HomeTabPagerAdapter.CHILD_TAG);
        }

        mErrorView = (ErrorView) $(R.id.channel_error_view);
        // Both the error view's retry action and a tap on the loading view ask the presenter for
        // the channel list again.
        mErrorView.setRetryOnClickListener(v -> getChannelList());
        mLoadingView = (EmptyView) $(R.id.loading_view);
        mLoadingView.setOnClickListener(v -> getChannelList());
        tabIndicator = (ScaleIndicator) $(R.id.indicator);
        functionBtn = $(R.id.function_btn);
        functionBtn.setVisibility(View.VISIBLE);
        functionBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        // Uses the child fragment manager so the tab fragments belong to this fragment, not to the
        // activity.
        mHomeTabPagerAdapter = new HomeTabPagerAdapter(getChildFragmentManager());

        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                //上报
                if (mReportStartTime > 0 && mChannelList != null && mChannelList.size() >= mCurrentTab + 1) {
                    // Runs only when a stay is being timed and mCurrentTab is a valid index. It
                    // reports the left tab's channel with the elapsed time in whole seconds; for
                    // example, 12,500 ms reports 12.
                    StatisticsUtils.report("", String.format("miliao_community_stay_time_%d", mChannelList.get(mCurrentTab).getChannelId()), (System.currentTimeMillis() - mReportStartTime) / 1000);
                }
                //刷新
                Fragment fragment = mHomeTabPagerAdapter.getItem(position);
                // A newly selected feed or comic page that has no data yet is scrolled to the top;
                // pages of any other type are left alone.
                if (fragment instanceof BaseBroadcastFragment) {
                    BaseBroadcastFragment broadcastFragment = (BaseBroadcastFragment) fragment;
                    if (!broadcastFragment.hasData()) {
                        broadcastFragment.scrollToTop();
                    }
                } else if (fragment instanceof ComicChannelFragment) {
                    ComicChannelFragment comicChannelFragment = (ComicChannelFragment) fragment;
                    if (!comicChannelFragment.hasData()) {
                        comicChannelFragment.scrollToTop();
                    }
                }

                StatisticsManager.getInstance().reportEvent("EVENT_BROADCAST_LABEL", 1, "BIZ_BROADCAST_LABEL_TYPE", String.valueOf(position == INDEX_FOCUS ? CHANNEL_FOCUS : CHANNEL_RECOMMEND));
                mReportStartTime = System.currentTimeMillis();
                mCurrentTab = position;
                // The function button shows only on the follow and recommend tabs and is hidden on
                // every other tab.
                if (mCurrentTab == INDEX_FOCUS || mCurrentTab == INDEX_RECOMMEND) {
                    functionBtn.setVisibility(View.VISIBLE);
                } else {
                    functionBtn.setVisibility(View.GONE);
                }
                // A tourist who lands on the follow tab is sent to the login screen, and the pager
                // moves to recommend. That move fires onPageSelected again for position 1.
                if (AppCommonUtils.isInTouristMode() && mCurrentTab == INDEX_FOCUS) {
                    AppCommonUtils.goLoginFragmentIfInTouristMode(getActivity(), 0);
                    mViewPager.setCurrentItem(INDEX_RECOMMEND);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // The presenter reports back through the IChannelListView callbacks below, so it must
        // exist before getChannelList is called.
        mChanelListPresenter = new ChannelListPresenter(this);
        // The check avoids registering twice, which EventBus rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        updateChannelList();
        // This must run before the next line. On the first pass the fresh adapter has no list, so
        // setChannelList returns true and bindIndicator creates commonNavigator.
        updateChannelView();

        commonNavigator.onAttachToIndicator();
        // The local tabs show at once; the server's channel list replaces them when it comes.
        getChannelList();
    }

    private void updateChannelList() {
        // Replaces the list with the three built-in channels. Only recommend gets a command, and
        // the home-area channel uses the constructor without a UI type.
        mChannelList = new ArrayList<>();

        mChannelList.add(new ChannelInfo(ChannelInfo.CHANNEL_ID_FOLLOW, getString(R.string.follow), ChannelInfo.CHANNEL_UI_TYPE_NOTE));
        ChannelInfo recommendInfo = new ChannelInfo(ChannelInfo.CHANNEL_ID_RECOMMEND, getString(R.string.recommend), ChannelInfo.CHANNEL_UI_TYPE_NOTE);
        recommendInfo.setCmd("miliao.feed.recommendfeedlist");
        mChannelList.add(recommendInfo);
        mChannelList.add(new ChannelInfo(ChannelInfo.CHANNEL_ID_HOME_AREA, getString(R.string.channel)));
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {

    }

    /**
     * Requires bindView to have run, because mViewPager is assigned there.
     */
    public void setCurrentPage(int tabIndex) {
        mViewPager.setCurrentItem(tabIndex);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cleared so the next view's pager gets the indicator listener again.
        bindIndicatorAlready = false;
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    private void getChannelList() {
        MyLog.i(TAG, " getChannelList");
        mChanelListPresenter.getChannelList();
    }

    private void updateChannelView() {
        MyLog.d(TAG, "updateChannelView " + (mChannelList != null ? mChannelList.size() : "null"));

        // Any earlier error or loading state is hidden whenever a list is shown.
        mErrorView.setVisibility(View.GONE);
        mLoadingView.setVisibility(View.GONE);
        mViewPager.setVisibility(View.VISIBLE);

        // setChannelList returns true only for a non-empty list that differs from the adapter's
        // current one. Only then are the adapter, the off-screen limit and the titles rebuilt.
        if (mHomeTabPagerAdapter.setChannelList(mChannelList)) {
            // setAdapter goes back to the first tab; the server's list keeps the one shown
            int shown = mViewPager.getCurrentItem();
            mViewPager.setAdapter(mHomeTabPagerAdapter);
            mViewPager.setCurrentItem(shown);
            if (mChannelList.size() > 0) {
                // Keeps every tab's page alive, for example 3 tabs gives a limit of 3.
                mViewPager.setOffscreenPageLimit(mChannelList.size());
            }
            bindIndicator();
        }
        if (mLastLoadChannelListTime == 0) { // 仅首次进入才设置选中index
            mViewPager.setCurrentItem(INDEX_RECOMMEND);
        }
        // The time is stamped after the check above, so the later call from the server reply keeps
        // the tab that is already shown.
        mLastLoadChannelListTime = System.currentTimeMillis();
    }

    /**
     * Builds the title row for the current channel list and shows it in tabIndicator; the pager's
     * page callbacks are forwarded to the indicator once.
     */
    private void bindIndicator() {
        // A new navigator is built on every rebind, so the titles of the previous list are
        // dropped.
        commonNavigator = new CommonNavigator(getContext());
        for (int i = 0; i < mChannelList.size(); i++) {
            final int index = i;
            SimplePagerTitleView titleView = new SimplePagerTitleView(getContext());
            titleView.setText(mChannelList.get(i).getChannelName());
            titleView.setNormalColor(getResources().getColor(R.color.gray_text));
            titleView.setSelectedColor(getResources().getColor(R.color.highlight));
            // Each title captures its own index and selects that page when tapped.
            titleView.setOnClickListener(v -> mViewPager.setCurrentItem(index));
            commonNavigator.addTitleView(titleView);
        }
        // Highlights the title for the page already shown before the navigator is attached.
        commonNavigator.onPageSelected(mViewPager.getCurrentItem());
        tabIndicator.setNavigator(commonNavigator);
        if (!bindIndicatorAlready) {
            mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                    tabIndicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
                }

                @Override
                public void onPageSelected(int position) {
                    tabIndicator.onPageSelected(position);
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                    tabIndicator.onPageScrollStateChanged(state);
                }
            });
            bindIndicatorAlready = true;
        }
    }

    /**
     * Selects the tab whose channel id matches. On a match the stored id is cleared so it is used
     * only once; with no match it is kept for the next server list. Before the list exists only
     * the id is stored.
     */
    public void setDefaultIdFromOut(int mDefaultIdFromOut) {
        this.mDefaultIdFromOut = mDefaultIdFromOut;

        MyLog.d(TAG, "setDefaultIdFromOut channelId : " + mDefaultIdFromOut);
        int pos = -1;
        // The null check sits in the loop condition, so nothing is searched before the list
        // exists. The first channel whose id matches wins.
        for (int index = 0; mChannelList != null && index < mChannelList.size(); index++) {
            if (mChannelList.get(index).getChannelId() == mDefaultIdFromOut) {
                pos = index;
                break;
            }
        }

        if (mChannelList != null && pos >= 0 && pos < mChannelList.size()) {
            MyLog.d(TAG, "setDefaultIdFromOut pos : " + pos);
            mViewPager.setCurrentItem(pos);
            // Once this is cleared to 0, onGetChannelListSucceed falls back to the server's
            // default channel.
            this.mDefaultIdFromOut = 0;
        }

    }

    /**
     * Records the position of the matching channel and moves the pager to it. If there is
     * no match, mDefaultPos keeps its earlier value.
     */
    private void setDefaultItem(int channelId) {
        MyLog.d(TAG, "setDefaultItem channelId : " + channelId);

        // Needs mChannelList to be set. With no match the pager stays where it is.
        for (int index = 0; index < mChannelList.size(); index++) {
            if (mChannelList.get(index).getChannelId() == channelId) {
                mDefaultPos = index;
                mViewPager.setCurrentItem(index);
                break;
            }
        }
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onGetChannelListFail(String errorMsg) {
        MyLog.d(TAG, "onGetChannelListFail " + errorMsg);
    }

    @Override
    public void onGetChannelListSucceed(ChannelListRsp response) {
        MyLog.d(TAG, "onGetChannelListSucceed " + response.getDefCid());
        // The server's list replaces the built-in one, and updateChannelView then decides whether
        // the adapter needs rebuilding.
        mChannelList = response.getChannelInfoList();
        for (int i = 0; i < mChannelList.size(); i++) {
            MyLog.d(TAG, "channel list : " + mChannelList.get(i).toString());
        }
        mHasLoadChannel = true;
        updateChannelView();
        // Attaches the navigator that updateChannelView may just have rebuilt.
        commonNavigator.onAttachToIndicator();
        // The field starts at 1, so the server's default id is used only after it has dropped to 0
        // or below. For example, setDefaultIdFromOut(5) with no match among the built-in tabs
        // keeps 5, and this call then selects channel 5 if the server lists it.
        setDefaultItem(mDefaultIdFromOut > 0 ? mDefaultIdFromOut : response.getDefCid());
    }

    public void scrollToTop() {
        // Nothing happens until the adapter has reported a primary page.
        Fragment fragment = mHomeTabPagerAdapter.getCurrentFragment();
        if (fragment != null) {
            if (fragment instanceof BaseBroadcastFragment) {
                BaseBroadcastFragment broadcastFragment = (BaseBroadcastFragment) fragment;
                broadcastFragment.scrollToTop();
            } else if (fragment instanceof ComicChannelFragment) {
                ComicChannelFragment comicChannelFragment = (ComicChannelFragment) fragment;
                comicChannelFragment.scrollToTop();
            } else if (fragment instanceof HomeAreaFragment) {
                HomeAreaFragment homeAreaFragment = (HomeAreaFragment) fragment;
                homeAreaFragment.scrollToTop();
            }
        }
    }

    public boolean hasData() {
        // Reports true when there is no current page, and also for page types that carry no data
        // check, such as HomeAreaFragment.
        Fragment fragment = mHomeTabPagerAdapter.getCurrentFragment();
        if (fragment == null) {
            return true;
        } else if (fragment instanceof BaseBroadcastFragment) {
            BaseBroadcastFragment broadcastFragment = (BaseBroadcastFragment) fragment;
            return broadcastFragment.hasData();

        } else if (fragment instanceof ComicChannelFragment) {
            ComicChannelFragment comicChannelFragment = (ComicChannelFragment) fragment;
            return comicChannelFragment.hasData();
        }
        return true;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventClass.ViewPagerCanScroll event) {
        // The event's canScroll flag is inverted into the pager's no-scroll flag; a pager of any
        // other type ignores it.
        if (mViewPager instanceof NoScrollViewPager) {
            ((NoScrollViewPager) mViewPager).setNoScroll(!event.canScroll);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    public void setReportStartTime(long reportStartTime) {
        // Passing 0 stops the next page change from sending a stay-time report.
        this.mReportStartTime = reportStartTime;
    }

    public long getReportStartTime() {
        return mReportStartTime;
    }

    public long getCurrentChannelId() {
        // Returns 0 when the list is null or mCurrentTab is not a valid index in it.
        if (mChannelList != null && mChannelList.size() >= mCurrentTab + 1) {
            return mChannelList.get(mCurrentTab).getChannelId();
        }
        return 0L;
    }
}
