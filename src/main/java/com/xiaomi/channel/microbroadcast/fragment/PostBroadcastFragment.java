/*
 * Lets the user compose a broadcast from text plus up to nine pictures, one video or a shared
 * link, with labels, a location and a privacy setting, and then publish it or save it as a draft.
 * onCreate reads the launch arguments to choose one content source and hands any media to
 * BroadcastPostPresenter. The presenter's callbacks onImageInfoget and onVideoInfoGet append to
 * mMultiDataList and mPicList, which back the photo grid and the video preview pager. The friend,
 * privacy, label, gallery and location pickers report back through onFragmentResult, and EventBus
 * delivers keyboard, label and video-delete events while the view exists. packageData turns all of
 * this shared state into release data, which postBroadcast publishes and the save-draft path of
 * showFinishDialog stores.
 */
package com.xiaomi.channel.microbroadcast.fragment;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.Editable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.base.activity.BaseActivity;
import com.base.app.GlobalData;
import com.base.dialog.MyAlertDialog;
import com.base.event.KeyboardEvent;
import com.base.keyboard.KeyboardUtils;
import com.base.image.fresco.BaseImageView;
import com.base.log.MyLog;
import com.base.span.AtSpanHelper;
import com.base.permission.PermissionUtils;
import com.base.utils.ClickUtils;
import com.base.utils.MimeUtils;
import com.base.utils.display.FontSizeUtils;
import com.base.utils.display.ScreenUtils2;
import com.base.utils.toast.ToastHelper2;
import com.base.view.BackTitleBar;
import com.facebook.drawee.drawable.ScalingUtils;
import com.mi.live.data.account.UserAccountManager;
import com.mi.live.data.location.LocationInfo;
import com.mi.live.data.network.PacketSender;
import com.mi.live.data.profile.FriendsContactItem;
import com.mi.live.data.profile.UserProfile;
import com.mi.live.data.repository.model.FeedLabel;
import com.evteria.live.common.listener.FragmentResultListener;
import com.evteria.live.common.largePicView.LargePicViewActivity;
import com.evteria.live.common.smiley.parser.SmileyParser;
import com.evteria.live.common.smiley.view.SmileyPicker;
import com.evteria.live.communication.chat.common.ui.activity.SelectFriendActivity;
import com.evteria.live.communication.chat.common.ui.selection.ChatSelectionState;
import com.evteria.live.image.FragmentUtils;
import com.evteria.live.main.R;
import com.evteria.live.statistics.ProtoRequestSender;
import com.xiaomi.channel.base.fragment.BaseFragment;
import com.xiaomi.channel.community.zone.holder.HolderHelper;
import com.xiaomi.channel.eventbus.EventClass;
import com.xiaomi.channel.gallery.Gallery;
import com.xiaomi.channel.gallery.GalleryFragment;
import com.xiaomi.channel.gallery.model.MediaItem;
import com.xiaomi.channel.label.model.BCPrivateModel;
import com.xiaomi.channel.microbroadcast.activity.PrivacySelectActivity;
import com.xiaomi.channel.microbroadcast.activity.SimpleSelectLocationActivity;
import com.xiaomi.channel.microbroadcast.adapter.OnDeleteItemClickListener;
import com.xiaomi.channel.microbroadcast.adapter.PhotoRecyclerAdapter;
import com.xiaomi.channel.microbroadcast.model.AtUserRichData;
import com.xiaomi.channel.microbroadcast.model.BaseRichData;
import com.xiaomi.channel.microbroadcast.model.TextRichData;
import com.xiaomi.channel.microbroadcast.presenter.BroadcastPostPresenter;
import com.xiaomi.channel.microbroadcast.view.CardPreviewPager;
import com.xiaomi.channel.microbroadcast.view.RichEditText;
import com.xiaomi.channel.mitalkchannel.MyClickableSpan;
import com.xiaomi.channel.releasepost.activity.LabelListTypeActivity;
import com.xiaomi.channel.releasepost.fragment.LabelFragment;
import com.xiaomi.channel.releasepost.image.ReleasePicLoader;
import com.xiaomi.channel.releasepost.manager.ReleasePostManager;
import com.xiaomi.channel.releasepost.model.BaseMultiItemData;
import com.xiaomi.channel.releasepost.model.BasePostReleaseData;
import com.xiaomi.channel.releasepost.model.MicroBroadcastReleaseData;
import com.xiaomi.channel.releasepost.model.PictureItemData;
import com.xiaomi.channel.releasepost.model.ShareItemData;
import com.xiaomi.channel.releasepost.model.ShareReleaseData;
import com.xiaomi.channel.releasepost.model.VideoItemData;
import com.xiaomi.channel.releasepost.view.LabelLayout;
import com.xiaomi.channel.releasepost.view.recycleView.GridSpacingItemDecoration;
import com.xiaomi.channel.scheme.MiTalkSchemeActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Observable;
import rx.functions.Func1;

