/*
 * Shows one community post with its comment thread and a reply bar for commenting on the post or
 * on a single comment. onCreate reads the intent extras and builds the views with initView. It
 * then creates the presenters in initPresenter and calls loadData. loadData either fetches the
 * post detail plus the first comment page, or, when opened from a notification with a comment
 * location, fetches a window of comments around that location and pages forward and backward
 * through direDataListener. Presenters report back through the view callbacks
 * (onGetFeedDetailSuccess, updateCommentView, onFail, setFollowUser), which fill
 * MiCommunityPostDetailAdapter. EventBus subscribers keep the like, favorite, follow and
 * comment-list state in step with actions taken elsewhere.
 */
package com.xiaomi.channel.micommunity.detail;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.base.app.GlobalData;
import com.base.dialog.MyAlertDialog;
import com.base.event.KeyboardEvent;
import com.base.keyboard.KeyboardUtils;
import com.base.log.MyLog;
import com.base.span.AtSpanHelper;
import com.base.utils.ClickUtils;
import com.base.utils.toast.ToastHelper2;
import com.mi.live.data.account.UserAccountManager;
import com.mi.live.data.api.MitalkCommentApi;
import com.mi.live.data.network.PacketSender;
import com.mi.live.data.model.FollowEvent;
import com.mi.live.data.profile.FriendsContactItem;
import com.mi.live.data.profile.UserProfile;
import com.evteria.live.common.listener.FragmentResultListener;
import com.evteria.live.common.largePicView.LargePicViewActivity;
import com.evteria.live.common.view.IndexableRecyclerview.LiveLinearLayoutManager;
import com.evteria.live.communication.chat.common.ui.chatmessage.FriendsSelectFragment;
import com.evteria.live.communication.chat.common.ui.selection.ChatSelectionState;
import com.evteria.live.image.FragmentUtils;
import com.evteria.live.main.R;
import com.evteria.live.statistics.ProtoRequestSender;
import com.xiaomi.channel.base.BaseAppActivity;
import com.xiaomi.channel.community.substation.module.FeedInfo;
import com.xiaomi.channel.community.substation.module.MixFeedContent;
import com.xiaomi.channel.community.substation.repository.FeedsOperationApi;
import com.xiaomi.channel.dialog.ShareCommonDialog;
import com.xiaomi.channel.eventbus.EventClass;
import com.xiaomi.channel.gallery.Gallery;
import com.xiaomi.channel.gallery.MediaCollections;
import com.xiaomi.channel.gallery.model.MediaItem;
import com.xiaomi.channel.main.myinfo.bookmarks.MyInfoBookMarksPresenter;
import com.xiaomi.channel.micommunity.commentsub.CommentSubDetailActivity;
import com.xiaomi.channel.micommunity.commentsub.CommentSubDetailPresenter;
import com.xiaomi.channel.micommunity.detail.model.DetailAddFavLikeNumModel;
import com.xiaomi.channel.micommunity.detail.model.DetailCommentsHeaderModel;
import com.xiaomi.channel.micommunity.detail.model.DetailPostCommentsModel;
import com.xiaomi.channel.micommunity.detail.presenter.MiCommunityCommentsPresenter;
import com.xiaomi.channel.micommunity.view.AutoAdaptiveVideoLayout;
import com.xiaomi.channel.micommunity.view.ReplyView;
import com.xiaomi.channel.microbroadcast.detail.assist.DetailJumpListener;
import com.xiaomi.channel.microbroadcast.detail.contract.BroadcastCommentContract;
import com.xiaomi.channel.microbroadcast.detail.holder.BaseDetailHolder;
import com.xiaomi.channel.microbroadcast.detail.model.DetailCommentModel;
import com.xiaomi.channel.microbroadcast.detail.model.DetailEmptyModel;
import com.xiaomi.channel.microbroadcast.detail.model.DetailTextModel;
import com.xiaomi.channel.microbroadcast.detail.presenter.FollowPresenter;
import com.xiaomi.channel.microbroadcast.detail.util.AtUtils;
import com.xiaomi.channel.microbroadcast.moments.presenter.FeedLikePresenter;
import com.xiaomi.channel.microbroadcast.presenter.BroadcastDetailPresenter;
import com.xiaomi.channel.microbroadcast.view.BroadcastTitleBar;
import com.xiaomi.channel.newreport.NewReportActivity;
import com.xiaomi.channel.postdetail.event.PostDetailEvent;
import com.xiaomi.channel.postdetail.model.CommentSendModel;
import com.xiaomi.channel.postdetail.presenter.CommentListPresenter;
import com.xiaomi.channel.proto.MiTalkFeedsCommon.FeedType;
import com.xiaomi.channel.releasepost.image.ReleasePicLoader;
import com.xiaomi.channel.releasepost.model.PictureItemData;
import com.xiaomi.channel.utils.AppCommonUtils;
import com.xiaomi.channel.utils.CommentLongClickUtils;
import com.xiaomi.channel.video.WatchProgressHelper;
import com.xiaomi.channel.view.EmptyViewWrapper;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 帖子详情
 */
