/*
 * Shows the user's wall feed, lets the user publish, reply to, forward, delete, report and block
 * posts, and handles share requests that arrive by intent. The list is always read from the local
 * wall table by AsyncQueryTask into mWallListData, which the adapter shares, and a ContentObserver
 * on WallDao.CONTENT_URI re-runs that query whenever the table changes. Pull-down refresh and
 * load-more fetch from the server and write to the table, so server data reaches the screen only
 * through that observer. Publishing goes through an editor activity whose result onActivityResult
 * dispatches by request code, usually by inserting a local row with prePost or
 * prePostWithSubscribe and then sending it with doPost or publishMultiGraphWall. Forward state
 * lives in the mForward* fields: it is set before the local insert, read by the insert and by
 * doPost, and cleared by doPost, so a forward must set it again before every post.
 */
package com.xiaomi.channel.ui;

import com.xiaomi.channel.ui.activity.CommentInputActivity;


import com.xiaomi.channel.biz.WallBiz;
import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.ContentObserver;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.os.SystemClock;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.xiaomi.channel.ChannelApplication;
import com.xiaomi.channel.R;
import com.xiaomi.channel.audio.AudioTalkMediaPlayer;
import com.xiaomi.channel.caches.BuddyCache;
import com.xiaomi.channel.common.CommonApplication;
import com.xiaomi.channel.statistic.MiliaoProfile;
import com.xiaomi.channel.common.account.XiaoMiJID;
import com.xiaomi.channel.common.audio.MediaPlayerObserver;
import com.xiaomi.channel.common.audio.MediaPlayerObserver.PlayStatusListener;
import com.xiaomi.channel.common.audio.PlayerStatus;
import com.xiaomi.channel.common.ui.listview.PullDownRefreshListView;
import com.xiaomi.channel.common.ui.listview.PullDownRefreshListView.OnInterceptListener;
import com.base.app.GlobalData;
import com.xiaomi.channel.common.data.MessageType;
import com.xiaomi.channel.common.dialog.MLAlertDialog;
import com.xiaomi.channel.common.imagecache.ImageCacheManager;
import com.xiaomi.channel.common.imagecache.ImageWorker;
import com.xiaomi.channel.common.image.filter.AvatarFilter;
import com.xiaomi.channel.common.imagecache.image.HttpImage;
import com.xiaomi.channel.common.network.AttachmentUtils;
import com.xiaomi.channel.common.network.AttachmentUtils.AttachmentRemoteInfo;
import com.xiaomi.channel.common.network.InformUtils;
import com.xiaomi.channel.common.network.InformUtils.InformData;
import com.evteria.live.common.smiley.parser.SmileyParser;
import com.xiaomi.channel.common.ui.BaseActivity;
import com.xiaomi.channel.common.ui.MLProgressDialog;
import com.xiaomi.channel.common.utils.AsyncTaskUtils;
import com.xiaomi.channel.common.utils.CommonUtils;
import com.xiaomi.channel.common.utils.JIDUtils;
import com.xiaomi.channel.common.utils.MiliaoCustomerService;
import com.xiaomi.channel.common.utils.XMDateUtils;
import com.base.preference.PreferenceUtils;
import com.xiaomi.channel.commonutils.file.SDCardUtils;
import com.base.log.MyLog;
import com.xiaomi.channel.commonutils.network.Network;
import com.xiaomi.channel.control.ShareTask;
import com.xiaomi.channel.dao.WallDao;
import com.xiaomi.channel.pojo.Wall;
import com.xiaomi.channel.data.Attachment;
import com.xiaomi.channel.data.BuddyEntry;
import com.xiaomi.channel.data.BuddyEntryDetail;
import com.xiaomi.channel.data.SubscribeExtensionData;
import com.xiaomi.channel.data.SubscribeExtensionData.SubscribeMessageEntry;
import com.xiaomi.channel.providers.CollectionBuddyDbAdapter;
import com.xiaomi.channel.providers.WifiMessage;
import com.xiaomi.channel.sns.AuthCompleteListener;
import com.xiaomi.channel.sns.SinaAccount;
import com.xiaomi.channel.sns.SinaAuthorize;
import com.xiaomi.channel.account.sns.Sns;
import com.xiaomi.channel.ui.view.XMTabHost;
import com.xiaomi.channel.ui.basev6.BottomOperationViewV6;
import com.xiaomi.channel.ui.basev6.BottomOperationViewV6.OperationViewData;
import com.xiaomi.channel.ui.basev6.MLBaseListView;
import com.xiaomi.channel.ui.basev6.MLPopupMenu;
import com.xiaomi.channel.ui.basev6.MLWebViewActivity;
import com.xiaomi.channel.ui.basev6.WallPublisherActivity;
import com.xiaomi.channel.ui.preference.XMSharedPreference;
import com.xiaomi.channel.util.AttachmentUtil;
import com.xiaomi.channel.utils.MLCommonUtils;
import com.xiaomi.channel.util.MLNotificationUtils;
import com.xiaomi.channel.util.MiliaoStatistic;
import com.xiaomi.channel.utils.PhotoUtil;
import com.xiaomi.channel.util.SinaWeibo;
import com.xiaomi.channel.util.UserGuideDialogUtils;
import com.xiaomi.channel.util.WallUtils;
import com.xiaomi.channel.util.WallUtils.PullWallRet;
import com.xiaomi.channel.util.WallUtils.WallItemData;
import com.xiaomi.channel.util.WallUtils.WallMetaData;
import com.xiaomi.channel.webservice.AttachmentManager;
import com.xiaomi.channel.webservice.NotificationManager;
import com.xiaomi.network.HostManager;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Also acts as scroll listener for the feed, as click handler for the per-post popup menu, and as
 * the supplier of the bottom operation buttons for a tab host.
 */
