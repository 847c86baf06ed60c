package com.xiaomi.channel.common.network;

import android.net.Uri;
import android.text.TextUtils;

/**
 * The addresses of the app's web services. They all stand on one server, named by the setting
 * "channel.web.server" as "host:port" (Java system property, then the environment variable
 * CHANNEL_WEB_SERVER), this machine's port 8788 without it. A "%s" in an address takes the
 * arguments that its caller formats in, the first the caller's own uuid.
 */
public class XMConstants {

    public static final String SERVER_ADDRESS_PROPERTY = "channel.web.server";

    public static final String SERVER = serverAddress();

    public static final String SERVER_HOST = SERVER.indexOf(':') > 0 ? SERVER.substring(0, SERVER.indexOf(':')) : SERVER;

    public static final String BASE_URL = "http://" + SERVER;

    private static String serverAddress() {
        String value = System.getProperty(SERVER_ADDRESS_PROPERTY);
        if (TextUtils.isEmpty(value)) {
            value = System.getenv("CHANNEL_WEB_SERVER");
        }
        return TextUtils.isEmpty(value) ? "localhost:8788" : value.trim();
    }

    public static final String ACCOST_PRIVATE_MSG_RELATION = BASE_URL + "/user/%s/accost_private_msg_relation/%s";
    public static final String ADD_ARCHIVED_BUDDIES = BASE_URL + "/user/%s/add_archived_buddies";
    public static final String ADD_FRIEND_REQUEST_URL = BASE_URL + "/user/%s/add_friend_request_url/%s";
    public static final String ADD_FRIEND_RESPONSE_URL = BASE_URL + "/user/%s/add_friend_response_url/%s";
    public static final String ADD_PRIVATE_MSG_RELATION = BASE_URL + "/user/%s/add_private_msg_relation/%s";
    public static final String ADVERTISE_IMAGES_INFO = BASE_URL + "/advertise_images_info";
    public static final String AD_RECOMMEND = BASE_URL + "/user/%s/ad_recommend";
    public static final String ATTACHMENT_INFO_URL = BASE_URL + "/attachment_info_url";
    public static final String AUTO_LOG_SEND = BASE_URL + "/user/%s/auto_log_send";
    public static final String BIG_GROUP_CHANGE_PERMISSION = BASE_URL + "/user/%s/big_group_change_permission/%s";
    public static final String BIG_GROUP_GET_ONE_GROUP_MEMBER = BASE_URL + "/user/%s/big_group_get_one_group_member/%s/%s";
    public static final String BIG_GROUP_GROUPS = BASE_URL + "/user/%s/big_group_groups";
    public static final String BIG_GROUP_INFO = BASE_URL + "/user/%s/big_group_info/%s";
    public static final String BIND_INPUT_PHONE = BASE_URL + "/user/%s/bind_input_phone";
    public static final String BLOCK_USER = BASE_URL + "/user/%s/block_user";
    public static final String BULK_GET_BUDDIES_NAMECARD = BASE_URL + "/user/%s/bulk_get_buddies_namecard";
    public static final String CHANNEL_CHECK_NEW = BASE_URL + "/user/%s/channel_check_new";
    public static final String CHANNEL_CHECK_NEW_VOTE_AND_MUSIC = BASE_URL + "/user/%s/channel_check_new_vote_and_music";
    public static final String CHECK_AVTAR_FILE_DIGEST = BASE_URL + "/user/%s/check_avtar_file_digest";
    public static final String CHECK_FILE_DIGEST = BASE_URL + "/user/%s/check_file_digest";
    public static final String CHECK_GRAY_UPGRADE_INFO = BASE_URL + "/user/%s/check_gray_upgrade_info";
    public static final String CONFIRM_PRIVATE_MSG_RELATION = BASE_URL + "/user/%s/confirm_private_msg_relation/%s";
    public static final String CREATE_CHANNEL = BASE_URL + "/user/%s/create_channel";
    public static final String CREATE_GROUP_BARCODE = BASE_URL + "/user/%s/create_group_barcode/%s";
    public static final String DELETE_CHANNEL = BASE_URL + "/user/%s/delete_channel";
    public static final String DELETE_EXTERNAL_ID_URL = BASE_URL + "/user/%s/delete_external_id_url";
    public static final String DELETE_FRIEND_URL = BASE_URL + "/user/%s/delete_friend_url/%s";
    public static final String DELETE_UPDATED_CONTACTS = BASE_URL + "/user/%s/delete_updated_contacts";
    public static final String EDIT_CHANNEL = BASE_URL + "/user/%s/edit_channel";
    public static final String EMAIL_CONTACT_INVITATION_URI = BASE_URL + "/email_contact_invitation_uri";
    public static final Uri EMAIL_CONTACT_URI = Uri.parse(BASE_URL + "/email_contact");
    public static final Uri EMAIL_CONTACT_URI_US = Uri.parse(BASE_URL + "/us/email_contact");
    public static final String FAVORITE_CHANNEL = BASE_URL + "/user/%s/favorite_channel";
    public static final String FEED_BACK_SEND = BASE_URL + "/user/%s/feed_back_send";
    public static final String FRIEND_CHANNEL_CONTENT_COUNT = BASE_URL + "/user/%s/friend_channel_content_count";
    public static final String GET_ADVERTISEMENT = BASE_URL + "/user/%s/get_advertisement";
    public static final String GET_ALL_GROUPS = BASE_URL + "/user/%s/get_all_groups";
    public static final String GET_ALL_VIP_WITH_FANSCOUNT = BASE_URL + "/user/%s/get_all_vip_with_fanscount";
    public static final String GET_ARCHIVED_BUDDIES = BASE_URL + "/user/%s/get_archived_buddies";
    public static final String GET_BUDDY_DETAIL_WITH_TYPE_V3_7 = BASE_URL + "/user/%s/get_buddy_detail_with_type_v3_7/%s";
    public static final String GET_BULK_USER_NICK_AND_ICON = BASE_URL + "/user/%s/get_bulk_user_nick_and_icon";
    public static final String GET_CHANNEL_INFO = BASE_URL + "/user/%s/get_channel_info";
    public static final String GET_COMMON_FRIEND = BASE_URL + "/user/%s/get_common_friend";
    public static final String GET_COMPANY_WITH_KEY = BASE_URL + "/get_company_with_key";
    public static final String GET_EMAIL_VALIDATION_URI = BASE_URL + "/user/%s/get_email_validation_uri";
    public static final String GET_GROUP_IN_VOIP_LIST = BASE_URL + "/user/%s/get_group_in_voip_list";
    public static final String GET_GROUP_VOIP_USER_LIST = BASE_URL + "/user/%s/get_group_voip_user_list";
    public static final String GET_HISTORY_ID = BASE_URL + "/get_history_id";
    public static final String GET_MIDIAN_BY_SMS = BASE_URL + "/user/%s/get_midian_by_sms";
    public static final String GET_MUSIC_PLAY_RANK = BASE_URL + "/user/%s/get_music_play_rank";
    public static final String GET_MUSIC_TODAY_RANK = BASE_URL + "/user/%s/get_music_today_rank";
    public static final String GET_MY_FAVORITE_CHANNELS = BASE_URL + "/user/%s/get_my_favorite_channels";
    public static final String GET_NEARBY_POIS = BASE_URL + "/user/%s/get_nearby_pois";
    public static final String GET_PERSONAL_WALL_LIST = BASE_URL + "/user/%s/get_personal_wall_list";
    public static final String GET_PROFILE = BASE_URL + "/user/%s/get_profile";
    public static final String GET_RECOMMEND_CHANNELS = BASE_URL + "/user/%s/get_recommend_channels";
    public static final String GET_RENREN_STAT = BASE_URL + "/user/%s/get_renren_stat";
    public static final String GET_SCHOOL_OR_DEPARTMENT_WITH_KEY = BASE_URL + "/get_school_or_department_with_key";
    public static final String GET_SMILEY_PACKAGE_INFO = BASE_URL + "/user/%s/get_smiley_package_info/%s";
    public static final String GET_SMILEY_PACKAGE_LIST = BASE_URL + "/user/%s/get_smiley_package_list";
    public static final String GET_SNS_CONTENT = BASE_URL + "/user/%s/get_sns_content";
    public static final String GET_SNS_PROFILE = BASE_URL + "/user/%s/get_sns_profile";
    public static final String GET_STAT_LIST = BASE_URL + "/user/%s/get_stat_list";
    public static final String GET_USER_SETTINGS_URL = BASE_URL + "/user/%s/get_user_settings_url";
    public static final String GET_VIP_CATEGORY = BASE_URL + "/user/%s/get_vip_category";
    public static final String GET_VIP_HISTORY_MESSAGES = BASE_URL + "/user/%s/get_vip_history_messages";
    public static final String GET_VIP_SCOPE = BASE_URL + "/user/%s/get_vip_scope";
    public static final String GET_VIP_SUBEDLIST = BASE_URL + "/user/%s/get_vip_subedlist";
    public static final String GET_VIP_SUBERCONT = BASE_URL + "/user/%s/get_vip_subercont";
    public static final String GET_WALL_BY_ID = BASE_URL + "/user/%s/get_wall_by_id";
    public static final String GET_WALL_BY_ID_NEW = BASE_URL + "/user/%s/get_wall_by_id_new";
    public static final String GET_XIAOICE_INFO = BASE_URL + "/user/%s/get_xiaoice_info";
    public static final String GET_XIAO_ICE_REGISTER_INFO = BASE_URL + "/user/%s/get_xiao_ice_register_info";
    public static final String GROUP_GET_INFO = BASE_URL + "/user/%s/group_get_info";
    public static final String GROUP_INVITE_MEMBERS = BASE_URL + "/user/%s/group_invite_members";
    public static final String GROUP_QUIT = BASE_URL + "/user/%s/group_quit";
    public static final String GROUP_VOIP_CHANNEL = BASE_URL + "/user/%s/group_voip_channel";
    public static final String INFORM_USER = BASE_URL + "/user/%s/inform_user";
    public static final String INVITE_REFERENCE_URL = BASE_URL + "/user/%s/invite_reference_url/%s";
    public static final String JOIN_GROUP_FORM_BARCODE = BASE_URL + "/user/%s/join_group_form_barcode/%s";
    public static final String LOG_MUSIC_PLAY = BASE_URL + "/user/%s/log_music_play";
    public static final String MATCH_PHONE_RELATIONSHIP = BASE_URL + "/user/%s/match_phone_relationship";
    public static final String MATCH_PHONE_RELATIONSHIP_V2 = BASE_URL + "/user/%s/match_phone_relationship_v2";
    public static final String MUC_GET_GKV = BASE_URL + "/user/%s/muc_get_gkv";
    public static final String MUC_NEW_TAG = BASE_URL + "/user/%s/muc_new_tag";
    public static final String MUC_VOTE_PULL = BASE_URL + "/user/%s/muc_vote_pull";
    public static final String NETWORK_TEST = BASE_URL + "/user/%s/network_test";
    public static final String ONE_ONE_ADD_VOIP_CHANNEL = BASE_URL + "/user/%s/one_one_add_voip_channel";
    public static final String PASSPORT_GET_ICODE = BASE_URL + "/passport_get_icode";
    public static final String PASSPORT_GET_QUOTA = BASE_URL + "/passport_get_quota";
    public static final String PASSPORT_RETRIEVE_APPLY = BASE_URL + "/user/%s/passport_retrieve_apply";
    public static final String PASSPORT_SNS_BIND = BASE_URL + "/passport_sns_bind";
    public static final String PASSPORT_VERIFY = BASE_URL + "/passport_verify";
    public static final String PASSPORT_VERIFY_PHONE = BASE_URL + "/passport_verify_phone";
    public static final String PASSPORT_VERIFY_PHONE_TICKET = BASE_URL + "/passport_verify_phone_ticket";
    public static final String PASSWORD_RECOVERY_URL = BASE_URL + "/password_recovery_url";
    public static final String POST_BATCH_INVITE_FRIENDS = BASE_URL + "/user/%s/post_batch_invite_friends";
    public static final String POST_MESSAGE_TO_SNS = BASE_URL + "/user/%s/post_message_to_sns";
    public static final String POST_NEW_SCHOOL = BASE_URL + "/user/%s/post_new_school";
    public static final String POST_UPDATE_VIP_SETTINGS = BASE_URL + "/user/%s/post_update_vip_settings";
    public static final String POST_XIAO_ICE_REGISTER = BASE_URL + "/user/%s/post_xiao_ice_register";
    public static final String PUBLISH_WEIBO_URI = BASE_URL + "/user/%s/publish_weibo_uri";
    public static final String PULL_LIKE = BASE_URL + "/user/%s/pull_like";
    public static final String PULL_NEARBY_FRIEND = BASE_URL + "/user/%s/pull_nearby_friend";
    public static final String PULL_NEARBY_MUC = BASE_URL + "/user/%s/pull_nearby_muc";
    public static final String PULL_NEARBY_PERSON = BASE_URL + "/user/%s/pull_nearby_person";
    public static final String PULL_NEARBY_RECOMMEND_CONTACT = BASE_URL + "/pull_nearby_recommend_contact";
    public static final String PULL_NEARBY_RECOMMEND_GYML = BASE_URL + "/pull_nearby_recommend_gyml";
    public static final String PULL_NEARBY_RECOMMEND_IKNOW = BASE_URL + "/pull_nearby_recommend_iknow";
    public static final String PULL_NEARBY_RECOMMEND_MF = BASE_URL + "/pull_nearby_recommend_mf";
    public static final String QUERY_STATUS_URL = BASE_URL + "/user/%s/query_status_url/%s";
    public static final String REGISTRY_PHONE_NUM_T = BASE_URL + "/registry_phone_num_t";
    public static final String REMOVE_ARCHIVED_BUDDIES = BASE_URL + "/user/%s/remove_archived_buddies";
    public static final String REMOVE_GROUP_VOIP_SESSION = BASE_URL + "/user/%s/remove_group_voip_session";
    public static final String REMOVE_RECOMMENDED = BASE_URL + "/user/%s/remove_recommended";
    public static final String REMOVE_VOIP_SESSION = BASE_URL + "/user/%s/remove_voip_session";
    public static final String SEARCH_FRIEND_URL = BASE_URL + "/user/%s/search_friend_url";
    public static final String SEARCH_NUMBER_URL = BASE_URL + "/user/%s/search_number_url/%s";
    public static final String SEARCH_SUBSCRIPTION = BASE_URL + "/user/%s/search_subscription";
    public static final String SET_LBS_VISIBILITY = BASE_URL + "/user/%s/set_lbs_visibility";
    public static final String SET_USER_SETTINGS_URL = BASE_URL + "/user/%s/set_user_settings_url";
    public static final String SHAKE_HANDS = BASE_URL + "/user/%s/shake_hands";
    /** The share SDK key: the stand-in share SDK takes any. */
    public static final String SINA_WEIBO_API_KEY = "sina_weibo_api_key";
    public static final String SIXIN_DELETE_ALL_V3 = BASE_URL + "/user/%s/sixin_delete_all_v3";
    public static final String SIXIN_DELETE_ALL_WITH_SB_V3 = BASE_URL + "/user/%s/sixin_delete_all_with_sb_v3";
    public static final String SIXIN_DELETE_V3 = BASE_URL + "/user/%s/sixin_delete_v3/%s/%s";
    public static final String SIXIN_LIST_COMPOSE_V3 = BASE_URL + "/user/%s/sixin_list_compose_v3/%s";
    public static final String SIXIN_LIST_VERIFY_FRIENDS_V3 = BASE_URL + "/user/%s/sixin_list_verify_friends_v3";
    public static final String SIXIN_SEND_V3 = BASE_URL + "/user/%s/sixin_send_v3/%s";
    public static final String SIXIN_VERIFY_FRIENDS_CHECK = BASE_URL + "/user/%s/sixin_verify_friends_check";
    public static final String SNS_FRIEND_INVITATION_URI = BASE_URL + "/sns_friend_invitation_uri";
    public static final String SPX_DOWNLOAD_URL = BASE_URL + "/spx_download_url";
    public static final String STARTUP_IMAGES_INFO = BASE_URL + "/startup_images_info";
    public static final String SUBSCRIBE = BASE_URL + "/user/%s/subscribe";
    public static final String SYNC_CONTACTS_URL = BASE_URL + "/user/%s/sync_contacts_url";
    public static final String UNBLOCK_USER = BASE_URL + "/user/%s/unblock_user";
    public static final String UNSUBSCRIBE = BASE_URL + "/user/%s/unsubscribe";
    public static final String UPDATE_COMMENTS_URL = BASE_URL + "/user/%s/update_comments_url/%s";
    public static final String UPDATE_EMAIL_URL = BASE_URL + "/user/%s/update_email_url";
    public static final String UPDATE_NICK_URL = BASE_URL + "/user/%s/update_nick_url";
    public static final String UPDATE_NOTIFICATION = BASE_URL + "/user/%s/update_notification";
    public static final String UPDATE_PROFILE = BASE_URL + "/user/%s/update_profile";
    public static final String UPLOAD_AVATAR_URL = BASE_URL + "/user/%s/upload_avatar_url";
    public static final String UPLOAD_FILE_FIRST_TRUNK = BASE_URL + "/user/%s/upload_file_first_trunk";
    public static final String UPLOAD_FILE_TRUNKS = BASE_URL + "/user/%s/upload_file_trunks";
    public static final String UPLOAD_HISTORY_MSG = BASE_URL + "/user/%s/upload_history_msg";
    public static final String UPLOAD_LOG = BASE_URL + "/user/%s/upload_log";
    public static final String UPLOAD_LOG_V2 = BASE_URL + "/user/%s/upload_log_v2";
    public static final String UPLOAD_URL = BASE_URL + "/user/%s/upload_url";
    public static final String USER_DENIED_URL = BASE_URL + "/user/%s/user_denied_url/%s";
    public static final String VALIDATE_GROUP_BARCODE = BASE_URL + "/user/%s/validate_group_barcode/%s";
    public static final String VIP_MENU_CLICK = BASE_URL + "/user/%s/vip_menu_click";
    public static final String VIP_MENU_INFO = BASE_URL + "/user/%s/vip_menu_info";
    public static final String VOTE_DETAIL_LIST_URL = BASE_URL + "/user/%s/vote_detail_list_url";
    public static final String VOTE_DETAIL_URL = BASE_URL + "/user/%s/vote_detail_url";
    public static final String VOTE_URL = BASE_URL + "/user/%s/vote_url";
    public static final String WALL_ACTIVITY_CHECK = BASE_URL + "/user/%s/wall_activity_check";
    public static final String WALL_BLACKLIST = BASE_URL + "/user/%s/wall_blacklist";
    public static final String WALL_BLACKLIST_DELETE = BASE_URL + "/user/%s/wall_blacklist_delete";
    public static final String WALL_DELETE_NEW = BASE_URL + "/user/%s/wall_delete_new";
    public static final String WALL_DELETE_REPLY = BASE_URL + "/user/%s/wall_delete_reply";
    public static final String WALL_DO_LIKE_NEW = BASE_URL + "/user/%s/wall_do_like_new";
    public static final String WALL_DO_REPLY_NEW = BASE_URL + "/user/%s/wall_do_reply_new";
    public static final String WALL_FORWARD_URL_NEW = BASE_URL + "/user/%s/wall_forward_url_new";
    public static final String WALL_PUBLISH_ME_URL_NEW = BASE_URL + "/user/%s/wall_publish_me_url_new";
    public static final String WALL_PUBLISH_URL_NEW = BASE_URL + "/user/%s/wall_publish_url_new";
    public static final String WALL_PULL_ALL = BASE_URL + "/user/%s/wall_pull_all";
    public static final String WALL_PULL_BY_ACCOUNTS = BASE_URL + "/user/%s/wall_pull_by_accounts";
    public static final String WALL_PULL_PERSONAL_URL_NEW = BASE_URL + "/user/%s/wall_pull_personal_url_new";
    public static final String WALL_PULL_REPLY = BASE_URL + "/user/%s/wall_pull_reply";
    public static final String WALL_PULL_URL_NEW = BASE_URL + "/user/%s/wall_pull_url_new";
    public static final String XIAOICE_MENU_CLICK = BASE_URL + "/user/%s/xiaoice_menu_click";
    public static final String XIAOICE_MENU_URL = BASE_URL + "/user/%s/xiaoice_menu_url";
    public static final String XIAOMI_MILIAO_STS = SERVER;
    public static final String XIAOMI_SUPPORT_WEBSERVICE_BASE_URL_MILIAO = BASE_URL;
    public static final String XIAOMI_SUPPORT_WEBSERVICE_BASE_URL_V3_WALL = BASE_URL + "/v3/wall";
    public static final String XIAOMI_SUPPORT_WEBSERVICE_MUC_URL_V3 = BASE_URL + "/v3/muc";
    public static final String XIAOMI_WEBSERVICE_HOST = SERVER;
    public static final String XMPP_SERVER_HOST = SERVER_HOST;
}
