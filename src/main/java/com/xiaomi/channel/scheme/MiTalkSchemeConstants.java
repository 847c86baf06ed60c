/*
 * String constants for the app's deep links: uri schemes, hosts, paths and query-parameter names,
 * plus a few web addresses and cookie strings. The SHARE_URL_* and REMOTE_CONTROL_SCHEME templates
 * are built from the host, path and parameter constants and carry %s placeholders for
 * String.format, so the arguments must follow the placeholder order. Every field is a static final
 * String set from a constant expression, so Java inlines these values into the classes that use
 * them, and changing one means recompiling those classes.
 */
package com.xiaomi.channel.scheme;

public class MiTalkSchemeConstants {
    //http and https scheme
    public static final String SCHEME_HTTPS = "https";
    public static final String SCHEME_HTTP = "http";

    //mitalk confused scheme
    public static final String SCHEME_MITALK = "mitalk";

    //mitalk unconfused scheme
    public static final String SCHEME_MITALKOUT = "mitalkout";

    //wali live confused scheme
    public static final String SCHEME_WALILIVE = "walilive";

    //wali live unconfused scheme
    public static final String SCHEME_WALILIVEOUT = "waliliveout";

    /**
     * One %s placeholder fills the from query value; the host part is typed out here rather than
     * built from HOST_REMOTE_CONTROL, so the two must be kept equal by hand.
     */
    public static final String REMOTE_CONTROL_SCHEME = SCHEME_MITALK + "://remote_control?from=%s";

    public static final String UNVERIFIED = "unverified";
    public static final String HOST_ANSWER = "answers";
    public static final String HOST_QUESTION = "questions";
    public static final String HOST_GRAPHIC_DETAIL = "graphicdetail";
    public static final String HOST_CARTOON_DETAIL = "cartoondetail";
    public static final String HOST_CARTOON_READER = "cartoonreader";

    public static final String HOST_COMIC_DETAIL = "comicdetail";
    public static final String HOST_COMIC_READER = "comicreader";

    public static final String HOST_BROADCAST_DETAIL = "broadcastdetail";
    public static final String HOST_POST_DETAIL = "postdetail";
    public static final String HOST_BROADCAST_NOTIFY_LIST = "broadcast_notify_list";

    public static final String ACTION_JUMP_TO_CHANNEL = "jump_to_channel";
    public static final String EXTRA_CHANNEL_URI = "channel_uri";

    public static final String BUNNY_HOST = "bunny.example";
    public static final String BUNNY_XIAOMI_LOGIN = "login.example";
    /**
     * Built from BUNNY_HOST, so changing that host also changes this home address;
     * BUNNY_STAGING_HOST is not linked to either.
     */
    public static final String BUNNY_HOME = "https://" + BUNNY_HOST + "/home";

    public static final String BUNNY_STAGING_HOST = "staging.bunny.example";

    public static final String BUNNY_COOKIE_ID_KEY = "userId";
    /**
     * Holds a whole cookie pair, the passInfo key with a comma-joined value, whereas
     * BUNNY_COOKIE_ID_KEY holds only a cookie name.
     */
    public static final String MI_ACCOUNT_COOKIE_NEED_RELOGIN = "passInfo=login-end,need-relogin";
    public static final String MI_ACCOUNT_SECURITY = "https://login.example/pass/auth/security/home";

    public static final String LOG_PREFIX = "SchemeLog#";


    //live schema
    public static final String HOST_USER = "user";
    public static final String HOST_PPL = "pengpeng";
    public static final String ACTION_FROM_HPAGE = "from_h5_page";
    public static final String PATH_MEET = "/meet_user";
    public static final String PATH_PPL_MATCH = "/match_user";
    public static final String PATH_PPL_ANCHOR = "/invite";
    public static final String HOST_MEET = "meet";
    public static final String HOST_ZONE = "zone";
    public static final String PATH_ZONE_DETAIL = "/gotoprofile";
    public static final String PARAM_ZONE_ID = "zid";
    public static final String PARAM_OWNER_ID = "ownerid";
    public static final String PARAM_OPEN_SOURCE = "source";
    public static final String PARAM_BACK_TO_ORIGIN = "backToOrigin";

