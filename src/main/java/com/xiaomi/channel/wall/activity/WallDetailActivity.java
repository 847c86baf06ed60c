/*
 * Shows one wall post as a list header with a paged list of its replies below, and lets the user
 * like, reply to, forward, delete, report or block it. onCreate takes the post from the launching
 * intent, builds the header, the reply composer and the popup menu, then starts loading the first
 * page of replies. loadReply, sendReply and runDelReplyTask change mAryReplies and the post's
 * counters, then refresh WallDetailAdapter, which draws one row per reply plus an optional status
 * row. When opened from the all-wall list, count and preview changes are also written through
 * WallBiz, and the back, delete and block paths call setResult before finishing.
 */
package com.xiaomi.channel.wall.activity;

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
import android.util.TypedValue;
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

import com.base.log.MyLog;
import com.base.utils.string.XMStringUtils;
import com.facebook.drawee.drawable.ScalingUtils;
import com.xiaomi.channel.ChannelApplication;
import com.xiaomi.channel.R;
import com.xiaomi.channel.account.MLAccount;
import com.xiaomi.channel.biz.WallBiz;
import com.xiaomi.channel.cache.BuddyCacheManager;
import com.xiaomi.channel.common.audio.MediaPlayerObserver;
import com.xiaomi.channel.common.audio.PlayerStatus;
import com.xiaomi.channel.common.data.MessageType;
import com.base.dialog.MyAlertDialog;
import com.xiaomi.channel.common.image.filter.RoundAvatarFilter;
import com.xiaomi.channel.commonutils.file.SDCardUtils;
import com.evteria.live.common.smiley.parser.SmileyParser;
import com.xiaomi.channel.common.ui.BuddyNameView;
import com.xiaomi.channel.ui.MLTextView;
import com.xiaomi.channel.common.utils.AsyncTaskUtils;
import com.xiaomi.channel.common.utils.CommonUtils;
import com.base.utils.display.DisplayUtils;
import com.xiaomi.channel.common.utils.JIDUtils;
import com.xiaomi.channel.common.utils.KeyBoardUtils;
import com.xiaomi.channel.common.utils.MLLinkMovementMethod;
import com.xiaomi.channel.common.utils.XMDateUtils;
import com.xiaomi.channel.data.Attachment;
import com.xiaomi.channel.data.Buddy;
import com.xiaomi.channel.data.BuddyPair;
import com.xiaomi.channel.data.SubscribeExtensionData;
import com.xiaomi.channel.data.UserBuddyForCache;
import com.xiaomi.channel.image.AvatarBmpCache;
import com.xiaomi.channel.common.imagecache.image.HttpImage;
import com.xiaomi.channel.image.fresco.FrescoImageWorker;
import com.xiaomi.channel.image.fresco.MLDraweeView;
import com.xiaomi.channel.common.utils.MLLinkify;
import com.xiaomi.channel.manager.BuddyDownloadManager;
import com.xiaomi.channel.manager.RobotBuddyManager;
import com.xiaomi.channel.manager.WallManager;
import com.xiaomi.channel.namecard.activity.UserInfoActivity;
import com.xiaomi.channel.commonutils.network.Network;
import com.xiaomi.channel.pojo.UserBuddy;
import com.xiaomi.channel.pojo.Wall;
import com.xiaomi.channel.common.ui.basev6.smiley.SmileyPicker;
import com.xiaomi.channel.statistic.MiliaoStatistic;
import com.xiaomi.channel.ui.ComposeLinearLayout;
import com.xiaomi.channel.ui.MLProgressDialog;
import com.xiaomi.channel.ui.activity.BaseListActivity;
import com.xiaomi.channel.ui.activity.FloatInputActivity;
import com.xiaomi.channel.ui.activity.RecipientsSelectActivity;
import com.xiaomi.channel.ui.basev6.MLPopupMenu;
import com.xiaomi.channel.ui.basev6.SendBtnViewV6;
import com.evteria.live.common.view.ClickPreventableTextView;
import com.xiaomi.channel.ui.view.MultiImageView;
import com.xiaomi.channel.ui.view.SingleSubscribeView;
import com.xiaomi.channel.ui.view.XMTitleBar2;
import com.xiaomi.channel.utils.AttachmentUtils;
import com.xiaomi.channel.utils.InformUtils;
import com.xiaomi.channel.utils.MLCommonUtils;
import com.xiaomi.channel.util.MiLiaoPatterns;
import com.xiaomi.channel.utils.PhotoNameUtil;
import com.xiaomi.channel.utils.TextSizeUtils;
import com.xiaomi.channel.utils.ToastUtils;
import com.xiaomi.channel.wall.WallListAdapter;
import com.xiaomi.channel.util.WallUtils.WallMetaData;
import com.xiaomi.channel.util.WallUtils.WallReplyData;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Listens to list scrolling to fetch further reply pages, to item clicks from both popup menus
 * (the post menu and the per-reply menu), and to long presses on reply rows.
 */