public class MiCommunityPostDetailActivity extends BaseAppActivity implements
        View.OnClickListener, FragmentResultListener, BroadcastCommentContract.CommunityCommentView,
        FollowPresenter.IFollowView, BroadcastDetailPresenter.IFeedDetailView {

    /**
     * Upper bound on the reply text plus the @-mention spans inserted by onFragmentResult; each
     * mention is budgeted as its name length plus one character.
     */
    private static final int MAX_COMMENT_NUM = 2000;

    /**
     * Extra keys read back in onCreate; the private ones are written only by the openActivity
     * overloads and openActivityFromNotify below.
     */
    private static final String EXTRA_FEED_ID = "extra_feed_id";
    private static final String EXTRA_OWNER_ID = "extra_owner_id";
    private static final String EXTRA_TO_COMMENT = "extra_to_comment";
    /**
     * Request code passed to Gallery.select in onAddPic and matched in dataListener when the
     * picked images come back.
     */
    private static final int REQUEST_SELECT_PIC = 2333;
    /**
     * The navigateTo value for which openActivity sets EXTRA_TO_COMMENT to true, making
     * onGetFeedDetailSuccess jump to the comment section once the post has loaded.
     */
    private static final int ARTICLE_TYPE = 1;

    public static final String EXTRA_NAVIGATE_TO = "extra_navigate_to";
    public static final String EXTRA_FROM_CHANNEL = "extra_from_channel";
    public static final String EXTRA_VIDEO_DATA_HOLDER = "extra_data_holder";
    public static final String EXTRA_FROM_NOTIFY = "extra_from_notify";
    public static final String EXTRA_CHILD_ID = "extra_child_id";
    public static final String EXTRA_PARENT_ID = "extra_parent_id";

    /**
     * Gates whether updateCommentView hands comment data to the adapter; this class never
     * reassigns it, so that path always runs.
     */
    private boolean mIsCommentSelected = true;

    /**
     * Channel id used only for the stay-time report in onPause; -1, the default when the extra is
     * absent, suppresses the per-channel report.
     */
    private long mFromChannel = -1;

    RecyclerView mContentRv;
    LinearLayoutManager mLayoutManager;
    ReplyView mReplyView;
    View mReplayCoverView;
    BroadcastTitleBar mTitleBar;

    /**
     * Pull-to-refresh is enabled only in notification mode, where it loads earlier comments;
     * loadData and initContentView disable it otherwise.
     */
    SwipeRefreshLayout refreshLayout;
    MiCommunityPostDetailAdapter mDataAdapter;

    private EmptyViewWrapper mEmptyViewWrapper;

    /**
     * Reply target (uid, nickname, comment id) set by subReplyEvent; null means the next comment
     * goes to the post itself. It is cleared after each send and when the cover view is tapped
     * with empty input.
     */
    CommentSendModel mCommentModel;

    FeedLikePresenter mLikePresenter;
    private MyInfoBookMarksPresenter myInfoBookMarksPresenter;
    MiCommunityCommentsPresenter mCommentPresenter;

    BroadcastDetailPresenter mDetailPresenter;
    private FeedsOperationApi mDeleteFeedsPresenter;
    private FollowPresenter mFollowPresenter;
    private CommentListPresenter commentListPresenter;

    ShareCommonDialog mShareDialog;

    String mFeedId;
    long mOwnerId;

    private int mNavigateTo;
    /**
     * One-shot flag set by refreshWhenChangeComment and consumed by the next updateCommentView,
     * which scrolls to the last adapter item and resets it.
     */
    private boolean scrollToBottom;

    /**
     * Saved scroll position, -1 when none. scrollToCommentAndLike stores the first visible row so
     * clickComment can toggle between the comment header and where the user was; direDataListener
     * also restores it when it is above zero.
     */
    int mBackPosition = -1;
    private CommentSubDetailPresenter subCommentPresenter;

    /**
     * Menu operation ids for the content long-press dialog; only OPERATION_COPY triggers an
     * action, and any choice dismisses the dialog.
     */
    public static final int OPERATION_COPY = 1;
    public static final int OPERATION_CANCEL = 5;

    /**
     * true shows all replies (query type 0); false is the only_lz choice (query type 3) picked in
     * showAllReplyDialog.
     */
    boolean isShowAllComment = true;
    /**
     * Taken from EXTRA_TO_COMMENT and consumed once by onGetFeedDetailSuccess, which clears it
     * before scrolling.
     */
    private boolean isScrollToComment = false;
    private AutoAdaptiveVideoLayout adaptiveVideoLayout;
    /**
     * Notification mode: loadData uses the located-comment path only when childId is above zero
     * and parentId has more than one character; otherwise the normal detail load runs.
     */
    private boolean fromNotify;
    private int childId;
    private String parentId;
    /**
     * Optional video info from the intent; when present the player is built at once in
     * initVideoViewIfNeed instead of after the detail response.
     */
    private VideoDataHolder dataHolder;
    /**
     * Latest fresh comment list; load-more pages leave it unchanged, and a null fresh list is
     * stored as an empty list.
     */
    private List<DetailPostCommentsModel> mCommentModels;
    /**
     * Null until onGetFeedDetailSuccess runs; the like, favorite, share and comment-like handlers
     * check it before acting.
     */
    FeedInfo mFeedInfo;

    /**
     * Convenience overloads that pass fromChannel -1, so no per-channel stay-time report is sent.
     */
    public static void openActivity(Context context, String feedId, long ownerId, int navigateTo) {
        openActivity(context, feedId, ownerId, navigateTo, -1);
    }

    public static void openActivity(Context context, String feedId, long ownerId) {
        openActivity(context, feedId, ownerId, 0, -1);
    }

    /**
     * Starts the screen in notification mode with the comment location; no channel extra is set,
     * so mFromChannel stays -1 and isScrollToComment stays false.
     */
    public static void openActivityFromNotify(Context context, String feedId, long ownerId, int childId, String parentId) {
        Intent intent = new Intent(context, MiCommunityPostDetailActivity.class);
        intent.putExtra(EXTRA_FEED_ID, feedId);
        intent.putExtra(EXTRA_OWNER_ID, ownerId);
        intent.putExtra(EXTRA_NAVIGATE_TO, 0);
        intent.putExtra(EXTRA_FROM_NOTIFY, true);
        intent.putExtra(EXTRA_CHILD_ID, childId);
        intent.putExtra(EXTRA_PARENT_ID, parentId);
        context.startActivity(intent);
    }


    /**
     * General entry point: EXTRA_TO_COMMENT is true only when navigateTo equals ARTICLE_TYPE (1);
     * every other value, including the 0 used by the short overloads, leaves it false.
     */
    public static void openActivity(Context context, String feedId, long ownerId, int navigateTo, long fromChannel) {
        Intent intent = new Intent(context, MiCommunityPostDetailActivity.class);
        intent.putExtra(EXTRA_FEED_ID, feedId);
        intent.putExtra(EXTRA_OWNER_ID, ownerId);
        intent.putExtra(EXTRA_NAVIGATE_TO, navigateTo);
        intent.putExtra(EXTRA_FROM_CHANNEL, fromChannel);
        if (navigateTo == ARTICLE_TYPE) {
            intent.putExtra(EXTRA_TO_COMMENT, true);
        } else {
            intent.putExtra(EXTRA_TO_COMMENT, false);
        }
        context.startActivity(intent);
    }

    /**
     * Same as the overload above, but also carries a VideoDataHolder so the video player can be
     * shown before the post detail arrives.
     */
    public static void openActivity(Context context, String feedId, long ownerId, int navigateTo, long fromChannel, VideoDataHolder dataHolder) {
        Intent intent = new Intent(context, MiCommunityPostDetailActivity.class);
        intent.putExtra(EXTRA_FEED_ID, feedId);
        intent.putExtra(EXTRA_OWNER_ID, ownerId);
        intent.putExtra(EXTRA_NAVIGATE_TO, navigateTo);
        intent.putExtra(EXTRA_FROM_CHANNEL, fromChannel);
        if (navigateTo == ARTICLE_TYPE) {
            intent.putExtra(EXTRA_TO_COMMENT, true);
        } else {
            intent.putExtra(EXTRA_TO_COMMENT, false);
        }
        intent.putExtra(EXTRA_VIDEO_DATA_HOLDER, dataHolder);
        context.startActivity(intent);
    }

    /**
     * A missing intent logs and finishes. Otherwise the extras are read with defaults (owner 0,
     * navigate 0, channel -1, flags false). initView must run before initPresenter because
     * initPresenter gives the FollowPresenter to mDataAdapter and loadData touches refreshLayout,
     * both created in initView.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mi_community_detail);
        Intent intent = getIntent();
        if (intent == null) {
            MyLog.errorWithTag(TAG, "intent is null");
            finish();
        } else {
            mFeedId = intent.getStringExtra(EXTRA_FEED_ID);
            mOwnerId = intent.getLongExtra(EXTRA_OWNER_ID, 0);
            mNavigateTo = intent.getIntExtra(EXTRA_NAVIGATE_TO, 0);
            mFromChannel = intent.getLongExtra(EXTRA_FROM_CHANNEL, -1);
            isScrollToComment = intent.getBooleanExtra(EXTRA_TO_COMMENT, false);
            fromNotify = intent.getBooleanExtra(EXTRA_FROM_NOTIFY, false);
            childId = intent.getIntExtra(EXTRA_CHILD_ID, 0);
            parentId = intent.getStringExtra(EXTRA_PARENT_ID);
            // Returns null when the extra was not supplied, which leaves initVideoViewIfNeed doing
            // nothing.
            dataHolder = (VideoDataHolder) intent.getSerializableExtra(EXTRA_VIDEO_DATA_HOLDER);
            initView();

            initPresenter();
        }
    }

    /**
     * Creates the presenters and registers most of them through addPresent. FollowPresenter is
     * also handed to the adapter. loadData runs last because it calls mDetailPresenter,
     * mCommentPresenter, subCommentPresenter and mFollowPresenter.
     */
    private void initPresenter() {
        mDetailPresenter = new BroadcastDetailPresenter(this);
        addPresent(mDetailPresenter);

        mFollowPresenter = new FollowPresenter(this, mOwnerId);
        mDataAdapter.setFollowPresenter(mFollowPresenter);

        mCommentPresenter = new MiCommunityCommentsPresenter(this, mFeedId);
        addPresent(mCommentPresenter);

        mLikePresenter = new FeedLikePresenter();
        addPresent(mLikePresenter);

        myInfoBookMarksPresenter = new MyInfoBookMarksPresenter();
        addPresent(myInfoBookMarksPresenter);
        // Serves the notification-mode paging through loadLocationComment, answering via
        // direDataListener.
        subCommentPresenter = new CommentSubDetailPresenter(mFeedId, null);
        addPresent(subCommentPresenter);
        loadData();
    }

    /**
     * Finds the shared views first because the init steps use them: initEmptyView may hide
     * mReplyView, and initVideoViewIfNeed needs adaptiveVideoLayout from initContentView and
     * mTitleBar.
     */
    private void initView() {
        mTitleBar = (BroadcastTitleBar) $(R.id.title_bar);
        mReplyView = (ReplyView) $(R.id.reply_view);
        mReplayCoverView = $(R.id.input_cover_view);
        mEmptyViewWrapper = (EmptyViewWrapper) $(R.id.empty_view);
        initTitleBar();
        initEmptyView();
        initContentView();
        initReplyView();
        initVideoViewIfNeed();
    }

    private void initReplyView() {
        mReplayCoverView.setOnClickListener(this);
        // The reply bar's callbacks cover sending, @-mentions, like, jump-to-comments, favorite
        // and image attach, remove and preview.
        mReplyView.setJumpListener(new ReplyView.OnBtnClickListener() {
            @Override
            public void sendReplyEvent() {
                // Sends are ignored unless isActivityInTop reports this activity class on top.
                if (!isActivityInTop(MiCommunityPostDetailActivity.class.getName())) {
                    return;
                }
                mReplayCoverView.setVisibility(View.GONE);
                // The text is flattened from the input's @ spans by AtUtils. The reply target is
                // copied from mCommentModel when set, and mentioned uids are attached only when
                // there is at least one. mCommentModel is reset afterwards so the next comment
                // targets the post.
                CommentSendModel sendModel = new CommentSendModel();
                sendModel.setContent(AtUtils.getStringBuilder(mReplyView.getInputEt(),
                        null).toString());
                if (mCommentModel != null) {
                    sendModel.setToUid(mCommentModel.getToUid());
                    sendModel.setToNickName(mCommentModel.getToNickName());
                    sendModel.setToCommentId(mCommentModel.getToCommentId());
                }

                List<Long> uids = AtUtils.getAlreadyAtUid(mReplyView.getInputEt());
                if (uids != null && !uids.isEmpty()) {
                    sendModel.setAtUsers(uids);
                }
                // The same list object used by onAddPic, onRemove and dataListener is handed to
                // the send model.
                sendModel.setLocalPathList(localImageList);
                mCommentPresenter.sendComment(sendModel);
                mCommentModel = null;
            }

            @Override
            public void clickAtPeople() {
                // Hides the keyboard and pre-selects users already mentioned in the input. It then
                // opens the multi-choice friend picker with this activity as result listener, so
                // the choice lands in onFragmentResult.
                KeyboardUtils.hideKeyboardDelayed(MiCommunityPostDetailActivity.this);
                ChatSelectionState chatSelectionState = new ChatSelectionState();
                chatSelectionState.setPosition(12);
                List userList = AtUtils.getAlreadyAtUser(mReplyView.getInputEt());
                if (userList != null && !userList.isEmpty()) {
                    MyLog.infoWithTag(TAG, "onAtPeople already has at user:  " + userList.size());
                    chatSelectionState.setTags(userList);
                }
                FriendsSelectFragment.openMultiChoice(MiCommunityPostDetailActivity.this, R.id.main_act_container,
                        MiCommunityPostDetailActivity.this, chatSelectionState);
            }

            @Override
            public void clickLike() {
                // Tourists are sent to login first. The local like flag is flipped and the
                // previous state is passed to the adapter and likeFeed. Example: liked before, so
                // selected is true, the stat becomes false, and both receive 1.
                if (AppCommonUtils.goLoginFragmentIfInTouristMode(MiCommunityPostDetailActivity.this, 0)) {
                    return;
                }
                if (mFeedInfo == null) {
                    return;
                }
                boolean selected = mFeedInfo != null && mFeedInfo.getStat() != null && mFeedInfo.getStat().isLike();
                mFeedInfo.getStat().setLike(!selected);
                mDataAdapter.updateLikeStatus(selected ? 1 : 0);
                mLikePresenter.likeFeed(mFeedInfo.getFeedId(), selected ? 1 : 0, 0, 0);
            }

            @Override
            public void clickComment() {
                // Toggles between the comment section and the saved spot: with no saved position
                // it jumps to the comments and records where it was; otherwise it scrolls back and
                // clears it.
                if (mBackPosition < 0) {
                    scrollToCommentAndLike();
                } else {
                    scrollBack();
                }
            }

            @Override
            public void clickAddToFavorite() {
                if (mFeedInfo == null) {
                    return;
                }
                // Reads the current favorite flag, treating a missing stat as not favorited, and
                // picks the opposite operation. The local flag is updated before the request is
                // sent.
                boolean selected = mFeedInfo != null && mFeedInfo.getStat() != null &&
                        mFeedInfo.getStat().hasFavorited();
                // 1001 adds the post to favorites, 1002 removes it
                int operation = selected ? 1002 : 1001;

                if (mFeedInfo != null && mFeedInfo.getStat() != null) {
                    mFeedInfo.getStat().setHasFavorited(operation == 1001);
                }
                collectionOperate(operation);
            }


            @Override
            public void onAddPic() {
                // Re-adds the already attached images to MediaCollections so the gallery, opened
                // with needKeepSelectedStatus, shows them as selected. The gallery allows up to 9
                // images and answers through dataListener.
                if (localImageList != null) {
                    for (MediaItem item : localImageList) {
                        MediaCollections.INSTANCE().addItem(item);
                    }
                }
                Gallery.from(MiCommunityPostDetailActivity.this)
                        .setSelectType(1)
                        .setMaxImageNum(9)
                        .enableCamera(false)
                        .showOriginal(false)
                        .needKeepSelectedStatus(true)
                        .openInView(R.id.main_act_container)
                        .select(REQUEST_SELECT_PIC, dataListener);
            }

            @Override
            public void onRemove(String path) {
                // Drops every attached item whose path equals the removed path, so duplicate
                // entries all go.
                if (localImageList != null) {
                    Iterator<MediaItem> iterator = localImageList.iterator();
                    while (iterator.hasNext()) {
                        MediaItem item = iterator.next();
                        if (item.getPath().equals(path)) {
                            iterator.remove();
                        }
                    }
                }
            }

            @Override
            public void onPreview(View v, int position, ArrayList<MediaItem> pics) {
                // Converts the previews to PictureItemData for the large-picture viewer. The list
                // is kept in mPicList and needReconstruct is set, so onResume puts the thumbnails
                // back into the reply bar after the viewer closes.
                ArrayList<PictureItemData> data = new ArrayList<PictureItemData>();
                for (MediaItem item : pics) {
                    PictureItemData itemData = new PictureItemData();
                    itemData.setPath(item.getPath());
                    itemData.setHeight(item.getHeight());
                    itemData.setWidth(item.getWidth());
                    data.add(itemData);
                }
                mPicList = pics;
                needReconstruct = true;

                ReleasePicLoader picLoader = new ReleasePicLoader();
                picLoader.setData(data, position);
                LargePicViewActivity.start(MiCommunityPostDetailActivity.this,
                        v,
                        picLoader.getFirstAttachment(), picLoader, true, true, false);
            }
        });
        // The input starts without focus, so the keyboard does not open when the screen appears.
        mReplyView.clearEditTextFocus();
    }

    /**
     * After a 100 ms delay, records the first visible row in mBackPosition and then aligns the
     * adapter's subtitle position to the top with zero offset.
     */
    final void scrollToCommentAndLike() {
        mContentRv.postDelayed(new Runnable() {
            @Override
            public void run() {
                mBackPosition = mLayoutManager.findFirstVisibleItemPosition();
                mLayoutManager.scrollToPositionWithOffset(mDataAdapter.getSubTitlePosition(), 0);
            }
        }, 100);
    }

    /**
     * Restores the row saved by scrollToCommentAndLike and resets mBackPosition to -1, so the next
     * clickComment jumps to the comments again.
     */
    final void scrollBack() {
        mContentRv.post(new Runnable() {
            @Override
            public void run() {
                mContentRv.scrollToPosition(mBackPosition);
                mBackPosition = -1;
            }
        });
    }

    /**
     * The recycler and refresh layout belong to AutoAdaptiveVideoLayout; the same layout manager
     * is given to both the layout and the recycler.
     */
    private void initContentView() {
        adaptiveVideoLayout = (AutoAdaptiveVideoLayout) findViewById(R.id.adaptive_video_layout);
        mContentRv = adaptiveVideoLayout.getRecycler();
        refreshLayout = adaptiveVideoLayout.getRefreshLayout();
        mLayoutManager = new LiveLinearLayoutManager(this);
        adaptiveVideoLayout.setLayoutManager(mLayoutManager);
        mContentRv.setLayoutManager(mLayoutManager);
        mDataAdapter = new MiCommunityPostDetailAdapter(this, mFeedId);
        mContentRv.setAdapter(mDataAdapter);
        mDataAdapter.setJumpListener(new DetailJumpListener() {
            @Override
            public void switchTab(boolean isActivity) {

            }

            @Override
            public void onLikeClick(DetailCommentModel model) {

            }

            @Override
            public void onMoreClick(DetailCommentModel model) {

            }

            // Tapping your own comment does nothing, and tourists are routed to login. Any other
            // tap makes that comment the reply target.
            @Override
            public void onCommentItemClick(DetailCommentModel model) {
                if (model.getFromUuid() == UserAccountManager.getInstance().getUuid()) {
                    return;
                }
                if (AppCommonUtils.goLoginFragmentIfInTouristMode(MiCommunityPostDetailActivity.this, 0)) {
                    return;
                }
                subReplyEvent(model);
            }

            @Override
            public void onCommentItemLongClick(DetailCommentModel model) {
                // The feed owner id comes from the loaded feed when available, else from the
                // intent's owner id.
                if (model != null) {
                    CommentLongClickUtils.showDialog(MiCommunityPostDetailActivity.this, model, mFeedId,
                            mFeedInfo != null ? mFeedInfo.getFeedOwnerId() : mOwnerId);
                }
            }

            @Override
            public void onContentItemLongClick(DetailTextModel model) {
                if (model != null) {
                    showConcentItemLongClickDialog(model);
                }
            }

            @Override
            public void onClickView(int viewID, Object data, int position) {
                // "Show more" needs no login: a DetailPostCommentsModel opens that comment's
                // sub-thread, and any other data opens the wonderful-comments screen. Every other
                // click id first requires a logged-in user.
                if (viewID == BaseDetailHolder.ON_CLICK_SHOW_MORE_COMMENT) {
                    if (data instanceof DetailPostCommentsModel) {
                        DetailPostCommentsModel commentsModel = (DetailPostCommentsModel) data;
                        CommentSubDetailActivity.openActivity(MiCommunityPostDetailActivity.this, mFeedId, commentsModel.getCommentId(), mOwnerId);
                    } else {
                        CommentSubDetailActivity.openWonderActivity(MiCommunityPostDetailActivity.this, mFeedId, mOwnerId);
                    }
                } else {
                    if (AppCommonUtils.goLoginFragmentIfInTouristMode(MiCommunityPostDetailActivity.this, 0)) {
                        return;
                    }
                    if (viewID == BaseDetailHolder.ON_CLICK_DETAIL_LIKE) {
                        if (data instanceof DetailAddFavLikeNumModel) {
                            DetailAddFavLikeNumModel likeNumModel = ((DetailAddFavLikeNumModel) data);
                            // Writes isMyLike into the local stat and sends !like mapped to 1/0.
                            // Example: isMyLike true sends 0.
                            boolean like = likeNumModel.isMyLike();
                            if (mFeedInfo != null && mFeedInfo.getStat() != null) {
                                mFeedInfo.getStat().setLike(like);
                            }
                            mLikePresenter.likeFeed(mFeedInfo.getFeedId(), !like ? 1 : 0, 0, 0);
                        }
                    } else if (viewID == BaseDetailHolder.ON_CLICK_DETAIL_COLLECTION) {
                        if (data instanceof DetailAddFavLikeNumModel) {
                            DetailAddFavLikeNumModel likeNumModel = ((DetailAddFavLikeNumModel) data);
                            // isMyFav true selects 1001, which collectionOperate treats as add;
                            // false selects 1002, which cancels.
                            int operation = likeNumModel.isMyFav() ? 1001 : 1002;
                            collectionOperate(operation);
                        }
                    } else if (viewID == BaseDetailHolder.ON_CLICK_ALL_REPLY) {
                        if (data instanceof DetailCommentsHeaderModel) {
                            showAllReplyDialog();
                        }
                    } else if (viewID == BaseDetailHolder.ON_CLICK_ALL_REPLY_SORT) {
                        // Flips the presenter's order, reloads the first page and relabels the
                        // button: order 0 shows sort_reply, anything else invert_sort_reply.
                        if (data instanceof TextView) {
                            mCommentPresenter.reverse();
                            mCommentPresenter.refreshNewComment();
                            TextView sortBtn = (TextView) data;
                            int id = (mCommentPresenter.getCurrentOrder() == 0 ? R.string.sort_reply : R.string.invert_sort_reply);
                            sortBtn.setText(getResources().getString(id));
                        }
                    } else if (viewID == BaseDetailHolder.ON_CLICK_COMMENT_LIKE) {
                        if (mFeedInfo == null) {
                            return;
                        }
                        if (data instanceof DetailPostCommentsModel) {
                            DetailPostCommentsModel commentsModel = ((DetailPostCommentsModel) data);
                            // Sends the flipped state: liked (1) sends 0, not liked sends 1. The
                            // row position travels along so notifyCommentLike can update that row.
                            int currentStatus = commentsModel.isLiked() == true ? 1 : 0;
                            int newStatus = currentStatus == 0 ? 1 : 0;
                            mCommentPresenter.likeComment(mFeedInfo.getFeedId(), 1, commentsModel.getCommentId(), newStatus, position);
                        }
                    } else if (viewID == BaseDetailHolder.ON_CLICK_SHARE) {
                        showShareDialog(true);
                    }
                }
            }
        });

        mContentRv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView reView, int dx, int dy) {
                // Title-bar info appears once the first visible row is past position 0, meaning
                // the post header has scrolled off.
                if (mLayoutManager.findFirstVisibleItemPosition() > 0) {
                    mTitleBar.showOrHideInfo(true);
                } else {
                    mTitleBar.showOrHideInfo(false);
                }
            }
        });
        // Notification mode only: pulling down loads earlier comments. The spinner is forced off
        // after 800 ms if direDataListener has not already stopped it.
        if (fromNotify) {
            refreshLayout.setEnabled(true);
            refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    refreshLayout.setRefreshing(true);
                    loadMorePre();
                    mContentRv.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (refreshLayout.isRefreshing()) {
                                refreshLayout.setRefreshing(false);
                            }
                        }
                    }, 800);
                }
            });
        } else {
            refreshLayout.setEnabled(false);
        }
        mContentRv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Runs on every scroll callback while the list cannot move further down,
                // requesting the next page through loadMore.
                if (!ViewCompat.canScrollVertically(recyclerView, 1)) {
                    MyLog.infoWithTag(TAG, " SCROLL TO BOTTOM ");
                    loadMore();
                }
            }
        });
    }

    /**
     * With no connection the placeholder is shown with loading status 1 and the reply bar is
     * hidden. The reload button reruns loadData either way.
     */
    private void initEmptyView() {
        if (!PacketSender.getInstance().isConnected()) {
            mEmptyViewWrapper.setVisibility(View.VISIBLE);
            mEmptyViewWrapper.setLoadingStatus(1);
            if (mReplyView != null) {
                mReplyView.setVisibility(View.GONE);
            }
        }
        mEmptyViewWrapper.setOnReloadClickListener(() -> loadData());
    }

    /**
     * Notification path: fetches the window around the located comment (direction 2) plus follow
     * state. The post detail is fetched later, by loadMorePre or by case 1 in direDataListener.
     * Normal path: detail plus first comment page. Example: parentId "a" has length 1, so the
     * normal path runs.
     */
    private void loadData() {
        if (fromNotify && childId > 0 && parentId != null && parentId.length() > 1) {
            subCommentPresenter.loadLocationComment(childId, parentId, 2, false, direDataListener);
            mFollowPresenter.getFollowUser();
        } else {
            mDetailPresenter.detail(mFeedId, UserAccountManager.getInstance().getUuid(), mOwnerId);
            mCommentPresenter.refreshNewComment();
            if (refreshLayout != null) {
                refreshLayout.setEnabled(false);
            }
        }
    }

    /**
     * With a VideoDataHolder the player is added before the detail response, using the saved watch
     * progress cast to int. The title bar is hidden and setIsWhiteStatus(false) is called.
     * onGetFeedDetailSuccess checks isHasVideo, so no second player is added.
     */
    private void initVideoViewIfNeed() {
        if (dataHolder != null) {
            adaptiveVideoLayout.addVideoView(dataHolder.coverUrl, dataHolder.videoHeight, dataHolder.videoWidth, isScrollToComment);
            int progress = (int) WatchProgressHelper.getInstance().getHistoryProgress(mFeedId);
            adaptiveVideoLayout.setPlayUrl(dataHolder.videoUrl, progress);
            adaptiveVideoLayout.setClickCallback(this);
            mTitleBar.setVisibility(View.GONE);
            addPresent(adaptiveVideoLayout);
            setIsWhiteStatus(false);
        }
    }

    /**
     * Start of the current visible period, set in onResume and read in onPause; mPosterId is
     * filled by setFollowUser.
     */
    private long mReportStartTime = 0;
    private long mPosterId = 0;

    @Override
    protected void onResume() {
        super.onResume();
        // Puts preview pictures back, applies like statuses pending in the shared MitalkCommentApi
        // map, restarts the stay timer and syncs the reply bar's like icon from the adapter.
        if (needReconstruct) {
            reconstructPic();
        }
        if (MitalkCommentApi.likeStatusMap.size() > 0) {
            refreshStatusIfNeed();
        }
        mReportStartTime = System.currentTimeMillis();
        mReplyView.setLikeView(mDataAdapter.getLikeStatus(), false);
    }

    private void refreshStatusIfNeed() {
        // Holds the shared map's monitor while iterating; this only excludes other code that
        // synchronizes on the same map.
        synchronized (MitalkCommentApi.likeStatusMap) {
            for (String feedId : MitalkCommentApi.likeStatusMap.keySet()) {
                if (feedId != null && mDataAdapter != null) {
                    mDataAdapter.refreshStatusIfNeed(feedId, MitalkCommentApi.likeStatusMap.get(feedId));
                }
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Seconds come from integer division of elapsed milliseconds, e.g. 65,400 ms reports 65. A
        // channel id of 0 or more adds a second, channel-specific report.
        if (mReportStartTime > 0) {
            if (mFromChannel >= 0) {
                ProtoRequestSender.report("", String.format("miliao_post_detail_stay_time_%d", mFromChannel),
                        (System.currentTimeMillis() - mReportStartTime) / 1000);
            }
            ProtoRequestSender.report("", "miliao_post_detail_stay_time", (System.currentTimeMillis() - mReportStartTime) / 1000);
        }
    }


    private void initTitleBar() {
        TextView title = (TextView) mTitleBar.getHeadTitle();
        // The title starts empty; every title-bar button routes to this activity's onClick.
        title.setText("");
        mTitleBar.getBackBtn().setOnClickListener(this);
        mTitleBar.getHeadTitle().setOnClickListener(this);
        mTitleBar.getFollowBtn().setOnClickListener(this);
        mTitleBar.getMoreBtn().setOnClickListener(this);
    }

    private void reconstructPic() {
        if (mReplyView != null && mPicList != null) {
            // The 60 ms delay lets the reply view be ready before the pictures are applied. The
            // flag is cleared even when there is nothing to apply.
            mReplyView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mReplyView.onSelectPicFromGallery(mPicList);
                }
            }, 60);
        }
        needReconstruct = false;
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.micro_broadcast_imgBack || id == R.id.micro_broadcast_title) {
            finish();
        } else if (id == R.id.follow_tv_head) {
            if (AppCommonUtils.goLoginFragmentIfInTouristMode(this, 0)) {
                return;
            }
            mFollowPresenter.followUser();
        } else if (id == R.id.micro_broadcast_imgMore) {
            showShareDialog(false);
        } else if (id == R.id.input_cover_view) {
            // Tapping the cover with empty input drops any reply target and restores the default
            // hint; typed text keeps the target. The keyboard is hidden in both cases.
            if (mReplyView.getInputEt().getText() == null || mReplyView.getInputEt().getText().length() == 0) {
                mCommentModel = null;
                mReplyView.getInputEt().setHint(R.string.master_say_something);
            }
            KeyboardUtils.hideKeyboardDelayed(this);
        } else if (view.getId() == R.id.back_iv) {
            onBackPressed();
        } else if (view.getId() == R.id.right_image_btn) {
            showShareDialog(false);
        }
    }

    /**
     * Called by FollowPresenter with the poster's profile; the uid is kept in mPosterId.
     */
    @Override
    public void setFollowUser(UserProfile user) {
        mTitleBar.setUser(user);
        mPosterId = user.getUid();
    }

    /**
     * A true argument hides the button (hideFollowBtn, adapter told followed); false shows it and
     * tells the adapter not followed. FollowEvent type 1 passes true.
     */
    @Override
    public void showFollowBtn(boolean showBtn) {
        if (showBtn) {
            hideFollowBtn();
        } else {
            mTitleBar.getFollowBtn().setVisibility(View.VISIBLE);
            mDataAdapter.notifyFollow(false);
        }
    }

    @Override
    public void hideFollowBtn() {
        mTitleBar.getFollowBtn().setVisibility(View.GONE);
        mDataAdapter.notifyFollow(true);
    }

    final void subReplyEvent(final DetailCommentModel model) {
        String name = model.getFromDisplayName();
        // Long names are cut to 8 characters plus "..."; e.g. a 10-character name shows its first
        // 8 followed by "...".
        if (name.length() > 8) {
            name = name.substring(0, 8) + "...";
        }
        String hint = GlobalData.getApplication().getResources().getString(R.string.text_reply_click) + (name);
        mReplyView.getInputEt().setHint(hint);
        mReplyView.setEditTextFocus();
        // The existing send model is reused when present. The target comment id also goes to
        // mReplyView.
        if (mCommentModel == null) {
            mCommentModel = new CommentSendModel();
        }
        mCommentModel.setToUid(model.getFromUuid());
        mCommentModel.setToNickName(model.getFromDisplayName());
        mCommentModel.setToCommentId(model.getCommentId());
        mReplyView.setToCommentId(model.getCommentId());
    }

    /**
     * menus and operations are parallel arrays, so the tapped index `which` selects the operation;
     * the bounds check ignores any index beyond the list.
     */
    public void showConcentItemLongClickDialog(DetailTextModel model) {
        List<Integer> operations = new ArrayList<Integer>();
        String[] menus = new String[]{
                GlobalData.getApplication().getResources().getString(R.string.text_reply_copy),
                GlobalData.getApplication().getResources().getString(R.string.cancel)
        };
        operations.add(OPERATION_COPY);
        operations.add(OPERATION_CANCEL);

        MyAlertDialog.Builder builder = new MyAlertDialog.Builder(this);
        builder.setItems(menus, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (which < operations.size()) {
                    if (operations.get(which) == OPERATION_COPY) {
                        ClickUtils.copyToClipboard(model.getContentSsb().toString(), GlobalData.getApplication());
                    }
                }
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    /**
     * Needs the loaded feed. An in-app link is built only for teletext and video-post types,
     * otherwise it stays empty. A feed with no category shows a toast and opens nothing, and the
     * first category is used.
     */
    public void showShareDialog(boolean isBottomItem) {
        if (mFeedInfo != null) {
            String shareTitle = mFeedInfo.getFeedTitle();
            String natualSchemeUrl = mFeedInfo.getShareUrl();

            String appSchemeUrl = "";
            if (mFeedInfo.getFeedType() == FeedType.FT_TELETEXT.getValue()) {
                appSchemeUrl = String.format("mitalk://post/gotographic?feedid=%s&ownerid=%s", mFeedInfo.getFeedId(), mFeedInfo.getFeedOwnerId());
            } else if (mFeedInfo.getFeedType() == FeedType.FT_VIDEO_POST.getValue()) {
                appSchemeUrl = String.format("mitalk://post/gotovideofeed?feedid=%s&ownerid=%s", mFeedInfo.getFeedId(), mFeedInfo.getFeedOwnerId());
            }
            int type = mFeedInfo.getFeedType();
            FeedInfo.FeedCategory category = null;
            String coverUrl = null;
            String localShareImagePath = null;
            if (mFeedInfo instanceof FeedInfo) {
                coverUrl = mFeedInfo.getCoverUrl();
                localShareImagePath = coverUrl;
                if (mFeedInfo.getCategory() == null || mFeedInfo.getCategory().size() <= 0) {
                    ToastHelper2.showToast("lack of category");
                    return;
                }
                category = mFeedInfo.getCategory().get(0);
            }
            mShareDialog = new ShareCommonDialog(this,
                    shareTitle, shareTitle, natualSchemeUrl, appSchemeUrl,
                    coverUrl, localShareImagePath, 0, !isBottomItem, coverUrl, category, type);
            mShareDialog.setShareListener(new ShareCommonDialog.ShareListener() {
                @Override
                public void onShare() {
                    mShareDialog.dismiss();
                }

                @Override
                public void onReport() {
                    // The report screen gets the owner id as target, report_type 1005 and a JSON
                    // roof string holding the feed id as sourceId.
                    mShareDialog.dismiss();
                    Bundle bundle = new Bundle();
                    bundle.putString("title", getResources().getString(R.string.report_note));
                    bundle.putLong("target_id", mFeedInfo.getFeedOwnerId());
                    bundle.putInt("report_type", 1005);
                    bundle.putString("roof", "{\"sourceId\":\"" + mFeedInfo.getFeedId() + "\"}");
                    NewReportActivity.openActivity(MiCommunityPostDetailActivity.this, bundle);
                }
            });

            mShareDialog.setDeleteListener(new ShareCommonDialog.DeleteListener() {
                @Override
                public void onDelete() {
                    mShareDialog.dismiss();
                    showDeleteBroadcastDialog();
                }
            });
            mShareDialog.show();
            // Opened from a bottom item, the dialog keeps its default buttons. From the title bar
            // the owner gets delete and no report, and anyone else gets report.
            if (isBottomItem) {
                return;
            }

            if (mFeedInfo.getFeedOwnerId() == UserAccountManager.getInstance().getUuid()) {
                mShareDialog.setShowDeleteBtn(true);
                mShareDialog.setShowReportBtn(false);
            } else {
                mShareDialog.setShowReportBtn(true);
            }
        }
    }

    /**
     * On confirm, creates the FeedsOperationApi on first use, requests deletion of the loaded feed
     * and finishes at once without waiting for the result.
     */
    final void showDeleteBroadcastDialog() {
        new MyAlertDialog.Builder(this).setTitleRes(R.string.broadcast_delete_conversation_message)
                .setCancelable(true).setPositiveButtonRes(R.string.confirm,
                (d, id) -> {
                    if (mDeleteFeedsPresenter == null) {
                        mDeleteFeedsPresenter = new FeedsOperationApi();
                        addPresent(mDetailPresenter);
                    }
                    mDeleteFeedsPresenter.deletePost(UserAccountManager.getInstance().getUuid(),
                            mFeedInfo.getFeedId(), mFeedInfo.getFeedOwnerId());
                    finish();
                }).setNegativeButtonRes(R.string.cancel, (d, id) -> d.dismiss()).create().show();
    }

    /**
     * 1001 adds a bookmark stamped with the current time; any other value cancels it. mFeedInfo is
     * dereferenced, so callers check it first.
     */
    final void collectionOperate(int operation) {
        if (myInfoBookMarksPresenter == null) {
            myInfoBookMarksPresenter = new MyInfoBookMarksPresenter();
        }
        if (operation == 1001) {
            myInfoBookMarksPresenter.addCollect(UserAccountManager.getInstance().getUuid(), mFeedInfo.getFeedId(),
                    mFeedInfo.getFeedType(), System.currentTimeMillis());
        } else {
            myInfoBookMarksPresenter.cancleCollect(UserAccountManager.getInstance().getUuid(), mFeedInfo.getFeedId(),
                    mFeedInfo.getFeedType());
        }
    }

    @Override
    public boolean isKeyboardResize() {
        return false;
    }


    @Override
    public void onBackPressed() {
        // The reply view gets the first chance to consume back (for example to close its own
        // panel); only if it declines does the activity close.
        if (mReplyView.onBackPressed()) {
            mReplayCoverView.setVisibility(View.GONE);
            return;
        }
        super.onBackPressed();
    }


    /**
     * Direction 0 appends later comments (loadMore), 1 prepends earlier ones (loadMorePre), 2 is
     * the initial window (loadData). An empty or null result replaces the list with one empty
     * placeholder for every direction.
     */
    CommentSubDetailPresenter.ListDireDataListener direDataListener = new CommentSubDetailPresenter.ListDireDataListener() {

        @Override
        public void onObtain(List data, boolean hasMore, int direction) {
            if (refreshLayout.isRefreshing()) {
                refreshLayout.setRefreshing(false);
            }
            if (data == null || data.isEmpty()) {
                List emptyList = new ArrayList();
                emptyList.add(new DetailEmptyModel(1));
                mDataAdapter.setBehindData(emptyList, false);
                return;
            }
            switch (direction) {
                case 0:
                    mDataAdapter.setNextBehindData(data);
                    break;
                case 1:
                    // When no earlier comments remain, the post detail is fetched so the post body
                    // can appear above the thread.
                    if (!hasMore) {
                        mDetailPresenter.detail(mFeedId, UserAccountManager.getInstance().getUuid(), mOwnerId);
                    }
                    mDataAdapter.setPreBehindData(data);
                    break;
                case 2:
                    mDataAdapter.setPreBehindData(data);
                    break;
            }
            // Restores a saved position only when above zero, then clears it.
            if (mBackPosition > 0) {
                mContentRv.scrollToPosition(mBackPosition);
                mBackPosition = -1;
            }
        }

        @Override
        public void onFailed(String msg) {

        }
    };

    /**
     * Notification mode pages forward from the located comment (direction 0); otherwise the
     * comment presenter loads its next page.
     */
    final void loadMore() {
        if (fromNotify) {
            subCommentPresenter.loadLocationComment(childId, parentId, 0, true, direDataListener);
        } else {
            mCommentPresenter.loadMoreComment();
        }
    }

    /**
     * Requests earlier comments while subCommentPresenter reports more; once none remain, fetches
     * the post detail instead.
     */
    final void loadMorePre() {
        if (subCommentPresenter.isForwardHasMore()) {
            subCommentPresenter.loadLocationComment(childId, parentId, 1, true, direDataListener);
        } else {
            mDetailPresenter.detail(mFeedId, UserAccountManager.getInstance().getUuid(), mOwnerId);
        }
    }


    /**
     * Images attached to the next comment; replaced on each gallery result and trimmed by
     * onRemove. mPicList and needReconstruct carry preview pictures across the viewer round trip.
     */
    List<MediaItem> localImageList = new ArrayList<MediaItem>();
    ArrayList<MediaItem> mPicList;
    boolean needReconstruct;


    /**
     * Serializable so it can travel as an intent extra; videoHeight and videoWidth reach
     * addVideoView in that order.
     */
    public static class VideoDataHolder implements Serializable {
        public String coverUrl;
        public String videoUrl;
        public int videoWidth;
        public int videoHeight;
    }

    FragmentResultListener dataListener = new FragmentResultListener() {

        @Override
        public void onFragmentResult(int requestCode, int resultCode, Bundle data) {
            // Only RESULT_OK is handled; the gallery returns the full selection under
            // "select_list". Because onAddPic pre-selected the old images, the list is cleared and
            // replaced rather than appended to.
            if (resultCode != Activity.RESULT_OK) {
                return;
            }
            switch (requestCode) {
                case REQUEST_SELECT_PIC: {
                    ArrayList<MediaItem> list = data.getParcelableArrayList("select_list");
                    if (list != null && mReplyView != null) {
                        localImageList.clear();
                        mReplyView.onSelectPicFromGallery(list);
                        localImageList.addAll(list);
                    }
                }
            }
        }
    };

    final void showAllReplyDialog() {
        View root = LayoutInflater.from(this).inflate(R.layout.comment_check_dialog, null);
        TextView allReply = (TextView) root.findViewById(R.id.all_reply);
        TextView onlyLz = (TextView) root.findViewById(R.id.only_lz);
        // The active option is drawn in color_14b9c7 and the other in black_70_transparent.
        if (isShowAllComment) {
            allReply.setTextColor(getResources().getColor(R.color.color_14b9c7));
            onlyLz.setTextColor(getResources().getColor(R.color.black_70_transparent));
        } else {
            allReply.setTextColor(getResources().getColor(R.color.black_70_transparent));
            onlyLz.setTextColor(getResources().getColor(R.color.color_14b9c7));
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(root);
        AlertDialog dialog = builder.create();
        dialog.show();
        root.findViewById(R.id.all_reply).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Choosing the option already active only dismisses. Switching updates the
                // adapter's filter and the presenter's query type (0 for all replies, 3 for
                // only_lz).
                if (!isShowAllComment) {
                    isShowAllComment = true;
                    if (mDataAdapter != null) {
                        mDataAdapter.updateSubComment(isShowAllComment);
                    }
                    mCommentPresenter.setQueryType(0);
                }
                dialog.dismiss();
            }
        });
        root.findViewById(R.id.only_lz).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isShowAllComment) {
                    isShowAllComment = false;
                    if (mDataAdapter != null) {
                        mDataAdapter.updateSubComment(isShowAllComment);
                    }
                    mCommentPresenter.setQueryType(3);
                }
                dialog.dismiss();
            }
        });
    }

    @Override
    public void onGetFeedDetailSuccess(FeedInfo feedInfo) {
        MyLog.infoWithTag(TAG, "onGetFeedDetailSuccess");
        // A video post with no player yet gets one built from MixFeedContent's video, resuming at
        // the feed's progress. Then the follow state is fetched, the feed stored and the
        // placeholder hidden. The reply bar shows the like and favorite state, and a pending jump
        // to comments runs once.
        if (feedInfo.getFeedType() == FeedType.FT_VIDEO_POST.getValue() && !adaptiveVideoLayout.isHasVideo()) {
            int videoHeight = ((MixFeedContent) feedInfo.getFeedContent()).getVideo().getHeight();
            int videoWidth = ((MixFeedContent) feedInfo.getFeedContent()).getVideo().getWidth();
            adaptiveVideoLayout.addVideoView(((MixFeedContent) feedInfo.getFeedContent()).getVideo()
                    .getCoverUrl(), videoHeight, videoWidth, false);
            adaptiveVideoLayout.setPlayUrl(
                    ((MixFeedContent) feedInfo.getFeedContent()).getVideo().getUrl(),
                    (int) feedInfo.getProgress()
            );
            adaptiveVideoLayout.setClickCallback(this);
            mTitleBar.setVisibility(View.GONE);
            addPresent(adaptiveVideoLayout);
            setIsWhiteStatus(false);
        }
        mFollowPresenter.getFollowUser();
        mFeedInfo = feedInfo;
        mEmptyViewWrapper.setVisibility(View.GONE);
        mDataAdapter.setFeedInfo(mFeedInfo);
        if (mReplyView != null) {
            mReplyView.setVisibility(View.VISIBLE);
        }
        mReplyView.setLikeView(mFeedInfo.getStat().isLike(), false);
        mReplyView.setAddFavView(mFeedInfo.getStat().hasFavorited());
        if (isScrollToComment) {
            isScrollToComment = false;
            scrollToCommentAndLike();
        }
    }

    @Override
    public void onFail(int errorCode) {
        MyLog.infoWithTag(TAG, "onFail " + errorCode);
        // 5011 shows broadcast_un_exsit and closes. 5007 shows the content_already_delete
        // placeholder and hides the more button and reply bar. Other codes are only logged.
        switch (errorCode) {
            case 5011: {
                ToastHelper2.showResId(R.string.broadcast_un_exsit);
                finish();
                break;
            }
            case 5007: {
                mEmptyViewWrapper.setVisibility(View.VISIBLE);
                mEmptyViewWrapper.setEmptyTips(R.string.content_already_delete);
                mEmptyViewWrapper.setEmptyImage(R.drawable.default_empty_content);
                mEmptyViewWrapper.setEmptyBtnVisible(false);
                mTitleBar.getMoreBtn().setVisibility(View.GONE);
                mReplyView.setVisibility(View.GONE);
            }
        }
    }


    @Override
    public void onFragmentResult(int requestCode, int resultCode, Bundle data) {
        MyLog.warnWithTag(TAG, "fragment result: " + resultCode);
        // Mentions are appended in picker order until one would push the input past
        // MAX_COMMENT_NUM. Example: a 1995-character input with a 5-character name gives
        // 1995+0+5+1=2001 > 2000, so it stops and inserts nothing.
        List<FriendsContactItem> uidList = (List<FriendsContactItem>) data.getSerializable("extra_friend_item_list");
        int start = mReplyView.getInputEt().getSelectionStart();
        SpannableStringBuilder spanBuilder = new SpannableStringBuilder("");

        if (uidList != null) {
            List<Long> uids = new ArrayList<Long>();
            for (FriendsContactItem item : uidList) {
                if (mReplyView.getInputEt().getText().length() + spanBuilder.length() + item.getName().length() + 1 > MAX_COMMENT_NUM) {
                    MyLog.warnWithTag(TAG, "fragment at user, text beyond limit: ");
                    break;
                }
                // The uid is counted even when createAtSpan returns null; the built spans are
                // inserted at the cursor position captured before the loop.
                uids.add(item.getUid());
                SpannableString atSpan = AtSpanHelper.createAtSpan(item.getName(), item.getUid());
                if (atSpan != null) {
                    spanBuilder.append(atSpan);
                }
            }
            if (uids.size() > 0 && mReplyView.getInputEt().getEditableText() != null) {
                mReplyView.getInputEt().getEditableText().insert(start, spanBuilder);
            }
        }
    }

    @Override
    public void updateCommentView(List<DetailPostCommentsModel> data, boolean isLoadMore, int total) {

        // A fresh load replaces mCommentModels (null becomes an empty list); a load-more page
        // leaves it unchanged.
        if (!isLoadMore) {
            if (data == null) {
                mCommentModels = new ArrayList<>();
            } else {
                mCommentModels = data;
            }
        }

        if (mIsCommentSelected) {
            // A fresh load with no comments shows the empty placeholder, updates the comment
            // count and returns early, skipping the scroll-to-bottom.
            if (!isLoadMore && (data == null || data.isEmpty())) {
                List emptyList = new ArrayList();
                emptyList.add(new DetailEmptyModel(1));
                mDataAdapter.setBehindData(emptyList, isLoadMore);
                if (mReplyView != null) {
                    mReplyView.setCommentCount(total);
                }
                return;
            }
            mDataAdapter.setBehindData(data, isLoadMore);
        }
        // The all/only_lz filter is reapplied after each update, then the one-shot scroll runs and
        // the reply bar's comment count is set.
        mDataAdapter.updateSubComment(isShowAllComment);
        if (scrollToBottom) {
            mContentRv.scrollToPosition(mDataAdapter.getItemCount() - 1);
            scrollToBottom = false;
        }
        if (mReplyView != null) {
            mReplyView.setCommentCount(total);
        }
    }

    /**
     * Called by the comment presenter after likeComment to redraw the like state of the row at
     * that position.
     */
    @Override
    public void notifyCommentLike(int position, int status) {
        mDataAdapter.updateCommentLikeStatus(position, status);
    }

    /**
     * Hands the wonderful-comment list to the adapter, appending when isLoadMore is true.
     */
    @Override
    public void onGetWonderfulComment(List<DetailPostCommentsModel> data, boolean isLoadMore) {
        mDataAdapter.setWonderData(data, isLoadMore);
    }

    private void refreshWhenChangeComment(boolean gotoBottom) {
        // Past 30 rows the current position is saved first. Both branches then set the scroll flag
        // and reload the first comment page.
        if (mLayoutManager.findFirstCompletelyVisibleItemPosition() > 30) {
            // The first fully visible position is saved, which direDataListener later scrolls back
            // to once data arrives.
            mBackPosition = mLayoutManager.findFirstCompletelyVisibleItemPosition();
            scrollToBottom = gotoBottom;
            mCommentPresenter.refreshNewComment();
        } else {
            scrollToBottom = gotoBottom;
            mCommentPresenter.refreshNewComment();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(KeyboardEvent event) {
        // Ignored unless this activity is on top and no fragment (such as the friend picker or
        // gallery) covers it. The payload is read as an int through its string form.
        if (!isActivityInTop(MiCommunityPostDetailActivity.class.getName())) {
            return;
        }
        if (FragmentUtils.getTopFragment(this) != null) {
            return;
        }
        if (event.payload != null) {
            int keyboardHeight = Integer.parseInt(String.valueOf(event.payload));
            MyLog.infoWithTag(TAG, "keyboardHeight:" + keyboardHeight);
            mReplyView.setKeyBoardHeight(keyboardHeight);
        }

        switch (event.eventType) {
            // keyboard shown
            case 0: {
                // Keyboard shown: the reply view takes the new height if it changed, takes focus,
                // expands its bottom area and the cover view appears.
                int height = Integer.parseInt(String.valueOf(event.payload));
                MyLog.infoWithTag(TAG, "KeyboardEvent.EVENT_TYPE_KEYBOARD_VISIBLE:" + height);
                if (mReplyView.getKeyBoardHeight() != height) {
                    mReplyView.setKeyBoardHeight(height);
                }
                mReplyView.setEditTextFocus();
                mReplyView.showBottomArea(true);
                mReplayCoverView.setVisibility(View.VISIBLE);
            }
            break;
            // keyboard hidden
            case 1:
                MyLog.infoWithTag(TAG, "KeyboardEvent.EVENT_TYPE_KEYBOARD_HIDDEN:");
                // Keyboard hidden: if a reply-bar button action is in progress, the bottom area
                // and cover stay; otherwise focus, bottom area, placeholder height and cover are
                // all reset.
                if (!mReplyView.isInReplyViewBtnOptEvent()) {
                    mReplyView.clearEditTextFocus();
                    mReplyView.showBottomArea(false);
                    mReplyView.setPlaceHolderViewHeight(0);
                    mReplayCoverView.setVisibility(View.GONE);
                } else {
                    mReplyView.showBottomArea(true);
                    mReplayCoverView.setVisibility(View.VISIBLE);
                }
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventClass.LikeOrCancelEvent event) {
        if (event == null || TextUtils.isEmpty(event.feedId)) {
            return;
        }
        MyLog.infoWithTag(TAG, " onEventMainThread LikeOrCancelEvent " + event.feedId + " type: " + event.type);
        // Type 0 means liked; the same boolean is also passed as setLikeView's second argument.
        mReplyView.setLikeView(event.type == 0,
                event.type == 0);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventClass.PostFavoriteOperationEvent event) {
        if (event == null || TextUtils.isEmpty(event.feedId)) {
            return;
        }
        MyLog.infoWithTag(TAG, " onEventMainThread PostFavoriteOperationEvent " +
                event.feedId + " type: " + event.type);
        // Type 1001 means the post is now favorited; any other type shows it as not favorited.
        mReplyView.setAddFavView(event.type == 1001);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(FollowEvent event) {
        MyLog.infoWithTag(TAG, " event = " + event);
        if (event == null) {
            return;
        }
        // Only events for the intent's owner id matter: type 1 hides the follow button, 2 shows
        // it, and other types are ignored.
        if (event.uuid == mOwnerId) {
            if (event.type == 1) {
                showFollowBtn(true);
            } else if (event.type == 2) {
                showFollowBtn(false);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(PostDetailEvent.CommentPostSuccessEvent event) {
        if (event == null) {
            return;
        }
        if (event.resCode == 0 && mCommentPresenter != null) {
            // Only a successful post (resCode 0) refreshes. The list scrolls to the end only for a
            // top-level comment, meaning no model or no target comment id.
            refreshWhenChangeComment(event.model == null || event.model.getToCommentId() == null);
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventClass.DeleteCommentEvent event) {
        if (event == null || TextUtils.isEmpty(event.feedId)) {
            return;
        }
        // Any comment deletion with a feed id reloads the first page without scrolling to the
        // bottom.
        refreshWhenChangeComment(false);
    }
}