    public static final String HOST_PLAYBACK = "playback";
    public static final String PARAM_VIDEOURL = "videourl";
    public static final String HOST_ROOM = "room";
    public static final String PARAM_ROOMID = "liveid";
    public static final String PARAM_NEED_QUERY_ROOM_INFO = "query_room_info";
    public static final String PARAM_AFTER_LIVE_END = "after_live_end";
    public static final String PARAM_PLAYER_ID = "playerid";
    public static final String SHARE_URL_LIVE_DETATL = SCHEME_MITALK + "://"
            + HOST_ROOM + "/join?" + PARAM_ROOMID + "=%s&"
            + PARAM_PLAYER_ID + "=%s&"
            + PARAM_NEED_QUERY_ROOM_INFO + "=%s&"
            + PARAM_VIDEOURL + "=%s&"
            + PARAM_AFTER_LIVE_END + "=0&"
            + "join_type=0";

    /**
     * Same key text as PARAM_VIDEOURL, and PARAM_PLAYBACK_ROOM_ID matches PARAM_ROOMID, so either
     * name reads the same query parameter.
     */
    public static final String PARAM_PLAYBACK_VIDEO_URL = "videourl";
    public static final String PARAM_PLAYBACK_ROOM_ID = "liveid";

    /**
     * HOST_FEED, HOST_POST and HOST_POST_DETAIL_OLD all hold post, so a host check cannot tell
     * them apart; only the path can.
     */
    public static final String HOST_FEED = "post";
    public static final String HOST_OPEN_URL = "openurl";
    /**
     * SchemeActivity turns a walilive uri with this host into an H5 unlogin event when the web
     * view activity is alive.
     */
    public static final String HOST_UNLOGIN_H5 = "unloginHtml5";

    public static final String HOST_SUB_CHANNEL = "subChannel";

    /**
     * SchemeActivity reads the page address for the openurl host from this key and passes it
     * through Uri.decode.
     */
    public static final String PARAM_URI_WEBVIEW_RUL = "url";
    public static final String PARAM_ONLY_SHOW_PLAYER = "onlyShowPlayer";

    public static final String PARAM_ENTERABLE_IF_UNLOGIN = "enterableIfUnlogin";
    public static final String PARAM_ID = "id";
    public static final String PARAM_TYPE = "type";
    public static final String PARAM_FEED_ID = "feedid";
    /**
     * Same key text as PARAM_OWNER_ID, so both names refer to the one ownerid parameter.
     */
    public static final String PARAM_FEED_OWNER_ID = "ownerid";
    public static final String PARAM_ENTER_FEEDS_FIRST = "feeds";
    public static final String PARAM_TITLE = "title";
    public static final String PATH_JOIN = "/join";
    public static final String PATH_PRODUCTION = "/production";
    public static final String PATH_INFO = "/info";
    public static final String PATH_GROUP_LIST = "/groupList";
    public static final String HOST_CHAT = "chat";

    public static final String HOST_NEW_FRIENDS = "new_friends";

    //Cast
    public static final String HOST_REMOTE_CONTROL = "remote_control";

    //post detail comment
    public static final String HOST_POST = "post";
    public static final String HOST_POST_DETAIL_OLD = "post";
    public static final String PATH_GO_TO_DETAIL_COMMENT = "/gotovideofeed";
    /**
     * Same text as PATH_GO_TO_DETAIL_COMMENT but with no leading slash, so it cannot be appended
     * after a host the way the slashed paths are.
     */
    public static final String PATH_TO_VIDEO_FEED = "gotovideofeed";
    public static final String PATH_GO_TO_POST = "/gotographic";
    public static final String PATH_GO_TO_CHANNEL = "/gotochannel";
    public static final String PATH_GO_TO_SUB_CHANNEL = "/subchannel";
    public static final String PATH_GO_TO_SUB_PATCHWALL = "/subpatchwall";
    public static final String PATH_GO_TO_MULTI_LEVEL_PAGE = "/multiTabVideoPage";
    public static final String PATH_GO_TO_CHANNEL_RANK = "/gotoChannelRank";
    public static final String PATH_GO_TO_VIDEO_CATEGORY = "/gotoVideoCategory";
    public static final String PATH_GO_TO_COMICS_CATEGORY = "/gotoComicsCategory";
    public static final String PATH_GO_TO_VIDEO_FOLLOW = "/gotoVideoFollow";
    public static final String PATH_GO_TO_QUERY_COMICS = "/comicsQuery";

