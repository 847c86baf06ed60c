package com.xiaomi.channel.common;

import com.xiaomi.channel.R;

/**
 * The layouts of the common layer, by the names its screens use.
 */
public class LayoutIds {
    public static final int animated_image_switcher = R.layout.animated_image_switcher;
    public static final int background_select = R.layout.background_select;
    public static final int bind_access_activity = R.layout.bind_access_activity;
    public static final int bind_access_phone_activity = R.layout.bind_access_phone_activity;
    public static final int bind_number_country_activity = R.layout.bind_number_country_activity;
    public static final int commonFriendActivity = R.layout.common_friend_activity;
    public static final int common_login_launcher = R.layout.common_login_launcher;
    public static final int contacts_list_footer = R.layout.contacts_list_footer;
    public static final int debugActivity = R.layout.debug_activity;
    public static final int fragment_tabs_pager = R.layout.fragment_tabs_pager;
    public static final int galleryContainer = R.layout.gallery_container;
    public static final int gif_management_grid = R.layout.gif_management_grid;
    public static final int gif_preview = R.layout.gif_preview;
    public static final int gif_recorder = R.layout.gif_recorder;
    public static final int gif_recorder_tall = R.layout.gif_recorder_tall;
    public static final int guide_choose_enter_year = R.layout.guide_choose_enter_year;
    public static final int guide_find_blur_activity = R.layout.guide_find_blur_activity;
    public static final int guide_find_blur_header = R.layout.guide_find_blur_header;
    public static final int guide_find_department = R.layout.guide_find_department;
    public static final int guide_find_university = R.layout.guide_find_university;
    public static final int hand_write_activity = R.layout.hand_write_activity;
    public static final int hd_avatar_view = R.layout.hd_avatar_view;
    public static final int image_title_bar = R.layout.image_title_bar;
    public static final int input_password_dialog = R.layout.input_password_dialog;
    public static final int listFooter = R.layout.list_footer;
    public static final int onlineStatusActivity = R.layout.online_status_activity;
    public static final int paging_item = R.layout.paging_item;
    public static final int phone_contacts_list = R.layout.phone_contacts_list;
    public static final int popListItem = R.layout.pop_list_item;
    public static final int previewBackground = R.layout.preview_background;
    public static final int previewItem = R.layout.preview_item;
    public static final int school_setting_activity = R.layout.school_setting_activity;
    public static final int search_header = R.layout.search_header;
    public static final int simple_title_bar = R.layout.simple_title_bar;
    public static final int smiley_picker = R.layout.smiley_picker;
    public static final int sns_bind_item = R.layout.sns_bind_item;
    public static final int sns_bind_settings = R.layout.sns_bind_settings;
    public static final int sns_oauth_and_bind = R.layout.sns_oauth_and_bind;
    public static final int sns_profile_web_view = R.layout.sns_profile_web_view;
    public static final int sns_settings = R.layout.sns_settings;
    public static final int title_bar_common = R.layout.title_bar_common;
    public static final int title_bar_with_loading = R.layout.title_bar_with_loading;
    public static final int user_profile_location = R.layout.user_profile_location;
    public static final int web_share_activity = R.layout.web_share_activity;
    public static final int aA = R.layout.miui_activity;
    public static final int bf = R.layout.miui_tab_activity;
    public static final int v = R.layout.miui_movable_tab_activity;
}
