/*
 * Shows one broadcast post with its author, content, likes and comments, and lets the viewer like,
 * follow, share, delete and reply. onCreate reads the feed id and owner id from the intent, then
 * runs init (views and listeners), initPresenter and initData in that order. initData fires three
 * independent loads: the feed detail (answered by onGetFeedDetailSuccess or onFail(int)), the
 * owner's follow relation, and the like list (answered by onGetLikeList or onFail()). Like
 * results, keyboard changes, comment posting, edit focus and feed deletion arrive as EventBus
 * events and update the same shared fields, mainly mFeedInfo, mCommentModel and the reply view.
 */
package com.xiaomi.channel.microbroadcast;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.Spanned;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.base.app.GlobalData;
import com.base.dialog.MyAlertDialog;
import com.base.event.KeyboardEvent;
import com.base.keyboard.KeyboardUtils;
import com.base.image.fresco.BaseImageView;
import com.base.log.MyLog;
import com.base.span.AtSpanHelper;
import com.base.span.ClickMovementMethod;
import com.base.span.MentionSpan;
import com.base.span.UserClickSpan;
import com.base.utils.ClickUtils;
import com.base.utils.toast.ToastHelper2;
import com.facebook.drawee.drawable.ScalingUtils;
import com.mi.live.data.avatar.AvatarLoader;
import com.mi.live.data.util.TimeFormatter;
import com.mi.live.data.account.UserAccountManager;
import com.mi.live.data.account.UserInfoManager2;
import com.mi.live.data.buddycache.RelationApi;
import com.mi.live.data.buddycache.RemarkNameManager;
import com.mi.live.data.network.PacketSender;
import com.mi.live.data.model.FollowEvent;
import com.mi.live.data.profile.FriendsContactItem;
import com.mi.live.data.profile.UserProfile;
import com.mi.live.data.repository.model.CommentInfo;
import com.mi.live.data.repository.model.VideoContent;
import com.trello.rxlifecycle.ActivityEvent;
import com.evteria.live.common.listener.FragmentResultListener;
import com.evteria.live.common.smiley.parser.SmileyParser;
import com.evteria.live.common.video.PlayVideoMessageActivity;
import com.evteria.live.communication.chat.common.ui.chatmessage.FriendsSelectFragment;
import com.evteria.live.communication.chat.common.ui.selection.ChatSelectionState;
import com.evteria.live.statistics.ProtoRequestSender;
import com.evteria.live.statistics.StatisticsRecorder;
import com.evteria.live.main.R;
import com.xiaomi.channel.api.UserInfoManager;
import com.xiaomi.channel.base.BaseAppActivity;
import com.xiaomi.channel.community.substation.module.BriefFeedContent;
import com.xiaomi.channel.community.substation.module.FeedInfo;
import com.xiaomi.channel.community.substation.module.MixFeedContent;
import com.xiaomi.channel.community.substation.module.ShareFeedContent;
import com.xiaomi.channel.community.substation.repository.FeedsOperationApi;
import com.xiaomi.channel.community.zone.holder.HolderHelper;
import com.xiaomi.channel.dialog.ShareCommonDialog;
import com.xiaomi.channel.eventbus.EventClass;
import com.xiaomi.channel.microbroadcast.adapter.CommentItemAdapter;
import com.xiaomi.channel.microbroadcast.adapter.ThumbUpAdapter;
import com.xiaomi.channel.microbroadcast.fragment.ThunmbUpListFragment;
import com.xiaomi.channel.microbroadcast.model.FeedsLikeList;
import com.xiaomi.channel.microbroadcast.moments.NineGridLayout;
import com.xiaomi.channel.microbroadcast.moments.PicVerticalView;
import com.xiaomi.channel.microbroadcast.moments.presenter.FeedLikePresenter;
import com.xiaomi.channel.microbroadcast.presenter.BroadcastDetailPresenter;
import com.xiaomi.channel.microbroadcast.presenter.FeedsCommentPresenter;
import com.xiaomi.channel.microbroadcast.view.BroadcastCommentView;
import com.xiaomi.channel.microbroadcast.view.BroadcastTitleBar;
import com.xiaomi.channel.microbroadcast.view.MyScrollView;
import com.xiaomi.channel.mitalkchannel.ChannelHolderHelper;
import com.xiaomi.channel.mitalkchannel.MyClickableSpan;
import com.xiaomi.channel.personalpage.module.main.PersonalPageActivity;
import com.xiaomi.channel.postdetail.event.EditTextEvent;
import com.xiaomi.channel.postdetail.event.PostDetailEvent;
import com.xiaomi.channel.postdetail.model.CommentSendModel;
import com.xiaomi.channel.scheme.MiTalkSchemeActivity;
import com.xiaomi.channel.utils.ActivityStatusUtils;
import com.xiaomi.channel.view.EmptyViewWrapper;
import com.xiaomi.channel.view.ReplyView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Implements both presenter view interfaces itself, so the detail and like presenters report back
 * through the callbacks near the end of the class.
 */
public class MicroBroadCastDetailActivity extends BaseAppActivity implements View.OnClickListener, FeedLikePresenter.ILikeListView, BroadcastDetailPresenter.IFeedDetailView {
    /**
     * Intent keys written by openActivity and read back in onCreate; both must match or the feed
     * id or owner id is lost.
     */
    private static final String
            EXTRA_BROAD_CAST_ID = "extra_broad_cast_id",
            EXTRA_OWNER_ID = "extra_article_id";

    /**
     * Operation codes stored in a list parallel to a dialog's item labels, so a tapped position
     * maps to an action whatever the order of labels.
     */
    public static final int OPREATION_COPY = 1;
    public static final int OPREATION_REPLY = 2;
    public static final int OPREATION_DELETE = 3;
    public static final int OPREATION_CANCEL = 4;
    public static final int OPREATION_REPORT = 5;
    public static final int OPREATION_CANCEL_FOLLOW = 6;

    /**
     * Read once when the class loads, from a dimension resource; bindVideoArea uses it as the
     * longest side of the video cover.
     */
    public static final int DEFAULT_WIDTH_FOR_PIC = (int) GlobalData.getApplication().getResources().getDimension(R.dimen.view_dimen_1000);



    /**
     * Holds the loading/empty/error state; bindData hides it on success, handleError customises
     * it, and its reload button re-runs initData.
     */
    private EmptyViewWrapper emptyViewWrapper;
    PicVerticalView llytPicContent;
    private BaseImageView imgAvatar;
    private TextView txtName;
    private TextView txtTime;
    private TextView mPraiseTv;
    private TextView mTvFollow;
    TextView txtContent;
    BroadcastTitleBar mTitleBar;
    private TextView mShareTv;
    TextView txtThumbsNum;
    View userRoot;
    private BaseImageView mImageIv;
    private TextView mDescTv;
    private TextView mFromTv;
    RelativeLayout rlytThumbs;
    RecyclerView rylrThumbs;
    private View splitView;
    BroadcastCommentView mCommentListView;
    com.xiaomi.channel.releasepost.view.LabelLayout mLabelView;


    ReplyView mReplyView;
    private FeedInfo mFeedInfo;
    MyScrollView mScrollView;

    //设置头部信息高度
    int mHeadAreaHeight = (int) GlobalData.getApplication().getResources().getDimension(R.dimen.broadcast_detail_user_info_height);

