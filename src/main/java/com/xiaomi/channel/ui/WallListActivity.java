/*
 * Shows the wall feed as a list read from the wall table. A pull-down fetches the newest page from
 * the server, and an older page loads when scrolling stops at the bottom. Input screens return
 * through onActivityResult, which starts background tasks that store a row, upload any files, send
 * through WallUtils and then call refreshWall to reload the list. forwardItem and resendItem set
 * the forward fields, insertPendingWall and doSendWall read them, and they are cleared after each
 * send or canceled forward. Static flags link notifyNewWallMessage with onResume, and mBusy with
 * mPendingRefresh runs reloads one at a time.
 */
package com.xiaomi.channel.ui;

import com.xiaomi.channel.ui.activity.CommentInputActivity;

import android.annotation.SuppressLint;
import android.app.ListActivity;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.text.ClipboardManager;
import android.text.TextUtils;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.xiaomi.channel.ChannelApplication;
import com.xiaomi.channel.R;
import com.xiaomi.channel.base.preference.PrefUtils;
import com.xiaomi.channel.base.network.NetworkState;
import com.xiaomi.channel.caches.BuddyCache;
import com.xiaomi.channel.common.audio.MediaPlayerObserver;
import com.xiaomi.channel.common.audio.PlayerStatus;
import com.xiaomi.channel.common.image.ImageCacheFactory;
import com.xiaomi.channel.common.image.ImageLoader2;
import com.xiaomi.channel.common.ui.listview.PullDownRefreshListView;
import com.xiaomi.channel.common.data.MessageType;
import com.xiaomi.channel.data.BuddyEntry;
import com.xiaomi.channel.common.dialog.AlertDialogBuilder;
import com.xiaomi.channel.common.dialog.MLAlertDialog;
import com.xiaomi.channel.common.network.SendOptions;
import com.xiaomi.channel.common.network.StoragePaths;
import com.xiaomi.channel.common.network.WallRequestSender;
import com.xiaomi.channel.common.utils.AsyncTaskUtils;
import com.xiaomi.channel.common.utils.JIDUtils;
import com.xiaomi.channel.data.Attachment;
import com.evteria.live.common.player.AudioPlayerManager;
import com.xiaomi.channel.dao.WallDao;
import com.xiaomi.channel.providers.WifiMessage;
import com.xiaomi.channel.providers.WifiMessage.Buddy;
import com.xiaomi.channel.providers.WifiMessage$Wall;
import com.xiaomi.channel.handwrite.activity.HandWriteActivity;
import com.xiaomi.channel.util.MLNotificationUtils;
import com.xiaomi.channel.util.MLNotificationUtils.MLNotificationData;
import com.xiaomi.channel.util.MiliaoStatistic;
import com.xiaomi.channel.util.SinaWeibo;
import com.xiaomi.channel.util.UserGuideDialogUtils;
import com.xiaomi.channel.util.UserGuideDialogUtils.GuideItem;
import com.xiaomi.channel.util.UserGuideDialogUtils.GuideItemPosition;
import com.xiaomi.channel.util.WallUtils;
import com.xiaomi.channel.util.WallUtils.WallItemData;
import com.xiaomi.network.HostManager;

import android.app.Activity;
import android.os.AsyncTask;
import android.provider.MediaStore;
import android.view.ContextMenu;
import com.base.log.MyLog;
import com.xiaomi.channel.common.imagecache.ImageWorker;
import com.xiaomi.channel.common.network.AttachmentUtils;
import com.xiaomi.channel.util.AttachmentUtil;
import com.xiaomi.channel.webservice.AttachmentManager;
import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.util.HashSet;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The activity is its own scroll listener, which drives paging at the bottom. It is also the
 * listener of the slide-out animation, so it can hide the post panel once that animation ends.
 */
@SuppressLint("ShowToast")
public class WallListActivity extends ListActivity implements AbsListView.OnScrollListener, Animation.AnimationListener {
    /**
     * Rows per page, both in server pulls and in table queries. RefreshWallTask asks for at least
     * this many rows, or for as many as are already shown if that is more.
     */
    public static final int PAGE_SIZE = 20;
    /**
     * Item ids of the context menu, added by ContextMenuCreateListener and matched in
     * onContextItemSelected.
     */
    public static final int MENU_COPY = 0;
    public static final int MENU_FORWARD = 1;
    public static final int MENU_SHARE = 2;
    public static final int MENU_MARK = 3;
    public static final int MENU_DELETE = 4;
    public static final int MENU_COMMENT = 5;
    public static final int MENU_SEND = 6;
    public static final int MENU_BLOCK = 7;
    /**
     * Request codes that onActivityResult routes on. Some of them chain: PICK_PHOTO leads on to
     * PHOTO_RESULT, CAMERA to CAMERA_RESULT, and AUDIO to AUDIO_RESULT. HANDWRITE, VIDEO and the
     * Token of FloatInputActivity end in the same captioned-attachment branch.
     */
    public static final int REQUEST_POST_TEXT = 0;
    public static final int REQUEST_PICK_PHOTO = 1;
    public static final int REQUEST_CAMERA = 2;
    public static final int REQUEST_HANDWRITE = 3;
    public static final int REQUEST_AUDIO = 4;
    public static final int REQUEST_VIDEO = 5;
    public static final int REQUEST_COMMENT = 6;
    public static final int REQUEST_FORWARD = 7;
    public static final int REQUEST_AUDIO_RESULT = 8;
    public static final int REQUEST_PHOTO_RESULT = 9;
    public static final int REQUEST_CAMERA_RESULT = 10;
    public static final int REQUEST_REPLY_TEXT = 11;
    public static final int MAX_PHOTO_COUNT = 30;
    public static final int MAX_TEXT_LENGTH = 10000;
    public static final String PREF_LAST_UPDATE_TIME_KEY = "pref_last_update_time";
    /**
     * Set in onCreate and cleared in onDestroy. notifyNewWallMessage and NewWallNotifyRunnable
     * reach the live screen through this field.
     */
    public static WallListActivity INSTANCE = null;
    /**
     * Set by notifyNewWallMessage and cleared when a pull-down refresh finishes. While it is set,
     * updateTitleBar shows the orange refresh icon.
     */
    static boolean sHasNewMessage = false;
    /**
     * LoadWallTask pulls from the server only while this is true, and clears it when it does.
     * Later instances in the same process skip that pull unless setAutoLoadEnabled(true) sets the
     * flag again.
     */
    static boolean sFirstLoad = true;
    static long sLastMessageTime;
    private static final int MAX_SELECTED_PHOTOS = 30;
    /**
     * Bundle key for the list's scroll state. onSaveInstanceState writes it,
     * onRestoreInstanceState reads it, and onResume applies it.
     */
    private static final String LIST_STATE_KEY = "listState";
    private static final String PREF_KEY_WALL_STATE = "ml_pull_wall";
    /**
     * Set when a new message arrives while the screen is not resumed. onResume consumes it: it
     * broadcasts, dismisses the notification and may refresh.
     */
    private static boolean sNewWallMessage;
    /**
     * True only between onResume and onPause. It decides whether a new message updates the title
     * bar or posts a notification.
     */
    private static boolean sResumed = false;
    /**
     * Counts empty voice replies, so that every second one gets a trailing space.
     */
    private static long sPostSequence = 0;
    Toast mWaitToast;
    WallAdapter mAdapter;
    View mPanelContainer;
    View mEmptyView;
    View mFooterView;
    LinearLayout mPanelLayout;
    /**
     * Draft comments kept from a canceled comment screen, keyed by the item's actId. They are
     * offered again when the same item is commented on, and removed after a successful comment.
     */
    Map<String, Integer> mPendingCounts = new HashMap<String, Integer>();
    Map<String, String> mCommentTexts = new HashMap<String, String>();
    /**
     * The rows the adapter shows. RefreshWallTask replaces them and LoadMoreTask appends to them,
     * both in onPostExecute on the UI thread.
     */
    List<WallUtils.WallItemData> mWallItems = new ArrayList<WallUtils.WallItemData>();
    ImageLoader2 mImageLoader;
    ContentObserver mWallObserver = null;
    /**
     * List state from a restored bundle. onResume applies it once and then drops it.
     */
    Parcelable mSavedListState = null;
    boolean mPanelOpen = false;
    /**
     * True while a LoadMoreTask runs. onScrollStateChanged checks it so that only one older-page
     * load runs at a time.
     */
    boolean mLoadingOlder = false;
    boolean mNoMoreData = false;
    /**
     * Whether older items may still exist on the server. A pull with a positive result sets it; a
     * non-positive pull result or an empty older page clears it.
     */
    boolean mHasMore = true;
    /**
     * While a RefreshWallTask runs, mBusy is true and further refreshWall calls only set
     * mPendingRefresh. When the task ends, one more reload runs, so a burst of change
     * notifications collapses into a single trailing reload.
     */
    boolean mBusy = false;
    boolean mPendingRefresh = false;
    /**
     * Newest post_time in the wall table, as read by loadLatestPostTime.
     */
    long mLatestPostTime = 0;
    long mOldestPostTime = 0;
    /**
     * Set by onScroll when the last row, which is the footer, is in view.
     */
    boolean mAtBottom = false;
    boolean mShowGuide = true;
    /**
     * At-targets returned by the last input screen. Every send passes them on, with an empty
     * string standing in for null.
     */
    String mAtTargets;
    /**
     * Output file of the last camera or video capture. The capture's result branch reads it.
     */
    String mCameraImagePath;
    /**
     * The forward being built. mRootMessageId is the original post, mCurrentWallId the item
     * forwarded directly, mAttachmentJson the attachments stored with the pending row, and
     * mForwardExtra1/2 the item's metadata. doSendWall clears them all after each send.
     */
    String mRootMessageId;
    String mForwardContentText;
    String mForwardAuthor;
    String mForwardAuthorJid;
    String mCurrentWallId;
    String mAttachmentJson;
    String mForwardExtra1;
    String mForwardExtra2;
    /**
     * Bit 0 asks for the post to be published to Sina Weibo as well. Each input result sets this
     * field anew.
     */
    int mSyncSinaFlag;
    /**
     * When true, doSendWall forwards under mRootMessageId instead of posting a new item.
     */
    boolean mIsForwarding;
    ImageView mCloseButton;
    Animation mSlideInAnimation;
    Animation mSlideOutAnimation;
    Animation mFadeInAnimation;
    Animation mFadeOutAnimation;
    Animation mRotateInAnimation;
    Animation mRotateOutAnimation;
    MLAlertDialog mDialog;
    MediaPlayerObserver mAudioPlayer;
    private final View.OnClickListener mTitleClickListener = new TitleClickListener(this);
    private BuddyChangeObserver mBuddyObserver;
    private SinaWeibo mSinaWeibo;
    private TextView mPhotoButton;
    private TextView mCameraButton;
    private TextView mAudioButton;
    private TextView mTextButton;
    private TextView mHandwriteButton;
    private TextView mVideoButton;