public class PostBroadcastFragment extends BaseFragment implements View.OnClickListener, FragmentResultListener
        , BroadcastPostPresenter.IView, BroadcastPostPresenter.ProcessListener{

    /**
     * Intent extra key under which showFinishDialog places the packaged draft data in the result
     * event it posts after saving a draft.
     */
    public static final String BROADCAST_DRAFT = "broadcast_draft";

    /**
     * Request code taken from GlobalData.nextSequence once per process and reported by
     * getRequestCode.
     */
    public static final int REQUEST_CODE = GlobalData.nextSequence();
    /**
     * Column count handed to the grid adapter; initGridView gives the layout manager and the
     * spacing decoration the literal values 3 and 30.
     */
    private static final int COLUMN_NUM = 3;
    private static final int SPACE = 30;
    
    /**
     * Argument key for the single-media type. A value of 1 processes EXTRA_MULTI_PATH as an image
     * and 2 decodes it as a video; any other value drops the path.
     */
    public static final String EXTRA_MULTI_TYPE = "extra_multi_type";
    public static final String EXTRA_MULTI_PATH = "extra_multi_path";
    /**
     * The link path, title and image keys together describe a shared link; a non-empty path puts
     * the fragment into link-share mode.
     */
    public static final String EXTRA_SHARE_LINK_PATH = "extra_share_link_path";
    public static final String EXTRA_SHARE_LINK_TITLE = "extra_share_link_tile";
    public static final String EXTRA_SHARE_LINK_IMG = "extra_share_link_img";
    public static final String EXTRA_SHARE_IMG_PATH = "extra_share_img_path";//分享的，上传本地的图片
    /**
     * Shared plain text. When this is present, initData stops right after reading the label and
     * ignores every other source.
     */
    public static final String EXTRA_SHARE_TEXT = "extra_share_text";
    /**
     * Gallery selection list. Its first item alone decides whether the fragment opens in video
     * mode or picture mode.
     */
    public static final String EXTRA_MEDIA_LIST = "extra_media_list";

    /**
     * Log tag built from the runtime class name, so a subclass logs under its own name.
     */
    private final String TAG = this.getClass().getSimpleName();

    private BackTitleBar mBackTitleBar;
    private RecyclerView mRecyclerView;
    private View mCoverView;

    private RichEditText mEtContent;
    private ImageView mIvEmoji;
    private ImageView mIvAtPeople;
    private TextView mPrivacyTv;
    private LabelLayout mLabelView;
    private TextView mTvLocation;
    private RelativeLayout mShareView;
    private CardPreviewPager mPreviewPager;

    private SmileyPicker mAnimeSmileyPicker;
    private BroadcastPostPresenter mPresenter;
    private View mPlaceHolder;
    private ViewGroup mExtraArea;
    /**
     * Last keyboard height reported by a KeyboardEvent. When the emoji panel replaces the
     * keyboard, showEmojiPicker reuses it to size the placeholder; it stays 0 until the keyboard
     * has been shown once.
     */
    private int keyboardHeight;

    /**
     * 单纯图片的时候需要
     **/
    PhotoRecyclerAdapter mGridViewAddImgAdapter;
    /**
     * Selected labels. The list stays null until a label argument arrives or labelAdd creates it,
     * and it is replaced in place by the label result and the label event.
     */
    ArrayList<FeedLabel> mLabelList;
    private FeedLabel mLabelModel;

    /**
     * Location attached to the post; null means none. setLocation also resets it to null when it
     * has neither a name nor a city.
     */
    protected LocationInfo mCachedLocation;

    private ReleasePicLoader mReleasePicLoader;

    //分享带来的文字内容
    private String mShareText;
    //这两个是在分享后台数据里的
    private String mLinkImg;
    private String mLinkTitle;

    /**
     * A non-empty link path switches the post into link-share mode: the share card is shown,
     * packageData builds ShareReleaseData, and the post button stays enabled even with no text.
     */
    String mLinkPath;

    /**
     * Read from the is_from_share argument. After posting it decides whether the stay-or-go-back
     * dialog appears instead of finishing at once.
     */
    private boolean mIsFromShare;

    /**
     * Ordered media items, either pictures or a video, whose first item decides between video mode
     * and grid mode. The same list object is passed to the preview pager and into the release
     * data.
     */
    List<BaseMultiItemData> mMultiDataList = new ArrayList<>();

    /**
     * Privacy code. 0 shows privacy_friend, 3 privacy_self, 4 the share list and 5 the
     * do-not-share list; any other value is stored but leaves the label text unchanged.
     */
    private int mPrivacyType = 0;
    /**
     * Friend and label choices for privacy 5 (notShareModel) and 4 (shareModel). A privacy result
     * sets both to null before assigning the one that matches the new type.
     */
    private BCPrivateModel notShareModel = new BCPrivateModel();
    private BCPrivateModel shareModel = new BCPrivateModel();

    /**
     * Picture paths shown by the grid adapter, kept in step with the picture items of
     * mMultiDataList by onImageInfoget and the delete handler.
     */
    ArrayList<String> mPicList = new ArrayList<>();


    @Override
    public int getRequestCode() {
        return REQUEST_CODE;
    }

    /**
     * Shows this fragment in the activity with a caller-built argument bundle, for example one
     * carrying a gallery selection or share extras.
     */
    public static void openFragment(BaseActivity activity, Bundle bundle, int requestCode) {
        FragmentUtils.showFragment(activity, requestCode, PostBroadcastFragment.class, bundle, true, true, null, true);
    }

    /**
     * Convenience launcher for a single image (type 1) or video (type 2) path, with an optional
     * preselected label.
     */
    public static void openFragment(BaseActivity activity, int type, String path, int requestCode, FeedLabel label) {
        Bundle bundle = new Bundle();
        bundle.putInt(EXTRA_MULTI_TYPE, type);
        bundle.putString(EXTRA_MULTI_PATH, path);
        bundle.putSerializable("extra_label", label);
        FragmentUtils.showFragment(activity, requestCode, PostBroadcastFragment.class, bundle, true, true, null, true);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The presenter must exist before initData runs, because initData passes media and the
        // draft check straight to it.
        super.onCreate(savedInstanceState);
        initPresenter();
        initData();
    }

    private void initPresenter() {
        mPresenter = new BroadcastPostPresenter(this);
        mPresenter.setView(this);
    }

    /**
     * Checks the sources in a fixed priority: label, shared text, link, single media path, shared
     * image file, then gallery list. Each of the first four content sources returns early and so
     * skips the draft check at the end. Example: a gallery list reaches setMediaData and then
     * checkExistDraft as well, but a shared link returns before either.
     */
    private void initData() {
        if (getArguments() != null) {
            // The label is read before any early return, so a passed label is kept whatever the
            // content source.
            Serializable serializable = getArguments().getSerializable("extra_label");
            if (serializable != null) {
                mLabelModel = (FeedLabel) serializable;
                if(mLabelList == null){
                    mLabelList = new ArrayList<>();
                }
                mLabelList.add(mLabelModel);
            }

            //分享文字来的
            mShareText = getArguments().getString(EXTRA_SHARE_TEXT);
            // The text is only stored here and written into the editor by bindView. mIsFromShare
            // is never read on this path, so it stays false.
            if (!TextUtils.isEmpty(mShareText)) {
                return;
            }
            mIsFromShare = getArguments().getBoolean("is_from_share",false);
            //分享url来的
            mLinkPath = getArguments().getString(EXTRA_SHARE_LINK_PATH);
            // The title and image default to empty strings; an empty image makes initShareView
            // show a bundled drawable instead.
            if (!TextUtils.isEmpty(mLinkPath)) {
                mLinkTitle = getArguments().getString(EXTRA_SHARE_LINK_TITLE,"");
                mLinkImg = getArguments().getString(EXTRA_SHARE_LINK_IMG,"");
                return;
            }

            //多类型带来的路径（1 图片，2 视频）
            String path = null;
            // -1 marks a missing type, and in that case the path stays null and this source is
            // skipped.
            int type = getArguments().getInt(EXTRA_MULTI_TYPE, -1);
            if (type != -1) {
                path = getArguments().getString(EXTRA_MULTI_PATH);
            }
            // A path whose type is neither 1 nor 2 is ignored, but the method still returns early.
            if (!TextUtils.isEmpty(path)) {
                if (type == 1) {
                    mPresenter.processImage(path);
                } else if (type == 2) {
                    mPresenter.decodeVideoInfo(path);
                }
                return;
            }

            //分享本地文件过来的
            String shareImgPath = getArguments().getString(EXTRA_SHARE_IMG_PATH, "");
            if (!TextUtils.isEmpty(shareImgPath)) {
                mPresenter.processImage(shareImgPath);
                return;
            }
            
            //选择图片，视频来的
            ArrayList<MediaItem> arrayList = getArguments().getParcelableArrayList(EXTRA_MEDIA_LIST);
            // The presenter's broadcast type is 2 when the first item is a video and 1 otherwise,
            // judged from the first item alone.
            if(arrayList != null && arrayList.size() >0){
                if(arrayList.get(0).isVideo()){
                    mPresenter.setmBroadcastType(2);
                }else {
                    mPresenter.setmBroadcastType(1);
                }
            }
            // Called here from onCreate, before any view exists, so only the presenter calls take
            // effect; bindView sets the grid and pager visibility afterwards.
            setMediaData(arrayList);
        }
        //检查是否有草稿
        mPresenter.checkExistDraft();
    }

    /**
     * 两种情况 裸图片 和裸视频
     * @param arrayList
     */
    private void setMediaData(List<MediaItem> arrayList) {
        // Views are null-checked because this runs both from initData, before bindView, and from
        // the gallery result, after it.
        if(arrayList != null && arrayList.size() >0){
            if(mRecyclerView != null && mPreviewPager != null && arrayList.get(0).isVideo()){
                mRecyclerView.setVisibility(View.GONE);
                mPreviewPager.setVisibility(View.VISIBLE);
            }else if (mRecyclerView != null && mPreviewPager != null) {
                mRecyclerView.setVisibility(View.VISIBLE);
                mPreviewPager.setVisibility(View.GONE);
            }

            // If the first item is an image, the whole list goes to the presenter. If it is a
            // video, only the first item's path is decoded.
            MediaItem mediaItem = arrayList.get(0);
            if(mediaItem != null && !TextUtils.isEmpty(mediaItem.getPath())){
                if(mediaItem.isImage()){
                    mPresenter.processImage(arrayList);
                }else if(mediaItem.isVideo()){
                    mPresenter.decodeVideoInfo(mediaItem.getPath());
                }
            }
        }
    }

    @Override
    public void onImageInfoget(PictureItemData tempPictureData) {
        // The item is appended to the media list and its path to the grid list at the same index.
        // For the ninth picture (position 8, matching setMaxCount(9)), the cell at 8 is first
        // reported removed and a new one inserted there.
        mMultiDataList.add(tempPictureData);
        int position = mPicList.size();
        mPicList.add(position,tempPictureData.getmPath());
        if(position == 8){
            mGridViewAddImgAdapter.notifyItemRemoved(8);
        }
        mGridViewAddImgAdapter.notifyItemInserted(position);
        checkRightBtnStatus();
    }

    @Override
    public void onVideoInfoGet(VideoItemData tempVideoData) {
        mMultiDataList.add(tempVideoData);
        // The pager is handed the whole list again so that it rebuilds its pages with the new
        // video included.
        mPreviewPager.setData(mMultiDataList);
        checkRightBtnStatus();
    }

    @Override
    public void onDraftGet(BasePostReleaseData data) {
        // Restores text, location and privacy first, then either the link card or the media. Media
        // goes through the same callbacks as a fresh pick, so the lists and the adapter stay in
        // step.
        MyLog.infoWithTag(TAG, "data != null");
        bindTextFromData(data.getBaseRichData());
        if (data.getLocation() != null) {
            mCachedLocation = data.getLocation();
            setLocation();
        }
        checkPrivacy(data.getPrivacy());
        // A friend-selection model is restored only when it matches the draft's privacy type: 5
        // fills notShareModel and 4 fills shareModel.
        if (data.getPrivacy() == 5 && data.getNotShareModel() != null) {
            notShareModel = data.getNotShareModel();
        } else if (data.getPrivacy() == 4 && data.getShareModel() != null) {
            shareModel = data.getShareModel();
        }
        // Feed type 5 is the link-share form that packageData writes, and the cast to
        // ShareReleaseData depends on that.
        if (data.getFeedsType() == 5) {
            ShareItemData shareItemData = ((ShareReleaseData) data).getShareData();
            mLinkTitle = shareItemData.getTitle();
            mLinkImg = shareItemData.getSCover();
            mLinkPath = shareItemData.getSUrl();
            //头部有分享标题
            initShareView();
            return;
        }

        List<BaseMultiItemData> multiDataList = data.getDataList();
        // A draft with no media ends here, leaving the grid and pager as bindView set them.
        if (multiDataList == null || multiDataList.isEmpty()) {
            return;
        }
        //首项是视频时显示视频预览，否则显示图片网格
        if (multiDataList.get(0) instanceof VideoItemData) {
            mRecyclerView.setVisibility(View.GONE);
            mPreviewPager.setVisibility(View.VISIBLE);
        } else {
            mRecyclerView.setVisibility(View.VISIBLE);
            mPreviewPager.setVisibility(View.GONE);
        }
        for (BaseMultiItemData m : multiDataList) {
            String path = m.getmPath();
            // Items whose path MimeUtils does not accept are not restored, and the grid is made
            // visible in their place.
            if(!MimeUtils.isSupportedPath(path)){
                mRecyclerView.setVisibility(View.VISIBLE);
                continue;
            }
            if (m instanceof PictureItemData) {
                onImageInfoget((PictureItemData) m);
            } else if (m instanceof VideoItemData) {
                onVideoInfoGet((VideoItemData) m);
            }
        }
    }

    /**
     * Rebuilds the editor content from stored rich segments. Text segments get clickable spans
     * whose clicks open the clicked string as a scheme URI, and at-user segments become the
     * editor's own at-spans. Smileys are then parsed at the editor's text size, and the cursor is
     * moved to the end.
     */
    protected void bindTextFromData(List<BaseRichData> allData) {
        if (allData == null || allData.isEmpty()) {
            return;
        }
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        for (BaseRichData tempRichData : allData) {
            if (tempRichData instanceof TextRichData) {
                TextRichData textRichData = (TextRichData) tempRichData;
                SpannableStringBuilder spannableStringBuilderClickable = AtSpanHelper.buildClickableSpan(textRichData.getContent(), new MyClickableSpan.OnSpanClickListener() {
                    @Override
                    public void onClick(Object object) {
                        // Ignores rapid repeated taps so a link is not opened twice.
                        if (ClickUtils.isFastClick()) {
                            return;
                        }
                        if (object instanceof String) {
                            MiTalkSchemeActivity.openActivity((Activity) getContext(), Uri.parse((String) object));
                        }
                    }
                });
                if (!TextUtils.isEmpty(spannableStringBuilderClickable)) {
                    spannableStringBuilder.append(spannableStringBuilderClickable);
                }
            } else if (tempRichData instanceof AtUserRichData) {
                AtUserRichData atUserRichData = (AtUserRichData) tempRichData;
                SpannableString spannableString = mEtContent.getAtSpan(atUserRichData);
                if (spannableString != null) {
                    spannableStringBuilder.append(spannableString);
                }
            }
        }

        CharSequence contentSequence = SmileyParser.getInstance().parse(getContext(), spannableStringBuilder, mEtContent.getTextSize(), true);
        mEtContent.setText(contentSequence);
        mEtContent.setSelection(contentSequence.length());
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container) {
        // Registration is guarded so that a recreated view does not register twice; onDestroyView
        // unregisters.
        View view = inflater.inflate(R.layout.post_broadcast_layout, container, false);
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        return view;
    }

    @Override
    protected void bindView() {
        mBackTitleBar = $(R.id.back_title_bar);
        mBackTitleBar.getBackBtn().setText(R.string.cancel);
        mBackTitleBar.getBackBtn().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showFinishDialog();
            }
        });
        mBackTitleBar.getRightTextBtn().setText(R.string.post_release_post);
        mBackTitleBar.getRightTextBtn().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Refuses to post while offline and shows a toast; the draft and the screen stay
                // as they are.
                if (!PacketSender.getInstance().isNetworkAvailable()) {
                    ToastHelper2.showResId(R.string.network_offline_warning);
                    return;
                }
                postBroadcast();
            }
        });

        mRecyclerView = $(R.id.gridView);
        mRecyclerView.setVisibility(View.VISIBLE);
        mCoverView = $(R.id.cover_view);
        mCoverView.setOnClickListener(this);
        mEtContent = $(R.id.et_content);
        mEtContent.setOnClickListener(this);

        // The editor's pixel text size is multiplied by the bubble scale factor, for example 40px
        // times 1.2 gives 48px, and applied back in pixels so that no unit conversion happens.
        float magnifier = mEtContent.getTextSize();
        magnifier *= FontSizeUtils.getBubbleScaleLarge(getContext());
        mEtContent.setTextSize(TypedValue.COMPLEX_UNIT_PX, magnifier);

        mLabelView = $(R.id.label_layout);
        mTvLocation = $(R.id.tv_location);
        mTvLocation.setOnClickListener(this);
        mPrivacyTv = $(R.id.privacy_tv);
        mPrivacyTv.setOnClickListener(this);
        mIvEmoji = $(R.id.iv_emoji);
        mIvEmoji.setOnClickListener(this);
        mIvAtPeople = $(R.id.iv_at_people);
        mIvAtPeople.setOnClickListener(this);
        mPreviewPager = $(R.id.card_preview_pager);
        mPreviewPager.setmVideoType(1);
        // The pager gets the same list object the fragment keeps filling; later setData calls
        // refresh it.
        mPreviewPager.setData(mMultiDataList);
        mPreviewPager.setVisibility(View.GONE);
        // Starts in video mode when the first gallery item is a video, matching the broadcast type
        // chosen in initData.
        if (getArguments() != null) {
            List<MediaItem> argMediaList = getArguments().getParcelableArrayList(EXTRA_MEDIA_LIST);
            if (argMediaList != null && !argMediaList.isEmpty() && argMediaList.get(0).isVideo()) {
                mRecyclerView.setVisibility(View.GONE);
                mPreviewPager.setVisibility(View.VISIBLE);
            }
        }

        mPlaceHolder = $(R.id.place_holder);
        mExtraArea = $(R.id.bottom_extra_area);
        mShareView = $(R.id.share_view);

        //label部分
        if (mLabelList == null || mLabelList.isEmpty()) {
            mLabelView.setTipsMode(true, true);
        } else {
            mLabelView.setTipsMode(false, false);
            mLabelView.removeAllTags();
            mLabelView.addTags(mLabelList);
        }
        mLabelView.setOnLabelLayoutlistener(new LabelLayout.onLabelLayoutlistener() {
            @Override
            public void labelAdd() {
                // The list is created here if needed so that the later label result or event has a
                // list to fill.
                if (mLabelList == null) {
                    mLabelList = new ArrayList<>();
                }
                //添加某个标签（简单的弹出对于的选择界面）
                KeyboardUtils.hideKeyboardDelayed(getActivity());
                LabelListTypeActivity.openActivity(getActivity(), 2);
            }

            // Tapping an existing tag opens the same chooser as adding one.
            @Override
            public void labelItemOnclick(FeedLabel labelItem) {
                labelAdd();
            }

            @Override
            public void labelCloseEvent(FeedLabel labelItem) {

            }
        });
        // Re-evaluates the post button on each edit, so typing or clearing text enables or
        // disables it right away.
        mEtContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                checkRightBtnStatus();
            }

            @Override
            public void afterTextChanged(Editable s) {
                checkRightBtnStatus();
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }
        });
        checkRightBtnStatus();
        initGridView();
        initShareView();
        // Runs after the watcher is attached, so the shared text also enables the post button.
        if (!TextUtils.isEmpty(mShareText)) {
            mEtContent.setText(mShareText);
        }
        // Shows the keyboard on the editor after a 100 ms delay.
        KeyboardUtils.showKeyboardDelayed(getActivity(), mEtContent, 100L);
    }

    /**
     * 检查发表按钮enable 状态
     */
    final void checkRightBtnStatus() {
        // The button is disabled only when the trimmed text, the media list and the link path are
        // all empty. For example, text made only of spaces with no media leaves it disabled, while
        // a link alone enables it; the selected state follows the enabled state.
        String txt = mEtContent.getText().toString().trim();
        if (TextUtils.isEmpty(txt) && (mMultiDataList == null || mMultiDataList.isEmpty())
                && TextUtils.isEmpty(mLinkPath)) {
            mBackTitleBar.getRightTextBtn().setEnabled(false);
            mBackTitleBar.getRightTextBtn().setSelected(false);
        } else {
            mBackTitleBar.getRightTextBtn().setEnabled(true);
            mBackTitleBar.getRightTextBtn().setSelected(true);
        }
    }

    /**
     * Lays the pictures out in a vertical three-column staggered grid with 30 spacing. The adapter
     * shows at most 9 items and is given mPicList, which the fragment changes and then reports
     * with item notifications.
     */
    private void initGridView() {
        StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(3,StaggeredGridLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(staggeredGridLayoutManager);
        mRecyclerView.addItemDecoration(new GridSpacingItemDecoration(3,30,false));
        mGridViewAddImgAdapter = new PhotoRecyclerAdapter();
        mGridViewAddImgAdapter.setMaxCount(9);
        mGridViewAddImgAdapter.setData(mPicList);
        mGridViewAddImgAdapter.setColumnNum(COLUMN_NUM);
        mGridViewAddImgAdapter.setItemClickListener(new OnDeleteItemClickListener() {
            @Override
            public void onDeleteItemClick(String url) {
                // Removes the first media item whose path equals the url; if two items share a
                // path, only the first is removed. The grid path is then removed at the adapter's
                // position for that url.
                if (TextUtils.isEmpty(url)) {
                    return;
                }
                for (int i = 0; i < mMultiDataList.size(); i++) {
                    if (url.equals(mMultiDataList.get(i).getmPath())) {
                        mMultiDataList.remove(i);
                        break;
                    }
                }
                int removePosition = mGridViewAddImgAdapter.getPositionByUrl(url);
                if(removePosition >= 0 && removePosition < mPicList.size()){
                    mPicList.remove(removePosition);
                }
                mGridViewAddImgAdapter.notifyItemRemoved(removePosition);
                checkRightBtnStatus();
            }

            @Override
            public void onItemClick(String url, View anchor) {
                // A null url is treated as the add action. With no media yet it opens the full
                // picker for pictures or one video; otherwise it opens a pictures-only picker for
                // the remaining slots.
                if (url == null) {
                    KeyboardUtils.hideKeyboardDelayed(getActivity());
                    if(mMultiDataList.size() == 0){
                        selectFromAlbum();
                    } else {
                        selectPicFromAlbum();
                    }

                } else {
                    // The adapter position is passed on, and loadBigPicture ignores negative
                    // positions.
                    int position = mGridViewAddImgAdapter.getPositionByUrl(url);
                    loadBigPicture(position, anchor);
                }
            }
        });

        mRecyclerView.setAdapter(mGridViewAddImgAdapter);
    }

    /**
     * Acts only in link-share mode. It hides both the grid and the video pager, shows the title
     * with the link image or a bundled drawable at 120 by 120 centre-crop, and a tap opens the
     * link as a scheme URI.
     */
    private void initShareView() {
        if (!TextUtils.isEmpty(mLinkPath)) {
            mShareView.setVisibility(View.VISIBLE);
            mRecyclerView.setVisibility(View.GONE);
            mPreviewPager.setVisibility(View.GONE);
            TextView descTV = (TextView) mShareView.findViewById(R.id.desc_tv);
            BaseImageView iv = (BaseImageView) mShareView.findViewById(R.id.image);
            descTV.setText(mLinkTitle);

            if (TextUtils.isEmpty(mLinkImg)) {
                HolderHelper.bindResImage(iv, R.drawable.share_photo_link, 120, 120, ScalingUtils.ScaleType.CENTER_CROP);
            } else {
                HolderHelper.bindImage(iv, mLinkImg, 120, 120, ScalingUtils.ScaleType.CENTER_CROP);
            }
            mShareView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //deeplink
                    MiTalkSchemeActivity.openActivity((Activity) getContext(), Uri.parse(mLinkPath));
                }
            });
        }
    }


    /**
     * Collects only the picture items, in order, and opens the large picture viewer at
     * currentPosition in that list, using anchor as the view it opens from.
     */
    final void loadBigPicture(int currentPosition, View anchor) {
        if (currentPosition < 0) {
            return;
        }
        if (mReleasePicLoader == null) {
            mReleasePicLoader = new ReleasePicLoader();
        }
        List<PictureItemData> datas = new ArrayList<>();
        for (BaseMultiItemData baseMultiItemData : mMultiDataList) {
            if (baseMultiItemData instanceof PictureItemData) {
                datas.add((PictureItemData) baseMultiItemData);
            }
        }
        mReleasePicLoader.setData(datas, currentPosition);
        // The anchor's context is cast to BaseActivity because the viewer is started from that
        // activity.
        LargePicViewActivity.startWithOptions(((BaseActivity) anchor.getContext()), anchor, mReleasePicLoader.getFirstAttachment(),
                mReleasePicLoader, false, true, true, false, false, false, -1L,false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mAnimeSmileyPicker != null) {
            mAnimeSmileyPicker.release();
        }
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void onClick(View v) {
        // A single fast-click guard covers every view routed here.
        if (ClickUtils.isFastClick()) {
            return;
        }
        int id = v.getId();
        if (id == R.id.tv_location) {
            KeyboardUtils.hideKeyboardDelayed(getActivity());
            // Location selection only opens once the fine-location permission callback fires, and
            // the current choice goes into a PoiInfo.
            PermissionUtils.checkPermissionByType(getActivity(), PermissionUtils.PermissionType.ACCESS_FINE_LOCATION, new PermissionUtils.IPermissionCallback() {
                @Override
                public void okProcess() {
                    //显示位置相关
                    PoiInfo poiInfo = new PoiInfo();
                    // The uid marker "no_info" stands for no cached location, and "city_info" for
                    // a location known only by its city; otherwise the name and address are passed
                    // along.
                    if (mCachedLocation == null) {//显示我的位置
                        poiInfo.setUid("no_info");
                    } else {
                        poiInfo.setLocation(new LatLng(mCachedLocation.getLatitude(), mCachedLocation.getLongitude()));
                        poiInfo.setCity(mCachedLocation.getCity());
                        if (TextUtils.isEmpty(mCachedLocation.getName())) {//只显示city
                            poiInfo.setUid("city_info");
                        } else {
                            poiInfo.setName(mCachedLocation.getName());
                            poiInfo.setAddress(mCachedLocation.getAddress());
                        }
                    }
                    SimpleSelectLocationActivity.open(getActivity(), PostBroadcastFragment.this, poiInfo);
                }
            });
        } else if (id == R.id.iv_at_people) {
            onAtPeopleBtnClick();
        } else if (id == R.id.iv_emoji) {
            //使表情图标有选中状态
            if (mAnimeSmileyPicker != null && mAnimeSmileyPicker.isShown()) {
                hideEmojiPicker();
                mIvEmoji.setSelected(false);
            } else {
                showEmojiPicker();
                mIvEmoji.setSelected(true);
            }
        } else if (id == R.id.et_content) {
            KeyboardUtils.showKeyboard(getContext(), mEtContent);
        } else if (id == R.id.privacy_tv) {
            KeyboardUtils.hideKeyboardDelayed(getActivity());
            // A new BCPrivateModel carrying the current selections is built, so the selector gets
            // its own model object; the list objects themselves are passed along as the getters
            // return them.
            BCPrivateModel tempModel = null;
            if (mPrivacyType == 5) {
                if (notShareModel != null) {
                    tempModel = new BCPrivateModel();
                    tempModel.setNoneLabelList(notShareModel.getNoneLabelList());
                    tempModel.setAllSelectedFriend(notShareModel.getAllSelectedFriend());
                    tempModel.setChosenLabelList(notShareModel.getChosenLabelList());
                }
            } else if (mPrivacyType == 4) {
                if (shareModel != null) {
                    tempModel = new BCPrivateModel();
                    tempModel.setNoneLabelList(shareModel.getNoneLabelList());
                    tempModel.setAllSelectedFriend(shareModel.getAllSelectedFriend());
                    tempModel.setChosenLabelList(shareModel.getChosenLabelList());
                }
            }
            KeyboardUtils.hideKeyboardImmediately(getActivity());
            PrivacySelectActivity.open(getActivity(), this, mPrivacyType, tempModel);
        } else if (id == R.id.cover_view) {
            KeyboardUtils.hideKeyboardDelayed(getActivity());
            if (mAnimeSmileyPicker != null && mAnimeSmileyPicker.isPickerShowing()) {
                hideEmojiPicker();
            }
        }
    }

    /**
     * Opens the gallery inside the activity's content view for up to nine pictures or one video,
     * with the camera enabled and a duration limit applied.
     */
    final void selectFromAlbum() {
        KeyboardUtils.hideKeyboardDelayed(getActivity());
        //最多九个图片或者一个视频
        Gallery.from((FragmentActivity) getContext())
                .setMaxImageNum(9)
                .setMaxVideoNum(1)
                .setSelectType(3)
                .showOriginal(false)
                .enableCamera(true)
                .setLimitDuration(true)
                .setMaxDuration(600999L)
                .openInView(android.R.id.content)
                .select(GalleryFragment.REQUEST_CODE, this);
    }

    /**
     * Pictures only, limited to the remaining slots: with 4 items already chosen, up to 5 more can
     * be picked.
     */
    final void selectPicFromAlbum() {
        KeyboardUtils.hideKeyboardDelayed(getActivity());
        //只选图片，总数最多九个
        Gallery.from((FragmentActivity) getContext())
                .setMaxImageNum(9-mMultiDataList.size())
                .setSelectType(1)
                .showOriginal(false)
                .enableCamera(true)
                .setLimitDuration(true)
                .setMaxDuration(600999L)
                .openInView(android.R.id.content)
                .select(GalleryFragment.REQUEST_CODE, this);
    }



    // 弹起表情面板
    private void showEmojiPicker() {
        initSmileyPickIfNecessary();
        mAnimeSmileyPicker.showPickerAuto(getActivity());
        showPlaceHolder(true, keyboardHeight);
        showExtraArea(true);
    }

    // 隐藏表情面板
    private void hideEmojiPicker() {
        initSmileyPickIfNecessary();
        mAnimeSmileyPicker.hide();
        KeyboardUtils.showKeyboard(getContext(), mEtContent);
    }

    private void onAtPeopleBtnClick() {
        // Private posts (privacy 3) do not allow at-mentions; a toast explains this and nothing
        // opens.
        if (mPrivacyType == 3) {
            ToastHelper2.showResId(R.string.private_broadcast_at_tip);
            return;
        }
        KeyboardUtils.hideKeyboardDelayed(getActivity());
        ChatSelectionState state = new ChatSelectionState();
        state.setPosition(12);
        // Users already mentioned are passed to the friend selector as preselected tags.
        List<String> areadlyAtUserList = mEtContent.getAreadlyAtUserList();
        if (areadlyAtUserList != null && !areadlyAtUserList.isEmpty()) {
            MyLog.infoWithTag(TAG, "onAtPeopleBtnClick already has at user:  " + areadlyAtUserList.size());
            state.setTags(areadlyAtUserList);
        }
        state.setLoading(true);
        SelectFriendActivity.start((BaseActivity) getActivity(), PostBroadcastFragment.this, state);
    }

    /**
     * Inflates the emoji ViewStub on first use and links it to the editor. After inflation the
     * picker field is non-null, so the lookup is not repeated.
     */
    public void initSmileyPickIfNecessary() {
        if (mAnimeSmileyPicker == null) {
            ViewStub viewStub = $(R.id.smiley_picker);
            if (viewStub != null) {
                mAnimeSmileyPicker = (SmileyPicker) viewStub.inflate();
                SmileyParser.getInstance();
                mAnimeSmileyPicker.setEditText(mEtContent);
                if (!mAnimeSmileyPicker.isReady()) {
                    mAnimeSmileyPicker.reload();
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(KeyboardEvent event) {
        MyLog.infoWithTag(TAG, "onEventMainThread event=" + event);
        if (!(getActivity().getClass().getName()).equals(event.from)) {
            // 不是此activity的消息
            return;
        }
        switch (event.eventType) {
            case 0:
                // 键盘弹起
                if (event.payload != null) {
                    // The payload is read through its string form, so any payload whose text is an
                    // integer works.
                    keyboardHeight = Integer.parseInt(String.valueOf(event.payload));
                    // When the keyboard appears while the emoji icon is selected, the panel is
                    // hidden. The picker is non-null here because the icon is only selected after
                    // showEmojiPicker has inflated it.
                    if (mIvEmoji.isSelected()) {
                        mIvEmoji.setSelected(false);
                        mAnimeSmileyPicker.hide();
                    }
                    showPlaceHolder(true, keyboardHeight);
                    showExtraArea(true);
                }
                break;
            case 1:
                // 键盘收起
                if (mAnimeSmileyPicker == null || (mAnimeSmileyPicker != null && !mAnimeSmileyPicker.isShown())) {
                    showPlaceHolder(false, 0);
                    showExtraArea(false);
                }
                break;
        }
    }

    /**
     * Sets the placeholder height to the given value when shown, or to 0 when hidden.
     */
    private void showPlaceHolder(boolean show, int height) {
        if (mPlaceHolder != null) {
            ViewGroup.LayoutParams layoutParams = mPlaceHolder.getLayoutParams();
            if (show) {
                layoutParams.height = height;
            } else {
                layoutParams.height = 0;
            }
            mPlaceHolder.setLayoutParams(layoutParams);
        }
    }

    private void showExtraArea(boolean show) {
        if (mExtraArea != null) {
            mExtraArea.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Ends the hosting activity, which also removes this fragment.
     */
    final void finish() {
        this.getActivity().finish();
    }

    @Override
    public void onFragmentResult(int resultCode, int result, Bundle bundle) {
        if (resultCode == 244 && result == Activity.RESULT_OK) {
            final PostBroadcastFragment fragment = this;

            // Each chosen friend becomes a UserProfile built from uid, avatar and location and is
            // inserted into the editor as an at-mention, in list order.
            Serializable serializables = bundle.getSerializable("extra_friend_item_list");

            Observable.from((List<FriendsContactItem>)serializables).map(new Func1<FriendsContactItem, UserProfile>() {
                @Override
                public UserProfile call(FriendsContactItem friendsContactItem) {
                    return new UserProfile(friendsContactItem.getUid(), friendsContactItem.getAvatar(), friendsContactItem.getLocation());
                }
            }).subscribe((userProfile) -> fragment.mEtContent.insertAtPeople(userProfile));
        } else if (resultCode == PrivacySelectActivity.REQUEST_CODE && result == Activity.RESULT_OK) {
            if(bundle != null){
                int privacy = bundle.getInt("extra_privacy_type", 0);
                // Both models are cleared so that only the one matching the new privacy is kept.
                // For example, switching from 4 to 0 drops the share list.
                shareModel = null;
                notShareModel = null;
                if (privacy == 5) {
                    notShareModel = (BCPrivateModel) bundle.getSerializable("extra_privacy_model");
                } else if (privacy == 4) {
                    shareModel = (BCPrivateModel) bundle.getSerializable("extra_privacy_model");
                }
                checkPrivacy(privacy);
            }
        } else if (resultCode == LabelFragment.REQUEST_FOR_LABEL_CHOOSE && result == Activity.RESULT_OK) {
            // Replaces the label list in place with the chosen labels and rebuilds the tags; an
            // empty choice brings back the tips state.
            if (bundle == null) {
                return;
            }
            List<FeedLabel> select_label_list = (List<FeedLabel>) bundle.getSerializable("select_label_list");
            mLabelList.clear();
            mLabelList.addAll(select_label_list);
            mLabelView.removeAllTags();
            if (mLabelList.isEmpty()) {
                mLabelView.setTipsMode(true, true);
            } else {
                mLabelView.setTipsMode(true, false);
            }
            mLabelView.addTags(mLabelList, true);
        } else if (resultCode == GalleryFragment.REQUEST_CODE && result == Activity.RESULT_OK) {
            if(bundle != null){
                // A missing bundle or a missing select_list is only logged, and the current media
                // is kept.
                ArrayList<MediaItem> mediaItems = bundle.getParcelableArrayList("select_list");
                if(mediaItems == null){
                    MyLog.warnWithTag(TAG, "onFragmentResult receive null mediaItems");
                    return;
                }

                //有 图片，视频
                setMediaData(mediaItems);
            }else{
                MyLog.warnWithTag(TAG, "onFragmentResult resultCode=" + resultCode + "  bundle is null");
                return;
            }
        } else if (resultCode == SimpleSelectLocationActivity.REQUEST_CODE && result == Activity.RESULT_OK) {
            // A null result clears the location; setLocation then resets the label.
            Serializable resultObj = bundle.getSerializable("result_poi_name");
            if (resultObj != null) {
                mCachedLocation = (LocationInfo) resultObj;
            } else {
                mCachedLocation = null;
            }
            setLocation();
        }
    }

    /**
     * A name is preferred over a city. For example, with an empty name and a city set, the city is
     * shown; with both empty, the cache is cleared so that packageData attaches no location.
     */
    private void setLocation() {
        if (mCachedLocation == null) {
            mTvLocation.setSelected(false);
            mTvLocation.setText(R.string.show_my_location);
        } else if (!TextUtils.isEmpty(mCachedLocation.getName())) {
            mTvLocation.setText(mCachedLocation.getName());
            mTvLocation.setSelected(true);
        } else if (!TextUtils.isEmpty(mCachedLocation.getCity())) {
            mTvLocation.setText(mCachedLocation.getCity());
            mTvLocation.setSelected(true);
        } else {
            mTvLocation.setSelected(false);
            mTvLocation.setText(R.string.show_my_location);
            mCachedLocation = null;
        }

    }

    /**
     * Returns early when the privacy is unchanged, so a draft with privacy 0 leaves the label as
     * the layout set it. Choosing 3 removes existing at-mentions and shows a toast. The icon is
     * 16.67dp square for 0 and 13 by 15 dp otherwise.
     */
    private void checkPrivacy(int privacy) {
        if (mPrivacyType == privacy) {
            return;
        }
        mPrivacyType = privacy;
        switch (mPrivacyType) {
            case 0:
                mPrivacyTv.setText(R.string.privacy_friend);
                break;
            case 5:
                mPrivacyTv.setText(R.string.bc_donot_share_list);
                break;
            case 4:
                mPrivacyTv.setText(R.string.bc_share_list);
                break;
            case 3:
                mPrivacyTv.setText(R.string.privacy_self);

                List<String> areadlyAtUserList = mEtContent.getAreadlyAtUserList();
                if (areadlyAtUserList != null && !areadlyAtUserList.isEmpty()) {
                    mEtContent.clearAlreadyAt();
                    ToastHelper2.showResId(R.string.private_broadcast_at_tip);
                }
                break;
        }
        if (mPrivacyType == 0) {
            Drawable iconPublicDrawable = GlobalData.getApplication().getResources().getDrawable(R.drawable.radio_edit_icon_privacy_normal);
            iconPublicDrawable.setBounds(0, 0, ScreenUtils2.dpToPx(16.67f), ScreenUtils2.dpToPx(16.67f));
            mPrivacyTv.setCompoundDrawables(iconPublicDrawable, null, null, null);
        } else {
            Drawable iconPrivacyDrawable = GlobalData.getApplication().getResources().getDrawable(R.drawable.bc_special);
            iconPrivacyDrawable.setBounds(0, 0, ScreenUtils2.dpToPx(13f), ScreenUtils2.dpToPx(15f));
            mPrivacyTv.setCompoundDrawables(iconPrivacyDrawable, null, null, null);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventClass.SelectClassifyDataEvent event) {
        if (event != null) {
            ArrayList<FeedLabel> mSelectedDataList = event.mSelectedDataList;
            mLabelList.clear();
            mLabelList.addAll(mSelectedDataList);
            mLabelView.removeAllTags();
            if (mLabelList.isEmpty()) {
                mLabelView.setTipsMode(true, true);
            } else {
                mLabelView.setTipsMode(true, false);
            }
            mLabelView.addTags(mLabelList, true);
        }
    }

    @Override
    public boolean onBackPressed() {
        if (mAnimeSmileyPicker != null && mAnimeSmileyPicker.isPickerShowing()) {
            hideEmojiPicker();
            mIvEmoji.setSelected(false);
            return true;
        }
        showFinishDialog();
        return true;
    }

    /**
     * Offers to save a draft when any of text, media, location, a non-zero privacy or a link is
     * present; otherwise it finishes at once. Saving needs storage permission. It packs the data,
     * attaches the model matching privacy 4 or 5, saves through the presenter, posts an
     * ActivityResultEvent with code 2543 carrying the draft, then finishes. Discarding clears the
     * stored draft and finishes.
     */
    protected void showFinishDialog() {
        KeyboardUtils.hideKeyboardImmediately(getActivity());
        //检查有多少地方不为空，如果不为空，就弹出框是否保存在草稿箱，如果全是空(文字，多媒体，地址，隐私，链接)，就直接退出
        if (!TextUtils.isEmpty(mEtContent.getText())
                || (mMultiDataList != null && !mMultiDataList.isEmpty()) ||
                mCachedLocation != null || mPrivacyType != 0 || !TextUtils.isEmpty(mLinkPath)) {
            final PostBroadcastFragment fragment = this;
            new MyAlertDialog.Builder(getActivity())
                    .setTitleRes(R.string.post_release_draft_title)
                    .setShowTitleLine(true)
                    .setPositiveButtonRes(R.string.post_release_save_draft, (dialog, which) ->
                            PermissionUtils.checkPermissionByType(fragment.getActivity(), PermissionUtils.PermissionType.WRITE_EXTERNAL_STORAGE, () -> {
                                ProtoRequestSender.recordEvent("", "broadcast_save");
                                BasePostReleaseData data = packageData();
                                if (data.getPrivacy() == 4 && fragment.shareModel != null) {
                                    data.setShareModel(shareModel);
                                } else if (data.getPrivacy() == 5 && fragment.notShareModel != null) {
                                    data.setNotShareModel(notShareModel);
                                }
                                mPresenter.saveDraft(data);
                                //把数据发送给fragmentResult
                                Intent intent = new Intent();
                                intent.putExtra(BROADCAST_DRAFT, data);
                                EventClass.ActivityResultEvent listener = new EventClass.ActivityResultEvent(2543, Activity.RESULT_OK, intent);
                                EventBus.getDefault().post(listener);
                                dialog.dismiss();
                                finish();
                            })
                    )
                    .setCancelable(true)
                    .setNegativeButtonRes(R.string.post_release_not_save_draft, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            ClickUtils.resetClickState();
                            mPresenter.clearDraft();
                            dialog.dismiss();
                            finish();
                        }
                    })
                    .showBottom();
        } else {
            // Resets the click guard before finishing, so a quick tap elsewhere is not swallowed.
            ClickUtils.resetClickState();
            finish();
        }
    }

    protected void postBroadcast() {
        // Packs the data first; packageData also pauses the preview video when the post is a
        // video.
        BasePostReleaseData data = packageData();

        // Prepares the first tag and any location for posting before the data is released.
        mLabelView.getTags().get(0).prepareForPost();
        if (mCachedLocation != null) {
            mCachedLocation.prepareForPost();
        }
        mPrivacyTv.getText().toString();
        if (mEtContent != null) {
            List<String> areadlyAtUserList = mEtContent.getAreadlyAtUserList();
            if (areadlyAtUserList != null) {
                TextUtils.join("", areadlyAtUserList);
            }
        }

        // Hands the data to ReleasePostManager, then clears the stored draft so that it is not
        // offered again.
        ReleasePostManager.sInstance.releasePost(data, false);
        mPresenter.clearDraft();

        // Records one statistics event matching the privacy: public, self, partial-share or
        // partial-exclude.
        if (mPrivacyType == 0) {
            ProtoRequestSender.recordEvent("", "broadcast_public_look");
        } else if (mPrivacyType == 3) {
            ProtoRequestSender.recordEvent("", "broadcast_self_look");
        } else if (mPrivacyType == 4) {
            ProtoRequestSender.recordEvent("", "broadcast_part_look");
        } else if (mPrivacyType == 5) {
            ProtoRequestSender.recordEvent("", "broadcast_part_not_look");
        }

        KeyboardUtils.hideKeyboardImmediately(getActivity());
        // For posts that came from a share, a dialog lets the user stay or go back. Going back
        // moves the task to the background before finishing.
        if (mIsFromShare) {
            FrameLayout frameLayout = new FrameLayout(getContext());
            frameLayout.addView(LayoutInflater.from(getContext()).inflate(R.layout.share_dialog_custom_title, frameLayout, false));
            new MyAlertDialog.Builder(getContext())
                    .setView(frameLayout)
                    .setPositiveButtonRes(R.string.stay_miliao, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            finish();
                        }
                    })
                    .setNegativeButtonRes(R.string.get_back, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (getActivity() != null) {
                                getActivity().moveTaskToBack(true);
                            }
                            finish();
                        }
                    })
                    .setCanceledOnTouchOutside(false)
                    .create().show();
        } else {
            finish();
        }
    }

    /**
     * 打包最终数据
     */
    private BasePostReleaseData packageData() {
        // A link builds ShareReleaseData of feed type 5, with the editor's rich content used both
        // as the share content and as the base rich data. Otherwise it builds
        // MicroBroadcastReleaseData carrying the media list: type 10 when the first item is a
        // video, else 4.
        BasePostReleaseData data = null;
        if (!TextUtils.isEmpty(mLinkPath)) {
            data = new ShareReleaseData();
            data.setFeedsType(5);
            ShareItemData shareItemData = new ShareItemData();
            shareItemData.setSTitle(mLinkTitle);
            shareItemData.setSCover(mLinkImg);
            shareItemData.setSUrl(mLinkPath);
            shareItemData.setSInner(true);
            shareItemData.setContent(mEtContent.getRichDatas());
            ((ShareReleaseData) data).setShareData(shareItemData);
            ((ShareReleaseData) data).setBaseRichData(mEtContent.getRichDatas());
        } else {
            data = new MicroBroadcastReleaseData();
            ((MicroBroadcastReleaseData) data).setBaseRichData(mEtContent.getRichDatas());
            ((MicroBroadcastReleaseData) data).setDataList(mMultiDataList);
            if (mMultiDataList != null && !mMultiDataList.isEmpty() && mMultiDataList.get(0) instanceof VideoItemData) {
                data.setFeedsType(10);
                mPreviewPager.pauseVideo();
            } else {
                data.setFeedsType(4);
            }
        }

        // The client id is the current time in milliseconds. Labels are attached only when the
        // list exists.
        data.setUid(UserAccountManager.getInstance().getUid());
        data.setClientId(System.currentTimeMillis());
        data.setLocation(mCachedLocation);
        if (mLabelList != null) {
            data.setLabelList(mLabelList);
        }
        data.setPrivacy(mPrivacyType);

        // For privacy 4 or 5, the uids of the matching model's selected friends become the share
        // list. For example, three friends chosen under 5 give a list of three uids.
        if (mPrivacyType == 4 && shareModel != null) {
            List<Long> uids = new ArrayList<>();
            for (FriendsContactItem item : shareModel.getAllSelectedFriend()) {
                uids.add(item.getUid());
            }
            data.setShareList(uids);
        } else if (mPrivacyType == 5 && notShareModel != null) {
            List<Long> uids = new ArrayList<>();
            for (FriendsContactItem item : notShareModel.getAllSelectedFriend()) {
                uids.add(item.getUid());
            }
            data.setShareList(uids);
        }
        return data;
    }

    @Override
    public void onPause() {
        super.onPause();

        // Pauses preview playback while the fragment is not in the foreground; onResume resumes
        // it.
        mPreviewPager.pauseVideo();
    }

    @Override
    public void onResume() {
        super.onResume();

        mPreviewPager.resumeVideo();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventClass.VideoDelete videoDelete) {
        // Removes the first media item, which is the video in video mode, refreshes the pager and
        // switches back to the picture grid.
        if (videoDelete != null) {
            if(mMultiDataList != null && mMultiDataList.size() >0){
                mMultiDataList.remove(0);
            }
            mPreviewPager.setData(mMultiDataList);

            //需要让预览多图片界面可见
            mRecyclerView.setVisibility(View.VISIBLE);
            mPreviewPager.setVisibility(View.GONE);
            checkRightBtnStatus();
        }
    }
}
