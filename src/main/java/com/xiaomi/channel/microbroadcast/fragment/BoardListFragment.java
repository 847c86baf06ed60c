/*
 * Shows a board's detail screen. It has a collapsing header with a blurred cover, the board's
 * name, member and post counts, and follow/unfollow buttons. Below the header are tabbed post
 * lists, plus an entry dialog for posting pictures or a video. bindView first runs initData, which
 * creates the presenter and asks it for the board detail; the presenter answers through
 * updateView, which stores mixTagInfo and fills the header. Follow taps go through the presenter
 * and come back in updateFocusStatus. momentsView tracks the post view of the current page, and
 * the lifecycle callbacks pause, resume and refresh it. EventBus is registered in bindView and
 * unregistered in onDestroyView or destroy.
 */
package com.xiaomi.channel.microbroadcast.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.base.activity.BaseActivity;
import com.base.app.GlobalData;
import com.base.image.fresco.BaseImageView;
import com.base.image.fresco.FrescoImageLoader;
import com.base.image.fresco.postprocessor.BlurPostProcessor;
import com.base.image.fresco.request.ImageRequest;
import com.base.image.fresco.request.ImageRequestBuilder;
import com.base.log.MyLog;
import com.base.utils.toast.ToastHelper2;
import com.base.view.BackTitleBar;
import com.base.view.SlidingTabLayout;
import com.mi.live.data.account.UserInfoManager2;
import com.mi.live.data.repository.model.FeedLabel;
import com.evteria.live.common.listener.FragmentResultListener;
import com.evteria.live.statistics.ProtoRequestSender;
import com.evteria.live.main.R;
import com.xiaomi.channel.base.fragment.BaseFragment;
import com.xiaomi.channel.dialog.ReleaseFeedsEntranceDialog;
import com.xiaomi.channel.eventbus.EventClass;
import com.xiaomi.channel.gallery.Gallery;
import com.xiaomi.channel.gallery.GalleryFragment;
import com.xiaomi.channel.microbroadcast.PostBarActivity;
import com.xiaomi.channel.microbroadcast.adapter.TabBoardAdapter;
import com.xiaomi.channel.microbroadcast.contract.ITagDetailContract;
import com.xiaomi.channel.microbroadcast.listener.AppBarStateChangeListener;
import com.xiaomi.channel.microbroadcast.moments.MomentsView;
import com.xiaomi.channel.microbroadcast.presenter.TagBroadcastListPresenter;
import com.xiaomi.channel.mitalkchannel.UrlAppendUtils;
import com.xiaomi.channel.proto.MiTalkFeedsList.MixTagInfo;
import com.xiaomi.channel.utils.AppCommonUtils;
import com.xiaomi.channel.utils.FragmentNaviUtils;
import com.xiaomi.channel.view.NoScrollViewPager;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Acts as the click listener for the release button, receives gallery results through
 * onFragmentResult, and serves as the view side of the tag detail contract for
 * TagBroadcastListPresenter.
 */
public class BoardListFragment extends BaseFragment implements View.OnClickListener,FragmentResultListener, ITagDetailContract.IView {

    /**
     * Argument keys read by initData. The id is read with getInt, so a missing id becomes 0, and a
     * missing title skips the detail request.
     */
    public static final String EXTRA_LABEL_ID_KEY = "extra_label_id_key";
    public static final String EXTRA_LABEL_TITLE_KEY = "extra_label_title_key";

    /**
     * Action codes passed to doBoardFocus by the follow and unfollow buttons.
     */
    public static final int EXTRA_FOCUS = 0;
    public static final int EXTRA_CANCEL_FOCUS = 1;

    /**
     * 600 * 1000 + 999 = 600,999 ms, used by selectFromAlbum as the gallery's maximum video
     * duration.
     */
    public static final long MAX_VIDEO_DURATION = 600 * 1000 + 999; //上传视频最长限制;
    /**
     * 300 * 1024 * 1024 = 314,572,800 bytes, which still fits in int arithmetic before widening to
     * long.
     */
    public static final long MAX_VIDEO_SIZE = 300 * 1024 * 1024;//最长视频文件大小;

    private TextView mMemberDesTv;
    private TextView mBoardDesTv;
    private BaseImageView mTitleBgIv;
    private BaseImageView mTopicImg;
    private TextView mTitleTv;
    private TextView mTopicDesTv;
    private TextView mFollowBtn;
    private TextView mCancelFollowBtn;
    private ImageView mReleasBtn;
    private SlidingTabLayout mSlidingTabLayout;

