/*
 * A composer screen for a topic post: a title, body text with mentions and emoji, a label, and
 * either a grid of up to 30 pictures or a single video preview. In onCreate the arguments seed the
 * label and any initial media. Media paths go to BroadcastPostPresenter, and its callbacks append
 * the results to mMultiDataList, the shared list of media to post. Pictures also go into mPicList,
 * which backs the grid adapter. Text watchers and media changes recolor the post button, and
 * postBroadcast validates the inputs, builds the release data, hands it to the presenter and
 * closes the host activity. EventBus keyboard events resize a placeholder view so the keyboard or
 * emoji picker never covers the input.
 */
package com.xiaomi.channel.microbroadcast.fragment;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.base.activity.BaseActivity;
import com.base.app.GlobalData;
import com.base.dialog.MyAlertDialog;
import com.base.event.KeyboardEvent;
import com.base.keyboard.KeyboardUtils;
import com.base.log.MyLog;
import com.base.utils.display.FontSizeUtils;
import com.base.utils.toast.ToastHelper2;
import com.base.view.BackTitleBar;
import com.mi.live.data.account.UserAccountManager;
import com.mi.live.data.profile.FriendsContactItem;
import com.mi.live.data.profile.UserProfile;
import com.mi.live.data.repository.model.FeedLabel;
import com.mi.live.data.repository.model.JsonBackedModel;
import com.evteria.live.common.listener.FragmentResultListener;
import com.evteria.live.common.largePicView.LargePicViewActivity;
import com.evteria.live.common.smiley.parser.SmileyParser;
import com.evteria.live.common.smiley.view.SmileyPicker;
import com.evteria.live.communication.chat.common.event.Events;
import com.evteria.live.communication.chat.common.ui.chatmessage.FriendsSelectFragment;
import com.evteria.live.communication.chat.common.ui.selection.ChatSelectionState;
import com.evteria.live.image.FragmentUtils;
import com.evteria.live.main.R;
import com.xiaomi.channel.activity.MiTalkMainActivity;
import com.xiaomi.channel.base.fragment.BaseFragment;
import com.xiaomi.channel.eventbus.EventClass;
import com.xiaomi.channel.gallery.Gallery;
import com.xiaomi.channel.gallery.GalleryFragment;
import com.xiaomi.channel.gallery.model.MediaItem;
import com.xiaomi.channel.microbroadcast.activity.PrivacySelectActivity;
import com.xiaomi.channel.microbroadcast.adapter.OnDeleteItemClickListener;
import com.xiaomi.channel.microbroadcast.adapter.PhotoRecyclerAdapter;
import com.xiaomi.channel.microbroadcast.presenter.BroadcastPostPresenter;
import com.xiaomi.channel.microbroadcast.view.CardPreviewPager;
import com.xiaomi.channel.microbroadcast.view.RichEditText;
import com.xiaomi.channel.releasepost.activity.LabelListTypeActivity;
import com.xiaomi.channel.releasepost.image.ReleasePicLoader;
import com.xiaomi.channel.releasepost.model.BaseMultiItemData;
import com.xiaomi.channel.releasepost.model.MicroBroadcastReleaseData;
import com.xiaomi.channel.releasepost.model.MixTagInfo;
import com.xiaomi.channel.releasepost.model.PictureItemData;
import com.xiaomi.channel.releasepost.model.VideoItemData;
import com.xiaomi.channel.releasepost.view.recycleView.GridSpacingItemDecoration;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;

/**
 * 话题相关的发布器
 */