    /**
     * Collects every user list delivered to onGetLikeList with addAll, so repeated loads append
     * rather than replace.
     */
    private List<UserProfile> mLikeUserInfos = new ArrayList<UserProfile>();
    ThumbUpAdapter thumbUpAdapter;
    public static final int MAX_COMMENT_NUM = 100;
    /**
     * Feed id from the intent; an empty value makes getDetail skip the request.
     */
    String mFeedId;
    FeedsCommentPresenter mCommentPresenter;
    /**
     * Reply target for the next comment: null means a top-level comment; subReplyEvent fills it,
     * and a send or clearReply resets it.
     */
    CommentSendModel mCommentModel;
    //点赞,取消赞
    private FeedLikePresenter mLikePresenter;
    private BroadcastDetailPresenter mPresenter;
    /**
     * Created lazily on the first confirmed delete and reused afterwards.
     */
    private FeedsOperationApi mDeletePresenter;
    /**
     * The current user's uid, captured once in onCreate and passed to the detail request and the
     * unfollow call.
     */
    long uuid;

    /**
     * Owner of the feed, 0 when the extra is absent; drives the follow lookup, follow/unfollow
     * calls and the personal-page link.
     */
    long mOwnerId;

    /**
     * The only entry point shown; callers must pass both the feed id and the owner id, since
     * onCreate reads both.
     */
    public static void openActivity(Context context, String feedId, long ownerId) {
        Intent intent = new Intent(context, MicroBroadCastDetailActivity.class);
        intent.putExtra(EXTRA_BROAD_CAST_ID, feedId);
        intent.putExtra(EXTRA_OWNER_ID, ownerId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.micro_broadcast);
        Intent intent = getIntent();
        // Without an intent there is no feed id to load, so the activity closes before any view or
        // presenter is set up.
        if (intent == null) {
            Log.e(TAG, "intent is null");
            finish();
            return;
        }

        mFeedId = intent.getStringExtra(EXTRA_BROAD_CAST_ID);
        // A missing owner id becomes 0, which getFollowRelation then looks up as a user id.
        mOwnerId = intent.getLongExtra(EXTRA_OWNER_ID,0);
        uuid = UserInfoManager2.getInstance().getUid();

        // init must come first because it hands mFeedId to the comment list, and initData needs
        // the presenters that initPresenter creates.
        init();
        initPresenter();
        initData();
    }

    /**
     * The detail and like presenters are registered through addPresent; the comment presenter is
     * only created and is tied to the feed id it is built with.
     */
    public void initPresenter(){
        this.mPresenter = new BroadcastDetailPresenter(this);
        addPresent(mPresenter);
        this.mLikePresenter = new FeedLikePresenter(this);
        addPresent(this.mLikePresenter);
        this.mCommentPresenter = new FeedsCommentPresenter(mFeedId);
    }

