/*
 * Lets the user compose and submit a nearby post made of a nickname, a text body, and either
 * pictures or one video, tagged with the device location. onCreate registers for EventBus events,
 * creates the NearbyPostPresenter, binds views and only then reads the intent extras, so the
 * editors exist before initData writes into them. Media picked in the gallery fragment returns
 * through onFragmentResult, goes to the presenter for decoding, and comes back through the
 * ProcessListener callbacks. Those callbacks append to mMultiDataList and, for pictures, to
 * mPicList, which backs the grid adapter. The post button packs both editors, that list and
 * mCachedLocation into a NearbyPostReleaseData, hands it to ReleasePostManager and closes the
 * screen.
 */
package com.xiaomi.channel.nearby.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TextView;

import com.base.activity.BaseActivity;
import com.base.dialog.MyAlertDialog;
import com.base.event.KeyboardEvent;
import com.base.app.GlobalData;
import com.base.keyboard.KeyboardUtils;
import com.base.preference.Prefs;
import com.base.log.MyLog;
import com.base.span.AtSpanHelper;
import com.base.utils.ClickUtils;
import com.base.utils.display.FontSizeUtils;
import com.base.utils.toast.ToastHelper2;
import com.base.view.BackTitleBar;
import com.mi.live.data.account.UserAccountManager;
import com.mi.live.data.account.UserInfoManager2;
import com.mi.live.data.location.LocationInfo;
import com.mi.live.data.network.PacketSender;
import com.evteria.live.common.BaseFragment2;
import com.evteria.live.common.listener.FragmentResultListener;
import com.evteria.live.common.largePicView.LargePicViewActivity;
import com.evteria.live.common.smiley.parser.SmileyParser;
import com.evteria.live.common.smiley.view.SmileyPicker;
import com.evteria.live.image.FragmentUtils;
import com.evteria.live.main.R;
import com.xiaomi.channel.eventbus.EventClass;
import com.xiaomi.channel.gallery.Gallery;
import com.xiaomi.channel.gallery.GalleryFragment;
import com.xiaomi.channel.gallery.model.MediaItem;
import com.xiaomi.channel.microbroadcast.adapter.OnDeleteItemClickListener;
import com.xiaomi.channel.microbroadcast.adapter.PhotoRecyclerAdapter;
import com.xiaomi.channel.microbroadcast.view.CardPreviewPager;
import com.xiaomi.channel.microbroadcast.view.RichEditText;
import com.xiaomi.channel.nearby.presenter.NearbyPostPresenter;
import com.xiaomi.channel.releasepost.image.ReleasePicLoader;
import com.xiaomi.channel.releasepost.manager.ReleasePostManager;
import com.xiaomi.channel.releasepost.model.BaseMultiItemData;
import com.xiaomi.channel.releasepost.model.NearbyPostReleaseData;
import com.xiaomi.channel.releasepost.model.PictureItemData;
import com.xiaomi.channel.releasepost.model.VideoItemData;
import com.xiaomi.channel.releasepost.view.recycleView.GridSpacingItemDecoration;
import com.xiaomi.channel.scheme.MiTalkSchemeActivity;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PostNearbyActivity extends BaseActivity implements View.OnClickListener, FragmentResultListener,
        NearbyPostPresenter.ProcessListener {
    private static final String TAG = PostNearbyActivity.class.getSimpleName();
    public static final String EXTRA_FEED_ID = "extra_feed_id";
    public static final String EXTRA_FEED_TYPE = "extra_feed_type";
    public static final String EXTRA_NICKNAME = "extra_nickname";
    public static final String EXTRA_CONTENT = "extra_content";
    public static final String EXTRA_URLS = "extra_urls";
    /**
     * Drawn from GlobalData's sequence when the class initializes rather than written as a
     * literal.
     */
    public static final int REQUEST_CODE = GlobalData.nextSequence();
    /**
     * Within this class it only feeds the name counter text, for example 3/8; the field itself
     * does not cut input here.
     */
    public static final int MAX_NAME_LENGTH = 8;
    /**
     * Within this class it only feeds the content counter text, for example 12/200.
     */
    public static final int MAX_CONTENT_LENGTH = 200;
    /**
     * Spacing handed to GridSpacingItemDecoration for the three-column picture grid.
     */
    private static final int SPACE = 30;
    private static final int COLUMN_NUM = 3;
    /**
     * Caps the adapter and sizes each gallery request, which asks for this number minus the items
     * already held.
     */
    private static final int MAX_PIC_NUM = 3;
    private RecyclerView mRecyclerView;
    private RichEditText mEtName;
    RichEditText mEtContent;
    private ImageView mIvEmoji;
    TextView contentCountTv;
    TextView nameCountTv;
    /**
     * Editor that last gained focus; the text watcher picks its counter from this field, and the
     * smiley picker inserts into it, rather than using the view that fired.
     */
    RichEditText currentEditText;
    private View mPlaceHolder;
    private ViewGroup mExtraArea;
    private BackTitleBar mBackTitleBar;
    private SmileyPicker smileyPicker;
    private int keyboardHeight;
    PhotoRecyclerAdapter mGridViewAddImgAdapter;
    /**
     * Paths shown by the picture grid in adapter order; only pictures are added here, never the
     * video.
     */
    ArrayList<String> mPicList = new ArrayList<>();
    /**
     * Decoded picture or video items in arrival order; in video mode the video sits at index 0,
     * which packageData and the VideoDelete handler both read.
     */
    ArrayList<BaseMultiItemData> mMultiDataList = new ArrayList<>();
    private CardPreviewPager mPreviewPager;
    private ReleasePicLoader mReleasePicLoader;
    private NearbyPostPresenter mPresenter;
    /**
     * Stays null until the presenter reports a location; the post button refuses to post while it
     * is null.
     */
    protected LocationInfo mCachedLocation;
    private int type;
    /**
     * Null for a fresh post; set from EXTRA_FEED_ID when editing and copied into the release data.
     */
    private String feedId = null;

    /**
     * Starts with no extras, so getExtras returns null and initData falls back to the last used
     * nickname from preferences.
     */
    public static void openActivity(final Context context) {
        Intent intent = new Intent(context, PostNearbyActivity.class);
        context.startActivity(intent);
    }

    /**
     * Puts no EXTRA_FEED_TYPE, so initData reads type 0 from it and skips the url download unless
     * another caller sets that extra.
     */
    public static void openActivity(final Context context, final String feedId,
                                    final String nickName, final String content, ArrayList<String> urls) {
        Intent intent = new Intent(context, PostNearbyActivity.class);
        intent.putExtra(EXTRA_FEED_ID, feedId);
        intent.putExtra(EXTRA_NICKNAME, nickName);
        intent.putExtra(EXTRA_CONTENT, content);
        intent.putStringArrayListExtra(EXTRA_URLS, urls);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_post_nearby);
        // EventBus throws when the same subscriber registers twice, hence the check.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        initPresenter();
        bindView();
        initData();
    }

    private void initPresenter() {
        mPresenter = new NearbyPostPresenter(this);
    }

    private void initData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            type = bundle.getInt(EXTRA_FEED_TYPE);
            ArrayList<String> urls = bundle.getStringArrayList(EXTRA_URLS);
            // Remote media is fetched only for type 4, the same value packageData uses as the feed
            // type of picture posts, and only when the url list is non-empty.
            if (urls != null && !urls.isEmpty() && type == 4) {
                mPresenter.download(urls);
            }
            feedId = bundle.getString(EXTRA_FEED_ID);
            String name = bundle.getString(EXTRA_NICKNAME);
            // currentEditText is still mEtName here (set in initEditTexts), so the watcher updates
            // the name counter, e.g. "Tom" gives 3/8; the selection then puts the cursor at the
            // end.
            if (!TextUtils.isEmpty(name)) {
                SmileyParser.setSmileyText(mEtName, name);
                mEtName.setSelection(mEtName.length());
            }
            String content = bundle.getString(EXTRA_CONTENT);
            if (!TextUtils.isEmpty(content)) {
                // Mentions become clickable spans whose click opens the scheme activity with the
                // mention id parsed as a URI; rapid repeat clicks are ignored.
                SpannableStringBuilder spannableStringBuilder = AtSpanHelper.parseAtSpans(content, atId -> {
                    if (ClickUtils.isFastClick()) {
                        return;
                    }
                    MiTalkSchemeActivity.openActivity(PostNearbyActivity.this, Uri.parse(atId.toString()));
                });
                // The watcher chooses its counter from currentEditText, so it is pointed at
                // mEtContent for the insert, e.g. five characters give 5/200. It is then restored
                // so focus tracking and the smiley picker keep their previous target.
                RichEditText previousEditText = currentEditText;
                currentEditText = mEtContent;
                SmileyParser.setSmileyText(mEtContent, spannableStringBuilder);
                currentEditText = previousEditText;
            }
        } else {
            // With no extras at all, the last used nickname preference is restored; the empty
            // default leaves the editor blank.
            String historyName = Prefs.getString2(GlobalData.getApplication(), "pref_last_used_name", "");
            if (!TextUtils.isEmpty(historyName)) {
                SmileyParser.setSmileyText(mEtName, historyName);
                mEtName.setSelection(mEtName.length());
            }
        }
        // Requested on every open, whichever branch ran; the answer arrives in onLocationGet.
        mPresenter.getLocation();
    }

    /**
     * The first item alone decides the mode: a video shows the preview pager and hides the grid,
     * anything else does the reverse. Pictures pass the whole list to the presenter, but for a
     * video only the first item's path is decoded. If that item has no path, the visibility switch
     * still happens and nothing is decoded. A null or empty list changes nothing.
     */
    private void setMediaData(List<MediaItem> items) {
        if (items != null && items.size() > 0) {
            if (items.get(0).isVideo()) {
                mRecyclerView.setVisibility(View.GONE);
                mPreviewPager.setVisibility(View.VISIBLE);
            } else {
                mRecyclerView.setVisibility(View.VISIBLE);
                mPreviewPager.setVisibility(View.GONE);
            }
            MediaItem media = items.get(0);
            if (media == null || TextUtils.isEmpty(media.getPath())) {
                return;
            }
            if (media.isImage()) {
                mPresenter.processImage(items);
            } else if (media.isVideo()) {
                mPresenter.decodeVideoInfo(media.getPath());
            }
        }
    }

    @Override
    public void onImageInfoGet(PictureItemData pictureItemData) {
        // Runs once per decoded picture; the path is appended at index equal to the old size of
        // mPicList.
        mMultiDataList.add(pictureItemData);
        int size = mPicList.size();
        mPicList.add(size, pictureItemData.getmPath());
        // When the new path lands at index 2, the third slot under MAX_PIC_NUM, position 2 is
        // reported removed before the insert, so whatever the adapter showed there is replaced
        // rather than shifted; with 0 or 1 paths held, only the insert is reported.
        if (size == 2) {
            mGridViewAddImgAdapter.notifyItemRemoved(2);
        }
        mGridViewAddImgAdapter.notifyItemInserted(size);
        checkRightBtnStatus();
    }

    @Override
    public void onVideoInfoGet(VideoItemData videoItemData) {
        // The whole list is handed to the pager again so it rebuilds from the shared
        // mMultiDataList.
        mMultiDataList.add(videoItemData);
        mPreviewPager.setData(mMultiDataList);
        checkRightBtnStatus();
    }

    @Override
    public void onLocationGet(LocationInfo locationInfo) {
        // A null result is cached as well, so the post button later shows the same toast and asks
        // again.
        mCachedLocation = locationInfo;
        if (locationInfo == null) {
            ToastHelper2.showResId(R.string.create_group_get_location_failed);
        }
    }

    /**
     * The name editor is the initial target; the shared focus listener retargets both
     * currentEditText and an already inflated picker whenever either editor gains focus.
     */
    private void initEditTexts() {
        currentEditText = mEtName;
        View.OnFocusChangeListener listener = (v, hasFocus) -> {
            if (hasFocus) {
                currentEditText = (RichEditText) v;
                if (smileyPicker != null) {
                    smileyPicker.setEditText(currentEditText);
                }
            }
        };
        mEtName.setOnFocusChangeListener(listener);
        mEtContent.setOnFocusChangeListener(listener);

        TextWatcher textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Button state is rechecked both during and after every change in either editor.
                checkRightBtnStatus();
                // The counter is chosen by which editor has focus, not by which one owns s.
                if (currentEditText == mEtContent) {
                    contentCountTv.setText(s.length() + "/" + MAX_CONTENT_LENGTH);
                } else {
                    nameCountTv.setText(s.length() + "/" + MAX_NAME_LENGTH);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                checkRightBtnStatus();
            }
        };
        mEtName.addTextChangedListener(textWatcher);
        mEtContent.addTextChangedListener(textWatcher);
    }

    protected void bindView() {
        mBackTitleBar = $(R.id.back_title_bar);
        mBackTitleBar.getBackBtn().setText(R.string.cancel);
        // Cancel goes through quit, which asks for confirmation when anything was entered.
        mBackTitleBar.getBackBtn().setOnClickListener(v -> quit());
        mBackTitleBar.getRightTextBtn().setText(R.string.post_release_post);
        // Checks run in order: fast-click guard, location, network connection, then posting.
        mBackTitleBar.getRightTextBtn().setOnClickListener(v -> {
            if (ClickUtils.isFastClick()) {
                return;
            }
            // packageData reads latitude and longitude from this field, so without it the tap only
            // shows a toast and re-requests the location.
            if (mCachedLocation == null) {
                ToastHelper2.showResId(R.string.create_group_get_location_failed);
                mPresenter.getLocation();
                return;
            }
            if (!PacketSender.getInstance().isConnected()) {
                ToastHelper2.showResId(R.string.network_offline_warning);
                return;
            }
            postNearbyFeed();
        });

        mRecyclerView = $(R.id.gridView);
        mRecyclerView.setVisibility(View.VISIBLE);
        $(R.id.cover_view).setOnClickListener(this);

        mEtName = $(R.id.et_name);
        mEtContent = $(R.id.et_content);
        nameCountTv = $(R.id.name_count);
        contentCountTv = $(R.id.content_count);
        // Must follow the view lookups above, because it attaches listeners to both editors and
        // sets currentEditText immediately.
        initEditTexts();
        // getTextSize returns pixels, so the scaled size is set in COMPLEX_UNIT_PX to avoid
        // applying density twice; e.g. 42px times 1.2 gives 50.4px.
        float defaultSize1 = mEtContent.getTextSize();
        float scale1 = FontSizeUtils.getBubbleScaleLarge(this);
        mEtContent.setTextSize(TypedValue.COMPLEX_UNIT_PX, defaultSize1 * scale1);

        float defaultSize2 = mEtName.getTextSize();
        float scale2 = FontSizeUtils.getBubbleScaleLarge(this);
        mEtName.setTextSize(TypedValue.COMPLEX_UNIT_PX, defaultSize2 * scale2);
        mIvEmoji = $(R.id.iv_emoji);
        mIvEmoji.setOnClickListener(this);

        // The pager shares mMultiDataList and stays hidden until a video is chosen.
        mPreviewPager = $(R.id.card_preview_pager);
        mPreviewPager.setmVideoType(1);
        mPreviewPager.setData(mMultiDataList);
        mPreviewPager.setVisibility(View.GONE);

        mPlaceHolder = $(R.id.place_holder);
        mExtraArea = $(R.id.bottom_extra_area);
        // Sets the initial button state; both editors start empty unless initData fills them
        // later, which rechecks through the watcher.
        checkRightBtnStatus();
        initGridView();
    }

    /**
     * Enables and selects the post button only when both trimmed editor texts are non-empty; media
     * is not required. For example a name of only spaces keeps it disabled whatever the content
     * holds.
     */
    final void checkRightBtnStatus() {
        if (TextUtils.isEmpty(mEtName.getText().toString().trim())
                || TextUtils.isEmpty(mEtContent.getText().toString().trim())) {
            mBackTitleBar.getRightTextBtn().setEnabled(false);
            mBackTitleBar.getRightTextBtn().setSelected(false);
        } else {
            mBackTitleBar.getRightTextBtn().setEnabled(true);
            mBackTitleBar.getRightTextBtn().setSelected(true);
        }
    }

    /**
     * 初始化gridview
     */
    private void initGridView() {
        // Three vertical columns; the adapter reads mPicList directly, so every change to that
        // list must be paired with a matching notify call.
        StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(COLUMN_NUM,
                StaggeredGridLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(staggeredGridLayoutManager);
        mRecyclerView.addItemDecoration(new GridSpacingItemDecoration(COLUMN_NUM, SPACE, false));
        mGridViewAddImgAdapter = new PhotoRecyclerAdapter();
        mGridViewAddImgAdapter.setMaxCount(MAX_PIC_NUM);
        mGridViewAddImgAdapter.setData(mPicList);
        mGridViewAddImgAdapter.setColumnNum(COLUMN_NUM);
        mGridViewAddImgAdapter.setItemClickListener(new OnDeleteItemClickListener() {
            @Override
            public void onDeleteItemClick(String url) {
                // Empty urls are ignored. Only the first item with a matching path leaves
                // mMultiDataList, so two identical paths lose one entry per tap.
                if (TextUtils.isEmpty(url)) {
                    return;
                }
                for (int index = 0; index < mMultiDataList.size(); index++) {
                    if (url.equals(mMultiDataList.get(index).getmPath())) {
                        mMultiDataList.remove(index);
                        break;
                    }
                }
                // The adapter position is looked up before mPicList changes, and that one index is
                // used for both the removal and the notification.
                int position = mGridViewAddImgAdapter.getPositionByUrl(url);
                mPicList.remove(position);
                mGridViewAddImgAdapter.notifyItemRemoved(position);
                checkRightBtnStatus();
            }

            @Override
            public void onItemClick(String url, View iv) {
                // A null url opens the picture-only album after hiding the keyboard; a real url
                // opens the large preview starting at its grid position.
                if (url == null) {
                    KeyboardUtils.hideKeyboardDelayed(PostNearbyActivity.this);
                    selectPicFromAlbum();
                } else {
                    int imagePosition = mGridViewAddImgAdapter.getPositionByUrl(url);
                    loadBigPicture(imagePosition, iv);
                }
            }
        });
        mRecyclerView.setAdapter(mGridViewAddImgAdapter);
    }

    /**
     * 预览大图浏览
     */
    final void loadBigPicture(int position, View v) {
        if (mReleasePicLoader == null) {
            mReleasePicLoader = new ReleasePicLoader();
        }
        List<PictureItemData> pictureItemDataList = new ArrayList<>();
        for (BaseMultiItemData data : mMultiDataList) {
            if (data instanceof PictureItemData) {
                pictureItemDataList.add((PictureItemData) data);
            }
        }
        mReleasePicLoader.setData(pictureItemDataList, position);
        LargePicViewActivity.startWithOptions((BaseActivity) v.getContext(),
                v, mReleasePicLoader.getFirstAttachment(), mReleasePicLoader,
                false, true, true, false,
                false, false, -1L, false);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The picker exists only once the stub was inflated, hence the null check before releasing
        // it.
        if (smileyPicker != null) {
            smileyPicker.release();
        }
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void onClick(View v) {
        // Rapid repeat taps are ignored for both click targets.
        if (ClickUtils.isFastClick()) {
            return;
        }
        int id = v.getId();
        // The icon's selected state mirrors the picker and is read again by the keyboard event
        // handler.
        if (R.id.iv_emoji == id) {
            if (smileyPicker != null && smileyPicker.isShown()) {
                hideEmojiPicker();
                mIvEmoji.setSelected(false);
            } else {
                showEmojiPicker();
                mIvEmoji.setSelected(true);
            }
        } else if (R.id.cover_view == id) {
            // A tap on the cover hides the keyboard; if the picker is open it also closes it and
            // collapses the placeholder and extra area.
            KeyboardUtils.hideKeyboardDelayed(this);
            if (smileyPicker != null && smileyPicker.isPickerShowing()) {
                smileyPicker.hide();
                mIvEmoji.setSelected(false);
                showPlaceHolder(false, 0);
                showExtraArea(false);
            }
        }
    }

    /**
     * Asks for the remaining slots, e.g. one item held gives 3 - 1 = 2. The duration limit works
     * out to 600999 ms, and the result returns through onFragmentResult under
     * GalleryFragment.REQUEST_CODE.
     */
    private void selectFromAlbum() {
        Gallery.from(this)
                .setMaxImageNum(MAX_PIC_NUM - mMultiDataList.size())
                .setSelectType(3)
                .showOriginal(false)
                .enableCamera(true)
                .setLimitDuration(true)
                .setMaxDuration(10 * 60 * 1000 + 999)
                .openInView(android.R.id.content)
                .select(GalleryFragment.REQUEST_CODE, this);
    }

    /**
     * Same request as selectFromAlbum but with select type 1; it is reached from the grid cell
     * that has no url.
     */
    final void selectPicFromAlbum() {
        Gallery.from(this)
                .setMaxImageNum(MAX_PIC_NUM - mMultiDataList.size())
                .setSelectType(1)
                .showOriginal(false)
                .enableCamera(true)
                .setLimitDuration(true)
                .setMaxDuration(10 * 60 * 1000 + 999)
                .openInView(android.R.id.content)
                .select(GalleryFragment.REQUEST_CODE, this);
    }

    /**
     * The placeholder takes the last reported keyboard height, which stays 0 until a height event
     * has arrived.
     */
    private void showEmojiPicker() {
        initSmileyPickIfNecessary();
        smileyPicker.setEditText(currentEditText);
        smileyPicker.showPickerAuto(this);
        showPlaceHolder(true, keyboardHeight);
        showExtraArea(true);
    }

    /**
     * Closes the picker and raises the keyboard on the editor that was being typed into.
     */
    private void hideEmojiPicker() {
        initSmileyPickIfNecessary();
        smileyPicker.hide();
        KeyboardUtils.showKeyboard(this, currentEditText);
    }

    /**
     * Inflates the stub at most once, guarded by the field; if the stub is not found the field
     * stays null.
     */
    public void initSmileyPickIfNecessary() {
        if (smileyPicker == null) {
            ViewStub vs = $(R.id.smiley_picker);
            if (vs != null) {
                smileyPicker = (SmileyPicker) vs.inflate();
                // makes sure the parser instance exists before smileys are loaded
                SmileyParser.getInstance();
                if (!smileyPicker.isReady()) {
                    smileyPicker.reload();
                }
            }
        }
    }

    @Override
    public boolean isKeyboardResize() {
        return false;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(KeyboardEvent event) {
        // Type 0 carries a height; it is parsed through String.valueOf, so an Integer or a numeric
        // string both work, e.g. 780 gives a 780px placeholder. A non-numeric payload makes
        // parseInt throw.
        switch (event.eventType) {
            case 0:
                if (event.payload == null) {
                    break;
                }
                keyboardHeight = Integer.parseInt(String.valueOf(event.payload));
                // An open picker is closed and its icon deselected, leaving only the reserved
                // height.
                if (mIvEmoji.isSelected()) {
                    mIvEmoji.setSelected(false);
                    smileyPicker.hide();
                }
                showPlaceHolder(true, keyboardHeight);
                showExtraArea(true);
                break;
            case 1:
                // Type 1 collapses the placeholder and extra area unless the picker is shown, in
                // which case it keeps that space.
                if (smileyPicker == null || !smileyPicker.isShown()) {
                    showPlaceHolder(false, 0);
                    showExtraArea(false);
                }
                break;
        }
    }

    /**
     * Height is in pixels; when isShow is false the height becomes 0 whatever newHeight holds.
     */
    private void showPlaceHolder(boolean isShow, int newHeight) {
        if (mPlaceHolder != null) {
            ViewGroup.LayoutParams params = mPlaceHolder.getLayoutParams();
            if (isShow) {
                params.height = newHeight;
            } else {
                params.height = 0;
            }
            mPlaceHolder.setLayoutParams(params);
        }
    }

    private void showExtraArea(boolean isShow) {
        if (mExtraArea != null) {
            mExtraArea.setVisibility(isShow ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void onFragmentResult(int reqCode, int result, Bundle bundle) {
        // Only gallery results with RESULT_OK are handled; anything else is dropped silently, and
        // a missing bundle or list is logged and dropped.
        if (reqCode == GalleryFragment.REQUEST_CODE && Activity.RESULT_OK == result) {
            if (bundle == null) {
                MyLog.d(TAG, "onFragmentResult resultCode=" + reqCode + "  bundle is null");
                return;
            }
            ArrayList<MediaItem> mediaItems = bundle.getParcelableArrayList("select_list");
            if (mediaItems == null) {
                MyLog.d(TAG, "onFragmentResult receive null mediaItems");
                return;
            }
            setMediaData(mediaItems);
        }
    }

    @Override
    public void onBackPressed() {
        // The gallery opens as a fragment in the content view, so the top fragment gets the back
        // press first and is popped if it does not consume it. Otherwise an open picker closes
        // before quit runs.
        BaseFragment2 detailViewFragment = FragmentUtils.getTopFragment(this);
        if (detailViewFragment != null) {
            if (!detailViewFragment.onBackPressed()) {
                FragmentUtils.popFragment(this);
            }
        } else {
            if (smileyPicker != null && smileyPicker.isPickerShowing()) {
                hideEmojiPicker();
                mIvEmoji.setSelected(false);
                return;
            }
            quit();
        }
    }

    private void quit() {
        // Finishes at once only when both editors are blank after trimming and no media is held;
        // otherwise a bottom dialog asks, and only confirming finishes.
        boolean noEdit = TextUtils.isEmpty(mEtName.getText().toString().trim())
                && TextUtils.isEmpty(mEtContent.getText().toString().trim())
                && mMultiDataList.isEmpty();
        if (noEdit) {
            finish();
        } else {
            new MyAlertDialog.Builder(PostNearbyActivity.this)
                    .setTitleRes(R.string.edit_cancel_tip)
                    .setPositiveButtonRes(R.string.confirm, (dlg, idx) -> {
                        dlg.dismiss();
                        finish();
                    })
                    .setNegativeButtonRes(R.string.cancel, (dlg, idx) -> {
                        dlg.dismiss();
                    })
                    .setAutoDismiss(true)
                    .setCanceledOnTouchOutside(true)
                    .showBottom();
        }
    }

    /**
     * 提交动态
     */
    protected void postNearbyFeed() {
        // Reached only from the post button after the location and connection checks, since
        // packageData dereferences mCachedLocation. The release is handed to the manager without
        // waiting, and the activity closes right away.
        NearbyPostReleaseData nearbyFeed = packageData();
        ReleasePostManager.sInstance.releasePost(nearbyFeed, false);
        KeyboardUtils.hideKeyboardImmediately(PostNearbyActivity.this);
        finish();
    }

    private NearbyPostReleaseData packageData() {
        NearbyPostReleaseData nearbyFeed = new NearbyPostReleaseData();
        nearbyFeed.setUid(UserAccountManager.getInstance().getUid());
        // The current time in milliseconds serves as the client id.
        nearbyFeed.setClientId(System.currentTimeMillis());
        nearbyFeed.setAge(UserInfoManager2.getInstance().getUserLevel());
        nearbyFeed.setGender(UserInfoManager2.getInstance().getGender());
        nearbyFeed.setLat(mCachedLocation.getLatitude());
        nearbyFeed.setLon(mCachedLocation.getLongitude());
        nearbyFeed.setNickname(SmileyParser.getInstance().parseSmileys(mEtName.getText(), 1).toString());
        nearbyFeed.setContent(SmileyParser.getInstance().parseSmileys(mEtContent.getText(), 1).toString());
        nearbyFeed.setFeedId(feedId);

        // True until the preference is set to true; this class only reads it.
        boolean firstSendFeed = !Prefs.getBoolean2(GlobalData.getApplication(), "pref_has_send_nearby_feed", false);
        nearbyFeed.setFirst(firstSendFeed);

        // A video first item gives types 110 and 10 and pauses playback. Anything else, including
        // no media at all, gives 104 and 4 with mMultiDataList attached through a raw cast, e.g.
        // an empty list for a text-only post.
        if (mMultiDataList != null && !mMultiDataList.isEmpty() && mMultiDataList.get(0) instanceof VideoItemData) {
            nearbyFeed.setFeedsType(110);
            nearbyFeed.setFeedType(10);
            mPreviewPager.pauseVideo();
        } else {
            nearbyFeed.setFeedsType(104);
            nearbyFeed.setFeedType(4);
            nearbyFeed.setPicList((ArrayList) mMultiDataList);
        }
        return nearbyFeed;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Playback follows the activity lifecycle; packageData also pauses it when a video post is
        // sent.
        mPreviewPager.pauseVideo();
    }

    @Override
    public void onResume() {
        super.onResume();
        mPreviewPager.resumeVideo();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventClass.VideoDelete event) {
        if (event != null) {
            if (mMultiDataList != null && mMultiDataList.size() > 0) {
                mMultiDataList.remove(0);
            }
            mPreviewPager.setData(mMultiDataList);
            mRecyclerView.setVisibility(View.VISIBLE);
            mPreviewPager.setVisibility(View.GONE);
        }
    }
}