public class PostBarFragment extends BaseFragment implements View.OnClickListener,
        FragmentResultListener, BroadcastPostPresenter.ProcessListener {
    private static final String TAG = "PostBarFragment";
    /**
     * Argument key for the initial media kind read in initData: 1 sends the path to image
     * processing, 2 to video decoding, and the default -1 means the path is not read at all.
     */
    public static final String EXTRA_MULTI_TYPE = "extra_multi_type";
    public static final String EXTRA_MULTI_PATH = "extra_multi_path";
    public static final String EXTRA_MEDIA_LIST = "extra_media_list";
    /**
     * Only consulted when no typed multi path was handled, because initData returns right after
     * processing that path.
     */
    public static final String EXTRA_SHARE_IMG_PATH = "extra_share_img_path";        //分享的图片路径
    /**
     * Read into openType; TYPE_OPEN_SPECIAL makes a successful post open the main activity before
     * the host closes.
     */
    public static final String EXTRA_OPEN_TYPE = "extra_open_type";
    /**
     * Drawn from the global sequence once at class load, so every instance reports the same code
     * from getRequestCode.
     */
    public static final int REQUEST_CODE = GlobalData.nextSequence();
    /**
     * Several limits derive from this cap: the adapter's max count, the gallery's remaining-slot
     * limit, and the extra removal notification in onImageInfoget when the 30th picture arrives.
     */
    public static final int MAX_BAR_CHOOSE_PIC_NUM = 30;      //话题最多发表的图片数量
    public static final int TYPE_OPEN_NORMAL = 0;           //正常打开Bar
    public static final int TYPE_OPEN_SPECIAL = 1;
    
    /**
     * Shared by the layout manager, the spacing decoration and the adapter so all three agree on
     * the column count.
     */
    private static final int COLUMN_NUM = 4;
    private static final int SPACE = 20;

    RichEditText mEtTitle;
    private RichEditText mEtContent;
    private View mPlaceHolder;
    private ViewGroup mExtraArea;

    private TextView mTvShare;
    private ImageView mIvAtPeople;
    private ImageView mIvEmoji;
    private SmileyPicker mAnimeSmileyPicker;
    private CardPreviewPager mPreviewPager;
    private RecyclerView mRecyclerView;

    PhotoRecyclerAdapter mGridViewAddImgAdapter;
    /**
     * Picture paths backing the grid adapter; positions in this list are the positions notified to
     * the adapter, and loadBigPicture relies on them matching the order of picture entries in
     * mMultiDataList.
     */
    ArrayList<String> mPicList = new ArrayList<>();
    /**
     * Every media item to be posted, pictures and videos alike; the preview pager and the release
     * data get this same instance, and its emptiness decides whether a post without body text is
     * allowed.
     */
    List<BaseMultiItemData> mMultiDataList = new ArrayList<>();

    /**
     * Last keyboard height from a KeyboardEvent of type 0; the focus listeners reuse it to size
     * the placeholder, and it stays 0 until such an event arrives.
     */
    int keyboardHeight;

    private BackTitleBar mBackTitleBar;
    private BroadcastPostPresenter mPresenter;
    private ReleasePicLoader mReleasePicLoader;
    private FeedLabel mLabelModel;
    TextView mNumIv;
    private int openType = TYPE_OPEN_NORMAL;
    private TextView noteLabel;

    /**
     * Writes the open type into the caller's bundle itself before showing the fragment, so the
     * bundle must not be null.
     */
    public static void openFragment(BaseActivity activity, Bundle bundle, int requestCode, int openType) {
        bundle.putInt(EXTRA_OPEN_TYPE, openType);
        FragmentUtils.showFragment(activity, requestCode,
                PostBarFragment.class, bundle, true, true, null, true);
    }

    public static void openFragment(BaseActivity activity, int multiType, String multiPath, int requestCode,
                                    FeedLabel label, int openType) {
        // Builds fresh arguments; the label stored under "extra_label" is what initData reads back
        // as the preselected label.
        Bundle bundle = new Bundle();
        bundle.putInt(EXTRA_MULTI_TYPE, multiType);
        bundle.putString(EXTRA_MULTI_PATH, multiPath);
        bundle.putSerializable("extra_label", label);   //补充label对象
        bundle.putInt(EXTRA_OPEN_TYPE, openType);
        FragmentUtils.showFragment(activity, requestCode,
                PostBarFragment.class, bundle, true, true, null, true);
    }


    @Override
    public int getRequestCode() {
        return REQUEST_CODE;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The presenter must exist before initData runs, because initData may immediately ask it
        // to process the initial image or decode the initial video.
        initPresenter();
        initData();
    }

    private void initPresenter() {
        mPresenter = new BroadcastPostPresenter(this);
    }

    /**
     * Reads the open type, the preselected label and at most one initial media path from the
     * arguments; with no arguments all defaults stay in place.
     */
    private void initData() {
        //关于话题的数据初始化
        if (getArguments() != null) {
            openType = getArguments().getInt(EXTRA_OPEN_TYPE, 0);
            Serializable serializable = getArguments().getSerializable("extra_label");
            if (serializable != null) {
                mLabelModel = (FeedLabel) serializable;
                // mLabelList starts out null, so it is created on first use here; bindView later
                // shows its first entry as the label text.
                if (mLabelList == null) {
                    mLabelList = new ArrayList<>();
                }
                mLabelList.add(mLabelModel);
            }

            int type = getArguments().getInt(EXTRA_MULTI_TYPE, -1);
            String path = null;
            if (type != -1) {
                path = getArguments().getString(EXTRA_MULTI_PATH);
            }
            // A blank or missing path falls through to the shared-image check; a non-blank one is
            // processed and ends initData, even when the type is neither 1 nor 2.
            if (!TextUtils.isEmpty(path)) {
                if (1 == type) { //图片处理则自行传入具体路径
                    mPresenter.processImage(path);
                } else if (2 == type) { // 解析video
                    mPresenter.decodeVideoInfo(path);
                }
                return;
            }

            // The empty default makes a missing extra fail the isEmpty check, so nothing is
            // processed.
            String sharedPath = getArguments().getString(EXTRA_SHARE_IMG_PATH, "");
            if (!TextUtils.isEmpty(sharedPath)) {
                mPresenter.processImage(sharedPath);
            }
        }
    }

    /**
     * Only the first item decides whether the grid or the video preview is visible; then each item
     * with a non-empty path goes to the presenter by its own kind, and its results come back
     * through onImageInfoget or onVideoInfoGet.
     */
    private void setMediaData(List<MediaItem> mediaItems) {
        if (mediaItems != null && mediaItems.size() > 0) {
            MediaItem mediaItem = mediaItems.get(0);
            if (mediaItem.isVideo()) {
                if (mRecyclerView != null && mPreviewPager != null) {
                    mRecyclerView.setVisibility(View.GONE);
                    mPreviewPager.setVisibility(View.VISIBLE);
                }

            } else {
                if (mRecyclerView != null && mPreviewPager != null) {
                    mRecyclerView.setVisibility(View.VISIBLE);
                    mPreviewPager.setVisibility(View.GONE);
                }
            }
        }

        if (mediaItems != null) {
            for (MediaItem mediaItem : mediaItems) {
                if (mediaItem != null && !TextUtils.isEmpty(mediaItem.getPath())) {
                    if (mediaItem.isImage()) {
                        mPresenter.processImage(mediaItem.getPath());
                    } else if (mediaItem.isVideo()) {
                        mPresenter.decodeVideoInfo(mediaItem.getPath());
                    }
                }
            }
        }
    }

    @Override
    public void onImageInfoget(PictureItemData data) {
        mMultiDataList.add(data);
        int position = mPicList.size();
        mPicList.add(position, data.getmPath());
        if (position == MAX_BAR_CHOOSE_PIC_NUM - 1) {
            mGridViewAddImgAdapter.notifyItemRemoved(MAX_BAR_CHOOSE_PIC_NUM - 1);
        }
        mGridViewAddImgAdapter.notifyItemInserted(position);
        // Scrolls to the cell just after the new picture.
        mRecyclerView.scrollToPosition(position + 1);
        checkRightBtnStatus();
    }

    @Override
    public void onVideoInfoGet(VideoItemData data) {
        this.mMultiDataList.add(data);
        mPreviewPager.setData(mMultiDataList);
        checkRightBtnStatus();
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container) {
        View contentView = inflater.inflate(R.layout.post_bar_layout, container, false);
        // Registration here pairs with the unregister in onDestroyView, so keyboard, video-delete
        // and show-keyboard events arrive only while the view exists; the isRegistered check
        // avoids EventBus rejecting a second registration when the view is rebuilt.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        return contentView;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 is the label picker started from the label row or from postBroadcast. The
        // returned MixTagInfo replaces mLabelModel, and the row shows its name with the official
        // icon. On RESULT_OK the intent must carry the label extra.
        if (resultCode == Activity.RESULT_OK && requestCode == 1) {
            MixTagInfo tagInfo = (MixTagInfo) data.getSerializableExtra("extra_label");
            mLabelModel = new FeedLabel(tagInfo.getTagId(), tagInfo.getTagName(),
                    tagInfo.getIconUrl());
            noteLabel.setText(tagInfo.getTagName());
            noteLabel.setCompoundDrawablesWithIntrinsicBounds(getResources()
                    .getDrawable(R.drawable.selector_channel_label_official), null, null, null);
        }
    }

    @Override
    protected void bindView() {
        mBackTitleBar = $(R.id.back_title_bar);
        mBackTitleBar.getBackBtn().setText(R.string.cancel);
        mBackTitleBar.getBackBtn().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        mBackTitleBar.getRightTextBtn().setText(R.string.post_release_post);
        mBackTitleBar.getRightTextBtn().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                postBroadcast();
            }
        });

        mRecyclerView = $(R.id.gridView);
        if (getArguments().getBoolean("extra_type_video", false)) {
            mRecyclerView.setVisibility(View.GONE);
        } else {
            mRecyclerView.setVisibility(View.VISIBLE);
        }
        mEtContent = $(R.id.et_content);
        // A label preselected through the arguments can supply the body field's hint.
        if (mLabelModel != null && !TextUtils.isEmpty(mLabelModel.getHint())) {
            mEtContent.setHint(mLabelModel.getHint());
        }
        mEtContent.setOnClickListener(this);
        // Scales the layout's text size by the medium bubble font factor and sets it back in
        // pixels, e.g. 40px × 1.25 = 50px; the title field repeats this below.
        float textSize = mEtContent.getTextSize();
        float radio = FontSizeUtils.getBubbleScaleMedium(getContext());
        mEtContent.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize * radio);
        mEtTitle = $(R.id.et_title_content);
        mEtTitle.setOnClickListener(this);

        noteLabelLayout = $(R.id.note_label_layout);
        noteLabel = $(R.id.note_label);
        // With a preselected label its name is shown with the official icon; otherwise the
        // empty-label icon is shown and the text stays as laid out, which postBroadcast checks to
        // force a label choice.
        if (mLabelList != null && mLabelList.size() > 0) {
            noteLabel.setText(mLabelList.get(0).getName());
            noteLabel.setCompoundDrawablesWithIntrinsicBounds(getResources()
                    .getDrawable(R.drawable.selector_channel_label_official), null, null, null);
        } else {
            noteLabel.setCompoundDrawablesWithIntrinsicBounds(getResources()
                    .getDrawable(R.drawable.channel_label_icon_ordinary_none), null, null, null);
        }

        noteLabelLayout.setOnClickListener(this);

        textSize = mEtTitle.getTextSize();
        radio = FontSizeUtils.getBubbleScaleMedium(getContext());
        mEtTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize * radio);
        mTvShare = $(R.id.tv_share);
        mTvShare.setOnClickListener(this);
        // The share toggle starts selected, and onClick only flips its selected state.
        mTvShare.setSelected(true);
        mIvEmoji = $(R.id.iv_emoji);
        mIvEmoji.setOnClickListener(this);
        mIvAtPeople = $(R.id.iv_at_people);
        mIvAtPeople.setOnClickListener(this);
        mPreviewPager = $(R.id.card_preview_pager);
        mPreviewPager.setmVideoType(0);
        // The pager gets the same list instance as the model, and later setData calls refresh it
        // from that list.
        mPreviewPager.setData(mMultiDataList);
        mPlaceHolder = $(R.id.place_holder);
        mExtraArea = $(R.id.bottom_extra_area);
        mNumIv = $(R.id.title_number_iv);

        // Both watchers rerun checkRightBtnStatus on every edit, so the post button's color tracks
        // the current title, body and media.
        mEtContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                checkRightBtnStatus();
            }

            @Override
            public void afterTextChanged(Editable s) {
                checkRightBtnStatus();
            }
        });

        mEtTitle.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                checkRightBtnStatus();
            }

            @Override
            public void afterTextChanged(Editable s) {
                checkRightBtnStatus();
                // Counts the raw title length, including spaces and newlines, against 30, e.g.
                // "12/30"; the count is only displayed, not enforced here.
                int size = mEtTitle.getText().toString().length();
                mNumIv.setText(size + "/30");
            }
        });

        // Gaining focus reapplies the last known keyboard height to the placeholder; the body
        // field shows the extra area, while the title field hides it.
        mEtContent.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (b) {
                    showPlaceHolder(true, keyboardHeight);
                    showExtraArea(true);
                }
            }
        });

        mEtTitle.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (b) {
                    showPlaceHolder(true, keyboardHeight);
                    showExtraArea(false);
                }
            }
        });

        // Runs once after both fields exist, so the button starts greyed out while the inputs are
        // empty.
        checkRightBtnStatus();

        initGridView();

        // The first media item sets the presenter's broadcast type, 2 for a video and 1 otherwise,
        // before any item is processed.
        if (getArguments() != null) {
            List<MediaItem> mediaItems =
                    getArguments().getParcelableArrayList(EXTRA_MEDIA_LIST);
            if (mediaItems != null && mediaItems.size() > 0) {
                MediaItem mediaItem = mediaItems.get(0);
                if (mediaItem.isVideo()) {
                    mPresenter.setmBroadcastType(2);
                } else {
                    mPresenter.setmBroadcastType(1);
                }
            }
            setMediaData(mediaItems);
        }
    }

    /**
     * The button is colored as active only when the title is non-blank and either the body is
     * non-blank or at least one media item is held. Newlines become spaces before trimming, so a
     * title made only of newlines counts as blank. The color is only a hint, since postBroadcast
     * repeats the same checks.
     */
    final void checkRightBtnStatus() {
        String title = mEtTitle.getText().toString().replace('\n', ' ').trim();
        String content = mEtContent.getText().toString().replace('\n', ' ').trim();
        if (TextUtils.isEmpty(title) || (TextUtils.isEmpty(content) && (mMultiDataList == null || mMultiDataList.isEmpty()))) {
            mBackTitleBar.getRightTextBtn().setTextColor(GlobalData.getApplication().getResources().getColor(R.color.color_black_trans_30));
        } else {
            mBackTitleBar.getRightTextBtn().setTextColor(GlobalData.getApplication().getResources().getColor(R.color.skin_common_primary_color_trans_80));
        }
    }

    private void initGridView() {
        // Four-column vertical staggered grid whose adapter reads mPicList directly, so every
        // change to that list must be followed by a matching notify call.
        StaggeredGridLayoutManager mLayoutManager = new StaggeredGridLayoutManager(COLUMN_NUM,
                StaggeredGridLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.addItemDecoration(new GridSpacingItemDecoration(COLUMN_NUM, SPACE, false));
        mGridViewAddImgAdapter = new PhotoRecyclerAdapter();
        mGridViewAddImgAdapter.setMaxCount(MAX_BAR_CHOOSE_PIC_NUM);
        mGridViewAddImgAdapter.setData(mPicList);
        mGridViewAddImgAdapter.setColumnNum(COLUMN_NUM);
        mGridViewAddImgAdapter.setItemClickListener(new OnDeleteItemClickListener() {
            @Override
            public void onDeleteItemClick(String path) {
                //先删掉路径对应的数据
                Iterator iterator = mMultiDataList.iterator();
                // Only the first model entry with a matching path is removed, so duplicates of one
                // path are deleted one at a time.
                while (iterator.hasNext()) {
                    if (((BaseMultiItemData) iterator.next()).getmPath().equals(path)) {
                        iterator.remove();
                        break;
                    }
                }
                // The grid position is looked up after the model entry is gone; -1 means the
                // adapter does not know the path, and the grid list is left unchanged.
                int rmPos = mGridViewAddImgAdapter.getPositionByUrl(path);
                if (rmPos == -1) {
                    return;
                }
                mPicList.remove(rmPos);
                mGridViewAddImgAdapter.notifyItemRemoved(rmPos);

                checkRightBtnStatus();
            }

            @Override
            public void onItemClick(String path, View view) {
                if (path == null) { // "添加"图片
                    //弹出相册选择器
                    KeyboardUtils.hideKeyboardDelayed(getActivity());
                    selectPicFromAlbum();
                    return;
                }

                // The grid position doubles as the index into the picture-only list built by
                // loadBigPicture.
                int pos = mGridViewAddImgAdapter.getPositionByUrl(path);
                loadBigPicture(pos, view);
            }
        });
        mRecyclerView.setAdapter(mGridViewAddImgAdapter);
    }

    /**
     * Filters mMultiDataList down to pictures, gives the loader that list and the start index, and
     * opens the large viewer from the tapped view; the view's context must be a BaseActivity for
     * the cast.
     */
    final void loadBigPicture(int pos, View view) {
        if (mReleasePicLoader == null) {
            mReleasePicLoader = new ReleasePicLoader();
        }
        //只取图片数据，使下标与图片列表一致
        List<PictureItemData> datas = new ArrayList<>();
        for (BaseMultiItemData itemData : mMultiDataList) {
            if (itemData instanceof PictureItemData) {
                datas.add((PictureItemData) itemData);
            }
        }
        mReleasePicLoader.setData(datas, pos);
        LargePicViewActivity.start((BaseActivity) view.getContext(),
                view, mReleasePicLoader.getFirstAttachment(), mReleasePicLoader, true, true, true);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The picker exists only if the emoji panel was opened at least once.
        if (mAnimeSmileyPicker != null) {
            mAnimeSmileyPicker.release();
        }

        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        if (mPresenter != null) {
            mPresenter.destroy();
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.tv_share) {
            // Both branches set the same text; only the selected flag changes.
            if (!mTvShare.isSelected()) {
                mTvShare.setText(R.string.share_to_broadcast);
                mTvShare.setSelected(true);
            } else {
                mTvShare.setText(R.string.share_to_broadcast);
                mTvShare.setSelected(false);
            }
        } else if (id == R.id.iv_at_people) {
            mEtContent.clearFocus();
            mEtTitle.clearFocus();
            onAtPeopleBtnClick();
        } else if (id == R.id.iv_emoji) {
            // The emoji icon's selected state is kept in step with whether the picker is showing.
            if (mAnimeSmileyPicker != null
                    && mAnimeSmileyPicker.isPickerShowing()) {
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
            PrivacySelectActivity.open(getActivity(), this, mPrivacyType, null);
        } else if (id == R.id.et_title_content) {
            KeyboardUtils.showKeyboard(getContext(), mEtTitle);
        } else if (id == R.id.note_label_layout) {
            // Opens the label picker with open_type 2; its result returns to onActivityResult
            // under request code 1.
            Intent i = new Intent(getActivity(), LabelListTypeActivity.class);
            i.putExtra("open_type", 2);
            startActivityForResult(i, 1);
        }
    }

    /**
     * The gallery only allows the remaining slots: with 26 items held, 30 - 26 = 4 more. The count
     * comes from mMultiDataList, so a held video also takes a slot. The selection returns to
     * onFragmentResult under GalleryFragment.REQUEST_CODE.
     */
    final void selectPicFromAlbum() {
        Gallery.from((FragmentActivity) getContext())
                .setMaxImageNum(MAX_BAR_CHOOSE_PIC_NUM - mMultiDataList.size())
                .setSelectType(1)
                .showOriginal(false)
                .enableCamera(true)
                .setLimitDuration(true)
                .setMaxDuration(600999)
                .openInView(android.R.id.content)
                .select(GalleryFragment.REQUEST_CODE, this);
    }


    private void showEmojiPicker() {
        // The placeholder takes the current keyboard height so the picker fills the space the
        // keyboard used, and the extra area stays visible above it.
        initSmileyPickIfNecessary();
        mAnimeSmileyPicker.showPickerAuto(getActivity());
        showPlaceHolder(true, KeyboardUtils.getKeyboardHeight(getActivity()));
        showExtraArea(true);
    }

    private void hideEmojiPicker() {
        // Collapses the placeholder to zero and hides the extra area, giving the screen back to
        // the fields.
        initSmileyPickIfNecessary();
        mAnimeSmileyPicker.hide();
        showPlaceHolder(false, 0);
        showExtraArea(false);
    }

    /**
     * Hides the keyboard and opens the multi-choice friend picker. Users already mentioned in the
     * body are passed in as tags. The chosen friends are handled in onFragmentResult under request
     * code 244.
     */
    private void onAtPeopleBtnClick() {
        KeyboardUtils.hideKeyboardDelayed(getActivity());
        ChatSelectionState state = new ChatSelectionState();
        state.setPosition(12);
        List<String> mAtList = mEtContent.getAreadlyAtUserList();
        if (mAtList != null && !mAtList.isEmpty()) {
            MyLog.infoWithTag(TAG, "onAtPeopleBtnClick already has at user:  " + mAtList.size());
            state.setTags(mAtList);
        }
        FriendsSelectFragment.openMultiChoice(
                (BaseActivity) getActivity(), R.id.root_view,
                this, state);
    }

    public void initSmileyPickIfNecessary() {
        // Inflates the ViewStub only on first use; after inflation the stub leaves the hierarchy,
        // so this field is the only handle to the picker. The picker writes into the body field,
        // and SmileyParser.getInstance is called before any reload.
        if (mAnimeSmileyPicker == null) {
            ViewStub stub = $(R.id.smiley_picker);
            if (stub != null) {
                mAnimeSmileyPicker = (SmileyPicker) stub.inflate();
                SmileyParser.getInstance();
                mAnimeSmileyPicker.setEditText(mEtContent);
                if (!mAnimeSmileyPicker.isReady()) {
                    mAnimeSmileyPicker.reload();
                }
            }
        }
    }


    /**
     * Events from other activities are ignored by comparing the host activity's class name with
     * the event's sender.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(KeyboardEvent event) {
        MyLog.infoWithTag(TAG, "onEventMainThread event=" + event);
        String topActivity = getActivity().getClass().getName();
        if (!topActivity.equals(event.from)) {
            return;
        }
        switch (event.eventType) {
            case 0:
                if (event.payload != null) {
                    // The height payload is parsed from its string form, e.g. an Integer 720 gives
                    // 720; a showing keyboard closes any open emoji picker, and the extra area
                    // appears only when the title field is not focused.
                    keyboardHeight = Integer.parseInt(String.valueOf(event.payload));
                    if (mIvEmoji.isSelected()) {
                        mIvEmoji.setSelected(false);
                        mAnimeSmileyPicker.hide();
                    }
                    showPlaceHolder(true, keyboardHeight);
                    if (mEtTitle.isFocused()) {
                        showExtraArea(false);
                    } else {
                        showExtraArea(true);
                    }
                }
                break;
            case 1:
                // A hidden keyboard collapses the placeholder unless the emoji picker is visible,
                // so switching from keyboard to picker keeps the reserved space.
                if (mAnimeSmileyPicker == null || (mAnimeSmileyPicker != null && !mAnimeSmileyPicker.isShown())) {
                    showPlaceHolder(false, 0);
                    showExtraArea(false);
                }
                break;
        }
    }

    /**
     * 调起表情面板要占据界面
     */
    final void showPlaceHolder(boolean show, int height) {
        // The height is set in pixels on the layout params; passing false forces 0 regardless of
        // height, and a missing placeholder view makes this a no-op.
        if (mPlaceHolder != null) {
            ViewGroup.LayoutParams lp = mPlaceHolder.getLayoutParams();
            if (show) {
                lp.height = height;
            } else {
                lp.height = 0;
            }
            mPlaceHolder.setLayoutParams(lp);
        }
    }

    /**
     * 调起键盘或表情要展示出来的其他区域，预留出来
     */
    final void showExtraArea(boolean isShow) {
        if (mExtraArea != null) {
            // GONE rather than INVISIBLE, so the hidden area takes no layout space.
            mExtraArea.setVisibility(isShow ? View.VISIBLE : View.GONE);
        }
    }

    final void finish(boolean post) {
        // Only a post made from a special open sends the user to the main activity's second tab
        // with page locating on; a cancel or a normal post just closes the host activity.
        if (post && openType == TYPE_OPEN_SPECIAL) {
            Intent intent = new Intent(getActivity(), MiTalkMainActivity.class);
            intent.putExtra("extra_pos",
                    MiTalkMainActivity.INDEX_SECOND);
            intent.putExtra("extra_locate_page", true);
            startActivity(intent);
        }

        getActivity().finish();
    }

    @Override
    public void onFragmentResult(int requestCode, int resultCode, Bundle bundle) {
        // Each selected contact becomes a profile built from its uid, avatar and location and is
        // inserted as a mention in selection order; the body is focused and the keyboard shown
        // before each insert.
        if (requestCode == 244
                && resultCode == Activity.RESULT_OK) { // 从选人界面返回的
            Observable.from((List<FriendsContactItem>) bundle.getSerializable("extra_friend_item_list"))
                    .map(new Func1<FriendsContactItem, UserProfile>() {
                        @Override
                        public UserProfile call(FriendsContactItem userProfile) {
                            UserProfile userProfileNew = new UserProfile(userProfile.getUid(), userProfile.getAvatar(), userProfile.getLocation());
                            return userProfileNew;
                        }
                    })
                    .subscribe(new Action1<UserProfile>() {
                        @Override
                        public void call(UserProfile user) {
                            mEtContent.requestFocus();
                            KeyboardUtils.showKeyboard(getContext(), mEtContent);
                            mEtContent.insertAtPeople(user);
                        }
                    });
            return;
        } else if (requestCode == GalleryFragment.REQUEST_CODE
                && resultCode == Activity.RESULT_OK) {
            // Gallery results need a bundle with a "select_list" list; either one missing is
            // logged and ignored.
            if (bundle == null) {
                MyLog.warnWithTag(TAG, "onFragmentResult resultCode="
                        + requestCode + "  bundle is null");
                return;
            }
            List<MediaItem> mediaItems = bundle.getParcelableArrayList("select_list");
            if (mediaItems == null) {
                MyLog.warnWithTag(TAG, "onFragmentResult receive null mediaItems");
                return;
            }
            setMediaData(mediaItems);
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


    private RelativeLayout noteLabelLayout;
    /**
     * Labels preselected through the arguments; only the first one is displayed.
     */
    private ArrayList<FeedLabel> mLabelList;
    /**
     * Passed to the privacy picker; nothing in this class changes it from 0.
     */
    private int mPrivacyType = 0;
    protected void showFinishDialog() {
        // Closes at once when the title, body and media are all empty. Otherwise a bottom dialog
        // asks first, and only its positive button finishes, with post=false so no redirect
        // happens.
        KeyboardUtils.hideKeyboardImmediately(getActivity());
        String topic = mEtTitle.getText().toString().replace('\n', ' ').trim();
        String content = mEtContent.getText().toString().replace('\n', ' ').trim();
        if (TextUtils.isEmpty(topic) && TextUtils.isEmpty(content)
                && (mMultiDataList == null || mMultiDataList.isEmpty())) {
            finish(false);
            return;
        }
        new MyAlertDialog.Builder(getActivity())
                .setTitleRes(R.string.edit_cancel_tip)
                .setShowTitleLine(true)
                .setPositiveButtonRes(R.string.edit_cancel_yes,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                finish(false);
                            }
                        }).setCancelable(true)
                .setNegativeButtonRes(R.string.edit_cancel_no,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }).showBottom();
    }


    //post broadcast
    protected void  postBroadcast() {
        String title = mEtTitle.getText().toString().replace('\n', ' ').trim();
        String content = mEtContent.getText().toString().replace('\n', ' ').trim();
        // Validation mirrors checkRightBtnStatus: a blank title is rejected first, then a blank
        // body with no media, each with its own toast.
        if (TextUtils.isEmpty(title)) {
            ToastHelper2.showResId(R.string.post_bar_title_tip);
            return;
        }
        if (TextUtils.isEmpty(content) && (mMultiDataList == null
                || mMultiDataList.size() == 0)) {
            ToastHelper2.showResId(R.string.post_bar_content_tip);
            return;
        }

        // Empty label text means no label was chosen, so the label picker opens and posting stops;
        // the user must press post again after choosing.
        if (noteLabel != null && TextUtils.isEmpty(noteLabel.getText())) {
            Intent i = new Intent(getActivity(), LabelListTypeActivity.class);
            i.putExtra("open_type", 2);
            startActivityForResult(i, 1);
            return;
        }

        MicroBroadcastReleaseData data = new MicroBroadcastReleaseData();
        data.setUid(UserAccountManager.getInstance().getUid());
        // The client id is the current time in milliseconds.
        data.setClientId(System.currentTimeMillis());
        data.setBaseRichData(mEtContent.getRichDatas());
        // The raw title is stored, not the trimmed copy used for validation.
        data.setPostTitle(mEtTitle.getText().toString());
        data.setDataList(mMultiDataList);

        // The label list always holds exactly one entry, mLabelModel.
        List<FeedLabel> labelList = new ArrayList<>();
        labelList.add(mLabelModel);
        data.setLabelList(labelList);

        // A category entry is built from the label's id and name only when a label is set.
        if (mLabelModel != null) {
            MyLog.infoWithTag(TAG, "mLabelModel is not null!");
            List<JsonBackedModel> categoryList = new ArrayList<>();
            JsonBackedModel model = new JsonBackedModel();
            model.setId(mLabelModel.getId());
            model.setName(mLabelModel.getName());
            categoryList.add(model);
            data.setCategoryList(categoryList);
        }

        // The feed type follows the first media item: 6 when it is a video, which also pauses its
        // preview, and 1 for a picture or no media.
        if (mMultiDataList != null && !mMultiDataList.isEmpty()) {
            if (mMultiDataList.get(0) instanceof VideoItemData) {
                data.setFeedsType(6);
                mPreviewPager.pauseVideo();
            } else {
                data.setFeedsType(1);
            }
        } else {
            data.setFeedsType(1);
        }
        String atList = "";
        if (mEtContent != null && mEtContent.getAreadlyAtUserList() != null) {
            for (int i = 0; i < mEtContent.getAreadlyAtUserList().size(); i++) {
                atList += mEtContent.getAreadlyAtUserList().get(i);
            }
        }

        // The host closes right after the data is handed to the presenter, without waiting for any
        // result.
        if (mPresenter != null) {
            mPresenter.post(data);
        }
        //发布的时候直接退出
        finish(true);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Video preview playback follows the fragment's visibility: paused here and resumed in
        // onResume.
        mPreviewPager.pauseVideo();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onResume() {
        super.onResume();
        mPreviewPager.resumeVideo();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventClass.VideoDelete videoDelete) {
        if (videoDelete != null) {
            if (mMultiDataList != null && mMultiDataList.size() > 0) {
                // A video delete removes the first video entry and then switches back to the
                // picture grid.
                Iterator<BaseMultiItemData> it = mMultiDataList.iterator();
                while (it.hasNext()) {
                    if (it.next() instanceof VideoItemData) {
                        it.remove();
                        break;
                    }
                }
            }
            // The pager is refreshed from the same list and the grid is shown even when no video
            // entry was found.
            mPreviewPager.setData(mMultiDataList);
            mRecyclerView.setVisibility(View.VISIBLE);
            mPreviewPager.setVisibility(View.GONE);
        }
    }


    /**
     * 收到事件后让正文获取焦点并弹出键盘
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(Events.ShowKeyboardEvent event) {
        if (event != null) {
            mEtContent.requestFocus();
            KeyboardUtils.showKeyboard(getContext(), mEtContent);
        }
    }
}
