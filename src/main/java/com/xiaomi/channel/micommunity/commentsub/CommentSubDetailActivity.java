/*
 * Shows a single comment and its replies, and lets the user reply, like, mention friends and
 * attach pictures. The launch extras pick a mode. With no parent id, the screen lists highlighted
 * comments for a feed through MiCommunityCommentsPresenter, hiding the reply bar. With a parent id
 * and a positive location id, it pages replies through
 * CommentSubDetailPresenter.loadLocationComment into direDataListener. Otherwise
 * presenter.loadData delivers the parent plus replies to listener. Both listeners put the parent
 * comment first in the adapter, store it in parentInfo and aim the reply bar at it through
 * initInput. EventBus posts for successful sends and deletions reload the list.
 */
package com.xiaomi.channel.micommunity.commentsub;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.View;

import com.base.app.GlobalData;
import com.base.callback.DataObtainListener;
import com.base.event.KeyboardEvent;
import com.base.keyboard.KeyboardUtils;
import com.base.log.MyLog;
import com.base.span.AtSpanHelper;
import com.base.utils.ClickUtils;
import com.base.view.BackTitleBar;
import com.mi.live.data.account.UserAccountManager;
import com.mi.live.data.profile.FriendsContactItem;
import com.evteria.live.common.listener.FragmentResultListener;
import com.evteria.live.common.largePicView.LargePicViewActivity;
import com.evteria.live.common.largePicView.provider.MultiPicAttachmentProvider;
import com.evteria.live.communication.chat.common.ui.chatmessage.FriendsSelectFragment;
import com.evteria.live.communication.chat.common.ui.selection.ChatSelectionState;
import com.evteria.live.main.R;
import com.xiaomi.channel.base.BaseAppActivity;
import com.xiaomi.channel.eventbus.EventClass;
import com.xiaomi.channel.gallery.Gallery;
import com.xiaomi.channel.gallery.model.MediaItem;
import com.xiaomi.channel.micommunity.adapter.CommentSubAdapter;
import com.xiaomi.channel.micommunity.detail.MiCommunityPostDetailActivity;
import com.xiaomi.channel.micommunity.detail.MiCommunityPostDetailAdapter;
import com.xiaomi.channel.micommunity.detail.model.DetailPostCommentsModel;
import com.xiaomi.channel.micommunity.detail.presenter.MiCommunityCommentsPresenter;
import com.xiaomi.channel.micommunity.view.ReplyView;
import com.xiaomi.channel.microbroadcast.detail.assist.DetailJumpListener;
import com.xiaomi.channel.microbroadcast.detail.contract.BroadcastCommentContract;
import com.xiaomi.channel.microbroadcast.detail.holder.BaseDetailHolder;
import com.xiaomi.channel.microbroadcast.detail.model.BaseTypeModel;
import com.xiaomi.channel.microbroadcast.detail.model.DetailCommentModel;
import com.xiaomi.channel.microbroadcast.detail.model.DetailTextModel;
import com.xiaomi.channel.microbroadcast.detail.util.AtUtils;
import com.xiaomi.channel.microbroadcast.moments.presenter.FeedLikePresenter;
import com.xiaomi.channel.personalpage.module.main.PersonalPageActivity;
import com.xiaomi.channel.postdetail.event.PostDetailEvent;
import com.xiaomi.channel.postdetail.model.CommentSendModel;
import com.xiaomi.channel.releasepost.image.ReleasePicLoader;
import com.xiaomi.channel.releasepost.model.PictureItemData;
import com.xiaomi.channel.utils.AppCommonUtils;
import com.xiaomi.channel.utils.CommentLongClickUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Serves as the view that MiCommunityCommentsPresenter calls back through onGetWonderfulComment
 * and notifyCommentLike, and as the host of the reply bar, adapter and gallery/friend-picker
 * results.
 */
public class CommentSubDetailActivity extends BaseAppActivity implements BroadcastCommentContract.CommunityCommentView {

