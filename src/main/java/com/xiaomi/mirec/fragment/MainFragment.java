/*
 * Shows a sliding tab strip over a custom view pager, with one ChannelFragment page per channel.
 * init runs from onCreateView and styles the tabs. It then loads the channel list from the
 * "channels" argument through ConfigUpdateManager and keeps only channels whose isLock is true. On
 * the main thread it mirrors them into the shared channelData, builds the pager adapter and jumps
 * to the default channel. A channel-edit result in onActivityResult later replaces channelData and
 * the adapter pages. Page changes and hiding release the current video player or dismiss the
 * refresh popup.
 */
package com.xiaomi.mirec.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.xiaomi.mirec.R;
import com.xiaomi.mirec.activity.InspectActivity;
import com.xiaomi.mirec.adapter.FragmentPagerItem;
import com.xiaomi.mirec.adapter.FragmentPagerItemAdapter;
import com.xiaomi.mirec.callback.NewsFeedsUISDK;
import com.xiaomi.mirec.manager.ConfigUpdateManager;
import com.xiaomi.mirec.manager.RecommendRefreshPopupManager;
import com.xiaomi.mirec.model.ChannelData;
import com.xiaomi.mirec.model.ChannelModel;
import com.xiaomi.mirec.model.ModeBase;
import com.xiaomi.mirec.net.RetrofitServiceFactory;
import com.xiaomi.mirec.statis.O2OStatHelper;
import com.xiaomi.mirec.utils.DeviceUtils;
import com.xiaomi.mirec.utils.DisplayUtil;
import com.xiaomi.mirec.utils.GsonUtil;
import com.xiaomi.mirec.video.VideoPlayerManager;
import com.xiaomi.mirec.widget.CustomViewPager;
import com.xiaomi.mirec.widget.SlidingTabLayout;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class MainFragment extends BaseFragment {
    private SlidingTabLayout tabStrip;
    private CustomViewPager viewPager;
    private FragmentPagerItemAdapter adapter;
    FrameLayout mActionBarPart;
    RecommendRefreshPopupManager mRecommendRefreshPopupManager;
    public static final String CURRENT_CHANNEL_ITEM = "current_channel_item";
    private static final int REQUEST_CODE_CHANNEL_PAGE = 1;
    private Disposable saveDisposable;
    private Disposable channelListDisposable;
    /**
     * Index of the page last seen selected; onPageSelected compares against it so the video player
     * is released only on a real page change.
     */
    int currentPosition = 0;
    /**
     * Channels currently shown, in tab order; its list is cleared and refilled in place on each
     * load and each edit, so positions in it match pager positions.
     */
    private ChannelData channelData = new ChannelData();
    /**
     * Position and name the default channel must have: it is honored only when the channel at
     * index 0 carries exactly this name.
     */
    static final Pair<Integer, String> DEFAULT_CHANNEL = new Pair<>(0, "推荐");

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without attaching, because the fragment framework adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_native_main, container, false);
        tabStrip = view.findViewById(R.id.tab_layout);
        viewPager = (CustomViewPager) view.findViewById(R.id.view_pager);
        mActionBarPart = view.findViewById(R.id.sliding_tab_layout);
        // init uses tabStrip and viewPager, so it must run after both are looked up.
        init();
        ImageView editChannel = view.findViewById(R.id.iv_edit_channel);
        editChannel.setVisibility(View.GONE);
        return view;
    }

    private void openInspectActivity(View v) {
        startActivity(new Intent(getActivity(), InspectActivity.class));
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @SuppressLint("CheckResult")
    private void init() {
        initTabStrip();
        // Arguments must be set by the caller with a "channels" string, since getArguments() is
        // dereferenced directly.
        String channelListJsonData = getArguments().getString("channels");
        FragmentPagerItemAdapter.Builder builder = new FragmentPagerItemAdapter.Builder(getActivity(), getChildFragmentManager());
        // Each emitted pair carries ChannelData in its second slot. Its version is copied first,
        // then its channels are flattened, filtered to those whose isLock is true and gathered
        // into one list. On the main thread that list replaces channelData's channels, and each
        // item becomes a page with its name and code, so builder is filled before the subscriber
        // builds the adapter. Example: A (locked), B (unlocked), C (locked) give tabs A and C at
        // positions 0 and 1.
        channelListDisposable = ConfigUpdateManager.getInstance().loadChannelList(channelListJsonData)
                .map(pair -> pair.second)
                .doOnNext((Consumer<ChannelData>) data -> {
                    channelData.setVersion(data.getVersion());
                })
                .map(ChannelData::getChannel)
                .flatMap(Observable::fromIterable)
                .filter(ChannelModel::isLock)
                .toList()
                .toObservable()
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext((Consumer<List>) list -> {
                    // Cleared before addAll so that a repeat emission replaces the channel list
                    // instead of appending to it.
                    channelData.getChannel().clear();
                })
                .doOnNext((Consumer<List>) channelData.getChannel()::addAll)
                .flatMap(Observable::fromIterable)
                .doOnNext((Consumer<ChannelModel>) item -> builder.add(item.getName(), ChannelFragment.class, getFragmentArgs(item.getName(), item.getCode())))
                .toList()
                .subscribe((list) -> {
                    // The adapter is only assigned here, after the asynchronous load emits, so
                    // updateChannel dereferences a null adapter if it is called
                    // before this point or if the load failed.
                    adapter = builder.build();
                    viewPager.setAdapter(adapter);
                    tabStrip.setViewPager(viewPager);
                    gotoDefaultChannel();
                }, Throwable::printStackTrace);
        // onPageSelected, onHiddenChanged and onDestroyView all dereference this manager, so it is
        // created here in init, once per view.
        mRecommendRefreshPopupManager = new RecommendRefreshPopupManager(getActivity(), viewPager, () -> { });
        viewPager.addOnPageChangeListener(new CustomViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }

            @Override
            public void onPageSelected(int position) {
                // Moving from page 0 to page 2 releases the player and records 2; a repeat
                // selection of 2 leaves the player alone.
                if (currentPosition != position) {
                    VideoPlayerManager.getInstance().releaseCurrentPlayer();
                    currentPosition = position;
                }
                // Any page other than the default position 0 dismisses the refresh popup and
                // resets its state.
                if (DEFAULT_CHANNEL.first != position) {
                    mRecommendRefreshPopupManager.dismissChangeContentPopupWindowAndResetState();
                }
            }
        });
    }

    private void gotoDefaultChannel() {
        int index = DEFAULT_CHANNEL.first;
        // The size check guards get(index) on an empty or short list. The name check confirms the
        // channel at that position is the default one; otherwise the pager keeps its current page.
        if (channelData.getChannel().size() > index && DEFAULT_CHANNEL.second.equals(channelData.getChannel().get(index).getName())) {
            currentPosition = index;
            viewPager.setCurrentItem(currentPosition, false);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Hiding the fragment closes the refresh popup so it does not stay over another screen.
        if (hidden) {
            mRecommendRefreshPopupManager.dismissChangeContentPopupWindowAndResetState();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Losing visibility releases the player; becoming visible does nothing extra here.
        if (!isVisibleToUser) {
            VideoPlayerManager.getInstance().releaseCurrentPlayer();
        }
    }

    private void initActionBar() {
        int status_height = DeviceUtils.getStatusBarHeight(0);
        ViewGroup.LayoutParams layoutParams = mActionBarPart.getLayoutParams();
        layoutParams.height += status_height;
        mActionBarPart.setPadding(0, status_height, 0, 0);
        mActionBarPart.setLayoutParams(layoutParams);
        mActionBarPart.setBackgroundColor(Color.parseColor("#2eb6c7"));
    }

    private void initTabStrip() {
        tabStrip.setTabPaddingLeftRight(10);
        tabStrip.setIndicatorHeight(DisplayUtil.dip2px(2f));
        tabStrip.setPaddingForLastTabRight(43);
        tabStrip.setTextSize(15);
        tabStrip.setRightOffset(50);
        tabStrip.setSelectedTabTextSize(15);
        tabStrip.setTextColor(Color.parseColor("#ffffff"));
        tabStrip.setIndicatorColor(Color.parseColor("#ffffff"));
        tabStrip.setSelectedTabTextColor(Color.parseColor("#ffffff"));
        tabStrip.setUnderlineHeight(0);
        tabStrip.setUnderlineColor(Color.parseColor("#ffffff"));
        tabStrip.setUnderlinePaddingLeftRight(15);
        tabStrip.setDividerColor(0);
        tabStrip.setFullIndicatorWidth(false);
        tabStrip.setDividerPadding(0);
        tabStrip.setSelectTextBoder(true);
        if (NewsFeedsUISDK.getInstance().isDebug()) {
            tabStrip.setTextColor(Color.parseColor("#333333"));
            tabStrip.setIndicatorColor(Color.parseColor("#EF0000"));
            tabStrip.setSelectedTabTextColor(Color.parseColor("#EF0000"));
            tabStrip.setUnderlineColor(Color.parseColor("#CCCCCC"));
        }
    }

    /**
     * The first parameter is stored as channel_name and the second as channel_code, so callers
     * pass the name first and then the code.
     */
    private Bundle getFragmentArgs(String channelName, String channelName1) {
        Bundle params = new Bundle();
        params.putString("channel_code", channelName1);
        params.putString("channel_name", channelName);
        // The pull-refresh flag is read from NewsFeedsUISDK each time a page's arguments are
        // built.
        params.putBoolean("isPullRefreshEnabled", NewsFeedsUISDK.getInstance().isPullRefreshEnabled());
        return params;
    }

    @Override
    public void onDestroyView() {
        // Disposing the load here keeps its subscriber from touching viewPager and tabStrip after
        // the view is gone.
        mRecommendRefreshPopupManager.destroy();
        if (channelListDisposable != null && !channelListDisposable.isDisposed()) {
            channelListDisposable.dispose();
        }
        super.onDestroyView();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result for the channel page request is handled. The full channel data is
        // handled first, then the user's channel list, then the channel to select, so
        // selectChannel searches the updated list.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQUEST_CODE_CHANNEL_PAGE) {
                ChannelData allChannelData = data.getParcelableExtra("all_channel_json_data");
                // saveDisposable is disposed in onDestroy rather than onDestroyView, so persisting
                // is tied to the fragment's life and not to its view.
                saveDisposable = ConfigUpdateManager.getInstance().persistChannelData(allChannelData);
                // Only a non-empty channel list is uploaded.
                if (allChannelData != null && allChannelData.getChannel().size() > 0) {
                    uploadChannelChange(allChannelData);
                }
                ArrayList<ChannelModel> myChannel = data.getParcelableArrayListExtra("my_channel_json_data");
                if (myChannel != null) {
                    updateChannel(myChannel);
                    String channelOrderExt = getChannelOrderExt(myChannel);
                    // Records the edit event with the new channel order, built by
                    // getChannelOrderExt.
                    O2OStatHelper.eventTrack("频道", "完成", "频道编辑", channelOrderExt);
                }
                ChannelModel selectChannelModel = data.getParcelableExtra("select_channel_data");
                if (selectChannelModel != null)
                    selectChannel(selectChannelModel.getName());
            }
        }
    }

    /**
     * Builds a JSON-like string by appending each name followed by a comma. Example: channels A
     * and B give {"channel_order":"{A,B,}"}.
     */
    private String getChannelOrderExt(List<ChannelModel> myChannel) {
        StringBuilder builder = new StringBuilder();
        builder.append("{\"channel_order\":");
        builder.append("\"{");
        for (ChannelModel item : myChannel) {
            builder.append(item.getName())
                    .append(",");
        }
        return builder.append("}\"")
                .append("}").toString();
    }

    @SuppressLint("CheckResult")
    private void uploadChannelChange(ChannelData data) {
        // Uploads the channel list as JSON with its version on an IO thread. The response is
        // ignored and errors are only printed.
        RetrofitServiceFactory.getCommonService().uploadChannel(GsonUtil.toJson(data.getChannel()), data.getVersion())
                .subscribeOn(Schedulers.io())
                .subscribe((ModeBase base) -> {
                }, Throwable::printStackTrace);

    }

    /**
     * Replaces the shown channels in place and rebuilds the pages with the same name and code
     * arguments as the initial load. tabStrip.notifyDataSetChanged then redraws the tabs for the
     * new pages.
     */
    private void updateChannel(List<ChannelModel> data) {
        channelData.getChannel().clear();
        channelData.getChannel().addAll(data);
        List<FragmentPagerItem> pagerItemList = new ArrayList<>();
        for (ChannelModel channelModel : data) {
            pagerItemList.add(FragmentPagerItem.create(channelModel.getName(),
                    ChannelFragment.class, getFragmentArgs(channelModel.getName(), channelModel.getCode())));
        }
        adapter.setFragmentPageItem(pagerItemList);
        tabStrip.notifyDataSetChanged();
    }

    /**
     * The fallback is position 0 whether or not the default channel is there, because
     * DEFAULT_CHANNEL.first is 0. After that, the first channel whose name equals the argument
     * wins. Example: for channels X, Y, Z, "Y" selects 1 and an unknown name selects 0.
     */
    private void selectChannel(String channel) {
        int index = DEFAULT_CHANNEL.first;
        if (channelData.getChannel().size() <= index || !DEFAULT_CHANNEL.second.equals(channelData.getChannel().get(index).getName())) {
            index = 0;
        }
        for (int i = 0, size = channelData.getChannel().size(); i < size; i++) {
            if (channelData.getChannel().get(i).getName().equals(channel)) {
                index = i;
                break;
            }
        }
        viewPager.setCurrentItem(index, false);
    }

    @Override
    public void onDestroy() {
        if (saveDisposable != null && !saveDisposable.isDisposed()) {
            saveDisposable.dispose();
        }
        super.onDestroy();
    }

    /**
     * Returns false while the adapter is not yet built, or when the current page is not a
     * ChannelFragment. Otherwise it returns that fragment's goRefresh(true) result.
     */
    public boolean refresh() {
        if (adapter == null) {
            return false;
        }
        Fragment fragment = adapter.getCurrentFragment();
        if (fragment instanceof ChannelFragment) {
            return ((ChannelFragment) fragment).goRefresh(true);
        }
        return false;
    }
}
