/*
 * Shows the broadcast feeds for one tag in a collapsing-header screen. bindView first calls
 * initData, which reads the tag id and title from the arguments and creates the presenter. The
 * presenter hands tag details back through updateView, which fills the header images and texts. A
 * ViewPager with TabBroadcastAdapter and sliding tabs shows the lists, and app bar offset changes
 * switch the compact title bar, list refresh and status bar style. Follow and unfollow clicks go
 * through the presenter and come back via updateFocusStatus, and the release button opens a dialog
 * whose camera or album choices end in PostBarActivity.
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
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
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
import com.facebook.drawee.drawable.ScalingUtils;
import com.mi.live.data.account.UserInfoManager2;
import com.mi.live.data.repository.model.FeedLabel;
import com.evteria.live.common.listener.FragmentResultListener;
import com.evteria.live.main.R;
import com.xiaomi.channel.base.fragment.BaseFragment;
import com.xiaomi.channel.dialog.ReleaseFeedsEntranceDialog;
import com.xiaomi.channel.eventbus.EventClass;
import com.xiaomi.channel.gallery.Gallery;
import com.xiaomi.channel.gallery.GalleryFragment;
import com.xiaomi.channel.microbroadcast.PostBarActivity;
import com.xiaomi.channel.microbroadcast.adapter.TabBroadcastAdapter;
import com.xiaomi.channel.microbroadcast.contract.ITagDetailContract;
import com.xiaomi.channel.microbroadcast.listener.AppBarStateChangeListener;
import com.xiaomi.channel.microbroadcast.presenter.TagBroadcastListPresenter;
import com.xiaomi.channel.mitalkchannel.UrlAppendUtils;
import com.xiaomi.channel.proto.MiTalkFeedsList.MixTagInfo;
import com.xiaomi.channel.utils.AppCommonUtils;
import com.xiaomi.channel.utils.FragmentNaviUtils;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TagBroadcastListFragment extends BaseFragment
        implements View.OnClickListener, FragmentResultListener, ITagDetailContract.IView {
    /**
     * Taken from GlobalData.nextSequence once, when the class loads, and returned by
     * getRequestCode for results addressed to this fragment.
     */
    public static final int REQUEST_CODE = GlobalData.nextSequence();
    public static final String EXTRA_LABEL_ID_KEY = "extra_label_id_key";
    public static final String EXTRA_LABEL_TITLE_KEY = "extra_label_title_key";

    /**
     * Action values passed to doTopicFocus: 0 asks to follow the tag and 1 asks to unfollow it.
     */
    public static final int EXTRA_FOCUS = 0;
    public static final int EXTRA_CANCEL_FOCUS = 1;

    BackTitleBar mTitleBar;

    private CollapsingToolbarLayout mToolBar;
    private AppBarLayout mAppBarLayout;

    private ImageView mToolbarBack;

    private BaseImageView mTitleBgIv;//背景
    private BaseImageView mTopicImg;//前景

    private TextView mTitleTv;
    private TextView mTopicDesTv;

    private TextView mFollowBtn;
    private TextView mCancleFollowBtn;

    private ImageView mReleasBtn;

    TabBroadcastAdapter mAdapter;

    TagBroadcastListPresenter mPresenter;

    private SlidingTabLayout mSlidingTabLayout;

    private ViewPager mViewPager;

    /**
     * Proto tag details from the latest updateView call; stays null until then, so the release
     * paths check it before building a FeedLabel.
     */
    MixTagInfo mixTagInfo;

    private ReleaseFeedsEntranceDialog mReleaseDialog;
    /**
     * Written by the app bar listener and pushed to the host activity by setIsWhiteStatus; true
     * only while the header is fully collapsed.
     */
    boolean mIsWhiteStatus = false;
    /**
     * Filled from the arguments in initData; without a bundle they stay null and 0, and both still
     * go to the adapter and the presenter.
     */
    private String typeTitle;
    private int typeID;

    @Override
    public int getRequestCode() {
        return REQUEST_CODE;
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_board_list, container, false);
    }

    @Override
    protected void bindView() {
        // initData always returns true, so this early return never fires; it creates the presenter
        // even without a title in the arguments.
        if (!initData()) {
            return;
        }

        // The compact back bar is hidden unless the app bar is collapsed, so it doubles as the
        // collapsed-state title.
        mTitleBar = (BackTitleBar) mRootView.findViewById(R.id.back_bar);
        mTitleBar.getBackBtn().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // In profile mode the toolbar's top margin is set to the status bar height, so the toolbar
        // begins below the status bar.
        if (BaseActivity.isProfileMode()) {
            View v = mRootView.findViewById(R.id.tool_bar);
            // 调整上边距
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) v.getLayoutParams();
            lp.topMargin = BaseActivity.getStatusBarHeight();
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

        // Maps the three app bar states: expanded hides the compact bar and allows list refresh,
        // collapsed shows the bar and sets the white status style, and any in-between offset hides
        // the bar and also blocks refresh.
        mAppBarLayout.addOnOffsetChangedListener(new AppBarStateChangeListener() {
            @Override
            protected void onStateChanged(AppBarLayout appBarLayout, State state) {
                MyLog.d(TAG, "state = " + state.name());
                if (state == State.EXPANDED) {
                    //展开状态   折叠的topbar隐藏
                    mTitleBar.setVisibility(View.GONE);
                    mAdapter.setIsForbidRefresh(false);
                    mIsWhiteStatus = false;
                    setIsWhiteStatus();
                } else if (state == State.COLLAPSED) {
                    //折叠状态
                    mTitleBar.setVisibility(View.VISIBLE);
                    mAdapter.setIsForbidRefresh(true);
                    mIsWhiteStatus = true;
                } else {
                    //中间状态
                    mTitleBar.setVisibility(View.GONE);
                    mAdapter.setIsForbidRefresh(true);
                    mIsWhiteStatus = false;
                }
                setIsWhiteStatus();
            }
        });

        mTitleBgIv = (BaseImageView) mRootView.findViewById(R.id.cover_iv);
        mTopicImg = (BaseImageView) mRootView.findViewById(R.id.topic_img_iv);
        mTitleTv = (TextView) mRootView.findViewById(R.id.topic_title_tv);
        mTopicDesTv = (TextView) mRootView.findViewById(R.id.topic_des_tv);
        mFollowBtn = (TextView) mRootView.findViewById(R.id.follow1_tv);
        mCancleFollowBtn = (TextView) mRootView.findViewById(R.id.follow2_tv);
        mSlidingTabLayout = (SlidingTabLayout) mRootView.findViewById(R.id.tag_tab);
        mSlidingTabLayout.setCustomTabView(R.layout.topic_detail_tab, R.id.tab_tv);
        mSlidingTabLayout.setSelectedIndicatorColorResources(R.color.highlight);
        mSlidingTabLayout.setIndicatorWidth(33);
        mSlidingTabLayout.setIndicatorHeight(2);

        mViewPager = mRootView.findViewById(R.id.viewpager);
        mReleasBtn = (ImageView) mRootView.findViewById(R.id.release_btn);

        mReleasBtn.setOnClickListener(this);

        // Built after initData has run, so the adapter gets the tag id and title taken from the
        // arguments.
        mAdapter = new TabBroadcastAdapter(typeID, typeTitle);
        mViewPager.setAdapter(mAdapter);
        mSlidingTabLayout.setViewPager(mViewPager);

        // mPresenter was created by initData, with or without a label title argument.
        mPresenter.updateTopicViewInfo(typeID, typeTitle, UserInfoManager2.getInstance().getUid());

        mFollowBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When the helper returns true, no focus request is sent on this click.
                if (!AppCommonUtils.goLoginFragmentIfInTouristMode((Activity) getContext(), EXTRA_FOCUS)) {
                    // Wraps the proto from the last updateView into the release-post model type;
                    // before the tag details arrive, mixTagInfo is still null here.
                    mPresenter.doTopicFocus(new com.xiaomi.channel.releasepost.model.MixTagInfo(mixTagInfo),
                            UserInfoManager2.getInstance().getUid(),
                            EXTRA_FOCUS);
                }
            }
        });

        mCancleFollowBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!AppCommonUtils.goLoginFragmentIfInTouristMode((Activity) getContext(), EXTRA_FOCUS)) {
                    mPresenter.doTopicFocus(new com.xiaomi.channel.releasepost.model.MixTagInfo(mixTagInfo),
                            UserInfoManager2.getInstance().getUid(),
                            EXTRA_CANCEL_FOCUS);
                }
            }
        });

        //注册事件
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        // Changes header heights only on one exact screen height; see isHeightPhone.
        isHeightPhone(getContext());

        mReleaseDialog = (ReleaseFeedsEntranceDialog) mRootView.findViewById(R.id.start_release_view);
        // The camera entry attaches the tag as a FeedLabel once the details are known, so the new
        // post is pre-labelled.
        if (mixTagInfo != null) {
            mReleaseDialog.setOnPicClickListener(() -> PostBarActivity.openActivityAndCamera((BaseActivity) getContext(), new FeedLabel(mixTagInfo), false, 1));
        } else {
            mReleaseDialog.setOnPicClickListener(() -> PostBarActivity.openActivityAndCamera((BaseActivity) getContext(), mixTagInfo != null ? new FeedLabel(mixTagInfo) : null, false, 1));
        }
        // The video entry opens the album picker, and its result comes back through
        // onFragmentResult.
        mReleaseDialog.setOnVideoClickListener(() -> selectFromAlbum());
    }

    private void isHeightPhone(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // Only a screen exactly 2118 pixels high matches; on it the collapsing toolbar and
        // background image both take the margin_658 height, and every other height keeps the
        // layout values.
        if (dm.heightPixels == 2118) {
            mToolBar.getLayoutParams().height = (int) GlobalData.getApplication().getResources().getDimension(R.dimen.margin_658);
            mTitleBgIv.getLayoutParams().height = (int) GlobalData.getApplication().getResources().getDimension(R.dimen.margin_658);
        }
    }

    /**
     * Skipped when there is no activity or the fragment is detached; the cast requires the host to
     * be a BaseActivity.
     */
    final void setIsWhiteStatus() {
        if (getActivity() != null && !this.isDetached()) {
            ((BaseActivity) getActivity()).setIsWhiteStatus(mIsWhiteStatus);
        }
    }

    /**
     * Always returns true. It starts a tag-detail pull only when a non-empty title was passed, so
     * without a title nothing asks for the header data.
     */
    private boolean initData() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            typeID = bundle.getInt(TagBroadcastListFragment.EXTRA_LABEL_ID_KEY);
            typeTitle = bundle.getString(EXTRA_LABEL_TITLE_KEY);
        }

        if (mPresenter == null) {
            mPresenter = new TagBroadcastListPresenter(this);
        }
        if (!TextUtils.isEmpty(typeTitle)) {
            if (mPresenter == null) {
                mPresenter = new TagBroadcastListPresenter(this);
            }
            // The view receives tag details as a MixTagInfo through updateView, which stores it
            // and calls bindData.
            mPresenter.pullTagDetailData(typeID, typeTitle);
        }

        return true;
    }

    /**
     * Dereferences mixTagInfo at once, so it runs only after updateView has set it. The icon URL
     * gets size type 6 appended, and the request size is read from the background view's current
     * width and height.
     */
    private void bindData() {
        ImageRequest request = ImageRequestBuilder.fromFilePath(UrlAppendUtils.getUrlBySizeType(mixTagInfo.getIconUrl(), 6))
                .setWidth(mTitleBgIv.getWidth())
                .setHeight(mTitleBgIv.getHeight())
                .setPlaceholderScaleType(ScalingUtils.ScaleType.CENTER_CROP)
                .setActualScaleType(ScalingUtils.ScaleType.CENTER_CROP)
                .setFailureScaleType(ScalingUtils.ScaleType.CENTER_CROP)
                .setFailureImage(GlobalData.getApplication().getResources().getDrawable(R.drawable.user_account_pictures))
                .setPlaceholder(GlobalData.getApplication().getResources().getDrawable(R.drawable.user_account_pictures))
                .build();

        // One request object serves both images: it is rotated by 14 for the foreground icon
        // first.
        request.setRotationAngle(14);
        FrescoImageLoader.display(mTopicImg, request);

        // The rotation is then reset to 0 and a blur postprocessor added for the background, so
        // the order of these steps matters.
        request.setRotationAngle(0);
        request.setPostProcessor(new BlurPostProcessor());
        FrescoImageLoader.display(mTitleBgIv, request);
        // The tag name fills both the large header title and the compact collapsed bar.
        mTitleTv.setText(mixTagInfo.getTagName());
        mTitleBar.setTitle(mixTagInfo.getTagName());
        mTopicDesTv.setText(mixTagInfo.getIntro());
    }

    private void finish() {
        getActivity().finish();
    }

    /**
     * Back first closes the release dialog if it is showing and only finishes the activity
     * otherwise; returning true marks the event as handled either way.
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

    @Override
    public void onResume() {
        super.onResume();

        // Reapplies the status bar style from the last app bar state whenever the fragment comes
        // back to the front.
        setIsWhiteStatus();
    }

    /**
     * The bundle should carry EXTRA_LABEL_ID_KEY and EXTRA_LABEL_TITLE_KEY, which initData reads.
     */
    public static void openFragment(BaseActivity baseActivity, int containerId, Bundle bundle) {
        FragmentNaviUtils.addFragment(baseActivity, containerId, TagBroadcastListFragment.class, bundle, true, false, null, true);
    }

    @Override
    public void onClick(View v) {
        // The release button registers this listener in bindView and opens the camera/album
        // dialog.
        if (v.getId() == R.id.release_btn) {
            showChoosePicOrPhotoDialog();
        } else if (v.getId() == R.id.back_iv) {
            finish();
        }
    }

    public void showChoosePicOrPhotoDialog() {
        // No-op if bindView has not yet found the dialog view.
        if (mReleaseDialog != null) {
            mReleaseDialog.showDialog();
        }
    }

    private void selectFromAlbum() {
        // Opens the gallery over the activity content for at most one video with a duration limit.
        // The chosen items come back to this fragment under GalleryFragment.REQUEST_CODE.
        Gallery.from((FragmentActivity) getContext())
                .setMaxVideoNum(1)
                .setSelectType(2)
                .showOriginal(false)
                .enableCamera(true)
                .setLimitDuration(true)
                .setMaxDuration(600999L)
                .openInView(android.R.id.content)
                .select(GalleryFragment.REQUEST_CODE, this);
    }

    @Override
    public void onFragmentResult(int requestCode, int resultCode, Bundle data) {
        // Only a gallery result with RESULT_OK is handled; other request codes, cancels, a null
        // bundle or a missing list just return.
        if (requestCode == GalleryFragment.REQUEST_CODE) {
            if (resultCode == Activity.RESULT_OK) {
                if (data == null) {
                    MyLog.d(TAG, "onFragmentResult resultCode=" + resultCode + "  bundle is null");
                    return;
                }

                // The picked media sit under the "select_list" key and are handed on to
                // PostBarActivity as they are.
                ArrayList mediaItems = data.getParcelableArrayList("select_list");
                if (mediaItems == null) {
                    MyLog.d(TAG, "onFragmentResult receive null mediaItems");
                    return;
                }
                // The tag becomes the post's FeedLabel when its details have arrived; otherwise
                // the post opens without a label.
                if (mixTagInfo != null) {
                    PostBarActivity.openActivity((BaseActivity) getActivity(), mediaItems,
                            new FeedLabel(mixTagInfo), true, 1);
                } else {
                    PostBarActivity.openActivity((BaseActivity) getActivity(), mediaItems, true, 1);
                }
            }
        }
    }

    @Override
    public void destroy() {
        super.destroy();
        // The presenter is released before the EventBus subscription is removed.
        mPresenter.destroy();
        // 反注册
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void updateView(MixTagInfo mixTagInfo) {
        // Keeps the proto so later follow and release actions can use it, then redraws the header.
        this.mixTagInfo = mixTagInfo;

        bindData();
    }

    @Override
    public void updateFocusStatus(boolean focus, com.xiaomi.channel.releasepost.model.MixTagInfo tagInfo) {
        if (focus) {
            ToastHelper2.showResId(R.string.toast_follow_success);
        } else {
            ToastHelper2.showResId(R.string.miliap_personal_unfocus_success);
        }
        tagInfo.setFocus(focus);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventClass.FocusStatusChangeEvent event) {
        if (event == null) {
            return;
        }
        MyLog.d(TAG, "onEventMainThread ShowRedDotEvent " + event.isFocus);
    }

}
