/*
 * Shows one wall post in detail: the post is bound into a list header, its replies are paged in
 * below it, and a bottom bar lets the user write a reply, mention contacts, insert smileys, choose
 * public or private visibility and toggle a like. The WallItemData received in EXTRA_ORI_ITEM
 * (mOriWallItem) is shared state. Like, reply, forward and delete tasks change it, and setResult
 * hands it back to the caller together with the deleted flag and any forwarded item. Network work
 * runs in AsyncTasks that call WallUtils in doInBackground. Local WallBiz columns are updated only
 * when the screen was opened from the all-wall list, and onPostExecute rebinds the header and
 * adapter. Keyboard and smiley picker switching is coordinated by a size-change listener on the
 * root layout and by locking and unlocking the height of the area above the input.
 */
package com.xiaomi.channel.ui;


import com.xiaomi.channel.biz.WallBiz;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.Annotation;
import android.text.Editable;
import android.text.InputFilter;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.format.DateUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.xiaomi.channel.ChannelApplication;
import com.xiaomi.channel.R;
import com.xiaomi.channel.audio.AudioTalkMediaPlayer;
import com.xiaomi.channel.caches.BuddyCache;
import com.xiaomi.channel.common.account.XiaoMiJID;
import com.xiaomi.channel.common.audio.MediaPlayerObserver;
import com.xiaomi.channel.common.audio.PlayerStatus;
import com.xiaomi.channel.common.ui.BuddyNameView;
import com.base.app.GlobalData;
import com.xiaomi.channel.common.data.MessageType;
import com.xiaomi.channel.common.dialog.MLAlertDialog;
import com.xiaomi.channel.common.imagecache.ImageCacheManager;
import com.xiaomi.channel.common.imagecache.ImageWorker;
import com.xiaomi.channel.common.image.filter.RoundAvatarFilter;
import com.xiaomi.channel.common.imagecache.image.HttpImage;
import com.xiaomi.channel.common.network.AttachmentUtils;
import com.xiaomi.channel.common.network.InformUtils;
import com.xiaomi.channel.common.network.Utils;
import com.evteria.live.common.smiley.parser.SmileyParser;
import com.xiaomi.channel.common.ui.MLProgressDialog;
import com.xiaomi.channel.common.ui.basev6.smiley.SmileyPicker;
import com.xiaomi.channel.common.utils.AsyncTaskUtils;
import com.xiaomi.channel.common.utils.AvatarBmpCache;
import com.xiaomi.channel.common.utils.CommonUtils;
import com.base.utils.display.DisplayUtils;
import com.xiaomi.channel.common.utils.JIDUtils;
import com.xiaomi.channel.common.utils.KeyBoardUtils;
import com.xiaomi.channel.common.utils.MLLinkMovementMethod;
import com.xiaomi.channel.common.utils.MLLinkify;
import com.xiaomi.channel.common.utils.MiliaoCustomerService;
import com.xiaomi.channel.common.utils.PhotoNameUtil;
import com.xiaomi.channel.common.utils.XMDateUtils;
import com.xiaomi.channel.commonutils.file.SDCardUtils;
import com.xiaomi.channel.commonutils.network.Network;
import com.base.utils.string.XMStringUtils;
import com.xiaomi.channel.dao.WallDao;
import com.xiaomi.channel.data.Attachment;
import com.xiaomi.channel.data.BuddyEntry;
import com.xiaomi.channel.data.BuddyEntryDetail;
import com.xiaomi.channel.data.SubscribeExtensionData;
import com.xiaomi.channel.namecard.UserProfileFactory;
import com.xiaomi.channel.providers.WifiMessage;
import com.xiaomi.channel.ui.base.BaseListActivity;
import com.xiaomi.channel.ui.basev6.MLPopupMenu;
import com.xiaomi.channel.ui.basev6.WallPublisherActivity;
import com.xiaomi.channel.util.MiLiaoPatterns;
import com.xiaomi.channel.util.MiliaoStatistic;
import com.xiaomi.channel.utils.ToastUtils;
import com.xiaomi.channel.util.WallUtils;
import com.evteria.live.common.view.ClickPreventableTextView;
import com.xiaomi.channel.util.WallUtils.WallItemData;
import com.xiaomi.channel.util.WallUtils.WallReplyData;
import com.xiaomi.channel.webservice.MLBuddyDownloader;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Serves as the list's scroll listener, which drives auto paging, as the click listener for both
 * popup menus (the title-bar menu and the per-reply menu), which share onItemClick, and as the
 * long-click listener that opens the per-reply menu.
 */