    private static final int ARTICLE_TYPE = 1;
    private static final int OPERATION_COPY = 1;
    private static final int OPERATION_REPLY = 2;
    private static final int OPERATION_REPORT = 3;
    private static final int OPERATION_DELETE = 4;
    private static final int OPERATION_CANCEL = 5;
    /**
     * Intent extra keys shared by the openActivity overloads and onCreate; a missing key falls
     * back to null for strings and 0 for numbers.
     */
    private static String EXTRA_KEY_PARENT_ID = "extra_key_parent_id";
    private static String EXTRA_KEY_FEED_ID = "extra_key_feed_id";
    private static String EXTRA_KEY_POSTER_ID = "extra_key_poster_id";
    private static String EXTRA_KEY_LOCATION_ID = "extra_key_location_id";
    /**
     * Pages through the replies of parentId; built with listener, so its loadData results arrive
     * there, while loadLocationComment results go to direDataListener.
     */
    CommentSubDetailPresenter presenter;
    /**
     * Sends comments, likes comments and queries highlighted comments for feedId, reporting back
     * through this activity's contract methods.
     */
    MiCommunityCommentsPresenter mCommentPresenter;
    BackTitleBar titleBar;
    RecyclerView recyclerView;
    SwipeRefreshLayout refreshLayout;
    /**
     * Id of the comment whose replies are shown; empty or null switches the screen to the
     * highlighted-comments list in onCreate.
     */
    String parentId;
    CommentSubAdapter adapter;
    String feedId;
    long mPosterId;
    /**
     * A value above 0 makes loadData use the location-based paging call; 0, the default when the
     * extra is absent, uses plain loadData.
     */
    int locationId;
    FeedLikePresenter mLikePresenter;
    private LinearLayoutManager layoutManager;
    private MiCommunityPostDetailAdapter mDataAdapter;
    
    View mReplayCoverView;

    ReplyView mReplyView;
    /**
     * Reply target for the next send. initInput and subReplyEvent fill it, sendReplyEvent copies
     * it into the outgoing model and then clears it to null.
     */
    CommentSendModel mCommentModel;
    /**
     * The comment at the top of the list, taken from the first item each listener receives; null
     * until a page with data arrives.
     */
    BaseTypeModel parentInfo;
    long fromId;
    /**
     * Request code passed to the gallery in onAddPic and matched in dataListener to tell picture
     * results from friend-picker results.
     */
    private final int REQUEST_SELECT_PIC = 1333;
    /**
     * Paths of pictures picked from the gallery, appended on each selection and never removed
     * here.
     */
    List<String> localImageList = new ArrayList<>();
    /**
     * Last visible adapter position recorded by refreshWhenAddComment before a reload; listener
     * scrolls to the end only when it is above 0.
     */
    int backPosition = -1;
    /**
     * Set by a long click to whether the pressed comment is the page's parent, so a following
     * DeleteCommentEvent knows to close the screen rather than reload.
     */
    boolean isParentComment = false;
    /**
     * Receives presenter.loadData results. Needs both a parent and a reply list; the parent is
     * cast to DetailPostCommentsModel, so any other type would throw here.
     */
    DataObtainListener<BaseTypeModel> listener = new DataObtainListener<BaseTypeModel>() {
        @Override
        public void onObtain(BaseTypeModel parentInfo, List<BaseTypeModel> dataList, boolean noMoreData) {
            if (dataList != null && parentInfo != null) {
                // Parent goes at index 0 ahead of the replies, which the direDataListener path
                // also relies on when it reads item 0 as the parent.
                List<BaseTypeModel> list = new ArrayList<>();
                list.add(parentInfo);
                list.addAll(dataList);
                CommentSubDetailActivity.this.parentInfo = parentInfo;
                DetailPostCommentsModel model = (DetailPostCommentsModel) parentInfo;
                int floor = model.getFloor();
                fromId = model.getFromUuid();
                titleBar.getTitleTv().setText(String.format(getResources().getString(R.string.note_comment_floor), floor));
                // Passes the parent's author id along with the list so the adapter can tell that
                // author's rows apart.
                adapter.setDataList(list, model.getFromUuid());
                if (CommentSubDetailActivity.this.parentInfo != null) {
                    updateReplyView(CommentSubDetailActivity.this.parentInfo);
                    initInput((DetailCommentModel) CommentSubDetailActivity.this.parentInfo);
                }
                // Only after refreshWhenAddComment has recorded a position past 0, so a reload
                // following a new comment jumps to the newest item; a first load keeps the top.
                if (backPosition > 0) {
                    recyclerView.scrollToPosition(adapter.getItemCount() - 1);
                }
                mReplyView.hideCollectionBtn();
            } else if (dataList == null && parentInfo != null) {
                adapter.clearOnlyComment();
            }
        }

        @Override
        public void onFailed(String failReason) {

        }
    };
    /**
     * Receives loadLocationComment pages. The mode echoes the request: 0 is the page below
     * (scrolled to bottom), 1 the page above (pull to refresh), 2 the first load, which replaces
     * the list.
     */
    CommentSubDetailPresenter.ListDireDataListener direDataListener = new CommentSubDetailPresenter.ListDireDataListener() {
        @Override
        public void onObtain(List dataList, boolean hasMore, int mode) {
            // A null page leaves the spinner and list untouched; the 700 ms timer in the refresh
            // handler still stops the spinner.
            if (dataList == null) {
                return;
            }
            if (refreshLayout != null && refreshLayout.isRefreshing()) {
                refreshLayout.setRefreshing(false);
            }
            if (dataList.size() > 0) {
                // Item 0 of every non-empty page is taken as the parent comment and re-aims the
                // reply bar, so each page is expected to begin with it.
                parentInfo = (BaseTypeModel) dataList.get(0);
                initInput((DetailCommentModel) parentInfo);
                titleBar.getTitleTv().setText(String.format(getResources().getString(R.string.note_comment_floor), ((DetailCommentModel) parentInfo).getFloor()));
            }
            switch (mode) {
                case 0:
                    adapter.addBackwardList(dataList);
                    break;
                case 1:
                    adapter.addForwardList(dataList);
                    break;
                case 2:
                    // This reads parentInfo, which is only set when the list was non-empty. An
                    // empty first page uses an earlier value, or 0 if none has loaded yet.
                    adapter.setDataList(dataList, parentInfo == null ? 0L : ((DetailCommentModel) parentInfo).getFromUuid());
                    break;
                default:
                    break;

            }
        }

        @Override
        public void onFailed(String failReason) {

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comment_sub_detail);
        // Absent extras give 0 for the location id, 0 for the poster id and null for both strings.
        locationId = getIntent().getIntExtra(EXTRA_KEY_LOCATION_ID, 0);
        parentId = getIntent().getStringExtra(EXTRA_KEY_PARENT_ID);
        feedId = getIntent().getStringExtra(EXTRA_KEY_FEED_ID);
        mPosterId = getIntent().getLongExtra(EXTRA_KEY_POSTER_ID, 0);

        initView();
        initPresenter();
        initReplayView();
        // An empty or null parent id means a highlighted-comments launch, such as
        // openWonderActivity or the no-argument openActivity.
        if (TextUtils.isEmpty(parentId)) {
            loadWonderData();
        } else {
            loadData(false);
        }

    }

