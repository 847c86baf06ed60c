/*
 * Shows one broadcast feed with its comments and likes, and lets the viewer reply, @-mention
 * friends, like, copy, report or delete. onCreate reads the intent extras, builds the views, then
 * creates the detail, comment and like presenters and fires all three loads through loadData. The
 * results come back through the view-contract callbacks, which fill one RecyclerView: the feed
 * header, a sub-title row, and a lower section that shows either comments or likes, chosen by
 * mIsCommentSelected. Event-bus handlers keep the local counts in mFeedInfo in step with later
 * changes and refetch the lists. mFeedInfo stays null until the first detail result arrives, and
 * several handlers check it before use.
 */
package com.xiaomi.channel.microbroadcast.detail;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import com.base.app.GlobalData;
import com.base.dialog.MyAlertDialog;
import com.base.event.KeyboardEvent;
import com.base.event2.EventBus2;
import com.base.keyboard.KeyboardUtils;
import com.base.log.MyLog;
import com.base.span.AtSpanHelper;
import com.base.utils.ClickUtils;
import com.base.utils.toast.ToastHelper2;
import com.mi.live.data.account.UserAccountManager;
import com.mi.live.data.account.UserInfoManager2;
import com.mi.live.data.avatar.AvatarLoader;
import com.mi.live.data.buddycache.RemarkNameManager;
import com.mi.live.data.model.FollowEvent;
import com.mi.live.data.network.PacketSender;
import com.mi.live.data.event.Events;
import com.mi.live.data.profile.FriendsContactItem;
import com.mi.live.data.profile.UserProfile;
import com.evteria.live.common.listener.FragmentResultListener;
import com.evteria.live.communication.chat.common.ui.chatmessage.FriendsSelectFragment;
import com.evteria.live.communication.chat.common.ui.selection.ChatSelectionState;
import com.evteria.live.communication.chat.common.ui.animator.ChatMessageItemAnimator;
import com.evteria.live.main.R;
import com.xiaomi.channel.base.BaseAppActivity;
import com.xiaomi.channel.community.substation.module.FeedInfo;
import com.xiaomi.channel.community.substation.repository.FeedsOperationApi;
import com.xiaomi.channel.dialog.ShareCommonDialog;
import com.xiaomi.channel.eventbus.EventClass;
import com.xiaomi.channel.microbroadcast.activity.BCVisibleListActivity;
import com.xiaomi.channel.microbroadcast.detail.adapter.NewBroadcastDetailAdapter;
import com.xiaomi.channel.microbroadcast.detail.assist.DetailJumpListener;
import com.xiaomi.channel.microbroadcast.detail.contract.BroadcastCommentContract;
import com.xiaomi.channel.microbroadcast.detail.contract.BroadcastLikeContract;
import com.xiaomi.channel.microbroadcast.detail.holder.BaseDetailHolder;
import com.xiaomi.channel.microbroadcast.detail.model.DetailCommentModel;
import com.xiaomi.channel.microbroadcast.detail.model.DetailEmptyModel;
import com.xiaomi.channel.microbroadcast.detail.model.DetailLikeModel;
import com.xiaomi.channel.microbroadcast.detail.model.DetailTextModel;
import com.xiaomi.channel.microbroadcast.detail.presenter.DetailCommentPresenter;
import com.xiaomi.channel.microbroadcast.detail.presenter.DetailLikePresenter;
import com.xiaomi.channel.microbroadcast.detail.presenter.FollowPresenter;
import com.xiaomi.channel.microbroadcast.detail.util.AtUtils;
import com.xiaomi.channel.microbroadcast.presenter.BroadcastDetailPresenter;
import com.xiaomi.channel.microbroadcast.view.BroadcastTitleBar;
import com.xiaomi.channel.microbroadcast.view.FakeSubTitle;
import com.xiaomi.channel.newreport.NewReportActivity;
import com.xiaomi.channel.postdetail.event.PostDetailEvent;
import com.xiaomi.channel.postdetail.model.CommentSendModel;
import com.xiaomi.channel.proto.MiTalkFeedsCommon.FeedType;
import com.xiaomi.channel.utils.ActivityStatusUtils;
import com.xiaomi.channel.utils.FragmentNaviUtils;
import com.xiaomi.channel.view.EmptyViewWrapper;
import com.xiaomi.channel.view.NewReplyView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements the comment, like, follow and feed-detail view contracts so that each presenter can
 * call back into this activity, and FragmentResultListener so the friend picker can hand back the
 * users chosen for @-mentions.
 */