    private ReleaseFeedsEntranceDialog mReleaseDialog;

    private CollapsingToolbarLayout mToolBar;
    private AppBarLayout mAppBarLayout;

    private ImageView mToolbarBack;

    BackTitleBar mTitleBar;
    NoScrollViewPager mViewPager;

    TabBoardAdapter mAdapter;
    LinearLayout mSortView;
    View mTransView;
    TextView mPostTimeIv;
    TextView mReplyTimeIv;
    TagBroadcastListPresenter mPresenter;
    /**
     * Holds the pager's current item as of the last onPageScrolled callback; onOneClick compares
     * against it to tell a repeat tap on tab 1 from a switch to it.
     */
    int mLastSelect;
    MixTagInfo mixTagInfo;

    private int typeID;
    private String typeTitle;
    /**
     * Local member count, seeded by updateView and adjusted by updateFocusStatus, so the header
     * changes without fetching the detail again.
     */
    private long mpartNum;

    /**
     * The post view of the page now showing; it is paused when the page changes or the fragment
     * hides, and resumed or refreshed when it shows.
     */
    MomentsView momentsView;
    boolean mIsWhiteStatus = false;
    private boolean mIsChange = false;

    /**
     * Lets the first onPageScrolled callback pick up the initial page's post view, since
     * onPageSelected does not run for the starting page.
     */
    boolean needSetMomentsViewForFirstTime = true;
    /**
     * Checked in onFragmentVisible and onResume; after a refresh runs it is cleared so the next
     * resume does not refresh again.
     */
    private boolean mNeedRefresh;

    @Override
    public int getRequestCode() {
        return REQUEST_CODE;
    }