public class WallDetailActivity extends BaseListActivity implements AbsListView.OnScrollListener, 
															MLPopupMenu.OnItemClickListener, AdapterView.OnItemLongClickListener {
    private static final String TAG = "WallDetailActivity";

    /**
     * Keys of the result intent built by setResult: RESULT_ITEM holds the post with any like,
     * reply and preview changes made here, RESULT_NEW_ITEM the local Wall created by prePost for
     * the latest forward or repost (null when none was made), and RESULT_IS_DELETED whether the
     * post was deleted.
     */
    public static final String RESULT_ITEM = "result_item";
    public static final String RESULT_NEW_ITEM = "result_new_item";
    public static final String RESULT_IS_DELETED = "result_is_deleted";
    public static final String EXTRA_FROM = "extra_from";

    /**
     * Values of EXTRA_FROM. Only FROM_ALL_WALL_LIST is tested in this class, and it is also the
     * default when the extra is absent. It turns on the WallBiz writes of counts, previews and
     * local deletes; with the other values those writes are skipped.
     */
    public static final int FROM_NOTIFICATION_CENTER = 0;
    public static final int FROM_ALL_WALL_LIST = 1;
    public static final int FROM_PERSONAL_WALL_LIST = 2;

    /**
     * EXTRA_ORI_ITEM must carry a serializable Wall, or onCreate finishes at once. When
     * EXTRA_SHOW_REPLY is true, the list scrolls past the header shortly after start.
     */
    public static final String EXTRA_ORI_ITEM = "ext_ori_itm";
    public static final String EXTRA_SHOW_REPLY = "ext_show_reply";

    private final int CONTEXT_MENU_DELETE = 1;
    private static final int REQUEST_CODE_REPLY = 0;
    private static final int REQUEST_CODE_FORWARD = 1;

    private XMTitleBar2 mTitleBar;
    /**
     * Load state of the current reply page. mLoading is true from the task's onPreExecute until
     * its onPostExecute. mLoadFailed is set when a page comes back null and is cleared by the next
     * successful page. Either one makes the adapter show its status row.
     */
    private boolean mLoading = false;
    private boolean mLoadFailed = false;
    private TextView mReplyToNameTv;
    /**
     * Cursor position in the reply box, saved in onPause because the contact picker pauses this
     * activity. onActivityResult inserts the chosen mentions at this index, or appends them when
     * it is negative or at or past the end of the text.
     */
    private int mLastCursorIndex;
    private View mIsPublicArea;
    private ImageView mIsPublicIv;
    private AvatarBmpCache mAvatarBmpCache = AvatarBmpCache.getInstance();
    /**
     * The reply text box, despite its name. Its text, annotation spans and selection are read by
     * the send, mention and smiley code.
     */
    private EditText mPostReplyBtn;
    private ImageView mLikeBtn;
    private View atBtn;
    private ImageView mExpressionBtn;
    private SendBtnViewV6 replyBtn;
    /**
     * Replies below the header, in the order pages arrive; a reply sent from this screen is put at
     * index 0. Its size is the offset of the next page request, and its first two entries feed the
     * latest_reply and newer_reply previews.
     */
    private final ArrayList<WallReplyData> mAryReplies = new ArrayList<WallReplyData>();
    private TextView infoTextView;
    /**
     * True while more reply pages may exist. It starts true so the adapter shows a loading row
     * before the first page arrives, and each load sets it from whether the page came back full.
     */
    private boolean mNeedAutoPaging = true;
    private long mMeId;
    /**
     * Local Wall built by prePost for the latest forward or subscription repost; it is returned to
     * the caller as RESULT_NEW_ITEM.
     */
    private Wall mNewData = null;
    private boolean mIsDeleted = false;
    /**
     * Where the screen was opened from. Only FROM_ALL_WALL_LIST makes changes go to WallBiz.
     */
    private int mFrom;
    private Wall mOriWallItem;
    private View mOriItemView;
    /**
     * Poster lookups used for the header name and avatar. mPosterBed comes from the buddy cache
     * when posterId is above 0, and mRemoteBed is downloaded in onCreate when posterId is -1. Each
     * stays null otherwise.
     */
    private UserBuddyForCache mPosterBed;
    private UserBuddy mRemoteBed;
    /**
     * mMenu holds the post actions shown from the title bar button. mMenu1 is rebuilt on each long
     * press of a reply.
     */
    private MLPopupMenu mMenu;
    private MLPopupMenu mMenu1;
    private SmileyPicker smileyPicker;
    private View aboveLayout;
    private ComposeLinearLayout wholeView;
    /**
     * Set by the first like or unlike request that comes back with result 1. After that, later
     * toggles with that result no longer change the local likeCount.
     */
    private boolean hasPressLikeButton = false;
    /**
     * Whether the header shows any like avatars, as reported by
     * WallListAdapter.bindLikeAvatarView. When there are no replies and no likes, the adapter
     * keeps one row for the empty text.
     */
    private boolean mHasLike = false;
    /**
     * Reply visibility chosen with the public toggle. It is sent as reply type 0 when true and 1
     * when false, and the @ button is disabled while it is false.
     */
    private boolean mIsPublic = true;
    /**
     * UUIDs mentioned in the reply box. The text watcher rebuilds this set from the box's
     * annotations after every edit, and sending joins it with commas into the target list.
     */
    private Set<String> atUuids = new HashSet<String>();
    /**
     * keyboardVisible follows the size changes of the whole layout, and smileyShown follows the
     * picker. Closing the keyboard brings back the like button only when the picker is not up.
     */
    private boolean keyboardVisible = false;
    private boolean smileyShown = false;
    private static final int MAX_REPLY_COUNT_PER_PAGE = 10;
    private Handler handler = new Handler();
    /**
     * True while a reply is being sent. sendReply returns at once when it is set, and
     * refreshReplyStatus keeps the send button disabled.
     */
    private boolean sendingReply = false;
    private BaseAdapter mAdapter;
    private String mMyUUID;
    /**
     * Forward fields, filled in onActivityResult from the chosen post or from its root original
     * when that post is itself a forward. prePost and doForward read them, and doForward resets
     * them to empty.
     */
    private String mOriAttInfo;
    private String mForwardOriNick;
    private String mForwardOriUUID;
    private String mForwardOriContent;
    private String mForwardOriActId;
    /**
     * Last reply-failure toast. It is cancelled before a new one is shown, so repeated failures do
     * not queue up.
     */
    private Toast mToast;

    MediaPlayerObserver mMpObserver;
    MultiImageView attMultiView;

    /**
     * Item ids for MLPopupMenu.add and onItemClick. MENU_DELETE, MENU_REPORT and MENU_BLOCK go
     * into mMenu, and the two comment ids go into mMenu1.
     */
    private static final int MENU_FORWARD = 0;
    private static final int MENU_DELETE = MENU_FORWARD + 1;
    private static final int MENU_REPORT = MENU_DELETE + 1;
    private static final int MENU_BLOCK = MENU_REPORT + 1;
    private static final int MENU_COPY_COMMENT = MENU_BLOCK + 1;
    private static final int MENU_DELETE_COMMENT = MENU_COPY_COMMENT + 1;

    /**
     * True between onResume and onPause; read through isForground.
     */
    private static boolean sForeground = false;

    public static boolean isForground() {
        return sForeground;
    }

    /**
     * Rows are the replies, followed by at most one status row that shows loading, a load error or
     * the no-reply text. Reply data travels through view tags, so this class never calls getItem
     * or getItemId.
     */
    private class WallDetailAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // Example: 3 replies with paging finished and no error give 3 rows. The same with
            // paging still possible give 4, the last being the loading row. 0 replies and no likes
            // give 1 row for the empty text, and 0 replies with likes give 0 rows.
            if (mNeedAutoPaging || mLoading || mLoadFailed) {
                return mAryReplies.size() + 1;
            } else if (mHasLike || mAryReplies.size() != 0) {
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
            String acc = "";
            // Font sizes are applied only when a row is inflated, since recycled rows keep them.
            if (convertView == null) {
                convertView = LayoutInflater.from(WallDetailActivity.this).inflate(R.layout.wall_detail_reply_item, null);
                setFontSizeForCommentView(convertView);
            }
            View progContainer = convertView.findViewById(R.id.wall_reply_prog_container);
            View contentContainer = convertView.findViewById(R.id.wall_reply_content_container);

            View line = convertView.findViewById(R.id.line);
            // Only the first row shows the separator line under the header.
            if (position == 0) {
                line.setVisibility(View.VISIBLE);
            } else
                line.setVisibility(View.GONE);
            // Positions past the replies belong to the status row. The branches below give loading
            // priority over failure, and failure priority over the no-reply text.
            if (position >= mAryReplies.size()) {
                contentContainer.setVisibility(View.GONE);
                progContainer.setVisibility(View.VISIBLE);

                ProgressBar loadingProg = (ProgressBar) convertView.findViewById(R.id.wall_reply_prog_bar);
                ImageView loadErrImg = (ImageView) convertView.findViewById(R.id.wall_reply_refresh_err);
                TextView infoView = (TextView) convertView.findViewById(R.id.wall_reply_info);

                if (mLoading) { // 加载中
                    loadingProg.setVisibility(View.VISIBLE);
                    loadErrImg.setVisibility(View.GONE);
                    infoView.setText(R.string.wall_loading);
                } else if (mLoadFailed) { // 加载失败
                    loadingProg.setVisibility(View.GONE);
                    loadErrImg.setVisibility(View.VISIBLE);
                    infoView.setText(R.string.wall_reply_load_err);
                } else if (mAryReplies.size() == 0 && !mHasLike) { // 没有评论
                    loadingProg.setVisibility(View.GONE);
                    loadErrImg.setVisibility(View.GONE);
                    infoView.setText(R.string.wall_no_reply);
                } else { // 加载中
                    loadingProg.setVisibility(View.VISIBLE);
                    loadErrImg.setVisibility(View.GONE);
                    infoView.setText(R.string.wall_loading);
                }
            } else {
                progContainer.setVisibility(View.GONE);
                contentContainer.setVisibility(View.VISIBLE);
                MLDraweeView avatar = (MLDraweeView) convertView.findViewById(R.id.wall_reply_avatar);
                TextView postTimeView = (TextView) convertView.findViewById(R.id.wall_reply_time);
                ClickPreventableTextView contentView = (ClickPreventableTextView) convertView.findViewById(R.id.wall_reply_content);
                // Reply text is neither copyable nor focusable here, so the row keeps its click
                // and long-press handling, while link spans still respond to touches.
                contentView.setCopyable(false);
                contentView.setMovementMethod(LinkMovementMethod.getInstance());
                contentView.setFocusable(false);
                ImageView deleteBtn = (ImageView) convertView.findViewById(R.id.reply_delete_btn);

                WallReplyData curData = mAryReplies.get(position);
                // The poster id is turned into a full account name, and the local part of that
                // name is parsed as a long. That part must therefore be numeric, or parseLong
                // throws.
                acc = JIDUtils.getFullSmtpName(curData.posterId);
                long posterIdAsLong = Long.parseLong(JIDUtils.getSmtpLocalPart(acc));
                // Only the in-memory cache is read, so binding never waits for a lookup. A cached
                // non-empty display name overwrites posterNick on the reply itself, and the later
                // reply and preview code then uses it.
                UserBuddyForCache be = (UserBuddyForCache) BuddyCacheManager.getInstance().getBuddyOnlyInCache(posterIdAsLong,
                        0);
                if (be != null) {
                    String locatName = be.getDisplayName();
                    if (!TextUtils.isEmpty(locatName)) {
                        curData.posterNick = locatName;
                    }
                }

                // Both the delete button and the row carry the reply, so click handlers read the
                // data the row was last bound to.
                deleteBtn.setTag(curData);
                convertView.setTag(curData);
                // Own replies show a delete button and ignore taps on the text. For other posters,
                // a tap on the text starts a reply that mentions them.
                if (curData.posterId.equals(mMyUUID)) {
                    // 自己的回复，显示删除按钮
                    deleteBtn.setVisibility(View.VISIBLE);
                    contentView.setOnClickListener(null);
                    deleteBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            final WallReplyData rd = (WallReplyData) v.getTag();
                            MyAlertDialog.Builder builder = new MyAlertDialog.Builder(WallDetailActivity.this);
                            builder.setMessage(R.string.delete_wall_reply_alert);
                            builder.setPositiveButton(R.string.ok_button, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {

                                    // The delete starts only when a network connection exists.
                                    // Otherwise a reconnection toast is shown and the reply stays.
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

                // 加载头像
                String photoUrl = PhotoNameUtil.getThumbnailAvatarUrl(be != null ? be.getAvatarUrl() : curData.posterAvatarUrl);
                // Avatar choice: the cached buddy's avatar URL when the buddy is cached, otherwise
                // the URL stored on the reply. It is loaded as a 320 by 320 round thumbnail unless
                // the SD card is busy. With no URL, a robot account gets its robot image and
                // anyone else gets the default bitmap.
                if (!TextUtils.isEmpty(photoUrl) && !SDCardUtils.isSDCardBusy()) {
                    HttpImage shi = new HttpImage(photoUrl);
                    shi.width = 320;
                    shi.height = 320;
                    shi.filter = new RoundAvatarFilter();
                    shi.loadingBitmap = mAvatarBmpCache.getLoadingBoylBmp(true);
                    FrescoImageWorker.loadImage(shi, avatar, ScalingUtils.ScaleType.CENTER_CROP);
                } else if (RobotBuddyManager.isRobot(acc)) {
                    long miIdAsLong = Long.parseLong(JIDUtils.getSmtpLocalPart(acc));
                    RobotBuddyManager.setRobotImage(avatar, miIdAsLong);
                } else {
                    avatar.setImageBitmap(mAvatarBmpCache.getDefaultBoyBmp(true));
                }
                // The row position is stored so the click reads the reply from mAryReplies at
                // click time.
                avatar.setTag(Integer.valueOf(position));
                avatar.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        WallReplyData data = mAryReplies.get((Integer) v.getTag());
                        Intent intent = new Intent();
                        intent.setClass(WallDetailActivity.this, UserInfoActivity.class);

                        intent.putExtra("refer", "np");
                        intent.putExtra("account", JIDUtils.getFullSmtpName(data.posterId));

                        if (!TextUtils.isEmpty(data.posterNick)) {
                            intent.putExtra("nickname", data.posterNick);
                        }
                        // The account is always passed to the profile screen. The stored nick and
                        // avatar are added as extras only when present, and the avatar only when
                        // it is a valid URL.
                        if (!TextUtils.isEmpty(data.posterAvatarUrl) && CommonUtils.isValidUrl(data.posterAvatarUrl)) {
                            intent.putExtra("extra_avatar_url", data.posterAvatarUrl);
                        }
                        startActivity(intent);
                    }
                });
                // Server times are shifted by the local offset before being shown relative to now.
                long localTime = curData.postTime + ChannelApplication.LOCAL_SERVER_TIME_OFFSET;
                postTimeView.setText(DateUtils.getRelativeTimeSpanString(WallDetailActivity.this, localTime, false).toString());
                // The plain content only decides whether anything is shown. The text shown is
                // spannableContent, which carries the styled form of the reply.
                if (!TextUtils.isEmpty(curData.content)) {
                    contentView.setText(curData.spannableContent);
                } else {
                    contentView.setText(null);
                }
            }
            return convertView;
        }
    }

    /**
     * Starts a reply addressed to one poster. The box text is replaced by a single mention token,
     * and the mention set is reseeded with that poster. A cached display name wins over the stored
     * nick. Setting the text fires the text watcher, which rebuilds atUuids from the token's
     * annotation. The cursor is then placed at the end and the keyboard opens.
     */
    private void reply(WallReplyData rd) {
        SpannableStringBuilder ssb = new SpannableStringBuilder();
        String uuid = rd.posterId;
        atUuids.clear();
        atUuids.add(uuid);
        long uuidAsLong = Long.parseLong(JIDUtils.getSmtpLocalPart(uuid));
        Buddy entry = BuddyCacheManager.getInstance().getBuddy(uuidAsLong, 0);
        String name = rd.posterNick;
        if (entry != null) {
            name = entry.getDisplayName();
        }

        // The token value has the form @name<uuid>. The part between the last < and the last > is
        // what refreshAddedAtSet reads back, and the whole value is what
        // convertSpannableStringToPlainString puts into the sent text.
        String atcontent = "@" + name + "<" + uuid + ">";
        ssb.append(FloatInputActivity.contactToToken(JIDUtils.getFullSmtpName(uuid), atcontent, rd.posterNick));
        mPostReplyBtn.setText(ssb);
        int pos = mPostReplyBtn.getText().toString().length();
        mPostReplyBtn.setSelection(pos);
        showSoftInput();
    }

    /**
     * Example: likeCount 3 and replyCount 2 give the like plural text, a bullet and the comment
     * text. likeCount 0 and replyCount 2 give only the comment text, and both at zero hide the
     * view. The view is found through the activity, so the header must already be attached to the
     * list.
     */
    private void bindLikeCommentCount(Wall data, Context context) {
        TextView likeCommentCount = (TextView) findViewById(R.id.like_comment_count);
        if (data.likeCount > 0 && data.replyCount > 0) {
            likeCommentCount.setVisibility(View.VISIBLE);
            likeCommentCount.setText(context.getResources().getQuantityString(R.plurals.wall_like_plurals, data.likeCount, data.likeCount)
                    + "  •  " + context.getString(R.string.wall_comment, data.replyCount));
        } else if (data.likeCount > 0) {
            likeCommentCount.setVisibility(View.VISIBLE);
            likeCommentCount.setText(context.getResources().getQuantityString(R.plurals.wall_like_plurals, data.likeCount, data.likeCount));
        } else if (data.replyCount > 0) {
            likeCommentCount.setVisibility(View.VISIBLE);
            likeCommentCount.setText(context.getString(R.string.wall_comment, data.replyCount));
        } else
            likeCommentCount.setVisibility(View.GONE);
    }

    private void bindAudioAttachment(Attachment att, View attView, Context context, MediaPlayerObserver mpObs) {
    }

    /**
     * Binds attachments into the header. Only the first attachment's MIME type chooses between
     * image and audio. A post with no attachments or with status 4 hides both containers. A post
     * without oriActId uses the own-content container, and a forward uses the original container
     * instead.
     */
    private void bindAttachmentView(Wall data, View view, Context context, MediaPlayerObserver mpObs, boolean isForDetail) {
        View contentAttcontainer = view.findViewById(R.id.wall_item_content_att_container);
        View oriAttContainer = view.findViewById(R.id.wall_item_orig);

        if (data.att != null && data.att.size() != 0 && data.status !=4) {
            int msgType = AttachmentUtils.getMessageTypeFromMimeType(data.att.get(0).mimeType);
            // 原创或者转发绑定
            if (TextUtils.isEmpty(data.oriActId)) {
                contentAttcontainer.setVisibility(View.VISIBLE);
                oriAttContainer.setVisibility(View.GONE);
                View attAudioView = contentAttcontainer.findViewById(R.id.wall_audio_play_layout);
                attMultiView = (MultiImageView) contentAttcontainer.findViewById(R.id.wall_item_multi_graph);
                if (MessageType.isImage(msgType) && data.att.size() > 0) {
                    attAudioView.setVisibility(View.GONE);
                    attMultiView.setVisibility(View.VISIBLE);
                    WallListAdapter.bindMultiImageAttachment(attMultiView, context, isForDetail, data, null);
                } else if (MessageType.isAudio(msgType)) {
                    attAudioView.setVisibility(View.VISIBLE);
                    attMultiView.setVisibility(View.GONE);
                    bindAudioAttachment(data.att.get(0), attAudioView, context, mpObs);
                }
            } else {
                contentAttcontainer.setVisibility(View.GONE);
                oriAttContainer.setVisibility(View.VISIBLE);
                if (MessageType.isImage(msgType) && data.att.size() > 0) {
                    WallListAdapter.bindOriImageAttachment(oriAttContainer, context, data, true);
                } else if (MessageType.isAudio(msgType)) {
                    WallListAdapter.bindOriImageAttachment(oriAttContainer, context, data, false);
                }
            }
            if (data.openAppWallMetaData != null && data.openAppWallMetaData.openAppWallAtt.redir == 0) {
            }
        } else {
            contentAttcontainer.setVisibility(View.GONE);
            oriAttContainer.setVisibility(View.GONE);
        }
    }

    private boolean mScrollToEnd;

    /**
     * Confirmation used by the reply long-press menu; confirming starts runDelReplyTask directly.
     */
    private void onDelete(final WallReplyData replyData) {
        MyAlertDialog.Builder builder = new MyAlertDialog.Builder(this);
        builder.setPositiveButton(getString(R.string.delete), new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                runDelReplyTask(replyData);

            }
        }).setNegativeButton(getString(R.string.cancel), null).setMessage(getString(R.string.confirm_del_reply)).create().show();

    }

    private void convertSpannableStringToPlainString(Editable edit) {
        if (edit != null && edit.length() > 0) {
            Annotation[] annotations = edit.getSpans(0, edit.length(), Annotation.class);
            for (int i = 0; i < annotations.length; i++) {
                int leftIndex = annotations[i].getValue().lastIndexOf("<");
                int rightIndex = annotations[i].getValue().lastIndexOf(">");
                if (leftIndex > -1 && rightIndex > -1 && leftIndex < rightIndex) {
                    edit.replace(edit.getSpanStart(annotations[i]), edit.getSpanEnd(annotations[i]), annotations[i].getValue());
                }
            }
        }

    }

    private void refreshAddedAtSet() {
        Editable edit = mPostReplyBtn.getText();
        Annotation[] annotations = edit.getSpans(0, edit.length(), Annotation.class);
        atUuids.clear();
        for (int i = 0; i < annotations.length; i++) {
            if (annotations[i].getValue().lastIndexOf("<") > -1) {
                atUuids.add(annotations[i].getValue().substring(annotations[i].getValue().lastIndexOf("<") + 1, annotations[i].getValue().lastIndexOf(">")));
            }
        }
    }

    /**
     * 锁定浮动面板上方的高度
     *
     * @param height 锁定的高度
     */
    private void lockHeightOfAboveView(int height) {
        if (smileyPicker.getPickerHeight() == KeyBoardUtils.getDefaultPickerHeight())
            ;
        // Fixing the height with weight 0 keeps the area above the input from changing size while
        // the keyboard and the smiley picker swap places.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) aboveLayout.getLayoutParams();
        layoutParams.height = height;
        layoutParams.weight = 0;
    }

    /**
     * 解锁浮动面板上方的高度
     */
    private void unlockHeightOfAboveView() {
        // Weight 1 lets the area fill the free space again. The fixed height set by
        // lockHeightOfAboveView stays in the params.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) aboveLayout.getLayoutParams();
        layoutParams.weight = 1;
    }

    /**
     * Closes the keyboard using the reply box's window token.
     */
    private void hideSoftInput() {
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(mPostReplyBtn.getWindowToken(), 0);
    }

    private void showSoftInput() {
        KeyBoardUtils.showKeyBoard(getApplicationContext(), mPostReplyBtn);
    }

    /**
     * Hides the picker, restores the smiley icon and releases the height lock. Callers that then
     * open the keyboard lock the height again themselves.
     */
    private void hideSmileyPicker() {
        smileyShown = false;
        smileyPicker.hide();
        mExpressionBtn.setImageDrawable(getResources().getDrawable(R.drawable.chat_bottom_enter_expression_btn));
        unlockHeightOfAboveView();
    }

    /**
     * The height is locked only when a keyboard height has been recorded, since a height of zero
     * gives no size to reserve. The icon switches to the keyboard icon, and the @ button replaces
     * the like button.
     */
    private void showSmileyPicker() {
        smileyPicker.show(this);
        if (KeyBoardUtils.getKeyboardHeight(this) != 0) {
            lockHeightOfAboveView(KeyBoardUtils.getAboveLayoutHeight(this));
        }
        mExpressionBtn.setImageDrawable(getResources().getDrawable(R.drawable.chat_bottom_enter_keyboard_btn));
        smileyShown = true;
        showAt();
    }

    /**
     * The @ button and the like button share one slot: @ while composing, like otherwise.
     */
    private void showAt() {
        atBtn.setVisibility(View.VISIBLE);
        mLikeBtn.setVisibility(View.GONE);
    }

    private void showLike() {
        atBtn.setVisibility(View.GONE);
        mLikeBtn.setVisibility(View.VISIBLE);
    }

    /**
     * Example: 150 characters disable the button and show the limit text with 10. Text made only
     * of spaces disables the button without the limit text. 1 to 140 characters that are not all
     * spaces enable it. The length counts untrimmed characters, and while a reply is being sent
     * the button stays disabled whatever the text.
     */
    private void refreshReplyStatus() {
        if (!TextUtils.isEmpty(mPostReplyBtn.getText().toString().trim()) && mPostReplyBtn.getText().toString().length() <= 140) {
            replyBtn.setEnabled(true);
            infoTextView.setVisibility(View.GONE);
        } else if (TextUtils.isEmpty(mPostReplyBtn.getText().toString().trim())) {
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
     * Wires the public toggle; each tap flips mIsPublic through setIsPublic.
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

    /**
     * Mentions are only possible on public replies, so the @ button follows the flag.
     */
    private void setIsPublic(boolean isPublic) {
        mIsPublic = isPublic;
        if (mIsPublic)
            atBtn.setEnabled(true);
        else
            atBtn.setEnabled(false);
    }

    /**
     * Packs the deleted flag, the latest forward item and the updated post into the result intent.
     * The back, delete and block paths call it before finishing.
     */
    private void setResult() {
        Intent result = new Intent();
        result.putExtra(RESULT_IS_DELETED, mIsDeleted);
        result.putExtra(RESULT_NEW_ITEM, mNewData);
        result.putExtra(RESULT_ITEM, mOriWallItem);
        setResult(RESULT_OK, result);
    }

    /**
     * Builds a local Wall for a forward or repost from the forward fields and the shown post's
     * metadata. Its temporary id is the user's UUID, two underscores and the current time. It is
     * inserted with the target group ids, and the post time and local row id are returned for
     * doForward or doPost. Because it reads the forward fields, it must run before doForward
     * clears them.
     */
    private Pair<Long, Long> prePost(String content, int privacyType, String groupIds) {
        long postTime = new Date().getTime();
        mNewData = new Wall(0L, MLAccount.getInstance().getUUID() + "__" + postTime,
                content, MLAccount.getInstance().getUUIDAsLong(), "", mMyUUID,
                postTime, AttachmentUtils.getAttachments(mOriAttInfo), 0L, 0.0, 0.0, 0, 0, 0,
                "", false, "", "", "", 1, mForwardOriActId, mForwardOriContent,
                mForwardOriNick, mForwardOriUUID, mOriWallItem.metadata, "",
                mOriWallItem.app_metadata,
                (mOriWallItem.app_metadata != null ? new WallMetaData(mOriWallItem.app_metadata) : null),
                mOriWallItem.subExt, null, "", "","");
        mNewData.privacyType = privacyType;
        mNewData.attInfo = mOriAttInfo;
        long id = WallBiz.insertGroupWall(mNewData, groupIds);
        return new Pair<Long, Long>(postTime, id);
    }

    /**
     * Sends the forward and, once it succeeded from the all-wall list, bumps the forward count on
     * this item, and also on the root original when that differs. It then clears the forward
     * fields so the next forward starts empty.
     */
    private boolean doForward(String content, long time, long id, String toUUIDs, int privacyType, String groupIds) {
        boolean suc = WallManager.doForward(mForwardOriActId, content, false, id, time, toUUIDs, WallDetailActivity.this, mNewData, privacyType, groupIds);
        if (suc && mFrom == FROM_ALL_WALL_LIST) {
            WallBiz.increaseCountAtSelectedColumn(1, "fwd_count", mOriWallItem.actId);
            if (!(mOriWallItem.actId.equals(mForwardOriActId)))
                WallBiz.increaseCountAtSelectedColumn(1, "fwd_count", mForwardOriActId);
        }
        mForwardOriActId = "";
        mForwardOriContent = "";
        mForwardOriNick = "";
        mForwardOriUUID = "";
        mOriAttInfo = "";
        return suc;
    }

    /**
     * Posts a new wall message carrying the subscription data. It passes null, zero coordinates
     * and an empty string for the other fields.
     */
    private boolean doPost(String content, long time, long id, String toUUIDs, String subExt, int privacyType, String targetGroupIds) {
        return WallManager.doPostWallMessage(WallDetailActivity.this, content, id, null, 0.0, 0.0, time, toUUIDs, "", subExt, privacyType, targetGroupIds);
    }

    /**
     * Releases the image cache of the last bound multi-image view. attMultiView stays null when no
     * image attachment or large-image subscription was bound.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (attMultiView != null) {
            attMultiView.clearImageCache();
        }
        System.gc();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing extra defaults to the all-wall list, which turns on the WallBiz writes.
        mFrom = getIntent().getIntExtra(EXTRA_FROM, FROM_ALL_WALL_LIST);
        mOriWallItem = (Wall) getIntent().getSerializableExtra(EXTRA_ORI_ITEM);
        // Without a post there is nothing to show, so the screen returns its result and closes
        // before any view is set up.
        if (mOriWallItem == null) {
            setResult();
            finish();
        } else {
            // posterId -1 marks a poster known only by UUID. The profile is downloaded on a
            // network thread, and if none comes back the screen closes. The rest of onCreate
            // continues without waiting for it.
            if (mOriWallItem.posterId == -1 && mRemoteBed == null) {
                AsyncTask<Void, Void, Void> task = new AsyncTask<Void, Void, Void>() {
                    @Override
                    protected Void doInBackground(Void... params) {
                        UserBuddy he = new UserBuddy();
                        he.setUuid(mOriWallItem.posterUUID);
                        UserBuddy result = BuddyDownloadManager.getInstance().tryDownloadBuddyDetail(he, 0, false, null).first;
                        if (result != null) {
                            mRemoteBed = result;
                        }
                        return null;
                    }

                    @Override
                    protected void onPostExecute(Void result) {
                        if (mRemoteBed == null) {
                            setResult();
                            finish();
                        }
                    }
                };
                AsyncTaskUtils.exeNetWorkTask(task);
            }
            setContentView(R.layout.wall_detail);
            // Playback changes rebind the header, so the audio view follows the player state.
            mMpObserver = MediaPlayerObserver.createObserver(this, new MediaPlayerObserver.PlayStatusListener() {
                @Override
                public void onPlayStatusChanged(PlayerStatus newStatus) {
                    refreshOriItemView();
                }
            });
            mTitleBar = (XMTitleBar2) findViewById(R.id.title_bar);
            mTitleBar.setTitle(R.string.wall_detail_title);
            mTitleBar.setBackBtnOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    setResult();
                    hideSoftInput();
                    finish();
                }
            });
            // The more button shows mMenu; its items are added further down, once the poster is
            // known.
            mTitleBar.setRightFirstImage(R.drawable.all_icon_more_btn);
            mTitleBar.setRightFirstImageVisibility(View.VISIBLE);
            mTitleBar.setRightFirstImageOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    mMenu.show();
                }
            });
            mMenu = new MLPopupMenu(this);
            mMenu.setOnItemClickListener(this);

            mPostReplyBtn = (EditText) findViewById(R.id.input_comment);
        mLikeBtn = (ImageView) findViewById(R.id.wall_detail_like_btn);
        mExpressionBtn = (ImageView) findViewById(R.id.expression_btn);
        replyBtn = (SendBtnViewV6) findViewById(R.id.send_button);
        replyBtn.setEnabled(false);
        replyBtn.setText(R.string.send);
        atBtn = findViewById(R.id.at_btn);
            smileyPicker = (SmileyPicker) findViewById(R.id.smiley_picker);
            smileyPicker.initSmiley(false);
            infoTextView = (TextView) findViewById(R.id.info_msg);
            aboveLayout = findViewById(R.id.above_layout);
            wholeView = (ComposeLinearLayout) findViewById(R.id.whole_view);
            // Infers the keyboard state from height changes of the whole layout. Changes smaller
            // than the threshold, and changes from or to zero, are ignored. A shrink marks the
            // keyboard as shown, closes the picker and shows @. A growth marks it hidden, releases
            // the height lock and brings back the like button unless the picker is up. The work is
            // posted to the handler instead of being run inside the size callback.
            wholeView.setOnSizeChangedListener(new ComposeLinearLayout.OnSizeChangedListener() {

                @Override
                public void onSizeChanged(int w, int h, int oldw, int oldh) {
                    int threshold = getResources().getDimensionPixelSize(R.dimen.keyboard_hide_threshold);
                    if (Math.abs(h - oldh) < threshold) {
                        return;
                    }
                    if (h == 0 || oldh == 0) {
                        return;
                    }
                    if (h < oldh) {
                        if (!keyboardVisible) {
                            handler.post(new Runnable() {

                                @Override
                                public void run() {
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
                                    keyboardVisible = false;
                                    unlockHeightOfAboveView();
                                    if (!smileyShown)
                                        showLike();
                                }
                            });
                        }
                    }
                }
            });

            mMeId = MLAccount.getInstance().getUUIDAsLong();
            mMyUUID = MLAccount.getInstance().getUUID();

            // The header is added before setAdapter, which ListView requires on older platform
            // versions.
            initOriItemView();

            mAdapter = new WallDetailAdapter();
            getListView().setAdapter(mAdapter);
            getListView().setOnScrollListener(this);

            // The first page starts at offset 0 and asks for MAX_REPLY_COUNT_PER_PAGE replies.
            if (mAryReplies.size() == 0) {
                loadReply(0, MAX_REPLY_COUNT_PER_PAGE);
            }
            getListView().setDividerHeight(0);
            getListView().setOnItemLongClickListener(this);

            // The picker is tied to the reply box on first use. If the picker is closed, the
            // keyboard is hidden and the picker is shown. If it is open, the keyboard is shown,
            // the picker is hidden and the height is locked again for the keyboard.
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
                        lockHeightOfAboveView(KeyBoardUtils.getAboveLayoutHeight(WallDetailActivity.this));
                    }
                }
            });
            // Tapping the box while the picker is up closes the picker and locks the height for
            // the keyboard that is about to open.
            mPostReplyBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    hideSmileyPicker();
                    lockHeightOfAboveView(KeyBoardUtils.getAboveLayoutHeight(WallDetailActivity.this));

                }
            });
            // After every edit, the send button state and the mention set are refreshed; the other
            // two callbacks do nothing.
            mPostReplyBtn.addTextChangedListener(new TextWatcher() {
                @Override
                public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {

                }

                @Override
                public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {

                }

                @Override
                public void afterTextChanged(Editable arg0) {
                    refreshReplyStatus();
                    refreshAddedAtSet();
                }
            });
            // Sending checks the 140 limit again and clears the input filters. It then turns
            // mention tokens into their @name<uuid> text inside the box itself, and only after
            // that reads the text. The text goes through SmileyParser and is sent with the
            // comma-joined mention UUIDs and the public flag as reply type.
            replyBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Editable edit = mPostReplyBtn.getText();
                    if (edit.length() > 140) {
                        Toast.makeText(WallDetailActivity.this, getString(R.string.wall_reply_limit, edit.length() - 140), Toast.LENGTH_SHORT).show();
                    } else {
                        mPostReplyBtn.setFilters(new InputFilter[] {});
                        convertSpannableStringToPlainString(edit);
                        hideSoftInput();
                        hideSmileyPicker();
                        sendReply(SmileyParser.getInstance().convertString(edit.toString(), 1).toString(),
                                XMStringUtils.join(atUuids.toArray(), ","), true, mIsPublic ? 0 : 1);
                    }

                }
            });

            // Opens the contact picker for mentions. The keyboard and smiley picker are closed
            // first, and the chosen contacts arrive in onActivityResult under TOKEN_PICK_CONTACTS.
            atBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {

                    mPostReplyBtn.setFilters(new InputFilter[] {});

                    hideSoftInput();
                    hideSmileyPicker();
                    Intent intent = new Intent(WallDetailActivity.this, RecipientsSelectActivity.class);

                    intent.putExtra("extra_selected_types", 2);
                    intent.putExtra("extra_selected_mode", 1);
                    intent.putExtra("extra_batch_mode_right_visilibity", View.GONE);
                    startActivityForResult(intent, RecipientsSelectActivity.TOKEN_PICK_CONTACTS);
                }
            });
            // The button starts out showing whether the user already liked the post.
            mLikeBtn.setSelected(mOriWallItem.hadDoneLike);
            mLikeBtn.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The button stays disabled until the task finishes, so a second tap cannot
                    // start another request in the meantime.
                    mLikeBtn.setEnabled(false);

                    // Unlike path, by result. With 0, the background step has already cleared
                    // like_status, decremented likeCount and removed the user's avatar entry, so
                    // onPostExecute only rebinds. With 1, the same work is done on the UI thread,
                    // but likeCount changes only on the first such result. With 2, a failure toast
                    // is shown. Any other value only re-enables the button.
                    if (mOriWallItem.hadDoneLike) {
                        MiliaoStatistic.recordAction(WallDetailActivity.this, 2019);
                        AsyncTaskUtils.exeNetWorkTask(new AsyncTask<Void, Void, Integer>() {

                            @Override
                            protected Integer doInBackground(Void... params) {
                                int suc = -1;
                                // Posts with a poster id of 0 or more are addressed by that id,
                                // others by poster UUID.
                                if (mOriWallItem.posterId > -1) {
                                    suc = WallManager.deleteLike(mOriWallItem.posterId, mOriWallItem.postTime, WallDetailActivity.this);
                                } else {
                                    suc = WallManager.deleteLike(mOriWallItem.posterUUID, mOriWallItem.postTime, WallDetailActivity.this);
                                }
                                if (suc == 0) {
                                    if (mFrom == FROM_ALL_WALL_LIST)
                                        WallBiz.increaseCountAtSelectedColumn(-1, "like_count", mOriWallItem.actId);
                                    UserBuddyForCache mMeBuddy = (UserBuddyForCache) BuddyCacheManager.getInstance().getBuddy(mMeId,
                                            0);
                                    // The avatar entry has the form url;uuid, with the literal
                                    // none in place of the URL when the buddy has no avatar URL.
                                    String photoUrl = mMeBuddy.getAvatarUrl();
                                    if (TextUtils.isEmpty(photoUrl))
                                        photoUrl = "none";

                                    String append = photoUrl + ";" + mMyUUID;
                                    WallBiz.setAtSelectedColumn("like_status", mOriWallItem.actId, String.valueOf(0));
                                    mOriWallItem.hadDoneLike = false;
                                    mOriWallItem.likeCount--;
                                    mOriWallItem.likeAvatarUrls = WallBiz.removeLikeAvatarUrl(mOriWallItem.likeAvatarUrls, append,
                                            mOriWallItem.actId);
                                }
                                return suc;
                            }

                            @Override
                            protected void onPostExecute(Integer result) {
                                if (result == 1) {
                                    mOriWallItem.hadDoneLike = false;
                                    UserBuddyForCache mMeBuddy = (UserBuddyForCache) BuddyCacheManager.getInstance().getBuddy(mMeId,
                                            0);
                                    String photoUrl = mMeBuddy.getAvatarUrl();
                                    if (TextUtils.isEmpty(photoUrl))
                                        photoUrl = "none";

                                    String append = photoUrl + ";" + mMyUUID;
                                    WallBiz.setAtSelectedColumn("like_status", mOriWallItem.actId, String.valueOf(0));

                                    mOriWallItem.likeAvatarUrls = WallBiz.removeLikeAvatarUrl(mOriWallItem.likeAvatarUrls, append,
                                            mOriWallItem.actId);
                                    if (!hasPressLikeButton) {
                                        mOriWallItem.likeCount--;
                                        hasPressLikeButton = true;
                                    }

                                    mLikeBtn.setSelected(mOriWallItem.hadDoneLike);
                                    bindDetailLikeAvatarView(mOriWallItem, mOriItemView, WallDetailActivity.this);
                                    bindLikeCommentCount(mOriWallItem, WallDetailActivity.this);
                                } else if (result == 2) {
                                    Toast.makeText(WallDetailActivity.this, R.string.wall_delete_like_failure, Toast.LENGTH_SHORT).show();
                                } else if (result == 0) {
                                    bindDetailLikeAvatarView(mOriWallItem, mOriItemView, WallDetailActivity.this);
                                    bindLikeCommentCount(mOriWallItem, WallDetailActivity.this);
                                    mLikeBtn.setSelected(mOriWallItem.hadDoneLike);
                                }
                                mLikeBtn.setEnabled(true);
                            }
                        });
                    } else {
                        // Like path, the mirror of the unlike path. With 0, the background sets
                        // like_status to 1, increments likeCount and appends the avatar entry.
                        // With 1, the same is done on the UI thread, with the count changed only
                        // once per screen. With 2, a failure toast is shown.
                        MiliaoStatistic.recordAction(WallDetailActivity.this, 2019);
                        AsyncTaskUtils.exeNetWorkTask(new AsyncTask<Void, Void, Integer>() {

                            @Override
                            protected Integer doInBackground(Void... params) {
                                int suc = -1;
                                if (mOriWallItem.posterId > -1) {
                                    suc = WallManager.doLike(mOriWallItem.posterId, mOriWallItem.postTime, WallDetailActivity.this);
                                } else {
                                    suc = WallManager.doLike(mOriWallItem.posterUUID, mOriWallItem.postTime, WallDetailActivity.this);
                                }
                                if (suc == 0) {
                                    if (mFrom == FROM_ALL_WALL_LIST)
                                        WallBiz.increaseCountAtSelectedColumn(1, "like_count", mOriWallItem.actId);
                                    UserBuddyForCache mMeBuddy = (UserBuddyForCache) BuddyCacheManager.getInstance().getBuddy(mMeId,
                                            0);
                                    String photoUrl = mMeBuddy.getAvatarUrl();
                                    if (TextUtils.isEmpty(photoUrl))
                                        photoUrl = "none";

                                    String append = photoUrl + ";" + mMyUUID;
                                    WallBiz.setAtSelectedColumn("like_status", mOriWallItem.actId, String.valueOf(1));

                                    mOriWallItem.hadDoneLike = true;
                                    mOriWallItem.likeCount++;
                                    mOriWallItem.likeAvatarUrls = WallBiz.appendLikeAvatarUrl(mOriWallItem.likeAvatarUrls, append,
                                            mOriWallItem.actId);
                                }
                                return suc;
                            }

                            @Override
                            protected void onPostExecute(Integer result) {
                                if (result == 1) {
                                    mOriWallItem.hadDoneLike = true;
                                    UserBuddyForCache mMeBuddy = (UserBuddyForCache) BuddyCacheManager.getInstance().getBuddy(mMeId,
                                            0);
                                    String photoUrl = mMeBuddy.getAvatarUrl();
                                    if (TextUtils.isEmpty(photoUrl))
                                        photoUrl = "none";

                                    String append = photoUrl + ";" + mMyUUID;
                                    WallBiz.setAtSelectedColumn("like_status", mOriWallItem.actId, String.valueOf(1));
                                    mOriWallItem.hadDoneLike = true;
                                    mOriWallItem.likeAvatarUrls = WallBiz.appendLikeAvatarUrl(mOriWallItem.likeAvatarUrls, append,
                                            mOriWallItem.actId);
                                    if (!hasPressLikeButton) {
                                        mOriWallItem.likeCount++;
                                        hasPressLikeButton = true;
                                    }
                                    mLikeBtn.setSelected(mOriWallItem.hadDoneLike);
                                    bindDetailLikeAvatarView(mOriWallItem, mOriItemView, WallDetailActivity.this);
                                    bindLikeCommentCount(mOriWallItem, WallDetailActivity.this);
                                } else if (result == 2) {
                                    Toast.makeText(WallDetailActivity.this, R.string.wall_do_like_failure, Toast.LENGTH_SHORT).show();
                                } else if (result == 0) {
                                    bindDetailLikeAvatarView(mOriWallItem, mOriItemView, WallDetailActivity.this);
                                    bindLikeCommentCount(mOriWallItem, WallDetailActivity.this);
                                    mLikeBtn.setSelected(mOriWallItem.hadDoneLike);
                                }
                                mLikeBtn.setEnabled(true);
                            }
                        });
                    }
                }
            });
            // The poster is looked up by the local part of posterUUID, and only for positive
            // poster ids.
            if (mOriWallItem.posterId > 0) {
                mPosterBed = (UserBuddyForCache) BuddyCacheManager.getInstance().getBuddy(Long.parseLong(JIDUtils.getSmtpLocalPart(mOriWallItem.posterUUID)),
                        0);
            }

            // Own posts get only the delete item. Other posts get report, plus block when the
            // cached poster's type is 1 or 21.
            if (mOriWallItem.posterId == mMeId) {
                mMenu.add(MENU_DELETE, R.string.delete, mOriWallItem);
            } else {
                mMenu.add(MENU_REPORT, R.string.report, mOriWallItem);
                if (mPosterBed != null)
                    if (mPosterBed.getType() == 1 || mPosterBed.getType() == 21) {
                        mMenu.add(MENU_BLOCK, R.string.wall_block, mOriWallItem);
                    }
            }

            // The jump waits 300 ms so the list has laid out. The first position after the headers
            // is the first reply row.
            boolean showReply = getIntent().getBooleanExtra(EXTRA_SHOW_REPLY, false);
            if (showReply) {
                new Handler().postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        getListView().setSelection(getListView().getHeaderViewsCount());

                    }
                }, 300);
            }
            // The header is bound only after mPosterBed was set above, so it can use the cached
            // poster's name and avatar.
            initIsPublicArea();

            refreshOriItemView();
            setFontSize();
        }
    }

    /**
     * Deletes one reply on the server behind a cancellable progress dialog; cancelling the dialog
     * cancels the task. On success the reply is removed locally, replyCount is decremented and the
     * counts are rebound. The stored previews are recomputed only when the removed reply was one
     * of the first two.
     */
    private void runDelReplyTask(WallReplyData rd) {
        AsyncTaskUtils.exeNetWorkTask(new AsyncTask<Void, Void, Boolean>() {
            MLProgressDialog mProgress;

            @Override
            protected void onPreExecute() {
                mProgress = MLProgressDialog.show(WallDetailActivity.this, null, getString(R.string.wall_deleting));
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
                boolean result = WallManager.deleteReply(mOriWallItem.actId, rd.replyId, WallDetailActivity.this);

                // Only the all-wall list keeps a local rpl_count. It is decremented here in the
                // background, after the server delete succeeded.
                if (result && mFrom == FROM_ALL_WALL_LIST) {
                    WallBiz.increaseCountAtSelectedColumn(-1, "rpl_count", mOriWallItem.actId);
                }

                return result;
            }

            @Override
            protected void onPostExecute(Boolean result) {
                if (mProgress != null && mProgress.isShowing()) {
                    mProgress.dismiss();
                }
                if (result) {
                    int index = mAryReplies.indexOf(rd);
                    if (index > -1 && mAryReplies.remove(rd)) {
                        mOriWallItem.replyCount--;
                        bindLikeCommentCount(mOriWallItem, WallDetailActivity.this);
                        // Example: with replies A, B and C, deleting A makes B the latest_reply
                        // and C the newer_reply. With one reply left, latest_reply is emptied and
                        // that reply becomes newer_reply; with none left, both are emptied.
                        // Preview text is the nick (or the first-person label for the user's own
                        // reply), a full-width colon and the content.
                        if (index < 2) {
                            if (mAryReplies.size() >= 2) {
                                final String latestReply = ((mAryReplies
                                        .get(0).posterId.equals(mMyUUID)) ? getString(R.string.wall_first_person)
                                        : mAryReplies.get(0).posterNick)
                                        + "："
                                        + mAryReplies.get(0).content;
                                final String newerReply = ((mAryReplies.get(1).posterId
                                        .equals(mMyUUID)) ? getString(R.string.wall_first_person) : mAryReplies.get(1).posterNick)
                                        + "："
                                        + mAryReplies.get(1).content;
                                if (mFrom == FROM_ALL_WALL_LIST)
                                    AsyncTaskUtils.exe(0, new AsyncTask<Void, Void, Void>() {
                                        @Override
                                        protected Void doInBackground(Void... params) {
                                            WallBiz.setAtSelectedColumn("latest_reply", mOriWallItem.actId, latestReply);
                                            WallBiz.setAtSelectedColumn("newer_reply", mOriWallItem.actId, newerReply);
                                            return null;
                                        }
                                    });
                                mOriWallItem.latestReply = latestReply;
                                mOriWallItem.newerReply = newerReply;
                            } else if (mAryReplies.size() == 1) {
                                final String newerReply = ((mAryReplies.get(0).posterId
                                        .equals(mMyUUID)) ? getString(R.string.wall_first_person)
                                        : mAryReplies.get(0).posterNick)
                                        + "："
                                        + mAryReplies.get(0).content;
                                if (mFrom == FROM_ALL_WALL_LIST)
                                    AsyncTaskUtils.exe(0, new AsyncTask<Void, Void, Void>() {
                                        @Override
                                        protected Void doInBackground(Void... params) {
                                            WallBiz.setAtSelectedColumn("latest_reply", mOriWallItem.actId, "");
                                            WallBiz.setAtSelectedColumn("newer_reply", mOriWallItem.actId, newerReply);
                                            return null;
                                        }
                                    });

                                mOriWallItem.latestReply = "";
                                mOriWallItem.newerReply = newerReply;
                            } else {
                                if (mFrom == FROM_ALL_WALL_LIST)
                                    AsyncTaskUtils.exe(0, new AsyncTask<Void, Void, Void>() {
                                        @Override
                                        protected Void doInBackground(Void... params) {
                                            WallBiz.setAtSelectedColumn("latest_reply", mOriWallItem.actId, "");
                                            WallBiz.setAtSelectedColumn("newer_reply", mOriWallItem.actId, "");
                                            return null;
                                        }
                                    });

                                mOriWallItem.latestReply = "";
                                mOriWallItem.newerReply = "";
                            }
                        }
                        // Rebuilding the list also brings back the empty-text row when the last
                        // reply is gone and there are no likes.
                        mAdapter.notifyDataSetChanged();
                        Toast.makeText(WallDetailActivity.this, R.string.wall_deleting_success, Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(WallDetailActivity.this, R.string.wall_deleting_failure, Toast.LENGTH_SHORT).show();
                }

                super.onPostExecute(result);
            }
        });
    }

    /**
     * Sends a reply to the post in the background behind a progress dialog. Empty content, or a
     * send already in progress, returns at once. On success a local reply is built from the
     * returned id and time and put at the head of mAryReplies, then replyCount and the previews
     * are updated. On failure a toast replaces any earlier failure toast. The like button comes
     * back in both cases.
     */
    private void sendReply(final String content, final String toUUIDs, final boolean fromBottom, final int replyType) {
        if (TextUtils.isEmpty(content))
            return;

        if (sendingReply) {
            return;
        }
        AsyncTaskUtils.exeNetWorkTask(new AsyncTask<Void, Void, String[]>() {
            MLProgressDialog mProgress;
            private Buddy myBuddy;

            @Override
            protected void onPreExecute() {
                mProgress = MLProgressDialog.show(WallDetailActivity.this, null, getString(R.string.wall_replying));
                sendingReply = true;
                refreshReplyStatus();
                super.onPreExecute();
            }

            @Override
            protected String[] doInBackground(Void... params) {

                // The result holds the new reply id at index 0 and its post time at index 1; null
                // means failure. The current user's buddy is read here, off the UI thread, for the
                // avatar of the local reply.
                String[] result = WallManager.doReply(mOriWallItem.actId, content, toUUIDs, WallDetailActivity.this, mIsPublic ? 0 : 1);
                if (result != null) {
                    if (mFrom == FROM_ALL_WALL_LIST)
                        WallBiz.increaseCountAtSelectedColumn(1, "rpl_count", mOriWallItem.actId);
                }
                myBuddy = BuddyCacheManager.getInstance().getBuddy(mMeId, 0);
                return result;
            }

            @Override
            protected void onPostExecute(String[] result) {
                if (mProgress != null && mProgress.isShowing()) {
                    mProgress.dismiss();
                }
                // The flag is cleared before refreshReplyStatus, so the text state alone decides
                // whether the send button is enabled again.
                sendingReply = false;
                refreshReplyStatus();
                if (result != null) {
                    // Only a send from the reply box clears the box.
                    if (fromBottom)
                        mPostReplyBtn.setText("");

                    WallReplyData data = new WallReplyData();
                    data.content = content;
                    data.posterId = MLAccount.getInstance().getUUID();
                    data.replyId = result[0];
                    data.postTime = Long.parseLong(result[1]);
                    data.posterNick = getString(R.string.wall_first_person);
                    data.posterAvatarUrl = myBuddy.getAvatarUrl();
                    String name = getString(R.string.wall_first_person);
                    // The row text is the first-person label, a full-width colon and the content,
                    // with the label coloured. Smiley spans at 12.67 dp and link spans are then
                    // added, and the result is stored in spannableContent for the adapter.
                    String content1 = name + "：" + data.content;
                    SpannableStringBuilder builder = new SpannableStringBuilder(content1);
                    builder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.class_text_2)), 0, name.length(), 0);
                    data.spannableContent = MiLiaoPatterns.addSpan(WallDetailActivity.this, SmileyParser.getInstance().addSmileySpans(
                            WallDetailActivity.this, builder, DisplayUtils.dip2px(12.67f), true, true), 63, true);

                    mAryReplies.add(0, data);
                    mOriWallItem.replyCount++;

                    bindLikeCommentCount(mOriWallItem, WallDetailActivity.this);
                    // Same preview rule as the delete path. The new reply becomes latest_reply and
                    // the previous head becomes newer_reply. When the new reply is the only one,
                    // latest_reply is emptied and it becomes newer_reply.
                    if (mAryReplies.size() >= 2) {
                        final String latestReply = ((mAryReplies.get(0).posterId
                                .equals(mMyUUID)) ? getString(R.string.wall_first_person) : mAryReplies.get(0).posterNick)
                                + "："
                                + mAryReplies.get(0).content;
                        final String newerReply = ((mAryReplies.get(1).posterId
                                .equals(mMyUUID)) ? getString(R.string.wall_first_person) : mAryReplies.get(1).posterNick)
                                + "："
                                + mAryReplies.get(1).content;
                        if (mFrom == FROM_ALL_WALL_LIST)
                            AsyncTaskUtils.exeIOTask(new AsyncTask<Void, Void, Void>() {
                                @Override
                                protected Void doInBackground(Void... params) {
                                    WallBiz.setAtSelectedColumn("latest_reply", mOriWallItem.actId, latestReply);

                                    WallBiz.setAtSelectedColumn("newer_reply", mOriWallItem.actId, newerReply);
                                    return null;
                                }
                            });
                        mOriWallItem.latestReply = latestReply;
                        mOriWallItem.newerReply = newerReply;
                    } else if (mAryReplies.size() == 1) {
                        final String newerReply = ((mAryReplies.get(0).posterId
                                .equals(mMyUUID)) ? getString(R.string.wall_first_person) : mAryReplies.get(0).posterNick)
                                + "："
                                + mAryReplies.get(0).content;
                        if (mFrom == FROM_ALL_WALL_LIST)
                            AsyncTaskUtils.exe(0, new AsyncTask<Void, Void, Void>() {
                                @Override
                                protected Void doInBackground(Void... params) {
                                    WallBiz.setAtSelectedColumn("latest_reply", mOriWallItem.actId, "");

                                    WallBiz.setAtSelectedColumn("newer_reply", mOriWallItem.actId, newerReply);
                                    return null;
                                }
                            });

                        mOriWallItem.latestReply = "";
                        mOriWallItem.newerReply = newerReply;
                    }
                    mAdapter.notifyDataSetChanged();
                    // Position 0 is the header, so position 1 is the new reply.
                    if (mAdapter.getCount() >= 1) {
                        getListView().setSelection(1);
                    }
                } else {
                    if (mToast != null) {
                        mToast.cancel();
                    }

                    mToast = Toast.makeText(WallDetailActivity.this, R.string.reply_failed, Toast.LENGTH_SHORT);
                    mToast.show();
                }
                showLike();
                super.onPostExecute(result);
            }
        });
    }

    /**
     * Handles two results, only with RESULT_OK: mentions chosen in the contact picker, and a
     * forward composed in another screen.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == RecipientsSelectActivity.TOKEN_PICK_CONTACTS) {
                BuddyPair[] accounts = BuddyPair.parseBuddyPairArray(data
                        .getParcelableArrayExtra("ext_sel_recips"));
                // Contacts already mentioned are skipped. Each new one becomes a token of the form
                // @name<uuid>, with the name taken from the buddy cache and the UUID used when the
                // buddy is not cached.
                if (accounts != null && accounts.length > 0) {
                    SpannableStringBuilder ssb = new SpannableStringBuilder();
                    for (BuddyPair acc : accounts) {
                        String uuid = "" + acc.getUuid();
                        if (!atUuids.contains(uuid)) {
                            atUuids.add(uuid);
                            long uuidAsLong = Long.parseLong(JIDUtils.getSmtpLocalPart(uuid));
                            Buddy entry = BuddyCacheManager.getInstance().getBuddy(uuidAsLong, 0);
                            String atcontent = "@" + (entry != null ? entry.getDisplayName() : uuid) + "<" + uuid + ">";
                            ssb.append(FloatInputActivity.contactToToken("" + acc.getUuid(), atcontent));
                        }
                    }
                    // Example: with a 10-character text, saved cursor 4 and 8 characters of
                    // tokens, the tokens go in at 4 and the cursor lands at 12. With a saved
                    // cursor of 10 or -1, the tokens are appended. A position past the end is
                    // clamped to the text length.
                    Editable edit = mPostReplyBtn.getEditableText();
                    if (mLastCursorIndex < 0 || mLastCursorIndex >= edit.length()) {
                        edit.append(ssb);
                    } else {
                        edit.insert(mLastCursorIndex, ssb);
                    }
                    // Setting the box's own Editable fires the text watcher, so atUuids is rebuilt
                    // from the annotations, now including the new tokens.
                    mPostReplyBtn.setText(edit);
                    int pos = mLastCursorIndex + ssb.length();
                    if (pos > mPostReplyBtn.getText().toString().length()) {
                        pos = mPostReplyBtn.getText().toString().length();
                    }
                    mPostReplyBtn.setSelection(pos);
                }
            } else if (requestCode == REQUEST_CODE_FORWARD) {
                // Forward result: the content, the post being forwarded, the comma-separated
                // mention targets, the target group ids and the privacy type all come from the
                // returned intent.
                String content = data.getStringExtra("result_text");
                Wall wallItemData = (Wall) data.getSerializableExtra("forward_wall");
                String toUUIDs = data.getStringExtra("result_at_targets");
                data.getIntExtra("sync_sina", 0);
                String targetGroupIds = data.getStringExtra("target_ids");
                final int privacyType = data.getIntExtra("result_privacy_type", 0);
                // A post with subscription data and no attachments is reposted as a new post that
                // carries that data, with no progress dialog or toast. Missing mention targets
                // become an empty string.
                if (!TextUtils.isEmpty(wallItemData.subExt)
                        && (wallItemData.att == null || wallItemData.att.size() == 0)) {
                    AsyncTaskUtils.exeNetWorkTask(new AsyncTask<Void, Void, Boolean>() {
                        Pair<Long, Long> mTimeIdPair;

                        @Override
                        protected Boolean doInBackground(Void... params) {
                            mTimeIdPair = prePost(content, privacyType, targetGroupIds);
                            Boolean result = doPost(content, mTimeIdPair.first, mTimeIdPair.second, toUUIDs != null ? toUUIDs : "", wallItemData.subExt,
                                    privacyType, targetGroupIds);
                            return result;
                        }
                    });
                } else {
                    // For a plain forward, the shown name and UUID come from the cached poster
                    // when present, else from the downloaded profile for UUID-only posters, else
                    // from the values stored on the post.
                    String dispName = wallItemData.posterNick;
                    String uuid = wallItemData.posterUUID;
                    if (mPosterBed != null) {
                        dispName = mPosterBed.getDisplayName();
                        uuid = JIDUtils.getSmtpLocalPart("" + mPosterBed.getUuid());
                    } else {
                        if (wallItemData.posterId == -1 && mRemoteBed != null) {
                            dispName = mRemoteBed.getDisplayName();
                            uuid = JIDUtils.getSmtpLocalPart("" + mRemoteBed.getUuid());
                        }
                    }
                    if (wallItemData.att != null && wallItemData.att.size() > 0) {
                        mOriAttInfo = AttachmentUtils.getAttachmentsString(wallItemData.att);
                    } else
                        mOriAttInfo = "";
                    // Forwarding a forward points at the root original: its id, nick, UUID and
                    // content are reused, with the deleted-original text when the post has status
                    // 4.
                    if (TextUtils.isEmpty(wallItemData.oriActId)) {
                        mForwardOriNick = dispName;
                        mForwardOriUUID = uuid;
                        mForwardOriContent = wallItemData.content;
                        mForwardOriActId = wallItemData.actId;
                    } else {
                        mForwardOriActId = wallItemData.oriActId;
                        mForwardOriNick = wallItemData.oriNick;
                        mForwardOriUUID = wallItemData.oriUUID;
                        mForwardOriContent = wallItemData.status == 4 ? getString(R.string.wall_ori_deleted)
                                : wallItemData.oriContent;

                    }
                    // Empty content sends nothing, and without a network only a reconnection toast
                    // is shown.
                    if (!TextUtils.isEmpty(content)) {
                        if (Network.hasNetwork(this)) {
                            AsyncTaskUtils.exeNetWorkTask(new AsyncTask<Void, Void, Boolean>() {
                                MLProgressDialog mProgress;
                                Pair<Long, Long> mTimeIdPair;

                                @Override
                                protected void onPreExecute() {
                                    // prePost runs here, on the UI thread, before doInBackground
                                    // calls doForward, which clears the forward fields that
                                    // prePost reads.
                                    mTimeIdPair = prePost(content, privacyType, targetGroupIds);
                                    mProgress = MLProgressDialog.show(WallDetailActivity.this, null, getString(R.string.wall_forwarding));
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
                                    if (mProgress != null && mProgress.isShowing()) {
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

    /**
     * Back first closes an open smiley picker; only a second back returns the result and leaves.
     */
    @Override
    public void onBackPressed() {
        if (smileyPicker.isShown()) {
            hideSmileyPicker();
            showLike();
        } else {
            setResult();
            hideSoftInput();
            super.onBackPressed();
        }
    }

    /**
     * The cursor is saved here because the contact picker's result comes back after this pause.
     */
    @Override
    protected void onPause() {
        super.onPause();

        mLastCursorIndex = mPostReplyBtn.getSelectionStart();

        sForeground = false;

        hideSoftInput();
    }

    @Override
    protected void onResume() {
        super.onResume();
        sForeground = true;
    }

    /**
     * Taps on the header are ignored. While the last load has failed, a tap on any row retries
     * from the current reply count. Otherwise, a tap on another user's reply starts a reply to
     * them.
     */
    @Override
    protected void onListItemClick(ListView l, View v, int position, long id) {
        if (position >= getListView().getHeaderViewsCount()) {
            position -= getListView().getHeaderViewsCount();
            if (mLoadFailed) {
                loadReply(mAryReplies.size(), MAX_REPLY_COUNT_PER_PAGE);
            } else {
                WallReplyData rd = (WallReplyData) v.getTag();
                if (rd != null && !rd.posterId.equals(mMyUUID)) {
                    reply(rd);
                }
            }
            super.onListItemClick(l, v, position, id);
        }
    }

    /**
     * Inflates the header once, sizes its text and adds it to the list; refreshOriItemView rebinds
     * it later.
     */
    private void initOriItemView() {
        mOriItemView = LayoutInflater.from(this).inflate(R.layout.wall_detail_list_header, null);
        setFontSizeForOriItemHeaderView(mOriItemView);
        getListView().addHeaderView(mOriItemView);
    }

    private void refreshOriItemView() {
        bindWallDetailHeaderView(mOriItemView, mOriWallItem, this, true);
    }

    /**
     * Loads one page of replies starting at offset, while mLoading shows the loading row. A page
     * with at least count items keeps auto paging on: with count 10, a page of 10 allows another
     * load and a page of 7 stops it. A null page sets mLoadFailed, which the status row shows and
     * which a row tap retries.
     */
    private void loadReply(int offset, final int count) {

        AsyncTaskUtils.exeNetWorkTask(new AsyncTask<Void, Void, ArrayList<WallReplyData>>() {
            @Override
            protected void onPreExecute() {
                mLoading = true;
                mAdapter.notifyDataSetChanged();
                super.onPreExecute();
            }

            @Override
            protected ArrayList<WallReplyData> doInBackground(Void... params) {
                ArrayList<WallReplyData> result = WallManager.pullReply(mOriWallItem.actId, offset, count, false, WallDetailActivity.this);
                if (result != null && result.size() >= count) {
                    mNeedAutoPaging = true;
                } else {
                    mNeedAutoPaging = false;
                }

                return result;
            }

            @Override
            protected void onPostExecute(ArrayList<WallReplyData> result) {
                mLoading = false;
                if (result != null) {
                    mLoadFailed = false;
                    mAryReplies.addAll(result);
                    // When more replies are loaded than the post's replyCount says, the count is
                    // raised to the loaded size and the header is rebound. From the all-wall list,
                    // the stored count and both previews are rewritten from a snapshot of the
                    // list, so later changes to mAryReplies do not affect that write.
                    if (mAryReplies.size() > mOriWallItem.replyCount) {
                        mOriWallItem.replyCount = mAryReplies.size();
                        final List<WallReplyData> replies = new ArrayList<WallReplyData>(mAryReplies);
                        if (mFrom == FROM_ALL_WALL_LIST)
                            AsyncTaskUtils.exe(0, new AsyncTask<Void, Void, Void>() {
                                @Override
                                protected Void doInBackground(Void... params) {
                                    WallBiz.setAtSelectedColumn("rpl_count", mOriWallItem.actId, String.valueOf(replies.size()));
                                    if (replies.size() >= 2) {
                                        WallBiz.setAtSelectedColumn("latest_reply", mOriWallItem.actId, ((replies.get(0).posterId
                                                .equals(mMyUUID)) ? getString(R.string.wall_first_person) : replies.get(0).posterNick)
                                                + "："
                                                + replies.get(0).content);
                                        WallBiz.setAtSelectedColumn("newer_reply", mOriWallItem.actId, ((replies.get(1).posterId
                                                .equals(mMyUUID)) ? getString(R.string.wall_first_person) : replies.get(1).posterNick)
                                                + "："
                                                + replies.get(1).content);
                                    } else if (replies.size() == 1) {
                                        WallBiz.setAtSelectedColumn("latest_reply", mOriWallItem.actId, "");

                                        WallBiz.setAtSelectedColumn("newer_reply", mOriWallItem.actId, ((replies.get(0).posterId
                                                .equals(mMyUUID)) ? getString(R.string.wall_first_person) : replies.get(0).posterNick)
                                                + "："
                                                + replies.get(0).content);
                                    } else {
                                        WallBiz.setAtSelectedColumn("latest_reply", mOriWallItem.actId, "");
                                        WallBiz.setAtSelectedColumn("newer_reply", mOriWallItem.actId, "");
                                    }
                                    return null;
                                }
                            });
                        refreshOriItemView();
                    }
                } else {
                    mLoadFailed = true;
                }
                mAdapter.notifyDataSetChanged();
                super.onPostExecute(result);
            }
        });

    }

    /**
     * Two size sets, chosen by TextSizeUtils.sCurrentFontSize. 0 or 1 selects the first set, for
     * example 24 dp name and content. Any other value selects the second, for example 14 dp name
     * and 13.33 dp content. Sizes are given in dp and converted to pixels, and views missing from
     * the layout are skipped.
     */
    private void setFontSizeForOriItemHeaderView(View oriItemView) {
        if (oriItemView == null) {
            MyLog.w("WallDetailActivity setFontSizeForOriItemView oriItemView == null");
            return;
        }
        if (TextSizeUtils.sCurrentFontSize == 0 || TextSizeUtils.sCurrentFontSize == 1) {
            View tmp = oriItemView.findViewById(R.id.buddy_name_view);
            if (tmp != null) {
                BuddyNameView nameView = (BuddyNameView) tmp;
                TextView name = nameView.getTextView();
                name.setTextSize(TypedValue.COMPLEX_UNIT_PX, DisplayUtils.dip2px(24));
            }

            tmp = oriItemView.findViewById(R.id.wall_item_time);
            if (tmp != null) {
                TextView timeView = (TextView) tmp;
                timeView.setTextSize(TypedValue.COMPLEX_UNIT_PX, DisplayUtils.dip2px(16.67f));
            }
            tmp = oriItemView.findViewById(R.id.like_comment_count);
            if (tmp != null) {
                TextView likeCommentCount = (TextView) tmp;
                likeCommentCount.setTextSize(TypedValue.COMPLEX_UNIT_PX, DisplayUtils.dip2px(24));
            }
            tmp = oriItemView.findViewById(R.id.location);
            if (tmp != null) {
                MLTextView locationTv = (MLTextView) tmp;
                locationTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, DisplayUtils.dip2px(16.67f));
            }
            tmp = oriItemView.findViewById(R.id.broadcast_visible);
            if (tmp != null && tmp instanceof MLTextView) {
                MLTextView broadcastTv = (MLTextView) tmp;
                broadcastTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, DisplayUtils.dip2px(16.67f));
            }
            tmp = oriItemView.findViewById(R.id.wall_item_content);
            if (tmp != null && tmp instanceof TextView) {
                ((TextView) tmp).setTextSize(TypedValue.COMPLEX_UNIT_PX, DisplayUtils.dip2px(24));
            }
        } else {
            View tmp = oriItemView.findViewById(R.id.buddy_name_view);
            if (tmp != null) {
                BuddyNameView nameView = (BuddyNameView) tmp;
                TextView name = nameView.getTextView();
                name.setTextSize(TypedValue.COMPLEX_UNIT_PX, DisplayUtils.dip2px(14));
            }

            tmp = oriItemView.findViewById(R.id.wall_item_time);
            if (tmp != null) {
                TextView timeView = (TextView) tmp;
                timeView.setTextSize(TypedValue.COMPLEX_UNIT_PX, DisplayUtils.dip2px(16.67f));
            }
            tmp = oriItemView.findViewById(R.id.like_comment_count);
            if (tmp != null) {
                TextView likeCommentCount = (TextView) tmp;
                likeCommentCount.setTextSize(TypedValue.COMPLEX_UNIT_PX, DisplayUtils.dip2px(13));
            }
            tmp = oriItemView.findViewById(R.id.location);
            if (tmp != null) {
                MLTextView locationTv = (MLTextView) tmp;
                locationTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, DisplayUtils.dip2px(11.33f));
            }
            tmp = oriItemView.findViewById(R.id.broadcast_visible);
            if (tmp != null) {
                MLTextView broadcastTv = (MLTextView) tmp;
                broadcastTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, DisplayUtils.dip2px(11.33f));
            }
            tmp = oriItemView.findViewById(R.id.wall_item_content);
            if (tmp != null && tmp instanceof TextView) {
                ((TextView) tmp).setTextSize(TypedValue.COMPLEX_UNIT_PX, DisplayUtils.dip2px(13.33f));
            }
        }

    }

    /**
     * Same rule for reply rows: 20 dp time and content for font setting 0 or 1, and 11.33 dp
     * otherwise.
     */
    private void setFontSizeForCommentView(View view) {
        if (view == null) {
            MyLog.w("WallDetailActivity setFontSizeForCommentView view == null");
            return;
        }

        if (TextSizeUtils.sCurrentFontSize == 0 || TextSizeUtils.sCurrentFontSize == 1) {
            View tmp = view.findViewById(R.id.wall_reply_time);
            if (tmp != null) {
                TextView time = (TextView) tmp;
                time.setTextSize(TypedValue.COMPLEX_UNIT_PX, DisplayUtils.dip2px(20));
            }
            tmp = view.findViewById(R.id.wall_reply_content);
            if (tmp != null) {
                ClickPreventableTextView content = (ClickPreventableTextView) tmp;
                content.setTextSize(TypedValue.COMPLEX_UNIT_PX, DisplayUtils.dip2px(20));
            }

        } else {
            View tmp = view.findViewById(R.id.wall_reply_time);
            if (tmp != null) {
                TextView time = (TextView) tmp;
                time.setTextSize(TypedValue.COMPLEX_UNIT_PX, DisplayUtils.dip2px(11.33f));
            }
            tmp = view.findViewById(R.id.wall_reply_content);
            if (tmp != null) {
                ClickPreventableTextView content = (ClickPreventableTextView) tmp;
                content.setTextSize(TypedValue.COMPLEX_UNIT_PX, DisplayUtils.dip2px(11.33f));
            }

        }

    }

    /**
     * Example: first visible 5, 4 visible and 9 in total gives 9 ≥ 9, so the list is at its end.
     * The header and the status row count toward the total.
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (firstVisibleItem + visibleItemCount >= totalItemCount) {
            mScrollToEnd = true;
        } else {
            mScrollToEnd = false;
        }
    }

    /**
     * The next page starts only when scrolling stops at the end, more pages are expected and no
     * load is running.
     */
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (mScrollToEnd && scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && mNeedAutoPaging && !mLoading) {
            loadReply(mAryReplies.size(), MAX_REPLY_COUNT_PER_PAGE);
        }
    }

    /**
     * Binds the post into the header: name and avatar, time or send state, the forwarded original,
     * attachments, subscription content, text, counts, like avatars and, for the user's own post,
     * the privacy label. The account used for robot checks and profile clicks is built from
     * mOriWallItem's UUID.
     */
    private void bindWallDetailHeaderView(View view, final Wall data, final Context context, boolean clickable) {

        MLDraweeView avatar = (MLDraweeView) view.findViewById(R.id.wall_item_avatar);
        BuddyNameView nameView = (BuddyNameView) view.findViewById(R.id.buddy_name_view);
        long buddyId = data.posterId;
        final String account = JIDUtils.getFullSmtpName(mOriWallItem.posterUUID);
        int verifiedType = 0;
        String displayName = data.posterNick;
        // Name choice for UUID-only posters (posterId -1): the cached buddy, then the downloaded
        // profile, then the stored nick. For other posters: the cached buddy, then the stored
        // nick.
        if (buddyId == -1) {
            if (mPosterBed != null) {
                verifiedType = 0;
                displayName = mPosterBed.getDisplayName();
            } else if (mRemoteBed != null) {
                verifiedType = 0;
                displayName = mRemoteBed.getDisplayName();
            }
        } else {
            if (mPosterBed != null) {
                verifiedType = 0;
                displayName = mPosterBed.getDisplayName();
            }
        }

        long meId = MLAccount.getInstance().getUUIDAsLong();
        // 加载头像
        Bitmap defaultBitmap = AvatarBmpCache.getInstance().getDefaultBoyBmp(true);
        Bitmap defaultLoadingBitmap = AvatarBmpCache.getInstance().getLoadingBoylBmp(true);
        // A poster id of 0, or the user's own id, is treated as the user's own post. It is shown
        // with the user's cached avatar and the "me" label.
        if (buddyId != 0 && buddyId != meId) {
            String photoUrl;
            if (mPosterBed != null) {
                photoUrl = mPosterBed.getAvatarUrl();
            } else if (mRemoteBed != null) {
                photoUrl = mRemoteBed.getAvatarUrl();
            } else {
                photoUrl = "";
            }

            // An empty looked-up URL falls back to the avatar stored on the post.
            if (TextUtils.isEmpty(photoUrl)) {
                photoUrl = data.posterAvatarUrl;
            }

            if (!TextUtils.isEmpty(photoUrl) && !SDCardUtils.isSDCardBusy()) {
                // The request gets both the thumbnail URL and the full URL.
                HttpImage shi = new HttpImage(PhotoNameUtil.getThumbnailAvatarUrl(photoUrl), photoUrl);
                shi.filter = new RoundAvatarFilter();
                shi.loadingBitmap = defaultLoadingBitmap;
                FrescoImageWorker.loadImage(shi, avatar, ScalingUtils.ScaleType.CENTER_CROP);
            } else if (RobotBuddyManager.isRobot(account)) {
                long miIdAsLong = Long.parseLong(JIDUtils.getSmtpLocalPart(account));
                RobotBuddyManager.setRobotImage(avatar, miIdAsLong);
            } else {
                avatar.setImageBitmap(defaultBitmap);
            }
            nameView.setName(displayName);
            nameView.setVerifiedImageByType(verifiedType, false);
        } else {
            String photoUrl = "";
            Buddy buddy = BuddyCacheManager.getInstance().getBuddyOnlyInCache(meId, 0);
            if (buddy != null) {
                photoUrl = PhotoNameUtil.getThumbnailAvatarUrl(buddy.getAvatarUrl());
            }
            if (!TextUtils.isEmpty(photoUrl) && !SDCardUtils.isSDCardBusy()) {
                HttpImage shi = new HttpImage(photoUrl);
                shi.width = 320;
                shi.height = 320;
                shi.loadingBitmap = defaultLoadingBitmap;
                shi.filter = new RoundAvatarFilter();
                FrescoImageWorker.loadImage(shi, avatar, ScalingUtils.ScaleType.CENTER_CROP);
            } else {
                avatar.setImageBitmap(defaultBitmap);
            }
            nameView.setName(context.getResources().getString(R.string.me));
            nameView.setVerifiedImageByType(verifiedType, false);
        }

        // The avatar and the name both open the poster's profile, passing the stored nick and a
        // valid stored avatar URL when present.
        View.OnClickListener nameClickListener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(context, UserInfoActivity.class);

                intent.putExtra("refer", "np");
                intent.putExtra("account", account);

                if (!TextUtils.isEmpty(data.posterNick)) {
                    intent.putExtra("nickname", data.posterNick);
                }
                if (!TextUtils.isEmpty(data.posterAvatarUrl) && CommonUtils.isValidUrl(data.posterAvatarUrl)) {
                    intent.putExtra("extra_avatar_url", data.posterAvatarUrl);
                }
                context.startActivity(intent);
            }
        };
        avatar.setOnClickListener(nameClickListener);
        nameView.setOnNameClickListener(nameClickListener);

        // 发布时间
        TextView timeView = (TextView) view.findViewById(R.id.wall_item_time);
        long time = data.postTime + ChannelApplication.LOCAL_SERVER_TIME_OFFSET;
        String timeString = XMDateUtils.getRelativeDateTimeString(context, time);
        // A failed post shows the failure text in the failure colour, and status 1 shows the
        // sending text in the unsent colour. Any other post shows its relative time.
        if (data.isFailed()) {
            timeView.setTextColor(context.getResources().getColor(R.color.fail_color));
            timeView.setText(R.string.wall_send_failed);
        } else if (data.status == 1) {
            timeView.setTextColor(context.getResources().getColor(R.color.unsent_color));
            timeView.setText(R.string.wall_sending);
        } else {
            timeView.setText(timeString);
        }

        // 原始消息
        View origContainer = view.findViewById(R.id.wall_item_orig);
        TextView oriContentView = (TextView) origContainer.findViewById(R.id.image_title_tv);
        TextView oriFromView = (TextView) origContainer.findViewById(R.id.source_tv);
        View photoIv = origContainer.findViewById(R.id.image_area);

        if (TextUtils.isEmpty(data.oriActId)) { // 不是转发消息
            origContainer.setVisibility(View.GONE);
        } else {
            origContainer.setVisibility(View.VISIBLE);
            if (data.att == null || data.att.size() == 0 || data.status == 4) {
                photoIv.setVisibility(View.GONE);
            }

            // Fetches the original by oriActId and opens it in a new detail screen. A null result
            // means the fetch failed, and an empty list or a null first entry means the original
            // is gone. Posts with status 4 ignore the tap.
            View.OnClickListener oriClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (data.status == 4 || TextUtils.isEmpty(data.oriActId)) {
                        return;
                    } else {
                        AsyncTaskUtils.exeNetWorkTask(new AsyncTask<Void, Void, List<Wall>>() {

                            @Override
                            protected List<Wall> doInBackground(Void... params) {
                                return WallManager.pullWallMsgByActIds(new String[] { data.oriActId }, getApplication(), 0);
                            }

                            @Override
                            protected void onPostExecute(List<Wall> result) {
                                super.onPostExecute(result);
                                if (result == null) {
                                    Toast.makeText(getApplication(), R.string.wall_refresh_failed, Toast.LENGTH_SHORT).show();
                                } else if (result.isEmpty() || result.get(0) == null) {
                                    Toast.makeText(getApplication(), R.string.wall_ori_deleted, Toast.LENGTH_SHORT).show();
                                } else {
                                    startWallDetailActivity(result.get(0), false);
                                }
                            }
                        });
                    }
                }
            };
            origContainer.setOnClickListener(oriClickListener);
            if (data.status == 4) { // 转发消息的原始消息被删除
                oriContentView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_warning, 0, 0, 0);
                oriContentView.setCompoundDrawablePadding(DisplayUtils.dip2px(4));
                oriContentView.setText(R.string.wall_ori_deleted);
            } else {
                oriContentView.setCompoundDrawables(null, null, null, null);
                oriContentView.setCompoundDrawablePadding(DisplayUtils.dip2px(0));

                if (!TextUtils.isEmpty(data.oriContent)) {
                    // convertToDisplayFormat receives the negation of clickable here, and
                    // clickable itself for the post's own text below.
                    oriContentView.setText(WallManager.convertToDisplayFormat(data.oriContent, !clickable, oriContentView.getTextSize(), context));
                    MLLinkify.addLinks(oriContentView, 31);
                    oriContentView.setFocusable(false);
                }
                Buddy oriBed = null;
                String oriNick = data.oriNick;
                // A cached display name for the original poster replaces the stored oriNick.
                if (!TextUtils.isEmpty(data.oriUUID)) {
                    JIDUtils.getFullSmtpName(data.oriUUID);
                    oriBed = BuddyCacheManager.getInstance().getBuddyOnlyInCache(Long.parseLong(JIDUtils.getSmtpLocalPart(data.oriUUID)), 0);
                }
                if (oriBed != null) {
                    String localDisplayName = oriBed.getDisplayName();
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
        // Attachments are bound before the subscription block, so that block can override the
        // attachment and original containers.
        bindAttachmentView(data, view, context, mMpObserver, true);

        // 非转发或没有附件时，显示从subExt解析出的订阅内容
        if (!TextUtils.isEmpty(data.subExt) && (TextUtils.isEmpty(data.oriActId) || data.att == null || data.att.size() == 0)) {
            // Only the first subscription entry is used. With no entry, subContainer keeps
            // whatever visibility it had before.
            SubscribeExtensionData SEdata = new SubscribeExtensionData(data.subExt);
            SubscribeExtensionData.SubscribeMessageEntry subEntry = SEdata.getFirstSubscribeMessageEntry();
            if (subEntry != null) {
                // Subtype 110101 hides the original and subscription containers, appends the
                // entry's title and content to the shown text, and shows a large image in the
                // attachment area. Any other subtype shows the subscription card.
                switch (subEntry.shareSubType) {
                    case 110101: {
                        origContainer.setVisibility(View.GONE);
                        subContainer.setVisibility(View.GONE);
                        StringBuilder sb = new StringBuilder();
                        if (!TextUtils.isEmpty(subEntry.title))
                            sb.append("\n").append(subEntry.title);
                        if (!TextUtils.isEmpty(subEntry.content))
                            sb.append("\n").append(subEntry.content);
                        // For share subtype 110101, the title and content are added to the shown
                        // content only, not to data.content itself.
                        displayContent = data.content + sb.toString();

                        View contentAttcontainer = view.findViewById(R.id.wall_item_content_att_container);
                        contentAttcontainer.setVisibility(View.VISIBLE);
                        attMultiView = (MultiImageView) contentAttcontainer.findViewById(R.id.wall_item_multi_graph);

                        TextView locationTv = (TextView) view.findViewById(R.id.location);

                        SingleSubscribeView.bindShreaLargeImage(attMultiView, SEdata, context, true, locationTv);
                    }
                        break;
                    default:
                        origContainer.setVisibility(View.GONE);
                        subContainer.setVisibility(View.VISIBLE);
                        SingleSubscribeView.bind(subContainer, SEdata, true, context, R.drawable.wall_object_bg);
                        break;
                }
            }
        } else {
            subContainer.setVisibility(View.GONE);
        }

        // 发布消息内容
        TextView contentView = (TextView) view.findViewById(R.id.wall_item_content);
        if (TextUtils.isEmpty(displayContent)) {
            contentView.setVisibility(View.GONE);
        } else {
            contentView.setVisibility(View.VISIBLE);
            // The text gets display formatting, then link spans, then a movement method so those
            // links respond to touches.
            contentView.setText(WallManager.convertToDisplayFormat(displayContent, clickable, contentView.getTextSize(), context));
            MLLinkify.addLinks(contentView, 31);
            contentView.setMovementMethod(MLLinkMovementMethod.getInstance());
            contentView.setFocusable(false);
        }

        bindLikeCommentCount(data, context);
        bindDetailLikeAvatarView(data, view, context);

        // bindAttachmentView hides wall_item_orig when a forward has no attachments, because that
        // view doubles as the original-attachment container. Forwards without subscription data
        // show it again here.
        if (!TextUtils.isEmpty(data.oriActId) && TextUtils.isEmpty(data.subExt)) {
            origContainer.setVisibility(View.VISIBLE);
        }
        boolean isMe = MLAccount.getInstance().getUUID().equals(data.posterUUID);

        // Only the user's own post (poster id 0, or a UUID matching the user's) touches the
        // privacy label. Privacy type 1 shows it with the allow-all text; 0 and any other value
        // hide it.
        if (buddyId == 0 || isMe) {
            TextView broadcastTv = (TextView) view.findViewById(R.id.broadcast_visible);
            if (data.privacyType == 0) {
                broadcastTv.setText(R.string.broadcast_allow_friend);
                broadcastTv.setVisibility(View.GONE);
            } else if (data.privacyType == 1) {
                broadcastTv.setText(R.string.broadcast_allow_all);
                broadcastTv.setVisibility(View.VISIBLE);
            } else {
                broadcastTv.setVisibility(View.GONE);
            }
        }

    }

    /**
     * Opens another detail screen as if from the all-wall list, which enables the WallBiz writes
     * there. Posts by the secretary robot are not opened.
     */
    private void startWallDetailActivity(Wall data, boolean showReplyEdit) {
        if (!RobotBuddyManager.isSecretaryRobot(Long.parseLong(JIDUtils.getSmtpLocalPart(data.posterUUID)))) {
            Intent intent = new Intent(this, WallDetailActivity.class);
            intent.putExtra(EXTRA_FROM, FROM_ALL_WALL_LIST);
            intent.putExtra(EXTRA_ORI_ITEM, data);
            if (showReplyEdit) {
                intent.putExtra(EXTRA_SHOW_REPLY, true);
            }
            startActivity(intent);
        }
    }

    /**
     * Stores whether like avatars are shown and refreshes the list, so the empty-text row follows
     * the new value.
     */
    private void bindDetailLikeAvatarView(Wall data, View view, Context context) {
        mHasLike = WallListAdapter.bindLikeAvatarView(data, view, context, mAvatarBmpCache);
        mAdapter.notifyDataSetChanged();
    }

    /**
     * The reply box uses 24 dp for font setting 0 or 1, and 15 dp otherwise.
     */
    private void setFontSize() {
        if (TextSizeUtils.sCurrentFontSize == 0 || TextSizeUtils.sCurrentFontSize == 1) {

            if (mPostReplyBtn != null) {
                mPostReplyBtn.setTextSize(TypedValue.COMPLEX_UNIT_PX, DisplayUtils.dip2px(24));
            }

        } else {
            if (mPostReplyBtn != null) {
                mPostReplyBtn.setTextSize(TypedValue.COMPLEX_UNIT_PX, DisplayUtils.dip2px(15));
            }
        }
    }

    /**
     * Handles both menus. obj is the object passed to add: the post for mMenu, the reply for
     * mMenu1.
     */
    @Override
    public void onItemClick(int itemId, Object obj) {

        switch (itemId) {
            case MENU_DELETE: {
                MyAlertDialog.Builder builder = new MyAlertDialog.Builder(this);
                builder.setMessage(R.string.delete_wall_msg_alert);
                builder.setPositiveButton(R.string.ok_button, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        AsyncTaskUtils.exeNetWorkTask(new AsyncTask<Void, Void, Boolean>() {
                            @Override
                            protected Boolean doInBackground(Void... arg0) {
                                boolean b;
                                // A post without a server id, or one that failed to send, exists
                                // only locally. Its row is removed from the all-wall store, and
                                // the delete counts as done without a network call. Otherwise the
                                // server delete decides the result.
                                if (TextUtils.isEmpty(mOriWallItem.actId) || mOriWallItem.isFailed()) {
                                    if (mFrom == FROM_ALL_WALL_LIST) {
                                        WallBiz.deleteWallByLocalId(mOriWallItem.localId);
                                    }
                                    mIsDeleted = true;
                                    b = true;
                                } else {
                                    b = WallManager.deleteWallMsg(mOriWallItem.actId, WallDetailActivity.this);
                                }
                                return b;
                            }

                            @Override
                            protected void onPostExecute(Boolean result) {
                                // On success the screen closes with the deleted flag set; on
                                // failure an alert is shown and the flag is reset.
                                if (result) {
                                    mIsDeleted = true;
                                    Toast.makeText(WallDetailActivity.this, R.string.delete_wall_msg_succeeded, Toast.LENGTH_SHORT).show();
                                    setResult();
                                    finish();
                                } else {
                                    mIsDeleted = false;
                                    MLCommonUtils.alert(getString(R.string.delete_wall_msg_failed), WallDetailActivity.this);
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
                // Copies the plain text of the reply's spannableContent, as shown in the row.
                CommonUtils.copyToClipboard(((WallReplyData) obj).spannableContent.toString(), false);
                ToastUtils.showToast(this, R.string.wall_copy_text_succeed);
                break;
            case MENU_DELETE_COMMENT:
                onDelete((WallReplyData) obj);
                break;
        }
    }

    /**
     * Reports the post. The defendant name is the cached buddy's display name when the poster id
     * is 0 or more, else the stored nick. The post's actId is the source.
     */
    private void showReportDialog() {
        MiliaoStatistic.recordAction(this, 4061);
        InformUtils.InformData infData = new InformUtils.InformData();
        infData.checkType = 1;
        infData.defendantId = mOriWallItem.posterUUID;
        Buddy posterBuddy = BuddyCacheManager.getInstance().getBuddy(mOriWallItem.posterId, 0);
        infData.defendantName = mOriWallItem.posterId > -1 ? posterBuddy.getDisplayName() : mOriWallItem.posterNick;
        infData.sourceId = mOriWallItem.actId;
        infData.content = WallManager.getInformContent(mOriWallItem);
        InformUtils.doInform(this, infData);
    }

    /**
     * Asks for confirmation, then blocks the poster by the local part of their UUID. On success,
     * the stored walls of that poster are deleted through WallBiz and the screen closes with its
     * result. The progress dialog is dismissed in both cases.
     */
    private void showBlockDialog() {
        MiliaoStatistic.recordAction(this, 4060);
        new MyAlertDialog.Builder(this).setMessage(R.string.wall_block_warning).setPositiveButton(R.string.wall_ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                final MLProgressDialog dlg = MLProgressDialog.show(WallDetailActivity.this, "", getString(R.string.updating_to_server), true);

                AsyncTaskUtils.exeNetWorkTask(new AsyncTask<Void, Void, Boolean>() {
                    @Override
                    protected Boolean doInBackground(Void... arg0) {
                        // 该block用的还是UUID
                        String account = JIDUtils.getFullSmtpName(mOriWallItem.posterUUID);
                        boolean bret = WallManager.doBlock(WallDetailActivity.this, JIDUtils.getSmtpLocalPart(account));
                        if (bret) {
                            WallBiz.deleteWallByPosterUUIDs(mOriWallItem.posterUUID);
                        }
                        return bret;
                    }

                    @Override
                    protected void onPostExecute(Boolean result) {
                        dlg.dismiss();
                        if (result) {
                            Toast.makeText(WallDetailActivity.this, R.string.wall_block_successed, Toast.LENGTH_LONG).show();
                            setResult();
                            finish();
                        } else {
                            Toast.makeText(WallDetailActivity.this, R.string.wall_block_failed, Toast.LENGTH_SHORT).show();
                        }
                        super.onPostExecute(result);
                    }
                });
            }
        }).setNegativeButton(R.string.wall_cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
            }
        }).show();
    }

    /**
     * Positions are shifted past the header, so long presses on the header or the status row do
     * nothing but are still consumed. Copy is always offered, and delete is added when the user
     * wrote the post or the reply. In that case ClickPreventableTextView.longClicking stays set
     * until the menu is dismissed.
     */
    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int listPosition, long id) {
        int position = listPosition - getListView().getHeaderViewsCount();
        String uuid = MLAccount.getInstance().getUUID();
        if (position >= 0 && position < mAryReplies.size()) {
            WallReplyData rd = mAryReplies.get(position);
            mMenu1 = new MLPopupMenu(this);
            mMenu1.setOnItemClickListener(this);
            mMenu1.add(MENU_COPY_COMMENT, R.string.copy_message_body, rd);
            if ((rd != null && !uuid.equalsIgnoreCase(mOriWallItem.posterUUID) && !uuid.equalsIgnoreCase(rd.posterId))) {
                mMenu1.show();
            } else {
                mMenu1.add(MENU_DELETE_COMMENT, R.string.delete_wall_reply, rd);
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
}
