/*
 * Routes an app-scheme Uri to a screen or background action. process takes its routing key from
 * the host argument when that is non-empty, otherwise from the Uri's own host, maps the string to
 * an int code, and dispatches on the code to one handler; each handler reads its path and query
 * parameters from the same Uri. Several handlers branch on MiTalkMainActivity.sIsAlive: when set
 * they post an EventBus event for the running main screen, otherwise they start MiTalkMainActivity
 * with an intent carrying the request. After dispatch the calling activity is finished when
 * finishSelf is set, except for chatroom.
 */
package com.xiaomi.channel.scheme.processor;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;

import com.base.activity.BaseActivity;
import com.base.log.MyLog;
import com.mi.live.data.buddycache.BuddyCache;
import com.mi.live.data.profile.UserProfile;
import com.evteria.live.communication.chat.common.ui.activity.ChatMessageActivity;
import com.evteria.live.communication.chatthread.common.cache.ChatThreadItemCache;
import com.evteria.live.communication.chatthread.common.item.ChatThreadItem;
import com.evteria.live.communication.notification.activity.InteractNotifyActivity;
import com.evteria.live.model.MediaStats;
import com.xiaomi.channel.activity.HalfWebViewActivity;
import com.xiaomi.channel.activity.MiTalkMainActivity;
import com.xiaomi.channel.activity.WebViewActivity;
import com.xiaomi.channel.addfriend.NewFriendsNotifyActivity;
import com.xiaomi.channel.api.UserInfoManager;
import com.xiaomi.channel.base.BaseAppActivity;
import com.xiaomi.channel.cartoon.CaricatureDetailActivity;
import com.xiaomi.channel.comic.comicreader.activity.NewComicsReaderActivity;
import com.xiaomi.channel.community.search.activity.SubGlobalSearchActivity;
import com.xiaomi.channel.eventbus.EventClass;
import com.xiaomi.channel.micommunity.commentsub.CommentSubDetailActivity;
import com.xiaomi.channel.micommunity.detail.MiCommunityPostDetailActivity;
import com.xiaomi.channel.microbroadcast.activity.BoardListActivity;
import com.xiaomi.channel.microbroadcast.activity.TagBroadcastListActivity;
import com.xiaomi.channel.microbroadcast.detail.NewBroadcastDetailActivity;
import com.xiaomi.channel.mitalkchannel.subchannel.ClassificationActivity;
import com.xiaomi.channel.mitalkchannel.subchannel.ComicSelectActivity;
import com.xiaomi.channel.personalpage.module.main.PersonalPageActivity;
import com.xiaomi.channel.scheme.SchemeUtils;
import com.xiaomi.channel.view.webview.LiveWebViewClient;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class MiTalkProcessor {
    /**
     * Resolves to SchemeLog#MiTalkProcessor and serves as the log tag throughout this class.
     */
    private final static String TAG = "SchemeLog#" + MiTalkProcessor.class.getSimpleName();

    /**
     * Route codes that process maps host strings to; switch case labels require them to be
     * distinct, and -1 marks an unrecognised host. HOST_HOME_PAGE (0) and HOST_SUB_CHANNEL (1) are
     * declared last but hold the lowest values.
     */
    private static final int HOST_PLAYBACK = 2;
    private static final int HOST_USER = 3;
    private static final int HOST_CHAT = 4;
    private static final int HOST_BROADCAST_DETAIL = 5;
    private static final int HOST_POST_DETAIL = 6;
    private static final int HOST_POST = 7;
    private static final int HOST_GLOBAL_SEARCH = 8;
    private static final int HOST_COMIC_READER = 9;
    private static final int HOST_COMIC_DETAIL = 10;
    private static final int HOST_NEW_FRIEND = 11;
    private static final int HOST_BCSTNOTIFYLIST = 12;
    private static final int HOST_REMOTE_CONTROL = 13;
    private static final int HOST_CHATROOM = 14;
    private static final int HOST_MIVIDEO = 15;
    private static final int HOST_SHOP = 16;
    private static final int HOST_MAINPAGE = 17;
    private static final int HOST_CHANNEL = 18;
    private static final int HOST_RECOMMEND = 19;
    private static final int HOST_FOCUS = 20;
    private static final int HOST_FEED = 21;
    private static final int HOST_UPDATE = 22;
    private static final int HOST_MI_FAMILY = 23;
    private static final int HOST_ZONE = 24;
    private static final int HOST_TOPIC = 25;
    private static final int HOST_OPEN_URL = 26;
    private static final int HOST_WITHDRAW = 27;
    private static final int HOST_EXCHANGE = 28;
    private static final int HOST_PROFIT = 29;
    private static final int HOST_SUBJECT = 30;
    private static final int HOST_CATEGORE = 31;
    private static final int HOST_ANCHOR_RANK = 32;
    private static final int HOST_NOTICE = 33;
    private static final int HOST_VFANS = 34;
    private static final int HOST_VIDEO_PLAYER = 35;
    private static final int HOST_SUB_CHANNEL = 1;
    private static final int HOST_HOME_PAGE = 0;

    /**
     * Returns false only when no host comes from either source; any other host, including one that
     * maps to -1 and reaches no handler, returns true. obj is read only for openurl, where it is
     * cast to MediaStats, so there it must be a MediaStats or null.
     */
    public static boolean process(@NonNull Uri uri, String host, @NonNull BaseAppActivity activity,
                                  boolean finishSelf, Object obj) {
        // A non-empty host argument replaces uri.getHost() as the routing key only; the handlers
        // still receive this Uri, e.g. host chat with a Uri whose own host is user runs
        // processHostChat on that Uri's query.
        boolean usePendingUri = !TextUtils.isEmpty(host);
        if (!usePendingUri) {
            host = uri.getHost();
            if (TextUtils.isEmpty(host)) {
                MyLog.infoWithTag(TAG, "process host is empty, uri=" + uri);
                return false;
            }
        }
        MyLog.infoWithTag(TAG, "process host=" + host);
        int type = -1;
        // Matching is exact and case-sensitive, so subChannel needs its capital C and a host such
        // as Chat falls to -1.
        switch (host) {
            case "mainpage":
                type = HOST_MAINPAGE;
                break;
            case "user":
                type = HOST_USER;
                break;
            case "topic":
                type = HOST_TOPIC;
                break;
            case "openurl":
                type = HOST_OPEN_URL;
                break;
            case "zone":
                type = HOST_ZONE;
                break;
            case "new_friends":
                type = HOST_NEW_FRIEND;
                break;
            case "comicdetail":
                type = HOST_COMIC_DETAIL;
                break;
            case "comicreader":
                type = HOST_COMIC_READER;
                break;
            case "global_search":
                type = HOST_GLOBAL_SEARCH;
                break;
            case "mv_player":
                type = HOST_VIDEO_PLAYER;
                break;
            case "broadcastdetail":
                type = HOST_BROADCAST_DETAIL;
                break;
            case "broadcast_notify_list":
                type = HOST_BCSTNOTIFYLIST;
                break;
            case "post":
                type = HOST_POST;
                break;
            case "postdetail":
                type = HOST_POST_DETAIL;
                break;
            case "chat":
                type = HOST_CHAT;
                break;
            case "remote_control":
                type = HOST_REMOTE_CONTROL;
                break;
            case "channel":
                type = HOST_CHANNEL;
                break;
            case "chatroom":
                type = HOST_CHATROOM;
                break;
            case "playback":
                type = HOST_PLAYBACK;
                break;
            case "mivideo":
                type = HOST_MIVIDEO;
                break;
            case "focus":
                type = HOST_FOCUS;
                break;
            case "feed":
                type = HOST_FEED;
                break;
            case "update":
                type = HOST_UPDATE;
                break;
            case "mijia":
                type = HOST_MI_FAMILY;
                break;
            case "withdraw":
                type = HOST_WITHDRAW;
                break;
            case "exchange":
                type = HOST_EXCHANGE;
                break;
            case "profit":
                type = HOST_PROFIT;
                break;
            case "tplsubject":
                type = HOST_SUBJECT;
                break;
            case "tplcategory":
                type = HOST_CATEGORE;
                break;
            case "shopping":
                type = HOST_SHOP;
                break;
            case "ranklist":
                type = HOST_ANCHOR_RANK;
                break;
            case "notice":
                type = HOST_NOTICE;
                break;
            case "vfans":
                type = HOST_VFANS;
                break;
            case "subChannel":
                type = HOST_SUB_CHANNEL;
                break;
            case "recommend":
                type = HOST_RECOMMEND;
                break;
            case "home_page":
                type = HOST_HOME_PAGE;
                break;
            default:
                type = -1;
                break;
        }
        switch (type) {
            // home_page and channel share processHostChannel, which acts only on the /gotochannel
            // path.
            case HOST_HOME_PAGE:
                processHostChannel(uri, activity);
                break;
            case HOST_MAINPAGE:
                processHostMainPage(uri, activity);
                break;
            case HOST_USER:
                processHostUser(uri, activity);
                break;
            case HOST_CHAT:
                processHostChat(uri, activity);
                break;
            case HOST_BROADCAST_DETAIL:
                processBroadcastDetail(uri, activity);
                break;
            // post and postdetail share one handler.
            case HOST_POST_DETAIL:
            case HOST_POST:
                processPostDetail(uri, activity);
                break;
            case HOST_GLOBAL_SEARCH:
                if (!processGlobalSearch(uri, activity)) {
                    processSubGlobalSearch(uri, activity);
                }
                break;
            case HOST_COMIC_READER:
                processComicReader(uri, activity);
                break;
            case HOST_COMIC_DETAIL:
                processComicDetail(uri, activity);
                break;
            case HOST_NEW_FRIEND:
                processNewFriend(uri, activity);
                break;
            case HOST_OPEN_URL:
                processHostOpenUrl(uri, (MediaStats) obj, activity);
                break;
            case HOST_BCSTNOTIFYLIST:
                processBroadcastNotifyList(uri, activity);
                break;
            case HOST_REMOTE_CONTROL:
                processRemoteControl(uri, activity);
                break;
            // Returns at once, so the finishSelf step below is skipped for chatroom.
            case HOST_CHATROOM:
                return true;
            case HOST_CHANNEL:
                processHostChannel(uri, activity);
                break;
            case HOST_TOPIC:
                processHostTopic(uri, activity);
                break;
            case HOST_ZONE:
                processHostZone(uri, activity);
                break;
            // These hosts only write an error log and open nothing, yet still reach the finishSelf
            // step and return true.
            case HOST_MIVIDEO:
                Log.e(TAG, "HOST_MIVIDEO not exit");
                break;
            case HOST_FOCUS:
                Log.e(TAG, "HOST_FOCUS not exit");
                break;
            case HOST_FEED:
                Log.e(TAG, "HOST_FEED not exit");
                break;
            case HOST_UPDATE:
                processHostUpdateFollow(uri, activity);
                break;
            case HOST_MI_FAMILY:
                Log.e(TAG, "HOST_MI_FAMILY not exit");
                break;
            case HOST_SHOP:
                Log.e(TAG, "HOST_SHOP not exit");
                break;
            case HOST_CATEGORE:
                Log.e(TAG, "HOST_CATEGORY not exit");
                break;
            case HOST_SUBJECT:
                Log.e(TAG, "HOST_SUBJECT not exit");
                break;
            case HOST_ANCHOR_RANK:
                Log.e(TAG, "HOST_ANCHOR_RANK not exit");
                break;
            case HOST_NOTICE:
                Log.e(TAG, "HOST_NOTICE not exit");
                break;
            case HOST_VFANS:
                jumpToVfansPage(uri, activity);
                break;
            case HOST_VIDEO_PLAYER:
                Log.e(TAG, "HOST_MV_PLAYER not exit");
                break;
            case HOST_SUB_CHANNEL:
                processSubChannel(uri, activity);
                break;
            default:
                break;
        }
        // Runs after the handler's startActivity call, for every route but chatroom, including
        // unknown hosts.
        if (finishSelf) {
            activity.finish();
        }
        return true;
    }

    /**
     * Needs a non-empty feedid, else nothing opens. The subComment check must come first:
     * /gotographic/subComment also contains /gotographic and would otherwise take the second
     * branch. Any other path with a feedid opens NewBroadcastDetailActivity.
     */
    private static void processPostDetail(Uri uri, BaseAppActivity activity) {
        String feedId = uri.getQueryParameter("feedid");
        long ownerId = SchemeUtils.getLong(uri, "ownerid", 0L);
        if (!TextUtils.isEmpty(feedId) && uri.getPath().contains("/gotographic/subComment")) {

            String parentCommentId = uri.getQueryParameter("parent_comment_id");
            // child_comment_id goes through Integer.parseInt, so it must be present and numeric
            // here, or a NumberFormatException leaves process.
            CommentSubDetailActivity.openActivity(activity, feedId,
                    Integer.parseInt(uri.getQueryParameter("child_comment_id")),
                    parentCommentId,
                    ownerId);

        } else if (!TextUtils.isEmpty(feedId) && (uri.getPath().contains("/gotographic") || uri.getPath().contains("/gotovideofeed"))) {
            // Only the exact value "true" counts; TRUE or 1 take the plain openActivity branch.
            if (uri.getQueryParameter("fromNotify") != null && uri.getQueryParameter("fromNotify").equals("true")) {

                String parentCommentId = uri.getQueryParameter("parent_comment_id");
                MiCommunityPostDetailActivity.openActivityFromNotify(activity, feedId, ownerId,
                        Integer.parseInt(uri.getQueryParameter("child_comment_id")),
                        parentCommentId);
            } else {
                // The last argument is 0 here, while processBroadcastDetail passes 1 for the same
                // paths.
                MiCommunityPostDetailActivity.openActivity(activity, feedId, ownerId, 0);
            }
        } else if (!TextUtils.isEmpty(feedId)) {
            NewBroadcastDetailActivity.openActivity(activity, feedId, ownerId);
        }
    }

    /**
     * Long.parseLong needs a numeric comicid; an empty or missing one opens nothing.
     */
    private static void processComicDetail(Uri uri, BaseAppActivity activity) {
        String comicId = uri.getQueryParameter("comicid");
        if (!TextUtils.isEmpty(comicId)) {
            CaricatureDetailActivity.openActivity(activity, Long.parseLong(comicId));
        }
    }

    private static void processComicReader(Uri uri, BaseAppActivity activity) {
        String comicId = uri.getQueryParameter("comicid");
        String chapterId = uri.getQueryParameter("chapterid");
        String chapterNo = uri.getQueryParameter("chapterno");

        // comicid and chapterid are both required; chapterno is optional, so chapterno=5 opens at
        // 5 and no chapterno opens at 0.
        if (!TextUtils.isEmpty(comicId) && !TextUtils.isEmpty(chapterId)) {
            if (!TextUtils.isEmpty(chapterNo)) {
                NewComicsReaderActivity.open(activity, comicId, chapterId, Integer.parseInt(chapterNo));
            } else {
                NewComicsReaderActivity.open(activity, comicId, chapterId, 0);
            }
        }
    }

    private static void processNewFriend(Uri uri, BaseActivity activity) {
        NewFriendsNotifyActivity.open(activity);
    }

    private static void processBroadcastNotifyList(Uri uri, BaseActivity activity) {
        InteractNotifyActivity.start(activity);
    }

    /**
     * The main screen is started first when not running. The event is posted sticky so
     * MiTalkMainActivity still gets it if it registers with EventBus after this post, and
     * mEventReceiver names that receiver by simple class name.
     */
    private static void processRemoteControl(Uri mPendingUri, BaseActivity activity) {
        if (!MiTalkMainActivity.sIsAlive) {
            CommonProcessor.openLiveMainActivity(activity);
        }
        EventClass.NotifyPendingSchemeEvent event = new EventClass.NotifyPendingSchemeEvent();
        event.mPendingUri = mPendingUri;
        event.mEventReceiver = MiTalkMainActivity.class.getSimpleName();
        EventBus.getDefault().postSticky(event);
    }

    /**
     * Opens only on the exact path /sub_global_search; key_search and search_type pass through as
     * read, null when absent.
     */
    private static void processSubGlobalSearch(Uri uri, BaseAppActivity activity){
        MyLog.infoWithTag(TAG, "processSubGlobalSearch");
        String keySearch = uri.getQueryParameter("key_search");
        String searchType = uri.getQueryParameter("search_type");

        if ("/sub_global_search".equals(uri.getPath())) {
            SubGlobalSearchActivity.openActivity(activity, searchType, keySearch);
        }
    }

    private static boolean processGlobalSearch(Uri uri, BaseAppActivity activity) {
        MyLog.infoWithTag(TAG, "processGlobalSearch");
        return true;
    }

    /**
     * Same three-way path split as processPostDetail, with the subComment check first for the same
     * reason, but the graphic and video-feed branch has no fromNotify case and passes 1 as the
     * last argument.
     */
    private static void processBroadcastDetail(Uri uri, BaseAppActivity activity) {
        String feedId = uri.getQueryParameter("feedid");
        long ownerId = SchemeUtils.getLong(uri, "ownerid", 0L);
        if (!TextUtils.isEmpty(feedId) && uri.getPath().contains("/gotographic/subComment")) {

            String parentCommentId = uri.getQueryParameter("parent_comment_id");
            CommentSubDetailActivity.openActivity(activity, feedId,
                    Integer.parseInt(uri.getQueryParameter("child_comment_id")),
                    parentCommentId,
                    ownerId);

        } else if (!TextUtils.isEmpty(feedId) && (uri.getPath().contains("/gotographic") || uri.getPath().contains("/gotovideofeed"))) {
            MiCommunityPostDetailActivity.openActivity(activity, feedId, ownerId, 1);
        } else if (!TextUtils.isEmpty(feedId)) {
            NewBroadcastDetailActivity.openActivity(activity, feedId, ownerId);
        }
    }

    private static void processHostChat(Uri uri, BaseAppActivity activity) {
        // If a cached thread item exists, its name is used instead of the one in the uri.
        ChatMessageActivity.DataHolder dataHolder = new ChatMessageActivity.DataHolder();
        // uuid is required and numeric, since Long.parseLong throws on a missing value; the other
        // numeric fields go through SchemeUtils with 0 passed as default.
        dataHolder.uuid = Long.parseLong(uri.getQueryParameter("uuid"));
        dataHolder.toUserName = uri.getQueryParameter("toUserName");
        dataHolder.targetType = SchemeUtils.getInt(uri, "targetType", 0);
        dataHolder.atMsgSeq = SchemeUtils.getLong(uri, "atMsgSeq", 0L);
        dataHolder.unreadCount = SchemeUtils.getInt(uri, "unreadCount", 0);
        dataHolder.atUserId = SchemeUtils.getLong(uri, "atUserId", 0L);
        dataHolder.toUserCount = SchemeUtils.getInt(uri, "toUserCount", 0);
        dataHolder.chatType = SchemeUtils.getInt(uri, "chatType", 0);
        dataHolder.fromGroupId = SchemeUtils.getLong(uri, "groupId", 0L);
        dataHolder.fromGroupName = uri.getQueryParameter("fromGroupName");

        ChatThreadItemCache.getInstance().getItem(dataHolder.uuid, dataHolder.targetType);
        // The cache is keyed by uuid and targetType together, so both must be set on dataHolder
        // before this lookup.
        ChatThreadItem chatThreadItem = ChatThreadItemCache.getInstance().getItem(dataHolder.uuid, dataHolder
                .targetType);
        if (null != chatThreadItem) {
            dataHolder.toUserName = chatThreadItem.getTargetName2();
        }

        ChatMessageActivity.open(activity, dataHolder);
    }

    /**
     * Only the exact path /info is handled; a null or other path opens nothing.
     */
    private static void processHostUser(Uri uri, BaseAppActivity activity) {
        String path = uri.getPath();
        MyLog.infoWithTag(TAG, "host user path: " + path);
        if (path == null) {
            return;
        }
        if (path.equals("/info")) {
            processHostUserInfo(uri, activity);
        }
    }

    /**
     * uuid defaults to -1, so without it nothing opens; key_add_resource defaults to 4 and is
     * forwarded under the same key. A UserProfile built from the BuddyCache entry's avatar
     * timestamp and display name is attached as key_user_info.
     */
    public static void processHostUserInfo(Uri uri, @NonNull Activity activity) {
        String encodedQuery = uri.getEncodedQuery();
        MyLog.infoWithTag(TAG, "processHostUserInfo encodedQuery=" + encodedQuery);

        long uid = SchemeUtils.getLong(uri, "uuid", -1L);
        int cert = SchemeUtils.getInt(uri, "cert", -1);
        int from = SchemeUtils.getInt(uri, "key_add_resource", 4);
        MyLog.infoWithTag(TAG, "jumpToUserInfoActivity uid=" + uid + " cert=" + cert +
                " from" + from);
        if (uid > 0) {
            Intent intent = new Intent(activity, PersonalPageActivity.class);
            intent.putExtra("key_user_uid", uid);
            BuddyCache.BuddyCacheEntry cache = BuddyCache.getInstance()
                    .getOrFetch(uid);
            UserProfile profile = new UserProfile(uid, cache.avatarTimestamp,
                    cache.getDisplayName());
            intent.putExtra("key_user_info", profile);
            intent.putExtra("key_add_resource", from);
            activity.startActivity(intent);
        }
    }

    /**
     * Acts only on /gotochannel and posts FinishActivityEvent before either branch. A running main
     * screen gets JumpToChannelEvent with channel_id (0 as default); otherwise MiTalkMainActivity
     * starts with CLEAR_TOP, action jump_to_channel and the full Uri string as channel_uri.
     */
    public static void processHostChannel(Uri uri, @NonNull Activity activity) {
        MyLog.infoWithTag(TAG, "processHostChannel uri=" + uri);
        if (uri == null) return;
        int id = SchemeUtils.getInt(uri, "channel_id", 0);
        String path = uri.getPath();
        MyLog.infoWithTag(TAG, " path = " + path + " channel Id: " + id);
        if (path.equals("/gotochannel")) {
            EventBus.getDefault().post(new EventClass.FinishActivityEvent());
            if (MiTalkMainActivity.sIsAlive) {
                EventBus.getDefault().post(new EventClass.JumpToChannelEvent(id));
            } else {
                Intent intent = new Intent(activity, MiTalkMainActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("channel_uri", uri.toString());
                intent.setAction("jump_to_channel");
                activity.startActivity(intent);
            }
        }
    }

    /**
     * /gotoComicsCategory opens the category list and ignores id; /comicsQuery opens the selection
     * screen with id (0 as default) and the decoded title.
     */
    public static void processSubChannel(Uri uri, @NonNull Activity activity){
        MyLog.infoWithTag(TAG, "processSubChannel uri=" + uri);
        if (uri == null) return;
        int id = SchemeUtils.getInt(uri, "id", 0);
        String path = uri.getPath();
        MyLog.infoWithTag(TAG, " path = " + path + "  Id: " + id);
        if (path.equals("/gotoComicsCategory")) {
            ClassificationActivity.openActivity(activity);
        } else if (path.equals("/comicsQuery")) {
            ComicSelectActivity.openActivity(activity, id, Uri.decode(uri.getQueryParameter("title")));
        }
    }

    /**
     * Exact string comparison with the Uri's path, false for a null Uri; /follow matches /follow
     * but not /follow/ or /Follow. The handlers below use it as a guard before reading parameters.
     */
    public static boolean isLegalPath(Uri uri, String tag, @NonNull String path) {
        MyLog.infoWithTag(TAG, tag + " uri=" + uri);
        if (uri == null) {
            return false;
        }
        String uriPath = uri.getPath();
        return path.equals(uriPath);
    }

    /**
     * Passes only the uid extra, without the profile processHostUserInfo attaches; a uid of 0 or
     * less opens nothing.
     */
    public static void jumpToUserInfoActivity(long uid,
                                              @NonNull Activity activity) {
        MyLog.infoWithTag(TAG, "jumpToUserInfoActivity uid=" + uid);
        if (uid > 0) {
            Intent intent = new Intent(activity, PersonalPageActivity.class);
            intent.putExtra("key_user_uid", uid);
            activity.startActivity(intent);
        }
    }

    /**
     * zid and title must both be non-empty; zid then goes through Integer.valueOf, so a value such
     * as a1 throws NumberFormatException.
     */
    public static void processHostZone(Uri uri, Activity activity) {
        MyLog.infoWithTag(TAG, "processHostZone uri=" + uri);
        if (uri == null) return;
        String zid = Uri.decode(uri.getQueryParameter("zid"));
        String title = Uri.decode(uri.getQueryParameter("title"));
        if (!TextUtils.isEmpty(zid) && !TextUtils.isEmpty(title)) {
            BoardListActivity.openActivity(activity, Integer.valueOf(zid), title);
        }
    }

    /**
     * Acts only on the exact path /fragement_page. A running main screen gets
     * ShowMainPageFragmentEvent with id; otherwise the current activity's own intent is reused
     * with class and action changed, so its existing extras travel with the new id extra.
     */
    public static void processHostMainPage(Uri uri, @NonNull Activity activity) {
        if (!isLegalPath(uri, "processHostMainPage", "/fragement_page")) {
            return;
        }
        int id = SchemeUtils.getInt(uri, "id", 0);
        if (MiTalkMainActivity.sIsAlive) {
            EventBus.getDefault().post(new EventClass.ShowMainPageFragmentEvent(id));
        } else {
            Intent intent = activity.getIntent();
            intent.setClass(activity, MiTalkMainActivity.class);
            intent.setAction("mainpage");
            intent.putExtra("id", id);
            activity.startActivity(intent);
        }
    }

    /**
     * Refreshes follow relations for numeric uids in uuid. Example: 12,ab,,34 splits into 12, ab,
     * an empty piece and 34; ab fails isDigitsOnly and is skipped, the empty piece passes
     * isDigitsOnly but Long.valueOf throws and is logged, so [12, 34] goes to
     * updateRelationListFromServer.
     */
    public static void processHostUpdateFollow(Uri uri, @NonNull Activity activity) {
        if (!isLegalPath(uri, "processHostUpdateFollow", "/follow")) {
            return;
        }
        String uuid = uri.getQueryParameter("uuid");
        long uid = 0;
        if (TextUtils.isEmpty(uuid)) {
            return;
        }
        if (uuid.contains(",")) {
            // A value of only commas splits to an empty array and returns; split also drops
            // trailing empty pieces, so 12, yields just 12.
            String[] uuids = uuid.split(",");
            if (uuids == null || uuids.length == 0) {
                return;
            }
            List<Long> uids = new ArrayList<>();
            for (String str : uuids) {
                if (!TextUtils.isDigitsOnly(str)) {
                    continue;
                }
                try {
                    uid = Long.valueOf(str);
                    uids.add(uid);
                } catch (NumberFormatException e) {
                    MyLog.logThrowable(e);
                }
            }

            // Nothing is sent when every piece was skipped or failed to parse.
            if (uids.size() == 0) {
                return;
            }
            UserInfoManager.updateRelationListFromServer(uids);
        } else {
            // A single value must be all digits; one too large for a long fails in Long.valueOf
            // and leaves uid at 0, which is not sent.
            if (TextUtils.isDigitsOnly(uuid)) {
                try {
                    uid = Long.valueOf(uuid);
                } catch (NumberFormatException e) {
                    MyLog.logThrowable(e);
                }
            } else {
                return;
            }
            if (uid > 0) {
                UserInfoManager.updateRelationFromServer(uid);
            }
        }
    }

    /**
     * Same rules as processHostZone, but the id comes from tid (held in zid) and opens
     * TagBroadcastListActivity.
     */
    public static void processHostTopic(Uri uri, @NonNull Activity activity) {
        MyLog.infoWithTag(TAG, "processHostTopic uri=" + uri);
        if (uri == null) return;
        String zid = Uri.decode(uri.getQueryParameter("tid"));
        String title = Uri.decode(uri.getQueryParameter("title"));
        if (!TextUtils.isEmpty(zid) && !TextUtils.isEmpty(title)) {
            TagBroadcastListActivity.openActivity(activity, Integer.valueOf(zid), title);
        }
    }

    /**
     * Acts only on /newwindow with a url that passes the check on getCheckedUrl(url); the decoded
     * url itself goes into extra_url. sharable defaults to true and ishalf to false, and
     * getBooleanQueryParameter reads 0 or false in any case as false and any other present value
     * as true. ishalf picks the activity class and is also sent as extra_display_type.
     */
    public static void processHostOpenUrl(Uri uri, MediaStats mediaStats, @NonNull Activity activity) {
        if (!isLegalPath(uri, "processHostOpenUrl", "/newwindow")) {
            return;
        }
        String url = Uri.decode(uri.getQueryParameter("url"));
        if (!LiveWebViewClient.isValidUrl(LiveWebViewClient.getCheckedUrl(url))) { // 只打开 http(s) 网页
            return;
        }
        boolean sharable = uri.getBooleanQueryParameter("sharable", true);
        boolean isHalfWebView = uri.getBooleanQueryParameter("ishalf", false);
        EventBus.getDefault().post(new EventClass.ShowHalfWebViewEvent(true));

        Intent webview = new Intent(activity, isHalfWebView ? HalfWebViewActivity.class :
                WebViewActivity.class);
        webview.putExtra("extra_url", url);
        webview.putExtra("extra_display_menu", sharable);
        webview.putExtra("extra_display_type", isHalfWebView);
        activity.startActivity(webview);
    }

    private static void jumpToVfansPage(Uri uri, Activity activity){
        if (!isLegalPath(uri, "jumpToVfansPage", "/groupList")) {
            return;
        }
    }
}