@SuppressLint("ShowToast")
public class DynamicListActivity extends BaseActivity implements AbsListView.OnScrollListener,
        MLPopupMenu.OnItemClickListener, XMTabHost.ControlBottomOperationViewsCallBack {
    /**
     * Upper bound on how many photos the picker may select and the publisher may hold for one
     * post.
     */
    public static final int MAX_PHOTO_COUNT = 30;
    /**
     * The wall image memory cache is sized to hold one full set of selected photos.
     */
    public static final int WALL_IMAGE_MEMORY_CACHE_SIZE = MAX_PHOTO_COUNT;
    /**
     * Passed as extra_char_limit to every text editor opened from this screen.
     */
    public static final int WALL_CHAR_LIMIT = 10000;
    public static final int MIN_SHOW_ITEM_COUNT = 10;

    /**
     * Share extras that processShareIntent checks in a fixed order: text, rich attachment id,
     * message id or text, file path, then the share bundle. Only the first one found is used, so
     * an intent that carries both text and a file path opens the text editor only.
     */
    public static final String KEY_SHARE_BUNDLE = "share_bundle";
    public static final String KEY_LAST_VIEW_POS = "last_view_pos";
    public static final String EXTRA_SHARE_TXT = "extra_share_txt";
    public static final String EXTRA_SHARE_MSG_ID = "extra_share_msg_id";
    public static final String EXTRA_SHARE_MSG_TXT = "extra_share_msg_txt";
    public static final String EXTRA_SHARE_FILE_PATH = "extra_share_file_path";
    /**
     * When true, processIntent asks for a server refresh on the next resume and drops the saved
     * scroll position.
     */
    public static final String EXTRA_DO_REFRESH = "extra_do_refresh";
    public static final String EXTRA_SHARE_RICH_ID = "extra_share_rich_id";
    /**
     * Tag given to the publish button in the bottom operation view.
     */
    private static final String ACTION_BUTTON_COMMON_TAG = "action_button_common";
    /**
     * Key under which each pull-down refresh records its success and its duration in milliseconds
     * since mLastUpdateTime.
     */
    private static final String ML_PULL_WALL = "ml_pull_wall";

    /**
     * Opens the float input editor prefilled with content. Its result comes back as
     * REQUEST_CODE_TEXT, where a local row is inserted first and then sent to the server.
     */
    public void showEditView(String content) {
        Intent inputIntent = new Intent(this, FloatInputActivity.class);
        inputIntent.putExtra("extra_char_limit", WALL_CHAR_LIMIT);
        inputIntent.putExtra("extra_title", getString(R.string.wall_publish_new_wall));
        inputIntent.putExtra("extra_btn_text", getString(R.string.publish));
        inputIntent.putExtra("extra_text", content);
        inputIntent.putExtra("extra_is_show_char_limit", false);
        inputIntent.putExtra("extra_is_show_left_avatar", false);
        inputIntent.putExtra("extra_show_dynamic_privilege_type", true);

        startActivityForResult(inputIntent, REQUEST_CODE_TEXT);
    }

    /**
     * Chooses both the editor extras and the request code from the share state. With no share task
     * it sets up a subscribe post from messageId and messageExt. With a share task the share type
     * decides the branch, and the result then returns under REQUEST_CODE_SUBSCRIBE,
     * FloatInputActivity.Token or REQUEST_CODE_TEXT.
     */
    private void showEditView(long messageId, String messageExt) {
        Intent inputIntent = new Intent(this, FloatInputActivity.class);
        inputIntent.putExtra("extra_char_limit", WALL_CHAR_LIMIT);
        inputIntent.putExtra("extra_title", getString(R.string.wall_publish_new_wall));
        inputIntent.putExtra("extra_btn_text", getString(R.string.publish));
        // Default request code. It stays in force for share type 100104, for any unmatched share
        // type, and for type 100101 when the share has no file path.
        int requestCode = REQUEST_CODE_SUBSCRIBE;
        if (mShareTask != null) {
            int shareType = mShareTask.getShareType();
            switch (shareType) {
                // Sends the subscribe extension plus either the share bitmap or, when there is
                // none, the share file path. The request code stays REQUEST_CODE_SUBSCRIBE, so the
                // subscribe branch of onActivityResult publishes it.
                case 100104:
                    inputIntent.putExtra("extra_sub_ext", mShareTask.buildSubExt());
                    Bitmap bmp = mShareTask.getShareBmp();
                    if (bmp != null) {
                        inputIntent.putExtra("extra_share_bmp", bmp);
                    } else {
                        if (!TextUtils.isEmpty(mShareTask.getShareFilePath())) {
                            inputIntent.putExtra("extra_share_file_path", mShareTask.getShareFilePath());
                        }
                    }
                    break;
                // With a file path the file goes to the editor as the intent data and the result
                // returns under FloatInputActivity.Token; with an empty path nothing is added.
                case 100101:
                    String filePath = mShareTask.getShareFilePath();
                    if (!TextUtils.isEmpty(filePath)) {
                        inputIntent.setData(Uri.fromFile(new File(filePath)));
                        requestCode = FloatInputActivity.Token;
                    }
                    break;
                // Both share types post plain text and come back through the same
                // REQUEST_CODE_TEXT branch as a normal text post.
                case 100100:
                case 100102:
                    inputIntent.putExtra("extra_text", mShareTask.getShareText());
                    requestCode = REQUEST_CODE_TEXT;
                    break;
            }
        } else {
            // Without a share task this is a subscribe repost: the editor receives the message id
            // and extension and shows the subscribe hint as its placeholder.
            inputIntent.putExtra("extra_sub_id", messageId);
            inputIntent.putExtra("extra_sub_ext", messageExt);
            inputIntent.putExtra("extra_hint_text", getString(R.string.wall_subscribe_post_hint));
        }
        inputIntent.putExtra("extra_is_show_char_limit", false);
        inputIntent.putExtra("extra_is_show_left_avatar", false);
        inputIntent.putExtra("extra_is_sina_btn_visible", false);// hide the sina checkbox
        // A minimum length of 0 lets the user confirm with empty text; the subscribe branch of
        // onActivityResult then builds a default content from the hint string.
        inputIntent.putExtra("extra_min_len_enable_ok_button", 0);
        inputIntent.putExtra("extra_show_dynamic_privilege_type", true);

        startActivityForResult(inputIntent, requestCode);
    }

    /**
     * Entry for text shares, used by processShareIntent when EXTRA_SHARE_TXT is present.
     */
    public void onSharingRequest(String content) {
        showEditView(content);
    }

    /**
     * Entry for message shares, forwarding the message id and extension to the subscribe editor.
     */
    public void onSharingRequest(long messageId, String messageExt) {
        showEditView(messageId, messageExt);
    }

    /**
     * An attachment id of 0 means no share, so nothing opens. Otherwise the editor loads that
     * attachment and returns its result under FloatInputActivity.Token.
     */
    public void onSharingRichTextToWall(long attId) {
        if (attId != 0) {
            Intent i = new Intent(this, FloatInputActivity.class);
            i.putExtra("extra_attachment_id", attId);
            i.putExtra("extra_is_sina_btn_visible", false);
            i.putExtra("extra_is_show_char_limit", false);
            i.putExtra("extra_is_show_left_avatar", false);
            i.putExtra("extra_show_dynamic_privilege_type", true);

            startActivityForResult(i, FloatInputActivity.Token);
        }
    }

    /**
     * Same as the id variant but the file is handed over as a file Uri; an empty or null path
     * opens nothing.
     */
    public void onSharingRichTextToWall(String path) {
        if (!TextUtils.isEmpty(path)) {
            Intent i = new Intent(this, FloatInputActivity.class);
            i.setData(Uri.fromFile(new File(path)));
            i.putExtra("extra_is_sina_btn_visible", false);// hide the sina checkbox
            i.putExtra("extra_is_show_char_limit", false);
            i.putExtra("extra_is_show_left_avatar", false);
            i.putExtra("extra_show_dynamic_privilege_type", true);
            startActivityForResult(i, FloatInputActivity.Token);
        }
    }

    /**
     * Opens the wall publisher for a fresh post with target "0", the same group id the feed query
     * reads. The result is handled as REQUEST_CODE_TEXT.
     */
    private void showEditView() {
        Intent intent = new Intent(this, WallPublisherActivity.class);
        intent.putExtra("title", getString(R.string.wall_publish_new_wall));
        intent.putExtra("btn_text", getString(R.string.publish));
        intent.putExtra("target_id", "0");
        intent.putExtra("share_lock", 1);
        startActivityForResult(intent, REQUEST_CODE_TEXT);
    }

    /**
     * Popup menu item ids. They are passed to mMenu.add in mOperationListener and dispatched in
     * onItemClick; item 0 there is MENU_COPY.
     */
    public static final int MENU_RETRY = 3;
    public static final int MENU_COPY = 0;
    public static final int MENU_FORWARD = 1;
    public static final int MENU_SHARE = 2;
    public static final int MENU_DELETE = 4;
    public static final int MENU_INFORM = 6;
    public static final int MENU_BLOCK = 7;
    /**
     * Request codes dispatched by onActivityResult. The *_AND_INPUT codes are the second step:
     * after photos are picked or taken, the publisher is opened again under these codes to add
     * text.
     */
    public static final int REQUEST_CODE_TEXT = 0;
    public static final int REQUEST_CODE_PICK_IMAGE = 1;
    public static final int REQUEST_CODE_TAKE_IMAGE = 2;
    public static final int REQUEST_CODE_HAND_WRITE = 3;
    public static final int REQUEST_CODE_AUDIO_RECORD = 4;
    public static final int REQUEST_CODE_GIF = 5;
    public static final int REQUEST_CODE_REPLY = 6;
    public static final int REQUEST_CODE_FORWARD = 7;
    public static final int REQUEST_CODE_PICK_IMAGE_AND_INPUT = 9;
    public static final int REQUEST_CODE_TAKE_IMAGE_AND_INPUT = 10;
    public static final int REQUEST_CODE_SUBSCRIBE = 11;
    public static final String PREF_LAST_UPDATE_TIME = "pref_last_update_time";

    /**
     * Preference key holding the newest local post time. onCreate reads it so the adapter gets a
     * value without querying the table.
     */
    private static final String KEY_LOCAL_LAST_TIME = "local_last_time";
    private static final String LIST_STATE = "listState";
    /**
     * Saved across recreation so a camera result can still find the file it was told to write to.
     */
    private static final String KEY_CAPTURED_IMAGE_PATH = "captured_image_path";

    /**
     * Pending-refresh flag, set by the new-info broadcast or by processIntent. onResume consumes
     * it and a successful pull-down refresh clears it.
     */
    private boolean sNeedRefresh = false;

    /**
     * Registered in onCreate for "wall_noti_count_changed" and unregistered in onDestroy; it only
     * redraws the notification header.
     */
    private BroadcastReceiver mNotiChangedReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            updateNoti();
        }
    };

    /**
     * Each clickable view carries its WallItemData as its tag, set by the adapter. The detail
     * screen opens only for status 0 or 4, and nothing happens otherwise.
     */
    private View.OnClickListener mContentClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            WallItemData data = (WallItemData) v.getTag();
            if (data.status == 0
                    || data.status == 0
                    || data.status == 4) {
                startWallDetailActivity(data, false);
            }
        }
    };

    /**
     * Opens the comment editor for the tagged post and passes any draft kept in mReplyMap for its
     * actId. A cancelled reply writes the text back into mReplyMap in onActivityResult, so drafts
     * survive between taps.
     */
    private View.OnClickListener mReplyClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            WallItemData data = (WallItemData) v.getTag();
            MiliaoStatistic.recordAction(DynamicListActivity.this, 2015);
            Intent inputIntent = new Intent(DynamicListActivity.this, CommentInputActivity.class);
            inputIntent.putExtra("result_serializable_data", data);
            if (mReplyMap.containsKey(data.actId)) {
                inputIntent.putExtra("extra_comment_text", mReplyMap.get(data.actId));
            }
            startActivityForResult(inputIntent, REQUEST_CODE_REPLY);
        }
    };

    /**
     * Forward button path; showEditWithForward refuses posts that cannot be forwarded.
     */
    private View.OnClickListener mForwardClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            WallItemData data = (WallItemData) v.getTag();
            MiliaoStatistic.recordAction(DynamicListActivity.this, 2014);
            showEditWithForward(data);
        }
    };

    /**
     * For posts with a subscribe extension, tries three targets in order: launch the sharing app,
     * else open the entry URL in the web view, else open the detail screen for allowed statuses.
     * Nothing happens when the extension is empty or has no first entry.
     */
    private View.OnClickListener mSubExtClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            WallItemData data = (WallItemData) v.getTag();
            if (!TextUtils.isEmpty(data.subExt)) {
                SubscribeExtensionData subExtData = new SubscribeExtensionData(data.subExt);
                SubscribeMessageEntry subEntry = subExtData.getFirstSubscribeMessageEntry();
                if (subEntry != null) {
                    if (subExtData.startShareApp(DynamicListActivity.this)) {
                        MyLog.v("start share app:" + subExtData.getOwnerName());
                    } else if (!TextUtils.isEmpty(subEntry.url)) {
                        MiliaoStatistic.recordAction(DynamicListActivity.this, 5133);
                        Intent intent = new Intent(DynamicListActivity.this, MLWebViewActivity.class);
                        intent.putExtra("extra_url", subEntry.url);
                        intent.putExtra("extra_statistic_id", subEntry.id);
                        intent.putExtra("extra_owner", subExtData.getOwner());
                        intent.putExtra("extra_owner_name", subExtData.getOwnerName());
                        intent.putExtra("extra_forward_string", SubscribeExtensionData
                                .getForwardString(subExtData.getOwner(), subExtData.getOwnerName(), subEntry,
                                        DynamicListActivity.this));
                        startActivity(intent);
                    } else {
                        if (data.status == 0
                                || data.status == 0
                                || data.status == 4) {
                            startWallDetailActivity(data, false);
                        }
                    }
                }
            }
        }
    };

    /**
     * The "more" link opens the same detail screen as a content tap, but records an extra
     * statistic first.
     */
    private View.OnClickListener mMoreClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            MiliaoStatistic.recordAction(20150087);
            WallItemData data = (WallItemData) v.getTag();
            if (data.status == 0
                    || data.status == 0
                    || data.status == 4) {
                MiliaoStatistic.recordAction(DynamicListActivity.this, 4087);
                startWallDetailActivity(data, false);
            }
        }
    };

    /**
     * Builds a fresh popup menu on every tap, with items that depend on who posted and on the post
     * status. Posts whose poster is the secretary account get a menu with no items.
     */
    private View.OnClickListener mOperationListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            final WallItemData data = (WallItemData) v.getTag();
            // A new menu per tap keeps items from an earlier tap out of this one; this activity
            // handles the item clicks in onItemClick.
            mMenu = new MLPopupMenu(DynamicListActivity.this);
            mMenu.setOnItemClickListener(DynamicListActivity.this);
            if (MiliaoCustomerService.isSecretary(JIDUtils.getFullSmtpName(data.posterUUID))) {
                // show nothing
            } else {
                // Compares the poster's UUID with the signed-in user's UUID to decide between
                // owner items (delete) and viewer items (report, block).
                boolean myPost = XiaoMiJID.getInstance().getUUID().equals(data.posterUUID);
                int status = data.status;
                // For the user's own failed post: when the masked status bits match, the title
                // shows the forbidden-content message and only copy is offered; otherwise retry is
                // offered.
                if (myPost && data.isFailed()) {
                    // output error message
                    if ((data.status & 0x4f62) == 20322) {
                        // show the wrong message
                        mMenu.setTitle(GlobalData.app().getString(R.string.wall_err_contains_forbidden));
                        mMenu.add(0, R.string.copy_message_body, data);
                    } else {
                        mMenu.add(MENU_RETRY, R.string.wall_retry, data);
                    }
                }
                if (!data.isFailed() && status != 1
                        && status != 4) {
                }
                // Every non-secretary post gets delete when it is the user's own, or report and
                // block when it is someone else's.
                if (myPost) {
                    mMenu.add(MENU_DELETE, R.string.delete, data);
                } else {
                    mMenu.add(MENU_INFORM, R.string.report, data);
                    mMenu.add(MENU_BLOCK, R.string.wall_block, data);
                }
                mMenu.show();
            }
        }
    };

    /**
     * Opens the original of a forwarded post. It fetches the original by oriActId from the server,
     * because the local row holds only a copy of its content. Skipped for status 4, which this
     * class shows with the original-deleted text, and for posts that are not forwards.
     */
    private View.OnClickListener mOriClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            final WallItemData data = (WallItemData) v.getTag();
            // No fetch is made when oriActId is empty.
            if (data.status != 4 && !TextUtils.isEmpty(data.oriActId)) {
                // Fetch runs on executor 2. A null result means the request failed; an empty list
                // or null first item means the original no longer exists.
                AsyncTaskUtils.exe(2, new AsyncTask<Void, Void, List<WallItemData>>() {
                    Context context = getApplication();

                    @Override
                    protected List<WallItemData> doInBackground(Void... params) {
                        return WallUtils.pullWallMsgByActIds(new String[] { data.oriActId }, getApplication(), 0);
                    }

                    @Override
                    protected void onPostExecute(List<WallItemData> result) {
                        super.onPostExecute(result);
                        // The toast shown for a failed request depends on whether any network is
                        // available at that moment.
                        if (result == null) {
                            // 没有结果，网络原因
                            if (Network.hasNetwork(context)) {
                                Toast.makeText(getApplication(), R.string.wall_refresh_failed, Toast.LENGTH_SHORT)
                                        .show();
                            } else {
                                Toast.makeText(getApplication(), R.string.wall_refresh_failed_netError,
                                        Toast.LENGTH_SHORT).show();
                            }
                        } else if (result.isEmpty() || result.get(0) == null) {
                            // 结果为空，说明原始消息已经不存在
                            Toast.makeText(getApplication(), R.string.wall_ori_deleted, Toast.LENGTH_SHORT).show();
                        } else {
                            // 结果不为空，打开数据
                            startWallDetailActivity(result.get(0), false);
                        }
                    }
                });
            }
        }
    };

    /**
     * Sina sync request bits from the last editor result; bit 0 set asks syncSina and
     * publishMultiGraphWall to also publish to the linked Sina account.
     */
    int mSyncFlag;
    /**
     * Non-null only while an incoming share bundle is being published. While set, a post makes the
     * activity finish with RESULT_OK, and onPostSuccess clears it and shows the
     * subscribe-succeeded toast.
     */
    private ShareTask mShareTask;
    /**
     * Dismissed in onPause when showing, so it never outlives the visible screen.
     */
    MLAlertDialog mConfirmDialog;
    /**
     * Target file for the camera. It is read back when REQUEST_CODE_TAKE_IMAGE or REQUEST_CODE_GIF
     * returns and survives recreation through the saved state.
     */
    private String mCapturedImagePath;

    ListView getListView() {
        return mListView;
    }

    /**
     * Replaced in initListView by the adapter's own map, so clearing it after a refresh resets the
     * adapter's per-post text state.
     */
    private Map<String, Integer> mContentTextStates = new HashMap<String, Integer>();
    private MLPopupMenu mMenu;
    private SinaWeibo mSinaWeibo;

    /**
     * The adapter holds this same list object, so it is only cleared and refilled, never
     * reassigned. AsyncQueryTask replaces its contents on the UI thread.
     */
    List<WallItemData> mWallListData = new ArrayList<WallItemData>();
    /**
     * True while a forward is being prepared or sent; prePost and doPost read it, and doPost
     * resets it after every send.
     */
    boolean mForward;
    ContentObserver mContentChangedListener = null;
    private ImageWorker mImageWorker;
    private MLBaseListView mListView;

    /**
     * Saved list scroll state, applied once in onResume and then discarded.
     */
    Parcelable mListState = null;
    boolean mOperationAreaIsVisible = false;
    private WallListAdapter mAdapter;
    View mLoadingFooterView;

    /**
     * Set while a pull-down refresh or a load-more is running.
     */
    boolean mInQuery = false;
    boolean mQueryFailed = false;
    /**
     * False after a refresh or load-more returned a negative code.
     */
    boolean mNeedAutoPaging = true;
    /**
     * mInLocalQuery is true while an AsyncQueryTask runs. A request arriving meanwhile only sets
     * mPendingNewQuery, and the running task starts exactly one follow-up when it ends, so bursts
     * of table changes cost at most two queries.
     */
    boolean mInLocalQuery = false;
    boolean mPendingNewQuery = false;
    /**
     * Wall-clock time of the last server check, shown as a relative time in the pull-down header;
     * 0 means no check yet.
     */
    long mLastUpdateTime = 0;
    /**
     * Toast created once in onCreate and shown again whenever load-more fails with code -3.
     */
    Toast mQueryFailedToast;
    boolean mScrollToEnd = false;
    /**
     * The adapter's own draft map, keyed by actId; the activity writes cancelled replies into it
     * and removes a draft after a successful reply.
     */
    private Map<String, String> mReplyMap;
    /**
     * First visible row saved in onDestroy. After a local query it is applied once, but only when
     * it is above 0 and inside the list.
     */
    private int mRestoredViewPos = 0;
    /**
     * Becomes false when a load-more returns no items and a zero cursor; onBeforeRefresh of
     * mLoadMoreListener then refuses further paging until a refresh sets it back.
     */
    private boolean mHasMore = true;
    /**
     * Paging cursor shared with WallUtils.pullNewMsg. minTs -1 means "start from the last loaded
     * item", and a pull-down refresh resets it to -1 with count 0.
     */
    private PullWallRet mPwr = new PullWallRet();
    /**
     * Newest local post time, handed to the adapter and persisted under KEY_LOCAL_LAST_TIME.
     */
    private long mLastLocalTime = 0l;
    /**
     * Own display name, written into locally inserted posts before the server knows them.
     */
    private String mMyNick = "";
    private BottomOperationViewV6 mBottomOperationView;
    private ArrayList<OperationViewData> mBottomBtns;
    private OperationViewData mPublishBtn;
    private XMTitleBar2 mTitleBar;
    private View mRootView;
    private View mNotiHeader;

    /**
     * True from onStart until onDestroy; onStop does not reset it.
     */
    public static boolean isForGround = false;

    /**
     * Counter behind the alternating trailing space on default subscribe posts. Even values add
     * nothing and odd values add one space, so two default posts in a row differ in text.
     */
    private static long sSpaceSymbol = 0;

    /**
     * Takes effect only before the "wall_first_enter" key exists. The flag is static, so it
     * applies to the next instance to reach onResume.
     */
    public static void setIsShowUserGuide(boolean isShowUserGuide) {
        if (!PreferenceUtils.hasKey(GlobalData.app(), "wall_first_enter")) {
            mIsShowUserGuide = isShowUserGuide;
        }
    }

    /**
     * Read in onResume; when true and the first-enter key is missing, a refresh runs once and the
     * key is written.
     */
    private static boolean mIsShowUserGuide = true;

    /**
     * The title bar is optional in the layout, so every use checks for null. Tapping it jumps the
     * feed back to the first row.
     */
    private void initTitleBar() {
        mTitleBar = (XMTitleBar2) mRootView.findViewById(R.id.title_bar);
        if (mTitleBar != null) {
            mTitleBar.setTitle(R.string.dynamic);
            mTitleBar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getListView().setSelection(0);
                }
            });
        }
    }

    /**
     * A no-op when the layout has no title bar.
     */
    public void hidedTitleBar() {
        if (mTitleBar != null) {
            mTitleBar.setVisibility(View.GONE);
        }
    }

    /**
     * Three publishing options by position: 0 camera, 1 photo picker, 2 text. Their results return
     * as REQUEST_CODE_TAKE_IMAGE, REQUEST_CODE_PICK_IMAGE and REQUEST_CODE_TEXT.
     */
    private void showOptionMenuDialog() {
        MLAlertDialog.Builder builder = new MLAlertDialog.Builder(this);
        builder.setItems(R.array.dynamic_send_wall, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case 0:
                        // An unavailable or busy SD card and a full card both show a toast and
                        // start no camera. The first case returns from the listener, the second
                        // breaks out of the switch.
                        if (SDCardUtils.isSDCardUnavailable() || SDCardUtils.isSDCardBusy()) {
                            Toast.makeText(getApplicationContext(), getString(R.string.SDcard_tip_when_send_photo),
                                    Toast.LENGTH_SHORT).show();
                            return;
                        } else if (SDCardUtils.isSDCardFull()) {
                            Toast.makeText(getApplicationContext(),
                                    getString(R.string.SDcard_tip_is_full_when_take_photo), Toast.LENGTH_SHORT).show();
                            break;
                        }
                        // Builds a "yyyyMMdd.jpg" name from today's date inside the attachment
                        // directory, made unique by getUniqueFileName so several shots a day don't
                        // overwrite each other. The path is kept so the result branch can find the
                        // file.
                        mCapturedImagePath = CommonUtils.getUniqueFileName(
                                AttachmentUtils.makeDirsIfNeeded(2),
                                DateFormat.format("yyyyMMdd", System.currentTimeMillis()).toString() + ".jpg");
                        PhotoUtil.startTakePhotoActivity(DynamicListActivity.this, mCapturedImagePath,
                                REQUEST_CODE_TAKE_IMAGE);
                        break;
                    case 1:
                        if (SDCardUtils.isSDCardUnavailable() || SDCardUtils.isSDCardBusy()) {
                            Toast.makeText(getApplicationContext(), getString(R.string.SDcard_tip_when_choose_pic),
                                    Toast.LENGTH_SHORT).show();
                            return;
                        }
                        // The picker is capped at MAX_PHOTO_COUNT, marked as coming from the wall,
                        // and limits GIF size.
                        Intent intent = new Intent(DynamicListActivity.this, PhotoPickerActivity.class);

                        intent.putExtra("max_selected_count", MAX_PHOTO_COUNT);
                        intent.putExtra("extra_is_from_wall", true);
                        intent.putExtra("gif_size_limit", true);
                        startActivityForResult(intent, REQUEST_CODE_PICK_IMAGE);
                        break;
                    case 2:
                        showEditView();
                        break;
                    default:
                        break;
                }
            }
        });

        builder.show();
    }

    /**
     * The bottom bar holds a single publish button that opens the option dialog. The same list is
     * returned from getOperationViewDataList.
     */
    private void initOperatinArea() {
        mBottomBtns = new ArrayList<BottomOperationViewV6.OperationViewData>();
        mPublishBtn = new OperationViewData(R.drawable.action_button_common_publish_wall,
                R.string.wall_publish_new_wall, 0, ACTION_BUTTON_COMMON_TAG, new OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        MiliaoStatistic.recordAction(20150086);
                        showOptionMenuDialog();
                    }
                });
        mBottomBtns.add(mPublishBtn);

        // The bottom operation view may be missing from the layout, in which case the button list
        // is still built for the tab host.
        mBottomOperationView = (BottomOperationViewV6) mRootView.findViewById(R.id.bottom_operation_view);
        if (mBottomOperationView != null) {
            mBottomOperationView.changeOperationViews(mBottomBtns);
        }
    }

    /**
     * List state is only stored here and applied in onResume, when the adapter already has data.
     */
    @Override
    protected void onRestoreInstanceState(Bundle state) {
        super.onRestoreInstanceState(state);
        mListState = state.getParcelable(LIST_STATE);
        mCapturedImagePath = state.getString(KEY_CAPTURED_IMAGE_PATH);
    }

    /**
     * Saves the current list scroll state and the pending camera path.
     */
    @Override
    protected void onSaveInstanceState(Bundle state) {
        super.onSaveInstanceState(state);
        state.putParcelable(LIST_STATE, getListView().onSaveInstanceState());
        state.putString(KEY_CAPTURED_IMAGE_PATH, mCapturedImagePath);
    }

    public ImageWorker getImageWorker() {
        return mImageWorker;
    }

    /**
     * Elapsed-realtime mark set in onResume; onPause reports the time since it as use time.
     */
    private long mLastResumeTime;

    /**
     * Order matters: the pending refresh is checked before the saved list state is restored, and
     * the first-enter refresh runs last, so both see the list as it was on return.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // Elapsed realtime is used because it does not jump when the wall clock changes.
        mLastResumeTime = SystemClock.elapsedRealtime();
        MLNotificationUtils.dismissNotification(this, 1);

        // A pending refresh is consumed even when it does not run: without network, or when the
        // list is scrolled away from the top, the flag is cleared and no refresh happens.
        if (sNeedRefresh) {
            sNeedRefresh = false;
            if (HostManager.hasNetwork(this) && getListView().getFirstVisiblePosition() == 0) {
                MiliaoStatistic.recordAction(GlobalData.app(), 11041);
                doRefresh();
            }
        }
        // Image loading paused in onPause resumes here.
        mImageWorker.resume();
        if (mListState != null) {
            getListView().onRestoreInstanceState(mListState);
        }
        mListState = null;
        refreshLoadingView();

        // Runs one refresh on the very first entry and writes the key, so later entries skip it.
        if (mIsShowUserGuide && !PreferenceUtils.hasKey(this, "wall_first_enter")) {
            doRefresh();
            PreferenceUtils.setSettingBoolean(this, "wall_first_enter", true);
        }
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Stops work tied to visibility: reports use time, pauses image loading, stops any voice
     * playback, lets the list react to being hidden, and closes the guide and confirm dialogs.
     */
    @Override
    protected void onPause() {
        super.onPause();
        MiliaoStatistic.getInstance().recordUseTime("and_20150324",
                SystemClock.elapsedRealtime() - mLastResumeTime);
        mImageWorker.pause();
        AudioTalkMediaPlayer.getInstance(this).stop();
        ((PullDownRefreshListView) getListView()).onViewHide();
        UserGuideDialogUtils.dismissDialog();
        if (mConfirmDialog != null && mConfirmDialog.isShowing()) {
            mConfirmDialog.dismiss();
        }
    }

    /**
     * Inflates the layout and keeps the root, which every later findViewById in onCreate uses.
     */
    protected View getLayoutView() {
        mRootView = LayoutInflater.from(this).inflate(R.layout.dynamic_list, null);
        return mRootView;
    }

    public View getRootView() {
        return mRootView;
    }

    /**
     * Replaces the root used by later view lookups; it has effect only if called before onCreate
     * looks views up.
     */
    public void setDynamicListRootView(View rootView) {
        mRootView = rootView;
    }

    public void notifyDataSetChanged() {
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Setup order matters: the image worker must exist before initListView builds the adapter, and
     * the adapter must exist before the background task calls setLocalLatestPostTime.
     * processIntent then starts the first local query.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restores the scroll position saved by the last onDestroy.
        mRestoredViewPos = XMSharedPreference.getContactSp().getSettingInt(KEY_LAST_VIEW_POS, 0);
        mImageWorker = new ImageWorker(getApplicationContext());
        mImageWorker.setImageCache(ImageCacheManager.get(this, "common_image_cache_2"));

        View mainView = getLayoutView();
        setContentView(mainView);
        mListView = (MLBaseListView) mRootView.findViewById(R.id.dynamic_list);

        initTitleBar();
        initListView();
        mSinaWeibo = new SinaWeibo(this);
        initOperatinArea();
        mQueryFailedToast = Toast.makeText(this, getString(R.string.wall_get_more_failed), Toast.LENGTH_SHORT);
        // Marks posts that are still in status 1 with a post time more than 30 seconds old as
        // status 3 and sort 2, the values the upload-failure path writes. With now = 100000 ms,
        // rows with post_time below 70000 are changed.
        AsyncTaskUtils.exe(1, new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... arg0) {
                ContentValues cv = new ContentValues();
                cv.put("status", 3);
                cv.put("sort", 2);
                long now = System.currentTimeMillis();
                WallDao.getInstance().updateWallOnly(cv, "status=? AND post_time<?",
                        new String[] { String.valueOf(1), String.valueOf(now - 30000) });

                // Uses the cached newest post time when present, and otherwise reads it from the
                // table and stores it.
                mLastLocalTime = XMSharedPreference.getContactSp().getSettingLong(KEY_LOCAL_LAST_TIME, 0);
                if (mLastLocalTime > 0) {
                    mAdapter.setLocalLatestPostTime(mLastLocalTime);
                } else {
                    updateLocalLatestPostTime();
                }
                return null;
            }
        });
        initReceiver();
        // Observes WallDao.CONTENT_URI and its descendants; every change re-queries the local
        // table without paging. This is how local inserts, server pulls and deletes all reach the
        // list.
        mContentChangedListener = new ContentObserver(new Handler()) {
            @Override
            public void onChange(boolean selfChange) {
                super.onChange(selfChange);
                startQueryForAll(false);
            }
        };

        // Own buddy entry, used only for the nickname written into locally inserted posts.
        BuddyEntry me = BuddyCache.getMyBuddyEntry(this);
        mMyNick = me.displayName;
        // registerContentObserver
        getContentResolver().registerContentObserver(WallDao.CONTENT_URI, true, mContentChangedListener);
        // Handles the launch intent after the observer is registered, so the query it starts and
        // later changes are both seen.
        processIntent(getIntent());

        // Second receiver, registered separately from initReceiver and unregistered in onDestroy.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("wall_noti_count_changed");
        registerReceiver(mNotiChangedReceiver, intentFilter);
    }

    /**
     * Shows the notification header only when the static notification data has a count above 0,
     * and otherwise hides it. Tapping it opens the notification list filtered to four notification
     * types and to unread items.
     */
    private void updateNoti() {
        if (BaseNotificationActivity.sWallData != null && BaseNotificationActivity.sWallData.count > 0) {
            mNotiHeader.setVisibility(View.VISIBLE);
            OnClickListener listener = new OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    Intent intent = new Intent(DynamicListActivity.this, OtherNotificationActivity.class);
                    intent.putExtra("extra_noti_type", "1100,1101,1102,1103");
                    intent.putExtra("only_show_unread", true);
                    startActivity(intent);
                }
            };

            LinearLayout layout = (LinearLayout) mNotiHeader.findViewById(R.id.noti_container);
            ImageView icon = (ImageView) mNotiHeader.findViewById(R.id.noti_icon);
            // A non-empty icon URL loads through the image worker with an avatar filter and a
            // loading placeholder; without one, the default avatar is shown right away.
            if (!TextUtils.isEmpty(BaseNotificationActivity.sWallData.icon)) {
                HttpImage image = new HttpImage(BaseNotificationActivity.sWallData.icon);
                image.loadingBitmap = mImageWorker.avatarBmpCache.getLoadingBoylBmp(true);
                image.filter = new AvatarFilter();
                mImageWorker.loadImage(image, icon);
            } else {
                icon.setImageBitmap(mImageWorker.avatarBmpCache.getDefaultBoyBmp(true));
            }
            TextView count = (TextView) mNotiHeader.findViewById(R.id.noti_count);
            count.setText(getResources().getString(R.string.new_noti_count, BaseNotificationActivity.sWallData.count));
            layout.setOnClickListener(listener);
        } else {
            mNotiHeader.setVisibility(View.GONE);
        }
    }

    /**
     * Share extras are handled first, then the refresh decision, then a local query with paging
     * that always runs.
     */
    private void processIntent(Intent intent) {
        processShareIntent(intent);

        boolean doRefresh = intent.getBooleanExtra(EXTRA_DO_REFRESH, false);
        long lastTime = NotificationManager.getLastWallTs(this);
        // A refresh is forced when the caller asks for it or when no wall timestamp was ever
        // stored. The saved scroll position is dropped then, since the list will change.
        if (doRefresh || lastTime <= 0) {
            sNeedRefresh = true;
            mRestoredViewPos = 0;
        }
        startQueryForAll(true);
    }

    /**
     * Listens for "action_wall_new_info"; destroyReceiver in onDestroy is its counterpart.
     */
    private void initReceiver() {
        IntentFilter filter = new IntentFilter("action_wall_new_info");
        registerReceiver(mReceiver, filter);
    }

    private void destroyReceiver() {
        unregisterReceiver(mReceiver);
    }

    /**
     * Exactly one share path runs, chosen by the first extra present in the order text, rich
     * attachment id, message id or text, file path, share bundle.
     */
    private void processShareIntent(Intent intent) {
        String text = intent.getStringExtra(EXTRA_SHARE_TXT);
        if (!TextUtils.isEmpty(text)) {
            onSharingRequest(text);
        } else {
            long attId = intent.getLongExtra(EXTRA_SHARE_RICH_ID, 0);
            // Only positive ids count; the 0 default means the extra is absent.
            if (attId > 0) {
                onSharingRichTextToWall(attId);
            } else {
                long msgId = intent.getLongExtra(EXTRA_SHARE_MSG_ID, 0);
                String msgTxt = intent.getStringExtra(EXTRA_SHARE_MSG_TXT);
                // Either a positive message id or non-empty message text is enough to open the
                // subscribe editor.
                if (msgId > 0 || !TextUtils.isEmpty(msgTxt)) {
                    onSharingRequest(msgId, msgTxt);
                } else {
                    String filePath = intent.getStringExtra(EXTRA_SHARE_FILE_PATH);
                    if (!TextUtils.isEmpty(filePath)) {
                        onSharingRichTextToWall(filePath);
                    } else {
                        // The share bundle becomes a ShareTask. Calling showEditView with id 0 and
                        // empty text then takes its share-type branch.
                        Bundle shareB = intent.getBundleExtra(KEY_SHARE_BUNDLE);
                        if (shareB != null) {
                            mShareTask = new ShareTask();
                            mShareTask.setShareBundle(shareB);
                            showEditView(0, "");
                        }
                    }
                }
            }
        }
    }

    /**
     * Builds the adapter on the shared list and image worker, wires all item listeners, and
     * configures pull-down refresh and load-more. It runs before any query fills the list.
     */
    private void initListView() {
        mAdapter = new WallListAdapter(this, mWallListData, mImageWorker, getListView());
        // Any playback status change redraws the list so voice items show their current state.
        mMpObserver = MediaPlayerObserver.createObserver(DynamicListActivity.this, new PlayStatusListener() {
            @Override
            public void onPlayStatusChanged(PlayerStatus newStatus) {
                mAdapter.notifyDataSetChanged();
            }
        });

        // The draft and text-state maps are taken from the adapter, so both sides work on the same
        // objects.
        mReplyMap = mAdapter.getReplyMap();
        mContentTextStates = mAdapter.getContentTextStates();
        mAdapter.setContentClickListener(mContentClickListener);
        mAdapter.setForwardClickListener(mForwardClickListener);
        mAdapter.setMediaPlayerObserver(mMpObserver);
        mAdapter.setMoreClickListener(mMoreClickListener);
        mAdapter.setReplyClickListener(mReplyClickListener);
        mAdapter.setSubExtClickListener(mSubExtClickListener);
        mAdapter.setOperationClickListener(mOperationListener);
        mAdapter.setOriClickListener(mOriClickListener);

        // The notification header is added before setAdapter, the order ListView requires on older
        // platform versions, and is filled right away from the static notification data.
        View notiHeader = getLayoutInflater().inflate(R.layout.noti_layout, null);
        mNotiHeader = notiHeader.findViewById(R.id.noti_container);
        mListView.addHeaderView(notiHeader);
        updateNoti();
        mListView.setAdapter(mAdapter);
        // Load-more uses its own listener object; pull-down refresh uses the anonymous one below.
        mListView.setLoadMoreListener(mLoadMoreListener);
        // Pull-down refresh sequence: onPullDownStarted, onBeforeRefresh, doRefreshInBackground,
        // then onPostRefresh with the returned flag. New posts reach the list only through the
        // table observer.
        mListView.setRefreshListener(new PullDownRefreshListView.OnRefreshListener() {
            // Code from the last server check; onPostRefresh reads it to pick the failure toast.
            int ret;

            // Decides whether the pull animation is intercepted, based on failed or in-flight
            // posts in the list.
            @Override
            public void onPullDownStarted() {
                setConfirmDialog(mListView);
            }

            // Jumps to the top, marks a query as running, and shows when the last check happened;
            // with no earlier check the second line is empty.
            @Override
            public boolean onBeforeRefresh() {
                mListView.setSelection(0);
                mInQuery = true;
                if (mLastUpdateTime > 0) {
                    mListView.setPullDownLine2Text(getString(
                            R.string.wall_last_update_time_text,
                            XMDateUtils.getRelativeDateTimeString(DynamicListActivity.this,
                                    mLastUpdateTime)));
                } else {
                    mListView.setPullDownLine2Text("");
                }
                refreshLoadingView();
                return true;
            }

            // Blocks the calling thread. When no check task is running it refreshes the local
            // newest time, checks the server, and resets paging. A code of -2 or -3 counts as
            // failure; other negative codes count as success but stop auto paging.
            @Override
            public boolean doRefreshInBackground() {
                boolean succeeded = true;
                updateLocalLatestPostTime();
                if (!WallUtils.isCheckNewTaskExecuting()) {
                    MiliaoStatistic.getInstance().recordAction("and_20150325");
                    mLastUpdateTime = System.currentTimeMillis();
                    ret = WallUtils.checkNewWallMsg(DynamicListActivity.this, "0");
                    if (ret >= 0) {
                        mNeedAutoPaging = true;
                    } else {
                        mNeedAutoPaging = false;
                    }
                    // A new check invalidates the load-more cursor: minTs -1 makes the next
                    // load-more start from the last item again.
                    mHasMore = true;
                    mPwr.minTs = -1;
                    mPwr.cnt = 0;
                    if (ret == -3 || ret == -2)
                        succeeded = false;
                    else
                        succeeded = true;
                } else {
                    // wait at most one minute for the running check task
                    long wait = 0;
                    // When a check is already running, this polls every 2 seconds for up to 60
                    // seconds and then reports success without a check of its own. A task that
                    // ends after 5 seconds is seen after 3 polls, at 6 seconds.
                    while (wait < 60 * 1000 & WallUtils.isCheckNewTaskExecuting()) {
                        try {
                            Thread.sleep(2 * 1000);
                        } catch (InterruptedException e) {
                            MyLog.e(e);
                        }
                        wait += 2 * 1000;
                    }
                }
                return succeeded;
            }

            // Always clears mInQuery, but shows toasts only while the activity is alive. Success
            // also clears the pending-refresh flag and resets the per-post text states.
            @Override
            public void onPostRefresh(boolean result) {
                mInQuery = false;
                if (!isFinishing()) {
                    // Profile records are skipped when no profile instance exists.
                    if (result) {
                        if (MiliaoProfile.getInstance() != null) {
                            MiliaoProfile.getInstance().addRecord(ML_PULL_WALL, true,
                                    System.currentTimeMillis() - mLastUpdateTime);
                        }
                        Toast.makeText(DynamicListActivity.this, R.string.wall_refresh_succeeded, Toast.LENGTH_SHORT)
                                .show();
                        mContentTextStates.clear();
                        sNeedRefresh = false;
                    } else {
                        if (MiliaoProfile.getInstance() != null) {
                            MiliaoProfile.getInstance().addRecord(ML_PULL_WALL, false,
                                    System.currentTimeMillis() - mLastUpdateTime);
                        }
                        // Code -2 gets its own message; other failures choose between a general
                        // and a network message by current connectivity.
                        if (ret == -2) {
                            Toast.makeText(DynamicListActivity.this, R.string.has_no_wall, Toast.LENGTH_SHORT).show();
                        } else if (Network.hasNetwork(getApplication())) {
                            Toast.makeText(getApplication(), R.string.wall_refresh_failed, Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(getApplication(), R.string.wall_refresh_failed_netError, Toast.LENGTH_SHORT)
                                    .show();
                        }
                        // Failed
                    }
                    refreshLoadingView();
                }
            }
        });
        // No dividers, this activity as scroll listener, no refresh progress, and the pull-down
        // text in color class_D.
        mListView.setDividerHeight(0);
        mListView.setOnScrollListener(this);
        mListView.setShowRefreshProgress(false);
        mListView.setPullDownTextColor(getResources().getColor(R.color.class_D));
        mListView.setPullDownTextColorLine2(getResources().getColor(R.color.class_D));
    }

    /**
     * Scans the list for the first failed or in-flight (status 1) post. When one exists the list
     * gets an intercept listener that always asks to intercept and resumes the list when called;
     * otherwise any earlier listener is removed.
     */
    void setConfirmDialog(final PullDownRefreshListView lv) {
        for (final WallItemData data : mWallListData) {
            int status = data.status;
            if (data.isFailed() || status == 1) {
                lv.setInterceptListener(new OnInterceptListener() {
                    @Override
                    public void onInterceptAnimation() {
                        lv.resume();
                    }

                    @Override
                    public boolean needInterceptAnimation() {
                        return true;
                    }
                });
                return;
            }
        }
        // Reached only when no post is failed or in flight.
        lv.setInterceptListener(null);
    }

    /**
     * When hosted inside a parent activity, Back is handed to the parent so it can decide, instead
     * of finishing only this child.
     */
    @Override
    public void onBackPressed() {
        if (getParent() != null) {
            getParent().onBackPressed();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Dispatches popup menu items. The item object is always the WallItemData the menu was built
     * for.
     */
    @Override
    public void onItemClick(int itemId, Object obj) {
        final WallItemData data = (WallItemData) obj;

        // The spannable content is used only by the copy item.
        CharSequence str = data.spannableContent;
        switch (itemId) {
            case MENU_COPY:
                MiliaoStatistic.recordAction(this, 4190);
                CommonUtils.copyToClipboard(str, false);
                break;
            // Retry does database work and a network send, so it runs on application executor 2
            // and not on the UI thread.
            case MENU_RETRY:
                ChannelApplication.execute(new Runnable() {

                    @Override
                    public void run() {
                        doRetry(data);
                    }
                }, 2);

                break;

            // Asks for confirmation first. The delete itself runs on executor 2 and shows its
            // result toast only if the activity is still alive; the list updates through the table
            // observer.
            case MENU_DELETE:
                MiliaoStatistic.recordAction(this, 4196);
                final String actId = data.actId;
                MLAlertDialog.Builder builder = new MLAlertDialog.Builder(this);
                builder.setMessage(R.string.delete_wall_msg_alert);
                builder.setPositiveButton(R.string.delete, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        AsyncTaskUtils.exe(2, new AsyncTask<Void, Void, Boolean>() {
                            @Override
                            protected Boolean doInBackground(Void... arg0) {
                                Boolean b;
                                // A post with no server id or a failed post exists only locally,
                                // so it is deleted by local id and always reports success; others
                                // are deleted on the server.
                                if (TextUtils.isEmpty(actId) || data.isFailed()) {
                                    WallBiz.deleteWallByLocalId(data.localId);
                                    b = true;
                                } else {
                                    b = WallUtils.deleteWallMsg(actId, DynamicListActivity.this);
                                }
                                return b;
                            }

                            @Override
                            protected void onPostExecute(Boolean result) {
                                if (!isFinishing()) {
                                    Toast.makeText(
                                            DynamicListActivity.this,
                                            result ? R.string.delete_wall_msg_succeeded : R.string.delete_wall_msg_failed,
                                            Toast.LENGTH_SHORT).show();
                                }
                                super.onPostExecute(result);
                            }
                        });
                    }
                });
                builder.setNegativeButton(R.string.cancel, null);
                builder.show();
                break;

            // Builds a report of check type 1 naming the poster and this post, with content
            // produced by WallUtils.getInformContent.
            case MENU_INFORM:
                MiliaoStatistic.recordAction(this, 4194);

                InformData infData = new InformData();
                infData.checkType = 1;
                infData.defendantId = data.posterUUID;
                infData.defendantName = data.posterNick;
                infData.sourceId = data.actId;
                infData.content = WallUtils.getInformContent(data);
                InformUtils.doInform(this, infData);
                break;

            case MENU_FORWARD:
                MiliaoStatistic.recordAction(this, 4191);
                showEditWithForward(data);
                break;

            // Confirms, shows a blocking progress dialog, and blocks the poster on the server.
            // Only when that succeeds are all local posts by that poster deleted.
            case MENU_BLOCK:
                MiliaoStatistic.recordAction(this, 4195);
                new MLAlertDialog.Builder(this).setMessage(R.string.wall_block_warning)
                        .setPositiveButton(R.string.wall_ok, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                final MLProgressDialog dlg = MLProgressDialog.show(DynamicListActivity.this, "",
                                        getString(R.string.updating_to_server), true);

                                AsyncTaskUtils.exe(2, new AsyncTask<Void, Void, Boolean>() {

                                    @Override
                                    protected Boolean doInBackground(Void... arg0) {
                                        // The poster UUID is passed through String.valueOf; a null
                                        // becomes the text "null".
                                        boolean bret = WallUtils.doBlock(GlobalData.app(), String.valueOf(data.posterUUID));
                                        if (bret) {
                                            WallBiz.deleteWallByPosterUUIDs(data.posterUUID);
                                        }
                                        return bret;
                                    }

                                    @Override
                                    protected void onPostExecute(Boolean result) {
                                        dlg.dismiss();
                                        if (result) {
                                            Toast.makeText(DynamicListActivity.this, R.string.wall_block_successed,
                                                    Toast.LENGTH_LONG).show();
                                        } else {
                                            Toast.makeText(DynamicListActivity.this, R.string.wall_block_failed,
                                                    Toast.LENGTH_SHORT).show();
                                        }
                                        super.onPostExecute(result);
                                    }
                                });
                            }
                        }).setNegativeButton(R.string.wall_cancel, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.dismiss();
                            }
                        }).show();
                break;

        }

    }

    /**
     * Posts by the secretary account never open a detail screen. Others open with single-top,
     * marked as coming from this list (extra_from 1).
     */
    private void startWallDetailActivity(WallItemData data, boolean showReplyEdit) {
        if (MiliaoCustomerService.isSecretary(JIDUtils.getFullSmtpName(data.posterUUID))) {
            // do nothing
        } else {
            MiliaoStatistic.recordAction(this, 4046);
            Intent intent = new Intent(this, WallDetailActivity.class);
            // Single-top reuses a detail screen already on top of the task instead of stacking
            // another.
            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            intent.putExtra("extra_from", 1);
            intent.putExtra("ext_ori_itm", data);
            if (showReplyEdit) {
                intent.putExtra("ext_show_reply", true);
            }
            startActivity(intent);
        }
    }

    /**
     * Opens the publisher in forward mode (wall_type 2) carrying the whole post. The result
     * returns as REQUEST_CODE_FORWARD, where the forward state is set up.
     */
    private void showEditWithForward(WallItemData data) {
        // Posts still in flight (status 1) or failed have no usable server copy, so they cannot be
        // forwarded.
        if (data.status == 1 || data.isFailed()) {
            Toast.makeText(this, R.string.wall_not_forwardable, Toast.LENGTH_SHORT).show();
        } else {
            Intent inputIntent = null;
            inputIntent = new Intent(DynamicListActivity.this, WallPublisherActivity.class);
            inputIntent.putExtra("title", getString(R.string.wall_menu_forward));
            inputIntent.putExtra("btn_text", getString(R.string.publish));
            inputIntent.putExtra("target_id", "0");
            inputIntent.putExtra("wall_type", 2);
            inputIntent.putExtra("forward_wall", data);
            startActivityForResult(inputIntent, REQUEST_CODE_FORWARD);
        }
    }

    private void refreshLoadingView() {
    }

    /**
     * Sets the foreground flag before the SD card checks, so it is set even when the card is
     * unavailable.
     */
    @Override
    protected void onStart() {
        super.onStart();
        isForGround = true;
        if (SDCardUtils.isSDCardUnavailable() || SDCardUtils.isSDCardBusy()) {
            Toast.makeText(getApplicationContext(), getString(R.string.SDcard_tip_when_show_broadcast), Toast.LENGTH_SHORT).show();
            return;
        } else if (SDCardUtils.isSDCardFull()) {
            Toast.makeText(getApplicationContext(), getString(R.string.SDcard_tip_is_full_when_in_wall),
                    Toast.LENGTH_SHORT).show();
            // 虽然满了还是可以看信息
        }
    }

    /**
     * Every result is first offered to the Sina authorizer. Cancellations and other non-OK results
     * are handled and returned early, and OK results are dispatched by request code.
     */
    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        SinaAuthorize.getInstance().onActivityResult(requestCode, resultCode, data);
        // A cancelled image viewer re-queries the list, a cancelled reply keeps its text as a
        // draft, and any other cancel during a share drops the share and finishes the activity.
        if (resultCode == RESULT_CANCELED) {
            if (requestCode == ImageViewAndDownloadActivity.TOKEN) {
                startQueryForAll(true);
            } else if (requestCode == REQUEST_CODE_REPLY) {
                // Expects the comment editor to return its text and item even on cancel; that text
                // becomes the draft the next reply tap restores.
                String content = data.getStringExtra("result_text");
                WallItemData wallItemData = (WallItemData) data.getSerializableExtra("result_serializable_data");
                mReplyMap.put(wallItemData.actId, content);
            } else if (mShareTask != null) {
                // A cancelled share ends the whole activity, so the user returns to the app that
                // shared.
                mShareTask = null;
                finish();
                return;
            }
        }

        // Any non-OK result stops here. A cancelled forward also clears the forward state set
        // before the editor opened, so the next plain post is not sent as a forward.
        if (resultCode != RESULT_OK) {
            if (requestCode == REQUEST_CODE_FORWARD) {
                mForward = false;
                mForwardOriActId = "";
                mForwardOriContent = "";
                mForwardOriNick = "";
                mForwardOriUUID = "";
                mOriAttInfo = "";
                mForwardMetadata = null;
                mForwardAppMetadata = null;
            } else if (requestCode == REQUEST_CODE_TEXT) {
                MiliaoStatistic.recordAction(this, 4048);
            } else if (requestCode == REQUEST_CODE_PICK_IMAGE || requestCode == REQUEST_CODE_PICK_IMAGE_AND_INPUT) {
                // pick image
                MiliaoStatistic.recordAction(this, 4056);
            } else if (requestCode == REQUEST_CODE_TAKE_IMAGE || requestCode == REQUEST_CODE_TAKE_IMAGE_AND_INPUT) {
                MiliaoStatistic.recordAction(this, 4050);
            }
            return;
        }

        // Editor fields are copied into the shared fields that doPost and publishing read, before
        // the background task starts.
        if (requestCode == REQUEST_CODE_TEXT) {
            String content = data.getStringExtra("result_text");
            mToUUIDs = data.getStringExtra("result_at_targets");
            mSyncFlag = data.getIntExtra("sync_sina", 0);
            mTargetGroupIds = data.getStringExtra("target_ids");
            mLocation = data.getStringExtra("location");
            // Privacy type defaults to 0 when the editor does not return one.
            final int privacyType = data.getIntExtra("result_privacy_type", 0);
            if (!TextUtils.isEmpty(content)) {
                // prePost runs in onPreExecute on the UI thread and inserts the local row first,
                // so the observer shows it at once. doInBackground then needs the returned time
                // and row id. An empty text posts nothing.
                AsyncTaskUtils.exe(2, new AsyncTask<Void, Void, Boolean>() {

                    @Override
                    protected void onPreExecute() {
                        mTimeIdPair = prePost(content, privacyType, mTargetGroupIds, mLocation);
                        super.onPreExecute();
                    }

                    Pair<Long, Long> mTimeIdPair;

                    @Override
                    protected Boolean doInBackground(Void... params) {
                        Boolean result = doPost(content, mTimeIdPair.first, mTimeIdPair.second, mToUUIDs != null ? mToUUIDs : "",
                                privacyType, mTargetGroupIds, mLocation);
                        return result;
                    }

                    @Override
                    protected void onPostExecute(Boolean result) {
                        if (result) {
                            onPostSuccess();
                        }
                    }
                });
                // During a share the activity finishes right after scheduling the post; the task
                // still runs and onPostSuccess clears the share.
                if (mShareTask != null) {
                    setResult(RESULT_OK);
                    finish();
                }
            }
        } else if (requestCode == REQUEST_CODE_PICK_IMAGE) {
            // Picked photos go to the publisher for text and settings; the post itself happens
            // when that returns as REQUEST_CODE_PICK_IMAGE_AND_INPUT.
            ArrayList<String> selectedPhoto = data.getStringArrayListExtra("selected_photo");
            boolean isHighQua = data.getBooleanExtra("result_is_high_quality", false);
            if (selectedPhoto != null) {
                sendImageFromList(selectedPhoto, REQUEST_CODE_PICK_IMAGE_AND_INPUT, isHighQua);
            }

        } else if (requestCode == REQUEST_CODE_PICK_IMAGE_AND_INPUT) {
            // Second step of a photo post: with images it goes to the multi-image upload, and with
            // none it falls back to a text post if there is text.
            mSyncFlag = data.getIntExtra("sync_sina", 0);
            String content = data.getStringExtra("result_text");
            mToUUIDs = data.getStringExtra("result_at_targets");
            mTargetGroupIds = data.getStringExtra("target_ids");
            mLocation = data.getStringExtra("location");
            ArrayList<String> imagePaths = data.getStringArrayListExtra("image_paths");
            boolean isHighQuality = data.getBooleanExtra("result_is_high_quality", false);
            // A null text becomes empty so an image-only post still gets a message string.
            if (content == null) {
                content = "";
            }
            final int privacyType = data.getIntExtra("result_privacy_type", 0);
            // A new post: resend is false and the retry id is 0, so publishMultiGraphWall inserts
            // its own row.
            if (imagePaths != null && imagePaths.size() != 0) {
                publishMultiGraphWall(imagePaths, content, false, 0, privacyType, mTargetGroupIds, mLocation, isHighQuality);
            } else if (!TextUtils.isEmpty(content)) {
                final String content_ = content;
                // just content, no images, post as a wall message
                AsyncTaskUtils.exe(2, new AsyncTask<Void, Void, Boolean>() {

                    @Override
                    protected void onPreExecute() {
                        mTimeIdPair = prePost(content_, privacyType, mTargetGroupIds, mLocation);
                        super.onPreExecute();
                    }

                    Pair<Long, Long> mTimeIdPair;

                    @Override
                    protected Boolean doInBackground(Void... params) {
                        Boolean result = doPost(content_, mTimeIdPair.first, mTimeIdPair.second, mToUUIDs != null ? mToUUIDs : "",
                                privacyType, mTargetGroupIds, mLocation);
                        return result;
                    }

                    @Override
                    protected void onPostExecute(Boolean result) {
                    }
                });
            }
        } else if (requestCode == REQUEST_CODE_TAKE_IMAGE) {

            // The captured file is used when it exists; otherwise the Uri in the result data is
            // tried. With no stored capture path nothing happens.
            if (!TextUtils.isEmpty(mCapturedImagePath)) {
                if (new File(mCapturedImagePath).isFile()) {
                    ArrayList<String> list = new ArrayList<String>();
                    list.add(mCapturedImagePath);
                    sendImageFromList(list, REQUEST_CODE_TAKE_IMAGE_AND_INPUT, false);
                } else {
                    // Fallback when the camera wrote somewhere else and reported the location in
                    // the result.
                    Uri selectedImage = data.getData();
                    if (selectedImage != null) {
                        ArrayList<String> list = new ArrayList<String>();
                        list.add(selectedImage.getPath());
                        sendImageFromList(list, REQUEST_CODE_TAKE_IMAGE_AND_INPUT, false);
                    }
                }
            }
        } else if (requestCode == REQUEST_CODE_TAKE_IMAGE_AND_INPUT) {
            // Same handling as the picked-image second step, for a photo taken with the camera.
            mSyncFlag = data.getIntExtra("sync_sina", 0);
            String content = data.getStringExtra("result_text");
            mToUUIDs = data.getStringExtra("result_at_targets");
            mTargetGroupIds = data.getStringExtra("target_ids");
            mLocation = data.getStringExtra("location");
            ArrayList<String> imagePaths = data.getStringArrayListExtra("image_paths");
            final int privacyType = data.getIntExtra("result_privacy_type", 0);
            boolean isHighQuality = data.getBooleanExtra("result_is_high_quality", false);
            if (content == null) {
                content = "";
            }
            if (imagePaths != null && imagePaths.size() != 0) {
                publishMultiGraphWall(imagePaths, content, false, 0, privacyType, mTargetGroupIds, mLocation, isHighQuality);
            } else if (!TextUtils.isEmpty(content)) {
                final String content_ = content;
                // just content, no images, post as a wall message
                AsyncTaskUtils.exe(2, new AsyncTask<Void, Void, Boolean>() {
                    Pair<Long, Long> mTimeIdPair;

                    @Override
                    protected void onPreExecute() {
                        mTimeIdPair = prePost(content_, privacyType, mTargetGroupIds, mLocation);
                        super.onPreExecute();
                    }

                    @Override
                    protected Boolean doInBackground(Void... params) {
                        Boolean result = doPost(content_, mTimeIdPair.first, mTimeIdPair.second, mToUUIDs != null ? mToUUIDs : "",
                                privacyType, mTargetGroupIds, mLocation);
                        return result;
                    }

                    @Override
                    protected void onPostExecute(Boolean result) {
                    }
                });
            }

        } else if (requestCode == REQUEST_CODE_HAND_WRITE) {
            // A handwriting result is re-opened in the float input editor as a file, and the final
            // post returns under FloatInputActivity.Token.
            String path = data.getStringExtra("ext_path");
            Intent i = new Intent(this, FloatInputActivity.class);
            i.setData(Uri.fromFile(new File(path)));
            i.putExtra("extra_title", getString(R.string.wall_publish_new_wall));
            i.putExtra("extra_btn_text", getString(R.string.publish));
            i.putExtra("extra_is_show_char_limit", false);
            i.putExtra("extra_is_show_left_avatar", false);
            i.putExtra("extra_show_dynamic_privilege_type", true);

            startActivityForResult(i, FloatInputActivity.Token);
        } else if (requestCode == FloatInputActivity.Token) {
            String content = data.getStringExtra("result_text");
            mToUUIDs = data.getStringExtra("result_at_targets");
            mSyncFlag = data.getIntExtra("result_sync_sina_flag", 0);
            final int privacyType = data.getIntExtra("result_privacy_type", 0);

            String filePath = data.getStringExtra("result_image_path");
            ArrayList<String> imagePaths = new ArrayList<String>();
            imagePaths.add(filePath);
        } else if (requestCode == REQUEST_CODE_GIF) {
            // Reuses the camera path as the GIF file and hands it to the float input editor.
            File outFile = new File(mCapturedImagePath);
            Intent i = new Intent(this, FloatInputActivity.class);
            i.setData(Uri.fromFile(outFile));
            i.putExtra("extra_title", getString(R.string.wall_publish_new_wall));
            i.putExtra("extra_btn_text", getString(R.string.publish));
            i.putExtra("extra_is_show_char_limit", false);
            i.putExtra("extra_is_show_left_avatar", false);
            i.putExtra("extra_show_dynamic_privilege_type", true);

            startActivityForResult(i, FloatInputActivity.Token);

        } else if (requestCode == REQUEST_CODE_REPLY) {
            // Replies need a server post id; without the item or its actId nothing happens, and an
            // empty reply is not sent.
            final String content = data.getStringExtra("result_text");
            final int replyType = data.getIntExtra("result_is_public", 0);
            mToUUIDs = data.getStringExtra("result_at_targets");
            final WallItemData wallItemData = (WallItemData) data.getSerializableExtra("result_serializable_data");
            if (wallItemData == null || TextUtils.isEmpty(wallItemData.actId)) {
                return;
            }
            if (!TextUtils.isEmpty(content)) {
                AsyncTaskUtils.exe(2, new AsyncTask<Void, Void, String[]>() {
                    @Override
                    protected void onPreExecute() {
                        super.onPreExecute();
                    }

                    @Override
                    protected String[] doInBackground(Void... params) {
                        // Sends the reply on executor 2. A non-null result means success, and then
                        // the local reply count goes up by 1 right away.
                        String[] result = WallUtils.doReply(wallItemData.actId, content, mToUUIDs != null ? mToUUIDs : "",
                                DynamicListActivity.this, replyType);
                        if (result != null) {
                            WallBiz.increaseCountAtSelectedColumn(1,
                                    "rpl_count", wallItemData.actId);
                        }
                        return result;
                    }

                    @Override
                    protected void onPostExecute(String[] result) {
                        // On success the draft is removed and the two reply preview columns are
                        // rotated. With both set, the old latest moves to newer and this reply
                        // becomes latest. With only newer set, this reply becomes latest. With
                        // newer empty, this reply becomes newer.
                        if (result != null) {
                            mReplyMap.remove(wallItemData.actId);
                            // 已经有2条回复，更新他们的位置
                            if (!TextUtils.isEmpty(wallItemData.newerReply) && !TextUtils.isEmpty(wallItemData.latestReply)) {
                                WallBiz.setAtSelectedColumn("newer_reply", wallItemData.actId,
                                        wallItemData.latestReply);
                                WallBiz.setAtSelectedColumn(
                                        "latest_reply",
                                        wallItemData.actId,
                                        getString(R.string.wall_first_person) + "：" + content);
                            } else if (!TextUtils.isEmpty(wallItemData.newerReply)
                                    && TextUtils.isEmpty(wallItemData.latestReply)) {
                                WallBiz.setAtSelectedColumn(
                                        "latest_reply",
                                        wallItemData.actId,
                                        getString(R.string.wall_first_person) + "：" + content);
                            } else if (TextUtils.isEmpty(wallItemData.newerReply)) {
                                WallBiz.setAtSelectedColumn(
                                        "newer_reply",
                                        wallItemData.actId,
                                        getString(R.string.wall_first_person) + "：" + content);
                            }
                            // Redraws the list right away; the column updates reach the list data
                            // through the table observer.
                            mAdapter.notifyDataSetChanged();
                            Toast.makeText(DynamicListActivity.this, R.string.reply_succeed, Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(DynamicListActivity.this, R.string.reply_failed, Toast.LENGTH_SHORT).show();
                        }
                        super.onPostExecute(result);
                    }
                });
            }
        } else if (requestCode == REQUEST_CODE_FORWARD) {
            // A forward of a subscribe post without attachments keeps its extension and is sent as
            // a subscribe post. Every other forward goes through the forward state fields and
            // doForward.
            final String content = data.getStringExtra("result_text");
            final WallItemData wallItemData = (WallItemData) data.getSerializableExtra("forward_wall");
            mToUUIDs = data.getStringExtra("result_at_targets");
            mSyncFlag = data.getIntExtra("sync_sina", 0);
            mTargetGroupIds = data.getStringExtra("target_ids");
            final int privacyType = data.getIntExtra("result_privacy_type", 0);
            // The subscribe insert and send both run in doInBackground, since nothing else waits
            // on the row here.
            if (!TextUtils.isEmpty(wallItemData.subExt) && (wallItemData.att == null || wallItemData.att.size() == 0)) {
                AsyncTaskUtils.exe(2, new AsyncTask<Void, Void, Boolean>() {

                    Pair<Long, Long> mTimeIdPair;

                    @Override
                    protected Boolean doInBackground(Void... arg0) {
                        mTimeIdPair = prePostWithSubscribe(content, wallItemData.subExt, privacyType, mTargetGroupIds);
                        Boolean result = doPost(content, mTimeIdPair.first, mTimeIdPair.second, mToUUIDs != null ? mToUUIDs : "",
                                wallItemData.subExt, privacyType, mTargetGroupIds, null);
                        return result;
                    }

                    @Override
                    protected void onPostExecute(Boolean result) {
                        if (result) {
                            onPostSuccess();
                        }
                    }
                });

            } else {
                // The shown name prefers the cached buddy entry, then the collection buddy entry,
                // then the nickname carried by the post.
                String dispName = wallItemData.posterNick;
                BuddyEntry be = BuddyCache.getCachedBuddyEntryFromAccount(JIDUtils
                        .getFullGroupAccountName(wallItemData.posterUUID));

                if (be == null) {
                    be = CollectionBuddyDbAdapter.getInstance().getCollectionBuddyByMiId(wallItemData.posterUUID);
                }
                if (be != null) {
                    dispName = be.displayName;
                }
                String uuid = wallItemData.posterUUID;
                // The clicked post's id; doPost counts a forward for it too when it differs from
                // the original.
                mForwardTargetActId = wallItemData.actId;

                // Metadata and attachments of the clicked post are copied so prePost can build the
                // local forward row.
                mForwardMetadata = wallItemData.metadata;
                mForwardAppMetadata = wallItemData.app_metadata;
                if (wallItemData.att != null && wallItemData.att.size() > 0) {
                    mOriAttInfo = Attachment.getAttachmentsString(wallItemData.att);
                } else {
                    mOriAttInfo = "";
                }

                // A post with no oriActId is itself the original. Otherwise the original is
                // carried over from it, so forwarding a forward still points at the first post.
                if (TextUtils.isEmpty(wallItemData.oriActId)) {
                    mForwardOriNick = dispName;
                    mForwardOriUUID = uuid;
                    mForwardOriContent = wallItemData.content;
                    mForwardOriActId = wallItemData.actId;
                } else {
                    // Status 4 replaces the original text with the original-deleted message.
                    mForwardOriActId = wallItemData.oriActId;
                    mForwardOriNick = wallItemData.oriNick;
                    mForwardOriUUID = wallItemData.oriUUID;
                    mForwardOriContent = wallItemData.status == 4 ? getString(R.string.wall_ori_deleted)
                            : wallItemData.oriContent;
                }

                // Set last, after all forward fields, and read by prePost and doPost in the task
                // below.
                mForward = true;

                boolean isVoiceForward = false;
                boolean isPictureForward = false;
                String oriType = "";
                if (wallItemData.att != null && wallItemData.att.size() > 0) {
                    if (wallItemData.att.get(0).mimeType.startsWith("audio/")) {
                        oriType = getString(R.string.wall_float_input_forward_original_type_speech);
                        isVoiceForward = true;
                    } else if (wallItemData.att.get(0).mimeType.startsWith("image/")) {
                        oriType = getString(R.string.wall_float_input_forward_original_type_image);
                        isPictureForward = true;
                    }
                }
                // Text may be empty here, since a forward needs no comment; only null skips the
                // send.
                if (content != null) {
                    AsyncTaskUtils.exe(2, new AsyncTask<Void, Void, Boolean>() {

                        Pair<Long, Long> mTimeIdPair;

                        private MLProgressDialog mProgress;

                        @Override
                        protected void onPreExecute() {
                            // The local forward row is inserted on the UI thread before the
                            // progress dialog appears.
                            mTimeIdPair = prePost(content, privacyType, mTargetGroupIds, null);
                            mProgress = MLProgressDialog.show(DynamicListActivity.this, null,
                                    getString(R.string.wall_forwarding));
                            // Cancelling the dialog cancels the task. The platform then calls
                            // onCancelled instead of onPostExecute, so no result toast appears.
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
                            Boolean result = doPost(content, mTimeIdPair.first, mTimeIdPair.second, mToUUIDs != null ? mToUUIDs : "",
                                    "", privacyType, mTargetGroupIds, null);
                            return result;
                        }

                        @Override
                        protected void onPostExecute(Boolean result) {
                            if (mProgress != null && mProgress.isShowing() && !isFinishing()) {
                                mProgress.dismiss();
                            }
                            // On failure a server error description, when present, is shown and
                            // then reset so a later failure does not show it again.
                            if (result) {
                                Toast.makeText(DynamicListActivity.this, R.string.wall_forward_succeeded, Toast.LENGTH_SHORT).show();
                            } else {
                                String errDes = WallUtils.getErrDes();
                                if (!TextUtils.isEmpty(errDes)) {
                                    Toast.makeText(DynamicListActivity.this, errDes, Toast.LENGTH_SHORT).show();
                                    WallUtils.resetErrCode();
                                } else {
                                    Toast.makeText(DynamicListActivity.this, R.string.wall_forward_failed, Toast.LENGTH_SHORT)
                                            .show();
                                }
                            }
                        }
                    });
                }
            }
        } else if (requestCode == REQUEST_CODE_SUBSCRIBE) {
            // Empty text outside a share becomes the subscribe hint with newlines removed, plus a
            // trailing space on every other use: a hint "A\nB" posts as "AB", then "AB ", then
            // "AB" again.
            final String content;
            if (TextUtils.isEmpty(data.getStringExtra("result_text")) && mShareTask == null) {
                content = getResources().getText(R.string.wall_subscribe_post_hint).toString().replace("\n", "") + (sSpaceSymbol++ % 2 == 0 ? "" : " ");
            } else {
                content = data.getStringExtra("result_text");
            }
            final String subExt = data.getStringExtra("result_sub_ext");
            mToUUIDs = data.getStringExtra("result_at_targets");
            mSyncFlag = data.getIntExtra("result_sync_sina_flag", 0);
            final int privacyType = data.getIntExtra("result_privacy_type", 0);
            // Posts when there is content or a share is active; a share may post with empty text.
            if (!TextUtils.isEmpty(content) || mShareTask != null) {
                AsyncTaskUtils.exe(2, new AsyncTask<Void, Void, Boolean>() {

                    Pair<Long, Long> mTimeIdPair;

                    @Override
                    protected void onPreExecute() {
                        super.onPreExecute();
                    }

                    @Override
                    protected Boolean doInBackground(Void... params) {
                        // During a share the task's full extension replaces the one returned by
                        // the editor.
                        String subExt_ = subExt;
                        if (mShareTask != null) {
                            subExt_ = mShareTask.buildFullSubExt();
                        }
                        // Subscribe posts always target group "0", the group the feed query reads,
                        // and both the insert and the send run in the background.
                        mTimeIdPair = prePostWithSubscribe(content, subExt_, privacyType, "0");
                        Boolean result = doPost(content, mTimeIdPair.first, mTimeIdPair.second, mToUUIDs != null ? mToUUIDs : "",
                                subExt_, privacyType, "0", null);
                        return result;
                    }

                    @Override
                    protected void onPostExecute(Boolean result) {
                        if (result) {
                            onPostSuccess();
                        }
                    }
                });
                // As with text posts, a share finishes the activity once the post is scheduled.
                if (mShareTask != null) {
                    setResult(RESULT_OK);
                    finish();
                }
            }
        }
    }

    /**
     * Opens the publisher with the given photos in image mode (wall_type 1). The result returns
     * under requestCode, one of the *_AND_INPUT codes, where the upload happens.
     */
    private void sendImageFromList(ArrayList<String> list, int requestCode, boolean isHighQua) {
        Intent intent = new Intent(this, WallPublisherActivity.class);
        intent.putStringArrayListExtra("photo_list", list);
        intent.putExtra("max_selected_count", MAX_PHOTO_COUNT);
        intent.putExtra("title", getString(R.string.wall_publish_new_wall));
        intent.putExtra("btn_text", getString(R.string.publish));
        intent.putExtra("target_id", "0");
        intent.putExtra("result_is_high_quality", isHighQua);
        intent.putExtra("wall_type", 1);
        intent.putExtra("share_lock", 1);
        startActivityForResult(intent, requestCode);
    }

    /**
     * Builds the Sina text by message type and returns the code from publishWeibo, which
     * showToastSyncSina turns into a message. Images send the content followed by the URL in
     * braces, so "hi" and "u" give "hi{u}". Audio sends the media id alone, or the content in
     * braces followed by the media id. Other types send the media id.
     */
    private int syncSinaWeibo(int type, String content, String mediaId, String url) {
        int result = -1;
        if (MessageType.isImage(type)) {
            result = mSinaWeibo.publishWeibo(type, String.format("%s{%s}", content, url));
        } else if (MessageType.isAudio(type)) {
            if (TextUtils.isEmpty(content)) {
                result = mSinaWeibo.publishWeibo(type, mediaId);
            } else {
                result = mSinaWeibo.publishWeibo(type, String.format("{%s}%s", content, mediaId));
            }
        } else {
            result = mSinaWeibo.publishWeibo(type, mediaId);
        }
        return result;
    }

    /**
     * Image post pipeline on executor 2. It validates the files, inserts a local row with local
     * paths (or reuses the row on resend), uploads each image, stores the uploaded info on the
     * row, and then posts to the server. Any upload or parse failure marks the row as failed.
     */
    private void publishMultiGraphWall(final List<String> imagePaths, final String message, final boolean resend,
            final long wallIdForRetry, final int privacytype, final String targetGroupId, final String location,
            final boolean isHighQuality) {
        AsyncTaskUtils.exe(2, new AsyncTask<Void, Void, Void>() {
            boolean mPosted = false;

            @Override
            protected Void doInBackground(Void... params) {
                // The post time is both part of the local actId and the time sent to the server,
                // so both agree.
                long postTime = System.currentTimeMillis(), wallId = 0;
                boolean succeed = true;
                String attInfoStr = "";
                AttachmentRemoteInfo firstResult = null;
                try {
                    JSONArray wallInfo = new JSONArray();
                    JSONArray remoteInfo = new JSONArray();


                    // First pass checks every path before anything is written; one unreadable file
                    // ends the task with no row inserted.
                    if (imagePaths != null) {
                        for (String path : imagePaths) {
                            String[] infos = AttachmentUtil.getAttachmentInfo(2, path);
                            if (infos == null) {
                                MyLog.v("failed to get the attachment info: " + path);
                                return null;
                            }
                            JSONObject attInfo = new JSONObject();
                            attInfo.put("local_path", path);
                            attInfo.put("mime_type", infos[1]);
                            wallInfo.put(attInfo);
                        }

                        // A new post gets a local row owned by the user, with actId
                        // "<uuid>__<postTime>", e.g. "123__1000". A resend reuses the failed row's
                        // id.
                        if (!resend) {
                            // save to wall table
                            String attStr = wallInfo.toString();
                            WallItemData wid = new WallItemData(0, XiaoMiJID.getInstance().getUUID() + "__" + postTime, message,
                                    BuddyCache.getMyBuddyId(DynamicListActivity.this), mMyNick, XiaoMiJID.getInstance()
                                            .getUUID(), postTime, Attachment.getAttachments(attStr),
                                    0, 0, 0, 0, 0, 0, "", false, "", "", "", 1,
                                    mForwardOriActId, mForwardOriContent, mForwardOriNick, mForwardOriUUID,
                                    mForwardMetadata, "", mForwardAppMetadata, mForwardAppMetadata != null ? new WallMetaData(
                                            mForwardAppMetadata) : null,
                                    "", location, "", "", "");
                            wid.privacyType = privacytype;
                            wid.attInfo = attStr;
                            wallId = WallDao.getInstance().insertGroupWall(wid, targetGroupId);
                        } else {
                            wallId = wallIdForRetry;
                        }


                        JSONArray wallInfo1 = new JSONArray();
                        int i = 0;
                        for (String path : imagePaths) {
                            String[] infos = AttachmentUtil.getAttachmentInfo(2, path);
                            if (infos == null) {
                                MyLog.v("failed to get the attachment info: " + path);
                                return null;
                            }

                            Attachment imageAtt = new Attachment(infos[1], new File(infos[0]).getName(), null, infos[0],
                                    new File(infos[0]).length(), 0, 0);
                            // Only a single image gets its width and height measured and sent.
                            if (imagePaths.size() == 1) {
                                AttachmentUtil.updateAttWidthAndHeight(imageAtt);
                            }

                            // Images are preprocessed before upload unless high quality was
                            // chosen; retries always pass high quality.
                            if (!isHighQuality) {
                                MLCommonUtils.preprocessFile(imageAtt, 2, 1);
                            }
                            // Each image is uploaded as a "wall" attachment. A null result or an
                            // empty extension counts as failure.
                            AttachmentRemoteInfo result = AttachmentManager.uploadWifiSmsAttachment(
                                    DynamicListActivity.this, new String[] { "wall" },
                                    imageAtt, null);
                            // The server's "R" object is stored twice: with the local path for the
                            // local row, and without it for the post, plus size and, for one
                            // image, its dimensions.
                            if (result != null && !TextUtils.isEmpty(result.extension)) {
                                // upload attachment succeed
                                JSONObject attInfo = new JSONObject(result.extension).getJSONObject("R");
                                attInfo.put("mime_type", result.mimeType);
                                attInfo.put("local_path", path);
                                attInfo.put("filesize", result.fileSize);
                                wallInfo1.put(attInfo);
                                JSONObject remoteAttInfo = new JSONObject(result.extension).getJSONObject("R");
                                remoteAttInfo.put("mime_type", result.mimeType);
                                remoteAttInfo.put("filesize", result.fileSize);
                                if (imagePaths.size() == 1 && imageAtt.width > 0 && imageAtt.height > 0) {
                                    remoteAttInfo.put("width", imageAtt.width);
                                    remoteAttInfo.put("height", imageAtt.height);
                                }
                                remoteInfo.put(remoteAttInfo);
                                // The first successful upload is kept, because the post and the
                                // Sina sync use its resource id and URL.
                                if (i == 0) {
                                    firstResult = result;
                                }
                                i++;
                            } else {
                                // One failed upload stops the loop; the row is then marked failed
                                // below.
                                succeed = false;
                                break;
                            }
                        }

                        // Only a fully uploaded set replaces the row's attachment info with the
                        // server data.
                        if (succeed) {
                            ContentValues cv = new ContentValues();
                            cv.put("att_info", wallInfo1.toString());
                            WallDao.getInstance().updateWallOnly(cv, "_id=?", new String[] { String.valueOf(wallId) });
                            attInfoStr = remoteInfo.toString();
                        }
                    }
                } catch (IOException e) {
                    MyLog.e(e);
                    succeed = false;
                } catch (JSONException e) {
                    MyLog.e(e);
                    succeed = false;
                }
                // Lets onProgressUpdate redraw the list on the UI thread before the network post.
                publishProgress((Void[]) null);
                if (succeed) {
                    BuddyEntryDetail myBED = WifiMessage.Buddy.getMyselfBuddyEntryDetail();
                    // Sina sync needs both a linked Sina id on the user's profile and bit 0 of
                    // mSyncFlag.
                    boolean sync = myBED.basicEntry.getExternalIdSettings().containsExternalId(
                            "SINA_WEIBO");
                    String msg = SmileyParser.getInstance().convertString(message, 1).toString();
                    if (WallUtils.doPostWallMessage(DynamicListActivity.this, msg, wallId, firstResult, 0, 0, postTime,
                            mToUUIDs, attInfoStr, privacytype, targetGroupId, location)) {
                        mPosted = true;
                        // Sync runs only after the server post succeeded.
                        if (sync && (mSyncFlag & 0x00000001) != 0) {
                            showToastSyncSina(syncSinaWeibo(9, msg,
                                    firstResult.resId, firstResult.remoteUrl));
                        }
                    }
                } else {
                    // On failure the row gets status 3 and sort 2, the same values onCreate writes
                    // for stale in-flight posts.
                    ContentValues cv = new ContentValues();
                    cv.put("status", 3);
                    cv.put("sort", 2);
                    WallDao.getInstance().updateWallOnly(cv, "_id=?", new String[] { String.valueOf(wallId) });

                }
                return null;
            }

            // Runs on the UI thread once, after the uploads.
            @Override
            protected void onProgressUpdate(Void... values) {
                mAdapter.notifyDataSetChanged();
                super.onProgressUpdate(values);
            }

            @Override
            protected void onPostExecute(Void result) {
                // The list redraws only while the activity is alive.
                if (!DynamicListActivity.this.isFinishing()) {
                    mAdapter.notifyDataSetChanged();
                    super.onPostExecute(result);
                }
                // Called even when the activity is finishing, but only once the post went out. It
                // does anything only while a share task is set.
                if (mPosted) {
                    onPostSuccess();
                }
            }
        });
        // A share finishes the activity as soon as the upload is scheduled; the task carries on
        // without it.
        if (mShareTask != null) {
            setResult(RESULT_OK);
            finish();
        }
    }

    /**
     * Ends a share after its post went out: clears the task and confirms with a toast on the
     * application context, which works even after the activity finished.
     */
    private void onPostSuccess() {
        if (mShareTask != null) {
            mShareTask = null;
            Toast.makeText(GlobalData.app(), getString(R.string.wall_subscribe_succeeded), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Reads the newest post time from the table, hands it to the adapter, and persists it for the
     * next onCreate.
     */
    private void updateLocalLatestPostTime() {
        mLastLocalTime = WallBiz.getLatestPostTime();
        mAdapter.setLocalLatestPostTime(mLastLocalTime);
        XMSharedPreference.getContactSp().setSettingLong(KEY_LOCAL_LAST_TIME, mLastLocalTime);
    }

    /**
     * Load-more listener for the end of the list; it pages older posts from the server ten at a
     * time using mPwr.
     */
    private PullDownRefreshListView.OnRefreshListener mLoadMoreListener = new PullDownRefreshListView.OnRefreshListener() {

        @Override
        public void onPullDownStarted() {
        }

        // Paging starts only when something is already listed and the last page did not report the
        // end.
        @Override
        public boolean onBeforeRefresh() {
            if (mWallListData.size() > 0 && mHasMore) {
                return true;
            }
            return false;
        }

        // Code from the last page request, read in onPostRefresh.
        int loadCount;

        // Always returns true; success or failure is judged later from loadCount.
        @Override
        public boolean doRefreshInBackground() {
            int size = mWallListData.size();

            // After a refresh the cursor is -1, so the first page starts from the post time of the
            // last listed item.
            if (mPwr.minTs == -1 && size > 0) {
                mPwr.minTs = mWallListData.get(size - 1).postTime;
            }
            mInQuery = true;
            MiliaoStatistic.recordAction(DynamicListActivity.this, 4048);
            long offsetTime = mPwr.minTs;
            // Requests 10 posts older than the cursor for group "0"; pullNewMsg is given mPwr and
            // its count and cursor are read right after.
            loadCount = WallUtils.pullNewMsg(0, offsetTime, 10, DynamicListActivity.this, false, 2, mPwr, "0");
            // An empty page with a zero cursor ends paging until the next refresh.
            if (mPwr.cnt == 0 && mPwr.minTs == 0) {
                mHasMore = false;
            }
            return true;
        }

        @Override
        public void onPostRefresh(boolean result) {

            // Only code -3 counts as a failed query and shows the toast; other negative codes stay
            // silent but stop auto paging.
            if (loadCount >= 0) {
                mQueryFailed = false;
                mNeedAutoPaging = true;
            } else {
                mQueryFailed = loadCount == -3 ? true : false;
                mNeedAutoPaging = false;
            }

            mAdapter.notifyDataSetChanged();
            if (mQueryFailed) {
                mQueryFailedToast.show();
            }

            mInQuery = false;
        }
    };

    /**
     * Starts a local query unless one is running, in which case it only marks one as pending. The
     * pending follow-up always runs without paging.
     */
    public void startQueryForAll(boolean isNeedPaging) {
        if (mInLocalQuery) {
            mPendingNewQuery = true;
        } else {
            AsyncTaskUtils.exe(1, new AsyncQueryTask(), isNeedPaging);
        }
    }

    /**
     * Reads the local feed for group "0" in the background and swaps it into the shared list on
     * the UI thread. It also chains a pending query and restores the saved scroll position.
     */
    private class AsyncQueryTask extends AsyncTask<Boolean, List<WallItemData>, List<WallItemData>> {
        boolean isNeedPaging = true;
        private int pageSize = 10;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mInLocalQuery = true;
        }

        @Override
        protected List<WallItemData> doInBackground(Boolean... params) {
            isNeedPaging = params[0];

            // The local table is the only source of the list; server data arrives by being written
            // there.
            List<WallItemData> aryItemData = WallUtils.createFromWalls(WallDao.getInstance().getGroupWall("0"));
            // An empty table with more than one item on screen, or one item not posted by UUID
            // "114", asks for a server refresh. Otherwise a guide item is shown instead.
            if (aryItemData.size() == 0) {
                // 那就要等待网络，或者用户点击刷新了
                boolean needDoRefresh = false;
                if (mWallListData.size() == 1) {
                    WallItemData oldData = mWallListData.get(0);
                    if (!oldData.posterUUID.equals("114")) {
                        needDoRefresh = true;
                    }
                } else if (mWallListData.size() > 1) {
                    needDoRefresh = true;
                }
                // The refresh is posted to the global handler, so it starts outside this
                // background method.
                if (needDoRefresh) {
                    CommonApplication.getGlobalHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            MiliaoStatistic.recordAction(GlobalData.app(), 11041);
                            doRefresh();
                        }
                    });
                } else {
                    aryItemData.add(0, WallUtils.getGuideWallItemData());
                }
            }
            return aryItemData;
        }

        @Override
        protected void onProgressUpdate(List<WallItemData>... values) {
            if (values[0] != null && values[0].size() > 0) {
                mWallListData.clear();
                mWallListData.addAll(values[0]);
                mAdapter.notifyDataSetChanged();
            }
        }

        /**
         * Replaces the list contents, or clears them for an empty result. Then either starts the
         * pending query or marks the query as finished, so mInLocalQuery stays true across a
         * chained run.
         */
        @Override
        protected void onPostExecute(List<WallItemData> result) {
            super.onPostExecute(result);
            if (result != null && result.size() > 0) {
                mWallListData.clear();
                mWallListData.addAll(result);
            } else {
                mWallListData.clear();
            }
            if (mPendingNewQuery) {
                mPendingNewQuery = false;
                AsyncTaskUtils.exe(1, new AsyncQueryTask(), false);
            } else {
                mInLocalQuery = false;
            }
            mAdapter.notifyDataSetChanged();
            // The saved position is applied once and then cleared in memory and preferences. Saved
            // 5 with 12 items selects row 5; with 3 items it stays saved for a later query.
            if (mRestoredViewPos > 0 && mRestoredViewPos < mWallListData.size()) {
                getListView().setSelection(mRestoredViewPos);
                mRestoredViewPos = 0;
                XMSharedPreference.getContactSp().setSettingInt(KEY_LAST_VIEW_POS, 0);

                // Pending notifications override the restored position and jump to the top, where
                // the notification header is.
                if (BaseNotificationActivity.sWallData != null && BaseNotificationActivity.sWallData.count > 0) {
                    mListView.setSelection(0);
                }
            }
        }

    }

    @Override
    public void setViews(BottomOperationViewV6 bottomOperationView, View bottomSplitLineView,
            ViewGroup opeationResultContainer) {
    }

    /**
     * Gives the tab host the bottom button list built in initOperatinArea.
     */
    @Override
    public ArrayList<OperationViewData> getOperationViewDataList() {
        return mBottomBtns;
    }

    @Override
    public void setCurrentBottomOperationView() {
    }

    @Override
    public void onClickBottomOperationView() {
    }

    /**
     * Saves the newest post time in the background, stops observing the table, saves the first
     * visible position for the next start, and releases receivers and images.
     */
    @Override
    protected void onDestroy() {
        isForGround = false;
        // 更新本地最新数据时间
        final AsyncTask<Void, Void, Void> task = new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... arg0) {
                updateLocalLatestPostTime();
                return null;
            }
        };
        AsyncTaskUtils.exe(1, task);
        if (mContentChangedListener != null) {
            getContentResolver().unregisterContentObserver(mContentChangedListener);
        }
        // Saved here and read by onCreate of the next instance.
        int fistVisiblePos = getListView().getFirstVisiblePosition();
        XMSharedPreference.getContactSp().setSettingInt(KEY_LAST_VIEW_POS, fistVisiblePos);
        destroyReceiver();
        mImageWorker.stop();
        mWallListData.clear();
        if (mNotiChangedReceiver != null) {
            unregisterReceiver(mNotiChangedReceiver);
        }
        super.onDestroy();
    }

    /**
     * Runs on an application executor thread. It marks the post as in flight (status 1, sort 1) in
     * the table and in memory, then resends it according to its kind.
     */
    private void doRetry(WallItemData data) {
        ContentValues cv = new ContentValues();
        cv.put("status", 1);
        cv.put("sort", 1);
        WallDao.getInstance().updateWallOnly(cv, "_id=?", new String[] { String.valueOf(data.localId) });
        data.status = 1;

        final int privacyType = data.privacyType;

        // A failed forward rebuilds the forward state from the post. The target id is left empty,
        // so only the original's forward count goes up.
        if (!TextUtils.isEmpty(data.oriActId)) {
            mForward = true;
            mForwardOriActId = data.oriActId;
            mForwardTargetActId = "";
            mOriAttInfo = Attachment.getAttachmentsString(data.att);
        }

        // Image posts that are not forwards go through the upload path again, using local paths.
        // Other attachment posts that are not forwards are put back in the failed state. Other
        // posts are sent again as text with their original time and local id.
        if (data.att.size() > 0 && !mForward) {
            // The post's kind is judged by the first attachment's MIME type.
            int msgType = AttachmentUtils.getMessageTypeFromMimeType(data.att.get(0).mimeType);
            if (MessageType.isImage(msgType)) {
                ArrayList<String> imagePaths = new ArrayList<String>();
                for (Attachment att : data.att) {
                    imagePaths.add(att.localPath);
                }
                // Resends with the stored local paths and the existing row id. High quality is
                // passed, so the images are not preprocessed again.
                publishMultiGraphWall(imagePaths, data.content, true, data.localId, privacyType,
                        WallBiz.getGroupIdsByLocalId(data.localId), data.location, true);
            } else {
                // Non-image attachments are not re-uploaded; the row goes straight back to the
                // failed status.
                cv.put("status", 3);
                cv.put("sort", 2);
                WallDao.getInstance().updateWallOnly(cv, "_id=?", new String[] { String.valueOf(data.localId) });
                data.status = 3;
            }
        } else {
            // resend
            doPost(data.content, data.postTime, data.localId, mToUUIDs != null ? mToUUIDs : "", data.subExt, privacyType,
                    WallBiz.getGroupIdsByLocalId(data.localId), data.location);
        }
    }

    /**
     * Convenience form for posts without a subscribe extension.
     */
    private boolean doPost(String content, long time, long id, String toUUIDs, int privacyType, String targetGroupIds,
            String location) {
        return doPost(content, time, id, toUUIDs, "", privacyType, targetGroupIds, location);
    }

    /**
     * Sends an already-inserted local post, identified by row id and original time, either as a
     * new post or as a forward of mForwardOriActId. Returns the server result.
     */
    private boolean doPost(String content, long time, long id, String toUUIDs, String subExt, int privacyType,
            String targetGroupIds, String location) {
        boolean succeeded;
        if (!mForward) {
            // here is not forwarded action
            succeeded = WallUtils.doPostWallMessage(this, content, id, null, 0, 0,
                    time, toUUIDs, "", subExt, privacyType, targetGroupIds, location, null, 0);
        } else {
            succeeded = WallUtils.doForward(mForwardOriActId, content, false, id, time, toUUIDs, this, null, subExt,
                    privacyType, targetGroupIds);
        }

        // Only plain posts are synced to Sina; forwards never are.
        if (!mForward) {
            if (succeeded) {
                syncSina(content);
            }
        }
        // Forward counts are raised locally only when the forward succeeded. The clicked item
        // is counted as well only when it differs from the original and is not empty. Forwarding
        // B, which forwards A, adds one to both A and B.
        if (mForward && succeeded) {
            WallBiz.increaseCountAtSelectedColumn(1,
                    "fwd_count", mForwardOriActId);
            if (!mForwardOriActId.equals(mForwardTargetActId) && !TextUtils.isEmpty(mForwardTargetActId)) {
                WallBiz.increaseCountAtSelectedColumn(1,
                        "fwd_count", mForwardTargetActId);
            }
        }
        // The forward state is cleared whatever the result, so each forward must set it again
        // before its own insert and send.
        mForward = false;
        mForwardOriActId = "";
        mForwardOriContent = "";
        mForwardOriNick = "";
        mForwardOriUUID = "";
        mOriAttInfo = "";
        mForwardMetadata = null;
        mForwardAppMetadata = null;
        return succeeded;
    }

    /**
     * Publishes the post text to Sina as type 7 when the user has a linked Sina id and bit 0 of
     * mSyncFlag is set.
     */
    private void syncSina(final String content) {
        // sync message to sina
        BuddyEntryDetail myBED = WifiMessage.Buddy.getMyselfBuddyEntryDetail();
        boolean sync = myBED.basicEntry.getExternalIdSettings().containsExternalId("SINA_WEIBO");
        if (sync && (mSyncFlag & 0x00000001) != 0) {
            showToastSyncSina(mSinaWeibo.publishWeibo(7, content));
        }
    }

    /**
     * Turns a publishWeibo code into a toast: 0 success, 1 success with truncated text, 2 not
     * linked, 4 service unavailable, 5 expired token, anything else failure. Callers run in the
     * background, so the toast is posted to the UI thread.
     */
    private void showToastSyncSina(int ret) {
        boolean auth = false;
        int strId;
        switch (ret) {
            case 0:
                strId = R.string.sync_sina_weibo_success;
                break;

            case 1:
                strId = R.string.sync_sina_weibo_success_trunked;
                break;

            // Only the expired-token case starts a new authorization after the toast.
            case 5:
                strId = R.string.sync_sina_weibo_token_expired;
                auth = true;
                break;

            case 2:
                strId = R.string.sync_sina_weibo_unbind;
                break;

            case 4:
                strId = R.string.sync_sina_weibo_service_unavailable;
                break;

            default:
                strId = R.string.sync_sina_weibo_failure;
                break;
        }

        final int resId = strId;
        final boolean authFlag = auth;
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                Toast.makeText(DynamicListActivity.this, resId, Toast.LENGTH_SHORT).show();
                if (authFlag) {
                    SinaAuthorize.getInstance().authorize(DynamicListActivity.this,
                            new AuthCompleteListener<SinaAccount, Void>() {
                                @Override
                                public Void OnAuthCompleteListener(SinaAccount data) {
                                    // 认证后同时绑定小米账号
                                    String uuid = XiaoMiJID.getInstance().getUUID();
                                    // After authorization the new access token is bound to the
                                    // user's account as the Sina link, on executor 2.
                                    Sns.BindSnsTask bindSnsTask = Sns.getInstance().new BindSnsTask(DynamicListActivity.this,
                                            uuid, "SINA_WEIBO", "", data.getAccessToken(), "", false, null);
                                    AsyncTaskUtils.exe(2, bindSnsTask);
                                    return null;
                                }
                            });
                }
            }
        });
    }

    /**
     * Forward state: filled by the forward result branch or by doRetry, read by prePost and
     * prePostWithSubscribe for the local row and by doPost for the send. doPost clears it, and so
     * does a cancelled forward.
     */
    String mForwardOriActId;
    String mForwardOriContent;
    String mForwardOriNick;
    String mForwardOriUUID;
    String mForwardMetadata;
    String mForwardAppMetadata;
    String mOriAttInfo;
    String mForwardTargetActId;
    /**
     * Mention targets from the last editor result; callers pass an empty string when it is null.
     */
    String mToUUIDs;
    /**
     * Playback observer created in initListView and shared with the adapter.
     */
    MediaPlayerObserver mMpObserver;
    /**
     * Group targets and location from the last editor result, read by the post tasks.
     */
    String mTargetGroupIds;
    String mLocation;

    /**
     * Inserts the local row for a subscribe post, including any forward state and its attachment
     * info, and returns the post time and the new row id for doPost. It must run before doPost,
     * which sends that row.
     */
    private Pair<Long, Long> prePostWithSubscribe(String content, String subExt, int privacyType, String targetGroupId) {
        // The same millisecond value is the post time, the first constructor argument and the
        // suffix of the local actId.
        long postTime = new Date().getTime();
        WallItemData wid = new WallItemData(postTime, XiaoMiJID.getInstance().getUUID() + "__" + postTime, content,
                BuddyCache.getMyBuddyId(this), mMyNick, XiaoMiJID.getInstance().getUUID(), postTime,
                Attachment.getAttachments(mOriAttInfo), 0,
                0, 0, 0, 0, 0, "", false, "", "", "", 1, mForwardOriActId,
                mForwardOriContent, mForwardOriNick, mForwardOriUUID, mForwardMetadata, "", mForwardAppMetadata,
                mForwardAppMetadata != null ? new WallMetaData(mForwardAppMetadata) : null, subExt,
                null, "", "", "");
        wid.privacyType = privacyType;
        wid.attInfo = mOriAttInfo;
        wid.subExt = subExt;
        // The insert triggers the table observer, so the post is listed before it is sent.
        long id = WallDao.getInstance().insertGroupWall(wid, targetGroupId);
        return new Pair<Long, Long>(postTime, id);
    }

    /**
     * Same as prePostWithSubscribe but with no extension and with a location.
     */
    private Pair<Long, Long> prePost(String content, int privacyType, String targetGroupId, String location) {
        long postTime = new Date().getTime();
        WallItemData wid = new WallItemData(postTime, XiaoMiJID.getInstance().getUUID() + "__" + postTime, content,
                BuddyCache.getMyBuddyId(this), mMyNick, XiaoMiJID.getInstance().getUUID(), postTime,
                Attachment.getAttachments(mOriAttInfo), 0, 0, 0,
                0, 0, 0, "", false, "", "", "", 1,
                mForwardOriActId, mForwardOriContent, mForwardOriNick, mForwardOriUUID, mForwardMetadata,
                "", mForwardAppMetadata, mForwardAppMetadata != null ? new WallMetaData(mForwardAppMetadata) : null, "",
                location, "", "", "");
        wid.attInfo = mOriAttInfo;
        wid.privacyType = privacyType;
        // The returned id is the local row that doPost later sends, or that a retry finds again.
        long id = WallDao.getInstance().insertGroupWall(wid, targetGroupId);
        return new Pair<Long, Long>(postTime, id);
    }

    /**
     * A new intent is handled like the launch intent: share extras, refresh decision, then a local
     * query.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        processIntent(intent);
    }

    /**
     * Marks whether the last item is visible: first 8 plus 5 visible reaches a total of 13, so the
     * end is on screen.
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
     * Image loading pauses during a fling and resumes once scrolling slows or stops.
     */
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_FLING) {
            mImageWorker.pause();
        } else {
            mImageWorker.resume();
        }
    }

    /**
     * Starts the pull-down refresh, which runs the listener set in initListView, unless one is
     * already running.
     */
    public void doRefresh() {
        if (!((PullDownRefreshListView) getListView()).isRefreshing()) {
            ((PullDownRefreshListView) getListView()).doRefresh();
        }
    }

    /**
     * A new-info broadcast only flags a refresh; it runs on the next onResume, when there is
     * network and the list is at the top.
     */
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();
            if ("action_wall_new_info".equals(action)) {
                sNeedRefresh = true;
                refreshLoadingView();
            }
        }
    };

}