    private int syncToSina(int type, String link, String text, String imageLink) {
        if (MessageType.isImage(type)) {
            return this.mSinaWeibo.publishWeibo(type, String.format("%s{%s}", link, imageLink));
        }
        if (MessageType.isAudio(type)) {
            if (!TextUtils.isEmpty(link)) {
                return this.mSinaWeibo.publishWeibo(type, String.format("{%s}%s", link, text));
            }
            return this.mSinaWeibo.publishWeibo(type, text);
        }
        return this.mSinaWeibo.publishWeibo(type, text);
    }

    /**
     * Stores the pending row of a voice reply with its sub-extension and returns (post time in ms,
     * row id). The post time also serves, as text, as the first field of the row. The current
     * forward fields are stored with the row as well.
     */
    private Pair<Long, Long> insertPendingReply(String text, String subExt) {
        long now = new Date().getTime();
        return new Pair<Long, Long>(Long.valueOf(now), Long.valueOf(WifiMessage$Wall.insert(String.valueOf(now), now, text, 0, WifiMessage.Buddy.getMyBuddyId(this), this.mForwardContentText, this.mRootMessageId, this.mForwardAuthorJid, this.mForwardAuthor, "", 1, 0, 0, 0, "", "", "", "", this.mForwardExtra1, this.mForwardExtra2, this.mAttachmentJson, subExt, this)));
    }

    /**
     * Sets the hint text from a pull result code: -3 and -2 each choose a text, and any other code
     * leaves the hint as it is.
     */
    private void showFooterHint(int code) {
        TextView textView = (TextView) this.mEmptyView.findViewById(R.id.wall_footer_hint2);
        if (code == -3) {
            textView.setText(R.string.wall_to_my_bottom);
        } else if (code == -2) {
            textView.setText(R.string.wall_last_page);
        }
    }

    /**
     * Uploads and posts in the background; UploadAttachmentTask reloads the list when it ends.
     * When isResend is true, rowId names the existing row to reuse.
     */
    private void postAttachment(int type, String path, int duration, String text, boolean isResend, long rowId) {
        AsyncTaskUtils.execute(2, new UploadAttachmentTask(this, type, path, duration, isResend, text, rowId), new Void[0]);
    }

    public static void setLastMessageTime(long time) {
        sLastMessageTime = time;
    }

    /**
     * Safe to call from any thread. If the wall screen is resumed, only its title bar updates on
     * the UI thread. Otherwise the message is remembered for onResume, a broadcast goes out and a
     * notification is posted.
     */
    public static void notifyNewWallMessage(Context ctx) {
        sHasNewMessage = true;
        if (sResumed) {
            INSTANCE.runOnUiThread(new NewWallNotifyRunnable());
        } else {
            sNewWallMessage = true;
            ctx.sendBroadcast(new Intent("com.xiaomi.channel.NEW_WALL_MESSAGE"));
            showWallNotification(ctx);
        }
    }

    /**
     * Sets up a forward and opens a 140-character input; the result comes back as REQUEST_FORWARD.
     * Items in status 1 or 3 (pending or failed) are refused with a toast.
     */
    private void forwardItem(WallUtils.WallItemData wallItem) {
        if (wallItem.status == 1 || wallItem.status == 3) {
            Toast.makeText(this, R.string.wall_forward_post_not_sent, Toast.LENGTH_SHORT).show();
            return;
        }
        // The sender name falls back to a single space when the poster is not in the buddy cache.
        String forwardText = "";
        String senderName = " ";
        BuddyEntry friend = BuddyCache.getBuddy(wallItem.posterId, this);
        if (friend != null) {
            senderName = friend.displayName;
        }
        String senderJid = JIDUtils.toBareJid(WifiMessage.Buddy.tryGetAccount(wallItem.posterId, this));
        this.mCurrentWallId = wallItem.actId;
        this.mForwardExtra1 = wallItem.metadata;
        this.mForwardExtra2 = wallItem.app_metadata;
        if (wallItem.att == null || wallItem.att.size() <= 0) {
            this.mAttachmentJson = "";
        } else {
            this.mAttachmentJson = Attachment.getAttachmentsString(wallItem.att);
        }
        // A plain item becomes the root itself. A forwarded item keeps its original as the root
        // and prefills "//@name<jid>" plus a full-width colon and the item's text, which keeps the
        // chain. For example, forwarding B's forward of X sets the root to X and prefills B's
        // comment.
        if (TextUtils.isEmpty(wallItem.oriActId)) {
            this.mForwardAuthor = senderName;
            this.mForwardAuthorJid = senderJid;
            this.mForwardContentText = wallItem.content;
            this.mRootMessageId = wallItem.actId;
        } else {
            forwardText = String.format("//@%1$s<%2$s>\uff1a%3$s", senderName, senderJid, wallItem.content);
            this.mRootMessageId = wallItem.oriActId;
            this.mForwardAuthor = wallItem.oriNick;
            this.mForwardAuthorJid = wallItem.oriUUID;
            if (wallItem.status == 4) {
                this.mForwardContentText = getString(R.string.single_tweet_prefix);
            } else {
                this.mForwardContentText = wallItem.oriContent;
            }
        }
        this.mIsForwarding = true;
        // The type of the first attachment chooses an "audio" or "picture" label that is shown
        // with the quoted content. Any other type, or no attachment, gives no label.
        String oriType = "";
        if (wallItem.att != null && wallItem.att.size() > 0) {
            Attachment attachment = wallItem.att.get(0);
            if (attachment.mimeType.startsWith("audio/")) {
                oriType = getString(R.string.audio);
            } else if (attachment.mimeType.startsWith("image/")) {
                oriType = getString(R.string.picture);
            }
        }
        Intent intent = new Intent(this, FloatInputActivity.class);
        intent.putExtra("extra_char_limit", 140);
        intent.putExtra("extra_title", getString(R.string.multimedia_post_forward));
        intent.putExtra("result_serializable_data", wallItem);
        intent.putExtra("extra_btn_text", getString(R.string.send));
        intent.putExtra("extra_text", forwardText);
        intent.putExtra("extra_is_sina_btn_visible", false);
        intent.putExtra("extra_forward_ori_content", this.mForwardContentText);
        intent.putExtra("extra_forward_ori_type", oriType);
        intent.putExtra("extra_is_show_left_avatar", false);
        startActivityForResult(intent, REQUEST_FORWARD);
    }

    /**
     * Records the action, then opens the item's detail screen. showReply asks that screen to show
     * the reply input.
     */
    private void openDetail(WallUtils.WallItemData wallItemData, boolean showReply) {
        MiliaoStatistic.recordAction(this, 4046);
        Intent intent = new Intent(this, WallDetailActivity.class);
        intent.putExtra("extra_from", 1);
        intent.putExtra("ext_ori_itm", wallItemData);
        if (showReply) {
            intent.putExtra("ext_show_reply", true);
        }
        startActivity(intent);
    }

    /**
     * Opens the image preview, which allows up to 30 selections and returns to requestCode with
     * the final paths and text.
     */
    private void previewImages(ArrayList<String> paths, int requestCode) {
        Intent intent = new Intent(this, ImagePreviewActivity.class);
        intent.putStringArrayListExtra("photo_list", paths);
        intent.putExtra("max_selected_count", 30);
        intent.putExtra("title", getString(R.string.multimedia_wall));
        intent.putExtra("btn_text", getString(R.string.send));
        startActivityForResult(intent, requestCode);
    }

    /**
     * Runs PostImagesTask in the background. isResend and preInsertId reuse an existing row
     * instead of storing a new one.
     */
    private void postImages(List<String> paths, String text, boolean isResend, long preInsertId) {
        AsyncTaskUtils.execute(2, new PostImagesTask(this, paths, isResend, text, preInsertId), new Void[0]);
    }

    /**
     * A post or forward with no extra forward text.
     */
    private boolean sendWall(String text, long postTime, long rowId, String atTargets) {
        return doSendWall(text, postTime, rowId, atTargets, "");
    }

    /**
     * Sends on the calling thread, which is a background task, and returns whether the send
     * succeeded. The last argument is passed to WallUtils as is; PostAudioTask passes its
     * sub-extension there.
     */
    final boolean doSendWall(String text, long postTime, long rowId, String atTargets, String forwardText) {
        boolean sent;
        if (!this.mIsForwarding) {
            sent = WallUtils.sendWall(this, text, rowId, null, 0.0, 0.0, postTime, atTargets, "", forwardText);
        } else {
            sent = WallUtils.forwardWall(this.mRootMessageId, text, false, rowId, postTime, atTargets, this, null, forwardText);
        }
        // Only a plain post that succeeded is also published to Weibo; forwards never are.
        if (!this.mIsForwarding && sent) {
            syncSina(text);
        }
        // On a forward that succeeded the root's fwd_count goes up by one. The directly forwarded
        // item also goes up when it differs from the root and has an id, so forwarding a forward
        // raises two counters.
        if (this.mIsForwarding && sent) {
            WifiMessage$Wall.updateCounter(1, "fwd_count", this.mRootMessageId, this);
            if (!this.mRootMessageId.equals(this.mCurrentWallId) && !TextUtils.isEmpty(this.mCurrentWallId)) {
                WifiMessage$Wall.updateCounter(1, "fwd_count", this.mCurrentWallId, this);
            }
        }
        // The forward state is reset on success and on failure alike, so the next plain post is
        // never sent as a forward.
        this.mIsForwarding = false;
        this.mRootMessageId = "";
        this.mForwardContentText = "";
        this.mForwardAuthor = "";
        this.mForwardAuthorJid = "";
        this.mAttachmentJson = "";
        this.mForwardExtra1 = null;
        this.mForwardExtra2 = null;
        return sent;
    }

    /**
     * Maps a Weibo result code to a toast: 0 success, 1 refreshing, 2 not bound, 4 no message, and
     * 5 an invalid token, shown as a long toast. Any other code shows the empty message. The toast
     * is posted to the UI thread because callers run in background tasks.
     */
    private void showSinaResult(int code) {
        int messageId = R.string.msg_empty;
        boolean isError = false;
        switch (code) {
            case 0:
                messageId = R.string.wall_handling_sina_message_success;
                break;
            case 1:
                messageId = R.string.wall_handling_sina_message_refreshing;
                break;
            case 2:
                messageId = R.string.wall_handling_sina_message_nobind;
                break;
            case 4:
                messageId = R.string.wall_handling_sina_message_no_message;
                break;
            case 5:
                isError = true;
                messageId = R.string.wall_handling_sina_message_invalid_token;
                break;
            default:
                break;
        }
        runOnUiThread(new SinaResultRunnable(this, messageId, isError));
    }

    /**
     * Opens the reply input with the sub id and sub-extension. A minimum length of 0 lets an empty
     * reply through; the REQUEST_REPLY_TEXT branch then replaces it with the hint text.
     */
    private void openReplyInput(long subId, String subExt) {
        Intent intent = new Intent(this, FloatInputActivity.class);
        intent.putExtra("extra_char_limit", 10000);
        intent.putExtra("extra_title", getString(R.string.multimedia_wall));
        intent.putExtra("extra_btn_text", getString(R.string.send));
        intent.putExtra("extra_hint_text", getString(R.string.wall_voice_reply_hint));
        intent.putExtra("extra_sub_id", subId);
        intent.putExtra("extra_sub_ext", subExt);
        intent.putExtra("extra_is_show_char_limit", false);
        intent.putExtra("extra_is_show_left_avatar", false);
        intent.putExtra("extra_is_sina_btn_visible", false);
        intent.putExtra("extra_min_len_enable_ok_button", 0);
        startActivityForResult(intent, REQUEST_REPLY_TEXT);
    }

