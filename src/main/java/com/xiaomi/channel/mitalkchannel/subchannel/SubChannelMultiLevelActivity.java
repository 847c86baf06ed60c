/*
 * Shows several channel lists as swipeable tabs, one page per ConfigItem. The items come either
 * from an intent extra or, when that is missing or empty, from ChannelCategoryPresenter, whose
 * database and server callbacks filter the category lists by mChannelId. loadCategoryAndPage
 * builds the tab data only once, so the first non-empty delivery wins and later ones are only
 * logged. The default tab is chosen in onResume once the adapter has enough pages, and
 * loadCategoryAndPage calls onResume itself to apply it when data arrives after the screen has
 * resumed. A page listener tells tab views that implement ITabViewLifeCycle when they are selected
 * or deselected.
 */
package com.xiaomi.channel.mitalkchannel.subchannel;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.base.activity.BaseActivity;
import com.base.global.GlobalContext;
import com.base.log.MyLog;
import com.base.view.BackTitleBar;
import com.base.view.SlidingTabLayout;
import com.evteria.live.main.R;
import com.xiaomi.channel.microbroadcast.moments.ITabViewLifeCycle;
import com.xiaomi.channel.mitalkchannel.HomeTabPagerAdapter;
import com.xiaomi.channel.mitalkchannel.cahnnel_category.callback.IChannelCategoryView;
import com.xiaomi.channel.mitalkchannel.cahnnel_category.data.ConfigItem;
import com.xiaomi.channel.mitalkchannel.cahnnel_category.presenter.ChannelCategoryPresenter;
import com.xiaomi.channel.mitalkchannel.model.ChannelInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 多频道
 */