    /**
     * Wires the title bar, list, adapter callbacks, paging on scroll and pull to refresh;
     * presenter is created afterwards in initPresenter, which is fine because these callbacks only
     * run after onCreate.
     */
    private void initView() {

        titleBar = (BackTitleBar) findViewById(R.id.title_bar_);
        titleBar.getTitleTv().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Focus is cleared before finish so the reply input gives up the keyboard on the
                // way out.
                if (mReplyView != null) {
                    mReplyView.clearEditTextFocus();
                }
                finish();
            }
        });
        titleBar.getRightTextBtn().setText(getResources().getString(R.string.show_origin_post));
        titleBar.getRightTextBtn().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the full post for the same feed and poster this screen was launched with.
                MiCommunityPostDetailActivity.openActivity(CommentSubDetailActivity.this, feedId, mPosterId);

            }
        });
        titleBar.getRightTextBtn().setTextColor(getResources().getColor(R.color.color_43c7d2));
        mReplayCoverView = $(R.id.input_cover_view);
        recyclerView = (RecyclerView) findViewById(R.id.comment_sub_rv);
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        // initClickAction must run after this line and before the adapter is attached, because it
        // registers its listeners on this adapter instance.
        adapter = new CommentSubAdapter();

        initClickAction();

        recyclerView.setAdapter(adapter);
        adapter.setJumpListener(new DetailJumpListener() {
            @Override
            public void onLikeClick(DetailCommentModel detailModel) {

            }

            @Override
            public void onMoreClick(DetailCommentModel detailModel) {

            }

            @Override
            public void onCommentItemClick(DetailCommentModel detailModel) {

            }

            @Override
            public void onCommentItemLongClick(DetailCommentModel detailModel) {

            }

            @Override
            public void onClickView(int id, Object o, int position) {
                if (id == BaseDetailHolder.ON_CLICK_COMMENT_LIKE) {
                    if (o instanceof DetailPostCommentsModel) {
                        DetailPostCommentsModel commentsModel = (DetailPostCommentsModel) o;
                        // Sends 0 when the comment is already liked and 1 otherwise; the adapter
                        // position is passed so notifyCommentLike can update that row.
                        int likeStatus = commentsModel.isLiked() ? 0 : 1;
                        if (mCommentPresenter != null) {
                            mCommentPresenter.likeComment(feedId, 1, commentsModel.getCommentId(), likeStatus, position);
                        }
                    }
                } else if (id == BaseDetailHolder.ON_CLICK_SHOW_MORE_COMMENT) {
                    if (o instanceof DetailPostCommentsModel) {
                        DetailPostCommentsModel commentsModel = (DetailPostCommentsModel) o;
                        // Opens another instance of this screen for the nested comment, without a
                        // location id, so that instance uses plain loadData.
                        openActivity(CommentSubDetailActivity.this, feedId, commentsModel.getCommentId(), mPosterId);
                    }
                }
            }

            @Override
            public void onContentItemLongClick(DetailTextModel detailModel) {

            }

            @Override
            public void switchTab(boolean isFullScreenMode) {

            }
        });

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // canScrollVertically with direction 1 is false once the list cannot move further
                // down; every scroll callback in that state asks for the following page in mode 0.
                if (!ViewCompat.canScrollVertically(recyclerView, 1)) {// 滑到底部
                    MyLog.infoWithTag(TAG, " SCROLL TO BOTTOM ");
                    presenter.loadLocationComment(locationId, parentId, 0, true, direDataListener);
                }
            }

        });
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.refresh_layout);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshLayout.setRefreshing(true);
                // Loads the page above only while the presenter reports more data in that
                // direction; otherwise the spinner just runs until the timer below stops it.
                if (presenter.isForwardHasMore()) {
                    presenter.loadLocationComment(locationId, parentId, 1, true, direDataListener);
                }
                // Stops the spinner after 700 ms whether or not a page arrived, since
                // direDataListener only stops it when a non-null page comes back.
                recyclerView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (refreshLayout.isRefreshing()) {
                            refreshLayout.setRefreshing(false);
                        }
                    }
                }, 700);
            }
        });

    }

    private void initPresenter() {
        // All three presenters are handed to addPresent from BaseAppActivity so the activity holds
        // them alongside its own state.
        presenter = new CommentSubDetailPresenter(feedId, listener);
        addPresent(presenter);

        mCommentPresenter = new MiCommunityCommentsPresenter(this, feedId);
        addPresent(mCommentPresenter);

        mLikePresenter = new FeedLikePresenter();
        addPresent(mLikePresenter);
    }

    /**
     * Sets up the tap-away cover and the reply bar; mReplyView is found here, after initView, so
     * the cover click and keyboard handlers can use it.
     */
    private void initReplayView() {
        mReplayCoverView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping the cover dismisses the keyboard and resets the reply target to the
                // parent comment, dropping any reply-to-reply target chosen earlier.
                KeyboardUtils.hideKeyboardDelayed(CommentSubDetailActivity.this);
                if (parentInfo != null) {
                    initInput((DetailCommentModel) parentInfo);
                }
            }
        });
        mReplyView = (ReplyView) findViewById(R.id.reply_new);
        mReplyView.hideCollectionBtn();
        mReplyView.closePicEntry();
        // A placeholder target id until a reply target is set; sendReplyEvent later replaces it
        // with parentId or "tempId".
        mReplyView.setToCommentId("temp");
        mReplyView.setLikeView(false, false);
        mReplyView.setJumpListener(new ReplyView.OnBtnClickListener() {

            MultiPicAttachmentProvider loader;

            @Override
            public void sendReplyEvent() {
                // The callback is ignored unless this activity is in front, so another screen
                // stacked on top cannot send through it.
                if (!isActivityInTop(CommentSubDetailActivity.class.getName())) {
                    return;
                }
                mReplayCoverView.setVisibility(View.GONE);
                CommentSendModel model = new CommentSendModel();
                // Converts the input, including its mention spans, into plain text; the name
                // getter returns null, so names come only from what AtUtils reads in the input.
                model.setContent(AtUtils.getStringBuilder(mReplyView.getInputEt(), new AtUtils.AccountNameGetter() {
                    @Override
                    public String getAccountName(long uid) {
                        return null;
                    }
                }).toString());
                // Without a stored target the model goes out with only content and mentions;
                // initInput normally keeps a target, but it is null right after each send.
                if (mCommentModel != null) {
                    model.setToCommentId(mCommentModel.getToCommentId());
                    model.setParentCommentId(mCommentModel.getParentCommentId());
                    model.setToUid(mCommentModel.getToUid());
                    // The target nickname comes from the name set through setToNickName on the
                    // stored model.
                    model.setToNickName(mCommentModel.getToNickName());
                }
                // User ids already mentioned in the input become the model's mention list; an
                // empty list is left unset.
                List<Long> uids = AtUtils.getAlreadyAtUid(mReplyView.getInputEt());
                if (uids != null && !uids.isEmpty()) {
                    model.setAtUsers(uids);
                }
                mCommentPresenter.sendComment(model);
                mReplyView.setToCommentId(parentId == null ? "tempId" : parentId);
                mReplyView.hideCollectionBtn();
                // Clearing the target means the next send has none until initInput or
                // subReplyEvent sets it again.
                mCommentModel = null;
            }

            @Override
            public void clickAtPeople() {
                //找人
                KeyboardUtils.hideKeyboardDelayed(CommentSubDetailActivity.this);
                ChatSelectionState state = new ChatSelectionState();
                // Only existing mention tags are passed in, so the picker can show who is already
                // mentioned; the result comes back through dataListener.
                state.setPosition(12);
                List alreadList = AtUtils.getAlreadyAtUser(mReplyView.getInputEt());
                if (alreadList != null && !alreadList.isEmpty()) {
                    MyLog.infoWithTag(TAG, "onAtPeople already has at user:  " + alreadList.size());
                    state.setTags(alreadList);
                }
                FriendsSelectFragment.openMultiChoice(CommentSubDetailActivity.this, R.id.main_act_container,
                        dataListener, state);
            }

            @Override
            public void clickLike() {
                // Acts only on a DetailPostCommentsModel parent and uses position 0 for the parent
                // row.
                if (parentInfo != null && parentInfo instanceof DetailPostCommentsModel) {
                    DetailPostCommentsModel commentsModel = (DetailPostCommentsModel) parentInfo;
                    // The liked flag is flipped before the status and count are computed, so both
                    // follow the new state: an unliked comment with 5 likes becomes liked with 6.
                    commentsModel.setLiked(!commentsModel.isLiked());
                    int like = commentsModel.isLiked() ? 0 : 1;
                    commentsModel.setCommentLikeCnt(commentsModel.isLiked() ? commentsModel.getCommentLikeCnt() + 1 : commentsModel.getCommentLikeCnt() - 1);
                    if (mCommentPresenter != null) {
                        mCommentPresenter.likeComment(feedId, 1, commentsModel.getCommentId(), like, 0);
                    }
                }
            }

            @Override
            public void onPreview(View v, int position, ArrayList<MediaItem> mediaItemList) {
                // Copies each selected item's path and size into the form ReleasePicLoader takes,
                // keeping order so position still points at the tapped picture.
                ArrayList<PictureItemData> urlList = new ArrayList<>();
                for (MediaItem mediaItem : mediaItemList) {
                    PictureItemData itemData = new PictureItemData();
                    itemData.setPath(mediaItem.getPath());
                    itemData.setHeight(mediaItem.getHeight());
                    itemData.setWidth(mediaItem.getWidth());
                    urlList.add(itemData);
                }
                ReleasePicLoader loader = new ReleasePicLoader();
                loader.setData(urlList, position);
                LargePicViewActivity.start(CommentSubDetailActivity.this, v, loader.getFirstAttachment(), loader, true, true, false);
            }

            @Override
            public void onAddPic() {
                // Opens the gallery for up to 6 images without the camera; the choice returns
                // through dataListener under REQUEST_SELECT_PIC.
                Gallery.from(CommentSubDetailActivity.this).setSelectType(1)
                        .setMaxImageNum(6).enableCamera(false).showOriginal(false)
                        .needKeepSelectedStatus(true).openInView(R.id.main_act_container)
                        .select(REQUEST_SELECT_PIC, dataListener);
            }

            @Override
            public void clickComment() {
            }

            @Override
            public void clickAddToFavorite() {
            }

            @Override
            public void onRemove(String path) {
            }
        });
    }

    private void initClickAction() {
        adapter.setItemViewClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tourist users are sent to login and the click does nothing more.
                if (AppCommonUtils.goLoginFragmentIfInTouristMode(CommentSubDetailActivity.this, 0)) {
                    return;
                }
                // The view tag decides the action: a comment model starts a reply to that comment,
                // a Long is a user id that opens that user's page.
                if (v.getTag() != null && v.getTag() instanceof DetailCommentModel) {
                    DetailCommentModel commentModel = (DetailCommentModel) v.getTag();
                    // The user's own comments cannot be replied to from here, so a click on one
                    // does nothing.
                    if(commentModel.getFromUuid() == UserAccountManager.getInstance().getUuid()){
                        return;
                    }
                    subReplyEvent(commentModel);
                } else if (v.getTag() != null && v.getTag() instanceof Long) {
                    if (ClickUtils.isFastDoubleClick()) {
                        return;
                    }
                    PersonalPageActivity.openActivity(CommentSubDetailActivity.this,
                            (long) v.getTag(), 1);

                }
            }
        });
        adapter.setLikeClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AppCommonUtils.goLoginFragmentIfInTouristMode(CommentSubDetailActivity.this, 0)) {
                    return;
                }
                if (v.getTag() != null && v.getTag() instanceof DetailCommentModel) {
                    DetailCommentModel commentModel = (DetailCommentModel) v.getTag();
                    // Same status rule as the list like: 0 when currently liked, 1 otherwise;
                    // position 0 is passed whatever the row.
                    int like = commentModel.isLiked() ? 0 : 1;
                    MyLog.infoWithTag(TAG, "setLikeClick type: " + like);
                    mCommentPresenter.likeComment(feedId, 1, commentModel.getCommentId(), like, 0);
                }
            }
        });

        adapter.setItemLongViewClick(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (AppCommonUtils.goLoginFragmentIfInTouristMode(CommentSubDetailActivity.this,
                        0)) {
                    // Returns true on every path so the long press is always consumed and no
                    // normal click follows it.
                    return true;
                }
                if (v.getTag() != null && v.getTag() instanceof DetailCommentModel) {
                    DetailCommentModel detailCommentModel = (DetailCommentModel) v.getTag();
                    if (ClickUtils.isFastDoubleClick()) {
                        return true;
                    }

                    // Compared against parentId; a null comment id here would throw.
                    isParentComment = detailCommentModel.getCommentId().equals(parentId);
                    CommentLongClickUtils.showDialog(CommentSubDetailActivity.this,
                            detailCommentModel, feedId, detailCommentModel.getFromUuid());
                }
                return true;
            }
        });
    }

    /**
     * Aims the reply bar at a reply inside the thread while keeping parentId as the parent, so the
     * new comment stays under the same parent.
     */
    public void subReplyEvent(DetailCommentModel commentModel) {
        MyLog.infoWithTag(TAG, " subReplyEvent " + commentModel.getCommentId());
        String nickName = commentModel.getFromDisplayName();
        // Names over 8 characters are cut to 8 plus "...", e.g. "abcdefghij" becomes
        // "abcdefgh..."; a null display name would throw.
        if (nickName.length() > 8) {
            nickName = nickName.substring(0, 8) + "...";
        }
        mReplyView.getInputEt().setHint(GlobalData.app().getResources().getString(R.string.text_reply_click) + nickName);
        mReplyView.setEditTextFocus();
        if (mCommentModel == null) {
            mCommentModel = new CommentSendModel();
        }
        // Picture entry is closed whenever a specific comment is targeted.
        mReplyView.closePicEntry();
        mCommentModel.setToUid(commentModel.getFromUuid());
        mCommentModel.setToNickName(commentModel.getFromDisplayName());
        // Uses getmCommentId, not getCommentId as initInput does, for the target comment id.
        mCommentModel.setToCommentId(commentModel.getmCommentId());
        mCommentModel.setParentCommentId(parentId);
        mReplyView.setToCommentId(parentId);
        mReplyView.hideCollectionBtn();
    }

    /**
     * hasArg is handed to whichever presenter call runs; the location call always asks for mode 2,
     * the first-page replace.
     */
    private void loadData(boolean hasArg) {
        if (locationId > 0) {
            presenter.loadLocationComment(locationId, parentId, 2, hasArg, direDataListener);
        } else {
            presenter.loadData(hasArg, parentId);
        }
    }

    private void loadWonderData() {
        mCommentPresenter.queryWonderComment();
    }

    /**
     * Default target is the parent comment itself: target and parent ids are both its comment id.
     * For the user's own comment the hint is left as it was.
     */
    final void initInput(DetailCommentModel commentModel) {
        MyLog.infoWithTag(TAG, " subReplyEvent " + commentModel.getCommentId());
        if (commentModel.getFromUuid() != UserAccountManager.getInstance().getUuid()) {
            String nickName = commentModel.getFromDisplayName();
            if (nickName.length() > 8) {
                nickName = nickName.substring(0, 8) + "...";
            }
            mReplyView.getInputEt().setHint(GlobalData.app().getResources().getString(R.string.text_reply_click) + nickName);
        }
        if (mCommentModel == null) {
            mCommentModel = new CommentSendModel();
        }
        mCommentModel.setToUid(commentModel.getFromUuid());
        mCommentModel.setToNickName(commentModel.getFromDisplayName());
        mCommentModel.setToCommentId(commentModel.getCommentId());
        mCommentModel.setParentCommentId(commentModel.getCommentId());
    }

    /**
     * Starts the screen with no extras, which lands in the highlighted-comments mode with a null
     * feed id.
     */
    public static void openActivity(Context context) {
        Intent intent = new Intent(context, CommentSubDetailActivity.class);
        context.startActivity(intent);
    }

    /**
     * No parent id is put in, so onCreate takes the highlighted-comments path for this feed.
     */
    public static void openWonderActivity(Context context, String feedId, long posterId) {
        Intent intent = new Intent(context, CommentSubDetailActivity.class);
        intent.putExtra(EXTRA_KEY_FEED_ID, feedId);
        intent.putExtra(EXTRA_KEY_POSTER_ID, posterId);
        context.startActivity(intent);
    }

    public static void openActivity(Context context, String feedId, String parentId, long posterId) {
        Intent intent = new Intent(context, CommentSubDetailActivity.class);
        intent.putExtra(EXTRA_KEY_FEED_ID, feedId);
        intent.putExtra(EXTRA_KEY_PARENT_ID, parentId);
        intent.putExtra(EXTRA_KEY_POSTER_ID, posterId);
        context.startActivity(intent);
    }

    /**
     * The only entry that sets a location id; above 0 it selects the paged loadLocationComment
     * path.
     */
    public static void openActivity(Context context, String feedId, int locationId, String parentId, long posterId) {
        Intent intent = new Intent(context, CommentSubDetailActivity.class);
        intent.putExtra(EXTRA_KEY_FEED_ID, feedId);
        intent.putExtra(EXTRA_KEY_PARENT_ID, parentId);
        intent.putExtra(EXTRA_KEY_LOCATION_ID, locationId);
        intent.putExtra(EXTRA_KEY_POSTER_ID, posterId);
        context.startActivity(intent);
    }

    final void updateReplyView(BaseTypeModel detailInfo) {
        // Only DetailPostCommentsModel carries the like state read here; other parent types leave
        // the reply bar alone.
        if (!(detailInfo instanceof DetailPostCommentsModel)) {
            return;
        }
        DetailPostCommentsModel postCommentsModel = (DetailPostCommentsModel) detailInfo;
        MyLog.infoWithTag(TAG, "updateReplyView isCommentLiked(): " + postCommentsModel.isCommentLiked());
        mReplyView.setLikeView(postCommentsModel.isCommentLiked(), false);
        mReplyView.hideCollectionBtn();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(KeyboardEvent event) {
        if (!isActivityInTop(CommentSubDetailActivity.class.getName())) {
            return;
        }
        if (event.payload != null) {
            // The payload is read as a keyboard height through its string form; text that is not
            // an integer would make parseInt throw.
            int i = Integer.parseInt(String.valueOf(event.payload));
            MyLog.infoWithTag(TAG, "keyboardHeight:" + i);
            mReplyView.setKeyBoardHeight(i);
        }
        switch (event.eventType) {
            case KeyboardEvent.EVENT_TYPE_KEYBOARD_VISIBLE: {
                int i = Integer.parseInt(String.valueOf(event.payload));
                MyLog.infoWithTag(TAG, "KeyboardEvent.EVENT_TYPE_KEYBOARD_VISIBLE:" + i);
                if (mReplyView.getKeyBoardHeight() != i) {
                    mReplyView.setKeyBoardHeight(i);
                }
                mReplyView.setEditTextFocus();
                mReplyView.showBottomArea(true);
                mReplyView.hideCollectionBtn();
                // Showing the cover while the keyboard is up lets a tap outside the input dismiss
                // it through the cover's click handler.
                mReplayCoverView.setVisibility(View.VISIBLE);
                break;
            }
            case KeyboardEvent.EVENT_TYPE_KEYBOARD_HIDDEN: {
                MyLog.infoWithTag(TAG, "KeyboardEvent.EVENT_TYPE_KEYBOARD_HIDDEN:");
                // While the reply bar is busy with one of its own buttons, the hidden keyboard
                // keeps the bottom area and cover showing instead of collapsing them.
                if (!mReplyView.isInReplyViewBtnOptEvent()) {
                    mReplyView.clearEditTextFocus();
                    mReplyView.showBottomArea(false);
                    mReplyView.setPlaceHolderViewHeight(0);
                    mReplyView.hideCollectionBtn();
                    mReplayCoverView.setVisibility(View.GONE);
                } else {
                    mReplyView.showBottomArea(true);
                    mReplyView.hideCollectionBtn();
                    mReplayCoverView.setVisibility(View.VISIBLE);
                }
                break;
            }
        }
    }

    /**
     * Handles results from both the gallery and the friend picker; anything but RESULT_OK is
     * dropped before either is examined.
     */
    FragmentResultListener dataListener = new FragmentResultListener() {
        @Override
        public void onFragmentResult(int requestCode, int resultCode, Bundle bundle) {
            if (resultCode != RESULT_OK) {
                return;
            }
            if (requestCode == REQUEST_SELECT_PIC) {
                ArrayList<MediaItem> tmpFileList = bundle.getParcelableArrayList("select_list");
                if (tmpFileList != null) {
                    if (mReplyView != null) {
                        mReplyView.onSelectPicFromGallery(tmpFileList);
                        for (MediaItem mediaItem : tmpFileList) {
                            localImageList.add(mediaItem.getPath());
                        }
                    }
                }
            }
            // Runs for picture results as well; without a friend list under this key the method
            // returns here.
            List<FriendsContactItem> friendsContactItems = (List<FriendsContactItem>) bundle.getSerializable("extra_friend_item_list");
            if (friendsContactItems == null) {
                return;
            }
            // Mentions are inserted at the cursor position captured before any spans are built.
            int index = mReplyView.getInputEt().getSelectionStart();
            SpannableStringBuilder builder = new SpannableStringBuilder("");
            if (friendsContactItems != null) {
                List<Long> cuidList = new ArrayList<>();
                for (FriendsContactItem friendsContactItem : friendsContactItems) {
                    // Keeps the input within 100 characters, counting one extra per name: with 90
                    // characters typed and an empty builder, a 12-letter name gives 90+0+12+1 =
                    // 103 and stops the loop, skipping all later names.
                    if (mReplyView.getInputEt().getText().length() + builder.length() + friendsContactItem.getName().length() + 1
                            > 100) {
                        MyLog.warn(TAG, "fragment at user, text beyond limit: ");
                        break;
                    }
                    cuidList.add(friendsContactItem.getUid());
                    SpannableString t = AtSpanHelper.buildAtSpan(friendsContactItem.getName(), friendsContactItem.getUid());
                    if (t != null) {
                        builder.append(t);
                    }
                }
                // Nothing is inserted unless at least one name fit under the limit.
                if (cuidList.size() > 0) {
                    if (mReplyView.getInputEt().getEditableText() != null) {
                        mReplyView.getInputEt().getEditableText().insert(index, builder);
                    }
                }
            }

        }
    };

    @Override
    public void onBackPressed() {
        //处理返回键
        if (mReplyView.onBackPressed()) {
            mReplayCoverView.setVisibility(View.GONE);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onGetWonderfulComment(List<DetailPostCommentsModel> detailPostCommentsModel, boolean isFinish) {
        // A null list leaves the screen unchanged; an empty list still switches the adapter to
        // highlighted mode and hides the reply bar.
        if (detailPostCommentsModel == null) {
            return;
        }
        List<BaseTypeModel> dataList = new ArrayList<>();
        dataList.addAll(detailPostCommentsModel);
        if (adapter != null) {
            adapter.setCurrentModeWonder(true);
            // No parent comment exists in this mode, so 0 is passed as the parent author id.
            adapter.setDataList(dataList, 0L);
            mReplyView.setVisibility(View.GONE);
        }
    }

    @Override
    public void notifyCommentLike(int position, int likeStatus) {
        adapter.updateCommentLikeStatus(position, likeStatus);
        mReplyView.setLikeView((likeStatus == 0), false);
    }

    @Override
    public void updateCommentView(List<DetailPostCommentsModel> detailPostCommentsModel, boolean isFinish, int trackAction) {

    }

    @Override
    public boolean isKeyboardResize() {
        return false;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(PostDetailEvent.CommentPostSuccessEvent event) {
        if (event == null || event.model == null) {
            return;
        }
        // Posts with no article id are ignored; otherwise the list reloads, whichever feed the
        // event names.
        if (TextUtils.isEmpty(event.model.getArticleId())) {
            return;
        }
        MyLog.debugWithTag(TAG, "onEvent CommentPostSuccessEvent " + event.model.getArticleId() +
                " to Uid: " + event.model.getToUid());
        refreshWhenAddComment(event.model.getArticleId(), true);
    }

    /**
     * Skips the reload while the list is empty, for example before the first page or in a list
     * that never loaded.
     */
    protected void refreshWhenAddComment(String feedId, boolean scrollToPosition) {
        if (adapter.getItemCount() == 0) {
            return;
        }
        // Recorded before reloading so listener can tell a reload from a first load; e.g. a last
        // visible position of 4 makes listener scroll to the final item once data returns.
        backPosition = layoutManager.findLastVisibleItemPosition();
        // Reloads through plain loadData, whose results go to listener rather than
        // direDataListener, even when the screen was opened with a location id.
        presenter.loadData(false, parentId);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventClass.DeleteCommentEvent event) {
        if (event == null || TextUtils.isEmpty(event.feedId)) {
            return;
        }
        MyLog.infoWithTag(TAG, "onEvent DeleteCommentEvent " + event.feedId + " to Uid: " + event.toUid);
        MyLog.infoWithTag(TAG, "onEvent DeleteCommentEvent isParentComment : " + isParentComment);
        // A deleted parent leaves nothing to show, so the screen closes; the flag is reset first,
        // and any other deletion reloads the list instead.
        if (isParentComment) {
            isParentComment = false;
            finish();
        } else {
            refreshWhenAddComment(event.feedId, false);
        }
    }
}