    /**
     * Posts a notification only while the wall is not resumed. Tapping it opens the tab screen on
     * the wall with a refresh requested.
     */
    private static void showWallNotification(Context ctx) {
        if (!isActivityResumed()) {
            MLNotificationUtils.MLNotificationData data = new MLNotificationUtils.MLNotificationData();
            data.contentTitle = ctx.getString(R.string.app_name) + ctx.getString(R.string.wall);
            data.contentText = ctx.getString(R.string.new_wall_message);
            data.tickerText = data.contentText;
            data.type = 1;
            Intent intent = new Intent(ctx, XMTabActivity.class);
            intent.putExtra("start_activity", 2);
            intent.putExtra("refresh_wall", true);
            data.setContentIntent(ctx, data.type, intent);
            data.setNotificationId(6, ctx);
            MLNotificationUtils.doNotify(data, ctx);
        }
    }

    /**
     * Marks the row pending again (status 1, sort 1) in the table and in memory, then resends it
     * on the calling thread or through a background task.
     */
    private void resendItem(WallUtils.WallItemData wallItemData) {
        ContentValues values = new ContentValues();
        values.put("status", 1);
        values.put("sort", 1);
        getContentResolver().update(WallDao.CONTENT_URI, values, "_id=?", new String[]{String.valueOf(wallItemData.localId)});
        wallItemData.status = 1;
        // For a forward, the root is restored from the item and no current id is set. doSendWall
        // then raises only the root's forward counter.
        if (!TextUtils.isEmpty(wallItemData.oriActId)) {
            this.mIsForwarding = true;
            this.mRootMessageId = wallItemData.oriActId;
            this.mCurrentWallId = "";
            this.mAttachmentJson = Attachment.getAttachmentsString(wallItemData.att);
        }
        // Text-only items and forwards are sent again as text.
        if (wallItemData.att.size() <= 0 || this.mIsForwarding) {
            sendWall(wallItemData.content, wallItemData.postTime, wallItemData.localId, this.mAtTargets != null ? this.mAtTargets : "");
            return;
        }
        // The first attachment's type decides the path. Images resend every local path together;
        // other types resend only the first attachment.
        int type = StoragePaths.typeOf(wallItemData.att.get(0).mimeType);
        if (MessageType.isImage(type)) {
            ArrayList<String> paths = new ArrayList<String>();
            for (Attachment attachment : wallItemData.att) {
                paths.add(attachment.localPath);
            }
            postImages(paths, wallItemData.content, true, wallItemData.localId);
        } else if (wallItemData.att.size() > 0 && !this.mIsForwarding) {
            postAttachment(type, wallItemData.att.get(0).localPath, wallItemData.att.get(0).duration, wallItemData.content, true, wallItemData.localId);
        }
    }

    /**
     * Sets whether the next LoadWallTask pulls from the server.
     */
    public static void setAutoLoadEnabled(boolean autoLoadEnabled) {
        sFirstLoad = autoLoadEnabled;
    }

    public static boolean isNewMessagePending() {
        return sNewWallMessage;
    }

    private void syncSina(String text) {
        // bit 0 of the sync flag asks to also post to Sina Weibo
        if (WifiMessage.Buddy.getMyselfBuddyEntryDetail().basicEntry.getExternalIdSettings().containsExternalId("SINA_WEIBO") && (this.mSyncSinaFlag & 1) != 0) {
            showSinaResult(this.mSinaWeibo.publishWeibo(7, text));
        }
    }

    public static boolean isActivityResumed() {
        return sResumed;
    }

    /**
     * Stores a row for a new post before it is sent, with the current forward fields and
     * mAttachmentJson, and returns (post time in ms, row id). The send later updates that row.
     * uploadAndPost sets mAttachmentJson just before this call and clears it after.
     */
    final Pair<Long, Long> insertPendingWall(String text) {
        long now = new Date().getTime();
        return new Pair<Long, Long>(Long.valueOf(now), Long.valueOf(WifiMessage$Wall.insert(String.valueOf(now), now, text, 0, WifiMessage.Buddy.getMyBuddyId(this), this.mForwardContentText, this.mRootMessageId, this.mForwardAuthorJid, this.mForwardAuthor, "", 1, 0, 0, 0, "", "", "", "", this.mForwardExtra1, this.mForwardExtra2, this.mAttachmentJson, "", this)));
    }

    public static boolean hasNewMessage() {
        return sHasNewMessage;
    }

    public static long getLastMessageTime() {
        return sLastMessageTime;
    }