    public static final String PATH_GO_TO_MYFAVORITE = "/myFavorite";
    /**
     * Begins with the same segment as PATH_GO_TO_POST and PATH_GRAPHIC, and adds a second segment.
     */
    public static final String PATH_GO_TO_SUB_COMMENT = "/gotographic/subComment";
    public static final String PARAM_RECOMMEND_TAG = "recommend";

    public static final String HOST_TAG = "tag";
    public static final String HOST_CHANNEL = "home_page";
    public static final String TAG_ID = "tagid";
    public static final String TAG_NAME = "tagname";
    public static final String REEDIT_FEED_ID = "feedid";
    public static final String PATH_TAG_DETAIL = "/tagDetail";
    public static final String PATH_QUESTION_EDIT = "/questionEdit";
    public static final String PATH_QUESTION_DETAIL = "/questionDetail";
    public static final String PATH_ANSWER_DETAIL = "/answerDetail";
    public static final String PATH_BROADCAST_DETAIL = "/broadcastdetail";
    public static final String PATH_BANGUMI = "/gotobangumi";
    public static final String PATH_CARTOON = "/gotocartoonreader";
    public static final String PATH_GRAPHIC = "/gotographic";
    /**
     * Same value as PATH_GO_TO_DETAIL_COMMENT; SHARE_URL_VIDEO_POST uses this name.
     */
    public static final String PATH_VIDEO = "/gotovideofeed";
    public static final String HOST_GLOBAL_SEARCH = "global_search";
    public static final String PATH_SUB_GLOBAL_SEARCH = "/sub_global_search";
    public static final String PARAM_CHANNEL_ID = "channel_id";
    public static final String PARAM_RANK = "rank_type";
    public static final String PARAM_SECTION_ID = "section_id";

    public static final String HOME_WALLET = "https://pay.example/home";

    public static final String SHARE_URL_PHOTO_POST = SCHEME_MITALK + "://" + HOST_FEED + PATH_GO_TO_POST
            + "?" + PARAM_FEED_ID + "=%s&" + PARAM_FEED_OWNER_ID + "=%s";

    public static final String SHARE_URL_VIDEO_POST = SCHEME_MITALK + "://" + HOST_FEED + PATH_VIDEO
            + "?" + PARAM_FEED_ID + "=%s&" + PARAM_FEED_OWNER_ID + "=%s";

    public static final String SHARE_URL_CARTOON_DETAIL = SCHEME_MITALK + "://" + HOST_CARTOON_DETAIL
            + "?" + PARAM_FEED_ID + "=%s&" + PARAM_FEED_OWNER_ID + "=%s";

    /**
     * Three placeholders: feed id, owner id and chapter number. The chapterno key is written out
     * here and is not one of the PARAM_* constants.
     */
    public static final String SHARE_URL_CARTOON_READER = SCHEME_MITALK + "://" + HOST_CARTOON_READER
            + "?" + PARAM_FEED_ID + "=%s&" + PARAM_FEED_OWNER_ID + "=%s&" + "chapterno" + "=%s";

    public static final String SHARE_URL_GRAPHIC_DETAIL = SCHEME_MITALK + "://" + HOST_GRAPHIC_DETAIL
            + "?" + PARAM_FEED_ID + "=%s&" + PARAM_FEED_OWNER_ID + "=%s";

    /**
     * Takes only the feed id, with no owner parameter, unlike the other share templates.
     */
    public static final String SHARE_URL_QUESTION_DETAIL = SCHEME_MITALK + "://" + HOST_QUESTION + PATH_QUESTION_DETAIL
            + "?" + PARAM_FEED_ID + "=%s";

    public static final String SHARE_URL_BROADCAST = SCHEME_MITALK + "://" + HOST_BROADCAST_DETAIL
            + "?" + PARAM_FEED_ID + "=%s&" + PARAM_FEED_OWNER_ID + "=%s";

    public static final String SHARE_URL_BANGUMI = SCHEME_MITALK + "://" + HOST_POST + PATH_BANGUMI
            + "?" + PARAM_FEED_ID + "=%s&" + PARAM_FEED_OWNER_ID + "=%s";

    public static final String SHARE_URL_ANSWER_DETAIL = SCHEME_MITALK + "://" + HOST_ANSWER + PATH_ANSWER_DETAIL
            + "?" + PARAM_FEED_ID + "=%s&" + PARAM_FEED_OWNER_ID + "=%s";
}