    /**
     * Taken from GlobalData.nextSequence once, when the class initialises; getRequestCode returns
     * it.
     */
    public static final int REQUEST_CODE = GlobalData.nextSequence();

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container) {
        View rootView = inflater.inflate(R.layout.fragment_board_list, container, false);
        return rootView;
    }

    @Override
    protected void bindView()  {
        // initData returns true in every path shown, so binding goes on; returning false would
        // skip all view setup.
        if (!initData()) {
            return;
        }

        mTitleBar = mRootView.findViewById(R.id.back_bar);
        mTitleBar.getBackBtn().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // In profile mode the toolbar is pushed below the status bar by a top margin equal to the
        // status bar height; the cast assumes the toolbar sits in a FrameLayout.
        if (BaseActivity.isProfileMode()) {
            View toolBar = mRootView.findViewById(R.id.tool_bar);
            FrameLayout.LayoutParams toolBarLp = (FrameLayout.LayoutParams) toolBar.getLayoutParams();
            toolBarLp.topMargin = BaseActivity.getStatusBarHeight();
        }
        mToolbarBack = mRootView.findViewById(R.id.toolbar_back);
        mToolbarBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        mToolBar = mRootView.findViewById(R.id.collapsing_toolbar_layout);
        mAppBarLayout = mRootView.findViewById(R.id.app_bar_layout);
        // Expanded hides the small title bar and allows pull refresh. Collapsed shows the title
        // bar, blocks refresh and asks for a white status bar. Any in-between state hides the bar
        // and blocks refresh. Every state ends by pushing mIsWhiteStatus to the host.
        mAppBarLayout.addOnOffsetChangedListener(new AppBarStateChangeListener() {
            @Override
            protected void onStateChanged(AppBarLayout appBarLayout, State state) {
                MyLog.debugWithTag(TAG, "state = " + state.name());
                if (state == State.EXPANDED) {
                    mTitleBar.setVisibility(View.GONE);
                    mAdapter.setIsForbidRefresh(false);
                    mIsWhiteStatus = false;
                    setIsWhiteStatus();
                } else if (state == State.COLLAPSED) {
                    mTitleBar.setVisibility(View.VISIBLE);
                    mAdapter.setIsForbidRefresh(true);
                    mIsWhiteStatus = true;
                } else {
                    mTitleBar.setVisibility(View.GONE);
                    mAdapter.setIsForbidRefresh(true);
                    mIsWhiteStatus = false;
                }
                setIsWhiteStatus();
            }
        });

        mTitleBgIv = mRootView.findViewById(R.id.cover_iv);
        mTopicImg = mRootView.findViewById(R.id.topic_img_iv);
        mTitleTv = mRootView.findViewById(R.id.topic_title_tv);
        mMemberDesTv = mRootView.findViewById(R.id.member_des_tv);
        mBoardDesTv = mRootView.findViewById(R.id.board_des_tv);
        mTopicDesTv = mRootView.findViewById(R.id.topic_des_tv);
        mFollowBtn = mRootView.findViewById(R.id.follow1_tv);

        mCancelFollowBtn = mRootView.findViewById(R.id.follow2_tv);
        mSlidingTabLayout = mRootView.findViewById(R.id.tag_tab);
        // Tabs use the board_detail_tab layout with a 33 by 2 highlight-coloured indicator.
        mSlidingTabLayout.setTabLayoutResources(R.layout.board_detail_tab, R.id.tab_tv, R.id.tab_image);
        mSlidingTabLayout.setSelectedIndicatorColorResources(R.color.highlight);
        mSlidingTabLayout.setIndicatorWidth(33);
        mSlidingTabLayout.setIndicatorHeight(2);

        mSortView = mRootView.findViewById(R.id.sort_board);
        mTransView = mRootView.findViewById(R.id.trans_view);
        mPostTimeIv = mRootView.findViewById(R.id.post_time_iv);
        mReplyTimeIv = mRootView.findViewById(R.id.reply_time_iv);
        mSortView.setVisibility(View.GONE);
        mTransView.setVisibility(View.GONE);

        mViewPager = (NoScrollViewPager) mRootView.findViewById(R.id.viewpager);
        // Swiping is disabled, so pages change only through tab taps.
        mViewPager.setNoScroll(true);
        mReleasBtn = mRootView.findViewById(R.id.release_btn);
        mReleasBtn.setOnClickListener(this);

        mAdapter = new TabBoardAdapter(typeID, typeTitle);
        mViewPager.setAdapter(mAdapter);
        mSlidingTabLayout.setRightImage(1);
        mSlidingTabLayout.setViewPager(mViewPager);
        // Tab 1 opens the sort popup only when it is tapped while already current (mLastSelect ==
        // 1). The first tap switches to it and a second tap opens sorting; any other tap hides the
        // popup and its overlay.
        mSlidingTabLayout.setOnOneClickListener(new SlidingTabLayout.OnOneClickListener() {
            @Override
            public void onOneClick(int index) {
                if (index == 1) {
                    if (index == mLastSelect
                            ) {
                        mSortView.setVisibility(View.VISIBLE);
                        mTransView.setVisibility(View.VISIBLE);

                    } else {
                        mSortView.setVisibility(View.GONE);
                        mTransView.setVisibility(View.GONE);
                    }
                } else {
                    mSortView.setVisibility(View.GONE);
                    mTransView.setVisibility(View.GONE);
                }
            }
        });
        mSlidingTabLayout.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                mLastSelect = mViewPager.getCurrentItem();
                // the first scroll callback picks up the initial post view
                if(needSetMomentsViewForFirstTime) {
                    // Done once; later page changes are tracked by onPageSelected.
                    momentsView = mAdapter.getPostView(position);
                    needSetMomentsViewForFirstTime = false;
                }
            }

            @Override
            public void onPageSelected(int position) {
                if(momentsView != null) {
                    // The outgoing page's view is paused before the new page's view is taken, so
                    // only one page plays at a time.
                    momentsView.pause();
                }
                momentsView = mAdapter.getPostView(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        // The translucent overlay behind the sort popup dismisses the popup when tapped.
        mTransView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mSortView.setVisibility(View.GONE);
                mTransView.setVisibility(View.GONE);
            }
        });
        mPostTimeIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sort by post time: sets data type 2 on the adapter, highlights this option, dims
                // the other, then closes the popup.
                mAdapter.setDataType(2);
                mPostTimeIv.setTextColor(GlobalData.getApplication().getResources().getColor(R.color.color_14b9c7));
                mReplyTimeIv.setTextColor(GlobalData.getApplication().getResources().getColor(R.color.black_70_transparent));
                mSortView.setVisibility(View.GONE);
                mTransView.setVisibility(View.GONE);
            }
        });
        mReplyTimeIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sort by reply time: the same steps with data type 4 and the colours swapped.
                mAdapter.setDataType(4);
                mReplyTimeIv.setTextColor(GlobalData.getApplication().getResources().getColor(R.color.color_14b9c7));
                mPostTimeIv.setTextColor(GlobalData.getApplication().getResources().getColor(R.color.black_70_transparent));
                mSortView.setVisibility(View.GONE);
                mTransView.setVisibility(View.GONE);
            }
        });

        // Header info is requested with the board id, title and current user id.
        mPresenter.updateTopicViewInfo(typeID, typeTitle, UserInfoManager2.getInstance().getUid());

        mFollowBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The focus request is sent only when the tourist-mode check returns false. It
                // carries a releasepost MixTagInfo built from mixTagInfo, which updateView fills.
                if(!AppCommonUtils.goLoginFragmentIfInTouristMode((Activity) (getContext()),0)) {
                    mPresenter.doBoardFocus(new com.xiaomi.channel.releasepost.model.MixTagInfo(mixTagInfo), UserInfoManager2.getInstance().getUid(), EXTRA_FOCUS);
                }
            }
        });

        mCancelFollowBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!AppCommonUtils.goLoginFragmentIfInTouristMode((Activity) (getContext()),0)) {
                    mPresenter.doBoardFocus(new com.xiaomi.channel.releasepost.model.MixTagInfo(mixTagInfo), UserInfoManager2.getInstance().getUid(), EXTRA_CANCEL_FOCUS);
                }
            }
        });

        // The check keeps a second run of bindView from registering twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        // The release entry dialog is part of the layout; its picture option leads to selectPic
        // and its video option to selectFromAlbum.
        mReleaseDialog = mRootView.findViewById(R.id.start_release_view);
        mReleaseDialog.setOnPicClickListener(() -> selectPic());
        mReleaseDialog.setOnVideoClickListener(() -> selectFromAlbum());

        // Reports a community-enter statistics event each time the view is bound.
        ProtoRequestSender.send("", "nmiliao_community_enter");
    }

    /**
     * On screens at least 2118 px tall, the collapsing toolbar and cover image both take the
     * margin_658 dimension as their height.
     */
    private void adjustForHighPhone(Context context) {
        if ((context.getResources().getDisplayMetrics().heightPixels) >= 2118) {
            mToolBar.getLayoutParams().height = (int) (GlobalData.getApplication().getResources().getDimension(R.dimen.margin_658));
            mTitleBgIv.getLayoutParams().height = (int) (GlobalData.getApplication().getResources().getDimension(R.dimen.margin_658));
        }
    }

    /**
     * Runs only while attached to an activity; the cast assumes the host is a BaseActivity.
     */
    final void setIsWhiteStatus() {
        if (getActivity() != null && !isDetached()) {
            ((BaseActivity) (this.getActivity())).setIsWhiteStatus(mIsWhiteStatus);
        }
    }

    /**
     * Reads the label id and title from the arguments. The presenter is created lazily here, and
     * detail data is requested only when a title is present.
     */
    private boolean initData() {
        Bundle bundle = getArguments();
        // Without arguments typeID stays 0 and typeTitle null, so no detail request is made.
        if (bundle != null) {
            typeID = bundle.getInt(EXTRA_LABEL_ID_KEY);
            typeTitle = bundle.getString(EXTRA_LABEL_TITLE_KEY);
        }
        if (mPresenter == null) {
            mPresenter = new TagBroadcastListPresenter(this);
        }
        if (!TextUtils.isEmpty(typeTitle)) {
            if (mPresenter == null) {
                mPresenter = new TagBroadcastListPresenter(this);
            }
            mPresenter.pullBoardDetailData(typeID, typeTitle);
        }
        return true;
    }

    private void bindData() {
        // One request at URL size type 6 is sized to the cover view's current width and height. It
        // is shown rotated by 14 on the topic image first, then changed to rotation 0 with a blur
        // for the cover. This order keeps the blur off the topic image.
        ImageRequest request = ImageRequestBuilder.fromFilePath(UrlAppendUtils.getUrlBySizeType(mixTagInfo.getIconUrl(), 6))
                .setWidth(mTitleBgIv.getWidth())
                .setHeight(mTitleBgIv.getHeight())
                .build();
        request.setRotationAngle(14);
        FrescoImageLoader.display(mTopicImg, request);

        request.setRotationAngle(0);
        request.setPostProcessor(new BlurPostProcessor());
        FrescoImageLoader.display(mTitleBgIv, request);

        mTitleTv.setText(mixTagInfo.getTagName());
        // Counts are formatted into the member_num_tip and board_num_tip string resources.
        mMemberDesTv.setText(String.format(GlobalData.getApplication().getResources().getString(R.string.member_num_tip), String.valueOf(mixTagInfo.getPartNum())));
        mBoardDesTv.setText(String.format(GlobalData.getApplication().getResources().getString(R.string.board_num_tip), String.valueOf(mixTagInfo.getBroadcastNum())));
        mTitleBar.setTitle(mixTagInfo.getTagName());
        mTopicDesTv.setText(mixTagInfo.getIntro());
        // Exactly one of the two buttons is visible, chosen by the board's focus flag.
        if (mixTagInfo.getIsFocus()) {
            mFollowBtn.setVisibility(View.GONE);
            mCancelFollowBtn.setVisibility(View.VISIBLE);
        } else {
            mFollowBtn.setVisibility(View.VISIBLE);
            mCancelFollowBtn.setVisibility(View.GONE);
        }
    }

    private void finish() {
        getActivity().finish();
    }

    /**
     * A visible release dialog is closed first; otherwise the host activity finishes. The press is
     * reported as handled in both cases.
     */
    @Override
    public boolean onBackPressed() {
        if (mReleaseDialog != null && mReleaseDialog.isShown()) {
            mReleaseDialog.dismissDialog();
        } else {
            finish();
        }
        return true;
    }

    public static void openFragment(BaseActivity activity, int requestCode, Bundle bundle) {
        // Adds this fragment through FragmentNaviUtils; the bundle should carry the two EXTRA keys
        // read by initData.
        FragmentNaviUtils.addFragment(activity, requestCode, BoardListFragment.class, bundle, true, false, null, true);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.release_btn:
                // Posting needs a logged-in user; the choice dialog opens only when the
                // tourist-mode check returns false.
                if(!AppCommonUtils.goLoginFragmentIfInTouristMode((Activity) (getContext()),0)) {
                    showChoosePicOrPhotoDialog();
                }
                break;
            case R.id.back_iv:
                finish();
                break;
        }
    }

    /**
     * Does nothing if the release dialog was not bound.
     */
    public void showChoosePicOrPhotoDialog() {
        if (mReleaseDialog != null) {
                mReleaseDialog.showDialog();
        }
    }

    private void selectFromAlbum() {
        // Opens the gallery over android.R.id.content for at most one video, with the camera
        // enabled and the duration capped at MAX_VIDEO_DURATION. The selection comes back to
        // onFragmentResult under GalleryFragment.REQUEST_CODE.
        Gallery.from((FragmentActivity) getContext())
                .setMaxVideoNum(1)
                .setSelectType(2)
                .showOriginal(false)
                .enableCamera(true)
                .setLimitDuration(true)
                .setMaxDuration(MAX_VIDEO_DURATION)
                .openInView(android.R.id.content)
                .select(GalleryFragment.REQUEST_CODE, this);
    }

    private void selectPic() {
        // Before updateView has stored the board, the camera post screen opens without a label;
        // afterwards the board is attached as a FeedLabel.
        if (mixTagInfo == null) {
            MyLog.debugWithTag(TAG, "selectPic mixTagInfo is null !");
            PostBarActivity.openActivityAndCamera((BaseActivity) getContext(), null, false, 1);
        } else {
            PostBarActivity.openActivityAndCamera((BaseActivity) getContext(), new FeedLabel(mixTagInfo), false, 1);
        }
    }

    @Override
    public void onFragmentResult(int requestCode, int resultCode, Bundle data) {
        // Only successful gallery results are handled. A null bundle or a missing "select_list" is
        // logged and dropped.
        if (requestCode == GalleryFragment.REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            if (data == null) {
                MyLog.debugWithTag(TAG, "onFragmentResult resultCode=" + requestCode + "  bundle is null");
                return;
            }
            ArrayList mediaItems = data.getParcelableArrayList("select_list");
            if (mediaItems == null) {
                MyLog.debugWithTag(TAG, "onFragmentResult receive null mediaItems");
                return;
            }
            // The selected media go to PostBarActivity, labelled with this board once its info is
            // loaded.
            if (mixTagInfo != null) {
                PostBarActivity.openActivity((BaseActivity) getActivity(), mediaItems, new FeedLabel(mixTagInfo), true, 1);
            } else {
                PostBarActivity.openActivity((BaseActivity) getActivity(), mediaItems, true, 1);
            }
        }
    }

    @Override
    protected void onFragmentInvisible() {
        super.onFragmentInvisible();
        // Stops the tracked view when another screen covers this one.
        if(momentsView !=null){
            momentsView.pause();
        }
    }

    @Override
    protected void onFragmentVisible() {
        super.onFragmentVisible();
        MyLog.infoWithTag(TAG,"onFragmentVisible showUpdateHint: " + mNeedRefresh);
        // A pending refresh runs before resume, so the resumed view shows fresh data.
        if(mNeedRefresh && momentsView !=null){
            momentsView.doRefresh();
            mNeedRefresh = false;
        }
        if(momentsView !=null){
            momentsView.resume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if(momentsView != null){
            momentsView.pause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        this.setIsWhiteStatus();
        // On resume the tracked view is reset to the post view of the page currently showing.
        momentsView =  mAdapter.getPostView(mViewPager.getCurrentItem());
        //刷新数据
        if(mNeedRefresh && momentsView !=null){
            momentsView.doRefresh();
            mNeedRefresh = false;
        }
        if (momentsView != null) {
            momentsView.resume();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // destroy also unregisters; the isRegistered guard makes calling both harmless.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        if (momentsView != null) {
            // Only the tracked page's view is destroyed here.
            momentsView.destroy();
        }
    }

    @Override
    public void destroy() {
        super.destroy();
        // Releases the presenter after the base cleanup.
        mPresenter.destroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void updateView(MixTagInfo info) {
        // The info must be stored before bindData, which reads every header field from mixTagInfo.
        mixTagInfo = info;
        mpartNum = info.getPartNum();
        bindData();
    }

    @Override
    public void updateFocusStatus(boolean isFocus, com.xiaomi.channel.releasepost.model.MixTagInfo info) {
        // Updates the count locally. For example, 10 members become 11 on follow and 10 again on
        // unfollow. Only the shown value is clamped at zero: a stored 0 becomes -1 on unfollow and
        // displays as 0.
        if (isFocus) {
            ToastHelper2.showResId(R.string.join_zone_success);
            mFollowBtn.setVisibility(View.GONE);
            mCancelFollowBtn.setVisibility(View.VISIBLE);
            mpartNum += 1;
            mMemberDesTv.setText(String.format(GlobalData.getApplication().getResources().getString(R.string.member_num_tip), String.valueOf(mpartNum)));
            mBoardDesTv.setText(String.format(GlobalData.getApplication().getResources().getString(R.string.board_num_tip), String.valueOf(mixTagInfo.getBroadcastNum())));
        } else {
            ToastHelper2.showResId(R.string.not_join_zone_success);
            mFollowBtn.setVisibility(View.VISIBLE);
            mCancelFollowBtn.setVisibility(View.GONE);
            mpartNum -= 1;
            mMemberDesTv.setText(String.format(GlobalData.getApplication().getResources().getString(R.string.member_num_tip), String.valueOf(mpartNum > 0 ? mpartNum : 0)));
            mBoardDesTv.setText(String.format(GlobalData.getApplication().getResources().getString(R.string.board_num_tip), String.valueOf(mixTagInfo.getBroadcastNum())));
        }
        // The passed info gets the new flag, and JoinZoneSuccessEvent carries the tag id as a
        // string so other subscribers can sync.
        info.setFocus(isFocus);
        EventBus.getDefault().post(new EventClass.JoinZoneSuccessEvent(String.valueOf(info.getTagId()), isFocus));
    }

    /**
     * Delivered on the main thread; it only toggles which button shows and leaves the counts
     * unchanged.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventClass.FocusStatusChangeEvent event) {
        if (event == null) {
            return;
        }
        MyLog.debugWithTag(TAG, "onEventMainThread ShowRedDotEvent " + event.isFocus);
        if (event.isFocus) {
            mFollowBtn.setVisibility(View.GONE);
            mCancelFollowBtn.setVisibility(View.VISIBLE);
        } else {
            mFollowBtn.setVisibility(View.VISIBLE);
            mCancelFollowBtn.setVisibility(View.GONE);
        }
    }

}
