package com.xiaomi.channel.common.network;

/**
 * More addresses of the app's web services, on the same server as {@link XMConstants} (the setting
 * "channel.web.server"). A "%s" takes the arguments that its caller formats in; a *_PATH is a path
 * on that server.
 */
public class NetworkUrls {

    private static final String BASE_URL = XMConstants.BASE_URL;

    /** The number the registration SMS goes to in test builds (the same one the newer register service uses). */
    public static final String TEST_REGISTER_NUMBER = XMConstants.REGISTRY_PHONE_NUM_T;
    public static final String ADD_FRIEND_URL = BASE_URL + "/user/%s/add_friend_url/%s";
    public static final String BIND_TICKET_URL = BASE_URL + "/bind_ticket_url";
    public static final String BUDDY_COMMENTS_URL = BASE_URL + "/user/%s/buddy_comments_url/%s";
    public static final String CHANGE_PASSWORD_URL = BASE_URL + "/user/%s/change_password_url";
    public static final String COOKIE_DOMAIN = XMConstants.SERVER_HOST;
    public static final String DELETE_FRIEND_URL = BASE_URL + "/user/%s/delete_friend_url/%s";
    public static final String FRIEND_ACTION_URL = BASE_URL + "/user/%s/friend_action_url/%s";
    public static final String GROUP_SHARE_URL = BASE_URL + "/user/%s/group_share_url/%s";
    public static final String HASH_LOGIN_URL = BASE_URL + "/hash_login_url";
    public static final String HEAD_UPDATE_URL = BASE_URL + "/user/%s/head_update_url";
    public static final String HOST = XMConstants.SERVER;
    public static final String MIAPP_HOST = XMConstants.SERVER;
    // paths of our own (the mili count and list): the tree names none
    public static final String MILI_COUNT_URL = BASE_URL + "/user/%s/mili_count_url";
    public static final String MILI_LIST_URL = BASE_URL + "/user/%s/mili_list_url";
    public static final String MILI_SMS_INVITE_URL = BASE_URL + "/user/%s/mili_sms_invite_url";
    public static final String OPEN_APP_UPLOAD_BACKUP_URL = BASE_URL + "/user/%s/open_app_upload_backup_url/%s";
    public static final String OPEN_APP_UPLOAD_URL = BASE_URL + "/user/%s/open_app_upload_url/%s";
    public static final String PASS_TOKEN_LOGIN_URL = BASE_URL + "/pass_token_login_url";
    public static final String PHONE_BIND_URL = BASE_URL + "/user/%s/phone_bind_url";
    public static final String PROXY_HOST = XMConstants.SERVER;
    public static final String REDIRECT_CHECK_URL = BASE_URL + "/user/%s/redirect_check_url/%s";
    public static final String REGISTER_URL = BASE_URL + "/register_url";
    public static final String SEARCH_DEPARTMENT_PATH = "/search_department_path";
    public static final String SEARCH_SCHOOL_PATH = "/search_school_path";
    public static final String SUBMIT_TAGS_URL = BASE_URL + "/user/%s/submit_tags_url";
    public static final String TAGS_URL = BASE_URL + "/user/%s/tags_url";
    public static final String TAG_PAGE_URL = BASE_URL + "/user/%s/tag_page_url";
    public static final String UPDATE_HEAD_URL = BASE_URL + "/user/%s/update_head_url";
    public static final String UPDATE_ICONS_URL = BASE_URL + "/user/%s/update_icons_url";
    public static final String UPLOAD_DEVICE_INFO_URL = BASE_URL + "/user/%s/upload_device_info_url";
    public static final String USER_TOKEN_LOGIN_URL = BASE_URL + "/user/%s/user_token_login_url";
    public static final String VIP_NOTIFICATION_URL = BASE_URL + "/user/%s/vip_notification_url";
    public static final String apiHost = XMConstants.SERVER;
}