    /**
     * Binds views and wires every listener; it must run before initData, whose callbacks write
     * into these views.
     */
    private void init() {
        this.emptyViewWrapper = findViewById(R.id.empty_view);
        this.imgAvatar = findViewById(R.id.avatar_iv);
        this.txtName = findViewById(R.id.name_tv);
        this.txtTime = findViewById(R.id.time_tv);
        this.mTvFollow = $(R.id.follow_tv);
        this.txtContent = findViewById(R.id.text);
        this.mPraiseTv = findViewById(R.id.praise_tv);
        this.mShareTv = findViewById(R.id.share_tv);
        this.mTitleBar = findViewById(R.id.title_bar);
        this.llytPicContent = findViewById(R.id.nine_grid_layout);
        this.mLabelView = findViewById(R.id.label_layout);
        this.txtThumbsNum = findViewById(R.id.micro_broadcast_txtThumbsNum);
        this.rlytThumbs = findViewById(R.id.micro_broadcast_rltyThumbUp);
        this.rylrThumbs = findViewById(R.id.micro_broadcast_rylrThumbUp);
        this.splitView = findViewById(R.id.split_line_below_praise);

        // All clickable views share this activity as listener; onClick tells them apart by view
        // id.
        this.findViewById(R.id.micro_broadcast_img_more_like).setOnClickListener(this);
        mShareTv.setOnClickListener(this);
        mPraiseTv.setOnClickListener(this);

        this.mScrollView = findViewById(R.id.micro_broadcast_scrollview);
        // Toggles the title bar's info once the header has scrolled away: with mHeadAreaHeight 200
        // px, scrollY 201 shows it and 200 hides it.
        mScrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                MyLog.infoWithTag(TAG, " onScrollChange " + scrollY + " old: " + oldScrollY);
                if (scrollY > mHeadAreaHeight) {
                    mTitleBar.showOrHideInfo(true);
                } else {
                    mTitleBar.showOrHideInfo(false);
                }
            }
        });

        this.mCommentListView = findViewById(R.id.comment_view);
        mCommentListView.setOnItemClickListener(new CommentItemAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(CommentInfo.CommentModel comment) {
                // A tap starts a reply unless the comment is the viewer's own; a comment with no
                // sender is treated as someone else's and can be replied to.
                if (comment.getFromUser() == null || comment.getFromUser().getUid() != UserAccountManager.getInstance().getUuid()) {
                    subReplyEvent(comment);
                }
            }

            @Override
            public void onItemLongClick(CommentInfo.CommentModel comment) {
                if(comment != null) {
                    showCommentItemLongClickDialog(comment);
                }
            }
        });

        this.userRoot = findViewById(R.id.user_info_rl);

        userRoot.setOnClickListener(this);

        mTitleBar.getBackBtn().setOnClickListener(this);
        mTitleBar.getHeadTitle().setOnClickListener(this);
        mTitleBar.getFollowBtn().setOnClickListener(this);
        mTitleBar.getMoreBtn().setOnClickListener(this);
        mTvFollow.setOnClickListener(this);
        rlytThumbs.setOnClickListener(this);

        mLabelView.setTipsMode(false, false);
        mLabelView.removeAllTags();

        mReplyView = findViewById(R.id.reply_view);
        // Liker avatars are shown in a horizontal RecyclerView backed by thumbUpAdapter, which
        // refreshLikeState later edits in place.
        thumbUpAdapter = new ThumbUpAdapter();
        LinearLayoutManager mLinearLayoutManager = new LinearLayoutManager(this);
        mLinearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rylrThumbs.setLayoutManager(mLinearLayoutManager);
        rylrThumbs.setAdapter(thumbUpAdapter);


        mReplyView.setOnReplyListener(new ReplyView.onReplyListener() {
            @Override
            public void sendReplyEvent(String hint, String da) {
                // Sends are ignored unless this activity is the topmost one.
                if (!isActivityInTop(MicroBroadCastDetailActivity.class.getName())) {
                    return;
                }
                CommentSendModel commentSendModel = new CommentSendModel();
                StringBuilder contentBuilder = new StringBuilder();
                // Rebuilds the text with each MentionSpan replaced by AtSpanHelper's at-text. For
                // "hi @Bob ok" with a span at 3 named "Bob", it copies "hi ", appends the at-text,
                // moves the cursor to 3+1+3=7, then copies " ok".
                Spanned spanned = mReplyView.getEditText().getText();
                int length = spanned.length();
                MentionSpan[] mentionSpanArray = spanned.getSpans(0, length, MentionSpan.class);
                if (mentionSpanArray != null && mentionSpanArray.length > 0) {
                    // Spans are walked in text order, sorted by their start. Text between the cursor
                    // and the next span start is copied unchanged.
                    Arrays.sort(mentionSpanArray, (a, b) -> spanned.getSpanStart(a) - spanned.getSpanStart(b));
                    // length now serves as the copy cursor: the index just after the last text
                    // already emitted.
                    length = 0;
                    for (int j = 0; j < mentionSpanArray.length; j++) {
                        MentionSpan mentionSpan = mentionSpanArray[j];
                        int spanStart = spanned.getSpanStart(mentionSpan);
                        if (spanStart > length) {
                            contentBuilder.append(spanned.subSequence(length, spanStart));
                        }
                        // A span whose user name is not a String yields an empty name, so the
                        // cursor stays at the span start and its text is copied later as plain
                        // text.
                        String showName = "";
                        if (mentionSpan.getUserName() instanceof String) {
                            showName = (String) mentionSpan.getUserName();
                        }

                        if (!TextUtils.isEmpty(showName)) {
                            // Assumes the span covers "@" plus the name, hence the extra 1 when
                            // moving past it.
                            length = spanStart + 1 + showName.length();
                            contentBuilder.append(AtSpanHelper.buildAtText(((Long) mentionSpan.getUserId()).longValue(), showName));
                        } else {
                            length = spanStart;
                        }
                        MyLog.infoWithTag(TAG, " sendReplyEvent at " + j + " start: " + spanStart + ", end: " + length + " name: " + showName);
                    }
                    // Copies whatever follows the last mention; when the text ends with a mention
                    // nothing is added.
                    if (length < spanned.length()) {
                        contentBuilder.append(spanned.subSequence(length, spanned.length()));
                    }
                    MyLog.infoWithTag(TAG, " sendReplyEvent content:  " + contentBuilder.toString());
                } else {
                    // With no mentions the whole text is sent; toString keeps only the characters.
                    contentBuilder.append(spanned);
                }
                commentSendModel.setContent(contentBuilder.toString());
                // When a reply target was chosen, its uid, nickname and comment id go with the new
                // comment; otherwise the comment is top-level.
                if (mCommentModel != null) {
                    commentSendModel.setToUid(mCommentModel.getToUid());
                    commentSendModel.setToNickName(mCommentModel.getToNickName());
                    commentSendModel.setToCommentId(mCommentModel.getToCommentId());
                }

                // Mentioned uids are handed over before sendComment; with no mentions
                // getAlreadyAtUid gives null.
                mCommentPresenter.addPerson(getAlreadyAtUid());
                mCommentPresenter.sendComment(commentSendModel);
                // Clearing the target and restoring the default hint makes the next send a
                // top-level comment unless another reply is started.
                mCommentModel = null;
                mReplyView.setEditorHitText(GlobalData.getApplication().getResources().getString(R.string.adult_say_something));
            }

        });
        // Opens the friend picker with the uids already mentioned as preselected tags; the chosen
        // friends come back through mFragmentDataListener.
        mReplyView.setAtPeopleListener(new ReplyView.onAtPeopleListener() {
            @Override
            public void onAtPeople() {
                KeyboardUtils.hideKeyboardDelayed(MicroBroadCastDetailActivity.this);
                ChatSelectionState chooseObj = new ChatSelectionState();
                chooseObj.setPosition(12);
                List<String> alreadyAtUser = getAlreadyAtUser();
                if (alreadyAtUser != null && !alreadyAtUser.isEmpty()) {
                    MyLog.infoWithTag(TAG, "onAtPeople already has at user:  " + alreadyAtUser.size());
                    chooseObj.setTags(alreadyAtUser);
                }
                FriendsSelectFragment.openMultiChoice(MicroBroadCastDetailActivity.this, R.id.main_act_container, mFragmentDataListener, chooseObj);
            }
        });
        mReplyView.showAtBtn(true);
        mReplyView.clearEditTextFocus();
        // Caps the input at 100 characters without cutting an image span (such as a smiley) in
        // half.
        mReplyView.getEditText().addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Only image spans reaching past index 100 are found, through a copy of the tail.
                // If the first one starts before 100 it straddles the limit, and the text is cut
                // at that span's end instead of at 100.
                if (s.length() > 100) {
                    ImageSpan[] imageSpans=null;
                    if(s instanceof SpannableStringBuilder){
                        SpannableStringBuilder ssb = (SpannableStringBuilder) s.subSequence(100, s.length());
                        imageSpans = ssb.getSpans(0, s.length() - 100, ImageSpan.class);
                    }
                    int spanStart=0,spanEnd = 0;
                    boolean needCult = false;
                    if (imageSpans != null && imageSpans.length >=1) {
                        SpannableStringBuilder spannableStringBuilder=(SpannableStringBuilder)s;
                        spanStart=spannableStringBuilder.getSpanStart(imageSpans[0]);
                        if(spanStart<100){
                            needCult=true;
                        }
                    }
                    if(needCult){
                        SpannableStringBuilder ssb = (SpannableStringBuilder) s.subSequence(100, s.length());
                        spanEnd = ssb.getSpanEnd(imageSpans[0]);
                        // For 103 characters with a smiley at 98..102, the tail copy holds the
                        // span at 0..2, so the text is cut to 102. That setText fires this watcher
                        // again, and 2+100 is not below 102, so the second pass leaves the text
                        // alone and the loop ends.
                        if (spanEnd + 100 < s.length()) {
                            mReplyView.getEditText().setText(s.subSequence(0, spanEnd + 100));
                            mReplyView.getEditText().setSelection(start);
                            ToastHelper2.showResId(R.string.msg_text_size_limit);
                            MyLog.infoWithTag(TAG, " onTextChanged beyond 1024 has span need cult, first span end:  " + (spanEnd) + " span num: " + imageSpans.length);
                        }else{
                            MyLog.infoWithTag(TAG, " onTextChanged beyond 1024 has span ignore, first span end:" + spanEnd);
                        }
                    } else if (s.length() > 100) {
                        mReplyView.getEditText().setText(s.subSequence(0, 100));
                        mReplyView.getEditText().setSelection(100);
                        ToastHelper2.showResId(R.string.msg_text_size_limit);
                    }
                }
            }
        });

        // When the packet connection is down, the empty view is put into a loading status before
        // any data arrives.
        if (!PacketSender.getInstance().isConnected()) {
            emptyViewWrapper.setLoadingStatus(1);
        }
        // Reload re-sends all three requests of initData, not just the detail.
        emptyViewWrapper.setOnReloadClickListener(new EmptyViewWrapper.OnReloadClickListener() {
            @Override
            public void reload() {
                initData();
            }
        });

        // The comment list loads its own data from the feed id; it needs mFeedId to be set before
        // init runs.
        mCommentListView.setFeedId(mFeedId);
        mCommentListView.doRefresh();
    }

    /**
     * Returns the uids of mentioned users as strings for the picker's tags. Only Long ids are
     * kept, and the result is null when the edit text is missing or has no mentions.
     */
    final List<String> getAlreadyAtUser() {
        EditText editText = mReplyView.getEditText();
        if (editText == null) {
            return null;
        }
        Editable editable = editText.getText();
        int length = editText.getText().length();
        MentionSpan[] mentionSpans = editable.getSpans(0, length, MentionSpan.class);
        if (mentionSpans != null && mentionSpans.length > 0) {
            List<String> alreadyAtUser = new ArrayList<>();
            for (int i = 0; i < mentionSpans.length; i++) {
                MentionSpan mentionSpan = mentionSpans[i];
                if (mentionSpan.getUserId() instanceof Long) {
                    alreadyAtUser.add(String.valueOf(mentionSpan.getUserId()));
                }
            }
            return alreadyAtUser;
        }
        return null;
    }

    /**
     * Same scan as getAlreadyAtUser but keeps Long uids; null when there are no mentions.
     */
    final List<Long> getAlreadyAtUid() {
        EditText editText = mReplyView.getEditText();
        if (editText == null) {
            return null;
        }
        Editable editable = editText.getText();
        int length = editText.getText().length();
        MentionSpan[] mentionSpans = editable.getSpans(0, length, MentionSpan.class);
        if (mentionSpans != null && mentionSpans.length > 0) {
            List<Long> alreadyAtUser = new ArrayList<>();
            for (int i = 0; i < mentionSpans.length; i++) {
                MentionSpan mentionSpan = mentionSpans[i];
                if (mentionSpan.getUserId() instanceof Long) {
                    alreadyAtUser.add((Long)mentionSpan.getUserId());
                }
            }
            return alreadyAtUser;
        }
        return null;
    }


    /**
     * Builds item labels and operation codes in matching order. The viewer's own comment offers
     * copy, delete and cancel; anyone else's offers reply, copy and cancel.
     */
    final void showCommentItemLongClickDialog(final CommentInfo.CommentModel model) {
        long myTid = UserInfoManager2.getInstance().getUid();
        final List<Integer> list = new ArrayList<>();

        String[] items;
        // Compares the current user with the comment sender. A comment whose getFromUser() is null
        // is treated as someone else's.
        if (model.getFromUser() != null && myTid == model.getFromUser().getUid()) {
            items = new String[]{GlobalData.getApplication().getResources().getString(R.string.text_reply_copy),
                    GlobalData.getApplication().getResources().getString(R.string.delete),
                    GlobalData.getApplication().getResources().getString(R.string.cancel)};
            list.add(OPREATION_COPY);
            list.add(OPREATION_DELETE);
            list.add(OPREATION_CANCEL);
        } else {
            items = new String[]{GlobalData.getApplication().getResources().getString(R.string.text_reply_click),
                    GlobalData.getApplication().getResources().getString(R.string.text_reply_copy),
                    GlobalData.getApplication().getResources().getString(R.string.cancel)};
            list.add(OPREATION_REPLY);
            list.add(OPREATION_COPY);
            list.add(OPREATION_CANCEL);
        }

        MyAlertDialog.Builder builder = new MyAlertDialog.Builder(this);
        DialogInterface.OnClickListener clickListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface d, int item) {
                // Positions outside the code list are ignored, and the dialog closes in every
                // case.
                if (item < list.size()) {
                    int pos = list.get(item);
                    switch (pos) {
                        case OPREATION_REPLY:
                            subReplyEvent(model);
                            break;
                        case OPREATION_COPY:     // 复制
                            ClickUtils.copyText(model.getContent(),MicroBroadCastDetailActivity.this);
                            break;
                        case OPREATION_DELETE:
                            // A comment with no target user is deleted with target uid 0.
                            long toUid = model.getToUser() != null ? model.getToUser().getUid() : 0;
                            mCommentListView.deleteComment(mFeedId, toUid, model.getCommentId());
                            break;
                        case OPREATION_CANCEL:
                        default:
							break;
                    }
                }
                d.dismiss();
            }
        };

        builder.setItems(items, clickListener);
        builder.create().show();
    }

    /**
     * initData passes mOwnerId as the third argument; the result comes back through
     * onGetFeedDetailSuccess or onFail(int).
     */
    public void getDetail(String feedId, long uuid, long decryptType) {
        MyLog.debugWithTag(TAG, " getDetail  mFeedId: " + feedId + " uuid:" + uuid + " ownerId:" + decryptType);
        if (TextUtils.isEmpty(feedId)) {
            return;
        }
        mPresenter.detail(feedId, uuid, decryptType);
    }


    /**
     * Stores the feed, fills the author, time and like header, then builds the body text from the
     * feed's content type. Mixed content gets a video or picture grid, plus text built from text
     * and at-user parts. Shared content inflates the share card. Smileys are applied last.
     */
    private void bindData(FeedInfo feedInfo) {
        MyLog.warnWithTag(TAG, " bindData ");
        this.mFeedInfo = feedInfo;
        // Name and avatar stay unset when the feed has no owner profile.
        initAvatar(this.mFeedInfo.getFeedOwner());

        emptyViewWrapper.setVisibility(View.GONE);

        txtTime.setText(TimeFormatter.formatRelativeTime(mFeedInfo.getCreateTime(), System.currentTimeMillis()));
        // Without stats the like count text and like icon keep their layout defaults.
        if (mFeedInfo.getStat() !=null) {
            this.txtThumbsNum.setText(String.format(getString(R.string.thumb_people_num), mFeedInfo.getStat().getLikeCount()));
            setLike(mFeedInfo.getStat().isLike());
        }
        final BriefFeedContent feedContent = mFeedInfo.getFeedContent();
        SpannableStringBuilder text = new SpannableStringBuilder();
        if (feedContent instanceof MixFeedContent) {
            //解析图片及标题
            MixFeedContent mixFeedContent = (MixFeedContent) feedContent;
            // A video replaces the picture grid; otherwise the attachment list fills the grid.
            if (mixFeedContent.getVideo() != null) {
                MyLog.warnWithTag(TAG, " bindData ShareFeedContent has video" + mixFeedContent.getVideo().getCoverUrl());
                bindVideoArea(mixFeedContent.getVideo());
                llytPicContent.setVisibility(View.GONE);
            } else {
                llytPicContent.setData(feedContent.getAttachmentList());
            }


            List<MixFeedContent.IMixData> dataList = mixFeedContent.getDataList();
            if (dataList != null && !dataList.isEmpty()) {
                for (MixFeedContent.IMixData data : dataList) {
                    if (data instanceof MixFeedContent.TextData) {
                        // Text parts become clickable spans; a click with a String payload is
                        // opened as a scheme URI.
                        text.append(AtSpanHelper.parseClickableText(((MixFeedContent.TextData) data).getText(), new MyClickableSpan.OnSpanClickListener() {
                            @Override
                            public void onClick(Object ext) {
                                if (ext instanceof String) {
                                    MiTalkSchemeActivity.openActivity(MicroBroadCastDetailActivity.this, Uri.parse((String) ext));
                                }
                            }
                        }));
                    } else if (data instanceof MixFeedContent.AtData) {
                        // showAtUser gives null for a user with no nickname, so that mention is
                        // left out.
                        SpannableString atUser = showAtUser(((MixFeedContent.AtData) data).getUser());
                        if(atUser !=null) {
                            text.append(atUser);
                        }
                    }
                }
                MyLog.debugWithTag(TAG, " bindFeedInfo title: " + (text.toString()));
            }
        } else if (feedContent instanceof ShareFeedContent) {
            MyLog.warnWithTag(TAG, " bindData ShareFeedContent " + ((ShareFeedContent) feedContent).getShareTitle());
            text.append(feedContent.getText());
            // The share card stub is inflated only for shared content.
            View shareRoot = ((ViewStub) findViewById(R.id.share_vs)).inflate();
            this.mFromTv = shareRoot.findViewById(R.id.from_tv);
            this.mImageIv = shareRoot.findViewById(R.id.image);
            this.mDescTv = shareRoot.findViewById(R.id.text);
            HolderHelper.bindText(mDescTv, feedContent.getText());
            HolderHelper.bindText(mFromTv, String.format(GlobalData.getApplication().getResources().getString(R.string.share_from), ((ShareFeedContent) feedContent).getFromName()));
            HolderHelper.bindImage(mImageIv, ((ShareFeedContent) feedContent).getShareCover(), 230, 230, ScalingUtils.ScaleType.CENTER_CROP);

            shareRoot.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MyLog.warnWithTag(TAG, " onClick shareRoot url: " + ((ShareFeedContent) feedContent).getUrl());
                    if (TextUtils.isEmpty(((ShareFeedContent) feedContent).getUrl())) {
                        return;
                    }
                    MiTalkSchemeActivity.openActivity(MicroBroadCastDetailActivity.this, Uri.parse(((ShareFeedContent) feedContent).getUrl()));
                }
            });
        }
        // Smileys are rendered into the assembled text, and the text view is hidden when nothing
        // was assembled.
        SmileyParser.applySmileys(txtContent, text);
        boolean flag = (!TextUtils.isEmpty(text)) ? true : false;
        // ClickMovementMethod lets the mention and link spans inside the text receive taps.
        txtContent.setMovementMethod(ClickMovementMethod.getInstance());
        txtContent.setClickable(false);
        txtContent.setVisibility(flag ? View.VISIBLE : View.GONE);
        // Labels are added only when the list is non-empty; otherwise the label view keeps its
        // layout visibility.
        if(mFeedInfo.getLabelList() !=null && !mFeedInfo.getLabelList().isEmpty()){
            mLabelView.addTags(mFeedInfo.getLabelList());
            mLabelView.setVisibility(View.VISIBLE);
        }
    }
    /**
     * Sizes the cover by the video's aspect ratio, capping the longer side at
     * DEFAULT_WIDTH_FOR_PIC (D). A 1920x1080 video gives ratio 1.78, so the cover is D wide and
     * D/1.78 high; with D = 1000 that is 562. A 720x1280 video gives 562 wide by 1000 high.
     */
    private void bindVideoArea(VideoContent videoDataModel) {
        View videoRoot = ((ViewStub) findViewById(R.id.video_vs)).inflate();
        float ratio = 0.5625f;
        // A zero height keeps the default 0.5625, so such videos get a portrait-shaped cover.
        if (videoDataModel.getHeight() > 0) {
            ratio = (float) videoDataModel.getWidth() / videoDataModel.getHeight();
        }
        MyLog.infoWithTag(TAG, " bindVideoArea videoDataModel ratio : " + ratio + " width: " + videoDataModel.getWidth() + " height: " + videoDataModel.getHeight() + " cover: " + videoDataModel.getCoverUrl());
        float targetWith = DEFAULT_WIDTH_FOR_PIC, targetHeight = DEFAULT_WIDTH_FOR_PIC;
        // A ratio of exactly 1, or one that is not positive, leaves a D by D square.
        if (ratio > 1.0f) {
            //横屏视频 宽>高
            targetHeight = DEFAULT_WIDTH_FOR_PIC / ratio;
        } else if (ratio > 0.0f && ratio < 1.0f) {
            //竖屏视频 与相册保持一致
            targetWith = ratio * DEFAULT_WIDTH_FOR_PIC;
        }
        BaseImageView imgView = videoRoot.findViewById(R.id.image);
        View playBtn = videoRoot.findViewById(R.id.play_btn);

        // The cover's layout params must be margin params for this cast to hold.
        ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) imgView.getLayoutParams();
        mlp.width = (int) targetWith;
        mlp.height = (int) targetHeight;
        imgView.setLayoutParams(mlp);
        ChannelHolderHelper.bindImageWithCorner(imgView, videoDataModel.getCoverUrl(), mlp.width, mlp.height, ScalingUtils.ScaleType.CENTER_CROP, NineGridLayout.IMAGE_CORNER);
        // The cover image and the play button share one listener that starts playback with the
        // video's URL, cover, size, rotation, title and duration.
        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PlayVideoMessageActivity.startVideoPlaybackDetailed(MicroBroadCastDetailActivity.this, videoDataModel.getUrl(), videoDataModel.getCoverUrl(), 11, 0, true, true, true, "video/",
                        videoDataModel.getWidth(), videoDataModel.getHeight(),videoDataModel.getRotation(), videoDataModel.getTitle(), "", (int) videoDataModel.getDuration() / 1000,"",false);
            }
        };
        imgView.setOnClickListener(clickListener);
        playBtn.setOnClickListener(clickListener);
    }


    /**
     * Shows the remark name when one exists, else the nickname; a null profile leaves the header
     * untouched.
     */
    private void initAvatar(UserProfile jsonUserInfo) {
        if (jsonUserInfo == null) {
            return;
        }

        String name = RemarkNameManager.getInstance().getRemarkNameOrNick(jsonUserInfo.getUid(), jsonUserInfo.getNickname());
        txtName.setText(name);
        AvatarLoader.loadAvatar(imgAvatar, jsonUserInfo.getUid(), jsonUserInfo.getAvatar(), true);
    }


    /**
     * Also called by the empty view's reload button, so every load it starts must tolerate being
     * repeated.
     */
    final void initData() {
        getDetail(mFeedId, uuid, mOwnerId);
        getFollowRelation();
        getLikeList();
    }

    private void getLikeList() {
        mLikePresenter.queryLikeList(mFeedId, 0);
    }

    /**
     * 查询关注关系，刷新关注布局
     */
    private void getFollowRelation() {
        // Looks up the owner's profile on an IO thread and applies it on the main thread, dropping
        // the result once the activity is destroyed. If the viewer is the owner, only the body
        // follow button is hidden. Otherwise both follow views show the state and are hidden when
        // already followed.
        final MicroBroadCastDetailActivity activity = this;
        Observable.just(null)
                .observeOn(Schedulers.io())
                .map((o) -> {
                    UserProfile userProfile = UserInfoManager.getUserInfoByUuid(activity.mOwnerId, false, false);
                    return userProfile;
                })
                .observeOn(AndroidSchedulers.mainThread())
                .compose(this.<UserProfile>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe((userProfile) -> {
                    activity.mTitleBar.setUser(userProfile);
                    if (UserInfoManager2.getInstance().getUid() != activity.mOwnerId) {
                        activity.setFollowState(userProfile.isFocused());
                        if (userProfile.isFocused()) {
                            activity.mTvFollow.setVisibility(View.GONE);
                            activity.mTitleBar.getFollowBtn().setVisibility(View.GONE);
                        }
                    } else {
                        activity.mTvFollow.setVisibility(View.GONE);
                    }
                }, (throwable) -> {
                    // A lookup failure is only printed, leaving the title bar and follow views as
                    // they were.
                    throwable.printStackTrace();
                });
    }
    /**
     * Keeps the body and title-bar follow buttons in step; the third argument differs between the
     * two.
     */
    private void setFollowState(boolean isFollow) {
        ChannelHolderHelper.setFollowState(mTvFollow,isFollow,false);
        ChannelHolderHelper.setFollowState(mTitleBar.getFollowBtn(),isFollow,true);
    }

    /**
     * One handler for all click targets, told apart by view id.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.micro_broadcast_imgBack:
            case R.id.micro_broadcast_title:
                finish();
                break;
            case R.id.micro_broadcast_imgMore:
                showShareDialog(false);
                break;
            case R.id.follow_tv:
            case R.id.follow_tv_head:
                followUser();
                break;
            case R.id.micro_broadcast_img_more_like:
                onClickAvatarArea();
                break;
            // The avatar id is matched but does nothing; user_info_rl opens the owner's page
            // instead.
            case R.id.avatar_iv:
                break;
            case R.id.user_info_rl:
                Intent intentPerson = new Intent(this, PersonalPageActivity.class);
                intentPerson.putExtra("key_user_uid", mOwnerId);
                startActivity(intentPerson);
                break;
            case R.id.share_tv:
                showShareDialog(true);
                break;
            case R.id.praise_tv:
                // Sends 1 when the feed is currently liked and 0 otherwise, matching
                // refreshLikeState, where 0 means like and 1 means cancel. The UI changes only
                // once the LikeOrCancelEvent arrives.
                int lastType = 1;
                if(mFeedInfo !=null && mFeedInfo.getStat()!=null && mFeedInfo.getStat().isLike()){
                    lastType = 1;
                }else{
                    lastType = 0;
                }
                mLikePresenter.likeFeed(mFeedId, lastType, (byte) 0, 1);
                break;
            default:
                break;
        }
    }

    /**
     * Opens the full list of users who liked this feed.
     */
    private void onClickAvatarArea() {
        ThunmbUpListFragment.openFragment(this, false, mFeedId);
    }

    /**
     * The share button passes true and the more button false; the dialog gets the inverse as its
     * last argument. Does nothing until the feed detail has loaded.
     */
    private void showShareDialog(boolean isShare) {
        if (mFeedInfo == null)
            return;
        String title = mFeedInfo.getFeedOwner().getNickname() + getString(R.string.whose_broadcast);
        String desc = mFeedInfo.getShareUrl();
        // The share link carries the feed id and owner id, matching the extras openActivity takes.
        String schemeUrl = String.format("mitalk://broadcastdetail?feedid=%s&ownerid=%s", mFeedInfo.getFeedId(), mFeedInfo.getFeedOwnerId());
        String imageUrl = AvatarLoader.getAvatarUrl(mFeedInfo.getFeedOwner().getUid(), mFeedInfo.getFeedOwner().getAvatar());
        ShareCommonDialog dialog = new ShareCommonDialog(MicroBroadCastDetailActivity.this, title,
                title, desc, schemeUrl, imageUrl, imageUrl, 0,!isShare);

        dialog.setShareListener(new ShareCommonDialog.ShareListener() {
            @Override
            public void onShare() {
                dialog.dismiss();
            }

            @Override
            public void onReport() {
                dialog.dismiss();
            }
        });
        dialog.setDeleteListener(new ShareCommonDialog.DeleteListener() {
            @Override
            public void onDelete() {
                dialog.dismiss();
                showDeleteBroadcastDialog();
            }
        });
        dialog.show();

        // Only the more-button variant decides delete versus report: the owner sees delete and no
        // report, everyone else sees report.
        if(isShare){
            return;
        }
        if (mFeedInfo.getFeedOwnerId() == UserAccountManager.getInstance().getUuid()) {
            dialog.setShowDeleteBtn(true);
            dialog.setShowReportBtn(false);
        } else {
            dialog.setShowReportBtn(true);
        }
    }


    /**
     * Confirming sends the delete request with the viewer, feed and owner ids; this activity
     * closes when a DeleteFeedEvent for its feed id arrives.
     */
    final void showDeleteBroadcastDialog() {
        final MicroBroadCastDetailActivity activity = this;
        new MyAlertDialog.Builder(MicroBroadCastDetailActivity.this).setMessageRes(R.string.broadcast_delete_conversation_message).setCancelable(true).setPositiveButtonRes(
                R.string.confirm, (dlgInterface, which) -> {
                    if (activity.mDeletePresenter == null) {
                        activity.mDeletePresenter = new FeedsOperationApi();
                    }
                    activity.mDeletePresenter.deletePost(UserAccountManager.getInstance().getUuid(), activity.mFeedInfo.getFeedId(),activity.mFeedInfo.getFeedOwnerId());
                }).setNegativeButtonRes(R.string.cancel, (dlgInterface, which) -> {
            dlgInterface.dismiss();
        }).create().show();
    }

    /**
     * Builds the menu from ownership and follow state and needs mFeedInfo loaded. Cancel-follow
     * calls unFollowUser, delete opens the confirmation, and report or cancel only close the
     * dialog.
     */
    private void onClickMoreBtn() {
        List<Integer> list=new ArrayList<>();
        String[] items;
        if (mFeedInfo.getFeedOwnerId() == UserAccountManager.getInstance().getUuid()) {
            items = new String[]{GlobalData.getApplication().getResources().getString(R.string.delete),
                    GlobalData.getApplication().getResources().getString(R.string.cancel)};
            list.add(OPREATION_DELETE);
            list.add(OPREATION_CANCEL);
        } else if (mFeedInfo.getFeedOwner().isFocused()) {
            items = new String[]{GlobalData.getApplication().getResources().getString(R.string.cancel_follow),
                    GlobalData.getApplication().getResources().getString(R.string.report),
                    GlobalData.getApplication().getResources().getString(R.string.cancel)};
            list.add(OPREATION_CANCEL_FOLLOW);
            list.add(OPREATION_REPORT);
            list.add(OPREATION_CANCEL);
        } else {
            items = new String[]{GlobalData.getApplication().getResources().getString(R.string.report),
                    GlobalData.getApplication().getResources().getString(R.string.cancel)};
            list.add(OPREATION_REPORT);
            list.add(OPREATION_CANCEL);
        }

        MyAlertDialog.Builder builder = new MyAlertDialog.Builder(this);
        DialogInterface.OnClickListener clickListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface d, int item) {
                if (item < list.size()) {
                    int pos = list.get(item);
                    switch (pos) {

                        case OPREATION_CANCEL_FOLLOW:
                            unFollowUser();

                            break;
                        case OPREATION_DELETE:
                            showDeleteBroadcastDialog();
                            break;


                    }
                }
                d.dismiss();
            }
        };
        builder.setItems(items, clickListener);
        builder.create().show();
    }


    /**
     * 刷新点赞状态
     *
     * @param likeType 点赞类型 0 点赞 1 取消赞
     */
    private void refreshLikeState(int likeType) {
        // Adjusts the like count locally: with 5 likes, type 0 shows 6 and type 1 shows 4; with 0
        // likes, a cancel shows 0.
        long old = mFeedInfo != null && mFeedInfo.getStat() != null ? mFeedInfo.getStat().getLikeCount() : 0;
        //更新点赞数目
        long num = old;
        if (likeType == 0) {
            num = old + 1;
        } else {
            num = old - 1;
        }
        MyLog.warnWithTag(TAG, "refreshLikeState   type: " + likeType + " oldnum: " + old);
        txtThumbsNum.setText(String.format(getString(R.string.thumb_people_num), num >= 0 ? num : 0));
        if (mFeedInfo != null && mFeedInfo.getStat() != null) {
            mFeedInfo.getStat().setLike(likeType == 0);
            mFeedInfo.getStat().setLikeCount(num);
        }
        setLike(likeType == 0);
        //更新顶顶图标状态 和 顶顶列表
        if (likeType != 0) {
            //取消赞，删除数据
            for (int i = 0; i < thumbUpAdapter.getUserInfos().size(); i++) {
                UserProfile data = thumbUpAdapter.getUserInfos().get(i);
                if (data.getUid() == UserAccountManager.getInstance().getUuid()) {
                    thumbUpAdapter.removeItem(i);
                    break;
                }
            }
            if (thumbUpAdapter.getUserInfos().isEmpty()) {
                hideOrShowLikeArea(false);
            }
        } else {
            //顶顶，添加数据
            thumbUpAdapter.insertItem(UserInfoManager2.getInstance().getUser());
            hideOrShowLikeArea(true);
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(KeyboardEvent event) {
        // 判断 发评论的Activity 是否在top
        if (!isActivityInTop(MicroBroadCastDetailActivity.class.getName())) {
            return;
        }
        // The payload is parsed as an int keyboard height and handed to the reply view before the
        // event type is checked.
        if (event.payload != null) {
            int keyboardHeight = Integer.parseInt(String.valueOf(event.payload));
            MyLog.infoWithTag(TAG, "keyboardHeight:" + keyboardHeight);
            mReplyView.setKeyBoardHeight(keyboardHeight);
        }
        switch (event.eventType) {
            // Type 0, logged as keyboard visible, updates the height if it changed and focuses the
            // editor.
            case 0:
                int keyboardHeight = Integer.parseInt(String.valueOf(event.payload));
                MyLog.infoWithTag(TAG, "KeyboardEvent.EVENT_TYPE_KEYBOARD_VISIBLE:" + keyboardHeight);
                if (mReplyView.getKeyBoardHeight() != keyboardHeight) {
                    mReplyView.setKeyBoardHeight(keyboardHeight);
                }
                showRealEditText();
                break;
            case 1:
                // Type 1, logged as keyboard hidden, keeps editor focus while ReplyView reports a
                // button operation in progress, and always collapses the placeholder.
                MyLog.infoWithTag(TAG, "KeyboardEvent.EVENT_TYPE_KEYBOARD_HIDDEN:");
                if (!mReplyView.isInReplyViewBtnOptEvent()) {
                    hideRealEditText();
                }
                mReplyView.setPlaceHolderViewHeight(0);
                break;
            default:
                break;
        }
    }


    /**
     * Ignores events for other feeds or before the detail has loaded; code 0 updates the like
     * state. Code 20011 shows the block tip after 2000 ms when the activity is in the foreground,
     * and other codes change nothing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventClass.LikeOrCancelEvent event) {
        MyLog.warnWithTag(TAG, "receive like or cancel event event is null? " + (event == null));
        if (event == null) {
            return;
        }
        if (!mFeedId.equals(event.feedId) || mFeedInfo == null || mFeedInfo.getStat() == null) {
            return;
        }
        int likeType = event.type;
        int code = event.resCode;
        if (code == 0) {
            //更新顶顶状态
            refreshLikeState(likeType);
        } else if (code == 20011) {
            if (ActivityStatusUtils.isForeground(this)) {
                ToastHelper2.showResIdDelayed(R.string.block_tips, 2000L);
            }
        }
    }

    /**
     * Closes this screen when the deleted feed is the one shown.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventClass.DeleteFeedEvent event) {
        if (event == null || TextUtils.isEmpty(event.getFeedId())) {
            return;
        }
        MyLog.infoWithTag(TAG," onEventMainThread DeleteFeedEvent "+event.getFeedId());
        if(mFeedId.equals(event.feedId)){
            finish();
        }

    }

    /**
     * After a successful post the comment list reloads, and one second later the scroll view jumps
     * to the bottom.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(PostDetailEvent.CommentPostSuccessEvent event) {
        if (event == null) {
            return;
        }
        if (event.resCode == 0) {
            mCommentListView.doRefresh();
            mScrollView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mScrollView.fullScroll(NestedScrollView.FOCUS_DOWN);
                }
            }, 1000);
        }
    }
    /**
     * Only the topmost instance reacts; a value of 1 focuses the editor, anything else unfocuses
     * it and may drop the reply target.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EditTextEvent event) {
        if (!isActivityInTop(MicroBroadCastDetailActivity.class.getName())) {
            return;
        }
        MyLog.infoWithTag(TAG, "onEventMainThread EditTextEvent " + event.isVisible);
        if (event.isVisible == 1) {
            showRealEditText();
        } else {
            hideRealEditText();
            clearReply();
        }
    }

    public void showRealEditText() {
        MyLog.infoWithTag(TAG, "showRealEditText");
        mReplyView.setEditTextFocus();
    }

    public void hideRealEditText() {
        MyLog.infoWithTag(TAG, "hideRealEditText");
        mReplyView.clearEditTextFocus();
    }

    /**
     * Back first closes the open input panel; only a second back leaves the activity.
     */
    @Override
    public void onBackPressed() {
        if (mReplyView != null && mReplyView.ifShowPanel()) {
            mReplyView.clearEditTextFocus();
        } else {
            super.onBackPressed();
        }
    }


    /**
     * Points the next send at this comment and focuses the editor. Names over 8 characters are
     * cut, so "Alexander_T" appears in the hint as "Alexande...". An existing mCommentModel is
     * reused.
     */
    final void subReplyEvent(CommentInfo.CommentModel comment) {
        MyLog.infoWithTag(TAG, " subReplyEvent " + comment.getToCommentId());
        // A comment with no sender still opens a reply, with an empty name and uid 0.
        String nickName = comment.getFromUser() != null ? comment.getFromUser().getUsername() : "";
        String useName;
        if (nickName.length() > 8) {
            useName = nickName.substring(0, 8) + "...";
        } else {
            useName = nickName;
        }
        mReplyView.setEditorHitText(GlobalData.getApplication().getResources().getString(R.string.text_reply_click) + useName);
        mReplyView.setEditTextFocus();
        if (mCommentModel == null) {
            mCommentModel = new CommentSendModel();
        }
        mCommentModel.setToUid(comment.getFromUser() != null ? comment.getFromUser().getUid() : 0);
        mCommentModel.setToNickName(nickName);
        mCommentModel.setToCommentId(comment.getCommentId());
    }


    /**
     * 清空评论回复信息
     */
    private void clearReply() {
        // The reply target is dropped only when one is set with a positive uid and the editor is
        // empty, so unfocusing with a draft keeps the target.
        if (mCommentModel != null && mCommentModel.getToUid() > 0 && mReplyView.getEditText() != null && TextUtils.isEmpty(mReplyView.getEditText().getText())) {
            mCommentModel = null;
            mReplyView.setEditorHitText(GlobalData.getApplication().getResources().getString(R.string.adult_say_something));
        }
    }

    /**
     * Switches the praise icon between the highlighted and normal drawables.
     */
    public void setLike(boolean isLike){
        Drawable drawable =null;
        if(isLike){
            drawable = GlobalData.getApplication().getResources().getDrawable(R.drawable.mitalk_broadcast_icon_card_thumbs_highlight);
        }else{
            drawable = GlobalData.getApplication().getResources().getDrawable(R.drawable.broadcast_thumbs_bg);
        }
        // setCompoundDrawables uses the drawable's own bounds, so they are set to its intrinsic
        // size first.
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        mPraiseTv.setCompoundDrawables(drawable,null,null,null);
    }

    /**
     * 关注此人
     */
    public void followUser() {
        // On code 0 it updates both follow views, records statistics and posts FollowEvent(1,
        // uuid). Code 7506 gets its own toast, and any other code or an error shows the generic
        // failure toast.
        final MicroBroadCastDetailActivity activity = this;
        // 向服务器发送关注请求
        RelationApi.followUser(activity.mOwnerId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(activity.bindUntilEvent())
                .subscribe((response) -> {
                    if (response.getCode() == 0) {
                        activity.setFollowState(true);
                        StatisticsRecorder.getInstance().recordImmediate(8, "", "nmiliao_follow");
                        ProtoRequestSender.send("", "nmiliao_follow");
                        EventBus.getDefault().post(new FollowEvent(1, activity.uuid));
                    } else if (response.getCode() == 7506) {
                        ToastHelper2.showResIdLegacy(GlobalData.getApplication(), R.string.toast_follow_failed_black);
                    } else {
                        ToastHelper2.showResId(R.string.follow_failed);
                    }
                }, (throwable) -> {
                    throwable.printStackTrace();
                    ToastHelper2.showResId(R.string.follow_failed);
                });
    }

    /**
     * 取消关注此人
     */
    public void unFollowUser() {
        final MicroBroadCastDetailActivity activity = this;
        // On code 0 it updates both follow views and posts FollowEvent(2, uuid); other codes toast
        // a failure, and errors are only printed.
        RelationApi.unfollowUser(activity.uuid, activity.mOwnerId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(activity.bindUntilEvent())
                .subscribe((response) -> {
                    if (response.getCode() == 0) {
                        activity.setFollowState(false);
                        StatisticsRecorder.getInstance().recordImmediate(8, "", "nmiliao_follow");
                        ProtoRequestSender.send("", "nmiliao_follow");
                        EventBus.getDefault().post(new FollowEvent(2, activity.uuid));
                    } else {
                        ToastHelper2.showResId(R.string.unfollow_failed);
                    }
                }, (throwable) -> {
                    throwable.printStackTrace();
                });
    }

    /**
     * 显示At用户
     *
     */
    private SpannableString showAtUser(UserProfile userProfile) {
        // Gives null for a missing user or empty nickname. Otherwise both spans cover the whole
        // "@" plus nickname, e.g. 0..4 for "Ann".
        if (userProfile == null || TextUtils.isEmpty(userProfile.getNickname())) {
            return null;
        }
        SpannableString spannableString = new SpannableString("@" + userProfile.getNickname());
        spannableString.setSpan(new ForegroundColorSpan(GlobalData.getApplication().getResources().getColor(R.color.color_438ddf)), 0, userProfile.getNickname().length() + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new UserClickSpan(userProfile.getUid()), 0, userProfile.getNickname().length() + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    /**
     * Code 5007 keeps the screen with a deleted-content empty view, and 5011 toasts and closes;
     * other codes leave the empty view unchanged.
     */
    private void handleError(int code) {
        switch (code) {
            case 5007://内容被删除
                emptyViewWrapper.setEmptyTips(R.string.content_already_delete);
                emptyViewWrapper.setEmptyImage(R.drawable.default_empty_content);
                emptyViewWrapper.setEmptyBtnVisible(false);
                break;
            case 5011://内容不存在
                ToastHelper2.showResIdLegacy(this, R.string.broadcast_exist);
                finish();
                break;
        }

    }

    /**
     * Turns picked friends into mention spans inserted at the cursor. A friend is added only while
     * current text plus pending spans plus name plus 1 stays within 100: with 95 characters, "Sam"
     * gives 99 and fits. The first friend that does not fit stops the loop, so later ones are
     * skipped too.
     */
    protected FragmentResultListener mFragmentDataListener = new FragmentResultListener() {
        @Override
        public void onFragmentResult(int requestCode, int resultCode, Bundle bundle) {
            MyLog.warnWithTag(TAG, "fragment result: " + resultCode);
            List<FriendsContactItem> friendModels = (List<FriendsContactItem>) bundle.getSerializable("extra_friend_item_list");
            int oldindex = mReplyView.getEditText().getSelectionStart();
            SpannableStringBuilder displayName = new SpannableStringBuilder("");
            if (friendModels != null) {
                List<Long> alreadyAt = new ArrayList<>();
                for (FriendsContactItem friendModel : friendModels) {
                    if (mReplyView.getEditText().getText().length() + displayName.length() + friendModel.getName().length() + 1 > 100) {
                        MyLog.warnWithTag(TAG, "fragment at user, text beyond limit: ");
                        break;
                    }
                    alreadyAt.add(friendModel.getUid());
                    SpannableString spannable = AtSpanHelper.createAtSpan(friendModel.getName(), friendModel.getUid());
                    if (spannable != null) {
                        displayName.append(spannable);
                    }
                }

                // Nothing is inserted unless at least one friend fitted.
                if (alreadyAt.size() > 0 && mReplyView.getEditText().getEditableText() != null) {
                    mReplyView.getEditText().getEditableText().insert(oldindex, displayName);
                }
            }
        }
    };

    /**
     * A null list is ignored, and an empty one hides the like area. A non-empty list is also
     * appended to mLikeUserInfos; in both cases the adapter's data is replaced.
     */
    @Override
    public void onGetLikeList(FeedsLikeList list) {
        if (list == null) {
            return;
        }
        int userCount = list.getUserList() != null ? list.getUserList().size() : 0;

        MyLog.warnWithTag(TAG, " onGetLikeList " + (list.getUserList() != null ? list.getUserList().size() : "null"));
        if (userCount == 0) {
            hideOrShowLikeArea(false);
        } else {
            mLikeUserInfos.addAll(list.getUserList());
        }
        thumbUpAdapter.setData(list.getUserList());
    }

    /**
     * A failed like-list load hides the like area.
     */
    @Override
    public void onFail() {
        MyLog.warnWithTag(TAG, " onFail ");
        hideOrShowLikeArea(false);
    }

    /**
     * 显示或隐藏点顶布局
     */
    private void hideOrShowLikeArea(boolean show) {
        // The count, the avatar row and the split line are always shown or hidden together.
        rlytThumbs.setVisibility(show ? View.VISIBLE : View.GONE);
        txtThumbsNum.setVisibility(show ? View.VISIBLE : View.GONE);
        splitView.setVisibility(show ? View.VISIBLE : View.GONE);
    }
    /**
     * Returns false; the reply area instead takes its keyboard height from KeyboardEvent in
     * onEventMainThread.
     */
    @Override
    public boolean isKeyboardResize() {
        return false;
    }


    /**
     * Detail load succeeded; all binding happens in bindData.
     */
    @Override
    public void onGetFeedDetailSuccess(FeedInfo info) {
        MyLog.infoWithTag(TAG,"onGetFeedDetailSuccess");
        bindData(info);
    }

    /**
     * Detail load failed; the error code selects the empty-view state or closes the screen.
     */
    @Override
    public void onFail(int code) {
        MyLog.infoWithTag(TAG,"onFail "+code);
        handleError(code);
    }
    @Override
    protected void onPause() {
        super.onPause();
        // The null check covers onCreate finishing before init when there is no intent; the grid's
        // animations stop while paused and resume in onResume.
        if(llytPicContent !=null){
            llytPicContent.setCanPlayAnimation(false);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if(llytPicContent !=null){
            llytPicContent.setCanPlayAnimation(true);
        }
    }


}