public class SubChannelMultiLevelActivity extends BaseActivity implements View.OnClickListener,
        IChannelCategoryView {
    ViewPager mViewPager;

    private BackTitleBar mTitleBar;
    private SlidingTabLayout mTabLayout;
    private List<ChannelInfo> mChannelDatas = new ArrayList<>();
    private HomeTabPagerAdapter mHomeTabPagerAdapter;
    private ChannelCategoryPresenter mCategoryPresenter;
    private ConfigItem mFirstConfigItem;
    private int mDefaultPos;
    private int mChannelId;
    /**
     * -1 means no page has been selected yet.
     */
    int mLastPos = -1;
    /**
     * Set once the default tab has been applied, so later resumes do not jump back to it.
     */
    private boolean mDefaultPosApplied;

    public static final String EXTRA_CONFIG = "extra_config";
    public static final String EXTRA_DEFAULT_POS = "default_pos";
    public static final String EXTRA_CHANNEL_ID = "extra_channel_id";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sub_channel_multi_level);
        mViewPager = (ViewPager) findViewById(R.id.view_pager);
        mTitleBar = (BackTitleBar) findViewById(R.id.title_bar);
        mTitleBar.getBackBtn().setOnClickListener(this);
        mTitleBar.applyDefaultStyle();
        mTabLayout = (SlidingTabLayout) findViewById(R.id.tab_layout);
        mTabLayout.setCustomTabView(R.layout.channel_rank_slide_tab_view, R.id.tab_tv);
        mTabLayout.setSelectedIndicatorColorResources(R.color.skin_primary_color);
        // The dimension is converted to pixels and truncated to int for the indicator width.
        int indicatorWidth = (int) GlobalContext.getContext().getResources().getDimension(R.dimen.view_dimen_130);
        mTabLayout.setIndicatorWidth(indicatorWidth);
        mHomeTabPagerAdapter = new HomeTabPagerAdapter(getSupportFragmentManager());
        mCategoryPresenter = new ChannelCategoryPresenter();
        mViewPager.setAdapter(mHomeTabPagerAdapter);
        mTabLayout.setViewPager(mViewPager);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // On the first selection mLastPos is -1, so getChildAt returns null and no
                // deselect is sent. Children are looked up by index equal to the page position.
                View lastView = mViewPager.getChildAt(mLastPos);
                if (lastView instanceof ITabViewLifeCycle && mLastPos != position) {
                    ((ITabViewLifeCycle) lastView).onDeSelected();
                }
                View curView = mViewPager.getChildAt(position);
                if (curView instanceof ITabViewLifeCycle) {
                    ((ITabViewLifeCycle) curView).onSelected();
                }
                mLastPos = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        Intent intent = getIntent();
        if (intent != null) {
            List<ConfigItem> configItems = intent.getParcelableArrayListExtra(EXTRA_CONFIG);
            mDefaultPos = intent.getIntExtra(EXTRA_DEFAULT_POS, 0);
            mChannelId = intent.getIntExtra(EXTRA_CHANNEL_ID, 0);
            // Without usable extras the presenter is queried, and its callbacks choose the items
            // for mChannelId, which defaults to 0.
            if (configItems == null || configItems.isEmpty()) {
                mCategoryPresenter.getCategoryList(1, this);
            } else {
                loadCategoryAndPage(configItems);
            }
        }
    }

    @Override
    public boolean isNeedEventBus() {
        return false;
    }

    @Override
    public void onGetCategoryListFromDB(List<List<ConfigItem>> list) {
        // The database and server callbacks may both arrive; loadCategoryAndPage ignores whichever
        // comes second.
        List<ConfigItem> configItems = ChannelCategoryPresenter.findCategoryList(list, mChannelId);
        loadCategoryAndPage(configItems);
    }

    @Override
    public void onGetCategoryListFromServer(List<List<ConfigItem>> list) {
        List<ConfigItem> configItems = ChannelCategoryPresenter.findCategoryList(list, mChannelId);
        loadCategoryAndPage(configItems);
    }

    private void loadCategoryAndPage(List<ConfigItem> configItems) {
        if (configItems == null || configItems.isEmpty()) {
        } else {
            // Already filled by an earlier delivery, e.g. the database result before the server
            // result, so the new list is only logged.
            if (!mChannelDatas.isEmpty()) {
                MyLog.log(TAG, "loadCategoryAndPage has init:" + configItems.size() + "/" + mChannelDatas.size());
                return;
            }
            // The first item's name later becomes the back button text.
            mFirstConfigItem = configItems.get(0);
            for (ConfigItem ci : configItems) {
                ChannelInfo channelInfo = new ChannelInfo(ci.getChannelId(), ci.getTabName());
                // Every tab gets data type 1 and placeholder type 1.
                channelInfo.setChannelDataType(1);
                channelInfo.setPlaceHolderType(1);
                mChannelDatas.add(channelInfo);
            }
            mHomeTabPagerAdapter.setChannelList(mChannelDatas);// 频道列表数据
            // The tab layout is bound again after the adapter's list changes so that the tabs are
            // rebuilt from the new pages.
            mTabLayout.setViewPager(mViewPager);
            // Retries the default tab now that pages exist, since the real onResume may have run
            // before the data was ready.
            onResume();
        }

        if (mFirstConfigItem != null) {
            mTitleBar.getBackBtn().setText(mFirstConfigItem.getName());
        }
        if (mChannelDatas.isEmpty()) {

        } else {
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // With mDefaultPos 2 and three pages, 3 > 2 selects page 2; with two pages nothing happens
        // and the flag stays false, so a later resume or data load tries again.
        if (!mDefaultPosApplied && mHomeTabPagerAdapter.getCount() > mDefaultPos) {
            mViewPager.setCurrentItem(mDefaultPos);
            mDefaultPosApplied = true;
        }
    }

    @Override
    public void destroy() {
        super.destroy();
    }

    /**
     * No channel id is sent, so the given items are shown directly and the presenter is not
     * queried.
     */
    public static void openActivity(Context context, ArrayList<ConfigItem> configItems, int defaultPos) {
        MyLog.log("SubChannelMultiLevelActivity", " openActivity " + defaultPos + " items: " + configItems.toString());
        Intent intent = new Intent(context, SubChannelMultiLevelActivity.class);
        intent.putParcelableArrayListExtra(EXTRA_CONFIG, configItems);
        intent.putExtra(EXTRA_DEFAULT_POS, defaultPos);
        context.startActivity(intent);
    }

    /**
     * Sends only the channel id; the activity then loads the category lists and picks the entries
     * for this channel, opening on tab 0.
     */
    public static void openActivity(Context context, int channelId) {
        MyLog.log("SubChannelMultiLevelActivity", " openActivity channelId:" + channelId);
        Intent intent = new Intent(context, SubChannelMultiLevelActivity.class);
        intent.putExtra(EXTRA_CHANNEL_ID, channelId);
        context.startActivity(intent);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.back_iv) {
            finish();
        }
    }
}