public class NewBroadcastDetailActivity extends BaseAppActivity
        implements View.OnClickListener,
        FragmentResultListener,
        BroadcastCommentContract.View,
        BroadcastLikeContract.View,
        FollowPresenter.IFollowView,
        BroadcastDetailPresenter.IFeedDetailView {

    /**
     * Intent extra keys: openActivity writes them and onCreate reads them back.
     */
    private static final String EXTRA_BROADCAST_ID = "extra_broadcast_id";
    private static final String EXTRA_OWNER_ID = "extra_owner_id";
    public static final String EXTRA_NAVIGATE_TO = "extra_navigate_to";
    /**
     * Upper bound on the characters in the reply input. textWatcher enforces it while the user
     * types, and onFragmentResult checks it before inserting mention spans.
     */
    private static final int MAX_COMMENT_NUM = 100;

    /**
     * Operation codes used by the long-press dialogs. Each dialog builds a list of these that runs
     * parallel to its item labels, so the tapped index maps to one code; OPERATION_CANCEL has no
     * case and only dismisses.
     */
    public static final int OPERATION_COPY = 1;
    public static final int OPERATION_REPLY = 2;
    public static final int OPERATION_REPORT = 3;
    public static final int OPERATION_DELETE = 4;
    public static final int OPERATION_CANCEL = 5;
    /**
     * When EXTRA_NAVIGATE_TO holds this value, the page scrolls to the comment/like sub-title once
     * at open.
     */
    public static final int NAVIGATE_TO_COMMENTS = 1;;

    private static final int VIDEO_PLAY_PERCENT = 80;

    /**
     * True while the lower section shows comments and false while it shows likes. It changes only
     * in switchSubTab, and updateCommentView, updateLikeView and loadMore all branch on it.
     */
    boolean mIsCommentSelected = true;//默认选中评论
    /**
     * Written by scrollToCommentAndLike with the first visible position taken just before the
     * jump.
     */
    int mBackPosition = -1;

    /**
     * Maps each uid picked through the @ picker to its contact item. sendReplyEvent looks names up
     * here, and onDestroy clears it.
     */
    HashMap<Long, FriendsContactItem> atMap = new HashMap<>();

    NewReplyView mReplyView;
    View mReplayCoverView;

    /**
     * Reply target for the next comment. subReplyEvent fills it, sendReplyEvent copies its fields
     * into the outgoing model and then resets it to null, so the send after that is a top-level
     * comment.
     */
    CommentSendModel mCommentModel;
    String mFeedId;
    private long mOwnerId;

    BroadcastTitleBar mTitleBar;//标题栏
    NewBroadcastDetailAdapter mDetailAdapter;
    LinearLayoutManager mLayoutManager;

    DetailCommentPresenter mCommentPresenter;
    DetailLikePresenter mLikePresenter;
    private FollowPresenter mFollowPresenter;//关注和取关注

    private int mNavigateTo;//根据传入值判断动态详情的位置  0  默认   1   到达评论 联动  的位置
    /**
     * One-shot flag set from the navigate extra and consumed by the first onGetFeedDetailSuccess
     * that binds a feed.
     */
    private boolean isScrollToComment = false;

    private EmptyViewWrapper mEmptyViewWrapper;

    ShareCommonDialog mShareDialog;

    FakeSubTitle mFakeSubTitleView;//本地模拟假的subtitle
    private RecyclerView mContentRv;

    /**
     * Latest first-page lists, kept so switchSubTab can redraw a tab without refetching. Only
     * non-append results replace them; appended pages are not added here.
     */
    private List<DetailCommentModel> mCommentModels;
    private List<DetailLikeModel> mLikeModels;

    private boolean mHasLoadLikeModel = false;//是否已经拉取了收到赞的列表

    private FeedsOperationApi mDeleteFeedsPresenter;//删除动态
    /**
     * Tracks whether the keyboard is treated as shown, so repeated show or hide events are handled
     * only once.
     */
    private boolean mIsShowKeyboard = false;

    /**
     * Null until the first detail success; it is replaced only when a result carries a different
     * feed id.
     */
    FeedInfo mFeedInfo;//FeedInfo总的信息

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.micro_broadcast_detail_new);
        Intent intent = getIntent();
        // Without an intent there is no feed id to load, so the activity closes before any view or
        // presenter is set up.
        if (intent == null) {
            MyLog.e(TAG, "intent is null");
            finish();
            return;
        }

        // Missing extras fall back to a null feed id, owner id 0 and navigate value 0, which means
        // no auto-scroll.
        mFeedId = intent.getStringExtra(EXTRA_BROADCAST_ID);
        mOwnerId = intent.getLongExtra(EXTRA_OWNER_ID, 0);
        mNavigateTo = intent.getIntExtra(EXTRA_NAVIGATE_TO, 0);

        if(mNavigateTo == NAVIGATE_TO_COMMENTS) {
            isScrollToComment = true;
        }
        // Views must exist before initPresenter, because loadData starts requests whose callbacks
        // write into the adapter, title bar and reply view.
        initView();
        initPresenter();
    }

    /**
     * Order matters here: initTitleBar and initContentView create the title bar and
     * mDetailAdapter, and hideFollowBtn then uses both.
     */
    private void initView() {
        initTitleBar();
        initEmptyView();
        initContentView();
        initReplyView();
        initFakeSubBar();
        hideFollowBtn();
    }

    /**
     * 标题栏 初始化
     */
    private void initTitleBar() {
        // Back, head title, follow and more buttons all route to onClick, which tells them apart
        // by view id.
        mTitleBar = $(R.id.title_bar);//BroadcastTitleBar
        mTitleBar.getBackBtn().setOnClickListener(this);
        mTitleBar.getHeadTitle().setOnClickListener(this);
        mTitleBar.getFollowBtn().setOnClickListener(this);
        mTitleBar.getMoreBtn().setOnClickListener(this);
    }

    private void initEmptyView() {
        mEmptyViewWrapper = $(R.id.empty_view);
        // When the packet connection is down at start, the empty view is shown in loading status
        // 1. The reload button and a later ServerReady event both call loadData.
        if(!PacketSender.getInstance().isConnected()){
            mEmptyViewWrapper.setVisibility(View.VISIBLE);
            mEmptyViewWrapper.setLoadingStatus(1);//进行重新拉取
        }
        mEmptyViewWrapper.setOnReloadClickListener(() -> loadData());
    }

    /**
     * 初始化内容区域
     */
    private void initContentView() {

        mContentRv = findViewById(R.id.recycler_view);
        mLayoutManager = new LinearLayoutManager(this);
        mContentRv.setLayoutManager(mLayoutManager);
        // The adapter lays out the feed header first, then the sub-title row
        // (getSubTitlePosition), then the rows passed to setBehindData, which are comments, likes
        // or a single empty placeholder.
        mDetailAdapter = new NewBroadcastDetailAdapter(this);
        mContentRv.setAdapter(mDetailAdapter);

        mContentRv.setItemAnimator(new ChatMessageItemAnimator());

        // Callbacks from the detail holders. Like and more clicks on comments are left empty here,
        // and the other handlers return early once onFail has set isDeleted.
        mDetailAdapter.setJumpListener(new DetailJumpListener() {
            @Override
            public void onLikeClick(DetailCommentModel commentModel) {

            }

            @Override
            public void onMoreClick(DetailCommentModel commentModel) {

            }

            @Override
            public void switchTab(boolean isCommentSelected) {
                switchSubTab(isCommentSelected);
            }


            @Override
            public void onCommentItemClick(DetailCommentModel commentModel) {
                if(isDeleted) {//动态被删除了
                    return;
                }

                // Tapping your own comment does nothing; tapping anyone else's turns the input
                // into a reply to that comment.
                if(commentModel.getFromUuid() == UserAccountManager.getInstance().getUuid()) {
                    //自己的评论不回复
                } else {
                    subReplyEvent(commentModel);
                }
            }

            @Override
            public void onCommentItemLongClick(DetailCommentModel commentModel) {
                if(isDeleted) {//动态被删除了
                    return;
                }
                if(commentModel != null) {
                    showCommentItemLongClickDialog(commentModel);
                }
            }

            @Override
            public void onContentItemLongClick(DetailTextModel model) {
                if(isDeleted) {//动态被删除了
                    return;
                }
                if(model != null) {
                    showConcentItemLongClickDialog(model);
                }
            }

            @Override
            public void onClickView(int type, Object data, int pos) {
                if(isDeleted) {//动态被删除了
                    return;
                }
                // A privacy tap opens the visible-list screen for the feed, except when the
                // privacy type is 3. This path reads mFeedInfo without a null check.
                if(type == BaseDetailHolder.ON_CLICK_FEED_PRIVACY) {
                    if(mFeedInfo.getPrivacyType() != 3) {
                        BCVisibleListActivity.openActivity(NewBroadcastDetailActivity.this, mFeedInfo.getPrivacyType(), 0, mFeedId);
                    }
                }
            }
        });

        //主section的顶部状态
        mContentRv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Two scroll listeners are attached. This first one drives the title-bar info and
                // the fake sub-title: the info shows once the header row (position 0) is off the
                // top, so firstPos > 0.
                int firstPos = mLayoutManager.findFirstVisibleItemPosition();
                if (firstPos > 0) {
                    mTitleBar.showOrHideInfo(true);// 显示上面的悬浮标签
                } else {
                    mTitleBar.showOrHideInfo(false);//隐藏上面的悬浮标签
                }

                //开启新的刷新顶部也出现  假的   的模式
                int subTitlePos = mDetailAdapter.getSubTitlePosition();
                // The fake bar follows the real sub-title row. For example, with the sub-title at
                // position 1, firstPos 0 hides the fake bar and firstPos 2 shows it. Nothing
                // changes until mFeedInfo loads, or when its privacy type is 3.
                if (mFeedInfo != null && mFeedInfo.getPrivacyType() != 3) {//动态不是仅自己可见的
                    if (subTitlePos > firstPos) {
                        mFakeSubTitleView.setVisibility(View.GONE);//在Adapter上方   隐藏
                    } else {
                        // 本地模拟一个假的  topic移动   代替
                        mFakeSubTitleView.setVisibility(View.VISIBLE);//在ondapter下方   出现
                        mFakeSubTitleView.updateView(mIsCommentSelected);//根据情况刷新上下顶部的状况
                    }
                }
            }
        });

        //rv滑动到bottom的事件   scrollhelper
        mContentRv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(final RecyclerView recyclerView, final int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                //1的情况代表   bottom
                if(!ViewCompat.canScrollVertically(recyclerView, 1)) {
                    MyLog.i(TAG, " SCROLL TO BOTTOM ");
                    loadMore();
                }
            }
        });
    }

    /**
     * 初始化回复的view
     */
    private void initReplyView(){
        // The cover view lies over the content while the keyboard or reply panel is open; tapping
        // it closes both (see onClick).
        mReplyView = $(R.id.reply_view);
        mReplayCoverView = $(R.id.input_cover_view);
        mReplayCoverView.setOnClickListener(this);
        mReplyView.setJumpListener(new NewReplyView.JumpListener() {
            @Override
            public void sendReplyEvent() {
                // Ignores sends when another activity is on top.
                if (!isActivityInTop(NewBroadcastDetailActivity.class.getName())) {
                    return;
                }
                mReplayCoverView.setVisibility(View.GONE);

                CommentSendModel model = new CommentSendModel();
                EditText editText = mReplyView.getInputEt();
                // Builds the outgoing text from the input, asking the getter for each mentioned
                // uid. The getter returns getLocation of that uid's atMap entry, or null for a uid
                // that was not picked on this screen.
                StringBuilder text = AtUtils.getStringBuilder(editText,
                        new AtUtils.AccountNameGetter() {
                            @Override
                            public String getAccountName(long uuid) {
                                if (atMap.get(uuid) != null) {
                                    return atMap.get(uuid).getLocation();//获取对应的名字
                                }
                                return null;
                            }
                        });//得到的就是  替代过   真实名字的字符串
                model.setContent(text.toString());
                // Only a reply set up by subReplyEvent carries a target uid, nickname and comment
                // id.
                if (mCommentModel != null) {
                    model.setToUid(mCommentModel.getToUid());
                    model.setToNickName(mCommentModel.getToNickName());
                    model.setToCommentId(mCommentModel.getToCommentId());
                }
                List<Long> aliasAtUserList = AtUtils.getAlreadyAtUid(editText);

                // Mention uids are attached only when the input holds at least one.
                if (aliasAtUserList != null && !aliasAtUserList.isEmpty()) {
                    model.setAtUsers(aliasAtUserList);
                }
                mCommentPresenter.sendComment(model);
                // Cleared after each send, so the reply target does not carry over to the next
                // comment.
                mCommentModel = null;
            }

            @Override
            public void clickAtPeople() {
                // 1.先取消输入法
                KeyboardUtils.hideKeyboardDelayed(NewBroadcastDetailActivity.this);

                // The picker opens in multi-choice mode with the already-mentioned users as
                // preselected tags, and it reports back through onFragmentResult because this
                // activity is passed as the listener.
                ChatSelectionState state = new ChatSelectionState();
                state.setPosition(12);
                List<String> alreadyAtUser = AtUtils.getAlreadyAtUser(mReplyView.getInputEt());
                if (alreadyAtUser != null && !alreadyAtUser.isEmpty()) {
                    MyLog.i(TAG, "onAtPeople already has at user:  " +  alreadyAtUser.size());
                    state.setTags(alreadyAtUser);
                }

                //打开选项进行选择
                FriendsSelectFragment.openMultiChoice(NewBroadcastDetailActivity.this,
                        R.id.main_act_container, NewBroadcastDetailActivity.this, state);
            }

            @Override
            public void clickLike() {
                // Sends the current like state (1 liked, 0 not), and 0 when the feed has not
                // loaded yet. The outcome is applied in the LikeOrCancelEvent handler, not here.
                int isLike = 0;
                if(mFeedInfo != null && mFeedInfo.getStat() != null) {
                    isLike = mFeedInfo.getStat().isLike() ? 1 : 0;
                }
                mLikePresenter.likeFeed(isLike);
            }
        });
        mReplyView.clearEditTextFocus();
        // Starts the input without focus and attaches the length guard.
        mReplyView.getInputEt().addTextChangedListener(textWatcher);
    }

    /**
     * Its three fields carry what onTextChanged saw about an edit over to afterTextChanged.
     */
    TextWatcher textWatcher = new TextWatcher() {
        boolean isEmoji = false;
        int emojiLen = 0;
        int emojiStart = 0;

        @Override
        public void afterTextChanged(Editable editable) {
            if (!TextUtils.isEmpty(editable)) {
                int length = editable.length();
                // Example: 98 chars plus a pasted 5 plain chars gives 103, so chars 100..103 are
                // deleted, leaving 100. If 99 chars get a 2-char emoji inserted at 50, giving 101,
                // chars 50..52 go and 99 remain. Because only the first inserted char is tested, a
                // paste that starts with an emoji is removed whole.
                if (length > MAX_COMMENT_NUM) {
                    MyLog.i(TAG, "afterTextChanged beyond MAX_LENGTH!");
                    // An emoji insert is removed where it was made; other text is cut at the limit.
                    editable.delete(isEmoji ? emojiStart : MAX_COMMENT_NUM, isEmoji ? emojiStart + emojiLen : editable.length());
                }
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Records whether the char at the edit start is an emoji, where the edit starts and how
            // many chars were inserted, for afterTextChanged, which runs after this.
            isEmoji = (!TextUtils.isEmpty(s) && start >= 0 && start < s.length() && ClickUtils.isEmojiChar(s.charAt(start)));
            if (isEmoji) {
                emojiStart = start;
                emojiLen = count;
            }
        }
    };

    final void scrollToCommentAndLike() {
        // Posted so it runs after the pending layout pass; it then pins the sub-title row to the
        // top with offset 0.
        mContentRv.post(new Runnable() {
            @Override
            public void run() {
                mBackPosition = mLayoutManager.findFirstVisibleItemPosition();
                mLayoutManager.scrollToPositionWithOffset(mDetailAdapter.getSubTitlePosition(), 0);
            }
        });
    }

    private void initFakeSubBar() {
        mFakeSubTitleView = findViewById(R.id.fake_sub_bar);
        // The fake bar's tab taps go to the same switchSubTab as the adapter's real sub-title, so
        // both stay in agreement.
        mFakeSubTitleView.setSwitchTabListener(new FakeSubTitle.SwitchTabListener() {
            @Override
            public void switchTab(boolean isCommentSelected) {
                //得到数据的响应使用
                switchSubTab(isCommentSelected);//需要使用
            }
        });
    }

    final void switchSubTab(boolean isCommentSelected) {
        // Tapping the tab that is already selected does nothing.
        if (mIsCommentSelected == isCommentSelected) {//无效点击事件
            return;
        }
        mIsCommentSelected = isCommentSelected;

        //标签的选中
        updateSubTab();//修改选中状态的符合情况

        // Redraws from the cached list with isAppend false, so the lower section is replaced. An
        // empty cached list shows the empty placeholder for that tab.
        if (mIsCommentSelected) {//刷新   下面的数据
            updateCommentView(mCommentModels, false);//更新为评论的情况
        } else {
            updateLikeView(mLikeModels, false);
        }
        scrollToCommentAndLike();
    }

    /**
     * Pushes the same comment count, like count and selection into both the adapter's sub-title
     * row and the fake bar, and does nothing until mFeedInfo is set.
     */
    private void updateSubTab() {
        if(mFeedInfo != null) {
            mDetailAdapter.updateSubTitle(mFeedInfo.getStat().getCommentCount(), mFeedInfo.getStat().getLikeCount(), mIsCommentSelected);
            mFakeSubTitleView.bindData(mFeedInfo.getStat().getCommentCount(), mFeedInfo.getStat().getLikeCount(), mIsCommentSelected);
        }
    }

    /**
     * The follow presenter is built with the owner id and is not registered through addPresent.
     * The other three presenters are registered before loadData starts them.
     */
    private void initPresenter() {
        //关注和取关注
        mFollowPresenter = new FollowPresenter(this, mOwnerId);
        //拉取详情FeedINfo
        mDetailPresenter = new BroadcastDetailPresenter(this);
        addPresent(mDetailPresenter);
        //拉取评论列表
        mCommentPresenter = new DetailCommentPresenter(this, mFeedId);
        addPresent(mCommentPresenter);

        //拉取鼓励列表
        mLikePresenter = new DetailLikePresenter(this, mFeedId);
        addPresent(mLikePresenter);

        loadData();
    }

    /**
     * Fires the detail, comment and like requests at once, and each result returns through its own
     * callback. The reload button and the ServerReady event call this again.
     */
    private void loadData() {
        mDetailPresenter.detail(mFeedId, UserAccountManager.getInstance().getUuid(), mOwnerId);//拉取详情FeedINfo
        mCommentPresenter.refreshNewComment();//拉取评论列表
        mLikePresenter.refreshNewLike();//拉取鼓励列表
    }

    /**
     * Assigned in initPresenter; loadData and the delete dialog use it.
     */
    private BroadcastDetailPresenter mDetailPresenter;


    /**
     * Paging follows the selected tab, so likes are paged only while the like tab is shown.
     */
    final void loadMore() {
        if (mIsCommentSelected) {//评论区的数据load  加载更多
            mCommentPresenter.loadMoreComment();
        } else {//赞的模块那的加载更多状态
            mLikePresenter.loadMoreLike();
        }
    }

    //传一个model
    public void subReplyEvent(DetailCommentModel model) {
        MyLog.i(TAG, " subReplyEvent " + model.getCommentId());
        String nickName = model.getFromDisplayName();
        // The hint name is cut to 8 chars plus "...". For example, "ABCDEFGHIJ" becomes
        // "ABCDEFGH...", while a name of 8 or fewer chars is shown unchanged.
        if (nickName.length() > 8) {
            nickName = nickName.substring(0, 8) + "...";//名字显示规则
        }

        mReplyView.getInputEt().setHint(GlobalData.getApplication().getResources().getString(R.string.text_reply_click) + nickName);

        mReplyView.setEditTextFocus();//回复事件活的焦点

        // Reuses one model, so replying to a second comment before sending overwrites the first
        // target.
        if (mCommentModel == null) {
            mCommentModel = new CommentSendModel();
        }

        mCommentModel.setToUid(model.getFromUuid());
        mCommentModel.setToNickName(model.getFromDisplayName());
        mCommentModel.setToCommentId(model.getCommentId());
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Both the back button and the title close the page.
        if (id == R.id.micro_broadcast_imgBack
                || id == R.id.micro_broadcast_title) {
            finish();
        } else if (id == R.id.follow_tv_head) {//右上角的关注按钮事件
            mFollowPresenter.followUser();
        } else if (id == R.id.micro_broadcast_imgMore) {//右上角的更多按钮
            onMoreClick();
        } else if (id == R.id.input_cover_view) {
            KeyboardUtils.hideKeyboardDelayed(this);
            mReplyView.onBackPressed();
            mReplayCoverView.setVisibility(View.GONE);
        }
    }

    @Override
    public void setFollowUser(UserProfile userProfile) {//显示关注谁提示
        mTitleBar.setUser(userProfile);
    }

    @Override
    public void showFollowBtn(boolean isAnim) {
        // Forwards to hideFollowBtn, so after both follow and unfollow the title-bar follow button
        // ends up GONE, whatever isAnim is.
        hideFollowBtn();
    }

    @Override
    public void hideFollowBtn() {
        mTitleBar.getFollowBtn().setVisibility(View.GONE);
        // The adapter is told true after the button is hidden.
        mDetailAdapter.notifyFollow(true);
    }


    @Override
    public void onGetFeedDetailSuccess(FeedInfo feedInfo) {
        MyLog.i(TAG, "onGetFeedDetailSuccess");
        // The follow lookup runs on every detail result, even when the feed is not rebound below.
        mFollowPresenter.getFollowUser();//需要大的feeds进行赋值
        // Binding happens only on the first result or when the feed id differs, so a repeat
        // delivery of the same feed, such as after a reload, does not rebuild the header.
        if (mFeedInfo == null || !mFeedInfo.getFeedId().equals(feedInfo.getFeedId())) {
            mFeedInfo = feedInfo;



            mEmptyViewWrapper.setVisibility(View.GONE);
            mDetailAdapter.setFeedInfo(feedInfo);//需要填充

            mFakeSubTitleView.bindData(mFeedInfo.getStat().getCommentCount(), mFeedInfo.getStat().getLikeCount(), mIsCommentSelected);

            //feedinfo  就是当前的状态信息
            mReplyView.setLikeView(mFeedInfo.getStat().isLike(), false);//点赞动画效果屏蔽

            if(isScrollToComment) {//滑动到评论的位置
                isScrollToComment = false;
                scrollToCommentAndLike();

                // With no comments yet, the input takes focus and the keyboard is toggled so the
                // user can write the first one.
                if(mFeedInfo.getStat().getCommentCount() == 0) {
                    //如果当前评论区是空的   弹出输入法
                    mReplyView.getInputEt().requestFocus();
                    KeyboardUtils.toggleKeyboardDelayed((Context) this);
                }
            }

            // Privacy type 3 removes the reply box, which also removes like and comment input.
            if(mFeedInfo.getPrivacyType() == 3) {//是私有状态  所以无发布评论的机会
                mReplyView.setVisibility(View.GONE);
            }

        }
    }

    /**
     * Set only by error 5007; once true, every item click and long-press handler in the jump
     * listener returns early.
     */
    boolean isDeleted = false;
    @Override
    public void onFail(int errorCode) {
        //目前是删除的情况的下处理措施  反馈条动态
        MyLog.i(TAG, "onFail " + errorCode);
        // Only two codes are acted on; any other code is only logged. 5011 shows a toast and
        // closes, and 5007 keeps the page open in a deleted state with no more button and no reply
        // box.
        switch (errorCode) {
            case 5011://访问的信息不存在

                ToastHelper2.showResId(R.string.broadcast_un_exsit);
                finish();
                break;
            case 5007://删除页面
                isDeleted = true;
                mEmptyViewWrapper.setVisibility(View.VISIBLE);
                mEmptyViewWrapper.setEmptyTips(R.string.content_already_delete);
                mEmptyViewWrapper.setEmptyImage(R.drawable.default_empty_content);//默认的错误图片
                mEmptyViewWrapper.setEmptyBtnVisible(false);//隐藏button

                mTitleBar.getMoreBtn().setVisibility(View.GONE);//屏蔽右上角的更多按钮
                mReplyView.setVisibility(View.GONE);//下方的回复框
                break;
        }
    }

    /**
     * 人数 at的时候
     */
    @Override
    public void onFragmentResult(int requestCode, int resultCode, Bundle bundle) {
        MyLog.w(TAG, "fragment result: " + resultCode);
        // requestCode and resultCode are not checked; the selection is read from the bundle as a
        // serializable list.
        List<FriendsContactItem> list = (List<FriendsContactItem>) bundle.getSerializable("extra_friend_item_list");
        //批量的进行选人
        int beginIndex = mReplyView.getInputEt().getSelectionStart();
        SpannableStringBuilder replaceText = new SpannableStringBuilder("");
        if (list != null) {

            List<Long> mAtUsers = new ArrayList<>();
            for (FriendsContactItem item : list) {//具体很多人时遍历
                // Checks the length with the names already picked in this batch counted; the +1
                // allows for one extra char per mention.
                if (mReplyView.getInputEt().getText().length() + replaceText.length() + item.getName().length() + 1 > MAX_COMMENT_NUM) {
                    MyLog.w(TAG, "fragment at user, text beyond limit: ");
                    break;
                }//把真正的user赋值进去
                // Only accepted picks enter atMap and mAtUsers, so rejected ones never reach the
                // name lookup in sendReplyEvent.
                atMap.put(item.getUid(), item);
                mAtUsers.add(item.getUid());

                SpannableString spanString = AtSpanHelper.buildAtSpan(item.getName(), item.getUid());
                if (spanString != null) {
                    replaceText.append(spanString);
                }
            }

            // Nothing is inserted unless at least one pick fit.
            if (mAtUsers.size() > 0 && mReplyView.getInputEt().getEditableText() != null) {
                mReplyView.getInputEt().getEditableText().insert(beginIndex, replaceText);
            }
        }
    }

    @Override
    public void updateCommentView(List<DetailCommentModel> models, boolean isAppend) {
        // Only a first page (isAppend false) replaces the cache, and null becomes an empty list.
        if(!isAppend) {
            if(models == null) {
                mCommentModels = new ArrayList<>();
            } else {
                mCommentModels = models;
            }
        }
        // Results for the hidden tab are cached but not drawn. An empty first page shows
        // DetailEmptyModel(1), while an appended page is passed through as it is, even when empty.
        if(mIsCommentSelected) {//选中说明刷新的正好是
            if(!isAppend && (models == null || models.isEmpty())) {
                List<DetailEmptyModel> emptyList = new ArrayList<>();
                emptyList.add(new DetailEmptyModel(1));
                mDetailAdapter.setBehindData(emptyList, isAppend);
            } else {
                mDetailAdapter.setBehindData(models, isAppend);
            }
        }
    }

    @Override
    public void updateLikeView(List<DetailLikeModel> models, boolean isAppend) {
        // Same rule as updateCommentView: only first pages replace the cache, and null becomes
        // empty.
        if(!isAppend) {
            if(models == null) {
                mLikeModels = new ArrayList<>();
            } else {
                mLikeModels = models;
            }
        }
        // Drawn only while the like tab is selected, and the empty placeholder here is
        // DetailEmptyModel(2).
        if(!mIsCommentSelected) {//false说明当前显示的是
            if(!isAppend && (models == null || models.isEmpty())) {
                List<DetailEmptyModel> emptyList = new ArrayList<>();
                emptyList.add(new DetailEmptyModel(2));
                mDetailAdapter.setBehindData(emptyList, isAppend);
            } else {
                mDetailAdapter.setBehindData(models, isAppend);
            }
        }

    }

    //关注与取关注
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(FollowEvent event) {
        MyLog.i(TAG, " event = " + event);
        // Only follow changes for this feed's owner apply. Type 1 raises the fan count and type 2
        // lowers it; the follow button stays hidden either way through showFollowBtn.
        if (event != null && event.uid == mOwnerId) {
            if (event.type == 1) {//关注事件
                showFollowBtn(true);
                mTitleBar.updateFansNum(true);
            } else if (event.type == 2) {
                showFollowBtn(false);
                mTitleBar.updateFansNum(false);
            }
        }
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventClass.DeleteCommentEvent event) {
        if (event != null && TextUtils.equals(event.feedId, mFeedId)) {
            // Adjusts the local count by one before the refetch, so the tab labels update at once;
            // this reads mFeedInfo without a null check.
            mFeedInfo.getStat().setCommentCount(mFeedInfo.getStat().getCommentCount() -1);
            updateSubTab();
            //更新评论列表
            mCommentPresenter.refreshNewComment();
        }
    }

    /**
     * 评论发送事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(PostDetailEvent.CommentPostSuccessEvent event) {
        if (event == null) {
            return;
        }
        // Only resCode 0 counts. The count goes up by one, the first comment page is refetched and
        // the view scrolls to the sub-title so the new comment can be seen.
        if (event.resCode == 0) {//拉取评论列表与用户评论的对应关系
            mFeedInfo.getStat().setCommentCount(mFeedInfo.getStat().getCommentCount() + 1);
            updateSubTab();
            mCommentPresenter.refreshNewComment();

            //滑到评论的位置
            scrollToCommentAndLike();
        }
    }

    /**
     * 点赞事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventClass.LikeOrCancelEvent model) {
        MyLog.w(TAG, "receive like or cancel event event is null? " + (model == null));

        if (model == null ) {
            return;
        }
        // Applies only to this feed, and only after its stat has loaded.
        if (mFeedId.equals(model.feedId) && mFeedInfo != null && mFeedInfo.getStat() != null) {
            int type = model.type;
            if (model.resCode == 0) {
                // resCode 0 applies the change. 20011 only shows the block tip when this screen is
                // in the foreground, and any other code changes nothing.
                refreshLikeState(type);
            } else if (model.resCode == 20011 && ActivityStatusUtils.isForeground(this)) {
                //不动底下的赞栏
                ToastHelper2.showResIdDelayed(R.string.block_tips, 2000L);
            }
        }
    }

    private void refreshLikeState(int type) {
        if (mFeedInfo != null && mFeedInfo.getStat() != null) {

            // Type 0 means liked, any other type means unliked. For example, a count of 5 becomes
            // 6 with type 0 and 4 with type 1.
            mFeedInfo.getStat().setLike(type == 0);
            mFeedInfo.getStat().setLikeCount(mFeedInfo.getStat().getLikeCount() + (type == 0 ? 1 : -1));//点赞之后数量  被赞评论数量

            //刷新下栏的 赞栏位置是否选中
            updateSubTab();
        }
        // Runs even without mFeedInfo: the reply view's like icon is animated and the like list is
        // fetched again from its first page.
        mReplyView.setLikeView(type == 0, true);
        mLikePresenter.refreshNewLike();//刷新赞列表
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventClass.DeleteFeedEvent event) {//删除动态  所进行的事件
        if (event == null) {
            return;
        }
        MyLog.i(TAG, " onEventMainThread DeleteFeedEvent "  + event.getFeedId());
        // Closes this page when the deleted feed is the one shown.
        if (mFeedId.equals(event.feedId)) {
            finish();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(KeyboardEvent keyboardEvent) {
        if (!isActivityInTop(NewBroadcastDetailActivity.class.getName())) {
            return;
        }
        if (keyboardEvent.payload != null) {
            // The payload is read as an integer height through its string form and stored on the
            // reply view before the event type is handled.
            int keyboardHeight = Integer.parseInt(String.valueOf(keyboardEvent.payload));
            MyLog.i(TAG, "keyboardHeight:" + keyboardHeight);
            mReplyView.setKeyBoardHeight(keyboardHeight);
        }
        // Type 0 is the keyboard showing and type 1 the keyboard hiding. mIsShowKeyboard makes
        // each transition run once.
        switch (keyboardEvent.eventType) {
            case 0://键盘弹出
                if (!mIsShowKeyboard) {
                    mIsShowKeyboard = true;
                    int keyboardHeight = Integer.parseInt(String.valueOf(keyboardEvent.payload));
                    MyLog.i(TAG, "KeyboardEvent.EVENT_TYPE_KEYBOARD_VISIBLE:" + keyboardHeight);
                    if(mReplyView.getKeyBoardHeight() != keyboardHeight){
                        mReplyView.setKeyBoardHeight(keyboardHeight);
                    }
                    // On show, the input takes focus, the bottom area opens and the cover goes up
                    // so a tap outside can close it.
                    mReplyView.setEditTextFocus();


                    mReplyView.showBottomArea(true);
                    mReplayCoverView.setVisibility(View.VISIBLE);
                }
                break;
            case 1://键盘收起
                MyLog.i(TAG, "KeyboardEvent.EVENT_TYPE_KEYBOARD_HIDDEN:");
                if (mIsShowKeyboard) {
                    mIsShowKeyboard = false;
                    // On hide, the reply area and cover are torn down only when the hide did not
                    // come from one of the reply view's own buttons.
                    if (!mReplyView.isInReplyViewBtnOptEvent()) {
                        //真正收起键盘时，才去触发改变mReplyView页面上面的状态
                        //如果不是在mReplyView的按钮事件下收起。则采用以下逻辑
                        mReplyView.clearEditTextFocus();
                        mReplyView.showBottomArea(false);
                        mReplyView.setPlaceHolderViewHeight(0);
                        mReplayCoverView.setVisibility(View.GONE);
                    } else {
                        //如果是在mReplyView按钮事件上。则完成以下逻辑。
                        //缺点是:因为mReplyView的面板跟键盘一起收起的时候
                        //无法触发真正的收起事件。导致需要显示bottomview的
                        //情况下需要使用以下额外case规避
                        mReplyView.showBottomArea(true);
                        mReplayCoverView.setVisibility(View.VISIBLE);
                    }
                }
                break;
        }
    }

    /**
     * Text-content long-press: the labels and the operations list share indexes (0 copy, 1
     * cancel). Copy puts the plain string of the content on the clipboard.
     */
    public void showConcentItemLongClickDialog(final DetailTextModel model) {
        final List<Integer> operations = new ArrayList<>();

        String[] items = new String[]{
                GlobalData.getApplication().getResources().getString(R.string.text_reply_copy),
                GlobalData.getApplication().getResources().getString(R.string.cancel)};

        //备选    暂时只有复制的选项
        operations.add(OPERATION_COPY);
        operations.add(OPERATION_CANCEL);

        MyAlertDialog.Builder builder = new MyAlertDialog.Builder(this);
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Guards against an index past the operations list; every path then dismisses the
                // dialog.
                if (which < operations.size()) {

                    switch (operations.get(which)) {
                        case OPERATION_COPY://真正复制的时候   subsSs原本是带有标记符号的 主体不一样
                            ClickUtils.copyToClipboard(model.getContentSsb().toString(), GlobalData.getApplication());
                            break;
                    }
                }

                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    /**
     * Comment long-press. A viewer who is neither the commenter nor the feed owner gets copy,
     * report and cancel; anyone else gets copy, delete and cancel. For example, viewer 7 on a
     * comment from 9 in owner 9's feed sees report, while viewer 9 sees delete.
     */
    public void showCommentItemLongClickDialog(final DetailCommentModel model) {
        long uid = UserInfoManager2.getInstance().getUid();
        final String[] items;

        final List<Integer> operations = new ArrayList<>();

        //真正的使用
        if (uid != model.getFromUuid() && mOwnerId != uid) {

            //很负责的判定逻辑  mOwnerId =  blog顶部的名字     通过mOwnerId判定动态的所属者
            //动态被别人评论  && 发起评论者 不是  动态的主人的情况下
            items = new String[]{
                    GlobalData.getApplication().getResources().getString(R.string.text_reply_copy),
                    GlobalData.getApplication().getResources().getString(R.string.report),
                    GlobalData.getApplication().getResources().getString(R.string.cancel)
            };

            operations.add(OPERATION_COPY);
            operations.add(OPERATION_REPORT);
            operations.add(OPERATION_CANCEL);
        } else {
            //动态主人评论别人  或者    自己评论自己   的动态

            items = new String[]{
                    GlobalData.getApplication().getResources().getString(R.string.text_reply_copy),
                    GlobalData.getApplication().getResources().getString(R.string.delete),
                    GlobalData.getApplication().getResources().getString(R.string.cancel)
            };

            operations.add(OPERATION_COPY);
            operations.add(OPERATION_DELETE);
            operations.add(OPERATION_CANCEL);
        }

        MyAlertDialog.Builder builder = new MyAlertDialog.Builder(this);
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (which < operations.size()) {

                    switch (operations.get(which)) {
                        case OPERATION_COPY://真正复制的时候   subsSs原本是带有标记符号的 主体不一样
                            // Copy converts the comment's @ markup using remark names first, and
                            // skips the clipboard when the result is empty.
                            CharSequence subSs =  AtSpanHelper.convertAtText(model.getContent(),
                                    RemarkNameManager.getInstance().getRemarkNames());
                            if(!TextUtils.isEmpty(subSs)) {
                                ClickUtils.copyToClipboard(subSs.toString(), GlobalData.getApplication());
                            }
                            break;
                        case OPERATION_REPLY:
                            subReplyEvent(model);
                            break;
                        case OPERATION_REPORT:
                            reportComment(model);
                            break;
                        case OPERATION_DELETE:
                            //删除
                            deleteCommentEvent(model);
                            break;
                    }
                }

                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    /**
     * Opens the report screen for a comment with report type 1006, the commenter as target, and a
     * sourceId of feed id and comment id joined by "-". For example, feed f1 and comment 42 give
     * {"sourceId":"f1-42"}.
     */
    public void reportComment(DetailCommentModel model) {
        Bundle bundle = new Bundle();
        bundle.putString("title", getResources().getString(R.string.report_comment));
        bundle.putInt("report_type", 1006);
        bundle.putLong("target_id", model.getFromUuid());
        bundle.putString("roof", "{\"sourceId\":\"" + mFeedInfo.getFeedId() + "-" + model.getCommentId() + "\"}");
        NewReportActivity.openActivity(this, bundle);
    }

    /**
     * Bottom confirm dialog with auto-dismiss off, so each button closes the dialog itself.
     * Tapping outside also cancels.
     */
    public void deleteCommentEvent(final DetailCommentModel model) {
        new MyAlertDialog.Builder(this)
                .setTitleRes(R.string.comment_delete_tip)
                .setNegativeButtonRes(R.string.miliao_logout_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .setPositiveButtonRes(R.string.delete_comment, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        //删除评论是需要主人的uuid和feedId号和 commentId
                        mCommentPresenter.deleteComment(model.getToUuid(), model.getCommentId());
                        dialog.dismiss();
                    }
                })
                .setCanceledOnTouchOutside(true)
                .setAutoDismiss(false)
                .showBottom();
    }

    private void onMoreClick() {
        // Offline taps only show a toast, and taps before the feed loads do nothing.
        if (!PacketSender.getInstance().isConnected()) {
            ToastHelper2.showResIdDelayed(R.string.post_release_network_tip, 3000L);
            return;
        }
        if(mFeedInfo == null) {
            return;
        }
        long uid = UserInfoManager2.getInstance().getUid();//详情显示的右上角提示信息内容
        // The owner sees delete/cancel and others see report/cancel. Index 0 is the action in both
        // lists, so index 1 (cancel) only dismisses.
        final CharSequence[] items = mOwnerId == uid ? new CharSequence[]{getText(R.string.delete), getText(R.string.cancel)}
                : new CharSequence[]{getText(R.string.report), getText(R.string.cancel)};

        new MyAlertDialog.Builder(this)
                .setItems(items, (dialog, which) -> {
                    dialog.dismiss();
                    if (which == 0) {
                        if (uid == mOwnerId) {
                            showDeleteBroadcastDialog();
                        } else {
                            Bundle bundle = new Bundle();
                            bundle.putString("title", getResources().getString(R.string.report_broadcast));
                            // Reports the whole feed with report type 1005, the feed owner as
                            // target and the feed id as sourceId.
                            bundle.putLong("target_id", mFeedInfo.getFeedOwnerId());
                            bundle.putInt("report_type", 1005);
                            bundle.putString("roof", "{\"sourceId\":\"" + mFeedInfo.getFeedId() + "\"}");
                            NewReportActivity.openActivity(this, bundle);
                        }
                    }
                }).showBottom();
    }
    /**
     * 显示分享dialog
     *
     */
    public void showShareDialog(boolean isForTitle) {
        if (mFeedInfo != null) {

            String webUrl = mFeedInfo.getShareUrl();
            String inAppUrl = String.format("mitalk://broadcastdetail?feedid=%s&ownerid=%s", mFeedInfo.getFeedId(), mFeedInfo.getFeedOwnerId());
            String avatarUri = AvatarLoader.getAvatarUrl(mFeedInfo.getFeedOwner().getUid(), mFeedInfo.getFeedOwner().getAvatar());

            String title = "";
            String text = "";
            if (mFeedInfo.getFeedType() == FeedType.FT_SHARE.getValue()) {
                text = mFeedInfo.getFeedOwner().getNickname() + GlobalData.getApplication().getResources().getString(R.string.whose_share_broadcast);
                title = GlobalData.getApplication().getString(R.string.no_miliao_no_youth);
            } else {
                text = mFeedInfo.getFeedOwner().getNickname() + GlobalData.getApplication().getResources().getString(R.string.whose_broadcast);
                title = text;
            }

            mShareDialog = new ShareCommonDialog(this, text, title, webUrl, inAppUrl, avatarUri, avatarUri, 0, !isForTitle);
            mShareDialog.setShareListener(new ShareCommonDialog.ShareListener() {
                @Override
                public void onShare() {
                    mShareDialog.dismiss();
                }

                @Override
                public void onReport() {
                    mShareDialog.dismiss();
                    Bundle bundle = new Bundle();
                    bundle.putString("title", getResources().getString(R.string.report_broadcast));
                    bundle.putLong("target_id", mFeedInfo.getFeedOwnerId());
                    bundle.putInt("report_type", 1005);
                    bundle.putString("roof", "{\"sourceId\":\"" + mFeedInfo.getFeedId() + "\"}");
                    NewReportActivity.openActivity(NewBroadcastDetailActivity.this, bundle);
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

            // A title-bar share returns here without changing the delete or report buttons.
            // Otherwise the owner gets delete without report, and other viewers get report.
            if (isForTitle) {
                return;
            }
            if (mFeedInfo.getFeedOwnerId() == UserAccountManager.getInstance().getUuid()) {//如果feed的主人是自己
                mShareDialog.setShowDeleteBtn(true);
                mShareDialog.setShowReportBtn(false);
            } else {
                mShareDialog.setShowReportBtn(true);
            }
        }
    }

    final void showDeleteBroadcastDialog() {
        new MyAlertDialog.Builder(this)
                .setTitleRes(R.string.broadcast_delete_conversation_message)
                .setCancelable(true)
                .setPositiveButtonRes(R.string.confirm, (dialog, which) -> {
                    // The delete API is created on the first confirm and reused after that. The
                    // request sends the viewer's uuid, the feed id and the feed owner id.
                    if (mDeleteFeedsPresenter == null) {
                        mDeleteFeedsPresenter = new FeedsOperationApi();
                        addPresent(mDetailPresenter);
                    }
                    mDeleteFeedsPresenter.deletePost(UserAccountManager.getInstance().getUuid(), mFeedInfo.getFeedId(), mFeedInfo.getFeedOwnerId());
                })
                .setNegativeButtonRes(R.string.cancel, (dialog, which) -> dialog.dismiss())
                .create()
                .show();

    }

    @Override
    public void onBackPressed() {
        // The reply view gets the first chance to handle back; if it takes it, the cover is hidden
        // and the activity stays.
        if (mReplyView.onBackPressed()) {
            mReplayCoverView.setVisibility(View.GONE);
            return;
        }
        super.onBackPressed();
    }

    public static void openActivity(Context context, String feedId, long uuid) {
        // The short form opens the page with navigate value 0, so there is no auto-scroll.
        openActivity(context, feedId, uuid, 0);
    }

    public static void openActivity(Context context, String feedId, long ownerId, int navigateTo) {
        Intent intent = new Intent(context, NewBroadcastDetailActivity.class);//参数 feedId
        intent.putExtra(EXTRA_BROADCAST_ID, feedId);
        intent.putExtra(EXTRA_OWNER_ID, ownerId);
        intent.putExtra(EXTRA_NAVIGATE_TO, navigateTo);//跳转到指定位置
        context.startActivity(intent);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The event bus calls are paired with the lifecycle: the first dispatch on pause, the
        // third on resume when no fragment is on top, and the second followed by clear on destroy.
        EventBus2.getInstance().dispatchFirstEvent();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (FragmentNaviUtils.getTopFragment(this) == null) {
            EventBus2.getInstance().dispatchThirdEvent();
        }
        // The first resume after a comments navigation scrolls after 80 ms against the rows
        // present then, and the detail-success path scrolls again once the feed binds. Resetting
        // to 0 stops later resumes from scrolling.
        if(mNavigateTo == NAVIGATE_TO_COMMENTS) {
            new Handler(getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    scrollToCommentAndLike();
                }
            }, 80);
            mNavigateTo = 0;//避免重复滑动的状态发生
        }
    }

    @Override
    public boolean isKeyboardResize() {
        return false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the picked contacts and releases the reply view once the activity is gone.
        if (atMap != null) {
            atMap.clear();
        }
        EventBus2.getInstance().dispatchSecondEvent();
        EventBus2.getInstance().clear();
        if (mReplyView != null) {
            mReplyView.destory();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(Events.ServerReady event) {
        MyLog.i(TAG, "StatusConnected");
        // Each connection-ready event reloads the detail, comments and likes, for example when the
        // page opened offline behind the empty view.
        if (event != null) {
            loadData();
        }
    }
}