    /**
     * Must run after setContentView. The panel starts hidden. The button turns from 0 to 45
     * degrees when the panel opens and from -45 to 0 when it closes, over 50 ms, and fillAfter
     * keeps the final angle. The dim layout fades between alpha 1.0 and 0.1 over the platform's
     * short animation time.
     */
    private void initViews() {
        this.mPanelContainer = findViewById(R.id.menu_panel_container);
        this.mPanelLayout = (LinearLayout) findViewById(R.id.menu_panel_layout);
        this.mPhotoButton = (TextView) findViewById(R.id.photo_button);
        this.mCameraButton = (TextView) findViewById(R.id.camera_button);
        this.mAudioButton = (TextView) findViewById(R.id.audio_button);
        this.mTextButton = (TextView) findViewById(R.id.text_button);
        this.mHandwriteButton = (TextView) findViewById(R.id.handwrite_button);
        this.mVideoButton = (TextView) findViewById(R.id.video_button);
        this.mCloseButton = (ImageView) findViewById(R.id.close_button);
        this.mSlideInAnimation = AnimationUtils.loadAnimation(this, R.anim.slide_up_in);
        this.mSlideOutAnimation = AnimationUtils.loadAnimation(this, R.anim.slide_down_out);
        this.mFadeOutAnimation = new AlphaAnimation(1.0f, 0.1f);
        this.mFadeOutAnimation.setInterpolator(new DecelerateInterpolator());
        this.mFadeOutAnimation.setDuration(getResources().getInteger(android.R.integer.config_shortAnimTime));
        this.mFadeInAnimation = new AlphaAnimation(0.1f, 1.0f);
        this.mFadeInAnimation.setInterpolator(new DecelerateInterpolator());
        this.mFadeInAnimation.setDuration(getResources().getInteger(android.R.integer.config_shortAnimTime));
        // Only the slide-out reports to the activity; onAnimationEnd hides the panel after it
        // ends.
        this.mSlideOutAnimation.setAnimationListener(this);
        this.mRotateInAnimation = new RotateAnimation(0.0f, 45.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        this.mRotateInAnimation.setDuration(50);
        this.mRotateInAnimation.setFillAfter(true);
        this.mRotateOutAnimation = new RotateAnimation(-45.0f, 0.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        this.mRotateOutAnimation.setDuration(50);
        this.mRotateOutAnimation.setFillAfter(true);
        this.mPanelLayout.setVisibility(View.GONE);
        this.mCloseButton.setOnClickListener(new AvatarClickListener2(this));
        this.mPanelLayout.setOnClickListener(new PanelClickListener(this));
        this.mPhotoButton.setOnClickListener(new PhotoButtonClickListener(this));
        this.mTextButton.setOnClickListener(new TextButtonClickListener(this));
        this.mCameraButton.setOnClickListener(new CameraButtonClickListener(this));
        this.mAudioButton.setOnClickListener(new AudioButtonClickListener(this));
        this.mHandwriteButton.setOnClickListener(new HandwriteButtonClickListener(this));
        this.mVideoButton.setOnClickListener(new VideoButtonClickListener(this));
    }

    /**
     * Has effect only while resumed. During a refresh the right button is hidden; otherwise it
     * shows the orange refresh icon when a new message is waiting and the normal icon when none
     * is.
     */
    final void updateTitleBar() {
        if (sResumed) {
            TitleBar titleBar = TitleBar.getGlobalTitleBar(this);
            if (((PullDownRefreshListView) getListView()).isRefreshing()) {
                titleBar.setRightViewInvisible();
            } else if (sHasNewMessage) {
                TitleBar.getGlobalTitleBar(this).setRightBtn(getResources().getDrawable(R.drawable.ic_title_refresh_orange), this.mTitleClickListener);
            } else {
                TitleBar.getGlobalTitleBar(this).setRightBtn(getResources().getDrawable(R.drawable.ic_title_refresh), this.mTitleClickListener);
            }
        }
    }

    /**
     * Reads the single newest row. On an empty table the previous value stays.
     */
    final void loadLatestPostTime() {
        Cursor query = getContentResolver().query(WallDao.CONTENT_URI, null, null, null, "post_time DESC limit 1");
        if (query != null) {
            if (query.moveToFirst()) {
                this.mLatestPostTime = query.getLong(query.getColumnIndex("post_time"));
            }
            query.close();
        }
    }

    /**
     * Reads every row newest first and takes the last one's post_time. Returns 0 for an empty
     * table.
     */
    private long queryOldestPostTime() {
        long lastPostTime = 0;
        Cursor query = getContentResolver().query(WallDao.CONTENT_URI, null, null, null, "post_time DESC ");
        if (query != null) {
            if (query.moveToLast()) {
                lastPostTime = query.getLong(query.getColumnIndex("post_time"));
            }
            query.close();
        }
        return lastPostTime;
    }

    final void openPostInput() {
        Intent intent = new Intent(this, FloatInputActivity.class);
        intent.putExtra("extra_char_limit", 10000);
        intent.putExtra("extra_title", getString(R.string.multimedia_wall));
        intent.putExtra("extra_btn_text", getString(R.string.send));
        intent.putExtra("extra_hint_text", getString(R.string.hint_wall_post));
        intent.putExtra("extra_is_show_char_limit", false);
        intent.putExtra("extra_is_show_left_avatar", false);
        startActivityForResult(intent, REQUEST_POST_TEXT);
    }

    /**
     * The footer holds the loading spinner, hidden at first. onCreate adds it before setAdapter,
     * because older ListView versions accept footers only before an adapter is set.
     */
    void addFooter() {
        this.mFooterView = LayoutInflater.from(this).inflate(R.layout.pull_refresh_listfooter, null);
        getListView().addFooterView(this.mFooterView);
        this.mFooterView.findViewById(R.id.refresh_progress).setVisibility(View.GONE);
    }

    public void startReply(long replyId, String atTargets) {
        openReplyInput(replyId, atTargets);
    }

    /**
     * While any row is pending (1) or failed (3), a pull-down is intercepted and only shows the
     * wait toast. Otherwise the pull-down refreshes normally.
     */
    void configurePullDown(PullDownRefreshListView pullDownRefreshListView) {
        for (WallUtils.WallItemData wallItemData : this.mWallItems) {
            int status = wallItemData.status;
            if (status == 3 || status == 1) {
                pullDownRefreshListView.setInterceptListener(new PullDownInterceptListener(this, pullDownRefreshListView));
                return;
            }
        }
        pullDownRefreshListView.setInterceptListener(null);
    }

    public void openTextInput(String text) {
        Intent intent = new Intent(this, FloatInputActivity.class);
        intent.putExtra("extra_char_limit", 10000);
        intent.putExtra("extra_title", getString(R.string.multimedia_wall));
        intent.putExtra("extra_btn_text", getString(R.string.send));
        intent.putExtra("extra_text", text);
        intent.putExtra("extra_is_show_char_limit", false);
        intent.putExtra("extra_is_show_left_avatar", false);
        startActivityForResult(intent, REQUEST_POST_TEXT);
    }

    /**
     * Has effect only until the first-enter guide flag is set. onResume honours a false value for
     * one resume and then resets it to true.
     */
    public void setShowGuide(boolean showGuide) {
        if (!PrefUtils.isFlagSet(this, "wall_first_enter")) {
            this.mShowGuide = showGuide;
        }
    }

    /**
     * Shows the spinner when the list is at the bottom with more data left, or while a reload or
     * an older-page load runs.
     */
    void updateFooterProgress() {
        if ((this.mHasMore && this.mAtBottom) || this.mBusy || this.mLoadingOlder) {
            this.mFooterView.findViewById(R.id.refresh_progress).setVisibility(View.VISIBLE);
        } else {
            this.mFooterView.findViewById(R.id.refresh_progress).setVisibility(View.GONE);
        }
    }

    /**
     * An id of 0 opens nothing. The result comes back through the Token branch.
     */
    public void openAttachmentInput(long attachmentId) {
        if (attachmentId != 0) {
            Intent intent = new Intent(this, FloatInputActivity.class);
            intent.putExtra("extra_attachment_id", attachmentId);
            intent.putExtra("extra_is_sina_btn_visible", false);
            intent.putExtra("extra_is_show_char_limit", false);
            intent.putExtra("extra_is_show_left_avatar", false);
            startActivityForResult(intent, FloatInputActivity.Token);
        }
    }

    public void openInputWithText(String text) {
        openTextInput(text);
    }

    /**
     * An empty path opens nothing. The file goes to the input as a file URI for a caption.
     */
    public void openImageInput(String path) {
        if (!TextUtils.isEmpty(path)) {
            Intent intent = new Intent(this, FloatInputActivity.class);
            intent.setData(Uri.fromFile(new File(path)));
            intent.putExtra("extra_is_sina_btn_visible", false);
            intent.putExtra("extra_is_show_char_limit", false);
            intent.putExtra("extra_is_show_left_avatar", false);
            startActivityForResult(intent, FloatInputActivity.Token);
        }
    }

    /**
     * Must be called on the UI thread, as all callers here are. While a reload runs, the request
     * is only remembered; RefreshWallTask runs it when it ends.
     */
    public void refreshWall(boolean jump) {
        if (this.mBusy) {
            this.mPendingRefresh = true;
        } else {
            AsyncTaskUtils.execute(1, new RefreshWallTask(this), new Boolean[]{jump});
        }
    }

    /**
     * Starts the list's own pull-down refresh, which runs PullDownRefreshListener.
     */
    public void refreshList() {
        ((PullDownRefreshListView) getListView()).doRefresh();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        String text;
        super.onActivityResult(requestCode, resultCode, intent);
        // A canceled comment still returns its text, and that text is kept as a draft for the
        // item. A canceled return from the image viewer reloads the list.
        if (resultCode == Activity.RESULT_CANCELED) {
            if (requestCode == ImageViewAndDownloadActivity.REQUEST_REFRESH_WALL) {
                refreshWall(true);
            } else if (requestCode == REQUEST_COMMENT) {
                String reply = intent.getStringExtra("result_text");
                WallUtils.WallItemData data = (WallUtils.WallItemData) intent.getSerializableExtra("result_serializable_data");
                this.mCommentTexts.put(data.actId, reply);
            }
        }
        // Any other result on a forward clears the forward fields, so the next
        // plain post is not sent as a forward.
        if (resultCode != Activity.RESULT_OK) {
            if (requestCode == REQUEST_FORWARD) {
                this.mIsForwarding = false;
                this.mRootMessageId = "";
                this.mForwardContentText = "";
                this.mForwardAuthor = "";
                this.mForwardAuthorJid = "";
                this.mAttachmentJson = "";
                this.mForwardExtra1 = null;
                this.mForwardExtra2 = null;
            } else if (requestCode == REQUEST_POST_TEXT) {
                MiliaoStatistic.recordAction(this, 4048);
            } else if (requestCode == REQUEST_PICK_PHOTO || requestCode == REQUEST_PHOTO_RESULT) {
                MiliaoStatistic.recordAction(this, 4056);
            } else if (requestCode == REQUEST_CAMERA || requestCode == REQUEST_CAMERA_RESULT) {
                MiliaoStatistic.recordAction(this, 4050);
            }
        } else if (requestCode == REQUEST_POST_TEXT) {
            String reply = intent.getStringExtra("result_text");
            this.mAtTargets = intent.getStringExtra("result_at_targets");
            this.mSyncSinaFlag = intent.getIntExtra("result_sync_sina_flag", 0);
            if (!TextUtils.isEmpty(reply)) {
                AsyncTaskUtils.execute(2, new PostTextTask(this, reply), new Void[0]);
            }
        } else if (requestCode == REQUEST_PICK_PHOTO) {
            // The chosen photos go to the preview screen, which returns with PHOTO_RESULT.
            ArrayList<String> photos = intent.getStringArrayListExtra("selected_photo");
            if (photos != null) {
                previewImages(photos, REQUEST_PHOTO_RESULT);
            }
        } else if (requestCode == REQUEST_PHOTO_RESULT) {
            String text2 = intent.getStringExtra("result_text");
            this.mAtTargets = intent.getStringExtra("result_at_targets");
            this.mSyncSinaFlag = intent.getIntExtra("sync_sina", 0);
            ArrayList<String> photoList = intent.getStringArrayListExtra("image_paths");
            if (text2 == null) {
                text2 = "";
            }
            // If the user removed every photo in the preview but kept text, a text-only post is
            // sent instead.
            if (photoList != null && photoList.size() != 0) {
                postImages(photoList, text2, false, 0);
            } else if (!TextUtils.isEmpty(text2)) {
                AsyncTaskUtils.execute(2, new PostTextWithImagesTask(this, text2), new Void[0]);
            }
        } else if (requestCode == REQUEST_CAMERA) {
            // The capture file is used if it exists. Otherwise the path of the returned data URI
            // is used. Nothing happens when no capture path is set.
            if (!TextUtils.isEmpty(this.mCameraImagePath)) {
                if (new File(this.mCameraImagePath).isFile()) {
                    ArrayList<String> paths = new ArrayList<String>();
                    paths.add(this.mCameraImagePath);
                    previewImages(paths, REQUEST_CAMERA_RESULT);
                } else {
                    Uri photoUri = intent.getData();
                    if (photoUri != null) {
                        ArrayList<String> paths = new ArrayList<String>();
                        paths.add(photoUri.getPath());
                        previewImages(paths, REQUEST_CAMERA_RESULT);
                    }
                }
            }
        } else if (requestCode == REQUEST_CAMERA_RESULT) {
            String text3 = intent.getStringExtra("result_text");
            this.mAtTargets = intent.getStringExtra("result_at_targets");
            this.mSyncSinaFlag = intent.getIntExtra("sync_sina", 0);
            ArrayList<String> photoList2 = intent.getStringArrayListExtra("image_paths");
            if (text3 == null) {
                text3 = "";
            }
            // The same rule as for photos: no images left but some text means a text-only post.
            if (photoList2 != null && photoList2.size() != 0) {
                postImages(photoList2, text3, false, 0);
            } else if (!TextUtils.isEmpty(text3)) {
                AsyncTaskUtils.execute(2, new PostReplyTextTask(this, text3), new Void[0]);
            }
        } else if (requestCode == REQUEST_HANDWRITE) {
            // The handwriting image goes to the input for a caption and returns through the Token
            // branch.
            String path = intent.getStringExtra(HandWriteActivity.EXTRA_IMAGE_PATH);
            Intent postIntent = new Intent(this, FloatInputActivity.class);
            postIntent.setData(Uri.fromFile(new File(path)));
            postIntent.putExtra("extra_title", getString(R.string.multimedia_wall));
            postIntent.putExtra("extra_btn_text", getString(R.string.send));
            postIntent.putExtra("extra_is_show_char_limit", false);
            postIntent.putExtra("extra_is_show_left_avatar", false);
            startActivityForResult(postIntent, FloatInputActivity.Token);
        } else if (requestCode == FloatInputActivity.Token) {
            String reply = intent.getStringExtra("result_text");
            this.mAtTargets = intent.getStringExtra("result_at_targets");
            this.mSyncSinaFlag = intent.getIntExtra("result_sync_sina_flag", 0);
            // The image path's MIME type chooses between an image post and a single-attachment
            // post, the latter with a duration of 0.
            if (reply == null) {
                text = "";
            } else {
                text = reply;
            }
            String imagePath = intent.getStringExtra("result_image_path");
            int type = StoragePaths.typeOf(StoragePaths.getMimeType(imagePath));
            if (MessageType.isImage(type)) {
                ArrayList<String> arrayList = new ArrayList<String>();
                arrayList.add(imagePath);
                postImages(arrayList, text, false, 0);
            } else {
                postAttachment(type, imagePath, 0, text, false, 0);
            }
        } else if (requestCode == REQUEST_AUDIO) {
            // The recorded audio goes to the input, with the Weibo option shown, and returns with
            // AUDIO_RESULT.
            Attachment audioItem = (Attachment) intent.getSerializableExtra(AudioRecordActivity.EXTRA_RET_AUDIO);
            Intent postIntent2 = new Intent(this, FloatInputActivity.class);
            postIntent2.putExtra("extra_char_limit", 10000);
            postIntent2.putExtra("extra_title", getString(R.string.multimedia_wall));
            postIntent2.putExtra("extra_btn_text", getString(R.string.send));
            postIntent2.putExtra("extra_is_sina_btn_visible", true);
            postIntent2.putExtra("extra_attachment", audioItem);
            postIntent2.putExtra("extra_is_show_char_limit", false);
            postIntent2.putExtra("extra_is_show_left_avatar", false);
            startActivityForResult(postIntent2, REQUEST_AUDIO_RESULT);
        } else if (requestCode == REQUEST_AUDIO_RESULT) {
            Attachment item = (Attachment) intent.getSerializableExtra("result_attachment");
            String description = intent.getStringExtra("result_text");
            this.mAtTargets = intent.getStringExtra("result_at_targets");
            this.mSyncSinaFlag = intent.getIntExtra("result_sync_sina_flag", 0);
            if (description == null) {
                description = "";
            }
            // Posted as type 10 with the recorded duration and the caption, or an empty caption.
            postAttachment(10, item.localPath, item.duration, description, false, 0);
        } else if (requestCode == REQUEST_VIDEO) {
            // The video file written by the capture goes to the input for a caption.
            File extraStream = new File(this.mCameraImagePath);
            Intent intentVideo = new Intent(this, FloatInputActivity.class);
            intentVideo.setData(Uri.fromFile(extraStream));
            intentVideo.putExtra("extra_title", getString(R.string.multimedia_wall));
            intentVideo.putExtra("extra_btn_text", getString(R.string.send));
            intentVideo.putExtra("extra_is_show_char_limit", false);
            intentVideo.putExtra("extra_is_show_left_avatar", false);
            startActivityForResult(intentVideo, FloatInputActivity.Token);
        } else if (requestCode == REQUEST_COMMENT) {
            String reply = intent.getStringExtra("result_text");
            this.mAtTargets = intent.getStringExtra("result_at_targets");
            WallUtils.WallItemData commentData = (WallUtils.WallItemData) intent.getSerializableExtra("result_serializable_data");
            // Posts only when the item has an actId and the text is not empty.
            if (commentData != null && !TextUtils.isEmpty(commentData.actId) && !TextUtils.isEmpty(reply)) {
                AsyncTaskUtils.execute(2, new PostCommentTask(this, commentData, reply), new Void[0]);
            }
        } else if (requestCode == REQUEST_FORWARD) {
            String extraString = intent.getStringExtra("result_text");
            String rootMsgId = ((WallUtils.WallItemData) intent.getSerializableExtra("result_serializable_data")).posterUUID;
            this.mAtTargets = intent.getStringExtra("result_at_targets");
            this.mSyncSinaFlag = intent.getIntExtra("result_sync_sina_flag", 0);
            // PostForwardTask sends through PostTextTask, which reads the forward fields that
            // forwardItem set.
            if (!TextUtils.isEmpty(extraString)) {
                AsyncTaskUtils.execute(2, new PostForwardTask(this, extraString, rootMsgId), new Void[0]);
            }
        } else if (requestCode == REQUEST_REPLY_TEXT) {
            String reply = intent.getStringExtra("result_text");
            // An empty voice reply gets the hint text without newlines. Every second one gets a
            // trailing space: sequence 0 gives none, 1 gives a space, 2 gives none again.
            if (TextUtils.isEmpty(reply)) {
                long sequence = sPostSequence;
                sPostSequence = 1 + sequence;
                reply = getResources().getText(R.string.wall_voice_reply_hint).toString().replace("\n", "") + (sequence % 2 == 0 ? "" : " ");
            } else {
                reply = intent.getStringExtra("result_text");
            }
            String rootMsgId = intent.getStringExtra("result_sub_ext");
            this.mAtTargets = intent.getStringExtra("result_at_targets");
            this.mSyncSinaFlag = intent.getIntExtra("result_sync_sina_flag", 0);
            if (!TextUtils.isEmpty(reply)) {
                AsyncTaskUtils.execute(2, new PostAudioTask(this, reply, rootMsgId), new Void[0]);
            }
        }
    }

    /**
     * Reacts only to the slide-out. The panel stays visible while it slides and is hidden once it
     * ends.
     */
    @Override
    public void onAnimationEnd(Animation animation) {
        if (animation.hashCode() == this.mSlideOutAnimation.hashCode()) {
            this.mPanelContainer.clearAnimation();
            this.mPanelContainer.setVisibility(View.GONE);
            this.mPanelLayout.clearAnimation();
            this.mPanelLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onBackPressed() {
        // An open panel is closed first. Otherwise back goes to the parent activity when this
        // screen is embedded in one.
        if (this.mPanelOpen) {
            this.mPanelOpen = false;
            this.mPanelLayout.setVisibility(View.GONE);
            this.mCloseButton.startAnimation(this.mRotateOutAnimation);
            return;
        }
        if (getParent() != null) {
            getParent().onBackPressed();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // Positions of 0 or less go to the default handling. Other positions are turned into an
        // index by subtracting the header count.
        AdapterView.AdapterContextMenuInfo menuInfo = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
        if (menuInfo.position <= 0) {
            return super.onContextItemSelected(item);
        }
        WallUtils.WallItemData wallItemData = this.mWallItems.get(menuInfo.position - getListView().getHeaderViewsCount());
        String text = wallItemData.content;
        switch (item.getItemId()) {
            case MENU_COPY:
                MiliaoStatistic.recordAction(this, 4190);
                ((ClipboardManager) getSystemService("clipboard")).setText(text);
                break;
            case MENU_FORWARD:
                MiliaoStatistic.recordAction(this, 4191);
                forwardItem(wallItemData);
                break;
            case MENU_SHARE:
                MiliaoStatistic.recordAction(this, 4193);
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("text/plain");
                intent.putExtra(Intent.EXTRA_TEXT, String.format(getString(R.string.share_wall_text), text));
                startActivity(Intent.createChooser(intent, getString(R.string.dialog_share)));
                break;
            case MENU_MARK:
                // "Mark" runs ForwardItemTask, which resends a failed item or forwards a sent one.
                AsyncTaskUtils.execute(2, new ForwardItemTask(this, wallItemData));
                break;
            case MENU_DELETE:
                MiliaoStatistic.recordAction(this, 4196);
                String wallId = wallItemData.actId;
                AlertDialogBuilder builder = new AlertDialogBuilder(this);
                builder.setTitle(R.string.confirm_delete_wall);
                builder.setPositiveButton(R.string.delete, new DeleteConfirmListener(this, wallId, wallItemData));
                builder.setNegativeButton(R.string.cancel, null);
                builder.show();
                break;
            case MENU_COMMENT:
                MiliaoStatistic.recordAction(this, 4192);
                // A draft kept from an earlier cancel on this item prefills the comment.
                Intent commentIntent = new Intent(this, CommentInputActivity.class);
                commentIntent.putExtra("result_serializable_data", wallItemData);
                if (this.mCommentTexts.containsKey(wallItemData.actId)) {
                    commentIntent.putExtra("extra_comment_text", this.mCommentTexts.get(wallItemData.actId));
                }
                startActivityForResult(commentIntent, REQUEST_COMMENT);
                break;
            case MENU_SEND:
                MiliaoStatistic.recordAction(this, 4194);
                // Sends the post's text to a contact as a wall request, naming the poster by bare
                // JID and display name.
                SendOptions sendOptions = new SendOptions();
                sendOptions.type = 1;
                sendOptions.content = wallItemData.content;
                String jid = JIDUtils.toBareJid(WifiMessage.Buddy.tryGetAccount(wallItemData.posterId, this));
                String name = WifiMessage.Buddy.getDisplayName(wallItemData.posterId, this);
                sendOptions.jid = jid;
                sendOptions.name = name;
                sendOptions.wallId = wallItemData.actId;
                WallRequestSender.send(this, sendOptions);
                break;
            case MENU_BLOCK:
                MiliaoStatistic.recordAction(this, 4195);
                new AlertDialogBuilder(this).setTitle(R.string.wall_delete_item_title).setPositiveButton(R.string.wall_delete_item_send_letter, new ContextDeleteListener(this, wallItemData)).setNegativeButton(R.string.R_string_cancel, new CancelListener(this)).show();
                break;
            default:
                break;
        }
        return super.onContextItemSelected(item);
    }

    /**
     * The order matters. INSTANCE is set first; the footer is added before the adapter is set; the
     * audio observer exists before WallAdapter reads it. A first reload runs because the list
     * starts empty. LoadWallTask may pull from the server, and its own reload is deferred if the
     * first one is still running.
     */
    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        INSTANCE = this;
        this.mImageLoader = new ImageLoader2(getApplicationContext());
        this.mImageLoader.setCache(ImageCacheFactory.create(this, "common_image_cache"));
        setContentView(LayoutInflater.from(this).inflate(R.layout.multimedia_wall, null));
        this.mEmptyView = findViewById(R.id.empty_label);
        this.mEmptyView.setVisibility(View.GONE);
        this.mEmptyView.setOnClickListener(new EmptyViewClickListener(this));
        addFooter();
        PullDownRefreshListView listView = (PullDownRefreshListView) getListView();
        this.mAudioPlayer = MediaPlayerObserver.createObserver(this, new AudioPlayListener(this));
        this.mAdapter = new WallAdapter(this, this);
        listView.setAdapter(this.mAdapter);
        listView.setRefreshListener(new PullDownRefreshListener(this, listView));
        listView.setDividerHeight(0);
        listView.setOnScrollListener(this);
        listView.setHeaderBackground(getResources().getDrawable(R.drawable.list_background));
        listView.setPullDownEnabled(false);
        listView.setPullDownTextColor(getResources().getColor(R.color.tw_text_color_gray));
        listView.setProgressColor(getResources().getColor(R.color.tw_text_color_gray));
        listView.setOnCreateContextMenuListener(new ContextMenuCreateListener(this));
        if (this.mWallItems.size() == 0) {
            refreshWall(true);
        }
        loadLatestPostTime();
        updateTitleBar();
        this.mBuddyObserver = new BuddyChangeObserver(this);
        this.mSinaWeibo = new SinaWeibo(this);
        // The observer's Handler is created here on the main thread, so onChange and the
        // refreshWall it calls run on the UI thread.
        this.mWallObserver = new WallContentObserver(this, new Handler());
        getContentResolver().registerContentObserver(WallDao.CONTENT_URI, true, this.mWallObserver);
        initViews();
        this.mWaitToast = Toast.makeText(this, getString(R.string.wall_loading), Toast.LENGTH_SHORT);
        AsyncTaskUtils.execute(1, new LoadWallTask(this), new Void[0]);
    }

    /**
     * Unregisters the table observer and clears INSTANCE so no stale screen is reached.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (this.mWallObserver != null) {
            getContentResolver().unregisterContentObserver(this.mWallObserver);
        }
        INSTANCE = null;
    }

    @Override
    protected void onListItemClick(ListView listView, View view, int position, long id) {
        // Header rows are ignored. The item comes from the row view's tag, and only items in
        // status 0 or 4 open the detail screen; pending and failed rows do not.
        if (position >= getListView().getHeaderViewsCount()) {
            WallUtils.WallItemData wallItemData = (WallUtils.WallItemData) view.getTag();
            if (wallItemData != null && (wallItemData.status == 0 || wallItemData.status == 0 || wallItemData.status == 4)) {
                openDetail(wallItemData, false);
            }
        }
    }

    /**
     * Once sResumed is false, new messages produce a notification instead of a title update. Image
     * loading pauses, the buddy observer is removed, audio stops, and any guide or dialog is
     * dismissed.
     */
    @Override
    protected void onPause() {
        super.onPause();
        sResumed = false;
        this.mImageLoader.pause();
        BuddyCache.removeObserver(this.mBuddyObserver);
        AudioPlayerManager.getInstance(this).stop();
        ((PullDownRefreshListView) getListView()).onViewHide();
        UserGuideDialogUtils.dismiss();
        if (this.mDialog != null && this.mDialog.isShowing()) {
            this.mDialog.dismiss();
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        this.mSavedListState = savedInstanceState.getParcelable(LIST_STATE_KEY);
    }

    @Override
    protected void onResume() {
        super.onResume();
        sResumed = true;
        // Consumes a message that arrived while away. It is announced, the notification is
        // dismissed, and the list refreshes if a network is present and the list is scrolled to
        // the top.
        if (sNewWallMessage) {
            sNewWallMessage = false;
            sendBroadcast(new Intent("com.xiaomi.channel.NEW_WALL_MESSAGE"));
            MLNotificationUtils.dismissNotification(this, 1);
            if (HostManager.hasNetwork(this) && getListView().getFirstVisiblePosition() == 0) {
                refreshList();
            }
        }
        BuddyCache.addObserver(this.mBuddyObserver);
        this.mImageLoader.resume();
        // The restored scroll state is applied once and then dropped.
        if (this.mSavedListState != null) {
            getListView().onRestoreInstanceState(this.mSavedListState);
        }
        this.mSavedListState = null;
        TitleBar titleBar = TitleBar.getGlobalTitleBar(this);
        titleBar.setBackVisible(true);
        titleBar.setOnClickListener(this.mTitleClickListener);
        titleBar.setTitle(getString(2131496107));
        titleBar.setLeftButtonListener(this.mTitleClickListener);
        titleBar.refresh();
        updateTitleBar();
        // The guide is shown at most once, guarded by its flag, and a refresh runs with it. A
        // false mShowGuide skips the guide for this resume only and is then reset to true.
        if (this.mShowGuide) {
            if (!PrefUtils.isFlagSet(this, "wall_first_enter")) {
                refreshList();
                ArrayList<UserGuideDialogUtils.GuideItem> guideHints = new ArrayList<UserGuideDialogUtils.GuideItem>();
                guideHints.add(new UserGuideDialogUtils.GuideItem(R.string.mili_tip_for_write, R.drawable.ico_write, UserGuideDialogUtils.GuideItemPosition.GUIDE_ITEM_POS_RIGHT_BOTTOM, INSTANCE.getResources().getDimensionPixelSize(R.dimen.guide_write_arrow_padding_right), INSTANCE.getResources().getDimensionPixelSize(R.dimen.guide_write_arrow_padding_bottom)));
                UserGuideDialogUtils.show(guideHints, INSTANCE);
                PrefUtils.setFlag(INSTANCE, "wall_first_enter", true);
            }
            if (!PrefUtils.isFlagSet(this, "wall_first_enter_2")) {
                PrefUtils.setFlag(INSTANCE, "wall_first_enter_2", true);
            }
            return;
        }
        this.mShowGuide = true;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable(LIST_STATE_KEY, getListView().onSaveInstanceState());
    }

    /**
     * The count includes the footer, so reaching the footer counts as the bottom. For example,
     * first 10, visible 6 and total 16 gives true.
     */
    @Override
    public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (firstVisibleItem + visibleItemCount >= totalItemCount) {
            this.mAtBottom = true;
        } else {
            this.mAtBottom = false;
        }
    }

    /**
     * Images stop loading during a fling. An older page loads when scrolling stops at
     * the bottom, more data exists and no load is running.
     */
    @Override
    public void onScrollStateChanged(AbsListView absListView, int scrollState) {
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_FLING) {
            this.mImageLoader.pause();
            return;
        }
        this.mImageLoader.resume();
        if (this.mAtBottom && scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && this.mHasMore && !this.mLoadingOlder) {
            AsyncTaskUtils.execute(2, new LoadMoreTask(this), new Void[0]);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Only warns: with no network, or in airplane mode, a toast shows and the screen still
        // opens.
        if (!NetworkState.isWifi() && !NetworkState.isMobile()) {
            Toast.makeText(getApplicationContext(), getString(R.string.network_status_unvailable), Toast.LENGTH_SHORT).show();
        } else if (NetworkState.isAirplaneMode()) {
            Toast.makeText(getApplicationContext(), getString(R.string.network_status_air_plane_mode), Toast.LENGTH_SHORT).show();
        }
    }

    /** The panel's text button: opens the text post input (request 0, REQUEST_POST_TEXT). */
    static class TextButtonClickListener implements View.OnClickListener {
        private final WallListActivity activity;

        TextButtonClickListener(WallListActivity activity) {
            this.activity = activity;
        }

        /**
         * Opens the text input without closing the panel.
         */
        @Override
        public void onClick(View v) {
            activity.openPostInput();
        }
    }

    /** "Cancel" in the block dialog of the context menu: only closes it. */
    static class CancelListener implements DialogInterface.OnClickListener {
        private final WallListActivity activity;

        CancelListener(WallListActivity activity) {
            this.activity = activity;
        }

        /**
         * Only closes the dialog, which ends the block flow with no change.
         */
        @Override
        public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
        }
    }

    /**
     * The post button: opens the post panel (the panel slides up, the dim layout fades in and the
     * button turns 45 degrees) or closes it again with the reverse animations; onAnimationEnd
     * hides the panel once the slide-out ends.
     */
    static class AvatarClickListener2 implements View.OnClickListener {
        private final WallListActivity activity;

        AvatarClickListener2(WallListActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            togglePanel(activity);
        }

        /**
         * Every panel button calls this before opening its input, so the panel closes as the input
         * opens.
         */
        static void togglePanel(WallListActivity activity) {
            if (activity.mPanelOpen) {
                activity.mPanelOpen = false;
                activity.mPanelLayout.startAnimation(activity.mFadeOutAnimation);
                activity.mPanelContainer.startAnimation(activity.mSlideOutAnimation);
                activity.mCloseButton.startAnimation(activity.mRotateOutAnimation);
            } else {
                activity.mPanelOpen = true;
                activity.mPanelLayout.setVisibility(View.VISIBLE);
                activity.mPanelLayout.startAnimation(activity.mFadeInAnimation);
                activity.mPanelContainer.setVisibility(View.VISIBLE);
                activity.mPanelContainer.startAnimation(activity.mSlideInAnimation);
                activity.mCloseButton.startAnimation(activity.mRotateInAnimation);
            }
        }
    }

    /** A tap on the dimmed area around the open post panel closes the panel. */
    static class PanelClickListener implements View.OnClickListener {
        private final WallListActivity activity;

        PanelClickListener(WallListActivity activity) {
            this.activity = activity;
        }

        /**
         * A tap while the panel is closed does nothing.
         */
        @Override
        public void onClick(View v) {
            if (activity.mPanelOpen) {
                AvatarClickListener2.togglePanel(activity);
            }
        }
    }

    /** Each state of the voice player redraws the list, so the playing row shows it. */
    static class AudioPlayListener implements MediaPlayerObserver.PlayStatusListener {
        private final WallListActivity activity;

        AudioPlayListener(WallListActivity activity) {
            this.activity = activity;
        }

        /**
         * Called for every status change, so the icon of the playing row stays in step.
         */
        @Override
        public void onPlayStatusChanged(PlayerStatus newStatus) {
            if (activity.mAdapter != null) {
                activity.mAdapter.notifyDataSetChanged();
            }
        }
    }

    /** Left button: back; right button: refresh; a tap on the bar itself scrolls to the top. */
    static class TitleClickListener implements View.OnClickListener {
        private final WallListActivity activity;

        TitleClickListener(WallListActivity activity) {
            this.activity = activity;
        }

        /**
         * The right button refreshes. A tap on the bar scrolls to the top. Any other view routed
         * here, such as the left button, acts as back.
         */
        @Override
        public void onClick(View v) {
            TitleBar titleBar = TitleBar.getGlobalTitleBar(activity);
            if (titleBar != null && v == titleBar.getRightButton()) {
                activity.refreshList();
            } else if (v instanceof TitleBar) {
                activity.getListView().setSelection(0);
            } else {
                activity.onBackPressed();
            }
        }
    }

    /** Shows the new-message refresh icon of the resumed wall screen. */
    static class NewWallNotifyRunnable implements Runnable {
        /**
         * Checks INSTANCE again, since the screen may have been destroyed before this runs.
         */
        @Override
        public void run() {
            if (INSTANCE != null) {
                INSTANCE.updateTitleBar();
            }
        }
    }

    /** Toasts the result of a Sina Weibo sync. */
    static class SinaResultRunnable implements Runnable {
        private final WallListActivity activity;
        private final int messageId;
        private final boolean isError;

        SinaResultRunnable(WallListActivity activity, int messageId, boolean isError) {
            this.activity = activity;
            this.messageId = messageId;
            this.isError = isError;
        }

        @Override
        public void run() {
            // Errors use a long toast, other results a short one.
            Toast.makeText(activity, messageId, isError ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Uploads the files to the wall server and posts them with the text. A new post is first stored
     * as pending (status 1); a failed upload marks the row failed (status 3, sort 2).
     */
    static boolean uploadAndPost(WallListActivity activity, int type, List<String> paths, int duration, String text,
                                 boolean isResend, long rowId) {
        Pair<Long, Long> pending = null;
        long postTime = new Date().getTime();
        // A new post first stores its local files as JSON (MIME type, path and any duration), so
        // the pending row can show them before the upload. A resend reuses the given row and takes
        // a new post time.
        if (!isResend) {
            JSONArray localInfo = new JSONArray();
            try {
                for (String path : paths) {
                    JSONObject info = new JSONObject();
                    info.put("mime_type", StoragePaths.getMimeType(path));
                    info.put("local_path", path);
                    if (duration > 0) {
                        info.put("duration", duration);
                    }
                    localInfo.put(info);
                }
            } catch (org.json.JSONException e) {
                MyLog.e(e);
            }
            activity.mAttachmentJson = localInfo.toString();
            // The attachment JSON is set only for this insert and then cleared, so that later
            // inserts do not carry it.
            pending = activity.insertPendingWall(text);
            activity.mAttachmentJson = "";
            postTime = pending.first;
            rowId = pending.second;
        }
        JSONArray localInfo = new JSONArray();
        JSONArray remoteInfo = new JSONArray();
        AttachmentUtils.AttachmentRemoteInfo firstResult = null;
        boolean succeed = true;
        try {
            // Each file is uploaded in turn, and infos[0] names the file. A null info, a null
            // result or an empty extension stops the loop. The whole post then fails, even if
            // earlier files had already uploaded.
            for (String path : paths) {
                String[] infos = AttachmentUtil.getAttachmentInfo(type, path);
                if (infos == null) {
                    succeed = false;
                    break;
                }
                Attachment att = new Attachment(infos[1], new File(infos[0]).getName(), null, infos[0],
                        new File(infos[0]).length(), 0, 0);
                att.duration = duration;
                AttachmentUtils.AttachmentRemoteInfo result = AttachmentManager.uploadWifiSmsAttachment(
                        activity, new String[]{"wall"}, att, null);
                if (result == null || TextUtils.isEmpty(result.extension)) {
                    succeed = false;
                    break;
                }
                // The "R" object of the upload reply is copied twice. The local copy keeps
                // local_path and goes to the att_info column; the remote copy leaves out the path
                // and is sent to the server.
                JSONObject local = new JSONObject(result.extension).getJSONObject("R");
                local.put("mime_type", result.mimeType);
                local.put("local_path", path);
                local.put("filesize", result.fileSize);
                localInfo.put(local);
                JSONObject remote = new JSONObject(result.extension).getJSONObject("R");
                remote.put("mime_type", result.mimeType);
                remote.put("filesize", result.fileSize);
                remoteInfo.put(remote);
                // The first upload result supplies the attachment passed to sendWall and the URL
                // used for Weibo.
                if (firstResult == null) {
                    firstResult = result;
                }
            }
        } catch (Exception e) {
            MyLog.e(e);
            succeed = false;
        }
        ContentValues cv = new ContentValues();
        if (!succeed) {
            cv.put("status", 3);
            cv.put("sort", 2);
            WallDao.getInstance().updateWallOnly(cv, "_id=?", new String[]{String.valueOf(rowId)});
            return false;
        }
        cv.put("att_info", localInfo.toString());
        WallDao.getInstance().updateWallOnly(cv, "_id=?", new String[]{String.valueOf(rowId)});
        boolean sent = WallUtils.sendWall(activity, text, rowId, firstResult, 0.0, 0.0, postTime,
                activity.mAtTargets != null ? activity.mAtTargets : "", remoteInfo.toString(), "");
        if (sent && firstResult != null && WifiMessage.Buddy.getMyselfBuddyEntryDetail().basicEntry.getExternalIdSettings().containsExternalId("SINA_WEIBO")
                && (activity.mSyncSinaFlag & 1) != 0) {
            // The same remote URL serves as both link and image link; an image gives "url{url}".
            activity.showSinaResult(activity.syncToSina(type, firstResult.remoteUrl, text, firstResult.remoteUrl));
        }
        return sent;
    }

    /** Posts one attachment (audio, video or handwriting) with its text. */
    static class UploadAttachmentTask extends AsyncTask<Void, Void, Boolean> {
        private final WallListActivity activity;
        private final int type;
        private final String path;
        private final int duration;
        private final boolean isResend;
        private final String text;
        private final long rowId;

        UploadAttachmentTask(WallListActivity activity, int type, String path, int duration, boolean isResend, String text, long rowId) {
            this.activity = activity;
            this.type = type;
            this.path = path;
            this.duration = duration;
            this.isResend = isResend;
            this.text = text;
            this.rowId = rowId;
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            List<String> paths = new ArrayList<String>();
            paths.add(path);
            // Wraps the single file in a list for uploadAndPost.
            return uploadAndPost(activity, type, paths, duration, text, isResend, rowId);
        }

        @Override
        protected void onPostExecute(Boolean result) {
            // Reloads whether the post succeeded or not, so that a failed row shows its state.
            activity.refreshWall(false);
        }
    }

    /** Posts the images with their text. */
    static class PostImagesTask extends AsyncTask<Void, Void, Boolean> {
        private final WallListActivity activity;
        private final List<String> paths;
        private final boolean isResend;
        private final String text;
        private final long rowId;

        PostImagesTask(WallListActivity activity, List<String> paths, boolean isResend, String text, long rowId) {
            this.activity = activity;
            this.paths = paths;
            this.isResend = isResend;
            this.text = text;
            this.rowId = rowId;
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            // Every path is posted as an image, with no duration.
            return uploadAndPost(activity, MessageType.IMAGE, paths, 0, text, isResend, rowId);
        }

        @Override
        protected void onPostExecute(Boolean result) {
            activity.refreshWall(false);
        }
    }

    /** A text post: stored as pending, then sent (as a forward when one is set up). */
    static class PostTextTask extends AsyncTask<Void, Void, Boolean> {
        final WallListActivity activity;
        final String text;

        PostTextTask(WallListActivity activity, String text) {
            this.activity = activity;
            this.text = text;
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            // Storing the row comes first, because the send updates that same row by its id.
            Pair<Long, Long> pending = activity.insertPendingWall(text);
            return activity.sendWall(text, pending.first, pending.second,
                    activity.mAtTargets != null ? activity.mAtTargets : "");
        }

        @Override
        protected void onPostExecute(Boolean result) {
            // Reloads on success and on failure alike.
            activity.refreshWall(false);
        }
    }

    /** The text of an image post whose images were all removed. */
    static class PostTextWithImagesTask extends PostTextTask {
        /**
         * Inherits the whole behavior of PostTextTask.
         */
        PostTextWithImagesTask(WallListActivity activity, String text) {
            super(activity, text);
        }
    }

    /** The text of a camera post whose photo was removed. */
    static class PostReplyTextTask extends PostTextTask {
        /**
         * Inherits the whole behavior of PostTextTask.
         */
        PostReplyTextTask(WallListActivity activity, String text) {
            super(activity, text);
        }
    }

    /** A forward: stored as pending, then sent under the root message set by forwardItem. */
    static class PostForwardTask extends PostTextTask {
        /**
         * The send itself takes its root from mRootMessageId, not from this field.
         */
        final String rootMsgId;

        PostForwardTask(WallListActivity activity, String text, String rootMsgId) {
            super(activity, text);
            this.rootMsgId = rootMsgId;
        }
    }

    /** A voice reply: stored as pending with its sub-extension, then sent carrying it. */
    static class PostAudioTask extends AsyncTask<Void, Void, Boolean> {
        private final WallListActivity activity;
        private final String text;
        private final String subExt;

        PostAudioTask(WallListActivity activity, String text, String subExt) {
            this.activity = activity;
            this.text = text;
            this.subExt = subExt;
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            // The sub-extension is stored with the row and also passed as the last argument of
            // doSendWall.
            Pair<Long, Long> pending = activity.insertPendingReply(text, subExt);
            return activity.doSendWall(text, pending.first, pending.second,
                    activity.mAtTargets != null ? activity.mAtTargets : "", subExt);
        }

        @Override
        protected void onPostExecute(Boolean result) {
            activity.refreshWall(false);
        }
    }

    /** A comment on an item; on success its reply count goes up and the kept draft is dropped. */
    static class PostCommentTask extends AsyncTask<Void, Void, Boolean> {
        private final WallListActivity activity;
        private final WallUtils.WallItemData item;
        private final String text;

        PostCommentTask(WallListActivity activity, WallUtils.WallItemData item, String text) {
            this.activity = activity;
            this.item = item;
            this.text = text;
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            // A non-null result means the reply was accepted. The reply counter in the table goes
            // up, and onPostExecute raises the shown count.
            String[] result = WallUtils.doReply(item.actId, text,
                    activity.mAtTargets != null ? activity.mAtTargets : "", activity, 0);
            if (result != null) {
                WifiMessage$Wall.updateCounter(1, "rpl_count", item.actId, activity);
                return true;
            }
            return false;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            // On failure the draft is kept for the next attempt.
            if (result) {
                activity.mCommentTexts.remove(item.actId);
                item.replyCount++;
                activity.mAdapter.notifyDataSetChanged();
            } else {
                Toast.makeText(activity, R.string.wall_handling_sina_message_no_message, Toast.LENGTH_SHORT).show();
            }
        }
    }

    /** "Mark": resends a failed item, or forwards a sent one. */
    static class ForwardItemTask implements Runnable {
        private final WallListActivity activity;
        private final WallUtils.WallItemData item;

        ForwardItemTask(WallListActivity activity, WallUtils.WallItemData item) {
            this.activity = activity;
            this.item = item;
        }

        @Override
        public void run() {
            // A failed item (status 3) is resent on this task's thread. Other items are forwarded
            // on the UI thread, because forwardItem starts an activity.
            if (item.status == 3) {
                activity.resendItem(item);
            } else {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        activity.forwardItem(item);
                    }
                });
            }
        }
    }

    /** Deletes the item on the server and from the wall table. */
    static class DeleteConfirmListener implements DialogInterface.OnClickListener {
        private final WallListActivity activity;
        private final String wallId;
        private final WallUtils.WallItemData item;

        DeleteConfirmListener(WallListActivity activity, String wallId, WallUtils.WallItemData item) {
            this.activity = activity;
            this.wallId = wallId;
            this.item = item;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            // Deletes in the background. On success the item leaves the shown list at once.
            AsyncTaskUtils.execute(2, new AsyncTask<Void, Void, Boolean>() {
                @Override
                protected Boolean doInBackground(Void... params) {
                    return WallUtils.deleteWallMsg(wallId, activity);
                }

                @Override
                protected void onPostExecute(Boolean result) {
                    if (result) {
                        activity.mWallItems.remove(item);
                        activity.mAdapter.notifyDataSetChanged();
                    }
                }
            }, new Void[0]);
        }
    }

    /** Blocks the item's poster from the wall and removes the poster's items. */
    static class ContextDeleteListener implements DialogInterface.OnClickListener {
        private final WallListActivity activity;
        private final WallUtils.WallItemData item;

        ContextDeleteListener(WallListActivity activity, WallUtils.WallItemData item) {
            this.activity = activity;
            this.item = item;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            // The poster's account local part is blocked first. Only when the block succeeds are
            // the poster's stored items removed and the list reloaded.
            AsyncTaskUtils.execute(2, new AsyncTask<Void, Void, Boolean>() {
                @Override
                protected Boolean doInBackground(Void... params) {
                    String uuid = JIDUtils.getSmtpLocalPart(WifiMessage.Buddy.tryGetAccount(item.posterId, activity));
                    if (WallUtils.doBlock(activity, uuid)) {
                        WallBizHolder.deleteByPoster(item.posterId);
                        return true;
                    }
                    return false;
                }

                @Override
                protected void onPostExecute(Boolean result) {
                    if (result) {
                        activity.refreshWall(false);
                    }
                }
            }, new Void[0]);
        }
    }

    /** Removes the stored items of a poster. */
    static class WallBizHolder {
        /**
         * Called from a background task, after a block has succeeded.
         */
        static void deleteByPoster(long posterId) {
            com.xiaomi.channel.biz.WallBiz.deleteWallByPosterId(posterId);
        }
    }

    /**
     * Tapping the empty-list label starts a pull-down refresh.
     */
    static class EmptyViewClickListener implements View.OnClickListener {
        private final WallListActivity activity;

        EmptyViewClickListener(WallListActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            activity.refreshList();
        }
    }

    /**
     * Closes the panel and opens the photo picker, which allows up to 30 photos and returns with
     * REQUEST_PICK_PHOTO.
     */
    static class PhotoButtonClickListener implements View.OnClickListener {
        private final WallListActivity activity;

        PhotoButtonClickListener(WallListActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            AvatarClickListener2.togglePanel(activity);
            Intent intent = new Intent(activity, PhotoPickerActivity.class);
            intent.putExtra("max_selected_count", MAX_SELECTED_PHOTOS);
            intent.putExtra("extra_is_from_wall", true);
            activity.startActivityForResult(intent, REQUEST_PICK_PHOTO);
        }
    }

    /** Camera and video write to a new file under the image directory kept in mCameraImagePath. */
    static class CameraButtonClickListener implements View.OnClickListener {
        final WallListActivity activity;

        CameraButtonClickListener(WallListActivity activity) {
            this.activity = activity;
        }

        /**
         * The file is named after the current time in ms with the given suffix. The directory is
         * created if it is missing, and the path is kept for the result branch.
         */
        void capture(String action, int type, String suffix, int requestCode) {
            AvatarClickListener2.togglePanel(activity);
            File dir = StoragePaths.getDirectory(type);
            dir.mkdirs();
            activity.mCameraImagePath = new File(dir, System.currentTimeMillis() + suffix).getAbsolutePath();
            Intent intent = new Intent(action);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(activity.mCameraImagePath)));
            activity.startActivityForResult(intent, requestCode);
        }

        @Override
        public void onClick(View v) {
            capture(MediaStore.ACTION_IMAGE_CAPTURE, MessageType.IMAGE, ".jpg", REQUEST_CAMERA);
        }
    }

    /**
     * Runs the same capture flow as the camera, for video into a .mp4 file, and returns with
     * REQUEST_VIDEO.
     */
    static class VideoButtonClickListener extends CameraButtonClickListener {
        VideoButtonClickListener(WallListActivity activity) {
            super(activity);
        }

        @Override
        public void onClick(View v) {
            capture(MediaStore.ACTION_VIDEO_CAPTURE, MessageType.VIDEO, ".mp4", REQUEST_VIDEO);
        }
    }

    /**
     * Closes the panel and opens audio recording, which returns with REQUEST_AUDIO.
     */
    static class AudioButtonClickListener implements View.OnClickListener {
        private final WallListActivity activity;

        AudioButtonClickListener(WallListActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            AvatarClickListener2.togglePanel(activity);
            activity.startActivityForResult(new Intent(activity, AudioRecordActivity.class), REQUEST_AUDIO);
        }
    }

    /**
     * Closes the panel and opens handwriting, which returns with REQUEST_HANDWRITE.
     */
    static class HandwriteButtonClickListener implements View.OnClickListener {
        private final WallListActivity activity;

        HandwriteButtonClickListener(WallListActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            AvatarClickListener2.togglePanel(activity);
            activity.startActivityForResult(new Intent(activity, HandWriteActivity.class), REQUEST_HANDWRITE);
        }
    }

    /** While items are pending, a pull-down only tells the user to wait. */
    static class PullDownInterceptListener implements PullDownRefreshListView.OnInterceptListener {
        private final WallListActivity activity;
        private final PullDownRefreshListView listView;

        PullDownInterceptListener(WallListActivity activity, PullDownRefreshListView listView) {
            this.activity = activity;
            this.listView = listView;
        }

        /**
         * Always true while installed. configurePullDown removes this listener once no row is
         * pending or failed.
         */
        @Override
        public boolean needInterceptAnimation() {
            return true;
        }

        @Override
        public void onInterceptAnimation() {
            activity.mWaitToast.show();
        }
    }

    /** Pull-down: pulls the newest page from the server, then reloads the list. */
    static class PullDownRefreshListener implements PullDownRefreshListView.OnRefreshListener {
        private final WallListActivity activity;
        private final PullDownRefreshListView listView;
        /**
         * Holds the pull result between the background step and onPostRefresh, for the footer
         * hint.
         */
        private int result;

        PullDownRefreshListener(WallListActivity activity, PullDownRefreshListView listView) {
            this.activity = activity;
            this.listView = listView;
        }

        @Override
        public boolean onBeforeRefresh() {
            // Runs while the list is refreshing, so the title bar hides its refresh button.
            activity.updateTitleBar();
            return true;
        }

        @Override
        public boolean doRefreshInBackground() {
            result = pullNewest(activity);
            // Any code other than the failure code counts as success.
            return result != WallUtils.PULL_NEW_WALL_MSG_FAILURE;
        }

        @Override
        public void onPostRefresh(boolean success) {
            // Clears the new-message flag before the reload, so the reload's title update shows
            // the normal icon.
            sHasNewMessage = false;
            activity.showFooterHint(result);
            activity.refreshWall(true);
        }

        @Override
        public void onPullDownStarted() {
        }
    }

    /** Pulls the newest page of the wall into the wall table. */
    static int pullNewest(WallListActivity activity) {
        // Pulls the newest page, up to PAGE_SIZE items, with no upper time bound. A positive
        // result sets mHasMore; zero or a negative code clears it.
        int result = WallUtils.pullNewMsg(0, Long.MAX_VALUE, PAGE_SIZE, activity, true,
                WallUtils.RELATION_WALL_BOTH, new WallUtils.PullWallRet(), "");
        activity.mHasMore = result > 0;
        return result;
    }

    /** Reads the stored wall items, newest first, older than before and at most limit of them. */
    static List<WallUtils.WallItemData> queryItems(long before, int limit) {
        // The bound is exclusive (post_time < before), so Long.MAX_VALUE returns the newest rows.
        // Rows with a larger sort value come first; failed rows (sort 2) and resent rows (sort 1)
        // therefore rank above rows with a smaller sort value.
        return WallUtils.createFromWalls(WallDao.getInstance().query("post_time<?", new String[]{String.valueOf(before)},
                null, null, "sort DESC, post_time DESC", String.valueOf(limit)));
    }

    /** Reloads the list from the wall table; with jump it scrolls to the top. */
    static class RefreshWallTask extends AsyncTask<Boolean, Void, List<WallUtils.WallItemData>> {
        private final WallListActivity activity;
        private boolean jump;

        RefreshWallTask(WallListActivity activity) {
            this.activity = activity;
        }

        /**
         * Runs on the UI thread before the query, so refreshWall sees mBusy at once.
         */
        @Override
        protected void onPreExecute() {
            activity.mBusy = true;
            activity.updateFooterProgress();
        }

        @Override
        protected List<WallUtils.WallItemData> doInBackground(Boolean... params) {
            jump = params.length > 0 && params[0] != null && params[0];
            // Keeps the loaded depth. With 45 rows shown the reload reads 45; with 3 rows shown it
            // reads 20.
            int count = Math.max(activity.mWallItems.size(), PAGE_SIZE);
            return queryItems(Long.MAX_VALUE, count);
        }

        @Override
        protected void onPostExecute(List<WallUtils.WallItemData> items) {
            // The new rows replace the list. The empty label, pull-down interception, latest time,
            // spinner and title then follow the new content.
            activity.mBusy = false;
            activity.mWallItems.clear();
            if (items != null) {
                activity.mWallItems.addAll(items);
            }
            activity.mEmptyView.setVisibility(activity.mWallItems.isEmpty() ? View.VISIBLE : View.GONE);
            activity.mAdapter.notifyDataSetChanged();
            activity.configurePullDown((PullDownRefreshListView) activity.getListView());
            activity.loadLatestPostTime();
            activity.updateFooterProgress();
            activity.updateTitleBar();
            if (jump) {
                activity.getListView().setSelection(0);
            }
            // Runs the one reload that was asked for while this task was running.
            if (activity.mPendingRefresh) {
                activity.mPendingRefresh = false;
                activity.refreshWall(false);
            }
        }
    }

    /** First load: pulls the newest page when the wall is first opened, then reloads the list. */
    static class LoadWallTask extends AsyncTask<Void, Void, Integer> {
        private final WallListActivity activity;

        LoadWallTask(WallListActivity activity) {
            this.activity = activity;
        }

        @Override
        protected Integer doInBackground(Void... params) {
            // Only the first load in the process pulls from the server; later loads just reload
            // from the table.
            if (sFirstLoad) {
                sFirstLoad = false;
                return pullNewest(activity);
            }
            return 0;
        }

        @Override
        protected void onPostExecute(Integer result) {
            activity.refreshWall(false);
        }
    }

    /** Loads the page older than the last item: from the table, or else from the server. */
    static class LoadMoreTask extends AsyncTask<Void, Void, List<WallUtils.WallItemData>> {
        private final WallListActivity activity;
        private int result;

        LoadMoreTask(WallListActivity activity) {
            this.activity = activity;
        }

        @Override
        protected void onPreExecute() {
            activity.mLoadingOlder = true;
            activity.updateFooterProgress();
        }

        @Override
        protected List<WallUtils.WallItemData> doInBackground(Void... params) {
            // Pages from the last shown row's post_time, or from the newest rows when the list is
            // empty.
            long oldest = activity.mWallItems.isEmpty() ? Long.MAX_VALUE
                    : activity.mWallItems.get(activity.mWallItems.size() - 1).postTime;
            List<WallUtils.WallItemData> items = queryItems(oldest, PAGE_SIZE);
            // The table is read first. Only when it has nothing older is the server asked for the
            // page before that time, and the table is read again.
            if (items == null || items.isEmpty()) {
                result = WallUtils.pullNewMsg(0, oldest, PAGE_SIZE, activity, false,
                        WallUtils.RELATION_WALL_BOTH, new WallUtils.PullWallRet(), "");
                activity.mHasMore = result > 0;
                items = queryItems(oldest, PAGE_SIZE);
            }
            return items;
        }

        @Override
        protected void onPostExecute(List<WallUtils.WallItemData> items) {
            activity.mLoadingOlder = false;
            // An empty page ends paging and shows the hint for the last pull code. That code stays
            // 0 when no server pull ran.
            if (items != null && !items.isEmpty()) {
                activity.mWallItems.addAll(items);
                activity.mAdapter.notifyDataSetChanged();
            } else {
                activity.mHasMore = false;
                activity.showFooterHint(result);
            }
            activity.updateFooterProgress();
        }
    }

    /** The context menu of an item: copy, forward, share, comment, send, delete (own) or block. */
    static class ContextMenuCreateListener implements View.OnCreateContextMenuListener {
        private final WallListActivity activity;

        ContextMenuCreateListener(WallListActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
            AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) menuInfo;
            // Positions outside the items, such as header or footer rows, get no menu.
            int index = info.position - activity.getListView().getHeaderViewsCount();
            if (index < 0 || index >= activity.mWallItems.size()) {
                return;
            }
            WallUtils.WallItemData item = activity.mWallItems.get(index);
            menu.add(0, MENU_COPY, 0, R.string.copy);
            menu.add(0, MENU_FORWARD, 0, R.string.multimedia_post_forward);
            menu.add(0, MENU_SHARE, 0, R.string.dialog_share);
            menu.add(0, MENU_COMMENT, 0, R.string.comment);
            menu.add(0, MENU_SEND, 0, R.string.send);
            // The user's own posts offer delete; other people's posts offer block instead.
            if (item.posterId == WifiMessage.Buddy.getMyBuddyId(activity)) {
                menu.add(0, MENU_DELETE, 0, R.string.delete);
            } else {
                menu.add(0, MENU_BLOCK, 0, R.string.wall_delete_item_title);
            }
        }
    }