public class WallDetailActivity extends BaseListActivity implements AbsListView.OnScrollListener, MLPopupMenu.OnItemClickListener,
        AdapterView.OnItemLongClickListener {
    private final int CONTEXT_MENU_DELETE = 1;

    /**
     * Values for EXTRA_FROM. When the extra is absent, onCreate falls back to FROM_ALL_WALL_LIST.
     * Only that value makes the activity write like, reply and forward counters and the reply
     * previews into the local WallBiz columns.
     */
    public static final int FROM_NOTIFICATION_CENTER  = 0;
    public static final int FROM_ALL_WALL_LIST        = 1;
    public static final int FROM_PERSONAL_WALL_LIST   = 2;
    // ########################################################<<< fields
    // start <<<
    // ########################################################
    private static final int MAX_REPLY_COUNT_PER_PAGE = 10;
    /**
     * Keys of the result Intent that setResult fills: whether the post was deleted, the locally
     * built forward item (null if none was made) and the possibly modified original item.
     */
    public static final String RESULT_ITEM = "result_item";
    /**
     * The caller must put a Serializable WallItemData under this key. Without it onCreate finishes
     * at once with an empty result.
     */
    public static final String EXTRA_ORI_ITEM = "ext_ori_itm";
    public static final String RESULT_NEW_ITEM = "result_new_item";
    public static final String EXTRA_FROM = "extra_from";
    /**
     * When true, onCreate scrolls to the first reply row 300 ms after setup.
     */
    public static final String EXTRA_SHOW_REPLY = "ext_show_reply";
    public static final String RESULT_IS_DELETED = "result_is_deleted";
    /**
     * Ids for both popup menus. MENU_DELETE, MENU_REPORT and MENU_BLOCK go into the title-bar
     * menu, and the two comment ids go into the per-reply menu. Both menus dispatch to the same
     * onItemClick switch, so every id must stay distinct.
     */
    private static final int MENU_FORWARD = 0;
    private static final int MENU_DELETE = 1;
    private static final int MENU_REPORT = 2;
    private static final int MENU_BLOCK = 3;
    private static final int MENU_COPY_COMMENT = 4;
    private static final int MENU_DELETE_COMMENT = 5;
    private static final int REQUEST_CODE_REPLY = 0;
    /**
     * Request code for WallPublisherActivity. onActivityResult tests
     * RecipientsSelectActivity.TOKEN_PICK_CONTACTS first, so a forward result is handled only when
     * this value differs from that token.
     */
    private static final int REQUEST_CODE_FORWARD = 1;
    private int mFrom;
    /**
     * Static flag: true between onResume and onPause. isForground exposes it, and the audio
     * download callback checks it before starting playback, so audio that finishes downloading
     * while the screen is hidden does not start.
     */
    private static boolean sForeground = false;
    /**
     * Forward-origin fields. The forward branch of onActivityResult fills them, prePost copies
     * them into the new WallItemData, and doForward clears them after sending. The order set, then
     * prePost, then doForward must hold or the forward carries stale or empty origin data.
     */
    private String mForwardOriActId;
    private String mForwardOriContent;
    private String mForwardOriNick;
    private String mForwardOriUUID;
    private String mOriAttInfo;
    private XMTitleBar2 mTitleBar;
    private ImageView mLikeBtn;
    /**
     * Loading state shared by loadReply, the adapter footer row and the scroll listener. mLoading
     * blocks overlapping page requests. mLoadFailed turns the footer into an error row that
     * retries the load when tapped.
     */
    private boolean mLoading = false;
    private boolean mLoadFailed = false;
    private BaseAdapter mAdapter;
    private long mMeId;
    private String mMyUUID;
    private MLPopupMenu mMenu;
    /**
     * Header row inflated once in initOriItemView. refreshOriItemView and the like handlers rebind
     * this same view instead of rebuilding it.
     */
    private View mOriItemView;
    private AvatarBmpCache mAvatarBmpCache = new AvatarBmpCache();
    private ImageWorker mImageWorker;
    private Toast mToast;
    /**
     * Local buddy entry of the poster, looked up only when posterId is positive. It supplies the
     * display name, photo and verified type in the header, gates the Block menu entry and names
     * the forward origin.
     */
    private BuddyEntry mPosterBed;
    /**
     * Poster entry downloaded in the background when posterId is -1. If the download yields
     * nothing, the activity finishes.
     */
    private BuddyEntry mRemoteBed;
    private MLPopupMenu mMenu1;// for comment
    MediaPlayerObserver mMpObserver;
    /**
     * Replies in display order. A reply sent here is inserted at index 0 and each loaded page is
     * appended, so indexes 0 and 1 are the ones mirrored into latestReply and newerReply. The next
     * page's offset is this list's size.
     */
    private final ArrayList<WallReplyData> mAryReplies = new ArrayList<WallReplyData>();
    /**
     * Cleared when a page comes back short or null. The adapter then drops the footer row, and the
     * scroll listener stops requesting pages.
     */
    private boolean mNeedAutoPaging = true;// 是否需要自动翻页
    private boolean mScrollToEnd;
    /**
     * Item built by prePost for a forward or subscription repost, returned as RESULT_NEW_ITEM. It
     * stays null if nothing was posted.
     */
    private WallItemData mNewData = null;
    private boolean mIsDeleted = false;
    private WallItemData mOriWallItem;
    /**
     * Set from WallUtils.bindLikeAvatarView on every like-avatar bind. The adapter uses it to
     * decide whether an empty reply list still needs the "no reply" footer.
     */
    private boolean mHasLike = false;
    private View mIsPublicArea;
    private ImageView mIsPublicIv;
    private TextView mReplyToNameTv;
    private EditText mPostReplyBtn;
    private View replyBtn;
    private View atBtn;
    /**
     * UUIDs mentioned in the reply text. It is rebuilt from the Annotation spans after every edit,
     * and joined with commas as the toUUIDs argument of sendReply.
     */
    private Set<String> atUuids = new HashSet<String>();
    private SmileyPicker smileyPicker;
    private TextView infoTextView;
    private ComposeLinearLayout wholeView;
    /**
     * Keyboard state inferred from root-view size changes. Together with smileyShown it decides
     * whether the like button or the mention button occupies the shared slot.
     */
    private boolean keyboardVisible = false;
    private boolean smileyShown = false;
    private Handler handler = new Handler();
    /**
     * Cursor position saved in onPause. Picking contacts starts another activity, and
     * onActivityResult inserts the chosen mention tokens at this position when it falls inside the
     * text.
     */
    private int mLastCursorIndex;
    /**
     * True while a reply task runs. refreshReplyStatus then keeps the send button disabled, and
     * sendReply ignores new calls.
     */
    private boolean sendingReply = false;
    private ImageView mExpressionBtn;
    private View aboveLayout;
    /**
     * Once set, by either a like or an unlike callback that returns 1, later callbacks of that
     * kind leave likeCount unchanged, so those branches adjust the visible count at most once per
     * activity instance.
     */
    private boolean hasPressLikeButton = false;
    /**
     * Reply visibility sent as 0 when public and 1 when private. The mention button is disabled
     * while the reply is private.
     */
    private boolean mIsPublic = true;

    public static boolean isForground() {
        return sForeground;
    }

    /**
     * Always reports RESULT_OK. The caller tells outcomes apart through the three extras. Every
     * finish path in this activity calls this first, except the task-root default back behaviour
     * of the platform.
     */
    private void setResult() {
        Intent data = new Intent();
        data.putExtra(RESULT_IS_DELETED, mIsDeleted);
        data.putExtra(RESULT_NEW_ITEM, mNewData);
        data.putExtra(RESULT_ITEM, mOriWallItem);
        this.setResult(RESULT_OK, data);
    }

    /**
     * Must run after atBtn is assigned in onCreate, because the toggle's click handler calls
     * setIsPublic, which enables or disables atBtn.
     */
    private void initIsPublicArea() {
        mIsPublicArea = findViewById(R.id.wall_detail_comment_ispublic_area);
        mReplyToNameTv = (TextView) findViewById(R.id.comment_to_name_tv);
        mIsPublicIv = (ImageView) findViewById(R.id.comment_is_public_iv);
        mIsPublicIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setIsPublic(!mIsPublic);
            }
        });
    }

    private void setIsPublic(boolean isPublic) {
        mIsPublic = isPublic;
        if (mIsPublic) {
            atBtn.setEnabled(true);
        } else {
            atBtn.setEnabled(false);
        }
    }

    /**
     * Builds the local copy of a repost. Its action id is the current UUID plus "__" plus the post
     * time, for example "<uuid>__1700" for postTime 1700. It takes the forward-origin fields, the
     * attachments parsed from mOriAttInfo and the metadata, app metadata and subscription
     * extension of the shown item. The copy is inserted through WallDao with the target group ids.
     * The returned pair (postTime, row id) becomes the time and id arguments of doForward or
     * doPost.
     */
    private Pair<Long, Long> prePost(String content, int privacyType, String groupIds) {
        long postTime = new Date().getTime();
        mNewData = new WallItemData(0L, XiaoMiJID.getInstance().getUUID() + "__" + postTime, content, BuddyCache.getMyBuddyId(this),
                "", mMyUUID, postTime, Attachment.getAttachments(mOriAttInfo), 0L, 0.0, 0.0, 0, 0, 0, "", false, "",
                "", "", 1, mForwardOriActId, mForwardOriContent, mForwardOriNick,
                mForwardOriUUID, mOriWallItem.metadata, "",mOriWallItem.app_metadata,mOriWallItem.app_metadata!=null?(new WallUtils.WallMetaData(mOriWallItem.app_metadata)):null,mOriWallItem.subExt,
                null,"","","");
        // Set after construction because the constructor call above does not take them. The insert
        // below must see them.
        mNewData.privacyType = privacyType;
        mNewData.attInfo = mOriAttInfo;
        long id = WallDao.getInstance().insertGroupWall(mNewData, groupIds);
        return new Pair<Long, Long>(postTime, id);
    }

    /**
     * Runs on a background thread. On success, and only when opened from the all-wall list,
     * fwd_count is incremented for the shown post, and also for the root origin when the shown
     * post was itself a forward. The origin fields are cleared whether or not the send succeeded.
     */
    private boolean doForward(String content, long time, long id, String toUUIDs, int privacyType, String groupIds) {
        boolean succeeded = WallUtils.doForward(mForwardOriActId, content, false, id, time, toUUIDs,
                this, mNewData, privacyType, groupIds);
        // 更新数据库
        if (succeeded && mFrom == FROM_ALL_WALL_LIST) {
            WallBiz.increaseCountAtSelectedColumn(1, "fwd_count",
                    mOriWallItem.actId);
            if (!mOriWallItem.actId.equals(mForwardOriActId)) {
                WallBiz.increaseCountAtSelectedColumn(1, "fwd_count",
                        mForwardOriActId);
            }
        }
        // 发送完清空field
        mForwardOriActId = "";
        mForwardOriContent = "";
        mForwardOriNick = "";
        mForwardOriUUID = "";
        mOriAttInfo = "";
        return succeeded;
    }

    /**
     * Plain post used for subscription reposts: no attachment list, zero coordinates and an empty
     * string in the slot after toUUIDs. The subscription extension and privacy settings are passed
     * through.
     */
    private boolean doPost(String content, long time, long id, String toUUIDs, String subExt, int privacyType, String targetGroupIds) {
        return WallUtils.doPostWallMessage(this, content, id, null, 0.0, 0.0, time, toUUIDs, "", subExt, privacyType, targetGroupIds);
    }

    /**
     * A post with status 1, or one that failed to send, is refused with a toast. Otherwise the
     * publisher screen opens with the item as "forward_wall". Its result returns through
     * onActivityResult with REQUEST_CODE_FORWARD.
     */
    private void showEditWithForward(WallItemData data) {
        if (data.status == 1 || data.isFailed()) {
            Toast.makeText(this, R.string.wall_not_forwardable, Toast.LENGTH_SHORT).show();
        } else {
            Intent intent = new Intent(this, WallPublisherActivity.class);
            intent.putExtra("title", getString(R.string.wall_menu_forward));
            intent.putExtra("btn_text", getString(R.string.publish));
            intent.putExtra("target_id", "0");
            intent.putExtra("wall_type", 2);
            intent.putExtra("forward_wall", data);
            startActivityForResult(intent, REQUEST_CODE_FORWARD);
        }
    }

    // ########################################################<<< method
    // define start <<<
    // ########################################################

    @Override
    protected void onDestroy() {
        // Stops the image worker. It is created first in onCreate, so it exists even when onCreate
        // finished early.
        super.onDestroy();
        mImageWorker.stop();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created before the null check below so that onDestroy's stop call has a worker even when
        // the activity finishes immediately.
        mImageWorker = new ImageWorker(getApplicationContext());
        mImageWorker.setImageCache(ImageCacheManager.get(this, "common_image_cache_2"));
        mFrom = this.getIntent().getIntExtra(EXTRA_FROM, FROM_ALL_WALL_LIST);
        mOriWallItem = (WallItemData) this.getIntent().getSerializableExtra(EXTRA_ORI_ITEM);
        // No item means nothing to show, so the caller gets RESULT_OK with null items and deleted
        // false.
        if (null == mOriWallItem) {// 就不太可能
            setResult();
            WallDetailActivity.this.finish();
        } else {
            // A poster id of -1 has no local buddy row. The poster's details are fetched by UUID
            // in the background while the rest of the screen is built, and the activity closes if
            // the fetch returns no basic entry. mRemoteBed is written on the worker thread and
            // read later by header binding and forwarding.
            if (mOriWallItem.posterId == -1 && mRemoteBed == null) {
                AsyncTask<Void, Void, Void> task = new AsyncTask<Void, Void, Void>() {
                    @Override
                    protected Void doInBackground(Void... arg0) {
                        Pair<BuddyEntryDetail, Integer> result = MLBuddyDownloader.tryDownloadBuddyDetail(
                                new BuddyEntry(JIDUtils.getFullSmtpName(mOriWallItem.posterUUID)), 0L, false);
                        if (result != null && result.first != null) {
                            mRemoteBed = result.first.basicEntry;
                        }
                        return null;
                    }

                    @Override
                    protected void onPostExecute(Void result) {
                        if (mRemoteBed == null) {
                            setResult();
                            WallDetailActivity.this.finish();
                        }
                    }
                };
                AsyncTaskUtils.exe(2, task);
            }
            this.setContentView(R.layout.wall_detail);
            // Rebinds the whole header whenever playback status changes, so the audio attachment
            // view in the header shows the current state.
            mMpObserver = MediaPlayerObserver.createObserver(this, new MediaPlayerObserver.PlayStatusListener() {

                @Override
                public void onPlayStatusChanged(PlayerStatus newStatus) {
                    refreshOriItemView();
                }
            });
            this.mTitleBar = (XMTitleBar2) this.findViewById(R.id.title_bar);
            mTitleBar.setTitle(R.string.wall_detail_title);
            // Back in the title bar behaves like the system back key when no smiley picker is
            // open: report the result, hide the keyboard, then finish.
            mTitleBar.setBackBtnOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setResult();
                    hideSoftInput();
                    WallDetailActivity.this.finish();
                }
            });

            mTitleBar.setRightFirstImage(R.drawable.all_icon_more_btn);
            mTitleBar.setRightFirstImageVisibility(View.VISIBLE);
            // The menu shown here is still empty at this point. Its entries are added further
            // down, once the poster is known.
            mTitleBar.setRightFirstImageOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mMenu.show();
                }
            });
            mMenu = new MLPopupMenu(this);
            mMenu.setOnItemClickListener(this);
            mPostReplyBtn = (EditText) WallDetailActivity.this.findViewById(R.id.input_comment);
            mLikeBtn = (ImageView) WallDetailActivity.this.findViewById(R.id.wall_detail_like_btn);
            mExpressionBtn = (ImageView) WallDetailActivity.this.findViewById(R.id.expression_btn);
            replyBtn = WallDetailActivity.this.findViewById(R.id.send_button);
            // Stays disabled until refreshReplyStatus sees non-blank text within the limit.
            replyBtn.setEnabled(false);
            atBtn = WallDetailActivity.this.findViewById(R.id.at_btn);
            smileyPicker = (SmileyPicker) WallDetailActivity.this
                    .findViewById(R.id.smiley_picker);
            smileyPicker.initSmiley(false);
            infoTextView = (TextView) WallDetailActivity.this.findViewById(R.id.info_msg);
            aboveLayout = WallDetailActivity.this.findViewById(R.id.above_layout);
            wholeView = (ComposeLinearLayout) WallDetailActivity.this
                    .findViewById(R.id.whole_view);
            // Infers keyboard visibility from height changes of the root layout: shrinking means
            // the keyboard opened and growing means it closed. State changes are posted to the
            // handler, so they run after this callback returns.
            wholeView.setOnSizeChangedListener(new ComposeLinearLayout.OnSizeChangedListener() {
                @Override
                public void onSizeChanged(int w, int h, int oldw, int oldh) {
                    int threshold = getResources().getDimensionPixelSize(R.dimen.keyboard_hide_threshold);
                    // Ignores small changes and any change from or to a zero height. For example,
                    // with a threshold of 150 px, a change from 1800 to 1100 counts (700 px, so
                    // the keyboard opened), while 1800 to 1750 is ignored.
                    if (Math.abs(h - oldh) < threshold || h == 0 || oldh == 0) {
                        return;
                    }
                    if (h < oldh) {
                        // keyboard shown
                        if (!keyboardVisible) {
                            handler.post(new Runnable() {

                                @Override
                                public void run() {
                                    // Keyboard opened: the picker closes and the mention button
                                    // replaces the like button in the shared slot.
                                    keyboardVisible = true;
                                    hideSmileyPicker();
                                    showAt();
                                }
                            });
                        }
                    } else if (h > oldh) {
                        if (keyboardVisible) {
                            handler.post(new Runnable() {

                                @Override
                                public void run() {
                                    // Keyboard closed: the above layout is released back to weight
                                    // 1. The like button comes back only if the smiley picker is
                                    // not what replaced the keyboard.
                                    keyboardVisible = false;
                                    unlockHeightOfAboveView();
                                    if (!smileyShown) {
                                        showLike();
                                    }
                                }
                            });
                        }
                    }
                }
            });

            // My buddy id and UUID, compared against poster ids throughout to detect my own post
            // and my own replies.
            mMeId = BuddyCache.getBuddyEntryFromAccount(
                    XiaoMiJID.getInstance(this).getSmtpID(), this).mBuddyId;
            mMyUUID = XiaoMiJID.getInstance(this).getUUID();
            // The header is added before setAdapter. On older Android versions addHeaderView after
            // setAdapter throws.
            initOriItemView();
            mAdapter = new WallDetailAdapter();
            this.getListView().setAdapter(mAdapter);
            this.getListView().setOnScrollListener(this);
            // First page at offset 0. Later pages come from the scroll listener or from tapping
            // the error row.
            if (mAryReplies.size() == 0) {
                loadReply(0, MAX_REPLY_COUNT_PER_PAGE);
            }
            this.getListView().setDividerHeight(0);

            this.getListView().setOnItemLongClickListener(this);
            // Binds the picker to the reply field on first use, then toggles. Opening the picker
            // hides the keyboard. Closing it shows the keyboard and pins the above layout to the
            // picker's computed height, which stays in place until the size listener sees the
            // keyboard close.
            mExpressionBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (smileyPicker.getEditText() == null) {
                        smileyPicker.setEditText(mPostReplyBtn, false);
                    }
                    if (!smileyPicker.isShown()) {
                        hideSoftInput();
                        showSmileyPicker();
                    } else {
                        showSoftInput();
                        hideSmileyPicker();
                        lockHeightOfAboveView(SmileyPicker
                                .getAboveLayoutHeight(WallDetailActivity.this));
                    }
                }
            });
            // Tapping the field closes the picker and pins the above-layout height in the same way
            // as switching back to the keyboard.
            mPostReplyBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    hideSmileyPicker();
                    lockHeightOfAboveView(SmileyPicker
                            .getAboveLayoutHeight(WallDetailActivity.this));
                }
            });
            // After every edit, the send button state is refreshed and the mention set is rebuilt
            // from the spans still present, so deleting a token also drops its UUID.
            mPostReplyBtn.addTextChangedListener(new TextWatcher() {
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    refreshReplyStatus();
                    refreshAddedAtSet();
                }
            });
            replyBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final Editable edit = mPostReplyBtn.getText();
                    // The limit is 140 characters of raw length. For example, 150 characters show
                    // the limit message with 10, the overflow count, and nothing is sent.
                    if (edit.length() > 140) {
                        Toast.makeText(
                                WallDetailActivity.this,
                                getString(
                                        R.string.wall_reply_limit,
                                        edit.length() - 140),
                                Toast.LENGTH_SHORT).show();
                    } else {
                        // Clears the field's input filters, then flattens each mention span into
                        // its literal "@name<uuid>" text before the smiley conversion reads the
                        // editable as a string.
                        mPostReplyBtn.setFilters(new InputFilter[] {});
                        convertSpannableStringToPlainString(edit);
                        hideSoftInput();
                        hideSmileyPicker();
                        // Mentions are joined with commas, for example "u1,u2". The last argument
                        // is 0 for a public reply and 1 for a private one.
                        sendReply(
                                SmileyParser.getInstance()
                                        .convertString(edit.toString(), 1).toString(),
                                XMStringUtils
                                        .join(atUuids.toArray(), ","),
                                true, mIsPublic ? 0 : 1);
                    }
                }
            });

            // Hides the keyboard and picker and opens the contact picker. The selection arrives in
            // onActivityResult under TOKEN_PICK_CONTACTS, and onPause records the cursor position
            // used for the insertion.
            atBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mPostReplyBtn.setFilters(new InputFilter[] {});
                    hideSoftInput();
                    hideSmileyPicker();
                    Intent intent = new Intent(WallDetailActivity.this,
                            RecipientsSelectActivity.class);
                    intent.putExtra("extra_selected_types",
                            new int[] { 2 });
                    intent.putExtra("extra_selected_modes",
                            new int[] { 1 });
                    intent.putExtra(
                            "extra_batch_mode_right_visilibity",
                            View.GONE);
                    startActivityForResult(intent,
                            RecipientsSelectActivity.TOKEN_PICK_CONTACTS);
                }
            });

            // The button's selected state mirrors hadDoneLike and is reset from it after each like
            // or unlike result.
            mLikeBtn.setSelected(mOriWallItem.hadDoneLike);
            mLikeBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    // Disabled until the started task's onPostExecute runs, so only one like or
                    // unlike request is in flight. It is re-enabled whatever result code comes
                    // back.
                    v.setEnabled(false);
                    if (mOriWallItem.hadDoneLike) {
                        MiliaoStatistic.recordAction(WallDetailActivity.this, 2019);
                        AsyncTaskUtils.exe(2,
                                new AsyncTask<Void, Void, Integer>() {
                                    @Override
                                    protected Integer doInBackground(Void... params) {
                                        // Uses the buddy-id overload when posterId is not negative
                                        // and the UUID overload otherwise. Result 0 is handled in
                                        // the background by updating the local columns and the
                                        // item; 1 updates the same state on the UI thread; 2 shows
                                        // a failure toast. Other codes only re-enable the button.
                                        final int result = mOriWallItem.posterId > -1 ?
                                                WallUtils.deleteLike(mOriWallItem.posterId, mOriWallItem.postTime, WallDetailActivity.this)
                                                : WallUtils.deleteLike(mOriWallItem.posterUUID,
                                                mOriWallItem.postTime,
                                                WallDetailActivity.this);
                                        if (result == 0) {
                                            if (mFrom == FROM_ALL_WALL_LIST) {
                                                WallBiz.increaseCountAtSelectedColumn(-1,
                                                                "like_count",
                                                                 mOriWallItem.actId);
                                            }
                                            // Key identifying my entry in the like-avatar string:
                                            // my photo URL, or "none" when there is none, then ";"
                                            // and my UUID, for example "none;abc" for UUID "abc".
                                            // The like path appends the same key format.
                                            String revoveUrl = ((WifiMessage.Buddy.
                                                    tryGetPhotoUrlFromId(mMeId,
                                                            WallDetailActivity.this)) == null ?
                                                    "none" : WifiMessage.Buddy.
                                                    tryGetPhotoUrlFromId(mMeId,
                                                            WallDetailActivity.this))
                                                    + ";"
                                                    + mMyUUID;

                                            WallBiz.setAtSelectedColumn(
                                                    "like_status",
                                                    mOriWallItem.actId,
                                                    String.valueOf(0));

                                            // mOriWallItem is changed on the worker thread here.
                                            // The views are rebound from it only in onPostExecute.
                                            mOriWallItem.hadDoneLike = false;
                                            mOriWallItem.likeCount--;
                                            mOriWallItem.likeAvatarUrls = WallBiz.removeLikeAvatarUrl(mOriWallItem.
                                                    likeAvatarUrls, revoveUrl, mOriWallItem.actId);
                                        }
                                        return result;
                                    }

                                    @Override
                                    protected void onPostExecute(Integer result) {
                                        // Result 1 applies the unlike locally on the UI thread:
                                        // like_status 0 and avatar removed. likeCount is lowered
                                        // only if neither button path has yet taken this
                                        // adjustment.
                                        if (result == 1) {
                                            mOriWallItem.hadDoneLike = false;
                                            String revoveUrl = ((WifiMessage.Buddy.
                                                    tryGetPhotoUrlFromId(mMeId,
                                                            WallDetailActivity.this)) == null ?
                                                    "none" : WifiMessage.Buddy.
                                                    tryGetPhotoUrlFromId(mMeId,
                                                            WallDetailActivity.this))
                                                    + ";"
                                                    + mMyUUID;
                                            WallBiz.setAtSelectedColumn(
                                                    "like_status",
                                                    mOriWallItem.actId,
                                                    String.valueOf(0));
                                            mOriWallItem.likeAvatarUrls = WallBiz.removeLikeAvatarUrl(mOriWallItem.likeAvatarUrls,
                                                    revoveUrl, mOriWallItem.actId);
                                            if (!hasPressLikeButton) {
                                                --mOriWallItem.likeCount;
                                                hasPressLikeButton = true;
                                            }
                                            mLikeBtn.setSelected(mOriWallItem.hadDoneLike);

                                            bindDetailLikeAvatarView(mOriWallItem,mOriItemView,WallDetailActivity.this);
                                            bindLikeCommentCount(mOriWallItem,WallDetailActivity.this);
                                        } else if (result == 2) {
                                            // Failure: the item and the button's selected state
                                            // are left as they were.
                                            Toast.makeText(WallDetailActivity.this, R.string.wall_delete_like_failure, Toast.LENGTH_SHORT).show();
                                        } else if (result == 0) {
                                            // Result 0: the item was already updated in the
                                            // background, so only the views are rebound.
                                            bindDetailLikeAvatarView(mOriWallItem,mOriItemView,WallDetailActivity.this);
                                            bindLikeCommentCount(mOriWallItem,WallDetailActivity.this);
                                            mLikeBtn.setSelected(mOriWallItem.hadDoneLike);
                                        }
                                        v.setEnabled(true);
                                    }
                                });
                    } else {
                        MiliaoStatistic.recordAction(WallDetailActivity.this, 2019);
                        AsyncTaskUtils.exe(2,
                                new AsyncTask<Void, Void, Integer>() {
                                    @Override
                                    protected Integer doInBackground(Void... params) {
                                        // Mirror of the unlike path: same id/UUID overload choice,
                                        // same result codes. Result 0 raises like_count (only from
                                        // the all-wall list), writes like_status 1 and appends my
                                        // avatar key.
                                        int result = mOriWallItem.posterId > -1 ?
                                                WallUtils.doLike(mOriWallItem.posterId, mOriWallItem.postTime, WallDetailActivity.this)
                                                : WallUtils.doLike(mOriWallItem.posterUUID,mOriWallItem.postTime, WallDetailActivity.this);
                                        if (result == 0) {
                                            if (mFrom == FROM_ALL_WALL_LIST) {
                                                WallBiz.increaseCountAtSelectedColumn(1,"like_count",
                                                        mOriWallItem.actId);
                                            }
                                            String addedUrl = ((WifiMessage.Buddy.
                                                    tryGetPhotoUrlFromId(mMeId,
                                                            WallDetailActivity.this)) == null ?
                                                    "none" :WifiMessage.Buddy.
                                                    tryGetPhotoUrlFromId(mMeId,
                                                            WallDetailActivity.this))
                                                    + ";"
                                                    + mMyUUID;

                                            WallBiz.setAtSelectedColumn(
                                                    "like_status",
                                                    mOriWallItem.actId,
                                                    String.valueOf(1));
                                            mOriWallItem.hadDoneLike = true;
                                            mOriWallItem.likeCount++;
                                            mOriWallItem.likeAvatarUrls = WallBiz.appendLikeAvatarUrl(mOriWallItem.likeAvatarUrls,
                                                    addedUrl, mOriWallItem.actId);
                                        }
                                        return result;
                                    }

                                    @Override
                                    protected void onPostExecute(Integer result) {
                                        // Result 1 applies the like locally on the UI thread.
                                        // likeCount is raised only while hasPressLikeButton is
                                        // still false, and then the flag is set.
                                        if (result == 1) {
                                            mOriWallItem.hadDoneLike = true;
                                            String addedUrl = ((WifiMessage.Buddy.
                                                    tryGetPhotoUrlFromId(mMeId,
                                                            WallDetailActivity.this)) == null ?
                                                    "none" :WifiMessage.Buddy.
                                                    tryGetPhotoUrlFromId(mMeId,
                                                            WallDetailActivity.this))
                                                    + ";"
                                                    + mMyUUID;
                                            WallBiz.setAtSelectedColumn(
                                                            "like_status",
                                                            mOriWallItem.actId,
                                                            String.valueOf(1));
                                            mOriWallItem.hadDoneLike = true;
                                            mOriWallItem.likeAvatarUrls = WallBiz.appendLikeAvatarUrl(mOriWallItem.likeAvatarUrls,
                                                            addedUrl, mOriWallItem.actId);
                                            if (!hasPressLikeButton) {
                                                ++mOriWallItem.likeCount;
                                                hasPressLikeButton = true;
                                            }
                                            mLikeBtn.setSelected(mOriWallItem.hadDoneLike);

                                            bindDetailLikeAvatarView(mOriWallItem,mOriItemView,WallDetailActivity.this);
                                            bindLikeCommentCount(mOriWallItem,WallDetailActivity.this);
                                        } else if (result == 2) {
                                            // Failure toast for liking; the item and the button
                                            // stay unchanged.
                                            Toast.makeText(WallDetailActivity.this, R.string.wall_do_like_failure, Toast.LENGTH_SHORT).show();
                                        } else if (result == 0){
                                            bindDetailLikeAvatarView(mOriWallItem,mOriItemView,WallDetailActivity.this);
                                            bindLikeCommentCount(mOriWallItem,WallDetailActivity.this);
                                            mLikeBtn.setSelected(mOriWallItem.hadDoneLike);
                                        }
                                        v.setEnabled(true);
                                    }
                                });
                    }
                }
            });
            // A positive poster id has a local buddy row, looked up by the poster's full account
            // name built from the UUID.
            if (mOriWallItem.posterId > 0) {
                mPosterBed = BuddyCache.getBuddyEntryFromAccount(JIDUtils.getFullSmtpName(mOriWallItem.posterUUID));
            }
            // My own post gets Delete. Anyone else's gets Report, plus Block when the local poster
            // entry has type 1 or 21.
            if (mOriWallItem.posterId == mMeId) {
                mMenu.add(MENU_DELETE, R.string.delete, mOriWallItem);
            } else {
                mMenu.add(MENU_REPORT, R.string.report, mOriWallItem);
                if (mPosterBed != null
                        && (mPosterBed.type == 1
                        || mPosterBed.type == 21)) {
                    mMenu.add(MENU_BLOCK, R.string.wall_block, mOriWallItem);
                }
            }
            boolean showReply = this.getIntent().getBooleanExtra(EXTRA_SHOW_REPLY, false);
            if (showReply) {
                // After 300 ms, selects the first row after the headers (position 1 with the
                // single header), which scrolls past the post to the replies.
                new Handler().postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        WallDetailActivity.this.getListView().setSelection(WallDetailActivity.this.getListView()
                                .getHeaderViewsCount());
                    }
                }, 300);
            }
            // Wired only after atBtn exists, because setIsPublic touches it.
            initIsPublicArea();
            // First full header bind. The like, reply and load paths rebind parts of it later.
            refreshOriItemView();
        }
    }

    /**
     * Three states. Non-blank text of at most 140 characters enables send. Blank or
     * whitespace-only text disables it with no message. Longer text disables it and shows the
     * overflow, for example 145 characters shows 5. Blankness uses the trimmed text but the limit
     * counts raw length. A running send always disables the button last.
     */
    private void refreshReplyStatus() {
        if (!TextUtils.isEmpty(mPostReplyBtn.getText().toString().trim()) && mPostReplyBtn.getText().toString().length() <=140) {
            replyBtn.setEnabled(true);
            infoTextView.setVisibility(View.GONE);
        } else if(TextUtils.isEmpty(mPostReplyBtn.getText().toString().trim())) {
            replyBtn.setEnabled(false);
            infoTextView.setVisibility(View.GONE);
        } else {
            replyBtn.setEnabled(false);
            infoTextView.setText(getString(R.string.wall_reply_limit, mPostReplyBtn.getText().toString().length() - 140));
            infoTextView.setVisibility(View.VISIBLE);
        }
        if (sendingReply) {
            replyBtn.setEnabled(false);
        }
    }

    /**
     * The like and mention buttons share one slot: this shows like and hides mention, and showAt
     * does the reverse.
     */
    private void showLike() {
        atBtn.setVisibility(View.GONE);
        mLikeBtn.setVisibility(View.VISIBLE);
    }

    private void showAt() {
        atBtn.setVisibility(View.VISIBLE);
        mLikeBtn.setVisibility(View.GONE);
    }

    /**
     * Pins the area above the input to a fixed height with weight 0. It acts only when the picker
     * height differs from SmileyPicker.DEFAULT_PICKER_HEIGHT; otherwise the layout keeps its
     * weight-based height.
     */
    private void lockHeightOfAboveView(int height) {
        if (smileyPicker.getPickerHeight() != SmileyPicker.DEFAULT_PICKER_HEIGHT) {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) aboveLayout
                    .getLayoutParams();
            layoutParams.height = height;
            layoutParams.weight = 0f;
        }
    }

    /**
     * Restores weight 1. The height set by lockHeightOfAboveView stays in the params but no longer
     * decides the size.
     */
    private void unlockHeightOfAboveView() {
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) aboveLayout
                .getLayoutParams();
        layoutParams.weight = 1.0f;
    }

    /**
     * Shows the picker and pins the above layout only when SmileyPicker reports a non-zero
     * keyboard height. It then swaps the expression icon to the keyboard icon and puts the mention
     * button in the shared slot.
     */
    private void showSmileyPicker() {
        smileyPicker.show(this);

        if (SmileyPicker.getKeyboardHeight(this) == 0) {
            // do nothing
        } else {
            lockHeightOfAboveView(SmileyPicker.getAboveLayoutHeight(this));
        }
        mExpressionBtn.setImageDrawable(getResources().getDrawable(
                R.drawable.chat_bottom_enter_keyboard_btn));
        smileyShown = true;
        showAt();
    }

    /**
     * Clears smileyShown first, so the size listener's keyboard-closed handler brings back the
     * like button.
     */
    private void hideSmileyPicker() {
        smileyShown = false;
        smileyPicker.hide();
        mExpressionBtn.setImageDrawable(getResources().getDrawable(
                R.drawable.chat_bottom_enter_expression_btn));
        unlockHeightOfAboveView();
    }

    private void hideSoftInput() {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(mPostReplyBtn.getWindowToken(), 0);
    }

    private void showSoftInput() {
        KeyBoardUtils.showKeyBoard(getApplicationContext(), mPostReplyBtn);
    }

    private void refreshAddedAtSet() {
        Editable edit = mPostReplyBtn.getText();
        Annotation[] spans = edit.getSpans(0, edit.length(), Annotation.class);
        atUuids.clear();
        for(int i =0;i< spans.length; i++) {
            if (spans[i].getValue().lastIndexOf("<") > -1) {
                atUuids.add(spans[i].getValue().substring(spans[i].getValue().lastIndexOf("<") + 1, spans[i].getValue().lastIndexOf(">")));
            }
        }
    }

    private void convertSpannableStringToPlainString(Editable edit) {
        if (edit != null && edit.length() > 0) {
            Annotation[] spans = edit.getSpans(0, edit.length(), Annotation.class);
            for(int i =0;i< spans.length; i++) {
                int indexOfBracketLeft = spans[i].getValue().lastIndexOf("<");
                int indexOfBracketRight = spans[i].getValue().lastIndexOf(">");
                if (indexOfBracketLeft > -1 && indexOfBracketRight > -1 && indexOfBracketLeft < indexOfBracketRight) {
                    edit.replace(edit.getSpanStart(spans[i]), edit.getSpanEnd(spans[i]), spans[i].getValue());
                }
            }
        }
    }


    /**
     * After confirmation, blocks the poster by the local part of the poster's account. On success
     * every local wall post by that poster UUID is deleted, and the activity finishes with its
     * result. On failure it stays open with a toast.
     */
    private void showBlockDialog() {
        MiliaoStatistic.recordAction(this, 4060);
        new MLAlertDialog.Builder(this)
                .setMessage(R.string.wall_block_warning)
                .setPositiveButton(R.string.wall_ok,
                        new DialogInterface.OnClickListener() {
                            public void onClick(
                                    DialogInterface dialog,
                                    int id) {
                                final MLProgressDialog dlg = MLProgressDialog.show(
                                        WallDetailActivity.this, "",
                                        getString(R.string.updating_to_server),
                                        true);
                                AsyncTaskUtils.exe(
                                        2,
                                        new AsyncTask<Void, Void, Boolean>() {

                                            @Override
                                            protected Boolean doInBackground(Void... params) {
                                                String account =  JIDUtils.getFullSmtpName(mOriWallItem.posterUUID);
                                                boolean bret = WallUtils.doBlock(WallDetailActivity.this,
                                                        JIDUtils.getSmtpLocalPart(account));
                                                if (bret) {
                                                    WallBiz.deleteWallByPosterUUIDs(
                                                            mOriWallItem.posterUUID);
                                                }
                                                return bret;
                                            }

                                            @Override
                                            protected void onPostExecute(Boolean result) {
                                                dlg.dismiss();
                                                if (result) {
                                                    Toast.makeText(
                                                            WallDetailActivity.this,
                                                            R.string.wall_block_successed,
                                                            Toast.LENGTH_LONG)
                                                            .show();
                                                    setResult();
                                                    WallDetailActivity.this
                                                            .finish();
                                                } else {
                                                    Toast.makeText(
                                                            WallDetailActivity.this,
                                                            R.string.wall_block_failed,
                                                            Toast.LENGTH_SHORT)
                                                            .show();
                                                }
                                                super.onPostExecute(result);
                                            }

                                        });
                            }
                        })
                .setNegativeButton(R.string.wall_cancel,
                        new DialogInterface.OnClickListener() {
                            public void onClick(
                                    DialogInterface dialog,
                                    int id) {
                                dialog.dismiss();
                            }
                        }).show();
    }

    /**
     * Files a report on the shown post. The reported name is the local buddy display name when
     * posterId is not negative and the post's own nick otherwise.
     */
    private void showReportDialog() {
        MiliaoStatistic.recordAction(this, 4061);
        InformUtils.InformData infData = new InformUtils.InformData();
        infData.checkType = 1;
        infData.defendantId = mOriWallItem.posterUUID;
        infData.defendantName = mOriWallItem.posterId > -1 ? WifiMessage.Buddy
                .tryGetBuddyDisplayName(mOriWallItem.posterId,
                        WallDetailActivity.this) : mOriWallItem.posterNick;
        infData.sourceId = mOriWallItem.actId;
        infData.content = WallUtils.getInformContent(mOriWallItem);
        InformUtils.doInform(WallDetailActivity.this, infData);
    }

    /**
     * Marks the screen foreground and resumes image loading paused in onPause or during a fling.
     */
    @Override
    protected void onResume() {
        super.onResume();
        sForeground = true;
        mImageWorker.resume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Saves the cursor before another activity, such as the contact picker, takes over.
        // onActivityResult inserts mentions there.
        mLastCursorIndex = mPostReplyBtn.getSelectionStart();
        sForeground = false;
        mImageWorker.pause();
        hideSoftInput();
        // Stops any playing audio when the screen leaves the foreground. sForeground is already
        // false, so a download that completes afterwards will not start playback.
        if (AudioTalkMediaPlayer.getInstance(this).isPlaying()) {
            AudioTalkMediaPlayer.getInstance(this).stop();
        }
    }

    /**
     * Does nothing for empty content or while another reply is being sent. fromBottom clears the
     * input on success. The visibility passed to WallUtils.doReply is read from mIsPublic when the
     * task runs.
     */
    private void sendReply(final String content, final String toUUIDs, final boolean fromBottom, final int replyType) {
        if (!TextUtils.isEmpty(content) && !sendingReply) {
            AsyncTaskUtils.exe(2,
                    new AsyncTask<Void, Void, String[]>() {
                        MLProgressDialog mProgress;

                        @Override
                        protected void onPreExecute() {
                            mProgress = MLProgressDialog.show(
                                    WallDetailActivity.this,
                                    null,
                                    getString(R.string.wall_replying));
                            // Set on the UI thread before the background work starts, so a second
                            // tap on send is ignored and the button stays disabled.
                            sendingReply = true;
                            refreshReplyStatus();
                            super.onPreExecute();
                        }

                        @Override
                        protected String[] doInBackground(Void... params) {
                            // A non-null result means success. Index 0 is the new reply id and
                            // index 1 its post time as a decimal string. Only on success, and only
                            // from the all-wall list, is rpl_count incremented locally.
                            String[] result = WallUtils.doReply(mOriWallItem.actId, content, toUUIDs, WallDetailActivity.this,mIsPublic?0:1);
                            if (null != result && mFrom == FROM_ALL_WALL_LIST) {
                                WallBiz.increaseCountAtSelectedColumn(1,
                                        "rpl_count", mOriWallItem.actId);
                            }
                            return result;
                        }

                        @Override
                        protected void onPostExecute(String[] result) {
                            // The dialog is dismissed only if it is still showing and the activity
                            // is not finishing.
                            if (null != mProgress && mProgress.isShowing() && !WallDetailActivity.this.isFinishing()) {
                                mProgress.dismiss();
                            }
                            sendingReply = false;
                            refreshReplyStatus();
                            if (null != result) {
                                if (fromBottom) {
                                    mPostReplyBtn.setText("");
                                }

                                // Builds the new row locally instead of reloading: first-person
                                // nick, my avatar, server id and time, and a spannable text of the
                                // form nick + fullwidth colon (U+FF1A) + content. The nick is
                                // coloured and smiley and pattern spans are added.
                                WallReplyData data = new WallReplyData();
                                data.content = content;
                                data.posterId = XiaoMiJID.getInstance(WallDetailActivity.this).getUUID();
                                data.replyId = result[0];
                                data.postTime = Long.parseLong(result[1]);
                                data.posterNick = getString(R.string.wall_first_person);
                                data.posterAvatarUrl = WifiMessage.Buddy.tryGetPhotoUrlFromId(mMeId, WallDetailActivity.this);

                                String posterNick = getString(R.string.wall_first_person);
                                String chatText = posterNick + "\uff1a" + data.content;

                                SpannableStringBuilder ssb = new SpannableStringBuilder(chatText);
                                ssb.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.class_text_2)), 0, posterNick.length(), 0);
                                data.spannableContent = MiLiaoPatterns.addSpan(
                                        WallDetailActivity.this,
                                        SmileyParser.getInstance().addSmileySpans(
                                                WallDetailActivity.this,
                                                ssb,
                                                DisplayUtils.dip2px(12.67f),
                                                true, true),
                                        63, true);
                                // Prepended so the newest reply is at the top, and the header
                                // count grows by one.
                                mAryReplies.add(0, data);
                                mOriWallItem.replyCount++;
                                bindLikeCommentCount(mOriWallItem, WallDetailActivity.this);

                                // Keeps the post's two preview lines in step with the list head.
                                // With two or more replies, latestReply takes index 0 and
                                // newerReply index 1. With exactly one, latestReply is empty and
                                // newerReply holds it. For example, [me:"hi", Bob:"yo"] gives
                                // latest "<first person>：hi" and newer "Bob：yo".
                                if (mAryReplies.size() >= 2) {
                                    if (mFrom == FROM_ALL_WALL_LIST) {
                                        // Snapshot copy for the background write, so later changes
                                        // to mAryReplies on the UI thread cannot shift the indexes
                                        // it reads.
                                        final List<WallReplyData> replies = new ArrayList<WallReplyData>(mAryReplies);
                                        AsyncTaskUtils.exe(1, new AsyncTask<Void, Void, Void>() {

                                            @Override
                                            protected Void doInBackground(Void... params) {
                                                WallBiz.setAtSelectedColumn(
                                                        "latest_reply",
                                                        mOriWallItem.actId,
                                                        (replies.get(0).posterId.equals(mMyUUID) ?
                                                                getString(R.string.wall_first_person) :
                                                                replies.get(0).posterNick) + "\uff1a" + replies.get(0).content);

                                                WallBiz.setAtSelectedColumn(
                                                        "newer_reply",
                                                        mOriWallItem.actId,
                                                        (replies.get(1).posterId.equals(mMyUUID) ?
                                                                getString(R.string.wall_first_person) :
                                                                replies.get(1).posterNick) + "\uff1a" + replies.get(1).content);
                                                return null;
                                            }
                                        });
                                    }
                                    mOriWallItem.latestReply = (mAryReplies.get(0).posterId.equals(mMyUUID) ?
                                            getString(R.string.wall_first_person) :
                                            mAryReplies.get(0).posterNick) + "\uff1a" + mAryReplies.get(0).content;
                                    mOriWallItem.newerReply = (mAryReplies.get(1).posterId.equals(mMyUUID) ?
                                            getString(R.string.wall_first_person) :
                                            mAryReplies.get(1).posterNick) + "\uff1a" + mAryReplies.get(1).content;
                                } else if (mAryReplies.size() == 1) {
                                    if (mFrom == FROM_ALL_WALL_LIST) {
                                        final List<WallReplyData> replies = new ArrayList<WallReplyData>(mAryReplies);
                                        AsyncTaskUtils.exe(1, new AsyncTask<Void, Void, Void>() {

                                            @Override
                                            protected Void doInBackground(Void... params) {
                                                WallBiz.setAtSelectedColumn(
                                                        "latest_reply",
                                                        mOriWallItem.actId,
                                                        "");
                                                WallBiz.setAtSelectedColumn(
                                                        "newer_reply",
                                                        mOriWallItem.actId,
                                                        (replies.get(0).posterId.equals(mMyUUID) ?
                                                                getString(R.string.wall_first_person) :
                                                                replies.get(0).posterNick) + "\uff1a" + replies.get(0).content);
                                                return null;
                                            }
                                        });
                                    }
                                    mOriWallItem.latestReply = "";
                                    mOriWallItem.newerReply = (mAryReplies.get(0).posterId.equals(mMyUUID) ?
                                            getString(R.string.wall_first_person) :
                                            mAryReplies.get(0).posterNick) + "\uff1a" + mAryReplies.get(0).content;
                                }
                                mAdapter.notifyDataSetChanged();
                                // Row 1 of the list is the first reply (row 0 is the header), so
                                // this scrolls to the reply just added.
                                if (mAdapter.getCount() >= 1) {
                                    getListView().setSelection(1);
                                }
                            } else {
                                // Cancels the previous failure toast so repeated failures replace
                                // it instead of queuing.
                                if (mToast != null) {
                                    mToast.cancel();
                                }
                                mToast = Toast.makeText(WallDetailActivity.this,
                                        R.string.reply_failed, Toast.LENGTH_SHORT);
                                mToast.show();
                            }
                            // The like button returns to the shared slot whether the send
                            // succeeded or failed.
                            showLike();
                            super.onPostExecute(result);
                        }
                    });
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == RecipientsSelectActivity.TOKEN_PICK_CONTACTS) {
                // Each picked account becomes a mention token "@displayName<uuid>", or
                // "@uuid<uuid>" when no buddy entry exists. Accounts already mentioned are skipped
                // by UUID.
                String[] accounts = data.getStringArrayExtra("ext_sel_recips");
                if (accounts != null && accounts.length > 0) {
                    SpannableStringBuilder ssb = new SpannableStringBuilder();
                    for (String acc : accounts) {
                        // build SpannableStringBuilder
                        String uuid = JIDUtils.getSmtpLocalPart(acc);
                        if (!atUuids.contains(uuid)) {
                            atUuids.add(uuid);
                            BuddyEntry entry = BuddyCache.getBuddyEntryFromAccount(acc, this);
                            String atcontent =  "@"+ (entry != null ? entry.displayName : uuid) +"<" + uuid + ">";
                            ssb.append(FloatInputActivity.contactToToken(acc, atcontent));
                        }
                    }
                    Editable edit = mPostReplyBtn.getEditableText();
                    // A saved cursor that is negative or at or past the end appends the tokens;
                    // otherwise they go in at the cursor.
                    if (mLastCursorIndex < 0 || mLastCursorIndex >= edit.length()) {
                        edit.append(ssb);
                    } else {
                        edit.insert(mLastCursorIndex, ssb);
                    }
                    // Setting the text fires afterTextChanged, which rebuilds atUuids from the
                    // spans now in the field.
                    mPostReplyBtn.setText(edit);
                    // Puts the cursor just after the inserted tokens, clamped to the text length.
                    // For example, cursor 3 with 10 inserted characters gives 13, and if the text
                    // is only 11 long it becomes 11.
                    int pos = mLastCursorIndex + ssb.length();
                    if (pos > mPostReplyBtn.getText().toString().length()) {
                        pos = mPostReplyBtn.getText().toString().length();
                    }
                    mPostReplyBtn.setSelection(pos);
                }
            } else if (requestCode == REQUEST_CODE_FORWARD) {
                String content = data.getStringExtra("result_text");
                WallUtils.WallItemData wallItemData = (WallUtils.WallItemData)data.getSerializableExtra("forward_wall");
                String toUUIDs = data.getStringExtra("result_at_targets");
                data.getIntExtra("sync_sina", 0);
                String targetGroupIds = data.getStringExtra("target_ids");
                int privacyType = data.getIntExtra("result_privacy_type", 0);
                // A subscription share without attachments is reposted as a new post carrying the
                // subscription extension. It is inserted and sent in the background with no
                // progress dialog or result toast.
                if (!TextUtils.isEmpty(wallItemData.subExt) && (wallItemData.att == null || wallItemData.att.size() == 0)) {
                    AsyncTaskUtils.exe(2, new AsyncTask<Void, Void, Boolean>() {

                        Pair<Long, Long> mTimeIdPair;

                        @Override
                        protected Boolean doInBackground(Void... params) {
                            mTimeIdPair = prePost(content, privacyType, targetGroupIds);
                            Boolean result = doPost(content, mTimeIdPair.first, mTimeIdPair.second, toUUIDs != null ? toUUIDs : "", wallItemData.subExt, privacyType, targetGroupIds);
                            return result;
                        }

                    });
                } else {
                    // Origin name and UUID prefer the local poster entry, then the downloaded
                    // entry when the poster id is -1, and otherwise the item's own nick and UUID.
                    String dispName = wallItemData.posterNick;
                    String uuid = wallItemData.posterUUID;
                    if (mPosterBed != null) {
                        dispName = mPosterBed.displayName;
                        uuid = JIDUtils.getSmtpLocalPart(mPosterBed.accountName);
                    }else if (wallItemData.posterId == -1 && mRemoteBed != null) {
                        dispName = mRemoteBed.displayName;
                        uuid = JIDUtils.getSmtpLocalPart(mRemoteBed.accountName);
                    }

                    // Attachments are serialized into mOriAttInfo, which prePost parses back into
                    // the new item's attachment list.
                    if (wallItemData.att != null && wallItemData.att.size() > 0) {
                        mOriAttInfo = Attachment.getAttachmentsString(wallItemData.att);
                    } else {
                        mOriAttInfo = "";
                    }

                    // A post with no origin is itself the origin. Forwarding a forward keeps the
                    // root origin's id, nick and UUID, and status 4 replaces the origin content
                    // with the "original deleted" text.
                    if (TextUtils.isEmpty(wallItemData.oriActId)) {
                        mForwardOriNick = dispName;
                        mForwardOriUUID = uuid;
                        mForwardOriContent = wallItemData.content;
                        mForwardOriActId = wallItemData.actId;
                    } else {
                        mForwardOriActId = wallItemData.oriActId;
                        mForwardOriNick = wallItemData.oriNick;
                        mForwardOriUUID = wallItemData.oriUUID;
                        mForwardOriContent = wallItemData.status == 4 ? getString(R.string.wall_ori_deleted) : wallItemData.oriContent;
                    }
                    // Empty forward text sends nothing. Without a network only a reconnection
                    // toast is shown.
                    if (!TextUtils.isEmpty(content)) {
                        if (Network.hasNetwork(this)) {
                            AsyncTaskUtils.exe(2,
                                    new AsyncTask<Void, Void, Boolean>() {
                                        Pair<Long, Long> mTimeIdPair;
                                        MLProgressDialog mProgress;

                                        @Override
                                        protected void onPreExecute() {
                                            // The local row is inserted on the UI thread before
                                            // the dialog appears, so it exists even if the send is
                                            // cancelled or fails.
                                            mTimeIdPair = prePost(content, privacyType, targetGroupIds);
                                            mProgress = MLProgressDialog.show(
                                                    WallDetailActivity.this,
                                                    null,
                                                    getString(R.string.wall_forwarding));
                                            // Cancelling the dialog cancels the task. AsyncTask
                                            // then calls onCancelled instead of onPostExecute, so
                                            // no success or failure toast appears.
                                            mProgress.setCancelable(true);
                                            mProgress.setOnCancelListener(new DialogInterface.OnCancelListener() {
                                                @Override
                                                public void onCancel(DialogInterface dialog) {
                                                    cancel(true);
                                                }
                                            });
                                            super.onPreExecute();
                                        }

                                        @Override
                                        protected Boolean doInBackground(Void... params) {
                                            Boolean result = doForward(content, mTimeIdPair.first, mTimeIdPair.second, toUUIDs, privacyType, targetGroupIds);
                                            return result;
                                        }

                                        @Override
                                        protected void onPostExecute(Boolean result) {
                                            if (null != mProgress
                                                    && mProgress.isShowing() && !WallDetailActivity.this.isFinishing()) {
                                                mProgress.dismiss();
                                            }
                                            if (result) {
                                                Toast.makeText(WallDetailActivity.this, R.string.wall_forward_succeeded, Toast.LENGTH_SHORT).show();
                                            } else {
                                                Toast.makeText(WallDetailActivity.this, R.string.wall_forward_failed, Toast.LENGTH_SHORT).show();
                                            }
                                        }

                                    });
                        } else {
                            Toast.makeText(this, R.string.reconnection_notification, Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        // A first back press closes an open smiley picker. Only when it is closed does back report
        // the result and leave.
        if (smileyPicker.isShown()) {
            hideSmileyPicker();
            showLike();
        } else {
            this.setResult();
            hideSoftInput();
            super.onBackPressed();
        }
    }

    @Override
    protected void onListItemClick(ListView l, View v, int position, long id) {
        // Header taps are ignored. Other positions are shifted by the header count before use.
        if (position < getListView().getHeaderViewsCount()) {
            // header
        } else {
            position -= getListView().getHeaderViewsCount();
            // After a failed load, tapping any row retries from the current list size.
            if (mLoadFailed) {
                loadReply(mAryReplies.size(), MAX_REPLY_COUNT_PER_PAGE);
            } else {
                WallUtils.WallReplyData rd = (WallUtils.WallReplyData) v.getTag();
                // Tapping someone else's reply starts a reply to them. Tapping my own does nothing
                // here.
                if (rd != null && !rd.posterId.equals(mMyUUID)) {
                    reply(rd);
                }
            }
            super.onListItemClick(l, v, position, id);
        }
    }

    /**
     * Replaces the whole input with a single mention token for the reply's author and resets
     * atUuids to that UUID. The name prefers the local buddy's display name, the cursor moves to
     * the end and the keyboard opens.
     */
    private void reply(WallReplyData rd) {
        SpannableStringBuilder ssb = new SpannableStringBuilder();
        String uuid = rd.posterId;
        atUuids.clear();
        atUuids.add(uuid);
        BuddyEntry entry = BuddyCache.getBuddyEntryFromAccount(JIDUtils.getFullSmtpName(uuid), GlobalData.app());
        String name = rd.posterNick;
        if (entry != null) {
            name = entry.displayName;
        }
        String atcontent =  "@"+ name +"<" + uuid + ">";
        ssb.append(FloatInputActivity.contactToToken(JIDUtils.getFullSmtpName(uuid), atcontent, rd.posterNick));
        mPostReplyBtn.setText(ssb);
        int pos = mPostReplyBtn.getText().toString().length();
        mPostReplyBtn.setSelection(pos);
        showSoftInput();
    }

    private void initOriItemView() {
        mOriItemView = LayoutInflater.from(this).inflate(
                R.layout.wall_detail_list_header, null);
        this.getListView().addHeaderView(mOriItemView);
    }

    private void refreshOriItemView() {
        bindWallDetailHeaderView(mOriItemView, mOriWallItem, this, true);
    }

    /**
     * Requests count replies starting at offset, normally the current list size. onPreExecute sets
     * mLoading and refreshes the adapter so the footer shows a spinner before the request runs.
     */
    private void loadReply(final int offset, final int count) {
        AsyncTaskUtils.exe(2,
                new AsyncTask<Void, Void, ArrayList<WallReplyData>>() {
                    @Override
                    protected void onPreExecute() {
                        mLoading = true;
                        mAdapter.notifyDataSetChanged();
                        super.onPreExecute();
                    }

                    @Override
                    protected ArrayList<WallReplyData> doInBackground(Void... params) {
                        final ArrayList<WallReplyData> result = WallUtils.pullReply(mOriWallItem.actId,
                                offset, count, false, WallDetailActivity.this);
                        // A full page means more may follow. A short or null page stops auto
                        // paging, so after a failure only tapping the error row loads again.
                        if (result != null && result.size() >= count) {
                            // 可以自动翻页
                            mNeedAutoPaging = true;
                        } else {
                            // 已经无数据，无需自动翻页
                            mNeedAutoPaging = false;
                        }
                        return result;
                    }

                    @Override
                    protected void onPostExecute(ArrayList<WallReplyData> result) {
                        mLoading = false;
                        if (result != null) {
                            mLoadFailed = false;
                            // Appended after earlier pages. If more replies are held than the
                            // item's replyCount, the count is raised to the list size. For
                            // example, replyCount 3 with 10 replies loaded becomes 10, the header
                            // is rebound and, from the all-wall list, the count and both preview
                            // lines are written locally.
                            mAryReplies.addAll(result);
                            if (mAryReplies.size() > mOriWallItem.replyCount) {
                                mOriWallItem.replyCount = mAryReplies.size();

                                if (mFrom == FROM_ALL_WALL_LIST) {
                                    final List<WallReplyData> replies = new ArrayList<WallReplyData>(mAryReplies);
                                    AsyncTaskUtils.exe(1, new AsyncTask<Void, Void, Void>() {

                                        @Override
                                        protected Void doInBackground(Void... params) {
                                            WallBiz.setAtSelectedColumn(
                                                    "rpl_count",
                                                    mOriWallItem.actId,
                                                    String.valueOf(replies.size()));
                                            // Same preview rule as sendReply: two or more replies
                                            // fill both lines, one fills only newer_reply, none
                                            // clears both.
                                            if (replies.size() >= 2) {
                                                WallBiz.setAtSelectedColumn(
                                                        "latest_reply",
                                                        mOriWallItem.actId,
                                                        (replies.get(0).posterId.equals(mMyUUID) ?
                                                                getString(R.string.wall_first_person) :
                                                                replies.get(0).posterNick) + "\uff1a" + replies.get(0).content);
                                                WallBiz.setAtSelectedColumn(
                                                        "newer_reply",
                                                        mOriWallItem.actId,
                                                        (replies.get(1).posterId.equals(mMyUUID) ?
                                                                getString(R.string.wall_first_person) :
                                                                replies.get(1).posterNick) + "\uff1a" + replies.get(1).content);

                                            } else if (replies.size() == 1) {
                                                WallBiz.setAtSelectedColumn(
                                                        "latest_reply",
                                                        mOriWallItem.actId,
                                                        "");
                                                WallBiz.setAtSelectedColumn(
                                                        "newer_reply",
                                                        mOriWallItem.actId,
                                                        (replies.get(0).posterId.equals(mMyUUID) ?
                                                                getString(R.string.wall_first_person) :
                                                                replies.get(0).posterNick) + "\uff1a" + replies.get(0).content);
                                            } else {
                                                WallBiz.setAtSelectedColumn(
                                                        "latest_reply",
                                                        mOriWallItem.actId,
                                                        "");
                                                WallBiz.setAtSelectedColumn(
                                                        "newer_reply",
                                                        mOriWallItem.actId,
                                                        "");
                                            }
                                            return null;
                                        }
                                    });
                                }
                                refreshOriItemView();
                            }
                        } else {
                            // Keeps the already loaded replies. The footer shows the error state,
                            // and onListItemClick turns a tap into a retry.
                            mLoadFailed = true;
                        }
                        mAdapter.notifyDataSetChanged();
                        super.onPostExecute(result);
                    }
                });
    }

    // ######################################################## scroll
    // listener <<< start <<<
    // ########################################################
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
            int totalItemCount) {
        // totalItemCount includes the header and the footer row, so the flag is set once the last
        // row, usually the footer, is visible.
        if (firstVisibleItem + visibleItemCount >= totalItemCount) {
            mScrollToEnd = true;
        } else {
            mScrollToEnd = false;
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Image loading pauses during a fling and resumes in every other scroll state.
        if (scrollState == SCROLL_STATE_FLING) {
            mImageWorker.pause();
        } else {
            mImageWorker.resume();
        }
        // The next page loads only when the list stops at the bottom, more pages are expected and
        // no load is running.
        if (mScrollToEnd && scrollState == SCROLL_STATE_IDLE && mNeedAutoPaging
                && !mLoading) {
            loadReply(mAryReplies.size(), MAX_REPLY_COUNT_PER_PAGE);
        }
    }

    // ######################################################## scroll
    // listener <<< end <<<
    // ########################################################

    // ######################################################## list adapter
    // start <<<
    // ########################################################
    private class WallDetailAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // The status row is dropped only when paging is finished, nothing is loading or
            // failed, and there are replies or likes. For example, no replies and no likes shows
            // one "no reply" row, while no replies with likes shows no rows.
            if (!mNeedAutoPaging && !mLoading && !mLoadFailed && (mHasLike || mAryReplies.size() != 0)) {
                return mAryReplies.size();
            } else {
                return mAryReplies.size() + 1;
            }
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(WallDetailActivity.this).inflate(
                        R.layout.wall_detail_reply_item, null);
            }
            View progContainer = convertView.findViewById(R.id.wall_reply_prog_container);
            View contentContainer = convertView.findViewById(R.id.wall_reply_content_container);
            View line = convertView.findViewById(R.id.line);
            // The separator line is shown only on the first row.
            if (position == 0) {
                line.setVisibility(View.VISIBLE);
            } else {
                line.setVisibility(View.GONE);
            }
            if (position >= mAryReplies.size()) {
                contentContainer.setVisibility(View.GONE);
                progContainer.setVisibility(View.VISIBLE);
                ProgressBar loadingProg = (ProgressBar) convertView
                        .findViewById(R.id.wall_reply_prog_bar);
                ImageView loadErrImg = (ImageView) convertView.findViewById(R.id.wall_reply_refresh_err);
                TextView infoView = (TextView) convertView.findViewById(R.id.wall_reply_info);
                if (mLoading) {
                    loadingProg.setVisibility(View.VISIBLE);
                    loadErrImg.setVisibility(View.GONE);
                    infoView.setText(R.string.wall_loading);
                } else if (mLoadFailed) {
                    loadingProg.setVisibility(View.GONE);
                    loadErrImg.setVisibility(View.VISIBLE);
                    infoView.setText(R.string.wall_reply_load_err);
                } else if (mAryReplies.size() == 0 && !mHasLike){
                    loadingProg.setVisibility(View.GONE);
                    loadErrImg.setVisibility(View.GONE);
                    infoView.setText(R.string.wall_no_reply);
                }else {
                    loadingProg.setVisibility(View.VISIBLE);
                    loadErrImg.setVisibility(View.GONE);
                    infoView.setText(R.string.wall_loading);
                }
            } else {
                progContainer.setVisibility(View.GONE);
                contentContainer.setVisibility(View.VISIBLE);
                ImageView avatar = (ImageView) convertView.findViewById(R.id.wall_reply_avatar);
                TextView postTimeView = (TextView) convertView.findViewById(R.id.wall_reply_time);
                ClickPreventableTextView contentView = (ClickPreventableTextView) convertView
                        .findViewById(R.id.wall_reply_content);
                contentView.setCopyable(false);
                contentView.setMovementMethod(LinkMovementMethod.getInstance());
                contentView
                        .setFocusable(false);
                ImageView deleteBtn  = (ImageView) convertView.findViewById(R.id.reply_delete_btn);
                WallReplyData curData = mAryReplies.get(position);
                String acc = JIDUtils.getFullSmtpName(curData.posterId);
                // A cached local contact name overwrites posterNick in the reply object itself, so
                // later reply and profile actions use it too.
                BuddyEntry be = BuddyCache.getCachedBuddyEntryFromAccount(acc);
                if (be != null) {
                    String locatName = be.getLocalContactName();
                    if (!TextUtils.isEmpty(locatName)) {
                        curData.posterNick = locatName;
                    }
                }
                // The reply is stored on the row and on the delete button. onListItemClick and the
                // delete handler read it back from these tags.
                deleteBtn.setTag(curData);
                convertView.setTag(curData);
                // My replies get a delete button and no content click. Others get a content click
                // that starts a reply to their author.
                if (curData.posterId.equals(mMyUUID)) {
                    deleteBtn.setVisibility(View.VISIBLE);
                    contentView.setOnClickListener(null);
                    deleteBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            WallUtils.WallReplyData rd = (WallUtils.WallReplyData) v.getTag();
                            MLAlertDialog.Builder builder = new MLAlertDialog.Builder(WallDetailActivity.this);
                            builder.setMessage(R.string.delete_wall_reply_alert);
                            builder.setPositiveButton(R.string.ok_button, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    if (Network.hasNetwork(WallDetailActivity.this)) {
                                        runDelReplyTask(rd);
                                    } else {
                                        Toast.makeText(WallDetailActivity.this, R.string.reconnection_notification, Toast.LENGTH_SHORT).show();
                                    }
                                }
                            });
                            builder.setNegativeButton(R.string.cancel, null);
                            builder.show();
                        }
                    });

                } else {
                    deleteBtn.setVisibility(View.GONE);
                    contentView.setTag(curData);
                    contentView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            reply((WallReplyData) v.getTag());
                        }
                    });
                }
                // Avatar source: the cached buddy's photo, else the reply's URL, reduced to a
                // thumbnail URL. If that is empty or the SD card is busy, the customer-service
                // image or the default avatar is used instead.
                final String photoUrl = PhotoNameUtil
                        .getThumbnailAvatarUrl(be != null ? be.photoUrl : curData.posterAvatarUrl);
                if (!TextUtils.isEmpty(photoUrl) && !SDCardUtils.isSDCardBusy()) {
                    HttpImage shi = new HttpImage(photoUrl);
                    shi.filter = new RoundAvatarFilter();
                    shi.loadingBitmap = mAvatarBmpCache.getLoadingBoylBmp(true);
                    mImageWorker.loadImage(shi, avatar);
                } else if (MiliaoCustomerService.isMiliaoCustomerService(acc)) {
                    String miId = JIDUtils.getSmtpLocalPart(acc);
                    MiliaoCustomerService.setCustomerServiceImage(avatar,
                            miId, true);
                } else {
                    avatar.setImageBitmap(mAvatarBmpCache.getDefaultBoyBmp(true));
                }
                // The row position is stored on the avatar, and the click handler reads
                // mAryReplies at that index when tapped.
                avatar.setTag(position);
                avatar.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v)  {

                        WallReplyData data = mAryReplies
                                .get((Integer) v.getTag());
                        HashMap<String, String> maps = new HashMap<String, String>();
                        boolean hasPhoto = !TextUtils.isEmpty(data.posterAvatarUrl) &&
                                CommonUtils.isValidUrl(data.posterAvatarUrl);
                        maps.put("account", JIDUtils.getFullSmtpName(data.posterId));
                        maps.put("refer", "fc");
                        maps.put("has_photo", String.valueOf(hasPhoto));
                        if (!TextUtils.isEmpty(data.posterNick)) {
                            maps.put("nickname", data.posterNick);
                        }
                        if (hasPhoto) {
                            maps.put("extra_avatar_url", data.posterAvatarUrl);
                        }
                        UserProfileFactory.startUserProfile(WallDetailActivity.this, maps);
                    }
                });
                // Server time is shifted by the local offset before the relative "time ago" text
                // is built.
                long localTime = curData.postTime + ChannelApplication.LOCAL_SERVER_TIME_OFFSET;
                postTimeView.setText(DateUtils.getRelativeTimeSpanString(
                        WallDetailActivity.this, localTime, false).toString());
                if (!TextUtils.isEmpty(curData.content)) { // 内容
                    contentView.setText(curData.spannableContent);
                } else {
                    contentView.setText(null);
                }
            }
            return convertView;
        }
    }

    // ######################################################## list adapter
    // end <<<
    // ########################################################

    private void bindWallDetailHeaderView(View view, WallItemData data, final Context context, boolean clickable) {
        ImageView avatar = (ImageView) view.findViewById(R.id.wall_item_avatar);
        BuddyNameView nameView = (BuddyNameView) view.findViewById(R.id.buddy_name_view);
        long buddyId = data.posterId;
        final String account = JIDUtils.getFullSmtpName(mOriWallItem.posterUUID);
        int verifiedType = 0;
        String displayName = data.posterNick;
        if (buddyId == -1) {
            if (mPosterBed != null) {
                mPosterBed.isMale();
                verifiedType = mPosterBed.verifiedType;
                displayName = mPosterBed.displayName;
            }else if (mRemoteBed != null) {
                mRemoteBed.isMale();
                verifiedType = mRemoteBed.verifiedType;
                displayName = mRemoteBed.displayName;
            }
        } else {
            if (mPosterBed != null) {
                mPosterBed.isMale();
                verifiedType = mPosterBed.verifiedType;
                displayName = mPosterBed.displayName;
            }
        }
        long meId = BuddyCache
                .getBuddyEntryFromAccount(XiaoMiJID.getInstance(context).getSmtpID(),
                        context).mBuddyId;
        Bitmap defaultBitmap = mImageWorker.avatarBmpCache.getDefaultBoyBmp(true);
        Bitmap defaultLoadingBitmap = mImageWorker.avatarBmpCache.getLoadingBoylBmp(true);
        // Poster id 0 or my own id is shown as "me" with my current photo.
        if (buddyId == 0 || buddyId == meId) {
            // me
            String photoUrl = PhotoNameUtil
                    .getThumbnailAvatarUrl(WifiMessage.Buddy
                            .tryGetPhotoUrlFromId(meId, context));
            if (!TextUtils.isEmpty(photoUrl) && !SDCardUtils.isSDCardBusy()) {
                HttpImage shi = new HttpImage(photoUrl);
                shi.loadingBitmap = defaultLoadingBitmap;
                shi.filter = new RoundAvatarFilter();
                mImageWorker.loadImage(shi, avatar);
            } else {
                avatar.setImageBitmap(defaultBitmap);
            }
            nameView.setName(context.getResources().getString(R.string.me));
            nameView.setVerifiedImageByType(verifiedType, false);
        } else {
            // Other posters: the photo comes from the local entry, then the downloaded entry, then
            // the post's avatar URL. The image request gets the thumbnail URL plus the full URL.
            String photoUrl = "";
            if (mPosterBed != null) {
                photoUrl = mPosterBed.photoUrl;
            }else if (mRemoteBed != null) {
                photoUrl = mRemoteBed.photoUrl;
            }
            if (TextUtils.isEmpty(photoUrl)) {
                photoUrl = data.posterAvatarUrl;
            }
            if (!TextUtils.isEmpty(photoUrl) && !SDCardUtils.isSDCardBusy()) {
                HttpImage shi = new HttpImage(PhotoNameUtil.getThumbnailAvatarUrl(photoUrl), photoUrl);
                shi.filter = new RoundAvatarFilter();
                shi.loadingBitmap = defaultLoadingBitmap;
                mImageWorker.loadImage(shi, avatar);
            } else if (MiliaoCustomerService.isMiliaoCustomerService(account)) {
                String miId = JIDUtils.getSmtpLocalPart(account);
                MiliaoCustomerService.setCustomerServiceImage(avatar, miId,
                        mImageWorker);
            } else {
                avatar.setImageBitmap(defaultBitmap);
            }
            nameView.setName(displayName);
            nameView.setVerifiedImageByType(verifiedType, false);
        }
        // The avatar and the name both open the poster's profile, passing the nick and the avatar
        // URL when it is a valid URL.
        View.OnClickListener nameClickListener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                HashMap<String, String> maps = new HashMap<String, String>();
                boolean hasPhoto = !TextUtils.isEmpty(data.posterAvatarUrl) &&
                        CommonUtils.isValidUrl(data.posterAvatarUrl);
                maps.put("account", account);
                maps.put("refer", "fc");
                maps.put("has_photo", String.valueOf(hasPhoto));
                if (!TextUtils.isEmpty(data.posterNick)) {
                    maps.put("nickname", data.posterNick);
                }
                if (hasPhoto) {
                    maps.put("extra_avatar_url", data.posterAvatarUrl);
                }
                UserProfileFactory.startUserProfile(context, maps);
            }
        };
        avatar.setOnClickListener(nameClickListener);
        nameView.setOnNameClickListener(nameClickListener);
        TextView timeView = (TextView) view.findViewById(R.id.wall_item_time);
        long time = data.postTime + ChannelApplication.LOCAL_SERVER_TIME_OFFSET;
        String timeString = XMDateUtils.getRelativeDateTimeString(context, time);
        // A failed post shows a red failure label, status 1 shows the sending label, and anything
        // else shows the relative post time.
        if (data.isFailed()) {
            timeView.setTextColor(context.getResources().getColor(R.color.fail_color));
            timeView.setText(R.string.wall_send_failed);
        } else if (data.status == 1) {
            timeView.setTextColor(context.getResources().getColor(R.color.unsent_color));
            timeView.setText(R.string.wall_sending);
        } else {
            timeView.setText(timeString);
        }
        View origContainer = view.findViewById(R.id.wall_item_orig);
        TextView oriContentView = (TextView) origContainer.findViewById(R.id.image_title_tv);
        TextView oriFromView = (TextView) origContainer.findViewById(R.id.source_tv);
        View photoIv = origContainer.findViewById(R.id.image_area);
        // The origin block is shown only for forwards, that is, when oriActId is set.
        if (TextUtils.isEmpty(data.oriActId)) {
            origContainer.setVisibility(View.GONE);
        } else {
            origContainer.setVisibility(View.VISIBLE);
            if (data.att == null || data.att.size() == 0 || data.status == 4) {
                photoIv.setVisibility(View.GONE);
            }
            // Tapping the origin fetches the root post by id and opens it in a new detail screen.
            // A null result shows the refresh-failed toast, and an empty list or null first entry
            // shows the original-deleted toast. Posts with status 4 ignore the tap.
            View.OnClickListener oriClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (data.status != 4 && !TextUtils.isEmpty(data.oriActId)) {
                        AsyncTaskUtils.exe(2,
                                new AsyncTask<Void, Void, List<WallItemData>>() {
                                    @Override
                                    protected List<WallItemData> doInBackground(
                                            Void... params) {
                                        return WallUtils.pullWallMsgByActIds(new String[] { data.oriActId },
                                                getApplication(),0);
                                    }

                                    @Override
                                    protected void onPostExecute(List<WallItemData> result) {
                                        super.onPostExecute(result);
                                        if (result == null) {
                                            Toast.makeText(WallDetailActivity.this.getApplication(),
                                                    R.string.wall_refresh_failed, Toast.LENGTH_SHORT).show();
                                        } else if (result.isEmpty() || result.get(0) == null) {
                                            Toast.makeText(WallDetailActivity.this.getApplication(),
                                                    R.string.wall_ori_deleted, Toast.LENGTH_SHORT).show();
                                        } else {
                                            startWallDetailActivity(result.get(0), false);
                                        }
                                    }
                                });
                    }
                }
            };
            origContainer.setOnClickListener(oriClickListener);
            if (data.status == 4) {
                oriContentView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_warning, 0, 0, 0);
                oriContentView.setCompoundDrawablePadding(DisplayUtils.dip2px(4.0f));
                oriContentView.setText(R.string.wall_ori_deleted);
            } else {
                oriContentView.setCompoundDrawables(null, null, null, null);
                oriContentView.setCompoundDrawablePadding(DisplayUtils.dip2px(0.0f));
                if (!TextUtils.isEmpty(data.oriContent)) {
                    oriContentView.setText(WallUtils.convertToDisplayFormat(data.oriContent, !clickable, oriContentView.getTextSize(), context));
                    MLLinkify.addLinks(oriContentView, 31);
                    oriContentView.setFocusable(false);
                }
                // The origin's nick is replaced by the cached buddy's local display name when one
                // exists.
                BuddyEntry oriBed = null;
                String oriNick = data.oriNick;
                if (!TextUtils.isEmpty(data.oriUUID)) {
                    oriBed = BuddyCache.getCachedBuddyEntryFromAccount(
                            JIDUtils.getFullSmtpName(data.oriUUID));
                }
                if (oriBed != null) {
                    final String localDisplayName = oriBed.getLocalDisplayName();
                    if (!TextUtils.isEmpty(localDisplayName)) {
                        oriNick = localDisplayName;
                    }
                }
                oriFromView.setText(context.getString(R.string.wall_from, oriNick));
            }
            oriContentView.setFocusable(false);
        }
        View subContainer = view.findViewById(R.id.wall_item_sub);
        String displayContent = data.content;
        // Attachments are bound before the subscription branch so that branch can override the
        // origin and content container visibility it sets.
        bindAttachmentView(data, view, context, mMpObserver, true);
        // The subscription extension is used when present and the post is either not a forward or
        // has no attachments. Share subtype 110101 appends the entry's title and content on new
        // lines to the shown text and uses the large-image view. Other subtypes show the
        // subscription card.
        if (!TextUtils.isEmpty(data.subExt) && (TextUtils.isEmpty(data.oriActId) || (data.att == null || data.att.size() == 0))) {
            SubscribeExtensionData SEdata = new SubscribeExtensionData(data.subExt);
            SubscribeExtensionData.SubscribeMessageEntry subEntry = SEdata.getFirstSubscribeMessageEntry();
            if (subEntry != null) {
                if (subEntry.shareSubType == 110101) {
                    origContainer.setVisibility(View.GONE);
                    subContainer.setVisibility(View.GONE);
                    StringBuilder sb = new StringBuilder();
                    if (!TextUtils.isEmpty(subEntry.title)) {
                        sb.append("\n").append(subEntry.title);
                    }
                    if (!TextUtils.isEmpty(subEntry.content)) {
                        sb.append("\n").append(subEntry.content);
                    }
                    // The text is added only to the shown content, not to data.content itself.
                    displayContent = data.content + sb.toString();
                    View contentAttcontainer = view.findViewById(R.id.wall_item_content_att_container);
                    contentAttcontainer.setVisibility(View.VISIBLE);
                    MultiImageView attMultiView = (MultiImageView) contentAttcontainer.findViewById(R.id.wall_item_multi_graph);
                    TextView locationTv = (TextView) view.findViewById(R.id.location);
                    SingleSubscribeView.bindShreaLargeImage(attMultiView, SEdata, mImageWorker, context, true, locationTv);
                } else {
                    origContainer.setVisibility(View.GONE);
                    subContainer.setVisibility(View.VISIBLE);
                    SingleSubscribeView.bind(subContainer, SEdata, true, mImageWorker, context, R.drawable.wall_object_bg);
                }
            }
        } else {
            subContainer.setVisibility(View.GONE);
        }
        // Empty text, after any subscription lines are added, hides the content view.
        TextView contentView = (TextView) view.findViewById(R.id.wall_item_content);
        if (TextUtils.isEmpty(displayContent)) {
            contentView.setVisibility(View.GONE);
        } else {
            contentView.setVisibility(View.VISIBLE);
            contentView.setText(WallUtils.convertToDisplayFormat(displayContent, clickable, contentView.getTextSize(), context));
            MLLinkify.addLinks(contentView, 31);
            contentView.setMovementMethod(MLLinkMovementMethod.getInstance());
            contentView.setFocusable(false);
        }
        WallUtils.bindOpenAppViewAndTopicView(data, view, oriContentView, contentView, context, clickable);

        bindLikeCommentCount(data, context);
        bindDetailLikeAvatarView(data, view, context);
        // bindAttachmentView hides the origin container when there are no attachments, so a
        // forward without a subscription extension has it shown again here.
        if (!TextUtils.isEmpty(data.oriActId) && TextUtils.isEmpty(data.subExt)) {
            origContainer.setVisibility(View.VISIBLE);
        }

        // The privacy label appears only on my own posts and only for privacyType 1. Type 0 and
        // any other value keep it hidden.
        boolean isMe = XiaoMiJID.getInstance().getUUID().equals(data.posterUUID);
        if(buddyId == 0 || isMe) {
            TextView broadcastTv = (TextView) view.findViewById(R.id.broadcast_visible);
            if(data.privacyType == 0) {
                broadcastTv.setText(R.string.broadcast_allow_friend);
                broadcastTv.setVisibility(View.GONE);
            } else if(data.privacyType == 1) {
                broadcastTv.setText(R.string.broadcast_allow_all);
                broadcastTv.setVisibility(View.VISIBLE);
            } else {
                broadcastTv.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Reads the count view from the activity, not from the passed view. It shows likes and
     * comments joined by a bullet, either one alone, or nothing. For example, 3 likes and 2
     * replies gives "<3 likes>  •  <2 comments>".
     */
    private void bindLikeCommentCount(WallItemData data, final Context context) {
        TextView likeCommentCount = (TextView) findViewById(R.id.like_comment_count);
        if(data.likeCount > 0 && data.replyCount > 0) {
            likeCommentCount.setVisibility(View.VISIBLE);
            likeCommentCount.setText(context.getResources().
                    getQuantityString(R.plurals.wall_like_plurals,data.likeCount,
                            data.likeCount) + "  \u2022  " + context.getString(R.string.wall_comment,data.replyCount));
        } else if(data.likeCount > 0) {
            likeCommentCount.setVisibility(View.VISIBLE);
            likeCommentCount.setText(context.getResources().
                    getQuantityString(R.plurals.wall_like_plurals,data.likeCount,
                            data.likeCount));
        } else if(data.replyCount > 0) {
            likeCommentCount.setVisibility(View.VISIBLE);
            likeCommentCount.setText(context.getString(R.string.wall_comment,data.replyCount));
        } else {
            likeCommentCount.setVisibility(View.GONE);
        }
    }

    /**
     * Opens another detail screen marked as coming from the all-wall list, unless the poster is
     * the secretary account, in which case nothing opens.
     */
    private void startWallDetailActivity(WallItemData data, boolean showReplyEdit) {
        if (!MiliaoCustomerService.isSecretary(JIDUtils
                .getFullSmtpName(data.posterUUID))) {
            Intent intent = new Intent(this, WallDetailActivity.class);
            intent.putExtra(WallDetailActivity.EXTRA_FROM, WallDetailActivity.FROM_ALL_WALL_LIST);
            intent.putExtra(WallDetailActivity.EXTRA_ORI_ITEM, data);
            if(showReplyEdit) {
                intent.putExtra(WallDetailActivity.EXTRA_SHOW_REPLY,true);
            }
            startActivity(intent);
        }
    }

    /**
     * Stores whether any like avatars were bound and refreshes the adapter, because the footer row
     * depends on mHasLike.
     */
    private void bindDetailLikeAvatarView(WallItemData data, View view, Context context) {
        mHasLike = WallUtils.bindLikeAvatarView(data, view, context, mImageWorker, mAvatarBmpCache);
        mAdapter.notifyDataSetChanged();
    }
    /**
     * The type is taken from the first attachment's MIME type. A post with no origin shows images
     * in the multi-image view or audio in the audio layout. A forward shows its attachment in the
     * origin container. No attachments or status 4 hides both containers.
     */
    private void bindAttachmentView(WallItemData data, View view, Context context, MediaPlayerObserver mpObs, boolean isForDetail) {
        View contentAttcontainer = view.findViewById(R.id.wall_item_content_att_container);
        View oriAttContainer = view.findViewById(R.id.wall_item_orig);
        if (data.att != null && data.att.size() != 0 && data.status != 4) {
            int msgType = AttachmentUtils.getMessageTypeFromMimeType(data.att.get(0).mimeType);
            if (TextUtils.isEmpty(data.oriActId)) {
                contentAttcontainer.setVisibility(View.VISIBLE);
                oriAttContainer.setVisibility(View.GONE);
                View attAudioView = contentAttcontainer.findViewById(R.id.wall_audio_play_layout);
                MultiImageView attMultiView = (MultiImageView) contentAttcontainer.findViewById(R.id.wall_item_multi_graph);
                if (MessageType.isImage(msgType) && data.att.size() > 0) {
                    attAudioView.setVisibility(View.GONE);
                    attMultiView.setVisibility(View.VISIBLE);
                    WallUtils.bindMultiImageAttachment(attMultiView, context, isForDetail, mImageWorker, data, null);
                } else if (MessageType.isAudio(msgType)) {
                    attAudioView.setVisibility(View.VISIBLE);
                    attMultiView.setVisibility(View.GONE);
                    bindAudioAttachment(data.att.get(0), attAudioView, context, mpObs);
                }
            } else {
                contentAttcontainer.setVisibility(View.GONE);
                oriAttContainer.setVisibility(View.VISIBLE);

                if (MessageType.isImage(msgType) && data.att.size() > 0) {
                    WallUtils.bindOriImageAttachment(oriAttContainer, context, mImageWorker, data, true);
                } else if (MessageType.isAudio(msgType)) {
                    WallUtils.bindOriImageAttachment(oriAttContainer, context, mImageWorker, data, false);
                }
            }
            // An open-app attachment with redir 0 marks the first attachment so it is not
            // redirected.
            if ((data.openAppWallMetaData != null) && data.openAppWallMetaData.openAppWallAtt.redir == 0) {
                data.att.get(0).isUseReDir = false;
            }
        }else {
            contentAttcontainer.setVisibility(View.GONE);
            oriAttContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Wires the play button. When a download completes, playback starts only if the screen is in
     * the foreground and nothing else is playing. Failure and cancel refresh the button on the UI
     * thread, which requires the context to be an Activity. The final call shows the current state
     * straight away.
     */
    private void bindAudioAttachment(final Attachment att, View attView, final Context context, final MediaPlayerObserver mpObs) {
        final WallAudioPlayLayout wallAudioPlayLayout = (WallAudioPlayLayout) attView;
        wallAudioPlayLayout.setPlayButtonClickListener(att, mpObs, new com.xiaomi.channel.network.Utils.OnDownloadProgress() {
            @Override
            public void onDownloaded(long downloaded, long totalLength) {
                // do nothing
            }

            @Override
            public void onCompleted(String localPath) {
                AudioTalkMediaPlayer player = AudioTalkMediaPlayer.getInstance(context);
                if (sForeground && !player.isPlaying()) {
                    player.addToPlayList(0L, att.attId,
                            AttachmentUtils.getMessageTypeFromMimeType(att.mimeType), localPath, null,
                            mpObs, false);
                    player.playNext();
                }
            }

            @Override
            public void onFailed() {
                ((Activity) context).runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        wallAudioPlayLayout.updateStatus(att);
                    }
                });
            }

            @Override
            public void onCanceled() {
                ((Activity) context).runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        wallAudioPlayLayout.updateStatus(att);
                    }
                });
            }
        });
        wallAudioPlayLayout.updateStatus(att);
    }

    /**
     * Confirmation dialog for the long-press delete. The delete button in a reply row shows its
     * own dialog and also checks the network first.
     */
    private void onDelete(final WallReplyData replyData) {
        MLAlertDialog.Builder builder = new MLAlertDialog.Builder(WallDetailActivity.this);
        builder.setPositiveButton(getString(R.string.delete),
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        runDelReplyTask(replyData);
                    }
                }).setNegativeButton(getString(R.string.cancel), null)
                .setMessage(getString(R.string.confirm_del_reply)).create()
                .show();
    }

    /**
     * Cancellable delete. Cancelling the dialog cancels the task, so onPostExecute is skipped and
     * the list stays unchanged. On success, and only from the all-wall list, rpl_count is lowered
     * locally.
     */
    private void runDelReplyTask(final WallReplyData rd) {
        AsyncTaskUtils.exe(2,
                new AsyncTask<Void, Void, Boolean>() {
                    MLProgressDialog mProgress;

                    @Override
                    protected void onPreExecute() {
                        mProgress = MLProgressDialog.show(WallDetailActivity.this, null,
                                getString(R.string.wall_deleting));
                        mProgress.setCancelable(true);
                        mProgress.setOnCancelListener(new DialogInterface.OnCancelListener() {
                            @Override
                            public void onCancel(DialogInterface dialog) {
                                cancel(true);
                            }
                        });
                        super.onPreExecute();
                    }

                    @Override
                    protected Boolean doInBackground(Void... params) {
                        boolean result = WallUtils.deleteReply(mOriWallItem.actId,
                                rd.replyId, WallDetailActivity.this);
                        if (result && mFrom == FROM_ALL_WALL_LIST) {
                            WallBiz.increaseCountAtSelectedColumn(-1,
                                    "rpl_count", mOriWallItem.actId);
                        }
                        return result;
                    }

                    @Override
                    protected void onPostExecute(Boolean result) {
                        if (null != mProgress && mProgress.isShowing() && !WallDetailActivity.this.isFinishing()) {
                            mProgress.dismiss();
                        }
                        if (result) {
                            // The index is taken before removal to know whether one of the two
                            // preview replies was removed. For example, removing index 0 of
                            // [A,B,C] leaves [B,C], so latest becomes B and newer becomes C.
                            int index = mAryReplies.indexOf(rd);
                            if (index > -1) {
                                if (mAryReplies.remove(rd)) {
                                    mOriWallItem.replyCount--;
                                    bindLikeCommentCount(mOriWallItem, WallDetailActivity.this);
                                    // Previews change only when index 0 or 1 was removed, using
                                    // the same two, one or none rule as sendReply.
                                    if (index < 2) {
                                        if (mAryReplies.size() >= 2) {
                                            if (mFrom == FROM_ALL_WALL_LIST) {
                                                final List<WallReplyData> replies = new ArrayList<WallReplyData>(mAryReplies);
                                                AsyncTaskUtils.exe(1, new AsyncTask<Void, Void, Void>() {

                                                    @Override
                                                    protected Void doInBackground(Void... params) {
                                                        WallBiz.setAtSelectedColumn(
                                                                "latest_reply",
                                                                mOriWallItem.actId,
                                                                (replies.get(0).posterId.equals(mMyUUID) ?
                                                                        getString(R.string.wall_first_person) :
                                                                        replies.get(0).posterNick) + "\uff1a" + replies.get(0).content);

                                                        WallBiz.setAtSelectedColumn(
                                                                "newer_reply",
                                                                mOriWallItem.actId,
                                                                (replies.get(1).posterId.equals(mMyUUID) ?
                                                                        getString(R.string.wall_first_person) :
                                                                        replies.get(1).posterNick) + "\uff1a" + replies.get(1).content);
                                                        return null;
                                                    }
                                                });
                                            }
                                            mOriWallItem.latestReply = (mAryReplies.get(0).posterId.equals(mMyUUID) ?
                                                    getString(R.string.wall_first_person) :
                                                    mAryReplies.get(0).posterNick) + "\uff1a" + mAryReplies.get(0).content;
                                            mOriWallItem.newerReply = (mAryReplies.get(1).posterId.equals(mMyUUID) ?
                                                    getString(R.string.wall_first_person) :
                                                    mAryReplies.get(1).posterNick) + "\uff1a" + mAryReplies.get(1).content;
                                        } else if (mAryReplies.size() == 1) {
                                            if (mFrom == FROM_ALL_WALL_LIST) {
                                                final List<WallReplyData> replies = new ArrayList<WallReplyData>(mAryReplies);
                                                AsyncTaskUtils.exe(1, new AsyncTask<Void, Void, Void>() {

                                                    @Override
                                                    protected Void doInBackground(Void... params) {
                                                        WallBiz.setAtSelectedColumn(
                                                                "latest_reply",
                                                                mOriWallItem.actId,
                                                                "");
                                                        WallBiz.setAtSelectedColumn(
                                                                "newer_reply",
                                                                mOriWallItem.actId,
                                                                (replies.get(0).posterId.equals(mMyUUID) ?
                                                                        getString(R.string.wall_first_person) :
                                                                        replies.get(0).posterNick) + "\uff1a" + replies.get(0).content);
                                                        return null;
                                                    }
                                                });
                                            }
                                            mOriWallItem.latestReply = "";
                                            mOriWallItem.newerReply = (mAryReplies.get(0).posterId.equals(mMyUUID) ?
                                                    getString(R.string.wall_first_person) :
                                                    mAryReplies.get(0).posterNick) + "\uff1a" + mAryReplies.get(0).content;
                                        } else {
                                            if (mFrom == FROM_ALL_WALL_LIST) {
                                                AsyncTaskUtils.exe(1, new AsyncTask<Void, Void, Void>() {

                                                    @Override
                                                    protected Void doInBackground(Void... params) {
                                                        WallBiz.setAtSelectedColumn(
                                                                "latest_reply",
                                                                mOriWallItem.actId,
                                                                "");
                                                        WallBiz.setAtSelectedColumn(
                                                                "newer_reply",
                                                                mOriWallItem.actId,
                                                                "");
                                                        return null;
                                                    }
                                                });
                                            }
                                            mOriWallItem.latestReply = "";
                                            mOriWallItem.newerReply = "";
                                        }
                                    }
                                    mAdapter.notifyDataSetChanged();
                                    Toast.makeText(WallDetailActivity.this,
                                            R.string.wall_deleting_success,
                                            Toast.LENGTH_SHORT).show();
                                }
                            }
                        } else {
                            Toast.makeText(WallDetailActivity.this,
                                    R.string.wall_deleting_failure,
                                    Toast.LENGTH_SHORT).show();
                        }
                        super.onPostExecute(result);
                    }

                });
    }

    @Override
    public void onItemClick(int itemId, Object obj) {
        // obj is the object attached when the entry was added: the post for title-bar entries and
        // the reply for comment entries.
        switch (itemId) {
            case MENU_FORWARD: {
                showEditWithForward(mOriWallItem);
                break;
            }
            case MENU_DELETE: {
                MLAlertDialog.Builder builder = new MLAlertDialog.Builder(WallDetailActivity.this);
                builder.setMessage(R.string.delete_wall_msg_alert);
                builder.setPositiveButton(R.string.ok_button, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        AsyncTaskUtils.exe(2, new AsyncTask<Void, Void, Boolean>() {
                            @Override
                            protected Boolean doInBackground(Void... params) {
                                Boolean b = false;
                                // A post without an action id, or one that failed to send, exists
                                // only locally. It is deleted from the local table (only from the
                                // all-wall list) and counts as success without a network call.
                                // Otherwise the server delete decides.
                                if (TextUtils.isEmpty(mOriWallItem.actId) || mOriWallItem.isFailed()) {
                                    if (mFrom == FROM_ALL_WALL_LIST) {
                                        WallBiz.deleteWallByLocalId(mOriWallItem.localId);
                                    }
                                    mIsDeleted = true;
                                    b = true;
                                } else {
                                    b = WallUtils.deleteWallMsg(mOriWallItem.actId,
                                            WallDetailActivity.this);
                                }
                                return b;
                            }

                            @Override
                            protected void onPostExecute(Boolean result) {
                                if (result) {
                                    mIsDeleted = true;
                                    Toast.makeText(WallDetailActivity.this,
                                            R.string.delete_wall_msg_succeeded,
                                            Toast.LENGTH_SHORT).show();
                                    setResult();
                                    WallDetailActivity.this.finish();
                                } else {
                                    mIsDeleted = false;
                                    CommonUtils.alert(
                                            getString(R.string.delete_wall_msg_failed),
                                            WallDetailActivity.this);
                                }
                                super.onPostExecute(result);
                            }
                        });
                    }
                });
                builder.setNegativeButton(R.string.cancel, null);
                builder.show();
                break;
            }
            case MENU_REPORT:
                showReportDialog();
                break;
            case MENU_BLOCK:
                showBlockDialog();
                break;
            case MENU_COPY_COMMENT:
                // Copies the reply's spannable text, including the first-person or nick prefix
                // built for replies sent from this screen.
                CommonUtils.copyToClipboard(((WallReplyData) (obj)).spannableContent,
                        false);
                ToastUtils.showToast(WallDetailActivity.this,
                        R.string.wall_copy_text_succeed);
                break;
            case MENU_DELETE_COMMENT:
                onDelete((WallReplyData) (obj));
                break;
        }
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, final int pos,
            long rowId) {
        // Positions are shifted by the header count. Long presses on the header or the status row
        // do nothing but are still consumed.
        final int position = pos - getListView().getHeaderViewsCount();
        String uuid = XiaoMiJID.getInstance().getUUID();
        if(position >=0 && position < mAryReplies.size()){
            final WallReplyData rd = mAryReplies.get(position);
            mMenu1 = new MLPopupMenu(this);
            mMenu1.setOnItemClickListener(this);
            mMenu1.add(MENU_COPY_COMMENT, R.string.copy_message_body, rd);
            if (rd != null && (!uuid.equalsIgnoreCase(mOriWallItem.posterUUID)
                            && !uuid.equalsIgnoreCase(rd.posterId))) {
                mMenu1.show();
            }else {
                mMenu1.add(MENU_DELETE_COMMENT, R.string.delete_wall_reply,
                        rd);
                // ClickPreventableTextView's static longClicking flag is set while this menu is
                // open and cleared when it is dismissed; the copy-only branch does not set it.
                ClickPreventableTextView.longClicking = true;
                mMenu1.show();
                mMenu1.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        ClickPreventableTextView.longClicking = false;
                    }
                });
            }
        }
        return true;
    }
    // ########################################################<<< method
    // define end <<<
    // ########################################################
}