    /** A changed buddy redraws the list, so names and avatars stay current. */
    static class BuddyChangeObserver implements BuddyCache.BuddyDataChangeListener {
        private final WallListActivity activity;

        BuddyChangeObserver(WallListActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onBuddyDataChanged(int change, HashSet<String> changedBuddyList) {
            // The adapter is notified on the UI thread.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (activity.mAdapter != null) {
                        activity.mAdapter.notifyDataSetChanged();
                    }
                }
            });
        }
    }

    /** A change of the wall table reloads the list. */
    static class WallContentObserver extends ContentObserver {
        private final WallListActivity activity;

        WallContentObserver(WallListActivity activity, Handler handler) {
            super(handler);
            this.activity = activity;
        }

        @Override
        public void onChange(boolean selfChange) {
            // Each change to the table, such as a send task updating its row, reloads the list.
            // mBusy and mPendingRefresh merge changes that come close together.
            activity.refreshWall(false);
        }
    }

    /** The wall rows: the shared wall list adapter over mWallItems. */
    static class WallAdapter extends WallListAdapter {
        WallAdapter(Activity context, WallListActivity activity) {
            // The adapter gets mWallItems as its data. It reads the audio observer, which onCreate
            // must create before building this adapter.
            super(context, activity.mWallItems, new ImageWorker(activity.getApplicationContext()), activity.getListView());
            setMediaPlayerObserver(activity.mAudioPlayer);
        }
    }
}
